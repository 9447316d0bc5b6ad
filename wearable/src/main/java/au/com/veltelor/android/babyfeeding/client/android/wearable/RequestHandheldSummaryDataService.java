package au.com.veltelor.android.babyfeeding.client.android.wearable;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * Sends one message to each connected handheld: the summary request (the handheld answers with the
 * summary message HomeActivity listens for), or the action an action screen names. Intents are
 * handled one at a time, so an action reaches the handheld before the reload that follows it.
 */
public class RequestHandheldSummaryDataService extends IntentService {

    public static final String SUMMARY_PATH = "/feedbaby/summary";

    private static final String KEY_PATH = "path";
    private static final String KEY_DATA = "data";
    private static final long CONNECTION_TIMEOUT_SECONDS = 10;

    public RequestHandheldSummaryDataService() {
        super("RequestHandheldSummaryDataService");
    }

    public static void sendAction(Context context, String path, String data) {
        context.startService(new Intent(context, RequestHandheldSummaryDataService.class).putExtra(KEY_PATH, path).putExtra(KEY_DATA, data));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String path = intent.hasExtra(KEY_PATH) ? intent.getStringExtra(KEY_PATH) : SUMMARY_PATH;
        String data = intent.hasExtra(KEY_DATA) ? intent.getStringExtra(KEY_DATA) : "";

        GoogleApiClient client = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
        ConnectionResult result = client.blockingConnect(CONNECTION_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        if (!result.isSuccess()) {
            // Nothing is sent; HomeActivity's loading arrow runs out and shows the no-connection area.
            Log.e("FEED_BABY>", "No connection to Google Play services: " + result);
            return;
        }
        for (Node node : Wearable.NodeApi.getConnectedNodes(client).await().getNodes()) {
            Wearable.MessageApi.sendMessage(client, node.getId(), path, data.getBytes(StandardCharsets.UTF_8)).await();
        }
        client.disconnect();
    }
}
