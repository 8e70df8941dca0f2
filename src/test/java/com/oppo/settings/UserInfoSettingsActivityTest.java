/*
 * Robolectric tests of the user info screen: the round head taken from the provider's row in use,
 * the lock screen switch and info checkbox kept in the settings shared preferences, the info text
 * saved on focus loss and on close, and the jumps to the portrait screen. Persistence is checked
 * by opening a second activity that must read back what the first stored. useOnly, assertRoundHead
 * and the two colours are shared with the portrait screen tests.
 */
package com.oppo.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.oppo.settings.commonutil.Util;
import com.oppo.settings.provider.UserProtraitProvider;
import com.oppo.settings.shared_prefs.SettingsSharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UserInfoSettingsActivityTest {
    /**
     * Centre colours expected in the round head: GREEN_3 while row 1 is in use, BLUE_5 while no
     * row is.
     */
    static final int GREEN_3 = 0xff2e7d32, BLUE_5 = 0xff1565c0;

    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts the launcher activity as the launcher would. */
    private ActivityController<UserInfoSettingsActivity> open() {
        // setup() runs create, start and resume and makes the window visible, as a real launch
        // would.
        return Robolectric.buildActivity(UserInfoSettingsActivity.class,
                context.getPackageManager().getLaunchIntentForPackage("com.oppo.settings")).setup();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(SettingsSharedPrefs.SETTINGS_SHARED_PREFS, Context.MODE_PRIVATE);
    }

    /** Makes the row with this id the only one in use; id 0 leaves none in use. */
    static void useOnly(Context context, long id) {
        ContentValues values = new ContentValues();
        values.put("inusing", "false");
        // Order matters: this update clears every row through the table URI and the next marks one
        // through its row URI; swapped, the clear would undo the mark. The reused values get
        // "inusing" replaced by the second put.
        context.getContentResolver().update(UserProtraitProvider.CONTENT_URI, values, null, null);
        values.put("inusing", "true");
        // Id 0 matches no row, since the seeded ids start at 1, so every row stays cleared.
        context.getContentResolver().update(Util.getContentUri(id), values, null, null);
    }

    /** Asserts that the head shows a round picture of the given colour. */
    static void assertRoundHead(ImageView head, int color) {
        Bitmap shown = ((BitmapDrawable) head.getDrawable()).getBitmap();
        // 384 is the expected head size; (192,192) is its centre, while (5,5) lies outside the
        // circle toRoundBitmap keeps, since 2 × ((5.5 - 192) / 192)² ≈ 1.89 > 1.
        assertEquals(384, shown.getWidth());
        assertEquals(color, shown.getPixel(192, 192));
        assertEquals(Color.TRANSPARENT, shown.getPixel(5, 5));
    }

    @Test
    public void opensShowingThePortraitInUseRound() {
        useOnly(context, 1);
        assertRoundHead(open().get().findViewById(R.id.head_portrait_imageview), GREEN_3);
    }

    @Test
    public void withNoPortraitInUseShowsDefaultHead() {
        useOnly(context, 0);
        assertRoundHead(open().get().findViewById(R.id.head_portrait_imageview), BLUE_5);
    }

    @Test
    public void lockScreenSwitchIsSavedAndShownAgain() {
        SwitchView toggle = open().get().findViewById(R.id.toggle_display_on_screens);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        // The default false means only a stored true passes.
        assertTrue(prefs().getBoolean("toggle_view_display_on_screens", false));
        assertTrue(((SwitchView) open().get().findViewById(R.id.toggle_display_on_screens)).isChecked());
    }

    @Test
    public void infoCheckboxEnablesAndColoursTheField() {
        UserInfoSettingsActivity activity = open().get();
        CheckBox check = activity.findViewById(R.id.showing_on_screen_checkbox);
        EditText edit = activity.findViewById(R.id.user_info_edittext);
        assertFalse(edit.isEnabled());
        assertEquals(Color.GRAY, edit.getCurrentTextColor());

        check.performClick();
        assertTrue(prefs().getBoolean("toggle_info_display_on_screens", false));
        assertTrue(edit.isEnabled());
        assertEquals(activity.getResources().getColor(R.color.edit_text_color), edit.getCurrentTextColor());
        assertTrue(((CheckBox) open().get().findViewById(R.id.showing_on_screen_checkbox)).isChecked());

        check.performClick();
        // Here the default is true, so the check fails unless false was actually written rather
        // than the key being absent.
        assertFalse(prefs().getBoolean("toggle_info_display_on_screens", true));
        assertFalse(edit.isEnabled());
        assertEquals(Color.GRAY, edit.getCurrentTextColor());
    }

    @Test
    public void infoTextIsSavedOnFocusLossAndOnCloseAndShownAgain() {
        // The field is enabled only while this preference is true, so it is set with a synchronous
        // commit before the activity reads it.
        prefs().edit().putBoolean("toggle_info_display_on_screens", true).commit();
        ActivityController<UserInfoSettingsActivity> controller = open();
        EditText edit = controller.get().findViewById(R.id.user_info_edittext);
        edit.requestFocus();
        edit.setText("Call me");
        edit.clearFocus();
        assertEquals("Call me", prefs().getString("content_info_display_on_screens", null));

        edit.setText("Back soon");
        // This text never lost focus, so it reaches preferences only through the closing
        // lifecycle.
        controller.pause().stop().destroy();
        assertEquals("Back soon", prefs().getString("content_info_display_on_screens", null));
        EditText again = open().get().findViewById(R.id.user_info_edittext);
        assertEquals("Back soon", again.getText().toString());
    }

    @Test
    public void headAndTextOpenThePortraitScreenAndResumeShowsTheNewHead() {
        ActivityController<UserInfoSettingsActivity> controller = open();
        UserInfoSettingsActivity activity = controller.get();
        ImageView head = activity.findViewById(R.id.head_portrait_imageview);
        head.performClick();
        assertEquals(UserPortraitSettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.change_portrait).performClick();
        assertEquals(UserPortraitSettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        controller.pause().stop();
        useOnly(context, 1);
        // The same ImageView is checked after resume, so the screen must reload the head on
        // resume, not only at creation.
        controller.restart().start().resume();
        assertRoundHead(head, GREEN_3);
    }

    @Test
    public void opensWhenTheAppTargetsNougatOrLater() {
        // Changed on the live application info before the activity is built, so the launch runs
        // under that target.
        context.getApplicationInfo().targetSdkVersion = 24;
        assertTrue(open().get().findViewById(R.id.toggle_display_on_screens).isShown());
    }

    @Test
    public void upClosesTheScreen() {
        UserInfoSettingsActivity activity = open().get();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
