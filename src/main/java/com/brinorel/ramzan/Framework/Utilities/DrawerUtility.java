/*
 * Static helpers for app-level actions: open the store listing, share promotional text through a
 * chooser, build an app-invite Intent, and compose a feedback email. Each one catches and logs its
 * exceptions instead of throwing them. ContactUs reads the first stored user through UserWrapper
 * to put the name in the email subject.
 */
package com.brinorel.ramzan.Framework.Utilities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.brinorel.ramzan.Framework.Models.AppUser;
import com.brinorel.ramzan.Framework.Operations.Wrappers.UserWrapper;
import com.google.android.gms.appinvite.AppInviteInvitation;

import java.util.ArrayList;

public class DrawerUtility {

    public static final String TAG = "DrwrUtlty";

    public static void RateThisApp(String packageName,Context context) {
        try {
            // If no activity handles the market scheme, startActivity throws, and the exception is
            // caught and logged.
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // The store screen opens as its own task and is not kept in this app's back stack.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                context.startActivity(goToMarket);
        } catch (Exception ex) {
            Log.e(TAG, "onClick: " + ex.getMessage());
            }
        }

    public static void ShareThisApp(String shareSubject , Context context) {
        try {
            Intent intentShare = new Intent(Intent.ACTION_SEND);
            intentShare.setType("text/plain");
            String message = "";
            message += "\nMaking Ramzan scheduling easier.";
            message += "\nAutomatically silent during Namaz.";
            message += "\nRead 13 Line Quran (Qat-e-Usmani).";
            message += "\nZakat Calculator.";
            message += "\nMasnoon Duain.";
            message += "\nSet ramzan wallpaper from various wallpaper.";
            message += "\n100% ad free and free of cost App.";
            message += "\nDownload RamzanApp Now.";
            message += "\n\nhttps://play.google.com/store/apps/details?id=com.brinorel.ramzan";
            message += "\n\nShare this app in your family, friends and relatives.";
            intentShare.putExtra(android.content.Intent.EXTRA_TEXT, message);
            intentShare.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
            // The chooser lets the user pick the target, with shareSubject sent as EXTRA_SUBJECT.
            context.startActivity(Intent.createChooser(intentShare, "Share using"));
        } catch (Exception ex) {
            Log.e(TAG, "onClick: " + ex.getMessage());
        }
    }

    public static Intent InviteToThisApp(String shareSubject,Context context) {
        Intent resultIntent = null;

        try {
            String message = "Make Ramzan scheduling easier this ramzan.\nDownload Ramzan App Now from the link.\n";
            // The Intent is returned for the caller to start. The result is null when building it
            // throws.
            resultIntent = new AppInviteInvitation.IntentBuilder("RamzanApp")

                    .setMessage(message)
                    .setDeepLink(Uri.parse("https://play.google.com/store/apps/details?id=com.brinorel.ramzan"))
                    .setCustomImage(Uri.parse("https://lh3.googleusercontent.com/vFor4pif13L38q4E8EAalTQYl41pgQMh1KjWWLZHwF9I3n0GAMHfsRz922h-mvdNFm0=s180-rw"))
                    .setCallToActionText("Download App Now")
                    .build();


        } catch (Exception e) {
            Log.e(TAG, "onClick: " + e.getMessage());
            resultIntent = null;
        }

        return resultIntent;
    }

    public static void ContactUs(String shareSubject,Context context) {
        String fullName = "";
        try {
            UserWrapper usrWrapper = new UserWrapper(context);
            // Checking the count first means GetApUsers runs only when rows exist, and each
            // wrapper call closes the database. With no user, fullName stays empty and the subject
            // reads "Suggestion from ".
            int appUserCount = usrWrapper.GetAppUserCount();
            if (appUserCount > 0) {
                ArrayList<AppUser> users = usrWrapper.GetApUsers();
                if (users != null && users.size() > 0) {
                    AppUser mod = users.get(0);
                    fullName = mod.fullname;
                }
            }
            // fromParts builds a mailto URI, so only email apps appear in the chooser.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "contact@mail.example", null));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Suggestion from "
                    + fullName);
            intent.putExtra(Intent.EXTRA_TEXT, "RamzanApp \n Administrator \n\n");
            context.startActivity(Intent.createChooser(intent, "Send email..."));
        } catch (Exception ex) {
            Log.e(TAG, "ContactUs: " + ex.getMessage());
        }
    }
}
