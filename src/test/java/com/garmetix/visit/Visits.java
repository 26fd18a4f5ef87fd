/*
 * Builds the shared fixture and the screen walk for Robolectric tests of the visit screen.
 * contactWithForm seeds the database as if the server had synced it; formFields, marketingMessage
 * and segmentationQuestion then hang more rows off the same category and group. Because of this,
 * contactWithForm must run first in each test, since it fills the static ids that the other
 * helpers read. The navigation helpers go from the lock screen to the selection list, a profile,
 * and then the visit. The remaining helpers fake GPS fixes and Wi-Fi scans, and poll the database
 * until the app's background work has written its rows.
 */
package com.garmetix.visit;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garmetix.TestSupport;
import com.garmetix.model.BaseInfoForm;
import com.garmetix.model.BaseInfoFormToQuestion;
import com.garmetix.model.BaseInfoOption;
import com.garmetix.model.BaseInfoQuestion;
import com.garmetix.model.CategoryFormQuestion;
import com.garmetix.model.CategoryFormStructure;
import com.garmetix.model.CategoryMarketingMsgForm;
import com.garmetix.model.Center;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactAddress;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.ContactToContactGroup;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.FormStructure;
import com.garmetix.model.GarmetixEntity;
import com.garmetix.model.MarketingMsg;
import com.garmetix.model.MarketingMsgForm;
import com.garmetix.model.MarketingMsgFormToMarketingMsg;
import com.garmetix.model.Outbox;
import com.garmetix.model.SegmentationFormToQuestion;
import com.garmetix.model.SegmentationOption;
import com.garmetix.model.SegmentationQuestion;
import com.garmetix.model.SegmentationQuestionForm;
import com.garmetix.model.Visit;
import com.garmetix.model.VisitCategory;
import com.garmetix.model.VisitCategoryToContactGroup;
import com.garmetix.util.GPSUtil;
import com.garmetix.view.Garmetix;
import com.garmetix.view.R;
import com.garmetix.view.VVisit;

import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Assert;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * What the visit tests share: a contact of a group whose visit category has a form with a free
 * "Note" (field 11) and a required "Outcome" (field 12), and the walk from the launcher to the
 * visit opened by the visit button of the contact's address in its profile.
 */
public final class Visits {

    /** The id VContactProfile gives the visit button of its first address row. */
    static final int VISIT_BUTTON = 1200;

    /**
     * Set by contactWithForm and read by the later seeding helpers. lastSid is never reset, so
     * server ids keep rising across tests in the same JVM (first row 701, next 702, and so on).
     */
    static long contactId, contactSid, categoryId, groupId, lastSid = 700;

    /**
     * Robolectric's TabHost shadow keeps added tabs in a list of its own and leaves the real
     * TabWidget empty; the visit form reads its tabs from the TabWidget, so the real TabHost runs.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    /**
     * An empty shadow, like RealTabHost, so the real TabSpec code runs and its tabs reach the real
     * TabWidget.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    private Visits() {
    }

    /** A row as the server sent it: with a server id and no outbox entry. */
    static <T extends GarmetixEntity> T row(T entity) throws Exception {
        // Pre-increment, so every seeded row gets a distinct server id above 700.
        entity.setSID(++lastSid);
        // Saving assigns the local id that callers read back through getId, which is why row
        // returns the entity.
        entity.save(TestSupport.context(), false);
        return entity;
    }

