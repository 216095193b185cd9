// The app's server stand-in: the sign-in domain (captchas, login, register, retrieve password, regions, business types).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SignInRoutes {

    private SignInRoutes() {
    }

    static void register(StubServer server) {
        State state = server.state();
        for (JsonElement e : state.seedArray("accounts", "merchants")) {
            Merchant m = State.GSON.fromJson(e, Merchant.class);
            m.add_time = State.resolveTime(m.add_time);
            if (m.head != null && m.head.startsWith("#")) {
                m.head = server.placeholder(m.head, "h");
            }
            state.merchants.put(m.id, m);
            state.seenId("merchant", m.id);
        }

        // getCaptchaLogin: payload {phone, login_type, mark}; only a registered phone may log in.
        server.route("user/captchaLogin", req -> {
            String phone = phoneOf(server, req);
            if (state.merchantByPhone(phone) == null) {
                return Answer.fail("该手机号尚未注册");
            }
            server.sendCaptcha(phone);
            return Answer.ok("验证码已发送", null);
        });

        // getCaptcha: register (mark 1: the phone must be new), retrieve, change phone, bind Alipay.
        server.route("user/captcha", req -> {
            JsonObject payload = server.decryptPayload(req.param("data"));
            String phone = checkedPhone(State.textOf(payload, "phone"));
            if ("1".equals(State.textOf(payload, "mark")) && state.merchantByPhone(phone) != null) {
                return Answer.fail("该手机号已注册");
            }
            server.sendCaptcha(phone);
            return Answer.ok("验证码已发送", null);
        });

        // userLoginAndroid: code is the password or the last captcha sent to the phone.
        server.route("user/loginAndroid", req -> {
            String phone = req.param("phone");
            String code = req.param("code");
            Merchant m = state.merchantByPhone(phone);
            if (m == null) {
                return Answer.fail("该手机号尚未注册");
            }
            if (code == null || code.isEmpty() || !(code.equals(m.pwd) || server.checkCaptcha(phone, code))) {
                return Answer.fail("密码或验证码错误");
            }
            Map<String, Object> loginCus = new LinkedHashMap<>();
            loginCus.put("id", m.id);
            loginCus.put("phone", m.phone);
            loginCus.put("nick_name", m.nick_name);
            loginCus.put("real_name", m.real_name);
            loginCus.put("head", m.head);
            loginCus.put("def_addr_id", "0");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", server.issueToken(m));
            JsonElement max = state.seed("accounts").getAsJsonObject().get("maxDistance");
            data.put("maxDistance", max == null ? null : max.getAsString());
            data.put("loginCus", loginCus);
            server.log("login " + phone + " id " + m.id + " device " + req.param("phone_model") + " imei " + req.param("imei"));
            return Answer.ok("登录成功", data);
        });

        // userRegister: a new merchant; the exact message 注册成功 tells the app it worked.
        server.route("user/register", req -> {
            String phone = checkedPhone(req.param("phone"));
            if (state.merchantByPhone(phone) != null) {
                return Answer.fail("该手机号已注册");
            }
            if (!server.checkCaptcha(phone, req.param("captcha"))) {
                return Answer.fail("验证码错误");
            }
            String pwd = required(req, "pwd", "请填写密码");
            String name = required(req, "real_name", "请输入姓名");
            String cardId = required(req, "card_id", "请输入身份证号");
            String pro = req.param("province_code");
            String city = req.param("city_code");
            String area = req.param("area_code");
            JsonObject cityObj = city(state, city);
            if (cityObj == null || pro == null || !pro.equals(State.textOf(cityObj, "province_code"))) {
                return Answer.fail("请选择所属城市");
            }
            if (!hasArea(cityObj, area)) {
                return Answer.fail("请选择所属区域");
            }
            String scope = req.param("business_scope", "");
            for (String id : State.split(scope)) {
                if (childType(state, id) == null) {
                    return Answer.fail("服务范围不存在");
                }
            }
            Merchant m = new Merchant();
            m.id = state.nextId("merchant");
            m.phone = phone;
            m.pwd = pwd;
            m.real_name = name;
            m.nick_name = name;
            m.card_id = cardId;
            m.head = "";
            m.province_code = pro;
            m.city_code = city;
            m.area_code = area;
            m.business_scope = scope;
            m.gold_flag = "3";
            m.alipayId = "";
            m.add_time = State.now();
            state.merchants.put(m.id, m);
            server.useCaptcha(phone);
            server.log("register " + phone + " id " + m.id);
            return Answer.ok("注册成功", null);
        });

        // userRetrieve: a new password for a registered phone, with its captcha.
        server.route("user/retrieve", req -> {
            String phone = checkedPhone(req.param("phone"));
            Merchant m = state.merchantByPhone(phone);
            if (m == null) {
                return Answer.fail("该手机号尚未注册");
            }
            if (!server.checkCaptcha(phone, req.param("captcha"))) {
                return Answer.fail("验证码错误");
            }
            m.pwd = required(req, "pwd", "请输入密码");
            server.useCaptcha(phone);
            return Answer.ok("密码修改成功", null);
        });

        server.route("region/cities", req -> {
            List<Map<String, Object>> cities = new ArrayList<>();
            for (JsonObject c : cities(state)) {
                Map<String, Object> city = new LinkedHashMap<>();
                city.put("city_code", State.textOf(c, "code"));
                city.put("city_name", State.textOf(c, "name"));
                city.put("province_code", State.textOf(c, "province_code"));
                cities.add(city);
            }
            return Answer.ok(cities);
        });

        server.route("region/areas", req -> {
            JsonObject c = city(state, req.param("city_code"));
            if (c == null) {
                return Answer.fail(-1, "城市不存在");
            }
            return Answer.ok(c.get("areas"));
        });

        // getProvinceCode: the code travels in the message.
        server.route("region/provinceCode", req -> {
            JsonObject c = city(state, req.param("city_code"));
            if (c == null) {
                return Answer.fail("城市不存在");
            }
            return Answer.ok(State.textOf(c, "province_code"), null);
        });

        // getAllType: the business types offered in the city (every type when no city is given).
        server.route("type/all", req -> {
            String city = req.param("city_code");
            JsonArray out = new JsonArray();
            for (JsonElement e : state.seedArray("types", "types")) {
                JsonObject t = e.getAsJsonObject();
                JsonArray only = t.has("city_codes") ? t.getAsJsonArray("city_codes") : null;
                if (city != null && !city.isEmpty() && only != null && !contains(only, city)) {
                    continue;
                }
                JsonObject copy = t.deepCopy();
                copy.remove("city_codes");
                out.add(copy);
            }
            return Answer.ok(out);
        });
    }

    /** The phone of the request's AES payload, checked. */
    private static String phoneOf(StubServer server, Request req) {
        return checkedPhone(State.textOf(server.decryptPayload(req.param("data")), "phone"));
    }

    static String checkedPhone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Refusal("手机号格式不正确");
        }
        return phone;
    }

    private static String required(Request req, String name, String refusal) {
        String v = req.param(name);
        if (v == null || v.trim().isEmpty()) {
            throw new Refusal(refusal);
        }
        return v.trim();
    }

    /** Every city, with its province_code added. */
    static List<JsonObject> cities(State state) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement p : state.seedArray("regions", "provinces")) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cities")) {
                JsonObject city = c.getAsJsonObject().deepCopy();
                city.addProperty("province_code", State.textOf(p.getAsJsonObject(), "code"));
                out.add(city);
            }
        }
        return out;
    }

    static JsonObject city(State state, String code) {
        for (JsonObject c : cities(state)) {
            if (State.textOf(c, "code").equals(code)) {
                return c;
            }
        }
        return null;
    }

    private static boolean hasArea(JsonObject city, String adcode) {
        for (JsonElement a : city.getAsJsonArray("areas")) {
            if (State.textOf(a.getAsJsonObject(), "adcode").equals(adcode)) {
                return true;
            }
        }
        return false;
    }

    /** The child type with that id, or null. */
    static JsonObject childType(State state, String id) {
        for (JsonElement t : state.seedArray("types", "types")) {
            for (JsonElement c : t.getAsJsonObject().getAsJsonArray("childrens")) {
                if (State.textOf(c.getAsJsonObject(), "id").equals(id)) {
                    return c.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }
}
