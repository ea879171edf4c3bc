/*
 * Manages the notifications stored in the local notification table through the DatabaseAccess
 * instance fetched in the constructor. It can count all notifications or only the unread ones, and
 * list them newest first while marking all of them read. It can also insert one from a
 * NotificationModal's ContentValues and delete either all rows or those of one type. Every method
 * except GetNotificationCount closes the shared handle in its finally block.
 */
package com.brinorel.ramzan.Framework.Operations.Wrappers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.brinorel.ramzan.Framework.Helpers.DatabaseAccess;
import com.brinorel.ramzan.Framework.Models.NotificationModal;

import java.util.ArrayList;

public class NotificationWrapper {
    DatabaseAccess database;

    public NotificationWrapper(Context context) {
        try {
            database = DatabaseAccess.getInstance(context);
        } catch (Exception ex) {
            Log.e("UsrMgmtCstr", ex.getMessage());
        }
    }

    /**
     * Returns -1 when the count throws, so a failure is distinct from an empty table, which gives
     * 0.
     */
    public long GetNotificationCount() {
        long Count = -1;
        try {
            Count = database.count("notification");
        } catch (Exception ex) {
            Log.e("UsrMgmtCstr", ex.getMessage());
        }
        return Count;
    }

    /**
     * Counts rows with isread = 0, parsing the single count row from its string form. Any failure
     * gives 0.
     */
    public long GetUnReadNotificationCount() {
        Cursor cursor = null;
        long Count = 0;
        try {
            cursor = database.rawQuery("SELECT count(*) as readcount FROM notification where isread=0", null);
            if (cursor.moveToFirst()) {
                do {
                    try {
                        Count = Integer.parseInt(cursor.getString(0));
                    } catch (Exception ex) {
                        Log.e("chkReadCount", ex.getMessage());
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            Log.e("chkReadCount", ex.getMessage());
            Count = 0;
        } finally {
            database.close();
        }
        return Count;
    }

    /**
     * With Action 0, returns every notification ordered by msgtime descending, reading eight
     * columns by position and parsing all but message and msgtime as integers. A row that fails to
     * parse is logged and skipped, while any other exception returns null.
     */
    public ArrayList<NotificationModal> GetNotifications(int Action, int Count) {
        ArrayList<NotificationModal> nttModel = null;
        Cursor cursor = null;
        try {
            nttModel = new ArrayList<>();
            if (Action == 0) {
                cursor = database.rawQuery("SELECT * FROM " +
                        "notification order by msgtime desc", null);
            }
            if (cursor.moveToFirst()) {
                do {
                    try {
                        NotificationModal notification = new NotificationModal();
                        notification.setMessageid(Integer.parseInt(cursor.getString(0)));
                        notification.setMessage(cursor.getString(1));
                        notification.setMsgtime(cursor.getString(2));
                        notification.setMsgway(Integer.parseInt(cursor.getString(3)));
                        notification.setIsread(Integer.parseInt(cursor.getString(4)));
                        notification.setType(Integer.parseInt(cursor.getString(5)));
                        notification.setId(Integer.parseInt(cursor.getString(6)));
                        notification.setAction(Integer.parseInt(cursor.getString(7)));
                        nttModel.add(notification);
                    } catch (Exception ex) {
                        Log.e("ChkLoginWhile", ex.getMessage());
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            // Runs after the rows are read and marks every row as read, not only the ones
            // returned. GetUnReadNotificationCount therefore drops to 0 after a listing.
            database.execSQL("UPDATE notification set isread=1 where 1=1");

        } catch (Exception ex) {
            Log.e("ChkLog", ex.getMessage());
            nttModel = null;
        } finally {
            database.close();
        }
        return nttModel;
    }

    /**
     * Returns the value from database.insert, or 0 when the model gives null ContentValues or the
     * insert throws.
     */
    public long InsertNotification(NotificationModal ntfObj) {
        long Rows = 0;
        try {
            ContentValues ntnValues = ntfObj.GetContentValues();
            if (ntnValues != null) {
                Rows = database.insert("notification", ntnValues);
            } else {
                Log.e("InsertNotification", "Blank content values");
            }
        } catch (Exception ex) {
            Log.e("InsertNotification", ex.getMessage());
            Rows = 0;
        } finally {
            database.close();
        }
        return Rows;
    }

    /**
     * Type 0 deletes all rows through an empty where clause. Any other type deletes only matching
     * rows, bound as a parameter, so type 3 gives "type = ?" with {"3"}. Returns the count from
     * delete, or 0 on failure.
     */
    public int DeleteNotifications(int type) {
        int count = 0;
        try {
            if (type == 0) {
                count = database.delete("notification", "", null);
            } else {
                count = database.delete("notification", "type = ?",
                        new String[]{String.valueOf(type)});
            }
        } catch (Exception ex) {
            Log.e("InsertNotification", ex.getMessage());
            count = 0;
        } finally {
            database.close();
        }
        return count;
    }
}
