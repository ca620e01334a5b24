/*
 * ImageView that plays a 300 ms scale from 60% to full size on both axes each time a bitmap is
 * set, and lets callers ask whether that zoom is still running.
 */
package com.bridetra.booking.preview;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 设置图片时放大显示
 */
public class SmoothImageView extends ImageView {
    private ObjectAnimator animator;

    public SmoothImageView(Context context) {
        super(context);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Each call replaces the field with a new animator, so isAnimatorRunning reports only the
        // latest one; an earlier animator is not cancelled.
        animator = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat(View.SCALE_X, 0.6f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.6f, 1f)).setDuration(300);
        animator.start();
    }

    public boolean isAnimatorRunning() {
        // False until the first bitmap is set, while animator is still null.
        return animator != null && animator.isRunning();
    }
}
