package au.com.melridex.android.babyfeeding.utilities.properties;

import au.com.melridex.android.babyfeeding.history.BottleQuantity;

/**
 * The default bottle quantity and whether the user set it (false: the unit's fallback).
 */
public class DefaultBottleQuantityConfig {

	private final BottleQuantity bottleQuantity;
	private final boolean setExplicitly;

	public DefaultBottleQuantityConfig(BottleQuantity bottleQuantity, boolean setExplicitly) {
		this.bottleQuantity = bottleQuantity;
		this.setExplicitly = setExplicitly;
	}

	public BottleQuantity getBottleQuantity() {
		return bottleQuantity;
	}
}
