/*
 * Shows a short list of related albums, with at most one native ad inserted, as a child of the
 * half-detail controller. setData cuts the incoming albums to five, reads the ad slot from the ads
 * config, and inserts an ad bean at that slot. createView calls initViews, which inflates the
 * layout, sets up a vertical RecyclerView that does not scroll and hands items to the adapter. The
 * adapter calls back into onBindItem to fill rows and into onItemClick for taps. Tapping an album
 * asks for confirmation, finishes the current play activity and posts a message to open the chosen
 * album.
 */
package app.closure.half;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.closure.base.ClosureComponent;
import app.player.halfdetail.AlbumHalfDetailController;
import app.closure.stats.PlayErrorReporter;
import app.helper.CollectionUtils;
import app.helper.DialogUtils;
import app.helper.StringUtils;
import app.helper.TipUtils;
import app.helper.ToastUtils2;
import app.network2.ConfigStore;

import com.quavolin.advertiselib.advert.GDT.GDTManager;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.android.closureLib.ClosurePlayActivity;
import com.quavolin.android.closureLib.R;
import com.quavolin.android.closureLib.half.detail.RelativeVideoAdBean;
import com.quavolin.android.closureLib.half.detail.adapter.BaseRecyclerAdapter;
import com.quavolin.android.closureLib.half.detail.adapter.HalfRelatedAdapter;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.BBBaseBean;
import com.quavolin.core.bean.channel.AlbumNewList;
import com.quavolin.core.download.image.ImageDownloader;
import com.quavolin.core.messagebus.message.BBMessage;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.messagebus.bus.MessageBus;

public class RelatedVideosComponent <M extends BBBaseBean,E> extends ClosureComponent<AlbumHalfDetailController> {

    public Context context;
    public AlbumHalfDetailController player;
    public View rootView;
    public TextView titleView;
    public RecyclerView recyclerView;

    /**
     * Index in items where the ad bean goes; setData takes it from config and clamps it to the
     * last album index.
     */
    public int adPosition = 0;
    public GDTManager.GdtAdModel adModel;

    /**
     * Holds album beans and, when an ad is present, one RelativeVideoAdBean cast to M; bindItem
     * and onItemClick tell the two apart with instanceof.
     */
    public List<M> items = new ArrayList<M>();

    public HalfRelatedAdapter<M,E> adapter;

    /**
     * Size of one item layout measured without constraints, filled by measureItemView; a zero in
     * either field means it has not been measured yet.
     */
    public int itemWidth;
    public int itemHeight;

    /**
     * super registers this component with the player, so the player's lifecycle calls reach it.
     */
    public RelatedVideosComponent(Context context, AlbumHalfDetailController player) {
        super(context, player);
        this.context = context;
        this.player = player;
    }

    /**
     * When CollectionUtils reports the data empty, the method returns before clearing, so the
     * previous items and ad stay in place.
     */
    public void setData(AlbumNewList data, GDTManager.GdtAdModel adModel) {
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        items.clear();
        this.adModel = adModel;
        AlbumNewList list = new AlbumNewList();
        // show at most five related albums
        if (data.size() > 5) {
            // Copies the first five into a new list rather than trimming data in place, so the
            // caller's list keeps all its entries.
            for (int i = 0; i < 5; i++) {
                list.add(data.get(i));
            }
            data = list;
        }
        // Unchecked cast: the albums are stored as M without any check, and the row code later
        // sorts them out with instanceof.
        items.addAll((List<? extends M>) data);
        // Example with five albums: a config position of 2 puts the ad at index 2, giving six rows
        // with the ad third. A position of 9 is clamped to 4, so the ad goes just before the last
        // album and can never come after it. A missing config gives 0, which puts the ad first.
        this.adPosition = this.getAdCount();
        if (this.adPosition >= items.size()) {
            this.adPosition = items.size() - 1;
        }
        if (adModel != null) {
            // TYPE 1 marks the row as an ad; onItemClick reads this field but takes no action on
            // it.
            RelativeVideoAdBean adBean = new RelativeVideoAdBean();
            adBean.TYPE = 1;
            adBean.data = adModel;
            // A negative position from config fails this check, so the ad is dropped rather than
            // inserted.
            if (adPosition >= 0 && adPosition <= items.size()) {
                items.add(adPosition, (M) adBean);
            }
        }
        if (CollectionUtils.isEmpty(items)) {
        }
    }

