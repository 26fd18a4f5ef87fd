/*
 * Shows, inside a fragment, a customer's sale amounts grouped by brand, together with their sum.
 * The constructor keeps the customer and puts its id in the arguments. onCreateView reloads the
 * customer from the DAO session when needed, inflates the layout, works out text sizes and the
 * text direction, then calls onSaleAmountOnMonthComplete. That method queries DataBaseManager by
 * the customer's SID and builds one card per cursor row plus a total row. When there is no
 * customer, no SID or no rows, it shows a no-data message instead and collapses the heading and
 * total areas to zero height.
 */
package com.garmetix.view;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.garmetix.model.AccountRFMDao;
import com.garmetix.model.Customer;
import com.garmetix.model.DataBaseManager;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;

public class VAccount_RFM extends Fragment {
	
	View rootView ;
	
	Context mContext;
	 
	public int mTextSize ;
	public int mTextSizeLabel ;
	Customer mCustomer ;
	Typeface tf;
	/**
	 * Running sum of the Amount column over the cursor rows, shown in the total row.
	 */
	double mTotalAmountOnmounth = 0;
	/**
	 * True until onCreateView reads the direction from VLockScreen; it decides which edge the
	 * labels align to.
	 */
	boolean mRightToLeft = true;
	/**
	 * The customer's id is kept in the arguments too, so a fragment re-created through the
	 * no-argument constructor loads the customer again in onCreateView.
	 */
	public VAccount_RFM(Customer mCustomer){
		this.mCustomer = mCustomer;
		Bundle args = new Bundle();
		// A null customer stores id 0, so the argument is set even then.
		args.putLong(Parameters.CUSTOMERID, mCustomer == null ? 0 : mCustomer.getId());
		setArguments(args);
	}
	/**
	 * Used when the system re-creates the fragment; mCustomer is then null, and onCreateView loads
	 * it from the stored id.
	 */
	public VAccount_RFM(){
		 
	}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The retained instance keeps mCustomer across configuration changes, so the DAO reload
		// below runs only when the field is empty.
		setRetainInstance(true);
		setHasOptionsMenu(true);
		// The id comes from the arguments set by the one-argument constructor; Bundle.getLong
		// returns 0 when the key is absent.
		if (mCustomer == null && getArguments() != null)
			mCustomer = Garmetix.getDaoSession().getCustomerDao().load(getArguments().getLong(Parameters.CUSTOMERID));
		rootView  = inflater.inflate(R.layout.activity_account_rfm, container, false);
		mContext = rootView.getContext();
		mRightToLeft = VLockScreen.IsRightToleft(mContext);
		// Dividing the pixel dimension by the display density gives the size back in dp, which
		// setTextSize later reads as sp. For example, a 12dp dimension on a density-2 screen is
		// 24px, and 24 / 2 gives 12.
		mTextSize = (int) (mContext.getResources().getDimension(R.dimen.text_size_mini) / mContext.getResources().getDisplayMetrics().density);
		mTextSizeLabel = (int) (mContext.getResources().getDimension(R.dimen.text_size_normal) / mContext.getResources().getDisplayMetrics().density);
		tf = FontGarmetix.getBobyFont(mContext);
        onSaleAmountOnMonthComplete();
        return rootView;
    }


	private void onSaleAmountOnMonthComplete() {
		// The sum is reset because it is rebuilt from the cursor on each call.
		mTotalAmountOnmounth = 0;
		TextView mNotes_button = (TextView) rootView.findViewById(R.id.visit_report_label);
		mNotes_button.setTypeface(tf);
		mNotes_button.setText(mContext.getResources().getString(R.string.SLastSaleonMouthLabel));
		mNotes_button.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
		mNotes_button.setTypeface(tf);
		Cursor query = null;
		// Without a customer or its SID no query runs and the cursor stays null, which sends
		// control to the no-data branch.
		if (mCustomer!= null && mCustomer.getSID() != null) {
			query = DataBaseManager.instance(mContext).getCustomerLastSale_account(mCustomer.getSID());
		}
		// Rows are read only when the cursor has at least one row and can move to the first. The
		// loop then runs getCount times, advancing once at the end of each pass.
		if (query != null && query.getCount() > 0 && query.moveToFirst()) {
			LinearLayout mLayoutAccount = new LinearLayout(mContext);
			mLayoutAccount.setOrientation(LinearLayout.VERTICAL);
			VLockScreen.SetGravityLinearLayout(mRightToLeft, mLayoutAccount);
			for (int i = 0; i < query.getCount(); i++) {
				CardView cv = new CardView(mContext);
				RelativeLayout relativeLayout = new RelativeLayout(mContext);
				RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				String mBrandName = query.getString(query.getColumnIndex(AccountRFMDao.Properties.BrandName.columnName));
				long mBrandId = query.getLong(query.getColumnIndex(AccountRFMDao.Properties.Brand_id.columnName));
				// The amount is read from a column named Amount, which the query has to supply
				// alongside the brand columns.
				double mAmount = query.getDouble(query.getColumnIndex("Amount"));
				// Example: rows with amounts 1200 and 800 give a total of 2000, which is shown
				// after the loop through StringUtill.FormatDigit and the currency word.
				mTotalAmountOnmounth += mAmount;
				TextView mBrandNametv = new TextView(mContext);
				mBrandNametv.setText(mBrandName);
				mBrandNametv.setTextSize(mTextSize);
				mBrandNametv.setTypeface(tf);
				mBrandNametv.setPadding(8, 0, 8, 0);

				TextView mAmounttv = new TextView(mContext);
				mAmounttv.setText(StringUtill.ConvertDigitsToFarsi(""+ StringUtill.FormatDigit(mAmount), mContext) + " " +mContext.getResources().getString(R.string.SToman));
				mAmounttv.setTextSize(mTextSize);
				mAmounttv.setTypeface(tf);

				View mDevider = new View(mContext);
				mDevider.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_gray_background));
				RelativeLayout.LayoutParams paramsAmount;
				paramsAmount = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				paramsAmount.height = 1;
				paramsAmount.setMargins(8, 8, 8, 8);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				RelativeLayout.LayoutParams paramsbrand = params;
				// The brand name sits against the right edge in right-to-left mode and against the
				// left edge otherwise, while the amount is centred horizontally.
				if (mRightToLeft) {
					paramsbrand.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				} else {
					paramsbrand.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				}
				paramsbrand.setMargins(8, 8, 8, 8);
				RelativeLayout.LayoutParams paramsbrand1;
				paramsbrand1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				paramsbrand1.addRule(RelativeLayout.CENTER_HORIZONTAL);
				paramsbrand1.setMargins(8, 8, 8, 8);
				mBrandNametv.setTypeface(tf);
				mAmounttv.setTypeface(tf);

				cv.setClipToPadding(false);
				cv.setCardElevation(4);
				relativeLayout.addView(mBrandNametv, 0, paramsbrand);
				relativeLayout.addView(mAmounttv, 1, paramsbrand1);

				cv.setClipToPadding(false);
				cv.setCardElevation(4);
				cv.setUseCompatPadding(true);
				cv.addView(relativeLayout,paramsbrand);
				// Each card is inserted at index i, so the cards keep the cursor's row order.
				mLayoutAccount.addView(cv, i);
				query.moveToNext();
			}
			LinearLayout AccountLayout = (LinearLayout) rootView.findViewById(R.id.total_amount_on_mounth_layout);
			// Containers are cleared before adding, so a repeated call replaces the cards rather
			// than appending to them.
			AccountLayout.removeAllViews();
			AccountLayout.addView(mLayoutAccount);
			 
			// The total row pairs the STotalAvoice label on the direction-dependent edge with the
			// summed amount centred in the parent.
			RelativeLayout relativeLayout = new RelativeLayout(mContext);
			VLockScreen.SetGravityRelaytiveLayout(mRightToLeft, relativeLayout);
			RelativeLayout.LayoutParams paramsAccount = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			TextView mBrandNametv = new TextView(mContext);
			mBrandNametv.setTextSize(mTextSize);
			mBrandNametv.setTypeface(tf);

			RelativeLayout.LayoutParams paramsbrand ;
			paramsbrand = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			if (mRightToLeft) {
				paramsbrand.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			} else {
				paramsbrand.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}
			paramsbrand.setMargins(8, 8, 8, 8);
			mBrandNametv.setTextColor(ContextCompat.getColor(mContext, R.color.body_text_2));
			mBrandNametv.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.STotalAvoice), mContext));
			mBrandNametv.setTypeface(tf);

			TextView mAmounttv = new TextView(mContext);
			mAmounttv.setTextSize(mTextSize);
			mAmounttv.setTypeface(tf);
			RelativeLayout.LayoutParams paramsAmmount ;
			paramsAmmount = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			paramsAmmount.addRule(RelativeLayout.CENTER_IN_PARENT);
			paramsAmmount.setMargins(8, 8, 8, 8);
			mAmounttv.setTextColor(ContextCompat.getColor(mContext, R.color.body_text_2));



			mAmounttv.setText(StringUtill.ConvertDigitsToFarsi(StringUtill.FormatDigit(mTotalAmountOnmounth), mContext) + " " + mContext.getResources().getString(R.string.SToman));
			mAmounttv.setTypeface(tf);

			relativeLayout.addView(mBrandNametv, 0, paramsbrand);
			relativeLayout.addView(mAmounttv, 1, paramsAmmount);

			LinearLayout Layout = (LinearLayout) rootView.findViewById(R.id.totalLabelLAyout);
			Layout.removeAllViews();
			Layout.addView(relativeLayout, paramsAccount);
		} else {
			// No-data case: a single message replaces the cards, the total row is emptied, and
			// both the visit report area and the total label layout get height 0 so they take no
			// space.
			TextView mMsglabel = new TextView(mContext);
			mMsglabel.setTextSize(mTextSize);
			mMsglabel.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
			mMsglabel.setId(4000);
			mMsglabel.setTypeface(tf);
			RelativeLayout.LayoutParams params;
			params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_LEFT);
			if (mRightToLeft) {
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			} else {
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}
			params.setMargins(0, 4, 8, 0);
			mMsglabel.setLayoutParams(params);

			LinearLayout AccountLayout = (LinearLayout) rootView.findViewById(R.id.total_amount_on_mounth_layout);
			AccountLayout.removeAllViews();
			AccountLayout.addView(mMsglabel,params);

			LinearLayout Layout = (LinearLayout) rootView.findViewById(R.id.totalLabelLAyout);
			Layout.removeAllViews();
			LinearLayout visitReportlayout = (LinearLayout)rootView. findViewById(R.id.session_visit_report);
			ViewGroup.LayoutParams Layoutparams = visitReportlayout.getLayoutParams();
			Layoutparams.height = 0;
			visitReportlayout.setLayoutParams(Layoutparams);
			
			LinearLayout LayTotalAccountLabel = (LinearLayout)rootView. findViewById(R.id.totalLabelLAyout);
			ViewGroup.LayoutParams paramstotal = LayTotalAccountLabel.getLayoutParams();
			paramstotal.height = 0;
			LayTotalAccountLabel.setLayoutParams(paramstotal); 
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	 
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
     }

    @Override
    public void onSaveInstanceState(Bundle outState) {
     }

	
   
 
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Every menu item is reported as handled, so the selection is not passed on to other
		// handlers after this fragment.
		return true;
	} 
}
