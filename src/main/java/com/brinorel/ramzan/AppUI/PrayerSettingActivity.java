/*
 * Lets the user view and edit six daily prayer times, then save only the ones that changed.
 * onCreate loads the stored PrayerTime list through PrayerTimeWrapper and passes the first entry
 * to BindPrayerControls. That method fills the text fields and parses each stored time into one of
 * the Date fields. Tapping a field opens a TimePickerFragment set to that parsed hour and minute,
 * and the picked text replaces the field. On submit, each field that differs from the stored entry
 * is sent to UpdatePrayerUser, and unchanged fields are sent as empty strings. On success the
 * activity returns RESULT_OK and closes.
 */
package com.brinorel.ramzan.AppUI;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.brinorel.ramzan.Framework.Models.PrayerTime;
import com.brinorel.ramzan.Framework.Operations.Wrappers.PrayerTimeWrapper;
import com.brinorel.ramzan.Framework.Utilities.DateConverter;
import com.brinorel.ramzan.Framework.Utilities.TimePickerFragment;
import com.brinorel.ramzan.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PrayerSettingActivity extends AppCompatActivity {

    private static final String TAG = "PryrStngs";
    /**
     * The six prayer fields, written by BindPrayerControls and the time picker callbacks and read
     * by the submit handler.
     */
    EditText editTextFajr, editTextShuruq, editTextDuhr, editTextAsr, editTextMaghrib, editTextIsha;
    Button btnSubmitPrayerTimes;
    private int mHour, mMinute;

    /**
     * Created in onCreate and reused by the submit handler for the update call.
     */
    PrayerTimeWrapper prayerTimeWrapper;

    /**
     * Stays null when no prayer time is stored or loading throws; the submit handler then does
     * nothing.
     */
    ArrayList<PrayerTime> prayerTimes;

    /**
     * Parsed from the stored times in BindPrayerControls; each one sets the starting hour and
     * minute of the picker for its field.
     */
    Date dtFajr, dtShuruq, dtDuhr, dtAsr, dtMaghrib, dtIsha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_prayer_setting);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Exceptions during setup are only logged, and the activity stays open with whatever was
        // bound before the failure.
        try {
            View viewToolBarBackButton = findViewById(R.id.viewToolBarBackButton);


            editTextFajr = (EditText) findViewById(R.id.editTextFajr);
            editTextShuruq = (EditText) findViewById(R.id.editTextShuruq);
            editTextDuhr = (EditText) findViewById(R.id.editTextDuhr);
            editTextAsr = (EditText) findViewById(R.id.editTextAsr);
            editTextMaghrib = (EditText) findViewById(R.id.editTextMaghrib);
            editTextIsha = (EditText) findViewById(R.id.editTextIsha);
            btnSubmitPrayerTimes = (Button) findViewById(R.id.btnSubmitPrayerTimes);

            viewToolBarBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            prayerTimeWrapper = new PrayerTimeWrapper(getApplicationContext());
            // The count is checked before loading. When it is zero, the toast is shown instead, no
            // field is filled and prayerTimes stays null.
            if (prayerTimeWrapper.GetPrayerTimeCount() > 0) {
                prayerTimes = prayerTimeWrapper.GetPrayerTime();
                if (prayerTimes != null && prayerTimes.size() > 0) {
                    // Only the first stored entry is shown and later compared against.
                    BindPrayerControls(prayerTimes.get(0));
                }
            } else {
                Toast.makeText(this, "You are not logged in, in order to change settings", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception ex){
            Log.e(TAG, "onCreate: "+ex.getMessage() );
        }

        // Attached outside the setup try block, so it is set even when loading the times failed.
        btnSubmitPrayerTimes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Without a loaded entry there is nothing to compare against, so the click is
                    // ignored.
                    if (prayerTimes != null && prayerTimes.size() > 0) {
                        PrayerTime prayerTime = prayerTimes.get(0);

                        // Only values that differ from the stored times are sent; unchanged ones stay empty
                        String fajr = "", shuruq = "", duhr = "", asr = "", maghrib = "", isha = "";

                        // String equals is case-sensitive and exact. For example, stored "05:10
                        // am" with field text "05:15 am" sends "05:15 am" for Fajr, while
                        // identical text leaves fajr as an empty string.
                        if (!prayerTime.getFajr().equals(editTextFajr.getText().toString())) {
                            fajr = editTextFajr.getText().toString();
                        }
                        if (!prayerTime.getShurooq().equals(editTextShuruq.getText().toString())) {
                            shuruq = editTextShuruq.getText().toString();
                        }
                        if (!prayerTime.getDhuhr().equals(editTextDuhr.getText().toString())) {
                            duhr = editTextDuhr.getText().toString();
                        }
                        if (!prayerTime.getAsr().equals(editTextAsr.getText().toString())) {
                            asr = editTextAsr.getText().toString();
                        }
                        if (!prayerTime.getMaghrib().equals(editTextMaghrib.getText().toString())) {
                            maghrib = editTextMaghrib.getText().toString();
                        }
                        if (!prayerTime.getIsha().equals(editTextIsha.getText().toString())) {
                            isha = editTextIsha.getText().toString();
                        }

                        // The change is applied only when UpdatePrayerUser returns true. In that
                        // case RESULT_OK tells the calling screen that times changed, and finish
                        // closes this one. On false the screen stays open so the user can retry.
                        if (prayerTimeWrapper.UpdatePrayerUser(fajr, shuruq, duhr, asr, maghrib, isha)) {
                            Toast.makeText(PrayerSettingActivity.this, "Prayer time has successfully updated", Toast.LENGTH_SHORT).show();
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(PrayerSettingActivity.this, "Could not update prayer time", Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (Exception ex) {
                    // Exceptions are only logged, and the user sees no toast.
                    Log.e(TAG, "onClick: " + ex.getMessage());
                }
            }
        });

    }

    /**
     * Fills the fields, parses the stored times, then attaches one time-picker listener per field.
     * Each step has its own error handling, so a parse failure still leaves the fields filled and
     * the listeners attached.
     */
    private void BindPrayerControls(PrayerTime prayerTime) {
        try {
            editTextFajr.setText(prayerTime.getFajr());
            editTextShuruq.setText(prayerTime.getShurooq());
            editTextDuhr.setText(prayerTime.getDhuhr());
            editTextAsr.setText(prayerTime.getAsr());
            editTextMaghrib.setText(prayerTime.getMaghrib());
            editTextIsha.setText(prayerTime.getIsha());

        } catch (Exception ex) {
            Log.e(TAG, "onCreate: " + ex.getMessage());
        }

        try {
            // The "hh:mm a" part expects 12-hour text with an English AM/PM marker, whatever the
            // device's language. For example, "05:10 PM" parses to hour 17, minute 10. Today's
            // date is added only so the full pattern matches.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
            // Today's date in the same dd-MM-yyyy form that the parser pattern starts with.
            String date = (String) android.text.format.DateFormat.format("dd-MM-yyyy", new Date());

            // If a stored time does not match the pattern, parse throws at that line. The Dates
            // parsed before it keep their new values, and that one and the later ones keep their
            // earlier values, which are null on first bind. The error is only logged.
            dtFajr = simpleDateFormat.parse(date + " " + prayerTime.fajr);
            dtShuruq = simpleDateFormat.parse(date + " " + prayerTime.shurooq);
            dtDuhr = simpleDateFormat.parse(date + " " + prayerTime.dhuhr);
            dtAsr = simpleDateFormat.parse(date + " " + prayerTime.asr);
            dtMaghrib = simpleDateFormat.parse(date + " " + prayerTime.maghrib);
            dtIsha = simpleDateFormat.parse(date + " " + prayerTime.isha);

        } catch (Exception ex) {
            Log.e(TAG, "BindPrayerControls: " + ex.getMessage());
        }

        // Each tap builds a new picker, so the starting time always comes from the Date parsed at
        // bind time, not from the current field text.
        editTextFajr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Splits the parsed Fajr Date into the hour and minute used to preset the picker.
                DateConverter.TimeHourMinutesseconds timeHourMinutesseconds = DateConverter.GetTimeHourMinutesseconds(dtFajr);
                DialogFragment timePicker;
                timePicker = TimePickerFragment.newInstance(new TimePickerFragment.TimeDialogListener() {
                    @Override
                    public void onFinishDialog(String inputText) {
                        try {
                            Log.d(TAG, "onFinishDialog: " + inputText);
                            // The picked text is lowercased before it is shown, and submit
                            // compares that lowercased text with the stored value.
                            editTextFajr.setText(inputText.toLowerCase());
                        } catch (Exception ex) {
                            Log.e(TAG, "onFinishDialog: " + ex.getMessage());
                        }
                    }
                }, timeHourMinutesseconds.Hour, timeHourMinutesseconds.Minutes);

                // Shown through the framework fragment manager because the picker is an
                // android.app.DialogFragment. All six fields share the "TimePicker" tag.
                timePicker.show(getFragmentManager(), "TimePicker");
            }
        });

        // Same flow as the Fajr field, seeded from dtShuruq and writing into editTextShuruq.
        editTextShuruq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateConverter.TimeHourMinutesseconds timeHourMinutesseconds = DateConverter.GetTimeHourMinutesseconds(dtShuruq);
                DialogFragment timePicker;
                timePicker = TimePickerFragment.newInstance(new TimePickerFragment.TimeDialogListener() {
                    @Override
                    public void onFinishDialog(String inputText) {
                        try {
                            Log.d(TAG, "onFinishDialog: " + inputText);
                            editTextShuruq.setText(inputText.toLowerCase());
                        } catch (Exception ex) {
                            Log.e(TAG, "onFinishDialog: " + ex.getMessage());
                        }
                    }
                }, timeHourMinutesseconds.Hour, timeHourMinutesseconds.Minutes);

                timePicker.show(getFragmentManager(), "TimePicker");
            }
        });

        // Same flow as the Fajr field, seeded from dtDuhr and writing into editTextDuhr.
        editTextDuhr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateConverter.TimeHourMinutesseconds timeHourMinutesseconds = DateConverter.GetTimeHourMinutesseconds(dtDuhr);
                DialogFragment timePicker;
                timePicker = TimePickerFragment.newInstance(new TimePickerFragment.TimeDialogListener() {
                    @Override
                    public void onFinishDialog(String inputText) {
                        try {
                            Log.d(TAG, "onFinishDialog: " + inputText);
                            editTextDuhr.setText(inputText.toLowerCase());
                        } catch (Exception ex) {
                            Log.e(TAG, "onFinishDialog: " + ex.getMessage());
                        }
                    }
                }, timeHourMinutesseconds.Hour, timeHourMinutesseconds.Minutes);

                timePicker.show(getFragmentManager(), "TimePicker");
            }
        });

        // Same flow as the Fajr field, seeded from dtAsr and writing into editTextAsr.
        editTextAsr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateConverter.TimeHourMinutesseconds timeHourMinutesseconds = DateConverter.GetTimeHourMinutesseconds(dtAsr);
                DialogFragment timePicker;
                timePicker = TimePickerFragment.newInstance(new TimePickerFragment.TimeDialogListener() {
                    @Override
                    public void onFinishDialog(String inputText) {
                        try {
                            Log.d(TAG, "onFinishDialog: " + inputText);
                            editTextAsr.setText(inputText.toLowerCase());
                        } catch (Exception ex) {
                            Log.e(TAG, "onFinishDialog: " + ex.getMessage());
                        }
                    }
                }, timeHourMinutesseconds.Hour, timeHourMinutesseconds.Minutes);

                timePicker.show(getFragmentManager(), "TimePicker");
            }
        });

        // Same flow as the Fajr field, seeded from dtMaghrib and writing into editTextMaghrib.
        editTextMaghrib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateConverter.TimeHourMinutesseconds timeHourMinutesseconds = DateConverter.GetTimeHourMinutesseconds(dtMaghrib);
                DialogFragment timePicker;
                timePicker = TimePickerFragment.newInstance(new TimePickerFragment.TimeDialogListener() {
                    @Override
                    public void onFinishDialog(String inputText) {
                        try {
                            Log.d(TAG, "onFinishDialog: " + inputText);
                            editTextMaghrib.setText(inputText.toLowerCase());
                        } catch (Exception ex) {
                            Log.e(TAG, "onFinishDialog: " + ex.getMessage());
                        }
                    }
                }, timeHourMinutesseconds.Hour, timeHourMinutesseconds.Minutes);

                timePicker.show(getFragmentManager(), "TimePicker");
            }
        });

        // Same flow as the Fajr field, seeded from dtIsha and writing into editTextIsha.
        editTextIsha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateConverter.TimeHourMinutesseconds timeHourMinutesseconds = DateConverter.GetTimeHourMinutesseconds(dtIsha);
                DialogFragment timePicker;
                timePicker = TimePickerFragment.newInstance(new TimePickerFragment.TimeDialogListener() {
                    @Override
                    public void onFinishDialog(String inputText) {
                        try {
                            Log.d(TAG, "onFinishDialog: " + inputText);
                            editTextIsha.setText(inputText.toLowerCase());
                        } catch (Exception ex) {
                            Log.e(TAG, "onFinishDialog: " + ex.getMessage());
                        }
                    }
                }, timeHourMinutesseconds.Hour, timeHourMinutesseconds.Minutes);

                timePicker.show(getFragmentManager(), "TimePicker");
            }
        });
    }

}
