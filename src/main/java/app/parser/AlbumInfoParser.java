package app.parser;

import android.text.TextUtils;

import com.quavolin.core.bean.AlbumInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.net.parser.DataResponseParser;

/**
 * Parses an album's detail (videoDetail): the "data" object is the album, in AlbumInfo.parse's
 * keys, with its recommended albums under "likeVideoList". A "finish" of "1" marks it finished.
 */
public class AlbumInfoParser extends DataResponseParser<AlbumInfo> {

    public AlbumInfoParser(int parseType) {
        super(parseType);
    }

    /** No data gives null. */
    @Override
    public AlbumInfo parse(JSONObject json) throws Exception {
        if (isNull(json)) {
            return null;
        }
        AlbumInfo info = parseAlbum(json);
        JSONArray likes = json.optJSONArray("likeVideoList");
        if (likes != null) {
            for (int i = 0; i < likes.length(); i++) {
                JSONObject item = likes.optJSONObject(i);
                if (item != null) {
                    info.likeVideoList.add(parseAlbum(item));
                }
            }
        }
        return info;
    }

    public AlbumInfo parseAlbum(JSONObject json) {
        AlbumInfo info = AlbumInfo.parse(json);
        if (TextUtils.isEmpty(info.collectionId)) {
            info.collectionId = json.optString("collection_id");
        }
        info.typeId = json.optString("type_id");
        info.isFinish = "1".equals(info.finish);
        return info;
    }
}
