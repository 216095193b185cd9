// The app's server stand-in: the money routes (balance details by month, withdrawal records, withdrawable amount, withdraw).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Routes of the money domain.
 * <p>
 * The merchant's balance is Merchant.balance; every change to it is a balance log (seeded from money.json):
 * dis_type "0" income (from_type "0" an order, "3" a platform reward), dis_type "1" withdrawal (from_type "2"
 * money withdrawn, "1" a refused withdrawal returned). Withdrawals have status "0" in progress, "1" done,
 * "2" refused. The withdrawable amount is the balance less the income of done orders the customer has not
 * settled yet (order_status "1").
 */
public final class MoneyRoutes {

    private static final Map<State, MoneyRoutes> BOOKS = Collections.synchronizedMap(new WeakHashMap<>());

    /** Balance logs: id, business_id, add_time, dis_type, from_type, type_name, money, handle, del_flag, order_no. */
    final List<JsonObject> logs = new ArrayList<>();
    /** Withdrawals: id, business_id, add_time, money, status, alipayId, handle_time. */
    final List<JsonObject> withdrawals = new ArrayList<>();
    private final State state;

    private MoneyRoutes(State state) {
        this.state = state;
    }

    /** The money books of a server's state (the order routes credit completed orders through it). */
    static MoneyRoutes of(State state) {
        return BOOKS.computeIfAbsent(state, MoneyRoutes::new);
    }

