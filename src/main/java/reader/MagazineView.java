/*
 * Fits the page, or both pages of a spread, into the view: layoutPage works out a fit factor and
 * centring margins, and places each link's hot spot in view coordinates. Zoom and pan live in
 * matrix, which onDraw applies to the page drawing. applyScale scales it around the pivot,
 * keepInBounds centres or clamps the translation, and updateBounds derives viewBounds from the
 * result. The package-level fields are shared with the gesture listeners and zoom runnables built
 * in the constructor, each of which is given this view. Detail bitmaps are drawn in place of the
 * low-resolution ones where present, and a grey box where neither is.
 */
package reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import customobjects.BannerLayout;

import java.util.ArrayList;

/**
 * One page, or two facing pages in a double spread, fitted to the view. A double tap zooms in
 * around the touch up to maxScale and back out to 1; while zoomed a drag pans within the scroll
 * limits. A single tap on a link of the page is reported as a hot-spot tap, any other as a page
 * touch.
 */
public class MagazineView extends View {

    /** Told when a zoom-out has come back to scale 1. */
    public interface ZoomListener {
        void onZoomFinished(MagazineView target);
    }

    /**
     * Static, so the zoom limit is shared by every instance.
     */
    static float maxScale = 2.5f;

    /**
     * In a spread, page × 2 is the first page number shown (see layoutPage).
     */
    final int page;
    float scale = 1.0f;
    float scaleStep = 1.0f;
    final Matrix matrix = new Matrix();
    final float[] matrixValues = new float[9];
    float pivotX;
    float pivotY;
    /**
     * Empty space left and right (and, below, above and below) around the fitted content at scale
     * 1.
     */
    float marginX;
    float marginY;
    float scrollLimitX;
    float scrollLimitY;
    int viewWidth;
    int viewHeight;
    /** The part of the unscaled page area that is on screen. */
    final Rect viewBounds = new Rect();
    float touchX;
    float touchY;
    /** 0 at rest, 1 zoomed in, 2 while a zoom is under way. */
    int state;
    final Handler handler = new Handler();
    final ArrayList<PageSnapshot> hotSpots = new ArrayList<PageSnapshot>();
    PageTouchListener touchListener;
    ZoomListener zoomListener;
    MagazineView zoomTarget;
    final Runnable zoomInRunnable = new ZoomInRunnable(this);
    final Runnable zoomOutRunnable = new ZoomOutRunnable(this);

    private final int pageWidth;
    private final int pageHeight;
    private final ArrayList links;
    private final GestureDetector gestureDetector;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap leftBitmap;
    private Bitmap rightBitmap;
    private Bitmap leftDetail;
    private Bitmap rightDetail;
    private float lastX;
    private float lastY;

    public MagazineView(Context context, int page, int pageWidth, int pageHeight, ArrayList links) {
        super(context);
        this.page = page;
        // A size of zero or less falls back to a 3 × 4 shape, so the fit in layoutPage never
        // divides by zero.
        this.pageWidth = pageWidth > 0 ? pageWidth : 3;
        this.pageHeight = pageHeight > 0 ? pageHeight : 4;
        this.links = links;
        this.zoomListener = new ZoomListener() {
            public void onZoomFinished(MagazineView target) {
                // The default listener restores rest state, the identity matrix and the visible
                // bounds on the target view.
                target.state = 0;
                target.matrix.reset();
                target.updateBounds();
            }
        };
        this.zoomTarget = this;
        // the reader that shows the page hears its taps
        if (ReadMagazine.context instanceof PageTouchListener) touchListener = (PageTouchListener) ReadMagazine.context;
        gestureDetector = new GestureDetector(context, new MagazineGestureListener2(this));
        gestureDetector.setOnDoubleTapListener(new MagazineGestureListener(this));
    }

    /** The low-resolution page (and its facing page in a spread, else null). */
    public void setPageBitmaps(Bitmap left, Bitmap right) {
        leftBitmap = left;
        rightBitmap = right;
        // Whether a right bitmap is present decides between single and spread layout, so the
        // margins and hot spots are recomputed.
        layoutPage();
        invalidate();
    }

    /** The high-resolution pages, drawn instead of the low ones once given. */
    public void setDetailBitmaps(Bitmap left, Bitmap right) {
        leftDetail = left;
        rightDetail = right;
        invalidate();
    }

    public void resetZoom() {
        // Pending zoom steps are cancelled first, so they cannot apply a scale again after the
        // reset.
        handler.removeCallbacks(zoomInRunnable);
        handler.removeCallbacks(zoomOutRunnable);
        scale = 1.0f;
        state = 0;
        matrix.reset();
        updateBounds();
        invalidate();
    }

    public void recycle() {
        handler.removeCallbacks(zoomInRunnable);
        handler.removeCallbacks(zoomOutRunnable);
        // Only the references are dropped; the view then draws grey boxes until new bitmaps are
        // set.
        leftBitmap = rightBitmap = leftDetail = rightDetail = null;
    }

