package au.com.melridex.android.babyfeeding.data.imports;

/**
 * State of one import, shared between the import thread and the screen: active until the import
 * succeeds, is refused as not a backup, or is stopped by an error or a cancel.
 */
public class ProcessStatus {

    private enum State { ACTIVE, SUCCESS, INVALID, ERROR }

    private volatile State state = State.ACTIVE;

    public boolean isActive() {
        return state == State.ACTIVE;
    }

    public void success() {
        state = State.SUCCESS;
    }

    public void error() {
        state = State.ERROR;
    }

    public void notValid() {
        state = State.INVALID;
    }

    public boolean isSuccess() {
        return state == State.SUCCESS;
    }

    public boolean isInvalid() {
        return state == State.INVALID;
    }
}
