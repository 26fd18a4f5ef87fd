/*
 * Builds a per-brand sales summary for one customer inside a fragment. onCreateView first resolves
 * the customer, either from the constructor or by reloading it through the DAO from the id kept in
 * the arguments. It then reads the inflated view, context, text direction, text sizes and font
 * into fields, and only after that calls onSaleAmountOnMonthComplete. That method queries
 * DataBaseManager by the customer's SID and adds one card per result row, summing the Amount
 * column into mTotalAmountOnmounth for a closing total row. When there is no customer, SID or
 * data, it shows a single message instead and collapses the list and total sections.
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

import com.garmetix.model.Customer;
import com.garmetix.model.CustomerRFMDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;

public class VCustomer_RFM extends Fragment {
    /**
     * Set by the one-argument constructor, or loaded in onCreateView from the CUSTOMERID argument;
     * while it stays null, the no-data branch is shown.
     */
    Customer mCustomer;
    /**
     * Both rootView and mContext are assigned in onCreateView and read throughout
     * onSaleAmountOnMonthComplete, so that method must not run before them.
     */
    View rootView;
    Context mContext;

    /**
     * Used when the fragment is recreated without a customer; mCustomer then starts null and is
     * restored from the arguments.
     */
    public VCustomer_RFM() {

    }


    /**
     * The customer's id is kept in the arguments too, so a fragment recreated through the empty
     * constructor loads the customer again in onCreateView.
     */
    public VCustomer_RFM(Customer customer) {
        this.mCustomer = customer;
        Bundle args = new Bundle();
        // A null customer stores id 0, which onCreateView still passes to the DAO load.
        args.putLong(Parameters.CUSTOMERID, customer == null ? 0 : customer.getId());
        setArguments(args);
    }

    /**
     * Both sizes hold the dimension converted back to density-independent units, because
     * TextView.setTextSize interprets its int argument as scaled pixels, not raw pixels.
     */
    public int mTextSize;
    public int mTextSizeLabel;

    @Override
    public View onCreateView(
            LayoutInflater inflater, final ViewGroup container,
            Bundle savedInstanceState) {

        // The retained instance keeps mCustomer across configuration changes.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        // The DAO is only queried when no customer object survived, such as after recreation
        // through the empty constructor.
        if (mCustomer == null && getArguments() != null)
            mCustomer = Garmetix.getDaoSession().getCustomerDao().load(getArguments().getLong(Parameters.CUSTOMERID));
        rootView = inflater.inflate(R.layout.activity_customer_rfm, container, false);
        mContext = rootView.getContext();
        mRightToLeft = VLockScreen.IsRightToleft(mContext);
        // Dividing pixels by density undoes the conversion getDimension applied; a dimension
        // resolving to 24 px at density 2.0 gives 12. The int cast truncates any fraction.
        mTextSize = (int) (mContext.getResources().getDimension(R.dimen.text_size_mini) / mContext.getResources().getDisplayMetrics().density);
        mTextSizeLabel = (int) (mContext.getResources().getDimension(R.dimen.text_size_normal) / mContext.getResources().getDisplayMetrics().density);
        tf = FontGarmetix.getBobyFont(mContext);
        // Runs last, because it depends on rootView, mContext, mRightToLeft, mTextSize and tf set
        // just above.
        onSaleAmountOnMonthComplete();
        return rootView;
    }

    Typeface tf;


    /**
     * Running total of the Amount column for the current build, shown in the total row.
     */
    double mTotalAmountOnmounth = 0.0;
    /**
     * Starts true but is overwritten from VLockScreen.IsRightToleft before any layout rule reads
     * it.
     */
    boolean mRightToLeft = true;

    /**
     * Shows the customer's last sales per brand and their total.
     */
    private void onSaleAmountOnMonthComplete() {

        // Reset so that a second build does not add to the previous total.
        mTotalAmountOnmounth = 0;
        TextView lblName = rootView.findViewById(R.id.visit_report_label);
        lblName.setTypeface(tf);
        lblName.setText(mContext.getResources().getString(R.string.SLastSaleonMouthLabel));
        lblName.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
        lblName.setTypeface(tf);

        Cursor cursor = null;
        // Without a customer or SID the cursor stays null, which the next check treats like an
        // empty result.
        if (mCustomer != null && mCustomer.getSID() != null) {
            cursor = DataBaseManager.instance(mContext).getCustomerLastSale(mCustomer.getSID());
        }

        // The check short-circuits, so a null cursor is never dereferenced. It also positions a
        // non-empty cursor on its first row for the loop below.
        if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
            //Data is not available

            TextView tv = new TextView(mContext);
            tv.setTextSize(mTextSize);
            tv.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
            tv.setId(4000);
            tv.setTypeface(tf);
            // ALIGN_PARENT_RIGHT or ALIGN_PARENT_LEFT places the message on the reading side of
            // the current direction. The margins given to setMargins are raw pixels.
            android.widget.RelativeLayout.LayoutParams layParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layParam.addRule(RelativeLayout.ALIGN_LEFT);
            if (mRightToLeft) {
                layParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                layParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            layParam.setMargins(0, 4, 8, 0);
            tv.setLayoutParams(layParam);

            LinearLayout rl = rootView.findViewById(R.id.total_amount_on_mounth_layout);
            // Clearing first means the message replaces whatever a previous build left in the list
            // container.
            rl.removeAllViews();
            rl.addView(tv, layParam);

            rl = rootView.findViewById(R.id.totalLabelLAyout);
            rl.removeAllViews();


            // Setting the height to 0 collapses the session section and the total section, leaving
            // only the message visible.
            rl = rootView.findViewById(R.id.session_visit_report);
            ViewGroup.LayoutParams lp = rl.getLayoutParams();
            lp.height = 0;
            rl.setLayoutParams(lp);


            rl = rootView.findViewById(R.id.totalLabelLAyout);
            lp = rl.getLayoutParams();
            lp.height = 0;
            rl.setLayoutParams(lp);

            // The cursor can be non-null but empty here, so it is closed before the early return.
            if (cursor != null) {
                cursor.close();
            }
            return;

        }


        // Vertical container holding one card per cursor row, with its gravity set to match the
        // text direction.
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        VLockScreen.SetGravityLinearLayout(mRightToLeft, ll);
        // The loop count comes from getCount, and each pass ends with moveToNext, continuing from
        // the first row selected in the check above.
        for (int i = 0; i < cursor.getCount(); i++) {

            CardView cardView = new CardView(mContext);
            cardView.setUseCompatPadding(true);


            RelativeLayout rv = new android.widget.RelativeLayout(mContext);

            android.widget.RelativeLayout.LayoutParams la = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);


            // Columns are looked up by name. The brand name and brand id come from CustomerRFMDao
            // properties, while the amount uses the literal column name Amount.
            String brandName = cursor.getString(cursor.getColumnIndex(CustomerRFMDao.Properties.BrandName.columnName));
            long brandid = cursor.getLong(cursor.getColumnIndex(CustomerRFMDao.Properties.Brand_id.columnName));
            double sum = cursor.getDouble(cursor.getColumnIndex("Amount"));
            // For two rows with amounts 1200 and 800, the total ends at 2000.
            mTotalAmountOnmounth += sum;
            TextView txtBrandName = new TextView(mContext);
            txtBrandName.setText(brandName);
            txtBrandName.setTextSize(mTextSize);
            txtBrandName.setTypeface(tf);
            txtBrandName.setPadding(8, 0, 8, 0);

            TextView txtSum = new TextView(mContext);
            StringBuilder sumText = new StringBuilder();
            // The amount is first formatted by FormatDigit, then passed through
            // ConvertDigitsToFarsi, then followed by a space and the SToman currency string.
            sumText.append(StringUtill.ConvertDigitsToFarsi(StringUtill.FormatDigit(sum), mContext));
            sumText.append(" ");
            sumText.append(mContext.getResources().getString(R.string.SToman));
            txtSum.setText(sumText.toString());
            txtSum.setTextSize(mTextSize);
            txtSum.setTypeface(tf);


            View view = new View(mContext);
            view.setBackgroundColor(ContextCompat.getColor(mContext,R.color.light_gray_background));

            android.widget.RelativeLayout.LayoutParams layoutView = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutView.height = 1;
            layoutView.setMargins(8, 8, 8, 8);

            android.widget.RelativeLayout.LayoutParams lparam = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The brand name sits on the reading side, right in right-to-left mode and left
            // otherwise.
            if (mRightToLeft) {
                lparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                lparam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            lparam.setMargins(8, 8, 8, 8);

            android.widget.RelativeLayout.LayoutParams lparamSubSource = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The amount is centred horizontally in the card, independent of direction.
            lparamSubSource.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lparamSubSource.setMargins(8, 8, 8, 8);


            txtBrandName.setTypeface(tf);
            txtSum.setTypeface(tf);


            cardView.setClipToPadding(false);
            cardView.setCardElevation(4);
            // The explicit indices 0 and 1 keep the brand name before the amount in the child
            // order.
            rv.addView(txtBrandName, 0, lparam);
            rv.addView(txtSum, 1, lparamSubSource);
            cardView.setClipToPadding(false);
            cardView.setCardElevation(4);
            cardView.setUseCompatPadding(true);


            cardView.addView(rv, lparam);


            // Adding at index i keeps the cards in the cursor's row order.
            ll.addView(cardView, i);

            cursor.moveToNext();
        }
        // This close is reached only on the data path; the empty path closes the cursor before
        // returning.
        cursor.close();


        // Clearing the container before adding means a rebuild replaces the old list instead of
        // appending to it.
        LinearLayout linearLayout = rootView.findViewById(R.id.total_amount_on_mounth_layout);
        linearLayout.removeAllViews();
        linearLayout.addView(ll);

        // The total row holds a direction-aligned label and a centred amount, built after the loop
        // so the sum is complete.
        android.widget.RelativeLayout totalLayout = new android.widget.RelativeLayout(mContext);

        VLockScreen.SetGravityRelaytiveLayout(mRightToLeft, totalLayout);


        android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView txtTotalLabel = new TextView(mContext);
        txtTotalLabel.setTextSize(mTextSize);
        txtTotalLabel.setTypeface(tf);

        android.widget.RelativeLayout.LayoutParams lparamTotalLbl = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mRightToLeft) {
            lparamTotalLbl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            lparamTotalLbl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        lparamTotalLbl.setMargins(8, 8, 8, 8);
        txtTotalLabel.setTextColor(ContextCompat.getColor(mContext, R.color.body_text_2));
        // The label text also goes through ConvertDigitsToFarsi, so any digits in the STotalAvoice
        // string are converted the same way as the amounts.
        txtTotalLabel.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.STotalAvoice), mContext));
        txtTotalLabel.setTypeface(tf);


        TextView txtTotalAmount = new TextView(mContext);
        txtTotalAmount.setTextSize(mTextSize);
        txtTotalAmount.setTypeface(tf);


        android.widget.RelativeLayout.LayoutParams lparamSubAmount = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT centres the total on both axes, while the label stays on the reading
        // side.
        lparamSubAmount.addRule(RelativeLayout.CENTER_IN_PARENT);
        lparamSubAmount.setMargins(8, 8, 8, 8);
        txtTotalAmount.setTextColor(ContextCompat.getColor(mContext, R.color.body_text_2));
        // The total is formatted with the same FormatDigit, digit conversion and currency steps
        // used for each row.
        txtTotalAmount.setText(StringUtill.ConvertDigitsToFarsi(StringUtill.FormatDigit(mTotalAmountOnmounth), mContext) + " " + mContext.getResources().getString(R.string.SToman));
        txtTotalAmount.setTypeface(tf);


        totalLayout.addView(txtTotalLabel, 0, lparamTotalLbl);
        totalLayout.addView(txtTotalAmount, 1, lparamSubAmount);

        linearLayout = rootView.findViewById(R.id.totalLabelLAyout);
        linearLayout.removeAllViews();
        // The total goes into its own container, separate from the card list, and is also cleared
        // first.
        linearLayout.addView(totalLayout, layoutParams);

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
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
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled without any action being taken.
        return true;
    }


}
