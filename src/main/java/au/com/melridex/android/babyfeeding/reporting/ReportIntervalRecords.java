/*
 * Collects interval records while tracking the smallest and largest timestamp seen. addRecord
 * returns this so calls can be chained, and the sorted getter orders the stored list by timestamp.
 */
package au.com.melridex.android.babyfeeding.reporting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReportIntervalRecords {

    private final List<ReportIntervalRecord> records;
    private long earliestTimestamp;
    private long latestTimestamp;

    public ReportIntervalRecords() {
        this.records = new ArrayList<ReportIntervalRecord>();
        // Earliest starts at construction time and latest at 0, so with no records these are what
        // the getters return, and a record stamped after construction never lowers earliest.
        this.earliestTimestamp = System.currentTimeMillis();
        this.latestTimestamp = 0L;
    }

    public long getLatestTimestamp() {
        return latestTimestamp;
    }

    public long getEarliestTimestamp() {
        return earliestTimestamp;
    }

    public ReportIntervalRecords addRecord(ReportIntervalRecord newRecord) {
        long newTimestamp = newRecord.getTimestamp();
        if (newTimestamp < earliestTimestamp) {
            earliestTimestamp = newTimestamp;
        }

        if (newTimestamp > latestTimestamp) {
            latestTimestamp = newTimestamp;
        }

        records.add(newRecord);
        return this;
    }

    /**
     * Sorts the internal list in place, oldest first, and returns that same list rather than a
     * copy.
     */
    public List<ReportIntervalRecord> getSortedRecords() {
        Collections.sort(records, new Comparator<ReportIntervalRecord>() {
            @Override
            public int compare(ReportIntervalRecord a, ReportIntervalRecord b) {
                final Long aTimestamp = a.getTimestamp();
                final Long bTimestamp = b.getTimestamp();

                return aTimestamp.compareTo(bTimestamp);
            }
        });
        return records;
    }
}
