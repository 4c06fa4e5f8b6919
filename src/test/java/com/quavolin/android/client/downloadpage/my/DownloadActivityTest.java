/*
 * Tests the my-downloads screen by seeding DownloadDatabase rows directly and then opening
 * DownloadActivity, either from the mine tab or straight from its class. The row helper writes one
 * database row. For state 4 it also copies a sample file into the download path, so the finished
 * list and the delete path work on real files. The tests read list children by position and so
 * depend on downloading rows being listed ahead of finished albums. setUp starts the test server,
 * records privacy consent and fetches the shared database before any page is built.
 */
package com.quavolin.android.client.downloadpage.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.idianVideo.app.android.R;
import com.quavolin.android.download.bean.DownloadVideo;
import com.quavolin.android.download.service.DownloadService;
import com.rentero.app.mymv.TestServer;
import com.rentero.app.mymv.modules.home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.download.DownloadPathManager;
import app.main.module.download.db.DownloadDatabase;
import app.network2.ConfigStore;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
    private Application app;
    private DownloadDatabase db;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestServer.start();
        ConfigStore.setUserPrivacyAgree(app, true);
        db = DownloadDatabase.getInstance(app);
    }

    /** A download row left in this state (a finished one with its file). */
    private DownloadVideo row(String collectionId, String albumTitle, int state) throws Exception {
        DownloadVideo video = new DownloadVideo();
        video.collectionId = collectionId;
        // Chained assignments set episode and ord both to 1, and title and name to the same text.
        video.episode = video.ord = 1;
        video.title = video.name = albumTitle + " 第1集";
        video.albumTitle = albumTitle;
        video.filePath = DownloadPathManager.getDownloadPath();
        video.status = state;
        // Only state 4 gets a file; for collection "2001" it lands at <download
        // path>/2001_1/2001_1.mp4, and its length fills both sizes with percent 100. Files.copy
        // throws if the target already exists, so each collection id can be seeded only once per
        // test.
        if (state == 4) {
            File file = new File(video.filePath, collectionId + "_1/" + collectionId + "_1.mp4");
            file.getParentFile().mkdirs();
            Files.copy(Paths.get("stubs/server/sample.mp4"), file.toPath());
            video.localPath = file.getAbsolutePath();
            video.totalSize = video.downloadedSize = file.length();
            video.percent = 100;
        }
        db.insertVideo(video);
        return video;
    }

    @Test
    public void theMineTabOpensMyDownloadsWhoseAlbumOpensItsFinishedEpisodes() throws Exception {
        // One finished album plus one row in state 1, which the list shows as a downloading row.
        row("2001", "山城往事", 4);
        row("3001", "欢乐厨房", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottom_view_4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.setting_download_layout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), next.getComponent().getClassName());
        DownloadActivity page = Robolectric.buildActivity(DownloadActivity.class, next).setup().get();
        // Two children: the downloading row first, then the finished album, whose count text comes
        // from its single finished episode.
        assertTrue(TestServer.waitFor(() -> page.fragment.listView.getChildCount() == 2));
        View downloading = page.fragment.listView.getChildAt(0);
        View album = page.fragment.listView.getChildAt(1);
        assertEquals("欢乐厨房 第1集", ((TextView) downloading.findViewById(R.id.downloading_name)).getText().toString());
        assertEquals("山城往事", ((TextView) album.findViewById(R.id.download_album_name)).getText().toString());
        assertEquals("1个视频", ((TextView) album.findViewById(R.id.download_album_count)).getText().toString());

        album.performClick();
        // The album tap's intent is read from the application's shadow and built into the detail
        // page.
        DownloadDetailActivity detail = Robolectric.buildActivity(DownloadDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        DownloadFinishDetailFragment episodes = (DownloadFinishDetailFragment) detail.fragment;
        // The finished-episodes fragment carries the tapped album's id.
        assertEquals("2001", episodes.albumId);
        assertTrue(TestServer.waitFor(() -> episodes.listView.getChildCount() == 1));
        // Tapping the downloading row starts an activity with extra "type" 1; getIntExtra falls
        // back to 0, so the assertion also proves the extra was set.
        downloading.performClick();
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(1, list.getIntExtra("type", 0));
    }

    @Test
    public void selectAllAndDeleteRemovesTheAlbumsWithTheirFiles() throws Exception {
        File first = new File(row("2001", "山城往事", 4).localPath);
        File second = new File(row("3001", "欢乐厨房", 4).localPath);
        // A second, unfinished episode of album 2001 in state 1, so the list shows three children:
        // this running row plus both finished albums.
        DownloadVideo running = new DownloadVideo();
        running.collectionId = "2001";
        running.episode = running.ord = 2;
        running.albumTitle = "山城往事";
        running.status = 1;
        db.insertVideo(running);
        // The service is only created here; it gets a command later, when the delete sends its
        // intent.
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        DownloadActivity page = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        assertTrue(TestServer.waitFor(() -> page.fragment.listView.getChildCount() == 3));
        assertEquals(View.GONE, page.fragment.nullTipLayout.getVisibility());
        // The last running download ends; the finished albums are still listed, so no empty tip.
        db.deleteVideo("2001", "2");
        assertTrue(TestServer.waitFor(() -> page.fragment.listView.getChildCount() == 2));
        // Idling runs any pending UI update before checking that the empty tip stays hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page.fragment.nullTipLayout.getVisibility());
        // Edit mode, select all, then delete; the deletion is handed to DownloadService as an
        // intent.
        page.findViewById(R.id.common_nav_right).performClick();
        page.findViewById(R.id.batch_select_all).performClick();
        page.findViewById(R.id.batch_delete).performClick();
        // Robolectric does not run started services, so the recorded intent is delivered by hand
        // through startCommand.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        // Polled together: the empty tip is shown, the database is empty, and both seeded files
        // are gone from disk.
        assertTrue(TestServer.waitFor(() -> page.fragment.nullTipLayout.getVisibility() == View.VISIBLE
                && db.getAllVideos().isEmpty() && !first.exists() && !second.exists()));
        assertNull(db.getAlbum("2001"));
    }
}
