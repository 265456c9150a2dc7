/*
 * Runnable that starts the sync thread on the SdkPresenter obtained through getInstance(), not on
 * the presenter passed to the constructor.
 */
package com.melsalia.presenter;

class InitTask implements Runnable {
    final SdkPresenter presenter;

    InitTask(SdkPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        SdkPresenter.getInstance().startSyncThread();
    }
}
