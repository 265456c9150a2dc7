/*
 * Relays login outcomes to one statically held listener and records each outcome with
 * TrackPresenter under 31. Each method calls the listener first and then logs the event, and does
 * both only when a listener has been set. onLoginSuccess also always asks SdkPresenter to start
 * coupons and notices, and onLogout collapses the float view. The listener stays until setListener
 * is called again.
 */
package com.melsalia.listener;

import android.content.Context;

import com.melsalia.presenter.EventType;
import com.melsalia.presenter.TrackPresenter;
import com.melsalia.presenter.SdkPresenter;

public class AFLoginEvent {
	public static final String TAG = "AFLoginEvent";
	/**
	 * Shared by all callers; a later setListener replaces it, and null turns off both the
	 * callbacks and the tracking.
	 */
	private static LoginEventListener mLoginEventListener;
	
	/**
	 * The context argument is not used.
	 */
	public static void setListener(Context ctx, LoginEventListener listener) {
		mLoginEventListener = listener;
	}
	
	public static void onLoginSuccess(String uid, String userToken, String username) {
		if (mLoginEventListener != null) {
			mLoginEventListener.onSuccess(uid, userToken, username);
			TrackPresenter.getInstance().logEvent(31, EventType.SUCCESS);
		}
		// Outside the null check, so this runs even when no listener is registered.
		SdkPresenter.getInstance().startCouponAndNotice();
	}
	
	public static void onLoginError(String error) {
		if (mLoginEventListener != null) {
			mLoginEventListener.onError(error);
			// Errors and cancels are both logged as failures. Success, logout and switch are logged
			// as successes.
			TrackPresenter.getInstance().logEvent(31, EventType.FAILURE);
		}
	}

    public static void onLoginCancle() {
        if (mLoginEventListener != null) {
            mLoginEventListener.onCancle();
            TrackPresenter.getInstance().logEvent(31, EventType.FAILURE);
        }
    }
	
	public static void onLogout() {
		if (mLoginEventListener != null) {
			mLoginEventListener.onLogout();
            TrackPresenter.getInstance().logEvent(31, EventType.SUCCESS);
            // Only reached when a listener is set, unlike the presenter call in onLoginSuccess.
            SdkPresenter.getInstance().collapseFloatView();
		}
	}

    public static void onSwitchAccount(String uid, String userToken, String username) {
        if (mLoginEventListener != null) {
            mLoginEventListener.onSwitchAccount(uid, userToken, username);
            TrackPresenter.getInstance().logEvent(31, EventType.SUCCESS);
        }

    }

	
	/**
	 * Declares the same five callbacks as LoginCallback; implementations receive the values passed
	 * into the matching static method.
	 */
	public static interface LoginEventListener {		
        /**
         * 当登陆成功后，此回调被调用。
         * @param uid 登陆用户id
         * @param userToken 用于服务器校验的token
         * @param username 登陆用户名
         */
		public void onSuccess(String uid, String userToken, String username);
        /**
         * 登陆失败回调
         * @param error 错误信息描述
         */
		public void onError(String error);

        /**
         * 从登陆界面点击关闭浮层回调
         */
        public void onCancle();

        /**
         * 当注销时，该回调被调用。
         */
        public void onLogout();

        /**
         * 当切换账号，此回调被调用。
         * @param uid 登陆用户id
         * @param userToken 用于服务器校验的token
         * @param username  登陆用户用户名
         */
        public void onSwitchAccount(String uid, String userToken, String username);


	}

}
