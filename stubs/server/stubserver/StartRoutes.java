// The app's server stand-in: the start domain (version check; the apk itself is served by the core under /apk/).
package stubserver;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class StartRoutes {

    private StartRoutes() {
    }

    static void register(StubServer server) {
        State state = server.state();
        state.versions.addAll(state.seedObjects("versions", "versions"));

        // getVersionInfo(app_type): the newest published version of that app.
        server.route("app/version", req -> {
            int appType = req.intParam("app_type", 0);
            JsonObject newest = null;
            for (JsonObject v : state.versions) {
                if (State.intOf(v, "app_type") == appType
                        && (newest == null || State.intOf(v, "value") > State.intOf(newest, "value"))) {
                    newest = v;
                }
            }
            if (newest == null) {
                return Answer.fail("没有该应用的版本信息");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("value", State.textOf(newest, "value"));
            data.put("mandatoryUpdate", State.textOf(newest, "mandatoryUpdate"));
            data.put("apkUrl", req.baseUrl() + "/apk/" + State.textOf(newest, "apk"));
            return Answer.ok(data);
        });
    }
}
