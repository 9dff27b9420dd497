/*
 * Handles a broadcast whose "blur_image_iphone6s" extra names a wallpaper as either a drawable
 * resource id or a URI string. It loads the image, blurs it, saves it, and shows a toast once the
 * file is written. The three asynchronous tasks are chained through their callbacks, so each
 * starts only after the one before it has delivered its result. Whether the extra parses as an int
 * decides which loader is used.
 */
package com.obralix.lockscreeniphone6s.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.obralix.lockscreeniphone6s.asynctasks.LoadPhotoFromResIdTask;
import com.obralix.lockscreeniphone6s.asynctasks.LoadPhotoFromUri;
import com.obralix.lockscreeniphone6s.asynctasks.SaveImageTask;
import com.obralix.lockscreeniphone6s.asynctasks.StackBlurManager;
import com.obralix.lockscreeniphone6s.utils.MyToast;

public class BlurImageReceivers extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {

        //Kiểm tra xem mảng resid hay mảng uri...
        try {
            // An extra that parses as an int, such as "12345", is taken as a resource id. Any
            // other text throws NumberFormatException and goes to the URI branch.
            final int resId = Integer.parseInt(intent.getExtras().get("blur_image_iphone6s").toString());

            new LoadPhotoFromResIdTask(context, new LoadPhotoFromResIdTask.CommunicatorLoadPhoto() {
                @Override
                public void onPostExecute(Bitmap bitmap) {
                    new StackBlurManager(context, bitmap, new StackBlurManager.Callback() {
                        @Override
                        public void onPostExecute(Bitmap bitmap) {

                            new SaveImageTask(context,bitmap, new SaveImageTask.Callback() {
                                @Override
                                public void onPostExecute(String pathFile) {
                                    MyToast.showToast(context, "Blur wallpaper load compeleted!");
                                }
                            }).execute();
                        }
                    }).execute(40);
                }
            }).execute(resId);
        } catch (NumberFormatException e) {
            // Non-numeric text, such as a content URI string, is handed unchanged to
            // LoadPhotoFromUri.
            String uri = intent.getExtras().get("blur_image_iphone6s").toString();

            new LoadPhotoFromUri(context, new LoadPhotoFromUri.CommunicatorLoadPhoto() {
                @Override
                public void onPostExecute(Bitmap bitmap) {
                    new StackBlurManager(context, bitmap, new StackBlurManager.Callback() {
                        @Override
                        public void onPostExecute(Bitmap bitmap) {

                            new SaveImageTask(context,bitmap, new SaveImageTask.Callback() {
                                @Override
                                public void onPostExecute(String pathFile) {
                                    MyToast.showToast(context, "Blur wallpaper load compeleted!");
                                }
                            }).execute();
                        }
                    }).execute(40);
                }
            }).execute(uri);

        } catch (Exception e) {
            // Other synchronous failures end here, such as a NullPointerException when the intent
            // has no extras. Errors raised later inside the asynchronous tasks are not caught by
            // this block.
            MyToast.showToast(context, "Error!");
        }

    }

}