    /**
     * Fills one recycled row holder by bean kind: albums show the content layout, and ad beans
     * show the ad container. A bean of any other kind leaves the holder as it was.
     */
    public final void bindItem(BBBaseBean model, HalfRelatedAdapter.Holder holder) {
        if (model instanceof AlbumInfo) {
            AlbumInfo info = (AlbumInfo) model;
            String title = info.title;
            if (TextUtils.isEmpty(title)) {
                title = info.title;
            }
            // A null title is shown as an empty string; any other title is trimmed.
            if (title != null) {
                title = title.trim();
            } else {
                title = "";
            }
            holder.titleView.setText(title);
            ImageDownloader.getInstance().displayImage(holder.coverView, info.cover, R.drawable.channel_item_placeholder, ImageView.ScaleType.FIT_XY, true, true);
            String info1 = "";
            // tvseries and comic show an episode line (finished at N, or updated to N) from string
            // resources, with a fixed source label in infoView. movie puts the source label in the
            // subtitle and hides infoView. Any other category hides both.
            if ("tvseries".equals(info.categoryEn)) {
                info1 = info.isFinish ? context.getString(R.string.detailplay_half_episode_over, info.episode) : context.getString(R.string.detailplay_half_episode_update_to, info.episode);
                holder.subTitleView.setVisibility(View.VISIBLE);
                holder.subTitleView.setText(info1);
                holder.infoView.setVisibility(View.VISIBLE);
                holder.infoView.setText("来源："+"网络");
            } else if ("movie".equals(info.categoryEn)) {
                holder.subTitleView.setVisibility(View.VISIBLE);
                holder.subTitleView.setText("来源："+"网络");
                holder.infoView.setVisibility(View.GONE);
            } else if ("comic".equals(info.categoryEn)) {
                info1 = info.isFinish ? context.getString(R.string.detailplay_half_episode_over, info.episode) : context.getString(R.string.detailplay_half_episode_update_to, info.episode);
                holder.subTitleView.setVisibility(View.VISIBLE);
                holder.subTitleView.setText(info1);
                holder.subTitleView.setVisibility(View.VISIBLE);
                holder.subTitleView.setText(info1);
                holder.infoView.setVisibility(View.VISIBLE);
                holder.infoView.setText("来源："+"网络");
            } else {
                holder.subTitleView.setVisibility(View.GONE);
                holder.infoView.setVisibility(View.GONE);
            }

            // The three named categories all make the subtitle visible, so the brief only shows
            // for other categories, and only when it is non-empty.
            if (!TextUtils.isEmpty(info.brief) && holder.subTitleView.getVisibility() != View.VISIBLE) {
                holder.subTitleView.setVisibility(View.VISIBLE);
                holder.subTitleView.setText(info.brief);
            }
            // Rows are reused between album and ad beans, so an album row must hide the ad
            // container and show the content again.
            holder.tagView.setVisibility(View.GONE);
            holder.adContainer.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);
        } else if (model instanceof RelativeVideoAdBean) {
            RelativeVideoAdBean bean = (RelativeVideoAdBean) model;
            GDTManager.GdtAdModel adModel = ((GDTManager.GdtAdModel) bean.data);
            if (adModel != null) {
                NativeExpressADView adView = adModel.adview;
                holder.contentLayout.setVisibility(View.GONE);
                holder.adContainer.setVisibility(View.VISIBLE);
                // If this ad view is already in the container, the method returns without adding
                // or rendering it again; any other ad view is cleared out first.
                if (holder.adContainer.getChildCount() > 0 && holder.adContainer.getChildAt(0) == adView) {
                    return;
                } else if (holder.adContainer.getChildCount() > 0) {
                    holder.adContainer.removeAllViews();
                }
                // A view can have only one parent, and Android throws when adding a view that
                // still has one, so the ad view is detached from the container of its previous row
                // first.
                ViewGroup container = (ViewGroup) adView.getParent();
                if (container != null) {
                    container.removeView(adView);
                }
                holder.adContainer.addView(adView);
                adView.render();
            }
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * The arguments are ignored: each call inflates a new root and builds a new adapter over
     * items.
     */
    @Override
    public View createView(int viewType, View convertView, ViewGroup parent) {
        initViews();
        return getRootView();
    }

    /**
     * Adds 22dp of bottom padding with clipping turned off, so rows can draw into the padding. The
     * layout manager refuses vertical scrolling, and with auto-measure on, the list sizes itself
     * to fit all its rows instead.
     */
    public void setupRecyclerView() {
        if (recyclerView == null) {
            return;
        }
        int bottomPadding = ToastUtils2.dipToPx(22);
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);
        recyclerView.setPadding(0, 0, 0, bottomPadding);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        measureItemView();
    }

