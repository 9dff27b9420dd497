/*
 * Writes the bitmap on a background thread to one fixed file under the app's private files folder,
 * replacing the previous file, and records that path. The main thread only hears of success: on an
 * IOException, doInBackground returns null and the callback is skipped, so callers get no failure
 * signal.
 */
package com.obralix.lockscreeniphone6s.asynctasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.obralix.lockscreeniphone6s.configs.Constant;
import com.obralix.lockscreeniphone6s.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the blurred wallpaper as a PNG file and keeps its path in preference "blurwallpaper",
 * where the lock view reads it. The callback runs only when the file was written.
 */
public class SaveImageTask extends AsyncTask<Void, Void, String> {
    private final Context mContext;
    private final Bitmap mBitmap;
    private final Callback mCallback;

    public interface Callback {
        void onPostExecute(String pathFile);
    }

    public SaveImageTask(Context context, Bitmap bitmap, Callback callback) {
        mContext = context;
        mBitmap = bitmap;
        mCallback = callback;
    }

    @Override
    protected String doInBackground(Void... params) {
        // The folder constant is joined to the files dir path as plain text, so it must begin with
        // a separator to land inside that dir.
        File folder = new File(mContext.getFilesDir() + Constant.DEFAULT_FOLDERNAME);
        // When the folder can't be made, opening the stream throws IOException and the task ends
        // with null.
        folder.mkdirs();
        File file = new File(folder, Constant.DEFAULT_FILENAME);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value of 100.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("SaveImageTask", "", e);
            return null;
        }
        // The path is stored only after the stream closed without an IOException, and before the
        // result goes back to the main thread.
        SharedPreferencesUtil.SavePreferences(mContext, "blurwallpaper", file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    @Override
    protected void onPostExecute(String pathFile) {
        if (pathFile != null) {
            mCallback.onPostExecute(pathFile);
        }
    }
}
