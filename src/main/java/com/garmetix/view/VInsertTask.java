/*
 * Activity screen for entering or editing a task: a subject, a description, a due date and time
 * taken from a Persian date picker and a time picker, and a type chosen from a spinner. onCreate
 * sets up the toolbar, calls init to find the views and fill the spinner, then loads a stored task
 * when the intent carries a non-zero id, and initData copies its text into the fields. The save
 * menu item writes mTask through save() and then either opens contact selection for the first task
 * type or marks the task's outbox entry as sending and shows the task list. The back arrow asks
 * for confirmation, then deletes the task and its outbox entry before navigating with back().
 */
package com.garmetix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.CalMethod;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Outbox;
import com.garmetix.model.Task;
import com.garmetix.model.TaskDao;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.PersianDatePickerForTask;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VShowTASKSIntent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class VInsertTask extends BaseActivity {

	TextView mLable = null;
	EditText mTaskSubject = null;
	EditText mTaskDescribe = null;
	Context mContext = null;
	Typeface tf = null;
	Spinner mTaskTypeSpinner = null;
	/**
	 * Task being edited, shared by save, back, deleteTask and SetStatusToSending; it stays null
	 * until loaded in onCreate or created by save().
	 */
	Task mTask = null;
	MenuItem menu_save = null;
	boolean mRightToLeft = true;
	boolean mBusy = false;
	PersianDatePickerForTask persianDatePicker = null;
	TimePicker timePicker = null;
	/**
	 * Spinner entries in display order; index 0 is the "tasks_type" placeholder, so each real type
	 * sits one position after its index in VTaskDetaill.TaskTypeValue.
	 */
	ArrayList<ModelSpinnerItem> TaskTypeGroupList = new ArrayList<ModelSpinnerItem>();
	Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insert_task);
		mContext = this;
		TaskDao taskDao = Garmetix.getDaoSession().getTaskDao();

		tf = FontGarmetix.getBobyFont(mContext);

		boolean isPortrait = shouldBeFloatingWindow();
		toolbar = getActionBarToolbar(null);
		// The close icon is shown when the theme marks the window as floating, the up arrow
		// otherwise.
		toolbar.setNavigationIcon(isPortrait ? R.drawable.ic_ab_close
				: R.drawable.ic_up);
		toolbar.setNavigationOnClickListener(v -> backPressedHandler());

		// init must run after the toolbar is found, because it reads the title view from it, and
		// before initData, which writes into the EditTexts that init looks up.
		init();
		// Get data in bundle
		long taskId = this.getIntent().getExtras().getLong(Parameters.TASK);
		// An id of 0 means a new task, so mTask stays null until save() creates one.
		if (taskId != 0) {
			mTask = taskDao.load(taskId);
		}
		initData();

	}

	/**
	 * init screen
	 */
	public void init() {

		mLable = (TextView) toolbar.findViewById(R.id.toolbar_title);
		mLable.setTypeface(FontGarmetix.getBobyFont(mContext));
		mLable.setText(mContext.getResources().getString(R.string.SINSERTTASK));
		// getDimension returns pixels, and dividing by density gives a value that setTextSize
		// treats as sp; for example 27px at density 1.5 gives 18, and the int cast drops any
		// fraction.
		float size = mContext.getResources().getDimension(
				R.dimen.text_size_larg)
				/ mContext.getResources().getDisplayMetrics().density;
		mLable.setTextSize((int) size);
		mLable.setTextColor(Color.WHITE);

		mTaskSubject = (EditText) findViewById(R.id.task_subject_edittext);
		mTaskSubject.setTypeface(tf);
		mTaskDescribe = (EditText) findViewById(R.id.task_describe_edittext);
		mTaskDescribe.setTypeface(tf);
		persianDatePicker = (PersianDatePickerForTask) findViewById(R.id.datepeekerTime);
		timePicker = (TimePicker) findViewById(R.id.timepeekerTime);
		mTaskTypeSpinner = (Spinner) findViewById(R.id.task_related_spinner);
		ModelSpinnerItem msiTasktype = new ModelSpinnerItem();
		msiTasktype.setItem(mContext.getResources().getString(
				R.string.tasks_type));
		TaskTypeGroupList.add(msiTasktype);

		ModelSpinnerItem msiVisit = new ModelSpinnerItem();
		msiVisit.setItem(mContext.getResources().getString(R.string.visit));
		TaskTypeGroupList.add(msiVisit);
		ModelSpinnerItem msiCall = new ModelSpinnerItem();
		msiCall.setItem(mContext.getResources().getString(R.string.call));
		TaskTypeGroupList.add(msiCall);
		ModelSpinnerItem msiTask = new ModelSpinnerItem();
		msiTask.setItem(mContext.getResources().getString(R.string.Task));
		TaskTypeGroupList.add(msiTask);
		ModelSpinnerItem msiEmail = new ModelSpinnerItem();
		msiEmail.setItem(mContext.getResources().getString(R.string.Email));
		TaskTypeGroupList.add(msiEmail);
		ModelSpinnerItem msiNote = new ModelSpinnerItem();
		msiNote.setItem(mContext.getResources().getString(R.string.Note));
		TaskTypeGroupList.add(msiNote);
		ModelSpinnerItem msiEvent = new ModelSpinnerItem();
		msiEvent.setItem(mContext.getResources().getString(R.string.event));
		TaskTypeGroupList.add(msiEvent);
		ModelSpinnerItem msiNone = new ModelSpinnerItem();
		msiNone.setItem(mContext.getResources().getString(R.string.none));
		TaskTypeGroupList.add(msiNone);
		SpinnerAdopter notTypeAdapter = new SpinnerAdopter(TaskTypeGroupList,
				mContext, false);
		mTaskTypeSpinner.setAdapter(notTypeAdapter);
		// Position 1 (visit) is preselected so that the placeholder at position 0 is not the
		// default.
		mTaskTypeSpinner.setSelection(1);

	}

	/**
	 * When screen update mode, just show user data in screen
	 */
	public void initData() {
		// Digits are converted to Farsi before display; a null subject or description leaves the
		// field empty.
		if (mTask != null && mTask.getSubject() != null)
			mTaskSubject.setText(StringUtill.ConvertDigitsToFarsi(
					mTask.getSubject(), mContext));
		if (mTask != null && mTask.getDescription() != null)
			mTaskDescribe.setText(StringUtill.ConvertDigitsToFarsi(
					mTask.getDescription(), mContext));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_insert_task, menu);
		menu_save = menu.findItem(R.id.save);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.save) {
			// Only an exactly empty subject is rejected; a subject of spaces passes.
			if (!mTaskSubject.getText().toString().equals("")) {
				save();
				// save() has just assigned mTask, so this test depends only on the chosen type:
				// TaskTypeValue[0] comes from spinner position 1.
				if (mTask != null
						&& mTask.getRelated_activity_class() != null
						&& mTask.getRelated_activity_class().equals(
								VTaskDetaill.TaskTypeValue[0])) {
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.selectVisitTypeForTask),
							Toast.LENGTH_SHORT).show();
					Intent mIntent = new Intent(VInsertTask.this,
							VSelectContactForTask.class);
					mIntent.putExtra(Parameters.TASK, mTask.getId());
					startActivity(mIntent);
				} else {
					// In this branch back() re-evaluates the same type test, finds it false and
					// opens the task list.
					SetStatusToSending();

					back();
				}
			} else {
				Toast.makeText(
						mContext,
						mContext.getResources().getString(
								R.string.task_subject_is_emprty), Toast.LENGTH_LONG).show();
			}
		}

		// True is returned for every menu item, including ones other than save.
		return true;
	}

	/**
	 * For two pan
	 */
	private boolean shouldBeFloatingWindow() {
		Resources.Theme t = getTheme();
		TypedValue typedValue = new TypedValue();
		// True only when the theme resolves the attribute and its data is non-zero.
		return t != null && t.resolveAttribute(R.attr.isFloatingWindow, typedValue, true)
				&& typedValue.data != 0;
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}

	/**
	 * save inserted data
	 */
	public void save() {
		// A task loaded in onCreate is updated in place; otherwise a fresh Task is created.
		if (mTask == null) {
			mTask = new Task();
		}
		String subject = mTaskSubject.getText().toString();
		String describe = mTaskDescribe.getText().toString();
		// The picker supplies the day, the time picker replaces hour and minute, and seconds and
		// milliseconds are zeroed; picking 14:05 gives a due time of 14:05:00.000 on that day.
		Date date = persianDatePicker.getDisplayDate();
		int hour = timePicker.getCurrentHour();
		int min = timePicker.getCurrentMinute();
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, min);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		String type = null;
		// The placeholder and "none" leave type null; any other position p maps to TaskTypeValue[p
		// - 1], so positions 1 to 6 give indices 0 to 5.
		if (!((ModelSpinnerItem) mTaskTypeSpinner.getSelectedItem()).getItem()
				.equals(
						mContext.getResources().getString(R.string.tasks_type))
				&& !((ModelSpinnerItem) mTaskTypeSpinner.getSelectedItem())
						.getItem().equals(
								mContext.getResources().getString(
										R.string.none))) {
			type = VTaskDetaill.TaskTypeValue[mTaskTypeSpinner
					.getSelectedItemPosition() - 1];
		}
		mTask.setDueDate(cal.getTime());
		mTask.setSubject(subject);
		mTask.setDescription(describe);
		// The task list id is read from the task being saved; a newly created Task has had nothing
		// assigned to it yet.
		mTask.setConfirmed(CalMethod.getConfirm(mContext, mTask.getTask_list_id()));
		// The creation time is reset on every save, including edits of a loaded task.
		mTask.setCreatedAt(DateTimeUtil.getCurrentDate());
		mTask.setUpdatedAt(DateTimeUtil.getCurrentDate());
		mTask.setValid(true);
		mTask.setRelated_activity_class(type);
		mTask.setStatus("open");
		mTask.setPriority("Normal");
		try {
			DataBaseManager.instance(mContext).clear();

			mTask.save(mContext, true);
		} catch (GarmetixException e) {
			CrashReporter.saveCatchExceptions(e);
		}

	}

	/**
	 * Routes by task type: the first task type opens contact selection with the task id, and
	 * anything else, including a null mTask, opens the task list filtered with the "open" status
	 * string.
	 */
	public void back() {
		if (mTask != null
				&& mTask.getRelated_activity_class() != null
				&& mTask.getRelated_activity_class().equals(
						VTaskDetaill.TaskTypeValue[0])) {
			Toast.makeText(
					mContext,
					mContext.getResources().getString(
							R.string.selectVisitTypeForTask),
					Toast.LENGTH_SHORT).show();
			Intent mIntent = new Intent(VInsertTask.this,
					VSelectContactForTask.class);
			mIntent.putExtra(Parameters.TASK, mTask.getId());
			
			startActivity(mIntent);
		} else {
			startActivity(new VShowTASKSIntent(mContext, 0, "open", 0, true));
		}
	}

	@Override
	protected void backPressedHandler() {

		// Confirming runs deleteTask before back(); with no task saved yet, deleteTask does
		// nothing and back() opens the task list. Cancelling only closes the dialog.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setMessage(mContext.getResources().getString(
				R.string.SDOYOUWANTTODELETEEMPTYCUSTOMEROCONTACT));
		dialog.setButton(AlertDialog.BUTTON_POSITIVE,
				mContext.getResources().getString(R.string.confirm),
				(clickedDialog, which) -> {
                    deleteTask();
                    back();
                    dialog.cancel();

                });
		dialog.setButton(AlertDialog.BUTTON_NEGATIVE,
				mContext.getResources().getString(R.string.cancelGPS),
				(clickedDialog, which) -> dialog.cancel());
		dialog.show();
	}

	public void deleteTask() {
		if (mTask != null) {
			// The outbox entry is looked up by task id under the "TASK" kind; a failure to remove
			// it is logged, and removal of the task is still attempted.
			Outbox outboxes = DataBaseManager.instance(mContext).getOutboxes(
					mContext, mTask.getId(), "TASK");
			if (outboxes != null) {
				try {
					outboxes.remove(mContext);
				} catch (GarmetixException e) {
					CrashReporter.saveCatchExceptions(e);
				}
			}

			try {
				mTask.remove(mContext);
			} catch (GarmetixException e) {
				CrashReporter.saveCatchExceptions(e);
			}
		}
	}

	/**
	 * Requires mTask to be non-null, which holds because it is called only after save(); the
	 * sending thread starts only when an outbox entry is found.
	 */
	public void SetStatusToSending() {
		Outbox outboxes = DataBaseManager.instance(mContext).getOutboxes(
				mContext, mTask.getId(), "TASK");
		if (outboxes != null) {
			try {
				outboxes.setStatus("SENDING");
				outboxes.save(mContext, false);
			} catch (GarmetixException e) {
				CrashReporter.saveCatchExceptions(e);
			}
			VOutBoxSending.startSendingThread();
		}
	}

	/**
	 * With null, the toolbar is looked up by id and installed as the support action bar; a
	 * non-null argument is returned unchanged. onCreate passes null and dereferences the result,
	 * so the layout needs that toolbar.
	 */
	public Toolbar getActionBarToolbar(Toolbar toolbar) {
		if (toolbar == null) {
			toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
			if (toolbar != null) {
				setSupportActionBar(toolbar);
			}
		}
		return toolbar;
	}

}
