/*
 * Answers reads with the number of rows in the babies table, taken from the database of the
 * FeedingHistoryTableOpenHelper singleton. Insert, delete and update throw
 * UnsupportedOperationException, and getType returns null, so the provider serves only callers
 * that read the count.
 */
package au.com.melridex.android.babyfeeding.data.imports;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import au.com.melridex.android.babyfeeding.utilities.db.FeedingHistoryTableOpenHelper;

public class BabiesCountContentProvider extends ContentProvider {
	
	public static final Uri CONTENT_URI = Uri.parse("content://au.com.veltelor.android.babyfeeding.data.imports.babiescountcontentprovider");

	@Override
	public boolean onCreate() {
		// Nothing is prepared at creation; the helper opens the database when query runs.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// All query arguments are ignored. The cursor holds one row with one column, the count,
		// which is 0 for an empty table. A caller must move to the first row before reading the
		// count, and must close the cursor.
		FeedingHistoryTableOpenHelper helper = FeedingHistoryTableOpenHelper.getInstance(getContext());
		SQLiteDatabase db = helper.getReadableDatabase();
		
		String query = "select count(*) from babies";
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
