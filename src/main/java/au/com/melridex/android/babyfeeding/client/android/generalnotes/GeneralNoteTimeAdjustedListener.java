/*
 * Applies a time picked in the time-adjust dialog to the latest general note. onComplete flags the
 * main timer service to reload, rewrites the latest note's start time, persists it, and then
 * refreshes the home widgets.
 */
package au.com.melridex.android.babyfeeding.client.android.generalnotes;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.UpdateMainGeneralNotesTimerService;
import au.com.melridex.android.babyfeeding.client.android.dialogs.feeds.TimeAdjustedListener;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.WidgetStateSynchronizer;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNote;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesService;

import java.util.Date;

public class GeneralNoteTimeAdjustedListener implements TimeAdjustedListener {

    private final GeneralNotesService generalNotesService;
    private final WidgetStateSynchronizer widgetStateSynchronizer;

    public GeneralNoteTimeAdjustedListener(Context context) {
        generalNotesService = new GeneralNotesService(context);
        widgetStateSynchronizer = new WidgetStateSynchronizer(context);
    }

    @Override
    public void onComplete(Date time) {
        // The reload flag is set before the database update.
        UpdateMainGeneralNotesTimerService.markReloadRequired();

        // Only the note the service reports as latest is changed, whichever note the dialog was
        // opened from.
        GeneralNote latestGeneralNote = generalNotesService.getLatest();
        latestGeneralNote.setStartTime(time);
        generalNotesService.update(latestGeneralNote);

        widgetStateSynchronizer.synchronizeGeneralNotesUpdated();
    }
}
