/*
 * Creates a journal entry from a form whose category defaults to DIARY and whose subcategory
 * starts empty. The category and subcategory rows open pick-lists; each pick updates the fields
 * and then redraws both rows through showCategory. The two buttons both call save, which stores
 * the entry and tells the home widgets about it. The left button passes true, so the entry starts
 * as a running entry and a sticky notification is raised. The right button passes false, so the
 * entry is added as a single moment. The activity then closes.
 */
package au.com.melridex.android.babyfeeding.client.android.generalnotes;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.OneScreenDeepActivity;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.WidgetStateSynchronizer;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.CreateStickyGeneralNotesNotificationListener;
import au.com.melridex.android.babyfeeding.client.android.pumpings.DateTimeRow;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNote;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesCategoryType;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesService;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesSubCategoryType;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattendEditTextBlock;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedDialogTwoButtons;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedRowView;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A new journal entry: its category, optional subcategory, start and note, saved as a moment or
 * started as a running entry.
 */
public class NewGeneralNotesActivity extends OneScreenDeepActivity {

    private GeneralNotesCategoryType category = GeneralNotesCategoryType.DIARY;
    /**
     * Null means no subcategory. It is cleared whenever the category changes, so it always belongs
     * to the current category.
     */
    private GeneralNotesSubCategoryType subCategory;
    private FlattenedRowView categoryRow;
    private FlattenedRowView subCategoryRow;
    private DateTimeRow start;
    private FlattendEditTextBlock noteField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_general_notes);
        categoryRow = (FlattenedRowView) findViewById(R.id.new_general_notes_category);
        subCategoryRow = (FlattenedRowView) findViewById(R.id.new_general_notes_sub_category);
        // The start row is set to the moment the screen opens; the user can change it before
        // saving.
        start = new DateTimeRow(this, (FlattenedRowView) findViewById(R.id.new_general_notes_time), new Date());
        noteField = (FlattendEditTextBlock) findViewById(R.id.new_general_notes_note);
        categoryRow.setOnClickListener(v -> chooseCategory());
        subCategoryRow.setOnClickListener(v -> chooseSubCategory());
        // Draws the default category and hides the subcategory row if DIARY has none.
        showCategory();

        FlattenedDialogTwoButtons buttons = (FlattenedDialogTwoButtons) findViewById(R.id.new_general_notes_buttons);
        buttons.setOnClickListenerForLeft(v -> save(true));
        buttons.setOnClickListenerForRight(v -> save(false));
    }

    private void chooseCategory() {
        final GeneralNotesCategoryType[] categories = GeneralNotesCategoryType.values();
        String[] labels = new String[categories.length];
        for (int i = 0; i < categories.length; i++) {
            labels[i] = categories[i].getLabel(this);
        }
        // The index of the tapped item is also an index into categories, because labels was filled
        // in the same order.
        new AlertDialog.Builder(this).setTitle(R.string.journal_category).setItems(labels, (dialog, which) -> {
            category = categories[which];
            // Reset because the old subcategory belongs to the previous category and would not fit
            // the new one.
            subCategory = null;
            showCategory();
        }).show();
    }

    private void chooseSubCategory() {
        final List<GeneralNotesSubCategoryType> subCategories = subCategoriesOf(category);
        // The list has one extra slot, because position 0 is the "none" choice and the
        // subcategories follow it.
        String[] labels = new String[subCategories.size() + 1];
        labels[0] = getString(R.string.journal_subCategory_none);
        for (int i = 0; i < subCategories.size(); i++) {
            labels[i + 1] = subCategories.get(i).getLabel(this);
        }
        new AlertDialog.Builder(this).setTitle(R.string.journal_subCategory).setItems(labels, (dialog, which) -> {
            // The index is shifted back by one for the "none" slot. For example, tapping the third
            // label (which = 2) picks subCategories.get(1), and tapping which = 0 clears the
            // choice.
            subCategory = which == 0 ? null : subCategories.get(which - 1);
            showCategory();
        }).show();
    }

    /**
     * Scans every subcategory and keeps those whose category matches, in enum declaration order.
     * The list is empty when the category has none.
     */
    private static List<GeneralNotesSubCategoryType> subCategoriesOf(GeneralNotesCategoryType category) {
        List<GeneralNotesSubCategoryType> subCategories = new ArrayList<>();
        for (GeneralNotesSubCategoryType type : GeneralNotesSubCategoryType.values()) {
            if (type.getCategory() == category) {
                subCategories.add(type);
            }
        }
        return subCategories;
    }

    private void showCategory() {
        categoryRow.setFlattened_row_title_text(category.getLabel(this));
        subCategoryRow.setFlattened_row_title_text(subCategory != null ? subCategory.getLabel(this) : getString(R.string.journal_subCategory_none));
        // The subcategory row is hidden rather than shown with only "none" when the category has
        // no subcategories.
        subCategoryRow.setVisibility(subCategoriesOf(category).isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void save(boolean usesTimer) {
        // usesTimer is stored with the note and decides below which widget event and notification
        // follow.
        new GeneralNotesService(this).save(new GeneralNote(null, category, subCategory, start.getTime(), null, usesTimer, noteField.getText()));
        WidgetStateSynchronizer widgetStateSynchronizer = new WidgetStateSynchronizer(this);
        if (usesTimer) {
            widgetStateSynchronizer.synchronizeGeneralNotesStart();
            // A running entry gets a sticky notification. This reuses the click listener directly,
            // with no view.
            new CreateStickyGeneralNotesNotificationListener(this).onClick(null);
        } else {
            widgetStateSynchronizer.synchronizeGeneralNotesAdded();
        }
        // Runs after the save and widget updates, so the activity closes only once the entry is
        // stored.
        finish();
    }
}
