package com.brinorel.ramzan.Framework.Utilities;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Time picker that opens at the given time and hands the chosen time to its listener as "hh:mm a"
 * text, such as "05:10 AM".
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    public interface TimeDialogListener {
        void onFinishDialog(String time);
    }

    private static final String HOUR = "hourOfDay";
    private static final String MINUTE = "minute";
    private TimeDialogListener listener;

    public static TimePickerFragment newInstance(TimeDialogListener listener, int hourOfDay, int minute) {
        TimePickerFragment fragment = new TimePickerFragment();
        Bundle args = new Bundle();
        args.putInt(HOUR, hourOfDay);
        args.putInt(MINUTE, minute);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new TimePickerDialog(getActivity(), this, getArguments().getInt(HOUR), getArguments().getInt(MINUTE), false);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        if (listener != null)
            listener.onFinishDialog(new SimpleDateFormat("hh:mm a", Locale.US).format(calendar.getTime()));
    }
}
