/*
 * Reads and writes general notes in the gen_notes table. Each query is wrapped in a
 * DatabaseCommand, which DatabaseCommandExecutor runs with a READ or WRITE access type. Every
 * opened cursor is added to the cursors list the executor passes in, not closed here. Rows are
 * selected through COLUMNS and converted by createGeneralNote, which depends on that column order.
 * Times are stored as epoch milliseconds, and a NULL end_time marks an in-progress note. Every
 * list query returns the latest start_time first.
 */
package au.com.melridex.android.babyfeeding.generalnotes;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GeneralNotesDao {
	
	private final Context context;
	private final DatabaseCommandExecutor executor;

	/**
	 * createGeneralNote reads these columns by position 0 to 6, so any reordering or added column
	 * here must be matched there.
	 */
	private static final String COLUMNS = "id, sub_category_type, category_type, start_time, end_time, uses_timer, notes";

	public GeneralNotesDao(Context context) {
		this.context = context;
		this.executor = new DatabaseCommandExecutor(context);
	}

	/**
	 * Same as above but hands babyIdControl to the executor.
	 */
	public GeneralNotesDao(Context context, BabyIdControl babyIdControl) {
		this.context = context;
		this.executor = new DatabaseCommandExecutor(context, babyIdControl);
	}

	/**
	 * The note's own id is not written. The insert passes NULL for id, and the note object is not
	 * given any id afterwards.
	 */
	public void create(final GeneralNote generalNote) {
		executor.execute(new DatabaseCommand<Object>() {
			@Override
			public Object execute(SQLiteDatabase database, List<Cursor> cursors) {
                String subCategoryName = generalNote.getSubCategory() != null ? generalNote.getSubCategory().name() : null;
                // category is required because name() is called on it, while a null subcategory is
                // stored as NULL.
                GeneralNotesCategoryType categoryType = generalNote.getCategory();
                long startTime = generalNote.getStartTime().getTime();
                int usesTimer = generalNote.isUsesTimer() ? 1 : 0;
                String notes = generalNote.getNotes();
				// An open note gets a literal NULL end_time, which later queries and
				// createGeneralNote read as in progress.
				if (generalNote.getEndTime()==null) {
                    database.execSQL("insert into gen_notes(id, sub_category_type, category_type, start_time, end_time, uses_timer, notes) " +
                            "values (NULL, ?, ?, ?, NULL, ?, ?)",
                            new Object[]{subCategoryName, categoryType.name(), startTime, usesTimer, notes});
				} else {
                    long endTime = generalNote.getEndTime().getTime();
                    database.execSQL("insert into gen_notes(id, sub_category_type, category_type, start_time, end_time, uses_timer, notes) " +
                            "values (NULL, ?, ?, ?, ?, ?, ?)",
                            new Object[]{subCategoryName, categoryType.name(), startTime, endTime, usesTimer, notes});
				}
				return null;
			}
		}, DatabaseAccessType.WRITE);
	}
	
	/**
	 * Writes only start time, end time, notes and timer flag; category and subcategory stay as
	 * stored. A note with a null id matches no row, since id = NULL is never true in SQL.
	 */
	public void update(final GeneralNote generalNote) {
		executor.execute(new DatabaseCommand<Object>() {
			@Override
			public Object execute(SQLiteDatabase database, List<Cursor> cursors) {
                long startTime = generalNote.getStartTime().getTime();
                String notes = generalNote.getNotes();
                int usesTimer = generalNote.isUsesTimer() ? 1 : 0;
                if (generalNote.getEndTime()==null) {
                    database.execSQL("update gen_notes set start_time = ?, end_time = NULL, notes = ?, uses_timer = ? where id = ?",
                            new Object[]{startTime, notes, usesTimer, generalNote.getId()});
				} else {
                    long endTime = generalNote.getEndTime().getTime();
                    database.execSQL("update gen_notes set start_time = ?, end_time = ?, notes = ?, uses_timer = ? where id = ?",
                            new Object[]{startTime, endTime, notes, usesTimer, generalNote.getId()});
				}
				return null;
			}
		}, DatabaseAccessType.WRITE);
	}
	
	public List<GeneralNote> getAll(final int maxItems) {
		return executor.execute(new DatabaseCommand<List<GeneralNote>>() {
			@Override
			public List<GeneralNote> execute(SQLiteDatabase database, List<Cursor> cursors) {
				List<GeneralNote> generalNotes = new ArrayList<GeneralNote>();

                // The limit is bound as a string; for maxItems 5 the five latest-starting notes
                // come back.
                Cursor cursor = database.rawQuery("select " + COLUMNS + " from gen_notes order by start_time desc limit ?", new String[]{String.valueOf(maxItems)});
				cursors.add(cursor);

				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					generalNotes.add(createGeneralNote(cursor));
					cursor.moveToNext();
				}
				
				return generalNotes;
			}
		}, DatabaseAccessType.READ);
	}

	public List<GeneralNote> getAll(final int maxItems, final List<GeneralNotesCategoryType> categories, final boolean includesInProgress) {
		// Returns early because createFilterByCategorySql removes the first category and would
		// fail on an empty list.
		if (categories.isEmpty()) {
			return new ArrayList<GeneralNote>();
		}

		return executor.execute(new DatabaseCommand<List<GeneralNote>>() {
			@Override
			public List<GeneralNote> execute(SQLiteDatabase database, List<Cursor> cursors) {
				List<GeneralNote> generalNotes = new ArrayList<>();

				Cursor cursor = database.rawQuery(createFilterByCategorySql(categories, includesInProgress), new String[]{String.valueOf(maxItems)});
				cursors.add(cursor);

				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					generalNotes.add(createGeneralNote(cursor));
					cursor.moveToNext();
				}

				return generalNotes;
			}
		}, DatabaseAccessType.READ);
	}

	/**
	 * Inlines the enum names in quotes and leaves only the limit as a parameter. For categories X
	 * and Y with includesInProgress false the result is "select ... where end_time is not NULL and
	 * (category_type = 'X'  or category_type = 'Y' ) order by start_time desc limit ?". Expects a
	 * non-empty list.
	 */
	private String createFilterByCategorySql(List<GeneralNotesCategoryType> categories, boolean includesInProgress) {
		String sql = !includesInProgress ? "select " + COLUMNS + " from gen_notes where  end_time is not NULL and " : "select " + COLUMNS + " from gen_notes where ";
		// Copied so that remove(0) below leaves the caller's list unchanged.
		List<GeneralNotesCategoryType> cleanCopyOfCategories = new ArrayList<>(categories);
		sql += "(category_type = \'" + cleanCopyOfCategories.remove(0).name() + "\' ";
		for (GeneralNotesCategoryType category : cleanCopyOfCategories) {
			sql += " or category_type = \'" + category.name() + "\' ";
		}
		sql += ") order by start_time desc limit ?";
		return sql;
	}

	public void delete(final Long id) {
		executor.execute(new DatabaseCommand<Object>() {
			@Override
			public Object execute(SQLiteDatabase database, List<Cursor> cursors) {
                // A null id deletes nothing.
                database.execSQL("delete from gen_notes where id = ?", new Object[]{id});
				return null;
			}
		}, DatabaseAccessType.WRITE);
	}

	public GeneralNote findById(final long id) {
		return executor.execute(new DatabaseCommand<GeneralNote>() {
			@Override
			public GeneralNote execute(SQLiteDatabase database, List<Cursor> cursors) {
                Cursor cursor = database.rawQuery("select " + COLUMNS + " from gen_notes where id = ?", new String[]{String.valueOf(id)});
				cursors.add(cursor);

				cursor.moveToFirst();
				// Null when no row has the id.
				return !cursor.isAfterLast() ? createGeneralNote(cursor) : null;
			}
		}, DatabaseAccessType.READ);
	}


	public GeneralNote getLatest() {
		return executor.execute(new DatabaseCommand<GeneralNote>() {
			@Override
			public GeneralNote execute(SQLiteDatabase database, List<Cursor> cursors) {
                // Null when the table is empty. Otherwise returns the row with the latest start
                // time, finished or not.
                Cursor cursor = database.rawQuery("select " + COLUMNS + " from gen_notes order by start_time desc limit 1", new String[]{});
				cursors.add(cursor);
				
				cursor.moveToFirst();
				return !cursor.isAfterLast() ? createGeneralNote(cursor) : null;
			}
		}, DatabaseAccessType.READ);
	}

	public GeneralNote getLatestByCategory(final GeneralNotesCategoryType category) {
		return executor.execute(new DatabaseCommand<GeneralNote>() {
			@Override
			public GeneralNote execute(SQLiteDatabase database, List<Cursor> cursors) {
                // category must be non-null, since its name is bound as the parameter.
                Cursor cursor = database.rawQuery("select " + COLUMNS + " from gen_notes where category_type = ? order by start_time desc limit 1", new String[]{category.name()});
				cursors.add(cursor);

				cursor.moveToFirst();
				return !cursor.isAfterLast() ? createGeneralNote(cursor) : null;
			}
		}, DatabaseAccessType.READ);
	}

	public GeneralNote getLatestBySubCategory(final GeneralNotesSubCategoryType subCategory) {
		return executor.execute(new DatabaseCommand<GeneralNote>() {
			@Override
			public GeneralNote execute(SQLiteDatabase database, List<Cursor> cursors) {
                Cursor cursor = database.rawQuery("select " + COLUMNS + " from gen_notes where sub_category_type = ? order by start_time desc limit 1", new String[]{subCategory.name()});
				cursors.add(cursor);

				cursor.moveToFirst();
				return !cursor.isAfterLast() ? createGeneralNote(cursor) : null;
			}
		}, DatabaseAccessType.READ);
	}
	
	/**
	 * Expects the cursor on a row selected with COLUMNS.
	 */
	private GeneralNote createGeneralNote(Cursor cursor) {
		Long id = cursor.getLong(0);
		String subCategoryTypeName = cursor.getString(1);
		String categoryTypeName = cursor.getString(2);
		Long startTime = cursor.getLong(3);
		// end_time is read as a string and null-checked, so a NULL column yields a null end time
		// and an in-progress note. Any other value is parsed back to milliseconds.
		String endTimeString = cursor.getString(4);
		Date endTime = endTimeString!=null ? new Date(Long.valueOf(endTimeString)) : null;
		int usesTimerValue = cursor.getInt(5);
		String notes = cursor.getString(6);
		
		// Any stored value other than 1 reads as false.
		boolean usesTimer = usesTimerValue==1;
		
		// valueOf throws IllegalArgumentException for a stored name that is not a
		// GeneralNotesCategoryType constant.
		GeneralNotesCategoryType categoryType = GeneralNotesCategoryType.valueOf(categoryTypeName);
		GeneralNotesSubCategoryType subCategoryType = GeneralNotesSubCategoryType.valueOfSafely(categoryType, subCategoryTypeName);
		
		return new GeneralNote(id, categoryType, subCategoryType, new Date(startTime), endTime, usesTimer, notes);
	}

	/**
	 * Closes every open note at one shared timestamp and sets uses_timer to 1 on each, so they
	 * read back as timed notes.
	 */
	public void stopAll() {
		executor.execute(new DatabaseCommand<Object>() {
			@Override
			public Object execute(SQLiteDatabase database, List<Cursor> cursors) {
                long endTime = System.currentTimeMillis();
                database.execSQL("update gen_notes set end_time = ?, uses_timer = 1 where end_time is NULL",
                        new Object[]{endTime});
				return null;
			}
		}, DatabaseAccessType.WRITE);
	}

	public List<GeneralNote> getAll(final Date valuesAfterThisDate, final Date valuesBeforeThisDate) {
		return executor.execute(new DatabaseCommand<List<GeneralNote>>() {
			@Override
			public List<GeneralNote> execute(SQLiteDatabase database, List<Cursor> cursors) {
				List<GeneralNote> generalNotes = new ArrayList<GeneralNote>();
                // Both bounds are inclusive and no limit applies. For one day's range this returns
                // every note started in it, newest first.
                Cursor cursor = database.rawQuery("select " + COLUMNS + " from gen_notes where start_time >= ? and start_time <= ? order by start_time desc",
                        new String[]{String.valueOf(valuesAfterThisDate.getTime()), String.valueOf(valuesBeforeThisDate.getTime())});
				cursors.add(cursor);
				
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					generalNotes.add(createGeneralNote(cursor));
					cursor.moveToNext();
				}
				
				return generalNotes;
			}
		}, DatabaseAccessType.READ);
	}

	public int getCount() {
		return executor.execute(new DatabaseCommand<Integer>() {
			@Override
			public Integer execute(SQLiteDatabase database, List<Cursor> cursors) {
				Cursor cursor = database.rawQuery("select count(*) from gen_notes", new String[]{});
				cursors.add(cursor);

				cursor.moveToFirst();
				// count(*) always yields exactly one row, so column 0 is read without an
				// isAfterLast check.
				return cursor.getInt(0);
			}
		}, DatabaseAccessType.READ);
	}
}
