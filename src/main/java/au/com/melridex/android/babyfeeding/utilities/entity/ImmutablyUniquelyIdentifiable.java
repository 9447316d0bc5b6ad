/*
 * Gives entities a nullable database id and an identity test based only on that id.
 */
package au.com.melridex.android.babyfeeding.utilities.entity;

/**
 * An entity identified by its database id.
 */
public abstract class ImmutablyUniquelyIdentifiable {

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * False when either id is null, so an unsaved entity never matches anything, not even itself.
     */
    public boolean isSameEntityAs(ImmutablyUniquelyIdentifiable other) {
        return other != null && id != null && id.equals(other.getId());
    }
}
