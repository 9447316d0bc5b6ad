package au.com.melridex.android.babyfeeding.client.android.bootstrap;

import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;

public class WelcomeActivity extends AbstractApplicationActivity {
}
