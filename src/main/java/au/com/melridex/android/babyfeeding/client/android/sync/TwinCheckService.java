/*
 * Decides whether two babies conflict as twins for synchronization: the same sync passphrase and
 * the same date of birth, but different first names. When secondary babies are registered in this
 * app, the primary and every secondary baby are compared pairwise. Otherwise the sync details
 * published by the other edition through a content provider are compared with this app's primary
 * baby. Both paths use the same helpers: passphrases are compared after trimming, dates field by
 * field, and first names ignoring case.
 */
package au.com.melridex.android.babyfeeding.client.android.sync;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;

import au.com.melridex.android.babyfeeding.baby.Baby;
import au.com.melridex.android.babyfeeding.baby.BabyDao;
import au.com.melridex.android.babyfeeding.baby.BabyDateOfBirth;
import au.com.melridex.android.babyfeeding.baby.BabyRegistry;
import au.com.melridex.android.babyfeeding.baby.BabyRegistryImpl;
import au.com.melridex.android.babyfeeding.baby.CachedBabyName;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.providers.baby.LiteSyncDetailsProvider;
import au.com.melridex.android.babyfeeding.providers.baby.ProSyncDetailsProvider;
import au.com.melridex.android.babyfeeding.secondbaby.SelectedBabyRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.util.ArrayList;
import java.util.List;

public class TwinCheckService {
	
	private Activity activity;
	private final ApplicationPropertiesRegistry registry;
	private final BabyRegistry babyRegistry;
	private final SelectedBabyRegistry selectedBabyRegistry;
	
	public TwinCheckService(Activity activity) {
		this.activity = activity;
		this.registry = new ApplicationPropertiesRegistryImpl(activity);
		this.babyRegistry = new BabyRegistryImpl(activity);
		this.selectedBabyRegistry = new SelectedBabyRegistry(activity);
	}
	
	public boolean isConflictWithTwin() {
		if (selectedBabyRegistry.hasSecondaryBaby()) {
			return isInternalBabiesInConflict();
		} else {
			return isExternalBabiesInConflict();
		}
	}

	/**
	 * Collects name, date of birth and passphrase for the primary baby, with the passphrase looked
	 * up using null, and for each secondary baby, looked up using its identifier.
	 */
	private boolean isInternalBabiesInConflict() {
		List<TwinCheckData> twinCheckDataCol = new ArrayList<TwinCheckData>();
		
		BabyDao babyDao = new BabyDao(activity, BabyIdControl.PRIMARY());
		Baby primary = babyDao.getPrimary();
		String passphrase = registry.getSynchronizationPassphraseFor(null);
		
		twinCheckDataCol.add(new TwinCheckData(primary.getName(), primary.getBabyDateOfBirth(), passphrase));
		
		List<String> secondaryBabyIdentifiers = selectedBabyRegistry.getSecondaryBabyIdentifiers();
		for (String s : secondaryBabyIdentifiers) {
			BabyIdControl babyIdControl = BabyIdControl.FOR_ID(s);
			
			babyDao = new BabyDao(activity, babyIdControl);
			primary = babyDao.getPrimary();
			passphrase = registry.getSynchronizationPassphraseFor(s);
			
			twinCheckDataCol.add(new TwinCheckData(primary.getName(), primary.getBabyDateOfBirth(), passphrase));
		}
		
		boolean hasDifferentFirstNames = false;
		// Each pass removes the head and compares it with every remaining entry, stopping at the
		// first conflict or when one entry is left. For entries A, B and C the comparisons are
		// A-B, A-C, then B-C.
		while (twinCheckDataCol.size() > 1 && !hasDifferentFirstNames) {
			TwinCheckData twinCheckData = twinCheckDataCol.remove(0);
			
			List<TwinCheckData> otherElements = new ArrayList<TwinCheckData>(twinCheckDataCol);
			
			for (TwinCheckData otherTwinCheckData : otherElements) {
				// Pairs that differ in passphrase or date of birth cannot conflict and are
				// skipped.
				if (!passphrasesAreEqual(otherTwinCheckData.passphrase, twinCheckData.passphrase) || !sameDob(otherTwinCheckData.dob, twinCheckData.dob)) {
					continue;
				}
				
				if (hasDifferentName(new CachedBabyName(otherTwinCheckData.name), new CachedBabyName(twinCheckData.name))) {
					hasDifferentFirstNames = true;
					break;
				}
				
			}
			
		}
		
		return hasDifferentFirstNames;
	}

