/*
 * Calls the home screen implements so that loaded home data can be pushed into its views: setters
 * for the online time, logo, video, news lists, gallery and announcement, plus calls to play a
 * video and to show that no activity is ready. initNewsAdapter alone returns a value, the news
 * pager adapter built from the articles.
 */
package com.bridetra.booking.view;

import com.bridetra.booking.adapter.HomeNewsFragmentPagerAdapter;
import com.bridetra.booking.bean.ArticleCategoriesBean;
import com.bridetra.booking.bean.ArticlesBean;
import com.bridetra.booking.bean.GongGaoBean;
import com.bridetra.booking.bean.SimpleVideoBean;
import com.bridetra.booking.bean.WholeNewsBean;

import java.util.List;

public interface HomeView {
    void initViews();

    void setGameOlTime(String text);

    void setGameLogoIcon(String url);

    void setUpVideoView(String coverUrl, String videoUrl);

    HomeNewsFragmentPagerAdapter initNewsAdapter(List<ArticlesBean> articlesBeens);

    void initWholeNewsList(List<WholeNewsBean> wholeNewsBeen);

    void setUpNewsPager(List<ArticlesBean> articles, List<ArticleCategoriesBean> articleCategories,
                        List<SimpleVideoBean> simpleVideos);

    void setUpGallery(List<String> gallerys);

    void playDefaultVideo(String url);

    void playVideoWithUrl(String videoUrl);

    void showActivityUnReady();

    void showAnnoucement(GongGaoBean gongGaoBean);
}
