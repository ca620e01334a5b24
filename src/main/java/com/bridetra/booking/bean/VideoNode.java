/*
 * Describes a video to play: its list position, its URL, and a link to a following node that can
 * be set but has no getter here.
 */
package com.bridetra.booking.bean;

public class VideoNode {
    /**
     * Fixed at construction.
     */
    private final int position;
    private String currVideoUrl;
    private VideoNode next;

    public VideoNode(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public String getCurrVideoUrl() {
        return currVideoUrl;
    }

    public void setCurrVideoUrl(String currVideoUrl) {
        this.currVideoUrl = currVideoUrl;
    }

    public void setNext(VideoNode next) {
        this.next = next;
    }
}
