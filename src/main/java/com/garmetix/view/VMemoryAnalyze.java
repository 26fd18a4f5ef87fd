/*
 * Shows how much internal storage is used and free, as megabytes and percentages and on a
 * PercentView, together with the size of the app's data folder. initData computes and renders
 * these figures from the static StatFs helpers and folderSize. It runs once during creation and
 * again after the confirmed deletion of backup files. Deletion empties three backup folders, calls
 * FileUtil.deleteAutoFile, and then thins the automatic backup folder down to ten files.
 */
package com.garmetix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.garmetix.theme.FontGarmetix;
import com.garmetix.ui.widget.PercentView;
import com.garmetix.util.FileUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VPrefenceIntent;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class VMemoryAnalyze extends BaseActivity {
	/**
	 * Set to this activity in onCreate and used by the dialog listeners and initData, so it must
	 * be assigned before either runs.
	 */
	Context mContext = null;
	PercentView mPercentView = null;
	Toolbar toolbar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		setContentView(R.layout.activity_vmemory_analyze);
		mContext = this;
		boolean setFinishOnTouchOutside = shouldBeFloatingWindow();
		toolbar = getActionBarToolbar();
		// The icon picked here from the floating-window flag is replaced at the end of onCreate.
		toolbar.setNavigationIcon(setFinishOnTouchOutside ? R.drawable.ic_ab_close : R.drawable.ic_up);
		// Finishes this screen and then starts the preferences screen through backPressedHandler.
		toolbar.setNavigationOnClickListener(v -> {
			finish();
			backPressedHandler();
		});
		mPercentView = (PercentView) findViewById(R.id.percentview);
		// mPercentView must be assigned before this call, because initData calls setPercentage on
		// it.
		initData();
		Button resetbtn = (Button) findViewById(R.id.handle_memory);

		resetbtn.setTypeface(FontGarmetix.getBobyFont(mContext));
		resetbtn.setText(mContext.getResources().getString(R.string.deleteFileBackUp));
		resetbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
				alertDialog.setMessage(mContext.getResources().getString(R.string.SDOYOUWANTTODELETEALLTABLE));

				// Setting OK Button
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
						mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								String path = FileUtil.getBackUpPath(mContext).getAbsolutePath();
								File mfile = new File(path);
								// listFiles returns null when the path is not a readable
								// directory, so the null check skips that folder. Only direct
								// entries are deleted, and a non-empty subdirectory stays because
								// delete removes only files and empty directories.
								File[] listFile = mfile.listFiles();
								if (listFile != null && listFile.length > 0) {
									for (int i = 0; i < listFile.length; i++) {
										listFile[i].delete();
									}
								}
								path = FileUtil.getBackUpDelPath(mContext).getAbsolutePath();
								mfile = new File(path);
								listFile = mfile.listFiles();
								if (listFile != null && listFile.length > 0) {
									for (int i = 0; i < listFile.length; i++) {
										listFile[i].delete();
									}
								}
								path = FileUtil.getBackUpUpdatePath(mContext).getAbsolutePath();
								mfile = new File(path);
								listFile = mfile.listFiles();
								if (listFile != null && listFile.length > 0) {
									for (int i = 0; i < listFile.length; i++) {
										listFile[i].delete();
									}
								}
								FileUtil.deleteAutoFile(mContext);

								// Keep only the newest 10 automatic backups
								path = FileUtil.getBackUpAutoPath(mContext).getAbsolutePath();
								mfile = new File(path);
								listFile = mfile.listFiles();
								// Names sort ascending and the lowest-sorting files go first. With
								// 13 files, count is 3, so the first three are deleted and 10
								// remain. With exactly 10 files, count is 0 and nothing is
								// deleted.
								if (listFile != null && listFile.length >= 10) {
									Arrays.sort( listFile, new Comparator<File>()
									{
										public int compare(File f1, File f2)
										{
											return f1.getName().compareTo(f2.getName());
										} } );
									int count = listFile.length - 10;
									for (int i = 0; i < count; i++) {
										listFile[i].delete();
									}
								}
								// Recomputes the storage and folder figures so the screen reflects
								// the deletions.
								initData();
								Toast.makeText(mContext, mContext.getResources().getString(R.string.SresetIsok), Toast.LENGTH_SHORT).show();
							}
						});

				// Setting Cancel Button
				alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
						mContext.getResources().getString(R.string.cancelGPS),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								alertDialog.cancel();
								alertDialog.dismiss();
							}
						});

				// Showing Alert Message
				alertDialog.show();
			}
		});
		toolbar.setNavigationIcon(R.drawable.ic_ab_back);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_memory_analyze, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	private boolean shouldBeFloatingWindow() {
		Resources.Theme theme = getTheme();
		TypedValue tv = new TypedValue();
		// This is false when the theme is null or lacks the attribute, and true only when the
		// resolved data is non-zero.
		boolean isFW = theme != null
				&& theme.resolveAttribute(R.attr.isFloatingWindow, tv, true) && tv.data != 0;

		return isFW;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isFinishing();
	}

	@Override
	protected void backPressedHandler() {
		// Opens the preferences screen; onCreate's navigation listener calls this right after
		// finish.
		Intent intent;
		intent = new VPrefenceIntent(mContext);
		startActivity(intent);
	}

	public static long getInternalStorageSpace() {
		StatFs statFs = new StatFs(Environment.getDataDirectory()
				.getAbsolutePath());
		// Casting to long before multiplying keeps block count times block size from overflowing
		// int. The integer division truncates to whole MB, for example 4,000,000 blocks of 4096
		// bytes give 15625 MB.
		return (((long) statFs.getBlockCount() * (long) statFs.getBlockSize()) / (1024 * 1024));
	}

	public static long getInternalFreeSpace() {
		StatFs statFs = new StatFs(Environment.getDataDirectory()
				.getAbsolutePath());
		// Counts available blocks, the space usable by apps, which can be less than the
		// filesystem's total free blocks.
		return (((long) statFs.getAvailableBlocks() * (long) statFs
				.getBlockSize()) / (1024 * 1024));
	}

	public static long getInternalUsedSpace() {
		StatFs statFs = new StatFs(Environment.getDataDirectory()
				.getAbsolutePath());
		long internalTotalSpace = ((long) statFs.getBlockCount() * (long) statFs
				.getBlockSize()) / (1024 * 1024);
		long internalFreeSpace = ((long) statFs.getAvailableBlocks() * (long) statFs
				.getBlockSize()) / (1024 * 1024);
		// Each term is truncated to MB separately, so the difference can be one off from the exact
		// used size.
		return internalTotalSpace - internalFreeSpace;
	}

	public static long folderSize(File file) {

		// file must be a readable directory; otherwise listFiles returns null and the loop throws.
		// The result is in bytes and recurses into subdirectories.
		File[] listFile = file.listFiles();
		long size = 0;
		for (int i = 0; i < listFile.length; i++) {
			if (listFile[i].isFile()) {
				size += listFile[i].length();
			} else {
				size += folderSize(listFile[i]);
			}
		}

		return size;
	}

	public void initData() {
		TextView memory_used = (TextView) findViewById(R.id.use_memroy);
		TextView memory_free = (TextView) findViewById(R.id.free_memroy);
		TextView garmetix_folder_size = (TextView) findViewById(R.id.garmetix_folder_size);

		long freeSize = getInternalFreeSpace();
		long totalSize = getInternalStorageSpace();
		// Integer percentage of free space, for example 3000 free of 16000 gives 18, so the view
		// shows 82. A total of 0 throws ArithmeticException.
		long percent = (freeSize * 100) / totalSize;
		mPercentView.setPercentage((float)(100 - percent));
		Resources r = mContext.getResources();
		// Converts the pixel dimension back to dp, truncated to int, because setTextSize(float)
		// takes scaled-pixel units.
		int dpSize = (int) (r.getDimension(R.dimen.text_size_medium) / r.getDisplayMetrics().density);
		float size = dpSize;
		memory_used.setTextSize(size);
		memory_free.setTextSize(size);

		garmetix_folder_size.setTextSize(size + 2);

		memory_used.setTypeface(FontGarmetix.getBobyFont(mContext));
		memory_free.setTypeface(FontGarmetix.getBobyFont(mContext));
		garmetix_folder_size.setTypeface(FontGarmetix.getBobyFont(mContext));
		long size1 = folderSize(FileUtil.getGarmetixPath(mContext, true));
		// One is added before display, so a folder under 1 MB shows 1 and 5.5 MB shows 6.
		long size2 = (size1 / (1024 * 1024));
		garmetix_folder_size.setText(mContext.getResources().getString(R.string.garmetix_size) + " " + StringUtill.ConvertDigitsToFarsi("" + (size2 + 1), mContext) + " MB ");

		// Used and free values come from fresh StatFs calls, so they can differ slightly from the
		// sizes behind percent.
		memory_used.setText(mContext.getResources().getString(R.string.memory_used) + ": " + StringUtill.ConvertDigitsToFarsi("" + getInternalUsedSpace(), mContext) + mContext.getResources().getString(R.string.mb) + "   " + StringUtill.ConvertDigitsToFarsi("" + (100 - percent),mContext) + "%");
		memory_free.setText(mContext.getResources().getString(R.string.memory_free) + ": " + StringUtill.ConvertDigitsToFarsi("" + getInternalFreeSpace(), mContext) + mContext.getResources().getString(R.string.mb) + "   " + StringUtill.ConvertDigitsToFarsi("" + percent, mContext) + "%");


	}
}
