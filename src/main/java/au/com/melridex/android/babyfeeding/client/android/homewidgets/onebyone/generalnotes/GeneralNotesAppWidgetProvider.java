/*
 * A journal widget. It always titles itself "journal", shows the latest general note's label and
 * timing, and offers a stop button while a note runs or a new-entry button otherwise. The running
 * flag comes from AbstractRunningWidgetProvider, either pushed by the start and end hooks or read
 * through isRunning.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.generalnotes;

import static au.com.melridex.android.babyfeeding.client.android.homewidgets.HomeWidgetViews.ONE_BY_ONE;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractRunningWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.HomeWidgetViews;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNote;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesService;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class GeneralNotesAppWidgetProvider extends AbstractRunningWidgetProvider {

	public static void generalNotesStart(Context context) {
		new GeneralNotesAppWidgetProvider().redraw(context, true);
	}

	public static void generalNotesEnd(Context context) {
		new GeneralNotesAppWidgetProvider().redraw(context, false);
	}

	@Override
	protected void draw(Context context, HomeWidgetViews views, boolean running) {
		GeneralNote latest = new GeneralNotesService(context).getLatest();
		views.title(R.string.appwidget_journal);
		if (latest != null) {
			// Uses the subcategory label when one is set, otherwise the category label. While
			// running, the detail shows "since" a clock time, and when idle it shows a time ago.
			views.value(latest.isSubCategorySet() ? latest.getSubCategory().getLabel(context) : latest.getCategory().getLabel(context))
					.detail(running ? context.getString(R.string.appwidget_since, views.clock(latest.getStartTime())) : views.ago(latest.getStartTime()));
		}
		// Exactly one button is added, stop or new entry, according to the state.
		if (running) {
			views.button(R.string.appwidget_stop, ONE_BY_ONE + "generalnotes.StopGeneralNotesWidgetSupportService");
		} else {
			views.button(R.string.appwidget_new_entry, ONE_BY_ONE + "generalnotes.StartGeneralNotesWidgetService");
		}
	}

	@Override
	protected boolean isRunning(Context context) {
		return new GeneralNotesService(context).isGeneralNoteInProgress();
	}
}
