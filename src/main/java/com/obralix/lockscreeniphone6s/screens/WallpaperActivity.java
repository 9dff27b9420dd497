/*
 * Shows the 30 bundled wallpaper drawables in a grid and, when one is tapped, opens
 * SelectWallpaperActivity with the tapped position. When that screen returns result code 10, this
 * activity reads the "imageid" preference, broadcasts it as an int under the
 * MYBROADCAST_INTENTFILTER action and closes. When it returns 11, this activity only closes.
 */
package com.obralix.lockscreeniphone6s.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obralix.lockscreeniphone6s.R;
import com.obralix.lockscreeniphone6s.adapters.WallpaperAdapter;
import com.obralix.lockscreeniphone6s.utils.SharedPreferencesUtil;

public class WallpaperActivity extends Activity implements AdapterView.OnItemClickListener{

    private GridView grvActivityWallpaper;
    private WallpaperAdapter mWallpaperAdapter;
    /**
     * Used both as the broadcast action and as the extra key that carries the image id.
     */
    public static final String MYBROADCAST_INTENTFILTER = "blur_image_iphone6s";

    /**
     * Sized to match the 30 slots that setupData fills, indices 0 to 29.
     */
    Integer[] wallpaperIds = new Integer[30];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallpaper);
		// setContentView has already triggered onContentChanged, so the grid is found before the
		// data is filled in.
		setupData();
	}

	@Override
	protected void onResume(){
		super.onResume();
		// A new adapter is built on every resume, so the grid is rebound each time the user comes
		// back from the selection screen.
		mWallpaperAdapter = new WallpaperAdapter(this,wallpaperIds);
		grvActivityWallpaper.setAdapter(mWallpaperAdapter);		
	}

	private void setupData(){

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


	}


	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// This lookup lives here because setContentView calls onContentChanged once the layout is
		// set.
		grvActivityWallpaper = (GridView) findViewById(R.id.grv_activity_wallpaper);
		grvActivityWallpaper.setOnItemClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> i, View v, int position, long id)
	{
        Intent intent = new Intent(this, SelectWallpaperActivity.class);
        intent.putExtra("position",position);
		startActivityForResult(intent,10);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The branch depends on resultCode. Any result other than 10 or 11, including a cancel,
		// leaves this screen open.
		if(resultCode==10){
			Intent intent = new Intent(MYBROADCAST_INTENTFILTER);
			// Integer.parseInt throws if the stored "imageid" is not a number.
			intent.putExtra(MYBROADCAST_INTENTFILTER,Integer.parseInt(SharedPreferencesUtil.getpreferences(this, "imageid")));
	        sendBroadcast(intent); 
	        finish();
		}else{
			if(resultCode==11){
				finish();
			}
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mWallpaperAdapter.clearMemory();
	}


}
