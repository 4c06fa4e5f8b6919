/*
 * Mutable record of one media download: its identity (video id, title, token, source and task
 * ids), where it lives (save directory, file path, URLs), its progress (percent, sizes, state) and
 * its error details. Every field is public and most also have a setter and a getter, so callers
 * may use either. Equality and hashing depend on the title, with the video id and token as further
 * tie-breakers.
 */
package com.quavolin.core.alivctools.download;

import android.text.TextUtils;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.VidAuth;

import java.util.Arrays;

public class AliyunDownloadMediaInfo {

    /**
     * Lifecycle states of a download; nothing in this class moves between them, only setState
     * assigns one.
     */
    public enum Status {
        Idle,
        Prepare,
        Wait,
        Start,
        Stop,
        Complete,
        Error,
        Delete,
        File
    }

    public int		percent = 0;
    public int		definition;
    public long	createTime;
    public String 	albumTitle;
    public String 	sourceId;
    public String 	taskId;
    public String 	videoId;
    public String 	title;
    public String 	format;
    public String 	saveDir;
    public String  picUrl;
    public String 	token;
    public int       priority = 0;
    public String	playUrl;
    public VidAuth	vidAuth;
    public Status  state;
    public String 	filePath 		= null;
    
    public long	totalSize;
    public long	downloadedSize;
    public int  	errorCount 		= 0;
    public int  	speedLimit 		= 0;
    public int  	mode			= 1;
    public String	downloadUrl;
    public int		statusCode		= 0;
    /**
     * Ordering key, set only through setSortIndex, separate from index.
     */
    public int	sortIndex; // 排序index
    public int index;
    public int retryCount;
    public TrackInfo trackInfo;
    public ErrorCode errorCode;
    public String errorMsg;
    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setErrorCode(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }
    public void setPercent(int p) {
        percent = p;
    }

    public void setVideoId(String v) {
        videoId = v;
    }
    
    public void setDefinition(int d) {
        definition = d;
    }

    public void setFilePath(String f) {
        filePath = f;
    }
    
    public void setTotalSize(long s) {
        totalSize = s;
    }
    
    public void setDownloadUrl(String u) {
        downloadUrl = u;
    }
    
    public void setCreateTime(long time) {
        createTime = time;
    }

    public void setState(Status status)  { state=status;}

    public void setPicUrl(String p) {
        picUrl = p;
    }

    public void setTrackInfo(TrackInfo t) {
        trackInfo = t;
    }
    
    public void setFormat(String f) {
        format = f;
    }
    
    public void setToken(String t) {
        token = t;
    }
    
    public void setPlayUrl(String p) {
        playUrl = p;
    }
    
    public void setTitle(String t) {
        title = t;
    }

    public void setVidAuth(VidAuth auth) { vidAuth=auth;}

    public void setSortIndex(int index) { sortIndex=index; }

    public void setRetryCount(int c) {retryCount=c;}

    public void setPriority(int p) { priority=p;}

    public String getSourceId() { return sourceId;}

    public String getTaskId() { return taskId;}

    public String getAlbumTitle() {
        return albumTitle;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || AliyunDownloadMediaInfo.class != obj.getClass()) {
            return false;
        }

        // An entry with an empty title or video id equals only itself, not even a field-for-field
        // copy, because only the identity check above can return true first.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(videoId)
            ) {
            return false;
        }

        AliyunDownloadMediaInfo info = (AliyunDownloadMediaInfo)obj;
        // When neither side has a token, both title and video id must match; if either side has
        // one, the titles alone decide. Example: title "A" with video ids "v1" and "v2" and no
        // tokens gives false; give one of them a token and it gives true.
        if (TextUtils.isEmpty(token) &&
            TextUtils.isEmpty(info.token)) {
            return title.equals(info.title) && videoId.equals(info.videoId);
        } else {
            return title.equals(info.title);
        }
    }

    public String getSaveDir() {
        return saveDir;
    }
    public int getPercent() {
        return percent;
    }

    public String getVideoId() {
        return videoId;
    }

    @Override
    public int hashCode() {
        // Hashes only the title, which every equal pair shares, so it stays consistent with
        // equals; entries that differ only by video id share a hash bucket.
        return Arrays.hashCode(new Object[] { title });
    }

    public int getDefinition() {
        return definition;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /**
     * Derives a display size from totalSize in bytes, truncating to whole kilobytes first.
     */
    public String getSizeText() {
        int k = (int) (totalSize / 1024.0f);
        // Below 1024 KB prints whole kilobytes, e.g. 524,288 bytes gives "512KB". Above that the
        // truncated KB value is divided by 1024 without rounding, e.g. 1,500,000 bytes gives 1464
        // KB and then "1.4296875MB".
        if (k < 1024) {
            return k + "KB";
        }
        float m = k / 1024.0f;
        return m + "MB";
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getCreateTime() {
        return createTime;
    }
    
    public Status getState() {return state;}

    public String getPicUrl() {
        return picUrl;
    }
    
    public String getFormat() {
        return format;
    }
    
    public String getToken() {
        return token;
    }
    
    public String getPlayUrl() {
        return playUrl;
    }
    
    public String getTitle() {
        return title;
    }

    public VidAuth getVidAuth() {return vidAuth;}

    public int getSortIndex() { return sortIndex; }

    public int getRetryCount() { return retryCount;}

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }
}
