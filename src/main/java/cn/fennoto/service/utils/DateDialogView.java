/*
 * Chains the platform date and time pickers. The date callback formats the day and either reports
 * it or opens the time picker, whose callback appends the time. Every result goes through report,
 * which drops it when no listener was given.
 */
package cn.fennoto.service.utils;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date, then a time, and reports them as "yyyy-MM-dd HH:mm".
 */
public class DateDialogView {
    private final Context context;
    private final OnTimerListeren onTimerListeren;

    public DateDialogView(Context context, OnTimerListeren onTimerListeren) {
        this.context = context;
        this.onTimerListeren = onTimerListeren;
    }

    /**
     * Opens the date picker, starting at now; past days cannot be chosen. With withTime the time
     * picker follows and the result is "yyyy-MM-dd HH:mm", otherwise it is "yyyy-MM-dd".
     */
    public void showDateView(final boolean withTime) {
        // Taken once when the date dialog opens; both pickers start from this moment.
        final Calendar now = Calendar.getInstance();
        DatePickerDialog dateDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months run 0 to 11, so month index 8 becomes "09"; Locale.US keeps
                // the digits ASCII whatever the device locale.
                String date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                if (withTime) {
                    // The time picker starts at the time the date dialog opened, not the time the
                    // date was set.
                    showTimeView(date, now);
                } else {
                    report(date);
                }
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dateDialog.setTitle("选择日期");
        dateDialog.show();
    }

    private void showTimeView(final String date, Calendar now) {
        // The trailing true selects 24-hour mode, which matches the HH in the result.
        TimePickerDialog timeDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Example: hour 9, minute 5 appends " 09:05" after the date, with a single space
                // between.
                report(date + String.format(Locale.US, " %02d:%02d", hourOfDay, minute));
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
        timeDialog.setTitle("选择时间");
        timeDialog.show();
    }

    private void report(String timer) {
        // Without a listener the picked value is discarded.
        if (onTimerListeren != null) {
            onTimerListeren.getTimer(timer);
        }
    }

    public interface OnTimerListeren {
        void getTimer(String timer);
    }
}
