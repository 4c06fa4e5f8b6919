/*
 * Custom RelativeLayout row that draws one DownloadVideo in a download list. onFinishInflate looks
 * up the child views, the setters supply the batch-delete activity, the selection list and the
 * click listener, and bind fills the row from the video. bind must run after inflation and after
 * setBaseBatchDelActivity, because it reads the child views and the activity's editing and
 * select-all flags without null checks. The progress text and bar come from totalSize,
 * downloadedSize and percent, and the numeric state chooses the status text and icon, whether the
 * speed shows, and whether an SD-card toast appears.
 */
package com.quavolin.android.client.downloadpage.my;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolin.android.client.component.activity.BaseBatchDelActivity;
import com.quavolin.android.client.downloadpage.R;
import com.quavolin.android.download.bean.DownloadVideo;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.download.image.ImageDownloader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Set;

import app.download.DownloadPathManager;
import app.helper.DeviceUtils;
import app.helper.ToastUtils;
import app.helper.ToastUtils2;

public class DownloadingDetailItem extends RelativeLayout {

    public Context context;

    public View.OnClickListener myOnClickListener;
    public BaseBatchDelActivity baseBatchDelActivity;
    public ArrayList<DownloadVideo> downloadDeleteList;
    public Set<DownloadVideo> downloadDeleteSet;

    public ImageView checkBox;
    public ImageView imageView;
    public TextView nameView;
    public TextView progressView;
    public TextView speedView;
    public TextView statusView;
    public ProgressBar progressBar;
    public View shadowView;

