// The app's server stand-in: the orders and charge sheet routes (open orders, taking, my orders, detail, charge sheet, completion, deletion, evaluation, photo upload, merchants nearby, home banners).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Routes of the orders and charge sheet domain.
 * <p>
 * An order record (state.orders, seeded from orders.json) keeps the OrderReceive keys plus the customer's phone,
 * street and doorplate, the charge sheet (time_price, material_price, desc, picsBus), the customer's pictures
 * (pics), the package lines (details) and the merchant's evaluation. Its states:
 * status "0" open (business_id 0, or dispatched to one merchant), "1" taken, "2" done, "3" evaluated, "4" cancelled,
 * "5" refunded; bus_del_flag "1" deleted by the merchant; order_status "1" active (the customer has not settled
 * yet), "2" settled, "5"/"6"/"7" refund in progress. Category "1" single service, "2" package (with details), "3"
 * fixed price (no charge sheet); server_clean "1" labour priced by time_price, "2" fixed clean_price.
 */
public final class OrderRoutes {

    /** The keys of an order record that the app's OrderReceive bean reads. */
    private static final List<String> RECEIVE_KEYS = Arrays.asList("order_no", "real_price", "real_name", "order_addr",
            "typeId", "meet_time", "order_count", "order_status", "order_price", "pay_time", "cus_id", "add_time", "id",
            "msg", "status", "category", "business_id", "type_id", "del_flag", "bus_del_flag", "head", "order_source",
            "clean_price", "server_clean", "grand_type_id", "type_name", "parent_type_id", "addr_id", "pay_type",
            "longitude", "refund_reason", "latitude", "cus_tic_id", "finish_time", "province_code", "city_code", "jd_time",
            "visit_desc");

    private OrderRoutes() {
    }

    public static void register(StubServer server) {
        State state = server.state();
        for (JsonObject o : state.seedObjects("orders", "orders")) {
            State.resolveTimes(o);
            o.add("pics", placeholderPictures(server, o.getAsJsonArray("pics"), "p"));
            o.add("picsBus", placeholderPictures(server, o.getAsJsonArray("picsBus"), "wx_upload_"));
            state.seenId("order", State.intOf(o, "id"));
            state.orders.add(o);
        }
        String pricePage = server.storeUpload(new Upload("file", "price.html", "text/html", pricePage(state)));
        List<JsonObject> banners = new ArrayList<>();
        for (JsonObject b : state.seedObjects("orders", "banners")) {
            JsonObject banner = new JsonObject();
            banner.addProperty("pic_type", State.textOf(b, "pic_type"));
            banner.addProperty("path", server.storeUpload(new Upload("file", "banner.png", "image/png",
                    png(State.textOf(b, "color"), 360, 150))));
            banner.addProperty("url", server.storeUpload(new Upload("file", "active.html", "text/html",
                    page(State.textOf(b, "title"), "<p>" + html(State.textOf(b, "text")) + "</p>"))));
            banner.addProperty("city_code", State.textOf(b, "city_code"));
            banners.add(banner);
        }

        // getOrderReceive: open orders in the merchant's city and business scope, newest first, pages of 10.
        server.route("order/receive", req -> {
            Merchant m = server.requireMerchant(req);
            List<String> scope = State.split(m.business_scope);
            List<JsonObject> open = new ArrayList<>();
            for (JsonObject o : State.newestFirst(state.orders)) {
                if ("0".equals(State.textOf(o, "status")) && State.intOf(o, "business_id") == 0 && !deleted(o)
                        && (blank(m.city_code) || m.city_code.equals(State.textOf(o, "city_code")))
                        && (scope.isEmpty() || scope.contains(String.valueOf(State.intOf(o, "type_id"))))) {
                    open.add(receiveView(o, m));
                }
            }
            return Answer.ok(State.page(open, req.intParam("pagenum", 0)));
        });

        // getUserOrderInfo: an open order, or one of the merchant's own.
        server.route("order/info", req -> {
            Merchant m = server.requireMerchant(req);
            JsonObject o = order(state, req.param("order_no"));
            int owner = State.intOf(o, "business_id");
            if (owner == m.id) {
                if (deleted(o)) {
                    throw new Refusal("订单不存在");
                }
            } else if (owner != 0) {
                throw new Refusal("该订单已被其他师傅接单");
            } else if (!"0".equals(State.textOf(o, "status"))) {
                throw new Refusal("4".equals(State.textOf(o, "status")) ? "订单已取消" : "订单不存在");
            }
            return Answer.ok(infoView(o, m, req.baseUrl() + pricePage));
        });

        // merchantOrder: takes an open order, or one the platform dispatched to this merchant (business_id already
        // his, status still "0").
        server.route("order/take", req -> {
            Merchant m = server.requireMerchant(req);
            JsonObject o = order(state, req.param("order_no"));
            String status = State.textOf(o, "status");
            if (State.intOf(o, "business_id") == m.id && !"0".equals(status)) {
                throw new Refusal("您已接过该订单");
            }
            if ("4".equals(status)) {
                throw new Refusal("订单已取消");
            }
            int owner = State.intOf(o, "business_id");
            if (!"0".equals(status) || owner != 0 && owner != m.id || deleted(o)) {
                throw new Refusal("手慢了，该订单已被其他师傅接单");
            }
            List<String> scope = State.split(m.business_scope);
            if (!scope.isEmpty() && !scope.contains(String.valueOf(State.intOf(o, "type_id")))
                    || !blank(m.city_code) && !m.city_code.equals(State.textOf(o, "city_code"))) {
                throw new Refusal("该订单不在您的服务范围内");
            }
            o.addProperty("business_id", m.id);
            o.addProperty("status", "1");
            o.addProperty("jd_time", State.now());
            state.addMessage(m.id, "3", "您已接单：" + State.textOf(o, "type_name") + "（订单号 "
                    + State.textOf(o, "order_no") + "），请按时上门服务。");
            return Answer.ok("接单成功", null);
        });

        // getOrderList: the merchant's orders, by status ("" = all), newest first, pages of 10.
        server.route("order/list", req -> {
            Merchant m = server.requireMerchant(req);
            String wanted = req.param("order_state", "").trim();
            String keyword = req.param("keyword", "").trim();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : State.newestFirst(state.ordersOf(m.id))) {
                if (deleted(o) || !wanted.isEmpty() && !wanted.equals(State.textOf(o, "status"))) {
                    continue;
                }
                if (!keyword.isEmpty() && !contains(o, "order_no", keyword) && !contains(o, "type_name", keyword)
                        && !contains(o, "real_name", keyword)) {
                    continue;
                }
                list.add(listView(o, req.baseUrl() + pricePage));
            }
            JsonObject data = new JsonObject();
            data.add("orders", State.GSON.toJsonTree(State.page(list, req.intParam("pagenum", 0))));
            return Answer.ok(data);
        });

