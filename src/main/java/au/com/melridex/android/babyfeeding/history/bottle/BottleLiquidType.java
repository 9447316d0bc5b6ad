/*
 * Lists the liquids a bottle can hold, each with a label string resource and two image resources
 * for its on and off states.
 */
package au.com.melridex.android.babyfeeding.history.bottle;

import android.content.Context;

import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * What a bottle held. The name is what bottle_feeding_history_details.liquid_type stores.
 */
public enum BottleLiquidType {

    /**
     * The constant names are the stored values, so renaming one makes rows holding the old name
     * read back as null through valueOfSafely.
     */
    FORMULA(R.string.bottle_liquid_type_formula, R.drawable.bottle_liquid_type_formula_on, R.drawable.bottle_liquid_type_formula_off),
    PUMP(R.string.bottle_liquid_type_pump, R.drawable.bottle_liquid_type_pump_on, R.drawable.bottle_liquid_type_pump_off),
    MILK(R.string.bottle_liquid_type_milk, R.drawable.bottle_liquid_type_milk_on, R.drawable.bottle_liquid_type_milk_off),
    WATER(R.string.bottle_liquid_type_water, R.drawable.bottle_liquid_type_water_on, R.drawable.bottle_liquid_type_water_off),
    OTHER(R.string.bottle_liquid_type_other, R.drawable.bottle_liquid_type_other_on, R.drawable.bottle_liquid_type_other_off);

    private final int labelResource;
    private final int onImageResource;
    private final int offImageResource;

    BottleLiquidType(int labelResource, int onImageResource, int offImageResource) {
        this.labelResource = labelResource;
        this.onImageResource = onImageResource;
        this.offImageResource = offImageResource;
    }

    /**
     * Null for null or a name that is no constant.
     */
    public static BottleLiquidType valueOfSafely(String name) {
        // Matches case-sensitively: "PUMP" gives PUMP and "pump" gives null. Unlike valueOf, this
        // never throws.
        for (BottleLiquidType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }

    public String getLabel(Context context) {
        // Only the resource id is held, so the text is looked up through the Context at each call.
        return context.getString(labelResource);
    }

    public int getOnImageResource() {
        return onImageResource;
    }

    public int getOffImageResource() {
        return offImageResource;
    }
}
