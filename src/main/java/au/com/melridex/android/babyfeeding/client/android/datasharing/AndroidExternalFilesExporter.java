/*
 * Writes twelve categories of stored records into separate CSV files in one directory, along with
 * files from any extra exporters passed in, then bundles them all into a zip and returns it.
 * export first requires mounted external storage and at least 30 MB free, picks the destination
 * directory by export type, and sums the record counts from the DAOs and services to set the
 * progress listener's maximum. It then runs each per-category exporter in a fixed sequence, all
 * sharing the same listener and transformer. zipCsvs names the archive by export type and copies
 * every CSV into it as an entry. File-open and zip write failures surface as RuntimeException, and
 * unmounted storage makes export return null.
 */
package au.com.melridex.android.babyfeeding.client.android.datasharing;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import au.com.melridex.android.babyfeeding.client.android.datasharing.extras.AdditionalDataExporter;
import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.data.exports.ExcretionsExporter;
import au.com.melridex.android.babyfeeding.data.exports.FeedingHistoriesExporter;
import au.com.melridex.android.babyfeeding.data.exports.GeneralNotesExporter;
import au.com.melridex.android.babyfeeding.data.exports.GrowthsExporter;
import au.com.melridex.android.babyfeeding.data.exports.MedicineRecordsExporter;
import au.com.melridex.android.babyfeeding.data.exports.MedicinesExporter;
import au.com.melridex.android.babyfeeding.data.exports.PausesExporter;
import au.com.melridex.android.babyfeeding.data.exports.PumpingsExporter;
import au.com.melridex.android.babyfeeding.data.exports.SleepsExporter;
import au.com.melridex.android.babyfeeding.data.exports.TeethExporter;
import au.com.melridex.android.babyfeeding.data.exports.TemperaturesExporter;
import au.com.melridex.android.babyfeeding.data.exports.VaccinationsExporter;
import au.com.melridex.android.babyfeeding.excretions.ExcretionDao;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesDao;
import au.com.melridex.android.babyfeeding.growth.GrowthDao;
import au.com.melridex.android.babyfeeding.history.FeedingHistoryDao;
import au.com.melridex.android.babyfeeding.history.FeedingHistorySqlLiteDao;
import au.com.melridex.android.babyfeeding.history.pauses.FeedingPauseDao;
import au.com.melridex.android.babyfeeding.medicines.MedicationRecordDao;
import au.com.melridex.android.babyfeeding.medicines.MedicineDao;
import au.com.melridex.android.babyfeeding.pumping.PumpingsDao;
import au.com.melridex.android.babyfeeding.sleepings.SleepingDao;
import au.com.melridex.android.babyfeeding.sync.SynchronizationBackupFile;
import au.com.melridex.android.babyfeeding.teeth.TeethService;
import au.com.melridex.android.babyfeeding.temperature.TemperatureRecordsService;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.io.CloseableUtility;
import au.com.melridex.android.babyfeeding.vaccinations.VaccinationService;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AndroidExternalFilesExporter {
    /**
     * Floor in whole megabytes for free space on the external cache directory's volume;
     * checkForAdequeteDiskSpace throws when fewer are available.
     */
    private static final long MINIMUM_REQUIRED_MEGABYTES = 30;
    /**
     * Shared by every instance; it is used only to build the timestamped directory name for export
     * types that have no fixed location.
     */
    private static final BabyFeedingDateFormatter FORMATTER = new BabyFeedingDateFormatter();
    private final Context context;
    private final ExportFileType exportFileType;
    /**
     * Handed unchanged to every per-category exporter, so all CSVs in one export are produced with
     * the same transformation.
     */
    private final ExportDataTransformer transformer;
    /**
     * In this class the DAOs and services are only asked for counts to size progress; the
     * exporters that write the rows are built from the context separately.
     */
    private FeedingHistoryDao feedingHistoryDao;
    private ExcretionDao excretionDao;
    private SleepingDao sleepingDao;
    private FeedingPauseDao feedingPauseDao;
    private GrowthDao growthDao;
    private PumpingsDao pumpingsDao;
    private MedicineDao medicineDao;
    private MedicationRecordDao medicationRecordDao;
    private final GeneralNotesDao generalNotesDao;
    private VaccinationService vaccinationService;
    private TemperatureRecordsService temperatureRecordsService;
    private final TeethService teethService;

    /**
     * Every DAO and service is built eagerly from the context here, so construction does all its
     * setup work even if export later returns null.
     */
    public AndroidExternalFilesExporter(Context context, ExportFileType exportFileType, ExportDataTransformer transformer) {
        this.context = context;
        this.exportFileType = exportFileType;
        this.transformer = transformer;
        this.feedingHistoryDao = new FeedingHistorySqlLiteDao(context);
        this.excretionDao = new ExcretionDao(context);
        this.sleepingDao = new SleepingDao(context);
        this.feedingPauseDao = new FeedingPauseDao(context);
        this.growthDao = new GrowthDao(context);
        this.pumpingsDao = new PumpingsDao(context);
        this.medicationRecordDao = new MedicationRecordDao(context);
        this.medicineDao = new MedicineDao(context);
        this.generalNotesDao = new GeneralNotesDao(context);
        this.vaccinationService = new VaccinationService(context);
        this.temperatureRecordsService = new TemperatureRecordsService(context);
        this.teethService = new TeethService(context);
    }

    /**
     * Returns the zip, or null when external storage is not mounted. Zero additional exporters is
     * valid: their files and progress totals are simply not added. The space check runs before any
     * directory or file is created, so a NotEnoughSpaceForDataExportException leaves nothing on
     * disk.
     */
    public File export(ProgressUpdateListener listener, AdditionalDataExporter... additionalDataExporters) throws NotEnoughSpaceForDataExportException {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            checkForAdequeteDiskSpace();

            // Can be null when external storage is unavailable; the space check then returns
            // without checking, and only the default branch below uses this value.
            File externalStorageDirectory = context.getExternalCacheDir();

            File exportDestinationDir;

            switch (exportFileType) {
                case BACKUP_FOR_SYNC:
                    exportDestinationDir = new SynchronizationBackupFile(context).getDirectory();
                    break;
                case AUTO_BACKUP:
                    // The auto backup goes where RestoreAutoBackupActivity and AutoSaveService look.
                    exportDestinationDir = new AutobackupFileLocation(context).getAutobackupDirectory();
                    break;
                default:
                    // Yields <cache dir>/<type's context directory>/<formatted current date>, so
                    // each manual export gets its own directory as long as the formatted
                    // timestamps differ.
                    exportDestinationDir = new File(externalStorageDirectory, exportFileType.getContextDirectory() + "/" + FORMATTER.formatForFilename(new Date()));
                    break;
            }

            // The result is ignored; if the directory cannot be created, opening the first CSV
            // throws FileNotFoundException, which is rethrown as RuntimeException.
            exportDestinationDir.mkdirs();

            // Example: 40 feeds, 10 sleeps, every other count zero and one additional exporter
            // whose total is 5 gives a maximum of 55.
            int maxProgress = feedingHistoryDao.getCount() + excretionDao.getCount() + sleepingDao.getCount() + feedingPauseDao.getCount() + pumpingsDao.getCount() + growthDao.getCount() + medicineDao.getCount() + generalNotesDao.getCount() + vaccinationService.getCount() + temperatureRecordsService.getCount() + teethService.getCount() + medicationRecordDao.getCount();

            for (AdditionalDataExporter additionalDataExporter : additionalDataExporters) {
                maxProgress += additionalDataExporter.getTotal();
            }

            // These fixed names become the entry names inside the zip, because zipCsvs uses each
            // file's own name.
            File historyFile = new File(exportDestinationDir, "feeds.csv");
            File sleepsFile = new File(exportDestinationDir, "sleeps.csv");
            File excretionsFile = new File(exportDestinationDir, "excretions.csv");
            File pumpingsFile = new File(exportDestinationDir, "pumpings.csv");
            File growthsFile = new File(exportDestinationDir, "growths.csv");
            File pausesFile = new File(exportDestinationDir, "pauses.csv");
            File medicinesFile = new File(exportDestinationDir, "medicines.csv");
            File medicineRecordsFile = new File(exportDestinationDir, "medicine_records.csv");
            File journalEntriesFile = new File(exportDestinationDir, "journal_entries.csv");
            File vaccinationsFile = new File(exportDestinationDir, "vaccinations.csv");
            File temperaturesFile = new File(exportDestinationDir, "temperatures.csv");
            File teethFile = new File(exportDestinationDir, "teeths.csv");

            // Set before any exporter runs, since every exporter receives this same listener.
            listener.setMax(maxProgress);

            // The order here only decides which CSV is written first; the order of entries in the
            // zip comes from the list built below, which differs (pauses follow excretions there).
            exportFeedingHistories(listener, historyFile);
            exportPauses(listener, pausesFile);
            exportExcretions(listener, excretionsFile);
            exportPumpings(listener, pumpingsFile);
            exportGrowths(listener, growthsFile);
            exportSleeps(listener, sleepsFile);
            exportMedicines(listener, medicinesFile);
            exportMedicineRecords(listener, medicineRecordsFile);
            exportGeneralNotes(listener, journalEntriesFile);
            exportVaccinations(listener, vaccinationsFile);
            exportTemperatures(listener, temperaturesFile);
            exportTeeth(listener, teethFile);

            // Copied into an ArrayList because Arrays.asList is fixed-size and the additional
            // exporters' files are appended below.
            List<File> allCsvFiles = new ArrayList<File>(Arrays.asList(historyFile, sleepsFile, excretionsFile, pausesFile, pumpingsFile, growthsFile, medicinesFile, medicineRecordsFile, journalEntriesFile, vaccinationsFile, temperaturesFile, teethFile));

            // Each additional exporter writes into the same directory under its own file name. A
            // name equal to a built-in CSV would overwrite that file and put it in the list twice,
            // and ZipOutputStream rejects the duplicate entry name, which surfaces as
            // RuntimeException.
            for (AdditionalDataExporter additionalDataExporter : additionalDataExporters) {
                String fileName = additionalDataExporter.getFileName();
                File additionalDataExportFile = new File(exportDestinationDir, fileName);
                additionalDataExporter.export(listener, additionalDataExportFile);
                allCsvFiles.add(additionalDataExportFile);
            }

            // The zip is written into the same directory as the CSVs, and the CSVs are left in
            // place.
            return zipCsvs(exportDestinationDir, allCsvFiles);
        }

        // Reached only when storage is not mounted; callers must handle null.
        return null;
    }

    /**
     * Opening the stream creates or truncates the file. FileNotFoundException is wrapped so export
     * need only declare the space exception, and the finally block closes the stream whether the
     * exporter succeeds or throws.
     */
    private void exportTeeth(ProgressUpdateListener listener, File teethFile) {
        TeethExporter exporter = new TeethExporter(context, listener, transformer);
        FileOutputStream fileOutputStream = null;

        try {
            fileOutputStream = new FileOutputStream(teethFile);
            exporter.exportTo(fileOutputStream);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } finally {
            CloseableUtility.close(fileOutputStream);
        }
    }

    /**
     * Measures free space on the external cache directory's volume rather than on the final
     * destination directory.
     */
    private void checkForAdequeteDiskSpace() throws NotEnoughSpaceForDataExportException {
        File externalStorageDirectory = context.getExternalCacheDir();
        if (externalStorageDirectory == null) {
            return;
        }
        StatFs statFs = new StatFs(externalStorageDirectory.getPath());
        // Casting to long before multiplying keeps block size times block count from overflowing
        // int. Example: 4096-byte blocks with 10000 available gives 40960000 / 1048576 = 39 MB
        // (integer division), which passes; 7000 blocks gives 27 MB, which throws.
        long megAvailable = ((long)statFs.getBlockSize()) * statFs.getAvailableBlocks() / 1048576;

        // Strictly less than, so exactly 30 MB passes.
        if (megAvailable < MINIMUM_REQUIRED_MEGABYTES) {
            throw new NotEnoughSpaceForDataExportException(megAvailable, MINIMUM_REQUIRED_MEGABYTES);
        }
    }

    /**
     * Same open, export and close pattern as exportTeeth, writing medicine_records.csv, which
     * export runs straight after medicines.csv.
     */
    private void exportMedicineRecords(ProgressUpdateListener listener, File medicineRecordsFile) {
        MedicineRecordsExporter exporter = new MedicineRecordsExporter(context, listener, transformer);
        FileOutputStream fileOutputStream = null;

        try {
            fileOutputStream = new FileOutputStream(medicineRecordsFile);
            exporter.exportTo(fileOutputStream);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } finally {
            CloseableUtility.close(fileOutputStream);
        }
    }

    /**
     * Same pattern; export passes journal_entries.csv here, so general notes appear in the zip
     * under that name.
     */
    private void exportGeneralNotes(ProgressUpdateListener listener, File generalNotesFile) {
        GeneralNotesExporter exporter = new GeneralNotesExporter(context, listener, transformer);
        FileOutputStream fileOutputStream = null;

        try {
            fileOutputStream = new FileOutputStream(generalNotesFile);
            exporter.exportTo(fileOutputStream);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } finally {
            CloseableUtility.close(fileOutputStream);
        }
    }

    /**
     * Same pattern, writing medicines.csv; a failure here stops export before medicine records and
     * every later category are written.
     */
    private void exportMedicines(ProgressUpdateListener listener, File medicineFile) {
        MedicinesExporter exporter = new MedicinesExporter(context, listener, transformer);
        FileOutputStream fileOutputStream = null;

        try {
            fileOutputStream = new FileOutputStream(medicineFile);
            exporter.exportTo(fileOutputStream);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } finally {
            CloseableUtility.close(fileOutputStream);
        }
    }

    /**
     * Every file in the list must already exist: each is opened before its entry is started, so a
     * missing file throws before any partial entry is added.
     */
    private File zipCsvs(File exportDestinationDir, List<File> allCsvFiles) {
        // One 4 KB buffer is reused for every file copied into the archive.
        byte[] buffer = new byte[4096];
        ZipOutputStream outputStream = null;

        try {
            String zipName;
            // Backup types take their fixed names from their location helpers; otherwise the name
            // is built, e.g. directory name D and extension E give FeedBaby-data-export-D.E.
            switch (exportFileType) {
                case BACKUP_FOR_SYNC:
                    zipName = new SynchronizationBackupFile(context).getFile().getName();
                    break;
                case AUTO_BACKUP:
                    zipName = new AutobackupFileLocation(context).getAutobackupFileName();
                    break;
                default:
                    zipName = "FeedBaby-data-export-" + exportDestinationDir.getName() + "." + exportFileType.getExtension();
                    break;
            }

            File zipFile = new File(exportDestinationDir, zipName);
            // FileOutputStream truncates an existing file of the same name, so a repeated backup
            // of the same type replaces the previous archive.
            outputStream = new ZipOutputStream(new FileOutputStream(zipFile));

            for (File csvFile : allCsvFiles) {
                FileInputStream csvInputStream = null;

                try {
                    csvInputStream = new FileInputStream(csvFile);
                    outputStream.putNextEntry(new ZipEntry(csvFile.getName()));

                    int length;
                    // read returns -1 at end of file; writing only length bytes handles a final
                    // short read.
                    while ((length = csvInputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, length);
                    }
                }
                finally {
                    // Each input is closed as soon as its entry is copied, so only one CSV is open
                    // at a time; a close error is printed rather than thrown because the data has
                    // already been copied.
                    closeSilently(csvInputStream);
                }
            }

            // Closing the ZipOutputStream writes the archive's central directory. A failure here
            // is thrown rather than returning an incomplete zip.
            outputStream.close();
            // Returned only after close succeeds, so callers receive a finished archive.
            return zipFile;

        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            // The stream is already closed on success; this releases it when an exception is
            // thrown.
            closeSilently(outputStream);
        }
    }

    /**
     * Accepts null so finally blocks can call it when the stream was never opened; close failures
     * are printed and swallowed so they cannot hide an earlier exception.
     */
    private void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pattern, writing sleeps.csv; it runs after growths and before medicines in export.
     */
    private void exportSleeps(ProgressUpdateListener listener, File sleepsFile) {
        SleepsExporter exporter = new SleepsExporter(context, listener, transformer);
        FileOutputStream fileOutputStream = null;

        try {
            fileOutputStream = new FileOutputStream(sleepsFile);
            exporter.exportTo(fileOutputStream);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } finally {
            CloseableUtility.close(fileOutputStream);
        }
    }

    /**
     * Same pattern, writing excretions.csv, the third category exported.
     */
    private void exportExcretions(ProgressUpdateListener listener, File excretionsFile) {
        ExcretionsExporter exporter = new ExcretionsExporter(context, listener, transformer);
        FileOutputStream fileOutputStream = null;

        try {
            fileOutputStream = new FileOutputStream(excretionsFile);
            exporter.exportTo(fileOutputStream);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } finally {
            CloseableUtility.close(fileOutputStream);
        }
    }

    /**
     * Same pattern, writing temperatures.csv, the second-to-last built-in category before teeth.
     */
    private void exportTemperatures(ProgressUpdateListener listener, File temperaturesFile) {
        TemperaturesExporter exporter = new TemperaturesExporter(context, listener, transformer);
        FileOutputStream fileOutputStream = null;

        try {
            fileOutputStream = new FileOutputStream(temperaturesFile);
            exporter.exportTo(fileOutputStream);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } finally {
            CloseableUtility.close(fileOutputStream);
        }
    }

    /**
     * Same pattern, writing vaccinations.csv; export runs it after journal entries.
     */
    private void exportVaccinations(ProgressUpdateListener listener, File vaccinationsFile) {
        VaccinationsExporter exporter = new VaccinationsExporter(context, listener, transformer);
        FileOutputStream fileOutputStream = null;

        try {
            fileOutputStream = new FileOutputStream(vaccinationsFile);
            exporter.exportTo(fileOutputStream);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } finally {
            CloseableUtility.close(fileOutputStream);
        }
    }

    /**
     * Same pattern, writing pumpings.csv, after excretions and before growths.
     */
    private void exportPumpings(ProgressUpdateListener listener, File pumpingsFile) {
        PumpingsExporter exporter = new PumpingsExporter(context, listener, transformer);
        FileOutputStream fileOutputStream = null;

        try {
            fileOutputStream = new FileOutputStream(pumpingsFile);
            exporter.exportTo(fileOutputStream);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } finally {
            CloseableUtility.close(fileOutputStream);
        }
    }

    /**
     * Same pattern, writing growths.csv between pumpings and sleeps.
     */
    private void exportGrowths(ProgressUpdateListener listener, File growthsFile) {
        GrowthsExporter exporter = new GrowthsExporter(context, listener, transformer);
        FileOutputStream fileOutputStream = null;

        try {
            fileOutputStream = new FileOutputStream(growthsFile);
            exporter.exportTo(fileOutputStream);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } finally {
            CloseableUtility.close(fileOutputStream);
        }
    }

    /**
     * Same pattern, writing feeds.csv, the first file export produces, so a failure here leaves
     * every other CSV unwritten.
     */
    private void exportFeedingHistories(ProgressUpdateListener listener, File historyFile) {
        FeedingHistoriesExporter exporter = new FeedingHistoriesExporter(context, listener, transformer);
        FileOutputStream fileOutputStream = null;

        try {
            fileOutputStream = new FileOutputStream(historyFile);
            exporter.exportTo(fileOutputStream);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } finally {
            CloseableUtility.close(fileOutputStream);
        }
    }

    /**
     * Same pattern, writing pauses.csv, the second category exported.
     */
    private void exportPauses(ProgressUpdateListener listener, File pausesFile) {
        PausesExporter exporter = new PausesExporter(context, listener, transformer);
        FileOutputStream fileOutputStream = null;

        try {
            fileOutputStream = new FileOutputStream(pausesFile);
            exporter.exportTo(fileOutputStream);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } finally {
            CloseableUtility.close(fileOutputStream);
        }
    }
}
