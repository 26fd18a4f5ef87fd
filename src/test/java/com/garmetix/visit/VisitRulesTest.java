/*
 * Robolectric tests that drive the visit screen through its rules. A check-in is refused when
 * automatic time is off or when no fix arrives. An absence is recorded with the reason picked, a
 * saved draft is reopened from the contact profile, and a category is chosen from several. A
 * category without time is dated by a day picked instead of a check-in, and a base-info form is
 * not submitted while its required answer is empty. Every test starts from setUp's fresh database,
 * activated user and seeded contact. It acts on views through the Visits and TestSupport helpers,
 * then checks the views and the rows read back through the DAO session.
 */
package com.garmetix.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.garmetix.TestSupport;
import com.garmetix.model.ContactAbsence;
import com.garmetix.model.ContactAbsenceReason;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Visit;
import com.garmetix.model.VisitCategory;
import com.garmetix.model.VisitCategoryToContactGroup;
import com.garmetix.view.Garmetix;
import com.garmetix.view.R;
import com.garmetix.view.VVisit;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules a visit rests on: refused check-ins, absence, continuing a draft, picking the category,
 * a category without time, and the required answer of a base-info form.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {Visits.RealTabHost.class, Visits.RealTabSpec.class})
public class VisitRulesTest {

    @Before
    public void setUp() throws Exception {
        // An empty database per test lets the counts and first-row lookups below see only the rows
        // that test created.
        TestSupport.freshDatabase();
        TestSupport.activated("127.0.0.1:1", "ali", "key");
        // The tests later read Visits.contactId, groupId and categoryId and the form fields 11 and
        // 12, so this seeding has to run before every test.
        Visits.contactWithForm();
    }

    // The status line is compared with string resources rather than literal text, so the
    // assertions hold under any locale.
    private static String gpsState(Activity visit) {
        return ((TextView) visit.findViewById(R.id.visit_info_gps_state)).getText().toString();
    }

