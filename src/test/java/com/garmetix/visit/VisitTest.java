package com.garmetix.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetix.TestSupport;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.FormData;
import com.garmetix.model.MarketingMsgData;
import com.garmetix.model.NearbyWifiSnapshot;
import com.garmetix.model.Outbox;
import com.garmetix.model.Visit;
import com.garmetix.view.Garmetix;
import com.garmetix.view.R;
import com.garmetix.view.VContactProfile;
import com.garmetix.view.VVisit;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Recording a visit, opened from a contact's profile (job 19). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {Visits.RealTabHost.class, Visits.RealTabSpec.class})
public class VisitTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        server = TestSupport.startServer();
        TestSupport.activatedOn(server, "ali", "ali123");
        TestSupport.online();
        Visits.contactWithForm();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theFormIsRefusedWithoutItsRequiredFieldThenSavedWithAnOutboxRow() throws Exception {
        VVisit visit = Visits.openFromContactProfile();
        Visits.showTab(visit, 1);
        EditText note = Visits.field(visit, 11);
        EditText outcome = Visits.field(visit, 12);
        note.setText("Samples left");

        shadowOf(visit).clickMenuItem(R.id.visit_save);
        assertEquals(visit.getString(R.string.visit_required_fields), ShadowToast.getTextOfLatestToast());
        assertFalse(visit.isFinishing());

        outcome.setText("Will prescribe");
        shadowOf(visit).clickMenuItem(R.id.visit_save);
        assertTrue(visit.isFinishing());
        assertTrue(TestSupport.next(visit) instanceof VContactProfile);

        Visit saved = Visits.onlyVisit();
        assertEquals(Visits.contactId, (long) saved.getContact_id());
        List<FormData> forms = Garmetix.getDaoSession().getFormDataDao().loadAll();
        assertEquals(1, forms.size());
        assertTrue(forms.get(0).getData().contains("Samples left"));
        assertTrue(forms.get(0).getData().contains("Will prescribe"));
        Outbox outbox = Visits.outbox(saved);
        assertEquals("INIT", outbox.getStatus());
        assertEquals(Visits.contactId, (long) outbox.getContact_id());
    }

    @Test
    public void checkInAndCheckOutTakeTheTimeThePositionAndTheNearbyWifi() throws Exception {
        Visits.wifiAround("Clinic-5G");
        VVisit visit = Visits.openFromContactProfile();
        Visits.fix(35.7, 51.4);
        visit.findViewById(R.id.visit_info_in_btn).performClick();
        // No fused fix comes under Robolectric: after its 30 s wait the screen takes the last GPS fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        Visit inside = Visits.onlyVisit();
        assertNotNull(inside.getInTime());
        assertEquals("35.7", inside.getInLatitude());
        assertNull(inside.getOutTime());
        NearbyWifiSnapshot wifi = Visits.await(() -> Garmetix.getDaoSession().getNearbyWifiSnapshotDao().loadAll());
        assertEquals("Clinic-5G", wifi.getSsid());
        assertEquals(inside.getId(), wifi.getVisit_id());

        Visits.fix(35.8, 51.5);
        visit.findViewById(R.id.visit_info_out_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        Visit closed = Visits.onlyVisit();
        assertNotNull(closed.getOutTime());
        assertEquals("51.5", closed.getOutLongtitude());
        assertFalse(visit.findViewById(R.id.visit_info_out_btn).isEnabled());
        assertTrue(Visits.outbox(closed).getValid());
    }

    @Test
    public void aSentVisitReachesTheServerWithItsForm() throws Exception {
        VVisit visit = Visits.openFromContactProfile();
        Visits.checkInAndOut(visit);
        Visits.showTab(visit, 1);
        Visits.field(visit, 12).setText("Will prescribe");
        shadowOf(visit).clickMenuItem(R.id.visit_send);
        assertEquals(visit.getString(R.string.visit_sent), ShadowToast.getTextOfLatestToast());

        // The visit, then its form data, then the link between them, in the app's sending order.
        Map<String, Object> link = Visits.await(() -> server.records("VISIT_FORM_DATA"));
        Map<String, Object> sent = server.records("VISIT").get(0);
        assertEquals(Visits.contactSid, ((Number) sent.get("contact_id")).longValue());
        assertEquals("35.7", sent.get("inLatitude"));
        assertNotNull(sent.get("outTime"));
        assertTrue(server.records("FORM_DATA").get(0).get("data").toString().contains("Will prescribe"));
        assertEquals(sent.get("SID").toString(), link.get("visit_id").toString());
        Visits.await(() -> "SENT".equals(Visits.outbox(Visits.onlyVisit()).getStatus()) ? List.of(true) : List.of());
    }

    @Test
    public void aMarketingMessageShownDuringTheVisitIsRecorded() throws Exception {
        long message = Visits.marketingMessage("New syrup");
        VVisit visit = Visits.openFromContactProfile();
        Visits.showTab(visit, 1);
        LinearLayout messages = visit.findViewById(R.id.layout_marketing_view);
        assertEquals(1, messages.getChildCount());
        LinearLayout item = (LinearLayout) messages.getChildAt(0);
        ViewGroup header = (ViewGroup) item.getChildAt(0);
        assertEquals("New syrup", ((TextView) header.getChildAt(1)).getText().toString());
        ((CheckBox) header.getChildAt(0)).setChecked(true);
        ((EditText) item.getChildAt(1)).setText("Liked it");
        Visits.field(visit, 12).setText("Will prescribe");
        shadowOf(visit).clickMenuItem(R.id.visit_save);

        List<MarketingMsgData> data = Garmetix.getDaoSession().getMarketingMsgDataDao().loadAll();
        assertEquals(1, data.size());
        assertEquals(message, (long) data.get(0).getMarketingMsg_id());
        assertEquals(Visits.onlyVisit().getId(), data.get(0).getVisit_id());
        assertEquals("Liked it", data.get(0).getDescription());
        assertEquals("INIT", DataBaseManager.instance(visit).getOutboxByTableNameAndID("MARKETING_MSG_DATA", data.get(0).getId()).getStatus());
    }
}
