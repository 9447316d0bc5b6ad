/*
 * Creates point ticks for excretion records. Start and end are both the record's time after the
 * start of its own day, there is no duration, and order 999 sorts them after feed and note ticks.
 * No date-range check is made, and the inherited previous-day hook returns null.
 */
package au.com.melridex.android.babyfeeding.client.android.timeline.generator;

import au.com.melridex.android.babyfeeding.client.android.timeline.TodayTimelineTick;
import au.com.melridex.android.babyfeeding.today.TodayExcretionRecord;

import java.util.Date;

public class TickTypeExcretionFactory extends AbstractTickTypeFactory<TodayExcretionRecord> implements TickTypeFactory<TodayExcretionRecord> {

    @Override
    public TodayTimelineTick create(Date date, TodayExcretionRecord record, TickColorConfigurator configurator) {
        int secondsInDay = timeFromStartOfTheDayInSeconds(record.getRecord().getStartTime());

        final int color;
        // DRY_DIAPER, PEE and POO each get their own colour method; POO_AND_PEE and any other type
        // use the combined colour.
        switch (record.getRecord().getType()) {
            case DRY_DIAPER:
                color = configurator.excretion_dry();
                break;
            case PEE:
                color = configurator.excretion_pee();
                break;
            case POO:
                color = configurator.excretion_poo();
                break;
            case POO_AND_PEE:
            default:
                color = configurator.excretion_both();
                break;
        }

        return new TodayTimelineTick(color, secondsInDay, secondsInDay, false, 999);
    }
}
