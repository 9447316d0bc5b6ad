/*
 * Reads and writes the primary baby record in the babies table and keeps a copy of its date of
 * birth in babies_date_of_birth, running each query as a DatabaseCommand so the executor can close
 * the cursors it collects. It also keeps a static, process-wide name cache with one slot for the
 * primary baby and a map for other baby ids, and BabyIdControl chooses the slot. getPrimary,
 * create and update all refresh the slot for this instance's BabyIdControl, so getCachedName only
 * queries the database on a miss. After clearCacheNames the next getCachedName loads from the
 * database again.
 */
package au.com.melridex.android.babyfeeding.baby;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class BabyDao {
    
    private final Context context;
    private final DatabaseCommandExecutor executor;
    /**
     * Chooses the cache slot, and when given to the second constructor it also goes to the
     * executor.
     */
    private BabyIdControl babyIdControl;
    
    private final static BabyFeedingDateFormatter FORMATTER = new BabyFeedingDateFormatter();
    /**
     * Static, so it is shared by every BabyDao instance; null means not yet cached.
     */
    private static String primaryCachedName;
    /**
     * Keyed by BabyIdControl.get(context) for babies that are not primary; shared by all
     * instances.
     */
    private static Map<String, String> secondarBabyIdsToCachedName = new HashMap<String, String>();

    public static void clearCacheNames() {
        BabyDao.primaryCachedName = null;
        secondarBabyIdsToCachedName.clear();
    }
    
    /**
     * Uses BabyIdControl.CURRENTLY for cache slots, but the executor is built from the context
     * alone.
     */
    public BabyDao(Context context) {
        this.context = context;
        this.executor = new DatabaseCommandExecutor(context);
        this.babyIdControl = BabyIdControl.CURRENTLY(context);
    }

    public BabyDao(Context context, BabyIdControl babyIdControl) {
        this.context = context;
        this.executor = new DatabaseCommandExecutor(context, babyIdControl);
        this.babyIdControl = babyIdControl;
    }

    /**
     * Only null counts as a miss, so a cached empty name is returned as is.
     */
    public CachedBabyName getCachedName() {
        final String currentlyViewedBabyId = babyIdControl.get(context);
        final String cachedName;
        if (babyIdControl.isPrimary(context)) {
            cachedName = primaryCachedName;
        } else {
            cachedName = secondarBabyIdsToCachedName.get(currentlyViewedBabyId);
        }
        if (cachedName == null) {
            // getPrimary itself stores the name through the same babyIdControl, so the recursive
            // call below finds it and returns without a second load.
            Baby primary = getPrimary();
            setCachedName(context, primary.getName(), this.babyIdControl);
            return getCachedName();
        } else {
            return new CachedBabyName(cachedName);
        }
    }

    /**
     * Writes the primary slot when babyIdControl reports primary, otherwise the map entry for
     * babyIdControl.get(context).
     */
    public static void setCachedName(Context context, String name, BabyIdControl babyIdControl) {
        if (babyIdControl.isPrimary(context)) {
            BabyDao.primaryCachedName = name;
        } else {
            secondarBabyIdsToCachedName.put(babyIdControl.get(context), name);
        }
    }
    
    public static void setCachedName(Context context, String name) {
        setCachedName(context, name, BabyIdControl.CURRENTLY(context));
    }
    
    /**
     * Reads the first babies row whose type is PRIMARY and returns null when there is none.
     * Columns are read by position: 0 id, 1 name, 2 type, 3 gender, then 4 year, 5 month and 6
     * day.
     */
    public Baby getPrimary() {
        return executor.execute(new DatabaseCommand<Baby>() {
            @Override
            public Baby execute(final SQLiteDatabase readableDatabase, final List<Cursor> cursorsToClose) {
                final Cursor babyCursor = readableDatabase.rawQuery("select * from babies where type = ?", new String[]{BabyType.PRIMARY.name()});
                cursorsToClose.add(babyCursor);
                if (babyCursor.moveToFirst()) {
                    final long id = babyCursor.getLong(0);
                    // The name is trimmed, so a stored "Ann " comes back and is cached as "Ann".
                    final String name = babyCursor.getString(1).trim();
                    final String babyTypeString = babyCursor.getString(2);
                    // valueOf throws if the stored gender text matches no BabyGender constant.
                    final BabyGender babyGender = BabyGender.valueOf(babyCursor.getString(3));
                    final int dobYear = babyCursor.getInt(4);
                    final int dobMonth = babyCursor.getInt(5);
                    final int dobDay = babyCursor.getInt(6);
                    
                    final BabyDateOfBirth dob = new BabyDateOfBirth(dobDay, dobMonth, dobYear);

                    // When this table has a row, its date wins over the one on the babies row. Its
                    // columns are day, month and year at indexes 1 to 3, the reverse of the babies
                    // layout.
                    final Cursor dateOfBirthCursor = readableDatabase.rawQuery("select * from babies_date_of_birth", new String[0]);
                    cursorsToClose.add(dateOfBirthCursor);
                    BabyDateOfBirth b2;
                    if (dateOfBirthCursor.moveToFirst()) {
                        final int b2dobDay = dateOfBirthCursor.getInt(1);
                        final int b2dobMonth = dateOfBirthCursor.getInt(2);
                        final int b2dobYear = dateOfBirthCursor.getInt(3);
                        b2 = new BabyDateOfBirth(b2dobDay, b2dobMonth, b2dobYear);
                    } else {
                        // No separate date of birth row, so fall back to the one stored on the babies row
                        b2 = dob;
                    }
                    
                    // Each load refreshes the name cache, which getCachedName relies on.
                    setCachedName(context, name, babyIdControl);
                    return new Baby(id, name, BabyType.valueOf(babyTypeString), babyGender, b2);
                }
                
                return null;
            }
        }, DatabaseAccessType.READ);
    }
    
    /**
     * Caches the name before inserting, then returns whatever getPrimary finds afterwards, which
     * is the row just inserted only if no other PRIMARY row comes first.
     */
    public Baby create(final Date dateOfBirth, final BabyType babyType, final String name, final BabyGender babyGender) {
        setCachedName(context, name, babyIdControl);
        
        // Built from the context alone, unlike the executor field, which may carry a
        // BabyIdControl.
        final DatabaseCommandExecutor nonOverridden = new DatabaseCommandExecutor(context);
        nonOverridden.execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase writableDatabase, List<Cursor> cursorsToClose) {

                // Joda DateTime in the default time zone; getMonthOfYear is 1-based, so January is
                // stored as 1.
                final DateTime date = new DateTime(dateOfBirth);
                // Value order is id (NULL), name, type, gender, year, month, day, matching the
                // indexes getPrimary reads.
                writableDatabase.execSQL("insert into babies values (NULL, ?, ?, ?, ?, ?, ?);", new Object[]{
                    name,
                    babyType.name(),
                    babyGender.name(),
                    date.getYear(),
                    date.getMonthOfYear(),
                    date.getDayOfMonth()
                });

                // replace the stored date of birth row
                writableDatabase.execSQL("delete from babies_date_of_birth");
                // Day, month, year order here, matching the indexes getPrimary reads from this
                // table.
                writableDatabase.execSQL("insert into babies_date_of_birth values (NULL, ?, ?, ?);", new Object[]{
                    date.getDayOfMonth(),
                    date.getMonthOfYear(),
                    date.getYear()
                });

                return null;
            }
        }, DatabaseAccessType.WRITE);
        
        return getPrimary();
    }
    
    /**
     * Matches the row by id and rewrites the separate date-of-birth row. It returns the same Baby
     * object it was given, because the executor's result is discarded.
     */
    public Baby update(final Baby baby) {
        setCachedName(context, baby.getName(), babyIdControl);
       
        executor.execute(new DatabaseCommand<Baby>() {
            @Override
            public Baby execute(SQLiteDatabase writableDatabase, List<Cursor> cursorsToClose) {
                final BabyDateOfBirth dob = baby.getBabyDateOfBirth();
                
                writableDatabase.execSQL("update babies set name = ?, birthdate_year = ?, birthdate_month = ?, birthdate_day = ?, gender = ? where id = ?", new Object[] {
                    baby.getName(),
                    dob.getYear(),
                    dob.getMonthOfYear(),
                    dob.getDayOfMonth(),
                    baby.getGender().name(),
                    baby.getId()
                });

                // replace the stored date of birth row
                writableDatabase.execSQL("delete from babies_date_of_birth");
                writableDatabase.execSQL("insert into babies_date_of_birth values (NULL, ?, ?, ?);", new Object[]{
                   dob.getDayOfMonth(),
                   dob.getMonthOfYear(),
                   dob.getYear()
                });
       
               return baby;
       
           }
       }, DatabaseAccessType.WRITE);

        
        return baby;
    }
    
    /**
     * Get the number of babies
     */
    public int getCount() {
        // Counts every row in babies, whatever its type; returns 0 if the cursor has no row.
        return executor.execute(new DatabaseCommand<Integer>() {
            @Override
            public Integer execute(SQLiteDatabase writableDatabase, List<Cursor> cursorsToClose) {
                
                final Cursor nextBabyCursor = writableDatabase.rawQuery("select count(*) from babies", new String[0]);
                cursorsToClose.add(nextBabyCursor);
                if (nextBabyCursor.moveToFirst()) {
                    return nextBabyCursor.getInt(0);
                }
                return 0;
            }
        }, DatabaseAccessType.READ);
    }
    
}
