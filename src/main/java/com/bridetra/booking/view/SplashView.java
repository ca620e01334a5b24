/*
 * Calls a splash screen implements: its logo and splash stages, the QQ key, and update or
 * no-network dialogs.
 */
package com.bridetra.booking.view;

public interface SplashView {
    void initSplashView();

    void showBaiduLogo();

    void showGameSplash();

    void showSplashView();

    void showLogoView();

    void disMissSplashView();

    void setQQKey(String key);

    void showGameUpdate(long loadApiTime, int status);

    void showGameUpdateDialog(int type);

    void showNoNetDialog();
}
