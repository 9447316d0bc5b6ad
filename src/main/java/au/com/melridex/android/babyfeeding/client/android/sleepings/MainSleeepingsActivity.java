package au.com.melridex.android.babyfeeding.client.android.sleepings;

import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;

public class MainSleeepingsActivity extends AbstractApplicationActivity {
}
