// Stand-in for TimePickerView (com.bigkoo:pickerview, not served by any registry): the members this app
// calls, written from the callers, handing on to Android's DatePickerDialog (YEAR_MONTH_DAY) and
// TimePickerDialog (HOURS_MINS).
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Shows a stock Android dialog in place of the library's picker: a 24-hour time dialog for
 * HOURS_MINS, a date dialog otherwise, each preset from the shared Calendar set by setTime. A
 * chosen value is written back into that Calendar, which keeps its other fields, and the listener
 * gets its Date. The date dialog is bounded to startYear through endYear only after setRange gives
 * a nonzero endYear; otherwise any date can be picked.
 */
public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY, HOURS_MINS
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private final Type type;
    private final Calendar calendar = Calendar.getInstance();
    private boolean cyclic;
    private boolean cancelable = true;
    private int startYear;
    private int endYear;
    private OnTimeSelectListener listener;
    private Dialog dialog;

    public TimePickerView(Context context, Type type) {
        this.context = context;
        this.type = type;
    }

    public void setTime(Date date) {
        calendar.setTime(date);
    }

    // Android's pickers have no wrap-around switch; the flag is kept as given (callers pass false)
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    // years startYear..endYear, both included
    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (type == Type.HOURS_MINS) {
            dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    calendar.set(Calendar.MINUTE, minute);
                    select();
                }
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        } else {
            DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    calendar.set(year, month, dayOfMonth);
                    select();
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            if (endYear != 0) {
                Calendar bound = Calendar.getInstance();
                bound.clear();
                bound.set(startYear, Calendar.JANUARY, 1);
                datePickerDialog.getDatePicker().setMinDate(bound.getTimeInMillis());
                bound.set(endYear, Calendar.DECEMBER, 31, 23, 59, 59);
                datePickerDialog.getDatePicker().setMaxDate(bound.getTimeInMillis());
            }
            dialog = datePickerDialog;
        }
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    private void select() {
        if (listener != null) {
            listener.onTimeSelect(calendar.getTime());
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
