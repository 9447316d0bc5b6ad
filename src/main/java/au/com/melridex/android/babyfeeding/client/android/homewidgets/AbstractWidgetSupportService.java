/*
 * Base BroadcastReceiver for widget actions. It stores a serialized baby identifier in intent
 * extras under a key scoped to the package, moves that identifier between intents, and switches to
 * that baby when the intent arrives. onReceive applies its checks in a fixed order. A pro user
 * during a sync is sent to SyncInProgressActivity. Otherwise the baby switch is applied, and then
 * either the subclass's doLicensedWork runs or NotAuthorizedActivity opens, depending on
 * isPaidFor.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import au.com.melridex.android.babyfeeding.client.android.NotAuthorizedActivity;
import au.com.melridex.android.babyfeeding.client.android.receivers.DoCheckSyncInterval;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.client.android.sync.SyncInProgressActivity;
import au.com.melridex.android.babyfeeding.secondbaby.SecondBabyService;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

public abstract class AbstractWidgetSupportService extends BroadcastReceiver {
	
	protected Handler handler = new Handler();
	
	public AbstractWidgetSupportService(String serviceName)
	{
	}
	
	public static void addBabyIdentifierWithSeperateAction(Intent intent, BabyIdControl bi, Context context)
	{
		// The action joins the serialized baby id, the current time and a random number. Because
		// Intent.filterEquals ignores extras, this unique action keeps intents for different
		// babies or clicks from being treated as equal.
		intent.setAction(bi.getSerializableStorableValue(context) + "." + String.valueOf(System.currentTimeMillis()) + "." + String.valueOf(Math.random()));
		addBabyIdentifierOnly(intent, bi, context);
	}

	private static void addBabyIdentifierOnly(Intent intent, BabyIdControl bi, Context context)
	{
		String babyIdToString = bi.getSerializableStorableValue(context);
		intent.putExtra(getBabyIdentifierKey(context), babyIdToString);
	}
	
	public static void transferBabyIdentifier(Intent fromIntent, Intent toIntent, Context context)
	{
		String key = getBabyIdentifierKey(context);
		String serializedBabyIdValue = fromIntent.getStringExtra(key);
		if (serializedBabyIdValue != null)
		{
			// Taking the extra off the source intent means only the destination intent carries the
			// identifier.
			fromIntent.removeExtra(key);
			toIntent.putExtra(key, serializedBabyIdValue);
		}
	}
	
	public static void switchBabyWithIdentifierInIntent(Context context, Intent intent)
	{
		String key = getBabyIdentifierKey(context);
		String serializedBabyIdValue = intent.getStringExtra(key);
		if (serializedBabyIdValue != null)
		{
			// The extra is removed before switching, so the intent later passed to doLicensedWork
			// no longer carries it.
			intent.removeExtra(key);
			BabyIdControl babyIdToSwitchTo = BabyIdControl.fromSerializableStorableValue(serializedBabyIdValue);
			SecondBabyService secondBabyService = new SecondBabyService(context);
			secondBabyService.switchTo(babyIdToSwitchTo.get(context));
		}
	}

	private static String getBabyIdentifierKey(Context context)
	{
		return context.getPackageName() + ".BABY_IDENTIFIER";
	}

    @Override
    public void onReceive(Context context, Intent intent) {
    	ApplicationPropertiesRegistry properties = new ApplicationPropertiesRegistryImpl(context);

    	boolean syncInProgress;
       	// The flag is read while holding the DoCheckSyncInterval class monitor, which orders the
       	// read against any code locking the same class.
       	synchronized (DoCheckSyncInterval.class) {
			syncInProgress = DoCheckSyncInterval.isInProgress();
		}
		// Non-pro users skip the sync block entirely, even while a sync is running.
		if (properties.isPro() && syncInProgress) {
			Intent notAuthorizedActivityIntent = new Intent(context, SyncInProgressActivity.class);
	        // A receiver is not an activity, so starting an activity from its context needs
	        // FLAG_ACTIVITY_NEW_TASK.
	        notAuthorizedActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	context.startActivity(notAuthorizedActivityIntent);	
        	return;
		}

        // The baby switch happens before the payment check, so it applies even when
        // NotAuthorizedActivity is shown instead of doing the work.
        switchBabyWithIdentifierInIntent(context, intent);
        
        if (properties.isPaidFor()) {
        	doLicensedWork(intent, context);
        } else {
    		Intent notAuthorizedActivityIntent = new Intent(context, NotAuthorizedActivity.class);
	        notAuthorizedActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	context.startActivity(notAuthorizedActivityIntent);
        }
    }
    
    protected abstract void doLicensedWork(Intent intent, Context context);

}
