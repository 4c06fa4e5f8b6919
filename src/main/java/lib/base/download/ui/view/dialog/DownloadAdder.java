/*
 * Shows a single-choice dialog of download folders and stores the picked one as the default for
 * later downloads. The phone entry always comes first and the SD entry second only when
 * getSdPathInfo returns one, so a choice's index maps straight to mem or sd. Picking an entry
 * saves it and dismisses the dialog; the dismiss listener then tells the caller.
 */
package lib.base.download.ui.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.quavolin.android.download.R;

import app.download.DownloadPathManager;
import app.helper.DeviceUtils;
import lib.base.download.ui.common.callback.DownloadAddListener;

/**
 * The download path dialog: phone storage or the SD card (when one is there), each with its free
 * space. The choice is stored for the next downloads; the listener hears when the dialog is done.
 */
public class DownloadAdder {
    private final Activity activity;
    private final DownloadAddListener listener;

    public DownloadAdder(Activity activity, DownloadAddListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show() {
        final DownloadPathManager.StoragePathInfo mem = DownloadPathManager.getMemPathInfo();
        final DownloadPathManager.StoragePathInfo sd = DownloadPathManager.getSdPathInfo();
        // Index 0 is always the phone entry and index 1 exists only with an SD card, which is what
        // the click handler's which == 0 test relies on.
        String[] items = sd == null
                ? new String[]{label(R.string.download_memory_path, mem)}
                : new String[]{label(R.string.download_memory_path, mem), label(R.string.download_sdcard_path, sd)};
        // The SD entry starts checked only when it exists and the phone is not the stored default;
        // with no card, index 0 is checked even if the stored default was the card.
        int checked = DownloadPathManager.isDefaultMem() || sd == null ? 0 : 1;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.download_path_select_title)
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (which == 0) {
                            DownloadPathManager.saveDefaultPath(mem.path, true);
                        } else if (sd != null) {
                            DownloadPathManager.saveDefaultPath(sd.path, false);
                        }
                        // Dismissing here fires the dismiss listener, so the caller hears of a
                        // choice the same way it hears of Cancel.
                        d.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel_download, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        // Runs on every close, whether by a choice, Cancel or back, and the
                        // listener may be null.
                        if (listener != null) {
                            listener.onAddFinished();
                        }
                    }
                })
                .create();
        dialog.show();
    }

    private String label(int name, DownloadPathManager.StoragePathInfo info) {
        return activity.getString(R.string.download_path_item, activity.getString(name), DeviceUtils.formatSize(info.size, 1));
    }
}
