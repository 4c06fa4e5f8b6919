/*
 * Adapts a Calrizo rewarded-video ad to GroMore's custom reward adapter contract. load builds a
 * RewardAd on a ThreadUtils worker and registers a listener that turns each Calrizo event into the
 * matching callLoad or callReward notification. It requests the ad only when a service config is
 * given. The RewardAdInfo delivered on receive is the state that isReadyStatus, showAd and
 * receiveBidResult all read, so showing and bid reporting do nothing until a load has succeeded.
 */
package com.quavolin.advertiselib.advert.Gromore.calrizo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.reward.GMCustomRewardAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.calrizo.ad.RewardAd;
import com.calrizo.ad.bean.RewardAdInfo;
import com.calrizo.ad.error.CalrizoError;
import com.calrizo.ad.listener.RewardAdListener;

import java.util.Map;

import app.network.dispatch.ThreadUtils;

/**
 * Bridges a Calrizo RewardAd into GMCustomRewardAdapter by forwarding each Calrizo listener callback
 * to the matching GroMore call method. onAdReceive sets rewardAdInfo and onDestroy clears it;
 * isReadyStatus and showAd read it.
 */
public class TMCustomerRewardAdapter extends GMCustomRewardAdapter {

    /**
     * Kept so onDestroy can release it; it is assigned on the worker thread inside load, not on
     * the caller's thread.
     */
    public RewardAd rewardAd;
    /**
     * Null before a successful load and after onDestroy, which is why every reader below checks it
     * before use.
     */
    public RewardAdInfo rewardAdInfo;

