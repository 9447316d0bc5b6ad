/*
 * Highlights the sync drawer entry until synchronization is fully set up.
 */
package au.com.melridex.android.babyfeeding.client.android.navigationdrawer;

import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;

class MiscItemHiglightedSyncConfiguration implements MiscItemHiglightedConfiguration {

    private ApplicationPropertiesRegistry registry;

    public MiscItemHiglightedSyncConfiguration(ApplicationPropertiesRegistry registry) {
        this.registry = registry;
    }

    @Override
    public boolean isHighlighted() {
        // Both conditions must hold to clear the highlight: a confirmed birthday with a null
        // passphrase still returns true.
        return !(registry.confirmedSynchronizationBirthDay() &&
                registry.getSynchronizationPassphrase() != null);
    }

    @Override
    public void onClick() {

    }

}
