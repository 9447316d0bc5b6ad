/*
 * A single action with no arguments and no result, run through execute.
 */
package au.com.melridex.android.babyfeeding.utilities.compatability;

public interface CompatabilityExecutorCommand {

    void execute();
}
