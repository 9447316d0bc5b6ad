/*
 * Immutable record of one sync outcome: when it happened, its message, whether it succeeded, the
 * action type and the version timestamp that was synced.
 */
package au.com.melridex.android.babyfeeding.sync;

import java.util.Date;

public class SynchronizationHistory {

    private final Date timestamp;
    private final String message;
    private final boolean success;
    private final SynchronizationActionType actionType;
    /**
     * Holds the last synced version as a Date, which the registry builds from a stored millisecond
     * value.
     */
    private final Date yourVersionTimestamp;

    public SynchronizationHistory(Date timestamp, String message, boolean success, SynchronizationActionType actionType, Date yourVersionTimestamp) {
        this.timestamp = timestamp;
        this.message = message;
        this.success = success;
        this.actionType = actionType;
        this.yourVersionTimestamp = yourVersionTimestamp;
    }

    public Date getYourVersionTimestamp() {
        return yourVersionTimestamp;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public SynchronizationActionType getActionType() {
        return actionType;
    }
}
