/*
 * Lets the user pick a date range on a month calendar list for one mission or leave record, and
 * writes the range straight to the database. The long constructor supplies the date, record id,
 * record type and read-only flag. onCreateView restores these from saved state and builds the
 * RecycleCalenderAddDaily adapter. Each tap on an enabled day reads the day number from its label
 * and loads the HMission or HLeaving named by Type and mRecord_id. Depending on the adapter's
 * static mFirstClick and mSecondClick flags, the tap then either starts a new range or sets its
 * end.
 */
package com.garmetix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.CalMethod;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.HLeaving;
import com.garmetix.model.HMission;
import com.garmetix.model.Task;

import java.util.Date;

@SuppressLint("ValidFragment")
public class VRecycleAddDaily extends Fragment {
    RecyclerView mRecycleView = null;
    View rooView = null;
    Context mContext = null;
    int mThisYears;
    /**
     * These static times are shared by all instances. A start date gets HOUR:MINUTE_FORM, and an
     * end date gets HOUR:MINUTE_TO before a 24-hour shift. With the defaults, a start lands at
     * 00:10 and an end at 00:00 of the following day.
     */
    public static int MINUTE_FORM = 10;
    public static int HOUR = 0;
    public static int MINUTE_TO = 0;
    boolean mMinimized;
    int mThisWeek;
    int mThisMounth, mThisDay;
    RecycleCalenderAddDaily mAdopterForCalenderByMounth = null;
    Date mFirstDate = null;
    Date mSecondDate = null;
    Task Task;
    LinearLayout layout;
    String Type;
    long mRecord_id;
    boolean ReadOnly;

    /**
     * Android re-creates fragments through this constructor; the fields then come only from the
     * saved bundle read in onCreateView.
     */
    public VRecycleAddDaily() {
    }

    /**
     * Task and layout are stored but are not written to the saved instance state.
     */
    public VRecycleAddDaily(Task Task, int YearsItemScrolled, int MounthItemScrolled, int DayItemScrolled,
                            boolean MinimizePeriodView, int ThisWeek, LinearLayout layout, long record_id, String Type, boolean ReadOnly) {
        this.mThisDay = DayItemScrolled;
        this.mThisMounth = MounthItemScrolled;
        this.mThisYears = YearsItemScrolled;
        this.mMinimized = MinimizePeriodView;
        this.mThisWeek = ThisWeek;
        this.Task = Task;
        this.layout = layout;
        this.Type = Type;
        this.mRecord_id = record_id;
        this.ReadOnly = ReadOnly;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance survives configuration changes, so the long constructor's values are
        // kept even without the bundle. Each restore below falls back to the current field value
        // when its key is absent.
        setRetainInstance(true);
        if (savedInstanceState != null) {
            mThisYears = savedInstanceState.getInt("mThisYears", mThisYears);
            mThisMounth = savedInstanceState.getInt("mThisMounth", mThisMounth);
            mThisDay = savedInstanceState.getInt("mThisDay", mThisDay);
            mThisWeek = savedInstanceState.getInt("mThisWeek", mThisWeek);
            mMinimized = savedInstanceState.getBoolean("mMinimized", mMinimized);
            mRecord_id = savedInstanceState.getLong("mRecord_id", mRecord_id);
            Type = savedInstanceState.getString("Type", Type);
            ReadOnly = savedInstanceState.getBoolean("ReadOnly", ReadOnly);
        }
        rooView = inflater.inflate(R.layout.activity_vrecycle_fragment, container, false);
        mRecycleView = (RecyclerView) rooView.findViewById(R.id.recyclerView);
        // mContext comes from the inflated view and must be set before GenerateRecycleview, which
        // passes it to the adapter and the layout manager.
        mContext = rooView.getContext();
        GenerateRecycleview(mThisYears, mThisMounth, mThisDay, mRecycleView);
        return rooView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the same eight keys that onCreateView reads back; mThisWeek and mMinimized are
        // only carried along and are not otherwise used in this class.
        super.onSaveInstanceState(outState);
        outState.putInt("mThisYears", mThisYears);
        outState.putInt("mThisMounth", mThisMounth);
        outState.putInt("mThisDay", mThisDay);
        outState.putInt("mThisWeek", mThisWeek);
        outState.putBoolean("mMinimized", mMinimized);
        outState.putLong("mRecord_id", mRecord_id);
        outState.putString("Type", Type);
        outState.putBoolean("ReadOnly", ReadOnly);
    }

