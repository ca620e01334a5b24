/*
 * Article category from the home data: an id, a display name and a type that picks which list the
 * news pager shows for it.
 */
package com.bridetra.booking.bean;

public class ArticleCategoriesBean {
    // type：0 该分类的文章，1 全部新闻，2 视频
    public static final int TYPE_WHOLE_NEWS = 1;
    public static final int TYPE_VIDEOS = 2;

    private int id;
    private String name;
    private int type;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
