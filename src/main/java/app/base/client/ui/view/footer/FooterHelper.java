package app.base.client.ui.view.footer;

import android.widget.FrameLayout;
import android.widget.ListView;

import com.quavolin.android.client.component.view.ChannelListFootView;
import com.quavolin.android.client.component.view.PullToRefreshListView;

/**
 * The paging row under a pull-to-refresh list: loading, no network, no more, or hidden.
 */
public class FooterHelper {
    private final ChannelListFootView footView;

    public FooterHelper(PullToRefreshListView refreshListView) {
        ListView listView = refreshListView.getRefreshableView();
        footView = new ChannelListFootView(listView.getContext());
        // Wrapped, so the hidden row takes no height in the list.
        FrameLayout wrapper = new FrameLayout(listView.getContext());
        wrapper.addView(footView);
        listView.addFooterView(wrapper, null, false);
    }

    public void showLoading() {
        footView.showLoading();
    }

    public void showNetworkError() {
        footView.showError();
    }

    public void showNoMore() {
        footView.showNoMore();
    }

    public void hide() {
        footView.hide();
    }
}
