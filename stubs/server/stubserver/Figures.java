// The app's server stand-in: figures computed from the state (orders, balance, points, messages) for dashboard and profile.
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;

final class Figures {

    private Figures() {
    }

    /** The merchant's points as text, without a needless ".0". */
    static String score(Merchant m) {
        return BigDecimal.valueOf(m.score).stripTrailingZeros().toPlainString();
    }

    static int countStatus(State state, Merchant m, String status) {
        int n = 0;
        for (JsonObject o : state.ordersOf(m.id)) {
            if (status.equals(State.textOf(o, "status")) || "2".equals(status) && "3".equals(State.textOf(o, "status"))) {
                n++;
            }
        }
        return n;
    }

    static int addedToday(State state, Merchant m) {
        int n = 0;
        String today = State.today();
        for (JsonObject o : state.ordersOf(m.id)) {
            String t = State.textOf(o, "add_time");
            if (t != null && t.startsWith(today)) {
                n++;
            }
        }
        return n;
    }

    /** What the merchant earned today: real_price of the orders finished today. */
    static double earnedToday(State state, Merchant m) {
        BigDecimal sum = BigDecimal.ZERO;
        String today = State.today();
        for (JsonObject o : state.ordersOf(m.id)) {
            String t = State.textOf(o, "finish_time");
            if (("2".equals(State.textOf(o, "status")) || "3".equals(State.textOf(o, "status"))) && t != null && t.startsWith(today)) {
                sum = sum.add(BigDecimal.valueOf(State.doubleOf(o, "real_price")));
            }
        }
        return sum.doubleValue();
    }
}
