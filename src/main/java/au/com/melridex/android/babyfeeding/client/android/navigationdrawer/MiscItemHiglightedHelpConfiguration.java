/*
 * Highlights the help-and-support drawer entry until the user has clicked it once.
 */
package au.com.melridex.android.babyfeeding.client.android.navigationdrawer;

import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;

class MiscItemHiglightedHelpConfiguration implements MiscItemHiglightedConfiguration {

    private ApplicationPropertiesRegistry registry;

    public MiscItemHiglightedHelpConfiguration(ApplicationPropertiesRegistry registry) {
        this.registry = registry;
    }

    @Override
    public boolean isHighlighted() {
        // Highlighted while the registry has no record of a help click; after onClick marks it,
        // this returns false.
        return !registry.hasClickedHelpAndSupport();
    }

    @Override
    public void onClick() {
        // Persists the click in the registry so the highlight stays off.
        registry.markClickedHelpAndSupport();
    }

}
