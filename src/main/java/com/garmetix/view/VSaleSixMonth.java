/*
 * Shows a customer's sales for six calendar months ending with the current one. onCreate reads the
 * customer id from the intent and loads the customer for the toolbar title. It then hands the
 * customer to showMonths, which queries ACCOUNT_RFM lines by the customer's SID from the first day
 * of the oldest month and buckets them by month. showMonths then adds one row per month and a
 * total row through addRow. Without a customer or SID, all six months and the total show zero.
 */
package com.garmetix.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.garmetix.model.AccountRFM;
import com.garmetix.model.AccountRFMDao;
import com.garmetix.model.Customer;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A customer's sales of the last six months (this month and the five before it), one row per
 * month with the summed amount and quantity of its ACCOUNT_RFM lines (matched by the customer's
 * server id), and a total row.
 */
public class VSaleSixMonth extends BaseActivity {

    Context mContext;
    Typeface tf;
    /**
     * Set from VLockScreen in onCreate; addRow uses it to order and align the two columns.
     */
    boolean mRightToLeft = true;
    long mCustomerId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_six_month);
        mContext = this;
        tf = FontGarmetix.getBobyFont(mContext.getApplicationContext());
        mRightToLeft = VLockScreen.IsRightToleft(mContext);
        // A missing extra gives 0; if no customer loads, the title is the bare label and every
        // month shows zero.
        mCustomerId = getIntent().getLongExtra(Parameters.CUSTOMERID, 0);

        Customer customer = Garmetix.getDaoSession().getCustomerDao().load(mCustomerId);
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_ab_back);
        toolbar.setNavigationOnClickListener(view -> finish());
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setTypeface(tf);
        title.setTextColor(Color.WHITE);
        title.setText(mContext.getResources().getString(R.string.sale_six_month) + (customer != null && customer.getName() != null ? " - " + customer.getName() : ""));

        showMonths(customer);
    }

    /**
     * Sums the customer's lines per calendar month, oldest month first.
     */
    private void showMonths(Customer customer) {
        LinearLayout layout = findViewById(R.id.layout_sale_six_month);
        Calendar start = Calendar.getInstance();
        start.set(Calendar.DAY_OF_MONTH, 1);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        // Start becomes midnight on the first of the month five months back; in August this is the
        // first of March, and add rolls back into the previous year when needed.
        start.add(Calendar.MONTH, -5);

        double[] totals = new double[6];
        long[] quantities = new long[6];
        if (customer != null && customer.getSID() != null) {
            // The query has only a lower date bound; lines dated after the current month get an
            // index of 6 or more and are dropped below.
            List<AccountRFM> lines = Garmetix.getDaoSession().getAccountRFMDao().queryBuilder()
                    .where(AccountRFMDao.Properties.Customer_sid.eq(customer.getSID()),
                            AccountRFMDao.Properties.Date.ge(start.getTime()))
                    .list();
            for (AccountRFM line : lines) {
                if (line.getDate() == null)
                    continue;
                Calendar c = Calendar.getInstance();
                c.setTime(line.getDate());
                // Months are counted from the oldest one across year ends, e.g. start month index
                // 8 and a line in month index 0 of the next year give 12 + 0 − 8 = 4.
                int index = (c.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12 + c.get(Calendar.MONTH) - start.get(Calendar.MONTH);
                if (index >= 0 && index < 6) {
                    // Null amounts and quantities count as zero.
                    totals[index] += line.getTotal() != null ? line.getTotal() : 0;
                    quantities[index] += line.getQty() != null ? line.getQty() : 0;
                }
            }
        }

        // Locale.US fixes the label's digits and format regardless of the device locale; addRow
        // converts the digits afterwards.
        SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy/MM", Locale.US);
        double total = 0;
        long quantity = 0;
        for (int i = 0; i < 6; i++) {
            // start is advanced after each row, so the labels walk from the oldest month forward
            // in step with the bucket index.
            Date month = start.getTime();
            addRow(layout, monthFormat.format(month), totals[i], quantities[i], false);
            total += totals[i];
            quantity += quantities[i];
            start.add(Calendar.MONTH, 1);
        }
        addRow(layout, mContext.getResources().getString(R.string.sale_six_month_total), total, quantity, true);
    }

    /**
     * One row: the month label on the reading-start side, amount and quantity on the other.
     */
    private void addRow(LinearLayout layout, String label, double amount, long quantity, boolean isTotal) {
        // Pixels divided by density give the sp value setTextSize expects.
        int textSize = (int) (mContext.getResources().getDimension(R.dimen.text_size_normal) / mContext.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Padding values are raw pixels.
        row.setPadding(16, 16, 16, 16);
        if (isTotal)
            row.setBackgroundColor(ContextCompat.getColor(mContext, R.color.title_color));

        TextView labelView = new TextView(mContext);
        labelView.setText(StringUtill.ConvertDigitsToFarsi(label, mContext));
        TextView valueView = new TextView(mContext);
        valueView.setText(StringUtill.ConvertDigitsToFarsi(StringUtill.FormatDigit(amount) + " " + mContext.getResources().getString(R.string.SToman)
                + " - " + quantity + " " + mContext.getResources().getString(R.string.Snumber), mContext));
        for (TextView view : new TextView[]{labelView, valueView}) {
            view.setTypeface(tf);
            view.setTextSize(textSize);
            view.setTextColor(isTotal ? Color.WHITE : ContextCompat.getColor(mContext, R.color.text_color));
        }
        // Zero width with weight 1 splits the row equally between label and value.
        LinearLayout.LayoutParams weight = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        labelView.setGravity(mRightToLeft ? Gravity.RIGHT : Gravity.LEFT);
        valueView.setGravity(mRightToLeft ? Gravity.LEFT : Gravity.RIGHT);
        // In right-to-left layouts the label is added last so it ends up on the right.
        if (mRightToLeft) {
            // Each view gets its own copy of the shared params.
            row.addView(valueView, new LinearLayout.LayoutParams(weight));
            row.addView(labelView, new LinearLayout.LayoutParams(weight));
        } else {
            row.addView(labelView, new LinearLayout.LayoutParams(weight));
            row.addView(valueView, new LinearLayout.LayoutParams(weight));
        }
        layout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
