/*
 * Static bridge between PlayRecord beans and the play record handler owned by RecordManager. It
 * looks up a record by collection, inserts synced records one by one, and saves the current
 * playback as a record. Each call fetches the handler from the RecordManager singleton, so nothing
 * is held here.
 */
package app.closure.record;

import android.content.Context;

import app.helper.StringUtils;
import app.user.RecordManager;

import com.quavolin.core.bean.PlayRecord;
import com.quavolin.core.bean.PlayRecordList;

public class PlayRecordHelper {


    /**
     * 按合集ID查询播放记录; 合集ID为空时先通过视频ID查出合集ID
     */
    public static PlayRecord getPlayRecord(String collectionId, String vid, boolean limitTaskId) {
        PlayRecord record = null;

        // When only a video id is known, the record found by that id supplies the collection id.
        // That record itself is then discarded, and the result always comes from the collection-id
        // query, which runs even if collectionId is still empty.
        if (StringUtils.isEmpty(collectionId) && !StringUtils.isEmpty(vid)) {
            record = RecordManager.getInstance().getPlayRecordHandler().queryRecordByVideoId(vid);
            if (record != null && !StringUtils.isEmpty(String.valueOf(record.collectionID))) {
                collectionId = String.valueOf(record.collectionID);
            }
        }
        record = RecordManager.getInstance().getPlayRecordHandler().queryRecordByCollectionId(collectionId);

        return record;
    }


    /**
     * 逐条插入播放记录
     */
    public static void syncRecords(final PlayRecordList records) {
        for (PlayRecord record : records) {
            // Each record is inserted with its own userId, getFrom() value, videoType and
            // updateTime. The fourth argument is always an empty string and the fourteenth is
            // always 0. A null list or null element fails with a NullPointerException.
            RecordManager.getInstance().getPlayRecordHandler()
                    .insertRecord(record.channelId,
                            record.albumId,
                            record.videoId,
                            "",
                            record.videoNextId,
                            record.userId,
                            record.getFrom().getInt(),
                            record.videoType,
                            record.totalDuration,
                            record.playedDuration,
                            record.updateTime,
                            record.title,
                            record.img,
                            0,
                            record.episode,
                            record.img300,
                            record.videoTypeKey,
                            record.upgc,
                            record.segmentVideo,
                            record.closurePid,
                            record.closureVid,
                            record.closureNextId,
                            record.closureAlbumTitle,
                            record.closureSource,
                            record.collectionID);
        }
    }


    /**
     * 保存播放记录
     */
    public static void savePlayRecord(final Context context, final PlayRecord info) {
        // Unlike syncRecords, the userId slot is empty, the getFrom slot is fixed at 2, the type
        // comes from info.type and the fourteenth argument is 1. The time is the current time in
        // seconds, truncated from milliseconds: for example, 1234567 ms becomes 1234.
        RecordManager.getInstance().getPlayRecordHandler()
                .saveRecord(info.channelId,
                        info.albumId,
                        info.videoId,
                        "",
                        info.videoNextId,
                        "",
                        2,
                        info.type,
                        info.totalDuration,
                        info.playedDuration,
                        System.currentTimeMillis() / 1000,
                        info.title,
                        info.img,
                        1,
                        info.episode,
                        info.img300,
                        info.videoTypeKey,
                        info.upgc,
                        info.segmentVideo,
                        info.closurePid,
                        info.closureVid,
                        info.closureNextId,
                        info.closureAlbumTitle,
                        info.closureSource,
                        info.collectionID);
    }
}
