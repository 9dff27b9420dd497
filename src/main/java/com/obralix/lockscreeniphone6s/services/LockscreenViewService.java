/*
 * Runs a full-screen lock overlay added straight to the WindowManager from a service. Each start
 * tears down any earlier overlay. It then builds window params in initState, inflates the layout
 * in initView and attaches it. attachLockScreenView binds the child views and calls setupData,
 * which fills in the carrier name, battery state and wallpaper, and sets up a ViewPager. Swiping
 * that pager to its first page unlocks when no passcode is set. detachLockScreenView removes the
 * overlay, unregisters the battery receiver and stops the service. Other code reaches the running
 * service through the static getInstance and visibleLock, which sends a message to a handler that
 * shows or hides the overlay.
 */
package com.obralix.lockscreeniphone6s.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obralix.lockscreeniphone6s.R;
import com.obralix.lockscreeniphone6s.adapters.ViewpagerAdapter;
import com.obralix.lockscreeniphone6s.asynctasks.LoadPhotoFromUri;
import com.obralix.lockscreeniphone6s.asynctasks.LoadPhotoTask;
import com.obralix.lockscreeniphone6s.screens.LockScreenActivity;
import com.obralix.lockscreeniphone6s.utils.DeviceUtil;
import com.obralix.lockscreeniphone6s.utils.LockscreenUtil;
import com.obralix.lockscreeniphone6s.utils.SharedPreferencesUtil;

public class LockscreenViewService extends Service{

	private final int LOCK_OPEN_OFFSET_VALUE = 50;

	private static Context mContext 		= null;
	/**
	 * Set in onCreate, so getInstance returns null until the service has been created at least
	 * once.
	 */
	private static LockscreenViewService mLockscreenViewService = null;

	private WindowManager mWindowManager 	= null;
	private WindowManager.LayoutParams mParams;
	private AudioManager mAudioManager;

	private LayoutInflater mInflater 		= null;
	private View mLockscreenView 			= null;

	private boolean mIsLockEnable 			= false;
	private boolean mIsSoftkeyEnable 		= false;

	private int mDeviceWidth 				= 0;
	private int mHalfDeviceWidth 			= 0;
	private float mLastLayoutX 				= 0;

	/**
	 * Passed to stopSelf(int), which stops the service only if no newer start request has arrived
	 * since this id.
	 */
	private int mServiceStartId 			= 0;

    Typeface mClock1,mClock2;

    private FrameLayout frlLayoutLockScreenBackground , frlLayoutLockScreenBlurBackground;
    private RelativeLayout rllLayoutLockScreenNetwork;
    private ImageView imgLayoutLockscreenNetwork;
    private TextView txvLayoutLockscreenNetwork;
    private RelativeLayout rllLayoutLockScreenBettery;
    private ImageView imgLayoutLockscreenBettery, imgLayoutLockscreenBlurbackground,imgLayoutLockscreenBackground;
    private TextView txvLayoutLockscreenBettery;
    private ViewPager vpgLayoutLockscreenBettery;
    private ViewpagerAdapter mViewpagerAdapter;
    private Bitmap mBitmap;

	/**
	 * Recreated on every onStartCommand. Until the first start it is null, and visibleLock does
	 * nothing.
	 */
	private static SendMessageHandler mMainHandler 		= null;

