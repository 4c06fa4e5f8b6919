/*
 * Shows a three-column grid of channel navigation entries and routes taps on them through
 * MessageBus. onViewCreated calls setupViews before loadNavigationData, because the request's
 * success callback fills navigationItems and hands it to the adapter that setupViews creates. The
 * grid has two sections, each led by a full-width header entry: first the response's categoryList,
 * then its navigationList. Taps in the first section send message 202 with the item's categoryEn,
 * and taps in the second send message 1 with a channel-list config. The search icon sends message
 * 1 with a search config, and each resume reports a page-exposure event to MobclickAgent.
 */
package com.mm.appmodule.feed.ui.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.config.ChannelListActivityConfig;
import com.quavolin.android.client.component.config.SearchMainActivityConfig;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.messagebus.message.BBMessage;
import com.quavolin.core.network.volley.VolleyResponse;
import com.mm.appmodule.R;
import com.mm.appmodule.feed.ui.adapter.ChannelNavagationAdapter;
import com.android.baselibrary.recycleradapter.BaseQuickAdapter;
import com.android.baselibrary.recycleradapter.BaseQuickAdapter.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.messagebus.bus.MessageBus;
import app.platform.common.network.ConnectionUtils;
import app.helper.CollectionUtils;
import app.helper.DisplayUtils;
import app.client.module.channel.data.ChannelCategoryRepository;
import app.client.module.channel.ui.model.NavigationEntry;

public class ChannelNavigationFragment extends Fragment implements View.OnClickListener {

    private ChannelNavagationAdapter navigationAdapter;

