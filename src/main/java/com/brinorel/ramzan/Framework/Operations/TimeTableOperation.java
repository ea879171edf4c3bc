/*
 * Loads the stored timetable for the user's city on a background thread and reports it to
 * TimeTableCompleted on the main thread. doInBackground reads the city from UserWrapper, counts
 * that city's rows through TimeTableWrapper, and picks which GetTimeTable lookup to run.
 * onPostExecute then passes on the list, the error flag, the message and the isTemp flag. The
 * JSONObject parameters are not read.
 */
package com.brinorel.ramzan.Framework.Operations;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorel.ramzan.Framework.Interfaces.TimeTableCompleted;
import com.brinorel.ramzan.Framework.Models.TimeTable;
import com.brinorel.ramzan.Framework.Operations.Wrappers.TimeTableWrapper;
import com.brinorel.ramzan.Framework.Operations.Wrappers.UserWrapper;

import java.util.ArrayList;

import org.json.JSONObject;

public class TimeTableOperation extends AsyncTask<JSONObject, Void, Void> {
    private static final String TAG = "timtbOpr";
    private ArrayList<TimeTable> timeTables = new ArrayList<>();
    private boolean hasError = false;
    /**
     * Becomes true when the count for the city was zero and the second form of the lookup was
     * used.
     */
    private boolean isTemp = false;
    private String errorMessage = "";

    private Context context;
    private TimeTableCompleted timeTableCompleted;
    public TimeTableOperation(Context context, TimeTableCompleted timeTableCompleted)
    {
        this.context = context;
        this.timeTableCompleted = timeTableCompleted;
    }
    @Override
    protected Void doInBackground(JSONObject... jsonObjects) {
        Log.e(TAG, "doInBackground: come in" );
        try{
            UserWrapper userWrapper = new UserWrapper(context);
            TimeTableWrapper timeTableWrapper = new TimeTableWrapper(context);

            String city = userWrapper.GetAppUserCity();
            // With a count of 5 the lookup gets 0 and isTemp stays false; with a count of 0 it
            // gets 1 and isTemp becomes true.
            long tempTimeTableCount = timeTableWrapper.GetTimeTableCount(city);
            if(tempTimeTableCount > 0)
                this.timeTables = timeTableWrapper.GetTimeTable(city, 0);
            else {
                this.timeTables = timeTableWrapper.GetTimeTable(city, 1);
                this.isTemp = true;
            }

            // Only a null list is a failure; an empty list counts as success.
            if(timeTables == null) {
                hasError = true;
                errorMessage = "Error while getting quran pare list";
            } else {
                hasError = false;
                errorMessage ="size of quran pare is " + timeTables.size();
            }
        } catch (Exception ex){
            // Reported as an error; isTemp may already be true if the second lookup threw.
            Log.e(TAG, "doInBackground: " + ex.getMessage());
            hasError = true;
            errorMessage = ex.getMessage();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // timeTables starts empty, so the listener gets an empty list rather than null when a
        // lookup throws.
        timeTableCompleted.OnTimeTableCompleted(this.timeTables, this.hasError, this.errorMessage, this.isTemp);
    }
}
