package com.quavolin.android.download.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quavolin.android.download.bean.DownloadVideo;
import com.rentero.app.mymv.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import app.download.DownloadManager;
import app.download.DownloadPathManager;
import app.main.module.download.db.DownloadDatabase;
import app.network2.ConfigStore;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private Application app;
    private StubServer server;
    private DownloadDatabase db;
    private ServiceController<DownloadService> service;
    private int startId;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestServer.start();
        ConfigStore.setUserPrivacyAgree(app, true);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        db = DownloadDatabase.getInstance(app);
    }

    /** Hands the intents the app started to the download service, as the system would. */
    private void deliver() {
        if (service == null) {
            service = Robolectric.buildService(DownloadService.class).create();
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            service.withIntent(intent).startCommand(0, ++startId);
        }
    }

    private DownloadVideo add(int episode, String path) {
        DownloadVideo video = new DownloadVideo();
        video.collectionId = "2001";
        video.episode = video.ord = episode;
        video.title = video.name = "第" + episode + "集";
        video.albumTitle = "山城往事";
        video.aliVid = "https://" + server.domain() + path;
        DownloadManager.addDownload(video, null);
        deliver();
        return video;
    }

    private int state() {
        DownloadVideo row = db.findVideo("2001", "1");
        return row == null ? -1 : row.state;
    }

    @Test
    public void hlsListIsFetchedPartByPartAndJoined() throws Exception {
        add(1, "/hls/v200101.m3u8");
        assertTrue(TestServer.waitFor(() -> state() == 4));
        DownloadVideo row = db.findVideo("2001", "1");
        byte[] sample = Files.readAllBytes(Paths.get("stubs/server/sample.mp4"));
        assertTrue(row.localPath.endsWith("2001_1.ts"));
        assertArrayEquals(sample, Files.readAllBytes(new File(row.localPath).toPath()));
        assertEquals(sample.length, row.totalSize);
    }

    @Test
    public void failingUrlEndsInTheErrorState() throws Exception {
        add(1, "/video/missing.mp4");
        assertTrue(TestServer.waitFor(() -> state() == 7));
    }

    @Test
    public void removingADownloadDeletesItsRowAndFile() throws Exception {
        add(1, "/video/v200101.mp4");
        assertTrue(TestServer.waitFor(() -> state() == 4));
        File file = new File(db.findVideo("2001", "1").localPath);
        assertTrue(file.exists());
        DownloadManager.removeDownload("2001_1");
        deliver();
        assertTrue(TestServer.waitFor(() -> db.findVideo("2001", "1") == null));
        assertFalse(file.exists());
        assertTrue(db.getAlbum("2001") == null);
    }

    @Test
    public void aPausedFileDownloadResumesAfterTheBytesOnDisk() throws Exception {
        byte[] sample = Files.readAllBytes(Paths.get("stubs/server/sample.mp4"));
        File file = new File(DownloadPathManager.getDownloadPath(), "2001_1/2001_1.mp4");
        file.getParentFile().mkdirs();
        byte[] head = new byte[1000];
        Arrays.fill(head, (byte) 'x');
        Files.write(file.toPath(), head);
        DownloadVideo video = new DownloadVideo();
        video.collectionId = "2001";
        video.episode = 1;
        video.aliVid = "https://" + server.domain() + "/video/v200101.mp4";
        video.status = 3;
        db.insertVideo(video);
        DownloadManager.resumeDownload("2001_1");
        deliver();
        assertTrue(TestServer.waitFor(() -> state() == 4));
        byte[] got = Files.readAllBytes(file.toPath());
        assertArrayEquals(head, Arrays.copyOf(got, 1000));
        assertArrayEquals(Arrays.copyOfRange(sample, 1000, sample.length), Arrays.copyOfRange(got, 1000, got.length));
    }

    @Test
    public void aWebEpisodesPageIsResolvedToItsVideoFirst() throws Exception {
        DownloadVideo video = new DownloadVideo();
        video.collectionId = "2003";
        video.episode = 1;
        video.aliVid = "https://" + server.domain() + "/page/v200301.html";
        DownloadManager.addDownload(video, null);
        deliver();
        assertTrue(TestServer.waitFor(() -> db.findVideo("2003", "1") != null && db.findVideo("2003", "1").state == 4));
        assertEquals(1823, new File(db.findVideo("2003", "1").localPath).length());
    }
}
