/*
 * Supplies the Autumn theme as fixed Android values, one per SkinConfigFactory method, with no
 * state or arguments. Most methods return R.color, R.style or R.drawable ids, and two return
 * literal ints instead. Only a few entries use Autumn-named resources, such as the page
 * background, the header images, the row colour, the main separator and the quickcharts icon. Most
 * reuse BlueWhite resources, and some take Black or VintagePink ones, so this theme depends on
 * resources named for other skins.
 */
package au.com.melridex.android.babyfeeding.client.android.skins;

import au.com.veltelor.android.babyfeeding.client.android.R;

public class AutumnSkinConfigFactory implements SkinConfigFactory {
    /**
     * One of the Autumn-specific colours; the heading styles that follow reuse BlueWhite styles.
     */
    @Override
    public int pageBackground() {
        return R.color.Autumn_Background;
    }

    @Override
    public int h1() {
        return R.style.BlueWhite_h1;
    }

    @Override
    public int h2() {
        return R.style.BlueWhite_h2;
    }

    @Override
    public int lightH2() {
        return R.style.BlueWhite_homepageH2;
    }

    /**
     * Autumn-specific colour, set beside the BlueWhite homepage H2 style returned just above.
     */
    @Override
    public int colorLightH2Background() {
        return R.color.Autumn_homepageH2Background;
    }

    @Override
    public int colorHomepageActionButtonsBackground() {
        return R.color.BlueWhite_homepageActionButtonsBackground;
    }

    @Override
    public int bannerHeading() {
        return R.style.BlueWhite_bannerHeading;
    }

    @Override
    public int incidental() {
        return R.style.BlueWhite_incidental;
    }

    @Override
    public int tiny() {
        return R.style.BlueWhite_tiny;
    }

    @Override
    public int incidentalLabel() {
        return R.style.BlueWhite_incidentalLabel;
    }

    /**
     * Plain rows use an Autumn colour while alternateRow below uses the BlueWhite one, so
     * alternating rows combine colours from two skins.
     */
    @Override
    public int colorRow() {
        return R.color.Autumn_row;
    }

    @Override
    public int colorAlternateRow() {
        return R.color.BlueWhite_alternateRow;
    }

    /**
     * Despite its color prefix, this returns an R.style id from the Black set.
     */
    @Override
    public int colorMainMenuLabel() {
        return R.style.Black_mainMenuLabel;
    }

    @Override
    public int formLabel() {
        return R.style.BlueWhite_formLabel;
    }

    @Override
    public int formValue() {
        return R.style.BlueWhite_formValue;
    }

    @Override
    public int feedingHistoryTimeSince() {
        return R.style.BlueWhite_feedingHistoryTimeSince;
    }

    @Override
    public int paragraphText() {
        return R.style.BlueWhite_paragraphText;
    }

    /**
     * The header background, the banner header and the session icon below are Autumn drawables;
     * the report icon after them switches to BlueWhite.
     */
    @Override
    public int backgroundHeader() {
        return R.drawable.autumn_header_background;
    }

    @Override
    public int drawableBannerBackgroundHeader() {
        return R.drawable.autumn_banner_background_header;
    }

    @Override
    public int drawableHeaderSessionIcon() {
        return R.drawable.autumn_header_aggregation_icon;
    }

    @Override
    public int drawableHeaderReportIcon() {
        return R.drawable.bluewhite_header_report_icon;
    }

    /**
     * Comes from the Black drawable set, unlike the neighbouring header icons.
     */
    @Override
    public int drawableHeaderTodaySummaryIcon() {
        return R.drawable.black_header_today_summary;
    }

    @Override
    public int drawableHeaderSettingsIcon() {
        return R.drawable.bluewhite_header_settings_icon;
    }

    @Override
    public int drawableHeaderThemesIcon() {
        return R.drawable.bluewhite_header_themes_icon;
    }

