/*
 * Splits a millisecond duration into whole minutes and the whole seconds left over. Each part is
 * computed on first request and cached in a boxed Long, where null means not yet computed.
 */
package au.com.melridex.android.babyfeeding.utilities.date;

import org.joda.time.DateTimeConstants;

public class MinutelyDuration {

	private final long durationInMilliseconds;

	private Long cachedMinutes;

	private Long cachedSecondsInMinutes;

	public MinutelyDuration(long durationInMilliseconds) {
		this.durationInMilliseconds = durationInMilliseconds;
	}

	public long getDurationInMilliseconds() {
		return durationInMilliseconds;
	}

	public int getMinutes() {
		if (cachedMinutes == null) {
			// Integer division truncates at each step: 150500 ms gives 150 s, then 2 minutes.
			cachedMinutes = durationInMilliseconds / 1000L / DateTimeConstants.SECONDS_PER_MINUTE;
		}
		return cachedMinutes.intValue();
	}

	public int getSeconds() {
		if (cachedSecondsInMinutes == null) {
			int minutes = getMinutes();
			// Seconds remaining after the whole minutes: 150500 ms gives 150 - 2 * 60 = 30.
			cachedSecondsInMinutes = durationInMilliseconds / 1000L - (minutes * DateTimeConstants.SECONDS_PER_MINUTE);
		}
		return cachedSecondsInMinutes.intValue();
	}

}
