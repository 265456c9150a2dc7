package com.melsalia.utils;

import java.util.regex.Pattern;

/**
 * The account rules: passwords of 6 to 20 characters, mainland mobile numbers (11 digits from 1),
 * account names of 4 to 20 letters, digits or underscores starting with a letter, and e-mail
 * addresses.
 */
public class Validator {
    /**
     * 11 digits in all: a leading 1 and ten more, as in 13800138000.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * 4 to 20 characters in total: one letter, then 3 to 19 more.
     */
    private static final Pattern ACCOUNT = Pattern.compile("^[a-zA-Z][a-zA-Z0-9_]{3,19}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isValidPassword(String password) {
        // Length counts UTF-16 chars. The content is not checked.
        return password != null && password.length() >= 6 && password.length() <= 20;
    }

    public static boolean isValidPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isPhoneNumber(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isValidAccount(String account) {
        return account != null && ACCOUNT.matcher(account).matches();
    }

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
