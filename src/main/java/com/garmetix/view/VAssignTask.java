/*
 * Shows a one-tab pager for a single date's tasks, holding a VPlanedTasksToday fragment built from
 * the day, month and year taken from the launching intent or from saved state. onCreate restores
 * the date, reattaches any fragment the fragment manager restored, builds the pager and tab strip
 * in init, then styles the toolbar texts in initData. Toolbar navigation starts VTASKSIntent with
 * the same date and then finishes. The search view reports to this activity, and orderchanged
 * closes a dialog, swaps a list for the search layout and clears the query.
 */
package com.garmetix.view;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garmetix.crash.CrashReporter;
import com.garmetix.order.OrderTabListener;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.ui.widget.SlidingTabLayout;
import com.garmetix.view.intents.VTASKSIntent;

import java.util.ArrayList;
import java.util.List;

public class VAssignTask extends BaseActivity implements OrderTabListener,
		SearchView.OnQueryTextListener {
	
	AppSectionsPagerAdapter mAppSectionsPagerAdapter;
	ViewPager pager;
	FragmentManager mFragmentManager = null;
	/**
	 * Selected date, saved and restored across recreation so the fragment and the back intent keep
	 * one date; each stays 0 when the intent has no extras, and becomes 0 when extras exist but
	 * lack its key.
	 */
	int mDay, mMounth, mYear;
	Toolbar toolbar;
	SlidingTabLayout tabs;
	Typeface tf;
	TextView mvisitorName, mCompanyName;
	/**
	 * The adapter constructor overwrites this with the value passed in.
	 */
	int Numboftabs = 1;
	MenuItem searchItem = null;
	/**
	 * Per-tab colours read by the tab colorizer by position, so it needs one entry for each page.
	 */
	private List<VCalenderWithList.SamplePagerItem> mTabs = new ArrayList<VCalenderWithList.SamplePagerItem>();
	String[] Titles = null;
	String mSearchText = "";
	SearchView mSearchview = null;
	VPlanedTasksToday mFragment = null;
	public ArrayList<String> arrayList = null;
	Bundle bundle = null;
	TextView mTitle = null;
	String mQuerySearch = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		setContentView(R.layout.activity_vassign_task);
		mContext = this;
		// Set before init, which reads Titles[0] and hands the array to the adapter.
		Titles = new String[] { mContext.getResources().getString(
				R.string.STASKISNOTPLAN) };
		// Read before the toolbar is set up: a floating window gets the close icon, otherwise the
		// up icon.
		boolean isFloating = shouldBeFloatingWindow();
		if (null == savedInstanceState) {
			if (getIntent().getExtras() != null) {
				mDay = getIntent().getIntExtra(Parameters.DAY, 0);
				mMounth = getIntent().getIntExtra(Parameters.MOUNTH, 0);
				mYear = getIntent().getIntExtra(Parameters.YEAR, 0);
			}
		} else {
			mDay = savedInstanceState.getInt(Parameters.DAY);
			mMounth = savedInstanceState.getInt(Parameters.MOUNTH);
			mYear = savedInstanceState.getInt(Parameters.YEAR);
		}
		// After recreation the state pager adapter can restore its page without calling getItem,
		// so mFragment is looked up among the restored fragments; if several match, the last one
		// wins.
		if (savedInstanceState != null) {
			if (getSupportFragmentManager().getFragments() != null)
				if (getSupportFragmentManager().getFragments().size() > 0) {
					// Reattach to the fragment restored by the fragment manager
					for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
						if (getSupportFragmentManager().getFragments().get(i) instanceof VPlanedTasksToday)
							mFragment = (VPlanedTasksToday) getSupportFragmentManager()
									.getFragments().get(i);
					}
				}

		}
		init();

		this.toolbar = getActionBarToolbar();

		toolbar.setNavigationIcon(isFloating ? R.drawable.ic_ab_close
				: R.drawable.ic_up);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// backPressedHandler calls back, which opens the task screen for the same date,
				// and finish then closes this one.
				backPressedHandler();
				finish();
			}

		});
		mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
		mTitle.setTextColor(Color.WHITE);
		mTitle.setTypeface(FontGarmetix.getBobyFont(mContext));
		mTitle.setText(mContext.getResources().getString(R.string.goal_report));
		// getDimension returns pixels; dividing by density gives density-independent units for
		// setTextSize, which takes sp, e.g. 36 px at density 2.0 gives 18, and the int cast drops
		// any fraction.
		int val = (int) (mContext.getResources().getDimension(
				R.dimen.text_size_larg) / mContext.getResources()
				.getDisplayMetrics().density);
		mTitle.setTextSize(val);
		// Needs the toolbar fetched above and tf set in init, so it must follow both.
		initData();
		// The filter is reapplied only when both a query and the fragment's adapter exist.
		if (mQuerySearch != null && mFragment != null)
			if (mFragment.madaptor != null)
				mFragment.madaptor.getFilter().filter(mQuerySearch);
	}

	public void init() {

		tf = FontGarmetix.getBobyFont(mContext);

		mTabs.add(new VCalenderWithList.SamplePagerItem(Titles[0], Color.GREEN, Color.GREEN));

		pager = (ViewPager) findViewById(R.id.pager);
		mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(
				getSupportFragmentManager(), Titles, Numboftabs);

		pager.setAdapter(mAppSectionsPagerAdapter);
		mAppSectionsPagerAdapter.notifyDataSetChanged();
		tabs = (SlidingTabLayout) findViewById(R.id.tabs);
		tabs.setViewPager(pager);
		// Colours come from mTabs by position, so mTabs must have an item for every page the pager
		// shows.
		tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
			@Override
			public int getIndicatorColor(int position) {
				return mTabs.get(position).getIndicatorColor();
			}

			@Override
			public int getDividerColor(int position) {
				return mTabs.get(position).getDividerColor();
			}

		});

	}

	public void initData() {

		// Same view as mTitle, so the font, size and colour here are applied to the title again.
		mvisitorName = (TextView) toolbar.findViewById(R.id.toolbar_title);
		mCompanyName = (TextView) toolbar.findViewById(R.id.company);

		mvisitorName.setTypeface(tf);
		mCompanyName.setTypeface(tf);

		int val = (int) (mContext.getResources().getDimension(
				R.dimen.text_size_larg) / mContext.getResources()
				.getDisplayMetrics().density);
		mvisitorName.setTextSize(val);
		mCompanyName.setTextSize(val);

		mCompanyName.setVisibility(View.VISIBLE);
		mvisitorName.setTextColor(Color.WHITE);
		mCompanyName.setTextColor(Color.WHITE);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_assign_task, menu);
		searchItem = menu.findItem(R.id.search);
		mSearchview = (SearchView) searchItem.getActionView();
		mSearchview.setOnQueryTextListener(this);
		// With a stored query the search view is focused and the query submitted, which reaches
		// onQueryTextSubmit.
		if (mQuerySearch != null) {
			mSearchview.performClick();
			mSearchview.requestFocus();
			mSearchview.setQuery(mQuerySearch, true);
			mSearchview.setFocusable(true);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void backPressedHandler() {
		back();
	}

	/**
	 * True only when the theme resolves isFloatingWindow and its data is nonzero; a null theme or
	 * missing attribute gives false.
	 */
	private boolean shouldBeFloatingWindow() {
		boolean isFloatingWindow = false;
		Resources.Theme theme = this.getTheme();
		TypedValue typedValue = new TypedValue();
		if (theme != null) {
			isFloatingWindow = theme.resolveAttribute(R.attr.isFloatingWindow,
					typedValue, true) && (typedValue.data != 0);
		}

		return isFloatingWindow;
	}

	/**** Order updated listener function ****/
	@Override
	public void orderchanged(int type, Dialog dialog, ListView cListView,
			RelativeLayout searchRelativeLayout) {
		// Each view argument may be null and is then skipped.
		if (dialog != null) {
			dialog.cancel();
		}
		if (searchRelativeLayout != null)
			searchRelativeLayout.setVisibility(View.VISIBLE);
		if (cListView != null)
			cListView.setVisibility(View.GONE);

		// mSearchview is assigned only in onCreateOptionsMenu, so this depends on the menu having
		// been created.
		mSearchview.clearFocus();
		// Passing false clears the text without triggering onQueryTextSubmit.
		mSearchview.setQuery("", false);
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning true marks the submit as handled; nothing is filtered here.
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return true;
	}

	/**** Pager adapter function to show tabs ****/
	public class AppSectionsPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Writes the activity's Titles, Numboftabs and mFragmentManager, so adapter and activity
		 * share these values.
		 */
		public AppSectionsPagerAdapter(FragmentManager fm, String[] Titles,
				int Numboftabs) {
			super(fm);
			mFragmentManager = fm;
			VAssignTask.this.Titles = Titles;
			VAssignTask.this.Numboftabs = Numboftabs;

		}

		@Override
		public Fragment getItem(int i) {
			// Both branches build a fresh fragment for the current date and store it in mFragment,
			// so mFragment tracks the latest page created.
			switch (i) {
			case 0:
				mFragment = new VPlanedTasksToday(mDay, mMounth, mYear);
				return mFragment;
			default:
				mFragment = new VPlanedTasksToday(mDay, mMounth, mYear);
				return mFragment;
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {

			return Titles[position];

		}

		@Override
		public int getCount() {

			// Fixed at one page whatever Numboftabs holds, matching the one title and one mTabs
			// entry.
			return 1;
		}
	}

	public void back() {
		startActivity(new VTASKSIntent(mContext, mDay, mMounth, mYear));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Always call the superclass so it can save the view hierarchy state
		super.onSaveInstanceState(outState);
		// Same keys that onCreate reads when savedInstanceState is not null.
		outState.putInt(Parameters.DAY, mDay);
		outState.putInt(Parameters.MOUNTH, mMounth);
		outState.putInt(Parameters.YEAR, mYear);
		if (mSearchview != null)
			outState.putString(Parameters.SEARCH, mSearchview.getQuery()
					.toString());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// References are cleared only when the activity is really finishing, not when it is
		// recreated.
		if (this.isFinishing()) {
			// The activity is being destroyed so we need to clean up our views.
			mAppSectionsPagerAdapter = null;
			pager = null;
			tabs = null;
			mFragment = null;
			mFragmentManager = null;
			try {
				this.finalize();
			} catch (Throwable e) {
				// Any throwable from finalize goes to CrashReporter instead of propagating out of
				// onDestroy.
				CrashReporter.saveCatchExceptions(e);
			}

		}
	}

}
