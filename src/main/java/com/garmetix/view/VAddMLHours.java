/*
 * Drives a screen for creating, editing and sending one hourly record, either a mission
 * ("HMISSION") or a leave ("HLEAVING"). onCreate reads the selected day, month, year, type, record
 * id, read-only flag and outbox category from the saved state or the intent, and loads the record
 * by id. It then builds the month pager, the time buttons and the selection fields, and calls
 * save() once so a new record exists in the database before any listener reloads it by id. The
 * selected date fields and the static picked hours are combined in save() into the record's from
 * and to dates. The send menu item checks for overlaps, order and mandatory data, marks the
 * record's outbox entry "SENDING" and starts the sending thread. Leaving the screen may delete a
 * record that was never sent.
 */
package com.garmetix.view;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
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
import android.widget.TimePicker;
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
import com.garmetix.model.CalMethod;
import com.garmetix.model.Capacity;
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

public class VAddMLHours extends BaseActivity {
	/**
	 * Rebuilt whenever the pager switches between month and week pages or the year changes; its
	 * constructor also overwrites Titles and Numboftabs.
	 */
	AppSectionsPagerAdapter mAppSectionsPagerAdapter;
	ViewPager mViewPager;
	SlidingTabLayout mSlidingTabLayout;
	Toolbar toolbar;
	/**
	 * True until the first onPageScrolled call in month mode, so the initial scroll callbacks
	 * cannot trigger a year change.
	 */
	boolean mFirstTime;
	FragmentManager mFragmentManager = null;
	/**
	 * Either 12 month pages or, while minimized, 53 week pages; getCount() returns it.
	 */
	int Numboftabs = 12;
	private List<SamplePagerItem> mTabs = new ArrayList<SamplePagerItem>();
	/**
	 * When true the pager shows week pages instead of month pages.
	 */
	public boolean mMinimize = false;
	int mThisYears = 0;

	/**
	 * Normally 1 to 12. The scroll listener briefly sets 0 or 13 to mark that the user dragged
	 * past the first or last month.
	 */
	int mThisMounth = 0;
	/**
	 * Static, so its value is shared with every instance of this screen; onCreate always sets it
	 * again from the saved state, the intent or today.
	 */
	static int mThisDay;
	TextView mTextViewMounth;
	TextView mTodayText = null;
	ScrollView scrollView = null;
	/**
	 * Lets a wrap past December or before the first month change the year only once; it is cleared
	 * after the year changes and set again on a normal page change.
	 */
	boolean mChangeYear = true;

	LinearLayout mLabelToolbarDays = null;
	LinearLayout mLayout = null;
	/**
	 * Today's date, kept apart from the selected date so a page change can jump back to today's
	 * day in the current month.
	 */
	int mTodayDay = 0, mTodayMounth = 0, mTodayYear = 0;
	/**
	 * Set when a drag starts from the idle state; only then can resting on an edge page arm a year
	 * change.
	 */
	boolean mTemp = true;
	/**
	 * The last scroll state from onPageScrollStateChanged and the last selected page index from
	 * onPageSelected.
	 */
	int mCalenderStated = 0, mCalenderTabSelected = 0;

	VRecycleOnSelectDay fragment = null;
	LinearLayout mTaskLayout = null;
	boolean mReadOnly = false;
	/**
	 * The outbox list that opened this screen; it decides the return screen, and "SENDING" or
	 * "RESENDING" forces read-only mode.
	 */
	String mOutboxSource = null;

	/**
	 * Either "HMISSION" or "HLEAVING"; most methods branch on it, and save(), handleSendMenu() and
	 * goToBackActivity() call equals on it directly, so it must not be null there.
	 */
	String mType = null;
	HLeaving mLeaving = null;
	HMission mMission = null;
	/**
	 * The picked hours and minutes are static and shared by the time picker callbacks and save();
	 * an hour of 0 counts as "not picked", so save() leaves that date unchanged.
	 */
	static public int in_hour;
	static public int in_min;
	static public int out_hour;
	static public int out_min;

	Button mFromTime;
	Button mToTime;
	CharSequence Titles[] = new CharSequence[12];
	Typeface tf;
	/**
	 * Id of the record to edit; 0 means no record is loaded and save() creates a new one.
	 */
	long record_id = 0;

	EditText mReason = null;
	MenuItem mSending = null;
	TextView mTilte = null;

	String[] mMounthValue = null;
	Spinner ml_type_spinner = null;
	Spinner reason_spinner = null;
	AutoCompleteTextView area_mission_spinner = null;
	ArrayList<ExploreSpinnerItem> list_ml_type = new ArrayList<ExploreSpinnerItem>();
	ArrayList<ExploreSpinnerItem> list_reason = new ArrayList<ExploreSpinnerItem>();
	ArrayList<String> list_area_mission = new ArrayList<String>();
	/**
	 * Each flag skips the first onItemSelected call of its spinner, which the framework fires for
	 * the initial selection, so loading the screen does not write to the database.
	 */
	boolean isBusyForSpinner1 = false;
	boolean isBusyForSpinner2 = false;
	boolean isBusyForSpinner3 = false;

	Spinner transportationMethodSp;
	Button arrivalDateBtn;
	Button departureDateBtn;
	EditText stayingTimeEdt;
	CheckBox stayedAtHotel;
	CheckBox earlyCheckIn;
	CheckBox lateCheckout;

	/**
	 * The records loaded when the screen opened, or null; backPressedHandler compares them with
	 * the current ones.
	 */
	private HMission fMission;
	private HLeaving fLeaving;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Screen transition animation for entering this activity.
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		setContentView(R.layout.activity_add_ml_hours);
		mContext = this;
		mFirstTime = true;

		tf = FontGarmetix.getBobyFont(mContext);

		// Twelve month labels, indexed by month minus one everywhere in this class.
		mMounthValue = new String[] { mContext.getResources().getString(R.string.SFARVARDIN),
				mContext.getResources().getString(R.string.SORDIBEHESHT),
				mContext.getResources().getString(R.string.SKHORDAD), mContext.getResources().getString(R.string.STIR),
				mContext.getResources().getString(R.string.SMORDAD),
				mContext.getResources().getString(R.string.SSHAHRIVAR),
				mContext.getResources().getString(R.string.SMEHR), mContext.getResources().getString(R.string.SABAN),
				mContext.getResources().getString(R.string.SAZAR), mContext.getResources().getString(R.string.SDEY),
				mContext.getResources().getString(R.string.SBAHMAN),
				mContext.getResources().getString(R.string.SESFAND) };
		
		boolean shouldBeFloating = shouldBeFloatingWindow();
		// The toolbar shows a close icon in floating-window themes and an up arrow otherwise; both
		// call backPressedHandler.
		toolbar = getActionBarToolbar();
		toolbar.setNavigationIcon(
				(shouldBeFloating ? R.drawable.ic_ab_close : R.drawable.ic_up));
		toolbar.setNavigationOnClickListener(view -> backPressedHandler());

		// A restored screen takes its state from the bundle written by onSaveInstanceState; a new
		// one takes it from the intent extras.
		if (savedInstanceState != null) {
			mThisDay = savedInstanceState.getInt(Parameters.DAY);
			mThisMounth = savedInstanceState.getInt(Parameters.MOUNTH);
			mThisYears = savedInstanceState.getInt(Parameters.YEAR);
			mType = savedInstanceState.getString("type");
			record_id = savedInstanceState.getLong("id");
			mReadOnly = savedInstanceState.getBoolean(Parameters.READONLY);
			mOutboxSource = savedInstanceState.getString(Parameters.CATEGORY);
			findToday();
		} else {
			mThisDay = getIntent().getIntExtra(Parameters.DAY, 0);
			mThisMounth = getIntent().getIntExtra(Parameters.MOUNTH, 0);
			mThisYears = getIntent().getIntExtra(Parameters.YEAR, 0);
			mType = getIntent().getExtras().getString("type");
			record_id = getIntent().getExtras().getLong("id");
			mReadOnly = getIntent().getExtras().getBoolean(Parameters.READONLY);
			mOutboxSource = getIntent().getExtras().getString(Parameters.CATEGORY);
			// A caller that passes neither a day nor a month gets today's date as the selected
			// date. In either branch findToday fills the today fields.
			if (mThisDay == 0 && mThisMounth == 0) {
				GenerateDayOfToday();
				findToday();
			} else {
				findToday();
			}
		}
		// Records that are already being sent cannot be edited.
		if (mOutboxSource != null) {
			if ((mOutboxSource.equals("SENDING")) || (mOutboxSource.equals("RESENDING")))
				mReadOnly = true;
		}
		fMission = null;
		fLeaving = null;
		// Only a nonzero id with a known type loads a record; otherwise the fields stay null and
		// save() below creates a new one.
		if (record_id != 0 && mType != null) {
			if (mType.equals("HMISSION")) {
				mMission = Garmetix.getDaoSession().getHMissionDao().load(record_id);
				fMission = mMission;
			} else if (mType.equals("HLEAVING")) {
				mLeaving = Garmetix.getDaoSession().getHLeavingDao().load(record_id);
				fLeaving = mLeaving;
			}
		}

		// The picked hours are static. They are reset here so that hours picked in an earlier
		// instance of this screen do not leak into this record; a restored screen takes back its own.
		in_hour = savedInstanceState != null ? savedInstanceState.getInt("in_hour") : 0;
		in_min = savedInstanceState != null ? savedInstanceState.getInt("in_min") : 0;
		out_hour = savedInstanceState != null ? savedInstanceState.getInt("out_hour") : 0;
		out_min = savedInstanceState != null ? savedInstanceState.getInt("out_min") : 0;
		// The order matters: init() finds the explanation field that save() reads; save() creates
		// the record that initLayoutAndItem and the spinner listeners use; setTextEffect rotates
		// views that the earlier calls assign.
		init();
		init_time();
		save();
		init_ml_type();
		init_reason();
		init_area_mission();
		initLayoutAndItem();
		setTextEffect();

