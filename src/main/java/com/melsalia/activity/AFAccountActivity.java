/*
 * Drives an account screen that holds several panels inside one ViewContainer: login with or
 * without a remembered account, login with another account, phone registration, password reset and
 * a help index. initView builds the container and looks up every widget by resource name. initData
 * shows the remembered username, creates the login, register and reset presenters over the same
 * container and user session, and binds buttons to their inputs. Clicks come back to onClick,
 * which maps each resource id to a presenter call or a container goBack. initView must run before
 * initData, because the presenters are built from mContainer and the widgets found there.
 */
package com.melsalia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsalia.base.BaseActivity;
import com.melsalia.constants.SdkGlobals;
import com.melsalia.listener.AFLoginEvent;
import com.melsalia.model.AFAccountEntity;
import com.melsalia.presenter.LoginPresenter;
import com.melsalia.presenter.RegisterPresenter;
import com.melsalia.presenter.ResetPasswordPresenter;
import com.melsalia.utils.PageLauncher;
import com.melsalia.utils.PreferenceStore;
import com.melsalia.utils.ResourceUtil;
import com.melsalia.utils.ViewContainer;
import com.melsalia.widgets.AFPassWordLayout;

import java.util.ArrayList;

public class AFAccountActivity extends BaseActivity
{
    /**
     * Widgets of the login panel shown when no account is remembered; clear() empties only the
     * username and password fields of this group.
     */
    private EditText mLoginUsernameEt;
    private EditText mLoginPasswordEt;
    private Button mLoginForgetBt;
    private Button mLoginLoginBt;
    private LinearLayout mLoginVisitorLl;
    private LinearLayout mRegistFastLl;
    private LinearLayout mUserListLl;

    /**
     * Widgets of the remembered-account panel; its username label is the source for both autoLogin
     * and the record login button.
     */
    private LinearLayout mLoginRecordUsernameLl;
    private TextView mLoginRecordUsernameTv;
    private Button mLoginRecordLoginBt;
    private LinearLayout mLoginOtherLl;

    // 其他账号登录界面
    private LinearLayout mLoginOtherBackLl;
    private ImageView mLoginRecordListBt;

    /**
     * Shared by all three presenters and queried by onBackPressed and the back branches of
     * onClick; it is null until initView runs.
     */
    private ViewContainer mContainer;
    private EditText mLoginOtherPasswordEt;
    private EditText mLoginOtherUsernameEt;
    private Button mLoginOtherLoginBt;
    private LinearLayout mLoginOtherVisitorLl;
    private LinearLayout mLoginOtherFastLl;
    private Button mLoginOtherForgetBt;

    /**
     * Registration widgets, covering the phone step and the code-plus-password step.
     */
    private Button mRegistPhoneCodeBt;
    private Button mRegistPhoneNextBt;
    private LinearLayout mRegistPhoneCodeBackLl;
    private LinearLayout mRegistPhoneBackLl;
    private TextView mRegistUsernameTv;
    private EditText mRegistCodeEt;
    private AFPassWordLayout mRegistPasswordPl;
    private Button mRegistOkBt;
    private EditText mRegistPhoneEt;

    /**
     * Password reset widgets, split the same way into a phone step and a code step.
     */
    private Button mResetNextBt;
    private Button mResetResetBt;
    private EditText mResetPhoneEt;
    private EditText mResetCodeEt;
    private Button mResetCodeBt;
    private LinearLayout mResetCodeBackLl;
    private LinearLayout mResetPhoneBackLl;
    private AFPassWordLayout mResetPasswordPl;
    private TextView mResetCodeTipsTv;

    private Button mProblemIndexContactBt;
    private Button mProblemIndexForgetBt;
    private LinearLayout mProblemIndexBackLl;

    /**
     * Created in initData, so nothing may call into them before initData has run.
     */
    private LoginPresenter mLoginPresenter;
    private RegisterPresenter mRegistPresenter;
    private ResetPasswordPresenter mRetrievePresenter;

