/*
 * Lists petty cash batches that are not marked deleted, newest start date first, and lets the user
 * open, edit or delete them. initData runs a raw query, and ShowListview turns each row into a
 * ModelGeneralListItem holding the petty cash name, the sum of its live entries, the reference
 * document number, the solar date range and the open or closed state. A tap opens the batch
 * screen. A long tap stores the batch id and the loaded batch in fields, locks the list and starts
 * an action mode; its edit and delete items call updateItem and finishPetyCashBatch. For a batch
 * that already has a server SID, editing first refreshes the batch and its petty cash through
 * SyncManager on a worker thread, and onFinishSync then opens the edit dialog on the UI thread.
 */
package com.garmetix.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garmetix.calendar.DateUtil;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Outbox;
import com.garmetix.model.PettyCash;
import com.garmetix.model.PettyCashBatch;
import com.garmetix.model.PettyCashBatchDao;
import com.garmetix.model.PettyCashEntry;
import com.garmetix.model.PettyCashEntryDao;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.PettyCashBatchDialog;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VHomeIntent;
import com.garmetix.view.intents.VPetyIntent;

import java.util.List;
import java.util.concurrent.Executors;

/**
 * Implements SyncManager.PartialUpdateListener so that the batch refresh started by updateItem can
 * call back into onFinishSync.
 */
public class VPetyList extends BaseActivity implements SyncManager.PartialUpdateListener
{

	/**
	 * The only mode constant. mMode starts with it and onStop sets it back, so in the shown code
	 * getSelfNavDrawerItem returns 25.
	 */
	private static final int MODE_EXPLORE = 0;
	SwipeRefreshLayout swipeLayout;

	private ProgressBar progressBar;

	private int mMode = MODE_EXPLORE;

