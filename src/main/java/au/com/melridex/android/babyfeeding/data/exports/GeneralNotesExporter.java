/*
 * Exports general notes to CSV in start-time order, turning raw database values into readable text
 * through the injected ExportDataTransformer. It formats the notes, both times, the category, and
 * the sub-category when one is stored. Each row goes through the base class's writeNewLine, which
 * appends it to the stream and drives progress reporting. The category is parsed into an enum
 * first, because the sub-category is parsed relative to it.
 */
package au.com.melridex.android.babyfeeding.data.exports;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.client.android.datasharing.ExportDataTransformer;
import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesCategoryType;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesSubCategoryType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class GeneralNotesExporter extends CsvDataExporter {

    /**
     * Supplies every formatting step for note text, times and category names, so the wording and
     * time format of the export depend on it.
     */
    private final ExportDataTransformer transformer;

    public GeneralNotesExporter(Context context,
                                ProgressUpdateListener listener,
                                ExportDataTransformer transformer) {
        super(context, listener);
        this.transformer = transformer;
    }

    @Override
    protected void exportData(final ProgressUpdateListener listener) {
        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database, List<Cursor> cursorTracker) {
                // Columns are named explicitly, so the getString indexes below follow this select
                // list rather than the table layout; the aliased category column is still read by
                // index 3.
                StringBuilder query = new StringBuilder();
                query.append("select ");
                query.append("gn.id, ");
                query.append("gn.start_time, ");
                query.append("gn.end_time, ");
                query.append("gn.category_type as gn_category_type, ");
                query.append("gn.uses_timer, ");
                query.append("gn.sub_category_type, ");
                query.append("gn.notes ");
                query.append("from gen_notes gn ");
                // Ascending order by start_time puts the earliest note first in the file.
                query.append("order by gn.start_time asc");

                Cursor cursor = database.rawQuery(query.toString(), new String[]{});
                cursorTracker.add(cursor);

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String id = cursor.getString(0);
                    String startTime = cursor.getString(1);
                    String endTime = cursor.getString(2);
                    String logCategoryType = cursor.getString(3);
                    String usesTimer = cursor.getString(4);
                    String subCategoryType = cursor.getString(5);
                    String notes = cursor.getString(6);
                    notes = transformer.formatNote(notes);
                    startTime = transformer.formatTimeString(startTime);
                    endTime = transformer.formatTimeString(endTime);
                    // The parsed category is kept in a variable because the sub-category lookup
                    // below needs it as context.
                    GeneralNotesCategoryType categoryType = GeneralNotesCategoryType.valueOfSafely(logCategoryType);
                    String category = transformer.formatGeneralNotesCategoryType(categoryType);

                    // A blank sub-category (null, empty or only whitespace, as StringUtils.isBlank
                    // defines it) skips the lookup and leaves the Sub Category cell empty, so each
                    // row has seven cells either way.
                    if (StringUtils.isBlank(subCategoryType)) {
                        // The cell order here must match getHeaders; usesTimer is read at index 4
                        // but written last.
                        writeNewLine(new String[] {id, startTime, endTime, category, "", notes, usesTimer});
                    } else {
                        GeneralNotesSubCategoryType generalNotesSubCategoryType = GeneralNotesSubCategoryType.valueOfSafely(categoryType, subCategoryType);
                        String subCategory = transformer.formatGeneralNotesSubCategoryType(generalNotesSubCategoryType);

                        writeNewLine(new String[] {id, startTime, endTime, category, subCategory, notes, usesTimer});
                    }

                    cursor.moveToNext();
                }
                return null;
            }
        }, DatabaseAccessType.READ);
    }

    @Override
    protected String[] getHeaders() {
        return new String[]{"Id", "Start Time", "End Time", "Category", "Sub Category", "Notes", "Uses Timer"};
    }
}
