/*
 * Lists the user's rewards from the reward-list endpoint and shows an empty view when the response
 * is empty, null or fails. onCreate binds the views, attaches an empty adapter and then requests
 * the list, because requestAward needs both the spinner views and awardAdapter. The get-more
 * button calls the activity endpoint behind a progress overlay and opens the activity screen. It
 * also sets a flag so that every later onResume fetches the list again. Pressing back while that
 * overlay shows hides it and sets isBackPressed, so the pending response will not navigate.
 */
package com.bridetra.booking;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridetra.applib.DemoApplication;
import com.bridetra.applib.utils.UIUtil;
import com.bridetra.booking.adapter.AwardAdapter;
import com.bridetra.booking.config.Constants;
import com.bridetra.booking.json.JSONBuilder;
import com.bridetra.booking.model.ActiveModel;
import com.bridetra.booking.netresult.ActiveResult;
import com.bridetra.booking.netresult.AwardResult;
import com.bridetra.booking.tools.DKAcountHelper;
import com.bridetra.booking.tools.RouteUtils;
import com.bridetra.dknet.NetManager;
import com.bridetra.dknet.bean.BaseResult;
import com.bridetra.dknet.retrofit.DefaultSubscriber;

import java.util.List;

public class MyAwardActivity extends AppCompatActivity implements View.OnClickListener{
    private LinearLayout award_usedr_ll;
    private TextView award_usedr_tv;
    private LinearLayout award_close_ll;
    private ImageView award_close_iv;
    private RecyclerView award_rv;
    private LinearLayout award_nodata;
    private ImageView award_reaward;
    private AwardAdapter awardAdapter;
    private ActiveModel activeModel;
    private RelativeLayout loading_rl;
    private ProgressBar loading;

    /**
     * Set only by the get-more button and cleared only in onCreate. Once set, every following
     * onResume refetches the list.
     */
    private boolean isClickGetMoreAward = false;
    /**
     * Read by requestActive's success callback to skip navigation after the user dismissed the
     * overlay.
     */
    private boolean isBackPressed = false;
    private  RelativeLayout pb_loading_rl;
    private  ProgressBar pb_loading;
    @Override
    protected void onResume() {
        super.onResume();
        UIUtil.hideBottomUIMenu(this);
        // On first launch the flag is false, so this does not repeat the request that onCreate
        // already made.
        if (isClickGetMoreAward) {
            award_nodata.setVisibility(View.GONE);
            requestAward();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_award);
        isClickGetMoreAward = false;
        activeModel = new ActiveModel(this);
        initView();//初始化控件
        initAdatper();//初始化适配器
        requestAward();//请求网络数据
    }

    @Override
    public void onBackPressed() {
        // Hiding the overlay only happens when both the container and the bar are visible; in any
        // other state back closes the screen.
        if(pb_loading_rl != null && pb_loading != null && pb_loading_rl.getVisibility() == View.VISIBLE && pb_loading.getVisibility() == View.VISIBLE) {
            isBackPressed = true;
            pb_loading_rl.setVisibility(View.GONE);
            pb_loading.setVisibility(View.GONE);
        }else{
            finish();
        }
    }

    /**
     * 所有下有点击事件的控件在这里分发
     */
    @Override
    public void onClick(View view) {
       if(view != null) {
           switch (view.getId()) {
               // The icon and its container are both registered, so a tap on either one closes the
               // screen.
               case R.id.award_close_iv://关闭当前页面
               case R.id.award_close_ll:
                   finish();
                   break;
               case R.id.award_reaward:
                   if(activeModel != null) {//点击再得礼包要去询问活动接口
                       isClickGetMoreAward = true;
                       // Clearing isBackPressed lets this new request navigate even if an earlier
                       // overlay was dismissed with back.
                       isBackPressed = false;
                       if(pb_loading_rl != null && pb_loading != null) {
                           pb_loading_rl.setVisibility(View.VISIBLE);
                           pb_loading.setVisibility(View.VISIBLE);
                       }
                       // Passing false opens the activity screen for any non-null result bean,
                       // whatever its finish flag.
                       requestActive(false);
                   }
                   break;
               case R.id.award_usedr_ll://点击需要跳到使用说明页面
               case R.id.award_usedr_tv:
                    if(!TextUtils.isEmpty("http://img.booking.example/cimages/img/promo/source/sky-gate/yy/instruction1.html")){
                        // Opens the fixed instructions page through RouteUtils.goToH5NewsView.
                        RouteUtils.goToH5NewsView(this, "http://img.booking.example/cimages/img/promo/source/sky-gate/yy/instruction1.html", 1);
                    }
                   break;
           }
       }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        award_usedr_ll = (LinearLayout) findViewById(R.id.award_usedr_ll);
        award_usedr_tv = (TextView) findViewById(R.id.award_usedr_tv);
        award_close_ll = (LinearLayout) findViewById(R.id.award_close_ll);
        award_close_iv = (ImageView) findViewById(R.id.award_close_iv);
        award_rv = (RecyclerView) findViewById(R.id.award_rv);
        award_nodata = (LinearLayout) findViewById(R.id.award_nodata);
        award_reaward = (ImageView) findViewById(R.id.award_reaward);
        loading_rl = (RelativeLayout) findViewById(R.id.loading_rl);
        loading = (ProgressBar) findViewById(R.id.loading);
        pb_loading_rl = (RelativeLayout) findViewById(R.id.pb_loading_rl);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        award_usedr_ll.setOnClickListener(this);
        award_usedr_tv.setOnClickListener(this);
        award_close_ll.setOnClickListener(this);
        award_close_iv.setOnClickListener(this);
        award_reaward.setOnClickListener(this);
    }

