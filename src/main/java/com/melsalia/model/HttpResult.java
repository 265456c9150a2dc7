package com.melsalia.model;

import org.json.JSONObject;

/**
 * The answer to one SDK request: result (1 = OK, or a client failure code), code, the message to
 * show, the reply's data object and what a call picked out of it (account, order id, prepay id).
 */
public class HttpResult {
    private String url;
    /**
     * Starts at 0, which is not 1, so a result never set reads as not OK.
     */
    private int result;
    private int code;
    private String message;
    private JSONObject mJsonData;
    private String orderid;
    private String prepareId;
    private AFBaseObject obj;

    /**
     * The url stays null with this constructor, and there is no setter for it.
     */
    public HttpResult() {
    }

    /**
     * The url can only be given here.
     */
    public HttpResult(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public JSONObject getmJsonData() {
        return mJsonData;
    }

    public void setmJsonData(JSONObject mJsonData) {
        this.mJsonData = mJsonData;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getPrepareId() {
        return prepareId;
    }

    public void setPrepareId(String prepareId) {
        this.prepareId = prepareId;
    }

    public AFBaseObject getObj() {
        return obj;
    }

    public void setObj(AFBaseObject obj) {
        this.obj = obj;
    }
}
