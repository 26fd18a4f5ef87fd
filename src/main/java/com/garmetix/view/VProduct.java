/*
 * Hosts a product list inside a one-page ViewPager with a sliding tab strip and a toolbar search
 * box. Category IDs and search text come from the launching intent, or from saved state after
 * re-creation, and are passed into the VProductsOnSearch fragment that the pager adapter builds.
 * Search keystrokes go to that fragment through the ProductOnSearch reference. Back presses run in
 * two stages: while any category ID is non-zero, the first press clears the filters, and once all
 * three are zero it opens the home screen and finishes.
 */
package com.garmetix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garmetix.order.OrderTabListener;
import com.garmetix.order.Parameters;
import com.garmetix.ui.widget.SlidingTabLayout;
import com.garmetix.util.UIUtils;
import com.garmetix.view.intents.VHomeIntent;

import java.util.ArrayList;
import java.util.List;

public class VProduct extends AppCompatActivity implements OrderTabListener, SearchView.OnQueryTextListener  {
	
	AppSectionsPagerAdapter mAppSectionsPagerAdapterForOrder = null;
	boolean mReadOnly;
	/**
	 * A custom {@link ViewPager} title strip which looks much like Tabs present
	 * in Android v4.0 and above, but is designed to give continuous feedback to
	 * the user when scrolling.
	 */
	SlidingTabLayout tabs;
	/** List of {@link SamplePagerItem} which represent this sample's tabs. */
	private List<SamplePagerItem> mTabs = new ArrayList<>();
	/**
	 * Bundle keys under which the three filter tags are saved and restored across re-creation.
	 */
	private static final String STATE_FILTER_0 = "STATE_FILTER_0";
	private static final String STATE_FILTER_1 = "STATE_FILTER_1";
	private static final String STATE_FILTER_2 = "STATE_FILTER_2";
	
	/**
	 * Static, so the value is shared by every instance; the adapter constructor rewrites it, and
	 * getCount returns it.
	 */
	public static int mNumberOfFragmentTab = 1;
	
	Context mContext = null;
	String mSearchText = null;

	/**
	 * Points at the fragment most recently built by getItem; it stays null until the pager creates
	 * its page, so callers check it first.
	 */
	VProductsOnSearch ProductOnSearch = null;
	
