/*
 * Sends a JSON request to the AuthUser endpoint on a background thread and reads a status block
 * from the first element of the reply. When that status shows no error, it turns the accompanying
 * timetable rows into TimeTable objects and bulk-saves them through TimeTableWrapper. The outcome
 * is kept in three fields that doInBackground writes and that onPostExecute reads on the main
 * thread once the background work ends. The caller's RegistrationComplete receives the result
 * code, the error flag and the message there. Timetable problems are only logged and do not change
 * the reported outcome.
 */
package com.brinorel.ramzan.Framework.Operations;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorel.ramzan.Framework.Constants.AppContants;
import com.brinorel.ramzan.Framework.Helpers.HttpHandler;
import com.brinorel.ramzan.Framework.Interfaces.RegistrationComplete;
import com.brinorel.ramzan.Framework.Models.TimeTable;
import com.brinorel.ramzan.Framework.Operations.Wrappers.TimeTableWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppUserRestApi extends AsyncTask<JSONObject, Void, Void> {
    private static final String TAG = "AppUserApi";
    private boolean hasError = false;
    private String erroMessage = "";
    /**
     * Holds the server's Result value, which is 0 when the key is absent, or -1 when an exception
     * ended the request.
     */
    private int response = 0;
    public RegistrationComplete delegate = null;

    private Context context;
    RegistrationComplete registrationComplete;
    public AppUserRestApi(Context context, RegistrationComplete registrationComplete){
        this.context = context;
        this.registrationComplete = registrationComplete;
    }
    @Override
    protected Void doInBackground(JSONObject... params) {
        try {
            HttpHandler sh = new HttpHandler();
            // Only params[0] is sent; a null reply array makes the next line throw, and the inner
            // catch reports that as response -1.
            JSONArray jsonArray = sh.makeServiceCall(AppContants.ApiUrl + "RamzanService/AuthUser", params[0]);
            try {
                JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                JSONObject userInfo = jsonObject1.optJSONObject("UserInfoData");
                if (userInfo != null) {
                    // Only a HasError value of exactly 1 counts as an error; a missing key, or a
                    // value such as 2, gives false.
                    hasError = userInfo.optInt("HasError", 0) == 1;
                    response = userInfo.optInt("Result", 0);
                    erroMessage = userInfo.optString("Message", "Nothing found");
                } else {
                    // A reply without the UserInfoData block is reported as a failure with result
                    // 0, not -1.
                    hasError = true;
                    response = 0;
                    erroMessage = "Could not get data from registration";
                }
                // Returning here before the timetable is touched means a failed registration saves
                // nothing.
                if (hasError) {
                    return null;
                }
                try {
                    JSONArray timetableArray = jsonObject1.optJSONArray("TimeTableData");
                    // A missing or empty TimeTableData array skips parsing and saving, and the
                    // registration result already set stands.
                    if (timetableArray != null && timetableArray.length() > 0) {
                        ArrayList<TimeTable> timeTables = new ArrayList<TimeTable>();
                        for (int i = 0; i < timetableArray.length(); i++) {
                            JSONObject object = timetableArray.getJSONObject(i);
                            if (object != null) {
                                TimeTable timeTable = new TimeTable();
                                // Absent keys fall back to 0 or an empty string, so an incomplete
                                // row is still built and saved.
                                timeTable.setNizamid(object.optInt("nizamid", 0));
                                timeTable.setSubdistrictid(object.optInt("subdistrictid", 0));
                                timeTable.setEngdate(object.optString("engdate", ""));
                                timeTable.setRamzanday(object.optString("ramzanday", ""));
                                timeTable.setSahertime(object.optString("sahertime", ""));
                                timeTable.setIftaartime(object.optString("iftaartime", ""));
                                timeTable.setLocation(object.optString("location", ""));
                                timeTables.add(timeTable);
                            }
                        }

                        TimeTableWrapper timeTableWrapper = new TimeTableWrapper(context);
                        // Only a returned count above 0 is logged as success; hasError stays false
                        // either way.
                        long result = timeTableWrapper.SaveBlkTimeTable(timeTables);
                        if (result > 0) {
                            Log.d(TAG, "Ramzan Timetable added successfully");
                        } else {
                            Log.e(TAG, "Error occured while updating time table");
                        }
                    }
                } catch (Exception ex) {
                    // A parsing or saving failure is only logged here, so the caller still sees
                    // the registration as successful.
                    Log.e(TAG, "doInBackground: " + ex.getMessage());
                }
            } catch (Exception e) {

                Log.e(TAG, e.getMessage());
                // Exceptions during the status read are reported with response -1 and the
                // exception's message.
                response = -1;
                hasError = true;
                erroMessage = e.getMessage();
            }

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            response = -1;
            hasError = true;
            erroMessage = ex.getMessage();
        }
        return null;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void result)
    {
        super.onPostExecute(result);
        // Runs on the main thread with the values doInBackground stored.
        this.registrationComplete.OnRegistrationComplete(this.response, this.hasError, this.erroMessage);
    }
}