    /**
     * The day-click handler registered here takes the month and year from the fields, not from
     * these parameters.
     */
    public void GenerateRecycleview(int YearItemScrolled, int Mounth, int Day, RecyclerView mRecycle) {
        mAdopterForCalenderByMounth = new RecycleCalenderAddDaily(mContext, YearItemScrolled, Mounth, Day,
                mRecord_id, Type, ReadOnly);
        mRecycle.setAdapter(mAdopterForCalenderByMounth);
        mRecycle.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecycle.setHasFixedSize(true);
        mRecycle.setItemAnimator(new DefaultItemAnimator());
        mAdopterForCalenderByMounth.setClickDayByMounthCustom(new RecycleCalenderAddDaily.OnClickOnDayByMounthCustom() {
            @Override
            public void OnClickDayMethodByMounthCustom(AppCompatTextView mTextDay) {
                DataBaseManager.instance(mContext).clear();
                // A read-only fragment ignores taps, and only labels drawn in black are handled as
                // selectable days.
                if (ReadOnly == false) {
                    if (mTextDay.getCurrentTextColor() == Color.BLACK) {
                        // strip the marker characters from the day label before parsing it
                        String FromDay = mTextDay.getText().toString();
                        if (FromDay.contains("*")) {
                            FromDay = FromDay.replace("*", "");
                        }
                        if (FromDay.contains("•")) {
                            FromDay = FromDay.replace("•", "");
                        }
                        if (FromDay.contains(" ")) {
                            FromDay = FromDay.replace(" ", "");
                        }
                        // After stripping, the label must hold digits only: "12*" gives 12 and "
                        // •5" gives 5, but any other leftover character makes parseInt throw.
                        mThisDay = Integer.parseInt(FromDay);
                        HMission mHMission = null;
                        HLeaving mHLeaving = null;
                        // These loads give the second-click branch the stored start date. A Type
                        // other than "HMISSION" or "HLEAVING" leaves both records null, and no
                        // branch below acts.
                        if (Type.equals("HMISSION"))
                            mHMission = Garmetix.getDaoSession().getHMissionDao().load(mRecord_id);
                        else if (Type.equals("HLEAVING"))
                            mHLeaving = Garmetix.getDaoSession().getHLeavingDao().load(mRecord_id);

                        // First click starts a new range: the record is reloaded, its start set to
                        // the tapped day at HOUR:MINUTE_FORM, its end cleared, and the record
                        // saved. A GarmetixException is passed to CrashReporter and not rethrown.
                        // When neither adapter flag is set, the tap only updates mThisDay.
                        if (RecycleCalenderAddDaily.mFirstClick) {
                            if (Type.equals("HMISSION")) {
                                mHMission = Garmetix.getDaoSession().getHMissionDao().load(mRecord_id);
                                mHMission.setFromDate(CalMethod.CreateDateObjectWithTime(mThisDay, mThisMounth, mThisYears, HOUR, MINUTE_FORM));
                                mHMission.setToDate(null);
                                try {
                                    DataBaseManager.instance(mContext).clear();
                                    mHMission.save(mContext, true);
                                    DataBaseManager.instance(mContext).clear();
                                } catch (GarmetixException e) {
                                    CrashReporter.saveCatchExceptions(e);
                                }
                            } else if (Type.equals("HLEAVING")) {
                                mHLeaving = Garmetix.getDaoSession().getHLeavingDao().load(mRecord_id);
                                mHLeaving.setFromDate(CalMethod.CreateDateObjectWithTime(mThisDay, mThisMounth, mThisYears, HOUR, MINUTE_FORM));
                                mHLeaving.setToDate(null);
                                try {
                                    DataBaseManager.instance(mContext).clear();
                                    mHLeaving.save(mContext, true);
                                    DataBaseManager.instance(mContext).clear();
                                } catch (GarmetixException e) {
                                    CrashReporter.saveCatchExceptions(e);
                                }
                            }
                        } else if (RecycleCalenderAddDaily.mSecondClick) {
                            if (Type.equals("HMISSION")) {
                                Date FromDate = null;
                                Date ToDate = null;
                                // The proposed end is the tapped day at HOUR:MINUTE_TO plus 24
                                // hours.
                                ToDate = CalMethod.plusDate24Hour(CalMethod.CreateDateObjectWithTime(mThisDay, mThisMounth, mThisYears, HOUR, MINUTE_TO));
                                FromDate = mHMission.getFromDate();
                                // Example with default times and a start of the 10th at 00:10:
                                // tapping the 12th gives the 13th at 00:00, which is later and
                                // becomes the end. Tapping the 5th gives the 6th at 00:00, which
                                // is earlier, so the range restarts there with no end.
                                if (FromDate != null && ToDate != null && ToDate.before(FromDate)) {
                                    mHMission.setFromDate(ToDate);
                                    mHMission.setToDate(null);
                                } else if (FromDate != null && ToDate != null && FromDate.before(ToDate))
                                    mHMission.setToDate(ToDate);
                                else if (FromDate != null && ToDate != null && FromDate.equals(ToDate)) {
                                    // Equal dates also restart the range and switch the adapter
                                    // flags back to first-click mode. For example, after the
                                    // restart at the 6th at 00:00, tapping the 5th again produces
                                    // exactly that start. If the record has no start date, no
                                    // branch applies and it is saved unchanged.
                                    mHMission.setFromDate(ToDate);
                                    mHMission.setToDate(null);
                                    RecycleCalenderAddDaily.mFirstClick = true;
                                    RecycleCalenderAddDaily.mSecondClick = false;
                                }
                                try {
                                    DataBaseManager.instance(mContext).clear();
                                    mHMission.save(mContext, true);
                                    DataBaseManager.instance(mContext).clear();
                                } catch (GarmetixException e) {
                                    CrashReporter.saveCatchExceptions(e);
                                }
                            } else if (Type.equals("HLEAVING")) {
                                // Applies the same range rules as the mission branch, to the leave
                                // record.
                                Date FromDate = null;
                                Date ToDate = null;
                                ToDate = CalMethod.plusDate24Hour(CalMethod.CreateDateObjectWithTime(mThisDay, mThisMounth, mThisYears, HOUR, MINUTE_TO));
                                FromDate = mHLeaving.getFromDate();
                                if (FromDate != null && ToDate != null && ToDate.before(FromDate)) {
                                    mHLeaving.setFromDate(ToDate);
                                    mHLeaving.setToDate(null);
                                } else if (FromDate != null && ToDate != null && FromDate.before(ToDate))
                                    mHLeaving.setToDate(ToDate);
                                else if (FromDate != null && ToDate != null && FromDate.equals(ToDate)) {
                                    mHLeaving.setFromDate(ToDate);
                                    mHLeaving.setToDate(null);
                                    RecycleCalenderAddDaily.mFirstClick = true;
                                    RecycleCalenderAddDaily.mSecondClick = false;
                                }
                                try {
                                    DataBaseManager.instance(mContext).clear();
                                    mHLeaving.save(mContext, true);
                                    DataBaseManager.instance(mContext).clear();
                                } catch (GarmetixException e) {
                                    CrashReporter.saveCatchExceptions(e);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * mThisDay is also overwritten by each handled tap. In this class, mFirstDate and mSecondDate
     * are read and written only through these accessors.
     */
    public int getmThisYears() {
        return mThisYears;
    }

    public void setmThisYears(int mThisYears) {
        this.mThisYears = mThisYears;
    }

    public int getmThisMounth() {
        return mThisMounth;
    }

    public void setmThisMounth(int mThisMounth) {
        this.mThisMounth = mThisMounth;
    }

    public int getmThisDay() {
        return mThisDay;
    }

    public void setmThisDay(int mThisDay) {
        this.mThisDay = mThisDay;
    }

    public Date getmFirstDate() {
        return mFirstDate;
    }

    public void setmFirstDate(Date mFirstDate) {
        this.mFirstDate = mFirstDate;
    }

    public Date getmSecondDate() {
        return mSecondDate;
    }

    public void setmSecondDate(Date mSecondDate) {
        this.mSecondDate = mSecondDate;
    }
}
