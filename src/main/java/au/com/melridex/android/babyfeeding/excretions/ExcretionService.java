/*
 * Gives callers a narrower interface over ExcretionDao. It builds new records from a type and a
 * time, and answers "latest" questions by delegating to the DAO's filtered or limited queries.
 * Each method makes one DAO call. The constructor chosen decides whether that DAO is given a
 * BabyIdControl.
 */
package au.com.melridex.android.babyfeeding.excretions;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;

import java.util.Date;
import java.util.List;

public class ExcretionService {

    private final Context context;
    private ExcretionDao excretionDao;

    public ExcretionService(Context context) {
        this.context = context;
        this.excretionDao = new ExcretionDao(context);
    }

    public ExcretionService(Context context, BabyIdControl babyIdControl) {
        this.context = context;
        this.excretionDao = new ExcretionDao(context, babyIdControl);
    }

    /**
     * The new record has no notes. The returned object is the DAO's copy, which carries the id
     * read back after the insert.
     */
    public Excretion create(ExcretionType excretionType, Date excretionTime) {
        Excretion excretion = new Excretion();
        excretion.setExcretionTime(excretionTime);
        excretion.setType(excretionType);

        return excretionDao.save(excretion);
    }

    public List<Excretion> getAll() {
        return excretionDao.getAll(null);
    }

    public List<Excretion> getAll(Integer maxItems) {
        return excretionDao.getAll(maxItems);
    }

    /**
     * A POO_AND_PEE entry also counts, because getLatestOfType matches the combined type as well;
     * the same holds for getLatestPoo.
     */
    public Excretion getLatestPee() {
        return excretionDao.getLatestOfType(ExcretionType.PEE);
    }

    public Excretion getLatestPoo() {
        return excretionDao.getLatestOfType(ExcretionType.POO);
    }

    /**
     * Exact match only, so combined entries never count as a dry diaper.
     */
    public Excretion getLatestDryDiaper() {
        return excretionDao.getLatestOfSpecificType(ExcretionType.DRY_DIAPER);
    }

    public Excretion getLatestChangeOfAnySort() {
        // A limit of 1 on the newest-first list gives the most recent entry of any type, or null
        // when the table is empty.
        List<Excretion> excretions = getAll(1);
        if (excretions.size() > 0) {
            return excretions.get(0);
        } else {
            return null;
        }
    }

    public void delete(Long id) {
        excretionDao.purge(id);
    }

    public void update(Excretion excretion) {
        excretionDao.update(excretion);
    }

    /**
     * Returns the same row as getLatestOfType, reached through a one-item list.
     */
    public Excretion getLatestByType(ExcretionType excretionType) {
        List<Excretion> excretions = excretionDao.getAllByType(1, excretionType);
        if (excretions.isEmpty()) {
            return null;
        } else {
            return excretions.get(0);
        }
    }
}