    @Test
    public void withoutAutomaticTimeTheCheckInIsRefused() throws Exception {
        VVisit visit = Visits.openFromContactProfile();
        // AUTO_TIME is switched off after the screen is open and before the click, and a fix is
        // supplied, so the refusal can only come from the time setting checked at check-in.
        Settings.Global.putInt(visit.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        Visits.fix(35.7, 51.4);
        visit.findViewById(R.id.visit_info_in_btn).performClick();
        TestSupport.idle();
        assertEquals(visit.getString(R.string.sTimeisNotCorrect), gpsState(visit));
        // A refused check-in stores no in time and leaves the button enabled, so the user can try
        // again after correcting the clock.
        assertNull(Visits.onlyVisit().getInTime());
        assertTrue(visit.findViewById(R.id.visit_info_in_btn).isEnabled());
    }

    @Test
    public void withoutAnyFixTheCheckInIsNotRegistered() throws Exception {
        VVisit visit = Visits.openFromContactProfile();
        visit.findViewById(R.id.visit_info_in_btn).performClick();
        // No fix is ever supplied here, so idling past the wait leaves nothing to take: the status
        // shows the GPS-unavailable text and the visit keeps a null in time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(visit.getString(R.string.sGPSisNotAvaiable), gpsState(visit));
        assertNull(Visits.onlyVisit().getInTime());
    }

    @Test
    public void aContactNotPresentIsRecordedWithTheReasonPicked() throws Exception {
        ContactAbsenceReason onLeave = new ContactAbsenceReason();
        onLeave.setName("On leave");
        // The reason is stored before the screen opens so that it appears in the list the absence
        // button offers; being the only reason, it is item 0.
        Visits.row(onLeave);
        VVisit visit = Visits.openFromContactProfile();
        visit.mVisitInfo.mNotExist.performClick();
        AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(reasons).clickOnItem(0);

        Visit absent = Visits.onlyVisit();
        assertFalse(absent.getPresent());
        // The absence row is reached through the visit's contact_absence_id and must carry the
        // picked reason, the seeded contact and an INIT outbox row under CONTACT_ABSENCE.
        ContactAbsence absence = Garmetix.getDaoSession().getContactAbsenceDao().load(absent.getContact_absence_id());
        assertEquals(onLeave.getId(), absence.getReason_id());
        assertEquals(Visits.contactId, (long) absence.getContact_id());
        assertEquals("INIT", DataBaseManager.instance(visit).getOutboxByTableNameAndID("CONTACT_ABSENCE", absence.getId()).getStatus());
    }

    @Test
    public void aSavedDraftIsContinuedFromTheProfileWithItsAnswers() throws Exception {
        VVisit first = Visits.openFromContactProfile();
        Visits.showTab(first, 1);
        Visits.field(first, 11).setText("Samples left");
        Visits.field(first, 12).setText("Will prescribe");
        // Both form fields are filled, so the save goes through and finishes back to the profile,
        // which TestSupport.next returns.
        shadowOf(first).clickMenuItem(R.id.visit_save);
        Activity profile = TestSupport.next(first);

        // With a draft pending, the visit button shows a dialog titled visit_in_init instead of
        // opening a new visit, and its positive button reopens the draft.
        profile.findViewById(Visits.VISIT_BUTTON).performClick();
        AlertDialog pending = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(profile.getString(R.string.visit_in_init), shadowOf(pending).getTitle().toString());
        pending.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        VVisit again = TestSupport.next(profile);
        TestSupport.idle();
        Visits.showTab(again, 1);
        assertEquals("Samples left", Visits.field(again, 11).getText().toString());
        // A count of one proves the draft was continued rather than a second visit being created.
        assertEquals(1, Garmetix.getDaoSession().getVisitDao().count());
    }

    private static Spinner stock(VVisit visit) {
        // The choice field is found by its view id 24 inside ReportFromLayout, and the spinner is
        // child 1 of that field's RelativeLayout.
        return (Spinner) ((RelativeLayout) visit.findViewById(R.id.ReportFromLayout).findViewById(24)).getChildAt(1);
    }

    @Test
    public void aChoiceOfASavedDraftIsShownAgainAndKeptWhenTheDraftIsSavedAgain() throws Exception {
        // The choices are keyed "5" for Low and "7" for High, so selection 1 is High. The saved
        // data must hold "7" under id "24", which shows the key is stored, and reopening must map
        // that key back to High.
        Visits.formFields("{\"id\":24,\"type\":\"choice\",\"option\":{\"label\":\"Stock\",\"choices\":{\"5\":{\"Low\":\"\"},\"7\":{\"High\":\"\"}}}}");
        VVisit first = Visits.openFromContactProfile();
        Visits.showTab(first, 1);
        stock(first).setSelection(1);
        Visits.field(first, 12).setText("Will prescribe");
        shadowOf(first).clickMenuItem(R.id.visit_save);
        Activity profile = TestSupport.next(first);

        profile.findViewById(Visits.VISIT_BUTTON).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        VVisit again = TestSupport.next(profile);
        TestSupport.idle();
        Visits.showTab(again, 1);
        assertEquals("High", stock(again).getSelectedItem().toString());
        shadowOf(again).clickMenuItem(R.id.visit_save);
        String data = Garmetix.getDaoSession().getFormDataDao().loadAll().get(0).getData();
        assertTrue(data, data.contains("{\"type\":\"string\",\"value\":\"7\",\"id\":\"24\"}"));
    }

    @Test
    public void aRequiredListFieldLeftOnItsPromptKeepsTheVisitFromBeingSaved() throws Exception {
        // The field is required and is left on its prompt. Saving gives the visit_required_fields
        // toast and the screen does not finish, even though field 12 is filled.
        Visits.formFields("{\"id\":25,\"type\":\"genemu_jqueryselect2_entity\",\"option\":{\"label\":\"Group\",\"class\":\"App\\\\Entity\\\\Group\",\"required\":1}}");
        VVisit visit = Visits.openFromContactProfile();
        Visits.showTab(visit, 1);
        Visits.field(visit, 12).setText("Will prescribe");
        shadowOf(visit).clickMenuItem(R.id.visit_save);
        assertEquals(visit.getString(R.string.visit_required_fields), ShadowToast.getTextOfLatestToast());
        assertFalse(visit.isFinishing());
    }

    @Test
    public void withTwoCategoriesTheVisitTakesTheOnePicked() throws Exception {
        VisitCategory detailing = new VisitCategory();
        detailing.setName("Detailing");
        Visits.row(detailing);
        // Linking Detailing to the contact's group gives the contact two categories, so the visit
        // button shows a dialog listing both rows.
        VisitCategoryToContactGroup forGroup = new VisitCategoryToContactGroup();
        forGroup.setCategory_id(detailing.getId());
        forGroup.setGroup_id(Visits.groupId);
        Visits.row(forGroup);
        Activity profile = Visits.openContactProfile();
        profile.findViewById(Visits.VISIT_BUTTON).performClick();

        // The category rows sit in the first child of the dialog's R.id.layout, and child 1 of
        // each row holds the category name.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.layout)).getChildAt(0);
        assertEquals(2, rows.getChildCount());
        ViewGroup second = (ViewGroup) rows.getChildAt(1);
        assertEquals("Detailing", ((TextView) second.getChildAt(1)).getText().toString());
        second.performClick();
        VVisit visit = TestSupport.next(profile);
        TestSupport.idle();
        // The visit takes the id of the row clicked, and the category line on the info tab ends
        // with that row's name.
        assertEquals(detailing.getId(), Visits.onlyVisit().getCategory_id());
        assertTrue(((TextView) visit.findViewById(R.id.visit_info_category)).getText().toString().endsWith("Detailing"));
    }

    @Test
    public void aCategoryWithoutTimeTakesTheDayPickedInsteadOfACheckIn() throws Exception {
        // The seeded category is loaded, flagged no_time and written back through Visits.row
        // before the screen opens, so the screen sees the flag.
        VisitCategory category = Garmetix.getDaoSession().getVisitCategoryDao().load(Visits.categoryId);
        category.setNo_time(true);
        Visits.row(category);
        VVisit visit = Visits.openFromContactProfile();
        // Without time, the check-in button is gone and the date button stands in its place.
        assertEquals(View.GONE, visit.findViewById(R.id.visit_info_in_btn).getVisibility());
        visit.findViewById(R.id.visit_info_date_btn).performClick();
        // The picker's day is taken when the dialog closes.
        ShadowDialog.getLatestDialog().cancel();
        TestSupport.idle();

        Visit dated = Visits.onlyVisit();
        assertNotNull(dated.getInTime());
        // One picked day fills both the in time and the out time, which makes them equal, and the
        // outbox row is already valid without any check-out.
        assertEquals(dated.getInTime(), dated.getOutTime());
        assertTrue(Visits.outbox(dated).getValid());
    }

    @Test
    public void aBaseInfoFormIsNotSubmittedWithoutItsRequiredAnswer() throws Exception {
        // Submitting with no option chosen gives the SEmptyEdittext toast, writes no answer rows
        // and adds no BASE_INFO_ANSWER outbox row for id 1.
        View form = Visits.baseInfoOfCenter("Has a pharmacy?", "Yes", "No");
        form.findViewById(R.id.dialog_product_planning_submit_btn).performClick();
        assertEquals(form.getContext().getString(R.string.SEmptyEdittext), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Garmetix.getDaoSession().getBaseInfoAnswerDao().count());
        assertNull(DataBaseManager.instance(form.getContext()).getOutboxByTableNameAndID("BASE_INFO_ANSWER", 1L));
    }
}
