/*
 * Bridges the Unity game and JoySDK. Unity calls this singleton, and most requests are posted to
 * the SDK's main thread through runOnMainThread before they reach JoyUser, JoyPay or JoyShare.
 * Each event from the listener registered in init becomes a LuaTable string that is sent to
 * Unity's onSdkCallback through UnityUtils.call. init must run first: it stores the activity that
 * getAppInfo, showMsg and the auth callback use, and its onResult codes 1 and 2 set the flag that
 * login checks. A payment either uses an order ID the caller supplies or fetches one through
 * OrderTask, whose result comes back through onGotOrder.
 */
package com.solnolia.extra;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.widget.Toast;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.listener.IJoySDKListener;
import com.melsalia.mixsdk.model.Friend;
import com.melsalia.mixsdk.model.PayParams;
import com.melsalia.mixsdk.model.ShareParams;
import com.melsalia.mixsdk.model.UserExtraData;
import com.melsalia.mixsdk.plugin.JoyPay;
import com.melsalia.mixsdk.plugin.JoyShare;
import com.melsalia.mixsdk.plugin.JoyUser;
import com.melsalia.mixsdk.utils.JoyHttpUtils;
import com.melsalia.mixsdk.verify.JoyToken;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tools.LuaTable;

public class SdkManager {

	/**
	 * Created on the first getInstance call; every later call returns this same object.
	 */
	private static SdkManager _instance = null;

	/**
	 * Turns on the toasts in showMsg and the stdout dumps in pay, share and submitData; set by
	 * init or setIsDebug.
	 */
	private boolean isDebug = false;

	/**
	 * Only onResult changes this: code 1 sets it and code 2 clears it, so it stays false until one
	 * of them arrives.
	 */
	private boolean isSDKInitSuccess = false;
	/**
	 * Replaced by payServerUrl on each pay call, before an OrderTask is built from it.
	 */
	private String orderUrl = "http://serverapi.qa.example/pay";

	/**
	 * Stored by init. getAppInfo and the auth callback use it without a null check, so init must
	 * run before them; showMsg skips its toast while it is null.
	 */
	private Activity curActivity = null;

	/**
	 * 获取单例
	 * 
	 * @return
	 */
	public static SdkManager getInstance() {
		// Creates the single instance on first use.
		if (_instance == null)
			_instance = new SdkManager();
		return _instance;
	}

