// Stand-in for the ADSuyi ad SDK (not served by any registry): a loaded native ad; none is ever made.
package cn.admobiletop.adsuyi.ad.data;

public interface ADSuyiNativeAdInfo {
    boolean isNativeExpress();
}
