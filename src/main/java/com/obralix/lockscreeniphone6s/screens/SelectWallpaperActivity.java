/*
 * Full-screen preview where the user pages through 30 built-in wallpapers beneath a lock-screen
 * style clock and date, then cancels or picks the current page. Set stores the chosen drawable id
 * under "imageid" and finishes with result 10; Cancel finishes with 11. Both return the launching
 * intent. onCreate sets the layout, which triggers onContentChanged to bind the views, then reads
 * the start page from the "position" extra and runs setupData. setupData fills the pager and the
 * clock and registers a minute-tick receiver that stays active until onDestroy.
 */
package com.obralix.lockscreeniphone6s.screens;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obralix.lockscreeniphone6s.R;
import com.obralix.lockscreeniphone6s.adapters.SelectWallViewPagerAdapter;
import com.obralix.lockscreeniphone6s.utils.MyToast;
import com.obralix.lockscreeniphone6s.utils.SharedPreferencesUtil;
import com.obralix.lockscreeniphone6s.widgets.views.ButtonIos;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SelectWallpaperActivity extends Activity implements View.OnClickListener {
	/**
	 * Index of the page on screen. It starts from the "position" extra, changes on each page
	 * selection, and onClick uses it to pick the id.
	 */
	private int mPos;

	private ViewPager vpgActivitySelectwallpaper;
	private TextView txvActivitySelectwallpaperTime;
	private TextView txvActivitySelectwallpaperDay;
	private TextView txvActivitySelectwallpaperAm;
	private ButtonIos   btnActivitySelectwallpaperCancel,
	btnActivitySelectwallpaperSet;
	/**
	 * setupData fills this in order with a01 to a30, so page i shows entry i.
	 */
	private Integer[] wallpaperIds = new Integer[30];
	private SelectWallViewPagerAdapter mSelectWallViewPagerAdapter;
	
	
	private Typeface mClock1,mClock2;
	private void setupData() {
		wallpaperIds[0] = R.drawable.a01;
		wallpaperIds[1] = R.drawable.a02;
		wallpaperIds[2] = R.drawable.a03;
		wallpaperIds[3] = R.drawable.a04;
		wallpaperIds[4] = R.drawable.a05;
		wallpaperIds[5] = R.drawable.a06;
		wallpaperIds[6] = R.drawable.a07;
		wallpaperIds[7] = R.drawable.a08;
		wallpaperIds[8] = R.drawable.a09;
		wallpaperIds[9] = R.drawable.a10;

		wallpaperIds[10] = R.drawable.a11;
		wallpaperIds[11] = R.drawable.a12;
		wallpaperIds[12] = R.drawable.a13;
		wallpaperIds[13] = R.drawable.a14;
		wallpaperIds[14] = R.drawable.a15;
		wallpaperIds[15] = R.drawable.a16;
		wallpaperIds[16] = R.drawable.a17;
		wallpaperIds[17] = R.drawable.a18;
		wallpaperIds[18] = R.drawable.a19;
		wallpaperIds[19] = R.drawable.a20;

		wallpaperIds[20] = R.drawable.a21;
		wallpaperIds[21] = R.drawable.a22;
		wallpaperIds[22] = R.drawable.a23;
		wallpaperIds[23] = R.drawable.a24;
		wallpaperIds[24] = R.drawable.a25;
		wallpaperIds[25] = R.drawable.a26;
		wallpaperIds[26] = R.drawable.a27;
		wallpaperIds[27] = R.drawable.a28;
		wallpaperIds[28] = R.drawable.a29;
		wallpaperIds[29] = R.drawable.a30;

		mSelectWallViewPagerAdapter = new SelectWallViewPagerAdapter(this,
				wallpaperIds);
		vpgActivitySelectwallpaper.setAdapter(mSelectWallViewPagerAdapter);
		// A limit equal to the count, 30, keeps every page once built, so paging back does not
		// rebuild pages, at the cost of holding them all in memory.
		vpgActivitySelectwallpaper.setOffscreenPageLimit(wallpaperIds.length);
		vpgActivitySelectwallpaper.setCurrentItem(mPos);
		vpgActivitySelectwallpaper
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {
						// Only the selected page matters; the scroll callbacks do nothing.
						mPos = arg0;
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});
		
		
		 // Loaded from assets: mClock1 goes on the time label and mClock2 on the day line.
		 mClock1 = Typeface.createFromAsset(getAssets(),"fonts/lightfont.otf");
		 mClock2=Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueLTStd-Lt-large-less-greater.otf");
		 if(SharedPreferencesUtil.getpreferences(this, "name").equalsIgnoreCase("0")){
			 
		 txvActivitySelectwallpaperDay.setText("> Slide to Unlock");
		 
		 } else {
			 txvActivitySelectwallpaperDay.setText(SharedPreferencesUtil.getpreferences(this, "name"));
		 }
			
		// ACTION_TIME_TICK reaches only receivers registered in code, once a minute. onDestroy
		// unregisters this one.
		this.registerReceiver(this.timeReceiver, new IntentFilter(
				Intent.ACTION_TIME_TICK));
		Calendar calendar = Calendar.getInstance();

		// Day of month as a plain number with no padding, for example 5 rather than 05.
		String dateOfMonth = String.valueOf(calendar.get(Calendar.DATE));
		 txvActivitySelectwallpaperTime.setTypeface(mClock1);
		String lang = Locale.getDefault().getLanguage(); 
        // mClock2 is applied only when the device language is not "vi"; for "vi" the day line
        // keeps its layout typeface.
        if (!lang.equals("vi")) {
        	txvActivitySelectwallpaperDay.setTypeface(mClock2);
		}
       
		Date now = new Date();

		// The time is first set in 12-hour form, for example 3:05 with "PM" in its own label. The
		// TimeFormat checks below may replace it.
		SimpleDateFormat outFormat = new SimpleDateFormat("h:mm");
		String time = outFormat.format(now);
		
		SimpleDateFormat outFormatAM = new SimpleDateFormat("a");
		String am = outFormatAM.format(now);
		txvActivitySelectwallpaperAm.setText(am);
		 txvActivitySelectwallpaperTime.setText(time);
		 // "Yes" rebuilds the 12-hour form from a fresh time and "No" switches to 24-hour. Any
		 // other stored value keeps the 12-hour text set above.
		 if(SharedPreferencesUtil.getpreferences(this, "TimeFormat").equalsIgnoreCase("Yes")){
			 Date now1 = new Date();
				
				SimpleDateFormat  outFormat1 = new SimpleDateFormat("h:mm");
				String time1 = outFormat1.format(now1);
				
				SimpleDateFormat  timeFormatAMPM = new SimpleDateFormat("a");
				String am1 = timeFormatAMPM.format(now1);
				txvActivitySelectwallpaperAm.setText(am1);
				 txvActivitySelectwallpaperTime.setText(time1);		      
		 }
		 if(SharedPreferencesUtil.getpreferences(this, "TimeFormat").equalsIgnoreCase("No")){
				 Date now1 = new Date();
					
					// "H" gives hours 0 to 23 with no AM/PM, so the AM label is cleared, for
					// example 15:05.
					SimpleDateFormat  outFormat1 = new SimpleDateFormat("H:mm");
					String time1 = outFormat1.format(now1);
					txvActivitySelectwallpaperAm.setText("");
					 txvActivitySelectwallpaperTime.setText(time1);
		      }
		 
		
		 
		 // Four or more M letters give the full month name, so this yields, for example, "March".
		 SimpleDateFormat dateDateFormat = new SimpleDateFormat("MMMMMMMMM");
		  String date = dateDateFormat.format(calendar.getTime());
		
		
		// EEEE is the full weekday name, so the line reads like "Monday, March 5".
		SimpleDateFormat dateDayFormat = new SimpleDateFormat("EEEE");
		Date d= new Date();

        String dayOfTheWeek = dateDayFormat.format(d);
		txvActivitySelectwallpaperDay.setText(dayOfTheWeek + ", " + date + " " + dateOfMonth);

		// Writes onsound=true into the "dovui" preferences each time the screen is set up.
		addStateSound(this, true);
	}
	 // thay đổi Text Time
 	private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
 		// Repeats setupData's clock and date update every minute and reads TimeFormat afresh, so a
 		// changed setting shows on the next tick.
 		@Override
 		public void onReceive(Context context, Intent intent) {
 			if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {

 				Calendar calendar = Calendar.getInstance();

 				String dateOfMonth = String.valueOf(calendar.get(Calendar.DATE));
 				 // The labels are bound in onContentChanged before setupData registers this
 				 // receiver, so they are set on every tick.
 				 txvActivitySelectwallpaperTime.setTypeface(mClock1);
 				String lang = Locale.getDefault().getLanguage(); 
 		        if (!lang.equals("vi")) {
 		        	txvActivitySelectwallpaperDay.setTypeface(mClock2);
				}
 		       
 				Date now = new Date();

	 				SimpleDateFormat  outFormat = new SimpleDateFormat("h:mm");
	 				String time = outFormat.format(now);
	 				
	 				SimpleDateFormat  timeFormatAMPM = new SimpleDateFormat("a");
	 				String am = timeFormatAMPM.format(now);
	 				txvActivitySelectwallpaperAm.setText(am);
	 				 txvActivitySelectwallpaperTime.setText(time);
	 		      if(SharedPreferencesUtil.getpreferences(SelectWallpaperActivity.this, "TimeFormat").equalsIgnoreCase("Yes")){
	 				 Date now1 = new Date();
	 					
	 					SimpleDateFormat  outFormat1 = new SimpleDateFormat("h:mm");
	 					String time1 = outFormat1.format(now1);
	 					
	 					SimpleDateFormat  timeFormatAMPM1 = new SimpleDateFormat("a");
	 					String am1 = timeFormatAMPM1.format(now1);
	 					txvActivitySelectwallpaperAm.setText(am1);
	 					 txvActivitySelectwallpaperTime.setText(time1);		      
	 			 }
	 			 if(SharedPreferencesUtil.getpreferences(SelectWallpaperActivity.this, "TimeFormat").equalsIgnoreCase("No")){
	 					 Date now1 = new Date();
	 						
	 						SimpleDateFormat  outFormat2 = new SimpleDateFormat("H:mm");
	 						String time1 = outFormat2.format(now1);
	 						txvActivitySelectwallpaperAm.setText("");
	 						 txvActivitySelectwallpaperTime.setText(time1);
	 						 
	 			      }
 				
	 		      SimpleDateFormat dateDateFormat = new SimpleDateFormat("MMMMMMMMM");
	 			  String date = dateDateFormat.format(calendar.getTime());
	 			
	 			
	 			SimpleDateFormat dateDayFormat = new SimpleDateFormat("EEEE");
	 			Date d= new Date();

		        String dayOfTheWeek = dateDayFormat.format(d);
 				txvActivitySelectwallpaperDay.setText(dayOfTheWeek + ", " + date + " "
 						+ dateOfMonth);
 			}
 		}
 	};

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android throws if a window feature is requested after
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// setContentView triggers onContentChanged, which binds the views that setupData below
		// relies on.
		setContentView(R.layout.activity_select_wallpaper);
		// Start page from the caller, or 0 if the extra is absent.
		mPos = getIntent().getIntExtra("position", 0);	
		setupData();
	}

	/**
	 * Binding the views here makes the fields ready as soon as setContentView returns, before
	 * setupData runs.
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		vpgActivitySelectwallpaper = (ViewPager) findViewById(R.id.vpg_activity_selectwallpaper);
		txvActivitySelectwallpaperTime = (TextView) findViewById(R.id.txv_activity_selectwallpaper_time);
		txvActivitySelectwallpaperDay = (TextView) findViewById(R.id.txv_activity_selectwallpaper_day);
		txvActivitySelectwallpaperAm = (TextView) findViewById(R.id.txv_activity_selectwallpaper_am);
		btnActivitySelectwallpaperCancel = (ButtonIos) findViewById(R.id.btn_activity_selectwallpaper_cancel);
		btnActivitySelectwallpaperSet = (ButtonIos) findViewById(R.id.btn_activity_selectwallpaper_set);

		// The activity itself is the listener; onClick tells the two buttons apart by reference.
		btnActivitySelectwallpaperCancel.setOnClickListener(this);
		btnActivitySelectwallpaperSet.setOnClickListener(this);
	
	}
	
	

	@Override
	public void onClick(View v) {
		if (v == btnActivitySelectwallpaperCancel) {
			// Result 11 means cancel and 10 means set. The intent that launched this activity is
			// returned as the data.
			setResult(11, getIntent());
			finish();
		} else if (v == btnActivitySelectwallpaperSet) {
			MyToast.showToast(this, "Blur wallpaper loading...");
			// Stores the chosen drawable id as a decimal string. The toast is shown before finish
			// and stays visible after the screen closes.
			SharedPreferencesUtil.SavePreferences(this, "imageid", String.valueOf(wallpaperIds[mPos]));
			setResult(10, getIntent());
			finish();
		}
	}
	
	/**
	 * Static, so any caller with a Context can set the flag. commit writes synchronously and
	 * returns only once the value is stored.
	 */
	public static void addStateSound(Context context,boolean onSound) {
		SharedPreferences pre =context.getSharedPreferences("dovui", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		editor.putBoolean("onsound", onSound);
		editor.commit();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver in setupData. Unregistering a receiver that was never
		// registered throws, so this relies on setupData having run.
		unregisterReceiver(this.timeReceiver);
	}

}
