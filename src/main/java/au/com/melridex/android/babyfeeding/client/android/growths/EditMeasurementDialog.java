/*
 * Shows a dialog that either adds a growth measurement (when the record is null) or edits the
 * given one in place. The dialog loads the weight and length units from the settings once, labels
 * its fields with them, and prefills the fields from the record. Saving first parses every number,
 * then folds the two weight fields into one minor-unit total, then writes all fields to the
 * record. After that it creates or updates the record, closes the dialog and notifies the
 * listener, so the caller can reload its list.
 */
package au.com.melridex.android.babyfeeding.client.android.growths;

import android.app.Dialog;
import android.widget.TextView;
import android.widget.Toast;

import au.com.melridex.android.babyfeeding.client.android.pumpings.DateTimeRow;
import au.com.melridex.android.babyfeeding.client.android.widgets.GeneralListener;
import au.com.melridex.android.babyfeeding.growth.GrowthLengthUnitType;
import au.com.melridex.android.babyfeeding.growth.GrowthRecord;
import au.com.melridex.android.babyfeeding.growth.GrowthWeightUnitType;
import au.com.melridex.android.babyfeeding.growth.GrowthsService;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattendEditText;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattendEditTextBlock;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedDialogTwoButtons;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedRowView;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Adds a measurement (record null) or edits one: weight in the major and minor unit, height and
 * head (blank or 0 when not measured), time and note, all in the units chosen in the settings.
 * The listener hears of the save.
 */
public class EditMeasurementDialog extends Dialog {

    private final ListGrowthRecordsActivity activity;
    private final GeneralListener listener;
    /**
     * Null while adding. When editing, this same object is changed and then passed to update.
     */
    private final GrowthRecord growthRecord;
    /**
     * Read once in the constructor. The labels, the prefilled values and the saved weight all use
     * these units, even if the settings change while the dialog is open.
     */
    private final GrowthWeightUnitType weightUnit;
    private final GrowthLengthUnitType lengthUnit;
    private final FlattendEditText weightMajor;
    private final FlattendEditText weightMinor;
    private final FlattendEditText height;
    private final FlattendEditText head;
    private final FlattendEditTextBlock note;
    private final DateTimeRow time;

    public EditMeasurementDialog(ListGrowthRecordsActivity activity, GeneralListener listener, GrowthRecord growthRecord) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.growthRecord = growthRecord;
        setContentView(R.layout.dialog_edit_measurement);
        setTitle(growthRecord == null ? R.string.growth_add : R.string.growth_edit);
        ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(activity);
        weightUnit = registry.loadGrowthWeightUnitType();
        lengthUnit = registry.loadGrowthLengthUnitType();
        ((TextView) findViewById(R.id.dialog_edit_measurement_weight_major_unit)).setText(weightUnit.getMajorLabel());
        ((TextView) findViewById(R.id.dialog_edit_measurement_weight_minor_unit)).setText(weightUnit.getMinorLabel());
        ((TextView) findViewById(R.id.dialog_edit_measurement_height_unit)).setText(lengthUnit.getMinorLabel());
        ((TextView) findViewById(R.id.dialog_edit_measurement_head_unit)).setText(lengthUnit.getMinorLabel());
        weightMajor = (FlattendEditText) findViewById(R.id.dialog_edit_measurement_weight_major);
        weightMinor = (FlattendEditText) findViewById(R.id.dialog_edit_measurement_weight_minor);
        height = (FlattendEditText) findViewById(R.id.dialog_edit_measurement_height);
        head = (FlattendEditText) findViewById(R.id.dialog_edit_measurement_head);
        note = (FlattendEditTextBlock) findViewById(R.id.dialog_edit_measurement_note);
        // An edit keeps the record's own measurement time; a new measurement starts at now.
        time = new DateTimeRow(activity, (FlattenedRowView) findViewById(R.id.dialog_edit_measurement_time), growthRecord != null ? growthRecord.getMeasurementTime() : new Date());
        if (growthRecord != null) {
            weightMajor.setText(String.valueOf(growthRecord.getWeightMajorUnit(weightUnit)));
            weightMinor.setText(growthRecord.getWeightMinorUnit(weightUnit).toPlainString());
            height.setText(growthRecord.getHeight(lengthUnit).toPlainString());
            head.setText(growthRecord.getHead(lengthUnit).toPlainString());
            note.setText(growthRecord.getNotes());
        }
        FlattenedDialogTwoButtons buttons = (FlattenedDialogTwoButtons) findViewById(R.id.dialog_edit_measurement_buttons);
        // The left button cancels without saving anything.
        buttons.setOnClickListenerForLeft(v -> dismiss());
        buttons.setOnClickListenerForRight(v -> save());
    }

    private void save() {
        BigDecimal major, minor, heightValue, headValue;
        try {
            // All four fields are parsed before anything is changed. One bad entry therefore
            // leaves the record untouched.
            major = valueOf(weightMajor);
            minor = valueOf(weightMinor);
            heightValue = valueOf(height);
            headValue = valueOf(head);
        } catch (NumberFormatException e) {
            // The dialog stays open after this message, so the user can correct the entry.
            Toast.makeText(activity, R.string.growth_numbersOnly, Toast.LENGTH_LONG).show();
            return;
        }
        GrowthRecord record = growthRecord != null ? growthRecord : new GrowthRecord();
        // The weight is stored in minor units. With G the major unit counts 1000, so 3 and 250
        // give 3250. Any other unit counts 16, so 7 and 8 give 120.
        record.setWeight(major.multiply(new BigDecimal(weightUnit == GrowthWeightUnitType.G ? 1000 : 16)).add(minor));
        // The units are stored with the values so the record can convert them later when read in
        // other units.
        record.setGrowthWeightUnitType(weightUnit);
        record.setHeight(heightValue);
        record.setHead(headValue);
        record.setLengthUnitType(lengthUnit);
        record.setMeasurementTime(time.getTime());
        record.setNotes(note.getText());
        GrowthsService service = new GrowthsService(activity);
        // Chooses create or update by whether the dialog was opened with a record, not by the
        // object that was just filled in.
        if (growthRecord == null) {
            service.create(record);
        } else {
            service.update(record);
        }
        dismiss();
        // Called after dismiss, so the listener reacts once the dialog has closed.
        listener.onEvent();
    }

    private static BigDecimal valueOf(FlattendEditText field) {
        // Surrounding spaces are ignored. A blank field counts as 0, which marks a measure not
        // taken. Any other non-numeric text, such as a comma decimal, throws
        // NumberFormatException, which save catches.
        String text = field.getText().trim();
        return text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
    }
}
