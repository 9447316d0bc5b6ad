/*
 * Returns the CSV field at an index, or an empty string when the row is too short; for example,
 * index 10 of a ten-field row gives "".
 */
package au.com.melridex.android.babyfeeding.data.imports.importers;

public class CsvImporterUtil {

    public static String getCsvIndexSafely(String[] values, int index) {
        if (index >= values.length) {
            return "";
        } else {
            return values[index];
        }
    }

}
