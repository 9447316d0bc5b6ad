/*
 * Shows the temperature screen. onCreate wires the list adapter and the new-reading button, and
 * each onResume calls fullRefresh, which refreshes the baby bar and starts a
 * RefreshTemperatureHistoryThread. refreshHistory receives the list and the total count from that
 * thread and applies them on the UI thread. It treats the first record of the list as the latest
 * reading and shows it converted to the unit in the settings.
 */
package au.com.melridex.android.babyfeeding.temperature;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;
import au.com.melridex.android.babyfeeding.utilities.layouts.BabyImageBarHandlerView;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.List;

/**
 * The temperature screen: the latest reading in the chosen unit, coloured by its band, the
 * readings of the latest session and the number of readings in all. refreshHistory is called from
 * the refresh thread.
 */
public class MainTemperatureActivity extends AbstractApplicationActivity {

    private BabyImageBarHandlerView babyBar;
    private TemperatureListViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_temperature);
        babyBar = (BabyImageBarHandlerView) findViewById(R.id.main_temperature_baby_bar);
        // One adapter lives for the whole activity; each refresh clears and refills it instead of
        // replacing it.
        adapter = new TemperatureListViewAdapter(this);
        ((ListView) findViewById(R.id.main_temperature_history)).setAdapter(adapter);
        findViewById(R.id.main_temperature_new).setOnClickListener(v -> startActivity(new Intent(this, RecordNewTemperatureActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume means a reading saved or edited on another screen shows up
        // when the user comes back.
        fullRefresh();
    }

    @Override
    protected void fullRefresh() {
        super.fullRefresh();
        refreshBabyBarAndDrawer(babyBar);
        new RefreshTemperatureHistoryThread(this).start();
    }

    public void refreshHistory(final List<TemperatureRecord> records, final int totalNumberOfItems) {
        // The caller runs off the UI thread, so every view change is posted here; touching the
        // adapter or views directly from that thread is not allowed on Android.
        runOnUiThread(() -> {
            adapter.clear();
            adapter.addAll(records);
            TextView latest = (TextView) findViewById(R.id.main_temperature_latest);
            // The latest-reading label and the empty message are toggled opposite ways, so exactly
            // one of them is visible.
            latest.setVisibility(records.isEmpty() ? View.GONE : View.VISIBLE);
            findViewById(R.id.main_temperature_empty).setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
            if (!records.isEmpty()) {
                // The stored reading keeps its own unit, so a reading saved in Fahrenheit is
                // converted when the settings are in Celsius before its label and band are worked
                // out.
                TemperatureValue value = records.get(0).getTemperature().convertTo(registry.getTemperatureUnitType());
                latest.setText(getString(R.string.temperature_latest, value.getLabel(), getString(TemperatureItemFactory.bandOf(value))));
                // The band text and the background colour both come from the same converted value,
                // so they always agree.
                latest.setBackgroundColor(value.getColorCode());
            }
            ((TextView) findViewById(R.id.main_temperature_count)).setText(getResources().getQuantityString(R.plurals.temperature_count, totalNumberOfItems, totalNumberOfItems));
        });
    }
}
