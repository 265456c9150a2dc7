package com.melsalia.base;

import android.app.Activity;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.melsalia.model.AFAccountEntity;
import com.melsalia.model.UserSession;
import com.melsalia.utils.ViewContainer;

/**
 * Base of the account and pay presenters: the screen they serve, its page container and the
 * session. Worker tasks hand their results to dispatchResult, which runs handleResult on the UI
 * thread.
 */
public abstract class BasePresenter {
    public Activity mContext;
    public ViewContainer mContainer;
    public UserSession mUserSession;
    /**
     * Bound to the main looper, so dispatchResult can be called from any thread, even one without
     * a Looper.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    public BasePresenter(Activity context, ViewContainer container, UserSession session) {
        mContext = context;
        mContainer = container;
        mUserSession = session;
        // Runs from the base constructor, before the subclass's field initialisers and constructor
        // body, so subclass fields still hold defaults inside initData.
        initData();
    }

    /** Fills the screen's data once, when the presenter is made. */
    protected abstract void initData();

    /** A worker task's result, on the UI thread. */
    protected abstract void handleResult(Object result, int resultType);

    public void dispatchResult(final Object result, final int resultType) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                handleResult(result, resultType);
            }
        });
    }

    /** Releases what the presenter holds when its screen goes. */
    public void onDestroy() {
    }

    public void release() {
    }

    /** Seconds since the epoch. */
    public long getCurrentTime() {
        // Integer division truncates, e.g. 12345999 ms gives 12345.
        return System.currentTimeMillis() / 1000L;
    }

    /** Watches the SMS store, for the code that the server sends. */
    protected void registerObserver(ContentObserver observer) {
        // true also reports changes under descendant URIs of the SMS store.
        mContext.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, observer);
    }

    /** The button is enabled only while its inputs (the second may be null) are filled. */
    public void bindButton(final Button button, final EditText first, final EditText second) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only length counts, so input that is all spaces still enables the button.
                button.setEnabled(first.length() > 0 && (second == null || second.length() > 0));
            }
        };
        first.addTextChangedListener(watcher);
        if (second != null) {
            second.addTextChangedListener(watcher);
        }
        // Runs once now so the button matches any text already present.
        watcher.afterTextChanged(first.getText());
    }

    /** An account name takes no spaces or tabs: they are dropped as they are typed. */
    public void watchUsernameInput(final EditText input) {
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                String cleaned = text.replace(AFAccountEntity.ACCOUNT_SPACE, AFAccountEntity.ACCOUNT_EMPTY)
                        .replace(AFAccountEntity.ACCOUNT_TAB, AFAccountEntity.ACCOUNT_EMPTY);
                if (!cleaned.equals(text)) {
                    // The replace fires afterTextChanged again. That pass finds nothing to remove
                    // and stops, so there is no loop.
                    s.replace(0, s.length(), cleaned);
                }
            }
        });
    }
}
