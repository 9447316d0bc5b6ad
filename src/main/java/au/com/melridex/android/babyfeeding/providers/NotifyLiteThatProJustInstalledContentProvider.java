/*
 * A read-only content provider whose query acts as a signal. Each query calls registerBackdoor on
 * a new ApplicationPropertiesRegistryImpl, resets ProInstalledRegistry for this context, and then
 * returns a cursor that has no columns but reports COUNT rows. Insert, delete and update throw.
 */
package au.com.melridex.android.babyfeeding.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.net.Uri;

import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.melridex.android.babyfeeding.utilities.properties.ProInstalledRegistry;

/**
 * This provider DOES NOT allow inserts into the database.
 * A query registers the backdoor and resets the ProInstalledRegistry via ProInstalledRegistry.reset(getContext()),
 * then returns an empty cursor whose count is COUNT.
 */
public class NotifyLiteThatProJustInstalledContentProvider extends ContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://au.com.melridex.android.babyfeeding.providers.notifylitethatprojustinstalledcontentprovider");
    /**
     * Public and not final. The cursor reads it each time getCount is called, not when query runs,
     * so a later change shows up in cursors already returned.
     */
    public static int COUNT = 8829;


    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        // These side effects run on every query, before the cursor is built. The uri, projection,
        // selection and sort arguments are all ignored.
        ApplicationPropertiesRegistryImpl applicationPropertiesRegistry = new ApplicationPropertiesRegistryImpl(getContext());
        applicationPropertiesRegistry.registerBackdoor();
        ProInstalledRegistry.reset(getContext());

        // Each getter returns a fixed null, zero or false for any index, so the rows carry no
        // data; only the count means anything.
        return new AbstractCursor() {
            @Override
            public int getCount() {
                return COUNT;
            }

            @Override
            public String[] getColumnNames() {
                return new String[0];
            }

            @Override
            public String getString(int i) {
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
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        throw new UnsupportedOperationException("Insertion is not supported. Only read is supported");
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        // Delete and update reuse the insert message, though they reject their own operations.
        throw new UnsupportedOperationException("Insertion is not supported. Only read is supported");
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        throw new UnsupportedOperationException("Insertion is not supported. Only read is supported");
    }

    @Override
    public boolean onCreate() {
        // Nothing to prepare here, since query builds everything per call.
        return true;
    }
}
