/*
 * Opens the reports screen through the home drawer and checks the figures and rows its tabs show
 * for data saved directly beforehand. Each test starts from an empty database and stores contacts,
 * visits, groups, watchers, capacities or RFM and order rows through the helpers contact() and
 * visit() or the model save methods. titles() reads the pager's tab titles and rows() counts the
 * items in one tab's list, so tests can look for tabs by title and count their rows. Some tabs
 * appear only when their data or a capacity exists.
 */
package com.garmetix.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garmetix.TestSupport;
import com.garmetix.hr.Walk;
import com.garmetix.model.AccountRFM;
import com.garmetix.model.Capacity;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.ContactToContactGroup;
import com.garmetix.model.Customer;
import com.garmetix.model.CustomerRFM;
import com.garmetix.model.RetailOrder;
import com.garmetix.model.SwapStock;
import com.garmetix.model.Visit;
import com.garmetix.model.Watcher;
import com.garmetix.model.WebsysOrder;
import com.garmetix.view.Garmetix;
import com.garmetix.view.R;
import com.garmetix.view.VReports;
import com.garmetix.view.VReports_BirthDay;
import com.garmetix.view.VReports_Sales;
import com.garmetix.view.VReports_Order;
import com.garmetix.view.VReports_Sales_distruvition;
import com.garmetix.view.VReports_Visit;
import com.garmetix.view.VRetailOrderReport;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The reports screen: its tabs show figures computed from the rows stored for them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReportTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        // Automatic time is switched on in the global settings, as in the other screen tests.
        Settings.Global.putInt(TestSupport.context().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        // Activates user ali without starting a server; these reports read only local rows.
        TestSupport.activated("127.0.0.1:1", "ali", "key");
    }

    @Test
    public void theVisitReportCountsTheVisitsOfTheLastMonth() throws Exception {
        Contact contact = contact("Reza");
        // Visits 1 and 3 days ago fall within the last month; the one 60 days ago does not.
        visit(contact, System.currentTimeMillis() - DAY);
        visit(contact, System.currentTimeMillis() - 3 * DAY);
        visit(contact, System.currentTimeMillis() - 60 * DAY);
        VReports reports = Walk.drawer(Walk.home(), R.string.reports);
        // The visit report is the first tab.
        assertEquals(reports.getString(R.string.reports_visit), titles(reports).get(0));
        TextView count = reports.findViewById(R.id.visit_count_number);
        // The count is filled in asynchronously, so the test waits for any text before comparing
        // it.
        Walk.until(() -> count.getText().length() > 0);
        // Expects 2: only the two recent visits are counted.
        assertEquals(reports.getString(R.string.visit_count) + ": 2" + " " + reports.getString(R.string.Snumber),
                count.getText().toString());
    }

    @Test
    public void theCoverageTabNeedsItsCapacityAndWatchersAndCountsVisitedContacts() throws Exception {
        Context context = TestSupport.context();
        // A contact-type group of two members, Reza and Sara, of whom only Reza is visited and
        // watched.
        ContactGroup group = new ContactGroup();
        group.setName("Doctors");
        group.setType(ContactGroup.CONTACT_TYPE);
        group.setValid(true);
        group.save(context, false);
        Contact reza = contact("Reza");
        Contact sara = contact("Sara");
        for (Contact member : new Contact[] {reza, sara}) {
            ContactToContactGroup link = new ContactToContactGroup();
            link.setContact_id(member.getId());
            link.setGroup_id(group.getId());
            link.setValid(true);
            link.save(context, false);
        }
        visit(reza, System.currentTimeMillis() - DAY);
        Watcher watcher = new Watcher();
        watcher.setRelated_entity_class(Watcher.CONTACTSERVERTABLENAME);
        watcher.setRelated_entity_id(reza.getId());
        watcher.setValid(true);
        watcher.save(context, false);

        android.app.Activity home = Walk.home();
        // With no capacity saved, the coverage tab is not among the report tabs.
        assertFalse(titles(Walk.drawer(home, R.string.reports)).contains(context.getString(R.string.coverage_contact)));

        // Saving the visit KPI capacity and reopening the reports screen adds the coverage and KPI
        // chart tabs.
        new Capacity(Capacity.capacity_show_visit_KPI, true, null, true, null, new Date(), new Date()).save(context, false);
        VReports reports = Walk.drawer(home, R.string.reports);
        // The tab index is looked up by title because its position depends on which tabs are
        // present.
        int tab = titles(reports).indexOf(context.getString(R.string.coverage_contact));
        assertTrue(titles(reports).contains(context.getString(R.string.visit_chart_kpi)));
        ((ViewPager) reports.findViewById(R.id.pager)).setCurrentItem(tab);
        TextView coverage = reports.findViewById(R.id.report_contact_coverage_tv);
        Walk.until(() -> coverage.getText().length() > 0);
        // 1 of the 2 group members visited gives 50%.
        assertEquals(context.getString(R.string.report_contact_coverage, 1, 2, 50), coverage.getText().toString());
        ((SwitchCompat) reports.findViewById(R.id.chkState_contact)).setChecked(true);
        // The text is recomputed asynchronously after the switch, so the test waits for the 100 to
        // appear.
        Walk.until(() -> coverage.getText().toString().contains("100"));
        assertEquals(context.getString(R.string.report_contact_coverage, 1, 1, 100), coverage.getText().toString());
    }

    @Test
    public void theReportTabsListEachRowOnceWhenTheUserComesBackToThem() throws Exception {
        Context context = TestSupport.context();
        Date now = new Date();
        // Three customers with server ids 1 to 3, each with one CustomerRFM and one AccountRFM
        // row, so the sales tabs should list three rows each.
        for (long sid = 1; sid <= 3; sid++) {
            Customer customer = new Customer();
            customer.setName("Pharmacy " + sid);
            customer.setSID(sid);
            customer.setValid(true);
            customer.save(context, false);
            new CustomerRFM(sid, null, null, 9L, "Pharmacy " + sid, null, "Pills", 3L, "Acme", 3L, 500.0, 1500.0, now, null,
                    null, true, null, now, now).save(context, false);
            new AccountRFM(null, null, null, null, null, null, null, null, sid, null, null, 9L, "Pharmacy " + sid, 3L, "Acme",
                    3L, 500.0, 1500.0, now, null, null, null, true, null, now, now).save(context, false);
        }
        // Reza gets today's birthday and one visit, giving one row on the birthday and visit tabs.
        Contact reza = contact("Reza");
        reza.setBirthday(now);
        reza.save(context, false);
        visit(reza, System.currentTimeMillis() - DAY);
        // One stored order gives one row on the orders tab.
        new WebsysOrder().save(context, false);
        // three warehouse tabs more: the pager drops the first four tabs while the last (birthdays) is
        // shown, and the last while the first is
        new SwapStock().save(context, false);
        VReports reports = Walk.drawer(Walk.home(), R.string.reports);
        ViewPager pager = reports.findViewById(R.id.pager);
        // Jumping to the last tab and back makes the pager rebuild the first tabs, so the test
        // reaches the path where lists reload.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        TestSupport.idle();
        pager.setCurrentItem(0, false);
        Walk.until(() -> rows(reports, VReports_Sales.class) >= 3 && rows(reports, VReports_Sales_distruvition.class) >= 3
                && rows(reports, VReports_Visit.class) >= 1 && rows(reports, VReports_Order.class) >= 1);
        // The wait only proves a lower bound; the pause and idle let any second, duplicate load
        // finish before the exact counts are taken.
        Thread.sleep(500);
        TestSupport.idle();
        TestSupport.screenshot(reports, "reports-sales-again");
        // Exactly 3, not 6: coming back must not append the rows a second time.
        assertEquals(3, rows(reports, VReports_Sales.class));
        assertEquals(3, rows(reports, VReports_Sales_distruvition.class));
        assertEquals(1, rows(reports, VReports_Visit.class));
        assertEquals(1, rows(reports, VReports_Order.class));
        // The birthday tab is checked the same way after returning to it, and must show its one
        // row once.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        Walk.until(() -> rows(reports, VReports_BirthDay.class) >= 1);
        Thread.sleep(500);
        TestSupport.idle();
        assertEquals(1, rows(reports, VReports_BirthDay.class));
    }

    @Test
    public void theRetailOrderReportOffersEachCustomerOnce() throws Exception {
        // Two customers, each with two retail orders, so a customer repeated once per order would
        // give five spinner entries.
        for (String name : new String[] {"Pharmacy A", "Pharmacy B"}) {
            Customer customer = new Customer();
            customer.setName(name);
            customer.setValid(true);
            customer.save(TestSupport.context(), false);
            for (int i = 0; i < 2; i++) {
                RetailOrder order = new RetailOrder();
                order.setRelated_customer_id(customer.getId());
                order.setCreatedAt(new Date());
                order.setUpdatedAt(new Date());
                Garmetix.getDaoSession().getRetailOrderDao().insert(order);
            }
        }
        VReports reports = Walk.drawer(Walk.home(), R.string.reports);
        VRetailOrderReport report = new VRetailOrderReport(0);
        // commitNow attaches the fragment at once, so its view and spinner exist on the next line.
        reports.getSupportFragmentManager().beginTransaction().add(android.R.id.content, report).commitNow();
        Spinner customers = report.getView().findViewById(R.id.Spinner_customer_name);
        // "all customers" and the two customers
        assertEquals(3, customers.getAdapter().getCount());
    }

    /**
     * Counts the items in the list of the first attached fragment of the given class that has a
     * view; no such fragment or no adapter yields 0.
     */
    private static int rows(VReports reports, Class<? extends Fragment> tab) {
        for (Fragment fragment : reports.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment) && fragment.getView() != null) {
                RecyclerView list = fragment.getView().findViewById(R.id.listView_notification_list);
                return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            }
        }
        return 0;
    }

    /**
     * Reads every page title from the pager's adapter; String.valueOf turns a null title into
     * "null", so it can still be listed.
     */
    private static List<String> titles(VReports reports) {
        ViewPager pager = reports.findViewById(R.id.pager);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
        }
        return titles;
    }

    /**
     * A valid contact with only a first name, saved so its id is available to callers.
     */
    private static Contact contact(String name) throws Exception {
        Contact contact = new Contact();
        contact.setFirstName(name);
        contact.setValid(true);
        contact.save(TestSupport.context(), false);
        return contact;
    }

    private static void visit(Contact contact, long inTime) throws Exception {
        Visit visit = new Visit();
        visit.setContact_id(contact.getId());
        visit.setInTime(new Date(inTime));
        // Each visit lasts ten minutes (600,000 ms) after its in-time.
        visit.setOutTime(new Date(inTime + 600000));
        visit.setValid(true);
        visit.save(TestSupport.context(), false);
    }
}
