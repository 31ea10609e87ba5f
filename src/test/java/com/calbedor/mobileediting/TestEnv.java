package com.calbedor.mobileediting;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.calbedor.mobileediting.View.Activity.LoginActivity;
import com.calbedor.mobileediting.View.Activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the stand-in server that the app's server settings point at (see the pom), and looper pumping. */
public final class TestEnv {

    private static StubServer server;

    private TestEnv() {
    }

    private static Application serverApp;

    /**
     * The stand-in server on the port the pom's settings name: started from state.json anew for each test (each test
     * has its own Application), so no test sees what another one changed.
     */
    public static synchronized StubServer server() {
        if (server == null || serverApp != RuntimeEnvironment.getApplication()) {
            if (server != null) {
                server.stop();
            }
            cancelEarlierRequests();
            server = StubServer.start(Integer.parseInt(System.getProperty("stub.port", "18155")));
            serverApp = RuntimeEnvironment.getApplication();
        }
        return server;
    }

    /** Requests an earlier test left in flight answer nobody now, as in a new process. */
    private static void cancelEarlierRequests() {
        try {
            java.lang.reflect.Field client = com.calbedor.mobileediting.API.HttpClient.class.getDeclaredField("mSingletonInstance");
            client.setAccessible(true);
            Object http = client.get(null);
            if (http != null) {
                java.lang.reflect.Field queue = http.getClass().getDeclaredField("mRequestQueue");
                queue.setAccessible(true);
                ((com.android.volley.RequestQueue) queue.get(http)).cancelAll(request -> true);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new server, from state.json again (or the file that the property stubserver.state names). */
    public static synchronized StubServer freshServer() {
        serverApp = null;
        return server();
    }

    /** The launcher, started as Android starts it. */
    public static LoginActivity launch(Intent extras) {
        server();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LoginActivity.class.getName());
        if (extras != null) {
            main.putExtras(extras);
        }
        return Robolectric.buildActivity(LoginActivity.class, main).setup().get();
    }

    /** Logs in on the launcher screen (choosing the first group when the user has several) and opens MainActivity. */
    public static MainActivity login(String account, String password) {
        return enter(submitLogin(launch(null), account, password));
    }

    /** Types the account and password and taps Login; returns the screen. */
    public static LoginActivity submitLogin(final LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.login_account_ed)).setText(account);
        ((EditText) login.findViewById(R.id.login_password_ed)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null
                || login.getFragmentManager().findFragmentByTag("d") != null);
        DialogFragment groups = (DialogFragment) login.getFragmentManager().findFragmentByTag("d");
        if (groups != null) {
            groups.getDialog().findViewById(R.id.alert_positive_btn).performClick();
            waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        }
        return login;
    }

    /** Opens the activity the screen started last, as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs the services the app started (IntentServices on their own thread, as Android does), then opens MainActivity. */
    public static MainActivity enter(LoginActivity login) {
        runStartedServices();
        return next(login, MainActivity.class);
    }

    /** Runs every IntentService the app has asked to start so far, each to its end. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<?> type = Class.forName(intent.getComponent().getClassName());
                if (!IntentService.class.isAssignableFrom(type)) {
                    continue;
                }
                final Intent started = intent;
                final IntentService service = Robolectric.buildIntentService((Class<? extends IntentService>) type, started).create().get();
                final java.lang.reflect.Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                Thread worker = new Thread(() -> {
                    try {
                        handle.invoke(service, started);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                });
                worker.start();
                waitFor(() -> !worker.isAlive(), 90_000); // to its end, so it can't reach a later test's app
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A call of the stand-in server as the logged-in app user, with the app's own session token; returns the answer. */
    public static String call(String service, String method, String... fields) throws java.io.IOException {
        StringBuilder body = new StringBuilder("serviceid=" + service + "&methodname=" + method
                + "&data=" + java.net.URLEncoder.encode(com.calbedor.mobileediting.API.APIService.getToken(), "UTF-8"));
        for (int i = 0; i < fields.length; i += 2) {
            body.append('&').append(fields[i]).append('=').append(java.net.URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server().baseUrl() + "/wcm/mlfappcenter.do").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.io.InputStream in = c.getInputStream()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
        }
        return out.toString("UTF-8");
    }

    /** Runs what the main looper has queued. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pumps the main looper until the condition holds or 10 s (or the given time) pass; returns the condition. */
    public static boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, 10_000);
    }

    private static boolean waitFor(BooleanSupplier condition, long millis) {
        long deadline = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        idle();
        return condition.getAsBoolean();
    }
}
