/*
 * Builds the view for one today record. The record supplies the layout id, the view is inflated
 * from the activity's inflater, and the record then fills the new view with its own data.
 */
package au.com.melridex.android.babyfeeding.client.android.today;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import au.com.melridex.android.babyfeeding.today.TodayRecord;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

public class TodayRecordViewFactory {

    private final Activity activity;

    private ApplicationPropertiesRegistry registry;

    public TodayRecordViewFactory(Activity activity) {
        this.activity = activity;
        this.registry = new ApplicationPropertiesRegistryImpl(activity);
    }

    View createFor(TodayRecord todayRecord) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with no parent, so the view is returned unattached and the caller must add it
        // to a container.
        View inflatedView = inflater.inflate(todayRecord.getViewId(), null);
        // The record binds its own data, so this factory needs no knowledge of any record type.
        todayRecord.injectData(inflatedView);
        return inflatedView;
    }
}
