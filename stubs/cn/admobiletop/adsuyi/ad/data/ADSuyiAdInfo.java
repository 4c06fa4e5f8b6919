// Stand-in for the ADSuyi ad SDK (not served by any registry): a loaded ad; none is ever made.
package cn.admobiletop.adsuyi.ad.data;

public interface ADSuyiAdInfo {
}
