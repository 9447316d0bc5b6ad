/*
 * Gives the time-adjust dialog the start time of the general note ranked after the first one. It
 * asks the service for at most two notes and reads the second.
 */
package au.com.melridex.android.babyfeeding.client.android.generalnotes;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.dialogs.feeds.TimeOfPreviousRecordSource;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNote;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesService;

import java.util.Date;
import java.util.List;

public class GeneralNoteTimeOfPreviousRecordSource implements TimeOfPreviousRecordSource {

    private final GeneralNotesService generalNotesService;

    public GeneralNoteTimeOfPreviousRecordSource(Context context) {
        generalNotesService = new GeneralNotesService(context);
    }

    @Override
    public Date loadTimeOfPreviousRecord() {
        List<GeneralNote> all = generalNotesService.getAll(2);
        // With zero or one note there is no earlier record, so null is returned; callers must
        // handle null.
        if (all.size() < 2) {
            return null;
        }
        return all.get(1).getStartTime();
    }
}
