/*
 * Shows NavigationEntry items in a list where entries flagged isHeader get their own view type and
 * layout. getItemViewType marks header rows with HEADER. onCreateViewHolder inflates
 * headerLayoutResId for that type and leaves every other type to the base class and its
 * layoutResId. convert fills both kinds and sets the icon only on headers.
 */
package com.mm.appmodule.feed.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.recycleradapter.BaseQuickAdapter;
import com.android.baselibrary.recycleradapter.BaseViewHolder;
import com.mm.appmodule.R;

import java.util.List;

import app.client.module.channel.ui.model.NavigationEntry;

/**
 * The channel navigation grid: a header row (its icon, a drawable id in pic_url, and its title)
 * opens each section, then one row per channel name.
 */
public class ChannelNavagationAdapter extends BaseQuickAdapter<NavigationEntry, BaseViewHolder> {
    /**
     * Only compared against viewType in onCreateViewHolder, so it must differ from any type the
     * base class returns for normal rows.
     */
    private static final int HEADER = 0x00000444;
    private final int headerLayoutResId;

    public ChannelNavagationAdapter(int layoutResId, int headerLayoutResId, List<NavigationEntry> data) {
        super(layoutResId, data);
        this.headerLayoutResId = headerLayoutResId;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).isHeader ? HEADER : super.getItemViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER) {
            return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(headerLayoutResId, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, NavigationEntry item) {
        // A header's pic_url must hold a decimal drawable id, because parseInt throws on any other
        // text. Both layouts need a navigation_name view.
        if (item.isHeader) {
            ((ImageView) helper.getView(R.id.navigation_header_icon)).setImageResource(Integer.parseInt(item.data.pic_url));
        }
        ((TextView) helper.getView(R.id.navigation_name)).setText(item.data.navi_name);
    }
}
