/*
 * Turns a graph axis value into label text; isValueX marks the x axis.
 */
package au.com.melridex.android.babyfeeding.client.android.reports;

public interface GraphLabelFormatter {

    String formatLabel(double value, boolean isValueX);
}
