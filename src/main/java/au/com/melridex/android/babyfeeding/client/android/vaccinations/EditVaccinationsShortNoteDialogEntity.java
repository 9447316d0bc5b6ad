/*
 * Adapts one vaccination record to the short-note dialog base class, so the dialog can read and
 * save the vaccination's note, describe it, open its edit screen and delete it. Saving a note
 * writes through the vaccination service at once and then refreshes the note text view. The
 * vaccination object is held for the entity's lifetime and is changed in place by note edits.
 */
package au.com.melridex.android.babyfeeding.client.android.vaccinations;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.client.android.dialogs.ShortNoteDialogEntity;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.date.InternationalizableDateFormatter;
import au.com.melridex.android.babyfeeding.vaccinations.Vaccination;
import au.com.melridex.android.babyfeeding.vaccinations.VaccinationService;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EditVaccinationsShortNoteDialogEntity extends ShortNoteDialogEntity {

    private final VaccinationService vaccinationService;

    private final Vaccination vaccination;

    /**
     * Each thread gets its own SimpleDateFormat, because SimpleDateFormat keeps mutable state; the
     * pattern gives day and short month, such as 3 Mar, in the default locale.
     */
    private ThreadLocal<SimpleDateFormat> DATE_FORMATTER = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("d MMM");
        }
    };

    private BabyFeedingDateFormatter dateFormatter;

    private InternationalizableDateFormatter internationalizableDateFormatter;

    public EditVaccinationsShortNoteDialogEntity(Vaccination vaccination, TextView parent, Context context, boolean registerClickListener) {
        super(parent, registerClickListener, context);
        this.vaccination = vaccination;

        this.vaccinationService = new VaccinationService(context);
        this.dateFormatter = new BabyFeedingDateFormatter();
        this.internationalizableDateFormatter = new InternationalizableDateFormatter(context);

        // Called only after every field is assigned, so any use of getNote or setNote from here
        // sees the vaccination and the service.
        initializeNoteTextView();
    }

    @Override
    public String getNote() {
        return vaccination.getNotes();
    }

    @Override
    public void setNote(String note) {
        // The in-memory record is changed first so the update call stores the new note, and the
        // view is redrawn only after the save.
        vaccination.setNotes(note);
        vaccinationService.update(vaccination);
        initializeNoteTextView();
    }

    @Override
    public String getDescription() {
        final Date startTime = vaccination.getStartTime();

        // Gives, for example, the vaccination's name followed by at 3 Mar.
        return vaccination.getName() + " at " + DATE_FORMATTER.get().format(startTime);
    }

    @Override
    public void startEditActivity() {
        Intent intent = new Intent(context, EditVaccinationActivity.class);
        Bundle extras = new Bundle();
        // The whole vaccination goes into the intent as a serializable extra under the key
        // vaccination.
        extras.putSerializable("vaccination", vaccination);
        intent.putExtras(extras);

        context.startActivity(intent);
    }

    @Override
    public void doDelete() {
        // Deletes by id only; the held vaccination object itself is left as it was.
        vaccinationService.delete(vaccination.getId());
    }
}
