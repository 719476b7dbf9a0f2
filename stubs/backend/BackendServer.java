/*
 * Each request reaches handle, which reads the whole body and then, holding the server's lock,
 * sends paths under api/ to api and the rest to get; any exception becomes a 500 whose body is the
 * exception text. Only video/upload is read as multipart form data, and every other call is parsed
 * as a JSON object. JSON calls answer through json, which returns HTTP 200 wrapping a status flag
 * (1 for success, 0 for refusal), a message and a data value; unknown calls get a plain 404. A
 * user is created the first time its token is seen, and a missing token maps to the empty key, so
 * all tokenless calls share one user. Scripts, folders and videos all take their ids from the one
 * nextId counter, and lists come back newest first by reversing the order of insertion.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.MovieHeaderBox;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.channels.Channels;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A stand-in for the app's backend, which can't be had: a small HTTP server on the JDK's
 * com.sun.net.httpserver that answers the app's JSON POSTs (ApiConfig) from state kept in memory,
 * one user per token. Scripts, folders and uploaded videos are really stored, renamed and deleted;
 * uploaded files are served at files/<id>/<name>. Nobody ever pays: a user is a member only after
 * a test calls setMember. Run alone: java backend.BackendServer [port] (127.0.0.1, default 8080).
 */
public final class BackendServer {

    static final class Script {
        int id;
        String title;
        String content;
        int folder;
    }

    static final class Video {
        int id;
        String title;
        String fileName;
        byte[] bytes;
        long time;
        long created;
        boolean deleted;
    }

    static final class User {
        final List<Script> scripts = new ArrayList<>();
        final List<Script> folders = new ArrayList<>();
        final List<Video> videos = new ArrayList<>();
        boolean member;
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final String host;
    private final Map<String, User> users = new HashMap<>();
    private final List<String> orders = new ArrayList<>();
    private int nextId = 1;

    private BackendServer(String host, int port) throws IOException {
        this.host = host;
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/", this::handle);
    }

