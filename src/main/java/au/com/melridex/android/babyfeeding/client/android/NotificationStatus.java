/*
 * A process-wide notification switch that starts off each time the class loads, read and changed
 * through synchronized static methods.
 */
package au.com.melridex.android.babyfeeding.client.android;

public class NotificationStatus {

	public static boolean enabled = false;
	
	public static synchronized boolean isEnabled() {
		return enabled;
	}
	
	public static synchronized void disable() {
		enabled = false;
	}
	
	public static synchronized void enable() {
		enabled = true;
	}
	
}
