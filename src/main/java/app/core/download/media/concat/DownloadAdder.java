package app.core.download.media.concat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A parsed segment list (HLS m3u8 or ffconcat): its url and its segments in play order.
 */
public class DownloadAdder {
    private final String url;
    private final List<TsSegment> tsList = new ArrayList<>();
    private float duration;

    public DownloadAdder(String url) {
        this.url = url;
    }

    public List<TsSegment> getTsList() {
        return tsList;
    }

    public void addTs(TsSegment segment) {
        tsList.add(segment);
        duration += Math.max(0, segment.getDuration());
    }

    /** Total length in seconds. */
    public float getDuration() {
        return duration;
    }

    /** Names the segments by their place ("00000.ts", ...), so the files sort in play order. */
    public void prepare() {
        for (int i = 0; i < tsList.size(); i++) {
            if (tsList.get(i).getName() == null) {
                tsList.get(i).setName(String.format(Locale.US, "%05d.ts", i));
            }
        }
    }
}
