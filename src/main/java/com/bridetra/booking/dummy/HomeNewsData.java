/*
 * Holds the full article list and returns the subset for one category.
 */
package com.bridetra.booking.dummy;

import com.bridetra.booking.bean.ArticlesBean;

import java.util.ArrayList;
import java.util.List;

public class HomeNewsData {
    private final List<ArticlesBean> articles;

    public HomeNewsData(List<ArticlesBean> articles) {
        this.articles = articles;
    }

    /**
     * Builds a new list on each call, keeping the original order; an unknown id yields an empty
     * list.
     */
    public List<ArticlesBean> getArticles(int categoryId) {
        List<ArticlesBean> list = new ArrayList<>();
        for (ArticlesBean article : articles) {
            if (article.getCategoryId() == categoryId) {
                list.add(article);
            }
        }
        return list;
    }
}
