package au.com.melridex.android.babyfeeding.client.android.wizard;

import android.app.Activity;

public class WizardNameActivity extends Activity {
}
