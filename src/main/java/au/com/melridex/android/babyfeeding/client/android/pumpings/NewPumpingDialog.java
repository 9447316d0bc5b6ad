/*
 * Collects a pumped quantity for one side, then either stores a finished pumping record or begins
 * a timed pumping, and closes and notifies its caller. The constructor reads the unit from
 * application properties and wires the two buttons according to the date-choice flag. Both actions
 * first pass the typed text through readQuantity and stop on null, so the dialog stays open for
 * another try. Each successful path writes through PumpingsService, then updates dependent state,
 * then calls complete, which dismisses the dialog before firing the listener.
 */
package au.com.melridex.android.babyfeeding.client.android.pumpings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.WidgetStateSynchronizer;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.CreateStickyPumpingsNotificationListener;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.client.android.widgets.GeneralListener;
import au.com.melridex.android.babyfeeding.pumping.PumpingMeasurementType;
import au.com.melridex.android.babyfeeding.pumping.PumpingQuantity;
import au.com.melridex.android.babyfeeding.pumping.PumpingSide;
import au.com.melridex.android.babyfeeding.pumping.PumpingsService;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattendEditText;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedDialogTwoButtons;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedRowView;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedValue;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Asks for the quantity pumped on one side, in the user's unit, then records it now (or at a
 * chosen time when opened with the date choice) or starts a timed pumping. A blank or non-numeric
 * quantity is refused. The listener hears of each record saved.
 */
public class NewPumpingDialog extends Dialog {

    private final Activity activity;
    private final PumpingSide pumpingSide;
    private final GeneralListener onCompleteListener;
    /**
     * Read once at construction; the unit label shown and the unit handed to readQuantity both
     * come from it, so they cannot disagree while the dialog is open.
     */
    private final PumpingMeasurementType measurementType;
    private final FlattendEditText quantityField;

    /**
     * With withDateChoice true, the time row is shown, the left button becomes cancel and the
     * right saves at the picked time. With false, the left button keeps its layout text and starts
     * a timer, and the right saves at the current moment.
     */
    public NewPumpingDialog(Activity activity, PumpingSide pumpingSide, GeneralListener onCompleteListener, boolean withDateChoice) {
        super(activity);
        this.activity = activity;
        this.pumpingSide = pumpingSide;
        this.onCompleteListener = onCompleteListener;
        setContentView(R.layout.dialog_new_pumping);
        setTitle(activity.getString(pumpingSide.getLabelResource()));
        measurementType = new ApplicationPropertiesRegistryImpl(activity).loadPumpingMeasurementType();
        ((FlattenedValue) findViewById(R.id.new_pumping_unit)).setText(measurementType.getLabel());
        quantityField = (FlattendEditText) findViewById(R.id.new_pumping_quantity);

        FlattenedDialogTwoButtons buttons = (FlattenedDialogTwoButtons) findViewById(R.id.new_pumping_buttons);
        if (withDateChoice) {
            FlattenedRowView timeRow = (FlattenedRowView) findViewById(R.id.new_pumping_time);
            timeRow.setVisibility(View.VISIBLE);
            // Starts at the current moment; getTime is read only when the button is clicked, so
            // any change the user makes to the row is what gets saved.
            final DateTimeRow time = new DateTimeRow(activity, timeRow, new Date());
            buttons.setLeftButtonText(activity.getString(R.string.dialog_cancel));
            buttons.setOnClickListenerForLeft(v -> dismiss());
            buttons.setOnClickListenerForRight(v -> save(time.getTime()));
        } else {
            buttons.setOnClickListenerForLeft(v -> startTimer());
            buttons.setOnClickListenerForRight(v -> save(new Date()));
        }
    }

    private void save(Date pumpingTime) {
        PumpingQuantity quantity = readQuantity(activity, quantityField.getText(), measurementType);
        if (quantity != null) {
            // The record is stored before the sync and completion, so the listener fires only
            // after the record exists.
            new PumpingsService(activity).create(pumpingSide, quantity, pumpingTime, pumpingTime, false);
            new PumpingsStateSynchronizer(activity).synchronizeAdd(pumpingSide);
            complete();
        }
    }

    private void startTimer() {
        PumpingQuantity quantity = readQuantity(activity, quantityField.getText(), measurementType);
        if (quantity != null) {
            new PumpingsService(activity).start(pumpingSide, quantity);
            new WidgetStateSynchronizer(activity).synchronizePumpingsStart();
            // The click listener is called directly with a null view to post the sticky pumping
            // notification for the baby currently selected.
            new CreateStickyPumpingsNotificationListener(activity, BabyIdControl.CURRENTLY(activity)).onClick(null);
            complete();
        }
    }

    /**
     * The quantity typed, or null after telling the user that one is needed.
     */
    static PumpingQuantity readQuantity(Context context, String text, PumpingMeasurementType measurementType) {
        try {
            // trim drops surrounding spaces, so " 120 " parses as 120; an empty or blank string,
            // or text such as "12a", makes BigDecimal throw NumberFormatException.
            return PumpingQuantity.from(new BigDecimal(text.trim()), measurementType);
        } catch (NumberFormatException e) {
            Toast.makeText(context, R.string.pumpings_quantityRequired, Toast.LENGTH_LONG).show();
            // Null makes save and startTimer do nothing, leaving the dialog open with the text as
            // typed.
            return null;
        }
    }

    private void complete() {
        // Dismissed before the listener runs, so a listener that closes its host does so with the
        // dialog already gone.
        dismiss();
        onCompleteListener.onEvent();
    }
}
