/*
 * Exercises the download service against real files. Each test queues or resumes episode 1 of an
 * album through DownloadManager and hands the started intents to the service with deliver(). It
 * then waits until the database row reaches the expected state and checks the file on disk against
 * stubs/server/sample.mp4 or a known size. Rows are read from the DownloadDatabase instance taken
 * in setUp, after privacy consent and Wi-Fi have been set.
 */
package com.quavolin.android.download.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.quavolin.android.download.bean.DownloadVideo;
import com.rentero.app.mymv.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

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
    /**
     * Null until the first deliver(); the controller returned each time is kept and passed back on
     * the next call.
     */
    private ServiceController<DownloadService> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestServer.start();
        ConfigStore.setUserPrivacyAgree(app, true);
        TestServer.network(ConnectivityManager.TYPE_WIFI);
        db = DownloadDatabase.getInstance(app);
    }

    /** Hands the intents the app started to the download service, as the system would. */
    private void deliver() {
        service = TestServer.deliver(service);
    }

    /** Episode 1 of the album as the download page passes it on: its source and its address there. */
    private DownloadVideo video(String collectionId, String source, String address) {
        DownloadVideo video = new DownloadVideo();
        video.collectionId = collectionId;
        // Episode 1 matches the "1" that findVideo looks up, and the 2001_1 id used to resume or
        // remove a download.
        video.episode = video.ord = 1;
        video.title = video.name = "第1集";
        video.source = source;
        // Addresses starting with / are made absolute on the server's domain; anything else, such
        // as the alivc id v400301, is kept as given.
        video.aliVid = address.startsWith("/") ? "https://" + server.domain() + address : address;
        return video;
    }

    private void add(DownloadVideo video) {
        DownloadManager.addDownload(video, null);
        deliver();
    }

    private int state(String collectionId) {
        DownloadVideo row = db.findVideo(collectionId, "1");
        // -1 means there is no row, which is what the removal test waits for.
        return row == null ? -1 : row.state;
    }

    @Test
    public void hlsListIsFetchedPartByPartAndJoined() throws Exception {
        add(video("2001", "self", "/hls/v200101.m3u8"));
        // The success tests wait for state 4 before reading the file.
        assertTrue(TestServer.waitFor(() -> state("2001") == 4));
        DownloadVideo row = db.findVideo("2001", "1");
        byte[] sample = Files.readAllBytes(Paths.get("stubs/server/sample.mp4"));
        // The joined file keeps the .ts ending, must equal sample.mp4 byte for byte, and its
        // totalSize must match that length.
        assertTrue(row.localPath.endsWith("2001_1.ts"));
        assertArrayEquals(sample, Files.readAllBytes(new File(row.localPath).toPath()));
        assertEquals(sample.length, row.totalSize);
    }

    @Test
    public void aPartlyWrittenHlsSegmentIsFetchedAgainWhenTheServerSendsItWhole() throws Exception {
        byte[] sample = Files.readAllBytes(Paths.get("stubs/server/sample.mp4"));
        File segment = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "videocachetemp/2001_1/00000.ts");
        segment.getParentFile().mkdirs();
        // Puts the first 300 bytes of sample.mp4 in the cache folder as segment 00000; the final
        // file must still be the whole sample, so the short segment is not kept as it is.
        Files.write(segment.toPath(), Arrays.copyOf(sample, 300));
        add(video("2001", "self", "/hls/v200101.m3u8"));
        assertTrue(TestServer.waitFor(() -> state("2001") == 4));
        assertArrayEquals(sample, Files.readAllBytes(new File(db.findVideo("2001", "1").localPath).toPath()));
    }

    @Test
    public void aPausedFileDownloadResumesAfterTheBytesOnDisk() throws Exception {
        byte[] sample = Files.readAllBytes(Paths.get("stubs/server/sample.mp4"));
        File file = new File(DownloadPathManager.getDownloadPath(), "2001_1/2001_1.mp4");
        file.getParentFile().mkdirs();
        // 1000 bytes of 'x', which differ from sample.mp4, mark the part already on disk.
        byte[] head = new byte[1000];
        Arrays.fill(head, (byte) 'x');
        Files.write(file.toPath(), head);
        DownloadVideo paused = video("2001", "self", "/video/v200101.mp4");
        // Inserted straight into the database as a paused row, then resumed by its
        // collection_episode id.
        paused.status = 3;
        db.insertVideo(paused);
        DownloadManager.resumeDownload("2001_1");
        deliver();
        assertTrue(TestServer.waitFor(() -> state("2001") == 4));
        byte[] got = Files.readAllBytes(file.toPath());
        // The head must survive and the rest must be sample.mp4 from offset 1000, so the download
        // went on from the file's length instead of starting over.
        assertArrayEquals(head, Arrays.copyOf(got, 1000));
        assertArrayEquals(Arrays.copyOfRange(sample, 1000, sample.length), Arrays.copyOfRange(got, 1000, got.length));
    }

    @Test
    public void aWebEpisodesPageIsResolvedToItsVideoFirst() throws Exception {
        add(video("2003", "web", "/page/v200301.html"));
        assertTrue(TestServer.waitFor(() -> state("2003") == 4));
        // The web page here and the alivc id in the next test both end in a 1823-byte file.
        assertEquals(1823, new File(db.findVideo("2003", "1").localPath).length());
    }

    @Test
    public void anAlivcEpisodeDownloadsThroughItsPlayAuth() throws Exception {
        add(video("4003", "alivc", "v400301"));
        assertTrue(TestServer.waitFor(() -> state("4003") == 4));
        assertEquals(1823, new File(db.findVideo("4003", "1").localPath).length());
    }

    @Test
    public void failingUrlEndsInTheErrorState() throws Exception {
        add(video("2001", "self", "/video/missing.mp4"));
        assertTrue(TestServer.waitFor(() -> state("2001") == 7));
    }

    @Test
    public void removingADownloadDeletesItsRowAndFile() throws Exception {
        add(video("2001", "self", "/video/v200101.mp4"));
        assertTrue(TestServer.waitFor(() -> state("2001") == 4));
        File file = new File(db.findVideo("2001", "1").localPath);
        assertTrue(file.exists());
        DownloadManager.removeDownload("2001_1");
        deliver();
        // Both the episode row and the album row must be gone.
        assertTrue(TestServer.waitFor(() -> state("2001") == -1 && db.getAlbum("2001") == null));
        assertFalse(file.exists());
    }
}
