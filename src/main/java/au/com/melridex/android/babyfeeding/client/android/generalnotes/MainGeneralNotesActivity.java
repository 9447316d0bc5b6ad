package au.com.melridex.android.babyfeeding.client.android.generalnotes;

import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;

public class MainGeneralNotesActivity extends AbstractApplicationActivity {
}
