/*
 * Drives the settings screen under Robolectric, starting from empty preferences, by clicking its
 * rows and switches. It then checks what follows: stored preferences, started activities and
 * services, dialogs, toasts, sound and vibration. The lock service is tested end to end: opening
 * settings starts it, and once a test creates it from the started intent, screen-off and boot
 * broadcasts open the lock screen while Start is Yes. The broadcast helper idles the main looper
 * so receivers run before the started activity is read. nextStarted consumes the activity it
 * returns, so each call sees only what was started since the last call.
 */
package com.obralix.lockscreeniphone6s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.widget.EditText;

import com.kyleduo.switchbutton.SwitchButton;
import com.obralix.lockscreeniphone6s.screens.LockScreenActivity;
import com.obralix.lockscreeniphone6s.screens.QuestionPasscodeActivity;
import com.obralix.lockscreeniphone6s.screens.SettingActivity;
import com.obralix.lockscreeniphone6s.services.LockscreenService;
import com.obralix.lockscreeniphone6s.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The settings screen, the lock switch and locking, and each row and dialog, through the settings screen as the start opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * The one application that every helper reads started activities, services, broadcasts and
     * preferences from.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private SettingActivity open() {
        // setup drives the activity through create, start and resume, so anything settings does at
        // startup has already happened when this returns.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static String pref(String key) {
        return SharedPreferencesUtil.getpreferences(RuntimeEnvironment.getApplication(), key);
    }

    private static void save(String key, String value) {
        SharedPreferencesUtil.SavePreferences(RuntimeEnvironment.getApplication(), key, value);
    }

    private static boolean checked(SettingActivity activity, int id) {
        return ((SwitchButton) activity.findViewById(id)).isChecked();
    }

    private Intent nextStarted() {
        // Pops the next started activity from the application's queue, or null when none is left,
        // so two calls never return the same intent.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstOpenTurnsTheLockOnAndStartsTheLockService() {
        // Nothing is stored beforehand, so this covers a first run: the lock is turned on, Start
        // is saved as Yes and the lock service is started.
        SettingActivity activity = open();
        assertTrue(checked(activity, R.id.swc_activity_setting_screenlock));
        assertEquals("Yes", pref("Start"));
        assertEquals(LockscreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The banner container gets exactly one child view during setup.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.banner_layout)).getChildCount());
    }

    @Test
    public void theFiveSwitchesShowTheStoredStateAndOpenNothing() {
        save("Start", "No");
        save("SetPasscode", "Yes");
        save("Screen_Sound", "Yes");
        save("camera", "Yes");
        // Registers the raw screen sound with the shadow media player, so the player that settings
        // creates at startup can be prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.screen_sound),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        SettingActivity activity = open();
        // mMediaPlayer is private, so it is read by reflection; the PREPARED state shows the sound
        // is loaded when Screen_Sound is Yes.
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf((MediaPlayer) ReflectionHelpers.getField(activity, "mMediaPlayer")).getState());
        assertFalse(checked(activity, R.id.swc_activity_setting_screenlock));
        assertTrue(checked(activity, R.id.swc_activity_setting_setpin));
        assertTrue(checked(activity, R.id.swc_activity_setting_sound));
        // Vibrate was never saved, so its switch starts off.
        assertFalse(checked(activity, R.id.swc_activity_setting_vibration));
        assertTrue(checked(activity, R.id.swc_activity_setting_camera));
        // Showing the stored state starts no activity, not even a pin prompt for the pin switch
        // being on.
        assertNull(nextStarted());
    }

    @Test
    public void lockOffWithoutAPinSavesNoAndStopsTheService() {
        SettingActivity activity = open();
        // With no pin set, clicking the row rather than the switch flips the lock switch.
        activity.findViewById(R.id.rll_activity_setting_screenlock).performClick();
        assertFalse(checked(activity, R.id.swc_activity_setting_screenlock));
        assertEquals("No", pref("Start"));
        // Turning the lock off stops the same service that the first open started.
        assertEquals(LockscreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void lockOffWithAPinAsksForThePinFirst() {
        save("SetPasscode", "Yes");
        save("Passcode", "1234");
        SettingActivity activity = open();
        // With a pin set, clicking the switch only starts the pin prompt, and Start stays Yes
        // until the prompt is answered.
        activity.findViewById(R.id.swc_activity_setting_screenlock).performClick();
        assertEquals(QuestionPasscodeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Yes", pref("Start"));
    }

    private Intent broadcast(String action) {
        // Idling the main looper delivers the broadcast to its receivers before the started
        // activity is read.
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        return nextStarted();
    }

    @Test
    public void screenOffBootAndQuickBootOpenTheLockOnlyWhileItIsOn() {
        open();
        ServiceController<LockscreenService> service =
                Robolectric.buildService(LockscreenService.class, shadowOf(app).getNextStartedService()).create();
        Intent lock = broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        // The lock is started from outside an activity, which Android only allows with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(LockScreenActivity.class.getName(), broadcast(Intent.ACTION_BOOT_COMPLETED).getComponent().getClassName());
        assertEquals(LockScreenActivity.class.getName(), broadcast("android.intent.action.QUICKBOOT_POWERON").getComponent().getClassName());

        // The service was created while Start was Yes, yet with Start now No the same broadcasts
        // open nothing, so the flag is read on each broadcast.
        save("Start", "No");
        assertNull(broadcast(Intent.ACTION_SCREEN_OFF));
        assertNull(broadcast(Intent.ACTION_BOOT_COMPLETED));

        save("Start", "Yes");
        // After the service is destroyed, screen-off opens nothing even with Start back at Yes, so
        // screen-off handling lasts only as long as the service.
        service.destroy();
        assertNull(broadcast(Intent.ACTION_SCREEN_OFF));
    }

    @Test
    public void aBootStartsTheLockServiceSoScreenOffStillOpensTheLock() {
        // There is no settings screen and no service here: the boot broadcast alone opens the lock
        // and starts the service.
        save("Start", "Yes");
        assertEquals(LockScreenActivity.class.getName(), broadcast(Intent.ACTION_BOOT_COMPLETED).getComponent().getClassName());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LockscreenService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(LockscreenService.class, started).create();
        // Once that service is created, screen-off opens the lock just as it does after settings
        // has been opened.
        assertEquals(LockScreenActivity.class.getName(), broadcast(Intent.ACTION_SCREEN_OFF).getComponent().getClassName());
    }

    private Dialog clickForDialog(SettingActivity activity, int rowId) {
        activity.findViewById(rowId).performClick();
        // Returns whichever dialog was shown last, which is the dialog this click opened only if
        // the click shows one.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theTimeFormatChoiceSavesAndClosesAndCancelOnlyCloses() {
        SettingActivity activity = open();
        Dialog dialog = clickForDialog(activity, R.id.rll_activity_setting_dateformat);
        // Picking 12-hour saves TimeFormat as Yes and closes the dialog at once, with no confirm
        // button.
        dialog.findViewById(R.id.rdb_changetimeformat_12).performClick();
        assertEquals("Yes", pref("TimeFormat"));
        assertFalse(dialog.isShowing());

        dialog = clickForDialog(activity, R.id.rll_activity_setting_dateformat);
        dialog.findViewById(R.id.rdb_changetimeformat_24).performClick();
        assertEquals("No", pref("TimeFormat"));
        assertFalse(dialog.isShowing());

        dialog = clickForDialog(activity, R.id.rll_activity_setting_dateformat);
        // Cancel closes the dialog without writing, so TimeFormat keeps the No from the 24-hour
        // pick.
        dialog.findViewById(R.id.btn_changetimeformat_cancel).performClick();
        assertEquals("No", pref("TimeFormat"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theSlideTextDialogSavesOnOkAndKeepsTheTextOnCancel() {
        SettingActivity activity = open();
        Dialog dialog = clickForDialog(activity, R.id.rll_activity_setting_settext);
        EditText text = (EditText) dialog.findViewById(R.id.edt_dialog_settext);
        // With no name stored, the field starts with the default slide text.
        assertEquals("> Slide to unlock", text.getText().toString());
        text.setText("Hello");
        dialog.findViewById(R.id.btn_dialog_text_ok).performClick();
        assertEquals("Hello", pref("name"));
        assertFalse(dialog.isShowing());

        dialog = clickForDialog(activity, R.id.rll_activity_setting_settext);
        text = (EditText) dialog.findViewById(R.id.edt_dialog_settext);
        // A reopened dialog shows the saved name, and cancel keeps that name stored even after the
        // field was edited.
        assertEquals("Hello", text.getText().toString());
        text.setText("Other");
        dialog.findViewById(R.id.btn_dialog_text_cancel).performClick();
        assertEquals("Hello", pref("name"));
    }

    @Test
    public void soundOnSavesAndPlaysTheScreenSound() {
        // Registers the sound resource so the shadow player can prepare and then start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.screen_sound),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        SettingActivity activity = open();
        activity.findViewById(R.id.rll_activity_setting_sound).performClick();
        assertEquals("Yes", pref("Screen_Sound"));
        // Turning sound on starts the same player, not just prepares it.
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(activity, "mMediaPlayer")).isPlaying());
    }

    @Test
    public void vibrationOnSavesAndVibratesHalfASecond() {
        SettingActivity activity = open();
        activity.findViewById(R.id.rll_activity_setting_vibration).performClick();
        assertEquals("Yes", pref("Vibrate"));
        // The vibrator shadow records the length of the last vibration, here 500 milliseconds.
        assertEquals(500, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void cameraOnSaves() {
        SettingActivity activity = open();
        activity.findViewById(R.id.rll_activity_setting_camera).performClick();
        assertEquals("Yes", pref("camera"));
    }

    @Test
    public void shareSendsTheStoreLink() {
        open().findViewById(R.id.rll_activity_setting_share).performClick();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Only the end of the shared text is checked, against the web details page for this
        // package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://play.google.com/store/apps/details?id=" + app.getPackageName()));
    }

    private void handle(String uri) {
        // Registers an activity for ACTION_VIEW on the given URI, so the shadow package manager
        // resolves that intent from then on.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), store);
    }

    @Test
    public void rateOpensTheMarketElseTheWebPageElseToasts() {
        String market = "market://details?id=" + app.getPackageName();
        String web = "http://play.google.com/store/apps/details?id=" + app.getPackageName();
        // With activity checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException instead of being recorded, so the first click, with no
        // handler, ends in the toast.
        shadowOf(app).checkActivities(true);
        SettingActivity activity = open();
        activity.findViewById(R.id.rll_activity_setting_rate).performClick();
        assertEquals("unable to find market app", ShadowToast.getTextOfLatestToast());

        handle(web);
        activity.findViewById(R.id.rll_activity_setting_rate).performClick();
        // With only the web page resolvable, the market URI fails and the web URI is opened
        // instead.
        assertEquals(web, nextStarted().getDataString());

        handle(market);
        activity.findViewById(R.id.rll_activity_setting_rate).performClick();
        // Once the market URI resolves too, it is preferred over the web page.
        assertEquals(market, nextStarted().getDataString());
    }

    @Test
    public void previewOpensTheLockScreen() {
        open().findViewById(R.id.rll_activity_setting_preview).performClick();
        assertEquals(LockScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void backAsksForARatingLaterClosesTheScreen() {
        SettingActivity activity = open();
        activity.onBackPressed();
        // Back shows a rating dialog instead of closing; its cancel button closes the screen
        // without setting check in FirtInstall.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, app.getSharedPreferences("FirtInstall", 0).getInt("check", 0));
    }

    @Test
    public void backAfterRatingYesClosesTheScreenAtOnce() {
        SettingActivity activity = open();
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Confirming opens the market page for this package, saves check as 1 in FirtInstall and
        // leaves the screen open.
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());
        assertEquals(1, app.getSharedPreferences("FirtInstall", 0).getInt("check", 0));
        assertFalse(activity.isFinishing());

        Dialog rating = ShadowDialog.getLatestDialog();
        // With check at 1, a second back closes at once and shows no new dialog, so the latest
        // dialog is still the rating one.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(rating == ShadowDialog.getLatestDialog());
    }
}
