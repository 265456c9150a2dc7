/*
 * Records SDK usage statistics into a TrackStore and sends them through TrackExecutor. init must
 * be called with a context before getInstance, which throws otherwise. The first getInstance
 * creates the singleton, fetches the store and starts tracking by installing a DurationListener
 * and starting the executor's worker. Each log method writes one kind of event to the store, and
 * some flush immediately; the listener also flushes once the store holds more rows than
 * durationThreshold. reset only clears the instance, so the next getInstance builds a new one and
 * restarts tracking.
 */
package com.melsalia.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melsalia.constants.ApiEndpoints;
import com.melsalia.executor.TrackExecutor;
import com.melsalia.utils.Logger;
import com.melsalia.utils.db.TrackStore;

import org.json.JSONObject;

/**
 * 统计策略调用类
 */
public class TrackPresenter {
    /**
     * getCallerName searches stack frames for this class name and skips frames whose method is
     * sdkMethodName.
     */
    private final String sdkClassName = "com.melsalia.sdk.AFSDK";
    private final String sdkMethodName = "onFuncCalled";
    private static Logger logger;

    private static TrackPresenter instance;
    private static Context mContext;
    private static TrackStore eventDb;
    /**
     * Package-private so that DurationListener can read it when it compares the store's row count.
     */
    int durationThreshold = 7;
    /**
     * Intent extra that holds the page number recorded with activity events. A missing extra reads
     * as 0.
     */
    private final String pageFromKey = "page_from";


    private TrackPresenter(){
    }

    /**
     * 添加变量
     * @param context
     */
    public static void init(Context context){
        // Only stores the context and logger. The singleton and the store are created later, by
        // getInstance.
        mContext = context;
        logger = Logger.getInstance();
    }

    /**
     *  单例模式
     * @return
     */
    public static TrackPresenter getInstance() {
        // The check is on mContext, not on instance, so getInstance throws until init has run.
        // After reset it still works without another init.
        if(mContext == null){
          throw new RuntimeException("context is null in TrackPresenter!");
        }

        if (instance == null) {
            instance = new TrackPresenter();
            // The store and the listener are set up again every time a new instance is made, which
            // includes the first call after reset.
            eventDb = TrackStore.getInstance(mContext);
            instance.initTracking();
        }

        return instance;
    }

    /**
     * 获取调用方法的名称
     * @return
     */
    private String  getCallerName(){
        // Builds a stack trace from a new Throwable and scans it from the top. It returns
        // "class.method" for the first frame whose class equals sdkClassName, ignoring case, and
        // whose method is not sdkMethodName. If no frame matches it returns an empty string. The
        // loop bound is length - 1, so the bottom frame is never checked.
        Throwable exp = new Throwable();
        StackTraceElement[] elements = exp.getStackTrace();
        int i,len;

        for(i = 0,len = elements.length -1;i<len;i++){
            StackTraceElement element = elements[i];
            String clazz = element.getClassName();

            if(clazz.equalsIgnoreCase(sdkClassName) && !element.getMethodName().equalsIgnoreCase(sdkMethodName)){
                return  elements[i].getClassName() + "." + elements[i].getMethodName();
            }
        }

        return "";
    }

    /**
     * 初始化统计
     */
    private void  initTracking(){
        // The row-count listener is put on the store first. The worker is then started and submit
        // is called once right away.
        DurationListener listener = new DurationListener(this);
        eventDb.setListener(listener);
        TrackExecutor.getInstance(mContext).startWorker();
        TrackExecutor.getInstance(mContext).submit();
    }

    public void logCaller() {
        String caller = getCallerName();
        logger.w("DataCommitPresenter", "调用方法：" + caller);
    }

    public void flush()
    {
        // Every flush is one submit call on the executor. logEvent, failed requests and
        // DurationListener all call it.
        TrackExecutor.getInstance(mContext).submit();
    }

    /**
     * 统计状态事件
     * @param status
     * @param code
     */
    public void logEvent(int status, int code){
        // The method name recorded is taken from index 3 of the current thread's stack trace, so
        // it depends on how deep the call into logEvent is. A flush follows every status event.
        eventDb.trackStatusEvent(status, code, Thread.currentThread().getStackTrace()[3].getMethodName());
        flush();
    }



