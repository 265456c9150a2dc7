/*
 * Drives password reset by account. It validates the account, sends a code on ResetSendCodeTask,
 * shows a countdown and a masked phone, then submits account, code and new password on
 * ResetSubmitTask. The tasks pass results to dispatchResult with 10005 (code sent) or 10006
 * (reset), the codes handleResult switches on. Static maps, shared by all instances, keep each
 * account's last send time and the masked phone shown for it. lastPhone links the send task to the
 * cache write, and an SMS observer fills in the code while the code screen is shown.
 */
package com.melsalia.presenter;

import android.app.Activity;
import android.database.ContentObserver;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melsalia.activity.AFAccountActivity;
import com.melsalia.base.BasePresenter;
import com.melsalia.constants.SdkGlobals;
import com.melsalia.listener.AFLoginEvent;
import com.melsalia.model.AFAccountEntity;
import com.melsalia.model.HttpResult;
import com.melsalia.model.UserSession;
import com.melsalia.utils.AndroidVersion;
import com.melsalia.utils.InputValidator;
import com.melsalia.utils.PageLauncher;
import com.melsalia.utils.PopupUtils;
import com.melsalia.utils.ResourceUtil;
import com.melsalia.utils.ViewContainer;
import com.melsalia.widgets.AFPassWordLayout;
import com.melsalia.widgets.CountdownHelper;
import com.melsalia.widgets.TipDialog;

import org.json.JSONObject;

import java.util.HashMap;

public class ResetPasswordPresenter extends BasePresenter {

	private String tipsViewId = "af_reset_code_tips_tv";
	private String codeButtonId = "af_reset_code_code_bt";
	String codeEditId = "af_reset_code_code_et";
	private CountdownHelper countdown;
	private ContentObserver smsObserver;
	/**
	 * Maps the account text to the time of its last successful send. ResetSendCodeTask writes it
	 * from its own thread.
	 */
	static HashMap sendTimes = new HashMap();
	/**
	 * Maps the account text to the masked phone from its last successful send, so a repeat request
	 * inside the window can still show where the code went.
	 */
	private static HashMap maskedPhones = new HashMap();
	/**
	 * Set by ResetSendCodeTask on a successful send and used as the cache key in handleResult.
	 */
	String lastPhone = "";

	public ResetPasswordPresenter(Activity context, ViewContainer view,
			UserSession session) {
		super(context, view, session);
		smsObserver = new ResetSmsObserver(this, mHandler);
		registerObserver(smsObserver);
	}

	/**
	 * Hides the layout of the current screen and shows the real-name dialog, whose listener either
	 * opens a page or reports login and finishes.
	 */
	private void showResetSuccess() {
		View layout = mContainer.getView(mContainer.getCurrentState());
		layout.setVisibility(View.GONE);
		PopupUtils.showRealNameDialog(mContext, new ResetDialogListener(this));
		
	}

	/**
	 * An unchecked cast: the activity must be an AFAccountActivity, or a ClassCastException is
	 * thrown.
	 */
	AFAccountActivity getAccountActivity(Activity context) {
		return ((AFAccountActivity) context);
	}

	// A code may be sent again once 60 seconds have passed for this account.
	private boolean canSendCode(EditText phone) {
		String phoneStr = phone.getText().toString();

		// Sending is refused only when this exact account text has a stored time and now minus
		// that time is 60 or less. For example, with 500 stored, now 560 blocks the send and 561
		// allows it.
		if ((sendTimes.containsKey(phoneStr))
				&& (getCurrentTime() - ((Long) sendTimes.get(phoneStr))
						.longValue() <= 60L)) {
			return (!sendTimes.containsKey(phoneStr))
					|| (getCurrentTime() - ((Long) sendTimes.get(phoneStr))
							.longValue() > 60L);
		}

		return true;
	}

	public void openSupport() {
		PageLauncher.openWebPage(mContext);
	}

