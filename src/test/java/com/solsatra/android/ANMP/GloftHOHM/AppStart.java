/*
 * Boots the app the way a device would and writes what came up to standard output, for a person to
 * read rather than for any assertion. The launcher class is looked up from the package manager
 * instead of being named, so the output follows whatever the manifest declares.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, the Android host: launches the manifest's launcher activity
 * from the launcher intent and prints its view tree and requested orientation. Not part of the
 * test run; the README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A device has an Android ID; Robolectric's host starts without one.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // getLaunchIntentForPackage resolves the manifest's MAIN/LAUNCHER activity; a manifest
        // without one would make launcher null here.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class name in the intent's component is loaded and narrowed to Activity so
        // buildActivity accepts it.
        Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the printed view sizes come
        // from a laid-out window.
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        System.out.println("Started " + launcherClass.getName());
        print(activity.getWindow().getDecorView(), "");
        System.out.println("Requested orientation: " + activity.getRequestedOrientation());
    }

    /**
     * Walks the tree depth first, adding two spaces of indent a level; "(hidden)" marks both
     * INVISIBLE and GONE views.
     */
    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight() + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
