package au.com.melridex.android.babyfeeding.growth;

/**
 * The latest records holding a weight, a height and a head size; each may be null.
 */
public class LatestGrowthStat {

  private final GrowthRecord latestWeight;
  private final GrowthRecord latestHeight;
  private final GrowthRecord latestHead;

  public LatestGrowthStat(GrowthRecord latestWeight, GrowthRecord latestHeight, GrowthRecord latestHead) {
    this.latestWeight = latestWeight;
    this.latestHeight = latestHeight;
    this.latestHead = latestHead;
  }

  public boolean hasWeight() {
    return latestWeight != null;
  }

  public boolean hasHeight() {
    return latestHeight != null;
  }

  public GrowthRecord getLatestWeight() {
    return latestWeight;
  }

  public GrowthRecord getLatestHeight() {
    return latestHeight;
  }
}