    public HalfRelatedAdapter.Holder createAdapterHolder(View view) {
        return new HalfRelatedAdapter.Holder(context, view);
    }


    /**
     * Inflating with a null root leaves the layout params unset, so full-width, wrap-height
     * RecyclerView params are added before the view is used.
     */
    public View inflateItemView() {
        View convertView = (LayoutInflater.from(context).inflate(R.layout.half_relate_item, null));
        ViewGroup.LayoutParams params = convertView.getLayoutParams();
        if (params == null) {
            convertView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return convertView;
    }

    public void onBindItem(BaseRecyclerAdapter.ItemViewHolder<HalfRelatedAdapter.Holder> parent, BBBaseBean model, int position) {
        bindItem(model, parent.holder);
    }

    /**
     * Reads the ad slot from the stored ads config; a missing config or a missing relateAd entry
     * gives 0, meaning the top row.
     */
    public int getAdCount() {
        ConfigInfoBean.AdsConfig config = ConfigStore.getObject(BloomBaseApplication.getInstance(), "config_module_ads_tag", ConfigInfoBean.AdsConfig.class);
        if (config == null || config.relateAd == null) {
            return 0;
        }
        return CollectionUtils.toInt(config.relateAd.position);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Sets a fixed 17dip title. If relateRoot is not a RecyclerView, the method returns early and
     * leaves recyclerView and the adapter unset.
     */
    public final void initViews() {
        rootView = ToastUtils2.inflate(context, R.layout.relate, null);
        titleView = (TextView) rootView.findViewById(R.id.title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        titleView.setText("相关推荐");

        View relateRoot = rootView.findViewById(R.id.relateRoot);
        if (!(relateRoot instanceof RecyclerView)) {
            return;
        }

        recyclerView = (RecyclerView) relateRoot;
        setupRecyclerView();

        adapter = new HalfRelatedAdapter(this, recyclerView);
        recyclerView.setAdapter(adapter);

        adapter.setData(items);

        // Forwards adapter taps to onItemClick, which a subclass can override.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<M>() {
            @Override
            public void onItemClick(M o, int position) {
                RelatedVideosComponent.this.onItemClick(o, position);
            }
        });
    }

    /**
     * Ad taps only read TYPE. An album tap opens a two-button dialog whose text comes from tip
     * "202", falling back to a resource, and the work is done in the supplied click listener.
     */
    public void onItemClick(BBBaseBean model, int position) {
        if (model instanceof RelativeVideoAdBean) {
            RelativeVideoAdBean bean = (RelativeVideoAdBean) model;
            int type = bean.TYPE;
        } else if (model instanceof AlbumInfo) {
            DialogUtils.showTwoButtonDialog((Activity) context,
                    TipUtils.getTipMessageOrRes("202", R.string.dialog_relate_text), "",
                    context.getResources().getText(R.string.upgrade_dialog_default_ok), null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // If the current activity is a ClosurePlayActivity with a play flow,
                            // an error code for "2" is worked out and reported when it is
                            // non-empty. After that, the activity is finished.
                            if (player != null && player.getActivity() != null) {
                                if (player.getActivity() instanceof ClosurePlayActivity) {
                                    ClosurePlayActivity playActivity = (ClosurePlayActivity) player.getActivity();
                                    if (playActivity.getPlayFlow() != null) {
                                        String code = PlayErrorReporter.getFlowErrorCode("2", playActivity.getPlayFlow());
                                        if (!StringUtils.isEmpty(code)) {
                                            PlayErrorReporter.report(code, playActivity.getPlayFlow());
                                        }
                                    }
                                }
                                player.getActivity().finish();
                            }
                            // Logs an analytics event with the album title, then sends message 1
                            // on the bus with a play config built from the album and the current
                            // window brightness.
                            AlbumInfo info = (AlbumInfo) model;
                            Map<String, String> property = new HashMap<>();
                            property.put("page_from", getClass().getSimpleName());
                            property.put("video_title", info.title);
                            MobclickAgent.onEvent(getContext(), "poster_click_global_event", property);
                            MessageBus.getInstance()
                                    .send(new BBMessage(1, new ClosurePlayActivityConfig(context).create(info, player.getActivity().getWindow().getAttributes().screenBrightness)));
                        }
                    });
        }
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, so the layout reports its natural size. This only
     * happens while either stored dimension is still zero.
     */
    public void measureItemView() {
        View itemView = inflateItemView();
        if (this.itemWidth == 0 || this.itemHeight == 0) {
            itemView.measure(0, 0);
            itemHeight = (itemView.getMeasuredHeight());
            itemWidth = (itemView.getMeasuredWidth());
        }
    }

}
