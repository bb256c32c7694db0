/*
 * Opens a date picker preset to today's date when clicked, and on confirmation writes the picked
 * date as yyyy-MM-dd both to the activity's inDatetimeView and to its patient's inDatetime field,
 * so the form and the record stay in step.
 */
package com.ralrenor.doctortodo.patient;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

public class InDatetimeClickListener implements View.OnClickListener {
    public final PatientActivity activity;

    public InDatetimeClickListener(PatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based, so one is added; month and day are zero-padded
                // to two digits, e.g. month index 2 and day 7 become 03 and 07.
                String date = year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", dayOfMonth);
                activity.inDatetimeView.setText(date);
                activity.patient.inDatetime = date;
            }
        };

        // A new dialog is built on each click, so it always starts at today rather than at the
        // date already stored.
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, dateSetListener, year, month, day);
        datePickerDialog.show();
    }
}
