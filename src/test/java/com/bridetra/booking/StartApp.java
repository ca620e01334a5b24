/*
 * Steps through the start in order and, at each stage, prints the visible texts of a view tree and
 * renders that tree to a PNG under target. The NATIVE graphics mode makes root.draw paint real
 * pixels. Each stage waits with idleUntil on a condition before show is called, so each picture
 * shows the screen once that condition holds.
 */
package com.bridetra.booking;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The app's start, with Robolectric as its Android: MainActivity against the booking stand-in, printing what
 * the screen shows and writing target/start-*.png. Run: mvn test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends BookingTestBase {

    @Test
    public void start() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        Dialog splash = ShadowDialog.getLatestDialog();
        show("splash (logo layer)", splash.getWindow().getDecorView(), "start-splash-logo.png");
        // Waits until the splash image's drawable has been set, not only its visibility, so the
        // picture shows the image.
        idleUntil(() -> ((ImageView) splash.findViewById(R.id.shanping)).getDrawable() != null);
        show("splash after 2 s (splash image)", splash.getWindow().getDecorView(), "start-splash.png");
        // Both the update dialog and the dialog holding annouce_title must be up before the home
        // page is drawn.
        idleUntil(() -> updateDialog() != null && shownDialog(R.id.annouce_title) != null);
        show("home page", main.getWindow().getDecorView(), "start-activity.png");
        show("update dialog", updateDialog().getWindow().getDecorView(), "start-update-dialog.png");
        show("announcement dialog", shownDialog(R.id.annouce_title).getWindow().getDecorView(), "start-dialog.png");
        idleUntil(() -> main.findViewById(R.id.loading_rl).getVisibility() == View.GONE);
        // Once loading_rl is gone, prints the short class name of the next activity the app
        // started.
        System.out.println("then opens: " + nextStarted().getComponent().getShortClassName());
    }

    /**
     * Width and height come from the view's last layout, and a zero size makes Bitmap.createBitmap
     * throw. PNG is lossless, so the quality of 100 is ignored, and the target folder must already
     * exist for FileOutputStream.
     */
    private static void show(String what, View root, String png) throws Exception {
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println(what + ":" + texts + "  -> target/" + png);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the tree depth first, and a view that is not VISIBLE is skipped with its whole
     * subtree. Non-empty TextViews, buttons included, add their text in brackets: a layout with a
     * visible "A" and a gone "B" gives " [A]".
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
