/*
 * Turns free-text notes into three forms: a one-line preview capped at 100 characters, a one-line
 * CSV field with commas replaced by spaces, and a backup form where commas, tabs and line breaks
 * become marker tokens that parseFromBackup turns back into characters. Null or whitespace-only
 * notes give an empty string in every method.
 */
package au.com.melridex.android.babyfeeding.utilities.notes;

import org.apache.commons.lang.StringUtils;

public class NotesFormatter {
    /**
     * Marker tokens written by formatForBackup and read by parseFromBackup; they hold no regex
     * metacharacters, so replaceAll matches them literally.
     */
    public static final String COMMA = "<<<COMMA>>>";
    public static final String TAB = "<<<TAB>>>";
    public static final String NEWLINE = "<<<NEWLINE>>>";
    public static final String NEWLINE_R = "<<<NEWLINE_R>>>";
    public static final String R_NEWLINE = "<<<R_NEWLINE>>>";

    public String formatForRow(String notes) {
        if (StringUtils.isBlank(notes)) {
            return "";
        }
        String string = notes;
        // Lone LF goes first, so the CR-LF and LF-CR pair rules find nothing and each pair ends as
        // two spaces.
        string = string.replaceAll("\n", " ");
        string = string.replaceAll("\n\r", " ");
        string = string.replaceAll("\r\n", " ");
        string = string.replaceAll("\t", " ");
        string = string.replaceAll("\r", " ");
        // Text longer than 100 characters is cut to 97 characters plus "...".
        string = StringUtils.abbreviate(string, 100);
        return string;
    }

    public String formatForCsv(String notes) {
        if (StringUtils.isBlank(notes)) {
            return "";
        }
        String string = notes;
        string = string.replaceAll(",", " ");
        string = string.replaceAll("\n", " ");
        string = string.replaceAll("\n\r", " ");
        string = string.replaceAll("\r\n", " ");
        string = string.replaceAll("\t", " ");
        string = string.replaceAll("\r", " ");
        return string;
    }

    public String formatForBackup(String notes) {
        if (StringUtils.isBlank(notes)) {
            return "";
        }
        notes = notes.replaceAll(",", COMMA);
        // Pairs are encoded before lone LF and CR so each pair gets one marker; a lone CR gets the
        // CR-LF marker and comes back as CR-LF.
        notes = notes.replaceAll("\r\n", R_NEWLINE);
        notes = notes.replaceAll("\n\r", NEWLINE_R);
        notes = notes.replaceAll("\n", NEWLINE);
        notes = notes.replaceAll("\t", TAB);
        notes = notes.replaceAll("\r", R_NEWLINE);
        return notes;
    }

    public String parseFromBackup(String string) {
        if (StringUtils.isBlank(string)) {
            return "";
        }
        string = string.replaceAll(COMMA, ",");
        string = string.replaceAll(NEWLINE, "\n");
        string = string.replaceAll(NEWLINE_R, "\n\r");
        string = string.replaceAll(R_NEWLINE, "\r\n");
        string = string.replaceAll(TAB, "\t");
        return string;
    }

}
