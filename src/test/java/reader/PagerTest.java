/*
 * Drives the custom pager, the gallery screen and the page view with synthetic touch events. The
 * events are built by MotionEvent.obtain and dispatched straight to the view, and the main looper
 * is idled so posted work runs. The pager tests check how many neighbouring pages stay attached,
 * how positions clamp, which listener callbacks fire and where smooth scrolling ends. The
 * page-view test checks double-tap zoom and whether a tap lands on a hot spot or on the page.
 */
package reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.reader.app.R;
import customobjects.BannerLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * downTime stays the gesture's start while time advances per event, which is what lets a drag
     * or a double tap be recognised; each event is recycled after dispatch.
     */
    static void touch(View view, int action, float x, float y, long downTime, long time) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A quick drag from right to left across most of the view. */
    static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // The drag starts at 80% of the width, moves 12% per step over five steps and lifts at 20%
        // after 60 ms. On a 1000 px view that is 800 down to 200.
        float from = view.getWidth() * 0.8f;
        touch(view, MotionEvent.ACTION_DOWN, from, y, t, t);
        for (int i = 1; i <= 5; i++) touch(view, MotionEvent.ACTION_MOVE, from - i * view.getWidth() * 0.12f, y, t, t + i * 10);
        touch(view, MotionEvent.ACTION_UP, from - view.getWidth() * 0.6f, y, t, t + 60);
        // Idling lets any settle the pager posted finish before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void galleryOpensOnFirstImageSwipesAndClosesOnTap() throws Exception {
        File dir = new File(context.getExternalCacheDir(), "Issue/gallery/photos");
        dir.mkdirs();
        // Three empty files, 0000.bin to 0002.bin, are enough for the gallery to count three
        // images.
        for (int i = 0; i < 3; i++) new FileOutputStream(new File(dir, String.format("%04d.bin", i))).close();
        Intent intent = new Intent(context, IssueGallery.class).putExtra("issuename", "Issue").putExtra("galleryname", "photos");
        IssueGallery gallery = Robolectric.buildActivity(IssueGallery.class, intent).setup().get();
        TextView label = (TextView) gallery.findViewById(R.id.page_indicator);
        CustomViewPager pager = (CustomViewPager) gallery.findViewById(R.id.gallery_pager);
        assertEquals("Page 1 of 3", label.getText().toString());
        // On the first image only two pages are attached: that image and the next one.
        assertEquals(2, pager.getChildCount());

        swipeLeft(pager);
        assertEquals(1, pager.getCurrentPosition());
        assertEquals("Page 2 of 3", label.getText().toString());
        assertEquals("the page and both neighbours", 3, pager.getChildCount());

        // Tapping an attached image finishes the gallery.
        pager.getChildAt(1).performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void pagerMovesPageByPageAndTellsItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomViewPager pager = new CustomViewPager(activity);
        activity.setContentView(pager);
        final List<String> events = new ArrayList<>();
        pager.setOnPageChangeListener(new PageChangeListener() {
            public void onPageScrollStateChanged(int state) {
                events.add("state " + state);
            }

            public void onPageSelected(int position) {
                events.add("selected " + position);
            }

            public void onPageScrolled(int position, float offset, int pixels) {
            }
        });
        // Five plain views tagged with their position. Each is added at index 0, yet the
        // assertions below expect the pager to keep its children in page order.
        pager.setAdapter(new ItemPagerAdapter() {
            public int getCount() {
                return 5;
            }

            public Object instantiateItem(View container, int position) {
                View page = new View(activity);
                page.setTag(position);
                ((CustomViewPager) container).addView(page, 0);
                return page;
            }

            public void destroyItem(View container, Object item) {
                ((CustomViewPager) container).removeView((View) item);
            }

            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // Idling lets the pager populate after the adapter is set.
        shadowOf(Looper.getMainLooper()).idle();
        // Moving to page 3 keeps pages 2, 3 and 4 attached, and the middle child maps back to
        // position 3.
        pager.setCurrentPosition(3);
        assertEquals(3, pager.getChildCount());
        for (int i = 0; i < 3; i++) assertEquals("children in page order", i + 2, pager.getChildAt(i).getTag());
        assertEquals(3, pager.getPageOf(pager.getChildAt(1)).position);
        // Position 9 clamps to 4, the last page, which has one neighbour, so two children remain.
        pager.setCurrentPosition(9);
        assertEquals("clamped to the last page", 4, pager.getCurrentPosition());
        assertEquals(2, pager.getChildCount());

        events.clear();
        // A swipe from the last page leaves the position at 4.
        swipeLeft(pager);
        assertEquals("no page after the last", 4, pager.getCurrentPosition());
        // The smooth move to page 0 must report scroll state 1 and selection of page 0. After a
        // second of looper time, computeScroll ends the scroll at x 0.
        pager.setCurrentPosition(0, true);
        assertTrue(events.contains("state 1"));
        assertTrue(events.contains("selected 0"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        assertEquals(0, pager.getScrollX());
    }

    @Test
    public void pageViewZoomsByDoubleTapAndReportsHotSpotTaps() {
        ArrayList links = new ArrayList();
        BannerLayout video = new BannerLayout(0, 0.1f, 0.1f, 0.5f, 0.3f);
        video.setVideo("http://s/video/a.mp4", "Making of");
        links.add(video);
        // Page 0 of the 300 by 400 view with the one link; measuring and laying it out at exactly
        // that size builds the hot spot list checked below.
        MagazineView view = new MagazineView(context, 0, 300, 400, links);
        final List<Object> taps = new ArrayList<>();
        // The listener records the link itself for a hot spot tap and the string page for any
        // other touch, so the list shows which path each tap took.
        view.touchListener = new PageTouchListener() {
            public void onHotSpotTap(BannerLayout page) {
                taps.add(page);
            }

            public void onPageTouch(MotionEvent event, int width, int height) {
                taps.add("page");
            }

            public boolean isZoomed() {
                return false;
            }
        };
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 400);
        assertEquals(1, view.hotSpots.size());

        // The first double tap zooms to maxScale and opens a horizontal scroll range; the second
        // returns the scale to 1.
        doubleTap(view, 150, 200);
        assertEquals(MagazineView.maxScale, view.scale, 0.001f);
        assertTrue(view.scrollLimitX > 0);
        doubleTap(view, 150, 200);
        assertEquals(1.0f, view.scale, 0.001f);

        // On the 300 by 400 view, (90, 80) is 30% across and 20% down and is expected on the video
        // hot spot. (250, 350) is about 83% across and 88% down and goes to onPageTouch.
        tap(view, 90, 80);
        tap(view, 250, 350);
        assertEquals(2, taps.size());
        assertSame(video, taps.get(0));
        assertEquals("page", taps.get(1));
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, x, y, t, t);
        touch(view, MotionEvent.ACTION_UP, x, y, t, t + 20);
        // Half a second of looper time settles each tap before the next one starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void doubleTap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, x, y, t, t);
        touch(view, MotionEvent.ACTION_UP, x, y, t, t + 20);
        // The second press comes 80 ms after the first, at the same point.
        touch(view, MotionEvent.ACTION_DOWN, x, y, t + 80, t + 80);
        touch(view, MotionEvent.ACTION_UP, x, y, t + 80, t + 100);
        // idle runs what is due now; idleFor then advances the clock so delayed callbacks from the
        // gesture also run.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
