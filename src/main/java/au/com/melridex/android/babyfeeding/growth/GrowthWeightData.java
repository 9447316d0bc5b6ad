/*
 * Holds one reference weight point for an age in days. The constructor takes kilograms and stores
 * grams, so 3.5 becomes 3500. getValue returns the female figure only for FEMALE and the male
 * figure otherwise, in grams by default or multiplied by 0.035274 for OZ, so 3500 g gives 123.459
 * oz.
 */
package au.com.melridex.android.babyfeeding.growth;

import au.com.melridex.android.babyfeeding.baby.BabyGender;

public class GrowthWeightData {

  private final int daysOld;
  private final double maleGrams;
  private final double femaleGrams;

  public GrowthWeightData(int daysOld, double maleKilograms, double femaleKilograms) {
    this.daysOld = daysOld;
    this.maleGrams = maleKilograms * 1000;
    this.femaleGrams = femaleKilograms * 1000;
  }

  public int getDaysOld() {
    return daysOld;
  }

  public double getValue(GrowthWeightUnitType unitType, BabyGender gender) {
    switch (unitType) {
      case OZ:
        return convertToOz(getGenderGrams(gender));
      case G:
      default:
        return getGenderGrams(gender);
    }
  }

  private double getGenderGrams(BabyGender gender) {
    switch (gender) {
      case FEMALE:
        return femaleGrams;
      default:
        return maleGrams;
    }
  }

  private double convertToOz(double grams) {
    return grams * 0.035274;
  }
}
