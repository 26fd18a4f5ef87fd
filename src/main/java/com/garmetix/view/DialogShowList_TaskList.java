/*
 * Shows a non-cancelable dialog for choosing which task list a task belongs to, or for discarding
 * the task. ShowDialogMethod styles the title and calls onLoadTaskList. onLoadTaskList adds one
 * row per supplied TaskList, plus Cancel and Confirm buttons, to the dialog's R.id.layout
 * container. A row tap only records the chosen id and name. Confirm reads them to update and save
 * the task, while Cancel removes the task; both then call the listener's onOK and dismiss the
 * dialog.
 */
package com.garmetix.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.CalMethod;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Task;
import com.garmetix.model.TaskList;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;

import java.util.ArrayList;
import java.util.List;

public class DialogShowList_TaskList extends View {
	Context mContext = null;
	Dialog dialog = null;
	/**
	 * Both buttons call onOK on this listener without a null check, so setDialogNumberListenr must
	 * be called before the user taps a button.
	 */
	showDialogNumberListenr dialogNumberListenr = null;
	List<TaskList> taskLists = new ArrayList<>();
	long mTaskId = 0;
	TextView mLabel = null;
	/**
	 * These two fields hold the row tapped last. 0 and "" mean nothing has been chosen yet, which
	 * Confirm rejects.
	 */
	long mTaskListId = 0;
	String mTaskListName = "";

	public DialogShowList_TaskList(Context context, long taskId,  List<TaskList> taskLists) {
		super(context);
		mContext = context;
		mTaskId = taskId;
		this.taskLists = taskLists;
	}

