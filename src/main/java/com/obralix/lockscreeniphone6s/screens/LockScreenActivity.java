/*
 * Activity shown over the keyguard with a fully transparent layout. It starts
 * LockscreenViewService and hosts the emergency dialer and camera that the lock view launches.
 * Before each launch the service's lock view is hidden, and onActivityResult shows it again when
 * request code 12 or 200 returns. A static handle to the newest instance lets the receiver finish
 * an old copy, and mMainHandler finishes the activity on any message. The camera photo's URI
 * survives recreation through saved instance state.
 */
package com.obralix.lockscreeniphone6s.screens;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.obralix.lockscreeniphone6s.R;
import com.obralix.lockscreeniphone6s.services.LockscreenViewService;
import com.obralix.lockscreeniphone6s.utils.MyToast;

/**
 * HandlerLeak is suppressed because SendMessageHandler is an inner class that holds a reference to
 * the activity.
 */
@SuppressLint("HandlerLeak")
public class LockScreenActivity extends FragmentActivity
{
    /**
     * Static handle to the newest instance; it is overwritten on each onCreate and cleared when
     * that instance is destroyed.
     */
    private static LockScreenActivity sLockscreenActivityContext = null;
	private final String TAG = "LockscreenActivity";

	public static LockScreenActivity getInstance() {
		return sLockscreenActivityContext;
	}

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		sLockscreenActivityContext = this;
		// Stored in a static field, so a message sent through mMainHandler finishes the most
		// recently created instance.
		mMainHandler = new SendMessageHandler();
		if (savedInstanceState != null) {
			// Restores the camera output URI so the result handler still has it if the system
			// rebuilt this activity while the camera was open.
			mImageUri = savedInstanceState.getParcelable("imageUri");
		}

		this.getWindow().setType(1024);
		// Together these let the window appear over the lock screen and dismiss a non-secure
		// keyguard.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	
		initLockScreenUi();
		
		setLockGuard();
	}

	private class SendMessageHandler extends Handler
	{
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			// Any message, whatever its what value, finishes the activity.
			finishLockscreenAct();
		}
	}
	public static SendMessageHandler mMainHandler = null;
	
	private void finishLockscreenAct() 
	{
		finish();
	}

	private RelativeLayout mLockscreenMainLayout = null;	
	private void initLockScreenUi() {
		setContentView(R.layout.activity_lock_screen);
		
		mLockscreenMainLayout = (RelativeLayout) findViewById(R.id.lockscreen_main_layout);
		// Alpha 0 hides the layout's content while the activity still owns the window.
		mLockscreenMainLayout.setAlpha(0);
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
		super.onActivityResult(requestCode, resultCode, arg2);	
		// 12 is the code startEmergencyDialer uses. The lock view is shown again whatever the
		// result code is.
		if (requestCode == 12) {
			LockscreenViewService lock = LockscreenViewService.getInstance();
			if (lock != null) {
				lock.visibleLock(true);
			}
		}else if(requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE){
			LockscreenViewService lock = LockscreenViewService.getInstance();
			if (lock != null) {
				MyToast.showToast(this, ""+mImageUri);
				// Asks the media scanner to index the captured photo so it shows up in galleries. The
				// content URI is not a file path, so the file's path is read from its MediaStore row.
				Cursor cursor = getContentResolver().query(mImageUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					updateMedia(cursor.getString(0));
				}
				if (cursor != null) {
					cursor.close();
				}
				lock.visibleLock(true);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	private void setLockGuard() {
		Intent startLockscreenIntent = new Intent(LockScreenActivity.this, LockscreenViewService.class);
		startService(startLockscreenIntent);
	}
	
	/**
	 * The lock view is hidden while the dialer is open; onActivityResult shows it again.
	 */
	public void startEmergencyDialer() {
		LockscreenViewService lock = LockscreenViewService.getInstance();
		if (lock != null) {	
			lock.visibleLock(false);
			Intent dialerIntent = new Intent("com.android.phone.EmergencyDialer.DIAL");
			startActivityForResult(dialerIntent, 12);
		}		
	}
	/**
	 * Differs from 12, the dialer's code, so onActivityResult can tell the two results apart.
	 */
	private static final int  CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE  = 200;
	private Uri mImageUri;
	private static Uri fileUri;
	
	public void startCamera() {
		LockscreenViewService lock = LockscreenViewService.getInstance();
		if (lock != null) {	
			try {
			lock.visibleLock(false);
			String fileName ="temp.jpg";
			ContentValues values = new ContentValues();  
		    values.put(MediaStore.Images.Media.TITLE, fileName);        
		    // Inserts an empty MediaStore image row and passes its URI as EXTRA_OUTPUT, so the
		    // camera writes the photo into that row. Each call creates a new row titled
		    // "temp.jpg". mImageUri keeps the URI for onActivityResult.
		    mImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values); 
			Intent  takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
            // The camera is launched only if some app can handle the capture intent; else the lock
            // view is shown again.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(takePictureIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            } else {
                lock.visibleLock(true);
            }
			
			}catch (Exception e) {
				Log.e("", "", e);
				// Any failure, such as a refused insert, shows the lock view again so it is not
				// left hidden.
				lock.visibleLock(true);
			}
		}		
	}
	
	/**
	 * Hands the file path to the media scanner so MediaStore adds or refreshes the entry. The null
	 * callback means nothing waits for the scan.
	 */
	private void updateMedia(String filepath){MediaScannerConnection.scanFile(getApplicationContext(), new String[] { filepath }, null, null); }
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Keeps the photo's URI if the system recreates this activity while the camera is in front.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("imageUri", mImageUri);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if the handle still points here, so a late destroy of an older copy does
		// not wipe a newer instance.
		if (sLockscreenActivityContext == this) {
			sLockscreenActivityContext = null;
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}
}
