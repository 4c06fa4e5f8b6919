/*
 * Declares read access to a VAST ad's version, URL, candidates, trackers and companion slots, plus
 * a settable owning AdSlot2.
 */
package ads.render;

import com.inmobi.ads.NativeTracker;

import java.util.List;

public interface VastAdData {
        String getVersion();

        void setOwner(AdSlot2 owner);

        String getUrl();

        List<VastCandidate> getCandidates();

        List<NativeTracker> getTrackers();

        List<AdSlot2> getCompanions();

        AdSlot2 getOwner();
    }
