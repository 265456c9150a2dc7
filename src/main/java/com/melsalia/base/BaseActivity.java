package com.melsalia.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.melsalia.model.UserSession;
import com.melsalia.utils.ResourceUtil;

/**
 * Base of the SDK's screens: builds the views, then the data, then the listeners, and hands each
 * click on to onClick(View, int) with the view's id. Views and layouts are found by resource name.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
    protected Activity mContext;
    protected UserSession mUserSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mUserSession = UserSession.getInstance();
        // The order is fixed: initData may use the views from initView, and listeners attach last,
        // once data is in place.
        initView();
        initData();
        initListener();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void clear();

    /**
     * resourceID is the clicked view's id, which subclasses match against ids looked up by name
     * through ResourceUtil.
     */
    protected abstract void onClick(View v, int resourceID);

    @Override
    public void onClick(View v) {
        onClick(v, v.getId());
    }

    public View getView(String idName) {
        return findViewById(ResourceUtil.getViewId(this, idName));
    }

    public View getLayout(String layoutName) {
        // With a null parent, the root's layout params from the XML are not applied until it is
        // added to a parent.
        return getLayoutInflater().inflate(ResourceUtil.getLayoutId(this, layoutName), null);
    }
}
