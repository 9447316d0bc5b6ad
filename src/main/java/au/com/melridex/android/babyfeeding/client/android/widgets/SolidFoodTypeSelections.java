/*
 * Tracks a set of chosen solid food types, where each toggle flips whether one type is in the set.
 */
package au.com.melridex.android.babyfeeding.client.android.widgets;

import au.com.melridex.android.babyfeeding.history.solids.SolidsFoodType;

import java.util.HashSet;
import java.util.Set;

public class SolidFoodTypeSelections {

    private Set<SolidsFoodType> selected = new HashSet<SolidsFoodType>();

    public Set<SolidsFoodType> getSelected() {
        // Returns the live set, so any change a caller makes alters the selections.
        return selected;
    }

    /** Returns true if value was added, false if it was removed */
    public boolean toggle(SolidsFoodType foodType) {
        // Toggling the same type twice leaves the set as it was.
        if (selected.contains(foodType)) {
            selected.remove(foodType);
            return false;
        } else {
            selected.add(foodType);
            return true;
        }
    }
}
