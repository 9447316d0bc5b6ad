/*
 * Shows the current baby's picture and first name. When a second baby is registered, it adds a
 * switch button whose broadcast comes back to this same provider. onReceive catches that action
 * and calls switchBaby(), and any other broadcast goes on to the base class.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import au.com.melridex.android.babyfeeding.baby.BabyDao;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractHomeWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.HomeWidgetViews;
import au.com.melridex.android.babyfeeding.secondbaby.SecondBabyService;
import au.com.melridex.android.babyfeeding.secondbaby.SelectedBabyRegistry;
import au.com.melridex.android.babyfeeding.utilities.NotificationUtil;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * The baby shown by the app; a tap switches to the other baby, which redraws every widget
 * (SecondBabyService).
 */
public class SwitchBabyWidgetProvider extends AbstractHomeWidgetProvider {

	/**
	 * Appended to the package name at use, so the full action string carries this app's package.
	 */
	private static final String ACTION_SWITCH_BABY = ".SWITCH_BABY";

	public static void update(Context context) {
		new SwitchBabyWidgetProvider().redraw(context);
	}

	@Override
	protected void draw(Context context, HomeWidgetViews views) {
		views.babyImage().value(new BabyDao(context).getCachedName().getFirstName());
		// With a single baby no button is added, and the widget shows only the picture and the
		// name.
		if (new SelectedBabyRegistry(context).hasSecondaryBaby()) {
			// An explicit intent to this class, so a tap is delivered to onReceive below.
			Intent intent = new Intent(context, SwitchBabyWidgetProvider.class).setAction(context.getPackageName() + ACTION_SWITCH_BABY);
			views.button(views.text(R.string.appwidget_switch_baby), PendingIntent.getBroadcast(context, 0, intent, NotificationUtil.getAlarmBroadcastFlag()));
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Calling equals on the built string makes a null action compare false and fall through to
		// the base class.
		if ((context.getPackageName() + ACTION_SWITCH_BABY).equals(intent.getAction())) {
			new SecondBabyService(context).switchBaby();
		} else {
			super.onReceive(context, intent);
		}
	}
}
