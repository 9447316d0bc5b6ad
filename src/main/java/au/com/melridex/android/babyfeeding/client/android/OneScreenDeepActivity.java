/*
 * Base activity that lets subclasses set the title shown in the one-screen-deep header view of
 * their layout.
 */
package au.com.melridex.android.babyfeeding.client.android;

import au.com.melridex.android.babyfeeding.utilities.layouts.OneScreenDeepHandlerView;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class OneScreenDeepActivity extends AbstractApplicationActivity {

    protected void setupBanner(String name) {
    	OneScreenDeepHandlerView one_screen_deep_handler_view = (OneScreenDeepHandlerView) findViewById(R.id.one_screen_deep_handler_view);
    	// Layouts without that header view leave the title unset instead of failing.
    	if (one_screen_deep_handler_view != null) {
			one_screen_deep_handler_view.setTitle(name);
    	}
    }
    
}
