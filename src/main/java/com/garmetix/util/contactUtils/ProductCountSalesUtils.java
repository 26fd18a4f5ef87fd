/*
 * Builds a scrollable dialog of sales counts for the B2B customers linked to a contact, and offers
 * a check for whether any such data exists. Both entry points load the contact's ContactRelatedB2B
 * rows through the greenDAO session. getSCPList and getSCGList build raw SQL suffixes that limit
 * per-product and per-group counts to products on the contact's tasks created after a last-month
 * date. createInfoDialogRow turns one customer's results into a bordered block, and addSCPInfo and
 * addSCGInfo fill it. Each block is then stacked inside a ScrollView.
 */
package com.garmetix.util.contactUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garmetix.model.ContactRelatedB2B;
import com.garmetix.model.ContactRelatedB2BDao;
import com.garmetix.model.Customer;
import com.garmetix.model.ProductSpecDao;
import com.garmetix.model.SalesCountGroup;
import com.garmetix.model.SalesCountGroupDao;
import com.garmetix.model.SalesCountProduct;
import com.garmetix.model.SalesCountProductDao;
import com.garmetix.model.TaskDao;
import com.garmetix.model.TaskProductSpecItemDao;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.util.UIUtils;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VLockScreen;

import java.util.List;

public class ProductCountSalesUtils {

	/**
	 * Returns false only when the contact has no product counts at all (product and customer
	 * filters both 0) and no related customer carries a non-empty count_sales string; otherwise
	 * true.
	 */
	public static boolean showRelatedB2BSalesInfo(long mCurrentContactId) {
		List<ContactRelatedB2B> relatedB2BList = Garmetix.getDaoSession().getContactRelatedB2BDao().queryBuilder()
				.where(ContactRelatedB2BDao.Properties.Contact_id.eq(mCurrentContactId)).list();
		List<SalesCountProduct> scpList = getSCPList(mCurrentContactId, DateTimeUtil.getLastMonthFormatedDate(), 0, 0);

		boolean isRelatedB2BCustomerAvalChkLbl = false;
		// Stops at the first related customer with a count_sales value; one is enough to make the
		// result true.
		if (relatedB2BList != null && !relatedB2BList.isEmpty()) {
			for (ContactRelatedB2B contactRelatedB2B : relatedB2BList) {
				if (contactRelatedB2B.getCustomer().getCount_sales() != null
						&& !contactRelatedB2B.getCustomer().getCount_sales().isEmpty()) {
					isRelatedB2BCustomerAvalChkLbl = true;
					break;
				}
			}
		}
		return scpList.isEmpty() && !isRelatedB2BCustomerAvalChkLbl ? false : true ;
	}

	/**
	 * The third id is forwarded as createInfoDialogRow's productId argument, so a nonzero value
	 * narrows both the product and group queries to that single id.
	 */
	public static void getRelatedB2BDialog(long mCurrentContactId, Context context, long mCurrentTaskId) {
		List<ContactRelatedB2B> relatedB2BList = Garmetix.getDaoSession().getContactRelatedB2BDao().queryBuilder()
				.where(ContactRelatedB2BDao.Properties.Contact_id.eq(mCurrentContactId)).list();

		// This one LayoutParams object is shared: it is set on the outer container here and later
		// re-margined and reused for every row and row title, so later setMargins calls change all
		// of them.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(UIUtils.convertDpToPx(20, context), UIUtils.convertDpToPx(10, context),
				UIUtils.convertDpToPx(20, context), UIUtils.convertDpToPx(10, context));

		LinearLayout linearLayoutAll = new LinearLayout(context);
		linearLayoutAll.setOrientation(LinearLayout.VERTICAL);
		linearLayoutAll.setPadding(UIUtils.convertDpToPx(10, context), UIUtils.convertDpToPx(10, context),
				UIUtils.convertDpToPx(10, context), UIUtils.convertDpToPx(10, context));
		linearLayoutAll.setLayoutParams(layoutParams);

		TextView txtTitle = new TextView(context);
		txtTitle.setText(context.getResources().getString(R.string.nearby_sales_info));
		txtTitle.setTypeface(FontGarmetix.getBobyFont(context), Typeface.BOLD);
		LinearLayout.LayoutParams txtTitleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		txtTitleLayoutParams.setMargins(UIUtils.convertDpToPx(10, context), UIUtils.convertDpToPx(5, context),
				UIUtils.convertDpToPx(10, context), UIUtils.convertDpToPx(5, context));
		txtTitle.setLayoutParams(txtTitleLayoutParams);
		linearLayoutAll.addView(txtTitle);

