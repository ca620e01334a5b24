/*
 * Holds an announcement's title and body text, exposed through getters only.
 */
package com.bridetra.booking.bean;

/**
 * 公告
 */
public class GongGaoBean {
    private String title;
    private String announcement;

    public String getTitle() {
        return title;
    }

    public String getAnnouncement() {
        return announcement;
    }
}
