/*
 * Hosts a UnityPlayer inside a bare Activity and forwards lifecycle, focus, configuration and
 * input events to it. The player exists only after onGranted creates it and sets it as the content
 * view. Before that, each forward checks for null: lifecycle calls reach only the Activity base,
 * and the input handlers return true, so events are consumed. checkUnityPermission is a static
 * gate that asks for storage and phone-state permissions.
 */
package com.solnolia.extra;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivityEx extends Activity
{
@SuppressLint("NewApi") 
public static boolean checkUnityPermission(Activity act)
	{
		// Below Android 6.0 these permissions are granted at install time, so the method returns
		// true.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			System.out.println(">>UnityPlayerActivity isGrantUnityPermission 1");
			if (act.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED 
					|| act.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED 
					|| act.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				System.out.println(">>UnityPlayerActivity isGrantUnityPermission 2");				
				// If any one of the three is missing, all three are requested together under
				// request code 888 and false is returned; the user's answer arrives later through
				// the activity's permission result callback.
				act.requestPermissions(new String[] {
						Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_PHONE_STATE }, 888);
				return false;
			} else
				return true;
		} else{
			return true;
		}
	}
	
	/**
	 * Null until onGranted runs.
	 */
	protected UnityPlayer mUnityPlayer; 

	// Multiple key events go straight to UnityPlayer
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int action = event.getAction();
		// Only ACTION_MULTIPLE key events skip normal dispatch; the others go to the base class,
		// which then calls onKeyDown or onKeyUp.
		if (action == KeyEvent.ACTION_MULTIPLE && mUnityPlayer != null)
			return mUnityPlayer.injectEvent(event);

		return super.dispatchKeyEvent(event);
	}

	// Pass any events not handled by (unfocused) views straight to UnityPlayer
	@Override
	public boolean onGenericMotionEvent(MotionEvent event)      
	{
			return mUnityPlayer != null ? mUnityPlayer.injectEvent(event) : true;
	}
    
	// Pause Unity
	@Override
	protected void onPause()
	{
		super.onPause();
		if(mUnityPlayer != null){
            mUnityPlayer.pause();
        }
	}

	// Quit Unity
	@Override
	protected void onDestroy ()
	{
		// Unity quits before the Activity's own teardown.
		if (mUnityPlayer != null)
			mUnityPlayer.quit();
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged (Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(mUnityPlayer != null)
			mUnityPlayer.configurationChanged(newConfig);
	}

	// Resume Unity
	@Override
	protected void onResume()
	{
		super.onResume();
		if(mUnityPlayer != null){
			mUnityPlayer.resume();
		}
	}

	// Call Unity when the focus changes
	@Override
	public void onWindowFocusChanged (boolean hasFocus) 
	{
		super.onWindowFocusChanged(hasFocus);
		if(mUnityPlayer != null)
			mUnityPlayer.windowFocusChanged(hasFocus);
	}

	// 按键抬起回调
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)            
	{
		return mUnityPlayer != null ? mUnityPlayer.injectEvent(event) : true;
	}

	// 按键按下回调
	@Override public boolean onKeyDown(int keyCode, KeyEvent event)          
	{
		return mUnityPlayer != null ? mUnityPlayer.injectEvent(event) : true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// requestWindowFeature must come before any content is set, so it precedes super.onCreate
		// and the later setContentView in onGranted.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);		
		// Gives the window surface a 32-bit RGBX pixel format.
		getWindow().setFormat(PixelFormat.RGBX_8888);
	}

	// 触摸事件回调
	@Override public boolean onTouchEvent(MotionEvent event)
	{
		return mUnityPlayer != null ? mUnityPlayer.injectEvent(event) : true;
	}

	public void onGranted(){
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		// Focus lets key events reach the player view.
		mUnityPlayer.requestFocus();
	}
	
}
