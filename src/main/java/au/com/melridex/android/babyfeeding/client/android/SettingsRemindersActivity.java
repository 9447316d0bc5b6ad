/*
 * Edits one kind of reminder trigger, chosen by the name passed in the KIND extra. createStore
 * picks a Store for that kind: it wraps the kind's DAO, turns stored triggers into display
 * Reminders, and lists what a new trigger may be set for. The list reloads from the Store on every
 * resume and after every change. Adding saves and then re-syncs the kind's alarms. Deleting clears
 * the alarms first, then deletes, then re-syncs, because the synchronizers cancel only alarms for
 * triggers that are still stored. The add dialog reads hours and minutes as spinner positions,
 * which are either a duration or a clock time depending on the kind.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigurator;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesCategoryType;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesSubCategoryType;
import au.com.melridex.android.babyfeeding.medicines.Medicine;
import au.com.melridex.android.babyfeeding.medicines.MedicineDao;
import au.com.melridex.android.babyfeeding.notifications.excretions.ExcretionNotificationTriggersDaoImpl;
import au.com.melridex.android.babyfeeding.notifications.excretions.ExcretionsAlarmSynchronizer;
import au.com.melridex.android.babyfeeding.notifications.excretions.ExcretionsNotificationTrigger;
import au.com.melridex.android.babyfeeding.notifications.excretions.ExcretionsTimeOfDayTriggerType;
import au.com.melridex.android.babyfeeding.notifications.excretions.ExcretionsTriggerType;
import au.com.melridex.android.babyfeeding.notifications.feeding.StartFeedAlarmSynchronizer;
import au.com.melridex.android.babyfeeding.notifications.generalnotes.GeneralNotesAlarmSynchronizer;
import au.com.melridex.android.babyfeeding.notifications.generalnotes.GeneralNotesNotificationTrigger;
import au.com.melridex.android.babyfeeding.notifications.generalnotes.GeneralNotesTriggerDao;
import au.com.melridex.android.babyfeeding.notifications.medicines.MedicineRecordsAlarmSynchronizer;
import au.com.melridex.android.babyfeeding.notifications.medicines.MedicineRecordsNotificationTrigger;
import au.com.melridex.android.babyfeeding.notifications.medicines.MedicineRecordsTriggerDaoImpl;
import au.com.melridex.android.babyfeeding.notifications.pumpings.PumpingAlarmSynchronizer;
import au.com.melridex.android.babyfeeding.notifications.pumpings.PumpingNotificationTrigger;
import au.com.melridex.android.babyfeeding.notifications.pumpings.PumpingNotificationTriggersDaoImpl;
import au.com.melridex.android.babyfeeding.notifications.pumpings.PumpingSideTriggerType;
import au.com.melridex.android.babyfeeding.notifications.pumpings.PumpingsTimeOfDayTriggerType;
import au.com.melridex.android.babyfeeding.notifications.sleepings.SleepingAlarmSynchronizer;
import au.com.melridex.android.babyfeeding.notifications.sleepings.SleepingNotificationTrigger;
import au.com.melridex.android.babyfeeding.notifications.sleepings.SleepingNotificationTriggerDao;
import au.com.melridex.android.babyfeeding.notifications.timeofday.excretions.TimeOfDayExcretionNotification;
import au.com.melridex.android.babyfeeding.notifications.timeofday.excretions.TimeOfDayExcretionNotificationTriggerDao;
import au.com.melridex.android.babyfeeding.notifications.timeofday.feeding.TimeOfDayFeedingNotification;
import au.com.melridex.android.babyfeeding.notifications.timeofday.feeding.TimeOfDayFeedingNotificationFeedType;
import au.com.melridex.android.babyfeeding.notifications.timeofday.feeding.TimeOfDayFeedingNotificationTriggerDao;
import au.com.melridex.android.babyfeeding.notifications.timeofday.feeding.TimeOfDayNotification;
import au.com.melridex.android.babyfeeding.notifications.timeofday.generalnotes.TimeOfDayGeneralNotesNotification;
import au.com.melridex.android.babyfeeding.notifications.timeofday.generalnotes.TimeOfDayGeneralNotesNotificationTriggerDao;
import au.com.melridex.android.babyfeeding.notifications.timeofday.medicines.MedicineRecordsTimeOfDayTriggerDao;
import au.com.melridex.android.babyfeeding.notifications.timeofday.medicines.TimeOfDayMedicineRecordNotification;
import au.com.melridex.android.babyfeeding.notifications.timeofday.pumpings.TimeOfDayPumpingNotification;
import au.com.melridex.android.babyfeeding.notifications.timeofday.pumpings.TimeOfDayPumpingsNotificationTriggerDao;
import au.com.melridex.android.babyfeeding.notifications.timeofday.sleepings.TimeOfDaySleepingNotification;
import au.com.melridex.android.babyfeeding.notifications.timeofday.sleepings.TimeOfDaySleepingNotificationTriggerDao;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists, adds and deletes the triggers of one of the other reminder kinds (the intent's KIND): a
 * duration after the last record, or a time of day.
 */
