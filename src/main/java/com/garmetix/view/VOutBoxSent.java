/*
 * Shows the outbox records whose status is SENT as a read-only, paged list that can be filtered by
 * entity type and by search text. onCreate builds a type spinner from the entity types that have
 * at least one top-level SENT record, then starts loader 500. onCreateLoader turns the current
 * status, detail flag, type title, offset and filter text into a DataLoaderOutbox. When it
 * finishes, showOutboxList turns each row into a ModelOutboxListview with a display name, a date
 * and a validation label, and installs a fresh adapter. Spinner changes, search text and scrolling
 * to the end all change that shared state and reload; the options menu can delete every SENT
 * record after confirmation.
 */
package com.garmetix.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.calendar.DateUtil;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.CalenderEventReport;
import com.garmetix.model.Center;
import com.garmetix.model.Contact;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.DataLoaderOutbox;
import com.garmetix.model.FormData;
import com.garmetix.model.Inventory;
import com.garmetix.model.InventoryLine;
import com.garmetix.model.MInOut;
import com.garmetix.model.MInOutLine;
import com.garmetix.model.MarketingMsgData;
import com.garmetix.model.Outbox;
import com.garmetix.model.OutboxDao;
import com.garmetix.model.RetailOrder;
import com.garmetix.model.SegmentationAnswerData;
import com.garmetix.model.Task;
import com.garmetix.model.Visit;
import com.garmetix.model.VisitFormData;
import com.garmetix.model.WebsysOrder;
import com.garmetix.model.WebsysOrderDao;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.StringUtill;

import java.util.ArrayList;

/**
 * Sent-outbox screen: it reuses the VOutBox list machinery and fixes the status to SENT.
 */
public class VOutBoxSent extends VOutBox {
    /**
     * Scroll measurements, refreshed on each downward scroll and used only to decide when the next
     * page of 30 rows is loaded.
     */
    int visibleItemCount;
    int totalItemCount;
    int pastVisiblesItems ;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent records are shown without editing.
        mReadOnly = true;
        mLabel.setText(R.string.navdrawer_item_sent_outbox);
        // Must be set before getCountofQuery and the loader run, because both filter on this
        // status.
        mOutboxStatus = "SENT";
        // Keys "detail" and "type" are the ones written by onSaveInstanceState, so a recreated
        // screen keeps its detail flag and chosen type.
        if(savedInstanceState!= null){
            mShowdetail = savedInstanceState.getBoolean("detail");
            TypePos = savedInstanceState.getString("type");
        } else {
            // Default type is the visit title when any top-level SENT VISIT record exists,
            // otherwise the all-kinds title; this matches the spinner selection chosen further
            // down.
            if(getCountofQuery("VISIT", mOutboxStatus)>0)
                TypePos = mContext.getResources().getString(R.string.visit);
            else
                TypePos =mContext.getResources().getString(R.string.SAllKind);
        }

            // Id 500 is the only id onCreateLoader answers; forceLoad starts loading at once,
            // using the TypePos already set above.
            getSupportLoaderManager().initLoader(500, null, this).forceLoad();
        mFilterTypeSpinner = (Spinner) findViewById(R.id.Spinner_outbox_type);
        // The all-kinds entry is always first, then one entry for each entity type that has at
        // least one top-level SENT record, in this fixed order.
        ArrayList<ExploreSpinnerItem> items = new ArrayList<ExploreSpinnerItem>();
        // The long tag argument is not kept by ExploreSpinnerItem; only the title and the color
        // reach the adapter, and the color is drawn only in right-to-left dropdown rows.
        items.add(new ExploreSpinnerItem(false, 0l, mContext.getResources().getString(R.string.SAllKind), false,Color.MAGENTA));

