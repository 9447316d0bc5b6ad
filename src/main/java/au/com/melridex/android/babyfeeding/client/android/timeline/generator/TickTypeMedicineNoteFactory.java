/*
 * Creates a point tick at the medicine record's time of day, coloured per medicine, with no
 * duration and order 999. No date-range check is made, and the inherited previous-day hook returns
 * null.
 */
package au.com.melridex.android.babyfeeding.client.android.timeline.generator;

import au.com.melridex.android.babyfeeding.client.android.timeline.TodayTimelineTick;
import au.com.melridex.android.babyfeeding.today.TodayMedicineRecord;

import java.util.Date;

public class TickTypeMedicineNoteFactory extends AbstractTickTypeFactory<TodayMedicineRecord> implements TickTypeFactory<TodayMedicineRecord> {

    @Override
    public TodayTimelineTick create(Date date, TodayMedicineRecord record, TickColorConfigurator configurator) {
        int secondsInDay = timeFromStartOfTheDayInSeconds(record.getRecord().getStartTime());

        final int color = configurator.medicine(record.getRecord().getMedicine());

        return new TodayTimelineTick(color, secondsInDay, secondsInDay, false, 999);
    }
}
