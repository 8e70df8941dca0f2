/*
 * Drives UserProtraitProvider through the application's ContentResolver under Robolectric. It
 * checks the declared read and write permissions, then walks rows through a full lifecycle: the
 * three seeded rows, an insert carrying a photo blob, selection-scoped updates, deletes by row URI
 * and by table URI, and an insert at an explicit id. The rows helper flattens each query into one
 * sorted string, so a single assertion compares the table state. Each step relies on the ids and
 * counts left by the step before, so their order matters.
 */
package com.oppo.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import com.oppo.settings.commonutil.Util;
import com.oppo.settings.provider.UserProtraitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserProtraitProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /** Each row of the query as "id:inusing:removable:itemtype". */
    private String rows(Uri uri, String selection, String... args) {
        StringBuilder rows = new StringBuilder();
        // Sorting by _id keeps the string stable, and an empty args array is passed as null so a
        // selection without placeholders is accepted.
        try (Cursor cur = resolver.query(uri, null, selection, args.length == 0 ? null : args, "_id")) {
            while (cur.moveToNext()) {
                rows.append(cur.getLong(cur.getColumnIndex("_id"))).append(':')
                        .append(cur.getString(cur.getColumnIndex("inusing"))).append(':')
                        .append(cur.getString(cur.getColumnIndex("removable"))).append(':')
                        .append(cur.getInt(cur.getColumnIndex("itemtype"))).append(' ');
            }
        }
        // Trimming drops the trailing space, so an empty result yields an empty string.
        return rows.toString().trim();
    }

    @Test
    public void servesTheTableAndSingleRowsToOtherApps() {
        ProviderInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveContentProvider(UserProtraitProvider.CONTENT_URI.getAuthority(), 0);
        assertEquals(Manifest.permission.READ_SETTINGS, info.readPermission);
        assertEquals(Manifest.permission.WRITE_SETTINGS, info.writePermission);
        assertEquals("1:false:false:0 2:false:false:0 3:true:false:0", rows(UserProtraitProvider.CONTENT_URI, null));

        ContentValues values = new ContentValues();
        byte[] png = UserPortraitSettingsActivityTest.redPng();
        values.put("headphoto", png);
        values.put("inusing", "false");
        values.put("removable", "true");
        values.put("itemtype", 0);
        Uri added = resolver.insert(UserProtraitProvider.CONTENT_URI, values);
        assertEquals(Util.getContentUri(4), added);
        try (Cursor cur = resolver.query(added, new String[] { "headphoto" }, null, null, null)) {
            cur.moveToFirst();
            assertArrayEquals(png, cur.getBlob(0));
        }

        values.clear();
        values.put("inusing", "true");
        // Row 4 was inserted with inusing false, so the row URI combined with this selection
        // matches nothing and 0 rows change.
        assertEquals(0, resolver.update(added, values, " inusing = ? ", new String[] { "true" }));
        assertEquals(1, resolver.update(added, values, null, null));
        assertEquals("3:true:false:0 4:true:true:0", rows(UserProtraitProvider.CONTENT_URI, " inusing = ? ", "true"));

        values.put("inusing", "false");
        // Rows 3 and 4 are both in use at this point, hence a count of 2.
        assertEquals(2, resolver.update(UserProtraitProvider.CONTENT_URI, values, " inusing = ? ", new String[] { "true" }));
        assertEquals(1, resolver.delete(added, null, null));
        assertEquals("", rows(added, null));
        // An insert on a row URI keeps that id, so 9 is returned rather than 5.
        assertEquals(Util.getContentUri(9), resolver.insert(Util.getContentUri(9), values));
        // Rows 1, 2, 3 and 9 remain after row 4's delete, so clearing the table removes 4.
        assertEquals(4, resolver.delete(UserProtraitProvider.CONTENT_URI, null, null));
        assertEquals("", rows(UserProtraitProvider.CONTENT_URI, null));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesAnUnknownUri() {
        // The path x/y sits two segments below the table URI, and querying it is expected to throw
        // IllegalArgumentException.
        resolver.query(Uri.withAppendedPath(UserProtraitProvider.CONTENT_URI, "x/y"), null, null, null, null);
    }
}
