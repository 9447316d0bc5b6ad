/*
 * Holds one reference head-circumference point for an age in days, with separate male and female
 * centimetre values. getValue returns the female value only for FEMALE and the male value for any
 * other gender, then multiplies by 0.393701 for INCH, so 35 cm gives 13.779535 in.
 */
package au.com.melridex.android.babyfeeding.growth;

import au.com.melridex.android.babyfeeding.baby.BabyGender;

public class GrowthHeadData {
  private final int daysOld;
  private final double maleCm;
  private final double femaleCm;

  public GrowthHeadData(int daysOld, double maleCm, double femaleCm) {
    this.daysOld = daysOld;
    this.maleCm = maleCm;
    this.femaleCm = femaleCm;
  }

  public int getDaysOld() {
    return daysOld;
  }

  public double getValue(GrowthLengthUnitType unitType, BabyGender gender) {
    switch (unitType) {
      case INCH:
        return convertToInch(getGenderCm(gender));
      case CM:
      default:
        return getGenderCm(gender);
    }
  }

  private double getGenderCm(BabyGender gender) {
    switch (gender) {
      case FEMALE:
        return femaleCm;
      default:
        return maleCm;
    }
  }

  private double convertToInch(double cm) {
    return cm * 0.393701;
  }

}
