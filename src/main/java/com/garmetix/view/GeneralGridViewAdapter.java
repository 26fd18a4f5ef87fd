/*
 * Adapter for a month calendar grid that turns each ModelGridviewCal cell into a TextView showing
 * its day number, or an empty text for day 0. A position indexes both numbers and mIsCurrentDate,
 * so the two lists must have the same length. Non-gray day cells are bolded when their date lies
 * strictly after mNow_date and strictly inside any TaskList window. A colored asterisk grades the
 * task count, an optional dot marks tasks without planned marketing, and the current-date flag
 * gives a light blue background.
 */
package com.garmetix.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmetix.model.CalMethod;
import com.garmetix.model.TaskList;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GeneralGridViewAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Replaced by the list passed to the constructor; getCount and getItem read it directly.
	 */
	ArrayList<ModelGridviewCal> numbers = new ArrayList<ModelGridviewCal>();
	ArrayList<Integer> mIsCurrentDate;
	boolean mIsMounth;
	int mThismonth;
	int mThisYear;
	List<TaskList> mTaskListCanPlan = new ArrayList<TaskList>();
	Date mNow_date;
	boolean mRightToLeft;

	@Override
	public int getCount() {
		return numbers.size();
	}

	@Override
	public Object getItem(int position) {
		return numbers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	// Adapter Constructor
	public GeneralGridViewAdapter(Context context,
			ArrayList<ModelGridviewCal> numbers,
			ArrayList<Integer> IsCurrentDate, boolean is, int thismonth,
			int thisYear, List<TaskList> mTaskListCanPlan, Date now_date,
			boolean RightToLeft) {
		mContext = context;
		this.numbers = numbers;
		this.mIsCurrentDate = IsCurrentDate;
		this.mIsMounth = is;
		this.mThismonth = thismonth;
		this.mThisYear = thisYear;
		this.mTaskListCanPlan = mTaskListCanPlan;
		this.mNow_date = now_date;
		mRightToLeft = RightToLeft;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			VLockScreen.IsRightToleft(mContext);

			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.layout_general_gridview,
					parent, false);

			holder = new ViewHolder();

			holder.days = (TextView) convertView
					.findViewById(R.id.gridview_value);

			float dimension = mContext.getResources()
					.getDimension(R.dimen.text_size_larg);
			float density = mContext.getResources().getDisplayMetrics().density;

			// Converts the dimension from pixels back to dp, for example 36 px at density 2 gives
			// 18. setTextSize then reads it as sp, so with default font scale the size matches the
			// dimension.
			int FontSize = (int) (dimension / density);
			holder.days.setTextSize(FontSize);

			holder.days.setGravity(Gravity.CENTER_VERTICAL
					| Gravity.CENTER_HORIZONTAL);

			// Set only when the view is created; this is safe on reuse because mRightToLeft is
			// fixed for the whole adapter.
			if (!mRightToLeft)
				holder.days.setRotationY(180);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Typeface font = FontGarmetix.getBobyFont(mContext
				.getApplicationContext());

		// Text colour and bold weight are set on every call, like text and background, because a
		// recycled convertView still has the style of the cell it was built for.
		if (numbers.get(position).isBlack) {
			holder.days.setTextColor(Color.BLACK);

			Date date = CalMethod.CreateDateObject(numbers.get(position)
					.getNumber(), mThismonth, mThisYear);

			boolean isScheduled = false;
			if (mTaskListCanPlan != null && mTaskListCanPlan.size() > 0) {
				for (int i = 0; i < mTaskListCanPlan.size(); i++) {
					// Comparisons are strict, so a day equal to a task's start or end date, or to
					// mNow_date, is not bolded; one matching task is enough.
					boolean afterNow = date.after(mNow_date);
					boolean afterStart = date.after(mTaskListCanPlan.get(i)
							.getStartDate());
					boolean beforeEnd = date.before(mTaskListCanPlan.get(i)
							.getEndDate());

					if (afterNow && afterStart && beforeEnd) {
						isScheduled = true;
					}
				}
			}

			if (isScheduled) {
				holder.days.setTypeface(font, Typeface.BOLD);
			} else
				holder.days.setTypeface(font, Typeface.NORMAL);

		} else {
			holder.days.setTextColor(Color.LTGRAY);
			holder.days.setTypeface(font, Typeface.NORMAL);
		}

		long NumberOfTask = numbers.get(position).getNumberOfTask();
		// Day 0 marks a padding cell with no text. Otherwise the star color grades the count: 1–5
		// green, 6–10 orange, above 10 red. A negative count matches no branch and leaves the text
		// the view already held.
		if (numbers.get(position).getNumber() == 0)
			holder.days.setText("");
		else if (NumberOfTask == 0)
			holder.days.setText(StringUtill.ConvertDigitsToFarsi(""
					+ numbers.get(position).getNumber(),mContext));

		else if (NumberOfTask > 0 && NumberOfTask < 6)
			holder.days
					.setText(Html.fromHtml(getMarketingStr(position)+
                            "<font color=#000>"
							+ StringUtill.ConvertDigitsToFarsi(""
                            + numbers.get(position).getNumber(),mContext)
							+ "</font><font color=#52f10c>" + "*</font>"));
		else if (NumberOfTask > 5 && NumberOfTask < 11)
			holder.days
					.setText(Html.fromHtml(getMarketingStr(position) +
                            "<font color=#000>"
							+ StringUtill.ConvertDigitsToFarsi(""
                            + numbers.get(position).getNumber(),mContext)
							+ "</font><font color=#f7a160>" + "*</font>"));
		else if (NumberOfTask > 10) {
			holder.days.setText(Html.fromHtml(getMarketingStr(position) +
                    "<font color=#000>"
					+ StringUtill.ConvertDigitsToFarsi(""
                    + numbers.get(position).getNumber(),mContext)
					+ "</font><font color=#eb5335>" + "*</font>"));

		}

		// Unboxes the Integer, so a null entry throws. The else branch clears the highlight that a
		// recycled view may carry.
		if (mIsCurrentDate.get(position) == 1) {
			convertView
					.setBackgroundResource(R.drawable.layout_rectangel_with_background);
			convertView.setBackgroundColor(Color.parseColor("#ACE6F0"));
		} else
			convertView.setBackgroundResource(0);

		return convertView;
	}

	private String getMarketingStr(int position) {
		// Returns a dot that is placed before the day number for cells flagged to show tasks
		// without planned marketing, or nothing otherwise.
		if (numbers.get(position).isShowTaskWithoutPlannedMarketing())
			return "<font color=#D97706>\u2022</font>";
		else
			return "";
	}

	/**
	 * Caches the day TextView in the row's tag so reused views skip findViewById.
	 */
	static class ViewHolder {
		TextView days;
	}
}
