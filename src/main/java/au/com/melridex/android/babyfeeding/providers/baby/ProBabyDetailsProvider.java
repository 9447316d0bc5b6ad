/*
 * Serves the cached full name of the baby as a read-only cursor with one row and the columns id
 * and baby_name. Each query initializes the database, loads the name through BabyDao and captures
 * it for the anonymous AbstractCursor. Write operations throw UnsupportedOperationException, and
 * getType returns null.
 */
package au.com.melridex.android.babyfeeding.providers.baby;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.net.Uri;

import au.com.melridex.android.babyfeeding.baby.BabyDao;
import au.com.melridex.android.babyfeeding.baby.CachedBabyName;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseInitializer;

public class ProBabyDetailsProvider extends ContentProvider {

	/**
	 * This public static URI is what callers pass to a ContentResolver to reach this provider.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.example.babyfeeding.providers.baby.probabydetailsprovider");

	@Override
	public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs,
			final String sortOrder) {

		// Initialization must come before the DAO read so that the cached name is looked up in a
		// prepared database.
		DatabaseInitializer.initialize(getContext());

		final CachedBabyName babyName = new BabyDao(getContext()).getCachedName();

		// When hasName is false, the column value is null instead of an empty or partial name.
		final String name = babyName.hasName() ? babyName.getFullName() : null;

		return new AbstractCursor() {

			@Override
			public int getCount() {
				return 1;
			}

			@Override
			public String[] getColumnNames() {
				// The column positions are fixed: getString and isNull test index 0 for the id and
				// index 1 for the name.
				return new String[] { "id", "baby_name" };
			}

			@Override
			public long getLong(final int column) {
				// Numeric reads return 0 whatever the column, so values are only meaningful
				// through getString.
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
				if (column == 0) {
					return "1";
				}
				if (column == 1) {
					return name;
				}
				return null;
			}

			@Override
			public boolean isNull(final int column) {
				if (column == 0) {
					return false;
				}
				if (column == 1) {
					return name == null;
				}
				// Unknown indexes are reported as null, matching getString's fallback.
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
