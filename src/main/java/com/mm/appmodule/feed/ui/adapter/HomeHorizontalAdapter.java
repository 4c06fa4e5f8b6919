/*
 * Binds each ThirdSourceBean to a card's title and poster, reading both from whichever of
 * AlbumInfo or PlayRecord the item wraps. AlbumInfo supplies cover and PlayRecord supplies img as
 * the image address.
 */
package com.mm.appmodule.feed.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.recycleradapter.BaseQuickAdapter;
import com.android.baselibrary.recycleradapter.BaseViewHolder;
import com.android.baselibrary.util.GlideUtils;
import com.idianVideo.app.android.R;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.PlayRecord;
import com.quavolin.core.bean.ThirdSourceBean;

import java.util.List;

/**
 * A sideways row of poster cards: albums of a feed block, or the latest play records.
 */
public class HomeHorizontalAdapter extends BaseQuickAdapter<ThirdSourceBean, BaseViewHolder> {
    public HomeHorizontalAdapter(int layoutResId, List<ThirdSourceBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThirdSourceBean item) {
        // Both start null, so data of any other kind passes null to the title and the loader
        // instead of a value from a recycled row; setText(null) shows empty text.
        String title = null;
        String cover = null;
        if (item.data instanceof AlbumInfo) {
            title = ((AlbumInfo) item.data).title;
            cover = ((AlbumInfo) item.data).cover;
        } else if (item.data instanceof PlayRecord) {
            title = ((PlayRecord) item.data).title;
            cover = ((PlayRecord) item.data).img;
        }
        TextView titleView = helper.getView(R.id.card_title);
        titleView.setText(title);
        ImageView poster = helper.getView(R.id.card_poster);
        GlideUtils.getInstance().LoadNewContextBitmap(mContext, cover, poster,
                R.drawable.bb_default_placeholder, R.drawable.bb_default_placeholder, GlideUtils.LOAD_BITMAP);
    }
}
