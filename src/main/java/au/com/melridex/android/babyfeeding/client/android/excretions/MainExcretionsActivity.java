package au.com.melridex.android.babyfeeding.client.android.excretions;

import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;

public class MainExcretionsActivity extends AbstractApplicationActivity {
}
