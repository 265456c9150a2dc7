/*
 * Background check started by SdkPresenter: while a notice is shown it hides the float window, and
 * otherwise it clears the global loginStateChecking flag.
 */
package com.melsalia.presenter;

import com.melsalia.constants.SdkGlobals;
import com.melsalia.utils.StoppableThread;

class CheckLoginStateTask extends StoppableThread {
    final SdkPresenter presenter;

    CheckLoginStateTask(SdkPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter.isNoticeShown()) {
            presenter.hideFloatWindow();
        } else {
            SdkGlobals.loginStateChecking = false;
        }
    }
}
