/*
 * Shows a paged, searchable list of case entities and navigates back to a visit screen or the home
 * screen. onCreate restores the contact id, previous step and previous id, seeds the search text
 * from the contact, and starts the case loader, which is built with the current mOffset and
 * mSearchText. Each loaded cursor passes through initData to ShowListview, which turns rows into
 * list items and installs a new adapter. Scrolling to the end adds 30 to mOffset and restarts the
 * loader, and the loading flag blocks more page requests until a non-empty result arrives. A
 * changed query resets the offset to zero, clears the list and reloads.
 */
package com.garmetix.view;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.calendar.DateUtil;
import com.garmetix.model.CaseEntity;
import com.garmetix.model.CaseEntityDao;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactDao;
import com.garmetix.model.DataLoaderCase;
import com.garmetix.model.VisitDao;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VCustomerRequestIntent;
import com.garmetix.view.intents.VHomeIntent;
import com.garmetix.view.intents.VVisitIntent;

import java.util.ArrayList;
import java.util.Date;

public class VRequestList extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>,
		SearchView.OnQueryTextListener {
	private int mMode = MODE_EXPLORE;
	private static final int MODE_EXPLORE = 0;
	Context mContext = null;
	RecyclerView mListView = null;
	Toolbar toolbar = null;
	/**
	 * True while another page may be requested. The scroll listener clears it when it asks for a
	 * page, and onLoadFinished sets it again only for a non-empty cursor, so an empty page ends
	 * paging.
	 */
	private boolean loading = true;

	String mSearchText = "";
	String mBeforeStep = "";
	long mBeforeId = 0;
	long contact_id = 0;
	SearchView mSearchview = null;
	MenuItem searchItem = null;
	ArrayList<ModelNotificationListItem> listItem = new ArrayList<ModelNotificationListItem>();

	public static final int LOADER_CASE = 1853;
	LinearLayoutManager mLayoutManager;
	/**
	 * Row offset handed to the loader. At 0, ShowListview starts a new list; each end-of-list
	 * scroll adds 30, so after two such scrolls it is 60.
	 */
	public int mOffset = 0;
	NotificationRecycleAdoptor madoptor;
	int pastVisiblesItems;
	int visibleItemCount;
	int totalItemCount;
	/**
	 * Replaced on every ShowListview call.
	 */
	private NotificationRecycleAdoptor mAdaptor = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		setContentView(R.layout.activity_request_list);
		mContext = this;
		boolean isFloatingWindow = shouldBeFloatingWindow();
		toolbar = getActionBarToolbar();
		toolbar.setNavigationIcon(isFloatingWindow ? R.drawable.ic_ab_close
				: R.drawable.ic_up);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity finishes first, then backPressedHandler starts the screen chosen by
				// back().
				finish();
				backPressedHandler();
			}
		});
		mListView = (RecyclerView) findViewById(R.id.listView_request_list);
		mLayoutManager = new LinearLayoutManager(mContext);
		mListView.setLayoutManager(mLayoutManager);
		TextView tv = ((TextView) toolbar.findViewById(R.id.toolbar_title));
		String text = mContext.getResources().getString(
				R.string.caseEntity);
		tv.setText(text);
		tv.setTypeface(FontGarmetix.getBobyFont(mContext));
		tv.setTextSize((int) (mContext.getResources().getDimension(
				R.dimen.text_size_larg) / mContext.getResources()
				.getDisplayMetrics().density));
		// On first start the values come from the intent extras; after recreation they come from
		// the keys written in onSaveInstanceState.
		if (null == savedInstanceState) {
			contact_id = getIntent().getExtras().getLong(Parameters.CONTACTID);
			mBeforeStep = getIntent().getExtras().getString("type");
			mBeforeId = getIntent().getExtras().getLong("id");
		}else {
			contact_id=savedInstanceState.getLong(Parameters.CONTACTID);
			mBeforeStep=savedInstanceState.getString("type");
			mBeforeId=savedInstanceState.getLong("id");
		}
		Contact contact = null;
		// A positive contact id whose contact exists turns the contact's text into the initial
		// search filter, so the first load is already filtered and the search box is prefilled
		// later.
		if (contact_id > 0) {
			contact = Garmetix.getDaoSession().getContactDao().load(contact_id);
			if (contact != null) {
				mSearchText = contact.toString();
			}

		}
		// The search text must be set before this call, because the loader created here reads
		// mOffset and mSearchText at creation.
		getSupportLoaderManager().initLoader(LOADER_CASE, null, VRequestList.this).forceLoad();
		// Load the next page once the list is scrolled to its end
		mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Only downward scrolls can trigger paging.
				if (dy > 0) {
					visibleItemCount = mLayoutManager.getChildCount();
					totalItemCount = mLayoutManager.getItemCount();
					pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
					if (loading) {
						// The last item is on screen when the first visible position plus the
						// visible count reaches the total; for example, 10 children from position
						// 20 out of 30 items gives 30 >= 30.
						if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
							loading = false;
							mOffset += 30;
							ResetLoader();
						}
					}
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_case, menu);

		searchItem = menu.findItem(R.id.search);
		mSearchview = (SearchView) searchItem.getActionView();
		mSearchview.setOnQueryTextListener(VRequestList.this);
		if (searchItem != null) {
			searchItem.setVisible(true);
		}
		// A non-empty search text is put into the search box and the field's text is selected, so
		// typing replaces it; the field is found through the framework id for the search text
		// view.
		if (mSearchText != null && !mSearchText.equals("")) {
			mSearchview.setQuery(mSearchText, true);
			mSearchview.setFocusable(true);
			int searchEditId = mSearchview.getContext().getResources()
					.getIdentifier("android:id/search_src_text", null, null);
			EditText et = (EditText) mSearchview.findViewById(searchEditId);
			et.selectAll();
		}
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Opens the request creation screen with zero ids and the "CASE_ENTITY" type; every item
		// still reaches the superclass handler below.
		case R.id.add_request:
			startActivity(new VCustomerRequestIntent(mContext, 0, 0, false, 0,
					"CASE_ENTITY", "", 0));
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("type", mBeforeStep);
		outState.putLong(Parameters.CONTACTID, contact_id);
		outState.putLong("id", mBeforeId);
	}

	@Override
	protected int getSelfNavDrawerItem() {
		return mMode == MODE_EXPLORE ? 25 : -1;
	}

	/**
	 * True only when the theme resolves isFloatingWindow to a non-zero value; a missing theme or
	 * attribute gives false, which selects the up icon instead of the close icon.
	 */
	private boolean shouldBeFloatingWindow() {
		Resources.Theme theme = getTheme();
		if (theme != null) {
			TypedValue propertyValue = new TypedValue();

			boolean resolved = theme.resolveAttribute(
					R.attr.isFloatingWindow, propertyValue, true);
			return (resolved && propertyValue.data != 0);
		} else {
			return false;
		}
	}

	public void initData(Cursor mCursor) {
		ShowListview(mCursor);
	}

	/**
	 * restartLoader drops the old loader, so onCreateLoader runs again with the current offset and
	 * search text; forceLoad starts the query at once.
	 */
	public void ResetLoader() {
		getSupportLoaderManager().restartLoader(LOADER_CASE, null, VRequestList.this).forceLoad();
	}

	/**
	 * This builds a new adapter on every call. The list is rebuilt when the offset is 0, otherwise
	 * the new rows are appended. A null or empty cursor on the first page leaves an empty list.
	 */
	public void ShowListview(Cursor mCursor) {
		if (mOffset == 0) {
			listItem = new ArrayList<ModelNotificationListItem>();
		}
		if (mCursor != null && mCursor.getCount() > 0) {
			Cursor C = mCursor;
			C.moveToFirst();
			if (C.getCount() > 0) {
				for (int i = 0; i < C.getCount(); i++) {
					ModelNotificationListItem item=new ModelNotificationListItem();
					// Each row's id is used to load the full CaseEntity; a row whose entity cannot
					// be loaded adds no item.
					long mId = C.getLong(C.getColumnIndex(CaseEntityDao.Properties.Id.columnName));
					CaseEntity mCase = Garmetix.getDaoSession().getCaseEntityDao().load(mId);
					Date lastDateDone = null;
					// InTime holds milliseconds as text; a null or empty value leaves lastDateDone
					// null.
					String mValue = C.getString(C.getColumnIndex(VisitDao.Properties.InTime.columnName));
					if (mValue != null && !mValue.equals("")) {
						lastDateDone = new Date();
						lastDateDone.setTime(Long.valueOf(mValue));
					}
					if (mCase != null) {
						item.setId(mId);
						// Each known state maps to its label; a null or unknown state is shown as
						// open.
						if (mCase.getState()!=null  && mCase.getState().equals("open")) {
							String type = mContext.getResources().getString(R.string.position)
									+ " " +
									mContext.getResources().getString(R.string.open_state);
							item.setType(type);
						}else if (mCase.getState()!=null && mCase.getState().equals("in_progress")) {
							String type = mContext.getResources().getString(R.string.position)
									+ " "
									+ mContext.getResources().getString(R.string.Sonprogress);
							item.setType(type);
						}else if (mCase.getState()!=null && mCase.getState().equals("close")) {
							String type = mContext.getResources().getString(R.string.position) + " "
									+ mContext.getResources().getString(R.string.close_state);
							item.setType(type);
						}else if (mCase.getState()!=null && mCase.getState().equals("done")) {
							String type = mContext.getResources().getString(R.string.position) + " "
									+ mContext.getResources().getString(R.string.Sclose);
							item.setType(type);
						}else{
							String type = mContext.getResources().getString(R.string.position) + " "
									+ mContext.getResources().getString(R.string.open_state);
							item.setType(type);
						}
						// Background style 2 marks a case that isStateChangedCase reports as
						// changed relative to the row's visit time; every other case gets style 1.
						if (CaseEntity.isStateChangedCase(mCase, lastDateDone)) {
							item.setBackground(2);
						} else {
							item.setBackground(1);
						}
						if (mCase.getSubject()!=null) {
						item.setSubject(StringUtill.ConvertDigitsToFarsi(mCase.getSubject(), mContext));
						}
						String first = C.getString(C.getColumnIndex(ContactDao.Properties.FirstName.columnName));
						String last = C.getString(C.getColumnIndex(ContactDao.Properties.LastName.columnName));
						// Null name parts become empty, so the description never shows "null";
						// with both missing it is a single space.
						if(first==null){
							first="";
						}
						if(last == null){
							last="";
						}
						item.setDescription(first + " " + last);
						// The last-update line appears only for a non-null, non-zero time,
						// formatted as a solar date with Farsi digits.
						if (mCase.getLastUpdatedState() != null &&
								mCase.getLastUpdatedState().getTime() != 0) {
							item.setDate(mContext.getResources().getString(R.string.last_update_date)
									+ ": " +
									StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mCase.getLastUpdatedState()
											, "yyyy/MM/dd hh:mm"), mContext));
						}
						listItem.add(item);
					}
					// The cursor advances even for skipped rows, so the loop always covers every
					// row exactly once.
					C.moveToNext();
				}
			}
		}
		// The adapter wraps the whole accumulated list, so appended pages appear together with
		// earlier ones.
		mAdaptor = new NotificationRecycleAdoptor(mContext, listItem, mListView, "CASE_ENTITY", mBeforeId);
		mListView.setAdapter(mAdaptor);

	}

	public void back() {
		// A previous step of "VISIT" returns to the visit screen for mBeforeId; anything else,
		// including null, goes to the home screen.
		if (mBeforeStep != null && mBeforeStep.equals("VISIT")) {
			startActivity(new VVisitIntent(mContext, "", mBeforeId, false, null,
					0, "OUTBOX", "INIT"));
		} else {
			startActivity(new VHomeIntent(mContext));
		}
	}

	@Override
	protected void backPressedHandler() {
		back();
	}

	@Override
	public void onStop() {
		super.onStop();
		mMode = MODE_EXPLORE;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isFinishing();
	}

	/**
	 * Looks up the action-bar toolbar only when the argument is null, installing it as the support
	 * action bar if found; a non-null argument is returned unchanged.
	 */
	public Toolbar getActionBarToolbar(Toolbar t) {
		if (t == null) {
			t = (Toolbar) findViewById(R.id.toolbar_actionbar);
			if (t != null) {
				setSupportActionBar(t);
			}
		}
		return t;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new DataLoaderCase(mContext, mOffset, mSearchText);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// An empty cursor leaves the list as it is and keeps loading false, so scrolling requests
		// no more pages.
		if (cursor.getCount() > 0) {
			loading = true;
			initData(cursor);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// The reset path reuses the cursor still held by the loader and rebuilds the list through
		// the same route as a normal load.
		DataLoaderCase dataLoader = (DataLoaderCase) loader;
		Cursor cursor = dataLoader.GetCursor();
		initData(cursor);

	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// A new query restarts from the first page: the offset returns to zero, the list is
		// emptied and shown empty, then the loader reruns with the new text.
		this.mSearchText = newText;
		mOffset=0;
		ResetModel();
		ResetLoader();
		return true;
	}
	/**
	 * With the offset at zero, ShowListview(null) installs an adapter over an empty list, clearing
	 * the screen before new results arrive.
	 */
	public void ResetModel() {
		mOffset=0;
		listItem= new ArrayList<ModelNotificationListItem>();
		ShowListview(null);
	}


	@Override
	public boolean onQueryTextSubmit(String query) {
		// Submitting does nothing extra, because filtering already happens on each text change.
		return true;
	}
}
