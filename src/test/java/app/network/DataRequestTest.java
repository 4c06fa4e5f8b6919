/*
 * Sends the album episode request through DataRequest to the server TestServer starts, and checks
 * which callbacks fire, in what order, with which states and item counts. Recorder turns each
 * callback into a string, so one list comparison covers the whole sequence. fetchEpisodes turns
 * the disk cache on, so a first call fills the cache. A second call, after the server is stopped,
 * then shows how each RequestManner uses that cache. Tests that stop the server call
 * TestServer.start() in finally, so later tests find it running.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.quavolin.core.bean.DataHull;
import com.quavolin.core.bean.VideoListBean;
import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.network.volley.VolleyRequest.RequestManner;
import com.quavolin.core.network.volley.VolleyResponse;
import com.rentero.app.mymv.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.network.dispatch.signing.ResponseCallback;
import app.response.episode.EpisodeVideoListParser;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DataRequestTest {

    /** Writes down each callback as "source:state:episodes", noting one run off the main thread. */
    static class Recorder extends ResponseCallback<VideoListBean> {
        final List<String> events = new ArrayList<>();
        String error;

        @Override
        public void onNetworkResponse(VolleyRequest<VideoListBean> request, VideoListBean result, DataHull hull, VolleyResponse.NetworkResponseState state) {
            // result.size() is the episode count and a null result becomes "-". So
            // "network:SUCCESS:6" means a successful network answer with six episodes, delivered
            // on the main thread.
            events.add("network:" + state + ":" + (result == null ? "-" : result.size()) + mainThread());
        }

        @Override
        public void onCacheResponse(VolleyRequest<VideoListBean> request, VideoListBean result, DataHull hull, VolleyResponse.CacheResponseState state) {
            events.add("cache:" + state + ":" + (result == null ? "-" : result.size()) + mainThread());
        }

        @Override
        public void onErrorReport(VolleyRequest<VideoListBean> request, String msg) {
            // Only the last message is kept. Errors do not go into events, so tests read them from
            // this field.
            error = msg;
        }

        private static String mainThread() {
            // Returns an empty string on the main looper, which keeps expected strings short; any
            // call made off that thread makes the list comparison fail.
            return Looper.myLooper() == Looper.getMainLooper() ? "" : " (off main thread)";
        }
    }

    /** The episode request the album pages send, with the disk cache on and the given manner. */
    private static List<String> fetchEpisodes(RequestManner manner) throws InterruptedException {
        Recorder recorder = new Recorder();
        VolleyRequest<VideoListBean> request = new DataRequest<VideoListBean>(VideoListBean.class)
                .setRequestManner(manner)
                .setCacheEnabled(true)
                .setUrl(ApiUrls.getInstance().getPlaylistUrl("2001"))
                .setParser(new EpisodeVideoListParser("2001"))
                .setCallback(recorder)
                .add();
        // TestServer.waitFor polls request.finished, and the assertion fails if it never turns
        // true.
        assertTrue(TestServer.waitFor(() -> request.finished));
        return recorder.events;
    }

    @Test
    public void episodeListArrivesParsedOnTheMainThread() throws Exception {
        TestServer.start();
        Recorder recorder = new Recorder();
        VolleyRequest<VideoListBean> request = ApiUrls.requestEpisodeVideos("2001", recorder);
        assertTrue(TestServer.waitFor(() -> request.finished));
        assertEquals(Arrays.asList("network:SUCCESS:6"), recorder.events);
        VideoListBean episodes = request.getData();
        assertEquals("山城往事 第2集", episodes.get(1).title);
        assertEquals("2001", episodes.get(1).collectionid);
    }

    @Test
    public void cacheThenNetworkAnswersFromTheCacheWhenTheServerIsDown() throws Exception {
        StubServer server = TestServer.start();
        // On the first run the cache is still empty, so the cache pass reports ERROR with no
        // result before the network answer arrives and fills it.
        assertEquals(Arrays.asList("cache:ERROR:-", "network:SUCCESS:6"), fetchEpisodes(RequestManner.CACHE_THEN_NETROWK));
        server.stop();
        try {
            // With the server stopped, the six episodes cached by the previous call come first,
            // and then the network attempt fails.
            assertEquals(Arrays.asList("cache:SUCCESS:6", "network:NETWORK_ERROR:-"), fetchEpisodes(RequestManner.CACHE_THEN_NETROWK));
        } finally {
            TestServer.start();
        }
    }

    @Test
    public void failedNetworkFallsBackToTheCache() throws Exception {
        StubServer server = TestServer.start();
        // Here the cache is consulted only after a failed network call, so a successful first call
        // gives a single event. It still stores the entry that the second call falls back to.
        assertEquals(Arrays.asList("network:SUCCESS:6"), fetchEpisodes(RequestManner.NETWORK_FAIL_THEN_CACHE));
        server.stop();
        try {
            assertEquals(Arrays.asList("network:NETWORK_ERROR:-", "cache:SUCCESS:6"), fetchEpisodes(RequestManner.NETWORK_FAIL_THEN_CACHE));
        } finally {
            TestServer.start();
        }
    }

    @Test
    public void unknownAlbumEndsAsAResultError() throws Exception {
        TestServer.start();
        Recorder recorder = new Recorder();
        VolleyRequest<VideoListBean> request = ApiUrls.requestEpisodeVideos("9999", recorder);
        assertTrue(TestServer.waitFor(() -> request.finished));
        // An album id with no data gives a network RESULT_ERROR with no result. The message
        // arrives separately through onErrorReport.
        assertEquals(Arrays.asList("network:RESULT_ERROR:-"), recorder.events);
        assertEquals("no data in response", recorder.error);
    }
}
