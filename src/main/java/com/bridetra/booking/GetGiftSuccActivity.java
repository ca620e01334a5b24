/*
 * Gift-claim result screen. It shows the description and code passed as extras and closes from its
 * close button.
 */
package com.bridetra.booking;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * 领取礼包成功：显示说明和礼包码，首页的奖励按钮亮起红点
 */
public class GetGiftSuccActivity extends AppCompatActivity {
    public static final String EXTRA_DESC = "desc";
    public static final String EXTRA_CODE = "code";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_succ);
        ((TextView) findViewById(R.id.gift_desc)).setText(getIntent().getStringExtra(EXTRA_DESC));
        ((TextView) findViewById(R.id.gift_code)).setText(getIntent().getStringExtra(EXTRA_CODE));
        findViewById(R.id.gift_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The static flag is set on every creation, including recreation, as soon as the screen
        // opens.
        MainActivity.hasGetPrize = true;
    }
}
