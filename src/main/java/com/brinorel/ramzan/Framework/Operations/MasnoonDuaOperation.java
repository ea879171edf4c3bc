/*
 * Loads the masnoon dua list from DuaWrapper on a background thread and hands it, with an error
 * flag and a message, to MasnoonDuaCompleted on the main thread. doInBackground fills three
 * fields, and onPostExecute passes them on unchanged.
 */
package com.brinorel.ramzan.Framework.Operations;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorel.ramzan.Framework.Interfaces.MasnoonDuaCompleted;
import com.brinorel.ramzan.Framework.Models.MasnoonDua;
import com.brinorel.ramzan.Framework.Operations.Wrappers.DuaWrapper;

import java.util.ArrayList;

public class MasnoonDuaOperation extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "MsnDuaOprs";
    /**
     * Starts empty, so the listener receives a list rather than null when DuaWrapper throws.
     */
    private ArrayList<MasnoonDua> masnoonDuas = new ArrayList<>();
    private boolean hasError = false;
    private String errorMessage = "";

    private Context context;
    private MasnoonDuaCompleted masnoonDuaCompleted;

    public MasnoonDuaOperation(Context context, MasnoonDuaCompleted masnoonDuaCompleted) {
        this.context = context;
        this.masnoonDuaCompleted = masnoonDuaCompleted;
    }
    @Override
    protected Void doInBackground(Void... voids) {
        try{
            DuaWrapper duaWrapper = new DuaWrapper(context);
            this.masnoonDuas = duaWrapper.GetMasnoonDua();
            // Only a null result is treated as a failure; an empty list is a success whose message
            // gives size 0.
            if(masnoonDuas == null) {
                hasError = true;
                errorMessage = "Error while getting masnoon dua list";
            } else {
                hasError = false;
                // On success the message carries the count, for example "size of masnoon dua is
                // 12" for twelve entries, not an error text.
                errorMessage ="size of masnoon dua is " + masnoonDuas.size();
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
        // masnoonDuas is null or empty here whenever hasError was set above.
        masnoonDuaCompleted.OnMasnoonDuaCompleted(masnoonDuas, hasError, errorMessage);
    }
}