	Context mContext = null;
	ListView mListView = null;
	Toolbar toolbar = null;
	/**
	 * Batch loaded on a long tap. The delete action passes it to finishPetyCashBatch, and
	 * onActionItemClicked clears it afterwards.
	 */
	PettyCashBatch mPettyCashBatchSending = null;
	private PettyCashListAdaptor mAdaptor = null;
	public ActionMode mActionMode;
	/**
	 * Set by a long tap, and reset by onCreate and by the click listener that consumes it.
	 */
	private boolean longClick;
	/**
	 * Together with fromLong, records the batch chosen by the last tap or long tap. The edit
	 * action replays both into updateItem, and onFinishSync reloads the batch by this id.
	 */
	private Long id;
	private boolean fromLong;
	/**
	 * Batch loaded by updateItem. The worker thread reads its SID, and onFinishSync replaces it
	 * with a freshly loaded copy.
	 */
	private PettyCashBatch batch;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pety_list);
		mContext = this;
		longClick = false;
		setLocaleOnConfigureChange(VPetyList.this);
		// Floating windows get a close icon instead of the up arrow.
		final boolean isFloating = shouldBeFloatingWindow();
		toolbar = getActionBarToolbar();
		toolbar.setNavigationIcon(isFloating ? R.drawable.ic_ab_close : R.drawable.ic_up);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes this screen and then starts the home screen through backPressedHandler.
				finish();
				backPressedHandler();
			}
		});

		TextView v = (TextView) toolbar.findViewById(R.id.toolbar_title);
		v.setText(mContext.getResources().getString(R.string.petySituation));
		// getDimension returns pixels, and dividing by density gives the dp value, which
		// setTextSize reads as sp. For example, 36 px at density 1.5 gives 24; the int cast drops
		// any fraction.
		int title_text_size = (int)(getResources().getDimension(R.dimen.text_size_larg) / getResources().getDisplayMetrics().density);
		v.setTextSize(title_text_size);
		v.setTypeface(FontGarmetix.getBobyFont(mContext));


		progressBar = (ProgressBar)this.findViewById(R.id.progressBar);
		progressBar.setVisibility(View.GONE);

	 	// initData must run before the listeners below, because it is what assigns mListView.
	 	initData();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// a long click also fires a click; swallow that one
				if(longClick){
					longClick = false;
					return;
				}
				// The batch id is read from the row's ID TextView rather than from the position or
				// row id arguments. Passing false selects the plain open path of updateItem.
				updateItem(Long.valueOf(((TextView)arg1.findViewById(R.id.listviewAdaptor_ID)).getText().toString()),false);


			}
		});

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, final View arg1, int arg2, long arg3) {
					longClick = true;
					String posId = ((TextView)arg1.findViewById(R.id.listviewAdaptor_ID)).getText().toString();
					id=Long.valueOf(posId);
					fromLong = true;
					// The grey highlight and the disabled list remain until onDestroyActionMode
					// rebuilds the list and enables it again.
					arg1.setBackgroundColor(Color.LTGRAY);
					mListView.setClickable(false);
					mListView.setEnabled(false);
					mPettyCashBatchSending = Garmetix.getDaoSession().getPettyCashBatchDao().load(Long.valueOf(posId));
					// If an action mode is already showing, the new selection is still stored in
					// the fields, but no second mode starts and the long tap is reported as not
					// consumed.
					if (mActionMode != null) {
						return false;
					}
					mActionMode = toolbar.startActionMode(mActionModeCallback);
					return true;
				}
			});
	}

	/**
	 * Decides what a tap or the edit action does, based on whether the batch has a server SID and
	 * whether the call came from a long tap. Without a SID, a tap opens the batch screen and the
	 * edit action builds a PettyCashBatchDialog directly. With a SID, a tap still opens the
	 * screen, while the edit action needs the network so the batch can be refreshed before
	 * editing.
	 */
	private void updateItem(Long pettyId, final boolean isLongClick) {
		id=pettyId;
		fromLong= isLongClick;
		batch = Garmetix.getDaoSession().getPettyCashBatchDao().load(pettyId);
		// pettyCash is used only in the refresh branch, where its SID names the petty cash row to
		// pull.
		PettyCash pettyCash = Garmetix.getDaoSession().getPettyCashDao().load(batch.getPettyCashID());
		if (batch.getSID() == null) {
			if (!isLongClick) {
				startActivity(new VPetyIntent(mContext, pettyId));
			} else {
				PettyCashBatchDialog pettyCashBatchDialog = new PettyCashBatchDialog(mContext, batch);
			}

		} else if (!isLongClick) {
			startActivity(new VPetyIntent(mContext, pettyId));

		} else {
			// Without a network connection, only a toast is shown and nothing is refreshed.
			if (VOutBoxSending.isNetworkAvailable(this)) {
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						progressBar.setVisibility(View.VISIBLE);
					}
				});
				try {
					// Both refreshes run one after the other on a new single thread, off the UI
					// thread. The petty cash goes first with no listener; only the batch refresh
					// passes this activity, so onFinishSync is tied to the batch update.
					Executors.newSingleThreadExecutor().execute(() -> {
						try {
							SyncManager.partialUpdate(VPetyList.this.mContext, "PETTY_CASH", pettyCash.getSID().toString(), null);
							SyncManager.partialUpdate(VPetyList.this.mContext, "PETTY_CASH_BATCH", batch.getSID().toString(), VPetyList.this);
						} catch (Exception e) {
							// A refresh failure is recorded through CrashReporter and not shown to
							// the user.
							CrashReporter.saveCatchExceptions(e);
						}
					});
				} catch (Exception e) {
					CrashReporter.saveCatchExceptions(e);
				}
			} else {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.SInternerISOff), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onFinishSync(){
		// The callback can arrive from the worker thread, so the progress bar, dialog and toast
		// are posted to the UI thread.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				progressBar.setVisibility(View.GONE);
				// The batch is reloaded by id to pick up what the refresh wrote. Only an open
				// batch gets the edit dialog; a closed one gets a toast instead.
				batch = Garmetix.getDaoSession().getPettyCashBatchDao().load(id);
				if (batch.getOpen()) {
					PettyCashBatchDialog pettyCashBatchDialog = new PettyCashBatchDialog(mContext, batch);
				} else {
					Toast.makeText(mContext, getResources().getString(R.string.unable_edit_on_closed), Toast.LENGTH_LONG).show();
				}
			}
		});

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_pety_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		super.onOptionsItemSelected(item);

		if(item.getItemId() == R.id.add_ticket){
				// A PettyCashBatchDialog built with no batch is used to add a new one. Every item
				// returns true once the base class has seen it.
				PettyCashBatchDialog pettyCashBatchDialog = new PettyCashBatchDialog(mContext, null);
		}
		return true;
	}

	@Override
	protected int getSelfNavDrawerItem()
	{
		return mMode == MODE_EXPLORE ? 25 : -1;
	}


	public void initData()
	{
		mListView = (ListView) findViewById(R.id.listView_pety_list);
		// Keeps rows whose deleted flag is not 1, including rows where it is NULL, because a plain
		// != 1 test drops NULLs in SQL. Rows are sorted by start date, latest first.
		String sqlSelect =  " SELECT * FROM PETTY_CASH_BATCH WHERE " + PettyCashBatchDao.Properties.Deleted.columnName + " != 1 OR " + PettyCashBatchDao.Properties.Deleted.columnName + " IS NULL" + " ORDER BY " + PettyCashBatchDao.Properties.StartDate.columnName + " DESC";
		Cursor cursor = DataBaseManager.instance(mContext).select(sqlSelect);
		ShowListview(cursor);
	}

	public void ShowListview(Cursor cursor)
	{
		// The loop moves the cursor itself, so the cursor is placed on the first row here and
		// advanced once per index, including skipped rows.
		cursor.moveToFirst();
		int count = cursor.getCount();

		ModelGeneralListItem[] Items = null;

		if (cursor.getCount() == 0)
		{
			Items = new ModelGeneralListItem[0];
		}
		else if (cursor.getCount() > 0)
		{
			Items = new ModelGeneralListItem[count];

			for (int i = 0; i < count; i++)
			{
				ModelGeneralListItem generalListItem = new ModelGeneralListItem();
				long id = cursor.getLong(cursor.getColumnIndex(PettyCashBatchDao.Properties.Id.columnName));
				PettyCashBatch pettyCashBatch = Garmetix.getDaoSession().getPettyCashBatchDao().load(id);
				PettyCash pettyCash = Garmetix.getDaoSession().getPettyCashDao().load(pettyCashBatch.getPettyCashID());
				// A batch whose petty cash cannot be loaded gets no item. Its array slot is left
				// null, and the cursor still advances so later rows keep their index.
				if(pettyCash == null){
					cursor.moveToNext();
					continue;
				}
				generalListItem.setId(id);
				if(pettyCash.getName()!=null) {
					generalListItem.setUprighttext(pettyCash.getName());
				}
				// Sums the entries of this batch that are not deleted, using the same NULL-aware
				// test as the batch query. An empty list gives a total of 0.
				List<PettyCashEntry> pettyCashEntries = Garmetix.getDaoSession().getPettyCashEntryDao().queryRaw(" WHERE T." + PettyCashEntryDao.Properties.PettyCashBatchID.columnName + " = " + pettyCashBatch.getId() + " AND (" + PettyCashEntryDao.Properties.Deleted.columnName + " != 1 OR " + PettyCashEntryDao.Properties.Deleted.columnName + " IS NULL)");
				long total = 0l;
				if(pettyCashEntries != null && pettyCashEntries.size() != 0){
					for(PettyCashEntry pettyCashEntry : pettyCashEntries){
						total+=pettyCashEntry.getAmount();
					}
				}
				generalListItem.setUplefttext(StringUtill.ConvertDigitsToFarsi(StringUtill.FormatDigit(total) + " " + mContext.getResources().getString(R.string.SToman),mContext));
				String refDocNumberText = mContext.getString(R.string.petty_cash_batch_ref_doc_number) + ": ";
				// A reference number of 0 is treated as absent, so only the label and colon are
				// shown.
				if (cursor.getLong(cursor.getColumnIndex(PettyCashBatchDao.Properties.RefDocNumber.columnName)) != 0) {
					refDocNumberText += cursor.getLong(cursor.getColumnIndex(PettyCashBatchDao.Properties.RefDocNumber.columnName));
				}
				generalListItem.setReportSitation(refDocNumberText);
				String startDate = cursor.getString(cursor.getColumnIndex(PettyCashBatchDao.Properties.StartDate.columnName));
				String endDate = cursor.getString(cursor.getColumnIndex(PettyCashBatchDao.Properties.EndDate.columnName));
				if(startDate != null ) {
					// StartDate and EndDate are stored as millisecond strings. The end date is
					// appended after a dash only when there is also a start date.
					long startDateInMilis = Long.valueOf(startDate);
					String downRightText = StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(startDateInMilis, "yyyy/MM/dd"), mContext);
					if(endDate != null ) {
						long endDateInMilis = Long.valueOf(endDate);
						downRightText += " - " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(endDateInMilis, "yyyy/MM/dd"), mContext);
					}
					generalListItem.setDownrighttext(downRightText);
				}
				// 1 shows the open label and 0 the closed label; any other value leaves that
				// corner empty.
				int isOpen = cursor.getInt(cursor.getColumnIndex(PettyCashBatchDao.Properties.IsOpen.columnName));
				if(isOpen == 1){
					generalListItem.setDownlefttext(mContext.getResources().getString(R.string.open_state));
				}else if(isOpen == 0){
					generalListItem.setDownlefttext(mContext.getResources().getString(R.string.close_state));
				}
				Items[i] = generalListItem;
				cursor.moveToNext();

			}
		}

		// Each call builds a new adapter over a fresh array, which is how the list refreshes after
		// edits and deletes.
		mAdaptor = new PettyCashListAdaptor(mContext, Items, 0l, mListView, null);

		mListView.setAdapter(mAdaptor);

	}



	@Override
	protected void backPressedHandler() {
		startActivity(new VHomeIntent(mContext));
	}

	@Override
	public void onStop()
	{
		super.onStop();
		mMode = MODE_EXPLORE;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		boolean b = isFinishing();
	}

	/**
	 * Looks up the toolbar only when none is passed, and makes it the support action bar if one is
	 * found. A toolbar that is passed in is returned unchanged.
	 */
	public Toolbar getActionBarToolbar(Toolbar actionBarToolbar) {
		if (actionBarToolbar == null) {
			actionBarToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
			if (actionBarToolbar != null) {
				setSupportActionBar(actionBarToolbar);
			}
		}
		return actionBarToolbar;
	}

	private boolean shouldBeFloatingWindow() {
		Resources.Theme theme = getTheme();
		TypedValue floatingFlag = new TypedValue();
		// True only when the theme exists, isFloatingWindow resolves, and the resolved data is
		// non-zero.
		return theme != null
				&& theme.resolveAttribute(R.attr.isFloatingWindow, floatingFlag, true)
				&& floatingFlag.data != 0;
	}

	private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
		// Called when the action mode is created; startActionMode() was called
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// Inflate a menu resource providing context menu items
			MenuInflater inflater = mode.getMenuInflater();
			inflater.inflate(R.menu.menu_pety_batch_list, menu);
			return true;
		}

		// Called each time the action mode is shown. Always called after onCreateActionMode, but
		// may be called multiple times if the mode is invalidated.
		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return true;
		}

		// Called when the user selects a contextual menu item
		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			if (item.getItemId() == R.id.edit_batch) {
				// fromLong is true here because the long tap set it, so updateItem takes its edit
				// path.
				updateItem(id, fromLong);

			} else if (item.getItemId() == R.id.delete_batch) {
				finishPetyCashBatch(mPettyCashBatchSending);
			}
			// The selection is cleared only after the action has used it. Finishing the mode leads
			// to onDestroyActionMode.
			mPettyCashBatchSending = null;
			mActionMode.finish();
			return true;
		}

		// Called when the user exits the action mode
		@Override
		public void onDestroyActionMode(ActionMode mode) {
			mListView.setClickable(true);
			mListView.setEnabled(true);
			// Rebuilding the list also drops the grey highlight from the long tap. Clearing
			// mActionMode lets the next long tap start a new mode.
			initData();
			mActionMode = null;
		}
	};

	/**
	 * Deletes a batch in one of three ways, checked in order. It does nothing when a DELETE for
	 * the batch is already pending. It removes the batch and its outbox row locally when a pending
	 * outbox row exists but the batch has no server SID. Otherwise it queues DELETE outbox rows
	 * for the batch and its entries. A null batch is ignored.
	 */
	public void finishPetyCashBatch(PettyCashBatch pettyCashBatch) {
					if (pettyCashBatch != null) {
						Outbox outbox = DataBaseManager.instance(mContext).getOutboxByTableNameAndID("PETTY_CASH_BATCH",
								pettyCashBatch.getId());

						// a delete for this batch is already pending
						if (outbox != null && outbox.getActointype().equals("DELETE") &&
								(outbox.getStatus().equals("SENDING") || outbox.getStatus().equals("RESENDING") || outbox.getStatus().equals("INIT"))) {
							return;
						}

						// never sent to the server: drop it locally
						if (outbox != null &&
								(outbox.getStatus().equals("INIT") || outbox.getStatus().equals("SENDING") || outbox.getStatus().equals("RESENDING")) &&
								pettyCashBatch.getSID() == null) {
							try {
								// If removal throws, the error is recorded and the method falls
								// through to queueing a DELETE instead.
								pettyCashBatch.remove(mContext);
								outbox.remove(mContext);
								initData();

								return;
							} catch (GarmetixException e) {
								CrashReporter.saveCatchExceptions(e);
							}
						}

						// The new outbox row for the batch starts in SENDING, not INIT.
						outbox = new Outbox();
						outbox.setEntity("PETTY_CASH_BATCH");
						outbox.setRecord_id(pettyCashBatch.getId());
						outbox.setActointype("DELETE");
						outbox.setValid(true);
						outbox.setIsDetail(false);
						outbox.setValid(true);
						outbox.setStatus("SENDING");
						outbox.setCreatedAt(DateTimeUtil.getCurrentDate());
						outbox.setUpdatedAt(DateTimeUtil.getCurrentDate());
						Garmetix.getDaoSession().getOutboxDao().insert(outbox);
						// Each entry of the batch also gets its own DELETE row, subject to the
						// check against that entry's existing outbox row.
						List<PettyCashEntry> pettyCashEntries = DataBaseManager.instance(mContext).loadPettyEntryByPettyID(pettyCashBatch.getId());
						for (PettyCashEntry pettyCashEntry : pettyCashEntries) {
							outbox = DataBaseManager.instance(mContext).getOutboxByTableNameAndID("PETTY_CASH_ENTRY", pettyCashEntry.getId());
							if (outbox == null || !(outbox.getActointype().equals("DELETE") &&
									(!outbox.getStatus().equals("SENDING") || !outbox.getStatus().equals("RESENDING") || !outbox.getStatus().equals("INIT")))) {
								outbox = new Outbox();
								outbox.setEntity("PETTY_CASH_ENTRY");
								outbox.setRecord_id(pettyCashEntry.getId());
								outbox.setActointype("DELETE");
								outbox.setValid(true);
								outbox.setIsDetail(false);
								outbox.setValid(true);
								outbox.setStatus("SENDING");
								outbox.setCreatedAt(DateTimeUtil.getCurrentDate());
								outbox.setUpdatedAt(DateTimeUtil.getCurrentDate());
								Garmetix.getDaoSession().getOutboxDao().insert(outbox);
							}
						}
						// Reloads the list once the DELETE rows are queued.
						initData();
					}
	}



	@Override
	protected void onResume() {
		super.onResume();
		// Applies the locale again, as onCreate and onConfigurationChanged also do.
		setLocaleOnConfigureChange(VPetyList.this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setLocaleOnConfigureChange(VPetyList.this);
	}
}
