/*
 * Runs a background request to the RamzanService/GetWallPaper endpoint through HttpHandler,
 * sending the first JSONObject passed to execute. It turns the JSON array it gets back into
 * Wallpapers objects. The list, the error flag and the message are all written in doInBackground
 * and read in onPostExecute, which hands them to the WallpaperCompleted listener on the main
 * thread.
 */
package com.brinorel.ramzan.Framework.Operations;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorel.ramzan.Framework.Constants.AppContants;
import com.brinorel.ramzan.Framework.Helpers.HttpHandler;
import com.brinorel.ramzan.Framework.Interfaces.WallpaperCompleted;
import com.brinorel.ramzan.Framework.Models.Wallpapers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WallpaperRestOperation extends AsyncTask<JSONObject,Void,Void> {
    private static final String TAG = "NmzTmngOpr";

    private WallpaperCompleted listener;
    private boolean hasError = false;
    private String erroMessage = "";
    /**
     * Stays null if makeServiceCall throws before the list is created, so the listener can receive
     * null.
     */
    private ArrayList<Wallpapers> wallpaperss;
    private Context context;
    public WallpaperRestOperation(WallpaperCompleted listener,Context context)
    {
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected Void doInBackground(JSONObject... jsonObjects) {
        try {
            HttpHandler httpHandler = new HttpHandler();
            JSONArray jsonArray = httpHandler.makeServiceCall(AppContants.ApiUrl + "RamzanService/GetWallPaper",
                    jsonObjects[0]);

            wallpaperss = new ArrayList<>();
            try {
                // Only a first element carrying HasError equal to 1 marks a service error. A
                // normal wallpaper item, or an empty array, makes this lookup throw, and the empty
                // catch leaves hasError false so parsing continues.
                hasError = jsonArray.getJSONObject(0).getInt("HasError") == 1;
            }
            catch (Exception e)
            {

            }
            if (!hasError) {

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Wallpapers wallpaper = new Wallpapers();
                    wallpaper.setWallpaperid(jsonObject.getInt("wallpaperid"));
                    wallpaper.setWallpaperurl(jsonObject.getString("imgpath"));
                    wallpaper.setWallpapertitle(jsonObject.getString("WallPaperTitle"));
                    // The response carries no download state, so it starts at 0.
                    wallpaper.setIsdownload(0);
                    wallpaper.setDownloads(jsonObject.getInt("downloads"));
                    wallpaper.setLikes(jsonObject.getInt("likes"));
                    wallpaper.setThumburl(jsonObject.getString("thupath"));
                    wallpaperss.add(wallpaper);
                }
            }

        }
        catch (Exception e)
        {
            Log.e(TAG,e.getMessage());
            // Reported to the listener on the main thread in onPostExecute, as an error: the list
            // is empty or stops at the item that failed.
            hasError = true;
            this.erroMessage = e.getMessage();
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
        // erroMessage is filled only by a caught exception, so a HasError response reaches the
        // listener with hasError true and an empty message.
        listener.OnWallpaperCompleted(wallpaperss,hasError,erroMessage);

    }


}
