/*
 * Screen that lists reminder alarms and lets the user add, edit, delete or duplicate them. A
 * ReminderListAdapter built in onCreate backs the list. The add button, a row tap and the Edit
 * context item each write an alarm into an Intent and open EditReminder for a result.
 * onActivityResult reads the returned Intent back into mCurrentAlarm and adds or updates it in the
 * adapter, and onResume refreshes the adapter each time. An ad banner loads or hides based on
 * purchase state held by LauncherActivity.bp.
 */
package com.ralmebex.customaod.Reminder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.ralmebex.customaod.LauncherActivity;
import com.ralmebex.customaod.R;

public class Reminder extends AppCompatActivity {

    /**
     * Request codes for startActivityForResult, matched by the switch in onActivityResult.
     */
    private final int NEW_ALARM_ACTIVITY = 0;
    private final int EDIT_ALARM_ACTIVITY = 1;
    private final int PREFERENCES_ACTIVITY = 2;
    private final int ABOUT_ACTIVITY = 3;

    /**
     * Context menu item ids set in onCreateContextMenu and compared in onContextItemSelected.
     */
    private final int CONTEXT_MENU_EDIT = 0;
    private final int CONTEXT_MENU_DELETE = 1;
    private final int CONTEXT_MENU_DUPLICATE = 2;

    private ListView mAlarmList;
    private ReminderAlarm mCurrentAlarm;
    private ReminderListAdapter mAlarmListAdapter;

    private final String TAG = "Reminder";

    private AdView mAdView;

    FloatingActionButton addReminder;

