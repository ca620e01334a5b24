/*
 * Runs MainActivity under Robolectric against the local BookingServer and checks several things:
 * the start (splash, home data, update dialog), how the update dialog's button and its logged
 * state event follow whether the game APK is on disk or installed, the network-error dialog, and
 * the download with its permission request, pause and resume, and restart from a partial file
 * after the network returns. noDownloadYet runs before each test so none starts with a downloaded
 * or partial APK. The download tests end in assertInstallAsked, which wants an install intent for
 * apk and apk's bytes equal to BookingServer.APK.
 */
package com.bridetra.booking;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bridetra.applib.utils.AppUtils;
import com.bridetra.applib.utils.SharedUtil;
import com.bridetra.booking.config.Constants;
import com.bridetra.booking.download.DownloadAsyncTask;
import com.bridetra.booking.server.BookingServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class StartAndDownloadTest extends BookingTestBase {
    private static final String GAME = "com.bridetra.skygate";
    private final File apk = new File(DownloadAsyncTask.DOWNLOADFOLDER, "skygate.apk");
    /**
     * The APK path with DownloadAsyncTask.FILEAPPED added; the network-back tests seed it with the
     * first 100000 APK bytes as an unfinished download.
     */
    private final File partial = new File(apk.getPath() + DownloadAsyncTask.FILEAPPED);

    @Before
    public void noDownloadYet() {
        // acceptRanges is a static on the server that one test turns off, so each test sets it
        // back on first.
        BookingServer.acceptRanges = true;
        apk.delete();
        // Both files are deleted so that no test sees a download left by another; mkdirs gives
        // Files.write in the tests a folder to write into.
        partial.delete();
        apk.getParentFile().mkdirs();
    }

    @Test
    public void startShowsSplashThenHomeAndUpdateDialog() {
        MainActivity main = start(MainActivity.class, null);
        Dialog splash = ShadowDialog.getLatestDialog();
        // The shanping view starts GONE; the wait below sees it become visible, and by then the
        // baidulogo_layer view is gone.
        assertEquals(View.GONE, splash.findViewById(R.id.shanping).getVisibility());
        idleUntil(() -> splash.findViewById(R.id.shanping).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, splash.findViewById(R.id.baidulogo_layer).getVisibility());

        // The test waits for both the update dialog and the closed splash before reading the
        // open-time text, which the home data from the server fills in.
        idleUntil(() -> updateDialog() != null && !splash.isShowing());
        assertEquals("12月20日 10:00 开服", text(main, R.id.game_oltime));
        // The first StatisticTools entry is the launch event; stateEvent below reads the second
        // one.
        assertEquals("order_launch", ShadowLog.getLogsForTag("StatisticTools").get(0).msg);
    }

    @Test
    public void leavingDuringTheSplashLeavesNothingToRun() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> !text(controller.get(), R.id.game_oltime).isEmpty());    // 首页数据已到，闪屏还在
        // The activity is paused through destroyed while the splash is still up; idleForAnswers
        // then runs the delayed work, and the test passes as long as nothing throws after the
        // activity is gone.
        controller.pause().stop().destroy();
        idleForAnswers();    // 过了闪屏和更新框的时间
    }

    @Test
    public void updateDialogFollowsTheGameState() throws Exception {
        // With neither file on disk, the second event asks for the download dialog.
        assertEquals("show_download_dialog", stateEvent());

        // A full APK on disk counts as downloaded: no state event is logged, the button shows the
        // install image, and a click starts an intent for apk's path.
        Files.write(apk.toPath(), BookingServer.APK);
        assertNull(stateEvent());
        assertEquals(R.drawable.bg_btn_install, buttonImage(R.id.dodownload));
        updateDialog().findViewById(R.id.dodownload).performClick();
        assertEquals(apk.getPath(), nextStarted().getData().getPath());

        // Once the game is installed, the state turns to show_start_game and a click launches the
        // game's launcher activity.
        installGame();
        assertEquals("show_start_game", stateEvent());
        updateDialog().findViewById(R.id.dodownload).performClick();
        assertEquals(new ComponentName(GAME, GAME + ".Main"), nextStarted().getComponent());

        Constants.CHANNEL = "5510300";    // 这个渠道下游戏就是本应用
        assertEquals("show_update_dialog", stateEvent());
        Constants.CHANNEL = "1";          // 没有下载信息
        assertNull(stateEvent());
    }

    /**
     * Clears the log and starts MainActivity again, then gives the second StatisticTools message,
     * or null when fewer than two were logged; the first is the launch event checked in the start
     * test.
     */
    private String stateEvent() {
        ShadowLog.reset();
        startMain();
        return ShadowLog.getLogsForTag("StatisticTools").size() < 2 ? null
                : ShadowLog.getLogsForTag("StatisticTools").get(1).msg;
    }

    /**
     * Registers the package and a launcher ResolveInfo for an ACTION_MAIN/CATEGORY_LAUNCHER intent
     * limited to GAME, so the shadow package manager both knows the game as installed and resolves
     * its launch to GAME.Main.
     */
    private static void installGame() {
        PackageInfo game = new PackageInfo();
        game.packageName = GAME;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = GAME;
        launcher.activityInfo.name = GAME + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(GAME), launcher);
    }

    /**
     * Reads, through Robolectric's drawable shadow, the resource id that the ImageView's drawable
     * was created from, so buttons can be compared with R.drawable ids.
     */
    private static int buttonImage(int id) {
        return shadowOf(((ImageView) updateDialog().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void networkErrorDialogClosesTheApp() {
        // BookingServer.start points https.proxyPort at its CONNECT tunnel; port 1 sends HTTPS
        // requests nowhere, so the api call fails and the error alert shows. The old value is put
        // back in finally so that later tests reach the server again.
        String port = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", "1");
        try {
            MainActivity main = start(MainActivity.class, null);
            idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
            idleUntil(main::isFinishing);
        } finally {
            System.setProperty("https.proxyPort", port);
        }
    }

    @Test
    public void downloadAsksPermissionsThenPausesResumesAndAsksToInstall() throws Exception {
        MainActivity main = startMain();
        Dialog dialog = updateDialog();
        dialog.findViewById(R.id.dodownload).performClick();
        // Idling the main looper lets the click's work run before the test looks for the
        // permission request.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        // The grants are handed straight to the fragment tagged permission_request, as two results
        // with request code 1, since no permission screen answers under Robolectric.
        main.getFragmentManager().findFragmentByTag("permission_request").onRequestPermissionsResult(1, null,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.progress_bar_layout).getVisibility());
        // The action button toggles: the first click pauses (resume icon), the second resumes
        // (pause icon).
        dialog.findViewById(R.id.btn_download_action).performClick();
        assertEquals(R.drawable.icon_btn_resumedl, buttonImage(R.id.btn_download_action));
        dialog.findViewById(R.id.btn_download_action).performClick();
        assertEquals(R.drawable.icon_btn_pausedl, buttonImage(R.id.btn_download_action));

        // Waits for the activity to finish, which the test takes as the end of the download.
        idleUntil(main::isFinishing);
        // BookingServer.APK is 300 * 1024 = 307200 bytes, shown as 300.00KB of 300.00KB.
        assertEquals("100%", text(dialog, R.id.progress_text));
        assertEquals("300.00KB/300.00KB", text(dialog, R.id.downloadsize));
        assertInstallAsked();
    }

    @Test
    public void networkBackRestartsARunningDownloadFromItsPartialFile() throws Exception {
        // With ranges on, the restart asks from byte 100000 and the server answers 206 with the
        // remaining 207200 bytes, which must join the 100000 already written to make the 307200
        // checked at the end.
        Files.write(partial.toPath(), Arrays.copyOf(BookingServer.APK, 100000));
        MainActivity main = startMain();
        SharedUtil.getInstance(main).saveBoolean("dltask_running", true);    // 断网前正在下载
        // The CONNECTIVITY_ACTION broadcast stands for the network coming back; with
        // dltask_running saved as true, the download is expected to restart.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil(main::isFinishing);
        assertInstallAsked();
    }

    @Test
    public void networkBackDownloadsTheWholeApkAgainWhenTheServerIgnoresItsRange() throws Exception {
        // Without ranges the server sends all 307200 bytes with 200, so the download must start
        // the file over; appending them to the 100000 bytes kept would give 407200 bytes and fail
        // the byte check.
        BookingServer.acceptRanges = false;    // 服务器不支持断点续传，整包回 200
        networkBackRestartsARunningDownloadFromItsPartialFile();
    }

    @Test
    public void downloadFileIsNamedAfterTheUrlsFile() {
        // The name is the URL path's last segment without .apk and the query; a path ending in /
        // gives the empty string.
        assertEquals("skygate", AppUtils.parseDownloadFileName("http://img.booking.example/apk/skygate.apk?from=booking"));
        assertEquals("", AppUtils.parseDownloadFileName("http://img.booking.example/"));
    }

    /**
     * The next started activity must be the installer intent: the APK MIME type, apk's path, and a
     * file equal byte for byte to what the server serves.
     */
    private void assertInstallAsked() throws Exception {
        Intent install = nextStarted();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        assertArrayEquals(BookingServer.APK, Files.readAllBytes(apk.toPath()));
    }
}
