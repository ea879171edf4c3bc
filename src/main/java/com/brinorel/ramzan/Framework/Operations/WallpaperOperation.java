/*
 * Keeps a local record of wallpapers and of the like and download flags set on them, working
 * through the DatabaseAccess instance fetched in the constructor. GetWallpapers loads every stored
 * row. UpdateWallpaper calls GetCount first: it updates the row when one already exists for the id
 * and inserts one when none does, setting the flag picked by type (1 for like, 2 for download).
 * GetWallPaperStatus reads one of those flags back. Every method closes the shared handle in its
 * finally block, so GetCount has closed it before UpdateWallpaper runs its own statement on the
 * same instance.
 */
package com.brinorel.ramzan.Framework.Operations;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.brinorel.ramzan.Framework.Helpers.DatabaseAccess;
import com.brinorel.ramzan.Framework.Models.Wallpapers;

import java.util.ArrayList;

public class WallpaperOperation {
    /**
     * Stays null when getInstance throws in the constructor, since that error is only logged.
     */
    DatabaseAccess database;
    private static final String TAG = "wallpapers";
    Context context;
    public WallpaperOperation(Context context)
    {
        this.context = context;
        try {
            this.database = DatabaseAccess.getInstance(this.context);
        } catch (Exception e) {
            Log.e(TAG, "WallpaperOperation: "+e.getLocalizedMessage());
        }
    }
    /**
     * Builds one Wallpapers per table row by reading columns by position: id, url, title,
     * isdownload, islike, downloads and likes at 0 to 6. The table's column order must match these
     * indexes. A row that fails to read is logged and skipped, while a failing query returns null,
     * unlike an empty table, which returns an empty list.
     */
    public ArrayList<Wallpapers> GetWallpapers()
    {
        Cursor cursor = null;
        ArrayList<Wallpapers> wallpaperss = null;
        try {
            wallpaperss = new ArrayList<>();
            cursor = database.rawQuery("select * from wallpapers;",null);
            // On an empty table moveToFirst returns false, so the loop is skipped and the list
            // stays empty.
            if (cursor.moveToFirst())
            {
                do {
                    try {
                        Wallpapers wallpaper = new Wallpapers();
                        wallpaper.setWallpaperid(cursor.getInt(0));
                        wallpaper.setWallpaperurl(cursor.getString(1));
                        wallpaper.setWallpapertitle(cursor.getString(2));
                        wallpaper.setIsdownload(cursor.getInt(3));
                        wallpaper.setIslike(cursor.getInt(4));
                        wallpaper.setDownloads(cursor.getInt(5));
                        wallpaper.setLikes(cursor.getInt(6));
                        Log.e("ChkDatabaseWallpapers",wallpaper.getWallpapertitle()+" "+wallpaper.getLikes());
                        wallpaperss.add(wallpaper);
                    }
                    catch (Exception e)
                    {
                        Log.e("ChkLoginWhile",e.getMessage());
                    }
                }while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (Exception e)
        {
            Log.e("ChkLog",e.getMessage());
            wallpaperss = null;
        }
        finally {
            // Runs on success and on failure, so the handle is closed after every call.
            database.close();
        }
        return  wallpaperss;
    }
    /**
     * Returns 1 when execSQL reports true and 0 otherwise, including when an exception is caught.
     * For example, id 7 with type 2 and no stored row gives GetCount 0, which builds "insert into
     * wallpapers (wallpaperid, islike, isdownload) values (7, 0, 1);".
     */
    public int UpdateWallpaper(int id,int type)
    {
        int isdone = 0;
        try {
            int count = GetCount(id);
            String query = "";
            if (type == 1)
            {
                if (count > 0)
                {
                    query = "update wallpapers set islike = 1 where wallpaperid = "+id+";";
                }
                else
                {
                    // The insert sets only the id and the two flags, so the other columns take the
                    // table defaults.
                    query = "insert into wallpapers (wallpaperid, islike, isdownload) values ("+id+", 1, 0);";
                }
            }
            if (type == 2)
            {
                if (count > 0)
                {
                    query = "update wallpapers set isdownload = 1 where wallpaperid = "+id+";";
                }
                else
                {
                    query = "insert into wallpapers (wallpaperid, islike, isdownload) values ("+id+", 0, 1);";
                }
            }
            isdone = database.execSQL(query)?1:0;
        }
        catch (Exception e)
        {
            Log.e(TAG,"Updatewallpaper: "+e.getMessage());
        }
        return isdone;
    }
    /**
     * Returns the islike column for type 1 or the isdownload column for type 2 for the given id.
     * It returns 0 when no row matches or the query fails, and when several rows share the id, the
     * last one read wins.
     */
    public int GetWallPaperStatus(int id,int type)
    {
        Cursor cursor = null;
        int isdone = 0;
        try
        {
            String querylike = "";
            if (type == 1)
            {
                querylike = "select islike from wallpapers where wallpaperid = "+id+";";
            }
            if (type == 2)
            {
                querylike = "select isdownload from wallpapers where wallpaperid = "+id+";";
            }
            cursor = database.rawQuery(querylike,null);
            if (cursor.moveToFirst())
            {
                do {
                    try {
                        isdone = cursor.getInt(0);
                    }
                    catch (Exception e)
                    {
                        Log.e("WallPaperIsDownload",e.getMessage());
                    }
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (Exception e)
        {
            Log.e(TAG,e.getMessage());
        }
        finally {
            database.close();
        }
        return isdone;
    }
    /**
     * count(*) always yields a single row, so the loop runs once and returns the number of rows
     * with this id, or 0 on failure. UpdateWallpaper uses the result to choose between update and
     * insert.
     */
    public int GetCount(int id)
    {
        Cursor cursor = null;
        int isdone = 0;
        try
        {
            String querylike = "select count(*) as wallcount from wallpapers where wallpaperid = "+id+";";
            cursor = database.rawQuery(querylike,null);
            if (cursor.moveToFirst())
            {
                do {
                    try {
                        isdone = cursor.getInt(0);
                    }
                    catch (Exception e)
                    {
                        Log.e("GetCount",e.getMessage());
                    }
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (Exception e)
        {
            Log.e(TAG,e.getMessage());
        }
        finally {
            database.close();
        }
        return isdone;
    }
}
