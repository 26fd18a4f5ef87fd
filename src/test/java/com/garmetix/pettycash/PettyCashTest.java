/*
 * Exercises the petty cash screens against a local StandInServer, from creating a batch of entries
 * to sending it and writing its PDF. setUp starts and activates the server for user ali, grants
 * the camera, and stores one open cash box known to the server, one charge, one cost center and
 * one project. Tests either build batches through the list screen's dialog, or save them directly
 * together with sentEntry records that carry server ids. entry() and confirmDate() drive the
 * new-entry dialog and its date picker. The server's stored records then show what the app sent,
 * and what it pulled back.
 */
package com.garmetix.pettycash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetix.TestSupport;
import com.garmetix.hr.Walk;
import com.garmetix.model.AttachmentFile;
import com.garmetix.model.Charge;
import com.garmetix.model.CostCenter;
import com.garmetix.model.PettyCash;
import com.garmetix.model.PettyCashBatch;
import com.garmetix.model.PettyCashEntry;
import com.garmetix.model.Project;
import com.garmetix.util.FileUtil;
import com.garmetix.view.Garmetix;
import com.garmetix.view.R;
import com.garmetix.view.VInvoiceToPdf;
import com.garmetix.view.VPety;
import com.garmetix.view.VPetyList;
import com.garmetix.view.VPettyCashEntryEdit;
import com.garmetix.view.intents.VPetyIntent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Petty cash: a batch and its entries with a receipt photo, sent to the server, and its PDF. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PettyCashTest {

    /**
     * Local server; its put() stores a record and returns the server id used as SID, and records()
     * lists what the app has uploaded.
     */
    private StandInServer server;
    /**
     * Cash box that every batch belongs to; its SID refers to the record put on the server in
     * setUp.
     */
    private PettyCash cash;
    /**
     * The only charge, so row 0 of the charges list in entry() is always this one.
     */
    private Charge charge;
    /**
     * Default cost center for sentEntry rows; anEntryKeepsTheCostCenterTheUserChose adds a second
     * one to choose from.
     */
    private CostCenter center;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        // Automatic time is switched on in the global settings before any screen opens.
        Settings.Global.putInt(TestSupport.context().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        server = TestSupport.startServer();
        // Activates user ali against the running server; the PDF file name below starts with this
        // user name.
        TestSupport.activatedOn(server, "ali", "ali123");
        TestSupport.online();
        TestSupport.allRights("PETTY_CASH", "PETTY_CASH_BATCH", "PETTY_CASH_ENTRY");
        // Without the camera permission, the receipt button would not start the camera intent the
        // first test intercepts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Context context = TestSupport.context();
        cash = new PettyCash();
        cash.setName("Office");
        cash.setMaxCredit(0.0);
        cash.setCurrentCredit(0.0);
        cash.setProjectRequire(false);
        cash.setOpen(true);
        cash.setValid(true);
        // The cash box must exist on the server as well, so batches referring to it by pettyCashID
        // can be sent and pulled.
        cash.setSID(server.put("PETTY_CASH", "{\"name\":\"Office\",\"maxCredit\":0,\"currentCredit\":0,\"open\":true,"
                + "\"projectRequire\":false,\"createdAt\":1700000000000,\"updatedAt\":1700000000000}"));
        cash.save(context, false);
        charge = new Charge();
        charge.setName("Taxi");
        charge.setValid(true);
        charge.save(context, false);
        center = new CostCenter();
        center.setName("Sales");
        center.setValid(true);
        center.save(context, false);
        Project project = new Project();
        project.setName("Launch");
        // The project is saved, but the cash box does not require one (projectRequire is false).
        project.setValid(true);
        project.save(context, false);
    }

    @After
    public void tearDown() {
        // Stops the server so the next test's setUp can start a fresh one.
        server.stop();
    }

    @Test
    public void aBatchWithTwoEntriesTotalsTheirAmounts() throws Exception {
        VPetyList list = Walk.drawer(Walk.home(), R.string.pety);
        // The add menu item opens the new-batch dialog; getLatestDialog picks it up.
        shadowOf(list).clickMenuItem(R.id.add_ticket);
        Dialog batchDialog = ShadowDialog.getLatestDialog();
        // The start date is required: aBatchWithoutStartDateAndAnEntryWithoutAmountAreRefused
        // shows a save without it is refused.
        batchDialog.findViewById(R.id.start_date_btn).performClick();
        confirmDate();
        batchDialog.findViewById(R.id.save_btn).performClick();
        List<PettyCashBatch> batches = Garmetix.getDaoSession().getPettyCashBatchDao().loadAll();
        assertEquals(1, batches.size());

        ListView rows = list.findViewById(R.id.listView_pety_list);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        // Clicking the only batch row starts VPety; TestSupport.next returns that started
        // activity.
        VPety pety = TestSupport.next(list);
        entry(pety, "1200");
        entry(pety, "350");
        List<PettyCashEntry> entries = Garmetix.getDaoSession().getPettyCashEntryDao().loadAll();
        assertEquals(2, entries.size());
        // the Jalali date picked (today) is stored as today in an English session too
        assertTrue(Math.abs(entries.get(0).getDate().getTime() - System.currentTimeMillis()) < 24 * 3600 * 1000L);
        // 1200 + 350 = 1550, shown with a thousands separator and the currency string.
        assertEquals("1,550 " + pety.getString(R.string.SToman), ((TextView) pety.findViewById(R.id.totalAmount_textview)).getText().toString());

        // a photo of the receipt for the first entry, then the batch goes to the server
        ListView entryRows = pety.findViewById(R.id.listViewInvoice);
        // Clicking the first entry row opens its edit screen.
        entryRows.getAdapter().getView(0, null, entryRows).performClick();
        VPettyCashEntryEdit edit = TestSupport.next(pety);
        edit.findViewById(R.id.take_receipt_btn).performClick();
        Intent camera = shadowOf(edit).getNextStartedActivity();
        // the camera app writes the photo to the file behind the address it was given
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 40x60 JPEG at 90% quality to the file named by the URI's last segment in the
        // attachment folder, standing in for the camera app.
        try (OutputStream out = new FileOutputStream(new File(FileUtil.getAttachmentPath(edit), photo.getLastPathSegment()))) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with no data intent: the photo is found only through the output address that
        // was handed to the camera.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        edit.findViewById(R.id.save_btn).performClick();
        // Saving returns to the batch screen, which is used below to trigger sending.
        VPety again = TestSupport.next(edit);
        PettyCashEntry first = Garmetix.getDaoSession().getPettyCashEntryDao().load(entries.get(0).getId());
        AttachmentFile receipt = Garmetix.getDaoSession().getAttachmentFileDao().load(first.getAttachment_file_id());
        // The receipt is linked from the entry to an AttachmentFile and then to a File whose
        // stored size must be above zero, proving the JPEG was read.
        assertTrue(Garmetix.getDaoSession().getFileDao().load(receipt.getFile_id()).getFileSize() > 0);

        // Sending is asynchronous, so the test waits for both entries and the attachment before
        // counting the other records.
        shadowOf(again).clickMenuItem(R.id.refresh_outbox);
        Walk.until(() -> server.records("PETTY_CASH_ENTRY").size() == 2 && server.records("ATTACHMENT_FILE").size() == 1);
        // One batch, two entries and one file on the server: each local record was sent exactly
        // once.
        assertEquals(1, server.records("PETTY_CASH_BATCH").size());
        assertEquals(2, server.records("PETTY_CASH_ENTRY").size());
        assertEquals(1, server.records("FILE").size());

    }

    @Test
    public void aSentBatchTakesItsNumberFromTheServerAndItsPdfIsWritten() throws Exception {
        // Server-side record of a batch already numbered 77; the local batch below carries no
        // number and gets the record's id as its SID.
        Map<String, Object> record = new HashMap<>();
        record.put("docStatus", "open");
        record.put("isOpen", true);
        record.put("docNumber", 77);
        record.put("pettyCashID", cash.getSID());
        record.put("startDate", 1700000000000L);
        record.put("createdAt", 1700000000000L);
        record.put("updatedAt", 1700000000000L);
        PettyCashBatch batch = new PettyCashBatch(new Date(1700000000000L), null, "open", cash.getId(), null, 0L, null,
                true, true, false, server.put("PETTY_CASH_BATCH", record), new Date(), new Date());
        batch.save(TestSupport.context(), false);
        // Two entries already on the server, for 1200 and 350.
        sentEntry(batch, 1200.0);
        sentEntry(batch, 350.0);

        VPetyList list = Walk.drawer(Walk.home(), R.string.pety);
        ListView rows = list.findViewById(R.id.listView_pety_list);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        VPety pety = TestSupport.next(list);
        // The number arrives only after the app syncs with the server, so the test waits until the
        // local batch holds 77.
        Walk.until(() -> Garmetix.getDaoSession().getPettyCashBatchDao().load(batch.getId()).getDocNumber() == 77);
        assertEquals(77L, (long) Garmetix.getDaoSession().getPettyCashBatchDao().load(batch.getId()).getDocNumber());
        // The PDF menu item opens the invoice preview screen.
        shadowOf(pety).clickMenuItem(R.id.generate_pdf);
        VInvoiceToPdf invoice = TestSupport.next(pety);
        // The preview total is 1200 + 350 = 1,550.
        assertTrue(((TextView) invoice.findViewById(R.id.invoice_item_table_total_tv)).getText().toString().endsWith("1,550"));
        invoice.findViewById(R.id.download_pdf).performClick();
        // The file is named after the user and the batch's server id and is written to the public
        // Documents folder.
        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "ali-" + batch.getSID() + ".pdf");
        // Waits until the file ends with the PDF trailer; read() returns an empty array while the
        // file is missing, so polling just continues.
        Walk.until(() -> new String(read(pdf), StandardCharsets.ISO_8859_1).endsWith("%%EOF\n"));
        // ISO-8859-1 maps each byte to one char, so the binary PDF can be searched as text without
        // decoding errors.
        String text = new String(read(pdf), StandardCharsets.ISO_8859_1);
        // The header and an image object show a PDF was produced and that it embeds an image.
        assertTrue(text.startsWith("%PDF-") && text.contains("/Subtype /Image"));
    }

    @Test
    public void aBatchRestoredAfterTheProcessEndedStillShowsItsEntriesAndTakesNewOnes() throws Exception {
        // A batch with a null SID and two entries, opened directly through its intent with the
        // batch id.
        PettyCashBatch batch = new PettyCashBatch(new Date(), null, "open", cash.getId(), null, 0L, null,
                true, true, false, null, new Date(), new Date());
        batch.save(TestSupport.context(), false);
        sentEntry(batch, 1200.0);
        sentEntry(batch, 350.0);
        Intent intent = new VPetyIntent(TestSupport.context(), batch.getId());
        Bundle state = new Bundle();
        // First instance set up and its state saved, then a second built from that bundle,
        // imitating restart after the process was killed.
        Robolectric.buildActivity(VPety.class, intent).setup().saveInstanceState(state);
        VPety again = Robolectric.buildActivity(VPety.class, intent).setup(state).get();
        ListView entryRows = again.findViewById(R.id.listViewInvoice);
        // Entries load asynchronously, so the test waits for both rows before adding a third.
        Walk.until(() -> entryRows.getAdapter() != null && entryRows.getAdapter().getCount() == 2);
        assertTrue(entryRows.getAdapter() != null && entryRows.getAdapter().getCount() == 2);
        entry(again, "500");
        // 2 existing entries + 1 new = 3 in the database, and the list refreshes to show all 3
        // rows.
        assertEquals(3, Garmetix.getDaoSession().getPettyCashEntryDao().count());
        assertEquals(3, entryRows.getAdapter().getCount());
        TestSupport.screenshot(again, "f40_petty_restored");
    }

    @Test
    public void anEntryKeepsTheCostCenterTheUserChose() throws Exception {
        // A second cost center, so choosing one is not the same as taking the only one available.
        CostCenter support = new CostCenter();
        support.setName("Support");
        support.setValid(true);
        support.save(TestSupport.context(), false);
        VPetyList list = Walk.drawer(Walk.home(), R.string.pety);
        shadowOf(list).clickMenuItem(R.id.add_ticket);
        Dialog batchDialog = ShadowDialog.getLatestDialog();
        batchDialog.findViewById(R.id.start_date_btn).performClick();
        confirmDate();
        batchDialog.findViewById(R.id.save_btn).performClick();
        ListView rows = list.findViewById(R.id.listView_pety_list);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        VPety pety = TestSupport.next(list);

        // Same steps as entry(), except the cost center field is filled in before saving.
        ListView charges = pety.findViewById(R.id.listView_petty_cash_item);
        Walk.until(() -> charges.getAdapter() != null && charges.getAdapter().getCount() > 0);
        charges.performItemClick(charges.getAdapter().getView(0, null, charges), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.date_btn).performClick();
        confirmDate();
        ((EditText) dialog.findViewById(R.id.amount_edt)).setText("500");
        ((EditText) dialog.findViewById(R.id.cost_center_auto)).setText("Support");
        dialog.findViewById(R.id.save_btn).performClick();
        TestSupport.idle();
        List<PettyCashEntry> entries = Garmetix.getDaoSession().getPettyCashEntryDao().loadAll();
        assertEquals(1, entries.size());
        assertEquals(support.getId(), entries.get(0).getCostCenterID());
    }

    @Test
    public void aBatchWithoutStartDateAndAnEntryWithoutAmountAreRefused() throws Exception {
        VPetyList list = Walk.drawer(Walk.home(), R.string.pety);
        shadowOf(list).clickMenuItem(R.id.add_ticket);
        Dialog batchDialog = ShadowDialog.getLatestDialog();
        // Saving without a start date shows the empty-field toast and stores no batch.
        batchDialog.findViewById(R.id.save_btn).performClick();
        assertEquals(list.getString(R.string.SEmptyEdittext), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Garmetix.getDaoSession().getPettyCashBatchDao().count());

        // The same dialog stays usable; once a date is picked, saving succeeds.
        batchDialog.findViewById(R.id.start_date_btn).performClick();
        confirmDate();
        batchDialog.findViewById(R.id.save_btn).performClick();
        ListView rows = list.findViewById(R.id.listView_pety_list);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        VPety pety = TestSupport.next(list);
        // Clears the earlier toast, so the assertion below cannot pass on the batch dialog's
        // message.
        ShadowToast.reset();
        // An empty amount is refused with the same empty-field toast, and no entry is stored.
        entry(pety, "");
        assertEquals(pety.getString(R.string.SEmptyEdittext), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Garmetix.getDaoSession().getPettyCashEntryDao().count());
    }

    /**
     * Reads the whole file; any IOException, such as a missing file, gives an empty array so
     * callers can poll.
     */
    private static byte[] read(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return new byte[0];
        }
    }

    /** An entry of the batch as the server holds it after sending. */
    private void sentEntry(PettyCashBatch batch, double amount) throws Exception {
        PettyCashEntry entry = new PettyCashEntry();
        entry.setPettyCashBatchID(batch.getId());
        entry.setChargeID(charge.getId());
        entry.setCostCenterID(center.getId());
        entry.setDate(new Date());
        entry.setAmount(amount);
        entry.setValid(true);
        entry.setDeleted(false);
        // The server record holds only the amount; Java prints the double in full, so 1200.0 is
        // sent as "1200.0".
        entry.setSID(server.put("PETTY_CASH_ENTRY", "{\"amount\":" + amount + "}"));
        // Saved with the server id already set, the entry counts as sent and will not be uploaded
        // again.
        entry.save(TestSupport.context(), false);
    }

    /** Taps the charge on the charges tab and fills in the new-entry dialog it opens. */
    private static void entry(VPety pety, String amount) throws Exception {
        // The charges list fills asynchronously; the wait needs at least one row before row 0 is
        // clicked.
        ListView charges = pety.findViewById(R.id.listView_petty_cash_item);
        Walk.until(() -> charges.getAdapter() != null && charges.getAdapter().getCount() > 0);
        // Row 0 is the Taxi charge from setUp, the only charge that exists.
        charges.performItemClick(charges.getAdapter().getView(0, null, charges), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.date_btn).performClick();
        confirmDate();
        ((EditText) dialog.findViewById(R.id.amount_edt)).setText(amount);
        dialog.findViewById(R.id.save_btn).performClick();
        // Runs queued main-thread work so the saved entry and any toast are in place when the
        // caller asserts.
        TestSupport.idle();
    }

    /** Confirms the date picker that is showing (it opens on today). */
    private static void confirmDate() {
        // Idling first lets the picker dialog appear, so getLatestDialog returns it and not the
        // dialog that opened it.
        TestSupport.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the picker's callback fill the date into the opening dialog before the caller goes
        // on.
        TestSupport.idle();
    }
}
