// The app's server stand-in: the points routes (coupons points buy, exchange, exchange records, my cash coupons, points details).
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * Routes of the points domain.
 * <p>
 * The merchant's points are Merchant.score. The points details are the points gained (seeded from points.json) and
 * the exchanges. An exchange takes need_score × number points, records the exchange with the points left, and gives
 * the merchant that many cash coupons, valid for the coupon's valid_days.
 */
public final class PointsRoutes {

    /** The most coupons one exchange may take (as the app's coupon dialog allows). */
    private static final int MAX_NUMBER = 10;

    private PointsRoutes() {
    }

    public static void register(StubServer server) {
        State state = server.state();
        List<JsonObject> coupons = state.seedObjects("points", "coupons");
        for (JsonObject c : coupons) {
            c.addProperty("tic_head", server.placeholder(State.textOf(c, "tic_head"), "tic"));
        }
        List<JsonObject> exchanges = new ArrayList<>();
        List<JsonObject> myCoupons = new ArrayList<>();
        List<JsonObject> details = new ArrayList<>();
        for (JsonObject e : state.seedObjects("points", "exchanges")) {
            state.seenId("exchange", State.intOf(e, "id"));
            exchanges.add(State.resolveTimes(e));
        }
        for (JsonObject c : state.seedObjects("points", "myCoupons")) {
            state.seenId("myCoupon", State.intOf(c, "id"));
            myCoupons.add(State.resolveTimes(c));
        }
        for (JsonObject d : state.seedObjects("points", "details")) {
            details.add(State.resolveTimes(d));
        }

        // getMoneyInfo: the cash coupons points can buy.
        server.route("points/coupons", req -> {
            server.requireMerchant(req);
            List<JsonObject> tics = new ArrayList<>();
            for (JsonObject c : coupons) {
                JsonObject tic = new JsonObject();
                tic.addProperty("id", State.intOf(c, "id"));
                tic.addProperty("tic_head", State.textOf(c, "tic_head"));
                tic.addProperty("need_score", State.intOf(c, "need_score"));
                tic.addProperty("worth", State.intOf(c, "worth"));
                tics.add(tic);
            }
            JsonObject data = new JsonObject();
            data.add("moneyTics", State.GSON.toJsonTree(tics));
            return Answer.ok(data);
        });

        // exchangeCoupon: number coupons of kind tic_id for their points.
        server.route("points/exchange", req -> {
            Merchant m = server.requireMerchant(req);
            int ticId = req.intParam("tic_id", 0);
            int number = req.intParam("number", 0);
            JsonObject coupon = null;
            for (JsonObject c : coupons) {
                if (State.intOf(c, "id") == ticId) {
                    coupon = c;
                }
            }
            if (coupon == null) {
                throw new Refusal("现金券不存在");
            }
            if (number < 1) {
                throw new Refusal("请选择兑换数量");
            }
            if (number > MAX_NUMBER) {
                throw new Refusal("最多兑换" + MAX_NUMBER + "张");
            }
            int worth = State.intOf(coupon, "worth");
            long cost = (long) State.intOf(coupon, "need_score") * number;
            if (cost > m.score) {
                throw new Refusal("积分不足，兑换" + number + "张" + worth + "元现金券需要" + cost + "积分，您当前有"
                        + Figures.score(m) + "积分");
            }
            m.score = BigDecimal.valueOf(m.score).subtract(BigDecimal.valueOf(cost)).doubleValue();
            String now = State.now();
            JsonObject record = new JsonObject();
            record.addProperty("id", state.nextId("exchange"));
            record.addProperty("business_id", m.id);
            record.addProperty("tic_id", ticId);
            record.addProperty("tic_size", worth);
            record.addProperty("tic_type", "1");
            record.addProperty("amount", number);
            record.addProperty("need_score", String.valueOf(cost));
            record.addProperty("score", m.score);
            record.addProperty("pay_time", now);
            exchanges.add(record);
            for (int i = 0; i < number; i++) {
                JsonObject mine = new JsonObject();
                mine.addProperty("id", state.nextId("myCoupon"));
                mine.addProperty("business_id", m.id);
                mine.addProperty("tic_id", ticId);
                mine.addProperty("worth", worth);
                mine.addProperty("add_time", now);
                mine.addProperty("valid_days", State.intOf(coupon, "valid_days"));
                mine.addProperty("used", "0");
                myCoupons.add(mine);
            }
            return Answer.ok("兑换成功，已扣除" + cost + "积分", null);
        });

        // getExchangeRecord: newest first, pages of 10. The app's records page counts its pages from 1, so
        // pages 0 and 1 are both the first.
        server.route("points/exchangeRecords", req -> {
            Merchant m = server.requireMerchant(req);
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject e : newestFirst(exchanges, "pay_time")) {
                if (State.intOf(e, "business_id") == m.id) {
                    JsonObject row = new JsonObject();
                    row.addProperty("pay_time", State.textOf(e, "pay_time"));
                    row.addProperty("tic_size", State.doubleOf(e, "tic_size"));
                    row.addProperty("tic_type", State.textOf(e, "tic_type"));
                    row.addProperty("amount", State.intOf(e, "amount"));
                    row.addProperty("need_score", State.textOf(e, "need_score"));
                    row.addProperty("score", State.doubleOf(e, "score"));
                    mine.add(row);
                }
            }
            return Answer.ok(State.page(mine, Math.max(0, req.intParam("pagenum", 1) - 1)));
        });

