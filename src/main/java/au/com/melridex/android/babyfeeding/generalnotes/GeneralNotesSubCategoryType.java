package au.com.melridex.android.babyfeeding.generalnotes;

import android.content.Context;

import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Journal subcategories, each within one category, stored by name().
 */
public enum GeneralNotesSubCategoryType {

	HYGIENE_BATH(GeneralNotesCategoryType.HYGIENE, R.string.general_notes_sub_category_type_bath),
	ACTIVITY_SWIMMING(GeneralNotesCategoryType.ACTIVITY, R.string.general_notes_sub_category_type_swimming);

	private final GeneralNotesCategoryType category;
	private final int labelResource;

	GeneralNotesSubCategoryType(GeneralNotesCategoryType category, int labelResource) {
		this.category = category;
		this.labelResource = labelResource;
	}

	public GeneralNotesCategoryType getCategory() {
		return category;
	}

	public String getLabel(Context context) {
		return context.getString(labelResource);
	}

	/**
	 * The subcategory of that name within the category, or null.
	 */
	public static GeneralNotesSubCategoryType valueOfSafely(GeneralNotesCategoryType category, String name) {
		for (GeneralNotesSubCategoryType type : values()) {
			if (type.category == category && type.name().equals(name)) {
				return type;
			}
		}
		return null;
	}

	/**
	 * The subcategory within the category whose label reads as the given one (case and outer
	 * spaces aside), or null.
	 */
	public static GeneralNotesSubCategoryType fromSubCategoryLabel(Context context, GeneralNotesCategoryType category, String label) {
		for (GeneralNotesSubCategoryType type : values()) {
			if (type.category == category && label != null && type.getLabel(context).equalsIgnoreCase(label.trim())) {
				return type;
			}
		}
		return null;
	}
}
