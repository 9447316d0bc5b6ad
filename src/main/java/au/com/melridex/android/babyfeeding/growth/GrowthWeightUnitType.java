package au.com.melridex.android.babyfeeding.growth;

/**
 * Stored by name() in growths.weight_unit. Weights are held in the minor unit: 1000 g to the kg,
 * 16 oz to the lb.
 */
public enum GrowthWeightUnitType {

  G("kg", "g"),
  OZ("lb", "oz");

  private final String majorLabel;
  private final String minorLabel;

  GrowthWeightUnitType(String majorLabel, String minorLabel) {
    this.majorLabel = majorLabel;
    this.minorLabel = minorLabel;
  }

  public String getMajorLabel() {
    return majorLabel;
  }

  public String getMinorLabel() {
    return minorLabel;
  }
}
