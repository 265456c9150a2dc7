/*
 * Background task that fetches notices for SdkPresenter. When the result code is 1, it replaces
 * the stored notice list with each entry's url and opens the notice page if the list is not empty.
 * A stop request made before the response arrives discards that response. Any exception, such as a
 * missing notice array, is printed and ignored.
 */
package com.melsalia.presenter;

import com.melsalia.model.AFNoticeEntity;
import com.melsalia.model.HttpResult;
import com.melsalia.utils.PageLauncher;
import com.melsalia.utils.StoppableThread;
import com.melsalia.web.HttpApiClient;

import org.json.JSONArray;

class NoticeTask extends StoppableThread {
    final SdkPresenter presenter;

    NoticeTask(SdkPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        try {
            HttpResult result = HttpApiClient.getInstance().fetchNotices(presenter.mContext);
            if (!isStopped() && result.getResult() == 1) {
                AFNoticeEntity.clear();
                JSONArray notices = result.getmJsonData().optJSONArray("notice");
                for (int i = 0; i < notices.length(); i++) {
                    // An entry with no url adds an empty string, which still counts toward the
                    // size check below.
                    AFNoticeEntity.addNotice(notices.optJSONObject(i).optString("url"));
                }
                if (AFNoticeEntity.getNotices().size() > 0) {
                    PageLauncher.openNotice(presenter.asActivity(presenter.mContext));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
