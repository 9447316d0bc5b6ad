package au.com.melridex.android.babyfeeding.client.android;

public class MainFeedsActivity extends AbstractApplicationActivity {
}
