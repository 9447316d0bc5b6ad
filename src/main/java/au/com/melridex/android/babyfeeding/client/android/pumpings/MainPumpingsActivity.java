package au.com.melridex.android.babyfeeding.client.android.pumpings;

import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;

public class MainPumpingsActivity extends AbstractApplicationActivity {
}