	private boolean isExternalBabiesInConflict() {
		try {
			// The lookup is crossed: when the registry reports a Pro build it reads the Lite
			// provider, and otherwise it reads the Pro provider.
			final Uri contentUri = registry.isUnderlyingPro() ? LiteSyncDetailsProvider.CONTENT_URI : ProSyncDetailsProvider.CONTENT_URI;
			
			// A null cursor, or any exception thrown while querying or reading, such as an
			// unparsable date field, ends in false.
			Cursor otherAppData = activity.managedQuery(contentUri, null, null, null, null);
			if (otherAppData != null) {
				return checkOtherApp(otherAppData);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	private boolean checkOtherApp(Cursor otherAppData) {
		try {
			// Only the first row is read. Columns used below are 1 day, 2 month, 3 year, 4
			// passphrase and 5 name.
			otherAppData.moveToFirst();
			
			// Any mismatch returns false; true needs all three: an equal passphrase, the same date
			// of birth and a different first name.
			if (!passphrasesAreEqual(otherAppData)) {
				return false;
			}
			
			Baby primary = babyRegistry.getPrimary();
			
			if (!sameDateOfBirth(otherAppData, primary)) {
				return false;
			}
			
			if (!hasDifferentNames(otherAppData, primary)) {
				return false;
			}
		} finally {
			activity.stopManagingCursor(otherAppData);
			otherAppData.close();
		}
		return true;
	}

	private boolean hasDifferentNames(Cursor otherAppData, Baby primary) {
		String otherName = otherAppData.getString(5);
		String ourName = primary.getName();
		return hasDifferentName(new CachedBabyName(otherName), new CachedBabyName(ourName));
	}

	private boolean hasDifferentName(final CachedBabyName existingCachedBabyName, final CachedBabyName ourCachedBabyName) {
		// If either CachedBabyName reports no name, this is false, so an unnamed baby never causes
		// a conflict.
		return ourCachedBabyName.hasName() && existingCachedBabyName.hasName() && !ourCachedBabyName.getFirstName().equalsIgnoreCase(existingCachedBabyName.getFirstName());
	}

	private boolean sameDateOfBirth(Cursor otherAppData, Baby primary) {
		String otherDay = otherAppData.getString(1);
		String otherMonth = otherAppData.getString(2);
		String otherYear = otherAppData.getString(3);
		
		Integer otherDayInt = Integer.valueOf(otherDay);
		Integer otherMonthInt = Integer.valueOf(otherMonth);
		Integer otherYearInt = Integer.valueOf(otherYear);
				
		BabyDateOfBirth sourceBabyDateOfBirth = new BabyDateOfBirth(otherYearInt, otherMonthInt, otherDayInt);
		
		BabyDateOfBirth destinationBabyDob = primary.getBabyDateOfBirth();
		
		return sameDob(sourceBabyDateOfBirth, destinationBabyDob);
	}

	private boolean sameDob(final BabyDateOfBirth otherDob, final BabyDateOfBirth ourDob) {
		return otherDob.getYear() == ourDob.getYear() && otherDob.getMonthOfYear() == ourDob.getMonthOfYear() && otherDob.getDayOfMonth() == ourDob.getDayOfMonth();
	}

	private boolean passphrasesAreEqual(Cursor cursor) {
		String otherPassphrase = cursor.getString(4);
		String ourPassphrase = registry.getSynchronizationPassphrase();
		
		return passphrasesAreEqual(otherPassphrase, ourPassphrase);
	}

	private boolean passphrasesAreEqual(String passphrase1, String passphrase2) {
		// A null on either side is never equal, so babies without a passphrase never conflict. For
		// example, " key " and "key" match after trimming.
		return passphrase2 != null && passphrase1 != null && passphrase2.trim().equals(passphrase1.trim());
	}
	
	private class TwinCheckData {
		
		private final String name;
		private final BabyDateOfBirth dob;
		private final String passphrase;
		
		public TwinCheckData(String name, BabyDateOfBirth dob, String passphrase) {
			// The name is stored lowercased, so every CachedBabyName built from this data receives
			// a lowercase name.
			this.name = name.toLowerCase();
			this.dob = dob;
			this.passphrase = passphrase;
		}
		
	}
}