        if(getCountofQuery("VISIT", mOutboxStatus)>0)
            items.add(new ExploreSpinnerItem(false, 1l, getResources().getString(R.string.visit), false,Color.BLUE));
        if(getCountofQuery("WEBSYS_ORDER", mOutboxStatus)>0)
            items.add(new ExploreSpinnerItem(false, 2l, getResources().getString(R.string.order), false,Color.GREEN));
        if(getCountofQuery("CASE_ENTITY", mOutboxStatus)>0)
            items.add(new ExploreSpinnerItem(false, 3l, getResources().getString(R.string.caseEntity), false,Color.RED));
        if(getCountofQuery("TASK", mOutboxStatus)>0)
            items.add(new ExploreSpinnerItem(false, 4l, getResources().getString(R.string.Task), false,Color.DKGRAY));
        if(getCountofQuery("MIN_OUT", mOutboxStatus)>0)
            items.add(new ExploreSpinnerItem(false, 5l, getResources().getString(R.string.mInOut), false,Color.LTGRAY));
        if(getCountofQuery("VISIT_FORM_DATA", mOutboxStatus)>0)
            items.add(new ExploreSpinnerItem(false, 6l, getResources().getString(R.string.VisitForm), false,Color.CYAN));
        if(getCountofQuery("HIN_OUT", mOutboxStatus)>0)
            items.add(new ExploreSpinnerItem(false, 7l, getResources().getString(R.string.hinout), false,Color.GREEN));
        if(getCountofQuery("HMISSION", mOutboxStatus)>0)
            items.add(new ExploreSpinnerItem(false, 8l, getResources().getString(R.string.hmission), false,Color.YELLOW));
        if(getCountofQuery("HLEAVING", mOutboxStatus)>0)
            items.add(new ExploreSpinnerItem(false, 9l, getResources().getString(R.string.leaving), false,Color.RED));
        if(getCountofQuery("CONTACT", mOutboxStatus)>0)
            items.add(new ExploreSpinnerItem(false, 10l, getResources().getString(R.string.Contact), false,Color.LTGRAY));
        if(getCountofQuery("CUSTOMER", mOutboxStatus)>0)
            items.add(new ExploreSpinnerItem(false, 11l, getResources().getString(R.string.Customer), false,Color.GRAY));
        if(getCountofQuery("LEAD", mOutboxStatus)>0)
            items.add(new ExploreSpinnerItem(false, 12l, getResources().getString(R.string.lead), false,Color.DKGRAY));
        if(getCountofQuery("PETTY_CASH_BATCH", mOutboxStatus)>0)
            items.add(new ExploreSpinnerItem(false, 13l, getResources().getString(R.string.petycashOutbox), false,Color.GRAY));
        if(getCountofQuery("PETTY_CASH_ENTRY", mOutboxStatus)>0)
            items.add(new ExploreSpinnerItem(false, 14l, getResources().getString(R.string.petycashListOutbox), false,Color.DKGRAY));
        if(getCountofQuery("FILE", mOutboxStatus)>0)
            items.add(new ExploreSpinnerItem(false, 15l, getResources().getString(R.string.FileAttachment), false,Color.GREEN));
        if(getCountofQuery("CALENDER_EVENT", mOutboxStatus)>0)
            items.add(new ExploreSpinnerItem(false, 16l, getResources().getString(R.string.event), false,Color.BLUE));
        if(getCountofQuery("CONTRACT", mOutboxStatus)>0)
            items.add(new ExploreSpinnerItem(false, 17l, getResources().getString(R.string.contract), false,Color.GREEN));
        if(getCountofQuery("CENTER", mOutboxStatus)>0)
            items.add(new ExploreSpinnerItem(false, 18l, getResources().getString(R.string.SCenter), false,Color.GREEN));
        if(getCountofQuery("INVENTORY", mOutboxStatus)>0)
            items.add(new ExploreSpinnerItem(false, 18l, getResources().getString(R.string.inventory), false,Color.BLUE));
        if(getCountofQuery("MARKETING_MSG_DATA", mOutboxStatus)>0)
            items.add(new ExploreSpinnerItem(false, 18l, getResources().getString(R.string.MarketingMsg_Data), false,Color.DKGRAY));
        if(getCountofQuery("SEGMENTATION_ANSWER_DATA", mOutboxStatus)>0)
            items.add(new ExploreSpinnerItem(false, 18l, getResources().getString(R.string.segmenttation_question_answer), false,Color.DKGRAY));
        if(getCountofQuery("RETAIL_ORDER", mOutboxStatus)>0)
            items.add(new ExploreSpinnerItem(false, 18l, getResources().getString(R.string.retail_order), false,Color.GREEN));
        if(getCountofQuery("CONTACT_WORKING_SCHEDULE", mOutboxStatus)>0)
            items.add(new ExploreSpinnerItem(false, 19l, getResources().getString(R.string.contact_working), false,Color.BLUE));
        if(getCountofQuery("LOCATION_LOG", mOutboxStatus)>0)
            items.add(new ExploreSpinnerItem(false, 20l, getResources().getString(R.string.location_log), false,Color.BLUE));
        if(getCountofQuery("WATCHER", mOutboxStatus)>0)
            items.add(new ExploreSpinnerItem(false, 21l, getResources().getString(R.string.watcher), false,Color.YELLOW));
        if(getCountofQuery("CALENDER_EVENT_REPORT", mOutboxStatus)>0)
            items.add(new ExploreSpinnerItem(false, 22l, getResources().getString(R.string.eventReport), false,Color.YELLOW));
        if(getCountofQuery("TAG_TO_ENTITY", mOutboxStatus)>0)
            items.add(new ExploreSpinnerItem(false, 23l, getResources().getString(R.string.tag), false,Color.GREEN));
        if(getCountofQuery("SECTION", mOutboxStatus)>0)
            items.add(new ExploreSpinnerItem(false, 24l, getResources().getString(R.string.section), false,Color.YELLOW));
        if(getCountofQuery("SECTION_PHONE", mOutboxStatus)>0)
            items.add(new ExploreSpinnerItem(false, 25l, getResources().getString(R.string.section_to_phone), false,Color.GREEN));
        if(getCountofQuery("CENTER_TO_CUSTOMER", mOutboxStatus)>0)
            items.add(new ExploreSpinnerItem(false, 26l, getResources().getString(R.string.center_to_customer), false,Color.BLUE));
        if(getCountofQuery("BASE_INFO_ANSWER", mOutboxStatus)>0)
            items.add(new ExploreSpinnerItem(false, 27l, getResources().getString(R.string.base_info_answer), false,Color.YELLOW));
        if(getCountofQuery("BASE_INFO_ANSWER_TO_OPTION", mOutboxStatus)>0)
            items.add(new ExploreSpinnerItem(false, 28l, getResources().getString(R.string.base_info_option_to_answer), false,Color.GREEN));

