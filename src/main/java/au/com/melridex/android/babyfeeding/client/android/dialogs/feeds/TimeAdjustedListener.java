package au.com.melridex.android.babyfeeding.client.android.dialogs.feeds;

import java.util.Date;

/**
 * Receives the new start time chosen for the record in progress.
 */
public interface TimeAdjustedListener {
    void onComplete(Date newDate);
}
