package au.com.melridex.android.babyfeeding.utilities.performance;

/**
 * A named piece of work whose duration TimingsExecutor logs.
 */
public interface Timeable {

    void execute();

    String getName();
}
