/*
 * Supplies one NewsListFragment per article category for the home news pager. Category titles come
 * from initTitle. getItem turns a category into parallel title and URL lists, taken from the video
 * list, the whole-news list, or the HomeNewsData articles filtered by category id. The video and
 * whole-news lists must be set before the pager asks for a page of that type.
 */
package com.bridetra.booking.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bridetra.booking.NewsListFragment;
import com.bridetra.booking.bean.ArticleCategoriesBean;
import com.bridetra.booking.bean.ArticlesBean;
import com.bridetra.booking.bean.SimpleVideoBean;
import com.bridetra.booking.bean.WholeNewsBean;
import com.bridetra.booking.dummy.HomeNewsData;

import java.util.ArrayList;
import java.util.List;

public class HomeNewsFragmentPagerAdapter extends FragmentPagerAdapter {
    private final HomeNewsData newsData;
    /**
     * Empty until initTitle runs, so the pager shows no pages before categories arrive.
     */
    private List<ArticleCategoriesBean> categories = new ArrayList<>();
    private List<SimpleVideoBean> simpleVideos;
    private List<WholeNewsBean> wholeNews;

    public HomeNewsFragmentPagerAdapter(FragmentManager fm, HomeNewsData newsData) {
        super(fm);
        this.newsData = newsData;
    }

    public void initTitle(List<ArticleCategoriesBean> categories) {
        this.categories = categories;
        // Refreshes the page count and titles. FragmentPagerAdapter reuses fragments it has
        // already made, so pages built earlier are not rebuilt from new data.
        notifyDataSetChanged();
    }

    public void setSimpleVideos(List<SimpleVideoBean> simpleVideos) {
        // No notifyDataSetChanged follows, so only pages created afterwards use this list.
        this.simpleVideos = simpleVideos;
    }

    public void setWholeNews(List<WholeNewsBean> wholeNews) {
        this.wholeNews = wholeNews;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }

    @Override
    public Fragment getItem(int position) {
        // For example, a type 2 category yields video titles and video URLs and marks the page as
        // videos; type 1 uses whole news; any other type, such as 0, filters articles by the
        // category id.
        ArticleCategoriesBean category = categories.get(position);
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> urls = new ArrayList<>();
        if (category.getType() == ArticleCategoriesBean.TYPE_VIDEOS) {
            for (SimpleVideoBean video : simpleVideos) {
                titles.add(video.getTitle());
                urls.add(video.getVideoUrl());
            }
        } else if (category.getType() == ArticleCategoriesBean.TYPE_WHOLE_NEWS) {
            for (WholeNewsBean news : wholeNews) {
                titles.add(news.getTitle());
                urls.add(news.getUrl());
            }
        } else {
            for (ArticlesBean article : newsData.getArticles(category.getId())) {
                titles.add(article.getTitle());
                urls.add(article.getUrl());
            }
        }
        // The lists stay aligned index by index because every branch adds a title and its URL
        // together.
        return NewsListFragment.newInstance(titles, urls, category.getType() == ArticleCategoriesBean.TYPE_VIDEOS);
    }
}
