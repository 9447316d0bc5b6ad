package au.com.melridex.android.babyfeeding.sync;

/**
 * A sync was attempted without a network connection.
 */
public class NoConnectivityException extends Exception {

    private static final long serialVersionUID = 1L;

    public NoConnectivityException(String message) {
        super(message);
    }
}