        // confirmOrder (4 fields): completes a taken order that needs no charge sheet.
        server.route("order/confirm", req -> {
            Merchant m = server.requireMerchant(req);
            complete(state, m, ownOrder(state, m, req.param("order_no")));
            return Answer.ok("订单已完成", null);
        });

        // confirmOrder (9 fields): submits (or with is_update "1" changes) the charge sheet and completes the
        // order; with every sheet field empty it completes an order that needs no sheet.
        server.route("order/confirmSheet", req -> {
            Merchant m = server.requireMerchant(req);
            JsonObject o = ownOrder(state, m, req.param("order_no"));
            String timeText = req.param("time_price", "").trim();
            String materialText = req.param("material_price", "").trim();
            String desc = req.param("desc", "").trim();
            String pics = req.param("pics", "").trim();
            boolean update = "1".equals(req.param("is_update", "").trim());
            if (!update && timeText.isEmpty() && materialText.isEmpty() && desc.isEmpty() && pics.isEmpty()) {
                complete(state, m, o);
                return Answer.ok("订单已完成", null);
            }
            if (!needsSheet(o)) {
                throw new Refusal("该订单无需填写收费单");
            }
            if (update) {
                if (!"2".equals(State.textOf(o, "status")) || !"1".equals(State.textOf(o, "order_status"))) {
                    throw new Refusal("该订单的收费单已不能修改");
                }
            } else {
                checkCompletable(o);
            }
            double time = amount(timeText, "工时费");
            double material = amount(materialText, "材料费");
            if (desc.isEmpty()) {
                throw new Refusal("请您填写维修报告");
            }
            if ("2".equals(State.textOf(o, "server_clean")) && time != State.doubleOf(o, "clean_price")) {
                throw new Refusal("该订单工时费为固定价格，不能修改");
            }
            JsonArray picsBus = new JsonArray();
            for (String path : State.split(pics)) {
                if (!path.startsWith("/")) {
                    throw new Refusal("图片地址不正确");
                }
                JsonObject p = new JsonObject();
                p.addProperty("pic_path", path);
                picsBus.add(p);
            }
            o.addProperty("time_price", time);
            o.addProperty("material_price", material);
            o.addProperty("desc", desc);
            o.add("picsBus", picsBus);
            if (update) {
                o.addProperty("real_price", money(time + material));
                MoneyRoutes.of(state).creditOrder(m, o);
                return Answer.ok("收费单修改成功", null);
            }
            finish(state, m, o, time + material, "1");
            return Answer.ok("收费单提交成功，订单已完工", null);
        });

