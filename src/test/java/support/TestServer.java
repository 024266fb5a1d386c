package support;

import android.os.Looper;
import android.preference.PreferenceManager;

import android.content.ComponentName;

import downloaders.DownloadService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import feedserver.FeedServer;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * One stub feed server on a free port for all tests (the app keeps some settings in statics);
 * each test points the app's "serverurl" setting at it.
 */
public final class TestServer {

    private static FeedServer server;
    private static String url;

    /** Starts the server once and points the setting at it; returns the server. */
    public static synchronized FeedServer start() throws Exception {
        if (server == null) {
            System.setProperty("java.awt.headless", "true");
            server = new FeedServer();
            url = "http://127.0.0.1:" + server.start(0);
        }
        setServer(url);
        return server;
    }

    public static String url() {
        return url;
    }

    public static void setServer(String serverUrl) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("serverurl", serverUrl).commit();
    }

    /** Points the app at a port where no server listens. */
    public static void serverDown() {
        setServer("http://127.0.0.1:9");
    }

    /**
     * Creates the download service and lets bindService hand its binder to the app, as Android
     * does for a bound service.
     */
    public static DownloadService bindDownloadService() {
        DownloadService service = Robolectric.setupService(DownloadService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class), service.onBind(null));
        return service;
    }

    /** Runs the main looper until the condition holds, for fifteen seconds at most. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
