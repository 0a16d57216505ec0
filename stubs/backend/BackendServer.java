/*
 * Backend stand-in for the app's servers (user API, pay APIs, AI API, hot list, safety API, legal
 * pages, update info), used by the tests and the start command. One HTTP server bound to
 * 127.0.0.1 only; all state is in memory. The app's base URLs keep their paths, so the prefixes
 * /zalvalix-api/, /zalvalix-wechat-api/, /api/ and / all arrive here.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public final class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter ISO_SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    /** Test clock: when set, this is "today" for sign-in, VIP, safety and timestamps. */
    public static volatile LocalDate fixedToday;

    /** Update info reported by /zalvalix/version.json. */
    public volatile int versionCode = 1;
    public volatile String versionName = "1.0.0";
    public volatile String updateLog = "修复已知问题，提升稳定性";
    public volatile boolean forceUpdate = false;
    /** Null means baseUrl() + "/zalvalix/zalvalix-<versionName>.apk". */
    public volatile String downloadUrl;

    /** Test switch: a request whose path ends with one of these is answered with a 500 error. */
    public final java.util.Set<String> failingPaths = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Outcome of the next emergency SMS that passes the checks: sent, pending, rejected or unknown. */
    public volatile String emergencySmsStatus = "sent";

    /** WeChat app id put into prepay replies; should match the app's WeChat AppID string. */
    public volatile String wechatAppId = "wx0000000000000000";

    final SecureRandom random = new SecureRandom();
    final Users users = new Users(this);
    final Payments payments = new Payments(this);
    final AiCopy ai = new AiCopy(this);
    final Safety safety = new Safety(this);
    private final List<String> log = new ArrayList<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private HttpServer http;
    private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
    private volatile long lastAnswered;
    private ExecutorService pool;

    private BackendServer() {}

    public static BackendServer start(int port) {
        BackendServer s = new BackendServer();
        try {
            InetAddress loopback = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
            s.http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", ex -> {
            s.inFlight.incrementAndGet();
            try {
                s.serve(ex);
            } finally {
                s.lastAnswered = System.currentTimeMillis();
                s.inFlight.decrementAndGet();
            }
        });
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening on " + s.baseUrl());
        new CountDownLatch(1).await();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** True while a request is being answered, or was answered less than quietMs ago. */
    public boolean busy(long quietMs) {
        return inFlight.get() > 0 || System.currentTimeMillis() - lastAnswered < quietMs;
    }

    public static LocalDate today() {
        LocalDate d = fixedToday;
        return d != null ? d : LocalDate.now();
    }

    public static void setToday(LocalDate day) {
        fixedToday = day;
    }

    public static void advanceDays(int days) {
        fixedToday = today().plusDays(days);
    }

    static LocalDateTime now() {
        return LocalDateTime.of(today(), LocalTime.now().withNano(0));
    }

    /** The last SMS or recovery code "sent" to the phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return lastCodes.get(phone);
    }

    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    /** Test hook (not reachable over HTTP): marks an Alipay out_trade_no or WeChat order id paid. */
    public synchronized boolean markOrderPaid(String orderNo) {
        return payments.markPaid(orderNo);
    }

    /** Test hook: gives the user one server prompt (returned by GET prompts); returns its id. */
    public synchronized int addPrompt(int userId, String title, String content) {
        return users.addPrompt(userId, title, content);
    }

    /** Test hook: gives the account of this phone (registered now if it has none) one server prompt. */
    public synchronized int addPrompt(String phone, String title, String content) {
        return users.addPrompt(users.account(phone).id, title, content);
    }

    /** Test hook: id of the account registered with this phone, or null. */
    public synchronized Integer userIdForPhone(String phone) {
        return users.idForPhone(phone);
    }

    synchronized void sms(String phone, String text, String code) {
        String line = "SMS to " + phone + ": " + text;
        log.add(line);
        if (code != null) lastCodes.put(phone, code);
        System.out.println(line);
    }

    synchronized void note(String line) {
        log.add(line);
        System.out.println(line);
    }

    String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    String hex(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(Character.forDigit(random.nextInt(16), 16));
        return b.toString();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String sha256Hex(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange ex) {
        try {
            Object out;
            try {
                Req req = new Req(ex);
                if (failingPaths.stream().anyMatch(req.path::endsWith)) throw new ApiError(500, "服务器繁忙，请稍后重试");
                synchronized (this) {
                    out = route(req);
                }
                if (out == null) throw new ApiError(404, "请求的资源不存在");
            } catch (ApiError e) {
                out = e.res();
            }
            if (out instanceof AiCopy.Stream st) {
                ai.stream(ex, st);
            } else {
                send(ex, (Res) out);
            }
        } catch (Exception e) {
            try {
                send(ex, new ApiError(500, "服务器繁忙，请稍后重试").res());
            } catch (Exception ignored) {
                // response already started
            }
        } finally {
            ex.close();
        }
    }

    private Object route(Req r) {
        String p = r.path;
        if (p.startsWith("/zalvalix-api/")) {
            String sub = p.substring("/zalvalix-api/".length());
            return sub.startsWith("safety/") ? safety.handle(r, sub) : users.handle(r, sub);
        }
        if (p.startsWith("/zalvalix-wechat-api/")) return payments.wechat(r, p.substring("/zalvalix-wechat-api/".length()));
        if (p.startsWith("/api/ai-copywrite/")) return ai.handle(r, p.substring("/api/".length()));
        if (p.startsWith("/alipay/")) return payments.alipay(r, p.substring(1));
        if (!r.method.equals("GET")) return null;
        switch (p) {
            case "/douyin/hot", "/hot", "/api/douyin/hot":
                return hotList();
            case "/zalvalix/version.json":
                return versionInfo();
            case "/PrivacyPolicy.html":
                return legalPage("隐私政策");
            case "/UserAgreement.html":
                return legalPage("用户协议");
            default:
                return null;
        }
    }

    private Res versionInfo() {
        String url = downloadUrl != null ? downloadUrl : baseUrl() + "/zalvalix/zalvalix-" + versionName + ".apk";
        return Res.ok(map("versionCode", versionCode, "versionName", versionName, "downloadUrl", url,
                "updateLog", updateLog, "forceUpdate", forceUpdate));
    }

    private static final String[][] HOT = {
        {"城市夜跑路线大盘点", "986.2万", "夜跑爱好者分享了五条城市夜跑路线，沿河步道最受欢迎。"},
        {"十分钟快手早餐合集", "874.5万", "上班族也能做的营养早餐，前一晚备好食材，早上十分钟出锅。"},
        {"周末露营装备清单", "763.1万", "新手露营先准备帐篷、睡袋和照明，其余装备可以慢慢添。"},
        {"宠物猫的奇怪睡姿", "702.8万", "网友晒出自家猫咪的各种睡姿，有的睡成了一条直线。"},
        {"老街改造后的新面貌", "655.0万", "一条老街改造前后的对比，保留了老店也多了新去处。"},
        {"一分钟学会手机摄影构图", "598.3万", "三分法、引导线和留白，三个技巧让照片更好看。"},
        {"办公室拉伸小动作", "541.7万", "久坐一小时起来活动一下，这几个动作在工位就能做。"},
        {"家常红烧肉的关键一步", "487.9万", "炒糖色要小火慢炒，颜色变成枣红色就下肉。"},
        {"毕业季的告别视频", "432.4万", "同学们录下了给彼此的毕业寄语，祝大家前程似锦。"},
        {"雨后彩虹出现在城市上空", "401.6万", "一场阵雨过后，多地网友拍到了双彩虹。"},
    };

    private static Res hotList() {
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = 0; i < HOT.length; i++) {
            items.add(map("rank", i + 1, "title", HOT[i][0], "hotValue", HOT[i][1], "caption", HOT[i][2]));
        }
        return Res.ok(map("code", 200, "message", "success", "data", map("items", items)));
    }

    private static Res legalPage(String title) {
        String html = "<!DOCTYPE html>\n<html lang=\"zh-CN\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + title + "</title></head>\n"
                + "<body><h1>" + title + "</h1>\n"
                + "<p>本页面是测试用后端替身提供的" + title + "副本，仅用于开发和自动化测试，不是正式文本。</p>\n"
                + "<p>正式版本的" + title + "以应用上线时发布的内容为准。此处的文字只是占位内容。</p>\n"
                + "<p>如有疑问，请联系应用的开发团队。</p>\n</body></html>\n";
        return new Res(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, Res r) throws IOException {
        ex.getResponseHeaders().set("Content-Type", r.contentType());
        ex.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(r.body());
        }
    }

    record Res(int status, String contentType, byte[] body) {
        static Res json(int status, Object value) {
            return new Res(status, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        }

        static Res ok(Object value) {
            return json(200, value);
        }
    }

    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final int code;

        ApiError(int status, String message) {
            this(status, message, status);
        }

        ApiError(int status, String message, int code) {
            super(message);
            this.status = status;
            this.code = code;
        }

        Res res() {
            return Res.json(status, map("success", false, "message", getMessage(), "code", code));
        }
    }

    static final class Req {
        final String method;
        final String path;
        final Map<String, String> query = new HashMap<>();
        final Headers headers;
        final String body;
        private JsonObject json;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().toUpperCase();
            path = ex.getRequestURI().getPath();
            headers = ex.getRequestHeaders();
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) {
                        query.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                                URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                    }
                }
            }
        }

        JsonObject json() {
            if (json == null) {
                if (body.isBlank()) {
                    json = new JsonObject();
                } else {
                    try {
                        JsonElement e = JsonParser.parseString(body);
                        if (!e.isJsonObject()) throw new ApiError(400, "请求格式错误");
                        json = e.getAsJsonObject();
                    } catch (RuntimeException e) {
                        throw new ApiError(400, "请求格式错误");
                    }
                }
            }
            return json;
        }

        /** First non-blank value among the keys, as a trimmed string. */
        String str(String... keys) {
            for (String k : keys) {
                JsonElement e = json().get(k);
                if (e != null && e.isJsonPrimitive() && !e.getAsString().isBlank()) return e.getAsString().trim();
            }
            return null;
        }

        String header(String name) {
            String v = headers.getFirst(name);
            return v == null || v.isBlank() ? null : v.trim();
        }

        String bearer() {
            String v = header("Authorization");
            if (v == null) return null;
            return v.regionMatches(true, 0, "Bearer ", 0, 7) ? v.substring(7).trim() : v;
        }

        int intQuery(String name, int fallback) {
            String v = query.get(name);
            if (v == null || v.isBlank()) return fallback;
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(400, "参数 " + name + " 无效");
            }
        }
    }
}
