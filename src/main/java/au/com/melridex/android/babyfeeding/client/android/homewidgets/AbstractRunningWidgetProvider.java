package au.com.melridex.android.babyfeeding.client.android.homewidgets;

import android.content.Context;

/**
 * A widget with a started and a stopped state (journal, bath, pumping, sleep): the caller's
 * start/end call sets the state, since it may come before the record is stored; onUpdate reads it.
 */
public abstract class AbstractRunningWidgetProvider extends AbstractHomeWidgetProvider {

	private Boolean running;

	protected abstract boolean isRunning(Context context);

	protected abstract void draw(Context context, HomeWidgetViews views, boolean running);

	@Override
	protected void draw(Context context, HomeWidgetViews views) {
		draw(context, views, running == null ? isRunning(context) : running);
	}

	protected void redraw(Context context, boolean running) {
		this.running = running;
		redraw(context);
	}
}
