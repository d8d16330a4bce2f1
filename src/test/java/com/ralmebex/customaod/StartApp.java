/*
 * Launches the app the way a launcher would, prints the visible text of its view tree and of any
 * dialog on top, then renders both into a PNG. The single test resolves the package's launch
 * intent, builds and sets up the launcher activity with it, and idles the main looper so that
 * posted work settles before the tree is read. The recursive print helper walks visible views
 * depth first. The screenshot step draws the dialog centred over a dimmed copy of the activity.
 */
package com.ralmebex.customaod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): runs the app in Robolectric from the manifest's launcher intent,
 * prints what the screen shows and writes a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = ApplicationProvider.getApplicationContext().getPackageManager()
                .getLaunchIntentForPackage("com.ralmebex.customaod");
        // setup() runs the activity through create, start and resume. The cast to LauncherActivity
        // assumes the launch intent targets that class.
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView().getRootView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(root, "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog only counts if it is still showing. A dismissed dialog left behind as the
        // latest one is ignored.
        View front = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (front != null) {
            System.out.println("Dialog in front:");
            print(front, "  ");
        }
        // Drawing needs a laid-out root. With zero width or height no bitmap can be created, so no
        // file is written and no path is printed.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            if (front != null && front.getWidth() > 0) {
                // Darkens the activity with translucent black, then shifts the canvas so the
                // dialog is centred. For example, a root 1080 wide and a dialog 800 wide shift it
                // right by 140.
                canvas.drawColor(0x99000000);
                canvas.translate((root.getWidth() - front.getWidth()) / 2f, (root.getHeight() - front.getHeight()) / 2f);
                front.draw(canvas);
            }
            // The start.screenshot system property overrides the output path. The relative default
            // resolves against the working directory.
            File out = new File(System.getProperty("start.screenshot", "target/start.png"));
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Screenshot: " + out.getAbsolutePath());
        }
    }

    private static void print(View view, String indent) {
        // A view that is hidden or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Every level is printed with the same indent, so the output is a flat list of texts
            // rather than a nested tree.
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
        }
    }
}
