package au.com.melridex.android.babyfeeding.excretions;

import java.util.List;

/**
 * One day's poos and pees, newest first; a combined change is in both lists.
 */
public class DailyExcretionReport {

    private final List<Excretion> poos;
    private final List<Excretion> pees;

    public DailyExcretionReport(List<Excretion> poos, List<Excretion> pees) {
        this.poos = poos;
        this.pees = pees;
    }

    public List<Excretion> getPoos() {
        return poos;
    }

    public List<Excretion> getPees() {
        return pees;
    }
}
