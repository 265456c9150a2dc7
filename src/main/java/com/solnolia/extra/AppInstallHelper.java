/*
 * Checks whether an explicit component, given by package and class name, resolves to at least one
 * activity through the package manager.
 */
package com.solnolia.extra;

import android.content.Context;
import android.content.Intent;

import java.util.List;

class AppInstallHelper {
    public static boolean isInstalled(Context context, String packageName, String intentName) {
        Intent intent = new Intent();
        intent.setClassName(packageName, intentName);
        List activities = context.getPackageManager().queryIntentActivities(intent, 0);

        return activities.size() > 0;
    }
}
