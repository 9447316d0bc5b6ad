/*
 * Base for the screens that list and edit feeding notification triggers of one type. Subclasses
 * supply the trigger list, its adapter and the type, and this class runs the add and delete
 * dialogs around them. The add dialog gathers hours, minutes and a repeat flag into fields that
 * its Save button reads to register a trigger. The delete dialog removes the trigger whose id sits
 * in the static feedingNotificationTriggerId. After either change the start-feed and feed-duration
 * alarms are resynchronized and the list is rebuilt from getNotificationsForDisplay, which
 * onResume also does.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Toast;

import au.com.melridex.android.babyfeeding.client.android.dialogs.NotAuthorizedDialog;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.CompositeOnClickListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.dialogs.CloseDialogFromDialogOnClickListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.dialogs.CompositeDialogOnClickListener;
import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigurator;
import au.com.melridex.android.babyfeeding.client.android.widgets.SettingsTriggerAdapter;
import au.com.melridex.android.babyfeeding.notifications.feeding.FeedDurationAlarmSynchronizer;
import au.com.melridex.android.babyfeeding.notifications.feeding.FeedingNotificationType;
import au.com.melridex.android.babyfeeding.notifications.feeding.StartFeedAlarmSynchronizer;
import au.com.melridex.android.babyfeeding.notifications.feeding.triggers.FeedingNotificationTrigger;
import au.com.melridex.android.babyfeeding.notifications.feeding.triggers.FeedingNotificationTriggerRegistry;
import au.com.melridex.android.babyfeeding.notifications.feeding.triggers.FeedingNotificationTriggerRegistryImpl;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.List;

/**
 * Base class which provides as much common notification management
 * functionality as possible. Implementing subclasses implement the abstract
 * methods of this class to build specific notification management screens.
 * 
 */
public abstract class SettingsNotificationManagementActivity extends OneScreenDeepActivity {

  /**
   * Dialog id that onCreateDialog and onPrepareDialog switch on for the add dialog, so it must
   * differ from SettingsTriggerAdapter.CLICKED_DELETE_BUTTON and from any id the superclass
   * handles.
   */
  public static final int CLICKED_ADD_BUTTON = 1923872;

  protected FeedingNotificationTriggerRegistry feedingNotificationTriggerRegistry;

  protected ApplicationPropertiesRegistry applicationPropertiesRegistry;

  /**
   * Static, so one value is shared by every instance; the delete dialog's Yes handler deletes the
   * trigger with this id, so it must be set before that dialog is confirmed.
   */
  public static Long feedingNotificationTriggerId;

  /**
   * Hour, minute and repeat choice of the add dialog: written by the spinner and checkbox
   * listeners, read by the Save handler, and reset to 0, 0 and false each time the dialog is
   * prepared.
   */
  private int selectedHour;

  private int selectedMinute;

  private boolean repeatingAlarm;

  /**
   * Looked up in onCreateAddDialog and reused by the initialize methods and onPrepareDialog, so
   * they stay null until the add dialog has been created once.
   */
  private CheckBox repeatingAlarmCheckbox;

  private Spinner hoursSpinner;

  private Spinner minutesSpinner;

