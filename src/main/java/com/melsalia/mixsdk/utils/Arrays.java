/*
 * Linear scan for an equal element that stops at the first match; an empty array gives false.
 */
package com.melsalia.mixsdk.utils;

public class Arrays {
    public static boolean contain(String[] values, String value) {
        for (String item : values) {
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
