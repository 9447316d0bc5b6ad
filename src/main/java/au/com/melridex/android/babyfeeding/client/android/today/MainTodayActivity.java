package au.com.melridex.android.babyfeeding.client.android.today;

import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;

public class MainTodayActivity extends AbstractApplicationActivity {
}
