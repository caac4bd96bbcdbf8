/*
 * Stand-in for the service's back end that cannot be had: the SOAP service both apps call through
 * GlobalSet.getNomalWcfData (contract in README.md), the detail and share pages, files, the update
 * document and the weather document, over an in-memory store that starts from data.json.
 */
package com.example.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class StubServer {
    private static final Map<Integer, StubServer> RUNNING = new HashMap<>();
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final String COPYFROM = "壤塘县融媒体中心";
    /** jQuery, which the apps' detail-page scripts call ($('img').click), from the webjar on the class path. */
    private static final String JQUERY = "/js/jquery.min.js";
    private static final String JQUERY_RESOURCE = "/META-INF/resources/webjars/jquery/3.7.1/jquery.min.js";

    /** A handler's failure: the reply gets Status 1 and this message. */
    private static class Fail extends RuntimeException {
        Fail(String message) { super(message); }
    }

    /** A handler's result with its own success message. */
    private static class Ok {
        final Object data; final String message;
        Ok(Object data, String message) { this.data = data; this.message = message; }
    }

    private final int port;
    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final File dir;
    private final JSONObject data;
    private final long t0 = System.currentTimeMillis();
    private final List<JSONObject> cats = new ArrayList<>(), items = new ArrayList<>(), members = new ArrayList<>(),
            comments = new ArrayList<>(), favs = new ArrayList<>();
    private final Map<Integer, Set<Integer>> likes = new HashMap<>();
    private final Random random = new Random();
    private int nextItem = 20001, nextMember = 101, nextComment = 1, nextFile = 1;
    private volatile int versionCode = 1;
    private volatile String versionName = "1.0";

    /** Starts a server on 127.0.0.1:port, or returns the one this JVM already runs there. */
    public static StubServer start(int port) throws IOException {
        synchronized (RUNNING) {
            StubServer s = RUNNING.get(port);
            if (s == null) {
                s = new StubServer(port);
                RUNNING.put(port, s);
            }
            return s;
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(Integer.getInteger("rt.port", 8733));
        System.out.println("StubServer listening on " + s.baseUrl());
        Thread.currentThread().join();
    }

    private StubServer(int port) throws IOException {
        this.port = port;
        dir = Files.createTempDirectory("rtstub-files").toFile();
        dir.deleteOnExit();
        data = new JSONObject(new String(read(StubServer.class.getResourceAsStream("/data.json")), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 32);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        load();
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    public void stop() {
        synchronized (RUNNING) {
            RUNNING.remove(port);
        }
        http.stop(0);
        pool.shutdownNow();
    }

    public String baseUrl() { return base; }

    /** The version the update document announces (default 1 / "1.0", the apps' own). */
    public void setAppVersion(int versionCode, String versionName) {
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    // ---------------------------------------------------------------- store

    private void load() throws IOException {
        JSONObject files = data.getJSONObject("files");
        for (Iterator<String> it = files.keys(); it.hasNext(); ) {
            String name = it.next(), spec = files.optString(name);
            writeFile(name, spec.isEmpty() ? ("stand-in media file " + name + "\n").getBytes(StandardCharsets.UTF_8) : png(spec));
        }
        writeFile("app.apk", "stand-in application package\n".getBytes(StandardCharsets.UTF_8));
        addAll(cats, data.getJSONArray("categories"));
        addAll(items, data.getJSONArray("items"));
        addAll(members, data.getJSONArray("members"));
        addAll(comments, data.getJSONArray("comments"));
        for (JSONObject it : items) {
            it.put("time", ago(it)).put("status", it.optInt("status", 1));
        }
        for (JSONObject m : members) m.put("time", ago(m));
        for (JSONObject c : comments) {
            JSONObject m = member(c.optInt("userid"));
            c.put("id", nextComment++).put("time", ago(c)).put("username", m.optString("mobile")).put("nickname", m.optString("nickname"));
        }
        byTime(items);
        byTime(comments);
        JSONArray l = data.getJSONArray("likes");
        for (int i = 0; i < l.length(); i++) {
            likesOf(l.getJSONObject(i).optInt("id")).add(l.getJSONObject(i).optInt("userid"));
        }
    }

    private static void addAll(List<JSONObject> to, JSONArray a) {
        for (int i = 0; i < a.length(); i++) to.add(a.getJSONObject(i));
    }

    private long ago(JSONObject o) { return t0 - o.optLong("ago") * 60000L; }

    private static void byTime(List<JSONObject> l) {
        Collections.sort(l, (a, b) -> Long.compare(b.optLong("time"), a.optLong("time")));
    }

    private JSONObject cat(int id) {
        for (JSONObject c : cats) if (c.optInt("id") == id) return c;
        return null;
    }

    private List<JSONObject> children(Object parent) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : cats) if (String.valueOf(c.opt("parent")).equals(String.valueOf(parent))) l.add(c);
        return l;
    }

    private JSONObject item(int id) {
        for (JSONObject it : items) if (it.optInt("id") == id) return it;
        return null;
    }

    private List<JSONObject> published(int catid) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject it : items) if (it.optInt("catid") == catid && it.optInt("status") == 1) l.add(it);
        return l;
    }

    /** Published items of every child category of a root, newest first. */
    private List<JSONObject> publishedUnder(String root) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (JSONObject c : children(root)) ids.add(c.optInt("id"));
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject it : items) if (ids.contains(it.optInt("catid")) && it.optInt("status") == 1) l.add(it);
        return l;
    }

    private static <T> List<T> page(List<T> l, int index, int count) {
        long from = (long) (Math.max(index, 1) - 1) * Math.max(count, 0);
        return from >= l.size() ? new ArrayList<T>() : l.subList((int) from, (int) Math.min(l.size(), from + count));
    }

    private Set<Integer> likesOf(int id) {
        Set<Integer> s = likes.get(id);
        if (s == null) likes.put(id, s = new LinkedHashSet<>());
        return s;
    }

    private JSONObject member(int userid) {
        for (JSONObject m : members) if (m.optInt("userid") == userid) return m;
        return null;
    }

    private JSONObject memberByPhone(String phone) {
        for (JSONObject m : members) if (m.optString("mobile").equals(phone)) return m;
        return null;
    }

    private String nick(String username) {
        JSONObject m = memberByPhone(username);
        return m != null ? m.optString("nickname") : username;
    }

    private static String commentId(JSONObject it) {
        return "content_" + it.optInt("catid") + "-" + it.optInt("id") + "-1";
    }

    /** The item a comment id ("content_<catId>-<id>-1") belongs to. */
    private JSONObject itemOfComment(String commentId) {
        String[] p = commentId.replace("content_", "").split("-");
        return p.length > 1 && p[1].matches("\\d+") ? item(Integer.parseInt(p[1])) : null;
    }

    private List<JSONObject> commentsOf(String commentId) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : comments) if (c.optString("commentid").equals(commentId)) l.add(c);
        return l;
    }

    /** The entries of a live feed in data.json (liveFlow by flow id, picLive by content id) newer than recMaxId. */
    private List<JSONObject> feed(String name, int key, int recMaxId) {
        List<JSONObject> l = new ArrayList<>();
        JSONArray f = data.getJSONObject(name).optJSONArray(String.valueOf(key));
        for (int i = 0; f != null && i < f.length(); i++) if (f.getJSONObject(i).optInt("id") > recMaxId) l.add(f.getJSONObject(i));
        return l;
    }

    private boolean isFav(int userId, int id) {
        for (JSONObject f : favs) if (f.optInt("userid") == userId && f.optInt("id") == id) return true;
        return false;
    }

    // ---------------------------------------------------------------- reply shapes

    private String abs(String p) { return p.startsWith("/") ? base + p : p; }

    private String absHtml(String html) {
        return html.replace("src=\"/", "src=\"" + base + "/").replace("href=\"/", "href=\"" + base + "/");
    }

    private String detailUrl(JSONObject it) {
        return base + "/index.php?m=appwap&c=index&a=show&catid=" + it.optInt("catid") + "&id=" + it.optInt("id");
    }

    private String catName(JSONObject c) { return c == null ? "" : c.optString("name"); }

    private JSONObject catJson(JSONObject c, boolean rt) {
        String name = c.optString("name");
        return new JSONObject().put("CatID", c.optInt("id"))
                .put("CatName", rt ? c.optString("tibetan") + "\n" + name : name)
                .put("CatType", c.optString("type")).put("OutUrl", abs(c.optString("outUrl")));
    }

    /** Each element of the list in its reply shape. */
    private static JSONArray array(List<JSONObject> l, Function<JSONObject, JSONObject> shape) {
        JSONArray a = new JSONArray();
        for (JSONObject o : l) a.put(shape.apply(o));
        return a;
    }

    /** Item body as HTML: the stored HTML, or the submitted plain text. */
    private String html(JSONObject it) {
        if (it.has("content")) return absHtml(it.optString("content"));
        return "<p>" + esc(it.optString("text")).replace("\n", "<br/>") + "</p>";
    }

    private JSONArray pictures(JSONObject it) {
        JSONArray a = new JSONArray(), p = it.optJSONArray("pictures");
        for (int i = 0; p != null && i < p.length(); i++) {
            a.put(new JSONObject().put("url", abs(p.optString(i))).put("alt", it.optString("title")).put("description", it.optString("des")));
        }
        return a;
    }

    /** A list item with the keys both apps' list parsers read. */
    private JSONObject newsItem(JSONObject it, int userId) {
        int id = it.optInt("id");
        long time = it.optLong("time");
        JSONArray pics = pictures(it);
        Set<Integer> liked = likesOf(id);
        List<String> likers = new ArrayList<>();
        for (int u : liked) if (member(u) != null) likers.add(member(u).optString("nickname"));
        return new JSONObject().put("id", id).put("contentid", id).put("catid", it.optInt("catid"))
                .put("title", it.optString("title")).put("zybt", it.optString("zybt"))
                .put("des", it.optString("des")).put("description", it.optString("des")).put("tag", it.optString("tag"))
                .put("username", it.optString("username", "admin")).put("inputtime", date(time)).put("updatetime", date(time))
                .put("content", html(it)).put("thumb", abs(it.optString("thumb"))).put("total", commentsOf(commentId(it)).size())
                .put("views", it.optInt("views")).put("modelname", it.optString("modelname")).put("timespan", span(time))
                .put("copyfrom", COPYFROM).put("vurl", abs(it.optString("vurl")))
                .put("pictureurls", pics).put("picturelist", pics).put("istibet", it.optBoolean("istibet"))
                .put("livestatus", it.optInt("livestatus")).put("islink", it.optInt("islink"))
                .put("url", it.has("url") ? abs(it.optString("url")) : detailUrl(it)).put("flow_id", it.optInt("flow_id"))
                .put("posids", it.optInt("posids")).put("dzstype", it.optInt("dzstype"))
                .put("IsDianZan", liked.contains(userId)).put("DianZanUsers", String.join(",", likers));
    }

    private JSONArray news(List<JSONObject> l, int userId) { return array(l, it -> newsItem(it, userId)); }

    /** A live channel or replay in the shape of the live home page (times as int seconds). */
    private JSONObject liveItem(JSONObject it) {
        int sec = (int) (it.optLong("time") / 1000);
        String model = it.optString("modelname");
        return newsItem(it, 0).put("inputtime", sec).put("updatetime", sec).put("listorder", it.optInt("posids"))
                .put("liveid", String.valueOf(it.optInt("id"))).put("playtype", model.equals("livefm") ? "radio" : "tv");
    }

    /** A live TV or radio channel; the other items under CatLive are replays. */
    private static boolean isLive(JSONObject it) { return it.optString("modelname").startsWith("live"); }

    private List<JSONObject> recommended(List<JSONObject> l) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject it : l) if (it.optInt("posids") > 0 && r.size() < 5) r.add(it);
        return r;
    }

    private JSONObject poster(int catId, int contentId, String image, String model, String title, String des,
                              String outUrl, String openType, String advType) {
        return new JSONObject().put("catId", catId).put("contentId", contentId).put("imageurl", abs(image))
                .put("modelname", model).put("title", title).put("description", des)
                .put("isouturl", "outweb".equals(openType)).put("outurl", abs(outUrl)).put("openType", openType).put("advType", advType);
    }

    /** PosterList of a category: ImageChangeList = recommended items (live ones as liveModel) and topics, BannerList = adverts. */
    private JSONObject posters(int catid, List<JSONObject> recommended, String liveModel) {
        JSONArray change = new JSONArray(), banner = new JSONArray();
        for (JSONObject it : recommended) {
            change.put(poster(it.optInt("catid"), it.optInt("id"), it.optString("thumb"), isLive(it) ? liveModel : it.optString("modelname"),
                    it.optString("title"), it.optString("des"), "", "innerweb", "content"));
        }
        if (!recommended.isEmpty()) {
            JSONArray sp = data.getJSONArray("specials");
            for (int i = 0; i < sp.length(); i++) {
                JSONObject s = sp.getJSONObject(i);
                if (s.optInt("catid") == catid) change.put(poster(catid, 0, s.optString("banner"), "", s.optString("title"),
                        s.optString("title"), "/special/" + s.optInt("id"), "innerweb", "special"));
            }
        }
        JSONArray ads = data.getJSONArray("ads");
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            JSONArray on = ad.getJSONArray("catids");
            boolean shown = false;
            for (int j = 0; j < on.length(); j++) shown |= on.optInt(j) == catid;
            if (shown) banner.put(poster(0, 0, ad.optString("image"),
                    "null", ad.optString("title"), ad.optString("description"), ad.optString("url"), ad.optString("openType"), "adv"));
        }
        return new JSONObject().put("BannerList", banner).put("ImageChangeList", change);
    }

    /** One page of a category: ContentList, TJList (rtmedia banner items) and PosterList (sunny). */
    private JSONObject listReply(int catid, int pageIndex, int pageCount, int userId) {
        List<JSONObject> all = published(catid), tj = pageIndex <= 1 ? recommended(all) : new ArrayList<JSONObject>();
        return new JSONObject().put("ContentList", news(page(all, pageIndex, pageCount), userId))
                .put("TJList", news(tj, userId)).put("PosterList", posters(catid, tj, "live"));
    }

    private JSONObject comment(JSONObject c) {
        return new JSONObject().put("id", c.optInt("id")).put("commentid", c.optString("commentid")).put("siteid", 1)
                .put("username", c.optString("username")).put("nickname", c.optString("nickname"))
                .put("ip", c.optString("ip")).put("creat_at", date(c.optLong("time"))).put("timespan", span(c.optLong("time")))
                .put("content", c.optString("content"));
    }

    private JSONObject meber(JSONObject m) {
        int id = m.optInt("userid");
        int reg = (int) (m.optLong("time") / 1000);
        return new JSONObject().put("userid", id).put("username", m.optString("mobile")).put("nickname", m.optString("nickname"))
                .put("groupid", m.optInt("groupid")).put("GroupName", m.optString("GroupName")).put("IsCreate", m.optBoolean("IsCreate"))
                .put("UploadVideoLimit", m.optInt("UploadVideoLimit")).put("islock", m.optBoolean("islock")).put("vip", m.optBoolean("vip"))
                .put("mobile", m.optString("mobile")).put("email", m.optString("email")).put("areaid", 0).put("encrypt", "")
                .put("EntityKeyName", "userid").put("EntityKeyValue", String.valueOf(id)).put("from", "app")
                .put("lastip", "127.0.0.1").put("regip", m.optString("regip", "127.0.0.1"))
                .put("lastdate", (int) (m.optLong("lastdate", m.optLong("time")) / 1000)).put("regdate", reg)
                .put("pullurl", "rtmp://127.0.0.1/live/u" + id).put("pushurl", "rtmp://127.0.0.1/live/u" + id);
    }

    private JSONObject meberDetail(JSONObject m) {
        return new JSONObject().put("userid", m.optInt("userid")).put("brithdaystring", m.optString("brithdaystring"))
                .put("cardID", m.optString("cardID")).put("gxqm", m.optString("gxqm")).put("live_photo", abs(m.optString("userphoto")))
                .put("usercardid", m.optString("cardID")).put("userphoto", abs(m.optString("userphoto")));
    }

    /** Entry of a member's comment or favourite list. */
    private JSONObject mine(JSONObject it, long time) {
        JSONObject c = cat(it.optInt("catid"));
        return new JSONObject().put("catId", it.optInt("catid")).put("contentId", it.optInt("id")).put("title", it.optString("title"))
                .put("modelname", it.optString("modelname")).put("cattype", c == null ? "" : c.optString("type"))
                .put("catname", catName(c)).put("timespan", span(time)).put("istibet", it.optBoolean("istibet"));
    }

    // ---------------------------------------------------------------- SOAP methods

    private static Ok ok(Object data, String message) { return new Ok(data, message); }

    private static JSONObject parse(String json) {
        if (json == null) return new JSONObject();
        String s = json.replace("\r", "").replace("\n", "").trim();
        return s.isEmpty() || s.equals("null") ? new JSONObject() : new JSONObject(s);
    }

    private String reply(String iface, String method, String json, boolean rt) {
        JSONObject r = new JSONObject();
        try {
            Object d = call(iface, method, parse(json), rt);
            Ok o = d instanceof Ok ? (Ok) d : ok(d, "操作成功");
            r.put("Status", 0).put("UserData", o.data).put("Message", o.message);
        } catch (Fail f) {
            r.put("Status", 1).put("UserData", JSONObject.NULL).put("Message", f.getMessage());
        } catch (Exception e) { // also Android's org.json, whose JSONException is checked
            System.out.println("[StubServer] " + iface + "." + method + " failed: " + e);
            r.put("Status", 1).put("UserData", JSONObject.NULL).put("Message", "请求处理失败：" + e.getMessage());
        }
        return r.toString();
    }

    private synchronized Object call(String iface, String method, JSONObject q, boolean rt) {
        int userId = q.optInt("userId");
        long now = System.currentTimeMillis();
        switch (iface + "." + method) {
            case "CategoryBusiness.GetApploadingPic":
                return abs(data.optString("splash"));
            case "CategoryBusiness.GetChildCategoryByRootCateId": {
                List<JSONObject> kids = children(q.optString("parentCatString"));
                JSONObject r = listReply(kids.isEmpty() ? -1 : kids.get(0).optInt("id"), 1, q.optInt("pageCount", 10), userId);
                return r.put("ChildCatList", array(kids, c -> catJson(c, rt)));
            }
            case "CategoryBusiness.GetContentListByChildCateId":
                return listReply(q.optInt("catId"), q.optInt("pageIndex", 1), q.optInt("pageCount", 10), userId);
            case "CategoryBusiness.GetContentListByChildCateIdWithALLChild":
                return new JSONObject().put("ContentList", news(page(publishedUnder(q.optString("parentCatString")),
                        q.optInt("pageIndex", 1), q.optInt("pageCount", 10)), userId));
            case "CategoryBusiness.GetLanguageDictionary": {
                JSONArray d = new JSONArray(data.getJSONArray("dictionary").toString());
                Set<String> keys = new LinkedHashSet<>();
                for (int i = 0; i < d.length(); i++) keys.add(d.getJSONObject(i).optString("key"));
                for (JSONObject c : cats) {
                    if (keys.add(c.optString("name"))) d.put(new JSONObject().put("key", c.optString("name")).put("value", c.optString("tibetan")));
                }
                return d;
            }
            case "CategoryBusiness.GetOfficeDepartment":
                return array(children(q.optInt("catID")),
                        c -> catJson(c, rt).put("IsOutUrl", !c.optString("outUrl").isEmpty()).put("CatImg", abs(c.optString("img"))));
            case "CategoryBusiness.GetSpecial": {
                JSONArray sp = data.getJSONArray("specials");
                for (int i = 0; i < sp.length(); i++) {
                    JSONObject s = sp.getJSONObject(i);
                    if (!q.optString("specialUrl").endsWith("/special/" + s.optInt("id"))) continue;
                    List<JSONObject> l = new ArrayList<>();
                    JSONArray ids = s.getJSONArray("items");
                    for (int j = 0; j < ids.length(); j++) l.add(item(ids.optInt(j)));
                    return new JSONObject().put("Banner", abs(s.optString("banner"))).put("ContentList", news(l, userId));
                }
                throw new Fail("专题不存在");
            }
            case "CategoryBusiness.GetListBySerach": {
                String key = q.optString("serachKey").trim().toLowerCase();
                if (key.isEmpty()) throw new Fail("请输入搜索内容");
                JSONArray a = new JSONArray();
                for (JSONObject it : items) {
                    if (it.optInt("status") != 1 || !it.optString("title").toLowerCase().contains(key)) continue;
                    a.put(new JSONObject().put("catid", it.optInt("catid")).put("contentid", it.optInt("id")).put("id", it.optInt("id"))
                            .put("inputtime", date(it.optLong("time"))).put("modelname", it.optString("modelname"))
                            .put("timespan", span(it.optLong("time"))).put("thumb", abs(it.optString("thumb")))
                            .put("title", it.optString("title")).put("catname", catName(cat(it.optInt("catid")))));
                }
                if (a.length() == 0) throw new Fail("没有找到相关内容");
                return a;
            }
            case "ContentBusiness.GetContent": {
                JSONObject it = item(q.optInt("contentId"));
                if (it == null) throw new Fail("内容不存在");
                it.put("views", it.optInt("views") + 1);
                JSONArray rel = new JSONArray();
                for (JSONObject o : published(it.optInt("catid"))) {
                    if (o == it || rel.length() >= 4) continue;
                    rel.put(new JSONObject().put("catid", o.optInt("catid")).put("contentid", o.optInt("id"))
                            .put("catname", catName(cat(o.optInt("catid")))).put("modelname", o.optString("modelname"))
                            .put("title", o.optString("title")).put("timespan", span(o.optLong("time")))
                            .put("thumb", abs(o.optString("thumb"))).put("istibet", o.optBoolean("istibet")));
                }
                String model = it.optString("modelname");
                return newsItem(it, userId).put("typeid", 0).put("keywords", it.optString("tag"))
                        .put("nickname", nick(it.optString("username", "admin")))
                        .put("modelid", Arrays.asList("news", "picture", "video", "livetv", "livefm").indexOf(model) + 1)
                        .put("moodtotal", likesOf(it.optInt("id")).size()).put("isfavorid", isFav(userId, it.optInt("id")))
                        .put("commentId", commentId(it)).put("relation", "").put("url", detailUrl(it))
                        .put("listRelation", rel).put("listComment", array(page(commentsOf(commentId(it)), 1, 10), this::comment));
            }
            case "ContentBusiness.GetCommentByCommentId":
                return array(page(commentsOf(q.optString("commentId")), q.optInt("page", 1), q.optInt("count", 10)), this::comment);
            case "ContentBusiness.GetLiveFlow":
                return array(feed("liveFlow", q.optInt("flowId"), q.optInt("recMaxId")), e -> new JSONObject().put("id", e.optInt("id"))
                        .put("title", e.optString("title")).put("inputtime", ago(e) / 1000).put("inputtimestring", minute(ago(e))));
            case "ContentBusiness.GetPicLive":
                return array(feed("picLive", q.optInt("catId"), q.optInt("recMaxId")), e -> new JSONObject().put("id", e.optInt("id"))
                        .put("text", e.optString("text")).put("picurls", pictures(e)).put("inputtimestring", minute(ago(e))));
            case "ContentBusiness.SubmitComment": {
                String text = q.optString("content").trim();
                if (text.isEmpty()) throw new Fail("评论内容不能为空");
                if (itemOfComment(q.optString("commentId")) == null) throw new Fail("内容不存在");
                JSONObject m = member(userId);
                comments.add(0, new JSONObject().put("id", nextComment++).put("commentid", q.optString("commentId")).put("userid", userId)
                        .put("username", q.optString("userName")).put("nickname", m != null ? m.optString("nickname") : q.optString("userName"))
                        .put("ip", q.optString("ipAddress")).put("content", text).put("time", now));
                return ok(true, "评论成功");
            }
            case "ContentBusiness.SubmitFavorite": {
                if (userId <= 0) throw new Fail("请先登录");
                String url = q.optString("url");
                String id = query(url.contains("?") ? url.substring(url.indexOf('?') + 1) : "").get("id");
                JSONObject it = id != null && id.matches("\\d+") ? item(Integer.parseInt(id)) : null;
                if (it == null) throw new Fail("内容不存在");
                if (!isFav(userId, it.optInt("id"))) favs.add(0, new JSONObject().put("userid", userId).put("id", it.optInt("id")).put("time", now));
                return ok(true, "收藏成功");
            }
            case "ContentBusiness.GetQRUrl": {
                String s = q.optString("qrstr").trim();
                JSONObject it = s.matches("\\d{1,9}") ? item(Integer.parseInt(s)) : null;
                if (it == null) throw new Fail("无法识别的二维码");
                return detailUrl(it);
            }
            case "LiveBusiness.GetLiveHome": {
                List<JSONObject> all = publishedUnder(q.optString("parentCatString", "CatLive")), replays = new ArrayList<>(all);
                replays.removeIf(StubServer::isLive);
                JSONArray channels = new JSONArray();
                for (JSONObject it : all) if (isLive(it)) channels.put(liveItem(it));
                // the live tab's banner opens the live page for the model name "video"
                return new JSONObject().put("PosterList", posters(-1, recommended(all), "video")).put("LiveTvRadioList", channels)
                        .put("LiveBackList", array(page(replays, 1, q.optInt("pageCount", 10)), this::liveItem));
            }
            case "LiveBusiness.GetLiveBackList": {
                List<JSONObject> replays = publishedUnder("CatLive");
                replays.removeIf(StubServer::isLive);
                return array(page(replays, q.optInt("PageIndex", 1), q.optInt("PageSize", 10)), this::liveItem);
            }
            case "MemberBusiness.MemberLoginV2": {
                JSONObject m = memberByPhone(q.optString("strTelNo").trim());
                if (m == null) throw new Fail("用户不存在");
                if (!m.optString("password").equals(q.optString("passWord"))) throw new Fail("密码错误");
                JSONObject r = new JSONObject().put("meber", meber(m)).put("meberdetail", meberDetail(m));
                m.put("lastdate", now);
                return ok(r, "登录成功");
            }
            case "MemberBusiness.GetUserDetail": {
                JSONObject m = member(userId);
                if (m == null) throw new Fail("用户不存在");
                return meberDetail(m);
            }
            case "MemberBusiness.SendSMS":
            case "MemberBusiness.GetVerifyCode": {
                boolean register = method.equals("SendSMS");
                String phone = q.optString(register ? "userNumber" : "StrTelNo").trim();
                if (phone.isEmpty()) throw new Fail("手机号不能为空");
                if (register && memberByPhone(phone) != null) throw new Fail("该手机号已注册");
                if (!register && memberByPhone(phone) == null) throw new Fail("用户不存在");
                String code = String.valueOf(1000 + random.nextInt(9000));
                System.out.println("[StubServer] verification code for " + phone + ": " + code);
                return ok(code, "验证码已发送");
            }
            case "MemberBusiness.MemberRegister": {
                String phone = q.optString("strTelNo").trim(), password = q.optString("passWord");
                if (phone.isEmpty() || password.isEmpty()) throw new Fail("手机号和密码不能为空");
                if (memberByPhone(phone) != null) throw new Fail("该手机号已注册");
                String nick = q.optString("nickName").trim();
                JSONObject m = new JSONObject().put("userid", nextMember++).put("mobile", phone).put("password", password)
                        .put("nickname", nick.isEmpty() ? phone : nick).put("groupid", 1).put("GroupName", "普通会员")
                        .put("UploadVideoLimit", 20).put("regip", q.optString("ipAddress")).put("time", now);
                members.add(m);
                return ok(new JSONObject().put("groupid", 1).put("IsCreate", false).put("islock", false).put("username", phone), "注册成功");
            }
            case "MemberBusiness.SetUserDetail": {
                JSONObject m = member(userId);
                if (m == null) throw new Fail("用户不存在");
                String[][] keys = {{"nick", "nickname"}, {"email", "email"}, {"gxqm", "gxqm"}, {"brithday", "brithdaystring"}, {"cardID", "cardID"}};
                for (String[] k : keys) if (q.has(k[0])) m.put(k[1], q.optString(k[0]));
                return ok(true, "保存成功");
            }
            case "MemberBusiness.GetCurMemberCommentList": {
                JSONArray a = new JSONArray();
                for (JSONObject c : comments) {
                    JSONObject it = c.optInt("userid") == userId ? itemOfComment(c.optString("commentid")) : null;
                    if (it != null) a.put(mine(it, c.optLong("time")).put("content", c.optString("content")));
                }
                return a;
            }
            case "MemberBusiness.GetCurMemberFavoriteList": {
                JSONArray a = new JSONArray();
                for (JSONObject f : favs) {
                    JSONObject it = f.optInt("userid") == userId ? item(f.optInt("id")) : null;
                    if (it != null) a.put(mine(it, f.optLong("time")));
                }
                return a;
            }
            case "MemberBusiness.StartLive": {
                if (member(userId) == null) throw new Fail("用户不存在");
                return meber(member(userId)).optString("pushurl");
            }
            case "NetPostBusiness.GetNetPostList":
                return new JSONObject().put("ContentList", news(page(published(q.optInt("catId", data.optInt("netPostCat"))),
                        q.optInt("pageIndex", 1), q.optInt("pageCount", 10)), userId));
            case "NetPostBusiness.GetNetPostListByUserName": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject it : published(data.optInt("netPostCat"))) if (it.optString("username").equals(q.optString("userName"))) l.add(it);
                return new JSONObject().put("ContentList", news(page(l, q.optInt("pageIndex", 1), q.optInt("pageCount", 10)), userId));
            }
            case "NetPostBusiness.SubmitNetPost": {
                String text = q.optString("content").trim();
                List<String> pics = save(q.optString("picture"), false);
                if (text.isEmpty() && pics.isEmpty()) throw new Fail("内容不能为空");
                JSONObject it = new JSONObject().put("id", nextItem++).put("catid", data.optInt("netPostCat"))
                        .put("title", text.length() > 30 ? text.substring(0, 30) : text).put("des", text).put("text", text)
                        .put("username", q.optString("username")).put("modelname", pics.isEmpty() ? "news" : "picture")
                        .put("thumb", pics.isEmpty() ? "" : pics.get(0)).put("pictures", new JSONArray(pics)).put("status", 1).put("time", now);
                items.add(0, it);
                return ok(true, "发布成功");
            }
            case "NetPostBusiness.SubmitDianZan": {
                if (userId <= 0) throw new Fail("请先登录");
                if (item(q.optInt("contentId")) == null) throw new Fail("内容不存在");
                Set<Integer> s = likesOf(q.optInt("contentId"));
                boolean liked = !s.remove(userId);
                if (liked) s.add(userId);
                return ok(liked, liked ? "点赞成功" : "已取消点赞");
            }
            case "ReporterBusiness.GetReporterCategory": {
                JSONArray a = new JSONArray(), ids = data.getJSONArray("reporterCats");
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject c = cat(ids.optInt(i));
                    a.put(new JSONObject().put("CatID", c.optInt("id")).put("CatName", c.optString("name"))
                            .put("CatType", c.optString("type")).put("ModelName", c.optString("model")));
                }
                return a;
            }
            case "ReporterBusiness.GetReporterList": {
                List<JSONObject> l = new ArrayList<>();
                int checking = 0, returned = 0;
                for (JSONObject it : items) {
                    if (!it.optBoolean("report") || !it.optString("username").equals(q.optString("userName"))) continue;
                    l.add(it);
                    if (it.optInt("status") == 0) checking++;
                    if (it.optInt("status") == 99) returned++;
                }
                JSONArray a = new JSONArray();
                for (JSONObject it : page(l, q.optInt("pageIndex", 1), q.optInt("pageCount", 10))) {
                    int st = it.optInt("status");
                    a.put(new JSONObject().put("id", it.optInt("id")).put("catid", it.optInt("catid")).put("title", it.optString("title"))
                            .put("isneedcheck", st == 0).put("timespan", span(it.optLong("time"))).put("username", it.optString("username"))
                            .put("catname", catName(cat(it.optInt("catid")))).put("status", st)
                            .put("statusstring", st == 0 ? "待审核" : st == 99 ? "已退稿" : "已发布"));
                }
                return new JSONObject().put("totalNum", l.size()).put("checkingNum", checking).put("tuigaoNum", returned).put("resultList", a);
            }
            case "ReporterBusiness.GetReporterContent": {
                JSONObject it = item(q.optInt("contentId"));
                if (it == null || !it.optBoolean("report")) throw new Fail("稿件不存在");
                JSONArray pics = pictures(it);
                return new JSONObject().put("title", it.optString("title"))
                        .put("content", it.has("text") ? it.optString("text") : it.optString("content"))
                        .put("vurl", it.optString("vurl").isEmpty() ? "null" : abs(it.optString("vurl")))
                        .put("picturelist", pics.length() == 0 ? "null" : pics).put("thumb", abs(it.optString("thumb")));
            }
            case "ReporterBusiness.SubmitReporter": {
                String title = q.optString("title").trim(), text = q.optString("content").trim();
                if (title.isEmpty()) throw new Fail("标题不能为空");
                int contentId = q.optInt("contentId");
                JSONObject it = contentId > 0 ? item(contentId) : null;
                if (contentId > 0 && (it == null || !it.optBoolean("report"))) throw new Fail("稿件不存在");
                List<String> pics = save(q.optString("picture"), false), videos = save(q.optString("video"), true);
                if (it == null) it = new JSONObject().put("id", nextItem++).put("report", true);
                items.remove(it);
                it.remove("content");
                it.put("catid", q.optInt("catId")).put("title", title).put("des", text.length() > 60 ? text.substring(0, 60) : text)
                        .put("text", text).put("username", q.optString("username"))
                        .put("modelname", !videos.isEmpty() ? "video" : pics.size() > 1 ? "picture" : "news")
                        .put("thumb", pics.isEmpty() ? "" : pics.get(0)).put("pictures", new JSONArray(pics))
                        .put("vurl", videos.isEmpty() ? "" : videos.get(0)).put("status", 0).put("time", now);
                items.add(0, it);
                return ok(true, q.optInt("catId") == 98 ? "反馈成功" : "投稿成功，等待审核");
            }
            default:
                throw new Fail("未知的接口或方法：" + iface + "." + method);
        }
    }

    /** Uploaded Base64 files (comma separated, maybe a trailing comma) become files; URLs of earlier uploads stay. */
    private List<String> save(String csv, boolean video) {
        List<String> out = new ArrayList<>();
        for (String part : csv.split(",")) {
            String p = part.trim();
            if (p.startsWith(base)) p = p.substring(base.length());
            if (p.isEmpty() || p.equals("null")) continue;
            if (p.startsWith("/files/") || p.startsWith("http")) {
                out.add(p);
                continue;
            }
            byte[] b = Base64.getMimeDecoder().decode(p);
            String name = "upload" + (nextFile++) + (video ? ".mp4" : b.length > 1 && (b[0] & 0xff) == 0x89 && b[1] == 'P' ? ".png" : ".jpg");
            try {
                writeFile(name, b);
            } catch (IOException e) {
                throw new Fail("文件保存失败");
            }
            System.out.println("[StubServer] saved upload " + name + " (" + b.length + " bytes)");
            out.add("/files/" + name);
        }
        return out;
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.equals("/rtmedia/Service.svc") || path.equals("/sunny/Service.svc")) {
                soap(ex, path.startsWith("/rtmedia"));
            } else if (path.startsWith("/files/")) {
                String name = path.substring(7);
                File f = new File(dir, name);
                if (name.contains("/") || !f.isFile()) send(ex, 404, "text/plain", "not found");
                else send(ex, 200, type(name), Files.readAllBytes(f.toPath()));
            } else if (path.equals(JQUERY)) {
                send(ex, 200, "application/javascript; charset=utf-8", read(StubServer.class.getResourceAsStream(JQUERY_RESOURCE)));
            } else if (path.equals("/update.json")) {
                send(ex, 200, "application/json; charset=utf-8", new JSONObject().put("versionCode", versionCode)
                        .put("versionName", versionName).put("url", base + "/files/app.apk").toString());
            } else if (path.equals("/WeatherApi")) {
                String xml = weather(q.get("citykey"));
                if (xml == null) send(ex, 404, "text/plain", "unknown citykey");
                else send(ex, 200, "text/xml; charset=utf-8", xml);
            } else {
                String html = page(path, q);
                if (html == null) send(ex, 404, "text/html; charset=utf-8", "<html><body><h3>404 页面不存在</h3></body></html>");
                else send(ex, 200, "text/html; charset=utf-8", html);
            }
        } catch (Exception e) {
            System.out.println("[StubServer] " + ex.getRequestURI() + " failed: " + e);
            send(ex, 500, "text/plain", "server error");
        } finally {
            ex.close();
        }
    }

    private void soap(HttpExchange ex, boolean rt) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Element body = child(f.newDocumentBuilder().parse(ex.getRequestBody()).getDocumentElement(), "Body");
        Element op = body == null ? null : child(body, null);
        if (op == null) {
            send(ex, 500, "text/xml; charset=utf-8", "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><s:Fault>"
                    + "<faultcode>s:Client</faultcode><faultstring>bad SOAP request</faultstring></s:Fault></s:Body></s:Envelope>");
            return;
        }
        Element iface = child(op, "interName"), json = child(op, "json");
        String m = op.getLocalName();
        String text = reply(iface == null ? "" : iface.getTextContent().trim(), m, json == null ? null : json.getTextContent(), rt);
        send(ex, 200, "text/xml; charset=utf-8", "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><"
                + m + "Response xmlns=\"http://tempuri.org/\"><" + m + "Result>" + esc(text) + "</" + m + "Result></" + m
                + "Response></s:Body></s:Envelope>");
    }

    /** The first child element with that local name (any name when null). */
    private static Element child(Element e, String localName) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) return (Element) n;
        }
        return null;
    }

    private synchronized String page(String path, Map<String, String> q) {
        String head = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>body{font-family:sans-serif;margin:12px;line-height:1.6}img,video{max-width:100%}.meta{color:#888;font-size:13px}</style><title>";
        if (path.startsWith("/pages/")) {
            JSONObject p = data.getJSONObject("pages").optJSONObject(path.substring(7));
            return p == null ? null : head + esc(p.optString("title")) + "</title></head><body><h2>" + esc(p.optString("title"))
                    + "</h2>" + absHtml(p.optString("body")) + "</body></html>";
        }
        boolean share = path.equals("/share.php");
        if (!share && !(path.equals("/index.php") && "show".equals(q.get("a")))) return null;
        String id = q.get("id");
        JSONObject it = id != null && id.matches("\\d{1,9}") ? item(Integer.parseInt(id)) : null;
        if (it == null) return null;
        String title = esc(it.optString("title"));
        StringBuilder b = new StringBuilder(head).append(title).append("</title>")
                .append(share ? "" : "<script src=\"" + JQUERY + "\"></script>").append("</head><body><h2>").append(title).append("</h2>");
        b.append("<p class=\"meta\">").append(date(it.optLong("time"))).append(" ").append(esc(COPYFROM))
                .append(" 浏览 ").append(it.optInt("views")).append("</p>");
        if (share) {
            if (!it.optString("thumb").isEmpty()) b.append("<p><img src=\"").append(abs(it.optString("thumb"))).append("\"/></p>");
            b.append("<p>").append(esc(it.optString("des"))).append("</p><p><a href=\"").append(esc(detailUrl(it))).append("\">阅读全文</a></p>");
        } else {
            if (!it.optString("vurl").isEmpty()) {
                b.append("<video controls src=\"").append(abs(it.optString("vurl"))).append("\" poster=\"").append(abs(it.optString("thumb"))).append("\"></video>");
            }
            String content = html(it);
            b.append(content);
            JSONArray p = it.optJSONArray("pictures");
            for (int i = 0; p != null && i < p.length(); i++) {
                if (!content.contains(p.optString(i))) b.append("<p><img src=\"").append(abs(p.optString(i))).append("\"/></p>");
            }
        }
        return b.append("</body></html>").toString();
    }

    private String weather(String citykey) {
        JSONObject w = citykey == null ? null : data.getJSONObject("weather").optJSONObject(citykey);
        if (w == null) return null;
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><resp>");
        for (String k : new String[]{"wendu", "fengli", "fengxiang"}) b.append(tag(k, w.optString(k)));
        b.append("<forecast>");
        JSONArray f = w.getJSONArray("forecast");
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < f.length(); i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            JSONObject e = f.getJSONObject(i);
            b.append("<weather>").append(tag("date", day.get(Calendar.DAY_OF_MONTH) + "日" + WEEK[day.get(Calendar.DAY_OF_WEEK) - 1]))
                    .append(tag("high", e.optString("high"))).append(tag("low", e.optString("low")));
            for (String half : new String[]{"day", "night"}) b.append("<" + half + ">").append(tag("type", e.optString(half))).append("</" + half + ">");
            b.append("</weather>");
        }
        return b.append("</forecast></resp>").toString();
    }

    private static String tag(String name, String text) { return "<" + name + ">" + esc(text) + "</" + name + ">"; }

    // ---------------------------------------------------------------- helpers

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    private static String type(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": return "image/png";
            case "jpg": return "image/jpeg";
            case "mp4": return "video/mp4";
            case "mp3": return "audio/mpeg";
            case "m3u8": return "application/vnd.apple.mpegurl";
            case "apk": return "application/vnd.android.package-archive";
            default: return "application/octet-stream";
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            int e = kv.indexOf('=');
            try {
                m.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), "UTF-8"), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
                // a malformed pair is skipped
            }
        }
        return m;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String date(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)); }

    private static String minute(long ms) { return date(ms).substring(0, 16); }

    /** Age as the apps show it: 刚刚, N分钟前, N小时前, N天前 or the date. */
    private static String span(long ms) {
        long m = (System.currentTimeMillis() - ms) / 60000;
        return m < 1 ? "刚刚" : m < 60 ? m + "分钟前" : m < 1440 ? m / 60 + "小时前" : m < 43200 ? m / 1440 + "天前" : date(ms).substring(0, 10);
    }

    private void writeFile(String name, byte[] b) throws IOException {
        File f = new File(dir, name);
        f.deleteOnExit();
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(b);
        }
    }

    /** A one-colour placeholder PNG from a spec like "#C0392B 364x256". */
    private static byte[] png(String spec) throws IOException {
        String[] p = spec.split("[ x]");
        int w = Integer.parseInt(p[1]), h = Integer.parseInt(p[2]);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[w * h];
        Arrays.fill(px, Integer.parseInt(p[0].substring(1), 16));
        img.setRGB(0, 0, w, h, px, 0, w);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, "png", o);
        return o.toByteArray();
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream i = in) {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = i.read(buf)) > 0; ) o.write(buf, 0, n);
            return o.toByteArray();
        }
    }
}
