package au.com.melridex.android.babyfeeding.client.android.sync;

import android.os.Bundle;
import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.OneScreenDeepActivity;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Shown instead of a home-screen widget's action while a sync runs: the action would change data
 * the sync is about to replace.
 */
public class SyncInProgressActivity extends OneScreenDeepActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sync_in_progress);
        findViewById(R.id.sync_in_progress_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
