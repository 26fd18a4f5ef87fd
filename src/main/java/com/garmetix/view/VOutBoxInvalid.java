/*
 * Lists outbox entries whose status is INVALID, CLIENT_OUTDATE or SERVER_ERROR, and lets the user
 * filter them by entity type, page through them by scrolling, and delete all of them at once.
 * onCreate picks the starting type, starts loader 500 and fills a spinner with one title per
 * entity type that has matching rows. A spinner choice or a scroll near the end changes the
 * inherited TypePos or mOffset and restarts the loader. onCreateLoader turns those fields into a
 * DataLoaderOutbox. onLoadFinished hands its cursor to showOutboxList, which builds one
 * ModelOutboxListview per row with a display name, a date and a validity label.
 */
package com.garmetix.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

public class VOutBoxInvalid extends VOutBox {

    /**
     * Snapshot of the layout manager taken on each downward scroll; the paging check in the scroll
     * listener compares these three values.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReadOnly = false;
        mLabel.setText(R.string.unvalid);
        // This status goes to the loader and the row adapter; the count queries in this class
        // always match INVALID, CLIENT_OUTDATE and SERVER_ERROR together.
        mOutboxStatus = "INVALID";
        // On recreation, the detail flag and type filter come back under the same keys that
        // onSaveInstanceState writes, so the first load shows the same view.
        if (savedInstanceState != null) {
            mShowdetail = savedInstanceState.getBoolean("detail");
            TypePos = savedInstanceState.getString("type");
        } else {
            // With no saved state, the filter starts on the visit title when invalid visits exist,
            // otherwise on the all-kinds title; the spinner selection further down follows the
            // same rule.
            if (getCountofQuery("VISIT", mOutboxStatus) > 0)
                TypePos = mContext.getResources().getString(R.string.visit);
            else
                TypePos = mContext.getResources().getString(R.string.SAllKind);
        }
        // Loader id 500 is the only id onCreateLoader handles; forceLoad starts the query at once
        // instead of waiting for a content change.
        getSupportLoaderManager().initLoader(500, null, this).forceLoad();

        mFilterTypeSpinner = (Spinner) findViewById(R.id.Spinner_outbox_type);

        // The all-kinds item is always first and the visit item, when added, is always second; the
        // setSelection(1) call below relies on that order.
        ArrayList<ExploreSpinnerItem> items = new ArrayList<ExploreSpinnerItem>();

        // ExploreSpinnerItem keeps only the header flag, title and ARGB color, and the title is
        // what the selection listener sends to the loader as the type filter.
        items.add(new ExploreSpinnerItem(false, 0l, mContext.getResources().getString(R.string.SAllKind), false, 0xFFFF00FF));
        if (getCountofQuery("VISIT", mOutboxStatus) > 0)
            items.add(new ExploreSpinnerItem(false, 1l, getResources().getString(R.string.visit), false, 0xFF0000FF));
        if (getCountofQuery("WEBSYS_ORDER", mOutboxStatus) > 0)
            items.add(new ExploreSpinnerItem(false, 2l, getResources().getString(R.string.order), false, 0xFF00FF00));
        if (getCountofQuery("CASE_ENTITY", mOutboxStatus) > 0)
            items.add(new ExploreSpinnerItem(false, 3l, getResources().getString(R.string.caseEntity), false, 0xFFFF0000));
        if (getCountofQuery("TASK", mOutboxStatus) > 0)
            items.add(new ExploreSpinnerItem(false, 4l, getResources().getString(R.string.Task), false, 0xFF444444));
        if (getCountofQuery("MIN_OUT", mOutboxStatus) > 0)
            items.add(new ExploreSpinnerItem(false, 5l, getResources().getString(R.string.mInOut), false, 0xFFCCCCCC));
        if (getCountofQuery("VISIT_FORM_DATA", mOutboxStatus) > 0)
            items.add(new ExploreSpinnerItem(false, 6l, getResources().getString(R.string.VisitForm), false, 0xFF00FFFF));
        // This color is 0, so setUpNormalDropdownView treats it as "no color" and removes the dot
        // from this item's dropdown row.
        if (getCountofQuery("HIN_OUT", mOutboxStatus) > 0)
            items.add(new ExploreSpinnerItem(false, 7l, getResources().getString(R.string.hinout), false, 0x00000000));
        if (getCountofQuery("CONTACT", mOutboxStatus) > 0)
            items.add(new ExploreSpinnerItem(false, 10l, getResources().getString(R.string.Contact), false, 0xFFCCCCCC));
        if (getCountofQuery("CUSTOMER", mOutboxStatus) > 0)
            items.add(new ExploreSpinnerItem(false, 11l, getResources().getString(R.string.Customer), false, 0xFF888888));
        if (getCountofQuery("HMISSION", mOutboxStatus) > 0)
            items.add(new ExploreSpinnerItem(false, 8l, getResources().getString(R.string.hmission), false, 0xFFFFFF00));
        if (getCountofQuery("HLEAVING", mOutboxStatus) > 0)
            items.add(new ExploreSpinnerItem(false, 9l, getResources().getString(R.string.leaving), false, 0xFFFF0000));

        if (getCountofQuery("LEAD", mOutboxStatus) > 0)
            items.add(new ExploreSpinnerItem(false, 12l, getResources().getString(R.string.lead), false, 0xFF444444));

        if (getCountofQuery("PETTY_CASH_BATCH", mOutboxStatus) > 0)
            items.add(new ExploreSpinnerItem(false, 13l, getResources().getString(R.string.petycashOutbox), false, 0xFF888888));
        if (getCountofQuery("PETTY_CASH_ENTRY", mOutboxStatus) > 0)
            items.add(new ExploreSpinnerItem(false, 14l, getResources().getString(R.string.petycashListOutbox), false, 0xFF444444));

        if (getCountofQuery("FILE", mOutboxStatus) > 0) {
            items.add(new ExploreSpinnerItem(false, 15l, getResources().getString(R.string.FileAttachment), false, 0xFF00FF00));
        }

        if (getCountofQuery("CALENDER_EVENT", mOutboxStatus) > 0) {
            items.add(new ExploreSpinnerItem(false, 16l, getResources().getString(R.string.event), false, 0xFF0000FF));
        }

        if (getCountofQuery("CONTRACT", mOutboxStatus) > 0) {
            items.add(new ExploreSpinnerItem(false, 17l, getResources().getString(R.string.contract), false, 0xFF00FF00));
        }

        if (getCountofQuery("CENTER", mOutboxStatus) > 0) {
            items.add(new ExploreSpinnerItem(false, 18l, getResources().getString(R.string.SCenter), false, 0xFF00FF00));
        }

        if (getCountofQuery("INVENTORY", mOutboxStatus) > 0) {
            items.add(new ExploreSpinnerItem(false, 18l, getResources().getString(R.string.inventory), false, 0xFF0000FF));
        }

        if (getCountofQuery("MARKETING_MSG_DATA", mOutboxStatus) > 0) {
            items.add(new ExploreSpinnerItem(false, 18l, getResources().getString(R.string.MarketingMsg_Data), false, 0xFF444444));
        }

        if (getCountofQuery("SEGMENTATION_ANSWER_DATA", mOutboxStatus) > 0) {
            items.add(new ExploreSpinnerItem(false, 18l, getResources().getString(R.string.segmenttation_question_answer), false, 0xFF444444));
        }


        if (getCountofQuery("RETAIL_ORDER", mOutboxStatus) > 0) {
            items.add(new ExploreSpinnerItem(false, 18l, getResources().getString(R.string.retail_order), false, 0xFF00FF00));
        }

        if (getCountofQuery("CONTACT_WORKING_SCHEDULE", mOutboxStatus) > 0) {
            items.add(new ExploreSpinnerItem(false, 19l, getResources().getString(R.string.contact_working), false, 0xFF0000FF));
        }

        if (getCountofQuery("LOCATION_LOG", mOutboxStatus) > 0) {
            items.add(new ExploreSpinnerItem(false, 20l, getResources().getString(R.string.location_log), false, 0xFF0000FF));
        }

        if (getCountofQuery("CALENDER_EVENT_REPORT", mOutboxStatus) > 0) {
            items.add(new ExploreSpinnerItem(false, 22l, getResources().getString(R.string.eventReport), false, 0xFFFFFF00));
        }

        if (getCountofQuery("TAG_TO_ENTITY", mOutboxStatus) > 0) {
            items.add(new ExploreSpinnerItem(false, 23l, getResources().getString(R.string.tag), false, 0xFF00FF00));
        }

        if (getCountofQuery("SECTION", mOutboxStatus) > 0) {
            items.add(new ExploreSpinnerItem(false, 24l, getResources().getString(R.string.section), false, 0xFFFFFF00));
        }

        if (getCountofQuery("SECTION_PHONE", mOutboxStatus) > 0) {
            items.add(new ExploreSpinnerItem(false, 25l, getResources().getString(R.string.section_to_phone), false, 0xFF00FF00));
        }

        if (getCountofQuery("CENTER_TO_CUSTOMER", mOutboxStatus) > 0) {
            items.add(new ExploreSpinnerItem(false, 26l, getResources().getString(R.string.center_to_customer), false, 0xFF0000FF));
        }

        if (getCountofQuery("BASE_INFO_ANSWER", mOutboxStatus) > 0) {
            items.add(new ExploreSpinnerItem(false, 27l, getResources().getString(R.string.base_info_answer), false, 0xFFFFFF00));
        }

        if (getCountofQuery("BASE_INFO_ANSWER_TO_OPTION", mOutboxStatus) > 0) {
            items.add(new ExploreSpinnerItem(false, 28l, getResources().getString(R.string.base_info_option_to_answer), false, 0xFF00FF00));
        }

        // A result of -1 skips the retail-order item entirely; any other value adds it if an order
        // row matches the query below.
        if (getRetailDocTypeId(mContext) != -1) {

            // orders whose outbox entries are in an invalid state
            String query = " SELECT " + OutboxDao.Properties.Record_id.columnName + " FROM OUTBOX WHERE"
                    + " ( " + OutboxDao.Properties.Status.columnName + " = '" + mOutboxStatus + "'" + " OR " + OutboxDao.Properties.Status.columnName + " = 'CLIENT_OUTDATE'" + " OR " + OutboxDao.Properties.Status.columnName + " = 'SERVER_ERROR'" + " ) AND "
                    + OutboxDao.Properties.IsDetail.columnName + " = 0 AND "
                    + OutboxDao.Properties.Entity.columnName + " LIKE 'WEBSYS_ORDER'";

            // The inner query returns the record ids of top-level WEBSYS_ORDER outbox rows in the
            // three invalid statuses, and this outer query selects the order rows with those ids.
            query = "SELECT * FROM WEBSYS_ORDER WHERE " + WebsysOrderDao.Properties.Id.columnName + " IN (" + query + ")";

            // One matching order row is enough to add the retail-order title to the spinner.
            Cursor cc = DataBaseManager.instance(mContext).select(query);
            if (cc.getCount() > 0) {
                items.add(new ExploreSpinnerItem(false, 22l, getResources().getString(R.string.order_retail), false, 0xFFFFFF00));
            }
        }

        // The adapter is given the finished list; no items are added to it after this point.
        ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(items);
        mFilterTypeSpinner.setAdapter(adapter);

        // Index 1 is the visit item only because it is added right after all-kinds, and only when
        // invalid visits exist; otherwise all-kinds at index 0 is selected.
        if (getCountofQuery("VISIT", mOutboxStatus) > 0)
            mFilterTypeSpinner.setSelection(1);
        else
            mFilterTypeSpinner.setSelection(0);

        mFilterTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int index, long arg3) {
                // When the flag is false, the callback only sets it to true and skips the reload,
                // so that selection leaves the load started earlier in onCreate as it is; every
                // later selection hides the list and reloads.
                if (isBusyForSpinner1) {
                    reportS.setVisibility(View.INVISIBLE);
                    // The filter is the displayed title, read from the item's text1 view, so
                    // titles and the loader's type names have to match.
                    AppCompatTextView clickedText = (AppCompatTextView) arg1.findViewById(android.R.id.text1);
                    String value = clickedText.getText().toString();
                    TypePos = value;
                    // ResetLoader uses the new TypePos set just above, so the assignment must come
                    // first.
                    ResetLoader();
                }
                isBusyForSpinner1 = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        reportS.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can request the next page.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Example: 10 visible rows starting at position 20 with 30 loaded gives 30
                        // >= 30, so the next page is requested; a first load of fewer than 30 rows
                        // never pages. Clearing loading blocks further requests until
                        // onLoadFinished sets it back to true.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && totalItemCount >= 30) {
                            loading = false;
                            // Pages are 30 rows wide; the offset passes to DataLoaderOutbox
                            // through onCreateLoader, and showOutboxList later scrolls to it.
                            mOffset = mOffset + 30;
                            ResetLoaderScroll();
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // This screen offers bulk delete and hides the update action that the base menu provides.
        mDeleteDraft.setVisible(true);
        mUpdateMenu.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {

            // Bulk delete of every outbox row in the three invalid statuses, confirmed through a
            // dialog.
            case R.id.delete_draft_icon: {

                // The confirmation text is built from the same INVALID, SERVER_ERROR and
                // CLIENT_OUTDATE rows that the delete below removes.
                String query = " SELECT * from OUTBOX WHERE"
                        + " ( " + OutboxDao.Properties.Status.columnName + " = 'INVALID'" + " OR " + OutboxDao.Properties.Status.columnName + " = 'SERVER_ERROR'" + " OR " + OutboxDao.Properties.Status.columnName + " = 'CLIENT_OUTDATE'" + " )";
                // The cursor holds all rows in the three statuses, detail rows included, because
                // this query has no IsDetail condition.
                Cursor cc = DataBaseManager.instance(mContext).select(query);

                // A null or empty message means there is nothing to report, so no dialog opens and
                // nothing is deleted.
                String msg = TextOnDeleteAll(cc, mContext);
                if (msg == null
                        || msg.equals("")) {

                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                    alertDialog.setMessage(msg);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(R.string.confirm),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // The database export runs before any row is removed, on each
                                    // confirmation.
                                    DataBaseManager.instance(mContext).ExportDelDatabase(mContext);

                                    // The rows are queried again when the user confirms, so the
                                    // delete acts on the rows present at that moment, not those
                                    // counted for the message.
                                    String query = " SELECT * FROM OUTBOX WHERE"
                                            + " ( " + OutboxDao.Properties.Status.columnName + " = 'INVALID'" + " OR " + OutboxDao.Properties.Status.columnName + " = 'SERVER_ERROR'" + " OR " + OutboxDao.Properties.Status.columnName + " = 'CLIENT_OUTDATE'" + " )";
                                    Cursor cursor = DataBaseManager.instance(mContext).select(query);
                                    // Each pass moves the cursor forward even when the Outbox no
                                    // longer loads, so missing rows are skipped and the loop still
                                    // ends after getCount() passes.
                                    if (cursor.getCount() > 0)
                                        if (cursor.moveToFirst())
                                            for (int i = 0; i < cursor.getCount(); i++) {

                                                Long outboxId = cursor.getLong(cursor.getColumnIndex(OutboxDao.Properties.Id.columnName));
                                                Outbox outbox = null;
                                                outbox = Garmetix.getDaoSession().getOutboxDao().load(outboxId);
                                                if (outbox != null)
                                                    try {
                                                        // A failed removal is recorded and the loop goes on
                                                        // with the next row, so one bad entry does not stop
                                                        // the rest.
                                                        outbox.remove(mContext);
                                                    } catch (GarmetixException e) {
                                                        CrashReporter.saveCatchExceptions(e);
                                                    }

                                                cursor.moveToNext();
                                            }
                                    // The list reloads after the deletions so that removed entries
                                    // disappear.
                                    ResetLoader();
                                    alertDialog.cancel();
                                }
                            });
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.cancelGPS),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    alertDialog.cancel();
                                }
                            });
                    alertDialog.show();
                }

                // This runs as soon as the menu item is handled, whether or not a dialog opened;
                // the dialog is asynchronous, so this reload happens before any deletion.
                ResetLoader();

            }
        }
        return true;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The loader captures mOutboxStatus, mShowdetail, TypePos, mOffset and mFilterText at
        // creation, so they must be set before the loader is restarted.
        super.onCreateLoader(id, args);
        switch (id) {
            case 500: {
                return new DataLoaderOutbox(mContext, mOutboxStatus, mShowdetail,
                        TypePos, mOffset, mFilterText);
            }
        }
        // Any id other than 500 gets no loader.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader instanceof DataLoaderOutbox) {
            // An empty cursor leaves the current list as it is rather than clearing it.
            if (cursor.getCount() > 0)
                showOutboxList(((DataLoaderOutbox) loader).GetCursor());
            reportS.setVisibility(View.VISIBLE);
            // Re-enables the scroll listener's paging check for the next page.
            loading = true;
            // A selection mode left open from the previous list is closed, because the rows have
            // been rebuilt.
            if (mActionMode != null) {
                mActionMode.finish();
            }
            // The last search text is put back into the search view with submit set to true, so
            // the view shows the filter the loader just applied.
            if (mFilterText != null && mSearchview != null) {
                mSearchview.setQuery(mFilterText, true);
                mSearchview.setFocusable(true);
                mSearchview.setSelected(true);
                mSearchview.requestFocus();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        reportS.setVisibility(View.VISIBLE);
        // The cast assumes loader 500, the only one onCreateLoader creates.
        showOutboxList(((DataLoaderOutbox) loader).GetCursor());
    }

    /**
     * Counts top-level rows of one entity in the three invalid statuses, with the statuses fixed
     * in the query text. LIKE without wildcards matches the whole value and, in SQLite, ignores
     * ASCII case. The entity string is joined straight into the SQL text.
     */
    public int getCountofQuery(String Entity, String Status) {
        String query = " SELECT * FROM OUTBOX WHERE"
                + " ( " + OutboxDao.Properties.Status.columnName + " = 'INVALID'" + " OR " + OutboxDao.Properties.Status.columnName + " = 'CLIENT_OUTDATE'" + " OR " + OutboxDao.Properties.Status.columnName + " = 'SERVER_ERROR'" + " ) AND "
                + OutboxDao.Properties.IsDetail.columnName + " = 0 AND "
                + OutboxDao.Properties.Entity.columnName + " LIKE '" + Entity + "'";

        Cursor cc = DataBaseManager.instance(mContext).select(query);
        int count = cc.getCount();
        // The cursor is closed here because only the count is needed.
        cc.close();
        return count;
    }

