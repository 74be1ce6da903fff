/*
 * Finds every activity the package answers the launcher intent with and starts each under
 * Robolectric with native graphics, waiting for its network answer. For each window, and for any
 * dialog that screen newly opened, it prints the visible texts and saves a PNG. The script server
 * serves the sheets in stubs/server on loopback and is stopped at the end, while the system
 * properties stay set.
 */
package com.taltenia.credit.fifa18;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import scriptserver.ScriptServer;

/**
 * The start example, kept out of the plain test run: Robolectric is the Android host. It does the
 * host's part (a device's java.vm.name, the script server stand-in on loopback), starts each
 * launcher activity, prints the texts its window and any dialog show and writes a PNG of each
 * under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        // Set before any activity starts, so that the app's network callbacks land on the main
        // looper.
        System.setProperty("java.vm.name", "Dalvik");
        // A relative path, so the test must run from the project root.
        HttpServer server = ScriptServer.start(new File("stubs/server"));
        System.setProperty("script.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");

        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            String name = info.activityInfo.name;
            // Kept so that a dialog left over from an earlier screen is not saved again as this
            // screen's.
            Dialog before = ShadowDialog.getLatestDialog();
            // setup() runs create, start and resume and makes the window visible, so it can be
            // drawn.
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
                    new Intent(launcher).setClassName(app, name)).setup().get();
            // Until the network answer is in (the progress view goes), 5 s at most.
            View progress = activity.findViewById(R.id.progress);
            // A screen without R.id.progress skips the wait; one whose progress view never goes
            // waits the full 50 × 100 ms.
            for (int i = 0; i < 50 && progress != null && progress.getVisibility() != View.GONE; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // One more simulated second of main-looper time, for delayed posts such as the ads'
            // failure callbacks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The simple class name, e.g. "CheatsActivity", names both the printout and the PNG.
            String screen = name.substring(name.lastIndexOf('.') + 1);
            show(activity.getWindow().getDecorView(), screen);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != before && dialog.isShowing()) {
                show(dialog.getWindow().getDecorView(), screen + "-dialog");
            }
        }
        server.stop(0);
    }

    private static void show(View root, String screen) throws Exception {
        System.out.println("== " + screen);
        printTexts(root);
        // Sized to the laid-out root; a root of zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must already exist, as FileOutputStream makes no folders.
        File png = new File("target", screen + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(" + png + ")");
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons are TextViews too, so their labels are printed as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
