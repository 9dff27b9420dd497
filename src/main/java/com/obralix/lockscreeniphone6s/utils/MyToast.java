/*
 * Shows a short toast with the given text; the caller must be on a thread with a Looper, normally
 * the main thread.
 */
package com.obralix.lockscreeniphone6s.utils;

import android.content.Context;
import android.widget.Toast;

public class MyToast {
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
