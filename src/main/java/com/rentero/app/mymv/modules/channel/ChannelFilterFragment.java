/*
 * Builds the filter screen around one AlbumListPage. In tab mode loadChannels fills the tabs, and
 * a tab tap calls selectChannel. In channel-page mode the arguments pick the channel directly.
 * selectChannel clears the buttons, optionally asks the filter catalogue, and reloads the albums.
 * A filter tap goes through chooseFilter, which either opens the channel page or toggles filterKey
 * and reloads. The channel, filterKeys and filterKey fields are shared: fillFilterGrid and
 * loadAlbums read them, and the callbacks rewrite them.
 */
package com.rentero.app.mymv.modules.channel;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.idianVideo.app.android.R;
import com.mm.appmodule.widget.tabscontainer.TabsContainer;
import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.bean.ChannelFilterCatalogBean;
import com.quavolin.android.client.component.config.ChannelDetailItemActivityConfig;
import com.quavolin.android.client.component.view.PublicLoadLayout;
import com.quavolin.core.messagebus.message.BBMessage;
import com.quavolin.core.network.volley.VolleyResponse;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import app.client.module.channel.data.ChannelCategoryRepository;
import app.feed.config.ChannelFilterCatalogParser;
import app.helper.CollectionUtils;
import app.helper.ToastUtils2;
import app.messagebus.bus.MessageBus;
import app.network.ApiUrls;
import io.reactivex.disposables.Disposable;
import n.h.c.constants.UiTheme;

/**
 * The main screen's "频道" tab: a tab per channel (the channel list's categories with an id above
 * 0; "推荐" has no filters), under it the chosen channel's filter buttons (ChannelFilterCatalogParser
 * over the filter url) and its albums, paged (AlbumListPage over ApiUrls.buildFilterUrl). A button
 * narrows the albums to its year, area and category (its genre, subCat, when it has one); a second
 * tap on the chosen button shows the whole channel again. The last button, "筛选", opens the
 * channel page with its filters, as the feed's channel-tab cells do.
 * <p>
 * With arguments (the extras of ChannelDetailItemActivityConfig) it is the body of that channel
 * page: the navigation's channel, its albums for the given filter key, and the filter buttons only
 * when the filter was asked for (isFilter).
 */
public class ChannelFilterFragment extends Fragment {
    /**
     * Buttons are recognised by this show name; such a button opens the channel page instead of
     * narrowing the albums.
     */
    public static final String FILTER_NAME = "筛选";

    public PublicLoadLayout loadLayout;
    public TabsContainer tabsContainer;
    public GridLayout filterGrid;
    public AlbumListPage albumPage;
    /**
     * Copied into the album page by loadAlbums; with three columns, 18 albums fill six rows.
     */
    public int pageSize = 18;
    /** True as a channel page's body. */
    public boolean detail;
    /** Whether the filter buttons show (always in the tab). */
    public boolean showFilters = true;
    /**
     * Index-aligned with the tab names, so a tab index picks its channel.
     */
    public List<ChannelCategoryBean.NavigationItem> channels = new ArrayList<>();
    public ChannelCategoryBean.NavigationItem channel;
    public List<ChannelFilterCatalogBean.ChannelFilterKeyBean> filterKeys = new ArrayList<>();
    /** The chosen filter; null for the whole channel. */
    public ChannelFilterCatalogBean.ChannelFilterKeyBean filterKey;
    /**
     * The catalogue request for the current channel, disposed when another is asked and when the
     * view goes.
     */
    public Disposable catalogRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadLayout = PublicLoadLayout.createPage(getActivity(), R.layout.channel_filter_fragment);
        tabsContainer = (TabsContainer) loadLayout.findViewById(R.id.channel_filter_tabs);
        filterGrid = (GridLayout) loadLayout.findViewById(R.id.channel_detail_home_tabs_grid);
        // Hidden until a catalogue supplies buttons.
        filterGrid.setVisibility(View.GONE);
        albumPage = new AlbumListPage(getActivity(), false, pageSize);
        ((ViewGroup) loadLayout.findViewById(R.id.channel_filter_result)).addView(albumPage.getView(),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Bundle args = getArguments();
        // A NAVIGATION argument switches the fragment to channel-page mode.
        ChannelCategoryBean.NavigationItem navigation = args == null ? null
                : (ChannelCategoryBean.NavigationItem) args.getSerializable(ChannelDetailItemActivityConfig.NAVIGATION);
        if (navigation != null) {
            detail = true;
            // Bundle.getBoolean gives false when the extra is missing, so no buttons show then.
            showFilters = args.getBoolean(ChannelDetailItemActivityConfig.IS_FILTER);
            filterKey = (ChannelFilterCatalogBean.ChannelFilterKeyBean) args.getSerializable(ChannelDetailItemActivityConfig.FILTER_KEY);
            // A channel page shows one channel, so its tabs are hidden.
            tabsContainer.setVisibility(View.GONE);
            selectChannel(navigation);
        } else {
            tabsContainer.setOnTabClickListener(new TabsContainer.OnTabClickListener() {
                @Override
                public void onTabClick(int index) {
                    tabsContainer.selectTab(index);
                    // Resets the filter before selecting so a new channel opens on all its albums.
                    filterKey = null;
                    selectChannel(channels.get(index));
                }
            });
            // Only tab mode sets a retry, because only loadChannels puts this layout into an error
            // state.
            loadLayout.setRefreshData(new PublicLoadLayout.RefreshDataCallback() {
                @Override
                public void refreshData() {
                    loadChannels();
                }
            });
            loadChannels();
        }
        return loadLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The repository's channel request is not disposed here; its callbacks instead check
        // getView() and return once the view is gone.
        albumPage.cancel();
        if (catalogRequest != null) {
            catalogRequest.dispose();
        }
    }

