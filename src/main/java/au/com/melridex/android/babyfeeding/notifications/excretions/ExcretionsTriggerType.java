package au.com.melridex.android.babyfeeding.notifications.excretions;

import au.com.melridex.android.babyfeeding.excretions.ExcretionType;

/**
 * What a duration reminder counts from: the latest pee, the latest poo or any change. Stored by
 * name() in excretions_notification_triggers.excretion_type.
 */
public enum ExcretionsTriggerType {

    PEE(ExcretionType.PEE),
    POO(ExcretionType.POO),
    ANY(null);

    private final ExcretionType excretionType;

    ExcretionsTriggerType(ExcretionType excretionType) {
        this.excretionType = excretionType;
    }

    /**
     * Null for ANY.
     */
    public ExcretionType toExcretionType() {
        return excretionType;
    }
}
