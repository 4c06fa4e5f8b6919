package app.main.base.ui.list.footer;

import android.widget.FrameLayout;
import android.widget.ListView;

import com.quavolin.android.client.component.view.ChannelListFootView;
import com.quavolin.android.client.component.view.PullToRefreshListView;

/**
 * Holds the paging row added under a pull-to-refresh list.
 */
public class FootViewHolder {
    private final ChannelListFootView footView;

    public FootViewHolder(PullToRefreshListView refreshListView) {
        ListView listView = refreshListView.getRefreshableView();
        footView = new ChannelListFootView(listView.getContext());
        // Wrapped, so the hidden row takes no height in the list.
        FrameLayout wrapper = new FrameLayout(listView.getContext());
        wrapper.addView(footView);
        listView.addFooterView(wrapper, null, false);
    }

    public ChannelListFootView getFootView() {
        return footView;
    }

    public void showLoading() {
        footView.showLoading();
    }

    public void hide() {
        footView.hide();
    }
}
