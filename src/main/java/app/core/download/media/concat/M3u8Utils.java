/*
 * Turns a segment list into a DownloadAdder and, after the segments are saved, joins them back
 * into one file. parse fetches the list text through the client from OkHttpClientProvider with the
 * given headers and adds segments in list order. merge concatenates the saved files by sorted
 * name, which matches play order when they carry the zero-padded names from DownloadAdder.prepare.
 * writeIndex then describes the joined file as a single ffconcat entry with the list's total
 * length, and deleteDir removes a folder with everything in it.
 */
package app.core.download.media.concat;

import com.quavolin.android.download.service.OkHttpClientProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URI;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads segment lists and joins their downloaded segments. A list is an HLS playlist
 * ("#EXTINF:seconds," before each segment url; a master playlist is followed to its first
 * variant) or an ffconcat file ("file url" lines, each with an optional "duration seconds").
 * Relative urls are resolved against the list's url.
 */
public class M3u8Utils {

    /**
     * A master playlist ends in a parse of its first variant, so the list returned is that
     * variant's; fetch and format errors surface as IOException.
     */
    public static DownloadAdder parse(String url, Map<String, String> headers) throws IOException {
        String text = fetch(url, headers);
        String[] lines = text.split("\r?\n");
        DownloadAdder list = new DownloadAdder(url);
        // ffconcat gives a segment's duration after its file line, so each segment waits until the
        // next file line or the end closes it; "file a.ts", "duration 4", "file b.ts" adds a.ts
        // with 4, then b.ts with 0.
        if (text.trim().startsWith("ffconcat")) {
            String file = null;
            float duration = 0;
            for (String raw : lines) {
                String line = raw.trim();
                if (line.startsWith("file ")) {
                    if (file != null) {
                        list.addTs(new TsSegment(resolve(url, file), duration));
                    }
                    // One matching pair of outer quotes is removed, so "file 'x.ts'" yields x.ts.
                    file = unquote(line.substring(5).trim());
                    duration = 0;
                } else if (line.startsWith("duration ")) {
                    duration = toFloat(line.substring(9).trim());
                }
            }
            // Flushes the last file line, which no later file line closes.
            if (file != null) {
                list.addTs(new TsSegment(resolve(url, file), duration));
            }
            return list;
        }
        if (!text.trim().startsWith("#EXTM3U")) {
            throw new IOException("not a segment list: " + url);
        }
        float duration = 0;
        boolean variant = false;
        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty()) {
                continue;
            }
            // After a stream-info tag, the next url line names a variant playlist rather than a
            // segment.
            if (line.startsWith("#EXT-X-STREAM-INF")) {
                variant = true;
            } else if (line.startsWith("#EXTINF:")) {
                String value = line.substring(8);
                int comma = value.indexOf(',');
                // "#EXTINF:9.009,title" keeps the text before the comma, 9.009; with no comma the
                // whole value is parsed, and bad numbers give 0.
                duration = toFloat(comma >= 0 ? value.substring(0, comma) : value);
            } else if (!line.startsWith("#")) {
                if (variant) {
                    // The rest of this playlist is ignored and the variant's own list is returned
                    // instead.
                    return parse(resolve(url, line), headers);
                }
                list.addTs(new TsSegment(resolve(url, line), duration));
                // Reset so a url line without its own #EXTINF gets 0, which TsSegment marks as
                // type 0.
                duration = 0;
            }
        }
        return list;
    }

    /**
     * Joins the segment files of dir, in name order, into one file in saveDir named after that
     * folder ("saveDir/name.ts").
     */
    public static void merge(String dir, String saveDir) throws IOException {
        // listFiles gives null when dir is not a readable folder; an empty folder passes and
        // produces an empty joined file.
        File[] parts = new File(dir).listFiles();
        if (parts == null) {
            throw new IOException("no segments in " + dir);
        }
        // Files sort by path, so "00000.ts", "00001.ts" come in play order, while names of unequal
        // width would not ("10.ts" sorts before "9.ts").
        Arrays.sort(parts);
        File target = new File(saveDir);
        target.mkdirs();
        // saveDir "/d/abc" gives "/d/abc/abc.ts"; FileOutputStream overwrites any earlier file
        // there.
        File out = new File(target, target.getName() + ".ts");
        OutputStream os = new FileOutputStream(out);
        try {
            byte[] buf = new byte[64 * 1024];
            for (File part : parts) {
                // Subfolders are skipped and only plain files are copied.
                if (!part.isFile()) {
                    continue;
                }
                // Each stream is closed in finally, so a failed read or write still releases the
                // file handles.
                InputStream is = new FileInputStream(part);
                try {
                    int n;
                    while ((n = is.read(buf)) != -1) {
                        os.write(buf, 0, n);
                    }
                } finally {
                    is.close();
                }
            }
        } finally {
            os.close();
        }
    }

    /**
     * Depth first: children go before their folder, because File.delete fails on a folder that is
     * not empty; the delete results are not checked.
     */
    public static void deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }

    /** Writes an ffconcat index next to the joined file, naming it with the list's length. */
    public static void writeIndex(DownloadAdder list, String path) throws IOException {
        // The joined file's name comes from the index's parent folder, matching merge's
        // saveDir/name.ts when the index sits in saveDir.
        File index = new File(path);
        File dir = index.getParentFile();
        Writer writer = new OutputStreamWriter(new FileOutputStream(index), "UTF-8");
        try {
            writer.write("ffconcat version 1.0\n");
            writer.write("file '" + dir.getName() + ".ts'\n");
            // Locale.US keeps a dot as the decimal mark; a 125.5-second list writes "duration
            // 125.500".
            writer.write(String.format(Locale.US, "duration %.3f\n", list.getDuration()));
        } finally {
            writer.close();
        }
    }

    /**
     * A non-2xx status or a missing body becomes an IOException carrying the status code.
     */
    private static String fetch(String url, Map<String, String> headers) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        Response response = OkHttpClientProvider.getOkHttpClient().newCall(builder.build()).execute();
        try {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("list " + url + ": " + response.code());
            }
            return response.body().string();
        } finally {
            // Closed in finally so the connection is released even when reading the body fails.
            response.close();
        }
    }

    private static String resolve(String base, String ref) {
        return URI.create(base).resolve(ref.trim()).toString();
    }

    private static String unquote(String s) {
        // Only matching quotes of one kind are stripped; a lone quote, or a single quote paired
        // with a double one, is kept as is.
        if (s.length() >= 2 && (s.startsWith("'") && s.endsWith("'") || s.startsWith("\"") && s.endsWith("\""))) {
            return s.substring(1, s.length() - 1);
        }
        return s;
    }

    private static float toFloat(String s) {
        try {
            // Blanks are trimmed, and unparsable text gives 0 rather than failing the parse.
            return Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
