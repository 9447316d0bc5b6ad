/*
 * Shows the pauses of a feeding history as a striped table on edit screens. onCreate must run
 * first so the duration formatter exists, and the content view holding the pause table must be set
 * before initializePauseTable is called. That method reads the pauses and builds the row views on
 * a new background thread. It then hands the finished list to the UI thread, which either fills
 * the table or hides it and shows the no-pauses message.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.pauses.FeedingPause;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.date.InternationalizableDateFormatter;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.ArrayList;
import java.util.List;

public class AbstractEditFeedingHistoryActivity extends OneScreenDeepActivity {

	/**
	 * Static, so every instance shares one formatter for the start-time column; the duration
	 * column uses the per-instance formatter created in onCreate instead.
	 */
	protected static final BabyFeedingDateFormatter DATE_FORMATTER = new BabyFeedingDateFormatter();
	private InternationalizableDateFormatter internationalizableDateFormatter;
	
	private TableLayout pauseTable;
	private View noPausesMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		internationalizableDateFormatter = new InternationalizableDateFormatter(this);
	}
	
	/**
	 * Finds both views in the current content view. Each call adds its rows to whatever the table
	 * already holds, so calling it twice on one screen shows the pauses twice.
	 */
	protected void initializePauseTable(final FeedingHistory feedingHistory) {
		pauseTable = (TableLayout) findViewById(R.edit_feeding_history_item.pauseTable);
		noPausesMessage = findViewById(R.edit_feeding_history_item.noPausesMessage);
		
		new Thread(){
			
			public void run() {
				final List<View> rows = new ArrayList<View>();
				List<FeedingPause> pauses = feedingHistory.getPauses();
				
				// Each pause adds two rows to the list, a data row and then a separator, so n
				// pauses give 2n table rows in that order.
				for (int i = 0; i < pauses.size(); i++) {
					FeedingPause pause = pauses.get(i);
					
					TableRow tableRow = (TableRow)getLayoutInflater().inflate(R.layout.partial_pause_table_row, null);
					
					TextView pauseRowStartTime = (TextView) tableRow.findViewById(R.partial_pause_table.pauseRowStartTime);
					pauseRowStartTime.setTextAppearance(AbstractEditFeedingHistoryActivity.this, registry.skin().styles().incidental());
					
					TextView pauseRowDuration = (TextView) tableRow.findViewById(R.partial_pause_table.pauseRowDuration);
					pauseRowDuration.setTextAppearance(AbstractEditFeedingHistoryActivity.this, registry.skin().styles().incidental());
					
					pauseRowStartTime.setText(DATE_FORMATTER.formatDateTimeFor(pause.getStartTime()));
					// The duration text is wrapped in a bold tag and parsed with Html.fromHtml, so
					// only the duration shows bold while the start time keeps the plain incidental
					// style.
					pauseRowDuration.setText(Html.fromHtml("<b>" + internationalizableDateFormatter.formatForDuration(pause.getDurationInMilliseconds()) + "</b>"));
					
					TableRow row = (TableRow)getLayoutInflater().inflate(R.layout.partial_pause_table_row_seperator, null);
					row.setBackgroundResource(registry.skin().styles().drawableSecondarySeperatorHorizontal());
					
					// Stripes rows by pause index: the first pause (index 0) gets colorRow, the
					// second gets colorAlternateRow, and so on; separator rows keep their own
					// drawable.
					if (i%2 == 0) {
						tableRow.setBackgroundResource(registry.skin().styles().colorRow());
					} else {
						tableRow.setBackgroundResource(registry.skin().styles().colorAlternateRow());
					}
					
					rows.add(tableRow);
					rows.add(row);
				}
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// The list is empty only when the history has no pauses, since each pause
						// adds two rows; in that case the table is hidden instead of left blank.
						if (rows.isEmpty()) {
							pauseTable.setVisibility(View.GONE);
							noPausesMessage.setVisibility(View.VISIBLE);
						} else {
							pauseTable.setVisibility(View.VISIBLE);
							noPausesMessage.setVisibility(View.GONE);
							
							for (View row : rows) {
								pauseTable.addView(row);
							}
						}
					}
				});
			};
			
		}.start();
	}
	
}
