/*
 * Lays each page at x = position × width and scrolls the viewport over them, so scrollX / width is
 * the page currently in view, including its fraction. populate keeps the items list to the current
 * page and its neighbours through the adapter, then reorders the children to match. A touch goes
 * first to the external touch listener, then to interception, where a mainly horizontal move past
 * the slop is taken from the children. onTouchEvent scrolls with the finger and on release hands a
 * target page to setCurrentPosition, which animates through the Scroller and computeScroll. The
 * page change listener hears state changes, scroll offsets and selections. A restored position is
 * applied at once, or held until an adapter is set.
 */
package reader;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Pages through the items of an ItemPagerAdapter: the current page and its two neighbours are
 * kept as children, in page order, side by side. A drag follows the finger; on release the pager
 * settles or flings to the nearest page.
 */
public class CustomViewPager extends ViewGroup {

    /**
     * These values go to the listener's onPageScrollStateChanged, where the indicator treats 0 as
     * idle.
     */
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_SETTLING = 2;

    private ItemPagerAdapter adapter;
    private final ArrayList<PageInfo> items = new ArrayList<PageInfo>();
    private int currentPosition;
    /**
     * -1 means no restored position is waiting for an adapter.
     */
    private int restoredPosition = -1;
    private final Scroller scroller;
    private PagerDataObserver observer;
    private PageChangeListener listener;
    private OnTouchListener touchListener;
    private int scrollState = SCROLL_STATE_IDLE;
    private boolean dragging;
    private float lastMotionX;
    private float initialMotionX;
    private float initialMotionY;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minimumVelocity;

