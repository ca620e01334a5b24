/*
 * Sits between HomeModel and the home and splash screens: it creates the model with a reference to
 * itself, and its public set and setUp methods forward the data they are given to HomeView or
 * SplashView. It also turns the update-check result into a numbered splash state and runs the APK
 * download through a DownloadAsyncTask whose listener updates an IDownloadView and installs the
 * file when done. It launches the target game by package name as well. setHomeView and
 * setSplashView must be called before any method that forwards to a view, because those use the
 * fields without a null check.
 */
package com.bridetra.booking.home;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bridetra.applib.DemoApplication;
import com.bridetra.applib.utils.AppUtils;
import com.bridetra.applib.utils.SharedUtil;
import com.bridetra.booking.bean.ArticleCategoriesBean;
import com.bridetra.booking.bean.ArticlesBean;
import com.bridetra.booking.bean.GongGaoBean;
import com.bridetra.booking.bean.SimpleVideoBean;
import com.bridetra.booking.bean.WholeNewsBean;
import com.bridetra.booking.download.ApkTools;
import com.bridetra.booking.download.DownloadAsyncTask;
import com.bridetra.booking.interfc.CheckUpdateCallback;
import com.bridetra.booking.interfc.OnHomePageLoadListener;
import com.bridetra.booking.model.HomeModel;
import com.bridetra.booking.netresult.HomeDataResult;
import com.bridetra.booking.netresult.TCpsDownloadBean;
import com.bridetra.booking.statistics.StatisticTools;
import com.bridetra.booking.view.HomeView;
import com.bridetra.booking.view.IDownloadView;
import com.bridetra.booking.view.SplashView;

import java.util.List;

public class HomePresenter {
    private HomeModel mModel;
    private Activity mContext;
    private HomeView homeView;
    private SplashView splashView;
    private OnHomePageLoadListener homeLoadListener;
    private GongGaoBean gongGaoData;
    public String videoUrl = null;
    public String newPkgDlUrl;
    private HomeDataResult.ResultBean mDatas;
    private DownloadAsyncTask downloadTask;
    /**
     * Read by the update callback and by startBookingGame; it must be set before the check reports
     * state 1, or the callback fails on its package name.
     */
    private TCpsDownloadBean.ResultBean downloaderDatas;
    //----------update--------
    private int mDkUpdateState = 0;
    /**
     * Marks when the update check began, so the callback can report how long the check took.
     */
    private long startLoadingTime;

    /**
     * The model gets this presenter so it can call back; setHomeModel can replace it, and a null
     * model turns the load methods into no-ops.
     */
    public HomePresenter(AppCompatActivity context) {
        this.mContext = context;
        this.mModel = new HomeModel(this);
    }

    public TCpsDownloadBean.ResultBean getDownloaderDatas() {
        return downloaderDatas;
    }

    public void setDownloaderDatas(TCpsDownloadBean.ResultBean downloaderDatas) {
        this.downloaderDatas = downloaderDatas;
    }

    public HomeDataResult.ResultBean getmDatas() {
        return mDatas;
    }

    public void setmDatas(HomeDataResult.ResultBean mDatas) {
        this.mDatas = mDatas;
    }

    public void setHomeView(HomeView homeView) {
        this.homeView = homeView;
    }

    public void setSplashView(SplashView splashView) {
        this.splashView = splashView;
    }

    public void setHomeModel(HomeModel model) {
        this.mModel = model;

    }

    public void setHomeInfoTitle(String text) {
        homeView.setGameOlTime(text);

    }

    public void setGameLogo(String url) {
        homeView.setGameLogoIcon(url);

    }

    public void setUpVideoView(String coverUrl, String videoUrl) {
        this.homeView.setUpVideoView(coverUrl, videoUrl);
    }

    public void setUpNewsPager(List<ArticlesBean> newList, List<ArticleCategoriesBean> cates,
                               List<SimpleVideoBean> videos, List<WholeNewsBean> wholeNewsList) {
        this.homeView.initNewsAdapter(newList);
        this.homeView.initWholeNewsList(wholeNewsList);
        this.homeView.setUpNewsPager(newList, cates, videos);
    }

    public void setUpGallery(List<String> photos) {
        this.homeView.setUpGallery(photos);
    }

    public void setQQGroupKey(String key) {
        this.splashView.setQQKey(key);
    }

    public void showDKGameUpdate(long mintime, int state) {
        this.splashView.showGameUpdate(mintime, state);
    }

    public void disMissSplashView() {
        this.splashView.disMissSplashView();
    }

    public void loadHomeData(String gameId) {
        if (mModel != null) {
            mModel.loadHomeData(gameId);
        }
    }

