package app.base.core.network.dispatch.cache;

import android.content.Context;

import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.network.volley.VolleyRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.base.core.network.dispatch.api.ResponseParser;

/**
 * Disk cache of raw response bodies, one file per request under the app's cache dir
 * ("volley/" + md5 of the cache key). The cached body is parsed again when it is read back.
 */
public class CacheParser implements ResponseParser<String> {

    public static final CacheParser INSTANCE = new CacheParser();

    @Override
    public String parse(VolleyRequest<?> request) {
        File file = fileFor(request);
        if (file == null || !file.isFile()) return null;
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void put(VolleyRequest<?> request, String body) {
        File file = fileFor(request);
        if (file == null || body == null) return;
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) return;
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            file.delete();
        }
    }

    public static File fileFor(VolleyRequest<?> request) {
        Context context = BloomBaseApplication.getInstance();
        if (request == null || context == null || request.getCacheKey() == null) return null;
        return new File(new File(context.getCacheDir(), "volley"), md5(request.getCacheKey()));
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
