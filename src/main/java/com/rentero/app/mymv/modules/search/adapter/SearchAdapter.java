/*
 * Binds each search result into a row of the given layout, loading its cover through GlideUtils
 * and setting its name and remarks text.
 */
package com.rentero.app.mymv.modules.search.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.baselibrary.recycleradapter.BaseQuickAdapter;
import com.android.baselibrary.recycleradapter.BaseViewHolder;
import com.android.baselibrary.service.bean.home.DetailListBean;
import com.android.baselibrary.util.GlideUtils;
import com.idianVideo.app.android.R;

import java.util.List;

/**
 * Search result rows: the video's cover, name and remarks.
 */
public class SearchAdapter extends BaseQuickAdapter<DetailListBean.Data, BaseViewHolder> {
    /**
     * The layout must contain the three view ids that convert looks up; data may be null, as the
     * annotation marks.
     */
    public SearchAdapter(int layoutResId, @Nullable List<DetailListBean.Data> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, DetailListBean.Data item) {
        ImageView imageView = helper.getView(R.id.video_guess_img_view);
        TextView nameTv = helper.getView(R.id.video_guess_name_view);
        TextView remarksTv = helper.getView(R.id.video_guess_remarks_view);
        // mContext comes from the base adapter; the video_cover mipmap is passed for both drawable
        // arguments, and LOAD_BITMAP selects the load mode.
        GlideUtils.getInstance().LoadNewContextBitmap(mContext, item.getVideoCover(), imageView, com.android.baselibrary.R.mipmap.video_cover, com.android.baselibrary.R.mipmap.video_cover, GlideUtils.LOAD_BITMAP);
        nameTv.setText(item.getVideoName());
        remarksTv.setText(item.getVideoRemarks());
    }
}
