/*
 * Lets the user pick one contact for the task whose id arrives in the intent extras, with the
 * contact list narrowed by contact group and by a search filter. onCreate reads the ids, init
 * wires the list and group spinner, HandleContactGroups fills the spinner from the database, and
 * the contact loader then fills the list through onLoadFinished. Tapping a row records mContactId.
 * Save links that contact to the task, marks the task's outbox entry as SENDING and opens the task
 * list. Leaving without saving asks for confirmation and then deletes the task and its outbox
 * entry.
 */
package com.garmetix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.CalMethod;
import com.garmetix.model.ContactDao;
import com.garmetix.model.ContactGroupDao;
import com.garmetix.model.ContactPhoneDao;
import com.garmetix.model.ContactToContactGroupDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Outbox;
import com.garmetix.model.Task;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.view.intents.VShowTASKSIntent;

import java.util.ArrayList;

public class VSelectContactForTask  extends BaseActivity implements
		SearchView.OnQueryTextListener, LoaderManager.LoaderCallbacks<Cursor> {
	Context mContext = null;
	ListView mListviewContact = null;
	/**
	 * Rebuilt from scratch by showListviewContact on every load, sized to the cursor's row count.
	 */
	ModelCustomerListItem[] mModelcontact = null;
	ModelGeneralListItem[] mModelContactInGroups = null;
	Spinner mContactCategory = null;
	private RelativeLayout mloadingspinner;
	/**
	 * Stays false until the spinner's first onItemSelected callback, which comes from setting up
	 * the spinner, so that first callback does not restart the loader.
	 */
	boolean isBusy = false;
	/**
	 * Index 0 is the "all contacts" entry with tag 0, and the contact groups follow in cursor
	 * order, so a spinner position indexes this list directly.
	 */
	ArrayList<ExploreSpinnerItem> ContactGroupList = new ArrayList<>();
	CustomerListAdaptor mListAdoptorContact;
	SearchView mSearchview = null;
	/**
	 * Zero means no contact chosen yet, and save refuses to proceed unless it is above zero. It is
	 * kept in the saved state so a choice survives recreation.
	 */
	public long mContactId = 0;
	public static final int LOADER_CONTACT = 23;
	String mQuerySearch = null;
	long mTaskId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_contact_for_task);
		VLockScreen.CRASHCALENDAR = true;
		VLockScreen.CRASHVISIT = true;
		VLockScreen.CRASHORDER = true;
		VLockScreen.CRASHUPDATE = true;
		VLockScreen.CRASHPETTY = true;
		VLockScreen.CRASHRETAIL = true;
		VLockScreen.CRASHSUPPORT = true;
		VLockScreen.CRASHHINOUT = true;
		VLockScreen.CRASHMAP = true;

		mContext = this;

		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backPressedHandler();
			}
		});
		setSupportActionBar(toolbar);
		// A fresh start takes only the task id from the intent. A restore takes both ids from the
		// saved bundle, so a contact chosen before rotation stays chosen.
		if (savedInstanceState == null) {
			Bundle b = getIntent().getExtras();
			mTaskId = b.getLong(Parameters.TASK);
		} else {
			mTaskId = savedInstanceState.getLong(Parameters.TASK);
			mContactId = savedInstanceState.getLong(Parameters.CONTACTID);
		}
		// init must come first: HandleContactGroups fills mContactCategory, and onCreateLoader and
		// onLoadFinished use the spinner and list views it finds.
		init();
		HandleContactGroups();
		// The floating button is hidden and disabled; saving goes through the menu's save item
		// instead.
		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
		fab.setEnabled(false);
		fab.setVisibility(View.INVISIBLE);
		// Null args make onCreateLoader read the spinner, which setSpinnerValue left at position 0
		// (tag 0). forceLoad starts the query at once.
		getSupportLoaderManager().initLoader(LOADER_CONTACT, null, this).forceLoad();

	}

	/**
	 * Resolves the isFloatingWindow theme attribute. Non-zero data gives true; a null theme or an
	 * unresolved attribute gives false.
	 */
	private boolean shouldBeFloatingWindow() {
		Resources.Theme theme = this.getTheme();
		TypedValue typedValue = new TypedValue();
		boolean resolved = theme != null
				&& theme.resolveAttribute(R.attr.isFloatingWindow,
				typedValue, true);

		if (resolved) {
			return typedValue.data != 0;
		} else {
			return false;
		}

	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// The adapter exists only after the first load finishes, so text typed before then filters
		// nothing.
		if (mListAdoptorContact != null) {
			mListAdoptorContact.getFilter().filter(newText);
		}
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Filtering already runs on every keystroke, so submit only reports the event as handled.
		return true;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// A restart for a specific group passes the group id in args. Null args fall back to the
		// spinner's current item. For example, position 2 gives the tag of the second group, and
		// position 0 gives 0.
		long catId = 0;
		if (args != null) {
			catId = args
					.getLong(ContactToContactGroupDao.Properties.Group_id.columnName);
		} else if (args == null) {
			if (ContactGroupList != null)
				catId = ContactGroupList.get(
						mContactCategory.getSelectedItemPosition()).tag;
		}

		return new DataLoaderContactForTask(mContext, catId, 0, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

		// Undoes the progress view that onItemSelected shows while a group reload runs.
		mloadingspinner.setVisibility(View.INVISIBLE);
		mListviewContact.setVisibility(View.VISIBLE);

		// Rows come from the loader's GetCursorContactByGroup cursor, not from the data argument.
		showListviewContact(((DataLoaderContactForTask) loader)
				.GetCursorContactByGroup());
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

		mloadingspinner.setVisibility(View.INVISIBLE);
		mListviewContact.setVisibility(View.VISIBLE);

		showListviewContact(((DataLoaderContactForTask) loader)
				.GetCursorContactByGroup());

	}

	/**
	 * A new adapter replaces the old one, so any highlighted row is lost on each reload.
	 */
	public void showListviewContact(Cursor aCursor) {

		mModelcontact = new ModelCustomerListItem[aCursor.getCount()];
		ModelCustomerListItem TempData = null;
		String defaultEmpty = "";
		aCursor.moveToFirst();
		for (int i = 0; i < aCursor.getCount(); i++) {
			TempData = new ModelCustomerListItem();

			String Prefix = aCursor
					.getString(aCursor.getColumnIndex(ContactDao.Properties.NamePrefix.columnName));
			// A null prefix or the literal text "null" becomes empty, but the joining spaces stay.
			// Prefix null, first "X", last "Y" gives " X Y".
			if (Prefix == null || Prefix.equals("null"))
				Prefix = defaultEmpty;

			TempData.setName(Prefix
					+ " "
					+ aCursor.getString(aCursor
							.getColumnIndex(ContactDao.Properties.FirstName.columnName))
					+ " "
					+ aCursor.getString(aCursor
							.getColumnIndex(ContactDao.Properties.LastName.columnName)));
			// The address is set only when the column is non-null; otherwise the item keeps its
			// own default.
			if (aCursor.getString(aCursor
					.getColumnIndex(ContactDao.Properties.PrimaryAddress.columnName)) != null)
				TempData.setAddress(aCursor.getString(aCursor
						.getColumnIndex(ContactDao.Properties.PrimaryAddress.columnName)));
			// The phone column comes from the contact-phone table, so the loader's cursor must
			// include that joined column.
			TempData.setPhone(aCursor.getString(aCursor
					.getColumnIndex(ContactPhoneDao.Properties.Phone.columnName)));
			TempData.setId(aCursor.getLong(aCursor
					.getColumnIndex(ContactDao.Properties.Id.columnName)));
			mModelcontact[i] = TempData;

			aCursor.moveToNext();
		}

		mListAdoptorContact = new CustomerListAdaptor(mContext, mModelcontact);

		mListviewContact.setAdapter(mListAdoptorContact);
		mListviewContact.setTextFilterEnabled(true);

	}

	/**
	 * The result holds one more item than the cursor has rows: the leading "all contacts" entry
	 * with tag 0, then one item per group with its id and name. No item is a header.
	 */
	public ArrayList<ExploreSpinnerItem> getSpinnerValue(Cursor cur) {

		ArrayList<ExploreSpinnerItem> spinerItem = new ArrayList<>();
		cur.moveToFirst();
		spinerItem.add(new ExploreSpinnerItem(false, (long) 0, mContext
				.getResources().getString(R.string.AllContacts), true,
				R.color.abc_background_cache_hint_selector_material_light));
		for (int i = 0; i < cur.getCount(); i++) {
			spinerItem.add(new ExploreSpinnerItem(false, cur.getLong(cur
					.getColumnIndex(ContactGroupDao.Properties.Id.columnName)),
					cur.getString(cur
							.getColumnIndex(ContactGroupDao.Properties.Name.columnName)),
					true,
					R.color.abc_background_cache_hint_selector_material_light));
			cur.moveToNext();
		}
		return spinerItem;

	}

	/**
	 * Replacing ContactGroupList here keeps spinner positions and list indexes in step.
	 */
	public void setSpinnerValue(Spinner sprCustomerCategory, Cursor cur) {
		ContactGroupList = getSpinnerValue(cur);
		sprCustomerCategory.setAdapter(new ExploreSpinnerAdapter(
				ContactGroupList));
		sprCustomerCategory.setSelection(0);
	}

	public void init() {
		mListviewContact = (ListView) findViewById(R.id.listView_select_customer_forContact);

		mContactCategory = (Spinner) findViewById(R.id.Spinner_selectContact_Category);
		mloadingspinner = (RelativeLayout) findViewById(R.id.progressBar1);

		mListviewContact
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// Every item is reset to background 1, then the tapped one is set to 2, so
						// at most one row shows as selected after the redraw.
						for (int j = 0; j < mListAdoptorContact.getCount(); j++)
							((ModelCustomerListItem) mListAdoptorContact
									.getItem(j)).setBackground(1);

						TextView Id = (TextView) view
								.findViewById(R.id.CustomeList_ID);
						String IDcustomer = Id.getText().toString();
						// The id is parsed from the row's hidden ID text, not taken from the
						// position. Long.valueOf throws if that text is not a number.
						mContactId = Long.valueOf(IDcustomer);
						((ModelCustomerListItem) mListAdoptorContact
								.getItem(position)).setBackground(2);
						mListAdoptorContact.notifyDataSetChanged();
					}
				});

		mContactCategory
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long arg3) {
						// The first selection comes from setting up the spinner and does not reload.
						if (isBusy) {
							// Position 0 restarts with null args, so onCreateLoader reads tag 0
							// from the spinner. Any other position passes its group id in a
							// bundle. For example, position 3 sends the tag of the third group.
							// Only the group branch shows the progress view.
							long CatId = 0;

							if (position != 0 && ContactGroupList != null) {
								CatId = ContactGroupList.get(position).tag;
								Bundle aBundle = new Bundle();
								aBundle.putLong(
										ContactToContactGroupDao.Properties.Group_id.columnName,
										CatId);
								getSupportLoaderManager().restartLoader(LOADER_CONTACT,
										aBundle, VSelectContactForTask.this)
										.forceLoad();
								mloadingspinner.setVisibility(View.VISIBLE);
								mListviewContact.setVisibility(View.INVISIBLE);

							} else if (position == 0)
								getSupportLoaderManager().restartLoader(LOADER_CONTACT, null, VSelectContactForTask.this).forceLoad();;
						}

						isBusy = true;
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

	}

	public void HandleContactGroups() {

		// The inner join with the membership table lists only groups with at least one contact.
		// DISTINCT lists each such group once, however many members it has.
		String Query = "SELECT distinct " + "T."
				+ ContactGroupDao.Properties.Id.columnName + " , T."
				+ ContactGroupDao.Properties.Name.columnName
				+ " FROM " + "CONTACT_GROUP T " + " inner join "
				+ "CONTACT_TO_CONTACT_GROUP G" + " on (T."
				+ ContactGroupDao.Properties.Id.columnName + "= G."
				+ ContactToContactGroupDao.Properties.Group_id.columnName + ")";
		Cursor cur = DataBaseManager.instance(mContext).select(Query);
		setSpinnerValue(mContactCategory, cur);

	}

	/**
	 * Has one view type. isEnabled refuses header items, though every item built in this activity
	 * is a non-header.
	 */
	private class ExploreSpinnerAdapter extends BaseAdapter {

		private ArrayList<ExploreSpinnerItem> mItems;
		private int mDotSize;

		private ExploreSpinnerAdapter(ArrayList<ExploreSpinnerItem> items) {
			mItems = items;
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returns the position, not the group id; the group id is read through
			// ContactGroupList.get(position).tag.
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public int getItemViewType(int position) {
			return 0;
		}

		@Override
		public boolean isEnabled(int position) {
			return !isHeader(position);
		}

		@Override
		public boolean areAllItemsEnabled() {
			// False makes the spinner ask isEnabled for each item.
			return false;
		}

		@Override
		public int getCount() {
			return mItems.size();
		}

		private boolean isHeader(int position) {
			return position >= 0 && position < mItems.size()
					&& mItems.get(position).isHeader;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				final ViewGroup parent) {
			// getView and getDropDownView inflate different layouts and tag them, so a recycled
			// view is reused only when its tag matches this layout.
			boolean issame = false;
			int itemLayout = R.layout.explore_spinner_item_dropdown;
			if (convertView != null)
				if (convertView.getTag().toString().equals("DROPDOWN"))
					issame = true;

			if (convertView == null || !issame) {
				convertView = getLayoutInflater().inflate(itemLayout, parent,
						false);
				convertView.setTag("DROPDOWN");
			}

			TextView headerTextView = (TextView) convertView
					.findViewById(R.id.header_text);
			View headerView = convertView.findViewById(R.id.divider_view);
			TextView normalTextView = (TextView) convertView
					.findViewById(android.R.id.text1);

			if (isHeader(position)) {
				headerTextView.setText(getTitle(position));
				headerTextView.setVisibility(View.VISIBLE);
				normalTextView.setVisibility(View.GONE);
				headerView.setVisibility(View.VISIBLE);
			} else {
				headerTextView.setVisibility(View.GONE);
				normalTextView.setVisibility(View.VISIBLE);
				headerView.setVisibility(View.GONE);
				setUpNormalDropdownView(position, normalTextView);

			}

			return convertView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			boolean issame = false;
			int itemLayout = R.layout.explore_spinner_item_1;
			if (convertView != null)
				if (convertView.getTag().toString().equals("NON_DROPDOWN"))
					issame = true;

			if (convertView == null || !issame) {
				convertView = getLayoutInflater().inflate(itemLayout, parent,
						false);
				convertView.setTag("NON_DROPDOWN");
			}

			TextView textView = (TextView) convertView
					.findViewById(android.R.id.text1);
			textView.setText(getTitle(position));

			// Divides the dimension in pixels by the screen density, and setTextSize treats the
			// result as sp. For example, 24 px at density 1.5 gives 16, which is then truncated to
			// an int.
			float fontSize = mContext.getResources().getDimension(
					R.dimen.text_size_larg)
					/ mContext.getResources().getDisplayMetrics().density;
			textView.setTextSize((int) fontSize);

			textView.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));
			return convertView;
		}

		/**
		 * An out-of-range position yields an empty title rather than an exception.
		 */
		private String getTitle(int position) {
			return position >= 0 && position < mItems.size() ? mItems
					.get(position).title : "";
		}

		/**
		 * An out-of-range position yields 0, which setUpNormalDropdownView treats as "no dot".
		 */
		private int getColor(int position) {
			return position >= 0 && position < mItems.size() ? mItems
					.get(position).color : 0;
		}

		private void setUpNormalDropdownView(int position,
				TextView textView) {
			textView.setText(getTitle(position));

			float fontSize = mContext.getResources().getDimension(
					R.dimen.text_size_larg)
					/ mContext.getResources().getDisplayMetrics().density;
			textView.setTextSize((int) fontSize);

			textView.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));
			// Index 2 is the right-hand compound drawable. A recycled view may already carry a
			// dot, which is reused here.
			ShapeDrawable dot = (ShapeDrawable) textView
					.getCompoundDrawables()[2];
			int color = getColor(position);
			if (color == 0) {
				if (dot != null) {
					textView.setCompoundDrawables(null, null, null, null);
				}
			} else {
				// The dot size is looked up once and then cached in mDotSize.
				if (mDotSize == 0) {
					mDotSize = getResources().getDimensionPixelSize(
							R.dimen.tag_color_dot_size);
				}
				if (dot == null) {
					dot = new ShapeDrawable(new OvalShape());
					dot.setIntrinsicWidth(mDotSize);
					dot.setIntrinsicHeight(mDotSize);
					dot.getPaint().setStyle(Paint.Style.FILL);
					textView.setCompoundDrawablesWithIntrinsicBounds(
							null, null, dot, null);
				}
				// The color is set on every bind because a recycled dot still holds the previous
				// row's color.
				dot.getPaint().setColor(color);
			}
		}
	}

	/**
	 * isCat is ignored, and the last constructor argument is stored as color.
	 */
	private class ExploreSpinnerItem {
		boolean isHeader;
		Long tag;
		String title;
		int color;

		ExploreSpinnerItem(boolean isHeader, Long tag, String title,
				boolean isCat, int disable) {
			this.isHeader = isHeader;
			this.tag = tag;
			this.title = title;
			color = disable;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_select_contact_for_task, menu);

		MenuItem searchItem = menu.findItem(R.id.search);
		mSearchview = (SearchView) searchItem.getActionView();
		mSearchview.setOnQueryTextListener(this);

		if (mQuerySearch != null) {
			mSearchview.performClick();
			mSearchview.requestFocus();
			// Passing true also submits the query, and setting the text reapplies the adapter
			// filter through onQueryTextChange.
			mSearchview.setQuery(mQuerySearch, true);
			mSearchview.setFocusable(true);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.save) {
			// Order matters: the contact is linked to the task before the outbox entry is marked
			// for sending, and only then does the task list open.
			if (mContactId > 0) {
				CalMethod.setTaskContact(mContext, mTaskId, mContactId);
				SetStatusToSending();
				startActivity(new VShowTASKSIntent(mContext, 0, "open", 0, true));
			} else {
				Toast.makeText(
						mContext,
						mContext.getResources().getString(R.string.NOSelectContactforTask),
						Toast.LENGTH_SHORT).show();
			}
		}

		// Every menu item is reported as handled, whether or not it matched.
		return true;
	}

	@Override
	protected void backPressedHandler() {
		back();
	}

	/**
	 * The outbox entry is removed before the task row. Each step has its own try, so an outbox
	 * failure still lets the task be removed. Failures go only to CrashReporter. A task id of 0
	 * removes nothing.
	 */
	public void deleteTask() {

		Task mTask = null;
		if (mTaskId > 0) {
			Outbox taskOutbox = DataBaseManager.instance(mContext).getOutboxes(
					mContext, mTaskId, "TASK");
			try {
				if (taskOutbox != null)
					taskOutbox.remove(mContext);

			} catch (GarmetixException se) {
				CrashReporter.saveCatchExceptions(se);
			}
			try {
				mTask = Garmetix.getDaoSession().getTaskDao().load(mTaskId);
				if (mTask != null) {
					mTask.remove(mContext);
					mTask = null;
				}
			} catch (GarmetixException se) {
				CrashReporter.saveCatchExceptions(se);
			}
		}
	}

	public void back() {

		// Confirm deletes the task and opens the task list; cancel only closes the dialog and
		// leaves the user on this screen.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog
				.setMessage(mContext.getResources().getString(R.string.DonotSelectContactForTask));
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext
				.getResources().getString(R.string.confirm),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteTask();
						startActivity(new VShowTASKSIntent(mContext, 0, "open",
								0, true));

						alertDialog.cancel();
					}
				});

		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext
				.getResources().getString(R.string.cancelGPS),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.cancel();
					}
				});
		alertDialog.show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both ids are written so onCreate's restore branch can read them back.
		outState.putLong(Parameters.TASK, mTaskId);
		outState.putLong(Parameters.CONTACTID, mContactId);
	}

	/**
	 * Does nothing without an outbox entry for this task. When one exists, the sending thread
	 * starts even if saving the new status threw.
	 */
	public void SetStatusToSending() {
		Outbox taskOutbox = DataBaseManager.instance(mContext).getOutboxes(
				mContext, mTaskId, "TASK");
		if (taskOutbox != null) {
			try {
				taskOutbox.setStatus("SENDING");
				taskOutbox.save(mContext, false);
			} catch (GarmetixException e) {
				CrashReporter.saveCatchExceptions(e);
			}
			VOutBoxSending.startSendingThread();
		}
	}

}