    /**
     * Each widget is looked up through getView by its resource name, and each cast assumes the
     * name resolves to a widget of the declared type.
     */
    private void findViews()
    {
        mLoginUsernameEt = (EditText) getView("af_login_no_record_username_et");
        mLoginPasswordEt = (EditText) getView("af_login_no_record_password_et");
        mLoginForgetBt = (Button) getView("af_login_no_record_forget_bt");
        mLoginLoginBt = (Button) getView("af_login_no_record_login_bt");
        mLoginVisitorLl = (LinearLayout) getView("af_login_vistor_ll");
        mRegistFastLl = (LinearLayout) getView("af_login_regist_ll");

        mUserListLl = (LinearLayout) getView("af_login_record_list_ll");
        mLoginRecordLoginBt = (Button) getView("af_login_record_login_bt");
        mLoginRecordUsernameTv = (TextView) getView("af_login_record_username_et");
        mLoginOtherLl = (LinearLayout) getView("af_login_record_other_ll");

        // 其他账号登录界面
        mLoginOtherBackLl = (LinearLayout) getView("af_login_other_back");
        mLoginRecordListBt = (ImageView) getView("af_login_record_list_bt");
        mLoginOtherLoginBt = (Button) getView("af_login_other_login_bt");
        mLoginOtherPasswordEt = (EditText) getView("af_login_other_password_et");
        mLoginOtherUsernameEt = (EditText) getView("af_login_other_username_et");
        mLoginOtherVisitorLl = (LinearLayout) getView("af_login_other_visitor_ll");
        mLoginOtherFastLl = (LinearLayout) getView("af_login_other_regist_ll");
        mLoginOtherForgetBt = (Button) getView("af_login_other_forget_bt");

        mLoginRecordUsernameLl = (LinearLayout) getView("af_login_record_username_ll");

        // 注册使用的手机
        mRegistPhoneCodeBt = (Button) getView("af_regist_phone_code_code_bt");
        mRegistPhoneEt = (EditText) getView("af_regist_phone_phone_et");
        mRegistPhoneNextBt = (Button) getView("af_regist_phone_next_bt");

        mRegistPhoneCodeBackLl = (LinearLayout) getView("af_regist_phone_code_back");
        mRegistPhoneBackLl = (LinearLayout) getView("af_regist_phone_back");
        mRegistUsernameTv = (TextView) getView("af_regist_phone_username_tv");
        mRegistCodeEt = (EditText) getView("af_regist_phone_code_code_et");
        mRegistPasswordPl = (AFPassWordLayout) getView("af_regist_phone_code_password");
        mRegistOkBt = (Button) getView("af_regist_phone_code_ok_bt");

        // 重置密码
        mResetNextBt = (Button) getView("af_reset_next_bt");

        // 重置的手机号
        mResetPhoneEt = (EditText) getView("af_reset_phone_et");
        mResetCodeEt = (EditText) getView("af_reset_code_code_et");
        mResetPasswordPl = (AFPassWordLayout) getView("af_reset_code_password_et");
        mResetCodeBackLl = (LinearLayout) getView("af_reset_code_back");
        mResetPhoneBackLl = (LinearLayout) getView("af_reset_phone_back");

        mResetCodeBt = (Button) getView("af_reset_code_code_bt");
        mResetResetBt = (Button) getView("af_reset_code_ok_bt");
        // 重置验证码界面的提示信息
        mResetCodeTipsTv = (TextView) getView("af_reset_code_tips_tv");

        // 问题序列
        mProblemIndexBackLl = (LinearLayout) getView("af_problem_index_back");
        mProblemIndexForgetBt = (Button) getView("af_problem_index_forget_bt");
        mProblemIndexContactBt = (Button) getView("af_problem_index_contact_bt");
    }

    /**
     * 使用记录中的账号登录
     */
    public void autoLogin()
    {
        // Makes the same call as the record login button in onClick, taking the username from the
        // remembered-account label.
        mLoginPresenter.startTokenRefresh(mLoginRecordUsernameTv);
    }

    @Override
    protected void clear()
    {
        // Only the no-record panel is reset; the other-account username and password keep their
        // text.
        mLoginUsernameEt.setText("");
        mLoginPasswordEt.setText("");
    }

    /**
     * @param inputID id of the target input
     * @return content of target input, or empty string if not found
     */
    public String getEditTextContent(String inputID)
    {
        // A missing view gives null here, which maps to an empty string below instead of an
        // exception.
        EditText input = (EditText) getView(inputID);
        return input != null ? input.getText().toString() : "";
    }

