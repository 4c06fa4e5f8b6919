// Stand-in for the app's own server (not available): the catalogue data and every answer the
// stand-in gives, computed from catalogue.json and the request. Used by StubServer.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers are the app's envelope {"code":0,"msg":"success","data":...}; a request the catalogue
 * cannot answer gets a non-zero code and null data. Album and episode objects use the keys that
 * AlbumInfo.parse and VideoBean read; all URLs in them point at this server (the domain given).
 */
final class Catalogue {

    private static final Pattern PAGE_URL = Pattern.compile("/page/([A-Za-z0-9_-]+)\\.html$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CHARS = "10X98765432";

    private final JsonObject root;
    private final List<JsonObject> channels = new ArrayList<>();
    private final List<JsonObject> albums = new ArrayList<>();
    /** Episode vid -> its album. */
    private final Map<String, JsonObject> albumOfVid = new LinkedHashMap<>();
    /** Episode vid -> the episode. */
    private final Map<String, JsonObject> episodes = new LinkedHashMap<>();
    /** Client address -> when it first asked for the domain config. */
    private final Map<String, String> registerTimes = new ConcurrentHashMap<>();
    private final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final long videoSize;

    Catalogue(Path file, long videoSize) throws IOException {
        this.videoSize = videoSize;
        root = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : root.getAsJsonArray("channels")) channels.add(e.getAsJsonObject());
        for (JsonElement e : root.getAsJsonArray("albums")) {
            JsonObject a = e.getAsJsonObject();
            albums.add(a);
            for (JsonElement ep : a.getAsJsonArray("episodes")) {
                String vid = str(ep.getAsJsonObject(), "vid");
                episodes.put(vid, ep.getAsJsonObject());
                albumOfVid.put(vid, a);
            }
        }
    }

    List<Map<String, String>> feedback() {
        synchronized (feedback) {
            return new ArrayList<>(feedback);
        }
    }

    // ---- endpoints ----

    /** config: the catalogue's config, with the hot titles as search keywords and one ad entry per channel. */
    JsonObject config() {
        JsonObject data = root.getAsJsonObject("config").deepCopy();
        JsonArray keywords = new JsonArray();
        for (JsonObject a : top(albums, "hot", 6)) keywords.add(str(a, "title"));
        data.add("search_keyword", keywords);
        JsonArray channelAds = new JsonArray();
        for (JsonObject c : channels) {
            JsonObject ad = new JsonObject();
            ad.addProperty("channel_id", str(c, "type_id"));
            ad.addProperty("stream_size", "0");
            ad.addProperty("stream_pos", "0");
            ad.addProperty("stream_posid", "");
            ad.addProperty("focus_pos", "0");
            ad.addProperty("focus_posid", "");
            channelAds.add(ad);
        }
        data.add("channel_ads", channelAds);
        return ok(data);
    }

