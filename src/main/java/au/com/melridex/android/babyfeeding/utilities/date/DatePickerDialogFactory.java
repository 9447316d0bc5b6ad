/*
 * Builds date picker dialogs that use the picker theme of the current skin, read through the
 * application properties registry. The DateTime overload converts a Joda date into the year, month
 * and day arguments and delegates to the int overload.
 */
package au.com.melridex.android.babyfeeding.utilities.date;

import android.app.DatePickerDialog;
import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigFactory;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import org.joda.time.DateTime;

public class DatePickerDialogFactory {

    public static DatePickerDialog newInstance(Context context, DatePickerDialog.OnDateSetListener callBack, int year,
                                               int monthOfYear, int dayOfMonth) {
        SkinConfigFactory factory = new ApplicationPropertiesRegistryImpl(context).skin().skinConfigFactory();
        return new DatePickerDialog(context, factory.pickerDialogTheme(), callBack, year, monthOfYear, dayOfMonth);
    }

    public static DatePickerDialog newInstance(Context context, DatePickerDialog.OnDateSetListener callBack, DateTime dateTime) {
        // Joda months run from 1 to 12 but DatePickerDialog months run from 0 to 11, so a March
        // date (month 3) is passed as 2.
        return newInstance(context, callBack, dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth());
    }

}
