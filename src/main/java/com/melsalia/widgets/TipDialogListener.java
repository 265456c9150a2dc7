/*
 * Callbacks that TipDialog's button handlers invoke after logging a click.
 */
package com.melsalia.widgets;

public interface TipDialogListener {

    void onContinue();

    void onCancel();
}
