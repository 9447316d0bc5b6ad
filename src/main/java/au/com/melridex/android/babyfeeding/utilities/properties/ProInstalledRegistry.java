/*
 * Caches in a private preferences file whether a separate pro package is present. The check
 * resolves ProIsAvailableContentProvider's authority, requires the provider's package to be signed
 * like this app, then queries it and accepts only a cursor whose row count equals COUNT.
 * isProInstalled returns the cached answer at once and, when more than five minutes have passed
 * since the last refresh, starts a background thread to recheck, so a change shows on a later
 * call.
 */
package au.com.melridex.android.babyfeeding.utilities.properties;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;

import au.com.melridex.android.babyfeeding.providers.ProIsAvailableContentProvider;

public class ProInstalledRegistry {
	private static final String KEY_LAST_REFRESH_TIME = "PRO_INSTALLED_KEY_LAST_REFRESH_TIME";
	private static final String KEY_PRO_INSTALLED = "PRO_INSTALLED_KEY_PRO_INSTALLED";
	
	protected static final String PREFERENCE_FILE = "au.com.melridex.android.babyfeeding.utilities.properties.ProInstalledRegistry";
	
	/**
	 * Five minutes, 300,000 milliseconds.
	 */
	private static final long REFRESH_INTERVAL = 60000 * 5;
	private final Context context;

	public static void reset(Context context) {
		final ProInstalledRegistry registry = new ProInstalledRegistry(context);
		// A package whose name ends in ".pro" is marked as pro directly; others get a background
		// check, and the cached value stays as it was until that finishes.
		if (context.getPackageName().endsWith(".pro")) {
			registry.saveProInstalled(true);
		} else {
			Thread installedRefreshThread = new Thread() {
				public void run() {
					registry.initializeProInstalled();
				}
			};
			installedRefreshThread.start();
		}
	}
	
	public ProInstalledRegistry(Context context) {
		this.context = context;
	}
	
	public boolean isProInstalled() {
		// With no stored refresh time the difference is the full clock value, so the first call
		// starts a check.
		if (System.currentTimeMillis() - getLastRefreshTime() > REFRESH_INTERVAL) {
			Thread installedRefreshThread = new Thread() {
				public void run() {
					saveLastRefreshedTime(System.currentTimeMillis());
					initializeProInstalled();
				}
			};
			installedRefreshThread.start();
		}
		return getProInstalled();
	}
	
	private boolean getProInstalled() {
		return getPreferences().getBoolean(KEY_PRO_INSTALLED, false);
	}
	
	private void saveLastRefreshedTime(long refreshTime) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putLong(KEY_LAST_REFRESH_TIME, refreshTime);
		editor.commit();
	}

	private long getLastRefreshTime() {
		return getPreferences().getLong(KEY_LAST_REFRESH_TIME, 0);
	}
	
	private void initializeProInstalled() {
		// The class lock keeps checks from different threads or instances from interleaving their
		// writes.
		synchronized (ProInstalledRegistry.class) {
			if (!isProviderSignedLikeThisPackage()) {
				saveProInstalled(false);
				return;
			}
			Cursor cursor = context.getContentResolver().query(ProIsAvailableContentProvider.CONTENT_URI, null, null, null, null);
			boolean isProInstalled = (cursor != null && cursor.getCount() == ProIsAvailableContentProvider.COUNT);
			if (cursor != null) {
				cursor.close();
			}
			saveProInstalled(isProInstalled);
		}
	}

	private boolean isProviderSignedLikeThisPackage() {
		PackageManager packageManager = context.getPackageManager();
		ProviderInfo providerInfo = packageManager.resolveContentProvider(ProIsAvailableContentProvider.CONTENT_URI.getAuthority(), 0);
		return providerInfo != null
				&& packageManager.checkSignatures(context.getPackageName(), providerInfo.packageName) == PackageManager.SIGNATURE_MATCH;
	}

	public void saveProInstalled(boolean value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(KEY_PRO_INSTALLED, value);
		editor.commit();
	}
	
	private SharedPreferences getPreferences() {
		return this.context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
	}
}
