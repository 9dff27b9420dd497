/*
 * On first start, while the stored "installapp" preference reads "0", decodes the built-in
 * wallpaper a01 at reduced size, blurs it and writes the result to a file. The flag becomes "1"
 * only in the save callback, so any start before that callback arrives still sees "0" and repeats
 * the work.
 */
package com.obralix.lockscreeniphone6s;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obralix.lockscreeniphone6s.asynctasks.SaveImageTask;
import com.obralix.lockscreeniphone6s.asynctasks.StackBlurManager;
import com.obralix.lockscreeniphone6s.utils.SharedPreferencesUtil;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferencesUtil.init(this);

        if(SharedPreferencesUtil.getpreferences(this, "installapp").equalsIgnoreCase("0")){

            //Tạo ảnh bitmap blur
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 2 halves both width and height, so the decode holds a quarter of the
            // pixels: a 1080x1920 image becomes 540x960.
            options.inSampleSize = 2;
            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.a01,options);
            new StackBlurManager(getApplicationContext(), image, new StackBlurManager.Callback() {
                @Override
                public void onPostExecute(Bitmap bitmap) {

                    //save ảnh bitmap thành file
                    new SaveImageTask(getApplicationContext(), bitmap, new SaveImageTask.Callback() {
                        @Override
                        public void onPostExecute(String pathFile) {
                            // MyApplication.this is used because inside the anonymous callbacks
                            // plain this is the callback, not a Context.
                            SharedPreferencesUtil.SavePreferences(MyApplication.this, "installapp", "1");
                        }
                    }).execute();

                }

            }).execute(40);
        }
    }
}
