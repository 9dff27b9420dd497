/*
 * Reads one image file at full size off the main thread and passes the result to the callback on
 * the main thread. Only the first argument to execute counts.
 */
package com.obralix.lockscreeniphone6s.asynctasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

/**
 * Decodes the image file whose path is given to execute; null when there is none.
 */
public class LoadPhotoTask extends AsyncTask<String, Void, Bitmap> {
    /**
     * This is protected so subclasses can open other sources through the context, such as its
     * content resolver.
     */
    protected final Context mContext;
    private final CommunicatorLoadPhoto mCommunicator;

    public interface CommunicatorLoadPhoto {
        void onPostExecute(Bitmap bitmap);
    }

    public LoadPhotoTask(Context context, CommunicatorLoadPhoto communicator) {
        mContext = context;
        mCommunicator = communicator;
    }

    @Override
    protected Bitmap doInBackground(String... path) {
        // A null from decodeFile is passed to the callback as it is.
        return BitmapFactory.decodeFile(path[0]);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        mCommunicator.onPostExecute(bitmap);
    }
}
