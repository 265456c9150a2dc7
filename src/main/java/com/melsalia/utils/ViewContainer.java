package com.melsalia.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.melsalia.activity.AFAccountActivity;
import com.melsalia.model.AFAccountEntity;
import com.melsalia.model.UserSession;
import com.melsalia.presenter.TrackPresenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Holds one inflated page per state in a single FrameLayout and switches between them by
 * visibility, keeping a history stack for back navigation.
 */
public class ViewContainer {

    public static final String LOGIN_NO_RECORD_STATE = "login_no_record";
    public static final String LOGIN_RECORD_STATE = "login_record";
    public static final String LOGIN_OTHER_STATE = "login_other";
    public static final String GET_PWD_USERNAME_STATE = "get_pwd_input_username";
    public static final String GET_PWD_CODE_STATE = "get_pwd_input_code";
    public static final String REGISTER_PHONE_STATE = "register_phone_input_phone";
    public static final String REGISTER_PHONE_CODE_STATE = "register_phone_input_code";
    public static final String KEY_PROBLEM_INDEX_STATE = "key_problem_index";

    private ViewGroup container;
    private Context mContext;
    private HashMap views;
    private String currentState;
    private ArrayList editTexts;
    private ArrayList stateHistory;
    private long tempTimestamp;

    /**
     * All pages are inflated up front, so every later lookup by state key finds a view; the
     * chained inflate calls only work because each returns this.
     */
    public ViewContainer(Context context) {
        editTexts = new ArrayList();
        // Assigned here even though the field is declared at the end of the class; field
        // initializers would run before this body in any case.
        savedUsernameKey = "af_login_no_record_username_et";
        currentState = "login_no_record";
        views = new HashMap();
        stateHistory = new ArrayList();
        mContext = context;
        container = new FrameLayout(mContext);
        inflateLoginOther(ResourceUtil.getLayoutId(context, "af_layout_login_other")).
            inflateGetPwdUsername(ResourceUtil.getLayoutId(context, "af_layout_reset")).
            inflateGetPwdCode(ResourceUtil.getLayoutId(context, "af_layout_reset_code")).
            inflateRegisterPhone(ResourceUtil.getLayoutId(context, "af_layout_register_phone")).
            inflateRegisterPhoneCode(ResourceUtil.getLayoutId(context, "af_layout_register_phone_code")).
            inflateLoginRecord(ResourceUtil.getLayoutId(context, "af_layout_login_record")).
            inflateLoginNoRecord(ResourceUtil.getLayoutId(context, "af_layout_login_no_record")).
            inflateProblemIndex(ResourceUtil.getLayoutId(context, "af_layout_problem_index"));
    }

    private AFAccountActivity getAccountActivity(Context context){
        return (AFAccountActivity)context;
    }

    /**
     * Hides the soft keyboard for the window the view belongs to, and does nothing when no input
     * method is active.
     */
    public static void hideKeyboard(View view) {
        InputMethodManager inputmethodmanager = ((InputMethodManager) view.getContext().getSystemService("input_method"));
        if(inputmethodmanager.isActive())
        {
            inputmethodmanager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            return;
        }
    }

    /**
     * Gathers each page's root view and, as a side effect, adds every EditText under those roots
     * to editTexts. Calling it twice adds the same fields twice.
     */
    private ArrayList findRootViews() {
        ArrayList arraylist = new ArrayList();
        arraylist.add(getView("login_no_record").
                findViewById(ResourceUtil.getViewId(mContext, "af_login_no_record_root")));
        arraylist.add(getView("login_record").
                findViewById(ResourceUtil.getViewId(mContext, "af_login_record_root")));
        arraylist.add(getView("login_other").
                findViewById(ResourceUtil.getViewId(mContext, "af_login_other_root")));
        arraylist.add(getView("register_phone_input_code").findViewById(ResourceUtil.getViewId(mContext, "af_regist_phone_code_root")));
        arraylist.add(getView("register_phone_input_phone").findViewById(ResourceUtil.getViewId(mContext, "af_regist_phone_root")));
        arraylist.add(getView("get_pwd_input_code").findViewById(ResourceUtil.getViewId(mContext, "af_reset_code_root")));
        arraylist.add(getView("get_pwd_input_username").findViewById(ResourceUtil.getViewId(mContext, "af_reset_root")));
        arraylist.add(getView("key_problem_index").findViewById(ResourceUtil.getViewId(mContext, "af_problem_index_root")));
        Iterator iterator = arraylist.iterator();
        while (iterator.hasNext()) {
            View view = (View) iterator.next();
            collectEditTexts((ViewGroup)view);
        }

        return arraylist;
    }

