/*
 * Groups result codes by value: the 10000 range holds login, pay, logout, exit, share, bind and
 * real-name outcomes, and the 20000 range holds init, network and server outcomes.
 */
package com.melsalia.constants;

/**
 * SDK 内部和回调通用的结果码常量。
 */
public class ResultCodes {

    public static final int RESULT_SUCCESS = 10000;
    public static final int RESULT_LOGIN_CANCEL = 10001;
    public static final int RESULT_PAY_SUCCESS = 10002;
    public static final int RESULT_PAY_CANCEL = 10003;
    public static final int RESULT_PAY_FAILED = 10004;
    public static final int RESULT_LOGOUT = 10005;
    public static final int RESULT_EXIT = 10006;

    public static final int RESULT_SHARE_SUCCESS = 10100;
    public static final int RESULT_SHARE_CANCEL = 10101;
    public static final int RESULT_SHARE_FAILED = 10102;

    public static final int RESULT_BIND_DONE = 10105;
    /**
     * Listed after RESULT_BIND_DONE but numbered below it; the values run 10103 to 10106
     * regardless of listing order.
     */
    public static final int RESULT_REAL_NAME_DONE = 10103;
    public static final int RESULT_REAL_NAME_SKIP = 10104;
    public static final int RESULT_BIND_FAILED = 10106;

    public static final int RESULT_INIT_SUCCESS = 20000;
    public static final int RESULT_INIT_FAILED = 20001;
    public static final int RESULT_NETWORK_ERROR = 20002;
    public static final int RESULT_SERVER_ERROR = 20003;
}
