/*
 * Robolectric tests of the home screen, run against the server BookingTestBase starts. startMain
 * waits until the splash is gone and the update dialog shows, and drains the campaign Intent, so a
 * test sees loaded home data and an empty Intent queue. Tests then click views and read the
 * Intents queued for other screens in order with nextStarted, starting those screens with start
 * when their content matters; an Intent left unread would be what the next nextStarted returns.
 */
package com.bridetra.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.booking.home.HomePresenter;
import com.bridetra.booking.netresult.HomeDataResult;
import com.bridetra.booking.preview.GalleryActivity;
import com.bridetra.booking.preview.ThumbViewInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class HomePageTest extends BookingTestBase {

    @Test
    public void homePageShowsTheServersNewsInTabs() {
        MainActivity main = startMain();
        // Hidden because the loaded data has an activity; the gift-bag test shows the opposite
        // case.
        assertEquals(View.GONE, main.findViewById(R.id.noActivityCover).getVisibility());
        // getChildAt(0) because the tabs view keeps its tab views inside a single container.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(4, tabs.getChildCount());
        assertEquals("攻略", ((TextView) tabs.getChildAt(1)).getText().toString());

        // Selecting a tab moves the pager; its fragment may not exist yet, which newsList waits
        // for.
        tabs.getChildAt(1).performClick();
        assertTrue(tabs.getChildAt(1).isSelected());
        ListView guides = newsList(main, 1);
        assertEquals(1, guides.getCount());
        // performItemClick with a null view still fires the list's item listener, which queues an
        // H5NewsActivity Intent.
        guides.performItemClick(null, 0, 0);
        // The queued Intent is started by hand; the WebView is the content root's first child, and
        // Robolectric records the last URL it loaded.
        WebView article = (WebView) ((ViewGroup) start(H5NewsActivity.class, nextStarted())
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://img.booking.example/news/3.html", shadowOf(article).getLastLoadedUrl());
    }

    private static ListView newsList(MainActivity main, int page) {
        // android:switcher:<pager id>:<position> is the tag FragmentPagerAdapter gives its pages,
        // so this finds the fragment for one page.
        String tag = "android:switcher:" + R.id.viewPager + ":" + page;
        // Fragments are attached on later looper steps, so the looper runs until the tag resolves.
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (ListView) main.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.news_list);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void galleryOpensAtTheFirstPictureOrToastsWhenThereAreNone() {
        String port = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", "1");    // 首页数据没有加载
        // This first MainActivity is clicked before any home data is there, so there are no
        // pictures to show.
        start(MainActivity.class, null).findViewById(R.id.game_images).performClick();
        System.setProperty("https.proxyPort", port);
        // Waits instead of asserting at once, in case the toast is shown from a later looper step.
        idleUntil(() -> "图片数据为空".equals(ShadowToast.getTextOfLatestToast()));

        // startMain builds a second MainActivity with full data; its click queues the gallery
        // Intent.
        startMain().findViewById(R.id.game_images).performClick();
        Intent gallery = nextStarted();
        // getSerializableExtra returns Serializable, hence the unchecked cast to the list type.
        List<ThumbViewInfo> images = (List<ThumbViewInfo>) gallery.getSerializableExtra(GalleryActivity.EXTRA_IMAGES);
        assertEquals("http://img.booking.example/img/photo1.png", images.get(0).getUrl());
        // Started from the captured Intent so GalleryActivity reads the same extras; the ViewPager
        // is the content root's child because GalleryActivity sets it as its content view.
        ViewPager pager = (ViewPager) ((ViewGroup) start(GalleryActivity.class, gallery)
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void announcementShowsAndBothQQButtonsAskToJoinTheGroup() {
        MainActivity main = startMain();
        // The announcement dialog is found by a view its layout contains, not by its type.
        Dialog announcement = shownDialog(R.id.annouce_title);
        assertEquals("预约公告", text(announcement, R.id.annouce_title));
        // The dialog's QQ button closes it and also queues a join Intent, so two Intents are read
        // below: the dialog's, then the home button's.
        announcement.findViewById(R.id.btn_annc_joinqq).performClick();
        assertFalse(announcement.isShowing());
        main.findViewById(R.id.btn_joinqq).performClick();
        for (int i = 0; i < 2; i++) {
            Intent join = nextStarted();
            assertEquals(Intent.ACTION_VIEW, join.getAction());
            assertTrue(join.getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
            // Both Intents end with the same key, which RouteUtils.joinQQGroup appends last.
            assertTrue(join.getDataString().endsWith("skygate98"));
        }
    }

    @Test
    public void giftBagOpensTheActivityPageOrIsGreyedWithoutOne() {
        MainActivity main = startMain();
        main.findViewById(R.id.game_packages).performClick();
        assertEquals("http://img.booking.example/activity/index.html",
                nextStarted().getStringExtra(H5NewsActivity.EXTRA_URL));

        // Read by reflection from the homePresenter field, so renaming that field breaks this
        // test.
        HomePresenter presenter = ReflectionHelpers.getField(main, "homePresenter");
        // A new ResultBean has every field null, so from here the presenter holds no activity URL.
        presenter.setmDatas(new HomeDataResult.ResultBean());
        presenter.showActivityNoReady();
        assertEquals(View.VISIBLE, main.findViewById(R.id.noActivityCover).getVisibility());
        main.findViewById(R.id.game_packages).performClick();
        // The greyed button still takes the click and answers with a toast instead of an Intent.
        idleUntil(() -> "活动地址为空".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void videoAsksFirstWhenNotOnWifiThenPlays() {
        MainActivity main = startMain();
        View video = main.findViewById(R.id.videoparent);
        // Robolectric's default active network is mobile, not Wi-Fi, so the video does not start
        // after loading.
        assertEquals(View.GONE, video.getVisibility());
        main.findViewById(R.id.playvideobtn).performClick();
        // Play first shows DKAlertDialog; only its confirm button starts the video.
        shownDialog(R.id.alert_confirm).findViewById(R.id.alert_confirm).performClick();
        assertEquals(View.VISIBLE, video.getVisibility());

        // Hidden again by hand so the next check proves that the list click showed it.
        video.setVisibility(View.GONE);
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(3).performClick();
        // The fourth tab's list item 1 plays its video straight away, with no dialog this time.
        newsList(main, 3).performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, video.getVisibility());
    }

    @Test
    public void defaultVideoPlaysAfterTheSplashOnWifi() {
        // The network is switched to Wi-Fi before MainActivity starts, so the default video plays
        // with no prompt once the splash is gone.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(View.VISIBLE, startMain().findViewById(R.id.videoparent).getVisibility());
    }

    @Test
    public void campaignOpensByItselfUnlessBackHidTheLoading() {
        // Left alone to load, the screen opens the campaign once the loading cover is hidden.
        MainActivity main = start(MainActivity.class, null);
        idleUntil(() -> main.findViewById(R.id.loading_rl).getVisibility() == View.GONE);
        assertEquals(ActiveActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Reset so that the dialogs of the first activity are not found for the second.
        ShadowDialog.reset();
        MainActivity second = start(MainActivity.class, null);
        // Back while loading hides the cover and keeps the activity open instead of finishing it.
        second.onBackPressed();
        assertEquals(View.GONE, second.findViewById(R.id.loading_rl).getVisibility());
        assertFalse(second.isFinishing());
        // The home answers still arrive, shown by the announcement, yet within another half second
        // no campaign Intent follows.
        idleUntil(() -> shownDialog(R.id.annouce_title) != null);
        idleForAnswers();
        assertNull(nextStarted());
        // With the cover already gone, a second back finishes the activity as usual.
        second.onBackPressed();
        assertTrue(second.isFinishing());
    }
}
