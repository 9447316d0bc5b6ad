/*
 * Shows a watch-side summary of baby care data fetched from a paired handheld. On start or after
 * connecting, the activity checks whether five minutes have passed since the last sync. If so, it
 * starts a service that asks the handheld for data while a rotating arrow plays. Replies arrive
 * through the Wearable message listener, are parsed into a HandheldResponse and turned, on the UI
 * thread, into five screen groups shown in a GridViewPager. If the arrow animation ends before any
 * reply has set dataLoaded, the no-connection area is shown instead; tapping it, or an event from
 * any screen, forces a fresh request.
 */
package au.com.veltelor.android.babyfeeding.client.android.wearable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.GridViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import au.com.veltelor.android.babyfeeding.client.android.wearable.response.HandheldResponse;
import au.com.veltelor.android.babyfeeding.client.android.wearable.response.HandheldResponseParser;
import au.com.veltelor.android.babyfeeding.client.android.wearable.screens.WearableSummaryScreenGroup;
import au.com.veltelor.android.babyfeeding.client.android.wearable.screens.WearableSummaryTitleScreen;
import au.com.veltelor.android.babyfeeding.client.android.wearable.screens.WearableSummary_Bath_StartBath_Screen;
import au.com.veltelor.android.babyfeeding.client.android.wearable.screens.WearableSummary_Bath_StopBath_Screen;
import au.com.veltelor.android.babyfeeding.client.android.wearable.screens.WearableSummary_Diapers_Dry_Screen;
import au.com.veltelor.android.babyfeeding.client.android.wearable.screens.WearableSummary_Diapers_PeeAndPoo_Screen;
import au.com.veltelor.android.babyfeeding.client.android.wearable.screens.WearableSummary_Diapers_Record_Screen;
import au.com.veltelor.android.babyfeeding.client.android.wearable.screens.WearableSummary_Feeds_Duration_Screen;
import au.com.veltelor.android.babyfeeding.client.android.wearable.screens.WearableSummary_Feeds_LastEvent_Screen;
import au.com.veltelor.android.babyfeeding.client.android.wearable.screens.WearableSummary_Feeds_StartFeed_Screen;
import au.com.veltelor.android.babyfeeding.client.android.wearable.screens.WearableSummary_Feeds_StopFeed_Screen;
import au.com.veltelor.android.babyfeeding.client.android.wearable.screens.WearableSummary_Pumpings_Last_Screen;
import au.com.veltelor.android.babyfeeding.client.android.wearable.screens.WearableSummary_Sleeps_Duration_Screen;
import au.com.veltelor.android.babyfeeding.client.android.wearable.screens.WearableSummary_Sleeps_LastEvent_Screen;
import au.com.veltelor.android.babyfeeding.client.android.wearable.screens.WearableSummary_Sleeps_StartSleep_Screen;
import au.com.veltelor.android.babyfeeding.client.android.wearable.screens.WearableSummary_Sleeps_StopSleep_Screen;
import au.com.veltelor.android.babyfeeding.client.android.wearable.utils.GeneralListener;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own message, connection and animation listener, so the callbacks below share this
 * instance's fields. The message listener is added in onConnected and removed in onPause.
 */
public class HomeActivity extends Activity implements MessageApi.MessageListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, Animation.AnimationListener {

	private static final long ONE_SECOND = 1000;
	private static final long ONE_MINUTE = 60 * ONE_SECOND;
	/**
	 * Five minutes, that is 5 * 60 * 1000 = 300000 ms: the gap since the last sync after which a
	 * start or connect reloads by itself.
	 */
	private static final long DURATION_BETWEEN_AUTO_REFRESH = 5 * ONE_MINUTE;
	
	private GoogleApiClient googleApiClient;
	
	private GridViewPager pager;

	private View loadingAreaView;
	private View home_loading_arrow;

	private View no_connection_area;

	/**
	 * Zero until the first reply is shown, so isTimeToSyncAgain is true on first launch; it is set
	 * only in the UI update after a reply.
	 */
	private long timeOfLastSyncInMilliseconds = 0;

	/**
	 * Cleared when a request starts and set when any message arrives; read when the arrow
	 * animation ends to tell a reply apart from silence.
	 */
	private boolean dataLoaded = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		
		Log.e("FEED_BABY>", "HomeActivity#onCreate() called");

