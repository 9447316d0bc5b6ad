/*
 * Passes each temperature record change on to the home-widget synchronizer so widgets refresh
 * their temperature state. Add, delete and update all make the same call and ignore the record
 * passed in.
 */
package au.com.melridex.android.babyfeeding.client.android.temperature;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.WidgetStateSynchronizer;
import au.com.melridex.android.babyfeeding.temperature.TemperatureRecord;

public class TemperatureStateSynchronizer {

    private final WidgetStateSynchronizer widgetStateSynchronizer;

    private final Context context;

    public TemperatureStateSynchronizer(Context context) {
        // One widget synchronizer is built per instance from the given context, and all three sync
        // methods reuse it.
        this.widgetStateSynchronizer = new WidgetStateSynchronizer(context);
        this.context = context;
    }

    public void synchronizeAdd(TemperatureRecord temperatureRecord) {
        widgetStateSynchronizer.synchronizeTemperature();
    }

    public void synchronizeDelete(TemperatureRecord temperatureRecord) {
        widgetStateSynchronizer.synchronizeTemperature();
    }

    public void synchronizeUpdate(TemperatureRecord temperatureRecord) {
        widgetStateSynchronizer.synchronizeTemperature();
    }
}
