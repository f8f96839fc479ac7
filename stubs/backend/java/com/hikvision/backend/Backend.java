/* Stand-in for the app's two backend servers (the legacy server on BASE_URL and the v2 server on
 * HIK_BASE_URL), which cannot be reached here. A small HTTP server (the JDK's HttpServer, Gson) that
 * answers both servers' paths from one root, in the envelopes the app reads: BaseResponse
 * {"code":"200","msg","data"} for the Retrofit services, HttpData {"code":200,"message","data"} and
 * HttpListData {"code":200,"message","items"} for the EasyHttp requests. State is kept in memory,
 * seeded from seed.json. SMS codes cannot be sent: they are printed to stdout and kept for tests
 * (lastSmsCode). WeChat Pay and Alipay orders stay unpaid unless a test calls markPaid. */
package com.hikvision.backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.*;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Backend {
    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    /** Key of the app's AESUtil (AES/ECB/PKCS5Padding, Base64), used to read registered passwords. */
    public static String aesKey = "YOUR_AES_KEY_16B";
    public long tokenTtl = 2 * 3600_000L;

    public interface H { Object run(Req r) throws Exception; }

    public static final class Fail extends RuntimeException {
        final int code;
        public Fail(int code, String msg) { super(msg); this.code = code; }
        public Fail(String msg) { this(400, msg); }
    }

    /** A request: its parameters from the query, a form or a JSON body, merged; args = the "*" path segments. */
    public static final class Req {
        public String method, path;
        public final List<String> args = new ArrayList<>();
        public final JsonObject p = new JsonObject();
        public User u;
        Headers h;
        public String s(String k) {
            JsonElement e = p.get(k);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        public String need(String k) {
            String v = s(k);
            if (v == null || v.trim().isEmpty()) throw new Fail(k + "不能为空");
            return v.trim();
        }
        public int i(String k, int d) {
            try { return s(k) == null || s(k).isEmpty() ? d : (int) Double.parseDouble(s(k)); } catch (NumberFormatException e) { return d; }
        }
        /** A list parameter: a JSON array, or a comma-separated string. */
        public List<String> list(String k) {
            List<String> l = new ArrayList<>();
            String v = s(k);
            if (v != null) for (String x : v.replaceAll("[\\[\\]\"]", "").split(",")) if (!x.trim().isEmpty()) l.add(x.trim());
            return l;
        }
    }

    public static final class User {
        public String id, phone, nick, salt, hash, openid;
        public int balance, fails, logins;
        long phoneVerified;
        final Map<String, List<JsonObject>> lists = new HashMap<>();
        public List<JsonObject> list(String name) { return lists.computeIfAbsent(name, k -> new ArrayList<>()); }
    }

    static final class Session { User u; String token; long exp; }

    private static final class Route {
        final char kind; final boolean open; final String[] segs; final H h;
        Route(char kind, boolean open, String[] segs, H h) { this.kind = kind; this.open = open; this.segs = segs; this.h = h; }
    }

    private final Map<String, List<Route>> routes = new HashMap<>();
    private HttpServer srv;
    final SecureRandom rnd = new SecureRandom();
    final JsonObject seed;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Session> access = new HashMap<>(), refresh = new HashMap<>();
    /** One-time codes by "kind:key" (sms:phone, ch:codeKey, cap:id): {value, expiry, owner}. */
    final Map<String, String[]> codes = new HashMap<>();
    final Map<String, JsonObject> bills = new LinkedHashMap<>();
    final List<JsonObject> orders = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    private PrivateKey rsa;
    int seq = 1000;

    private Backend() throws IOException {
        seed = JsonParser.parseString(new String(res("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        try {
            String pem = new String(res("hik_private_key.pem"), StandardCharsets.US_ASCII).replaceAll("-----[A-Z ]+-----|\\s", "");
            rsa = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
        } catch (Exception e) { System.out.println("backend: no RSA key, encrypted phones are refused: " + e); }
        Account.routes(this);
        Parking.routes(this);
        Services.routes(this);
        Cards.routes(this); Invoices.routes(this);
        Appeals.routes(this);
        Messages.routes(this);
        Points.routes(this);
    }

    /** Starts the server on the port (0 = a free one). */
    public static Backend start(int port) throws IOException {
        Backend b = new Backend();
        b.srv = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        b.srv.createContext("/", b::handle);
        b.srv.start();
        return b;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8089).url());
    }

    /** Base URL of both servers, e.g. http://127.0.0.1:PORT/ */
    public String url() { return "http://" + srv.getAddress().getAddress().getHostAddress() + ":" + srv.getAddress().getPort() + "/"; }

    public void stop() { srv.stop(0); }

    // ---- for tests ----

    /** The SMS code last sent to the phone and not used yet, or null. */
    public synchronized String lastSmsCode(String phone) { String[] c = codes.get("sms:" + phone); return c == null ? null : c[0]; }

    /** The text of the image captcha last shown for the account and not used yet, or null. */
    public synchronized String lastCaptcha(String phone) {
        String[] id = codes.get("caplast:" + phone), c = id == null ? null : codes.get("cap:" + id[0]);
        return c == null ? null : c[0];
    }

    /** Marks a WeChat/Alipay order (parking bill or recharge) paid, as the payment notice would. */
    public synchronized void markPaid(String orderNo) {
        if (!bills.containsKey(orderNo)) throw new IllegalArgumentException("no order " + orderNo);
        Parking.settle(this, bills.get(orderNo));
    }

    /** Registers an account with a password, as the register endpoint would; returns its driver id. */
    public synchronized String addUser(String phone, String password) {
        User u = newUser(phone);
        setPassword(u, sha256(password + u.salt), u.salt);
        return u.id;
    }

    /** A car enters the park minutesAgo; returns the order's uniqueId. */
    public synchronized String park(String plateNo, String parkId, int minutesAgo) { return Parking.enter(this, plateNo, parkId, now() - minutesAgo * 60_000L); }

    /** The car of the order leaves the park now; what is left unpaid becomes due. */
    public synchronized void leave(String uniqueId) { Parking.order(this, uniqueId).addProperty("_end", now()); }

    public synchronized int balance(String phone) { return users.get(phone).balance; }

    /** Signs the phone's account in (registering it first if needed): {token, refreshToken, driverId}. */
    public synchronized String[] signIn(String phone) {
        User u = users.containsKey(phone) ? users.get(phone) : newUser(phone);
        JsonObject t = login(u);
        return new String[] { t.get("token").getAsString(), t.get("refreshToken").getAsString(), u.id };
    }

    /** Makes every issued access token expire (refresh tokens stay valid). */
    public synchronized void expireTokens() { for (Session s : access.values()) s.exp = 0; }

    // ---- routing ----

    /** Adds a route: "K METHOD[|METHOD] path[|path]", K = B (BaseResponse), D (HttpData), L (HttpListData),
     *  R (raw bytes); lower case = no token needed. A path segment "*" matches any (Req.args). */
    public void on(String spec, H h) {
        String[] a = spec.split(" ");
        char k = a[0].charAt(0);
        for (String m : a[1].split("\\|"))
            for (String path : a[2].split("\\|"))
                routes.computeIfAbsent(m, x -> new ArrayList<>()).add(new Route(Character.toUpperCase(k), Character.isLowerCase(k), path.split("/"), h));
    }

    private void handle(HttpExchange x) throws IOException {
        char kind = 'B';
        int http = 200;
        JsonObject env;
        try {
            Object out;
            synchronized (this) {
                Req r = parse(x);
                Route rt = null;
                for (Route c : routes.getOrDefault(r.method, Collections.emptyList())) if (rt == null && matches(c, r)) rt = c;
                if (rt == null) { http = 404; throw new Fail(404, "no such path: " + r.method + " " + r.path); }
                kind = rt.kind;
                r.u = session(r, !rt.open);
                out = rt.h.run(r);
            }
            if (kind == 'R') { send(x, 200, "image/jpeg", (byte[]) out); return; }
            env = env(kind, 200, "success");
            env.add(kind == 'L' ? "items" : "data", strip(out instanceof JsonElement ? ((JsonElement) out).deepCopy() : G.toJsonTree(out)));
        } catch (Fail f) {
            env = env(kind, f.code, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            http = 500;
            env = env(kind, 500, String.valueOf(e));
        }
        send(x, http, "application/json;charset=utf-8", G.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject env(char kind, int code, String msg) {
        return o("code", kind == 'B' ? (Object) String.valueOf(code) : code, "msg", msg, "message", msg);
    }

    /** Drops the internal fields (names starting with "_") from a response. */
    private static JsonElement strip(JsonElement e) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) strip(x);
        if (e.isJsonObject()) {
            e.getAsJsonObject().entrySet().removeIf(x -> x.getKey().startsWith("_"));
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) strip(x.getValue());
        }
        return e;
    }

    private static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length);
        try (OutputStream o = x.getResponseBody()) { o.write(b); }
    }

    private static boolean matches(Route c, Req r) {
        String[] s = r.path.split("/");
        r.args.clear();
        for (int i = 0; i < s.length && s.length == c.segs.length; i++)
            if (c.segs[i].equals("*")) r.args.add(s[i]); else if (!c.segs[i].equals(s[i])) return false;
        return s.length == c.segs.length;
    }

    private static Req parse(HttpExchange x) throws IOException {
        Req r = new Req();
        r.method = x.getRequestMethod();
        r.h = x.getRequestHeaders();
        r.path = URLDecoder.decode(x.getRequestURI().getRawPath().replaceAll("^/+|/+$", "").replaceAll("/+", "/"), "UTF-8");
        form(r.p, x.getRequestURI().getRawQuery());
        String body = new String(read(x.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{"))
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) r.p.add(e.getKey(), e.getValue());
        else if (body.startsWith("[")) r.p.add("body", JsonParser.parseString(body));
        else form(r.p, body);
        return r;
    }

    private static void form(JsonObject p, String q) throws UnsupportedEncodingException {
        if (q != null && !q.isEmpty()) for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.addProperty(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** The user of the request's token (Authorization or X-Token header); 401 if missing or unknown, 100201 if expired. */
    private User session(Req r, boolean need) {
        boolean expired = false;
        for (String name : new String[]{"Authorization", "X-Token"}) {
            String t = r.h.getFirst(name);
            Session s = t == null ? null : access.get(t.replaceFirst("^Bearer ", "").trim());
            if (s != null && users.containsValue(s.u)) {
                if (s.exp > now()) return s.u;
                expired = true;
            }
        }
        if (need) throw expired ? new Fail(100201, "登录失效") : new Fail(401, "请先登录");
        return null;
    }

    // ---- accounts, tokens and codes ----

    User newUser(String phone) {
        if (users.containsKey(phone)) throw new Fail("手机号码已注册");
        User u = new User();
        u.id = String.valueOf(++seq);
        u.phone = phone;
        u.nick = "用户" + phone.substring(phone.length() - 4);
        u.salt = hex(16);
        users.put(phone, u);
        return u;
    }

    void setPassword(User u, String hash, String salt) {
        if (hash == null || !hash.matches("[0-9a-fA-F]{64}") || salt == null || salt.isEmpty()) throw new Fail("密码格式错误");
        u.hash = hash;
        u.salt = salt;
    }

    JsonObject login(User u) {
        Session s = new Session();
        s.u = u;
        s.token = hex(32);
        s.exp = now() + tokenTtl;
        String rt = hex(32);
        access.put(s.token, s);
        refresh.put(rt, s);
        u.logins++;
        return o("token", s.token, "refreshToken", rt);
    }

    void logout(User u) {
        access.values().removeIf(s -> s.u == u);
        refresh.values().removeIf(s -> s.u == u);
    }

    void sendSms(String phone) {
        if (!phone.matches("1\\d{10}")) throw new Fail("手机号码格式错误");
        String code = String.format("%06d", rnd.nextInt(1_000_000));
        put("sms:" + phone, code, 5, phone);
        System.out.println("backend: SMS code for " + phone + ": " + code);
    }

    /** Checks and uses up the SMS code last sent to the phone. */
    void checkSms(String phone, String code) { if (take("sms:" + phone, phone, code) == null) throw new Fail("验证码错误或已过期"); }

    void put(String key, String value, int minutes, String owner) { codes.put(key, new String[]{value, String.valueOf(now() + minutes * 60_000L), owner}); }

    /** Uses up the code of the key if it is the owner's, not expired and (value given) equal ignoring case; returns it, else null. */
    String take(String key, String owner, String value) {
        String[] c = codes.get(key);
        if (c == null || !c[2].equals(owner) || Long.parseLong(c[1]) < now() || value != null && !c[0].equalsIgnoreCase(value.trim())) return null;
        codes.remove(key);
        return c[0];
    }

    /** A phone parameter, plain or RSA-encrypted with HIK_PUBLIC (Base64). */
    String phone(Req r, String k) {
        String v = r.need(k);
        if (v.matches("1\\d{10}")) return v;
        try { return new String(cipher("RSA/ECB/PKCS1Padding", rsa).doFinal(Base64.getDecoder().decode(v)), StandardCharsets.UTF_8).trim(); }
        catch (Exception e) { throw new Fail("手机号码格式错误"); }
    }

    static String aes(String b64) {
        try {
            Cipher c = cipher("AES/ECB/PKCS5Padding", new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(c.doFinal(Base64.getDecoder().decode(b64)), StandardCharsets.UTF_8);
        } catch (Exception e) { throw new Fail("密码格式错误"); }
    }

    private static Cipher cipher(String alg, Key key) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance(alg);
        c.init(Cipher.DECRYPT_MODE, key);
        return c;
    }

    static String sha256(String s) { return digest("SHA-256", s); }

    static String md5(String s) { return digest("MD5", s); }

    private static String digest(String alg, String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance(alg).digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }

    String hex(int n) {
        StringBuilder b = new StringBuilder();
        while (b.length() < n) b.append(Integer.toHexString(rnd.nextInt(16)));
        return b.toString();
    }

    // ---- helpers ----

    static long now() { return System.currentTimeMillis(); }

    static String time(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }

    /** Sets the properties (name, value, ...) on the object and returns it. */
    static JsonObject put(JsonObject j, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : G.toJsonTree(kv[i + 1]));
        return j;
    }

    static JsonObject o(Object... kv) { return put(new JsonObject(), kv); }

    static String s(JsonObject j, String k) { JsonElement e = j.get(k); return e == null || e.isJsonNull() ? null : e.getAsString(); }

    static int i(JsonObject j, String k) { JsonElement e = j.get(k); return e == null || e.isJsonNull() ? 0 : e.getAsInt(); }

    static long l(JsonObject j, String k) { JsonElement e = j.get(k); return e == null || e.isJsonNull() ? 0 : e.getAsLong(); }

    /** The seed list of the name. */
    List<JsonObject> seeds(String name) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(name)) l.add(e.getAsJsonObject());
        return l;
    }

    JsonObject find(List<JsonObject> l, String k, String v) {
        for (JsonObject j : l) if (v != null && v.equals(s(j, k))) return j;
        throw new Fail("记录不存在");
    }

    /** One page of the list, with the paging fields the app's list beans share. */
    static JsonObject page(List<?> all, Req r) {
        int no = Math.max(1, r.i("pageNo", r.i("pageNum", 1))), size = Math.max(1, r.i("pageSize", 10));
        return o("pageNo", no, "pageSize", size, "results", all.subList(Math.min(all.size(), (no - 1) * size), Math.min(all.size(), no * size)),
                "totalPage", (all.size() + size - 1) / size, "totalRecord", all.size());
    }

    /** A data file: a class-path resource, else a file in stubs/backend (system property backend.dir). */
    private static byte[] res(String name) throws IOException {
        InputStream in = Backend.class.getResourceAsStream("/" + name);
        return read(in != null ? in : new FileInputStream(new File(System.getProperty("backend.dir", "stubs/backend"), name)));
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream i = in) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = i.read(buf)) > 0; ) b.write(buf, 0, n);
            return b.toByteArray();
        }
    }
}
