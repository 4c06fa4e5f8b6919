package app.client.module.channel.ui.model;

import com.quavolin.android.client.component.bean.ChannelCategoryBean;

/**
 * A row of the channel navigation grid: a section header or a channel.
 */
public class NavigationEntry {
    public boolean isHeader;
    public ChannelCategoryBean.NavigationItem data;

    public NavigationEntry(ChannelCategoryBean.NavigationItem data) {
        this.data = data;
    }
}
