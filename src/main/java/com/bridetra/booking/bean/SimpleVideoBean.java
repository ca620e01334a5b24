/*
 * A video entry for the news pager: a title and the video URL.
 */
package com.bridetra.booking.bean;

public class SimpleVideoBean {
    private String title;
    private String videoUrl;

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
