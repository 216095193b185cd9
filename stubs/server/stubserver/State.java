// The app's server stand-in: the state it keeps in memory, seeded from stubs/server/seed/*.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Accounts, tokens, captchas and the records of every domain. Each domain reads its own seed file from
 * {@link #seed} when it registers its routes.
 */
public final class State {

    static final Gson GSON = new Gson();

    /** Every seed file by its name without ".json". */
    public final Map<String, JsonElement> seed = new LinkedHashMap<>();
    public final Map<Integer, Merchant> merchants = new LinkedHashMap<>();
    /** Order records; filled by OrderRoutes. */
    public final List<JsonObject> orders = new ArrayList<>();
    /** Messages to merchants: id, get_cus (merchant id as text), send_cus, add_time, notice_type, notice. */
    public final List<JsonObject> messages = new ArrayList<>();
    /** Help requests: id, business_id, nick_name, phone, msg, help_addr, add_time. */
    public final List<JsonObject> helpRequests = new ArrayList<>();
    /** Reward notices: id, title, content, add_time. */
    public final List<JsonObject> rewards = new ArrayList<>();
    /** App versions: app_type, value (version code), mandatoryUpdate, apk (file name served under /apk/). */
    public final List<JsonObject> versions = new ArrayList<>();
    /** Token to merchant id. */
    final Map<String, Integer> tokens = new HashMap<>();
    /** Phone to the last captcha sent. */
    final Map<String, String> captchas = new HashMap<>();
    private final Map<String, Integer> ids = new HashMap<>();

    void loadSeed(File dir) throws IOException {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IOException("no seed folder: " + dir.getAbsolutePath());
        }
        Arrays.sort(files);
        for (File f : files) {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            seed.put(f.getName().substring(0, f.getName().length() - 5), new JsonParser().parse(text));
        }
    }

    /** The seed file's element, or null when there is no such file. */
    public JsonElement seed(String name) {
        return seed.get(name);
    }

    /** The array under key in the seed file (or the file itself when it is an array); empty when missing. */
    public JsonArray seedArray(String name, String key) {
        JsonElement e = seed.get(name);
        if (e != null && e.isJsonObject() && key != null) {
            e = e.getAsJsonObject().get(key);
        }
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** Copies of the objects of a seed array. */
    public List<JsonObject> seedObjects(String name, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seedArray(name, key)) {
            out.add(e.getAsJsonObject().deepCopy());
        }
        return out;
    }

    public Merchant merchant(int id) {
        return merchants.get(id);
    }

    public Merchant merchantByPhone(String phone) {
        if (phone == null) {
            return null;
        }
        for (Merchant m : merchants.values()) {
            if (phone.equals(m.phone)) {
                return m;
            }
        }
        return null;
    }

    /** The next id of a kind: one more than any id seen or given before. */
    public synchronized int nextId(String kind) {
        int next = ids.getOrDefault(kind, 0) + 1;
        ids.put(kind, next);
        return next;
    }

    /** Makes sure later nextId(kind) calls answer more than id. */
    public synchronized void seenId(String kind, int id) {
        if (ids.getOrDefault(kind, 0) < id) {
            ids.put(kind, id);
        }
    }

    /** Adds a message to a merchant and returns it. */
    public JsonObject addMessage(int merchantId, String noticeType, String notice) {
        JsonObject m = new JsonObject();
        m.addProperty("id", nextId("message"));
        m.addProperty("get_cus", String.valueOf(merchantId));
        m.addProperty("send_cus", "0");
        m.addProperty("add_time", now());
        m.addProperty("notice_type", noticeType);
        m.addProperty("notice", notice);
        messages.add(m);
        return m;
    }

    /** Orders whose business_id is the merchant's id. */
    public List<JsonObject> ordersOf(int merchantId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders) {
            if (intOf(o, "business_id") == merchantId) {
                out.add(o);
            }
        }
        return out;
    }

    /**
     * Seed times may be relative: "today 09:30:00" or "-3d 10:00:00" (three days ago) become real times;
     * any other text is kept.
     */
    public static String resolveTime(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = Pattern.compile("^(today|-(\\d+)d)(?: (.*))?$").matcher(text.trim());
        if (!m.matches()) {
            return text;
        }
        long days = m.group(2) == null ? 0 : Long.parseLong(m.group(2));
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - days * 86400000L));
        return m.group(3) == null ? day + " 00:00:00" : day + " " + m.group(3);
    }

    /** Resolves the relative add_time / finish_time (and other *_time keys) of a seed record in place. */
    public static JsonObject resolveTimes(JsonObject o) {
        for (Map.Entry<String, JsonElement> e : new ArrayList<>(o.entrySet())) {
            if (e.getKey().endsWith("_time") && e.getValue().isJsonPrimitive()) {
                o.addProperty(e.getKey(), resolveTime(e.getValue().getAsString()));
            }
        }
        return o;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Page pagenum (from 0) of 10. */
    public static <T> List<T> page(List<T> list, int pagenum) {
        int from = Math.max(0, pagenum) * 10;
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + 10)));
    }

    /** The list sorted by add_time, newest first. */
    public static List<JsonObject> newestFirst(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>(list);
        out.sort((a, b) -> String.valueOf(textOf(b, "add_time")).compareTo(String.valueOf(textOf(a, "add_time"))));
        return out;
    }

    public static String textOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static int intOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        try {
            return (int) Double.parseDouble(e.getAsString());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    public static double doubleOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        try {
            return Double.parseDouble(e.getAsString());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static List<String> split(String commaJoined) {
        if (commaJoined == null || commaJoined.trim().isEmpty()) {
            return Collections.emptyList();
        }
        List<String> out = new ArrayList<>();
        for (String s : commaJoined.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }
}
