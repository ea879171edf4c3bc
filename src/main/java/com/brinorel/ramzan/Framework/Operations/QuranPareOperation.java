/*
 * Loads the Quran pare list from QuranPareWrapper on a background thread and hands it, with an
 * error flag and a message, to QuranPareCompleted on the main thread. doInBackground fills three
 * fields, and onPostExecute passes them on unchanged.
 */
package com.brinorel.ramzan.Framework.Operations;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorel.ramzan.Framework.Interfaces.QuranPareCompleted;
import com.brinorel.ramzan.Framework.Models.QuranPare;
import com.brinorel.ramzan.Framework.Operations.Wrappers.QuranPareWrapper;

import java.util.ArrayList;

public class QuranPareOperation extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "QrnPrOpr";
    /**
     * Starts empty, so the listener receives a list rather than null when QuranPareWrapper throws.
     */
    private ArrayList<QuranPare> quranPares = new ArrayList<>();
    private boolean hasError = false;
    private String errorMessage = "";

    private Context context;
    private QuranPareCompleted quranPareCompleted;

    public QuranPareOperation(Context context, QuranPareCompleted quranPareCompleted) {
        this.context = context;
        this.quranPareCompleted = quranPareCompleted;
    }
    @Override
    protected Void doInBackground(Void... voids) {

        try{
            QuranPareWrapper quranPareWrapper = new QuranPareWrapper(context);
            this.quranPares = quranPareWrapper.GetQuranPare();
            // Only a null result is treated as a failure; an empty list is a success whose message
            // gives size 0.
            if(quranPares == null) {
                hasError = true;
                errorMessage = "Error while getting quran pare list";
            } else {
                hasError = false;
                // On success the message carries the count, for example "size of quran pare is 30"
                // for thirty entries, not an error text.
                errorMessage ="size of quran pare is " + quranPares.size();
            }
        } catch (Exception ex){
            // Reported as an error, with the list left as the initial empty one.
            Log.e(TAG, "doInBackground: " + ex.getMessage());
            hasError = true;
            errorMessage = ex.getMessage();
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // quranPares is null or empty here whenever hasError was set above.
        quranPareCompleted.OnQuranPareCompleted(quranPares, hasError, errorMessage);
    }
}