    private void initAdatper() {
        // The adapter starts with no data; requestAward fills it with setDatas on a non-empty
        // response.
        awardAdapter = new AwardAdapter(this, null);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        award_rv.setLayoutManager(layoutmanager);
        award_rv.setAdapter(awardAdapter);
    }

    /**
     * 请求礼包信息
     */
    private void requestAward() {
        // The spinner shows until a callback hides it, and every success or error branch hides it
        // again.
        loading_rl.setVisibility(View.VISIBLE);
        loading.setVisibility(View.VISIBLE);
        DefaultSubscriber<AwardResult> requestListener = new DefaultSubscriber<AwardResult>() {
            @Override
            public void onSuccess(AwardResult result) {
                if(result != null){
                    List<AwardResult.ResultBean> list = result.getResult();
                    // A null list and an empty list are treated alike: the RecyclerView is hidden
                    // and the empty view is shown.
                    if(list == null || list.size() <= 0){//显示空页面
                        award_rv.setVisibility(View.GONE);
                        award_nodata.setVisibility(View.VISIBLE);
                    }else{
                        //显示列表
                        awardAdapter.setDatas(list);//更新数据
                        award_rv.setVisibility(View.VISIBLE);
                        award_nodata.setVisibility(View.GONE);
                    }
                    loading_rl.setVisibility(View.GONE);
                    loading.setVisibility(View.GONE);
                }else {
                    // A null response body gets the same empty state as an empty list.
                    award_rv.setVisibility(View.GONE);
                    award_nodata.setVisibility(View.VISIBLE);
                    loading_rl.setVisibility(View.GONE);
                    loading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e, BaseResult baseResult) {
                e.printStackTrace();
                //显示请求错误
                award_rv.setVisibility(View.GONE);
                // On a network or parse error the empty view is shown too, with its get-more
                // button, rather than an error message.
                award_nodata.setVisibility(View.VISIBLE);
                loading_rl.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
            }
        };
        NetManager.requestData(BuildConfig.SERVERHOST,
                "/api/booking/user/reward/list",
                JSONBuilder.getInstance().buildBookingInfo(this, Constants.BOOKING_ID),
                requestListener, getCurrentAuthStr(),AwardResult.class);
    }
/**
     * 根据参数判断是否去展示活动信息
     */
    public void requestActive(final boolean isAuto) {
        DefaultSubscriber<ActiveResult> listener = new DefaultSubscriber<ActiveResult>() {
            @Override
            public void onSuccess(ActiveResult result) {
                if (result != null) {
                    ActiveResult.ResultBean resultBean = result.getResult();
                    if(resultBean != null ) {
                        // With isAuto true, the screen opens only when finishFlag is false; with
                        // isAuto false, it opens whenever the bean exists. Both cases require that
                        // back was not pressed. Example: isAuto false, finishFlag true and
                        // isBackPressed false still navigate.
                        if((isAuto ? !resultBean.isFinishFlag() : true) && !isBackPressed) {//根据参数决定是否要去展示活动
                            RouteUtils.gotoActiveActivity(MyAwardActivity.this, result);
                        }
                    }
                }
                // The overlay is hidden whether or not navigation happened, including when the
                // result is null.
                if(pb_loading_rl != null && pb_loading != null) {
                    pb_loading_rl.setVisibility(View.GONE);
                    pb_loading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e, BaseResult baseResult) {
                e.printStackTrace();
                // On error the overlay is hidden without navigating or showing a message.
                if(pb_loading_rl != null && pb_loading != null) {
                    pb_loading_rl.setVisibility(View.GONE);
                    pb_loading.setVisibility(View.GONE);
                }
            }
        };
        NetManager.requestData(BuildConfig.SERVERHOST, "/api/booking/activity/home",
                JSONBuilder.getInstance().buildBookingInfo(this, Constants.BOOKING_ID),
                listener, getCurrentAuthStr(), ActiveResult.class);
    }

    /**
     * Returns "" for a logged-out user. Otherwise it returns APPID, user id and token joined by
     * underscores, the same format that ActiveForLoginFragment sends.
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

}
