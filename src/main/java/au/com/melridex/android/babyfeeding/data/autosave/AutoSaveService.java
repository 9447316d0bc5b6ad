/*
 * Detects probable data loss. Loss is reported when external storage is mounted, the auto-backup
 * file exists there, and every record table is empty. getBackupFile builds the backup path from
 * the external storage root, the package name and the AUTO_BACKUP export type. isDataLost combines
 * that file check with the record counts taken through the five DAOs created in the constructor.
 */
package au.com.melridex.android.babyfeeding.data.autosave;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.datasharing.ExportFileType;
import au.com.melridex.android.babyfeeding.excretions.ExcretionDao;
import au.com.melridex.android.babyfeeding.history.FeedingHistoryDao;
import au.com.melridex.android.babyfeeding.history.FeedingHistorySqlLiteDao;
import au.com.melridex.android.babyfeeding.medicines.MedicationRecordDao;
import au.com.melridex.android.babyfeeding.pumping.PumpingsDao;
import au.com.melridex.android.babyfeeding.sleepings.SleepingDao;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.io.File;

public class AutoSaveService {

	private final Context context;
	
	private FeedingHistoryDao feedingHistoryDao;
	private SleepingDao sleepingDao;
	private ExcretionDao excretionDao;
	private final MedicationRecordDao medicationRecordDao;
	private final PumpingsDao pumpingsDao;
	private ApplicationPropertiesRegistry registry;
	
	public AutoSaveService(Context context) {
		super();
		this.context = context;
		this.feedingHistoryDao = new FeedingHistorySqlLiteDao(context);
		this.sleepingDao = new SleepingDao(context);
		this.excretionDao = new ExcretionDao(context);
		medicationRecordDao = new MedicationRecordDao(context);
		pumpingsDao = new PumpingsDao(context);
		this.registry = new ApplicationPropertiesRegistryImpl(context);
	}

	/**
	 * When storage is not mounted the backup cannot be checked, so the result stays false. Mounted
	 * storage, an existing backup and zero feeds but 3 sleeps also gives false.
	 */
	public boolean isDataLost() {
		boolean isDataLost = false;
		boolean sdCardMounted = android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
		
		if(sdCardMounted) {
			boolean backupFileExists = backupFileExists();
			boolean hasNoFeedHistory = hasNoFeedHistory();
			
			if(backupFileExists && hasNoFeedHistory) {
				isDataLost = true;
			} else {
				isDataLost = false;
			}
		}
		
		return isDataLost;
	}
		
	/**
	 * The AUTO_BACKUP directory string is appended straight after the package name, so it must
	 * start with a separator to form a subfolder. The file name is "autobackup." followed by that
	 * type's extension.
	 */
	public File getBackupFile() {
		File root = android.os.Environment.getExternalStorageDirectory();
		File dir = new File(root, "/Android/data/" + context.getPackageName() + ExportFileType.AUTO_BACKUP.getContextDirectory());
		String baseName = "autobackup";
		String sqlExportFilename = baseName + "." + ExportFileType.AUTO_BACKUP.getExtension();
		File saveTo = new File(dir, sqlExportFilename);
		return saveTo;
	}

	/**
	 * The name says feed history, but all five record types are counted. Because &&
	 * short-circuits, counting stops at the first table that is not empty.
	 */
	private boolean hasNoFeedHistory() {
		return feedingHistoryDao.getCount() == 0 && 
				excretionDao.getCount() == 0 && 
				sleepingDao.getCount() == 0 &&
				medicationRecordDao.getCount() == 0 &&
				pumpingsDao.getCount() == 0;
	}

	/**
	 * Only the file's presence is tested, not its size or contents.
	 */
	private boolean backupFileExists() {
		File backupFile = getBackupFile();
		return backupFile.exists();
	}
	
}
