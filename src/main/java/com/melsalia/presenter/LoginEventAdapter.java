/*
 * Turns login events into SdkPresenter state and passes each one on to loginCallback. Cancel and
 * error clear loggingIn, and logout clears loggedIn. Success and account switch set loggedIn, show
 * the floating view and open the account page using the context given at construction. Only
 * success also clears loggingIn.
 */
package com.melsalia.presenter;

import android.content.Context;

import com.melsalia.listener.AFLoginEvent.LoginEventListener;

class LoginEventAdapter implements LoginEventListener {
    final SdkPresenter presenter;
    private final Context context;

    LoginEventAdapter(SdkPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void onCancle() {
        presenter.loggingIn = false;
        presenter.loginCallback.onCancle();
    }

    @Override
    public void onError(String errorMsg) {
        presenter.loggingIn = false;
        presenter.loginCallback.onError(errorMsg);
    }

    @Override
    public void onLogout() {
        presenter.loggedIn = false;
        presenter.loginCallback.onLogout();
    }

    @Override
    public void onSuccess(String userId, String token, String username) {
        // Both flags are updated before the game callback runs, so the callback already sees
        // loggedIn true and loggingIn false.
        presenter.loggedIn = true;
        presenter.loggingIn = false;
        presenter.showFloatingView();
        presenter.loginCallback.onSuccess(userId, token, username);
        presenter.showAccountPage(context);
    }

    @Override
    public void onSwitchAccount(String userId, String token, String username) {
        presenter.loggedIn = true;
        presenter.loginCallback.onSwitchAccount(userId, token, username);
        presenter.showAccountPage(context);
        presenter.showFloatingView();
    }
}
