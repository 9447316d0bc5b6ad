/*
 * Edits the primary baby from BabyRegistryImpl. onCreate copies name, gender, photo and birth date
 * into the views and keeps the date in a field while pickers change it. The right button writes
 * name, date and gender back in one update and finishes. The photo takes its own path: the
 * picker's result arrives in onActivityResult, which scales it and stores it through
 * BabyImageRepositoryImpl at once, apart from save or cancel. The second-baby rows change stored
 * state and then recreate the activity, so onCreate reloads everything.
 */
package au.com.melridex.android.babyfeeding.client.android.baby;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioGroup;

import au.com.melridex.android.babyfeeding.baby.Baby;
import au.com.melridex.android.babyfeeding.baby.BabyDateOfBirth;
import au.com.melridex.android.babyfeeding.baby.BabyGender;
import au.com.melridex.android.babyfeeding.baby.BabyImageRepositoryImpl;
import au.com.melridex.android.babyfeeding.baby.BabyRegistryImpl;
import au.com.melridex.android.babyfeeding.baby.CachedBabyImage;
import au.com.melridex.android.babyfeeding.client.android.OneScreenDeepActivity;
import au.com.melridex.android.babyfeeding.client.android.sync.AddSecondBabyNotForLiteDialog;
import au.com.melridex.android.babyfeeding.secondbaby.SecondBabyCreationUtil;
import au.com.melridex.android.babyfeeding.secondbaby.SecondBabyService;
import au.com.melridex.android.babyfeeding.secondbaby.SelectedBabyRegistry;
import au.com.melridex.android.babyfeeding.utilities.FeedBabyLogger;
import au.com.melridex.android.babyfeeding.utilities.date.DatePickerDialogFactory;
import au.com.melridex.android.babyfeeding.utilities.io.CloseableUtility;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattendEditText;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedDialogTwoButtons;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedRowView;
import au.com.veltelor.android.babyfeeding.client.android.R;

import org.joda.time.DateTime;

import java.io.IOException;
import java.io.InputStream;

/**
 * The baby's profile: name, birth date and gender, saved together; a chosen photo is stored at
 * once as the baby's thumbnail (shown where the registry allows it, for paid users). It is also
 * where a second baby is added, switched to and deleted.
 */
public class EditActivity extends OneScreenDeepActivity {

    /**
     * Request code that onActivityResult checks to recognise the photo picker's result.
     */
    private static final int PICK_PHOTO = 1;
    /**
     * Longest side, in pixels, of a stored thumbnail.
     */
    private static final int THUMBNAIL_SIZE = 256;

