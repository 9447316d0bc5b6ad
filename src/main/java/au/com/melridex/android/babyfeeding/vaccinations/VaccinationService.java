/*
 * Reads and writes rows of the vaccinations table, mapping them to and from Vaccination objects.
 * Each public method wraps its SQL in an anonymous DatabaseCommand and hands it to a
 * DatabaseCommandExecutor with a READ or WRITE access type. Cursors opened inside a command are
 * not closed here; they are appended to the cursorsToClose list the executor supplies. Times are
 * stored as epoch milliseconds and the completed flag as 1 or 0, and getAll, create and update all
 * rely on that same encoding.
 */
package au.com.melridex.android.babyfeeding.vaccinations;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class VaccinationService {

    /**
     * Shared executor used by getAll, create, delete and deleteAll, while getCount, update and
     * markAsVaccinated each build a fresh executor from context.
     */
    private DatabaseCommandExecutor databaseCommandExecutor;
    private Context context;

    public VaccinationService(Context context) {
        this.context = context;
        this.databaseCommandExecutor = new DatabaseCommandExecutor(context);
    }

    public int getCount() {
        return new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Integer>() {
            @Override
            public Integer execute(SQLiteDatabase db, List<Cursor> cursorsToClose) {
                // count(*) always yields exactly one row, so moveToFirst finds it and an empty
                // table returns 0.
                Cursor cursor = db.rawQuery("select count(*) from vaccinations", new String[]{});
                cursorsToClose.add(cursor);

                cursor.moveToFirst();

                return cursor.getInt(0);
            }
        }, DatabaseAccessType.READ);
    }

    public List<Vaccination> getAll() {
        return databaseCommandExecutor.execute(new DatabaseCommand<List<Vaccination>>() {
            @Override
            public List<Vaccination> execute(SQLiteDatabase db, List<Cursor> cursorsToClose) {

                List<Vaccination> vaccinations = new ArrayList<Vaccination>();
                // Rows come back sorted by vaccination_time, so callers get the schedule in time
                // order whatever order the rows were inserted in.
                Cursor cursor = db.rawQuery("select id, name, vaccination_time, completed, notes from vaccinations order by vaccination_time ASC", new String[]{});
                cursorsToClose.add(cursor);

                cursor.moveToFirst();

                // On an empty result isAfterLast is already true after moveToFirst, so the loop is
                // skipped and an empty list is returned.
                while (!cursor.isAfterLast()) {
                    Long id = cursor.getLong(0);
                    String name = cursor.getString(1);
                    long vaccinationTime = cursor.getLong(2);
                    // Only a stored 1 reads as completed; 0 or any other value reads as not
                    // completed.
                    boolean completed = cursor.getInt(3) == 1;
                    String notes = cursor.getString(4);

                    vaccinations.add(new Vaccination(id, name, new Date(vaccinationTime), completed, notes));

                    cursor.moveToNext();
                }

                return vaccinations;
            }
        }, DatabaseAccessType.READ);
    }

    public void create(final String name, final Date vaccinatedTime, final boolean isVaccinated) {
        // Null, empty and whitespace-only names are all stored as an empty string.
        final String finalName = StringUtils.isBlank(name) ? "" : name;

        databaseCommandExecutor.execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase db, List<Cursor> cursorsToClose) {
                // id is passed as NULL so the database picks it, and notes start as NULL;
                // vaccinatedTime must not be null, or getTime throws inside the command.
                db.execSQL("insert into vaccinations (id, name, vaccination_time, completed, notes) values (NULL, ?, ?, ?, NULL)", new Object[]{
                        finalName,
                        vaccinatedTime.getTime(),
                        isVaccinated ? 1 : 0
                });

                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    public void update(final Vaccination vaccination) {
        // The blank-name replacement is made on the caller's own Vaccination object, so the caller
        // still sees the empty name after the write.
        if (StringUtils.isBlank(vaccination.getName())) {
            vaccination.setName("");
        }

        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase db, List<Cursor> cursorsToClose) {

                int isVaccinated = vaccination.isVaccinated() ? 1 : 0;

                // Every column except id is overwritten from the object, so a null notes value
                // clears stored notes; an id that matches no row changes nothing.
                db.execSQL("update vaccinations set name = ?, vaccination_time = ?, completed = ?, notes = ? where id = ?", new Object[]{
                        vaccination.getName(), vaccination.getStartTime().getTime(), isVaccinated, vaccination.getNotes(), vaccination.getId()});

                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    public void delete(final Long id) {
        databaseCommandExecutor.execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase db, List<Cursor> cursorsToClose) {
                db.execSQL("delete from vaccinations where id = ?", new Object[]{
                        id
                });

                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    public void markAsVaccinated(final Long vaccinationId) {
        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase db, List<Cursor> cursorsToClose) {
                // Only the flag is set; name, time and notes stay as they are, and an unknown id
                // updates no rows.
                db.execSQL("update vaccinations set completed = 1 where id = ?", new Object[]{vaccinationId});

                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    public void deleteAll() {
        databaseCommandExecutor.execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase db, List<Cursor> cursorsToClose) {

                // Removes every row with no condition, the same delete that
                // VaccinationSuggestionService.populate runs before it re-inserts.
                db.execSQL("delete from vaccinations", new Object[]{});

                return null;
            }
        }, DatabaseAccessType.WRITE);
    }
}
