/*
 * An entry in the whole-news tab: a title and the URL of the page to open.
 */
package com.bridetra.booking.bean;

public class WholeNewsBean {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