        // getUserTotal: the merchant's unused cash coupons that have not expired, with the days left.
        server.route("points/myCoupons", req -> {
            Merchant m = server.requireMerchant(req);
            List<JsonObject> mine = new ArrayList<>();
            String today = State.today();
            for (JsonObject c : State.newestFirst(myCoupons)) {
                if (State.intOf(c, "business_id") != m.id || "1".equals(State.textOf(c, "used"))) {
                    continue;
                }
                String start = day(State.textOf(c, "add_time"));
                String end = plusDays(start, State.intOf(c, "valid_days"));
                int left = daysBetween(today, end);
                if (left < 0) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("worth", State.intOf(c, "worth"));
                row.addProperty("days", left);
                row.addProperty("add_time", start);
                row.addProperty("endTime", end);
                mine.add(row);
            }
            return Answer.ok(mine);
        });

        // getAllTotalList: the points details, newest first, pages of 10: the points gained, and each exchange as
        // the points it took (a negative score).
        server.route("points/details", req -> {
            Merchant m = server.requireMerchant(req);
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject d : details) {
                if (State.intOf(d, "business_id") == m.id) {
                    JsonObject row = new JsonObject();
                    row.addProperty("add_time", State.textOf(d, "add_time"));
                    row.addProperty("type_name", State.textOf(d, "type_name"));
                    row.addProperty("score", State.doubleOf(d, "score"));
                    all.add(row);
                }
            }
            for (JsonObject e : exchanges) {
                if (State.intOf(e, "business_id") == m.id) {
                    JsonObject row = new JsonObject();
                    row.addProperty("add_time", State.textOf(e, "pay_time"));
                    row.addProperty("type_name", "兑换" + State.intOf(e, "tic_size") + "元现金券×" + State.intOf(e, "amount"));
                    row.addProperty("score", -State.doubleOf(e, "need_score"));
                    all.add(row);
                }
            }
            List<JsonObject> mine = newestFirst(all, "add_time");
            return Answer.ok(State.page(mine, req.intParam("pagenum", 0)));
        });
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list, String key) {
        List<JsonObject> out = new ArrayList<>(list);
        out.sort((a, b) -> String.valueOf(State.textOf(b, key)).compareTo(String.valueOf(State.textOf(a, key))));
        return out;
    }

    private static String day(String time) {
        return time == null || time.length() < 10 ? State.today() : time.substring(0, 10);
    }

    private static String plusDays(String day, int days) {
        return parse(day).plusDays(days).toString();
    }

    private static int daysBetween(String from, String to) {
        return (int) ChronoUnit.DAYS.between(parse(from), parse(to));
    }

    private static LocalDate parse(String day) {
        try {
            return LocalDate.parse(day);
        } catch (DateTimeParseException e) {
            throw new Refusal("日期不正确: " + day);
        }
    }
}