  private SkinConfigurator skinConfigurator;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    skinConfigurator = new SkinConfigurator(this);
    feedingNotificationTriggerRegistry = new FeedingNotificationTriggerRegistryImpl(this);
    applicationPropertiesRegistry = new ApplicationPropertiesRegistryImpl(this);
  }

  /**
   * Android builds a managed dialog once per id in onCreateDialog but calls this before every
   * showing. The add dialog's state is therefore reset here: the fields go back to 0 h 0 min, not
   * repeating. Refilling the spinners gives them fresh adapters so no earlier choice is kept.
   */
  @Override
  protected void onPrepareDialog(int id, Dialog dialog) {
    switch (id) {
    case CLICKED_ADD_BUTTON:
      selectedHour = 0;
      selectedMinute = 0;
      repeatingAlarm = false;

      initializeHoursSpinner();
      initializeMinutesSpinner();

      repeatingAlarmCheckbox.setChecked(false);
      break;
    // delete notification dialog
    case SettingsTriggerAdapter.CLICKED_DELETE_BUTTON:
      break;
    default:
      super.onPrepareDialog(id, dialog);
    }
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog;

    switch (id) {
    case CLICKED_ADD_BUTTON:
      dialog = onCreateAddDialog();

      break;
    // delete notification dialog
    case SettingsTriggerAdapter.CLICKED_DELETE_BUTTON:
      // Because the dialog is built once per id, this paid check decides which dialog the delete
      // id shows from its first creation on; unpaid users get NotAuthorizedDialog instead of the
      // confirmation.
      if (applicationPropertiesRegistry.isPaidFor()) {
        dialog = onCreateDeleteNotificationDialog();
      } else {
        dialog = new NotAuthorizedDialog(this);
      }
      
      break;
    default:
      dialog = super.onCreateDialog(id);
    }

    return dialog;
  }

  /**
   * Builds the add dialog from its layout and keeps its spinners and checkbox in fields; the Save
   * listener captures newTriggerDialog so it can close the dialog after a successful save.
   */
  private Dialog onCreateAddDialog() {
    final Dialog newTriggerDialog;

    newTriggerDialog = new Dialog(this);
    newTriggerDialog.setTitle(getResources().getText(R.string.settingsNotification_newNotification).toString());
    newTriggerDialog.setContentView(R.layout.dialog_add_notification_trigger);

    hoursSpinner = (Spinner) newTriggerDialog.findViewById(R.dialog_add_notification_trigger.hoursSpinner);
    initializeHoursSpinner();

    minutesSpinner = (Spinner) newTriggerDialog.findViewById(R.dialog_add_notification_trigger.minutesSpiner);
    initializeMinutesSpinner();

    repeatingAlarmCheckbox = (CheckBox) newTriggerDialog.findViewById(R.dialog_add_notification_trigger.repeatingAlarm);
    // The checkbox only mirrors its state into repeatingAlarm, which is what Save reads.
    repeatingAlarmCheckbox.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        repeatingAlarm = ((CheckBox) view).isChecked();
      }
    });

    Button saveButton = ((Button) newTriggerDialog.findViewById(R.dialog_add_notification_trigger.save));
    saveButton.setOnClickListener(new CompositeOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        // A trigger of 0 hours 0 minutes is refused with a long toast and the dialog stays open;
        // any other pair, such as 0 h 15 min, is accepted.
        if (selectedHour == 0 && selectedMinute == 0) {
          Toast.makeText(SettingsNotificationManagementActivity.this, getResources().getText(R.string.settingsNotification_invalidDuration)
              .toString(), Toast.LENGTH_LONG).show();
        } else {
          // The steps run in order: store the trigger, reset the alarms from the stored triggers,
          // rebuild the list, confirm with a toast, then close the dialog.
          FeedingNotificationTrigger trigger = new FeedingNotificationTrigger(getType(), selectedHour, selectedMinute, repeatingAlarm);
          feedingNotificationTriggerRegistry.register(trigger);
          reSyncAlarms();

          refreshList();

          Toast.makeText(SettingsNotificationManagementActivity.this, getResources().getText(R.string.settingsNotification_newTriggerRegistered)
              .toString(), Toast.LENGTH_SHORT).show();

          newTriggerDialog.cancel();
        }
      }
    }));

    return newTriggerDialog;
  }

  /**
   * Gives the spinner a new adapter of sixty entries, 0 to 59, each the number followed by the
   * localized minutes label, and parses the chosen entry back into selectedMinute.
   */
  private void initializeMinutesSpinner() {
    ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    minutesSpinner.setAdapter(adapter);

    final String minutesString = getResources().getText(R.string.InternationalizableSubstitutionString_minutes_long).toString();
    for (int i = 0; i <= 59; i++) {
      adapter.add(i + " " + minutesString);
    }

    minutesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

      public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        String value = adapterView.getItemAtPosition(position).toString();

        // Strips the label and trims to get the number: with a label of "minutes", the entry "15
        // minutes" becomes "15 " and then 15.
        selectedMinute = Integer.valueOf(value.replace(minutesString, "").trim());
      }

      public void onNothingSelected(AdapterView<?> adapterView) {
        // No selection counts as 0, which Save then treats as part of a zero duration.
        selectedMinute = 0;
      }
    });
  }

  /**
   * Same scheme as the minutes spinner with the localized hours label; the loop adds entries 0 to
   * 59 here as well.
   */
  private void initializeHoursSpinner() {
    ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    hoursSpinner.setAdapter(adapter);

    final String hoursString = getResources().getText(R.string.InternationalizableSubstitutionString_hours_long).toString();
    for (int i = 0; i <= 59; i++) {
      adapter.add(i + " " + hoursString);
    }

    hoursSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

      public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        String value = adapterView.getItemAtPosition(position).toString();

        // With a label of "hours", the entry "2 hours" becomes "2 " and then 2.
        selectedHour = Integer.valueOf(value.replace(hoursString, "").trim());
      }

      public void onNothingSelected(AdapterView<?> adapterView) {
        selectedHour = 0;
      }
    });
  }

  /**
   * Builds a non-cancelable Yes/No confirmation. Yes is given three listeners through
   * CompositeDialogOnClickListener: one clears both alarm sets, deletes the trigger with the
   * static id and resyncs; one rebuilds the list; one closes the dialog. No only closes it.
   */
  private Dialog onCreateDeleteNotificationDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(getResources().getText(R.string.settingsNotification_deleteConfirmation).toString()).setCancelable(false)
        .setPositiveButton(getResources().getText(R.string.yes), new CompositeDialogOnClickListener(new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            // Cleared while the trigger is still active: the synchronizers cancel only active triggers' alarms.
            StartFeedAlarmSynchronizer.clearAllWithinThread(SettingsNotificationManagementActivity.this);
            FeedDurationAlarmSynchronizer.clearAllWithinThread(SettingsNotificationManagementActivity.this);
            feedingNotificationTriggerRegistry.delete(feedingNotificationTriggerId);
            reSyncAlarms();
          }
        }, new DialogInterface.OnClickListener() {

          public void onClick(DialogInterface dialog, int which) {
            refreshList();
          }
        }, new CloseDialogFromDialogOnClickListener())).setNegativeButton(getResources().getText(R.string.no), new CloseDialogFromDialogOnClickListener());
    return builder.create();
  }

  /**
   * Reapplies the skin and rebuilds the list each time the screen comes back, so the list matches
   * the stored triggers.
   */
  protected void onResume() {
    super.onResume();
    skinConfigurator.configure();

    refreshList();
  }

  /**
   * The rebuild is posted to the UI thread because the adapter backs a view; it empties the
   * adapter and refills it in the order getNotificationsForDisplay returns.
   */
  private void refreshList() {
    runOnUiThread(new Runnable() {
      public void run() {
        List<FeedingNotificationTrigger> notifications = getNotificationsForDisplay();
        getAdapter().clear();
        for (FeedingNotificationTrigger setting : notifications) {
          getAdapter().add(setting);
        }
      }
    });
  }

  /** Sets the alarms of the feeding triggers now stored. */
  protected void reSyncAlarms() {
    StartFeedAlarmSynchronizer.reSync(this);
    FeedDurationAlarmSynchronizer.reSync(this);
  }

  /**
   * Supplied by subclasses: the triggers to show, the adapter the list is built into, and the type
   * every new trigger from Save is given.
   */
  protected abstract List<FeedingNotificationTrigger> getNotificationsForDisplay();
  
  public abstract SettingsTriggerAdapter getAdapter();

  public abstract FeedingNotificationType getType();

}
