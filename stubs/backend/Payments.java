/*
 * Backend stand-in for the app's servers (user API, pay APIs, AI API, hot list, safety API, legal
 * pages, update info), used by the tests and the start command, bound to 127.0.0.1 only.
 * This part: Alipay orders (/alipay/...) and WeChat pay orders (/zalvalix-wechat-api/...).
 * Orders stay unpaid until the test hook BackendServer.markOrderPaid; paying grants 30 VIP days.
 * Called only while the server lock is held.
 */
package backend;

import static backend.BackendServer.DATE_TIME;
import static backend.BackendServer.map;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;
import backend.BackendServer.Res;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Payments {
    static final String ALIPAY_APP_ID = "2021000000000000";
    static final String WECHAT_PARTNER_ID = "1900000000";
    static final int VIP_DAYS = 30;

    record Plan(String id, String productName, BigDecimal price) {}

    static final Map<String, Plan> PLANS = Map.of(
            "vip_monthly", new Plan("vip_monthly", "提词器VIP-月度", new BigDecimal("9.90")),
            "float_window_adfree_monthly", new Plan("float_window_adfree_monthly", "提词器悬浮窗-月度免广告", new BigDecimal("9.90")));

    static final class Order {
        String no, provider, subject, body, planId, status, payTime, tradeNo, prepayId, createdAt;
        int userId;
        BigDecimal amount;

        boolean paid() {
            return "SUCCESS".equals(status);
        }
    }

    private final BackendServer srv;
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final String secret;

    Payments(BackendServer srv) {
        this.srv = srv;
        this.secret = srv.hex(32);
    }

    Object alipay(Req r, String sub) {
        if (r.method.equals("POST") && sub.equals("alipay/app/order")) return createAlipay(r);
        if (r.method.equals("GET") && sub.startsWith("alipay/orders/")) {
            Order o = orders.get(sub.substring("alipay/orders/".length()));
            if (o == null || !o.provider.equals("alipay")) throw new ApiError(404, "订单不存在");
            return Res.ok(map("out_trade_no", o.no, "status", o.status, "total_amount", o.amount, "subject", o.subject,
                    "alipay_trade_no", o.tradeNo, "pay_time", o.payTime, "user_id", o.userId));
        }
        return null;
    }

    Object wechat(Req r, String sub) {
        if (!r.method.equals("POST") && !r.method.equals("GET")) return null;
        switch (sub) {
            case "wechat/app/order", "payment/wechat/create-order", "api/payment/wechat/create-order":
                return createWechat(r);
            case "payment/wechat/query-order", "api/payment/wechat/query-order": {
                Users.User u = srv.users.auth(r);
                String no = r.method.equals("GET") ? r.query.getOrDefault("outTradeNo", r.query.get("orderId"))
                        : r.str("outTradeNo", "out_trade_no", "orderId", "order_id");
                return wechatStatus(u, no);
            }
            default:
                if (sub.startsWith("wechat/orders/")) return wechatStatus(srv.users.auth(r), sub.substring("wechat/orders/".length()));
                return null;
        }
    }

    private Res createAlipay(Req r) {
        String no = r.str("out_trade_no");
        String subject = r.str("subject");
        String userIdText = r.str("user_id");
        if (no == null || !no.matches("[A-Za-z0-9_-]{1,64}")) throw new ApiError(400, "订单号无效");
        if (subject == null) throw new ApiError(400, "缺少订单标题");
        BigDecimal amount = amount(r.str("total_amount"));
        Users.User u = userIdText == null || !userIdText.matches("\\d{1,9}") ? null : srv.users.get(Integer.parseInt(userIdText));
        if (u == null) throw new ApiError(400, "用户不存在");
        if (orders.containsKey(no)) throw new ApiError(409, "订单号已存在");
        Plan plan = null;
        for (Plan p : PLANS.values()) if (p.productName().equals(subject)) plan = p;
        if (plan != null && plan.price().compareTo(amount) != 0) throw new ApiError(400, "订单金额不正确");
        Order o = newOrder(no, "alipay", u.id, plan != null ? plan.id() : "vip_monthly", subject, amount);
        o.body = r.str("body");
        o.status = "WAIT_BUYER_PAY";
        return Res.ok(map("orderInfo", alipayOrderString(o), "out_trade_no", o.no));
    }

    private Res createWechat(Req r) {
        Users.User u = srv.users.auth(r);
        String planId = r.str("productId", "product_id", "planId", "plan_id", "productType", "product_type");
        Plan plan = planId == null ? PLANS.get("vip_monthly") : PLANS.get(planId);
        if (plan == null && planId.equalsIgnoreCase("VIP_MONTHLY")) plan = PLANS.get("vip_monthly");
        if (plan == null && planId.equalsIgnoreCase("FLOATING_AD_FREE_MONTHLY")) plan = PLANS.get("float_window_adfree_monthly");
        if (plan == null) throw new ApiError(400, "未知的套餐：" + planId);
        String yuan = r.str("totalAmount", "total_amount", "amount");
        String fen = r.str("totalFee", "total_fee");
        BigDecimal amount = yuan != null ? amount(yuan)
                : fen != null ? amount(fen).movePointLeft(2).setScale(2, RoundingMode.HALF_UP) : plan.price();
        if (plan.price().compareTo(amount) != 0) throw new ApiError(400, "订单金额不正确");
        String no = r.str("outTradeNo", "out_trade_no");
        if (no == null) no = "WX" + BackendServer.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + srv.digits(6);
        if (orders.containsKey(no)) throw new ApiError(409, "订单号已存在");
        String desc = r.str("description", "subject", "body", "productName");
        Order o = newOrder(no, "wechat", u.id, plan.id(), desc != null ? desc : plan.productName(), amount);
        o.status = "NOTPAY";
        o.prepayId = "wx" + srv.hex(28);
        Map<String, String> pay = new TreeMap<>();
        pay.put("appid", srv.wechatAppId);
        pay.put("noncestr", srv.hex(32));
        pay.put("package", "Sign=WXPay");
        pay.put("partnerid", WECHAT_PARTNER_ID);
        pay.put("prepayid", o.prepayId);
        pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder unsigned = new StringBuilder();
        pay.forEach((k, v) -> unsigned.append(k).append('=').append(v).append('&'));
        unsigned.append("key=").append(secret);
        String sign = md5(unsigned.toString()).toUpperCase();
        Map<String, Object> m = map("success", true, "orderId", o.no, "outTradeNo", o.no, "sign", sign,
                "totalAmount", o.amount, "productId", o.planId);
        pay.forEach(m::put);
        m.putAll(map("appId", pay.get("appid"), "partnerId", WECHAT_PARTNER_ID, "prepayId", o.prepayId,
                "packageValue", "Sign=WXPay", "nonceStr", pay.get("noncestr"), "timeStamp", pay.get("timestamp")));
        return Res.ok(m);
    }

    private Res wechatStatus(Users.User u, String no) {
        if (no == null || no.isBlank()) throw new ApiError(400, "缺少订单号");
        Order o = orders.get(no);
        if (o == null || !o.provider.equals("wechat") || o.userId != u.id) throw new ApiError(404, "订单不存在");
        return Res.ok(map("success", true, "orderId", o.no, "outTradeNo", o.no, "status", o.status, "tradeState", o.status,
                "payTime", o.payTime, "transactionId", o.tradeNo, "prepayId", o.prepayId, "totalAmount", o.amount,
                "productId", o.planId, "vip", srv.users.isVip(u) ? 1 : 0, "vipDate", srv.users.vipDate(u)));
    }

    boolean markPaid(String no) {
        Order o = orders.get(no);
        if (o == null || o.paid()) return false;
        o.status = "SUCCESS";
        o.payTime = BackendServer.now().format(DATE_TIME);
        o.tradeNo = (o.provider.equals("alipay") ? "2088" : "4200") + srv.digits(24);
        srv.users.grantVip(o.userId, VIP_DAYS);
        srv.note("PAY " + o.provider + " " + o.no + ": paid " + o.amount + " by user " + o.userId + " (test hook)");
        return true;
    }

    private Order newOrder(String no, String provider, int userId, String planId, String subject, BigDecimal amount) {
        Order o = new Order();
        o.no = no;
        o.provider = provider;
        o.userId = userId;
        o.planId = planId;
        o.subject = subject;
        o.amount = amount;
        o.createdAt = BackendServer.now().format(DATE_TIME);
        orders.put(no, o);
        return o;
    }

    private static BigDecimal amount(String text) {
        try {
            BigDecimal a = new BigDecimal(text == null ? "" : text).setScale(2, RoundingMode.HALF_UP);
            if (a.signum() <= 0) throw new NumberFormatException();
            return a;
        } catch (NumberFormatException e) {
            throw new ApiError(400, "订单金额无效");
        }
    }

    private String alipayOrderString(Order o) {
        Map<String, Object> biz = map("out_trade_no", o.no, "total_amount", o.amount.toPlainString(), "subject", o.subject,
                "body", o.body, "product_code", "QUICK_MSECURITY_PAY", "timeout_express", "30m");
        Map<String, String> params = new TreeMap<>();
        params.put("app_id", ALIPAY_APP_ID);
        params.put("biz_content", BackendServer.GSON.toJson(biz));
        params.put("charset", "utf-8");
        params.put("format", "JSON");
        params.put("method", "alipay.trade.app.pay");
        params.put("notify_url", srv.baseUrl() + "/alipay/notify");
        params.put("sign_type", "RSA2");
        params.put("timestamp", o.createdAt);
        params.put("version", "1.0");
        StringBuilder unsigned = new StringBuilder();
        StringBuilder encoded = new StringBuilder();
        params.forEach((k, v) -> {
            unsigned.append(unsigned.length() == 0 ? "" : "&").append(k).append('=').append(v);
            encoded.append(k).append('=').append(URLEncoder.encode(v, StandardCharsets.UTF_8)).append('&');
        });
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String sign = Base64.getEncoder().encodeToString(mac.doFinal(unsigned.toString().getBytes(StandardCharsets.UTF_8)));
            return encoded.append("sign=").append(URLEncoder.encode(sign, StandardCharsets.UTF_8)).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
