/*
 * Shows one petty cash batch, whose row id arrives as an intent extra, in a two-tab pager: a
 * cost/search tab and a situation/list tab, with the batch total in a header. onCreate loads the
 * batch and its petty cash, then either builds the tabs at once or calls updateItem, which first
 * pulls fresh server copies in the background behind a blocking dialog and builds the tabs in
 * onFinishSync. The fragments report back through orderchanged with numeric request codes, which
 * reload lists, start a delete action mode or record an attachment target. Deleting zeroes each
 * entry's amount, returns the amount to the petty cash credit, and then either queues a DELETE
 * outbox row or removes the entry locally. The batch, the petty cash, mReadOnly and both fragment
 * references are shared activity state that these paths read and replace.
 */
package com.garmetix.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.AttachmentFile;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.File;
import com.garmetix.model.Outbox;
import com.garmetix.model.OutboxDao;
import com.garmetix.model.PettyCash;
import com.garmetix.model.PettyCashBatch;
import com.garmetix.model.PettyCashEntry;
import com.garmetix.model.PettyCashEntryDao;
import com.garmetix.order.OrderTabListener;
import com.garmetix.order.Parameters;
import com.garmetix.order.PettyListItemAdaptor;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.util.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Acts as the fragments' change listener, the search box listener and the receiver of the batch
 * sync's completion callback.
 */
