/*
 * Static helpers that build an explicit Intent for each screen, attach the extras that screen
 * reads under its own EXTRA_ constants, and start it from the given Context or Activity.
 * joinQQGroup instead fires an implicit VIEW Intent at a QQ URI and shows a toast when no
 * installed app can handle it.
 */
package com.bridetra.booking.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.bridetra.booking.ActiveActivity;
import com.bridetra.booking.GetGiftSuccActivity;
import com.bridetra.booking.H5NewsActivity;
import com.bridetra.booking.MyAwardActivity;
import com.bridetra.booking.netresult.ActiveResult;
import com.bridetra.booking.preview.GalleryActivity;
import com.bridetra.booking.preview.ThumbViewInfo;

import java.util.ArrayList;

public class RouteUtils {

    public static void gotoActiveActivity(Context context, ActiveResult result) {
        // The whole result goes into the extra by serialization, so it and its nested bean must
        // stay Serializable.
        context.startActivity(new Intent(context, ActiveActivity.class).putExtra(ActiveActivity.EXTRA_ACTIVE, result));
    }

    public static void gotoMyAwardActivity(Context context) {
        context.startActivity(new Intent(context, MyAwardActivity.class));
    }

    public static void gotoGetGiftSuccActivity(Activity activity, String desc, String code) {
        activity.startActivity(new Intent(activity, GetGiftSuccActivity.class)
                .putExtra(GetGiftSuccActivity.EXTRA_DESC, desc).putExtra(GetGiftSuccActivity.EXTRA_CODE, code));
    }

    /**
     * Takes ArrayList rather than List because putExtra needs a Serializable type; index picks the
     * gallery's opening page.
     */
    public static void startGalleryActivity(Activity activity, ArrayList<ThumbViewInfo> images, int index) {
        activity.startActivity(new Intent(activity, GalleryActivity.class)
                .putExtra(GalleryActivity.EXTRA_IMAGES, images).putExtra(GalleryActivity.EXTRA_INDEX, index));
    }

    public static void goToH5NewsView(Context context, String url, int type) {
        context.startActivity(new Intent(context, H5NewsActivity.class).putExtra(H5NewsActivity.EXTRA_URL, url));
    }

    public static void joinQQGroup(Context context, String key) {
        // The key is appended as is after the encoded prefix, so it ends the URI; HomePageTest
        // checks for exactly that suffix.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url="
                + "http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未安装手机QQ或版本不支持", Toast.LENGTH_SHORT).show();
        }
    }
}
