/*
 * Stores and loads feeding records in the SQLite tables feeding_histories, feeding_pauses and the
 * bottle and solids detail tables, handing every SQL step to a DatabaseCommandExecutor as an
 * anonymous DatabaseCommand with a READ or WRITE access type. The list queries read the main row,
 * build a plain, bottle or solids history object based on the stored type, and then chain
 * neighbouring items together by time. After each object is built, separate executor commands
 * attach its bottle or solids details and its pauses. The write methods insert, update, close and
 * delete rows, and a duration query adds up feed times minus their pauses.
 */
package au.com.melridex.android.babyfeeding.history;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.history.bottle.BottleFeedingHistory;
import au.com.melridex.android.babyfeeding.history.bottle.BottleLiquidType;
import au.com.melridex.android.babyfeeding.history.pauses.FeedingPause;
import au.com.melridex.android.babyfeeding.history.solids.SolidsFoodType;
import au.com.melridex.android.babyfeeding.history.solids.SolidsMeasurementType;
import au.com.melridex.android.babyfeeding.history.solids.SolidsQuantity;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class FeedingHistorySqlLiteDao implements FeedingHistoryDao{

	private final Context context;

	/**
	 * Every query and write in this class goes through this executor; it is set once in a
	 * constructor and never replaced.
	 */
	private DatabaseCommandExecutor executor;

	public FeedingHistorySqlLiteDao(Context context) {
		this.context = context;
		this.executor = new DatabaseCommandExecutor(context);
	}
	
	/**
	 * Same as the other constructor, except the given BabyIdControl is passed to the executor.
	 */
	public FeedingHistorySqlLiteDao(Context context, BabyIdControl babyIdControl) {
		this.context = context;
		this.executor = new DatabaseCommandExecutor(context, babyIdControl);
	}
	
	@Override
	public List<FeedingHistory> getAll() {
		List<FeedingHistory> result = executor.execute(new DatabaseCommand<List<FeedingHistory>>() {
			@Override
			public List<FeedingHistory> execute(SQLiteDatabase db, List<Cursor> cursors) {
				List<FeedingHistory> result = new ArrayList<FeedingHistory>();
				Cursor cursor = db.query("feeding_histories", null, null, null, null, null, "start_time desc");
				cursors.add(cursor);
				
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					// Column order of feeding_histories as read here and by the other loaders: 0
					// id, 1 type, 2 start_time, 3 end_time, 4 note; create inserts its values in
					// the same order.
					long id = cursor.getLong(0);
					String feedingType = cursor.getString(1);
					String startTime = cursor.getString(2);
					String endTime = cursor.getString(3);
					String note = cursor.getString(4);

					// Enum valueOf throws IllegalArgumentException for a stored type name that is
					// not a FeedingType constant, which aborts the whole load.
					FeedingType type = FeedingType.valueOf(feedingType);
					FeedingHistory feedingHistory = null;

					// The stored type selects the subclass, so later instanceof checks in the
					// detail loaders know which detail table to read.
					if (FeedingType.BOTTLE == type) {
						feedingHistory = createBottleFeedingHistory(id, startTime, endTime, type);
					} else if (FeedingType.SOLIDS == type){
						feedingHistory = createSolidsFeedingHistory(id, startTime, endTime, type);
					} else {
						feedingHistory = createFeedingHistory(id, startTime, endTime, type);
					}
					
					feedingHistory.setNote(note);

					result.add(feedingHistory);
					cursor.moveToNext();
				}
				
				return result;
			}
		}, DatabaseAccessType.READ);
		
		// The list is newest first, so each item's "previous" is the next, older element and its
		// "next" is the newer one before it; for rows A at 10:00 and B at 09:00, A.previous is B
		// and B.next is A. The oldest item in the list gets no previous link.
		FeedingHistory previous = null;
		for (FeedingHistory feedingHistory : result) {
			if (previous != null) {
				previous.setPrevious(feedingHistory);
				feedingHistory.setNext(previous);
			}
			// Dependencies are loaded after the read command has returned, because each loader
			// runs its own executor command.
			initializeDependencies(feedingHistory);
			previous = feedingHistory;
		}
		
		return result;
	}
	
	@Override
	public List<FeedingHistory> getAll(final Date from, final Date to) {
		List<FeedingHistory> result = executor.execute(new DatabaseCommand<List<FeedingHistory>>() {
			@Override
			public List<FeedingHistory> execute(SQLiteDatabase db, List<Cursor> cursors) {
				List<FeedingHistory> result = new ArrayList<FeedingHistory>();
				Cursor cursor = db.rawQuery("select * from feeding_histories where start_time >= ? and start_time < ? order by start_time desc", new String[]{String.valueOf(from.getTime()), String.valueOf(to.getTime())});
				cursors.add(cursor);
				
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					long id = cursor.getLong(0);
					String feedingType = cursor.getString(1);
					String startTime = cursor.getString(2);
					String endTime = cursor.getString(3);
					String note = cursor.getString(4);

					FeedingType type = FeedingType.valueOf(feedingType);
					FeedingHistory feedingHistory = null;

					if (FeedingType.BOTTLE == type) {
						feedingHistory = createBottleFeedingHistory(id, startTime, endTime, type);
					} else if (FeedingType.SOLIDS == type){
						feedingHistory = createSolidsFeedingHistory(id, startTime, endTime, type);
					} else {
						feedingHistory = createFeedingHistory(id, startTime, endTime, type);
					}
					
					feedingHistory.setNote(note);

					result.add(feedingHistory);
					cursor.moveToNext();
				}
				
				return result;
			}
		}, DatabaseAccessType.READ);
		
		FeedingHistory previous = null;
		for (FeedingHistory feedingHistory : result) {
			if (previous != null) {
				previous.setPrevious(feedingHistory);
				feedingHistory.setNext(previous);
			}
			initializeDependencies(feedingHistory);
			previous = feedingHistory;
		}
		
		return result;
	}
	
	@Override
	public int getCountByType(final Date from, final Date to, final FeedingType feedingType) {
		int result = executor.execute(new DatabaseCommand<Integer>() {
			@Override
			public Integer execute(SQLiteDatabase db, List<Cursor> cursors) {
				Integer result = 0;
				Cursor cursor = db.rawQuery("select count(*) from feeding_histories where start_time >= ? and start_time < ? and type = ? order by start_time desc", new String[]{String.valueOf(from.getTime()), String.valueOf(to.getTime()), feedingType.name()});
				cursors.add(cursor);
				
				cursor.moveToFirst();
				
				result = cursor.getInt(0);
				
				return result;
			}
		}, DatabaseAccessType.READ);

		return result;
	}
	
	@Override
	public List<FeedingHistory> getAllByPage(final int page, final int itemsPerPage) {
		List<FeedingHistory> result = executor.execute(new DatabaseCommand<List<FeedingHistory>>() {
			@Override
			public List<FeedingHistory> execute(SQLiteDatabase db, List<Cursor> cursors) {
				List<FeedingHistory> result = new ArrayList<FeedingHistory>();
				int fromElement = (page - 1) * itemsPerPage;
				
				// One extra row is fetched so the last item on the page can be linked to its older
				// neighbour; that row is dropped again before returning.
				Cursor cursor = db.rawQuery("select * from feeding_histories order by start_time desc limit " + fromElement + ", " + (itemsPerPage + 1), new String[]{});
				cursors.add(cursor);
				
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					long id = cursor.getLong(0);
					String feedingType = cursor.getString(1);
					String startTime = cursor.getString(2);
					String endTime = cursor.getString(3);
					String note = cursor.getString(4);

					FeedingType type = FeedingType.valueOf(feedingType);
					FeedingHistory feedingHistory = null;

					if (FeedingType.BOTTLE == type) {
						feedingHistory = createBottleFeedingHistory(id, startTime, endTime, type);
					} else if (FeedingType.SOLIDS == type){
						feedingHistory = createSolidsFeedingHistory(id, startTime, endTime, type);
					} else {
						feedingHistory = createFeedingHistory(id, startTime, endTime, type);
					}
					
					feedingHistory.setNote(note);

					result.add(feedingHistory);
					cursor.moveToNext();
				}
				
				return result;
			}
		}, DatabaseAccessType.READ);
		
		FeedingHistory previous = null;
		for (FeedingHistory feedingHistory : result) {
			if (previous != null) {
				previous.setPrevious(feedingHistory);
				feedingHistory.setNext(previous);
			}
			initializeDependencies(feedingHistory);
			previous = feedingHistory;
		}
		
		// Trims the extra look-ahead row, so in the example above rows 10 to 19 are returned, with
		// row 19 still pointing back to row 20.
		if (result.size() > itemsPerPage) {
			return result.subList(0, itemsPerPage);
		} else {
			return result;
		}
	}
	
	@Override
	public List<FeedingHistory> getAll(final int maxNumberOfItems) {
		List<FeedingHistory> result = executor.execute(new DatabaseCommand<List<FeedingHistory>>() {
			@Override
			public List<FeedingHistory> execute(SQLiteDatabase db, List<Cursor> cursors) {
				List<FeedingHistory> result = new ArrayList<FeedingHistory>();
				
				Cursor cursor = db.rawQuery("select * from feeding_histories order by start_time desc limit " + (maxNumberOfItems), new String[]{});
				cursors.add(cursor);
				
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					long id = cursor.getLong(0);
					String feedingType = cursor.getString(1);
					String startTime = cursor.getString(2);
					String endTime = cursor.getString(3);
					String note = cursor.getString(4);

					FeedingType type = FeedingType.valueOf(feedingType);
					FeedingHistory feedingHistory = null;

					if (FeedingType.BOTTLE == type) {
						feedingHistory = createBottleFeedingHistory(id, startTime, endTime, type);
					} else if (FeedingType.SOLIDS == type){
						feedingHistory = createSolidsFeedingHistory(id, startTime, endTime, type);
					} else {
						feedingHistory = createFeedingHistory(id, startTime, endTime, type);
					}
					
					feedingHistory.setNote(note);

					result.add(feedingHistory);
					cursor.moveToNext();
				}
				
				return result;
			}
		}, DatabaseAccessType.READ);
		
		FeedingHistory previous = null;
		for (FeedingHistory feedingHistory : result) {
			if (previous != null) {
				previous.setPrevious(feedingHistory);
				feedingHistory.setNext(previous);
			}
			initializeDependencies(feedingHistory);
			previous = feedingHistory;
		}
		
		if (result.size() > maxNumberOfItems) {
			return result.subList(0, maxNumberOfItems);
		} else {
			return result;
		}
	}

	/**
	 * Fills a freshly built history with its related rows: bottle details, solids details and
	 * pauses, each loaded by its own executor command.
	 */
	private void initializeDependencies(FeedingHistory feedingHistory) {
		insertDetailsForBottleFeedingHistory(feedingHistory);
		insertDetailsForSolidsHistory(feedingHistory);
		insertPausesFor(feedingHistory);
	}

	/**
	 * Only solids histories are touched; the object must already hold a detail, because
	 * getDetail() is used without a null check.
	 */
	private void insertDetailsForSolidsHistory(final FeedingHistory feedingHistory) {
		if (feedingHistory instanceof SolidsFeedingHistory) {
			final SolidsFeedingHistory solidsFeedingHistory = (SolidsFeedingHistory) feedingHistory;
			executor.execute(new DatabaseCommand<Void>() {
				@Override
				public Void execute(SQLiteDatabase db, List<Cursor> openedCursors) {
					// Only the first detail row is used; when none exists, the detail keeps
					// whatever values the object was constructed with.
					Cursor query = db.rawQuery("select * from solids_feeding_history_details where feeding_history_id = ? limit 1", new String[]{String.valueOf(feedingHistory.getId())});
					openedCursors.add(query);
					
					if (query.moveToFirst()) {
						long id = query.getLong(0);
						String quantity = query.getString(1);
						String solidsMeasurementType = query.getString(2);

						// The detail columns read are 0 id, 1 quantity in storable form, and 2 the
						// measurement type name that is needed to parse the quantity.
						SolidsQuantity solidsQuantity = SolidsQuantity.fromStorableValue(quantity, SolidsMeasurementType.valueOf(solidsMeasurementType));
						
						solidsFeedingHistory.getDetail().setQuantity(solidsQuantity);
						solidsFeedingHistory.getDetail().setId(id);
						
						// Food types are keyed by the detail row's id, not by the history id, so
						// this runs only after a detail row has been found.
						Cursor foodTypeQuery = db.rawQuery("select food_type from solids_feeding_food_types where solids_id = ?", new String[]{String.valueOf(id)});
						openedCursors.add(foodTypeQuery);
						
						foodTypeQuery.moveToFirst();
						while (foodTypeQuery.isAfterLast() == false) {
							String foodType = foodTypeQuery.getString(0);

							SolidsFoodType type = SolidsFoodType.valueOfSafely(foodType);
							
							// Each food type row is appended to the detail's existing collection,
							// in the order the cursor returns them.
							solidsFeedingHistory.getDetail().getSolidsFoodTypes().add(type);
							foodTypeQuery.moveToNext();
						}
					}
					
					return null;
				}
			}, DatabaseAccessType.READ);
		}
	}
	
	/**
	 * Adds every pause stored for this history, newest start first; pause times are stored as
	 * longs, unlike the history times, which are parsed from strings.
	 */
	public void insertPausesFor(final FeedingHistory feedingHistory) {
		executor.execute(new DatabaseCommand<Void>() {
			@Override
			public Void execute(SQLiteDatabase database, List<Cursor> cursors) {
				Cursor query = database.rawQuery("select * from feeding_pauses where feeding_history_id = ? order by start_time DESC", new String[]{String.valueOf(feedingHistory.getId())});
				cursors.add(query);
				
				query.moveToFirst();
				while (query.isAfterLast() == false) {
					long id = query.getLong(0);
					Long startTime = query.getLong(1);
					Long endTime = query.getLong(2);
					
					Date start = new Date(startTime);
					Date end = new Date(endTime);
					feedingHistory.addPause(new FeedingPause(id, start, end));
					
					query.moveToNext();
				}
				
				return null;
			}
		}, DatabaseAccessType.READ);
	}

	/**
	 * Only bottle histories are touched; detail columns 0 id, 1 metric quantity, 2 imperial
	 * quantity, 3 measurement type and 5 liquid type are read, and column 4 is skipped.
	 */
	private void insertDetailsForBottleFeedingHistory(final FeedingHistory feedingHistory) {
		if (feedingHistory instanceof BottleFeedingHistory) {
			final BottleFeedingHistory bottleFeedingHistory = (BottleFeedingHistory) feedingHistory;
			executor.execute(new DatabaseCommand<Void>() {
				@Override
				public Void execute(SQLiteDatabase db, List<Cursor> openedCursors) {
					Cursor query = db.rawQuery("select * from bottle_feeding_history_details where feeding_history_id = ? limit 1", new String[]{String.valueOf(feedingHistory.getId())});
					openedCursors.add(query);
					
					if (query.moveToFirst()) {
						long id = query.getLong(0);
						Integer metricQuantity = query.getInt(1);
						String imperialQuantity = query.getString(2);
						String measurementType = query.getString(3);
						String liquidType = query.getString(5);

						// Both quantity forms are handed over together; the imperial one is
						// converted from its stored string by BottleQuantity.
						bottleFeedingHistory.getDetail().initializeQuantities(metricQuantity, BottleQuantity.imperialValueOf(imperialQuantity));
						bottleFeedingHistory.getDetail().setBottleMeasurementType(BottleMeasurementType.valueOf(measurementType));
						bottleFeedingHistory.getDetail().setId(id);
						bottleFeedingHistory.getDetail().setBottleLiquidType(BottleLiquidType.valueOfSafely(liquidType));
					}
					
					return null;
				}
			}, DatabaseAccessType.READ);
		}
	}

	/**
	 * Start and end times are stored as decimal epoch milliseconds; Long.valueOf throws
	 * NumberFormatException on a null or non-numeric start time. A null end time leaves the feed
	 * open.
	 */
	private FeedingHistory createBottleFeedingHistory(long id, String startTime, String endTime, FeedingType type) {
		BottleFeedingHistory feedingHistory = new BottleFeedingHistory();
		feedingHistory.setId(id);
		feedingHistory.setFeedingType(type);
		feedingHistory.setStartTime(new Date(Long.valueOf(startTime)));
		
		if (endTime != null) {
			feedingHistory.setEndTime(new Date(Long.valueOf(endTime)));
		}
		
		return feedingHistory;
	}

	/**
	 * Same as createBottleFeedingHistory, but builds a SolidsFeedingHistory so the solids detail
	 * loader will pick it up.
	 */
	private FeedingHistory createSolidsFeedingHistory(long id, String startTime, String endTime, FeedingType type) {
		SolidsFeedingHistory feedingHistory = new SolidsFeedingHistory();
		feedingHistory.setId(id);
		feedingHistory.setFeedingType(type);
		feedingHistory.setStartTime(new Date(Long.valueOf(startTime)));
		
		if (endTime != null) {
			feedingHistory.setEndTime(new Date(Long.valueOf(endTime)));
		}
		
		return feedingHistory;
	}
	
	/**
	 * Fallback for every type other than bottle and solids.
	 */
	private FeedingHistory createFeedingHistory(long id, String startTime, String endTime, FeedingType type) {
		FeedingHistory feedingHistory = new FeedingHistory();
		feedingHistory.setId(id);
		feedingHistory.setFeedingType(type);
		feedingHistory.setStartTime(new Date(Long.valueOf(startTime)));
		
		if (endTime != null) {
			feedingHistory.setEndTime(new Date(Long.valueOf(endTime)));
		}
		
		return feedingHistory;
	}

	@Override
	public FeedingHistory create(final FeedingHistory feedingHistory) {
		executor.execute(new DatabaseCommand<Void>() {
			@Override
			public Void execute(SQLiteDatabase database, List<Cursor> openedCursors) {
				database.execSQL("insert into feeding_histories values (" + "" +
						"NULL, " +
						"?, " +
						"?, " +
						"NULL, " +
						"?)", 
						new Object[]{feedingHistory.getFeedingType(), String.valueOf(feedingHistory.getStartTime().getTime()), feedingHistory.getNote()});
				return null;
			}
		}, DatabaseAccessType.WRITE);

		// The returned object is a new plain FeedingHistory, even for bottle or solids input, and
		// carries only the type, start time, note and id.
		FeedingHistory returnFeedingHistory = new FeedingHistory();
		// The id is found by a separate query for the highest id, so it is the new row's id only
		// when no row with a larger id exists.
		Long id = getLatestId();

		returnFeedingHistory.setFeedingType(feedingHistory.getFeedingType());
		returnFeedingHistory.setStartTime(feedingHistory.getStartTime());
		returnFeedingHistory.setId(id);
		returnFeedingHistory.setNote(feedingHistory.getNote());

		return returnFeedingHistory;
	}
	
	@Override
	public FeedingHistory update(final FeedingHistory feedingHistory) {
		
		executor.execute(new DatabaseCommand<Void>() {
			@Override
			public Void execute(SQLiteDatabase database, List<Cursor> openedCursors) {
				// A missing end time is written as SQL NULL, which reopens the feed instead of
				// trying to format a null Date.
				if (feedingHistory.getEndTime() == null) {
					database.execSQL("update feeding_histories set start_time = ?, end_time = NULL, note = ?" +
							" where id = ?", 
							new Object[]{String.valueOf(feedingHistory.getStartTime().getTime()), feedingHistory.getNote(), feedingHistory.getId()});
				} else {
					database.execSQL("update feeding_histories set start_time = ?, end_time = ?, note = ?" +
							" where id = ?", 
							new Object[]{String.valueOf(feedingHistory.getStartTime().getTime()), String.valueOf(feedingHistory.getEndTime().getTime()), feedingHistory.getNote(), feedingHistory.getId()});
				}

				return null;
			}
		}, DatabaseAccessType.WRITE);

		return feedingHistory;
	}
	
	@Override
	public void purgeAll() {
		executor.execute(new DatabaseCommand<Void>() {
			@Override
			public Void execute(SQLiteDatabase database, List<Cursor> openedCursors) {
				database.execSQL("delete from feeding_pauses");
				database.execSQL("delete from feeding_histories");
				return null;
			}
		}, DatabaseAccessType.WRITE);
	}

	@Override
	public void purge(final Long id) {
		executor.execute(new DatabaseCommand<Void>() {
			@Override
			public Void execute(SQLiteDatabase database, List<Cursor> openedCursors) {
				database.execSQL("delete from feeding_pauses where feeding_history_id = ?", new Object[]{id});
				database.execSQL("delete from feeding_histories where id = ?", new Object[]{id});
				return null;
			}
		}, DatabaseAccessType.WRITE);
	}

	@Override
	public void endAll() {
		executor.execute(new DatabaseCommand<Void>() {
			@Override
			public Void execute(SQLiteDatabase database, List<Cursor> openedCursors) {
				database.execSQL("update feeding_histories set end_time = ? where end_time is NULL", new Object[]{System.currentTimeMillis()});
				return null;
			}
		}, DatabaseAccessType.WRITE);
	}

	@Override
	public FeedingHistory getLatest() {
		List<FeedingHistory> latest = getLatest(1);
		
		if (latest.isEmpty()) {
			return null;
		} else {
			return latest.get(0);
		}
	}

	@Override
	public FeedingHistory getLatestByType(final FeedingType feedingType) {
		FeedingHistory result = executor.execute(new DatabaseCommand<FeedingHistory>() {
			@Override
			public FeedingHistory execute(SQLiteDatabase db, List<Cursor> cursors) {
				Cursor cursor = db.rawQuery("select * from feeding_histories where type = ? order by start_time desc limit 1", new String[]{feedingType.name()});
				cursors.add(cursor);
				
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					long id = cursor.getLong(0);
					String type = cursor.getString(1);
					String startTime = cursor.getString(2);
					String endTime = cursor.getString(3);
					String note = cursor.getString(4);

					FeedingType type2 = FeedingType.valueOf(type);
					FeedingHistory feedingHistory = null;

					if (FeedingType.BOTTLE == type2) {
						feedingHistory = createBottleFeedingHistory(id, startTime, endTime, type2);
					} else if (FeedingType.SOLIDS == type2){
						feedingHistory = createSolidsFeedingHistory(id, startTime, endTime, type2);
					} else {
						feedingHistory = createFeedingHistory(id, startTime, endTime, type2);
					}
					
					feedingHistory.setNote(note);

					return feedingHistory;
				}
				
				return null;
			}
		}, DatabaseAccessType.READ);

		if (result != null) {
			initializeDependencies(result);
		}
		return result;
	}
	
	@Override
	public BottleFeedingHistory getLatestBottleByLiquidType(final BottleLiquidType bottleLiquidType) {
		BottleFeedingHistory result = executor.execute(new DatabaseCommand<BottleFeedingHistory>() {
			@Override
			public BottleFeedingHistory execute(SQLiteDatabase db, List<Cursor> cursors) {
				Cursor cursor;
				
				if (bottleLiquidType == null) {
					// A NULL liquid type has to be matched with "is null", because "= ?" never
					// matches NULL in SQL.
					cursor = db.rawQuery("select * FROM feeding_histories fh JOIN bottle_feeding_history_details bfhd WHERE fh.id = bfhd.feeding_history_id AND type = ? AND bfhd.liquid_type is null order by start_time desc limit 1", new String[]{FeedingType.BOTTLE.name()});
				} else {
					cursor = db.rawQuery("select * FROM feeding_histories fh JOIN bottle_feeding_history_details bfhd WHERE fh.id = bfhd.feeding_history_id AND type = ? AND bfhd.liquid_type = ? order by start_time desc limit 1", new String[]{FeedingType.BOTTLE.name(), bottleLiquidType.name()});
				}
				
				cursors.add(cursor);
				
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					// With select * over the join, the feeding_histories columns come first, so
					// indices 0 to 4 still mean id, type, start, end and note.
					long id = cursor.getLong(0);
					String type = cursor.getString(1);
					String startTime = cursor.getString(2);
					String endTime = cursor.getString(3);
					String note = cursor.getString(4);

					FeedingType type2 = FeedingType.valueOf(type);
					// The cast holds because createBottleFeedingHistory always constructs a
					// BottleFeedingHistory.
					BottleFeedingHistory feedingHistory = (BottleFeedingHistory) createBottleFeedingHistory(id, startTime, endTime, type2);
					
					feedingHistory.setNote(note);

					return feedingHistory;
				}
				
				return null;
			}
		}, DatabaseAccessType.READ);

		if (result != null) {
			initializeDependencies(result);
		}
		return result;
	}

	@Override
	public List<FeedingHistory> getLatest(final int limit) {
		List<FeedingHistory> result = executor.execute(new DatabaseCommand<List<FeedingHistory>>() {
			@Override
			public List<FeedingHistory> execute(SQLiteDatabase db, List<Cursor> cursors) {
				List<FeedingHistory> result = new ArrayList<FeedingHistory>();
				Cursor cursor = db.rawQuery("select * from feeding_histories order by start_time desc limit " + (limit + 1), new String[]{});
				cursors.add(cursor);
				
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					long id = cursor.getLong(0);
					String feedingType = cursor.getString(1);
					String startTime = cursor.getString(2);
					String endTime = cursor.getString(3);
					String note = cursor.getString(4);

					FeedingType type = FeedingType.valueOf(feedingType);
					FeedingHistory feedingHistory = null;

					if (FeedingType.BOTTLE == type) {
						feedingHistory = createBottleFeedingHistory(id, startTime, endTime, type);
					} else if (FeedingType.SOLIDS == type){
						feedingHistory = createSolidsFeedingHistory(id, startTime, endTime, type);
					} else {
						feedingHistory = createFeedingHistory(id, startTime, endTime, type);
					}
					
					feedingHistory.setNote(note);

					result.add(feedingHistory);
					cursor.moveToNext();
				}
				
				return result;
			}
		}, DatabaseAccessType.READ);
		
		FeedingHistory previous = null;
		for (FeedingHistory feedingHistory : result) {
			if (previous != null) {
				previous.setPrevious(feedingHistory);
				feedingHistory.setNext(previous);
			}
			initializeDependencies(feedingHistory);
			previous = feedingHistory;
		}

		if (result.size() > limit) {
			return result.subList(0, limit);
		} else {
			return result;
		}
	}
	
	@Override
	public int getCount() {
		return executor.execute(new DatabaseCommand<Integer>() {

			@Override
			public Integer execute(SQLiteDatabase db, List<Cursor> cursors) {
				Cursor cursor = db.rawQuery("select count(*) from feeding_histories", new String[]{});
				cursors.add(cursor);
				
				cursor.moveToFirst();
				
				return cursor.getInt(0);
			}
		}, DatabaseAccessType.READ);
	}

	@Override
	public FeedingHistory getFirstBefore(final Date date) {
		return executor.execute(new DatabaseCommand<FeedingHistory>() {
			@Override
			public FeedingHistory execute(SQLiteDatabase db, List<Cursor> cursors) {
				Cursor cursor = db.rawQuery("select * from feeding_histories where start_time <= ? order by start_time desc limit 1", new String[]{String.valueOf(date.getTime())});
				FeedingHistory result = null;
				cursors.add(cursor);
				
				if (cursor.moveToFirst()) {
					long id = cursor.getLong(0);
					String feedingType = cursor.getString(1);
					String startTime = cursor.getString(2);
					String endTime = cursor.getString(3);
					String note = cursor.getString(4);

					FeedingType type = FeedingType.valueOf(feedingType);

					if (FeedingType.BOTTLE == type) {
						result = createBottleFeedingHistory(id, startTime, endTime, type);
					} else if (FeedingType.SOLIDS == type){
						result = createSolidsFeedingHistory(id, startTime, endTime, type);
					} else {
						result = createFeedingHistory(id, startTime, endTime, type);
					}
					
					result.setNote(note);
				}
				
				return result;
			}
		}, DatabaseAccessType.READ);
	}

	@Override
	public TotalDuration getTotalDurationForLastFeeds(final int numberOfFeedsIntoThePast) {
		return executor.execute(new DatabaseCommand<TotalDuration>() {
			@Override
			public TotalDuration execute(SQLiteDatabase database, List<Cursor> cursors) {
				long duration = 0;
				long total = 0;

				List<String> conditions = new ArrayList<String>();
				Cursor cursor = database.rawQuery("select id, start_time, end_time from feeding_histories order by start_time desc limit ?", new String[]{String.valueOf(numberOfFeedsIntoThePast)});
				cursor.moveToFirst();
				
				while (!cursor.isAfterLast()) {
					total += 1;
					Long id = cursor.getLong(0);
					Long startTime = cursor.getLong(1);
					// An open feed, one with a NULL end_time, counts up to now, so calling this
					// during a feed gives a growing result.
					Long endTime = cursor.isNull(2) ? System.currentTimeMillis() : cursor.getLong(2);
					
					duration += endTime - startTime;
					// One equality term per feed id is collected and later joined with OR, to pick
					// up only the pauses that belong to these feeds.
					conditions.add("feeding_history_id = " + id);
					
					cursor.moveToNext();
				}
				
				cursor.close();
				
				// without any feeds there are no pauses to subtract
				if (!conditions.isEmpty()) {
					Cursor pausesCursor = database.rawQuery("select start_time, end_time from feeding_pauses where " + StringUtils.join(conditions, " OR "), new String[]{});
					cursors.add(pausesCursor);
					
					pausesCursor.moveToFirst();
					
					while (!pausesCursor.isAfterLast()) {
						Long startTime = pausesCursor.getLong(0);
						Long endTime = pausesCursor.getLong(1);
						
						duration -= endTime - startTime;
						
						pausesCursor.moveToNext();
					}
				}
				
				// The feed count is the number of rows actually read, which can be less than the
				// number requested.
				return new TotalDuration(duration, (int) total);
			}
		}, DatabaseAccessType.READ);
	}
	
	/**
	 * Returns the largest id in feeding_histories, or null when the table is empty; create relies
	 * on this to learn the id of the row it just inserted.
	 */
	private Long getLatestId() {
		Long result = executor.execute(new DatabaseCommand<Long>() {
			@Override
			public Long execute(SQLiteDatabase database, List<Cursor> openedCursors) {
				Cursor feeds = database.rawQuery("select * from feeding_histories order by id desc limit 1", new String[]{});
				openedCursors.add(feeds);
				if (feeds.moveToFirst()) {
					return feeds.getLong(0);
				}
				return null;
			}
		}, DatabaseAccessType.READ);
		return result;
	}

}
