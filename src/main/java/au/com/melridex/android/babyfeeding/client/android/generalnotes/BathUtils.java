/*
 * Starts a timed bath note and opens a timer screen for it. startBath saves an open-ended
 * hygiene/bath note, hands it to LargeGeneralNotesTimerActivity through a static field, and opens
 * either that activity or MainGeneralNotesActivity depending on a stored preference. It then
 * updates the home widgets and posts the sticky general-notes notification.
 */
package au.com.melridex.android.babyfeeding.client.android.generalnotes;

import android.content.Context;
import android.content.Intent;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.WidgetStateSynchronizer;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.CreateStickyGeneralNotesNotificationListener;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNote;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesCategoryType;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesService;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesSubCategoryType;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.util.Date;

public class BathUtils {

    /**
     * Used both to build the services and to launch activities, so it may be a non-Activity
     * context.
     */
    private final Context context;

    public BathUtils(Context context) {
        this.context = context;
    }

    public void startBath() {

        GeneralNotesService service = new GeneralNotesService(context);
        WidgetStateSynchronizer stateSynchronizer = new WidgetStateSynchronizer(context);

        GeneralNote generalNote = new GeneralNote();
        generalNote.setStartTime(new Date());
        generalNote.setUsesTimer(true);
        // A null end time together with usesTimer marks the note as still running.
        generalNote.setEndTime(null);
        generalNote.setCategory(GeneralNotesCategoryType.HYGIENE);
        generalNote.setSubCategory(GeneralNotesSubCategoryType.HYGIENE_BATH);
        // Saving comes before the static hand-off and the activity launch, so the timer screen
        // receives the note as stored by the service.
        service.save(generalNote);
        // Static hand-off field read by the timer activity; it is set on both branches below.
        LargeGeneralNotesTimerActivity.transferGeneralNote = generalNote;

        if (new ApplicationPropertiesRegistryImpl(context).isAutoFullScreenTimer()) {
            Intent myIntent = new Intent(context, LargeGeneralNotesTimerActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed when startActivity is called from a Context that is
            // not an Activity.
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(myIntent);
        } else {
            Intent myIntent = new Intent(context, MainGeneralNotesActivity.class);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(myIntent);
        }

        stateSynchronizer.synchronizeGeneralNotesStart();
        // The listener is reused for its side effect; onClick gets a null view because no view
        // triggered it.
        new CreateStickyGeneralNotesNotificationListener(context).onClick(null);
    }

}
