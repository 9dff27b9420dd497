/*
 * Settings screen for the lock screen. It shows stored on/off choices as switches and writes the
 * user's changes back through SharedPreferencesUtil as "Yes"/"No" strings. setContentView in
 * onCreate triggers onContentChanged, which binds the views and attaches the listeners. setupData
 * then copies the stored values onto the switches and starts or stops the lock screen service
 * through LockscreenController. Tapping a row flips its switch, and each switch change passes
 * through onCheckedChanged, where the shared setStartClicked flag decides whether the matching
 * handler runs. Passcode changes are handed to other activities with request code 11, and result
 * code 10 brings the pin and lock switches back in line with storage; gallery picks are stored and
 * broadcast, a banner is added once SDKNew reports it has loaded, and Back shows a rating prompt
 * until the user confirms it.
 */
package com.obralix.lockscreeniphone6s.screens;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obralix.lockscreeniphone6s.R;
import com.obralix.lockscreeniphone6s.configs.Constant;
import com.obralix.lockscreeniphone6s.controllers.LockscreenController;
import com.obralix.lockscreeniphone6s.utils.DeviceUtil;
import com.obralix.lockscreeniphone6s.utils.MyToast;
import com.obralix.lockscreeniphone6s.utils.SharedPreferencesUtil;
import com.obralix.lockscreeniphone6s.widgets.views.ButtonIos;
import com.obralix.lockscreeniphone6s.widgets.views.RadioButtonIos;
import com.kyleduo.switchbutton.SwitchButton;
import com.master.sdknew.SDKNew;
import com.master.sdknew.StartClass;
import com.master.sdknew.ads.SmartBanner;
import com.master.sdknew.helper.CleanLoadListener;
import com.master.sdknew.helper.Notif;

/**
 * One instance serves as both the click listener and the checked-change listener for all twelve
 * rows and five switches, telling them apart by reference comparison.
 */
