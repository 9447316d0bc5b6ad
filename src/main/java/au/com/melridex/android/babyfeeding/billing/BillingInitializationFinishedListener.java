/*
 * Callback with no arguments that a caller uses to learn that an asynchronous billing step has
 * finished.
 */
package au.com.melridex.android.babyfeeding.billing;

public interface BillingInitializationFinishedListener {
    void onComplete();
}
