/*
 * Checks text typed into password, phone, account and verify-code fields. On the first failed
 * rule, each method shows a toast through AndroidVersion.showToast, moves focus back to the field
 * and returns false. It returns true only when every check passed. Password, phone, account and
 * email formats come from Validator, while the verify-code rule is a fixed length check done here.
 */
package com.melsalia.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;

import com.melsalia.widgets.AFPassWordLayout;

public class InputValidator {
    public static boolean validatePassword(Activity activity, EditText editText) {
        String password = editText.getText().toString();
        // Emptiness is checked first so the user sees the prompt to enter a password rather than
        // the format error.
        if (TextUtils.isEmpty(password)) {
            AndroidVersion.showToast(activity, "请输入密码");
            editText.requestFocus();
            return false;
        }

        if (!Validator.isValidPassword(password)) {
            AndroidVersion.showToast(activity, "密码错误");
            editText.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Runs the same two checks as validatePassword but reads from an AFPassWordLayout. Its format
     * message names a 6–20 character length.
     */
    public static boolean validatePasswordLayout(Activity activity, AFPassWordLayout afPassWordLayout) {
        String password = afPassWordLayout.getPassword();
        if (TextUtils.isEmpty(password)) {
            AndroidVersion.showToast(activity, "请输入密码");
            afPassWordLayout.focusInput();
            return false;
        }

        if (!Validator.isValidPassword(password)) {
            AndroidVersion.showToast(activity, "密码长度必须为6-20个字符");
            afPassWordLayout.focusInput();
            return false;
        }
        return true;
    }

    public static boolean validatePhone(Activity activity, EditText editText) {
        String phone = editText.getText().toString();
        // Empty and malformed numbers produce the same toast text.
        if (TextUtils.isEmpty(phone)) {
            AndroidVersion.showToast(activity, "该手机号不存在");
            editText.requestFocus();
            return false;
        }

        if (!Validator.isValidPhone(phone)) {
            AndroidVersion.showToast(activity, "该手机号不存在");
            editText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Tries the input as a phone number first, then as an account name, then as an email. Only
     * input matching none of the three fails with a toast. A plain account name is accepted
     * whatever its length, since both branches of the length check return true.
     */
    public static boolean validateAccount(Activity activity, EditText editText) {
        String account = editText.getText().toString();
        boolean isPhoneValid = Validator.isValidPhone(account);
        if (isPhoneValid) {
            // Re-runs the phone checks through validatePhone, which shows its own toast and
            // refocuses if they fail.
            boolean result = InputValidator.validatePhone(activity, editText);
            if (!result) {
                return false;
            }
            return true;
        } else {
            boolean isAccountValid = Validator.isValidAccount(account);
            if (isAccountValid) {
                if (account.length() < 50) {
                    return true;
                } else {
                    return true;
                }
            } else {
                boolean isEmailValid = Validator.isValidEmail(account);
                if (isEmailValid) {
                    return true;
                } else {
                    AndroidVersion.showToast(activity, "该帐号不存在");
                    editText.requestFocus();
                    return false;
                }
            }
        }
    }

    /**
     * Checks only presence and an exact length of 6. The characters themselves are not examined,
     * so "abc123" passes.
     */
    public static boolean validateVerifyCode(Activity activity, EditText editText) {
        String verifyCode = editText.getText().toString();
        if (TextUtils.isEmpty(verifyCode)) {
            AndroidVersion.showToast(activity, "验证码不能为空");
            editText.requestFocus();
            return false;
        } else if (verifyCode.length() != 6) {
            AndroidVersion.showToast(activity, "验证码错误");
            editText.requestFocus();
            return false;
        } else {
            return true;
        }
    }
}
