/*
 * A RecyclerView adapter that lists contact, customer or center rows and turns a tap into one of
 * several actions, chosen by mode flags fixed in the constructor. onCreateViewHolder inflates a
 * row and reads the text direction, and onBindViewHolder styles and fills it. While binding it
 * asks setItemImage for reminder, verification and sales icons, then wires the click, long-click
 * and working-time listeners. Selection clicks pass their result to setBackground, which stores 4
 * (selected) or 1 on the item and redraws every row, so the next bind paints the highlight. A
 * static helper shows a dialog that stores a 0–100 percentage on a ContactRelatedB2B record.
 */
package com.garmetix.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Center;
import com.garmetix.model.CenterToContact;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactAddress;
import com.garmetix.model.ContactRelatedB2B;
import com.garmetix.model.DataBaseManager;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.util.WatcherUtil;
import com.garmetix.util.customerAdapterUtils.ItemSelectionUtil;
import com.garmetix.util.selection.ProductSalesUtils;
import com.garmetix.util.task.TaskUtil;
import com.garmetix.view.intents.VSupportIntent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The click listener checks the mode flags in a fixed priority order, so when several are true
 * only the first matching branch runs.
 */
public class CustomerRecycleAdoptor extends RecyclerView.Adapter<CustomerRecycleAdoptor.ViewHolder> {

    //Constants
    public static String TASKWITHOUTTASKLIST = "TaskWithoutTaskList";

    //Variables
    private Context mContext;

    private int lastPosition = -1;

    /**
     * The caller's list, read by position on every bind; setBackground writes each item's
     * selection state back into it, and its size is the row count.
     */
    ArrayList<ModelCustomerListItem> mgListItems;
    /**
     * Compared against the SContact, SCustomer and SCenter string resources; the first bind
     * replaces null with "", so later equals and isEmpty calls never see null.
     */
    public String mTab;
    /**
     * May be null; a long click outside the selection modes is forwarded to it.
     */
    RecyclerView mRecyclerView;
    /**
     * A click saves a task only when mIsTask is set and the day, month and year are all above
     * zero; otherwise the click falls through to the later branches.
     */
    int mDay;
    int mMounth;
    int mYear;
    boolean mIsTask;
    boolean mIsRequest;
    long mRequestId;
    /**
     * When set, clicks link the row to mRelatedB2BCustomerContactId, or to mCenterId instead when
     * that is above zero.
     */
    boolean mIsRelatedB2BCustomer;
    /**
     * Also passed as the target id in mIsCenter mode.
     */
    long mRelatedB2BCustomerContactId;
    boolean mIsCenterToContact;
    /**
     * Above zero switches related-B2B mode to the center-to-customer link; also used as the target
     * in center-to-contact mode.
     */
    long mCenterId;
    boolean mIsRelated_customer;
    long mCustomerId;
    /**
     * Passed unchanged to TaskUtil.saveTask along with the day, month and year.
     */
    long mSelectedDate;
    /**
     * This id and mCenterAddressId_b2b are passed together only to setRelatedB2BCustomer.
     */
    long mContactAddressId_b2b;
    boolean mIsCenter;
    boolean mIsSupport;
    boolean mIsSegmentation;
    boolean mIsMarketingMsg;
    public boolean mIsEvent;
    public long mEventId;
    /**
     * Passed to setEventGuest along with mEventId when event mode handles a click.
     */
    public boolean mHas_invite;
    long mCenterAddressId_b2b;
    /**
     * Starts true and is overwritten each time a holder is created, so every bind uses the
     * direction read at the last inflate.
     */
    boolean mRightToLeft=true;
    /**
     * When true, the center-to-contact branch is skipped and the click falls through to the
     * related-customer, center, support, segmentation, marketing or profile branches.
     */
    boolean isSepCenterContacts;