@SuppressLint("ClickableViewAccessibility")
public class VPety extends AppCompatActivity implements OrderTabListener,
		SearchView.OnQueryTextListener, SyncManager.PartialUpdateListener {

	/**
	 * A new adapter is made on every init call, while the fragments it hands out are kept in
	 * activity fields.
	 */
	AppSectionsPagerAdapter mAppSectionsPagerAdapterForOrder = null;
	/**
	 * Set true when the batch's doc status equals APPROVAL or the batch is no longer open;
	 * onFinishSync recomputes it after a sync.
	 */
	boolean mReadOnly;
	public static String APPROVAL = "approval_request";
	Context mContext = null;
	PettyCashBatch mCashBatch = null;

	Toolbar toolbar;
	private TextView mTitleName;
	TabLayout tabs;
	/**
	 * Static, and overwritten by the AppSectionsPagerAdapter constructor with the count it is
	 * given.
	 */
	public static int mNumberOfFragmentTab = 2;
	/**
	 * The last query typed, kept so onCreateOptionsMenu can put it back when the menu is rebuilt.
	 */
	String mSearchText = null;
	VPetyItemOnSearch petyItemOnSearch = null;
	public ActionMode mActionMode;
	public VPetyListItem petyListItem = null;
	TextView mOrderPrice = null;
	public int mTextSize;
	String[] mTitle = null;
	public int mTextSizeLabel;

	PettyCashBatch mPettyCashBatch = null;
	PettyCash mPettyCash = null;

	MenuItem searchItem = null;
	VPety pety = null;

	AlertDialog updateDialog;
	TextView mtotalAmount = null;

	/**
	 * Passed as-is to VPetyListItem when the list fragment is first created.
	 */
	boolean[] mCheckboxPosition = null;

	/**
	 * Holds the entry id taken from an orderchanged request code above
	 * PettyListItemAdaptor.CHOOSEATTACHMENT.
	 */
	long mPetyCashEntryId = 0;
	private List<SamplePagerItem> mTabs = new ArrayList<>();

	@SuppressLint("UseCompatLoadingForDrawables")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The search box is wired first, so any text saved from an earlier query can be restored
		// before the rest of the menu is adjusted.
		getMenuInflater().inflate(R.menu.menu_pety, menu);
		searchItem = menu.findItem(R.id.search);
		SearchView searchView = (SearchView) searchItem.getActionView();
		searchView.setOnQueryTextListener(this);
		if (mSearchText != null) {

			// Restores a non-empty saved query: it refilters the search fragment, puts the text
			// back in the box and selects it all, so the next keystroke replaces it.
			if (!mSearchText.equals("")) {
				petyItemOnSearch.searchText(mSearchText);
				searchView.setQuery(mSearchText, true);
				searchView.setFocusable(true);
				// The search field is looked up through the platform's internal view id, because
				// SearchView does not expose its EditText directly.
				int id = searchView.getContext()
						.getResources()
						.getIdentifier("android:id/search_src_text", null, null);
				EditText textView = searchView.findViewById(id);
				textView.selectAll();
			}
		}
		if (mPettyCashBatch != null && mPettyCashBatch.getDocStatus() != null && mPettyCashBatch.getDocStatus().equals(APPROVAL))
			mReadOnly = true;
		// The PDF item is hidden when the batch has no server id (null or 0) or when its entry
		// list is empty; a null list alone does not hide it.
		List<PettyCashEntry> petyItems = DataBaseManager.instance(mContext).loadPettyEntryByPettyID(mPettyCashBatch.getId());
		if (mPettyCashBatch.getSID() == null || mPettyCashBatch.getSID() == 0 || (petyItems != null && petyItems.isEmpty()))
			menu.findItem(R.id.generate_pdf).setVisible(false);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Locale is reapplied each time the screen returns to the foreground.
		BaseActivity.setLocaleOnConfigureChange(mContext);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A configuration change can reset the locale, so it is applied again here.
		BaseActivity.setLocaleOnConfigureChange(mContext);
	}

	@SuppressLint("UseCompatLoadingForDrawables")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		mContext = VPety.this;
		VLockScreen.CRASHVISIT = true;
		VLockScreen.CRASHCALENDAR = true;
		VLockScreen.CRASHORDER = true;
		VLockScreen.CRASHUPDATE = true;
		VLockScreen.CRASHPETTY = true;
		VLockScreen.CRASHRETAIL = true;
		VLockScreen.CRASHSUPPORT = true;
		BaseActivity.setLocaleOnConfigureChange(mContext);
		// These two titles are handed to the pager adapter in init.
		mTitle = new String[]{mContext.getResources().getString(R.string.SProduct),
				(mContext.getResources().getString(R.string.SAvoice))};
		// Dividing a pixel dimension by the density gives the value passed to setTextSize; for
		// example, 32 px at density 2.0 gives 16.
		mTextSize = (int) (mContext.getResources().getDimension(R.dimen.text_size_normal) / mContext.getResources().getDisplayMetrics().density);
		mTextSizeLabel = (int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pety);
		UIUtils.fitScreen(VPety.this);
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		// When the "from" extra is true, the server refresh is skipped and the tabs are built
		// straight from local data.
		boolean from = false;
		if (getIntent().getExtras() != null) {
			// Bundle.getLong yields 0 when the extra is absent.
			long id = getIntent().getExtras().getLong(Parameters.PETTY);
			mPettyCashBatch = Garmetix.getDaoSession().getPettyCashBatchDao().load(id);

			// The petty cash is loaded only for a positive parent id, so mPettyCash stays null
			// otherwise.
			if (mPettyCashBatch != null && mPettyCashBatch.getPettyCashID() != null && mPettyCashBatch.getPettyCashID() > 0)
				mPettyCash = Garmetix.getDaoSession().getPettyCashDao().load(mPettyCashBatch.getPettyCashID());
			from = getIntent().getExtras().getBoolean("from", false);
		}

		if (mPettyCashBatch != null && mPettyCashBatch.getDocStatus() != null && mPettyCashBatch.getDocStatus().equals(APPROVAL))
			mReadOnly = true;

		if (mPettyCashBatch != null && !mPettyCashBatch.getOpen())
			mReadOnly = true;

		// This runs before the toolbar and header are set up; on the sync path the tabs appear
		// only later, from onFinishSync.
		if (!from)
			updateItem();
		else init();

		toolbar = findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);
		mTitleName = (TextView) toolbar.findViewById(R.id.toolbar_title);
		// The toolbar arrow opens the list screen and finishes this one, whereas the system back
		// callback below only opens the list screen.
		toolbar.setNavigationOnClickListener(view -> {
			back();
			finish();
		});


		mtotalAmount = (TextView) findViewById(R.id.totalAmount_textview);
		mtotalAmount.setTextSize(mTextSizeLabel);
		mtotalAmount.setTypeface(FontGarmetix.getBobyFont(mContext));
		mtotalAmount.setTextColor(Color.WHITE);
		mtotalAmount.setBackgroundColor(Color.parseColor("#56c6d1"));
		// The header total is computed from the database once here and refreshed by orderchanged
		// and deleteSelectedItem.
		mtotalAmount.setText(gettotalAmount());

		mTitleName.setTextSize(mTextSizeLabel);
		mTitleName.setTypeface(FontGarmetix.getBobyFont(mContext));
		mTitleName.setTextColor(Color.WHITE);
		int textSizeDp = (int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density);
		mTitleName.setTextSize(textSizeDp);
		mTitleName.setBackgroundColor(Color.parseColor("#56c6d1"));

		if (mPettyCash != null) {
			mTitleName.setText(mPettyCash.getName());
		}

		pety = new VPety();
		// Tab descriptors with their indicator and divider colours; the pager itself takes its
		// titles from AppSectionsPagerAdapter.
		mTabs.add(new SamplePagerItem(getString(R.string.petyCost), Color.BLUE, Color.GRAY));
		mTabs.add(new SamplePagerItem(getString(R.string.petySituation), Color.GREEN, Color.GRAY));
		toolbar.setNavigationIcon(R.drawable.ic_ab_back);
		if (VLockScreen.IsRightToleft(this))
			toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		else
			toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

		// An enabled callback takes over system back, so the default finish does not run and
		// back() opens VPetyList instead.
		OnBackPressedCallback onBackCallback = new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				back();
			}
		};
		getOnBackPressedDispatcher().addCallback(this, onBackCallback);
	}

	/**
	 * Refreshes the petty cash and the batch from the server before the tabs are built, but only
	 * when the batch has a server id and the network is up; otherwise init runs at once, with a
	 * toast when the device is offline.
	 */
	private void updateItem() {
		PettyCash pettyCash = Garmetix.getDaoSession().getPettyCashDao().load(mPettyCashBatch.getPettyCashID());
		if (mPettyCashBatch.getSID() != null) {
			if (VOutBoxSending.isNetworkAvailable(this)) {
				// The wait dialog has only a loader and a message and cannot be cancelled, so the
				// screen stays blocked until onFinishSync dismisses it.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LayoutInflater layoutInflater = getLayoutInflater();
						View alertLayout = layoutInflater.inflate(R.layout.dialog_validate_job_license, null);

						TextView dialog_validate_title_tv = (TextView) alertLayout.findViewById(R.id.dialog_validate_title_tv);
						TextView dialog_validate_sure_tv = (TextView) alertLayout.findViewById(R.id.dialog_validate_sure_tv);
						ProgressBar dialog_validate_loader_pgr = (ProgressBar) alertLayout.findViewById(R.id.dialog_validate_loader_pgr);
						Button dialog_validate_accept_btn = (Button) alertLayout.findViewById(R.id.dialog_validate_accept_btn);
						Button dialog_validate_edit_btn = (Button) alertLayout.findViewById(R.id.dialog_validate_edit_btn);
						Button dialog_validate_cancel_btn = (Button) alertLayout.findViewById(R.id.dialog_validate_cancel_btn);

						dialog_validate_accept_btn.setVisibility(View.GONE);
						dialog_validate_cancel_btn.setVisibility(View.GONE);
						dialog_validate_edit_btn.setVisibility(View.GONE);
						dialog_validate_title_tv.setVisibility(View.GONE);
						dialog_validate_loader_pgr.setVisibility(View.VISIBLE);

						dialog_validate_sure_tv.setText(getResources().getString(R.string.SAlarmTextToUpdate));
						dialog_validate_sure_tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

						// Kept in a field so onFinishSync can dismiss it from its own UI-thread
						// runnable.
						updateDialog = new AlertDialog.Builder(VPety.this)
								.setView(alertLayout).setCancelable(false).create();
						updateDialog.show();
					}
				});


				try {
					// Each call creates its own single-thread executor. The parent petty cash is
					// refreshed with no listener, then the batch with this activity as listener,
					// so onFinishSync fires only after the second update.
					Executors.newSingleThreadExecutor().execute(() -> {
						try {
							SyncManager.partialUpdate(mContext, "PETTY_CASH", pettyCash.getSID().toString(), null);
							SyncManager.partialUpdate(mContext, "PETTY_CASH_BATCH", mPettyCashBatch.getSID().toString(), this);
						} catch (Exception e) {
							CrashReporter.saveCatchExceptions(e);
							// A failed refresh still closes the wait dialog and shows the local data.
							onFinishSync();
						}
					});

				} catch (Exception e) {
					CrashReporter.saveCatchExceptions(e);
				}
			} else {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.SInternerISOff), Toast.LENGTH_SHORT).show();
				init();
			}
		} else init();

	}

	@Override
	public void onFinishSync() {
		// Called from the sync thread, so all view work is moved onto the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				init();
				updateDialog.dismiss();
				// The batch is reloaded after the sync. Unlike onCreate, this also clears
				// mReadOnly when the batch is open and not awaiting approval.
				mPettyCashBatch = Garmetix.getDaoSession().getPettyCashBatchDao().loadByRowId(mPettyCashBatch.getId());
				if (mPettyCashBatch != null && (!mPettyCashBatch.getOpen() || APPROVAL.equals(mPettyCashBatch.getDocStatus()))) {
					mReadOnly = true;
				} else mReadOnly = false;
			}
		});
	}

	/**
	 * Attaches a fresh adapter and rebuilds the tabs from its page titles, then gives each tab a
	 * custom TextView that uses the app font.
	 */
	public void init() {
		mAppSectionsPagerAdapterForOrder = new AppSectionsPagerAdapter(
				getSupportFragmentManager(), mTitle, mNumberOfFragmentTab);
		ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(mAppSectionsPagerAdapterForOrder);
		tabs = (TabLayout) findViewById(R.id.tabs);
		if (VLockScreen.IsRightToleft(this))
			tabs.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		else
			tabs.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		tabs.setupWithViewPager(viewPager);
		for (int i = 0; i < tabs.getTabCount(); i++) {
			@SuppressLint("InflateParams")
			TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.custome_textview, null);
			tv.setTypeface(FontGarmetix.getBobyFont(mContext));
			tabs.getTabAt(i).setCustomView(tv);
		}
	}

	@Override
	public void orderchanged(int request, Dialog dialog, ListView listView, RelativeLayout editOrderPanel) {
		// Request codes: 0 reloads the list; 1 also forces the search fragment's loader to run
		// again; 2 starts delete mode; above CHOOSEATTACHMENT stores an entry id. Every code ends
		// with the total being refreshed.
		if (request == 0) {
			if (petyListItem != null) {
				petyListItem.loadData();
			}

		} else if (request == 1) {
			if (petyListItem != null) petyListItem.loadData();
			petyItemOnSearch.getActivity().getSupportLoaderManager().getLoader(VPetyItemOnSearch.lOADER_PETY_ITEM)
					.forceLoad();

		} else if (request == 2) {
			StartActionMode();
		} else if (request > PettyListItemAdaptor.CHOOSEATTACHMENT) {
			// For example, a request of CHOOSEATTACHMENT + 42 stores entry id 42.
			mPetyCashEntryId = request - PettyListItemAdaptor.CHOOSEATTACHMENT;
		}
		mtotalAmount.setText(gettotalAmount());
	}

	public void StartActionMode() {

		// The action mode is started on the toolbar, and its callback hides the toolbar while the
		// mode is active.
		mActionMode = toolbar.startActionMode(mActionModeCallback);
	}

	/**
	 * Every action item deletes the selected entries and ends the mode. Ending the mode clears
	 * PettyListItemAdaptor.DELETMODE, shows the toolbar again and reloads the list.
	 */
	public ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

		@Override
		public boolean onActionItemClicked(ActionMode mode, final MenuItem menuItem) {
			deleteSelectedItem();
			mActionMode.finish();
			return true;
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			MenuInflater inflater = mode.getMenuInflater();
			inflater.inflate(R.menu.menu_outbox_context, menu);
			toolbar.setVisibility(View.INVISIBLE);
			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			PettyListItemAdaptor.DELETMODE = false;
			toolbar.setVisibility(View.VISIBLE);
			petyListItem.loadData();
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return true;
		}

	};

	public void GoBack() {

	}

	/**
	 * The constructor writes the titles and the tab count back into the activity's fields. With 2
	 * tabs, page 0 is the search fragment (cost) and page 1 is the list fragment (situation).
	 */
	public class AppSectionsPagerAdapter extends FragmentStatePagerAdapter {

		public AppSectionsPagerAdapter(androidx.fragment.app.FragmentManager fragmentManager,
									   String[] mTitle, int numberOfFragmentTab) {
			super(fragmentManager);
			VPety.this.mTitle = mTitle;
			mNumberOfFragmentTab = numberOfFragmentTab;
		}

		@Override
		public Fragment getItem(int i) {
			// The last index maps to the list fragment and the one before it to the search
			// fragment. Each is created once with the batch row id and then reused by later
			// adapters.
			for (int index = 0; index < mNumberOfFragmentTab; index++) {
				if (index == i) {
					if (index == mNumberOfFragmentTab - 1) {
						if (petyListItem == null) {
							long batch = mPettyCashBatch.getId();
							petyListItem = new VPetyListItem(batch, VPety.this, mCheckboxPosition);
						}
						return petyListItem;
					} else if (index == mNumberOfFragmentTab - 2) {
						if (petyItemOnSearch == null) {
							long batch = mPettyCashBatch.getId();
							petyItemOnSearch = new VPetyItemOnSearch(batch, VPety.this);
						}
						return petyItemOnSearch;
					}
				}
			}
			return null;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager treat every page as changed whenever it
			// refreshes.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return mNumberOfFragmentTab;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Uses the same index mapping as getItem, and falls back to the cost title for any
			// other position.
			for (int index = 0; index < mNumberOfFragmentTab; index++) {
				if (index == position) {
					if (index == mNumberOfFragmentTab - 1)
						return mContext.getResources().getString(R.string.petySituation);
					else if (index == mNumberOfFragmentTab - 2)
						return mContext.getResources().getString(R.string.petyCost);
				}
			}
			return mContext.getResources().getString(R.string.petyCost);
		}
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Filtering runs on every keystroke, so submitting a query has nothing more to do.
		this.mSearchText = newText;
		if (petyItemOnSearch != null)
			petyItemOnSearch.searchText(newText);
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return true;
	}

	public void back() {
		// Only opens the list screen and does not finish this activity.
		Intent intent = new Intent(mContext, VPetyList.class);
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int index = item.getItemId();
		// For each entry in the batch, outbox rows for its file, its attachment and the entry
		// itself are set back to SENDING when the local record was edited after its outbox row or
		// has no server id; then the sender is started. Every other item id opens the PDF screen.
		if (index == R.id.refresh_outbox) {
			List<PettyCashEntry> petyItems = DataBaseManager.instance(mContext).loadPettyEntryByPettyID(mPettyCashBatch.getId());
			if (petyItems.size() > 0) {
				for (int u = 0; u < petyItems.size(); u++) {
					AttachmentFile attachment = Garmetix.getDaoSession().getAttachmentFileDao().load(petyItems.get(u).getAttachment_file_id());
					if (attachment != null) {
						File file = Garmetix.getDaoSession().getFileDao().load(attachment.getFile_id());
						if (file != null) {
							Outbox outbox = DataBaseManager.instance(mContext).getOutboxes(mContext, file.getId(), "FILE");
							if (outbox != null) {
								// For example, a file edited after its outbox row was last updated
								// is queued again; an unchanged file that has a server id is left
								// as it is.
								if (file.getUpdatedAt().after(outbox.getUpdatedAt()) || file.getSID() == null) {
									outbox.setStatus("SENDING");
									try {
										outbox.save(mContext, false);
									} catch (GarmetixException e) {
										CrashReporter.saveCatchExceptions(e);
									}
								}
							}
						}
						Outbox outboxAttachmnet = DataBaseManager.instance(mContext).getOutboxes(mContext, attachment.getId(), "ATTACHMENT_FILE");
						if (outboxAttachmnet != null) {
							if (attachment.getUpdatedAt().after(outboxAttachmnet.getUpdatedAt()) || attachment.getSID() == null) {
								outboxAttachmnet.setStatus("SENDING");
								try {
									outboxAttachmnet.save(mContext, false);
								} catch (GarmetixException e) {
									CrashReporter.saveCatchExceptions(e);
								}
							}
						}
					}
					Outbox outbox = DataBaseManager.instance(mContext).getOutboxes(mContext, petyItems.get(u).getId(), "PETTY_CASH_ENTRY");
					if (outbox != null) {
						if (petyItems.get(u).getUpdatedAt().after(outbox.getUpdatedAt()) || petyItems.get(u).getSID() == null) {
							outbox.setStatus("SENDING");
							try {
								outbox.save(mContext, false);
							} catch (GarmetixException e) {
								CrashReporter.saveCatchExceptions(e);
							}
						}
					}
				}
			}
			VOutBoxSending.startSendingThread();
			petyItemOnSearch.resetloader();
		} else {
			Intent intent = new Intent(
					VPety.this, VInvoiceToPdf.class)
					.putExtra("batch_id", mPettyCashBatch.getId());
			startActivity(intent);
		}
		return true;
	}

	/**
	 * Reloads the petty cash, then sums the batch entries whose Deleted column is not 1. Entries
	 * awaiting deletion add nothing, because deletePetty sets their amount to 0 first.
	 */
	public String gettotalAmount() {
		mPettyCash = Garmetix.getDaoSession().getPettyCashDao().load(mPettyCash.getId());

		List<PettyCashEntry> entries = Garmetix.getDaoSession().getPettyCashEntryDao()
				.queryRaw(" WHERE T." + PettyCashEntryDao.Properties.PettyCashBatchID.columnName + " = " + mPettyCashBatch.getId() + " AND ("
						+ PettyCashEntryDao.Properties.Deleted.columnName + " != 1" + " OR "
						+ PettyCashEntryDao.Properties.Deleted.columnName + " IS NULL)");
		long j = 0;
		for (PettyCashEntry petyEntery : entries) {
			// The compound assignment casts back to long at every step, so 1500.7 and then 2000.6
			// give 1500 and then 3500.
			j += petyEntery.getAmount();
		}
		// The sum is passed through FormatDigit and ConvertDigitsToFarsi, and the currency string
		// is appended.
		return StringUtill.ConvertDigitsToFarsi(
				"" + StringUtill.FormatDigit(j), mContext) + " " + mContext.getResources().getString(R.string.SToman);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Runs only when the activity is finishing, not when it is merely hidden.
		if (this.isFinishing()) {
			VLockScreen.CRASHORDER = true;
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// References are dropped only on a real finish, not on a configuration-change recreation.
		if (this.isFinishing()) {
			mAppSectionsPagerAdapterForOrder = null;
			tabs = null;
			mTabs = null;
		}
	}

	/**
	 * An immutable holder for a tab's title and its indicator and divider colours.
	 */
	static class SamplePagerItem {
		private final CharSequence mTitle;
		private final int mIndicatorColor;
		private final int mDividerColor;

		SamplePagerItem(CharSequence title, int indicatorColor, int dividerColor) {
			mTitle = title;
			mIndicatorColor = indicatorColor;
			mDividerColor = dividerColor;
		}

		CharSequence getTitle() {
			return mTitle;
		}

		int getIndicatorColor() {
			return mIndicatorColor;
		}

		int getDividerColor() {
			return mDividerColor;
		}
	}

	/**
	 * Soft-deletes an entry: zeroing its amount takes it out of the total right away, and
	 * orderchanged(1) reloads both tabs.
	 */
	public void deletePetty(PettyCashEntry entery) {
		double amountDelete = 0;
		if (entery != null) {
			amountDelete = entery.getAmount();

			entery.setAmount(0.0);
			try {
				entery.save(mContext, true);
				orderchanged(1, null, null, null);
			} catch (GarmetixException e) {
				CrashReporter.saveCatchExceptions(e);
			}
		}
		if (mPettyCash != null) {

			// The freed amount goes back to the credit only when a max credit is set; for example,
			// a credit of 3000 and a deleted 500 give 3500.
			if (mPettyCash.getMaxCredit() != 0) {
				mPettyCash
						.setCurrentCredit(amountDelete + mPettyCash.getCurrentCredit());

				try {
					mPettyCash.save(mContext, false);

				} catch (GarmetixException e) {
					CrashReporter.saveCatchExceptions(e);
				}

			}
		}
		Outbox outbox = DataBaseManager
				.instance(mContext)
				.getSendingOutboxes(mContext,
						entery.getId(), "PETTY_CASH_ENTRY");
		// An entry known to the server, or one with a pending outbox row, needs a DELETE sent. A
		// DELETE row that is not yet SENT is reused, so deleting the same entry twice adds no
		// second row.
		if (entery.getSID() != null || outbox != null) {
			List<Outbox> outBoxDeleteInserted = Garmetix.getDaoSession().getOutboxDao().queryBuilder()
					.where(OutboxDao.Properties.Entity.eq("PETTY_CASH_ENTRY"),
					OutboxDao.Properties.Record_id.eq(entery.getId()),
					OutboxDao.Properties.Actointype.eq("DELETE"),
					OutboxDao.Properties.Status.notEq("SENT")).list();
			if (outBoxDeleteInserted == null || outBoxDeleteInserted.isEmpty()) {
				Outbox outbox2 = new Outbox();
				outbox2.setEntity("PETTY_CASH_ENTRY");
				outbox2.setRecord_id(entery.getId());
				outbox2.setActointype("DELETE");
				outbox2.setValid(true);
				outbox2.setIsDetail(false);
				outbox2.setValid(true);
				outbox2.setStatus("SENDING");
				outbox2.setCreatedAt(DateTimeUtil.getCurrentDate());
				outbox2.setUpdatedAt(DateTimeUtil.getCurrentDate());
				Garmetix.getDaoSession().getOutboxDao().insert(outbox2);
			}

		} else {
			// An entry that was never sent is removed locally, and the search loader is reset so
			// the entry disappears from that tab.
			try {
				entery.remove(mContext);
			} catch (GarmetixException e) {
				CrashReporter.saveCatchExceptions(e);
			}
			if (petyItemOnSearch != null) {
				try {
					petyItemOnSearch.resetloader();
				} catch (Exception e) {
					CrashReporter.saveCatchExceptions(e);
				}
			}
		}
	}

	private void deleteSelectedItem() {
		// Export runs before any entry is touched.
		DataBaseManager.instance(mContext).ExportDelDatabase(mContext);
		List<Long> outboxElimination = new ArrayList<Long>();
		outboxElimination = petyListItem.getmAdaptor().getIdsForDel();
		int len = outboxElimination.size();
		if (len >= 0) {
			// Ids whose entry no longer exists are skipped. The sender is started once after the
			// loop, so it picks up every queued DELETE together.
			for (int i = 0; i < outboxElimination.size(); i++) {
				PettyCashEntry entry = Garmetix.getDaoSession().getPettyCashEntryDao()
						.load(outboxElimination.get(i));

				if (entry != null) {
					deletePetty(entry);
				}
			}
			VOutBoxSending.startSendingThread();

		}
		petyListItem.loadData();
		mtotalAmount.setText(gettotalAmount());
	}
}
