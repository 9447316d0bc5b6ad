/*
 * Converts sync payloads to and from Base64 text over their UTF-8 bytes, using Android's default
 * Base64 flags. Both directions fall back to returning their input unchanged if UTF-8 is reported
 * unsupported.
 */
package au.com.melridex.android.babyfeeding.client.android.sync;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class PassphraseBase64Handler {
	
	private static final String CHARACTER_SET = "UTF-8";

	public static String encode(String payload) {
		try {
			payload = Base64.encodeToString(payload.getBytes(CHARACTER_SET), Base64.DEFAULT);
		} catch (UnsupportedEncodingException exception) {
		}
		return payload;
	}

	public static String decode(String encodedPayload) {
		String passphrase;
		try {
			// Malformed Base64 makes decode throw IllegalArgumentException, which is not caught
			// here and reaches the caller.
			passphrase = new String(Base64.decode(encodedPayload, Base64.DEFAULT), CHARACTER_SET);
		} catch (UnsupportedEncodingException e) {
			passphrase = encodedPayload;
		}
		return passphrase;
	}

}
