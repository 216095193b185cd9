// The app's server stand-in: the core (HTTP server, routing, state, captchas, tokens, uploads); plain JDK + Gson.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers every APIService call of the app from state kept in memory, seeded from stubs/server/seed/*.json.
 * Routes are registered per domain by the *Routes classes.
 */
public final class StubServer {

    /** The AES key of the captcha payloads; the same text as the app's APIClient.PASS. */
    static final String PASS = "gRm7Kq2VxT9pLw4Z";

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final State state = new State();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final File logFile;
    private final File uploadDir;

    private StubServer(int port) throws IOException {
        File target = new File("target");
        target.mkdirs();
        logFile = new File(target, "stub-server.log");
        uploadDir = new File(target, "stub-uploads");
        uploadDir.mkdirs();
        state.loadSeed(seedDir());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
    }

    private static File seedDir() {
        String prop = System.getProperty("stubserver.seed");
        if (prop != null) {
            return new File(prop);
        }
        File dir = new File("").getAbsoluteFile();
        while (dir != null) {
            File seed = new File(dir, "stubs/server/seed");
            if (seed.isDirectory()) {
                return seed;
            }
            dir = dir.getParentFile();
        }
        return new File("stubs/server/seed");
    }

    /** Starts a server on the port (0 = a free one), seeded afresh. */
    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            StartRoutes.register(server);
            SignInRoutes.register(server);
            DashboardRoutes.register(server);
            ProfileRoutes.register(server);
            OrderRoutes.register(server);
            MoneyRoutes.register(server);
            PointsRoutes.register(server);
            server.http.start();
            server.log("started on port " + server.getPort());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        start(port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        log("stopped");
    }

    public State state() {
        return state;
    }

    /** Registers the handler of a path, given without the leading slash (e.g. "order/list"); returns the one before. */
    public Handler route(String path, Handler handler) {
        return routes.put(path.startsWith("/") ? path.substring(1) : path, handler);
    }

    // ---- log and captchas ----

    /** Writes a line to stdout and to target/stub-server.log. */
    public synchronized void log(String line) {
        System.out.println("[stub-server] " + line);
        try (Writer w = new OutputStreamWriter(new FileOutputStream(logFile, true), StandardCharsets.UTF_8)) {
            w.write(line + "\n");
        } catch (IOException e) {
            System.out.println("[stub-server] log not written: " + e);
        }
    }

