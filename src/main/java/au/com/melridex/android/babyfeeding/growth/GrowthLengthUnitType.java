package au.com.melridex.android.babyfeeding.growth;

/**
 * Stored by name() in growths.length_unit, for height and head alike.
 */
public enum GrowthLengthUnitType {

  INCH("in"),
  CM("cm");

  private final String minorLabel;

  GrowthLengthUnitType(String minorLabel) {
    this.minorLabel = minorLabel;
  }

  public String getMinorLabel() {
    return minorLabel;
  }
}
