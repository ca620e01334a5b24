/*
 * Event whose payload travels in a Message created with each instance.
 */
package com.bridetra.booking.event;

import android.os.Message;

/**
 * 请求播放视频，msg.obj 是 VideoNode
 */
public class RequestPlayVideoEvent {
    public Message msg = new Message();
}
