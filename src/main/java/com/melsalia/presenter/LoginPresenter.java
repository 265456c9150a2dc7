/*
 * Drives the account login screen: it reads the saved accounts, validates input, and starts one of
 * three background tasks for password, saved-token or visitor login. Each task passes its
 * HttpResult and a login type to dispatchResult, and handleResult routes such results to
 * handleLoginResult. That method stores the account in the session, then either reports success
 * straight away or first shows a real-name dialog whose callbacks finish the login. initData must
 * run before showUserList or checkVisitorAccount, because it fills the account list they read. The
 * helper listener classes in this package keep a reference to the presenter and call back into its
 * package-level methods and fields.
 */
package com.melsalia.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melsalia.activity.AFAccountActivity;
import com.melsalia.base.BasePresenter;
import com.melsalia.constants.SdkGlobals;
import com.melsalia.listener.AFLoginEvent;
import com.melsalia.model.AFAccountEntity;
import com.melsalia.model.HttpResult;
import com.melsalia.model.UserAdapter;
import com.melsalia.model.UserSession;
import com.melsalia.utils.AndroidVersion;
import com.melsalia.utils.InputValidator;
import com.melsalia.utils.PopupUtils;
import com.melsalia.utils.PreferenceStore;
import com.melsalia.utils.ResourceUtil;
import com.melsalia.utils.SystemInfoUtils;
import com.melsalia.utils.ViewContainer;
import com.melsalia.widgets.TipDialog;

import java.util.ArrayList;
import java.util.Iterator;

public class LoginPresenter extends BasePresenter {
    /**
     * Snapshot of SdkGlobals.customerServiceEnabled taken in initData; it decides which
     * forgot-password panel opens.
     */
    private boolean serviceEnabled;
    /**
     * Saved accounts as AFAccountEntity items, assigned only in initData and read by the dropdown
     * and the visitor check.
     */
    private ArrayList accountList;
    /**
     * Replaced by each showUserList call.
     */
    private PopupWindow userListPopup;
    /**
     * Resource names of views and drawables, looked up by name through the account activity and
     * ResourceUtil.
     */
    private String otherUsernameViewName = "af_login_other_username_et";
    private String otherPasswordViewName = "af_login_other_password_et";
    private String recordUsernameViewName = "af_login_record_username_et";
    private String listUpDrawableName = "af_login_list_up";
    /**
     * Package-level so DropdownDismissListener can read it when the popup closes.
     */
    String listDownDrawableName = "af_login_list_down";

    public LoginPresenter(Activity context, ViewContainer container, UserSession session) {
        super(context, container, session);
    }

    /**
     * Plain cast, which throws ClassCastException if the activity is not an AFAccountActivity.
     */
    AFAccountActivity getAccountActivity(Activity activity) {
        return (AFAccountActivity) activity;
    }

    private void showVerificationDialog(int loginType) {
        // Hides the current panel view before the real-name dialog opens; the
        // login type is passed on so a later cancel can still finish the same login.
        mContainer.getView(mContainer.getCurrentState()).setVisibility(View.GONE);
        PopupUtils.showRealNameDialog(mContext, new LoginAuthCallback(this, loginType));
    }

    // loginType: 10001 account login, 10002 saved account login, 10003 visitor login
    private void handleLoginResult(int loginType, Object result) {
        // The cast assumes every dispatched response is an HttpResult; a result code of 1 counts
        // as success and anything else as failure.
        HttpResult httpResult = (HttpResult) result;
        if (httpResult.getResult() == 1) {
            AFAccountEntity accountEntity = (AFAccountEntity) httpResult.getObj();
            // For a visitor, the server-given name is kept in visitorUsername and the entity is
            // renamed to VISITOR_PRE plus its userId before saving. That prefix is what
            // checkVisitorAccount and finishCurrentLogin look for; for example, userId 42 is saved
            // as VISITOR_PRE followed by 42.
            if (loginType == 10003) {
                mUserSession.visitorUsername = accountEntity.username;
                mUserSession.setVisitor(true);
                accountEntity.username = AFAccountEntity.VISITOR_PRE + accountEntity.userId;
                UserSession.getInstance().addAccount(accountEntity);
            } else if (loginType == 10002) {
                // A saved-account login only updates the stored time of the existing entry.
                UserSession.getInstance().updateTime(accountEntity);
                mUserSession.setVisitor(false);
            } else if (loginType == 10001) {
                // A password login hands the entity to the session's addAccount.
                mUserSession.addAccount(accountEntity);
                mUserSession.setVisitor(false);
            }
            // ID-authenticated accounts finish at once; others see the real-name dialog first, and
            // its cancel still reaches finishLogin with the same type.
            if (accountEntity.isHadIDAuth()) {
                finishLogin(loginType);
            } else {
                showVerificationDialog(loginType);
            }
        } else {
            // A failed saved-token login falls back to the other-account panel, prefilled with the
            // recorded username and with focus on the password field.
            if (loginType == 10002) {
                mContainer.showLoginOther();
                getAccountActivity(mContext).setEditTextContent(otherUsernameViewName, getAccountActivity(mContext).getTextViewContent(recordUsernameViewName));
                getAccountActivity(mContext).setViewFocus(otherPasswordViewName);
            }
            // Every failure, whatever the type, shows the server message and reports it as a login
            // error.
            AndroidVersion.showMessage(mContext, httpResult.getMessage());
            AFLoginEvent.onLoginError(httpResult.getMessage());
        }
    }

