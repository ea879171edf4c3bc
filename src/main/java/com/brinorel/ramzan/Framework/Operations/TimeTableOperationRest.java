/*
 * Requests the timetable from the GetNizamulAuqat endpoint on a background thread and converts the
 * reply's objects into TimeTable rows. It bulk-saves those rows through TimeTableWrapper and
 * reports to TimeTableCompleted on the main thread. The first reply element supplies the error
 * flag and the message, and rows are built and saved only when that element shows no error.
 * timeTables, hasError and erroMessage are written in doInBackground and passed on by
 * onPostExecute.
 */
package com.brinorel.ramzan.Framework.Operations;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorel.ramzan.Framework.Constants.AppContants;
import com.brinorel.ramzan.Framework.Helpers.HttpHandler;
import com.brinorel.ramzan.Framework.Interfaces.TimeTableCompleted;
import com.brinorel.ramzan.Framework.Models.TimeTable;
import com.brinorel.ramzan.Framework.Operations.Wrappers.TimeTableWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeTableOperationRest extends AsyncTask<JSONObject, Void, Void> {
    private static final String TAG = "TTOprRest";
    /**
     * Stays null unless the reply showed no error, so the listener can receive null.
     */
    private ArrayList<TimeTable> timeTables;
    private boolean hasError = false;
    private String erroMessage = "";
    public TimeTableCompleted delegate = null;

    @SuppressLint("StaticFieldLeak")
    private Context context;
    private TimeTableCompleted timeTableCompleted;

    public TimeTableOperationRest(Context context, TimeTableCompleted timeTableCompleted) {
        this.context = context;
        this.timeTableCompleted = timeTableCompleted;
    }

    @Override
    protected Void doInBackground(JSONObject... params) {
        try {
            HttpHandler sh = new HttpHandler();
            JSONArray jsonArray = sh.makeServiceCall(AppContants.ApiUrl + "RamzanService/GetNizamulAuqat", params[0]);

            // A null reply is reported as no timetable for the city.
            if (jsonArray != null) {

                try {
                    // optJSONObject returns null for an empty array or a non-object first element,
                    // and both are treated as the no-timetable case.
                    JSONObject object = jsonArray.optJSONObject(0);
                    if (object != null) {
                        hasError = object.optInt("HasError", 0) == 1;
                        // Without a Message key, optString gives an empty string.
                        erroMessage = object.optString("Message");
                    } else {
                        hasError = true;
                        erroMessage = "No time table found for your city";
                    }

                } catch (Exception e) {
                    Log.e(TAG, "doInBackground on haserror: " + e.getMessage());
                }
                // The loop starts at index 0, so the first element, which carried HasError, is
                // also turned into a TimeTable; non-object elements are skipped.
                if (!hasError) {
                    timeTables = new ArrayList<TimeTable>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject != null) {
                            // These keys differ from the lowercase ones read from the AuthUser
                            // reply. The constructor also fills the fields the list shows.
                            TimeTable timeTable = new TimeTable(jsonObject.optInt("nizamid", 0),
                                    jsonObject.optInt("subdistrictid", 0),
                                    jsonObject.optString("RamzanDate", ""),
                                    jsonObject.optString("RamzanDay", ""),
                                    jsonObject.optString("Saher", ""),
                                    jsonObject.optString("Iftar", ""));
                            timeTable.setLocation(jsonObject.optString("Location", ""));
                            timeTables.add(timeTable);
                        }
                    }
                    try {
                        TimeTableWrapper timeTableWrapper = new TimeTableWrapper(context);
                        long result = timeTableWrapper.SaveBlkTimeTable(timeTables);
                        if (result > 0) {
                            Log.d(TAG, "Ramzan Timetable added successfully");
                            // When the save returns a count above 0, the server's message is
                            // replaced by a success text.
                            hasError = false;
                            erroMessage = "Ramzan Timetable added successfully";

                        } else {
                            // A save that returns 0 or less, or throws, is only logged; the rows
                            // are still delivered with hasError false.
                            Log.e(TAG, "Error occured while updating time table");
                        }
                    } catch (Exception ex) {
                        Log.e(TAG, "doInBackground: time table save error" + ex.getMessage());
                    }
                }
            } else {
                hasError = true;
                erroMessage = "No time table found for your city";
            }
        } catch (Exception ex) {
            Log.e(TAG, "doInBackground: " + ex.getMessage());
            hasError = true;
            erroMessage = ex.getMessage();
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
        // The fourth argument, which TimeTableOperation fills from isTemp, is false here.
        timeTableCompleted.OnTimeTableCompleted(this.timeTables, this.hasError, this.erroMessage, false);
    }
}
