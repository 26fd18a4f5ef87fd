/*
 * Drives one screen that creates or edits a day-long record, either an HMission or an HLeaving as
 * chosen by the "type" extra, and lets the user send it. onCreate reads the date, type, record id,
 * read-only flag and outbox source from saved state or the intent. It then loads the record or
 * creates one through save(), and builds a pager of month pages (or 53 week pages when minimized)
 * backed by VRecycleAddDaily fragments. Each spinner, checkbox and text field writes its change to
 * the database as soon as it is made, mostly after reloading the record from its DAO, with
 * DataBaseManager.clear() around the save. The send menu item saves, closes off the end date
 * through back(false), checks for overlapping records and finally calls back(true), which marks
 * the outbox entry SENDING and opens the list screen. setTextEffect must run after init_ml_type,
 * init_reason and init_area_mission, because outside right-to-left mode it rotates the views those
 * methods look up.
 */
package com.garmetix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garmetix.calendar.DateUtil;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.AreaMission;
import com.garmetix.model.AreaMissionDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.HLeaving;
import com.garmetix.model.HLeavingDao;
import com.garmetix.model.HMission;
import com.garmetix.model.HMissionDao;
import com.garmetix.model.LeavingType;
import com.garmetix.model.LeavingTypeDao;
import com.garmetix.model.MissionType;
import com.garmetix.model.MissionTypeDao;
import com.garmetix.model.Outbox;
import com.garmetix.model.Reason;
import com.garmetix.model.ReasonDao;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.ui.widget.ResizeAnimation;
import com.garmetix.ui.widget.SlidingTabLayout;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.util.mlutils.MLUtils;
import com.garmetix.view.intents.VLeavingIntent;
import com.garmetix.view.intents.VMissionIntent;
import com.garmetix.view.intents.VOutboxInitIntent;
import com.garmetix.view.intents.VOutboxInvalidIntent;
import com.garmetix.view.intents.VOutboxSendingIntent;
import com.garmetix.view.intents.VOutboxSentIntent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class VAddMLDays extends BaseActivity
{

	/**
	 * Written by the AppSectionsPagerAdapter constructor; every adapter built here receives the
	 * fragment manager from getSupportFragmentManager().
	 */
	FragmentManager mFragmentManager = null;
	AppSectionsPagerAdapter mAppSectionsPagerAdapter;
	ViewPager pager;
	/**
	 * Page count the adapter reports. It is 12 (one page per month) in normal mode and 53 (one
	 * page per week) after SetMinimized.
	 */
	int Numboftabs = 12;
	private List<SamplePagerItem> mTabs = new ArrayList<SamplePagerItem>();
	SlidingTabLayout tabs;
	Toolbar toolbar;
	/**
	 * Picks the page model. When false, each pager position is a month index from 0 to 11. When
	 * true, each position is a week index from 0 to 52, and getItem returns VRecycleOnSelectDay
	 * instead of VRecycleAddDaily.
	 */
	public boolean mMinimize = false;
	int mThisYears = 0;
	int mThisMounth = 0;
	/**
	 * Static, so one value is shared by every instance of this activity; onCreate overwrites it
	 * from saved state or the intent.
	 */
	static int mThisDay = 0;
	TextView mTextViewMounth;
	TextView mTodayText = null;
	ScrollView scrollView = null;
	/**
	 * Allows one year rollover in onPageScrolled. A rollover clears it, and a later page or month
	 * change sets it again, so a single edge swipe cannot move the year twice.
	 */
	boolean mChangeYear = true;
	LinearLayout mLabelToolbarDays = null;
	LinearLayout mLayout = null;
	int mTodayDay = 0;
	int mTodayMounth = 0;
	int mTodayYear = 0;
	/**
	 * Set true only when a drag starts from idle (onPageScrollStateChanged) and set false when a
	 * page is selected. While true, onPageScrolled may mark the month as past the end of the year
	 * (13) or before its start (0).
	 */
	boolean mTemp = true;
	/**
	 * Last state reported by onPageScrollStateChanged (0 idle, 1 dragging), so a drag that begins
	 * from rest can be told apart from a settling scroll.
	 */
	int mCalenderStated = 0;
	/**
	 * Last settled page. The wrap checks in onPageSelected and onPageScrolled compare against it
	 * to tell a swipe off the year's edge from an ordinary move.
	 */
	int mCalenderTabSelected = 0;
	VRecycleAddDaily fragment = null;
	LinearLayout mTaskLayout = null;
	/**
	 * Stops the very first onPageScrolled callback, which comes from the initial setCurrentItem,
	 * from being read as an edge swipe.
	 */
	boolean mFirstTime = true;
	boolean mReadOnly = false;
	/**
	 * Outbox list name passed in by the caller. When set, goToBackActivity returns to that outbox
	 * screen instead of the mission or leaving list.
	 */
	String mOutboxSource = null;
	/**
	 * Either "HMISSION" or "HLEAVING". It decides which record, which spinners and which list
	 * screen are used; save, setStatusToSending and goToBackActivity call equals on it, so it must
	 * not be null there.
	 */
	String mType = null;
	/**
	 * Id of the record being edited. It is 0 until onCreate loads an existing record or save()
	 * stores a new one, and it is passed to every VRecycleAddDaily page.
	 */
	long record_id = 0;
	EditText mReason = null;
	HLeaving mLeaving = null;
	HMission mMission = null;
	/**
	 * Record as it was loaded in onCreate, or null when none was loaded. backPressedHandler
	 * compares the current records against these two to decide whether to ask before leaving.
	 */
	private HLeaving fLeaving;
	private HMission fMission;
	TextView mTilte = null;
	CharSequence Titles[] = new CharSequence[12];
	/**
	 * Set to "close" by back(); nothing else in this class reads it.
	 */
	String mSituation = "open";
	MenuItem mSending = null;
	Spinner ml_type_spinner = null;
	Spinner reason_spinner = null;
	AutoCompleteTextView area_mission_spinner = null;
    Spinner transportationMethodSp;
    Button arrivalDateBtn;
    Button departureDateBtn;
    EditText stayingTimeEdt;
    CheckBox stayedAtHotel;
    CheckBox earlyCheckIn;
    CheckBox lateCheckout;

	public String[] mMounthValue = null;
	ArrayList<ExploreSpinnerItem> list_ml_type = new ArrayList<>();
	ArrayList<ExploreSpinnerItem> list_reason = new ArrayList<>();
	ArrayList<String> list_area_mission = new ArrayList<>();
	/**
	 * First-callback guards for the selection listeners in init_ml_type (1) and init_reason (2). A
	 * Spinner reports its initial selection once its adapter is set, and the guard lets that first
	 * report pass without writing to the record.
	 */
	boolean isBusyForSpinner1 = false;
	boolean isBusyForSpinner2 = false;
	boolean isBusyForSpinner3 = false;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
		setContentView(R.layout.activity_add_ml_days);
		mContext = this;
		mFirstTime = true;
		boolean isFloatingWindowTheme = shouldBeFloatingWindow();
		toolbar = getActionBarToolbar();
		toolbar.setNavigationIcon(isFloatingWindowTheme ? R.drawable.ic_ab_close : R.drawable.ic_up);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backPressedHandler();
			}
		});
		// Twelve month labels in page order. Index i is the title of page i in month mode, and
		// setLabelScroll and the today label index this array with month − 1.
		mMounthValue = new String[] { mContext.getResources().getString(R.string.SFARVARDIN), mContext.getResources().getString(R.string.SORDIBEHESHT),
				mContext.getResources().getString(R.string.SKHORDAD), mContext.getResources().getString(R.string.STIR), mContext.getResources().getString(R.string.SMORDAD),
				mContext.getResources().getString(R.string.SSHAHRIVAR), mContext.getResources().getString(R.string.SMEHR), mContext.getResources().getString(R.string.SABAN),
				mContext.getResources().getString(R.string.SAZAR), mContext.getResources().getString(R.string.SDEY), mContext.getResources().getString(R.string.SBAHMAN),
				mContext.getResources().getString(R.string.SESFAND) };
		// A recreated activity takes its values from the bundle written by onSaveInstanceState.
		// That bundle holds the id of the live record, so a record created on first launch is
		// reloaded instead of being created again.
		if (savedInstanceState != null)
		{
			mThisDay = savedInstanceState.getInt(Parameters.DAY);
			mThisMounth = savedInstanceState.getInt(Parameters.MOUNTH);
			mThisYears = savedInstanceState.getInt(Parameters.YEAR);
			mType = savedInstanceState.getString("type");
			record_id = savedInstanceState.getLong("id");
			mReadOnly = savedInstanceState.getBoolean(Parameters.READONLY);
			mOutboxSource = savedInstanceState.getString(Parameters.CATEGORY);
			// Only today's fields are refreshed here. The selected day, month and year keep their
			// restored values.
			findToday();
		} else
		{
			mThisDay = getIntent().getIntExtra(Parameters.DAY, 0);
			mThisMounth = getIntent().getIntExtra(Parameters.MOUNTH, 0);
			mThisYears = getIntent().getIntExtra(Parameters.YEAR, 0);
			mType = getIntent().getExtras().getString("type");
			record_id = getIntent().getExtras().getLong("id");
			mReadOnly = getIntent().getExtras().getBoolean(Parameters.READONLY);
			mOutboxSource = getIntent().getExtras().getString(Parameters.CATEGORY);
			// Day and month of 0 mean the caller gave no date. Today is used instead, so
			// mThisMounth − 1 is a valid page and array index by the time init() runs.
			if ((mThisDay == 0) && (mThisMounth == 0))
			{
				/*
				 * derive day and month based on today
				 */
				GenerateDayOfToday();
				findToday();
			} else
				findToday();
		}
		// get mission, remembering the originally loaded record
		fMission = null;
		fLeaving = null;
		// Only these two type names load anything. Any other id or type leaves both records null,
		// and the save() call below decides what happens next.
		if (record_id != 0 && mType != null)
		{
			if (mType.equals("HMISSION"))
			{
				fMission = mMission = Garmetix.getDaoSession().getHMissionDao().load(record_id);
			} else if (mType.equals("HLEAVING"))
			{
				fLeaving = mLeaving = Garmetix.getDaoSession().getHLeavingDao().load(record_id);
			}
		}
		// init() runs before a new record is saved, so it fills the explanation field only from a
		// loaded record.
		init();
		// With no loaded record, save() creates one now. Every later field listener then has a
		// record id to write to.
		if (mMission == null && mLeaving == null)
		{
			// save data
			record_id = save();
		}
		
		
		// A record whose outbox entry is being sent is forced into read-only mode, whatever the
		// caller passed.
		if (mMission != null)
		{

			Outbox mOutbox = DataBaseManager.instance(mContext).getOutboxByMissionID(mMission.getId());
			if (mOutbox != null && mOutbox.getStatus() != null && mOutbox.getStatus().equals("SENDING"))
			{
				mReadOnly = true;
			}
		} else if (mLeaving != null)
		{

			Outbox mOutbox = DataBaseManager.instance(mContext).getOutboxByLeaveID(mLeaving.getId());
			if (mOutbox != null && mOutbox.getStatus() != null && mOutbox.getStatus().equals("SENDING"))
			{
				mReadOnly = true;
			}
		}
		// Must follow save(). For missions initLayoutAndItem reads mMission without a null check,
		// and that is only safe once a record exists.
		initLayoutAndItem();
		if (mReadOnly)
		{
			ReadOnly();
		}
		// These three set ml_type_spinner, reason_spinner and area_mission_spinner, which
		// setTextEffect rotates below, so they have to run first.
		init_ml_type();
		init_reason();
		init_area_mission();

		mTilte = (TextView) toolbar.findViewById(R.id.toolbar_title);
		mTilte.setTypeface(FontGarmetix.getBobyFont(mContext));
		// Turns the pixel dimension into a value for setTextSize by dividing by density, then
		// drops the fraction. For example, 24 px at density 1.5 gives 16.
		float lTextSize = mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density;
		int Textsolf2 = (int) lTextSize;
		mTilte.setTextSize(Textsolf2);
		if (mType != null && mType.equals("HMISSION"))
			mTilte.setText(mContext.getResources().getString(R.string.add_mission_day));
		else if (mType != null && mType.equals("HLEAVING"))
			mTilte.setText(mContext.getResources().getString(R.string.add_leaving_day));
		setTextEffect();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_add_mldays, menu);
		// Stores the send item so handleSendMenu, called next, can show or hide it from the outbox
		// state.
		mSending = menu.findItem(R.id.refresh_outbox);
		handleSendMenu();
		return true;
	}

	/**
	 * Applies the body font to the seven weekday labels and sets the weekend colours and mirroring
	 * for the current layout direction.
	 */
	public void setTextEffect()
	{
		TextView mSat = (TextView) findViewById(R.id.cal_sat);
		TextView mSun = (TextView) findViewById(R.id.cal_sun);
		TextView mMon = (TextView) findViewById(R.id.cal_mon);
		TextView mThe = (TextView) findViewById(R.id.cal_tue);
		TextView mWed = (TextView) findViewById(R.id.cal_wed);
		TextView mThr = (TextView) findViewById(R.id.cal_thr);
		TextView mFri = (TextView) findViewById(R.id.cal_fri);
		Typeface lBoxTypeFase = FontGarmetix.getBobyFont(mContext.getApplicationContext());
		mSat.setTypeface(lBoxTypeFase);
		mSun.setTypeface(lBoxTypeFase);
		mMon.setTypeface(lBoxTypeFase);
		mThe.setTypeface(lBoxTypeFase);
		mWed.setTypeface(lBoxTypeFase);
		mThr.setTypeface(lBoxTypeFase);
		mFri.setTypeface(lBoxTypeFase);
		// In right-to-left mode only Friday is red and nothing is rotated. Otherwise Saturday and
		// Sunday are red and the views are mirrored.
		if (VLockScreen.IsRightToleft(mContext))
		{
			mFri.setTextColor(Color.RED);
		} else
		{
			mSat.setTextColor(Color.RED);
			mSun.setTextColor(Color.RED);
			// The weekday row is rotated 180° about Y to reverse its order on screen. Each label
			// inside it is rotated 180° again, so its own text still reads normally.
			LinearLayout lSatToFRIROT = (LinearLayout) findViewById(R.id.layout2);
			lSatToFRIROT.setRotationY(180);
			mSat.setRotationY(180);
			mSun.setRotationY(180);
			mMon.setRotationY(180);
			mThe.setRotationY(180);
			mThr.setRotationY(180);
			mFri.setRotationY(180);
			mWed.setRotationY(180);
			mReason = (EditText) findViewById(R.id._explation);
			mReason.setRotationY(180);
			mReason.setGravity(Gravity.LEFT);
			LinearLayout mission_fields = (LinearLayout) findViewById(R.id.mission_fields_lay);
			mission_fields.setRotationY(180);
			mission_fields.setGravity(Gravity.LEFT);
            TextView label_select_ml_type = (TextView) findViewById(R.id.label_select_ml_type);
            label_select_ml_type.setRotationY(180);
            label_select_ml_type.setGravity(Gravity.LEFT);
            ml_type_spinner.setRotationY(180);
            reason_spinner.setRotationY(180);
            TextView label_select_reason = (TextView) findViewById(R.id.label_select_reason);
            label_select_reason.setRotationY(180);
            label_select_reason.setGravity(Gravity.LEFT);
            area_mission_spinner.setRotationY(180);
            TextView label_select_area_mission = (TextView) findViewById(R.id.label_select_area_mission);
            label_select_area_mission.setRotationY(180);
            label_select_area_mission.setGravity(Gravity.LEFT);
			mTodayText.setGravity(Gravity.LEFT);
			mTextViewMounth.setGravity(Gravity.LEFT);

		}
	}

	@Override
	public Intent getParentActivityIntent()
	{
		return new Intent(this, VHome.class);
	}

	private boolean shouldBeFloatingWindow()
	{
		Resources.Theme theme = getTheme();
		TypedValue typedValue = new TypedValue();
		// True only when the theme exists, resolves isFloatingWindow, and that value is non-zero.
		// A theme without the attribute counts as not floating.
		return theme != null && theme.resolveAttribute(R.attr.isFloatingWindow, typedValue, true) && typedValue.data != 0;
	}

	/**
	 * Simple class that represents a tab item.
	 */
	static class SamplePagerItem
	{
		private final CharSequence mTitle;
		private final int mIndicatorColor;
		private final int mDividerColor;

		/**
		 * One tab's title and its indicator and divider colours. The TabColorizer set in init
		 * looks these up by position in mTabs.
		 */
		SamplePagerItem(CharSequence title, int indicatorColor, int dividerColor)
		{
			mTitle = title;
			mIndicatorColor = indicatorColor;
			mDividerColor = dividerColor;
		}

		/**
		 * @return the title which represents this item/tab
		 */
		CharSequence getTitle()
		{
			return mTitle;
		}

		/**
		 * @return the color to be used for indicator on the {@link SlidingTabLayout}
		 */
		int getIndicatorColor()
		{
			return mIndicatorColor;
		}

		/**
		 * @return the color to be used for right divider on the {@link SlidingTabLayout}
		 */
		int getDividerColor()
		{
			return mDividerColor;
		}
	}

	public class AppSectionsPagerAdapter extends FragmentStatePagerAdapter
	{

		/**
		 * The constructor also writes the activity's mFragmentManager, Titles and Numboftabs
		 * fields, so building an adapter changes the page count and titles the whole screen uses.
		 */
		public AppSectionsPagerAdapter(FragmentManager fm, CharSequence Titles[], int numbOfTabs) {
			super(fm);
			mFragmentManager = fm;
			VAddMLDays.this.Titles = Titles;
			Numboftabs = numbOfTabs;
		}

		@Override
		public Fragment getItem(int i)
		{
			// Week mode passes position + 1 as the week number. The selected year, month and day
			// go along unchanged for every week page.
			if (mMinimize)
			{
				return new VRecycleOnSelectDay(null, mThisYears, mThisMounth, mThisDay, mMinimize, i + 1, mTaskLayout, false, mReadOnly);

			}
			if (mMinimize == false)
			{
				// The page of the selected month gets the selected day. Every other month page
				// opens on day 1 of month i + 1. For example, with month 3 and day 15 selected,
				// page 2 gets (year, 3, 15) and page 4 gets (year, 5, 1).
				if (i == mThisMounth - 1)
				{
					fragment = new VRecycleAddDaily(null, mThisYears, mThisMounth, mThisDay, mMinimize, i, mTaskLayout, record_id, mType, mReadOnly);
					return fragment;
				} else if (i != mThisMounth - 1)
				{
					// fragment is overwritten by each getItem call, so it holds the page created
					// last, which need not be the page on screen.
					fragment = new VRecycleAddDaily(null, mThisYears, i + 1, 1, mMinimize, i, mTaskLayout, record_id, mType, mReadOnly);
					return fragment;
				}
			}
			return null;
		}

		@Override
		public int getCount()
		{
			return Numboftabs;
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			return Titles[position];
		}
	}

	/**
	 * Sets both the selected date and today's date from the year, month and day strings (indexes
	 * 0, 1 and 2) returned by DateUtil.getShamsiYearMounthDay.
	 */
	public void GenerateDayOfToday()
	{
		String day_of_today[] = DateUtil.getShamsiYearMounthDay();
		mThisMounth = Integer.parseInt(day_of_today[1]);
		mThisDay = Integer.parseInt(day_of_today[2]);
		mThisYears = Integer.parseInt(day_of_today[0]);
		mTodayMounth = Integer.parseInt(day_of_today[1]);
		mTodayDay = Integer.parseInt(day_of_today[2]);
		mTodayYear = Integer.parseInt(day_of_today[0]);
	}

	/**
	 * Closes off the record before leaving. The record is reloaded, then one of three things
	 * happens: with no start date the record and its outbox entry are deleted; with a start date
	 * and no end date, an end date is filled in; with equal start and end dates, the end date is
	 * replaced. When pSave is true, setStatusToSending follows.
	 */
	public void back(boolean pSave)
	{
		mSituation = "close";
		// Only one record is handled, and a mission wins if both are set. Neither branch checks
		// that the reload found the record.
		if (mMission != null)
		{
			// reload mission
			HMissionDao lDao = Garmetix.getDaoSession().getHMissionDao();
			mMission = lDao.load(mMission.getId());
			// A mission with no start date is deleted along with its outbox entry. The id is kept
			// first because the outbox lookup needs it after the removal.
			if ((mMission.getFromDate() == null))
			{
				long mAction_id = 0;
				mAction_id = mMission.getId();
				try
				{
					mMission.remove(mContext);
				} catch (GarmetixException e)
				{
					CrashReporter.saveCatchExceptions(e);
				}
				// get outbox
				Outbox mOutbox = DataBaseManager.instance(mContext).getOutboxByMissionID(mAction_id);
				if (mOutbox != null)
				{
					try
					{
						mOutbox.remove(mContext);
					} catch (GarmetixException e)
					{
						CrashReporter.saveCatchExceptions(e);
					}
				}
			} else if (mMission.getFromDate() != null && mMission.getToDate() == null)
			{
				// The end date becomes one day after the start minus 1,200,000 ms (20 minutes).
				// For example, a start of day D 08:00 gives day D+1 07:40.
				Date date = mMission.getFromDate();
				Calendar c = Calendar.getInstance();
				c.setTime(date);
				c.add(Calendar.DATE, 1);
				long timeInMillis = (c.getTimeInMillis() - 1200000);
				Date mDate = new Date(timeInMillis);
				mMission.setToDate(mDate);
				try
				{
					// clear() is called before and after the save, so the save starts and ends
					// with DataBaseManager's cache emptied.
					DataBaseManager.instance(mContext).clear();
					mMission.save(mContext, true);
					DataBaseManager.instance(mContext).clear();
				} catch (GarmetixException e)
				{
					CrashReporter.saveCatchExceptions(e);
				}
			} else if (mMission.getFromDate() != null && mMission.getToDate() != null)
			{
				// A range whose end equals its start gets the same end date as a missing one. A
				// real range with a later end is left as it is.
				if (mMission.getFromDate().equals(mMission.getToDate()))
				{
					Date date = mMission.getFromDate();
					Calendar c = Calendar.getInstance();
					c.setTime(date);
					c.add(Calendar.DATE, 1);
					long timeInMillis = (c.getTimeInMillis() - 1200000);
					Date mDate = new Date(timeInMillis);
					mMission.setToDate(mDate);
					try
					{
						DataBaseManager.instance(mContext).clear();
						mMission.save(mContext, true);
						DataBaseManager.instance(mContext).clear();
					} catch (GarmetixException e)
					{
						CrashReporter.saveCatchExceptions(e);
					}
				}
			}
		} else if (mLeaving != null)
		{
			// reload leaving
			HLeavingDao lDao = Garmetix.getDaoSession().getHLeavingDao();
			mLeaving = lDao.load(mLeaving.getId());
			// The leaving branch repeats the mission steps, but it brackets the removal with
			// clear() as well.
			if (mLeaving.getFromDate() == null)
			{
				long mAction_id = 0;
				mAction_id = mLeaving.getId();
				try
				{
					DataBaseManager.instance(mContext).clear();
					mLeaving.remove(mContext);
					DataBaseManager.instance(mContext).clear();
				} catch (GarmetixException e)
				{
					CrashReporter.saveCatchExceptions(e);
				}
				// get outbox
				Outbox mOutbox = DataBaseManager.instance(mContext).getOutboxByLeaveID(mAction_id);
				if (mOutbox != null)
				{
					try
					{
						mOutbox.remove(mContext);
					} catch (GarmetixException e)
					{
						CrashReporter.saveCatchExceptions(e);
					}
				}
			} else if (mLeaving.getFromDate() != null && mLeaving.getToDate() == null)
			{
				Date date = mLeaving.getFromDate();
				Calendar c = Calendar.getInstance();
				c.setTime(date);
				c.add(Calendar.DATE, 1);
				// Leaves are closed 600,000 ms (10 minutes) before the next day's start time, not
				// 20 minutes as for missions. A start of D 08:00 gives D+1 07:50.
				long timeInMillis = (c.getTimeInMillis() - 600000);
				Date mDate = new Date(timeInMillis);
				mLeaving.setToDate(mDate);
				try
				{
					DataBaseManager.instance(mContext).clear();
					mLeaving.save(mContext, true);
					DataBaseManager.instance(mContext).clear();
				} catch (GarmetixException e)
				{
					CrashReporter.saveCatchExceptions(e);
				}
			} else if (mLeaving.getFromDate() != null && mLeaving.getToDate() != null)
			{
				if (mLeaving.getFromDate().equals(mLeaving.getToDate()))
				{
					Date date = mLeaving.getFromDate();
					Calendar c = Calendar.getInstance();
					c.setTime(date);
					c.add(Calendar.DATE, 1);
					long timeInMillis = (c.getTimeInMillis() - 600000);
					Date mDate = new Date(timeInMillis);
					mLeaving.setToDate(mDate);
					try
					{
						DataBaseManager.instance(mContext).clear();
						mLeaving.save(mContext, true);
						DataBaseManager.instance(mContext).clear();
					} catch (GarmetixException e)
					{
						CrashReporter.saveCatchExceptions(e);
					}
				}
			}
		}
		// The reload, fill and delete steps above always run first, so setStatusToSending checks
		// the dates as they now stand in the database.
		if (pSave)
		{
			setStatusToSending();
		}
	}

	/**
	 * Queues the record for sending. The record is reloaded, its start must be strictly before its
	 * end, and it must have an outbox entry. If so the entry is marked SENDING and valid, the
	 * sending thread is started and the list screen opens.
	 */
	public void setStatusToSending()
	{

		if (mType.equals("HMISSION"))
		{
			if (mMission != null)
			{
				HMissionDao lDao = Garmetix.getDaoSession().getHMissionDao();
				mMission = lDao.load(mMission.getId());
			}
			// Equal start and end dates fail this test and only show the toast; back() normally
			// widens such a range first. A good range with no outbox entry does nothing and shows
			// no message.
			if (mMission != null && mMission.getFromDate() != null && mMission.getToDate() != null
					&& mMission.getFromDate().before(mMission.getToDate()))
			{
				Outbox lOutbox = DataBaseManager.instance(mContext).getOutboxByMissionID(mMission.getId());
				if (lOutbox != null)
				{
					lOutbox.setStatus("SENDING");
					lOutbox.setValid(true);
					try
					{
						lOutbox.save(mContext, false);
					} catch (GarmetixException e)
					{
						CrashReporter.saveCatchExceptions(e);
					}
					// Started even if the outbox save above threw and was only logged.
					VOutBoxSending.startSendingThread();
					goToBackActivity();

				}
			} else
			{
				Toast.makeText(mContext, mContext.getResources().getString(R.string.TASKISNOTSITUATION), Toast.LENGTH_LONG).show();
			}

		}

		else if (mType.equals("HLEAVING"))
		{
			if (mLeaving != null)
			{
				HLeavingDao lDao = Garmetix.getDaoSession().getHLeavingDao();
				mLeaving = lDao.load(mLeaving.getId());
			}
			if (mLeaving != null && mLeaving.getFromDate() != null && mLeaving.getToDate() != null
					&& mLeaving.getFromDate().before(mLeaving.getToDate()))
			{
				Outbox lOutbox = DataBaseManager.instance(mContext).getOutboxByLeaveID(mLeaving.getId());
				if (lOutbox != null)
				{
					lOutbox.setStatus("SENDING");
					lOutbox.setValid(true);
					try
					{
						lOutbox.save(mContext, false);
					} catch (GarmetixException e)
					{
						CrashReporter.saveCatchExceptions(e);
					}
					VOutBoxSending.startSendingThread();
					goToBackActivity();
				}
			} else
			{
				Toast.makeText(mContext, mContext.getResources().getString(R.string.TASKISNOTSITUATION), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Deletes the record only when it has no SID and its outbox entry exists with status "INIT".
	 * The outbox entry is removed first, then the record. In any other case nothing is deleted.
	 */
	public void deleteItem()
	{
		// Leaving is checked before mission. Only one record is deleted, even if both are set.
		if (mLeaving != null && mLeaving.getSID() == null)
		{
			// get outbox
			Outbox mOutbox = DataBaseManager.instance(mContext).getOutboxByLeaveID(mLeaving.getId());
			// A record with no outbox entry, or one in any other status, is kept.
			if (mOutbox != null && mOutbox.getStatus() != null && mOutbox.getStatus().equals("INIT"))
			{
				try
				{
					mOutbox.remove(mContext);
				} catch (GarmetixException e)
				{
					CrashReporter.saveCatchExceptions(e);
				}
				try
				{
					mLeaving.remove(mContext);
				} catch (GarmetixException e)
				{
					CrashReporter.saveCatchExceptions(e);
				}

			}
		} else if (mMission != null && mMission.getSID() == null)
		{
			Outbox mOutbox = DataBaseManager.instance(mContext).getOutboxByMissionID(mMission.getId());
			if (mOutbox != null && mOutbox.getStatus() != null && mOutbox.getStatus().equals("INIT"))
			{
				try
				{
					mOutbox.remove(mContext);
				} catch (GarmetixException e)
				{
					CrashReporter.saveCatchExceptions(e);
				}
				try
				{
					mMission.remove(mContext);
				} catch (GarmetixException e)
				{
					CrashReporter.saveCatchExceptions(e);
				}
			}
		}
	}

	/**
	 * Opens the list the user came from: the mission or leaving list when no outbox source was
	 * given, otherwise the outbox screen for that status. An outbox source it does not know opens
	 * nothing. This activity is not finished here.
	 */
	public void goToBackActivity()
	{
		// back to page
		if (mOutboxSource == null)
		{
			if (mType.equals("HMISSION"))
			{
				startActivity(new VMissionIntent(mContext));
			} else if (mType.equals("HLEAVING"))
			{
				startActivity(new VLeavingIntent(mContext));
			}
		} else
		{
			// "SENDING" and "RESENDING" both lead to the sending outbox screen.
			if (mOutboxSource.equals("INIT"))
			{
				startActivity(new VOutboxInitIntent(mContext));
			} else if (mOutboxSource.equals("SENDING") || mOutboxSource.equals("RESENDING"))
			{
				startActivity(new VOutboxSendingIntent(mContext));
			} else if (mOutboxSource.equals("SENT"))
			{
				startActivity(new VOutboxSentIntent(mContext));
			} else if (mOutboxSource.equals("INVALID"))
			{
				startActivity(new VOutboxInvalidIntent(mContext));
			}
		}
	}

	/**
	 * If no record was loaded or created, the screen is left without asking. Any loaded or
	 * created record makes the user confirm first.
	 */
	@Override
	protected void backPressedHandler()
	{
		// The leave-without-asking branch needs all four references to be null. When onCreate has
		// created a record through save(), mMission or mLeaving is set, so the dialog is shown.
		if (fLeaving == null && fMission == null && mLeaving == fLeaving && mMission == fMission)
		{
			deleteItem();
			goToBackActivity();
		} else
		{
			final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setMessage(mContext.getResources().getString(R.string.SDOYOUWANTTODELETEEMPTYCUSTOMEROCONTACT));
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					// Confirming deletes the record only if deleteItem's conditions hold (no SID,
					// outbox status "INIT"). Otherwise the user leaves and the record stays.
					deleteItem();
					goToBackActivity();
					alertDialog.cancel();
				}
			});
			alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.cancelGPS), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					alertDialog.cancel();
				}
			});
			alertDialog.show();
		}
	}

	/**
	 * Shows "month name , year" with the year's digits converted by StringUtill. The month is
	 * clamped to 1..12 first, so the rollover markers 0 and 13 still index the array.
	 */
	public void setLabelScroll(int pMounth)
	{

		// For example, 0 is shown as month 1 and 13 as month 12.
		if (pMounth < 1)
			pMounth = 1;
		else if (pMounth > 12)
			pMounth = 12;
		// The year printed is mThisYears, which must already hold the new year when this is called
		// after a rollover.
		mTextViewMounth.setText(mMounthValue[pMounth - 1] + " , " + StringUtill.ConvertDigitsToFarsi(mThisYears + "", mContext));
	}

	/**
	 * Finds the calendar views, fills the explanation field from a loaded record, and builds the
	 * 12 month tabs, the pager, the tab strip and the page listeners. mThisMounth must be 1..12
	 * here because it indexes mMounthValue directly.
	 */
	public void init()
	{
		mLayout = (LinearLayout) findViewById(R.id.layout);
		mLabelToolbarDays = (LinearLayout) findViewById(R.id.cal_layout_days_label);
		// Only the day-label row is forced left-to-right, and only for locales containing "fa".
		String locle = VLockScreen.getlocle(this);
		if (locle.contains("fa"))
		{
			mLabelToolbarDays.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		}
		mTextViewMounth = (TextView) findViewById(R.id.Text_mounth);
		mTextViewMounth.setTextColor(Color.WHITE);
		mTextViewMounth.setTypeface(FontGarmetix.getBobyFont(mContext));
		float scaledDensity = 16;
		mTextViewMounth.setTextSize(scaledDensity);
		mTextViewMounth.setVisibility(View.VISIBLE);
		mReason = (EditText) findViewById(R.id._explation);
		mReason.setTypeface(FontGarmetix.getBobyFont(mContext));
		if (mMission != null && mMission.getReason() != null)
			mReason.setText(mMission.getReason());
		else if (mLeaving != null && mLeaving.getReason() != null)
			mReason.setText(mLeaving.getReason());
		
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		mTaskLayout = (LinearLayout) findViewById(R.id.TaskList_layout);
		mTodayText = (TextView) toolbar.findViewById(R.id.calender_go_today);
		mTodayText.setTypeface(FontGarmetix.getBobyFont(mContext));
		mTodayText.setTextSize(16);
		mTodayText.setTextColor(Color.WHITE);
		mTodayText.setVisibility(View.VISIBLE);
		// The toolbar label shows the selected day and month name as they were when init ran. It
		// is not updated when pages change later.
		mTodayText.setText(StringUtill.ConvertDigitsToFarsi("   " + mThisDay + mContext.getResources().getString(R.string.SOM) + " " + mMounthValue[mThisMounth - 1],
				mContext));
		mTodayText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clicking resets the selected and today dates to the current day, then jumps to
				// its month page, or to its week page in week mode.
				GenerateDayOfToday();
				if (mMinimize == false)
				{
					pager.setCurrentItem(mThisMounth - 1);
				} else
				{
					// RecycleAdopterForCalenderByWeek gives a 1-based week number, so 1 is
					// subtracted to get the page index.
					int mNumberofWeek = RecycleAdopterForCalenderByWeek.CalcuteNumberOfWeek(mThisMounth, mThisDay);
					pager.setCurrentItem(mNumberofWeek - 1);
				}
				setLabelScroll(mThisMounth);
			}
		});
		// mTabs is appended to, not replaced, so each call to init adds another 12 tabs. onCreate
		// calls it once.
		for (int i = 0; i < 12; i++)
		{
			Titles[i] = mMounthValue[i];
			mTabs.add(new SamplePagerItem(Titles[i], // Title
					Color.WHITE, // Indicator color
					Color.WHITE// Divider color
			));
		}
		// Get the ViewPager and set it's PagerAdapter so that it can display items
		pager = (ViewPager) findViewById(R.id.pager);
		// The adapter's constructor copies Titles and Numboftabs back into the activity's fields.
		mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);
		pager.setAdapter(mAppSectionsPagerAdapter);
		mAppSectionsPagerAdapter.notifyDataSetChanged();
		// Bind the tabs to the ViewPager
		tabs = (SlidingTabLayout) findViewById(R.id.tabs);
		tabs.setViewPager(pager);
		// Colours are looked up in mTabs by page position, so mTabs must hold at least as many
		// items as there are pages. SetMinimized and SetUnminimized rebuild it for that reason.
		tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer()
		{
			@Override
			public int getIndicatorColor(int position)
			{
				return mTabs.get(position).getIndicatorColor();
			}

			@Override
			public int getDividerColor(int position)
			{
				return mTabs.get(position).getDividerColor();
			}
		});
		// Opens on the selected month; month 1 is page 0.
		pager.setCurrentItem(mThisMounth - 1);
		pager.setOffscreenPageLimit(0);
		setLabelScroll(mThisMounth);
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				// Landing on page 1 from page 11 while in month 1, or on page 0 from page 0 while
				// in month 12, means the year wrap in onPageScrolled has just happened. The pager
				// is sent to the edge page and a further rollover is allowed. Any other selection
				// is recorded as the settled page.
				mTemp = false;
				if (position == 1 && mThisMounth == 1 && mCalenderTabSelected == 11)
				{
					mChangeYear = true;

					pager.setCurrentItem(0);
				} else if (position == 0 && mThisMounth == 12 && mCalenderTabSelected == 0)
				{
					mChangeYear = true;
					pager.setCurrentItem(11);
				}
				else
					mCalenderTabSelected = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				if (mMinimize == false)
				{

					// A marker is set only during a drag that began from rest, and only when the
					// pager is fully settled on an edge page while already on that edge month. It
					// is skipped if the previous page was the opposite edge, or on the first
					// callback. 13 means past December and 0 means before January.
					if (mTemp == true)
					{
						// For example, in month 12, resting on page 11 after a new drag from page
						// 10 sets the month to 13; the block below then moves on to the next year.
						if ((mThisMounth == 12) && (position == 11) && (positionOffset == 0) && (positionOffsetPixels == 0) && mCalenderTabSelected != 0 && mChangeYear
								&& !mFirstTime)
						{
							mThisMounth = 13;
						} else if ((mThisMounth == 1) && (position == 0) && (positionOffset == 0) && (positionOffsetPixels == 0) && mCalenderTabSelected != 11
								&& mChangeYear && !mFirstTime)
						{
							mThisMounth = 0;
						}

					}
					// A rollover to the next year: the selected date becomes day 1 of month 1, the
					// year goes up by one, and a fresh adapter is installed so every page is built
					// again for that year. mChangeYear and mTemp are cleared so the rollover fires
					// only once.
					if ((mThisMounth == 13) && (position == 11) && (positionOffset == 0))
					{
						if (mChangeYear)
						{
							mThisDay = 1;
							mThisMounth = 1;
							mThisYears += 1;
							mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);
							pager = (ViewPager) findViewById(R.id.pager);
							pager.setAdapter(mAppSectionsPagerAdapter);
							mChangeYear = false;
							mTemp = false;
							pager.setCurrentItem(0);
							setLabelScroll(1);
						}
					} else if ((mThisMounth == 0) && (position == 0) && (positionOffset == 0))
					{
						// A rollover to the previous year: the selected date becomes day 1 of
						// month 12, the year goes down by one, and the pager is rebuilt and opens
						// on page 11.
						if (mChangeYear)
						{
							mThisDay = 1;
							mThisMounth = 12;
							mThisYears -= 1;
							mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);
							pager = (ViewPager) findViewById(R.id.pager);
							pager.setAdapter(mAppSectionsPagerAdapter);
							mChangeYear = false;
							mTemp = false;
							pager.setCurrentItem(11);
							setLabelScroll(12);
						}
					} else if (mThisMounth != position + 1)
					{
						// An ordinary move follows the page: the month becomes position + 1. It is
						// skipped while a rollover marker (0 or 13) is pending.
						if (mThisMounth != 0 && mThisMounth != 13)
						{
							mThisMounth = position + 1;
							// Only the month is compared with today, not the year, so the current
							// month of any year opens on today's day number. For example, moving
							// to page 4 selects month 5, day 1, unless today is in month 5.
							if (mThisMounth == mTodayMounth)
								mThisDay = mTodayDay;
							else
								mThisDay = 1;
							setLabelScroll(mThisMounth);
							mChangeYear = true;
						}
					}

					// Month mode always returns here, so the week-mode code below runs only while
					// minimized.
					mFirstTime = false;
					return;
				} else if (positionOffset != 0)
				{
					// In week mode the month comes from getMounthByLabel, which also updates the
					// month label. Week pages are grouped four to a month.
					if (mThisMounth != getMounthByLabel(position))
						mThisMounth = getMounthByLabel(position);
					if (mThisMounth == mTodayMounth)
					{
						mThisDay = mTodayDay;
						return;
					} else
					{
						// This is a rough day estimate from the week page: (position − 2) × 7, 0
						// before page 2. Past 186 days (six 31-day months) it wraps by 30, else by 31,
						// plus 1. For example, page 30 gives 196, then 10, then 11. Page 10 gives 26.
						mThisDay = Math.max(position - 2, 0) * 7;
						if (mThisDay > 186)
						{
							mThisDay -= 186;
							mThisDay = mThisDay % 30 + 1;
						} else
						{
							mThisDay = mThisDay % 31 + 1;
						}
					}
					setLabelScroll(mThisMounth);
					mChangeYear = true;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
				// Per the ViewPager constants, 0 is idle and 1 is dragging, so mTemp is set only
				// when a drag starts from rest.
				if (mCalenderStated == 0 && state == 1)
				{
					mTemp = true;
				}
				mCalenderStated = state;
			}
		});
	}

	/**
	 * Refreshes only today's year, month and day, leaving the selected date alone.
	 */
	public void findToday()
	{
		String day_of_today[] = DateUtil.getShamsiYearMounthDay();
		mTodayMounth = Integer.parseInt(day_of_today[1]);
		mTodayDay = Integer.parseInt(day_of_today[2]);
		mTodayYear = Integer.parseInt(day_of_today[0]);
	}

	/**
	 * The date, the type, the current record id, read-only mode and the outbox source are
	 * written here.
	 */
	@Override
	protected void onSaveInstanceState(Bundle state)
	{
		super.onSaveInstanceState(state);
		state.putInt(Parameters.DAY, mThisDay);
		state.putInt(Parameters.MOUNTH, mThisMounth);
		state.putInt(Parameters.YEAR, mThisYears);
		state.putString("type", mType);
		state.putBoolean(Parameters.READONLY, mReadOnly);
		state.putString(Parameters.CATEGORY, mOutboxSource);
		// The id comes from the live record, not record_id, so a record created by save() is the
		// one restored.
		if (mMission != null)
		{
			state.putLong("id", mMission.getId());
		} else if (mLeaving != null)
		{
			state.putLong("id", mLeaving.getId());
		} else
		{
			state.putLong("id", 0);
		}

	}

	/**
	 * Maps a page to a month from 1 to 12 and shows it in the label. In week mode a page counts as
	 * the next month once two or more weeks of it have passed, clamped to 0..11. For example, page
	 * 10 is 2 remainder 2, so it rounds up to 3 and gives month 4; page 52 gives 13, clamped to
	 * 11, so month 12.
	 */
	public int getMounthByLabel(int pPosition)
	{

		if (mMinimize == true)
		{
			int mMounth = pPosition / 4;
			int mRemainer = pPosition % 4;
			if (mRemainer >= 2)
				mMounth++;
			if (mMounth > 11)
				mMounth = 11;
			else if (mMounth < 0)
				mMounth = 0;
			setLabelScroll(mMounth + 1);
			return mMounth + 1;
		} else
		{
			setLabelScroll(pPosition + 1);
			return pPosition + 1;
		}
	}
	
	/**
	 * Returns the 1-based position of the matching month label, or 0 when none matches. If labels
	 * repeated, the last match would win.
	 */
	public int getNumberOfMounthByLable(String pMounthLable)
	{

		int mCount = 0;
		for (int i = 0; i < mMounthValue.length; i++)
		{
			if (pMounthLable.equals(mMounthValue[i]))
			{
				mCount = i + 1;
			}
		}
		return mCount;
	}

	/**
	 * Same cleanup as back(false), but it writes the explanation text to the record first. It uses
	 * the 10-minute offset for missions as well as leaves, and clears the cache only before the
	 * first save.
	 */
	public void SaveData()
	{
		if (mMission != null)
		{
			HMissionDao lDao = Garmetix.getDaoSession().getHMissionDao();
			HMission mMissions = lDao.load(mMission.getId());
			DataBaseManager.instance(mContext).clear();
			// The reload happens before the text is set, so any unsaved changes on mMission are
			// replaced by the stored record apart from the reason.
			mMissions.setReason(mReason.getText().toString());
			try
			{
				mMissions.save(mContext, false);
			} catch (GarmetixException e)
			{
				CrashReporter.saveCatchExceptions(e);
			}
			if ((mMissions.getFromDate() == null))
			{
				long mAction_id = 0;
				mAction_id = mMissions.getId();
				try
				{
					mMissions.remove(mContext);
				} catch (GarmetixException e)
				{
					CrashReporter.saveCatchExceptions(e);
				}
				// get outbox
				Outbox mOutbox = DataBaseManager.instance(mContext).getOutboxByMissionID(mAction_id);
				if (mOutbox != null)
				{
					try
					{
						mOutbox.remove(mContext);
					} catch (GarmetixException e)
					{
						CrashReporter.saveCatchExceptions(e);
					}
				}
			} else if (mMissions.getFromDate() != null && mMissions.getToDate() == null)
			{
				Date date = mMissions.getFromDate();
				Calendar c = Calendar.getInstance();
				c.setTime(date);
				c.add(Calendar.DATE, 1);
				// 600,000 ms is 10 minutes. For example, a start of D 09:00 gives an end of D+1
				// 08:50.
				long timeInMillis = (c.getTimeInMillis() - 600000);
				Date mDate = new Date(timeInMillis);
				mMissions.setToDate(mDate);
				try
				{
					mMissions.save(mContext, true);
				} catch (GarmetixException e)
				{
					CrashReporter.saveCatchExceptions(e);
				}
			} else if (mMissions.getFromDate() != null && mMissions.getToDate() != null)
			{
				if (mMissions.getFromDate().equals(mMissions.getToDate()))
				{
					Date date = mMissions.getFromDate();
					Calendar c = Calendar.getInstance();
					c.setTime(date);
					c.add(Calendar.DATE, 1);
					long timeInMillis = (c.getTimeInMillis() - 600000);
					Date mDate = new Date(timeInMillis);
					mMissions.setToDate(mDate);
					try
					{
						mMissions.save(mContext, true);
					} catch (GarmetixException e)
					{
						CrashReporter.saveCatchExceptions(e);
					}
				}
			}
		} else if (mLeaving != null)
		{
			// reload leaving
			HLeavingDao lDao = Garmetix.getDaoSession().getHLeavingDao();
			HLeaving mLeavings = lDao.load(mLeaving.getId());
			DataBaseManager.instance(mContext).clear();
			mLeavings.setReason(mReason.getText().toString());
			try
			{
				mLeavings.save(mContext, false);
			} catch (GarmetixException e)
			{
				CrashReporter.saveCatchExceptions(e);
			}
			if (mLeavings.getFromDate() == null)
			{
				long mAction_id = 0;
				mAction_id = mLeavings.getId();
				try
				{
					mLeavings.remove(mContext);
				} catch (GarmetixException e)
				{
					CrashReporter.saveCatchExceptions(e);
				}
				// get outbox
				Outbox mOutbox = DataBaseManager.instance(mContext).getOutboxByLeaveID(mAction_id);
				if (mOutbox != null)
				{
					try
					{
						mOutbox.remove(mContext);
					} catch (GarmetixException e)
					{
						CrashReporter.saveCatchExceptions(e);
					}
				}
			} else if (mLeavings.getFromDate() != null && mLeavings.getToDate() == null)
			{
				Date date = mLeavings.getFromDate();
				Calendar c = Calendar.getInstance();
				c.setTime(date);
				c.add(Calendar.DATE, 1);
				long timeInMillis = (c.getTimeInMillis() - 600000);
				Date mDate = new Date(timeInMillis);
				mLeavings.setToDate(mDate);
				try
				{
					mLeavings.save(mContext, true);
				} catch (GarmetixException e)
				{
					CrashReporter.saveCatchExceptions(e);
				}
			} else if (mLeavings.getFromDate() != null && mLeavings.getToDate() != null)
			{
				if (mLeavings.getFromDate().equals(mLeavings.getToDate()))
				{
					Date date = mLeavings.getFromDate();
					Calendar c = Calendar.getInstance();
					c.setTime(date);
					c.add(Calendar.DATE, 1);
					long timeInMillis = (c.getTimeInMillis() - 600000);
					Date mDate = new Date(timeInMillis);
					mLeavings.setToDate(mDate);
					try
					{
						mLeavings.save(mContext, true);
					} catch (GarmetixException e)
					{
						CrashReporter.saveCatchExceptions(e);
					}
				}
			}
		}

	}

	/**
	 * Switches to week mode. The pager shrinks to a quarter of its height with a 2-second
	 * animation, the titles become 53 blank week tabs, a new adapter is installed, and the pager
	 * opens on the week holding the selected date.
	 */
	public void SetMinimized()
	{
		mMinimize = true;
		LinearLayout.LayoutParams dataParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// For example, an 800 px pager becomes 200 px. The layout params are applied right away,
		// and the animation runs from the old height to the new one.
		int mDayHeight = pager.getHeight() / 4;
		dataParams.height = mDayHeight;
		pager.setLayoutParams(dataParams);
		ResizeAnimation animation = new ResizeAnimation(pager, -1, pager.getHeight(), -1, dataParams.height);
		animation.setDuration(2000);
		animation.start();
		// Numboftabs, Titles and mTabs must change together. The TabColorizer indexes mTabs by the
		// same positions the adapter reports.
		Numboftabs = 53;
		Titles = new String[53];
		mTabs = new ArrayList<SamplePagerItem>();
		for (int i = 0; i < Numboftabs; i++)
		{
			Titles[i] = " ";
			mTabs.add(new SamplePagerItem(Titles[i], // Title
					Color.WHITE, // Indicator color
					Color.WHITE// Divider color
			));
		}
		mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);
		pager.setAdapter(mAppSectionsPagerAdapter);
		tabs.setViewPager(pager);
		// Week numbers are 1-based, so 1 is subtracted to get the page.
		int mNumberofWeek = RecycleAdopterForCalenderByWeek.CalcuteNumberOfWeek(mThisMounth, mThisDay);
		pager.setCurrentItem(mNumberofWeek - 1);
	}

	/**
	 * Undoes SetMinimized: the height is multiplied by four, the 12 month tabs are restored, and
	 * the pager goes back to the selected month.
	 */
	public void SetUnminimized()
	{
		mMinimize = false;
		LinearLayout.LayoutParams dataParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int mDayHeight = pager.getHeight();
		dataParams.height = mDayHeight * 4;
		pager.setLayoutParams(dataParams);
		ResizeAnimation animation = new ResizeAnimation(pager, -1, pager.getHeight(), -1, dataParams.height);
		animation.setDuration(2000);
		animation.start();
		Numboftabs = 12;
		Titles = new String[12];
		mTabs = new ArrayList<SamplePagerItem>();
		for (int i = 0; i < Numboftabs; i++)
		{
			Titles[i] = mMounthValue[i];
			mTabs.add(new SamplePagerItem(Titles[i], // Title
					Color.WHITE, // Indicator color
					Color.WHITE// Divider color
			));
		}
		mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);
		pager.setAdapter(mAppSectionsPagerAdapter);
		tabs.setViewPager(pager);
		pager.setCurrentItem(mThisMounth - 1);
		setLabelScroll(mThisMounth);
	}

	/**
	 * Toggles between month mode and week mode.
	 */
	public void OnDrag()
	{
		if (mMinimize == false)
		{

			SetMinimized();
		} else
		{
			if (mMinimize == true)
			{
				SetUnminimized();
			}
		}
	}

	/**
	 * Toggles the mode once per touch, on ACTION_DOWN only. Moves and releases are ignored.
	 */
	public void drag(MotionEvent event, View view)
	{
		int mActionType = event.getAction();
		if (mActionType == MotionEvent.ACTION_DOWN)
		{
			if (mMinimize == false)
			{

				SetMinimized();
			} else
			{
				if (mMinimize == true)
				{
					SetUnminimized();
				}
			}
		}
		return;
	}

	private void initLayoutAndItem() {

        // Shows the mission-only travel fields and writes each change to the mission as it is
        // made. For leaves the whole block is hidden.
        LinearLayout mission_fields_layout = (LinearLayout) findViewById(R.id.mission_fields_lay);
        if (VLockScreen.IsRightToleft(mContext))
            mission_fields_layout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        // Assumes mMission is not null for missions; onCreate ensures this by calling save()
        // before this method.
        if (mType != null && mType.equals("HMISSION")) {

            transportationMethodSp =(Spinner) findViewById(R.id.spinner_select_transportation_sp);
            arrivalDateBtn=(Button) findViewById(R.id.arrival_date_btn);
            departureDateBtn=(Button) findViewById(R.id.departure_date_btn);
            stayingTimeEdt=(EditText) findViewById(R.id.staying_time_edt);
            stayedAtHotel=(CheckBox) findViewById(R.id.stayed_at_hotel_chb);
            earlyCheckIn=(CheckBox) findViewById(R.id.early_check_in_chb);
            lateCheckout=(CheckBox) findViewById(R.id.late_checkout_chb);


            TextView _select_transportation_tv = (TextView) findViewById(R.id.spinner_select_transportation_tv);
            TextView _arrival_date_btn = (TextView) findViewById(R.id.staying_time_tv);
            TextView _departure_date_btn = (TextView) findViewById(R.id.stayed_at_hotel_tv);
            TextView _staying_time_edt = (TextView) findViewById(R.id.early_check_in_tv);
            TextView _stayed_at_hotel_chb = (TextView) findViewById(R.id.late_checkout_tv);

            arrivalDateBtn.setTypeface(FontGarmetix.getBobyFont(mContext));
            departureDateBtn.setTypeface(FontGarmetix.getBobyFont(mContext));
            stayingTimeEdt.setTypeface(FontGarmetix.getBobyFont(mContext));
            stayedAtHotel.setTypeface(FontGarmetix.getBobyFont(mContext));
            earlyCheckIn.setTypeface(FontGarmetix.getBobyFont(mContext));
            lateCheckout.setTypeface(FontGarmetix.getBobyFont(mContext));

            _select_transportation_tv.setTypeface(FontGarmetix.getBobyFont(mContext));
            _arrival_date_btn.setTypeface(FontGarmetix.getBobyFont(mContext));
            _departure_date_btn.setTypeface(FontGarmetix.getBobyFont(mContext));
            _staying_time_edt.setTypeface(FontGarmetix.getBobyFont(mContext));
            _stayed_at_hotel_chb.setTypeface(FontGarmetix.getBobyFont(mContext));


            // Position 0 is a header placeholder with tag 0, so ExploreSpinnerAdapter disables it
            // in the drop-down. Tags 1 to 5 match the stored method strings in the switch
            // statements below and in the listener.
            final ArrayList<ExploreSpinnerItem> transportationMethods = new ArrayList<>(Arrays.asList(
                    new ExploreSpinnerItem(true, 0L, mContext.getResources().getString(R.string.PleaseSelectOnChoise), true, R.color.abc_background_cache_hint_selector_material_light),
                    new ExploreSpinnerItem(false, 1L, mContext.getResources().getString(R.string.airplane), true, R.color.abc_background_cache_hint_selector_material_light),
                    new ExploreSpinnerItem(false, 2L, mContext.getResources().getString(R.string.train), true, R.color.abc_background_cache_hint_selector_material_light),
                    new ExploreSpinnerItem(false, 3L, mContext.getResources().getString(R.string.bus), true, R.color.abc_background_cache_hint_selector_material_light),
                    new ExploreSpinnerItem(false, 4L, mContext.getResources().getString(R.string.car), true, R.color.abc_background_cache_hint_selector_material_light),
                    new ExploreSpinnerItem(false, 5L, mContext.getResources().getString(R.string.personal_car), true, R.color.abc_background_cache_hint_selector_material_light)
            ));

            ExploreSpinnerAdapter transportationAdapter = new ExploreSpinnerAdapter(transportationMethods);
            transportationMethodSp.setAdapter(transportationAdapter);
            // An empty or missing stored method leaves the spinner on the placeholder. An unknown
            // string selects position 0 explicitly.
            if(mMission.getTransportation_method()!=null && !mMission.getTransportation_method().isEmpty()){
                String method = mMission.getTransportation_method();
                switch (method) {
                    case "airplane":
                        transportationMethodSp.setSelection(1);
                        break;

                    case "train":
                        transportationMethodSp.setSelection(2);
                        break;

                    case "bus":
                        transportationMethodSp.setSelection(3);
                        break;
                    case "car":
                        transportationMethodSp.setSelection(4);
                        break;

                    case "personal_car":
                        transportationMethodSp.setSelection(5);
                        break;

                    default:
                        transportationMethodSp.setSelection(0);
                }
            }

            transportationMethodSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Reloads only when the mission already has a non-zero id, so that saving here
                    // does not overwrite changes other listeners have written.
                    if(mMission!=null && mMission.getId()!=null && mMission.getId()!=0L)
                        mMission = Garmetix.getDaoSession().getHMissionDao().load(mMission.getId());

                    // There is no first-callback guard here, so the Spinner's first report of its
                    // selection writes the stored value back. The placeholder tag 0 hits the
                    // default case and stores null.
                    switch (Math.toIntExact(transportationMethods.get(position).tag)) {
                        case 1:
                            mMission.setTransportation_method("airplane");
                            break;
                        case 2:
                            mMission.setTransportation_method("train");
                            break;
                        case 3:
                            mMission.setTransportation_method("bus");
                            break;
                        case 4:
                            mMission.setTransportation_method("car");
                            break;
                        case 5:
                            mMission.setTransportation_method("personal_car");
                            break;
                        default:
                            mMission.setTransportation_method(null);
                    }
                    try {
                        DataBaseManager.instance(mContext).clear();
                        mMission.save(mContext, false);
                    } catch (GarmetixException e) {
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            if (mMission.getArrival_date() != null)
                arrivalDateBtn.setText(mContext.getResources().getString(R.string.arrival_date) + ": " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mMission.getArrival_date().getTime(), "yyyy/MM/dd"), mContext));
            // The listener receives the mission object held now. Later reassignments of mMission
            // in this class do not change which object it was given.
            arrivalDateBtn.setOnClickListener(MLUtils.getArrivalDateListener(this, arrivalDateBtn, mMission));

            if (mMission.getDeparture_date() != null)
                departureDateBtn.setText(mContext.getResources().getString(R.string.departure_date) + ": " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mMission.getDeparture_date().getTime(), "yyyy/MM/dd"), mContext));
            departureDateBtn.setOnClickListener(MLUtils.getDepartureDateListener(this, departureDateBtn, mMission));

            if (mMission.getStaying_time() != null)
                stayingTimeEdt.setText(String.valueOf(mMission.getStaying_time()));
            stayingTimeEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs on every keystroke. An empty field stores null. Text that is not a
                    // number throws inside Long.parseLong, is caught by the outer catch and
                    // reported, and nothing is saved.
                    try {
                        if(s.length()>0){
                            long staying_Time = Long.parseLong(s.toString());
                            mMission.setStaying_time(staying_Time);
                        }else{
                            mMission.setStaying_time(null);
                        }
                        DataBaseManager.instance(mContext).clear();
                        try {
                            mMission.save(mContext, false);
                        } catch (GarmetixException e) {
                        }
                    } catch (Exception e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                }
            });

            // Stored values are applied before the checked-change listeners are attached, so
            // setting them up does not trigger a save.
            if (mMission.getStayed_at_hotel() != null)
                stayedAtHotel.setChecked(mMission.getStayed_at_hotel());

            if (mMission.getEarly_checkin() != null)
                earlyCheckIn.setChecked(mMission.getEarly_checkin());

            if (mMission.getLate_checkout() != null)
                lateCheckout.setChecked(mMission.getLate_checkout());

            // Each checkbox writes its new state onto the current mMission and saves it right
            // away, without reloading first.
            earlyCheckIn.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    mMission.setEarly_checkin(true);
                } else {
                    mMission.setEarly_checkin(false);
                }

                DataBaseManager.instance(mContext).clear();
                try {
                    mMission.save(mContext, false);
                } catch (GarmetixException e) {
                }
            });

            stayedAtHotel.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        if (isChecked) {
                            mMission.setStayed_at_hotel(true);
                        } else {
                            mMission.setStayed_at_hotel(false);
                        }
                        DataBaseManager.instance(mContext).clear();
                        try {
                            mMission.save(mContext, false);
                        } catch (GarmetixException e) {
                        }
                    }
            );

            lateCheckout.setOnCheckedChangeListener((buttonView, isChecked) -> {
             if(isChecked){
                 mMission.setLate_checkout(true);
             }else{
                 mMission.setLate_checkout(false);
             }
                DataBaseManager.instance(mContext).clear();
            try {
                mMission.save(mContext, false);
            } catch (GarmetixException e) {
            }
        });
        } else {
            // Leaves do not use these fields, so the layout is removed from display.
            mission_fields_layout.setVisibility(View.GONE);
        }
    }

    public void init_area_mission() {

		LinearLayout layout_select_area_mission = (LinearLayout) findViewById(R.id.layout_select_area_mission);
		if (VLockScreen.IsRightToleft(mContext))
			layout_select_area_mission.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);


		TextView label_select_area_mission = (TextView) findViewById(R.id.label_select_area_mission);
		label_select_area_mission.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_medium) / mContext.getResources().getDisplayMetrics().density));
		label_select_area_mission.setTypeface(FontGarmetix.getBobyFont(mContext));

        area_mission_spinner = (AutoCompleteTextView)findViewById(R.id.spinner_select_area_mission);
		// The area field is shown only for missions when the AreaMission table has rows. Otherwise
		// its row is collapsed to height 0; its visibility stays unchanged.
		if (mType != null && mType.equals("HMISSION")) {

			label_select_area_mission.setText(mContext.getResources().getString(R.string.area_ml) + ": ");

			AreaMissionDao daoarea = Garmetix.getDaoSession().getAreaMissionDao();
			// Every area name goes into the suggestion list. The name whose id equals the
			// mission's stored area id is put into the text box.
			if (daoarea.count() > 0) {
				List<AreaMission> loadAll = daoarea.loadAll();
				for (int i = 0; i < loadAll.size(); i++) {
					list_area_mission.add(loadAll.get(i).getName());
					if (mMission!=null && mMission.getArea_mission_id()!=null && mMission.getArea_mission_id().equals(loadAll.get(i).getId()))
						area_mission_spinner.setText(loadAll.get(i).getName());
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, list_area_mission);
                // Suggestions appear after the first typed character.
                area_mission_spinner.setThreshold(1);
				area_mission_spinner.setAdapter(adapter);

                area_mission_spinner.setOnItemClickListener((parent, view, position, id) -> {
                    HMissionDao dao_mission = Garmetix.getDaoSession().getHMissionDao();
                    mMission = dao_mission.load(mMission.getId());

					// The id comes from an exact name match on the text, not from the clicked
					// position. No match gives 0, which clears the mission's area id.
					List<AreaMission> load = Garmetix.getDaoSession().getAreaMissionDao().queryBuilder().where(AreaMissionDao.Properties.Name.eq(area_mission_spinner.getText())).list();
					long mId = 0;
                    if (load.isEmpty())
                        mId = 0;
                    else
                        mId = load.get(0).getId();

                    if (mId > 0) {
                        if (mMission != null) {
                            mMission.setArea_mission_id(mId);
                            try {
                                DataBaseManager.instance(mContext).clear();
                                mMission.save(mContext, true);
                                DataBaseManager.instance(mContext).clear();
                            } catch (GarmetixException e) {
                                CrashReporter.saveCatchExceptions(e);
                            }
                        }
                    } else {
                        if (mMission != null) {
                            mMission.setArea_mission_id(null);
                            try {
                                DataBaseManager.instance(mContext).clear();
                                mMission.save(mContext, true);
                                DataBaseManager.instance(mContext).clear();
                            } catch (GarmetixException e) {
                                CrashReporter.saveCatchExceptions(e);
                            }
                        }
                    }
                    mMission = dao_mission.load(mMission.getId());
				});
			} else {
				// The table is empty, so the row is collapsed to height 0 and the user has nothing
				// to choose.
				ViewGroup.LayoutParams params = layout_select_area_mission.getLayoutParams();
				params.height = 0;
				layout_select_area_mission.setLayoutParams(params);
			}

		} else {
			ViewGroup.LayoutParams params = layout_select_area_mission.getLayoutParams();
			params.height = 0;
			layout_select_area_mission.setLayoutParams(params);
		}
	}


	
	public void init_reason() {

		LinearLayout layout_select_reason = (LinearLayout) findViewById(R.id.layout_select_reason);
		if (VLockScreen.IsRightToleft(mContext))
			layout_select_reason.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

		TextView label_select_reason = (TextView) findViewById(R.id.label_select_reason);
		label_select_reason.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_medium) / mContext.getResources().getDisplayMetrics()
				.density));
		label_select_reason.setTypeface(FontGarmetix.getBobyFont(mContext));
		reason_spinner = (Spinner) findViewById(R.id.spinner_select_reason);

		// Reason choices apply only to leaves, and only when the Reason table has rows. Otherwise
		// the row is collapsed to height 0.
		if (mType != null && mType.equals("HLEAVING")) {

			label_select_reason.setText(mContext.getResources().getString(R.string.reason) + ": ");
			ReasonDao lDao = Garmetix.getDaoSession().getReasonDao();
			if (lDao.count() > 0) {
				List<Reason> list = lDao.loadAll();

				// Position 0 is a selectable placeholder with tag −1. Reasons follow at position i
				// + 1, so a stored reason found at list index i is selected at i + 1.
				list_reason.add(new ExploreSpinnerItem(false, -1L, mContext.getResources().getString(R.string.PleaseSelectOnChoise), true,
						R.color.abc_background_cache_hint_selector_material_light));
				int mSelectedPosition = 0;
				for (int i = 0; i < list.size(); i++) {
					list_reason.add(new ExploreSpinnerItem(false, list.get(i).getId(), list.get(i).getReasonName(), true,
							R.color.abc_background_cache_hint_selector_material_light));
					if (mLeaving!= null && mLeaving.getReasonTitleId()!=null && mLeaving.getReasonTitleId().equals(list.get(i).getId())) {

						mSelectedPosition = i + 1;
					}
				}

				ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(list_reason);
				reason_spinner.setAdapter(adapter);
				if (mSelectedPosition > 0) {
					reason_spinner.setSelection(mSelectedPosition);
				}
				// The first call after setup is only recorded through isBusyForSpinner2 and saves
				// nothing. Later picks reload the leaving, store the chosen reason id or null,
				// save, and reload again.
				reason_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						if (isBusyForSpinner2) {
							HLeavingDao lDao = Garmetix.getDaoSession().getHLeavingDao();
							mLeaving = lDao.load(mLeaving.getId());

							// getSelectedItemId returns the position, because
							// ExploreSpinnerAdapter.getItemId returns position. The value indexes
							// list_reason directly; for example, the third reason sits at position
							// 3.
							Long mId = list_reason.get((int) reason_spinner.getSelectedItemId()).tag;

							// The placeholder's −1 fails this test, so choosing it clears the
							// stored reason id.
							if (mId > 0) {
								if (mLeaving != null) {
									mLeaving.setReasonTitleId(mId);
									try {
										DataBaseManager.instance(mContext).clear();
										mLeaving.save(mContext, true);
										DataBaseManager.instance(mContext).clear();
									} catch (GarmetixException e) {
										CrashReporter.saveCatchExceptions(e);
									}
								}
							} else {
								if (mLeaving != null) {
									mLeaving.setReasonTitleId(null);
									try {
										DataBaseManager.instance(mContext).clear();
										mLeaving.save(mContext, true);
										DataBaseManager.instance(mContext).clear();
									} catch (GarmetixException e) {
										CrashReporter.saveCatchExceptions(e);
									}
								}
							}
							mLeaving = lDao.load(mLeaving.getId());
						}
						isBusyForSpinner2 = true;
					}

					@Override
					public void onNothingSelected(
							AdapterView<?> arg0) {
					}
				});

			} else {
				ViewGroup.LayoutParams params = layout_select_reason.getLayoutParams();
				params.height = 0;
				layout_select_reason.setLayoutParams(params);
			}

		} else {
			ViewGroup.LayoutParams params = layout_select_reason.getLayoutParams();
			params.height = 0;
			layout_select_reason.setLayoutParams(params);
		}
	}

	public void init_ml_type() {

		LinearLayout layout_select_ml_type = (LinearLayout) findViewById(R.id.layout_select_ml_type);
		if (VLockScreen.IsRightToleft(mContext))
			layout_select_ml_type.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

		TextView label_select_ml_type = (TextView) findViewById(R.id.label_select_ml_type);
		label_select_ml_type.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_medium) / mContext.getResources().getDisplayMetrics()
				.density));
		label_select_ml_type.setTypeface(FontGarmetix.getBobyFont(mContext));

        ml_type_spinner = (Spinner) findViewById(R.id.spinner_select_ml_type);
		// The same spinner lists mission types for missions and leaving types for leaves, each
		// with a placeholder tagged −1 at position 0. Both use the same guard, isBusyForSpinner1.
		if (mType != null && mType.equals("HMISSION")) {

			label_select_ml_type.setText(mContext.getResources().getString(R.string.reason) + ": ");

			MissionTypeDao lDao = Garmetix.getDaoSession().getMissionTypeDao();
			if (lDao.count() > 0) {
				List<MissionType> list = lDao.loadAll();

				list_ml_type.add(new ExploreSpinnerItem(false, -1L, mContext.getResources().getString(R.string.PleaseSelectOnChoise), true,
						R.color.abc_background_cache_hint_selector_material_light));
				int mSelectedPosition = 0;
				for (int i = 0; i < list.size(); i++) {
					list_ml_type.add(new ExploreSpinnerItem(false, list.get(i).getId(), list.get(i).getName(), true,
							R.color.abc_background_cache_hint_selector_material_light));
					if (mMission!= null && mMission.getMission_type_id()!=null && mMission.getMission_type_id().equals(list.get(i).getId())) {

						mSelectedPosition = i + 1;
					}
				}

				ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(list_ml_type);
                ml_type_spinner.setAdapter(adapter);
                if (mSelectedPosition > 0) {
                    ml_type_spinner.setSelection(mSelectedPosition);
                }
				// The listener reloads whichever record is set, stores the chosen mission type id
				// (or null for the placeholder), saves, then reloads the mission.
				ml_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {

						// The first call, caused by setting the adapter and selection, is skipped,
						// so opening the screen does not rewrite the stored type.
						if (isBusyForSpinner1) {
							if (mMission != null) {
								HMissionDao lDao = Garmetix.getDaoSession().getHMissionDao();
								mMission = lDao.load(mMission.getId());
							} else if (mLeaving != null) {
								HLeavingDao lDao = Garmetix.getDaoSession().getHLeavingDao();
								mLeaving = lDao.load(mLeaving.getId());
							}

							// Works because getItemId returns the position. For example, picking
							// the second type reads list_ml_type[2].tag.
							Long mId = list_ml_type.get((int) ml_type_spinner.getSelectedItemId()).tag;

							if (mId > 0) {
								if (mMission != null) {
									mMission.setMission_type_id(mId);
									try {
										DataBaseManager.instance(mContext).clear();
										mMission.save(mContext, true);
										DataBaseManager.instance(mContext).clear();
									} catch (GarmetixException e) {
										CrashReporter.saveCatchExceptions(e);
									}
								}
							} else {
								if (mMission != null) {
									mMission.setMission_type_id(null);
									try {
										DataBaseManager.instance(mContext).clear();
										mMission.save(mContext, true);
										DataBaseManager.instance(mContext).clear();
									} catch (GarmetixException e) {
										CrashReporter.saveCatchExceptions(e);
									}
								}
							}
							HMissionDao lDao = Garmetix.getDaoSession().getHMissionDao();
							mMission = lDao.load(mMission.getId());
						}
						isBusyForSpinner1 = true;
					}

					@Override
					public void onNothingSelected(
							AdapterView<?> arg0) {
					}
				});

			} else {
				ViewGroup.LayoutParams params = layout_select_ml_type.getLayoutParams();
				params.height = 0;
				layout_select_ml_type.setLayoutParams(params);
			}

		} else if (mType != null && mType.equals("HLEAVING")) {

			label_select_ml_type.setText(mContext.getResources().getString(R.string.reason) + ": ");

			// Leaving types follow the same layout, but this listener writes the leave type id
			// without reloading the leaving first.
			LeavingTypeDao lDao = Garmetix.getDaoSession().getLeavingTypeDao();
			if (lDao.count() > 0) {

				List<LeavingType> list = lDao.loadAll();

				list_ml_type.add(new ExploreSpinnerItem(false, -1L, mContext.getResources().getString(R.string.PleaseSelectOnChoise), true,
						R.color.abc_background_cache_hint_selector_material_light));
				int mSelectedPosition = 0;
				for (int i = 0; i < list.size(); i++) {
					list_ml_type.add(new ExploreSpinnerItem(false, list.get(i).getId(), list.get(i).getName(), true,
							R.color.abc_background_cache_hint_selector_material_light));
					if (mLeaving!= null && mLeaving.getLeave_type_id()!=null&&mLeaving.getLeave_type_id().equals(list.get(i).getId())) {

						mSelectedPosition = i + 1;
					}
				}

				ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(list_ml_type);
				ml_type_spinner.setAdapter(adapter);
				if (mSelectedPosition > 0) {
					ml_type_spinner.setSelection(mSelectedPosition);
				}
				ml_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Shares isBusyForSpinner1 with the mission branch; only one of the two
						// branches is set up for a given type.
						if (isBusyForSpinner1) {

							Long mId = list_ml_type.get((int) ml_type_spinner.getSelectedItemId()).tag;

							if (mId > 0) {
								if (mLeaving != null) {
									mLeaving.setLeave_type_id(mId);
									try {
										DataBaseManager.instance(mContext).clear();
										mLeaving.save(mContext, true);
										DataBaseManager.instance(mContext).clear();
									} catch (GarmetixException e) {
										CrashReporter.saveCatchExceptions(e);
									}
								}
							} else {
								if (mLeaving != null) {
									mLeaving.setLeave_type_id(null);
									try {
										DataBaseManager.instance(mContext).clear();
										mLeaving.save(mContext, true);
										DataBaseManager.instance(mContext).clear();
									} catch (GarmetixException e) {
										CrashReporter.saveCatchExceptions(e);
									}
								}
							}
							HLeavingDao lDao = Garmetix.getDaoSession().getHLeavingDao();
							mLeaving = lDao.load(mLeaving.getId());
						}
						isBusyForSpinner1 = true;
					}

					@Override
					public void onNothingSelected(
							AdapterView<?> arg0) {
					}
				});

			} else {
				ViewGroup.LayoutParams params = layout_select_ml_type.getLayoutParams();
				params.height = 0;
				layout_select_ml_type.setLayoutParams(params);
			}

		}
	}
	
	/**
	 * One spinner entry. tag is the record id saved when the entry is chosen, and placeholders use
	 * −1 or 0. isHeader entries are disabled in the drop-down, and color is used for the dot drawn
	 * in the drop-down in right-to-left mode.
	 */
	private class ExploreSpinnerItem {
		Long tag;
		String title;
		boolean isHeader;
		int color;

		ExploreSpinnerItem(boolean isHeader, Long tag, String title, boolean isPrimaryTitle, int color) {
			this.isHeader = isHeader;
			this.tag = tag;
			this.title = title;
			this.color = color;
		}
	}
	/**
	 * Adapter behind the type, reason and transportation spinners. Item ids equal positions, and
	 * the selection listeners rely on that to index their lists.
	 */
	private class ExploreSpinnerAdapter extends BaseAdapter {

		private ArrayList<ExploreSpinnerItem> mItems;
		private ExploreSpinnerAdapter(ArrayList<ExploreSpinnerItem> objects) {
			mItems = objects;

		}

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position is returned as the id, so getSelectedItemId on the spinner gives back
			// the selected position.
			return position;
		}

		private boolean isHeader(int position) {
			return position >= 0 && position < mItems.size() && mItems.get(position).isHeader;
		}

		@Override
		public View getDropDownView(final int position, View convertView, ViewGroup parent) {
			// A recycled view is reused only when its tag says it was inflated as a drop-down row;
			// otherwise a new one is inflated. The tag is read without a null check.
			if (convertView == null || !convertView.getTag().toString().equals("DROPDOWN")) {
				convertView = getLayoutInflater().inflate(R.layout.explore_spinner_item_dropdown, parent, false);
				convertView.setTag("DROPDOWN");
			}

			Typeface tf = FontGarmetix.getBobyFont(mContext);
            TextView header_text = (TextView) convertView.findViewById(R.id.header_text);
            View divider = convertView.findViewById(R.id.divider_view);
            TextView simpleTextView = (TextView) convertView.findViewById(android.R.id.text1);
            // Header rows show header_text and a divider and hide the normal text. Normal rows do
            // the reverse and are filled by setUpNormalDropdownView.
            if (isHeader(position)) {
                header_text.setText(getTitle(position));
                header_text.setVisibility(View.VISIBLE);
                header_text.setTypeface(tf);
                simpleTextView.setVisibility(View.GONE);
                divider.setVisibility(View.VISIBLE);

            } else {
                header_text.setVisibility(View.GONE);
                simpleTextView.setVisibility(View.VISIBLE);
                simpleTextView.setTypeface(tf);
                divider.setVisibility(View.GONE);
                setUpNormalDropdownView(position, simpleTextView);
            }
            return convertView;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
            // The closed spinner shows a single line in medium text, set left-aligned when the
            // layout is not right-to-left.
            if (convertView == null || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
				convertView = getLayoutInflater().inflate(R.layout.explore_spinner_item_2, parent, false);
				convertView.setTag("NON_DROPDOWN");
			}
            TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
            textView.setText(getTitle(position));
            float lTextSize = mContext.getResources().getDimension(R.dimen.text_size_medium) / mContext.getResources().getDisplayMetrics().density;
            int Textsolf2 = (int) lTextSize;
            textView.setTextSize(Textsolf2);
			textView.setSingleLine();
            textView.setTypeface(FontGarmetix.getBobyFont(mContext));
            if (!VLockScreen.IsRightToleft(mContext))
				textView.setGravity(Gravity.LEFT);
			return convertView;
		}

		private String getTitle(int position) {
			return position >= 0 && position < mItems.size() ? mItems.get(position).title : "";
		}

		private int getColor(int position) {
			return position >= 0 && position < mItems.size() ? mItems.get(position).color : 0;
		}

		/**
		 * Returning false makes the list ask isEnabled for each row, so header rows cannot be
		 * picked.
		 */
		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		/**
		 * Header rows are disabled. Of the lists built here, only the transportation placeholder
		 * is a header, so the reason and type placeholders can be chosen and clear the stored id.
		 */
		@Override
		public boolean isEnabled(int position) {
			return !isHeader(position);
		}

		@Override
		public int getItemViewType(int position) {
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		private int mDotSize;

		/**
		 * Sets the row text in large size. Outside right-to-left mode it only left-aligns the
		 * text. In right-to-left mode it adds, recolours or removes an oval dot on the text's
		 * right side, depending on the item's color.
		 */
		private void setUpNormalDropdownView(int position, TextView textView) {
			textView.setText(getTitle(position));
            float lTextSize = mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density;
            int Textsolf2 = (int) lTextSize;
            textView.setTextSize(Textsolf2);
            textView.setTypeface(FontGarmetix.getBobyFont(mContext));
            if (!VLockScreen.IsRightToleft(mContext))
				textView.setGravity(Gravity.LEFT);
            else {
                // Index 2 of getCompoundDrawables is the right-hand drawable. It is cast to
                // ShapeDrawable, so any other drawable there would fail the cast.
                ShapeDrawable shapeDrawable = (ShapeDrawable) textView.getCompoundDrawables()[2];
                int color_id = getColor(position);
				if (color_id == 0) {

                    // No colour for this record
					if (shapeDrawable != null) {

                        // Remove colour icon if it exists
						textView.setCompoundDrawables(null, null, null, null);
					}

				} else {
					// The dot size is read from resources once, on first use, and kept for later
					// rows.
					if (mDotSize == 0)
                        mDotSize = getResources().getDimensionPixelSize(R.dimen.tag_color_dot_size);
                    if (shapeDrawable == null) {
						// Icon does not exist, so create a new one
						shapeDrawable = new ShapeDrawable(new OvalShape());
                        shapeDrawable.setIntrinsicWidth(mDotSize);
                        shapeDrawable.setIntrinsicHeight(mDotSize);
                        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, shapeDrawable, null);
					}
                    shapeDrawable.getPaint().setColor(color_id);
				}
			}
		}

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Send action. If area text was typed, it must name an existing area. The record is saved
		// and reloaded, and back(false) fills in its end date. One minute is taken off that end
		// date, and the range is checked for overlaps (and, for missions, for mandatory data)
		// before back(true) queues it for sending.
		if (item.getItemId() == R.id.refresh_outbox) {
			// Only typed text that matches no area blocks sending. An empty field is allowed
			// through.
			if (area_mission_spinner.getVisibility() == View.VISIBLE && !area_mission_spinner.getText().toString().isEmpty()) {
				List<AreaMission> load = Garmetix.getDaoSession().getAreaMissionDao().queryBuilder().where(AreaMissionDao.Properties.Name.eq(area_mission_spinner.getText())).list();
				if (load.isEmpty()) {
					Toast.makeText(mContext, getResources().getString(R.string.area_mission_not_valid), Toast.LENGTH_SHORT).show();
					return true;
				}
			}

			// Saves the explanation text and a new document date, and creates the record if none
			// exists yet.
			save();
			if (mType.equals("HMISSION")) {
                HMissionDao lDao = Garmetix.getDaoSession().getHMissionDao();
				mMission = lDao.load(mMission.getId());

				// A mission with no start date is not sent; only the toast is shown.
				if (mMission != null && mMission.getFromDate() != null) {
					back(false);
					// back(false) has already reloaded the mission and set its end date, so the
					// minute comes off that date. For example, a start of D 08:00 with no end
					// becomes D+1 07:40 in back(false), then 07:39 here.
					Calendar c = Calendar.getInstance();
					c.setTime(mMission.getToDate());
					c.add(Calendar.MINUTE, -1);
					mMission.setToDate(c.getTime());
					try {
						DataBaseManager.instance(mContext).clear();
						mMission.save(mContext, true);
						DataBaseManager.instance(mContext).clear();
					} catch (GarmetixException e) {
						CrashReporter.saveCatchExceptions(e);
					}
					// An overlap shows check_duplicate's dialog and stops here; the record stays
					// unsent.
					if(!check_duplicate(mContext)){
						// Missions also need VAddMLHours.check_mandatory to pass. Otherwise a
						// notice is shown and nothing is sent.
						if (mMission!=null && !VAddMLHours.check_mandatory(mMission.getId(), mContext))
						{
							VSupport.show_dialoge_public(mContext.getResources().getString(R.string.data_not_complete), mContext);		
						}else{
							// Runs back again, now with sending. The end date is already later
							// than the start, so only setStatusToSending has any effect.
							back(true);

						}
						
					}
				} else {
					Toast.makeText(mContext, mContext.getResources().getString(R.string.TASKISNOTSITUATION), Toast.LENGTH_LONG).show();
				}
			} else if (mType.equals("HLEAVING")) {
				if (mLeaving != null) {
					HLeavingDao lDao = Garmetix.getDaoSession().getHLeavingDao();
					mLeaving = lDao.load(mLeaving.getId());
					if (mLeaving != null && mLeaving.getFromDate() != null) {
						// Leaves follow the same steps without the mandatory-data check.
						back(false);
						Calendar c = Calendar.getInstance();
						c.setTime(mLeaving.getToDate());
						c.add(Calendar.MINUTE, -1);
						mLeaving.setToDate(c.getTime());
						try {
							DataBaseManager.instance(mContext).clear();
							mLeaving.save(mContext, true);
							DataBaseManager.instance(mContext).clear();
						} catch (GarmetixException e) {
							CrashReporter.saveCatchExceptions(e);
						}
						if(!check_duplicate(mContext)){
							back(true);
						}
					
					} else {
						Toast.makeText(mContext, mContext.getResources().getString(R.string.TASKISNOTSITUATION), Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		// The event is reported as handled for any item, including ones other than the send
		// action.
		return true;
	}

	/**
	 * Shows or hides the send item from the record's outbox state. A sent record can be sent again
	 * only if the ACL allows editing that type. A record being sent cannot be resent. Any other or
	 * missing status allows sending. With no outbox entry, a record with a SID cannot be sent.
	 */
	public void handleSendMenu() {

		if (mType.equals("HMISSION") && mMission != null) {
			Outbox mOutbox = DataBaseManager.instance(mContext).getOutboxByMissionID(mMission.getId());
			boolean mStatu = true;
			if (mOutbox != null) {
				String mStatus = mOutbox.getStatus();
				// Visibility and the enabled state always change together.
				if (mStatus != null && mStatus.equals("SENT")) {
					mStatu = ACLUtil.getACL(mContext).isEditable("HMISSION");

				} else if (mStatus != null && mStatus.equals("SENDING")) {
					mStatu = false;
				} else {
					mStatu = true;
				}
			} else {
				// With no outbox entry, a SID alone decides.
				if (mMission.getSID() != null) {
					mStatu = false;
				} else {
					mStatu = true;
				}
			}
			mSending.setEnabled(mStatu);
			mSending.setVisible(mStatu);
		} else if (mType.equals("HLEAVING") && mLeaving != null) {
			Outbox mOutbox = DataBaseManager.instance(mContext).getOutboxByLeaveID(mLeaving.getId());
			boolean mStatu = true;
			if (mOutbox != null) {
				String mStatus = mOutbox.getStatus();
				if (mStatus != null && mStatus.equals("SENT")) {

					mStatu = ACLUtil.getACL(mContext).isEditable("HLEAVING");
				} else if (mStatus != null && mStatus.equals("SENDING")) {
					mStatu = false;
				} else {
					mStatu = true;
				}
			} else {
				if (mLeaving.getSID() != null) {
					mStatu = false;
				} else {
					mStatu = true;
				}
			}
			mSending.setEnabled(mStatu);
			mSending.setVisible(mStatu);
		}
	}

	/**
	 * Creates or updates the record for the current type and returns its id. The record is loaded
	 * by record_id (a new one is made when the load finds nothing), then stamped with the current
	 * time as document date, the explanation text, valid = true and the day type, and saved. mType
	 * must not be null.
	 */
	public long save()
	{
		if (mType.equals("HMISSION"))
		{
			// record_id is 0 for a new screen, and a load that finds nothing leads to a new
			// HMission.
			mMission = Garmetix.getDaoSession().getHMissionDao().load(record_id);
			if (mMission == null)
			{
				mMission = new HMission();
			}
			Calendar c = Calendar.getInstance();
			mMission.setDocDate(c.getTime());

			if (mReason != null)
			{
				mMission.setReason(mReason.getText().toString());
			}
			// A record is always saved as valid with the day-mission type, whether it is new or
			// loaded.
			mMission.setValid(true);
			mMission.setMissionType(VMission.DAYMISSION);
			try
			{
				DataBaseManager.instance(mContext).clear();
				mMission.save(mContext, true);
				DataBaseManager.instance(mContext).clear();
			} catch (GarmetixException e)
			{
				CrashReporter.saveCatchExceptions(e);
			}
			// A new record gets its id from the save. If the save threw, getId may not hold one.
			record_id = mMission.getId();

		} else if (mType.equals("HLEAVING"))
		{
			mLeaving = Garmetix.getDaoSession().getHLeavingDao().load(record_id);
			if (mLeaving == null)
			{
				mLeaving = new HLeaving();
			}
			Calendar c = Calendar.getInstance();
			mLeaving.setDocDate(c.getTime());

			if (mReason != null)
			{
				mLeaving.setReason(mReason.getText().toString());
			}
			mLeaving.setValid(true);
			mLeaving.setLeavingType(VLeave.DAYLEAVE);
			try
			{
				DataBaseManager.instance(mContext).clear();
				mLeaving.save(mContext, true);
				DataBaseManager.instance(mContext).clear();
			} catch (GarmetixException e)
			{
				CrashReporter.saveCatchExceptions(e);
			}
			record_id = mLeaving.getId();

		}
		return record_id;
	}

	/**
	 * Disables editing of the explanation, pager, spinners and, for missions, the travel fields,
	 * and dims the spinners to 70% opacity.
	 */
	public void ReadOnly()
	{
		mReason.setEnabled(false);
		pager.setEnabled(false);
		// The spinners are looked up here because onCreate calls this before init_ml_type and the
		// others assign their fields. Those methods later find the same views, so the disabled
		// state remains.
		ml_type_spinner = (Spinner) findViewById(R.id.spinner_select_ml_type);
		ml_type_spinner.setEnabled(false);
        ml_type_spinner.setAlpha(0.70f);

		area_mission_spinner = (AutoCompleteTextView) findViewById(R.id.spinner_select_area_mission);
		area_mission_spinner.setEnabled(false);
		area_mission_spinner.setAlpha(0.70f);


		reason_spinner = (Spinner) findViewById(R.id.spinner_select_reason);
		reason_spinner.setEnabled(false);
		reason_spinner.setAlpha(0.70f);
		pager.setEnabled(false);

		// The travel fields exist only for missions, having been set by initLayoutAndItem, which
		// runs before this.
		if (mType != null && mType.equals("HMISSION")) {

			transportationMethodSp.setEnabled(false);
			arrivalDateBtn.setEnabled(false);
			departureDateBtn.setEnabled(false);
			stayingTimeEdt.setEnabled(false);
			stayedAtHotel.setEnabled(false);
			earlyCheckIn.setEnabled(false);
			lateCheckout.setEnabled(false);

		}

	}

	/**
	 * Returns true when another record of the same type overlaps this one's range, and shows a
	 * non-cancelable dialog about it with only a cancel button. It returns false when the record
	 * lacks either date.
	 */
	public boolean check_duplicate(Context mContext)
	{

		boolean mCondition = false;
        String str;
        Cursor mCursor = null;
		if (mMission != null&&mMission.getFromDate()!=null&&mMission.getToDate()!=null)
		{
           // Dates are stored as epoch milliseconds, so the values are inserted directly. A row
           // matches when its start or its end falls within this record's range, bounds included.
           str = " SELECT * FROM HMISSION  WHERE ( " + HMissionDao.Properties.FromDate.columnName + " BETWEEN   " + mMission.getFromDate().getTime()
					+ "  AND " + mMission.getToDate().getTime() + " ) OR ( " + HMissionDao.Properties.ToDate.columnName + " BETWEEN   " + mMission.getFromDate().getTime()
					+ " AND " + mMission.getToDate().getTime() + " )  ";
			mCursor = DataBaseManager.instance(mContext).select(str);
			// The record itself always matches its own range, so more than one row means an
			// overlap. For example, this record at 10:00–12:00 and another starting at 11:00 give
			// 2 rows, so the result is true.
			mCondition = (mCursor.getCount() <= 1) ? false : true;
		} else if (mLeaving != null && mLeaving.getFromDate() != null && mLeaving.getToDate() != null)
		{
			str = " SELECT * FROM HLEAVING  WHERE ( " + HLeavingDao.Properties.FromDate.columnName + " BETWEEN  " + mLeaving.getFromDate().getTime() + " AND "
					+ mLeaving.getToDate().getTime() + " ) OR ( " + HLeavingDao.Properties.ToDate.columnName + " BETWEEN  " + mLeaving.getFromDate().getTime()
					+ " AND " + mLeaving.getToDate().getTime() + " )  ";
			mCursor = DataBaseManager.instance(mContext).select(str);
			mCondition = (mCursor.getCount() <= 1) ? false : true;
		}
		// The message is built from the first row of the result, using the mission column names in
		// both cases.
		if (mCondition && mCursor!=null && mCursor.moveToFirst())
		{
			final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setCancelable(false);
			 String fromDateStr, toDateStr;
			 String reasonStr, message;
			 fromDateStr= mCursor.getString(mCursor.getColumnIndex(HMissionDao.Properties.FromDate.columnName));
			 toDateStr= mCursor.getString(mCursor.getColumnIndex(HMissionDao.Properties.ToDate.columnName));
			 reasonStr = mCursor.getString(mCursor.getColumnIndex(HMissionDao.Properties.Reason.columnName));
			 message = "";
		
			if(mMission!=null) {
                message = mContext.getResources().getString(R.string.duplicate) + " " + mContext.getResources().getString(R.string.hmission) + " \n";
            }else if(mLeaving!=null){
                message = mContext.getResources().getString(R.string.duplicate) + " " + mContext.getResources().getString(R.string.hleaving) + " \n";
            }
			// Stored millisecond strings are turned back into dates and formatted as "yyyy/MM/dd
			// hh:mm". The end date is shown only when the row has one.
			String fdate = StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(DateTimeUtil.changeDate(Long.valueOf(fromDateStr)), "yyyy/MM/dd hh:mm"),
					mContext);
			message = message + mContext.getResources().getString(R.string.SFROM) + " " + fdate  + " ";
			if (toDateStr != null) {
				fdate = StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(DateTimeUtil.changeDate(Long.valueOf(toDateStr)), "yyyy/MM/dd hh:mm"),
						mContext);
				message =  message + mContext.getResources().getString(R.string.STO) + " " + fdate + " \n ";
			}

			message = message + " " + mContext.getResources().getString(R.string.reason) + ": "
					+ StringUtill.ConvertDigitsToFarsi(reasonStr, mContext) +" \n" + mContext.getResources().getString(R.string.do_you_want_save_mission);
			alertDialog.setMessage(message);
			// The only button closes the dialog. The caller already has true and does not send.
			alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.cancelGPS), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					alertDialog.cancel();
				}
			});
			alertDialog.show();

		}
		return mCondition;

	}

}
