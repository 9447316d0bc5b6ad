/*
 * Records or edits one temperature reading. onCreate asks loadRecord for the record to edit, which
 * is null here and is overridden for edits. It then fills the form from that record or from
 * defaults. Clicks on the unit row switch the unit held in a field. save parses the value, writes
 * a new reading or updates the loaded one, tells the synchronizer about the change, and closes the
 * screen.
 */
package au.com.melridex.android.babyfeeding.temperature;

import android.os.Bundle;
import android.widget.Toast;

import au.com.melridex.android.babyfeeding.client.android.OneScreenDeepActivity;
import au.com.melridex.android.babyfeeding.client.android.pumpings.DateTimeRow;
import au.com.melridex.android.babyfeeding.client.android.temperature.TemperatureStateSynchronizer;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattendEditText;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattendEditTextBlock;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedDialogTwoButtons;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedRowView;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Records a temperature: the reading (to one decimal) in the unit chosen in the settings, which
 * the unit row switches, the time and a note. A reading that is not a number is refused.
 */
public class RecordNewTemperatureActivity extends OneScreenDeepActivity {

    /**
     * Null means a new reading. Otherwise it is the record being edited, which save changes in
     * place.
     */
    protected TemperatureRecord record;
    /**
     * Starts as the record's own unit or the settings unit, and is changed only by the unit row.
     */
    private TemperatureUnitType unit;
    private FlattendEditText valueField;
    private FlattendEditTextBlock noteField;
    private FlattenedRowView unitRow;
    private DateTimeRow time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temperature_record);
        // This must run before the banner and fields are set up, because the title, time, unit and
        // field texts all depend on whether a record came back.
        record = loadRecord();
        setupBanner(getString(record == null ? R.string.temperature_new_title : R.string.temperature_edit_title));
        valueField = (FlattendEditText) findViewById(R.id.temperature_record_value);
        noteField = (FlattendEditTextBlock) findViewById(R.id.temperature_record_note);
        unitRow = (FlattenedRowView) findViewById(R.id.temperature_record_unit);
        time = new DateTimeRow(this, (FlattenedRowView) findViewById(R.id.temperature_record_time), record == null ? new Date() : record.getRecordedTime());
        // An edited reading keeps the unit it was saved in, so its text in the value field matches
        // the unit shown.
        unit = record == null ? registry.getTemperatureUnitType() : record.getTemperature().getUnitType();
        if (record != null) {
            valueField.setText(record.getTemperature().getLabelTemperatureOnly());
            noteField.setText(record.getNotes());
        }
        unitRow.setFlattened_row_title_text(unit.getSymbol());
        unitRow.setOnClickListener(v -> {
            // The unit toggles between the two constants, so C becomes F and F becomes C. Only the
            // unit changes; the number in the field is not converted.
            unit = unit == TemperatureUnitType.CELCIUS ? TemperatureUnitType.FARENHEIT : TemperatureUnitType.CELCIUS;
            unitRow.setFlattened_row_title_text(unit.getSymbol());
        });
        FlattenedDialogTwoButtons buttons = (FlattenedDialogTwoButtons) findViewById(R.id.temperature_record_buttons);
        buttons.setOnClickListenerForLeft(v -> finish());
        buttons.setOnClickListenerForRight(v -> save());
    }

    /**
     * No record: a new reading.
     */
    protected TemperatureRecord loadRecord() {
        return null;
    }

    private void save() {
        TemperatureValue value;
        try {
            // The text is trimmed, then rounded half up to one decimal, so "37.25" becomes 37.3
            // and "37.24" becomes 37.2. Empty or non-numeric text makes the BigDecimal constructor
            // throw NumberFormatException.
            value = new TemperatureValue(unit, new BigDecimal(valueField.getText().trim()).setScale(1, BigDecimal.ROUND_HALF_UP));
        } catch (NumberFormatException e) {
            Toast.makeText(this, R.string.temperature_numberRequired, Toast.LENGTH_LONG).show();
            // Returning here leaves the screen open with the typed text, so the user can correct
            // it.
            return;
        }
        TemperatureRecordsService service = new TemperatureRecordsService(this);
        TemperatureStateSynchronizer synchronizer = new TemperatureStateSynchronizer(this);
        if (record == null) {
            // Only a new reading saves the chosen unit as the settings default. Editing an old
            // reading leaves the settings unchanged.
            registry.setTemperatureUnitType(unit);
            service.create(time.getTime(), value, noteField.getText());
            synchronizer.synchronizeAdd(null);
        } else {
            // The loaded record is changed in place and then passed to update, so the same object
            // holds the new values for both the service and the synchronizer.
            record.setTemperature(value);
            record.setRecordedTime(time.getTime());
            record.setNotes(noteField.getText());
            service.update(record);
            synchronizer.synchronizeUpdate(record);
        }
        // finish is reached only after a successful save. The previous screen then refreshes
        // itself on resume.
        finish();
    }
}
