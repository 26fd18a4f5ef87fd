/*
 * Builds a dialog that reports sales averages for the customers linked to a contact.
 * showRelatedB2BSalesInfo checks whether any such data exists. getRelatedB2BDialog then builds one
 * bordered row per linked customer through createInfoDialogRow, up to three rows. Each row takes
 * per-product averages from getSAPList and per-group averages from getSAGList; both are raw SQL
 * tails that greenDAO's queryRaw appends to its own SELECT over the table aliased T. Both are
 * limited to products on the contact's tasks created after the date from
 * DateTimeUtil.getLastMonthFormatedDate.
 */
package com.garmetix.util.selection;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garmetix.model.Config;
import com.garmetix.model.ContactRelatedB2B;
import com.garmetix.model.ContactRelatedB2BDao;
import com.garmetix.model.Customer;
import com.garmetix.model.ProductSpecDao;
import com.garmetix.model.SalesAvgGroup;
import com.garmetix.model.SalesAvgGroupDao;
import com.garmetix.model.SalesAvgProduct;
import com.garmetix.model.SalesAvgProductDao;
import com.garmetix.model.TaskDao;
import com.garmetix.model.TaskProductSpecItemDao;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.UIUtils;
import com.garmetix.util.config.CheckConfig;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VLockScreen;

import java.util.List;

public class ProductSalesUtils {


	/**
	 * Returns true when the contact has per-product averages for products on its recent tasks, for
	 * any customer, or when at least one linked customer has a non-empty avg_sales string. The
	 * zeros passed to getSAPList turn off its product and customer filters. Group averages from
	 * getSAGList are not consulted here, so a contact that has only group averages yields false.
	 */
	public static boolean showRelatedB2BSalesInfo(long contactId) {

		boolean _has_info = false;
		List<ContactRelatedB2B> relatedB2Bs = Garmetix.getDaoSession().getContactRelatedB2BDao().queryBuilder().where(ContactRelatedB2BDao.Properties.Contact_id.eq(contactId)).list();

		List<SalesAvgProduct>sapList = getSAPList(contactId, DateTimeUtil.getLastMonthFormatedDate(),0,0);

		if (relatedB2Bs != null && !relatedB2Bs.isEmpty()) {
			for (ContactRelatedB2B contactRelatedB2B : relatedB2Bs) {
				// One linked customer with a non-empty average is enough to answer true, so the
				// loop stops at the first.
				if(contactRelatedB2B.getCustomer().getAvg_sales() !=null  && !contactRelatedB2B.getCustomer().getAvg_sales().isEmpty() ){
					_has_info = true;
					break;
				}
			}
		}

		if(!sapList.isEmpty() || _has_info){
			return true;
		}
		return false;
	}
	
	/**
	 * Shows a scrollable dialog with a bold title, then customer rows, or a single no-info line
	 * when no row was built. A productSpecId of 0 means all products on the contact's recent
	 * tasks; otherwise only that product and its group are reported. Rows follow the list order of
	 * the link query.
	 */
	public static void getRelatedB2BDialog(long contactId,Context context,long productSpecId ) {
		List<ContactRelatedB2B> relatedB2Bs = Garmetix.getDaoSession().getContactRelatedB2BDao().queryBuilder().where(ContactRelatedB2BDao.Properties.Contact_id.eq(contactId)).list();
		int infoseance = 0 ;

		// This same params object is later handed to createInfoDialogRow, which resets its
		// margins, and every view that holds it shares those values.
		LayoutParams b2blayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		b2blayoutParams.setMargins(UIUtils.convertDpToPx(20,context), UIUtils.convertDpToPx(10,context), UIUtils.convertDpToPx(20,context), UIUtils.convertDpToPx(10,context));

		LinearLayout relatedB2BInfoLayout = new LinearLayout(context);
		relatedB2BInfoLayout.setOrientation(LinearLayout.VERTICAL);
		relatedB2BInfoLayout.setPadding(UIUtils.convertDpToPx(10,context),UIUtils.convertDpToPx(10,context), UIUtils.convertDpToPx(10,context), UIUtils.convertDpToPx(10,context));
		relatedB2BInfoLayout.setLayoutParams(b2blayoutParams);

		TextView ibtitle = new TextView(context);
		ibtitle.setText(context.getResources().getString(R.string.nearby_sales_info));
		ibtitle.setTypeface(FontGarmetix.getBobyFont(context), Typeface.BOLD);
		LayoutParams bittlelayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		bittlelayoutParams.setMargins(UIUtils.convertDpToPx(10,context), UIUtils.convertDpToPx(5,context), UIUtils.convertDpToPx(10,context), UIUtils.convertDpToPx(5,context));
		ibtitle.setLayoutParams(bittlelayoutParams);
		relatedB2BInfoLayout.addView(ibtitle);

		// at most three customers are shown
		for (ContactRelatedB2B contactRelatedB2B : relatedB2Bs) {
			if(infoseance == 3){
				break;
			}
			LinearLayout ibRow = createInfoDialogRow(context, contactRelatedB2B.getCustomer(), b2blayoutParams,contactId,productSpecId);
			// Only rows that were actually built count toward the limit, so a fourth or later link
			// can still fill a slot when earlier links had no data.
			if(ibRow !=null){
				relatedB2BInfoLayout.addView(ibRow);
				infoseance +=1;	
			}
		}
		// Reached when the contact has no links or when createInfoDialogRow returned null for
		// every link.
		if(infoseance==0){
			TextView noInfotitle = new TextView(context);
			noInfotitle.setText(context.getResources().getString(R.string.no_submitted_sales_info));
			noInfotitle.setTypeface(FontGarmetix.getBobyFont(context));
			LayoutParams noInftlayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			noInftlayoutParams.setMargins(UIUtils.convertDpToPx(15,context), UIUtils.convertDpToPx(15,context), UIUtils.convertDpToPx(15,context), UIUtils.convertDpToPx(5,context));
			relatedB2BInfoLayout.addView(noInfotitle);
		}

		// The ScrollView keeps the whole content reachable when three rows with many product lines
		// are taller than the screen.
		ScrollView sv = new ScrollView(context);
		sv.addView(relatedB2BInfoLayout);

		Builder builder = new AlertDialog.Builder(context).setView(sv);
		AlertDialog dialog = builder.create();
		dialog.show();
	}