    /** The rows the server would have sent, visit rights, GPS on (the user is activated). */
    static void contactWithForm() throws Exception {
        Context context = TestSupport.context();
        TestSupport.allRights("VISIT", "CONTACT", "FORM_DATA");
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        // Granted up front so the screens find location and notification access already given and
        // show no permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        // GPSUtil is a process-wide singleton holding the previous test's location manager.
        GPSUtil.getInstance(context).removeInstance();
        // With the GPS provider on, the fixes simulated by fix() are delivered to GPS listeners.
        shadowOf(context.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        Contact contact = new Contact();
        contact.setFirstName("Sina");
        contact.setLastName("Amini");
        contact.setJob_license("4512");
        contactId = row(contact).getId();
        // Read after row, because the server id only exists once row has set it.
        contactSid = contact.getSID();
        ContactGroup group = new ContactGroup();
        group.setName("Physicians");
        group.setType(ContactGroup.CONTACT_TYPE);
        group.setHas_job_license(false);
        group.setHas_mobile(false);
        groupId = row(group).getId();
        ContactToContactGroup member = new ContactToContactGroup();
        member.setContact_id(contactId);
        member.setGroup_id(groupId);
        // Membership plus the category-to-group link below tie the contact to the "Routine"
        // category through its group.
        row(member);
        VisitCategory category = new VisitCategory();
        category.setName("Routine");
        categoryId = row(category).getId();
        VisitCategoryToContactGroup categoryOfGroup = new VisitCategoryToContactGroup();
        categoryOfGroup.setCategory_id(categoryId);
        categoryOfGroup.setGroup_id(groupId);
        row(categoryOfGroup);
        ContactAddress address = new ContactAddress();
        address.setCity("Shiraz");
        address.setStreet("Zand");
        address.setOwner_id(contactId);
        // The contact's only address; it becomes the first address row of the profile, which
        // carries VISIT_BUTTON.
        row(address);
        FormStructure form = new FormStructure();
        form.setName("Report");
        // Field ids 11 and 12 here are the ids that field(visit, id) looks up in the rendered
        // form.
        form.setStructure("[{\"id\":11,\"type\":\"text\",\"option\":{\"label\":\"Note\"}},"
                + "{\"id\":12,\"type\":\"text\",\"option\":{\"label\":\"Outcome\",\"required\":1}}]");
        CategoryFormStructure formOfCategory = new CategoryFormStructure();
        formOfCategory.setCategory_id(categoryId);
        // The form is saved inside this call, so its local id exists before the link row is
        // written.
        formOfCategory.setStructure_id(row(form).getId());
        row(formOfCategory);
    }

    /** Adds the given fields (JSON objects, comma separated) to the category's form, after Note and Outcome. */
    static void formFields(String fields) {
        // Takes the first stored structure, which is the single one contactWithForm created.
        FormStructure form = Garmetix.getDaoSession().getFormStructureDao().loadAll().get(0);
        String structure = form.getStructure();
        // Drops the closing bracket and appends, so "[A,B]" with fields "C" becomes "[A,B,C]". The
        // stored structure must end in ']'. The update keeps the row's server id, unlike row.
        form.setStructure(structure.substring(0, structure.length() - 1) + "," + fields + "]");
        Garmetix.getDaoSession().getFormStructureDao().update(form);
    }

    /** A marketing message for the category and group; returns its id. */
    static long marketingMessage(String text) throws Exception {
        MarketingMsg message = new MarketingMsg();
        message.setDescription(text);
        row(message);
        MarketingMsgForm form = new MarketingMsgForm();
        form.setName("Autumn");
        row(form);
        MarketingMsgFormToMarketingMsg inForm = new MarketingMsgFormToMarketingMsg();
        // Both ids exist here because row has already saved the message and the form.
        inForm.setMarketingMsg_form_id(form.getId());
        inForm.setMarketingMsg_id(message.getId());
        row(inForm);
        CategoryMarketingMsgForm forCategory = new CategoryMarketingMsgForm();
        forCategory.setCategory_id(categoryId);
        forCategory.setGroup_id(groupId);
        // The link carries both category and group, matching what contactWithForm set up for the
        // contact.
        forCategory.setMarketingMsg_form_id(form.getId());
        row(forCategory);
        return message.getId();
    }

    /** A single-choice segmentation question, asked in this category and group now; returns its first option. */
    static SegmentationOption segmentationQuestion(String question, String... options) throws Exception {
        SegmentationQuestionForm form = new SegmentationQuestionForm();
        form.setName("Brand use");
        // A window from 24 hours (86400000 ms) before now to 24 hours after, so the form counts as
        // current whenever the test runs.
        form.setFrom(new Date(System.currentTimeMillis() - 86400000L));
        form.setTo(new Date(System.currentTimeMillis() + 86400000L));
        row(form);
        CategoryFormQuestion forCategory = new CategoryFormQuestion();
        forCategory.setCategory_id(categoryId);
        forCategory.setGroup_id(groupId);
        forCategory.setQuestion_form_id(form.getId());
        row(forCategory);
        SegmentationQuestion asked = new SegmentationQuestion();
        asked.setQuestion(question);
        asked.setQuestionType("single");
        row(asked);
        SegmentationFormToQuestion inForm = new SegmentationFormToQuestion();
        inForm.setQuestion_form_id(form.getId());
        inForm.setQuestion_id(asked.getId());
        row(inForm);
        SegmentationOption first = null;
        for (String label : options) {
            SegmentationOption option = new SegmentationOption();
            option.setLabel(label);
            option.setQuestion_id(asked.getId());
            row(option);
            // Only the first saved option is kept. With no options, the method returns null.
            first = first == null ? option : first;
        }
        return first;
    }

    /** Launcher, PIN, home, the select icon: the selection screen on the given tab. */
    static Activity selection(int tab) throws Exception {
        Activity lock = TestSupport.launch();
        ((EditText) lock.findViewById(R.id.lock_password)).setText(TestSupport.PIN);
        lock.findViewById(R.id.lock_enter).performClick();
        Activity home = TestSupport.next(lock);
        shadowOf(home).clickMenuItem(R.id.select_customer_menu_icon);
        Activity selection = TestSupport.next(home);
        ((ViewPager) selection.findViewById(R.id.pager)).setCurrentItem(tab);
        return selection;
    }

    /** Taps the first row of the selection list (filled by a background loader) and builds the profile it opens. */
    static Activity openFirstRow(Activity selection, int list) throws Exception {
        RecyclerView rows = selection.findViewById(list);
        // Polls up to 50 times at 50 ms (2.5 s), running queued main-thread work each time. It
        // stops as soon as the loader has bound a row.
        for (int i = 0; i < 50 && rows.getChildCount() == 0; i++) {
            Thread.sleep(50);
            TestSupport.idle();
        }
        // The click goes to the row's inner layout, which is the view that holds the click
        // handler.
        rows.getChildAt(0).findViewById(R.id.layout_customer_recycle).performClick();
        Activity profile = TestSupport.next(selection);
        // Lets the new profile finish its start-up work before the caller reads its views.
        TestSupport.idle();
        return profile;
    }

    /** The contacts tab of the selection, then the contact's profile. */
    static Activity openContactProfile() throws Exception {
        return openFirstRow(selection(1), R.id.listView_select_customer_forContact);
    }

    /**
     * A center with a base-info form of one required single-choice question; opens its profile
     * (the first tab of the selection lists centers) and the form. Returns the form's view.
     */
    static View baseInfoOfCenter(String question, String... options) throws Exception {
        TestSupport.allRights("CENTER", "BASE_INFO_FORM", "BASE_INFO_QUESTION", "BASE_INFO_OPTION", "BASE_INFO_ANSWER");
        Center center = new Center();
        center.setName("Razi Hospital");
        row(center);
        BaseInfoForm form = new BaseInfoForm();
        form.setName("Hospital facts");
        // A center-type form, so it is offered on the center's profile opened below.
        form.setType("center");
        form.setIsEnable(true);
        row(form);
        BaseInfoQuestion asked = new BaseInfoQuestion();
        asked.setQuestion(question);
        asked.setType("single");
        asked.setIsEnable(true);
        asked.setIsRequired(true);
        row(asked);
        BaseInfoFormToQuestion inForm = new BaseInfoFormToQuestion();
        inForm.setFormId(form.getId());
        inForm.setQuestionId(asked.getId());
        row(inForm);
        for (String label : options) {
            BaseInfoOption option = new BaseInfoOption();
            option.setLabel(label);
            option.setIsEnable(true);
            option.setQuestionId(asked.getId());
            row(option);
        }
        // Tab 0 holds centers; the only center seeded here is the row tapped.
        FragmentActivity profile = (FragmentActivity) openFirstRow(selection(0), R.id.listView_select_customer);
        profile.findViewById(R.id.center_base_info_form_btn).performClick();
        TestSupport.idle();
        // The form is shown in a dialog fragment tagged "searchDialog"; its view is the root the
        // caller searches.
        View dialog = profile.getSupportFragmentManager().findFragmentByTag("searchDialog").getView();
        RecyclerView questions = dialog.findViewById(R.id.recycler_view);
        // The RecyclerView only creates its row views on layout, so it is measured and laid out at
        // 720x1000 so the questions exist as children.
        questions.measure(0, 0);
        questions.layout(0, 0, 720, 1000);
        return dialog;
    }

    /** The profile's visit button of the first address row opens the visit. */
    static VVisit openFromContactProfile() throws Exception {
        Activity profile = openContactProfile();
        // The button id is the one VContactProfile gives the first address row.
        profile.findViewById(VISIT_BUTTON).performClick();
        VVisit visit = TestSupport.next(profile);
        TestSupport.idle();
        return visit;
    }

    /** The view of the visit's tab that shows the given page (several pages reuse view ids). */
    static View page(VVisit visit, Class<? extends Fragment> type) {
        // Pages reuse view ids, so the search starts from the fragment of the wanted type rather
        // than the activity. The first match wins.
        for (Fragment fragment : visit.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return fragment.getView();
        // Fails the test when no page of that type is attached.
        throw new AssertionError("no " + type.getSimpleName());
    }

    static void showTab(VVisit visit, int index) {
        ((ViewPager) visit.findViewById(R.id.pager)).setCurrentItem(index);
        // Running the looper lets the pager attach and start the selected page before the caller
        // reads it.
        TestSupport.idle();
    }

    /** The text box of a form field, found by the field's id in the form structure. */
    static EditText field(VVisit visit, int id) {
        // The field's container carries the form field's id as its view id, inside
        // ReportFromLayout.
        RelativeLayout field = visit.findViewById(R.id.ReportFromLayout).findViewById(id);
        // The text box is the container's second child; the cast fails if the layout puts anything
        // else there.
        return (EditText) field.getChildAt(1);
    }

    /** A fresh fix at the given place, as the GPS provider reports it. */
    static void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // 8 m accuracy, so the fix reads as a precise GPS fix.
        location.setAccuracy(8);
        location.setTime(System.currentTimeMillis());
        // Wall time and elapsed-realtime are both set to now, so the fix's age is zero on either
        // clock.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The shadow hands the location to the registered listeners and keeps it as the last known
        // GPS location.
        shadowOf(TestSupport.context().getSystemService(LocationManager.class)).simulateLocation(location);
    }

    /** Starts and ends the visit at a GPS fix, each after the screen's 30 s wait for a fused fix. */
    public static void checkInAndOut(VVisit visit) {
        // A fresh fix just before the click, so the check-in has a current location.
        fix(35.7, 51.4);
        visit.findViewById(R.id.visit_info_in_btn).performClick();
        // Advancing the main looper 31 s runs past the screen's 30 s wait and fires its delayed
        // work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // Repeated after the clock moved 31 s, so the check-out gets a fix that is fresh again.
        fix(35.7, 51.4);
        visit.findViewById(R.id.visit_info_out_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
    }

    /** The one network a Wi-Fi scan finds. */
    static void wifiAround(String ssid) {
        // Granted so that the app may read the scan results.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.NEARBY_WIFI_DEVICES);
        // One access point at -48 dBm on 5180 MHz, a 5 GHz channel.
        shadowOf(TestSupport.context().getSystemService(WifiManager.class)).setScanResults(
                Collections.singletonList(ShadowScanResult.newInstance(ssid, "0a:1b:2c:3d:4e:5f", "[WPA2-PSK]", -48, 5180)));
    }

    /** The first row the query finds once the app's background work has written it (at most 5 s). */
    static <T> T await(Supplier<List<T>> query) throws InterruptedException {
        // 100 tries at 50 ms each, which is the 5 s limit.
        for (int i = 0; i < 100; i++) {
            // Queued main-thread work runs before each query, so rows written by callbacks become
            // visible.
            TestSupport.idle();
            List<T> rows = query.get();
            if (!rows.isEmpty())
                return rows.get(0);
            Thread.sleep(50);
        }
        throw new AssertionError("nothing written");
    }

    static Visit onlyVisit() {
        List<Visit> visits = Garmetix.getDaoSession().getVisitDao().loadAll();
        // Fails the test unless exactly one visit was stored.
        Assert.assertEquals(1, visits.size());
        // Reloads the entity's columns from the database, so values written by the app after the
        // entity was cached are the ones returned.
        Garmetix.getDaoSession().getVisitDao().refresh(visits.get(0));
        return visits.get(0);
    }

    static Outbox outbox(Visit visit) {
        // The outbox entry is found by the visit's local id, not its server id.
        return DataBaseManager.instance(TestSupport.context()).getOutboxByVisitID(visit.getId());
    }
}
