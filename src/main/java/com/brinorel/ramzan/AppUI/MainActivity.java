/*
 * Runs the app's home screen: on start it shows the Gregorian and Hijri dates, then either opens a
 * place dialog that registers the first user or binds prayer times for the stored city, wires the
 * cards and drawer links to other screens or outside intents, and schedules a repeating alarm.
 * Prayer times come from the local store through PrayerTimeWrapper, or from PrayerApiOperations
 * when none are current. OnPrayerCompleted saves a fetched row and rebinds, or falls back to the
 * stored row on error. BindPrayerControls works out which prayer window the clock is in, and
 * StartTimer ticks the countdown each second until the progress bar reaches 100, then rebinds for
 * the next window. The fields objPrayerTime, durationForProgress, durationBetweenNamaz and timer
 * carry that state between the bind, the animation and the ticker.
 */
package com.brinorel.ramzan.AppUI;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressPie;

import com.brinorel.ramzan.Framework.Google.PlaceSearchDialog;
import com.brinorel.ramzan.Framework.Helpers.ConnectionHelper;
import com.brinorel.ramzan.Framework.Helpers.Utilities;
import com.brinorel.ramzan.Framework.Interactions.RamzanAlarmReceiver;
import com.brinorel.ramzan.Framework.Interfaces.PrayerCompleted;
import com.brinorel.ramzan.Framework.Interfaces.RegistrationComplete;
import com.brinorel.ramzan.Framework.Models.AppUser;
import com.brinorel.ramzan.Framework.Models.PrayerTime;
import com.brinorel.ramzan.Framework.Models.TimeTable;
import com.brinorel.ramzan.Framework.Operations.AppUserRestApi;
import com.brinorel.ramzan.Framework.Operations.PrayerApiOperations;
import com.brinorel.ramzan.Framework.Operations.Wrappers.NotificationWrapper;
import com.brinorel.ramzan.Framework.Operations.Wrappers.PrayerTimeWrapper;
import com.brinorel.ramzan.Framework.Operations.Wrappers.TimeTableWrapper;
import com.brinorel.ramzan.Framework.Operations.Wrappers.UserWrapper;
import com.brinorel.ramzan.Framework.Utilities.DateHigri;
import com.brinorel.ramzan.Framework.Utilities.DrawerUtility;
import com.brinorel.ramzan.R;
import com.google.android.gms.appinvite.AppInviteInvitation;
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

public class MainActivity extends AppCompatActivity implements PrayerCompleted {

    /**
     * Key under which displayFirebaseRegId reads the registration id from sharedRef.
     */
    public static final String PrefRefKey = "regId";
    private static final String TAG = "MainAct";
    CardView
            cardViewQuran,
            cardViewZakatCalculator,
            cardViewDua,
            cardViewTimeTable,
            cardViewNearMosqs,
            cardViewWallpaper,
            cardViewPrayer,
            cardViewSettings,
            cardViewVolunteer;
    View drawer_opener;
    DrawerLayout drawableLayoutMenu;
    RelativeLayout relativeLayoutFroDrawer;

    TextView
            textTodaysDate,
            textTodaysNamazTime,
            textCurrentNamazName,
            Text_Time_Remaining,
            Text_Time_RN,
            textRamjanRateApp,
            textShare,
            textlikeFacebook,
            textYoutube,
            textInsta,
            textFollowTwitter,
            textInviteFrnd,
            textContactUs,
            textCredit,
            textNotificationBadge;

    CircularProgressBar progressNamazBar;
    /**
     * Registration id shown by displayFirebaseRegId; the first-run registration clears it to empty
     * and stores that as the user's notification id.
     */
    private String regId = "";
    /**
     * Countdown ticker: StartTimer replaces it on each bind and onDestroy cancels it.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;

    /**
     * Row currently on screen; BindTimerOnly reads it every second, and the ticker hands it back
     * to BindPrayerControls when a window ends.
     */
    PrayerTime objPrayerTime;
    /**
     * Milliseconds left in the current window and the full window length, both set by
     * BindPrayerControls and read by AnimateHoloCircularProgressBar.
     */
    private Long durationForProgress, durationBetweenNamaz;
    TextView spinnerAddressShow;
    PlaceSearchDialog placeSearchDialog;
    String usrLocation = "";
    UserWrapper userWrapper;
    /**
     * Users from the local store, reloaded after each save or update; wherever it is read, index 0
     * is taken as this device's user.
     */
    ArrayList<AppUser> appUsers;
    /**
     * Progress pie shown before each prayer fetch and hidden again in OnPrayerCompleted.
     */
    ACProgressPie acprogressPie;
    SharedPreferences sharedRef;
    ConnectionHelper connectionHelper;

