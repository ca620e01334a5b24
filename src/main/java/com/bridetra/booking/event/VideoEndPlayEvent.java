/*
 * Event whose payload travels in a Message created with each instance.
 */
package com.bridetra.booking.event;

import android.os.Message;

/**
 * 视频播放结束，msg.obj 是 VideoNode
 */
public class VideoEndPlayEvent {
    public Message msg = new Message();
}
