package au.com.melridex.android.babyfeeding.providers.baby;

import android.net.Uri;

/**
 * The pro edition's baby name, date of birth and sync passphrase, read by the other edition's
 * TwinCheckService.
 */
public class ProSyncDetailsProvider extends AbstractSyncDetailsProvider {

	public static final Uri CONTENT_URI = Uri.parse("content://com.example.babyfeeding.providers.baby.prosyncdetailsprovider");

}
