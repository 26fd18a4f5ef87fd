/*
 * Builds and runs a dialog that edits an order's lookup references, payment duration and delivery
 * date, and checks the order against a configurable list of required fields. showMandatoryFields
 * loads each lookup table and the field-requirement records from the DAO session. It shows and
 * stars the rows those records name, fills each spinner through setAdapter, and saves the order on
 * confirm only when hasMandatoryFields passes. setAdapter and spinnerClassActions share the order
 * object: each spinner pick is written into the matching order field as soon as it is made, before
 * any save. The static paymentEd field is set by showMandatoryFields and read by every spinner
 * listener, and setFabHide separately shows or hides a floating button by scroll direction.
 */
package com.garmetix.util.order;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.garmetix.calendar.DateUtil;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.BankAccount;
import com.garmetix.model.CalMethod;
import com.garmetix.model.Capacity;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.DiscountPercentage;
import com.garmetix.model.MaintenanceCenter;
import com.garmetix.model.Payer;
import com.garmetix.model.PaymentTerm;
import com.garmetix.model.PostingLocation;
import com.garmetix.model.GarmetixEntity;
import com.garmetix.model.GarmetixOrderFieldMandatory;
import com.garmetix.model.SellCenter;
import com.garmetix.model.SellType;
import com.garmetix.model.StockRoom;
import com.garmetix.model.User;
import com.garmetix.model.WebsysOrder;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.util.spinner.ExploreSpinnerAdapter;
import com.garmetix.util.spinner.ExploreSpinnerItem;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VLockScreen;
import com.garmetix.view.VOrder2;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OrderMandatoryUtil {
    /**
     * Payment duration field of the most recently built dialog. showMandatoryFields assigns it,
     * and every spinner listener clears its focus on a pick. Building a second dialog repoints it,
     * so listeners from an earlier dialog then act on the newer field.
     */
    private static EditText paymentEd;

    /**
     * Compares the first visible row index with the index from the previous scroll callback.
     * Example: moving from row 3 to row 5 hides the button, moving from 5 to 4 shows it, and index
     * 0 shows it even with no change; an equal nonzero index leaves the button as it is.
     */
    public static void setFabHide(ListView listView, final FloatingActionButton fab) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Each listener attached here keeps its own copy of this value, so each list tracks
            // its own last index. It starts at 0, which matches an unscrolled list.
            private int mLastFirstVisibleItem = 0;

            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem > mLastFirstVisibleItem) {
                    fab.hide();
                } else if (firstVisibleItem < mLastFirstVisibleItem || firstVisibleItem==0) {
                    fab.show();
                }
                // This is updated on every callback, including ones where nothing changed, so the
                // next comparison is always made against the latest position.
                mLastFirstVisibleItem=firstVisibleItem;
            }
        });

    }

    /**
     * Assumes context is a VOrder2, because the inflater, the spinner adapter and the Persian
     * picker's fragment manager are all taken from that activity; any other context throws
     * ClassCastException at the cast. The order is edited in place while the dialog is open, so
     * spinner picks and date changes alter the in-memory object even when the user leaves without
     * saving.
     */
    public static void showMandatoryFields(final WebsysOrder order, final Context context) {
        ScrollView layout = (ScrollView) ((VOrder2)context).getLayoutInflater().inflate(R.layout.dialog_setup_order_mandatories, null);
        // Each lookup table is loaded in full on every call, whatever the records say is visible.
        // Spinners on hidden rows are still filled and still write to the order.
        List<BankAccount> bankAccounts = Garmetix.getDaoSession().getBankAccountDao().loadAll();
        List<MaintenanceCenter> maintenanceCenters = Garmetix.getDaoSession().getMaintenanceCenterDao().loadAll();
        List<Payer> payers = Garmetix.getDaoSession().getPayerDao().loadAll();
        List<PostingLocation> postingLocations = Garmetix.getDaoSession().getPostingLocationDao().loadAll();
        List<SellType> sellTypes = Garmetix.getDaoSession().getSellTypeDao().loadAll();
        List<StockRoom> stockRooms = Garmetix.getDaoSession().getStockRoomDao().loadAll();
        List<PaymentTerm> paymentTerms = Garmetix.getDaoSession().getPaymentTermDao().loadAll();
        List<User> users = Garmetix.getDaoSession().getUserDao().loadAll();
        // Each field-requirement record names an order field by title and says whether that field
        // is required. These records decide which rows appear and which labels get an asterisk.
        List<GarmetixOrderFieldMandatory> mandatories = Garmetix.getDaoSession().getGarmetixOrderFieldMandatoryDao().loadAll();
        List<SellCenter> sellCenterList = Garmetix.getDaoSession().getSellCenterDao().loadAll();
        List<DiscountPercentage> discountPercentages = Garmetix.getDaoSession().getDiscountPercentageDao().loadAll();
        TextView tvBankAccount = (TextView) layout.findViewById(R.id.dialog_setup_order_bankaccount_tv);
        TextView tvMaintenance = (TextView) layout.findViewById(R.id.dialog_setup_order_maintenance_tv);
        TextView tvPayer = (TextView) layout.findViewById(R.id.dialog_setup_order_payer_tv);
        TextView tvPostingLocation = (TextView) layout.findViewById(R.id.dialog_setup_order_postinglocation_tv);
        TextView tvSellType = (TextView) layout.findViewById(R.id.dialog_setup_order_selltype_tv);
        TextView tvStockRoom = (TextView) layout.findViewById(R.id.dialog_setup_order_stockroom_tv);
        TextView tvPaymentTerm = (TextView) layout.findViewById(R.id.dialog_setup_order_paymentterm_tv);
        TextView tvEmployee = (TextView) layout.findViewById(R.id.dialog_setup_order_employee_tv);
        TextView tvSellCenter = (TextView) layout.findViewById(R.id.dialog_setup_order_sellcenter_tv);
        TextView tvDiscount = (TextView) layout.findViewById(R.id.dialog_setup_order_discount_tv);
        TextView tvPaymentDuration = (TextView) layout.findViewById(R.id.dialog_setup_order_paymentduration_tv);
        TextView tvDeliveryDate = (TextView) layout.findViewById(R.id.dialog_setup_order_deliverydate_tv);
        final Button btnSetDeliveryDate = (Button) layout.findViewById(R.id.dialog_setup_order_deliverydate_set_btn);
        final ImageButton btnRemoveDeliveryDate = (ImageButton) layout.findViewById(R.id.dialog_setup_order_deliverydate_remove_btn);
        final EditText edPaymentDuration = paymentEd = (EditText) layout.findViewById(R.id.dialog_setup_order_paymentduration_ed);
        tvBankAccount.setTypeface(FontGarmetix.getBobyFont(context));
        tvMaintenance.setTypeface(FontGarmetix.getBobyFont(context));
        tvPayer.setTypeface(FontGarmetix.getBobyFont(context));
        tvPostingLocation.setTypeface(FontGarmetix.getBobyFont(context));
        tvSellType.setTypeface(FontGarmetix.getBobyFont(context));
        tvStockRoom.setTypeface(FontGarmetix.getBobyFont(context));
        tvPaymentTerm.setTypeface(FontGarmetix.getBobyFont(context));
        tvEmployee.setTypeface(FontGarmetix.getBobyFont(context));
        tvSellCenter.setTypeface(FontGarmetix.getBobyFont(context));
        tvDiscount.setTypeface(FontGarmetix.getBobyFont(context));
        tvPaymentDuration.setTypeface(FontGarmetix.getBobyFont(context));
        tvDeliveryDate.setTypeface(FontGarmetix.getBobyFont(context));
        btnSetDeliveryDate.setTypeface(FontGarmetix.getBobyFont(context));
        tvBankAccount.setText(context.getResources().getString(R.string.bank_account));
        tvMaintenance.setText(context.getResources().getString(R.string.maintenance_center));
        tvPayer.setText(context.getResources().getString(R.string.payer));
        tvPostingLocation.setText(context.getResources().getString(R.string.posting_location));
        tvSellType.setText(context.getResources().getString(R.string.sell_type));
        tvStockRoom.setText(context.getResources().getString(R.string.stock_room));
        tvPaymentTerm.setText(context.getResources().getString(R.string.payment_term));
        tvEmployee.setText(context.getResources().getString(R.string.employee));
        tvSellCenter.setText(context.getResources().getString(R.string.sell_center));
        tvDiscount.setText(context.getResources().getString(R.string.discount_percentage));
        tvPaymentDuration.setText(context.getResources().getString(R.string.payment_duration));
        tvDeliveryDate.setText(context.getResources().getString(R.string.delivery_date));
        // With no date, the button invites a choice. Otherwise it shows the stored date as solar
        // yyyy/MM/dd with Farsi digits and reveals the remove button, which starts hidden in the
        // unset case.
        if (order.getDelivery_date()==null)
            btnSetDeliveryDate.setText(context.getResources().getString(R.string.choose)
                    .concat(" ").concat(context.getResources().getString(R.string.date)));
        else {
            btnSetDeliveryDate.setText(StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(DateTimeUtil.changeDate(order.getDelivery_date().getTime()), "yyyy/MM/dd"), context));
            btnRemoveDeliveryDate.setVisibility(View.VISIBLE);
        }
        btnSetDeliveryDate.setOnClickListener(v -> {
            // The Persian picker is used only when a user profile exists and its locale contains
            // "fa". Every other case, including a missing profile, gets the platform picker.
            if (VLockScreen.getUserProfile(context)!=null && VLockScreen.getUserProfile(context).getLocale().contains("fa"))
            {
                // The picker starts at today unless the order already has a delivery date, so
                // reopening it lands on the saved day.
                PersianCalendar calendar = new PersianCalendar();
                if (order != null && order.getDelivery_date() != null)
                    calendar.setTime(order.getDelivery_date());
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        (datePickerDialog1, year, monthOfYear, dayOfMonth) -> {
                                // One is added to the month before the date object is built, the
                                // same shift as in the platform branch. The label then re-reads
                                // the stored date, so it shows exactly what was saved.
                                order.setDelivery_date(CalMethod.CreateDateObject(dayOfMonth, monthOfYear + 1, year));
                                btnRemoveDeliveryDate.setVisibility(View.VISIBLE);
                                btnSetDeliveryDate.setText(
                                        StringUtill.ConvertDigitsToFarsi(
                                                DateUtil.toSolarString(
                                                        DateTimeUtil.changeDate(order.getDelivery_date().getTime()),
                                                        "yyyy/MM/dd"),
                                                context));
                        },
                        calendar.getPersianYear(),
                        calendar.getPersianMonth(),
                        calendar.getPersianDay()
                );
                // Uses the light theme and can be dismissed with back or an outside touch. A
                // dismissal leaves the order's date unchanged.
                datePickerDialog.setThemeDark(false);
                datePickerDialog.setCancelable(true);
                // Shown through the activity's fragment manager, with the delivery date label as
                // its tag.
                datePickerDialog.show(((VOrder2)context).getFragmentManager(), context.getResources().getString(R.string.delivery_date));
            }
            else
            {
                // Seeded from the order's date, or from today if there is none. Calendar's
                // zero-based month is passed through unchanged because the platform dialog uses
                // the same numbering.
                final Calendar calendar = Calendar.getInstance();
                if (order!=null && order.getDelivery_date()!=null)
                    calendar.setTime(order.getDelivery_date());
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(
                        context,
                        (view, year1, monthOfYear, dayOfMonth) ->
                        {
                                // The platform dialog reports the month zero-based, with January
                                // as 0, so one is added to match the Persian branch. Unlike that
                                // branch, the label is set without converting digits to Farsi.
                                order.setDelivery_date(CalMethod.CreateDateObject(dayOfMonth, monthOfYear + 1, year1));
                                btnRemoveDeliveryDate.setVisibility(View.VISIBLE);
                                btnSetDeliveryDate.setText(
                                        DateUtil.toSolarString(
                                                DateTimeUtil.changeDate(order.getDelivery_date().getTime()),
                                                "yyyy/MM/dd")
                                );

                        },
                        year,
                        month,
                        day
                );
                datePickerDialog.setTitle(context.getResources().getString(R.string.delivery_date));
                datePickerDialog.show();
            }
        });
        // Clears the date on the order and restores the unset look. INVISIBLE rather than GONE
        // keeps the button's space, so the row does not shift.
        btnRemoveDeliveryDate.setOnClickListener(v -> {
            order.setDelivery_date(null);
            btnRemoveDeliveryDate.setVisibility(View.INVISIBLE);
            btnSetDeliveryDate.setText(context.getResources().getString(R.string.choose)
                    .concat(" ").concat(context.getResources().getString(R.string.date)));
        });
        // A null or zero duration leaves the field empty, so 0 looks the same as unset. A stored 0
        // is only overwritten if the user types a value.
        if (order.getPaymentDuration()!=null && order.getPaymentDuration()!=0)
            edPaymentDuration.setText(String.valueOf(order.getPaymentDuration()));
        Spinner spBankAccount = (Spinner) layout.findViewById(R.id.dialog_setup_order_bankaccount_sp);
        Spinner spMaintenance = (Spinner) layout.findViewById(R.id.dialog_setup_order_maintenance_sp);
        Spinner spPayer = (Spinner) layout.findViewById(R.id.dialog_setup_order_payer_sp);
        Spinner spPostingLocation = (Spinner) layout.findViewById(R.id.dialog_setup_order_postinglocation_sp);
        Spinner spSellType = (Spinner) layout.findViewById(R.id.dialog_setup_order_selltype_sp);
        Spinner spStockRoom = (Spinner) layout.findViewById(R.id.dialog_setup_order_stockroom_sp);
        Spinner spPaymentTerm = (Spinner) layout.findViewById(R.id.dialog_setup_order_paymentterm_sp);
        Spinner spEmployee = (Spinner) layout.findViewById(R.id.dialog_setup_order_employee_sp);
        Spinner spSellCenter = (Spinner) layout.findViewById(R.id.dialog_setup_order_sellcenter_sp);
        Spinner spDiscount = (Spinner) layout.findViewById(R.id.dialog_setup_order_discount_sp);
        // Each record's title is mapped to its label. A title not listed here leaves textView null
        // and is skipped. A string switch on a null title throws NullPointerException, so every
        // record needs a title. A field with no record keeps whatever visibility the layout gives
        // its row.
        for (GarmetixOrderFieldMandatory mandatory : mandatories) {

                TextView textView = null;
                switch (mandatory.getTitle()) {
                    case "bankaccount_id":
                        textView = tvBankAccount;
                        break;
                    case "maintenancecenter_id":
                        textView = tvMaintenance;
                        break;
                    case "payer_id":
                        textView = tvPayer;
                        break;
                    case "selltype_id":
                        textView = tvSellType;
                        break;
                    case "stockroom_id":
                        textView = tvStockRoom;
                        break;
                    case "employee_id":
                        textView = tvEmployee;
                        break;
                    case "sellcenter_id":
                        textView = tvSellCenter;
                        break;
                    case "paymentterm_id":
                        textView = tvPaymentTerm;
                        break;
                    case "discountpercentage_id":
                        textView = tvDiscount;
                        break;
                    case "postinglocation_id":
                        textView = tvPostingLocation;
                        break;
                    case "payment_duration":
                        textView = tvPaymentDuration;
                        break;
                    case "delivery_date":
                        textView = tvDeliveryDate;
                        break;
                }
                // The label's parent is treated as the row container and made visible. The
                // asterisk is added to the localized label text set above, so labels must be
                // filled before this loop runs. A title listed in two required records gets two
                // asterisks.
                if (textView != null) {
                    ((View)textView.getParent()).setVisibility(View.VISIBLE);
                    if (mandatory.getMandatory())
                        textView.setText(
                                textView.getText().toString().concat("*")
                        );
                }
        }
        // The class of each list's elements decides which order field its spinner reads and
        // writes, so each list must stay paired with its own spinner as it is here.
        setAdapter(bankAccounts, context, spBankAccount, order);
        setAdapter(maintenanceCenters, context, spMaintenance, order);
        setAdapter(payers, context, spPayer, order);
        setAdapter(postingLocations, context, spPostingLocation, order);
        setAdapter(sellTypes, context, spSellType, order);
        setAdapter(stockRooms, context, spStockRoom, order);
        setAdapter(paymentTerms, context, spPaymentTerm, order);
        setAdapter(users, context, spEmployee, order);
        setAdapter(sellCenterList, context, spSellCenter, order);
        setAdapter(discountPercentages, context, spDiscount, order);
        Button ok = (Button) layout.findViewById(R.id.dialog_setup_order_save_btn);
        Button cancel = (Button) layout.findViewById(R.id.dialog_setup_order_cancel_btn);
        ok.setTypeface(FontGarmetix.getBobyFont(context));
        cancel.setTypeface(FontGarmetix.getBobyFont(context));
        ok.setText(context.getResources().getString(R.string.save));
        cancel.setText(context.getResources().getString(R.string.mdtp_cancel));
        // The dialog has no builder buttons. The layout's own save and cancel buttons carry the
        // handlers, which are attached after show() because they only matter once the user taps.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(layout);
        final AlertDialog dialog = builder.create();
        dialog.show();
        cancel.setOnClickListener(v -> dialog.dismiss());
        ok.setOnClickListener(v -> {
            try {
            // Typed text is parsed before the required-field check so that payment_duration can
            // pass. An empty field leaves the order's earlier duration as it was rather than
            // clearing it.
            if (edPaymentDuration.getText()!=null && !edPaymentDuration.getText().toString().isEmpty())
                order.setPaymentDuration(Long.parseLong(edPaymentDuration.getText().toString()));
            // Saves and closes only when every required field is set. Otherwise a general
            // required-fields toast appears and the dialog stays open for correction.
            if (hasMandatoryFields(order, context)) {
                // A GarmetixException from save is swallowed, and the dialog then stays open.
                order.save(context, false);
                dialog.dismiss();
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.mandatory_fields), Toast.LENGTH_LONG).show();
            }
            } catch (GarmetixException ignored) {

            }
        });
        // orders already synced with the server can only be viewed
        if (order.getSID()!=null && order.getSID()!=0)
        {
            // A null or zero SID keeps everything editable. Here, every input is disabled and both
            // buttons are removed, so the dialog can only be closed with back or an outside touch,
            // which AlertDialog allows by default.
            spBankAccount.setEnabled(false);
            spMaintenance.setEnabled(false);
            spPayer.setEnabled(false);
            spPostingLocation.setEnabled(false);
            spSellType.setEnabled(false);
            spStockRoom.setEnabled(false);
            spPaymentTerm.setEnabled(false);
            spEmployee.setEnabled(false);
            spSellCenter.setEnabled(false);
            spDiscount.setEnabled(false);
            btnSetDeliveryDate.setEnabled(false);
            btnRemoveDeliveryDate.setEnabled(false);
            edPaymentDuration.setEnabled(false);
            ok.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
        }
    }

    /**
     * Fills one spinner with a placeholder followed by the entities, preselects the order's
     * current value, and writes each later pick back into the order. Example: if the order's stock
     * room id is 7 and the list ids are 3, 7 and 9, the match is at i = 1, so selected becomes 2
     * once the placeholder at position 0 is counted.
     */
    private static void setAdapter(final List<? extends GarmetixEntity> list, final Context context, final Spinner spinner, final WebsysOrder order) {
        ArrayList<ExploreSpinnerItem> exploreSpinnerItems = new ArrayList<>();
        // The placeholder carries id -1, which onItemSelected treats as no choice and turns into a
        // cleared order field.
        exploreSpinnerItems.add(new ExploreSpinnerItem(false, (long) -1, context.getResources().getString(R.string.PleaseSelectOnChoise), R.color.abc_background_cache_hint_selector_material_light));
        long id = 0;
        int selected = 0;
        // The first entry's class picks the order field, so the list must hold one entity type. An
        // empty list skips the lookup: id stays 0, the loop does nothing, and the spinner holds
        // only the placeholder.
        if (!list.isEmpty())
            id = spinnerClassActions(list.get(0).getClass().getSimpleName(), order, 0);
        for (int i=0; i<list.size(); i++) {
            try {
                // The selection index is offset by one for the placeholder. If several entities
                // share the stored id, the last one wins. If none matches, the placeholder stays
                // selected.
                if (list.get(i).getId()==id)
                    selected = i+1;
                // The title is read through reflection because GarmetixEntity is used here without a
                // typed title accessor. An entity whose class has no getTitle() is left out of the
                // spinner.
                exploreSpinnerItems.add(new ExploreSpinnerItem(false, list.get(i).getId(), ((list.get(i).getClass().getMethod("getTitle", null))).invoke(list.get(i), null).toString(), R.color.abc_background_cache_hint_selector_material_light));
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException ignored) {
            }
        }
        // The adapter is built with the activity cast from context, which is the same VOrder2
        // precondition as showMandatoryFields.
        ExploreSpinnerAdapter arrayAdapter = new ExploreSpinnerAdapter(exploreSpinnerItems, ((VOrder2)context), R.layout.explore_spinner_item_2);
        spinner.setAdapter(arrayAdapter);
        spinner.setSelection(selected);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id1) {
                // Takes focus off the payment duration field held in the shared static before the
                // pick is written to the order.
                paymentEd.clearFocus();
                // The selected item id is narrowed to int before being passed on. The value -1
                // marks the placeholder and clears the order field; any other value is stored as
                // the new reference.
                int modified_id = (int) spinner.getSelectedItemId();
                if (modified_id!=-1)
                    spinnerClassActions(list.get(0).getClass().getSimpleName(), order, modified_id);
                else
                if (!list.isEmpty())
                      spinnerClassActions(list.get(0).getClass().getSimpleName(), order, -1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * With id 0 returns the order's current id for the entity type (0 if unset);
     * otherwise stores id on the order, where -1 clears the field.
     */
    private static long spinnerClassActions(String className, WebsysOrder order, long id) {
        // Switches on the entity's simple class name. User maps to the employee field, and a name
        // not listed here changes nothing and returns 0.
        switch (className) {
            case "BankAccount":
                // Every case follows the same pattern: a call with id 0 returns the stored value
                // when there is one, -1 stores null, and any other id is stored as given.
                if (order.getBankAccount_id()!=null && id==0)
                    return order.getBankAccount_id();
                if (id!=-1)
                    order.setBankAccount_id(id);
                else
                    order.setBankAccount_id(null);
                break;
            case "MaintenanceCenter":
                if (order.getMaintenanceCenter_id()!=null && id==0)
                    return order.getMaintenanceCenter_id();
                if (id!=-1)
                    order.setMaintenanceCenter_id(id);
                else
                    order.setMaintenanceCenter_id(null);
                break;
            case "Payer":
                if (order.getPayer_id()!=null && id==0)
                    return order.getPayer_id();
                if (id!=-1)
                    order.setPayer_id(id);
                else
                    order.setPayer_id(null);
                break;
            case "PostingLocation":
                if (order.getPostingLocation_id()!=null && id==0)
                    return order.getPostingLocation_id();
                if (id!=-1)
                    order.setPostingLocation_id(id);
                else
                    order.setPostingLocation_id(null);
                break;
            case "SellType":
                if (order.getSellType_id()!=null && id==0)
                    return order.getSellType_id();
                if (id!=-1)
                    order.setSellType_id(id);
                else
                    order.setSellType_id(null);
                break;
            case "StockRoom":
                if (order.getStockRoom_id()!=null && id==0)
                    return order.getStockRoom_id();
                if (id!=-1)
                    order.setStockRoom_id(id);
                else
                    order.setStockRoom_id(null);
                break;
            case "PaymentTerm":
                if (order.getPaymentTerm_id()!=null && id==0)
                    return order.getPaymentTerm_id();
                if (id!=-1)
                    order.setPaymentTerm_id(id);
                else
                    order.setPaymentTerm_id(null);
                break;
            // User entities fill the employee spinner, so this case reads and writes employee_id
            // rather than a user field.
            case "User":
                if (order.getEmployee_id()!=null && id==0)
                    return order.getEmployee_id();
                if (id!=-1)
                    order.setEmployee_id(id);
                else
                    order.setEmployee_id(null);
                break;
            case "SellCenter":
                if (order.getSellCenter_id()!=null && id==0)
                    return order.getSellCenter_id();
                if (id!=-1)
                    order.setSellCenter_id(id);
                else
                    order.setSellCenter_id(null);
                break;
            case "DiscountPercentage":
                if (order.getDiscountPercentage_id()!=null && id==0)
                    return order.getDiscountPercentage_id();
                if (id!=-1)
                    order.setDiscountPercentage_id(id);
                else
                    order.setDiscountPercentage_id(null);
                break;
        }
        // Reached after a write or for an unknown class name. onItemSelected ignores this result,
        // and setAdapter only uses it to pick the initial row.
        return 0;
    }

    /**
     * Returns true without checking anything when the configurable-fields capacity check returns
     * false, or when no records exist. Otherwise the first required field found unset makes the
     * result false, and titles not listed are ignored. Only null counts as unset, so a payment
     * duration of 0 passes.
     */
    public static boolean hasMandatoryFields(WebsysOrder order, Context context) {
        if (!DataBaseManager.instance(context).loadCapacityByNameDefaultFalse(Capacity.capacity_order_new_configurable_fields))
            return true;
        // The records are reloaded from the DAO rather than taken from the dialog, so the check
        // reflects what is stored at save time.
        List<GarmetixOrderFieldMandatory> mandatories = Garmetix.getDaoSession().getGarmetixOrderFieldMandatoryDao().loadAll();
        if (mandatories!= null && !mandatories.isEmpty())
        for (GarmetixOrderFieldMandatory mandatory : mandatories) {
                if (mandatory.getMandatory()) {
                    switch (mandatory.getTitle()) {
                        case "bankaccount_id":
                            if (order.getBankAccount_id() == null) return false;
                            break;
                        case "maintenancecenter_id":
                            if (order.getMaintenanceCenter_id() == null) return false;
                            break;
                        case "payer_id":
                            if (order.getPayer_id() == null) return false;
                            break;
                        case "postinglocation_id":
                            if (order.getPostingLocation_id() == null) return false;
                            break;
                        case "selltype_id":
                            if (order.getSellType_id() == null) return false;
                            break;
                        case "stockroom_id":
                            if (order.getStockRoom_id() == null) return false;
                            break;
                        case "paymentterm_id":
                            if (order.getPaymentTerm_id() == null) return false;
                            break;
                        case "employee_id":
                            if (order.getEmployee_id() == null) return false;
                            break;
                        case "sellcenter_id":
                            if (order.getSellCenter_id() == null) return false;
                            break;
                        case "discountpercentage_id":
                            if (order.getDiscountPercentage_id() == null) return false;
                            break;
                        case "payment_duration":
                            if (order.getPaymentDuration() == null) return false;
                            break;
                        case "delivery_date":
                            if (order.getDelivery_date() == null) return false;
                            break;
                    }
                }
            }


        // Reached when no required field is unset, which includes the case where every record is
        // optional.
        return true;
    }
}
