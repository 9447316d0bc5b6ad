/*
 * Lists the foods a solids feed can include, each with a label string resource. The constant names
 * are the stored values.
 */
package au.com.melridex.android.babyfeeding.history.solids;

import android.content.Context;

import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Foods of a solids feed. The name is what solids_feeding_food_types.food_type stores.
 */
public enum SolidsFoodType {

    BREAD(R.string.solids_food_type_bread),
    CEREAL(R.string.solids_food_type_cereal),
    DAIRY(R.string.solids_food_type_dairy),
    FISH(R.string.solids_food_type_fish),
    FRUIT(R.string.solids_food_type_fruit),
    JUICE(R.string.solids_food_type_juice),
    RICE(R.string.solids_food_type_rice),
    VEGES(R.string.solids_food_type_veges);

    private final int labelResource;

    SolidsFoodType(int labelResource) {
        this.labelResource = labelResource;
    }

    /**
     * Null for null or a name that is no constant.
     */
    public static SolidsFoodType valueOfSafely(String name) {
        // Matches case-sensitively: "FRUIT" gives FRUIT and "fruit" gives null. Renaming a
        // constant makes old rows read back as null.
        for (SolidsFoodType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }

    public String getLabel(Context context) {
        // The label text is looked up from the resource id at each call, so a Context is needed.
        return context.getString(labelResource);
    }
}
