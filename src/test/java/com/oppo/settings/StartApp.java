/*
 * Drives the app from its launch to a text dump of each screen. start() builds an activity through
 * every setup step and hands it to print, which idles the main looper and walks the content view
 * depth first, one line per view. The tap loop clicks each named view, then follows into the
 * activity that the click started or prints the current one again, so later taps act on whatever
 * screen is now in front.
 */
package com.oppo.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app here, with Robolectric as its host: resolves the launcher activity as a launcher does, starts it,
 * taps the views named in -Dtap (ids, comma-separated; on the screen that a tap opens, if it opens one) and prints
 * each screen shown. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Background AsyncTask work runs on the calling thread, so a screen's loading has finished
        // before it is printed.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first matching activity is taken; with none, get(0) throws.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Activity activity = start(main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
        // With no property the default "" splits to one empty entry, which the loop skips, so no
        // taps happen.
        for (String tap : System.getProperty("tap", "").split(",")) {
            if (tap.isEmpty()) {
                continue;
            }
            System.out.println("tap " + tap);
            activity.findViewById(activity.getResources().getIdentifier(tap, "id", activity.getPackageName())).performClick();
            // Takes the next start recorded for this activity; null means the tap stayed on this
            // screen, which is printed again.
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null ? print(activity) : start(next);
        }
    }

    private static Activity start(Intent intent) throws Exception {
        // The class comes from the intent's explicit component, so an intent without one fails
        // here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return print(Robolectric.buildActivity(type, intent).setup().get());
    }

    private static Activity print(Activity activity) {
        // Idling first runs work posted by setup or by the tap, so the printed tree reflects it.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getTitle() + " (" + activity.getClass().getSimpleName() + ")");
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
        return activity;
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Views without an id hold View.NO_ID, -1, so only set ids are named.
        if (view.getId() > 0) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof Checkable) {
            line.append(((Checkable) view).isChecked() ? " [on]" : " [off]");
        }
        Bitmap shown = view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap() : null;
        if (shown != null) {
            // The centre pixel's alpha is masked off, so 0xff123456 prints as "shows #123456".
            line.append(String.format(" shows #%06x", shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) & 0xffffff));
        }
        line.append(view.isEnabled() ? "" : " (disabled)").append(view.getVisibility() == View.VISIBLE ? "" : " (hidden)");
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level adds two spaces of indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
