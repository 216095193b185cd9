// The app's server stand-in: the profile domain (account info, "more" figures, changes, avatar upload, logout, recommend, Alipay).
package stubserver;

import com.google.gson.JsonElement;

import java.util.LinkedHashMap;
import java.util.Map;

final class ProfileRoutes {

    private ProfileRoutes() {
    }

    static void register(StubServer server) {
        State state = server.state();

        // getUserInfo: AccountInfo {customerInfo, cusBalance, cusScore, score, finishOrderNum}.
        server.route("user/info", req -> {
            Merchant m = server.requireMerchant(req);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("id", m.id);
            info.put("phone", m.phone);
            info.put("real_name", m.real_name);
            info.put("nick_name", m.nick_name);
            info.put("head", m.head);
            info.put("gold_flag", m.gold_flag);
            info.put("alipayId", m.alipayId);
            info.put("service_types", m.business_scope);
            info.put("card_id", m.card_id);
            info.put("province_code", m.province_code);
            info.put("city_code", m.city_code);
            info.put("area_code", m.area_code);
            info.put("lat", m.lat);
            info.put("lng", m.lng);
            Map<String, Object> balance = new LinkedHashMap<>();
            balance.put("balance", m.balance);
            Map<String, Object> score = new LinkedHashMap<>();
            score.put("score", m.score);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("customerInfo", info);
            data.put("cusBalance", balance);
            data.put("cusScore", score);
            data.put("score", Figures.score(m));
            data.put("finishOrderNum", Figures.countStatus(state, m, "2"));
            return Answer.ok(data);
        });

        // getMainMore: the figures of the "more" page.
        server.route("user/more", req -> {
            Merchant m = server.requireMerchant(req);
            int all = state.ordersOf(m.id).size();
            int finished = Figures.countStatus(state, m, "2");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("myOrderNum", all);
            data.put("finishOrderNum", finished);
            data.put("daichuli", Figures.countStatus(state, m, "1"));
            data.put("todayOrdernum", Figures.addedToday(state, m));
            data.put("todayMonery", Figures.earnedToday(state, m));
            data.put("cusBalance", m.balance);
            data.put("score", Figures.score(m));
            data.put("orderNoticeNum", DashboardRoutes.messagesOf(state, m, "13").size());
            data.put("todayNotie", DashboardRoutes.messagesOf(state, m, "0").size());
            data.put("cs", all == 0 ? 0 : (double) finished / all);
            return Answer.ok(data);
        });

        // modifyUserInfo: changes only the fields that were sent.
        server.route("user/modify", req -> {
            Merchant m = server.requireMerchant(req);
            String phone = req.param("phone");
            String pwd = req.param("pwd");
            String nick = req.param("nick_name");
            String realName = req.param("real_name");
            String head = req.param("head");
            if (phone == null && pwd == null && nick == null && realName == null && head == null) {
                return Answer.fail("没有要修改的内容");
            }
            if (phone != null) {
                SignInRoutes.checkedPhone(phone);
                Merchant other = state.merchantByPhone(phone);
                if (other != null && other != m) {
                    return Answer.fail("该手机号已被使用");
                }
            }
            if (pwd != null && pwd.trim().isEmpty()) {
                return Answer.fail("请输入密码");
            }
            if (nick != null && nick.trim().isEmpty()) {
                return Answer.fail("请输入昵称");
            }
            if (head != null && !head.startsWith("/")) {
                return Answer.fail("头像地址不正确");
            }
            if (phone != null) {
                m.phone = phone;
            }
            if (pwd != null) {
                m.pwd = pwd.trim();
            }
            if (nick != null) {
                m.nick_name = nick.trim();
            }
            if (realName != null) {
                m.real_name = realName.trim();
            }
            if (head != null) {
                m.head = head;
            }
            return Answer.ok("修改成功", null);
        });

        // modifyServiceType: the child type ids the merchant serves.
        server.route("user/modifyServiceType", req -> {
            Merchant m = server.requireMerchant(req);
            String scope = req.param("business_scope", "");
            if (State.split(scope).isEmpty()) {
                return Answer.fail("请选择服务范围");
            }
            for (String id : State.split(scope)) {
                if (SignInRoutes.childType(state, id) == null) {
                    return Answer.fail("服务范围不存在");
                }
            }
            m.business_scope = String.join(",", State.split(scope));
            return Answer.ok("修改成功", null);
        });

        // upLoadPhoto: stores the picture; data is its path (GET HOST + path serves it).
        server.route("upload/photo", req -> {
            server.requireMerchant(req);
            if (req.uploads().isEmpty()) {
                return Answer.fail("没有收到图片");
            }
            return Answer.ok("上传成功", server.storeUpload(req.uploads().get(0)));
        });

        server.route("user/logout", req -> {
            Merchant m = server.requireMerchant(req);
            String phone = req.param("phone");
            if (phone != null && !phone.isEmpty() && !phone.equals(m.phone)) {
                return Answer.fail("账号不符");
            }
            server.dropToken(req.param("token"));
            return Answer.ok("退出成功", null);
        });

        // getRecommendInfo: merchants this one recommended, and the points that earned.
        server.route("user/recommend", req -> {
            Merchant m = server.requireMerchant(req);
            int count = 0;
            for (Merchant other : state.merchants.values()) {
                if (other.rec_id == m.id) {
                    count++;
                }
            }
            JsonElement per = state.seed("accounts").getAsJsonObject().get("recommendScore");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("recCount", String.valueOf(count));
            data.put("sumScore", count * (per == null ? 0 : per.getAsDouble()));
            return Answer.ok(data);
        });

        // bindAliNumber: with the captcha sent to the account's phone.
        server.route("user/bindAli", req -> {
            Merchant m = server.requireMerchant(req);
            String phone = req.param("phone");
            if (phone == null || !phone.equals(m.phone)) {
                return Answer.fail("账号不符");
            }
            if (!server.checkCaptcha(phone, req.param("captcha"))) {
                return Answer.fail("验证码错误");
            }
            String ali = req.param("ali_number");
            if (ali == null || ali.trim().isEmpty()) {
                return Answer.fail("请输入支付宝号");
            }
            m.alipayId = ali.trim();
            server.useCaptcha(phone);
            return Answer.ok("绑定成功", null);
        });
    }
}