	public void ShowDialogMethod(Context context) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout);

		mLabel = (TextView) dialog.findViewById(R.id.aboutus_myCompany);
		mLabel.setTypeface(FontGarmetix.getBobyFont(mContext
				.getApplicationContext()));
		float px = mContext.getResources().getDimension(
				R.dimen.text_size_larg);
		int dp = (int) (px / mContext.getResources().getDisplayMetrics().density);

		mLabel.setTextSize(dp);
		mLabel.setText(mContext.getResources().getString(R.string.select_taskList));
		mLabel.setTextColor(R.color.text_color);

		onLoadTaskList(
				FontGarmetix.getBobyFont(mContext.getApplicationContext()),
				mTaskId);
		// Back and outside touches are disabled, so the dialog closes only through Cancel or
		// Confirm.
		dialog.setCancelable(false);
		dialog.show();

	}

	/**
	 * A null or empty list puts the empty-list message in the title instead of adding rows. The
	 * buttons are still added further down, so the dialog can still be closed.
	 */
	private void onLoadTaskList(Typeface typeface, long taskId) {
		Task task = Garmetix.getDaoSession().getTaskDao().load(taskId);

		if (taskLists !=  null && taskLists.size() > 0) {
			LinearLayout linearLayout = new LinearLayout(mContext);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			boolean rightTOlefy = VLockScreen.IsRightToleft(mContext);
			VLockScreen.SetGravityLinearLayout(rightTOlefy, linearLayout);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			// Rows are collected so that a tap can reset every row to white before greying the
			// tapped one, leaving only one row highlighted.
			final List<RelativeLayout> relativeLayouts = new ArrayList<RelativeLayout>();
			if (taskLists.size() > 0) {
				for (int i = 0; i < taskLists.size(); i++) {
					RelativeLayout mRelativeLayout = new RelativeLayout(mContext);

					VLockScreen.SetGravityRelaytiveLayout(VLockScreen
							.IsRightToleft(mContext), mRelativeLayout);
					// The id and name are copied into finals for the click listener; both the tiny
					// id label and the visible text come from this task list.
					final long final_task_list_id = taskLists.get(i).getId();
					final String final_task_list_name = taskLists.get(i).getName();
					
					String name = taskLists.get(i).getName();
					// Tiny label that only carries the task list id
					TextView mainLabse = new TextView(mContext);

					mainLabse.setText(final_task_list_id + "");
					
					mainLabse.setTextSize(1);
					TextView snumber = new TextView(mContext);
					snumber.setText(StringUtill.ConvertDigitsToFarsi(name, mContext));
					float px = mContext.getResources().getDimension(
							R.dimen.text_size_normal);
					int dp = (int) (px / mContext.getResources()
							.getDisplayMetrics().density);
					snumber.setTextSize(dp);

					
						RelativeLayout.LayoutParams numberlay = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						// The name text is aligned to the row's right edge, with 6 px horizontal
						// margins.
						numberlay.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

					
					numberlay.setMargins(6, 0, 6, 0);
					mainLabse.setTypeface(typeface);
					snumber.setTypeface(typeface);
					mRelativeLayout.addView(mainLabse, 0);
					mRelativeLayout.addView(snumber, 1, numberlay);
					linearLayout.addView(mRelativeLayout, i, layoutParams);
					relativeLayouts.add(mRelativeLayout);
					mRelativeLayout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							for(int i = 0 ;i < relativeLayouts.size() ;i++){
								relativeLayouts.get(i).setBackgroundColor(Color.WHITE);
							}
							v.setBackgroundColor(Color.LTGRAY);
							
							mTaskListName = final_task_list_name;
							mTaskListId = final_task_list_id;

						}
					});
				}
			}

			LinearLayout dialogLayout = (LinearLayout) dialog
					.findViewById(R.id.layout);
			dialogLayout.addView(linearLayout);

		}else{
			mLabel.setText(mContext.getResources().getString(R.string.task_list_is_empty));
		}
		
		// The button bar is appended after the rows, so it sits at the bottom of the container,
		// with Cancel at index 0 and Confirm at index 1.
		LinearLayout hLayout = new LinearLayout(mContext);
		hLayout.setOrientation(LinearLayout.HORIZONTAL);
		hLayout.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		LinearLayout dialogLayout = (LinearLayout) dialog
				.findViewById(R.id.layout);
		dialogLayout.addView(hLayout);
		
		Button cancelB = new Button(mContext);
		cancelB.setText(mContext.getResources().getString(R.string.cancelGPS));
		hLayout.addView(cancelB, 0, layoutParams);
		cancelB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cancel deletes the task with mTaskId. A failed remove is only reported to
				// CrashReporter, and onOK and dismiss still follow.
				Task task = Garmetix.getDaoSession().getTaskDao().load(mTaskId);
				
				try {
					task.remove(mContext);
				} catch (GarmetixException e) {
					CrashReporter.saveCatchExceptions(e);
				}

				dialogNumberListenr.onOK();
				dialog.dismiss();
				
			}
		});
		
		Button confirm = new Button(mContext);
		confirm.setText(mContext.getResources().getString(R.string.confirm));
		hLayout.addView(confirm, 1, layoutParams);
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// With a non-empty list, Confirm requires a tapped row. With no list it closes at
				// once through onOK and leaves the task unchanged.
				if(taskLists !=  null && taskLists.size() > 0) {
					if (mTaskListId > 0
							&& !mTaskListName.equals("")) {
						// The list name is appended to the subject: subject "Visit" with list
						// "Weekly" becomes "Visit - Weekly". The confirmed flag comes from
						// CalMethod.getConfirm for the chosen list id.
						Task taskCpy = Garmetix.getDaoSession().getTaskDao().load(mTaskId);
						taskCpy.setSubject(taskCpy.getSubject().toString() + " - " + mTaskListName);
						taskCpy.setTask_list_id(mTaskListId);

						boolean confirmminute = CalMethod.getConfirm(
								mContext,mTaskListId);
						taskCpy.setConfirmed(confirmminute);

						try {
							// The DataBaseManager instance is cleared before the save. A
							// GarmetixException from the save is only reported, and the dialog
							// still closes with onOK.
							DataBaseManager.instance(mContext).clear();
							taskCpy.save(mContext,true);
						} catch (GarmetixException e) {
							CrashReporter.saveCatchExceptions(e);
						}
						dialogNumberListenr.onOK();
						dialog.dismiss();

					}else{
						// Without a selection, a short toast asks for a choice and the dialog
						// stays open.
						Toast.makeText(
								mContext,
								mContext.getResources().getString(
										R.string.PleaseSelectOnChoise),
								Toast.LENGTH_SHORT).show();
					}
				}else{
					dialogNumberListenr.onOK();
					dialog.dismiss();
				}
				
			}
		});
	}

	public showDialogNumberListenr getDialogNumberListenr() {
		return dialogNumberListenr;
	}

	public void setDialogNumberListenr(
			showDialogNumberListenr dialogNumberListenr) {
		this.dialogNumberListenr = dialogNumberListenr;
	}

	public interface showDialogNumberListenr {
		public void onOK();
	}

}
