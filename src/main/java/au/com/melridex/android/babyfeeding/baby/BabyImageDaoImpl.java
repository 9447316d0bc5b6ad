/*
 * Stores baby thumbnails in baby_images through DatabaseCommandExecutor. Saving demotes every
 * existing row to SECONDARY_THUMBNAIL and inserts the new image as PRIMARY_THUMBNAIL, so after a
 * save made here exactly one primary row exists. It then updates CachedBabyImage so the in-memory
 * bitmap matches. The reads return the first primary row or a count of all rows.
 */
package au.com.melridex.android.babyfeeding.baby;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.util.List;

public class BabyImageDaoImpl implements BabyImageDao {

    private final DatabaseCommandExecutor executor;
    /**
     * Used only for the cache update after a save.
     */
    private final Context context;

    public BabyImageDaoImpl(Context context) {
        this.context = context;
        executor = new DatabaseCommandExecutor(context);
    }

    /**
     * babyIdControl goes only to the executor; the cache update in saveAsPrimary still uses
     * BabyIdControl.CURRENTLY(context).
     */
    public BabyImageDaoImpl(Context context, BabyIdControl babyIdControl) {
        this.context = context;
        executor = new DatabaseCommandExecutor(context, babyIdControl);
    }

    @Override
    public BabyImage saveAsPrimary(final BabyImage babyImage) {
        return executor.execute(new DatabaseCommand<BabyImage>() {
            @Override
            public BabyImage execute(SQLiteDatabase writableDatabase, List<Cursor> cursorsToClose) {

                // demote all existing images to secondary
                writableDatabase.execSQL("update baby_images set type = ?;", new Object[]{
                        BabyImageType.SECONDARY_THUMBNAIL.name()
                });

                // create the new primary baby record
                writableDatabase.execSQL("insert into baby_images values (NULL, ?, ?, ?);", new Object[]{
                        BabyImageType.PRIMARY_THUMBNAIL.name(),
                        babyImage.getImage(),
                        babyImage.getBabyId()
                });

                // read back the id of the newly inserted record
                Cursor nextBabyImageCursor = writableDatabase.rawQuery("select * from baby_images order by id desc limit 1", new String[0]);
                cursorsToClose.add(nextBabyImageCursor);
                // The result of moveToFirst is ignored; the insert just above means the table has
                // at least one row.
                nextBabyImageCursor.moveToFirst();

                long id = nextBabyImageCursor.getLong(0);

                // The returned object carries the new id and the PRIMARY_THUMBNAIL type, whatever
                // type the caller's object had.
                BabyImage image = new BabyImage(id, BabyImageType.PRIMARY_THUMBNAIL, babyImage.getImage(), babyImage.getBabyId());
                // Caches the decoded bitmap with hasImage true under
                // BabyIdControl.CURRENTLY(context).
                CachedBabyImage.setCachedImage(context, image.getBitmap(), true);
                return image;
            }
        }, DatabaseAccessType.WRITE);
    }

    @Override
    public BabyImage getPrimaryThumbnail() {
        BabyImage image = executor.execute(new DatabaseCommand<BabyImage>() {
            @Override
            public BabyImage execute(SQLiteDatabase writableDatabase, List<Cursor> cursorsToClose) {
                Cursor nextBabyImageCursor = writableDatabase.rawQuery("select * from baby_images where type = ?", new String[]{BabyImageType.PRIMARY_THUMBNAIL.name()});
                cursorsToClose.add(nextBabyImageCursor);
                if (nextBabyImageCursor.moveToFirst()) {
                    long id = nextBabyImageCursor.getLong(0);
                    String babyImageType = nextBabyImageCursor.getString(1);
                    byte[] img = nextBabyImageCursor.getBlob(2);
                    long babyId = nextBabyImageCursor.getLong(3);
                    return new BabyImage(id, BabyImageType.valueOf(babyImageType), img, babyId);
                } else {
                    return null;
                }
            }
        }, DatabaseAccessType.READ);


        return image;
    }

    @Override
    public int getCount() {
        return executor.execute(new DatabaseCommand<Integer>() {
            @Override
            public Integer execute(SQLiteDatabase writableDatabase, List<Cursor> cursorsToClose) {

                Cursor nextBabyImageCursor = writableDatabase.rawQuery("select count(*) from baby_images", new String[0]);
                cursorsToClose.add(nextBabyImageCursor);
                if (nextBabyImageCursor.moveToFirst()) {
                    return nextBabyImageCursor.getInt(0);
                } else {
                    return 0;
                }
            }
        }, DatabaseAccessType.READ);


    }
}
