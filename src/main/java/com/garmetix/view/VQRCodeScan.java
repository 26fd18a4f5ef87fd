/*
 * Hosts a visit's retail order as a two-tab pager, with products first and prescription second.
 * onCreate takes the order id from the intent extras or the saved state and loads the order. It
 * then loads the visit, falling back to the order's own visit id, and the visit's customer for the
 * title, and builds the pager whose adapter creates both tab fragments from that state.
 * onSaveInstanceState writes the order id back, so a re-created screen reopens the same order.
 * When the camera returns a picture, onActivityResult stores it as a File row, an AttachmentFile
 * row on the order's visit and the order's attachment id, then refreshes the prescription tab.
 */
package com.garmetix.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.AttachmentFile;
import com.garmetix.model.Customer;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.RetailOrder;
import com.garmetix.model.Visit;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;

import java.io.File;

/**
 * Retail order of a visit (opened through VQrCodeScanIntent): a products tab with the scanned
 * items (VRetailOrderByProduct, whose button opens QrCodeScannerActivity) and a prescription tab
 * (VRetailOrderByDoctor). It also takes back the prescription photo that the prescription tab
 * asks the camera for, and stores it as the order's attachment.
 */
public class VQRCodeScan extends AppCompatActivity {

    Context mContext;
    Toolbar toolbar = null;
    TextView mTitle;
    ViewPager pager;
    TabLayout tabs;
    AppSectionsPagerAdapter mAppSectionsPagerAdapter;
    /**
     * Tab labels, filled in onCreate and read by getPageTitle; the array length must match
     * Numboftabs.
     */
    CharSequence[] Titles = new CharSequence[2];
    /**
     * getCount returns this; getItem treats position 0 as the products tab and any other position
     * as the prescription tab.
     */
    int Numboftabs = 2;

    /**
     * Loaded in onCreate only when the order id is positive, and reloaded in saveAttachment before
     * it is changed; while it is null onActivityResult stores no photo.
     */
    RetailOrder mRetailOrder = null;
    Visit mVisit = null;
    long mRetailId = 0;
    long mVisitID = 0;
    long mContactId = 0;
    long mSourceId = 0;
    String mSourceType = "";
    String mOutboxStatus = "";
    boolean mReadOnly = false;

