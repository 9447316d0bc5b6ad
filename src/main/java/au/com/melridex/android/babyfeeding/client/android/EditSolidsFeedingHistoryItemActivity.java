/*
 * Adds the solids panel to the feed editor. onCreate makes the panel visible and builds a
 * SolidsChooser from the feed's stored detail. update has the chooser write back into that detail
 * and saves through the solids service only when filling succeeds.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.os.Bundle;
import android.view.View;

import au.com.melridex.android.babyfeeding.history.SolidsFeedingHistory;
import au.com.melridex.android.babyfeeding.history.solids.SolidsFeedingHistoryService;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Edits a solids feed: its times and note, and its foods and amount (in the unit it was given in).
 */
public class EditSolidsFeedingHistoryItemActivity extends EditBreastFeedingHistoryItemActivity {

    private StartSolidsFeedingActivity.SolidsChooser solidsChooser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.edit_feeding_history_item_solids).setVisibility(View.VISIBLE);
        solidsChooser = new StartSolidsFeedingActivity.SolidsChooser(this, ((SolidsFeedingHistory) feedingHistory).getDetail());
    }

    @Override
    protected boolean update() {
        SolidsFeedingHistory solidsFeedingHistory = (SolidsFeedingHistory) feedingHistory;
        // A null result from fill stops the save: returning false makes the parent skip the widget
        // sync and keep the screen open.
        if (solidsChooser.fill(solidsFeedingHistory.getDetail()) == null) {
            return false;
        }
        new SolidsFeedingHistoryService(this).update(solidsFeedingHistory);
        return true;
    }

    @Override
    protected void doDelete() {
        // The solids service takes the whole history object to delete it.
        new SolidsFeedingHistoryService(this).delete((SolidsFeedingHistory) feedingHistory);
    }
}
