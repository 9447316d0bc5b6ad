/*
 * Handles each message from a watch. answer checks the path: a summary request is answered at once
 * with a summary of the latest feed, diapers, sleep, pump and journal note, sent back to the
 * requesting node. Every other path is posted to the main looper and performed there with no
 * reply. perform maps a path, plus the message data for feeds and diapers, to a widget
 * BroadcastReceiver run directly through receive. Sleep paths instead go to the sleep listeners or
 * StopSleepManager, and only when the app is paid for. summary gathers values into an ordered map
 * and joins the non-null ones into the reply.
 */
package au.com.melridex.android.babyfeeding.client.android.wearable;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.StartLeftBreastFeedingWidgetSupportService;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.StartRightBreastFeedingWidgetSupportService;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.StopBreastFeedingWidgetSupportService;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.excretions.RecordDryDiaperWidgetService;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.excretions.RecordPeeWidgetService;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.excretions.RecordPooAndPeeWidgetService;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.excretions.RecordPooWidgetService;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.generalnotes.StartBathWidgetService;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.generalnotes.StopGeneralNotesWidgetSupportService;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.CreateStickySleepingNotificationListener;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.client.android.sleepings.StopSleepManager;
import au.com.melridex.android.babyfeeding.client.android.sleepings.listeners.StartSleepListener;
import au.com.melridex.android.babyfeeding.client.android.sleepings.listeners.SynchronizeStartSleepWidgetListener;
import au.com.melridex.android.babyfeeding.excretions.Excretion;
import au.com.melridex.android.babyfeeding.excretions.ExcretionService;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNote;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesService;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.pumping.PumpingRecord;
import au.com.melridex.android.babyfeeding.pumping.PumpingsService;
import au.com.melridex.android.babyfeeding.sleepings.Sleeping;
import au.com.melridex.android.babyfeeding.sleepings.SleepingsRegistry;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.date.InternationalizableDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The phone side of the watch app. Its summary request is answered with a message on the same path,
 * "key:::value,,,key:::value" (read by the watch's HandheldResponseParser); its actions go through the
 * receivers and managers the widgets and screens use (the widget receivers keep their licence check).
 */
public class WearableRequestListenerService extends WearableListenerService {

    /**
     * One path serves both to recognise a summary request and to address the reply.
     */
    static final String SUMMARY_PATH = "/feedbaby/summary";

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        byte[] answer = answer(messageEvent);
        // A null answer means an action was queued, so nothing is sent back.
        if (answer != null) {
            Wearable.getMessageClient(this).sendMessage(messageEvent.getSourceNodeId(), SUMMARY_PATH, answer);
        }
    }

    /**
     * The summary for a summary request; null for an action, which is performed on the main thread, where
     * the widget receivers and screens it goes through run.
     */
    byte[] answer(MessageEvent messageEvent) {
        final String path = messageEvent.getPath();
        // The payload is decoded for every path. An empty payload becomes an empty string, which
        // picks the default variant in perform.
        final String data = new String(messageEvent.getData(), StandardCharsets.UTF_8);
        if (SUMMARY_PATH.equals(path)) {
            // The data of a summary request is not used.
            return summary().getBytes(StandardCharsets.UTF_8);
        }
        // post returns at once, so the action runs after answer has returned null.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                perform(path, data);
            }
        });
        return null;
    }

    private void perform(String path, String data) {
        if ("/feedbaby/feeds/start".equals(path)) {
            // Only the exact data "RIGHT" starts the right side; any other payload starts the
            // left.
            receive("RIGHT".equals(data) ? new StartRightBreastFeedingWidgetSupportService() : new StartLeftBreastFeedingWidgetSupportService());
        } else if ("/feedbaby/feeds/stop".equals(path)) {
            receive(new StopBreastFeedingWidgetSupportService());
        } else if ("/feedbaby/bath/start".equals(path)) {
            receive(new StartBathWidgetService());
        } else if ("/feedbaby/bath/stop".equals(path)) {
            receive(new StopGeneralNotesWidgetSupportService());
        } else if ("/feedbaby/diapers/record".equals(path)) {
            // POO, POO_AND_PEE and DRY_DIAPER choose their receivers; PEE and any unrecognised
            // payload record a pee.
            receive("POO".equals(data) ? new RecordPooWidgetService() : "POO_AND_PEE".equals(data) ? new RecordPooAndPeeWidgetService()
                    : "DRY_DIAPER".equals(data) ? new RecordDryDiaperWidgetService() : new RecordPeeWidgetService());
        } else if (new ApplicationPropertiesRegistryImpl(this).isPaidFor()) {
            // A start is skipped while a sleep is in progress, so a repeated request does not
            // begin a second one. Otherwise the sleep is started, the start-sleep widget is
            // synchronised and the sticky notification is created, in that order, each listener
            // given a null view.
            if ("/feedbaby/sleeps/start".equals(path) && !new SleepingsRegistry(this).isSleepInProgress()) {
                new StartSleepListener(this).onClick(null);
                new SynchronizeStartSleepWidgetListener(this).onClick(null);
                new CreateStickySleepingNotificationListener(this, BabyIdControl.ALWAYS_MOST_UP_TO_DATE_AT_TIME_OF_CALL()).onClick(null);
            } else if ("/feedbaby/sleeps/stop".equals(path)) {
                // The stop goes to StopSleepManager without an in-progress check here.
                new StopSleepManager(this).stopSleep();
            }
        }
    }

    /**
     * Runs the receiver a widget's button reaches, as that button would.
     */
    private void receive(BroadcastReceiver receiver) {
        // The Intent is blank, with no action or extras; the receiver class passed in decides the
        // action.
        receiver.onReceive(this, new Intent());
    }

    private String summary() {
        // LinkedHashMap keeps insertion order, so keys appear in the reply in the order they are
        // put below.
        Map<String, String> summary = new LinkedHashMap<String, String>();
        InternationalizableDateFormatter durations = new InternationalizableDateFormatter(this);

        FeedingServiceImpl feedingService = new FeedingServiceImpl(this);
        FeedingHistory feed = feedingService.getLatest();
        // feeds_isInProgress is always sent; the last-feed keys are sent only when a feed exists.
        summary.put("feeds_isInProgress", String.valueOf(feedingService.isFeedInProgress()));
        if (feed != null) {
            summary.put("feeds_lastType", getString(feed.getFeedingType().getResource()));
            summary.put("feeds_lastStartedAt", at(feed.getStartTime()));
            summary.put("feeds_lastFinishedAt", at(feed.getEndTime()));
            summary.put("feeds_lastDuration", durations.formatForDuration(feed.getDurationInMilliseconds()));
        }

        ExcretionService excretionService = new ExcretionService(this);
        // A diaper time is null when there is no such record, and null values are left out of the
        // reply, so a missing key means none recorded.
        summary.put("diapers_lastPeeAt", at(excretionService.getLatestPee()));
        summary.put("diapers_lastPooAt", at(excretionService.getLatestPoo()));
        summary.put("diapers_lastDryAt", at(excretionService.getLatestDryDiaper()));

        Sleeping sleep = new SleepingsRegistry(this).getLatest();
        // False when there is no sleep at all.
        summary.put("sleeps_isInProgress", String.valueOf(sleep != null && sleep.isInProgress()));
        if (sleep != null) {
            summary.put("sleeps_lastStartedAt", at(sleep.getStartTime()));
            summary.put("sleeps_lastFinishedAt", at(sleep.getEndTime()));
            // An in-progress sleep is measured up to now: one begun 45 minutes ago gives 2,700,000
            // ms to formatForDuration.
            long end = sleep.isInProgress() ? System.currentTimeMillis() : sleep.getEndTime().getTime();
            summary.put("sleeps_lastDuration", durations.formatForDuration(end - sleep.getStartTime().getTime()));
        }

        PumpingRecord pump = new PumpingsService(this).getLatest();
        if (pump != null) {
            summary.put("pumps_lastPumpAt", at(pump.getStartTime()));
            summary.put("pumps_lastQuantity", pump.getPumpingQuantity().getLabel());
            // The side is sent as its enum name, not as a translated label.
            summary.put("pumps_lastType", pump.getPumpingSide().name());
        }

        GeneralNote journal = new GeneralNotesService(this).getLatest();
        summary.put("journal_isInProgress", String.valueOf(journal != null && journal.isInProgress()));
        // The bath flag is true only for a journal note that exists, is in progress and is a bath.
        summary.put("journalInProgress_isBath", String.valueOf(journal != null && journal.isInProgress() && journal.isBath()));

        StringBuilder answer = new StringBuilder();
        for (Map.Entry<String, String> entry : summary.entrySet()) {
            if (entry.getValue() != null) {
                // The separator goes before every entry but the first, and null values are
                // skipped: {a=1, b=null, c=3} gives "a:::1,,,c:::3".
                answer.append(answer.length() == 0 ? "" : ",,,").append(entry.getKey()).append(":::").append(entry.getValue());
            }
        }
        return answer.toString();
    }

    private String at(Excretion excretion) {
        // A missing excretion gives null, the same as a missing time.
        return excretion == null ? null : at(excretion.getExcretionTime());
    }

    /**
     * e.g. "9:40 AM, today"; null for no time.
     */
    private String at(Date time) {
        // The time and the relative day are joined by ", "; both formatters are built anew on each
        // call.
        return time == null ? null : new BabyFeedingDateFormatter().formatTime(time, this) + ", " + new InternationalizableDateFormatter(this).formatEnglishDateFromToday(time);
    }
}
