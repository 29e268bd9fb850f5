/*
 * Stand-in for the app's backend server (the real one can't be had): the HTTP endpoints of
 * api.ApiService and api.LuckApi, answering with the {code, msg, data} envelope (code 100 =
 * success). Seed data comes from seed.json beside this file; users, coupons, orders and effect
 * jobs live in memory. It also serves the images, videos, agreement pages and update file its
 * data points at, as small placeholders: generated PNGs, the tiny placeholder.mp4 beside this
 * file, the photos users upload. Effects are not rendered: a finished job's result is the photo
 * that was uploaded, or for a video effect the placeholder video. Billing is a stand-in too: orders
 * are created unpaid; a VIP or top-up order becomes paid when the payment stand-in (PayTask) sends
 * its notice to pay/notify, as the payment service does.
 *
 * Start: java -cp <classes>:<gson.jar> server.StubServer [port]   (default 8080, on 127.0.0.1)
 * In tests: StubServer.start(0), then System.setProperty("app.base_url", "http://127.0.0.1:" + port + "/").
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String PERMANENT = "2099-09-09 23:59:59";

    /** A failure answered in the envelope: code other than 100, msg, null data. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class User {
        int id;
        String token, device, channel, phone;
        LocalDateTime memberUntil;
        int numNoAd, numAd, draws;
        List<String> packages = new ArrayList<>();
        /** VIP goods this user has paid for: a one-time (disposable) price is not offered again. */
        List<String> paidGoods = new ArrayList<>();
        List<Map<String, Object>> coupons = new ArrayList<>();
        List<Map<String, Object>> orders = new ArrayList<>();
    }

    static class Job {
        String id;
        int userId, polls;
        boolean video;
    }

    /** One request: its parameters (query and JSON body merged), token and own base URL. */
    class Req {
        JsonObject p = new JsonObject();
        String token, base;

        User user() {
            User u = token == null ? null : usersByToken.get(token);
            if (u == null) throw new ApiError(401, "请先登录");
            return u;
        }

        String str(String key) {
            JsonElement e = p.get(key);
            if (e == null || e.isJsonNull()) return null;
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int num(String key, int def) {
            String s = str(key);
            if (s == null || s.isEmpty() || s.equals("null")) return def;
            try {
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                throw new ApiError(400, "参数错误: " + key);
            }
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final JsonObject seed;
    private final byte[] video;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(8);
    private final Random random = new Random();
    private final Map<String, BiFunction<StubServer, Req, Object>> routes = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, User> usersByDevice = new HashMap<>();
    private final Map<String, Job> jobs = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    /** Unpaid orders by orderId: a VIP order's {user, goods}, a top-up's {user, listing, coupon or null}. */
    private final Map<String, Object[]> unpaidOrders = new HashMap<>();
    private int nextUser = 1, nextJob = 1000, nextCoupon = 1, nextOrder = 1;

    private StubServer(int port) throws IOException {
        seed = JsonParser.parseString(new String(readShipped("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        video = readShipped("placeholder.mp4");
        routes.put("/app/config", StubServer::config);
        routes.put("/app/update", StubServer::update);
        routes.put("/user/login", StubServer::login);
        routes.put("/user/info", (s, r) -> s.userJson(r.user(), r));
        routes.put("/user/free", (s, r) -> map("numNoAd", r.user().numNoAd, "numAd", r.user().numAd));
        routes.put("/user/package", StubServer::activatePackage);
        routes.put("/user/bindPhone", StubServer::bindPhone);
        routes.put("/vip/window", (s, r) -> s.seed.get("vipWindowType").getAsString());
        routes.put("/vip/prices", StubServer::vipPrices);
        routes.put("/vip/order", StubServer::vipOrder);
        routes.put("/pay/notify", StubServer::payNotify);
        routes.put("/home/banners", StubServer::banners);
        routes.put("/home/tabs", StubServer::tabs);
        routes.put("/effect/records", StubServer::records);
        routes.put("/effect/photos", StubServer::photos);
        routes.put("/effect/submit", StubServer::submit);
        routes.put("/effect/status", StubServer::status);
        routes.put("/draw/turntable", StubServer::turntable);
        routes.put("/draw/count", (s, r) -> (double) r.user().draws);
        routes.put("/draw/luck", StubServer::draw);
        routes.put("/coupon/list", (s, r) -> r.user().coupons.stream().filter(c -> (int) c.get("couponStatus") == 0).collect(Collectors.toList()));
        routes.put("/card/info", (s, r) -> s.seed.get("card"));
        routes.put("/card/order", StubServer::cardOrder);
        routes.put("/card/orders", (s, r) -> r.user().orders);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("StubServer listening on http://127.0.0.1:" + server.getPort() + "/");
    }

    /** A file shipped beside this source: read from stubs/server/ under the working directory, else from the class path. */
    static byte[] readShipped(String name) throws IOException {
        Path path = Paths.get("stubs", "server", name);
        if (Files.exists(path)) return Files.readAllBytes(path);
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            if (in == null) throw new IOException("missing " + path.toAbsolutePath() + " (and server/" + name + " on the class path)");
            return in.readAllBytes();
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/";
            if (path.startsWith("/files/") || path.startsWith("/pages/")) {
                serveFile(ex, path, base);
                return;
            }
            BiFunction<StubServer, Req, Object> route = routes.get(path);
            if (route == null) {
                send(ex, 404, "application/json; charset=utf-8", envelope(404, "接口不存在", null));
                return;
            }
            Req req = new Req();
            req.base = base;
            req.token = ex.getRequestHeaders().getFirst("token");
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    req.p.addProperty(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                            kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            byte[] out;
            try {
                if (body.startsWith("{")) {
                    JsonParser.parseString(body).getAsJsonObject().entrySet().forEach(e -> req.p.add(e.getKey(), e.getValue()));
                }
                Object data;
                synchronized (this) {
                    data = route.apply(this, req);
                }
                out = envelope(100, "success", data);
            } catch (ApiError e) {
                out = envelope(e.code, e.getMessage(), null);
            } catch (RuntimeException e) {
                out = envelope(500, "服务器错误: " + e, null);
            }
            send(ex, 200, "application/json; charset=utf-8", out);
        } finally {
            ex.close();
        }
    }

    private byte[] envelope(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return gson.toJson(m).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private void serveFile(HttpExchange ex, String path, String base) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body = null;
        String type = "application/octet-stream";
        synchronized (this) {
            if (path.startsWith("/files/img/") && name.endsWith(".png")) {
                body = images.computeIfAbsent(name, n -> png(96, 128, n.hashCode()));
                type = "image/png";
            } else if (path.startsWith("/files/video/") && name.endsWith(".mp4")) {
                body = video;
                type = "video/mp4";
            } else if (path.startsWith("/files/upload/")) {
                body = uploads.get(name);
                type = body != null && body.length > 3 && body[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
            } else if (path.equals("/files/app/update.apk")) {
                body = ("stub update package " + seed.getAsJsonObject("update").get("versionCode").getAsString() + "\n").getBytes(StandardCharsets.UTF_8);
                type = "application/vnd.android.package-archive";
            } else if (path.startsWith("/pages/") && name.endsWith(".html")) {
                JsonArray page = seed.getAsJsonObject("pages").getAsJsonArray(name.substring(0, name.length() - 5));
                if (page != null) {
                    body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page.get(0).getAsString()
                            + "</title></head><body><h3>" + page.get(0).getAsString() + "</h3><p>" + page.get(1).getAsString()
                            + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                }
            }
        }
        if (body == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type, body);
        }
    }

    /** A w x h PNG shaded top to bottom in a colour picked by seed. */
    static byte[] png(int w, int h, int seed) {
        try {
            int rgb = new Random(seed).nextInt(0xFFFFFF);
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                double f = 0.55 + 0.45 * y / h;
                for (int x = 0; x < w; x++) {
                    raw.write((int) (((rgb >> 16) & 255) * f));
                    raw.write((int) (((rgb >> 8) & 255) * f));
                    raw.write((int) ((rgb & 255) * f));
                }
            }
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
                raw.writeTo(z);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            byte[] ihdr = {0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
            chunk(out, "IHDR", ihdr);
            chunk(out, "IDAT", idat.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    // ---- helpers ----

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static boolean isMember(User u) {
        return u.memberUntil != null && u.memberUntil.isAfter(LocalDateTime.now());
    }

    private Map<String, Object> userJson(User u, Req r) {
        return map("userId", u.id, "token", u.token, "nickName", "用户" + (100000 + u.id),
                "headImg", r.base + "files/img/avatar" + u.id + ".png", "userPhone", u.phone,
                "member", isMember(u), "memberExpirationTime", u.memberUntil == null ? null : u.memberUntil.format(TIME));
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : seed.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static <T> List<T> page(List<T> all, Req r) {
        int num = Math.max(1, r.num("pageNum", 1));
        int size = Math.min(100, Math.max(1, r.num("pageSize", 10)));
        int from = Math.min(all.size(), (num - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private Map<String, Object> pageJson(List<?> all, Req r) {
        return map("total", all.size(), "pageNum", Math.max(1, r.num("pageNum", 1)),
                "pageSize", r.num("pageSize", 10), "records", page(all, r));
    }

    private Map<String, Object> effectJson(int id, Req r, boolean pj) {
        JsonObject e = find("effects", "id", String.valueOf(id));
        Map<String, Object> m = map("imgEffectId", id, "title", e.get("title").getAsString(),
                "videoUrl", r.base + "files/video/e" + id + ".mp4",
                "bannerImgGif", r.base + "files/img/e" + id + ".png",
                "templateUrl", r.base + "files/img/t" + id + ".png");
        if (pj) m.put("bannerImgPj", r.base + "files/img/p" + id + ".png");
        return m;
    }

    private JsonObject group(int id) {
        JsonObject g = find("groups", "id", String.valueOf(id));
        if (g == null) throw new ApiError(500, "分组不存在");
        return g;
    }

    // ---- endpoints ----

    private Object config(Req r) {
        String keys = r.str("key");
        if (keys == null) throw new ApiError(400, "缺少参数 key");
        Map<String, Object> out = new LinkedHashMap<>();
        JsonObject config = seed.getAsJsonObject("config");
        for (String key : keys.split(",")) {
            key = key.trim();
            if (config.has(key)) out.put(key, config.get(key).getAsString().replace("{base}", r.base));
        }
        return out;
    }

    private Object update(Req r) {
        JsonObject u = seed.getAsJsonObject("update");
        return map("version", u.get("version").getAsInt(), "versionCode", u.get("versionCode").getAsString(),
                "isForce", u.get("isForce").getAsInt(), "appendInformation", u.get("appendInformation").getAsString(),
                "fileUrl", r.base + u.get("file").getAsString());
    }

    /** Finds the user of this device or creates one (not a member); a device keeps its token across logins. */
    private Object login(Req r) {
        String device = r.str("userDeviceInfo");
        if (device == null || device.isEmpty()) throw new ApiError(400, "缺少设备信息");
        User u = usersByDevice.get(device);
        if (u == null) {
            JsonObject fresh = seed.getAsJsonObject("newUser");
            u = new User();
            u.id = nextUser++;
            u.device = device;
            u.channel = r.str("channel");
            u.numNoAd = fresh.get("numNoAd").getAsInt();
            u.numAd = fresh.get("numAd").getAsInt();
            u.draws = fresh.get("draws").getAsInt();
            u.token = UUID.randomUUID().toString().replace("-", "");
            usersByDevice.put(device, u);
            usersByToken.put(u.token, u);
        }
        return userJson(u, r);
    }

    private Object activatePackage(Req r) {
        User u = r.user();
        String id = r.str("packageId");
        JsonObject p = id == null ? null : find("packages", "id", id);
        if (p == null) throw new ApiError(500, "礼包不存在");
        if (u.packages.contains(id)) throw new ApiError(500, "礼包已激活");
        u.packages.add(id);
        LocalDateTime from = isMember(u) ? u.memberUntil : LocalDateTime.now();
        u.memberUntil = from.plusDays(p.get("vipDays").getAsInt());
        u.numNoAd += p.get("numNoAd").getAsInt();
        u.draws += p.get("draws").getAsInt();
        return userJson(u, r);
    }

    private Object bindPhone(Req r) {
        User u = r.user();
        String phone = r.str("phone");
        if (phone == null || !phone.matches("1\\d{10}")) throw new ApiError(500, "手机号格式错误");
        for (User other : usersByDevice.values()) {
            if (other != u && phone.equals(other.phone)) throw new ApiError(500, "该手机号已绑定其他账号");
        }
        u.phone = phone;
        return userJson(u, r);
    }

    /** The price list; a one-time (disposable) price is left out for a user who has paid for it. */
    private Object vipPrices(Req r) {
        User u = r.token == null ? null : usersByToken.get(r.token);
        JsonArray prices = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("vipPrices")) {
            JsonObject p = e.getAsJsonObject();
            if (u == null || !p.get("disposable").getAsBoolean() || !u.paidGoods.contains(p.get("id").getAsString())) prices.add(p);
        }
        return map("vipPriceVos", prices);
    }

    private Object vipOrder(Req r) {
        User u = r.user();
        JsonObject goods = find("vipPrices", "id", String.valueOf(r.num("goodsId", -1)));
        if (goods == null) throw new ApiError(500, "商品不存在");
        return order(r, u, goods.get("price").getAsString(), "会员-" + goods.get("timeString").getAsString(), goods, null);
    }

    /**
     * The payment service's notice of a paid order. A top-up is listed as settled and its coupon is
     * used; a VIP order grows the membership by the goods' time, at most to PERMANENT.
     */
    @SuppressWarnings("unchecked")
    private Object payNotify(Req r) {
        // Alipay's asynchronous notice carries trade_status, total_amount and a signature that the
        // receiving server checks. This stub reads only out_trade_no, so any request naming an
        // unpaid order marks that order paid.
        Object[] paid = unpaidOrders.remove(String.valueOf(r.str("out_trade_no")));
        if (paid == null) throw new ApiError(500, "订单不存在");
        User u = (User) paid[0];
        if (paid[1] instanceof Map) {
            Map<String, Object> listing = (Map<String, Object>) paid[1];
            listing.put("qyOrderState", 0);
            listing.put("payTime", now());
            u.orders.add(0, listing);
            if (paid[2] != null) {
                ((Map<String, Object>) paid[2]).put("couponStatus", 1);
                ((Map<String, Object>) paid[2]).put("updateTime", now());
            }
            // Alipay expects a bare success text body in answer to its notice, while here success
            // is the data of the JSON envelope.
            return "success";
        }
        JsonObject goods = (JsonObject) paid[1];
        u.paidGoods.add(goods.get("id").getAsString());
        LocalDateTime from = isMember(u) ? u.memberUntil : LocalDateTime.now();
        LocalDateTime until = from.plus(goods.get("vipTime").getAsInt(), ChronoUnit.valueOf(goods.get("vipTimeType").getAsString() + "S"));
        LocalDateTime max = LocalDateTime.parse(PERMANENT, TIME);
        u.memberUntil = until.isAfter(max) ? max : until;
        return "success";
    }

    /** An unpaid order, kept until its paid notice: the payment SDK's order string for it. */
    private Map<String, Object> order(Req r, User u, String amount, String subject, Object what, Object coupon) {
        String orderId = "EV" + System.currentTimeMillis() + (nextOrder++);
        // An Alipay app-pay order string is signed and carries sign, sign_type and version. This
        // one has none of them, uses a fixed app_id, adds user_id, and leaves its values
        // unencoded.
        String trademsg = "app_id=stub&method=alipay.trade.app.pay&charset=utf-8&timestamp=" + now()
                + "&biz_content=" + gson.toJson(map("out_trade_no", orderId, "total_amount", amount, "subject", subject))
                + "&user_id=" + u.id + "&notify_url=" + r.base + "pay/notify";
        unpaidOrders.put(orderId, new Object[]{u, what, coupon});
        return map("orderId", orderId, "trademsg", trademsg);
    }

    private Object banners(Req r) {
        int position = r.num("position", -1);
        List<Object> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("position").getAsInt() != position) continue;
            int id = g.get("id").getAsInt();
            out.add(map("id", id, "type", g.get("type").getAsInt(), "groupTitle", g.get("title").getAsString(),
                    "groupTag", g.get("tag").getAsString(), "groupImg1", r.base + "files/img/g" + id + "a.png",
                    "groupImg2", r.base + "files/img/g" + id + "b.png", "page", null));
        }
        return out;
    }

    private Object tabs(Req r) {
        int position = r.num("position", -1);
        List<Object> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("tabs")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("position").getAsInt() == position) {
                out.add(map("id", t.get("id").getAsInt(), "bannerTitle", t.get("title").getAsString()));
            }
        }
        return out;
    }

    private Object records(Req r) {
        JsonObject tab = find("tabs", "id", String.valueOf(r.num("groupId", -1)));
        if (tab == null) throw new ApiError(500, "分组不存在");
        int tabId = tab.get("id").getAsInt();
        JsonArray range = tab.getAsJsonArray("effects");
        JsonArray groups = tab.getAsJsonArray("groups");
        List<Object> all = new ArrayList<>();
        int g = 0;
        for (int id = range.get(0).getAsInt(); id <= range.get(1).getAsInt(); id++) {
            if (g < groups.size() && all.size() == 2 + 8 * g) {
                JsonObject grp = group(groups.get(g++).getAsInt());
                int gid = grp.get("id").getAsInt();
                all.add(map("id", tabId * 100 + all.size(), "itemType", 0, "bingType", 1, "imgEffectVo", null,
                        "imgEffectGroupVo", map("id", gid, "groupTitle", grp.get("title").getAsString(),
                                "groupBannerImg2", r.base + "files/img/g" + gid + "b.png")));
            }
            all.add(map("id", tabId * 100 + all.size(), "itemType", 0, "bingType", 0,
                    "imgEffectVo", effectJson(id, r, false), "imgEffectGroupVo", null));
        }
        return pageJson(all, r);
    }

    private Object photos(Req r) {
        JsonObject grp = group(r.num("groupId", -1));
        int gid = grp.get("id").getAsInt();
        JsonArray range = grp.getAsJsonArray("effects");
        List<Object> all = new ArrayList<>();
        for (int id = range.get(0).getAsInt(); id <= range.get(1).getAsInt(); id++) all.add(effectJson(id, r, true));
        return map("id", gid, "groupTitle", grp.get("title").getAsString(),
                "groupImg1", r.base + "files/img/g" + gid + "a.png", "page", pageJson(all, r));
    }

    /** sendType 0 spends a free use, 1 an ad use; without it (or for other values) the user must be a member. */
    private Object submit(Req r) {
        User u = r.user();
        int effectId = r.num("imgEffectId", -1);
        JsonObject effect = find("effects", "id", String.valueOf(effectId));
        if (effect == null) throw new ApiError(500, "模板不存在");
        String img = r.str("img");
        if (img == null || img.isEmpty()) throw new ApiError(500, "请上传图片");
        if (img.contains(",")) img = img.substring(img.indexOf(',') + 1);
        byte[] photo;
        try {
            photo = Base64.getMimeDecoder().decode(img);
        } catch (IllegalArgumentException e) {
            throw new ApiError(500, "图片格式错误");
        }
        int sendType = r.num("sendType", -1);
        boolean member = isMember(u);
        if (sendType == 0 && u.numNoAd > 0) {
            u.numNoAd--;
        } else if (sendType == 1 && u.numAd > 0) {
            u.numAd--;
        } else if (!member) {
            if (sendType == 0) throw new ApiError(600, "免费次数已用完");
            if (sendType == 1) throw new ApiError(600, "观看广告次数已用完");
            throw new ApiError(700, "请先开通会员");
        }
        Job job = new Job();
        job.id = String.valueOf(nextJob++);
        job.userId = u.id;
        job.video = effect.has("video") && effect.get("video").getAsBoolean();
        jobs.put(job.id, job);
        uploads.put(job.id + ".jpg", photo);
        return map("userEffectLogId", job.id);
    }

    private Object status(Req r) {
        User u = r.user();
        Job job = jobs.get(String.valueOf(r.str("id")));
        if (job == null || job.userId != u.id) throw new ApiError(500, "记录不存在");
        job.polls++;
        if (job.polls == 1) return map("id", job.id, "statusType", 1, "effectImgNew", null, "videoUrlNew", null);
        return map("id", job.id, "statusType", 0, "effectImgNew", job.video ? null : r.base + "files/upload/" + job.id + ".jpg",
                "videoUrlNew", job.video ? r.base + "files/video/r" + job.id + ".mp4" : null);
    }

    private Map<String, Object> prizeJson(JsonObject p, Req r) {
        int id = p.get("id").getAsInt();
        return map("id", id, "sortId", p.get("sortId").getAsInt(), "dataName", p.get("dataName").getAsString(),
                "dataImg", r.base + "files/img/prize" + id + ".png", "couponType", p.get("couponType").getAsInt(),
                "couponPrice", p.get("couponPrice").getAsInt(), "weight", p.get("weight").getAsInt());
    }

    private Object turntable(Req r) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("prizes")) out.add(prizeJson(e.getAsJsonObject(), r));
        return out;
    }

    /** Picks a prize by weight, spends one draw and gives the prize's coupon (none for couponType 2). */
    private Object draw(Req r) {
        User u = r.user();
        if (u.draws <= 0) throw new ApiError(500, "暂无抽奖次数");
        JsonArray prizes = seed.getAsJsonArray("prizes");
        int total = 0;
        for (JsonElement e : prizes) total += e.getAsJsonObject().get("weight").getAsInt();
        int pick = random.nextInt(total);
        JsonObject prize = null;
        for (JsonElement e : prizes) {
            prize = e.getAsJsonObject();
            pick -= prize.get("weight").getAsInt();
            if (pick < 0) break;
        }
        u.draws--;
        Map<String, Object> out = prizeJson(prize, r);
        Map<String, Object> coupon = null;
        int type = prize.get("couponType").getAsInt();
        if (type != 2) {
            LocalDateTime now = LocalDateTime.now();
            coupon = map("id", nextCoupon++, "userId", u.id, "couponPrice", prize.get("couponPrice").getAsInt(),
                    "couponType", type, "couponTag", type == 1 ? "话费抵扣券" : "购物抵扣券",
                    "couponTerm", prize.get("couponTerm").getAsInt(), "couponTitle", prize.get("dataName").getAsString(),
                    "couponStatus", 0, "createTime", now.format(TIME),
                    "expireDate", now.plusDays(seed.get("couponDays").getAsInt()).format(TIME), "updateTime", null);
            u.coupons.add(0, coupon);
        }
        out.put("turntableCoupon", coupon);
        return out;
    }

    private Object cardOrder(Req r) {
        User u = r.user();
        String account = r.str("accountNum");
        if (account == null || !account.matches("1\\d{10}")) throw new ApiError(500, "手机号格式错误");
        int skuId = r.num("skuId", -1);
        JsonObject sku = null, card = null;
        for (JsonElement c : seed.getAsJsonObject("card").getAsJsonArray("qyCardSkus")) {
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("qyCardSkuVos")) {
                if (s.getAsJsonObject().get("id").getAsInt() == skuId) {
                    sku = s.getAsJsonObject();
                    card = c.getAsJsonObject();
                }
            }
        }
        if (sku == null) throw new ApiError(500, "商品不存在");
        int price = sku.get("price").getAsInt();
        int couponId = r.num("couponId", 0), couponPrice = 0;
        Map<String, Object> coupon = null;
        if (couponId != 0) {
            for (Map<String, Object> c : u.coupons) if ((int) c.get("id") == couponId) coupon = c;
            if (coupon == null || (int) coupon.get("couponType") != 1 || (int) coupon.get("couponStatus") != 0) {
                throw new ApiError(500, "优惠券不可用");
            }
            if (price < (int) coupon.get("couponTerm")) throw new ApiError(500, "未满足优惠券使用条件");
            couponPrice = (int) coupon.get("couponPrice");
        }
        Map<String, Object> listing = map("id", nextOrder, "orderId", null, "userId", u.id, "chargeAccount", account,
                "goodsId", String.valueOf(skuId), "productName", sku.get("goodsName").getAsString(),
                "iconImg", r.base + "files/img/card" + card.get("id").getAsInt() + ".png",
                "productPrice", price, "costPrice", price, "couponId", couponId, "couponPrice", couponPrice,
                "price", price - couponPrice, "createTime", now(), "orderState", 0, "orderType", 1,
                "qyOrderState", 1, "alitradeno", null, "payTime", null, "finishTime", null);
        Map<String, Object> order = order(r, u, String.valueOf(price - couponPrice), sku.get("goodsName").getAsString(), listing, coupon);
        listing.put("orderId", order.get("orderId"));
        return order;
    }
}
