/*
 * Applies note rules on top of GeneralNotesDao, which it builds from the context and an optional
 * BabyIdControl. Notes without a timer are saved with their end time equal to their start time, so
 * they are stored as completed with zero duration. Progress checks and continuation act only on
 * the latest-starting note.
 */
package au.com.melridex.android.babyfeeding.generalnotes;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;

import java.util.Date;
import java.util.List;

public class GeneralNotesService {
	
	private final Context context;
	private final GeneralNotesDao generalNotesDao;

	public GeneralNotesService(Context context) {
		this.context = context;
		this.generalNotesDao = new GeneralNotesDao(context);
	}

	public GeneralNotesService(Context context, BabyIdControl babyIdControl) {
		this.context = context;
		this.generalNotesDao = new GeneralNotesDao(context, babyIdControl);
	}

	/**
	 * True when the latest note started at or before newStartTime, so an equal time counts as
	 * later. Needs at least one stored note, since getLatest returns null on an empty table.
	 */
	public boolean isLaterThanInProgressStartTime(Date newStartTime) {
		return !generalNotesDao.getLatest().getStartTime().after(newStartTime);
	}

	public List<GeneralNote> getAll(int maxItems) {
		return generalNotesDao.getAll(maxItems);
	}

	public List<GeneralNote> getAllByCategories(int maxItems, List<GeneralNotesCategoryType> categories) {
		return generalNotesDao.getAll(maxItems, categories, false);
	}

	/**
	 * Integer.MAX_VALUE as the limit returns every finished note in the categories; in-progress
	 * notes are excluded by both overloads.
	 */
	public List<GeneralNote> getAllByCategories(List<GeneralNotesCategoryType> categories) {
		return generalNotesDao.getAll(Integer.MAX_VALUE, categories, false);
	}

	public void save(GeneralNote generalNote) {
		// Changes the caller's object as well as the stored row.
		if (!generalNote.isUsesTimer()) {
			generalNote.setEndTime(generalNote.getStartTime());
		}
		
		// A null id means the note has never been stored, so it is inserted; otherwise the row
		// with that id is overwritten.
		if (generalNote.getId()==null) {
			generalNotesDao.create(generalNote);
		} else {
			generalNotesDao.update(generalNote);
		}
	}

	public void update(GeneralNote generalNote) {
		if (!generalNote.isUsesTimer()) {
			generalNote.setEndTime(generalNote.getStartTime());
		}
		
		generalNotesDao.update(generalNote);
	}

	public void delete(Long id) {
		generalNotesDao.delete(id);
	}

	public GeneralNote get(long id) {
		return generalNotesDao.findById(id);
	}

	/**
	 * Only the latest-started note is checked; an older open note does not count.
	 */
	public boolean isGeneralNoteInProgress() {
		GeneralNote latest = getLatest();
		return latest!=null && latest.isInProgress();
	}
	
	public GeneralNote getLatest() {
		return generalNotesDao.getLatest();
	}

	public GeneralNote getLatestByCategory(GeneralNotesCategoryType category) {
		return generalNotesDao.getLatestByCategory(category);
	}

	public GeneralNote getLatestBySubCategory(GeneralNotesSubCategoryType subCategory) {
		return generalNotesDao.getLatestBySubCategory(subCategory);
	}

	public void stopAll() {
		generalNotesDao.stopAll();
	}
	
	public List<GeneralNote> getAll(Date openDate, Date closedDate) {
		return generalNotesDao.getAll(openDate, closedDate);
	}

	/**
	 * Reopens the latest note by clearing its end time and turning on its timer; needs at least
	 * one stored note.
	 */
	public void continueGeneralNote() {
		final GeneralNote latest = getLatest();
		latest.setEndTime(null);
		latest.setUsesTimer(true);

		generalNotesDao.update(latest);
	}
}
