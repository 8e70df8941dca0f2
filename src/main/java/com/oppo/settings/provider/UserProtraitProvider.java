/*
 * Serves one SQLite table of portraits through the content resolver at two kinds of URI: the whole
 * table, and a single row as table/#. Every query, update and delete passes through where and
 * whereArgs, which leave a table URI's filter as it is and add an _id test for a row URI. Writes
 * announce a change on the URI they were given, and query registers its cursor on its URI, so open
 * cursors learn of changes. The table is created and filled from an XML resource when the database
 * file is first opened.
 */
package com.oppo.settings.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Xml;

import com.oppo.settings.R;
import com.oppo.settings.commonutil.Util;

import org.xmlpull.v1.XmlPullParser;

/**
 * The portraits, for this app and for others such as the lock screen.
 * Columns: _id, headphoto (PNG bytes), inusing and removable ("true"/"false"), itemtype (0 photo).
 */
public class UserProtraitProvider extends ContentProvider {

    public static final String AUTHORITY = "com.oppo.settings.provider.UserProtraitProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/portraits");

    private static final String TABLE = "portraits";
    private static final int PORTRAITS = 1;
    private static final int PORTRAIT_ID = 2;
    private static final UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sMatcher.addURI(AUTHORITY, TABLE, PORTRAITS);
        // # matches digits only, so a path such as portraits/abc is unknown and match() throws.
        sMatcher.addURI(AUTHORITY, TABLE + "/#", PORTRAIT_ID);
    }

    private DatabaseHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // An unknown URI fails in where(), which calls match(), before the query runs.
        Cursor cur = mHelper.getReadableDatabase().query(TABLE, projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder);
        cur.setNotificationUri(getContext().getContentResolver(), uri);
        return cur;
    }

    @Override
    public String getType(Uri uri) {
        // Any URI other than the whole table is reported as a single item; an unknown one throws
        // first.
        return (match(uri) == PORTRAITS ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/") + AUTHORITY;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (match(uri) == PORTRAIT_ID) {
            // A row URI fixes the new row's _id; this writes into the caller's ContentValues.
            values.put("_id", ContentUris.parseId(uri));
        }
        long id = mHelper.getWritableDatabase().insert(TABLE, null, values);
        // SQLiteDatabase.insert returns -1 on failure, such as a duplicate _id; then no change is
        // announced and null is returned.
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = mHelper.getWritableDatabase().delete(TABLE, where(uri, selection), whereArgs(uri, selectionArgs));
        // The change is announced even when no row matched.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = mHelper.getWritableDatabase().update(TABLE, values, where(uri, selection),
                whereArgs(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    private static int match(Uri uri) {
        int match = sMatcher.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return match;
    }

    private static String where(Uri uri, String selection) {
        // For a row URI the id is ANDed to the caller's filter: update(portraits/3, v, "inusing =
        // ?", {"true"}) runs "(inusing = ?) AND (_id = ?)" with {"true", "3"}; with no filter it
        // is just "_id = ?".
        return match(uri) == PORTRAITS ? selection : DatabaseUtils.concatenateWhere(selection, "_id = ?");
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        return match(uri) == PORTRAITS ? selectionArgs : DatabaseUtils.appendSelectionArgs(selectionArgs,
                new String[] { String.valueOf(ContentUris.parseId(uri)) });
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        private final Resources mResources;

        DatabaseHelper(Context context) {
            super(context, "portraits.db", null, 1);
            mResources = context.getResources();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // inusing and removable are TEXT holding "true" or "false" from String.valueOf, which
            // is why every filter compares them with quoted strings.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, headphoto BLOB,"
                    + " inusing TEXT, removable TEXT, itemtype INTEGER)");
            loadDefaultPortraits(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        /** Seeds the table from res/xml/default_portraits. */
        private void loadDefaultPortraits(SQLiteDatabase db) {
            try (XmlResourceParser parser = mResources.getXml(R.xml.default_portraits)) {
                int event;
                while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                    if (event != XmlPullParser.START_TAG || !"portrait".equals(parser.getName())) {
                        continue;
                    }
                    TypedArray a = mResources.obtainAttributes(Xml.asAttributeSet(parser), R.styleable.Portrait);
                    ContentValues values = new ContentValues();
                    // Seeded rows take their _id from the resource, so later inserts are numbered
                    // by AUTOINCREMENT above the largest of them.
                    values.put("_id", a.getInt(R.styleable.Portrait_id, 0));
                    values.put("headphoto", Util.flattenBitmap(BitmapFactory.decodeResource(mResources,
                            a.getResourceId(R.styleable.Portrait_drawableId, 0))));
                    values.put("inusing", String.valueOf(a.getBoolean(R.styleable.Portrait_using, false)));
                    values.put("removable", String.valueOf(a.getBoolean(R.styleable.Portrait_removable, false)));
                    values.put("itemtype", a.getInt(R.styleable.Portrait_type, 0));
                    // Recycled before the next portrait tag obtains a new TypedArray.
                    a.recycle();
                    db.insert(TABLE, null, values);
                }
            } catch (Exception e) {
                // Any failure, from parsing to decoding a drawable, stops creation; thrown inside
                // onCreate it leaves SQLiteOpenHelper's creation transaction uncommitted, so no
                // half-filled table is kept.
                throw new IllegalStateException("Cannot read the default portraits", e);
            }
        }
    }
}
