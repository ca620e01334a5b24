/*
 * Runs the home screen: a full-screen splash dialog covers the layout while HomePresenter loads
 * home data and download info, then the news pager, gallery list, video area and an
 * update/download dialog are filled in through the view callbacks the presenter invokes. Timing
 * runs through mHandler. The splash image replaces the progress and logo layer after DK_LOGOTIME,
 * and the splash and update dialogs are held back until WHOLE_LOGOTIME has passed. EventBus events
 * drive video playback chaining and download resumption, and a shared-preference flag
 * "dltask_running" records whether a download was started, so a resume event can restart it.
 */
package com.bridetra.booking;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bridetra.applib.DemoApplication;
import com.bridetra.applib.eventbus.EventBusTools;
import com.bridetra.applib.glide.GlideUtil;
import com.bridetra.applib.permission.PermissionUtil;
import com.bridetra.applib.utils.AppUtils;
import com.bridetra.applib.utils.ConnectManager;
import com.bridetra.applib.utils.DKImgTools;
import com.bridetra.applib.utils.ResourceUtil;
import com.bridetra.applib.utils.SharedUtil;
import com.bridetra.applib.utils.UIUtil;
import com.bridetra.applib.video.utils.VideoUtil;
import com.bridetra.applib.view.PagerSlidingTabStrip;
import com.bridetra.booking.adapter.HomeNewsFragmentPagerAdapter;
import com.bridetra.booking.bean.ArticleCategoriesBean;
import com.bridetra.booking.bean.ArticlesBean;
import com.bridetra.booking.bean.GongGaoBean;
import com.bridetra.booking.bean.SimpleVideoBean;
import com.bridetra.booking.bean.VideoNode;
import com.bridetra.booking.bean.WholeNewsBean;
import com.bridetra.booking.config.Constants;
import com.bridetra.booking.download.ApkTools;
import com.bridetra.booking.download.DownloadAsyncTask;
import com.bridetra.booking.dummy.HomeNewsData;
import com.bridetra.booking.event.RequestPlayVideoEvent;
import com.bridetra.booking.event.ResumeDownloadEvent;
import com.bridetra.booking.event.VideoEndPlayEvent;
import com.bridetra.booking.event.VideoStartPlayEvent;
import com.bridetra.booking.home.HomePresenter;
import com.bridetra.booking.interfc.OnHomePageLoadListener;
import com.bridetra.booking.json.JSONBuilder;
import com.bridetra.booking.netresult.ActiveResult;
import com.bridetra.booking.preview.ThumbViewInfo;
import com.bridetra.booking.statistics.StatisticTools;
import com.bridetra.booking.tools.ChannelReaderUtil;
import com.bridetra.booking.tools.DKAcountHelper;
import com.bridetra.booking.tools.RouteUtils;
import com.bridetra.booking.view.DKDialog;
import com.bridetra.booking.view.HomeView;
import com.bridetra.booking.view.IDownloadView;
import com.bridetra.booking.view.SplashView;
import com.bridetra.booking.widget.DKAlertDialog;
import com.bridetra.dknet.NetManager;
import com.bridetra.dknet.bean.BaseResult;
import com.bridetra.dknet.retrofit.DefaultSubscriber;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as home, splash and download view at once, so HomePresenter holds this activity for all
 * three roles and calls back into it in whatever order its loads finish.
 */
public class MainActivity extends AppCompatActivity implements HomeView, SplashView, OnHomePageLoadListener, IDownloadView {

    private TextView gameOlTimeV;
    private ImageView logoImg, huodongIcon, noActivityCover, prize_red_iv;
    private ViewPager newsPager;
    private PagerSlidingTabStrip tabStrip;
    private HomeNewsFragmentPagerAdapter newsPagerAdapter;
    private String qqGroupKey;
    private LinearLayout leftPart, baiduLogoLayer;
    private ProgressBar mProgresV;
    private RelativeLayout loading_rl;
    private ProgressBar pb_loading;

