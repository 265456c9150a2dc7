package com.melsalia.mixsdk.model;

import android.os.Bundle;

/**
 * The channel parameters, read from the app's meta-data. A meta-data value that looks like a number
 * or a boolean comes as one, so each getter reads whatever type is there.
 */
public class JoySDKParams {
    private final Bundle values;

    public JoySDKParams(Bundle values) {
        this.values = values == null ? new Bundle() : values;
    }

    public String getString(String key) {
        Object value = values.get(key);
        // Null when the key is absent, which makes getBoolean return false.
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    public int getInt(String key) {
        Object value = values.get(key);
        if (value instanceof Number) {
            // Fractions are cut off; for example, 1.9 gives 1.
            return ((Number) value).intValue();
        }
        try {
            // A missing key parses the text "null" and fails, giving 0; "12 " gives 12.
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