		LinearLayout linearLayout = null;
		int allCustomersCount = 0;
		// At most three customer blocks are shown. Only rows that were actually built are counted,
		// so customers with no data are skipped without using up a slot.
		for (ContactRelatedB2B contactRelatedB2B : relatedB2BList) {
			if (allCustomersCount == 3) {
				break;
			}
			linearLayout = createInfoDialogRow(context, contactRelatedB2B.getCustomer(), layoutParams, mCurrentContactId, mCurrentTaskId);
			if (linearLayout != null){
				linearLayoutAll.addView(linearLayout);
				allCustomersCount++;
			}
		}

		// The "no submitted sales" text is shown only when none of the related customers produced
		// a block, including when the contact has no related customers.
		if (allCustomersCount == 0) {
			TextView txtEmpty = new TextView(context);
			txtEmpty.setText(context.getResources().getString(R.string.no_submitted_sales_info));
			txtEmpty.setTypeface(FontGarmetix.getBobyFont(context));
			LinearLayout.LayoutParams txtEmptyLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			txtEmptyLayoutParams.setMargins(UIUtils.convertDpToPx(15, context),
					UIUtils.convertDpToPx(15, context), UIUtils.convertDpToPx(15, context),
					UIUtils.convertDpToPx(5, context));
			linearLayoutAll.addView(txtEmpty);
		}

		// Wraps the content in a ScrollView so that three full blocks can still be scrolled on a
		// short screen.
		ScrollView scrollView = new ScrollView(context);
		scrollView.addView(linearLayoutAll);

