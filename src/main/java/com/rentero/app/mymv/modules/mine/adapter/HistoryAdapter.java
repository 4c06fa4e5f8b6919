/*
 * Binds watch-history rows showing cover, video name and view time, plus a selection toggle that
 * is visible only in edit mode. Selection is stored on each HistoryBean rather than in the
 * adapter, so it survives row recycling and can be read back from the data list. setEditMode only
 * stores the flag, so rows change only after the list is rebound.
 */
package com.rentero.app.mymv.modules.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.baselibrary.recycleradapter.BaseQuickAdapter;
import com.android.baselibrary.recycleradapter.BaseViewHolder;
import com.android.baselibrary.service.bean.mine.HistoryBean;
import com.android.baselibrary.util.GlideUtils;
import com.idianVideo.app.android.R;

import java.util.List;

public class HistoryAdapter  extends BaseQuickAdapter <HistoryBean,BaseViewHolder> {

    /**
     * Read on every bind to decide whether the selection toggle is shown.
     */
    public boolean editMode = false;

    public HistoryAdapter(int layoutResId, @Nullable List<HistoryBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, HistoryBean item) {
        ImageView imageView = helper.getView(R.id.lh_img_view);
        TextView titleTv = helper.getView(R.id.lh_name_text);
        TextView countTv = helper.getView(R.id.lh_count_view);
        RelativeLayout bt = helper.getView(R.id.check_button);
        // The listener is set again on every convert, so a recycled row acts on its current item.
        // Tapping toggles selected. notifyDataSetChanged rebinds every row
        // so the icon follows.
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.setSelected(!item.getSelected());
                notifyDataSetChanged();
            }
        });
        ImageView checkIV = helper.<ImageView>getView(R.id.check_img_view);
        // The icon is set in both branches on each bind, because a recycled view would otherwise
        // keep the previous row's image.
        if(item.getSelected()){
            checkIV.setImageResource(com.android.baselibrary.R.mipmap.icon_checked);
        }else {
            checkIV.setImageResource(com.android.baselibrary.R.mipmap.icon_uncheck);
        }
        // When not editing, the toggle is GONE and taps cannot change selection, but selected
        // flags already set on items stay as they are.
        if(editMode){
            bt.setVisibility(View.VISIBLE);
        }else {
            bt.setVisibility(View.GONE);
        }

        GlideUtils.getInstance().LoadNewContextBitmap(mContext,item.getVideoCover(),imageView,com.android.baselibrary.R.mipmap.video_cover,com.android.baselibrary.R.mipmap.video_cover,GlideUtils.LOAD_BITMAP);
        titleTv.setText(item.getVideoName());
        countTv.setText(item.getViewTime());
    }

    public void setEditMode(boolean isEdit){
        this.editMode = isEdit;
    }
}