		// After loading, an outbox entry in "SENDING" status also forces read-only mode.
		// ReadOnly() runs last because it disables views that every init step has created.
		if (mMission != null) {
			Outbox mOutbox = DataBaseManager.instance(mContext).getOutboxByMissionID(mMission.getId());
			if (mOutbox != null) {
				String mOutboxStatus = mOutbox.getStatus();
				String mOutBox_status = null;
				if (mOutboxStatus != null)
					mOutBox_status = mOutbox.getStatus();
				if (mOutBox_status != null)
					if (mOutBox_status.equals("SENDING")) {
						mReadOnly = true;
					}
			}
		} else if (mLeaving != null) {
			Outbox mOutbox = DataBaseManager.instance(mContext).getOutboxByLeaveID(mLeaving.getId());
			if (mOutbox != null) {
				String mOutboxStatus = mOutbox.getStatus();
				String mOutBox_status = null;
				if (mOutboxStatus != null)
					mOutBox_status = mOutbox.getStatus();
				if (mOutBox_status != null)
					if (mOutBox_status.equals("SENDING")) {
						mReadOnly = true;
					}
			}
		}
		if (mReadOnly)
			ReadOnly();

		mTilte = (TextView) toolbar.findViewById(R.id.toolbar_title);

		// getDimension returns pixels. Dividing by the display density gives a value that
		// setTextSize treats as sp, e.g. 36 px at density 3 gives 12.
		int mSizeText = (int) ((mContext.getResources().getDimension(R.dimen.text_size_larg)) / (mContext
				.getResources().getDisplayMetrics().density));
		mTilte.setTextSize(mSizeText);

		mTilte.setTypeface(FontGarmetix.getBobyFont(mContext));
		if (mType != null) {
			if (mType.equals("HMISSION")) {
				mTilte.setText(mContext.getResources().getString(R.string.add_mission_hour));
			} else if (mType.equals("HLEAVING")) {
				mTilte.setText(mContext.getResources().getString(R.string.add_leaving_hour));
			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_add_ml_hours, menu);
		// handleSendMenu needs this menu item, so the send item is resolved here before its
		// visibility is set.
		mSending = menu.findItem(R.id.refresh_outbox);
		handleSendMenu();
		return true;
	}

	/**
	 * Sets the weekday label font and, for left-to-right locales, mirrors the layout. In
	 * right-to-left locales only the cal_fri label turns red. Otherwise layout2 is rotated 180
	 * degrees around the Y axis and each child is rotated back, so the order is mirrored but the
	 * text still reads normally.
	 */
	public void setTextEffect() {
		TextView sativ = (TextView) findViewById(R.id.cal_sat);
		TextView shanbe = (TextView) findViewById(R.id.cal_sun);
		TextView doshanbe = (TextView) findViewById(R.id.cal_mon);
		TextView seshanbe = (TextView) findViewById(R.id.cal_tue);
		TextView charshabe = (TextView) findViewById(R.id.cal_wed);
		TextView panjshambe = (TextView) findViewById(R.id.cal_thr);
		TextView jome = (TextView) findViewById(R.id.cal_fri);

		Typeface tf = FontGarmetix.getBobyFont(mContext.getApplicationContext());
		sativ.setTypeface(tf);
		shanbe.setTypeface(tf);
		doshanbe.setTypeface(tf);
		seshanbe.setTypeface(tf);
		charshabe.setTypeface(tf);
		panjshambe.setTypeface(tf);
		jome.setTypeface(tf);

		if (VLockScreen.IsRightToleft(mContext)) {
			jome.setTextColor(Color.RED);
		} else {
			sativ.setTextColor(Color.RED);
			shanbe.setTextColor(Color.RED);
			LinearLayout mLayout2 = (LinearLayout) findViewById(R.id.layout2);
			mLayout2.setRotationY(180);
			sativ.setRotationY(180);
			shanbe.setRotationY(180);
			doshanbe.setRotationY(180);
			seshanbe.setRotationY(180);
			panjshambe.setRotationY(180);
			jome.setRotationY(180);
			charshabe.setRotationY(180);

			mFromTime = (Button) findViewById(R.id.label_from_time);
			mFromTime.setRotationY(180);
			mToTime = (Button) findViewById(R.id.label_to_time);
			mToTime.setRotationY(180);
			mReason = (EditText) findViewById(R.id._explation);
			mReason.setRotationY(180);
			mReason.setGravity(Gravity.LEFT);

			TextView mTextView1 = (TextView) findViewById(R.id.label_select_ml_type);
			mTextView1.setRotationY(180);
			mTextView1.setGravity(Gravity.LEFT);
			// The spinners and the area field must already be assigned by init_ml_type,
			// init_reason and init_area_mission, which is why onCreate calls this method after
			// them.
			ml_type_spinner.setRotationY(180);
			reason_spinner.setRotationY(180);
			TextView mTextView3 = (TextView) findViewById(R.id.label_select_reason);
			mTextView3.setRotationY(180);
			mTextView3.setGravity(Gravity.LEFT);
			area_mission_spinner.setRotationY(180);
			TextView mTextView4 = (TextView) findViewById(R.id.label_select_area_mission);
			mTextView4.setRotationY(180);
			mTextView4.setGravity(Gravity.LEFT);
			mTodayText.setGravity(Gravity.LEFT);
			mTextViewMounth.setGravity(Gravity.LEFT);
			// The transportation and hotel views are only assigned for missions, in
			// initLayoutAndItem.
			if (mType != null) {
				if (mType.equals("HMISSION")) {
					transportationMethodSp.setRotationY(180);
					findViewById(R.id.spinner_select_transportation_tv).setRotationY(180);
					arrivalDateBtn.setRotationY(180);
					departureDateBtn.setRotationY(180);
					stayingTimeEdt.setRotationY(180);
					findViewById(R.id.staying_time_tv).setRotationY(180);
					findViewById(R.id.late_checkout_tv).setRotationY(180);
					findViewById(R.id.early_check_in_tv).setRotationY(180);
					findViewById(R.id.stayed_at_hotel_tv).setRotationY(180);
				}
			}
		}
	}

	@Override
	public Intent getParentActivityIntent() {
		return new Intent(this, VHome.class);
	}

	/**
	 * Whether the current theme marks this activity as a floating window.
	 */
	private boolean shouldBeFloatingWindow() {
		Resources.Theme theme =getTheme();
		TypedValue typedValue= new TypedValue();
		// True only when the attribute resolves and its data is nonzero; an unresolved attribute
		// means not floating.
		if (theme != null && theme.resolveAttribute(R.attr.isFloatingWindow,typedValue,true)&&typedValue.data != 0)
			return true;
		return false;

	}

