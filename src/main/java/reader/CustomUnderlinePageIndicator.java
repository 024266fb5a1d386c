/*
 * Keeps a bar over the pager's current page, with its width equal to the content width divided by
 * the adapter's page count and its left edge at page index plus scroll offset. setViewPager makes
 * the indicator the pager's own listener, so each scroll, select and state event updates
 * currentPage and positionOffset here and then goes to the listener set on the indicator. Fading
 * works through one shared runnable. It is cancelled when scrolling resumes or fading is toggled,
 * and posted again once the pager reports state 0.
 */
package reader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Underlines the current page of a CustomViewPager and follows its scrolling; when set to fade,
 * the line fades out once the pager is idle. It listens to the pager itself and passes every page
 * event on to its own listener.
 */
public class CustomUnderlinePageIndicator extends View implements PageListener {

    private static final int FADE_DELAY = 300;
    private static final int FADE_LENGTH = 400;
    private static final int FADE_FRAME_MS = 30;

    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    boolean fades;
    int fadeBy;
    final Runnable fadeRunnable = new FadeOutRunnable(this);
    private CustomViewPager pager;
    private PageChangeListener listener;
    private int currentPage;
    private float positionOffset;

    public CustomUnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public CustomUnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        // Spreads the full alpha of 255 over FADE_LENGTH / FADE_FRAME_MS steps: 400 / 30 truncates
        // to 13, and 255 / 13 to 19.
        fadeBy = 0xFF / (FADE_LENGTH / FADE_FRAME_MS);
    }

    public void setFades(boolean fades) {
        this.fades = fades;
        // Cancels any pending fade and restores full opacity, so toggling never leaves the bar
        // part-way through a fade.
        removeCallbacks(fadeRunnable);
        paint.setAlpha(0xFF);
        if (fades) post(new ShowIndicatorRunnable(this));
        invalidate();
    }

    public void setViewPager(CustomViewPager viewPager) {
        pager = viewPager;
        // This replaces whatever listener the pager had, so other code must listen through
        // setOnPageChangeListener on the indicator instead.
        pager.setOnPageChangeListener(this);
        currentPage = pager.getCurrentPosition();
        invalidate();
        post(new ShowIndicatorRunnable(this));
    }

    public void setOnPageChangeListener(PageChangeListener pageChangeListener) {
        listener = pageChangeListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returns early without a pager, an adapter or any page, which also keeps the division
        // below from using a count of zero.
        if (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() == 0) return;
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) pager.getAdapter().getCount();
        // Example: 300 px of content and 3 pages give a 100 px bar; page 1 at offset 0.5 puts its
        // left edge at 150 plus padding.
        float left = getPaddingLeft() + pageWidth * (currentPage + positionOffset);
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 is the pager's idle state, so the fade starts FADE_DELAY ms after scrolling
        // stops.
        if (state == 0 && fades) {
            postDelayed(fadeRunnable, FADE_DELAY);
        }
        if (listener != null) listener.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        currentPage = position;
        positionOffset = offset;
        if (fades) {
            // Any scroll movement cancels a pending fade and shows the bar at full strength again.
            removeCallbacks(fadeRunnable);
            paint.setAlpha(0xFF);
        }
        invalidate();
        if (listener != null) listener.onPageScrolled(position, offset, offsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        // A selection snaps the bar exactly onto the page until the next scroll event moves it.
        positionOffset = 0;
        invalidate();
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.currentPage = currentPage;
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
        // Only the page index is restored; positionOffset stays as it is until the pager next
        // reports.
        currentPage = saved.currentPage;
        requestLayout();
    }

    /** The underlined page, kept across a configuration change. */
    static class SavedState extends BaseSavedState {
        int currentPage;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            // Reads the page in the same order writeToParcel writes it, after the superclass
            // state.
            currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPage);
        }

        public static final Parcelable.Creator CREATOR = new SavedStateCreator();
    }
}
