/*
 * Posts the given JSON to the LikeWallPaper endpoint on a background thread. It reports the
 * server's result code, error flag and message to WallPapeeLikeDownloadComplete on the main
 * thread. The three values are written in doInBackground and passed on by onPostExecute.
 */
package com.brinorel.ramzan.Framework.Operations;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorel.ramzan.Framework.Constants.AppContants;
import com.brinorel.ramzan.Framework.Helpers.HttpHandler;
import com.brinorel.ramzan.Framework.Interfaces.WallPapeeLikeDownloadComplete;

import org.json.JSONArray;
import org.json.JSONObject;

public class WallPaperLikeDownload extends AsyncTask<JSONObject, Void, Void> {
    private static final String TAG = "WPLikeOrDownload";
    private boolean hasError = false;
    private String erroMessage = "";
    /**
     * Holds the server's Result value, which is 0 when the key is absent, or -1 when an exception
     * ended the request.
     */
    private int response = 0;
    public WallPapeeLikeDownloadComplete delegate = null;

    private Context context;
    WallPapeeLikeDownloadComplete wallPapeeLikeDownloadComplete;
    public WallPaperLikeDownload(Context context, WallPapeeLikeDownloadComplete wallPapeeLikeDownloadComplete){
        this.context = context;
        this.wallPapeeLikeDownloadComplete = wallPapeeLikeDownloadComplete;
    }
    @Override
    protected Void doInBackground(JSONObject... params) {
        try {
            HttpHandler sh = new HttpHandler();
            JSONArray jsonArray = sh.makeServiceCall(AppContants.ApiUrl + "RamzanService/LikeWallPaper", params[0]);
            try {
                // A null or empty reply throws here and is reported with response -1 and the
                // exception's message.
                JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                // Only a HasError value of exactly 1 counts as an error; a missing key gives
                // false, and a missing Message gives the default text.
                hasError = jsonObject1.optInt("HasError", 0) == 1;
                response = jsonObject1.optInt("Result", 0);
                erroMessage = jsonObject1.optString("Message", "Could not complete operation");

            } catch (Exception e) {

                Log.e(TAG, e.getMessage());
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
        // Reached after any outcome of doInBackground, since every exception there is caught and
        // turned into these three values.
        this.wallPapeeLikeDownloadComplete.OnWallPapeeLikeDownloadComplete(this.response, this.hasError, this.erroMessage);
    }
}
