/*
 * Binds HistoryBean items to a compact row with just cover and video name. Unlike HistoryAdapter,
 * it shows no view time and no selection toggle, so the same history data can appear in a
 * read-only list.
 */
package com.rentero.app.mymv.modules.mine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.baselibrary.recycleradapter.BaseQuickAdapter;
import com.android.baselibrary.recycleradapter.BaseViewHolder;
import com.android.baselibrary.service.bean.mine.HistoryBean;
import com.android.baselibrary.util.GlideUtils;
import com.idianVideo.app.android.R;

import java.util.List;

public class MineHistoryAdapter extends BaseQuickAdapter<HistoryBean,BaseViewHolder> {
    public MineHistoryAdapter(int layoutResId, @Nullable List<HistoryBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, HistoryBean item) {
        ImageView imageView = helper.getView(R.id.histroy_img_view);
        TextView titleTv = helper.getView(R.id.histroy_tex_view);
        // The cover uses video_cover as both placeholder and error image, so a missing or failed
        // cover URL still fills the slot.
        GlideUtils.getInstance().LoadNewContextBitmap(mContext,item.getVideoCover(),imageView,com.android.baselibrary.R.mipmap.video_cover,com.android.baselibrary.R.mipmap.video_cover,GlideUtils.LOAD_BITMAP);
        titleTv.setText(item.getVideoName());
    }
}
