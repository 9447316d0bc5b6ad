/*
 * Wraps a baby identifier that is either fixed, null for the primary baby, or the sentinel "-1".
 * On every call, get resolves the sentinel to the baby currently selected in SelectedBabyRegistry.
 * The primary and equivalence checks compare resolved identifiers, so a sentinel instance matches
 * whichever baby is selected when asked.
 */
package au.com.melridex.android.babyfeeding.client.android.secondbaby;

import android.content.Context;

import au.com.melridex.android.babyfeeding.secondbaby.SelectedBabyRegistry;

public class BabyIdControl {

  private static final String ALWAYS_MOST_UP_TO_DATE_AT_TIME_OF_CALL_ID = "-1";
  private static final String SERIALIZABLE_PRIMARY_VALUE = "PRIMARY";
  private final String babyIdentifier;

  public static BabyIdControl ALWAYS_MOST_UP_TO_DATE_AT_TIME_OF_CALL() {
    return new BabyIdControl(ALWAYS_MOST_UP_TO_DATE_AT_TIME_OF_CALL_ID);
  }

  public static BabyIdControl PRIMARY() {
    return new BabyIdControl(null);
  }

  /**
   * Resolves the sentinel once, so the result stays on the baby selected now even if the selection
   * later changes.
   */
  public static BabyIdControl CURRENTLY(Context context) {
    return FOR_ID(ALWAYS_MOST_UP_TO_DATE_AT_TIME_OF_CALL().get(context));
  }

  public static BabyIdControl FOR_ID(String babyIdentifier) {
    return new BabyIdControl(babyIdentifier);
  }

  /**
   * A null from storage gives the sentinel, not the primary baby; only the string PRIMARY maps to
   * primary.
   */
  public static BabyIdControl fromSerializableStorableValue(String currentBabyIdInSQL) {
    if (currentBabyIdInSQL == null) {
      return ALWAYS_MOST_UP_TO_DATE_AT_TIME_OF_CALL();
    } else if (SERIALIZABLE_PRIMARY_VALUE.equals(currentBabyIdInSQL)) {
      return PRIMARY();
    } else {
      return new BabyIdControl(currentBabyIdInSQL);
    }
  }

  public BabyIdControl(String babyIdentifier) {
    this.babyIdentifier = babyIdentifier;
  }

  public boolean isPrimary(Context context) {
    return get(context) == null;
  }

  public boolean isNotPrimary(Context context) {
    return !isPrimary(context);
  }

  /**
   * A sentinel is stored as the baby selected at call time, and a null identifier as PRIMARY, so
   * reading it back gives a fixed or primary instance.
   */
  public String getSerializableStorableValue(Context context) {
    String value;
    if (ALWAYS_MOST_UP_TO_DATE_AT_TIME_OF_CALL_ID.equals(babyIdentifier)) {
      value = SelectedBabyRegistry.CURRENT_BABY_IDENTIFIER(context);
    } else {
      value = babyIdentifier;
    }
    return value == null ? SERIALIZABLE_PRIMARY_VALUE : value;
  }

  public String get(Context context) {
    if (ALWAYS_MOST_UP_TO_DATE_AT_TIME_OF_CALL_ID.equals(babyIdentifier)) {
      return SelectedBabyRegistry.CURRENT_BABY_IDENTIFIER(context);
    }
    return babyIdentifier;
  }

  public boolean isNotEquivalentTo(BabyIdControl otherBabyId, Context context) {
    return !isEquivalentTo(otherBabyId, context);
  }

  public boolean isEquivalentTo(BabyIdControl otherBabyId, Context context) {
    if (isPrimary(context)) {
      if (otherBabyId.isPrimary(context)) {
        return true;
      } else {
        return false;
      }
    } else {
      // Here this side is not primary, so a primary other resolves to null and equals returns
      // false; a sentinel resolving to "7" matches FOR_ID("7").
      return get(context).equals(otherBabyId.get(context));
    }
  }

}