	@Override
	protected void handleResult(Object arg, int successCode) {
		switch (successCode) {
		case 10005:
			HttpResult sendCodeResult = (HttpResult) arg;
			// The code button is looked up by id on every result, and the countdown is built on it
			// only the first time.
			Button codeButton = (Button) (getAccountActivity(mContext))
					.getView(codeButtonId);
			if (sendCodeResult.getResult() == 1) {
				mContainer.showGetPwdCode();
				if (countdown != null) {
					countdown.reset();
				} else {
					countdown = new CountdownHelper(mContext, codeButton);
				}
				countdown.start();
				AndroidVersion.showToast(mContext, "验证码发送成功！");
				// optString returns an empty string when "phone" is absent, and then no masking
				// happens.
				JSONObject json = sendCodeResult.getmJsonData();
				String phone = json.optString("phone");
				// Only the last digits of the bound phone number are shown.
				if (!TextUtils.isEmpty(phone)) {
					StringBuilder sb = new StringBuilder(phone);
					// The first 8 characters become 8 stars, so 13812345678 becomes ********678.
					// StringBuilder.replace clamps the end to the length, so a number shorter than
					// 8 becomes all stars.
					phone = sb.replace(0, 8, "********").toString();
				}
				// The key is lastPhone, which the send task set just before dispatching this
				// result.
				maskedPhones.put(lastPhone, phone);
				getAccountActivity(mContext).setTextViewContent(tipsViewId,
						("短信验证码已发送至：" + phone));
			} else if (sendCodeResult.getCode() == 10025) {
				TipDialog dialog = new TipDialog(mContext);
				dialog.setBodyText(mContext.getString(ResourceUtil.getStringId(
						mContext, "af_layout_email_tip_body"))
						+ SdkGlobals.supportQq);
				dialog.setContinueText(mContext.getString(ResourceUtil
						.getStringId(mContext, "af_layout_tip_goto")));
				dialog.setCancelText(mContext.getString(ResourceUtil
						.getStringId(mContext, "af_layout_tip_cancel")));
				dialog.setListener(new ResetTipListener(this));
				dialog.show();

			} else {
				// For any other failure, the message is shown and any existing countdown is reset.
				AndroidVersion.showToast(mContext, sendCodeResult.getMessage());
				if (countdown != null) {
					countdown.reset();
				}
			}
			break;
		case 10006:
			HttpResult submitResult = (HttpResult) arg;
			// Accounts that are already ID-authenticated report login success and close. Others
			// first see the real-name dialog.
			if (submitResult.getResult() == 1) {
				AndroidVersion.showToast(mContext, "重置密码成功！");
				AFAccountEntity accountInfo = (AFAccountEntity) submitResult
						.getObj();
				mUserSession.addAccount(accountInfo);
				if (accountInfo.isHadIDAuth()) {
					AFLoginEvent.onLoginSuccess(mUserSession
							.getCurrentUserId(), mUserSession.getCurrentToken(),
							mUserSession.currentUsername);
					mContext.finish();
				} else {
					showResetSuccess();
				}
			} else {
				AndroidVersion.showToast(mContext, submitResult.getMessage());
			}
			break;
		}
	}

	/**
	 * The code is checked before the password is read, then the password layout is checked. The
	 * task takes phone, code, password, which differs from the registration order.
	 */
	public void submitReset(EditText phone, EditText code,
			AFPassWordLayout layout) {
		String phoneStr = phone.getText().toString();
		String codeStr = code.getText().toString();
		if (InputValidator.validateVerifyCode(mContext, code)) {
			String passStr = layout.getPassword();
			if (InputValidator.validatePasswordLayout(mContext, layout)) {
				new ResetSubmitTask(this, phoneStr, codeStr, passStr).start();
			}
		}

	}

	/**
	 * The keyboard is hidden first. Inside the send window, only the code screen and any cached
	 * masked phone for this exact text are shown. tv must be non-null when a masked phone is
	 * cached.
	 */
	public void sendResetCode(EditText phone, final TextView tv) {

		ViewContainer.hideKeyboard(phone);
		if (InputValidator.validateAccount(mContext, phone)) {
			if (canSendCode(phone)) {
				startSendCode(phone);
			} else {
				mContainer.showGetPwdCode();
				if (phone != null) {
					String phoneStr = phone.getText().toString();
					String showTip = (String) maskedPhones.get(phoneStr);
					if (showTip != null) {
						tv.setText("短信验证码已发送至：" + showTip);
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		if (smsObserver != null) {
			mContext.getContentResolver()
					.unregisterContentObserver(smsObserver);
		}
	}

	/**
	 * Public, and it does not call canSendCode, so a caller here bypasses the 60-second window.
	 */
	public void startSendCode(EditText phone) {
		String phoneStr = phone.getText().toString();
		new ResetSendCodeTask(this, phoneStr).start();
	}

	@Override
	protected void initData() {
		if (!SdkGlobals.isAofeiPlatform) {
			// Off the AoFei platform the account field accepts only phone digits, up to 11
			// characters.
			EditText phone =  (EditText) (getAccountActivity(mContext)).getView("af_reset_phone_et");
			phone.setInputType(InputType.TYPE_CLASS_PHONE);
			phone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					11) });
			// A no-argument DigitsKeyListener allows only 0 to 9. Because it is called last, it
			// replaces the key listener that setInputType installed.
			phone.setKeyListener(new DigitsKeyListener());
		}
	}

}
