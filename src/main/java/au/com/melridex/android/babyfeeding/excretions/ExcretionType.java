package au.com.melridex.android.babyfeeding.excretions;

import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Stored by name() in excretions.type; a POO_AND_PEE change counts as both a pee and a poo.
 */
public enum ExcretionType {

    PEE(R.string.excretion_type_pee),
    POO(R.string.excretion_type_poo),
    POO_AND_PEE(R.string.excretion_type_poo_and_pee),
    DRY_DIAPER(R.string.excretion_type_dry_diaper);

    private final int resource;

    ExcretionType(int resource) {
        this.resource = resource;
    }

    /**
     * The label's string resource id.
     */
    public int getResource() {
        return resource;
    }
}
