package au.com.melridex.android.babyfeeding.client.android.dialogs.feeds;

import java.util.Date;

/**
 * The start of the record before the one in progress, or null when there is none: an adjusted
 * start time must come after it.
 */
public interface TimeOfPreviousRecordSource {
    Date loadTimeOfPreviousRecord();
}
