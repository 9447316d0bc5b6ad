/*
 * onDraw paints a light grey background and grid lines at 6, 12 and 18 hours. It then draws each
 * tick given to setTicks as a rectangle in its own colour and alpha. The rectangle spans the
 * tick's start and end fractions of the width and rises to its height fraction. setTicks replaces
 * the list and invalidates the view, so the next draw uses the new ticks.
 */
package au.com.melridex.android.babyfeeding.client.android.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One day's 24 hour strip: a bar per tick with a duration, a thin mark per point, drawn in the
 * ticks' order from the bottom up to each tick's share of the height.
 */
public class TimelineDayView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<TodayTimelineTick> ticks = new ArrayList<TodayTimelineTick>();

    public TimelineDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTicks(List<TodayTimelineTick> ticks) {
        this.ticks = ticks;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth(), height = getHeight();
        // Minimum drawn width of 2 dp, 6 px at density 3; points, and bars narrower than that, are
        // drawn exactly this wide.
        float mark = 2 * getResources().getDisplayMetrics().density;
        canvas.drawColor(Color.parseColor("#FFF2F2F2"));
        paint.setColor(Color.LTGRAY);
        for (int hour = 6; hour < 24; hour += 6) {
            canvas.drawLine(width * hour / 24, 0, width * hour / 24, height, paint);
        }
        for (TodayTimelineTick tick : ticks) {
            paint.setColor(tick.getColor());
            // Alpha is set after setColor, because setColor also sets the paint's alpha from the
            // colour.
            paint.setAlpha((int) (255 * tick.getPercentageOfAlpha()));
            float left = (float) (width * tick.getPercentageStart());
            float right = (float) (width * tick.getPercentageEnd());
            if (!tick.isHasDuration() || right - left < mark) {
                right = left + mark;
            }
            // The top edge is height × (1 − fraction): on a 48 px strip a tick with 0.5 starts 24
            // px down and reaches the bottom.
            canvas.drawRect(left, height * (1 - tick.getPercentageOfHeight()), right, height, paint);
        }
    }
}
