/*
 * Runs the given command directly, with no condition checked before the call.
 */
package au.com.melridex.android.babyfeeding.utilities.compatability;

public class CompatabilityExecutor {

    public static void executeIfCompatible(CompatabilityExecutorCommand command) {
        command.execute();
    }

}