    public CustomViewPager(Context context) {
        this(context, null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new QuinticOutInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setAdapter(ItemPagerAdapter newAdapter) {
        if (adapter != null) {
            // The old pages are destroyed through the old adapter before it is replaced.
            adapter.unregisterDataSetObserver(observer);
            removePages();
        }
        adapter = newAdapter;
        currentPosition = 0;
        if (adapter != null) {
            if (observer == null) observer = new PagerDataObserver(this);
            adapter.registerDataSetObserver(observer);
            if (restoredPosition >= 0) {
                // Clamps a restored position to the new adapter: 7 with 5 pages becomes 4, and
                // with no pages becomes 0.
                currentPosition = Math.min(restoredPosition, Math.max(adapter.getCount() - 1, 0));
                restoredPosition = -1;
            }
            populate();
            // getWidth may still be 0 here; onSizeChanged scrolls to the page again once the size
            // is known.
            scrollTo(currentPosition * getWidth(), 0);
        }
    }

    public ItemPagerAdapter getAdapter() {
        return adapter;
    }

    public void setOnPageChangeListener(PageChangeListener pageChangeListener) {
        listener = pageChangeListener;
    }

    /**
     * The touch listener sees every touch before the pages and the pager do; when it returns true
     * the touch goes no further.
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        touchListener = l;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int position) {
        setCurrentPosition(position, false);
    }

    public void setCurrentPosition(int position, boolean smoothScroll) {
        // With no adapter or no pages this is a no-op and fires nothing.
        if (adapter == null || adapter.getCount() == 0) return;
        position = Math.max(0, Math.min(position, adapter.getCount() - 1));
        boolean changed = position != currentPosition;
        currentPosition = position;
        populate();
        if (smoothScroll && getWidth() > 0) {
            int dx = position * getWidth() - getScrollX();
            // Duration grows with distance and is capped: a 300 px move takes 500 ms, and any move
            // of 400 px or more takes 600 ms.
            scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(600, Math.abs(dx) + 200));
            setScrollState(SCROLL_STATE_SETTLING);
            postInvalidate();
        } else {
            // Without animation, or before the view has a width, any running scroll is stopped and
            // the page is shown at once.
            scroller.abortAnimation();
            scrollTo(position * getWidth(), 0);
            setScrollState(SCROLL_STATE_IDLE);
        }
        // onPageSelected fires only when the position actually changes, after the scroll has been
        // started or finished.
        if (changed && listener != null) listener.onPageSelected(position);
    }

    /** The pager's bookkeeping for the page shown by the given child, or null. */
    PageInfo getPageOf(View child) {
        // Linear search over the few kept pages, asking the adapter whether the child belongs to
        // each item.
        for (PageInfo info : items) {
            if (adapter.isViewFromObject(child, info.item)) return info;
        }
        return null;
    }

    /** Rebuilds every page from the adapter, keeping the current position where it can. */
    void dataSetChanged() {
        if (adapter == null) return;
        removePages();
        // With an empty adapter the clamp gives max(0, -1) = 0, and populate then keeps no pages.
        currentPosition = Math.max(0, Math.min(currentPosition, adapter.getCount() - 1));
        populate();
        scrollTo(currentPosition * getWidth(), 0);
        requestLayout();
    }

    private void removePages() {
        for (PageInfo info : items) adapter.destroyItem(this, info.item);
        items.clear();
    }

    /** Keeps the pages next to the current one and drops the others; children end in page order. */
    private void populate() {
        int count = adapter.getCount();
        // The window is the current page and one page on each side, cut at the ends: page 0 of 5
        // keeps pages 0 and 1.
        int first = Math.max(0, currentPosition - 1);
        int last = Math.min(count - 1, currentPosition + 1);
        // Walks backwards so that removing an entry does not shift the entries still to be
        // checked.
        for (int i = items.size() - 1; i >= 0; i--) {
            PageInfo info = items.get(i);
            if (info.position < first || info.position > last) {
                adapter.destroyItem(this, info.item);
                items.remove(i);
            }
        }
        for (int position = first; position <= last; position++) {
            boolean present = false;
            // Marks a position as present if any kept item already covers it, so no page is
            // instantiated twice.
            for (PageInfo info : items) present |= info.position == position;
            if (!present) {
                PageInfo info = new PageInfo();
                info.position = position;
                info.item = adapter.instantiateItem(this, position);
                items.add(info);
            }
        }
        Collections.sort(items, new PageInfoComparator());
        int index = 0;
        // After sorting, each item's child is moved to the next child index. An item without a
        // matching child does not advance the index.
        for (PageInfo info : items) {
            for (int c = 0; c < getChildCount(); c++) {
                View child = getChildAt(c);
                if (adapter.isViewFromObject(child, info.item)) {
                    if (c != index) {
                        detachViewFromParent(child);
                        attachViewToParent(child, index, child.getLayoutParams());
                    }
                    index++;
                    break;
                }
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a default size of 0, an unspecified measure spec gives a size of 0.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Each child is measured to exactly the padded content area, so every page is the same
        // size.
        int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).measure(childWidth, childHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scroller.abortAnimation();
        // Re-aligns the scroll to the current page for the new width and drops any animation
        // planned for the old one.
        scrollTo(currentPosition * w, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            PageInfo info = getPageOf(child);
            if (info == null) continue;
            // Pages are spaced by the full pager width, matching scrollTo(position × width): with
            // a width of 1080, page 2 starts at 2160 plus left padding.
            int left = info.position * width + getPaddingLeft();
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A listener that returns true consumes the touch before the children or the pager's own
        // handling see it.
        if (touchListener != null && touchListener.onTouch(this, event)) return true;
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialMotionX = lastMotionX = event.getX();
                initialMotionY = event.getY();
                // A touch that lands while a settle animation is still running stops it and starts
                // a drag at once.
                dragging = !scroller.isFinished();
                if (dragging) scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - initialMotionX);
                // Only a move that passes the touch slop and is more horizontal than vertical is
                // taken from the children.
                if (dx > touchSlop && dx > Math.abs(event.getY() - initialMotionY)) {
                    dragging = true;
                    lastMotionX = event.getX();
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
            default:
                // Up, cancel and any other action end the drag state during interception.
                dragging = false;
                break;
        }
        // Velocity is also recorded while intercepting, so a fling includes the moves made before
        // the pager took over.
        trackVelocity(event);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false with no pages leaves the touch unconsumed.
        if (adapter == null || adapter.getCount() == 0) return false;
        trackVelocity(event);
        int width = getWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                initialMotionX = lastMotionX = event.getX();
                initialMotionY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Touches the children did not take start a drag on horizontal distance alone,
                // without the vertical comparison used in interception.
                if (!dragging && Math.abs(event.getX() - initialMotionX) > touchSlop) {
                    dragging = true;
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (dragging) {
                    // A finger moving left gives a positive delta and scrolls toward later pages.
                    float delta = lastMotionX - event.getX();
                    lastMotionX = event.getX();
                    int max = (adapter.getCount() - 1) * width;
                    // Keeps the scroll between the first page and the last: with 5 pages of 1000
                    // px, x stays within 0 to 4000.
                    int x = (int) Math.max(0, Math.min(max, getScrollX() + delta));
                    scrollTo(x, 0);
                    if (listener != null && width > 0) {
                        // Example: width 1000 and x 2350 report page 2, offset 0.35 and 350 px.
                        listener.onPageScrolled(x / width, (x % width) / (float) width, x % width);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && width > 0) {
                    // The tracker exists here because trackVelocity ran at the top of this method.
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    float page = getScrollX() / (float) width;
                    int target;
                    if (Math.abs(velocity) > minimumVelocity) {
                        // A fast fling picks the page in its direction, a slow release the nearest
                        // page. At 2.35 pages, a leftward fling (negative velocity) goes to 3, a
                        // rightward one to 2, and a slow release rounds to 2.
                        target = velocity < 0 ? (int) Math.floor(page) + 1 : (int) Math.floor(page);
                    } else {
                        target = Math.round(page);
                    }
                    // setCurrentPosition clamps the target and animates to it.
                    setCurrentPosition(target, true);
                }
                dragging = false;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
    }

    @Override
    public void computeScroll() {
        // While the animation runs, each frame moves the scroll, reports the offset and asks for
        // another frame. Once it ends, a settling pager becomes idle.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            if (listener != null && getWidth() > 0) {
                int x = getScrollX();
                listener.onPageScrolled(x / getWidth(), (x % getWidth()) / (float) getWidth(), x % getWidth());
            }
            postInvalidate();
        } else if (scrollState == SCROLL_STATE_SETTLING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    private void setScrollState(int state) {
        // Unchanged states are not reported again, so the listener sees each transition only once.
        if (scrollState == state) return;
        scrollState = state;
        if (listener != null) listener.onPageScrollStateChanged(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.position = currentPosition;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        // With an adapter present the saved page is shown at once. Otherwise setAdapter applies
        // it.
        if (adapter != null) setCurrentPosition(saved.position);
        else restoredPosition = saved.position;
    }

    /** The pager's position, kept across a configuration change. */
    public static class SavedState extends BaseSavedState {
        int position;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in, ClassLoader loader) {
            super(in);
            // Reads the position in the same order writeToParcel writes it, after the superclass
            // state.
            position = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
        }

        public static final Parcelable.Creator CREATOR = ParcelableCompat.newCreator(new ViewPagerStateCreator());
    }
}
