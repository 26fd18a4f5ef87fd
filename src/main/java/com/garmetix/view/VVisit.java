/*
 * An Android screen that opens a stored visit or creates one, shows it in a pager of tab
 * fragments, and saves, sends or deletes it from its menu before returning to the screen its
 * source type names. onCreate reads the intent extras and any saved state, loads the visit by id
 * or builds it through createVisit, works out the read-only state in handleReadOnly, then builds
 * the tab titles and the pager. The form and data fragments are kept in mVisitReport and
 * mVisitInfo, which saveAll, checkRequired and releaseOutbox depend on. Static helpers at the end
 * delete records, tie visit goals and look up a contact's groups.
 */
package com.garmetix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.CalenderEventReport;
import com.garmetix.model.Capacity;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactAddress;
import com.garmetix.model.ContactToContactGroup;
import com.garmetix.model.ContactToSubContactGroup;
import com.garmetix.model.Customer;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.GarmetixEntity;
import com.garmetix.model.Outbox;
import com.garmetix.model.Task;
import com.garmetix.model.Visit;
import com.garmetix.model.VisitAttachmentsDao;
import com.garmetix.model.VisitGoal;
import com.garmetix.model.VisitGoalDao;
import com.garmetix.model.VisitTaskGoal;
import com.garmetix.model.VisitTaskGoalDao;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.util.UIUtils;
import com.garmetix.util.visit.FormRequiredUtil;
import com.garmetix.util.visit.SendVisitUtil;
import com.garmetix.util.visit.VisitInfoUtils;
import com.garmetix.view.intents.VAccountProfileIntent;
import com.garmetix.view.intents.VCenterProfileIntent;
import com.garmetix.view.intents.VContactProfileIntent;
import com.garmetix.view.intents.VContractIntent;
import com.garmetix.view.intents.VCustomerProfileIntent;
import com.garmetix.view.intents.VCustomerRequestIntent;
import com.garmetix.view.intents.VHomeIntent;
import com.garmetix.view.intents.VOrderIntent;
import com.garmetix.view.intents.VOutboxInitIntent;
import com.garmetix.view.intents.VOutboxInvalidIntent;
import com.garmetix.view.intents.VOutboxSendingIntent;
import com.garmetix.view.intents.VOutboxSentIntent;
import com.garmetix.view.intents.VQrCodeScanIntent;
import com.garmetix.view.intents.VRequestListIntent;
import com.garmetix.view.intents.VWarehouseIntent;
import com.google.android.material.tabs.TabLayout;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The visit screen. A new visit is created from the ids VVisitIntent carries (contact, customer,
 * address, category, task, event); an existing one is opened by its id. Its tabs are the visit
 * data with check-in and check-out (VVisitInfo), the form with marketing messages and
 * segmentation questions (VVisitReport), samples, inventory and the records made during the
 * visit. The menu saves or sends the visit and starts the records tied to it.
 */
public class VVisit extends BaseActivity {

    /** Part of a task's related activity class that marks a visit task. */
    public static String VisitText = "Visit";

    /**
     * Request code for the attachment screen. It is only compared in onActivityResult, so its
     * value matters only as an identity.
     */
    static final int REQUEST_ATTACHMENT = 5152;