    /**
     * Binds views, asks for permissions, shows the dates, then chooses between first-run
     * registration and binding stored times before it wires clicks and schedules the alarm. One
     * outer try wraps all of it, so an exception partway through, such as a failed cast, skips
     * every listener and the alarm that come after that point.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Both helpers are created ahead of the outer try because the city lookup and several
        // click handlers below use them.
        connectionHelper = new ConnectionHelper(getApplicationContext());
        userWrapper = new UserWrapper(getApplicationContext());
        try {
            drawer_opener = findViewById(R.id.drawer_opener);
            relativeLayoutFroDrawer = (RelativeLayout) findViewById(R.id.relativeLayoutFroDrawer);
            drawableLayoutMenu = (DrawerLayout) findViewById(R.id.drawableLayoutMenu);

            spinnerAddressShow = (TextView) findViewById(R.id.spinnerAddressShow);

            cardViewQuran = (CardView) findViewById(R.id.cardViewQuran);
            cardViewZakatCalculator = (CardView) findViewById(R.id.cardViewZakatCalculator);
            cardViewDua = (CardView) findViewById(R.id.cardViewDua);
            cardViewTimeTable = (CardView) findViewById(R.id.cardViewTimeTable);
            cardViewWallpaper = (CardView) findViewById(R.id.cardViewWallpaper);
            cardViewPrayer = (CardView) findViewById(R.id.cardViewPrayer);
            cardViewSettings = (CardView) findViewById(R.id.cardViewSettings);
            cardViewVolunteer = (CardView) findViewById(R.id.cardViewVolunteer);
            cardViewNearMosqs = (CardView) findViewById(R.id.cardViewNearMosqs);

            textTodaysDate = (TextView) findViewById(R.id.textTodaysDate);
            textTodaysNamazTime = (TextView) findViewById(R.id.textTodaysNamazTime);

            textCurrentNamazName = (TextView) findViewById(R.id.textCurrentNamazName);
            Text_Time_RN = (TextView) findViewById(R.id.Text_Time_RN);
            Text_Time_Remaining = (TextView) findViewById(R.id.Text_Time_Remaining);
            progressNamazBar = (CircularProgressBar) findViewById(R.id.progressNamazBar);

            textRamjanRateApp = (TextView) findViewById(R.id.textRamjanRateApp);
            textShare = (TextView) findViewById(R.id.textShare);
            textlikeFacebook = (TextView) findViewById(R.id.textlikeFacebook);
            textYoutube = (TextView) findViewById(R.id.textYoutube);
            textInsta = (TextView) findViewById(R.id.textInsta);
            textFollowTwitter = (TextView) findViewById(R.id.textFollowTwitter);
            textInviteFrnd = (TextView) findViewById(R.id.textInviteFrnd);
            textContactUs = (TextView) findViewById(R.id.textContactUs);
            textCredit = (TextView) findViewById(R.id.textCredit);

            // Permission checks run before the city lookup; each missing permission that needs no
            // rationale gets its own request with code 444.
            AskPermission();

            // The pattern prints the weekday, two-digit day, short month name and four-digit year
            // through android.text.format.DateFormat, in the device locale.
            String formated_date = DateFormat.format("EEE-dd MMM, yyyy", new Date()).toString();
            textTodaysDate.setText(formated_date);

            String islamicDateString = DateHigri.writeIslamicDate();
            textTodaysNamazTime.setText(islamicDateString);
            try {
                // An empty stored city means no user has registered yet, so the dialog opens in
                // mode 0, which creates the user. Otherwise the cached users are loaded first,
                // because BindPrayerControls and onActivityResult read the city from
                // appUsers.get(0).
                usrLocation = userWrapper.GetAppUserCity();
                if (usrLocation.equals(""))
                    GetLocationCity(0);
                else {
                    appUsers = userWrapper.GetApUsers();
                    spinnerAddressShow.setText(usrLocation);
                    BindPrayerTimes(usrLocation);
                }
            } catch (Exception exc) {
                // A failure in the lookup or the bind is logged here, so the listeners below are
                // still attached.
                Log.e(TAG, "onCreate: ", exc);
            }
            // Tapping the city label reopens the dialog in mode 1, which only changes the city of
            // the existing user.
            spinnerAddressShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        GetLocationCity(1);
                    } catch (Exception exc) {
                        Log.e(TAG, "onClick: " + exc.getMessage());
                    }
                }
            });

            cardViewVolunteer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MainActivity.this, AddYourActivity.class);
                    startActivity(intent);
                }
            });
            cardViewQuran.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MainActivity.this, ReadQuranActivity.class);
                    startActivity(intent);
                }
            });
            cardViewZakatCalculator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MainActivity.this, ZakatCalculator.class);
                    startActivity(intent);
                }
            });
            cardViewNearMosqs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MainActivity.this, NearMasjidActivity.class);
                    startActivity(intent);
                }
            });
            cardViewDua.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MainActivity.this, MasnoonDuaActivity.class);
                    startActivity(intent);
                }
            });
            cardViewTimeTable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MainActivity.this, TimeTableActivity.class);
                    startActivity(intent);
                }
            });
            cardViewWallpaper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MainActivity.this, WallPaperActivity.class);
                    startActivity(intent);
                }
            });
            cardViewPrayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MainActivity.this, PrayerTimesActivity.class);
                    startActivity(intent);
                }
            });
            cardViewSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // onActivityResult checks request code 555 and rebinds prayer times when the
                    // settings screen returns RESULT_OK.
                    Intent intent = new Intent(MainActivity.this, PrayerSettingActivity.class);
                    startActivityForResult(intent, 555);
                }
            });

            drawer_opener.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    drawableLayoutMenu.openDrawer(relativeLayoutFroDrawer);
                }
            });

            textRamjanRateApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The market scheme opens the store page for this package; if no app
                        // handles it, startActivity throws ActivityNotFoundException and the catch
                        // logs it.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // These flags open the store in its own task, and NO_HISTORY drops that
                        // activity once the user leaves it.
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(goToMarket);
                    } catch (Exception exc) {
                        Log.e(TAG, "onClick: " + exc.getMessage());
                    }
                }
            });
            textShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);

                        // The share text is built line by line, each line starting with a newline,
                        // and the chooser lets the user pick the target app.
                        String str = "";

                        str += "\nMaking Ramzan scheduling easier.";
                        str += "\nAutomatically silent during Namaz.";
                        str += "\nRead 13 Line Quran (Qat-e-Usmani).";
                        str += "\nZakat Calculator.";
                        str += "\nMasnoon Duain.";
                        str += "\nSet ramzan wallpaper from various wallpaper.";
                        str += "\n100% ad free and free of cost App.";

                        str += "\nDownload RamzanApp Now.";

                        str+="\n";
                        str +="\nhttps://play.google.com/store/apps/details?id=com.brinorel.ramzan";
                        str+="\n";

                        str+="\nShare this app in your family, friends and relatives.";

                        sendIntent.putExtra(Intent.EXTRA_TEXT, str);
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "RamzanApp");

                        sendIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sendIntent, "Share using"));
                    } catch (Exception exc) {
                        Log.e(TAG, "onClick: " + exc.getMessage());
                    }
                }
            });
            // The four social links open in whatever app handles ACTION_VIEW for the URL; if no
            // app does, the exception is only logged and nothing is shown to the user.
            textlikeFacebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExamplePage/"));
                        startActivity(browserIntent);
                    } catch (Exception exc) {
                        Log.e(TAG, "onClick: " + exc.getMessage());
                    }
                }
            });
            textYoutube.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
                        startActivity(browserIntent);
                    } catch (Exception exc) {
                        Log.e(TAG, "onClick: " + exc.getMessage());
                    }
                }
            });
            textInsta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/example.page/"));
                        startActivity(browserIntent);
                    } catch (Exception exc) {
                        Log.e(TAG, "onClick: " + exc.getMessage());
                    }
                }
            });
            textFollowTwitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/examplepage"));
                        startActivity(browserIntent);
                    } catch (Exception exc) {
                        Log.e(TAG, "onClick: " + exc.getMessage());
                    }
                }
            });
            textInviteFrnd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // DrawerUtility builds the invite intent, and a null result is only
                        // logged. Request code 301 lets onActivityResult log each sent invitation
                        // id.
                        Intent intent = DrawerUtility.InviteToThisApp("", getApplicationContext());
                        if (intent != null)
                            startActivityForResult(intent, 301);
                        else
                            Log.e(TAG, "No intent");
                    } catch (Exception exc) {
                        Log.e(TAG, "onClick: " + exc.getMessage());
                    }
                }
            });
            textContactUs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The subject names the first stored user's full name, or stays empty when
                    // there is no user. A fresh UserWrapper is queried here rather than the cached
                    // appUsers list.
                    String mainusr = "";
                    try {
                        UserWrapper userWrapper = new UserWrapper(getApplicationContext());

                        if (userWrapper.GetAppUserCount() > 0) {
                            ArrayList<AppUser> appUsersM = userWrapper.GetApUsers();
                            if (appUsersM != null && appUsersM.size() > 0) {
                                AppUser mainuser = appUsersM.get(0);
                                mainusr = mainuser.fullname;
                            }
                        }

                        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle
                        // email.
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                "mailto", "feedback@mail.example", null));
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Suggestion from " + mainusr);
                        emailIntent.putExtra(Intent.EXTRA_TEXT, "RamzanApp " +
                                "\n Administrator \n\n");
                        startActivity(Intent.createChooser(emailIntent, "Send email..."));
                    } catch (Exception exc) {
                        Log.e(TAG, "ContactUs: " + exc.getMessage());
                    }
                }
            });
            textCredit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(MainActivity.this, AppCreditsActivity.class);
                        startActivity(intent);
                    } catch (Exception exc) {
                        Log.e(TAG, "onClick: " + exc.getMessage());
                    }
                }
            });

            // Reached only if nothing above it threw inside the outer try.
            scheduleAlarm();
        } catch (Exception exc) {
            Log.e(TAG, "onCreate: " + exc.getMessage());
        }
    }

    /**
     * Checks each listed permission in turn. TakePermissions catches its own failures, so a
     * failure on one permission does not stop the rest from being checked.
     */
    private void AskPermission() {

        try {
            TakePermissions(Manifest.permission.INTERNET);
            TakePermissions(Manifest.permission.ACCESS_WIFI_STATE);
            TakePermissions(Manifest.permission.ACCESS_NETWORK_STATE);
            TakePermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            TakePermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            TakePermissions(Manifest.permission.GET_ACCOUNTS);
            TakePermissions(Manifest.permission.WAKE_LOCK);
            TakePermissions(Manifest.permission.SET_WALLPAPER);
        } catch (Exception exc) {
            Log.e(TAG, "AskPermission: while taking permissions" + exc.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The ticker holds this screen, so it stops when the screen goes.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }

    /*
    FireBase Work..
     */
    private void displayFirebaseRegId() {

        try {
            // Falls back to an empty string when the key is absent, then both logs and toasts the
            // value.
            regId = sharedRef.getString(PrefRefKey, "");
            Log.e(TAG, "displayFirebaseRegId: " + regId);
            Toast.makeText(this, regId, Toast.LENGTH_SHORT).show();
        } catch (Exception exc) {
            Log.e(TAG, "displayFirebaseRegId: " + exc.getMessage());
        }
    }

    /**
     * Whenever this receiver gets a broadcast, it sets the badge to the unread count from
     * NotificationWrapper.
     */
    BroadcastReceiver broadcastReceiverForMessaging = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                NotificationWrapper objWrapper = new NotificationWrapper(getApplicationContext());
                long unreadCount = objWrapper.GetUnReadNotificationCount();
                textNotificationBadge.setText(String.valueOf(unreadCount));
            } catch (Exception exc) {
                textNotificationBadge.setText(0);
            }

        }
    };
    /**
     * Reacts to any broadcast it gets by showing the stored registration id.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            displayFirebaseRegId();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);
        // 301 is the invite request sent from the drawer; on RESULT_OK, getInvitationIds returns
        // the ids of the invitations that were sent.
        if (requestCode == 301) {
            if (resultCode == RESULT_OK) {
                String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
                for (String id : ids) {
                    Log.d(TAG, "onActivityResult: sent invitation " + id);
                }
            }
        }
        // 555 comes from the settings card. On RESULT_OK the times are rebound for the first
        // user's city, which needs appUsers to be loaded already.
        if (requestCode == 555) {
            if (resultCode == RESULT_OK) {
                BindPrayerTimes(appUsers.get(0).getCityname());
            }

        }
    }

    /**
     * Opens the non-cancelable place dialog. Mode 1 updates the city of the existing first user.
     * Any other value, as used on first start, registers a new user locally and on the server.
     */
    private void GetLocationCity(int mode) {
        try {
            // The listener receives the chosen place text together with a full name and mobile
            // number; only mode 0 uses the name and number, apart from the log line.
            placeSearchDialog = new PlaceSearchDialog.Builder(MainActivity.this, mode)
                    .setLocationNameListener(new PlaceSearchDialog.LocationNameListener() {
                        @Override
                        public void locationName(String _actLoc, String _fullname, String _mobileno) {
                            try {
                                // Reduces the place to its first part. For example, "Old Town -
                                // Pune, Maharashtra, India" loses ", India", the dash becomes a
                                // comma giving "Old Town , Pune, Maharashtra", " , " tightens to
                                // ", ", and the split keeps "Old Town". split always returns at
                                // least one element, so cities[0] exists.
                                String _finalizedLocName = _actLoc.replace(", India", "");
                                _finalizedLocName = _finalizedLocName.replace("-", ",");
                                _finalizedLocName = _finalizedLocName.replace(" , ", ", ");

                                String[] cities = _finalizedLocName.split(",");
                                if (cities != null && cities.length > 0) {
                                    _finalizedLocName = cities[0].toString();
                                }

                                // The label shows the city in upper case, while the stored
                                // cityname keeps the case it had after trimming.
                                spinnerAddressShow.setText(_finalizedLocName.toUpperCase());

                                if (mode == 1) {
                                    // With no loaded first user nothing is saved, although the
                                    // label already shows the new city.
                                    if (appUsers != null && appUsers.size() > 0) {
                                        AppUser appUserDt = appUsers.get(0);
                                        appUserDt.setCityname(_finalizedLocName);
                                        appUserDt.setLocation(_actLoc);

                                        // Only a positive row count counts as success, and the
                                        // reload keeps appUsers in step with the store.
                                        int rowsUpdated = userWrapper.updateAppUser(appUserDt);
                                        if (rowsUpdated > 0) {
                                            appUsers = userWrapper.GetApUsers();


                                            if (connectionHelper.hasActiveInternetConnection()) {
                                                // Sends only the city, with LookupId 0, in the same
                                                // shape BindPrayerTimes builds.
                                                JSONObject jsonObject = new JSONObject();
                                                jsonObject.put("Location", _finalizedLocName);
                                                jsonObject.put("LookupId", 0);

                                                acprogressPie = new ACProgressPie.Builder(MainActivity.this)
                                                        .ringColor(Color.WHITE)
                                                        .pieColor(Color.WHITE)
                                                        .updateType(200)
                                                        .build();
                                                acprogressPie.show();
                                                new PrayerApiOperations(MainActivity.this, getApplicationContext())
                                                        .execute(jsonObject);
                                            } else
                                                Toast.makeText(MainActivity.this, "No interner connection found, Could not load prayer timings", Toast.LENGTH_SHORT).show();

                                        } else
                                            Toast.makeText(MainActivity.this, "Error ocured whle updating location", Toast.LENGTH_SHORT).show();

                                    }
                                } else {
                                    // ANDROID_ID becomes the device id. If the lookup throws, the
                                    // id stays empty and registration carries on.
                                    String android_id = "";
                                    try {
                                        android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                                                Settings.Secure.ANDROID_ID);
                                    } catch (Exception exc) {
                                        Log.e(TAG, "uid error: " + exc.getMessage());
                                    }

                                    AppUser appUserDt = new AppUser();

                                    // Starts at 0 and is replaced through UpdateId when the server
                                    // call reports success.
                                    appUserDt.setUserid(0);
                                    // The mobile number also serves as the user name.
                                    appUserDt.setUsername(_mobileno);
                                    appUserDt.setPassword("123");
                                    appUserDt.setFullname(_fullname);
                                    appUserDt.setMobileno(_mobileno);
                                    appUserDt.setEmailaddress("");
                                    appUserDt.setDeviceid(android_id);
                                    regId = "";
                                    appUserDt.setNotificationid(regId);
                                    appUserDt.setCityname(_finalizedLocName);
                                    appUserDt.setLocation(_actLoc);

                                    // A separate final copy is needed because _finalizedLocName is
                                    // reassigned above, so the callback below cannot read it.
                                    String finalActLocation = _finalizedLocName;
                                    // If the save fails, no server call is made and only a toast
                                    // is shown.
                                    int rowsUpdated = userWrapper.saveAppUser(appUserDt);
                                    if (rowsUpdated > 0) {
                                        appUsers = userWrapper.GetApUsers();
                                        JSONObject jsonObject = new JSONObject();
                                        // The server payload is built from the row as re-read from
                                        // the store at index 0, not from appUserDt.
                                        AppUser appUserDt2 = appUsers.get(0);
                                        try {
                                            jsonObject.put("fullname", appUserDt2.getFullname());
                                            jsonObject.put("mobileno", appUserDt2.getMobileno());
                                            jsonObject.put("deviceid", appUserDt2.getDeviceid());
                                            jsonObject.put("notificationid", appUserDt2.getNotificationid());
                                            jsonObject.put("cityname", appUserDt2.getCityname());
                                            jsonObject.put("location", appUserDt2.getLocation());
                                        } catch (JSONException e) {
                                            Log.e(TAG, "locationName: " + e.getMessage());
                                        }

                                        new AppUserRestApi(getApplicationContext(), new RegistrationComplete() {
                                            @Override
                                            public void OnRegistrationComplete(int uid, boolean iserror, String message) {
                                                if (!iserror) {
                                                    userWrapper.UpdateId(uid);
                                                    appUsers = userWrapper.GetApUsers();
                                                    Toast.makeText(MainActivity.this, "Registration succesfull", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                                                }

                                                // The city goes in upper-cased here, unlike the mode
                                                // 1 fetch, which sends it in the case it had after
                                                // trimming.
                                                BindPrayerTimes(finalActLocation.toUpperCase());
                                            }
                                        }).execute(jsonObject);
                                    } else {
                                        Toast.makeText(MainActivity.this, "Error ocured whle registering user", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                Log.e(TAG, "locationName: " + _actLoc + ", " + _fullname + ", " + _mobileno);

                            } catch (Exception exc) {
                                Log.e(TAG, "locationName: " + exc.getMessage());
                            }
                        }
                    })
                    .build();
            // Pressing back or tapping outside does not dismiss the dialog.
            placeSearchDialog.setCancelable(false);
            placeSearchDialog.show();
        } catch (Exception exc) {
            Log.e(TAG, "GetLocationCity: " + exc.getMessage());
        }
    }

    /**
     * Chooses between the store and the network. With no stored rows it fetches, or shows a toast
     * when offline. A current row is bound directly. Stored rows that are not current trigger a
     * fetch when online, and offline the old first row is bound instead. _location is used only in
     * the request body.
     */
    private void BindPrayerTimes(String _location) {
        try {
            PrayerTimeWrapper prayerTimeWrapper = new PrayerTimeWrapper(getApplicationContext());
            int countPrayerTimes = prayerTimeWrapper.GetPrayerTimeCount();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Location", _location);
            jsonObject.put("LookupId", 0);

            if (countPrayerTimes == 0) {
                if (connectionHelper.hasActiveInternetConnection()) {
                    acprogressPie = new ACProgressPie.Builder(MainActivity.this)
                            .ringColor(Color.WHITE)
                            .pieColor(Color.WHITE)
                            .updateType(200)
                            .build();
                    acprogressPie.show();
                    new PrayerApiOperations(MainActivity.this, getApplicationContext())
                            .execute(jsonObject);
                } else
                    Toast.makeText(MainActivity.this, "No interner connection found, Could not load prayer timings", Toast.LENGTH_SHORT).show();
            } else {
                // GetCurrentPrayerTimeCount decides whether the stored rows are still usable; only
                // then is the network skipped.
                int countCurrent = prayerTimeWrapper.GetCurrentPrayerTimeCount();
                if (countCurrent > 0) {
                    ArrayList<PrayerTime> prayerTimes = prayerTimeWrapper.GetPrayerTime();
                    if (prayerTimes != null && prayerTimes.size() > 0) {
                        PrayerTime objPrayerTime = prayerTimes.get(0);
                        BindPrayerControls(objPrayerTime);
                    }
                } else {
                    if (connectionHelper.hasActiveInternetConnection()) {
                        acprogressPie = new ACProgressPie.Builder(MainActivity.this)
                                .ringColor(Color.WHITE)
                                .pieColor(Color.WHITE)
                                .updateType(200)
                                .build();
                        acprogressPie.show();

                        new PrayerApiOperations(MainActivity.this, getApplicationContext())
                                .execute(jsonObject);
                    } else {
                        Toast.makeText(MainActivity.this, "No interner connection found to update prayer times", Toast.LENGTH_SHORT).show();
                        // Offline, the old first row is bound so the screen still shows a
                        // countdown.
                        ArrayList<PrayerTime> prayerTimes = prayerTimeWrapper.GetPrayerTime();
                        if (prayerTimes != null && prayerTimes.size() > 0) {
                            PrayerTime objPrayerTime = prayerTimes.get(0);
                            BindPrayerControls(objPrayerTime);
                        }
                    }
                }
            }


        } catch (Exception exc) {
            Log.e(TAG, "BindPrayerTimes: " + exc.getMessage());
        }
    }

    /**
     * Parses the six times onto today's date, finds the window that holds the current time, shows
     * the next prayer and the time left, then stores both spans for the progress bar and restarts
     * the ticker.
     */
    private void BindPrayerControls(PrayerTime objPrayerTime) {
        try {

            this.objPrayerTime = objPrayerTime;
            // The stored times must look like "05:12 AM" (12-hour with English AM/PM), because
            // each one is parsed with today's date in front. If any one fails to parse, the outer
            // catch logs it and nothing on screen is updated.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
            String format_date = DateFormat.format("dd-MM-yyyy", new Date()).toString();
            Date date_fajr = sdf.parse(format_date + " " + objPrayerTime.fajr);
            Date date_shurooq = sdf.parse(format_date + " " + objPrayerTime.shurooq);
            Date date_dhuhur = sdf.parse(format_date + " " + objPrayerTime.dhuhr);
            Date date_asr = sdf.parse(format_date + " " + objPrayerTime.asr);
            Date date_maghrib = sdf.parse(format_date + " " + objPrayerTime.maghrib);
            Date date_isha = sdf.parse(format_date + " " + objPrayerTime.isha);

            boolean IsRamzanReminderShowing = false;
            try {
                if (appUsers != null && appUsers.size() > 0) {
                    String cityname = appUsers.get(0).getCityname();
                    TimeTableWrapper timeTableWrapper = new TimeTableWrapper(getApplicationContext());
                    TimeTable timeTable = timeTableWrapper.GetTodaysTimeTable(cityname);
                    if (timeTable != null) {
                        sdf.parse(format_date + " " + timeTable.getSahertime());
                        sdf.parse(format_date + " " + timeTable.getIftaartime());
                        IsRamzanReminderShowing = true;
                    }
                }

            } catch (Exception exc) {
                Log.e(TAG, "BindPrayerControls: ", exc);
            }
            if (!IsRamzanReminderShowing) {
                try {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date_fajr);
                    cal.add(Calendar.MINUTE, -10);
                    cal.getTime();
                } catch (Exception exc) {
                    Log.e(TAG, "BindPrayerControls: ", exc);
                }
                try {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date_maghrib);
                    cal.add(Calendar.MINUTE, -4);
                    cal.getTime();
                } catch (Exception exc) {
                    Log.e(TAG, "BindPrayerControls: ", exc);
                }
            }
            Date currentTime = new Date();

            long duration = 0, duration2 = 0;

            // Windows are tested in order from fajr to isha. For example, at 2:00 PM with dhuhr
            // 12:30 PM and asr 03:45 PM the third test matches, showing Asr with 6,300,000 ms left
            // of an 11,700,000 ms window.
            if (com.brinorel.ramzan.Framework.Helpers.Utilities.between(currentTime, date_fajr, date_shurooq)) {
                textCurrentNamazName.setText("Shuruq");
                Text_Time_RN.setText(objPrayerTime.shurooq);
                duration = date_shurooq.getTime() - currentTime.getTime();

                duration2 = date_shurooq.getTime() - date_fajr.getTime();
            } else if (com.brinorel.ramzan.Framework.Helpers.Utilities.between(currentTime, date_shurooq, date_dhuhur)) {
                textCurrentNamazName.setText("Duhr");
                Text_Time_RN.setText(objPrayerTime.dhuhr);
                duration = date_dhuhur.getTime() - currentTime.getTime();
                duration2 = date_shurooq.getTime() - date_dhuhur.getTime();
            } else if (com.brinorel.ramzan.Framework.Helpers.Utilities.between(currentTime, date_dhuhur, date_asr)) {
                textCurrentNamazName.setText("Asr");
                Text_Time_RN.setText(objPrayerTime.asr);
                duration = date_asr.getTime() - currentTime.getTime();

                duration2 = date_asr.getTime() - date_dhuhur.getTime();
            } else if (com.brinorel.ramzan.Framework.Helpers.Utilities.between(currentTime, date_asr, date_maghrib)) {
                textCurrentNamazName.setText("Maghrib");
                Text_Time_RN.setText(objPrayerTime.maghrib);
                duration = date_maghrib.getTime() - currentTime.getTime();

                duration2 = date_maghrib.getTime() - date_asr.getTime();
            } else if (com.brinorel.ramzan.Framework.Helpers.Utilities.between(currentTime, date_maghrib, date_isha)) {
                textCurrentNamazName.setText("Isha");
                Text_Time_RN.setText(objPrayerTime.isha);
                duration = date_isha.getTime() - currentTime.getTime();

                duration2 = date_isha.getTime() - date_maghrib.getTime();
            } else {
                // Before fajr or after isha, the next prayer shown is fajr.
                textCurrentNamazName.setText("Fajr");
                Text_Time_RN.setText(objPrayerTime.fajr);
                try {
                    Date futureTime;
                    // Before today's fajr, it is still ahead and the window began at last
                    // night's isha. After isha, the next fajr is tomorrow's, built by adding one
                    // day to today's fajr date.
                    if (currentTime.before(date_fajr)) {
                        String dateOfReq = DateFormat.format("dd-MM-yyyy", new Date()).toString();
                        String sFajrWithDt = dateOfReq + " " + objPrayerTime.fajr;
                        futureTime = sdf.parse(sFajrWithDt);
                        // For example, at 3:00 AM with fajr 05:00 AM and isha 08:30 PM, isha moves
                        // back to 8:30 PM yesterday, giving 2 hours left of an 8.5-hour window.
                        date_isha = new Date(date_isha.getTime() - 24 * 60 * 60 * 1000L);

                    } else {
                        // At 10:00 PM the same times give 5:00 AM tomorrow, so 7 hours are left of
                        // the same 8.5-hour window.
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date_fajr);
                        cal.add(Calendar.DAY_OF_MONTH, 1);
                        Date tommorow = cal.getTime();
                        String dateOfReq = DateFormat.format("dd-MM-yyyy", tommorow).toString();
                        String sFajrWithDt = dateOfReq + " " + objPrayerTime.fajr;
                        futureTime = sdf.parse(sFajrWithDt);
                    }
                    duration = futureTime.getTime() - currentTime.getTime();
                    // The window here spans from the last isha to the fajr that comes next.
                    duration2 = futureTime.getTime() - date_isha.getTime();
                } catch (Exception exc) {
                    Log.e(TAG, "DateAddLogix: " + exc.getMessage());
                }
            }

            long milliseconds = duration;

            // Splits the remaining milliseconds into parts: 6,300,000 gives hours 1, minutes 105 %
            // 60 = 45, and seconds 6300 % 60 = 0. The % 24 keeps the hours below a day.
            long seconds = (milliseconds / 1000) % 60;
            long minutes = (milliseconds / 60000) % 60;
            long hours = (milliseconds / 3600000) % 24;

            // Time left is shown with a leading minus and dots between the parts, each part passed
            // through Utilities.GetZeroTime.
            String dtRemaining = String.format("-%s.%s.%s"
                    , Utilities.GetZeroTime(hours)
                    , Utilities.GetZeroTime(minutes)
                    , Utilities.GetZeroTime(seconds));

            Text_Time_Remaining.setText(dtRemaining);

            // Both spans are set before AnimateHoloCircularProgressBar, which reads them, is
            // called below.
            durationForProgress = duration;
            durationBetweenNamaz = duration2;
            StartTimer();

            AnimateHoloCircularProgressBar();

        } catch (Exception exc) {
            Log.e(TAG, "OnPrayerCompleted: " + exc.getMessage());
        }
    }

    /**
     * Sets the bar to the share of the window already passed, then animates it to 100 over the
     * time left, so the bar fills when the window ends. With 6,300,000 ms left of 11,700,000, it
     * starts at 5,400,000 × 100 / 11,700,000 + 0.5 = 46.65, cast to 46, and animates for 6,300,000
     * ms.
     */
    private void AnimateHoloCircularProgressBar() {
        try {
            // Math.abs keeps both spans non-negative before the ratio is taken.
            Long durationForProgress_ = Math.abs(durationForProgress);
            Long durationBetweenNamaz_ = Math.abs(durationBetweenNamaz);
            Long dbnTemp = Long.valueOf(durationBetweenNamaz_ - durationForProgress_);
            // Because the division is in double, a zero-length window gives NaN or infinity
            // instead of throwing.
            double result = (dbnTemp * 100.0) / durationBetweenNamaz_;
            progressNamazBar.setProgress((int) (result + 0.5));
            progressNamazBar.setProgressWithAnimation(100, durationForProgress_.intValue());
        } catch (Exception exc) {
            Log.e(TAG, "AnimateHoloCircularProgressBar: " + exc.getMessage());
        }
    }


    /**
     * Hides the pie first, so it does not stay up after a failure. On error the last stored row is
     * bound instead. On success the fetched row is saved, then the first stored row is re-read and
     * bound, so the screen shows what the store holds. A save that writes zero rows binds nothing.
     */
    @Override
    public void OnPrayerCompleted(final PrayerTime _objPrayerTime, boolean isError, String Message) {
        try {
            if (acprogressPie != null && acprogressPie.isShowing())
                acprogressPie.hide();

            if (isError) {
                Log.e(TAG, "OnNamazCompleted: " + Message);
                try {
                    ArrayList<PrayerTime> prayerTimes = new PrayerTimeWrapper(getApplicationContext()).GetPrayerTime();
                    if (prayerTimes != null && prayerTimes.size() > 0) {
                        PrayerTime orPrayerTime = prayerTimes.get(0);
                        BindPrayerControls(orPrayerTime);
                    }
                } catch (Exception exc) {
                    Log.e(TAG, "OnPrayerCompleted: " + exc.getMessage());
                }
            } else {
                PrayerTimeWrapper prayerTimeWrapper = new PrayerTimeWrapper(getApplicationContext());
                int rowsUpdate = prayerTimeWrapper.savePrayerTime(_objPrayerTime);
                if (rowsUpdate > 0) {
                    ArrayList<PrayerTime> prayerTimes = prayerTimeWrapper.GetPrayerTime();
                    if (prayerTimes != null && prayerTimes.size() > 0) {
                        PrayerTime orPrayerTime = prayerTimes.get(0);
                        BindPrayerControls(orPrayerTime);
                    }
                }
            }

        } catch (Exception exc) {
            Log.e(TAG, "OnPrayerCompleted: " + exc.getMessage());
        }
    }


    /**
     * Starts a Timer thread that ticks every second after a one-second delay, and each tick
     * refreshes the label through BindTimerOnly. Once the bar reaches 100, the tick stops the
     * timer and task and rebinds the same row, which picks the next window and starts a fresh
     * ticker.
     */
    private void StartTimer() {
        try {

            // Only one ticker runs: a new bind stops the one the previous bind started.
            if (timer != null)
                timer.cancel();
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    BindTimerOnly();

                    // 100 is the value AnimateHoloCircularProgressBar animates toward, so reaching
                    // it marks the end of the window.
                    if (progressNamazBar.getProgress() == 100f) {
                        timer.cancel();
                        timerTask.cancel();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // BindPrayerControls touches views, so it is posted to the UI
                                // thread instead of running on the timer thread.
                                BindPrayerControls(objPrayerTime);
                            }
                        });
                    }
                }
            };
            timer.schedule(timerTask, 1000, 1000);


        } catch (Exception exc) {
            Log.e(TAG, "StartTimer: " + exc.getMessage());
        }
    }

    /**
     * Recomputes the time left from the clock on each tick, using the same parsing and window
     * tests as BindPrayerControls but without touching the bar. Any exception, such as a parse
     * failure, is swallowed, so the method returns 0 and the label stays unchanged.
     */
    private int BindTimerOnly() {
        int isTimeLeft = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
            String format_date = DateFormat.format("dd-MM-yyyy", new Date()).toString();
            Date date_fajr = sdf.parse(format_date + " " + objPrayerTime.fajr);
            Date date_shurooq = sdf.parse(format_date + " " + objPrayerTime.shurooq);
            Date date_dhuhur = sdf.parse(format_date + " " + objPrayerTime.dhuhr);
            Date date_asr = sdf.parse(format_date + " " + objPrayerTime.asr);
            Date date_maghrib = sdf.parse(format_date + " " + objPrayerTime.maghrib);
            Date date_isha = sdf.parse(format_date + " " + objPrayerTime.isha);

            Date currentTime = new Date();

            long remainingTime = 0;

            if (com.brinorel.ramzan.Framework.Helpers.Utilities.between(currentTime, date_fajr, date_shurooq)) {
                remainingTime = date_shurooq.getTime() - currentTime.getTime();
            } else if (com.brinorel.ramzan.Framework.Helpers.Utilities.between(currentTime, date_shurooq, date_dhuhur)) {
                remainingTime = date_dhuhur.getTime() - currentTime.getTime();
            } else if (com.brinorel.ramzan.Framework.Helpers.Utilities.between(currentTime, date_dhuhur, date_asr)) {
                remainingTime = date_asr.getTime() - currentTime.getTime();
            } else if (com.brinorel.ramzan.Framework.Helpers.Utilities.between(currentTime, date_asr, date_maghrib)) {
                remainingTime = date_maghrib.getTime() - currentTime.getTime();
            } else if (com.brinorel.ramzan.Framework.Helpers.Utilities.between(currentTime, date_maghrib, date_isha)) {
                remainingTime = date_isha.getTime() - currentTime.getTime();

            } else {
                // Both the time after isha and the time before fajr count toward tomorrow's fajr.
                // At 3:00 AM with fajr 05:00 AM that is 26 hours, and the % 24 below brings the
                // shown hours back to 2.
                try {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date_fajr);
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                    Date tommorow = cal.getTime();
                    remainingTime = tommorow.getTime() - currentTime.getTime();
                } catch (Exception exc) {
                    Log.e(TAG, "DateAddLogix: " + exc.getMessage());
                }
            }

            long milliseconds = remainingTime;

            long seconds = (milliseconds / 1000) % 60;
            long minutes = (milliseconds / 60000) % 60;
            long hours = (milliseconds / 3600000) % 24;
            // Returns 0 only when exactly one second is left, and 1 otherwise.
            if (hours == 0 && minutes == 0 && seconds == 1)
                isTimeLeft = 0;
            else
                isTimeLeft = 1;

            final String dtRemaining = String.format("-%s.%s.%s"
                    , Utilities.GetZeroTime(hours)
                    , Utilities.GetZeroTime(minutes)
                    , Utilities.GetZeroTime(seconds));

            // The tick runs on the Timer thread, so the label update is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Text_Time_Remaining.setText(dtRemaining);
                }
            });
        } catch (Exception exc) {

        }
        return isTimeLeft;
    }


    /**
     * The fixed request code RamzanAlarmReceiver.REQUEST_CODE with FLAG_UPDATE_CURRENT makes each
     * call produce the same PendingIntent. So calling this on every onCreate replaces the alarm
     * instead of adding another one.
     */
    public void scheduleAlarm() {
        try {
            // Broadcast to RamzanAlarmReceiver, to be scheduled
            // with the alarm manager.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
                    RamzanAlarmReceiver.REQUEST_CODE, new Intent(getApplicationContext(),
                            RamzanAlarmReceiver.class),
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // Setup periodic alarm every minute
            long firstMillis = System.currentTimeMillis(); // alarm is set right away
            AlarmManager alarm = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
            assert alarm != null;
            // setInexactRepeating lets the system shift and batch deliveries, so the one-minute
            // spacing is only approximate; RTC_WAKEUP wakes the device for each delivery.
            alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstMillis,
                    60 * 1000, pendingIntent);
        } catch (Exception exc) {
            Log.e(TAG, "scheduleAlarm: " + exc.getMessage());
        }
    }

    /**
     * Requests a single permission with code 444 only when it is not granted and no rationale is
     * due. When a rationale is due it only logs, so no request is made that time. A permission
     * that is already granted is only logged.
     */
    private void TakePermissions(String permissionName) {
        try {
            if (ContextCompat.checkSelfPermission(this,
                    permissionName)
                    != PackageManager.PERMISSION_GRANTED) {

                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        permissionName)) {

                    Log.d(TAG, "TakePermissions: Required show explanations");

                } else {

                    // No explanation needed, we can request the permission.
                    Log.d(TAG, "TakePermissions: Dont Required show explanations");

                    ActivityCompat.requestPermissions(this,
                            new String[]{permissionName},
                            444);

                }
            } else {
                Log.d(TAG, "TakePermissions: Already has permission");
            }
        } catch (Exception exc) {
            Log.e(TAG, "TakePermissions: " + exc.getMessage());
        }
    }
}
