/*
 * Holds the bound AFService and forwards floating-widget and refresh calls to it only while that
 * reference is set. startAndBind starts and binds the service, and ServiceConnectionBridge fills
 * the package-private service field on connect and clears it on disconnect. handleStatus also
 * clears it when the float is hidden. Until the connection arrives, every forwarding method does
 * nothing, so calls made right after startAndBind are dropped.
 */
package com.melsalia.utils;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.melsalia.constants.AFConfig;
import com.melsalia.constants.SdkGlobals;
import com.melsalia.presenter.UserCenterPresenter;
import com.melsalia.service.AFService;

public class AFServiceManager {

	/**
	 * Package-private so ServiceConnectionBridge can set it; null means not connected.
	 */
	AFService service;

	/**
	 * Going to the background starts the service's refresh timer, and coming back to the
	 * foreground stops it.
	 */
	public void onBackground() {
		if (service != null) {
			service.startRefreshTimer();
		}
	}

	public void onForeground() {
		if (service != null) {
			service.stopRefreshTimer();
		}
	}

	public void showFloat() {
		if (service != null && UserCenterPresenter.isShowFloat) {
			service.showWidget();
		}
	}

	public void hideFloat() {
		if (service != null && UserCenterPresenter.isShowFloat) {
			service.hideWidget();
		}
	}

	public boolean refreshIfShowing(){
		if(service != null && service.isShowing()){
			// Sets the shared SdkGlobals flag only when a refresh actually happens; returns false
			// and leaves it untouched otherwise.
			SdkGlobals.flagQ = true;
			service.refresh();
			return true;
		}
		return false;
	}

	/**
	 * Hiding forwards the location and then drops the service reference, and startAndBind does
	 * not start the service while the float view is hidden.
	 */
	public void handleStatus(int status){
		if(service != null)
			service.setLocation(status);
		if(status == AFConfig.FLOAT_HIDE){
			service = null;
		}
	}

	public void startAndBind(Context context) {
		if (SdkGlobals.floatViewLocation != AFConfig.FLOAT_HIDE) {
			try {
				Intent intent = new Intent(context, AFService.class);
				if (AndroidVersion.isIntentAvailable(context, intent)) {
					context.startService(intent);
					// Starting the service before binding keeps it alive after unbinding until
					// stopService is called.
					context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	public void stopAndUnbind(Context context) {
		try {
			// If the connection was never bound, unbindService throws IllegalArgumentException,
			// which the catch prints instead of propagating.
			context.stopService(new Intent(context, AFService.class));
			if (serviceConnection != null)
				context.unbindService(serviceConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void refresh() {
		if (service != null)
			service.refresh();
	}

	/**
	 * Initialised as a field, so it exists before any startAndBind call, and the same instance is
	 * passed to both bind and unbind.
	 */
	private final ServiceConnection serviceConnection = new ServiceConnectionBridge(this);

}
