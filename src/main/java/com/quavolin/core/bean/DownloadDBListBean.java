/*
 * Holds download records, one DownloadDBBean per downloaded episode, collected in an ArrayList. A
 * bean is created empty, copied from another bean, or built by getInstance from an album and a
 * video. toJson then writes it out as a JSON object with its own set of key names. The outer list
 * adds nothing to ArrayList except its serial version id.
 */
package com.quavolin.core.bean;

import android.text.TextUtils;

import com.quavolin.core.utils.DownloadUtils;

import java.io.File;
import java.util.ArrayList;

import n.h.c.constants.DownloadConfig;
import app.helper.CollectionUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadDBListBean extends ArrayList<DownloadDBListBean.DownloadDBBean> implements BBBaseBean{

    public static class DownloadDBBean implements BBBaseBean{
		private static final long serialVersionUID = 1L;

		public String closureVid;
        public String clousurePid;
		public String vid;
		public String aid;
		public String icon;
		public int type;
		public float ord;
		public String cid;
		public String episodeid;
		public String episode;
		public String episodetitle;
		public String episodeIcon;
		public String albumtitle;
		public long totalsize;
		public int finish = 0;
		public long timestamp;
		public long length;
		/**
		 * The default comes from DownloadConfig.downloadDir, but getInstance replaces it with
		 * DownloadUtils.getDownloadDir().
		 */
		public String filePath = DownloadConfig.downloadDir;
		public String duration;
		public int isHd;
		public int isNew=1;
        public String collectionId;

        public File file;
        
        public int isWatch = 0;

        public DownloadDBBean(){}

        /**
         * Copies every field one by one, so the File reference is shared with the source; a null
         * source throws NullPointerException.
         */
        public DownloadDBBean(DownloadDBBean b) {
            this.closureVid = b.closureVid;
            this.clousurePid = b.clousurePid;
            this.collectionId = b.collectionId;

            this.vid = b.vid;
            this.aid = b.aid;
            this.icon = b.icon;
            this.type = b.type;
            this.ord = b.ord;
            this.cid = b.cid;
            this.episodeid = b.episodeid;
            this.episode = b.episode;
            this.episodetitle = b.episodetitle;
            this.episodeIcon = b.episodeIcon;
            this.duration = b.duration;
            this.albumtitle = b.albumtitle;
            this.totalsize = b.totalsize;
            this.finish = b.finish;
            this.timestamp = b.timestamp;
            this.length = b.length;
            this.filePath = b.filePath;
            this.isHd = b.isHd;
            this.isNew = b.isNew;
            this.file = b.file;
            this.isWatch = b.isWatch;
        }

        /**
         * bean must be non-null on both paths; albumInfo may be null, and then cid and type come
         * from the video and collectionId stays null.
         */
        public static DownloadDBBean getInstance(AlbumInfo albumInfo, VideoBean bean,int isHd){
            DownloadDBBean rel=new DownloadDBBean();
            if(albumInfo!=null){
                // The "" + concatenation stores a null id as the text "null" rather than null.
                rel.collectionId=""+albumInfo.collectionId;
                rel.clousurePid =""+albumInfo.closurePid;
                rel.aid =albumInfo.closurePid;
                rel.albumtitle=albumInfo.title;
                rel.icon=albumInfo.cover;
                // The episode image prefers the video's own URL and falls back to the album cover,
                // which is "" when the album has neither image.
                rel.episodeIcon=!TextUtils.isEmpty(bean.getUrl())?bean.getUrl():albumInfo.getCoverUrl();
            }else{
                rel.aid=bean.closurePid;
                rel.albumtitle="";
                rel.cid=bean.cid;
                rel.type=0;
                rel.icon=bean.getUrl();
                rel.episodeIcon=bean.getUrl();
                rel.clousurePid=""+bean.closurePid;
            }
            rel.episodeid = bean.episodeid;
            rel.episode=bean.episode;
            rel.duration=bean.duration;
            rel.isNew=1;
            // vid and closureVid both take the video's closureVid.
            rel.closureVid = rel.vid=bean.closureVid;
            rel.episodetitle =bean.title;
            rel.finish=0;
            rel.filePath= DownloadUtils.getDownloadDir().getAbsolutePath();
            // ord stores the episode text converted by CollectionUtils.toFloat.
            rel.ord= CollectionUtils.toFloat(bean.episode);
            rel.isHd=isHd;
            rel.isWatch=0;
            return rel;
        }
        public JSONObject toJson() throws JSONException{
            JSONObject j = new JSONObject();
            // The key is spelled "closurePid" although the field is clousurePid; aid and file are
            // never written. org.json's put removes a key whose value is null, so null string
            // fields are left out of the result.
            j.put("closurePid", clousurePid);
            j.put("closureVid", closureVid);
            j.put("collectionId", collectionId);

            j.put("episodeid", episodeid);
            j.put("episode", episode);
            j.put("vid", vid);
            j.put("icon", icon);
            j.put("type", type);
            j.put("ord", ord);
            j.put("cid", cid);
            j.put("episodetitle", episodetitle);
            j.put("episodeicon", episodeIcon);
            j.put("albumtitle", albumtitle);
            j.put("totalsize", totalsize);
            j.put("finish", finish);
            j.put("timestamp", timestamp);
            j.put("length", length);
            j.put("file_path", filePath);
            j.put("isHd", isHd);
            j.put("isNew", isNew);
            j.put("isWatch", isWatch);
            j.put("duration", duration);
            return j;
        }
        @Override
        public String toString() {
            return "DownloadDBBean [episodeid=" + vid + ", albumId=" + aid + ", icon=" + icon + ", type=" + type
                + ", ord=" + ord + ", cid=" + cid + ", episodetitle=" + episodetitle + ", albumtitle=" + albumtitle
                + ", totalsize=" + totalsize + ", finish=" + finish + ", timestamp=" + timestamp + ", length=" + length
                + ", filePath=" + filePath + ", isHd=" + isHd + ",isNew =" + isNew + ",isWatch="+isWatch+",collectionId=" + collectionId+
        	",closurePid="+clousurePid+",closureVid="+closureVid+"]";
        }
    }

	private static final long	serialVersionUID	= 1L;

}
