/*
 * One article: its title, its URL and the id of the category it belongs to.
 */
package com.bridetra.booking.bean;

public class ArticlesBean {
    private int categoryId;
    private String title;
    private String url;

    public int getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
