/*
 * Inflates a vaccination row and binds one Vaccination to a VaccinationItemViewHolder: skin
 * styling, texts, status, the mark-as-given button and a note dialog entity on the note view. The
 * mark-as-given button and a delete through the note both call the ReloadableVaccinationView's
 * reload, so the list is rebuilt after either change.
 */
package au.com.melridex.android.babyfeeding.client.android.vaccinations;

import android.app.Activity;
import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigFactory;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.melridex.android.babyfeeding.vaccinations.Vaccination;
import au.com.melridex.android.babyfeeding.vaccinations.VaccinationService;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Builds the vaccination rows: name, date, given or due, a button marking a due one as given, and
 * the note, whose dialog saves, edits or deletes the vaccination. Changes reload the list.
 */
public class VaccinationItemFactory {

    private final Activity activity;
    private final ReloadableVaccinationView reloadableView;
    private final BabyFeedingDateFormatter dateFormatter = new BabyFeedingDateFormatter();

    public VaccinationItemFactory(Activity activity, ReloadableVaccinationView reloadableView) {
        this.activity = activity;
        this.reloadableView = reloadableView;
    }

    public View createViewForItem() {
        return activity.getLayoutInflater().inflate(R.layout.vaccinations_row, null);
    }

    public void injectDataForView(VaccinationItemViewHolder holder, final Vaccination vaccination, boolean noteDialogEnabled) {
        // The skin is read on every bind, so a changed skin shows on the next rows filled.
        SkinConfigFactory skin = new ApplicationPropertiesRegistryImpl(activity).skin().f();
        holder.row.setBackgroundResource(skin.colorRow());
        holder.name.setTextAppearance(activity, skin.formLabel());
        holder.date.setTextAppearance(activity, skin.incidental());
        holder.name.setText(vaccination.getName());
        holder.date.setText(dateFormatter.formatDateFor(vaccination.getStartTime()));
        holder.status.setText(vaccination.isVaccinated() ? R.string.vaccinations_given : R.string.vaccinations_due);
        // Only a due vaccination shows the button; a given one hides it.
        holder.markDone.setVisibility(vaccination.isVaccinated() ? View.GONE : View.VISIBLE);
        // The listener captures this vaccination, so it is set again on every bind to match the
        // row's current item.
        holder.markDone.setOnClickListener(v -> {
            new VaccinationService(activity).markAsVaccinated(vaccination.getId());
            reloadableView.reload();
        });
        // The entity is not stored. It works through holder.note and the noteDialogEnabled flag
        // given here, and its doDelete override adds a reload after the normal delete.
        new EditVaccinationsShortNoteDialogEntity(vaccination, holder.note, activity, noteDialogEnabled) {
            @Override
            public void doDelete() {
                super.doDelete();
                reloadableView.reload();
            }
        };
    }
}
