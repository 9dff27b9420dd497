/*
 * Decodes one drawable resource at full size on the AsyncTask background thread and hands the
 * bitmap to the callback on the main thread. Only the first id passed to execute is used.
 */
package com.obralix.lockscreeniphone6s.asynctasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

/**
 * Decodes the drawable whose id is given to execute.
 */
public class LoadPhotoFromResIdTask extends AsyncTask<Integer, Void, Bitmap> {
    private final Context mContext;
    private final CommunicatorLoadPhoto mCommunicator;

    public interface CommunicatorLoadPhoto {
        void onPostExecute(Bitmap bitmap);
    }

    public LoadPhotoFromResIdTask(Context context, CommunicatorLoadPhoto communicator) {
        mContext = context;
        mCommunicator = communicator;
    }

    @Override
    protected Bitmap doInBackground(Integer... resId) {
        // decodeResource returns null when the resource can't be decoded, and that null reaches
        // the callback unchanged.
        return BitmapFactory.decodeResource(mContext.getResources(), resId[0]);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        mCommunicator.onPostExecute(bitmap);
    }
}