    /**
     * A drawable with no skin prefix in its name, as with the sessions banner image, the
     * promotions icon and the notifications header image further down.
     */
    @Override
    public int drawableHeaderMainMenuIcon() {
        return R.drawable.header_button_mainmenu;
    }

    @Override
    public int drawableHeaderThemesIconImage() {
        return R.drawable.bluewhite_header_button_themes_icon_50x50;
    }

    @Override
    public int drawableMainmenuFeedsIcon() {
        return R.drawable.bluewhite_mainmenu_feeds_button;
    }

    /**
     * The only in-progress feeds image here, taken from the VintagePink set; the sleepings
     * in-progress image below comes from Black.
     */
    @Override
    public int drawableMainmenuFeedsInProgressIcon() {
        return R.drawable.vintagepink_mainmenu_feeds_inprogress_button;
    }

    @Override
    public int drawableMainmenuSleepingsIcon() {
        return R.drawable.black_mainmenu_sleepings_button;
    }

    @Override
    public int drawableMainmenuTodayIcon() {
        return R.drawable.black_mainmenu_today_button;
    }

    @Override
    public int drawableMainmenuNotificationsIcon() {
        return R.drawable.black_mainmenu_alarm_button_50x50;
    }

    @Override
    public int drawableMainmenuSynchronizationIcon() {
        return R.drawable.black_mainmenu_synchronization_button;
    }

    @Override
    public int drawableMainmenuSleepingsInProgressIcon() {
        return R.drawable.black_mainmenu_sleepings_inprogress_button;
    }

    @Override
    public int drawableMainmenuDaiperIcon() {
        return R.drawable.bluewhite_mainmenu_daiper_button;
    }

    @Override
    public int drawableMainmenuPumpingsIcon() {
        return R.drawable.black_mainmenu_pumpings_button;
    }

    @Override
    public int drawableMainmenuReportsIcon() {
        return R.drawable.black_mainmenu_reports_button;
    }

    /**
     * Returns the same drawable as drawableMainmenuPumpingsIcon, so the growth and pumpings menu
     * entries share one image under this skin.
     */
    @Override
    public int drawableMainmenuGrowthIcon() {
        return R.drawable.black_mainmenu_pumpings_button;
    }

    @Override
    public int drawableHeaderExportIcon() {
        return R.drawable.bluewhite_header_export_icon;
    }

    @Override
    public int drawableHeaderResetIcon() {
        return R.drawable.bluewhite_header_reset;
    }

    @Override
    public int drawableHeaderAddIcon() {
        return R.drawable.bluewhite_header_add_icon;
    }

    @Override
    public int drawableHeaderDeleteIcon() {
        return R.drawable.bluewhite_header_button_delete;
    }

    @Override
    public int drawableHeaderContinueIcon() {
        return R.drawable.bluewhite_header_button_continue;
    }

    @Override
    public int drawableHeaderReportIconImage() {
        return R.drawable.bluewhite_header_button_reports_icon_50x50;
    }

    @Override
    public int drawableHeaderSessionBannerImage() {
        return R.drawable.header_button_sessions_icon_50x50;
    }

    @Override
    public int drawableHeaderBackButton() {
        return R.drawable.bluewhite_header_back_icon;
    }

    @Override
    public int drawableHeaderHelpButtonImage() {
        return R.drawable.bluewhite_header_button_help_icon_50x50;
    }

    @Override
    public int drawableHeaderSettingsIconImage() {
        return R.drawable.bluewhite_header_button_settings_icon_50x50;
    }

    /**
     * The main separator is Autumn-specific, while the secondary and banner separators that follow
     * reuse BlueWhite drawables.
     */
    @Override
    public int drawableSeperatorHorizontal() {
        return R.drawable.autumn_seperator;
    }

    @Override
    public int drawableSecondarySeperatorHorizontal() {
        return R.drawable.bluewhite_secondary_seperator;
    }

