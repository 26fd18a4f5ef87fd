/*
 * Loads one page of outbox rows for a list screen on a worker thread. loadInBackground calls
 * loadData, which builds SQL over OUTBOX left-joined to CONTACT and CUSTOMER. The query is
 * narrowed by the status tab, the entity kind and the search words, then run through
 * DataBaseManager. Each row carries only the outbox id and a contact_info text, newest first, 30
 * rows from mOffset. deliverResult and reset share the cursor fields so that a replaced or reset
 * cursor gets closed. GetCursorCount and getCountofQuery are separate counting helpers that open,
 * count and close their own cursors.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import com.garmetix.view.R;
import com.garmetix.view.Garmetix;

import java.util.List;

public class DataLoaderOutbox extends AsyncTaskLoader<Cursor> {

    /**
     * Cursor produced by the latest loadData; reset closes it.
     */
    Cursor mOutboxCursor = null;
    /**
     * Cursor last handed to deliverResult, kept so the next delivery can close it.
     */
    Cursor mDeliveredCursor = null;
    /**
     * Status tab key compared with equals, so it must not be null; it picks which WHERE clause
     * loadData starts with (INIT, SENDING, SENT or INVALID).
     */
    String mOutboxStatus ;
    Context mContext ;
    boolean mShowDetail;
    /**
     * Entity kind as a localized label; it is matched against string resources, and the SAllKind
     * label means no entity filter.
     */
    String type ;
    /**
     * Row offset for paging; pages hold 30 rows, so the third page uses an offset of 60.
     */
    int mOffset ;
    /**
     * Free text matched word by word against contact_info; null or only spaces means no search
     * filter.
     */
    String mSearchText ;

    public DataLoaderOutbox(Context context, String outboxStatus, boolean show_details , String outbox_type, int offset , String searchText ){
        super(context);

        mContext = context ;
        mOutboxStatus = outboxStatus;
        mShowDetail = show_details ;
        type = outbox_type ;
        mOffset = offset ;
        mSearchText = searchText ;
    }

    public void loadData (){
        // contact_info joins the contact's first name, last name and the customer name with
        // spaces, and ifnull turns a missing join into an empty piece. A row with no contact and
        // customer "North" gives "  North".
        String queryTotal = " SELECT O." + OutboxDao.Properties.Id.columnName  + " , " +
                "ifnull ( C." + ContactDao.Properties.FirstName.columnName + " , '') || ' ' ||  ifnull ( C." + ContactDao.Properties.LastName.columnName + " , '') || ' ' || " +
                "ifnull ( Cu." + CustomerDao.Properties.Name.columnName + " , '') as contact_info " +
                " FROM OUTBOX O " +
                " LEFT JOIN CONTACT C on ( O." + OutboxDao.Properties.Contact_id.columnName + " = C." + ContactDao.Properties.Id.columnName + " ) " +
                " LEFT JOIN CUSTOMER Cu on ( O." + OutboxDao.Properties.Customer_id.columnName + " = Cu." + CustomerDao.Properties.Id.columnName + " ) ";

        // Every status branch keeps only rows with IsDetail = 0. INIT also takes any row with
        // Valid = 0 whatever its status, while SENT requires Valid = 1, so an invalid sent row is
        // listed under INIT rather than SENT.
        if (mOutboxStatus.equals("INIT"))
            queryTotal += " WHERE ( O." + OutboxDao.Properties.Status.columnName + " = 'INIT' OR O." + OutboxDao.Properties.Valid.columnName + " = 0 )  AND O." +  OutboxDao.Properties.IsDetail.columnName + " =  0" ;
        else if (mOutboxStatus.equals("SENDING"))
            queryTotal += " WHERE ( O." + OutboxDao.Properties.Status.columnName + " = 'SENDING' OR " + OutboxDao.Properties.Status.columnName + " = 'RESENDING' )  AND O." +  OutboxDao.Properties.IsDetail.columnName + " =  0" ;
        else if (mOutboxStatus.equals("SENT"))
            queryTotal += " WHERE O." + OutboxDao.Properties.Status.columnName + " = 'SENT' AND O." + OutboxDao.Properties.IsDetail.columnName + " = 0 AND O." + OutboxDao.Properties.Valid.columnName + " = 1";
        else if (mOutboxStatus.equals("INVALID"))
            queryTotal += " WHERE ( O." + OutboxDao.Properties.Status.columnName + " = 'INVALID' OR O." + OutboxDao.Properties.Status.columnName + " = 'CLIENT_OUTDATE' OR O." + OutboxDao.Properties.Status.columnName + " = 'SERVER_ERROR' ) AND O." + OutboxDao.Properties.IsDetail.columnName + " = 0";

        // The entity filter runs only when the kind is not the all-kinds label. Every branch
        // appends AND, so it relies on the status WHERE above. Labels come from resources and so
        // follow the device locale; a label matching no branch adds nothing.
        if(!type.equals(mContext.getResources().getString(R.string.SAllKind))) {
            if (type.equals(mContext.getResources().getString(R.string.visit)))
                queryTotal += " AND O." + OutboxDao.Properties.Entity.columnName + " LIKE 'VISIT'";

            else if (type.equals(mContext.getResources().getString(R.string.order))) {
                // Orders and retail orders share the WEBSYS_ORDER entity and are told apart by the
                // document type of the referenced order; this looks up the SID of the type named
                // order_retail.
                List<DocType> doc_order_retail = Garmetix.getDaoSession().getDocTypeDao().queryRaw("WHERE T." + DocTypeDao.Properties.Name.columnName + " = 'order_retail' ");
                // With no such type the SID falls back to -1. The plain-order branch then keeps
                // every order whose type is not -1, and the retail branch keeps only orders whose
                // type is -1.
                long order_retail = doc_order_retail != null && doc_order_retail.size() > 0 ? doc_order_retail.get(0).getSID() : -1;
                // Plain orders: the outbox record must point at an order whose Doc_type_id differs
                // from the retail SID.
                queryTotal += " AND O." + OutboxDao.Properties.Entity.columnName + " LIKE 'WEBSYS_ORDER' AND O." + OutboxDao.Properties.Record_id.columnName +
                        " IN (SELECT " + WebsysOrderDao.Properties.Id.columnName+ " FROM WEBSYS_ORDER W WHERE W." + WebsysOrderDao.Properties.Doc_type_id.columnName +
                        " != " + order_retail  + ")";
            }
            else if (type.equals(mContext.getResources().getString(R.string.order_retail))) {
                List<DocType> doc_order_retail = Garmetix.getDaoSession().getDocTypeDao().queryRaw("WHERE T." + DocTypeDao.Properties.Name.columnName + " = 'order_retail' ");
                long order_retail = doc_order_retail != null && doc_order_retail.size() > 0 ? doc_order_retail.get(0).getSID() : -1;
                // Retail orders: same subquery, but Doc_type_id must equal the retail SID.
                queryTotal += " AND O." + OutboxDao.Properties.Entity.columnName + " LIKE 'WEBSYS_ORDER' AND O." + OutboxDao.Properties.Record_id.columnName +
                        " IN (SELECT " + WebsysOrderDao.Properties.Id.columnName+ " FROM WEBSYS_ORDER W WHERE W." + WebsysOrderDao.Properties.Doc_type_id.columnName +
                        " = " + order_retail  + ")";
            }
            else if (type.equals(mContext.getResources().getString(R.string.caseEntity)))
                queryTotal += " AND O." + OutboxDao.Properties.Entity.columnName + " LIKE 'CASE_ENTITY'";

            else if (type.equals(mContext.getResources().getString(R.string.Task)))
                queryTotal += " AND O." + OutboxDao.Properties.Entity.columnName + " LIKE 'TASK'";

            else if (type.equals(mContext.getResources().getString(R.string.mInOut)))
                queryTotal += " AND O." + OutboxDao.Properties.Entity.columnName + " LIKE 'MIN_OUT'";

            else if (type.equals(mContext.getResources().getString(R.string.VisitForm)))
                queryTotal += " AND O." + OutboxDao.Properties.Entity.columnName + " LIKE 'VISIT_FORM_DATA'";

            else if (type.equals(mContext.getResources().getString(R.string.hinout)))
                queryTotal += " AND O." + OutboxDao.Properties.Entity.columnName + " LIKE 'HIN_OUT'";

            else if (type.equals(mContext.getResources().getString(R.string.hmission)))
                queryTotal += " AND O." + OutboxDao.Properties.Entity.columnName + " LIKE 'HMISSION'";

            else if (type.equals(mContext.getResources().getString(R.string.watcher)))
                queryTotal += " AND O." + OutboxDao.Properties.Entity.columnName + " LIKE 'WATCHER'";

            else if (type.equals(mContext.getResources().getString(R.string.leaving)))
                queryTotal += " AND O." + OutboxDao.Properties.Entity.columnName + " LIKE 'HLEAVING'";

            else if (type.equals(mContext.getResources().getString(R.string.Contact)))
                queryTotal += " AND O." + OutboxDao.Properties.Entity.columnName + " LIKE 'CONTACT'";

            else if (type.equals(mContext.getResources().getString(R.string.Customer)))
                queryTotal += " AND O." + OutboxDao.Properties.Entity.columnName + " LIKE 'CUSTOMER'";
            else if (type.equals(mContext.getResources().getString(R.string.lead)))
                queryTotal += " AND O." + OutboxDao.Properties.Entity.columnName + " LIKE 'LEAD'";

            else if (type.equals(mContext.getResources().getString(R.string.petycashOutbox)))
                queryTotal += " AND O." + OutboxDao.Properties.Entity.columnName + " LIKE 'PETTY_CASH_BATCH'";
            else if (type.equals(mContext.getResources().getString(R.string.petycashListOutbox)))
                queryTotal += " AND O." + OutboxDao.Properties.Entity.columnName + " LIKE 'PETTY_CASH_ENTRY'";

            else if (type.equals(mContext.getResources().getString(R.string.FileAttachment)))
                queryTotal += " AND O." + OutboxDao.Properties.Entity.columnName + " LIKE 'FILE'";

            else if (type.equals(mContext.getResources().getString(R.string.event)))
                queryTotal += " AND O." + OutboxDao.Properties.Entity.columnName + " LIKE 'CALENDER_EVENT'";
            else if (type.equals(mContext.getResources().getString(R.string.contract)))
                queryTotal += " AND O." + OutboxDao.Properties.Entity.columnName + " LIKE 'CONTRACT'";
            else if (type.equals(mContext.getResources().getString(R.string.SCenter)))
                queryTotal += " AND O." + OutboxDao.Properties.Entity.columnName + " LIKE 'CENTER'";
            else if (type.equals(mContext.getResources().getString(R.string.inventory)))
                queryTotal += " AND O." + OutboxDao.Properties.Entity.columnName + " LIKE 'INVENTORY'";
            else if (type.equals(mContext.getResources().getString(R.string.MarketingMsg_Data)))
                queryTotal += " AND O." + OutboxDao.Properties.Entity.columnName + " LIKE 'MARKETING_MSG_DATA'";
            else if (type.equals(mContext.getResources().getString(R.string.segmenttation_question_answer)))
                queryTotal += " AND O." + OutboxDao.Properties.Entity.columnName + " LIKE 'SEGMENTATION_ANSWER_DATA'";
            else if (type.equals(mContext.getResources().getString(R.string.segmentationAnswerDataToOption)))
                queryTotal += " AND O." + OutboxDao.Properties.Entity.columnName + " LIKE 'SEGMENTATION_ANSWER_TO_OPTION'";
            else if (type.equals(mContext.getResources().getString(R.string.retail_order)))
                queryTotal += " AND O." + OutboxDao.Properties.Entity.columnName + " LIKE 'RETAIL_ORDER'";
            else if (type.equals(mContext.getResources().getString(R.string.contact_working)))
                queryTotal += " AND O." + OutboxDao.Properties.Entity.columnName + " LIKE 'CONTACT_WORKING_SCHEDULE'";
            else if (type.equals(mContext.getResources().getString(R.string.location_log)))
                queryTotal += " AND O." + OutboxDao.Properties.Entity.columnName + " LIKE 'LOCATION_LOG'";
            else if (type.equals(mContext.getResources().getString(R.string.eventReport)))
                queryTotal += " AND O." + OutboxDao.Properties.Entity.columnName + " LIKE 'CALENDER_EVENT_REPORT'";
            else if (type.equals(mContext.getResources().getString(R.string.tag)))
                queryTotal += " AND O." + OutboxDao.Properties.Entity.columnName + " LIKE 'TAG_TO_ENTITY'";
            else if (type.equals(mContext.getResources().getString(R.string.section)))
                queryTotal += " AND O." + OutboxDao.Properties.Entity.columnName + " LIKE 'SECTION'";
            else if (type.equals(mContext.getResources().getString(R.string.section_to_phone)))
                queryTotal += " AND O." + OutboxDao.Properties.Entity.columnName + " LIKE 'SECTION_PHONE'";
            else if (type.equals(mContext.getResources().getString(R.string.center_to_customer)))
                queryTotal += " AND O." + OutboxDao.Properties.Entity.columnName + " LIKE 'CENTER_TO_CUSTOMER'";
            else if (type.equals(mContext.getResources().getString(R.string.base_info_answer)))
                queryTotal += " AND O." + OutboxDao.Properties.Entity.columnName + " LIKE 'BASE_INFO_ANSWER'";
            else if (type.equals(mContext.getResources().getString(R.string.base_info_option_to_answer)))
                queryTotal += " AND O." + OutboxDao.Properties.Entity.columnName + " LIKE 'BASE_INFO_ANSWER_TO_OPTION'";
        }

        // Search applies only when the text holds something besides spaces. It is split on single
        // spaces and each word must appear in contact_info, so "red box" adds contact_info LIKE
        // '%red%' AND contact_info LIKE '%box%'. Consecutive spaces give empty words, which become
        // LIKE '%%' and match any row.
        if (mSearchText != null && !mSearchText.replace(" ", "").equals("")){
            String[] words = mSearchText.split(" ");
            // Joins the search terms onto the WHERE already built.
            queryTotal += " AND" ;
            for (int k = 0 ; k < words.length ; k++ ) {
                // quotes are doubled so the word stays inside the SQL literal
                queryTotal += " contact_info LIKE '%" + words[k].replace("'", "''") + "%' ";
                if (k != words.length - 1)
                    queryTotal += " AND ";
            }
        }


        // Newest first by CreatedAt, so offsets count back from the most recent row.
        queryTotal += " Order by O." + OutboxDao.Properties.CreatedAt.columnName + " desc " ;
        // Fixed page of 30 rows; an offset of 30 returns rows 31 to 60.
        queryTotal += " LIMIT 30 OFFSET " + mOffset ;

        // Kept in the field as well as returned, so GetCursor and reset act on this same cursor.
        mOutboxCursor = DataBaseManager.instance(mContext).select(queryTotal);
    }

    @Override
    public Cursor loadInBackground() {
        // Runs on the loader's worker thread; the new cursor replaces mOutboxCursor.
        loadData();
        return mOutboxCursor;
    }

    @Override
    public void deliverResult(Cursor cursor) {
        // A reload of this loader replaces the cursor, so the one delivered before is released
        // once the new one has been handed over.
        Cursor previous = mDeliveredCursor;
        // Recorded before delivery so the next call sees this cursor as the previous one.
        mDeliveredCursor = cursor;
        super.deliverResult(cursor);
        // The old cursor is closed only after the new one is delivered, so the receiver can still
        // read it until it switches. It is skipped when the same cursor is delivered again so the
        // live one stays open.
        if (previous != null && previous != cursor && !previous.isClosed())
            previous.close();
    }

    @Override
    public void reset() {
        // Reset releases the cursor held by the loader.
        super.reset();
        // Closes the loaded cursor after the base reset and clears the field, so GetCursor returns
        // null afterwards.
        if (mOutboxCursor != null && !mOutboxCursor.isClosed())
            mOutboxCursor.close();
        mOutboxCursor = null;
    }

    /**
     * Latest loaded cursor; null before the first load or after reset.
     */
    public Cursor GetCursor(){
        return  mOutboxCursor;
    }

    /**
     * Counts rows for a navigation-drawer label. The label is matched against five resource
     * strings: four pick an OUTBOX status set and one counts NOTIFICATION rows with IsRead = 0.
     * These filter on status alone, without the IsDetail and Valid conditions used by loadData. A
     * label matching none returns 0 without querying.
     */
    public static int GetCursorCount(String name , Context mContext) {

        String query = "";
        if (name.equals(mContext.getResources().getString(R.string.navdrawer_item_draft))) {
            query = " SELECT * FROM OUTBOX WHERE  " + OutboxDao.Properties.Status.columnName + " = 'INIT' ";
        } else if (name.equals(mContext.getResources().getString(R.string.navdrawer_item_unsend_outbox))) {
            query = " SELECT * FROM OUTBOX WHERE  " + OutboxDao.Properties.Status.columnName + " = 'SENDING' ";
        } else if (name.equals(mContext.getResources().getString(R.string.navdrawer_item_sent_outbox))) {
            query = " SELECT * FROM OUTBOX WHERE " + OutboxDao.Properties.Status.columnName + " = 'SENT' ";
        } else if (name.equals(mContext.getResources().getString(R.string.unvalid))) {
            query = " SELECT * FROM OUTBOX WHERE ( " + OutboxDao.Properties.Status.columnName + " = 'INVALID' OR " + OutboxDao.Properties.Status.columnName + " = 'CLIENT_OUTDATE' OR " + OutboxDao.Properties.Status.columnName + " = 'SERVER_ERROR' ) ";
        }  else if (name.equals(mContext.getResources().getString(R.string.errorList))) {
            query = " SELECT * FROM NOTIFICATION WHERE " + NotificationDao.Properties.IsRead.columnName + " = 0";
        }

        if (!query.equals("")){
            // Selects all matching rows and takes the cursor's count; the cursor is closed before
            // returning.
            Cursor cursor = DataBaseManager.instance(mContext).select(query);
            int count = cursor.getCount();
            cursor.close();
            return  count;
        }else
            return 0;
    }

    /**
     * Counts outbox rows with IsDetail = 0 whose Entity matches entity by LIKE, so % and _ in it
     * act as wildcards. The status argument becomes a second Status condition alongside Status =
     * 'INIT', and both must hold. It uses mContext, so it needs a constructed loader.
     */
    public int getCountofQuery(String entity , String status){
        String query = " SELECT * FROM OUTBOX WHERE ( "+ OutboxDao.Properties.Status.columnName + " = 'INIT' )  AND " +  OutboxDao.Properties.IsDetail.columnName + " =  0 AND "
                + OutboxDao.Properties.Entity.columnName + " LIKE '" + entity + "' AND " + OutboxDao.Properties.Status.columnName + " = '" + status + "'";

        Cursor cursorTmpOutbox = DataBaseManager.instance(mContext).select(query);
        int count = cursorTmpOutbox.getCount();
        cursorTmpOutbox.close();
        return count;
    }

}
