/*
 * Builds the app's folder layout and reads a bundled city list. Every path helper goes through
 * getGarmetixPath, which puts backup folders under the app's external files directory and the
 * others under internal files. createDirIfNotExists then makes the folder, or returns null if it
 * cannot. getCity parses city.json from assets into an array of names.
 */
package com.garmetix.util;

import android.content.Context;

import com.garmetix.crash.CrashReporter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileUtil {
	public static File getBackUpPath(Context context) {
		return createDirIfNotExists(getGarmetixPath(context, true).getAbsolutePath() + "/Backups", context, true);

	}

	public static File getPhotoPath(Context context) {
		return createDirIfNotExists(getGarmetixPath(context, false).getAbsolutePath() + "/products", context, false);
	}

	/**
	 * Targets Auto_Backups; its direct children are deleted before the folder itself.
	 */
	public static void deleteAutoFile(Context context) {
		deleteDirIfExists(getGarmetixPath(context, true).getAbsolutePath() + "/Auto_Backups");
	}

	public static File getBackUpAutoPath(Context context) {
		return createDirIfNotExists(getGarmetixPath(context, true).getAbsolutePath() + "/Daily_Backups", context, true);
	}

	public static File getBackUpDelPath(Context context) {
		return createDirIfNotExists(getGarmetixPath(context, true).getAbsolutePath() + "/Delete_Backups", context, true);
	}

	public static File getBackUpUpdatePath(Context context) {
		return createDirIfNotExists(getGarmetixPath(context, true).getAbsolutePath() + "/Update_Backups", context, true);
	}

	public static File getTempFile(Context context) {
		return createDirIfNotExists(getGarmetixPath(context, false).getAbsolutePath() + "/temp", context, false);
	}

	public static File getUpdatedFile(Context context) {
		return createDirIfNotExists(getGarmetixPath(context, false).getAbsolutePath() + "/.tempFile", context, false);
	}

	public static File getSentFile(Context context) {
		return createDirIfNotExists(getGarmetixPath(context, false).getAbsolutePath() + "/.tempSendFile", context, false);
	}

	/**
	 * The flag selects the storage root: true uses the external files directory, false uses
	 * internal storage.
	 */
	public static File getGarmetixPath(Context context, boolean isBackupFolder) {
		if (isBackupFolder)
			return createDirIfNotExists((context.getApplicationContext().getExternalFilesDir("")).getAbsolutePath() + "/garmetix", context, isBackupFolder);
		else
			return createDirIfNotExists(context.getApplicationContext().getFilesDir().getAbsolutePath() + "/garmetix", context, isBackupFolder);
	}

	/**
	 * Attachments live under the external root even though false is passed, since the flag only
	 * matters in getGarmetixPath.
	 */
	public static File getAttachmentPath(Context context) {
		return createDirIfNotExists(getGarmetixPath(context, true).getAbsolutePath() + "/attachment", context, false);
	}

	/**
	 * Returns the existing path or a newly made folder with its parents, and null only when mkdirs
	 * fails. context and isBackupFolder are not used here.
	 */
	public static File createDirIfNotExists(String path, Context context, boolean isBackupFolder) {
		File file = new File(path);
		if (!file.exists()) {
			if (!file.mkdirs()) {
				return null;
			}
		}
		return file;
	}

	/**
	 * Deletes only one level of children; a child that is itself a non-empty folder is not
	 * removed, and then the parent delete does not succeed either.
	 */
	public static void deleteDirIfExists(String path) {
		File file = new File(path);
		if (file.exists()) {
			if (file.isDirectory()) {
				String[] children = file.list();
				for (int i = 0; i < children.length; i++) {
					new File(file, children[i]).delete();
				}
			}
			file.delete();
		}
	}

	public static File getImagePath(Context context) {
		return createDirIfNotExists(getGarmetixPath(context, false).getAbsolutePath() + "/Images", context, false);
	}

	/**
	 * Reads the whole city.json asset into a UTF-8 string sized by available(), and returns null
	 * on an IO error. isBackupFolder is not used.
	 */
	public static String loadJSONFromAsset(Context context, boolean isBackupFolder) {
		String json = null;
		try {
			InputStream is = context.getAssets().open("city.json");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer, StandardCharsets.UTF_8);
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return json;
	}

	/**
	 * Expects an object whose RECORDS array holds items with a city field, and returns the names
	 * in array order. On a JSON error, the exception is reported and null is returned.
	 */
	public static String[] getCity(Context context, boolean isBackupFolder) {
		String[] cities = null;
		try {
			JSONObject obj = new JSONObject(loadJSONFromAsset(context, isBackupFolder));
			JSONArray userArray;

			userArray = obj.getJSONArray("RECORDS");
			cities = new String[userArray.length()];
			for (int i = 0; i < userArray.length(); i++) {
				cities[i] = userArray.getJSONObject(i).getString("city");
			}
		} catch (JSONException e) {
			CrashReporter.saveCatchExceptions(e);
		}
		return cities;
	}

}
