/*
 * Turns a wearable MessageEvent into a HandheldResponse that holds the message path and a string
 * map decoded from the payload. The payload is read as UTF-8 text made of ",,,"-separated entries,
 * each split on ":::" into a key and a value, so "a:::1,,,b:::2" yields {a=1, b=2}.
 */
package au.com.veltelor.android.babyfeeding.client.android.wearable.response;

import android.util.Log;

import com.google.android.gms.wearable.MessageEvent;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class HandheldResponseParser {

    private static final String CHARACTER_ENCODING = "UTF-8";
    private static final String KEY_DELIMITER = ",,,";
    private static final String VALUE_DELIMITER = ":::";

    public HandheldResponse parse(MessageEvent messageEvent) {
        Map <String, String> data = new HashMap<>();

        String path = messageEvent.getPath();

        try {
            String dataString = new String(messageEvent.getData(), CHARACTER_ENCODING);
            Log.e("FEED BABY>", "Data String received: " + dataString);

            String [] keyValuePairs = dataString.split(KEY_DELIMITER);
            for (String s : keyValuePairs) {
                String [] valueSplit = s.split(VALUE_DELIMITER);
                // Entries without ":::" are dropped, any pieces after the value are ignored
                // ("a:::1:::x" gives a=1), and a repeated key keeps its last value.
                if (valueSplit.length >= 2) {
                    String value = valueSplit[1];
                    String key = valueSplit[0];

                    data.put(key, value);
                }

            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // If decoding fails, the response still carries the path, with an empty map.
        return new HandheldResponse(path, data);
    }
}