    @Override
    public int drawableSeperatorBanner() {
        return R.drawable.bluewhite_banner_seperator;
    }

    @Override
    public int drawableSkinnyActionButton() {
        return R.drawable.bluewhite_button_skinny_action;
    }

    @Override
    public int drawableBannerSkinnyActionButton() {
        return R.drawable.bluewhite_button_banner_skinny_action;
    }

    /**
     * Like the other color-prefixed members colorAlert and colorIncidentalAlert, this returns an
     * R.style id.
     */
    @Override
    public int colorTriggerTimeText() {
        return R.style.BlueWhite_settingsTriggerItem;
    }

    @Override
    public int colorAlert() {
        return R.style.alert;
    }

    /**
     * Returns a literal int rather than an R resource id; colorHomepageTrendingAxisFontColor
     * returns the same literal.
     */
    @Override
    public int colorHeatmapTextColor() {
        return -0x1000000;
    }

    /**
     * Also a literal int rather than a resource id.
     */
    @Override
    public int colorListViewSeperator() {
        return 0xC0DCFC;
    }

    @Override
    public int colorWelcomeMessageBackground() {
        return R.color.BlueWhite_welcomeMessageBackground;
    }

    @Override
    public int featureBabyNameBig() {
        return R.style.BlueWhite_featureBabyNameBig;
    }

    @Override
    public int featureBabyNameSmall() {
        return R.style.BlueWhite_featureBabyNameSmall;
    }

    @Override
    public int featureBabyBirthDate() {
        return R.style.BlueWhite_featureBabyBirthDate;
    }

    @Override
    public int colorIncidentalAlert() {
        return R.style.incidentalAlert;
    }

    @Override
    public int colorHomepageTrendingAxisFontColor() {
        return -0x1000000;
    }

    /**
     * The open and close banner icons are a matching pair of BlueWhite 17x17 drawables.
     */
    @Override
    public int drawableOpenBannerIcon() {
        return R.drawable.bluewhite_open_17x17;
    }

    @Override
    public int drawableMainmenuSettingsIcon() {
        return R.drawable.bluewhite_mainmenu_settings_button;
    }

    @Override
    public int drawableMainmenuPromotionsIcon() {
        return R.drawable.icon_promotion_black;
    }

    @Override
    public int drawableMainmenuFacebookIcon() {
        return R.drawable.google_play_black;
    }

    @Override
    public int drawableMainmenuThemesIcon() {
        return R.drawable.bluewhite_mainmenu_themes_button;
    }

    @Override
    public int drawableHeaderNotificationsIconImage() {
        return R.drawable.notifications_header_icon_50x50;
    }

    /**
     * The note styles come from two skins: the no-notes style from VintagePink, and the notes and
     * row-notes styles from Black, where rowsNotesTextStyle returns the Black noNoteTextStyle id.
     */
    @Override
    public int noNotesTextStyle() {
        return R.style.VintagePink_noNoteTextStyle;
    }

    @Override
    public int notesTextStyle() {
        return R.style.Black_noteTextStyle;
    }

    @Override
    public int rowsNotesTextStyle() {
        return R.style.Black_noNoteTextStyle;
    }

    @Override
    public int drawableMainmenuDataIcon() {
        return R.drawable.black_mainmenu_data_button;
    }

    @Override
    public int drawableCloseBannerIcon() {
        return R.drawable.bluewhite_close_17x17;
    }

    @Override
    public int drawableHeaderHelpButton() {
        return R.drawable.bluewhite_header_help_icon;
    }

    /**
     * The quickcharts header icon is Autumn-specific, while the heatmap icon below comes from the
     * Black set.
     */
    @Override
    public int drawableHeaderQuickchartsButton() {
        return R.drawable.autumn_header_quickcharts_icon;
    }

    @Override
    public int drawableHeaderHeatmapButton() {
        return R.drawable.black_header_button_heatmap;
    }
}