    /** "Sends" a new captcha to the phone: remembers it and writes it to the log. */
    String sendCaptcha(String phone) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        state.captchas.put(phone, code);
        log("captcha " + phone + " " + code);
        return code;
    }

    /** The last captcha sent to the phone, read from the log as a person would; null if none. */
    public String lastCaptcha(String phone) {
        try {
            List<String> lines = Files.readAllLines(logFile.toPath(), StandardCharsets.UTF_8);
            for (int i = lines.size() - 1; i >= 0; i--) {
                String[] parts = lines.get(i).trim().split(" ");
                if (parts.length == 3 && parts[0].equals("captcha") && parts[1].equals(phone)) {
                    return parts[2];
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    /** True when code is the last captcha sent to the phone. */
    public boolean checkCaptcha(String phone, String code) {
        String sent = phone == null ? null : state.captchas.get(phone);
        return sent != null && sent.equals(code);
    }

    /** Forgets the phone's captcha once it has been used up. */
    void useCaptcha(String phone) {
        state.captchas.remove(phone);
    }

    /** Decrypts an AesUtil payload (AES/ECB/PKCS5Padding, Base64) and reads its lenient JSON. */
    JsonObject decryptPayload(String base64) {
        if (base64 == null || base64.isEmpty()) {
            throw new Refusal("参数错误");
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(PASS.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(base64));
            JsonReader reader = new JsonReader(
                    new StringReader(new String(plain, StandardCharsets.UTF_8)));
            reader.setLenient(true);
            return new JsonParser().parse(reader).getAsJsonObject();
        } catch (Exception e) {
            throw new Refusal("参数解析失败");
        }
    }

    // ---- tokens ----

    String issueToken(Merchant m) {
        String token = UUID.randomUUID().toString().replace("-", "");
        state.tokens.put(token, m.id);
        return token;
    }

    void dropToken(String token) {
        state.tokens.remove(token);
    }

    /** The merchant whose token the request carries (and whose id user_id is, when sent); else a refusal. */
    public Merchant requireMerchant(Request req) {
        String token = req.param("token");
        Integer id = token == null ? null : state.tokens.get(token);
        Merchant m = id == null ? null : state.merchant(id);
        if (m == null) {
            throw new Refusal("登录已失效，请重新登录");
        }
        String userId = req.param("user_id");
        if (userId != null && !userId.trim().isEmpty() && !userId.trim().equals(String.valueOf(m.id))) {
            throw new Refusal("用户信息不符，请重新登录");
        }
        return m;
    }

    // ---- uploads ----

    /** Stores an uploaded file under target/stub-uploads/ and returns the path it is served under. */
    public String storeUpload(Upload u) {
        return storeUpload(u, "u");
    }

    /** The same, with the stored name starting with prefix (the charge sheet pictures' paths hold "wx_upload"). */
    public String storeUpload(Upload u, String prefix) {
        String ext = ".jpg";
        if (u.fileName != null && u.fileName.lastIndexOf('.') > 0) {
            ext = u.fileName.substring(u.fileName.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "");
        }
        String name = prefix + state.nextId("upload") + "_" + System.currentTimeMillis() % 100000 + ext;
        try {
            Files.write(new File(uploadDir, name).toPath(), u.bytes);
        } catch (IOException e) {
            throw new Refusal("上传失败");
        }
        log("upload " + name + " " + u.bytes.length + " bytes");
        return "/uploads/" + name;
    }

    /** A seed picture written as a colour ("#RRGGBB") becomes a stored square placeholder; returns its path. */
    String placeholder(String colour, String prefix) {
        return storeUpload(new Upload("file", "seed.png", "image/png", OrderRoutes.png(colour, 96, 96)), prefix);
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if ("GET".equals(method) && path.startsWith("/uploads/")) {
                serveUpload(ex, path.substring("/uploads/".length()));
                return;
            }
            if ("GET".equals(method) && path.startsWith("/apk/") && published(path.substring(5))) {
                send(ex, 200, "application/vnd.android.package-archive", apkBytes(path.substring(5)));
                return;
            }
            String key = path.startsWith("/") ? path.substring(1) : path;
            Handler handler = routes.get(key);
            if (handler == null) {
                log(method + " " + path + " -> 404");
                sendJson(ex, 404, answerJson(1, "接口不存在: " + path, null));
                return;
            }
            Request req = Request.parse(ex, key);
            Answer answer;
            try {
                answer = handler.handle(req);
            } catch (Refusal r) {
                answer = Answer.fail(r.error, r.getMessage());
            }
            if (answer == null) {
                // a handler that answers nothing drops the connection, as a network failure does
                log(method + " " + path + " -> dropped");
                return;
            }
            log(method + " " + path + " -> " + answer.error + " " + answer.message);
            sendJson(ex, 200, answerJson(answer.error, answer.message, answer.data));
        } catch (Throwable e) {
            log("error " + e);
            e.printStackTrace();
            sendJson(ex, 500, answerJson(1, "服务器错误", null));
        } finally {
            ex.close();
        }
    }

    private static String answerJson(int error, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("message", message);
        o.add("data", GSON.toJsonTree(data));
        return GSON.toJson(o);
    }

    private void serveUpload(HttpExchange ex, String name) throws IOException {
        File f = new File(uploadDir, name);
        if (name.contains("/") || name.contains("..") || !f.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html; charset=utf-8" : "image/jpeg";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    /** True when name is the apk of a published version. */
    private boolean published(String name) {
        for (JsonObject v : state.versions) {
            if (name.equals(State.textOf(v, "apk"))) {
                return true;
            }
        }
        return false;
    }

    /** The update package: a small zip holding a note (the stand-in has no real app build to hand out). */
    private static byte[] apkBytes(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("stand-in.txt"));
            zip.write(("update package " + name + " from the app server stand-in\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
