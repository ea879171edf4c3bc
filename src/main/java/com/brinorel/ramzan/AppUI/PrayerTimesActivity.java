/*
 * Shows today's prayer times for the user's city, a countdown to the next time, and a circular bar
 * that fills across the current span between two times. onCreate reads the first stored user's
 * city: with a city it calls BindPrayerTimes, which binds stored times or fetches them through
 * PrayerApiOperations and receives them in OnPrayerCompleted; without one, GetLocationCity opens a
 * place-search dialog whose callback saves a user and then binds. BindPrayerControls fills the
 * labels, picks the current span and starts a one-second Timer whose task runs BindTimerOnly and
 * rebinds the screen once the bar is full. Tapping a speaker icon runs ScheduleAlarm, which flips
 * one flag in memory and in the prayertimes table. The fields objPrayerTime, appUsers and
 * userWrapper carry state between these steps.
 */
package com.brinorel.ramzan.AppUI;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressPie;

import com.brinorel.ramzan.Framework.Google.PlaceSearchDialog;
import com.brinorel.ramzan.Framework.Helpers.ConnectionHelper;
import com.brinorel.ramzan.Framework.Helpers.DatabaseAccess;
import com.brinorel.ramzan.Framework.Helpers.Utilities;
import com.brinorel.ramzan.Framework.Interfaces.PrayerCompleted;
import com.brinorel.ramzan.Framework.Interfaces.RegistrationComplete;
import com.brinorel.ramzan.Framework.Models.AppUser;
import com.brinorel.ramzan.Framework.Models.PrayerTime;
import com.brinorel.ramzan.Framework.Models.TimeTable;
import com.brinorel.ramzan.Framework.Operations.AppUserRestApi;
import com.brinorel.ramzan.Framework.Operations.PrayerApiOperations;
import com.brinorel.ramzan.Framework.Operations.Wrappers.PrayerTimeWrapper;
import com.brinorel.ramzan.Framework.Operations.Wrappers.TimeTableWrapper;
import com.brinorel.ramzan.Framework.Operations.Wrappers.UserWrapper;
import com.brinorel.ramzan.Framework.Utilities.DateHigri;
import com.brinorel.ramzan.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PrayerCompleted so that PrayerApiOperations, started with this activity as its
 * listener, can hand the fetched times back to OnPrayerCompleted.
 */
public class PrayerTimesActivity extends AppCompatActivity implements PrayerCompleted {

    /**
     * Prefix for every log line in this screen; all failures here are caught and logged under it
     * rather than shown to the user.
     */
    private static final String TAG = "ActPryrTms";
    TextView textViewPrayerTodaysDateArabic, textViewPrayerTodaysDate;
    TextView Text_time_fajr, Text_time_shuruq, Text_time_duhr, Text_time_asr, Text_time_maghrib, Text_time_isha;
    TextView Text_Namaz_Show, Text_Time_RN, Text_Time_Remaining;
    TextView Text_sahr, Text_iftar, Text_traweeh;
    TextView Text_time_traweeh, Text_time_iftar, Text_time_sahr;
    /**
     * Each icon passes a fixed number to ScheduleAlarm, in the order Fajr 1, Shuruq 2, Duhr 3, Asr
     * 4, Maghrib 5 and Isha 6, and shows the speaker or silent drawable according to the matching
     * isalrmset flag.
     */
    ImageView Fajr_image_silent, Shuruq_image_silent, Duhr_image_silent, Asr_image_silent, Maghrib_image_silent, Isha_image_silent;
    /**
     * All six cards open the same PrayerSettingActivity with request code 855, and
     * onActivityResult rebinds only for that code.
     */
    CardView CardView_Prayer_fajr, CardView_Prayer_shuruq, CardView_Prayer_duhr, CardView_Prayer_asr, CardView_Prayer_maghrib, CardView_Prayer_isha;
    private View viewToolBarBackButton;
    private CircularProgressBar progress_time;
    /**
     * The times currently on screen, set at the start of BindPrayerControls. It is null until the
     * first bind, so tapping an icon earlier raises an exception inside ScheduleAlarm, which is
     * caught and logged. The timer task and ScheduleAlarm read and change this same object.
     */
    PrayerTime objPrayerTime;
    /**
     * Cached users from userWrapper; only index 0 is ever read, and the list is reloaded after
     * each save or update so that index 0 reflects the database.
     */
    ArrayList<AppUser> appUsers;
    ConnectionHelper connectionHelper;
    /**
     * Shown just before each remote fetch and hidden in OnPrayerCompleted, on both success and
     * error.
     */
    ACProgressPie acprogressPie;
    PlaceSearchDialog placeSearchDialog;
    UserWrapper userWrapper;
    /**
     * Milliseconds left until the next time, set by BindPrayerControls and used by
     * AnimateHoloCircularProgressBar both for the start percentage and as the animation length.
     */
    private Long durationForProgress;
    /**
     * At most one Timer is kept here; StartTimer cancels the previous one before creating another,
     * and onDestroy cancels the last.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;
    /**
     * Length in milliseconds of the whole span the current time falls in, such as Fajr to Shuruq;
     * the bar's starting percentage is taken against it.
     */
    private Long durationBetweenNamaz;

