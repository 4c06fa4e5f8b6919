package app.module.home.feed.request;

import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.channel.AlbumNewList;
import com.quavolin.core.network.volley.VolleyRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.net.parser.DataResponseParser;
import app.network.ApiUrls;
import app.network.DataRequest;
import app.network.dispatch.signing.ResponseCallback;

/**
 * Asks a page of a channel's albums (the filter list for the channel's type_id).
 */
public class ChannelAlbumRequest {

    /**
     * Queues the request for page (1-based) of pageSize albums of channelId; the callback gets an
     * AlbumNewList. cacheFirst answers from the cache before the network; orderType is the list
     * order the feed asks (1), which the filter URL does not carry. The request is tagged with
     * requestId and the channel and page.
     */
    public static VolleyRequest<AlbumNewList> requestAlbums(boolean cacheFirst, boolean shouldRetry, String channelId,
                                                            int orderType, int page, int pageSize,
                                                            ResponseCallback<AlbumNewList> callback, int requestId) {
        return new DataRequest<AlbumNewList>(AlbumNewList.class)
                .setRequestManner(cacheFirst ? VolleyRequest.RequestManner.CACHE_THEN_NETROWK : VolleyRequest.RequestManner.NETWORK_ONLY)
                .setUrl(ApiUrls.buildFilterUrl(channelId, String.valueOf(page), String.valueOf(pageSize), null, null, null))
                .setParser(new AlbumNewListParser())
                .setTag("ChannelAlbumRequest" + requestId + "_" + channelId + "_" + page)
                .setShouldRetry(shouldRetry)
                .setCallback(callback)
                .add();
    }

    /** Reads "data": the albums in "list" (AlbumInfo.parse) and the channel's total in "max". */
    public static class AlbumNewListParser extends DataResponseParser<AlbumNewList> {
        @Override
        public AlbumNewList parse(JSONObject json) throws Exception {
            if (json == null) {
                return null;
            }
            AlbumNewList list = new AlbumNewList();
            list.max = json.optInt("max");
            JSONArray items = json.optJSONArray("list");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item != null) {
                    list.add(AlbumInfo.parse(item));
                }
            }
            return list;
        }
    }
}
