/*
 * Checks the retail order of a visit, filled by scanning. setUp saves a product spec, a GTIN
 * linked to it and a visit, then opens the retail screen for that visit. Each test opens the
 * scanner from that screen and calls handleResult with a decoded code. A good code adds a product
 * with its GTIN, batch, serial and expiry to the visit's retail order, queues that order in the
 * outbox and returns to the retail screen; unknown, misread or repeated codes only show a toast
 * and add nothing.
 */
package com.garmetix.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garmetix.TestSupport;
import com.garmetix.model.GTIN;
import com.garmetix.model.OutboxDao;
import com.garmetix.model.Product;
import com.garmetix.model.ProductSpec;
import com.garmetix.model.RetailOrder;
import com.garmetix.model.Visit;
import com.garmetix.view.Garmetix;
import com.garmetix.view.QrCodeScannerActivity;
import com.garmetix.view.R;
import com.garmetix.view.VQRCodeScan;
import com.garmetix.view.intents.VQrCodeScanIntent;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * A retail order of a visit, filled by scanning GS1 codes. The camera is a device, so each
 * test hands the decoded code to the scanner screen as the camera's callback (handleResult) does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RetailScanTest {

    /** GTIN 05901234123457, expiry 31 Dec 2026, batch AB12, serial S001, with FNC1 (GS) after the batch. */
    static final String DATA_MATRIX = "]d2" + "0105901234123457" + "17261231" + "10AB12" + "\u001d" + "21S001";

    /**
     * The retail screen of the visit; the repeat test moves it on to the screen the first scan
     * returns to.
     */
    private Activity retail;
    private Visit visit;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        Activity home = Walk.home();
        TestSupport.allRights("RETAIL_ORDER", "PRODUCT");
        ProductSpec spec = new ProductSpec();
        spec.setName("Pill");
        spec.setCode("P1");
        spec.setPrice(100d);
        spec.setSalable(true);
        spec.setPromotional(false);
        spec.save(TestSupport.context(), false);
        // The GTIN row links the scanned code to the spec; without it the code counts as unknown.
        GTIN gtin = new GTIN();
        gtin.setGtin("05901234123457");
        gtin.setSpec_id(spec.getId());
        gtin.save(TestSupport.context(), false);
        visit = new Visit();
        visit.setInTime(new Date());
        visit.save(TestSupport.context(), true);
        // The visit screen's retail order item opens this screen.
        retail = Walk.open(home, new VQrCodeScanIntent(home, 0, visit.getId(), false, visit.getId(), "VISIT", "INIT", 0, false));
    }

    private QrCodeScannerActivity camera() throws Exception {
        // Lets the retail screen finish loading before its button is pressed.
        TestSupport.idle();
        retail.findViewById(R.id.fab_one).performClick();
        return TestSupport.next(retail);
    }

    @Test
    public void aScannedGs1CodeAddsItsProductToTheVisitsRetailOrder() throws Exception {
        QrCodeScannerActivity camera = camera();
        camera.handleResult(new Result(DATA_MATRIX, null, null, BarcodeFormat.DATA_MATRIX));

        // The scan makes one product row, with the GS1 fields split out of the code.
        Product product = Garmetix.getDaoSession().getProductDao().loadAll().get(0);
        assertEquals("05901234123457", product.getGtin());
        assertEquals("AB12", product.getBatchNumber());
        assertEquals("S001", product.getSerialNumber());
        Calendar expiry = Calendar.getInstance();
        expiry.setTime(product.getExpireDate());
        assertEquals(2026, expiry.get(Calendar.YEAR));
        assertEquals(Calendar.DECEMBER, expiry.get(Calendar.MONTH));
        assertEquals(31, expiry.get(Calendar.DAY_OF_MONTH));
        // The product points at a retail order that belongs to the visit of setUp.
        RetailOrder order = Garmetix.getDaoSession().getRetailOrderDao().load(product.getRetail_order_id());
        assertEquals(visit.getId(), order.getVisit_id());
        // That retail order has exactly one outbox entry.
        assertEquals(1, Garmetix.getDaoSession().getOutboxDao().queryBuilder()
                .where(OutboxDao.Properties.Entity.eq("RETAIL_ORDER"), OutboxDao.Properties.Record_id.eq(order.getId())).count());

        // Back on the retail order screen, which lists the product.
        VQRCodeScan back = TestSupport.next(camera);
        // After a good scan the scanner finishes itself and starts the retail screen again.
        assertTrue(camera.isFinishing());
        ExpandableListView list = back.findViewById(R.id.expandable_listview);
        // The list is filled after the screen opens, so this waits for its first group.
        Walk.until(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        TextView group = (TextView) list.getExpandableListAdapter().getGroupView(0, false, null, list).findViewById(R.id.listTitle);
        assertTrue(group.getText().toString().contains("Pill"));
        TestSupport.screenshot(back, "retail_order");
    }

    @Test
    public void unknownRepeatedOrMisreadCodesAddNothing() throws Exception {
        QrCodeScannerActivity camera = camera();
        // A GTIN that no product has.
        camera.handleResult(new Result("0104012345123456", null, null, BarcodeFormat.DATA_MATRIX));
        assertEquals(retail.getString(R.string.NotFoundProduct), ShadowToast.getTextOfLatestToast());
        // A GTIN with a wrong check digit.
        camera.handleResult(new Result("0105901234123458", null, null, BarcodeFormat.DATA_MATRIX));
        assertEquals(retail.getString(R.string.code_not_recognised), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Garmetix.getDaoSession().getProductDao().count());
        // Neither failed scan closes the scanner.
        assertFalse(camera.isFinishing());

        // The same serial number twice in one order.
        camera.handleResult(new Result(DATA_MATRIX, null, null, BarcodeFormat.DATA_MATRIX));
        // The first scan succeeds and opens a new retail screen; the next scanner is opened from
        // that one.
        retail = TestSupport.next(camera);
        camera = camera();
        camera.handleResult(new Result(DATA_MATRIX, null, null, BarcodeFormat.DATA_MATRIX));
        assertEquals(retail.getString(R.string.repeat_record_this_order), ShadowToast.getTextOfLatestToast());
        // The repeated serial adds no second row.
        assertEquals(1, Garmetix.getDaoSession().getProductDao().count());
    }
}
