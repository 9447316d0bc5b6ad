/*
 * Draws a bath widget in two states, chosen by the running flag that AbstractRunningWidgetProvider
 * passes in. While running, it shows the latest note of any kind, titled as a bath or as a journal
 * entry, with its start time and a stop button. When idle, it shows the latest bath note as a time
 * ago and adds a start-bath button. isRunning asks the general notes service, so any journal entry
 * in progress counts as running.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.generalnotes;

import static au.com.melridex.android.babyfeeding.client.android.homewidgets.HomeWidgetViews.ONE_BY_ONE;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractRunningWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.HomeWidgetViews;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNote;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesService;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesSubCategoryType;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * The last bath and a button to start one; while a bath (or another journal entry) runs, a stop
 * button.
 */
public class BathsAppWidgetProvider extends AbstractRunningWidgetProvider {

	/**
	 * The state is passed explicitly, so this draw does not wait on the stored record.
	 */
	public static void bathsStart(Context context) {
		new BathsAppWidgetProvider().redraw(context, true);
	}

	public static void bathsEnd(Context context) {
		new BathsAppWidgetProvider().redraw(context, false);
	}

	@Override
	protected void draw(Context context, HomeWidgetViews views, boolean running) {
		GeneralNotesService generalNotesService = new GeneralNotesService(context);
		// While running, this reads the latest note of any subcategory, and when idle only the
		// latest hygiene-bath note.
		GeneralNote latest = running ? generalNotesService.getLatest() : generalNotesService.getLatestBySubCategory(GeneralNotesSubCategoryType.HYGIENE_BATH);
		if (running) {
			// With no stored note yet, the bath title is used.
			views.title(latest == null || latest.isBath() ? R.string.appwidget_bath_in_progress : R.string.appwidget_journal_in_progress)
					.button(R.string.appwidget_stop, ONE_BY_ONE + "generalnotes.StopGeneralNotesWidgetSupportService");
			// With no note, only the title and the stop button show.
			if (latest != null) {
				views.value(context.getString(R.string.appwidget_since, views.clock(latest.getStartTime())));
			}
		} else {
			// With no bath recorded yet, the value shows "none yet" instead of a time ago.
			views.title(R.string.appwidget_last_bath).value(latest == null ? views.text(R.string.appwidget_none_yet) : views.ago(latest.getStartTime()))
					.button(R.string.appwidget_start_bath, ONE_BY_ONE + "generalnotes.StartBathWidgetService");
		}
	}

	@Override
	protected boolean isRunning(Context context) {
		return new GeneralNotesService(context).isGeneralNoteInProgress();
	}
}
