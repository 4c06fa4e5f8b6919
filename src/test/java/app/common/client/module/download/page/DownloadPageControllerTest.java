/*
 * Drives the download album page of collection 2001 against the test server under Robolectric.
 * Each test starts from consent given and Wi-Fi, taps episodes in the page's grid and checks
 * toasts, the intents the app starts and the rows written to DownloadDatabase. Started service
 * intents stay queued until deliver hands them to the download service, so tests call it before
 * waiting on database state.
 */
package app.common.client.module.download.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.idianVideo.app.android.R;
import com.quavolin.android.client.downloadpage.album.DownloadVideoGridFragment;
import com.quavolin.android.closureLib.ClosurePlayActivity;
import com.quavolin.android.download.bean.DownloadVideo;
import com.quavolin.android.download.service.DownloadService;
import com.rentero.app.mymv.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.download.DownloadManager;
import app.main.module.download.db.DownloadDatabase;
import app.network2.ConfigStore;
import app.user.UserPrefs;

@RunWith(RobolectricTestRunner.class)
public class DownloadPageControllerTest {
    private Application app;
    private DownloadDatabase db;
    /**
     * Passed back into TestServer.deliver each time, so later intents reach the same service.
     */
    private ServiceController<DownloadService> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestServer.start();
        // Consent and Wi-Fi are set before each test; a test that needs otherwise changes them
        // afterwards, before opening the page.
        ConfigStore.setUserPrivacyAgree(app, true);
        TestServer.network(ConnectivityManager.TYPE_WIFI);
        db = DownloadDatabase.getInstance(app);
    }

    /** The album page of 2001 (opened by the intent given, else as the player opens it) once its episodes show. */
    private DownloadVideoGridFragment episodes(Intent open) throws InterruptedException {
        // A null intent opens the page with collection and pid 2001 and no episode.
        if (open == null) {
            open = new Intent(app, DownloadPageController.class).putExtra("collectionId", "2001").putExtra("pid", "2001");
        }
        DownloadPageController page = Robolectric.buildActivity(DownloadPageController.class, open).setup().get();
        // Waits until the grid fragment shows all six episodes, so clicks at positions 0 and 1 hit
        // loaded rows.
        assertTrue(TestServer.waitFor(() -> page.fragment instanceof DownloadVideoGridFragment
                && ((DownloadVideoGridFragment) page.fragment).gridView.getCount() == 6));
        return (DownloadVideoGridFragment) page.fragment;
    }

    /** Hands the intents the app started to the download service, as the system would. */
    private void deliver() {
        service = TestServer.deliver(service);
    }

    private int state(String episode) {
        DownloadVideo row = db.findVideo("2001", episode);
        // -1 means no row, which differs from every state value the tests wait for.
        return row == null ? -1 : row.state;
    }

    @Test
    public void fromThePlayersDownloadIconTwoTappedEpisodesAreDownloaded() throws Exception {
        Intent play = new Intent(app, ClosurePlayActivity.class).putExtra("collectionId", "2001").putExtra("pid", "2001")
                .putExtra("vid", "v200101");
        ClosurePlayActivity player = Robolectric.buildActivity(ClosurePlayActivity.class, play).setup().get();
        assertTrue(TestServer.waitFor(() -> player.findViewById(R.id.download_icon) != null));
        player.findViewById(R.id.download_icon).performClick();
        // The tap must start the album page; that same intent then builds it, so the page gets the
        // player's extras.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(DownloadPageController.class.getName(), open.getComponent().getClassName());
        DownloadVideoGridFragment grid = episodes(open);
        grid.gridView.performItemClick(null, 0, 0);
        // Only the first tap's toast is checked; the second tap adds another episode.
        assertEquals("已添加到缓存列表", ShadowToast.getTextOfLatestToast());
        grid.gridView.performItemClick(null, 1, 1);
        deliver();
        // Two rows for the collection, one per tapped episode; each must reach state 4 with a
        // 1823-byte file on disk matching its recorded totalSize.
        assertTrue(TestServer.waitFor(() -> db.getVideosByCollection("2001").size() == 2));
        for (DownloadVideo video : db.getVideosByCollection("2001")) {
            assertEquals(4, video.state);
            assertEquals(1823, new File(video.localPath).length());
            assertEquals(1823, video.totalSize);
        }
    }

    @Test
    public void leavingThePageBeforeTheAlbumAnswersDoesNotCrashIt() throws Exception {
        Intent open = new Intent(app, DownloadPageController.class).putExtra("collectionId", "2001").putExtra("pid", "2001");
        ActivityController<DownloadPageController> controller = Robolectric.buildActivity(DownloadPageController.class, open)
                .create().start().resume();
        // The page is stopped with saved state while the album may still be loading, so its answer
        // can arrive with no visible page.
        controller.pause().saveInstanceState(new Bundle()).stop();
        DownloadPageController page = controller.get();
        assertTrue(TestServer.waitFor(() -> page.fragment != null));
        // After restarting, the page must still show all six episodes.
        controller.start().resume();
        assertTrue(TestServer.waitFor(() -> page.fragment instanceof DownloadVideoGridFragment
                && ((DownloadVideoGridFragment) page.fragment).gridView.getCount() == 6));
    }

    @Test
    public void withoutPrivacyConsentATapAddsNothing() throws Exception {
        ConfigStore.setUserPrivacyAgree(app, false);
        // With consent withdrawn, a tap shows the consent toast and starts no service.
        episodes(null).gridView.performItemClick(null, 0, 0);
        assertEquals("同意隐私政策后才能缓存", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void onMobileDataAnEpisodeWaitsPausedUntilMobileDownloadsAreAllowed() throws Exception {
        // Switched to mobile data after setUp, before the page opens.
        TestServer.network(ConnectivityManager.TYPE_MOBILE);
        episodes(null).gridView.performItemClick(null, 0, 0);
        assertEquals("正在使用移动网络缓存", ShadowToast.getTextOfLatestToast());
        deliver();
        // On mobile data the row settles at state 3; only after mobile downloads are allowed and
        // key 2001_1 is resumed does it reach 4.
        assertTrue(TestServer.waitFor(() -> state("1") == 3));
        UserPrefs.getInstance().setAllowed(true);
        DownloadManager.resumeDownload("2001_1");
        deliver();
        assertTrue(TestServer.waitFor(() -> state("1") == 4));
    }
}
