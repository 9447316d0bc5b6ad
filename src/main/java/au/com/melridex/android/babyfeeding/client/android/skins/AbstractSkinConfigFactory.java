/*
 * Gives every skin the values it can share, so a concrete skin supplies only its base colours, its
 * button selectors, its h1 style and its highlight text colour. Most derived entries call those
 * subclass methods: the banner and footer reuse backgroundHeader, the light backgrounds reuse
 * colorAlternateRow, the separators and the off header button reuse colorRowClickedOn, and the
 * skinny and summary buttons reuse the skin's selectors. The rest are fixed: text styles, the
 * dialog theme, a few literal colours and the icons. Any of these can be overridden, as the Black
 * skin does for button text.
 */
package au.com.melridex.android.babyfeeding.client.android.skins;

import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * The part the skins share: each skin names its page, header, row and pressed colours, its button,
 * header button and row selectors, its h1 style and highlight text colour; the light text styles
 * and the placeholder icons are common to all (Black also lightens the button text for its dark buttons).
 */
abstract class AbstractSkinConfigFactory implements SkinConfigFactory {
    /**
     * The banner background and the footer both follow backgroundHeader, so one colour change in a
     * skin moves both.
     */
    public int drawableBannerBackgroundHeader() { return backgroundHeader(); }
    public int backgroundFooter() { return backgroundHeader(); }
    /**
     * The light H2, homepage action button and welcome message backgrounds all share the alternate
     * row colour.
     */
    public int colorLightH2Background() { return colorAlternateRow(); }
    public int colorHomepageActionButtonsBackground() { return colorAlternateRow(); }
    public int colorWelcomeMessageBackground() { return colorAlternateRow(); }
    /**
     * The main and banner separators use the pressed colour, while the secondary separator uses
     * the alternate row colour.
     */
    public int drawableSeperatorHorizontal() { return colorRowClickedOn(); }
    public int drawableSecondarySeperatorHorizontal() { return colorAlternateRow(); }
    public int drawableSeperatorBanner() { return colorRowClickedOn(); }
    /**
     * The skinny, banner skinny and today summary buttons reuse the skin's own button selectors
     * instead of defining their own.
     */
    public int drawableSkinnyActionButton() { return widget_layout_flattened_dialog_three_buttons_background(); }
    public int drawableBannerSkinnyActionButton() { return widget_layout_flattened_header_button_background(); }
    public int drawableTodaySummaryButtonBackground() { return widget_layout_flattened_dialog_three_buttons_background(); }
    /**
     * Disabled buttons use one fixed colour in every skin. The off states follow the alternate row
     * colour for dialog buttons and the pressed colour for header buttons.
     */
    public int widget_layout_flattened_dialog_three_buttons_background_disabled() { return R.color.button_disabled; }
    public int widget_layout_flattened_dialog_three_buttons_background_off() { return colorAlternateRow(); }
    public int widget_layout_flattened_header_button_background_off() { return colorRowClickedOn(); }

    /**
     * Every skin gets these BlueWhite text styles. They return style resource ids, even where a
     * method name starts with "color".
     */
    public int h2() { return R.style.BlueWhite_h2; }
    public int lightH2() { return R.style.BlueWhite_homepageH2; }
    public int bannerHeading() { return R.style.BlueWhite_bannerHeading; }
    public int incidental() { return R.style.BlueWhite_incidental; }
    public int tiny() { return R.style.BlueWhite_tiny; }
    public int incidentalLabel() { return R.style.BlueWhite_incidentalLabel; }
    public int colorMainMenuLabel() { return R.style.BlueWhite_mainMenuLabel; }
    public int formLabel() { return R.style.BlueWhite_formLabel; }
    public int formValue() { return R.style.BlueWhite_formValue; }
    public int feedingHistoryTimeSince() { return R.style.BlueWhite_feedingHistoryTimeSince; }
    public int paragraphText() { return R.style.BlueWhite_paragraphText; }
    public int colorTriggerTimeText() { return R.style.BlueWhite_settingsTriggerItem; }
    /**
     * These two alert styles have no skin prefix and are shared unchanged.
     */
    public int colorAlert() { return R.style.alert; }
    public int colorIncidentalAlert() { return R.style.incidentalAlert; }
    public int featureBabyNameBig() { return R.style.BlueWhite_featureBabyNameBig; }
    public int featureBabyNameSmall() { return R.style.BlueWhite_featureBabyNameSmall; }
    public int featureBabyBirthDate() { return R.style.BlueWhite_featureBabyBirthDate; }
    public int noNotesTextStyle() { return R.style.BlueWhite_noNoteTextStyle; }
    public int notesTextStyle() { return R.style.BlueWhite_noteTextStyle; }
    public int rowsNotesTextStyle() { return R.style.BlueWhite_noteTextStyle; }
    public int clickable_row_title_text() { return R.style.BlueWhite_clickableRowTitle; }
    /**
     * Pickers use the platform Material light dialog theme in every skin.
     */
    public int pickerDialogTheme() { return android.R.style.Theme_Material_Light_Dialog; }
    /**
     * These return literal ARGB colours, not resource ids, so callers must use them directly
     * rather than resolve them. The 0xFF top byte makes each one fully opaque; for example,
     * 0xFF212121 is dark grey and 0xFFFFFFFF is white.
     */
    public int borderless_button_default_text_color() { return 0xFF212121; }
    public int borderless_button_header_text_color() { return 0xFFFFFFFF; }
    public int colorHeatmapTextColor() { return 0xFF000000; }
    public int colorListViewSeperator() { return 0xFFC0DCFC; }
    public int colorHomepageTrendingAxisFontColor() { return 0xFF000000; }