    /**
     * Only stores the arguments; nothing is read from the database until rows are bound.
     */
    public CustomerRecycleAdoptor(Context context, ArrayList<ModelCustomerListItem> ListMgListItems
            , String tab
            , RecyclerView recyclerView
            , int day
            , int mounth
            , int year
            , boolean isTask
            , boolean isRequest
            , long requestId
            , boolean IsRelatedB2BCustomer
            , long RelatedB2BCustomerContactId
            , boolean IsCenterToContact
            , long CenterId
            , boolean IsRelated_customer
            , long CustomerId
            , long SelectedDate
            , long ContactAddressId_b2b
            , boolean isCenter
            , boolean isSupport
            , boolean isSegmentation
            , boolean isMarketingMsg
            , boolean is_event
            , long eventId
            , boolean has_invite
            , long centerAddressId
            , boolean issepcenter) {
        this.mContext = context;
        this.mgListItems = ListMgListItems;
        this.mTab = tab;
        this.mRecyclerView = recyclerView;
        this.mDay = day;
        this.mMounth = mounth;
        this.mYear = year;
        this.mIsTask = isTask;
        this.mIsRequest = isRequest;
        this.mRequestId = requestId;
        this.mIsRelatedB2BCustomer = IsRelatedB2BCustomer;
        this.mRelatedB2BCustomerContactId = RelatedB2BCustomerContactId;
        this.mIsCenterToContact = IsCenterToContact;
        this.mCenterId = CenterId;
        this.mIsRelated_customer = IsRelated_customer;
        this.mCustomerId = CustomerId;
        this.mSelectedDate = SelectedDate;
        this.mContactAddressId_b2b = ContactAddressId_b2b;
        this.mIsCenter = isCenter;
        this.mIsSupport = isSupport;
        this.mIsSegmentation = isSegmentation;
        this.mIsMarketingMsg = isMarketingMsg;
        this.mIsEvent = is_event;
        this.mEventId = eventId;
        this.mHas_invite = has_invite;
        this.mCenterAddressId_b2b = centerAddressId;
        this.isSepCenterContacts = issepcenter;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View layout_customer_list = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_customer_list, parent, false);
        mRightToLeft = VLockScreen.IsRightToleft(mContext);
        RelativeLayout parentView = layout_customer_list.findViewById(R.id.layout_rtl_parent);
        // SET_DIRECTION is applied only if the layout has the layout_rtl_parent container.
        if (parentView != null) {
            BaseActivity.SET_DIRECTION(parentView,mContext);
        }
        // Forces full width and content height, whatever the inflated root declared.
        layout_customer_list.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(layout_customer_list);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        // Colours and fonts are set on every bind because holders are reused across items.
        viewHolder.name.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
        viewHolder.address.setTextColor(ContextCompat.getColor(mContext, R.color.light_text_color));
        viewHolder.phone.setTextColor(ContextCompat.getColor(mContext, R.color.light_text_color));
        viewHolder.code.setTextColor(ContextCompat.getColor(mContext, R.color.light_text_color));
        viewHolder.JobLicense.setTextColor(ContextCompat.getColor(mContext, R.color.light_text_color));
        viewHolder.rank.setTextColor(ContextCompat.getColor(mContext, R.color.light_text_color));

        Typeface font = FontGarmetix.getBobyFont(mContext);
        viewHolder.name.setTypeface(font);
        viewHolder.address.setTypeface(font);
        viewHolder.phone.setTypeface(font);
        viewHolder.code.setTypeface(font);
        viewHolder.JobLicense.setTypeface(font);
        viewHolder.rank.setTypeface(font);

