/*
 * Holds one VAST ad's media candidates, trackers and companion slots, and chooses which
 * candidate's URL to play. getUrl caches its choice in url. A candidate whose id is in
 * CandidateFilter's allowed list wins first. Otherwise each candidate is scored from its size and
 * the time offset and sorted into a low band and a higher band set by the client config's rates,
 * and the low band is preferred. If still no URL results, startRequests runs one VastFetchTask per
 * candidate on a shared executor, and getUrl waits on a latch up to the policy timeout, then scans
 * the stored scores again.
 */
package ads.render;

import android.os.SystemClock;
import android.text.TextUtils;

import ads.render.AdConfig.ClientConfig;
import ads.render.AdConfig.FetchPolicy;

import com.inmobi.ads.NativeTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class VastAdResponse implements VastAdData {
        public String version;
        public String url;
        public String timeOffset;
        public VastCandidate selected = null;
        public List<VastCandidate> candidates = new ArrayList<>();
        public List<NativeTracker> trackers;
        public List<AdSlot2> companions;
        public int index;
        public AdSlot2 owner;
        public ClientConfig config;

        public VastAdResponse(ClientConfig config) {
            trackers = new ArrayList<>();
            companions = new ArrayList<>();
            this.config = config;
            index = 0;
        }

        /**
         * This chains through the tracker constructor to the config one. Empty tracker or
         * companion lists keep the fresh empty lists, and non-empty ones are copied. Because url
         * is set here, getUrl returns it at once without scoring.
         */
        public VastAdResponse(String url, String timeOffset, String version, List<NativeTracker> trackers, List<AdSlot2> companions, ClientConfig config) {
            this(trackers, config);
            if (companions.size() != 0) {
                this.companions = new ArrayList<>(companions);
            }
            this.url = url;
            candidates.add(new VastCandidate(url));
            this.timeOffset = timeOffset;
            this.version = version;
        }

        public VastAdResponse(List<NativeTracker> trackers, ClientConfig config) {
            this(config);
            if (trackers.size() != 0) {
                this.trackers = new ArrayList<>(trackers);
            }
        }

        @Override
        public String getUrl() {
            // A chosen URL is cached, so later calls skip filtering, scoring and fetching.
            if (url != null) {
                return url;
            }
            // Prefer a candidate from the allowed list
            CandidateFilter.prepare();
            final List<String> allowed = CandidateFilter.allowed();
            VastCandidate fastCandidate = null;
            if (!allowed.isEmpty()) {
                for (VastCandidate c : candidates) {
                    // The first candidate in list order whose id is allowed wins, whatever its
                    // score.
                    if (allowed.contains(c.id)) {
                        fastCandidate = c;
                        break;
                    }
                }
            }
            if (fastCandidate != null) {
                selected = fastCandidate;
                return url = selected.id;
            }

            VastCandidate mediumCandidate = null;
            double norm = 1024.0 * 1024.0;
            // Example: a lowRate of 524288 gives normalizedLow 524288*2/1048576 = 1.0, and a
            // highRate of 2097152 gives normalizedHigh 2097152/1048576 = 2.0.
            double normalizedLow = config.lowRate * 2.0 / norm;
            double normalizedHigh = config.highRate * 1.0 / norm;

            // Otherwise, pick a candidate by its estimated size against the configured limits
            for (Iterator<VastCandidate> i = candidates.iterator(); i.hasNext(); ) {
                final VastCandidate v = i.next();
                double score = scoreCandidate(v);
                // Scores in (0, low] go to the fast band, which keeps the highest. Scores in (low,
                // high] keep the lowest. A score of 0, or one above high, is ignored. With the
                // limits above, scores 0.6, 0.9 and 1.5 make 0.9 the fast pick and 1.5 the medium
                // pick, and selectBest takes 0.9.
                if (inRange(0.0, normalizedLow, score)) {
                    fastCandidate = pickLarger(fastCandidate, v, score);
                } else if (inRange(normalizedLow, normalizedHigh, score)) {
                    mediumCandidate = pickSmaller(mediumCandidate, v, score);
                }
            }
            selectBest(fastCandidate, mediumCandidate);
            
            
            // If none of the vast header could meet requirement by downloading the header!
            if (TextUtils.isEmpty(url)) {
                FetchPolicy fetchPolicy = config.fetchPolicy;
                // With fetching disabled or no candidates, url is returned as it stands, which may
                // be null.
                if (fetchPolicy.disabled || candidates.size() == 0) {
                    return url;
                }
                
                // The latch holds one count per candidate, matching the one task that
                // startRequests submits for each.
                CountDownLatch doneSignal = new CountDownLatch(candidates.size());
                // submit invocation tasks to executor
                try {
                    startRequests(fetchPolicy, doneSignal);
                    // wait for all tasks to complete or timeout!
                    doneSignal.await(fetchPolicy.timeoutMillis, TimeUnit.MILLISECONDS);
                } catch (Exception ex) {
                    new StringBuilder("SDK encountered an unexpected error in getting vast header response; ").append(ex.getMessage());
                    // Errors while submitting or waiting are reported, and the finally block still
                    // scans again.
                    ads.common.telemetry.ErrorReporter.getInstance().report(new ads.common.events.ErrorEvent(ex));
                } finally {
                    // Check if it's ok now!
                    for (Iterator<VastCandidate> i = candidates.iterator(); i.hasNext(); ) {
                        VastCandidate v = i.next();
                        // This reads the stored score field instead of calling scoreCandidate
                        // again. The await result is ignored, so this scan runs on whatever scores
                        // exist at timeout.
                        double score = v.score;
                        if (inRange(0.0, normalizedLow, score)) {
                             fastCandidate = pickLarger(fastCandidate, v, score);
                         } else if (inRange(normalizedLow, normalizedHigh, score)) {
                             mediumCandidate = pickSmaller(mediumCandidate, v, score);
                         }
                    }
                    selectBest(fastCandidate, mediumCandidate);
                }
            }
            return url;
        }

        @Override
        public List<VastCandidate> getCandidates() {
            // This returns the live list, so changes made by callers affect later scoring in
            // getUrl.
            return candidates;
        }

        /**
         * The first argument wins whenever it is non-null. With both null, selected and url stay
         * unchanged.
         */
        public void selectBest(VastCandidate a, VastCandidate b) {
            if (a != null) {
                selected = a;
                url = selected.id;
            } else if (b != null) {
                selected = b;
                url = selected.id;
            }
        }

        /**
         * Every task gets the same latch and timeout, and is stamped with its start time before it
         * goes to the shared executor.
         */
        public void startRequests(FetchPolicy fetchPolicy, CountDownLatch doneSignal) {
            for (VastCandidate vc : candidates) {
                VastFetchTask task = new VastFetchTask(vc, fetchPolicy.timeoutMillis, doneSignal);
                task.startTime = SystemClock.elapsedRealtime();
                VastFetchTask.executor.execute(new FetchRunnable(task));
            }
        }

        /**
         * The time offset is split on colons and only the minutes and seconds fields count, so
         * "01:02:30" gives 2*60+30 = 150 and the hours are dropped. A candidate of size 16384 then
         * scores 16384*150/8192 = 300.
         */
        private double scoreCandidate(VastCandidate candidate) {
            double size = candidate.size * 1.0;
            // Duration in seconds from the minutes and seconds parts of the time offset
            String[] duration = timeOffset.split(":");
            int k = 0;
            // Too few fields leave k at 0, so the score is 0, which neither band accepts.
            try {
                k = Integer.parseInt(duration[1]) * 60 + (int) Double.parseDouble(duration[2]);
            } catch (ArrayIndexOutOfBoundsException ex) {
                ads.common.telemetry.ErrorReporter.getInstance().report(new ads.common.events.ErrorEvent(ex));
            }
            // The score is stored on the candidate as well as returned, and the fallback scan
            // reads it there.
            return candidate.score = size * k / (8 * 1024.0);
        }

        @Override
        public AdSlot2 getOwner() {
            return owner;
        }

        @Override
        public void setOwner(AdSlot2 owner) {
            this.owner = owner;
        }

        /**
         * This appends to the list the instance owns, which is either a fresh list or a copy of a
         * non-empty constructor argument.
         */
        public void addTracker(NativeTracker theTracker) {
            trackers.add(theTracker);
        }

        @Override
        public List<NativeTracker> getTrackers() {
            return trackers;
        }

        @Override
        public List<AdSlot2> getCompanions() {
            return companions;
        }

        @Override
        public String getVersion() {
            return version;
        }

        public static VastCandidate pickLarger(VastCandidate e1, VastCandidate e2, double score) {
            // Ties keep the earlier candidate, and pickSmaller below does the same.
            return e1 == null || score > e1.score ? e2 : e1;
        }

        public static VastCandidate pickSmaller(VastCandidate e1, VastCandidate e2, double score) {
            return e1 == null || score < e1.score ? e2 : e1;
        }

        public static boolean inRange(double from, double to, double optimal) {
            // The range is half-open: it excludes from and includes to.
            return optimal > from && optimal <= to;
        }
    }
