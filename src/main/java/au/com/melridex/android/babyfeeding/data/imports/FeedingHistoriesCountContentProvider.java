/*
 * Answers reads with the number of feeding histories whose type is LEFT, RIGHT or BOTTLE, taken
 * from the database of the FeedingHistoryTableOpenHelper singleton. Insert, delete and update
 * throw UnsupportedOperationException, and getType returns null.
 */
package au.com.melridex.android.babyfeeding.data.imports;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.utilities.db.FeedingHistoryTableOpenHelper;

public class FeedingHistoriesCountContentProvider extends ContentProvider {
	
	public static final Uri CONTENT_URI = Uri.parse("content://au.com.veltelor.android.babyfeeding.data.imports.feedinghistoriescountcontentprovider");

	@Override
	public boolean onCreate() {
		// Nothing is prepared at creation; the helper opens the database on each query.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Caller arguments are ignored. The cursor holds one row with one column, the count, which
		// is 0 when nothing matches. The caller must close it.
		FeedingHistoryTableOpenHelper helper = FeedingHistoryTableOpenHelper.getInstance(getContext());
		SQLiteDatabase db = helper.getWritableDatabase();
		
		// Only feeding_histories rows are counted, with no join. A history with two bottle detail
		// rows therefore counts 1 here but yields 2 rows from FeedingHistoriesContentProvider.
		String query = 	"select count(*) from feeding_histories where " +
						"(type = ? or type = ? or type = ? " + 
						")";
		// The enum names are bound in the same order as the three placeholders; a type stored
		// under any other text is not counted.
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
