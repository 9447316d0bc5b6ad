/*
 * Shows the vaccination list and refreshes it on every resume. fullRefresh updates the baby bar
 * and drawer, then reload starts a RefreshMainVaccinationsHistoryThread whose list comes back
 * through refreshHistory and replaces the adapter's contents on the UI thread. The suggest button
 * runs two dialogs, a country list and then a confirmation, before populating the schedule and
 * reloading. onCreate creates the adapter before onResume can trigger the first reload.
 */
package au.com.melridex.android.babyfeeding.client.android.vaccinations;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;


import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;
import au.com.melridex.android.babyfeeding.client.android.excretions.VaccinationsListViewAdapter;
import au.com.melridex.android.babyfeeding.utilities.layouts.BabyImageBarHandlerView;
import au.com.melridex.android.babyfeeding.vaccinations.Vaccination;
import au.com.melridex.android.babyfeeding.vaccinations.VaccinationSuggestionCountry;
import au.com.melridex.android.babyfeeding.vaccinations.VaccinationSuggestionService;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.List;

/**
 * The vaccinations screen: the vaccinations by date, given or due; adds one, or fills the list
 * with a country's suggested schedule from the baby's birth (replacing what it holds). refreshHistory
 * is called from the refresh thread.
 */
public class MainVaccinationActivity extends AbstractApplicationActivity implements ReloadableVaccinationView {

    private BabyImageBarHandlerView babyBar;
    private VaccinationsListViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_vaccinations);
        babyBar = (BabyImageBarHandlerView) findViewById(R.id.main_vaccinations_baby_bar);
        // This screen is passed twice, serving both as the activity and as the
        // ReloadableVaccinationView.
        adapter = new VaccinationsListViewAdapter(this, this);
        ((ListView) findViewById(R.id.main_vaccinations_history)).setAdapter(adapter);
        findViewById(R.id.main_vaccinations_add).setOnClickListener(v -> startActivity(new Intent(this, EditVaccinationActivity.class)));
        findViewById(R.id.main_vaccinations_suggest).setOnClickListener(v -> chooseCountry());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume also picks up changes made in EditVaccinationActivity once
        // the user returns from it.
        fullRefresh();
    }

    @Override
    protected void fullRefresh() {
        super.fullRefresh();
        refreshBabyBarAndDrawer(babyBar);
        reload();
    }

    @Override
    public void reload() {
        // Each call starts a new thread, and its list arrives later through refreshHistory.
        new RefreshMainVaccinationsHistoryThread(this).start();
    }

    public void refreshHistory(final List<Vaccination> vaccinations) {
        // The list comes from another thread, so the adapter and views are touched only inside the
        // posted block.
        runOnUiThread(() -> {
            // Clearing first makes each load replace the rows rather than add to them.
            adapter.clear();
            adapter.addAll(vaccinations);
            findViewById(R.id.main_vaccinations_empty).setVisibility(vaccinations.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    private void chooseCountry() {
        // labels is filled in the same order as countries, so the dialog's index which selects
        // countries[which] for the chosen label.
        final VaccinationSuggestionCountry[] countries = VaccinationSuggestionCountry.values();
        String[] labels = new String[countries.length];
        for (int i = 0; i < countries.length; i++) {
            labels[i] = countries[i].getLabel();
        }
        new AlertDialog.Builder(this).setTitle(R.string.vaccinations_suggest).setItems(labels, (dialog, which) ->
                new AlertDialog.Builder(this).setMessage(getString(R.string.vaccinations_suggest_confirm, labels[which]))
                        .setNegativeButton(R.string.dialog_cancel, null)
                        .setPositiveButton(R.string.dialog_ok, (d, w) -> {
                            // reload is started after populate returns, so the new load follows
                            // the population.
                            new VaccinationSuggestionService(this).populate(countries[which]);
                            reload();
                        }).show()).show();
    }
}