    /**
     * 统计page停留时间
     *  @param type
     * @param pageName
     * @param duration
     */
    public void logPageDuration(int type, String pageName, long duration) {
        // Only type 1 (enter) and type 2 (exit) are stored; any other type is dropped without a
        // log. Nothing here flushes, so sending waits for the row-count listener or another flush.
        if (type == 1) {
            eventDb.trackDurationEvent(type, pageName, duration);
            logger.w("DataCommitPresenter", "界面启动/进入" + pageName + "   duration=" + duration);
        } else if (type == 2) {
            eventDb.trackDurationEvent(type, pageName, duration);
            logger.w("DataCommitPresenter", "界面销毁/退出" + pageName + "   duration=" + duration);
        }
    }

    /**
     * 统计activity
     * @param type
     * @param activityName
     * @param intent
     * @param from
     */
    public void logActivity(int type,String activityName,Intent intent,int from){
        // Follows the same rule as logPageDuration: only types 1 and 2 are recorded, each with the
        // page number from the intent extra, or 0 when it is absent.
        int pageNo = intent.getIntExtra(pageFromKey, 0);
        if (type == 1) {
            eventDb.trackPageEvent(type, activityName, pageNo, from);
            logger.w("DataCommitPresenter", "启动activity：" + activityName + "  额外pageNo=" + pageNo);
        } else if (type == 2) {
            eventDb.trackPageEvent(type, activityName, pageNo, from);
            logger.w("DataCommitPresenter", "销毁activity：" + activityName + "  额外pageNo=" + pageNo);
        }
    }

    /**
     * 统计网络请求
     * @param type
     * @param url
     * @param e
     * @param flag
     */
    public void logRequest(int type, String url, Exception e, boolean flag){
        // status is 3 when flag is true and 2 otherwise. For END, the url argument is parsed as a
        // JSON response. A result of 1 records SUCCESS; any other result records FAILURE with code
        // and msg joined, for example code 401 with msg "x" gives "401x", and then flushes. For
        // FAILURE, the exception's class name is recorded as an ERROR. Any exception, such as text
        // that does not parse as JSON, is printed and nothing is stored.
        try{
            int status = 3;
            if(!flag){
                status = 2;
            }
            if(type == EventType.START){
                eventDb.trackReasonEvent(status,type,url,null);
                logger.w("DataCommitPresenter", "请求网络：" + url);
            }else if(type == EventType.END){
                JSONObject object = new JSONObject(url);
                int result = object.optInt("result");
                int code = object.optInt("code");
                String message = object.optString("msg");
                if(result == 1){
                    eventDb.trackReasonEvent(status,EventType.SUCCESS,"",null);
                    logger.w("DataCommitPresenter","请求网络操作成功：" + url);

                    if(isTrackedPage(url)){
                        flush();
                    }
                }else{
                    eventDb.trackReasonEvent(status,EventType.FAILURE, url, code+message);
                    flush();
                    logger.w("DataCommitPresenter","请求网络操作失败：" + url);
                }
            }else if(type == EventType.FAILURE){
                eventDb.trackReasonEvent(status,EventType.ERROR,url,e.getClass().getName());
                flush();
                logger.w("DataCommitPresenter","请求网络抛出异常：" + e.getClass().getName() + "  url = " + url);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * 判断是否是需要统计的接口
     * @param url
     * @return
     */
    private boolean isTrackedPage(String url) {
        // Case-insensitive comparison against five ApiEndpoints constants. Any other string
        // returns false.
        return url.equalsIgnoreCase(ApiEndpoints.loginSdkUrl) ||
                url.equalsIgnoreCase(ApiEndpoints.loginCheckUrl) ||
                url.equalsIgnoreCase(ApiEndpoints.loginVisitorUrl) ||
                url.equalsIgnoreCase(ApiEndpoints.registerPhoneUrl) ||
                url.equalsIgnoreCase(ApiEndpoints.phoneResetUrl);
    }

    /**
     * 点击事件
     * @param v
     */
    public void logClick(View v){
        // Records the clicked view's resource entry name. getResourceEntryName throws
        // Resources.NotFoundException for a view whose id has no resource, for example a view with
        // no id.
        int id = v.getId();
        Context context = v.getContext();
        String resName = getResourceName(context, id);
        eventDb.trackEvent(resName);
        logger.w("DataCommitPresenter", "被点击，v = " + resName);
    }

    private String getResourceName(Context context, int resId) {
        return context.getResources().getResourceEntryName(resId);
    }

    public void reset(){
        // Only the instance is dropped. mContext, the logger and the store reference stay, so
        // getInstance rebuilds the singleton without another init.
        instance = null;
    }

}
