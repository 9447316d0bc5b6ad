/*
 * Works out when the next feeding alarm will go off by taking the earlier of two candidates. One
 * is the next duration-based FEEDING_TIME trigger, counted from a given feed start. The other is
 * the next time-of-day feeding notification, turned into a clock time. Either candidate may be
 * missing, and the method returns null only when both are.
 */
package au.com.melridex.android.babyfeeding.notifications.feeding.triggers;

import android.content.Context;

import au.com.melridex.android.babyfeeding.notifications.TimeOfDayTriggerAtTimeCalculator;
import au.com.melridex.android.babyfeeding.notifications.feeding.FeedingNotificationType;
import au.com.melridex.android.babyfeeding.notifications.timeofday.feeding.TimeOfDayFeedingNotification;
import au.com.melridex.android.babyfeeding.notifications.timeofday.feeding.TimeOfDayFeedingNotificationTriggerDao;

import java.util.Date;

public class NextFeedAlarmService {

    private final FeedingNotificationTriggerDao feedingNotificationTriggerDao;
    private final TimeOfDayFeedingNotificationTriggerDao timeOfDayFeedingNotificationTriggerDao;
    private final TimeOfDayTriggerAtTimeCalculator timeCalculator;

    public NextFeedAlarmService(Context context) {
        this.feedingNotificationTriggerDao = new FeedingNotificationTriggerDaoImpl(context);
        this.timeOfDayFeedingNotificationTriggerDao = new TimeOfDayFeedingNotificationTriggerDao(context);
        this.timeCalculator = new TimeOfDayTriggerAtTimeCalculator();
    }

    public Date getTimeOfNextFeedAlarm(long startTimeInMilliseconds) {
        Date durationAlarmDate = null;

        // findNextByType skips triggers whose delay has already run out since the start time.
        FeedingNotificationTrigger nextFeedingNotification = feedingNotificationTriggerDao.findNextByType(FeedingNotificationType.FEEDING_TIME, startTimeInMilliseconds);
        if (nextFeedingNotification != null ) {
            // Duration triggers count from the feed start; for example, a start at 10:00 with a
            // 3-hour trigger gives 13:00.
            long nextFeedAlarmTimeInMilliseconds = startTimeInMilliseconds + nextFeedingNotification.getNotificationDurationInMilliseconds();
            durationAlarmDate = new Date(nextFeedAlarmTimeInMilliseconds);
        }

        Date timeOfDayAlarmDate = null;

        TimeOfDayFeedingNotification nextTimeOfDayFeedingNotification = timeOfDayFeedingNotificationTriggerDao.findNext();
        if (nextTimeOfDayFeedingNotification != null) {
            // The calculator turns the stored hour and minute into a time in milliseconds, which
            // is wrapped in a Date.
            long nextAlarmDateInMilliseconds = timeCalculator.calculate(nextTimeOfDayFeedingNotification.getHourInTwentyFourHourFormat(), nextTimeOfDayFeedingNotification.getMinuteInHour());
            timeOfDayAlarmDate = new Date(nextAlarmDateInMilliseconds);
        }

        if (durationAlarmDate == null && timeOfDayAlarmDate == null) {
            return null;
        }

        if (durationAlarmDate != null && timeOfDayAlarmDate == null) {
            return durationAlarmDate;
        }

        if (durationAlarmDate == null && timeOfDayAlarmDate != null) {
            return timeOfDayAlarmDate;
        }

        // before is strict, so when both times are equal the time-of-day date is returned.
        if (durationAlarmDate.before(timeOfDayAlarmDate)) {
            return durationAlarmDate;
        } else {
            return timeOfDayAlarmDate;
        }
    }
}
