/*
 * Read-only response for the home screen, filled by Gson under BaseResult's code and message. Its
 * fields line up with HomeView's setters: onlineTime with setGameOlTime, gameLogo with
 * setGameLogoIcon, the cover and video URLs with setUpVideoView, the three news lists with
 * setUpNewsPager, photos with setUpGallery and announcement with showAnnoucement. A bean made with
 * new has every field null, which HomePageTest uses to drive the home screen's no-activity path.
 */
package com.bridetra.booking.netresult;

import com.bridetra.booking.bean.ArticleCategoriesBean;
import com.bridetra.booking.bean.ArticlesBean;
import com.bridetra.booking.bean.GongGaoBean;
import com.bridetra.booking.bean.SimpleVideoBean;
import com.bridetra.booking.bean.WholeNewsBean;
import com.bridetra.dknet.bean.BaseResult;

import java.util.List;

public class HomeDataResult extends BaseResult {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String onlineTime;
        private String gameLogo;
        private String videoUrl;
        private String videoCover;
        /**
         * HomePageTest sets a bean where this is null and expects the home screen to toast on the
         * gift-bag click instead of opening a page.
         */
        private String activityUrl;
        private String qqGroupKey;
        /**
         * Plain URL strings; each one can be wrapped in a ThumbViewInfo for GalleryActivity.
         */
        private List<String> photos;
        private List<ArticlesBean> articles;
        private List<ArticleCategoriesBean> articleCategories;
        private List<SimpleVideoBean> simpleVideos;
        private List<WholeNewsBean> wholeNews;
        /**
         * A single object, not a list; null when the JSON carries no announcement.
         */
        private GongGaoBean announcement;

        public String getOnlineTime() {
            return onlineTime;
        }

        public String getGameLogo() {
            return gameLogo;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getVideoCover() {
            return videoCover;
        }

        public String getActivityUrl() {
            return activityUrl;
        }

        public String getQqGroupKey() {
            return qqGroupKey;
        }

        public List<String> getPhotos() {
            return photos;
        }

        public List<ArticlesBean> getArticles() {
            return articles;
        }

        public List<ArticleCategoriesBean> getArticleCategories() {
            return articleCategories;
        }

        public List<SimpleVideoBean> getSimpleVideos() {
            return simpleVideos;
        }

        public List<WholeNewsBean> getWholeNews() {
            return wholeNews;
        }

        public GongGaoBean getAnnouncement() {
            return announcement;
        }
    }
}
