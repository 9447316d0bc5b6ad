/*
 * Shows the reports menu. The table-summary button always opens its summary screen. The seven
 * graph buttons get click listeners only when the app is paid for; otherwise each is passed to the
 * inherited deAuthorize. The skin is applied on every resume, not only at creation.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigurator;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class ReportsActivity extends OneScreenDeepActivity {
    
    private ApplicationPropertiesRegistry registry;

    /**
     * Set in onCreate and used in onResume, which always follows onCreate, so it is non-null
     * there.
     */
    private SkinConfigurator skinConfigurator;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or those lookups find no
        // views.
        setContentView(R.layout.reports);
        skinConfigurator = new SkinConfigurator(this);
        new FeedingServiceImpl(this);
        registry = new ApplicationPropertiesRegistryImpl(this);
        setupBanner(getResources().getText(R.string.reportActivity_title).toString());
        // The summary button is wired whether or not the app is paid for.
        initializeTabularButtons();
        // The paid check runs only once, at creation, so a change in paid status shows only after
        // the activity is recreated.
        if (registry.isPaidFor()) {
        	initializeGraphsButtons();
        } else {
        	initialzeUnpaidForButtons();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The skin is applied on each resume, so the screen is restyled whenever it returns to the
        // foreground.
        skinConfigurator.configure();
    }

	private void initializeTabularButtons() {
	    ImageButton tableSummaryButton = (ImageButton) findViewById(R.reports.tableSummaryButton);
	    tableSummaryButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The intent carries no extras; the summary screen gets nothing from this menu.
				startActivity(new Intent(ReportsActivity.this, ReportsTableSummaryActivity.class));
			}
		});
	}
	
	private void initialzeUnpaidForButtons() {
		// These ids are the same seven buttons that initializeGraphsButtons wires. A new graph
		// button must be added to both methods, or unpaid users get a button left untouched by
		// either path.
		int[] ids = new int[] {
		R.reports.graphOfFeedsPerDay,
		R.reports.graphOfFeedDurationsPerDay,			
		R.reports.graphOfIndividualFeedDurations,
		R.reports.graphOfIndividualFeedingSessionDurations,	
		R.reports.graphOfFeedSessionsDurationPerDay,						
		R.reports.graphOfIndividualBottleQuantities,
		R.reports.graphOfFeedingSessionIntervals,
		};
		for (int id : ids) {
			// Each id goes to the inherited deAuthorize, and no click listener is set on these
			// buttons here.
			deAuthorize(id);
		}
	}

	/**
	 * Each graph button starts its own activity with an intent that carries no extras.
	 */
	private void initializeGraphsButtons() {

		ImageButton feedsPerDayButton = (ImageButton) findViewById(R.reports.graphOfFeedsPerDay);
	    feedsPerDayButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				startActivity(new Intent(ReportsActivity.this, GraphsFeedsPerDayActivity.class));
			}
		});
		ImageButton graphOfFeedDurationsPerDay = (ImageButton) findViewById(R.reports.graphOfFeedDurationsPerDay);
		graphOfFeedDurationsPerDay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(ReportsActivity.this, GraphsFeedDurationsPerDayActivity.class));
			}
		});
		ImageButton graphOfIndividualFeedDurations = (ImageButton) findViewById(R.reports.graphOfIndividualFeedDurations);
		graphOfIndividualFeedDurations.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(ReportsActivity.this, GraphsFeedDurationsActivity.class));
			}
		});
		ImageButton graphOfIndividualFeedingSessionDurations = (ImageButton) findViewById(R.reports.graphOfIndividualFeedingSessionDurations);
		graphOfIndividualFeedingSessionDurations.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(ReportsActivity.this, GraphsFeedingSessionDurationsActivity.class));
			}
		});
		ImageButton graphOfFeedSessionsDurationPerDay = (ImageButton) findViewById(R.reports.graphOfFeedSessionsDurationPerDay);		
		graphOfFeedSessionsDurationPerDay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(ReportsActivity.this, GraphsFeedingSessionDurationsPerDayActivity.class));
			}
		});
		ImageButton graphOfFeedingSessionIntervals = (ImageButton) findViewById(R.reports.graphOfFeedingSessionIntervals);
		graphOfFeedingSessionIntervals.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(ReportsActivity.this, GraphsFeedingSessionIntervalsActivity.class));
			}
		});
		// This button, named for bottle quantities, opens BottleDurationPerDayActivity.
		ImageButton graphOfIndividualBottleQuantities = (ImageButton) findViewById(R.reports.graphOfIndividualBottleQuantities);
		graphOfIndividualBottleQuantities.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(ReportsActivity.this, BottleDurationPerDayActivity.class));
			}
		});
	}
	
}
