/*
 * Drives the wallpaper grid, the preview it opens and the settings screen's wallpaper dialog under
 * Robolectric. pickFromTheGrid builds the grid, clicks a cell and builds the preview from the
 * intent the grid started. It keeps the grid and that intent in fields, so a test can hand the
 * preview's result back to the grid with receiveResult. After the hand-back, the tests check the
 * stored image preferences, which screens are closing and the last broadcast, which carries the
 * chosen image under the blur_image_iphone6s key.
 */
package com.obralix.lockscreeniphone6s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.obralix.lockscreeniphone6s.receivers.BlurImageReceivers;
import com.obralix.lockscreeniphone6s.screens.SelectWallpaperActivity;
import com.obralix.lockscreeniphone6s.screens.SettingActivity;
import com.obralix.lockscreeniphone6s.screens.WallpaperActivity;
import com.obralix.lockscreeniphone6s.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Picking a built-in wallpaper, and the settings side of picking one from the gallery. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperPickerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String pref(String key) {
        return SharedPreferencesUtil.getpreferences(RuntimeEnvironment.getApplication(), key);
    }

    private Intent lastBroadcast() {
        // Returns the last broadcast sent through the application, and throws if none has been
        // sent yet.
        return shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
    }

    private WallpaperActivity grid;
    /**
     * The intent the grid started, kept so that receiveResult matches the result to the grid's
     * pending request.
     */
    private Intent pick;

    private SelectWallpaperActivity pickFromTheGrid(int position) {
        grid = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        GridView cells = (GridView) grid.findViewById(R.id.grv_activity_wallpaper);
        // The grid must hold 30 wallpapers, so positions 0 to 29 are valid clicks.
        assertEquals(30, cells.getAdapter().getCount());
        shadowOf(cells).performItemClick(position);
        pick = shadowOf(grid).getNextStartedActivityForResult().intent;
        assertEquals(SelectWallpaperActivity.class.getName(), pick.getComponent().getClassName());
        return Robolectric.buildActivity(SelectWallpaperActivity.class, pick).setup().get();
    }

    @Test
    public void setStoresThePickedWallpaperAndTheGridBroadcastsItForTheBlur() {
        SharedPreferencesUtil.SavePreferences(app, "TimeFormat", "No");
        // The time is formatted before and after the preview opens, so the check still passes if
        // the minute changes in between; the pattern is the 24-hour one, matching TimeFormat No.
        String before = new SimpleDateFormat("H:mm EEEE, MMMM d").format(new Date());
        SelectWallpaperActivity preview = pickFromTheGrid(5);
        String after = new SimpleDateFormat("H:mm EEEE, MMMM d").format(new Date());
        assertEquals(5, ((ViewPager) preview.findViewById(R.id.vpg_activity_selectwallpaper)).getCurrentItem());
        // Time and day sit in two views, so they are joined with a space to compare against the
        // same pattern.
        String shown = ((TextView) preview.findViewById(R.id.txv_activity_selectwallpaper_time)).getText() + " "
                + ((TextView) preview.findViewById(R.id.txv_activity_selectwallpaper_day)).getText();
        assertTrue(shown, shown.equals(before) || shown.equals(after));
        // In 24-hour mode the AM/PM label is left empty.
        assertEquals("", ((TextView) preview.findViewById(R.id.txv_activity_selectwallpaper_am)).getText().toString());

        preview.findViewById(R.id.btn_activity_selectwallpaper_set).performClick();
        // Cell 5 opens the pager at item 5, and Set stores the resource id of a06 as a string
        // under imageid.
        assertEquals(String.valueOf(R.drawable.a06), pref("imageid"));
        // Set returns code 10, which the grid answers below by broadcasting and finishing.
        assertEquals(10, shadowOf(preview).getResultCode());
        assertTrue(preview.isFinishing());

        shadowOf(grid).receiveResult(pick, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        Intent blur = lastBroadcast();
        // The grid broadcasts the drawable id as an int extra, and BlurImageReceivers is the
        // receiver that resolves it.
        assertEquals(R.drawable.a06, blur.getIntExtra("blur_image_iphone6s", 0));
        assertEquals(BlurImageReceivers.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(blur, 0).get(0).activityInfo.name);
        assertTrue(grid.isFinishing());
    }

    @Test
    public void cancelReturns11AndClosesBothScreens() {
        SelectWallpaperActivity preview = pickFromTheGrid(0);
        preview.findViewById(R.id.btn_activity_selectwallpaper_cancel).performClick();
        // Cancel returns 11; the grid then finishes too, and imageid still reads 0, so nothing was
        // stored.
        assertEquals(11, shadowOf(preview).getResultCode());
        assertTrue(preview.isFinishing());
        shadowOf(grid).receiveResult(pick, 11, null);
        assertTrue(grid.isFinishing());
        assertEquals("0", pref("imageid"));
    }

    @Test
    public void changeWallpaperOffersNewAndGalleryAndAGalleryPickIsBroadcast() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rll_activity_setting_wallpaper).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_layout_setwallpaper_new).performClick();
        // The New button in the wallpaper dialog opens the grid with a plain start, not for a
        // result.
        assertEquals(WallpaperActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.rll_activity_setting_wallpaper).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_layout_setwallpaper_gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());
        // The gallery button asks for an image from external storage, with request code 1.
        assertEquals(1, gallery.requestCode);

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // A RESULT_OK carrying the picked content URI is what triggers storing and broadcasting.
        shadowOf(settings).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked.toString(), pref("ImagePath"));
        assertEquals("0", pref("imageid"));
        // Unlike the grid path, the gallery path sends the URI as a string extra under the same
        // key, uses that key as the action too and leaves imageid reading 0.
        assertEquals(picked.toString(), lastBroadcast().getStringExtra("blur_image_iphone6s"));
        assertEquals("blur_image_iphone6s", lastBroadcast().getAction());
    }
}
