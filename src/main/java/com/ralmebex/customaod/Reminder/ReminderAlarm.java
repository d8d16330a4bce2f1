package com.ralmebex.customaod.Reminder;

import android.content.Context;
import android.content.Intent;

import com.ralmebex.customaod.R;

/**
 * One reminder: its title and the time it rings (milliseconds since the epoch). Screens and the
 * alarm hand it on in intent extras (toIntent / fromIntent); the id is set when it is stored.
 */
public class ReminderAlarm {
    private static final String EXTRA_ID = "reminder_id";
    private static final String EXTRA_TITLE = "reminder_title";
    private static final String EXTRA_DATE = "reminder_date";

    private long mId;
    private String mTitle;
    private long mDate;

    /** A new reminder rings in an hour. */
    public ReminderAlarm(Context context) {
        mTitle = context.getString(R.string.reminder_default_title);
        mDate = System.currentTimeMillis() + 60 * 60 * 1000L;
    }

    public void toIntent(Intent intent) {
        intent.putExtra(EXTRA_ID, mId);
        intent.putExtra(EXTRA_TITLE, mTitle);
        intent.putExtra(EXTRA_DATE, mDate);
    }

    public void fromIntent(Intent intent) {
        mId = intent.getLongExtra(EXTRA_ID, mId);
        mTitle = intent.getStringExtra(EXTRA_TITLE);
        mDate = intent.getLongExtra(EXTRA_DATE, mDate);
    }

    public long getId() { return mId; }
    public void setId(long id) { mId = id; }
    public String getTitle() { return mTitle; }
    public void setTitle(String title) { mTitle = title; }
    public long getDate() { return mDate; }
    public void setDate(long date) { mDate = date; }
}
