/*
 * Content provider that holds no data: every query gets a cursor with one row and no columns,
 * whose getters return null, zero or false. Insert, delete and update always throw, and getType
 * returns null. A caller can therefore tell that the provider is installed and reachable from
 * whether a query returns a cursor, but reads nothing from it.
 */
package au.com.melridex.android.babyfeeding.data.imports;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.net.Uri;

public class PingFeedBabyLiteContentProvider extends ContentProvider {
    /**
     * query ignores its Uri and all arguments, so any Uri handled by this provider gets the same
     * one-row cursor.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://au.com.veltelor.android.babyfeeding.data.imports.pingfeedbabylitecontentprovider.nine");

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return new AbstractCursor() {
            @Override
            public int getCount() {
                // Reports one row so that moveToFirst on the returned cursor succeeds even though
                // there are no columns to read.
                return 1;
            }

            @Override
            public String[] getColumnNames() {
                return new String[0];
            }

            @Override
            public String getString(int i) {
                // Every getter ignores the column index and returns a fixed null, zero or false,
                // since the cursor has no real values.
                return null;
            }

            @Override
            public short getShort(int i) {
                return 0;
            }

            @Override
            public int getInt(int i) {
                return 0;
            }

            @Override
            public long getLong(int i) {
                return 0;
            }

            @Override
            public float getFloat(int i) {
                return 0;
            }

            @Override
            public double getDouble(int i) {
                return 0;
            }

            @Override
            public boolean isNull(int i) {
                return false;
            }
        };
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        // delete and update throw this same exception with the same message.
        throw new UnsupportedOperationException("Insertion is not supported. Only read is supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Insertion is not supported. Only read is supported");
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Insertion is not supported. Only read is supported");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // Returns true with no setup, because the provider keeps no state to prepare.
        return true;
    }
}
