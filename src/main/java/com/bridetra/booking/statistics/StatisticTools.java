/*
 * Single shared logger of usage events: every public method passes one fixed snake_case name to
 * onEvent, which writes it at info level under the tag StatisticTools.
 */
package com.bridetra.booking.statistics;

import android.content.Context;
import android.util.Log;

/**
 * 统计事件；统计服务不在本项目内，事件写进日志
 */
public class StatisticTools {
    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
    private static final StatisticTools instance = new StatisticTools();

    /**
     * The Context is not used, so the same instance comes back for any argument, null included.
     */
    public static StatisticTools getInstance(Context context) {
        return instance;
    }

    public void statistic_order_launch() {
        onEvent("order_launch");
    }

    public void statistic_showDownloadDialog() {
        onEvent("show_download_dialog");
    }

    public void statistic_ClickDownloadGame() {
        onEvent("click_download_game");
    }

    public void statistic_download_success() {
        onEvent("download_success");
    }

    public void statistic_show_StartGame() {
        onEvent("show_start_game");
    }

    public void statistic_click_StartGame() {
        onEvent("click_start_game");
    }

    public void statistic_showUpdateDialog() {
        onEvent("show_update_dialog");
    }

    public void statistic_Home_click_playVideo() {
        onEvent("home_click_play_video");
    }

    public void statistic_Home_click_Gallery() {
        onEvent("home_click_gallery");
    }

    public void statistic_Home_click_JoinQQgroup() {
        onEvent("home_click_join_qq_group");
    }

    public void statistic_Home_click_GamePkg() {
        onEvent("home_click_game_pkg");
    }

    public void statistic_reaward_click() {
        onEvent("reward_click");
    }

    public void statistic_ative_gift_click() {
        onEvent("active_gift_click");
    }

    public void statistic_ative_gift_succ() {
        onEvent("active_gift_succ");
    }

    /**
     * Every public method goes through here, so sending events somewhere else means changing only
     * this method.
     */
    private void onEvent(String event) {
        Log.i("StatisticTools", event);
    }
}
