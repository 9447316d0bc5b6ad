package au.com.melridex.android.babyfeeding.client.android.pumpings;

import android.os.Bundle;

import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;
import au.com.melridex.android.babyfeeding.pumping.PumpingSide;

/**
 * Opened by the pumping widgets with the side as the "KEY_PUMPING_SIDE_TYPE" extra: shows only
 * the new pumping dialog for that side and closes with it.
 */
public class RecordPumpingsActivity extends AbstractApplicationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PumpingSide pumpingSide = (PumpingSide) getIntent().getSerializableExtra("KEY_PUMPING_SIDE_TYPE");
        NewPumpingDialog dialog = new NewPumpingDialog(this, pumpingSide, () -> finish(), false);
        dialog.setOnDismissListener(d -> finish());
        dialog.show();
    }
}
