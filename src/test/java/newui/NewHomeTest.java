package newui;

import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import support.TestServer;

import com.reader.app.R;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class NewHomeTest {

    @Before
    public void start() throws Exception {
        TestServer.start();
    }

    @Test
    public void homeListsTheServersIssues() {
        NewHome home = Robolectric.buildActivity(NewHome.class).setup().get();
        ListView list = (ListView) home.findViewById(R.id.home_list);
        assertTrue(TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
    }
}
