/*
 * Drives the settings screen's pin switch and rows under Robolectric. Each test opens the passcode
 * screen that the settings screen started, types digits on its keypad and hands its result back,
 * then checks the stored preferences and the pin switch. The helpers share state: tap records the
 * started request and close hands that same intent back, so tap must run before close.
 * openSettings must run before tap, because both tap and close read the settings field it fills.
 */
package com.obralix.lockscreeniphone6s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.kyleduo.switchbutton.SwitchButton;
import com.obralix.lockscreeniphone6s.screens.QuestionChangepinActivity;
import com.obralix.lockscreeniphone6s.screens.QuestionPasscodeActivity;
import com.obralix.lockscreeniphone6s.screens.SetPassCodeActivity;
import com.obralix.lockscreeniphone6s.screens.SettingActivity;
import com.obralix.lockscreeniphone6s.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Setting, turning off and changing the pin, through the settings screen's switches and rows. */
@RunWith(RobolectricTestRunner.class)
public class PasscodeScreensTest {
    /**
     * Keypad button ids indexed by digit value, so the character '5' picks num5 through digit -
     * '0'; the tests only type digits this array covers.
     */
    private static final int[] DIGITS = {R.id.btn_layout_passcode_num0, R.id.btn_layout_passcode_num1,
            R.id.btn_layout_passcode_num2, R.id.btn_layout_passcode_num3, R.id.btn_layout_passcode_num4,
            R.id.btn_layout_passcode_num5, R.id.btn_layout_passcode_num6, R.id.btn_layout_passcode_num7,
            R.id.btn_layout_passcode_num8};
    private SettingActivity settings;
    /**
     * Set by tap and read by close, so the result goes back against the same intent the settings
     * screen started.
     */
    private ShadowActivity.IntentForResult request;

    private static String pref(String key) {
        return SharedPreferencesUtil.getpreferences(RuntimeEnvironment.getApplication(), key);
    }

    /**
     * Stores a pin of 1234 before the activity is built, so setup already sees a pin and shows the
     * pin switch on.
     */
    private SettingActivity openSettings(boolean withPin) {
        if (withPin) {
            SharedPreferencesUtil.SavePreferences(RuntimeEnvironment.getApplication(), "SetPasscode", "Yes");
            SharedPreferencesUtil.SavePreferences(RuntimeEnvironment.getApplication(), "Passcode", "1234");
        }
        // Assigns the settings field as well as returning it, since pinSwitch, tap and close all
        // read the field.
        return settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private SwitchButton pinSwitch() {
        return (SwitchButton) settings.findViewById(R.id.swc_activity_setting_setpin);
    }

    /** Taps the row or switch and opens the passcode screen it asks for. */
    private Activity tap(int id, Class<? extends Activity> expected) {
        settings.findViewById(id).performClick();
        // Takes the activity the click started for a result; if the click started none, the next
        // line fails on a null request.
        request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(expected.getName(), request.intent.getComponent().getClassName());
        // Each passcode screen opened this way must be started with request code 11.
        assertEquals(11, request.requestCode);
        // Builds the passcode screen from the started intent, so it gets whatever extras the
        // settings screen put on it.
        return Robolectric.buildActivity(expected, request.intent).setup().get();
    }

    private static void type(Activity screen, String digits) {
        for (char digit : digits.toCharArray()) {
            // For "1234" this clicks num1, num2, num3 and num4 in order, and the screen reacts to
            // each click as it would to a tap.
            screen.findViewById(DIGITS[digit - '0']).performClick();
        }
    }

    /** Hands the screen's result back to the settings screen, as closing it does. */
    private void close(Activity screen) {
        // Runs work posted to the main looper, such as a finish after the last digit, before
        // checking that the screen is closing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        // The code is 10 both after a completed entry and after backing out, and no data is
        // passed, so the settings screen tells the cases apart from other state.
        assertEquals(10, shadowOf(screen).getResultCode());
        // Delivers the result to the settings screen's onActivityResult, which updates the switch
        // and preferences that the asserts read.
        shadowOf(settings).receiveResult(request.intent, 10, null);
    }

    @Test
    public void pinSwitchOnThenFourDigitsSetsThePin() {
        openSettings(false);
        Activity screen = tap(R.id.swc_activity_setting_setpin, SetPassCodeActivity.class);
        type(screen, "1234");
        close(screen);
        assertEquals("1234", pref("Passcode"));
        assertEquals("Yes", pref("SetPasscode"));
        assertTrue(pinSwitch().isChecked());
    }

    @Test
    public void backingOutOfSettingAPinLeavesNoPinAndTheSwitchOff() {
        openSettings(false);
        Activity screen = tap(R.id.rll_activity_setting_setpin, SetPassCodeActivity.class);
        // Backing out still ends with result 10 in close, and it leaves SetPasscode as No with the
        // lock switch still on.
        screen.onBackPressed();
        close(screen);
        assertEquals("No", pref("SetPasscode"));
        assertFalse(pinSwitch().isChecked());
        assertTrue(((SwitchButton) settings.findViewById(R.id.swc_activity_setting_screenlock)).isChecked());
    }

    @Test
    public void aWrongPinKeepsThePinShakesAndBackingOutTurnsTheSwitchBackOn() {
        openSettings(true);
        Activity screen = tap(R.id.swc_activity_setting_setpin, QuestionPasscodeActivity.class);
        type(screen, "1111");
        // A wrong pin keeps the screen open and starts a shake animation on the pass layout
        // instead of finishing.
        assertFalse(screen.isFinishing());
        assertNotNull(screen.findViewById(R.id.rll_layout_passcode_pass).getAnimation());
        screen.onBackPressed();
        close(screen);
        assertEquals("1234", pref("Passcode"));
        assertTrue(pinSwitch().isChecked());
    }

    @Test
    public void theRightPinTurnsThePinOff() {
        openSettings(true);
        Activity screen = tap(R.id.swc_activity_setting_setpin, QuestionPasscodeActivity.class);
        type(screen, "1234");
        close(screen);
        // The right pin turns the pin off by writing No to both SetPasscode and the stored pin
        // itself.
        assertEquals("No", pref("SetPasscode"));
        assertEquals("No", pref("Passcode"));
        assertFalse(pinSwitch().isChecked());
    }

    @Test
    public void changePinWithoutAPinSetsOne() {
        openSettings(false);
        // With no pin stored, the change-pin row opens the set screen directly rather than asking
        // for an old pin.
        Activity screen = tap(R.id.rll_activity_setting_changepin, SetPassCodeActivity.class);
        type(screen, "5678");
        close(screen);
        assertEquals("5678", pref("Passcode"));
        assertTrue(pinSwitch().isChecked());
    }

    @Test
    public void changePinAsksTheOldPinThenTakesTheNewOne() {
        openSettings(true);
        Activity screen = tap(R.id.rll_activity_setting_changepin, QuestionChangepinActivity.class);
        type(screen, "1111");
        assertNotNull(screen.findViewById(R.id.rll_layout_passcode_pass).getAnimation());
        type(screen, "1234");
        // After the right old pin the screen stays open for the new pin, so one screen handles
        // both steps.
        assertFalse(screen.isFinishing());
        type(screen, "5678");
        close(screen);
        assertEquals("5678", pref("Passcode"));
        assertTrue(pinSwitch().isChecked());
    }
}
