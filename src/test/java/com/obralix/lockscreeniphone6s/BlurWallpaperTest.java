/*
 * Runs under Robolectric with AsyncTasks queued on a paused executor, and runTasks drives
 * background work and main-looper callbacks by hand until both are drained. Before each test it
 * waits for the first-run blur to set "installapp" to "1". The tests send "blur_image_iphone6s"
 * broadcasts with a drawable id, a content URI or no extra, then check the saved file and the
 * toast. One test feeds StackBlurManager a hard edge directly.
 */
package com.obralix.lockscreeniphone6s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.obralix.lockscreeniphone6s.asynctasks.StackBlurManager;
import com.obralix.lockscreeniphone6s.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The first-run blur and the blurring of a chosen built-in or gallery wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class BlurWallpaperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the path that SaveImageTask builds from the files dir and its folder and file
     * constants, which is how the tests find its output.
     */
    private final File blurFile = new File(app.getFilesDir(), "LockScreenIos9New/blurwallpaper");

    private PausedExecutorService executor;

    private void runTasks() {
        // Idling the main looper runs posted work such as onPostExecute, which can queue new
        // tasks, so the loop repeats until the executor runs nothing.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (executor.runAll() > 0);
    }

    @Before
    public void awaitTheFirstRun() throws Exception {
        executor = new PausedExecutorService();
        // Only AsyncTasks started from here on use the paused executor; a task already started
        // keeps its own thread, which is why the loop below polls.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        // MyApplication.onCreate ran with no preferences; its blur started on a real AsyncTask thread.
        for (int i = 0; i < 500 && !SharedPreferencesUtil.getpreferences(app, "installapp").equals("1"); i++) {
            // Each pass drains the queues and then sleeps 10 ms, so 500 passes give the first run
            // about five seconds before the asserts fail.
            runTasks();
            Thread.sleep(10);
        }
    }

    @Test
    public void firstRunSavesTheBlurredWallpaperThenMarksTheInstall() {
        assertEquals("1", SharedPreferencesUtil.getpreferences(app, "installapp"));
        assertEquals(blurFile.getPath(), SharedPreferencesUtil.getpreferences(app, "blurwallpaper"));
        // A non-empty file shows the PNG was written, not only that its path was stored.
        assertTrue(blurFile.length() > 0);
    }

    private void broadcastAndBlur(Intent intent) {
        // Deleting the file first makes each check prove it came from this broadcast.
        blurFile.delete();
        app.sendBroadcast(intent);
        runTasks();
    }

    @Test
    public void aDrawableIdOrAContentUriEndsInTheSavedBlurredFile() {
        // The extra is given as an int resource id.
        broadcastAndBlur(new Intent("blur_image_iphone6s").putExtra("blur_image_iphone6s", R.drawable.a05));
        assertTrue(blurFile.length() > 0);
        assertEquals("Blur wallpaper load compeleted!", ShadowToast.getTextOfLatestToast());

        // Resetting means the second toast check can't pass on the first broadcast's toast.
        ShadowToast.reset();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Opening this URI through the content resolver now reads the bytes of the a09 drawable.
        shadowOf(app.getContentResolver()).registerInputStream(picked, app.getResources().openRawResource(R.drawable.a09));
        broadcastAndBlur(new Intent("blur_image_iphone6s").putExtra("blur_image_iphone6s", picked.toString()));
        assertTrue(blurFile.length() > 0);
        assertEquals("Blur wallpaper load compeleted!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBroadcastWithoutTheExtraOnlyToastsError() {
        broadcastAndBlur(new Intent("blur_image_iphone6s"));
        assertEquals("Error!", ShadowToast.getTextOfLatestToast());
        // With no extra, no blurred file appears.
        assertFalse(blurFile.exists());
    }

    @Test
    public void theBlurTurnsASharpEdgeIntoAGradientOfTheSameSize() {
        // New pixels are 0, fully transparent black, and the loop paints columns 20 to 39 opaque
        // white, leaving one sharp vertical edge.
        Bitmap sharp = Bitmap.createBitmap(40, 4, Bitmap.Config.ARGB_8888);
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 4; y++) {
                sharp.setPixel(x, y, 0xFFFFFFFF);
            }
        }
        final Bitmap[] blurred = new Bitmap[1];
        // Radius 10 splits into 5 pixels before and 5 after for each box pass, two passes of width
        // 11 per direction, a triangle of width 21 overall.
        new StackBlurManager(app, sharp, new StackBlurManager.Callback() {
            @Override
            public void onPostExecute(Bitmap bitmap) {
                blurred[0] = bitmap;
            }
        }).execute(10);
        runTasks();
        assertEquals(40, blurred[0].getWidth());
        assertEquals(4, blurred[0].getHeight());
        // Only the blue byte is read. Columns 0 and 39 have only their own colour within reach,
        // giving 0 and 255. Column 18 sees about 45/121 white weight, roughly 95, and column 21
        // about 76/121, roughly 160, which sit on either side of 0x80.
        int left = blurred[0].getPixel(0, 2) & 0xFF, nearEdge = blurred[0].getPixel(18, 2) & 0xFF,
                pastEdge = blurred[0].getPixel(21, 2) & 0xFF, right = blurred[0].getPixel(39, 2) & 0xFF;
        assertEquals(0, left);
        assertEquals(0xFF, right);
        assertTrue(0 < nearEdge && nearEdge < 0x80 && 0x80 < pastEdge && pastEdge < 0xFF);
    }
}
