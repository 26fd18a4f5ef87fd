/*
 * Robolectric tests that open the add-feedback form from the drawer's feedback list while a local
 * server from TestSupport receives what the app sends. setUp inserts two users with server ids 4
 * and 5, grants the VISIT_FEED_BACK rights, and opens the form. date() sets each period bound by
 * turning the year wheel of a date dialog. The tests then check the stored record, its outbox row,
 * the values sent to the server, and what happens on rotation, on bad input and on leaving. The
 * form already holds a stored record when it opens, because tests read that record before any
 * save.
 */
package com.garmetix.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.garmetix.TestSupport;
import com.garmetix.model.OutboxDao;
import com.garmetix.model.User;
import com.garmetix.model.VisitFeedBack;
import com.garmetix.order.Walk;
import com.garmetix.view.DialogSetLocale;
import com.garmetix.view.Garmetix;
import com.garmetix.view.R;
import com.garmetix.view.VAddFeedBack;
import com.garmetix.view.VFeedBack;
import com.garmetix.view.VFeedbackList;
import com.garmetix.view.VLockScreen;
import com.garmetix.view.intents.VAddFeedBackIntent;

import java.util.Date;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** A visit feedback request (a user and a period) added from the drawer's feedback list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedbackTest {

    /**
     * A new server is started for each test and stopped in tearDown, so records never carry over
     * between tests.
     */
    private StandInServer server;
    private VFeedbackList list;
    /**
     * The rotation test reassigns this field to the recreated form, so date() then acts on the new
     * instance.
     */
    private VAddFeedBack add;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        server = TestSupport.startServer();
        Walk.activated(server);
        TestSupport.allRights("VISIT_FEED_BACK");
        // The fifth argument is the server id. Sara's is 5, the value later expected in the
        // record's JSON and in what the server receives.
        Garmetix.getDaoSession().getUserDao().insert(new User("Reza", "Ahmadi", null, true, 4L, new Date(), new Date()));
        Garmetix.getDaoSession().getUserDao().insert(new User("Sara", "Karimi", null, true, 5L, new Date(), new Date()));
        list = Walk.drawer(Walk.unlock(), R.string.visitFeedback);
        list.findViewById(R.id.fab_one).performClick();
        // The floating button on the list starts the add form, which the test then takes over.
        add = TestSupport.next(list);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens a date dialog of the form, turns its year wheel by the given years and closes it. */
    private void date(int label, int years) {
        add.findViewById(label).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This walks the picker's child views: position 2 of its first child is taken as the year
        // wheel, so the helper depends on that layout.
        NumberPicker year = (NumberPicker) ((ViewGroup) ((ViewGroup) dialog.findViewById(R.id.datepeekerTime)).getChildAt(0)).getChildAt(2);
        year.setValue(year.getValue() + years);
        // The dialog is closed by cancelling. idle then runs whatever the close posted, such as
        // the toast the end-before-start test reads right after.
        dialog.cancel();
        TestSupport.idle();
    }

    @Test
    public void aFeedbackIsSavedAndShown() throws Exception {
        date(R.id.label_from_time, 0);
        // The start stays today and the end moves one year on, so the end comes after the start.
        date(R.id.label_to_time, 1);
        ((Spinner) add.findViewById(R.id.spinner_select_user)).setSelection(2); // a user id other than the feedback's
        TestSupport.idle();
        add.onOptionsItemSelected(new RoboMenuItem(R.id.save));

        VisitFeedBack saved = Garmetix.getDaoSession().getVisitFeedBackDao().loadAll().get(0);
        // Spinner position 2 is Sara, the second user inserted. The stored user_id loads her by
        // local id, while the JSON carries her server id, 5.
        assertEquals("Sara", Garmetix.getDaoSession().getUserDao().load(saved.getUser_id()).getFirstName());
        assertEquals(5L, saved.getJSON(add).getLong("user_id"));
        assertTrue(saved.getFromTime().before(saved.getToTime()));
        // Exactly one outbox row names this record, so the save queued it once.
        assertEquals(1, Garmetix.getDaoSession().getOutboxDao().queryBuilder()
                .where(OutboxDao.Properties.Entity.eq("VISIT_FEED_BACK"), OutboxDao.Properties.Record_id.eq(saved.getId())).count());
        VFeedBack shown = TestSupport.next(add);
        TestSupport.idle();
        assertNotNull(Walk.text(shown.getWindow().getDecorView(), "Sara Karimi"));
        ((EditText) shown.findViewById(R.id.serverMsg_input)).setText("Visit twice a month");
        ((EditText) shown.findViewById(R.id.visitorMsg_input)).setText("Agreed");
        TestSupport.screenshot(shown, "feedback");

        shown.getOnBackPressedDispatcher().onBackPressed();
        // The list it starts covers it, which pauses it as the system would.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(shown);
        // After back, the activity started next is the feedback list.
        Activity back = TestSupport.next(shown);
        RecyclerView rows = back.findViewById(R.id.listView_feedback_visit);
        assertEquals(1, rows.getAdapter().getItemCount());
        // Leaving the messages sends the feedback with its user's server id.
        Walk.until(() -> !server.records("VISIT_FEED_BACK").isEmpty());
        Map<String, Object> sent = server.records("VISIT_FEED_BACK").get(0);
        // Even after the messages were edited, the user goes out as server id 5, not the local id.
        assertEquals("5", sent.get("user_id").toString());
        assertEquals("Visit twice a month", sent.get("serverMsg"));
        assertEquals("Agreed", sent.get("visitorMsg"));
    }

    @Test
    public void aMessageOpenedAndLeftUneditedKeepsItsDigits() throws Exception {
        date(R.id.label_from_time, 0);
        date(R.id.label_to_time, 1);
        ((Spinner) add.findViewById(R.id.spinner_select_user)).setSelection(2);
        TestSupport.idle();
        add.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        VFeedBack shown = TestSupport.next(add);
        TestSupport.idle();
        ((EditText) shown.findViewById(R.id.serverMsg_input)).setText("Visit 2 times a month");
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(shown);
        long id = Garmetix.getDaoSession().getVisitFeedBackDao().loadAll().get(0).getId();

        // Opened again by a Farsi user, who sees Farsi digits, and left as shown.
        VLockScreen.SetLocale(shown, DialogSetLocale.SFARSI);
        VFeedBack again = Walk.open(shown, new VAddFeedBackIntent(shown, id));
        TestSupport.idle();
        // Pausing the reopened form writes the shown text back, the step in which the digit could
        // have been converted.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(again);
        // Clearing the session drops cached entities, so the load below reads the row from the
        // database.
        Garmetix.getDaoSession().clear();
        assertEquals("Visit 2 times a month", Garmetix.getDaoSession().getVisitFeedBackDao().load(id).getServerMsg());
    }

    @Test
    public void aFeedbackNeedsAnEndAfterItsStartAndAUser() throws Exception {
        date(R.id.label_from_time, 0);
        // Moving the end a year before the start is refused at once. The record's end time stays
        // null.
        date(R.id.label_to_time, -1);
        assertEquals(add.getString(R.string.TASKISNOTSITUATION), ShadowToast.getTextOfLatestToast());
        assertNull(Garmetix.getDaoSession().getVisitFeedBackDao().loadAll().get(0).getToTime());

        // Now the period is valid but no user was picked, so saving is refused with
        // data_not_complete and nothing is started.
        date(R.id.label_to_time, 1);
        add.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        assertEquals(add.getString(R.string.data_not_complete), ShadowToast.getTextOfLatestToast());
        assertNull(org.robolectric.Shadows.shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void aFormRecreatedAfterRotationKeepsItsRecord() throws Exception {
        date(R.id.label_from_time, 0);
        ((Spinner) add.findViewById(R.id.spinner_select_user)).setSelection(2);
        TestSupport.idle();
        Bundle state = new Bundle();
        // The saved state is fed to a fresh instance built from the same intent, as happens after
        // a rotation.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(add, state);
        add = Robolectric.buildActivity(VAddFeedBack.class, add.getIntent()).setup(state).get();
        date(R.id.label_to_time, 1);
        add.onOptionsItemSelected(new RoboMenuItem(R.id.save));

        // A count of one shows that the recreated form reused the record it had before, rather
        // than adding a second.
        assertEquals(1, Garmetix.getDaoSession().getVisitFeedBackDao().count());
        assertNotNull(org.robolectric.Shadows.shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void leavingTheFormDeletesItsRecordAndClosesIt() throws Exception {
        add.getOnBackPressedDispatcher().onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();

        assertEquals(0, Garmetix.getDaoSession().getVisitFeedBackDao().count());
        assertEquals(VFeedbackList.class.getName(), org.robolectric.Shadows.shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        assertTrue(add.isFinishing());
    }

    @Test
    public void aFeedbackLoadsTheUserItIsFor() throws Exception {
        // Index 1 is Sara, the second user inserted in setUp.
        User sara = Garmetix.getDaoSession().getUserDao().loadAll().get(1);
        // the record the form saved when it opened
        VisitFeedBack feedback = Garmetix.getDaoSession().getVisitFeedBackDao().loadAll().get(0);
        feedback.setUser_id(sara.getId());
        // getUser resolves the relation from the user_id just set, so the server ids match.
        assertEquals(sara.getSID(), feedback.getUser().getSID());
    }
}