    @Override
    public void deleteOutbox(Outbox outbox) {

        // A null entry is ignored; a removal error is recorded instead of being thrown to the
        // caller.
        if (outbox != null)
            try {
                outbox.remove(mContext);
            } catch (GarmetixException e) {
                CrashReporter.saveCatchExceptions(e);
            }
    }

    @Override
    public void showOutboxList(Cursor cc) {

        String name = "";

        // A null or empty cursor skips row building; the checkbox array and a new adapter are
        // still created from whatever mModel already holds.
        if (cc != null && cc.getCount() > 0) {
            cc.moveToFirst();
            // The retail document type id is read once and compared with each order's doc type in
            // the loop.
            long tt = getRetailDocTypeId(mContext);
            for (int i = 0; i < cc.getCount(); i++) {
                ModelOutboxListview model = new ModelOutboxListview();
                Long id = cc.getLong(cc.getColumnIndex(OutboxDao.Properties.Id.columnName));
                model.setId(id);
                // Rows whose Outbox no longer loads add no model, so the list can be shorter than
                // the cursor.
                Outbox outbox = Garmetix.getDaoSession().getOutboxDao().load(id);
                if (outbox != null) {
                    // The contact and customer ids start from the outbox row; 0 stands for "none",
                    // and null values are turned into 0 below so the == 0 checks work.
                    Long cid = 0l;
                    Long custId = 0l;
                    name = "";
                    String entity = outbox.getEntity();
                    model.setType(translationName(entity, mContext));
                    cid = outbox.getContact_id();
                    custId = outbox.getCustomer_id();
                    if (cid == null)
                        cid = 0l;
                    if (custId == null)
                        custId = 0l;

                    // Each branch fills in the contact or customer from the owning record only
                    // where the outbox row left it at 0. The CONTACT branch is the exception: it
                    // always uses the contact's own id.
                    if (entity.equals("CONTACT")) {
                        Contact contact = (Contact) DataBaseManager.instance(mContext).getEntityByOutboxId(id);
                        cid = contact.getId();
                    } else if (entity.equals("MIN_OUT_LINE")) {
                        // For lines, the ids come from the parent document; a parent that does not
                        // load leaves both ids as they were.
                        MInOutLine mInOutLine = (MInOutLine) DataBaseManager.instance(mContext).getEntityByOutboxId(id);
                        long mInOutID = mInOutLine.getMInOutID();
                        MInOut mInOut = Garmetix.getDaoSession().getMInOutDao().load(mInOutID);
                        if (mInOut != null) {
                            if (cid == 0)
                                cid = mInOut.getContact_id();
                            if (custId == 0)
                                custId = mInOut.getCustomer_id();
                        }
                    } else if (entity.equals("INVENTORY_LINE")) {
                        InventoryLine mInOutLine = (InventoryLine) DataBaseManager.instance(mContext).getEntityByOutboxId(id);
                        long mInOutID = mInOutLine.getInventoryID();
                        Inventory mInOut = Garmetix.getDaoSession().getInventoryDao().load(mInOutID);
                        if (mInOut != null) {
                            if (cid == 0)
                                cid = mInOut.getContact_id();
                            if (custId == 0)
                                custId = mInOut.getCustomer_id();
                        }
                    } else if (entity.equals("WEBSYS_ORDER")) {
                        WebsysOrder websysOrder = (WebsysOrder) DataBaseManager.instance(mContext).getEntityByOutboxId(id);
                        if (websysOrder != null) {

                            if (cid == 0)
                                cid = websysOrder.getContact_id();
                            if (custId == 0)
                                custId = websysOrder.getCustomer_id();

                            // An order whose doc type equals the retail id gets the retail-order
                            // label instead of the translated entity name.
                            if (websysOrder.getDoc_type_id() != null && websysOrder.getDoc_type_id() == tt)
                                model.setType(getResources().getString(R.string.order_retail));
                        }
                    } else if (entity.equals("MARKETING_MSG_DATA")) {
                        MarketingMsgData marketingMsgData = (MarketingMsgData) DataBaseManager.instance(mContext).getEntityByOutboxId(id);
                        // Records without a visit id keep the ids taken from the outbox row.
                        if (marketingMsgData != null && marketingMsgData.getVisit_id() != null) {
                            Visit visit = Garmetix.getDaoSession().getVisitDao().load(marketingMsgData.getVisit_id());
                            if (visit != null) {
                                if (cid == 0)
                                    cid = visit.getContact_id();
                                if (custId == 0)
                                    custId = visit.getCustomer_id();
                            }
                        }
                    } else if (entity.equals("SEGMENTATION_ANSWER_DATA")) {
                        SegmentationAnswerData segmentationAnswerData = (SegmentationAnswerData) DataBaseManager.instance(mContext).getEntityByOutboxId(id);
                        if (segmentationAnswerData != null && segmentationAnswerData.getVisit_id() != null) {
                            Visit visit = Garmetix.getDaoSession().getVisitDao().load(segmentationAnswerData.getVisit_id());
                            if (visit != null) {
                                if (cid == 0)
                                    cid = visit.getContact_id();
                                if (custId == 0)
                                    custId = visit.getCustomer_id();
                            }
                        }
                    } else if (entity.equals("VISIT_FORM_DATA")) {
                        VisitFormData formData = (VisitFormData) DataBaseManager.instance(mContext).getEntityByOutboxId(id);
                        long visitID = formData.getVisit_id();
                        Visit v = Garmetix.getDaoSession().getVisitDao().load(visitID);
                        if (v != null) {
                            if (cid == 0)
                                cid = v.getContact_id();
                            if (custId == 0)
                                custId = v.getCustomer_id();
                        }
                    } else if (entity.equals("RETAIL_ORDER")) {
                        RetailOrder retailOrder = (RetailOrder) DataBaseManager.instance(mContext).getEntityByOutboxId(id);
                        Long visitID = retailOrder.getVisit_id();
                        Visit v = Garmetix.getDaoSession().getVisitDao().load(visitID);
                        if (v != null) {
                            if (cid == 0)
                                cid = v.getContact_id();
                            if (custId == 0)
                                custId = v.getCustomer_id();
                        }
                    } else if (entity.equals("FORM_DATA")) {
                        FormData frm = (FormData) DataBaseManager.instance(mContext).getEntityByOutboxId(id);
                        VisitFormData visitFormData = DataBaseManager.instance(mContext).getVisitFormDataByFormDataID(frm.getId());
                        long visitID = visitFormData.getVisit_id();
                        Visit v = Garmetix.getDaoSession().getVisitDao().load(visitID);
                        if (v != null) {
                            if (cid == 0)
                                cid = v.getContact_id();
                            if (custId == 0)
                                custId = v.getCustomer_id();
                        }
                    } else if (entity.equals("TASK")) {
                        // A task with no contact is shown by its subject, with digits converted to
                        // Farsi; a contact id found later replaces this name.
                        Task task = (Task) DataBaseManager.instance(mContext).getEntityByOutboxId(id);
                        if (task != null)
                            if (task.getContact_id() == null)
                                name = StringUtill.ConvertDigitsToFarsi(task.getSubject(), mContext);
                    } else if (entity.equals("CENTER")) {
                        // A center is looked up by the outbox row's account id rather than by its
                        // outbox id.
                        Center center = Garmetix.getDaoSession().getCenterDao().load(outbox.getAccount_id());

                        if (center != null)
                            if (center.getName() != null)
                                name = center.getName();
                    } else if (entity.equals("CALENDER_EVENT_REPORT")) {
                        CalenderEventReport calenderEventReport = (CalenderEventReport) DataBaseManager.instance(mContext).getEntityByOutboxId(id);
                        long visitID = calenderEventReport.getVisit_id();
                        Visit visit = Garmetix.getDaoSession().getVisitDao().load(visitID);
                        if (visit != null) {
                            if (cid == 0)
                                cid = visit.getContact_id();
                            if (custId == 0)
                                custId = visit.getCustomer_id();
                        }
                    }

                    // The name is joined from the contact and the customer. Example: contact "Ali"
                    // and customer "Shop" give "Ali - Shop"; customer only gives "Shop".
                    if (cid != null && cid > 0)
                        name = getNamebyContactID(cid);
                    if (custId != null && custId > 0) {
                        if (name != null && !name.equals(""))
                            name += " - " + getNamebyCustomerID(custId);
                        else
                            name = getNamebyCustomerID(custId);
                    }
                    // With neither a name nor ids, the row falls back to VLockScreen.getFullName.
                    if (name != null && !name.equals(""))
                        model.setName(name);
                    else
                        model.setName(VLockScreen.getFullName(mContext));

                    long time = 0;
                    // For visits, the date shown is the visit's in-time; every other entity, or a
                    // visit without an in-time, uses the outbox row's update time.
                    if (entity != null && entity.equals("VISIT") && outbox.getRecord_id() > 0) {
                        Visit visit = Garmetix.getDaoSession().getVisitDao().load(outbox.getRecord_id());
                        if (visit != null && visit.getInTime() != null)
                            time = visit.getInTime().getTime();
                    }
                    if (time == 0)
                        time = outbox.getUpdatedAt().getTime();
                    // The epoch-millis value goes through DateTimeUtil.changeDate, is formatted as
                    // a solar date with the given pattern, and then has its digits converted to
                    // Farsi.
                    model.setDate(StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(DateTimeUtil.changeDate(time), "yyyy/MM/dd hh:mm"), mContext));

                    // The validity label comes from the entity's own isValid check, loaded through
                    // its outbox id.
                    if (DataBaseManager.instance(mContext).getEntityByOutboxId(id).isValid(mContext))
                        if (DataBaseManager.instance(mContext).getEntityByOutboxId(id).isValid(mContext))
                            model.setValidation(mContext.getResources().getString(R.string.SVisitISValid));
                        else
                            model.setValidation(mContext.getResources().getString(R.string.SVisitISNotValid));
                    else
                        model.setValidation(mContext.getResources().getString(R.string.SVisitISNotValid));
                    mModel.add(model);
                }
                // The cursor moves forward even when no model was added, so each row is visited
                // once.
                cc.moveToNext();
            }
        }

