package app.common.client.module.download.page;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import app.common.client.module.shared.jump.DownloadJumpParams;

/**
 * Opens a download page from bus 101's data; one jumper per page key. The album jumper opens the
 * album download page for the album the sending page plays (its collectionId, pid, vid and title
 * extras).
 */
public abstract class DownloadPageJumper {
    private static final Map<String, DownloadPageJumper> jumpers = new HashMap<>();

    static {
        register(DownloadJumpParams.PAGE_ALBUM, new DownloadPageJumper() {
            @Override
            public void jump(Object data) {
                if (!(data instanceof DownloadJumpParams)) {
                    return;
                }
                Activity from = ((DownloadJumpParams) data).activity;
                if (from == null || from.isFinishing()) {
                    return;
                }
                Intent source = from.getIntent();
                Intent intent = new Intent(from, DownloadPageController.class);
                if (source != null && source.getExtras() != null) {
                    intent.putExtras(source.getExtras());
                }
                from.startActivity(intent);
            }
        });
    }

    private static void register(String pageKey, DownloadPageJumper jumper) {
        jumpers.put(pageKey, jumper);
    }

    public static DownloadPageJumper get(String pageKey) {
        return pageKey == null ? null : jumpers.get(pageKey);
    }

    public abstract void jump(Object data);
}