    public DownloadingDetailItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stores the application-wide instance rather than the constructor's context, so the
        // string, drawable and toast lookups in bind go through the application context.
        this.context = BloomBaseApplication.instance;
        // Starts empty so contains() in bind works before setDownloadDeleteList is called; that
        // setter replaces this reference rather than adding to it.
        this.downloadDeleteList = new ArrayList<>();
    }

    public void bind(final DownloadVideo downloadVideo) {
        if (myOnClickListener != null) {
            setOnClickListener(myOnClickListener);
        }
        // The checkbox shows only while the activity is in edit mode, and GONE takes it out of the
        // layout so the row reflows.
        checkBox.setVisibility(baseBatchDelActivity.isEditing() ? View.VISIBLE : View.GONE);
        // A row counts as selected when select-all is on or the video is in the delete list;
        // ArrayList.contains compares with DownloadVideo's equals.
        final boolean selected = baseBatchDelActivity.isSelectAll() || downloadDeleteList.contains(downloadVideo);
        if (selected) {
            checkBox.setImageResource(R.drawable.selected_red);
        } else {
            checkBox.setImageResource(R.drawable.select_none);
        }
        nameView.setText(downloadVideo.name);
        // The placeholder is set first so a recycled row does not show the previous video's image
        // while the new one loads.
        imageView.setImageResource(R.drawable.channel_item_placeholder);
        ImageDownloader.getInstance().download(imageView, downloadVideo.imageUrl);
        // No size and no positive percent means no progress is known yet; a NaN percent also fails
        // the > 0 test and ends up here.
        if (downloadVideo.totalSize <= 0 && !(downloadVideo.percent > 0)) {
            progressView.setText("0M/0M");
            progressBar.setProgress(0);
        } else {
            float fProessu = downloadVideo.percent;
            BigDecimal bigDecimal = new BigDecimal(fProessu);
            // Rounds half-up to two decimals for the text only: a percent of 37.456 shows as
            // 37.46, while the bar below gets the truncated int 37.
            float fProgress = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            // With nothing downloaded yet only the total size is shown; otherwise the text is the
            // downloaded size, a slash, then the rounded percent and a percent sign.
            if (downloadVideo.downloadedSize == 0) {
                progressView.setText(DeviceUtils.formatSize(downloadVideo.totalSize, 1));
            } else {
                progressView.setText(DeviceUtils.formatSize(downloadVideo.downloadedSize, 1) + "/" + fProgress + "%");
            }
            progressView.setVisibility(VISIBLE);
            progressBar.setProgress((int) fProessu);
        }

        // Speed is hidden and the bar disabled by default, so a recycled row keeps neither; only
        // state 1 turns them back on.
        speedView.setVisibility(View.INVISIBLE);
        progressBar.setEnabled(false);
        switch (downloadVideo.state) {
            case 0:
                showStatus(statusView, R.string.download_state_waiting, R.drawable.download_waiting);
                break;
            case 1:
                progressBar.setEnabled(true);
                speedView.setVisibility(View.VISIBLE);
                // Falls back to an empty string so a missing speed clears the old text instead of
                // leaving the previous row's value.
                String text = "";
                if (!TextUtils.isEmpty(downloadVideo.speed)) {
                    text = downloadVideo.speed;
                }
                speedView.setText(text);
                showStatus(statusView, R.string.download_state_loading, R.drawable.download_downloading);
                break;
            case 3:
                showStatus(statusView, R.string.download_state_pause, R.drawable.download_pause);
                // Warn when the file is on an SD card that is no longer available
                if (!TextUtils.isEmpty(downloadVideo.filePath) && DownloadPathManager.isUsingSdcard()) {
                    // Reached only when a file path exists and storage is set to the SD card. The
                    // toast shows when the card is not mounted, and the return ends bind, though
                    // nothing follows the switch.
                    if (!DownloadPathManager.isSdcardMounted()) {
                        ToastUtils.showToastResFrom(context, R.string.download_sdcard_eject3);
                        return;
                    }
                }
                break;
            case 4:
                // Sets only the text; any compound drawable that an earlier showStatus call put on
                // this view is left in place.
                statusView.setText(context.getResources().getString(R.string.download_state_finish));
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                // States 5 to 8 share the error status. The SD-card toast is shown first when the
                // same unmounted-card condition holds.
                if (!TextUtils.isEmpty(downloadVideo.filePath) && DownloadPathManager.isUsingSdcard()) {
                    if (!DownloadPathManager.isSdcardMounted())
                        ToastUtils.showToastResFrom(context, R.string.download_sdcard_eject3);
                }
                showStatus(statusView, R.string.download_state_error, R.drawable.download_pause);
                break;
            default:
                break;
        }
    }

    // Shows the status text with its icon drawn above it
    public final void showStatus(TextView view, int resText, int resIcon) {
        view.setText(context.getString(resText));
        Drawable drawable = context.getResources().getDrawable(resIcon);
        // setCompoundDrawables draws nothing without bounds, so the icon is sized to a 14dp square
        // here, with 5dp of padding between the icon and the text.
        drawable.setBounds(0, 0, ToastUtils2.dipToPx(14.0f), ToastUtils2.dipToPx(14.0f));
        view.setCompoundDrawablePadding(ToastUtils2.dipToPx(5.0f));
        view.setCompoundDrawables(null, drawable, null, null);
    }

    public ImageView getCheckBox() {
        return checkBox;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs once the XML children exist. Every view field that bind uses is resolved here, so
        // calling bind before inflation would hit null fields.
        checkBox = (ImageView) findViewById(R.id.my_download_loading_item_checkbox);
        statusView = (TextView) findViewById(R.id.my_download_loading_item_status);
        imageView = (ImageView) findViewById(R.id.my_download_loading_item_image);
        nameView = (TextView) findViewById(R.id.my_download_loading_item_name);
        progressView = (TextView) findViewById(R.id.my_download_loading_item_progress);
        speedView = (TextView) findViewById(R.id.my_download_loading_item_speed);
        progressBar = (ProgressBar) findViewById(R.id.my_download_loading_progressbar);
        shadowView = findViewById(R.id.my_download_loading_shadow_image);
        // Starts disabled, which matches the default bind applies to every state except 1.
        progressBar.setEnabled(false);
    }

    public void setBaseBatchDelActivity(BaseBatchDelActivity baseBatchDelActivity) {
        this.baseBatchDelActivity = baseBatchDelActivity;
    }

    public void setDownloadDeleteList(ArrayList<DownloadVideo> downloadDeleteList) {
        this.downloadDeleteList = downloadDeleteList;
    }

    public void setDownloadDeleteSet(Set<DownloadVideo> downloadDeleteSet) {
        this.downloadDeleteSet = downloadDeleteSet;
    }

    public void setMyOnClickListener(OnClickListener listener) {
        myOnClickListener = listener;
    }

}
