/*
 * Drives phone registration. It validates the phone, sends a code on RegisterSendCodeTask and
 * starts a countdown on the code button, then submits phone, password and code on
 * RegisterSubmitTask. Both tasks pass responses to dispatchResult with 10000 (code sent) or 10004
 * (registration), the same codes handleResult switches on. A static map of send times per phone
 * number, shared by all instances, limits repeat sends. An SMS observer registered in the
 * constructor fills in the code, and onDestroy unregisters it.
 */
package com.melsalia.presenter;

import android.app.Activity;
import android.database.ContentObserver;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melsalia.activity.AFAccountActivity;
import com.melsalia.base.BasePresenter;
import com.melsalia.constants.SdkGlobals;
import com.melsalia.listener.AFLoginEvent;
import com.melsalia.listener.LinkMovementMethodOverride;
import com.melsalia.model.AFAccountEntity;
import com.melsalia.model.HttpResult;
import com.melsalia.model.UserSession;
import com.melsalia.utils.AndroidVersion;
import com.melsalia.utils.InputValidator;
import com.melsalia.utils.LinkSpanFactory;
import com.melsalia.utils.PopupUtils;
import com.melsalia.utils.ResourceUtil;
import com.melsalia.utils.ViewContainer;
import com.melsalia.widgets.AFPassWordLayout;
import com.melsalia.widgets.CountdownHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RegisterPresenter extends BasePresenter {

	/**
	 * Button the countdown runs on. requestCode and resendCode set it, and handleResult then
	 * replaces it with the view looked up by id.
	 */
	private Button sendCodeButton;
	/**
	 * Created on the first successful send and reused afterwards; it is reset before each restart.
	 */
	private CountdownHelper countdown;
	private TextView agreeView;
	private Button mRegistPhoneCodeBt;
	private String agreeViewId = "af_textview_agree";
	private String codeButtonId = "af_regist_phone_code_code_bt";
	String phoneCodeEditId = "af_regist_phone_code_code_et";
	private ContentObserver smsObserver;
	/**
	 * Maps the phone text to the time of its last successful send. RegisterSendCodeTask writes it
	 * from its own thread, so access goes through a synchronized wrapper. Because it is static, a
	 * new presenter still sees earlier sends.
	 */
	static Map phoneSendTimes = Collections.synchronizedMap(new HashMap());

	public RegisterPresenter(Activity context, ViewContainer view,
			UserSession session) {
		super(context, view, session);
		// The observer posts onChange through the base class's handler.
		smsObserver = new RegisterSmsObserver(this, mHandler);
		initView();
		registerObserver(smsObserver);
	}

	/**
	 * Hides the layout of the current screen and shows the real-name dialog. That dialog's
	 * listener then either opens a page or finishes the activity.
	 */
	private void showRegisterSuccess() {
		View layout = mContainer.getView(mContainer.getCurrentState());
		layout.setVisibility(View.GONE);
		PopupUtils.showRealNameDialog(mContext, new RegisterDialogListener(this));
	}

	/**
	 * An unchecked cast: the activity must be an AFAccountActivity, or a ClassCastException is
	 * thrown.
	 */
	AFAccountActivity getAccountActivity(Activity context) {
		return ((AFAccountActivity) context);
	}

	/**
	 * Starts the send task with the number as typed. If a tip view is given, it shows the number
	 * at once, before the server replies.
	 */
	private void sendCode(EditText phone, TextView tipView) {
		String phoneStr = phone.getText().toString();
		new RegisterSendCodeTask(this, phoneStr).start();
		if (tipView != null) {
			tipView.setText("您的手机号码为：" + phoneStr);
		}
	}

	// A code may be sent again once 60 seconds have passed for this number.
	private boolean canSendCode(EditText phone) {
		String phoneStr = phone.getText().toString();
		// The result is false only when a time is stored for this exact text and now minus that
		// time is 60 or less. For example, with 1000 stored, now 1060 gives 60 and blocks the
		// send, while 1061 allows it. A number that was never sent, or whose send failed, is never
		// stored and always passes.
		if ((phoneSendTimes.containsKey(phoneStr))
				&& (getCurrentTime() - ((Long) phoneSendTimes.get(phoneStr))
						.longValue() <= 60L)) {
			return (!phoneSendTimes.containsKey(phoneStr))
					|| (getCurrentTime() - ((Long) phoneSendTimes
							.get(phoneStr)).longValue() > 60L);
		}
		return true;
	}

	private void initView() {
		// All views come from the phone-code screen, whatever screen is current.
		View phoneView = mContainer.getView(ViewContainer.REGISTER_PHONE_CODE_STATE);
		agreeView = (TextView) phoneView
				.findViewById(ResourceUtil.getViewId(mContext, agreeViewId));
		// A transparent highlight keeps a pressed link from drawing a colored block.
		agreeView.setHighlightColor(Color.TRANSPARENT);
		String linkText = "注册即同意《用户协议》";
		// Start 6 is just after 《 at index 5, and end length-1 = 10 is the index of 》, so the span
		// bounds the four characters of the agreement title.
		agreeView
				.setText(LinkSpanFactory.createLinkText(
						new AgreementClickListener(this), linkText,
						6,
						linkText.length() - 1));
		agreeView.setOnTouchListener(new LinkMovementMethodOverride());

		mRegistPhoneCodeBt = (Button) phoneView.findViewById(ResourceUtil
				.getViewId(mContext, codeButtonId));
	}

	/**
	 * Precondition: a code must have been sent successfully before, because countdown is only
	 * created in handleResult. This path skips canSendCode and passes no tip view.
	 */
	public void resendCode(EditText phone, Button resendButton) {
		countdown.reset();
		sendCodeButton = resendButton;
		sendCode(phone, null);

	}

	/**
	 * The verify code is validated first, then the password layout, and && stops at the first
	 * failure. The phone is not validated again, and the task takes phone, password, code in that
	 * order.
	 */
	public void submitRegister(EditText phone, EditText code,
			AFPassWordLayout layout) {
		String phoneStr = phone.getText().toString();
		String codeStr = code.getText().toString();
		String passStr = layout.getPassword();
		if ((InputValidator.validateVerifyCode(mContext, code))
				&& (InputValidator.validatePasswordLayout(mContext, layout))) {
			new RegisterSubmitTask(this, phoneStr, passStr, codeStr).start();
		}

	}

	/**
	 * A valid phone that is still inside the send window switches to the code screen and shows the
	 * number without sending. Otherwise the button is recorded and a send starts.
	 */
	public void requestCode(EditText phone, TextView tipView,
			Button requestButton) {
		if (InputValidator.validatePhone(mContext, phone)) {
			if (canSendCode(phone)) {
				sendCodeButton = requestButton;
				sendCode(phone, tipView);
			} else {
				mContainer.showRegisterPhoneCode();
				if (tipView != null) {
					tipView.setText("您的手机号码为：" + phone.getText().toString());
				}

			}

		}

	}

	@Override
	protected void handleResult(Object arg, int successCode) {
		// Codes other than 10000 and 10004 fall through with no action.
		switch (successCode) {
		case 10000:
			HttpResult sendCodeResult = (HttpResult) arg;
			// The button is looked up again by id, which overrides the one requestCode or
			// resendCode stored.
			sendCodeButton = (Button) (getAccountActivity(mContext))
					.getView(codeButtonId);
			// A result of 1 means success, the same test the send task uses before it stores the
			// send time.
			if (sendCodeResult.getResult() == 1) {
				mContainer.showRegisterPhoneCode();
				if (countdown != null) {
					countdown.reset();
				} else {
					// The first success builds the helper on the button; later successes reset and
					// restart the same helper.
					countdown = new CountdownHelper(mContext, sendCodeButton);
				}
				countdown.start();
				AndroidVersion.showToast(mContext, "验证码发送成功！");
			} else {
				AndroidVersion.showToast(mContext, sendCodeResult.getMessage());
				// On a failed send, any existing countdown is reset and no new one is created.
				if (countdown != null) {
					countdown.reset();
				}
			}
			break;
		case 10004:
			HttpResult submitResult = (HttpResult) arg;
			// The account is added to the session before the dialog is shown, because the dialog's
			// cancel path reads the session's current user id and token.
			if (submitResult.getResult() == 1) {
				AFAccountEntity accountInfo = (AFAccountEntity) submitResult
						.getObj();
				mUserSession.addAccount(accountInfo);
				showRegisterSuccess();

			} else {
				// A failed registration is reported as a login error and also shown as a toast.
				AFLoginEvent.onLoginError(submitResult.getMessage());
				AndroidVersion.showToast(mContext, submitResult.getMessage());
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		// This undoes the registerObserver call made in the constructor.
		if (smsObserver != null) {
			mContext.getContentResolver()
					.unregisterContentObserver(smsObserver);
		}
	}

	@Override
	protected void initData() {
		// Off the AoFei platform the agreement link is hidden but its space is kept.
		if (!SdkGlobals.isAofeiPlatform) {
			getAccountActivity(mContext).setViewVisible(
					"af_textview_agree", View.INVISIBLE);
		}
	}

}
