package com.garmetix.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.TestSupport;
import com.garmetix.model.CaseEntity;
import com.garmetix.model.CaseType;
import com.garmetix.model.OutboxDao;
import com.garmetix.order.Walk;
import com.garmetix.view.Garmetix;
import com.garmetix.view.R;
import com.garmetix.view.VCustomerRequest;
import com.garmetix.view.VRequestList;

import java.util.List;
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

import standin.StandInServer;

/** A customer request (case) entered from the drawer's request list and sent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RequestTest {

    private StandInServer server;
    private VRequestList list;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        server = TestSupport.startServer();
        // Activation empties the tables, so the rights and the case type are stored after it. The
        // case type's label becomes a saved request's subject.
        Walk.activated(server);
        TestSupport.allRights("CASE_ENTITY");
        CaseType type = new CaseType();
        type.setLabel("Complaint");
        type.save(TestSupport.context(), false);
        list = Walk.drawer(Walk.unlock(), R.string.caseEntity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private VCustomerRequest newRequest() throws Exception {
        // The menu handler is called directly with a Robolectric menu item. Opening the editor
        // already stores a case, as the delete test shows with a count of 1.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.add_request));
        return TestSupport.next(list);
    }

    @Test
    public void aRequestIsSavedSentAndListed() throws Exception {
        VCustomerRequest request = newRequest();
        ((EditText) request.findViewById(R.id.customerReq_expla)).setText("Box arrived broken");
        ((Spinner) request.findViewById(R.id.customerReq_level)).setSelection(2);
        TestSupport.idle();
        TestSupport.screenshot(request, "request");
        // Saving with the level spinner at position 2 stores priority "high" and the case type's
        // label as the subject.
        request.onOptionsItemSelected(new RoboMenuItem(R.id.save));

        CaseEntity saved = Garmetix.getDaoSession().getCaseEntityDao().loadAll().get(0);
        assertEquals("Box arrived broken", saved.getDescription());
        assertEquals("high", saved.getPriority());
        assertEquals("Complaint", saved.getSubject());
        Walk.until(() -> server.records("CASE_ENTITY").size() > 0);
        List<Map<String, Object>> received = server.records("CASE_ENTITY");
        assertEquals("Box arrived broken", received.get(0).get("description"));
        // unique() expects a single CASE_ENTITY outbox row, and the poll waits until its status
        // becomes SENT.
        Walk.until(() -> "SENT".equals(Garmetix.getDaoSession().getOutboxDao().queryBuilder()
                .where(OutboxDao.Properties.Entity.eq("CASE_ENTITY")).unique().getStatus()));

        // After saving, the request list comes back and must show the one stored case.
        VRequestList shown = TestSupport.next(request);
        RecyclerView rows = shown.findViewById(R.id.listView_request_list);
        Walk.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertEquals(1, rows.getAdapter().getItemCount());
        TestSupport.screenshot(shown, "request_list");
    }

    @Test
    public void scrollingToTheEndAddsTheNextPageBelowTheFirst() throws Exception {
        // 35 cases are stored. The first page shows 30 rows, and scrolling to the end must append
        // the other 5, for 35 in all.
        for (int i = 0; i < 35; i++) {
            CaseEntity request = new CaseEntity();
            request.setSubject("Request " + i);
            request.setState("open");
            request.setValid(true);
            request.save(TestSupport.context(), false);
        }
        // The list is opened again from the drawer so that it loads the cases stored above.
        VRequestList shown = Walk.drawer(list, R.string.caseEntity);
        RecyclerView rows = shown.findViewById(R.id.listView_request_list);
        Walk.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 30);

        rows.scrollBy(0, 100000);
        Walk.until(() -> rows.getAdapter().getItemCount() == 35);
        assertEquals(35, rows.getAdapter().getItemCount());
    }

    @Test
    public void leavingANewRequestOffersToDeleteIt() throws Exception {
        VCustomerRequest request = newRequest();
        assertEquals(1, Garmetix.getDaoSession().getCaseEntityDao().count());
        // Back on an unsaved new request asks whether to delete it. Confirming must remove both
        // the case and its outbox row and return to the list.
        request.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(0, Garmetix.getDaoSession().getCaseEntityDao().count());
        assertEquals(0, Garmetix.getDaoSession().getOutboxDao().queryBuilder()
                .where(OutboxDao.Properties.Entity.eq("CASE_ENTITY")).count());
        assertTrue(TestSupport.next(request) instanceof VRequestList);
    }
}
