/*
 * Holds one drawable mark on a single-day timeline: its colour, its start and end in seconds after
 * the start of the day, whether it spans a duration, and a sort order. Start and end are exposed
 * as fractions of a day capped at 1. Alpha and height fractions start at 1 and can be changed
 * after construction.
 */
package au.com.melridex.android.babyfeeding.client.android.timeline;

public class TodayTimelineTick {
    private final Integer order;

    /**
     * Seconds in a day, 86400. It is a double so that the seconds-to-fraction divisions below are
     * not integer divisions.
     */
    public static final double ONE_DAY = 60D * 60D * 24D;
    public static final int ONE_DAY_IN_INT = 60 * 60 * 24;

    private static final double ONE_HOUR = 60D * 60D;
    private static final double ONE_MINUTE = 60D;
    private static final double ONE_SECOND = 1D;

    private final int color;

    private final int startTimeInSeconds;
    private final int endTimeInSeconds;

    private final boolean hasDuration;

    /**
     * Starts fully opaque. Height also starts at 1 in the constructor, and factories such as the
     * general-note one lower it afterwards.
     */
    private float percentageOfAlpha = 1F;

    private float percentageOfHeight;

    public TodayTimelineTick(int color, int startTimeInSeconds, int endTimeInSeconds, boolean hasDuration, int order) {
        this.color = color;

        this.startTimeInSeconds = startTimeInSeconds;
        this.endTimeInSeconds = endTimeInSeconds;
        this.hasDuration = hasDuration;
        this.order = order;

        this.percentageOfHeight = 1F;
    }

    public Integer getOrder() {
        return order;
    }

    public float getPercentageOfAlpha() {
        return percentageOfAlpha;
    }

    public void setPercentageOfAlpha(float percentageOfAlpha) {
        this.percentageOfAlpha = percentageOfAlpha;
    }

    public float getPercentageOfHeight() {
        return percentageOfHeight;
    }

    public void setPercentageOfHeight(float percentageOfHeight) {
        this.percentageOfHeight = percentageOfHeight;
    }

    public int getColor() {
        return color;
    }

    public double getPercentageStart() {
        // For example, a start of 43200 s gives 43200 / 86400 = 0.5, and 90000 is clamped to 1.
        // Only the upper bound is clamped.
        double percentage = startTimeInSeconds / ONE_DAY;

        return percentage > 1D ? 1D : percentage;
    }

    public double getPercentageEnd() {
        double percentage = endTimeInSeconds / ONE_DAY;

        return percentage > 1D ? 1D : percentage;
    }

    public boolean isHasDuration() {
        return hasDuration;
    }
}
