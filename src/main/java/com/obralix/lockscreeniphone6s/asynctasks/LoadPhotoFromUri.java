package com.obralix.lockscreeniphone6s.asynctasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.InputStream;

/**
 * Decodes the image behind the content or file URI given to execute; null when it can't be read.
 */
public class LoadPhotoFromUri extends LoadPhotoTask {

    public LoadPhotoFromUri(Context context, CommunicatorLoadPhoto communicator) {
        super(context, communicator);
    }

    @Override
    protected Bitmap doInBackground(String... uri) {
        // try-with-resources closes the stream on every path. Any failure is logged and comes back
        // as a null bitmap.
        try (InputStream in = mContext.getContentResolver().openInputStream(Uri.parse(uri[0]))) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e("LoadPhotoFromUri", "", e);
            return null;
        }
    }
}