        // A result of -1 means no retail document type, and then no retail-order entry is offered.
        long DocTypeId = getRetailDocTypeId(mContext);
        if(DocTypeId != -1 ) {
            // Inner query: record ids of top-level SENT outbox rows for WEBSYS_ORDER.
            String query =" SELECT " + OutboxDao.Properties.Record_id.columnName+" FROM OUTBOX WHERE "
                    + OutboxDao.Properties.IsDetail.columnName + " =  0 AND "
                    + OutboxDao.Properties.Entity.columnName + " LIKE 'WEBSYS_ORDER' AND "
                    + OutboxDao.Properties.Status.columnName + " = '"+mOutboxStatus+"'"  ;

            // The entry is added when at least one WEBSYS_ORDER row is referenced by such an
            // outbox row; this query itself does not test the doc type.
            query = "SELECT * FROM WEBSYS_ORDER WHERE " + WebsysOrderDao.Properties.Id.columnName + " IN (" + query + ")";
            if(DataBaseManager.instance(mContext).select(query).getCount() > 0)
                items.add(new ExploreSpinnerItem(false, 22l, getResources().getString(R.string.order_retail), false,Color.YELLOW));
        }


        ExploreSpinnerAdapter exploreSpinnerAdapter = new ExploreSpinnerAdapter(items);
        mFilterTypeSpinner.setAdapter(exploreSpinnerAdapter);
        // When visits exist the visit entry sits at index 1, right after all-kinds, so this
        // selection agrees with the default TypePos chosen above.
        if(getCountofQuery("VISIT", mOutboxStatus)>0)
            mFilterTypeSpinner.setSelection(1);
        else
            mFilterTypeSpinner.setSelection(0);
        mFilterTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // the first call comes from the initial selection and is skipped
                    if (isBusyForSpinner1 ) {
                        // The list stays hidden until onLoadFinished makes it visible again.
                        reportS.setVisibility(View.INVISIBLE);
                        // The title is read from the row's text1 view, which is the row itself in
                        // the spinner item layouts.
                        AppCompatTextView tv = (AppCompatTextView) view.findViewById(android.R.id.text1);
                        // The row's visible title becomes TypePos, which onCreateLoader passes to
                        // DataLoaderOutbox as the type filter, so the loader must understand these
                        // localized titles.
                        TypePos = tv.getText().toString();
                        ResetLoader();
                    }
                    // Set after the check, so only the callback from the initial setSelection is
                    // ignored and later user choices reload.
                    isBusyForSpinner1 = true ;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Paging: only downward scrolls count. Example: 30 rows loaded, first visible position 24
        // and 6 children visible gives 30 >= 30, so mOffset goes 0 to 30 and the next page is
        // requested.
        reportS.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        if ( (visibleItemCount+pastVisiblesItems) >= totalItemCount && totalItemCount >= 30) {
                            // Cleared before the request so further scroll events do not ask for
                            // the same page again; onLoadFinished sets it back to true.
                            loading = false;
                            mOffset +=30;
                            ResetLoaderScroll();
                        }
                    }
                }
            }
        });

        // In left-to-right mode the header layout and the spinner are mirrored with a 180 degree Y
        // rotation.
        if(!VLockScreen.IsRightToleft(mContext)){
            LinearLayout linearLayout =(LinearLayout)findViewById(R.id.linearLayout1);
            linearLayout.setRotationY(180);
            mFilterTypeSpinner.setRotationY(180);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Only DataLoaderOutbox results are handled; the rows come from the loader's GetCursor,
        // and showOutboxList is called only when the delivered cursor has rows.
        if (loader instanceof DataLoaderOutbox){
            if(cursor.getCount()>0)
                showOutboxList(((DataLoaderOutbox)loader).GetCursor());
            // Undoes the hiding done when the spinner selection changes.
            reportS.setVisibility(View.VISIBLE);
            // Re-enables the scroll listener so it can request the next page.
            loading =true;
            // Any open selection mode is ended, as the selection state is rebuilt with the new
            // adapter.
            if (mActionMode != null)
                mActionMode.finish();
            // Restores an active search into the search view and submits it, keeping the query
            // visible and focused after reloads.
            if (mFilterText!=null && mSearchview!=null){
                mSearchview.setQuery(mFilterText,true);
                mSearchview.setFocusable(true);
                mSearchview.setSelected(true);
                mSearchview.requestFocus();
            }

        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The loader is cast to DataLoaderOutbox without a check, so only that loader type may
        // reach this callback.
        reportS.setVisibility(View.VISIBLE);
        showOutboxList(((DataLoaderOutbox)loader).GetCursor());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // On this screen the delete icon is shown and the update action is hidden.
        mDeleteDraft.setVisible(true);
        mUpdateMenu.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Here the delete icon removes every SENT outbox record, whatever type or search filter is
        // active.
        if (item.getItemId() == R.id.delete_draft_icon) {
            String query = " SELECT * from OUTBOX " +
                    " WHERE " + OutboxDao.Properties.Status.columnName + " = 'SENT'";
            Cursor cursor = DataBaseManager.instance(mContext).select(query);
            // TextOnDeleteAll builds the confirmation text from the SENT rows; a null or empty
            // text means no dialog is shown.
            String s = TextOnDeleteAll(cursor,mContext);
            if (s != null && !s.equals("")) {
                final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
                dialog.setMessage( s);
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogin, int which) {
                        // The export runs before any record is removed.
                        DataBaseManager.instance(mContext).ExportDelDatabase(mContext);
                        String query = " SELECT * FROM OUTBOX" +
                                " WHERE ( " + OutboxDao.Properties.Status.columnName + " = 'SENT' )"
                                ;
                        Cursor cursor = DataBaseManager.instance(mContext).select(query);
                        // Each SENT row is loaded as an Outbox by id and removed; a failure is
                        // logged and the loop moves on to the next row.
                        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                            Long id;
                            for (int i = 0; i < cursor.getCount(); i++) {
                                id = cursor.getLong(cursor.getColumnIndex(OutboxDao.Properties.Id.columnName));
                                Outbox outbox = Garmetix.getDaoSession().getOutboxDao().load(id);
                                if (outbox != null)
                                    try { outbox.remove(mContext); } catch (GarmetixException e) { CrashReporter.saveCatchExceptions(e);}
                                cursor.moveToNext();
                            }
                        }
                        // The dialog is closed and the list reloaded so the removed rows
                        // disappear.
                        dialog.cancel();
                        dialog.dismiss();
                        ResetLoader();
                    }});
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.cancelGPS), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogin, int which) {
                        dialog.cancel();
                    }});
                dialog.show();

            }
            // This reload runs right after the dialog is shown, before the user chooses, and also
            // when no dialog was shown.
            ResetLoader();
        }
        return true;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Offset, filter text and type are read when the loader is created, so they must be
        // updated before a reload is requested.
        super.onCreateLoader(id,args);
        switch (id){
            case 500:
                return  new DataLoaderOutbox(mContext, mOutboxStatus, mShowdetail, TypePos, mOffset, mFilterText);
            default:
                return null;
        }
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // A reload happens only once an adapter exists, which showOutboxList creates, so text set
        // before the first list is built only takes effect on the next load.
        mFilterText =s;
        if(madoptor!=null)
            ResetLoader();
        return true;
    }

    /**
     * Counts top-level (IsDetail = 0) outbox rows for one entity and status. LIKE without
     * wildcards matches the whole value, ignoring ASCII case in SQLite. The cursor is closed once
     * counted.
     */
    public int getCountofQuery(String entity, String status){
        String query = " SELECT * FROM OUTBOX" +
                " WHERE " + OutboxDao.Properties.IsDetail.columnName + " =  0 AND "
                + OutboxDao.Properties.Entity.columnName + " LIKE '" + entity + "' AND "
                + OutboxDao.Properties.Status.columnName + " = '"+status+"'" ;
        Cursor cursor = DataBaseManager.instance(mContext).select(query);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Override
    public void deleteOutbox(Outbox outbox) {
        // A null outbox is ignored, and a failed removal is logged instead of being thrown.
        if (outbox != null)
            try {
                outbox.remove(mContext);
            } catch (GarmetixException e) {
                CrashReporter.saveCatchExceptions(e);
            }
    }

    @Override
    public void showOutboxList(Cursor cursor) {
        // Rows are appended to mModel; it is not cleared here. A row whose Outbox can no longer be
        // loaded is skipped.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            ModelOutboxListview ModelDetail;
            Long OutboxId;
            Long AccountId;
            Long ContactId;
            Outbox outbox;
            String name;
            // Read once per call and compared with each WEBSYS_ORDER's doc type below.
            long retailDocTypeId = getRetailDocTypeId(mContext);
            for (int i = 0; i < cursor.getCount(); i++) {
                ModelDetail = new ModelOutboxListview();
                OutboxId = cursor.getLong(cursor.getColumnIndex(OutboxDao.Properties.Id.columnName));
                ModelDetail.setId(OutboxId);
                outbox = Garmetix.getDaoSession().getOutboxDao().load(OutboxId);
                if (outbox != null) {
                    String entity = outbox.getEntity();
                    ModelDetail.setType(translationName(entity, mContext));
                    Long contact = outbox.getContact_id();
                    Long customer = outbox.getCustomer_id();
                    // Missing ids become 0, which the branches below treat as "not set yet".
                    ContactId = contact == null ? 0l : contact;
                    AccountId = customer == null ? 0l : customer;
                    name ="";
                    // Each branch fills in a missing contact or customer id from the parent record
                    // of the outbox entity (MInOut, Inventory, Visit); ids already on the outbox
                    // are never replaced except in the CONTACT branch.
                    if (entity.equals("CONTACT")) {
                        Contact contac = (Contact) DataBaseManager.instance(mContext).getEntityByOutboxId(OutboxId);
                        // The CONTACT branch replaces the contact id with the loaded contact's
                        // own id, when that contact still exists.
                        if (contac != null)
                            ContactId = contac.getId();
                        name = "";
                    }
                    else if (entity.equals("MIN_OUT_LINE")) {
                        MInOutLine item = (MInOutLine) DataBaseManager.instance(mContext).getEntityByOutboxId(OutboxId);
                        long MinOutId = item.getMInOutID();
                        MInOut MinOut = Garmetix.getDaoSession().getMInOutDao().load(MinOutId);
                        if (MinOut != null) {
                            if (ContactId == 0)
                                ContactId = MinOut.getContact_id();
                            if (AccountId == 0)
                                AccountId = MinOut.getCustomer_id();
                            name = "";
                        }
                    } else if (entity.equals("INVENTORY_LINE")) {
                        InventoryLine item = (InventoryLine) DataBaseManager.instance(mContext).getEntityByOutboxId(OutboxId);
                        long id = item.getInventoryID();
                        Inventory inventory = Garmetix.getDaoSession().getInventoryDao().load(id);
                        if (inventory != null) {
                            if (ContactId == 0)
                                ContactId = inventory.getContact_id();
                            if (AccountId == 0)
                                AccountId = inventory.getCustomer_id();
                            name = "";
                        }
                    } else if (entity.equals("WEBSYS_ORDER")) {
                        WebsysOrder Order = (WebsysOrder) DataBaseManager.instance(mContext).getEntityByOutboxId(OutboxId);
                        if (Order != null) {
                            if (ContactId == 0)
                                ContactId = Order.getContact_id();
                            if (AccountId == 0)
                                AccountId = Order.getCustomer_id();
                            name = "";
                            // A matching doc type replaces the translated type label with the
                            // retail-order label.
                            if(Order.getDoc_type_id() != null && Order.getDoc_type_id()== retailDocTypeId)
                                ModelDetail.setType(getResources().getString(R.string.order_retail));
                        }
                    } else if (entity.equals("MARKETING_MSG_DATA")) {
                        MarketingMsgData model = (MarketingMsgData) DataBaseManager.instance(mContext).getEntityByOutboxId(OutboxId);
                        if (model != null && model.getVisit_id()!=null) {
                            Visit visit = Garmetix.getDaoSession().getVisitDao().load(model.getVisit_id());
                            if (visit != null) {
                                if (ContactId == 0)
                                    ContactId = visit.getContact_id();
                                if (AccountId == 0)
                                    AccountId = visit.getCustomer_id();
                                name = "";
                            }
                        }
                    } else if (entity.equals("SEGMENTATION_ANSWER_DATA")) {
                        SegmentationAnswerData model = (SegmentationAnswerData) DataBaseManager.instance(mContext).getEntityByOutboxId(OutboxId);
                        if (model != null && model.getVisit_id()!=null) {
                            Visit visit = Garmetix.getDaoSession().getVisitDao().load(model.getVisit_id());
                            if (visit != null) {
                                if (ContactId == 0)
                                    ContactId = visit.getContact_id();
                                if (AccountId == 0)
                                    AccountId = visit.getCustomer_id();
                                name = "";
                            }
                        }
                    } else if (entity.equals("VISIT_FORM_DATA")) {
                        VisitFormData visitFormData = (VisitFormData) DataBaseManager.instance(mContext).getEntityByOutboxId(OutboxId);
                        long visitId = visitFormData.getVisit_id();
                        Visit visit = Garmetix.getDaoSession().getVisitDao().load(visitId);
                        if (visit != null) {
                            if (ContactId == 0)
                                ContactId = visit.getContact_id();
                            if (AccountId == 0)
                                AccountId = visit.getCustomer_id();
                            name = "";
                        }
                    } else if (entity.equals("FORM_DATA")) {
                        FormData formData = (FormData) DataBaseManager.instance(mContext).getEntityByOutboxId(OutboxId);
                        VisitFormData visitFormData =   DataBaseManager.instance(mContext).getVisitFormDataByFormDataID(formData.getId());
                        long visitId = visitFormData.getVisit_id();
                        Visit visit = Garmetix.getDaoSession().getVisitDao().load(visitId);
                        if (visit != null) {
                            if (ContactId == 0)
                                ContactId = visit.getContact_id();
                            if (AccountId == 0)
                                AccountId = visit.getCustomer_id();
                            name = "";
                        }
                    } else if (entity.equals("RETAIL_ORDER")) {
                        RetailOrder visitFormData = (RetailOrder) DataBaseManager.instance(mContext).getEntityByOutboxId(OutboxId);
                        if (visitFormData != null && visitFormData.getVisit_id() != null) {
                            long visitId = visitFormData.getVisit_id();
                            Visit visit = Garmetix.getDaoSession().getVisitDao().load(visitId);
                            if (visit != null) {
                                if (ContactId == 0)
                                    ContactId = visit.getContact_id();
                                if (AccountId == 0)
                                    AccountId = visit.getCustomer_id();
                                name = "";
                            }
                        }
                    } else if (entity.equals("TASK")) {
                        // A task without a contact is named by its subject, with digits converted
                        // for display.
                        Task task = (Task) DataBaseManager.instance(mContext).getEntityByOutboxId(OutboxId);
                        if (task != null && task.getContact_id() == null) {
                            name = StringUtill.ConvertDigitsToFarsi(task.getSubject(),mContext);
                        }
                    } else if (entity.equals("CENTER")) {
                        // The center is looked up by the outbox account id, not the customer id,
                        // and its name is used when present.
                        name = "";
                        Center center = Garmetix.getDaoSession().getCenterDao().load(outbox.getAccount_id());
                        if (center != null) {
                            if (center.getName() != null)
                                name = center.getName();
                        }
                    } else if (entity.equals("CALENDER_EVENT_REPORT")) {
                        CalenderEventReport visitFormData = (CalenderEventReport) DataBaseManager.instance(mContext).getEntityByOutboxId(OutboxId);
                        long visitId = visitFormData.getVisit_id();
                        Visit visit = Garmetix.getDaoSession().getVisitDao().load(visitId);
                        if (visit != null) {
                            if (ContactId == 0)
                                ContactId = visit.getContact_id();
                            if (AccountId == 0)
                                AccountId = visit.getCustomer_id();
                            name = "";
                        }
                    }

                    // A contact id above 0 replaces any name set above, such as a task subject or
                    // center name.
                    if (ContactId != null && ContactId > 0){
                        name = getNamebyContactID(ContactId);
                    }
                    // With contact 5 and customer 9 the name becomes "contact name - customer
                    // name"; with only a customer it is the customer name alone.
                    if (AccountId != null && AccountId > 0) {
                            if (name!=null && !name.equals(""))
                                name += " - " + getNamebyCustomerID(AccountId);
                            else
                                name = getNamebyCustomerID(AccountId);
                    }

                    // With no name found, the row shows the user's full name from the lock screen.
                    if(name!=null && !name.equals(""))
                        ModelDetail.setName(name);
                    else {
                            ModelDetail.setName(VLockScreen.getFullName(mContext));
                    }

                    // Visits are dated by their in-time; any other entity, or a visit without an
                    // in-time, falls back to the outbox update time.
                    long dateLong = 0;
                    if(entity != null && entity.equals("VISIT"))

                    { if (outbox.getRecord_id()>0) {
                            Visit Visit = Garmetix.getDaoSession().getVisitDao().load(outbox.getRecord_id());
                            if (Visit != null) {
                                if (Visit.getInTime() != null)
                                    dateLong = Visit.getInTime().getTime();
                            }
                        }
                    }
                    if (dateLong == 0)
                        dateLong = outbox.getUpdatedAt().getTime();
                    // The time is adjusted by DateTimeUtil.changeDate, formatted as a solar date
                    // "yyyy/MM/dd hh:mm", then given localized digits.
                    ModelDetail.setDate( StringUtill.ConvertDigitsToFarsi( DateUtil.toSolarString(DateTimeUtil.changeDate(dateLong), "yyyy/MM/dd hh:mm"),mContext) );
                    // The valid label is used only when the entity's isValid returns true; a null
                    // entity or any NullPointerException during the check gives the not-valid
                    // label.
                    try {
                        String validation;
                        if(DataBaseManager.instance(mContext).getEntityByOutboxId(OutboxId).isValid(mContext)){
                            boolean valid = DataBaseManager.instance(mContext).getEntityByOutboxId(OutboxId).isValid(mContext);
                            validation = valid ? mContext.getResources().getString(R.string.SVisitISValid) : mContext.getResources().getString(R.string.SVisitISNotValid);
                        } else
                            validation = mContext.getResources().getString(R.string.SVisitISNotValid);
                        ModelDetail.setValidation(validation);
                    } catch (NullPointerException e) {
                        ModelDetail.setValidation(mContext.getResources().getString(R.string.SVisitISNotValid));
                    }
                    mModel.add(ModelDetail);
                }
                cursor.moveToNext();
            }
        }

        // The checkbox array covers the whole mModel with every box unchecked, so earlier checks
        // are dropped each time a page is added.
        mCheckboxPosition = new boolean[mModel.size()];
        for (int i = 0; i < mCheckboxPosition.length; i++)
            mCheckboxPosition[i] = false;
        // A new adapter is built on every call, and onQueryTextChange relies on it being non-null
        // before it reloads.
        madoptor = new OutboxRecycleAdoptor(mContext, mModel, mCheckboxPosition, reportS, mOutboxStatus);
        reportS.setAdapter(madoptor);
        // After a later page the list jumps to the first newly appended row, for example index 30
        // after the second page.
        if (mOffset > 0)
            reportS.scrollToPosition(mOffset);
    }


    @Override
    protected void onSaveInstanceState( Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate so the detail flag and chosen type survive recreation.
        outState.putBoolean("detail", mShowdetail);
        outState.putString("type", TypePos);
    }

    /**
     * Spinner entry: only isHeader, title and color are kept; the tag and isTopHeader arguments
     * are ignored.
     */
    private class ExploreSpinnerItem {
        ExploreSpinnerItem(boolean isHeader, Long tag, String title, boolean isTopHeader, int color) {
            this.isHeader = isHeader;
            this.title = title;
            this.color = color;
        }

        boolean isHeader;
        String title;
        int color;
    }

    /**
     * Spinner adapter with one view type. Closed and dropdown rows use different layouts, told
     * apart by the "NON_DROPDOWN" and "DROPDOWN" view tags.
     */
    private class ExploreSpinnerAdapter extends BaseAdapter {

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only when its tag shows it was built as a dropdown row.
            if (convertView == null || !convertView.getTag().toString().equals("DROPDOWN")) {
                LayoutInflater inflater = getLayoutInflater();
                convertView = inflater.inflate(R.layout.explore_spinner_item_dropdown, parent, false);
                convertView.setTag("DROPDOWN");

            }

            Typeface bodyFont = FontGarmetix.getBobyFont(mContext);
            TextView header = (TextView) convertView.findViewById(R.id.header_text);
            View spaceDivider = convertView.findViewById(R.id.divider_view);
            TextView normalTextView = (TextView) convertView.findViewById(android.R.id.text1);
            // Header rows show the header text and a divider instead of the normal text; every
            // entry built in onCreate has isHeader false.
            if (isHeader(position)) {
                header.setText(getTitle(position));
                header.setVisibility(View.VISIBLE);
                header.setTypeface(bodyFont);
                normalTextView.setVisibility(View.GONE);
                spaceDivider.setVisibility(View.VISIBLE);

            } else {
                header.setVisibility(View.GONE);
                normalTextView.setVisibility(View.VISIBLE);
                normalTextView.setTypeface(bodyFont);
                spaceDivider.setVisibility(View.GONE);
                setUpNormalDropdownView(position, normalTextView);
            }
            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The layout is chosen by text direction, and the tag prevents reuse of a dropdown row
            // here.
            if (convertView == null || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
                int id ;
                if(VLockScreen.IsRightToleft(mContext) )
                    id = R.layout.explore_spinner_item_1;
                else
                    id = R.layout.explore_spinner_item_2;
                convertView = getLayoutInflater().
                        inflate(id, parent, false);
                convertView.setTag("NON_DROPDOWN");
            }
            TextView titleTextView = (TextView) convertView.findViewById(android.R.id.text1);
            titleTextView.setText(getTitle(position));
            // The dimension in pixels divided by density gives the number passed to setTextSize,
            // for example 36 px at density 2.0 gives 18; the cast drops any fraction.
            int size = (int) (mContext.getResources().getDimension(R.dimen.text_size_medium) / mContext.getResources().getDisplayMetrics().density);
            titleTextView.setTextSize( size);
            titleTextView.setSingleLine();
            Typeface bodyFont = FontGarmetix.getBobyFont(mContext);
            titleTextView.setTypeface(bodyFont);
            // In left-to-right mode the title is left-aligned in white on a fixed background
            // color.
            if(!VLockScreen.IsRightToleft(mContext)){
                titleTextView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
                titleTextView.setTextColor(Color.WHITE);
                titleTextView.setBackgroundColor(Color.parseColor("#56c6d1"));
            }
            return convertView;
        }

        /**
         * Out-of-range positions give an empty title, color 0 and no header instead of throwing.
         */
        private String getTitle(int position) {
            return position >= 0 && position < mItems.size() ? mItems.get(position).title : "";
        }

        private int getColor(int position) {
            return position >= 0 && position < mItems.size() ? mItems.get(position).color : 0;
        }

        private void setUpNormalDropdownView(int position, TextView textView) {
            textView.setText(getTitle(position));

            int size = (int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density);
            textView.setTextSize( size);
            Typeface bodyFont = FontGarmetix.getBobyFont(mContext);
            textView.setTypeface(bodyFont);


            // Left-to-right dropdown rows are left-aligned and get no color dot.
            if(!VLockScreen.IsRightToleft(mContext)){
                textView.setGravity(Gravity.LEFT);
                return;
            }
            int color = getColor(position);
            Drawable[] drawables = textView.getCompoundDrawables();
            // Index 2 is the right-hand compound drawable; it is cast to ShapeDrawable because
            // only this method sets it.
            ShapeDrawable dot = (ShapeDrawable) drawables[2];
            // Color 0 means no dot, so a dot left over from a recycled row is removed.
            if (color == 0) {
                if (dot != null) textView.setCompoundDrawables(null, null, null, null);
                return;
            }
            // The dot size is read once and kept for later rows.
            if (mDotSize == 0)
                mDotSize = getResources().getDimensionPixelSize(R.dimen.tag_color_dot_size);
            if (dot == null) {
                dot = new ShapeDrawable(new OvalShape());
                dot.setIntrinsicWidth(mDotSize);
                dot.setIntrinsicHeight(mDotSize);
                dot.getPaint().setStyle(Paint.Style.FILL);
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, dot, null);
            }
            // Runs for new and reused dots alike, so a recycled row shows the current entry's
            // color.
            dot.getPaint().setColor(color);

        }

        private ArrayList<ExploreSpinnerItem> mItems = null;
        private int mDotSize;

        private ExploreSpinnerAdapter(ArrayList<ExploreSpinnerItem> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position itself, not the tag passed to ExploreSpinnerItem.
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header rows cannot be picked; all other rows can.
            return !isHeader(position);
        }

        private boolean isHeader(int position) {
            return position >= 0 && position < mItems.size() ? mItems.get(position).isHeader : false;
        }

        @Override
        public int getItemViewType(int position) {
            // One view type for all rows, matching getViewTypeCount; the view tags keep the two
            // row layouts from being mixed up.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }
    }

}