		// Built here but connected in onStart or onResume; its connection callbacks come back to
		// this activity.
		googleApiClient = new GoogleApiClient.Builder(this)
			.addApi(Wearable.API)
			.addConnectionCallbacks(this)
			.addOnConnectionFailedListener(this)
			.build();
		
		loadingAreaView = findViewById(R.id.loading_area);
        home_loading_arrow = findViewById(R.id.home_loading_arrow);
        no_connection_area = findViewById(R.id.no_connection_area);
		pager = (GridViewPager) findViewById(R.id.pager);
		
		// Tapping the no-connection area retries the sync
		no_connection_area.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Forces a reload even inside the five-minute window.
				forceResetAllScreens();
			}
		});
	}

	/**
	 * Reloads only when due; used by the automatic paths (onStart, onConnected), so returning to
	 * the activity within five minutes keeps the current screens.
	 */
	private void resetAllScreens() {
		if (isTimeToSyncAgain()) {
			forceResetAllScreens();
		}
	}
	
	/**
	 * Reloads regardless of the last sync time. dataLoaded must be cleared before the arrow
	 * starts, or the end of the animation would take the earlier reply as proof of data and never
	 * show the no-connection area.
	 */
	private void forceResetAllScreens() {
		dataLoaded = false;
		showRefreshing();
		
		loadData();
	}
	
	public void showRefreshing() {	
        // Show the loading arrow while syncing (it is hidden when data are loaded)
        Animation rotatingAnimation = AnimationUtils.loadAnimation(this, R.anim.refresh_rotation);
        // The end of this animation is handled in onAnimationEnd, which shows the no-connection
        // area if no reply has arrived by then.
        rotatingAnimation.setAnimationListener(this);
        home_loading_arrow.clearAnimation();          // Stop it first in case it was already running
        home_loading_arrow.startAnimation(rotatingAnimation);
		
		// Hide other areas
		no_connection_area.setVisibility(View.GONE);
		loadingAreaView.setVisibility(View.VISIBLE);
		pager.setVisibility(View.GONE);
	}
	    
	/**
	 * The data does not come back from this call; it arrives later as a message through
	 * onMessageReceived, which needs the listener added in onConnected.
	 */
	private void loadData() {	
		// Ask the handheld for summary data via a service
		Intent requestSummaryData = new Intent(this, RequestHandheldSummaryDataService.class);
        startService(requestSummaryData);
	}
	
	/**
	 * View changes must run on the UI thread, so the whole rebuild is posted with runOnUiThread
	 * rather than done on the caller's thread.
	 */
	public void updateWithMessageFromHandheld(final HandheldResponse response) {
		   runOnUiThread(new Runnable() {
		         @Override
		         public void run() {
		        	Log.e("FEED_BABY>", "Time of updateWithMessageFromHandheld in wear: " + System.currentTimeMillis());

		        	// The order of adds is the order handed to the adapter: Feeds, Diapers,
		        	// Sleeps, Pumps, Baths.
		        	final List<WearableSummaryScreenGroup> groups = new ArrayList<WearableSummaryScreenGroup>();
		    		groups.add(updateFeedsInformation(response));
		    		groups.add(updateDiapersInformation(response));
		    		groups.add(updateSleepsInformation(response));
		    		groups.add(updatePumpingInformation(response));
		    		groups.add(updateBathInformation(response));

		    		// A new adapter replaces the old one on each reply instead of updating the
		    		// existing screens.
		    		pager.setAdapter(new WearableSummaryGridPagerAdapter(HomeActivity.this, groups));

		    		loadingAreaView.setVisibility(View.GONE);
		        	no_connection_area.setVisibility(View.GONE);
		        	home_loading_arrow.clearAnimation();			// Stop the loading arrow animation
		    		pager.setVisibility(View.VISIBLE);
		 
		    		// Recorded only after the screens are shown, so the five minutes count from
		    		// the last displayed reply.
		    		timeOfLastSyncInMilliseconds = System.currentTimeMillis();
		         }
		   });
	}

	/**
	 * Uses the journal flags rather than a bath-only one: while any journal entry is in progress a
	 * stop screen is shown, told by journalInProgress_isBath whether that entry is a bath;
	 * otherwise a start screen.
	 */
	private WearableSummaryScreenGroup updateBathInformation(HandheldResponse response) {
		WearableSummaryScreenGroup screenGroup = new WearableSummaryScreenGroup();
		screenGroup.addScreen(new WearableSummaryTitleScreen("Baths", 
				R.drawable.wearable_summary_title_icon_bath, 
				new ForceResetRequiredGeneralListener(), false));

		if (response.getBooleanValue("journal_isInProgress")) {
			boolean isItBathThatIsInProgress = response.getBooleanValue("journalInProgress_isBath");
			screenGroup.addScreen(new WearableSummary_Bath_StopBath_Screen(this, new ForceResetRequiredGeneralListener(), 
					response, isItBathThatIsInProgress));
		} else {
			screenGroup.addScreen(new WearableSummary_Bath_StartBath_Screen(this, new ForceResetRequiredGeneralListener(), response));
		}

		return screenGroup;
	}

	/**
	 * Always two screens: the title and the last pumping screen, with no in-progress check.
	 */
	private WearableSummaryScreenGroup updatePumpingInformation(HandheldResponse response) {
		WearableSummaryScreenGroup screenGroup = new WearableSummaryScreenGroup();
		screenGroup.addScreen(new WearableSummaryTitleScreen("Pumps", 
				R.drawable.wearable_summary_title_icon_pumpings, 
				new ForceResetRequiredGeneralListener(), true));

		screenGroup.addScreen(new WearableSummary_Pumpings_Last_Screen(response, new ForceResetRequiredGeneralListener()));

		return screenGroup;
	}

	/**
	 * Four screens: title, a start or stop screen chosen by feeds_isInProgress, then last-event
	 * and duration. For example, feeds_isInProgress true gives title, StopFeed, LastEvent,
	 * Duration.
	 */
	private WearableSummaryScreenGroup updateFeedsInformation(HandheldResponse response) {
		WearableSummaryScreenGroup feedsScreenGroup = new WearableSummaryScreenGroup();
		feedsScreenGroup.addScreen(new WearableSummaryTitleScreen("Feeds", 
				R.drawable.wearable_summary_title_icon_feeds, 
				new ForceResetRequiredGeneralListener(), true));

		if  (response.getBooleanValue("feeds_isInProgress")) {
			feedsScreenGroup.addScreen(new WearableSummary_Feeds_StopFeed_Screen(this, 
					new ForceResetRequiredGeneralListener(), 
					response));
		} else {
			feedsScreenGroup.addScreen(new WearableSummary_Feeds_StartFeed_Screen(this, 
					new ForceResetRequiredGeneralListener(), 
					response));
		}

		feedsScreenGroup.addScreen(new WearableSummary_Feeds_LastEvent_Screen(response, new ForceResetRequiredGeneralListener()));
		feedsScreenGroup.addScreen(new WearableSummary_Feeds_Duration_Screen(response, new ForceResetRequiredGeneralListener()));

		return feedsScreenGroup;
	}

	/**
	 * No in-progress check here: diapers always show title, the record screen, then the PeeAndPoo
	 * and Dry screens.
	 */
	private WearableSummaryScreenGroup updateDiapersInformation(HandheldResponse response) {
		WearableSummaryScreenGroup diapersScreenGroup = new WearableSummaryScreenGroup();
		diapersScreenGroup.addScreen(new WearableSummaryTitleScreen("Diapers", 
				R.drawable.wearable_summary_title_icon_diapers, 
				new ForceResetRequiredGeneralListener(), true));

		diapersScreenGroup.addScreen(new WearableSummary_Diapers_Record_Screen(this, new ForceResetRequiredGeneralListener(), response));

		diapersScreenGroup.addScreen(new WearableSummary_Diapers_PeeAndPoo_Screen(response, new ForceResetRequiredGeneralListener()));
		diapersScreenGroup.addScreen(new WearableSummary_Diapers_Dry_Screen(response, new ForceResetRequiredGeneralListener()));

		return diapersScreenGroup;
	}

	/**
	 * Same shape as the feeds group, with the start or stop screen chosen by sleeps_isInProgress.
	 */
	private WearableSummaryScreenGroup updateSleepsInformation(HandheldResponse response) {
		WearableSummaryScreenGroup sleepsScreenGroup = new WearableSummaryScreenGroup();
		sleepsScreenGroup.addScreen(new WearableSummaryTitleScreen("Sleeps", 
				R.drawable.wearable_summary_title_icon_sleeps, 
				new ForceResetRequiredGeneralListener(), true));

		if (response.getBooleanValue("sleeps_isInProgress")) {
			sleepsScreenGroup.addScreen(new WearableSummary_Sleeps_StopSleep_Screen(this,
					new ForceResetRequiredGeneralListener(), 
					response));
		} else {
			sleepsScreenGroup.addScreen(new WearableSummary_Sleeps_StartSleep_Screen(this, 
					new ForceResetRequiredGeneralListener(), 
					response));
		}

		sleepsScreenGroup.addScreen(new WearableSummary_Sleeps_LastEvent_Screen(response, new ForceResetRequiredGeneralListener()));
		sleepsScreenGroup.addScreen(new WearableSummary_Sleeps_Duration_Screen(response, new ForceResetRequiredGeneralListener()));

		return sleepsScreenGroup;
	}	
	@Override
	protected void onStart() {
		// Shows the loading area early only when a reload is due; within five minutes of the last
		// sync the pager stays as it was.
		if (isTimeToSyncAgain()) {
	        loadingAreaView.setVisibility(View.VISIBLE);			// Show spinner
			no_connection_area.setVisibility(View.GONE);
			pager.setVisibility(View.GONE);
		}
		
		// An already connected client will not call onConnected again, so the reload check runs
		// here; otherwise onConnected runs it once the connection is up.
		if(googleApiClient.isConnected()) {
            Log.e("FEED_BABY>", "HomeActivity#onStart isConnected");
			resetAllScreens();
		} else {
            Log.e("FEED_BABY>", "HomeActivity#onStart is NOT yet connected... connecting");
			googleApiClient.connect();
		}
		super.onStart();
	}
	@Override
	protected void onPause() {
		// The listener is removed before disconnecting so no replies are delivered to a paused
		// activity.
		if ( (googleApiClient != null) && googleApiClient.isConnected()) {
			Wearable.MessageApi.removeListener(googleApiClient, this);
			googleApiClient.disconnect();
		}
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reconnects after a pause; onConnected adds the listener again and reloads if due.
		if (!googleApiClient.isConnected() && !googleApiClient.isConnecting()) {
			googleApiClient.connect();
		}
	}
    @Override
    public void onConnected(Bundle bundle) {
        Log.e("FEED_BABY>", "HomeActivity#onConnected DID CONNECT");
		// Added before resetAllScreens may start the request, so the reply has a receiver when it
		// arrives.
		Wearable.MessageApi.addListener(googleApiClient, this);
		resetAllScreens();
    }
    @Override
    public void onConnectionSuspended(int cause) {
    	Log.e("FEED_BABY>", "ON CONNECTION SUSPENDED");
    }
    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
    	// Any incoming message is treated as a summary reply; this method checks no path.
    	// dataLoaded is set at once, before the UI update is posted, so an animation ending in
    	// between does not show the no-connection area.
    	dataLoaded = true;
    	HandheldResponseParser parser = new HandheldResponseParser();
    	HandheldResponse response = parser.parse(messageEvent);
    	updateWithMessageFromHandheld(response);
    }
    @Override
    public void onConnectionFailed(ConnectionResult result) {
    	Log.e("FEED_BABY>", "ON CONNECTION FAILED");
    	// Without a connection no reply can come: the arrow runs out and shows the no-connection area.
    	forceResetAllScreens();
    }
    /**
     * One instance is handed to every screen; whatever event a screen reports, the activity
     * reloads at once, ignoring the five-minute limit.
     */
    private class ForceResetRequiredGeneralListener implements GeneralListener {
		@Override
		public void onEvent() {
			forceResetAllScreens();
		}
	}
	private boolean isTimeToSyncAgain() {
		// Strictly greater: a gap of exactly 300000 ms is not yet due, 300001 ms is. With the
		// initial zero the difference is the whole current epoch time, so the first check is
		// always due.
		return (System.currentTimeMillis() - timeOfLastSyncInMilliseconds) > DURATION_BETWEEN_AUTO_REFRESH;
	}
	@Override
	public void onAnimationStart(Animation animation) {}
	@Override
	public void onAnimationEnd(Animation animation) {
        Log.e("FEED_BABY>", "ANIMATION STOPPED. Has data loaded? " + dataLoaded);
        // With no reply since the request started, the end of the arrow's run is treated as a
        // failed sync and the no-connection area replaces the loading area.
        if (!dataLoaded) {
        	no_connection_area.setVisibility(View.VISIBLE);
 			loadingAreaView.setVisibility(View.GONE);
 			pager.setVisibility(View.GONE);
        }
	}
	@Override
	public void onAnimationRepeat(Animation animation) {}
}