    public void loadChannels() {
        loadLayout.loading(false);
        ChannelCategoryRepository.getInstance().requestChannelCategory(getActivity(), new ChannelCategoryRepository.ChannelCategoryCallback() {
            @Override
            public void onSuccess(ChannelCategoryBean categories) {
                if (getView() == null) {
                    return;
                }
                // Rebuilt on each reply so a retry does not duplicate channels.
                channels = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (ChannelCategoryBean.CategoryItem item : categories.categoryList) {
                    // Only categories whose id reads as above 0 become tabs, and names is kept
                    // aligned with channels.
                    if (CollectionUtils.toInt(item.id) > 0) {
                        channels.add(ChannelCategoryBean.getNavigationItem(item));
                        names.add(item.channel_name);
                    }
                }
                // If no category qualifies, the data error is shown, and its retry calls
                // loadChannels again.
                if (channels.isEmpty()) {
                    loadLayout.dataError(false);
                    return;
                }
                loadLayout.finish();
                tabsContainer.setTabs(names);
                // Opens on the first channel with filterKey still null.
                selectChannel(channels.get(0));
            }

            @Override
            public void onFailure(VolleyResponse.NetworkResponseState error) {
                if (getView() == null) {
                    return;
                }
                if (error == VolleyResponse.NetworkResponseState.NETWORK_NOT_AVAILABLE) {
                    loadLayout.netError(false);
                } else {
                    loadLayout.dataError(false);
                }
            }
        });
    }

    /**
     * Clears and refills the grid first, which hides it, so the previous channel's buttons do not
     * show while the new catalogue loads.
     */
    public void selectChannel(ChannelCategoryBean.NavigationItem navigation) {
        channel = navigation;
        filterKeys = new ArrayList<>();
        fillFilterGrid();
        if (showFilters) {
            loadFilterCatalog();
        }
        loadAlbums();
    }

