package au.com.melridex.android.babyfeeding.notifications.pumpings;

import au.com.melridex.android.babyfeeding.pumping.PumpingSide;

/**
 * Which pumping a duration reminder counts from, stored by name() in
 * pumping_notification_triggers.pumping_side.
 */
public enum PumpingSideTriggerType {

    LEFT(PumpingSide.LEFT),
    RIGHT(PumpingSide.RIGHT),
    LEFT_OR_RIGHT(null);

    private final PumpingSide pumpingSide;

    PumpingSideTriggerType(PumpingSide pumpingSide) {
        this.pumpingSide = pumpingSide;
    }

    /**
     * Null for LEFT_OR_RIGHT.
     */
    public PumpingSide toPumpingSide() {
        return pumpingSide;
    }
}
