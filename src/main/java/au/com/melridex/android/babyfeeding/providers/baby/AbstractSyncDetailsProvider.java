/*
 * Exposes the primary baby's name, date of birth and the synchronization passphrase as a read-only
 * cursor with a single row. query reads every value eagerly from BabyRegistryImpl and
 * ApplicationPropertiesRegistryImpl into final locals. An anonymous AbstractCursor then serves
 * those values by column index. Insert, update and delete throw, and getType returns null, so
 * query is the only call that yields data.
 */
package au.com.melridex.android.babyfeeding.providers.baby;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.net.Uri;

import au.com.melridex.android.babyfeeding.baby.Baby;
import au.com.melridex.android.babyfeeding.baby.BabyDateOfBirth;
import au.com.melridex.android.babyfeeding.baby.BabyRegistryImpl;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

/**
 * Because the class is abstract, only a concrete subclass can be instantiated as a provider.
 */
public abstract class AbstractSyncDetailsProvider extends ContentProvider {

	/**
	 * The uri, projection, selection and sort order are ignored, so every call returns the same
	 * one-row cursor with all six columns.
	 */
	@Override
	public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs,
			final String sortOrder) {

		// The values are read once per query and captured, so the cursor is a snapshot, and a
		// later change to the registry needs a new query.
		final Baby primaryBaby = new BabyRegistryImpl(getContext()).getPrimary();
		final String babyName = primaryBaby.getName();
		final BabyDateOfBirth babyDateOfBirth = primaryBaby.getBabyDateOfBirth();
		final int year = babyDateOfBirth.getYear();
		final int month = babyDateOfBirth.getMonthOfYear();
		final int dayOfMonth = babyDateOfBirth.getDayOfMonth();
		final String passphrase = new ApplicationPropertiesRegistryImpl(getContext()).getSynchronizationPassphrase();

		return new AbstractCursor() {

			@Override
			public int getCount() {
				return 1;
			}

			@Override
			public String[] getColumnNames() {
				// The index order here must match the index checks in getString and isNull: 0 is
				// id, 1 to 3 are the date parts, 4 is the passphrase and 5 is the name.
				return new String[] { "id", "dob_year", "dob_month", "dob_day", "passphrase", "baby_name" };
			}

			@Override
			public long getLong(final int column) {
				// Every numeric getter returns 0 for every column, so callers must read values
				// with getString; for example, dob_year arrives as String.valueOf(year).
				return 0;
			}

			@Override
			public int getInt(final int column) {
				return 0;
			}

			@Override
			public short getShort(final int column) {
				return 0;
			}

			@Override
			public float getFloat(final int column) {
				return 0;
			}

			@Override
			public double getDouble(final int column) {
				return 0;
			}

			@Override
			public String getString(final int column) {
				// For example, column 2 yields the month as text, such as "7", and any index
				// outside 0 to 5 yields null.
				if (column == 0) {
					return "1";
				}
				if (column == 1) {
					return String.valueOf(year);
				}
				if (column == 2) {
					return String.valueOf(month);
				}
				if (column == 3) {
					return String.valueOf(dayOfMonth);
				}
				if (column == 4) {
					return passphrase;
				}
				if (column == 5) {
					return babyName;
				}
				return null;
			}

			@Override
			public boolean isNull(final int column) {
				// The id and date columns come from an int or a literal and can never be null, and
				// any index past 5 reports null, which matches getString.
				if (column == 0 || column == 1 || column == 2 || column == 3) {
					return false;
				}
				if (column == 4) {
					return passphrase == null;
				}
				if (column == 5) {
					return babyName == null;
				}
				return true;
			}

		};
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues values) {
		throw new UnsupportedOperationException("Insertion is not supported. Only read is supported");
	}

	@Override
	public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
		throw new UnsupportedOperationException("Insertion is not supported. Only read is supported");
	}

	@Override
	public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
		throw new UnsupportedOperationException("Insertion is not supported. Only read is supported");
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(final Uri uri) {
		return null;
	}

}