    private ViewContainer inflateLoginNoRecord(int i)
    {
        View view = View.inflate(mContext, i, null);
        views.put("login_no_record", view);
        return this;
    }

    private ViewContainer inflateLoginRecord(int i)
    {
        View view = View.inflate(mContext, i, null);
        views.put("login_record", view);
        return this;
    }

    /**
     * Returns whole seconds since the previous call or since attachTo, and restarts the clock.
     * Example: stamps 100 then 107 give 7.
     */
    private long getDuration() {
        long l = System.currentTimeMillis() / 1000L - tempTimestamp;
        tempTimestamp = System.currentTimeMillis() / 1000L;
        return l;
    }

    private ViewContainer inflateGetPwdUsername(int i)
    {
        View view = View.inflate(mContext, i, null);
        views.put("get_pwd_input_username", view);
        return this;
    }

    private ViewContainer inflateGetPwdCode(int i)
    {
        View view = View.inflate(mContext, i, null);
        views.put("get_pwd_input_code", view);
        return this;
    }

    private ViewContainer inflateRegisterPhone(int i)
    {
        View view = View.inflate(mContext, i, null);
        views.put("register_phone_input_phone", view);
        return this;
    }

    private ViewContainer inflateRegisterPhoneCode(int i)
    {
        View view = View.inflate(mContext, i, null);
        views.put("register_phone_input_code", view);
        return this;
    }

    private ViewContainer inflateProblemIndex(int i)
    {
        View view = View.inflate(mContext, i, null);
        views.put("key_problem_index", view);
        return this;
    }

    /**
     * Does nothing for an unknown key or for the page already showing, so a repeated show adds no
     * duplicate history entry. The old page ends at INVISIBLE (4), not GONE, so it keeps its
     * layout space.
     */
    private void switchState(String s)
    {
        View view = (View)views.get(s);
        View view1 = (View)views.get(currentState);
        if (view != null && view != view1) {
            // The leave event for the old page carries its time on screen. It has to be sent
            // before currentState changes, otherwise it would be reported under the new page.
            TrackPresenter.getInstance().logPageDuration(2, currentState, getDuration());
            stateHistory.add(s);
            view.setVisibility(0);
            view1.setVisibility(4);
            hideKeyboard(view);
            currentState = s;
            TrackPresenter.getInstance().logPageDuration(1, currentState, 0L);
        }
    }

    /**
     * Same switch as switchState, but the history stack is left untouched; goBack uses it because
     * it has already popped the stack itself.
     */
    private void switchStateWithoutHistory(String s) {
        View view = (View) views.get(s);
        View view1 = (View) views.get(currentState);
        if (view != null && view != view1) {
            TrackPresenter.getInstance().logPageDuration(2, currentState, getDuration());
            view.setVisibility(0);
            view1.setVisibility(4);
            hideKeyboard(view);
            currentState = s;
            TrackPresenter.getInstance().logPageDuration(1, currentState, 0L);
        }
    }

