package au.com.melridex.android.babyfeeding.generalnotes;

import android.content.Context;

import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Journal categories, stored by name(). Alarm keys are spaced wider than the number of
 * subcategories, since a subcategory's ordinal is added to its category's key.
 */
public enum GeneralNotesCategoryType {

	DIARY(R.string.general_notes_category_type_diary, 7100),
	HYGIENE(R.string.general_notes_category_type_hygiene, 7200),
	ACTIVITY(R.string.general_notes_category_type_activity, 7300);

	private final int labelResource;
	private final int alarmKeyId;

	GeneralNotesCategoryType(int labelResource, int alarmKeyId) {
		this.labelResource = labelResource;
		this.alarmKeyId = alarmKeyId;
	}

	public String getLabel(Context context) {
		return context.getString(labelResource);
	}

	public int getAlarmKeyId() {
		return alarmKeyId;
	}

	/**
	 * DIARY for a null or unknown name.
	 */
	public static GeneralNotesCategoryType valueOfSafely(String name) {
		for (GeneralNotesCategoryType type : values()) {
			if (type.name().equals(name)) {
				return type;
			}
		}
		return DIARY;
	}
}
