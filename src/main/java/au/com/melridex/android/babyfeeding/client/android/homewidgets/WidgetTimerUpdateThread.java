/*
 * Drives the running-feed counter on the timer widgets. It records a start time, and on each loop
 * pass it turns the elapsed milliseconds into minutes and seconds and passes them, with the
 * feeding type and baby id it captured, to WidgetStateSynchronizer.syncCounter.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets;

import android.content.Context;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.utilities.SelfManagingThread;
import au.com.melridex.android.babyfeeding.utilities.date.MinutelyDuration;

public class WidgetTimerUpdateThread extends SelfManagingThread {

    private final WidgetStateSynchronizer synchronizer;
    private final FeedingType feedingType;
    /**
     * Not final, because preLoop sets it instead of the constructor.
     */
    private long startingTime;

    private final BabyIdControl bi;

    public WidgetTimerUpdateThread(WidgetStateSynchronizer synchronizer, FeedingType feedingType, Context context) {
        // The baby id is taken once here and reused on every tick.
        this.bi = BabyIdControl.CURRENTLY(context);
        this.synchronizer = synchronizer;
        this.feedingType = feedingType;
    }

    @Override
    protected void preLoop() {
        startingTime = System.currentTimeMillis();
    }

    @Override
    protected void doWorkInLoop() {
        // Elapsed time is measured from startingTime: with startingTime 1,000,000 and a current
        // time of 1,125,000, the duration covers 125,000 ms, which MinutelyDuration supplies as
        // minutes and seconds.
        MinutelyDuration duration = new MinutelyDuration(System.currentTimeMillis() - startingTime);
        synchronizer.syncCounter(feedingType, duration.getMinutes(), duration.getSeconds(), bi);
    }
}
