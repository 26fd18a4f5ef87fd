/*
 * Base class for locally stored entities that also keeps each entity's outbox records in step with
 * its row. Subclasses supply the timestamps, the local id, the server id (SID), the table name,
 * JSON mapping and statement building, and they implement save and remove by handing their own
 * greenDAO DAO to _save and _remove. _save updates the updatedAt stamp and then either updates an
 * existing row or inserts a new one. On update it refreshes the matching outbox record's account,
 * contact and customer links. On insert, when asked, it queues one "INSERT" outbox record. The
 * static bind helpers fill SQLiteStatement parameters, each with its own handling of null, and
 * getSendingRank maps a table name to a fixed number.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.view.Garmetix;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GarmetixEntity {

    public abstract Date getCreatedAt();

    public abstract void setCreatedAt(Date createdAt);

    public abstract Date getUpdatedAt();

    public abstract void setUpdatedAt(Date updatedAt);

    public abstract Long getId();

    public abstract Long getSID();

    public abstract void setSID(Long sid);

    public abstract String getTableName();

    public abstract JSONObject getJSON(Context context) throws JSONException;

    public abstract void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException;

    public abstract void save(Context context, boolean updateOutbox) throws GarmetixException;

    public abstract void remove(Context context) throws GarmetixException;

    public abstract void removeCompletely(Context context) throws GarmetixException;

    public abstract SQLiteStatement getInsertStatement(Context context) throws Exception;

    /**
     * Returns null unless a subclass overrides it; GarmetixOrderFieldMandatory overrides it with a
     * statement that matches rows by SID.
     */
    public SQLiteStatement getUpdateStatement(Context context) {
        return null;
    }

    public abstract boolean isSendable(Context context);

    public abstract boolean isValid(Context context);

    public abstract boolean isBaseData();

    /**
     * _save copies this value into the isDetail flag of each outbox record it creates; the default
     * is false.
     */
    public boolean isDetail(Context context) {
        return false;
    }

    /**
     * The default is null, not an empty list.
     */
    public List<Outbox> getChildrenOutBox(Context context) {
        return null;
    }

    public String[] getPrerequisites() {
        return new String[0];
    }

    /**
     * The account, contact and customer getters default to null, which _save reads as "nothing to
     * copy into the outbox record"; only subclasses that override them get these links filled in.
     */
    protected Long getAccount_id() {
        return null;
    }

    protected Long getContact_id() {
        return null;
    }

    public Long getCustomer_id() {
        return null;
    }

    /**
     * updatedAt is stamped before the branch, so on insert createdAt equals updatedAt. A null id
     * or an id below 1 counts as new: id 5 takes the update path, and id null or 0 takes the
     * insert path.
     */
    protected void _save(Context context, AbstractDao dao, boolean updateOutbox) throws GarmetixException {
        setUpdatedAt(DateTimeUtil.getCurrentDate());
        // Existing record: refresh its pending outbox entry, then update the row
        if (getId() != null && getId() >= 1) {
            // If no outbox record exists for this table and id, only the row is updated; on this
            // path updateOutbox is not read, and no outbox record is created.
            Outbox outbox = DataBaseManager.instance(context).getOutboxByTableNameAndID(this.getTableName(), this.getId());
            if (outbox != null) {
                // Contact link precedence: the entity's own contact id, then its own id for
                // CONTACT rows, then for VISIT_FORM_DATA or RETAIL_ORDER rows the contact of the
                // linked visit.
                if (this.getAccount_id() != null)
                    outbox.setAccount_id(this.getAccount_id());
                if (this.getContact_id() != null)
                    outbox.setContact_id(this.getContact_id());
                else if (this.getTableName() != null && this.getTableName().equals("CONTACT"))
                    outbox.setContact_id(this.getId());
                else if (this.getTableName() != null && this.getTableName().equals("VISIT_FORM_DATA")) {
                    // The cast holds only if entities reporting this table name are VisitFormData;
                    // any other class would throw ClassCastException here.
                    VisitFormData visitFormData = (VisitFormData) this;

                    if (visitFormData.getVisit_id() != null) {
                        // A missing visit leaves the outbox links as they were.
                        Visit visit = Garmetix.getDaoSession().getVisitDao().load(visitFormData.getVisit_id());

                        if (visit != null && visit.getContact_id() != null)
                            outbox.setContact_id(visit.getContact_id());
                        if (visit != null && visit.getCustomer_id() != null)
                            outbox.setCustomer_id(visit.getCustomer_id());
                    }
                } else if (this.getTableName() != null && this.getTableName().equals("RETAIL_ORDER")) {
                    // Same precondition as above: the RETAIL_ORDER table name must come from a
                    // RetailOrder instance.
                    RetailOrder retailOrder = (RetailOrder) this;

                    Visit visit = Garmetix.getDaoSession().getVisitDao().load(retailOrder.getVisit_id());

                    if (visit != null && visit.getContact_id() != null)
                        outbox.setContact_id(visit.getContact_id());
                    if (visit != null && visit.getCustomer_id() != null)
                        outbox.setCustomer_id(visit.getCustomer_id());
                }

                // This runs after the table-specific branches, so the entity's own customer id
                // overrides a customer id taken from a visit; CUSTOMER rows use their own id.
                if (this.getCustomer_id() != null)
                    outbox.setCustomer_id(this.getCustomer_id());
                else if (this.getTableName() != null && this.getTableName().equals("CUSTOMER"))
                    outbox.setCustomer_id(this.getId());
                // The outbox record is written before the entity row itself.
                Garmetix.getDaoSession().getOutboxDao().update(outbox);
            }

            dao.update(this);
            // This clear() call is made only on the update path, after the row is written.
            DataBaseManager.instance(context).clear();

        } else {
            this.setCreatedAt(this.getUpdatedAt());
            // The DAO's updateKeyAfterInsert writes the new row id back into the entity, so
            // getId() below returns that id.
            dao.insert(this);


            if (updateOutbox) {
                QueryBuilder<Outbox> outboxQueryBuilder = Garmetix.getDaoSession().getOutboxDao().queryBuilder();
                // The count check prevents a second outbox record for the same table and record
                // id, for example when an entity is saved twice before its id is known to exist
                // there.
                if (outboxQueryBuilder.where(outboxQueryBuilder.and(OutboxDao.Properties.Entity.eq(this.getTableName()),
                        OutboxDao.Properties.Record_id.eq(this.getId()))).count() == 0) {
                    // New records start with action "INSERT" and status "INIT"; isDetail and
                    // isValid are read at this moment.
                    Outbox outbox = new Outbox(this.getTableName(), Long.valueOf(this.getId()), "INSERT");
                    outbox.setStatus("INIT");
                    outbox.setIsDetail(isDetail(context));
                    outbox.setValid(isValid(context));
                    outbox.setCreatedAt(DateTimeUtil.getCurrentDate());
                    outbox.setUpdatedAt(DateTimeUtil.getCurrentDate());
                    if (this.getAccount_id() != null)
                        outbox.setAccount_id(this.getAccount_id());
                    // The link rules match the update path, except that there is no RETAIL_ORDER
                    // branch here.
                    if (this.getContact_id() != null)
                        outbox.setContact_id(this.getContact_id());
                    else if (this.getTableName() != null && this.getTableName().equals("CONTACT"))
                        outbox.setContact_id(this.getId());
                    else if (this.getTableName() != null && this.getTableName().equals("VISIT_FORM_DATA")) {
                        VisitFormData visitFormData = (VisitFormData) this;

                        if (visitFormData.getVisit_id() != null) {
                            Visit visit = Garmetix.getDaoSession().getVisitDao().load(visitFormData.getVisit_id());

                            if (visit != null && visit.getContact_id() != null)
                                outbox.setContact_id(visit.getContact_id());
                            if (visit != null && visit.getCustomer_id() != null)
                                outbox.setCustomer_id(visit.getCustomer_id());
                        }
                    }

                    if (this.getCustomer_id() != null)
                        outbox.setCustomer_id(this.getCustomer_id());
                    else if (this.getTableName() != null && this.getTableName().equals("CUSTOMER"))
                        outbox.setCustomer_id(this.getId());
                    // The outbox record is inserted only after the entity row, because it needs
                    // the newly assigned id.
                    Garmetix.getDaoSession().getOutboxDao().insert(outbox);
                }
            }
        }
    }

    /**
     * Every outbox record for this table and id is removed through Outbox.remove before the row is
     * deleted, so no outbox record is left pointing at a missing row.
     */
    protected void _remove(Context context, AbstractDao dao) throws GarmetixException {
        QueryBuilder<Outbox> outboxQueryBuilder = Garmetix.getDaoSession().getOutboxDao().queryBuilder();
        List<Outbox> list = outboxQueryBuilder.where(outboxQueryBuilder.and(OutboxDao.Properties.Entity.eq(this.getTableName()), OutboxDao.Properties.Record_id.eq(this.getId()))).list();
        for (Outbox outbox : list)
            outbox.remove(context);
        dao.delete(this);
    }


    /**
     * A null value binds SQL NULL; the same holds for bindString.
     */
    public static void bindLong(SQLiteStatement stmt, int index, Long var) {
        if (var != null)
            stmt.bindLong(index, var);
        else stmt.bindNull(index);
    }

    public static void bindString(SQLiteStatement stmt, int index, String var) {
        if (var != null)
            stmt.bindString(index, var);
        else stmt.bindNull(index);
    }

    /**
     * A Date is stored as epoch milliseconds, for example new Date(1000) binds 1000; null binds
     * NULL.
     */
    public static void bindDate(SQLiteStatement stmt, int index, Date var) {
        if (var != null)
            GarmetixEntity.bindLong(stmt, index, var.getTime());
        else stmt.bindNull(index);
    }

    /**
     * Unlike the long, string and date helpers, null binds 0 rather than NULL: true gives 1, and
     * false or null gives 0.
     */
    public static void bindBoolean(SQLiteStatement stmt, int index, Boolean var) {
        if (var != null)
            GarmetixEntity.bindLong(stmt, index, (var ? 1l : 0l));
        else
            GarmetixEntity.bindLong(stmt, index, 0l);
    }

    /**
     * A null value binds 0.0, not NULL.
     */
    public static void bindDouble(SQLiteStatement stmt, int index, Double var) {
        if (var != null)
            stmt.bindDouble(index, var);
        else
            stmt.bindDouble(index, 0.0);
    }

    /**
     * Each listed table name maps to a fixed number, and null or any unlisted name gives 100. For
     * example, "VISIT" gives 6 and "GARMETIX_ORDER_FIELD_MANDATORY" gives 100. HIN_OUT and
     * CONTACT_ABSENCE share 5, 23 is unused, and LOCATION_LOG (27) sits between 26 and 28 in the
     * textual order.
     */
    public static long getSendingRank(String table_name) {

        if (table_name != null && table_name.equals("CONTACT")) {
            return (long) 1;
        } else if (table_name != null && table_name.equals("CUSTOMER")) {
            return (long) 2;
        } else if (table_name != null && table_name.equals("CONTACT_RELATED_B2B")) {
            return (long) 3;
        } else if (table_name != null && table_name.equals("WATCHER")) {
            return (long) 4;
        } else if (table_name != null && (table_name.equals("HIN_OUT") || table_name.equals("CONTACT_ABSENCE")))
            return (long) 5;
            else if (table_name != null && table_name.equals("VISIT")) {
            return (long) 6;
        } else if (table_name != null && table_name.equals("VISIT_FORM_DATA")) {
            return (long) 7;
        } else if (table_name != null && table_name.equals("WEBSYS_ORDER")) {
            return (long) 8;
        } else if (table_name != null && table_name.equals("MIN_OUT")) {
            return (long) 9;
        } else if (table_name != null && table_name.equals("CASE_ENTITY")) {
            return (long) 10;
        } else if (table_name != null && table_name.equals("HMISSION")) {
            return (long) 11;
        } else if (table_name != null && table_name.equals("HLEAVING")) {
            return (long) 12;
        } else if (table_name != null && table_name.equals("TASK")) {
            return (long) 13;
        } else if (table_name != null && table_name.equals("CONTRACT")) {
            return (long) 14;
        } else if (table_name != null && table_name.equals("COMMENT")) {
            return (long) 15;
        } else if (table_name != null && table_name.equals("LEAD")) {
            return (long) 16;
        } else if (table_name != null && table_name.equals("FILE")) {
            return (long) 17;
        } else if (table_name != null && table_name.equals("ATTACHMENT_FILE")) {
            return (long) 18;
        } else if (table_name != null && table_name.equals("PETTY_CASH_ENTRY")) {
            return (long) 19;
        } else if (table_name != null && table_name.equals("PETTY_CASH_BATCH")) {
            return (long) 20;
        } else if (table_name != null && table_name.equals("CALENDER_EVENT")) {
            return (long) 21;
        } else if (table_name != null && table_name.equals("MARKETING_MSG_DATA")) {
            return (long) 22;
        } else if (table_name != null && table_name.equals("CONTACT_WORKING_SCHEDULE")) {
            return (long) 24;
        } else if (table_name != null && table_name.equals("RETAIL_ORDER")) {
            return (long) 25;
        } else if (table_name != null && table_name.equals("RETAIL_CUSTOMER")) {
            return (long) 26;
        } else if (table_name != null && table_name.equals("VISIT_FEED_BACK")) {
            return (long) 28;
        } else if (table_name != null && table_name.equals("LOCATION_LOG")) {
            return 27;
        } else if (table_name != null && table_name.equals("TAG_TO_ENTITY")) {
            return 29;
        } else {
            return (long) 100;
        }
    }
}