    private BabyRegistryImpl babyRegistry;
    /**
     * Loaded once in onCreate; its id is what save updates, and it is the owner a new photo is
     * stored for.
     */
    private Baby baby;
    /**
     * Holds the edited date until save; a picker change only redraws the row and stores nothing.
     */
    private DateTime birthDate;
    private FlattenedRowView birthDateRow;
    private ImageView photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_baby);
        babyRegistry = new BabyRegistryImpl(this);
        baby = babyRegistry.getPrimary();

        final FlattendEditText name = (FlattendEditText) findViewById(R.id.edit_baby_name);
        name.setText(baby.getName());
        final RadioGroup gender = (RadioGroup) findViewById(R.id.edit_baby_gender);
        // Any gender other than FEMALE is shown as boy.
        gender.check(baby.getGender() == BabyGender.FEMALE ? R.id.edit_baby_girl : R.id.edit_baby_boy);
        photo = (ImageView) findViewById(R.id.edit_baby_photo);
        photo.setImageBitmap(baby.getPrimaryThumbnail().getBitmap());

        birthDate = new DateTime(baby.getBabyDateOfBirth().toDate());
        birthDateRow = (FlattenedRowView) findViewById(R.id.edit_baby_birth_date);
        showBirthDate();
        birthDateRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialogFactory.newInstance(EditActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months run 0 to 11, so March arrives as 2 and becomes 3; the
                        // time is set to midnight.
                        birthDate = new DateTime(year, month + 1, dayOfMonth, 0, 0);
                        showBirthDate();
                    }
                }, birthDate).show();
            }
        });

        findViewById(R.id.edit_baby_choose_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back through onActivityResult under PICK_PHOTO.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
            }
        });

        initializeOtherBabies();

        FlattenedDialogTwoButtons buttons = (FlattenedDialogTwoButtons) findViewById(R.id.edit_baby_buttons);
        buttons.setOnClickListenerForLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without writing, so name, gender and date edits are dropped, though a
                // photo already picked stays stored.
                finish();
            }
        });
        buttons.setOnClickListenerForRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any checked id other than girl, including none, is saved as MALE.
                BabyGender babyGender = gender.getCheckedRadioButtonId() == R.id.edit_baby_girl ? BabyGender.FEMALE : BabyGender.MALE;
                // The name is trimmed first, so leading and trailing spaces are not stored.
                babyRegistry.update(baby.getId(), name.getText().trim(), new BabyDateOfBirth(birthDate.toDate()), babyGender);
                finish();
            }
        });
    }

    /**
     * Another baby is for the full edition; the lite user is shown where to find it. A switch row
     * appears once there is a second baby, and a delete row while a second baby is shown.
     */
    private void initializeOtherBabies() {
        findViewById(R.id.edit_baby_add_baby).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (registry.isLite()) {
                    new AddSecondBabyNotForLiteDialog(EditActivity.this).show();
                } else {
                    // recreate rebuilds the screen, so onCreate and this method run again against
                    // the new state.
                    SecondBabyCreationUtil.createNewBaseline(EditActivity.this);
                    recreate();
                }
            }
        });
        SelectedBabyRegistry selectedBabyRegistry = new SelectedBabyRegistry(this);
        final SecondBabyService secondBabyService = new SecondBabyService(this);
        // Only in this branch is the row made visible and given a listener; otherwise it keeps its
        // layout visibility and has no handler.
        if (selectedBabyRegistry.hasSecondaryBaby()) {
            FlattenedRowView switchRow = (FlattenedRowView) findViewById(R.id.edit_baby_switch_baby);
            String otherName = secondBabyService.getOtherBabyName();
            // A missing name is formatted as an empty string rather than the text null.
            switchRow.setFlattened_row_title_text(getString(R.string.editBaby_switchBaby, otherName == null ? "" : otherName));
            switchRow.setVisibility(View.VISIBLE);
            switchRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    secondBabyService.switchBaby();
                    recreate();
                }
            });
        }
        if (selectedBabyRegistry.isCurrentBabyNotPrimary()) {
            View deleteRow = findViewById(R.id.edit_baby_delete_baby);
            deleteRow.setVisibility(View.VISIBLE);
            deleteRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    secondBabyService.deleteSecondBaby();
                    recreate();
                }
            });
        }
    }

    private void showBirthDate() {
        birthDateRow.setFlattened_row_title_text(DateFormat.getLongDateFormat(this).format(birthDate.toDate()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick and a result that carries no content Uri.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(data.getData());
            Bitmap picked = BitmapFactory.decodeStream(in);
            // decodeStream gives null for data it cannot decode; the pick is then dropped
            // silently, and the finally block still closes the stream.
            if (picked == null) {
                return;
            }
            // Fits the longer side to THUMBNAIL_SIZE and never enlarges: 1024x768 gives 0.25 and a
            // 256x192 thumbnail, while 200x100 gives min(1, 1.28) = 1 and keeps its size.
            float scale = Math.min(1f, THUMBNAIL_SIZE / (float) Math.max(picked.getWidth(), picked.getHeight()));
            // Math.max(1, ...) stops a thin image from rounding a side to zero: for 4000x5 the
            // scale is 0.064, the 5 becomes 0.32, rounds to 0 and is raised to 1.
            Bitmap thumbnail = Bitmap.createScaledBitmap(picked, Math.max(1, Math.round(picked.getWidth() * scale)),
                    Math.max(1, Math.round(picked.getHeight() * scale)), true);
            new BabyImageRepositoryImpl(this).create(baby, thumbnail);
            // The cache is cleared before the thumbnail is read back, and the view is then filled
            // from the registry after the new image is stored.
            CachedBabyImage.clearAll();
            photo.setImageBitmap(babyRegistry.getPrimary().getPrimaryThumbnail().getBitmap());
        } catch (IOException e) {
            // A read failure is only logged, and the shown photo stays as it was.
            FeedBabyLogger.w("EditActivity: photo not read", e);
        } finally {
            CloseableUtility.close(in);
        }
    }
}
