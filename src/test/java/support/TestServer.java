package support;

import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import feedserver.FeedServer;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stub feed server on a free port and points the app's "serverurl" setting at it;
 * waits for background work while running the main looper.
 */
public final class TestServer {

    public final FeedServer server = new FeedServer();
    public final String url;

    public TestServer() throws Exception {
        System.setProperty("java.awt.headless", "true");
        url = "http://127.0.0.1:" + server.start(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("serverurl", url).commit();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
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
