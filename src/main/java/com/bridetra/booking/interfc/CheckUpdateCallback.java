package com.bridetra.booking.interfc;

/**
 * HomeModel passes only 0 or 1.
 */
public interface CheckUpdateCallback {
    /**
     * state 为 1 表示有游戏的下载信息
     */
    void onResult(int state);
}
