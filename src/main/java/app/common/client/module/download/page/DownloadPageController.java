/*
 * On create it reads the extras, sets the title, registers a receiver for download notifications
 * and requests the album detail. Whether that request succeeds or fails, showEpisodes then chooses
 * a list or grid fragment by category and hands it this controller. The fragment reads back
 * through the getters for the album, the current vid, the page map and the episode request. Each
 * broadcast asks the fragment to redraw. onResume refreshes the free-space label, and onDestroy
 * unregisters the receiver.
 */
package app.common.client.module.download.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quavolin.android.client.downloadpage.R;
import com.quavolin.android.client.downloadpage.album.BaseDownloadPageFragment;
import com.quavolin.android.client.downloadpage.album.DownloadVideoGridFragment;
import com.quavolin.android.client.downloadpage.album.DownloadVideoListFragment;
import com.quavolin.android.client.downloadpage.my.DownloadActivity;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.DownloadPageConfig;
import com.quavolin.core.bean.VideoListBean;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.download.DownloadPathManager;
import app.helper.DeviceUtils;
import app.network.ApiUrls;
import app.network.UrlConstants;
import app.network.dispatch.signing.ResponseCallback;

/**
 * The album download page: the album's episodes as a grid of numbers (or a list of titles for
 * movies and shows), each tap adding that episode to the downloads; the bottom bar shows the free
 * space and opens my downloads. Opened with the player's extras (collectionId, pid, vid, title).
 */
public class DownloadPageController extends FragmentActivity implements View.OnClickListener {
    /**
     * Starts empty, is filled from the extras, and is replaced by the parsed detail when that
     * parse succeeds.
     */
    public AlbumInfo albumInfo = new AlbumInfo();
    public String currentVid;
    /**
     * PageStore files lists under this page number, which starts at 1.
     */
    public int currentPage = 1;
    /**
     * Keys are page numbers as strings, so page 3 is stored under "3".
     */
    public final Map<String, VideoListBean> videoListMap = new HashMap<>();
    public final PageStore pageStore = new PageStore();
    public TextView titleView;
    public TextView spaceView;
    public BaseDownloadPageFragment fragment;

    private final BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before showEpisodes has created a fragment are ignored.
            if (fragment != null) {
                fragment.refreshAdapter();
            }
        }
    };

    /** The loaded pages of episodes, by page number. */
    public class PageStore {
        public void addVideoList(VideoListBean list) {
            // The list goes under the current page, so setCurrentPage has to come first. A second
            // list for the same page replaces the first one.
            videoListMap.put(String.valueOf(currentPage), list);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_page);
        Intent intent = getIntent();
        albumInfo.collectionId = intent.getStringExtra("collectionId");
        albumInfo.closurePid = intent.getStringExtra("pid");
        albumInfo.title = intent.getStringExtra("title");
        currentVid = intent.getStringExtra("vid");
        titleView = findViewById(R.id.common_nav_title);
        // A missing or empty title falls back to the string resource.
        titleView.setText(TextUtils.isEmpty(albumInfo.title) ? getString(R.string.download_page_title) : albumInfo.title);
        spaceView = findViewById(R.id.download_page_space);
        findViewById(R.id.common_nav_left).setOnClickListener(this);
        findViewById(R.id.download_page_go_cache).setOnClickListener(this);
        // From API 33 the receiver is registered as not exported, so other apps' broadcasts cannot
        // reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(progressReceiver, new IntentFilter("com.quavolin.android.download.serviceblue.notification"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(progressReceiver, new IntentFilter("com.quavolin.android.download.serviceblue.notification"));
        }
        // This runs after the views are bound, because the success callback writes to titleView.
        requestAlbum();
    }

    /** Reads the album's detail (cover, category), then shows its episodes. */
    public void requestAlbum() {
        EasyHttp.get(UrlConstants.VIDEO_DETAIL_URL)
                .params("ids", albumInfo.collectionId)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showEpisodes();
                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            AlbumInfo info = AlbumInfo.parse(new JSONObject(result).getJSONObject("data"));
                            // A null parse result keeps the album taken from the extras.
                            if (info != null) {
                                // Only the id is carried over from the extras; the other fields
                                // come from the parsed detail.
                                if (TextUtils.isEmpty(info.collectionId)) {
                                    info.collectionId = albumInfo.collectionId;
                                }
                                albumInfo = info;
                                titleView.setText(info.title);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showEpisodes();
                    }
                });
    }

    public void showEpisodes() {
        // An answer that arrives after the activity starts finishing adds no fragment.
        if (isFinishing()) {
            return;
        }
        // Only "movie" or "show" gives the list. Any other category, including null, gives the
        // grid.
        boolean list = "movie".equals(albumInfo.categoryEn) || "show".equals(albumInfo.categoryEn);
        fragment = list ? new DownloadVideoListFragment() : new DownloadVideoGridFragment();
        fragment.setController(this);
        // Allowing state loss keeps a late detail answer from throwing once the state has been
        // saved. Each call replaces the previous fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DownloadPathManager.StoragePathInfo info = DownloadPathManager.getStoragePathInfo();
        // Without storage info the label shows "0".
        spaceView.setText(getString(R.string.download_page_space, info == null ? "0" : DeviceUtils.formatSize(info.freeSize, 1)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate.
        unregisterReceiver(progressReceiver);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_nav_left) {
            finish();
        } else if (v.getId() == R.id.download_page_go_cache) {
            startActivity(new Intent(this, DownloadActivity.class));
        }
    }

    public AlbumInfo getAlbumInfo() {
        return albumInfo;
    }

    /** The album the episodes are downloaded for. */
    public AlbumInfo getDownloadInfo() {
        // Returns the same object as getAlbumInfo.
        return albumInfo;
    }

    public String getCurrentVid() {
        return currentVid;
    }

    public DownloadPageConfig getPageConfig() {
        return DownloadPageConfig.getInstance();
    }

    public Map<String, VideoListBean> getVideoListMap() {
        return videoListMap;
    }

    public void setCurrentPage(int page) {
        // This only changes the key PageStore uses for the next list.
        currentPage = page;
    }

    public PageStore getPageStore() {
        return pageStore;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void requestVideoList(String collectionId, ResponseCallback<VideoListBean> callback) {
        // Delegates to ApiUrls, and the callback gets its answer.
        ApiUrls.requestEpisodeVideos(collectionId, callback);
    }
}
