/*
 * Builds and starts the intents for the SDK's screens. All web pages go to AFWebViewActivity and
 * are told apart by a page_from extra. The payment and query pages also carry a parameter string
 * and an order ID, and are opened for result under their own request codes. Each launch first
 * checks AndroidVersion.isIntentAvailable and does nothing when it returns false.
 */
package com.melsalia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.melsalia.activity.AFAccountActivity;
import com.melsalia.activity.AFNoticeActivity;
import com.melsalia.activity.AFPayActivity;
import com.melsalia.activity.AFWebViewActivity;
import com.melsalia.constants.ApiEndpoints;
import com.melsalia.model.AFPayInfo;

public class PageLauncher {
   public static final String PAGE_FROM_KEY = "page_from";
   public static final int REQUEST_OPEN_LINK = 1999;
   public static final int PAGE_FROM_HOME = 0;
   public static final int PAGE_FROM_NOTICE = 1;
   public static final int PAGE_FROM_SERVICE = 2;
   public static final int PAGE_FROM_PAY = 3;
   public static final int PAGE_FROM_LINK = 4;
   public static final int PAGE_FROM_H5_PAY = 5;
   public static final String PAGE_PARAMS_KEY = "page_params";
   public static final String PAGE_ORDER_ID_KEY = "page_orderId";
   public static final int REQUEST_H5_QUERY = 1997;
   public static final int REQUEST_PAY_WEB = 1998;

   private static void launchIntent(Context context, Intent intent) {
      if (AndroidVersion.isIntentAvailable(context, intent)) {
         context.startActivity(intent);
      }

   }

   private static void launchIntentForResult(Context context, Intent intent, int requestCode) {
      if (AndroidVersion.isIntentAvailable(context, intent)) {
         // A result needs an Activity; with any other Context the intent is dropped without an
         // error.
         if (context instanceof Activity) {
            ((Activity)context).startActivityForResult(intent, requestCode);
         }
      }
   }

   public static void startPayActivity(Context context, AFPayInfo payInfo) {
      Intent intent = new Intent();
      // NEW_TASK lets a non-Activity Context, such as an application context, start the activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setClass(context, AFPayActivity.class);
      Bundle bundle = new Bundle();
      bundle.putSerializable("payInfo", payInfo);
      intent.putExtras(bundle);
      launchIntent(context, intent);
   }

   public static void openPayWeb(Context context, String params, String orderId) {
      Intent intent = new Intent();
      // page_from 3 (PAGE_FROM_PAY) with request code 1998 (REQUEST_PAY_WEB); the outcome returns
      // to the calling Activity's onActivityResult.
      intent.putExtra("page_from", 3);
      intent.putExtra("page_params", params);
      intent.putExtra("page_orderId", orderId);
      intent.setClass(context, AFWebViewActivity.class);
      launchIntentForResult(context, intent, 1998);
   }

   public static void openQueryWeb(Context context, String params, String orderId) {
      Intent intent = new Intent();
      // page_from 5 (PAGE_FROM_H5_PAY) with request code 1997 (REQUEST_H5_QUERY).
      intent.putExtra("page_from", 5);
      intent.putExtra("page_params", params);
      intent.putExtra("page_orderId", orderId);
      intent.setClass(context, AFWebViewActivity.class);
      launchIntentForResult(context, intent, 1997);
   }

   public static void openUrlForResult(Activity activity) {
      Uri uri = Uri.parse(ApiEndpoints.shimingUrl);
      // The URI travels as intent data, but setClass makes the intent explicit, so
      // AFWebViewActivity receives it rather than a browser, marked page_from 4.
      Intent intent = new Intent("android.intent.action.VIEW", uri);
      intent.putExtra("page_from", 4);
      intent.setClass(activity, AFWebViewActivity.class);
      launchIntentForResult(activity, intent, REQUEST_OPEN_LINK);
   }

   public static void openNotice(Activity activity) {
      Intent intent = new Intent();
      intent.setClass(activity, AFNoticeActivity.class);
      launchIntent(activity, intent);
   }

   public static void openAccount(Context context) {
      Intent intent = new Intent();
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setClass(context, AFAccountActivity.class);
      launchIntent(context, intent);
   }

   public static void openWebHome(Context context) {
      Intent intent = new Intent();
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // page_from 0 is the home page and 2 (in openWebPage) the service page; both use NEW_TASK
      // and expect no result.
      intent.putExtra("page_from", 0);
      intent.setClass(context, AFWebViewActivity.class);
      launchIntent(context, intent);
   }

   public static void openExternalUrl(Context context) {
      Uri uri = Uri.parse(ApiEndpoints.passportWebUrl);
      // No class is set, so the system picks an app that handles VIEW for this URI.
      Intent intent = new Intent("android.intent.action.VIEW", uri);
      launchIntent(context, intent);
   }

   public static void openWebPage(Context context) {
      Intent intent = new Intent();
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("page_from", 2);
      intent.setClass(context, AFWebViewActivity.class);
      launchIntent(context, intent);
   }
}