	public static LockscreenViewService getInstance() {
		return mLockscreenViewService;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Visibility is not changed directly. The flag goes into a Bundle under "message" and is
	 * handled by SendMessageHandler on the thread that created it.
	 */
	public void visibleLock(boolean isVisible) {
		if(mMainHandler != null) {
			Message msgObj = mMainHandler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putBoolean("message", isVisible);
			msgObj.setData(bundle);
			mMainHandler.sendMessage(msgObj);
		}
	}

	private class SendMessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			boolean isVisible = msg.getData().getBoolean("message");
			changeBackGroundLockView(isVisible);
		}
	}


	@Override
	public void onCreate() {
		super.onCreate();

		mContext = this;
		mLockscreenViewService = this;
		SharedPreferencesUtil.init(mContext);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The no-argument Handler constructor binds to the current thread's looper. onStartCommand
		// runs on the main thread, so view changes happen there.
		mMainHandler = new SendMessageHandler();
		mServiceStartId = startId;
		// On a repeat start, the earlier overlay is removed and its battery receiver unregistered
		// before any state is reset. setupData registers the receiver again on every attach, so
		// the two must stay paired. Nulling the view forces initView to inflate a fresh layout.
		if(mWindowManager != null) {
			if(mLockscreenView != null) {
				mWindowManager.removeView(mLockscreenView);
				unregisterReceiver(batteryInfoReceiver);
			}

			mWindowManager = null;
			mParams = null;
			mInflater = null;
			mLockscreenView = null;
		}

		initState();
		initView();
		attachLockScreenView();
		// START_NOT_STICKY means the system does not recreate the service after killing it unless
		// a new start intent arrives.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		if(LockScreenActivity.getInstance() != null) {
			LockScreenActivity.getInstance().finish();
		}
		// An overlay that is still attached is removed with the service.
		if(mWindowManager != null && mLockscreenView != null) {
			mWindowManager.removeView(mLockscreenView);
			unregisterReceiver(batteryInfoReceiver);
		}
		super.onDestroy();
	}

	private void initState() {
		// The window type depends on the keyguard state: TYPE_SYSTEM_ERROR when it is standard,
		// and TYPE_PHONE with keyguard-dismiss and show-when-locked flags otherwise.
		mIsLockEnable = LockscreenUtil.getInstance(mContext).isStandardKeyguardState();

		if(mIsLockEnable) {
			mParams = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
		} else {
			mParams = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.TYPE_PHONE,
					WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
							| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
							| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
		}

		// Plain assignment replaces the flags passed to the constructor above instead of adding to
		// them. The window ends up with only the one flag chosen here. On API 21 and up,
		// FLAG_TRANSLUCENT_STATUS is used only when both mIsLockEnable and mIsSoftkeyEnable are
		// true.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if(mIsLockEnable && mIsSoftkeyEnable) {
				mParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			} else {
				mParams.flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
			}
		} else {
			mParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		}

		// The WindowManager is looked up only when null. After a teardown or a detach, it is
		// fetched again.
		if(mWindowManager == null) {
			mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		}
	}

	private void initView() {
		// Both the inflater and the view are reused while non-null. A fresh layout is inflated
		// only after a teardown has nulled them.
		if(mInflater == null) {
			mInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		if(mLockscreenView == null) {
			mLockscreenView = mInflater.inflate( R.layout.layout_lock_screen, null);
		}
	}

	/**
	 * On API 19 and up, the second setSystemUiVisibility call replaces the first and adds
	 * immersive navigation hiding. On API 14 to 18, only the fullscreen flag is set. Any exception
	 * is printed and ignored.
	 */
	public void hideNavigationBar() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
				mLockscreenView.setSystemUiVisibility(uiOptions);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				mLockscreenView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showNavigationBar(){
		mLockscreenView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
	}

	/**
	 * The order matters. Bars are hidden before addView, and settingLockView must look up the
	 * child views before setupData writes to them.
	 */
	private void attachLockScreenView() {
		// After detachLockScreenView, mWindowManager is null, so this is a no-op until
		// onStartCommand runs again.
		if(mWindowManager != null && mLockscreenView != null && mParams != null) {
			hideNavigationBar();
			mWindowManager.addView(mLockscreenView, mParams);

			settingLockView();
			setupData();
		}
	}

	/**
	 * Returns true only when an attached overlay was removed. mParams and mInflater are left as
	 * they are, while the view and WindowManager are nulled before the service stops itself.
	 */
	public boolean detachLockScreenView() {
		if(mWindowManager != null &&  mLockscreenView != null) {

			if(LockScreenActivity.getInstance() != null) {
				LockScreenActivity.getInstance().finish();
			}

			mWindowManager.removeView(mLockscreenView);
			unregisterReceiver(batteryInfoReceiver);
			mLockscreenView = null;
			mWindowManager = null;
			stopSelf(mServiceStartId);
			return true;
		}
		return false;
	}

	private void settingLockView() {
		frlLayoutLockScreenBackground = (FrameLayout) mLockscreenView.findViewById(R.id.frl_layout_lock_screen_background);
		frlLayoutLockScreenBlurBackground = (FrameLayout) mLockscreenView.findViewById(R.id.frl_layout_lock_screen_blurbackground);
		imgLayoutLockscreenBlurbackground = (ImageView) mLockscreenView.findViewById(R.id.img_layout_lockscreen_blurbackground);
		imgLayoutLockscreenBackground = (ImageView) mLockscreenView.findViewById(R.id.img_layout_lockscreen_background);
		rllLayoutLockScreenNetwork = (RelativeLayout) mLockscreenView.findViewById(R.id.rll_layout_lock_screen_network);
		imgLayoutLockscreenNetwork = (ImageView) mLockscreenView.findViewById(R.id.img_layout_lockscreen_network);
		txvLayoutLockscreenNetwork = (TextView) mLockscreenView.findViewById(R.id.txv_layout_lockscreen_network);
		rllLayoutLockScreenBettery = (RelativeLayout) mLockscreenView.findViewById(R.id.rll_layout_lock_screen_bettery);
		txvLayoutLockscreenBettery = (TextView) mLockscreenView.findViewById(R.id.txv_layout_lockscreen_bettery);
		imgLayoutLockscreenBettery = (ImageView) mLockscreenView.findViewById(R.id.img_layout_lockscreen_bettery);
		vpgLayoutLockscreenBettery = (ViewPager) mLockscreenView.findViewById(R.id.vpg_layout_lockscreen_bettery);

		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		mDeviceWidth = dm.widthPixels;
		// Integer halving: a 1080-pixel-wide display gives 540, and 1081 also gives 540.
		mHalfDeviceWidth = mDeviceWidth/2;
	}

	public  void setupData() {
        // Both typefaces are loaded from assets again on every attach.
        mClock1 = Typeface.createFromAsset(getAssets(),
                "fonts/lightfont.otf");
        mClock2 = Typeface.createFromAsset(getAssets(),
                "fonts/HelveticaNeueLTStd-Lt-large-less-greater.otf");
        
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        txvLayoutLockscreenNetwork.setText(telephonyManager.getNetworkOperatorName());
        
        txvLayoutLockscreenNetwork.setTypeface(mClock2);
        // ACTION_BATTERY_CHANGED is sticky, so the receiver fires immediately and fills in the
        // battery indicator. It is registered on every call to setupData and unregistered
        // wherever the overlay is removed.
        this.registerReceiver(this.batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        
        txvLayoutLockscreenBettery.setTypeface(mClock2);
        
		// A stored "imageid" other than "0" is treated as a drawable resource id. An inSampleSize
		// of 2 halves each dimension, so a 1080×1920 image decodes to 540×960, a quarter of the
		// pixels.
		if(!SharedPreferencesUtil.getpreferences(mContext, "imageid").equalsIgnoreCase("0")){
			int imageId = Integer.parseInt(SharedPreferencesUtil.getpreferences(mContext, "imageid"));
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
			mBitmap = BitmapFactory.decodeResource(mContext.getResources(), imageId, options);
			imgLayoutLockscreenBackground.setImageBitmap(mBitmap);
		}else{
			String imagePath = null;
			if(!SharedPreferencesUtil.getpreferences(mContext, "ImagePath").equalsIgnoreCase("")){				
				imagePath = SharedPreferencesUtil.getpreferences(mContext, "ImagePath");
			}				
			Log.e("","Image Path - "+imagePath);
			// A path of "0" selects the bundled a01 wallpaper. An empty preference leaves
			// imagePath null, and null is passed on to LoadPhotoFromUri.
			if("0".equals(imagePath)){
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				mBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.a01, options);
				imgLayoutLockscreenBackground.setImageBitmap(mBitmap);
			}else{									
				// The photo is loaded asynchronously. The background stays empty until
				// onPostExecute supplies the bitmap.
				new LoadPhotoFromUri(mContext, new LoadPhotoFromUri.CommunicatorLoadPhoto() {

					@Override
					public void onPostExecute(Bitmap result) {
						mBitmap = result;
						imgLayoutLockscreenBackground.setImageBitmap(mBitmap);
					}
				}).execute(imagePath);
			}
		}
		
		// The blurred background is loaded only when "SetPasscode" equals "Yes", ignoring case.
		String blurPath = SharedPreferencesUtil.getpreferences(mContext,"blurwallpaper");
		if(SharedPreferencesUtil.getpreferences(mContext, "SetPasscode").equalsIgnoreCase("Yes")){
			new LoadPhotoTask(mContext, new LoadPhotoTask.CommunicatorLoadPhoto() {

				@Override
				public void onPostExecute(Bitmap result) {
					imgLayoutLockscreenBlurbackground.setImageBitmap(result);
				}
			}).execute(blurPath);
		}
        
        
		mAudioManager = (AudioManager) getBaseContext()
				.getSystemService(Context.AUDIO_SERVICE);
        
		mViewpagerAdapter = new ViewpagerAdapter(this);
		vpgLayoutLockscreenBettery.setAdapter(mViewpagerAdapter);		
		// The pager starts on page 1, so the user has to swipe back toward page 0 to unlock.
		vpgLayoutLockscreenBettery.setCurrentItem(1);
		vpgLayoutLockscreenBettery.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideNavigationBar();
				return false;
			}
			
		});
		vpgLayoutLockscreenBettery.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	            Log.d("tag", position+"-"+positionOffset+"-"+positionOffsetPixels);
	            // While page 0 is partly visible, positionOffset runs from 0 to 1 and becomes the
	            // background alpha. For example, 0.4 gives alpha 0.4 and 0.97 snaps to 1.0, so the
	            // background fades as the user drags toward page 0.
	            if(position==0){
	                if(positionOffset<0.95){
	                    imgLayoutLockscreenBackground.setAlpha(positionOffset);
	                }else{
	                    imgLayoutLockscreenBackground.setAlpha(1.0f);
	                }
	            }
	            // Fully swiped to the first page: unlock when no passcode is set
	            if(position==0&&positionOffsetPixels==0&&positionOffset==0){
	            	// Only the value "No" unlocks. Any other value, including an empty one, leaves
	            	// the overlay in place at page 0.
	            	if(SharedPreferencesUtil.getpreferences(mContext, "SetPasscode").equalsIgnoreCase("No")){
	            		if(SharedPreferencesUtil.getpreferences(mContext, "Screen_Sound").equalsIgnoreCase("Yes")){
	                		// MediaPlayer.create returns null when it cannot create a player. A
	                		// created player releases itself once playback completes.
	                		MediaPlayer mp = MediaPlayer.create(mContext, R.raw.screen_sound);
	                		if(mp!=null){
	                			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	                				@Override
	                				public void onCompletion(MediaPlayer player) {
	                					player.release();
	                				}
	                			});
	                			mp.start();
	                		}
	            		}
	            		if(SharedPreferencesUtil.getpreferences(mContext, "Vibrate").equalsIgnoreCase("Yes")){
	            			DeviceUtil.runVibrate(mContext);
	            		}
	            		// This removes the overlay, unregisters the battery receiver and stops the
	            		// service.
	            		detachLockScreenView();
	            		// detachLockScreenView may already have finished the activity; this
	            		// second call is guarded by the null check.
	            		if(LockScreenActivity.getInstance() != null) {
	            			LockScreenActivity.getInstance().finish();
	            		}
	            	}	            	
	            }
			}

			@Override
			public void onPageSelected(int position) {


			}
			
		});
	}

	/**
	 * Receives the sticky battery broadcast. The raw level is shown with a percent sign, and no
	 * scale extra is read.
	 */
	private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
        	Bitmap bitmap = null;
            // Missing extras default to 0: a missing level reads as 0% and a missing plugged value
            // counts as on battery.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);

            // A nonzero plugged value means a power source is connected. In that case the charging
            // icon is shown whatever the level is. For example, an unplugged level of 60 gives
            // battery3 and "60%", while a plugged one gives battery_charging and "60%".
            if (plugged ==0 ) {
            	// Icon buckets: below 25 uses battery1, 25–49 uses battery2, 50–74 uses battery3,
            	// and 75 up uses battery4.
            	if(level < 25){
            		bitmap = ((BitmapDrawable) getResources().getDrawable( R.drawable.battery1)).getBitmap();
            		imgLayoutLockscreenBettery.setImageBitmap(bitmap);
            		txvLayoutLockscreenBettery.setText(level+"%");
            	}else{
            		if(level >= 25 && level < 50){
            			bitmap = ((BitmapDrawable) getResources().getDrawable( R.drawable.battery2)).getBitmap();
                		imgLayoutLockscreenBettery.setImageBitmap(bitmap);
                		txvLayoutLockscreenBettery.setText(level+"%");
            		}else{
            			if(level >= 50 && level < 75){
                			bitmap = ((BitmapDrawable) getResources().getDrawable( R.drawable.battery3)).getBitmap();
                    		imgLayoutLockscreenBettery.setImageBitmap(bitmap);
                    		txvLayoutLockscreenBettery.setText(level+"%");
                		}else{
                			bitmap = ((BitmapDrawable) getResources().getDrawable( R.drawable.battery4)).getBitmap();
                    		imgLayoutLockscreenBettery.setImageBitmap(bitmap);
                    		txvLayoutLockscreenBettery.setText(level+"%");
                		}
            		}
            	} 
            } else {
            	bitmap = ((BitmapDrawable) getResources().getDrawable( R.drawable.battery_charging)).getBitmap();
        		imgLayoutLockscreenBettery.setImageBitmap(bitmap);
        		txvLayoutLockscreenBettery.setText(level+"%");
            }

        }
    };

	private void changeBackGroundLockView(boolean isVisible) {
		// After detachLockScreenView, mLockscreenView is null; the resulting NullPointerException
		// is caught and only printed.
		try {
			// Showing the overlay also hides the system bars again. Hiding uses GONE, so the
			// overlay takes no layout space.
			if(isVisible) {				
				mLockscreenView.setVisibility(View.VISIBLE);
				hideNavigationBar();
			} else {
				mLockscreenView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
