/*
 * Stand-in for the launcher's blur, com.oppo.launcher.graphic.GaussianBlur, which belongs to another app:
 * a small real Gaussian blur with only what UserPortraitSettingsActivity calls.
 */
package com.oppo.launcher.graphic;

import android.graphics.Bitmap;

public class GaussianBlur {
    private static final int RADIUS = 8;
    private static final float[] KERNEL = new float[2 * RADIUS + 1];
    private static GaussianBlur sInstance;

    static {
        float sigma = RADIUS / 2f, sum = 0;
        for (int i = -RADIUS; i <= RADIUS; i++) {
            KERNEL[i + RADIUS] = (float) Math.exp(-i * i / (2 * sigma * sigma));
            sum += KERNEL[i + RADIUS];
        }
        for (int i = 0; i < KERNEL.length; i++) {
            KERNEL[i] /= sum;
        }
    }

    public static synchronized GaussianBlur getInstance() {
        if (sInstance == null) {
            sInstance = new GaussianBlur();
        }
        return sInstance;
    }

    /**
     * Returns a new, blurred bitmap of src, scaled by scale; recycles src when recycleSource is set.
     */
    public Bitmap generateGaussianBitmap(Bitmap src, float scale, boolean recycleSource) {
        if (src == null) {
            return null;
        }
        int w = Math.max(1, Math.round(src.getWidth() * scale));
        int h = Math.max(1, Math.round(src.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(src, w, h, true);
        int[] pixels = new int[w * h];
        scaled.getPixels(pixels, 0, w, 0, 0, w, h);
        if (scaled != src) {
            scaled.recycle();
        }
        if (recycleSource) {
            src.recycle();
        }
        int[] tmp = new int[w * h];
        blur(pixels, tmp, w, h, 1, w);
        blur(tmp, pixels, h, w, w, 1);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** One pass along lines of length len (step apart), count lines (next apart), edges clamped. */
    private static void blur(int[] in, int[] out, int len, int count, int step, int next) {
        for (int line = 0; line < count; line++) {
            for (int i = 0; i < len; i++) {
                float a = 0, r = 0, g = 0, b = 0;
                for (int k = -RADIUS; k <= RADIUS; k++) {
                    int c = in[line * next + Math.min(len - 1, Math.max(0, i + k)) * step];
                    float f = KERNEL[k + RADIUS];
                    a += f * (c >>> 24);
                    r += f * ((c >> 16) & 0xff);
                    g += f * ((c >> 8) & 0xff);
                    b += f * (c & 0xff);
                }
                out[line * next + i * step] = Math.round(a) << 24 | Math.round(r) << 16 | Math.round(g) << 8 | Math.round(b);
            }
        }
    }
}
