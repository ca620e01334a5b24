package com.bridetra.booking.event;

/**
 * 网络恢复，继续下载
 */
public class ResumeDownloadEvent {
}
