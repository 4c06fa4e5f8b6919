package app.common.client.module.shared.jump;

import android.app.Activity;
import android.view.View;

/**
 * Bus 101: open a download page. pageKey picks the page's jumper; jumpData is what it opens from
 * (these params: the page the request came from and the view that was tapped).
 */
public class DownloadJumpParams {
    public static final String PAGE_ALBUM = "album";

    public String pageKey;
    public Object jumpData;
    public Activity activity;
    public View view;

    /** The album download page, asked from the player page (the album on screen there). */
    public DownloadJumpParams(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
        this.pageKey = PAGE_ALBUM;
        this.jumpData = this;
    }
}
