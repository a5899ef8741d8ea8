/*
 * start reads the launcher's class name from the launch intent, so it follows whatever the
 * manifest declares. It runs that activity through a full setup and passes the window's root view
 * to draw. The latest dialog, if still open, gets the same treatment. draw needs views that have
 * been laid out and an existing target folder.
 */
package com.norrarel.pro.clonappmessenger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does, from the manifest's launch intent, and draws what it shows to
 * target/home.png and, when the startup dialog shows, target/dialog.png. Run by the README's start
 * command; the name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the declared launcher is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        draw(activity.getWindow().getDecorView(), "target/home.png");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is null when none was shown, and isShowing skips one that was already
        // dismissed.
        if (dialog != null && dialog.isShowing()) {
            draw(dialog.getWindow().getDecorView(), "target/dialog.png");
        }
    }

    private static void draw(View view, String file) throws Exception {
        // The bitmap takes the view's laid-out size; createBitmap throws on a width or height of
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this draw real pixels into the bitmap.
        view.draw(new Canvas(bitmap));
        // FileOutputStream throws FileNotFoundException when the target folder does not exist.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drew " + file);
    }
}
