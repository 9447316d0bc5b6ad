/*
 * Adapts breast-feed records to the shared feeding tick logic, with the colour chosen by side. The
 * history entry is unwrapped and clipped to the date by the base class.
 */
package au.com.melridex.android.babyfeeding.client.android.timeline.generator;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.client.android.timeline.TodayTimelineTick;
import au.com.melridex.android.babyfeeding.today.TodayBreastFeedRecord;

import java.util.Date;

public class TickTypeBreastFactory extends AbstractTickTypeFeedFactory<TodayBreastFeedRecord> implements TickTypeFactory<TodayBreastFeedRecord> {

    @Override
    public TodayTimelineTick create(Date date, TodayBreastFeedRecord record, TickColorConfigurator configurator) {
        return super.create(date, record.getRecord(), configurator);
    }

    @Override
    public TodayTimelineTick createFromPreviousDay(Date date, TodayBreastFeedRecord record, TickColorConfigurator configurator) {
        return super.createFromPreviousDay(date, record.getRecord(), configurator);
    }

    @Override
    protected int getTickColor(TickColorConfigurator configurator, FeedingType feedingType) {
        // RIGHT maps to the right-side colour; LEFT and any other feeding type fall through to the
        // left-side colour. A null feeding type makes the switch throw NullPointerException.
        switch (feedingType) {
            case RIGHT:
                return configurator.feed_right();
            case LEFT:
            default:
                return configurator.feed_left();
        }
    }
}
