/*
 * Public entry point of the SDK: a lazily created singleton whose methods forward to the shared
 * SdkPresenter. instance() must be called first, since that is where the presenter reference is
 * filled in. init then needs a non-null context so tracking is set up. Most user-facing calls
 * record their caller through TrackPresenter before forwarding, while the activity lifecycle and
 * permission callbacks forward directly without logging.
 */
package com.melsalia.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melsalia.constants.AFConfig;
import com.melsalia.listener.InitCallback;
import com.melsalia.listener.LoginCallback;
import com.melsalia.listener.PayCallback;
import com.melsalia.model.AFAccountEntity;
import com.melsalia.model.AFPayInfo;
import com.melsalia.model.AFRoleInfo;
import com.melsalia.model.UserSession;
import com.melsalia.presenter.TrackPresenter;
import com.melsalia.presenter.SdkPresenter;
import com.galretix.model.OPSLogEntity;

public class AFSDK {
   public static final String TAG = "AFSDK";
   /**
    * Static and set together with sInstance, so it stays null until instance() has been called
    * once.
    */
   private static SdkPresenter presenter;
   private static AFSDK sInstance = null;

   private AFSDK() {
   }

   private void logCaller() {
      TrackPresenter.getInstance().logCaller();
   }

   /**
    * Not synchronized; the first caller creates both the facade and the presenter link.
    */
   public static AFSDK instance() {
      if (sInstance == null) {
         sInstance = new AFSDK();
         presenter = SdkPresenter.getInstance();
      }

      return sInstance;
   }

   public void destroy(Context context) {
      this.logCaller();
      presenter.destroy(context);
   }

   public AFAccountEntity getCurrentUser() {
      return presenter.getCurrentUser();
   }

   public void hideFloatingView() {
      this.logCaller();
      presenter.hideFloatingView();
   }

   public void init(Context context, AFConfig config, InitCallback listener) {
      if (context != null) {
         // TrackPresenter receives the context before the first logCaller call made here.
         TrackPresenter.init(context);
         this.logCaller();
         presenter.initWithConfig(context, config, listener);
      } else if (listener != null) {
         listener.onError("context is null in AFSDK init().");
      }

   }

   public void login(Context context, LoginCallback listener) {
      this.logCaller();
      presenter.login(context, listener);
   }

   public void logout(Context context) {
      this.logCaller();
      presenter.logout(context);
   }

   public void onActivityResult(int requestCode, int resultCode, Intent data, Activity currentActivity) {
      presenter.onActivityResult(requestCode, resultCode, data, currentActivity);
   }

   public void onDestroy(Context context) {
      presenter.onDestroy(context);
   }

   public void onPause(Context context) {
      presenter.onPause(context);
   }

   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
   }

   public void onResume(Context context) {
      presenter.onResume(context);
   }

   public void openUserCenter(Context context) {
      this.logCaller();
      presenter.openUserCenter(context);
   }

   public void pay(Context context, AFPayInfo payInfo, PayCallback listener) {
      this.logCaller();
      presenter.pay(context, payInfo, listener);
   }

   public void setFloatLocation(int loc) {
      presenter.setFloatLocation(loc);
   }

   /**
    * Role info goes straight into the UserSession singleton rather than through the presenter.
    */
   public void setRoleInfo(AFRoleInfo roleInfo) {
      this.logCaller();
      UserSession.getInstance().setRoleInfo(roleInfo);
   }

   public void showFloatingView() {
      this.logCaller();
      presenter.showFloatingView();
   }

   /**
    * The two overloads accept role data either as a log entity or as a string, and both pass it to
    * the presenter unchanged.
    */
   public void submitRoleData(Context context, OPSLogEntity entity) {
      presenter.submitRoleData(context, entity);
   }

   public void submitRoleData(Context context, String entity) {
      presenter.submitRoleData(context, entity);
   }
}
