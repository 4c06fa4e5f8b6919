package com.rentero.app.mymv.modules.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.idianVideo.app.android.R;
import com.mm.appmodule.feed.home.TabNavigationView;
import com.mm.appmodule.widget.tabscontainer.TabsContainer;
import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.config.MyPlayRecordActivityConfig;
import com.quavolin.android.client.component.config.SearchMainActivityConfig;
import com.quavolin.android.client.component.view.PublicLoadLayout;
import com.quavolin.core.messagebus.message.BBMessage;
import com.quavolin.core.network.volley.VolleyResponse;
import com.quavolin.favlib.MyFavActivity;
import com.rentero.app.mymv.modules.HomeRecFragment;
import com.rentero.app.mymv.modules.home.view.DQInnerViewPager;

import java.util.ArrayList;
import java.util.List;

import app.client.module.channel.data.ChannelCategoryRepository;
import app.feed.contract.FeedPresenter;
import app.feed.contract.FeedPresenterImpl;
import app.feed.contract.FeedView;
import app.messagebus.bus.MessageBus;

/**
 * The main screen's "首页" tab: the top bar, a tab per channel category (from the channel list)
 * and, in a pager, each category's feed (HomeRecFragment). A feed loads when its tab is chosen.
 * Without the channel list the page shows its error view; a tap on it loads the list again.
 * The top bar reports its icons through the FeedPresenter: search (onLoading), favourites
 * (onError) and history (onLoaded) open their pages.
 */
public class HomeNewFragment extends Fragment implements FeedView {
    public PublicLoadLayout loadLayout;
    public TabNavigationView navigationView;
    public FeedPresenter presenter;
    public TabsContainer tabsContainer;
    public DQInnerViewPager viewPager;
    public List<ChannelCategoryBean.CategoryItem> categories = new ArrayList<>();
    public List<HomeRecFragment> pages = new ArrayList<>();
    public int currentPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadLayout = PublicLoadLayout.createPage(getActivity(), R.layout.home_new_fragment, true);
        navigationView = (TabNavigationView) loadLayout.findViewById(R.id.home_navigation);
        presenter = new FeedPresenterImpl(navigationView);
        presenter.setView(this);
        tabsContainer = (TabsContainer) loadLayout.findViewById(R.id.home_tabs);
        tabsContainer.setOnTabClickListener(new TabsContainer.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                viewPager.setCurrentItem(index);
            }
        });
        viewPager = (DQInnerViewPager) loadLayout.findViewById(R.id.home_view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        loadLayout.setRefreshData(new PublicLoadLayout.RefreshDataCallback() {
            @Override
            public void refreshData() {
                loadCategories();
            }
        });
        loadCategories();
        return loadLayout;
    }

    public void loadCategories() {
        loadLayout.loading(false);
        ChannelCategoryRepository.getInstance().requestChannelCategory(getActivity(), new ChannelCategoryRepository.ChannelCategoryCallback() {
            @Override
            public void onSuccess(ChannelCategoryBean categoryBean) {
                if (getView() == null) {
                    return;
                }
                if (categoryBean.categoryList.isEmpty()) {
                    loadLayout.dataError(false);
                    return;
                }
                loadLayout.finish();
                setupPages(categoryBean.categoryList);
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

    /** One feed per category; the first category's feed also shows the channel icons row. */
    public void setupPages(List<ChannelCategoryBean.CategoryItem> categoryList) {
        categories = categoryList;
        pages = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (ChannelCategoryBean.CategoryItem item : categoryList) {
            pages.add(HomeRecFragment.newInstance(item));
            names.add(item.channel_name);
        }
        pages.get(0).setNaviEnabled(true);
        tabsContainer.setTabs(names);
        viewPager.setmItemCount(pages.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        currentPage = 0;
        selectPage(0);
    }

    public void selectPage(int position) {
        tabsContainer.selectTab(position);
        if (position != currentPage && currentPage < pages.size()) {
            pages.get(currentPage).onTabUnselected();
        }
        currentPage = position;
        deliverTabSelected(position);
    }

    /**
     * The feed loads from onTabSelected, which needs its view: until the pager has made it (it does
     * so when it lays out), wait for the pager's next layout.
     */
    public void deliverTabSelected(final int position) {
        HomeRecFragment page = pages.get(position);
        if (page.getView() != null) {
            page.onTabSelected(position);
            return;
        }
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (currentPage == position && getView() != null) {
                    deliverTabSelected(position);
                }
            }
        });
    }

    /** The top bar's search icon. */
    @Override
    public void showLoading() {
        MessageBus.getInstance().send(new BBMessage(1, new SearchMainActivityConfig(getActivity()).create(getClass().getName())));
    }

    /** The top bar's favourites icon. */
    @Override
    public void showError() {
        startActivity(new Intent(getActivity(), MyFavActivity.class));
    }

    /** The top bar's history icon. */
    @Override
    public void hideLoading() {
        MessageBus.getInstance().send(new BBMessage(1, new MyPlayRecordActivityConfig(getActivity())));
    }

    /** The top bar's message icon, which this page does not show. */
    @Override
    public void showContent() {
    }

    /** The top bar's reading icon, which this page does not show. */
    @Override
    public void showEmpty() {
    }
}