	String[] mTitle = null;
	public static final String EXTRA_FILTER_TAG =
			"com.google.android.iosched.extra.FILTER_TAG";
	/**
	 * A value of zero means no filter for that level; back() treats all three being zero as the
	 * unfiltered state.
	 */
	long cat1ID = 0;
	long Cat2ID = 0;
	long Cat3ID = 0;
	MenuItem searchItem = null;
	private String[] mFilterTags = {"", "", ""};
	private String[] mFilterTagsToRestore = {null, null, null};
	Toolbar toolbar;
	VProduct mProductsObject = null;


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_products, menu);
		searchItem = menu.findItem(R.id.search);
		final SearchView searchView = (SearchView) searchItem.getActionView();
		searchView.setOnQueryTextListener(this);
		
		// Restores a non-empty search text into the expanded search view. The submit flag only
		// reaches onQueryTextSubmit, which does nothing here.
		if (mSearchText != null && !mSearchText.equals("")) {
			if (ProductOnSearch != null) {
				ProductOnSearch.searchText(mSearchText);
			}
			searchView.setQuery(mSearchText, true);
			searchView.setFocusable(true);
            // Looks up the platform's inner text field of the SearchView by resource name so its
            // restored text can be selected, letting the next keystroke replace it.
            int id= searchView.getContext()
                    .getResources()
                    .getIdentifier("android:id/search_src_text", null, null);
            EditText textView = (EditText) searchView.findViewById(id);
            textView.selectAll();
		}
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mContext must be set before the title string is read from its resources on the next
		// line.
		mContext = this;
		BaseActivity.setLocaleOnConfigureChange(VProduct.this);
		mTitle = new String[] { mContext.getResources()
				.getString(R.string.SProduct)};
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_product);
		UIUtils.fitScreen(this);
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		// Keys missing from the extras read back as 0 for the IDs and null for the filter text.
		if (getIntent().getExtras() != null){
			cat1ID = getIntent().getExtras().getLong(Parameters.Cat1ID);
			Cat2ID = getIntent().getExtras().getLong(Parameters.Cat2ID);
			Cat3ID = getIntent().getExtras().getLong(Parameters.Cat3ID);
			mSearchText = getIntent().getExtras().getString(Parameters.FILTER);
		}
        // Saved state overrides the intent values, so a re-created screen keeps the IDs and search
        // text the user had, not those it was launched with.
        if (savedInstanceState != null) {
            mFilterTagsToRestore[0] = mFilterTags[0] =
                    savedInstanceState.getString(STATE_FILTER_0);
            mFilterTagsToRestore[1] = mFilterTags[1] =
                    savedInstanceState.getString(STATE_FILTER_1);
            mFilterTagsToRestore[2] = mFilterTags[2] =
                    savedInstanceState.getString(STATE_FILTER_2);
			cat1ID = savedInstanceState.getLong(Parameters.Cat1ID);
			Cat2ID = savedInstanceState.getLong(Parameters.Cat2ID);
			Cat3ID = savedInstanceState.getLong(Parameters.Cat3ID);
			mSearchText = savedInstanceState.getString(Parameters.FILTER);
        } else if (getIntent() != null &&
                getIntent().hasExtra(EXTRA_FILTER_TAG)) {
            // The intent tag fills only the first restore slot; the other two stay null.
            mFilterTagsToRestore[0] = getIntent().getStringExtra(EXTRA_FILTER_TAG);
        }
		// init looks up views, so it must run after setContentView.
		init();

		toolbar = findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(view -> back());

		mProductsObject = new VProduct();
		// The colorizer reads mTabs only when the strip asks for a colour, so adding the single
		// item after init still serves position 0.
		mTabs.add(new SamplePagerItem(
				getString(R.string.products),
				0xff0000ff,
				Color.GRAY
		));
		toolbar.setNavigationIcon(R.drawable.ic_ab_back);
		// Routes the system back gesture through back(), the same path as the toolbar arrow.
		OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				back();
			}
		};

		getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
	}

	
	public void init(){
		mAppSectionsPagerAdapterForOrder = new AppSectionsPagerAdapter(
				getSupportFragmentManager(), mTitle,mNumberOfFragmentTab);
		ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(mAppSectionsPagerAdapterForOrder);

		// Give the SlidingTabLayout the ViewPager, this must be done AFTER the ViewPager has had
		// it's PagerAdapter set.
		tabs = (SlidingTabLayout) findViewById(R.id.tabs);
		tabs.setViewPager(viewPager);

		// Customize tab color indicator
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
		// Every one of these static VLockScreen flags is set to true each time the pager is built.
		VLockScreen.CRASHCALENDAR = true;
		VLockScreen.CRASHVISIT = true;
		VLockScreen.CRASHORDER = true;
		VLockScreen.CRASHUPDATE = true;
		VLockScreen.CRASHPETTY = true;
		VLockScreen.CRASHSUPPORT = true;
		VLockScreen.CRASHHINOUT = true;
		VLockScreen.CRASHMAP = true;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the same keys that onCreate reads, so the two methods must stay in step.
		outState.putString(STATE_FILTER_0, mFilterTags[0]);
        outState.putString(STATE_FILTER_1, mFilterTags[1]);
        outState.putString(STATE_FILTER_2, mFilterTags[2]);
		outState.putLong(Parameters.Cat1ID, cat1ID);
		outState.putLong(Parameters.Cat2ID, Cat2ID);
		outState.putLong(Parameters.Cat3ID, Cat3ID);
		outState.putString(Parameters.FILTER, mSearchText);
	}
	/**
	 * Does nothing until the fragment exists; otherwise it zeroes the IDs and re-initialises the
	 * fragment with no category filter.
	 */
	public void removeFilters(){
		if (ProductOnSearch != null){
			cat1ID = 0;
			Cat2ID = 0;
			Cat3ID = 0;
			ProductOnSearch.init(0, 0, 0);

		}
	}
	
	/**
	 * Dereferences ProductOnSearch without a check, so the fragment must already exist when this
	 * runs.
	 */
	public void setTagSpinner(){
		ProductOnSearch.Cat1Spinner.setSelection(0);
		ProductOnSearch.Cat2Spinner.setSelection(0);
		ProductOnSearch.Cat3Spinner.setSelection(0);
	}

	public long getCat1ID() {
		return cat1ID;
	}

	public void setCat1ID(long cat1ID) {
		this.cat1ID = cat1ID;
	}

	public long getCat2ID() {
		return Cat2ID;
	}

	public void setCat2ID(long cat2ID) {
		Cat2ID = cat2ID;
	}

	public long getCat3ID() {
		return Cat3ID;
	}

	public void setCat3ID(long cat3id) {
		Cat3ID = cat3id;
	}

	public class AppSectionsPagerAdapter extends FragmentStatePagerAdapter {
		
		public AppSectionsPagerAdapter(FragmentManager fm, String[] mTitle2,int mNumberOfFragmentTab2) {
			super(fm);
			// Writes the outer activity's mTitle and its static tab count rather than fields of
			// the adapter.
			mTitle = mTitle2;
			mNumberOfFragmentTab = mNumberOfFragmentTab2;
		}


		@Override
		public Fragment getItem(int i) {

			// Each call builds a new fragment from the current search text and category IDs and
			// replaces ProductOnSearch, so later searches reach the newest page.
			ProductOnSearch = new VProductsOnSearch(mSearchText, VProduct.this,mProductsObject,mReadOnly,cat1ID,Cat2ID,Cat3ID);
			return ProductOnSearch;
		}

		@Override
		public int getCount() {
			return mNumberOfFragmentTab;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Returns the same title whatever the position, which suits the single page.
			return mContext.getResources().getString(R.string.SProduct);
		}

		@Override
		public int getItemPosition (Object object){
			return FragmentStatePagerAdapter.POSITION_NONE;
		}
	}

	public void back()
	{
		// Reads the category IDs held by mProductsObject, the object handed to each fragment,
		// before deciding whether a filter is active.
		if (mProductsObject != null) {
			cat1ID = mProductsObject.getCat1ID();
			Cat2ID  = mProductsObject.getCat2ID();
			Cat3ID  = mProductsObject.getCat3ID();
		}

		// For example, with cat1ID 5 the first press zeroes all three IDs, resets the spinners,
		// shows the toast and reloads the fragment unfiltered; with all three at zero, the next
		// press calls GoBack.
		if (cat1ID != 0 || Cat2ID != 0 || Cat3ID != 0) {

			cat1ID = 0;
			Cat2ID = 0;
			Cat3ID = 0;

            setTagSpinner();

            Toast.makeText(getApplicationContext(), mContext.getResources().getString(R.string.SShowAllProduct), Toast.LENGTH_SHORT).show();

			removeFilters();

		}else
			GoBack();
	}
	
	
	


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        return true;
	}

	@Override
    public void onStop() {
        super.onStop();
        // Runs only when the activity is really closing, not when it is merely hidden.
        if(isFinishing()){
        	VLockScreen.CRASHORDER = true ;
        	finish();
        }
    }
	
	/**
	 * Starts the home screen first, then finishes this activity.
	 */
	public void GoBack(){
		startActivity(new VHomeIntent(mContext));
		finish();
	}
	
	@Override
    protected void onDestroy(){
        super.onDestroy();
        // Clears the pager and tab references only on a real finish, not on a configuration
        // change.
        if(isFinishing()){
        	mAppSectionsPagerAdapterForOrder = null ;
            tabs = null ;
            mTabs = null ;
        }
    }


    /**
     * Holds a tab's title and colours; the tab colorizer reads the two colours by page position.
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
	@Override
	public boolean onQueryTextChange(String newText) {
		// Every keystroke is pushed straight to the fragment, and submit is a no-op. A text change
		// before the pager has built its page only updates mSearchText.
		mSearchText = newText;
        if (ProductOnSearch != null) {
            ProductOnSearch.searchText(newText);
        }

        return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return true;
	}



	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Repeats the locale call used in onCreate after a configuration change, and again in
		// onResume below.
		BaseActivity.setLocaleOnConfigureChange(mContext);
	}
	@Override
	protected void onResume() {
		super.onResume();
		BaseActivity.setLocaleOnConfigureChange(mContext);
	}


	@Override
	public void orderchanged(int position, Dialog dialog, ListView listView, RelativeLayout layout) {

	}
}