public class SettingsRemindersActivity extends OneScreenDeepActivity {

    /**
     * Extra key whose value must be a Kind constant's name; valueOf throws on any other string,
     * including null.
     */
    public static final String KIND = "au.com.melridex.android.babyfeeding.client.android.SettingsRemindersActivity.KIND";

    public enum Kind {
        FEEDING_TIME_OF_DAY(R.string.settingsReminders_feedingTimeOfDay), DIAPERS(R.string.settingsReminders_diapers),
        DIAPERS_TIME_OF_DAY(R.string.settingsReminders_diapersTimeOfDay), SLEEPS(R.string.settingsReminders_sleeps),
        SLEEPS_TIME_OF_DAY(R.string.settingsReminders_sleepsTimeOfDay), PUMPINGS(R.string.settingsReminders_pumpings),
        PUMPINGS_TIME_OF_DAY(R.string.settingsReminders_pumpingsTimeOfDay), JOURNAL(R.string.settingsReminders_journal),
        JOURNAL_TIME_OF_DAY(R.string.settingsReminders_journalTimeOfDay), MEDICINES(R.string.settingsReminders_medicines),
        MEDICINES_TIME_OF_DAY(R.string.settingsReminders_medicinesTimeOfDay);

        public final int title;

        Kind(int title) {
            this.title = title;
        }

        /**
         * Decided by the constant's name, so any new time-of-day kind must end in TIME_OF_DAY, or
         * the dialog will show durations and reject 0:00.
         */
        public boolean isTimeOfDay() {
            return name().endsWith("TIME_OF_DAY");
        }
    }

    /** A listed trigger. */
    static class Reminder {
        /**
         * The trigger's id as used by its DAO's delete; text is the finished display line, which
         * the list shows through toString.
         */
        final Long id;
        final String text;

        Reminder(Long id, String text) {
            this.id = id;
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /** One kind's triggers, and what its new triggers may be set for (none, or several choices). */
    private abstract class Store {
        /**
         * Parallel lists: choices.get(i) is the value saved for the spinner item labels.get(i). A
         * store with a single choice is never shown a spinner, so its label may be null.
         */
        final List<Object> choices = new ArrayList<>();
        final List<String> labels = new ArrayList<>();

        void choice(Object value, String label) {
            choices.add(value);
            labels.add(label);
        }

        /**
         * Fills the given list with one display line per stored trigger, in the order the DAO
         * returns them.
         */
        abstract void load(List<Reminder> into);

        /**
         * hours and minutes are spinner positions; choice is one element of choices.
         */
        abstract void add(int hours, int minutes, boolean repeating, Object choice);

        abstract void delete(Long id);
    }

    /**
     * Both are fixed for the activity's life once onCreate has run; store must exist before
     * refresh or the dialogs use it.
     */
    private Kind kind;
    private Store store;
    private ArrayAdapter<Reminder> adapter;
    private SkinConfigurator skinConfigurator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The kind must be resolved before createStore, which switches on it.
        kind = Kind.valueOf(getIntent().getStringExtra(KIND));
        store = createStore();
        setContentView(R.layout.settings_notification_triggers);
        setupBanner(getString(kind.title));
        skinConfigurator = new SkinConfigurator(this);
        // Every row is skinned, and backgrounds alternate, so even rows (0, 2, …) use the
        // alternate row colour.
        adapter = new ArrayAdapter<Reminder>(this, android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextAppearance(registry.skin().f().colorTriggerTimeText());
                view.setBackgroundResource(position % 2 == 0 ? registry.skin().f().colorAlternateRow() : registry.skin().f().colorRow());
                return view;
            }
        };
        ListView list = (ListView) findViewById(R.id.settings_triggers_list);
        list.setAdapter(adapter);
        // Tapping any listed reminder asks to delete it.
        list.setOnItemClickListener((parent, view, position, id) -> confirmDelete(adapter.getItem(position)));
        findViewById(R.id.settings_triggers_add).setOnClickListener(v -> showAddDialog());
    }