	/**
	 * Returns null when this customer has no product averages, no group averages and no avg_sales
	 * string for the contact and product filter; getRelatedB2BDialog then skips the customer. Both
	 * queries use one date value, so both sections cover the same window. The finished row stacks
	 * the customer name, the products section, the brands section and, if present, the total line.
	 */
	private static LinearLayout createInfoDialogRow(Context context,Customer customer,LayoutParams b2blayoutParams, long contactId, long productSpecId) {
		String lastMonthFormatedDate = DateTimeUtil.getLastMonthFormatedDate();
		List<SalesAvgProduct> sapList = getSAPList(contactId, lastMonthFormatedDate, productSpecId, customer.getId());
		List<SalesAvgGroup> sagList = getSAGList(contactId, lastMonthFormatedDate, productSpecId, customer.getId());
		if(sapList.isEmpty() && sagList.isEmpty() && (customer.getAvg_sales() ==null || customer.getAvg_sales().isEmpty())){
			return null;
		}

		LinearLayout ibRowlayout = new LinearLayout(context);
		ibRowlayout.setBackgroundResource(R.drawable.rounded_button_blue_border);
		ibRowlayout.setOrientation(LinearLayout.VERTICAL);
		// The margins are written into the caller's params object, so the row and the name line
		// both end up with 5/10/5/10 dp.
		b2blayoutParams.setMargins(UIUtils.convertDpToPx(5,context), UIUtils.convertDpToPx(10,context), UIUtils.convertDpToPx(5,context), UIUtils.convertDpToPx(10,context));
		ibRowlayout.setLayoutParams(b2blayoutParams);

		LayoutParams bittlelayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// Item lines get a 20 dp indent on one side, on the right when the locale string contains
		// "fa" and on the left otherwise. These params are shared by every product, group and
		// total line in the row.
		if(VLockScreen.getlocle(context).contains("fa")){
			bittlelayoutParams.setMargins(UIUtils.convertDpToPx(0,context), UIUtils.convertDpToPx(5,context), UIUtils.convertDpToPx(20,context), UIUtils.convertDpToPx(5,context));
		}else{
			bittlelayoutParams.setMargins(UIUtils.convertDpToPx(20,context), UIUtils.convertDpToPx(5,context), UIUtils.convertDpToPx(0,context), UIUtils.convertDpToPx(5,context));
		}


		TextView ibRowCustomerName = new TextView(context);
		ibRowCustomerName.setText(context.getResources().getString(R.string.customer).concat(" ").concat(customer.getName().trim()));
		ibRowCustomerName.setTypeface(FontGarmetix.getBobyFont(context), Typeface.BOLD);
		ibRowCustomerName.setLayoutParams(b2blayoutParams);
		ibRowCustomerName.setGravity(Gravity.CENTER);
		ibRowlayout.addView(ibRowCustomerName);

		// The sections are added in a fixed order: products, then brands, then the total average.
		addSAPInfo(context, bittlelayoutParams, ibRowlayout, sapList);
		addSAGInfo(context, bittlelayoutParams, ibRowlayout, sagList);

		if (customer.getAvg_sales() != null && !customer.getAvg_sales().isEmpty()) {
			TextView ibRowAvgSales = new TextView(context);
			ibRowAvgSales.setLayoutParams(bittlelayoutParams);
			ibRowAvgSales.setTypeface(FontGarmetix.getBobyFont(context), Typeface.BOLD);
			ibRowAvgSales.setText(context.getResources().getString(R.string.total_sale_info).concat(": ").concat(customer.getAvg_sales()));
			ibRowlayout.addView(ibRowAvgSales);
		}

		return ibRowlayout;
	}
	
