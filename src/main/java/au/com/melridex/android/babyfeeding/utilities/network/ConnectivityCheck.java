/*
 * Reports whether the device has a connected active network and whether that network is Wi-Fi.
 * Each public check asks the system ConnectivityManager for the current active NetworkInfo, so
 * results are never cached between calls.
 */
package au.com.melridex.android.babyfeeding.utilities.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityCheck {
	
	private final Context context;
	
	public ConnectivityCheck(Context context) {
		this.context = context;
	}

	@SuppressWarnings("deprecation")
	public boolean isConnected() {
        NetworkInfo networkInfo = getNetworkInfo();
        return isConnected(networkInfo);
	}

	public boolean isConnectedViaWifi() {
		NetworkInfo networkInfo = getNetworkInfo();
		// The null check in isConnected runs first, so isWifi is never given a null NetworkInfo.
		return isConnected(networkInfo) && isWifi(networkInfo);
	}

	public boolean isConnectedVia3G() {
		// Any connected network that is not Wi-Fi counts here. The two calls each fetch the active
		// network again.
		return isConnected() && !isConnectedViaWifi();
	}

	private NetworkInfo getNetworkInfo() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo;
	}

	private boolean isConnected(NetworkInfo networkInfo) {
		return (networkInfo != null && networkInfo.isConnected());
	}

	@SuppressWarnings("deprecation")
	private boolean isWifi(NetworkInfo networkInfo) {
		return ConnectivityManager.TYPE_WIFI == networkInfo.getType();
	}
	
}
