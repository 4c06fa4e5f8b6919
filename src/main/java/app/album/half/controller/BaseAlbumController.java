/*
 * Shared base for album list controllers. It passes the context and host controller to
 * BaseController and fixes the span count at 3.
 */
package app.album.half.controller;

import android.content.Context;

import app.player.halfdetail.AlbumHalfDetailController;

import com.quavolin.android.closureLib.half.detail.controller.BaseController;
import com.quavolin.core.bean.BBBaseBean;

public abstract class BaseAlbumController<M extends BBBaseBean, E> extends BaseController<M, E> {

    public BaseAlbumController(Context context, AlbumHalfDetailController controller) {
        super(context, controller);
    }

    @Override
    public int getSpanCount() {
        return 3;
    }
}
