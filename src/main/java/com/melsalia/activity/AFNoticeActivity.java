/*
 * Shows the notice URLs from AFNoticeEntity.getNotices one page at a time in an embedded WebView.
 * currentPage indexes urls and pageNum holds its size. The previous and next listeners keep
 * currentPage within 0 to pageNum - 1, load that page, refresh the "n/m" label and call
 * checkBtStatus to grey out the controls at either end. A WebChromeClient spins a loading icon
 * until progress reaches 100. initView must run before initData, since checkBtStatus and the first
 * load use the widgets, colors and drawables it sets up.
 */
package com.melsalia.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsalia.base.BaseActivity;
import com.melsalia.constants.SdkGlobals;
import com.melsalia.model.AFNoticeEntity;
import com.melsalia.utils.ResourceUtil;
import com.melsalia.utils.ScreenLayoutUtils;

import java.util.ArrayList;

/**
 * 公告界面，使用内嵌浏览器分页展示公告链接
 */
public class AFNoticeActivity extends BaseActivity
{

    /**
     * Zero-based index of the page on screen; it stays 0 when there are no notices.
     */
    int currentPage;
    /**
     * Count of notice URLs; it is left at 0 when getNotices returns null.
     */
    int pageNum;
    /**
     * Raw list; each element is cast to String when it is loaded.
     */
    ArrayList urls;

    WebView webview;
    ImageView loadingIv;
    /**
     * Matches the 0 to 100 progress scale of WebChromeClient.onProgressChanged; below this value
     * the loading icon spins.
     */
    static int MAX_PROGRESS = 100;
    /**
     * Built in initView after the chrome client is set, and used only from that client's progress
     * callback.
     */
    RotateAnimation rotateAnimation;

    private ImageButton closeBt;
    private View noticeRootView;
    private LinearLayout preLl;
    private LinearLayout nextLl;
    private Button preBt;
    private Button nextBt;
    private ImageView preArrowIv;
    private ImageView nextArrowIv;
    TextView indexTv;

    /**
     * Resolved in initView; checkBtStatus reads them, so it must not run any earlier.
     */
    private int unableColor;
    private int enableColor;
    private Drawable leftUnable;
    private Drawable leftEnable;
    private Drawable rightUnable;
    private Drawable rightEnable;

    /**
     * Greys out the previous control on the first page and the next control on the last; a page
     * that is both first and last greys both.
     */
    final void checkBtStatus()
    {
        // A pageNum of 0 or 1 also lands here, leaving both sides grey; with pageNum 3, next stays
        // enabled.
        if (currentPage <= 0)
        {
            preBt.setTextColor(unableColor);
            preArrowIv.setImageDrawable(leftUnable);
            nextBt.setTextColor(pageNum > 1 ? enableColor : unableColor);
            nextArrowIv.setImageDrawable(pageNum > 1 ? rightEnable : rightUnable);
        }
        else if (currentPage >= pageNum - 1)
        {
            nextBt.setTextColor(unableColor);
            nextArrowIv.setImageDrawable(rightUnable);
            preBt.setTextColor(enableColor);
            preArrowIv.setImageDrawable(leftEnable);
        }
        else
        {
            preBt.setTextColor(enableColor);
            nextBt.setTextColor(enableColor);
            preArrowIv.setImageDrawable(leftEnable);
            nextArrowIv.setImageDrawable(rightEnable);
        }
    }

    /**
     * 调整关闭按钮的位置
     *
     * @param rootViewHeight
     */
    private void dealCloseBtPosition(int rootViewHeight)
    {
        // Runs only for a non-zero SdkGlobals.screenOrientation; otherwise the close button keeps
        // its layout margin.
        if (SdkGlobals.screenOrientation != 0)
        {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeBt.getLayoutParams();
            // Centres the gap: a 1080 px screen with an 800 px root gives a top margin of (1080 -
            // 800) / 2 = 140.
            layoutParams.topMargin = (ScreenLayoutUtils.getScreenHeight(this) - rootViewHeight) / 2;
            closeBt.setLayoutParams(layoutParams);
            closeBt.requestLayout();
        }
    }

    final String getIndexStr()
    {
        // currentPage 0 of 3 gives "1/3"; with no pages the text is empty.
        return pageNum > 0 ? (currentPage + 1) + "/" + pageNum : "";
    }

    @Override
    protected void clear()
    {
        // do nothing
    }

