/*
 * Runs the app under Robolectric against a local StubServer. server() starts one server per JVM,
 * points the repairmerchant.host system property at it, and resets library statics before each
 * test. answer swaps a route's handler for the length of a try block. The app's calls finish on
 * other threads and post back to the main looper, so the waiting helpers advance that looper in
 * small steps until a condition holds or 10 s pass. The other helpers tap views, read on-screen
 * texts and count downloaded pictures.
 */
package com.garderio.repairmerchant;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.garderio.repairmerchant.account.AccountHelper;
import com.garderio.repairmerchant.account.UserInfo;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.view.RecyclerRefreshLayout;

import stubserver.Handler;
import stubserver.StubServer;

/**
 * Plays the host's part for tests and the start: one stand-in server per JVM, the app's server setting pointed at
 * it, the main looper run while the app's calls come back, and started activities launched as Android would.
 */
public final class AppHost {

    /**
     * Shared by every test in the JVM; only server() creates it, and it does so under the class
     * lock.
     */
    private static StubServer server;

    private AppHost() {
    }

    /**
     * The server, started on first use. Each test calls it first, so it also clears what libraries keep in statics
     * from one test to the next, where a device starts afresh: ButterKnife's click guard (the post that re-arms it
     * after a click is dropped when a test ends) and FileProvider's roots (each test has other storage folders).
     */
    public static synchronized StubServer server() {
        try {
            Field clickGuard = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clickGuard.setAccessible(true);
            // The field is static, so the instance argument is null. Setting it to true lets the
            // next click through.
            clickGuard.setBoolean(null, true);
            // FileProvider caches path roots per authority. Clearing that cache makes the next
            // getUriForFile read the current test's storage folders.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (server == null) {
            // The server is started with port 0, and the port actually used is read back with
            // getPort for the host property.
            server = StubServer.start(0);
            System.setProperty("repairmerchant.host", "http://127.0.0.1:" + server.getPort());
        }
        return server;
    }

    /** An answer with no body (an HTTP 500), for {@link #answer}. */
    public static final Handler EMPTY = req -> {
        throw new IllegalStateException("no body");
    };

    /**
     * Has the server answer the path (e.g. "order/list") with the handler until the returned AutoCloseable is
     * closed; a handler that answers null drops the connection, as a network failure does.
     */
    public static AutoCloseable answer(String path, Handler handler) {
        // The handler that route hands back is restored on close, so nested answers on one path
        // unwind in reverse order.
        Handler before = server().route(path, handler);
        return () -> server().route(path, before);
    }

    /** Pulls the list to refresh while the server answers the path with the handler; true once the pull ended. */
    public static boolean pullEnds(RecyclerRefreshLayout pull, String path, Handler handler) throws Exception {
        try (AutoCloseable answered = answer(path, handler)) {
            // Calling setRefreshing(true) does not call the listener, so onRefresh is called
            // directly, as the gesture would. The screen's onComplete then clears the spinner,
            // which is the signal the wait watches for.
            pull.setRefreshing(true);
            pull.onRefresh();
            return waitFor(() -> !pull.isRefreshing());
        }
    }

    /** True once the latest dialog (a screen's wait dialog) is hidden. */
    public static boolean waitEnds() {
        // The dialog is taken before waiting, so a dialog shown later is not the one watched.
        Dialog wait = ShadowDialog.getLatestDialog();
        return waitFor(() -> !wait.isShowing());
    }

    /**
     * Signs a merchant in as LoginActivity does (the server's login, then the account kept by AccountHelper), for
     * tests of the screens behind the login.
     */
    public static void signIn(String phone, String password) {
        server();
        Application app = RuntimeEnvironment.getApplication();
        try {
            // execute runs the login on this thread, so the account is stored before signIn
            // returns.
            UserInfo data = APIClient.getInstance().getAPIService()
                    .userLoginAndroid(phone, "1", password, "", "1.0", "", "", "", "1", "2").execute().body().getData();
            AccountHelper.saveAccount(app, phone);
            AccountHelper.savePwd(app, password);
            AccountHelper.saveToken(app, data.getToken());
            AccountHelper.saveUserId(app, data.getLoginCus().getId());
            AccountHelper.saveUserNick(app, data.getLoginCus().getNick_name());
            AccountHelper.saveMaxDistance(app, data.getMaxDistance());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper, its clock going on 50 ms a round, until the condition holds (the app's calls answer on
     * other threads), at most 10 s.
     */
    public static boolean waitFor(BooleanSupplier condition) {
        // The 10 s limit is wall-clock time, while each round advances the looper clock by 50 ms.
        // With at most about 500 rounds of 20 ms sleep, up to 25 s of looper time can pass, so
        // delayed posts fire sooner than in real time.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // The pause gives worker threads real time to finish their network calls before
                // the next round.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see it, then gives up.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /**
     * Waits for the activity to start another screen of the app, then launches that as Android would; null if none
     * starts. Intents for the system (such as a permission request) are passed over.
     */
    public static Activity follow(Activity from) {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity consumes each intent it returns, so implicit system intents
        // queued before the screen's own intent are taken and skipped.
        waitFor(() -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        return next[0] == null ? null : launch(next[0]);
    }

    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            // The component's class name is loaded directly, so the intent must name an activity
            // on this classpath.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, postCreate, resume and visible, as
            // a real launch does.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void grant(String... permissions) {
        Application app = RuntimeEnvironment.getApplication();
        // Grants live on the application's shadow, so they hold for every activity in the test.
        Shadows.shadowOf(app).grantPermissions(permissions);
    }

    /** A tap between main-looper rounds (ButterKnife takes a tap only once the looper ran after the last one). */
    public static boolean click(View view) {
        // Idling first lets ButterKnife's queued re-arming of its click guard run. Idling
        // afterwards runs whatever the click posted.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        boolean handled = view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    public static boolean click(Activity activity, int id) {
        return click(activity.findViewById(id));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the visible TextViews (buttons included) on a screen, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /**
     * How many ImageViews under root show a downloaded picture: a bitmap that Glide decoded, not one of the app's
     * resources (a failed load leaves none). In this host's graphics Glide's resized bitmaps keep no pixels, so the
     * colour can't be told.
     */
    public static int pictures(View root) {
        int count = 0;
        // getCreatedFromResId is 0 or less for a drawable not built from a resource id, which is
        // how a decoded download is told apart from placeholders.
        if (root instanceof ImageView && ((ImageView) root).getDrawable() instanceof BitmapDrawable
                && Shadows.shadowOf(((ImageView) root).getDrawable()).getCreatedFromResId() <= 0) {
            count++;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                count += pictures(((ViewGroup) root).getChildAt(i));
            }
        }
        return count;
    }

    private static void collect(View view, List<String> out) {
        // An invisible or gone view hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are skipped and the rest are trimmed, so spaces around layout text don't
            // affect comparisons.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