    @Override
    protected void onResume() {
        super.onResume();
        skinConfigurator.configure();
        // Reloading on every resume picks up triggers changed elsewhere while this screen was
        // hidden.
        refresh();
    }

    /**
     * Loads into a fresh list first, then replaces the adapter's contents in one pass.
     */
    private void refresh() {
        List<Reminder> reminders = new ArrayList<>();
        store.load(reminders);
        adapter.clear();
        adapter.addAll(reminders);
    }

    private void confirmDelete(final Reminder reminder) {
        new AlertDialog.Builder(this).setMessage(R.string.settingsNotification_deleteConfirmation)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    // Alarms are cleared while the trigger is still stored so its alarm gets
                    // cancelled, then the trigger is deleted and the remaining ones are scheduled
                    // again.
                    alarms(true);
                    store.delete(reminder.id);
                    alarms(false);
                    refresh();
                }).setNegativeButton(R.string.no, null).show();
    }

    private void showAddDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setTitle(R.string.settingsNotification_newNotification);
        dialog.setContentView(R.layout.dialog_add_notification_trigger);
        final Spinner choice = (Spinner) dialog.findViewById(R.id.settings_reminder_choice);
        // The choice spinner is made visible only when there is more than one choice; otherwise it
        // gets no adapter and the single choice is used.
        if (store.choices.size() > 1) {
            choice.setAdapter(spinnerAdapter(store.labels));
            choice.setVisibility(View.VISIBLE);
        }
        List<String> hours = new ArrayList<>();
        List<String> minutes = new ArrayList<>();
        // One loop fills both lists: hours take 0–23 and minutes 0–59, so a spinner position
        // always equals its numeric value.
        for (int i = 0; i < 60; i++) {
            if (i < 24) {
                // Time-of-day kinds show clock digits such as "07"; duration kinds show the number
                // followed by the localized hours word.
                hours.add(kind.isTimeOfDay() ? String.format(Locale.US, "%02d", i) : i + " " + getString(R.string.InternationalizableSubstitutionString_hours_long));
            }
            minutes.add(kind.isTimeOfDay() ? String.format(Locale.US, "%02d", i) : i + " " + getString(R.string.InternationalizableSubstitutionString_minutes_long));
        }
        final Spinner hoursSpinner = (Spinner) dialog.findViewById(R.dialog_add_notification_trigger.hoursSpinner);
        hoursSpinner.setAdapter(spinnerAdapter(hours));
        final Spinner minutesSpinner = (Spinner) dialog.findViewById(R.dialog_add_notification_trigger.minutesSpiner);
        minutesSpinner.setAdapter(spinnerAdapter(minutes));
        final CheckBox repeating = (CheckBox) dialog.findViewById(R.dialog_add_notification_trigger.repeatingAlarm);
        dialog.findViewById(R.dialog_add_notification_trigger.save).setOnClickListener(v -> {
            // Positions are read as values because each list starts at 0 in steps of 1.
            int hour = hoursSpinner.getSelectedItemPosition();
            int minute = minutesSpinner.getSelectedItemPosition();
            // A duration of 0 hours 0 minutes is rejected, but 00:00 is a valid time of day.
            if (!kind.isTimeOfDay() && hour == 0 && minute == 0) {
                Toast.makeText(this, R.string.settingsNotification_invalidDuration, Toast.LENGTH_LONG).show();
                return;
            }
            // Only the medicine kinds can have no choices, when no medicines exist; then nothing
            // is saved and the dialog stays open.
            if (store.choices.isEmpty()) {
                return;
            }
            // The hidden spinner has no adapter and reports a negative position, so the position
            // is clamped to the first choice, which is the only one in that case.
            store.add(hour, minute, repeating.isChecked(), store.choices.get(Math.max(0, choice.getSelectedItemPosition())));
            // Unlike delete, add needs no clear first; re-syncing schedules the new trigger along
            // with the existing ones.
            alarms(false);
            refresh();
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Clears this kind's alarms (while a trigger about to be deleted is still stored, as the synchronizers cancel
     * only stored triggers' alarms), or re-syncs them after a change.
     */
    private void alarms(boolean clear) {
        // Each duration kind and its time-of-day twin share one synchronizer, so changing either
        // re-syncs both of them.
        switch (kind) {
        case FEEDING_TIME_OF_DAY:
            if (clear) StartFeedAlarmSynchronizer.clearAllWithinThread(this); else StartFeedAlarmSynchronizer.reSync(this);
            break;
        case DIAPERS: case DIAPERS_TIME_OF_DAY:
            if (clear) ExcretionsAlarmSynchronizer.clearAllWithinThread(this); else ExcretionsAlarmSynchronizer.reSync(this);
            break;
        case SLEEPS: case SLEEPS_TIME_OF_DAY:
            if (clear) SleepingAlarmSynchronizer.clearAllWithinThread(this); else SleepingAlarmSynchronizer.reSync(this);
            break;
        case PUMPINGS: case PUMPINGS_TIME_OF_DAY:
            if (clear) PumpingAlarmSynchronizer.clearAllWithinThread(this); else PumpingAlarmSynchronizer.reSync(this);
            break;
        case JOURNAL: case JOURNAL_TIME_OF_DAY:
            if (clear) GeneralNotesAlarmSynchronizer.clearAllWithinThread(this); else GeneralNotesAlarmSynchronizer.reSync(this);
            break;
        // Reached by MEDICINES and MEDICINES_TIME_OF_DAY, and by any kind not listed above.
        default:
            if (clear) MedicineRecordsAlarmSynchronizer.clearAllWithinThread(this); else MedicineRecordsAlarmSynchronizer.reSync(this);
        }
    }

    private ArrayAdapter<String> spinnerAdapter(List<String> items) {
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return spinnerAdapter;
    }

    /**
     * Builds the label for a duration trigger. A zero part is left out: 2h 0m gives "2 <hours>",
     * 0h 45m gives "45 <minutes>", and 1h 5m gives "1 <hours>, 5 <minutes>".
     */
    private Reminder after(Long id, int hours, int minutes, String what, boolean repeating) {
        String text = "";
        if (hours != 0) {
            text += hours + " " + getString(R.string.InternationalizableSubstitutionString_hours_long);
        }
        if (minutes != 0) {
            // The comma is added only when an hours part comes before the minutes.
            text += (hours != 0 ? ", " : "") + minutes + " " + getString(R.string.InternationalizableSubstitutionString_minutes_long);
        }
        return reminder(id, text, what, repeating);
    }

    /**
     * Builds the label for a time-of-day trigger, with the time formatted by the app's date
     * formatter for this context.
     */
    private Reminder at(TimeOfDayNotification notification, String what) {
        return reminder(notification.getId(), new BabyFeedingDateFormatter().formatTime(notification.getTime(), this), what, notification.isRepeating());
    }

    private Reminder reminder(Long id, String when, String what, boolean repeating) {
        // Example: when "07:30", what "Pee", repeating gives "07:30 - Pee (<repeats>)"; a null
        // what drops the " - " part.
        return new Reminder(id, when + (what != null ? " - " + what : "") + (repeating ? " (" + getString(R.string.settingsReminders_repeats) + ")" : ""));
    }

    /**
     * Example: a category alone gives its label; with a subcategory it gives "Category:
     * Subcategory".
     */
    private String journal(GeneralNotesCategoryType category, GeneralNotesSubCategoryType subCategory) {
        return category.getLabel(this) + (subCategory != null ? ": " + subCategory.getLabel(this) : "");
    }

    /**
     * Duration in milliseconds, built with long arithmetic: 1h 30m gives (60 + 30) × 60 × 1000 =
     * 5,400,000.
     */
    private long millis(int hours, int minutes) {
        return (hours * 60L + minutes) * 60L * 1000L;
    }

    /**
     * Builds the Store for the current kind, with its DAO held in a final local. Choices are
     * registered after the anonymous Store is created, because choice() is an instance method of
     * that Store.
     */
    private Store createStore() {
        Store created;
        switch (kind) {
        case FEEDING_TIME_OF_DAY:
            final TimeOfDayFeedingNotificationTriggerDao feeds = new TimeOfDayFeedingNotificationTriggerDao(this);
            created = new Store() {
                void load(List<Reminder> into) {
                    for (TimeOfDayFeedingNotification n : feeds.getAll()) into.add(at(n, null));
                }
                void add(int hours, int minutes, boolean repeating, Object choice) {
                    feeds.save(new TimeOfDayFeedingNotification(null, repeating, hours, minutes, (TimeOfDayFeedingNotificationFeedType) choice));
                }
                void delete(Long id) {
                    feeds.delete(id);
                }
            };
            // The one feed-type choice every new feeding time-of-day trigger is saved with; no
            // spinner is shown for it.
            created.choice(TimeOfDayFeedingNotificationFeedType.ANY, null);
            return created;
        case DIAPERS:
            final ExcretionNotificationTriggersDaoImpl diapers = new ExcretionNotificationTriggersDaoImpl(this);
            created = new Store() {
                void load(List<Reminder> into) {
                    // A stored type's label is found through its position in choices, which
                    // depends on every stored type being one of the three choices registered
                    // below.
                    for (ExcretionsNotificationTrigger t : diapers.getAll()) into.add(after(t.getId(), t.getHours(), t.getMinutesOfTheHour(), labels.get(choices.indexOf(t.getType())), t.isRepeating()));
                }
                void add(int hours, int minutes, boolean repeating, Object choice) {
                    diapers.create(new ExcretionsNotificationTrigger((ExcretionsTriggerType) choice, repeating, hours, minutes));
                }
                void delete(Long id) {
                    diapers.delete(id);
                }
            };
            // The first choice, "any", is the default when the spinner is left alone.
            created.choice(ExcretionsTriggerType.ANY, getString(R.string.settingsReminders_any));
            created.choice(ExcretionsTriggerType.PEE, getString(R.string.excretion_type_pee));
            created.choice(ExcretionsTriggerType.POO, getString(R.string.excretion_type_poo));
            return created;
        case DIAPERS_TIME_OF_DAY:
            final TimeOfDayExcretionNotificationTriggerDao diapersAt = new TimeOfDayExcretionNotificationTriggerDao(this);
            created = new Store() {
                void load(List<Reminder> into) {
                    for (TimeOfDayExcretionNotification n : diapersAt.getAll()) into.add(at(n, null));
                }
                void add(int hours, int minutes, boolean repeating, Object choice) {
                    diapersAt.save(new TimeOfDayExcretionNotification(null, repeating, hours, minutes, (ExcretionsTimeOfDayTriggerType) choice));
                }
                void delete(Long id) {
                    diapersAt.delete(id);
                }
            };
            created.choice(ExcretionsTimeOfDayTriggerType.ANY, null);
            return created;
        case SLEEPS:
            final SleepingNotificationTriggerDao sleeps = new SleepingNotificationTriggerDao(this);
            created = new Store() {
                void load(List<Reminder> into) {
                    // Sleep triggers carry no type, so their line has no " - what" part.
                    for (SleepingNotificationTrigger t : sleeps.getAll()) into.add(after(t.getId(), t.getHours(), t.getMinutesOfTheHour(), null, t.isRepeatingAlarm()));
                }
                void add(int hours, int minutes, boolean repeating, Object choice) {
                    SleepingNotificationTrigger trigger = new SleepingNotificationTrigger();
                    trigger.setHoursAndMinutes(hours, minutes);
                    trigger.setRepeatingAlarm(repeating);
                    sleeps.create(trigger);
                }
                void delete(Long id) {
                    sleeps.delete(id);
                }
            };
            // This single choice keeps choices non-empty so the save check passes; the sleep
            // store's add ignores it.
            created.choice(Boolean.TRUE, null);
            return created;
        case SLEEPS_TIME_OF_DAY:
            final TimeOfDaySleepingNotificationTriggerDao sleepsAt = new TimeOfDaySleepingNotificationTriggerDao(this);
            created = new Store() {
                void load(List<Reminder> into) {
                    for (TimeOfDaySleepingNotification n : sleepsAt.getAll()) into.add(at(n, null));
                }
                void add(int hours, int minutes, boolean repeating, Object choice) {
                    sleepsAt.save(new TimeOfDaySleepingNotification(null, repeating, hours, minutes));
                }
                void delete(Long id) {
                    sleepsAt.delete(id);
                }
            };
            created.choice(Boolean.TRUE, null);
            return created;
        case PUMPINGS:
            final PumpingNotificationTriggersDaoImpl pumpings = new PumpingNotificationTriggersDaoImpl(this);
            created = new Store() {
                void load(List<Reminder> into) {
                    for (PumpingNotificationTrigger t : pumpings.getAll()) into.add(after(t.getId(), t.getHours(), t.getMinutesOfTheHour(), labels.get(choices.indexOf(t.getType())), t.isRepeating()));
                }
                void add(int hours, int minutes, boolean repeating, Object choice) {
                    pumpings.create(new PumpingNotificationTrigger((PumpingSideTriggerType) choice, repeating, hours, minutes));
                }
                void delete(Long id) {
                    pumpings.delete(id);
                }
            };
            created.choice(PumpingSideTriggerType.LEFT_OR_RIGHT, getString(R.string.settingsReminders_either));
            created.choice(PumpingSideTriggerType.LEFT, getString(R.string.pumping_side_left));
            created.choice(PumpingSideTriggerType.RIGHT, getString(R.string.pumping_side_right));
            return created;
        case PUMPINGS_TIME_OF_DAY:
            final TimeOfDayPumpingsNotificationTriggerDao pumpingsAt = new TimeOfDayPumpingsNotificationTriggerDao(this);
            created = new Store() {
                void load(List<Reminder> into) {
                    for (TimeOfDayPumpingNotification n : pumpingsAt.getAll()) into.add(at(n, null));
                }
                void add(int hours, int minutes, boolean repeating, Object choice) {
                    pumpingsAt.save(new TimeOfDayPumpingNotification(null, repeating, hours, minutes, (PumpingsTimeOfDayTriggerType) choice));
                }
                void delete(Long id) {
                    pumpingsAt.delete(id);
                }
            };
            created.choice(PumpingsTimeOfDayTriggerType.ANY, null);
            return created;
        case JOURNAL:
            final GeneralNotesTriggerDao journal = new GeneralNotesTriggerDao(this);
            created = new Store() {
                void load(List<Reminder> into) {
                    // The duration trigger stores milliseconds, but hours and minutes are read
                    // back through its getters for display.
                    for (GeneralNotesNotificationTrigger t : journal.getAll()) into.add(after(t.getId(), t.getHours(), t.getMinutesOfTheHour(), journal(t.getCategory(), t.getSubCategory()), t.isRepeating()));
                }
                void add(int hours, int minutes, boolean repeating, Object choice) {
                    // Each journal choice is a two-element array: the category, then the
                    // subcategory or null.
                    Object[] categories = (Object[]) choice;
                    journal.create(new GeneralNotesNotificationTrigger(repeating, millis(hours, minutes), (GeneralNotesCategoryType) categories[0], (GeneralNotesSubCategoryType) categories[1]));
                }
                void delete(Long id) {
                    journal.delete(id);
                }
            };
            addJournalChoices(created);
            return created;
        case JOURNAL_TIME_OF_DAY:
            final TimeOfDayGeneralNotesNotificationTriggerDao journalAt = new TimeOfDayGeneralNotesNotificationTriggerDao(this);
            created = new Store() {
                void load(List<Reminder> into) {
                    for (TimeOfDayGeneralNotesNotification n : journalAt.getAll()) into.add(at(n, journal(n.getCategory(), n.getSubCategory())));
                }
                void add(int hours, int minutes, boolean repeating, Object choice) {
                    Object[] categories = (Object[]) choice;
                    // This constructor takes the subcategory before the category, the reverse of
                    // the duration trigger's order, so the array elements are passed swapped.
                    journalAt.save(new TimeOfDayGeneralNotesNotification(null, repeating, hours, minutes, (GeneralNotesSubCategoryType) categories[1], (GeneralNotesCategoryType) categories[0]));
                }
                void delete(Long id) {
                    journalAt.delete(id);
                }
            };
            addJournalChoices(created);
            return created;
        case MEDICINES:
            final MedicineRecordsTriggerDaoImpl medicines = new MedicineRecordsTriggerDaoImpl(this);
            created = new Store() {
                void load(List<Reminder> into) {
                    for (MedicineRecordsNotificationTrigger t : medicines.getAll()) into.add(after(t.getId(), t.getHours(), t.getMinutesOfTheHour(), t.getMedicine().getName(), t.isRepeating()));
                }
                void add(int hours, int minutes, boolean repeating, Object choice) {
                    medicines.create(new MedicineRecordsNotificationTrigger((Medicine) choice, repeating, hours, minutes));
                }
                void delete(Long id) {
                    medicines.delete(id);
                }
            };
            addMedicineChoices(created);
            return created;
        default:
            // Reached only by MEDICINES_TIME_OF_DAY, as every other Kind has its own case above.
            final MedicineRecordsTimeOfDayTriggerDao medicinesAt = new MedicineRecordsTimeOfDayTriggerDao(this);
            created = new Store() {
                void load(List<Reminder> into) {
                    for (TimeOfDayMedicineRecordNotification n : medicinesAt.getAll()) into.add(at(n, n.getMedicine().getName()));
                }
                void add(int hours, int minutes, boolean repeating, Object choice) {
                    medicinesAt.save(new TimeOfDayMedicineRecordNotification(null, repeating, hours, minutes, (Medicine) choice));
                }
                void delete(Long id) {
                    medicinesAt.delete(id);
                }
            };
            addMedicineChoices(created);
            return created;
        }
    }

    /**
     * Adds each category on its own, followed by each subcategory whose category matches it, so
     * the spinner groups subcategories under their parent. The category-only entry comes first and
     * is therefore the default.
     */
    private void addJournalChoices(Store store) {
        for (GeneralNotesCategoryType category : GeneralNotesCategoryType.values()) {
            store.choice(new Object[] {category, null}, journal(category, null));
            for (GeneralNotesSubCategoryType subCategory : GeneralNotesSubCategoryType.values()) {
                if (subCategory.getCategory() == category) {
                    store.choice(new Object[] {category, subCategory}, journal(category, subCategory));
                }
            }
        }
    }

    private void addMedicineChoices(Store store) {
        // Medicines are read once, when the store is built in onCreate, so medicines added while
        // this screen is open do not show up until it is created again.
        for (Medicine medicine : new MedicineDao(this).getAll()) {
            store.choice(medicine, medicine.getName());
        }
    }
}
