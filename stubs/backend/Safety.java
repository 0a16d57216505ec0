/*
 * Backend stand-in for the app's servers (user API, pay APIs, AI API, hot list, safety API, legal
 * pages, update info), used by the tests and the start command, bound to 127.0.0.1 only.
 * This part: the safety check-in API under /zalvalix-api/safety/ (emergency contact profile with
 * a revision, daily safety check-in, idempotent emergency SMS: a retry gets the first final answer,
 * and a pending send is looked at again). Called only under the server lock.
 */
package backend;

import static backend.BackendServer.PHONE;
import static backend.BackendServer.map;
import static backend.BackendServer.today;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;
import backend.BackendServer.Res;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Safety {
    static final int MISSED_DAYS = 2;

    static final class Profile {
        String name, phone, revision;
        LocalDate lastCheckIn;
    }

    private final BackendServer srv;
    private final Map<Integer, Profile> profiles = new HashMap<>();
    private final Map<String, Res> answered = new HashMap<>();

    Safety(BackendServer srv) {
        this.srv = srv;
    }

    Object handle(Req r, String sub) {
        switch (r.method + " " + sub) {
            case "GET safety/profile": {
                Profile p = profiles.get(srv.users.auth(r).id);
                if (p == null) throw new ApiError(404, "尚未设置紧急联系人");
                return Res.ok(sync(p, false, "紧急联系人已同步"));
            }
            case "PUT safety/profile": return putProfile(r);
            case "POST safety/checkin": {
                Profile p = profileOf(srv.users.auth(r));
                boolean again = today().equals(p.lastCheckIn);
                p.lastCheckIn = today();
                return Res.ok(sync(p, false, again ? "今日已完成安全签到" : "安全签到已记录"));
            }
            case "POST safety/emergency-sms": return emergencySms(r);
            default: return null;
        }
    }

    void forget(int userId) {
        profiles.remove(userId);
        answered.keySet().removeIf(k -> k.startsWith(userId + ":"));
    }

    private Profile profileOf(Users.User u) {
        Profile p = profiles.get(u.id);
        if (p == null) throw new ApiError(409, "请先同步紧急联系人");
        return p;
    }

    private static Map<String, Object> sync(Profile p, boolean created, String message) {
        return map("success", true, "message", message, "created", created, "profileRevision", p.revision,
                "serverDate", today().toString(), "name", p.name, "phone", p.phone,
                "lastCheckInDate", p.lastCheckIn == null ? null : p.lastCheckIn.toString());
    }

    private Res putProfile(Req r) {
        Users.User u = srv.users.auth(r);
        String name = r.str("name");
        String phone = r.str("phone");
        if (name == null || name.length() > 20 || phone == null || !PHONE.matcher(phone).matches()) {
            throw new ApiError(400, "请填写有效的姓名和紧急联系人手机号");
        }
        Profile p = profiles.get(u.id);
        boolean created = p == null;
        if (created) {
            p = new Profile();
            profiles.put(u.id, p);
        }
        if (created || !name.equals(p.name) || !phone.equals(p.phone)) {
            p.name = name;
            p.phone = phone;
            p.revision = UUID.randomUUID().toString();
        }
        return Res.ok(sync(p, created, created ? "紧急联系人已保存" : "紧急联系人已同步"));
    }

    private Res emergencySms(Req r) {
        Users.User u = srv.users.auth(r);
        String key = r.header("Idempotency-Key");
        if (key == null || key.length() > 64) throw new ApiError(400, "缺少有效的 Idempotency-Key");
        Res first = answered.get(u.id + ":" + key);
        if (first != null) return first;
        String mode = r.str("mode");
        String revision = r.str("profileRevision");
        if (mode == null || !List.of("manual", "missed_check_in").contains(mode)) throw new ApiError(400, "发送类型无效");
        if (revision == null) throw new ApiError(400, "缺少联系人版本");
        Profile p = profileOf(u);
        if (!revision.equals(p.revision)) throw new ApiError(409, "联系人已变更，请重新同步后发送");
        String who = u.nickname != null ? u.nickname : u.phone != null ? u.phone : u.username;
        String status;
        String message;
        if (mode.equals("missed_check_in") && p.lastCheckIn != null
                && ChronoUnit.DAYS.between(p.lastCheckIn, today()) < MISSED_DAYS) {
            status = "rejected";
            message = "用户近期已完成安全签到，未发送";
        } else {
            status = srv.emergencySmsStatus;
            String text = mode.equals("manual")
                    ? "【紧急预警】" + p.name + "您好，" + who + " 通过安全签到发出紧急预警，请立即与其联系确认安全。"
                    : "【安全提醒】" + p.name + "您好，" + who + " 已连续" + MISSED_DAYS + "天未完成安全签到，请尽快与其联系确认安全。";
            switch (status) {
                case "sent" -> {
                    srv.sms(p.phone, text, null);
                    message = "紧急短信已发送";
                }
                case "pending" -> message = "短信正在发送中，请稍后查询";
                case "rejected" -> message = "短信服务未接受本次发送";
                default -> message = "发送结果未知";
            }
        }
        Res res = Res.ok(map("requestId", key, "status", status, "message", message,
                "retryAfterSeconds", status.equals("pending") ? 30 : 0));
        if (!status.equals("pending")) answered.put(u.id + ":" + key, res);
        return res;
    }
}