    /** Scales the page by one step around the pivot and keeps it within the view. */
    static void applyScale(MagazineView view, float step) {
        // postScale compounds with the current matrix, so each step multiplies the zoom around the
        // same pivot.
        view.matrix.postScale(step, step, view.pivotX, view.pivotY);
        // Uses the total scale, not the step: a 1000 px view with a 100 px margin at scale 2 gives
        // 2000 − 1000 − 400 = 600.
        view.scrollLimitX = view.viewWidth * view.scale - view.viewWidth - view.marginX * 2.0f * view.scale;
        view.scrollLimitY = view.viewHeight * view.scale - view.viewHeight - view.marginY * 2.0f * view.scale;
        view.keepInBounds();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // The zoom is reset before the layout is recomputed because the matrix was built for the
        // old size.
        resetZoom();
        layoutPage();
    }

    /** Fits the page into the view and places the hot spots of its links. */
    private void layoutPage() {
        // Nothing can be fitted until the view has a size; onSizeChanged calls this again.
        if (viewWidth == 0 || viewHeight == 0) return;
        boolean spread = rightBitmap != null;
        float contentWidth = spread ? pageWidth * 2 : pageWidth;
        // Example: a 1000 × 800 view showing a spread of two 600 × 800 pages gives fit
        // min(1000/1200, 800/800) ≈ 0.83, a marginX of 0 and a marginY of about 67.
        float fit = Math.min(viewWidth / contentWidth, viewHeight / (float) pageHeight);
        marginX = (viewWidth - contentWidth * fit) / 2;
        marginY = (viewHeight - pageHeight * fit) / 2;
        // Cleared before the null check, so a view without links keeps no hot spots.
        hotSpots.clear();
        if (links == null) return;
        float width = pageWidth * fit;
        float height = pageHeight * fit;
        int firstPage = spread ? page * 2 : page;
        for (Object link : links) {
            BannerLayout layout = (BannerLayout) link;
            // half is 0 for the left page and 1 for the right page of a spread; links to other
            // pages are skipped.
            int half = layout.page - firstPage;
            if (half == 0 || (spread && half == 1)) {
                float left = marginX + half * width;
                // Link edges are fractions of the page, scaled by the fitted page size and offset
                // by the margins.
                hotSpots.add(new PageSnapshot(this, layout, left + layout.left * width, marginY + layout.top * height,
                        left + layout.right * width, marginY + layout.bottom * height, layout.page));
            }
        }
    }

    private void keepInBounds() {
        matrix.getValues(matrixValues);
        // The scale is uniform because each scale call uses the same factor for x and y.
        float s = matrixValues[Matrix.MSCALE_X];
        float contentWidth = (viewWidth - 2 * marginX) * s;
        float contentHeight = (viewHeight - 2 * marginY) * s;
        float left = matrixValues[Matrix.MTRANS_X] + marginX * s;
        float top = matrixValues[Matrix.MTRANS_Y] + marginY * s;
        // Content smaller than the view is centred. Wider content is clamped so no gap shows: at
        // scale 2 in a 1000 px view with no margin, the left edge stays between −1000 and 0.
        float targetLeft = contentWidth <= viewWidth ? (viewWidth - contentWidth) / 2 : Math.max(viewWidth - contentWidth, Math.min(0, left));
        float targetTop = contentHeight <= viewHeight ? (viewHeight - contentHeight) / 2 : Math.max(viewHeight - contentHeight, Math.min(0, top));
        matrix.postTranslate(targetLeft - left, targetTop - top);
        updateBounds();
    }

    private void updateBounds() {
        matrix.getValues(matrixValues);
        float s = matrixValues[Matrix.MSCALE_X];
        // Maps the screen rectangle back to unscaled page coordinates: a scale of 2 and a
        // translation of −500 give a left of 250 and a width of 500.
        int left = (int) (-matrixValues[Matrix.MTRANS_X] / s);
        int top = (int) (-matrixValues[Matrix.MTRANS_Y] / s);
        viewBounds.set(left, top, left + (int) (viewWidth / s), top + (int) (viewHeight / s));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
            // The pivot follows the touch only at rest, so a zoom starts around the touch point
            // and a later zoom-out uses the same point.
            if (scale == 1.0f) {
                pivotX = event.getX();
                pivotY = event.getY();
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && scale > 1.0f && state != 2) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            lastX = event.getX();
            lastY = event.getY();
            keepInBounds();
            invalidate();
        }
        // Every event also reaches the gesture detector, and returning true keeps the whole
        // gesture coming to this view.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The state is derived from the scale on each draw: 0 at 1 or below, 1 at maxScale or
        // above, 2 in between.
        state = scale <= 1.0f ? 0 : scale >= maxScale ? 1 : 2;
        canvas.save();
        canvas.concat(matrix);
        Bitmap left = leftDetail != null ? leftDetail : leftBitmap;
        Bitmap right = rightDetail != null ? rightDetail : rightBitmap;
        // In a spread the fitted content width is split in half, one half for each page.
        float contentWidth = viewWidth - 2 * marginX;
        if (right != null) {
            drawPage(canvas, left, new RectF(marginX, marginY, marginX + contentWidth / 2, viewHeight - marginY));
            drawPage(canvas, right, new RectF(marginX + contentWidth / 2, marginY, viewWidth - marginX, viewHeight - marginY));
        } else {
            drawPage(canvas, left, new RectF(marginX, marginY, viewWidth - marginX, viewHeight - marginY));
        }
        canvas.restore();
    }

    private void drawPage(Canvas canvas, Bitmap bitmap, RectF target) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, target, paint);
        } else {
            // The grey colour stays set on the shared paint for later draws.
            paint.setColor(Color.LTGRAY);
            canvas.drawRect(target, paint);
        }
    }
}
