package au.com.melridex.android.babyfeeding.providers.baby;

import android.net.Uri;

/**
 * The lite edition's baby name, date of birth and sync passphrase, read by the other edition's
 * TwinCheckService.
 */
public class LiteSyncDetailsProvider extends AbstractSyncDetailsProvider {

	public static final Uri CONTENT_URI = Uri.parse("content://com.example.babyfeeding.providers.baby.litesyncdetailsprovider");

}
