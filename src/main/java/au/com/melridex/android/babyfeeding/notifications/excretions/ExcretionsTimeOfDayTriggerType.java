package au.com.melridex.android.babyfeeding.notifications.excretions;

/**
 * What a time-of-day diaper reminder is for, stored by name() in
 * time_of_day_excretion_notification_triggers.excretion_type.
 */
public enum ExcretionsTimeOfDayTriggerType {

    ANY
}
