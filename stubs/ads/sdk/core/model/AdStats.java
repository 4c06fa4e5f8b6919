// Stand-in for the BH ad SDK core (not served by any registry): click/show figures, kept but never sent.
package ads.sdk.core.model;

public class AdStats {
    public long readyTime;
    public long startTime;
    public int screenWidth;
    public int screenHeight;
    public String clickId;
}
