/*
 * Drives the app's real start: LockScreenActivity is set up, the service it starts is built and
 * given a start command, and the newest window-manager overlay is taken as the lock view.
 * AsyncTasks run on a paused executor that runTasks drains, and preferences are written before
 * start so the lock view reads them as it opens. The tests feed battery broadcasts, the operator
 * name, time zones, pager drags, keypad clicks and activity results, then check the overlay's
 * texts, drawables and visibility, and whether the activity finishes.
 */
package com.obralix.lockscreeniphone6s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obralix.lockscreeniphone6s.screens.LockScreenActivity;
import com.obralix.lockscreeniphone6s.services.LockscreenViewService;
import com.obralix.lockscreeniphone6s.utils.SharedPreferencesUtil;
import com.obralix.lockscreeniphone6s.widgets.views.PasscodeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The lock view and its unlock, pin, emergency and camera paths, from the start that the app uses: LockScreenActivity starting LockscreenViewService. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One executor per test instance; pauseAsyncTasks installs it before each test, so tasks
     * started by the service wait for runTasks.
     */
    private final PausedExecutorService executor = new PausedExecutorService();
    private ActivityController<LockScreenActivity> screen;
    private LockScreenActivity activity;
    private ServiceController<LockscreenViewService> viewService;

    /**
     * This writes through the app's own preferences helper, so values land in the same file and
     * string form that the lock view reads.
     */
    private static void save(String key, String value) {
        SharedPreferencesUtil.SavePreferences(RuntimeEnvironment.getApplication(), key, value);
    }

    @Before
    public void pauseAsyncTasks() {
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    private void runTasks() {
        // The loop repeats because main-looper work can start new tasks and finished tasks post
        // their results back.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (executor.runAll() > 0);
    }

    private List<View> overlays() {
        // Robolectric's window manager records each view added to it; the lock view is one of
        // these overlays.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private View start() {
        screen = Robolectric.buildActivity(LockScreenActivity.class).setup();
        activity = screen.get();
        // This takes the intent the activity sent, so the test proves the activity started
        // LockscreenViewService and then reuses that exact intent.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LockscreenViewService.class.getName(), service.getComponent().getClassName());
        // Flags 0 and start id 1 are what a first start would carry.
        viewService = Robolectric.buildService(LockscreenViewService.class, service).create().startCommand(0, 1);
        // Background work such as the wallpaper load finishes here, before any view is inspected.
        runTasks();
        // The last overlay added is taken as the lock view, and the pager id check guards that
        // choice.
        View lock = overlays().get(overlays().size() - 1);
        assertTrue(lock.findViewById(R.id.vpg_layout_lockscreen_bettery) != null);
        return lock;
    }

    private static int resIdOf(ImageView image) {
        // Robolectric records which resource a bitmap was decoded from, so drawables can be
        // compared by id; the image must hold a BitmapDrawable or the cast fails.
        return shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void battery(int level, int plugged) {
        // The broadcast is sticky, so a receiver registered later still gets the latest state;
        // plugged 0 means on battery.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        // Idling lets a registered receiver handle the broadcast before the asserts run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theOverlayShowsTheWallpaperCarrierAndBattery() {
        // "imageid" holds a drawable id as text, and the background is expected to show that
        // drawable.
        save("imageid", String.valueOf(R.drawable.a05));
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Carrier");
        // This is sent before start, so the first reading comes from the sticky broadcast when the
        // receiver registers.
        battery(10, 0);
        View lock = start();
        assertEquals(R.drawable.a05, resIdOf((ImageView) lock.findViewById(R.id.img_layout_lockscreen_background)));
        assertEquals("Carrier", text(lock, R.id.txv_layout_lockscreen_network));
        ImageView icon = (ImageView) lock.findViewById(R.id.img_layout_lockscreen_bettery);
        // The levels tested map as follows: 10 gives battery1, 25 gives battery2, 50 gives
        // battery3 and 75 gives battery4.
        assertEquals(R.drawable.battery1, resIdOf(icon));
        assertEquals("10%", text(lock, R.id.txv_layout_lockscreen_bettery));
        battery(25, 0);
        assertEquals(R.drawable.battery2, resIdOf(icon));
        assertEquals("25%", text(lock, R.id.txv_layout_lockscreen_bettery));
        battery(50, 0);
        assertEquals(R.drawable.battery3, resIdOf(icon));
        battery(75, 0);
        assertEquals(R.drawable.battery4, resIdOf(icon));
        // On AC power the charging icon replaces the level icon, while the text still shows 60%.
        battery(60, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals(R.drawable.battery_charging, resIdOf(icon));
        assertEquals("60%", text(lock, R.id.txv_layout_lockscreen_bettery));
    }

    @Test
    public void stoppingTheServiceRemovesItsOverlay() {
        View lock = start();
        // Destroying the service must take away the overlay it added.
        viewService.destroy();
        assertFalse(overlays().contains(lock));
    }

    @Test
    public void theUnlockPageShowsTheClockDateAndCustomSlideText() {
        // "Yes" is expected to give a 12-hour clock with AM/PM, as the pattern h:mm a below shows.
        save("TimeFormat", "Yes");
        save("name", "Hello");
        // The time is formatted both before and after start, so a minute rolling over during start
        // can't fail the test. The time, AM/PM and day texts are joined with spaces to match "h:mm
        // a EEEE, MMMM d".
        String before = new SimpleDateFormat("h:mm a EEEE, MMMM d").format(new Date());
        View lock = start();
        String after = new SimpleDateFormat("h:mm a EEEE, MMMM d").format(new Date());
        String shown = text(lock, R.id.txv_layout_unlock_time) + " " + text(lock, R.id.txv_layout_unlock_am) + " "
                + text(lock, R.id.txv_layout_unlock_day);
        assertTrue(shown, shown.equals(before) || shown.equals(after));
        // The custom "name" preference replaces the slide text.
        assertEquals("Hello", text(lock, R.id.stv_layout_unlock));
        // With no "camera" preference saved, the key reads "0" and the camera icon is gone.
        assertEquals(View.GONE, lock.findViewById(R.id.img_layout_unlock_camera).getVisibility());
        // The pager opens on page 1, the unlock page, so page 0 is reached by swiping.
        assertEquals(1, ((ViewPager) lock.findViewById(R.id.vpg_layout_lockscreen_bettery)).getCurrentItem());
    }

    @Test
    public void the24HourClockReadsZeroInTheHourAfterMidnight() {
        save("TimeFormat", "No");
        // The zone is saved so the finally block can restore the JVM default for later tests. The
        // offset is 30 minutes minus the UTC time of day: at 14:10 UTC it is 00:30 - 14:10 =
        // -13:40, so local time reads 00:30.
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is now 00:30, so the test stays inside the hour after midnight.
        TimeZone.setDefault(new SimpleTimeZone((int) (30 * 60000 - System.currentTimeMillis() % 86400000), "00:30"));
        try {
            View lock = start();
            // "No" is expected to give a 24-hour clock, where 00:30 reads with hour 0 and an empty
            // AM/PM field.
            assertTrue(text(lock, R.id.txv_layout_unlock_time), text(lock, R.id.txv_layout_unlock_time).matches("0:\\d\\d"));
            assertEquals("", text(lock, R.id.txv_layout_unlock_am));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aGalleryWallpaperIsLoadedFromItsUri() {
        // With "imageid" at "0", the background is expected to come from the ImagePath URI, whose
        // stream is registered below.
        save("imageid", "0");
        save("ImagePath", "content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStream(Uri.parse("content://media/external/images/media/7"),
                app.getResources().openRawResource(R.drawable.a09));
        View lock = start();
        assertNotNull(((ImageView) lock.findViewById(R.id.img_layout_lockscreen_background)).getDrawable());
    }

    @Test
    public void withoutAPinReachingPage0VibratesRemovesTheOverlayAndFinishes() {
        // "SetPasscode" set to "No" hides the passcode page, and "Vibrate" set to "Yes" expects a
        // vibration on unlock.
        save("SetPasscode", "No");
        save("Vibrate", "Yes");
        View lock = start();
        assertEquals(View.GONE, passcodePage(lock).getVisibility());
        ViewPager pager = (ViewPager) lock.findViewById(R.id.vpg_layout_lockscreen_bettery);
        // Dragging by one full pager width moves from page 1 toward page 0, and reaching page 0 is
        // the unlock.
        pager.beginFakeDrag();
        pager.fakeDragBy(pager.getWidth());
        // Robolectric's vibrator shadow records the last duration asked for, here 500 ms.
        assertEquals(500, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertFalse(overlays().contains(lock));
        assertTrue(activity.isFinishing());
    }

    private static PasscodeLayout passcodePage(View lock) {
        // The pages are direct children of the ViewPager, but their child order need not follow
        // page order, so the page is found by type.
        ViewGroup pager = (ViewGroup) lock.findViewById(R.id.vpg_layout_lockscreen_bettery);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof PasscodeLayout) {
                return (PasscodeLayout) pager.getChildAt(i);
            }
        }
        throw new AssertionError("no passcode page");
    }

    /**
     * Only the keys for 0 to 4 are listed, since the tests type no digit above 4.
     */
    private static final int[] DIGITS = {R.id.btn_layout_passcode_num0, R.id.btn_layout_passcode_num1,
            R.id.btn_layout_passcode_num2, R.id.btn_layout_passcode_num3, R.id.btn_layout_passcode_num4};

    private static void type(View page, int... digits) {
        for (int digit : digits) {
            // performClick goes through the keypad's own click listener, as a tap would.
            page.findViewById(DIGITS[digit]).performClick();
        }
    }

    private static int dot(View page, int id) {
        return resIdOf((ImageView) page.findViewById(id));
    }

    private View startWithPin() {
        save("SetPasscode", "Yes");
        // The pin is saved as plain digits under "Passcode".
        save("Passcode", "1234");
        return start();
    }

    @Test
    public void theRightPinUnlocksAWrongOneShakesAndClearsAndClearEmptiesTheEntry() {
        View lock = startWithPin();
        PasscodeLayout page = passcodePage(lock);
        assertEquals(View.VISIBLE, page.getVisibility());
        // After two digits the second dot is filled; clear then empties the first dot too, showing
        // the whole entry was reset.
        type(page, 1, 1);
        assertEquals(R.drawable.feelpass, dot(page, R.id.img_layout_passcode_dot2));
        page.findViewById(R.id.txv_layout_passcode_clear).performClick();
        assertEquals(R.drawable.open_dot, dot(page, R.id.img_layout_passcode_dot1));
        // A wrong four-digit entry starts the shake on the dot row and resets every dot, while the
        // overlay stays.
        type(page, 1, 1, 1, 1);
        assertNotNull(page.findViewById(R.id.rll_layout_passcode_pass).getAnimation());
        assertEquals(R.drawable.open_dot, dot(page, R.id.img_layout_passcode_dot4));
        assertTrue(overlays().contains(lock));
        // The right pin removes the overlay and finishes the activity, the same outcome as a swipe
        // with no pin.
        type(page, 1, 2, 3, 4);
        assertFalse(overlays().contains(lock));
        assertTrue(activity.isFinishing());
    }

    private void returnTo(ShadowActivity.IntentForResult started) {
        // The result goes back through the activity's onActivityResult; passing the started intent
        // lets the shadow find its request code.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emergencyHidesTheLockForTheDialerAndComingBackShowsIt() {
        View lock = startWithPin();
        // The emergency link on the passcode page hides the whole lock view.
        passcodePage(lock).findViewById(R.id.txv_layout_passcode_emergency).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, lock.getVisibility());
        ShadowActivity.IntentForResult dialer = shadowOf(activity).getNextStartedActivityForResult();
        // The emergency dialer is started for a result, and the test later delivers that result to
        // show the lock again.
        assertEquals("com.android.phone.EmergencyDialer.DIAL", dialer.intent.getAction());
        assertEquals(12, dialer.requestCode);
        returnTo(dialer);
        assertEquals(View.VISIBLE, lock.getVisibility());
    }

    @Test
    public void theCameraIconHidesTheLockForTheCaptureAndItsResultShowsIt() {
        save("camera", "Yes");
        View lock = start();
        View icon = lock.findViewById(R.id.img_layout_unlock_camera);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No app resolves the capture intent yet, so this click leaves the lock showing.
        assertEquals("no camera app", View.VISIBLE, lock.getVisibility());
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        // Registering a resolver for ACTION_IMAGE_CAPTURE lets the second click find a camera app.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        icon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, lock.getVisibility());
        // Robolectric's resolver records two content inserts once the capture starts.
        assertEquals(2, shadowOf(app.getContentResolver()).getInsertStatements().size());
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture intent carries an output URI for the photo.
        assertNotNull(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The result goes to a recreated activity, so showing the lock again can't depend on
        // fields of the old instance.
        activity = screen.recreate().get();
        returnTo(capture);
        assertEquals(View.VISIBLE, lock.getVisibility());
        // One path is handed to the media scanner after the capture result.
        assertEquals(1, ShadowMediaScannerConnection.getSavedPaths().size());
    }
}
