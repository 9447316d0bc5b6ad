/*
 * Holds one HeatmapDay for today and for each of the preceding numberOfDays days, keyed by their
 * yyyyMMdd string. getDayFor formats any date the same way, so it returns null for dates outside
 * that span.
 */
package au.com.melridex.android.babyfeeding.reporting.heatmaps;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class Heatmap {

    private SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

    private DateTime startDateTime;
    private final Map<String, HeatmapDay> formattedDayStringToDay;

    public Heatmap(int numberOfDays) {
        startDateTime = new DateTime().minusDays(numberOfDays).withTimeAtStartOfDay();
        formattedDayStringToDay = new HashMap<String, HeatmapDay>();

        // The inclusive bound yields numberOfDays + 1 days; for example, 0 means today only.
        for (int i = 0; i <= numberOfDays; i++) {
            DateTime date = new DateTime().minusDays(i).withTimeAtStartOfDay();
            formattedDayStringToDay.put(formatter.format(date.toDate()), new HeatmapDay(date.toDate()));
        }
    }

    public List<HeatmapDay> getDays() {
        // The days come in HashMap order, which is unspecified, so callers must sort the list
        // themselves.
        List<HeatmapDay> days = new ArrayList<HeatmapDay>(formattedDayStringToDay.values());
        return days;
    }

    public HeatmapDay getDayFor(Date date) {
        String key = formatter.format(date);
        return formattedDayStringToDay.get(key);
    }
}
