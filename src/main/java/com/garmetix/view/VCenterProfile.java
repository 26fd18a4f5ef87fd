/*
 * Shows one center's profile, including its header, visits, address, customers and a draggable
 * list of contacts grouped under section headers, and writes contact edits back when the screen is
 * left. onCreate reads the center id and the origin screen from the intent, wires views in init,
 * lets CenterProfileUtil fill them, attaches drag and swipe handling, then snapshots the list in
 * firstList. Dragging a row under another header moves it to that section, and swiping right may
 * offer a delete dialog. Contacts returned through selectContactLauncher are merged in as
 * center-level rows. updateAndSave compares the snapshot with the live items, deletes and sends
 * rows marked for complete deletion, and by default finishes the activity.
 */
package com.garmetix.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.model.Capacity;
import com.garmetix.model.Center;
import com.garmetix.model.DataBaseManager;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.ui.widget.DrawShadowFrameLayout;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.center.CenterContactAdapter;
import com.garmetix.util.center.CenterContactData;
import com.garmetix.util.center.CenterCustomerAdapter;
import com.garmetix.util.center.CenterCustomerData;
import com.garmetix.util.center.CenterProfileUtil;
import com.garmetix.util.center.CenterToContactUtil;
import com.garmetix.util.section.AddSectionUtil;
import com.garmetix.util.section.SectionToContactDialog;
import com.garmetix.util.section.SectionToContactUtil;
import com.garmetix.view.intents.VAddCenterIntent;
import com.garmetix.view.intents.VContactProfileIntent;
import com.garmetix.view.intents.VCustomerProfileIntent;
import com.garmetix.view.intents.VOrderIntent;
import com.garmetix.view.intents.VSectionProfileIntent;
import com.garmetix.view.intents.VSelectionIntent;
import com.garmetix.view.intents.VVisitIntent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class VCenterProfile extends BaseActivity {

    /**
     * Static, so shared by every instance. When it is false, the next updateAndSave keeps the
     * activity open once and then sets it back to true.
     */
    static public boolean finishActivity = true;
    public CenterContactAdapter adapter;
    /**
     * Non-header rows keyed by tag, rebuilt by initFirstList. updateAndSave reads completeDelete
     * flags from it and hands it, together with the live items, to the section and center sync.
     */
    public Map<String, CenterContactData> firstList;
    Toolbar toolbar = null;
    String TabSelected = "";
    /**
     * Dimension pixels divided by screen density, so a 24 px dimension at density 2.0 gives 12.
     */
    public int mTextSize, mTextSizeLabel;
    public int mTextSizeIcon = 0;
    long mCenterID;
    boolean mReadOnly = false;

    String mTabSelectedTag = null;
    String mOutboxStatus = null;
    Typeface tf = null;
    Context mContext = null;
    /**
     * Origin screen label and id. back() compares mBefore with localized names to choose which
     * screen to reopen, and passes mBeforeID to it.
     */
    String mBefore = "";
    long mBeforeID = 0L;

    Bitmap mBitmapVisit = null;
    boolean mRightToLeft = true;
    private ScrollView mScrollView;
    private View mHeaderBox = null;
    ImageView mWatcherIcon = null;
    private TextView mTitle;
    private RecyclerView customerRec;
    private RecyclerView contactsRec;
    private CenterCustomerAdapter customerAdapter;
    private EditText searchContact;
    private Spinner filterSection;
    private List<CenterContactData> items;
    private List<CenterCustomerData> customerList;
    /**
     * changedItem is the row being dragged. targetPosition is the last index onMove swapped into;
     * it stays 0 when no move happened, which changeContactSection treats as nothing to do.
     */
    private RecyclerView.ViewHolder changedItem;
    private int currentPosition;
    private int targetPosition;
    private boolean isPaused = false;
    boolean canVisitNoWatcher = false;
    public ActivityResultLauncher<Intent> selectContactLauncher;
    private DrawShadowFrameLayout mDrawShadowFrameLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        if (shouldBeFloatingWindow()) {
            setupFloatingWindow();
        }

        mContext = this;

        // back() passes this label to the selection screen when no contact or customer origin
        // matches.
        TabSelected = getResources().getString(R.string.SCenter);
        // Example: if text_size_mini resolves to 24 px on a density 2.0 screen, mTextSize becomes
        // 12.
        mTextSize = (int) (mContext.getResources().getDimension(R.dimen.text_size_mini) / mContext.getResources().getDisplayMetrics().density);
        mTextSizeLabel = (int) (mContext.getResources().getDimension(R.dimen.text_size_normal) / mContext.getResources().getDisplayMetrics().density);
        mTextSizeIcon = (int) (mContext.getResources().getDimension(R.dimen.text_size_xlarge) / mContext.getResources().getDisplayMetrics().density);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_center_profile);
        mDrawShadowFrameLayout = (DrawShadowFrameLayout) findViewById(R.id.main_content);

        tf = FontGarmetix.getBobyFont(mContext.getApplicationContext());

        // Without extras, mCenterID stays 0 and mBefore stays "", so the mapping below is skipped.
        if (getIntent().getExtras() != null) {
            mCenterID = getIntent().getExtras().getLong("id");

            mBefore = getIntent().getExtras().getString(Parameters.BEFORE);
            mBeforeID = getIntent().getExtras().getLong(Parameters.BEFOREID);
        }

        // Bundle.getString returns null for a missing key, so when BEFORE is absent the label
        // comes from the BEFOREID codes 1, 2 and 3. These are the same codes back() passes as 2 to
        // the customer screen and 3 to the contact screen.
        if (mBefore == null) {
            if (mBeforeID == 1L) {
                mBefore = mContext.getResources().getString(R.string.SCenter);
            } else if (mBeforeID == 2L)
                mBefore = mContext.getResources().getString(R.string.SCustomer);
            else if (mBeforeID == 3L)
                mBefore = mContext.getResources().getString(R.string.SContact);

            if (mBefore == null)
                mBefore = "";
        }

        // Read once here and used later when contacts picked through selectContactLauncher are
        // parsed.
        canVisitNoWatcher = DataBaseManager.instance(mContext).loadCapacityByNameDefaultFalse(Capacity.capacity_visit_just_watcher);

        mRightToLeft = VLockScreen.IsRightToleft(mContext);

        VLockScreen.CRASHVISIT = true;
        VLockScreen.CRASHORDER = true;
        VLockScreen.CRASHPETTY = true;
        VLockScreen.CRASHUPDATE = true;
        VLockScreen.CRASHSUPPORT = true;


        // The order matters. init finds the views that GenerateUI and dragFunction use.
        // initFirstList runs after GenerateUI so the snapshot holds whatever rows are in items by
        // then. registerForActivityResult must be called before the activity is started, which
        // calling it from onCreate satisfies.
        init();

        CenterProfileUtil.setEffect(mContext, tf, mTextSizeLabel);
        GenerateUI();
        dragFunction();

        ScrollView v = (ScrollView) findViewById(R.id.center_profile_scroll_view);

        if (v != null) {
            BaseActivity.SET_DIRECTION(v, mContext);
        }
        initFirstList();
        selectContactLauncher = getLauncherValue();


    }

    /**
     * Rebuilds the snapshot from the current items, leaving out header rows. Rows sharing a tag
     * collapse to the last one seen.
     */
    private void initFirstList() {

        firstList = new HashMap<>();
        for (CenterContactData data : items) {
            if (!data.isHeader()) {
                firstList.put(data.getTag(), data);
            }
        }
    }

    /**
     * Rows can be dragged up or down and swiped right. The touch helper is attached to the
     * contacts list found in init.
     */
    private void dragFunction() {
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.DOWN | ItemTouchHelper.UP, ItemTouchHelper.RIGHT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // ItemTouchHelper calls onMove each time the dragged row passes another, so a long
                // drag is a chain of swaps. Dragging from 2 to 5 swaps 2↔3, 3↔4, then 4↔5, leaving
                // targetPosition at 5.
                int fromPosition = viewHolder.getBindingAdapterPosition();
                int toPosition = target.getBindingAdapterPosition();
                targetPosition = toPosition;
                Collections.swap(items, fromPosition, toPosition);
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(final RecyclerView.ViewHolder viewHolder, int swipeDir) {

                // On a right swipe, reset the item and offer the delete dialog unless editing is blocked
                if (swipeDir != 8)
                    return;

                // Header rows are never removed by a swipe.
                if (getItems().get(viewHolder.getBindingAdapterPosition()).isHeader())
                    return;

                // The swipe slides the row off screen. Resetting translationX keeps it visible
                // whether or not the dialog is shown.
                viewHolder.itemView.animate().translationX(0).start();
                CenterContactData itemToRemove = getItems().get(viewHolder.getBindingAdapterPosition());
                // Deletion is offered when the contact may be edited both within its section
                // (only if it has one) and at center level, that is when no link of it is being
                // sent; otherwise the swipe does nothing beyond resetting the row.
                if (itemToRemove != null && itemToRemove.getContact() != null && itemToRemove.getContact().getId() != null
                        && !((itemToRemove.getSectionId() != 0L && AddSectionUtil.checkContactEditConditions(mContext, itemToRemove.getContact().getId(), itemToRemove.getSectionId()))
                        || AddSectionUtil.checkContactCenterEditConditions(mContext, itemToRemove.getContact().getId(), mCenterID))) {
                    SectionToContactDialog.showDeleteItemDialog(mContext, viewHolder.getBindingAdapterPosition()
                            , itemToRemove.getContact().getId()
                            , mCenterID, itemToRemove.getSectionId(), itemToRemove.isCenterBoss()
                            , itemToRemove.isSectionBoss(), itemToRemove.isRecommender(), itemToRemove.isSectionHead());
                    // Rebinds every row so the swiped row is redrawn in place.
                    contactsRec.getAdapter().notifyDataSetChanged();
                }


            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);

                if (viewHolder != null && viewHolder.itemView != null) {
                    // A new drag starts by resetting targetPosition to 0, so picking a row up and
                    // releasing it without moving leaves its section unchanged.
                    if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                        viewHolder.itemView.setBackground(getResources().getDrawable(R.drawable.layout_background_border_edittext));
                        changedItem = viewHolder;
                        currentPosition = viewHolder.getBindingAdapterPosition();
                        targetPosition = 0;
                    }
                } else if (actionState == 0 && changedItem != null) {
                    // At idle ItemTouchHelper passes a null holder, so the remembered changedItem
                    // is used to clear the drag background and padding before the section is
                    // reassigned.
                    changedItem.itemView.setBackground(null);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) changedItem.itemView.getLayoutParams();
                    changedItem.itemView.setPadding(0, 0, 0, 0);

                    changedItem.itemView.setLayoutParams(params);
                    changedItem = null;
                    changeContactSection();
                }
            }

            @Override
            public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {

                // The dragged row must not be a header, and nothing may be dropped onto the first
                // row. This is also why position 0 can serve as the no-move marker.
                return !items.get(current.getBindingAdapterPosition()).isHeader() && target.getBindingAdapterPosition() != 0;
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(contactsRec);
    }

    /**
     * Moves the dropped row into a section by scanning upward for a header whose section id
     * differs from the row's, then clears its four role flags. Example: for [H0, A(0), H5, B, C],
     * dragging A to index 3 reaches H5 at index 2, so A gets section 5.
     */
    private void changeContactSection() {
        if (targetPosition == 0)
            return;

        // Runs first because removing a duplicate above the drop point shifts targetPosition.
        checkItemAlreadyExist();
        CenterContactData currentItem = getItems().get(targetPosition);
        for (int i = targetPosition - 1; i >= 0; i--) {
            CenterContactData item = getItems().get(i);
            if (item.isHeader() && !currentItem.isHeader() && item.getSectionId() != currentItem.getSectionId()) {
                currentItem.setSectionId(item.getSectionId());
                currentItem.setSectionBoss(false);
                currentItem.setCenterBoss(false);
                currentItem.setRecommender(false);
                currentItem.setSectionHead(false);
                break;
            }
        }
    }

    /**
     * Bounds the section holding targetPosition and removes the first other row there with the
     * same contact id, so a contact appears once per section. Rows in range are expected to have a
     * contact.
     */
    private void checkItemAlreadyExist() {
        CenterContactData item = items.get(targetPosition);

        int firstIndex = 0;
        // firstIndex is the row after the nearest header at or above the drop point, or 0 when
        // there is none.
        for (int i = targetPosition; i >= 0; i--) {
            if (getItems().get(i).isHeader()) {
                firstIndex = ++i;
                break;
            }
        }

        // If no header follows the drop position, lastIndex stays at the list size so the last
        // section is scanned to the end.
        int lastIndex = items.size();
        for (int i = targetPosition; i < items.size(); i++) {
            if (getItems().get(i).isHeader()) {
                lastIndex = i;
                break;
            }
        }


        // Example: with section rows 3 to 6, a drop at 5 and a duplicate at 4, row 4 is removed
        // and targetPosition becomes 4, still pointing at the dragged row.
        for (int i = firstIndex; i < lastIndex; i++) {
            if (i != targetPosition) {
                if (Objects.equals(items.get(i).getContact().getId(), item.getContact().getId())) {
                    this.adapter.getItems().remove(i);
                    this.adapter.notifyItemRemoved(i);
                    if (i < targetPosition)
                        targetPosition--;
                    break;
                }
            }


        }

    }

    /**
     * Only binds views and creates empty lists; adapters are set later through initAdapter and
     * initCustomerAdapter.
     */
    public void init() {

        mScrollView = (ScrollView) findViewById(R.id.scroll_view);

        mHeaderBox = findViewById(R.id.header_session);
        mTitle = (TextView) findViewById(R.id.toolbar_title_profile_name);
        mTitle.setTypeface(tf);

        mHeaderBox = findViewById(R.id.header_session);
        mTitle = (TextView) findViewById(R.id.toolbar_title_profile_name);
        mWatcherIcon = (ImageView) findViewById(R.id.watcher_profile_icon);
        toolbar = getActionBarToolbar(null);
        // finish() only schedules closing, so back() still saves and starts the origin screen.
        toolbar.setNavigationOnClickListener(v -> {
            finish();
            backPressedHandler();
        });
        toolbar.setNavigationIcon(R.drawable.ic_ab_back);
        contactsRec = findViewById(R.id.center_contact_list_rec);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        contactsRec.setLayoutManager(llm);
        items = new ArrayList<>();
        LinearLayoutManager customerLlm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        customerRec = findViewById(R.id.center_customer_list_rec);
        customerRec.setLayoutManager(customerLlm);
        customerList = new ArrayList<>();
        searchContact = findViewById(R.id.center_contact_search);
        searchContact.setTypeface(tf);
        searchContact.setHint(mContext.getResources().getString(R.string.search_contact));
        filterSection = findViewById(R.id.center_section_filter);
    }

    /**
     * Passes views, the center id and styling to CenterProfileUtil, which fills the header,
     * visits, address, contact filter and base form for this center.
     */
    public void GenerateUI() {
        CenterProfileUtil.onAccountNameProfileComplete(mHeaderBox, mCenterID, mTitle, mRightToLeft, mWatcherIcon, mTextSizeLabel, mContext);
        CenterProfileUtil.OnCenterToVisitLayout(mCenterID, tf, this, mOutboxStatus);
        CenterProfileUtil.onCenterAddress(mCenterID, tf, this, mTextSizeIcon, mRightToLeft);
        CenterProfileUtil.onFilterContacts(this, searchContact, filterSection, mCenterID, mOutboxStatus);
        CenterProfileUtil.OnBaseForm(this, tf, mCenterID);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemID = item.getItemId();

        // Saving first finishes this screen unless finishActivity was cleared, so the edit screen
        // replaces it.
        if (itemID == R.id.edit_profile_center) {
            updateAndSave();
            startActivity(new VAddCenterIntent(mContext, mCenterID, "INIT"));
        }

        return true;
    }

    /**
     * Looks up and installs the toolbar only when none is passed in; a toolbar that is passed in
     * is returned unchanged.
     */
    public Toolbar getActionBarToolbar(Toolbar toolbar) {
        if (toolbar == null) {
            toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
        }
        return toolbar;
    }


    @Override
    protected void backPressedHandler() {
        back();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onStop() {
        super.onStop();

        // Saves only when the activity is stopped while still alive, not by a configuration
        // change, and while the app is in the background. Leaving the app this way therefore
        // persists pending edits.
        if (isPaused) {
            boolean isFinishing = this.isFinishing();
            boolean isChangingConfiguration = this.isChangingConfigurations();
            if (!isFinishing && !isChangingConfiguration) {
                if (Garmetix.isInBackground) {
                    updateAndSave();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // The bitmap is recycled only when the scroll view was found in init and the bitmap has
        // not already been recycled.
        if (mScrollView != null) {
            if (mBitmapVisit != null && !mBitmapVisit.isRecycled()) {
                mBitmapVisit.recycle();
            }
        }

    }

    /**
     * Saves before opening the visit, which also closes this screen by default. "CENTER" and the
     * center id tell the visit screen its source.
     */
    public void startActivityVisitById(long visitID) {
        updateAndSave();
        startActivity(new VVisitIntent(mContext, mTabSelectedTag, visitID, mReadOnly, null, mCenterID, "CENTER", "INIT"));
    }


    /**
     * Same save-then-open pattern as startActivityVisitById, for an order within a visit.
     */
    public void startActivityOrderById(long visitID, long orderID) {
        updateAndSave();
        startActivity(new VOrderIntent(mContext, visitID, orderID, mReadOnly, mCenterID, "CENTER", "INIT", false, 0, 0, 0, null));
    }


    /**
     * Sizes the window from fixed dimensions and dims what lies behind it by 40 percent.
     */
    private void setupFloatingWindow() {
        // make window floating and dim what is behind it
        WindowManager.LayoutParams params = getWindow().getAttributes();

        int width = getResources().getDimensionPixelSize(R.dimen.session_details_floating_width);
        params.width = width;

        int height = getResources().getDimensionPixelSize(R.dimen.session_details_floating_height);
        params.height = height;

        params.alpha = 1.0f;
        params.dimAmount = 0.4f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getWindow().setAttributes(params);
    }

    private boolean shouldBeFloatingWindow() {
        Resources.Theme theme = this.getTheme();
        TypedValue typedValue = new TypedValue();
        // True only when the theme defines isFloatingWindow with a non-zero value.
        return theme != null && theme.resolveAttribute(R.attr.isFloatingWindow, typedValue, true) && typedValue.data != 0;
    }

    /**
     * Saves, then reopens the origin screen. The locals are fixed defaults passed to the selection
     * screen.
     */
    public void back() {
        boolean showOptionReport = false;
        boolean showOptionOrder = false;
        boolean editableVisit = false;
        long customerId = 0;
        long fromDateVisit = 0L;
        long toDateVisit = 0L;
        long fromDateOrder = 0L;
        long toDateOrder = 0L;
        boolean rightToLeft = true;
        boolean autoCreateVisit = false;


        updateAndSave();
        Resources res = mContext.getResources();
        // A contact origin reopens that contact, and a customer origin reopens that customer. Any
        // other label, including "", falls back to the selection list.
        if (mBefore.equals(res.getString(R.string.SContact))) {
            startActivity(new VContactProfileIntent(mContext, mBeforeID, "CUSTOMER", autoCreateVisit,
                    "", 3L, mOutboxStatus));
        } else if (mBefore.equals(res.getString(R.string.SCustomer))) {
            startActivity(new VCustomerProfileIntent(mContext, mBeforeID, "CUSTOMER",
                    autoCreateVisit, "", 2L, null));
        } else {
            startActivity(new VSelectionIntent(mContext, TabSelected, 0, 0, 0, showOptionOrder, showOptionReport, customerId
                    , autoCreateVisit, fromDateVisit, editableVisit, toDateVisit, showOptionOrder, fromDateOrder, toDateOrder, 0
                    , false,
                    false, false, false, false, 0L, "", 0, 0, rightToLeft, 0));
        }
    }

    @Override
    protected void onActionBarAutoShowOrHide(boolean shown) {
        super.onActionBarAutoShowOrHide(shown);
        // Shows the toolbar shadow only while the action bar is visible.
        mDrawShadowFrameLayout.setShadowVisible(shown, shown);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_center_profile, menu);


        MenuItem menuItemUpdate = menu.findItem(R.id.edit_profile_center);

        // Without edit rights on centers, the edit item is both hidden and disabled.
        boolean isEditable = ACLUtil.getACL(mContext).isEditable("CENTER");

        if (!isEditable) {
            menuItemUpdate.setVisible(false);
            menuItemUpdate.setEnabled(false);
        }

        return true;
    }

    /**
     * Replaces the list and posts the refresh with runOnUiThread, so the refresh itself runs on
     * the UI thread.
     */
    public void updateContactsList(List<CenterContactData> items) {
        this.items = items;
        adapter.setItems(items);
        runOnUiThread(() -> adapter.notifyDataSetChanged());

    }

    public List<CenterContactData> getItems() {
        return items;
    }

    /**
     * Center-level contacts are the non-header rows with section id 0, meaning rows not placed in
     * any section.
     */
    public List<CenterContactData> getCenterItems() {

        List<CenterContactData> centerItems = new ArrayList<>();
        for (CenterContactData item : items) {
            if (!item.isHeader() && item.getSectionId() == 0) {
                centerItems.add(item);
            }
        }
        return centerItems;
    }

    /**
     * Replaces the center-level rows with newItems. Remaining rows are made visible again, and a
     * new row whose tag matches an existing row with section id at most 0 only updates that row's
     * centerBoss flag. The other new rows are appended at the end, and the adapter is then
     * refreshed.
     */
    public void updateCenterItems(List<CenterContactData> newItems) {
        List<CenterContactData> centerItems = new ArrayList<>();
        for (CenterContactData item : items) {
            if (!item.isHeader() && item.getSectionId() == 0) {
                centerItems.add(item);
            }
        }
        items.removeAll(centerItems);

        Map<String, CenterContactData> centerContactDataList = new HashMap<>();
        for (CenterContactData data : items) {
            if (!data.isHeader() && data.getSectionId() <= 0) {
                centerContactDataList.put(data.getTag(), data);
            }
            data.setVisible(true);
        }

        for (CenterContactData data : newItems) {
            if (centerContactDataList.containsKey(data.getTag())) {
                int currentIndex = items.indexOf(centerContactDataList.get(data.getTag()));
                items.get(currentIndex).setCenterBoss(data.isCenterBoss());
            } else {
                items.add(data);
            }
        }

        updateContactsList(items);
    }

    /**
     * Replaces items with data and gives the same list to a new adapter, so later drags and
     * deletions work on the rows the adapter shows.
     */
    public void initAdapter(List<CenterContactData> data) {
        items = data;
        adapter = new CenterContactAdapter(items, this);
        contactsRec.setAdapter(adapter);
    }

    /**
     * Returns null when sections may not be viewed or when the row is center-level (sectionID 0),
     * so callers get no click listener. The origin is passed on so the section screen can lead
     * back to it.
     */
    public View.OnClickListener getSectionIntent(long sectionID) {

        if (!ACLUtil.getACL(this).isViewable("SECTION") || sectionID == 0)
            return null;
        return v -> {
            updateAndSave();
            startActivity(new VSectionProfileIntent(this, mCenterID, sectionID, mBefore, mBeforeID));
        };
    }

    /**
     * Position must be a valid index into items.
     */
    public void notifyItemRemoved(int position) {
        items.remove(position);
        contactsRec.getAdapter().notifyItemRemoved(position);
    }

    public void initCustomerAdapter(List<CenterCustomerData> data) {
        customerList = data;
        customerAdapter = new CenterCustomerAdapter(customerList, this);
        customerRec.setAdapter(customerAdapter);
    }

    public void updateHeaderInfo() {
        CenterProfileUtil.updateCenterChairman(this);
    }

    /**
     * Tags carry the database id after the first comma. A tag with no comma or a non-numeric id
     * there throws. Deletions are sent once per id: tags "a,42" and "b,42" both marked send one
     * delete for 42, yet both leave the snapshot and the list.
     */
    public void updateAndSave() {
        ArrayList<String> alreadyDelete = new ArrayList<>();
        Center center = Garmetix.getDaoSession().getCenterDao().load(mCenterID);
        for (Map.Entry<String, CenterContactData> entry : firstList.entrySet()) {
            if (!entry.getValue().isHeader() && entry.getValue().isCompleteDelete()) {
                long databaseId = Long.parseLong(entry.getKey().split(",")[1]);

                if (!alreadyDelete(String.valueOf(databaseId), alreadyDelete)) {
                    CenterToContactUtil.deleteAndSend(databaseId, center, mContext, true);
                }

                alreadyDelete.add(entry.getKey());
                if (items.contains(entry.getValue())) {
                    items.remove(entry.getValue());
                }
            }


        }

        for (String tag : alreadyDelete) {
            firstList.remove(tag);
        }

        // Runs after the deletions so the sync sees neither the deleted tags nor the deleted rows.
        // The snapshot is then rebuilt from the result.
        SectionToContactUtil.handleSectionAndCenter(firstList, items, center, mContext);
        initFirstList();
        if (finishActivity) {
            finish();
        } else {
            finishActivity = true;
        }
    }

    /**
     * Matches by the id after the first comma of each stored tag, not by the whole tag.
     */
    private boolean alreadyDelete(String contactId, ArrayList<String> alreadyDelete) {
        for (String item : alreadyDelete) {
            if (item.split(",")[1].equals(contactId)) {
                return true;
            }
        }
        return false;
    }


    private ActivityResultLauncher<Intent> getLauncherValue() {
        // The center is loaded once at registration and reused by every result the launcher
        // delivers.
        Center center = Garmetix.getDaoSession().getCenterDao().load(mCenterID);
        return registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            // Resets the filter so merged rows are not hidden by an earlier
                            // search.
                            CenterProfileUtil.filterAndSearch(mContext, 0L, "");
                            ArrayList<CenterContactData> list = new ArrayList<>();
                            // The returned contacts string is parsed with section id 0, so every
                            // picked contact becomes a center-level row before it is merged.
                            CenterToContactUtil.getContactsFromString(this, mOutboxStatus, center, canVisitNoWatcher, list, data.getStringExtra(Parameters.CURRENTCONTACTS), 0L);

                            updateCenterItems(list);
                            updateContactsList(items);
                            updateHeaderInfo();
                        }
                    }
                });
    }

    @Override
    protected int getSelfNavDrawerItem() {
        return 25;
    }


}