    /**
     * Called directly on success and from LoginAuthCallback.onCancel. Visitor logins report
     * visitorUsername, the name saved before the entity was renamed; other types report
     * currentUsername.
     */
    void finishLogin(int loginType) {
        // When takeSwitchLogin returns true, the event sent is an account switch rather than a
        // login success.
        if (PreferenceStore.getInstance().takeSwitchLogin()) {
            if (loginType == 10003) {
                AFLoginEvent.onSwitchAccount(mUserSession.getCurrentUserId(), mUserSession.getCurrentToken(), mUserSession.visitorUsername);
            } else {
                AFLoginEvent.onSwitchAccount(mUserSession.getCurrentUserId(), mUserSession.getCurrentToken(), mUserSession.currentUsername);
            }
        } else if (loginType == 10003) {
            AFLoginEvent.onLoginSuccess(mUserSession.getCurrentUserId(), mUserSession.getCurrentToken(), mUserSession.visitorUsername);
        } else {
            AFLoginEvent.onLoginSuccess(mUserSession.getCurrentUserId(), mUserSession.getCurrentToken(), mUserSession.currentUsername);
        }
        // Either event is followed by closing the login activity.
        mContext.finish();
    }

    /**
     * When there is no network info, a dialog offers Wi-Fi settings or cancel, and neither button
     * starts a login. When network info exists, the visitor login starts directly.
     */
    final void checkNetworkThenLogin() {
        if (SystemInfoUtils.getNetworkInfo(mContext) == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(mContext.getString(ResourceUtil.getStringId(mContext, "af_layout_tip_open_wifi")));
            builder.setTitle(mContext.getString(ResourceUtil.getStringId(mContext, "af_layout_tip_sys_title")));
            builder.setPositiveButton(mContext.getString(ResourceUtil.getStringId(mContext, "af_layout_tip_goto_setting")), new WifiSettingsListener(this));
            builder.setNegativeButton(mContext.getString(ResourceUtil.getStringId(mContext, "af_layout_tip_cancel")), new CancelClickListener(this));
            // Back press cannot dismiss the dialog, so one of the two buttons must be chosen.
            builder.setCancelable(false);
            builder.create().show();
        } else {
            startVisitorLogin();
        }
    }

    public void startVisitorLogin() {
        // The task reports its result with login type 10003.
        new VisitorLoginTask(this).start();
    }

    public void showRegisterFromLogin() {
        mContainer.showRegisterPhone();
    }

    public void showRegisterFromOtherLogin() {
        mContainer.showRegisterPhone();
    }

    public void showOtherLoginPanel() {
        mContainer.showLoginOther();
    }

    public void performLogin(EditText usernameField, EditText passwordField) {
        // The keyboard is hidden before validation, so any validation feedback is not covered.
        ViewContainer.hideKeyboard(usernameField);
        String username = usernameField.getText().toString();
        String password = passwordField.getText().toString();

        // The password check runs only if the account check passes, because && skips it otherwise;
        // on any failure no task starts.
        boolean usernameValid = InputValidator.validateAccount(mContext, usernameField);
        if (usernameValid && InputValidator.validatePassword(mContext, passwordField)) {
            new LoginTask(this, username, password).start();
        }
    }

