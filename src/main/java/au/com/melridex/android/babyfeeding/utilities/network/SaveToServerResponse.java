/*
 * Collects a version and an error message from key:value strings, fed one at a time to
 * parseKeyValue, which returns this for chaining.
 */
package au.com.melridex.android.babyfeeding.utilities.network;

public class SaveToServerResponse {
	
	private static final String VERSION = "version";
	private static final String ERROR_MESSAGE = "errorMessage";

	private String errorMessage;
	
	private String version;
	
	/**
	 * Splits at the first colon only, so "errorMessage:a:b" stores "a:b". Unknown keys are
	 * ignored. A string without a colon throws ArrayIndexOutOfBoundsException.
	 */
	public SaveToServerResponse parseKeyValue(String keyValue) {
		String[] pieces = keyValue.split(":", 2);
		final String key = pieces[0];
		final String value = pieces[1];
		if(VERSION.equals(key)) {
			version = value;
		} else if(ERROR_MESSAGE.equals(key)) {
			errorMessage = value;
		}
		return this;
	}
	
	/**
	 * A null, empty or whitespace-only message does not count as an error.
	 */
	public boolean isError() {
		return errorMessage != null && !"".equals(errorMessage.trim());
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getVersion() {
		return version;
	}

}
