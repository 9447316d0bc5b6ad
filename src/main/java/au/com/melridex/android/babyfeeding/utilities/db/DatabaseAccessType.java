/*
 * The two kinds of database access: reading or writing.
 */
package au.com.melridex.android.babyfeeding.utilities.db;

public enum DatabaseAccessType {
    READ,
    WRITE
}
