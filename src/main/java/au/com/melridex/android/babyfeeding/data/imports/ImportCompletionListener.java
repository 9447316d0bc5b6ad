package au.com.melridex.android.babyfeeding.data.imports;

/**
 * Told when a restore has ended, whatever its outcome.
 */
public interface ImportCompletionListener {

    void onComplete();
}
