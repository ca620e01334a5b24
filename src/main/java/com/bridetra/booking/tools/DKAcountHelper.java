/*
 * Keeps the signed-in user's id and token in SharedUtil storage: login asks AccountService.signIn
 * for the pair and saves it, the getters read it back, and being logged in means only that the
 * stored token is non-empty.
 */
package com.bridetra.booking.tools;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bridetra.account.AccountService;
import com.bridetra.applib.utils.SharedUtil;

public class DKAcountHelper {
    private static final String KEY_UID = "login_uid";
    private static final String KEY_TOKEN = "login_token";

    public static boolean isUserLogin(Context context) {
        return !TextUtils.isEmpty(getLoginUserToken(context));
    }

    public static String getLoginUserId(Context context) {
        return SharedUtil.getInstance(context).getString(KEY_UID);
    }

    public static String getLoginUserToken(Context context) {
        return SharedUtil.getInstance(context).getString(KEY_TOKEN);
    }

    public static void login(Activity activity) {
        // The array must hold at least two elements, id at index 0 and token at index 1, or the
        // reads below throw.
        String[] account = AccountService.signIn();
        SharedUtil sharedUtil = SharedUtil.getInstance(activity);
        sharedUtil.saveString(KEY_UID, account[0]);
        // isUserLogin looks only at this token, so a saved id with an empty token still counts as
        // signed out.
        sharedUtil.saveString(KEY_TOKEN, account[1]);
    }
}
