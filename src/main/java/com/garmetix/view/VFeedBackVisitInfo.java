/*
 * Builds the header for one visit feedback: a single label made of the visiting user's full name
 * followed by the visit's from and to dates in solar yyyy/MM/dd form. Digits in the dates are
 * converted the same way the feedback list converts them. Afterwards it clears the info list
 * layout. When no feedback was passed, the label is set to empty text.
 */
package com.garmetix.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.garmetix.calendar.DateUtil;
import com.garmetix.model.User;
import com.garmetix.model.VisitFeedBack;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;

public class VFeedBackVisitInfo extends Fragment {
	Typeface tf;
	VisitFeedBack mVisitFeedBack;
	Context mContext=null;
	Toolbar  toolbar=null;
	View rootView=null;
	public VFeedBackVisitInfo(VisitFeedBack mVisitFeedBack) { this.mVisitFeedBack = mVisitFeedBack; }
	/**
	 * A fragment recreated by the framework gets here, and the label stays empty.
	 */
	public VFeedBackVisitInfo() { }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = inflater.inflate(R.layout.activity_feedback_visitinfo, container, false);
		mContext=rootView.getContext();
		tf= FontGarmetix.getBobyFont(mContext);
		init();
		init_info();
		return rootView;
	}
	public void init(){
		TextView mLabel =rootView.findViewById(R.id.label);
		String visitTime="";
		if (mVisitFeedBack != null){
			String userName = "";
			if (mVisitFeedBack != null && mVisitFeedBack.getUser_id() != null) {
				// The user is loaded by id through the DAO session. A missing user leaves userName
				// empty, so the label then begins with a space.
				User user = Garmetix.getDaoSession().getUserDao().load(mVisitFeedBack.getUser_id());
				if (user != null) userName =  user.getFirstName() +" " + user.getLastName();
			}
			if (mVisitFeedBack.getFromTime() !=null){
				// Each date part is added only when its time is set. With only a to-time, the date
				// text starts with a space before the to-label.
				visitTime=visitTime+mContext.getResources().getString(R.string.contract_from_date)+" "+StringUtill.ConvertDigitsToFarsi(""+ DateUtil.toSolarString(mVisitFeedBack.getFromTime(), "yyyy/MM/dd"),mContext);
			}
			if (mVisitFeedBack.getToTime()!=null ) {
				visitTime=visitTime+" "+mContext.getResources().getString(R.string.contract_to_date)+" "+StringUtill.ConvertDigitsToFarsi(""+ DateUtil.toSolarString(mVisitFeedBack.getToTime(), "yyyy/MM/dd"),mContext);
			}
			// Asterisks are stripped from the date text only. The name is prepended afterwards, so
			// an asterisk in the name remains.
			visitTime = visitTime.replace("*","");
			visitTime=userName+" "+visitTime;
		}
		mLabel.setText(visitTime);
		mLabel.setTypeface(tf);

	}
	public void init_info(){
		LinearLayout layout_info_list =rootView. findViewById(R.id.layout_info_list);
		// Every child view of the info list is removed, and init_info adds none back.
		layout_info_list.removeAllViews();

	}

}