        // Runs before the content is filled, so gravity and mirroring are in place for every row,
        // including null entries.
        handleRightToLeft(viewHolder);
        // A null entry gets only the styling above; no text, icons or listeners are set for it.
        if (mgListItems.get(position) != null) {
            // This writes the field, so the "" persists for the adapter's lifetime; setItemImage
            // below needs a non-null tab.
            if(mTab == null ) mTab = "";
            setItemImage(viewHolder, position);
            viewHolder.name.setText(mgListItems.get(position).getName() != null && !mgListItems.get(position).getName().isEmpty()?mgListItems.get(position).getName():"");

            if (mgListItems.get(position).getAddress() != null && !mgListItems.get(position).getAddress().isEmpty()) {
                // Digits are converted before truncation, so the 100-character limit counts
                // converted characters; a 130-character address shows its first 100 plus "...",
                // 103 in all.
                String address = StringUtill.ConvertDigitsToFarsi(mgListItems.get(position).getAddress(), mContext);
                if (address.length() > 100) {
                    address = address.substring(0, 100) + "...";
                }
                viewHolder.address.setText(address);
            } else if(mTab== null ||mTab.isEmpty()){
                viewHolder.address.setHeight(1);
            }

            if (mgListItems.get(position).getPhone() != null && !mgListItems.get(position).getPhone().isEmpty()) {

                // Builds "<Sphone label>: <converted digits>".
                String phone = mContext.getResources().getString(R.string.Sphone);
                phone = phone.concat(": ");
                phone = phone.concat(StringUtill.ConvertDigitsToFarsi(mgListItems.get(position).getPhone(), mContext));

                viewHolder.phone.setText(phone);

            } else {
                // Missing values collapse the field to 1 px instead of hiding it; the same is done
                // for code, job license and rank below.
                viewHolder.phone.setHeight(1);
            }

            if (mgListItems.get(position).getCode() != null && !mgListItems.get(position).getCode().isEmpty()) {
                viewHolder.code.setText(StringUtill.ConvertDigitsToFarsi(mgListItems.get(position).getCode(), mContext));
            } else {
                viewHolder.code.setHeight(1);
            }

            // The star shows whether the item is in the user's list; a long click outside the
            // selection modes lets WatcherUtil update it.
            if(mgListItems.get(position).isMyList())
            viewHolder.start_myList.setImageResource(R.drawable.star);
            else  viewHolder.start_myList.setImageResource(R.drawable.star_white_black_white);


            if (mgListItems.get(position).getJobLicense() != null && !mgListItems.get(position).getJobLicense().isEmpty()) {
                viewHolder.JobLicense.setText(StringUtill.ConvertDigitsToFarsi(mgListItems.get(position).getJobLicense(), mContext));
            } else {
                viewHolder.JobLicense.setHeight(1);
            }

            if (mgListItems.get(position).getRank() != null && !mgListItems.get(position).getRank().isEmpty()) {
                viewHolder.rank.setText(StringUtill.ConvertDigitsToFarsi(mgListItems.get(position).getRank(), mContext));
            } else {
                viewHolder.rank.setHeight(1);
            }

            // INVISIBLE rather than GONE keeps the button's space, so rows stay aligned whether or
            // not it is shown.
            if(mgListItems.get(position).isHas_working_time()){
                viewHolder.working_time.setEnabled(true);
                viewHolder.working_time.setVisibility(View.VISIBLE);
            }else{
                viewHolder.working_time.setEnabled(false);
                viewHolder.working_time.setVisibility(View.INVISIBLE);
            }

            String photo_name = mgListItems.get(position).getPhoto();
            // A photo file that exists replaces the placeholder set by setItemImage; a missing
            // file leaves the placeholder.
            if (photo_name != null) {
                File file = new File(photo_name);
                if (file.exists()) {
                    Bitmap ImageBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    viewHolder.photo.setImageBitmap(ImageBitmap);
                }
            }

            // Backgrounds are painted only in the selection modes or when there is no tab. Request
            // mode is in the outer test but not the inner one, so a request row with background 4
            // and a non-empty tab still gets the plain border.
            if (mIsRelated_customer || mIsCenterToContact || mIsRelatedB2BCustomer || mIsRequest || mIsTask || mIsCenter || mIsEvent ||mTab.isEmpty()) {
                if (mgListItems.get(position).getBackground() == 4 && ((mIsRelatedB2BCustomer || mIsRelated_customer || mIsCenterToContact) || mIsTask || mIsCenter || mIsEvent ||mTab.isEmpty())) {
                    // The row's layout must sit directly inside a RelativeLayout, or this cast
                    // throws.
                    RelativeLayout parent = ((RelativeLayout) viewHolder.layout.getParent());
                    parent.setBackgroundColor(Color.parseColor("#ACE6F0"));
                } else
                    ((RelativeLayout) viewHolder.layout.getParent()).setBackgroundResource(R.drawable.layout_background_border);
            }

            // Returning true consumes the long press, so the click listener does not also fire.
            viewHolder.layout.setOnLongClickListener(view -> {
                long id_entity = mgListItems.get(position).getId();
                if (mIsTask || mIsRequest || mIsRelatedB2BCustomer || mIsCenterToContact || mIsRelated_customer || mIsCenter || mIsSupport ||mIsEvent) {
                    // selection modes ignore long clicks
                } else {
                   WatcherUtil.setWatcher(mContext, mTab, id_entity, viewHolder.start_myList,mgListItems.get(position));
                   if(mRecyclerView!= null) mRecyclerView.performLongClick();
                }

                return true;
            });

            // The item is read from the list again at click time, so it reflects any background
            // change made by setBackground.
            viewHolder.layout.setOnClickListener(view -> {
                long id_entity = mgListItems.get(position).getId();
                if (mIsTask && mDay > 0 && mMounth > 0 && mYear > 0) {
                    TaskUtil.saveTask(mContext, id_entity, mTab, mDay, mMounth, mYear,view,mgListItems.get(position),mSelectedDate);
                } else if (mIsRequest) {
                    ItemSelectionUtil.setContactForRequest(id_entity, mTab, mContext, mRequestId);
                } else if(mIsEvent){
                    // setEventGuest reports whether the guest is now selected, and setBackground
                    // stores that so the highlight survives rebinding.
                    boolean selected = ItemSelectionUtil.setEventGuest(mContext,id_entity,(RelativeLayout)view.getParent(),mEventId,mHas_invite);
                    setBackground(selected,position);
                }
                else if (mIsRelatedB2BCustomer) {
                    // For example, with mCenterId 0 the row is linked as a related B2B customer;
                    // with mCenterId 5 the same click links it to that center.
                    if (mCenterId <= 0) {
                        boolean selected = ItemSelectionUtil.setRelatedB2BCustomer(mContext, id_entity, (RelativeLayout) view.getParent(), mTab, mRelatedB2BCustomerContactId, mContactAddressId_b2b,mCenterAddressId_b2b);
                        setBackground(selected,position);
                    } else{
                        boolean selected = ItemSelectionUtil.setCenterToCustomer(mContext, id_entity, (RelativeLayout) view.getParent(), mCenterId);
                        setBackground(selected,position);
                    }
                } else if (mIsCenterToContact && !isSepCenterContacts) {
                    boolean selected = ItemSelectionUtil.setCenterToContact(mContext, id_entity, (RelativeLayout) view.getParent(), mCenterId);
                    setBackground(selected,position);
                } else if (mIsRelated_customer) {
                    boolean selected = ItemSelectionUtil.setRelatedB2BCustomer_customer(mContext, mTab, id_entity, (RelativeLayout) view.getParent(), mCustomerId);
                    setBackground(selected,position);
                } else if (mIsCenter){
                    boolean selected = ItemSelectionUtil.setCenterToContactbyCenter(mContext,id_entity,(RelativeLayout)view.getParent(),mRelatedB2BCustomerContactId);
                    setBackground(selected,position);
                }else if(mIsSupport){
                    // The tab text picks the entity type for VSupportIntent; a tab matching none
                    // of the three strings starts nothing.
                    if (mTab != null&& mTab.equals(mContext.getResources().getString(R.string.SContact))) {
                        mContext.startActivity(new VSupportIntent(mContext,id_entity,"CONTACT",Parameters.LIST));
                    } else if (mTab != null&& mTab.equals(mContext.getResources().getString(R.string.SCustomer))) {
                        mContext.startActivity(new VSupportIntent(mContext,id_entity,"CUSTOMER",Parameters.LIST));
                    } else if (mTab != null&& mTab.equals(mContext.getResources().getString(R.string.SCenter))) {
                        mContext.startActivity(new VSupportIntent(mContext,id_entity,"CENTER",Parameters.LIST));
                    }
                }else  if(mIsSegmentation){
                    Intent in = new VSupportIntent(mContext,id_entity,Parameters.SEQGMENTATION,Parameters.LIST);
                    mContext.startActivity(in);
                } else  if(mIsMarketingMsg){
                    Intent in = new VSupportIntent(mContext,id_entity,Parameters.MARKETING,Parameters.LIST);
                    mContext.startActivity(in);
                }
                else {
                    // No mode flag matched, so the tap opens the entity's profile for the current
                    // tab.
                    ItemSelectionUtil.goToProfiles(mContext,id_entity,mTab);
                }

                // After every click, focus goes back to the static VSelection search view and its
                // text is fully selected, so the next typing replaces the query. The inner
                // EditText is found through the platform's search_src_text id.
                SearchView mSearchview = VSelection.mSearchview;
                if (mSearchview != null) {
                    mSearchview.setSelected(true);
                    mSearchview.setFocusable(true);
                    mSearchview.requestFocus();
                    EditText editText =mSearchview.findViewById(mSearchview.getContext().getResources()
                           .getIdentifier("android:id/search_src_text", null, null));
                   editText.selectAll();
                }
            });
            // Counts the contact's own addresses plus one for each linked center that has a
            // positive address id; that total picks the dialog.
            viewHolder.working_time.setOnClickListener(v -> {
                Contact contact = Garmetix.getDaoSession().getContactDao().load(mgListItems.get(position).getId());
                // If no contact exists for the row id, the tap does nothing.
                if (contact != null) {
                    List<ContactAddress> addresses = contact.getAddresses();
                    int size = 0;
                    boolean isContactAddressAvailable = false;
                    if(addresses != null && addresses.size()>0) {
                         size = addresses.size();
                         isContactAddressAvailable = true;
                    }

                    List<CenterToContact> p = Garmetix.getDaoSession().getCenterToContactDao()
                            ._queryContact_CenterToContact(contact.getId());
                    List<Long> centerAddresses= new ArrayList<>();
                    if(p!= null && p.size()>0){

                        for(int i = 0; i < p.size(); i++){
                            Center center= Garmetix.getDaoSession().getCenterDao().load(p.get(i).getCenter_id());
                            if(center!=null){
                               if(center.getCenterAddress()!=null && center.getCenterAddress()>0) {
                                    size = size + 1;
                                       centerAddresses.add(center.getCenterAddress());
                                } }

                            }

                    }

                        // 0 shows a toast, 1 opens the working-time dialog directly, and more
                        // opens the address chooser. Example: no contact addresses and one linked
                        // center with address 12 gives size 1 and isContactAddressAvailable false,
                        // so centerAddresses.get(0), 12, is passed as the center address and the
                        // contact address is null.
                        if (size == 0) {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.contact_no_address), Toast.LENGTH_LONG).show();
                        } else if (size == 1) {
                            // With size 1 and contact addresses present, there is exactly one
                            // contact address and no center address was counted.
                            if(isContactAddressAvailable){
                                ItemSelectionUtil.show_dialog_contact_working_time(mContext, null, addresses.get(0).getId(),contact.getId());
                            }else{
                                ItemSelectionUtil.show_dialog_contact_working_time(mContext, centerAddresses.get(0), null,contact.getId());
                            }
                        } else if (size > 1) {
                            new DialogAddress_WorkingTime(mContext, contact).ShowDialogMethod(mContext);
                        }
                    }

            });
        }

    }

    /**
     * Stores 4 for selected and 1 otherwise, the values the bind step tests. notifyDataSetChanged
     * then rebinds every row, which also reruns the reminder queries in setItemImage.
     */
    private void setBackground(boolean selected, final int position) {
        if(selected){
            mgListItems.get(position).setBackground(4);
        }else{
            mgListItems.get(position).setBackground(1);
        }
        notifyDataSetChanged();
    }

    /**
     * In right-to-left mode the texts are only right-aligned. Otherwise the whole row is mirrored
     * by a 180° Y rotation, and each child is rotated back 180° so its content reads normally at
     * the mirrored position.
     */
    private void handleRightToLeft(ViewHolder viewHolder) {
        if (mRightToLeft) {
            viewHolder.phone.setGravity(Gravity.RIGHT);
            viewHolder.name.setGravity(Gravity.RIGHT);
            viewHolder.code.setGravity(Gravity.RIGHT);
            viewHolder.address.setGravity(Gravity.RIGHT);
            viewHolder.JobLicense.setGravity(Gravity.RIGHT);
            viewHolder.rank.setGravity(Gravity.RIGHT);
        } else {
            viewHolder.layout.setRotationY(180);
            viewHolder.phone.setRotationY(180);
            viewHolder.name.setRotationY(180);
            viewHolder.code.setRotationY(180);
            viewHolder.address.setRotationY(180);
            viewHolder.JobLicense.setRotationY(180);
            viewHolder.rank.setRotationY(180);
            viewHolder.photo.setRotationY(180);
            viewHolder.start_myList.setRotationY(180);
            viewHolder.working_time.setRotationY(180);
            viewHolder.phone.setGravity(Gravity.LEFT);
            viewHolder.name.setGravity(Gravity.LEFT);
            viewHolder.code.setGravity(Gravity.LEFT);
            viewHolder.address.setGravity(Gravity.LEFT);
            viewHolder.JobLicense.setGravity(Gravity.LEFT);
            viewHolder.rank.setGravity(Gravity.LEFT);
        }
        // For English locales, the verify icon gets fresh 60×60 px params pinned to the parent's
        // end edge; these replace any params from the layout.
        if(VLockScreen.getlocle(mContext).contains("en")){
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(60,60);
            param.addRule(RelativeLayout.ALIGN_PARENT_END);
            viewHolder.verify.setLayoutParams(param);
        }

    }

    /**
     * Picks the placeholder photo by tab: the reminder variant when a reminder case exists for the
     * row. Only the contact tab also sets the verification and sales-info icons.
     */
    private void setItemImage(ViewHolder viewHolder, int position) {
        if (mTab.equals(mContext.getResources().getString(R.string.SContact))) {

            boolean hasReminder = DataBaseManager.instance(mContext).getCaseHasRemindeBycontactID(mgListItems.get(position).getId());
            if (!hasReminder) {
                viewHolder.photo.setImageResource(R.drawable.person_image_empty);
            } else {
                viewHolder.photo.setImageResource(R.drawable.person_image_empty_reminder);
            }

            // The row id must match a stored contact, since getSyncStatus is called on the result
            // without a null check.
            Contact contact = Garmetix.getDaoSession().getContactDao().load(mgListItems.get(position).getId());

            viewHolder.verify.setVisibility(View.VISIBLE);
            // Only the exact status "synced" shows the verified icon; null or any other value
            // shows not_verified.
            if (contact.getSyncStatus() != null && contact.getSyncStatus().equals("synced")) {
                viewHolder.verify.setImageResource(R.drawable.verified);
            } else {
                viewHolder.verify.setImageResource(R.drawable.not_verified);
            }

            // Without a sales config the salesInfo view is left as the layout or an earlier bind
            // set it.
            if (ProductSalesUtils.hasSalesConfig()) {
                viewHolder.salesInfo.setVisibility(View.VISIBLE);
                if (ProductSalesUtils.showRelatedB2BSalesInfo(mgListItems.get(position).getId())) {
                    viewHolder.salesInfo.setImageResource(R.drawable.info_black);
                    // The listener reads the position captured at bind time and opens the
                    // related-B2B sales dialog with 0L as its last argument.
                    viewHolder.salesInfo.setOnClickListener(view -> {
                        ProductSalesUtils.getRelatedB2BDialog(mgListItems.get(position).getId(),mContext,0L);
                    });
                } else {
                    viewHolder.salesInfo.setImageResource(R.drawable.disable_info);
                }
            }


        } else if (mTab.equals(mContext.getResources().getString(R.string.SCustomer))) {
            // Joins reminder cases to contacts linked to this customer; any returned row means at
            // least one reminder, so the reminder placeholder is used.
            String query = " select * from CASE_ENTITY e inner join CONTACT c on ( e.CONTACT_ID = c._id ) " +
                    "INNER join CUSTOMER_TO_CONTACT ctc on ( c._id  = ctc.CONTACT_ID )" +
                    " where ctc.customer_id = " + mgListItems.get(position).getId() + "   and e.REMINDER = 1 ";

            Cursor cursor = DataBaseManager.instance(mContext).select(query);
            if (cursor.getCount() <= 0) {
                viewHolder.photo.setImageResource(R.drawable.person_image_empty);
            } else {
                viewHolder.photo.setImageResource(R.drawable.person_image_empty_reminder);
            }
        } else if (mTab.equals(mContext.getResources().getString(R.string.SCenter))) {
            // Same test as the customer tab, but through CENTER_TO_CONTACT and the center's id.
            String query = " select * from CASE_ENTITY e inner join CONTACT c on ( e.CONTACT_ID = c._id ) " +
                    "INNER join CENTER_TO_CONTACT ctc on ( c._id  = ctc.CONTACT_ID )" +
                    " where ctc.CENTER_id = " + mgListItems.get(position).getId() + "  and e.REMINDER = 1 ";

            Cursor cursor = DataBaseManager.instance(mContext).select(query);
            if (cursor.getCount() <= 0) {
                viewHolder.photo.setImageResource(R.drawable.person_image_empty);
            } else {
                viewHolder.photo.setImageResource(R.drawable.person_image_empty_reminder);
            }
        }

    }

    @Override
    public int getItemCount() {
        return mgListItems.size();
    }


    /**
     * Looks up every child view once per holder, so binding never searches the view tree.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView address;
        TextView phone;
        TextView code;
        TextView JobLicense;
        TextView rank;

        ImageView photo;

        ImageView start_myList;
        ImageView verify;
        ImageView salesInfo;

        RelativeLayout layout;


        ImageButton working_time;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.CustomerListName);
            address = itemView.findViewById(R.id.CustomerListAddress);
            phone = itemView.findViewById(R.id.CustomeListPhone);
            code = itemView.findViewById(R.id.CustomeListCode);
            JobLicense = itemView.findViewById(R.id.CustomeListJobLicense);
            rank = itemView.findViewById(R.id.CustomerListRank);

            photo = itemView.findViewById(R.id.CustomeList_Image);

            start_myList = itemView.findViewById(R.id.Custome_myList_start);
            verify = itemView.findViewById(R.id.CustomerListVerify);
            salesInfo = itemView.findViewById(R.id.sales_info_ib);
            layout = itemView.findViewById(R.id.layout_customer_recycle);
            working_time = itemView.findViewById(R.id.working_time_clock);

        }
    }
    /**
     * Static, so it can be used without an adapter; the dialog is built on the given Activity and
     * cannot be dismissed by tapping outside or pressing back.
     */
    public static void setPercentageToB2b(final Context context, final long b2b_id,Activity activity) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage(context.getResources().getString(R.string.percentage_related_b2b));
        final EditText input = new EditText(context);
        input.setBackgroundResource(R.drawable.layout_background_border_edittext);
        // Number input type keeps the keyboard to digits; values are still range-checked on
        // confirm.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setGravity(Gravity.RIGHT);
        alertDialogBuilder.setView(input);

        alertDialogBuilder.setPositiveButton(context.getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Empty input closes the dialog without saving or any message.
                        if(input.getText().toString()!= null && !input.getText().toString().equals("")) {
                            int val;
                            // Input too long for an int is mapped to -1, so it fails the range
                            // check below like any other invalid value.
                            try {
                                val = Integer.parseInt(input.getText().toString());
                            } catch (NumberFormatException e) {
                                // too many digits: treat as out of range
                                val = -1;
                            }
                            // Accepts 0 to 100 inclusive: "75" is saved as 75L, while "150" only
                            // shows the SRECORDISNOTVALID toast.
                            if (val>=0 && val<101) {
                                ContactRelatedB2B contactRelatedB2B = Garmetix.getDaoSession().getContactRelatedB2BDao()
                                        .load(b2b_id);
                                // When no record exists for b2b_id, nothing is saved and no
                                // message is shown.
                                if (contactRelatedB2B != null) {
                                    contactRelatedB2B.setPercentage((long)val);
                                    try {
                                        // Save failures are passed to CrashReporter and the dialog
                                        // still closes.
                                        contactRelatedB2B.save(context,true);
                                    } catch (GarmetixException e) {
                                        CrashReporter.saveCatchExceptions(e);
                                    }
                                }
                            }else{
                                Toast.makeText(context, context.getResources().getString(R.string.SRECORDISNOTVALID), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Runs after every confirm, valid or not, so a rejected value must be
                        // re-entered through a new dialog.
                        arg0.cancel();
                    }
                });

        // Cancel closes the dialog without touching the record.
        alertDialogBuilder.setNegativeButton(context.getResources().getString(R.string.cancelGPS),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        alertDialogBuilder.show();

    }
  
}
