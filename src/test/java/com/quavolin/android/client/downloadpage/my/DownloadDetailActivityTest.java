/*
 * Exercises the download detail page in both of its modes: the downloading list opened by
 * startDownloading, and the finished-episodes list opened by start for album 2001. Rows are seeded
 * in the database, and deliver passes the intents the app started to DownloadService through
 * TestServer.deliver. Pause, resume, retry and delete therefore take effect only after a deliver
 * call. The state helper reads a row back, with -1 for a deleted row, and status reads the first
 * row's label. Download URLs point at the stub server, whose episode file the tests expect to be
 * 1823 bytes once downloaded. tearDown restores the static card mount path that one test replaces.
 */
package com.quavolin.android.client.downloadpage.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.idianVideo.app.android.R;
import com.quavolin.android.closureLib.ClosurePlayActivity;
import com.quavolin.android.closureLib.ClosurePlayFlow;
import com.quavolin.android.download.bean.DownloadVideo;
import com.quavolin.android.download.service.DownloadService;
import com.rentero.app.mymv.TestServer;
import com.rentero.app.mymv.modules.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.download.DownloadManager;
import app.download.DownloadPathManager;
import app.download.StoragePaths;
import app.helper.DeviceUtils;
import app.main.module.download.db.DownloadDatabase;
import app.network2.ConfigStore;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadDetailActivityTest {
    private Application app;
    private StubServer server;
    private DownloadDatabase db;
    private ServiceController<DownloadService> service;
    /**
     * Captured when the test object is built, so tearDown can put the static path back after a
     * test points it at a temporary folder; otherwise the change would carry into later tests in
     * the same process.
     */
    private final String cardMount = StoragePaths.mntSdcard2Path;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestServer.start();
        ConfigStore.setUserPrivacyAgree(app, true);
        // Reports a Wi-Fi connection to the app before any download is started.
        TestServer.network(ConnectivityManager.TYPE_WIFI);
        db = DownloadDatabase.getInstance(app);
    }

    @After
    public void tearDown() {
        StoragePaths.mntSdcard2Path = cardMount;
    }

    /** A download row of album 2001 left in this state (a finished one with its file). */
    private DownloadVideo row(int episode, int state) throws Exception {
        DownloadVideo video = new DownloadVideo();
        video.collectionId = "2001";
        video.episode = video.ord = episode;
        video.title = video.name = "第" + episode + "集";
        video.albumTitle = "山城往事";
        // For episode 1 the URL ends in /video/v200101.mp4 on the stub server's domain.
        video.aliVid = "https://" + server.domain() + "/video/v20010" + episode + ".mp4";
        video.filePath = DownloadPathManager.getDownloadPath();
        video.status = state;
        // Only finished rows get a copy of the sample file, at <download
        // path>/2001_<episode>/2001_<episode>.mp4; Files.copy fails if the file exists, so each
        // episode is seeded once per test.
        if (state == 4) {
            File file = new File(video.filePath, "2001_" + episode + "/2001_" + episode + ".mp4");
            file.getParentFile().mkdirs();
            Files.copy(Paths.get("stubs/server/sample.mp4"), file.toPath());
            video.localPath = file.getAbsolutePath();
            video.totalSize = video.downloadedSize = file.length();
            video.percent = 100;
        }
        db.insertVideo(video);
        return video;
    }

    private int state(int episode) {
        DownloadVideo row = db.findVideo("2001", String.valueOf(episode));
        // -1 marks a row that is no longer in the database, so tests can wait for a deletion.
        return row == null ? -1 : row.state;
    }

    /** Hands the intents the app started to the download service, as the system would. */
    private void deliver() {
        // The controller is stored back so the next call passes the same one.
        service = TestServer.deliver(service);
    }

    /** The state text of the first row of the downloading list. */
    private static String status(DownloadingDetailFragment list) {
        View row = list.listView.getChildAt(0);
        // Returns null while the list has no first child, so waitFor can poll it before the list
        // fills.
        return row == null ? null : ((TextView) row.findViewById(R.id.my_download_loading_item_status)).getText().toString();
    }

    private DownloadDetailActivity downloading() {
        DownloadDetailActivity.startDownloading(app);
        // startDownloading only records an intent; building the activity from it gives a live
        // page.
        return Robolectric.buildActivity(DownloadDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private DownloadDetailActivity finished() {
        // Opens album 2001's finished episodes; the remaining arguments are passed through as
        // given.
        DownloadDetailActivity.start(app, "山城往事", "2001", "", -1, "tvseries");
        return Robolectric.buildActivity(DownloadDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aDownloadingRowShowsItsProgressAndATapPausesItAndAnotherResumesIt() throws Exception {
        DownloadVideo video = row(1, 1);
        // row wrote no progress for state 1, so the progress fields are set on the returned object
        // and written back with updateVideo.
        video.totalSize = 2048;
        video.downloadedSize = 1024;
        video.percent = 50;
        video.speed = "1.0K/s";
        db.updateVideo(video);
        // Delivers before the page opens, so intents already started reach the service first.
        deliver();
        DownloadDetailActivity page = downloading();
        DownloadingDetailFragment list = (DownloadingDetailFragment) page.fragment;
        assertTrue(TestServer.waitFor(() -> list.listView.getChildCount() == 1));
        View item = list.listView.getChildAt(0);
        // With 1024 of 2048 bytes at percent 50, the label reads "1.0K/50.0%".
        assertEquals("1.0K/50.0%", ((TextView) item.findViewById(R.id.my_download_loading_item_progress)).getText().toString());
        assertEquals("1.0K/s", ((TextView) item.findViewById(R.id.my_download_loading_item_speed)).getText().toString());
        // The first tap plus a delivery pauses the row, which then reaches state 3 and shows
        // "已暂停". A second tap resumes it until state 4 with the 1823-byte file, after which the
        // row leaves the downloading list and its empty tip shows.
        list.listView.getChildAt(0).performClick();
        deliver();
        assertTrue(TestServer.waitFor(() -> state(1) == 3));
        assertTrue(TestServer.waitFor(() -> "已暂停".equals(status(list))));
        list.listView.getChildAt(0).performClick();
        deliver();
        assertTrue(TestServer.waitFor(() -> state(1) == 4));
        assertEquals(1823, new File(db.findVideo("2001", "1").localPath).length());
        assertTrue(TestServer.waitFor(() -> list.nullTipLayout.getVisibility() == View.VISIBLE));
    }

    @Test
    public void pauseAllPausesTheWaitingAndKeepsTheFinishedThenStartAllDownloads() throws Exception {
        // Episode 1 is finished and episode 2 is in state 0, waiting.
        row(1, 4);
        row(2, 0);
        deliver();
        DownloadDetailActivity page = downloading();
        page.findViewById(R.id.download_pause_all).performClick();
        deliver();
        assertTrue(TestServer.waitFor(() -> state(2) == 3));
        // Pausing all leaves the finished episode at 4; starting all then carries episode 2
        // through to 4.
        assertEquals(4, state(1));
        page.findViewById(R.id.download_start_all).performClick();
        deliver();
        assertTrue(TestServer.waitFor(() -> state(2) == 4));
    }

    @Test
    public void aFailedRowSaysSoAndATapRetriesIt() throws Exception {
        row(1, 7);
        deliver();
        DownloadingDetailFragment list = (DownloadingDetailFragment) downloading().fragment;
        assertTrue(TestServer.waitFor(() -> list.listView.getChildCount() == 1));
        // A row in state 7 shows the failure label; one tap plus a delivery retries it until it
        // finishes.
        assertEquals("缓存失败，点击重试", status(list));
        list.listView.getChildAt(0).performClick();
        deliver();
        assertTrue(TestServer.waitFor(() -> state(1) == 4));
    }

    @Test
    public void withACardInTheSpaceBarSwitchesTheNextDownloadToIt() throws Exception {
        // A folder in the app cache is set as the second card's mount path, and external storage
        // is marked mounted, so the space bar offers a storage switch.
        File card = new File(app.getCacheDir(), "sdcard2");
        card.mkdirs();
        StoragePaths.mntSdcard2Path = card.getAbsolutePath();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DownloadDetailActivity page = downloading();
        assertTrue(page.capacityText.getText().toString().endsWith("点击切换 >"));
        page.capacitySpace.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog lists two storage choices; clicking index 1 picks the card, and after idling
        // the bar reports the card's usage.
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.capacityText.getText().toString().startsWith("SD卡:已缓存"));

        DownloadVideo next = new DownloadVideo();
        next.collectionId = "2001";
        next.episode = 1;
        next.aliVid = "https://" + server.domain() + "/video/v200101.mp4";
        // A download added after the switch must be saved under the card folder; the null second
        // argument is passed as given.
        DownloadManager.addDownload(next, null);
        deliver();
        assertTrue(TestServer.waitFor(() -> state(1) == 4));
        assertTrue(db.findVideo("2001", "1").localPath.startsWith(card.getAbsolutePath()));
    }

    @Test
    public void theSpaceBarShowsTheDownloadsSize() throws Exception {
        row(1, 4);
        row(2, 4);
        TextView capacity = downloading().findViewById(R.id.my_download_textv_capacity);
        // Two finished rows of 1823 bytes each give 3646 bytes, formatted with one decimal by
        // DeviceUtils.formatSize, followed by the remaining space.
        assertTrue(capacity.getText().toString().startsWith("已缓存" + DeviceUtils.formatSize(2 * 1823, 1) + "，剩余"));
    }

    @Test
    public void deletingASelectedEpisodeRemovesItsRowAndFile() throws Exception {
        DownloadVideo first = row(1, 4);
        row(2, 4);
        deliver();
        DownloadDetailActivity page = finished();
        DownloadFinishDetailFragment list = (DownloadFinishDetailFragment) page.fragment;
        assertTrue(TestServer.waitFor(() -> list.listView.getChildCount() == 2));
        // Edit mode, then tap the first row to select it, then delete; after a delivery episode
        // 1's row and file are gone while episode 2 stays at 4.
        page.findViewById(R.id.common_nav_right).performClick();
        list.listView.getChildAt(0).performClick();
        page.findViewById(R.id.batch_delete).performClick();
        deliver();
        assertTrue(TestServer.waitFor(() -> state(1) == -1 && list.listView.getChildCount() == 1));
        assertFalse(new File(first.localPath).exists());
        assertEquals(4, state(2));
    }

    @Test
    public void aFinishedEpisodePlaysFromItsLocalFile() throws Exception {
        DownloadVideo video = row(1, 4);
        Robolectric.buildActivity(MainActivity.class).setup();
        DownloadDetailActivity page = finished();
        DownloadFinishDetailFragment list = (DownloadFinishDetailFragment) page.fragment;
        assertTrue(TestServer.waitFor(() -> list.listView.getChildCount() == 1));
        list.listView.getChildAt(0).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(ClosurePlayActivity.class.getName(), play.getComponent().getClassName());
        ClosurePlayFlow flow = Robolectric.buildActivity(ClosurePlayActivity.class, play).setup().get().getPlayFlow();
        // Polls until the player flow switches to offline mode, then checks that it plays the
        // seeded local file.
        assertTrue(TestServer.waitFor(() -> flow.isOffline));
        assertEquals(video.localPath, flow.localFilePath);
    }
}
