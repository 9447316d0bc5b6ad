/*
 * Wraps one feeding record, which may be a breast, bottle or solids feed, as a short-note dialog
 * entry. The entry reads and saves the record's note, builds a one-line description, opens the
 * edit screen that matches the record's type, and deletes the record. Every service and formatter
 * is created once in the constructor from the same Context. After a delete, home-screen widgets
 * are told about it on a background thread.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.client.android.dialogs.ShortNoteDialogEntity;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.WidgetStateSynchronizer;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.FeedingService;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.history.SolidsFeedingHistory;
import au.com.melridex.android.babyfeeding.history.bottle.BottleFeedingHistory;
import au.com.melridex.android.babyfeeding.history.bottle.BottleFeedingService;
import au.com.melridex.android.babyfeeding.history.bottle.BottleFeedingServiceImpl;
import au.com.melridex.android.babyfeeding.history.bottle.BottleLiquidType;
import au.com.melridex.android.babyfeeding.history.solids.SolidsFeedingHistoryService;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.date.InternationalizableDateFormatter;

import java.util.Date;

public class BreastFeedingShortNoteDialogEntity extends ShortNoteDialogEntity {

    private final FeedingHistory feedingHistory;
    private final FeedingService feedingService;
    private final BottleFeedingService bottleFeedingService;
    private final SolidsFeedingHistoryService solidsFeedingHistoryService;
    private BabyFeedingDateFormatter dateFormatter;
    private InternationalizableDateFormatter internationalizableDateFormatter;
    private final WidgetStateSynchronizer widgetStateSynchronizer;


    /**
     * The services are built here rather than injected, so every entry opens its own instances on
     * the given Context.
     */
    public BreastFeedingShortNoteDialogEntity(TextView hiddenNote,
                                              boolean noteDialogEnabled,
                                              Context context,
                                              FeedingHistory feedingHistory) {
        super(hiddenNote, noteDialogEnabled, context);
        this.feedingHistory = feedingHistory;
        this.feedingService = new FeedingServiceImpl(context);
        this.bottleFeedingService = new BottleFeedingServiceImpl(context);
        this.solidsFeedingHistoryService = new SolidsFeedingHistoryService(context);
        dateFormatter = new BabyFeedingDateFormatter();
        internationalizableDateFormatter = new InternationalizableDateFormatter(context);
        this.widgetStateSynchronizer = new WidgetStateSynchronizer(context);
        // Called last, once feedingHistory and the formatters are assigned, because getNote reads
        // from feedingHistory.
        initializeNoteTextView();
    }

    @Override
    public String getNote() {
        return feedingHistory.getNote();
    }

    @Override
    public void setNote(String note) {
        // The note is changed on the in-memory record first and then persisted, so update writes
        // the new value. The view is re-initialized afterwards so it matches the stored note.
        feedingHistory.setNote(note);
        feedingService.update(feedingHistory);
        initializeNoteTextView();
    }

    @Override
    public String getDescription() {
        FeedingType feedingType = feedingHistory.getFeedingType();
        
        // The label comes from the string resource held by the feeding type. The later += works on
        // a CharSequence because string concatenation turns the result into a String.
        CharSequence text = context.getResources().getText(feedingType.getResource());
        // Only bottle feeds carry a liquid type, and a null type adds nothing. The result reads as
        // type label, optional "(liquid)", " at " time, then a date phrase relative to today.
        if (feedingHistory instanceof BottleFeedingHistory) {
            BottleFeedingHistory bottleFeedingHistory = (BottleFeedingHistory) feedingHistory;
            BottleLiquidType bottleLiquidType = bottleFeedingHistory.getDetail().getBottleLiquidType();
            if (bottleLiquidType != null) {
                text += " (" + bottleLiquidType.getLabel(context) + ")";
            }
        }

        Date startTime = feedingHistory.getStartTime();
        text += " at " + dateFormatter.formatTime(startTime, context);
        text += " " + internationalizableDateFormatter.formatEnglishDateFromToday(startTime);
        return text.toString();
    }

    @Override
    public void startEditActivity() {
        // Breast feeding is the default screen, and only bottle and solids records are sent
        // elsewhere.
        Class<?> clazz = EditBreastFeedingHistoryItemActivity.class;
        if (feedingHistory instanceof BottleFeedingHistory) {
            clazz = EditBottleFeedingHistoryItemActivity.class;
        } else if (feedingHistory instanceof SolidsFeedingHistory) {
            clazz = EditSolidsFeedingHistoryItemActivity.class;
        }
        Intent i = new Intent(context, clazz);
        Bundle bundle = new Bundle();
        // The links to neighbouring records are cleared on this shared object, not a copy, so
        // serializing it carries only this entry into the bundle.
        feedingHistory.setNext(null);
        feedingHistory.setPrevious(null);
        bundle.putSerializable("feedingHistory", feedingHistory);
        i.putExtras(bundle);
        context.startActivity(i);
    }

    @Override
    public void doDelete() {
        // Solids and bottle records go to their own services, which take the whole object. Every
        // other record is deleted through the general service by id.
        if (feedingHistory instanceof SolidsFeedingHistory) {
            SolidsFeedingHistory solidsFeedingHistory = (SolidsFeedingHistory) feedingHistory;
            solidsFeedingHistoryService.delete(solidsFeedingHistory);
        } else if (feedingHistory instanceof BottleFeedingHistory) {
            BottleFeedingHistory bottleFeedingHistory = (BottleFeedingHistory) feedingHistory;
            bottleFeedingService.delete(bottleFeedingHistory);
        } else {
            feedingService.delete(feedingHistory.getId());
        }
        // Widget sync runs after the database delete and off the calling thread. The id is still
        // read from the in-memory object even though the row is gone.
        new Thread() {
            @Override
            public void run() {
                widgetStateSynchronizer.syncFeedDeleted(feedingHistory.getId());
            }
        }.start();
    }
}
