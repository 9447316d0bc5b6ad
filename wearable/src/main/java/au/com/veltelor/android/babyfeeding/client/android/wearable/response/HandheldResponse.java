package au.com.veltelor.android.babyfeeding.client.android.wearable.response;

import java.util.Map;

/**
 * One message from the handheld: its path and the key/value pairs HandheldResponseParser read from it.
 */
public class HandheldResponse {

    private final String path;

    private final Map<String, String> data;

    public HandheldResponse(String path, Map<String, String> data) {
        this.path = path;
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }

    /**
     * "true" gives true; a missing key or any other value gives false.
     */
    public boolean getBooleanValue(String key) {
        return Boolean.parseBoolean(data.get(key));
    }
}
