/*
 * Binds each CachedVideo to a row that shows its cover image and title. It has no click handling
 * or per-row state, so the list shows exactly what the supplied data holds.
 */
package com.rentero.app.mymv.modules.mine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.baselibrary.recycleradapter.BaseQuickAdapter;
import com.android.baselibrary.recycleradapter.BaseViewHolder;
import com.android.baselibrary.util.GlideUtils;
import com.idianVideo.app.android.R;

import java.util.List;

import app.media.download.cache.model.CachedVideo;

/**
 * 缓存列表的适配器
 */
public class MineCacheAdapter extends BaseQuickAdapter<CachedVideo,BaseViewHolder> {

    public MineCacheAdapter(int layoutResId, @Nullable List<CachedVideo> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CachedVideo item) {
        ImageView imageView = helper.getView(R.id.histroy_img_view);
        TextView titleTv = helper.getView(R.id.histroy_tex_view);
        // The same video_cover image serves as placeholder and error image, so a cover that fails
        // to load looks the same as one still loading.
        GlideUtils.getInstance().LoadNewContextBitmap(mContext,item.getCover(),imageView,com.android.baselibrary.R.mipmap.video_cover,com.android.baselibrary.R.mipmap.video_cover,GlideUtils.LOAD_BITMAP);
        titleTv.setText(item.getTitle());
    }
}