    // 是否是客户端竞价广告（竞价类型 1）
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public void load(Context context, GMAdSlotRewardVideo adSlot, GMCustomServiceConfig serviceConfig) {

        // Construction, listener registration and the request all run inside this task, so load
        // returns at once and results reach GroMore only through the listener callbacks.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {

                rewardAd = new RewardAd(context);
                rewardAd.setListener(new RewardAdListener() {

                    //广告请求成功
                    @Override
                    public void onAdReceive(RewardAdInfo rewardAdInfo) {
                        // Stored before success is reported, so that once GroMore hears the load
                        // succeeded, isReadyStatus and showAd already find the info.
                        TMCustomerRewardAdapter.this.rewardAdInfo = rewardAdInfo;
                        //上传客户端竞价信息
                        if (isClientBidding() && rewardAdInfo != null) {
                            // Under client bidding, Calrizo's bid price goes with the success.
                            // Otherwise, or when the info is null, the plain success is reported.
                            callLoadSuccess(rewardAdInfo.getBidPrice());
                        } else {
                            callLoadSuccess();
                        }

                    }

                    //广告请求失败
                    @Override
                    public void onAdFailed(CalrizoError calrizoError) {
                        // The Calrizo code and message pass into GroMore's error unchanged, so
                        // failure reasons stay traceable to Calrizo.
                        callLoadFail(new GMCustomAdError(calrizoError.getCode(), calrizoError.getError()));
                    }

                    //广告曝光
                    @Override
                    public void onAdExpose(RewardAdInfo rewardAdInfo) {
                        // A Calrizo exposure is what GroMore counts as the rewarded ad being
                        // shown.
                        callRewardedAdShow();
                    }

                    //广告点击
                    @Override
                    public void onAdClick(RewardAdInfo rewardAdInfo) {
                        callRewardClick();
                    }

                    //激励验证
                    @Override
                    public void onAdReward(RewardAdInfo rewardAdInfo) {
                        // Every Calrizo reward event counts as verified, with amount 0 and no name
                        // or custom data.
                        callRewardVerify(new RewardItem() {
                            // Hard-coded verification means GroMore grants the reward on every
                            // Calrizo reward callback, with no server-side check in this adapter.
                            @Override
                            public boolean rewardVerify() {
                                return true;
                            }

                            @Override
                            public float getAmount() {
                                return 0;
                            }

                            @Override
                            public String getRewardName() {
                                return null;
                            }

                            @Override
                            public Map<String, Object> getCustomData() {
                                return null;
                            }
                        });
                    }

                    //广告关闭
                    @Override
                    public void onAdClose(RewardAdInfo rewardAdInfo) {
                        callRewardedAdClosed();
                    }

                    //视频播放完成
                    @Override
                    public void onVideoCompleted(RewardAdInfo rewardAdInfo) {
                        callRewardVideoComplete();
                    }

                    //视频播放错误
                    @Override
                    public void onVideoError(RewardAdInfo rewardAdInfo, String s) {
                        // The error text in s is dropped; GroMore only learns that playback
                        // failed.
                        callRewardVideoError();
                    }

                    //跳过
                    @Override
                    public void onVideoSkip(RewardAdInfo rewardAdInfo) {

                    }
                });
                // With no config there is no slot id, so no request is sent and none of the
                // listener callbacks above will run.
                if (serviceConfig != null) {
                    rewardAd.loadAd(serviceConfig.getADNNetworkSlotId());
                }
            }
        });
    }


    //是否缓存
    @Override
    public GMAdConstant.AdIsReadyStatus isReadyStatus() {
        // Logs the calling thread, which can differ from the worker thread that wrote
        // rewardAdInfo.
        Log.i("CalrizoLog", "isReadyStatus " + Thread.currentThread().toString());

        // 广告未过期返回AD_IS_READY，已过期返回AD_IS_EXPIRED，否则返回AD_IS_NOT_READY
        if (rewardAdInfo != null && !rewardAdInfo.isOvertime()) {
            return GMAdConstant.AdIsReadyStatus.AD_IS_READY;
        } else if (rewardAdInfo != null && rewardAdInfo.isOvertime()) {
            // Reached only when info exists and is past its time; a null info falls through to
            // AD_IS_NOT_READY.
            return GMAdConstant.AdIsReadyStatus.AD_IS_EXPIRED;
        }
        return GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    //销毁广告
    @Override
    public void onDestroy() {
        // After both objects are released and nulled, isReadyStatus returns AD_IS_NOT_READY and
        // showAd and receiveBidResult do nothing.
        super.onDestroy();
        if (rewardAd != null) {
            rewardAd.release();
            rewardAd = null;
        }
        if (rewardAdInfo != null) {
            rewardAdInfo.release();
            rewardAdInfo = null;
        }
    }

    // 广告播放
    @Override
    public void showAd(Activity activity) {
        Log.i("CalrizoLog", "showAd " + Thread.currentThread().toString());

        // A missing info, a null activity or a finishing activity skips the show silently, with no
        // callback to GroMore.
        if (rewardAdInfo != null && activity != null && !activity.isFinishing()) {
            //客户端竞价需要上报
            if (isClientBidding()) {
                // The flag check keeps a second win notice from going out when the info reports
                // one already sent, for example by receiveBidResult; here the ad's own bid price
                // is reported.
                if (!rewardAdInfo.isReportBidWin()) {
                    rewardAdInfo.sendWinNotice(rewardAdInfo.getBidPrice());
                }
            }
            rewardAdInfo.showRewardAd(activity);
        }
    }

    //竞价结果
    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, int loseReason, Map<String, Object> extra) {
        Log.i("CalrizoLog", "receiveBidResult " + "  win = " + isWin + "  winnerPrice = " + winnerPrice + "  loseReason = " + loseReason + "  " + Thread.currentThread().toString());

        //竞价广告
        if (isWin) {
            // On a win the GroMore winning price is sent truncated to int, so 12.9 is reported as
            // 12.
            if (rewardAdInfo != null && !rewardAdInfo.isReportBidWin()) {
                rewardAdInfo.sendWinNotice((int) winnerPrice);
            }
        } else {
            if (rewardAdInfo != null) {
                // loseReason 1 is passed on as 1 and every other reason is sent as 10001; with no
                // received ad, no loss notice is sent at all.
                if (loseReason == 1) {
                    rewardAdInfo.sendLossNotice((int) winnerPrice, 1);
                } else {
                    rewardAdInfo.sendLossNotice((int) winnerPrice, 10001);
                }
            }
        }
    }

}