    /**
     * Durations in milliseconds: the logo phase lasts 2000 ms, and WHOLE_LOGOTIME, fixed at field
     * initialisation, is 4000 ms, the earliest moment after startLoadingTime that the splash is
     * dismissed or the update dialog shown.
     */
    private long DK_LOGOTIME = 2000;
    private long SPLASHTIME = 2000;
    private long WHOLE_LOGOTIME = DK_LOGOTIME + SPLASHTIME;
    private Dialog mDialog, updateDialog;
    /**
     * Set when the user hides the loading overlay with back; requestActive then skips opening the
     * activity page.
     */
    private boolean isBackPressed = false;

    private View splashView;
    private ImageView splashImg;
    private long startLoadingTime;

    private FrameLayout videoParentView;
    private ImageView coverImg;
    private ImageView playButton;
    private View loading;
    /**
     * State and seek position fields for the video area; no code in this class reads or writes
     * them.
     */
    int videState;
    int videoSeekPos;

    /**
     * Filled by setUpGallery and passed whole to the gallery screen, starting at index 0.
     */
    private ArrayList<ThumbViewInfo> mThumbViewInfoList = new ArrayList<>();

    private HomePresenter homePresenter;
    /**
     * Becomes true once the user confirms the mobile-data playback prompt, so later plays in this
     * activity instance skip the prompt.
     */
    private boolean hasShow4GTips = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before doActivityCreate, because loadTCpsDownloadInfo there reads
        // Constants.CHANNEL.
        setChannelFromApk();
        StatisticTools.getInstance(this).statistic_order_launch();
        homePresenter = new HomePresenter(this);
        doActivityCreate();
    }

    //初始化动作
    private void doActivityCreate() {
        UIUtil.getInstance(this);
        setContentView(R.layout.activity_main);
        initViews();
        homePresenter.setHomeView(this);
        homePresenter.setSplashView(this);
        initSplashView();
        showBaiduLogo();
        showGameSplash();
        EventBusTools.register(this);
        startLoadingTime = System.currentTimeMillis();
        // The listener is set before loadHomeData, so the finish callback has a target when it
        // fires.
        homePresenter.setHomePageLoadListener(this);
        homePresenter.loadTCpsDownloadInfo(String.valueOf(BuildConfig.APPID), Constants.CHANNEL);
        homePresenter.loadHomeData(String.valueOf(BuildConfig.APPID));

    }


    /**
     * Overwrites the static Constants.CHANNEL only when the read channel is non-null and not
     * blank, so a missing value keeps the built-in default.
     */
    private void setChannelFromApk() {
        String ch = ChannelReaderUtil.getChannel(getApplicationContext());
        Log.e("xxxx", "ch=" + ch);
        if (ch == null || TextUtils.isEmpty(ch.trim())) {
            return;
        }
        Constants.CHANNEL = ch;
    }

    /**
     * Prepends a fixed prefix to the current channel; nothing in this class calls it.
     */
    private String getMTAChannel() {
        return "qh98" + Constants.CHANNEL;
    }

    @Override
    public void initViews() {
        gameOlTimeV = (TextView) findViewById(R.id.game_oltime);
        logoImg = (ImageView) findViewById(R.id.game_logo);
        newsPager = (ViewPager) findViewById(R.id.viewPager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        huodongIcon = (ImageView) findViewById(R.id.game_packages);
        noActivityCover = (ImageView) findViewById(R.id.noActivityCover);
        leftPart = (LinearLayout) findViewById(R.id.leftpart);
        loading_rl = (RelativeLayout) findViewById(R.id.loading_rl);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        prize_red_iv = (ImageView) findViewById(R.id.prize_red_iv);

        // Zero is a fully transparent colour, so the divider, underline and indicator of the tab
        // strip are not drawn.
        tabStrip.setDividerColor(0);
        tabStrip.setUnderlineColor(0);
        tabStrip.setIndicatorColor(0);

        relayoutWidgets();
        initVideoView();
    }

    /**
     * Sizes leftPart as a square whose side is the screen height minus 100 dp. For example, a 1080
     * px screen at density 3 gives 1080 - 219 - 81 = 780 px, and the top margin is (int)(780 *
     * 0.04) = 31 px.
     */
    private void relayoutWidgets() {
        UIUtil.getInstance(this);
        int heightPixels = UIUtil.screenHeight;
        // The 73 dp and 27 dp are subtracted as fixed space reserved around this area.
        int newViewPagerHeight = heightPixels - UIUtil.dip2px(this, 73) - UIUtil.dip2px(this, 27);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftPart.getLayoutParams();
        layoutParams.height = newViewPagerHeight;
        layoutParams.width = newViewPagerHeight;
        leftPart.setLayoutParams(layoutParams);

        // 调节gamelayout

        LinearLayout i = (LinearLayout) findViewById(R.id.imagepart);
        LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) i.getLayoutParams();
        int topMargin = (int) (newViewPagerHeight * 0.04f);
        l.setMargins(0, topMargin, 0, 0);
        i.setLayoutParams(l);

        // The same 4% value is reused as the left margin of the game package area.
        FrameLayout frame = (FrameLayout) findViewById(R.id.gamepackagespart);
        LinearLayout.LayoutParams f = (LinearLayout.LayoutParams) frame.getLayoutParams();
        f.setMargins(topMargin, 0, 0, 0);
    }


    @Override
    public void initSplashView() {

        //  这里的 splashView 之后会作为 mDialog 的contentView
        splashView = LayoutInflater.from(this).inflate(R.layout.dk_logoview, null);
        splashImg = (ImageView) splashView.findViewById(R.id.shanping);

        Glide.with(this).load(R.drawable.bg).into(splashImg);

        baiduLogoLayer = (LinearLayout) splashView.findViewById(R.id.baidulogo_layer);
        mProgresV = (ProgressBar) splashView.findViewById(R.id.progress_bar_h);
        // The progress bar shows during the logo phase; MSG_SHOW_SPLASH_IMG hides it again.
        mProgresV.setVisibility(View.VISIBLE);
    }


    @Override
    public void showBaiduLogo() {

        // Not cancelable, so back cannot close the splash; only MSG_DISMISS_SPLASH dismisses it.
        mDialog = new DKDialog(this, ResourceUtil.getStyleId(this, "DK.Theme.NoBackGround"));
        mDialog.setCancelable(false);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(splashView);
        mDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        mDialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View
                .OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // 系统栏再次出现时重新隐藏
                int uiOptions = Build.VERSION.SDK_INT >= 19 ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        : View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                        View.SYSTEM_UI_FLAG_LOW_PROFILE;
                mDialog.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            }
        });
        mDialog.show();
    }

    private void initVideoView() {
        videoParentView = (FrameLayout) findViewById(R.id.videoparent);
        coverImg = (ImageView) findViewById(R.id.iv_thumb);
        playButton = (ImageView) findViewById(R.id.playvideobtn);
        loading = findViewById(R.id.loading);
    }

    /**
     * Clears pending handler messages first, so a delayed dismiss or update message cannot reach
     * handleMessage after mDialog is set to null here. It also resets the download flag, so a
     * later resume event does not restart the download.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        SharedUtil.getInstance(this).saveBoolean("dltask_running", false);
        GlideUtil.getInstance().pauseRequests(this);
        homePresenter.stopDownloadTask();
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
        EventBusTools.unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // 正在加载数据时按返回键只隐藏加载框，否则退出
        if (loading_rl != null && pb_loading != null && loading_rl.getVisibility() == View.VISIBLE && pb_loading
                .getVisibility() == View.VISIBLE) {
            isBackPressed = true;
            loading_rl.setVisibility(View.GONE);
            pb_loading.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UIUtil.hideBottomUIMenu(this);
        // hasGetPrize is static, so the red dot state survives across instances; showprize clears
        // it.
        if (hasGetPrize && prize_red_iv != null) {
            prize_red_iv.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void showGameUpdateDialog(int type) {

        updateDialog = new DKDialog(this, ResourceUtil.getStyleId(this, "DK.Theme.NoBackGround"));
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateDialog.setCancelable(false);
        // Back on this non-cancelable dialog finishes the whole activity instead of closing the
        // dialog.
        updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                    return true;
                } else {
                    return false;
                }
            }
        });
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_game_update, null);
        final ImageView btn = (ImageView) view.findViewById(R.id.dodownload);

        // These download views are assigned here, so updateDownloadView and the resume handler
        // rely on this dialog having been built first.
        progressTv = (TextView) view.findViewById(R.id.progress_text);
        dlProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar_h);

        // 对下载的UI界面进行初始化
        mProgressBarLayout = (ViewGroup) view.findViewById(R.id.progress_bar_layout);
        tv_Downloaded = (TextView) view.findViewById(R.id.downloadsize);
        tv_Speed = (TextView) view.findViewById(R.id.downloadspeed);
        btn_DlAction = (ImageView) view.findViewById(R.id.btn_download_action);// 暂停/下载按钮
        btn_DlAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isPause toggles on each tap: a paused download is restarted through the
                // presenter and a running one is stopped, and the icon is swapped to match.
                if (isPause) { // 说明本地是处于 暂停的状态
                    //是暂停的状态,需要继续
                    homePresenter.dodownloadGameBySystem(MainActivity.this, dlProgressBar);
                    btn_DlAction.setImageResource(R.drawable.icon_btn_pausedl);
                    isPause = false;
                } else {
                    homePresenter.stopDownloadTask();
                    btn_DlAction.setImageResource(R.drawable.icon_btn_resumedl);
                    isPause = true;
                }
            }
        });

        if (type == 1) { // 预约下载
            StatisticTools.getInstance(this).statistic_showDownloadDialog();
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticTools.getInstance(MainActivity.this).statistic_ClickDownloadGame();
                    PermissionUtil.applyAllPermission(MainActivity.this, new String[]{
                            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                            true, new PermissionUtil
                            .OnApplyPermissionListener() {

                        @Override
                        public void onAfterApplyAllPermission() {
                            // The flag is saved before the download starts, so
                            // onResumeDownloaEvent can restart it.
                            SharedUtil.getInstance(MainActivity.this).saveBoolean("dltask_running", true);
                            if (homePresenter != null) {
                                btn.setVisibility(View.INVISIBLE);
                                mProgressBarLayout.setVisibility(View.VISIBLE);
                                homePresenter.dodownloadGameBySystem(MainActivity.this, dlProgressBar);
                            }
                        }
                    });
                }
            });
        } else if (type == 4) { // 安装
            SharedUtil.getInstance(this).saveBoolean("dltask_running", false);
            btn.setImageResource(R.drawable.bg_btn_install);//已下载未安装，显示安装按钮
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (homePresenter != null) {
                        DemoApplication app = DemoApplication.getAppInstance();
                        // The path is the download folder plus a name parsed from the presenter's
                        // newPkgDlUrl with ".apk" appended.
                        String apkPath = DownloadAsyncTask.DOWNLOADFOLDER + File.separator
                                + AppUtils.parseDownloadFileName(homePresenter.newPkgDlUrl) + ".apk";
                        ApkTools.beforeInstall(app, apkPath);
                        AppUtils.installApk(app, apkPath);
                        updateDialog.dismiss();
                        finish();
                    }
                }
            });
        } else if (type == 2) { // 启动游戏
            StatisticTools.getInstance(this).statistic_show_StartGame();
            btn.setImageResource(R.drawable.bg_btn_startgame);//  已经安装成功，显示启动游戏即可
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticTools.getInstance(MainActivity.this).statistic_click_StartGame();
                    homePresenter.startBookingGame();
                    updateDialog.dismiss();
                    finish();
                }
            });
        } else if (type == 3) {
            StatisticTools.getInstance(this).statistic_showUpdateDialog();
        }
        updateDialog.setContentView(view);
        updateDialog.show();
    }

    @Override
    public void setUpVideoView(final String coverUrl, final String videoUrl) {
        // The URLs are captured by the listener, so a later call simply replaces the listener with
        // new values.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticTools.getInstance(MainActivity.this).statistic_Home_click_playVideo();
                // On a non-Wi-Fi connection the first play goes through the confirmation dialog;
                // after it is confirmed, plays start directly.
                if (!ConnectManager.isWifi(MainActivity.this) && !hasShow4GTips) {
                    show4GPlayVideoTip(coverUrl, videoUrl);
                } else {
                    playVideoWithUrl(coverUrl, videoUrl);
                }
            }
        });

    }

    private void show4GPlayVideoTip(final String coverUrl, final String videoUrl) {
        final DKAlertDialog dialog = new DKAlertDialog(this);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                hasShow4GTips = true;
                playVideoWithUrl(coverUrl, videoUrl);
            }
        });
        dialog.show();
    }

    private VideoNode currentVideo;
    int currentVideoPos = 0;

    private void playVideoWithUrl(String coverUrl, String videoUrl) {
        videoParentView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a node for currentVideoPos, stores it as currentVideo and posts it in the start
     * event's message.
     */
    private void sendStartPlayEvent() {
        VideoStartPlayEvent videoStartPlayEvent = new VideoStartPlayEvent();
        currentVideo = new VideoNode(currentVideoPos);
        videoStartPlayEvent.msg.obj = currentVideo;
        EventBusTools.post(videoStartPlayEvent);
    }

    /**
     * With hasNext the position is pre-incremented before the new node is built, so a current
     * position of 2 links a next node at 3; without it the next link is cleared. Callers must make
     * sure currentVideo is non-null.
     */
    private void sendPlayEndEvent(boolean hasNext) {
        VideoEndPlayEvent videoEndPlayEvent = new VideoEndPlayEvent();
        if (hasNext) {
            currentVideo.setNext(new VideoNode(++currentVideoPos));
        } else {
            currentVideo.setNext(null);
        }
        videoEndPlayEvent.msg.obj = currentVideo;
        EventBusTools.post(videoEndPlayEvent);
    }

    @Override
    public void setUpGallery(List<String> gallerys) {
        // A null or empty list returns early. Otherwise the items are appended without clearing,
        // so each call adds to the existing list.
        if (gallerys == null || gallerys.size() < 1) return;
        for (String url : gallerys) {
            mThumbViewInfoList.add(new ThumbViewInfo(url));
        }
    }

    @Override
    public void setGameLogoIcon(String url) {
        DKImgTools.loadImage(this, logoImg, url);
    }

    @Override
    public HomeNewsFragmentPagerAdapter initNewsAdapter(List<ArticlesBean> articlesBeens) {
        newsPagerAdapter = new HomeNewsFragmentPagerAdapter(getSupportFragmentManager(), new HomeNewsData
                (articlesBeens));
        return newsPagerAdapter;
    }

    @Override
    public void setUpNewsPager(List<ArticlesBean> articles, List<ArticleCategoriesBean> articleCategories,
                               List<SimpleVideoBean> simpleVideos) {
        // Videos and titles are loaded into the adapter before it is attached, so the tab strip
        // reads its titles when setViewPager binds it.
        newsPagerAdapter.setSimpleVideos(simpleVideos);
        newsPagerAdapter.initTitle(articleCategories);

        newsPager.setAdapter(newsPagerAdapter);
        tabStrip.setViewPager(newsPager);
    }

    @Override
    public void initWholeNewsList(List<WholeNewsBean> wholeNewsBeen) {
        newsPagerAdapter.setWholeNews(wholeNewsBeen);
    }

    @Override
    public void setGameOlTime(String text) {
        gameOlTimeV.setText(text);
    }

    public void jump2GameGallery(View view) {
        StatisticTools.getInstance(this).statistic_Home_click_Gallery();
        // An empty list shows a toast instead of opening the gallery with nothing to show.
        if (mThumbViewInfoList == null || mThumbViewInfoList.size() < 1) {
            Toast.makeText(this, "图片数据为空", Toast.LENGTH_SHORT).show();
            return;
        }
        RouteUtils.startGalleryActivity(this, mThumbViewInfoList, 0);
    }

    public void joinqqgroup(View view) {
        StatisticTools.getInstance(this).statistic_Home_click_JoinQQgroup();
        RouteUtils.joinQQGroup(this, qqGroupKey);
    }

    public void openGameGiftBag(View view) {
        StatisticTools.getInstance(this).statistic_Home_click_GamePkg();
        // Reads the activity URL from the presenter's data; an empty or null URL shows a toast and
        // nothing opens.
        if (!TextUtils.isEmpty(homePresenter.getmDatas().getActivityUrl())) {
            RouteUtils.goToH5NewsView(this, homePresenter.getmDatas().getActivityUrl(), 1);
        } else {
            Toast.makeText(this, "活动地址为空", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void showGameSplash() {
        // After 2000 ms the handler swaps the logo layer for the splash image.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SHOW_SPLASH_IMG), DK_LOGOTIME);
    }

    @Override
    public void showSplashView() {

    }

    @Override
    public void setQQKey(String key) {
        this.qqGroupKey = key;
    }

    @Override
    public void showLogoView() {
    }

    /**
     * Keeps the splash up for at least WHOLE_LOGOTIME counted from startLoadingTime. For example,
     * if loading finished after 1500 ms, the dismiss message is delayed by 4000 - 1500 = 2500 ms;
     * after 5000 ms it is sent at once.
     */
    @Override
    public void disMissSplashView() {
        long currentTime = System.currentTimeMillis();
        long delaytime = currentTime - startLoadingTime;
        if (delaytime > WHOLE_LOGOTIME) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_DISMISS_SPLASH));
        } else {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_DISMISS_SPLASH), WHOLE_LOGOTIME - delaytime);
        }
    }

    @Override
    public void showGameUpdate(long loadApiTime, int status) {
        Message m = mHandler.obtainMessage(MSG_SHOW_UPDATEDIALOG);
        m.obj = status;
        if (loadApiTime > WHOLE_LOGOTIME) {
            mHandler.sendMessage(m);
        } else {
            mHandler.sendMessageDelayed(m, WHOLE_LOGOTIME - loadApiTime);
        }
    }

    @Override
    public void showNoNetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("网络错误");
        builder.setMessage("网络出错啦，请检查您的网络");
        // The dialog's only button finishes the activity, since the screen cannot work without the
        // network.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

    @Override
    public void playDefaultVideo(String url) {
        // Autoplay happens only on Wi-Fi, so mobile data is never used without the user's tap.
        if (ConnectManager.isWifi(this)) {
            playVideoWithUrl(url);
        }
    }

    @Override
    public void showActivityUnReady() {
        // Disables taps on the activity icon and shows the cover image over it.
        huodongIcon.setClickable(false);
        noActivityCover.setVisibility(View.VISIBLE);
    }

    @Override
    public void playVideoWithUrl(String videoUrl) {
        playVideoWithUrl("", videoUrl);
    }

    @Override
    public void onHomeLoadFinished() {
        homePresenter.showAnnoucement();
        requestActive(true);
    }

    /**
     * Message codes for mHandler; MSG_DISMISS_SPLASH removes any pending MSG_SHOW_SPLASH_IMG.
     */
    private static final int MSG_SHOW_SPLASH_IMG = 1100;
    private static final int MSG_DISMISS_SPLASH = 1101;
    private static final int MSG_SHOW_UPDATEDIALOG = 1102;

    /**
     * Created with no Looper argument while the activity is being constructed, so it runs messages
     * on the main thread and can touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SHOW_SPLASH_IMG) {
                // The swap is wrapped in a try block, so an exception from these views is printed
                // instead of stopping the app.
                try {
                    splashImg.setVisibility(View.VISIBLE);
                    mProgresV.setVisibility(View.GONE);
                    baiduLogoLayer.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == MSG_DISMISS_SPLASH) {
                // The work runs only while the splash is still showing, so a duplicate dismiss
                // message does nothing.
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                    mHandler.removeMessages(MSG_SHOW_SPLASH_IMG);
                    // The default video autoplays only on a connected Wi-Fi network with a
                    // non-empty URL from the presenter.
                    if (ConnectManager.isNetworkConnected(MainActivity.this) && ConnectManager.isWifi
                            (MainActivity.this) && !TextUtils.isEmpty(homePresenter.videoUrl)) {
                        playDefaultVideo(homePresenter.videoUrl);
                    }
                    homePresenter.doHomePageLoadFinished();
                }
            } else if (msg.what == MSG_SHOW_UPDATEDIALOG) {
                // Unboxes the status put in by showGameUpdate.
                int status = (int) msg.obj;
                showGameUpdateDialog(status);
            }
        }
    };

    /**
     * When isAuto is true, the activity page opens only if the server's finish flag is false; a
     * manual request opens it whenever data came back. Either way isBackPressed suppresses
     * navigation. Both success and error hide the loading overlay.
     */
    private void requestActive(final boolean isAuto) {
        NetManager.requestData(BuildConfig.SERVERHOST, "/api/booking/activity/home", JSONBuilder.getInstance().buildBookingInfo
                (MainActivity.this, Constants.BOOKING_ID), new DefaultSubscriber<ActiveResult>() {
            @Override
            public void onSuccess(ActiveResult response) {
                if (response != null) {
                    ActiveResult.ResultBean dataMap = response.getResult();
                    if (dataMap != null) {
                        if (isAuto) {
                            boolean fg = dataMap.isFinishFlag();
                            if (!fg && !isBackPressed) {
                                RouteUtils.gotoActiveActivity(MainActivity.this, response);
                            }
                        } else if (!isBackPressed) {
                            RouteUtils.gotoActiveActivity(MainActivity.this, response);
                        }
                    }
                }
                if (loading_rl != null && pb_loading != null) {
                    loading_rl.setVisibility(View.GONE);
                    pb_loading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e, BaseResult errorResponse) {
                e.printStackTrace();
                if (loading_rl != null && pb_loading != null) {
                    loading_rl.setVisibility(View.GONE);
                    pb_loading.setVisibility(View.GONE);
                }
            }
        }, getCurrentAuthStr(), ActiveResult.class);
    }

    /**
     * When a user is logged in, builds "APPID_userId_token" joined by underscores; otherwise
     * nothing is appended.
     */
    private String getCurrentAuthStr() {
        StringBuilder sb = new StringBuilder();
        boolean isLogin = DKAcountHelper.isUserLogin(DemoApplication.getAppInstance());
        if (isLogin) {

            sb.append(BuildConfig.APPID).append("_");
            sb.append(DKAcountHelper.getLoginUserId(DemoApplication.getAppInstance())).append("_");
            sb.append(DKAcountHelper.getLoginUserToken(DemoApplication.getAppInstance()));
        }
        return sb.toString();
    }

    /**
     * Static and public, so it is shared across activity instances; onResume reads it to show the
     * red dot.
     */
    public static boolean hasGetPrize = false;

    /**
     * Clears the prize marker before routing, then sends a logged-out user to login and a
     * logged-in user to the award screen.
     */
    public void showprize(View v) {
        StatisticTools.getInstance(this).statistic_reaward_click();
        hasGetPrize = false;
        if (prize_red_iv != null) {
            prize_red_iv.setVisibility(View.GONE);
        }

        boolean isLogin = DKAcountHelper.isUserLogin(DemoApplication.getAppInstance());
        if (!isLogin) {
            DKAcountHelper.login(this);
        } else {
            RouteUtils.gotoMyAwardActivity(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onRequestPlayVideo(RequestPlayVideoEvent event) {
        // An event without a node is ignored. When no video is current yet, the event's node is
        // adopted first, so sendPlayEndEvent has a node to clear.
        if (event.msg.obj == null) return;
        if (currentVideo == null) {
            currentVideo = (VideoNode) event.msg.obj;
            currentVideoPos = currentVideo.getPosition();
        }
        // An end event with no next link is posted for the previous video before the new one is
        // handled.
        sendPlayEndEvent(false);
        final VideoNode videoNode = (VideoNode) event.msg.obj;
        // If the mobile-data prompt shows, currentVideo is not switched to the new node;
        // confirming the prompt only plays the URL.
        if (!ConnectManager.isWifi(this) && !hasShow4GTips) {
            show4GPlayVideoTip("", videoNode.getCurrVideoUrl());
        } else {
            currentVideo = videoNode;
            currentVideoPos = currentVideo.getPosition();
            playVideoWithUrl(currentVideo.getCurrVideoUrl());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onResumeDownloaEvent(ResumeDownloadEvent event) {
        // Acts only when the saved flag says a download was started, stopping any running task
        // before starting again with the dialog's progress bar.
        boolean isDownload = SharedUtil.getInstance(this).getBoolean("dltask_running");
        if (isDownload) {
            homePresenter.stopDownloadTask();
            homePresenter.dodownloadGameBySystem(MainActivity.this, dlProgressBar);
        }
    }

    @Override
    public void showAnnoucement(GongGaoBean gongGaoBean) {
        // A new local dialog is built on each call; its views are found through the window after
        // setContentView has inflated the layout.
        final Dialog annDialog = new DKDialog(this, ResourceUtil.getStyleId(this, "permission_dialog_Theme"));
        annDialog.setCancelable(false);
        annDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        annDialog.setContentView(R.layout.dialog_game_annoucement);
        Window window = annDialog.getWindow();
        final View joinqq = window.findViewById(R.id.btn_annc_joinqq);
        ImageView close_dialog = (ImageView) window.findViewById(R.id.close_dialog);
        joinqq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinqqgroup(v);
                annDialog.dismiss();
            }
        });
        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                annDialog.dismiss();
            }
        });
        // A null bean leaves the layout's default title and content.
        if (gongGaoBean != null) {
            TextView title = (TextView) window.findViewById(R.id.annouce_title);
            TextView content = (TextView) window.findViewById(R.id.annouce_content);
            title.setText(gongGaoBean.getTitle());
            content.setText(gongGaoBean.getAnnouncement());
        }
        annDialog.show();
    }


    /***
     * 下载回调
     */
    private TextView progressTv, tv_Speed, tv_Downloaded;
    private ProgressBar dlProgressBar;
    private ImageView btn_DlAction;// 暂停/开始 按钮
    private ViewGroup mProgressBarLayout;// 进度条的外层 ViewGroup，控制进度条的显示与不显示

    /**
     * Volatile so every thread sees the latest toggle from the pause/resume button.
     */
    private volatile boolean isPause = false;

    /**
     * Fills the progress text, the downloaded and total sizes, and the speed split 70/30 into two
     * coloured spans. For example, speed 100 gives "70.00Kb/s+" and "30.00Kb/s".
     */
    @Override
    public void updateDownloadView(int percent, int downloaded, int totalSize, int speed) {

        progressTv.setText(percent + "%");
        tv_Downloaded.setText(VideoUtil.formatFileSize(downloaded) + "/" + VideoUtil.formatFileSize(totalSize));
        tv_Speed.setText(Html.fromHtml(String.format(strTemplate, decimalFormat.format(speed * 0.7f) + "Kb/s+",
                decimalFormat.format(speed * 0.3f) + "Kb/s")));

    }


    @Override
    public void dismissDownloadView() {
        finish();
    }

    /**
     * 速度保留两位小数
     **/
    private DecimalFormat decimalFormat = new DecimalFormat(".00");

    /**
     * TextView 字体颜色
     */
    private String strTemplate = "<font color='#339900'>%s</font><font color='#FF7742'>%s</font>";
}
