/*
 * Turns portrait rows into bitmaps and back: flattenBitmap and getBitmapFromByte convert between
 * bitmaps and the PNG bytes of the headphoto column, getUsingPotraitHead reads the row in use
 * through the provider, and toRoundBitmap cuts a bitmap to a circle for display.
 */
package com.oppo.settings.commonutil;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.oppo.settings.provider.UserProtraitProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Util {

    public static Uri getContentUri(long id) {
        return ContentUris.withAppendedId(UserProtraitProvider.CONTENT_URI, id);
    }

    /**
     * @return the portrait whose row is in use, or null when none is
     */
    public static Bitmap getUsingPotraitHead(Context context) {
        Cursor cur = context.getContentResolver().query(UserProtraitProvider.CONTENT_URI,
                new String[] { "headphoto" }, " inusing = ? ", new String[] { String.valueOf(true) }, null);
        if (cur == null) {
            return null;
        }
        try {
            return cur.moveToFirst() ? getBitmapFromByte(cur.getBlob(0)) : null;
        } finally {
            cur.close();
        }
    }

    /**
     * @return a new bitmap of the given size holding bitmap scaled to it and cut to a circle
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        Bitmap round = scaled.copy(Bitmap.Config.ARGB_8888, true);
        // createScaledBitmap can return the source itself when no scaling is needed; this check
        // keeps the caller's bitmap from being recycled.
        if (scaled != bitmap) {
            scaled.recycle();
        }
        int[] pixels = new int[width * height];
        round.getPixels(pixels, 0, width, 0, 0, width, height);
        float rx = width / 2f, ry = height / 2f;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Each pixel centre is tested against the ellipse filling the box: for 384 by 384,
                // pixel (5,5) gives dx = dy = (5.5 - 192) / 192 ≈ -0.97, so dx² + dy² ≈ 1.89 > 1
                // and it turns transparent, while (192,192) is kept.
                float dx = (x + 0.5f - rx) / rx, dy = (y + 0.5f - ry) / ry;
                if (dx * dx + dy * dy > 1) {
                    pixels[y * width + x] = Color.TRANSPARENT;
                }
            }
        }
        round.setPixels(pixels, 0, width, 0, 0, width, height);
        return round;
    }

    public static byte[] flattenBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static Bitmap getBitmapFromByte(byte[] data) {
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * @return the image at uri, or null when there is none
     */
    public static Bitmap getBitmap(Uri uri, Context context) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
