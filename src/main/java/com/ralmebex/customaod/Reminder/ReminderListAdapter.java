/*
 * Keeps the reminder list in memory and mirrors it to a JSON array in SharedPreferences after each
 * change. Each reminder has one AlarmManager alarm, keyed by its id. add, update and delete each
 * change the list, save it, then set or cancel the matching alarm. updateAlarms reloads the list
 * without touching alarms. Rows use the cached text colour and size, which onSettingsUpdated
 * refreshes.
 */
package com.ralmebex.customaod.Reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralmebex.customaod.R;
import com.ralmebex.customaod.prefs.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The reminders list. The reminders are stored as a JSON array in the SharedPreferences file
 * "reminders"; every stored reminder whose time lies ahead has an AlarmManager alarm to
 * AlarmReceiver. Building the adapter loads them and sets their alarms again (after a reboot).
 * Rows show the titles in the text colour and size chosen in ReminderSetting.
 */
public class ReminderListAdapter extends BaseAdapter {
    private static final String PREFS = "reminders";
    private static final String KEY_ALARMS = "alarms";

    private final Context mContext;
    private final List<ReminderAlarm> mAlarms = new ArrayList<>();
    private int mTextColor;
    private int mTextSize;

    public ReminderListAdapter(Context context) {
        mContext = context;
        // The colour and size are read before the list loads, so they are set before any row can
        // be drawn.
        onSettingsUpdated();
        updateAlarms();
        for (ReminderAlarm alarm : mAlarms) {
            setAlarm(alarm);
        }
    }

    /** Reloads the stored reminders. */
    public void updateAlarms() {
        mAlarms.clear();
        try {
            // With nothing stored, the default "[]" yields an empty list. A malformed entry or a
            // missing field aborts the load with an IllegalStateException.
            JSONArray array = new JSONArray(prefs().getString(KEY_ALARMS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                ReminderAlarm alarm = new ReminderAlarm(mContext);
                alarm.setId(json.getLong("id"));
                alarm.setTitle(json.getString("title"));
                alarm.setDate(json.getLong("date"));
                mAlarms.add(alarm);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        notifyDataSetChanged();
    }

    /** Re-reads the row look saved by ReminderSetting. */
    public void onSettingsUpdated() {
        mTextColor = PreferenceHelper.readInteger(mContext, "reminder_text_color", Color.RED);
        // The defaults are red text at 16, which setTextSize reads as scaled pixels.
        mTextSize = PreferenceHelper.readInteger(mContext, "remidner_text_size", 16);
        notifyDataSetChanged();
    }

    public void add(ReminderAlarm alarm) {
        // The new id is one more than the highest stored id, counting from 0. With ids 1 and 4
        // stored, the new reminder gets 5. With none stored, it gets 1.
        long id = 0;
        for (ReminderAlarm stored : mAlarms) {
            id = Math.max(id, stored.getId());
        }
        alarm.setId(id + 1);
        mAlarms.add(alarm);
        save();
        setAlarm(alarm);
    }

    public void update(ReminderAlarm alarm) {
        // Every entry with the same id is replaced. When none matches, the list stays as it is,
        // but it is still saved and the alarm is still set.
        for (int i = 0; i < mAlarms.size(); i++) {
            if (mAlarms.get(i).getId() == alarm.getId()) {
                mAlarms.set(i, alarm);
            }
        }
        save();
        setAlarm(alarm);
    }

    public void delete(int position) {
        ReminderAlarm alarm = mAlarms.remove(position);
        // Cancelling works because pendingIntent builds an equal PendingIntent: the same request
        // code (the id) and the same target, whatever the extras.
        alarmManager().cancel(pendingIntent(alarm));
        save();
    }

    private void save() {
        JSONArray array = new JSONArray();
        try {
            for (ReminderAlarm alarm : mAlarms) {
                array.put(new JSONObject().put("id", alarm.getId()).put("title", alarm.getTitle())
                        .put("date", alarm.getDate()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // apply writes in the background, but the in-memory list is already current, so reads
        // through this adapter see the change at once.
        prefs().edit().putString(KEY_ALARMS, array.toString()).apply();
        notifyDataSetChanged();
    }

    /** Sets the reminder's alarm when its time lies ahead, else cancels it. */
    private void setAlarm(ReminderAlarm alarm) {
        // A time in the past cancels the alarm instead, so editing a reminder to an earlier time
        // removes its pending alarm.
        if (alarm.getDate() > System.currentTimeMillis()) {
            alarmManager().set(AlarmManager.RTC_WAKEUP, alarm.getDate(), pendingIntent(alarm));
        } else {
            alarmManager().cancel(pendingIntent(alarm));
        }
    }

    private PendingIntent pendingIntent(ReminderAlarm alarm) {
        Intent intent = new Intent(mContext, AlarmReceiver.class);
        alarm.toIntent(intent);
        // The id, cast to int, is the request code, so each reminder owns one PendingIntent.
        // FLAG_UPDATE_CURRENT swaps in the current title and date extras when that PendingIntent
        // already exists.
        return PendingIntent.getBroadcast(mContext, (int) alarm.getId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return mAlarms.size();
    }

    @Override
    public ReminderAlarm getItem(int position) {
        return mAlarms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mAlarms.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so every field is set again on each call, colour and size
        // included.
        View row = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.reminder_row, parent, false);
        ReminderAlarm alarm = getItem(position);
        TextView title = row.findViewById(R.id.reminder_row_title);
        title.setText(alarm.getTitle());
        title.setTextColor(mTextColor);
        title.setTextSize(mTextSize);
        ((TextView) row.findViewById(R.id.reminder_row_time))
                .setText(DateFormat.getDateTimeInstance().format(new Date(alarm.getDate())));
        return row;
    }
}
