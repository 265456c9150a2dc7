/*
 * Shows the default channel's login screen, built in code rather than from a layout resource, and
 * starts login requests. onCreate first chooses the QA or release login endpoint from the SDK
 * debug flag, then builds the views and attaches the click listeners, so loginUrl is set before
 * any click can be handled. login shows a loading dialog and starts LoginTask. verifyLogin builds
 * and sends the signed request. Backing out reports a cancelled login through the login callback
 * held by CallbackManager.
 */
package com.melsalia.mixsdk.defaultchannel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.utils.BaseThread;
import com.melsalia.mixsdk.utils.MD5Util;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class LoginActivity extends Activity {

    /**
     * Package-visible, unlike the other views, so other classes in this package can read the typed
     * account and password.
     */
    EditText et_account;
    EditText et_password;

    private TextView tv_title;
    private Button bt_login;
    private Button bt_register;
    private View divider_above;
    private View divider_below;
    /**
     * Set in onCreate to the QA or release login endpoint.
     */
    String loginUrl;
    String registerUrl;
    String msg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView in initView, because Android rejects window feature
        // requests after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (JoySDK.getInstance().isDebug()) {
            loginUrl = ChannelParams.PASSPORT_LOGIN_URL_QA;
        } else {
            loginUrl = ChannelParams.PASSPORT_LOGIN_URL;
        }

        initView();

        initListener();
    }


    private void initView() {
        // Screen size in pixels drives the margins and button widths. For example, on a
        // 1080-pixel-wide screen the side margins are 1080 / 20 = 54 and each button is 54 * 9 =
        // 486.
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        tv_title = UiHelper.createTextView(this, "登录帐号", 30, Color.BLACK);
        bt_login = new Button(this);
        bt_login.setText("登录");
        bt_login.setBackgroundColor(Color.parseColor("#43C01C"));
        bt_register = new Button(this);
        bt_register.setText("注册");
        bt_register.setBackgroundColor(Color.parseColor("#43C01C"));

        et_account = new EditText(this);
        et_account.setHint("请输入帐号");
        et_account.setHintTextColor(Color.LTGRAY);
        et_account.setTextColor(Color.BLACK);
        et_account.setSingleLine();
        et_account.setBackgroundColor(Color.WHITE);
        divider_above = new View(this);
        divider_above.setBackgroundColor(Color.LTGRAY);
        et_password = new EditText(this);
        et_password.setHint("请输入密码");
        et_password.setHintTextColor(Color.LTGRAY);
        et_password.setTextColor(Color.BLACK);
        et_password.setSingleLine();
        et_password.setBackgroundColor(Color.WHITE);
        et_password.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        divider_below = new View(this);
        divider_below.setBackgroundColor(Color.LTGRAY);

        // The BELOW and RIGHT_OF rules below find sibling views by these ids, so the ids must stay
        // distinct within this layout.
        tv_title.setId(1);
        bt_login.setId(2);
        bt_register.setId(3);
        et_account.setId(4);
        et_password.setId(5);
        divider_above.setId(6);
        divider_below.setId(7);
        RelativeLayout rl = new RelativeLayout(this);
        rl.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title's top margin is a seventh of the screen height, which pushes the form down.
        // Each following view is placed BELOW the previous one.
        pm.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        pm.setMargins(width / 20, height / 7, width / 20, 0);
        rl.addView(tv_title, pm);
        pm = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pm.addRule(RelativeLayout.BELOW, tv_title.getId());
        pm.setMargins(width / 20, 5, width / 20, 5);
        rl.addView(et_account, pm);
        // A view 2 pixels high acts as a divider line under the account field.
        pm = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 2);
        pm.addRule(RelativeLayout.BELOW, et_account.getId());
        pm.setMargins(width / 20, 5, width / 20, 5);
        rl.addView(divider_above, pm);
        pm = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pm.addRule(RelativeLayout.BELOW, divider_above.getId());
        pm.setMargins(width / 20, 0, width / 20, 5);
        rl.addView(et_password, pm);
        pm = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 2);
        pm.addRule(RelativeLayout.BELOW, et_password.getId());
        pm.setMargins(width / 20, 5, width / 20, 10);
        rl.addView(divider_below, pm);
        // The buttons sit side by side: login on the left, register RIGHT_OF it, both below the
        // lower divider.
        pm = new RelativeLayout.LayoutParams(width / 20 * 9,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pm.addRule(RelativeLayout.BELOW, divider_below.getId());
        pm.setMargins(width / 20, 0, 5, 0);
        rl.addView(bt_login, pm);
        pm = new RelativeLayout.LayoutParams(width / 20 * 9,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pm.addRule(RelativeLayout.RIGHT_OF, bt_login.getId());
        pm.addRule(RelativeLayout.BELOW, divider_below.getId());
        pm.setMargins(5, 0, width / 20, 0);
        rl.addView(bt_register, pm);
        setContentView(rl);
    }

    private void initListener() {
        bt_login
                .setOnClickListener(new LoginClickListener(
                        this));
        bt_register.setOnClickListener(new RegisterClickListener(this));
    }

    /**
     * The activity finishes through super first, then the toast and the error callback report the
     * cancellation. CallbackManager's loginCallback must already be set, or this call fails.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        UiHelper.showToast(LoginActivity.this, "登录取消");
        CallbackManager.getInstance().loginCallback.onError(
                "登录取消.");

    }

    /**
     * Runs the request synchronously and throws on I/O or TLS setup errors, so it must be called
     * off the UI thread. The password is sent only as its MD5 hash. The signature is the MD5 of
     * appId, username, MD5(password), channel and appKey joined in that order. For example, appId
     * "100" and user "bob" start the hashed string with "100bob", followed by the password hash,
     * the channel and the key.
     */
    final String verifyLogin(String url, String username, String password)
            throws IOException, KeyManagementException, NoSuchAlgorithmException {
        String signature = MD5Util.getMd5(ChannelParams.getAppId()
                + username + MD5Util.getMd5(password)
                + ChannelParams.getChannel() + ChannelParams.getAppKey());
        HashMap params = new HashMap();
        params.put("appId", ChannelParams.getAppId());
        params.put("username", username);
        params.put("password", MD5Util.getMd5(password));
        params.put("channel", ChannelParams.getChannel());
        params.put("signature", signature);
        return HttpHelper.request(url, params);
    }


    /**
     * Shows the loading dialog, then starts LoginTask on a separate thread so the request does not
     * run on the UI thread.
     */
    final void login(String username, String password) {
        BaseThread thread = new LoginTask(this, username, password);
        UiHelper.showLoading(this, "正在加载中...", false);
        thread.start();
    }
}
