/*
 * Backend stand-in for the app's servers (user API, pay APIs, AI API, hot list, safety API, legal
 * pages, update info), used by the tests and the start command, bound to 127.0.0.1 only.
 * This part: the AI copywriting API under /api/ai-copywrite/. There is no language model: the
 * text is composed from the prompt with fixed templates, then streamed as server-sent events.
 * handle() runs under the server lock; stream() runs outside it and re-locks to record history.
 */
package backend;

import static backend.BackendServer.map;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;
import backend.BackendServer.Res;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AiCopy {
    static final int CHUNK_CODE_POINTS = 6;
    static final long CHUNK_DELAY_MS = 20;

    record Stream(int userId, String prompt, String content) {}

    record Record(int id, int userId, String prompt, String content, String createdAt) {
        Map<String, Object> json() {
            return map("id", id, "prompt", prompt, "content", content, "created_at", createdAt);
        }
    }

    private static final String[][] EXAMPLES = {
        {"产品测评", "客观介绍一款产品的优缺点", "写一段蓝牙耳机的真实测评，语气轻松，200字左右"},
        {"美食探店", "带观众逛一家小店", "写一段街角面馆的探店口播文案，突出汤头和老板的故事"},
        {"节日祝福", "给粉丝的节日问候", "写一段中秋节给粉丝的祝福口播，温暖真诚"},
        {"职场干货", "分享一个实用的工作技巧", "写一段关于高效开会的职场干货口播，分三点讲"},
    };

    private final BackendServer srv;
    private final List<Record> history = new ArrayList<>();
    private int nextId = 1;

    AiCopy(BackendServer srv) {
        this.srv = srv;
    }

    Object handle(Req r, String sub) {
        if (r.method.equals("GET") && sub.equals("ai-copywrite/examples")) {
            List<Map<String, Object>> data = new ArrayList<>();
            for (String[] e : EXAMPLES) data.add(map("title", e[0], "description", e[1], "prompt", e[2]));
            return Res.ok(map("success", true, "data", data));
        }
        if (r.method.equals("POST") && sub.equals("ai-copywrite/generate/stream")) {
            int userId = userIdOf(r.str("user_id"));
            String prompt = promptOf(r);
            return new Stream(userId, prompt, compose(prompt));
        }
        if (r.method.equals("POST") && sub.equals("ai-copywrite/generate")) {
            int userId = userIdOf(r.str("user_id"));
            String prompt = promptOf(r);
            Record rec = record(userId, prompt, compose(prompt));
            return Res.ok(map("success", true, "content", rec.content(), "message", "生成成功", "history_id", rec.id()));
        }
        if (r.method.equals("GET") && sub.equals("ai-copywrite/history")) {
            int userId = userIdOf(r.query.get("user_id"));
            int page = r.intQuery("page", 1);
            int size = r.intQuery("page_size", 20);
            if (page < 1 || size < 1 || size > 100) throw new ApiError(400, "分页参数无效");
            List<Map<String, Object>> mine = new ArrayList<>();
            for (int i = history.size() - 1; i >= 0; i--) if (history.get(i).userId() == userId) mine.add(history.get(i).json());
            int from = Math.min(mine.size(), (page - 1) * size);
            return Res.ok(map("success", true, "data", mine.subList(from, Math.min(mine.size(), from + size)),
                    "total", mine.size(), "message", ""));
        }
        if (sub.startsWith("ai-copywrite/history/") && (r.method.equals("GET") || r.method.equals("DELETE"))) {
            String idText = sub.substring("ai-copywrite/history/".length());
            if (!idText.matches("\\d{1,9}")) throw new ApiError(400, "记录编号无效");
            int userId = userIdOf(r.query.get("user_id"));
            Record rec = null;
            for (Record x : history) if (x.id() == Integer.parseInt(idText) && x.userId() == userId) rec = x;
            if (rec == null) throw new ApiError(404, "记录不存在");
            if (r.method.equals("DELETE")) {
                history.remove(rec);
                return Res.ok(Map.of("success", true, "message", "删除成功"));
            }
            return Res.ok(Map.of("success", true, "data", rec.json(), "message", ""));
        }
        return null;
    }

    void forget(int userId) {
        history.removeIf(x -> x.userId() == userId);
    }

    private Record record(int userId, String prompt, String content) {
        Record rec = new Record(nextId++, userId, prompt, content, BackendServer.now().format(BackendServer.ISO_SECONDS));
        history.add(rec);
        return rec;
    }

    private static int userIdOf(String text) {
        if (text == null || !text.matches("\\d{1,9}") || Integer.parseInt(text) <= 0) throw new ApiError(400, "缺少有效的 user_id");
        return Integer.parseInt(text);
    }

    private static String promptOf(Req r) {
        String prompt = r.str("prompt");
        if (prompt == null) throw new ApiError(400, "请输入文案需求");
        if (prompt.codePointCount(0, prompt.length()) > 500) throw new ApiError(400, "文案需求不能超过500字");
        return prompt;
    }

    void stream(HttpExchange ex, Stream st) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(200, 0);
        try (OutputStream os = ex.getResponseBody()) {
            String text = st.content();
            for (int i = 0; i < text.length(); ) {
                int end = text.offsetByCodePoints(i, Math.min(CHUNK_CODE_POINTS, text.codePointCount(i, text.length())));
                event(os, map("content", text.substring(i, end), "is_done", false));
                i = end;
                try {
                    Thread.sleep(CHUNK_DELAY_MS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            Record rec;
            synchronized (srv) {
                rec = record(st.userId(), st.prompt(), text);
            }
            event(os, map("content", "", "is_done", true, "history_id", rec.id()));
        }
    }

    private static void event(OutputStream os, Map<String, Object> chunk) throws IOException {
        os.write(("data: " + BackendServer.GSON.toJson(chunk) + "\n\n").getBytes(StandardCharsets.UTF_8));
        os.flush();
    }

    private static boolean has(String text, String... words) {
        for (String w : words) if (text.contains(w)) return true;
        return false;
    }

    static String compose(String prompt) {
        String topic = prompt.replaceAll("\\s+", " ");
        String subject = topic.codePointCount(0, topic.length()) > 24 ? topic.substring(0, topic.offsetByCodePoints(0, 24)) + "…" : topic;
        String[] parts;
        if (has(topic, "旅游", "旅行", "攻略", "景点", "出行")) {
            parts = new String[] {
                "想把「%s」安排得明明白白？先定好节奏：第一天熟悉环境，第二天去最想去的地方，第三天留给小街小巷和当地美食。",
                "出发前查好天气和交通，热门地点尽量提前预约，错开节假日高峰，能省下不少排队时间。",
                "记得带一双好走的鞋和一个充电宝。旅行的意义不在打卡数量，而在路上遇见的人和风景。"};
        } else if (has(topic, "故事", "小说", "恐怖", "悬疑", "童话")) {
            parts = new String[] {
                "关于「%s」，要从那个再普通不过的夜晚说起。",
                "窗外的风停了，屋里只剩钟表的滴答声。主角忽然发现，桌上多了一张从没见过的纸条，上面只写着一句话：别回头。",
                "后来的事谁也说不清。只知道第二天清晨，那张纸条不见了，而故事，才刚刚开始。"};
        } else if (has(topic, "带货", "产品", "好物", "推荐", "种草", "测评")) {
            parts = new String[] {
                "今天给大家聊聊「%s」。先说结论：用了一段时间，真心觉得值得推荐。",
                "第一，做工扎实，细节经得起看；第二，上手简单，老人孩子都能用；第三，价格实在，不花冤枉钱。",
                "当然它也不是完美的，适合自己最重要。想了解更多细节，评论区告诉我，我们下期接着聊。"};
        } else {
            parts = new String[] {
                "今天想和大家聊聊「%s」。",
                "很多人一开始会觉得无从下手，其实抓住三点就够了：想清楚要表达什么，找到一个打动人的细节，再用自己的话讲出来。",
                "内容不用追求完美，真诚比华丽更重要。把想说的话说清楚，观众自然愿意听下去。",
                "如果这段内容对你有帮助，记得点赞收藏，我们下期再见。"};
        }
        StringBuilder b = new StringBuilder("【").append(subject).append("】");
        for (String p : parts) b.append("\n\n").append(p.contains("%s") ? String.format(p, subject) : p);
        return b.toString();
    }
}
