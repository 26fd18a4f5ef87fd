/*
 * Builds and runs a query for one customer record, returning it as a Cursor from a background
 * loader. A contact row carries its phone numbers merged into one hyphen-joined column, and an
 * account row carries its name and two address columns. The static get reuses one cached instance
 * while id and type stay the same. loadInBackground calls loadData, which clears isComplete before
 * the query and sets it afterwards so that isLoading reports progress. reset closes and drops the
 * cursor.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;
import androidx.loader.content.AsyncTaskLoader;

public class DataLoaderCustomerOnSessionDetail extends AsyncTaskLoader<Cursor> {
    private static DataLoaderCustomerOnSessionDetail mInstance = null;
    long mID;
    String mType;
    private Context ctx;
    private boolean isComplete = false;

    Cursor CursorCutomer = null;

    public DataLoaderCustomerOnSessionDetail(Context context, long ID, String Type) {
        super(context);
        ctx = context;
        mID = ID;
        mType = Type;

    }

    public Cursor getCursor() {
        return CursorCutomer;
    }

    public void loadData() {

        isComplete = false;

        String queryCustomer = "";

        // The type match is case-sensitive, and a type other than these two leaves the query as an
        // empty string.
        if (mType.equals("CONTACT")) {

            // The left join keeps a contact that has no phones, and GROUP_CONCAT with group by
            // folds many phone rows into one, so phones 111 and 222 give "111-222".
            queryCustomer = "SELECT distinct " + " T."
                    + ContactDao.Properties.Id.columnName + " , T."
                    + ContactDao.Properties.FirstName.columnName + " , T."
                    + ContactDao.Properties.LastName.columnName + " , T."
                    + ContactDao.Properties.PrimaryAddress.columnName
                    + " ," + "GROUP_CONCAT(TP. " + ContactPhoneDao.Properties.Phone.columnName + ",'-') as " + ContactPhoneDao.Properties.Phone.columnName
                    + " FROM CONTACT T"
                    + "  left join CONTACT_PHONE TP on (TP." + ContactPhoneDao.Properties.Owner_id.columnName + "=T." + ContactDao.Properties.Id.columnName + ")" +
                    " WHERE T." + ContactDao.Properties.Id.columnName + " = " + mID +
                    " group by T." + ContactDao.Properties.Id.columnName;

        } else if (mType.equals("ACCOUNT")) {

            queryCustomer = "SELECT " + AccountDao.Properties.Id.columnName + " , "
                    + AccountDao.Properties.Name.columnName + " , "
                    + AccountDao.Properties.BillingAddressStreet.columnName + " , "
                    + AccountDao.Properties.ShippingAddressStreet.columnName
                    + " FROM ACCOUNT"
                    + " WHERE " + AccountDao.Properties.Id.columnName + " = " + mID;
        }

        CursorCutomer = DataBaseManager.instance(ctx).select(queryCustomer);

        isComplete = true;
    }

    public static DataLoaderCustomerOnSessionDetail get(Context c, long id, String type) {
        // A new loader replaces the cached one when the id or the type differs, and
        // TextUtils.equals also counts two null types as equal.
        if (mInstance == null || mInstance.mID != id || !android.text.TextUtils.equals(mInstance.mType, type)) {

            mInstance = new DataLoaderCustomerOnSessionDetail(c, id, type);
        }
        return mInstance;

    }

    public void setLoadComplete(boolean b) {

        isComplete = true;
    }

    @Override
    public void reset() {

        super.reset();
        // Setting the field to null after closing keeps getCursor from handing out a closed
        // cursor.
        if (CursorCutomer != null) {
            CursorCutomer.close();
            CursorCutomer = null;
        }
    }

    public Cursor GetCursorProduct() {

        return CursorCutomer;
    }

    @Override
    public Cursor loadInBackground() {
        loadData();

        return CursorCutomer;
    }

    public boolean isLoading() {
        return !isComplete;
    }


}