    private RecyclerView recyclerView;
    /**
     * The same list instance is given to the adapter in setupViews and appended to by the request
     * callback, so entries added here are what the grid shows.
     */
    private ArrayList<NavigationEntry> navigationItems = new ArrayList<>(0);
    private ChannelCallback callback;

    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_channel_navigation, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        loadNavigationData();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.callback = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume so the analytics session brackets the
        // time this page is visible.
        MobclickAgent.onPause(this.getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this.getContext());
        // For this class the page_name value is "ChannelNavigationFragment", taken from
        // getSimpleName at run time.
        Map<String,String> pageValue = new HashMap<>();
        pageValue.put("page_name", getClass().getSimpleName());
        MobclickAgent.onEvent(getContext(), "page_expose_global",pageValue);
    }

    /**
     * Replaced by the response in onSuccess; the click handler reads its categoryList size to find
     * where the first section ends.
     */
    private ChannelCategoryBean channelCategory;
    private boolean categoryRequestPending;
    private void loadNavigationData() {
        // Returns early while a request is in flight or once entries exist, so calling
        // onViewCreated again neither sends a second request nor appends duplicate sections.
        if (categoryRequestPending || (navigationItems != null && !CollectionUtils.isEmpty(navigationItems))) {
            return;
        }

        // Without a network nothing is requested and no retry is scheduled here; the list stays
        // empty until a later onViewCreated.
        if (ConnectionUtils.isNetworkAvailable()) {
            channelCategory = new ChannelCategoryBean();
            categoryRequestPending = true;
            ChannelCategoryRepository.getInstance().requestChannelCategory(getContext(), new ChannelCategoryRepository.ChannelCategoryCallback() {
                @Override
                public void onSuccess(ChannelCategoryBean categories) {
                    // Cleared first so a later call may request again; the guard above still
                    // blocks it once the list is non-empty.
                    categoryRequestPending = false;
                    channelCategory = categories;
                    // 全部频道
                    ChannelCategoryBean.NavigationItem allItem = new ChannelCategoryBean.NavigationItem();
                    allItem.navi_name = "全部频道";
                    // pic_url holds the drawable resource id written as a decimal string, not a
                    // URL.
                    allItem.pic_url = String.valueOf(R.drawable.all_channel_icon);
                    NavigationEntry entry1 = new NavigationEntry(allItem);
                    entry1.isHeader = true;
                    navigationItems.add(entry1);
                    // Example: with four categories the header sits at position 0, the categories
                    // at 1–4, the "电视剧" header at 5, and navigation items from 6 onward.
                    for (ChannelCategoryBean.CategoryItem item : channelCategory.categoryList) {
                        ChannelCategoryBean.NavigationItem categoryNavi = ChannelCategoryBean.getNavigationItem(item);
                        NavigationEntry entry = new NavigationEntry(categoryNavi);
                        navigationItems.add(entry);
                    }
                    // 电视剧
                    ChannelCategoryBean.NavigationItem tvItem = new ChannelCategoryBean.NavigationItem();
                    tvItem.navi_name = "电视剧";
                    tvItem.pic_url = String.valueOf(R.drawable.tvseries_icon);
                    NavigationEntry entry2 = new NavigationEntry(tvItem);
                    entry2.isHeader = true;
                    navigationItems.add(entry2);
                    for (ChannelCategoryBean.NavigationItem item : channelCategory.navigationList) {
                        NavigationEntry entry = new NavigationEntry(item);
                        navigationItems.add(entry);
                    }
                    // Passes the same list the adapter was built with, so the grid picks up the
                    // freshly appended entries.
                    navigationAdapter.setNewData(navigationItems);
                }

                @Override
                public void onFailure(VolleyResponse.NetworkResponseState error) {
                    // Only the flag is reset; the list stays empty and no error is shown, so a
                    // later load attempt is not blocked.
                    categoryRequestPending = false;
                }
            });
        }
    }

    private void setupViews() {
        // Header
        ImageView leftImg = rootView.findViewById(R.id.navigation_left);
        // INVISIBLE keeps the left icon's space in the header bar, while GONE on the right icon
        // removes its space.
        leftImg.setVisibility(View.INVISIBLE);

        TextView titleTv = rootView.findViewById(R.id.navigation_title);
        titleTv.setText(R.string.channel_nv_title);

        ImageView rightImg = rootView.findViewById(R.id.navigation_right);
        rightImg.setVisibility(View.GONE);
        ImageView rightImg2 = rootView.findViewById(R.id.navigation_right2);
        rightImg2.setImageResource(R.drawable.icon_find);
        rightImg2.setOnClickListener(this);

        // 列表
        recyclerView = rootView.findViewById(R.id.navigationRecyclerView);
        // Three columns; the span lookup below lets headers take all three.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The decoration only calls super.onDraw and draws nothing extra.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }
        });

        // Two layouts are passed: one for ordinary entries and one for section headers.
        navigationAdapter = new ChannelNavagationAdapter(R.layout.item_navigation_list, R.layout.header_navigation_list, navigationItems);
        recyclerView.setAdapter(navigationAdapter);
        navigationAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Header entries return before routing, so they never send a message.
                NavigationEntry navigationItem = (NavigationEntry) adapter.getItem(position);
                if (navigationItem.isHeader) {
                    // 标题项
                    return;
                }
                // the first section (its header plus the category items) switches tabs, the rest open a channel list
                if(position <(channelCategory.categoryList.size()+1)){
                    // Example: with four categories, positions 1–4 are below 5 and send message
                    // 202; position 5 is the second header, already returned above, and positions
                    // 6 and later take the else branch.
                    MessageBus.getInstance().send(new BBMessage(202, ((ChannelCategoryBean.NavigationItem) navigationItem.data).categoryEn));
                }else{
                    // Message 1 carries the config built from the tapped item's id.
                    MessageBus.getInstance().send(new BBMessage(1,
                            new ChannelListActivityConfig(ChannelNavigationFragment.this.getContext()).createForChannel(((ChannelCategoryBean.NavigationItem) navigationItem.data).id)));
                }
            }
        });
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header spans 3 of the 3 columns and so fills its own row; every other entry
                // takes one column.
                return ((NavigationEntry) navigationAdapter.getItem(position)).isHeader ? 3 : 1;
            }
        });
        // Adds 10dp of padding on the left and right; the top is 0dp and the bottom is 0 pixels.
        recyclerView.setPadding(
                DisplayUtils.dipToPx(BloomBaseApplication.getInstance().getBaseContext(), 10),
                DisplayUtils.dipToPx(BloomBaseApplication.getInstance().getBaseContext(), 0),
                DisplayUtils.dipToPx(BloomBaseApplication.getInstance().getBaseContext(), 10),
                0);
        String packageName = BloomBaseApplication.getInstance().getPackageName();
        try{
            PackageInfo packInfo= BloomBaseApplication.getInstance().getPackageManager().getPackageInfo(packageName,0);
            String version=packInfo.versionName;
        }catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
    }
    public interface ChannelCallback {
    }

    @Override
    public void onClick(View view) {
        // The search icon is the only view that setupViews registers with this listener, so this
        // id check is what routes to search.
        if(view.getId() == R.id.navigation_right2){
            // The search config is created with this fragment's fully qualified class name.
            MessageBus.getInstance().send(new BBMessage(1, new SearchMainActivityConfig(BloomBaseApplication.getInstance()).create(getClass().getName())));
        }
    }
}
