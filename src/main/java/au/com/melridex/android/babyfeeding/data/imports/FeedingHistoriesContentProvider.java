/*
 * Exposes feeding histories for reading, joined with their bottle feeding details. query keeps
 * only histories whose type is LEFT, RIGHT or BOTTLE and returns them newest start first. The data
 * comes from the database of the FeedingHistoryTableOpenHelper singleton. Insert, delete and
 * update throw UnsupportedOperationException, and getType returns null.
 */
package au.com.melridex.android.babyfeeding.data.imports;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.utilities.db.FeedingHistoryTableOpenHelper;

public class FeedingHistoriesContentProvider extends ContentProvider {
	
	public static final Uri CONTENT_URI = Uri.parse("content://au.com.veltelor.android.babyfeeding.data.imports.feedinghistoriescontentprovider");

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The uri, projection, selection, arguments and sort order are ignored. The caller must
		// close the returned cursor.
		FeedingHistoryTableOpenHelper helper = FeedingHistoryTableOpenHelper.getInstance(getContext());
		SQLiteDatabase db = helper.getWritableDatabase();
		
		// Columns get fh_ and bfhd_ prefixes so the two id columns stay distinct in the cursor.
		// The LEFT OUTER JOIN keeps histories that have no detail row, with every bfhd_ column
		// null; a history with two detail rows appears twice. The WHERE clause filters on the
		// fh_type alias, which SQLite accepts.
		String query = "select " +
							"fh.id as fh_id, " +
							"fh.type as fh_type, " +
							"fh.start_time as fh_start_time, " +
							"fh.end_time as fh_end_time, " +
							"bfhd.id as bfhd_id, " +
							"bfhd.ml as bfhd_ml, " +
							"bfhd.oz as bfhd_oz, " +
							"bfhd.measurement_type as bfhd_measurement_type, " +
							"fh.note as fh_note " +
						"from " +
							"feeding_histories fh " +
							"LEFT OUTER JOIN bottle_feeding_history_details bfhd on fh.id = bfhd.feeding_history_id " +
						"where " +
							"(fh_type = ? " +
							"or fh_type = ? " +
							"or fh_type = ? " + 
							") " +  
						"order by start_time desc";
		
		// The three placeholders are bound in order to the enum names, so a stored type must match
		// a name's exact text, such as "LEFT", to be returned.
		return db.rawQuery(query, new String[] { FeedingType.LEFT.name(), FeedingType.RIGHT.name(), FeedingType.BOTTLE.name() });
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
