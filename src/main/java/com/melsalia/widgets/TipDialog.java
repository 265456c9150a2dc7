/*
 * Builds a confirm-style dialog from an inflated layout with a title, body text, continue and
 * cancel buttons, and two dividers. The constructor binds the views before wiring the button
 * handlers, so every setter can be called right after construction. Clicks go to
 * ContinueClickListener or CancelClickListener, which read the package-visible listener field and
 * then dismiss the dialog.
 */
package com.melsalia.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melsalia.utils.ResourceUtil;

public class TipDialog extends Dialog {

    private Button continueButton, cancelButton;
    private TextView bodyView;
    private View dividerLine;
    private View dividerButtonView; // divider between the two buttons
    private TextView titleView;

    private Context mContext;

    /**
     * Read by the click handlers; if it is left null, a click only dismisses the dialog, with no
     * logging and no callback.
     */
    TipDialogListener listener;

    public TipDialog(Context context) {
        super(context, ResourceUtil.getStyle(context, "AF_CustomDialog"));
        mContext = context;
        // initView must run first, because initListener attaches handlers to the buttons that
        // initView looks up.
        initView();
        initListener();
    }

    private void initListener() {
        continueButton.setOnClickListener(new ContinueClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    private void initView() {
        // The layout and view ids are resolved by name through ResourceUtil, not from generated
        // constants.
        View view = getLayoutInflater().inflate(ResourceUtil.getLayoutId(mContext, "af_layout_tip"), null);
        continueButton = (Button) view.findViewById(ResourceUtil.getViewId(mContext, "af_tips_continue_bt"));
        cancelButton = (Button) view.findViewById(ResourceUtil.getViewId(mContext, "af_tips_cancel_bt"));
        titleView = (TextView) view.findViewById(ResourceUtil.getViewId(mContext, "af_layout_tips_titile"));
        bodyView = (TextView) view.findViewById(ResourceUtil.getViewId(mContext, "af_tips_tipbody_tv"));
        dividerLine = view.findViewById(ResourceUtil.getViewId(mContext, "af_layout_tips_line"));
        dividerButtonView = view.findViewById(ResourceUtil.getViewId(mContext, "af_tips_divisionbtn_vw"));
        // A touch outside does not close the dialog, but the back key can still cancel it, and
        // that path skips both click handlers.
        setCanceledOnTouchOutside(false);
        super.setContentView(view);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setBodyText(String content) {
        bodyView.setText(content);
    }

    public void setContinueText(String text) {
        continueButton.setText(text);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    public void setContinueBackground(Drawable continueBackground) {
        continueButton.setBackground(continueBackground);
    }

    public void setBodySpanned(Spanned spans) {
        bodyView.setText(spans);
        // Unlike setBodyText, this also centres the styled text in the body view.
        bodyView.setGravity(Gravity.CENTER);
    }

    public void setListener(TipDialogListener listener) {
        this.listener = listener;
    }

    public void setCancelBackground(Drawable cancelBackground) {
        cancelButton.setBackground(cancelBackground);
    }

    /**
     * Only the button is hidden; the divider between the buttons stays unless setDividerVisibility
     * is also called.
     */
    public void hideCancelButton() {
        cancelButton.setVisibility(View.GONE);
    }

    public void setContinueTextColor(int textColor) {
        continueButton.setTextColor(textColor);
    }

    public void setDividerColor(int dividerColor) {
        dividerLine.setBackgroundColor(dividerColor);
    }

    public void setCancelTextColor(int textColor) {
        cancelButton.setTextColor(textColor);
    }

    public void setDividerVisibility(int visibility) {
        // Takes a View visibility constant, such as View.GONE.
        dividerButtonView.setVisibility(visibility);
    }


}
