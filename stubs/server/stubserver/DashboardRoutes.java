// The app's server stand-in: dashboard, messages, help requests, rewards and classroom domains.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DashboardRoutes {

    private DashboardRoutes() {
    }

    static void register(StubServer server) {
        State state = server.state();
        for (JsonObject m : state.seedObjects("messages", "messages")) {
            state.messages.add(State.resolveTimes(m));
            state.seenId("message", State.intOf(m, "id"));
        }
        for (JsonObject h : state.seedObjects("help", "help")) {
            state.helpRequests.add(State.resolveTimes(h));
            state.seenId("help", State.intOf(h, "id"));
        }
        for (JsonObject r : state.seedObjects("rewards", "rewards")) {
            state.rewards.add(State.resolveTimes(r));
            state.seenId("reward", State.intOf(r, "id"));
        }

        // getMainInfo: figures of the merchant and the newest notice of each kind.
        server.route("main/info", req -> {
            Merchant m = server.requireMerchant(req);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("score", Figures.score(m));
            data.put("cusBalance", m.balance);
            data.put("daichuli", Figures.countStatus(state, m, "1"));
            data.put("goldFlag", m.gold_flag);
            data.put("nSystem", newest(messagesOf(state, m, "2")));
            data.put("nOrder", newest(messagesOf(state, m, "13")));
            JsonObject help = newest(state.helpRequests);
            JsonObject nOrderHelp = null;
            if (help != null) {
                nOrderHelp = new JsonObject();
                nOrderHelp.addProperty("notice", State.textOf(help, "msg"));
                nOrderHelp.addProperty("add_time", State.textOf(help, "add_time"));
            }
            data.put("nOrderHelp", nOrderHelp);
            data.put("noticeReward", newest(rewardsFor(state, 1)));
            return Answer.ok(data);
        });

        // getMessageList: type "0" today's, "13" order (notice_type 1 or 3), "2" service; newest first, pages of 10.
        server.route("message/list", req -> {
            Merchant m = server.requireMerchant(req);
            List<JsonObject> list = State.newestFirst(messagesOf(state, m, req.param("type", "")));
            return Answer.ok(State.page(list, req.intParam("pagenum", 0)));
        });

        server.route("help/list", req -> {
            server.requireMerchant(req);
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonObject h : State.page(State.newestFirst(state.helpRequests), req.intParam("pagenum", 0))) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (String key : new String[]{"nick_name", "phone", "msg", "help_addr", "add_time"}) {
                    row.put(key, State.textOf(h, key));
                }
                out.add(row);
            }
            return Answer.ok(out);
        });

        // submitHelpInfo: a help request under the merchant's name and phone.
        server.route("help/submit", req -> {
            Merchant m = server.requireMerchant(req);
            String addr = req.param("help_addr");
            String msg = req.param("msg");
            if (addr == null || addr.trim().isEmpty()) {
                return Answer.fail("请填写地址");
            }
            if (msg == null || msg.trim().isEmpty()) {
                return Answer.fail("请填写求助内容");
            }
            JsonObject h = new JsonObject();
            h.addProperty("id", state.nextId("help"));
            h.addProperty("business_id", m.id);
            h.addProperty("nick_name", m.nick_name != null && !m.nick_name.isEmpty() ? m.nick_name : m.real_name);
            h.addProperty("phone", m.phone);
            h.addProperty("msg", msg.trim());
            h.addProperty("help_addr", addr.trim());
            h.addProperty("add_time", State.now());
            state.helpRequests.add(h);
            return Answer.ok("提交成功", null);
        });

        server.route("reward/list", req -> {
            server.requireMerchant(req);
            List<JsonObject> list = State.newestFirst(rewardsFor(state, req.intParam("type", 1)));
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonObject r : State.page(list, req.intParam("pagenum", 0))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("title", State.textOf(r, "title"));
                row.put("content", State.textOf(r, "content"));
                row.put("add_time", State.textOf(r, "add_time"));
                out.add(row);
            }
            return Answer.ok(out);
        });

        // the classroom tiles' pictures, written as colours in the seed
        JsonElement classroom = state.seed("classroom");
        if (classroom != null) {
            for (JsonElement e : classroom.getAsJsonObject().getAsJsonArray("classes")) {
                JsonObject c = e.getAsJsonObject();
                c.addProperty("pic", server.placeholder(State.textOf(c, "pic"), "k"));
            }
        }

        // getKeTangInfo: the notice and the tiles, grouped by type 0..3 (the app relies on that order).
        server.route("classroom/info", req -> {
            JsonElement seed = state.seed("classroom");
            if (seed == null) {
                return Answer.fail("暂无课堂信息");
            }
            JsonObject room = seed.getAsJsonObject();
            List<JsonObject> classes = new ArrayList<>();
            for (JsonElement e : room.getAsJsonArray("classes")) {
                classes.add(e.getAsJsonObject());
            }
            classes.sort((a, b) -> Integer.compare(State.intOf(a, "type"), State.intOf(b, "type")));
            JsonArray sorted = new JsonArray();
            for (JsonObject c : classes) {
                sorted.add(c);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("notice", room.get("notice"));
            data.put("classes", sorted);
            return Answer.ok(data);
        });
    }

    /** The merchant's messages of a list type: "0" today's, "13" notice_type 1 or 3, else that notice_type. */
    static List<JsonObject> messagesOf(State state, Merchant m, String type) {
        List<JsonObject> out = new ArrayList<>();
        String today = State.today();
        for (JsonObject msg : state.messages) {
            if (!String.valueOf(m.id).equals(State.textOf(msg, "get_cus"))) {
                continue;
            }
            String noticeType = State.textOf(msg, "notice_type");
            String time = State.textOf(msg, "add_time");
            boolean take;
            if ("0".equals(type)) {
                take = time != null && time.startsWith(today);
            } else if ("13".equals(type)) {
                take = "1".equals(noticeType) || "3".equals(noticeType);
            } else {
                take = type.equals(noticeType);
            }
            if (take) {
                out.add(msg);
            }
        }
        return out;
    }

    private static List<JsonObject> rewardsFor(State state, int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : state.rewards) {
            if (!r.has("type") || State.intOf(r, "type") == type) {
                out.add(r);
            }
        }
        return out;
    }

    private static JsonObject newest(List<JsonObject> list) {
        List<JsonObject> sorted = State.newestFirst(list);
        return sorted.isEmpty() ? null : sorted.get(0);
    }
}
