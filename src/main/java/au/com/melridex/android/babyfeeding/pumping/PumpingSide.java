/*
 * Lists the pumping sides, each with the string resource id used as its label.
 */
package au.com.melridex.android.babyfeeding.pumping;

import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Stored by name() in pumpings.pumping_side.
 */
public enum PumpingSide {

    /**
     * Renaming a constant would break reading rows already saved under the old name.
     */
    LEFT(R.string.pumping_side_left),
    RIGHT(R.string.pumping_side_right),
    LEFT_AND_RIGHT(R.string.pumping_side_left_and_right);

    private final int labelResource;

    PumpingSide(int labelResource) {
        this.labelResource = labelResource;
    }

    public int getLabelResource() {
        return labelResource;
    }
}
