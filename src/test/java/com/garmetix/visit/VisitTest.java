/*
 * Drives the visit screen VVisit under Robolectric against a local StandInServer: the visit form
 * and its extra tabs, check-in and check-out, marketing messages, segmentation questions, stock
 * counts, photo attachments, base-info answers at a center, and a visit started from a center.
 * setUp builds a fresh database, starts the server, activates a user on it, goes online and
 * creates a contact with a form. Most tests then open that contact's profile and enter the visit
 * from there. Each test acts on views or menu items, then checks DAO rows, outbox statuses or the
 * records the server received.
 */
package com.garmetix.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.TestSupport;
import com.garmetix.model.Address;
import com.garmetix.model.AttachmentFile;
import com.garmetix.model.BaseInfoAnswer;
import com.garmetix.model.BaseInfoAnswerDao;
import com.garmetix.model.BaseInfoForm;
import com.garmetix.model.BaseInfoFormToQuestion;
import com.garmetix.model.BaseInfoQuestion;
import com.garmetix.model.CategoryFormStructure;
import com.garmetix.model.Capacity;
import com.garmetix.model.Center;
import com.garmetix.model.CenterToContact;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.FormData;
import com.garmetix.model.FormStructure;
import com.garmetix.model.Inventory;
import com.garmetix.model.InventoryLine;
import com.garmetix.model.MarketingMsgData;
import com.garmetix.model.NearbyWifiSnapshot;
import com.garmetix.model.Outbox;
import com.garmetix.model.ProductSpec;
import com.garmetix.model.SegmentationAnswerData;
import com.garmetix.model.SegmentationOption;
import com.garmetix.model.Visit;
import com.garmetix.model.VisitAttachments;
import com.garmetix.model.VisitCategory;
import com.garmetix.model.VisitCategoryToContactGroup;
import com.garmetix.model.keySIDPair;
import com.garmetix.util.FileUtil;
import com.garmetix.view.Garmetix;
import com.garmetix.view.R;
import com.garmetix.view.VContactProfile;
import com.garmetix.view.VInventoryOnSearch;
import com.garmetix.view.VTakeVisitAttachment;
import com.garmetix.view.VVisit;
import com.garmetix.view.VVisitReport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Recording a visit, opened from a contact's profile. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {Visits.RealTabHost.class, Visits.RealTabSpec.class})
public class VisitTest {

