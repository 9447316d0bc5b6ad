/*
 * Replaces the whole vaccinations table with a country's suggested schedule. populate first asks
 * the country's data factory for its list, which reads the primary baby's date of birth. Only then
 * does it run a single WRITE command that deletes all existing rows and inserts one row per
 * suggestion.
 */
package au.com.melridex.android.babyfeeding.vaccinations;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;
import au.com.melridex.android.babyfeeding.vaccinations.suggestions.SuggestedVaccinationData;

import java.util.List;

public class VaccinationSuggestionService {

    private Context context;

    public VaccinationSuggestionService(Context context) {
        this.context = context;
    }

    public void populate(final VaccinationSuggestionCountry country) {
        final List<SuggestedVaccinationData> suggestions = country.getDataFactory().getAll(context);

        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase db, List<Cursor> cursorsToClose) {

                // The delete has no condition, so completed and user-created vaccinations are
                // removed too; each inserted row starts with completed = 0 and a database-chosen
                // id.
                db.execSQL("delete from vaccinations");

                for (SuggestedVaccinationData suggestedVaccinationData : suggestions) {
                    db.execSQL("insert into vaccinations (id, name, vaccination_time, completed, notes) values (NULL, ?, ?, 0, ?)", new Object[]{
                            suggestedVaccinationData.getName(),
                            suggestedVaccinationData.getVaccinationDate().getTime(),
                            suggestedVaccinationData.getNote()
                    });
                }

                return null;
            }
        }, DatabaseAccessType.WRITE);
    }
}
