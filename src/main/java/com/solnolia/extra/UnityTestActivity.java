/*
 * Hosts the Unity player and exposes public methods that bridge to native services: payment,
 * login, sharing and role data go to SdkManager, lifecycle events and permission results go to
 * JoySDK, and helpers cover audio playback, app restarts, logging, network and device queries, and
 * crash reporting. Setup is split in two. onCreate runs onGranted only once isGrant passes.
 * onGranted creates the media player and the edit-box Handler, initialises SdkManager and crash
 * reporting, and records the screen size. showeditBox, the playback methods, getNetworkState,
 * getMacAddress and onConfigurationChanged rely on that state, so onGranted must run first.
 */
package com.solnolia.extra;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;

import com.melsalia.mixsdk.JoySDK;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.ByteArrayOutputStream;
import java.io.File;

import tools.Cocos2dxEditBoxDialog;
import tools.Cocos2dxEditBoxDialog.EditBoxMessage;

/**
 * Extends UnityPlayerActivityEx, whose mUnityPlayer, onGranted and checkUnityPermission are used
 * here.
 */
public class UnityTestActivity extends UnityPlayerActivityEx {

	/**
	 * Possible results of getNetworkState; mobile results may carry a carrier label in front, for
	 * example the label followed by "4G".
	 */
	public static final String 									NETWORN_NONE	= "none";
	public static final String 									NETWORN_WIFI	= "wifi";
	public static final String									NETWORN_4G		= "4G";
	public static final String 									NETWORN_3G		= "3G";
	public static final String 									NETWORN_2G		= "2G";
	public static final String 									NETWORN_MOBILE	= "mobile";

	/**
	 * 微信相关的常量
	 */
	private static final int 			THUMB_SIZE 		= 150;
	private static final String 	WeChatPackageName   		= "com.tencent.mm";
	private static final String 	WeChatTimeLineActivityName  = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
	private static final String 	WeChatFriendActivityName    = "com.tencent.mm.ui.tools.ShareImgUI";
	/**
	 * Gates the SDK calls below: they are forwarded only when this equals 1, which is its initial
	 * value and the value onGranted sets.
	 */
	private int curSdkType = 1;

	/**
	 * android 启动参数
	 */
	private Bundle m_savedInstanceState = null;
	private String 							pcmpath = "";
	private String 							filePath = "";

	private static final String 			LOG_TAG = "UnityTest";

	private AudioManager 				    audioMgr = null;
	/**
	 * Created by initMedia inside onGranted; playMusic, StopPlay and SetVolume all reuse this one
	 * player, and onDestroy releases it.
	 */
	private MediaPlayer 					mplayer;
	/**
	 * 屏幕宽、高
	 */
	private int width;
	/**
	 * Together with width, these hold the screen size in pixels recorded in onGranted and
	 * re-applied to the Unity view on each configuration change; both are 0 until then.
	 */
	private int height;
	
	/**
	 * The edit box currently shown; a new request dismisses it before showing the next one.
	 */
	Cocos2dxEditBoxDialog					showdialog;
	/** 输入框消息句柄 **/
	private Handler handler;
	
	/**
	 * Set to this in onGranted; getNetworkState and getMacAddress read it, so they need onGranted
	 * to have run.
	 */
	Context mContext = null;

	private SharedPreferences mSharedPreferences;
	private boolean initWXFlag = false;
	private boolean initWBFlag = false;

	private boolean mPushSuccess = false;
	private String mPushDelTag = null;
	private String mPushAccount = null;
	/**
	 * 当前播放的文件路径
	 */
	private String curPlayPath = null;

	@Override
	public void onStart() {
		// Lifecycle pattern used through onNewIntent: the SDK hook runs before super, and only
		// while curSdkType is 1.
		if (curSdkType == 1) {
			JoySDK.getInstance().onStart();
		}
		super.onStart();
	}