        // One checkbox flag per model in mModel, all unchecked, so selections never carry over
        // from the previous adapter.
        mCheckboxPosition = new boolean[mModel.size()];
        for (int i = 0; i < mCheckboxPosition.length; i++) {
            mCheckboxPosition[i] = false;
        }
        // A new adapter is built on each load and shares mModel and the checkbox array with this
        // activity.
        madoptor = new OutboxRecycleAdoptor(mContext, mModel, mCheckboxPosition, reportS, mOutboxStatus);
        reportS.setAdapter(madoptor);
        // After paging, the list jumps to the first row of the new page; for example, an offset of
        // 60 scrolls to position 60.
        if (mOffset > 0)
            reportS.scrollToPosition(mOffset);
    }

    @Override
    protected void onSaveInstanceState(Bundle outBundle) {
        super.onSaveInstanceState(outBundle);
        // Same keys that onCreate reads back.
        outBundle.putBoolean("detail", mShowdetail);
        outBundle.putString("type", TypePos);
    }

    /*SPINNER ADAPTER*/
    private class ExploreSpinnerAdapter extends BaseAdapter {

        /**
         * The list passed in is used as it is, and its order sets the spinner positions.
         */
        private ArrayList<ExploreSpinnerItem> mItems;
        /**
         * Dot size in pixels, read on first use; 0 means not yet read.
         */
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
            // Positions serve as ids, so the listener's id argument is just the index.
            return position;
        }

        private boolean isHeader(int position) {
            // Out-of-range positions count as non-headers rather than throwing.
            return position >= 0 && position < mItems.size() && mItems.get(position).isHeader;
        }

        /**
         * Returns the title associated with the given position on the spinner.
         */
        private String getTitle(int position) {
            // Out-of-range positions give an empty title.
            return position >= 0 && position < mItems.size() ? mItems.get(position).title : "";
        }

        /**
         * Returns the color associated with the given position on the spinner.
         */
        private int getColor(int position) {
            // Out-of-range positions give 0, which hides the dot.
            return position >= 0 && position < mItems.size() ? mItems.get(position).color : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // One view type is reported for both layouts, so recycled views are checked by tag in
            // getView and getDropDownView.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header rows cannot be selected.
            return !isHeader(position);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // A recycled view from the closed-spinner layout carries a different tag and is
            // replaced with a fresh dropdown layout.
            if (convertView == null || !convertView.getTag().toString().equals("DROPDOWN")) {
                convertView = getLayoutInflater().inflate(R.layout.explore_spinner_item_dropdown,
                        parent, false);
                convertView.setTag("DROPDOWN");
            }
            TextView headerTextView = (TextView) convertView.findViewById(R.id.header_text);
            View dividerView = convertView.findViewById(R.id.divider_view);
            TextView normalTextView = (TextView) convertView.findViewById(android.R.id.text1);
            // Headers show their title and a divider; normal rows show the text view with an
            // optional color dot.
            if (isHeader(position)) {
                headerTextView.setText(getTitle(position));
                headerTextView.setVisibility(View.VISIBLE);
                normalTextView.setVisibility(View.GONE);
                dividerView.setVisibility(View.VISIBLE);
            } else {
                headerTextView.setVisibility(View.GONE);
                normalTextView.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.GONE);
                setUpNormalDropdownView(position, normalTextView);
            }
            return convertView;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The closed spinner uses its own layout, tagged so that a recycled dropdown view is
            // not reused here.
            if (convertView == null || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
                convertView = getLayoutInflater().inflate(R.layout.explore_spinner_item_1,
                        parent, false);
                convertView.setTag("NON_DROPDOWN");
            }
            TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
            textView.setText(getTitle(position));
            // The dimension is in pixels; dividing by density gives the value that setTextSize
            // reads as sp. Example: 24 px at density 2 gives 12.
            int textSize = (int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density);
            textView.setTextSize(textSize);
            textView.setTypeface(FontGarmetix.getBobyFont(mContext));
            return convertView;
        }

        private void setUpNormalDropdownView(int position, TextView textView) {

            textView.setText(getTitle(position));
            int textSize = (int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density);
            textView.setTextSize(textSize);
            textView.setTypeface(FontGarmetix.getBobyFont(mContext));

            // Index 2 is the right-hand compound drawable, where the color dot sits.
            ShapeDrawable dot = (ShapeDrawable) textView.getCompoundDrawables()[2];
            int color = getColor(position);
            // Color 0 removes any existing dot and returns before the size is read.
            if (color == 0) {
                // in this case, we don't want the dot to show.
                if (dot != null) {
                    textView.setCompoundDrawables(null, null, null, null);
                }
                return;
            }
            // The size is read once and reused for every later row.
            if (mDotSize == 0) {
                mDotSize = VOutBoxInvalid.this.getResources().getDimensionPixelSize(R.dimen.tag_color_dot_size);
            }
            // The dot is created only when missing; a recycled row keeps its dot and only the
            // color changes.
            if (dot == null) {
                dot = new ShapeDrawable(new OvalShape());
                dot.setIntrinsicWidth(mDotSize);
                dot.setIntrinsicHeight(mDotSize);
                dot.getPaint().setStyle(Paint.Style.FILL);
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, dot, null);
            }
            dot.getPaint().setColor(color);
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False because header rows are disabled through isEnabled.
            return false;
        }

    }

    /**
     * Spinner entry holding the header flag, title and ARGB color; the constructor's id and
     * selected arguments are not stored.
     */
    private class ExploreSpinnerItem {

        boolean isHeader;
        String title;
        int color;

        ExploreSpinnerItem(boolean isHeader, Long id, String title, boolean selected, int color) {
            this.isHeader = isHeader;
            this.title = title;
            this.color = color;
        }
    }
}