    /** The channel's filter buttons; without them (a failed or empty catalogue) none show. */
    public void loadFilterCatalog() {
        // Disposes the previous channel's request so its reply cannot fill this channel's grid.
        if (catalogRequest != null) {
            catalogRequest.dispose();
        }
        // Captured so that a reply arriving after the channel changed is dropped by the identity
        // check below.
        final ChannelCategoryBean.NavigationItem asked = channel;
        catalogRequest = EasyHttp.get(ApiUrls.getFilterUrl()).cacheMode(CacheMode.NO_CACHE).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(String body) {
                if (getView() == null || asked != channel) {
                    return;
                }
                // The parser takes the channel id and reads the shared filter url's body for that
                // channel.
                ChannelFilterCatalogParser parser = new ChannelFilterCatalogParser(asked.id);
                ChannelFilterCatalogBean catalog = null;
                try {
                    catalog = parser.parse(parser.getBodyData(body));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An unparseable or empty body leaves no buttons.
                if (catalog == null) {
                    return;
                }
                filterKeys = new ArrayList<>();
                for (ChannelFilterCatalogBean.ChannelFilterKeyBean key : catalog.categoryList) {
                    // the channel page is the filter page itself
                    if (!(detail && FILTER_NAME.equals(key.show_name))) {
                        filterKeys.add(key);
                    }
                }
                fillFilterGrid();
            }
        });
    }

    /** Five buttons a row, as the feed's channel-tab cells; the chosen one in the accent color. */
    public void fillFilterGrid() {
        // Rebuilds every button each time, so selection colors always match filterKey.
        filterGrid.removeAllViews();
        filterGrid.setVisibility(filterKeys.isEmpty() ? View.GONE : View.VISIBLE);
        // Fits five buttons across the screen minus 20dp. Example: a 1080px screen where 20dp is
        // 60px gives (1080 − 60) / 5 = 204px per button.
        int width = (ToastUtils2.getScreenWidth() - ToastUtils2.dpToPx(20)) / 5;
        for (int i = 0; i < filterKeys.size(); i++) {
            final ChannelFilterCatalogBean.ChannelFilterKeyBean key = filterKeys.get(i);
            View button = LayoutInflater.from(getActivity()).inflate(R.layout.channel_filter_button, filterGrid, false);
            TextView text = (TextView) button.findViewById(R.id.channel_filter_grid_text);
            // The divider line is hidden on the first button of each row (i = 0, 5, 10, …).
            button.findViewById(R.id.channel_filter_grid_line).setVisibility(i % 5 == 0 ? View.GONE : View.VISIBLE);
            button.getLayoutParams().width = width;
            text.setText(key.show_name);
            if (FILTER_NAME.equals(key.show_name)) {
                // The icon needs explicit 14dp bounds because setCompoundDrawables draws only
                // within the bounds it is given.
                Drawable icon = getResources().getDrawable(R.drawable.channel_tabs_filter_blue);
                icon.setBounds(0, 0, ToastUtils2.dpToPx(14), ToastUtils2.dpToPx(14));
                text.setCompoundDrawables(icon, null, null, null);
                text.setTextColor(UiTheme.accentColor);
            } else {
                text.setCompoundDrawables(null, null, null, null);
                // Other buttons are plain, except the chosen filter, which takes the accent color.
                text.setTextColor(key == filterKey ? UiTheme.accentColor : getResources().getColor(R.color.bb_color_333333));
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseFilter(key);
                }
            });
            filterGrid.addView(button);
        }
    }

    public void chooseFilter(ChannelFilterCatalogBean.ChannelFilterKeyBean key) {
        // Opens the channel page with isFilter true and this key; the current filter and list stay
        // as they were.
        if (FILTER_NAME.equals(key.show_name)) {
            MessageBus.getInstance().sendMessage(new BBMessage(1,
                    new ChannelDetailItemActivityConfig(getActivity()).create(channel, true, key, null)));
            return;
        }
        // A second tap on the chosen button clears the filter.
        filterKey = key == filterKey ? null : key;
        fillFilterGrid();
        loadAlbums();
    }

    /** The channel's albums for the chosen filter; a channel id of 0 (the "推荐" page) asks all channels. */
    public void loadAlbums() {
        // An id that does not read as above 0 sends no type, which asks across all channels.
        final String typeId = CollectionUtils.toInt(channel.id) > 0 ? channel.id : null;
        // Captured so this list's later pages keep the filter it was loaded with; a new choice
        // calls loadAlbums again.
        final ChannelFilterCatalogBean.ChannelFilterKeyBean key = filterKey;
        albumPage.pageSize = pageSize;
        albumPage.load(new AlbumListPage.PageUrl() {
            @Override
            public String pageUrl(int page, int size) {
                // Without a filter the year, area and category are left out of the url.
                if (key == null) {
                    return ApiUrls.buildFilterUrl(typeId, String.valueOf(page), String.valueOf(size), null, null, null);
                }
                return ApiUrls.buildFilterUrl(typeId, String.valueOf(page), String.valueOf(size), key.year, key.area, filterCategory(key));
            }
        });
    }

    /** The key's genre (the first of subCat) when it has one, else its category. */
    public static String filterCategory(ChannelFilterCatalogBean.ChannelFilterKeyBean key) {
        // Example: a subCat of "a,b" gives "a"; an empty or null subCat falls back to category.
        if (!TextUtils.isEmpty(key.subCat)) {
            return key.subCat.split(",")[0];
        }
        return key.category;
    }
}
