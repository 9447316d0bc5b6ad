/*
 * A grid pager. setAdapter creates every page up front and records each page's row and column.
 * onLayout places the pages edge to edge, each the pager's size, and scrolls onto the current
 * page. Touches go to the pages until a drag passes the touch slop; on release, the pager steps
 * one page along the dominant axis.
 */
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for android.support.wearable.view.GridViewPager (Wear support library, which no registry
 * serves): a plain view group that lays out every page of its adapter in a grid, each page the pager's
 * size (rows downwards, columns rightwards), shows one page at a time and moves one page per swipe.
 */
public class GridViewPager extends ViewGroup {

    /**
     * Holds the row and column of each child, by child index; this holds only while
     * instantiateItem adds exactly one child per call.
     */
    private final List<int[]> positions = new ArrayList<int[]>();
    private final int touchSlop;
    private GridPagerAdapter adapter;
    private int row;
    private int column;
    private float downX;
    private float downY;

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(GridPagerAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        positions.clear();
        row = 0;
        column = 0;
        scrollTo(0, 0);
        // Example: rows with 3 and 1 columns give children at (0,0), (0,1), (0,2) and (1,0), in
        // that order.
        for (int r = 0; r < adapter.getRowCount(); r++) {
            for (int c = 0; c < adapter.getColumnCount(r); c++) {
                adapter.instantiateItem(this, r, c);
                positions.add(new int[] {r, c});
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // Bounded by both counts, since a child without a recorded position cannot be placed.
        for (int i = 0; i < getChildCount() && i < positions.size(); i++) {
            View page = getChildAt(i);
            int[] position = positions.get(i);
            // On a 320×320 pager, the page at row 1, column 2 spans x 640–960 and y 320–640.
            page.layout(position[1] * width, position[0] * height, (position[1] + 1) * width, (position[0] + 1) * height);
        }
        // Redone on every layout, so the current page stays aligned after a size change.
        scrollTo(column * width, row * height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        // ACTION_DOWN is never intercepted, so taps still reach the pages' buttons, yet its
        // coordinates are kept for onTouchEvent.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            if (Math.abs(dx) > Math.abs(dy)) {
                // Any swipe length moves exactly one page. A leftward swipe (dx < 0) goes to the
                // next column, clamped, so on the last of 3 columns min(2, 3) keeps it at 2.
                column = Math.max(0, Math.min(adapter.getColumnCount(row) - 1, column + (dx < 0 ? 1 : -1)));
            } else {
                row = Math.max(0, Math.min(adapter.getRowCount() - 1, row + (dy < 0 ? 1 : -1)));
                // Rows may differ in column count, so a row change returns to column 0.
                column = 0;
            }
            scrollTo(column * getWidth(), row * getHeight());
        }
        // Always true, so the pager keeps receiving the gesture up to ACTION_UP.
        return true;
    }
}
