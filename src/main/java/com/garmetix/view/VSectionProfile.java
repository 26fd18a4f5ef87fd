/*
 * Shows one section's profile and its contact list, lets the user swipe contacts away for
 * deletion, and writes the edited membership back when the screen is left. The center and section
 * ids come from intent extras, or from saved state when there are no extras. `init` loads the
 * center and section through the DAO session and passes them to `SectionProfileUtil.setInfo`.
 * `initFirstList` then takes a snapshot of the contacts, which `updateAndSave` later compares with
 * the current `items`. Back presses, the toolbar arrow and the edit menu item all go through
 * `updateAndSave`, which finishes the activity unless the static `finishActivity` flag was
 * cleared.
 */
package com.garmetix.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.model.Capacity;
import com.garmetix.model.Center;
import com.garmetix.model.CenterToContact;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Section;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.baseinfo.BaseInfoData;
import com.garmetix.util.center.CenterContactAdapter;
import com.garmetix.util.center.CenterContactData;
import com.garmetix.util.center.CenterToContactUtil;
import com.garmetix.util.section.AddSectionUtil;
import com.garmetix.util.section.SectionContactData;
import com.garmetix.util.section.SectionProfileUtil;
import com.garmetix.util.section.SectionToContactDialog;
import com.garmetix.util.section.SectionToContactUtil;
import com.garmetix.view.intents.VAddSectionIntent;
import com.garmetix.view.intents.VCenterProfileIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VSectionProfile extends AppCompatActivity {

    /**
     * Registered in `init` during `onCreate`, which is before the activity starts, as
     * `registerForActivityResult` requires.
     */
    public ActivityResultLauncher<Intent> selectContactLauncher;
    /**
     * Static, so every instance shares it; `updateAndSave` finishes when it is true and otherwise
     * resets it to true, so clearing it skips only the next finish.
     */
    public static boolean finishActivity = true;
    Toolbar toolbar = null;
    /**
     * Not assigned in this class, so the value here is null when it is passed to `setInfo` and
     * `getContactsFromString`.
     */
    String mOutboxStatus = null;
    private EditText searchContact;
    private RecyclerView contactsRec;
    private List<CenterContactData> items;
    public CenterContactAdapter adapter;
    private Section section;
    private Center center;
    long centerId, sectionId, beforeId;
    String before;
    /**
     * Snapshot of the non-header contacts keyed by contact id, taken once in `onCreate`;
     * `updateAndSave` decides deletions from it and drops the ids it deleted so a later save does
     * not send them again.
     */
    public Map<Long, CenterContactData> firstList;
    private Button showSegmentation;
    Typeface tf = null;
    Context mContext = null;
    /**
     * Overwritten in `onCreate` from `VLockScreen.IsRightToleft` before any view setup reads it.
     */
    boolean mRightToLeft = true;
    /**
     * Set in `onPause` and not reset, so `onStop` treats any stop after a first pause as paused.
     */
    private boolean isPaused = false;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        getMenuInflater().inflate(R.menu.menu_center_profile, menu);
        MenuItem editItem = menu.findItem(R.id.edit_profile_center);
        // The edit entry is both hidden and disabled when the ACL does not allow editing
        // "SECTION".
        if (!ACLUtil.getACL(mContext).isEditable("SECTION")) {
            editItem.setVisible(false);
            editItem.setEnabled(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.edit_profile_center) {
            // The save runs first so the edit screen works from stored data; with `finishActivity`
            // true it also finishes this activity before the edit screen opens.
            updateAndSave();
            startActivity(new VAddSectionIntent(mContext, centerId, sectionId, "INIT"));
        }

        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // The transition and floating-window setup run before `super.onCreate`; the floating check
        // reads a theme attribute, not the intent.
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        if (shouldBeFloatingWindow())
            setupFloatingWindow();


        mContext = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section_profile);

        tf = FontGarmetix.getBobyFont(mContext.getApplicationContext());

        // Extras win over saved state; a missing key yields 0 for the ids and null for `before`.
        if (getIntent().getExtras() != null) {
            centerId = getIntent().getExtras().getLong(Parameters.CENTERID);
            sectionId = getIntent().getExtras().getLong(Parameters.SECTIONID);
            before = getIntent().getExtras().getString(Parameters.BEFORE);
            beforeId = getIntent().getExtras().getLong(Parameters.BEFOREID);
        } else if (savedInstanceState != null) {
            centerId = savedInstanceState.getLong(Parameters.CENTERID);
            sectionId = savedInstanceState.getLong(Parameters.SECTIONID);
            before = savedInstanceState.getString(Parameters.BEFORE);
            beforeId = savedInstanceState.getLong(Parameters.BEFOREID);


        }

        mRightToLeft = VLockScreen.IsRightToleft(mContext);

        VLockScreen.CRASHVISIT = true;
        VLockScreen.CRASHORDER = true;
        VLockScreen.CRASHPETTY = true;
        VLockScreen.CRASHUPDATE = true;
        VLockScreen.CRASHSUPPORT = true;

        init();

        // With no contacts the list height becomes wrap_content, so an empty list takes no fixed
        // space; the cast requires the list's parent to be a `LinearLayout`.
        if (items.isEmpty()) {
            ViewGroup.LayoutParams param = contactsRec.getLayoutParams();
            ((LinearLayout.LayoutParams) param).height = ViewGroup.LayoutParams.WRAP_CONTENT;
            contactsRec.setLayoutParams(param);
        }
        final ScrollView scrollView = (ScrollView) findViewById(R.id.section_profile_scroll_view);
        if (scrollView != null) {
            BaseActivity.SET_DIRECTION(scrollView, mContext);
        }
        // `initFirstList` must run after `init` so the snapshot holds whatever contacts `items`
        // has by then.
        dragFunction();
        initFirstList();

        // System back takes the same save-and-navigate path as the toolbar arrow.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                back();
            }
        };

        this.getOnBackPressedDispatcher().addCallback(this, callback);
    }

    private void initFirstList() {
        firstList = new HashMap<>();
        // Header rows are skipped because they carry no contact; a contact id that appears twice
        // keeps its last row.
        for (
                CenterContactData item : items) {
            if (!item.isHeader()) {

                firstList.put(item.getContact().getId(), item);
            }
        }


    }

    private void setSectionAndCenter() {
        // Both loads use the ids read in `onCreate`, so `setSectionAndCenter` must run after they
        // are set.
        this.center = Garmetix.getDaoSession().getCenterDao().load(centerId);
        this.section = Garmetix.getDaoSession().getSectionDao().load(sectionId);
    }

    public void init() {

        toolbar = getActionBarToolbar(null);
        // The arrow finishes the activity and then calls `back`, which saves and opens the center
        // profile.
        toolbar.setNavigationOnClickListener(view -> {
            finish();
            back();
        });
        toolbar.setNavigationIcon(R.drawable.ic_ab_back);

        contactsRec = (RecyclerView) findViewById(R.id.section_contact_list_rec);
        LinearLayoutManager lm = new LinearLayoutManager(VSectionProfile.this, LinearLayoutManager.VERTICAL, false);
        contactsRec.setLayoutManager(lm);
        this.items = new ArrayList<>();
        this.searchContact = (EditText) findViewById(R.id.section_contact_search);
        searchContact.setTypeface(tf);
        searchContact.setHint(mContext.getResources().getString(R.string.search_contact));


        showSegmentation = (Button) findViewById(R.id.section_base_info_form_btn);
        showSegmentation.setTypeface(tf);
        showSegmentation.setText(mContext.getResources().getString(R.string.show_base_form));
        // The listener captures `sectionId` and `centerId` as they are at this point, so `init`
        // must run after the ids are read.
        showSegmentation.setOnClickListener(BaseInfoData.showDialog(this, "section", sectionId, centerId));
        if (!BaseInfoData.hasAccessToBaseForm(mContext, "form")) {
            showSegmentation.setVisibility(View.GONE);
        }
        setSectionAndCenter();

        // `center` and `section` must already be loaded; this call also fills the header views and
        // the search field.
        SectionProfileUtil.setInfo(this, center, section, mRightToLeft, tf, mOutboxStatus, searchContact);

        selectContactLauncher = getLauncherValue();
    }

    private void dragFunction() {
        // Up and down are declared, but `onMove` and `canDropOver` return false, so rows never
        // reorder; only a right swipe acts.
        ItemTouchHelper.SimpleCallback touchHelperCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                if (direction == ItemTouchHelper.RIGHT) {
                    // Snap the row back; deletion is confirmed through the dialog
                    viewHolder.itemView.animate().translationX(0).start();
                    CenterContactData currentData = getItems().get(viewHolder.getBindingAdapterPosition());
                    // The delete dialog opens only when `checkContactEditConditions` returns false
                    // for this contact and section; refreshing the adapter redraws the swiped row
                    // either way.
                    if (currentData != null && currentData.getContact() != null && currentData.getContact().getId() != null && !AddSectionUtil.checkContactEditConditions(mContext, currentData.getContact().getId(), sectionId)) {
                        SectionToContactDialog.showDeleteItemDialog(mContext, viewHolder.getBindingAdapterPosition(), currentData.getContact().getId(), centerId, sectionId, currentData.isCenterBoss(), currentData.isSectionBoss(), currentData.isRecommender(), currentData.isSectionHead());
                        contactsRec.getAdapter().notifyDataSetChanged();
                    }
                }
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchHelperCallback);
        itemTouchHelper.attachToRecyclerView(contactsRec);
    }


    /**
     * Reuses a toolbar passed in; otherwise it installs the layout's toolbar as the action bar,
     * forced left-to-right whatever `mRightToLeft` says, and returns null if the layout has none.
     */
    public Toolbar getActionBarToolbar(Toolbar updateToolbar) {
        Toolbar toolbar = updateToolbar;
        if (toolbar == null) {
            toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

            }
        }

        return toolbar;
    }


    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Saves only when the stop comes from the app going to the background, not from finishing
        // or a configuration change, so a rotation does not trigger a save.
        if (isPaused && !this.isFinishing() && !this.isChangingConfigurations() && Garmetix.isInBackground) {
            updateAndSave();
        }

    }


    /**
     * Sizes the window from dimension resources and dims what lies behind it to 40%.
     */
    private void setupFloatingWindow() {
        WindowManager.LayoutParams params = getWindow().getAttributes();

        params.width = getResources().getDimensionPixelSize(R.dimen.session_details_floating_width);
        params.height = getResources().getDimensionPixelSize(R.dimen.session_details_floating_height);
        params.alpha = 1.0f;
        params.dimAmount = 0.4f;
        params.flags = params.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getWindow().setAttributes(params);
    }

    private boolean shouldBeFloatingWindow() {
        Resources.Theme theme = getTheme();
        TypedValue out = new TypedValue();
        // True only when the theme resolves `isFloatingWindow` to a nonzero value.
        return theme != null
                && theme.resolveAttribute(R.attr.isFloatingWindow, out, true)
                && out.data != 0;
    }

    public void back() {
        updateAndSave();
        // `before` and `beforeId` are passed on so the center profile receives the screen this one
        // was opened from.
        startActivity(new VCenterProfileIntent(mContext, centerId, "CENTER", false, before, beforeId));

    }

    /**
     * Needs an adapter already built by `initAdapter`; the notify is posted to the UI thread, so
     * this can be called from a worker thread.
     */
    public void updateContactsList(List<CenterContactData> list) {
        this.items = list;
        this.adapter.setItems(list);
        runOnUiThread(() -> this.adapter.notifyDataSetChanged());
    }

    public List<CenterContactData> getItems() {
        return items;
    }

    /**
     * Replaces both the list and the adapter, so any earlier adapter reference becomes stale.
     */
    public void initAdapter(List<CenterContactData> items) {

        this.items = items;
        this.adapter = new CenterContactAdapter(this.items, this);
        contactsRec.setAdapter(this.adapter);

    }

    /**
     * Removes by position from `items` and notifies the same position, so `items` must match the
     * adapter's order.
     */
    public void notifyItemRemoved(int pos) {
        this.items.remove(pos);
        contactsRec.getAdapter().notifyItemRemoved(pos);
    }

    public void updateHeaderInfo() {
        SectionProfileUtil.updateSectionHeadInfo(this);
    }

    /**
     * Every snapshot entry goes into one of two lists. Headers and contacts not flagged for
     * complete deletion are kept. A flagged contact is deleted only if it still has an undeleted
     * link to this center; otherwise it is kept. For example, with snapshot {5, 7} and 7 flagged
     * and linked, the keep list is [5], the delete list is [7], and 7 leaves `firstList`.
     */
    public void updateAndSave() {
        List<Long> idsToDelete = new ArrayList<>();
        ArrayList<Long> idsToKeep = new ArrayList<>();

        for (Map.Entry<Long, CenterContactData> entry : firstList.entrySet()) {

            if (entry.getValue().isHeader() || !entry.getValue().isCompleteDelete()) {

                idsToKeep.add(entry.getKey());

            } else {

                // A null or 0 `IS_DELETED` counts as an active link; both ids are concatenated
                // into the raw WHERE clause.
                String qu = " WHERE T.CONTACT_ID = " + entry.getValue().getContact().getId() + " AND T.CENTER_ID = " + centerId + " AND (T.IS_DELETED IS NULL OR T.IS_DELETED = 0)";
                List<CenterToContact> oldCenterContacts = Garmetix.getDaoSession().getCenterToContactDao().queryRaw(qu);
                if (oldCenterContacts != null && !oldCenterContacts.isEmpty()) {
                    CenterToContactUtil.deleteAndSend(entry.getKey(), center, mContext, true);
                    idsToDelete.add(entry.getKey());
                } else {
                    idsToKeep.add(entry.getKey());
                }

            }
        }

        // Removal happens after the loop because removing from the map while iterating its entry
        // set would fail.
        for (Long deleteId : idsToDelete) {
            this.firstList.remove(deleteId);
        }

        // Built from the current `items`, not the snapshot, so roles changed on screen are what
        // gets checked and saved.
        ArrayList<SectionContactData> secondList = new ArrayList<>();
        for (CenterContactData item : this.items) {
            if (!item.isHeader()) {

                secondList.add(SectionContactData.getNewItem(item.getContact().getId(), item.isSectionBoss(), item.isRecommender(), item.isSectionHead()));
            }
        }

        SectionToContactUtil.checkSectionContacts(idsToKeep, secondList, this.section, this.center, this);
        if (finishActivity) {
            finish();

        } else {

            finishActivity = true;
        }


    }

    private ActivityResultLauncher<Intent> getLauncherValue() {
        // The capacity is read once here and captured by the callback, so a later change is not
        // seen until the activity is recreated.
        boolean capacity = DataBaseManager.instance(mContext).loadCapacityByNameDefaultFalse(Capacity.capacity_visit_just_watcher);

        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                Intent intent = result.getData();

                if (intent != null) {
                    this.items.clear();
                    // `items` is cleared and refilled in place from the `CURRENTCONTACTS` string,
                    // then pushed to the adapter; a cancelled result or null data leaves the list
                    // unchanged.
                    CenterToContactUtil.getContactsFromString(this, mOutboxStatus, this.center, capacity, this.items, intent.getStringExtra(Parameters.CURRENTCONTACTS), this.sectionId);
                    this.updateContactsList(this.items);
                }


            }
        });
    }

}
