// Stand-in for the ADSuyi ad SDK (not served by any registry): an ad size.
package cn.admobiletop.adsuyi.ad.entity;

public class ADSuyiAdSize {
    public ADSuyiAdSize(int width) {
    }

    public ADSuyiAdSize(int width, int height) {
    }
}
