/*
 * Binds vaccination records to rows of a grouped list, using the same pattern as the excretions
 * adapter. A factory, built with the reloadable vaccinations view, creates each row and fills a
 * holder from a record, always passing true as the editing flag, and each row view is wrapped in a
 * vaccination holder.
 */
package au.com.melridex.android.babyfeeding.client.android.excretions;

import android.app.Activity;
import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.vaccinations.ReloadableVaccinationView;
import au.com.melridex.android.babyfeeding.client.android.vaccinations.VaccinationItemFactory;
import au.com.melridex.android.babyfeeding.client.android.vaccinations.VaccinationItemViewHolder;
import au.com.melridex.android.babyfeeding.vaccinations.Vaccination;

public class VaccinationsListViewAdapter extends AbstractGroupedViewAdapter<Vaccination, VaccinationItemViewHolder> {

	private VaccinationItemFactory itemViewFactory;

	public VaccinationsListViewAdapter(Activity activity,
			ReloadableVaccinationView reloadableVaccinationsView) {
		super(activity);
		// The factory receives the reloadable view, so items it builds can reach that view.
		itemViewFactory = new VaccinationItemFactory(activity, reloadableVaccinationsView);
	}

	@Override
	protected void injectDataForView(VaccinationItemViewHolder viewHolder,
			Vaccination object, boolean viewForEditing) {
		itemViewFactory.injectDataForView(viewHolder, object, true);
	}

	@Override
	protected VaccinationItemViewHolder createViewHolder(View wrapperView) {
		return new VaccinationItemViewHolder(wrapperView);
	}

	@Override
	protected View createView() {
		return itemViewFactory.createViewForItem();
	}
}