	@Override
	public void onResume() {
		if (curSdkType == 1) {
			JoySDK.getInstance().onResume();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		if (curSdkType == 1) {
			JoySDK.getInstance().onPause();
		}
		super.onPause();
	}

	@Override
	public void onStop() {
		if (curSdkType == 1) {
			JoySDK.getInstance().onStop();
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {
		if (curSdkType == 1) {
			JoySDK.getInstance().onDestroy();
		}
		// Runs after the SDK's destroy hook; nulling the field makes StopPlay and SetVolume skip
		// the released player.
		if (mplayer != null) {
			mplayer.release();
			mplayer = null;
		}

		super.onDestroy();
	}

	@Override
	public void onRestart() {
		if (curSdkType == 1) {
			JoySDK.getInstance().onRestart();
		}
		super.onRestart();
	}

	@Override
	public void onNewIntent(Intent intent) {
		if (curSdkType == 1) {
			JoySDK.getInstance().onNewIntent(intent);
		}
		super.onNewIntent(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Unlike the lifecycle hooks, super runs first here, then the SDK receives the same result
		// without the curSdkType check.
		super.onActivityResult(requestCode, resultCode, data);
		JoySDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forces the Unity view back to the size captured in onGranted before the player handles
		// the new configuration; with 1080 and 1920 recorded, the layout params stay 1080x1920
		// after rotation.
		mUnityPlayer.getView().getLayoutParams().width  = width;
		mUnityPlayer.getView().getLayoutParams().height = height;
		Log.v("unity",width+" "+height);
		mUnityPlayer.configurationChanged(newConfig);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent touch){
		return super.dispatchTouchEvent(touch);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		m_savedInstanceState = savedInstanceState;
		super.onCreate(savedInstanceState);
		// Without permissions, onGranted is deferred; it can run later from
		// onRequestPermissionsResult when request code 888 comes back fully granted.
		if (isGrant(this)){
			onGranted();
		}
	}

	@SuppressLint("NewApi")
	public static boolean isGrant(Activity mContext) {
		return checkUnityPermission(mContext);
	}
	
	@SuppressLint("NewApi")
	public static boolean isGrantExternalRW(Activity context) {
		boolean permission = false;
		// Pattern shared by the isGrant helpers: below API 23 permissions are granted at install,
		// so true is returned. From API 23 on, a missing permission triggers a request with code 1
		// and false is returned at once; the answer arrives later through
		// onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Only WRITE is checked, but READ and WRITE are requested together.
			if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				context.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
			} else {
				permission = true;
			}
		} else {
			permission = true;
		}
		return permission;
	}
	
	@SuppressLint("NewApi")
	public static boolean isGrantAudio(Activity context) {
		boolean permission = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
				context.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
			} else {
				permission = true;
			}
		} else {
			permission = true;
		}
		return permission;
	}
	