	/**
	 * Returns the per-product averages for one contact. Each id of 0 turns its filter off, and
	 * with productSpecId 0 the products come from tasks of contactId created after the given date.
	 * For example, productSpecId 42 and customerId 7 give "... WHERE T.<product> = 42 AND
	 * T.<customer> = 7 ORDER BY P.<group> DESC".
	 */
	public static List<SalesAvgProduct> getSAPList(long contactId, String lastMonthFormatedDate, long productSpecId, long customerId) {
		String query = " LEFT JOIN PRODUCT_SPEC P ON(T."+ SalesAvgProductDao.Properties.Product_id.columnName+" = P." + ProductSpecDao.Properties.Id.columnName
				+ ")  WHERE T." + SalesAvgProductDao.Properties.Product_id.columnName;

		if (productSpecId != 0) {
			query = query.concat(" = ").concat("" + productSpecId);
		} else {
			query = query.concat(" IN (SELECT " + TaskProductSpecItemDao.Properties.Product_spec_id.columnName
					+ " FROM TASK_PRODUCT_SPEC_ITEM WHERE " + TaskProductSpecItemDao.Properties.Task_id.columnName
					+ " IN (SELECT " + TaskDao.Properties.Id.columnName
					+ " FROM TASK"
					+ " WHERE " + TaskDao.Properties.Contact_id.columnName + " = "
					+ contactId + " AND " + TaskDao.Properties.CreatedAt.columnName + " > " + lastMonthFormatedDate
					+"))");
		}
		if (customerId != 0) {
			query = query.concat(" AND T." + SalesAvgProductDao.Properties.Customer_id.columnName + " = ")
					.concat("" + customerId);
		}

		// Sorting by group keeps the products of one group together. A row with no matching
		// PRODUCT_SPEC has a NULL group, and SQLite places NULLs last in a DESC sort.
		query = query.concat(" ORDER BY P." + ProductSpecDao.Properties.Group_id.columnName). concat(" DESC");

		return Garmetix.getDaoSession().getSalesAvgProductDao().queryRaw(query);
	}
	
	/**
	 * Selects group averages whose group is the group of a product on the contact's recent tasks.
	 * A non-zero productSpecId is tested inside the LEFT JOIN's ON clause, so task items for other
	 * products still join but get a NULL group. IN never matches NULL, so only that product's
	 * group is returned.
	 */
	private static List<SalesAvgGroup> getSAGList(long contactId, String lastMonthFormatedDate, long productSpecId, long customerId) {
		String query = " WHERE T." + SalesAvgGroupDao.Properties.Group_id.columnName + " IN ( SELECT P." + ProductSpecDao.Properties.Group_id.columnName 
				+ " FROM TASK_PRODUCT_SPEC_ITEM TP LEFT JOIN PRODUCT_SPEC P "
				+ " ON (TP."+TaskProductSpecItemDao.Properties.Product_spec_id.columnName+" = P." + ProductSpecDao.Properties.Id.columnName 
				+ " AND P." + ProductSpecDao.Properties.Group_id.columnName  + " IS NOT NULL" ;


		if (productSpecId != 0) {
			query = query.concat(" AND TP." + TaskProductSpecItemDao.Properties.Product_spec_id.columnName + " = ")
					.concat("" + productSpecId);
		}

		// The first parenthesis closes the ON clause. The trailing "))" closes the task subquery
		// and then the outer IN.
		query = query.concat(")  WHERE TP." + TaskProductSpecItemDao.Properties.Task_id.columnName
				+ " IN (SELECT " + TaskDao.Properties.Id.columnName
				+ " FROM TASK"
				+ " WHERE " + TaskDao.Properties.Contact_id.columnName + " = "
				+ contactId + " AND " + TaskDao.Properties.CreatedAt.columnName + " > " + lastMonthFormatedDate
				+"))");

		if (customerId != 0) {
			query = query.concat(" AND T." + SalesAvgGroupDao.Properties.Customer_id.columnName + " = ")
					.concat("" + customerId);
		}

		// Grouping leaves one row per product group even when several stored rows share that
		// group. SQLite chooses which row's other columns are returned.
		query = query.concat(" GROUP BY T." + SalesAvgGroupDao.Properties.Group_id.columnName);

		return Garmetix.getDaoSession().getSalesAvgGroupDao().queryRaw(query);
	}
	
