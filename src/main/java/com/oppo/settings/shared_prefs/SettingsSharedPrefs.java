/*
 * Gives one place to open the portrait-settings SharedPreferences file by a fixed name, with keys
 * for three on-screen display settings. The one-argument overload delegates to the two-argument
 * one with a multi-process mode, so both open the same file.
 */
package com.oppo.settings.shared_prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsSharedPrefs {

    public static final String SETTINGS_SHARED_PREFS = "com.oppo.settings.portraits";

    public static final String KEY_TOGGLE_INFO_DISPLAY_ON_SCREENS = "toggle_info_display_on_screens";
    public static final String KEY_TOGGLE_VIEW_DISPLAY_ON_SCREENS = "toggle_view_display_on_screens";
    public static final String KEY_CONTENT_INFO_DISPLAY_ON_SCREENS = "content_info_display_on_screens";

    /**
     * MODE_MULTI_PROCESS makes getSharedPreferences reload the file when another process has
     * changed it.
     */
    private static final int MODE = Context.MODE_MULTI_PROCESS;

    public static SharedPreferences getSharedPrefs(Context context) {
        return getSharedPrefs(context, MODE);
    }

    /**
     * Callers passing their own mode still get the same file name, only the open mode differs.
     */
    public static SharedPreferences getSharedPrefs(Context context, int mode) {
        return context.getSharedPreferences(SETTINGS_SHARED_PREFS, mode);
    }
}
