// Stand-in for the ADSuyi ad SDK (not served by any registry): reward settings, unused.
package cn.admobiletop.adsuyi.ad.entity;

public class ADSuyiRewardExtra {
    public ADSuyiRewardExtra(String userId) {
    }

    public void setRewardName(String name) {
    }

    public void setRewardAmount(int amount) {
    }
}
