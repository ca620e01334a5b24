/*
 * Fetches home screen data from the server and pushes it into the HomePresenter. Both requests
 * send a small JSON body through NetManager. Errors go through a shared subscriber that shows the
 * presenter's network error dialog. loadHomeData fills every home section in a fixed order and
 * ends by dismissing the splash view, so a failure does not dismiss the splash here.
 * loadTCpsDownloadInfo stores the download details on the presenter and reports through a
 * callback.
 */
package com.bridetra.booking.model;

import android.text.TextUtils;

import com.bridetra.booking.BuildConfig;
import com.bridetra.booking.home.HomePresenter;
import com.bridetra.booking.interfc.CheckUpdateCallback;
import com.bridetra.booking.netresult.HomeDataResult;
import com.bridetra.booking.netresult.TCpsDownloadBean;
import com.bridetra.dknet.NetManager;
import com.bridetra.dknet.bean.BaseResult;
import com.bridetra.dknet.retrofit.DefaultSubscriber;
import com.google.gson.JsonObject;

public class HomeModel {
    private final HomePresenter presenter;

    public HomeModel(HomePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 询问游戏的下载信息：有包名和下载地址时回调 1，否则回调 0
     */
    public void loadTCpsDownloadInfo(String gameId, String channel, final CheckUpdateCallback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("gameId", gameId);
        params.addProperty("channel", channel);
        NetManager.requestData(BuildConfig.SERVERHOST, "/api/booking/download/info", params.toString(),
                new HomeSubscriber<TCpsDownloadBean>() {
                    @Override
                    public void onSuccess(TCpsDownloadBean response) {
                        TCpsDownloadBean.ResultBean data = response.getResult();
                        // Stored on the presenter before the check below, even when incomplete or
                        // null.
                        presenter.setDownloaderDatas(data);
                        // Both the package name and the URL must be non-empty; for example, a URL
                        // with an empty package name reports 0 and leaves newPkgDlUrl unchanged.
                        if (data != null && !TextUtils.isEmpty(data.getGamePackageName())
                                && !TextUtils.isEmpty(data.getGameDownloadUrl())) {
                            presenter.newPkgDlUrl = data.getGameDownloadUrl();
                            callback.onResult(1);
                        } else {
                            callback.onResult(0);
                        }
                    }
                }, "", TCpsDownloadBean.class);
    }

    /**
     * 加载首页数据，交给 presenter 的各部分，然后关闭闪屏
     */
    public void loadHomeData(String gameId) {
        JsonObject params = new JsonObject();
        params.addProperty("gameId", gameId);
        NetManager.requestData(BuildConfig.SERVERHOST, "/api/booking/home/data", params.toString(),
                new HomeSubscriber<HomeDataResult>() {
                    @Override
                    public void onSuccess(HomeDataResult response) {
                        HomeDataResult.ResultBean data = response.getResult();
                        presenter.setmDatas(data);
                        presenter.setHomeInfoTitle(data.getOnlineTime());
                        presenter.setGameLogo(data.getGameLogo());
                        presenter.videoUrl = data.getVideoUrl();
                        presenter.setUpVideoView(data.getVideoCover(), data.getVideoUrl());
                        presenter.setUpNewsPager(data.getArticles(), data.getArticleCategories(),
                                data.getSimpleVideos(), data.getWholeNews());
                        presenter.setUpGallery(data.getPhotos());
                        presenter.setQQGroupKey(data.getQqGroupKey());
                        presenter.setGongGaoData(data.getAnnouncement());
                        presenter.showActivityNoReady();
                        // Runs last, so the splash hides only after every section has received its
                        // data.
                        presenter.disMissSplashView();
                    }
                }, "", HomeDataResult.class);
    }

    /**
     * An inner class so it can reach the presenter; subclasses supply only onSuccess and inherit
     * this error handling.
     */
    private abstract class HomeSubscriber<T> extends DefaultSubscriber<T> {
        @Override
        public void onError(Throwable e, BaseResult errorResponse) {
            // The callback is not invoked on failure, so callers of loadTCpsDownloadInfo receive
            // no result then.
            e.printStackTrace();
            presenter.showNetworkErrorDialog();
        }
    }
}
