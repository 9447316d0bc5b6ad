/*
 * Maps day indexes to new instances, 0 being the day of 'to', counting back while each day's start
 * is not before 'from'; e.g. from Mon 00:00 to Wed 15:00 gives Wed 0, Tue 1, Mon 2.
 */
package au.com.melridex.android.babyfeeding.reporting;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

public abstract class ReportDaysPadder<T> {

    public Map<Integer,T> pad(Date from, Date to) {
        Map<Integer,T> result = new HashMap<Integer,T>();

        int index = 0;
        DateTime dateTime = new DateTime(to).withTimeAtStartOfDay();
        Date currentDate = dateTime.toDate();
        while (!from.after(currentDate)) {
            T newInstance = newInstanceFor(index);
            result.put(index, newInstance);

            dateTime = dateTime.minusDays(1);
            currentDate = dateTime.toDate();
            index++;
        }

        return result;
    }

    abstract T newInstanceFor(int index);

}
