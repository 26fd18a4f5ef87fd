package com.garmetix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;

import com.garmetix.calendar.DateUtil;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactRelatedB2B;
import com.garmetix.model.Customer;
import com.garmetix.model.CustomerToContact;
import com.garmetix.model.WebsysOrder;
import com.garmetix.model.WebsysOrderDao;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.ui.widget.DrawShadowFrameLayout;
import com.garmetix.ui.widget.ObservableScrollView;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VCenterProfileIntent;
import com.garmetix.view.intents.VCustomerProfileIntent;
import com.garmetix.view.intents.VOrderIntent;
import com.garmetix.view.intents.VSectionProfileIntent;
import com.garmetix.view.intents.VSelectionIntent;
import com.garmetix.view.intents.VVisitIntent;
import java.util.List;

public class VContactProfile
extends BaseActivity
implements SyncManager.PartialUpdateListener,
ObservableScrollView.Callbacks {
    public int mTextSize;
    private int mMode = 0;
    Typeface tf = null;
    int mCursorCountOrder = 0;
    String TabSelected = "";
    boolean mRightToLeft = true;
    boolean mShowRelateRecordOrder = false;
    boolean mReadOnly = false;
    ImageButton mShowRelateRecordButtomOrder;
    String mTabSelectedTag = null;
    String mOutboxStatus = null;
    LinearLayout mRelateRecordItemOrder = null;
    String mBefore = "";
    long mBeforeID = 0L;
    long mID;
    private DrawShadowFrameLayout mDrawShadowFrameLayout;
    long sectionId = 0L;
    boolean isSystemContact = false;

    /**
     * Builds one card per order row from the cursor and appends them to the order list container.
     * The cursor must hold WebsysOrder columns and be positioned anywhere, since it is rewound
     * first.
     */
    public void showOutboxListOrder(Cursor cursor) {
        // The loop reads the current row and then calls moveToNext, so it must start on the first
        // row.
        cursor.moveToFirst();
        LinearLayout linearLayout = new LinearLayout(this.mContext);
        linearLayout.setOrientation(1);
        if (this.mRightToLeft) {
            linearLayout.setGravity(Gravity.END);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        // The cached order count decides between cards and the "no data" label. If the count is
        // positive but the cursor is empty, nothing is added at all.
        if (this.mCursorCountOrder > 0) {
            if (cursor.getCount() > 0) {
                // Each pass reads exactly one row, so cards come out in cursor order.
                for (int i = 0; i < cursor.getCount(); ++i) {
                    RelativeLayout relativeLayout = new RelativeLayout(this.mContext);
                    // For right-to-left the contents hug the end edge, otherwise the start edge
                    // (8388611 is Gravity.START).
                    if (this.mRightToLeft) {
                        relativeLayout.setGravity(Gravity.END);
                    } else {
                        relativeLayout.setGravity(8388611);
                    }
                    relativeLayout.setBackgroundColor(-1);
                    TextView textView = new TextView(this.mContext);
                    // Ids need only be unique within one row, because RelativeLayout rules resolve
                    // against sibling views. For row 2 the ids are 1002, 2002, 3002, 4002 and
                    // 5002.
                    textView.setId(1000 + i);
                    // At size 1 the order id is barely visible, yet it still anchors the title
                    // placed beside it.
                    textView.setTextSize(1.0f);
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
                    if (this.mRightToLeft) {
                        // Rule 11 is ALIGN_PARENT_RIGHT and rule 9 is ALIGN_PARENT_LEFT, so the id
                        // sits on the reading-start side.
                        layoutParams2.addRule(11);
                    } else {
                        layoutParams2.addRule(9);
                    }
                    layoutParams2.setMargins(8, 4, 8, 0);
                    textView.setLayoutParams(layoutParams2);
                    TextView textView2 = new TextView(this.mContext);
                    textView2.setTextSize(this.mTextSize);
                    textView2.setId(2000 + i);
                    textView2.setTypeface(this.tf);
                    RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-2, -2);
                    if (this.mRightToLeft) {
                        // Rule 0 is LEFT_OF and rule 1 is RIGHT_OF, so the title sits next to the
                        // id in reading order.
                        layoutParams3.addRule(0, textView.getId());
                    } else {
                        layoutParams3.addRule(1, textView.getId());
                    }
                    layoutParams3.setMargins(8, 4, 8, 0);
                    textView2.setLayoutParams(layoutParams3);
                    TextView textView3 = new TextView(this.mContext);
                    textView3.setTextSize(this.mTextSize);
                    textView3.setId(3000 + i);
                    textView3.setTypeface(this.tf);
                    TextView textView4 = new TextView(this.mContext);
                    textView4.setTextSize(this.mTextSize);
                    textView4.setId(4000 + i);
                    textView4.setTypeface(this.tf);
                    RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(-2, -2);
                    // The date goes on the side opposite the id.
                    if (this.mRightToLeft) {
                        layoutParams4.addRule(9);
                    } else {
                        layoutParams4.addRule(11);
                    }
                    layoutParams4.setMargins(8, 4, 8, 0);
                    textView4.setLayoutParams(layoutParams4);
                    TextView textView5 = new TextView(this.mContext);
                    textView5.setTextSize(this.mTextSize);
                    textView5.setId(5000 + i);
                    textView5.setTypeface(this.tf);
                    RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(-2, -2);
                    // Rule 3 is BELOW, so the validity label sits under the date on the same side.
                    layoutParams5.addRule(3, textView4.getId());
                    if (this.mRightToLeft) {
                        layoutParams5.addRule(9);
                    } else {
                        layoutParams5.addRule(11);
                    }
                    layoutParams5.setMargins(8, 4, 8, 0);
                    textView5.setLayoutParams(layoutParams5);
                    RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(-2, -2);
                    // The name goes under the title and beside the validity label, keeping it out
                    // of the date column.
                    layoutParams6.addRule(3, textView2.getId());
                    if (this.mRightToLeft) {
                        layoutParams6.addRule(11);
                        layoutParams6.addRule(1, textView5.getId());
                    } else {
                        layoutParams6.addRule(9);
                        layoutParams6.addRule(0, textView5.getId());
                    }
                    layoutParams6.setMargins(8, 4, 8, 0);
                    textView3.setLayoutParams(layoutParams6);
                    // Final, so the click listeners reload this row's order by id when they fire.
                    final long id = cursor.getLong(cursor.getColumnIndex(WebsysOrderDao.Properties.Id.columnName));
                    textView.setText("" + id);
                    textView2.setText(this.translationName("WEBSYS_ORDER"));
                    Long contactId = cursor.getLong(cursor.getColumnIndex(WebsysOrderDao.Properties.Contact_id.columnName));
                    cursor.getLong(cursor.getColumnIndex(WebsysOrderDao.Properties.Account_id.columnName));
                    Long customerId = cursor.getLong(cursor.getColumnIndex(WebsysOrderDao.Properties.Customer_id.columnName));
                    String name = null;
                    // Prefer the contact's name, fall back to the customer's
                    if (contactId != null && contactId != 0L) {
                        name = this.getNamebyContactID(contactId);
                    } else if (customerId != null && customerId != 0L) {
                        name = this.getNameByCustomerID(customerId);
                    }
                    // If neither lookup finds a record, the name view stays empty.
                    if (name != null) {
                        textView3.setText(name);
                    }
                    // CreatedAt is read as text and parsed as epoch milliseconds. Text that is not
                    // a number throws NumberFormatException and stops the whole list. Digits are
                    // shown in Farsi.
                    textView4.setText(StringUtill.ConvertDigitsToFarsi("" + DateUtil.toSolarString((long)Long.valueOf(cursor.getString(cursor.getColumnIndex(WebsysOrderDao.Properties.CreatedAt.columnName))), "yyyy/MM/dd hh:mm"), this.mContext));
                    // Only the value 1 counts as valid; any other integer shows the not-valid
                    // label.
                    if (cursor.getInt(cursor.getColumnIndex(WebsysOrderDao.Properties.Valid.columnName)) == 1) {
                        textView5.setText(this.mContext.getResources().getString(R.string.SVisitISValid));
                    } else {
                        textView5.setText(this.mContext.getResources().getString(R.string.SVisitISNotValid));
                    }
                    relativeLayout.setOnClickListener(new View.OnClickListener(){

                        @Override
                        public void onClick(View view) {
                            WebsysOrder websysOrder = Garmetix.getDaoSession().getWebsysOrderDao().load(id);
                            // An order with a server SID opens read-only.
                            if (websysOrder.getSID() != null) {
                                VContactProfile.this.mReadOnly = true;
                            }
                            VContactProfile.this.mTabSelectedTag = VContactProfile.this.mContext.getResources().getString(R.string.SVisitData);
                            // A null visit id is passed on as 0, which means the order has no
                            // visit.
                            if (websysOrder.getVisit_id() == null) {
                                VContactProfile.this.startActivityOrderById(id, 0L);
                            } else {
                                VContactProfile.this.startActivityOrderById(id, websysOrder.getVisit_id());
                            }
                        }
                    });
                    relativeLayout.setOnLongClickListener(new View.OnLongClickListener(){

                        @Override
                        public boolean onLongClick(View view) {
                            // An order with a server SID cannot be deleted; only orders without
                            // one get the confirm dialog.
                            if (Garmetix.getDaoSession().getWebsysOrderDao().load(id).getSID() != null) {
                                // Toast duration 0 is LENGTH_SHORT.
                                Toast.makeText(VContactProfile.this.mContext, VContactProfile.this.mContext.getResources().getString(R.string.SCANNOTREMVE), 0).show();
                            } else {
                                final AlertDialog alertDialog = new AlertDialog.Builder(VContactProfile.this).create();
                                alertDialog.setMessage(VContactProfile.this.mContext.getResources().getString(R.string.SDOYOUWANTTODELETE));
                                // Button -1 is the positive button.
                                alertDialog.setButton(-1, VContactProfile.this.mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener(){

                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int n) {
                                        // After the row is deleted, the case entity and order data
                                        // are reloaded so counts and lists match the database.
                                        VVisit.deleteRelatedRecord(VContactProfile.this.mContext, id, "WEBSYS_ORDER");
                                        VContactProfile.this.initDataCaseEntityRecord();
                                        VContactProfile.this.initDataOrderRecord();
                                        // The list is collapsed and cleared, then reopened and
                                        // rebuilt. Without removeAllViews the new cards would be
                                        // appended under the old ones, because the builder only
                                        // ever adds.
                                        VContactProfile.this.mShowRelateRecordOrder = false;
                                        VContactProfile.this.mShowRelateRecordButtomOrder.setBackgroundResource(R.drawable.right);
                                        VContactProfile.this.mRelateRecordItemOrder.removeAllViews();
                                        VContactProfile.this.mShowRelateRecordOrder = true;
                                        VContactProfile.this.mShowRelateRecordButtomOrder.setBackgroundResource(R.drawable.bottom);
                                        VContactProfile.this.initDataOrderRecord();
                                        alertDialog.cancel();
                                    }
                                });
                                // Button -2 is the negative button and only dismisses the dialog.
                                alertDialog.setButton(-2, VContactProfile.this.mContext.getResources().getString(R.string.cancelGPS), new DialogInterface.OnClickListener(){

                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int n) {
                                        alertDialog.cancel();
                                    }
                                });
                                alertDialog.show();
                            }
                            return true;
                        }
                    });
                    relativeLayout.addView(textView, 0, layoutParams2);
                    relativeLayout.addView(textView2, 1, layoutParams3);
                    relativeLayout.addView(textView3, 2, layoutParams6);
                    relativeLayout.addView(textView4, 3, layoutParams4);
                    relativeLayout.addView(textView5, 4, layoutParams5);
                    CardView cardView = new CardView(this.mContext);
                    cardView.setClipToPadding(false);
                    cardView.setCardElevation(4.0f);
                    // The card wraps the row and adds elevation; compat padding leaves room for
                    // the shadow.
                    cardView.addView(relativeLayout, layoutParams6);
                    cardView.setUseCompatPadding(true);
                    linearLayout.addView(cardView, i);
                    cursor.moveToNext();
                }
            }
        } else {
            // This label is shown when the cached order count is zero or less.
            TextView textView = new TextView(this.mContext);
            textView.setTextSize(this.mTextSize);
            textView.setText(this.mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
            textView.setId(3000);
            textView.setTypeface(this.tf);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, -2);
            // Rule 5 is ALIGN_LEFT.
            layoutParams2.addRule(5);
            layoutParams2.setMargins(0, 4, 8, 0);
            textView.setLayoutParams(layoutParams2);
            linearLayout.addView(textView);
        }
        // The container is looked up again on every call and the new list is appended to it.
        // Callers clear it first to avoid duplicates.
        this.mRelateRecordItemOrder = (LinearLayout)this.findViewById(R.id.session_relate_record_item_order);
        this.mRelateRecordItemOrder.addView(linearLayout);
    }

    /**
     * Maps a table name to its localized label. Unknown names give an empty string, never null.
     */
    public String translationName(String tableName) {
        if (tableName.equals("VISIT")) {
            return this.mContext.getResources().getString(R.string.visit);
        }
        if (tableName.equals("WEBSYS_ORDER")) {
            return this.mContext.getResources().getString(R.string.order);
        }
        if (tableName.equals("CASE_ENTITY")) {
            return this.mContext.getResources().getString(R.string.caseEntity);
        }
        if (tableName.equals("WEBSYS_ORDER_ITEM")) {
            return this.mContext.getResources().getString(R.string.orderItem);
        }
        if (tableName.equals("FORM_DATA")) {
            return this.mContext.getResources().getString(R.string.formData);
        }
        if (tableName.equals("VISIT_FORM_DATA")) {
            return this.mContext.getResources().getString(R.string.VisitForm);
        }
        if (tableName.equals("MIN_OUT")) {
            return this.mContext.getResources().getString(R.string.mInOut);
        }
        if (tableName.equals("MIN_OUT_LINE")) {
            return this.mContext.getResources().getString(R.string.mINoutLine);
        }
        if (tableName.equals("CASE_ENTITY")) {
            return this.mContext.getResources().getString(R.string.caseEntity);
        }
        return "";
    }

    public void startActivityVisitById(long visitId) {
        // The source is always "CONTACT" and the mode "INIT", with this contact's id, so the visit
        // screen can return here.
        this.startActivity(new VVisitIntent(this.mContext, this.mTabSelectedTag, visitId, this.mReadOnly, null, this.mID, "CONTACT", "INIT"));
    }

    public void startActivityOrderById(long orderId, long visitId) {
        // The visit id is 0 when the order has no visit. The remaining arguments are fixed
        // defaults.
        this.startActivity(new VOrderIntent(this.mContext, orderId, visitId, this.mReadOnly, this.mID, "CONTACT", "INIT", false, 0L, 0L, 0L, null));
    }

    /**
     * Returns null when no customer has this id.
     */
    public String getNameByCustomerID(long customerId) {
        Customer customer = Garmetix.getDaoSession().getCustomerDao().load(customerId);
        String name = null;
        if (customer != null) {
            name = customer.getName();
        }
        return name;
    }

    /**
     * First and last name are joined with one space. Returns null when no contact has this id.
     */
    public String getNamebyContactID(long contactId) {
        String name = null;
        Contact contact = Garmetix.getDaoSession().getContactDao().load(contactId);
        if (contact != null) {
            name = contact.getFirstName() + " " + contact.getLastName();
        }
        return name;
    }

    @Override
    public Intent getParentActivityIntent() {
        return new Intent(this, VHome.class);
    }

    /**
     * Sizes the window from dimension resources. Flag 2 is FLAG_DIM_BEHIND, without which
     * dimAmount 0.4 would have no effect.
     */
    private void setupFloatingWindow() {
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.width = this.getResources().getDimensionPixelSize(R.dimen.session_details_floating_width);
        layoutParams.height = this.getResources().getDimensionPixelSize(R.dimen.session_details_floating_height);
        layoutParams.alpha = 1.0f;
        layoutParams.dimAmount = 0.4f;
        layoutParams.flags |= 2;
        this.getWindow().setAttributes(layoutParams);
    }

    /**
     * True only when the theme defines isFloatingWindow and its value is non-zero.
     */
    private boolean shouldBeFloatingWindow() {
        Resources.Theme theme = this.getTheme();
        TypedValue typedValue = new TypedValue();
        return theme != null && theme.resolveAttribute(R.attr.isFloatingWindow, typedValue, true) && typedValue.data != 0;
    }

    /**
     * Builds every profile section in a fixed order.
     */
    public void GenerateUI() {
        this.onSessionQueryComplete();
        this.onContactNameProfileComplete();
        this.onLastVisitCompleteLayout();
        this.OnRelatedVisit();
        this.OnRelatedCustomer();
        this.OnContactRelatedb2bCustomerLayout();
        this.OnContactRelatedCenterLayout();
        this.OnContactAddressToVisitLayout();
        this.OnRelatedRecordVisit();
        this.OnContatNationalCode();
        this.OnContatJobLiences();
        this.OnRelatedRecordOrder();
        this.OnRelatedRecordContract();
        this.OnRelatedRecordTask();
        this.OnRelatedRecordCaseEntity();
        this.OnContactTocustomerLayout();
        this.OnContatBirthday();
        this.OnSecretaroyContatBirthday();
        this.OnContactPhone();
        this.OnContactTag();
        this.OnContactGroup();
        this.OnSubContactGroup();
        this.OnContatMoreDescription();
        this.OnContactToContactLayout();
        this.On_Seg_rank_Layout();
        this.OnVisitFreq();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Returns to the screen this profile was opened from. A non-null outbox status skips the
     * customer and center checks and always goes to the selection list.
     */
    public void back() {
        if (this.mOutboxStatus == null) {
            // mBefore is compared with localized strings, so it must hold the same resource text
            // the caller passed in.
            if (this.mBefore.equals(this.mContext.getResources().getString(R.string.SCustomer))) {
                this.startActivity(new VCustomerProfileIntent(this.mContext, this.mBeforeID, "CUSTOMER", false, "", 2L, this.mOutboxStatus));
            } else if (this.mBefore.equals(this.mContext.getResources().getString(R.string.SCenter))) {
                // A positive section id returns to the section inside the center, otherwise to the
                // center itself.
                if (this.sectionId > 0L) {
                    this.startActivity(new VSectionProfileIntent(this.mContext, this.mBeforeID, this.sectionId, "", 0L));
                } else {
                    this.startActivity(new VCenterProfileIntent(this.mContext, this.mBeforeID, "CENTER", false, "", 1L));
                }
            } else if (this.isSystemContact) {
                // System contacts return to the selection list with the "none" tab instead of the
                // remembered one.
                this.startActivity(new VSelectionIntent(this.mContext, this.mContext.getResources().getString(R.string.none), 0, 0, 0, false, false, 0L, false, 0L, false, 0L, false, 0L, 0L, 0L, false, false, false, false, false, 0L, "", 0L, 0L, true, 0L));
            } else {
                this.startActivity(new VSelectionIntent(this.mContext, this.TabSelected, 0, 0, 0, false, false, 0L, false, 0L, false, 0L, false, 0L, 0L, 0L, false, false, false, false, false, 0L, "", 0L, 0L, true, 0L));
            }
        } else if (this.isSystemContact) {
            this.startActivity(new VSelectionIntent(this.mContext, this.mContext.getResources().getString(R.string.none), 0, 0, 0, false, false, 0L, false, 0L, false, 0L, false, 0L, 0L, 0L, false, false, false, false, false, 0L, "", 0L, 0L, true, 0L));
        } else {
            this.startActivity(new VSelectionIntent(this.mContext, this.TabSelected, 0, 0, 0, false, false, 0L, false, 0L, false, 0L, false, 0L, 0L, 0L, false, false, false, false, false, 0L, "", 0L, 0L, true, 0L));
        }
    }

    @Override
    protected int getSelfNavDrawerItem() {
        // -1 means no drawer item is highlighted outside mode 0.
        return this.mMode == 0 ? 25 : -1;
    }

    @Override
    public void onFinishSync() {
    }

    @Override
    protected void onActionBarAutoShowOrHide(boolean shown) {
        super.onActionBarAutoShowOrHide(shown);
        // The shadow follows the action bar so it is never drawn while the bar is hidden.
        this.mDrawShadowFrameLayout.setShadowVisible(shown, shown);
    }

    /**
     * Removes only this contact's customer links and B2B links; the contact row itself is left in
     * place. A null contact does nothing.
     */
    public static void DeleteContactDetailById(Context context, Contact contact) {
        if (contact != null) {
            int n = 0;
            List<CustomerToContact> list = Garmetix.getDaoSession().getCustomerToContactDao()._queryContact_CustomerToContact(contact.getId());
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); ++i) {
                    // Each link is removed on its own. A failure is logged and the loop goes on to
                    // the next link, so one bad row does not block the rest.
                    try {
                        list.get(i).remove(context);
                        continue;
                    }
                    catch (GarmetixException garmetixException) {
                        CrashReporter.saveCatchExceptions(garmetixException);
                    }
                }
            }
            List<ContactRelatedB2B> list2 = Garmetix.getDaoSession().getContactRelatedB2BDao()._queryContact_ContactRelatedB2B(contact.getId());
            if (list2.size() > 0) {
                // Same per-item handling as above: a failed removal is logged and skipped.
                while (n < list2.size()) {
                    try {
                        list2.get(n).remove(context);
                    }
                    catch (GarmetixException garmetixException) {
                        CrashReporter.saveCatchExceptions(garmetixException);
                    }
                    ++n;
                }
            }
        }
    }

}
