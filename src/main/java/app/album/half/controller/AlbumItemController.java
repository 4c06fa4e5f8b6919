/*
 * Binds album cards in the half-screen detail list. Each AlbumInfo model fills a CardViewHolder
 * with its title, cover, and a subtitle and description that depend on the category. A click logs
 * an analytics event and posts a play request on the message bus. onBindViewHolder routes content
 * binding to bindAlbumInfo, while onBindItem adjusts layout for grid mode and for pads. Models
 * that are not AlbumInfo are ignored on both bind and click.
 */
package app.album.half.controller;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import app.helper.ToastUtils2;
import app.messagebus.bus.MessageBus;
import app.player.halfdetail.AlbumHalfDetailController;

import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.android.closureLib.R;
import com.quavolin.android.closureLib.half.detail.adapter.BaseRecyclerAdapter;
import com.quavolin.android.closureLib.half.detail.controller.BaseController;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.BBBaseBean;
import com.quavolin.core.download.image.ImageDownloader;
import com.quavolin.core.messagebus.message.BBMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AlbumItemController extends BaseAlbumController<BBBaseBean, BaseController.CardViewHolder> {
    public int state = 0;

    public AlbumItemController(Context context, AlbumHalfDetailController controller) {
        super(context, controller);
    }

    @Override
    public void measureItemSize() {
        super.measureItemSize();
    }

    @Override
    public void onBindViewHolder(BaseRecyclerAdapter.ItemViewHolder<BaseController.CardViewHolder> holder, BBBaseBean model, int position) {
        bindAlbumInfo(model, holder.viewHolder);
    }

    @Override
    public void onBindItem(BaseRecyclerAdapter.ItemViewHolder<BaseController.CardViewHolder> holder, BBBaseBean model, int itemWdith, int itemHeight) {
        BaseController.CardViewHolder cardViewHolder = holder.viewHolder;
        // In grid mode the cover height is forced to the shared card height. If the cover has no
        // layout params yet, nothing changes, since there is no object to set the height on.
        if (isGridMode()) {
            if (cardViewHolder.coverLayout.getLayoutParams() != null) {
                cardViewHolder.coverLayout.getLayoutParams().height = BaseController.Dimens.cardHeight;
            }
        }
        // On pads the card root background becomes transparent. A missing root view is skipped.
        if (ToastUtils2.isPad(context)) {
            View itemView = cardViewHolder.rootView;
            if (itemView != null) {
                itemView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    public void onItemClick(BBBaseBean model, int position) {
        if (model instanceof AlbumInfo) {
            AlbumInfo albumInfo = (AlbumInfo) model;

            // The analytics event carries this class's simple name as the source page, plus the
            // album title.
            Map<String, String> params = new HashMap<>();
            params.put("page_from", AlbumItemController.class.getSimpleName());
            params.put("video_title", albumInfo.title);
            MobclickAgent.onEvent(context, "poster_click_global_event", params);

            Activity activity = host.getActivity();
            // The window's current brightness override is passed into the play config. A negative
            // value means the window follows the system brightness.
            float appBrightness = activity.getWindow().getAttributes().screenBrightness;
            ClosurePlayActivityConfig config = new ClosurePlayActivityConfig(context);
            // The built play config travels as the payload of a message with code 1 through the
            // bus singleton. This method opens nothing itself.
            BBMessage message = new BBMessage(1, config.create(albumInfo, appBrightness));
            MessageBus.getInstance().sendMessage(message);
        }
    }


    @Override
    public BaseController.CardViewHolder createViewHolder(View itemView) {
        return new BaseController.CardViewHolder(context, itemView);
    }

    /**
     * Fills the card from an AlbumInfo: the trimmed title, the cover loaded through the image
     * downloader singleton, then category-specific texts. Other models leave the holder untouched.
     */
    public final void bindAlbumInfo(BBBaseBean model, BaseController.CardViewHolder holder) {
        String episode = "";
        int resid = -1;

        if (model instanceof AlbumInfo) {
            AlbumInfo data = (AlbumInfo) model;

            String title = data.title;
            if (TextUtils.isEmpty(title)) {
                title = data.title;
            }
            // A null title becomes an empty string, so setText never receives null.
            if (title != null) {
                title = title.trim();
            } else {
                title = "";
            }
            holder.titleText.setText(title);
            ImageDownloader.getInstance().download(holder.coverImage, data.cover);
            String categoryEn = data.categoryEn;
            // tvseries and comic build an episode line from the finished or still-updating string
            // resource, with data.episode as its argument. movie shows the fixed source label in
            // the subtitle. Any other category hides both texts.
            if ("tvseries".equals(categoryEn)) {
                if (data.isFinish) {
                    resid = R.string.detailplay_half_episode_over;
                } else {
                    resid = R.string.detailplay_half_episode_update_to;
                }
                episode = context.getString(resid, data.episode);
                holder.subtitleText.setVisibility(VISIBLE);
                holder.subtitleText.setText(episode);
                holder.descText.setVisibility(VISIBLE);
                holder.descText.setText("来源：网络");
            } else if ("movie".equals(categoryEn)) {
                holder.subtitleText.setVisibility(VISIBLE);
                holder.subtitleText.setText("来源：网络");
                holder.descText.setVisibility(GONE);
            } else if ("comic".equals(categoryEn)) {
                if (data.isFinish) {
                    resid = R.string.detailplay_half_episode_over;
                } else {
                    resid = R.string.detailplay_half_episode_update_to;
                }
                episode = context.getString(resid, data.episode);
                holder.subtitleText.setVisibility(VISIBLE);
                holder.subtitleText.setText(episode);
                holder.subtitleText.setVisibility(VISIBLE);
                holder.subtitleText.setText(episode);
                holder.descText.setVisibility(VISIBLE);
                holder.descText.setText("来源：网络");
            } else {
                holder.subtitleText.setVisibility(GONE);
                holder.descText.setVisibility(GONE);
            }
            // These final steps override what the category branch set. The badge is hidden, and
            // the description is always shown with the episode line, which is empty for movie and
            // unknown categories. The subtitle text becomes the brief. The subtitle is forced
            // visible only when the brief is non-empty; otherwise it keeps the visibility the
            // branch gave it.
            holder.badgeView.setVisibility(GONE);
            if (!TextUtils.isEmpty(data.brief)) {
                holder.subtitleText.setVisibility(VISIBLE);
            }
            holder.descText.setVisibility(VISIBLE);
            holder.subtitleText.setText(data.brief);
            holder.descText.setText(episode);
        }
    }
}
