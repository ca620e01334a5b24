/*
 * Event whose payload travels in a Message created with each instance.
 */
package com.bridetra.booking.event;

import android.os.Message;

/**
 * 视频开始播放，msg.obj 是 VideoNode
 */
public class VideoStartPlayEvent {
    public Message msg = new Message();
}