        // deleteOrder: hides an evaluated, cancelled or refunded order from the merchant's lists.
        server.route("order/delete", req -> {
            Merchant m = server.requireMerchant(req);
            JsonObject o = ownOrder(state, m, req.param("order_no"));
            String status = State.textOf(o, "status");
            if ("0".equals(status) || "1".equals(status)) {
                throw new Refusal("订单进行中，不能删除");
            }
            if ("2".equals(status)) {
                throw new Refusal("订单评价后才能删除");
            }
            o.addProperty("bus_del_flag", "1");
            return Answer.ok("删除成功", null);
        });

        // userEvaluate: the merchant's stars and comment on a done order.
        server.route("order/evaluate", req -> {
            Merchant m = server.requireMerchant(req);
            JsonObject o = ownOrder(state, m, req.param("order_no"));
            String status = State.textOf(o, "status");
            if ("3".equals(status)) {
                throw new Refusal("该订单已评价");
            }
            if (!"2".equals(status)) {
                throw new Refusal("订单完成后才能评价");
            }
            JsonObject evaluate = new JsonObject();
            evaluate.addProperty("star", req.intParam("star", 0));
            evaluate.addProperty("content", req.param("content", ""));
            o.add("evaluate", evaluate);
            o.addProperty("evaluate_time", State.now());
            o.addProperty("status", "3");
            return Answer.ok("评价成功", null);
        });

        // upLoadPhotoMore: stores the charge sheet pictures; their paths hold "wx_upload", which is how the app
        // tells pictures already on the server from local files.
        server.route("upload/photos", req -> {
            server.requireMerchant(req);
            List<String> paths = new ArrayList<>();
            for (Upload u : req.uploads()) {
                paths.add(server.storeUpload(u, "wx_upload_"));
            }
            if (paths.isEmpty()) {
                throw new Refusal("没有收到图片");
            }
            return Answer.ok("上传成功", paths);
        });