    //Ads
    public void adsBanner(){
        // Ads load only when isPurchased is false for all five ids. The else-if is the exact negation, so
        // one branch always runs and the banner is either loaded or hidden.
        if(!LauncherActivity.bp.isPurchased(LauncherActivity.broId) && !LauncherActivity.bp.isPurchased(LauncherActivity.silId)
                && !LauncherActivity.bp.isPurchased(LauncherActivity.golId) && !LauncherActivity.bp.isPurchased(LauncherActivity.plaId)
                && !LauncherActivity.bp.isPurchased(LauncherActivity.upgradeId)) {
            //Ads
            mAdView = findViewById(R.id.adView_reminder);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        }else if(LauncherActivity.bp.isPurchased(LauncherActivity.broId) || LauncherActivity.bp.isPurchased(LauncherActivity.silId)
                || LauncherActivity.bp.isPurchased(LauncherActivity.golId) || LauncherActivity.bp.isPurchased(LauncherActivity.plaId)
                || LauncherActivity.bp.isPurchased(LauncherActivity.upgradeId)){
            mAdView = findViewById(R.id.adView_reminder);
            // GONE rather than INVISIBLE, so the empty banner takes no layout space.
            mAdView.setVisibility(View.GONE);
        }
    }
   //Ads over

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);

        // Runs after setContentView, since adsBanner looks up the ad view by id in the inflated
        // layout.
        adsBanner();

        Log.i(TAG, "Reminder.onCreate()");
        mAlarmList = findViewById(R.id.alarm_list);

        addReminder = findViewById(R.id.addReminder_fab);
        addReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddAlarmClick();
            }
        });

        mAlarmListAdapter = new ReminderListAdapter(this);
        mAlarmList.setAdapter(mAlarmListAdapter);

        mAlarmList.setOnItemClickListener(mListOnItemClickListener);
        // Long-pressing a row then calls onCreateContextMenu with that row's position in the menu
        // info.
        registerForContextMenu(mAlarmList);
        // Holds the alarm whose editor is open, between startActivityForResult and
        // onActivityResult. Null means no edit is pending, or the screen was recreated since.
        mCurrentAlarm = null;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    public void onAddAlarmClick() {
        // The new, unsaved alarm is kept in mCurrentAlarm and its default values are written into
        // the Intent, so the editor opens with them and onActivityResult can fill and add this
        // same object.
        Intent intent = new Intent(getBaseContext(), EditReminder.class);
        mCurrentAlarm = new ReminderAlarm(this);
        mCurrentAlarm.toIntent(intent);
        startActivityForResult(intent, NEW_ALARM_ACTIVITY);
    }

    private AdapterView.OnItemClickListener mListOnItemClickListener
            = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            Intent intent = new Intent(getBaseContext(), EditReminder.class);
            // The object returned by getItem is held, so onActivityResult fills that same object
            // before passing it to update.
            mCurrentAlarm = mAlarmListAdapter.getItem(position);
            mCurrentAlarm.toIntent(intent);
            startActivityForResult(intent, EDIT_ALARM_ACTIVITY);
        }
    };

    @Override
    public void onActivityResult(int request, int result, Intent intent) {
        // NEW and EDIT fill mCurrentAlarm, set before the editor was started, or a new one when the
        // screen was recreated meanwhile (the result carries the whole alarm). Both then clear it
        // below, even when cancelled. PREFERENCES, ABOUT and unknown codes return early and leave
        // it as is.
        switch(request) {
            case NEW_ALARM_ACTIVITY:
                if (result == RESULT_OK) {
                    if (mCurrentAlarm == null) {
                        mCurrentAlarm = new ReminderAlarm(this);
                    }
                    // The editor's returned Intent overwrites the alarm's fields; a cancelled
                    // result skips this and leaves the list untouched.
                    mCurrentAlarm.fromIntent(intent);
                    mAlarmListAdapter.add(mCurrentAlarm);
                }
                break;

            case EDIT_ALARM_ACTIVITY:
                if (result == RESULT_OK) {
                    if (mCurrentAlarm == null) {
                        mCurrentAlarm = new ReminderAlarm(this);
                    }
                    mCurrentAlarm.fromIntent(intent);
                    // Passed to update rather than add, as the alarm came from an existing row.
                    mAlarmListAdapter.update(mCurrentAlarm);
                }
                break;

            case PREFERENCES_ACTIVITY:
                // Called whatever the result code; the result is not checked for this request.
                mAlarmListAdapter.onSettingsUpdated();
                return;

            case ABOUT_ACTIVITY:
            default:
                return;
        }

        mCurrentAlarm = null;
    }

    @Override
    @SuppressLint("ResourceType")
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_image_setting, menu);
        return true;
    }

   @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "Reminder.onResume()");
        // Android delivers onActivityResult before onResume, so this refresh also runs after each
        // return from the editor or settings screen.
        mAlarmListAdapter.updateAlarms();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "Reminder.onDestroy()");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // The Up arrow enabled in onCreate closes this screen rather than navigating to a
                // parent.
                finish();
                return true;
        }
        if(R.id.action_setting == item.getItemId()){
            // Starting the settings screen does not return early, so the item is then also passed
            // to the superclass, whose result is returned.
            startActivityForResult(new Intent(Reminder.this, ReminderSetting.class), PREFERENCES_ACTIVITY);
        }
        return super.onOptionsItemSelected(item);
    }


    // Creates the context menu for editing, deleting or duplicating an alarm
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (v.getId() == R.id.alarm_list) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
            // info.position is the long-pressed row's index in the adapter; its alarm's title
            // heads the menu.
            menu.setHeaderTitle(mAlarmListAdapter.getItem(info.position).getTitle());

            // All three items share group 0 and order 0, so they appear in the order added.
            menu.add(0, CONTEXT_MENU_EDIT, 0, "Edit");
            menu.add(0, CONTEXT_MENU_DELETE, 0, "Delete");
            menu.add(0, CONTEXT_MENU_DUPLICATE, 0, "Duplicate");
        }
    }

    // Respond to user's menu selection
    @Override
    public boolean onContextItemSelected(MenuItem item){
        AdapterView.AdapterContextMenuInfo info
                = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Items are told apart by the ids given in onCreateContextMenu; info.position names the
        // row.
        int itemId = item.getItemId();
        if (itemId == CONTEXT_MENU_EDIT){
                Intent intent = new Intent(getBaseContext(), EditReminder.class);
                // Same path as a row tap: the row's alarm is remembered and edited under
                // EDIT_ALARM_ACTIVITY.
                mCurrentAlarm = mAlarmListAdapter.getItem(info.position);
                mCurrentAlarm.toIntent(intent);
                startActivityForResult(intent, EDIT_ALARM_ACTIVITY);
            } else if  (itemId == CONTEXT_MENU_DELETE){
                // Removes the row at the long-pressed position directly, with no confirmation step
                // in this method.
                mAlarmListAdapter.delete(info.position);

            } else if (itemId == CONTEXT_MENU_DUPLICATE){
                ReminderAlarm rowAlarm = mAlarmListAdapter.getItem(info.position);
                ReminderAlarm alarmClone = new ReminderAlarm(this);

                // The copy is made by writing the row's alarm into a blank Intent and reading it
                // into a new ReminderAlarm, so the clone is a separate object from the row; a
                // title "Walk" becomes "Walk (copy)".
                Intent intent = new Intent();
                rowAlarm.toIntent(intent);
                alarmClone.fromIntent(intent);
                alarmClone.setTitle(rowAlarm.getTitle() + " (copy)");
                mAlarmListAdapter.add(alarmClone);
        }
        // Returns true for every item, including ids not matched above, so the selection counts as
        // handled and is not passed on.
        return true;
    }
}
