/*
 * Shared constants: a folder and file name, preference key strings, and three distinct request
 * codes for camera, gallery and share results.
 */
package com.obralix.lockscreeniphone6s.configs;

public class Constant {
	public static final String DEFAULT_FOLDERNAME = "/LockScreenIos9New";
	public static final String DEFAULT_FILENAME = "blurwallpaper";
	
	public static final String ISSOFTKEY = "ISSOFTKEY";
	public static final String PASS_CODE = "Passcode"; 
	public static final String ISLOCK = "ISLOCK"; 
	//khoi tao request camera 
	public static final int  KEY_REQUEST_CAMERA=2;
	public static final int  KEY_REQUEST_GALLERY=1;
	public static final int  KEY_REQUEST_SHAREINTENT=3;
}
