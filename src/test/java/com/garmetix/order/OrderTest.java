/*
 * Checks the order screen: products are taken by tapping a row and entering a quantity, which
 * updates the saved order, its items and the shown total, and the outbox menu item sends the order
 * to a StandInServer. A fresh database and a running server are set up before each test, and the
 * server is stopped after it. The static helpers product, orderScreen and take build the test data
 * and drive the screen, and CatalogueTest also uses product.
 */
package com.garmetix.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetix.TestSupport;
import com.garmetix.model.Customer;
import com.garmetix.model.Outbox;
import com.garmetix.model.OutboxDao;
import com.garmetix.model.ProductSpec;
import com.garmetix.model.WebsysOrder;
import com.garmetix.model.WebsysOrderItem;
import com.garmetix.view.Garmetix;
import com.garmetix.view.R;
import com.garmetix.view.VCustomerProfile;
import com.garmetix.view.VOrder2;
import com.garmetix.view.intents.VOrderIntent;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** An order of two products for a customer, taken on the order screen and sent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderTest {

    /**
     * Started before each test and stopped after it, even when the test fails.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Saves a salable, non-promotional product and returns its id.
     */
    static long product(String name, double price) throws Exception {
        ProductSpec spec = new ProductSpec();
        spec.setName(name);
        // The code is the first two letters of the name, so a name shorter than two characters
        // throws.
        spec.setCode(name.substring(0, 2));
        spec.setPrice(price);
        spec.setSalable(true);
        spec.setPromotional(false);
        spec.save(TestSupport.context(), false);
        return spec.getId();
    }

    /** The order screen of a new order for a customer, as the customer profile's order button opens it. */
    static VOrder2 orderScreen(Activity home, long customerId) throws Exception {
        VOrder2 order = Walk.open(home, new VOrderIntent(home, 0, customerId, 0, 0L, customerId, "CUSTOMER", "INIT"));
        ListView products = order.findViewById(R.id.listViewProduct);
        // The product list is filled after the screen opens, so this waits for at least one row.
        Walk.until(() -> products.getAdapter() != null && products.getAdapter().getCount() > 0);
        return order;
    }

    /**
     * Taps the product row, then enters the digits on the quantity keypad that the tap opens.
     */
    static void take(ListView products, int position, int... digits) {
        products.performItemClick(Walk.row(products, position), position, 0);
        Walk.quantity(digits);
    }

    @Test
    public void anOrderOfTwoProductsTotalsAndIsSent() throws Exception {
        Walk.activated(server);
        TestSupport.allRights("WEBSYS_ORDER", "WEBSYS_ORDER_ITEM", "CUSTOMER");
        Customer customer = new Customer();
        customer.setName("Acme");
        customer.save(TestSupport.context(), false);
        product("Soap", 1500);
        product("Tea", 200);
        VOrder2 order = orderScreen(Walk.unlock(), customer.getId());

        // Sending an order with no item is refused.
        order.onOptionsItemSelected(new RoboMenuItem(R.id.refresh_outbox));
        assertEquals(order.getString(R.string.SORDERNOTVALID), ShadowToast.getTextOfLatestToast());
        // Opening the screen has already made the order's outbox entry; unique() expects exactly
        // one, and after the refusal it is still INIT.
        Outbox outbox = Garmetix.getDaoSession().getOutboxDao().queryBuilder()
                .where(OutboxDao.Properties.Entity.eq("WEBSYS_ORDER")).unique();
        assertEquals("INIT", outbox.getStatus());

        ListView products = order.findViewById(R.id.listViewProduct);
        take(products, 0, 2);
        take(products, 1, 3);
        WebsysOrder saved = Garmetix.getDaoSession().getWebsysOrderDao().loadAll().get(0);
        // 2 x 1500 + 3 x 200 = 3000 + 600 = 3600, saved on the order and shown grouped as "3,600".
        assertEquals(2 * 1500 + 3 * 200, saved.getTotalAmount(), 0);
        assertEquals(customer.getId(), saved.getCustomer_id());
        assertEquals(2, saved.getItems().size());
        assertTrue(((TextView) order.findViewById(R.id.totalAmount_textview)).getText().toString().contains("3,600"));
        TestSupport.screenshot(order, "order");

        order.onOptionsItemSelected(new RoboMenuItem(R.id.refresh_outbox));
        // Sending runs in the background, so this waits for the outbox entry to turn SENT.
        Walk.until(() -> "SENT".equals(Garmetix.getDaoSession().getOutboxDao().load(outbox.getId()).getStatus()));
        assertEquals("SENT", Garmetix.getDaoSession().getOutboxDao().load(outbox.getId()).getStatus());
        List<Map<String, Object>> received = server.records("WEBSYS_ORDER");
        assertEquals(1, received.size());
        // The server received one order whose total matches the 3600 worked out locally.
        assertEquals(3600.0, ((Number) received.get(0).get("totalAmount")).doubleValue(), 0);
    }

    @Test
    public void anOrderEmptiedAgainIsDroppedOnLeaving() throws Exception {
        TestSupport.allRights("WEBSYS_ORDER", "WEBSYS_ORDER_ITEM", "CUSTOMER");
        Customer customer = new Customer();
        customer.setName("Acme");
        customer.save(TestSupport.context(), false);
        product("Soap", 1500);
        VOrder2 order = orderScreen(Walk.home(), customer.getId());
        ListView products = order.findViewById(R.id.listViewProduct);
        take(products, 0, 2);
        // A quantity of 0 for the same product removes its item, leaving an order with no items
        // and a total of 0.
        take(products, 0, 0);
        assertEquals(0, Garmetix.getDaoSession().getWebsysOrderItemDao().count());
        assertEquals(0, Garmetix.getDaoSession().getWebsysOrderDao().loadAll().get(0).getTotalAmount(), 0);

        // Leaving an empty order asks for confirmation; the positive button drops it.
        order.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // The order and its outbox entry are both deleted, and the screen goes on to
        // VCustomerProfile.
        assertEquals(0, Garmetix.getDaoSession().getWebsysOrderDao().count());
        assertEquals(0, Garmetix.getDaoSession().getOutboxDao().queryBuilder()
                .where(OutboxDao.Properties.Entity.eq("WEBSYS_ORDER")).count());
        assertTrue(TestSupport.next(order) instanceof VCustomerProfile);
    }

    /** On a Persian phone a free quantity of 1000 shows grouped (۱٬۰۰۰); closing the keypad with back keeps it. */
    @Test
    public void aGroupedFreeQuantityIsKeptWhenTheKeypadIsClosed() throws Exception {
        Locale before = Locale.getDefault();
        // Formatting follows the default locale, so the Persian one makes the keypad show grouped
        // Persian digits.
        Locale.setDefault(new Locale("fa", "IR"));
        try {
            TestSupport.allRights("WEBSYS_ORDER", "WEBSYS_ORDER_ITEM", "CUSTOMER");
            Customer customer = new Customer();
            customer.setName("Acme");
            customer.save(TestSupport.context(), false);
            // Marking the product promotional makes its row open the keypad with a second,
            // free-quantity field.
            ProductSpec soap = Garmetix.getDaoSession().getProductSpecDao().load(product("Soap", 1500));
            soap.setPromotional(true);
            soap.save(TestSupport.context(), false);
            VOrder2 order = orderScreen(Walk.home(), customer.getId());
            ListView products = order.findViewById(R.id.listViewProduct);
            products.performItemClick(Walk.row(products, 0), 0, 0);
            Dialog keypad = ShadowDialog.getLatestDialog();
            // Two is entered as the ordered quantity before focus moves.
            keypad.findViewById(R.id.two_btn).performClick();
            // With the free field focused, the keys below type 1, 0, 0, 0 into it, giving 1000.
            keypad.findViewById(R.id.editText_Pomational_number).requestFocus();
            for (int key : new int[]{R.id.one_btn, R.id.zero_btn, R.id.zero_btn, R.id.zero_btn})
                keypad.findViewById(key).performClick();
            // cancel is what back does to the dialog; the grouped 1000 must still be read and
            // saved.
            keypad.cancel();
            TestSupport.idle();

            List<WebsysOrderItem> items = Garmetix.getDaoSession().getWebsysOrderItemDao().loadAll();
            // The ordered quantity and the free quantity are saved as two items.
            assertEquals(2, items.size());
            // The free item is the one priced 0, whichever order loadAll returns them in.
            double free = items.get(0).getPrice() == 0 ? items.get(0).getQty() : items.get(1).getQty();
            assertEquals(1000, free, 0);
        } finally {
            // The default locale is put back even on failure, so later tests keep the usual number
            // format.
            Locale.setDefault(before);
        }
    }
}
