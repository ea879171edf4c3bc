/*
 * Settings screen whose rows each start an outside action: the store page for rating, a share
 * chooser with promotional text, social pages, an app invite and an email to support. onCreate
 * finds the eight TextViews and gives each its own click listener; no state is kept between
 * clicks. The rate, share, invite and contact handlers wrap their work in try/catch and log
 * failures, with rate and share also showing a toast. The four social-link handlers call
 * startActivity with no try/catch.
 */
package com.brinorel.ramzan.AppUI;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brinorel.ramzan.Framework.Models.AppUser;
import com.brinorel.ramzan.Framework.Operations.Wrappers.UserWrapper;
import com.brinorel.ramzan.R;
import com.google.android.gms.appinvite.AppInviteInvitation;

import java.util.ArrayList;

public class SettingActivity extends AppCompatActivity {

    TextView textRamjanRateApp;
    TextView textShare;
    TextView textlikeFacebook;
    TextView textYoutube;
    TextView textInsta;
    TextView textFollowTwitter;
    TextView  textInviteFrnd;
    TextView textContactUs;

    private View viewToolBarBackButton;

    private static final String TAG = "SettingAct";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Each id must exist in activity_setting: a null from findViewById would make the
        // setOnClickListener calls below throw, and they are outside any try.
        textRamjanRateApp = (TextView) findViewById(R.id.textRamjanRateApp);
        textShare = (TextView) findViewById(R.id.textShare);
        textlikeFacebook = (TextView) findViewById(R.id.textlikeFacebook) ;
        textYoutube = (TextView) findViewById(R.id.textYoutube);
        textInsta = (TextView)  findViewById(R.id.textInsta);
        textFollowTwitter = (TextView)  findViewById(R.id.textFollowTwitter);
        textInviteFrnd = (TextView) findViewById(R.id.textInviteFrnd);
        textContactUs = (TextView) findViewById(R.id.textContactUs);

        // The back view is inside a try, so a missing back view is only logged and the rest of
        // onCreate still runs.
        try {
            viewToolBarBackButton = findViewById(R.id.viewToolBarBackButton);
            viewToolBarBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }catch (Exception ex){
            Log.e(TAG, "onCreate: "+ ex.getMessage());
        }

        textRamjanRateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The market: scheme opens the store app's page for this package name; if no
                    // app handles it, startActivity throws and the catch shows the message as a
                    // toast.
                    Uri uri = Uri.parse("market://details?id=" + SettingActivity.this.getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY keeps the store page off the back stack once the user leaves it,
                    // and NEW_DOCUMENT with MULTIPLE_TASK opens it in its own new task each time.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    startActivity(goToMarket);
                } catch (Exception ex) {
                    Log.e(TAG, "onClick: " + ex.getMessage());
                    Toast.makeText(SettingActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        textShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_SEND with text/plain lets any text-sharing app take the message;
                    // createChooser shows the picker every time rather than reusing a default.
                    Intent i = new Intent(android.content.Intent.ACTION_SEND);
                    i.setType("text/plain");
                    String share = "https://play.google.com/store/apps/details?id=com.brinorel.ramzan";
                    // Each line is appended with a leading newline, so the text starts with a
                    // blank line and the store link sits between blank lines.
                    String Stringload = "";
                    Stringload+="\nMaking Ramzan scheduling easier.";
                    Stringload+="\nAutomatically silent during Namaz.";
                    Stringload+="\nRead 13 Line Quran (Qat-e-Usmani).";
                    Stringload+="\nZakat Calculator.";
                    Stringload+="\nMasnoon Duain.";
                    Stringload+="\nSet ramzan wallpaper from various wallpaper.";
                    Stringload+="\n100% ad free and free of cost App.";
                    Stringload+="\nDownload RamzanApp Now.";
                    Stringload+="\n\n"+share;
                    Stringload+="\n\nShare this app in your family, friends and relatives.";
                    i.putExtra(Intent.EXTRA_TEXT, Stringload);
                    i.putExtra(Intent.EXTRA_SUBJECT, "RamzanApp");
                    startActivity(Intent.createChooser(i, "Share using"));
                }catch (Exception ex)
                {
                    Log.e(TAG, "onClick: " + ex.getMessage());
                    Toast.makeText(SettingActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        textlikeFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the page with ACTION_VIEW in whichever app handles the link, a browser or
                // the service's own app.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.facebook.com/ExamplePage/"));
                startActivity(intent);
            }
        });

        textYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
                startActivity(intent);
            }
        });

        textInsta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.instagram.com/example.page/"));
                startActivity(intent);
            }
        });

        textFollowTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://twitter.com/examplepage"));
                startActivity(intent);
            }
        });

        textInviteFrnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String title = "RamzanApp";
                    String message = "Make Ramzan scheduling easier this ramzan.\nDownload Ramzan App Now from the link.\n";
                    String deepLink = "https://play.google.com/store/apps/details?id=com.brinorel.ramzan";
                    String appImageUri = "https://images.example/app-icon.png";
                    String callToAction = "Download App Now";

                    // The invite builder packs title, message, deep link, image and button text
                    // into one intent for the invitation screen.
                    Intent intent = new AppInviteInvitation.IntentBuilder(title)
                            .setMessage(message)
                            .setDeepLink(Uri.parse(deepLink))
                            .setCustomImage(Uri.parse(appImageUri))
                            .setCallToActionText(callToAction)
                            .build();
                    // Request code 301 tags the invite result; this class does not override
                    // onActivityResult, so the result gets the default handling.
                    startActivityForResult(intent, 301);
                }catch (Exception ex)
                {
                    Log.e(TAG, "onClick: " + ex.getMessage());
                }
            }
        });

        textContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // UserName stays empty when no user is stored, giving the subject "Suggestion
                    // from " with nothing after it.
                    String UserName="";
                    UserWrapper Userobj = new UserWrapper(getApplicationContext());
                    // The count is checked first, and only the first stored user's fullname is
                    // used.
                    int UserCount = Userobj.GetAppUserCount();
                    if (UserCount > 0) {
                        ArrayList<AppUser> appUsers = Userobj.GetApUsers();
                        if (appUsers != null && appUsers.size() > 0) {
                            UserName = appUsers.get(0).fullname;
                        }
                    }
                    String email = "support@mail.example";
                    // ACTION_SENDTO with a mailto Uri limits the chooser to email apps; the
                    // address travels in the Uri, not in an extra.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto",email, null));
                    String subject = "Suggestion from " + UserName;
                    String body = "RamzanApp \n Administrator \n\n";
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    emailIntent.putExtra(Intent.EXTRA_TEXT, body);
                    startActivity(Intent.createChooser(emailIntent, "Send email..."));

                }catch (Exception ex){
                    Log.e(TAG, "onClick: "+ ex.getMessage());
                }
            }
        });
    }



}
