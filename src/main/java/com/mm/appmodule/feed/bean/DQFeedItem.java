/*
 * Carries one feed cell's data: album fields read through plain getters and setters, plus, for ad
 * slots, a loaded ad view of either of two kinds or an error view. getType depends on getIsBigTag,
 * which is true for every ad, so an ad gets type 0 whatever isBigTag holds. The ad views are
 * transient, so a serialized item keeps its album fields but not its ads.
 */
package com.mm.appmodule.feed.bean;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.quavolin.android.client.component.bean.DQBaseFeedItem;

/**
 * One album card of the feed, or an ad slot (isAdvertise) holding the ad's view. Big items and ads
 * show as a full-row banner (type 0), other items as a small poster (type 17).
 */
public class DQFeedItem extends DQBaseFeedItem {
    private static final long serialVersionUID = 1L;

    public String poster;
    public String aid;
    public String source;
    public String name;
    public String subname;
    public String cid;
    public String collectionId;
    public String episode;
    public String finish;
    public String categoryEn;
    public String score;
    public String jumpType;
    public String jumpUrl;
    public int albumType;
    public int src;
    public boolean isAdvertise;
    /**
     * Java serialization skips transient fields, so after a round trip all three views read back
     * as null.
     */
    public transient NativeExpressADView gdtAdview;
    public transient TTNativeExpressAd ttAdview;
    public transient View adErrorView;

    @Override
    public int getType() {
        // For example, isBigTag false with isAdvertise true gives 0, and both false gives 17.
        return getIsBigTag() ? 0 : 17;
    }

    /** Ads take the whole row too. */
    @Override
    public boolean getIsBigTag() {
        // isBigTag comes from the base item; ORing in isAdvertise is what routes every ad to the
        // full-row type.
        return isBigTag || isAdvertise;
    }

    public String getPoster() { return poster; }
    public void setPoster(String poster) { this.poster = poster; }
    public String getAid() { return aid; }
    public void setAid(String aid) { this.aid = aid; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSubname() { return subname; }
    public void setSubname(String subname) { this.subname = subname; }
    public void setCid(String cid) { this.cid = cid; }
    /**
     * This getter reads collectionId, the field setCollectionId writes.
     */
    public String getCollectId() { return collectionId; }
    public void setCollectionId(String collectionId) { this.collectionId = collectionId; }
    public String getEpisode() { return episode; }
    public void setEpisode(String episode) { this.episode = episode; }
    public String getFinish() { return finish; }
    public void setFinish(String finish) { this.finish = finish; }
    public String getCategoryEn() { return categoryEn; }
    public void setCategoryEn(String categoryEn) { this.categoryEn = categoryEn; }
    public String getScore() { return score; }
    public void setScore(String score) { this.score = score; }
    public String getJumpType() { return jumpType; }
    public void setJumpType(String jumpType) { this.jumpType = jumpType; }
    public String getJumpUrl() { return jumpUrl; }
    public void setJumpUrl(String jumpUrl) { this.jumpUrl = jumpUrl; }
    public int getAlbumType() { return albumType; }
    public int getSrc() { return src; }
    public boolean isAdvertise() { return isAdvertise; }
    public void setIsAdvertise(boolean isAdvertise) { this.isAdvertise = isAdvertise; }
    public NativeExpressADView getGdtAdview() { return gdtAdview; }
    public void setGdtAdview(NativeExpressADView gdtAdview) { this.gdtAdview = gdtAdview; }
    public TTNativeExpressAd getTTAdview() { return ttAdview; }
    public void setTTAdview(TTNativeExpressAd ttAdview) { this.ttAdview = ttAdview; }
    public View getAdErrorView() { return adErrorView; }
}