    /**
     * The icons are shared by all skins, and several entries point to one drawable: the header,
     * header image and main menu settings entries all give icon_settings.
     */
    public int drawableHeaderSessionIcon() { return R.drawable.icon_sessions; }
    public int drawableHeaderSessionBannerImage() { return R.drawable.icon_sessions; }
    public int drawableHeaderReportIcon() { return R.drawable.icon_reports; }
    public int drawableHeaderReportIconImage() { return R.drawable.icon_reports; }
    public int drawableMainmenuReportsIcon() { return R.drawable.icon_reports; }
    public int drawableHeaderTodaySummaryIcon() { return R.drawable.icon_today; }
    public int drawableMainmenuTodayIcon() { return R.drawable.icon_today; }
    public int drawableHeaderSettingsIcon() { return R.drawable.icon_settings; }
    public int drawableHeaderSettingsIconImage() { return R.drawable.icon_settings; }
    public int drawableMainmenuSettingsIcon() { return R.drawable.icon_settings; }
    public int drawableHeaderThemesIcon() { return R.drawable.icon_themes; }
    public int drawableHeaderThemesIconImage() { return R.drawable.icon_themes; }
    public int drawableMainmenuThemesIcon() { return R.drawable.icon_themes; }
    public int drawableHeaderMainMenuIcon() { return R.drawable.icon_menu; }
    public int drawableMainmenuFeedsIcon() { return R.drawable.icon_feeds; }
    public int drawableMainmenuFeedsInProgressIcon() { return R.drawable.icon_feeds_in_progress; }
    public int drawableMainmenuSleepingsIcon() { return R.drawable.icon_sleeps; }
    public int drawableMainmenuSleepingsInProgressIcon() { return R.drawable.icon_sleeps_in_progress; }
    public int drawableMainmenuNotificationsIcon() { return R.drawable.icon_notifications; }
    public int drawableHeaderNotificationsIconImage() { return R.drawable.icon_notifications; }
    public int drawableMainmenuSynchronizationIcon() { return R.drawable.icon_sync; }
    public int drawableMainmenuDaiperIcon() { return R.drawable.icon_diaper; }
    public int drawableMainmenuPumpingsIcon() { return R.drawable.icon_pumping; }
    public int drawableMainmenuGrowthIcon() { return R.drawable.icon_growth; }
    public int drawableMainmenuPromotionsIcon() { return R.drawable.icon_promotions; }
    public int drawableMainmenuFacebookIcon() { return R.drawable.icon_store; }
    public int drawableMainmenuDataIcon() { return R.drawable.icon_data; }
    public int drawableHeaderExportIcon() { return R.drawable.icon_export; }
    public int drawableHeaderResetIcon() { return R.drawable.icon_reset; }
    public int drawableHeaderAddIcon() { return R.drawable.icon_add; }
    /**
     * Reuses the same add drawable as drawableHeaderAddIcon.
     */
    public int widget_layout_flattened_header_add_button() { return R.drawable.icon_add; }
    public int drawableHeaderDeleteIcon() { return R.drawable.icon_delete; }
    public int drawableHeaderContinueIcon() { return R.drawable.icon_continue; }
    public int drawableHeaderBackButton() { return R.drawable.icon_back; }
    /**
     * Reuses the same back drawable as drawableHeaderBackButton.
     */
    public int widget_layout_flattened_back_button_image() { return R.drawable.icon_back; }
    public int drawableHeaderHelpButton() { return R.drawable.icon_help; }
    public int drawableHeaderHelpButtonImage() { return R.drawable.icon_help; }
    public int drawableOpenBannerIcon() { return R.drawable.icon_open; }
    public int drawableCloseBannerIcon() { return R.drawable.icon_close; }
    public int drawableHeaderQuickchartsButton() { return R.drawable.icon_quickcharts; }
    public int drawableHeaderHeatmapButton() { return R.drawable.icon_heatmap; }
}
