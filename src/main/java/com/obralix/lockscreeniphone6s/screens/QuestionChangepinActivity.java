package com.obralix.lockscreeniphone6s.screens;

import android.os.Bundle;

import com.obralix.lockscreeniphone6s.animations.MyAnim;

/**
 * Asks the current passcode first; once it is right, takes a new one as SetPassCodeActivity does.
 */
public class QuestionChangepinActivity extends SetPassCodeActivity {
	private boolean mIsChecked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the prompt that SetPassCodeActivity.onCreate set.
		txvLayoutPasscodePass.setText("Enter your old passcode");
	}

	@Override
	protected void onPasscodeEntered(String passcode) {
		// Once the old passcode matched, the next four digits go to the parent, which stores them
		// and finishes.
		if (mIsChecked) {
			super.onPasscodeEntered(passcode);
		} else if (isCurrentPasscode(passcode)) {
			mIsChecked = true;
			txvLayoutPasscodePass.setText("Enter a new passcode");
		} else {
			// The digits were already cleared by onClick, so only the shake is needed here.
			MyAnim.animShake(this, rllLayoutPasscodePass);
		}
	}
}
