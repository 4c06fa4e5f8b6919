/*
 * Renders a row of channel shortcuts. Each navigator config entry becomes an inflated
 * icon-and-name view in a GridLayout, with a right margin derived from the screen width.
 * bindViewHolder casts the feed item to DQHomeNavigatorCard and rebuilds the grid from its
 * mNaviConfigList on every bind. Tapping an entry logs its id and name and dispatches a message
 * that opens the channel list for that id.
 */
package com.mm.appmodule.feed.ui.render;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.android.client.component.config.ChannelListActivityConfig;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.messagebus.message.BBMessage;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mm.appmodule.R;
import com.mm.appmodule.feed.bean.DQHomeNavigatorCard;
import com.mm.appmodule.feed.ui.BloomAlbumAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.messagebus.bus.MessageBus;
import app.helper.DisplayUtils;
import lib.client.common.utils.ImageLoadUtils;
import app.helper.ToastUtils2;
import app.render.ItemRender;

public class HomeNavigatorBlockRender implements ItemRender<BloomAlbumAdapter, HomeNavigatorBlockRender.HomeNavigatorBlockViewHolder> {
    // 导航项右边距：屏幕宽度减去240dp后四等分
    public static final int itemSpacing = (ToastUtils2.getScreenWidth() - DisplayUtils.dp2px(BloomBaseApplication.getInstance(), 240)) / 4;

    public ChannelCategoryBean.CategoryItem categoryItem;

    public HomeNavigatorBlockRender(ChannelCategoryBean.CategoryItem categoryItem) {
        this.categoryItem = categoryItem;
    }

    @NonNull
    @Override
    public HomeNavigatorBlockViewHolder createViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(BloomBaseApplication.getInstance()).inflate(R.layout.home_navigator_block, parent, false);
        return new HomeNavigatorBlockViewHolder(view);
    }

    @Override
    public void bindViewHolder(@NonNull BloomAlbumAdapter adapter,
                               @NonNull HomeNavigatorBlockViewHolder holder, final int position) {
        // This is an unchecked cast. Only DQHomeNavigatorCard positions may use this render. An
        // empty config list clears a recycled holder's previous icons.
        DQHomeNavigatorCard navigatorCard = (DQHomeNavigatorCard) adapter.getFeedItems().get(position);
        if(navigatorCard.mNaviConfigList.size() != 0)
            renderNavigators(holder.navigatorGrid, navigatorCard.mNaviConfigList);
        else
            holder.navigatorGrid.removeAllViews();
    }

    /**
     * Clears and rebuilds the grid on every bind. It inflates one view per item and tags it with
     * its index so the click code can find its entry.
     */
    public final void renderNavigators(GridLayout navigatorGrid, final List<ConfigInfoBean.NavigatorItem> naviItems) {
        navigatorGrid.removeAllViews();
        for(int i = 0; i < naviItems.size(); i++) {
            ViewGroup childContainer = (ViewGroup) LayoutInflater.from(BloomBaseApplication.getInstance()).inflate(R.layout.mv_single_navigator, navigatorGrid, false);
            // Fallback icons depend on position. Indexes 0 to 4 get distinct drawables, and any
            // later index keeps the first one; e.g. the sixth item (i = 5) gets the same fallback
            // as the first.
            int deDefaultIcon = R.drawable.us_tvseries;
            if(i == 0)
                deDefaultIcon = R.drawable.us_tvseries;
            else if(i == 1)
                deDefaultIcon = R.drawable.movie;
            else if(i == 2)
                deDefaultIcon = R.drawable.jk_tvseries;
            else if(i == 3)
                deDefaultIcon = R.drawable.ti_tvseries;
            else if(i == 4)
                deDefaultIcon = R.drawable.comic;
            bindNavigatorItem(childContainer, naviItems.get(i), deDefaultIcon);
            if(i < naviItems.size()) {
                ViewGroup.LayoutParams layoutParams = childContainer.getLayoutParams();
                // The inflated params are wrapped in GridLayout.LayoutParams because plain
                // ViewGroup.LayoutParams carry no margins. Every item gets the margin, the last
                // one included. On a 1080 px screen at density 3, 240 dp is 720 px, so the margin
                // is (1080 - 720) / 4 = 90 px.
                GridLayout.LayoutParams rightParams = new GridLayout.LayoutParams(layoutParams);
                rightParams.rightMargin = itemSpacing;
                childContainer.setLayoutParams(rightParams);
            }
            navigatorGrid.addView(childContainer);

            childContainer.setTag(i);
            childContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    int index = (int) v.getTag();
                    // Concatenating with an empty string turns a null id or name into the text
                    // "null" rather than failing.
                    map.put("cid", "" + naviItems.get(index).id);
                    map.put("name", "" + naviItems.get(index).name);
                    MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "recfeatured_tv_click", map);
                    // Message 1 carries a ChannelListActivityConfig for the tapped entry's id.
                    MessageBus.getInstance().dispatchMessage(new BBMessage(1, new ChannelListActivityConfig(BloomBaseApplication.getInstance()).createForChannel(naviItems.get(index).id)));
                }
            });
        }
    }

    /**
     * Fills one navigator view: the name text, defaultIcon passed to the drawee's hierarchy, and
     * then iconUrl loaded into the same SimpleDraweeView.
     */
    public final void bindNavigatorItem(ViewGroup container, ConfigInfoBean.NavigatorItem naviItem, int defaultIcon) {
        TextView tv = container.findViewById(R.id.name);
        SimpleDraweeView sd = container.findViewById(R.id.icon);
        tv.setText(naviItem.name);
        sd.getHierarchy().o(defaultIcon);
        ImageLoadUtils.loadImage(naviItem.iconUrl, sd);
    }

    /**
     * Only keeps the grid; all of its children are built during bind.
     */
    public static class HomeNavigatorBlockViewHolder extends RecyclerView.ViewHolder {
        public GridLayout navigatorGrid;

        public HomeNavigatorBlockViewHolder(View view) {
            super(view);
            navigatorGrid = view.findViewById(R.id.navigator_grid_layout);
        }
    }
}
