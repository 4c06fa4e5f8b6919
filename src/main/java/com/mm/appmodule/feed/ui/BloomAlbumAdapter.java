/*
 * Feed list adapter that lays out one channel as a header row at position 0, feed items, and a
 * load-more row at the end. getItemViewType decides each row's type from its position and the
 * FeedListController's feed list, and createRender maps that type to a render built with the
 * channel category, context or tag. Because the base class caches renders by type, each render
 * class here is built at most once per adapter. Binding with payloads goes to a PayloadRender when
 * the cached render is one; otherwise the whole row is bound again.
 */
package com.mm.appmodule.feed.ui;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.bean.DQBaseFeedItem;
import com.mm.appmodule.feed.ui.loadMoreRecyle.LoadMoreModel;
import com.mm.appmodule.feed.ui.render.BloomFocusViewRender;
import com.mm.appmodule.feed.ui.render.BloomLoadMoreRender;
import com.mm.appmodule.feed.ui.render.BloomNewAdRender;
import com.mm.appmodule.feed.ui.render.BloomSmallImgRender;
import com.mm.appmodule.feed.ui.render.ChannelTabRender;
import com.mm.appmodule.feed.ui.render.HomeBigImgRender;
import com.mm.appmodule.feed.ui.render.HomeFocusBlockRender;
import com.mm.appmodule.feed.ui.render.HomeHorizontalRender;
import com.mm.appmodule.feed.ui.render.HomeHotBlockRender;
import com.mm.appmodule.feed.ui.render.HomeNavigatorBlockRender;
import com.mm.appmodule.feed.ui.render.HomeTitleBlockRender;

import java.util.ArrayList;
import java.util.List;

import app.feed.list.FeedListController;
import app.feed.ui.render.EmptyRender;
import app.feed.ui.render.PayloadRender;
import app.render.ItemRender;

public class BloomAlbumAdapter extends BaseTypeRenderAdapter{
	public LoadMoreModel loadMoreModel;//加载更多的视图
	public Context context;
	/**
	 * Not read anywhere in this adapter.
	 */
	public int initialCount = 9;
	public FeedListController dataSource;
	public boolean useAlbumStyle;
	public ChannelCategoryBean.CategoryItem channelCategory;//数据栏目结构
    /**
     * Set when type 26 is first rendered, so it stays null until a type-26 row is created.
     */
    public BloomFocusViewRender focusRender;
    public String tag;
	/**
	 * The tag may be null and is passed only to the type-17 small-image render.
	 */
	public BloomAlbumAdapter(Context c, FeedListController dataSource, ChannelCategoryBean.CategoryItem categoryItem, boolean useAlbumStyle, @Nullable String tag){
        this.context=c;
        this.dataSource =dataSource;
        this.channelCategory =categoryItem;
        this.useAlbumStyle=useAlbumStyle;
        this.tag = tag;
        loadMoreModel=new LoadMoreModel();
    }
    @Override
    public ItemRender createRender(int viewType) {
        // Logs once per view type, since results are cached by getRender.
        Log.d("feedlog","viewtype:"+viewType);
        ItemRender render;
        switch (viewType){
            case 26:
                focusRender =   new BloomFocusViewRender(context);
                render = focusRender;
                break;
            case 24:
                render =new HomeTitleBlockRender(channelCategory,this);
                break;
            case 21:
                render =new HomeNavigatorBlockRender(channelCategory);
                break;
            case 17:
                render =new BloomSmallImgRender(context, channelCategory, this.tag);
                break;
            case 20:
                render =new HomeFocusBlockRender(channelCategory);
                break;
            case 23:
                render =new HomeHotBlockRender(channelCategory);
                break;
            case 0:
                render =new HomeBigImgRender(channelCategory);
                break;
            case 22:
                // Types 22 and 40 each get their own HomeHorizontalRender instance.
                render =new HomeHorizontalRender(channelCategory);
                break;
            case 40:
                render =new HomeHorizontalRender(channelCategory);
                break;
            case 25:
                render =new BloomLoadMoreRender(context);
                break;
            case 15:
                // Reads channelCategory.id here, so a type-15 row requires a non-null category.
                render = new BloomNewAdRender(channelCategory.id);
                break;
            case 27:
                render = new ChannelTabRender(channelCategory);
                break;
            default:
                // Unknown types fall back to EmptyRender rather than failing.
                render =new EmptyRender();
                break;
        }
        return render;
    }

    /**
     * Reads getItems(), which is a different controller list from the getFeedList() that drives
     * counting and typing.
     */
    public ArrayList<Object> getDataList(){
        return dataSource.getItems();
    }
    public List<DQBaseFeedItem> getFeedItems(){
        return dataSource.getFeedList();
    }
    public LoadMoreModel getLoadMoreModel() {
        return loadMoreModel;
    }
    @Override
    public int getItemCount() {
        // The extra slot is the header row; with 3 feed items the count is 4.
        return 1+ dataSource.getFeedList().size();
    }
    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions report type 0, which createRender maps to HomeBigImgRender.
        if(position<0|| position>=getItemCount()){
            return 0;
        }else {
            //通过结构化数据去判断type
            if(isHeaderPosition(position)){
                return 29;
            }else if(position+1==getItemCount()){
                return 25;
            }
            // This lookup needs every non-header, non-last position to be below the feed list
            // size, or get throws.
            return dataSource.getFeedList().get(position).getType();
        }
    }

    public boolean isHeaderPosition(int position) {
        return position == 0;
    }

    public <VH extends RecyclerView.ViewHolder, A extends BaseTypeRenderAdapter> void bindPayloadRender(A adapter, PayloadRender<A,VH> payloadRender, VH vh, int position, List<Object> payloads) {
        payloadRender.bindPayloads(adapter,vh,position,payloads);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if(payloads.isEmpty()){
            // With no payloads the default RecyclerView path reaches the two-argument
            // onBindViewHolder, which skips the header.
            super.onBindViewHolder(holder, position, payloads);
        }else {
            int viewType = getItemViewType(position);
            ItemRender render = getRender(viewType);

            // A partial update is applied only when the cached render implements PayloadRender;
            // any other render rebinds the whole row through bindRender.
            if(render instanceof PayloadRender)
            {
                bindPayloadRender(this,(PayloadRender)render,holder,position,payloads);
            }else {
                bindRender(this,render,holder,position);
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
