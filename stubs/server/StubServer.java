/*
 * Stub server: a stand-in for the portal's servers, which can't be had here. It answers the
 * archives API under https://record.healthportal.example/lkportaln (tags, basics_archives,
 * dynamic_type, dynamic_archives, userinfo) and the news API /app/*.jspx of www.healthportal.example
 * and www.health.example, and serves the images the answers list. It routes by path only, so every
 * host name in stubs/hosts may point at it.
 *
 * JDK only, run as a single-file source program:  java stubs/server/StubServer.java [port [seed file]]
 * (defaults: port 443, stubs/server/seed.txt; binds 127.0.0.1). It speaks HTTPS only, with the key in
 * the PKCS12 file -Dstub.keystore (default target/stub.p12, password changeit), which
 * build/with-server.sh makes for the names in stubs/hosts. All state is kept in memory, seeded
 * from the seed file at start, and every answer is computed from that state and the request.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    static class User { String id, name, sex, birthday, phone, head; }
    static class Tag { int id; String user, name, created; }
    static class Rec { int id; String user, flag, value, time; }
    static class Post { int id; String user, type, time, content; List<Integer> tags = new ArrayList<>(); List<String[]> pics = new ArrayList<>(); }
    static class Article { int id, channel; String title, tag, img; List<String[]> comments = new ArrayList<>(); }
    static class Part { String filename; byte[] data; }
    static class Reply {
        int status; String type; byte[] body;
        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    static final Map<String, User> users = new LinkedHashMap<>();
    static final List<String[]> types = new ArrayList<>();      // id, typename
    static final List<Tag> tags = new ArrayList<>();
    static final List<Rec> records = new ArrayList<>();
    static final List<Post> posts = new ArrayList<>();
    static final List<String[]> channels = new ArrayList<>();   // id, name
    static final List<Article> articles = new ArrayList<>();
    static final Map<String, byte[]> images = new HashMap<>();  // name -> PNG/JPEG bytes
    static int nextTag = 1, nextRec = 1, nextPost = 1, nextUpload = 1;

    // botercflag 1..6 -> key in userArchives
    static final String[] KINDS = {null, "TEMPERATURE", "WEIGHT", "BLOOD", "HEIGHT", "O2", "FAT"};
    static final String NUM = "\\d+(\\.\\d+)?";
    static final Pattern IMAGE = Pattern.compile("(?:/lkportaln)?/images/([^/]+)");
    static final Pattern PAGE = Pattern.compile("/html/(\\d+)\\.html");
    static final Pattern PART_NAME = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"");
    static final Pattern PART_FILE = Pattern.compile("filename=\"?([^\";\r\n]*)");
    static final Map<String, Integer> FIELDS = Map.of("image", 5, "user", 7, "type", 3, "tag", 4,
            "record", 5, "post", 7, "channel", 3, "article", 6, "comment", 5);

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        Path seed = Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.txt");
        load(seed);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("stub.keystore", "target/stub.p12")))) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("StubServer on 127.0.0.1:" + port + ", seeded from " + seed);
    }

    // ---- seed ----

    static void load(Path file) throws IOException {
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String kind = line.substring(0, line.indexOf('|'));
            String[] a = line.split("\\|", FIELDS.get(kind));
            switch (kind) {
                case "image":
                    images.put(a[1], png(Integer.parseInt(a[2], 16), Integer.parseInt(a[3]), Integer.parseInt(a[4])));
                    break;
                case "user":
                    User u = new User();
                    u.id = a[1]; u.name = a[2]; u.sex = a[3]; u.birthday = a[4]; u.phone = a[5]; u.head = a[6];
                    users.put(u.id, u);
                    break;
                case "type":
                    types.add(new String[]{a[1], a[2]});
                    break;
                case "tag":
                    addTag(a[1], a[2], a[3]);
                    break;
                case "record":
                    addRecord(a[1], a[2], a[4], a[3]);
                    break;
                case "post":
                    Post p = addPost(a[1], a[2], a[4], a[6]);
                    for (String name : a[3].split(",")) {
                        for (Tag t : tags) {
                            if (t.user.equals(a[1]) && t.name.equals(name)) {
                                p.tags.add(t.id);
                            }
                        }
                    }
                    for (String img : a[5].split(",")) {
                        if (!img.isEmpty()) {
                            p.pics.add(new String[]{img, img});
                        }
                    }
                    break;
                case "channel":
                    channels.add(new String[]{a[1], a[2]});
                    break;
                case "article":
                    Article ar = new Article();
                    ar.channel = Integer.parseInt(a[1]); ar.id = Integer.parseInt(a[2]);
                    ar.title = a[3]; ar.tag = a[4]; ar.img = a[5];
                    articles.add(ar);
                    break;
                case "comment":
                    article(a[1]).comments.add(new String[]{a[2], a[3], a[4]});
                    break;
            }
        }
    }

    static Tag addTag(String user, String name, String created) {
        Tag t = new Tag();
        t.id = nextTag++; t.user = user; t.name = name; t.created = created;
        tags.add(t);
        return t;
    }

    static void addRecord(String user, String flag, String value, String time) {
        Rec r = new Rec();
        r.id = nextRec++; r.user = user; r.flag = flag; r.value = value; r.time = time;
        records.add(r);
    }

    static Post addPost(String user, String type, String time, String content) {
        Post p = new Post();
        p.id = nextPost++; p.user = user; p.type = type; p.time = time; p.content = content;
        posts.add(p);
        return p;
    }

    // ---- HTTP ----

    static void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> p = new HashMap<>();
            Map<String, Part> files = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/form-data")) {
                parseMultipart(body, ct, p, files);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.ISO_8859_1), p);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            synchronized (StubServer.class) {
                r = route(ex.getRequestURI().getRawPath(), p, files, "https://" + (host == null ? "127.0.0.1" : host));
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host")
                + ex.getRequestURI() + " -> " + r.status);
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body);
        }
    }

    static Reply route(String path, Map<String, String> p, Map<String, Part> files, String base) throws IOException {
        Matcher m = IMAGE.matcher(path);
        if (m.matches()) {
            byte[] img = images.get(m.group(1));
            return img == null ? notFound() : new Reply(200, imageType(img), img);
        }
        m = PAGE.matcher(path);
        if (m.matches() && article(m.group(1)) != null) {
            Article a = article(m.group(1));
            String html = "<html><head><meta charset=\"utf-8\"><title>" + html(a.title) + "</title></head><body><h1>"
                    + html(a.title) + "</h1><p>" + html(a.tag) + "</p><img src=\"" + base + "/images/" + a.img
                    + "\" width=\"100%\"></body></html>";
            return new Reply(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        }
        if (path.startsWith("/app/")) {
            return news(path.substring(5), p, base);
        }
        if (!path.startsWith("/lkportaln/")) {
            return notFound();
        }
        String op = path.substring(11);
        if (op.equals("dynamic_type/query")) {
            List<Object> l = new ArrayList<>();
            for (String[] t : types) {
                l.add(obj("ID", t[0], "TYPENAME", t[1]));
            }
            return ok(l);
        }
        if (!Arrays.asList("tags/query", "tags/insertOrUpdate", "tags/delete", "basics_archives/insertOrUpdate",
                "basics_archives/query", "basics_archives/userArchives", "dynamic_archives/query",
                "dynamic_archives/insertOrUpdate", "userinfo/querybyuserid", "userinfo/updateUser",
                "userinfo/updateUserHeadPortrait").contains(op)) {
            return notFound();
        }
        User u = users.get(p.getOrDefault("userid", ""));
        if (u == null) {
            return fail("用户不存在，请重新登录");
        }
        switch (op) {
            case "tags/query": {
                List<Object> l = new ArrayList<>();
                for (Tag t : tags) {
                    if (t.user.equals(u.id)) {
                        l.add(obj("ID", t.id + "", "TAG_NAME", t.name));
                    }
                }
                return ok(page(l, p.get("pageindex"), p.get("pagesize")));
            }
            case "tags/insertOrUpdate": {
                String name = p.getOrDefault("tag_name", "").trim();
                if (name.isEmpty()) {
                    return fail("标签名称不能为空");
                }
                for (Tag t : tags) {
                    if (t.user.equals(u.id) && t.name.equals(name)) {
                        return fail("标签已存在");
                    }
                }
                Tag t = addTag(u.id, name, p.getOrDefault("create_time", now()));
                return ok(obj("ID", t.id + "", "TAG_NAME", t.name));
            }
            case "tags/delete": {
                for (Tag t : tags) {
                    if (t.user.equals(u.id) && (t.id + "").equals(p.get("id"))) {
                        tags.remove(t);
                        return ok(null);
                    }
                }
                return fail("标签不存在");
            }
            case "basics_archives/insertOrUpdate": {
                String flag = p.getOrDefault("botercflag", "");
                String value = p.getOrDefault("recordvalue", "").trim();
                if (!flag.matches("[1-6]")) {
                    return fail("未知的档案类型");
                }
                if (!value.matches(flag.equals("3") ? NUM + "\\|" + NUM : NUM)) {
                    return fail("数值格式不正确");
                }
                addRecord(u.id, flag, value, p.getOrDefault("check_time", now()));
                return ok(null);
            }
            case "basics_archives/query": {
                List<Object> l = new ArrayList<>();
                for (Rec r : newestFirst(records, x -> x.time)) {
                    if (r.user.equals(u.id) && r.flag.equals(p.get("botercflag"))) {
                        l.add(obj("ID", r.id + "", "BOTERCFLAG", r.flag, "RECORDVALUE", r.value, "CHECK_TIME", r.time));
                    }
                }
                return ok(page(l, p.get("pageindex"), p.get("pagesize")));
            }
            case "basics_archives/userArchives": {
                Map<String, Object> d = new LinkedHashMap<>();
                for (int flag = 1; flag <= 6; flag++) {
                    String latest = null;
                    for (Rec r : newestFirst(records, x -> x.time)) {
                        if (latest == null && r.user.equals(u.id) && r.flag.equals(flag + "")) {
                            latest = r.value;
                        }
                    }
                    d.put(KINDS[flag], flag == 3 ? (latest == null ? "0.0" : latest)
                            : (Object) (latest == null ? 0.0 : Double.parseDouble(latest)));
                }
                return ok(d);
            }
            case "dynamic_archives/query": {
                String type = p.get("dynamictypeid"), label = p.get("labelname");
                List<Object> l = new ArrayList<>();
                for (Post po : newestFirst(posts, x -> x.time)) {
                    List<String> names = new ArrayList<>();
                    for (Tag t : tags) {
                        if (po.tags.contains(t.id)) {
                            names.add(t.name);
                        }
                    }
                    boolean labelled = label == null || label.isEmpty()
                            || names.stream().anyMatch(n -> n.contains(label.trim()));
                    if (po.user.equals(u.id) && (type == null || type.isEmpty() || type.equals(po.type)) && labelled) {
                        List<Object> pics = new ArrayList<>();
                        for (String[] pic : po.pics) {
                            String url = base + "/lkportaln/images/" + pic[0];
                            pics.add(obj("PICTURE", url, "PICTURE_SMALL", url, "PICTURE_NAME", pic[0], "DISPLAYNAME", pic[1]));
                        }
                        l.add(obj("USERNAME", u.name, "USER_ID", u.id, "ID", po.id + "", "CHARACTERCONTENT", po.content,
                                "TIME", po.time, "PICTURES", pics, "TAGS", names));
                    }
                }
                return ok(page(l, p.get("pageindex"), p.get("pagesize")));
            }
            case "dynamic_archives/insertOrUpdate": {
                Post po = addPost(u.id, p.getOrDefault("category", ""), now(), p.getOrDefault("content", ""));
                for (String id : p.getOrDefault("tag", "").split(",")) {
                    for (Tag t : tags) {
                        if (t.user.equals(u.id) && (t.id + "").equals(id.trim())) {
                            po.tags.add(t.id);
                        }
                    }
                }
                int num = toInt(p.get("num"), files.size());
                for (int i = 0; i < num; i++) {
                    Part f = files.get(i + "");
                    if (f != null) {
                        po.pics.add(new String[]{store("dynamic", f.data), f.filename});
                    }
                }
                return ok(obj("ID", po.id + ""));
            }
            case "userinfo/updateUser":
                if (p.containsKey("username")) {
                    u.name = p.get("username");
                }
                if (p.containsKey("sex")) {
                    u.sex = p.get("sex");
                }
                if (p.containsKey("birthday")) {
                    u.birthday = p.get("birthday");
                }
                return ok(user(u, base));
            case "userinfo/updateUserHeadPortrait":
                if (files.isEmpty()) {
                    return fail("没有收到头像图片");
                }
                u.head = store("head_" + u.id, files.values().iterator().next().data);
                return ok(user(u, base));
            default: // userinfo/querybyuserid
                return ok(user(u, base));
        }
    }

    static Reply news(String op, Map<String, String> p, String base) {
        switch (op) {
            case "getChannels.jspx": {
                List<Object> l = new ArrayList<>();
                for (String[] c : channels) {
                    l.add(obj("ID", Integer.parseInt(c[0]), "NAME", c[1]));
                }
                return newsOk(l);
            }
            case "getArticleList.jspx": {
                String channel = p.getOrDefault("channelId", "");
                if (channels.stream().noneMatch(c -> c[0].equals(channel))) {
                    return fail("栏目不存在");
                }
                List<Object> l = new ArrayList<>();
                for (Article a : articles) {
                    if ((a.channel + "").equals(channel)) {
                        l.add(obj("ID", a.id, "TITLE", a.title, "TAG", a.tag, "IMG", base + "/images/" + a.img,
                                "URL", base + "/html/" + a.id + ".html", "COMMENTSNUM", a.comments.size()));
                    }
                }
                return newsOk(page(l, p.get("pageNo"), p.get("pageSize")));
            }
            case "getCommentByArtid.jspx": {
                Article a = article(p.getOrDefault("articleId", ""));
                if (a == null) {
                    return fail("文章不存在");
                }
                List<Object> l = new ArrayList<>();
                for (String[] c : a.comments) {
                    l.add(0, obj("TEXT", c[2], "CREATETIME", c[1], "USERNAME", c[0]));
                }
                return newsOk(l);
            }
            case "publishComment.jspx": {
                Article a = article(p.getOrDefault("articleId", ""));
                String text = p.getOrDefault("text", "").trim();
                String userId = p.getOrDefault("userId", "");
                if (a == null) {
                    return fail("文章不存在");
                }
                if (text.isEmpty()) {
                    return fail("评论内容不能为空");
                }
                String name = userId.isEmpty() ? "游客" : userId;
                for (User u : users.values()) {
                    if (userId.equals(u.phone) || userId.equals(u.id)) {
                        name = u.name;
                    }
                }
                a.comments.add(new String[]{name, now(), text});
                return newsOk(null);
            }
            default:
                return notFound();
        }
    }

    static Map<String, Object> user(User u, String base) {
        String head = u.head == null || u.head.isEmpty() ? "" : base + "/lkportaln/images/" + u.head;
        return obj("USERID", u.id, "USERNAME", u.name, "SEX", u.sex, "BIRTHDAY", u.birthday, "IMAGE_PATH", head);
    }

    static Article article(String id) {
        for (Article a : articles) {
            if ((a.id + "").equals(id)) {
                return a;
            }
        }
        return null;
    }

    /** Keeps uploaded image bytes under a new name and returns that name. */
    static String store(String prefix, byte[] data) {
        String name = prefix + "_" + (nextUpload++) + (imageType(data).equals("image/png") ? ".png" : ".jpg");
        images.put(name, data);
        return name;
    }

    /** Later time first; of equal times the later added first. */
    static <T> List<T> newestFirst(List<T> list, java.util.function.Function<T, String> time) {
        List<T> l = new ArrayList<>(list);
        Collections.reverse(l);
        l.sort(Comparator.comparing(time).reversed());
        return l;
    }

    /** index "0" is the first page, else the 1-based number of the first row wanted. */
    static List<Object> page(List<Object> l, String index, String size) {
        int from = Math.max(toInt(index, 0) - 1, 0);
        int n = toInt(size, l.size());
        return from >= l.size() || n <= 0 ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + n)));
    }

    static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    // ---- request parsing ----

    static void parseForm(String s, Map<String, String> p) {
        if (s == null) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) {
                p.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
            }
        }
    }

    /** Form decoding to UTF-8; raw (unencoded) characters are taken as they came. */
    static String decode(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') {
                b.write(' ');
            } else if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0
                    && Character.digit(s.charAt(i + 2), 16) >= 0) {
                b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c < 256) {
                b.write(c);
            } else {
                b.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
            }
        }
        return b.toString(StandardCharsets.UTF_8);
    }

    static void parseMultipart(byte[] body, String contentType, Map<String, String> p, Map<String, Part> files) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] all = new byte[body.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        int pos = indexOf(all, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= all.length && all[pos + delim.length] != '-') {
            int start = pos + delim.length + 2;
            int head = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = head < 0 ? -1 : indexOf(all, delim, head + 4);
            if (next < 0) {
                break;
            }
            String headers = new String(all, start, head - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(all, head + 4, next);
            Matcher name = PART_NAME.matcher(headers);
            Matcher file = PART_FILE.matcher(headers);
            if (name.find()) {
                if (file.find()) {
                    Part f = new Part();
                    f.filename = file.group(1);
                    f.data = data;
                    files.put(name.group(1), f);
                } else {
                    p.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- answers ----

    static Reply ok(Object data) {
        return json(obj("CODE", "0", "MSG", "操作成功", "DATA", data));
    }

    static Reply newsOk(Object data) {
        return json(obj("CODE", "0", "MSG", "success", "DATA", data));
    }

    static Reply fail(String msg) {
        return json(obj("CODE", "1", "MSG", msg));
    }

    static Reply notFound() {
        return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    static Reply json(Object o) {
        StringBuilder sb = new StringBuilder();
        write(sb, o);
        return new Reply(200, "application/json;charset=UTF-8", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static void write(StringBuilder sb, Object o) {
        if (o == null || o instanceof Number) {
            sb.append(o);
        } else if (o instanceof Map) {
            String sep = "{";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                sb.append(sep);
                write(sb, e.getKey());
                sb.append(':');
                write(sb, e.getValue());
                sep = ",";
            }
            sb.append(sep.equals("{") ? "{}" : "}");
        } else if (o instanceof List) {
            String sep = "[";
            for (Object e : (List<?>) o) {
                sb.append(sep);
                write(sb, e);
                sep = ",";
            }
            sb.append(sep.equals("[") ? "[]" : "]");
        } else {
            sb.append('"');
            for (char c : o.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
    }

    static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- images ----

    /** A plain solid PNG of the given colour and size. */
    static byte[] png(int rgb, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static String imageType(byte[] b) {
        if (b.length > 3 && b[0] == (byte) 0x89 && b[1] == 'P') {
            return "image/png";
        }
        return b.length > 1 && b[0] == (byte) 0xFF && b[1] == (byte) 0xD8 ? "image/jpeg" : "application/octet-stream";
    }
}
