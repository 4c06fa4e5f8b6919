/*
 * Custom RelativeLayout header row that sums up downloads in progress. It shows a DownloadVideo's
 * name and progress together with the number of unfinished downloads from DownloadManager.
 * onFinishInflate resolves the child views, setMyOnClickListener supplies the click handler, and
 * bind redraws the row from the video and the manager's global state. A final check on
 * DownloadManager.hasDownloading overrides the per-video display when nothing is downloading.
 */
package com.quavolin.android.client.downloadpage.my;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolin.android.client.component.activity.BaseBatchDelActivity;
import com.quavolin.android.client.downloadpage.R;
import com.quavolin.android.download.bean.DownloadVideo;
import com.quavolin.core.BloomBaseApplication;

import java.math.BigDecimal;
import java.util.Set;

import app.download.DownloadManager;
import app.download.DownloadPathManager;
import app.helper.DeviceUtils;
import app.helper.ToastUtils;

public class DownloadingMainItem extends RelativeLayout {

    public Context context;

    public OnClickListener myOnClickListener;
    public BaseBatchDelActivity baseBatchDelActivity;
    public Set<DownloadVideo> downloadDeleteSet;

    public ProgressBar progressBar;
    public TextView countView;
    public TextView nameView;
    public TextView progressView;

    public DownloadingMainItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses the application instance, not the constructor context, for the string and toast
        // lookups in bind.
        this.context = BloomBaseApplication.instance;
    }


    public void bind(DownloadVideo Video) {
        if (myOnClickListener != null) {
            setOnClickListener(myOnClickListener);
        }
        nameView.setText(Video.name);
        // Counts across the whole manager, not just this video. A positive count picks the
        // formatted string that embeds the number.
        int count = DownloadManager.countUnfinished();
        if (count > 0) {
            countView.setText(context.getString(R.string.is_downloading_with_num, count));
        } else {
            countView.setText(R.string.is_downloading );
        }
        // Stays 0 when no size or percent is known, so the bar is reset rather than keeping an
        // older value.
        int progress = 0;
        // This is the same no-data test as in the detail row, but here the progress text is hidden
        // instead of showing zero sizes.
        if (Video.totalSize <= 0
                && !((Video.percent > 0))) {
            progressView.setVisibility(View.GONE);
        } else {
            float fProessu = Video.percent;
            progress = (int) fProessu;
            BigDecimal bigDecimal = new BigDecimal(fProessu);
            // Half-up rounding to two decimals is for the text only, because progress already
            // holds the truncated int: 62.789 shows as 62.79% with the bar at 62.
            float fProgress = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            if (Video.downloadedSize == 0) {
                progressView.setText(DeviceUtils
                        .formatSize(Video.totalSize, 1));
            } else {
                progressView.setText(DeviceUtils.formatSize(Video.downloadedSize, 1) + "/" + fProgress
                        + "%");
            }
            progressView.setVisibility(VISIBLE);
        }
        progressBar.setProgress(progress);
        // Stays disabled unless the video is in state 1, which turns it back on just below.
        progressBar.setEnabled(false);
        switch (Video.state) {
            case 1:
                progressBar.setEnabled(true);
                break;
            case 3:
                // Warn when the file is on an SD card that is no longer available
                if (!TextUtils.isEmpty(Video.filePath) && DownloadPathManager.isUsingSdcard()) {
                    // When the file is on an unmounted SD card, the toast is shown and bind
                    // returns early. That skips the hasDownloading block, so visibility stays as
                    // it was set above.
                    if (!DownloadPathManager.isSdcardMounted()) {
                        ToastUtils.showToastResFrom(context, R.string.download_sdcard_eject3);
                        return;
                    }
                }
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                // States 5 to 8 show the same toast under the same condition, but then carry on to
                // the visibility block.
                if (!TextUtils.isEmpty(Video.filePath) && DownloadPathManager.isUsingSdcard()) {
                    if (!DownloadPathManager.isSdcardMounted()) {
                        ToastUtils.showToastResFrom(context, R.string.download_sdcard_eject3);
                    }
                }
                break;
        }
        // With nothing actively downloading, the name is replaced by the pause-all string and both
        // progress views are hidden, overriding what was set above. Otherwise both are forced
        // visible, even when the progress text was set GONE for missing data.
        if (!DownloadManager.hasDownloading()) {
            nameView.setText(R.string.btn_text_pause_all);
            progressBar.setVisibility(View.INVISIBLE);
            progressView.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Resolves the child views that bind writes to; calling bind before inflation would find
        // them null.
        nameView = (TextView) findViewById(R.id.downloading_name);
        progressView = (TextView) findViewById(R.id.my_download_loading_item_progress);
        progressBar = (ProgressBar) findViewById(R.id.my_download_loading_progressbar);
        countView = (TextView) findViewById(R.id.downloading_count);
    }

    public void setBaseBatchDelActivity(BaseBatchDelActivity baseBatchDelActivity) {
        this.baseBatchDelActivity = baseBatchDelActivity;
    }

    public void setDownloadDeleteSet(Set<DownloadVideo> downloadDeleteSet) {
        this.downloadDeleteSet = downloadDeleteSet;
    }

    public void setMyOnClickListener(OnClickListener listener) {
        myOnClickListener = listener;
    }


}
