/*
 * Covers three shared pieces that background jobs depend on, each against a fresh database.
 * Connectivity.changeProtocol, after a failed request, gives the URL to retry with in the other
 * scheme and saves it as the server link. TaskReminderUtil.birthdayReminder must not store a
 * second reminder for the same birthday. CustomerToContactActions.adapterAction toggles a
 * customer-contact link and keeps the outbox in step with whether the link has an SID.
 */
package com.garmetix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garmetix.TestSupport;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Contact;
import com.garmetix.model.CustomerToContact;
import com.garmetix.model.Notification;
import com.garmetix.model.Outbox;
import com.garmetix.util.customerAdapterUtils.CustomerToContactActions;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VLockScreen;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shared pieces with rules that jobs rest on: protocol retry, reminders, customer-contact links. */
@RunWith(RobolectricTestRunner.class)
public class SharedPiecesTest {

    /**
     * The caller text handed to changeProtocol. frame() builds frames of that same method, and the
     * tests pass one such frame for a first attempt and two for the retry itself.
     */
    private static final String CALLER = "SyncManager.sendDataF(";

    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        context = TestSupport.context();
    }

    @Test
    public void changeProtocolGivesTheUrlToRetryWithAndKeepsTheWorkingOne() throws Exception {
        TestSupport.activated("127.0.0.1:8080", "ali", "key");
        StackTraceElement[] once = {frame()};

        assertEquals("https://127.0.0.1:8080/api/sync", Connectivity.changeProtocol(new IOException(), "http://127.0.0.1:8080/api/sync", true, context, once, CALLER));
        // The failure over http flips the saved link to https, with the scheme written out.
        assertEquals("https://127.0.0.1:8080", VLockScreen.getURLLink(context));
        assertEquals("http://127.0.0.1:8080/api/sync", Connectivity.changeProtocol(new IOException(), "https://127.0.0.1:8080/api/sync", true, context, once, CALLER));
        // Failing over https flips back to http, and the saved link returns to the bare host and
        // port with no scheme.
        assertEquals("127.0.0.1:8080", VLockScreen.getURLLink(context));

        // The retry itself, an unknown host and no failure give nothing to retry with.
        assertEquals("", Connectivity.changeProtocol(new IOException(), "http://127.0.0.1:8080/a", true, context, new StackTraceElement[]{frame(), frame()}, CALLER));
        assertEquals("", Connectivity.changeProtocol(new UnknownHostException(), "http://127.0.0.1:8080/a", true, context, once, CALLER));
        // With no exception there is nothing to act on, and the answer is null rather than empty.
        assertNull(Connectivity.changeProtocol(null, "http://127.0.0.1:8080/a", true, context, once, CALLER));
        try {
            Connectivity.changeProtocol(new GarmetixException("refused"), "http://127.0.0.1:8080/a", true, context, once, CALLER);
            throw new AssertionError("the server's answer must not be retried");
        } catch (GarmetixException expected) {
            // A GarmetixException comes back out unchanged, and the saved link is left as it was.
            assertEquals("127.0.0.1:8080", VLockScreen.getURLLink(context));
        }
    }

    @Test
    public void aBirthdayIsRemindedOnce() throws Exception {
        TestSupport.activated("127.0.0.1:1", "ali", "key");
        Contact contact = new Contact();
        contact.setFirstName("Sara");
        // The birthday is today; the first call stores one reminder, and the second call must add
        // none.
        contact.setBirthday(new Date());
        contact.save(context, false);

        TaskReminderUtil.birthdayReminder(List.of(contact), context);
        TaskReminderUtil.birthdayReminder(List.of(contact), context);
        List<Notification> reminders = Garmetix.getDaoSession().getNotificationDao().loadAll();
        assertEquals(1, reminders.size());
        assertTrue(reminders.get(0).getDescription().startsWith("Sara "));
    }

    @Test
    public void aTapLinksAContactAndASecondTapUnlinksOrQueuesTheDelete() {
        // The first tap on the pair 5 and 9 creates the link, returns true and queues an INSERT in
        // INIT state that points at the new link's row id.
        assertTrue(CustomerToContactActions.adapterAction(5, 9, context));
        CustomerToContact link = Garmetix.getDaoSession().getCustomerToContactDao().loadAll().get(0);
        Outbox insert = Garmetix.getDaoSession().getOutboxDao().loadAll().get(0);
        assertEquals("INSERT", insert.getActointype());
        assertEquals("INIT", insert.getStatus());
        assertEquals(link.getId(), insert.getRecord_id());

        // This link has no SID, so the second tap drops both the link and its queued INSERT,
        // leaving nothing to send.
        assertFalse(CustomerToContactActions.adapterAction(5, 9, context));
        assertEquals(0, Garmetix.getDaoSession().getCustomerToContactDao().count());
        assertEquals(0, Garmetix.getDaoSession().getOutboxDao().count());

        CustomerToContactActions.adapterAction(5, 9, context);
        link = Garmetix.getDaoSession().getCustomerToContactDao().loadAll().get(0);
        // With an SID set, the next tap must queue a DELETE. The outbox is cleared first, so the
        // only row left afterwards is the one that tap adds.
        link.setSID(300L);
        Garmetix.getDaoSession().getCustomerToContactDao().update(link);
        Garmetix.getDaoSession().getOutboxDao().deleteAll();
        assertFalse(CustomerToContactActions.adapterAction(5, 9, context));
        Outbox delete = Garmetix.getDaoSession().getOutboxDao().loadAll().get(0);
        assertEquals("DELETE", delete.getActointype());
        assertEquals(Long.valueOf(9), delete.getCustomer_id());
        // The link row is kept, with its customer id set to 0, while the DELETE carries 9 as its
        // customer id.
        assertEquals(Long.valueOf(0), Garmetix.getDaoSession().getCustomerToContactDao().load(link.getId()).getCustomer_id());
    }

    private static StackTraceElement frame() {
        return new StackTraceElement("com.garmetix.syncutil.SyncManager", "sendDataF", "SyncManager.java", 853);
    }
}
