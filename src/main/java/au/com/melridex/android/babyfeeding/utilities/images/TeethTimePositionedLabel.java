/*
 * Draws a tooth's date caption at a fixed point. A tooth with a record gets its recorded time in
 * bold. Otherwise it gets "~" followed by the due date, in normal weight, but only when
 * showWhenNotSelected is set. The due date text is computed once in the constructor from the birth
 * date.
 */
package au.com.melridex.android.babyfeeding.utilities.images;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import au.com.melridex.android.babyfeeding.baby.BabyDateOfBirth;
import au.com.melridex.android.babyfeeding.teeth.TeethPosition;
import au.com.melridex.android.babyfeeding.teeth.TeethRecord;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;

import java.util.Date;

public class TeethTimePositionedLabel {

	/**
	 * One formatter instance is shared by every label.
	 */
	private static final BabyFeedingDateFormatter BABY_FEEDING_DATE_FORMATTER = new BabyFeedingDateFormatter();
	
	private final int x;
	private final int y;
	private final boolean nightTheme;
	private final TeethPosition position;
	private int fontSizeInPixels;
	private BabyDateOfBirth babyDateOfBirth;
	private final Date teethDueDate;
	private final TeethRecord selectedTeethRecord;
	private String dueDateText;
	private boolean showWhenNotSelected;

	public TeethTimePositionedLabel(int x, int y, boolean nightTheme, TeethPosition position, int fontSizeInPixels, BabyDateOfBirth babyDateOfBirth, TeethRecord selectedTeethRecord, boolean showWhenNotSelected) {
		super();
		this.x = x;
		this.y = y;
		this.nightTheme = nightTheme;
		this.position = position;
		this.fontSizeInPixels = fontSizeInPixels;
		this.babyDateOfBirth = babyDateOfBirth;
		this.selectedTeethRecord = selectedTeethRecord;
		this.showWhenNotSelected = showWhenNotSelected;
		
		//cache these as they don't change once a teeth time position label is created and will be used on every draw
		teethDueDate = position.getDueDateFrom(babyDateOfBirth.toDate());
		dueDateText = BABY_FEEDING_DATE_FORMATTER.formatDateFor(teethDueDate);
	}

	/**
	 * A new Paint is built on each call, so no style carries over between draws.
	 */
	public void draw(Canvas canvas) {
		Paint paint = new Paint();
		
		// Night theme uses alpha 170; it is applied again once the colour is set.
		if (nightTheme) {
			paint.setAlpha(170);
		}
		else {
			paint.setAlpha(255);
		}

		paint.setAntiAlias(true);
		
		String text;
		
		if (selectedTeethRecord != null) {
			text = BABY_FEEDING_DATE_FORMATTER.formatDateFor(selectedTeethRecord.getRecordedTime());
			paint.setColor(position.getColor());
		}		
		else {
			if (!showWhenNotSelected) {
				// Without a record and with showWhenNotSelected off, nothing is drawn at all.
				return;
			}
			text = "~" + dueDateText;
			paint.setColor(position.getColor());
		}

		// Paint.setColor replaces the alpha with the colour's own alpha channel, which is why the
		// dimmed value must be set after it.
		if (nightTheme) {
			paint.setAlpha(170);
		}

		int positionInPixels = fontSizeInPixels;
		paint.setTextSize(positionInPixels);
		// Bold marks a recorded time; normal weight marks the estimated due date.
		int style = selectedTeethRecord == null ? Typeface.NORMAL : Typeface.BOLD;
		paint.setTypeface(Typeface.create(Typeface.DEFAULT, style));
		canvas.drawText(text, this.x, this.y, paint);
	}

	public boolean isShowWhenNotSelected() {
		return showWhenNotSelected;
	}
}
