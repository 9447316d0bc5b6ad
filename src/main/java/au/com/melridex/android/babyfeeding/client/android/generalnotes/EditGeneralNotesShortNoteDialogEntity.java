/*
 * Adapts one stored general note to the shared short-note dialog. The dialog reads and writes the
 * note text, shows a one-line description, and can open the full editor or delete the record. Each
 * change goes through GeneralNotesService, and the text view is redrawn after an edit. Home
 * widgets are synchronized after a delete.
 */
package au.com.melridex.android.babyfeeding.client.android.generalnotes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.client.android.dialogs.ShortNoteDialogEntity;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.WidgetStateSynchronizer;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNote;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesService;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.date.InternationalizableDateFormatter;

import java.util.Date;

/**
 * The context used in getDescription and startEditActivity is inherited from
 * ShortNoteDialogEntity.
 */
public class EditGeneralNotesShortNoteDialogEntity extends ShortNoteDialogEntity {

    private final GeneralNote generalNote;
    private final GeneralNotesService generalNotesService;
    private BabyFeedingDateFormatter dateFormatter;
    private InternationalizableDateFormatter internationalizableDateFormatter;
    private final WidgetStateSynchronizer widgetStateSynchronizer;

    public EditGeneralNotesShortNoteDialogEntity(GeneralNote generalNote, TextView noteTextView, Context context, boolean showTimeAdjustOptions) {
        super(noteTextView, showTimeAdjustOptions, context);

        this.generalNote = generalNote;
        this.generalNotesService = new GeneralNotesService(context);
        dateFormatter = new BabyFeedingDateFormatter();
        internationalizableDateFormatter = new InternationalizableDateFormatter(context);

        widgetStateSynchronizer = new WidgetStateSynchronizer(context);

        // Called last, once generalNote is set, so the text view is filled from the note's current
        // text.
        initializeNoteTextView();
    }

    public String getNote() {
        return generalNote.getNotes();
    }

    /**
     * Changes the in-memory note, persists it with update, then redraws the text view so the
     * screen matches what was saved.
     */
    public void setNote(String newNote) {
        generalNote.setNotes(newNote);
        generalNotesService.update(generalNote);
        initializeNoteTextView();
    }

    /**
     * Builds the label, time and date shown in the dialog header, all from the note's start time.
     */
    public String getDescription() {
        Date startTime = generalNote.getStartTime();

        String categoryLabel = generalNote.getCategory().getLabel(context);
        // Without a subcategory the label is the category alone. With one it becomes "S (C)",
        // where S is the subcategory label and C the category label, giving e.g. "S (C) at T D".
        if (generalNote.getSubCategory() != null) {
            categoryLabel = generalNote.getSubCategory().getLabel(context) + " ("+categoryLabel+")";
        }

        return categoryLabel +" at " + dateFormatter.formatTime(startTime, context) + " " + internationalizableDateFormatter.formatEnglishDateFromToday(startTime);
    }

    public void startEditActivity() {
        Bundle bundle = new Bundle();
        // EditGeneralNotesActivity reads the serialized note from the extras under the key
        // "generalnote".
        bundle.putSerializable("generalnote", generalNote);

        Intent intent = new Intent(context, EditGeneralNotesActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void doDelete() {
        // Deletes by id only, so the in-memory object is left unchanged. Widgets are synchronized
        // afterwards so they stop showing the removed note.
        generalNotesService.delete(generalNote.getId());

        widgetStateSynchronizer.synchronizeGeneralNotesDeleted();
    }
}
