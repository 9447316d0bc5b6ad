/*
 * Adapts bottle-feed records to the shared feeding tick logic by unwrapping their history entry.
 * Every bottle tick uses the bottle colour, whatever the feeding type.
 */
package au.com.melridex.android.babyfeeding.client.android.timeline.generator;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.client.android.timeline.TodayTimelineTick;
import au.com.melridex.android.babyfeeding.today.TodayBottleFeedRecord;

import java.util.Date;

public class TickTypeBottleFactory extends AbstractTickTypeFeedFactory<TodayBottleFeedRecord> implements TickTypeFactory<TodayBottleFeedRecord> {

    @Override
    public TodayTimelineTick create(Date date, TodayBottleFeedRecord record, TickColorConfigurator configurator) {
        // getRecord supplies the FeedingHistory that the base class clips to the date.
        return super.create(date, record.getRecord(), configurator);
    }

    @Override
    public TodayTimelineTick createFromPreviousDay(Date date, TodayBottleFeedRecord record, TickColorConfigurator configurator) {
        return super.createFromPreviousDay(date, record.getRecord(), configurator);
    }

    @Override
    protected int getTickColor(TickColorConfigurator configurator, FeedingType feedingType) {
        return configurator.feed_bottle();
    }
}
