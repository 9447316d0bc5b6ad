package au.com.melridex.android.babyfeeding.excretions;

/**
 * Counts of changes from a given time to now; a combined change counts as a pee and a poo.
 */
public class AggregatedExcretionReport {

    private final int pees;
    private final int poos;
    private final int dryDiapers;

    public AggregatedExcretionReport(int pees, int poos, int dryDiapers) {
        this.pees = pees;
        this.poos = poos;
        this.dryDiapers = dryDiapers;
    }

    public int getPees() {
        return pees;
    }

    public int getPoos() {
        return poos;
    }

    public int getDryDiapers() {
        return dryDiapers;
    }
}
