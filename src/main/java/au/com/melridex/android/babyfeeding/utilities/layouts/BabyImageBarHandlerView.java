/*
 * Builds a title bar for the primary baby in one of two layouts, chosen by
 * BackwardCompatabilityUiManager.isLegacyUi. The legacy header shows the baby's photo, name, age
 * and latest weight and height. The material bar shows a page title and an app icon. The
 * constructors inflate the matching layout through initView and read styled attributes for the
 * icon and title. refreshBabyDetails later fills in the data, and first rebuilds the layout if the
 * legacy setting has changed since it was built. Tapping the header, the photo or the material
 * edit icon opens EditActivity.
 */
package au.com.melridex.android.babyfeeding.utilities.layouts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.baby.Baby;
import au.com.melridex.android.babyfeeding.baby.BabyDao;
import au.com.melridex.android.babyfeeding.baby.BabyRegistryImpl;
import au.com.melridex.android.babyfeeding.baby.CachedBabyName;
import au.com.melridex.android.babyfeeding.client.android.baby.EditActivity;
import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigFactory;
import au.com.melridex.android.babyfeeding.growth.GrowthLengthUnitType;
import au.com.melridex.android.babyfeeding.growth.GrowthWeightUnitType;
import au.com.melridex.android.babyfeeding.growth.GrowthsService;
import au.com.melridex.android.babyfeeding.growth.LatestGrowthStat;
import au.com.melridex.android.babyfeeding.utilities.backwards.BackwardCompatabilityUiManager;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.melridex.android.babyfeeding.utilities.properties.InternationalizableStringSubstitutor;
import au.com.veltelor.android.babyfeeding.client.android.pro.R;

import org.joda.time.DateTime;

public class BabyImageBarHandlerView extends LinearLayout {

    /**
     * Legacy setting that the current child views were inflated for. Each refresh compares against
     * it to decide whether to rebuild. It is null until initView first runs.
     */
    private Boolean lastInitializedLegacyUi;
    /**
     * Root of the legacy header, assigned only in the legacy branch of initView. refreshSkin skips
     * it while it is null.
     */
    private View parentView;
    /**
     * Assigned only in the legacy branch of initView, and skipped by refreshSkin while null.
     */
    private TextView babyBirthDateTextView;

    /**
     * Drawable shown as the material bar's app icon, chosen in the attribute constructor. With the
     * one-argument constructor it keeps the int default of 0.
     */
    private int appBarIconDrawableResourceId;
    /**
     * Optional page title from the layout attributes. Null means the material bar shows only the
     * baby's first name.
     */
    private String titleText;

    public BabyImageBarHandlerView(Context context) {
        super(context);
        // The context is cast to Activity, so passing any other Context throws ClassCastException.
        initView((Activity) context);
    }

