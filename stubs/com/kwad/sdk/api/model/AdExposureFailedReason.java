// Stand-in for the Kuaishou ad SDK (not served by any registry): why an ad lost a bid.
package com.kwad.sdk.api.model;

public class AdExposureFailedReason {
    public int winEcpm;
    public int adnType;
    public String adnName;
}
