/*
 * Reuses the passcode keypad to turn the passcode off. Four digits that match the stored passcode
 * write "No" to both passcode keys and close the screen; a wrong entry shakes and lets the user
 * retry. Result 10 is already set by the base class.
 */
package com.obralix.lockscreeniphone6s.screens;

import android.os.Bundle;

import com.obralix.lockscreeniphone6s.animations.MyAnim;
import com.obralix.lockscreeniphone6s.configs.Constant;
import com.obralix.lockscreeniphone6s.utils.SharedPreferencesUtil;

/**
 * Turns the passcode off once the current one is entered; a wrong one shakes the dots.
 */
public class QuestionPasscodeActivity extends SetPassCodeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		txvLayoutPasscodePass.setText("Enter your passcode");
	}

	@Override
	protected void onPasscodeEntered(String passcode) {
		if (isCurrentPasscode(passcode)) {
			// Both keys get "No", so the stored passcode value is replaced rather than kept.
			SharedPreferencesUtil.SavePreferences(this, "SetPasscode", "No");
			SharedPreferencesUtil.SavePreferences(this, Constant.PASS_CODE, "No");
			finish();
		} else {
			MyAnim.animShake(this, rllLayoutPasscodePass);
		}
	}
}
