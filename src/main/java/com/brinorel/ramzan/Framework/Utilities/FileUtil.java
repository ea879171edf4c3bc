/*
 * Existence checks and absolute-path lookups over java.io.File, each offered for a single path and
 * for a root plus child path. hasDirectory and hasFile both test only exists(), so each returns
 * true for files and directories alike. Exceptions such as a null single path are logged and
 * mapped to false or an empty string.
 */
package com.brinorel.ramzan.Framework.Utilities;

import android.util.Log;

import java.io.File;

public class FileUtil {
	private static final String TAG = "FileUtil";

	public static boolean hasDirectory(String filePath) {
		boolean result = false;
		try {
			File file = new File(filePath);
			result = file.exists();
		} catch (Exception ex) {
			Log.e(TAG, "hasDirectory: " + ex.getMessage());
			result = false;
		}
		return result;
	}

	/**
	 * With a null rootDir, the two-argument File constructor treats filePath as a standalone path.
	 */
	public static boolean hasDirectory(String rootDir, String filePath) {
		boolean result = false;
		try {
			File file = new File(rootDir, filePath);
			result = file.exists();
		} catch (Exception ex) {
			Log.e(TAG, "hasDirectory: " + ex.getMessage());
			result = false;
		}
		return result;
	}

	public static boolean hasFile(String fullpath) {
		boolean result = false;
		try {
			File file = new File(fullpath);
			result = file.exists();
		} catch (Exception ex) {
			Log.e(TAG, "hasDirectory: " + ex.getMessage());
			result = false;
		}
		return result;
	}

	public static boolean hasFile(String rootDir, String fullpath) {
		boolean result = false;
		try {
			File file = new File(rootDir, fullpath);
			result = file.exists();
		} catch (Exception ex) {
			Log.e(TAG, "hasDirectory: " + ex.getMessage());
			result = false;
		}
		return result;
	}

	/**
	 * A relative path is resolved against the process working directory, and the result is an
	 * empty string when nothing exists there.
	 */
	public static String getAbsolutePath(String relativePath) {
		String result = "";
		try {
			File file = new File(relativePath);
			if(file.exists())
				result = file.getAbsolutePath();
		} catch (Exception ex) {
			Log.e(TAG, "getAbsolutePath: " + ex.getMessage());
		}

		return result;
	}

	public static String getAbsolutePath(String rootDir, String relativePath) {
		String result = "";
		try {
			File file = new File(rootDir, relativePath);
			if(file.exists())
				result = file.getAbsolutePath();
		} catch (Exception ex) {
			Log.e(TAG, "getAbsolutePath: " + ex.getMessage());
		}

		return result;
	}
}
