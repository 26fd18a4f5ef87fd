/*
 * Displays one VisitFeedBack record across two swipeable tabs, visit data first and feedback
 * second. onCreate sets the VLockScreen CRASH flags and styles the toolbar. It then reads the
 * feedback id from the launch extras or from the saved state, loads the record when the id is
 * positive, and calls GenerateTabs and then GenerateViewPage. GenerateTabs fills the shared Titles
 * array and tab count, which AppSectionsPagerAdapter reads to pick each page's fragment; both
 * fragments receive the same record. onSaveInstanceState writes the id back, or 0, so a recreated
 * activity reloads the same record.
 */
package com.garmetix.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.garmetix.model.VisitFeedBack;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class VFeedBack extends BaseActivity {
	VFeedBackVisitInfo vFeedBackVisitInfo;
	VFeedBackFragment vFeedBackFragment;
	ViewPager pager;
	Intent intent;
	private int mSessionColor;
	VisitFeedBack mVisitFeedBack;
	Context mContext;
	TextView mTitle ;
	 Toolbar toolbar = null;
	    
	 int Numboftabs =0;
	 FragmentManager mFragmentManager = null;
	    private List<SamplePagerItem> mTabs = new ArrayList<SamplePagerItem>();
	    CharSequence Titles[] = new CharSequence[2];

	    

	    public void GenerateTabs()
	    {
	    	// Rebuilds the titles, the count and mTabs from scratch, so repeated calls leave
	    	// Numboftabs at 2 instead of growing. The order of Titles fixes the page order.
	    	Titles = new CharSequence[2];
	    	Numboftabs=0;
	    	mTabs = new ArrayList<SamplePagerItem>();
	    	mTabs.add(new SamplePagerItem(getString(R.string.VisitData),Color.parseColor("#00ff00"),Color.GRAY));
	    	Titles[0] = mContext.getResources().getString(R.string.VisitData);
	    	Numboftabs = Numboftabs+1 ;
	    	mTabs.add(new SamplePagerItem(getString(R.string.Feedback),Color.parseColor("#0000ff"),Color.GRAY));
	    	Titles[1] = mContext.getResources().getString(R.string.Feedback);
	    	Numboftabs = Numboftabs+1 ;
	    	
	    	
	    }
	    
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	        setContentView(R.layout.activity_home);
	        mContext = VFeedBack.this;
	        VLockScreen.CRASHVISIT = true;
			VLockScreen.CRASHORDER = true;
			VLockScreen.CRASHUPDATE = true;
			VLockScreen.CRASHPETTY = true;
			VLockScreen.CRASHRETAIL = true;
			VLockScreen.CRASHSUPPORT = true;
			VLockScreen.CRASHHINOUT = true;
			VLockScreen.CRASHMAP = true;
	        // mSessionColor is still 0 on this first call, so it takes the default session colour.
	        onSessionQueryComplete();
			toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
			setSupportActionBar(toolbar);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					backPressedHandler();
				}
			});
	        mTitle =(TextView) toolbar.findViewById(R.id.toolbar_title);
	        mTitle.setTypeface(FontGarmetix.getBobyFont(mContext));
	        // Unlike the event list, there is no int cast here, so a fraction is kept: 27 px at
	        // density 2.0 gives 13.5.
	        mTitle.setTextSize(mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density);
	        mTitle.setText(mContext	.getResources().getString(R.string.visitFeedback));
	        long mFeedbackId;
	        // A fresh launch takes the id from the intent extras; a recreation takes the one saved
	        // by onSaveInstanceState.
	        if (savedInstanceState == null) {
	    		mFeedbackId = getIntent().getExtras().getLong(Parameters.FEEDBACK);
	    	} else {
	    		mFeedbackId =  savedInstanceState.getLong(Parameters.FEEDBACK);
	    	}
	    	// When the id is 0 or less, mVisitFeedBack stays null and both fragments are
	    	// constructed with null.
	    	if (mFeedbackId > 0) {
	    		mVisitFeedBack = Garmetix.getDaoSession().getVisitFeedBackDao().load(mFeedbackId);
	    	}
	    	GenerateTabs();
	    	GenerateViewPage();
	    }

		public Toolbar getActionBarToolbar(Toolbar toolbar) {
			if (toolbar == null) {
				toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
				if (toolbar != null) {
					setSupportActionBar(toolbar);
				}
			}
			return toolbar;
		}

	    public void GenerateViewPage()
	    {
	    	// Must follow GenerateTabs, since the adapter is built from Titles and Numboftabs.
	    	mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager(),Titles,Numboftabs);

			pager = (ViewPager) findViewById(R.id.pager);
			pager.setAdapter(mAppSectionsPagerAdapter);
			// With only two pages, a limit of 2 keeps both fragments alive while the user switches
			// tabs.
			pager.setOffscreenPageLimit(2);
			mAppSectionsPagerAdapter.notifyDataSetChanged();

			tabs = (TabLayout) findViewById(R.id.tabs);
			tabs.setupWithViewPager(pager);
			// setupWithViewPager has already created one tab per page. Each tab then gets an
			// inflated TextView so its label can use the app font.
			for(int i=0; i < tabs.getTabCount(); i++) {
				TextView textresult = (TextView) LayoutInflater.from(this).inflate(R.layout.custome_textview,null);
				textresult.setTypeface(FontGarmetix.getBobyFont(mContext));
				tabs.getTabAt(i).setCustomView(textresult);
			}
	    }
	
	 

	TabLayout tabs;
	AppSectionsPagerAdapter mAppSectionsPagerAdapter;
	
	@Override
	public Intent getParentActivityIntent() {
		return new Intent(VFeedBack.this, VHome.class);
	}

	/**
	 * A PagerAdapter that returns a fragment corresponding to one of
	 * the primary sections of the app.
	 */
	public class AppSectionsPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Writes the fragment manager, titles and count into the activity's own fields, so the
		 * adapter and the activity share one copy of that state.
		 */
		public AppSectionsPagerAdapter(FragmentManager fm,CharSequence mTitles[], int mNumbOfTabsumb) {
			super(fm);
			mFragmentManager = fm ;
			Titles = mTitles;
	        Numboftabs = mNumbOfTabsumb;
		}

		@Override
		public Fragment getItem(int i) {
			// The page is chosen by comparing Titles[i] with the two string resources, not by
			// position. Position 0 gives VFeedBackVisitInfo and position 1 gives VFeedBackFragment
			// only because GenerateTabs stored the titles in that order. Each call creates a new
			// fragment and stores it in the matching field; a title matching neither returns null.
			for(int j = 0;j<Numboftabs;j++){
				if(Titles[i]!= null && Titles[i].equals(mContext.getResources().getString(R.string.VisitData))){
					vFeedBackVisitInfo = new VFeedBackVisitInfo(mVisitFeedBack);	
					return vFeedBackVisitInfo;
				}
				else if(Titles[i]!= null && Titles[i].equals(mContext.getResources().getString(R.string.Feedback))){
					vFeedBackFragment = new VFeedBackFragment(mVisitFeedBack);	
					return vFeedBackFragment;
				}
					}
			return null;
		}

		@Override
		public int getCount() {
			return Numboftabs;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return Titles[position];
		}
	}

	/**
	 * Tuple describing data associated with a particular ViewPager page: a title, the desired indicator color, and
	 * the divider color.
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


	private void onSessionQueryComplete() {
		// 0 means no colour has been set yet, so the resource default is used; any other value has
		// its alpha forced to 255, making it fully opaque.
		if (mSessionColor == 0) {
			mSessionColor = ContextCompat.getColor(this, R.color.default_session_color);
		} else {
			mSessionColor = UIUtils.setColorAlpha(mSessionColor, 255);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu_aboutus, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {


	
		// Returns true for every item without acting on it, so no item selection reaches the
		// superclass.
		return true;
	}
	
	
	/**
	 * Called by the system when the device configuration changes while your
	 * activity is running.
	 * **/
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void backPressedHandler() {
		// Both the toolbar navigation click and this handler lead to the feedback list screen.
		startActivity(new Intent(mContext,VFeedbackList.class));
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    // Stores 0 when no record is loaded, which onCreate reads back as "do not load" because it
	    // only loads ids above 0.
	    if(mVisitFeedBack!=null)
	    	outState.putLong(Parameters.FEEDBACK, mVisitFeedBack.getId());
	    else
	    	outState.putLong(Parameters.FEEDBACK, 0);

	}
}
