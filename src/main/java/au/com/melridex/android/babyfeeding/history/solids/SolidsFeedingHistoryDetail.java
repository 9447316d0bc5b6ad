/*
 * Holds the solids-specific part of a feed: its row id, the chosen food types and a quantity. It
 * implements Serializable.
 */
package au.com.melridex.android.babyfeeding.history.solids;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SolidsFeedingHistoryDetail implements Serializable {

    private static final long serialVersionUID = 8672771222188951806L;

    private Long id;
    private List<SolidsFoodType> solidsFoodTypes = new ArrayList<SolidsFoodType>();
    private SolidsQuantity quantity;

    /**
     * Sorts the stored list in place by enum name on every call and returns that same list, so
     * callers see and can change the held list; the list must be modifiable and non-null.
     */
    public List<SolidsFoodType> getSolidsFoodTypes() {
        Collections.sort(solidsFoodTypes, new Comparator<SolidsFoodType>() {

            @Override
            public int compare(SolidsFoodType first, SolidsFoodType second) {
                return first.name().compareTo(second.name());
            }
        });
        return solidsFoodTypes;
    }

    public void setSolidsFoodTypes(List<SolidsFoodType> solidsFoodTypes) {
        this.solidsFoodTypes = solidsFoodTypes;
    }

    public SolidsQuantity getQuantity() {
        // An unset quantity is replaced by IMPERIAL_05 and kept, so later calls return the same
        // value.
        if (quantity == null) {
            quantity = SolidsQuantity.IMPERIAL_05;
        }
        return quantity;
    }

    public void setQuantity(SolidsQuantity quantity) {
        this.quantity = quantity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
