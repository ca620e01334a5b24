/*
 * Full-screen image pager built in code with no layout file. It reads a ThumbViewInfo list and a
 * start index from its Intent, and for each page the adapter makes a SmoothImageView into which
 * Glide loads that URL as a bitmap, so every picture zooms in as it arrives. Pages are added and
 * removed by the adapter as the ViewPager asks for them.
 */
package com.bridetra.booking.preview;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.List;

public class GalleryActivity extends AppCompatActivity {
    public static final String EXTRA_IMAGES = "images";
    public static final String EXTRA_INDEX = "index";

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The images extra is required: getCount calls size() on this list.
        // RouteUtils.startGalleryActivity sets both extras.
        final List<ThumbViewInfo> images = (List<ThumbViewInfo>) getIntent().getSerializableExtra(EXTRA_IMAGES);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // A page is its own key, since instantiateItem returns the very view it added.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SmoothImageView image = new SmoothImageView(GalleryActivity.this);
                // asBitmap makes Glide deliver through setImageBitmap, which is where
                // SmoothImageView starts its zoom.
                Glide.with(GalleryActivity.this).load(images.get(position).getUrl()).asBitmap().into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set after the adapter so ViewPager can clamp the index into the page range; a missing
        // extra opens page 0.
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_INDEX, 0));
        setContentView(pager);
    }
}
