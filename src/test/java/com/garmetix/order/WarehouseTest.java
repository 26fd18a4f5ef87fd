/*
 * Drives the warehouse screen of a visit in a Robolectric device and checks the database rows its
 * tabs write. setUp creates one free, salable, promotional product, a customer and a visit for
 * that customer, then opens the screen from the home activity. Every test picks a tab's product
 * list through tab(), enters a quantity on its first row with OrderTest.take, and reads the
 * results back through the DAO session. The received, handed-out and counted figures land in
 * MInOut lines of sub type m_in_swap or m_out_swap and in SwapStock rows. line() assumes a fresh
 * database, since it expects exactly one document per sub type.
 */
package com.garmetix.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garmetix.TestSupport;
import com.garmetix.model.Customer;
import com.garmetix.model.MInOut;
import com.garmetix.model.MInOutDao;
import com.garmetix.model.MInOutLine;
import com.garmetix.model.OutboxDao;
import com.garmetix.model.ProductBrand;
import com.garmetix.model.ProductSpec;
import com.garmetix.model.SwapStock;
import com.garmetix.model.Visit;
import com.garmetix.view.Garmetix;
import com.garmetix.view.R;
import com.garmetix.view.VMInOutOnSearch;
import com.garmetix.view.VWarehouse;
import com.garmetix.view.VWarehouseGetOnSearch;
import com.garmetix.view.VWarehouseRemainOnSearch;
import com.garmetix.view.VWarehouseSellOnSearch;
import com.garmetix.view.intents.VVisitIntent;
import com.garmetix.view.intents.VWarehouseIntent;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Samples received, handed out and counted at a customer on a visit (the warehouse screen). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WarehouseTest {

    /**
     * Home activity that every screen in these tests is opened from; kept so tests can reopen the
     * warehouse or open the visit screen.
     */
    private android.app.Activity home;
    /**
     * Screen under test; tests that reopen or restore it reassign this field so tab() searches the
     * new instance's fragments.
     */
    private FragmentActivity warehouse;
    /**
     * Database id of the sample product, compared against the SwapStock row that counting creates.
     */
    private long sample;
    /**
     * The visit whose ids are passed to every warehouse and visit intent.
     */
    private Visit visit;

    @Before
    public void setUp() throws Exception {
        // The DAO queries below count and load all rows, so they depend on an empty database at
        // the start of each test.
        TestSupport.freshDatabase();
        // Grants rights on the swap stock and in/out document entities; the tabs write exactly
        // these.
        TestSupport.allRights("SWAP_STOCK", "MIN_OUT", "MIN_OUT_LINE");
        ProductSpec spec = new ProductSpec();
        spec.setName("Sample cream");
        spec.setCode("SC");
        // A zero price with the promotional flag marks the product as a sample, so it is listed on
        // every warehouse tab.
        spec.setPrice(0d);
        spec.setSalable(true);
        spec.setPromotional(true);
        spec.save(TestSupport.context(), false);
        sample = spec.getId();
        Customer customer = new Customer();
        customer.setName("Acme");
        customer.save(TestSupport.context(), false);
        visit = new Visit();
        visit.setInTime(new Date());
        visit.setCustomer_id(customer.getId());
        visit.setCategory_id(0L);
        // The visit needs a customer and a category before the warehouse intent can refer to it.
        visit.save(TestSupport.context(), true);
        // The warehouse intent is started from this activity, so it has to be open first.
        home = Walk.home();
        // The visit screen's warehouse item opens this screen.
        warehouse = Walk.open(home, new VWarehouseIntent(home, 0, visit.getId(), false, visit.getId(), "VISIT", "INIT", 0, customer.getId()));
    }

    /** The product list of the tab whose fragment has the given class, once loaded. */
    private ListView tab(Class<? extends Fragment> type) throws InterruptedException {
        // One-element array, so the lambda below can store the list it finds even though captured
        // locals must be effectively final.
        ListView[] list = new ListView[1];
        // Polls until the tab's fragment has a view and its adapter has at least one row; an empty
        // adapter keeps the wait going.
        Walk.until(() -> {
            for (Fragment fragment : warehouse.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    // When several fragments match, the last one in the manager's list wins.
                    list[0] = fragment.getView().findViewById(R.id.listViewProduct);
                }
            }
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0;
        });
        return list[0];
    }

    /**
     * Finds the single document of the given sub type and returns its first line. unique() fails
     * when two documents share the sub type, and a missing document or missing line throws instead
     * of returning null.
     */
    private static MInOutLine line(String subType) {
        MInOut document = Garmetix.getDaoSession().getMInOutDao().queryBuilder()
                .where(MInOutDao.Properties.Sub_type.eq(subType)).unique();
        return Garmetix.getDaoSession().getMInOutLineDao().loadAll().stream()
                .filter(l -> l.getMInOutID().equals(document.getId())).findFirst().get();
    }

    @Test
    public void samplesAreReceivedHandedOutAndCounted() throws Exception {
        // Receiving 5 of the sample creates an m_in_swap document whose line holds 5.
        OrderTest.take(tab(VWarehouseGetOnSearch.class), 0, 5);
        assertEquals(5f, line("m_in_swap").getQuantity(), 0);

        // Handing out 2 of the 5 received creates the matching m_out_swap document.
        OrderTest.take(tab(VWarehouseSellOnSearch.class), 0, 2);
        assertEquals(2f, line("m_out_swap").getQuantity(), 0);
        // By now both swap documents have been written, and the outbox holds two rows for the
        // MIN_OUT entity.
        assertEquals(2, Garmetix.getDaoSession().getOutboxDao().queryBuilder()
                .where(OutboxDao.Properties.Entity.eq("MIN_OUT")).count());

        // Counting 3 on the remaining tab stores a SwapStock row for the sample with quantity 3;
        // loadAll().get(0) relies on it being the only row.
        OrderTest.take(tab(VWarehouseRemainOnSearch.class), 0, 3);
        SwapStock counted = Garmetix.getDaoSession().getSwapStockDao().loadAll().get(0);
        assertEquals(sample, (long) counted.getProductspec_id());
        assertEquals(3, counted.getQty(), 0);
        TestSupport.screenshot(warehouse, "warehouse");
    }

    @Test
    public void aWarehouseRestoredAfterTheProcessEndedStillTakesAndCountsSamples() throws Exception {
        // The same intent setUp uses, rebuilt so both the first and the restored activity receive
        // identical extras.
        Intent intent = new VWarehouseIntent(home, 0, visit.getId(), false, visit.getId(), "VISIT", "INIT", 0, visit.getCustomer_id());
        Bundle state = new Bundle();
        // The first instance is set up and its state saved into the bundle; the second is created
        // from that bundle, as Android does when it restarts a killed process.
        Robolectric.buildActivity(VWarehouse.class, intent).setup().saveInstanceState(state);
        warehouse = Robolectric.buildActivity(VWarehouse.class, intent).setup(state).get();
        // Receiving and counting must still work on the restored instance, with no earlier UI
        // state held in memory.
        OrderTest.take(tab(VWarehouseGetOnSearch.class), 0, 5);
        assertEquals(5f, line("m_in_swap").getQuantity(), 0);
        OrderTest.take(tab(VWarehouseRemainOnSearch.class), 0, 3);
        assertEquals(3, Garmetix.getDaoSession().getSwapStockDao().loadAll().get(0).getQty(), 0);
        TestSupport.screenshot(warehouse, "f40_warehouse_restored");
    }

    @Test
    public void theTabWhereSamplesAreReceivedIsTitledSo() throws Exception {
        // Starts on page 2 so that moving back to the received tab is a real change the assertion
        // can detect.
        ViewPager pager = warehouse.findViewById(R.id.pager);
        pager.setCurrentItem(2);
        ((android.view.View) Walk.text(warehouse.getWindow().getDecorView(), "Products received").getParent()).performClick();
        TestSupport.idle();
        // getItem is asked for the current page's fragment type, which proves the tab titled
        // "Products received" shows the receiving fragment.
        assertTrue(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()) instanceof VWarehouseGetOnSearch);
    }

    @Test
    public void noMoreCanBeHandedOutThanWasReceived() throws Exception {
        // Stock of 5 is received first, so the outgoing limit is 5.
        OrderTest.take(tab(VWarehouseGetOnSearch.class), 0, 5);
        ListView given = tab(VWarehouseSellOnSearch.class);
        // The first hand-out of 2 stays within the 5 received and is stored.
        OrderTest.take(given, 0, 2);
        // Asking for 9 exceeds the 5 received, so the screen refuses it with an alert instead of
        // saving.
        OrderTest.take(given, 0, 9);
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertNotNull(Walk.text(refused.getWindow().getDecorView(), warehouse.getString(R.string.cannot_sell_product)));
        // The refused amount is not written: the out line keeps the 2 from the accepted hand-out.
        assertEquals(2f, line("m_out_swap").getQuantity(), 0);
    }

    @Test
    public void handingOutListsOnlyTheProductsOfThePickedBrand() throws Exception {
        // Two brands with fixed ids 50 and 60, so the products below can be tied to them by id.
        for (long id : new long[]{50, 60}) {
            ProductBrand brand = new ProductBrand();
            brand.setId(id);
            brand.setName(id == 50 ? "Derma" : "Herbal");
            brand.setCreatedAt(new Date());
            brand.setUpdatedAt(new Date());
            Garmetix.getDaoSession().getProductBrandDao().insert(brand);
        }
        // The cream from setUp is moved to brand 50 and a second product, the tea, is saved under
        // brand 60.
        ProductSpec cream = Garmetix.getDaoSession().getProductSpecDao().load(sample);
        cream.setBrand_id(50L);
        Garmetix.getDaoSession().getProductSpecDao().update(cream);
        ProductSpec tea = new ProductSpec();
        tea.setName("Herb tea");
        tea.setCode("HT");
        tea.setPrice(0d);
        tea.setSalable(true);
        tea.setPromotional(true);
        tea.setBrand_id(60L);
        tea.save(TestSupport.context(), false);
        // Reopens the screen so its lists load with both products and both brands present.
        warehouse = Walk.open(home, new VWarehouseIntent(home, 0, visit.getId(), false, visit.getId(), "VISIT", "INIT", 0, visit.getCustomer_id()));
        ListView given = tab(VWarehouseSellOnSearch.class);
        // Stays null when no handing-out fragment is attached, and the selection call below would
        // then throw.
        Spinner brands = null;
        for (Fragment fragment : warehouse.getSupportFragmentManager().getFragments())
            if (fragment instanceof VWarehouseSellOnSearch)
                brands = fragment.getView().findViewById(R.id.Spinner_Brand_Cat);

        // The assertions show that spinner position 2 narrows the list to the tea alone.
        brands.setSelection(2);
        // The list refills asynchronously after the spinner changes, so the test waits until
        // exactly one row remains.
        Walk.until(() -> given.getAdapter().getCount() == 1);
        assertEquals(1, given.getAdapter().getCount());
        assertNotNull(Walk.text(Walk.row(given, 0), "Herb tea"));
    }

    @Test
    public void samplesGivenOnAVisitAreItsSampleDocument() throws Exception {
        // The samples tab of the visit screen.
        warehouse = Walk.open(home, new VVisitIntent(home, home.getString(R.string.Sintance), visit.getId(), false, "CONTACT", visit.getId(), "OUTBOX", "INIT"));
        // Giving 4 of the sample on the visit screen's samples tab writes one MInOut document.
        OrderTest.take(tab(VMInOutOnSearch.class), 0, 4);
        // get(0) is valid because the fresh database holds no other document.
        MInOut document = Garmetix.getDaoSession().getMInOutDao().loadAll().get(0);
        // The document is an outgoing one tied to this visit, and its line carries the 4 given.
        assertEquals("OUT", document.getType());
        assertEquals(visit.getId(), document.getVisit_id());
        assertEquals(4f, line(document.getSub_type()).getQuantity(), 0);
        // Exactly one outbox row exists for this document's id, so it is queued once for sending.
        assertEquals(1, Garmetix.getDaoSession().getOutboxDao().queryBuilder()
                .where(OutboxDao.Properties.Entity.eq("MIN_OUT"), OutboxDao.Properties.Record_id.eq(document.getId())).count());
    }
}