    /** getDomainConfig: this server as both domains, and when this client was first seen. */
    JsonObject domainConfig(String domain, String client) {
        JsonObject data = new JsonObject();
        data.addProperty("onlineDomain", domain);
        data.addProperty("testDomain", domain);
        data.addProperty("registerTime", registerTimes.computeIfAbsent(client,
                k -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())));
        return ok(data);
    }

    /**
     * channel: categoryList holds a "推荐" page (id 0, all channels) and one entry per channel;
     * navigationList holds the genres of the TV series channel.
     */
    JsonObject channel(String d) {
        JsonArray categories = new JsonArray();
        categories.add(category("0", "推荐", "all"));
        for (JsonObject c : channels) categories.add(category(str(c, "type_id"), str(c, "name"), str(c, "categoryEn")));
        JsonArray navigation = new JsonArray();
        JsonObject tv = channelByEn("tvseries");
        if (tv != null) {
            for (String genre : genres(albumsOf(str(tv, "type_id")))) {
                JsonObject n = new JsonObject();
                n.addProperty("id", str(tv, "type_id"));
                n.addProperty("navi_name", genre);
                n.addProperty("name", genre);
                n.addProperty("category", str(tv, "name"));
                n.addProperty("categoryEn", str(tv, "categoryEn"));
                n.addProperty("subCat", genre);
                n.addProperty("pic_url", d + "/img/genre-" + genre.hashCode() + ".png");
                n.addProperty("iconUrl", d + "/img/genre-" + genre.hashCode() + ".png");
                navigation.add(n);
            }
        }
        JsonObject data = new JsonObject();
        data.add("categoryList", categories);
        data.add("navigationList", navigation);
        return ok(data);
    }

    /**
     * homeBlock(type_id): the focus banner, the recommend block and the channel blocks of one page.
     * Page 0 (or none) covers all channels with one block per channel; a channel page has one block
     * per genre (its subCat) and a last block with the whole channel. An unknown page gets empty
     * blocks.
     */
    JsonObject homeBlock(String d, String typeId) {
        boolean all = empty(typeId) || "0".equals(typeId);
        JsonObject ch = all ? null : channelById(typeId);
        List<JsonObject> pool = all ? albums : ch == null ? new ArrayList<JsonObject>() : albumsOf(typeId);

        List<JsonObject> focus = new ArrayList<>();
        for (JsonObject a : top(pool, "score", pool.size())) if (all ? a.has("focus") && a.get("focus").getAsBoolean() : focus.size() < 3) focus.add(a);
        JsonObject data = new JsonObject();
        data.add("focusBlock", block(d, "焦点", null, "1", focus, new ArrayList<JsonObject>()));
        data.add("recommend", block(d, all ? "热播推荐" : "热播" + str(ch, "name"), ch, "2", new ArrayList<JsonObject>(), top(pool, "hot", 6)));

        JsonArray blocks = new JsonArray();
        if (all) {
            for (JsonObject c : channels) blocks.add(block(d, str(c, "name"), c, "1", new ArrayList<JsonObject>(), top(albumsOf(str(c, "type_id")), "hot", 6)));
        } else if (ch != null) {
            for (String genre : genres(pool)) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject a : top(pool, "hot", pool.size())) if (hasGenre(a, genre)) list.add(a);
                JsonObject genreBlock = block(d, genre, ch, "1", new ArrayList<JsonObject>(), list);
                genreBlock.addProperty("subCat", genre);
                blocks.add(genreBlock);
            }
            blocks.add(block(d, "全部" + str(ch, "name"), ch, "1", new ArrayList<JsonObject>(), top(pool, "new", pool.size())));
        }
        data.add("channelBlockList", blocks);

        JsonArray navi = new JsonArray();
        for (JsonObject c : channels) {
            JsonObject n = new JsonObject();
            n.addProperty("id", str(c, "type_id"));
            n.addProperty("name", str(c, "name"));
            n.addProperty("title", str(c, "name"));
            n.addProperty("navi_name", str(c, "name"));
            n.addProperty("categoryEn", str(c, "categoryEn"));
            n.addProperty("iconUrl", d + "/img/channel-" + str(c, "type_id") + ".png");
            n.addProperty("pic1", d + "/img/channel-" + str(c, "type_id") + ".png");
            navi.add(n);
        }
        JsonObject navigator = new JsonObject();
        navigator.addProperty("block_name", "频道");
        navigator.add("contentList", navi);
        data.add("navigatorBlock", navigator);
        return ok(data);
    }

    /**
     * filter(type_id?): per channel (keyed by type_id) its quick filter keys: one per genre, then
     * one per year, each {show_name, category, subCat, year, area}.
     */
    JsonObject filter(String typeId) {
        JsonObject data = new JsonObject();
        for (JsonObject c : channels) {
            String id = str(c, "type_id");
            if (!empty(typeId) && !typeId.equals(id)) continue;
            List<JsonObject> pool = albumsOf(id);
            JsonArray keys = new JsonArray();
            for (String genre : genres(pool)) keys.add(filterKey(genre, c, genre, "", ""));
            for (String year : values(pool, "year", true)) keys.add(filterKey(year, c, "", year, ""));
            data.add(id, keys);
        }
        return ok(data);
    }

    /**
     * searchFilter(type_id, year, area, category, pagenum, pagesize): the channel's albums that
     * match every given value (category matches a genre, or the channel by name or English key),
     * newest first, one page; filters lists the values there are to choose from.
     */
    JsonObject searchFilter(String d, Map<String, String> p) {
        String typeId = p.get("type_id");
        List<JsonObject> pool = empty(typeId) ? albums : albumsOf(typeId);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject a : top(pool, "new", pool.size())) {
            if (!any(p.get("year")) || str(a, "year").equals(p.get("year"))) {
                String area = p.get("area");
                if (!any(area) || str(a, "area").equals(area) || areaEn(str(a, "area")).equals(area)) {
                    String cat = p.get("category");
                    JsonObject ch = channelById(str(a, "type_id"));
                    if (!any(cat) || hasGenre(a, cat) || cat.equals(str(ch, "name")) || cat.equals(str(ch, "categoryEn"))) hits.add(a);
                }
            }
        }
        JsonObject data = page(d, hits, p.get("pagenum"), p.get("pagesize"));
        JsonObject filters = new JsonObject();
        filters.add("year", strings(values(pool, "year", true)));
        filters.add("area", strings(values(pool, "area", false)));
        filters.add("category", strings(genres(pool)));
        data.add("filters", filters);
        return ok(data);
    }

    /** ranklist(type_id, rankType hot|score|new, pagenum, pagesize): the channel (or all) ranked. */
    JsonObject rankList(String d, Map<String, String> p) {
        String typeId = p.get("type_id");
        List<JsonObject> pool = empty(typeId) || "0".equals(typeId) ? albums : albumsOf(typeId);
        String rank = empty(p.get("rankType")) ? "hot" : p.get("rankType");
        JsonObject data = page(d, top(pool, rank, pool.size()), p.get("pagenum"), p.get("pagesize"));
        data.addProperty("rankType", rank);
        return ok(data);
    }

    /** videoDetail(ids): the first id's album, with likeVideoList (same channel, sharing a genre first). */
    JsonObject videoDetail(String d, String ids) {
        JsonObject a = albumById(first(ids));
        if (a == null) return fail(404, "视频不存在");
        JsonObject data = album(d, a);
        List<JsonObject> like = new ArrayList<>();
        for (JsonObject o : top(albumsOf(str(a, "type_id")), "hot", albums.size())) {
            if (o == a) continue;
            boolean shared = false;
            for (String g : genres(Collections.singletonList(a))) shared |= hasGenre(o, g);
            if (shared) like.add(0, o); else like.add(o);
        }
        data.add("likeVideoList", albumList(d, like));
        return ok(data);
    }

    /** videoPlaylist(ids): for each comma-separated album id found, its episodes under that id. */
    JsonObject videoPlaylist(String d, String ids) {
        JsonObject data = new JsonObject();
        for (String id : split(ids)) {
            JsonObject a = albumById(id);
            if (a == null) continue;
            JsonArray list = new JsonArray();
            for (JsonElement ep : a.getAsJsonArray("episodes")) list.add(episode(d, a, ep.getAsJsonObject()));
            data.add(id, list);
        }
        return data.size() == 0 ? fail(404, "视频不存在") : ok(data);
    }

    /**
     * parserUrl(url, retryNum): resolves an episode page (https://D/page/VID.html) to its video.
     * The first try gives the hd line, a retry (retryNum above 0) the sd one.
     */
    JsonObject parserUrl(String d, String url, String retryNum) {
        Matcher m = PAGE_URL.matcher(url == null ? "" : url.replaceAll("[?#].*$", ""));
        if (!m.find() || !episodes.containsKey(m.group(1))) return fail(404, "无法解析该地址");
        String vid = m.group(1);
        String def = toInt(retryNum) > 0 ? "sd" : "hd";
        JsonObject headers = new JsonObject();
        headers.addProperty("Referer", url);
        JsonObject defs = new JsonObject();
        defs.addProperty("current", def);
        defs.addProperty("hd", "高清");
        defs.addProperty("sd", "标清");
        JsonObject data = new JsonObject();
        data.addProperty("url", d + "/video/" + vid + ".mp4?def=" + def);
        data.add("headers", headers);
        data.add("definitions", defs);
        data.addProperty("retryNum", toInt(retryNum));
        return ok(data);
    }

    /** searchVideo(keyword, page, pagesize): albums whose title, actor or director holds the keyword; title hits first. */
    JsonObject searchVideo(String d, String keyword, String pageNo, String pageSize) {
        List<JsonObject> hits = new ArrayList<>();
        if (!empty(keyword)) {
            String k = keyword.trim().toLowerCase(Locale.ROOT);
            for (JsonObject a : top(albums, "hot", albums.size())) if (str(a, "title").toLowerCase(Locale.ROOT).contains(k)) hits.add(a);
            for (JsonObject a : top(albums, "hot", albums.size())) {
                if (!hits.contains(a) && (str(a, "actor").toLowerCase(Locale.ROOT).contains(k) || str(a, "director").toLowerCase(Locale.ROOT).contains(k))) hits.add(a);
            }
        }
        int size = Math.max(1, toInt(pageSize, 20));
        int pageIndex = Math.max(1, toInt(pageNo, 1));
        JsonArray list = new JsonArray();
        for (int i = (pageIndex - 1) * size; i < hits.size() && i < pageIndex * size; i++) {
            JsonObject a = hits.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("id", str(a, "id"));
            o.addProperty("videoName", str(a, "title"));
            o.addProperty("videoCover", d + "/img/" + str(a, "id") + ".png");
            o.addProperty("videoRemarks", remarks(a));
            list.add(o);
        }
        JsonObject answer = ok(list);
        answer.addProperty("pages", (hits.size() + size - 1) / size);
        answer.addProperty("total", hits.size());
        return answer;
    }

    /** go/query/associate(keyword): up to 10 titles and names that hold the keyword. */
    JsonObject associate(String keyword) {
        Set<String> words = new LinkedHashSet<>();
        if (!empty(keyword)) {
            String k = keyword.trim();
            for (JsonObject a : top(albums, "hot", albums.size())) if (str(a, "title").contains(k)) words.add(str(a, "title"));
            for (JsonObject a : albums) {
                for (String n : (str(a, "actor") + "," + str(a, "director")).split(",")) if (!n.isEmpty() && n.contains(k)) words.add(n);
            }
        }
        JsonArray list = new JsonArray();
        for (String w : words) if (list.size() < 10) list.add(w);
        return ok(list);
    }

    /** searchKeywords: the eight most played titles as [{"searchName":...}]. */
    JsonObject searchKeywords() {
        JsonArray list = new JsonArray();
        for (JsonObject a : top(albums, "hot", 8)) {
            JsonObject o = new JsonObject();
            o.addProperty("searchName", str(a, "title"));
            list.add(o);
        }
        return ok(list);
    }

    /** checkUpgrade(versionCode): an update when the version sent is below the catalogue's. */
    JsonObject checkUpgrade(String d, Map<String, String> p) {
        JsonObject up = root.getAsJsonObject("upgrade");
        String sent = firstOf(p, "versionCode", "version_code", "vc", "version");
        int latest = up.get("version_code").getAsInt();
        boolean force = up.get("force").getAsBoolean();
        JsonObject data = new JsonObject();
        data.addProperty("hasUpdate", !empty(sent) && toInt(sent, latest) < latest);
        data.addProperty("isForce", force);
        data.addProperty("isSilent", false);
        data.addProperty("isIgnorable", !force);
        data.addProperty("isShowNotification", true);
        data.addProperty("updateContent", str(up, "content"));
        data.addProperty("url", d + "/apk/" + str(up, "version_name") + ".apk");
        data.addProperty("hash", "");
        data.addProperty("version_name", str(up, "version_name"));
        data.addProperty("version_code", latest);
        return ok(data);
    }

    /**
     * getVideoPlayAuth(videoId): a play auth for the episode, Base64 of {"VideoId","PlayURL",
     * "ExpireTime"} (one hour), and the video's meta.
     */
    JsonObject playAuth(String d, String vid) {
        JsonObject ep = episodes.get(vid);
        if (ep == null) return fail(404, "视频不存在");
        JsonObject auth = new JsonObject();
        auth.addProperty("VideoId", vid);
        auth.addProperty("PlayURL", d + "/video/" + vid + ".mp4");
        auth.addProperty("ExpireTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT).format(new Date(System.currentTimeMillis() + 3600_000L)));
        JsonObject data = new JsonObject();
        data.addProperty("playAuth", Base64.getEncoder().encodeToString(auth.toString().getBytes(StandardCharsets.UTF_8)));
        data.add("videoMeta", videoBase(d, vid));
        return ok(data);
    }

    /** getVideoPlayInfo(videoId): data.playInfoList.playInfo[0].playURL and data.videoBase. */
    JsonObject playInfo(String d, String vid) {
        JsonObject ep = episodes.get(vid);
        if (ep == null) return fail(404, "视频不存在");
        JsonObject info = new JsonObject();
        info.addProperty("playURL", d + "/video/" + vid + ".mp4");
        info.addProperty("definition", "HD");
        info.addProperty("format", "mp4");
        info.addProperty("duration", str(ep, "duration"));
        info.addProperty("size", videoSize);
        info.addProperty("width", 160);
        info.addProperty("height", 90);
        info.addProperty("status", "Normal");
        JsonArray infos = new JsonArray();
        infos.add(info);
        JsonObject list = new JsonObject();
        list.add("playInfo", infos);
        JsonObject data = new JsonObject();
        data.add("playInfoList", list);
        data.add("videoBase", videoBase(d, vid));
        return ok(data);
    }

    /** ip: the address the request came from. */
    JsonObject ip(String client) {
        JsonObject data = new JsonObject();
        data.addProperty("ip", client);
        return ok(data);
    }

    /**
     * idCheck(name, identity): is_ok when the name is 2-20 Chinese characters (a middle dot
     * allowed) and the identity is a well-formed 18-character ID number: region, a real birth date
     * not in the future, sequence, and the ISO 7064 MOD 11-2 check character.
     */
    JsonObject idCheck(String name, String identity) {
        String reason = null;
        if (empty(name) || !name.matches("[\\u4e00-\\u9fa5][\\u4e00-\\u9fa5·]{0,18}[\\u4e00-\\u9fa5]")) {
            reason = "姓名格式不正确";
        } else if (!validIdNumber(identity)) {
            reason = "身份证号码不正确";
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_ok", reason == null);
        JsonObject answer = ok(data);
        answer.addProperty("msg", reason == null ? "认证成功" : reason);
        return answer;
    }

    static boolean validIdNumber(String id) {
        if (id == null || !id.matches("[1-9]\\d{16}[\\dXx]")) return false;
        String birth = id.substring(6, 14);
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        f.setLenient(false);
        try {
            Date date = f.parse(birth);
            if (date.after(new Date()) || Integer.parseInt(birth.substring(0, 4)) < 1900) return false;
        } catch (java.text.ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK_CHARS.charAt(sum % 11);
    }

    /** feedback(contact, content): stored; content is required, contact when given must be 11 digits. */
    JsonObject feedback(Map<String, String> p) {
        String content = p.get("content");
        String contact = p.get("contact");
        if (empty(content) || content.trim().isEmpty()) return fail(400, "反馈内容不能为空");
        if (!empty(contact) && !contact.matches("\\d{11}")) return fail(400, "联系方式应为11位手机号");
        int id;
        synchronized (feedback) {
            feedback.add(new LinkedHashMap<>(p));
            id = feedback.size();
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        JsonObject answer = ok(data);
        answer.addProperty("msg", "提交成功");
        return answer;
    }

    /** The upgrade's version name, whose package the server serves at /apk/NAME.apk. */
    String upgradeVersion() {
        return str(root.getAsJsonObject("upgrade"), "version_name");
    }

    void forceUpgrade(boolean force) {
        root.getAsJsonObject("upgrade").addProperty("force", force);
    }

    boolean hasVideo(String vid) {
        return episodes.containsKey(vid);
    }

    String title(String vid) {
        JsonObject ep = episodes.get(vid);
        return ep == null ? "" : str(ep, "title");
    }

    // ---- building blocks ----

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "success");
        o.add("data", data);
        return o;
    }

    static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", JsonNull.INSTANCE);
        return o;
    }

    /** One album as AlbumInfo.parse reads it, plus pic1/subTitle/type_id for the home blocks. */
    private JsonObject album(String d, JsonObject a) {
        JsonObject ch = channelById(str(a, "type_id"));
        JsonArray eps = a.getAsJsonArray("episodes");
        String id = str(a, "id");
        String source = str(a, "source");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("pid", id);
        o.addProperty("collection_id", id);
        o.addProperty("type_id", str(a, "type_id"));
        o.addProperty("title", str(a, "title"));
        o.addProperty("title_en", "");
        o.addProperty("subTitle", str(a, "subCategory").replace(",", " · "));
        o.addProperty("brief", str(a, "brief"));
        o.addProperty("duration", "movie".equals(str(ch, "categoryEn")) ? str(eps.get(0).getAsJsonObject(), "duration") : "");
        o.addProperty("source", sourceIndex(source));
        o.addProperty("sourceName", sourceName(source));
        o.addProperty("area", str(a, "area"));
        o.addProperty("areaEn", areaEn(str(a, "area")));
        o.addProperty("category", str(ch, "name"));
        o.addProperty("categoryEn", str(ch, "categoryEn"));
        o.addProperty("subCategory", str(a, "subCategory"));
        o.addProperty("videoCover", d + "/img/" + id + ".png");
        o.addProperty("imgh", d + "/img/" + id + "_h.png");
        o.addProperty("pic1", d + "/img/" + id + "_h.png");
        o.addProperty("director", str(a, "director"));
        o.addProperty("actor", str(a, "actor"));
        o.addProperty("playurl", playUrl(d, source, str(eps.get(0).getAsJsonObject(), "vid")));
        o.addProperty("streamurl", "");
        o.addProperty("year", str(a, "year"));
        o.addProperty("finish", str(a, "finish"));
        o.addProperty("episode", String.valueOf(eps.size()));
        o.addProperty("playcount", str(a, "playcount"));
        o.addProperty("score", str(a, "score"));
        o.addProperty("create_time", str(a, "update_time"));
        o.addProperty("update_time", str(a, "update_time"));
        o.addProperty("online", "1");
        o.addProperty("download", str(a, "download"));
        o.addProperty("jump_type", "0");
        o.addProperty("jump_url", "");
        o.addProperty("cornermark", "1".equals(str(a, "finish")) ? "" : "热播");
        o.addProperty("cornermark_color", "1".equals(str(a, "finish")) ? "" : "#FE8402");
        o.addProperty("msg", remarks(a));
        o.addProperty("prop", "0");
        return o;
    }

    /** One episode as VideoBean reads it (its keys are VideoBean's field names). */
    private JsonObject episode(String d, JsonObject a, JsonObject ep) {
        String vid = str(ep, "vid");
        String source = str(a, "source");
        JsonObject src = new JsonObject();
        src.addProperty("source", source);
        src.addProperty("source_name", sourceName(source));
        src.addProperty("title", str(ep, "title"));
        src.addProperty("playurl", playUrl(d, source, vid));
        JsonArray sources = new JsonArray();
        sources.add(src);
        // An album's otherSources: the same episode on those sources too, after the album's own.
        for (JsonElement other : a.has("otherSources") ? a.getAsJsonArray("otherSources") : new JsonArray()) {
            JsonObject more = src.deepCopy();
            more.addProperty("source", other.getAsString());
            more.addProperty("source_name", sourceName(other.getAsString()));
            more.addProperty("playurl", playUrl(d, other.getAsString(), vid));
            sources.add(more);
        }
        JsonObject o = new JsonObject();
        o.addProperty("closureVid", vid);
        o.addProperty("closurePid", str(a, "id"));
        o.addProperty("collectionid", str(a, "id"));
        o.addProperty("cid", str(a, "type_id"));
        o.addProperty("episode", String.valueOf(indexOf(a, vid) + 1));
        o.addProperty("episodeid", vid);
        o.addProperty("title", str(ep, "title"));
        o.addProperty("source", source);
        o.addProperty("source_name", sourceName(source));
        o.add("sourceList", sources);
        o.addProperty("playurl", playUrl(d, source, vid));
        o.addProperty("showurl", d + "/page/" + vid + ".html");
        o.addProperty("parserType", "web".equals(source) ? "1" : "0");
        o.addProperty("duration", str(ep, "duration"));
        o.addProperty("pic", d + "/img/" + vid + ".png");
        o.addProperty("albumPic", d + "/img/" + str(a, "id") + ".png");
        o.addProperty("videoType", "1");
        o.addProperty("download", str(a, "download"));
        o.addProperty("isNeedJump", false);
        o.addProperty("jumpLink", "");
        return o;
    }

    private JsonObject videoBase(String d, String vid) {
        JsonObject ep = episodes.get(vid);
        JsonObject base = new JsonObject();
        base.addProperty("videoId", vid);
        base.addProperty("title", str(ep, "title"));
        base.addProperty("coverURL", d + "/img/" + vid + ".png");
        base.addProperty("duration", str(ep, "duration"));
        base.addProperty("status", "Normal");
        base.addProperty("mediaType", "video");
        return base;
    }

    /** A direct mp4 on this server, or for the "web" source the episode page that parserUrl resolves. */
    private static String playUrl(String d, String source, String vid) {
        return "web".equals(source) ? d + "/page/" + vid + ".html" : d + "/video/" + vid + ".mp4";
    }

    private JsonObject block(String d, String name, JsonObject ch, String style, List<JsonObject> content, List<JsonObject> auto) {
        JsonObject b = new JsonObject();
        b.addProperty("block_name", name);
        b.addProperty("block_style", style);
        b.addProperty("categoryEn", ch == null ? "all" : str(ch, "categoryEn"));
        b.addProperty("areaEn", "all");
        b.addProperty("type_id", ch == null ? "0" : str(ch, "type_id"));
        b.addProperty("exchange_pagesize", "6");
        b.addProperty("exchange_swtich", auto.size() > 6 ? "1" : "0");
        b.add("contentList", albumList(d, content));
        b.add("autoList", albumList(d, auto));
        return b;
    }

    /** One page: {max, pagenum, pagesize, pages, list}; pagenum from 1, pagesize 20 by default. */
    private JsonObject page(String d, List<JsonObject> all, String pageNo, String pageSize) {
        int size = Math.max(1, toInt(pageSize, 20));
        int pageIndex = Math.max(1, toInt(pageNo, 1));
        int from = Math.min(all.size(), (pageIndex - 1) * size);
        JsonObject data = new JsonObject();
        data.addProperty("max", all.size());
        data.addProperty("pagenum", pageIndex);
        data.addProperty("pagesize", size);
        data.addProperty("pages", (all.size() + size - 1) / size);
        data.add("list", albumList(d, all.subList(from, Math.min(all.size(), from + size))));
        return data;
    }

    private JsonArray albumList(String d, List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject a : list) array.add(album(d, a));
        return array;
    }

    private static JsonObject category(String id, String name, String en) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("cms_pageid", id);
        c.addProperty("channel_name", name);
        c.addProperty("categoryEn", en);
        c.addProperty("areaEn", "all");
        return c;
    }

    private static JsonObject filterKey(String show, JsonObject ch, String genre, String year, String area) {
        JsonObject k = new JsonObject();
        k.addProperty("show_name", show);
        k.addProperty("category", str(ch, "name"));
        k.addProperty("subCat", genre);
        k.addProperty("year", year);
        k.addProperty("area", area);
        k.addProperty("type_id", str(ch, "type_id"));
        return k;
    }

    /** "全N集" when finished, else "更新至N集" ("期" for shows); movies have none. */
    private String remarks(JsonObject a) {
        String en = str(channelById(str(a, "type_id")), "categoryEn");
        if ("movie".equals(en)) return "";
        int n = a.getAsJsonArray("episodes").size();
        String unit = "show".equals(en) ? "期" : "集";
        return "1".equals(str(a, "finish")) ? "全" + n + unit : "更新至" + n + unit;
    }

    /** Sorted copy, at most limit: hot = play count, score, new = update time; ties keep catalogue order. */
    private static List<JsonObject> top(List<JsonObject> pool, String by, int limit) {
        List<JsonObject> list = new ArrayList<>(pool);
        Comparator<JsonObject> c;
        if ("score".equals(by)) {
            c = Comparator.comparingDouble(a -> -toDouble(str(a, "score")));
        } else if ("new".equals(by)) {
            c = (a, b) -> str(b, "update_time").compareTo(str(a, "update_time"));
        } else {
            c = Comparator.comparingDouble(a -> -toDouble(str(a, "playcount")));
        }
        list.sort(c);
        return list.subList(0, Math.min(limit, list.size()));
    }

    private List<JsonObject> albumsOf(String typeId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : albums) if (str(a, "type_id").equals(typeId)) list.add(a);
        return list;
    }

    private JsonObject albumById(String id) {
        for (JsonObject a : albums) if (str(a, "id").equals(id)) return a;
        return null;
    }

    private JsonObject channelById(String typeId) {
        for (JsonObject c : channels) if (str(c, "type_id").equals(typeId)) return c;
        return null;
    }

    private JsonObject channelByEn(String en) {
        for (JsonObject c : channels) if (str(c, "categoryEn").equals(en)) return c;
        return null;
    }

    private static List<String> genres(List<JsonObject> pool) {
        Set<String> set = new LinkedHashSet<>();
        for (JsonObject a : pool) for (String g : str(a, "subCategory").split(",")) if (!g.isEmpty()) set.add(g);
        return new ArrayList<>(set);
    }

    private static boolean hasGenre(JsonObject a, String genre) {
        for (String g : str(a, "subCategory").split(",")) if (g.equals(genre)) return true;
        return false;
    }

    /** Distinct values of key in catalogue order, or newest first when descending. */
    private static List<String> values(List<JsonObject> pool, String key, boolean descending) {
        Set<String> set = new LinkedHashSet<>();
        for (JsonObject a : pool) set.add(str(a, key));
        List<String> list = new ArrayList<>(set);
        if (descending) list.sort(Collections.reverseOrder());
        return list;
    }

    private static JsonArray strings(List<String> list) {
        JsonArray array = new JsonArray();
        for (String s : list) array.add(s);
        return array;
    }

    private String areaEn(String area) {
        JsonObject areas = root.getAsJsonObject("areas");
        return areas.has(area) ? areas.get(area).getAsString() : "other";
    }

    private int sourceIndex(String source) {
        int i = 1;
        for (String key : root.getAsJsonObject("sources").keySet()) {
            if (key.equals(source)) return i;
            i++;
        }
        return 0;
    }

    private String sourceName(String source) {
        JsonObject sources = root.getAsJsonObject("sources");
        return sources.has(source) ? sources.get(source).getAsString() : source;
    }

    private static int indexOf(JsonObject a, String vid) {
        JsonArray eps = a.getAsJsonArray("episodes");
        for (int i = 0; i < eps.size(); i++) if (vid.equals(str(eps.get(i).getAsJsonObject(), "vid"))) return i;
        return -1;
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return "";
        return o.get(key).getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** A filter value that is set: not empty and not "all"/"全部". */
    private static boolean any(String s) {
        return !empty(s) && !"all".equals(s) && !"全部".equals(s);
    }

    private static List<String> split(String ids) {
        List<String> list = new ArrayList<>();
        if (ids != null) for (String s : ids.split(",")) if (!s.trim().isEmpty()) list.add(s.trim());
        return list;
    }

    private static String first(String ids) {
        List<String> list = split(ids);
        return list.isEmpty() ? "" : list.get(0);
    }

    private static String firstOf(Map<String, String> p, String... keys) {
        for (String k : keys) if (!empty(p.get(k))) return p.get(k);
        return null;
    }

    private static int toInt(String s) {
        return toInt(s, 0);
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
