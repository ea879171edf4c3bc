package com.brinorel.ramzan.Framework.Helpers;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Static helpers shared by the screens.
 */
public class Utilities {
    private static final String TAG = "Utilities";

    /**
     * The check is inclusive at both ends: true when startDate <= currentDate <= endDate.
     */
    public static boolean between(Date currentDate, Date startDate, Date endDate) {
        boolean isValid = false;
        try {
            if (currentDate.compareTo(startDate) >= 0 && currentDate.compareTo(endDate) <= 0) {
                isValid = true;
            }
        } catch (Exception ex) {
            Log.e(TAG, "between: " + ex.getMessage());
        }
        return isValid;
    }

    /**
     * 0 to 9 get a leading zero, so 7 gives "07", 0 gives "00" and 42 gives "42". The sign is
     * dropped first.
     */
    public static String GetZeroTime(long dtTime) {
        dtTime = Math.abs(dtTime);
        if (dtTime < 10) {
            return "0" + dtTime;
        }
        return String.valueOf(dtTime);
    }

    /**
     * The amount in a field as typed so far. Text that is not a number yet, such as "" or a lone
     * ".", counts as 0.
     */
    public static double parseAmount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /**
     * DownloadManager broadcasts the end of a download whether it arrived, failed or was
     * cancelled; this tells whether it arrived.
     */
    public static boolean isDownloadSuccessful(Context context, long downloadId) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        try {
            return cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        } finally {
            cursor.close();
        }
    }

    /**
     * Extracts every entry of the zip into dir, which is created first. Returns false when
     * anything fails.
     */
    public static boolean unzip(File zipFile, File dir) {
        try {
            dir.mkdirs();
            ZipFile zip = new ZipFile(zipFile);
            try {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    File target = new File(dir, entry.getName());
                    if (entry.isDirectory()) {
                        target.mkdirs();
                        continue;
                    }
                    target.getParentFile().mkdirs();
                    InputStream in = zip.getInputStream(entry);
                    OutputStream out = new FileOutputStream(target);
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                    out.close();
                    in.close();
                }
            } finally {
                zip.close();
            }
            return true;
        } catch (Exception ex) {
            Log.e(TAG, "unzip: " + ex.getMessage());
            return false;
        }
    }
}
