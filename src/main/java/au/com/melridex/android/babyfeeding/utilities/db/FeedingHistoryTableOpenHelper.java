/*
 * Opens one SQLite database per baby and brings its schema up to the current version by running an
 * ordered list of migration steps. The file name is the base name with the baby identifier
 * appended, so each baby's data lives in its own file. A new helper is built on each call. When
 * the database is first opened, the platform calls onCreate for a missing file and onUpgrade for
 * an older one. Both callbacks take the DatabaseCommandExecutor class lock, walk the migration
 * array in order and apply each step whose target version falls in range.
 */
package au.com.melridex.android.babyfeeding.utilities.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import au.com.melridex.android.babyfeeding.secondbaby.SelectedBabyRegistry;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration20;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration21;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration22;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration23;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration24;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration25;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration26;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration27;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration28;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration29;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration30;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration31;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration32;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration33;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration34;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration35;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration36;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration37;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration38;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration39;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration40;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration41;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration42;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration44;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration45;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration46;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration47;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration48;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration49;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration50;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration51;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration52;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration53;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration54;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration55;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration56;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration57;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration58;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration59;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration60;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration61;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration62;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration63;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration64;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration65;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration66;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration67;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration68;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration69;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration70;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration71;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration72;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration73;
import au.com.melridex.android.babyfeeding.utilities.migrations.Migration74;
import au.com.melridex.android.babyfeeding.utilities.migrations.MigrationBase;
import au.com.melridex.android.babyfeeding.utilities.migrations.MigrationTo;

public class FeedingHistoryTableOpenHelper extends SQLiteOpenHelper {
	
	/**
	 * This is the base file name. A baby identifier, when present, is appended directly to it.
	 */
	private static final String DATABASE_NAME = "au.com.melridex.android.babyfeeding.db";
	/**
	 * Migration steps whose target version is above this number are skipped by both onCreate and
	 * onUpgrade.
	 */
	private static final int DATABASE_VERSION = 74;

	/**
	 * This is passed to each migration step along with the database.
	 */
	private final Context context;
	
	/**
	 * Both callbacks iterate this array from first to last, so the steps run in the order listed.
	 * Each step reports its own target version through toVersion, which decides whether it runs.
	 */
	private final static MigrationTo[] migrations = new MigrationTo[] {
		new MigrationBase(),
		new Migration20(),
		new Migration21(),
		new Migration22(),
		new Migration23(),
		new Migration24(),
		new Migration25(),
		new Migration26(),
		new Migration27(),
		new Migration28(),
		new Migration29(),
		new Migration30(),
		new Migration31(),
		new Migration32(),
		new Migration33(),
		new Migration34(),
		new Migration35(),
		new Migration36(),
		new Migration37(),
		new Migration38(),
		new Migration39(),
		new Migration40(),
		new Migration41(),
		new Migration42(),
		new Migration44(),
		new Migration45(),
		new Migration46(),
		new Migration47(),
		new Migration48(),
		new Migration49(),
		new Migration50(),
		new Migration51(),
		new Migration52(),
		new Migration53(),
		new Migration54(),
		new Migration55(),
		new Migration56(),
		new Migration57(),
		new Migration58(),
		new Migration59(),
		new Migration60(),
		new Migration61(),
		new Migration62(),
		new Migration63(),
		new Migration64(),
		new Migration65(),
		new Migration66(),
		new Migration67(),
		new Migration68(),
		new Migration69(),
		new Migration70(),
		new Migration71(),
		new Migration72(),
		new Migration73(),
		new Migration74()
	};
	
	/**
	 * Looks up the currently selected baby's identifier and opens the helper for that baby's
	 * database.
	 */
	public static synchronized FeedingHistoryTableOpenHelper getInstance(Context context) {
		return getInstanceForBaby(context, SelectedBabyRegistry.CURRENT_BABY_IDENTIFIER(context));
	}
	
	/**
	 * Each call returns a new helper. The synchronized modifier only serializes construction and
	 * does not share an instance.
	 */
	public static synchronized FeedingHistoryTableOpenHelper getInstanceForBaby(Context context, String identifierForBaby) {
		String databaseNameSwitchedToBabyName = createDatabaseNameFrom(identifierForBaby);
		return new FeedingHistoryTableOpenHelper(context, databaseNameSwitchedToBabyName);
	}
	
	/**
	 * A null identifier gives the base name unchanged. Otherwise the identifier is joined with no
	 * separator, so identifier 2 gives the base name followed by 2.
	 */
	public static String createDatabaseNameFrom(String identifierForBaby) {
		String databaseNameSwitchedToBabyName = DATABASE_NAME;
		if (identifierForBaby != null) {
			databaseNameSwitchedToBabyName = databaseNameSwitchedToBabyName + identifierForBaby;
		}
		return databaseNameSwitchedToBabyName;
	}

	private FeedingHistoryTableOpenHelper(Context context, String databaseName) {
        // No cursor factory is given. SQLiteOpenHelper compares DATABASE_VERSION with the version
        // stored in the file to decide between onCreate and onUpgrade.
        super(context, databaseName, null, DATABASE_VERSION);
        this.context = context;
    }

	@Override
    public void onCreate(SQLiteDatabase db) {
		// This takes the same lock as DatabaseCommandExecutor.execute, so building the schema
		// cannot interleave with a command.
		synchronized (DatabaseCommandExecutor.class) {
			for (MigrationTo upgrader : migrations) {
				// A new file starts empty. Every step up to DATABASE_VERSION therefore runs in
				// turn, beginning with the base step, rather than the final schema being created
				// in one go.
				if (DATABASE_VERSION >= upgrader.toVersion())
					upgrader.onUpgrade(db, context);
			}
		}
    }

	@Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		synchronized (DatabaseCommandExecutor.class) {
			for (MigrationTo upgrader : migrations) {
				// Runs the steps in the half-open range from oldVersion (excluded) to newVersion
				// (included). For example, going from 72 to 74 runs only the steps whose toVersion
				// is 73 or 74, and a step targeting 72 is skipped as already applied.
				if (upgrader.toVersion() <= newVersion && upgrader.toVersion() > oldVersion)
					upgrader.onUpgrade(db, context);
			}
		}
    }

}