    public void loadTCpsDownloadInfo(String gameId, final String channel) {
        if (mModel != null) {
            startLoadingTime = System.currentTimeMillis();
            // State 1 leads to one of four splash states: 3 when the installed app has this app's
            // own package name, 2 when a different installed app matches, 4 when the APK is
            // already downloaded, and 1 when neither applies.
            mModel.loadTCpsDownloadInfo(gameId, channel, new CheckUpdateCallback() {
                @Override
                public void onResult(int state) {
                    mDkUpdateState = state;
                    if (mDkUpdateState == 1) {
                        // Example: a result arriving 1200 ms after startLoadingTime passes 1200 as
                        // the first argument of showDKGameUpdate.
                        long cost = System.currentTimeMillis() - startLoadingTime;
                        //app is installed
                        if (null != AppUtils.getAppPackageInfo(mContext, downloaderDatas.getGamePackageName())) {
                            if (downloaderDatas.getGamePackageName().equals(AppUtils.getPackageName(mContext))) {
                                showDKGameUpdate(cost, 3);
                            } else {
                                showDKGameUpdate(cost, 2);
                            }
                        } else {
                            boolean isExist = AppUtils.isApkDownloaded(downloaderDatas.getGameDownloadUrl());
                            if (isExist) {
                                showDKGameUpdate(cost, 4);
                            } else {
                                showDKGameUpdate(cost, 1);
                            }
                        }
                    } else {
                        // Any state other than 1 shows splash state 5 with a fixed first argument
                        // instead of the measured time.
                        showDKGameUpdate(4001, 5);
                    }
                }
            });
        }
    }

    /**
     * newPkgDlUrl must be set before this call; an empty or null URL starts nothing.
     */
    public void dodownloadGameBySystem(final IDownloadView downloadView, ProgressBar mProgressBar) {
        if (!TextUtils.isEmpty(newPkgDlUrl)) {
            downloadTask = new DownloadAsyncTask(mProgressBar);
            downloadTask.setDownloadListener(new DownloadAsyncTask.onDownloadListener() {

                @Override
                public void onDownloadProgress(int progress, int downloadedSize, int totalSize, int speed) {
                    downloadView.updateDownloadView(progress, downloadedSize, totalSize, speed);
                }

                @Override
                public void onDownloadCompleted() {//下载任务完成

                    // Clears the running flag in shared storage before installing.
                    SharedUtil.getInstance(getContext()).saveBoolean("dltask_running", false);
                    StatisticTools.getInstance(getContext()).statistic_download_success();
                    Toast.makeText(DemoApplication.getAppInstance(), "下载完成了", Toast.LENGTH_SHORT).show();
                    downloadView.dismissDownloadView();
                    // The static path was set by this task's doInBackground, and the temp file has
                    // already been renamed to it.
                    ApkTools.beforeInstall(DemoApplication.getAppInstance(), DownloadAsyncTask.mDLFILEPATH);
                    AppUtils.installApk(DemoApplication.getAppInstance(), DownloadAsyncTask.mDLFILEPATH);
                }
            });
            // The URL goes in as the task's first parameter, which doInBackground reads.
            downloadTask.execute(newPkgDlUrl);
        }
    }

    public void stopDownloadTask() {
        if (downloadTask != null) {
            // The stop takes effect at the task's next read, and the partial file stays on disk,
            // so a later dodownloadGameBySystem call resumes it with a new task.
            downloadTask.stopDownload();
            downloadTask = null;
        }
    }

    public void startBookingGame() {
        // Without downloader data or a package name nothing is launched.
        if (downloaderDatas != null && !TextUtils.isEmpty(downloaderDatas.getGamePackageName())) {
            AppUtils.doStartApplicationWithPackageName(mContext, downloaderDatas.getGamePackageName());
        }
    }

    public Context getContext() {
        // Falls back to the application instance when no activity was given.
        if (mContext == null) {
            return DemoApplication.getAppInstance();
        }
        return mContext;
    }

    public void showNetworkErrorDialog() {
        this.splashView.showNoNetDialog();

    }

    public void playSmallView(String url) {
        this.homeView.playDefaultVideo(url);
    }

    public void showActivityNoReady() {
        // mDatas must be set first; the notice shows only when the activity URL is empty.
        if (TextUtils.isEmpty(mDatas.getActivityUrl())) {
            this.homeView.showActivityUnReady();
        }
    }

    public void setHomePageLoadListener(OnHomePageLoadListener homeLoadListener) {
        this.homeLoadListener = homeLoadListener;

    }

    public void doHomePageLoadFinished() {
        if (this.homeLoadListener != null)
            this.homeLoadListener.onHomeLoadFinished();
    }

    public void showAnnoucement() {
        // Does nothing until setGongGaoData has stored announcement data.
        if (gongGaoData != null) {
            this.homeView.showAnnoucement(gongGaoData);
        }
    }

    public void setGongGaoData(GongGaoBean data) {
        this.gongGaoData = data;
    }
}