    /**
     * 获取TextView控件的内容
     *
     * @param textViewId 控件的id名
     * @return 控件的内容，找不到控件时返回空字符串
     */
    public String getTextViewContent(String textViewId)
    {
        TextView textView = (TextView) getView(textViewId);
        if (textView == null)
        {
            return "";
        }
        return textView.getText().toString();
    }

    @Override
    protected void initData()
    {
        // 设置当前记录的上一个用户显示
        ArrayList<AFAccountEntity> accounts = mUserSession.buildAccountInfos(mContext.getApplication());
        // With an empty list the label keeps whatever text the layout gives it.
        if (accounts.size() >= 1)
        {
            // The first entry of the list is the one shown.
            String username = accounts.get(0).username;
            // Only the displayed text is rewritten: every occurrence of VISITOR_PRE becomes
            // VISITOR_REP, while the entity keeps its original username.
            String replaceName = username.replace(AFAccountEntity.VISITOR_PRE, AFAccountEntity.VISITOR_REP);
            mLoginRecordUsernameTv.setText(replaceName);
        }

        // All three presenters receive the same context, container and session objects.
        mLoginPresenter = new LoginPresenter(mContext, mContainer, mUserSession);
        mRegistPresenter = new RegisterPresenter(mContext, mContainer, mUserSession);
        mRetrievePresenter = new ResetPasswordPresenter(mContext, mContainer, mUserSession);

        // 绑定登录事件
        mLoginPresenter.bindButton(mLoginLoginBt, mLoginUsernameEt, null);
        mLoginPresenter.bindButton(mLoginOtherLoginBt, mLoginOtherUsernameEt, null);
        // 绑定注册事件
        mRegistPresenter.bindButton(mRegistPhoneNextBt, mRegistPhoneEt, null);
        mRegistPresenter.bindButton(mRegistOkBt, mRegistCodeEt, mRegistPasswordPl.getPasswordInput());
        // 绑定重置密码的事件
        mRetrievePresenter.bindButton(mResetNextBt, mResetPhoneEt, null);
        mRetrievePresenter.bindButton(mResetResetBt, mResetCodeEt, mResetPasswordPl.getPasswordInput());

        // 监听用户名输入框的变化
        mLoginPresenter.watchUsernameInput(mLoginUsernameEt);
        mLoginPresenter.watchUsernameInput(mLoginOtherUsernameEt);

        // Runs only after all presenters exist and every binding is in place.
        mContainer.checkLoginState(this);
    }

    @Override
    protected void initListener()
    {
        // Each control registers this activity as its listener, and onClick(View, int) tells them
        // apart by resource id, so a new control needs both a registration here and a branch
        // there.
        mLoginForgetBt.setOnClickListener(this);
        mLoginLoginBt.setOnClickListener(this);
        mRegistFastLl.setOnClickListener(this);
        mLoginVisitorLl.setOnClickListener(this);

        mUserListLl.setOnClickListener(this);
        mLoginRecordLoginBt.setOnClickListener(this);
        mLoginOtherLl.setOnClickListener(this);

        mLoginOtherBackLl.setOnClickListener(this);
        mLoginOtherLoginBt.setOnClickListener(this);
        mLoginOtherVisitorLl.setOnClickListener(this);
        mLoginOtherFastLl.setOnClickListener(this);
        mLoginOtherForgetBt.setOnClickListener(this);

        mRegistPhoneCodeBt.setOnClickListener(this);
        mRegistPhoneNextBt.setOnClickListener(this);

        mResetNextBt.setOnClickListener(this);
        mRegistPhoneCodeBackLl.setOnClickListener(this);
        mRegistPhoneBackLl.setOnClickListener(this);
        mRegistOkBt.setOnClickListener(this);

        mResetCodeBackLl.setOnClickListener(this);
        mResetPhoneBackLl.setOnClickListener(this);
        mResetCodeBt.setOnClickListener(this);
        mResetResetBt.setOnClickListener(this);

        mProblemIndexBackLl.setOnClickListener(this);
        mProblemIndexForgetBt.setOnClickListener(this);
        mProblemIndexContactBt.setOnClickListener(this);
    }

