package com.bridetra.booking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bridetra.booking.config.Constants;
import com.bridetra.booking.server.BookingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** Starts the booking stand-in; builds the screens as Android would and ends them after each test. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public abstract class BookingTestBase {
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Started before any screen so the first requests get an answer.
        BookingServer.start();
        // Statics outlive a test in the same JVM, so they are set back to the build's values each
        // time.
        Constants.CHANNEL = BuildConfig.DKCHANNEL;
        MainActivity.hasGetPrize = false;
    }

    @After
    public void endActivities() {
        // Ends every screen opened through start so none of them carries over into the next test.
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** MainActivity once the splash has gone, the update dialog shows and the campaign has opened. */
    protected MainActivity startMain() {
        // Clears dialogs left by earlier screens so shownDialog only finds this one's.
        ShadowDialog.reset();
        MainActivity main = start(MainActivity.class, null);
        // The update dialog showing and the loading view hidden together mark the splash as over.
        idleUntil(() -> updateDialog() != null && main.findViewById(R.id.loading_rl).getVisibility() == View.GONE);
        // Drains the started Intents so a test's nextStarted only sees what the test itself
        // triggered.
        while (nextStarted() != null) {
            // the campaign, tested on its own
        }
        return main;
    }

    /** Runs the main looper, the clock going on, until the answers from other threads make it true. */
    protected static void idleUntil(BooleanSupplier done) {
        // At most 1500 steps, which is 150 s of looper clock and at least 15 s of real time, then
        // the test fails.
        for (int step = 0; !done.getAsBoolean(); step++) {
            if (step > 1500) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            LockSupport.parkNanos(10000000);    // 10 ms for each 100 ms of the clock, for the answers' threads
        }
    }

    /** Long enough for the stand-in to answer an open request: half a second. */
    protected static void idleForAnswers() {
        int[] steps = {0};
        // True on the 51st check, after 50 steps: 5 s of looper clock and about half a second of
        // real time.
        idleUntil(() -> steps[0]++ == 50);
    }

    protected static Dialog updateDialog() {
        return shownDialog(R.id.dodownload);
    }

    protected static Dialog shownDialog(int viewId) {
        // The first showing dialog whose layout holds the view, or null if there is none.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
