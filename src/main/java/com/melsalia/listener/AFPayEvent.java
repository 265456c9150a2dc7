package com.melsalia.listener;

import android.content.Context;

/**
 * Static relay of pay outcomes to the one registered listener, the game's pay callback.
 */
public class AFPayEvent {
	/**
	 * Null until setListener runs; each relay checks it, so outcomes reported before then are
	 * dropped.
	 */
	private static PayEventListener mPayEventListener;

	/**
	 * The context is unused. A later call replaces the earlier listener.
	 */
	public static void setListener(Context ctx, PayEventListener listener) {
		mPayEventListener = listener;
	}

	public static void onPaySuccess(String orderId) {
		if (mPayEventListener != null) {
			mPayEventListener.onSuccess(orderId);
		}
	}

	public static void onPayError(String error) {
		if (mPayEventListener != null) {
			mPayEventListener.onError(error);
		}
	}

	/**
	 * A cancel is relayed only while a listener is set.
	 */
	public static void onPayCancle() {
		if (mPayEventListener != null) {
			mPayEventListener.onCancle();
		}
	}

	public static interface PayEventListener {
		/** 支付成功，orderId 为 SDK 订单号 */
		public void onSuccess(String orderId);

		public void onError(String error);

		public void onCancle();
	}
}
