/*
 * Row-count listener that TrackPresenter installs on its event store. When the store reports more
 * rows than the presenter's durationThreshold, it calls flush.
 */
package com.melsalia.presenter;

import com.melsalia.utils.db.RowCountListener;

class DurationListener implements RowCountListener {
    final TrackPresenter presenter;

    DurationListener(TrackPresenter outer) {
        this.presenter = outer;
    }

    @Override
    public void onRowCount(long currentRowCount) {
        // The check is strictly greater than the threshold. With the default of 7, a count of 7
        // does nothing and a count of 8 flushes.
        if(currentRowCount > presenter.durationThreshold){
            presenter.flush();
        }
    }
}