	/**
	 * 退出
	 * 
	 */
	public void exit() {
		showMsg("exit");
		// Posts the exit to the SDK's main thread instead of calling JoyUser on the caller's
		// thread.
		JoySDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				JoyUser.getInstance().exit();
			}
		});
	}

	/**
	 * 获取APP信息
	 * */
	public String getAppInfo() {
		// Channel and SDK fields come from JoySDK; the version fields come from the app's own
		// PackageInfo.
		LuaTable table = new LuaTable();
		table.Set("AppID", JoySDK.getInstance().getAppID());
		table.Set("ChannelID", JoySDK.getInstance().getCurrChannel());
		table.Set("SDKVersion", JoySDK.getInstance().getSDKVersionCode());
		table.Set("SDKUserID", JoySDK.getInstance().getSDKUserID());
		table.Set("SubChannelID", JoySDK.getInstance().getCurrChannelSub());

		PackageManager pm = curActivity.getPackageManager();
		try {
			// Flag 0 asks only for basic package info. If the lookup throws NameNotFoundException,
			// versionCode and versionName are left out, but the table is still returned with the
			// other keys.
			PackageInfo packageInfo = pm.getPackageInfo(
					curActivity.getPackageName(), 0);
			// versionCode is an int, so appending "" turns it into a String, e.g. 42 becomes "42".
			String mVersionCode = packageInfo.versionCode + "";
			String mVersionName = packageInfo.versionName;

			table.Set("versionCode", mVersionCode);
			table.Set("versionName", mVersionName);
			System.out.println("getAppInfo versionCode " + mVersionCode);
			System.out.println("getAppInfo versionName " + mVersionName);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		table.Set("packageName", curActivity.getPackageName());
		return table.GetTableString();
	}

	/**
	 * 返回SDK扩展信息，为空时返回空字符串
	 * */
	public String getSdkExt() {
		// A null from JoyUser becomes "", so callers always get a non-null String.
		String sdkId = JoyUser.getInstance().getSdkExt();
		if (sdkId == null){
			sdkId = "";
		}
		return sdkId;
	}
	
	/**SDK子渠道号*/
	public String getSubChannelId(){
        // Appending "" converts the channel value to a String; a null reference would come out as
        // the text "null".
        return JoySDK.getInstance().getCurrChannelSub()+"";
	}


	/**
	 * 获取Token相关信息
	 * */
	public String getTokenInfo() {
		LuaTable table = new LuaTable();
		// When getUToken returns null, the method returns "" rather than an empty table.
		JoyToken jToken = JoySDK.getInstance().getUToken();
		if (jToken != null) {
			table.Set("SdkUserId", jToken.getSdkUserId());
			table.Set("UserId", jToken.getUserId());
			table.Set("SdkUserName", jToken.getSdkUserName());
			table.Set("UserName", jToken.getUserName());
			table.Set("Token", jToken.getToken());
			table.Set("Extend", jToken.getExtend());
			return table.GetTableString();
		}
		return "";
	}

	/**
	 * 初始化
	 * 
	 * @param debug
	 *            是否调试状态
	 */
	public void init(Activity act, boolean debug) {
		// Each call registers a new listener and runs JoySDK init again; login relies on this to
		// retry an init that has not succeeded.
		showMsg("init");
		curActivity = act;
		isDebug = debug;
		// 设置监听器
		JoySDK.getInstance().setSDKListener(new IJoySDKListener() {

			/**
			 * 切换账号回调
			 * 
			 * @param result
			 * */
			@Override
			public void onSwitchAccount(String result) {
				// Only tells Unity that a switch happened; the switch callback carries no account
				// data.
				showMsg("onSwitchAccount");
				LuaTable table = new LuaTable();
				table.Set("Callback_Type", "switch");
				UnityUtils.call("onSdkCallback", table.GetTableString());
			}

			/**
			 * 登出回调
			 * */
			@Override
			public void onLogout() {
				// Sends Callback_Type logout with no other fields.
				showMsg("onLogout");
				LuaTable table = new LuaTable();
				table.Set("Callback_Type", "logout");
				UnityUtils.call("onSdkCallback", table.GetTableString());
			}

			/**
			 * 认证回调
			 * 
			 * @param authResult
			 * */
			@Override
			public void onAuthResult(final JoyToken authResult) {
				showMsg("onAuthResult");
				// Moves to the activity's UI thread before it builds the table and calls into
				// Unity.
				curActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LuaTable table = new LuaTable();
						table.Set("Callback_Type", "auth");
						// On success the table carries isSuccess true plus the token; on failure
						// it carries only isSuccess false.
						if (authResult.isSuccess()) {
							showMsg("获取Token成功");
							table.Set("isSuccess", true);
							table.Set("Token", authResult.getToken());

						} else {
							showMsg("获取Token失败");
							table.Set("isSuccess", false);
						}
                        UnityUtils.call("onSdkCallback", table.GetTableString());			
					}
				});
			}

			/**
			 * 支付回调，初始化回调等
			 * 
			 * @param state
			 *            返回码
			 * @param msg
			 *            信息
			 */
			@Override
			public void onResult(int state, String msg) {
				showMsg("onResult:" + state + ", " + msg);
				// Only codes 1 and 2 change state. Codes 10, 11, 14 and 5 only show a message, and
				// any other code hits the empty default.
				switch (state) {
				case 1:
					showMsg("初始化成功msg = " + msg);
					isSDKInitSuccess = true;
					break;

				case 2:
					showMsg("初始化失败 msg = " + msg);
					isSDKInitSuccess = false;
					break;

				case 10:
					showMsg("支付成功msg = " + msg);
					break;

				case 11:
					showMsg("支付失败msg = " + msg);
					break;

				case 14:
					showMsg("提交参数成功 = " + msg);
					break;

				case 5:
					showMsg("登录失败 msg = " + msg);
					break;

				default:
					break;
				}
				// Every code, handled above or not, reaches Unity as Callback_Type SDKListener
				// with the raw code and msg, e.g. code 10 together with the SDK's message text.
				LuaTable table = new LuaTable();
				table.Set("Callback_Type", "SDKListener");
				table.Set("code", state);
				table.Set("msg", msg);
				UnityUtils.call("onSdkCallback", table.GetTableString());			
			}
		});

		// init and onCreate come after setSDKListener, so callbacks the SDK raises while starting
		// already reach the listener, including the onResult code that sets isSDKInitSuccess.
		JoySDK.getInstance().init(curActivity);
		JoySDK.getInstance().onCreate();
	}

	/**
	 * Reports the last init result seen by onResult; it is false until code 1 arrives.
	 */
	public boolean isInit() {
		return isSDKInitSuccess;
	}

	/**
	 * Returns true whatever s holds; the argument is not read.
	 */
	public boolean isJoySdkDebugMode(String s) {
		return true;
	}

	/**
	 * 登录状态下是否支持某个功能
	 */
	public boolean isSupportFunction(String func) {
		// Delegates to JoyUser.isSupport; isSupportSwitchUser and isSupportUserCenter make the
		// same check with fixed names.
		return JoyUser.getInstance().isSupport(func);
	}

	/**
	 * 是否支持切换账号
	 */
	public boolean isSupportSwitchUser() {
		showMsg("isSupportSwitchUser");
		return JoyUser.getInstance().isSupport("switchLogin");
	}

	/**
	 * 是否支持用户中心
	 */
	public boolean isSupportUserCenter() {
		showMsg("isSupportUserCenter");
		return JoyUser.getInstance().isSupport("showAccountCenter");
	}

	/**
	 * 登录
	 */
	public void login() {
		// Without a successful init, this runs init again with the stored activity and debug flag
		// instead of logging in. The login is not retried here, so login must be called again
		// after init reports code 1.
		if (isSDKInitSuccess) {
			showMsg("Login");
			JoySDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					JoyUser.getInstance().login();
				}
			});

		} else {
			showMsg("Login not init");
			init(curActivity, isDebug);
		}
	}

	/**
	 * 登出接口
	 */
	public void logout() {
		showMsg("logout");
		// Unlike login, this calls JoyUser directly on the caller's thread.
		JoyUser.getInstance().logout();
	}

	/**
	 * Receives the OrderTask result and starts payment on the SDK main thread. A null order means
	 * the fetch failed: no payment starts, and nothing is reported to Unity from here.
	 */
	public void onGotOrder(final PayParams params, final JoyOrder order) {
		showMsg("Get Order return");
		JoySDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				if (order != null) {
					if (order != null) {
						showMsg("订单号:" + order.getOrder());
						// The server's order ID and extension replace what pay put into params.
						// The extraInfo set there is overwritten by the server's extension, which
						// is "" when the reply has none.
						params.setOrderID(order.getOrder());
						params.setExtension(order.getExtension());
					}

					JoyPay.getInstance().pay(params);
				}
			}
		});
	}

	/**
	 * 支付
	 * @param price 价格
	 * @param curDiamondNum 道具数量
	 * @param extraInfo 游戏中透传的扩展信息
	 * @param productId 产品ID
	 * @param productName 产品名称
	 * @param productDesc 产品描述
	 * @param userId 角色ID
	 * @param userLv 用户等级
	 * @param userName 角色名称
	 * @param serverId 区服ID
	 * @param serverName 区服名称
	 * @param vipLv VIP等级
	 * @param CpOrderId CP订单ID
	 * @param orderId 创建的订单号，为空时通过订单任务获取
	 * @param payServerUrl 订单服务地址
	 * */
	public void pay(final int price, final int curDiamondNum,
			final String extraInfo, final String productId,
			final String productName, final String productDesc,
			final String userId, final int userLv, final String userName,
			final String serverId, final String serverName,
			final String vipLv, final String CpOrderId, final String orderId, 
			final String payServerUrl) {

		showMsg("pay");
		// A price of zero or below stops here after a message, with no SDK call and no Unity
		// callback.
		if (price <= 0) {
			showMsg("请输入正确金额");
			return;
		}
		
		if (isDebug){
			System.out.println("============pay==============");
			System.out.println("price " + price);
			System.out.println("curDiamondNum " + curDiamondNum);
			System.out.println("extraInfo " +extraInfo);
			System.out.println("productId " +productId);
			System.out.println("productName " + productName);
			System.out.println("userId " + userId);
			System.out.println("userLv " + userLv);
			System.out.println("userName " + userName);
			System.out.println("serverId " + serverId);
			System.out.println("serverName " + serverName);
			System.out.println("vipLv " + vipLv);
			System.out.println("CpOrderId " + CpOrderId);
			System.out.println("orderId " + orderId);
			System.out.println("payServerUrl " + payServerUrl);
		}
		
		// Stored in the shared field that the OrderTask below is built from.
		orderUrl = payServerUrl;
		JoySDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				PayParams params = new PayParams();
				// Each purchase is sent as a single unit, with curDiamondNum as the coin count.
				params.setBuyNum(1);
				params.setCoinNum(curDiamondNum);
				params.setExtension(extraInfo);
				params.setPrice(price);
				params.setProductId(productId);
				params.setProductName(productName);
				params.setProductDesc(productDesc);
				params.setRoleId(userId);
				params.setRoleLevel(userLv);
				params.setRoleName(userName);
				params.setServerId(serverId);
				params.setServerName(serverName);
				params.setVip(vipLv);
				params.setCpOrderId(CpOrderId);

				// orderId must be non-null. A non-empty value such as "A100" pays at once with
				// that ID, while "" first fetches an order from orderUrl through OrderTask.
				if (orderId.length() > 0) {
					params.setOrderID(orderId);
					JoyPay.getInstance().pay(params);
				} else {
					// The task posts the order form in the background and hands the reply to
					// onGotOrder, which calls JoyPay.pay only if an order came back.
					new OrderTask(orderUrl).execute(params);
				}
			}
		});
	}

	public void sdkExitGame() {
		JoyUser.getInstance().exit();
	}

	/**
	 * 设置悬浮窗状态
	 * 
	 * @param status
	 *            悬浮窗状态
	 */
	public void setFloatStatus(final int status) {
		JoySDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				JoyUser.getInstance().setFloatStatus(status);
			}
		});
	}

	/** 设置是否调试模式 */
	public void setIsDebug(boolean debug) {
		this.isDebug = debug;
	}

	/*
	 * 分享：content非空时分享内容，否则分享shareUrl；
	 * imgUrl含http时作为图片链接，否则作为本地图片路径；
	 * dialogMode为1时开启对话框模式
	 */
	public void share(final int shareChannel, final String title,
			final String SourceName, final String comment,
			final String sourceUrl, final String content,
			final String shareUrl, final String imgUrl, final int dialogMode) {
		// content, shareUrl and imgUrl must be non-null, because methods are called on them
		// directly below.
		JoySDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				ShareParams params = new ShareParams();
				params.setShareType(shareChannel);
				params.setTitle(title);

				params.setSourceName(SourceName);
				params.setComment(comment);
				params.setSourceUrl(sourceUrl);
				// Content and URL are exclusive: a non-empty content is shared and shareUrl is
				// ignored, while an empty content shares shareUrl instead.
				if (content.length() > 0) {
					params.setContent(content);
				} else {
					params.setUrl(shareUrl);
				}
				// Any "http" substring counts as a remote image, so a value starting with https
				// goes to setImgUrl, while a local file path such as /sdcard/b.png goes to
				// setImgPath.
				if (imgUrl.indexOf("http") >= 0) {
					params.setImgUrl(imgUrl);
				} else {
					params.setImgPath(imgUrl);
				}
				// Only 1 turns dialog mode on; values such as 0, 2 or -1 all turn it off.
				if (dialogMode == 1) {
					params.setDialogMode(true);
				} else {
					params.setDialogMode(false);
				}

				if (isDebug) {
					System.out.println("===JoyShare params.getShareType " + params.getShareType());
					System.out.println("===JoyShare params.getTitle " + params.getTitle());
					System.out.println("===JoyShare params.getComment " + params.getComment());
					System.out.println("===JoyShare params.getSourceName " + params.getSourceName());
					System.out.println("===JoyShare params.getSourceUrl " + params.getSourceUrl());
					System.out.println("===JoyShare params.getContent " + params.getContent());
					System.out.println("===JoyShare params.getUrl " + params.getUrl());
					System.out.println("===JoyShare params.getImgPath " + params.getImgPath());
					System.out.println("===JoyShare params.getImgUrl " + params.getImgUrl());
					System.out.println("===JoyShare params.isDialogMode " + params.isDialogMode());

				}
				JoyShare.getInstance().share(params);
			}
		});
	}

	/**
	 * Shares a fixed sample with share type 1 and takes no input from the caller.
	 */
	public void shareTest() {// 测试代码
		JoySDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {

				ShareParams params = new ShareParams();
				params.setShareType(1);
				params.setTitle("示例游戏");
				params.setTitleUrl("http://mob.com");
				params.setSourceName("示例游戏");
				params.setSourceUrl("http://mob.com");
				params.setContent("This is a beautiful place!");                                   
				params.setImgUrl("http://pic55.nipic.com/file/20141208/19462408_171130083000_2.jpg");
				params.setDialogMode(false);
				params.setComment("分享");
				params.setUrl("www.baidu.com");

				JoyShare.getInstance().share(params);
			}
		});
	}

	/**
	 * Uses the same fixed sample as shareTest, but with share type 0 and platforms 4 and 5 hidden.
	 */
	public void shareTestOnekey() {// 测试代码
		JoySDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {

				ShareParams params = new ShareParams();
				params.setShareType(0);

				params.hidePlatform(4);
				params.hidePlatform(5);
				params.setTitle("示例游戏");
				params.setTitleUrl("http://mob.com");
				params.setSourceName("示例游戏");
				params.setSourceUrl("http://mob.com");
				params.setContent("This is a beautiful place!");
				params.setImgUrl("http://pic55.nipic.com/file/20141208/19462408_171130083000_2.jpg");
				params.setDialogMode(false);
				params.setComment("分享");
				params.setUrl("www.baidu.com");

				JoyShare.getInstance().share(params);
			}
		});
	}

	/**
	 * Always prints to stdout; the toast appears only in debug mode and after init has set the
	 * activity.
	 */
	public void showMsg(final String msg) {
		System.out.println("~~~~~~~~~sdk:  " + msg);
		if (isDebug && curActivity != null) {
			// Posted to the UI thread because showMsg is also called from OrderTask's background
			// thread, where a Toast cannot be shown directly.
			curActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast toast = Toast.makeText(
							curActivity.getApplicationContext(), msg,
							Toast.LENGTH_SHORT);
					toast.show();
				}
			});
		}
	}

	/**
	 * 显示用户中心
	 */
	public void showUserCenter() {
		// The support check also runs on the SDK main thread. When the center is unsupported, the
		// method only shows a message and sends nothing to Unity.
		JoySDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				if (JoyUser.getInstance().isSupport("showAccountCenter")) {
					showMsg("showAccountCenter support");
					JoyUser.getInstance().showAccountCenter();
				} else {
					showMsg("showAccountCenter not support");
				}
			}
		});
	}

	/**
	 * 上报数据
	 * @param roleCreateTime 角色创建时间
	 * @param moneyNum 道具数量
	 * @param roleId 角色ID
	 * @param roleName 角色名称
	 * @param roleLv 角色等级
	 * @param serverId 区服ID
	 * @param serverName 区服名称
	 * @param vipLv VIP等级
	 * @param dataType 数据类型
	 * @param friendJson 好友关系，JSON中"info"数组
	 * @param professionId 角色职业ID（数字）
	 * @param profession 角色职业
	 * @param gender 性别
	 * @param power 战力
	 * @param partyid 帮派ID
	 * @param partyname 帮派名称
	 * @param partyroleid 帮派角色ID
	 * @param partyrolename 帮派角色名称
	 * */
	public void submitData(final int roleCreateTime, final int moneyNum,
			final String roleId, final String roleName, final String roleLv,
			final int serverId, final String serverName, final int vipLv,
			final int dataType, final String friendJson,
			final int professionId, final String profession,
			final String gender, final int power, final int partyid,
			final String partyname, final int partyroleid,
			final String partyrolename) {
		// All the work here, including parsing friendJson, runs inside this runnable on the SDK
		// main thread.
		JoySDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				showMsg("submitData " + dataType);
				
				if (isDebug){
					System.out.println("============submitData==============");
					System.out.println("roleCreateTime " + roleCreateTime);
					System.out.println("moneyNum " + moneyNum);
					System.out.println("roleId " + roleId);
					System.out.println("roleName " + roleName);
					System.out.println("roleLv " + roleLv);
					System.out.println("serverId " + serverId);
					System.out.println("serverName " + serverName);
					System.out.println("vipLv " + vipLv);
					System.out.println("dataType " + dataType);
					System.out.println("friendJson " + friendJson);
					System.out.println("professionId " + professionId);
					System.out.println("profession " + profession);
					System.out.println("gender " + gender);
					System.out.println("power " + power);
					System.out.println("partyid " + partyid);
					System.out.println("partyname " + partyname);
					System.out.println("partyroleid " + partyroleid);
					System.out.println("partyrolename " + partyrolename);
				}

				UserExtraData extraData = new UserExtraData();

				// For these int fields a negative value means leave unset; for example,
				// roleCreateTime -1 skips setCreateRoleTime and leaves that field as UserExtraData
				// has it.
				if (roleCreateTime >= 0) {
					extraData.setCreateRoleTime(roleCreateTime);
				}

				if (moneyNum >= 0) {
					extraData.setMoneyNum(moneyNum);
				}

				if (roleId.length() >= 0) {
					extraData.setRoleID(roleId);
				}

				if (roleName.length() >= 0) {
					extraData.setRoleName(roleName);
				}
				if (roleLv.length() >= 0) {
					extraData.setRoleLevel(roleLv);
				}

				if (serverId >= 0) {
					extraData.setServerID(serverId);
				}

				if (serverName.length() >= 0) {
					extraData.setServerName(serverName);
				}

				if (vipLv >= 0) {
					extraData.setVipLevel(vipLv);
				}

				// dataType is set without any range check.
				extraData.setDataType(dataType);

				ArrayList<Friend> friendArray = new ArrayList<Friend>();

				// friendJson must be an object whose info array holds entries with int roleid,
				// intimacy and nexusid plus string nexusname; e.g.
				// {"info":[{"roleid":7,"intimacy":3,"nexusid":1,"nexusname":"a"}]} yields one
				// Friend. An empty string yields an empty list.
				if (friendJson.length() > 0) {
					try {
						JSONObject sa = new JSONObject(friendJson);
						JSONArray jsonArray = sa.getJSONArray("info");
						System.out.println("jsonArray.length() " + jsonArray.length());

						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObj = jsonArray.getJSONObject(i);
							Friend fri = new Friend();
							fri.roleId = jsonObj.getInt("roleid");
							fri.intimacy = jsonObj.getInt("intimacy");
							fri.nexusId = jsonObj.getInt("nexusid");
							fri.nexusName = jsonObj.getString("nexusname");
							friendArray.add(fri);
						}
					} catch (JSONException ex) {
						// A malformed entry ends the loop here; friends parsed before it stay in
						// the list, and the data is still submitted.
						ex.printStackTrace();
					}
				}

				System.out.println("friends " + friendArray.toString());
				// The list is set even when empty, so submitExtraData receives a non-null friend
				// list.
				extraData.setFriend(friendArray);

				// The profession and party fields are passed through without the negative checks
				// used above.
				extraData.setProfessionId(professionId);
				extraData.setProfession(profession);
				extraData.setGender(gender);
				extraData.setPower(power);

				extraData.setPartyid(partyid);
				extraData.setPartyname(partyname);
				extraData.setPartyroleid(partyroleid);
				extraData.setPartyrolename(partyrolename);

				JoyUser.getInstance().submitExtraData(extraData);
			}
		});
	}

	public void switchUser() {
		showMsg("switchUser");
		// Posts the account switch to the SDK main thread.
		JoySDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				JoyUser.getInstance().switchLogin();
			}
		});
	}

	/**
	 * Gets an order from the game's order server on a background thread, then passes it to
	 * onGotOrder on the UI thread; no order when the server refuses or can't be reached.
	 */
	class OrderTask extends AsyncTask<PayParams, Void, JoyOrder> {
		/**
		 * Fixed when the task is built, so a later pay call that changes orderUrl does not affect
		 * a task already created.
		 */
		private String url = null;
		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
		 * write visible there.
		 */
		private PayParams payParams;

		public OrderTask(String url) {
			this.url = url;
		}

		@Override
		protected JoyOrder doInBackground(PayParams... params) {
			// Only the first PayParams is used; pay passes exactly one.
			payParams = params[0];
			// Form fields come from the params that pay built, plus the SDK user ID; price is sent
			// as decimal text, e.g. 600 becomes "600".
			ArrayList<NameValuePair> form = new ArrayList<NameValuePair>();
			form.add(new BasicNameValuePair("userID", JoySDK.getInstance().getSDKUserID()));
			form.add(new BasicNameValuePair("productID", payParams.getProductId()));
			form.add(new BasicNameValuePair("price", String.valueOf(payParams.getPrice())));
			form.add(new BasicNameValuePair("roleID", payParams.getRoleId()));
			form.add(new BasicNameValuePair("serverID", payParams.getServerId()));
			form.add(new BasicNameValuePair("cpOrderID", payParams.getCpOrderId()));
			form.add(new BasicNameValuePair("extension", payParams.getExtension()));
			try {
				JSONObject answer = new JSONObject(JoyHttpUtils.syncConnect(url, form));
				// Any result other than 1 is treated as a refusal and returns null; that includes
				// a missing result, which optInt reads as 0.
				if (answer.optInt("result") != 1) {
					showMsg("获取订单失败 " + answer.optString("msg"));
					return null;
				}
				JSONObject data = answer.getJSONObject("data");
				// orderID is required, and its absence throws into the catch below; extension is
				// optional and defaults to "".
				return new JoyOrder(data.getString("orderID"), data.optString("extension"));
			} catch (Exception e) {
				e.printStackTrace();
				// Network, parse and missing-field failures all end as null, which onGotOrder
				// treats as no order.
				return null;
			}
		}

		@Override
		protected void onPostExecute(JoyOrder result) {
			// Runs on the UI thread with either the order or null.
			onGotOrder(payParams, result);
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground starts.
			showMsg("开始获取支付订单...");
		}
	}

}