    public static void register(StubServer server) {
        State state = server.state();
        MoneyRoutes books = of(state);
        for (JsonObject l : state.seedObjects("money", "logs")) {
            State.resolveTimes(l);
            state.seenId("balanceLog", State.intOf(l, "id"));
            books.logs.add(l);
        }
        for (JsonObject w : state.seedObjects("money", "withdrawals")) {
            State.resolveTimes(w);
            state.seenId("withdrawal", State.intOf(w, "id"));
            books.withdrawals.add(w);
        }

        // getBalanceMonthList: the months that have logs, newest first, pages of 10 months; each month with all its
        // logs (newest first) and tmoney, the month's net change.
        server.route("money/balanceMonths", req -> {
            Merchant m = server.requireMerchant(req);
            Map<String, JsonObject> byMonth = new LinkedHashMap<>();
            for (JsonObject l : books.logsOf(m)) {
                String month = monthOf(State.textOf(l, "add_time"));
                JsonObject current = byMonth.get(month);
                if (current == null) {
                    current = new JsonObject();
                    current.addProperty("month", month);
                    current.addProperty("tmoney", 0);
                    current.add("disburseLogList", new JsonArray());
                    byMonth.put(month, current);
                }
                current.addProperty("tmoney", sum(current.get("tmoney").getAsDouble(), signed(l)));
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "business_id", "add_time", "dis_type", "from_type", "type_name",
                        "money", "handle", "del_flag"}) {
                    row.add(key, l.get(key) == null ? null : l.get(key).deepCopy());
                }
                current.getAsJsonArray("disburseLogList").add(row);
            }
            return Answer.ok(State.page(new ArrayList<>(byMonth.values()), req.intParam("pagenum", 0)));
        });

        // getUserBalanceList: the withdrawals, newest first, pages of 10.
        server.route("money/withdrawals", req -> {
            Merchant m = server.requireMerchant(req);
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject w : State.newestFirst(books.withdrawals)) {
                if (State.intOf(w, "business_id") == m.id) {
                    JsonObject row = new JsonObject();
                    row.addProperty("add_time", State.textOf(w, "add_time"));
                    row.addProperty("money", text(State.doubleOf(w, "money")));
                    row.addProperty("status", State.textOf(w, "status"));
                    mine.add(row);
                }
            }
            return Answer.ok(State.page(mine, req.intParam("pagenum", 0)));
        });

        // filterBalance: the Alipay account, the balance and what of it can be withdrawn.
        server.route("money/filter", req -> {
            Merchant m = server.requireMerchant(req);
            JsonObject cusInfo = new JsonObject();
            cusInfo.addProperty("alipayId", m.alipayId == null ? "" : m.alipayId);
            JsonObject cusBalance = new JsonObject();
            cusBalance.addProperty("balance", m.balance);
            JsonObject data = new JsonObject();
            data.add("cusInfo", cusInfo);
            data.add("cusBalance", cusBalance);
            data.addProperty("keti", books.withdrawable(m));
            return Answer.ok(data);
        });

        // userWithdraw: money is the amount, withdraw_money the withdrawal password (the account password).
        server.route("money/withdraw", req -> {
            Merchant m = server.requireMerchant(req);
            double amount;
            try {
                amount = Double.parseDouble(req.param("money", "").trim());
            } catch (NumberFormatException e) {
                throw new Refusal("请输入提现金额");
            }
            if (!(amount > 0) || Double.isInfinite(amount)) {
                throw new Refusal("请输入提现金额");
            }
            if (BigDecimal.valueOf(amount).scale() > 2) {
                throw new Refusal("提现金额最多两位小数");
            }
            if (m.alipayId == null || m.alipayId.trim().isEmpty()) {
                throw new Refusal("请先绑定支付宝账号");
            }
            String pwd = req.param("withdraw_money", "").trim();
            if (pwd.isEmpty()) {
                throw new Refusal("请输入提现密码");
            }
            if (!pwd.equals(m.pwd)) {
                throw new Refusal("提现密码错误");
            }
            double keti = books.withdrawable(m);
            if (amount > keti) {
                throw new Refusal("提现金额超出可提现余额，当前可提现" + text(keti) + "元");
            }
            String now = State.now();
            JsonObject w = new JsonObject();
            w.addProperty("id", state.nextId("withdrawal"));
            w.addProperty("business_id", m.id);
            w.addProperty("add_time", now);
            w.addProperty("money", amount);
            w.addProperty("status", "0");
            w.addProperty("alipayId", m.alipayId);
            books.withdrawals.add(w);
            books.addLog(m, now, "1", "2", "提现", amount, null);
            m.balance = sum(m.balance, -amount);
            return Answer.ok("提现申请已提交，我们将在1-3个工作日内处理", null);
        });
    }

    // ---- the books ----

    /** Credits a done order's real_price (or, when it was credited before, the change of it). */
    void creditOrder(Merchant m, JsonObject order) {
        String orderNo = State.textOf(order, "order_no");
        double earned = State.doubleOf(order, "real_price");
        for (JsonObject l : logs) {
            if (orderNo.equals(State.textOf(l, "order_no")) && State.intOf(l, "business_id") == m.id) {
                m.balance = sum(m.balance, earned - State.doubleOf(l, "money"));
                l.addProperty("money", earned);
                return;
            }
        }
        addLog(m, State.textOf(order, "finish_time") == null ? State.now() : State.textOf(order, "finish_time"),
                "0", "0", State.textOf(order, "type_name"), earned, orderNo);
        m.balance = sum(m.balance, earned);
    }

    private void addLog(Merchant m, String time, String disType, String fromType, String typeName, double money,
                        String orderNo) {
        JsonObject l = new JsonObject();
        l.addProperty("id", state.nextId("balanceLog"));
        l.addProperty("business_id", m.id);
        l.addProperty("add_time", time);
        l.addProperty("dis_type", disType);
        l.addProperty("from_type", fromType);
        l.addProperty("type_name", typeName);
        l.addProperty("money", money);
        l.addProperty("handle", 1);
        l.addProperty("del_flag", "0");
        if (orderNo != null) {
            l.addProperty("order_no", orderNo);
        }
        logs.add(l);
    }

    private List<JsonObject> logsOf(Merchant m) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : State.newestFirst(logs)) {
            if (State.intOf(l, "business_id") == m.id && !"1".equals(State.textOf(l, "del_flag"))) {
                out.add(l);
            }
        }
        return out;
    }

    /** The balance less the income of done orders not settled by the customer yet. */
    double withdrawable(Merchant m) {
        double pending = 0;
        for (JsonObject o : state.ordersOf(m.id)) {
            if ("2".equals(State.textOf(o, "status")) && "1".equals(State.textOf(o, "order_status"))) {
                pending = sum(pending, State.doubleOf(o, "real_price"));
            }
        }
        return Math.max(0, sum(m.balance, -pending));
    }

    /** A log's effect on the balance: withdrawals take, everything else gives. */
    private static double signed(JsonObject l) {
        boolean out = "1".equals(State.textOf(l, "dis_type")) && !"1".equals(State.textOf(l, "from_type"));
        return out ? -State.doubleOf(l, "money") : State.doubleOf(l, "money");
    }

    /** "2024-05-06 10:00:00" → "2024年05月". */
    private static String monthOf(String time) {
        if (time == null || time.length() < 7) {
            return "";
        }
        return time.substring(0, 4) + "年" + time.substring(5, 7) + "月";
    }

    private static double sum(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static String text(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
