/*
 * Fills a verification code from the SMS inbox. getSmsCodeSafely skips devices whose IMEI contains
 * a fixed marker; otherwise readSmsCode queries the newest unread inbox message. The body is kept
 * only if it contains both the configured game name and the captcha keyword, and that message is
 * then marked read. extractCode pulls the first standalone alphanumeric run of codeLength
 * characters from the kept body. The static fields hold the read filter, keywords and code length
 * shared by these calls.
 */
package com.melsalia.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsCodeReader {
    /**
     * Compared against the provider's read column, so only unread messages are queried.
     */
    private static String readFlag = "0";
    /**
     * readSmsCode sets it after marking a message read and resets it before closing the cursor.
     */
    private static boolean reading = false;
    /**
     * Default keyword, replaced on each read by the app's af_captcha_auto_write_name string.
     */
    private static String gameName = "游戏";
    private static String captchaKeyword = "验证码";
    private static int codeLength = 6;

    /**
     * 提取短信验证码
     */
    public static String extractCode(String capText, int codeLength) {
        // The lookbehind and lookahead reject a run that touches other letters or digits. With
        // length 6, "code 482913." yields 482913, while "A1482913" yields nothing.
        Pattern pattern = Pattern.compile("(?<![a-zA-Z0-9])([a-zA-Z0-9]{" + codeLength + "})(?![a-zA-Z0-9])");

        Matcher m = pattern.matcher(capText);
        if (m.find()) // 查找
            return m.group(0);
        else
            return "";
    }

    /**
     * 读取验证码
     */
    public static String readSmsCode(Activity activity) {
        String smsCode = "";
        try {
            gameName = activity.getString(ResourceUtil.getStringId(activity, "af_captcha_auto_write_name"));
            Uri smsInbox = Uri.parse("content://sms/inbox");
            String[] projection = new String[]{"_id", "read", "body"};
            // Built from readFlag as read='0' with no ? placeholders, which is why selectionArgs
            // is empty.
            String selection = " read='" + readFlag + "' ";
            String[] selectionArgs = new String[]{};
            ContentResolver cr = activity.getContentResolver();
            // Sorted newest first, and only the first row is examined.
            Cursor cur = cr.query(smsInbox, projection, selection, selectionArgs, "date desc");
            if (cur != null && cur.getCount() > 0) {
                if (cur.moveToFirst()) {
                    if (!reading) {
                        smsCode = cur.getString(cur.getColumnIndex("body"));
                        // Newlines are flattened to spaces before the keyword checks and code
                        // extraction.
                        smsCode = smsCode.replaceAll("\n", " ");
                        if (smsCode.contains(gameName) && smsCode.contains(captchaKeyword)) //包含验证码文字
                        {
                            String id = cur.getString(cur.getColumnIndex("_id"));
                            ContentValues values = new ContentValues();
                            values.put("read", 1);//修改短信为已读模式
                            // A later call will not return this code again, since the query only
                            // sees unread messages.
                            cr.update(smsInbox, values, "_id=?", new String[]{id});
                            reading = true;
                        } else {
                            // If the newest unread message lacks either keyword, no code is
                            // returned, even when an older unread message would match.
                            smsCode = "";
                        }
                    }
                }
            } else {
                smsCode = "";
            }
            reading = false;
            if (cur != null)
                cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after an exception, on whatever body was kept. An empty or non-matching body
        // returns an empty string.
        smsCode = extractCode(smsCode, codeLength);
        return smsCode;
    }

    /**
     * 尝试安全读取验证码
     */
    public static String getSmsCodeSafely(Activity activity) {
        try {
            // A null device id or a telephony failure lands in the catch, and the method returns
            // an empty string.
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = tm.getDeviceId();
            if (deviceId.contains("000000")) { // 模拟器设备号，不读取
                return "";
            } else {
                // 获取验证码
                String smsCode = readSmsCode(activity);
                // readSmsCode returns an empty string when nothing matches, so both paths give an
                // empty string when there is no code.
                if (!TextUtils.isEmpty(smsCode)) {
                    return smsCode;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