		android.app.AlertDialog.Builder notifyUserDialogBuilder = new android.app.AlertDialog.Builder(context);
		notifyUserDialogBuilder.setView(scrollView);
		AlertDialog deleteProductDialog = notifyUserDialogBuilder.create();
		deleteProductDialog.show();
	}

	/**
	 * Returns null when the customer has no product counts, no group counts and no count_sales
	 * text. The caller relies on that null to skip the customer.
	 */
	private static LinearLayout createInfoDialogRow(Context context, Customer customer, LinearLayout.LayoutParams layoutParams, long contactId, long productId) {
		String date = DateTimeUtil.getLastMonthFormatedDate();

		LinearLayout linearLayout = null;
		List<SalesCountProduct> scpList = getSCPList(contactId, date, productId, customer.getId());
		List<SalesCountGroup> scgList = getSCGList(contactId, date, productId, customer.getId());
		if (!scpList.isEmpty() || !scgList.isEmpty() || (customer.getCount_sales() != null && !customer.getCount_sales().isEmpty())) {
			linearLayout = new LinearLayout(context);
			linearLayout.setBackgroundResource(R.drawable.rounded_button_blue_border);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			// Setting margins on the shared object also moves the outer container and every other
			// block that uses it (5dp sides, 10dp top and bottom).
			layoutParams.setMargins(UIUtils.convertDpToPx(5, context), UIUtils.convertDpToPx(10, context),
					UIUtils.convertDpToPx(5, context), UIUtils.convertDpToPx(10, context));
			linearLayout.setLayoutParams(layoutParams);

			LinearLayout.LayoutParams titlesLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			// For a locale containing "fa", the 20dp indent goes on the right margin instead of
			// the left, so entries are indented from the right-to-left start edge.
			if (VLockScreen.getlocle(context).contains("fa")) {
				titlesLayoutParams.setMargins(UIUtils.convertDpToPx(0, context),
						UIUtils.convertDpToPx(5, context), UIUtils.convertDpToPx(20, context),
						UIUtils.convertDpToPx(5, context));
			} else {
				titlesLayoutParams.setMargins(UIUtils.convertDpToPx(20, context),
						UIUtils.convertDpToPx(5, context), UIUtils.convertDpToPx(0, context),
						UIUtils.convertDpToPx(5, context));
			}

			TextView txtTitle = new TextView(context);
			txtTitle.setText(context.getResources().getString(R.string.customer) + " " + customer.getName().trim());
			txtTitle.setTypeface(FontGarmetix.getBobyFont(context), Typeface.BOLD);
			txtTitle.setLayoutParams(layoutParams);
			txtTitle.setGravity(Gravity.CENTER);
			linearLayout.addView(txtTitle);

			// Product lines come before group lines, and the optional total comes last; the block
			// reads in this order.
			addSCPInfo(context, titlesLayoutParams, linearLayout, scpList);
			addSCGInfo(context, titlesLayoutParams, linearLayout, scgList);

			if (customer.getCount_sales() != null && !customer.getCount_sales().isEmpty()) {
				TextView txtTotalInfo = new TextView(context);
				txtTotalInfo.setLayoutParams(titlesLayoutParams);
				txtTotalInfo.setTypeface(FontGarmetix.getBobyFont(context), Typeface.BOLD);
				txtTotalInfo.setText(context.getResources().getString(R.string.total_sale_info) + ": " + customer.getCount_sales());
				linearLayout.addView(txtTotalInfo);
			}
		}
		return linearLayout;
	}

	/**
	 * Returns a WHERE clause that greenDAO's queryRaw places after its own SELECT on the
	 * sales-count table, whose alias is T. Zero means "no filter" for both productId and
	 * customerId.
	 */
	public static List<SalesCountProduct> getSCPList(long contactId, String date, long productId, long customerId) {
		String scpQuery = " LEFT JOIN " +
				"PRODUCT_SPEC" + " P ON(T." + SalesCountProductDao.Properties.Product_id.columnName + " = P." + ProductSpecDao.Properties.Id.columnName + ") " +
				" WHERE T." + SalesCountProductDao.Properties.Product_id.columnName;
		// A nonzero productId matches that product directly. With 0, the product must appear on a
		// task of this contact whose CreatedAt is later than date, e.g. contactId 7 gives "...
		// TASK WHERE CONTACT_ID = 7 AND CREATED_AT > <date>".
		if(productId != 0){
			scpQuery += " = " + productId;
		} else {
			scpQuery += " IN (SELECT " + TaskProductSpecItemDao.Properties.Product_spec_id.columnName +
					" FROM " + "TASK_PRODUCT_SPEC_ITEM" +
					" WHERE " + TaskProductSpecItemDao.Properties.Task_id.columnName +
					" IN (SELECT " + TaskDao.Properties.Id.columnName +
					" FROM " + "TASK" +
					" WHERE " + TaskDao.Properties.Contact_id.columnName + " = " + contactId +
					" AND " + TaskDao.Properties.CreatedAt.columnName + " > " + date +"))";
		}
		if(customerId != 0){
			scpQuery += " AND T." + SalesCountProductDao.Properties.Customer_id.columnName + " = " + customerId;
		}
		// Sorting by the joined spec's group id puts products of the same group next to each
		// other; the LEFT JOIN keeps counts whose spec row is absent.
		scpQuery += " ORDER BY P." + ProductSpecDao.Properties.Group_id.columnName + " DESC";
		return Garmetix.getDaoSession().getSalesCountProductDao().queryRaw(scpQuery);
	}

	/**
	 * Selects group sales counts whose group id belongs to a product on one of the contact's tasks
	 * created after date. The parentheses open across several pieces: the IN subquery, the ON
	 * clause and the task subquery.
	 */
	private static List<SalesCountGroup> getSCGList(long contactId, String date, long productId, long customerId) {
		String query = " WHERE T." + SalesCountGroupDao.Properties.Group_id.columnName + " IN ( " +
				"SELECT P." + ProductSpecDao.Properties.Group_id.columnName +
				" FROM " + "TASK_PRODUCT_SPEC_ITEM" + " TP"+
				" LEFT JOIN " + "PRODUCT_SPEC" + " P  ON (TP." + TaskProductSpecItemDao.Properties.Product_spec_id.columnName + " = P." + ProductSpecDao.Properties.Id.columnName +
				" AND P." + ProductSpecDao.Properties.Group_id.columnName + " IS NOT NULL";

		if(productId !=0){
			query += " AND TP." + TaskProductSpecItemDao.Properties.Product_spec_id.columnName + " = " + productId;
		}
		query += ") "+
				" WHERE TP." + TaskProductSpecItemDao.Properties.Task_id.columnName +
				" IN (SELECT " + TaskDao.Properties.Id.columnName +
				" FROM " + "TASK" +
				" WHERE " + TaskDao.Properties.Contact_id.columnName + " = " + contactId +
				" AND " + TaskDao.Properties.CreatedAt.columnName + " > " + date+"))";
		if(customerId !=0){
			query += " AND T." + SalesCountGroupDao.Properties.Customer_id.columnName + " = " + customerId;
		}
		// Grouping by group id gives one SalesCountGroup per group even when several task items
		// point to the same group.
		query += " GROUP BY T." + SalesCountGroupDao.Properties.Group_id.columnName;

		return Garmetix.getDaoSession().getSalesCountGroupDao().queryRaw(query);
	}

	/**
	 * When the list is empty, no product heading or line is added to the row.
	 */
	private static void addSCPInfo(Context context, LinearLayout.LayoutParams titlesLayoutParams,
								   LinearLayout linearLayout, List<SalesCountProduct> scpList) {
		TextView txtProductsTitle = new TextView(context);
		addTitleMargins(txtProductsTitle, context);
		txtProductsTitle.setTypeface(FontGarmetix.getBobyFont(context), Typeface.BOLD);
		txtProductsTitle.setText(context.getResources().getString(R.string.products) + ":");
		// The heading is attached only when at least one product line follows it.
		if (scpList.isEmpty()) {
			txtProductsTitle.setText(txtProductsTitle.getText().toString() + " - ");
		} else {
			linearLayout.addView(txtProductsTitle);

			for (SalesCountProduct salesCountProduct : scpList) {
				TextView txtProduct = new TextView(context);
				txtProduct.setLayoutParams(titlesLayoutParams);
				txtProduct.setTypeface(FontGarmetix.getBobyFont(context));

				// Each line reads product name, then the group name if the spec has a group, then
				// ": " and the formatted count, e.g. "Shirt Basic: 1,200" if FormatDigit groups
				// thousands.
				String salesTxt = "";
				salesTxt = salesTxt.concat(salesCountProduct.getProductSpec().getName());
				if(salesCountProduct.getProductSpec().getGroup() != null){
					salesTxt = salesTxt.concat(" ").concat(salesCountProduct.getProductSpec().getGroup().getName());
				}
				salesTxt += ": " + StringUtill.FormatDigit(Long.valueOf(salesCountProduct.getCount_value()));
				txtProduct.setText(salesTxt);
				linearLayout.addView(txtProduct);
			}
		}
	}

	private static void addSCGInfo(Context context, LinearLayout.LayoutParams titlesLayoutParams,
								   LinearLayout linearLayout, List<SalesCountGroup> scgList) {
		TextView txtBrandsTitle = new TextView(context);
		addTitleMargins(txtBrandsTitle, context);
		txtBrandsTitle.setTypeface(FontGarmetix.getBobyFont(context), Typeface.BOLD);
		txtBrandsTitle.setText(context.getResources().getString(R.string.brands) + ":");
		// As with products, the brands heading and lines are added only for a non-empty list.
		if (scgList.isEmpty()) {
			txtBrandsTitle.setText(txtBrandsTitle.getText().toString() + " - ");
		} else {

			linearLayout.addView(txtBrandsTitle);

			for (SalesCountGroup salesCountGroup : scgList) {
				TextView txtGroup = new TextView(context);
				txtGroup.setLayoutParams(titlesLayoutParams);
				txtGroup.setTypeface(FontGarmetix.getBobyFont(context));

				// Each group line is the group name, ": " and the count run through FormatDigit.
				txtGroup.setText(salesCountGroup.getProductGroup().getName()
						.concat(": ") + StringUtill.FormatDigit(Long.valueOf(salesCountGroup.getCount_value())));
				linearLayout.addView(txtGroup);
			}
		}
	}

	/**
	 * Gives each heading its own fresh LayoutParams, unlike the shared row params, with a 10dp
	 * indent on the right for "fa" locales and on the left otherwise.
	 */
	private static void addTitleMargins(TextView txtBrandsTitle, Context context) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		if (VLockScreen.getlocle(context).contains("fa")) {
			layoutParams.setMargins(UIUtils.convertDpToPx(0, context),
					UIUtils.convertDpToPx(5, context), UIUtils.convertDpToPx(10, context),
					UIUtils.convertDpToPx(5, context));
		} else {
			layoutParams.setMargins(UIUtils.convertDpToPx(10, context),
					UIUtils.convertDpToPx(5, context), UIUtils.convertDpToPx(0, context),
					UIUtils.convertDpToPx(5, context));
		}
		txtBrandsTitle.setLayoutParams(layoutParams);
	}
}