public class SettingActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Used both as the broadcast action and as the extra key when a gallery image is picked, so a
	 * receiver registered for this action reads the URI string under the same name.
	 */
	public final static String MYBROADCAST_INTENTFILTER = "blur_image_iphone6s";
	/**
	 * When false, onCheckedChanged skips the handler for a switch change, so the switch moves
	 * without saving, starting activities or playing feedback. Only the pin branch of
	 * onCheckedChanged sets it back to true; the sound and vibration code in setupData lowers it
	 * and raises it again itself.
	 */
	private boolean setStartClicked = true;
	private static SettingActivity mSettingActivity;
	private RelativeLayout rllActivitySettingPreview;
	private RelativeLayout rllActivitySettingScreenlock;
	private SwitchButton swcActivitySettingScreenlock;
	private RelativeLayout rllActivitySettingSetpin;
	private SwitchButton swcActivitySettingSetpin;
	private RelativeLayout rllActivitySettingChangepin;
	private RelativeLayout rllActivitySettingWallpaper;
	private RelativeLayout rllActivitySettingDateformat;
	private RelativeLayout rllActivitySettingSettext;
	private RelativeLayout rllActivitySettingSound;
	private SwitchButton swcActivitySettingSound;
	private RelativeLayout rllActivitySettingVibration;
	private SwitchButton swcActivitySettingVibration;
	private RelativeLayout rllActivitySettingShare;
	private RelativeLayout rllActivitySettingCamera;
	private SwitchButton swcActivitySettingCamera;
	private TextView txvActivitySettingSettings;
	private TextView txvActivitySettingPreview;
	private TextView txvActivitySettingScreenlock;
	private TextView txvActivitySettingChangepin;
	private TextView txvActivitySettingSound;
	private TextView txvActivitySettingVibration;
	private TextView txvActivitySettingShare;
	private TextView txvActivitySettingDate2;
	private TextView txvActivitySettingChangebg2;
	private TextView txvActivitySettingShare2;
	private TextView txvActivitySettingRate;
	private TextView txvActivitySettingText;
	private RelativeLayout rllActivitySettingRate;
	private MediaPlayer mMediaPlayer;

	private TextView txvActivitySettingChangebg;
	private TextView txtSettingSetPass;
	private TextView txvActivitySettingDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView triggers onContentChanged, which binds every view field and attaches the
		// listeners; setupData at the end of onCreate relies on those fields already being set.
		this.setContentView(R.layout.activity_setting);
		// getInstance returns this static reference. It holds the most recently created instance
		// and is cleared when that instance is destroyed.
		mSettingActivity = this;

		// Show the banner once the SDK has finished loading
		CleanLoadListener cleanLoadListener = new CleanLoadListener() {
			@Override
			public void onFinishedListener() {
				LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.banner_layout);
				SmartBanner smartBanner = new SmartBanner(SettingActivity.this);
				View bannerView = smartBanner.getBannerView();
				// A null banner view leaves banner_layout empty and no ads are requested.
				if (bannerView != null) {
					bannerLayout.addView(bannerView);
					smartBanner.loadAds();
				}
			}

			@Override
			public void onErrorListener() {

			}

			@Override
			public void onFinishedExcuteListener() {

			}
		};
		// The listener is stored in a static field of StartClass before SDKNew.start is called, so
		// it is already set when the start call runs.
		StartClass.cleanLoadListener = cleanLoadListener;
		SDKNew.start(this);
		setupData();
	}

	/**
	 * Returns null before any instance is created and after the latest one is destroyed, so
	 * callers must check the result.
	 */
	public static SettingActivity getInstance() {
		return mSettingActivity;
	}

	@Override
	protected void onResume() {
		super.onResume();
	} // closed onResume

	@Override
	protected void onDestroy() {
		// mMediaPlayer stays null when MediaPlayer.create fails in setupData, hence the check
		// before release.
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
		}
		// Comparing with this keeps a newer instance's reference intact when an older instance is
		// destroyed after the newer one was created.
		if (mSettingActivity == this) {
			mSettingActivity = null;
		}
		super.onDestroy();
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();

		// These casts assume the layout's view types; a mismatch throws ClassCastException here,
		// before setupData runs.
		this.rllActivitySettingPreview = (RelativeLayout) this.findViewById(R.id.rll_activity_setting_preview);
		this.rllActivitySettingScreenlock = (RelativeLayout) this.findViewById(R.id.rll_activity_setting_screenlock);
		this.swcActivitySettingScreenlock = (SwitchButton) this.findViewById(R.id.swc_activity_setting_screenlock);
		this.rllActivitySettingSetpin = (RelativeLayout) this.findViewById(R.id.rll_activity_setting_setpin);
		this.swcActivitySettingSetpin = (SwitchButton) this.findViewById(R.id.swc_activity_setting_setpin);
		this.rllActivitySettingChangepin = (RelativeLayout) this.findViewById(R.id.rll_activity_setting_changepin);
		this.rllActivitySettingWallpaper = (RelativeLayout) this.findViewById(R.id.rll_activity_setting_wallpaper);
		this.rllActivitySettingDateformat = (RelativeLayout) this.findViewById(R.id.rll_activity_setting_dateformat);
		this.rllActivitySettingSettext = (RelativeLayout) this.findViewById(R.id.rll_activity_setting_settext);
		this.rllActivitySettingSound = (RelativeLayout) this.findViewById(R.id.rll_activity_setting_sound);
		this.swcActivitySettingSound = (SwitchButton) this.findViewById(R.id.swc_activity_setting_sound);
		this.rllActivitySettingVibration = (RelativeLayout) this.findViewById(R.id.rll_activity_setting_vibration);
		this.swcActivitySettingVibration = (SwitchButton) this.findViewById(R.id.swc_activity_setting_vibration);
		this.rllActivitySettingShare = (RelativeLayout) this.findViewById(R.id.rll_activity_setting_share);
		this.rllActivitySettingRate = (RelativeLayout) this.findViewById(R.id.rll_activity_setting_rate);
		this.rllActivitySettingCamera = (RelativeLayout) this.findViewById(R.id.rll_activity_setting_camera);
		this.swcActivitySettingCamera = (SwitchButton) this.findViewById(R.id.swc_activity_setting_camera);
		this.txvActivitySettingSettings = (TextView) this.findViewById(R.id.txv_activity_setting_settings);
		this.txvActivitySettingPreview = (TextView) this.findViewById(R.id.txv_activity_setting_preview);
		this.txvActivitySettingScreenlock = (TextView) this.findViewById(R.id.txv_activity_setting_screenlock);
		this.txtSettingSetPass = (TextView) this.findViewById(R.id.txt_setting_set_pass);
		this.txvActivitySettingChangepin = (TextView) this.findViewById(R.id.txv_activity_setting_changepin);
		this.txvActivitySettingChangebg = (TextView) this.findViewById(R.id.txv_activity_setting_changebg);
		this.txvActivitySettingDate = (TextView) this.findViewById(R.id.txv_activity_setting_date);
		this.txvActivitySettingText = (TextView) this.findViewById(R.id.txv_activity_setting_text);
		this.txvActivitySettingSound = (TextView) this.findViewById(R.id.txv_activity_setting_sound);
		this.txvActivitySettingVibration = (TextView) this.findViewById(R.id.txv_activity_setting_vibration);
		this.txvActivitySettingShare = (TextView) this.findViewById(R.id.txv_activity_setting_share);
		this.txvActivitySettingDate2 = (TextView) this.findViewById(R.id.txv_activity_setting_date2);
		this.txvActivitySettingChangebg2 = (TextView) this.findViewById(R.id.txv_activity_setting_changebg2);
		this.txvActivitySettingShare2 = (TextView) this.findViewById(R.id.txv_activity_setting_share2);
		this.txvActivitySettingRate = (TextView) this.findViewById(R.id.txv_activity_setting_rate);
		// Row clicks and switch changes are both routed back into this activity; since listeners
		// are attached now, later setChecked calls trigger onCheckedChanged.
		this.rllActivitySettingPreview.setOnClickListener(this);
		this.rllActivitySettingScreenlock.setOnClickListener(this);
		this.rllActivitySettingSetpin.setOnClickListener(this);
		this.rllActivitySettingChangepin.setOnClickListener(this);
		this.rllActivitySettingWallpaper.setOnClickListener(this);
		this.rllActivitySettingDateformat.setOnClickListener(this);
		this.rllActivitySettingSettext.setOnClickListener(this);
		this.rllActivitySettingSound.setOnClickListener(this);
		this.rllActivitySettingVibration.setOnClickListener(this);
		this.rllActivitySettingShare.setOnClickListener(this);
		this.rllActivitySettingRate.setOnClickListener(this);
		this.rllActivitySettingCamera.setOnClickListener(this);
		this.swcActivitySettingScreenlock.setOnCheckedChangeListener(this);
		this.swcActivitySettingSetpin.setOnCheckedChangeListener(this);
		this.swcActivitySettingSound.setOnCheckedChangeListener(this);
		this.swcActivitySettingVibration.setOnCheckedChangeListener(this);
		this.swcActivitySettingCamera.setOnCheckedChangeListener(this);
	}

	/**
	 * Copies stored settings onto the switches. Listeners are already attached, so a setChecked
	 * that changes a switch runs its handler unless the flag is lowered first. For example, turning
	 * the screen-lock switch on here calls onClickedScreenLock("Yes"), which saves "Start" and
	 * starts the service a second time.
	 */
	public void setupData() {
		// The player is started by onClickedSound and released in onDestroy; MediaPlayer.create
		// returns null on failure, which both of those places check.
		mMediaPlayer = MediaPlayer.create(this, R.raw.screen_sound);
		// A stored "Start" of "Yes" or "0" turns locking on and is rewritten as "Yes"; any other
		// value, such as "No", stops the service and is rewritten as "No". The ISLOCK boolean is
		// kept equal to that choice.
		if (SharedPreferencesUtil.getpreferences(this, "Start").equalsIgnoreCase("Yes") || SharedPreferencesUtil.getpreferences(this, "Start").equalsIgnoreCase("0")) {
			SharedPreferencesUtil.setBoolean(Constant.ISLOCK, true);
			SharedPreferencesUtil.SavePreferences(this, "Start", "Yes");
			swcActivitySettingScreenlock.setChecked(true);
			LockscreenController.getInstance(this).startLockscreenService();
		} else {
			SharedPreferencesUtil.setBoolean(Constant.ISLOCK, false);
			SharedPreferencesUtil.SavePreferences(this, "Start", "No");
			swcActivitySettingScreenlock.setChecked(false);
			LockscreenController.getInstance(this).stopLockscreenService();
		}

		// Co hay Khong Passcode
		if (SharedPreferencesUtil.getpreferences(this, "SetPasscode").equalsIgnoreCase("Yes")) {
			// The lowered flag is consumed by the pin branch of onCheckedChanged, which skips
			// onClickedSetPin and raises the flag again. A CompoundButton reports a change only
			// when its state actually differs, so that reset happens only if the switch was off
			// before this call.
			setStartClicked = false;
			swcActivitySettingSetpin.setChecked(true);
		} else {
			swcActivitySettingSetpin.setChecked(false);
			SharedPreferencesUtil.SavePreferences(this, "SetPasscode", "No");
		}
		// Sound
		if (SharedPreferencesUtil.getpreferences(this, "Screen_Sound").equalsIgnoreCase("Yes")) {
			// The flag is lowered so that mirroring the stored state plays no preview sound.
			setStartClicked = false;
			swcActivitySettingSound.setChecked(true);
			setStartClicked = true;
		} else {
			swcActivitySettingSound.setChecked(false);
			SharedPreferencesUtil.SavePreferences(this, "Screen_Sound", "No");
		}
		// Vibrate
		if (SharedPreferencesUtil.getpreferences(this, "Vibrate").equalsIgnoreCase("Yes")) {
			setStartClicked = false;
			swcActivitySettingVibration.setChecked(true);
			setStartClicked = true;
		} else {
			swcActivitySettingVibration.setChecked(false);
			SharedPreferencesUtil.SavePreferences(this, "Vibrate", "No");
		}
		// camera
		if (SharedPreferencesUtil.getpreferences(this, "camera").equalsIgnoreCase("Yes")) {
			// With the flag raised, checking the camera switch here calls onClickedCamera("Yes"),
			// which writes back the value just read.
			swcActivitySettingCamera.setChecked(true);
		} else {
			swcActivitySettingCamera.setChecked(false);
			SharedPreferencesUtil.SavePreferences(this, "camera", "No");
		}
		// font
		Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/HelveticaNeueLTStd-Lt-large-less-greater.otf");
		// One typeface is loaded from the assets folder and applied to all fifteen bound labels.
		this.txvActivitySettingSettings.setTypeface(tf);
		this.txvActivitySettingPreview.setTypeface(tf);
		this.txvActivitySettingScreenlock.setTypeface(tf);
		this.txtSettingSetPass.setTypeface(tf);
		this.txvActivitySettingChangebg.setTypeface(tf);
		this.txvActivitySettingDate.setTypeface(tf);
		this.txvActivitySettingText.setTypeface(tf);
		this.txvActivitySettingSound.setTypeface(tf);
		this.txvActivitySettingVibration.setTypeface(tf);
		this.txvActivitySettingShare.setTypeface(tf);
		this.txvActivitySettingRate.setTypeface(tf);
		this.txvActivitySettingShare2.setTypeface(tf);
		this.txvActivitySettingChangebg2.setTypeface(tf);
		this.txvActivitySettingDate2.setTypeface(tf);
		this.txvActivitySettingChangepin.setTypeface(tf);
	}

	@Override
	public void onClick(View v) {
		// Rows that own a switch only flip it; the resulting onCheckedChanged call does the
		// saving, so tapping the row and tapping the switch follow the same path. Rows without a
		// switch open a dialog or an activity directly.
		if (v == rllActivitySettingPreview) {
			onClickedPreview();
		} else if (v == rllActivitySettingScreenlock) {
			if (swcActivitySettingScreenlock.isChecked()) {
				swcActivitySettingScreenlock.setChecked(false);
			} else {
				swcActivitySettingScreenlock.setChecked(true);
			}
		} else if (v == rllActivitySettingSetpin) {
			if (swcActivitySettingSetpin.isChecked()) {
				swcActivitySettingSetpin.setChecked(false);
			} else {
				swcActivitySettingSetpin.setChecked(true);
			}
		} else if (v == rllActivitySettingChangepin) {
			// Checking the pin switch with the flag lowered shows it as on without onClickedSetPin
			// opening SetPassCodeActivity, and the pin branch raises the flag again.
			// onClickedChangePin then chooses the activity to open. SetPasscode is not saved here.
			if (!swcActivitySettingSetpin.isChecked()) {
				setStartClicked = false;
				swcActivitySettingSetpin.setChecked(true);
			}
			onClickedChangePin();
		} else if (v == rllActivitySettingWallpaper) {
			onClickedChangeWallpaper();
		} else if (v == rllActivitySettingSettext) {
			onClickedSetText();
		} else if (v == rllActivitySettingSound) {
			if (swcActivitySettingSound.isChecked()) {
				swcActivitySettingSound.setChecked(false);
			} else {
				swcActivitySettingSound.setChecked(true);
			}
		} else if (v == rllActivitySettingDateformat) {
			onClickedChangeTimeFormat();
		} else if (v == rllActivitySettingVibration) {
			if (swcActivitySettingVibration.isChecked()) {
				swcActivitySettingVibration.setChecked(false);
			} else {
				swcActivitySettingVibration.setChecked(true);
			}
		} else if (v == rllActivitySettingShare) {
			onClickedShare();
		} else if (v == rllActivitySettingRate) {
			onClickedRate();
		} else if (v == rllActivitySettingCamera) {
			if (swcActivitySettingCamera.isChecked()) {
				swcActivitySettingCamera.setChecked(false);
			} else {
				swcActivitySettingCamera.setChecked(true);
			}
		}
	} // closed onClick

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Handlers receive the new state as "Yes" or "No", the same strings the preferences store.
		String key = isChecked ? "Yes" : "No";
		if (buttonView == swcActivitySettingScreenlock) {
			if (setStartClicked)
				onClickedScreenLock(key);
		} else if (buttonView == swcActivitySettingSetpin) {
			// Only this branch resets a lowered flag; the other branches leave it as they find it.
			if (setStartClicked) {
				onClickedSetPin(key);
			} else {
				setStartClicked = true;
			}
		} else if (buttonView == swcActivitySettingSound) {
			if (setStartClicked)
				onClickedSound(key);
		} else if (buttonView == swcActivitySettingVibration) {
			if (setStartClicked)
				onClickedVibration(key);
		} else if (buttonView == swcActivitySettingCamera) {
			if (setStartClicked)
				onClickedCamera(key);
		}
	} // closed onCheckedChanged

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Gallery picks return here from onClickedChangeWallpaper under KEY_REQUEST_GALLERY; a
		// cancelled pick or a result without data falls through to the code-10 check.
		if (requestCode == Constant.KEY_REQUEST_GALLERY && resultCode == RESULT_OK && data != null) {
			Uri localUri = data.getData();
			SharedPreferencesUtil.SavePreferences(this, "ImagePath", localUri.toString());
			SharedPreferencesUtil.SavePreferences(this, "imageid", "0");
			MyToast.showToast(this, "Blur wallpaper loading...");
			// The broadcast carries the picked URI string under the same name as its action, after
			// ImagePath and imageid have been saved.
			Intent localIntent = new Intent(MYBROADCAST_INTENTFILTER);
			localIntent.putExtra(MYBROADCAST_INTENTFILTER, localUri.toString());
			this.sendBroadcast(localIntent);
		}

		// Result code 10 is handled whatever the request code was. It re-reads SetPasscode and
		// Start and moves both switches to match the stored values.
		if (resultCode == 10) {
			if (SharedPreferencesUtil.getpreferences(this, "SetPasscode").equalsIgnoreCase("Yes")) {
				// The flag is lowered only when setChecked will really flip the pin switch,
				// because only the resulting callback raises it again. A lowered flag with no flip
				// would stay down and cause the next switch change to be ignored. For example,
				// stored "Yes" with the switch off: the flag goes to false, setChecked(true)
				// fires, and the pin branch skips onClickedSetPin and sets the flag back to true.
				if (!swcActivitySettingSetpin.isChecked()) {
					setStartClicked = false;
				}
				swcActivitySettingSetpin.setChecked(true);

			} else {
				if (swcActivitySettingSetpin.isChecked()) {
					setStartClicked = false;
				}
				swcActivitySettingSetpin.setChecked(false);
				SharedPreferencesUtil.SavePreferences(this, "SetPasscode", "No");
			}

			// Start lock screen
			if (SharedPreferencesUtil.getpreferences(this, "Start").equalsIgnoreCase("Yes")) {
				// With the flag raised, a flip of the lock switch runs onClickedScreenLock. For
				// example, Start "No" with the switch on goes through the "No" branch: the pin
				// switch was just synced off, so the service is stopped.
				swcActivitySettingScreenlock.setChecked(true);
			} else {
				swcActivitySettingScreenlock.setChecked(false);
				SharedPreferencesUtil.SavePreferences(this, "Start", "No");
			}
		}
	}

	/**
	 * Stores the value that setupData reads back to set the camera switch.
	 */
	private void onClickedCamera(String isCameraActive) {
		SharedPreferencesUtil.SavePreferences(this, "camera", isCameraActive);
	} // closed onClickedCamera

	public void onClickedPreview() {
		// An open lock screen is finished first, so the preview always starts a new
		// LockScreenActivity, placed in a new task because of FLAG_ACTIVITY_NEW_TASK.
		if (LockScreenActivity.getInstance() != null) {
			LockScreenActivity.getInstance().finish();
		}
		Intent startLockscreenActIntent = new Intent(this, LockScreenActivity.class);
		startLockscreenActIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startLockscreenActIntent);
	} // closed onClickedPreview

	public void onClickedScreenLock(String isScreenlocked) {
		// Turning the lock on saves Start, starts the service and sets ISLOCK, in that order.
		if (isScreenlocked.equalsIgnoreCase("Yes")) {
			SharedPreferencesUtil.SavePreferences(this, "Start", isScreenlocked);
			LockscreenController.getInstance(this).startLockscreenService();
			SharedPreferencesUtil.setBoolean(Constant.ISLOCK, true);
		} else {
			// When a pin is set, turning the lock off does not stop it. Instead it unchecks the
			// pin switch, whose handler opens QuestionPasscodeActivity, and this method leaves
			// Start and the service unchanged until a result with code 10 syncs the lock switch
			// again. Without a pin, the lock stops at once.
			if (swcActivitySettingSetpin.isChecked()) {
				swcActivitySettingSetpin.setChecked(false);
			} else {
				SharedPreferencesUtil.SavePreferences(this, "Start", "No");
				LockscreenController.getInstance(this).stopLockscreenService();
				SharedPreferencesUtil.setBoolean(Constant.ISLOCK, false);
			}
		}

	}

	public void onClickedSetPin(String isSetPassword) {
		// Neither case stores anything here. Turning the switch off opens QuestionPasscodeActivity
		// and turning it on opens SetPassCodeActivity, both with request code 11, and the switch
		// is checked against SetPasscode in onActivityResult when result code 10 arrives.
		if (isSetPassword.equalsIgnoreCase("No")) {
			Intent localIntent = new Intent(SettingActivity.this, QuestionPasscodeActivity.class);
			startActivityForResult(localIntent, 11);
		} else if (isSetPassword.equalsIgnoreCase("Yes")) {
			Intent localIntent = new Intent(SettingActivity.this, SetPassCodeActivity.class);
			startActivityForResult(localIntent, 11);
		}
	}

	public void onClickedChangePin() {
		// Neu k co passcode
		if (SharedPreferencesUtil.getpreferences(this, Constant.PASS_CODE).equalsIgnoreCase("No") || SharedPreferencesUtil.getpreferences(this, Constant.PASS_CODE).equalsIgnoreCase("0")) {
			// A stored passcode of "No" or "0" leads to SetPassCodeActivity; any other value opens
			// QuestionChangepinActivity. Both use request code 11.
			Intent localIntent = new Intent(SettingActivity.this, SetPassCodeActivity.class);
			startActivityForResult(localIntent, 11);
		} else {
			Intent localIntent = new Intent(SettingActivity.this, QuestionChangepinActivity.class);
			startActivityForResult(localIntent, 11);
		}
	}

	public void onClickedSetText() {
		final Dialog localDialog = new Dialog(this, R.style.FullHeightDialog);
		localDialog.setContentView(R.layout.dialog_settext);

		final EditText edtDialogSettext = (EditText) localDialog.findViewById(R.id.edt_dialog_settext);
		final ButtonIos btnDialogTextOk = (ButtonIos) localDialog.findViewById(R.id.btn_dialog_text_ok);
		final ButtonIos btnDialogTextCancel = (ButtonIos) localDialog.findViewById(R.id.btn_dialog_text_cancel);
		// A stored "name" of "0" shows the default slide text in the editor; otherwise the saved
		// text is loaded for editing.
		if (SharedPreferencesUtil.getpreferences(this, "name").equalsIgnoreCase("0")) {
			edtDialogSettext.setText("> Slide to unlock");
		} else {
			edtDialogSettext.setText(SharedPreferencesUtil.getpreferences(this, "name"));
		}
		btnDialogTextOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves the text exactly as typed, an empty string included, then logs the stored
				// value at error level. Cancel closes the dialog without saving.
				SharedPreferencesUtil.SavePreferences(SettingActivity.this, "name", edtDialogSettext.getText().toString());
				Log.e("name", SharedPreferencesUtil.getpreferences(SettingActivity.this, "name"));
				localDialog.dismiss();
			}
		});
		btnDialogTextCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				localDialog.dismiss();
			}
		});

		localDialog.show();
	}

	private void onClickedChangeTimeFormat() {
		final Dialog localDialog = new Dialog(SettingActivity.this);
		localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		localDialog.setCanceledOnTouchOutside(false);
		localDialog.setContentView(R.layout.dialog_changetimeformat);
		RadioButtonIos rdb_changetimeformat_12 = (RadioButtonIos) localDialog.findViewById(R.id.rdb_changetimeformat_12);
		RadioButtonIos rdb_changetimeformat_24 = (RadioButtonIos) localDialog.findViewById(R.id.rdb_changetimeformat_24);
		// TimeFormat "Yes" selects the 12-hour option and any other value selects 24-hour. This
		// preselection happens before the listeners are attached, so it neither saves nor closes
		// the dialog.
		if (SharedPreferencesUtil.getpreferences(SettingActivity.this, "TimeFormat").equalsIgnoreCase("Yes")) {
			rdb_changetimeformat_12.setChecked(true);
		} else {
			rdb_changetimeformat_24.setChecked(true);
		}
		ButtonIos btnChangetimeformatCancel = (ButtonIos) localDialog.findViewById(R.id.btn_changetimeformat_cancel);
		localDialog.show();

		btnChangetimeformatCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				localDialog.cancel();
			}
		});

		// Choosing an option saves it and closes the dialog at once. Outside touches are disabled,
		// so the other ways out are Cancel and Back.
		rdb_changetimeformat_12.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					SharedPreferencesUtil.SavePreferences(SettingActivity.this, "TimeFormat", "Yes");
					localDialog.cancel();
				}

			}
		});
		rdb_changetimeformat_24.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					SharedPreferencesUtil.SavePreferences(SettingActivity.this, "TimeFormat", "No");
					localDialog.cancel();
				}

			}
		});
	}

	public void onClickedChangeWallpaper() {
		final Dialog localDialog = new Dialog(this);
		localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		localDialog.setCanceledOnTouchOutside(false);
		localDialog.setContentView(R.layout.layout_setwallpaper);
		localDialog.show();
		ButtonIos btnLayoutSetwallpaperGallery = (ButtonIos) localDialog.findViewById(R.id.btn_layout_setwallpaper_gallery);
		ButtonIos btnLayoutSetwallpaperNew = (ButtonIos) localDialog.findViewById(R.id.btn_layout_setwallpaper_new);
		ButtonIos btnLayoutSetwallpaperCancel = (ButtonIos) localDialog.findViewById(R.id.btn_layout_setwallpaper_cancel);
		// The chosen image comes back in onActivityResult under KEY_REQUEST_GALLERY, where it is
		// saved and broadcast.
		btnLayoutSetwallpaperGallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent localIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(localIntent, Constant.KEY_REQUEST_GALLERY);
				localDialog.dismiss();

			}
		});

		// WallpaperActivity is started without a request code, so no result returns to
		// onActivityResult from it.
		btnLayoutSetwallpaperNew.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent localIntent = new Intent(SettingActivity.this, WallpaperActivity.class);
				startActivity(localIntent);
				localDialog.dismiss();
			}
		});

		btnLayoutSetwallpaperCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				localDialog.dismiss();
			}
		});
	}

	public void onClickedSound(String isSound) {
		SharedPreferencesUtil.SavePreferences(this, "Screen_Sound", isSound);
		// Turning sound on plays the preview clip once; turning it off only saves "No".
		if (isSound.equalsIgnoreCase("Yes") && mMediaPlayer != null) {
			mMediaPlayer.start();
		}
	}

	public void onClickedVibration(String isVibration) {
		SharedPreferencesUtil.SavePreferences(this, "Vibrate", isVibration);
		// Turning vibration on gives one sample vibration through DeviceUtil; turning it off only
		// saves "No".
		if (isVibration.equalsIgnoreCase("Yes")) {
			DeviceUtil.runVibrate(this);
		}
	}

	public void onClickedShare() {
		Intent localIntent = new Intent();
		localIntent.setAction(Intent.ACTION_SEND);
		// The shared text carries a store link built from this app's package name.
		localIntent.putExtra(Intent.EXTRA_TEXT, "Try this application, and you will love it \n http://play.google.com/store/apps/details?id=" + getPackageName());
		localIntent.setType("text/plain");
		startActivity(localIntent);
	}

	public void onClickedRate() {
		launchMarket();
	}
	@Override
	public void onBackPressed() {

		// Neither path calls super.onBackPressed, so the default Back handling does not run here.
		// The "later" choice and the already-rated case both end in Notif.showEndNotif.
		final int notRated = 0;
		final int rated = 1;

		// "check" defaults to 0, which shows the rating prompt. Only the confirm button stores 1,
		// so choosing "later" brings the prompt back on the next back press.
		final SharedPreferences preferences = getSharedPreferences("FirtInstall", MODE_PRIVATE);
		final SharedPreferences.Editor editor = preferences.edit();

		int check = preferences.getInt("check", notRated);

		if (check == notRated) {

			final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
			dialog.setTitleText("Please!");
			dialog.setContentText("Rate our app 5 stars! Thank you much!");
			dialog.setCustomImage(R.drawable.rate2);
			dialog.setCancelText(getResources().getString(R.string.later));
			dialog.setConfirmText(getResources().getString(R.string.yes));
			dialog.showCancelButton(true);

			dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

				@Override
				public void onClick(SweetAlertDialog sDialog) {
					Notif.showEndNotif(SettingActivity.this);
					dialog.dismiss();
				}
			});


			// Confirm opens the store listing through launchMarket and then writes the rated value
			// with commit, which saves synchronously. This path does not call Notif.showEndNotif.
			dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

				@Override
				public void onClick(SweetAlertDialog sDialog) {
					launchMarket();
					editor.putInt("check", rated);
					editor.commit();
					dialog.dismiss();
				}
			}).show();
		} else {
			Notif.showEndNotif(this);
		}
	}

	public void launchMarket() {
		// The market: scheme is tried first. If no app handles it, the web listing is opened
		// instead, and if that also fails, a short toast is shown.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
			} catch (Exception e1) {
				Toast.makeText(this, "unable to find market app", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
