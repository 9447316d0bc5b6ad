package au.com.melridex.android.babyfeeding.client.android.growths;

import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;

public class ListGrowthRecordsActivity extends AbstractApplicationActivity {
}
