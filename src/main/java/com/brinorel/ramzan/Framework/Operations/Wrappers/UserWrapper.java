/*
 * Reads, counts, inserts and updates rows of the appusers table through the DatabaseAccess
 * instance fetched in the constructor. Every method except UpdateId closes that database in a
 * finally block. GetAppUserCity builds a second wrapper and reads the first row from GetApUsers.
 * Failures are logged and turned into default results: a null list, 0, or an empty string.
 */
package com.brinorel.ramzan.Framework.Operations.Wrappers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.brinorel.ramzan.Framework.Helpers.DatabaseAccess;
import com.brinorel.ramzan.Framework.Models.AppUser;

import java.util.ArrayList;

public class UserWrapper {

    /**
     * Stays null if getInstance throws in the constructor, because that error is only logged.
     */
    private DatabaseAccess database;
    private static final String TAG = "UsrWrprs";
    Context context;
    public UserWrapper(Context ctx) {
        this.context = ctx;
        try {
            this.database = DatabaseAccess.getInstance(context);
        } catch (Exception ex) {
            Log.e(TAG, "DuaWrapper: " + ex.getMessage());
        }
    }

    public ArrayList<AppUser> GetApUsers() {
        ArrayList<AppUser> arrayList = null;
        try {
            arrayList = new ArrayList<AppUser>();
            // Columns are read by position 0 to 9, so the table's column order must match the
            // setter order below, from userid to location.
            Cursor cursor = this.database.rawQuery("select * from appusers", null);

            if (cursor.moveToFirst()) {

                do {
                    // A row that fails to map is logged and skipped, and the remaining rows still
                    // load.
                    try {
                        AppUser mod = new AppUser();
                        mod.setUserid(cursor.getInt(0));
                        mod.setUsername(cursor.getString(1));

                        mod.setPassword(cursor.getString(2));

                        mod.setFullname(cursor.getString(3));
                        mod.setMobileno(cursor.getString(4));

                        mod.setEmailaddress(cursor.getString(5));
                        mod.setDeviceid(cursor.getString(6));

                        mod.setNotificationid(cursor.getString(7));
                        mod.setCityname(cursor.getString(8));

                        mod.setLocation(cursor.getString(9));

                        arrayList.add(mod);
                    } catch (Exception ex) {
                        Log.e(TAG, ex.getMessage());
                    }

                } while (cursor.moveToNext());
            }
            {
                cursor.close();
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            // A failure in the query or the cursor gives null rather than a partial list, so
            // callers must check for null.
            arrayList = null;
        } finally {
            this.database.close();
        }
        return arrayList;
    }

    public int saveAppUser(AppUser appUser) {
        int result = 0;
        try {
            ContentValues cv = appUser.GetContentValues();
            if (cv != null) {
                // The long returned by insert is narrowed to int, and 0 remains when the content
                // values are null or the insert throws.
                result = (int) this.database.insert("appusers", cv);


            } else {
                Log.e(TAG, "Blank content values");
            }
        } catch (Exception ex) {
            Log.e(TAG, "saveAppUser: " + ex.getMessage());
        } finally {
            this.database.close();
        }
        return result;
    }

    /**
     * Return app user count from local database.
     *
     * @return count
     */
    public int GetAppUserCount() {
        int count = 0;
        try {
            String query = "SELECT COUNT(*) AS UserCount FROM appusers";
            Cursor cursor = this.database.rawQuery(query, null);
            // COUNT(*) yields a single row, so the loop body runs once and parses the count from
            // its string form.
            if (cursor.moveToFirst()) {
                do {
                    try {
                        String countStr = cursor.getString(0);
                        count = Integer.parseInt(countStr);
                    } catch (Exception ex) {
                        Log.e(TAG, "GetPrayerTimeCount: " + ex.getMessage());
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            Log.e(TAG, "GetAppUserCount: " + ex.getMessage());
            count = 0;
        } finally {
            this.database.close();
        }
        return count;
    }

    /**
     * Update app user in database.
     *
     * @param appUser
     * @return result of write operation.
     */
    public int updateAppUser(AppUser appUser) {
        int result = 0;
        try {
            ContentValues cv = appUser.GetContentValues();
            if (cv != null) {
                // The row is matched by concatenating the numeric user id into the where clause,
                // and the result is whatever update returns, or 0 when the content values are null
                // or an exception occurs.
                result = this.database.update("appusers", appUser.GetContentValues(), "userid = " + appUser.getUserid(), null);
            } else {
                Log.e(TAG, "Blank content values");
            }
        } catch (Exception ex) {
            Log.e(TAG, "updateAppUser: " + ex.getMessage());
        } finally {
            this.database.close();
        }
        return result;
    }

    public int UpdateId(int id){
        int result =  0;
        // An id of 0 or below skips the statement and returns 0.
        if(id > 0) {
            try{
                // There is no WHERE clause, so every row in appusers receives this id, and the
                // result is 1 when execSQL reports true.
                String query = "UPDATE appusers"
                        + " SET userid = " + id;
                result = this.database.execSQL(query) ?  1 : 0;
            }catch (Exception e)
            {
                Log.e(TAG,"UpdateId: " + e.getMessage());
            }
        }
        return result;
    }
	/**
     * This method returns city
	 * name of user.
	 *
	 * @return cityname
	 */
    public String GetAppUserCity() {
        String cityname = "";
        try {

            // GetApUsers closes the database when it finishes, and an empty or null list leaves
            // the city as an empty string.
            UserWrapper usrWrapper = new UserWrapper(this.context);

            ArrayList<AppUser> userList = usrWrapper.GetApUsers();
            if (userList != null && userList.size() > 0) {
                AppUser user = userList.get(0);
                cityname = user.getCityname();
            }
        } catch (Exception ex) {
            Log.e(TAG, "GetAppUserCity: " + ex.getMessage());
        }
        return cityname;
    }
}
