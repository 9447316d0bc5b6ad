/*
 * Presents one temperature record through the short-note dialog base class: the note is read from
 * and written to the record, and each write is saved through TemperatureRecordsService, passed to
 * TemperatureStateSynchronizer and followed by a refresh of the note view. The description, edit
 * and delete actions all work on that same record, and delete removes its row by id.
 */
package au.com.melridex.android.babyfeeding.temperature;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.client.android.dialogs.ShortNoteDialogEntity;
import au.com.melridex.android.babyfeeding.client.android.temperature.TemperatureStateSynchronizer;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.date.InternationalizableDateFormatter;

import java.util.Date;

public class EditTemperatureShortNoteDialogEntity extends ShortNoteDialogEntity {

    private final TemperatureRecord temperatureRecord;
    private final TemperatureRecordsService service;

    private BabyFeedingDateFormatter dateFormatter;
    private InternationalizableDateFormatter internationalizableDateFormatter;
    private final TemperatureStateSynchronizer temperatureStateSynchronizer;

    public EditTemperatureShortNoteDialogEntity(TemperatureRecord temperatureRecord,
                                                TextView background,
                                                Context context,
                                                boolean isNotePadVisible) {
        super(background, isNotePadVisible, context);
        this.temperatureRecord = temperatureRecord;
        this.service = new TemperatureRecordsService(context);
        this.dateFormatter = new BabyFeedingDateFormatter();
        internationalizableDateFormatter = new InternationalizableDateFormatter(context);
        // Runs once the record and both formatters are assigned; temperatureStateSynchronizer is
        // still unassigned at this point, so anything reached from this call that used it would
        // hit null.
        initializeNoteTextView();
        temperatureStateSynchronizer = new TemperatureStateSynchronizer(context);
    }

    @Override
    public String getNote() {
        return temperatureRecord.getNotes();
    }

    @Override
    public void setNote(String note) {
        temperatureRecord.setNotes(note);
        // The row is updated before the synchronizer is told and before the note view is redrawn,
        // so both act after the new note is stored.
        service.update(temperatureRecord);
        temperatureStateSynchronizer.synchronizeUpdate(temperatureRecord);
        initializeNoteTextView();
    }

    @Override
    public String getDescription() {
        Date recordedTime = temperatureRecord.getRecordedTime();
        // Joins four parts with single spaces: the value with its unit symbol from getLabel, the
        // word "at", the time formatted for this context, and the date phrased relative to today.
        return temperatureRecord.getTemperature().getLabel() + " " + "at" + " " + dateFormatter.formatTime(recordedTime, context) + " " + internationalizableDateFormatter.formatEnglishDateFromToday(recordedTime);
    }

    @Override
    public void startEditActivity() {
        Intent editTemperatureIntent = new Intent(context, EditTemperatureActivity.class);
        Bundle extras = new Bundle();
        // The whole record goes in as a Serializable extra under the key "temperatureRecord"; the
        // TemperatureValue it holds implements Serializable.
        extras.putSerializable("temperatureRecord", temperatureRecord);
        editTemperatureIntent.putExtras(extras);
        context.startActivity(editTemperatureIntent);
    }

    @Override
    public void doDelete() {
        // The row is deleted by id first, then the synchronizer is notified with the full record
        // object.
        service.delete(temperatureRecord.getId());
        temperatureStateSynchronizer.synchronizeDelete(temperatureRecord);
    }
}