	public void init() {

		mLayout = (LinearLayout) findViewById(R.id.layout);
		mLabelToolbarDays = (LinearLayout) findViewById(R.id.cal_layout_days_label);
		// Locales whose name contains "fa" force the weekday label row to left-to-right.
		if (VLockScreen.getlocle(this).contains("fa")) {
			mLabelToolbarDays.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		}

		mTextViewMounth = (TextView) findViewById(R.id.Text_mounth);
		mTextViewMounth.setTextColor(Color.WHITE);
		mTextViewMounth.setTypeface(FontGarmetix.getBobyFont(mContext));
		mTextViewMounth.setTextSize(16);
		mTextViewMounth.setVisibility(View.VISIBLE);
		mReason = (EditText) findViewById(R.id._explation);
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		mTaskLayout = (LinearLayout) findViewById(R.id.TaskList_layout);

		mTodayText = (TextView) toolbar.findViewById(R.id.calender_go_today);
		mTodayText.setTypeface(FontGarmetix.getBobyFont(mContext));
		mTodayText.setTextSize(16);
		mTodayText.setTextColor(Color.WHITE);
		mTodayText.setVisibility(View.VISIBLE);

		// Shows the selected day and month label; mThisMounth must be between 1 and 12 here, or
		// the array index is out of range.
		mTodayText.setText(StringUtill.ConvertDigitsToFarsi("   " + mThisDay + ""
				+ mContext.getResources().getString(R.string.SOM) + " " + mMounthValue[mThisMounth - 1], mContext));

		mReason.setTypeface(FontGarmetix.getBobyFont(mContext));
		if (mMission != null && mMission.getReason() != null) {
			mReason.setText(mMission.getReason());
		} else if (mLeaving != null && mLeaving.getReason() != null) {
			mReason.setText(mLeaving.getReason());
		}
		// Jumps back to today: month mode selects page month-1, week mode selects the page for
		// today's week number.
		mTodayText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GenerateDayOfToday();
				if (!mMinimize)
					mViewPager.setCurrentItem(mThisMounth - 1);
				else {
					int mWeekNumber = RecycleAdopterForCalenderByWeek.CalcuteNumberOfWeek(mThisMounth, mThisDay);
					mViewPager.setCurrentItem(mWeekNumber - 1);
				}
				setLabelScroll(mThisMounth);
			}
		});
		// Builds the twelve month tabs, all with white indicator and divider colors.
		for (int i = 0; i < Numboftabs; i++) {
			Titles[i] = mMounthValue[i];
			mTabs.add(new SamplePagerItem(Titles[i], Color.WHITE, Color.WHITE));
		}

		// Month pager
		mViewPager = (ViewPager) findViewById(R.id.pager);
		// The adapter constructor also assigns Titles and Numboftabs and records the fragment
		// manager.
		mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);
		mViewPager.setAdapter(mAppSectionsPagerAdapter);
		mAppSectionsPagerAdapter.notifyDataSetChanged();

		mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
		mSlidingTabLayout.setViewPager(mViewPager);

		mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
			@Override
			public int getIndicatorColor(int position) {
				return mTabs.get(position).getIndicatorColor();
			}

			@Override
			public int getDividerColor(int position) {
				return mTabs.get(position).getDividerColor();
			}
		});

		mViewPager.setCurrentItem(mThisMounth - 1);

		// ViewPager raises limits below 1 to 1, so neighbouring pages are still kept.
		mViewPager.setOffscreenPageLimit(0);
		setLabelScroll(mThisMounth);

		// Detects a jump across the year edge. If the previous page was the last (11) and page 1
		// is selected while the month is still 1, it snaps to page 0 and arms a year change; the
		// mirror case snaps from page 0 back to 11. Any other selection just records the page.
		mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mTemp = false;
				if (position == 1 && mThisMounth == 1 && mCalenderTabSelected == 11) {
					mChangeYear = true;
					mViewPager.setCurrentItem(0);
				} else if (position == 0 && mThisMounth == 12 && mCalenderTabSelected == 0) {
					mChangeYear = true;
					mViewPager.setCurrentItem(11);
					return;
				} else
					mCalenderTabSelected = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				if (!mMinimize) {

					// A drag that rests exactly on the last page while in month 12, not coming
					// from page 0, marks month 13; resting on page 0 in month 1 marks month 0.
					// These markers drive the year change below.
					if (mTemp) {
						if (mThisMounth == 12 && position == 11 && positionOffset == 0f && positionOffsetPixels == 0
								&& mCalenderTabSelected != 0) {

							if (mChangeYear) {
								if (!mFirstTime) {
									mThisMounth = 13;
								}
							}

						} else if (mThisMounth == 1 && position == 0 && positionOffset == 0f && positionOffsetPixels == 0
								&& mCalenderTabSelected != 11) {

							if (mChangeYear) {
								if (!mFirstTime) {
									mThisMounth = 0;
								}
							}
						}
					}
					// Moving past December: e.g. month 13 in year Y becomes day 1 of month 1 in
					// year Y+1. A fresh adapter is set so every page rebuilds for the new year,
					// and mChangeYear is cleared so it happens only once.
					if (mThisMounth == 13 && position == 11 && positionOffset == 0f) {

						if (mChangeYear) {
							mThisDay = 1;
							mThisMounth = 1;
							mThisYears++;

							mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager(),
									Titles, Numboftabs);
							mViewPager = (ViewPager) findViewById(R.id.pager);
							mViewPager.setAdapter(mAppSectionsPagerAdapter);

							mChangeYear = false;
							mTemp = false;
							mViewPager.setCurrentItem(0);
							setLabelScroll(1);
						}

					} else if (mThisMounth == 0 && position == 0 && positionOffset == 0f) {
						if (mChangeYear) {
							mThisDay = 1;

							mThisMounth = 12;
							mThisYears--;
							mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager(),
									Titles, Numboftabs);
							mViewPager = (ViewPager) findViewById(R.id.pager);
							mViewPager.setAdapter(mAppSectionsPagerAdapter);
							mChangeYear = false;
							mTemp = false;
							mViewPager.setCurrentItem(11);
							setLabelScroll(12);
						}

					} else if (mThisMounth != (position + 1) && mThisMounth != 0 && mThisMounth != 13) {
						mThisMounth = (position + 1);

						if (mThisMounth == mTodayMounth) {
							mThisDay = mTodayDay;
						} else {
							mThisDay = 1;
						}
						setLabelScroll(mThisMounth);
						mChangeYear = true;
					}
					mFirstTime = false;
				} else {

					// In week mode the month comes from getMounthByLabel, which also updates the
					// month label. When that month is today's month the method returns early with
					// today's day.
					if (positionOffset != 0) {
						if (mThisMounth != getMounthByLabel(position)) {
							mThisMounth = getMounthByLabel(position);
						}
						if (mThisMounth == mTodayMounth) {
							mThisDay = mTodayDay;
							return;
						} else {
							// Estimates a day from the week page: (position-2)*7, taken modulo 31
							// after subtracting 186 when above 186, otherwise modulo 30, with a
							// floor of 1. E.g. page 10 gives 80 % 30 = 20; page 30 gives (196-186)
							// % 31 = 10; page 2 gives 0, raised to 1.
							mThisDay = (position - 2) * 7;
							if (mThisDay > 186) {
								mThisDay -= 186;
								mThisDay = mThisDay % 31;
							} else {
								mThisDay = mThisDay % 30;
							}
							if (mThisDay < 1)
								mThisDay = 1;
						}
						setLabelScroll(mThisMounth);
						mChangeYear = true;
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// State 1 is dragging; mTemp is armed only when a drag starts from idle (state 0).
				if (mCalenderStated == 0) {
					if (state == 1)
						mTemp = true;
				}
				mCalenderStated = state;
			}
		});

		VLockScreen.IsRightToleft(mContext);

	}

	/**
	 * Builds the from and to labels from the record's stored dates. Each click opens a 12-hour
	 * time picker that starts at 0:00.
	 */
	public void init_time() {

		mFromTime = (Button) findViewById(R.id.label_from_time);
		mFromTime.setTypeface(tf);
		String mText="";
		if (VLockScreen.IsRightToleft(mContext)) {
			mText = mContext.getResources().getString(R.string.SFROM) + " "
					+ mContext.getResources().getString(R.string.SHOUR) + ": ";
		} else {
			mText = mContext.getResources().getString(R.string.SFROM) + ": ";
		}
		// A record's time is shown only once it has a from date; new records show just the prefix.
		if (mMission!=null && mMission.getFromDate()!= null) {
			mText += StringUtill.ConvertDigitsToFarsi(""
					+ DateUtil.toSolarString(DateTimeUtil.changeDate(mMission.getFromDate().getTime()), "hh:mm"),
					mContext);
		} else if (mLeaving!= null && mLeaving.getFromDate() != null) {
			mText += StringUtill.ConvertDigitsToFarsi(""
					+ DateUtil.toSolarString(DateTimeUtil.changeDate(mLeaving.getFromDate().getTime()), "hh:mm"),
					mContext);
		}
		mFromTime.setText(mText);
		mFromTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TimePickerDialog pp = new TimePickerDialog(mContext,R.style.DialogTheme, new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						// The picked time goes into the static fields, save() writes the dates
						// into the record, and init_time rebuilds both labels from the saved
						// record. A picked hour of 0 is not written, because save() skips an hour
						// of 0.
						in_hour = hourOfDay;
						in_min = minute;
						save();
						init_time();
					}
				}, 0, 0, false);
				pp.show();
			}
		});

		mToTime = (Button) findViewById(R.id.label_to_time);
		mToTime.setTypeface(tf);
		String mText1="";
		if (VLockScreen.IsRightToleft(mContext)) {
			mText1 = mContext.getResources().getString(R.string.STO) + " "
					+ mContext.getResources().getString(R.string.SHOUR) + ": ";
		} else {
			mText1 = mContext.getResources().getString(R.string.STO) + ": ";
		}
		if (mMission!=null && mMission.getToDate() != null) {
			mText1 += StringUtill.ConvertDigitsToFarsi(""
					+ DateUtil.toSolarString(DateTimeUtil.changeDate(mMission.getToDate().getTime()), "hh:mm"),
					mContext);
		} else if (mLeaving!= null && mLeaving.getToDate() != null) {
			mText1 += StringUtill.ConvertDigitsToFarsi(""
					+ DateUtil.toSolarString(DateTimeUtil.changeDate(mLeaving.getToDate().getTime()), "hh:mm"),
					mContext);
		}
		mToTime.setText(mText1);
		mToTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TimePickerDialog pp = new TimePickerDialog(mContext, R.style.DialogTheme,new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						out_hour = hourOfDay;
						out_min = minute;
						save();
						init_time();
					}
				}, 0, 0, false);

				pp.show();

			}
		});

	}
	/**
	 * Sets up the mission-only travel fields and hides the whole block for leaves. It relies on
	 * mMission being non-null, which the save() call in onCreate ensures when the type is
	 * "HMISSION" and the screen is not read-only.
	 */
	private void initLayoutAndItem() {
		LinearLayout mLayout = (LinearLayout) findViewById(R.id.mission_fields_lay);
		if (VLockScreen.IsRightToleft(mContext)) {
			mLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		}
		if (mType != null && mType.equals("HMISSION")) {
			transportationMethodSp = findViewById(R.id.spinner_select_transportation_sp);
			arrivalDateBtn = findViewById(R.id.arrival_date_btn);
			departureDateBtn = findViewById(R.id.departure_date_btn);
			stayingTimeEdt = findViewById(R.id.staying_time_edt);
			stayedAtHotel = findViewById(R.id.stayed_at_hotel_chb);
			earlyCheckIn = findViewById(R.id.early_check_in_chb);
			lateCheckout = findViewById(R.id.late_checkout_chb);
			TextView transportationTv = findViewById(R.id.spinner_select_transportation_tv);
			TextView stayingTimeTv = findViewById(R.id.staying_time_tv);
			TextView stayedAtHotelTv = findViewById(R.id.stayed_at_hotel_tv);
			TextView earlyCheckInTv = findViewById(R.id.early_check_in_tv);
			TextView lateCheckoutTv = findViewById(R.id.late_checkout_tv);

			arrivalDateBtn.setTypeface(FontGarmetix.getBobyFont(mContext));
			departureDateBtn.setTypeface(FontGarmetix.getBobyFont(mContext));
			stayingTimeEdt.setTypeface(FontGarmetix.getBobyFont(mContext));
			stayedAtHotel.setTypeface(FontGarmetix.getBobyFont(mContext));
			earlyCheckIn.setTypeface(FontGarmetix.getBobyFont(mContext));
			lateCheckout.setTypeface(FontGarmetix.getBobyFont(mContext));
			transportationTv.setTypeface(FontGarmetix.getBobyFont(mContext));
			stayingTimeTv.setTypeface(FontGarmetix.getBobyFont(mContext));
			stayedAtHotelTv.setTypeface(FontGarmetix.getBobyFont(mContext));
			earlyCheckInTv.setTypeface(FontGarmetix.getBobyFont(mContext));
			lateCheckoutTv.setTypeface(FontGarmetix.getBobyFont(mContext));
			// Spinner positions equal the tags: 0 is the placeholder and 1 to 5 map to the stored
			// method strings below.
			ArrayList<ExploreSpinnerItem> transportationMethods = new ArrayList<
					>(Arrays.asList(
					new ExploreSpinnerItem(true, 0L, mContext
							.getResources().getString(R.string.PleaseSelectOnChoise),
							true, R.color.abc_background_cache_hint_selector_material_light),
					new ExploreSpinnerItem(false, 1L,
							mContext.getResources().getString(R.string.airplane),
							true, R.color.abc_background_cache_hint_selector_material_light),
					new ExploreSpinnerItem(false, 2L,
							mContext.getResources().getString(R.string.train),
							true, R.color.abc_background_cache_hint_selector_material_light),
					new ExploreSpinnerItem(false, 3L,
							mContext.getResources().getString(R.string.bus),
							true, R.color.abc_background_cache_hint_selector_material_light),
					new ExploreSpinnerItem(false, 4L,
							mContext.getResources().getString(R.string.car),
							true, R.color.abc_background_cache_hint_selector_material_light),
					new ExploreSpinnerItem(false, 5L,
							mContext.getResources().getString(R.string.personal_car),
							true, R.color.abc_background_cache_hint_selector_material_light)));
			ExploreSpinnerAdapter transportationMethodsAdapter = new ExploreSpinnerAdapter(transportationMethods);
			transportationMethodSp.setAdapter(transportationMethodsAdapter);
			// A stored method preselects its position; an unknown string selects the placeholder,
			// and an empty or null value leaves the default.
			if (mMission.getTransportation_method() != null && !mMission.getTransportation_method().isEmpty()) {
				switch (mMission.getTransportation_method()) {
					case("airplane"):
						transportationMethodSp.setSelection(1);
						break;
					case("train"):
						transportationMethodSp.setSelection(2);
						break;
					case("bus"):
						transportationMethodSp.setSelection(3);
						break;
					case("car"):
						transportationMethodSp.setSelection(4);
						break;
					case("personal_car"):
						transportationMethodSp.setSelection(5);
						break;
					default:
						transportationMethodSp.setSelection(0);
						break;
				}
			}
			transportationMethodSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// The tag maps back to the stored string; the placeholder (tag 0) clears it.
					// Only the in-memory record changes, and the next save() writes it.
					switch (Math.toIntExact(transportationMethods.get(position).tag)) {
						case(0):
							mMission.setTransportation_method(null);
							break;
						case(1):
							mMission.setTransportation_method("airplane");
							break;
						case(2):
							mMission.setTransportation_method("train");
							break;
						case(3):
							mMission.setTransportation_method("bus");
							break;
						case(4):
							mMission.setTransportation_method("car");
							break;
						case(5):
							mMission.setTransportation_method("personal_car");
							break;
					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			if (mMission.getArrival_date() != null) {
				arrivalDateBtn.setText(mContext.getResources().getString(R.string.arrival_date)
						+  ": " + StringUtill.ConvertDigitsToFarsi(
						DateUtil.toSolarString(mMission.getArrival_date().getTime(), "yyyy/MM/dd"),
						mContext));
			}
			// MLUtils supplies the date pick listeners for the arrival and departure buttons,
			// given this activity, the button and the mission.
			arrivalDateBtn.setOnClickListener(MLUtils.getArrivalDateListener(this, arrivalDateBtn, mMission));
			if (mMission.getDeparture_date() != null) {
				departureDateBtn.setText(mContext.getResources().getString(R.string.departure_date)
						+  ": " + StringUtill.ConvertDigitsToFarsi(
						DateUtil.toSolarString(mMission.getDeparture_date().getTime(), "yyyy/MM/dd"),
						mContext));
			}
			departureDateBtn.setOnClickListener(MLUtils.getDepartureDateListener(this, departureDateBtn, mMission));
			if (mMission.getStaying_time() != null) {
				stayingTimeEdt.setText(String.valueOf(mMission.getStaying_time()));
			}
			stayingTimeEdt.addTextChangedListener(new TextWatcher() {
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {

						}

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {

						}

						@Override
						public void afterTextChanged(Editable s) {
							// Digits are parsed into the staying time and an empty field clears
							// it; text that does not parse as a long is reported and leaves the
							// previous value.
							try {
								if (s.length() > 0) {
									long stayingTime = Long.parseLong(s.toString());
									mMission.setStaying_time(stayingTime);
								}
								else {
									mMission.setStaying_time(null);
								}
							} catch (Exception e) {
								CrashReporter.saveCatchExceptions(e);
							}
						}
					}
			);
			if (mMission.getStayed_at_hotel() != null) {
				stayedAtHotel.setChecked(mMission.getStayed_at_hotel());
			}
			if (mMission.getEarly_checkin() != null) {
				earlyCheckIn.setChecked(mMission.getEarly_checkin());
			}
			if (mMission.getLate_checkout() != null) {
				lateCheckout.setChecked(mMission.getLate_checkout());
			}
			// The three check boxes copy their state into the in-memory mission; save() stores it
			// later.
			earlyCheckIn.setOnCheckedChangeListener((buttonView, isChecked) -> {
				if (isChecked)
					mMission.setEarly_checkin(true);
				else
					mMission.setEarly_checkin(false);

			});
			stayedAtHotel.setOnCheckedChangeListener((buttonView, isChecked) -> {
				if (isChecked)
					mMission.setStayed_at_hotel(true);
				else
					mMission.setStayed_at_hotel(false);

			});
			lateCheckout.setOnCheckedChangeListener((buttonView, isChecked) -> {
				if (isChecked)
					mMission.setLate_checkout(true);
				else
					mMission.setLate_checkout(false);

			});
		} else {
			mLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Parses the [year, month, day] strings from DateUtil and sets both the selected date and
	 * today's date to it.
	 */
	public void GenerateDayOfToday() {
		String mTemps[] = DateUtil.getShamsiYearMounthDay();
		mThisMounth = Integer.parseInt(mTemps[1]);
		mThisDay = Integer.parseInt(mTemps[2]);
		mThisYears = Integer.parseInt(mTemps[0]);

		mTodayMounth = Integer.parseInt(mTemps[1]);
		mTodayDay = Integer.parseInt(mTemps[2]);
		mTodayYear = Integer.parseInt(mTemps[0]);

	}
	/**
	 * Saves first, then leaves only if the record has both dates with from strictly before to.
	 * Otherwise a dialog lets the user confirm, which calls deleteItem and leaves, or cancel and
	 * stay.
	 */
	public void back() {
		save();
		if ((mMission != null && mMission.getFromDate() != null && mMission.getToDate() != null
				&& mMission.getFromDate().before(mMission.getToDate()))
				|| (mLeaving != null && mLeaving.getFromDate() != null && mLeaving.getToDate() != null
				&& mLeaving.getFromDate().before(mLeaving.getToDate()))) {
			goToBackActivity();
		} else {

			final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setMessage(mContext.getResources().getString(R.string.mlInvalid));
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
					mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteItem();
							goToBackActivity();
						}

					});
			alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					mContext.getResources().getString(R.string.cancelGPS), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							alertDialog.cancel();
						}
					});
			alertDialog.show();
		}

	}
	@Override
	protected void backPressedHandler(){
		// Only when no record was loaded or created is the screen left without asking; any other
		// record makes the user confirm first. deleteItem() still removes only records with no SID
		// whose outbox status is "INIT".
		if (fLeaving == null && fMission == null && (mLeaving == fLeaving) && (mMission == fMission)) {
			// deleteItem removes nothing when both records are null, so this path only navigates
			// away.
			deleteItem();
			goToBackActivity(); }
		else{
			final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setMessage(
					mContext.getResources().getString(R.string.SDOYOUWANTTODELETEEMPTYCUSTOMEROCONTACT));
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
					mContext.getResources().getString(R.string.confirm), (dialog, which) -> {
						deleteItem();
						goToBackActivity();
						alertDialog.cancel();
					});
			alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					mContext.getResources().getString(R.string.cancelGPS),
					(dialog, which) -> alertDialog.cancel());
			alertDialog.show();
		}
	}

	/**
	 * Clamps to 1 to 12, so the 0 and 13 markers show the first and last month; e.g. 13 shows
	 * month 12. The year digits are converted with StringUtill.ConvertDigitsToFarsi.
	 */
	public void setLabelScroll(int aLabelNumber) {
		if (aLabelNumber < 1)
			aLabelNumber = 1;
		else if (aLabelNumber > 12)
			aLabelNumber = 12;
		mTextViewMounth.setText(mMounthValue[aLabelNumber - 1] + " , "
				+ StringUtill.ConvertDigitsToFarsi("" + mThisYears, mContext));

	}

	/**
	 * Converts a page index to a 1-based month and updates the month label as it goes. In week
	 * mode it uses label/4, plus 1 when the remainder is 2 or more, clamped to 0..11: page 10
	 * gives 2+1=3 and returns 4; page 50 gives 13, clamped to 11, and returns 12. In month mode it
	 * returns label + 1.
	 */
	public int getMounthByLabel(int label) {
		int mTemp = 0;
		if (mMinimize) {
			mTemp = label / 4;

			int mNurList = label % 4;
			if (mNurList >= 2) {
				mTemp++;
			}
			if (mTemp <= 11) {
				if (mTemp < 0)
					mTemp = 0;
			} else
				mTemp = 11;
			setLabelScroll(mTemp + 1);
		} else {
			mTemp = label;
			setLabelScroll(label + 1);
		}
		return ++mTemp;
	}

	/**
	 * Returns the 1-based position of the last matching label, or 0 when none matches.
	 */
	public int getNumberOfMounthByLable(String aLabel) {
		int temp = 0;
		for (int i = 0; i < mMounthValue.length; i++) {
			if (aLabel.equals(mMounthValue[i]))
				temp = i + 1;

		}
		return temp;
	}

	/**
	 * Switches to week mode. The pager shrinks to a quarter of its height (e.g. 800 to 200) with a
	 * 2-second resize animation, gets 53 untitled week pages, and jumps to the selected date's
	 * week.
	 */
	public void SetMinimized() {
		mMinimize = true;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The height is read before the new layout params apply, so it is the pager's current full
		// height.
		int mHeight = mViewPager.getHeight();
		lp.height = mHeight / 4;
		mViewPager.setLayoutParams(lp);

		ResizeAnimation mAnim = new ResizeAnimation(mViewPager, ViewPager.LayoutParams.MATCH_PARENT,
				mViewPager.getHeight(), ViewPager.LayoutParams.MATCH_PARENT, lp.height);
		mAnim.setDuration(2000);
		mAnim.start();

		Numboftabs = 53;
		Titles = new String[53];
		mTabs = new ArrayList<SamplePagerItem>();
		for (int i = 0; i < Numboftabs; i++) {
			Titles[i] = " ";
			mTabs.add(new SamplePagerItem(Titles[i], Color.WHITE, Color.WHITE));
		}

		mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);
		mViewPager.setAdapter(mAppSectionsPagerAdapter);
		mSlidingTabLayout.setViewPager(mViewPager);
		int mWeekNumber = RecycleAdopterForCalenderByWeek.CalcuteNumberOfWeek(mThisMounth, mThisDay);
		mViewPager.setCurrentItem(mWeekNumber - 1);

	}

	/**
	 * Switches back to month mode: the height is multiplied by four, the 12 month tabs are
	 * rebuilt, and the pager returns to the selected month.
	 */
	public void SetUnminimized() {
		mMinimize = false;

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int mHeight = mViewPager.getHeight();
		lp.height = mHeight * 4;
		mViewPager.setLayoutParams(lp);

		ResizeAnimation mAnim = new ResizeAnimation(mViewPager, ViewPager.LayoutParams.MATCH_PARENT,
				mViewPager.getHeight(), ViewPager.LayoutParams.MATCH_PARENT, lp.height);
		mAnim.setDuration(2000);
		mAnim.start();

		Numboftabs = 12;
		Titles = new String[12];

		mTabs = new ArrayList<SamplePagerItem>();
		for (int i = 0; i < Numboftabs; i++) {
			Titles[i] = mMounthValue[i];
			mTabs.add(new SamplePagerItem(Titles[i], Color.WHITE, Color.WHITE));
		}

		mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);
		mViewPager.setAdapter(mAppSectionsPagerAdapter);

		mSlidingTabLayout.setViewPager(mViewPager);
		mViewPager.setCurrentItem(mThisMounth - 1);
		setLabelScroll(mThisMounth);

	}

	/**
	 * Toggles between month and week mode.
	 */
	public void OnDrag() {
		if (!mMinimize) {
			SetMinimized();
		} else if (mMinimize) {
			SetUnminimized();
		}

	}

	/**
	 * Only a touch-down toggles the mode; every other action is ignored.
	 */
	public void drag(MotionEvent event, View view) {

		int mDrag = event.getAction();
		switch (mDrag) {
			case MotionEvent.ACTION_DOWN:
				if (!mMinimize) {
					SetMinimized();
				} else if (mMinimize) {
					SetUnminimized();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Refreshes only today's date; the selected date is left unchanged.
	 */
	public void findToday() {
		String mTemps[] = DateUtil.getShamsiYearMounthDay();

		mTodayMounth = Integer.parseInt(mTemps[1]);
		mTodayDay = Integer.parseInt(mTemps[2]);
		mTodayYear = Integer.parseInt(mTemps[0]);
	}

	/**
	 * Title and colors for one tab, read by the tab colorizer set up in init().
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
	 * Creates one calendar fragment per month or week page from the selected date and the
	 * read-only flag. Its constructor writes the outer Titles and Numboftabs fields, so getCount
	 * and getPageTitle follow the mode that built the latest adapter.
	 */
	public class AppSectionsPagerAdapter extends FragmentStatePagerAdapter {

		public AppSectionsPagerAdapter(FragmentManager fm, CharSequence titles[], int numbTabs) {
			super(fm);
			mFragmentManager = fm;
			Titles = titles;
			Numboftabs = numbTabs;
		}

		@Override
		public Fragment getItem(int i) {
			// Week pages get the selected date and a 1-based page number.
			if (mMinimize)
				return new VRecycleOnSelectDay(null, mThisYears, mThisMounth, mThisDay, mMinimize, i + 1,
						mTaskLayout, false, mReadOnly);
			else if (!mMinimize) {
				// The selected month's page gets the selected day; every other month opens on day
				// 1. The last page built is kept in the fragment field.
				if (i == (mThisMounth - 1)) {
					fragment = new VRecycleOnSelectDay(null, mThisYears, mThisMounth, mThisDay, mMinimize, i,
							mTaskLayout, false, mReadOnly);
					return fragment;
				} else if (i != (mThisMounth - 1)) {
					fragment = new VRecycleOnSelectDay(null, mThisYears, (i + 1), 1, mMinimize, i, mTaskLayout, false,
							mReadOnly);
					return fragment;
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
	 * Disables every input and dims the time buttons and selectors to 0.7 alpha. The selector
	 * fields are assigned again by id so this works whatever state they are in.
	 */
	public void ReadOnly() {
		mReason.setEnabled(false);
		mViewPager.setEnabled(false);
		mFromTime.setEnabled(false);
		mFromTime.setAlpha(0.7f);
		mToTime.setEnabled(false);
		mToTime.setAlpha(0.7f);
		ml_type_spinner = (Spinner) findViewById(R.id.spinner_select_ml_type);
		ml_type_spinner.setEnabled(false);
		ml_type_spinner.setAlpha(0.7f);
		reason_spinner = (Spinner) findViewById(R.id.spinner_select_reason);
		reason_spinner.setEnabled(false);
		reason_spinner.setAlpha(0.7f);
		area_mission_spinner = (AutoCompleteTextView) findViewById(R.id.spinner_select_area_mission);
		area_mission_spinner.setEnabled(false);
		area_mission_spinner.setAlpha(0.7f);
		if (mType != null) {
			// The travel fields exist only for missions.
			if (mType.equals("HMISSION")) {
				transportationMethodSp.setEnabled(false);
				arrivalDateBtn.setEnabled(false);
				departureDateBtn.setEnabled(false);
				stayingTimeEdt.setEnabled(false);
				stayedAtHotel.setEnabled(false);
				earlyCheckIn.setEnabled(false);
				lateCheckout.setEnabled(false);
			}
		}
	}

	/**
	 * Returns false only when the mission exists, the mandatory capacity is on (false when unset),
	 * and data is missing. An area is needed unless the area table is empty, the reason must be
	 * nonempty, and a mission type is needed when the type table has rows. E.g. capacity on, area
	 * set, reason "x", no types defined gives true.
	 */
	public static boolean check_mandatory(long mission_id, Context context) {
		HMission mission = Garmetix.getDaoSession().getHMissionDao().load(mission_id);
		boolean change_capacity = DataBaseManager.instance(context)
				.loadCapacityByNameDefaultFalse(Capacity.capacity_mission_mandatory);
		if ((mission != null) && change_capacity) {
			MissionTypeDao mission_type_dao = Garmetix.getDaoSession().getMissionTypeDao();
			AreaMissionDao area_mission_dao = Garmetix.getDaoSession().getAreaMissionDao();
			if (mission.getArea_mission_id() != null || area_mission_dao.count() == 0) {
				if ((mission.getReason() != null && !mission.getReason().equals(""))
						&& !(mission_type_dao.count() > 0 && mission.getMission_type_id() == null)) {
					return true;
				} else
					return false;
			} else
				return false;
		}
		// A missing mission or a disabled capacity never blocks sending.
		return true;

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Send flow: save first so the checks see current data, stop if an overlap was found,
		// require from before to, and for missions also require mandatory data. Then the outbox
		// entry is set to "SENDING" and valid, the sending thread starts, and back() leaves the
		// screen. Without an outbox entry nothing is sent.
		if (id == R.id.refresh_outbox) {
			save();

			if (!check_duplicate(mContext)) {
				if (mType.equals("HMISSION")) {
					if (mMission != null && mMission.getFromDate() != null && mMission.getToDate() != null
							&& mMission.getFromDate().before(mMission.getToDate())) {
						if (mMission != null && !check_mandatory(mMission.getId(), mContext)) {
							VSupport.show_dialoge_public(
									mContext.getResources().getString(R.string.data_not_complete), mContext);
						} else {
							Outbox outbox = DataBaseManager.instance(mContext)
									.getOutboxByMissionID(mMission.getId());
							if (outbox != null) {
								outbox.setStatus("SENDING");
								outbox.setValid(true);
								try {
									outbox.save(mContext, false);
								} catch (GarmetixException e) {
									CrashReporter.saveCatchExceptions(e);
								}
								VOutBoxSending.startSendingThread();
								back();
							}
						}
					} else {
						Toast.makeText(mContext, mContext.getResources().getString(R.string.TASKISNOTSITUATION),
								Toast.LENGTH_LONG).show();
					}
				} else if (mType.equals("HLEAVING")) {
					if (mLeaving != null && mLeaving.getFromDate() != null && mLeaving.getToDate() != null
							&& mLeaving.getFromDate().before(mLeaving.getToDate())) {
						Outbox outbox = DataBaseManager.instance(mContext).getOutboxByLeaveID(mLeaving.getId());
						if (outbox != null) {
							outbox.setStatus("SENDING");
							outbox.setValid(true);
							try {
								outbox.save(mContext, false);
							} catch (GarmetixException e) {
								CrashReporter.saveCatchExceptions(e);
							}
							VOutBoxSending.startSendingThread();
							back();
						}
					} else {
						Toast.makeText(mContext, mContext.getResources().getString(R.string.TASKISNOTSITUATION),
								Toast.LENGTH_LONG).show();
					}

				}
			}

		}

		// Every menu item is reported as handled.
		return true;
	}

	/**
	 * Looks for another record of the same kind whose interval overlaps this one. The first query
	 * finds rows with a start or end inside [from, to], and the second finds rows whose interval
	 * contains this from or to. The record itself is already saved and matches both, so a count
	 * above 1 means an overlap; e.g. a saved 9:00 to 11:00 record and another 10:00 to 12:00 give
	 * a count of 2.
	 */
	public boolean check_duplicate(Context mContext) {
		String temp;
		boolean isDuplicate = false;
		Cursor cursor = null;

		if (mMission != null && mMission.getFromDate() != null && mMission.getToDate() != null) {
			temp = " SELECT * FROM HMISSION  WHERE ( " + HMissionDao.Properties.FromDate.columnName
					+ " BETWEEN   " + mMission.getFromDate().getTime() + "  AND " + mMission.getToDate().getTime()
					+ " ) OR ( " + HMissionDao.Properties.ToDate.columnName + " BETWEEN   "
					+ mMission.getFromDate().getTime() + " AND " + mMission.getToDate().getTime() + " )  ";
			cursor = DataBaseManager.instance(mContext).select(temp);
			// SQL BETWEEN is inclusive, so an interval that ends exactly when another starts
			// counts as overlapping.
			isDuplicate = cursor.getCount() > 1;

			temp = " SELECT * FROM HMISSION  WHERE ( " + mMission.getFromDate().getTime() + " BETWEEN  "
					+ HMissionDao.Properties.FromDate.columnName + " AND  " + HMissionDao.Properties.ToDate.columnName
					+ " ) OR ( " + mMission.getToDate().getTime() + " BETWEEN  "
					+ HMissionDao.Properties.FromDate.columnName + " AND  " + HMissionDao.Properties.ToDate.columnName
					+ " ) ";
			Cursor cursor1 = DataBaseManager.instance(mContext).select(temp);
			if (cursor1.getCount() > 1)
				isDuplicate = true;
		} else {
			if (mLeaving != null && mLeaving.getFromDate() != null && mLeaving.getToDate() != null) {
				temp = " SELECT * FROM HLEAVING  WHERE ( "
						+ HLeavingDao.Properties.FromDate.columnName + " BETWEEN  "
						+ mLeaving.getFromDate().getTime() + " AND " +
						mLeaving.getToDate().getTime() + " ) OR ( " +
						HLeavingDao.Properties.ToDate.columnName +
						" BETWEEN  "
						+ mLeaving.getFromDate().getTime() + " AND " +
						mLeaving.getToDate().getTime() + " )  ";
				cursor = DataBaseManager.instance(mContext).select(temp);
				isDuplicate = cursor.getCount() > 1;
				temp = " SELECT * FROM HLEAVING  WHERE ( " + mLeaving.getFromDate().getTime()
						+ " BETWEEN  " + HLeavingDao.Properties.FromDate.columnName + " AND  "
						+ HLeavingDao.Properties.ToDate.columnName + " ) OR ( " + mLeaving.getToDate().getTime()
						+ " BETWEEN  " + HLeavingDao.Properties.FromDate.columnName + " AND  "
						+ HLeavingDao.Properties.ToDate.columnName + " ) ";
				Cursor cursor2 = DataBaseManager.instance(mContext).select(temp);
				if (cursor2.getCount() > 1)
					isDuplicate = true;
			}
		}
		// When an overlap is found, the first row of the first query fills a message with its
		// dates and reason. The dialog only offers cancel, and the true result stops the send.
		if (isDuplicate) {
			if (cursor.moveToFirst()) {
				final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setCancelable(false);
				Long temp_long;
				String temp_date;
				String start = cursor.getString(cursor.getColumnIndex(HMissionDao.Properties.FromDate.columnName));
				String end = cursor.getString(cursor.getColumnIndex(HMissionDao.Properties.ToDate.columnName));
				String mReasonText = cursor.getString(cursor.getColumnIndex(HMissionDao.Properties.Reason.columnName));
				String Title_str = "";
				if (mMission != null)
					Title_str = mContext.getResources().getString(R.string.duplicate)
							+ " " + mContext.getResources().getString(R.string.hmission) + " \n";
				else if (mLeaving != null)
					Title_str = mContext.getResources().getString(R.string.duplicate)
							+ " " + mContext.getResources().getString(R.string.hleaving) + " \n";

				// The stored dates are millisecond values, converted with changeDate and formatted
				// before display.
				temp_long = Long.valueOf(start);
				temp_date = StringUtill.ConvertDigitsToFarsi(
						"" + DateUtil.toSolarString(DateTimeUtil.changeDate(temp_long), "yyyy/MM/dd hh:mm"),
						mContext);
				Title_str += mContext.getResources().getString(R.string.SFROM) + " "
						+ temp_date + " ";

				if (end != null) {
					temp_long = Long.valueOf(end);
					temp_date = StringUtill.ConvertDigitsToFarsi(
							"" + DateUtil.toSolarString(DateTimeUtil.changeDate(temp_long), "yyyy/MM/dd hh:mm"),
							mContext);
					Title_str += mContext.getResources().getString(R.string.STO) + " "
							+ temp_date + " \n ";
				}

				Title_str += " " + mContext.getResources().getString(R.string.reason) + ": "
						+ StringUtill.ConvertDigitsToFarsi(mReasonText, mContext) + " \n";
				Title_str += mContext.getResources().getString(R.string.do_you_want_save_mission);

				alertDialog.setMessage(Title_str);
				alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
						mContext.getResources().getString(R.string.cancelGPS), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								alertDialog.cancel();
							}
						});

				alertDialog.show();
			}
		}

		return isDuplicate;
	}

	/**
	 * Writes the screen's state into the record and stores it; it does nothing in read-only mode.
	 * From and to use the selected day, month and year with the picked hours, e.g. day 5, month 3,
	 * 9:30 gives a from date of that day at 9:30. A new record is created on first call. Dates
	 * whose hour is 0 are not written.
	 */
	public void save() {
		if (!mReadOnly) {
			Date fromDate = CalMethod.CreateDateObjectWithTime(mThisDay, mThisMounth, mThisYears, in_hour, in_min);
			Date toDate = CalMethod.CreateDateObjectWithTime(mThisDay, mThisMounth, mThisYears, out_hour, out_min);

			if (mType.equals("HMISSION")) {

				if (mMission == null)
					mMission = new HMission();
				if (in_hour != 0) {
					mMission.setFromDate(fromDate);
				}

				if (out_hour != 0) {
					mMission.setToDate(toDate);
				}

				// Each save also stamps the hour-mission type, the current time as document date,
				// the explanation text and the valid flag.
				mMission.setMissionType(VMission.HOURMISSION);

				Calendar c = Calendar.getInstance();
				mMission.setDocDate(c.getTime());
				mMission.setReason(mReason.getText().toString());
				mMission.setValid(true);
				try {
					// The record is saved between two clear() calls on the shared DataBaseManager;
					// a failed save is only reported.
					DataBaseManager.instance(mContext).clear();
					mMission.save(mContext, true);
					DataBaseManager.instance(mContext).clear();
				} catch (GarmetixException e) {
					CrashReporter.saveCatchExceptions(e);
				}

			} else if (mType.equals("HLEAVING")) {

				if (mLeaving == null)
					mLeaving = new HLeaving();
				if (in_hour != 0) {
					mLeaving.setFromDate(fromDate);
				}
				if (out_hour != 0) {
					mLeaving.setToDate(toDate);
				}

				mLeaving.setLeavingType(VLeave.HOURLEAVE);

				Calendar c = Calendar.getInstance();
				mLeaving.setDocDate(c.getTime());
				mLeaving.setReason(mReason.getText().toString());
				mLeaving.setValid(true);

				try {
					DataBaseManager.instance(mContext).clear();
					mLeaving.save(mContext, true);
					DataBaseManager.instance(mContext).clear();
				} catch (GarmetixException e) {
					CrashReporter.saveCatchExceptions(e);
				}

			}

		}

	}

	/**
	 * Shows and enables the send item by the outbox status. "SENT" is allowed only if the ACL lets
	 * this type be edited; "SENDING" and "RESENDING" are not allowed; null or any other status is.
	 * With no outbox entry, only a record without an SID can be sent. With no record the item is
	 * left as it is.
	 */
	public void handleSendMenu() {
		Boolean isEnable = false;
		if (mType.equals("HMISSION") && mMission != null) {
			Outbox mOutbox = DataBaseManager.instance(mContext).getOutboxByMissionID(mMission.getId());
			if (mOutbox != null) {
				String mOutBoxStatus = mOutbox.getStatus();
				if (mOutBoxStatus != null && mOutBoxStatus.equals("SENT")) {
					isEnable = ACLUtil.getACL(mContext).isEditable("HMISSION");
				} else if (mOutBoxStatus == null
						|| !(mOutBoxStatus.equals("SENDING") || mOutBoxStatus.equals("RESENDING"))) {
					isEnable = true;
				}
			} else {
				if (mMission == null || mMission.getSID() == null)
					isEnable = true;
			}
			mSending.setEnabled(isEnable);
			mSending.setVisible(isEnable);
		} else if (mType.equals("HLEAVING") && mLeaving != null) {
			Outbox mOutbox = DataBaseManager.instance(mContext).getOutboxByLeaveID(mLeaving.getId());
			if (mOutbox != null) {
				String mOutBoxStatus = mOutbox.getStatus();

				if (mOutBoxStatus != null && mOutBoxStatus.equals("SENT")) {
					isEnable = ACLUtil.getACL(mContext).isEditable("HLEAVING");
				} else if (mOutBoxStatus == null
						|| !(mOutBoxStatus.equals("SENDING") || mOutBoxStatus.equals("RESENDING"))) {
					isEnable = true;
				}

			} else {
				if (mLeaving == null || mLeaving.getSID() == null)
					isEnable = true;
			}

			mSending.setEnabled(isEnable);
			mSending.setVisible(isEnable);

		}
	}

	/**
	 * Removes only records that were never synced (no SID) and whose outbox entry is "INIT". The
	 * leave is checked first, then the mission. The outbox entry and the record are removed in
	 * separate tries, so a failure in one does not stop the other.
	 */
	public void deleteItem() {
		if (mLeaving != null && mLeaving.getSID() == null) {
			Outbox mOutbox = DataBaseManager.instance(mContext).getOutboxByLeaveID(mLeaving.getId());
			if (mOutbox != null) {
				String mOutBox_status = mOutbox.getStatus();
				if (mOutBox_status != null)
					if (mOutBox_status.equals("INIT")) {
						try {
							mOutbox.remove(mContext);
						} catch (GarmetixException e) {
							CrashReporter.saveCatchExceptions(e);
						}
						try {
							mLeaving.remove(mContext);
						} catch (GarmetixException e) {
							CrashReporter.saveCatchExceptions(e);
						}
					}
			}
		} else if (mMission != null && mMission.getSID() == null) {
			Outbox mOutbox = DataBaseManager.instance(mContext).getOutboxByMissionID(mMission.getId());
			if (mOutbox != null) {
				String mOutBox_status = mOutbox.getStatus();
				if (mOutBox_status != null)
					if (mOutBox_status.equals("INIT")) {
						try {
							mOutbox.remove(mContext);
						} catch (GarmetixException e) {
							CrashReporter.saveCatchExceptions(e);
						}
						try {
							mMission.remove(mContext);
						} catch (GarmetixException e) {
							CrashReporter.saveCatchExceptions(e);
						}
					}
			}

		}
	}

	/**
	 * Fills the area autocomplete for missions from the area table and shows the record's current
	 * area. It collapses the block to zero height for leaves or when the table is empty.
	 */
	public void init_area_mission() {

		LinearLayout mLayout = (LinearLayout) findViewById(R.id.layout_select_area_mission);
		if (VLockScreen.IsRightToleft(mContext)) {
			mLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		}
		TextView mTextView_label = (TextView) findViewById(R.id.label_select_area_mission);
		int mSizeText = (int) ((mContext.getResources().getDimension(R.dimen.text_size_medium)) / (mContext
				.getResources().getDisplayMetrics().density));
		mTextView_label.setTextSize(mSizeText);
		mTextView_label.setTypeface(FontGarmetix.getBobyFont(mContext));
		area_mission_spinner = (AutoCompleteTextView) findViewById(R.id.spinner_select_area_mission);

		if (mType != null) {
			if (mType.equals("HMISSION")) {
				mTextView_label.setText(mContext.getResources().getString(R.string.area_ml) + ": ");
				AreaMissionDao priorityDao = Garmetix.getDaoSession().getAreaMissionDao();
				if (priorityDao.count() > 0) {
					List<AreaMission> list = priorityDao.loadAll();
					for (int i = 0; i < list.size(); i++) {
						list_area_mission.add(list.get(i).getName());
						// Prefills the text with the name whose id matches the mission's stored
						// area id.
						if (mMission!=null && mMission.getArea_mission_id() != null && mMission.getArea_mission_id().equals(list.get(i).getId())) {
							area_mission_spinner.setText(list.get(i).getName());
						}
					}
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
							android.R.layout.simple_dropdown_item_1line, list_area_mission);
					area_mission_spinner.setThreshold(1);// suggest after the first typed character
					area_mission_spinner.setAdapter(adapter);
					// On a pick, the mission is reloaded from the database, the typed name is
					// looked up, and the first match's id is stored, or null when none matches. It
					// is then saved and reloaded, so the field holds the stored state.
					area_mission_spinner.setOnItemClickListener((parent, view, position, id) -> {
						HMissionDao hmissionDao = Garmetix.getDaoSession().getHMissionDao();
						mMission = hmissionDao.load(mMission.getId());
						long temp = 0;
						List<AreaMission> area_mission_list = Garmetix.getDaoSession().getAreaMissionDao()
								.queryBuilder().where(AreaMissionDao.Properties.Name.eq(area_mission_spinner.getText()))
								.list();
						if (area_mission_list.isEmpty()) {
							temp = 0;
						} else {
							temp = area_mission_list.get(0).getId();
						}
						if (temp > 0) {
							if (mMission != null) {
								mMission.setArea_mission_id(temp);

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
						mMission = hmissionDao.load(mMission.getId());
					});
				} else {
					ViewGroup.LayoutParams params = mLayout.getLayoutParams();
					params.height = 0;
					mLayout.setLayoutParams(params);
				}
			} else {
				ViewGroup.LayoutParams params = mLayout.getLayoutParams();
				params.height = 0;
				mLayout.setLayoutParams(params);

			}
		} else {
			ViewGroup.LayoutParams params = mLayout.getLayoutParams();
			params.height = 0;
			mLayout.setLayoutParams(params);

		}
	}

	/**
	 * Fills the leave reason spinner from the reason table, with a placeholder (tag -1) at
	 * position 0, so table row i is at position i+1. It collapses the block for missions or an
	 * empty table.
	 */
	public void init_reason() {
		LinearLayout mLayout = (LinearLayout) findViewById(R.id.layout_select_reason);
		if (VLockScreen.IsRightToleft(mContext)) {
			mLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		}
		TextView mTextView_label = (TextView) findViewById(R.id.label_select_reason);
		int mSizeText = (int) ((mContext.getResources().getDimension(R.dimen.text_size_medium)) / (mContext
				.getResources().getDisplayMetrics().density));
		mTextView_label.setTextSize(mSizeText);
		mTextView_label.setTypeface(FontGarmetix.getBobyFont(mContext));
		reason_spinner = (Spinner) findViewById(R.id.spinner_select_reason);

		if (mType != null) {
			if (mType.equals("HLEAVING")) {
				mTextView_label.setText(mContext.getResources().getString(R.string.reason) + ": ");
				ReasonDao priorityDao = Garmetix.getDaoSession().getReasonDao();
				if (priorityDao.count() > 0) {

					List<Reason> list = priorityDao.loadAll();
					list_reason.add(new ExploreSpinnerItem(false, -1L,
							mContext.getResources().getString(R.string.PleaseSelectOnChoise), true,
							R.color.abc_background_cache_hint_selector_material_light));
					int default_position = 0;
					for (int i = 0; i < list.size(); i++) {
						list_reason.add(new ExploreSpinnerItem(false, list.get(i).getId(),
								list.get(i).getReasonName(), true,
								R.color.abc_background_cache_hint_selector_material_light));
						if (mLeaving != null && mLeaving.getReasonTitleId() != null && mLeaving.getReasonTitleId().equals(list.get(i).getId())) {
							default_position = i + 1;
						}
					}
					ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(list_reason);
					reason_spinner.setAdapter(adapter);
					if (default_position > 0)
						reason_spinner.setSelection(default_position);
					reason_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

							// The adapter's item id equals the position, so it indexes list_reason
							// directly. A positive tag stores that reason and the placeholder
							// clears it; the leave is then saved and reloaded.
							if (isBusyForSpinner2) {
								Long temp = list_reason.get((int) reason_spinner.getSelectedItemId()).tag;
								if (temp > 0) {
									if (mLeaving != null) {
										mLeaving.setReasonTitleId(temp);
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
								HLeavingDao hleavingDao = Garmetix.getDaoSession().getHLeavingDao();
								mLeaving = hleavingDao.load(mLeaving.getId());
							}
							isBusyForSpinner2 = true;
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}

					});
				} else {
					ViewGroup.LayoutParams params = mLayout.getLayoutParams();
					params.height = 0;
					mLayout.setLayoutParams(params);

				}
			} else {
				ViewGroup.LayoutParams params = mLayout.getLayoutParams();
				params.height = 0;
				mLayout.setLayoutParams(params);

			}
		} else {
			ViewGroup.LayoutParams params = mLayout.getLayoutParams();
			params.height = 0;
			mLayout.setLayoutParams(params);

		}
	}

	/**
	 * Fills the type spinner from the mission type table for missions or the leaving type table
	 * for leaves, with the same placeholder at position 0 and the same skip of the first selection
	 * event.
	 */
	public void init_ml_type() {

		LinearLayout mLayout = (LinearLayout) findViewById(R.id.layout_select_ml_type);
		if (VLockScreen.IsRightToleft(mContext)) {
			mLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		}
		TextView mTextView_label = (TextView) findViewById(R.id.label_select_ml_type);
		int mSizeText = (int) ((mContext.getResources().getDimension(R.dimen.text_size_medium)) / (mContext
				.getResources().getDisplayMetrics().density));
		mTextView_label.setTextSize(mSizeText);
		mTextView_label.setTypeface(FontGarmetix.getBobyFont(mContext));
		ml_type_spinner = (Spinner) findViewById(R.id.spinner_select_ml_type);

		if (mType != null) {
			if (mType.equals("HMISSION")) {
				mTextView_label.setText(mContext.getResources().getString(R.string.reason) + ": ");
				MissionTypeDao priorityDao = Garmetix.getDaoSession().getMissionTypeDao();
				if (priorityDao.count() > 0) {

					List<MissionType> list = priorityDao.loadAll();
					list_ml_type.add(new ExploreSpinnerItem(false, -1L,
							mContext.getResources().getString(R.string.PleaseSelectOnChoise), true,
							R.color.abc_background_cache_hint_selector_material_light));
					int default_position = 0;
					for (int i = 0; i < list.size(); i++) {
						list_ml_type.add(new ExploreSpinnerItem(false, list.get(i).getId(), list.get(i).getName(),
								true, R.color.abc_background_cache_hint_selector_material_light));
						if (mMission!=null && mMission.getMission_type_id() != null && mMission.getMission_type_id().equals(list.get(i).getId())) {
							default_position = i + 1;
						}
					}
					ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(list_ml_type);
					ml_type_spinner.setAdapter(adapter);
					if (default_position > 0)
						ml_type_spinner.setSelection(default_position);
					ml_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

							// Positive tags store the type id and the placeholder (tag -1) clears
							// it. The record is saved and then reloaded from the database.
							if (isBusyForSpinner1) {
								Long temp = list_ml_type.get((int) ml_type_spinner.getSelectedItemId()).tag;
								if (temp > 0) {
									if (mMission != null) {
										mMission.setMission_type_id(temp);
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
								HMissionDao hmissionDao = Garmetix.getDaoSession().getHMissionDao();
								mMission = hmissionDao.load(mMission.getId());
							}
							isBusyForSpinner1 = true;
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}

					});
				} else {
					ViewGroup.LayoutParams params = mLayout.getLayoutParams();
					params.height = 0;
					mLayout.setLayoutParams(params);

				}
			} else if (mType.equals("HLEAVING")) {
				mTextView_label.setText(mContext.getResources().getString(R.string.leaving_type) + ": ");
				LeavingTypeDao types = Garmetix.getDaoSession().getLeavingTypeDao();
				if (types.count() > 0) {
					List<LeavingType> list = types.loadAll();
					list_ml_type.add(new ExploreSpinnerItem(false, -1L,
							mContext.getResources().getString(R.string.PleaseSelectOnChoise), true,
							R.color.abc_background_cache_hint_selector_material_light));
					int default_position = 0;
					for (int i = 0; i < list.size(); i++) {
						list_ml_type.add(new ExploreSpinnerItem(false, list.get(i).getId(), list.get(i).getName(),
								true, R.color.abc_background_cache_hint_selector_material_light));
						if (mLeaving != null && mLeaving.getLeave_type_id() != null && mLeaving.getLeave_type_id().equals(list.get(i).getId())) {
							default_position = i + 1;
						}
					}
					ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(list_ml_type);
					ml_type_spinner.setAdapter(adapter);
					if (default_position > 0)
						ml_type_spinner.setSelection(default_position);
					ml_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

							// Same handling for leaves, writing the leave type id.
							if (isBusyForSpinner1) {
								Long temp = list_ml_type.get((int) ml_type_spinner.getSelectedItemId()).tag;
								if (temp > 0) {
									if (mLeaving != null) {
										mLeaving.setLeave_type_id(temp);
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
								HLeavingDao hleavingDao = Garmetix.getDaoSession().getHLeavingDao();
								mLeaving = hleavingDao.load(mLeaving.getId());
							}
							isBusyForSpinner1 = true;
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}

					});
				} else {
					ViewGroup.LayoutParams params = mLayout.getLayoutParams();
					params.height = 0;
					mLayout.setLayoutParams(params);
				}
			}
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(Parameters.DAY, mThisDay);
		outState.putInt(Parameters.MOUNTH, mThisMounth);
		outState.putInt(Parameters.YEAR, mThisYears);
		outState.putString("type", mType);
		// The id of a new unsaved record is not known yet. A saved record's id is kept so the
		// restore path in onCreate reloads it. READONLY and CATEGORY are stored as well.
		long id = 0;
		if (mMission != null)
			id = mMission.getId();
		else if (mLeaving != null)
			id = mLeaving.getId().longValue();

		outState.putLong("id", id);
		outState.putBoolean(Parameters.READONLY, mReadOnly);
		outState.putString(Parameters.CATEGORY, mOutboxSource);
		// The static hours are stored so the restore path in onCreate can put them back instead of
		// resetting them to 0.
		outState.putInt("in_hour", in_hour);
		outState.putInt("in_min", in_min);
		outState.putInt("out_hour", out_hour);
		outState.putInt("out_min", out_min);

	}

	/**
	 * Adapter for the selection spinners. Headers are disabled, and getItemId returns the
	 * position, which the selection listeners use as the list index.
	 */
	private class ExploreSpinnerAdapter extends BaseAdapter {

		private ArrayList<ExploreSpinnerItem> mItems;

		private int mDotSize;

		private ExploreSpinnerAdapter(ArrayList<ExploreSpinnerItem> items) {
			mItems = items;
		}

		@Override
		public int getCount() {
			return mItems.size();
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
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return !isHeader(position);
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {

			View resultView;
			// Dropdown and closed views come from different layouts, so a recycled view is reused
			// only when its tag shows the same kind.
			if ((convertView != null) && (convertView.getTag().toString().equals("DROPDOWN"))) {
				resultView = convertView;
			} else {
				resultView = getLayoutInflater().inflate(R.layout.explore_spinner_item_dropdown, parent, false);
				resultView.setTag("DROPDOWN");
			}
			Typeface tf = FontGarmetix.getBobyFont(mContext);
			TextView headerView = (TextView) resultView.findViewById(R.id.header_text);
			View divider = resultView.findViewById(R.id.divider_view);
			TextView textView = (TextView) resultView.findViewById(android.R.id.text1);

			if (isHeader(position)) {
				headerView.setText(getTitle(position));
				headerView.setVisibility(View.VISIBLE);
				headerView.setTypeface(tf);
				textView.setVisibility(View.GONE);
				divider.setVisibility(View.VISIBLE);
			} else {
				headerView.setVisibility(View.GONE);
				textView.setVisibility(View.VISIBLE);
				textView.setTypeface(tf);
				divider.setVisibility(View.GONE);

				setUpNormalDropdownView(position, textView);
			}

			return resultView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View resultView;
			if ((convertView != null) && (convertView.getTag().toString().equals("NON_DROPDOWN"))) {
				resultView = convertView;
			} else {
				resultView = getLayoutInflater().inflate(R.layout.explore_spinner_item_2, parent, false);
				resultView.setTag("NON_DROPDOWN");
			}

			TextView textView = (TextView) resultView.findViewById(android.R.id.text1);
			textView.setText(getTitle(position));

			// Closed-view text is medium size, converted from pixels with the display density as
			// in onCreate.
			int mSizeText = (int) ((mContext.getResources().getDimension(R.dimen.text_size_medium)) / (mContext
					.getResources().getDisplayMetrics().density));
			textView.setTextSize(mSizeText);

			textView.setSingleLine();

			textView.setTypeface(FontGarmetix.getBobyFont(mContext));
			if (!VLockScreen.IsRightToleft(mContext))
				textView.setGravity(Gravity.LEFT);

			return resultView;
		}

		/**
		 * Bounds-checked lookups: out-of-range positions give no header, an empty title and color
		 * 0.
		 */
		private boolean isHeader(int position) {
			return position >= 0 && position < mItems.size() && mItems.get(position).isHeader;
		}

		private String getTitle(int position) {
			return position >= 0 && position < mItems.size() ? mItems.get(position).title : "";
		}

		private int getColor(int position) {
			return position >= 0 && position < mItems.size() ? mItems.get(position).color : 0;
		}

		/**
		 * Dropdown rows use the large text size. In left-to-right locales the text is left
		 * aligned; otherwise a colored dot is drawn at the right as a compound drawable, created
		 * once and recolored per row. Color 0 removes it.
		 */
		private void setUpNormalDropdownView(int position, TextView textView) {
			textView.setText(getTitle(position));

			int mSizeText = (int) ((mContext.getResources().getDimension(R.dimen.text_size_larg)) / (mContext
					.getResources().getDisplayMetrics().density));
			textView.setTextSize(mSizeText);

			textView.setTypeface(FontGarmetix.getBobyFont(mContext));
			if (!VLockScreen.IsRightToleft(mContext)) {
				textView.setGravity(Gravity.LEFT);
			} else {
				ShapeDrawable drawable = (ShapeDrawable) textView.getCompoundDrawables()[2];
				int colorId = getColor(position);
				if (colorId == 0) {
					// No color set: remove the dot drawable if present
					if (drawable != null) {
						textView.setCompoundDrawables(null, null, null, null);
					}
				} else {
					// The dot size is read from resources once and then reused.
					if (mDotSize == 0) {
						mDotSize = getResources().getDimensionPixelSize(R.dimen.tag_color_dot_size);
					}
					if (drawable == null) {
						drawable = new ShapeDrawable(new OvalShape());
						drawable.setIntrinsicWidth(mDotSize);
						drawable.setIntrinsicHeight(mDotSize);
						drawable.getPaint().setStyle(Paint.Style.FILL);
						textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
					}
					drawable.getPaint().setColor(colorId);
				}
			}
		}
	}

	/**
	 * One spinner entry: header flag, tag (a row id, a transport code or a placeholder value),
	 * title and dot color.
	 */
	private class ExploreSpinnerItem {

		boolean isHeader;
		Long tag;
		String title;
		int color;

		ExploreSpinnerItem(boolean isHeader, Long tag, String title, boolean selectable, int color) {
			this.isHeader = isHeader;
			this.tag = tag;
			this.title = title;
			this.color = color;
		}

	}
	/**
	 * Opens the list screen that matches where this screen was opened from: the mission or leave
	 * list when no outbox category was given, otherwise the matching outbox list. An unknown
	 * category starts nothing.
	 */
	public void goToBackActivity() {
		if (mOutboxSource == null) {
			if (mType.equals("HMISSION")) {
				startActivity(new VMissionIntent(mContext));
			} else if (mType.equals("HLEAVING")) {
				startActivity(new VLeavingIntent(mContext));
			}
		} else if (mOutboxSource.equals("INIT")) {
			startActivity(new VOutboxInitIntent(mContext));
		} else if ((mOutboxSource.equals("SENDING")) || (mOutboxSource.equals("RESENDING"))) {
			startActivity(new VOutboxSendingIntent(mContext));
		} else if (mOutboxSource.equals("SENT")) {
			startActivity(new VOutboxSentIntent(mContext));
		} else if (mOutboxSource.equals("INVALID")) {
			startActivity(new VOutboxInvalidIntent(mContext));
		}
	}

}
