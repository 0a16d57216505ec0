/*
 * Turns exceptions and HTTP status codes into short Chinese messages for the user.
 * networkErrorMessage classifies an exception by its type. messageForCode looks the code up in
 * ERROR_MESSAGES and falls back to a generic text carrying the code. Only the HTTP table is kept
 * in a field, and both methods are static with no other shared state.
 */
package api;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

import javax.net.ssl.SSLException;

import kotlin.Pair;

import kotlin.collections.MapsKt;

/**
 * 网络错误信息工具类
 * 将底层异常和HTTP错误码转换为用户友好的中文提示
 */
public abstract class ErrorMessages {

    /**
     * HTTP 错误码 → 用户友好文本 映射表
     */
    public static final Map<Integer, String> ERROR_MESSAGES;

    static {
        // === 通用错误 ===
        ERROR_MESSAGES = MapsKt.mapOf(
                new Pair<>(400, "请求参数有误，请检查后重试"),
                new Pair<>(401, "登录已过期，请重新登录"),
                new Pair<>(403, "没有权限执行此操作"),
                new Pair<>(404, "请求的资源不存在"),
                new Pair<>(405, "请求方式不正确"),
                new Pair<>(408, "请求超时，请稍后重试"),
                new Pair<>(409, "数据冲突，请刷新后重试"),
                new Pair<>(413, "上传的内容过大"),
                new Pair<>(429, "操作太频繁，请稍后再试"),
                new Pair<>(500, "服务器繁忙，请稍后重试"),
                new Pair<>(502, "服务器维护中，请稍后重试"),
                new Pair<>(503, "服务暂时不可用，请稍后重试"),
                new Pair<>(504, "服务器响应超时，请稍后重试"));

        // 业务错误码映射表（构建后未被保存）
        MapsKt.mapOf(
                // === 用户管理 ===
                new Pair<>(1001, "用户名或密码错误"),
                new Pair<>(1002, "用户不存在"),
                new Pair<>(1003, "用户名已被注册"),
                new Pair<>(1004, "手机号已被注册"),
                new Pair<>(1005, "验证码错误或已过期"),
                new Pair<>(1006, "原密码错误"),
                new Pair<>(1007, "账号已被禁用"),

                // === Token认证 ===
                new Pair<>(2001, "登录已过期，请重新登录"),
                new Pair<>(2002, "登录信息无效，请重新登录"),
                new Pair<>(2003, "账号在其他设备登录，请重新登录"),

                // === 业务逻辑 ===
                new Pair<>(3001, "没有权限执行此操作"),
                new Pair<>(3002, "VIP功能，请先开通会员"),
                new Pair<>(3003, "今日免费次数已用完"),

                // === 资源管理 ===
                new Pair<>(4001, "数据不存在"),
                new Pair<>(4002, "数据已被删除"),
                new Pair<>(4003, "无权访问此数据"),

                // === 支付系统 ===
                new Pair<>(5001, "订单创建失败，请重试"),
                new Pair<>(5002, "支付失败，请重试"),
                new Pair<>(5003, "订单已过期"),
                new Pair<>(5004, "订单状态异常"),

                // === 签到系统 ===
                new Pair<>(6001, "今日已签到"),
                new Pair<>(6002, "签到失败，请重试"));
    }

    /**
     * 将网络异常转换为用户友好的错误信息
     */
    public static String networkErrorMessage(Exception e) {
        // The subclass checks come before the IOException branch because UnknownHostException,
        // ConnectException, SocketTimeoutException and SSLException all extend IOException;
        // reordering would hide them behind the generic network message.
        String message;
        if (e instanceof UnknownHostException) {
            message = "网络连接失败，请检查网络设置";
        } else if (e instanceof ConnectException) {
            message = "无法连接到服务器，请稍后重试";
        } else if (e instanceof SocketTimeoutException) {
            message = "网络连接超时，请稍后重试";
        } else if (e instanceof SSLException) {
            message = "安全连接失败，请检查网络环境";
        } else if (e instanceof IOException) {
            message = "网络异常，请稍后重试";
        } else {
            // Any non-IO exception shows its own message. One built with no message, such as a
            // RuntimeException created with no argument, shows the unknown-error text.
            message = e.getMessage();
            if (message == null) {
                message = "未知错误";
            }
        }
        return message;
    }

    /**
     * 将 HTTP 错误码转换为用户友好的错误信息
     */
    public static String messageForCode(int code) {
        // A code that is not in the table, for example 418, yields the fallback ending in (418);
        // business codes such as 1001 also reach this fallback.
        String message = ERROR_MESSAGES.get(code);
        return message == null ? "网络请求失败 (" + code + ")" : message;
    }
}
