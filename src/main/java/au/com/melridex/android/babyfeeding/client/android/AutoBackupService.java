/*
 * Background service that writes an automatic backup to external files when an intent arrives. It
 * only acts if more than four hours have passed since the last recorded backup, NotificationStatus
 * reports enabled and at least one feeding, excretion or sleeping record exists. The backup time
 * is stored before the export runs. After a successful export it sets the flag that allows
 * offering a restore from the autosave.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.app.IntentService;
import android.content.Intent;

import au.com.melridex.android.babyfeeding.client.android.datasharing.AndroidExternalFilesExporter;
import au.com.melridex.android.babyfeeding.client.android.datasharing.ExportBackupDataTransformer;
import au.com.melridex.android.babyfeeding.client.android.datasharing.ExportFileType;
import au.com.melridex.android.babyfeeding.client.android.datasharing.extras.AdditionalDataExporterFactory;
import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.excretions.ExcretionDao;
import au.com.melridex.android.babyfeeding.history.FeedingHistoryDao;
import au.com.melridex.android.babyfeeding.history.FeedingHistorySqlLiteDao;
import au.com.melridex.android.babyfeeding.sleepings.SleepingDao;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

public class AutoBackupService extends IntentService {

	/**
	 * ELAPSED_TIME works out to 4 × 60 × 60 × 1000 = 14,400,000 ms, well inside int range.
	 */
	public static final int ONE_SECOND = 1000;
	public static final int ONE_MINUTE = ONE_SECOND * 60;
	public static final int ONE_HOUR = ONE_MINUTE * 60;
	public static final int FOUR_HOURS = ONE_HOUR * 4;
	public static final int ELAPSED_TIME = FOUR_HOURS;
	
	private FeedingHistoryDao feedingHistoryDao;
	private ExcretionDao excretionDao;
	private SleepingDao sleepingDao;
	private ApplicationPropertiesRegistry registry;
	private AdditionalDataExporterFactory additionalDataExporterFactory;

	/**
	 * The name passed to super names the IntentService worker thread; the DAOs and registry take
	 * the service itself as their context.
	 */
	public AutoBackupService() {
		super("AutoBackupService");
		
		feedingHistoryDao = new FeedingHistorySqlLiteDao(this);
		excretionDao = new ExcretionDao(this);
		sleepingDao = new SleepingDao(this);
		registry = new ApplicationPropertiesRegistryImpl(this);
		additionalDataExporterFactory = new AdditionalDataExporterFactory();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			long lastAutoBackupTime = registry.getLastAutoBackupTime();
			long now = System.currentTimeMillis();
			
			// The test is strictly greater: with the last backup at 10:00, an intent at 13:59 does
			// nothing and one at 14:01 goes on to the next checks.
			if ((now - lastAutoBackupTime) > ELAPSED_TIME) {
				boolean promptEnabled = NotificationStatus.isEnabled();
				
				if (promptEnabled) {
					// A single record in any of the three stores is enough to justify a backup.
					boolean hasAtleastOneRecord = feedingHistoryDao.getCount() > 0 || excretionDao.getCount() > 0 || sleepingDao.getCount() > 0;
					
					if (hasAtleastOneRecord) {
						// Stored before exporting, so if the export throws, the next attempt still
						// waits another full interval.
						registry.setLastAutoBackupTime(now);
						
						ExportBackupDataTransformer exportBackupDataTransformer = new ExportBackupDataTransformer();
						AndroidExternalFilesExporter androidExternalFilesExporter = new AndroidExternalFilesExporter(this, ExportFileType.AUTO_BACKUP, exportBackupDataTransformer);
						androidExternalFilesExporter.export(new DoNothingProgressListener(), additionalDataExporterFactory.create(this));
						
						// Reached only when export returns without throwing, so the restore prompt
						// is never enabled by a failed backup.
						registry.setPromptableToRestoreFromAutosave(true);
					}
				}
			}
			
		} catch (Exception e){
			// Any failure is printed and swallowed, so the intent ends quietly without the restore
			// flag being set.
			e.printStackTrace();
		}
	}
	
	/**
	 * Progress listener that ignores all updates, because the service has no screen to show
	 * progress on.
	 */
	private static class DoNothingProgressListener extends ProgressUpdateListener {

		@Override
		protected void notify(int currentProgress) {
			return;
		}
		
		@Override
		public void setMax(int max) {
			return;
		}
		
	}

}
