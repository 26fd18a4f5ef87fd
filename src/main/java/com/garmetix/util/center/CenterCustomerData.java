/*
 * Builds the row items for a center's customer list and holds one row's data: display name,
 * center, customer, outbox status and watcher. prepareItem is the entry point. For each customer
 * it checks the center-customer link in the DAO session and skips customers marked deleted. It
 * then loads the customer's watcher, composes an HTML display name and keeps the customer only if
 * that name matches the search string. The resulting list is what CenterCustomerAdapter binds.
 */
package com.garmetix.util.center;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garmetix.model.Center;
import com.garmetix.model.CenterToCustomer;
import com.garmetix.model.CenterToCustomerDao;
import com.garmetix.model.Contact;
import com.garmetix.model.Customer;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Visit;
import com.garmetix.model.Watcher;
import com.garmetix.view.Garmetix;

import java.util.ArrayList;
import java.util.List;

public class CenterCustomerData {

    /**
     * Holds HTML markup from getCustomerName, not plain text.
     */
    private String name;
    private Center center;
    private Customer customer;
    private String outboxStatus;
    /**
     * May be null when no watcher record exists for the customer; the display name's first marker
     * depends on this.
     */
    private Watcher watcher;

    public CenterCustomerData(String name, Center center, Customer customer, String outboxStatus, Watcher watcher) {
        this.name = name;
        this.center = center;
        this.customer = customer;
        this.outboxStatus = outboxStatus;
        this.watcher = watcher;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Center getCenter() {
        return center;
    }

    public void setCenter(Center center) {
        this.center = center;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public String getOutboxStatus() {
        return outboxStatus;
    }

    public void setOutboxStatus(String outboxStatus) {
        this.outboxStatus = outboxStatus;
    }

    public Watcher getWatcher() {
        return watcher;
    }

    public void setWatcher(Watcher watcher) {
        this.watcher = watcher;
    }


    /**
     * Every customer in customerList must have a link row to this center, because
     * isCustomerDeleted reads the first one. The watcher lookup and the name build run once per
     * kept customer, so each customer costs several database reads. Order of customerList is
     * preserved in the result.
     */
    public static List<CenterCustomerData> prepareItem(Context context, Center center, String outboxStatus, List<Customer> customerList, String searchString) {
        List<CenterCustomerData> centerCustomerItem = new ArrayList<>();

        for (Customer customer : customerList) {
            boolean isCustomerDeleted = isCustomerDeleted(customer, center.getId());

            if (!isCustomerDeleted) {
                Watcher watcher = DataBaseManager.instance(context).loadWatcherById(customer.getId(), Watcher.CUSTOMERSERVERTABLENAME);
                String name = getCustomerName(customer, watcher);
                boolean isSearchConditions = hasSearchConditions(searchString, name);
                if (isSearchConditions) {
                    CenterCustomerData item = new CenterCustomerData(name, center, customer, outboxStatus, watcher);
                    item.setCenter(center);
                    centerCustomerItem.add(item);
                }
            }
        }
        return centerCustomerItem;

    }

    private static Bitmap getVisitBtn(Context context, long contactId, Watcher watcher, boolean visitAllowed) {
        int id = context.getResources().getIdentifier("visit", "drawable", context.getPackageName());
        Bitmap visit_black_icon = BitmapFactory.decodeResource(context.getResources(), id);
        if (!Visit.CanStartVisit(context, 0, contactId)) {
            id = context.getResources().getIdentifier("visit_gray_icon", "drawable", context.getPackageName());
            visit_black_icon = BitmapFactory.decodeResource(context.getResources(), id);
        }

        if (visitAllowed && watcher == null)
        {
            id = context.getResources().getIdentifier("visit_gray_icon", "drawable", context.getPackageName());
            return BitmapFactory.decodeResource(context.getResources(), id);
        }
        return visit_black_icon;
    }

    /**
     * Contact names are appended as first name, name prefix and last name, each followed by a
     * space, with empty or null parts skipped. For example, first "Sara" and last "Amini" with no
     * prefix give "Sara Amini ". When contact_id is null or 0 no contact is loaded and the second
     * line has no names.
     */
    private static String getCustomerName(Customer customer, Watcher watcher) {
        StringBuilder contactNames = new StringBuilder("");
        String ItemContent = "";

        if (customer.getContact_id() != null && customer.getContact_id() != 0) {
            Contact contact = Garmetix.getDaoSession().getContactDao().load(customer.getContact_id());
            if (contact.getFirstName() != null && !contact.getFirstName().isEmpty()) {
                contactNames.append(contact.getFirstName());
                contactNames.append(" ");
            }

            if (contact.getNamePrefix() != null && !contact.getNamePrefix().isEmpty()) {
                contactNames.append(contact.getNamePrefix());
                contactNames.append(" ");
            }

            if (contact.getLastName() != null && !contact.getLastName().isEmpty()) {
                contactNames.append(contact.getLastName());
                contactNames.append(" ");
            }
        }

        String customerName = customer.getName();
        // The two branches differ only in the colour of the leading asterisk on the first line,
        // which marks customers that have a watcher.
        if (watcher != null) {
            ItemContent = "<font color=#FF0000> <b> <large> * </large> </b> </font> <font color=#8a000000>" + customerName + "</font>" +
                    "   <br />  <font color=#ffffff> <b> <large> * </large> </b>  </font> <font color=#b2b2b2>" + contactNames
                    + "</font>";
        } else {
            ItemContent = "<font color=#ffffff> <b> <large> * </large> </b>  </font> <font color=#8a000000>" + customerName + "</font>" +
                    "  <br /> <font color=#ffffff> <b> <large> * </large> </b>  </font> <font color=#b2b2b2>" + contactNames
                    + "</font>";
        }
        return ItemContent;
    }

    /**
     * Only the first link row returned for this customer and center is consulted. A null
     * is_deleted counts as not deleted.
     */
    private static boolean isCustomerDeleted(Customer customer, long centerId) {
        List<CenterToCustomer> centerToCustomerList = Garmetix.getDaoSession().getCenterToCustomerDao().queryBuilder()
                .where(CenterToCustomerDao.Properties.Customer_id.eq(customer.getId()), CenterToCustomerDao.Properties.Center_id.eq(centerId)).list();
        CenterToCustomer centerToCustomer = centerToCustomerList.get(0);

        return centerToCustomer.getIs_deleted() != null && centerToCustomer.getIs_deleted();
    }


    /**
     * An empty search string accepts every name. Otherwise the string is split on single spaces,
     * and the name passes if it contains any one keyword, case-sensitively. For example, "Ali
     * Reza" passes a name containing "Reza" even without "Ali".
     */
    private static boolean hasSearchConditions(String searchString, String customerName) {
        if (!searchString.isEmpty()) {
            String[] keywords = searchString.split(" ");
            for (String key : keywords) {
                if (customerName.contains(key)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

}