        // getMerchantLoc: the other merchants within the order distance of the point.
        server.route("order/merchantLoc", req -> {
            Merchant m = server.requireMerchant(req);
            Double lat = number(req.param("lat"));
            Double lng = number(req.param("lng"));
            if (lat == null || lng == null) {
                lat = number(m.lat);
                lng = number(m.lng);
            }
            double radius = maxDistance(state);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Merchant other : state.merchants.values()) {
                Double oLat = number(other.lat);
                Double oLng = number(other.lng);
                if (other == m || oLat == null || oLng == null
                        || lat != null && lng != null && distance(lat, lng, oLat, oLng) > radius) {
                    continue;
                }
                Map<String, Object> loc = new HashMap<>();
                loc.put("real_name", other.real_name);
                loc.put("head", other.head);
                loc.put("lat", other.lat);
                loc.put("lng", other.lng);
                list.add(loc);
            }
            return Answer.ok(list);
        });

        // getHomeData: the banners ("0" header pager, "1" activity slots) shown in the city.
        server.route("home/data", req -> {
            server.requireMerchant(req);
            String city = req.param("city_code", "");
            JsonArray list = new JsonArray();
            for (JsonObject b : banners) {
                String only = State.textOf(b, "city_code");
                if (blank(only) || only.equals(city)) {
                    JsonObject banner = new JsonObject();
                    banner.addProperty("pic_type", State.textOf(b, "pic_type"));
                    banner.addProperty("path", State.textOf(b, "path"));
                    banner.addProperty("url", req.baseUrl() + State.textOf(b, "url"));
                    list.add(banner);
                }
            }
            JsonObject data = new JsonObject();
            data.add("banners", list);
            return Answer.ok(data);
        });
    }

    // ---- state changes ----

    /** Completes a taken order without a charge sheet: the customer paid the order price up front. */
    private static void complete(State state, Merchant m, JsonObject o) {
        checkCompletable(o);
        if (needsSheet(o)) {
            throw new Refusal("确认完成前必须填写收费单");
        }
        finish(state, m, o, State.doubleOf(o, "order_price"), "2");
    }

    private static void checkCompletable(JsonObject o) {
        String status = State.textOf(o, "status");
        if ("2".equals(status) || "3".equals(status)) {
            throw new Refusal("订单已完成");
        }
        if (!"1".equals(status)) {
            throw new Refusal("4".equals(status) ? "订单已取消" : "5".equals(status) ? "订单已退款" : "订单未接单");
        }
        if (refunding(o)) {
            throw new Refusal("订单已申请退款");
        }
    }

    /** Marks the order done and credits what the merchant earned to the balance. */
    private static void finish(State state, Merchant m, JsonObject o, double earned, String orderStatus) {
        o.addProperty("status", "2");
        o.addProperty("order_status", orderStatus);
        o.addProperty("finish_time", State.now());
        o.addProperty("real_price", money(earned));
        MoneyRoutes.of(state).creditOrder(m, o);
        state.addMessage(m.id, "3", "订单 " + State.textOf(o, "order_no") + " 已完工，收入 "
                + BigDecimal.valueOf(money(earned)).setScale(2, RoundingMode.HALF_UP).toPlainString() + " 元已计入余额。");
    }

    // ---- lookups ----

    private static JsonObject order(State state, String orderNo) {
        if (blank(orderNo)) {
            throw new Refusal("订单号不能为空");
        }
        for (JsonObject o : state.orders) {
            if (orderNo.trim().equals(State.textOf(o, "order_no"))) {
                return o;
            }
        }
        throw new Refusal("订单不存在");
    }

    private static JsonObject ownOrder(State state, Merchant m, String orderNo) {
        JsonObject o = order(state, orderNo);
        if (State.intOf(o, "business_id") != m.id || deleted(o)) {
            throw new Refusal("订单不存在");
        }
        return o;
    }

    private static boolean deleted(JsonObject o) {
        return "1".equals(State.textOf(o, "bus_del_flag")) || "1".equals(State.textOf(o, "del_flag"));
    }

    private static boolean refunding(JsonObject o) {
        String s = State.textOf(o, "order_status");
        return "5".equals(s) || "6".equals(s) || "7".equals(s);
    }

    /** A charge sheet is filled in for a priced service; the fixed-price category "3" has none. */
    private static boolean needsSheet(JsonObject o) {
        return !blank(State.textOf(o, "server_clean")) && State.intOf(o, "category") != 3;
    }

    // ---- answers ----

    private static JsonObject receiveView(JsonObject o, Merchant m) {
        JsonObject v = new JsonObject();
        for (String key : RECEIVE_KEYS) {
            JsonElement e = o.get(key);
            v.add(key, e == null ? null : e.deepCopy());
        }
        v.addProperty("juli", distanceTo(m, o));
        return v;
    }

    private static JsonObject listView(JsonObject o, String platformPath) {
        JsonObject v = new JsonObject();
        for (String key : Arrays.asList("order_no", "type_name", "order_price", "add_time", "status", "order_status",
                "server_clean", "time_price", "clean_price", "material_price", "meet_time")) {
            JsonElement e = o.get(key);
            v.add(key, e == null ? null : e.deepCopy());
        }
        v.addProperty("category", String.valueOf(State.intOf(o, "category")));
        v.addProperty("platformPath", platformPath);
        return v;
    }

    private static JsonObject infoView(JsonObject o, Merchant m, String platformPath) {
        JsonObject v = new JsonObject();
        v.addProperty("category", State.intOf(o, "category"));
        v.addProperty("platformPath", platformPath);
        v.addProperty("distince", String.valueOf(Math.round(distanceTo(m, o))));
        JsonObject info = receiveView(o, m);
        info.addProperty("typename", State.textOf(o, "type_name"));
        v.add("orderInfo", info);
        boolean mine = State.intOf(o, "business_id") == m.id;
        JsonObject addr = new JsonObject();
        addr.addProperty("real_name", State.textOf(o, "real_name"));
        addr.addProperty("phone", mine ? State.textOf(o, "phone") : masked(State.textOf(o, "phone")));
        addr.addProperty("street", State.textOf(o, "street"));
        addr.addProperty("doorplate", mine ? State.textOf(o, "doorplate") : "");
        v.add("orderAddr", addr);
        JsonObject other = new JsonObject();
        other.addProperty("server_clean", State.textOf(o, "server_clean") == null ? "" : State.textOf(o, "server_clean"));
        other.addProperty("time_price", State.doubleOf(o, "time_price"));
        other.addProperty("clean_price", State.doubleOf(o, "clean_price"));
        other.addProperty("material_price", State.doubleOf(o, "material_price"));
        other.addProperty("desc", State.textOf(o, "desc") == null ? "" : State.textOf(o, "desc"));
        v.add("other", other);
        v.add("details", copyArray(o, "details"));
        v.add("pics", copyArray(o, "pics"));
        v.add("picsBus", copyArray(o, "picsBus"));
        JsonObject type = new JsonObject();
        type.addProperty("type_name", State.textOf(o, "type_name"));
        v.add("serviceType", type);
        return v;
    }

    private static JsonArray copyArray(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
    }

    private static String masked(String phone) {
        return phone == null || phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    // ---- numbers and places ----

    private static double amount(String text, String what) {
        if (text.isEmpty()) {
            throw new Refusal("请您填写" + what);
        }
        try {
            double v = Double.parseDouble(text);
            if (v < 0 || Double.isNaN(v) || Double.isInfinite(v)) {
                throw new Refusal(what + "不正确");
            }
            return money(v);
        } catch (NumberFormatException e) {
            throw new Refusal(what + "不正确");
        }
    }

    static double money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static Double number(String text) {
        if (blank(text)) {
            return null;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double maxDistance(State state) {
        JsonElement accounts = state.seed("accounts");
        JsonElement max = accounts != null && accounts.isJsonObject() ? accounts.getAsJsonObject().get("maxDistance") : null;
        Double v = max == null || max.isJsonNull() ? null : number(max.getAsString());
        return v == null ? 5000 : v;
    }

    /** Metres from the merchant to the order's place (0 when either is unknown). */
    private static double distanceTo(Merchant m, JsonObject o) {
        Double lat = number(m.lat);
        Double lng = number(m.lng);
        Double oLat = number(State.textOf(o, "latitude"));
        Double oLng = number(State.textOf(o, "longitude"));
        if (lat == null || lng == null || oLat == null || oLng == null) {
            return 0;
        }
        return Math.round(distance(lat, lng, oLat, oLng));
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean contains(JsonObject o, String key, String part) {
        String v = State.textOf(o, key);
        return v != null && v.contains(part);
    }

    // ---- pictures and pages made at start ----

    /** Seed pictures are written as colours; each becomes a stored placeholder picture. */
    private static JsonArray placeholderPictures(StubServer server, JsonArray colours, String prefix) {
        JsonArray out = new JsonArray();
        if (colours == null) {
            return out;
        }
        for (JsonElement c : colours) {
            JsonObject p = new JsonObject();
            p.addProperty("pic_path", server.placeholder(c.getAsString(), prefix));
            out.add(p);
        }
        return out;
    }

    /** The price reference page (platformPath), from orders.json priceReference. */
    private static byte[] pricePage(State state) {
        StringBuilder body = new StringBuilder();
        for (JsonObject group : state.seedObjects("orders", "priceReference")) {
            body.append("<h3>").append(html(State.textOf(group, "type_name"))).append("</h3><table>");
            for (JsonElement item : group.getAsJsonArray("items")) {
                JsonArray row = item.getAsJsonArray();
                body.append("<tr><td>").append(html(row.get(0).getAsString())).append("</td><td>")
                        .append(html(row.get(1).getAsString())).append("</td></tr>");
            }
            body.append("</table>");
        }
        return page("收费参照标准", body.toString());
    }

    private static byte[] page(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head><body><h2>"
                + html(title) + "</h2>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static String html(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A PNG of one solid colour ("#RRGGBB"). */
    static byte[] png(String colour, int width, int height) {
        int rgb = Integer.parseInt(colour.replace("#", ""), 16);
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, i = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x89);
        out.write("PNG\r\n\u001a\n".getBytes(StandardCharsets.ISO_8859_1), 0, 7);
        byte[] header = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
        header[0] = (byte) (width >> 24);
        header[1] = (byte) (width >> 16);
        header[2] = (byte) (width >> 8);
        header[3] = (byte) width;
        header[4] = (byte) (height >> 24);
        header[5] = (byte) (height >> 16);
        header[6] = (byte) (height >> 8);
        header[7] = (byte) height;
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        writeInt(out, data.length);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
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
}
