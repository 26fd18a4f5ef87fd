/*
 * Robolectric tests of the product catalogue opened from the drawer. setUp stores two products,
 * writes one PNG into the photo folder of the first, opens the list and waits for both rows.
 * Tapping a product with photos opens VGalley with its name, code, price and one page per photo
 * file; tapping one without photos shows a toast and starts nothing. A separate test saves and
 * restores VOrder2's state and checks that its product grid becomes visible again.
 */
package com.garmetix.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garmetix.TestSupport;
import com.garmetix.model.WebsysOrder;
import com.garmetix.util.FileUtil;
import com.garmetix.view.R;
import com.garmetix.view.VGalley;
import com.garmetix.view.VOrder2;
import com.garmetix.view.VProduct;
import com.garmetix.view.intents.VOrderIntent;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The product catalogue from the drawer, and a product's photos. (Legacy graphics: the
 * native BitmapFactory.decodeFile needs java.io opened to the test class path.)
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    private VProduct catalogue;
    private ListView products;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        TestSupport.allRights("PRODUCT_SPEC", "CUSTOMER");
        OrderTest.product("Soap", 1500);
        OrderTest.product("Tea", 200);
        // The photos of a product are the files of a folder named by its code.
        File photos = new File(FileUtil.getPhotoPath(TestSupport.context()), "So");
        // The folder is named So, Soap's code as the gallery test asserts.
        photos.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(photos, "front.png"))) {
            // A real 4×4 PNG, so decoding succeeds and the gallery gets one page.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        catalogue = Walk.drawer(Walk.home(), R.string.products);
        products = catalogue.findViewById(R.id.listViewProduct);
        // The list loads asynchronously; both products must be present before any test taps a row.
        Walk.until(() -> products.getAdapter() != null && products.getAdapter().getCount() == 2);
    }

    @Test
    public void aProductOfTheCatalogueShowsItsPhotosAndPrice() throws Exception {
        // Row 0 is Soap, the product with the photo folder.
        products.performItemClick(Walk.row(products, 0), 0, 0);
        VGalley gallery = TestSupport.next(catalogue);
        assertEquals("Soap", ((TextView) gallery.findViewById(R.id.product_name)).getText().toString());
        assertEquals("So", ((TextView) gallery.findViewById(R.id.product_code)).getText().toString());
        // 1500 is shown with a thousands separator, followed by the SToman unit.
        assertEquals("1,500 " + gallery.getString(R.string.SToman), ((TextView) gallery.findViewById(R.id.product_price)).getText().toString());
        assertEquals(1, ((ViewPager) gallery.findViewById(R.id.gallery_item)).getAdapter().getCount());
    }

    @Test
    public void aProductWithoutPhotosOpensNoGallery() {
        // Row 1 is Tea, which has no photo folder.
        products.performItemClick(Walk.row(products, 1), 1, 0);
        assertEquals(catalogue.getString(R.string.sdonthavePhoto), ShadowToast.getTextOfLatestToast());
        // No activity was started, so no gallery opened.
        assertNull(shadowOf(catalogue).getNextStartedActivity());
    }

    @Test
    public void anOrderGalleryRestoredAfterTheProcessEndedOpensItsGrid() throws Exception {
        WebsysOrder order = new WebsysOrder();
        // The order is saved first so the intent names a stored id.
        order.save(TestSupport.context(), false);
        Intent intent = new VOrderIntent(catalogue, order.getId(), 0, false, 0, "CUSTOMER", "INIT", true, 0, 0, 0, "");
        Bundle state = new Bundle();
        // State is saved from a first VOrder2 and handed to a second built from the same intent,
        // as after the process ended.
        Robolectric.buildActivity(VOrder2.class, intent).setup().saveInstanceState(state);
        VOrder2 again = Robolectric.buildActivity(VOrder2.class, intent).setup(state).get();
        GridView grid = again.findViewById(R.id.Gridview_Product);
        // The grid turns visible only after loading, so the test waits before asserting.
        Walk.until(() -> grid.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, grid.getVisibility());
    }
}