    @Override
    protected void initData()
    {
        urls = AFNoticeEntity.getNotices();
        // With null, pageNum stays 0, nothing is loaded and the index label is left untouched.
        if (urls != null)
        {
            pageNum = urls.size();
        }
        // The first button state, set once the page count is known.
        checkBtStatus();

        webview.setWebViewClient(new WebViewClient()
        {
            // webview由当前的界面进行渲染
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Followed links open in this same WebView; returning true keeps the system from
                // handling the URL itself.
                view.loadUrl(url);
                return true;
            }
        });
        if (pageNum > 0)
        {
            webview.loadUrl((String) urls.get(0));
            indexTv.setText(getIndexStr());
        }
    }

    @Override
    protected void initListener()
    {
        preLl.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // On the first page the index is unchanged, but the button state is still
                // refreshed.
                if (currentPage > 0)
                {
                    currentPage--;
                    webview.loadUrl( (String) urls.get(currentPage));
                    indexTv.setText(getIndexStr());
                }
                checkBtStatus();
            }
        });

        nextLl.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // With pageNum 3 and currentPage 2 this test fails, so paging stops at the last
                // page.
                if (currentPage + 1 < pageNum)
                {
                    currentPage++;
                    webview.loadUrl( (String) urls.get(currentPage));
                    indexTv.setText(getIndexStr());
                }
                checkBtStatus();
            }
        });

        closeBt.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The close button is the only control here that finishes the screen.
                finish();
            }
        });
    }

    @Override
    protected void initView()
    {
        // The layout and every widget are looked up by resource name through ResourceUtil.
        View rootView = getLayout("af_layout_notice");
        setContentView(rootView);
        noticeRootView = rootView.findViewById(ResourceUtil.getViewId(mContext, "af_notice_root"));
        ScreenLayoutUtils.sizeViewLayout(mContext, noticeRootView);
        preLl = (LinearLayout) rootView.findViewById(ResourceUtil.getViewId(mContext, "af_notice_pre_ll"));
        preBt = (Button) rootView.findViewById(ResourceUtil.getViewId(mContext, "af_notice_pre_bt"));
        preArrowIv = (ImageView) rootView.findViewById(ResourceUtil.getViewId(mContext, "af_notice_arrow_left"));
        nextLl = (LinearLayout) rootView.findViewById(ResourceUtil.getViewId(mContext, "af_notice_next_ll"));
        nextBt = (Button) rootView.findViewById(ResourceUtil.getViewId(mContext, "af_notice_next_bt"));
        nextArrowIv = (ImageView) rootView.findViewById(ResourceUtil.getViewId(mContext, "af_notice_arrow_right"));
        closeBt = (ImageButton) rootView.findViewById(ResourceUtil.getViewId(mContext, "af_notice_close"));
        indexTv = (TextView) rootView.findViewById(ResourceUtil.getViewId(mContext, "af_notice_page_index_tv"));

        webview = (WebView) rootView.findViewById(ResourceUtil.getViewId(mContext, "af_notice_webview"));
        loadingIv = (ImageView) rootView.findViewById(ResourceUtil.getViewId(mContext, "af_notice_loading_iv"));
        webview.setHorizontalScrollBarEnabled(false);
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webview.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                // Each progress value below 100 shows the icon and restarts the rotation; reaching
                // 100 hides it and stops the animation.
                if (newProgress < MAX_PROGRESS)
                {
                    loadingIv.setVisibility(View.VISIBLE);
                    loadingIv.startAnimation(rotateAnimation);
                }
                else
                {
                    loadingIv.setVisibility(View.GONE);
                    loadingIv.clearAnimation();
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // Reads the root's layout params after ScreenLayoutUtils.sizeViewLayout has run on it, and
        // passes their height on.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noticeRootView.getLayoutParams();
        dealCloseBtPosition(layoutParams.height);
        // One full turn about the icon's centre every 1500 ms, repeated without end at constant
        // speed.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatMode(Animation.RESTART);
        unableColor = mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "af_notice_text_unable"));
        enableColor = mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "af_notice_text"));
        leftUnable = mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "af_notice_arrow_left_unable"));
        leftEnable = mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "af_notice_arrow_left"));
        rightUnable = mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "af_notice_arrow_right_unable"));
        rightEnable = mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "af_notice_arrow_right"));
    }

    /**
     * All controls here use their own anonymous listeners, so this dispatch has nothing to handle.
     */
    @Override
    protected void onClick(View v, int resourceID)
    {
        // do nothing
    }

    /**
     * Left empty, so the back key can't close the notices and only the close button does.
     */
    @Override
    public void onBackPressed()
    {
        // do nothing
    }
}
