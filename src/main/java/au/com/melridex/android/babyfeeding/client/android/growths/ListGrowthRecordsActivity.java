/*
 * Lists the growth measurements and offers adding a measurement and opening the charts. Every
 * resume runs fullRefresh, which rebuilds the drawer and has the refresh listener reload the
 * records. The listener hands the records to refreshHistory, which swaps the adapter contents on
 * the UI thread. Each row is rebuilt by showRecord with the units from the current settings and is
 * tied to a note dialog. Deleting from that dialog triggers the same reload.
 */
package au.com.melridex.android.babyfeeding.client.android.growths;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;


import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;
import au.com.melridex.android.babyfeeding.growth.GrowthLengthUnitType;
import au.com.melridex.android.babyfeeding.growth.GrowthRecord;
import au.com.melridex.android.babyfeeding.growth.GrowthWeightUnitType;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.layouts.BabyImageBarHandlerView;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.List;

/**
 * The growth screen: the measurements, newest first, in the units chosen in the settings, each
 * with its note dialog (save a note, edit the measurement, delete it); adds a measurement and opens
 * the percentile charts. refreshHistory is called from the refresh listener's worker thread.
 */
public class ListGrowthRecordsActivity extends AbstractApplicationActivity {

    private BabyImageBarHandlerView babyBar;
    private ArrayAdapter<GrowthRecord> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_growth_records);
        babyBar = (BabyImageBarHandlerView) findViewById(R.id.list_growth_records_baby_bar);
        // The resource id is 0 because getView inflates its own row layout.
        adapter = new ArrayAdapter<GrowthRecord>(this, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows may be reused. showRecord sets every field again, so a reused row never
                // keeps another record's values.
                View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.growth_records_row, null);
                showRecord(row, getItem(position));
                return row;
            }
        };
        ((ListView) findViewById(R.id.list_growth_records_history)).setAdapter(adapter);
        // A null record opens the dialog in add mode. Its listener reloads the list after the
        // save.
        findViewById(R.id.list_growth_records_add).setOnClickListener(v -> new EditMeasurementDialog(this, new RefreshListGrowthRecordsMeasurementsListener(this), null).show());
        findViewById(R.id.list_growth_records_charts).setOnClickListener(v -> startActivity(new Intent(this, GraphActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads after any return to the screen, for example after a measurement was saved or the
        // settings were changed.
        fullRefresh();
    }

    @Override
    protected void fullRefresh() {
        super.fullRefresh();
        initializeNavigationDrawer();
        new RefreshListGrowthRecordsMeasurementsListener(this).onEvent();
    }

    public void refreshHistory(final List<GrowthRecord> records) {
        // Posted to the UI thread because the refresh listener calls this from a worker thread,
        // and the adapter and views may only be touched on the UI thread.
        runOnUiThread(() -> {
            // The list is cleared first, so the records replace the old rows instead of being
            // appended to them.
            adapter.clear();
            adapter.addAll(records);
            // The empty-list message shows only when no record came back.
            findViewById(R.id.list_growth_records_empty).setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    public void initializeBabyDetails() {
        refreshBabyBarAndDrawer(babyBar);
    }

    private void showRecord(View row, GrowthRecord record) {
        // The units are read for each row as it is bound, so a change in the settings shows on the
        // next redraw.
        GrowthWeightUnitType weightUnit = registry.loadGrowthWeightUnitType();
        GrowthLengthUnitType lengthUnit = registry.loadGrowthLengthUnitType();
        BabyFeedingDateFormatter formatter = new BabyFeedingDateFormatter();
        row.setBackgroundResource(registry.skin().f().colorRow());
        ((TextView) row.findViewById(R.id.growth_records_row_time)).setText(formatter.formatDateFor(record.getMeasurementTime()) + " " + formatter.formatTime(record.getMeasurementTime(), this));
        show((TextView) row.findViewById(R.id.growth_records_row_weight), R.string.growth_weight_value, record.getWeightString(weightUnit));
        show((TextView) row.findViewById(R.id.growth_records_row_height), R.string.growth_height_value, record.getHeightString(lengthUnit));
        show((TextView) row.findViewById(R.id.growth_records_row_head), R.string.growth_head_value, record.getHeadString(lengthUnit));
        // A note dialog entity is created for each row it is bound to. Its delete is extended to
        // reload the list, so the deleted row disappears.
        new EditGrowthRecordShortNoteDialogEntity(record, (TextView) row.findViewById(R.id.growth_records_row_note), this, true) {
            @Override
            public void doDelete() {
                super.doDelete();
                new RefreshListGrowthRecordsMeasurementsListener(ListGrowthRecordsActivity.this).onEvent();
            }
        };
    }

    /**
     * A measure not taken (null) is not shown.
     */
    private void show(TextView view, int format, String value) {
        // Hidden rather than shown blank. The text is still cleared, so a reused row keeps no old
        // value.
        view.setVisibility(value == null ? View.GONE : View.VISIBLE);
        view.setText(value == null ? "" : getString(format, value));
    }
}
