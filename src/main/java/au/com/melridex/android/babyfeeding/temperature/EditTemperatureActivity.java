package au.com.melridex.android.babyfeeding.temperature;

/**
 * Edits the reading passed as the "temperatureRecord" extra, on the new-reading form.
 */
public class EditTemperatureActivity extends RecordNewTemperatureActivity {

    @Override
    protected TemperatureRecord loadRecord() {
        return (TemperatureRecord) getIntent().getExtras().getSerializable("temperatureRecord");
    }
}
