/*
 * Builds excretion summaries from DAO range reads. One method lists a calendar day's poos and
 * pees, and the other counts each kind from a given start time until now. In both, a POO_AND_PEE
 * entry counts as a poo and as a pee.
 */
package au.com.melridex.android.babyfeeding.excretions;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class ExcretionsReportTopology {

    private final Context context;
    private ExcretionDao excretionDao;

    public ExcretionsReportTopology(Context context) {
        this.context = context;
        this.excretionDao = new ExcretionDao(context);
    }

    public DailyExcretionReport getReportFor(Date date) {
        // The day bounds come from Joda-Time in the default time zone: the start of the day and
        // its last millisecond, for example 00:00:00.000 to 23:59:59.999. The query includes both
        // bounds.
        Date startOfDate = new DateTime(date).withTimeAtStartOfDay().toDate();
        Date endOfDate = new DateTime(date).millisOfDay().withMaximumValue().toDate();

        List<Excretion> poos = new ArrayList<Excretion>();
        List<Excretion> pees = new ArrayList<Excretion>();

        List<Excretion> excretions = excretionDao.getAll(startOfDate, endOfDate);

        for (Excretion excretion : excretions) {
            // Any type not covered by these cases, such as DRY_DIAPER, is left out of the daily
            // report.
            switch (excretion.getType()) {
                case PEE:
                    pees.add(excretion);
                    break;
                case POO:
                    poos.add(excretion);
                    break;
                case POO_AND_PEE:
                    poos.add(excretion);
                    pees.add(excretion);
                    break;
            }
        }

        return new DailyExcretionReport(poos, pees);
    }

    public AggregatedExcretionReport getAggregatedReportFor(Date date) {
        int poos = 0;
        int pees = 0;
        int dryDiapers = 0;

        // The range runs from date to the current time. For example, one PEE, one POO_AND_PEE and
        // one DRY_DIAPER entry give pees 2, poos 1 and dryDiapers 1.
        List<Excretion> excretions = excretionDao.getAll(date, new Date());

        for (Excretion excretion : excretions) {
            switch (excretion.getType()) {
                case PEE:
                    pees++;
                    break;
                case POO:
                    poos++;
                    break;
                case POO_AND_PEE:
                    poos++;
                    pees++;
                    break;
                case DRY_DIAPER:
                    dryDiapers++;
            }
        }

        return new AggregatedExcretionReport(pees, poos, dryDiapers);
    }

}
