/*
 * Bar graph of daily bottle quantities over a chosen time frame. onCreate sets one week as the
 * default frame and fills a spinner with the frame labels from the base class. Choosing a
 * different label redraws the graph and shows a toast. onResume also redraws, so the graph
 * reflects data saved while the screen was away. Each redraw asks the reports topology for daily
 * quantities from the start of the frame's first day to now. It then shows either the no-data view
 * or a new BarGraphView whose y-axis labels use the stored bottle measurement type.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import au.com.melridex.android.babyfeeding.client.android.reports.TimeFrame;
import au.com.melridex.android.babyfeeding.history.BottleMeasurementType;
import au.com.melridex.android.babyfeeding.history.BottleQuantity;
import au.com.melridex.android.babyfeeding.reporting.BottleReportsTopology;
import au.com.melridex.android.babyfeeding.reporting.BottleReportsTopologyImpl;
import au.com.melridex.android.babyfeeding.reporting.DailyBottleQuantity;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

import com.elbevio.graphview.BarGraphView;
import com.elbevio.graphview.GraphView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class BottleDurationPerDayActivity extends AbstractGraphActivity {

	private BarGraphView graphView;
	private ApplicationPropertiesRegistry registry;
	private BottleReportsTopology reportsTopology;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setupBanner(getResources().getText(R.string.reportActivity_bottle_quantities).toString());
		// Set before the spinner is filled so that the first onResume, which always redraws, has a
		// frame to use.
		selectedTimeFrame = getOneWeekAgoTimeframe();
		
		registry = new ApplicationPropertiesRegistryImpl(this);
		reportsTopology = new BottleReportsTopologyImpl(this);
		
		initializeTimeFrameSelector();
	}
	
	/**
	 * Spinner entries are the frame labels in getTimeframes order, so the first entry is the
	 * one-week frame.
	 */
	private void initializeTimeFrameSelector() {
		final Spinner selectTimeFrame = (Spinner) findViewById(R.graphs.selectTimeFrame);
		
		ArrayAdapter<CharSequence> selectTimeFrameAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
		selectTimeFrameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		selectTimeFrame.setAdapter(selectTimeFrameAdapter);
		
		for (TimeFrame timeframe : getTimeframes()) {
			selectTimeFrameAdapter.add(timeframe.getLabel());
		}
		
		selectTimeFrame.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				// The selected entry is turned back into a frame by comparing label text, so two
				// frames with equal labels would both match and the last one would win.
				String timeFrameLabelSelected = adapterView.getItemAtPosition(position).toString();
				
				for (TimeFrame timeframe : getTimeframes()) {
					if (timeframe.getLabel().equals(timeFrameLabelSelected)) {
						if (timeframe != selectedTimeFrame) {
							selectedTimeFrame = timeframe;
							reInitializeGraph();
							String adjusted = getResources().getText(R.string.report_timeframe_adjusted).toString();
							
							Toast.makeText(BottleDurationPerDayActivity.this, adjusted + " " + timeframe.getLabel(), Toast.LENGTH_SHORT).show();
						}
					}
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				
			}
		});
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		reInitializeGraph();
	}
	
	/**
	 * Runs on the calling thread and hands only the view swap to the UI thread; the no-data path
	 * goes through renderNoDataView, which does the same.
	 */
	private void reInitializeGraph() {
		final DateTime fromDate = new DateTime(selectedTimeFrame.getFromDate());
		final DateTime today = new DateTime();
		
		// Moves the from date to midnight of its day, so the first day is counted in full.
		Date fromDateToUse = fromDate.millisOfDay().withMinimumValue().toDate();
		Date toDateToUse = today.toDate();
		
		final List<DailyBottleQuantity> dailyQuantitiesFor = reportsTopology.getDailyQuantitiesFor(fromDateToUse, toDateToUse);
		
		// No daily quantities means no graph is built; the no-data view replaces any earlier
		// graph.
		if (dailyQuantitiesFor.isEmpty()) {
			renderNoDataView();
		} else {
			final BottleMeasurementType bottleMeasurementType = registry.loadBottleMeasurementType();
			final String unit = bottleMeasurementType.getUnit();
			
			// x-axis labels keep the default formatting; y values are turned into a BottleQuantity
			// of the stored measurement type and shown with its unit.
			graphView = new BarGraphView(this, "", 20){
    			@Override
    			protected String formatLabel(double value, boolean isValueX) {
    				if (isValueX) {
    					return super.formatLabel(value, isValueX);
    				}
    				BottleQuantity bottleQuantity = BottleQuantity.valueOf(Double.toString(value), bottleMeasurementType.getMeasurementType());
    				return bottleQuantity.getDisplayableQuantity() + " " + unit;
    			}
    		};
			
			List<GraphView.GraphViewData> points = new ArrayList<GraphView.GraphViewData>();
			int count = 0;
			
			// x is the position in the returned list: three days give x = 0, 1 and 2.
			for (DailyBottleQuantity dailyBottleQuantity : dailyQuantitiesFor) {
				points.add(new GraphView.GraphViewData(count++, dailyBottleQuantity.getQuantity().getQuantity().doubleValue()));
			}
			
			// Only the order of the array changes; each point keeps its x, so three days are
			// passed as x = 2, 1, 0.
			Collections.reverse(points);
			
			GraphView.GraphViewSeries series = new GraphView.GraphViewSeries("", Integer.valueOf(Color.parseColor("#FF9933")), points.toArray(new GraphView.GraphViewData[points.size()]));
			graphView.addSeries(series);
			
			// Just two horizontal labels: the frame label at the start and the localized today
			// text at the end.
			graphView.setHorizontalLabels(new String[] {selectedTimeFrame.getLabel(), getResources().getText(R.string.report_bottle_quantity_today).toString()});
			
			// Removing the old views before adding the new graph keeps only one graph in the
			// container after repeated redraws.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					noDataView.setVisibility(View.GONE);
					theGraphsLayout.setVisibility(View.VISIBLE);
					
					theGraphsLayout.removeAllViews();
					theGraphsLayout.addView(graphView);
				}
				
			});
			
		}
	}

}