    /**
     * Binds views and listeners, writes both date lines, then chooses between binding times for a
     * stored city and opening the location dialog. Everything sits in one try, so a failure such
     * as a missing view logs and leaves the rest of the screen unbound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prayer_times);
        // Created before the try because BindPrayerTimes, reached at the end of this method, needs
        // it to check the network.
        connectionHelper = new ConnectionHelper(getApplicationContext());
        try {

            viewToolBarBackButton = findViewById(R.id.viewToolBarBackButton);

            // The toolbar view acts as a back button by delegating to the normal back handling.
            viewToolBarBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            Text_time_fajr = (TextView) findViewById(R.id.Text_time_fajr);
            Text_time_shuruq = (TextView) findViewById(R.id.Text_time_shuruq);
            Text_time_duhr = (TextView) findViewById(R.id.Text_time_duhr);
            Text_time_asr = (TextView) findViewById(R.id.Text_time_asr);
            Text_time_maghrib = (TextView) findViewById(R.id.Text_time_maghrib);
            Text_time_isha = (TextView) findViewById(R.id.Text_time_isha);
            textViewPrayerTodaysDateArabic = (TextView) findViewById(R.id.textViewPrayerTodaysDateArabic);
            textViewPrayerTodaysDate = (TextView) findViewById(R.id.textViewPrayerTodaysDate);
            Text_Namaz_Show = (TextView) findViewById(R.id.Text_Namaz_Show);
            Text_Time_RN = (TextView) findViewById(R.id.Text_Time_RN);
            Text_Time_Remaining = (TextView) findViewById(R.id.Text_Time_Remaining);


            // The bar is both the visual progress and the signal the timer task polls: its
            // reaching 100 ends the current span.
            progress_time = (CircularProgressBar) findViewById(R.id.progress_time);


            Text_sahr = (TextView) findViewById(R.id.Text_sahr);
            Text_iftar = (TextView) findViewById(R.id.Text_iftar);
            Text_traweeh = (TextView) findViewById(R.id.Text_traweeh);

            Text_time_traweeh = (TextView) findViewById(R.id.Text_time_traweeh);
            Text_time_iftar = (TextView) findViewById(R.id.Text_time_iftar);
            Text_time_sahr = (TextView) findViewById(R.id.Text_time_sahr);


            Fajr_image_silent = (ImageView) findViewById(R.id.Fajr_image_silent);
            Shuruq_image_silent = (ImageView) findViewById(R.id.Shuruq_image_silent);
            Duhr_image_silent = (ImageView) findViewById(R.id.Duhr_image_silent);
            Asr_image_silent = (ImageView) findViewById(R.id.Asr_image_silent);
            Maghrib_image_silent = (ImageView) findViewById(R.id.Maghrib_image_silent);
            Isha_image_silent = (ImageView) findViewById(R.id.Isha_image_silent);

            CardView_Prayer_asr = (CardView) findViewById(R.id.CardView_Prayer_asr);
            CardView_Prayer_duhr = (CardView) findViewById(R.id.CardView_Prayer_duhr);
            CardView_Prayer_fajr = (CardView) findViewById(R.id.CardView_Prayer_fajr);
            CardView_Prayer_maghrib = (CardView) findViewById(R.id.CardView_Prayer_maghrib);
            CardView_Prayer_isha = (CardView) findViewById(R.id.CardView_Prayer_isha);
            CardView_Prayer_shuruq = (CardView) findViewById(R.id.CardView_Prayer_shuruq);

            // Each icon listener catches its own exception so one failed toggle never leaves the
            // activity; the number chooses which flag ScheduleAlarm flips.
            Fajr_image_silent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        ScheduleAlarm(1);
                    } catch (Exception ex) {
                        Log.e(TAG, "onClick: " + ex.getMessage());
                    }
                }
            });
            Shuruq_image_silent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        ScheduleAlarm(2);
                    } catch (Exception ex) {
                        Log.e(TAG, "onClick: " + ex.getMessage());
                    }
                }
            });
            Duhr_image_silent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        ScheduleAlarm(3);
                    } catch (Exception ex) {
                        Log.e(TAG, "onClick: " + ex.getMessage());
                    }
                }
            });
            Asr_image_silent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        ScheduleAlarm(4);
                    } catch (Exception ex) {
                        Log.e(TAG, "onClick: " + ex.getMessage());
                    }
                }
            });
            Maghrib_image_silent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        ScheduleAlarm(5);
                    } catch (Exception ex) {
                        Log.e(TAG, "onClick: " + ex.getMessage());
                    }
                }
            });
            Isha_image_silent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        ScheduleAlarm(6);
                    } catch (Exception ex) {
                        Log.e(TAG, "onClick: " + ex.getMessage());
                    }
                }
            });

            // Every card starts the settings screen for a result; when it returns RESULT_OK,
            // onActivityResult reloads the first user's city and rebinds the times.
            CardView_Prayer_isha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent i = new Intent(PrayerTimesActivity.this, PrayerSettingActivity.class);
                        startActivityForResult(i, 855);
                    } catch (Exception ex) {
                        Log.e(TAG, "onClick: " + ex.getMessage());
                    }

                }
            });

            CardView_Prayer_shuruq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent i = new Intent(PrayerTimesActivity.this, PrayerSettingActivity.class);
                        startActivityForResult(i, 855);
                    } catch (Exception ex) {
                        Log.e(TAG, "onClick: " + ex.getMessage());
                    }

                }
            });
            CardView_Prayer_maghrib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent i = new Intent(PrayerTimesActivity.this, PrayerSettingActivity.class);
                        startActivityForResult(i, 855);
                    } catch (Exception ex) {
                        Log.e(TAG, "onClick: " + ex.getMessage());
                    }

                }
            });
            CardView_Prayer_fajr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent i = new Intent(PrayerTimesActivity.this, PrayerSettingActivity.class);
                        startActivityForResult(i, 855);
                    } catch (Exception ex) {
                        Log.e(TAG, "onClick: " + ex.getMessage());
                    }
                }
            });
            CardView_Prayer_asr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent i = new Intent(PrayerTimesActivity.this, PrayerSettingActivity.class);
                        startActivityForResult(i, 855);
                    } catch (Exception ex) {
                        Log.e(TAG, "onClick: " + ex.getMessage());
                    }

                }
            });
            CardView_Prayer_duhr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent i = new Intent(PrayerTimesActivity.this, PrayerSettingActivity.class);
                        startActivityForResult(i, 855);
                    } catch (Exception ex) {
                        Log.e(TAG, "onClick: " + ex.getMessage());
                    }

                }
            });

            // Android's DateFormat pattern gives a short weekday, a two-digit day, a short month
            // name and a four-digit year for the English date line.
            String todaysDate = (String) DateFormat.format("EEE-dd MMM, yyyy", new java.util.Date());
            textViewPrayerTodaysDate.setText(todaysDate);

            // Stays empty when no user is stored or reading users fails; an empty city routes the
            // screen to the location dialog below.
            String cityName = "";
            try {

                userWrapper = new UserWrapper(getApplicationContext());
                // The count is checked before fetching the list, and only the first user is used
                // as the current one.
                int userCount = userWrapper.GetAppUserCount();
                if (userCount > 0) {
                    appUsers = userWrapper.GetApUsers();
                    if (appUsers != null && appUsers.size() > 0) {
                        AppUser objUser = appUsers.get(0);
                        cityName = objUser.getCityname();
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, "onCreate: ", ex);
            }
            // With a city, today's TimeTable row supplies the Hijri line from its weekday and
            // Ramadan day number; when there is no row, or no city, DateHigri.writeIslamicDate
            // builds the line instead.
            if (cityName != "") {
                TimeTableWrapper timeTableWrapper = new TimeTableWrapper(getApplicationContext());
                TimeTable timeTable = timeTableWrapper.GetTodaysTimeTable(cityName);
                if (timeTable != null) {

                    String arabicDate = DateHigri.GetEngToUrd(timeTable.getEngRamzanWeekDay()) + ", " + timeTable.getRamzanday() + " Ramadhan 1439 AH";
                    textViewPrayerTodaysDateArabic.setText(arabicDate);
                } else {
                    String arabicDate = DateHigri.writeIslamicDate();
                    textViewPrayerTodaysDateArabic.setText(arabicDate);
                }
            } else {
                String arabicDate = DateHigri.writeIslamicDate();
                textViewPrayerTodaysDateArabic.setText(arabicDate);

            }

            // A stored city goes straight to BindPrayerTimes; otherwise mode 0 opens the dialog in
            // its registration path, which saves a new user and then binds the times itself.
            if (cityName != "") {
                BindPrayerTimes(cityName);
            } else {
                try {
                    // Its own try keeps a dialog failure from skipping the outer catch's logging
                    // path with a different message.
                    GetLocationCity(0);
                } catch (Exception ex) {
                    Log.e(TAG, "onClick: " + ex.getMessage());
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "onCreate: " + ex.getMessage());
        }
    }

    /**
     * Handles the return from PrayerSettingActivity. Only request 855 with RESULT_OK rebinds,
     * using the first stored user's city; a cancelled result leaves the screen as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 855 && resultCode == RESULT_OK) {
            try {

                // Users are re-read rather than taken from appUsers, since the settings screen may
                // have changed the stored city.
                userWrapper = new UserWrapper(getApplicationContext());
                int userCount = userWrapper.GetAppUserCount();
                if (userCount > 0) {
                    appUsers = userWrapper.GetApUsers();
                    if (appUsers != null && appUsers.size() > 0) {
                        AppUser objUser = appUsers.get(0);
                        BindPrayerTimes(objUser.getCityname());
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, "onActivityResult: " + ex.getMessage());
            }

        }
    }

    /**
     * Picks where the times come from. An empty store fetches remotely when online, or shows a
     * toast and binds nothing when offline. A non-empty store with a positive
     * GetCurrentPrayerTimeCount binds the first stored row; otherwise it fetches when online, or
     * shows a toast and binds the stored first row when offline.
     */
    private void BindPrayerTimes(String cityName) {
        try {
            PrayerTimeWrapper prayerTimeWrapper = new PrayerTimeWrapper(getApplicationContext());
            int countPrayerTimes = prayerTimeWrapper.GetPrayerTimeCount();
            JSONObject jsonObjectPrayer = new JSONObject();
            // The fetch request carries the city as Location and a LookupId of 0; this object is
            // built up front so that both fetch branches send the same body.
            jsonObjectPrayer.put("Location", cityName);
            jsonObjectPrayer.put("LookupId", 0);

            // Zero or a negative count both mean nothing is stored, so the only source is the
            // network.
            if (countPrayerTimes <= 0) {

                if (connectionHelper.hasActiveInternetConnection()) {
                    // The dialog is shown before the request starts, and the result arrives
                    // asynchronously in OnPrayerCompleted, which hides it and binds.
                    acprogressPie = new ACProgressPie.Builder(PrayerTimesActivity.this)
                            .ringColor(Color.WHITE)
                            .pieColor(Color.WHITE)
                            .updateType(200)
                            .build();
                    acprogressPie.show();
                    new PrayerApiOperations(PrayerTimesActivity.this, getApplicationContext()).execute(jsonObjectPrayer);
                } else {
                    Toast.makeText(this, "Please try again later, No interner connection found", Toast.LENGTH_SHORT).show();
                }

            } else {
                // A positive value lets the stored first row be shown without touching the
                // network.
                int isPrayerTimeExist = prayerTimeWrapper.GetCurrentPrayerTimeCount();

                if (isPrayerTimeExist > 0) {
                    // Only the first stored row is displayed; an empty list leaves the labels and
                    // countdown unbound.
                    ArrayList<PrayerTime> prayerTimes = prayerTimeWrapper.GetPrayerTime();
                    if (prayerTimes != null && prayerTimes.size() > 0) {
                        PrayerTime objPrayerTime = prayerTimes.get(0);
                        BindPrayerControls(objPrayerTime);
                    }
                } else {

                    // Same fetch as the empty-store branch; the stored row is not bound first, so
                    // the screen stays blank until OnPrayerCompleted.
                    if (connectionHelper.hasActiveInternetConnection()) {
                        acprogressPie = new ACProgressPie.Builder(PrayerTimesActivity.this)
                                .ringColor(Color.WHITE)
                                .pieColor(Color.WHITE)
                                .updateType(200)
                                .build();
                        acprogressPie.show();
                        new PrayerApiOperations(PrayerTimesActivity.this, getApplicationContext()).execute(jsonObjectPrayer);
                    } else {
                        // Offline with outdated data, the user is told and the stored first row is
                        // bound anyway, so something is shown.
                        Toast.makeText(this, "No interner connection found to update prayer times", Toast.LENGTH_SHORT).show();
                        ArrayList<PrayerTime> prayerTimes = prayerTimeWrapper.GetPrayerTime();
                        if (prayerTimes != null && prayerTimes.size() > 0) {
                            PrayerTime objPrayerTime = prayerTimes.get(0);
                            BindPrayerControls(objPrayerTime);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "BindPrayerTimes: " + ex.getMessage());
        }
    }

    /**
     * Callback from PrayerApiOperations. On error it binds whatever first row is stored; on
     * success it saves the fetched object and binds the first row read back from the store, not
     * the object passed in, and only if the save returns a positive value.
     */
    @Override
    public void OnPrayerCompleted(PrayerTime objPrayerTime, boolean isErr, String error) {

        try {
            // The dialog exists only if this screen started the fetch, hence the null check before
            // hiding it.
            if (acprogressPie != null && acprogressPie.isShowing()) {
                acprogressPie.hide();
            }
            if (isErr) {
                Log.e(TAG, "OnNamazCompleted: " + error);
                try {
                    PrayerTimeWrapper prayerTimeWrapper = new PrayerTimeWrapper(getApplicationContext());

                    // With an empty store and a failed fetch, nothing is bound and the error is
                    // only logged.
                    ArrayList<PrayerTime> prayerTimes = prayerTimeWrapper.GetPrayerTime();
                    if (prayerTimes != null && prayerTimes.size() > 0) {
                        PrayerTime objPrayerTm = prayerTimes.get(0);
                        BindPrayerControls(objPrayerTm);
                    }


                } catch (Exception ex) {
                    Log.e(TAG, "OnPrayerCompleted: " + ex.getMessage());
                }
            } else {

                PrayerTimeWrapper prayerTimeWrapper = new PrayerTimeWrapper(getApplicationContext());
                // Reading back after the save means the screen shows the stored row, including its
                // saved isalrmset flags.
                int isSaved = prayerTimeWrapper.savePrayerTime(objPrayerTime);
                if (isSaved > 0) {
                    ArrayList<PrayerTime> prayerTimes = prayerTimeWrapper.GetPrayerTime();
                    if (prayerTimes != null && prayerTimes.size() > 0) {
                        PrayerTime objPrayerTm = prayerTimes.get(0);
                        BindPrayerControls(objPrayerTm);
                    }
                }

            }
        } catch (Exception ex) {
            Log.e(TAG, "OnPrayerCompleted: " + ex.getMessage());
        }
    }


    /**
     * Stores the times, fills the labels, finds which span now falls in, labels its end time,
     * computes the remaining and total milliseconds, writes the first countdown text, then starts
     * the timer and the bar animation.
     */
    private void BindPrayerControls(PrayerTime objPrayerTm) {
        // Must come first: BindPrayerControlsNew, the timer task and ScheduleAlarm all read the
        // field rather than the argument.
        objPrayerTime = objPrayerTm;
        BindPrayerControlsNew(objPrayerTime);

        try {
            // Every stored time must parse as "hh:mm a", a 12-hour clock with an English AM/PM
            // marker, such as "04:35 AM". Each time is glued to today's date so the six values
            // compare as instants on one day.
            java.text.DateFormat mDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
            // Android's DateFormat gives today's date in the same day-month-year order the parser
            // expects.
            String todaysDate = (String) DateFormat.format("dd-MM-yyyy", new java.util.Date());
            String dtFajrString = todaysDate + " " + objPrayerTime.fajr;
            Date dtFajr = mDateFormat.parse(dtFajrString);

            String dtShuruqString = todaysDate + " " + objPrayerTime.shurooq;
            Date dtShuruq = mDateFormat.parse(dtShuruqString);

            String dtDhuhrString = todaysDate + " " + objPrayerTime.dhuhr;
            Date dtDhuhr = mDateFormat.parse(dtDhuhrString);

            String dtAsrString = todaysDate + " " + objPrayerTime.asr;
            Date dtAsr = mDateFormat.parse(dtAsrString);

            String dtMaghribString = todaysDate + " " + objPrayerTime.maghrib;
            Date dtMaghrib = mDateFormat.parse(dtMaghribString);

            String dtIshaString = todaysDate + " " + objPrayerTime.isha;
            Date dtIsha = mDateFormat.parse(dtIshaString);

            // The spans are tested in order, and between includes both ends, so a moment exactly
            // at Shuruq falls in the first span with zero remaining.
            Date currdate = new Date();

            Long dateDifLong = 0L;
            Long durationDifference = 0L;

            // With Fajr 04:30 AM, Shuruq 05:50 AM and now 05:00 AM, this branch runs: remaining is
            // 50 minutes, or 3,000,000 ms, and the span is 80 minutes, or 4,800,000 ms.
            if (between(currdate, dtFajr, dtShuruq)) {
                // its shuruq namaz
                Text_Namaz_Show.setText("Shuruq");
                Text_Time_RN.setText(objPrayerTime.shurooq);
                dateDifLong = dtShuruq.getTime() - currdate.getTime();
                durationDifference = dtShuruq.getTime() - dtFajr.getTime();
            } else if (between(currdate, dtShuruq, dtDhuhr)) {
                // its duhr namaz
                Text_Namaz_Show.setText("Duhr");
                Text_Time_RN.setText(objPrayerTime.dhuhr);
                dateDifLong = dtDhuhr.getTime() - currdate.getTime();
                durationDifference = dtDhuhr.getTime() - dtShuruq.getTime();
            } else if (between(currdate, dtDhuhr, dtAsr)) {
                // its asr namaz
                Text_Namaz_Show.setText("Asr");
                Text_Time_RN.setText(objPrayerTime.asr);
                dateDifLong = dtAsr.getTime() - currdate.getTime();
                durationDifference = dtAsr.getTime() - dtDhuhr.getTime();
            } else if (between(currdate, dtAsr, dtMaghrib)) {
                // its maghrib namaz
                Text_Namaz_Show.setText("Maghrib");
                Text_Time_RN.setText(objPrayerTime.maghrib);
                dateDifLong = dtMaghrib.getTime() - currdate.getTime();
                durationDifference = dtMaghrib.getTime() - dtAsr.getTime();
            } else if (between(currdate, dtMaghrib, dtIsha)) {
                // its isha namaz
                Text_Namaz_Show.setText("Isha");
                Text_Time_RN.setText(objPrayerTime.isha);
                dateDifLong = dtIsha.getTime() - currdate.getTime();
                durationDifference = dtIsha.getTime() - dtMaghrib.getTime();
            } else {
                // its fajr namaz
                Text_Namaz_Show.setText("Fajr");
                Text_Time_RN.setText(objPrayerTime.fajr);

                // Before today's Fajr, the countdown targets today's date and the span began at
                // last night's Isha. Otherwise Isha has passed, so the target is Fajr on the next
                // calendar day.
                if (currdate.before(dtFajr)) {
                    try {
                        String selectedDate_start_Date = (String) DateFormat.format("dd-MM-yyyy", new java.util.Date());
                        String FajrStringNew = selectedDate_start_Date + " " + objPrayerTime.fajr;
                        Date dtfajrnew = mDateFormat.parse(FajrStringNew);
                        dateDifLong = dtfajrnew.getTime() - currdate.getTime();
                        // With Isha 08:30 PM and Fajr 04:30 AM, Isha minus 24 hours is the
                        // previous evening's Isha, so the span is 8 hours, or 28,800,000 ms.
                        durationDifference = dtfajrnew.getTime() - (dtIsha.getTime() - 24 * 60 * 60 * 1000L);
                    } catch (Exception ex) {
                        Log.e(TAG, "DateAddLogix: " + ex.getMessage());
                    }
                } else {
                    try {
                        Calendar calNow = Calendar.getInstance();
                        // Tomorrow is found by adding one calendar day to today's Fajr, formatting
                        // just the date and parsing it again with the Fajr string.
                        calNow.setTime(dtFajr);
                        calNow.add(Calendar.DATE, 1);
                        String tomorrow = (String) DateFormat.format("dd-MM-yyyy", calNow.getTime());
                        String dtTomorrowString = tomorrow + " " + objPrayerTime.fajr;
                        Date dtTomorrowFajr = mDateFormat.parse(dtTomorrowString);
                        dateDifLong = dtTomorrowFajr.getTime() - currdate.getTime();
                        // With now 10:00 PM, Isha 08:30 PM and Fajr 04:30 AM, remaining is 6.5
                        // hours, or 23,400,000 ms, and the span is 8 hours.
                        durationDifference = dtTomorrowFajr.getTime() - dtIsha.getTime();
                    } catch (Exception ex) {
                        Log.e(TAG, "DateAddLogix: " + ex.getMessage());
                    }

                }
            }

            // Integer division drops the milliseconds. For 3,000,000 ms: 3000 seconds gives s 0,
            // minutes 50 and hours 0, so the text becomes "-00.50.00". Hours are taken modulo 24.
            long seconds = dateDifLong / 1000;
            long s = seconds % 60;
            long minutes = (seconds / 60) % 60;
            long hours = (seconds / (60 * 60)) % 24;


            String hourGet = GetZeroTime(hours);
            String minuteGet = GetZeroTime(minutes);
            String secondsGet = GetZeroTime(s);

            // Dots separate the fields and a leading minus marks time still to go; BindTimerOnly
            // writes the same format every second.
            String dtRemaining = String.format("-%s.%s.%s", hourGet, minuteGet, secondsGet);

            Text_Time_Remaining.setText(dtRemaining);
            // Both durations are stored in fields because AnimateHoloCircularProgressBar takes no
            // arguments.
            durationForProgress = dateDifLong;
            durationBetweenNamaz = durationDifference;
            // Each bind restarts the ticker, so the countdown always follows the span just
            // computed.
            StartTimer();
            AnimateHoloCircularProgressBar();

        } catch (Exception ex) {
            Log.e(TAG, "OnPrayerCompleted: " + ex.getMessage());
        }
    }

    /**
     * Sets the bar to the share of the span already elapsed, then animates it to 100 over the
     * remaining milliseconds, so it fills as the countdown reaches zero. With a span of 4,800,000
     * ms and 3,000,000 ms left, (1,800,000 × 100 / 4,800,000) + 0.5 = 38 after the cast, and the
     * animation lasts 3,000,000 ms.
     */
    private void AnimateHoloCircularProgressBar() {
        try {

            // Both values go through Math.abs, so their sign never matters.
            Long abs_today = Math.abs(durationForProgress);
            Long abs_durationBetweenNamaz = Math.abs(durationBetweenNamaz);

            // Adding 0.5 before the int cast rounds a non-negative percentage to the nearest whole
            // number, so 37.5 becomes 38 and 37.4 becomes 37.
            int durationDifference = (int) (((abs_durationBetweenNamaz - abs_today) * 100.0 / (abs_durationBetweenNamaz)) + .5);

            progress_time.setProgress(durationDifference);
            // The second argument is the animation length in milliseconds; a remaining time of up
            // to a day, about 86,400,000 ms, fits in an int.
            progress_time.setProgressWithAnimation(100, abs_today.intValue());
        } catch (Exception ex) {
            Log.e(TAG, "AnimateHoloCircularProgressBar: " + ex.getMessage());
        }


    }

    /**
     * Pads the hour, minute and second fields for the first countdown text in BindPrayerControls;
     * the per-second text from BindTimerOnly uses Utilities.GetZeroTime instead.
     */
    private String GetZeroTime(Long dtTime) {

        String dtGetTime = "";
        dtTime = Math.abs(dtTime);
        try {
            // Only 0 to 9 get a leading zero; values of 10 or more come back as they are. So
            // 7 gives "07", 0 gives "00" and 42 gives "42". The sign is dropped first, so -7 also
            // gives "07".
            if (dtTime >= 0 && dtTime < 10) {
                dtGetTime = "0" + dtTime.toString();
            } else {
                dtGetTime = dtTime.toString();
            }
        } catch (Exception ex) {
            Log.e(TAG, "GetZeroTime: " + ex.getMessage());
        }
        return dtGetTime;
    }

    /**
     * Inclusive range test on the millisecond instants: true when start ≤ current ≤ end. A null
     * argument throws inside the try, so the result is then false and the failure is logged.
     */
    private boolean between(Date currentDate, Date startDate, Date endDate) {
        boolean isValid = false;
        try {
            if (currentDate.compareTo(startDate) >= 0 && currentDate.compareTo(endDate) <= 0) {
                isValid = true;
            }

        } catch (Exception ex) {
            Log.e(TAG, "between: " + ex.getMessage());
        }
        return isValid;
    }

    /**
     * Builds and shows the place-search dialog; all the work happens later in the listener, which
     * gets the full place text, a full name and a mobile number. Mode 1 updates the first stored
     * user; other modes create and register a new one.
     */
    private void GetLocationCity(final int mode) {

        try {

            placeSearchDialog = new PlaceSearchDialog.Builder(PrayerTimesActivity.this, mode).setLocationNameListener(new PlaceSearchDialog.LocationNameListener() {
                @Override
                public void locationName(String fulllocationName, String fullName, String mobileNo) {
                    try {

                        // The city is the first comma-separated piece after the country suffix is
                        // removed and hyphens become commas. For example, "CityA-East, StateB,
                        // India" becomes "CityA,East, StateB" and then "CityA".
                        String locationCity = fulllocationName.replace(", India", "").replace("-", ",").replace(" , ", ", ");
                        String[] locactionNames = locationCity.split(",");
                        if (locactionNames != null && locactionNames.length > 0) {
                            locationCity = locactionNames[0].toString();
                        }

                        // mode == 1 updates the existing first user with the new city. Any
                        // other value, including the 0 passed from onCreate, stores a brand-new
                        // user and then registers it remotely.
                        if (mode == 1) {
                            // With no users cached, mode 1 does nothing and shows no message.
                            if (appUsers != null && appUsers.size() > 0) {
                                AppUser objAppuser = appUsers.get(0);
                                objAppuser.setCityname(locationCity);
                                objAppuser.setLocation(fulllocationName);

                                // The cached object's fields are changed before the update; on
                                // success the list is reloaded and the times are rebound for the
                                // new city.
                                int isUpdated = userWrapper.updateAppUser(objAppuser);
                                if (isUpdated > 0) {
                                    appUsers = userWrapper.GetApUsers();
                                    BindPrayerTimes(objAppuser.getCityname());
                                    Toast.makeText(PrayerTimesActivity.this, "Location updated succesfull", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(PrayerTimesActivity.this, "Error ocured whle updating location", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            String uniqueId = "";
                            try {
                                // The device's ANDROID_ID is stored as the device id; if the
                                // lookup throws, the id stays as it was initialised.
                                uniqueId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                            } catch (Exception ex) {
                                Log.e(TAG, "uid error: " + ex.getMessage());
                            }

                            AppUser objAppuser = new AppUser();
                            objAppuser.setUserid(1);
                            objAppuser.setUsername(mobileNo);
                            objAppuser.setPassword("123");
                            objAppuser.setFullname(fullName);
                            objAppuser.setMobileno(mobileNo);
                            objAppuser.setEmailaddress("");
                            objAppuser.setDeviceid(uniqueId);
                            objAppuser.setNotificationid("");
                            objAppuser.setCityname(locationCity);
                            objAppuser.setLocation(fulllocationName);


                            // A positive return means the user was saved. The list is then
                            // reloaded, times are bound for the saved city, and the user's details
                            // are posted remotely.
                            int isSaved = userWrapper.saveAppUser(objAppuser);
                            if (isSaved > 0) {
                                appUsers = userWrapper.GetApUsers();
                                if (appUsers != null && appUsers.size() > 0) {
                                    AppUser objAppuser1 = appUsers.get(0);
                                    BindPrayerTimes(objAppuser1.getCityname());
                                }
                                // The request body carries only the descriptive fields read back
                                // from the store.
                                JSONObject jsonObjectUser = new JSONObject();
                                AppUser objAppuserN = appUsers.get(0);
                                try {
                                    jsonObjectUser.put("fullname", objAppuserN.getFullname());
                                    jsonObjectUser.put("mobileno", objAppuserN.getMobileno());
                                    jsonObjectUser.put("deviceid", objAppuserN.getDeviceid());
                                    jsonObjectUser.put("notificationid", objAppuserN.getNotificationid());
                                    jsonObjectUser.put("cityname", objAppuserN.getCityname());
                                    jsonObjectUser.put("location", objAppuserN.getLocation());
                                } catch (JSONException jsEx) {
                                    Log.e(TAG, "locationName: " + jsEx.getMessage());
                                }


                                // The remote call runs asynchronously. On success, the id it
                                // returns is passed to userWrapper.UpdateId and a success toast
                                // shows; on error, the returned message is shown as a toast.
                                new AppUserRestApi(getApplicationContext(), new RegistrationComplete() {
                                    @Override
                                    public void OnRegistrationComplete(int userId, boolean isErr, String msg) {
                                        if (!isErr) {
                                            userWrapper.UpdateId(userId);
                                            Toast.makeText(PrayerTimesActivity.this, "Registration succesfull", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(PrayerTimesActivity.this, msg, Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                }).execute(jsonObjectUser);
                            } else {
                                Toast.makeText(PrayerTimesActivity.this, "Error ocured whle registering user", Toast.LENGTH_SHORT).show();
                            }
                        }
                        Log.e(TAG, "locationName: " + fulllocationName + ", " + fullName + ", " + mobileNo);
                    } catch (Exception ex) {
                        Log.e(TAG, "locationName: " + ex.getMessage());
                    }
                }

            }).build();
            // Nothing happens until the user picks a place; the listener above then carries on the
            // flow that onCreate could not finish.
            placeSearchDialog.show();
        } catch (Exception ex) {
            Log.e(TAG, "GetLocationCity: " + ex.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // The ticker holds this screen, so it stops when the screen goes.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }

    /**
     * Called at the end of every BindPrayerControls, including the rebind the task itself
     * triggers, so the countdown moves on from span to span without user action.
     */
    private void StartTimer() {
        try {

            // Only one ticker runs: a new bind stops the one the previous bind started.
            if (timer != null)
                timer.cancel();
            //set a new Timer
            timer = new Timer();

            // refreshes the remaining time every second and rebinds once the progress is full
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    BindTimerOnly();

                    // This runs on the Timer's background thread, not the UI thread. Once the
                    // animation has filled the bar, the timer stops itself and the whole screen is
                    // rebound on the UI thread for the following span, which starts a fresh timer.
                    if (progress_time.getProgress() == 100.0F) {
                        timer.cancel();
                        timerTask.cancel();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BindPrayerControls(objPrayerTime);
                            }
                        });
                    }
                }
            };

            //schedule the timer, after the first 1000ms the TimerTask will run every 1000ms
            timer.schedule(timerTask, 1000, 1000);
        } catch (Exception ex) {
            Log.e(TAG, "StartTimer: " + ex.getMessage());
        }


    }

    /**
     * Runs on the Timer thread every second and recomputes the remaining time from the stored
     * strings and the clock, rather than counting down, so a late tick still shows the right
     * value. It returns 1 while any of hours, minutes or seconds is non-zero and 0 otherwise, and
     * posts the text to the UI thread.
     */
    private int BindTimerOnly() {
        int isRemaining = 0;

        try {


            // A fresh formatter on each tick keeps this thread from sharing a SimpleDateFormat
            // with the UI thread.
            java.text.DateFormat mDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
            String todaysDate = (String) DateFormat.format("dd-MM-yyyy", new java.util.Date());
            String dtFajrString = todaysDate + " " + objPrayerTime.fajr;
            Date dtFajr = mDateFormat.parse(dtFajrString);

            String dtShuruqString = todaysDate + " " + objPrayerTime.shurooq;
            Date dtShuruq = mDateFormat.parse(dtShuruqString);

            String dtDhuhrString = todaysDate + " " + objPrayerTime.dhuhr;
            Date dtDhuhr = mDateFormat.parse(dtDhuhrString);

            String dtAsrString = todaysDate + " " + objPrayerTime.asr;
            Date dtAsr = mDateFormat.parse(dtAsrString);

            String dtMaghribString = todaysDate + " " + objPrayerTime.maghrib;
            Date dtMaghrib = mDateFormat.parse(dtMaghribString);

            String dtIshaString = todaysDate + " " + objPrayerTime.isha;
            Date dtIsha = mDateFormat.parse(dtIshaString);

            Date currdate = new Date();

            Long dateDifLong = 0L;

            // Same span order and the same inclusive ends as BindPrayerControls, so the countdown
            // target matches the label set there.
            if (Utilities.between(currdate, dtFajr, dtShuruq)) {
                // its shuruq namaz
                dateDifLong = dtShuruq.getTime() - currdate.getTime();
            } else if (Utilities.between(currdate, dtShuruq, dtDhuhr)) {
                // its duhr namaz
                dateDifLong = dtDhuhr.getTime() - currdate.getTime();
            } else if (Utilities.between(currdate, dtDhuhr, dtAsr)) {
                // its asr namaz
                dateDifLong = dtAsr.getTime() - currdate.getTime();
            } else if (Utilities.between(currdate, dtAsr, dtMaghrib)) {
                // its maghrib namaz
                dateDifLong = dtMaghrib.getTime() - currdate.getTime();
            } else if (Utilities.between(currdate, dtMaghrib, dtIsha)) {
                // its isha namaz
                dateDifLong = dtIsha.getTime() - currdate.getTime();
            } else {
                // its fajr namaz
                try {

                    // Here today's or tomorrow's Fajr is chosen by the clock hour, 0 to 23. At
                    // 03:15 the hour is 3, so the target is today's Fajr; at 22:00 the hour is 22,
                    // so the target is tomorrow's.
                    int Hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    if (Hour >= 0 && Hour <= 4) {
                        String selectedDate_start_Date = (String) DateFormat.format("dd-MM-yyyy", new java.util.Date());
                        String FajrStringNew = selectedDate_start_Date + " " + objPrayerTime.fajr;
                        Date dtfajrnew = mDateFormat.parse(FajrStringNew);
                        dateDifLong = dtfajrnew.getTime() - currdate.getTime();
                    } else {
                        Calendar calNow = Calendar.getInstance();
                        calNow.setTime(dtFajr);
                        calNow.add(Calendar.DATE, 1);
                        String tomorrow = (String) DateFormat.format("dd-MM-yyyy", calNow.getTime());
                        String dtTomorrowString = tomorrow + " " + objPrayerTime.fajr;
                        Date dtTomorrowFajr = mDateFormat.parse(dtTomorrowString);
                        dateDifLong = dtTomorrowFajr.getTime() - currdate.getTime();
                    }

                } catch (Exception ex) {
                    Log.e(TAG, "DateAddLogix: " + ex.getMessage());
                    // A parse failure gives zero remaining, so the text reads "-00.00.00" and the
                    // return value is 0.
                    dateDifLong = 0L;
                }
            }

            long seconds = dateDifLong / 1000;
            long s = seconds % 60;
            long minutes = (seconds / 60) % 60;
            long hours = (seconds / (60 * 60)) % 24;

            // Whole seconds decide this, so 900 ms left already counts as none remaining.
            if (hours == 0 && minutes == 0 && s == 0) {
                isRemaining = 0;
            } else {
                isRemaining = 1;
            }
            String hourGet = Utilities.GetZeroTime(hours);
            String minuteGet = Utilities.GetZeroTime(minutes);
            String secondsGet = Utilities.GetZeroTime(s);

            final String dtRemaining = String.format("-%s.%s.%s", hourGet, minuteGet, secondsGet);

            // Views may only be changed on the UI thread, and this method runs on the Timer's
            // thread; the text is final so the Runnable can capture it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Text_Time_Remaining.setText(dtRemaining);
                }
            });
        } catch (Exception ex) {

        }

        return isRemaining;
    }

    /**
     * Flips one prayer's isalrmset flag between 0 and 1, both in objPrayerTime and in the
     * prayertimes table, then redraws the labels and icons. For example, with isalrmset1 at 0,
     * Fajr's flag becomes 1 and its icon switches to silent.
     */
    private void ScheduleAlarm(int prayerTime) {
        try {
            // Only the numbers 1 to 6 set a query and change a flag; any other number changes
            // nothing in memory.
            String sqlQuery = "";

            switch (prayerTime) {
                case 1: {
                    if (objPrayerTime.getIsalrmset1() == 0) {
                        // Cases 1 and 2 update only the row whose prayerid is 1, while cases 3 to
                        // 6 have no where clause and update every row of prayertimes.
                        sqlQuery = "update prayertimes set isalrmset1 = 1 where prayerid = 1";
                        objPrayerTime.setIsalrmset1(1);
                    } else {
                        sqlQuery = "update prayertimes set isalrmset1 = 0 where prayerid = 1";
                        objPrayerTime.setIsalrmset1(0);
                    }
                    break;
                }
                case 2: {
                    if (objPrayerTime.getIsalrmset2() == 0) {
                        sqlQuery = "update prayertimes set isalrmset2 = 1 where prayerid = 1";
                        objPrayerTime.setIsalrmset2(1);
                    } else {
                        sqlQuery = "update prayertimes set isalrmset2 = 0 where prayerid = 1";
                        objPrayerTime.setIsalrmset2(0);
                    }
                    break;
                }
                case 3: {
                    if (objPrayerTime.getIsalrmset3() == 0) {
                        sqlQuery = "UPDATE prayertimes SET isalrmset3 = 1";
                        objPrayerTime.setIsalrmset3(1);
                    } else {
                        sqlQuery = "UPDATE prayertimes SET isalrmset3 = 0";
                        objPrayerTime.setIsalrmset3(0);
                    }
                    break;
                }
                case 4: {
                    if (objPrayerTime.getIsalrmset4() == 0) {
                        sqlQuery = "UPDATE prayertimes SET isalrmset4 = 1";
                        objPrayerTime.setIsalrmset4(1);
                    } else {
                        sqlQuery = "UPDATE prayertimes SET isalrmset4 = 0";
                        objPrayerTime.setIsalrmset4(0);
                    }
                    break;
                }
                case 5: {
                    if (objPrayerTime.getIsalrmset5() == 0) {
                        sqlQuery = "UPDATE prayertimes SET isalrmset5 = 1";
                        objPrayerTime.setIsalrmset5(1);
                    } else {
                        sqlQuery = "UPDATE prayertimes SET isalrmset5 = 0";
                        objPrayerTime.setIsalrmset5(0);
                    }
                    break;
                }
                case 6: {
                    if (objPrayerTime.getIsalrmset6() == 0) {
                        sqlQuery = "UPDATE prayertimes SET isalrmset6 = 1";
                        objPrayerTime.setIsalrmset6(1);
                    } else {
                        sqlQuery = "UPDATE prayertimes SET isalrmset6 = 0";
                        objPrayerTime.setIsalrmset6(0);
                    }
                    break;
                }
            }

            try {
                DatabaseAccess dbAccess = new DatabaseAccess(getApplicationContext());
                // The in-memory flag is already flipped at this point; the labels and icons are
                // redrawn only when execSQL reports success.
                boolean isExe = dbAccess.execSQL(sqlQuery);
                if (isExe) {
                    Toast.makeText(this, "Success : silent time set successfully, and time has been updated", Toast.LENGTH_SHORT).show();
                    // Only the labels and icons are redrawn; the countdown and timer keep running
                    // untouched.
                    BindPrayerControlsNew(objPrayerTime);
                } else {

                    Toast.makeText(this, "Error : silent time set successfully, but time could not upated", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                Log.e(TAG, "ScheduleAlarm: " + ex.getMessage());
            }
        } catch (Exception ex) {
            Log.e(TAG, "ScheduleAlarm: " + ex.getMessage());
        }
    }

    /**
     * Writes the six times, then the Sahr and Iftar times from today's TimeTable for the user's
     * city, or, when there is no row, Fajr minus 10 minutes and Maghrib minus 4 minutes. Traweeh
     * is always Isha plus 15 minutes. Finally each icon is set from its flag.
     */
    private void BindPrayerControlsNew(PrayerTime objPTime) {

        try {
            Text_time_fajr.setText(objPTime.fajr);
            Text_time_shuruq.setText(objPTime.shurooq);
            Text_time_duhr.setText(objPTime.dhuhr);
            Text_time_asr.setText(objPTime.asr);
            Text_time_maghrib.setText(objPTime.maghrib);
            Text_time_isha.setText(objPTime.isha);

            try {
                UserWrapper userWrapper = new UserWrapper(getApplicationContext());
                // The city is looked up afresh from the store rather than taken from appUsers.
                String cityName = userWrapper.GetAppUserCity();
                TimeTableWrapper timeTableWrapper = new TimeTableWrapper(getApplicationContext());
                TimeTable timeTable = timeTableWrapper.GetTodaysTimeTable(cityName);
                if (timeTable != null) {
                    // Table times are shown in lower case, so a trailing "PM" appears as "pm",
                    // matching the derived times.
                    Text_time_sahr.setText(timeTable.getSahertime().toLowerCase());
                    Text_time_iftar.setText(timeTable.getIftaartime().toLowerCase());
                } else {
                    try {
                        String SahrTime = (String) DateFormat.format("dd-MM-yyyy", new java.util.Date()) + " " + objPTime.fajr;
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
                        Date d = sdf.parse(SahrTime);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(d);
                        // With Fajr at "04:30 AM", Sahr becomes 04:20 AM, shown as "04:20 am".
                        // Without a Locale, the output formatter writes the AM/PM marker in the
                        // device's default locale.
                        cal.add(Calendar.MINUTE, -10);
                        Date newTime = cal.getTime();
                        SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");
                        String newDate = sdf2.format(newTime);
                        Text_time_sahr.setText(newDate.toLowerCase());

                    } catch (Exception ex) {
                        // A Fajr string that does not parse shows a zero placeholder instead of a
                        // time.
                        Text_time_sahr.setText("00.00");
                    }

                    try {
                        String IftarTime = (String) DateFormat.format("dd-MM-yyyy", new java.util.Date()) + " " + objPTime.maghrib;
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
                        Date d = sdf.parse(IftarTime);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(d);
                        // With Maghrib at "07:10 PM", Iftar becomes 07:06 PM, shown as "07:06 pm".
                        cal.add(Calendar.MINUTE, -4);
                        Date newTime = cal.getTime();
                        SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");
                        String newDate = sdf2.format(newTime);
                        Text_time_iftar.setText(newDate.toLowerCase());

                    } catch (Exception ex) {
                        // A Maghrib string that does not parse shows the same zero placeholder.
                        Text_time_iftar.setText("00.00");
                    }

                }


                //Traweeh time 15 minutes later
                String TraweehTime = (String) DateFormat.format("dd-MM-yyyy", new java.util.Date()) + " " + objPTime.isha;
                // With Isha at "08:30 PM" the text becomes "08:45 pm". If Isha does not parse, the
                // catch below logs it, the Traweeh text keeps its earlier value, and the icons
                // below are still set.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
                Date d = sdf.parse(TraweehTime);
                Calendar cal = Calendar.getInstance();
                cal.setTime(d);
                cal.add(Calendar.MINUTE, 15);
                Date newTime = cal.getTime();
                SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");
                String newDate = sdf2.format(newTime);
                Text_time_traweeh.setText(newDate.toLowerCase());


            } catch (Exception ex) {
                Log.e(TAG, "BindPrayerControlsNew: " + ex.getMessage());
            }


            // A flag of 0 shows the speaker drawable and any other value shows silent;
            // ScheduleAlarm only ever writes 0 or 1.
            if (objPTime.getIsalrmset1() == 0) {
                Fajr_image_silent.setBackgroundResource(R.drawable.speaker);
            } else {
                Fajr_image_silent.setBackgroundResource(R.drawable.silent);
            }
            if (objPTime.getIsalrmset2() == 0) {
                Shuruq_image_silent.setBackgroundResource(R.drawable.speaker);
            } else {
                Shuruq_image_silent.setBackgroundResource(R.drawable.silent);
            }
            if (objPTime.getIsalrmset3() == 0) {
                Duhr_image_silent.setBackgroundResource(R.drawable.speaker);
            } else {
                Duhr_image_silent.setBackgroundResource(R.drawable.silent);
            }
            if (objPTime.getIsalrmset4() == 0) {
                Asr_image_silent.setBackgroundResource(R.drawable.speaker);
            } else {
                Asr_image_silent.setBackgroundResource(R.drawable.silent);
            }
            if (objPTime.getIsalrmset5() == 0) {
                Maghrib_image_silent.setBackgroundResource(R.drawable.speaker);
            } else {
                Maghrib_image_silent.setBackgroundResource(R.drawable.silent);
            }
            if (objPTime.getIsalrmset6() == 0) {
                Isha_image_silent.setBackgroundResource(R.drawable.speaker);
            } else {
                Isha_image_silent.setBackgroundResource(R.drawable.silent);
            }
        } catch (Exception ex) {
            Log.e(TAG, "BindPrayerControlsNew " + ex.getMessage());
        }
    }
}
