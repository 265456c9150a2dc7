/*
 * Runnable posted by PopupUtils.dismissDialog. It dismisses the shared progress dialog and clears
 * the field so later calls see none; any exception is printed and swallowed.
 */
package com.melsalia.utils;

class DismissDialogTask implements Runnable {
    DismissDialogTask() {
    }

    @Override
    public void run() {
        try {
            if (PopupUtils.dialog != null) {
                PopupUtils.dialog.dismiss();
                PopupUtils.dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
