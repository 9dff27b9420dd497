/*
 * Runs a four-digit keypad. Each key's tag holds its digit, onClick appends it and redraws the
 * four dots, and the fourth digit hands the entry to onPasscodeEntered after the entry is cleared.
 * Subclasses override that one hook to check or replace the stored passcode, and they reuse the
 * protected label and dot row for prompts and the shake.
 */
package com.obralix.lockscreeniphone6s.screens;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obralix.lockscreeniphone6s.R;
import com.obralix.lockscreeniphone6s.configs.Constant;
import com.obralix.lockscreeniphone6s.utils.SharedPreferencesUtil;

/**
 * Takes a new four-digit passcode on the keypad of layout_passcode. However it closes, back
 * included, it returns result 10, so the settings switches sync with what is stored.
 */
public class SetPassCodeActivity extends Activity implements View.OnClickListener {
	/**
	 * Index i holds the key for digit i, and onCreate relies on that order to tag each key.
	 */
	private static final int[] NUM_IDS = {R.id.btn_layout_passcode_num0, R.id.btn_layout_passcode_num1,
			R.id.btn_layout_passcode_num2, R.id.btn_layout_passcode_num3, R.id.btn_layout_passcode_num4,
			R.id.btn_layout_passcode_num5, R.id.btn_layout_passcode_num6, R.id.btn_layout_passcode_num7,
			R.id.btn_layout_passcode_num8, R.id.btn_layout_passcode_num9};
	private final ImageView[] mDots = new ImageView[4];
	private String mPasscode = "";
	protected TextView txvLayoutPasscodePass;
	protected View rllLayoutPasscodePass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(10);
		setContentView(R.layout.layout_passcode);
		for (int i = 0; i < NUM_IDS.length; i++) {
			View key = findViewById(NUM_IDS[i]);
			key.setOnClickListener(this);
			// The tag is the digit as text, so key 7 gets "7", which onClick appends as it is.
			key.setTag(String.valueOf(i));
		}
		findViewById(R.id.txv_layout_passcode_clear).setOnClickListener(this);
		findViewById(R.id.txv_layout_passcode_emergency).setVisibility(View.GONE);
		mDots[0] = (ImageView) findViewById(R.id.img_layout_passcode_dot1);
		mDots[1] = (ImageView) findViewById(R.id.img_layout_passcode_dot2);
		mDots[2] = (ImageView) findViewById(R.id.img_layout_passcode_dot3);
		mDots[3] = (ImageView) findViewById(R.id.img_layout_passcode_dot4);
		rllLayoutPasscodePass = findViewById(R.id.rll_layout_passcode_pass);
		txvLayoutPasscodePass = (TextView) findViewById(R.id.txv_layout_passcode_pass);
		txvLayoutPasscodePass.setText("Enter a new passcode");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.txv_layout_passcode_clear) {
			clearPasscode();
			return;
		}
		// Any view other than clear that reaches this line is a digit key; pressing 1, 2, 3, 4
		// builds "1234".
		mPasscode += v.getTag();
		showDots();
		if (mPasscode.length() == 4) {
			// The entry is copied and cleared before the hook runs, so after a wrong code the dots
			// are empty and the next entry starts from zero.
			String passcode = mPasscode;
			clearPasscode();
			onPasscodeEntered(passcode);
		}
	}

	private void clearPasscode() {
		mPasscode = "";
		showDots();
	}

	private void showDots() {
		for (int i = 0; i < mDots.length; i++) {
			// Dot i is filled when at least i+1 digits are in; with two digits, dots 0 and 1 are
			// filled and dots 2 and 3 are open.
			mDots[i].setImageResource(i < mPasscode.length() ? R.drawable.feelpass : R.drawable.open_dot);
		}
	}

	/**
	 * Called with each four digits entered; here they become the passcode.
	 */
	protected void onPasscodeEntered(String passcode) {
		// Both writes commit before finish, so a screen that reads them after result 10 sees the
		// new values.
		SharedPreferencesUtil.SavePreferences(this, Constant.PASS_CODE, passcode);
		SharedPreferencesUtil.SavePreferences(this, "SetPasscode", "Yes");
		finish();
	}

	protected boolean isCurrentPasscode(String passcode) {
		// A key never saved reads as "0", which no four-digit entry equals, so every check fails
		// while no passcode is stored.
		return passcode.equals(SharedPreferencesUtil.getpreferences(this, Constant.PASS_CODE));
	}
}
