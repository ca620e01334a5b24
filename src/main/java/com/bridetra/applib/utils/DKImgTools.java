/*
 * Loads an image URL into an ImageView with Glide, tying the request to the lifecycle of the given
 * context.
 */
package com.bridetra.applib.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class DKImgTools {

    public static void loadImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }
}
