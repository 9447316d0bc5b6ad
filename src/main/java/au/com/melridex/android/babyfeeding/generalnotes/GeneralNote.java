/*
 * Holds one note with a category, an optional subcategory, start and end times, a timer flag and
 * free text, and derives its state and duration from the times. A null end time means the note is
 * in progress, and every duration method then measures up to the current clock. Durations are
 * split by integer division into whole hours and leftover minutes, which getQuantityLabel and
 * getDurationString turn into labels. startTime must be set before any time method is called.
 */
package au.com.melridex.android.babyfeeding.generalnotes;

import android.content.Context;

import au.com.melridex.android.babyfeeding.utilities.date.HourlyDuration;
import au.com.melridex.android.babyfeeding.utilities.entity.StartTimeProviderEntity;

import java.io.Serializable;
import java.util.Date;

public class GeneralNote implements Serializable, StartTimeProviderEntity {

	private static final long serialVersionUID = -8942194413478869395L;

	private Long id;
	private GeneralNotesCategoryType category;
	private GeneralNotesSubCategoryType subCategory;
	private Date startTime;
	private Date endTime;
	private boolean usesTimer;
	private String notes;
	
	public GeneralNote(){}

	public GeneralNote(Long id, GeneralNotesCategoryType category, GeneralNotesSubCategoryType subCategory, Date startTime, Date endTime,
			boolean usesTimer, String notes) {
		this.id = id;
		this.category = category;
		this.subCategory = subCategory;
		this.startTime = startTime;
		this.endTime = endTime;
		this.usesTimer = usesTimer;
		this.notes = notes;
	}

	/**
	 * Requires the category as well as the subcategory to be non-null.
	 */
	public boolean isSubCategorySet() {
		return getCategory()!=null && getSubCategory()!=null;
	}

	public boolean isBath() {
		return isSubCategorySet() && GeneralNotesSubCategoryType.HYGIENE_BATH == getSubCategory();
	}

	public GeneralNotesCategoryType getCategory() {
		return category;
	}

	public void setCategory(GeneralNotesCategoryType category) {
		this.category = category;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public GeneralNotesSubCategoryType getSubCategory() {
		return subCategory;
	}

	public void setSubCategory(GeneralNotesSubCategoryType subCategory) {
		this.subCategory = subCategory;
	}

	@Override
	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public boolean isUsesTimer() {
		return usesTimer;
	}

	public void setUsesTimer(boolean usesTimer) {
		this.usesTimer = usesTimer;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
	
	public boolean isCompleted() {
		return !isInProgress();
	}
	
	/**
	 * A null endTime is the only marker of progress; usesTimer plays no part here.
	 */
	public boolean isInProgress() {
		return endTime==null;
	}

	public long hoursSinceStartOfThisGeneralNote() {
		HourlyDuration timeSinceLastGeneralNote = new HourlyDuration(System.currentTimeMillis()-startTime.getTime());
		return timeSinceLastGeneralNote.getHours();
	}

	public String getTimeSinceStartOfThisFeed(Context context) {
		HourlyDuration timeSinceStart = new HourlyDuration(System.currentTimeMillis()-startTime.getTime());
		return timeSinceStart.getInternationalizableString(context);
	}

	/**
	 * Whole hours, truncated: 5,400,000 ms (90 minutes) gives 1.
	 */
	private long getDurationHours() {
		long startTime = getStartTime().getTime();
		long endTime = getEndTimeSafelyIfInProgress();
		
		return (endTime - startTime)/1000/60/60;
	}

	/**
	 * Lets the duration methods treat an in-progress note as ending now.
	 */
	private long getEndTimeSafelyIfInProgress() {
		if (isInProgress()) {
			return System.currentTimeMillis();
		} else {
			return getEndTime().getTime();
		}
	}

	/**
	 * Minutes left after removing whole hours: for 90 minutes, 90 - 1 * 60 = 30.
	 */
	private long getDurationMinutes() {
		long startTime = getStartTime().getTime();
		long endTime = getEndTimeSafelyIfInProgress();

		return (endTime - startTime)/1000/60 - getDurationHours()*60;
	}

	public long getDurationInSeconds() {
		long startTime = getStartTime().getTime();
		long endTime = getEndTimeSafelyIfInProgress();

		return (endTime - startTime)/1000;
	}

	/**
	 * Picks the coarsest form: 90 minutes gives "1 hrs, 30 mins", 12 minutes gives "12 mins", and
	 * under one minute gives seconds such as "45 secs". An in-progress note is measured up to now.
	 */
	public String getQuantityLabel() {
		long durationHours = getDurationHours();
		long durationMins = getDurationMinutes();


		if (durationHours==0) {
			if (durationMins==0) {
				return String.valueOf(getDurationInSeconds()) + " secs";
			} else {
				return String.valueOf(durationMins) + " mins";
			}
		} else {
			return String.valueOf(durationHours) + " hrs, " + String.valueOf(durationMins) + " mins";
		}

	}

	public String getDurationString() {
		String durationText;
		// In-progress notes get fixed text instead of a running duration; the hours part is
		// dropped when zero, so 30 minutes reads "30 mins".
		if (isCompleted()) {
			long durationHours = getDurationHours();
			long durationMins = getDurationMinutes();
			durationText = (durationHours!=0? durationHours + " hrs, " : "") + durationMins + " mins";
		} else {
			durationText = "in progress";
		}
		return durationText;
	}

	/**
	 * Same end-time choice as getEndTimeSafelyIfInProgress, but kept in milliseconds without
	 * truncation.
	 */
	public long getDurationInMilliseconds() {
		long now = System.currentTimeMillis();
		Date endTime = this.endTime;
		long endTimeMillis = endTime != null ? endTime.getTime() : now;
		long startTimeInMillis = getStartTime().getTime();
		return endTimeMillis - startTimeInMillis;
	}
}