	@SuppressLint("NewApi")
	public static boolean isGrantCamera(Activity context) {
		boolean permission = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				context.requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
			} else {
				permission = true;
			}
		} else {
			permission = true;
		}
		return permission;
	}
	
	@SuppressLint("NewApi")
	public static boolean isGrantPhone(Activity context) {
		boolean permission = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				context.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
			} else {
				permission = true;
			}
		} else {
			permission = true;
		}
		return permission;
	}
	
	@SuppressLint("NewApi")
	public static boolean isGrantAll(Activity context) {
		boolean permission = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// If any one of the four is missing, all five listed permissions are requested in a
			// single call.
			if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
				|| context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
				|| context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
				|| context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				context.requestPermissions(new String[]{
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.RECORD_AUDIO,
						Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE}, 1);
			} else {
				permission = true;
			}
		} else {
			permission = true;
		}
		return permission;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Every result reaches super and JoySDK before the switch, so codes other than 888, such
		// as 1 from the isGrant helpers, get no handling here.
		JoySDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 888 is handled here. A single denied permission opens the app's settings
		// page and then exits the process, so onGranted runs only when every requested permission
		// was granted.
		switch (requestCode) {
		case 888:
			// An empty grantResults array, as delivered when the request is interrupted, skips the
			// loop and still reaches onGranted.
			for (int i = 0 ; i < grantResults.length ; i ++){
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED){
					getAppDetailSettingIntent(this);
					System.exit(0);
					return;
				}
			}
			onGranted();
		}
			
	}
	
	@Override
	public void onGranted(){
		// Base setup runs first; everything below assumes it has completed.
		super.onGranted();
		mContext = this;
		initMedia();

		// Created on the thread that runs onGranted (the main thread, from onCreate or the
		// permission callback), so messages posted by showeditBox are handled there; what 1 is the
		// only message acted on.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 1: {
						showeditBoxMessage(msg);
						break;
					}
					default:
						break;
				}
			}
		};
		
		curSdkType = 1;
		System.out.println("=== SDK TYPE int " + curSdkType);

		// Initialises SdkManager, after which the pay, login and share bridges can use it.
		SdkManager.getInstance().init(this, false);
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		
	    // 获取当前屏幕 
	    DisplayMetrics dm = getResources().getDisplayMetrics(); 
	    width = dm.widthPixels;
	    height = dm.heightPixels;
	    
	}
	/**
	 * API 9 and up open this package's app-details settings page; the else-if covers API 8 and
	 * below through the older settings component, so every level gets an action.
	 * FLAG_ACTIVITY_NEW_TASK lets the page start from this context just before the caller exits
	 * the process.
	 */
	private void getAppDetailSettingIntent(Context context){  
	           Intent localIntent = new Intent();  
	           localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
	           if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){  
	               localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");  
	               localIntent.setData(Uri.fromParts("package", getPackageName(), null)); 
	              
	              
	           }else if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO){
	              
	               localIntent.setAction(Intent.ACTION_VIEW);  
	              
	               localIntent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");  
	               localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());  
	           }
	           this.startActivity(localIntent); 
	     
	    } 
	/**
	 * 测试Bugly闪退
	 */
	public void TestBuglyCrash() {
		// Fires the crash library's Java, native and ANR test crashes, in that order.
		CrashReport.testJavaCrash();
		CrashReport.testNativeCrash();
		CrashReport.testANRCrash();
	}
	private void showeditBoxMessage(Message obj) {
		try {
			// Keeps one dialog at a time: an open dialog is dismissed before a new one replaces
			// the field.
			if (showdialog != null) {
				showdialog.dismiss();
			}

			EditBoxMessage editboxinfo = (EditBoxMessage) obj.obj;
			// Builds the dialog from the message fields; any failure, including an obj of another
			// type, is swallowed and nothing is shown.
			showdialog = new Cocos2dxEditBoxDialog(this, "",
					editboxinfo.content, 6, 1, 0,
					editboxinfo.maxLength, editboxinfo.posx,
					editboxinfo.posy, editboxinfo.size,
					editboxinfo.width, editboxinfo.height, editboxinfo.single);
			showdialog.show();
		} catch (Exception ex) {
		}
	}
	public void showeditBox(String content,String maxLength,String posx,String posy,String size,String width,String height,String single) {
		try {
			Message msg = new  Message();
			msg.what = 1;
		
			// Every numeric argument arrives as a string; a non-numeric one throws
			// NumberFormatException, which is caught, so nothing is posted. For example, "12"
			// parses to 12, but "12px" cancels the call.
			int posxL = Integer.parseInt(posx);
			int posyL = Integer.parseInt(posy);
			int maxLengthL = Integer.parseInt(maxLength);
			int sizeL = Integer.parseInt(size);
			int widthL = Integer.parseInt(width);
			int heightL = Integer.parseInt(height);
			int singleL = Integer.parseInt(single);
			
			msg.obj = new EditBoxMessage(content, 0, 1, 0,maxLengthL,posxL,posyL,sizeL,widthL,heightL,singleL);
			// Posting instead of showing directly moves the dialog work onto the Handler's thread;
			// handler stays null until onGranted runs, and the catch also absorbs that case.
			handler.sendMessage(msg);
		} catch (Exception e) {
		}

	}
	public boolean isRegisteSuccess() {
		return this.mPushSuccess;
	}

	private String buildTransaction(final String type) {
		// Appends the current millisecond time to the type, so "img" at 1234 ms gives "img1234"; a
		// null type yields the digits alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	private void initMedia() {
		// Resets and releases any earlier player before replacing it, so calling this twice does
		// not leave the first one holding resources.
		if (mplayer != null) {
			mplayer.reset();
			mplayer.release();
			mplayer = null;
		}
		mplayer = new MediaPlayer();
		audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}

	private void playMusic(String file_name) {
		try {		
			// Volume is 3/5 of the music stream maximum using integer division, e.g. a maximum of
			// 15 gives 9; setVolume takes it as a scalar of that maximum, while playback goes
			// through the alarm stream.
			int maxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int curVolume = maxVolume*3/5;
			// Stored before playback starts because the completion callback reports this field; it
			// keeps the new value even if loading then fails.
			this.curPlayPath = file_name;
			// reset returns the shared player to the idle state, the only state from which
			// setDataSource is allowed, so a new file can load while another is still set.
			mplayer.reset();
			mplayer.setAudioStreamType(AudioManager.STREAM_ALARM);
			mplayer.setVolume((float) curVolume / maxVolume, (float) curVolume / maxVolume);

			mplayer.setDataSource(file_name);
			// prepare is synchronous, so this call blocks until the file is ready, and start runs
			// only after it returns.
			mplayer.prepare();
			mplayer.start();
			mplayer.setLooping(false);
			String actionStr    = "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~maxVolume:"+maxVolume+",,curVolume:"+curVolume;
			System.out.println(actionStr);
			// The listener is registered again on every call; when playback ends it notifies the
			// other side through UnityUtils.call with "endPlayMusic" and the current path.
			mplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()  { 
			    @Override 
			    public void onCompletion(MediaPlayer mp) { 
			    	UnityUtils.call("endPlayMusic", curPlayPath);
			    	String actionStr = "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~playMusicOver:"+curPlayPath;
					System.out.println(actionStr);
			    }
			});
		} catch (Exception e) {
			// Any failure, such as a bad path, an unsupported file or a player not yet created,
			// only logs the file name.
			String exception = "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~playMusic--error:"+file_name;
			System.out.println(exception);
		}
	}

	public void play(String fileName) {
		playMusic(fileName);
	}

	public void StopPlay() {
		// Stops the player only while it is playing; reset then returns it to idle so the next
		// playMusic can load a file.
		if (mplayer != null && mplayer.isPlaying()) {
			mplayer.stop();
			mplayer.reset();
		}
	}

	public void SetVolume(float voice) {
		if (mplayer != null) {
			// Applies the same scalar to the left and right channels; MediaPlayer expects values
			// from 0.0 to 1.0.
			mplayer.setVolume(voice, voice);
		}
	}

	public boolean canUseMicrophone() {
		return true;
	}

	public void registerPush(String token, String userid) {
	}

	public void deletePushTag(String token) {

	}

	public void setPushTag(String token) {

	}

	/**
	 * 注销推送
	 */
	public void unregisterPush() {
	}

	/**
	 * 通知
	 */

	public void PushLocalMsg() {
	}

	@SuppressLint("SimpleDateFormat")
	public void pushLocalXG(int s, int requestCode, String message, String key) {

	}

	public void restartActivity() {
		// Restarts through the package's own launch intent; FLAG_ACTIVITY_CLEAR_TOP clears any
		// activities above an existing instance of the target in its task.
		Context context = getBaseContext();
		String packageName = context.getPackageName();
		System.out.println("===restartActivity packageName " + packageName);

		Intent intent = context.getPackageManager().getLaunchIntentForPackage(
				packageName);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	public void restartActivityDelay2(int delayTime) {
		// Delay in milliseconds, clamped to at least 1: 0 or a negative value gives 1, while 500
		// stays 500.
		int delay = 1;
		if (delayTime >= 1) {
			delay = delayTime;
		}

		Intent mStartActivity = getPackageManager()
				.getLaunchIntentForPackage(getPackageName());
		int mPendingIntentId = 0;
		// Request code 0 with FLAG_IMMUTABLE; the alarm set next holds this PendingIntent, so the
		// launch fires after the process below is gone.
		PendingIntent mPendingIntent = PendingIntent.getActivity(this,
				mPendingIntentId, mStartActivity,
				PendingIntent.FLAG_IMMUTABLE);
		AlarmManager afterTimeAlarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// RTC uses wall-clock time and does not wake a sleeping device, so on a sleeping device
		// the relaunch waits until it wakes.
		afterTimeAlarmMgr.set(AlarmManager.RTC, System.currentTimeMillis()
				+ delay, mPendingIntent);

		// Killing the process must come after the alarm is set, because only the alarm brings the
		// app back.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void restartActivityDelay(int delayTime) {
		// Same scheme as restartActivityDelay2, but the process ends with System.exit(2) instead
		// of killProcess.
		int delay = 1;
		if (delayTime >= 1) {
			delay = delayTime;
		}

		String packageName = getPackageName();
		System.out.println("===restartActivityDelay packageName " + packageName);

		Intent mStartActivity = getPackageManager()
				.getLaunchIntentForPackage(packageName);
		int mPendingIntentId = 0;
		PendingIntent mPendingIntent = PendingIntent.getActivity(this,
				mPendingIntentId, mStartActivity,
				PendingIntent.FLAG_IMMUTABLE);
		AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + delay,
				mPendingIntent);
		System.exit(2);
	}

	public void restartPackage() {
		ActivityManager manager = (ActivityManager) this
				.getSystemService(Activity.ACTIVITY_SERVICE);
		Context context = getBaseContext();
		String packageName = context.getPackageName();
		manager.restartPackage(packageName);
	}

	public void printLog(String str, int type) {
		switch (type) {
		// The type values are android.util.Log priorities; anything else logs at info.
		case Log.ERROR:
			Log.e(LOG_TAG, str);
			break;
		case Log.DEBUG:
			Log.d(LOG_TAG, str);
			break;
		case Log.WARN:
			Log.w(LOG_TAG, str);
			break;
		case Log.INFO:
			Log.i(LOG_TAG, str);
			break;
		default:
			Log.i(LOG_TAG, str);
			break;
		}
	}

	public void printLog(String str) {
		Log.i(LOG_TAG, str);
	}

	public void printError(String str) {
		Log.e(LOG_TAG, str);
	}

	public void share(int type,String imagePath, String sourcePath, String imageMsg, String sourceMsg,String extra1,
						  String shareTitle, String shareText, int isSelect) {
		// Passes all sharing parameters through unchanged to SdkManager.
		if (curSdkType == 1) {
			SdkManager.getInstance().share(type,imagePath, sourcePath, imageMsg, sourceMsg,extra1,shareTitle,shareText,isSelect);
		}
	}
	/**
	 * 退出游戏
	 */
	public void closeGame() {
		System.exit(0);
	}
	public void killGameProcess() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/*************************************************************************
	 * 微吧分享
	 *************************************************************************/
	public void InitWBAPI(String appKey) {
	}

	public void ShareByWeiBo(final String filePath, final String imageTitle) {
		File file = new File(filePath);
		if (!file.exists()) {
			System.out.println("~~~~~~~~~~~~~~ShareByWeiBo exists:" + filePath);
		} else {
			System.out.println("~~~~~~~~~~~~~~ShareByWeiBo:" + filePath);
		}
	}

	public void logout() {
		// Posted to the UI thread, so the SDK's logout runs on the main thread whichever thread
		// calls it; unlike login, it is not gated on curSdkType.
		runOnUiThread(new Runnable() {
			public void run() {
				SdkManager.getInstance().logout();
			}
		});
	}

	public void login() {
		if (curSdkType == 1) {
			runOnUiThread(new Runnable() {
				public void run() {
					SdkManager.getInstance().login();
				}
			});
		}
	}

	public String isSupportFunction(String funcName) {
		// Returns "0" when SdkManager reports funcName as supported and "1" when it does not.
		String result = "0";
		boolean isSupport = SdkManager.getInstance().isSupportFunction(funcName);

		if (isSupport) {
			result = "0";
		} else {
			result = "1";
		}
		return result;
	}

	public String isJoySdkDebugMode(String envMode) {
		String isDebug = "0";
		// Same mapping: "0" when SdkManager returns true for envMode, "1" otherwise.
		boolean isOk = SdkManager.getInstance().isJoySdkDebugMode(envMode);
		if (isOk) {
			isDebug = "0";
		} else {
			isDebug = "1";
		}

		return isDebug;
	}

	public void submitData(int type, int roleLv, String roleName, String roleBalance, String vipLv, int zhenZhen,
							   String partyName, int PsignleId, int sexId) {
		if (curSdkType == 1) {
			// In the short form, the extended role fields are sent as empty strings and zeros, and
			// nothing is sent unless curSdkType is 1.
			SdkManager.getInstance().submitData(type,roleLv,roleName,roleBalance,vipLv,zhenZhen,partyName,PsignleId,sexId,
				"",0,"","",0,0,"",0,"");
		}
	}
	public void submitData(int type, int roleLv, String roleName, String roleBalance, String vipLv, int zhenZhen,
							   String partyName, int PsignleId, int sexId, String diDuiZhenRong, int biaoShengLv, String zhenRongPower,
							   String zhenRongDengJi, int zhenRongBianHao, int leagueTaskLv, String leagueTask, int extraValue, String serverId){
		// The long form passes every field through and is not gated on curSdkType.
		SdkManager.getInstance().submitData(type,roleLv,roleName,roleBalance,vipLv,zhenZhen,partyName,PsignleId,sexId,
			diDuiZhenRong,biaoShengLv,zhenRongPower,zhenRongDengJi,zhenRongBianHao,leagueTaskLv,leagueTask,extraValue,serverId);
	}

	public void pay(final int price, final int curDiamondNum, final String extraInfo, final String productId, final String productName,
			final String productDesc, final String userId, final int userLv, final String userName, final String serverId,
			final String serverName, final String vipLv, final String CpOrderId, final String orderId, final String payUrl) {
		if (curSdkType == 1) {
			// Parameters are final so the Runnable can capture them; the order sent to SdkManager
			// matches the parameter list.
			runOnUiThread(new Runnable() {
				public void run() {
					SdkManager.getInstance().pay(price, curDiamondNum, extraInfo, productId, productName, productDesc,
							userId, userLv, userName, serverId, serverName, vipLv, CpOrderId, orderId, payUrl);
				}
			});
		}
	}

	public void exit() {
		runOnUiThread(new Runnable() {
			public void run() {
				SdkManager.getInstance().exit();
			}
		});
	}

	public void shareTest() {
		SdkManager.getInstance().shareTest();
	}
	public void shareTestOnekey() {
		SdkManager.getInstance().shareTestOnekey();
	}
	public void sdkExitGame() {
		runOnUiThread(new Runnable() {
			public void run() {
				SdkManager.getInstance().sdkExitGame();
			}
		});
	}

	public void setSdkDebug( boolean enable){
		if (curSdkType == 1) {
			SdkManager.getInstance().setIsDebug(enable);
		}
	}

	public void InitBugly(String appId,String channel,boolean iOpenAsyncRequest ){
		// Initialises crash reporting with the caller's appId and async flag.
		CrashReport.initCrashReport(getApplicationContext(), appId, iOpenAsyncRequest);
	}

	public void restartByService(int dayed){
		 int delayTime = dayed;
	     // A delay below 1 becomes 1000, not 1 as in restartActivityDelay: 0 gives 1000, while 250
	     // stays 250.
	     if (delayTime < 1) {
	    	delayTime = 1000;
	     }
	     Context context = getBaseContext();
	     System.out.println("===restartByService delayTime " + delayTime);

	     String packageName = context.getPackageName();
	     System.out.println("===restartByService packageName " + packageName);

	     // Sends the package name and delay to AppService as the extras "PackageName" and
	     // "Delayed"; the process exits with status 2 right after startService.
	     Intent intent = new Intent(context, AppService.class);
	     intent.putExtra("PackageName", packageName);
	     intent.putExtra("Delayed", delayTime);
	     context.startService(intent);
		 System.exit(2);
	}

	public String getAppSdkInfo() {
		String info = "";
		if (curSdkType == 1) {
			// Stays empty unless curSdkType is 1.
			info = SdkManager.getInstance().getAppInfo();
		}
		return info;
	}

	public String getTokenInfo(){
		String info = SdkManager.getInstance().getTokenInfo();
		return info;
	}
	public String getSdkExt(){
		String info = SdkManager.getInstance().getSdkExt();
		return info;
	}
	public String getSubChannelId(){
		String info = SdkManager.getInstance().getSubChannelId();
		return info;
	}
	public String isSupportSwitchUser(){
		String result = "0";
		// "0" when switching users is supported, "1" otherwise.
		boolean isSupport = SdkManager.getInstance().isSupportSwitchUser();

		if (isSupport) {
			result = "0";
		} else {
			result = "1";
		}
		return result;
	}

	public void switchUser(){
		SdkManager.getInstance().switchUser();
	}

	public String isSupportUserCenter(){
		String result = "0";
		// "0" when the user center is supported, "1" otherwise.
		boolean isSupport = SdkManager.getInstance().isSupportUserCenter();
		if (isSupport) {
			result = "0";
		} else {
			result = "1";
		}
		return result;
	}
	public void showUserCenter(){
		// Posted to the UI thread, so the SDK opens its user center from the main thread.
		runOnUiThread(new Runnable() {
			public void run() {
				SdkManager.getInstance().showUserCenter();
			}
		});
	}
	public void setFloatStatus(int status){
		SdkManager.getInstance().setFloatStatus(status);
	}
	/**
	 * 打开系统设置界面
	 * */
	public void  openNetSetting(){
		  // Above API 10 this opens the general settings screen; on API 10 and below, the wireless
		  // settings screen.
		  if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			  startActivity(new Intent(
                      android.provider.Settings.ACTION_SETTINGS));
          } else {
              startActivity(new Intent(
                      android.provider.Settings.ACTION_WIRELESS_SETTINGS));
          }
	}

	public void startVibrate(long milliseconds){
		// Vibrates once for the given number of milliseconds.
		Vibrator vibrator = (Vibrator)getApplicationContext().getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(milliseconds);
	}
	public String getNetworkState() {
		// Reads mContext, which onGranted sets, so onGranted must run before this is called.
		ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            // 网络状态不可知（也有可能是无网络连接）
            return NETWORN_NONE;
        }

        NetworkInfo info = connManager.getActiveNetworkInfo();
        // With no usable active network the result is "none". Otherwise a connected or connecting
        // wifi wins, then a connected or connecting mobile network is classed by subtype, and any
        // other state falls through to "none".
        if (info != null && info.isAvailable()) {
			String carrier = "";
			// The subscriber id is read only to pick a carrier label from its prefix; a null or
			// unmatched id leaves the label empty, giving plain "2G", "3G" or "4G". Reading it
			// needs READ_PHONE_STATE, which isGrantPhone and isGrantAll request.
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String IMSI = telephonyManager.getSubscriberId();

			if (IMSI != null) {
				if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
					carrier = "移动";
				} else if (IMSI.startsWith("46001")) {
					carrier = "联通";
				} else if (IMSI.startsWith("46003")) {
					carrier = "电信";
				}
			}

            NetworkInfo wifiNetworkInfo = connManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetworkInfo != null) {
                NetworkInfo.State state = wifiNetworkInfo.getState();
                if (state != null) {
                    if (state == NetworkInfo.State.CONNECTED
                            || state == NetworkInfo.State.CONNECTING) {
                        // 当前处于wifi连接状态
                        return NETWORN_WIFI;
                    }
                }
            }

            NetworkInfo mobileNetworkInfo = connManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileNetworkInfo != null) {
                NetworkInfo.State state = mobileNetworkInfo.getState();
                String strSubTypeName = mobileNetworkInfo.getSubtypeName();

                if (state != null) {
                    if (state == NetworkInfo.State.CONNECTED
                            || state == NetworkInfo.State.CONNECTING) {
                        // 当前处于移动网络连接状态
                        switch (info.getSubtype()) {
                            case TelephonyManager.NETWORK_TYPE_GPRS: // ~ 50-100 kbps // GPRS 2G

                                return carrier + NETWORN_2G;
                            case TelephonyManager.NETWORK_TYPE_EDGE: // ~ 14-64 kbps // EDGE 2G

                                return carrier + NETWORN_2G;
                            case TelephonyManager.NETWORK_TYPE_CDMA: // ~ 50-100 kbps // CDMA 2G

                                return carrier + NETWORN_2G;
                            case TelephonyManager.NETWORK_TYPE_1xRTT: // ~ 14-64 kbps // 1xRTT 2G

                                return carrier + NETWORN_2G;
                            case TelephonyManager.NETWORK_TYPE_IDEN: // ~ 14-64 kbps // IDEN

                                return carrier + NETWORN_2G;
                            case TelephonyManager.NETWORK_TYPE_UMTS: // ~ 400-1000 kbps // UMTS 3G

                                return carrier + NETWORN_3G;
                            case TelephonyManager.NETWORK_TYPE_EVDO_0: // ~ 600-1400 kbps // EVDO_0 3G

                                return carrier + NETWORN_3G;
                            case TelephonyManager.NETWORK_TYPE_EVDO_A: // ~ 600-1400 kbps // EVDO_A 3G

                                return carrier + NETWORN_3G;
                            case TelephonyManager.NETWORK_TYPE_HSDPA: // ~ 600-1400 kbps // HSDPA 3G

                                return carrier + NETWORN_3G;
                            case TelephonyManager.NETWORK_TYPE_HSUPA: // ~ 600-1400 kbps // HSUPA 3G

                                return carrier + NETWORN_3G;
                            case TelephonyManager.NETWORK_TYPE_HSPA: // ~ 600-1400 kbps // HSPA 3G

                                return carrier + NETWORN_3G;
                            case TelephonyManager.NETWORK_TYPE_EVDO_B: // ~ 600-1400 kbps // EVDO_B 3G

                                return carrier + NETWORN_3G;
                            case TelephonyManager.NETWORK_TYPE_EHRPD: // ~ 1-2 Mbps // eHRPD 3G

                                return carrier + NETWORN_3G;
                            case TelephonyManager.NETWORK_TYPE_HSPAP: // ~ 700-1700 kbps // HSPA+ 3G

                                return carrier + NETWORN_3G;
                            case TelephonyManager.NETWORK_TYPE_LTE: // ~ 10+ Mbps // LTE 4G

                                return carrier + NETWORN_4G;
                            default:
                                // Unlisted subtypes fall back to the subtype name: TD-SCDMA, WCDMA
                                // or CDMA2000 give "3G" without the carrier label, and anything
                                // else ends as "mobile".
                                if (strSubTypeName
                                        .equalsIgnoreCase("TD-SCDMA")
                                        || strSubTypeName
                                        .equalsIgnoreCase("WCDMA")
                                        || strSubTypeName
                                        .equalsIgnoreCase("CDMA2000")) {

                                    return NETWORN_3G;
                                }
                                break;
                        }
                        return NETWORN_MOBILE;
                    }
                }
            }
        }
        return NETWORN_NONE;
    }
	public String getDeviceModel(){
		// Android 设备厂商
		String defaultName = Build.MANUFACTURER
				// 型号或者ROM编号
				+ "#" + Build.MODEL;
		return defaultName;
	}
	public boolean getAppInstall(int appId){
		boolean result = true;
		return result;
	}
	private byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG ignores the quality value of 100; recycling must follow compress because a recycled
        // bitmap can no longer be encoded.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }
        
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
	private byte[] bmpToByteArray2(Bitmap bitmap, boolean needRecycle) {
		int max_w = 0;
		int max_h = 0;
		Bitmap curBmp = null;
		// The square's side is the shorter edge, so an 800x600 bitmap gives a 600x600 crop taken
		// from the top-left corner.
		if (bitmap.getHeight() > bitmap.getWidth()) {
			max_w = bitmap.getWidth();
			max_h = bitmap.getWidth();
		} else {
			max_w = bitmap.getHeight();
			max_h = bitmap.getHeight();
		}
		
		// 截取左上角的正方形区域
		curBmp = Bitmap.createBitmap(max_w,max_h, Bitmap.Config.RGB_565); 
		// The RGB_565 target drops any alpha; equal source and destination rects copy pixels one
		// to one without scaling.
		Canvas cv = new Canvas(curBmp); 
		cv.drawBitmap(bitmap, new Rect(0,0,max_w,max_h),
				new Rect(0,0,max_w,max_h), null);
				
        // The source may be recycled only at this point, after it has been drawn into curBmp.
        if (needRecycle) {
            bitmap.recycle();
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
		try {
			// Encodes as JPEG at quality 100; curBmp is recycled after encoding because only the
			// bytes are returned.
			curBmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
			curBmp.recycle();
		} catch (Exception e) {
			max_w = bitmap.getHeight();
			max_h = bitmap.getHeight();
		} 
		byte[] result = output.toByteArray();
		
		return result;
    }
	public void addPictureToMedia(String folder){
		String[] filePaths = new String[] { folder };
		// Scans the given path so the media store indexes it; on completion, the scanned path is
		// logged through printLog.
		MediaScannerConnection.scanFile(getApplicationContext(), filePaths,
				null, new MediaScannerConnection.OnScanCompletedListener() {

					public void onScanCompleted(String path, Uri uri) {
						UnityTestActivity.this.printLog("onScanCompleted path = " + path);
					}
				});
	}
	public String getPicturePath(){
		String curPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
		return  curPath;
	}
	public String getDCIMPath(){
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
	}
	public String getSdkApi(){
		String curValue = (Build.VERSION.SDK_INT)+"";
		return curValue;
	}
	public String getMacAddress(){
		String curValue = "";
		
		// Relies on mContext, which onGranted sets.
		curValue = NetManager.getLocalMacAddressFromIp(mContext);
        
        return curValue;
	}
	
	/**
	 * Wraps msg in a new Throwable and reports it as a caught exception through the crash library.
	 */
	public void ReportError(String key, String msg){
		// 使用 Bugly SDK 上报 error 信息, 可用在 catch 模块调用
		CrashReport.postCatchedException(new Throwable(msg)); 
	}
}
