/*
 * Defines views that each show one time label together with a start and end time. The values come
 * either from a DateSlider.TimeObject or from another TimeView being copied. TimeTextView shows
 * the label in a single TextView, while TimeLayoutView splits it at spaces into a top and a bottom
 * line. DayTimeLayoutView also recolours itself whenever its end time moves onto or off a Sunday.
 * The center flag given at construction selects a bold, darker style.
 */
package com.googlecode.melvono.widgets.DateSlider;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Time View object use to display the time information
 * 
 */
public interface TimeView {
	public void setVals(DateSlider.TimeObject timeObj);

	public void setVals(TimeView t);

	public long getStartTime();

	public long getEndTime();

	public String getTimeText();

	public static class TimeTextView extends TextView implements TimeView {
		private long startTime;
		private long endTime;

		public TimeTextView(Context c, boolean center, int textSize) {
			super(c);
			setupView(center, textSize);
		}

		protected void setupView(boolean center, int textSize) {
			setGravity(Gravity.CENTER);
			setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			if (center) {
				setTypeface(Typeface.DEFAULT_BOLD);
				setTextColor(0xFF333333);
			} else {
				setTextColor(0xFF666666);
			}
		}

		@Override
		public void setVals(DateSlider.TimeObject timeObj) {
			this.setText(timeObj.text);
			this.startTime = timeObj.startTime;
			this.endTime = timeObj.endTime;
		}

		@Override
		public void setVals(TimeView t) {
			this.setText(t.getTimeText());
			this.startTime = t.getStartTime();
			this.endTime = t.getEndTime();
		}

		@Override
		public long getStartTime() {
			return startTime;
		}

		@Override
		public long getEndTime() {
			return endTime;
		}

		@Override
		public String getTimeText() {
			return this.getText().toString();
		}
	}

	public static class TimeLayoutView extends LinearLayout implements TimeView {
		protected String text;
		protected boolean isCenter = false;
		protected TextView topView;
		protected TextView bottomView;
		protected long startTime;
		protected long endTime;

		public TimeLayoutView(Context c, boolean center, int topSize, int bottomSize, float padding) {
			super(c);
			setupView(c, center, topSize, bottomSize, padding);
		}

		protected void setupView(Context c, boolean center, int topSize, int bottomSize, float padding) {
			setOrientation(LinearLayout.VERTICAL);

			topView = new TextView(c);
			topView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			topView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, topSize);

			bottomView = new TextView(c);
			bottomView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			bottomView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bottomSize);

			// padding is used as the line-spacing multiplier of the top line, not as a pixel
			// amount.
			topView.setLineSpacing(0, padding);

			if (center) {
				isCenter = true;

				topView.setTypeface(Typeface.DEFAULT_BOLD);
				topView.setTextColor(0xFF333333);

				bottomView.setTypeface(Typeface.DEFAULT_BOLD);
				bottomView.setTextColor(0xFF444444);

				// Centre views shrink the top padding as topSize grows: topSize 30 gives 5 - 2 = 3
				// pixels instead of 5.
				topView.setPadding(0, 5 - (int) (topSize / 15.0), 0, 0);
			} else {
				topView.setPadding(0, 5, 0, 0);
				topView.setTextColor(0xFF666666);
				bottomView.setTextColor(0xFF666666);
			}
			this.addView(topView);
			this.addView(bottomView);
		}

		@Override
		public void setVals(DateSlider.TimeObject timeObj) {
			text = timeObj.text.toString();
			setText();
			this.startTime = timeObj.startTime;
			this.endTime = timeObj.endTime;
		}

		@Override
		public void setVals(TimeView t) {
			text = t.getTimeText().toString();
			setText();
			this.startTime = t.getStartTime();
			this.endTime = t.getEndTime();
		}

		protected void setText() {
			// The label must contain a space: "Tue 5" shows Tue on top and 5 below, but text
			// without a space makes times[1] throw ArrayIndexOutOfBoundsException, and parts after
			// the second are not shown.
			String times[] = text.split(" ");
			topView.setText(times[0]);
			bottomView.setText(times[1]);
		}

		@Override
		public long getStartTime() {
			return startTime;
		}

		@Override
		public long getEndTime() {
			return endTime;
		}

		@Override
		public String getTimeText() {
			// Returns the unsplit label, so copying from one layout view to another keeps both
			// lines.
			return text;
		}
	}

	// ////////////////////////////////////////////////////////////
	// Day Time View
	public static class DayTimeLayoutView extends TimeLayoutView {
		/**
		 * Records which colour scheme is applied, so colours are reset only when the day changes
		 * between Sunday and another weekday.
		 */
		protected boolean isSunday = false;

		public DayTimeLayoutView(Context c, boolean center, int topSize, int bottomSize, float padding) {
			super(c, center, topSize, bottomSize, padding);
		}

		/***
		 * Designed to show the month and day
		 */
		@Override
		public void setVals(DateSlider.TimeObject timeObj) {
			super.setVals(timeObj);
			Calendar c = Calendar.getInstance();
			// The weekday is taken from endTime, read as milliseconds in the default time zone and
			// locale calendar.
			c.setTimeInMillis(timeObj.endTime);
			if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && !isSunday) {
				isSunday = true;
				colorMeSunday();
			} else if (isSunday && c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
				isSunday = false;
				colorMeWorkday();
			}
		}

		protected void colorMeSunday() {
			if (isCenter) {
				bottomView.setTextColor(0xFF773333);
				topView.setTextColor(0xFF553333);
			} else {
				bottomView.setTextColor(0xFF442222);
				topView.setTextColor(0xFF553333);
			}
		};

		/**
		 * Restores the same colours that setupView chose for this center flag.
		 */
		protected void colorMeWorkday() {
			if (isCenter) {
				topView.setTextColor(0xFF333333);
				bottomView.setTextColor(0xFF444444);
			} else {
				topView.setTextColor(0xFF666666);
				bottomView.setTextColor(0xFF666666);
			}
		};

		@Override
		public void setVals(TimeView t) {
			super.setVals(t);
			// The source must itself be a DayTimeLayoutView, or the cast throws
			// ClassCastException; its Sunday flag is copied rather than recomputed from its end
			// time.
			boolean isSunday = ((DayTimeLayoutView) t).isSunday;
			if (isSunday && !this.isSunday) {
				this.isSunday = true;
				colorMeSunday();
			} else if (this.isSunday && !isSunday) {
				this.isSunday = false;
				colorMeWorkday();
			}
		}
	}
}