    /**
     * Walks the whole tree depth-first. A ViewGroup is only recursed into, never added, so only
     * leaf EditTexts are collected.
     */
    public void collectEditTexts(ViewGroup vg) {
        int count = vg.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = vg.getChildAt(i);
            if (view instanceof ViewGroup) {
                collectEditTexts((ViewGroup) view);
            } else if (view instanceof EditText) {
                editTexts.add((EditText) view);
            }
        }

    }

    public void showLoginNoRecord()
    {
        switchState("login_no_record");
    }

    public void showLoginRecord()
    {
        switchState("login_record");
    }

    public void showLoginOther()
    {
        switchState("login_other");
    }

    public void showGetPwdUsername()
    {
        switchState("get_pwd_input_username");
    }

    public void showGetPwdCode()
    {
        switchState("get_pwd_input_code");
    }

    public void showRegisterPhone()
    {
        switchState("register_phone_input_phone");
    }

    public void showRegisterPhoneCode()
    {
        switchState("register_phone_input_code");
    }

    public void showProblemIndex()
    {
        switchState("key_problem_index");
    }

    public String getCurrentState()
    {
        return currentState;
    }

    public Collection getViews()
    {
        return views.values();
    }

    /**
     * Pops the current page and returns to the one below it, clearing every collected EditText on
     * the way. It needs at least two history entries, or the get(-1) call throws.
     */
    public void goBack()
    {
        stateHistory.remove(stateHistory.size() - 1);
        String s = (String)stateHistory.get(-1 + stateHistory.size());
        Iterator iterator = editTexts.iterator();
        do
        {
            if(!iterator.hasNext())
            {
                // The problem index page is skipped on the way back by popping one more entry.
                // That needs a third entry below it.
                if(s.equalsIgnoreCase("key_problem_index"))
                {
                    stateHistory.remove(-1 + stateHistory.size());
                    s = (String)stateHistory.get(-1 + stateHistory.size());
                }
                switchStateWithoutHistory(s);
                return;
            }
            ((EditText)iterator.next()).setText("");
        } while(true);
    }

    public void clearEditTexts()
    {
        for(Iterator iterator = editTexts.iterator(); iterator.hasNext(); ((EditText)iterator.next()).setText(""));
    }

    /**
     * Adds every page to the container as GONE, then shows only the current one; the
     * reset-username page is set INVISIBLE so it still takes part in layout. The first history
     * entry and the duration clock both start here.
     */
    public View attachTo(Object obj)
    {
        for(Iterator iterator = views.values().iterator(); iterator.hasNext();)
        {
            View view = (View)iterator.next();
            view.setVisibility(8);
            container.addView(view);
        }
        ((View)views.get("get_pwd_input_username")).setVisibility(4);
        ((View)views.get(currentState)).setVisibility(0);
        stateHistory.add(currentState);
        if(obj instanceof Activity)
            ((Activity)obj).setContentView(container);
        else
            Logger.getInstance().w("PlaySDK", "Container is not add to activity");
        tempTimestamp = System.currentTimeMillis() / 1000L;
        return container;
    }

    public ViewContainer inflateLoginOther(int i)
    {
        View view = View.inflate(mContext, i, null);
        views.put("login_other", view);
        return this;
    }

    public void setupKeyboardDismiss(Activity activity)
    {
        ArrayList arraylist = findRootViews();
        for(Iterator iterator = arraylist.iterator(); iterator.hasNext(); ScreenLayoutUtils.setLinearLayoutSize(activity, (View)iterator.next()));
    }

    /**
     * When the user center hands over control, the login page is filled with the stored phone
     * number. Otherwise the saved-accounts page is shown, and auto-login runs only if the first
     * account allows it and no break flag is set.
     */
    public void checkLoginState(Activity a){
        PreferenceStore ps = PreferenceStore.getInstance();
        if(ps.takeFromUserCenter()){
            showLoginNoRecord();
            String phone = ps.getShowPhone();
            getAccountActivity(mContext).setEditTextContent(savedUsernameKey, phone);
        }else {
            ArrayList list = UserSession.getInstance().buildAccountInfos(a.getApplication());
            // isEmpty is called before the null check, so a null list would throw before the check
            // runs.
            if (!list.isEmpty() && list != null) {
                showLoginRecord();
                boolean needBreak = ps.takeNeedBreakAutoLogin();
                if(!needBreak && ((AFAccountEntity) list.get(0)).isAutoLogin){
                    getAccountActivity(mContext).autoLogin();
                }
            } else {
                showLoginNoRecord();
            }
        }
    }

    /**
     * Changes only the key, not which view is visible. Used before attachTo, it picks the page
     * shown first.
     */
    public void setCurrentState(String s)
    {
        currentState = s;
    }

    public View getView(String s)
    {
        return (View)views.get(s);
    }

    private String savedUsernameKey;
}
