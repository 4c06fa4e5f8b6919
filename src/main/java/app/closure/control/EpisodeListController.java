/*
 * Episode picker grid for the album pager. bindEpisodeList loads one tab of videos from the card's
 * videoListMap into videoItems, normalizes the card style and title, and refreshes the pager.
 * bindItem then sizes each cell as a square, and bindEpisodeItem fills in its label and its
 * current and watched state. Tapping a cell hands its video straight to playVideo. The cached
 * default title size is shared by every cell this controller binds.
 */
package app.closure.control;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.quavolin.android.client.component.adapter.PageCardRecyclerAdapter;
import com.quavolin.android.closureLib.ClosurePlayActivity;
import com.quavolin.android.closureLib.R;
import com.quavolin.android.closureLib.controller.ClosureAlbumViewPagerController;
import com.quavolin.android.closureLib.controller.episode.ClosureEpisodeBaseController;
import com.quavolin.android.closureLib.player.ClosurePlayer;
import com.quavolin.core.bean.AlbumCardList;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.AlbumPageCard;
import com.quavolin.core.bean.BBBaseBean;
import com.quavolin.core.bean.VideoBean;
import com.quavolin.core.pagecard.LayoutParser;

import java.util.List;

import app.helper.CollectionUtils;
import app.helper.StringUtils;
import app.helper.ToastUtils2;
import app.user.UserPrefs;

public class EpisodeListController extends ClosureAlbumViewPagerController {

    /**
     * Read once, when the controller is built, from the user's VIP status; later changes to that
     * status are not picked up here.
     */
    public boolean autoPlayEnabled = UserPrefs.getInstance().isVip();

    /**
     * Title size in pixels, captured lazily from the first bound title view; zero means it has not
     * been captured yet.
     */
    private float defaultTitleTextSize = 0f;

    public EpisodeListController(Context context, ClosurePlayer player) {
        super(context, player);
    }

    @Override
    public ClosureEpisodeBaseController.EpisodeViewHolder createHolder(LayoutParser boxCenter, String parentTag) {
        return new ClosureEpisodeBaseController.EpisodeViewHolder(context, boxCenter, parentTag);
    }

    @Override
    public void bindItem(PageCardRecyclerAdapter.ItemViewHolder<ClosureEpisodeBaseController.EpisodeViewHolder> viewHolder, VideoBean videoBean, int position, int itemCount) {
        // Cells are square. In landscape the screen width is split by the span count; in portrait
        // five cells share the width, so a 1080 px wide screen gives 216 x 216 px cells.
        if (ToastUtils2.isLandscape(context)) {
            viewHolder.itemView.getLayoutParams().width = ClosurePlayActivity.screenWidth / getSpanCount();
            viewHolder.itemView.getLayoutParams().height = viewHolder.itemView.getLayoutParams().width;
        } else {
            viewHolder.itemView.getLayoutParams().width = ToastUtils2.getScreenWidth() / 5;
            viewHolder.itemView.getLayoutParams().height = viewHolder.itemView.getLayoutParams().width;
        }
        bindEpisodeItem(videoBean, viewHolder.data, false, true);
    }

    @Override
    public void onItemClick(VideoBean videoBean, int position) {
        playVideo(videoBean);
    }

    public void bindEpisodeList(AlbumCardList.VideoListCardBean videoListCardBean, AlbumInfo albumInfo, AlbumPageCard recommendCardInfo, boolean isAutoSwitch2NextVideo) {
        // Set to -1 first so that every early return below leaves the controller with no page; it
        // only becomes 0 once a tab's videos are loaded.
        currentPage = -1;
        this.videoListCard = videoListCardBean;
        this.albumInfo = albumInfo;
        if (this.videoListCard == null) {
            return;
        }
        // Holds the number of tab entries in videoListMap, not an index into videoItems.
        currentPosition = videoListCard.videoListMap.size();
        // A negative result from findFirstNonEmptyTab falls back to tab 0. The neighbouring page
        // indices sit one on either side, so tab 2 gives cached page 1 and last page 3.
        int index = Math.max(findFirstNonEmptyTab(), 0);
        cachedPageIndex = index - 1;
        lastPageIndex = index + 1;
        videoItems.clear();
        // Tabs are keyed by the decimal string of their index, for example "2" for tab 2.
        List<VideoBean> videoList = CollectionUtils.getValue(videoListCard.videoListMap, index + "");
        if (CollectionUtils.isEmpty(videoList)) {
            return;
        }
        videoItems.addAll(videoList);

        currentPage = 0;
        String cardStyle = videoListCard.cardStyle;
        // Only styles "124" and "125" pass through; null or any other style is replaced with
        // "125".
        if (!"125".equals(cardStyle) && !"124".equals(cardStyle)) {
            cardStyle = "125";
        }
        // An empty card title falls back to the episode string resource.
        String cardTitle = StringUtils.defaultIfEmpty(videoListCard.cardTitle, R.string.episode);
        setupCard(videoListCard.cardRows, cardStyle, cardTitle);
        updateCardInfo(recommendCardInfo, null, videoItems == null ? 0 : videoItems.size());
        refreshPager(isAutoSwitch2NextVideo);
    }

    public final void bindEpisodeItem(BBBaseBean bean, ClosureEpisodeBaseController.EpisodeViewHolder viewHolder, boolean isUgc, boolean isEpisode) {
        if (!(bean instanceof VideoBean)) {
            return;
        }

        VideoBean data = (VideoBean) bean;
        TextView txtTitle = viewHolder.titleView;
        TextView txtSubTitle = viewHolder.subTitleView;

        final String episode = data.episode;
        txtSubTitle.setVisibility(View.GONE);
        // getTextSize returns pixels, which is why the restore below uses COMPLEX_UNIT_PX.
        // Capturing it on the first bind, before any 12dip override, keeps the layout's own size.
        if (defaultTitleTextSize <= 0f) {
            defaultTitleTextSize = txtTitle.getTextSize();
        }
        // Labels longer than three characters drop to 12dip to fit the cell; shorter ones keep the layout size.
        if (!TextUtils.isEmpty(episode) && episode.length() > 3) {
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else {
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTitleTextSize);
        }
        txtTitle.setText(episode);
        // isCurrent and isWatched decide the highlighted and watched states that the holder draws.
        boolean isItem = isCurrent(data);
        viewHolder.bind(context, data, isItem, isWatched(data), isUgc, isEpisode, true);
    }

}
