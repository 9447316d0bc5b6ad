/*
 * Holds one growth measurement as stored, with each value in the record's own length and weight
 * units, and converts on request into whatever unit a caller asks for. When the requested unit
 * matches, the stored value is returned untouched; otherwise the result is rounded half-up to two
 * decimal places. Weight is split into a whole major unit and a decimal remainder, and the string
 * methods build display text from those parts, returning null when there is nothing positive to
 * show.
 */
package au.com.melridex.android.babyfeeding.growth;

import au.com.melridex.android.babyfeeding.utilities.units.Converter;

import java.math.BigDecimal;
import java.util.Date;

public class GrowthRecord {
  private int id;
  private Date measurementTime;
  private BigDecimal weight;
  private BigDecimal height;
  private BigDecimal head;
  private GrowthLengthUnitType lengthUnitType;
  private GrowthWeightUnitType growthWeightUnitType;
  private String notes;

  public String getNotes() {
    return notes;
  }

  public void setNotes(String notes) {
    this.notes = notes;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public Date getMeasurementTime() {
    return measurementTime;
  }

  public void setMeasurementTime(Date measurementTime) {
    this.measurementTime = measurementTime;
  }

  public BigDecimal getWeight() {
    return weight;
  }

  /**
   * The stored unit, not the requested one, picks the conversion: a G record asked for any other
   * unit is converted to ounces, and an OZ record to grams.
   */
  public BigDecimal getWeight(GrowthWeightUnitType growthWeightUnitTypeToUse) {
    if (growthWeightUnitTypeToUse == growthWeightUnitType) {
      return weight;
    }

    switch (growthWeightUnitType) {
      case G:
        return convertToOz(weight);
      case OZ:
      default:
        return convertToG(weight);
    }
  }

  /**
   * intValue truncates before the integer division, so 3456.78 g gives 3456 / 1000 = 3 and 120.5
   * oz gives 120 / 16 = 7.
   */
  public int getWeightMajorUnit(GrowthWeightUnitType growthWeightUnitTypeToUse) {
    BigDecimal weight = getWeight(growthWeightUnitTypeToUse);

    switch (growthWeightUnitTypeToUse) {
      case G:
        return weight.intValue() / 1000;
      case OZ:
        return weight.intValue() / 16;
    }
    // Reached only for a unit other than G or OZ; a null unit throws in the switch instead.
    return 0;
  }

  /**
   * Returns what is left after the major part is removed, e.g. 3456.78 - 3000 = 456.78 g, or 120.5
   * - 112 = 8.5 oz.
   */
  public BigDecimal getWeightMinorUnit(GrowthWeightUnitType growthWeightUnitTypeToUse) {
    int weightMajorUnit = getWeightMajorUnit(growthWeightUnitTypeToUse);
    BigDecimal weight = getWeight(growthWeightUnitTypeToUse);

    switch (growthWeightUnitTypeToUse) {
      case G:
        weightMajorUnit *= 1000;
        break;
      case OZ:
        weightMajorUnit *= 16;
        break;
    }

    BigDecimal weightMinorUnit = weight.subtract(new BigDecimal(weightMajorUnit));
    // Integer division truncates toward zero, so a weight of -500 g gives a major part of 0 and a
    // remainder of -500, which is clamped to zero here.
    if (weightMinorUnit.doubleValue() < 0.0) {
      weightMinorUnit = BigDecimal.ZERO;
    }
    return weightMinorUnit;
  }

  private BigDecimal convertToG(BigDecimal oz) {
    return Converter.convertOzToG(oz).setScale(2, BigDecimal.ROUND_HALF_UP);
  }

  private BigDecimal convertToOz(BigDecimal g) {
    return Converter.convertGToOz(g).setScale(2, BigDecimal.ROUND_HALF_UP);
  }

  public String getWeightString(GrowthWeightUnitType growthWeightUnitTypeToUse) {
    int weightMajorUnit = getWeightMajorUnit(growthWeightUnitTypeToUse);
    BigDecimal weightMinorUnit = getWeightMinorUnit(growthWeightUnitTypeToUse);

    // With both parts zero the result is null, so callers must handle a missing weight string. A
    // zero major part drops its number and label, so 456.78 g yields only the remainder and the
    // minor label.
    if (weightMajorUnit == 0 && weightMinorUnit.compareTo(BigDecimal.ZERO) == 0) {
      return null;
    } else {
      return (weightMajorUnit > 0 ? weightMajorUnit + growthWeightUnitTypeToUse.getMajorLabel() + " " : "") + weightMinorUnit.toPlainString() + growthWeightUnitTypeToUse.getMinorLabel();
    }
  }

  public String getHeadString(GrowthLengthUnitType growthLengthUnitTypeToUse) {
    BigDecimal head = getHead(growthLengthUnitTypeToUse);

    if (head.doubleValue() > 0.0) {
      return head.toPlainString() + growthLengthUnitTypeToUse.getMinorLabel();
    } else {
      return null;
    }
  }

  public void setWeight(BigDecimal weight) {
    this.weight = weight;
  }

  public BigDecimal getHeight() {
    return height;
  }

  public BigDecimal getHeight(GrowthLengthUnitType growthLengthUnitTypeToUse) {
    if (growthLengthUnitTypeToUse == lengthUnitType) {
      return height;
    }

    // As with weight, the stored unit picks the direction: INCH converts to centimetres, and CM or
    // anything else converts to inches.
    switch (lengthUnitType) {
      case INCH:
        return convertToCm(height);
      case CM:
      default:
        return convertToInch(height);
    }
  }

  public String getHeightString(GrowthLengthUnitType growthLengthUnitTypeToUse) {
    BigDecimal height = getHeight(growthLengthUnitTypeToUse);

    if (height.doubleValue() > 0.0) {
      return height.toPlainString() + growthLengthUnitTypeToUse.getMinorLabel();
    } else {
      return null;
    }
  }

  public void setHeight(BigDecimal height) {
    this.height = height;
  }

  public BigDecimal getHead() {
    return head;
  }

  public BigDecimal getHead(GrowthLengthUnitType growthLengthUnitTypeToUse) {
    if (growthLengthUnitTypeToUse == lengthUnitType) {
      return head;
    }

    switch (lengthUnitType) {
      case INCH:
        return convertToCm(head);
      case CM:
      default:
        return convertToInch(head);
    }
  }

  private BigDecimal convertToCm(BigDecimal inch) {
    return inch.multiply(new BigDecimal("2.54")).setScale(2, BigDecimal.ROUND_HALF_UP);
  }

  /**
   * Because 0.393701 is a rounded factor, conversions do not round-trip exactly: 50 cm gives
   * 19.68505, rounded to 19.69, and 19.69 times 2.54 is 50.0126, rounded to 50.01.
   */
  private BigDecimal convertToInch(BigDecimal cm) {
    return cm.multiply(new BigDecimal("0.393701")).setScale(2, BigDecimal.ROUND_HALF_UP);
  }

  public void setHead(BigDecimal head) {
    this.head = head;
  }

  public GrowthLengthUnitType getLengthUnitType() {
    return lengthUnitType;
  }

  public void setLengthUnitType(GrowthLengthUnitType lengthUnitType) {
    this.lengthUnitType = lengthUnitType;
  }

  public GrowthWeightUnitType getGrowthWeightUnitType() {
    return growthWeightUnitType;
  }

  public void setGrowthWeightUnitType(GrowthWeightUnitType growthWeightUnitType) {
    this.growthWeightUnitType = growthWeightUnitType;
  }
}