    public void showUserList(LinearLayout topPanel, TextView resultField, ImageView arrowIcon) {
        // An empty list does nothing: the arrow is not changed and no popup opens.
        if (accountList.size() >= 1) {
            // The arrow points up while the list is open; DropdownDismissListener sets it back
            // when the list closes.
            arrowIcon.setImageDrawable(mContext.getResources().getDrawable(
                    ResourceUtil.getDrawableId(mContext, listUpDrawableName)));
            UserSession.getInstance().buildAccountInfos(mContext.getApplication());
            ListView userListView = AndroidVersion.createListView(mContext);
            // The popup matches the top panel's measured width and wraps its content's height, and
            // true makes it focusable.
            userListPopup = new PopupWindow(userListView, topPanel.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            userListPopup.setBackgroundDrawable(mContext.getResources().getDrawable(
                    ResourceUtil.getDrawableId(mContext, "af_login_userlist_shape")));
            userListPopup.showAsDropDown(topPanel, 0, 0);
            // Touches outside the popup close it, which triggers the dismiss listener set below.
            userListPopup.setOutsideTouchable(true);
            userListPopup.setOnDismissListener(new DropdownDismissListener(this, arrowIcon));

            userListView.setAdapter(new UserAdapter(mContext, accountList, userListPopup, resultField, arrowIcon, mContainer));
        }
    }

    public void startTokenRefresh(TextView accountNameView) {
        // Logs in with the saved token of the account named in the view; visitor names start a
        // fresh visitor login instead.
        new TokenRefreshTask(this, accountNameView).start();
    }

    @Override
    protected void handleResult(Object response, int loginType) {
        // The arguments arrive as response then type and are passed on in the reverse order that
        // handleLoginResult takes.
        handleLoginResult(loginType, response);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    protected void initData() {
        serviceEnabled = SdkGlobals.customerServiceEnabled;
        accountList = mUserSession.buildAccountInfos(mContext.getApplication());
        // With customer service on, the reset tips show a fixed text followed by
        // SdkGlobals.supportQq. Otherwise the tips are set INVISIBLE, so they keep their layout
        // space.
        if (serviceEnabled) {
            getAccountActivity(mContext).setTextViewContent("af_reset_tips",
                    "\u5982\u9700\u5e2e\u52a9\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670dQQ\uff1a" + SdkGlobals.supportQq);
        } else {
            getAccountActivity(mContext).setViewVisible("af_reset_tips", View.INVISIBLE);
        }
        // The contact button is hidden under the same condition, read directly from SdkGlobals.
        if (!SdkGlobals.customerServiceEnabled) {
            getAccountActivity(mContext).setViewVisible("af_problem_index_contact_bt", View.INVISIBLE);
        }
    }

    /**
     * Reports the already-logged-in account without finishing the activity. A currentUsername
     * containing VISITOR_PRE marks a visitor, whose visitorUsername is reported instead.
     */
    public void finishCurrentLogin() {
        String username;
        PreferenceStore store = PreferenceStore.getInstance();
        if (mUserSession.currentUsername.contains(AFAccountEntity.VISITOR_PRE)) {
            username = mUserSession.visitorUsername;
        } else {
            username = mUserSession.currentUsername;
        }
        // As in finishLogin, takeSwitchLogin picks a switch event over a login-success event.
        if (store.takeSwitchLogin()) {
            AFLoginEvent.onSwitchAccount(mUserSession.getCurrentUserId(), mUserSession.getCurrentToken(), username);
        } else {
            AFLoginEvent.onLoginSuccess(mUserSession.getCurrentUserId(), mUserSession.getCurrentToken(), username);
        }
    }

    public void showForgotPasswordPanel() {
        // With customer service on, the problem index opens; otherwise the user goes straight to
        // the username step of password recovery.
        if (serviceEnabled) {
            mContainer.showProblemIndex();
        } else {
            mContainer.showGetPwdUsername();
        }
    }

    public void showResetPanel() {
        mContainer.showGetPwdUsername();
    }

    // Asks for confirmation first when no visitor account is saved yet
    public void checkVisitorAccount() {
        // Starts as true, so an empty account list also asks; the loop stops at the first saved
        // visitor account.
        boolean shouldShowDialog = true;
        Iterator accountIterator = accountList.iterator();
        while (accountIterator.hasNext()) {
            if (((AFAccountEntity) accountIterator.next()).username.contains(AFAccountEntity.VISITOR_PRE)) {
                shouldShowDialog = false;
                break;
            }
        }
        if (shouldShowDialog) {
            // Continue in this dialog runs checkNetworkThenLogin through WifiCheckCallback, and
            // cancel does nothing.
            TipDialog dialog = new TipDialog(mContext);
            dialog.setListener(new WifiCheckCallback(this));
            dialog.show();
        } else {
            checkNetworkThenLogin();
        }
    }
}