    // Started anew in setUp and stopped in tearDown; tests read what it received with
    // records(table).
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        server = TestSupport.startServer();
        // Activation takes the running server, so the server must start first.
        TestSupport.activatedOn(server, "ali", "ali123");
        TestSupport.online();
        // The contact with its form and category must exist before any test opens a visit.
        Visits.contactWithForm();
    }

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, so no server is left running into the next
        // test.
        server.stop();
    }

    @Test
    public void theFormIsRefusedWithoutItsRequiredFieldThenSavedWithAnOutboxRow() throws Exception {
        VVisit visit = Visits.openFromContactProfile();
        // Tab 1 holds the visit form, including fields 11 and 12.
        Visits.showTab(visit, 1);
        EditText note = Visits.field(visit, 11);
        EditText outcome = Visits.field(visit, 12);
        note.setText("Samples left");

        // With only field 11 filled, saving is refused with the required-fields toast and the
        // screen stays open, so field 12 is required.
        shadowOf(visit).clickMenuItem(R.id.visit_save);
        assertEquals(visit.getString(R.string.visit_required_fields), ShadowToast.getTextOfLatestToast());
        assertFalse(visit.isFinishing());

        outcome.setText("Will prescribe");
        shadowOf(visit).clickMenuItem(R.id.visit_save);
        // Once field 12 is filled, saving closes the visit and returns to the contact profile.
        assertTrue(visit.isFinishing());
        assertTrue(TestSupport.next(visit) instanceof VContactProfile);

        Visit saved = Visits.onlyVisit();
        // The visit belongs to the contact, and its single FormData row holds both typed answers.
        assertEquals(Visits.contactId, (long) saved.getContact_id());
        List<FormData> forms = Garmetix.getDaoSession().getFormDataDao().loadAll();
        assertEquals(1, forms.size());
        assertTrue(forms.get(0).getData().contains("Samples left"));
        assertTrue(forms.get(0).getData().contains("Will prescribe"));
        // The outbox row starts at INIT and carries the local contact id.
        Outbox outbox = Visits.outbox(saved);
        assertEquals("INIT", outbox.getStatus());
        assertEquals(Visits.contactId, (long) outbox.getContact_id());
    }

    @Test
    public void checkInAndCheckOutTakeTheTimeThePositionAndTheNearbyWifi() throws Exception {
        // A nearby Wi-Fi network named Clinic-5G is set up before the screen opens, so check-in
        // can record it.
        Visits.wifiAround("Clinic-5G");
        VVisit visit = Visits.openFromContactProfile();
        // The fix is stored as text, so the latitude later reads back as the string "35.7".
        Visits.fix(35.7, 51.4);
        visit.findViewById(R.id.visit_info_in_btn).performClick();
        // No fused fix comes under Robolectric: after its 30 s wait the screen takes the last GPS fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // After check-in the in time and position are set, while the out time stays null until
        // check-out.
        Visit inside = Visits.onlyVisit();
        assertNotNull(inside.getInTime());
        assertEquals("35.7", inside.getInLatitude());
        assertNull(inside.getOutTime());
        String shown = ((TextView) visit.findViewById(R.id.visit_info_in_time)).getText().toString();
        // The shown time must follow the label with ": " and then yyyy/MM/dd HH:mm, four, two,
        // two, two and two digits.
        assertTrue(shown, shown.matches(visit.getString(R.string.visit_in_time) + ": \\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}"));
        // The snapshot is written asynchronously; await waits until the supplier returns a
        // non-empty list and hands back an element of it.
        NearbyWifiSnapshot wifi = Visits.await(() -> Garmetix.getDaoSession().getNearbyWifiSnapshotDao().loadAll());
        assertEquals("Clinic-5G", wifi.getSsid());
        assertEquals(inside.getId(), wifi.getVisit_id());

        // The second fix differs from the first, so the out position cannot be mistaken for the in
        // position.
        Visits.fix(35.8, 51.5);
        visit.findViewById(R.id.visit_info_out_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        Visit closed = Visits.onlyVisit();
        assertNotNull(closed.getOutTime());
        assertEquals("51.5", closed.getOutLongtitude());
        // The out button is disabled after check-out, so a visit is closed once; the outbox row is
        // then marked valid.
        assertFalse(visit.findViewById(R.id.visit_info_out_btn).isEnabled());
        assertTrue(Visits.outbox(closed).getValid());
    }

    @Test
    public void aSentVisitReachesTheServerWithItsForm() throws Exception {
        VVisit visit = Visits.openFromContactProfile();
        Visits.checkInAndOut(visit);
        Visits.showTab(visit, 1);
        // Field 12 is required, so it must be filled before the send is accepted.
        Visits.field(visit, 12).setText("Will prescribe");
        shadowOf(visit).clickMenuItem(R.id.visit_send);
        assertEquals(visit.getString(R.string.visit_sent), ShadowToast.getTextOfLatestToast());

        // The visit, then its form data, then the link between them, in the app's sending order.
        Map<String, Object> link = Visits.await(() -> server.records("VISIT_FORM_DATA"));
        Map<String, Object> sent = server.records("VISIT").get(0);
        // On the server the contact is named by its server id, contactSid, not by the local id the
        // outbox row holds.
        assertEquals(Visits.contactSid, ((Number) sent.get("contact_id")).longValue());
        assertEquals("35.7", sent.get("inLatitude"));
        assertNotNull(sent.get("outTime"));
        assertTrue(server.records("FORM_DATA").get(0).get("data").toString().contains("Will prescribe"));
        // The link points at the visit by its server SID.
        assertEquals(sent.get("SID").toString(), link.get("visit_id").toString());
        // Waits until the visit's outbox row reaches SENT; the empty list keeps await waiting, and
        // the one-element list ends it.
        Visits.await(() -> "SENT".equals(Visits.outbox(Visits.onlyVisit()).getStatus()) ? List.of(true) : List.of());
    }

    @Test
    public void aMarketingMessageShownAndASegmentationAnswerGivenDuringTheVisitAreRecorded() throws Exception {
        long message = Visits.marketingMessage("New syrup");
        // The segmentation question gets two options, and the Yes option is kept so its id can be
        // checked later.
        SegmentationOption yes = Visits.segmentationQuestion("Prescribes our brand?", "Yes", "No");
        VVisit visit = Visits.openFromContactProfile();
        Visits.showTab(visit, 1);
        LinearLayout messages = visit.findViewById(R.id.layout_marketing_view);
        assertEquals(1, messages.getChildCount());
        // Each message row has a header as child 0, with the checkbox at 0 and the title at 1, and
        // the note field as child 1.
        LinearLayout item = (LinearLayout) messages.getChildAt(0);
        ViewGroup header = (ViewGroup) item.getChildAt(0);
        assertEquals("New syrup", ((TextView) header.getChildAt(1)).getText().toString());
        ((CheckBox) header.getChildAt(0)).setChecked(true);
        ((EditText) item.getChildAt(1)).setText("Liked it");
        // Each radio button is found by the tag "radio" plus its option id.
        visit.findViewById(R.id.layout_segmentation_view).findViewWithTag("radio" + yes.getId()).performClick();
        Visits.field(visit, 12).setText("Will prescribe");
        shadowOf(visit).clickMenuItem(R.id.visit_save);

        SegmentationAnswerData answer = Garmetix.getDaoSession().getSegmentationAnswerDataDao().loadAll().get(0);
        // The answer is tied to the visit, and the chosen option is stored in a separate
        // answer-to-option row.
        assertEquals(Visits.onlyVisit().getId(), answer.getVisit_id());
        assertEquals(yes.getId(), Garmetix.getDaoSession().getSegmentationAnswerToOptionDao().loadAll().get(0).getOption_id());
        List<MarketingMsgData> data = Garmetix.getDaoSession().getMarketingMsgDataDao().loadAll();
        assertEquals(1, data.size());
        assertEquals(message, (long) data.get(0).getMarketingMsg_id());
        assertEquals(Visits.onlyVisit().getId(), data.get(0).getVisit_id());
        assertEquals("Liked it", data.get(0).getDescription());
        // The message data row queues its own MARKETING_MSG_DATA outbox entry at INIT.
        assertEquals("INIT", DataBaseManager.instance(visit).getOutboxByTableNameAndID("MARKETING_MSG_DATA", data.get(0).getId()).getStatus());
    }

    @Test
    public void twoDateFieldsOfTheFormAreSavedEachUnderItsOwnId() throws Exception {
        // Adds two date fields, 21 and 22, to the visit form as JSON objects separated by a comma.
        Visits.formFields("{\"id\":21,\"type\":\"date\",\"option\":{\"label\":\"Seen on\"}},"
                + "{\"id\":22,\"type\":\"date\",\"option\":{\"label\":\"Next call\"}}");
        VVisit visit = Visits.openFromContactProfile();
        Visits.showTab(visit, 1);
        Visits.field(visit, 12).setText("Will prescribe");
        shadowOf(visit).clickMenuItem(R.id.visit_save);

        String data = Garmetix.getDaoSession().getFormDataDao().loadAll().get(0).getData();
        // Both ids appear as strings, so neither date field overwrote the other in the saved data.
        assertTrue(data, data.contains("\"id\":\"21\""));
        assertTrue(data, data.contains("\"id\":\"22\""));
    }

    @Test
    public void aDateAndTimeFieldIsSavedAsThePickedDayAndTime() throws Exception {
        // A single datetime field, id 23.
        Visits.formFields("{\"id\":23,\"type\":\"datetime\",\"option\":{\"label\":\"Next call\"}}");
        VVisit visit = Visits.openFromContactProfile();
        Visits.showTab(visit, 1);
        Visits.field(visit, 12).setText("Will prescribe");
        // The field's layout has id 23; child 1 is its DatePicker and child 2 its TimePicker.
        RelativeLayout field = visit.findViewById(R.id.ReportFromLayout).findViewById(23);
        ((DatePicker) field.getChildAt(1)).updateDate(2025, 2, 21);
        ((TimePicker) field.getChildAt(2)).setHour(17);
        ((TimePicker) field.getChildAt(2)).setMinute(5);
        shadowOf(visit).clickMenuItem(R.id.visit_save);

        String data = Garmetix.getDaoSession().getFormDataDao().loadAll().get(0).getData();
        // GregorianCalendar months start at 0 like DatePicker's, so 2 is March. The expected value
        // is the epoch milliseconds of 21 March 2025 at 17:05:00 in the default time zone, stored
        // as a string.
        assertTrue(data, data.contains("\"value\":\"" + new GregorianCalendar(2025, 2, 21, 17, 5).getTimeInMillis() + "\""));
    }

    @Test
    public void theAnswerOnTheFourthFormTabIsSavedUnderItsForm() throws Exception {
        // Forms 2, 3 and 4 get fields 32, 33 and 34, and each is linked to the visit category;
        // after the loop, fourth holds the id of Form 4.
        long fourth = 0;
        for (int i = 2; i <= 4; i++) {
            FormStructure form = new FormStructure();
            form.setName("Form " + i);
            form.setStructure("[{\"id\":" + (30 + i) + ",\"type\":\"text\",\"option\":{\"label\":\"Field " + i + "\"}}]");
            fourth = Visits.row(form).getId();
            CategoryFormStructure formOfCategory = new CategoryFormStructure();
            formOfCategory.setCategory_id(Visits.categoryId);
            formOfCategory.setStructure_id(fourth);
            Visits.row(formOfCategory);
        }
        VVisit visit = Visits.openFromContactProfile();
        Visits.showTab(visit, 1);
        Visits.field(visit, 12).setText("Will prescribe");
        View page = Visits.page(visit, VVisitReport.class);
        ((TabHost) page.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        RelativeLayout field = page.findViewById(R.id.ReportFromLayoutTwo).findViewById(34);
        ((EditText) field.getChildAt(1)).setText("Twelve boxes");
        shadowOf(visit).clickMenuItem(R.id.visit_save);

        String saved = null;
        // Only the FormData row of Form 4 is picked, so the answer must be saved under that form
        // and not under another tab's.
        for (FormData data : Garmetix.getDaoSession().getFormDataDao().loadAll())
            if (data.getForm() == fourth)
                saved = data.getData();
        assertTrue(saved, saved != null && saved.contains("Twelve boxes"));
    }

    @Test
    public void aFieldListingContactGroupsIsShownAndTheGroupCheckedIsSaved() throws Exception {
        // The Java literal with four backslashes puts two in the JSON text, which decode to one,
        // so the class reads App\Entity\Group.
        Visits.formFields("{\"id\":23,\"type\":\"entity\",\"option\":{\"label\":\"Group\",\"class\":\"App\\\\Entity\\\\Group\"}}");
        VVisit visit = Visits.openFromContactProfile();
        Visits.showTab(visit, 1);
        RelativeLayout field = visit.findViewById(R.id.ReportFromLayout).findViewById(23);
        // The field lists contact groups as checkboxes; the first is the fixture's Physicians
        // group.
        CheckBox physicians = (CheckBox) ((LinearLayout) field.getChildAt(1)).getChildAt(0);
        assertEquals("Physicians", physicians.getText().toString());
        physicians.setChecked(true);
        Visits.field(visit, 12).setText("Will prescribe");
        shadowOf(visit).clickMenuItem(R.id.visit_save);

        String data = Garmetix.getDaoSession().getFormDataDao().loadAll().get(0).getData();
        long group = Garmetix.getDaoSession().getContactGroupDao().load(Visits.groupId).getSID();
        // The checked group is saved by its server SID as a string inside an array, with type
        // string and id "23".
        assertTrue(data, data.contains("{\"type\":\"string\",\"value\":[\"" + group + "\"],\"id\":\"23\"}"));
    }

    @Test
    public void theChoicePickedFromTheListOfALongSegmentationQuestionIsRecorded() throws Exception {
        // A hundred options make the question long; the code below reads its second child as a
        // Spinner.
        String[] brands = new String[100];
        for (int i = 0; i < brands.length; i++)
            brands[i] = "Brand " + i;
        Visits.segmentationQuestion("Which brand?", brands);
        VVisit visit = Visits.openFromContactProfile();
        Visits.showTab(visit, 1);
        LinearLayout question = (LinearLayout) ((ViewGroup) visit.findViewById(R.id.layout_segmentation_view)).getChildAt(0);
        Spinner choices = (Spinner) question.getChildAt(1);
        // The assertion below expects position 2 to hold Brand 1.
        choices.setSelection(2);
        Visits.field(visit, 12).setText("Will prescribe");
        shadowOf(visit).clickMenuItem(R.id.visit_save);

        // The pair's SID is passed to load, which takes the row key, and the same value must be
        // the stored option id.
        long picked = ((keySIDPair) choices.getSelectedItem()).getSID();
        assertEquals("Brand 1", Garmetix.getDaoSession().getSegmentationOptionDao().load(picked).getLabel());
        assertEquals(picked, (long) Garmetix.getDaoSession().getSegmentationAnswerToOptionDao().loadAll().get(0).getOption_id());
    }

    @Test
    public void aStockCountTakenDuringTheVisitIsRecorded() throws Exception {
        // Stock counting needs INVENTORY rights, and only a salable product is expected in the
        // list.
        TestSupport.allRights("INVENTORY");
        ProductSpec syrup = new ProductSpec();
        syrup.setName("Cough syrup");
        syrup.setSalable(true);
        Visits.row(syrup);
        VVisit visit = Visits.openFromContactProfile();
        // Tab 2 holds the inventory search page.
        Visits.showTab(visit, 2);
        ListView products = Visits.page(visit, VInventoryOnSearch.class).findViewById(R.id.listViewProduct);
        // The product list fills after the page opens, so the test waits for a non-empty adapter.
        Visits.await(() -> products.getAdapter() == null || products.getAdapter().isEmpty() ? List.of() : List.of(true));
        shadowOf(products).performItemClick(0);
        Dialog count = ShadowDialog.getLatestDialog();
        // The count dialog's 3 button, then OK, records a quantity of 3 for the clicked product.
        count.findViewById(R.id.three_btn).performClick();
        count.findViewById(R.id.ok).performClick();

        InventoryLine line = Garmetix.getDaoSession().getInventoryLineDao().loadAll().get(0);
        assertEquals(3f, line.getQuantity(), 0f);
        assertEquals(syrup.getId(), line.getProductSpecID());
        Inventory inventory = Garmetix.getDaoSession().getInventoryDao().load(line.getInventoryID());
        assertEquals(Visits.onlyVisit().getId(), inventory.getVisit_id());
        // The count belongs to an Inventory row tied to the visit, whose INVENTORY outbox entry is
        // at INIT.
        assertEquals("INIT", DataBaseManager.instance(visit).getOutboxByTableNameAndID("INVENTORY", inventory.getId()).getStatus());
    }

    @Test
    public void aStockCountClearedAndTakenAgainBelongsToARecordedCount() throws Exception {
        TestSupport.allRights("INVENTORY");
        ProductSpec syrup = new ProductSpec();
        syrup.setName("Cough syrup");
        syrup.setSalable(true);
        Visits.row(syrup);
        VVisit visit = Visits.openFromContactProfile();
        Visits.showTab(visit, 2);
        ListView products = Visits.page(visit, VInventoryOnSearch.class).findViewById(R.id.listViewProduct);
        // The same product is counted 3, then 0, then 2; the checks below expect the first line to
        // end at 2 and its inventory to still exist with an INIT outbox row.
        for (int button : new int[] {R.id.three_btn, R.id.zero_btn, R.id.two_btn}) {
            // The list is awaited each round because it may reload after every count.
            Visits.await(() -> products.getAdapter() == null || products.getAdapter().isEmpty() ? List.of() : List.of(true));
            shadowOf(products).performItemClick(0);
            Dialog count = ShadowDialog.getLatestDialog();
            count.findViewById(button).performClick();
            count.findViewById(R.id.ok).performClick();
        }

        InventoryLine line = Garmetix.getDaoSession().getInventoryLineDao().loadAll().get(0);
        assertEquals(2f, line.getQuantity(), 0f);
        Inventory inventory = Garmetix.getDaoSession().getInventoryDao().load(line.getInventoryID());
        assertNotNull(inventory);
        assertEquals("INIT", DataBaseManager.instance(visit).getOutboxByTableNameAndID("INVENTORY", inventory.getId()).getStatus());
    }

    @Test
    public void aPhotoTakenDuringTheVisitIsAttachedWithItsComment() throws Exception {
        // Attachments need the visit-attachment capacity allowed and the camera permission
        // granted.
        Capacity attachments = new Capacity();
        attachments.setLabel(Capacity.capacity_visit_attachment);
        attachments.setPerrmission(true);
        Visits.row(attachments);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        VVisit visit = Visits.openFromContactProfile();
        shadowOf(visit).clickMenuItem(R.id.visit_attachment);
        // The photo screen is built from the intent the visit started for a result.
        Activity photo = Robolectric.buildActivity(VTakeVisitAttachment.class,
                shadowOf(visit).getNextStartedActivityForResult().intent).setup().get();
        // The photo screen at once asks a camera app to capture into a target it chose.
        Intent camera = shadowOf(photo).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera app writes the picture where the screen asked it to.
        Uri target = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 40 by 30 JPEG at quality 80 into the attachment folder under the target's file
        // name, as a camera app would.
        try (OutputStream out = new FileOutputStream(new File(FileUtil.getAttachmentPath(photo), target.getLastPathSegment()))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // The result carries no data, so the screen must rely on the file it named.
        shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, null);
        // Saving asks for a comment in an alert dialog whose view is the text field.
        photo.findViewById(R.id.save_attachment_btn).performClick();
        AlertDialog comment = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(comment).getView()).setText("Shelf display");
        comment.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();

        assertTrue(photo.isFinishing());
        VisitAttachments attached = Garmetix.getDaoSession().getVisitAttachmentsDao().loadAll().get(0);
        assertEquals(Visits.onlyVisit().getId(), attached.getVisit_aid());
        // The stored path points to a non-empty file, and the File row records that same size.
        assertTrue(new File(attached.getPath()).length() > 0);
        AttachmentFile file = Garmetix.getDaoSession().getAttachmentFileDao().load(attached.getAttachment_aid());
        assertEquals(new File(attached.getPath()).length(), Garmetix.getDaoSession().getFileDao().load(file.getFile_id()).getFileSize(), 0);
        assertEquals("Shelf display", file.getComment());
        // The attachment queues its own VISIT_ATTACHMENTS outbox row at INIT.
        assertEquals("INIT", DataBaseManager.instance(visit).getOutboxByTableNameAndID("VISIT_ATTACHMENTS", attached.getId()).getStatus());
    }

    @Test
    public void aBaseInfoAnswerGivenAtACenterReachesTheServer() throws Exception {
        // Builds a center base-info form with one question and two options and returns its view.
        View form = Visits.baseInfoOfCenter("Has a pharmacy?", "Yes", "No");
        RecyclerView questions = form.findViewById(R.id.recycler_view);
        // The question's row is child 1 of the list, and its first radio button is Yes.
        RadioGroup choices = questions.getChildAt(1).findViewById(R.id.base_info_rec_single_lay);
        assertEquals("Yes", ((RadioButton) choices.getChildAt(0)).getText().toString());
        choices.getChildAt(0).performClick();
        form.findViewById(R.id.dialog_product_planning_submit_btn).performClick();

        // The answer-to-option link is awaited; the answer record must then exist, and the link
        // must refer to it by SID.
        Map<String, Object> link = Visits.await(() -> server.records("BASE_INFO_ANSWER_TO_OPTION"));
        Map<String, Object> answer = server.records("BASE_INFO_ANSWER").get(0);
        assertEquals(answer.get("SID").toString(), link.get("answer_id").toString());
        // The answer names the center, and the link names the option, by their server SIDs.
        assertEquals(Garmetix.getDaoSession().getCenterDao().loadAll().get(0).getSID().toString(), answer.get("center_id").toString());
        assertEquals(Garmetix.getDaoSession().getBaseInfoOptionDao().loadAll().get(0).getSID().toString(), link.get("option_id").toString());
    }

    @Test
    public void aBaseInfoAnswerTheServerHoldsKeepsItsServerIdWhenTheFormIsRedrawn() throws Exception {
        View form = Visits.baseInfoOfCenter("Has a pharmacy?", "Yes", "No");
        RecyclerView questions = form.findViewById(R.id.recycler_view);
        ((RadioGroup) questions.getChildAt(1).findViewById(R.id.base_info_rec_single_lay)).getChildAt(0).performClick();
        BaseInfoAnswer answer = Garmetix.getDaoSession().getBaseInfoAnswerDao().loadAll().get(0);
        // the answer as the server holds it: with its server id
        answer.setSID(901L);
        Garmetix.getDaoSession().getBaseInfoAnswerDao().update(answer);
        // A search cleared again redraws the rows in the holders they had.
        questions.getAdapter().notifyDataSetChanged();
        // RecyclerView rebinds its rows only in a layout pass, so measuring and laying out makes
        // notifyDataSetChanged take effect.
        questions.measure(0, 0);
        questions.layout(0, 0, 720, 1000);

        // Redrawing must neither add a second answer nor lose the server id 901.
        assertEquals(1, Garmetix.getDaoSession().getBaseInfoAnswerDao().count());
        assertEquals(Long.valueOf(901), Garmetix.getDaoSession().getBaseInfoAnswerDao().loadAll().get(0).getSID());
    }

    @Test
    public void textTypedIntoABaseInfoQuestionIsSavedThoughAnotherTextQuestionIsDrawnMeanwhile() throws Exception {
        // A second enabled center form, Staff, gets two optional text questions; asked keeps their
        // local ids.
        BaseInfoForm staff = new BaseInfoForm();
        staff.setName("Staff");
        staff.setType("center");
        staff.setIsEnable(true);
        Visits.row(staff);
        long[] asked = new long[2];
        for (int i = 0; i < 2; i++) {
            BaseInfoQuestion question = new BaseInfoQuestion();
            question.setQuestion(i == 0 ? "Head nurse" : "Pharmacist");
            question.setType("string");
            question.setIsEnable(true);
            question.setIsRequired(false);
            asked[i] = Visits.row(question).getId();
            BaseInfoFormToQuestion inForm = new BaseInfoFormToQuestion();
            inForm.setFormId(staff.getId());
            inForm.setQuestionId(asked[i]);
            Visits.row(inForm);
        }
        View form = Visits.baseInfoOfCenter("Has a pharmacy?", "Yes", "No");
        RecyclerView questions = form.findViewById(R.id.recycler_view);
        ((EditText) questions.getChildAt(1).findViewById(R.id.base_info_rec_string_edt)).setText("Sara Ahmadi");
        // the other text question is drawn again within the half second the typed text waits
        questions.getAdapter().notifyItemChanged(2);
        // Lays the list out so the changed row is actually drawn again.
        questions.measure(0, 0);
        questions.layout(0, 0, 720, 1000);

        // The typed text is saved after a delay, so the answer row for the first question is
        // awaited.
        BaseInfoAnswer answer = Visits.await(() -> Garmetix.getDaoSession().getBaseInfoAnswerDao().queryBuilder()
                .where(BaseInfoAnswerDao.Properties.QuestionId.eq(asked[0])).list());
        assertEquals("Sara Ahmadi", answer.getAnswer());
    }

    @Test
    public void aVisitStartedFromACenterAfterPickingTheCategoryBelongsToTheCenter() throws Exception {
        // A second category linked to the contact's group means starting a visit asks which
        // category to use.
        TestSupport.allRights("VISIT", "CENTER");
        VisitCategory second = new VisitCategory();
        second.setName("Follow-up");
        Visits.row(second);
        VisitCategoryToContactGroup secondOfGroup = new VisitCategoryToContactGroup();
        secondOfGroup.setCategory_id(second.getId());
        secondOfGroup.setGroup_id(Visits.groupId);
        Visits.row(secondOfGroup);
        Address address = new Address();
        address.setCity("Shiraz");
        Center center = new Center();
        center.setName("Razi Hospital");
        // The center gets an address, and the contact is linked to it as working there.
        center.setCenterAddress(Visits.row(address).getId());
        Visits.row(center);
        CenterToContact worksThere = new CenterToContact();
        worksThere.setCenter_id(center.getId());
        worksThere.setContact_id(Visits.contactId);
        Visits.row(worksThere);

        // Opens the first center in the selection list, which leads to its profile.
        Activity profile = Visits.openFirstRow(Visits.selection(0), R.id.listView_select_customer);
        RecyclerView contacts = profile.findViewById(R.id.center_contact_list_rec);
        // The contact list is laid out by hand so its rows exist as children.
        contacts.measure(0, 0);
        contacts.layout(0, 0, 720, 1000);
        // Row 1 of the center's contact list is the linked contact; its visit button opens the
        // category dialog.
        contacts.getChildAt(1).findViewById(R.id.center_contact_item_visit_btn).performClick();
        ViewGroup categories = ShadowDialog.getLatestDialog().findViewById(R.id.layout);
        ((ViewGroup) categories.getChildAt(0)).getChildAt(0).performClick();
        TestSupport.next(profile);

        // The visit's account is the center it was started from.
        assertEquals(center.getId(), Visits.onlyVisit().getAccount_id());
    }
}
