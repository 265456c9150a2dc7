/*
 * Inflates each account page once (login variants, password reset, phone registration and a
 * problem index) into a map keyed by the state strings, and shows one page at a time inside a
 * single FrameLayout. attachTo must run first: it adds every page to the container, makes only the
 * current one visible, seeds the history and starts the duration clock. The show methods then
 * switch pages through switchState, which toggles visibility, records history and logs page
 * durations via TrackPresenter. goBack pops that history, and checkLoginState picks the starting
 * login page and may start auto-login.
 */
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

public class ViewContainer {

    public static final String LOGIN_NO_RECORD_STATE = "login_no_record";
    public static final String LOGIN_RECORD_STATE = "login_record";
    public static final String LOGIN_OTHER_STATE = "login_other";
    public static final String GET_PWD_USERNAME_STATE = "get_pwd_input_username";
    public static final String GET_PWD_CODE_STATE = "get_pwd_input_code";
    public static final String REGISTER_PHONE_STATE = "register_phone_input_phone";
    public static final String REGISTER_PHONE_CODE_STATE = "register_phone_input_code";
    public static final String KEY_PROBLEM_INDEX_STATE = "key_problem_index";

    /**
     * Parent of every page; attachTo makes it the activity's content view.
     */
    private ViewGroup container;
    private Context mContext;
    /**
     * Maps each state constant to its inflated page; all eight keys are filled in the constructor.
     */
    private HashMap views;
    private String currentState;
    /**
     * Filled only by findRootViews, so clearEditTexts has nothing to clear until
     * setupKeyboardDismiss has run.
     */
    private ArrayList editTexts;
    /**
     * Stack of visited states with the top at the end; switchState pushes and goBack pops.
     */
    private ArrayList stateHistory;
    /**
     * Epoch seconds at the last page change, read and reset by getDuration.
     */
    private long tempTimestamp;

    public ViewContainer(Context context) {
        editTexts = new ArrayList();
        savedUsernameKey = "af_login_no_record_username_et";
        // The no-record login page is the default until checkLoginState or setCurrentState changes
        // it.
        currentState = LOGIN_NO_RECORD_STATE;
        views = new HashMap();
        stateHistory = new ArrayList();
        mContext = context;
        container = new FrameLayout(mContext);
        // Each inflate method returns this so the eight pages are created in one chain; each
        // writes its own map key, so their order does not matter.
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
        // Requires the constructor's context to be an AFAccountActivity, or the cast throws
        // ClassCastException.
        return (AFAccountActivity)context;
    }

