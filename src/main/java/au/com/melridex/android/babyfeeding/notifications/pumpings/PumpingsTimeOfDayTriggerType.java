package au.com.melridex.android.babyfeeding.notifications.pumpings;

/**
 * What a time-of-day pumping reminder is for, stored by name() in
 * time_of_day_pumping_notification_triggers.pumping_type.
 */
public enum PumpingsTimeOfDayTriggerType {

    ANY
}
