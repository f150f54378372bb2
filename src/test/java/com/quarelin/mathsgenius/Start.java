/*
 * Builds the launcher activity from its launch intent through create, start and resume, then idles
 * the main looper so that posted ad callbacks land. It then walks the window's view tree depth
 * first, printing each visible Toolbar's title and TextView's text in child order.
 */
package com.quarelin.mathsgenius;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start, not part of the plain test run: starts the activity that the package's
 * launch intent names, as Android does, and prints the texts that its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // A launcher entry that is not an Activity makes asSubclass throw ClassCastException.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started " + launcher.getSimpleName() + ":");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not VISIBLE hides its whole subtree, so GONE and INVISIBLE branches print
        // nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Toolbar) {
            System.out.println("  toolbar, title \"" + ((Toolbar) view).getTitle() + "\"");
        }
        // The banner's AdView is a TextView, so its text prints here.
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // A Toolbar is also a ViewGroup, so after its title line its children are walked too.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
