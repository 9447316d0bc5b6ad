/*
 * Restores a zipped backup into the app's SQLite database, replacing the data already there.
 * importFile first checks that the file's display name ends in .fbk.zip and that the archive holds
 * the four required CSV entries, so the archive is opened twice: once to check it and once to
 * import it. For a valid file it calls clear on the current baby's notification handler and runs
 * doTheImport inside one write command. doTheImport wipes the tables, streams each entry to the
 * importer registered for its name, and holds unmatched entries in memory for the extra-file
 * importers and cleanup tasks that run afterwards. A finally block then schedules notifications,
 * runs the completion listener and resets the local changes cache.
 */
package au.com.melridex.android.babyfeeding.data.imports;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.OpenableColumns;

import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.data.imports.importers.BabiesImporter;
import au.com.melridex.android.babyfeeding.data.imports.importers.BabyDateOfBirthImporter;
import au.com.melridex.android.babyfeeding.data.imports.importers.BabyImagesImporter;
import au.com.melridex.android.babyfeeding.data.imports.importers.CleanupImporterTask;
import au.com.melridex.android.babyfeeding.data.imports.importers.EnsureDefaultMedicineCleanupImporterTask;
import au.com.melridex.android.babyfeeding.data.imports.importers.ExcretionNotificationsTriggerImporter;
import au.com.melridex.android.babyfeeding.data.imports.importers.ExcretionTimeOfDayNotificationsTriggerImporter;
import au.com.melridex.android.babyfeeding.data.imports.importers.ExcretionsImporter;
import au.com.melridex.android.babyfeeding.data.imports.importers.ExtraFilesImporter;
import au.com.melridex.android.babyfeeding.data.imports.importers.FeedImporter;
import au.com.melridex.android.babyfeeding.data.imports.importers.FeedPausesImporter;
import au.com.melridex.android.babyfeeding.data.imports.importers.FeedingNotificationsTriggerImporter;
import au.com.melridex.android.babyfeeding.data.imports.importers.FeedingTimeOfDayNotificationsTriggerImporter;
import au.com.melridex.android.babyfeeding.data.imports.importers.GeneralNotesImporter;
import au.com.melridex.android.babyfeeding.data.imports.importers.GeneralNotesNotificationsTriggerImporter;
import au.com.melridex.android.babyfeeding.data.imports.importers.GeneralNotesTimeOfDayNotificationsTriggerImporter;
import au.com.melridex.android.babyfeeding.data.imports.importers.GrowthsImporter;
import au.com.melridex.android.babyfeeding.data.imports.importers.Importer;
import au.com.melridex.android.babyfeeding.data.imports.importers.MedicationRecordsNotificationsTriggerImporter;
import au.com.melridex.android.babyfeeding.data.imports.importers.MedicationRecordsTimeOfDayNotificationsTriggerImporter;
import au.com.melridex.android.babyfeeding.data.imports.importers.MedicineRecordsImporter;
import au.com.melridex.android.babyfeeding.data.imports.importers.MedicinesImporter;
import au.com.melridex.android.babyfeeding.data.imports.importers.PumpingNotificationsTriggerImporter;
import au.com.melridex.android.babyfeeding.data.imports.importers.PumpingTimeOfDayNotificationsTriggerImporter;
import au.com.melridex.android.babyfeeding.data.imports.importers.PumpingsImporter;
import au.com.melridex.android.babyfeeding.data.imports.importers.SleepImporter;
import au.com.melridex.android.babyfeeding.data.imports.importers.SleepingNotificationsTriggerImporter;
import au.com.melridex.android.babyfeeding.data.imports.importers.SleepingTimeOfDayNotificationsTriggerImporter;
import au.com.melridex.android.babyfeeding.data.imports.importers.TeethsImporter;
import au.com.melridex.android.babyfeeding.data.imports.importers.TemperaturesImporter;
import au.com.melridex.android.babyfeeding.data.imports.importers.VaccinationsImporter;
import au.com.melridex.android.babyfeeding.notifications.BabyNotificationHandler;
import au.com.melridex.android.babyfeeding.sync.LocalChangesCache;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;
import au.com.melridex.android.babyfeeding.utilities.io.CloseableUtility;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class BackupFileImporter {
    private final Context context;
    /**
     * Keys must equal zip entry names exactly, case included: an entry named "data/feeds.csv"
     * finds no importer here and is kept as an extra file instead.
     */
    private final Map<String, Importer> importers;
    /**
     * These run only after every entry has been read, because they work from the bytes of entries
     * no keyed importer claimed.
     */
    private final List<ExtraFilesImporter> extraFileDependentImporters;
    /**
     * Run last, after all entry and extra-file importers have written their rows.
     */
    private final List<CleanupImporterTask> cleanupImporterTasks;

    private final ApplicationPropertiesRegistry registry;
    private final LocalChangesCache localChangesCache;
    private final ImportCompletionListener importCompletionListener;

    public BackupFileImporter(Context context) {
        // Without an explicit listener, the default one resets caches, notifications, widgets and
        // stickies for the app after the import.
        this(context, new ImportSingleBabyCompletionListener(context));
    }

    public BackupFileImporter(Context context, ImportCompletionListener importCompletionListener) {
        this.context = context;
        this.registry = new ApplicationPropertiesRegistryImpl(context);
        this.importers = new HashMap<String, Importer>();
        this.extraFileDependentImporters = new ArrayList<ExtraFilesImporter>();
        this.cleanupImporterTasks = new ArrayList<CleanupImporterTask>();

        importers.put("feeds.csv", new FeedImporter(context));
        importers.put("excretions.csv", new ExcretionsImporter(context));
        importers.put("vaccinations.csv", new VaccinationsImporter(context));
        importers.put("temperatures.csv", new TemperaturesImporter(context));
        importers.put("teeths.csv", new TeethsImporter(context));
        importers.put("sleeps.csv", new SleepImporter(context));
        importers.put("pauses.csv", new FeedPausesImporter(context));
        importers.put("pumpings.csv", new PumpingsImporter(context));
        importers.put("medicines.csv", new MedicinesImporter(context));
        importers.put("medicine_records.csv", new MedicineRecordsImporter(context));
        importers.put("growths.csv", new GrowthsImporter(context));
        importers.put("babies.csv", new BabiesImporter(context));
        importers.put("feeding_notification_triggers.csv", new FeedingNotificationsTriggerImporter(context));
        importers.put("feeding_time_of_day_notification_triggers.csv", new FeedingTimeOfDayNotificationsTriggerImporter(context));
        importers.put("pumping_notification_triggers.csv", new PumpingNotificationsTriggerImporter(context));
        importers.put("pumpings_time_of_day_notification_triggers.csv", new PumpingTimeOfDayNotificationsTriggerImporter(context));
        importers.put("excretion_notification_triggers.csv", new ExcretionNotificationsTriggerImporter(context));
        importers.put("excretion_time_of_day_notification_triggers.csv", new ExcretionTimeOfDayNotificationsTriggerImporter(context));
        importers.put("medication_records_notification_triggers.csv", new MedicationRecordsNotificationsTriggerImporter(context));
        importers.put("medication_records_time_of_day_notification_triggers.csv", new MedicationRecordsTimeOfDayNotificationsTriggerImporter(context));
        importers.put("baby_date_of_birth.csv", new BabyDateOfBirthImporter(context));
        importers.put("general_notes_notification_triggers.csv", new GeneralNotesNotificationsTriggerImporter(context));
        importers.put("general_notes_time_of_day_notification_triggers.csv", new GeneralNotesTimeOfDayNotificationsTriggerImporter(context));
        importers.put("sleeping_notification_triggers.csv", new SleepingNotificationsTriggerImporter(context));
        importers.put("sleepings_time_of_day_notification_triggers.csv", new SleepingTimeOfDayNotificationsTriggerImporter(context));
        importers.put("journal_entries.csv", new GeneralNotesImporter(context));

        // Gets the whole map of unmatched entries, so it works whatever order the images appear in
        // within the archive.
        extraFileDependentImporters.add(new BabyImagesImporter(context));


        cleanupImporterTasks.add(new EnsureDefaultMedicineCleanupImporterTask(context));

        this.localChangesCache = new LocalChangesCache(context);
        this.importCompletionListener = importCompletionListener;
    }

    public void importFile(final String path, final ProcessStatus status, final ProgressUpdateListener progressUpdateListener) {
        // A rejected file only reports notValid: no table is touched and neither the handler nor
        // the completion listener runs.
        if (!isValid(path)) {
            status.notValid();
        } else {
            // Built before the try so the finally block can call schedule on the same handler even
            // when the import fails.
            BabyNotificationHandler handler =
                    BabyNotificationHandler.forOneBaby(context, BabyIdControl.CURRENTLY(context));
            try {
                handler.clear();

                // Filled inside the database command by doTheImport with every entry that has no
                // keyed importer.
                final Map<String, byte[]> extraFiles = new HashMap<String, byte[]>();

                // The whole import, from wiping tables to cleanup, runs inside this single command
                // against the writable database.
                new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {
                    @Override
                    public Void execute(SQLiteDatabase database, List<Cursor> cursors) {
                        doTheImport(path, status, progressUpdateListener, extraFiles, database);
                        return null;
                    }
                }, DatabaseAccessType.WRITE);
            } finally {
                handler.schedule();
                importCompletionListener.onComplete();
                localChangesCache.reset();
            }
        }
    }

    private void doTheImport(String path, ProcessStatus status, ProgressUpdateListener progressUpdateListener, Map<String, byte[]> extraFiles, SQLiteDatabase database) {
        InputStream fis = null;
        ZipInputStream in = null;

        try {
            // Stamped before any data changes, so it is set even if reading the archive then
            // fails.
            registry.setLastAutoBackupTime(System.currentTimeMillis());
            // Deletes existing rows before reading, so the import replaces the data rather than
            // merging with it.
            clean(database);

            fis = open(path);
            in = new ZipInputStream(fis);

            ZipEntry ze = null;
            // getNextEntry positions the stream at the start of each entry; importers read from
            // that same stream, so one that closes it would make the next getNextEntry call fail.
            while ((ze = in.getNextEntry()) != null) {
                String fileName = ze.getName();
                Importer importer = importers.get(fileName);
                if (importer != null) {
                    importer.doImport(in, status, progressUpdateListener, database);
                } else {
                    // Unmatched entries are read whole into memory, keyed by name; a second entry
                    // with the same name replaces the first one's bytes.
                    extraFiles.put(fileName, getFileBytes(in));
                }
            }

            for (ExtraFilesImporter importer : extraFileDependentImporters) {
                importer.doImport(status, progressUpdateListener, extraFiles, database);
            }

            for (CleanupImporterTask cleanupImporterTask: cleanupImporterTasks) {
                cleanupImporterTask.doCleanup(progressUpdateListener, database);
            }

            // success is reported only while the status is still active, so an earlier outcome set
            // on it is not overwritten.
            if (status.isActive()) {
                status.success();
            }
        } catch (FileNotFoundException e) {
            // Both checked exceptions are wrapped so they can leave the database command;
            // importFile's finally block still runs.
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            // The zip wrapper is closed before the stream it reads from.
            CloseableUtility.close(in);
            CloseableUtility.close(fis);
        }
    }

    private byte[] getFileBytes(ZipInputStream in) throws IOException {
        // Reads until ZipInputStream returns -1 at the end of the current entry, not of the
        // archive: a 5000-byte entry is copied in reads of 2056, 2056 and 888 bytes.
        byte[] buffer = new byte[2056];
        int read = 0;
        BufferedInputStream bufferedInputStream = new BufferedInputStream(in);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        while ((read = bufferedInputStream.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, read);
        }
        byteArrayOutputStream.flush();
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Rejects by name first, so an archive is only opened when the name passes.
     */
    private boolean isValid(String fileName) {
        // For a content Uri this checks the provider's display name; "backup.fbk.zip" passes,
        // while "backup.zip" and "BACKUP.FBK.ZIP" fail because the match is case-sensitive.
        if (!getDisplayName(fileName).endsWith(".fbk.zip")) {
            return false;
        }

        InputStream fileInputStream = null;
        ZipInputStream zipInputStream = null;

        try {
            fileInputStream = open(fileName);
            zipInputStream = new ZipInputStream(fileInputStream);
            ZipEntry zipEntry = null;

            List<String> fileNames = new ArrayList<String>();
            // Reads only entry names through the whole archive; entry contents are skipped.
            while((zipEntry = zipInputStream.getNextEntry()) != null) {
                fileNames.add(zipEntry.getName());
            }

            // Only these four entries are required; an archive lacking pauses.csv is rejected even
            // if every other expected file is present.
            return fileNames.contains("feeds.csv")
                    && fileNames.contains("excretions.csv")
                    && fileNames.contains("sleeps.csv")
                    && fileNames.contains("pauses.csv");
        } catch (FileNotFoundException e) {
            // An exception here is thrown before importFile's try block, so no handler or
            // completion listener runs.
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            CloseableUtility.close(zipInputStream);
            CloseableUtility.close(fileInputStream);
        }
    }

    /**
     * A file chosen through the system picker arrives as a content:// Uri rather than a path.
     */
    private InputStream open(String path) throws FileNotFoundException {
        // Called once by isValid and again by doTheImport, each time opening a fresh stream from
        // the start of the file.
        return path.startsWith("content:") ? context.getContentResolver().openInputStream(Uri.parse(path)) : new FileInputStream(path);
    }

    private String getDisplayName(String path) {
        // A plain file path is used whole, so its extension check runs on the full path string.
        if (!path.startsWith("content:")) {
            return path;
        }
        Cursor cursor = context.getContentResolver().query(Uri.parse(path), new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        try {
            // Falls back to the Uri string when the query returns no cursor, no row or a null
            // name.
            return cursor != null && cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : path;
        } finally {
            CloseableUtility.close(cursor);
        }
    }

    /**
     * Deletes every row from each listed table; a table missing from this list keeps its existing
     * rows through the import, with the imported rows added alongside them.
     */
    private void clean(SQLiteDatabase database) {
        database.execSQL("delete from medicine_records");
        database.execSQL("delete from medicines");
        database.execSQL("delete from pumpings");
        database.execSQL("delete from growths");
        database.execSQL("delete from feeding_notifications");
        database.execSQL("delete from feeding_notification_triggers");
        database.execSQL("delete from time_of_day_feeding_notification_triggers");
        database.execSQL("delete from babies_date_of_birth");
        database.execSQL("delete from baby_images");
        database.execSQL("delete from babies");
        database.execSQL("delete from feeding_notifications");
        database.execSQL("delete from solids_feeding_food_types");
        database.execSQL("delete from solids_feeding_history_details");
        database.execSQL("delete from bottle_feeding_history_details");
        database.execSQL("delete from feeding_pauses");
        database.execSQL("delete from feeding_histories");
        database.execSQL("delete from excretions");
        database.execSQL("delete from vaccinations");
        database.execSQL("delete from temperatures");
        database.execSQL("delete from teeth");
        database.execSQL("delete from sleeping_notification_triggers");
        database.execSQL("delete from time_of_day_sleeping_notification_triggers");
        database.execSQL("delete from sleepings");
        database.execSQL("delete from excretions_notification_triggers");
        database.execSQL("delete from time_of_day_excretion_notification_triggers");
        database.execSQL("delete from pumping_notification_triggers");
        database.execSQL("delete from time_of_day_pumping_notification_triggers");
        database.execSQL("delete from medicine_notification_triggers");
        database.execSQL("delete from time_of_day_medicine_notification_triggers");

        database.execSQL("delete from gen_notes");
        database.execSQL("delete from general_notes_notification_triggers");
        database.execSQL("delete from time_of_day_general_notes_notification_triggers");
    }
}
