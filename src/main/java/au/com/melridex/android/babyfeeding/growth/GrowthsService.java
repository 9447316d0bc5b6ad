/*
 * Passes create, update, delete and getAll straight through to a single GrowthDao built from the
 * context. It also derives the most recent non-zero weight, height and head measurements for a
 * summary.
 */
package au.com.melridex.android.babyfeeding.growth;

import android.content.Context;

import java.util.List;

public class GrowthsService {

  private final Context context;
  private GrowthDao growthDao;

  public GrowthsService(Context context) {
    this.context = context;
    this.growthDao = new GrowthDao(context);
  }

  /**
   * getAll returns records newest first, so for each measure the first record with a positive
   * value wins. intValue truncates, so a value under 1, such as 0.5, counts as missing, and a
   * measure that is never found is passed on as null.
   */
  public LatestGrowthStat getLatestStat() {
    GrowthRecord latestWeight = null;
    GrowthRecord latestHeight = null;
    GrowthRecord latestHead = null;

    List<GrowthRecord> records = getAll();
    for (GrowthRecord record : records) {
      if (latestWeight == null && record.getWeight().intValue() > 0) {
        latestWeight = record;
      }

      if (latestHeight == null && record.getHeight().intValue() > 0) {
        latestHeight = record;
      }

      if (latestHead == null && record.getHead().intValue() > 0) {
        latestHead = record;
      }
    }

    return new LatestGrowthStat(latestWeight, latestHeight, latestHead);
  }

  public List<GrowthRecord> getAll() {
    return growthDao.getAll();
  }

  public void create(GrowthRecord growthRecord) {
    growthDao.create(growthRecord);
  }

  public void update(GrowthRecord growthRecord) {
    growthDao.update(growthRecord);
  }

  public void delete(int id) {
    growthDao.delete(id);
  }
}
