package com.obralix.lockscreeniphone6s.asynctasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Blurs a copy of the bitmap with a stack blur of the radius given to execute. A stack blur
 * weighs the pixels within the radius 1, 2, ..., radius + 1, ..., 2, 1, which is the same as two
 * box blurs of radius + 1 pixels each, done here along the rows, then along the columns.
 */
public class StackBlurManager extends AsyncTask<Integer, Void, Bitmap> {
    private final Bitmap mBitmap;
    private final Callback mCallback;

    public interface Callback {
        void onPostExecute(Bitmap bitmap);
    }

    public StackBlurManager(Context context, Bitmap bitmap, Callback callback) {
        mBitmap = bitmap;
        mCallback = callback;
    }

    @Override
    protected Bitmap doInBackground(Integer... radius) {
        if (mBitmap == null) {
            return null;
        }
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        mBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Splits the radius over the two passes, e.g. 10 becomes 5 and 5, and 7 becomes 3 and 4.
        int before = radius[0] / 2;
        int after = radius[0] - before;
        for (int y = 0; y < h; y++) {
            // Blurs pixels into buffer, then back into pixels with the window mirrored. pixels
            // ends up holding the result, and each side reaches the full radius: for radius 7, the
            // passes reach 3+4 to the left and 4+3 to the right.
            boxBlur(pixels, buffer, y * w, 1, w, before, after);
            boxBlur(buffer, pixels, y * w, 1, w, after, before);
        }
        // Columns start at x and step by w, so they read the rows already blurred.
        for (int x = 0; x < w; x++) {
            boxBlur(pixels, buffer, x, w, h, before, after);
            boxBlur(buffer, pixels, x, w, h, after, before);
        }
        // The copy keeps the size and only has its pixels replaced, so the source bitmap is left
        // unchanged.
        Bitmap blurred = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        blurred.setPixels(pixels, 0, w, 0, 0, w, h);
        return blurred;
    }

    /**
     * Each of the count pixels of one row or column, step apart from start, becomes the mean of
     * the pixels from before it to after it; pixels past the ends repeat the end pixel.
     */
    private static void boxBlur(int[] in, int[] out, int start, int step, int count, int before, int after) {
        // Window width, e.g. before 5 and after 5 give 11 pixels.
        int size = before + after + 1;
        long[] sum = new long[4];
        // Primes the window as if it were centred on pixel -1. The first step of the next loop
        // then adds pixel after and drops pixel -before-1, leaving exactly -before..after.
        for (int i = -before - 1; i < after; i++) {
            add(sum, in[start + step * Math.min(Math.max(i, 0), count - 1)], 1);
        }
        for (int i = 0; i < count; i++) {
            // Slides the window: the pixel at i+after enters and the one at i-before-1 leaves.
            // Indices past either end clamp to the end pixel.
            add(sum, in[start + step * Math.min(i + after, count - 1)], 1);
            add(sum, in[start + step * Math.max(i - before - 1, 0)], -1);
            // Integer division truncates each channel's mean. Every mean is at most 255, so it
            // fits its byte.
            out[start + step * i] = (int) (sum[0] / size) << 24 | (int) (sum[1] / size) << 16
                    | (int) (sum[2] / size) << 8 | (int) (sum[3] / size);
        }
    }

    private static void add(long[] sum, int color, int sign) {
        // Unsigned shift for alpha, so a set top bit does not sign-extend into a negative value.
        sum[0] += sign * (color >>> 24);
        sum[1] += sign * (color >> 16 & 0xff);
        sum[2] += sign * (color >> 8 & 0xff);
        sum[3] += sign * (color & 0xff);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Null only when there was no source bitmap, and then the callback is not called.
        if (bitmap != null) {
            mCallback.onPostExecute(bitmap);
        }
    }
}
