/*
 * Renders a feed row holding a grid of channel filter buttons, five to a row. The constructor
 * resolves the navigation item from the category once. bindViewHolder reads the ChannelTabItem at
 * the adapter position, sets the grid height from the row count and passes the item's navigations
 * to fillFilterGrid, which rebuilds every button from scratch. Each button's click posts a message
 * built from the shared navigation field, that button's key and whether it is the filter entry, so
 * clicks do nothing while navigation is null.
 */
package com.mm.appmodule.feed.ui.render;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.bean.ChannelFilterCatalogBean;
import com.quavolin.android.client.component.config.ChannelDetailItemActivityConfig;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.messagebus.message.BBMessage;
import com.mm.appmodule.R;
import com.mm.appmodule.feed.bean.ChannelTabItem;
import com.mm.appmodule.feed.ui.BloomAlbumAdapter;

import java.util.ArrayList;

import n.h.c.constants.UiTheme;
import app.messagebus.bus.MessageBus;
import app.helper.DisplayUtils;
import app.helper.ToastUtils2;
import app.render.ItemRender;

public class ChannelTabRender implements ItemRender<BloomAlbumAdapter, ChannelTabRender.ChannelTabViewHolder> {
    public ChannelCategoryBean.NavigationItem navigation;
    public static class ChannelTabViewHolder extends RecyclerView.ViewHolder{
        public GridLayout grid;

        public ChannelTabViewHolder(View itemView) {
            super(itemView);
            grid = (GridLayout) itemView.findViewById(R.id.channel_detail_home_tabs_grid);
        }
    }
    public ChannelTabRender(ChannelCategoryBean.CategoryItem categoryItem) {
        // rowHeight is 30dp in pixels and rowSpacing is zero, so the height formula in
        // bindViewHolder reduces to rows times 30dp.
        columnCount = 5;
        rowHeight = ToastUtils2.dpToPx(30);
        rowSpacing = ToastUtils2.dpToPx(0);
        this.navigation = ChannelCategoryBean.getNavigationItem(categoryItem);
    }

    @Override
    public ChannelTabViewHolder createViewHolder(ViewGroup parent) {
        View convertView = LayoutInflater.from(BloomBaseApplication.getInstance()).inflate(R.layout.channeltab_navigator, parent, false);
        return new ChannelTabViewHolder(convertView);
    }

    @Override
    public void bindViewHolder(BloomAlbumAdapter adapter, ChannelTabViewHolder holder, int position) {
        // The cast assumes the adapter maps this render only to ChannelTabItem positions; any
        // other item type throws ClassCastException here.
        ChannelTabItem item = (ChannelTabItem) adapter.getFeedItems().get(position);
        // An empty list clears the grid and collapses its height, so a recycled holder does not
        // keep its earlier buttons.
        if (item.navigations.size() > 0){
            // five items per row, rounded up
            int rows = (item.navigations.size()+ 5 - 1) / 5;
            // Example: 7 navigations give rows = (7 + 4) / 5 = 2, so total = 2 * rowHeight + 1 *
            // rowSpacing, which is 60dp with the constructor's values.
            int total = rowHeight * rows + rowSpacing * (rows - 1);
            // When the grid has no layout params yet, its height is left as it is, but the buttons
            // are still filled in below.
            if (holder.grid.getLayoutParams() != null)holder.grid.getLayoutParams().height = total;
            // The raw cast requires the navigations list to be an ArrayList at runtime, otherwise
            // it throws ClassCastException.
            fillFilterGrid(holder.grid, (ArrayList) item.navigations);
        } else {
            holder.grid.removeAllViews();
            if (holder.grid.getLayoutParams() != null)holder.grid.getLayoutParams().height = 0;
        }
    }

    /**
     * Static widths are computed once, when the class is initialized, from the screen width at
     * that moment. The application instance must already exist by then, and later size changes do
     * not update them.
     */
    public final static int navItemWidth = (ToastUtils2.getScreenWidth() - DisplayUtils.dpToPx(BloomBaseApplication.getInstance(), 520)) / 4;
    /**
     * Example at density 3 on a 1080px-wide screen: (1080 - 60) / 5 = 204px per button.
     */
    public final static int filterItemWidth = (ToastUtils2.getScreenWidth() - DisplayUtils.dpToPx(BloomBaseApplication.getInstance(), 20)) / 5;

    public final int columnCount;
    public final int rowHeight;
    public final int rowSpacing;
    public final void fillFilterGrid(GridLayout grid, ArrayList<ChannelFilterCatalogBean.ChannelFilterKeyBean> filterKeys){
        // Each bind drops the old buttons and inflates new ones, so no button view is carried over
        // from an earlier bind.
        grid.removeAllViews();
        for(int i = 0; i< filterKeys.size();i++){
            final ViewGroup parent = (ViewGroup) LayoutInflater.from(BloomBaseApplication.getInstance()).inflate(R.layout.channel_filter_button, grid, false);
            TextView textview = parent.findViewById(R.id.channel_filter_grid_text);
            View line = parent.findViewById(R.id.channel_filter_grid_line);
            parent.getLayoutParams().width = filterItemWidth;

            final ChannelFilterCatalogBean.ChannelFilterKeyBean keyBean = filterKeys.get(i);
            // The entry whose label equals this literal gets the accent colour, a 14dp icon on its
            // left and left-aligned, padded text. The click handler makes the same comparison to
            // set isFilter.
            if (keyBean.show_name.equals("筛选")){
                textview.setTextColor(UiTheme.accentColor);
                Drawable img_on = BloomBaseApplication.getInstance().getResources().getDrawable(R.drawable.channel_tabs_filter_blue);
                img_on.setBounds(0, 0, ToastUtils2.dpToPx(14), ToastUtils2.dpToPx(14));
                //先将Drawable的大小设置好，然后再设置setCompoundDrawables。
                textview.setCompoundDrawables(img_on, null, null, null);
                // left padding derived from the width of one of five columns
                textview.setPadding(ToastUtils2.dpToPx(ToastUtils2.pxToDp((ToastUtils2.getDisplayWidth() - ToastUtils2.dpToPx(10)*2 - rowSpacing * 4) / 5) / 6 + 3), 0, 0, 0);
                textview.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                textview.setText(keyBean.show_name);
            }else{
                textview.setTextColor(BloomBaseApplication.getInstance().getResources().getColor(R.color.bb_color_333333));
                textview.setCompoundDrawables(null, null, null, null);
                textview.setText(keyBean.show_name);
            }

            // The separator view is hidden on the first button only and shown on every later one.
            if (i == 0){
                line.setVisibility(View.GONE);
            }else{
                line.setVisibility(View.VISIBLE);
            }

            grid.addView(parent);
            parent.setTag(i);
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // keyBean is a final local captured on each loop pass, so each listener posts
                    // its own button's key together with the shared navigation.
                    if (navigation != null && keyBean != null) {
                        boolean isFilter = keyBean.show_name.equals("筛选");
                        MessageBus.getInstance().post(new BBMessage(1, new ChannelDetailItemActivityConfig(BloomBaseApplication.getInstance()).create(navigation, isFilter, keyBean, null)));
                    }
                }
            });
        }
    }
}
