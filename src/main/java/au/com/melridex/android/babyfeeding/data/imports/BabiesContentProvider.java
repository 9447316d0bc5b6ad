/*
 * Exposes the babies table for reading through a content provider. query returns every baby row,
 * ordered by id, from the database of the FeedingHistoryTableOpenHelper singleton. Insert, delete
 * and update throw UnsupportedOperationException, and getType returns null.
 */
package au.com.melridex.android.babyfeeding.data.imports;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import au.com.melridex.android.babyfeeding.utilities.db.FeedingHistoryTableOpenHelper;

public class BabiesContentProvider extends ContentProvider {
	
	public static final Uri CONTENT_URI = Uri.parse("content://au.com.veltelor.android.babyfeeding.data.imports.babiescontentprovider");

	@Override
	public boolean onCreate() {
		// No setup happens at creation; each query opens the database through the shared helper.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The uri, projection, selection, arguments and sort order are all ignored. Every call
		// returns the same seven columns for all rows, in ascending id order. The caller owns the
		// returned cursor and must close it.
		FeedingHistoryTableOpenHelper helper = FeedingHistoryTableOpenHelper.getInstance(getContext());
		SQLiteDatabase db = helper.getWritableDatabase();
		
		String query = "select id, name, birthdate_year, birthdate_month, birthdate_day, type, gender from babies order by id asc";
		return db.rawQuery(query, new String[] {});
	}

	@Override
	public String getType(Uri uri) { 
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("Insertion is not supported. Only read is supported");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Insertion is not supported. Only read is supported");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Insertion is not supported. Only read is supported");
	}

}
