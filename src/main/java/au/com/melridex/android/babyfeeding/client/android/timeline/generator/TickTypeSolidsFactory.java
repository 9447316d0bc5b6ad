/*
 * Makes solid-feed timeline ticks by unwrapping the record and handing it to the shared feed
 * factory logic in the superclass. The superclass calls `getTickColor` back for the colour; here
 * that always returns the solid colour.
 */
package au.com.melridex.android.babyfeeding.client.android.timeline.generator;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.client.android.timeline.TodayTimelineTick;
import au.com.melridex.android.babyfeeding.today.TodaySolidFeedRecord;

import java.util.Date;

public class TickTypeSolidsFactory extends AbstractTickTypeFeedFactory<TodaySolidFeedRecord> implements TickTypeFactory<TodaySolidFeedRecord> {
    @Override
    public TodayTimelineTick create(Date todaysDate, TodaySolidFeedRecord model, TickColorConfigurator colorConfigurator) {
        return super.create(todaysDate, model.getRecord(), colorConfigurator);
    }

    @Override
    public TodayTimelineTick createFromPreviousDay(Date todaysDate, TodaySolidFeedRecord model, TickColorConfigurator colorConfigurator) {
        return super.createFromPreviousDay(todaysDate, model.getRecord(), colorConfigurator);
    }

    @Override
    protected int getTickColor(TickColorConfigurator colorConfigurator, FeedingType feedingType) {
        // The feeding type is ignored, so every solid feed gets the same colour.
        return colorConfigurator.feed_solid();
    }
}
