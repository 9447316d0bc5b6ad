/*
 * Subclasses supply the record through five abstract methods: the note text, a way to store it, a
 * title, and edit and delete actions. initializeNoteTextView renders the note with skin styles.
 * When the dialog is enabled it also attaches a listener that opens showNoteDialog, whose three
 * buttons call setNote, startEditActivity and doDelete.
 */
package au.com.melridex.android.babyfeeding.client.android.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigFactory;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

import org.apache.commons.lang.StringUtils;

/**
 * A record's note shown in a TextView. When the note dialog is enabled, a tap on the text opens a
 * dialog titled with the record's description to save the note, edit the record or delete it;
 * otherwise the note is shown read-only, and hidden when there is none.
 */
public abstract class ShortNoteDialogEntity {

    protected final Context context;
    private final TextView noteTextView;
    private final boolean noteDialogEnabled;

    public ShortNoteDialogEntity(TextView noteTextView, boolean noteDialogEnabled, Context context) {
        this.noteTextView = noteTextView;
        this.noteDialogEnabled = noteDialogEnabled;
        this.context = context;
    }

    /**
     * Shows the current note; subclasses call it once their record is set and after each change.
     */
    protected void initializeNoteTextView() {
        // The skin is read on each call, so a theme changed in between is picked up on the next
        // refresh.
        SkinConfigFactory skin = new ApplicationPropertiesRegistryImpl(context).skin().f();
        String note = getNote();
        // isNotBlank treats null, empty and whitespace-only notes alike as no note.
        if (StringUtils.isNotBlank(note)) {
            noteTextView.setText(note);
            // Dialog mode and read-only rows use different skin styles for the same note text.
            noteTextView.setTextAppearance(context, noteDialogEnabled ? skin.notesTextStyle() : skin.rowsNotesTextStyle());
            noteTextView.setVisibility(View.VISIBLE);
        } else if (noteDialogEnabled) {
            noteTextView.setText(R.string.shortNote_noNote);
            noteTextView.setTextAppearance(context, skin.noNotesTextStyle());
            noteTextView.setVisibility(View.VISIBLE);
        } else {
            noteTextView.setVisibility(View.GONE);
        }
        if (noteDialogEnabled) {
            // Set on each call, and the new listener replaces the one from the previous call.
            noteTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNoteDialog();
                }
            });
        }
    }

    private void showNoteDialog() {
        final EditText noteField = new EditText(context);
        noteField.setHint(R.string.shortNote_hint);
        // Prefilled with the current note, so save edits it rather than starting from blank.
        noteField.setText(getNote());
        new AlertDialog.Builder(context)
                .setTitle(getDescription())
                .setView(noteField)
                .setPositiveButton(R.string.dialog_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is passed untrimmed; a blank entry reaches setNote as it is
                        // and, once shown again, renders as no note.
                        setNote(noteField.getText().toString());
                    }
                })
                .setNeutralButton(R.string.dialog_edit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startEditActivity();
                    }
                })
                .setNegativeButton(R.string.dialog_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doDelete();
                    }
                })
                .show();
    }

    public abstract String getNote();

    public abstract void setNote(String note);

    public abstract String getDescription();

    public abstract void startEditActivity();

    public abstract void doDelete();
}
