/*
 * Robolectric tests of the prize entry, the award list and the campaign gift, run against the
 * server BookingTestBase starts. Sign-in goes through DKAcountHelper.login, either called directly
 * or reached by clicking a view while signed out, and later screens read the stored user id, for
 * example in the gift code.
 */
package com.bridetra.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bridetra.applib.DemoApplication;
import com.bridetra.booking.tools.DKAcountHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PrizeAndCampaignTest extends BookingTestBase {

    @Test
    public void prizeSignsInFirstThenOpensMyAwards() {
        MainActivity main = startMain();
        // The click goes to the red dot's parent, the clickable container around it.
        View prize = (View) main.findViewById(R.id.prize_red_iv).getParent();
        // Signed out, this first click only signs in, so no screen starts.
        prize.performClick();
        assertTrue(DKAcountHelper.isUserLogin(main));
        assertNull(nextStarted());
        // Now signed in, the same click opens MyAwardActivity.
        prize.performClick();
        assertEquals(MyAwardActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void myAwardsShowsEmptyViewInstructionsAndGetMore() {
        // Signs in without UI through a bare Activity built by Robolectric, so MyAwardActivity
        // loads for a user.
        DKAcountHelper.login(Robolectric.buildActivity(Activity.class).get());
        MyAwardActivity awards = start(MyAwardActivity.class, null);
        idleUntil(() -> awards.findViewById(R.id.loading_rl).getVisibility() == View.GONE);
        // A new user has no awards, so the empty view takes the list's place.
        assertEquals(View.VISIBLE, awards.findViewById(R.id.award_nodata).getVisibility());
        assertEquals(View.GONE, awards.findViewById(R.id.award_rv).getVisibility());

        awards.findViewById(R.id.award_usedr_tv).performClick();
        // The usage link opens the instructions page in H5NewsActivity.
        assertTrue(nextStarted().getStringExtra(H5NewsActivity.EXTRA_URL).endsWith("/instruction1.html"));

        awards.findViewById(R.id.award_reaward).performClick();
        awards.onBackPressed();    // 加载中按返回只隐藏加载框，不再打开活动页
        assertEquals(View.GONE, awards.findViewById(R.id.pb_loading_rl).getVisibility());
        // Half a second lets the pending answer arrive; no Intent means the hidden request opened
        // nothing.
        idleForAnswers();
        assertNull(nextStarted());
        assertFalse(awards.isFinishing());
        // Left alone this time, the spinner shows until the answer opens ActiveActivity.
        awards.findViewById(R.id.award_reaward).performClick();
        assertEquals(View.VISIBLE, awards.findViewById(R.id.pb_loading).getVisibility());
        idleUntil(() -> awards.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
        assertEquals(ActiveActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The close icon finishes the screen.
        awards.findViewById(R.id.award_close_iv).performClick();
        assertTrue(awards.isFinishing());
    }

    @Test
    public void campaignGiftIsClaimedOnceSignedInAndShowsEverywhere() {
        // Started while signed out, so the campaign's gift button first leads to sign-in.
        MainActivity main = start(MainActivity.class, null);
        idleUntil(() -> main.findViewById(R.id.loading_rl).getVisibility() == View.GONE);
        // Built from the queued Intent, which carries the ActiveResult that MainActivity fetched.
        ActiveActivity campaign = start(ActiveActivity.class, nextStarted());
        idleUntil(() -> campaign.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals(View.GONE, campaign.findViewById(R.id.fail).getVisibility());
        ImageView gift = (ImageView) campaign.findViewById(R.id.activeforlogin_award_iv);
        // getCreatedFromResId tells which drawable is shown: the claim image now, the finished
        // image after claiming.
        assertEquals(R.drawable.activeforlogin_get, shadowOf(gift.getDrawable()).getCreatedFromResId());

        // The first click only signs in; the second claims the gift.
        gift.performClick();
        assertTrue(DKAcountHelper.isUserLogin(DemoApplication.getAppInstance()));
        gift.performClick();
        // Claiming ends with the gift made unclickable, so that is the signal to wait for.
        idleUntil(() -> !gift.isClickable());
        assertEquals(R.drawable.activeforlogin_finished, shadowOf(gift.getDrawable()).getCreatedFromResId());
        Intent success = nextStarted();
        GetGiftSuccActivity succ = start(GetGiftSuccActivity.class, success);
        String code = text(succ, R.id.gift_code);
        // The code begins with SKY and then the signed-in user's id.
        assertTrue(code.startsWith("SKY" + DKAcountHelper.getLoginUserId(main)));
        assertTrue(text(succ, R.id.gift_desc).startsWith("恭喜获得预约礼包"));

        // Back home with a claimed gift, the red dot shows, and the award list repeats the same
        // code and name.
        MainActivity home = startMain();
        assertEquals(View.VISIBLE, home.findViewById(R.id.prize_red_iv).getVisibility());
        MyAwardActivity awards = start(MyAwardActivity.class, null);
        idleUntil(() -> awards.findViewById(R.id.award_rv).getVisibility() == View.VISIBLE);
        assertEquals(code, text(awards, R.id.award_code));
        assertEquals("预约礼包", text(awards, R.id.award_name));
    }
}
