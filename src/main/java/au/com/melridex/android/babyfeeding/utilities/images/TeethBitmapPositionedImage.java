/*
 * Draws one tooth at a fixed canvas position. It picks a bitmap from whether a record exists and
 * whether the tooth is touched, and may add a faint highlight and a day countdown under it. The
 * due date is read once, in the constructor, so approaching and daysUntilTeethDue stay fixed for
 * the object's life. Callers use handlesTouch, markTouched and resetTouch to drive touch state,
 * and draw hands the caption to a TeethTimePositionedLabel.
 */
package au.com.melridex.android.babyfeeding.utilities.images;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import au.com.melridex.android.babyfeeding.baby.BabyDateOfBirth;
import au.com.melridex.android.babyfeeding.teeth.TeethPosition;
import au.com.melridex.android.babyfeeding.teeth.TeethRecord;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class TeethBitmapPositionedImage {
	
	/**
	 * Millisecond units with a month taken as exactly 30 days (2,592,000,000 ms), which exceeds
	 * int range and so stays long.
	 */
	private static final long ONE_SECOND = 1000;
	private static final long ONE_MINUTE = ONE_SECOND * 60;
	private static final long ONE_HOUR = ONE_MINUTE * 60;
	private static final long ONE_DAY = ONE_HOUR * 24;
	private static final long ONE_MONTH = ONE_DAY * 30;

	private final TeethPosition position;
	private final int id;
	private final Bitmap onImage;
	private final Bitmap cutImage;
	private final Bitmap grayImage;
	private final int x;
	private final int y;
	private final int imageWidth;
	private final int imageHeight;
	private final boolean approaching;
	private final TeethTimePositionedLabel label;
	private final TeethRecord selectedTeethRecord;
	private boolean touched;
	private final BabyDateOfBirth babyDateOfBirth;
	private boolean nightTheme;
	private final int teeth_time_teeth_order_height;
	private final boolean showTeethLegend;
	private final int daysUntilTeethDue;

	public TeethBitmapPositionedImage(int id, int x, int y, Bitmap onImage, Bitmap grayImage, Bitmap cutImage, TeethPosition position, TeethRecord selectedTeethRecord, boolean nightTheme, TeethTimePositionedLabel label, BabyDateOfBirth babyDateOfBirth, int teeth_time_teeth_order_height, boolean showTeethLegend) {
		super();
		this.position = position;
		this.id = id;
		this.selectedTeethRecord = selectedTeethRecord;
		this.nightTheme = nightTheme;
		this.label = label;
		this.babyDateOfBirth = babyDateOfBirth;
		this.teeth_time_teeth_order_height = teeth_time_teeth_order_height;
		this.showTeethLegend = showTeethLegend;
		this.touched = false;
		this.cutImage = cutImage;
		this.grayImage = grayImage;
		this.x = x;
		this.y = y;
		this.onImage = onImage;
		// The hit box and countdown placement use onImage's size whichever bitmap is drawn.
		this.imageWidth = onImage.getWidth();
		this.imageHeight = onImage.getHeight();
		
		Date teethDueDate = position.getDueDateFrom(babyDateOfBirth.toDate());
		long currentTime = System.currentTimeMillis();
		// True when the due date is under 30 days ahead, and also once it has passed, because the
		// difference is then negative.
		this.approaching = (teethDueDate.getTime() - currentTime < ONE_MONTH);
		
		DateTime now = new DateTime();
		DateTime todayAtMidnight = now.withTimeAtStartOfDay();
		DateTime dueDate = new DateTime(teethDueDate);
		// Counts whole days from the start of today to the due instant: due tomorrow at noon gives
		// 1, later today gives 0, past dates give negative values.
		Days daysFromTodayToDueDate = Days.daysBetween(todayAtMidnight, dueDate);
		this.daysUntilTeethDue = daysFromTodayToDueDate.getDays();
	}
	
	public TeethPosition getPosition() {
		return position;
	}

	public int getId() {
		return id;
	}

	public boolean isTouched() {
		return touched;
	}

	public void draw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		if (nightTheme) {
			paint.setAlpha(170);
		}
		else {
			paint.setAlpha(255);
		}

		Bitmap imageToShow = null;

		// Touching shows the other state's bitmap: with a record it switches to cutImage, without
		// one to onImage.
		if (isSelected()) {
			imageToShow = touched ? cutImage : onImage;
		}
		else {
			imageToShow = touched ? onImage : cutImage; 
		}

		// Drawn before the main bitmap so this faint copy of onImage sits beneath it.
		if (approaching && isNotSelected()) {
			Paint paint2 = new Paint();
			paint2.setAntiAlias(true);

			if (nightTheme) {
				paint2.setAlpha(35);
			}
			else {
				paint2.setAlpha(50);
			}

			canvas.drawBitmap(onImage, x, y, paint2);
		}
		
		// The countdown needs legends on, no record, a due date at least one day away, and a label
		// set to show when unselected.
		if (showTeethLegend && isNotSelected() && daysUntilTeethDue > 0 && label.isShowWhenNotSelected()) {
			int positionInPixels = teeth_time_teeth_order_height;
			
			Paint paint2 = new Paint();
			String text = String.valueOf(daysUntilTeethDue);
			
			Rect bounds = new Rect();
            paint2.getTextBounds(text, 0, text.length(), bounds);
            int measuredTextWidth = bounds.width();
			paint2.setAntiAlias(true);
			paint2.setColor(position.getColor());
			paint2.setTextSize(positionInPixels);
			paint2.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			// The text ends at the image's horizontal centre (x + width/2 minus text width), with
			// its baseline at the vertical centre.
			canvas.drawText(text, x + (imageWidth / 2) - measuredTextWidth, y + (imageHeight / 2), paint2);
		}
		
		canvas.drawBitmap(imageToShow, x, y, paint);
		
		// With legends on the label always draws; otherwise only teeth with a record call it.
		if (showTeethLegend) {
			label.draw(canvas);
		}
		else {
			if (isSelected()) {
				label.draw(canvas);
			}
		}
	}

	private boolean isNotSelected() {
		return !isSelected();
	}

	private boolean isSelected() {
		return selectedTeethRecord != null;
	}

	public boolean handlesTouch(float eventX, float eventY) {
		// Bounds are inclusive, so a touch exactly on the right or bottom edge still counts.
		return eventX >= this.x && eventX <= (getMaxX()) && eventY >= this.y && eventY <= (getMaxY());
	}

	private int getMaxY() {
		return this.y + this.imageHeight;
	}

	private int getMaxX() {
		return this.x + this.imageWidth;
	}

	public void resetTouch() {
		this.touched = false;
	}

	public void markTouched() {
		this.touched = true;
	}

}