    /**
     * Both references are replaced by the adapter each time it creates a tab; onActivityResult
     * uses vDoctor to refresh the prescription list.
     */
    VRetailOrderByProduct vProducts;
    VRetailOrderByDoctor vDoctor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehouse);
        mContext = this;
        BaseActivity.setLocaleOnConfigureChange(this);
        VLockScreen.CRASHRETAIL = false;
        Typeface tf = FontGarmetix.getBobyFont(mContext);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_ab_back);
        toolbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setTypeface(tf);
        mTitle.setTextColor(Color.WHITE);
        // getDimension returns pixels; dividing by density gives the value setTextSize takes as
        // sp, e.g. 27 px at density 1.5 gives 18.
        mTitle.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density));

        // The ids come from the launching intent; after recreation the saved order id is used, so
        // an order created by the scanner in the meantime is kept.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getLong returns 0 for a missing key, and a non-positive id loads no order.
            mRetailId = extras.getLong(Parameters.RETAIL_ID);
            mVisitID = extras.getLong(Parameters.VISIT_ID);
            mContactId = extras.getLong(Parameters.CONTACTID);
            mReadOnly = extras.getBoolean(Parameters.READONLY);
            mSourceId = extras.getLong("id");
            // A missing key yields null here, replacing the "" default, and the products tab
            // receives that value.
            mSourceType = extras.getString("type");
            mOutboxStatus = extras.getString(VOutBox.OUTBOX);
        }
        if (savedInstanceState != null)
            mRetailId = savedInstanceState.getLong(Parameters.RETAIL_ID);

        // With no order loaded, both tabs are built with a null order.
        if (mRetailId > 0)
            mRetailOrder = Garmetix.getDaoSession().getRetailOrderDao().load(mRetailId);
        // An order opened without a visit id still belongs to its own visit.
        if (mVisitID == 0 && mRetailOrder != null && mRetailOrder.getVisit_id() != null)
            mVisitID = mRetailOrder.getVisit_id();
        if (mVisitID > 0)
            mVisit = Garmetix.getDaoSession().getVisitDao().load(mVisitID);

        // The visit's customer names the screen.
        String title = mContext.getResources().getString(R.string.retail_order);
        if (mVisit != null && mVisit.getCustomer_id() != null) {
            Customer customer = Garmetix.getDaoSession().getCustomerDao().load(mVisit.getCustomer_id());
            if (customer != null)
                title = customer.getName();
        }
        mTitle.setText(title);

        Titles[0] = mContext.getResources().getString(R.string.retail_order_products);
        Titles[1] = mContext.getResources().getString(R.string.retail_order_prescription);
        mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(mAppSectionsPagerAdapter);
        // A limit of 2 keeps both pages created, so vProducts and vDoctor exist even while only
        // one tab is shown.
        pager.setOffscreenPageLimit(2);
        tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.setupWithViewPager(pager);
        // Custom tab views are set after setupWithViewPager, which rebuilds the tabs.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.custome_textview_visit, null);
            tv.setTypeface(tf);
            tabs.getTabAt(i).setCustomView(tv);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // With no order loaded, the id from the extras is saved instead, so the value survives
        // re-creation either way.
        outState.putLong(Parameters.RETAIL_ID, mRetailOrder != null ? mRetailOrder.getId() : mRetailId);
    }

    /**
     * The prescription tab starts the camera through this activity; the picture it wrote to
     * VRetailOrderByDoctor.outputFile becomes a FILE and ATTACHMENT_FILE row linked to the order.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful camera result on a screen with a loaded order is stored; a cancelled
        // capture does nothing.
        if (requestCode == ChooseFile.YOUR_SELECT_PICTURE_REQUEST_CODE && resultCode == Activity.RESULT_OK
                && mRetailOrder != null) {
            // The picture's path is read from a static field of VRetailOrderByDoctor, not from the
            // result intent's data.
            File photo = VRetailOrderByDoctor.outputFile;
            // A missing or empty file means no picture was written, so nothing is saved.
            if (photo == null || !photo.exists() || photo.length() == 0)
                return;
            saveAttachment(photo);
            // The prescription list is refreshed only when its fragment exists and has built its
            // view.
            if (vDoctor != null && vDoctor.rootView != null)
                vDoctor.initData();
        }
    }

    /**
     * The on-disk name is "name.jpeg": FileName holds the whole name (what the viewer opens) and
     * OrginalFileName plus Extention rebuild it (what the delete button removes).
     */
    private void saveAttachment(File photo) {
        String fullName = photo.getName();
        // Strips the ".jpeg" suffix, so "abc.jpeg" gives "abc"; a name with another ending is kept
        // whole while the extension field still says jpeg.
        String baseName = fullName.endsWith(".jpeg") ? fullName.substring(0, fullName.length() - ".jpeg".length()) : fullName;
        // Reloads the order so the change below starts from the database row rather than the
        // instance loaded in onCreate.
        mRetailOrder = Garmetix.getDaoSession().getRetailOrderDao().load(mRetailOrder.getId());
        com.garmetix.model.File dbFile = new com.garmetix.model.File();
        dbFile.setFileName(fullName);
        dbFile.setOrginalFileName(baseName);
        dbFile.setExtention("jpeg");
        dbFile.setMineType("image/jpeg");
        dbFile.setFileSize((double) photo.length());
        dbFile.setValid(true);
        AttachmentFile attachmentFile = new AttachmentFile();
        try {
            DataBaseManager.instance(mContext).clear();
            // The order of saves matters: the file's generated id links the attachment, and the
            // attachment's id then links the order.
            dbFile.save(mContext, true);
            attachmentFile.setFile_id(dbFile.getId());
            // The attachment is tied to the order's own visit id, not to mVisit.
            attachmentFile.setVisit_id(mRetailOrder.getVisit_id());
            attachmentFile.setValid(true);
            attachmentFile.save(mContext, true);
            mRetailOrder.setAttachment_file_id(attachmentFile.getId());
            mRetailOrder.save(mContext, true);
            DataBaseManager.instance(mContext).clear();
        } catch (GarmetixException e) {
            // A failed save is reported and not rethrown; saves that completed before the failure
            // are not undone here.
            CrashReporter.saveCatchExceptions(e);
        }
    }

    /**
     * FragmentStatePagerAdapter may call getItem again when it re-creates a page, so each call
     * builds a new fragment from the activity's current fields.
     */
    public class AppSectionsPagerAdapter extends FragmentStatePagerAdapter {

        public AppSectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            if (i == 0) {
                // Besides the order, the products tab gets the visit, contact and source ids and
                // the launching intent.
                vProducts = new VRetailOrderByProduct(mRetailOrder, mReadOnly, toolbar, mVisitID, mContactId,
                        mSourceId, mSourceType, mOutboxStatus, getIntent());
                return vProducts;
            }
            vDoctor = new VRetailOrderByDoctor(mRetailOrder, mVisit, mReadOnly);
            return vDoctor;
        }

        @Override
        public int getCount() {
            return Numboftabs;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return Titles[position];
        }
    }
}
