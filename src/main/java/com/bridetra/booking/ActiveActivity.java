/*
 * Shows an activity page. It reads a serialized ActiveResult from the intent, copies its image URL
 * and finish flag into static fields, then adds ActiveForLoginFragment as the whole content.
 */
package com.bridetra.booking;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bridetra.booking.netresult.ActiveResult;

/**
 * 活动页，内容是 ActiveForLoginFragment
 */
public class ActiveActivity extends AppCompatActivity {
    public static final String EXTRA_ACTIVE = "active";
    public static String imageUrl;
    /**
     * Static so the fragment can read them; each launch overwrites them.
     */
    public static boolean activeForLoginFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry this extra with a non-null result.
        ActiveResult.ResultBean active = ((ActiveResult) getIntent().getSerializableExtra(EXTRA_ACTIVE)).getResult();
        imageUrl = active.getImageUrl();
        activeForLoginFinish = active.isFinishFlag();
        // Only on first creation; after recreation, the fragment manager restores the existing
        // fragment instead of adding a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ActiveForLoginFragment()).commit();
        }
    }
}
