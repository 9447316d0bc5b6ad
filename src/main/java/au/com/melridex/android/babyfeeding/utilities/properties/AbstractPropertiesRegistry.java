package au.com.melridex.android.babyfeeding.utilities.properties;

import android.content.Context;

/**
 * Base of the settings registries: each keeps the context it opens its own preferences file with.
 */
public abstract class AbstractPropertiesRegistry {

	protected final Context context;

	public AbstractPropertiesRegistry(Context context) {
		this.context = context;
	}
}
