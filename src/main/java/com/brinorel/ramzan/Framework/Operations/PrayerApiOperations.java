/*
 * Fetches prayer times for a location from the prayer-times service on a background thread and
 * reports the result to PrayerCompleted on the main thread. doInBackground trims the request's
 * Location value to its first part and builds a URL with the API key and that location. It then
 * sends the request, reads an error flag and place details from the first reply element, and
 * builds a PrayerTime from that element's items array. prayerTime, hasError and erroMessage are
 * written in doInBackground and passed on by onPostExecute.
 */
package com.brinorel.ramzan.Framework.Operations;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorel.ramzan.Framework.Constants.AppContants;
import com.brinorel.ramzan.Framework.Helpers.HttpHandler;
import com.brinorel.ramzan.Framework.Interfaces.PrayerCompleted;
import com.brinorel.ramzan.Framework.Models.PrayerTime;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrayerApiOperations extends AsyncTask<JSONObject, Void, Void> {
    private static final String TAG = "NmzTmngOpr";
    private PrayerTime prayerTime;
    private boolean hasError = false;
    private String erroMessage = "";
    private PrayerCompleted listener;
    private Context context;

    public PrayerApiOperations(PrayerCompleted listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected Void doInBackground(JSONObject... arg0) {

        try {

            HttpHandler sh = new HttpHandler();
            // A missing Location key throws here, and the outer catch reports it as an UNKNOWN
            // ERROR.
            String location = arg0[0].getString("Location");

            // Order matters: "Mumbai - Maharashtra, India" becomes "Mumbai - Maharashtra", then
            // "Mumbai , Maharashtra", then "Mumbai, Maharashtra", and the split below keeps
            // "Mumbai".
            location = location.replace(", India", "").replace("-",",").replace(" , ",", ");
            String[] words = location.split(",");
            // split drops trailing empty strings, so a value made only of commas gives an empty
            // array, and location keeps its commas.
            if(words != null && words.length > 0)
                location = words[0];
            String url = "";
            // With an empty location, the URL carries only the key parameter.
            if (!location.isEmpty()) {
                // appendQueryParameter percent-encodes the values, so spaces and commas in the
                // location are encoded in the URL.
                url = Uri.parse(AppContants.prayerTimesApiUrl).buildUpon()
                        .appendQueryParameter("key", AppContants.prayerTimesApiKey)
                        .appendQueryParameter("location", location)
                        .build().toString();
            } else {
                url = Uri.parse(AppContants.prayerTimesApiUrl).buildUpon()
                        .appendQueryParameter("key", AppContants.prayerTimesApiKey)
                        .build().toString();
            }
            JSONArray items = new JSONArray();

            items = sh.makeServiceCall(url, arg0[0]);

            try {
                JSONObject object = items.getJSONObject(0);
                // A missing HasError key is swallowed here and leaves hasError false; when the
                // server sends HasError 1, erroMessage stays empty because no message is read.
                this.hasError = (object.getInt("HasError") == 1);

            } catch (Exception ex) {
            }

            if (!this.hasError) {
                String city = "";
                String state = "";
                String latitude = "";
                String longitude = "";
                String address = "";
                String country = "";
                // A null or empty reply throws here, and the outer catch reports it as an UNKNOWN
                // ERROR.
                JSONObject jsonObject = items.getJSONObject(0);
                try {

                    // Reading stops at the first missing key, so that field and every later one
                    // stay empty, while the items are still parsed.
                    latitude = jsonObject.getString("latitude");
                    longitude = jsonObject.getString("longitude");
                    address = jsonObject.getString("address");
                    city = jsonObject.getString("city");
                    state = jsonObject.getString("state");
                    country = jsonObject.getString("country");

                } catch (Exception ex) {
                    Log.e(TAG, "doInBackground: " + ex.getMessage());
                }
                JSONArray timeTables = new JSONArray();
                // optJSONArray gives null when items is absent or is not an array, and that case
                // is reported as no record for the location.
                timeTables = jsonObject.optJSONArray("items");

                if (timeTables != null ) {
                    // Each item replaces prayerTime, so only the last item that parses is
                    // delivered; with 30 items the caller gets the 30th.
                    for (int i = 0; i < timeTables.length(); i++) {
                        try {
                            JSONObject object = timeTables.getJSONObject(i);
                            if (object != null) {

                                prayerTime = new PrayerTime(
                                        object.getString("date_for"),
                                        object.getString("fajr"),
                                        object.getString("shurooq"),
                                        object.getString("dhuhr"),
                                        object.getString("asr"),
                                        object.getString("maghrib"),
                                        object.getString("isha"),
                                        city,
                                        state,
                                        latitude,
                                        longitude,
                                        address,
                                        country,
                                        0, 0, 0, 0, 0, 0);
                            }
                        } catch (Exception ex) {
                            // A malformed item is skipped; if every item is skipped or items is
                            // empty, prayerTime stays null while hasError stays false.
                            Log.e(TAG, "doInBackground: " + ex.getMessage());
                        }
                    }


                } else {

                    this.hasError = true;
                    this.erroMessage = "API ERROR - No record found for the location you have provided";
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            hasError = true;
            erroMessage = "UNKNOWN ERROR - " + ex.getMessage();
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
        // prayerTime can be null here, both on error and on success.
        listener.OnPrayerCompleted(this.prayerTime, this.hasError, this.erroMessage);

    }
}
