// Stand-in for the app's own server (not available): an HTTPS server on a free loopback port that
// answers the app's api.php endpoints from catalogue.json, and serves covers, episode pages and a
// short video. Tests and the start run it in-process; the app reaches it through its stored domain,
// and its plain-http addresses through this server's http proxy port.
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Endpoints (GET or POST form; https://127.0.0.1:PORT, and on request also :8443):
 * /api.php/provide/{config, homeBlock, filter, searchFilter, ranklist, channel, videoDetail,
 * videoPlaylist, parserUrl, searchVideo, searchKeywords, checkUpgrade, getVideoPlayAuth,
 * getVideoPlayInfo, ip, getDomainConfig, feedback}, /api.php/user/idCheck, /go/query/associate,
 * /feedback; files /img/NAME.png, /page/VID.html, /video/VID.mp4 and /apk/VERSION.apk (byte ranges
 * served), /hls/VID.m3u8 (an HLS list of the video in three segments /hls/VID/N.ts).
 * <p>
 * The same answers in plain http on another free loopback port, as the http proxy the JVM settings
 * http.proxyHost/http.proxyPort name: a proxied request carries its full URL
 * (GET http://app.127.0.0.1:PORT/feedback?...), and is answered by its path.
 * <p>
 * One server per process: start() hands back the running one, and a restart after stop() binds the
 * same port again when it can, because the app fixes its URLs (UrlConstants) once per process.
 */
public final class StubServer {

    /** Password of server.p12, this stand-in's own test key. */
    static final String KEYSTORE_PASSWORD = "stubserver";
    private static final Pattern FILE = Pattern.compile("^/(img|page|video|apk)/([A-Za-z0-9_.-]+)\\.(png|html|mp4|apk)$");
    private static final Pattern HLS = Pattern.compile("^/hls/([A-Za-z0-9_-]+)(?:\\.m3u8|/([0-2])\\.ts)$");
    /** The port the app adds to its stored double domain (ApiUrls.getDomainConfigUrl, getIdCheckUrl). */
    public static final int DOUBLE_DOMAIN_PORT = 8443;

    private static StubServer running;
    private static int lastPort;

    private final HttpsServer http;
    private final SSLContext sslContext;
    private HttpsServer doubleDomain;
    private final HttpServer proxy;
    private final ExecutorService executor;
    private final Catalogue catalogue;
    private final byte[] video;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private StubServer(Path dir) throws IOException, GeneralSecurityException {
        video = Files.readAllBytes(dir.resolve("sample.mp4"));
        catalogue = new Catalogue(dir.resolve("catalogue.json"), video.length);
        http = bind(lastPort);
        sslContext = tls(dir.resolve("server.p12"));
        http.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        http.createContext("/", this::handle);
        proxy = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        proxy.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
        proxy.setExecutor(executor);
        proxy.start();
    }

    /** Starts the server (or returns the one running) with the files of the stubs/server folder. */
    public static synchronized StubServer start() throws IOException {
        if (running == null) {
            try {
                running = new StubServer(folder());
            } catch (GeneralSecurityException e) {
                throw new IOException("server key", e);
            }
            lastPort = running.port();
        }
        return running;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The loopback port of the plain-http proxy (http.proxyPort). */
    public int proxyPort() {
        return proxy.getAddress().getPort();
    }

    /** "127.0.0.1:PORT", the value the app keeps as its domain. */
    public String domain() {
        return "127.0.0.1:" + port();
    }

    /**
     * Also answers on 127.0.0.1:8443, where the app asks its double domain; the answers are the same
     * (getDomainConfig names this server's own domain). False when the port is taken.
     */
    public synchronized boolean listenOnDoubleDomainPort() {
        if (doubleDomain == null) {
            try {
                doubleDomain = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), DOUBLE_DOMAIN_PORT), 0);
            } catch (IOException e) {
                return false;
            }
            doubleDomain.setHttpsConfigurator(new HttpsConfigurator(sslContext));
            doubleDomain.createContext("/", this::handle);
            doubleDomain.setExecutor(executor);
            doubleDomain.start();
        }
        return true;
    }

    /** The feedback received so far, each as its request parameters. */
    public List<Map<String, String>> feedback() {
        return catalogue.feedback();
    }

    /** Makes checkUpgrade announce the upgrade as forced (true) or not (false, the catalogue's). */
    public void forceUpgrade(boolean force) {
        catalogue.forceUpgrade(force);
    }

    public void stop() {
        synchronized (StubServer.class) {
            if (running == this) running = null;
        }
        http.stop(0);
        proxy.stop(0);
        synchronized (this) {
            if (doubleDomain != null) doubleDomain.stop(0);
            doubleDomain = null;
        }
        executor.shutdownNow();
    }

    private static HttpsServer bind(int port) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        if (port > 0) {
            try {
                return HttpsServer.create(new InetSocketAddress(loopback, port), 0);
            } catch (BindException e) {
                // taken meanwhile: any free port
            }
        }
        return HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
    }

    /**
     * TLS from the first provider that offers it: the JDK's, or Conscrypt where a test host (as
     * Robolectric does) puts it first, since the JDK's TLS classes fail to start behind it.
     */
    private static SSLContext tls(Path keystore) throws IOException, GeneralSecurityException {
        char[] password = KEYSTORE_PASSWORD.toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            store.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** The system property stubserver.dir, else stubs/server found from the working folder upwards. */
    private static Path folder() throws IOException {
        String set = System.getProperty("stubserver.dir");
        if (set != null) return new File(set).toPath();
        for (File f = new File(System.getProperty("user.dir")).getAbsoluteFile(); f != null; f = f.getParentFile()) {
            File dir = new File(f, "stubs/server");
            if (new File(dir, "catalogue.json").isFile()) return dir.toPath();
        }
        throw new IOException("stubs/server/catalogue.json not found from " + System.getProperty("user.dir"));
    }

    // ---- requests ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            Matcher file = FILE.matcher(path);
            if (file.matches()) {
                serveFile(ex, file.group(1), file.group(2));
                return;
            }
            Matcher hls = HLS.matcher(path);
            if (hls.matches() && catalogue.hasVideo(hls.group(1))) {
                serveHls(ex, hls.group(1), hls.group(2));
                return;
            }
            Map<String, String> p = params(ex);
            JsonObject answer = answer(path, p, "https://" + domain(), ex.getRemoteAddress().getAddress().getHostAddress());
            if (answer == null) {
                send(ex, 404, "application/json; charset=utf-8", Catalogue.fail(404, "not found: " + path).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8", Catalogue.fail(500, String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The answer of an api path, or null for an unknown one. d is this server's https base. */
    private JsonObject answer(String path, Map<String, String> p, String d, String client) {
        switch (path) {
            case "/api.php/provide/config": return catalogue.config();
            case "/api.php/provide/getDomainConfig": return catalogue.domainConfig(domain(), client);
            case "/api.php/provide/channel": return catalogue.channel(d);
            case "/api.php/provide/homeBlock": return catalogue.homeBlock(d, p.get("type_id"));
            case "/api.php/provide/filter": return catalogue.filter(p.get("type_id"));
            case "/api.php/provide/searchFilter": return catalogue.searchFilter(d, p);
            case "/api.php/provide/ranklist": return catalogue.rankList(d, p);
            case "/api.php/provide/videoDetail": return catalogue.videoDetail(d, p.get("ids"));
            case "/api.php/provide/videoPlaylist": return catalogue.videoPlaylist(d, p.get("ids"));
            case "/api.php/provide/parserUrl": return catalogue.parserUrl(d, p.get("url"), p.get("retryNum"));
            case "/api.php/provide/searchVideo": return catalogue.searchVideo(d, p.get("keyword"), p.containsKey("page") ? p.get("page") : p.get("pagenum"), p.get("pagesize"));
            case "/api.php/provide/searchKeywords": return catalogue.searchKeywords();
            case "/go/query/associate": return catalogue.associate(p.get("keyword"));
            case "/api.php/provide/checkUpgrade": return catalogue.checkUpgrade(d, p);
            case "/api.php/provide/getVideoPlayAuth": return catalogue.playAuth(d, p.get("videoId"));
            case "/api.php/provide/getVideoPlayInfo": return catalogue.playInfo(d, p.get("videoId"));
            case "/api.php/provide/ip": return catalogue.ip(client);
            case "/api.php/user/idCheck": return catalogue.idCheck(p.get("name"), p.get("identity"));
            case "/api.php/provide/feedback":
            case "/feedback": return catalogue.feedback(p);
            default: return null;
        }
    }

    /** Query parameters, then those of a form body (a later value of a name wins). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if ("POST".equalsIgnoreCase(ex.getRequestMethod()) && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            decode(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void decode(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                into.put(name, value);
            }
        }
    }

    private void serveFile(HttpExchange ex, String kind, String name) throws IOException {
        if ("img".equals(kind)) {
            send(ex, 200, "image/png", images.computeIfAbsent(name, StubServer::png));
        } else if ("page".equals(kind)) {
            if (!catalogue.hasVideo(name)) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + catalogue.title(name)
                    + "</title></head><body><video controls src=\"/video/" + name + ".mp4\"></video></body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else if ("apk".equals(kind) ? !name.equals(catalogue.upgradeVersion()) : !catalogue.hasVideo(name)) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else if ("apk".equals(kind)) {
            sendRanges(ex, "application/vnd.android.package-archive", apk(name));
        } else {
            sendRanges(ex, "video/mp4", video);
        }
    }

    /** The HLS list of VID (part null), or its segment number part: a third of the sample video. */
    private void serveHls(HttpExchange ex, String vid, String part) throws IOException {
        if (part == null) {
            StringBuilder list = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:2\n");
            for (int i = 0; i < 3; i++) list.append("#EXTINF:2.0,\n").append(vid).append('/').append(i).append(".ts\n");
            send(ex, 200, "application/vnd.apple.mpegurl", list.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        int n = Integer.parseInt(part);
        send(ex, 200, "video/mp2t", java.util.Arrays.copyOfRange(video, video.length * n / 3, video.length * (n + 1) / 3));
    }

    /** The whole body; a "Range: bytes=a-b" request gets that part (206). */
    private static void sendRanges(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
        if (m == null || !m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
            send(ex, 200, type, body);
            return;
        }
        int len = body.length;
        int from;
        int to;
        if (m.group(1).isEmpty()) {
            from = Math.max(0, len - Integer.parseInt(m.group(2)));
            to = len - 1;
        } else {
            from = Integer.parseInt(m.group(1));
            to = m.group(2).isEmpty() ? len - 1 : Math.min(len - 1, Integer.parseInt(m.group(2)));
        }
        if (from >= len || from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
            send(ex, 416, type, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
        byte[] part = new byte[to - from + 1];
        System.arraycopy(body, from, part, 0, part.length);
        send(ex, 206, type, part);
    }

    /** The upgrade package of VERSION: a zip holding one file "version" with that name (no app in it). */
    public static byte[] apk(String version) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry entry = new ZipEntry("version");
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write(version.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /**
     * A cover picture for NAME: a vertical gradient in a colour taken from the name, 300x400, or
     * 640x360 for a NAME ending in "_h".
     */
    static byte[] png(String name) {
        int w = name.endsWith("_h") ? 640 : 300;
        int h = name.endsWith("_h") ? 360 : 400;
        int hash = name.hashCode();
        int r = 60 + (hash & 0x7f);
        int g = 60 + ((hash >> 8) & 0x7f);
        int b = 60 + ((hash >> 16) & 0x7f);
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + w * 3];
                for (int y = 0; y < h; y++) {
                    double k = 1.0 - 0.6 * y / h;
                    for (int x = 0; x < w; x++) {
                        row[1 + x * 3] = (byte) (r * k);
                        row[2 + x * 3] = (byte) (g * k);
                        row[3 + x * 3] = (byte) (b * k);
                    }
                    z.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