    /**
     * Set by the adapter in getItem or instantiateItem and null until the pager builds that page;
     * saveAll and checkRequired skip the form while it is null.
     */
    public VVisitReport mVisitReport;
    /**
     * Set the same way as mVisitReport; saveAll stores its description only when it exists.
     */
    public VVisitInfo mVisitInfo;
    /**
     * Null only when onCreate could neither load nor create a visit, in which case the screen
     * leaves at once; onCreateOptionsMenu and backPressedHandler guard against that case.
     */
    Visit mVisit;
    Context mContext;
    /**
     * mReadOnly starts from the intent but handleReadOnly may change it either way; mIsDirty is
     * only handed on to the form fragment.
     */
    boolean mReadOnly = false, mIsDirty = false;
    /**
     * mSourceId and mSourceType decide which screen GoBack opens; mTaskId and mEventId come from
     * the extras in createVisit, or mTaskId from a loaded visit.
     */
    long mSourceId = 0, mTaskId = 0, mEventId = 0;
    /**
     * mOutboxStatus becomes INIT when the intent gives none and is then replaced by the stored
     * outbox status; mTabSelectedTag holds a tab title, not an index.
     */
    String mSourceType = "", mOutboxStatus = null, mTabSelectedTag = null;
    /**
     * Read from the SID extra when present and passed unchanged to the form fragment.
     */
    HashMap<Long, List<Long>> SID = new HashMap<Long, List<Long>>();
    /**
     * Tab titles in pager order; the adapter, showTab and onSaveInstanceState all index into this
     * list, so GenerateTabs must run before GenerateViewPage.
     */
    ArrayList<CharSequence> mTitles = new ArrayList<>();
    TabLayout tabs;
    ViewPager pager;
    TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_visit);
        UIUtils.fitScreen(this);
        VLockScreen.CRASHVISIT = false;

        Bundle extras = getIntent().getExtras();
        long visitId = 0;
        if (extras != null) {
            // The new-visit intent writes VISIT_ID as an int 0, which getLong reads as its default.
            visitId = extras.getLong(Parameters.VISIT_ID, 0);
            // The id and type of the screen that opened this one, used by GoBack and passed on to
            // the form fragment.
            mSourceId = extras.getLong("id", 0);
            mSourceType = extras.getString("type", "");
            mOutboxStatus = extras.getString(VOutBox.OUTBOX);
            mTabSelectedTag = extras.getString(Parameters.TABSELECTED);
            // The READONLY key wins when present; the plain readOnly key is the fallback, and
            // false is used when neither is set.
            mReadOnly = extras.getBoolean(Parameters.READONLY, extras.getBoolean("readOnly", false));
            mIsDirty = extras.getBoolean("dirty", false);
            // The empty default map is kept unless the intent carries one.
            if (extras.getSerializable("SID") != null)
                SID = (HashMap<Long, List<Long>>) extras.getSerializable("SID");
        }
        // A recreated screen reopens the visit it already made instead of creating another one.
        if (savedInstanceState != null) {
            // The saved id wins over the intent's; for example, an intent id of 0 with a saved id
            // of 42 loads visit 42 instead of creating a new one.
            visitId = savedInstanceState.getLong(Parameters.VISIT_ID, visitId);
            mTabSelectedTag = savedInstanceState.getString(Parameters.TABSELECTED, mTabSelectedTag);
        }
        // Any nonzero id is loaded; mTaskId is taken from the stored visit so it matches the task
        // the visit belongs to.
        if (visitId != 0) {
            mVisit = Garmetix.getDaoSession().getVisitDao().load(visitId);
            if (mVisit != null && mVisit.getTask_id() != null)
                mTaskId = mVisit.getTask_id();
        } else if (extras != null && extras.getLong(Parameters.CATEGORY, 0) != 0) {
            createVisit(extras);
        }
        // Covers a missing row, a failed save in createVisit and unusable extras. The return keeps
        // the toolbar and tabs from being built for a null visit.
        if (mVisit == null) {
            Toast.makeText(mContext, getResources().getString(R.string.visit_not_found), Toast.LENGTH_SHORT).show();
            startActivity(new VHomeIntent(mContext));
            finish();
            return;
        }
        if (mOutboxStatus == null)
            mOutboxStatus = "INIT";
        // Must run before the pager is built, because every fragment receives mReadOnly and
        // mOutboxStatus when it is constructed.
        handleReadOnly();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        toolbar.setNavigationIcon(R.drawable.ic_ab_back);
        // The toolbar arrow uses the same path as the back button, so the visit is kept as a draft
        // either way.
        toolbar.setNavigationOnClickListener(v -> backPressedHandler());
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setTypeface(FontGarmetix.getBobyFont(mContext));
        mTitle.setText(visitTitle());

        // Titles first, then the pager, because the adapter's count and pages come from mTitles.
        GenerateTabs();
        GenerateViewPage();
    }

    /**
     * Writes the new visit and its INIT outbox row, links the task and the event it was started
     * from, and ties the matching visit goals to it.
     */
    void createVisit(Bundle extras) {
        // Every id defaults to 0, which stands for not given; only nonzero ids are copied onto the
        // visit below.
        long accountId = extras.getLong(Parameters.ACCOUNTID, 0);
        long customerId = extras.getLong(Parameters.CUSTOMERID, 0);
        long contactId = extras.getLong(Parameters.CONTACTID, 0);
        long addressId = extras.getLong(Parameters.ADDRESSID, 0);
        String visitType = extras.getString("visit_type");
        mTaskId = extras.getLong(Parameters.TASK, 0);
        mEventId = extras.getLong(Parameters.EVENT, 0);

        mVisit = new Visit();
        // createVisit is only called when this extra is nonzero, so the visit always gets a real
        // category.
        mVisit.setCategory_id(extras.getLong(Parameters.CATEGORY));
        if (contactId != 0)
            mVisit.setContact_id(contactId);
        if (customerId != 0)
            mVisit.setCustomer_id(customerId);
        if (accountId != 0)
            mVisit.setAccount_id(accountId);
        if (addressId != 0) {
            // A contact visit always takes a contact address. A customer visit takes it as the
            // contact's own address only when the contact owns an address with that id.
            ContactAddress contactAddress = Garmetix.getDaoSession().getContactAddressDao().load(addressId);
            // getOwner_id is unboxed for the comparison with the long contactId, so the null check
            // must come first. Example: address 7 owned by contact 3, with contactId 3, gives
            // address_id 7; owned by contact 4, it gives customer_address_id 7.
            boolean ownAddress = contactAddress != null && contactAddress.getOwner_id() != null
                    && contactAddress.getOwner_id() == contactId;
            if ("CONTACT".equals(visitType) || ownAddress)
                mVisit.setAddress_id(addressId);
            else
                mVisit.setCustomer_address_id(addressId);
        }
        if (mTaskId != 0)
            mVisit.setTask_id(mTaskId);
        // New visits start present and unsent. releaseOutbox asks for an absence reason only once
        // present is false.
        mVisit.setPresent(true);
        mVisit.setSent(false);
        try {
            // On failure mVisit is set to null, so onCreate shows visit not found and nothing else
            // is written for it.
            mVisit.save(mContext, true);
        } catch (GarmetixException e) {
            CrashReporter.saveCatchExceptions(e);
            mVisit = null;
            return;
        }

        // The task, the event and the goals all need the id the save above assigned, so they must
        // come after it. A failure in any of them is only logged, and the visit remains.
        if (mTaskId != 0) {
            Task task = Garmetix.getDaoSession().getTaskDao().load(mTaskId);
            if (task != null) {
                task.setRelated_activity_id(mVisit.getId());
                try {
                    task.save(mContext, true);
                    DataBaseManager.instance(mContext).clear();
                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions(e);
                }
            }
        }
        if (mEventId != 0) {
            CalenderEventReport eventReport = new CalenderEventReport();
            eventReport.setEvent_id(mEventId);
            eventReport.setVisit_id(mVisit.getId());
            eventReport.setOrginal(true);
            eventReport.setValid(true);
            try {
                eventReport.save(mContext, true);
            } catch (GarmetixException e) {
                CrashReporter.saveCatchExceptions(e);
            }
        }
        // mTaskId of 0 counts as no task in handle_visit_goal, so goals are then tied to the visit
        // alone.
        handle_visit_goal(customerId, contactId, mVisit.getId(), mTaskId, mContext);
    }

    /**
     * Same order of rules as the order screen: no outbox row makes the visit read-only, the VISIT
     * edit right lifts that, and a sending or sent outbox, a sent flag or a server id set it again.
     */
    void handleReadOnly() {
        // Traced: no outbox and no edit right gives read-only; the edit right with status INIT
        // gives editable; SENT gives read-only even with the right; a nonzero SID gives read-only
        // whatever came before.
        Outbox outbox = DataBaseManager.instance(mContext).getOutboxByVisitID(mVisit.getId());
        if (outbox == null)
            mReadOnly = true;
        // This also clears a read-only flag that came from the intent.
        if (ACLUtil.getACL(mContext).isEditable("VISIT"))
            mReadOnly = false;
        // The stored status replaces the one from the intent, and it is the one later passed to
        // fragments and menu screens.
        if (outbox != null && outbox.getStatus() != null)
            mOutboxStatus = outbox.getStatus();
        if (mOutboxStatus != null && (mOutboxStatus.equals("SENDING") || mOutboxStatus.equals("RESENDING")
                || mOutboxStatus.equals("SENT")))
            mReadOnly = true;
        if (mVisit.getSID() != null && mVisit.getSID() != 0)
            mReadOnly = true;
    }

    /**
     * Built from the contact when the visit has one, else from the customer, else just the word
     * for visit.
     */
    String visitTitle() {
        String title = getResources().getString(R.string.visit);
        if (mVisit.getContact_id() != null) {
            Contact contact = Garmetix.getDaoSession().getContactDao().load(mVisit.getContact_id());
            if (contact != null)
                title = title + ": " + (contact.getFirstName() != null ? contact.getFirstName() : "") + " "
                        + (contact.getLastName() != null ? contact.getLastName() : "");
        } else if (mVisit.getCustomer_id() != null) {
            Customer customer = Garmetix.getDaoSession().getCustomerDao().load(mVisit.getCustomer_id());
            if (customer != null && customer.getName() != null)
                title = title + ": " + customer.getName();
        }
        // trim drops the trailing space left when only a first name is stored, before the text
        // goes through ConvertDigitsToFarsi.
        return StringUtill.ConvertDigitsToFarsi(title.trim(), mContext);
    }

    /**
     * Tab titles, in order. The samples and inventory tabs appear only for users who may record
     * them.
     */
    public void GenerateTabs() {
        // Cleared first so that a repeated call does not add the titles twice.
        mTitles.clear();
        mTitles.add(getResources().getString(R.string.SVisitData));
        mTitles.add(getResources().getString(R.string.SVisitForm));
        if (ACLUtil.getACL(mContext).isCreatable("MIN_OUT"))
            mTitles.add(getResources().getString(R.string.Sintance));
        if (ACLUtil.getACL(mContext).isCreatable("INVENTORY"))
            mTitles.add(getResources().getString(R.string.inventory));
        mTitles.add(getResources().getString(R.string.SRElatedRecord));
    }

    public void GenerateViewPage() {
        pager = (ViewPager) findViewById(R.id.pager);
        // A state pager adapter on the support fragment manager, so the pages are restored after
        // recreation and picked up again in instantiateItem.
        pager.setAdapter(new AppSectionsPagerAdapter(getSupportFragmentManager()));
        // Every tab stays alive, so saving reaches the form even when another tab is showing.
        pager.setOffscreenPageLimit(mTitles.size());
        tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.setupWithViewPager(pager);
        // Custom tab views are set after setupWithViewPager, which recreates the tabs.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView textresult = (TextView) LayoutInflater.from(this).inflate(R.layout.custome_textview, null);
            textresult.setTypeface(FontGarmetix.getBobyFont(mContext));
            tabs.getTabAt(i).setCustomView(textresult);
        }
        // Index 0 is never applied because it is already the first page shown. The index is -1
        // when the saved title is not in the list, for example when the user no longer has the
        // right to see that tab.
        int selected = mTabSelectedTag != null ? mTitles.indexOf(mTabSelectedTag) : -1;
        if (selected > 0)
            pager.setCurrentItem(selected);
    }

    /**
     * Maps each title in mTitles to a fragment, built with the visit and the screen's read-only
     * and outbox state.
     */
    public class AppSectionsPagerAdapter extends FragmentStatePagerAdapter {

        public AppSectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Pages are chosen by their title, not their index, because the optional tabs shift
            // the indexes.
            CharSequence title = mTitles.get(i);
            // Compared with the resource strings, so two tabs with the same text would both land
            // in the first matching branch.
            if (title.equals(getResources().getString(R.string.SVisitData))) {
                mVisitInfo = new VVisitInfo(mVisit, mReadOnly);
                return mVisitInfo;
            } else if (title.equals(getResources().getString(R.string.SVisitForm))) {
                mVisitReport = new VVisitReport(mVisit, mReadOnly, SID, mSourceId, mSourceType, mOutboxStatus, mIsDirty);
                return mVisitReport;
            } else if (title.equals(getResources().getString(R.string.Sintance))) {
                return new VMInOutOnSearch(mVisit, mReadOnly);
            } else if (title.equals(getResources().getString(R.string.inventory))) {
                return new VInventoryOnSearch(mVisit, mReadOnly);
            }
            // Every unmatched title, in practice the last tab, shows the records tied to this
            // visit under the table name VISIT, the same key deleteRelatedRecord uses.
            return new VRelatedRecord(mVisit.getId(), "VISIT", true, mReadOnly, mOutboxStatus);
        }

        @Override
        public int getCount() {
            return mTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Restored pages skip getItem, so the form and data tabs are picked up here too.
            Object item = super.instantiateItem(container, position);
            if (item instanceof VVisitReport)
                mVisitReport = (VVisitReport) item;
            else if (item instanceof VVisitInfo)
                mVisitInfo = (VVisitInfo) item;
            return item;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returning false shows no menu when onCreate left without a visit.
        if (mVisit == null)
            return false;
        getMenuInflater().inflate(R.menu.menu_visit, menu);
        // Every action that writes is shown only while the visit is editable. The request list is
        // the only one shown on a read-only visit, as long as the visit has a contact.
        boolean editable = !mReadOnly;
        ACLUtil acl = ACLUtil.getACL(mContext);
        menu.findItem(R.id.visit_save).setVisible(editable);
        menu.findItem(R.id.visit_send).setVisible(editable);
        menu.findItem(R.id.visit_order).setVisible(editable && acl.isCreatable("WEBSYS_ORDER"));
        menu.findItem(R.id.visit_request).setVisible(editable && acl.isCreatable("CASE_ENTITY"));
        menu.findItem(R.id.visit_request_list).setVisible(mVisit.getContact_id() != null);
        menu.findItem(R.id.visit_contract).setVisible(editable && acl.isCreatable("CONTRACT"));
        menu.findItem(R.id.visit_retail_order).setVisible(editable && acl.isCreatable("RETAIL_ORDER"));
        menu.findItem(R.id.visit_warehouse).setVisible(editable && acl.isCreatable("SWAP_STOCK"));
        // Attachments also need the visit attachment capacity to be stored as true.
        menu.findItem(R.id.visit_attachment).setVisible(editable
                && DataBaseManager.instance(mContext).loadCapacityByNameDefaultFalse(Capacity.capacity_visit_attachment));
        // Delete is offered only while the visit has no SID at all.
        menu.findItem(R.id.visit_delete).setVisible(editable && mVisit.getSID() == null);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Safe to unbox here because the menu exists only when mVisit is set. A missing contact or
        // customer is passed as 0.
        long visitId = mVisit.getId();
        long contactId = mVisit.getContact_id() != null ? mVisit.getContact_id() : 0;
        long customerId = mVisit.getCustomer_id() != null ? mVisit.getCustomer_id() : 0;
        if (id == R.id.visit_save) {
            save();
        } else if (id == R.id.visit_send) {
            send();
        } else if (id == R.id.visit_order) {
            // The form and description are stored first, so the screen that opens reads the
            // current visit data.
            saveAll();
            // The visit id is passed both as the visit and as the source, with VISIT as the source
            // type and the current outbox status.
            startActivity(new VOrderIntent(mContext, mVisit.getAccount_id() != null ? mVisit.getAccount_id() : 0,
                    customerId, contactId, visitId, visitId, "VISIT", mOutboxStatus));
        } else if (id == R.id.visit_request) {
            saveAll();
            startActivity(new VCustomerRequestIntent(mContext, 0, visitId, false, visitId, "VISIT", mOutboxStatus, contactId));
        } else if (id == R.id.visit_request_list) {
            saveAll();
            startActivity(new VRequestListIntent(mContext, contactId, visitId, "VISIT"));
        } else if (id == R.id.visit_contract) {
            saveAll();
            startActivity(new VContractIntent(mContext, 0, visitId, false, visitId, "VISIT", mOutboxStatus, contactId, customerId));
        } else if (id == R.id.visit_retail_order) {
            saveAll();
            // The visit's retail order is reopened when it has one.
            startActivity(new VQrCodeScanIntent(mContext, VisitInfoUtils.getLastRetailOrder(visitId), visitId, false,
                    visitId, "VISIT", mOutboxStatus, contactId, false));
        } else if (id == R.id.visit_warehouse) {
            saveAll();
            boolean sent = mVisit.getSent() != null && mVisit.getSent();
            startActivity(new VWarehouseIntent(mContext, 0, visitId, sent, visitId, "VISIT", mOutboxStatus, contactId, customerId));
        } else if (id == R.id.visit_attachment) {
            saveAll();
            // Counts the attachments already stored for this visit, for example 2 stored gives
            // count "3" for the next one.
            long count = Garmetix.getDaoSession().getVisitAttachmentsDao().queryBuilder()
                    .where(VisitAttachmentsDao.Properties.Visit_aid.eq(visitId)).count();
            Intent intent = new Intent(mContext, VTakeVisitAttachment.class);
            intent.putExtra("visit_id", visitId);
            intent.putExtra("count", String.valueOf(count + 1));
            startActivityForResult(intent, REQUEST_ATTACHMENT);
        } else if (id == R.id.visit_delete) {
            deleteVisit();
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result shows a toast; a cancelled attachment screen shows nothing.
        if (requestCode == REQUEST_ATTACHMENT && resultCode == RESULT_OK)
            Toast.makeText(mContext, getResources().getString(R.string.visit_attachment_saved), Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes what the tabs hold: the form answers, marketing messages and segmentation answers,
     * the event report and the visit description. The visit is saved again afterwards so its
     * valid flag follows the stored forms.
     */
    void saveAll() {
        // A read-only visit is never written.
        if (mReadOnly)
            return;
        // A form whose view has not been built yet is skipped.
        if (mVisitReport != null && mVisitReport.rootView != null) {
            mVisitReport.Save();
            mVisitReport.save_event_report();
        }
        if (mVisitInfo != null)
            mVisitInfo.saveDescription();
        try {
            // A failed save is only logged; the outbox validity is still updated from the visit
            // held in memory.
            mVisit.save(mContext, true);
        } catch (GarmetixException e) {
            CrashReporter.saveCatchExceptions(e);
        }
        updateOutboxValidity();
    }

    /** The visit's outbox row is valid once the visit is (times set and forms valid). */
    void updateOutboxValidity() {
        // Without an outbox row there is nothing to update.
        Outbox outbox = DataBaseManager.instance(mContext).getOutboxByVisitID(mVisit.getId());
        if (outbox != null) {
            outbox.setValid(mVisit.isValid(mContext));
            try {
                outbox.save(mContext, false);
            } catch (GarmetixException e) {
                CrashReporter.saveCatchExceptions(e);
            }
        }
    }

    /**
     * Required form fields and the segmentation questions forced by samples or products must be
     * answered. The first failing check is shown and the form tab is brought up.
     */
    boolean checkRequired() {
        // With no form fragment there is nothing to check, so the visit passes.
        if (mVisitReport == null)
            return true;
        // The three calls short-circuit: checking stops at the first index that fails.
        boolean valid = mVisitReport.checkValidity(0) && mVisitReport.checkValidity(1) && mVisitReport.checkValidity(2);
        if (!valid) {
            showTab(getResources().getString(R.string.SVisitForm));
            Toast.makeText(mContext, getResources().getString(R.string.visit_required_fields), Toast.LENGTH_SHORT).show();
            return false;
        }
        // The segmentation checks run only after the form checks pass, so at most one message is
        // shown.
        if (!FormRequiredUtil.checkSegReqWithMinout(mContext, mVisit, mVisitReport)
                || !FormRequiredUtil.checkSegReqWithProduct(mContext, mVisit, mVisitReport)) {
            showTab(getResources().getString(R.string.SVisitForm));
            Toast.makeText(mContext, getResources().getString(R.string.visit_segmentation_required), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    void showTab(String title) {
        // The index is -1 when the tab is hidden for this user, and then the page stays where it
        // is.
        int index = mTitles.indexOf(title);
        if (index >= 0 && pager != null)
            pager.setCurrentItem(index);
    }

    /** Saves the visit when its required fields are filled, then returns to where it came from. */
    public void save() {
        // On a read-only visit save only leaves the screen.
        if (mReadOnly) {
            GoBack();
            return;
        }
        // saveAll runs before the check, so what was typed is stored even when the check then
        // fails and the user stays on the form tab.
        saveAll();
        if (!checkRequired())
            return;
        Toast.makeText(mContext, getResources().getString(R.string.visit_saved), Toast.LENGTH_SHORT).show();
        GoBack();
    }

    /**
     * Sends the visit: after the checks, its outbox row and those of every record tied to it are
     * set to SENDING, the wifi snapshots and the task's products are queued, the task is closed and
     * queued and the sending thread starts.
     */
    public void send() {
        // Unlike save, a read-only send neither writes nor leaves.
        if (mReadOnly)
            return;
        saveAll();
        if (!checkRequired())
            return;
        // The screen is left only when something was queued; otherwise the reason has already been
        // shown and the user stays.
        if (releaseOutbox()) {
            Toast.makeText(mContext, getResources().getString(R.string.visit_sent), Toast.LENGTH_SHORT).show();
            GoBack();
        }
    }

    /**
     * Queues the visit for sending without leaving the screen; used by send and by an instant
     * send after check-out. Returns false, with the reason shown, when nothing was queued.
     */
    boolean releaseOutbox() {
        // Example: present false, this capacity true, and no absence id (or id 0) stops the send.
        // A present visit, or this capacity false, skips the check.
        boolean forceAbsence = DataBaseManager.instance(mContext).loadCapacityByNameDefaultFalse(Capacity.capacity_force_contact_absence_reason);
        if (mVisit.getPresent() != null && !mVisit.getPresent() && forceAbsence
                && (mVisit.getContact_absence_id() == null || mVisit.getContact_absence_id() == 0)) {
            Toast.makeText(mContext, getResources().getString(R.string.visit_absence_required), Toast.LENGTH_SHORT).show();
            return false;
        }
        // A visit without an outbox row cannot be queued.
        Outbox outbox = DataBaseManager.instance(mContext).getOutboxByVisitID(mVisit.getId());
        if (outbox == null) {
            Toast.makeText(mContext, getResources().getString(R.string.sOutBoxisEmpty), Toast.LENGTH_SHORT).show();
            return false;
        }
        try {
            // If queuing the tied records fails, the exception message is shown and the visit is
            // not marked sent.
            SendVisitUtil.sendVisitRelatedObjects(mContext, mVisit, outbox.getId());
        } catch (GarmetixException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            return false;
        }
        SendVisitUtil.sendVisitWifiInfo(mContext, mVisit.getId());
        // The sent flag is set only after the tied records were queued.
        mVisit.setSent(true);
        try {
            DataBaseManager.instance(mContext).clear();
            mVisit.save(mContext, true);
            DataBaseManager.instance(mContext).clear();
        } catch (GarmetixException e) {
            CrashReporter.saveCatchExceptions(e);
        }
        // The task comes from the visit's own task id, which covers both new and reopened visits.
        if (mVisit.getTask_id() != null) {
            Task task = Garmetix.getDaoSession().getTaskDao().load(mVisit.getTask_id());
            if (task != null) {
                SendVisitUtil.taskMarketingProduct(task, mContext);
                task.setStatus("closed");
                task.setClosed_date(DateTimeUtil.getCurrentDate());
                try {
                    task.save(mContext, true);
                    // The closed task is queued: its TASK outbox row is made when missing, else sent again.
                    Outbox outboxTask = DataBaseManager.instance(mContext).getOutboxTasks(mContext, task.getId());
                    if (outboxTask == null) {
                        // A new row is an INSERT of the task; an existing row is reused and only
                        // its valid flag and status change.
                        outboxTask = new Outbox("TASK", task.getId(), "INSERT");
                        outboxTask.setIsDetail(false);
                        outboxTask.setContact_id(task.getContact_id());
                    }
                    outboxTask.setValid(true);
                    outboxTask.setStatus("SENDING");
                    outboxTask.save(mContext, false);
                    DataBaseManager.instance(mContext).clear();
                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions(e);
                }
            }
        }
        // The thread starts even when closing or queuing the task failed, since that failure is
        // only logged.
        VOutBoxSending.startSendingThread();
        return true;
    }

    void deleteVisit() {
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.setMessage(getResources().getString(R.string.SDOYOUWANTTODELETE));
        // On confirm the visit and its tied records are removed. mReadOnly is set so any later
        // saveAll writes nothing for the removed visit.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.confirm), (dialog, which) -> {
            deleteRelatedRecord(mContext, mVisit.getId(), "VISIT");
            mReadOnly = true;
            GoBack();
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.mdtp_cancel),
                (dialog, which) -> dialog.cancel());
        alertDialog.show();
    }

    /** Opens the screen named by the source type, then finishes. */
    public void GoBack() {
        // A switch on a null String throws NullPointerException, so null is turned into an empty
        // string first.
        if (mSourceType == null)
            mSourceType = "";
        switch (mSourceType) {
            case "CONTACT":
                startActivity(new VContactProfileIntent(mContext, mSourceId, mSourceType, false, "", 0, mOutboxStatus));
                break;
            case "CUSTOMER":
                startActivity(new VCustomerProfileIntent(mContext, mSourceId, mSourceType, false, "", 0, mOutboxStatus));
                break;
            case "CENTER":
                startActivity(new VCenterProfileIntent(mContext, mSourceId, mSourceType, false, "", 0));
                break;
            case "ACCOUNT":
                startActivity(new VAccountProfileIntent(mContext, mSourceId, mSourceType, false, "", 0));
                break;
            case "OUTBOX":
                // Returns to the outbox list that matches the status; any status other than INIT,
                // SENDING, RESENDING or SENT opens the invalid list.
                if (mOutboxStatus == null || mOutboxStatus.equals("INIT"))
                    startActivity(new VOutboxInitIntent(mContext));
                else if (mOutboxStatus.equals("SENDING") || mOutboxStatus.equals("RESENDING"))
                    startActivity(new VOutboxSendingIntent(mContext));
                else if (mOutboxStatus.equals("SENT"))
                    startActivity(new VOutboxSentIntent(mContext));
                else
                    startActivity(new VOutboxInvalidIntent(mContext));
                break;
            default:
                // Any other source type returns to the reports screen when it equals REPORT, else
                // to home.
                if (Parameters.REPORT.equals(mSourceType))
                    startActivity(new Intent(mContext, VReports.class));
                else
                    startActivity(new VHomeIntent(mContext));
        }
        // Always finishes, so this screen never stays behind the one it opened.
        finish();
    }

    @Override
    protected void backPressedHandler() {
        // mVisit is null only when onCreate left early; then there is nothing to save.
        if (mVisit == null) {
            finish();
            return;
        }
        // Leaving keeps the visit as a draft: what was typed is stored without the required checks.
        saveAll();
        GoBack();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The id is saved so a recreated screen reloads this visit instead of creating a second
        // one.
        if (mVisit != null)
            outState.putLong(Parameters.VISIT_ID, mVisit.getId());
        // The title is saved instead of the index, because which tabs exist depends on the user's
        // rights. The bounds check keeps get from failing.
        if (pager != null && pager.getCurrentItem() < mTitles.size())
            outState.putString(Parameters.TABSELECTED, mTitles.get(pager.getCurrentItem()).toString());
    }

    // ---- shared helpers used by the profiles, the task screens and the visit tabs ----------------

    /**
     * Deletes a record made during a visit (or the visit itself) by its table name and id,
     * together with its outbox rows; the entity's own remove cascades to its children.
     */
    public static void deleteRelatedRecord(Context context, Long id, String type) {
        // Null inputs are ignored.
        if (id == null || type == null)
            return;
        try {
            // The table name is turned into the entity class; an unknown name returns silently.
            Class entityClass = StringUtill.convertStringToClass(type);
            if (entityClass == null)
                return;
            // A missing row does nothing; otherwise the removal runs between two clear calls, as
            // the other writes in this screen do.
            GarmetixEntity entity = (GarmetixEntity) Garmetix.getDaoSession().getDao(entityClass).load(id);
            if (entity != null) {
                DataBaseManager.instance(context).clear();
                entity.remove(context);
                DataBaseManager.instance(context).clear();
            }
        } catch (GarmetixException e) {
            CrashReporter.saveCatchExceptions(e);
        }
    }

    /**
     * Ties the visit goals of the visit's category and the contact's group to a task and a visit.
     * Goals already tied to the task are moved onto the visit when a visit id is given; otherwise a
     * VisitTaskGoal row is written for every matching goal not yet tied. The category comes from
     * the visit, or from the task when no visit is given yet. Goals are matched by category and
     * contact group only, so the customer id plays no part in the match.
     */
    public static void handle_visit_goal(Long customerId, Long contactId, long visitId, Long taskId, Context context) {
        // A task id of 0 is treated the same as null.
        boolean hasTask = taskId != null && taskId != 0;
        Long categoryId = null;
        // The visit's category wins; the task's category is used only when the visit is missing or
        // has none.
        if (visitId != 0) {
            Visit visit = Garmetix.getDaoSession().getVisitDao().load(visitId);
            if (visit != null)
                categoryId = visit.getCategory_id();
        }
        if (hasTask) {
            Task task = Garmetix.getDaoSession().getTaskDao().load(taskId);
            if (categoryId == null && task != null)
                categoryId = task.getCategory_id();
            List<VisitTaskGoal> taskGoals = DataBaseManager.instance(context).loadVisitTaskGoalByTask_id(taskId);
            // When a visit is given and the task already has goals, only untied goals get the
            // visit id and the method returns. Example: task 5 with two goals, one untied, and
            // visit 9 sets visit 9 on that one goal and adds no new goals.
            if (visitId != 0 && taskGoals != null && !taskGoals.isEmpty()) {
                for (VisitTaskGoal taskGoal : taskGoals) {
                    if (taskGoal.getVisit_id() == null || taskGoal.getVisit_id() == 0) {
                        taskGoal.setVisit_id(visitId);
                        try {
                            taskGoal.save(context, true);
                        } catch (GarmetixException e) {
                            CrashReporter.saveCatchExceptions(e);
                        }
                    }
                }
                return;
            }
        }
        // With no category, or with neither a task nor a visit, nothing is written.
        if (categoryId == null || (!hasTask && visitId == 0))
            return;
        // A contact with no group, or no contact at all, gives 0, so only goals with group 0 or no
        // group match.
        long groupId = findGroupByContactId(contactId, context);
        VisitGoalDao visitGoalDao = Garmetix.getDaoSession().getVisitGoalDao();
        org.greenrobot.greendao.query.QueryBuilder<VisitGoal> goalQuery = visitGoalDao.queryBuilder();
        // Goals of this category for the contact's group, plus goals with no group, which apply to
        // every group.
        goalQuery.where(VisitGoalDao.Properties.Visit_category_id.eq(categoryId),
                goalQuery.or(VisitGoalDao.Properties.Contact_group_id.eq(groupId), VisitGoalDao.Properties.Contact_group_id.isNull()));
        List<VisitGoal> goals = goalQuery.list();
        for (VisitGoal goal : goals) {
            org.greenrobot.greendao.query.QueryBuilder<VisitTaskGoal> linked = Garmetix.getDaoSession().getVisitTaskGoalDao()
                    .queryBuilder().where(VisitTaskGoalDao.Properties.Goal_id.eq(goal.getId()));
            // The duplicate check is scoped to the task when there is one, else to the visit, so
            // running this twice writes each goal only once.
            if (hasTask)
                linked.where(VisitTaskGoalDao.Properties.Task_id.eq(taskId));
            else
                linked.where(VisitTaskGoalDao.Properties.Visit_id.eq(visitId));
            if (linked.count() > 0)
                continue;
            VisitTaskGoal visitTaskGoal = new VisitTaskGoal();
            visitTaskGoal.setGoal_id(goal.getId());
            if (hasTask)
                visitTaskGoal.setTask_id(taskId);
            // A row may carry both a task and a visit when both are given.
            if (visitId != 0)
                visitTaskGoal.setVisit_id(visitId);
            visitTaskGoal.setValid(true);
            try {
                visitTaskGoal.save(context, true);
            } catch (GarmetixException e) {
                CrashReporter.saveCatchExceptions(e);
            }
        }
    }

    /** Whether the category has at least one visit form. */
    public static boolean visitHasVisitForm(Long categoryId, Context context) {
        if (categoryId == null)
            return false;
        // An empty form list for the category gives false.
        return !DataBaseManager.instance(context).getFormStructureByVisitCategoryID(categoryId).isEmpty();
    }

    /** The contact's first contact group, or 0 when it has none. */
    public static long findGroupByContactId(Long contactId, Context context) {
        if (contactId == null || contactId == 0)
            return 0;
        // Returns the first non-null group id in list order, skipping rows without one.
        List<ContactToContactGroup> groups = DataBaseManager.instance(context).getContactGroupsByContactID(contactId);
        for (ContactToContactGroup group : groups) {
            if (group.getGroup_id() != null)
                return group.getGroup_id();
        }
        return 0;
    }

    /** The contact's first sub group, or 0 when it has none. */
    public static long findSubGroupByContactId(Long contactId, Context context) {
        if (contactId == null || contactId == 0)
            return 0;
        // Same rule as findGroupByContactId, for sub groups: the first non-null id, else 0.
        List<ContactToSubContactGroup> subGroups = DataBaseManager.instance(context).getContactSubGroupsByContactID(contactId);
        for (ContactToSubContactGroup subGroup : subGroups) {
            if (subGroup.getSub_group_id() != null)
                return subGroup.getSub_group_id();
        }
        return 0;
    }
}
