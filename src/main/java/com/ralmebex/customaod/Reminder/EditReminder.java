/*
 * Loads a reminder from the starting intent into a title field and date and time pickers. On Save
 * it writes the picked values back into the reminder and returns it as the activity result. The id
 * in the extras is carried through unchanged, so the caller can match the result to the stored
 * reminder.
 */
package com.ralmebex.customaod.Reminder;

import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import com.ralmebex.customaod.R;

import java.util.Calendar;

/**
 * Edits the reminder carried in the starting intent (title, day and time) and returns it in the
 * result's extras with RESULT_OK on Save; Cancel returns nothing.
 */
public class EditReminder extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_reminder);
        final ReminderAlarm alarm = new ReminderAlarm(this);
        // Missing extras keep the new reminder's defaults for id and date, a time one hour ahead.
        // The title, however, becomes null when the title extra is absent, and the field then
        // shows empty.
        alarm.fromIntent(getIntent());
        final EditText title = findViewById(R.id.reminder_title_edit);
        final DatePicker datePicker = findViewById(R.id.reminder_date_picker);
        final TimePicker timePicker = findViewById(R.id.reminder_time_picker);
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(alarm.getDate());
        title.setText(alarm.getTitle());
        // Calendar months are zero-based, as DatePicker's are, so the month passes through
        // unchanged.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setIs24HourView(android.text.format.DateFormat.is24HourFormat(this));
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

        findViewById(R.id.reminder_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.reminder_save).setOnClickListener(v -> {
            // Seconds and then milliseconds are zeroed, so picking 07:30 stores exactly
            // 07:30:00.000 of the picked day.
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                    timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
            calendar.set(Calendar.MILLISECOND, 0);
            alarm.setTitle(title.getText().toString());
            alarm.setDate(calendar.getTimeInMillis());
            Intent result = new Intent();
            alarm.toIntent(result);
            setResult(RESULT_OK, result);
            finish();
        });
    }
}
