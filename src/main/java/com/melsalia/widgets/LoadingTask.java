/*
 * Thread that, when run, opens a progress dialog through PopupUtils on the page client's dialog
 * context, passing itself along.
 */
package com.melsalia.widgets;

import android.app.Activity;

import com.melsalia.utils.PopupUtils;
import com.melsalia.utils.StoppableThread;

class LoadingTask extends StoppableThread {
    final ProtocolPageClient owner;

    LoadingTask(ProtocolPageClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The dialog context must be an Activity, or this cast throws.
        PopupUtils.showProgressDialog((Activity) owner.dialog.context, "", "正在加载中...", false, false, this);
    }
}
