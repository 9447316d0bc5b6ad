package au.com.melridex.android.babyfeeding.client.android.timeline.generator;

import au.com.melridex.android.babyfeeding.client.android.timeline.TodayTimelineTick;
import au.com.melridex.android.babyfeeding.today.TodayRecord;

import java.util.Date;

/**
 * Makes the tick of one record on a day's timeline; null means the record draws nothing there.
 */
public interface TickTypeFactory<T extends TodayRecord> {

    TodayTimelineTick create(Date date, T record, TickColorConfigurator configurator);

    /**
     * The part after midnight of a record from the day before.
     */
    TodayTimelineTick createFromPreviousDay(Date date, T record, TickColorConfigurator configurator);
}
