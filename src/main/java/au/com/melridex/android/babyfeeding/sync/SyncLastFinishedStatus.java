package au.com.melridex.android.babyfeeding.sync;

/**
 * Whether the last sync of a baby ran to its end; stored by name and sent to the server as
 * lastSyncFinishedStatus. A sync sets NOT_FINISHED before it uploads and FINISHED once done.
 */
public enum SyncLastFinishedStatus {
    FINISHED,
    NOT_FINISHED;

    public boolean isFinished() {
        return this == FINISHED;
    }
}
