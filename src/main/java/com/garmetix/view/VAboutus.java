/*
 * Shows the about screen. After onCreate sets the transition animation and the layout, init finds
 * the text views, gives them the body font and fills them with the version, the current year,
 * fixed strings, the company name and the licence holder's full name. onSessionQueryComplete then
 * picks the session colour. Back presses open the home screen, while up navigation targets
 * VLockScreen.
 */
package com.garmetix.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garmetix.calendar.DateUtil;
import com.garmetix.crash.CrashReporter;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.util.UIUtils;
import com.garmetix.view.intents.VHomeIntent;

public class VAboutus  extends BaseActivity{

	Context mContext ;
	private int mSessionColor;
	private Handler mHandler = new Handler();
	private boolean mIsKeynote = false;
	ImageView mCover =null;
	TextView mMycompany = null;
	TextView mToOrde = null;
	TextView mYourcompany = null;
	TextView mUserLicence = null;
	TextView mVersion = null;
	TextView mRightTextView = null;

	TextView mYear = null;
	Typeface tf = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		this.setContentView(R.layout.activity_aboutus);
		mContext = this;
		init();
		onSessionQueryComplete();
	}
	
	
	/**
	 * Must run after setContentView, since every view here is looked up in that layout.
	 */
	void init( ){
		mMycompany = (TextView) findViewById(R.id.aboutus_myCompany);
		mToOrde = (TextView) findViewById(R.id.aboutus_to_order);
		mYourcompany = (TextView) findViewById(R.id.aboutus_yourcompany);
		mUserLicence = (TextView) findViewById(R.id.userlicence);
		 mVersion = (TextView) findViewById(R.id.aboutus_version);
		mRightTextView = (TextView) findViewById(R.id.aboutus_right);
		mYear = (TextView) findViewById(R.id.aboutus_year);
		tf = FontGarmetix.getBobyFont(mContext.getApplicationContext());
		mMycompany.setTypeface(tf);
		mToOrde.setTypeface(tf);
		mYourcompany.setTypeface(tf);
		// The company name is aligned to the right edge when VLockScreen reports a right-to-left
		// setting, and to the left otherwise.
		if (VLockScreen.IsRightToleft(mContext)) {
			mYourcompany.setGravity(Gravity.RIGHT);
		}else{
			mYourcompany.setGravity(Gravity.LEFT);
		}
		mVersion.setTypeface(tf);
		mRightTextView.setTypeface(tf);
		mYear.setTypeface(tf);
		mUserLicence.setTypeface(tf);
		// The version reads as the version label, a colon, then versionName and versionCode
		// separated by a slash, all passed through the digit conversion. If the package lookup
		// fails, the exception goes to CrashReporter and the version text stays unset.
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			mVersion.setText(StringUtill.ConvertDigitsToFarsi(getResources().getString(R.string.version) + ":" + pinfo.versionName + "/" + pinfo.versionCode, mContext));
		} catch (PackageManager.NameNotFoundException e) {
			CrashReporter.saveCatchExceptions(e);
		}
		// The first element of the date array is parsed as the year and then turned back into text
		// for digit conversion; a non-numeric value would throw NumberFormatException here.
		int year = Integer.parseInt(DateUtil.getShamsiYearMounthDay()[0]);
		mYear.setText(StringUtill.ConvertDigitsToFarsi("" + year, mContext));
		mRightTextView.setText(mContext.getResources().getString(R.string.all_rights_resived));
		mToOrde.setText(mContext.getResources().getString(R.string.toOrder));
		mMycompany.setText(mContext.getResources().getString(R.string.myCompany));
		mYourcompany.setText(VLockScreen.getCompany(mContext));
		mUserLicence.setText(mContext.getResources().getString(R.string.userlicence) + "  " +VLockScreen.getFullName(mContext));
	}
	@Override
	protected void backPressedHandler() {
		startActivity(new VHomeIntent(mContext));
	}
	 
	@Override
	protected void onActionBarAutoShowOrHide(boolean shown) {
		super.onActionBarAutoShowOrHide(shown);
	}
	@Override
	public Intent getParentActivityIntent() {
		return new Intent(this, VLockScreen.class);
	}
	private void onSessionQueryComplete() {
		// The colour field starts at 0 and onCreate calls this method once, so on that call the
		// default session colour resource is taken.
		if (mSessionColor == 0) {
			mSessionColor = ContextCompat.getColor(mContext,R.color.default_session_color);
		} else {
			mSessionColor = UIUtils.setColorAlpha(mSessionColor, 255.0f);
		}
		mIsKeynote = false;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
			}
		});
	}
}