    public static void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputMethodManager.isActive())
        {
            inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Looks up each page's root by resource id and, as a side effect, gathers every EditText
     * beneath them into editTexts; each root must be a ViewGroup for the cast below.
     */
    private ArrayList findRootViews() {
        ArrayList rootViews = new ArrayList();
        rootViews.add(getView(LOGIN_NO_RECORD_STATE).
                findViewById(ResourceUtil.getViewId(mContext, "af_login_no_record_root")));
        rootViews.add(getView(LOGIN_RECORD_STATE).
                findViewById(ResourceUtil.getViewId(mContext, "af_login_record_root")));
        rootViews.add(getView(LOGIN_OTHER_STATE).
                findViewById(ResourceUtil.getViewId(mContext, "af_login_other_root")));
        rootViews.add(getView(REGISTER_PHONE_CODE_STATE).findViewById(ResourceUtil.getViewId(mContext, "af_regist_phone_code_root")));
        rootViews.add(getView(REGISTER_PHONE_STATE).findViewById(ResourceUtil.getViewId(mContext, "af_regist_phone_root")));
        rootViews.add(getView(GET_PWD_CODE_STATE).findViewById(ResourceUtil.getViewId(mContext, "af_reset_code_root")));
        rootViews.add(getView(GET_PWD_USERNAME_STATE).findViewById(ResourceUtil.getViewId(mContext, "af_reset_root")));
        rootViews.add(getView(KEY_PROBLEM_INDEX_STATE).findViewById(ResourceUtil.getViewId(mContext, "af_problem_index_root")));
        Iterator iterator = rootViews.iterator();
        while (iterator.hasNext()) {
            View view = (View) iterator.next();
            collectEditTexts((ViewGroup)view);
        }

        return rootViews;
    }

    private ViewContainer inflateLoginNoRecord(int layoutId)
    {
        View view = View.inflate(mContext, layoutId, null);
        views.put(LOGIN_NO_RECORD_STATE, view);
        return this;
    }

    private ViewContainer inflateLoginRecord(int layoutId)
    {
        View view = View.inflate(mContext, layoutId, null);
        views.put(LOGIN_RECORD_STATE, view);
        return this;
    }

    /**
     * Returns whole seconds since tempTimestamp and restarts the clock; a stored 1000 and a
     * current 1042 yields 42 and stores 1042.
     */
    private long getDuration() {
        long duration = System.currentTimeMillis() / 1000L - tempTimestamp;
        tempTimestamp = System.currentTimeMillis() / 1000L;
        return duration;
    }

    private ViewContainer inflateGetPwdUsername(int layoutId)
    {
        View view = View.inflate(mContext, layoutId, null);
        views.put(GET_PWD_USERNAME_STATE, view);
        return this;
    }

    private ViewContainer inflateGetPwdCode(int layoutId)
    {
        View view = View.inflate(mContext, layoutId, null);
        views.put(GET_PWD_CODE_STATE, view);
        return this;
    }

    private ViewContainer inflateRegisterPhone(int layoutId)
    {
        View view = View.inflate(mContext, layoutId, null);
        views.put(REGISTER_PHONE_STATE, view);
        return this;
    }

    private ViewContainer inflateRegisterPhoneCode(int layoutId)
    {
        View view = View.inflate(mContext, layoutId, null);
        views.put(REGISTER_PHONE_CODE_STATE, view);
        return this;
    }

    private ViewContainer inflateProblemIndex(int layoutId)
    {
        View view = View.inflate(mContext, layoutId, null);
        views.put(KEY_PROBLEM_INDEX_STATE, view);
        return this;
    }

    /**
     * Does nothing for an unknown key or for the page already showing, so a repeated show adds no
     * duplicate history entry. The old page ends INVISIBLE, not GONE, so it keeps its layout
     * space.
     */
    private void switchState(String state)
    {
        View view = (View) views.get(state);
        View currentView = (View) views.get(currentState);
        if (view != null && view != currentView) {
            // The leaving page's time is logged before currentState changes, then the entered page
            // is logged with zero duration.
            TrackPresenter.getInstance().logPageDuration(2, currentState, getDuration());
            stateHistory.add(state);
            view.setVisibility(View.VISIBLE);
            currentView.setVisibility(View.INVISIBLE);
            // Uses the new page's window token, which closes a keyboard left open on the old page.
            hideKeyboard(view);
            currentState = state;
            TrackPresenter.getInstance().logPageDuration(1, currentState, 0L);
        }
    }

    /**
     * Same switch as switchState but leaves stateHistory alone, because goBack's target is already
     * on the stack.
     */
    private void switchStateWithoutHistory(String state) {
        View view = (View) views.get(state);
        View currentView = (View) views.get(currentState);
        if (view != null && view != currentView) {
            TrackPresenter.getInstance().logPageDuration(2, currentState, getDuration());
            view.setVisibility(View.VISIBLE);
            currentView.setVisibility(View.INVISIBLE);
            hideKeyboard(view);
            currentState = state;
            TrackPresenter.getInstance().logPageDuration(1, currentState, 0L);
        }
    }

    /**
     * Depth-first walk: nested ViewGroups are searched recursively, and each EditText found is
     * appended, so walking the same tree twice adds its fields twice.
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
        switchState(LOGIN_NO_RECORD_STATE);
    }

    public void showLoginRecord()
    {
        switchState(LOGIN_RECORD_STATE);
    }

    public void showLoginOther()
    {
        switchState(LOGIN_OTHER_STATE);
    }

    public void showGetPwdUsername()
    {
        switchState(GET_PWD_USERNAME_STATE);
    }

    public void showGetPwdCode()
    {
        switchState(GET_PWD_CODE_STATE);
    }

    public void showRegisterPhone()
    {
        switchState(REGISTER_PHONE_STATE);
    }

    public void showRegisterPhoneCode()
    {
        switchState(REGISTER_PHONE_CODE_STATE);
    }

    public void showProblemIndex()
    {
        switchState(KEY_PROBLEM_INDEX_STATE);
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
     * Pops the current page and returns to the one below it, also popping the problem index so it
     * is never a back target. For example, [login_no_record, key_problem_index,
     * register_phone_input_phone] ends on login_no_record with only that entry left. Needs at
     * least two entries, or three when the problem index sits under the top, or the list access
     * throws.
     */
    public void goBack()
    {
        stateHistory.remove(stateHistory.size() - 1);
        String state = (String) stateHistory.get(stateHistory.size() - 1);
        // Every back step wipes all collected fields, not just those on the page being left.
        clearEditTexts();
        if(state.equalsIgnoreCase(KEY_PROBLEM_INDEX_STATE))
        {
            stateHistory.remove(stateHistory.size() - 1);
            state = (String) stateHistory.get(stateHistory.size() - 1);
        }
        switchStateWithoutHistory(state);
    }

    public void clearEditTexts()
    {
        for (Iterator iterator = editTexts.iterator(); iterator.hasNext(); )
        {
            ((EditText) iterator.next()).setText("");
        }
    }

    /**
     * Every page starts GONE so only one is laid out; the reset-username page is then set
     * INVISIBLE, and the current page is made VISIBLE last so it wins even if it is that page.
     * Only an Activity argument gets the container as its content view; otherwise a warning is
     * logged and the caller must place the returned container.
     */
    public View attachTo(Object obj)
    {
        for(Iterator iterator = views.values().iterator(); iterator.hasNext();)
        {
            View view = (View)iterator.next();
            view.setVisibility(View.GONE);
            container.addView(view);
        }
        ((View)views.get(GET_PWD_USERNAME_STATE)).setVisibility(View.INVISIBLE);
        ((View)views.get(currentState)).setVisibility(View.VISIBLE);
        // Gives goBack a bottom entry to return to.
        stateHistory.add(currentState);
        if(obj instanceof Activity)
            ((Activity)obj).setContentView(container);
        else
            Logger.getInstance().w("PlaySDK", "Container is not add to activity");
        // Starts the clock for the first getDuration call.
        tempTimestamp = System.currentTimeMillis() / 1000L;
        return container;
    }

    public ViewContainer inflateLoginOther(int layoutId)
    {
        View view = View.inflate(mContext, layoutId, null);
        views.put(LOGIN_OTHER_STATE, view);
        return this;
    }

    /**
     * Sizes each page root through ScreenLayoutUtils; calling findRootViews here is also what
     * fills editTexts.
     */
    public void setupKeyboardDismiss(Activity activity)
    {
        for (Iterator iterator = findRootViews().iterator(); iterator.hasNext(); )
        {
            ScreenLayoutUtils.setLinearLayoutSize(activity, (View) iterator.next());
        }
    }

    /**
     * When ps.takeFromUserCenter() is true, shows the no-record page and fills the field named by
     * savedUsernameKey with the stored phone. Otherwise any saved account shows the record page,
     * and auto-login runs only when the break flag is false and the first account allows it. With
     * no accounts, the no-record page is shown.
     */
    public void checkLoginState(Activity a){
        PreferenceStore ps = PreferenceStore.getInstance();
        if(ps.takeFromUserCenter()){
            showLoginNoRecord();
            String phone = ps.getShowPhone();
            getAccountActivity(mContext).setEditTextContent(savedUsernameKey, phone);
        }else {
            ArrayList list = UserSession.getInstance().buildAccountInfos(a.getApplication());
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
     * Changes only the tracked state, not visibility or history; called before attachTo, it picks
     * which page starts visible.
     */
    public void setCurrentState(String state)
    {
        currentState = state;
    }

    public View getView(String state)
    {
        return (View)views.get(state);
    }

    /**
     * Key passed to setEditTextContent to fill the no-record page's username field; set in the
     * constructor.
     */
    private String savedUsernameKey;
}