	/**
	 * Adds a bold products title, then one line per product average in the form "name group:
	 * value", each line using the given params. For example, a product "Shirt" in group "Basic"
	 * with average "12" reads "Shirt Basic: 12". With an empty list nothing is added to the row.
	 */
	private static void addSAPInfo(Context context, LayoutParams b2blayoutParams, LinearLayout ibRowlayout, List<SalesAvgProduct> sapList) {
		TextView ibRowProductsTitle = new TextView(context);
		addTitleMargins(ibRowProductsTitle, context);
		ibRowProductsTitle.setTypeface(FontGarmetix.getBobyFont(context), Typeface.BOLD);
		ibRowProductsTitle.setText(context.getResources().getString(R.string.products).concat(":"));

		if (sapList.isEmpty()) {
			ibRowProductsTitle.setText(ibRowProductsTitle.getText().toString().concat(" - "));
			return ;
		}
		ibRowlayout.addView(ibRowProductsTitle);

		for (SalesAvgProduct sap : sapList) {
			TextView productInfo = new TextView(context);
			productInfo.setLayoutParams(b2blayoutParams);
			productInfo.setTypeface(FontGarmetix.getBobyFont(context));
			// A product with no group shows only its own name before the colon.
			String pSpecInfo = "".concat(sap.getProductSpec().getName());
			if (sap.getProductSpec().getGroup() != null) {
				pSpecInfo = pSpecInfo.concat(" ").concat(sap.getProductSpec().getGroup().getName());
			}

			productInfo.setText(pSpecInfo.concat(": ").concat(sap.getAvg_value()));
			ibRowlayout.addView(productInfo);
		}
	}

	
	/**
	 * Lays out group averages the same way as addSAPInfo, under a brands title, with each line
	 * reading "group name: value". With an empty list nothing is added to the row.
	 */
	private static void addSAGInfo(Context context, LayoutParams b2blayoutParams, LinearLayout ibRowlayout, List<SalesAvgGroup> sagList) {
		TextView ibRowThBrandTitle = new TextView(context);
		addTitleMargins(ibRowThBrandTitle, context);
		ibRowThBrandTitle.setTypeface(FontGarmetix.getBobyFont(context), Typeface.BOLD);
		ibRowThBrandTitle.setText(context.getResources().getString(R.string.brands).concat(":"));

		if (sagList.isEmpty()) {
			ibRowThBrandTitle.setText(ibRowThBrandTitle.getText().toString().concat(" - "));
			return ;
		}
		ibRowlayout.addView(ibRowThBrandTitle);
		for (SalesAvgGroup sag : sagList) {
			TextView productGroupInfo = new TextView(context);
			productGroupInfo.setLayoutParams(b2blayoutParams);
			productGroupInfo.setTypeface(FontGarmetix.getBobyFont(context));

			productGroupInfo.setText(sag.getProductGroup().getName().concat(": ").concat(sag.getAvg_value()));
			ibRowlayout.addView(productGroupInfo);
		}
	}

	/**
	 * Sets the title margins: indented on the right for the Persian locale, on the left otherwise.
	 */
	private static void addTitleMargins(TextView textView,Context context) {
		LayoutParams bittlelayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		if(VLockScreen.getlocle(context).contains("fa")){
			bittlelayoutParams.setMargins(UIUtils.convertDpToPx(0,context), UIUtils.convertDpToPx(5,context), UIUtils.convertDpToPx(10,context), UIUtils.convertDpToPx(5,context));
		}else{
			bittlelayoutParams.setMargins(UIUtils.convertDpToPx(10,context), UIUtils.convertDpToPx(5,context), UIUtils.convertDpToPx(0,context), UIUtils.convertDpToPx(5,context));
		}
		textView.setLayoutParams(bittlelayoutParams);
	}


	/**
	 * Reports whether CheckConfig treats the Config.TASK_PLANING entry as active.
	 */
	public static Boolean hasSalesConfig() {
		return CheckConfig.isConfigActive(Config.TASK_PLANING);
	}

}
