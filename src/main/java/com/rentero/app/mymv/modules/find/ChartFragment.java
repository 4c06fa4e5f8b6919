/*
 * Loads the channel categories, turns each into a tab, and shows a ranked AlbumListPage for the
 * chosen one. loadTypes fills types and the tabs, then selects the first. selectType, from that
 * call or a tab tap, reloads the list with a rank url for that type. A failed category request
 * shows the load layout's error, and a tap on it calls loadTypes again.
 */
package com.rentero.app.mymv.modules.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.idianVideo.app.android.R;
import com.mm.appmodule.widget.tabscontainer.TabsContainer;
import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.view.PublicLoadLayout;
import com.quavolin.core.network.volley.VolleyResponse;
import com.rentero.app.mymv.modules.channel.AlbumListPage;

import java.util.ArrayList;
import java.util.List;

import app.client.module.channel.data.ChannelCategoryRepository;
import app.network.ApiUrls;

/**
 * The main screen's "排行榜" tab: a tab per type (the channel list's categories; the id 0 one ranks
 * every channel) and the chosen type's rank list, numbered and paged (AlbumListPage over
 * ApiUrls.buildRankUrl, in the server's own order); a tap on an album opens the player page.
 */
public class ChartFragment extends Fragment {
    public PublicLoadLayout loadLayout;
    public TabsContainer tabsContainer;
    public AlbumListPage rankPage;
    /**
     * Passed to the rank page on each selectType.
     */
    public int pageSize = 20;
    /**
     * Holds every category, including id 0, index-aligned with the tabs.
     */
    public List<ChannelCategoryBean.CategoryItem> types = new ArrayList<>();
    public ChannelCategoryBean.CategoryItem type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadLayout = PublicLoadLayout.createPage(getActivity(), R.layout.chart_fragment);
        tabsContainer = (TabsContainer) loadLayout.findViewById(R.id.chart_tabs);
        tabsContainer.setOnTabClickListener(new TabsContainer.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                selectType(index);
            }
        });
        // True gives the numbered one-column list.
        rankPage = new AlbumListPage(getActivity(), true, pageSize);
        ((ViewGroup) loadLayout.findViewById(R.id.chart_result)).addView(rankPage.getView(),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadLayout.setRefreshData(new PublicLoadLayout.RefreshDataCallback() {
            @Override
            public void refreshData() {
                loadTypes();
            }
        });
        loadTypes();
        return loadLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The category request has no handle; its callbacks return once getView() is null.
        rankPage.cancel();
    }

    public void loadTypes() {
        loadLayout.loading(false);
        ChannelCategoryRepository.getInstance().requestChannelCategory(getActivity(), new ChannelCategoryRepository.ChannelCategoryCallback() {
            @Override
            public void onSuccess(ChannelCategoryBean categories) {
                if (getView() == null) {
                    return;
                }
                // An empty category list is shown as a data error rather than an empty tab bar.
                if (categories.categoryList.isEmpty()) {
                    loadLayout.dataError(false);
                    return;
                }
                loadLayout.finish();
                // Keeps the repository's list object itself, not a copy, as the tab source.
                types = categories.categoryList;
                List<String> names = new ArrayList<>();
                for (ChannelCategoryBean.CategoryItem item : types) {
                    names.add(item.channel_name);
                }
                tabsContainer.setTabs(names);
                // Opens on the first category.
                selectType(0);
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

    public void selectType(int index) {
        // Marks the tab here because loadTypes calls this directly as well as through taps.
        tabsContainer.selectTab(index);
        type = types.get(index);
        // Captured so every page of this list asks for the same type.
        final String typeId = type.id;
        rankPage.pageSize = pageSize;
        rankPage.load(new AlbumListPage.PageUrl() {
            @Override
            public String pageUrl(int page, int size) {
                // The second argument is sent as null; page and size come from the rank page.
                return ApiUrls.buildRankUrl(typeId, null, String.valueOf(page), String.valueOf(size));
            }
        });
    }
}
