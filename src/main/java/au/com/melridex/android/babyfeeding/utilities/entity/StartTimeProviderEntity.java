package au.com.melridex.android.babyfeeding.utilities.entity;

import java.util.Date;

/**
 * A record that knows when it started.
 */
public interface StartTimeProviderEntity {

    Date getStartTime();
}
