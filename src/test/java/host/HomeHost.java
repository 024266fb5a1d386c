/*
 * Runs as one Robolectric test with native graphics, so drawing the decor view puts real pixels
 * into a bitmap. It points TestServer at the feed server it starts. It waits for the list to fill
 * and for the last visible row's cover to turn into a fading drawable. Then it prints the title
 * and row labels and writes the PNG.
 */
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.reader.app.R;
import feedserver.FeedServer;
import newui.NewHome;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import support.TestServer;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host here: starts the stub feed server on port 8080 (or -Dport), opens the home screen
 * as a user opens the app, prints what it shows and saves a picture of it to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeHost {

    @Test
    public void openTheApp() throws Exception {
        // Whatever start returns is appended as the port of the base URL handed to TestServer.
        String url = "http://127.0.0.1:" + new FeedServer().start(Integer.getInteger("port", 8080));
        TestServer.setServer(url);
        System.out.println("Feed server on " + url);
        NewHome home = Robolectric.buildActivity(NewHome.class).setup().get();
        ListView list = (ListView) home.findViewById(R.id.home_list);
        // Rows exist only once the adapter holds at least one issue.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // covers arrive in the background and fade in
        TestServer.waitFor(() -> list.getChildAt(list.getChildCount() - 1) != null && ((ImageView) list.getChildAt(
                list.getChildCount() - 1).findViewById(R.id.issue_thumbnail)).getDrawable() instanceof TransitionDrawable);
        // The decor view is the window's root, so its size sets the size of the bitmap.
        View screen = home.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // A second of main-looper time lets pending fades and layout finish; the picture is then
        // drawn again over the first draw, so the saved image shows the settled screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Home screen: " + home.getTitle());
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.issue_label)).getText());
        }
        screen.draw(new Canvas(picture));
        // try-with-resources closes the stream even if compress throws; FileOutputStream fails if
        // the target folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/home.png");
    }
}
