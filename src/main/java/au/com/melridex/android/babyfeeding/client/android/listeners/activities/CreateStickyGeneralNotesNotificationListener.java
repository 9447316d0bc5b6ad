/*
 * Posts, on a click, the ongoing notification for the selected baby's running journal entry, but
 * only when the setting allows it and the latest entry is still in progress. The title names the
 * entry by its sub-category label, falling back to the category label. The text is the entry's
 * notes, and the counter runs from the entry's start time.
 */
package au.com.melridex.android.babyfeeding.client.android.listeners.activities;

import android.content.Context;
import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNote;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesService;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Shows the "journal entry in progress" notification (e.g. a bath), unless the settings turn it off.
 */
public class CreateStickyGeneralNotesNotificationListener extends AbstractCreateStickyNotificationListener {

    /**
     * Ids run from 7530000 up to 7530000 + 65536 = 7595536, clear of the sleeping base 7640000.
     */
    private static final int NOTIFICATION_ID_BASE = 7530000;

    public CreateStickyGeneralNotesNotificationListener(Context context) {
        this(context, BabyIdControl.CURRENTLY(context));
    }

    public CreateStickyGeneralNotesNotificationListener(Context context, BabyIdControl babyIdControl) {
        super(context, babyIdControl);
    }

    public static int getCurrentBabyNotificationId(Context context) {
        return getBabyNotificationId(context, getCurrentBabyIdentifier(context));
    }

    public static int getBabyNotificationId(Context context, String babyIdentifier) {
        return getBabyNotificationId(NOTIFICATION_ID_BASE, babyIdentifier);
    }

    @Override
    public void onClick(View v) {
        if (!new ApplicationPropertiesRegistryImpl(context).isShowStickyNotificationDuringGeneralNotes()) {
            return;
        }
        GeneralNote latest = new GeneralNotesService(context, babyIdControl).getLatest();
        // Unlike the pumping and sleeping listeners, nothing is posted when no entry is running,
        // since there is then no start time or category to show.
        if (latest == null || !latest.isInProgress()) {
            return;
        }
        String what = latest.getSubCategory() != null ? latest.getSubCategory().getLabel(context) : latest.getCategory().getLabel(context);
        post(getBabyNotificationId(context, babyIdControl.get(context)), context.getString(R.string.sticky_journal_title, what),
                latest.getNotes(), latest.getStartTime().getTime());
    }
}
