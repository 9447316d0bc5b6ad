/*
 * Base class for the CSV exporters. exportTo wraps the given stream in a buffered writer, writes
 * the subclass's header line, then calls the subclass's exportData, which sends each row back
 * through writeNewLine. The writer lives in a field for the length of that call, so writeNewLine
 * works only while exportTo is running. Row counts drive progress reports and periodic flushes.
 */
package au.com.melridex.android.babyfeeding.data.exports;

import android.content.Context;

import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.utilities.io.CloseableUtility;
import au.com.melridex.android.babyfeeding.utilities.notes.NotesFormatter;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public abstract class CsvDataExporter {

    protected final Context context;
    private final ProgressUpdateListener listener;
    protected NotesFormatter notesFormatter;

    private BufferedWriter bufferedWriter;
    /**
     * Counts rows written over the whole life of this instance; it is not reset between exportTo
     * calls.
     */
    private int exportRowsCount;

    protected CsvDataExporter(Context context,
                              ProgressUpdateListener listener) {
        this.context = context;
        this.listener = listener;
        this.exportRowsCount = 0;
        this.notesFormatter = new NotesFormatter();
    }

    public void exportTo(OutputStream backupFile) {
        OutputStreamWriter writer = null;
        bufferedWriter = null;
        try {
            // No charset is given, so the platform default encoding is used.
            writer = new OutputStreamWriter(backupFile);
            bufferedWriter = new BufferedWriter(writer);

            writeHeader(bufferedWriter);
            exportData(listener);

            bufferedWriter.flush();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            // Both writers are passed to CloseableUtility.close in finally, whether the export
            // succeeded or threw.
            CloseableUtility.close(bufferedWriter);
            CloseableUtility.close(writer);
        }
    }

    protected void writeNewLine(String[] row) {
        try {
            exportRowsCount++;

            String csvString = StringUtils.join(row, ",");
            bufferedWriter.write(csvString);
            bufferedWriter.write("\r\n");

            // Progress reaches the listener in steps of 10, after rows 10, 20 and so on; for 25
            // rows it is called twice.
            if (exportRowsCount % 10 == 0) {
                listener.incrementBy(10);
            }

            if (exportRowsCount % 50 == 0) {
                bufferedWriter.flush();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    protected abstract void exportData(final ProgressUpdateListener importUpdateListener);

    private void writeHeader(BufferedWriter bufferedWriter) throws IOException {
        String headers = StringUtils.join(getHeaders(), ", ");
        bufferedWriter.write(headers);
        bufferedWriter.write("\r\n");
    }

    protected abstract String[] getHeaders();

    /**
     * Treats both arguments as epoch milliseconds. A non-numeric start gives "0", and a
     * non-numeric end is taken as the current time. For example, start 0 and end 5400000 give 90,
     * and integer division drops any leftover seconds.
     */
    protected String getDurationInMinutes(String startTime, String endTime) {
        if (!NumberUtils.isNumber(startTime)) {
            return "0";
        }
        if (!NumberUtils.isNumber(endTime)) {
            endTime = String.valueOf(System.currentTimeMillis());
        }

        long start = Long.parseLong(startTime);
        long duration = (Long.parseLong(endTime) - start) / 1000 / 60;

        return String.valueOf(duration);
    }

}
