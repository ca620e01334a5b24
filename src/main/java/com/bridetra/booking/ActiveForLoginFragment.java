/*
 * Shows a promotion image and a gift button. The image URL and the claimed flag are static fields
 * on ActiveActivity. onViewCreated binds the views, sets the button from the claimed flag, then
 * loads the image. A bitmap cached in DataCache under the URL is shown at once, while Glide always
 * fetches the image again and refreshes the cache. Tapping the button sends a claim request if the
 * user is logged in and opens login otherwise. A successful claim opens the success screen and
 * disables the button.
 */
package com.bridetra.booking;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bridetra.applib.DemoApplication;
import com.bridetra.applib.base.BaseFragment;
import com.bridetra.applib.cache.DataCache;
import com.bridetra.booking.config.Constants;
import com.bridetra.booking.json.JSONBuilder;
import com.bridetra.booking.netresult.ActiveForLoginResult;
import com.bridetra.booking.preview.SmoothImageView;
import com.bridetra.booking.statistics.StatisticTools;
import com.bridetra.booking.tools.DKAcountHelper;
import com.bridetra.booking.tools.RouteUtils;
import com.bridetra.dknet.NetManager;
import com.bridetra.dknet.bean.BaseResult;
import com.bridetra.dknet.retrofit.DefaultSubscriber;

/**
 * 登录了的界面展示
 */

public class ActiveForLoginFragment extends BaseFragment{

    private RelativeLayout rootview;
    private ImageView activeforlogin_award_iv;
    private ProgressBar loading;
    private SmoothImageView photoView;
    private ImageView fail;
    private boolean isLoaded;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_activeforlogin;
    }

    @Override
    public View onCreateView(ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_activeforlogin, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initView must run first, because initData and the Glide callbacks use the view fields
        // that it assigns.
        initView(view);
        initData();
    }

    private void initView(View view) {
        rootview = (RelativeLayout) view.findViewById(R.id.rootview);
        activeforlogin_award_iv = (ImageView) view.findViewById(R.id.activeforlogin_award_iv);
        loading = (ProgressBar) view.findViewById(R.id.loading);
        photoView = (SmoothImageView) view.findViewById(R.id.activeforlogin_siv);
        fail = (ImageView) view.findViewById(R.id.fail);

        activeforlogin_award_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击礼包
                StatisticTools.getInstance(getActivity()).statistic_ative_gift_click();
                // Logged-out users are sent to login instead, so the claim request always carries
                // a non-empty auth string.
                if(DKAcountHelper.isUserLogin(DemoApplication.getAppInstance())){
                    requestAward();
                }else{
                    DKAcountHelper.login(getActivity());
                }
            }
        });
        updateGetUI();
    }

    /**
     * 根据是否领取更新UI
     */
    public void updateGetUI() {
        // Once the static flag is set, the finished image shows and the button stops taking taps.
        if(ActiveActivity.activeForLoginFinish){
            activeforlogin_award_iv.setImageResource(R.drawable.activeforlogin_finished);
            activeforlogin_award_iv.setClickable(false);
        }else{
            activeforlogin_award_iv.setImageResource(R.drawable.activeforlogin_get);
            activeforlogin_award_iv.setClickable(true);
        }
    }

    private void initData() {
        // With an empty URL nothing is loaded and the image view keeps its layout state.
        if(!TextUtils.isEmpty(ActiveActivity.imageUrl)) {
            loading.setVisibility(View.VISIBLE);
            Bitmap cache = DataCache.getFromCache(ActiveActivity.imageUrl, Bitmap.class);
            // A recycled bitmap cannot be drawn, so it counts as a cache miss. The black
            // background and the spinner then stand in until Glide delivers.
            if (cache != null && !cache.isRecycled()) {
                loading.setVisibility(View.GONE);
                photoView.setImageBitmap(cache);
            } else {
                changeBg(Color.BLACK);
                loading.setVisibility(View.VISIBLE);
            }
            // Runs on a cache hit as well, so the cached image is replaced by a fresh download.
            load();
        }
    }

    protected void load() {
        Glide.with(getActivity()).load(ActiveActivity.imageUrl).asBitmap().fitCenter().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                fail.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                // Caching under the URL lets the next initData show the image without waiting for
                // the network.
                DataCache.setToCache(ActiveActivity.imageUrl, resource);
                isLoaded = true;
                // While the SmoothImageView animation runs, the new bitmap is not applied, so the
                // animation is not interrupted.
                if (!photoView.isAnimatorRunning())
                    photoView.setImageBitmap(resource);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);

            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                loading.setVisibility(View.GONE);
                // The failure icon only appears when no cached bitmap was already displayed;
                // otherwise the stale image stays visible.
                if (DataCache.getFromCache(ActiveActivity.imageUrl, Bitmap.class) == null) {
                    fail.setVisibility(View.VISIBLE);
                }
                fail.setImageResource(R.mipmap.image_failure);
            }
        });
    }

    public void changeBg(int color) {
        rootview.setBackgroundColor(color);
    }

    /**
     * Returns "" when logged out. Otherwise it joins APPID, the user id and the token with
     * underscores; for example, id 42 and token t1 give "300000072_42_t1".
     */
    private String getCurrentAuthStr() {
        String userId = "";
        if(DKAcountHelper.isUserLogin(DemoApplication.getAppInstance())){
            userId = DKAcountHelper.getLoginUserId(DemoApplication.getAppInstance());//用户uid
            String token = DKAcountHelper.getLoginUserToken(DemoApplication.getAppInstance());//用户token
            userId = BuildConfig.APPID + "_" + userId + "_" + token;
        }
        return userId;
    }

    /**
     * 请求礼包
     */
    private void requestAward() {
        DefaultSubscriber<ActiveForLoginResult> requestListener = new DefaultSubscriber<ActiveForLoginResult>() {
            @Override
            public void onSuccess(ActiveForLoginResult result) {
                // A null result or a null result bean is ignored silently, and the button stays
                // clickable.
                if(result != null) {
                    ActiveForLoginResult.ResultBean resultBean = result.getResult();
                    if (resultBean != null) {
                        //领取成功页面
                        StatisticTools.getInstance(getActivity()).statistic_ative_gift_succ();
                        RouteUtils.gotoGetGiftSuccActivity(getActivity(), resultBean.getSuccessDesc(), resultBean.getPackageCode());
                        // The button is updated here only; ActiveActivity.activeForLoginFinish is
                        // not changed by this callback.
                        if(activeforlogin_award_iv != null) {
                            activeforlogin_award_iv.setImageResource(R.drawable.activeforlogin_finished);
                            activeforlogin_award_iv.setClickable(false);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e, BaseResult baseResult) {
                //显示请求错误
                e.printStackTrace();
                // Shows a short toast telling the user the claim failed and to try again later.
                Toast.makeText(DemoApplication.getAppInstance(), "领取失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        };
        // The request body is built from the activity context and Constants.BOOKING_ID, and the
        // result is parsed into ActiveForLoginResult.
        NetManager.requestData(BuildConfig.SERVERHOST,
                "/api/booking/login/receive/award",
                JSONBuilder.getInstance().buildBookingInfo(getActivity(), Constants.BOOKING_ID),
                requestListener, getCurrentAuthStr(),ActiveForLoginResult.class);
    }
}