    public static BackendServer start(String host, int port) {
        try {
            BackendServer server = new BackendServer(host, port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        BackendServer server = start("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in at " + server.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://" + host + ":" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized void setMember(String token, boolean member) {
        user(token).member = member;
    }

    public synchronized List<String> orders() {
        return new ArrayList<>(orders);
    }

    private User user(String token) {
        return users.computeIfAbsent(token == null ? "" : token, t -> new User());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().substring(1);
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                if (path.startsWith("api/")) {
                    api(ex, path.substring(4), body);
                } else {
                    get(ex, path);
                }
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String call, byte[] body) throws Exception {
        if (call.equals("video/upload")) {
            Map<String, byte[]> parts = new HashMap<>();
            Map<String, String> names = new HashMap<>();
            multipart(ex.getRequestHeaders().getFirst("Content-Type"), body, parts, names);
            if (!parts.containsKey("file")) {
                json(ex, 0, "no file", null);
                return;
            }
            User u = user(parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "");
            Video v = new Video();
            v.id = nextId++;
            v.fileName = names.get("file") == null ? "video.mp4" : names.get("file");
            v.title = v.fileName;
            v.bytes = parts.get("file");
            v.time = duration(v.bytes);
            v.created = System.currentTimeMillis() / 1000;
            u.videos.add(v);
            json(ex, 1, "ok", listBean(v));
            return;
        }
        JsonObject in = body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        User u = user(str(in, "token", ""));
        switch (call) {
            case "taiben/list": {
                int folder = Integer.parseInt(str(in, "folder_id", "-1"));
                List<Object> out = new ArrayList<>();
                for (Script s : newestFirst(u.scripts)) {
                    if (folder == -1 || s.folder == folder) out.add(script(s));
                }
                json(ex, 1, "ok", out);
                break;
            }
            case "taiben/add": {
                Script s = new Script();
                s.id = nextId++;
                s.title = str(in, "title", "");
                s.content = str(in, "content", "");
                s.folder = Integer.parseInt(str(in, "folder_id", "-1"));
                u.scripts.add(s);
                json(ex, 1, "ok", Map.of("id", s.id));
                break;
            }
            case "taiben/edit": {
                Script s = find(u.scripts, str(in, "id", ""));
                if (s == null) {
                    json(ex, 0, "no such script", null);
                    break;
                }
                s.title = str(in, "title", s.title);
                s.content = str(in, "content", s.content);
                json(ex, 1, "ok", Map.of("id", s.id));
                break;
            }
            case "taiben/del": {
                Script s = find(u.scripts, str(in, "id", ""));
                if (s == null) json(ex, 0, "no such script", null);
                else {
                    u.scripts.remove(s);
                    json(ex, 1, "ok", null);
                }
                break;
            }
            case "folder/list": {
                List<Object> out = new ArrayList<>();
                for (Script f : newestFirst(u.folders)) out.add(script(f));
                json(ex, 1, "ok", out);
                break;
            }
            case "folder/add": {
                Script f = new Script();
                f.id = nextId++;
                f.title = str(in, "title", "");
                f.folder = -1;
                u.folders.add(f);
                json(ex, 1, "ok", Map.of("id", f.id));
                break;
            }
            case "video/list": {
                Map<String, List<Object>> days = new LinkedHashMap<>();
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
                for (Video v : newestFirst(u.videos)) {
                    if (!v.deleted) days.computeIfAbsent(day.format(new Date(v.created * 1000)), d -> new ArrayList<>()).add(listBean(v));
                }
                List<Object> out = new ArrayList<>();
                days.forEach((d, list) -> out.add(Map.of("date", d, "list", list)));
                json(ex, 1, "ok", out);
                break;
            }
            case "video/rename": {
                Video v = video(u, str(in, "file_id", ""));
                if (v == null || v.deleted) json(ex, 0, "no such video", null);
                else {
                    v.title = str(in, "title", v.title);
                    json(ex, 1, "ok", null);
                }
                break;
            }
            case "video/delete":
            case "video/delete_complete": {
                String ids = str(in, "file_id", "").replaceAll("[\\[\\]\\s\"]", "");
                List<Video> found = new ArrayList<>();
                for (String id : ids.split(",")) {
                    Video v = video(u, id);
                    if (v != null) found.add(v);
                }
                if (found.isEmpty()) {
                    json(ex, 0, "no such video", null);
                    break;
                }
                for (Video v : found) {
                    v.deleted = true;
                    if (call.equals("video/delete_complete")) u.videos.remove(v);
                }
                json(ex, 1, "ok", null);
                break;
            }
            case "banner":
                json(ex, 1, "ok", Map.of("banner_invite", 1, "data", List.of(
                        Map.of("content", baseUrl() + "banner/1.png"), Map.of("content", baseUrl() + "banner/2.png"))));
                break;
            case "user":
                json(ex, 1, "ok", Map.of("member_type", u.member ? 1 : 0));
                break;
            case "vip/info":
                json(ex, 1, "ok", Map.of("money", "30", "channel", List.of(Map.of("code", "sand", "discount", "5"))));
                break;
            case "config":
                json(ex, 1, "ok", Map.of("wx_app_id", "wx0000standin", "gh_ori_id", "gh_0000standin"));
                break;
            case "vip/order": {
                String no = newOrder();
                String stamp = String.valueOf(System.currentTimeMillis() / 1000);
                if ("1".equals(str(in, "type", "1"))) {
                    Map<String, Object> wx = new LinkedHashMap<>();
                    wx.put("appid", "wx0000standin");
                    wx.put("partnerid", "1000000001");
                    wx.put("prepayid", "wx" + no);
                    wx.put("package", "Sign=WXPay");
                    wx.put("noncestr", sign(no).substring(0, 16));
                    wx.put("timestamp", stamp);
                    wx.put("sign", sign(wx.toString()));
                    json(ex, 1, "ok", wx);
                } else {
                    String order = "app_id=2021000000000000&method=alipay.trade.app.pay&out_trade_no=" + no
                            + "&total_amount=30.00&subject=" + URLEncoder.encode("会员", StandardCharsets.UTF_8) + "&timestamp=" + stamp;
                    json(ex, 1, "ok", order + "&sign=" + sign(order));
                }
                break;
            }
            case "vip/pay_item": {
                String no = newOrder();
                String code = str(in, "code", "");
                String page = baseUrl() + "pay/" + no;
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("redirectUrl", page);
                p.put("code_url", page);
                p.put("appid_source", "gh_0000standin");
                p.put("body", "会员");
                p.put("member_ip", ex.getRemoteAddress().getAddress().getHostAddress());
                p.put("merchant_id", "100000000000001");
                p.put("notify_url", baseUrl() + "notify");
                p.put("order_no", no);
                p.put("seller_email", "pay@localhost");
                p.put("sign", sign(no + code));
                p.put("store_name", "Timi");
                p.put("store_phone", "00000000");
                p.put("terminal_info", "android");
                p.put("terminal_type", "mobile");
                p.put("title", "会员");
                p.put("total_fee", code.equals("sand") ? "25.00" : "30.00");
                p.put("transtime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
                json(ex, 1, "ok", p);
                break;
            }
            default:
                send(ex, 404, "text/plain", "no such call".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void get(HttpExchange ex, String path) throws IOException {
        String[] seg = path.split("/");
        if (seg.length == 3 && seg[0].equals("files")) {
            for (User u : users.values()) {
                for (Video v : u.videos) {
                    if (String.valueOf(v.id).equals(seg[1]) && v.fileName.equals(URLDecoder.decode(seg[2], StandardCharsets.UTF_8))) {
                        send(ex, 200, "video/mp4", v.bytes);
                        return;
                    }
                }
            }
        } else if (seg.length == 2 && seg[0].equals("banner") && seg[1].matches("\\d+\\.png")) {
            send(ex, 200, "image/png", png(seg[1].startsWith("1") ? new Color(0x3F51B5) : new Color(0x009688)));
            return;
        } else if (path.equals("page/vip_agreement")) {
            html(ex, "会员服务协议", "<p>开通会员后可使用全部功能。会员费用支付成功后即时生效，有效期内不可退款。</p>");
            return;
        } else if (path.equals("page/vip_exchange_code")) {
            html(ex, "兑换码", "<p>请输入兑换码兑换会员。</p><form><input name=\"code\" placeholder=\"兑换码\"><button>兑换</button></form>");
            return;
        } else if (seg.length == 2 && seg[0].equals("pay") && orders.contains(seg[1])) {
            html(ex, "订单支付", "<p>订单 " + seg[1] + " 未支付。</p>");
            return;
        }
        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private String newOrder() {
        String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", orders.size() + 1);
        orders.add(no);
        return no;
    }

    private static <T> List<T> newestFirst(List<T> list) {
        List<T> out = new ArrayList<>(list);
        java.util.Collections.reverse(out);
        return out;
    }

    private static Script find(List<Script> list, String id) {
        for (Script s : list) if (String.valueOf(s.id).equals(id)) return s;
        return null;
    }

    private static Video video(User u, String id) {
        for (Video v : u.videos) if (String.valueOf(v.id).equals(id.trim())) return v;
        return null;
    }

    private static Map<String, Object> script(Script s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", s.id);
        m.put("title", s.title);
        m.put("content", s.content);
        m.put("sfolder_id", s.folder);
        return m;
    }

    private Map<String, Object> listBean(Video v) {
        String link = baseUrl() + "files/" + v.id + "/" + URLEncoder.encode(v.fileName, StandardCharsets.UTF_8).replace("+", "%20");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", v.id);
        m.put("title", v.title);
        m.put("long_link", link);
        m.put("link_urls", link);
        m.put("file_name", v.fileName);
        m.put("image_long_link", "");
        m.put("time", v.time);
        m.put("create_time", v.created);
        m.put("size", String.valueOf(v.bytes.length));
        return m;
    }

    private static String str(JsonObject o, String key, String def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The length in seconds from the MP4's movie header, 0 when it can't be read. */
    private static long duration(byte[] bytes) {
        try (IsoFile iso = new IsoFile(Channels.newChannel(new ByteArrayInputStream(bytes)))) {
            MovieHeaderBox mvhd = iso.getMovieBox().getMovieHeaderBox();
            return mvhd.getDuration() / mvhd.getTimescale();
        } catch (Throwable e) {
            return 0;
        }
    }

    private static void multipart(String type, byte[] body, Map<String, byte[]> parts, Map<String, String> names) {
        if (type == null || !type.contains("boundary=")) return;
        byte[] delim = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length + 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            String name = attr(head, "name");
            if (name != null) {
                parts.put(name, Arrays.copyOfRange(body, headEnd + 4, next - 2));
                names.put(name, attr(head, "filename"));
            }
            at = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] png(Color color) throws IOException {
        BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 32; y++) img.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String sign(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void json(HttpExchange ex, int status, String msg, Object data) throws IOException {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("msg", msg);
        m.put("data", data);
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(m).getBytes(StandardCharsets.UTF_8));
    }

    private static void html(HttpExchange ex, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
