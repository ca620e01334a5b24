/*
 * Decodes drawable resources into downsampled RGB_565 bitmaps. A bounds-only decode reads the
 * image size, calculateInSampleSize turns that size and a target size into a power-of-two sample
 * factor, and a second decode applies the factor. decodeBitMapWithScale chains decodeImageSize
 * into decodeSampledBitmapFromResource to shrink an image by a fixed divisor.
 */
package com.bridetra.applib.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 尺寸工具类，用于加载bitmap
 */

public class BitmapTools {

    /**
     * Doubles the factor while half the image divided by it still meets both requested sides, so
     * the decoded bitmap stays at or above reqWidth x reqHeight. Example: 2000x1500 with a request
     * of 400x300 gives halves 1000x750; the loop passes at 1 and 2, fails at 4 (250 < 400), and
     * returns 4, which decodes to 500x375.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // 原始图片的宽高
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // 计算最大的inSampleSize 该值为2的倍数
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }


    public static Bitmap decodeSampledBitmapFromResource(Resources res,
                                                         int resId, int reqWidth, int reqHeight) {

        // 第一次解析将inJustDecodeBounds设置为true,来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only decode fills outWidth and outHeight without allocating pixels; it has to
        // be switched off again before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        // 调用上面定义的方法计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);

        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        // 使用RGB_565减少内存占用
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * 获取图片的尺寸,返回的是BitmapFactory.Options
     */
    public static BitmapFactory.Options decodeImageSize(Resources res,
                                                        int resId) {

        // 第一次解析将inJustDecodeBounds设置为true,来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        return options;
    }

    /**
     * 根据比例来画图片
     */
    public static Bitmap decodeBitMapWithScale(Resources res, int resId, int scale) {
        BitmapFactory.Options options = decodeImageSize(res, resId);
        // scale must be nonzero, because integer division by zero throws ArithmeticException.
        // Example: 1000x800 with scale 4 requests 250x200, and the sampler returns 4.
        return decodeSampledBitmapFromResource(res, resId, options.outWidth / scale
                , options.outHeight / scale);
    }

}