    @Override
    protected void initView()
    {
        // The container is created and attached before findViews runs and before initData hands it
        // to the presenters.
        mContainer = new ViewContainer(this);
        mContainer.attachTo(this);
        mContainer.setupKeyboardDismiss(this);

        findViews();

        // Initialised here, so the store is set up before initData builds the presenters.
        PreferenceStore.init(mContext);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The link page's request code closes the whole screen and ends the login in progress;
        // other request codes are ignored.
        if (requestCode == PageLauncher.REQUEST_OPEN_LINK)
        {
            // 关闭当前界面
            mContext.finish();
            // The login presenter is told only after finish() has been requested, so the pending
            // login ends as the screen closes.
            mLoginPresenter.finishCurrentLogin();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back closes the screen only on either login panel and only while
        // SdkGlobals.backPressedInvalid is false; on any other panel, or while the flag is set,
        // the key does nothing and navigation is left to each panel's own back control.
        final String currentState = mContainer.getCurrentState();
        if ( (currentState.equals(ViewContainer.LOGIN_NO_RECORD_STATE)
                        || currentState.equals(ViewContainer.LOGIN_RECORD_STATE)) && !SdkGlobals.backPressedInvalid)
        {
            // 取消登录的时候，通知登录取消
            AFLoginEvent.onLoginCancle();
            // The cancel event goes out before the base class handles the back press.
            super.onBackPressed();
        }
    }

    /**
     * Compares the clicked id, top to bottom, with ids resolved by name on every call; the first
     * matching name wins and an unmatched id does nothing. Both login panels share the visitor,
     * forgot-password and login handling, and every back control calls mContainer.goBack.
     */
    @Override
    public void onClick(View v, int resourceID)
    {
        // 账号登录
        if (resourceID == ResourceUtil.getViewId(mContext, "af_login_no_record_login_bt"))
        {
            mLoginPresenter.performLogin(mLoginUsernameEt, mLoginPasswordEt);
        }
        // 忘记密码
        else if (resourceID == ResourceUtil.getViewId(mContext, "af_login_no_record_forget_bt"))
        {
            mLoginPresenter.showForgotPasswordPanel();
        }
        // 游客登录
        else if (resourceID == ResourceUtil.getViewId(mContext, "af_login_vistor_ll"))
        {
            // Visitor login from either login panel goes through this same presenter call.
            mLoginPresenter.checkVisitorAccount();
        }
        // 注册
        else if (resourceID == ResourceUtil.getViewId(mContext, "af_login_regist_ll"))
        {
            mLoginPresenter.showRegisterFromLogin();
        }
        // 用户列表，选择历史用户
        else if (resourceID == ResourceUtil.getViewId(mContext, "af_login_record_list_ll"))
        {
            // 显示用户登录列表界面
            mLoginPresenter.showUserList(mLoginRecordUsernameLl, mLoginRecordUsernameTv, mLoginRecordListBt);
        }
        // 历史记录中的登录按钮
        else if (resourceID == ResourceUtil.getViewId(mContext, "af_login_record_login_bt"))
        {
            mLoginPresenter.startTokenRefresh(mLoginRecordUsernameTv);
        }
        // 其他账号登录
        else if (resourceID == ResourceUtil.getViewId(mContext, "af_login_record_other_ll"))
        {
            mLoginPresenter.showOtherLoginPanel();
        }
        // 登录界面返回键
        else if (resourceID == ResourceUtil.getViewId(mContext, "af_login_other_back"))
        {
            mContainer.goBack();
        }
        // 其他账号登录界面的登录按钮
        else if (resourceID == ResourceUtil.getViewId(mContext, "af_login_other_login_bt"))
        {
            mLoginPresenter.performLogin(mLoginOtherUsernameEt, mLoginOtherPasswordEt);
        }
        // 登录界面的游客登录
        else if (resourceID == ResourceUtil.getViewId(mContext, "af_login_other_visitor_ll"))
        {
            mLoginPresenter.checkVisitorAccount();
        }
        // 登录界面的注册按钮
        else if (resourceID == ResourceUtil.getViewId(mContext, "af_login_other_regist_ll"))
        {
            mLoginPresenter.showRegisterFromOtherLogin();
        }
        // 登录界面的忘记密码
        else if (resourceID == ResourceUtil.getViewId(mContext, "af_login_other_forget_bt"))
        {
            mLoginPresenter.showForgotPasswordPanel();
        }
        // 注册的下一步
        else if (resourceID == ResourceUtil.getViewId(mContext, "af_regist_phone_next_bt"))
        {
            // First registration step: the phone input, the username label and the code button are
            // all passed to the presenter.
            mRegistPresenter.requestCode(mRegistPhoneEt, mRegistUsernameTv, mRegistPhoneCodeBt);
        }
        // 注册验证码的发送按钮
        else if (resourceID == ResourceUtil.getViewId(mContext, "af_regist_phone_code_code_bt"))
        {
            mRegistPresenter.resendCode(mRegistPhoneEt, mRegistPhoneCodeBt);
        }
        // 验证码界面提交按钮
        else if (resourceID == ResourceUtil.getViewId(mContext, "af_regist_phone_code_ok_bt"))
        {
            // The phone field from the first step is read again here, together with the code and
            // the password.
            mRegistPresenter.submitRegister(mRegistPhoneEt, mRegistCodeEt, mRegistPasswordPl);
        }
        // 验证码界面的返回键
        else if (resourceID == ResourceUtil.getViewId(mContext, "af_regist_phone_code_back"))
        {
            mContainer.goBack();
        }
        // 注册手机号的界面返回键
        else if (resourceID == ResourceUtil.getViewId(mContext, "af_regist_phone_back"))
        {
            mContainer.goBack();
        }
        // 重置验证码的发送
        else if (resourceID == ResourceUtil.getViewId(mContext, "af_reset_code_code_bt"))
        {
            // The resend button on the code step re-reads the phone from the first reset step's
            // field.
            mRetrievePresenter.startSendCode(mResetPhoneEt);
        }
        // 重置提交的重置
        else if (resourceID == ResourceUtil.getViewId(mContext, "af_reset_code_ok_bt"))
        {
            mRetrievePresenter.submitReset(mResetPhoneEt, mResetCodeEt, mResetPasswordPl);
        }
        else if (resourceID == ResourceUtil.getViewId(mContext, "af_reset_next_bt"))
        {
            // First reset step; it also receives the tips label shown on the code panel.
            mRetrievePresenter.sendResetCode(mResetPhoneEt, mResetCodeTipsTv);
        }
        else if (resourceID == ResourceUtil.getViewId(mContext, "af_reset_code_back"))
        {
            mContainer.goBack();
        }
        else if (resourceID == ResourceUtil.getViewId(mContext, "af_reset_phone_back"))
        {
            mContainer.goBack();
        }
        else if (resourceID == ResourceUtil.getViewId(mContext, "af_problem_index_back"))
        {
            mContainer.goBack();
        }
        else if (resourceID == ResourceUtil.getViewId(mContext, "af_problem_index_forget_bt"))
        {
            // The help index's forgot-password button goes through the login presenter, not the
            // reset presenter.
            mLoginPresenter.showResetPanel();
        }
        else if (resourceID == ResourceUtil.getViewId(mContext, "af_problem_index_contact_bt"))
        {
            mRetrievePresenter.openSupport();
        }
    }

    @Override
    protected void onDestroy()
    {
        // The register and reset presenters get onDestroy before the base class tears the activity
        // down; the login presenter gets no such call here.
        mRegistPresenter.onDestroy();
        mRetrievePresenter.onDestroy();
        super.onDestroy();
    }

    /**
     * Set content of target input
     *
     * @param inputID id of the target input
     * @param content valid content will be rendered inside the input
     */
    public void setEditTextContent(String inputID, String content)
    {
        // Missing views are skipped without error.
        EditText input = (EditText) getView(inputID);
        if (input != null)
        {
            input.setText(content);
        }
    }

    /**
     * 设置TextView控件的内容
     *
     * @param textViewId 控件的id名
     * @param text       要显示的内容
     */
    public void setTextViewContent(String textViewId, String text)
    {
        TextView textView = (TextView) getView(textViewId);
        if (textView != null)
        {
            textView.setText(text);
        }
    }

    /**
     * Change focus on the target UI element
     *
     * @param viewID
     */
    public void setViewFocus(String viewID)
    {
        // Missing views are skipped, so an unknown id leaves focus where it is.
        View view = (View) getView(viewID);
        if (view != null)
        {
            view.requestFocus();
        }
    }

    /**
     * Set visibility flag of target UI element
     *
     * @param viewID
     * @param visibility
     */
    public void setViewVisible(String viewID, int visibility)
    {
        // visibility takes one of View.VISIBLE, View.INVISIBLE or View.GONE.
        View view = (View) getView(viewID);
        view.setVisibility(visibility);
    }
}
