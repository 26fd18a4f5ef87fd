/*
 * Keeps a rolling set of automatic database backups. On creation and on each start command, a
 * background thread checks that roles exist, trims the daily backup folder, then exports a new
 * backup. Files are sorted by name and deleted from the front, so the last ten names stay before
 * the new export is added.
 */
package com.garmetix.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.garmetix.model.DataBaseManager;
import com.garmetix.view.Garmetix;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class AutomaticBackUpServic extends Service {
	Context mContext = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A non-empty role table counts as proof the app is set up; otherwise no backup is
				// made.
				boolean isAppInstalled = Garmetix.getDaoSession().getRoleDao().count() > 0;
				if (isAppInstalled)
					getAutoBackUp(mContext);
			}
		}).start();

	}

	public void getAutoBackUp(Context context) {
		File dir = FileUtil.getBackUpAutoPath(context);
		String path = dir.getAbsolutePath();
		// 1- check Files
		File file = new File(path);
		File[] array = file.listFiles();
		if (array != null && array.length >= 10) {
			Arrays.sort(array, new Comparator<File>() {
				@Override
				public int compare(final File f1, final File f2) {
					return f1.getName().compareTo(f2.getName());
				}
			});

			// With 12 files, removeCnt is 2: the two lowest names are deleted, leaving 10, and the
			// export then adds an eleventh.
			int removeCnt = array.length - 10;
			for (int i = 0; i < removeCnt; i++) {
				// 2- remove oldest until remain 10 Files .
				array[i].delete();
			}
		}
		// 3- create new automatic database backup
		DataBaseManager.instance(mContext).ExportAutoDatabase(mContext);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		stopSelf();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Does the same work as onCreate, so a first start runs it on two threads.
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean isAppInstalled = Garmetix.getDaoSession().getRoleDao().count() > 0;
				if (isAppInstalled)
					getAutoBackUp(mContext);
			}
		}).start();

		// START_STICKY asks the system to restart the service if it is killed.
		return START_STICKY;
	}
}