    public BabyImageBarHandlerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout is inflated before the attributes are read. This works because the icon and
        // title are only used later, when refreshBabyDetails runs.
        initView((Activity) context);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.BabyImageBarHandlerView,
                0, 0
        );

        // Any value other than 1 gives the menu icon, including a missing attribute, which reads
        // as the default 0.
        int app_icon_type = a.getColor(1, 0);
        if (app_icon_type == 1) {
            // 1 = BACK
            appBarIconDrawableResourceId = au.com.veltelor.android.babyfeeding.client.android.R.drawable.app_bar_arrow_back;
        } else {
            // 0 = MENU up drawer
            appBarIconDrawableResourceId = au.com.veltelor.android.babyfeeding.client.android.R.drawable.app_bar_icon;
        }


        // Attribute index 0 is an optional string resource. The -1 default marks it absent, so
        // titleText stays null.
        int titleResourceId = a.getResourceId(0, -1);
        a.recycle();
        if (titleResourceId == -1) {
            titleText = null;
        } else {
            this.titleText = context.getString(titleResourceId);
        }
    }

    private void initView(final Activity activity) {

        // One listener shared by every tappable part of the header. It opens EditActivity from the
        // hosting activity.
        final View.OnClickListener startEditListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(activity, EditActivity.class));
            }
        };

        BackwardCompatabilityUiManager backwardCompatabilityUiManager = new BackwardCompatabilityUiManager(activity);
        boolean legacyUi = backwardCompatabilityUiManager.isLegacyUi();

        if (legacyUi) {
            // Passing this as the root attaches the legacy header as children of this layout, so
            // the findViewById calls below search those children.
            parentView = inflate(getContext(), au.com.veltelor.android.babyfeeding.client.android.R.layout.title_bar_baby_header_legacy, this);
            babyBirthDateTextView = (TextView) findViewById(au.com.veltelor.android.babyfeeding.client.android.R.footer.babyBirthDate);

            // Runs only after parentView and babyBirthDateTextView are assigned, because
            // refreshSkin ignores views that are still null.
            refreshSkin();

            parentView.setOnClickListener(startEditListener);

            final ImageView babyImage = (ImageView) findViewById(au.com.veltelor.android.babyfeeding.client.android.R.footer.babyImage);
            babyImage.setOnClickListener(startEditListener);
        } else {
            // In the material layout only the edit icon container opens the editor. The app icon
            // container is wired separately by setOpenDrawerListener.
            View title_bar_baby_header_material_edit_icon_container = inflate(getContext(), au.com.veltelor.android.babyfeeding.client.android.R.layout.title_bar_baby_header_material, this)
                    .findViewById(au.com.veltelor.android.babyfeeding.client.android.R.id.title_bar_baby_header_material_edit_icon_container);

            title_bar_baby_header_material_edit_icon_container.setOnClickListener(startEditListener);
        }

        // Recorded last, so refreshBabyDetails can tell whether the inflated layout still matches
        // the current setting.
        lastInitializedLegacyUi = legacyUi;
    }

    /**
     * Reads the current skin on each call, then applies its header background and birth date text
     * style. Views that are null are skipped, so nothing changes for them.
     */
    public void refreshSkin() {
        ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(getContext());
        SkinConfigFactory skinConfig = registry.skin().f();

        if (parentView != null)
            parentView.setBackgroundResource(skinConfig.drawableBannerBackgroundHeader());

        if (babyBirthDateTextView != null)
            babyBirthDateTextView.setTextAppearance(getContext(), skinConfig.featureBabyBirthDate());
    }

    public void refreshBabyDetails(final Activity activity) {
        BackwardCompatabilityUiManager backwardCompatabilityUiManager = new BackwardCompatabilityUiManager(activity);
        boolean thisLegacyUi = backwardCompatabilityUiManager.isLegacyUi();

        // Rebuilds when the setting differs from the one last inflated, so the ids looked up below
        // belong to the layout now attached.
        if (lastInitializedLegacyUi == null || (thisLegacyUi != lastInitializedLegacyUi.booleanValue())) {
            removeAllViews();
            initView(activity);
        }

        if (thisLegacyUi) {
            // These helpers are created on the calling thread but used only inside the worker
            // thread below.
            final BabyRegistryImpl babyRegistry = new BabyRegistryImpl(activity);
            final GrowthsService growthsService = new GrowthsService(activity);
            final ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(activity);
            final InternationalizableStringSubstitutor substitutor = new InternationalizableStringSubstitutor(activity);

            // Looked up after any rebuild above, so they come from the legacy layout now attached.
            // The local birth date view is used here, not the field.
            final TextView babyNameTextView = (TextView) findViewById(au.com.veltelor.android.babyfeeding.client.android.R.footer.babyName);
            final TextView babyBirthDateTextView = (TextView) findViewById(au.com.veltelor.android.babyfeeding.client.android.R.footer.babyBirthDate);
            final ImageView babyImage = (ImageView) findViewById(au.com.veltelor.android.babyfeeding.client.android.R.footer.babyImage);

            // Loads the baby, growth stats and thumbnail on a background thread, then posts the
            // view changes back through runOnUiThread. Android views may only be changed on the UI
            // thread.
            new Thread() {
                @Override
                public void run() {
                    final Baby baby = babyRegistry.getPrimary();
                    final LatestGrowthStat latestStat = growthsService.getLatestStat();

                    // The age is measured against the current time, then passed through the
                    // substitutor before display.
                    String ageString = baby.getAgeString(new DateTime(), activity);
                    final String internationalizedAgeString = substitutor.internationalize(ageString);

                    GrowthWeightUnitType growthWeightUnitType = registry.loadGrowthWeightUnitType();
                    GrowthLengthUnitType growthLengthUnitType = registry.loadGrowthLengthUnitType();

                    // With no weight recorded, shows 0 followed by the unit's minor label. Height
                    // below does the same.
                    String weightString = "0" + growthWeightUnitType.getMinorLabel();
                    if (latestStat.hasWeight()) {
                        weightString = latestStat.getLatestWeight().getWeightString(growthWeightUnitType);
                    }

                    String heightString = "0" + growthLengthUnitType.getMinorLabel();
                    if (latestStat.hasHeight()) {
                        heightString = latestStat.getLatestHeight().getHeightString(growthLengthUnitType);
                    }

                    // The HTML break puts the age on the first line, and the weight, a comma,
                    // spaces and the height on the second.
                    final Spanned birthDateValue = Html.fromHtml(internationalizedAgeString + "<br/>" + weightString + ",    " + heightString);

                    final Bitmap bitmap = baby.getPrimaryThumbnail().getBitmap();

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Without a name, the label shows the tap-to-change string instead.
                            if (baby.hasName()) {
                                babyNameTextView.setText(baby.getName());
                            } else {
                                babyNameTextView.setText(activity.getString(au.com.veltelor.android.babyfeeding.client.android.R.string.banner_babyName_tap_to_change));
                            }

                            babyImage.setImageBitmap(bitmap);
                            babyBirthDateTextView.setText(birthDateValue);

                            // The small name style is read from the skin on each refresh, and the
                            // label is then made visible.
                            babyNameTextView.setTextAppearance(activity, registry.skin().f().featureBabyNameSmall());
                            babyNameTextView.setVisibility(View.VISIBLE);
                        }
                    });

                }
            }.start();
        } else {
            // The material branch reads the cached name on the calling thread, with no worker
            // thread.
            BabyDao babyDao = new BabyDao(activity);
            final CachedBabyName cachedName = babyDao.getCachedName();

            String pageTitle;
            // Example: titleText null gives just the first name. Title "Feeds" with cached first
            // name "Sam" gives "Feeds - Sam". With no cached name it gives "Feeds".
            if (titleText == null) {
                pageTitle = cachedName.getFirstName();
            } else {
                pageTitle = titleText;
                if (cachedName.hasName()) {
                    pageTitle += " - " + cachedName.getFirstName();
                }
            }

            TextView title_bar_baby_header_material_title = (TextView) findViewById(au.com.veltelor.android.babyfeeding.client.android.R.id.title_bar_baby_header_material_title);
            title_bar_baby_header_material_title.setText(pageTitle);

            ImageView title_bar_baby_header_material_app_icon = (ImageView) findViewById(au.com.veltelor.android.babyfeeding.client.android.R.id.title_bar_baby_header_material_app_icon);
            title_bar_baby_header_material_app_icon.setImageResource(appBarIconDrawableResourceId);
        }

    }

    /**
     * Attaches the listener to the material app icon container; without that view the call does
     * nothing. A rebuild in refreshBabyDetails inflates a fresh container, so the listener must be
     * set again afterwards.
     */
    public void setOpenDrawerListener(OnClickListener openDrawerListener) {
        View title_bar_baby_header_material_app_icon_container = findViewById(au.com.veltelor.android.babyfeeding.client.android.R.id.title_bar_baby_header_material_app_icon_container);
        if (title_bar_baby_header_material_app_icon_container != null) {
            title_bar_baby_header_material_app_icon_container.setOnClickListener(openDrawerListener);

        }
    }
}
