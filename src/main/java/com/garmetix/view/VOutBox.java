/*
 * Shows the outbox of records still waiting to be sent, in a RecyclerView that can be filtered
 * from a search view and switched between short and detailed rows. Typing a query, toggling detail
 * or leaving the contextual action bar all end in ResetLoader, which clears the paging state and
 * restarts loader LOADER_OUTBOX through this activity's callbacks. A long click on the list
 * reveals row checkboxes and opens the action bar. Any action there runs deleteSelectedItem, which
 * takes the ids the adapter collected and removes their attachment outbox rows, attachment records
 * and files, then reloads. The static helpers TextOnDeleteAll and translationName turn outbox
 * entity codes into localized labels. State shared between steps includes mFilterText,
 * mShowdetail, mOffset, loading, mActionMode and the static flag
 * OutboxRecycleAdoptor.isNormalAction.
 */
package com.garmetix.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.model.AttachmentFile;
import com.garmetix.model.Contact;
import com.garmetix.model.Customer;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.DocType;
import com.garmetix.model.DocTypeDao;
import com.garmetix.model.Outbox;
import com.garmetix.model.OutboxDao;
import com.garmetix.model.Visit;
import com.garmetix.model.VisitAttachments;
import com.garmetix.model.VisitAttachmentsDao;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.ui.widget.DrawShadowFrameLayout;
import com.garmetix.util.StringUtill;
import com.garmetix.util.UIUtils;
import com.garmetix.view.intents.VHomeIntent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VOutBox extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        SearchView.OnQueryTextListener {
    boolean mReadOnly = false;
    /**
     * Zero means no color has been chosen yet; onSessionQueryComplete replaces zero with the
     * default session color.
     */
    private int mSessionColor;
    private boolean mIsKeynote = false;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, which for
     * an Activity is the main thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Non-null while the contextual action bar is shown. The long-click listener checks it so that
     * a second bar is never started, and onDestroyActionMode sets it back to null.
     */
    public ActionMode mActionMode;
    Toolbar toolbar;

    Visit mVisit = null;
    public static String OUTBOX = "OUTBOX";

    private static final int MODE_EXPLORE = 0;
    /**
     * getSelfNavDrawerItem reports drawer item 25 while this is MODE_EXPLORE.
     */
    private int mMode = MODE_EXPLORE;
    private DrawShadowFrameLayout mDrawShadowFrameLayout;
    /**
     * Flipped by the show_detail_icon menu item; each flip also flips that item's title and
     * reloads the list.
     */
    boolean mShowdetail = false;
    MenuItem mShowDetailItem = null;
    protected MenuItem mUpdateMenu = null;
    protected MenuItem mDeleteDraft = null;
    LinearLayoutManager mLayoutManager;
    /**
     * Replaced with a new empty list on every ResetLoader, so rows from an earlier query are not
     * kept.
     */
    ArrayList<ModelOutboxListview> mModel = new ArrayList<ModelOutboxListview>();
    /**
     * Static, so the search view is shared by every instance of this activity. It is assigned in
     * onCreateOptionsMenu and read in onSaveInstanceState and onDestroyActionMode.
     */
    static SearchView mSearchview;
    boolean[] mCheckboxPosition = null;
    protected RecyclerView reportS;
    protected RelativeLayout mloadingspinner;
    /**
     * Stays null until an adapter is attached; onQueryTextChange and deleteSelectedItem both check
     * for null before using it.
     */
    protected OutboxRecycleAdoptor madoptor = null;
    private View mButterBar;

    TextView mLabel = null;
    Typeface tf;
    String mTabSelectedTag = null;
    /**
     * The same loader id is passed to restartLoader in both ResetLoader and ResetLoaderScroll, so
     * each call replaces the previous load.
     */
    public static final int LOADER_OUTBOX = 500;
    MenuItem searchItem = null;
    /**
     * Starts as the SAllKind string resource, assigned in onCreate.
     */
    protected String TypePos = "";
    Spinner mFilterTypeSpinner = null;
    boolean isBusyForSpinner1 = false;
    /**
     * Walks every row of the cursor and counts the rows of each entity code it knows. It then
     * builds one line per nonzero count in a fixed order, wraps the lines with a header and a
     * closing question, and converts the digits. For example, three VISIT rows and one FILE row
     * give "\n 3 <visit>\n 1 <FileAttachment>", with item_deleted before it and
     * SDOYOUWANTTODELETEALLTABLE after it. Codes it does not list, such as WEBSYS_ORDER_ITEM, are
     * not counted.
     */
    public static String TextOnDeleteAll(Cursor cursor, Context context) {

        int visitSize = 0, minOutDSize = 0, caseEntitySize = 0, formsSize = 0, contactSize = 0, customerSize = 0;
        int visitDSize = 0, leadSize = 0, pettyEntrySize = 0, petyBatchSize = 0, fileSize = 0, eventSize = 0, taskSize = 0, missionSize = 0, lateveSize = 0, footWorkSize = 0;
        int sectionSize=0, sectionPhoneSize=0, centerToCustomerSize=0;
        int baseInfoAnswerSize=0, baseInfoAnswerToOptionSize=0;
        int length;
        int i;
        length = cursor.getCount();
        String entity;
        // An empty cursor, or one where moveToFirst fails, skips counting entirely. All counts
        // then stay zero and the result is built from an empty string.
        if (length > 0 && cursor.moveToFirst()) {
            for (i = 0; i < cursor.getCount(); i++) {
                // The column index is looked up again on every row. A null entity matches no
                // branch and adds nothing to any count.
                entity = cursor.getString(cursor.getColumnIndex(OutboxDao.Properties.Entity.columnName));
                if (entity != null && entity.equals("VISIT")) {
                    visitSize++;
                } else if (entity != null && entity.equals("WEBSYS_ORDER")) {
                    visitDSize++;
                } else if (entity != null && entity.equals("MIN_OUT")) {
                    minOutDSize++;
                } else if (entity != null && entity.equals("CASE_ENTITY")) {
                    caseEntitySize++;
                } else if (entity != null && entity.equals("FORM_DATA")) {
                    formsSize++;
                } else if (entity != null && entity.equals("CONTACT")) {
                    contactSize++;
                } else if (entity != null && entity.equals("CUSTOMER")) {
                    customerSize++;
                } else if (entity != null && entity.equals("LEAD")) {
                    leadSize++;
                } else if (entity != null && entity.equals("PETTY_CASH_ENTRY")) {
                    pettyEntrySize++;
                } else if (entity != null && entity.equals("PETTY_CASH_BATCH")) {
                    petyBatchSize++;
                } else if (entity != null && entity.equals("FILE")) {
                    fileSize++;
                } else if (entity != null && entity.equals("CALENDER_EVENT")) {
                    eventSize++;
                } else if (entity != null && entity.equals("TASK")) {
                    taskSize++;
                } else if (entity != null && entity.equals("HMISSION")) {
                    missionSize++;
                } else if (entity != null && entity.equals("HLEAVING")) {
                    lateveSize++;
                } else if (entity != null && entity.equals("HIN_OUT")) {
                    footWorkSize++;
                }else if (entity != null && entity.equals("SECTION")) {
                    sectionSize++;
                }else if (entity != null && entity.equals("SECTION_PHONE")) {
                    sectionPhoneSize++;
                }else if (entity != null && entity.equals("CENTER_TO_CUSTOMER")) {
                    centerToCustomerSize++;
                }else if (entity != null && entity.equals("BASE_INFO_ANSWER")) {
                    baseInfoAnswerSize++;
                }else if (entity != null && entity.equals("BASE_INFO_ANSWER_TO_OPTION")) {
                    baseInfoAnswerToOptionSize++;
                }
                // Advances one row per loop pass. The loop runs getCount times, so the cursor is
                // left past the last row when the method returns.
                cursor.moveToNext();

            }

        }
        // The order of the lines comes from the order of these if statements, not from the order
        // of rows in the cursor.
        String counter = "";
        if (visitSize > 0) {
            counter = counter + "\n " + visitSize + " " + context.getResources().getString(R.string.visit);
        }
        if (visitDSize > 0) {
            counter = counter + "\n " + visitDSize + " " + context.getResources().getString(R.string.order);
        }
        if (minOutDSize > 0) {
            counter = counter + "\n " + minOutDSize + " " + context.getResources().getString(R.string.mInOut);
        }
        if (caseEntitySize > 0) {
            counter = counter + "\n " + caseEntitySize + " " + context.getResources().getString(R.string.caseEntity);
        }
        if (formsSize > 0) {
            counter = counter + "\n " + formsSize + " " + context.getResources().getString(R.string.VisitForm);
        }
        if (contactSize > 0) {
            counter = counter + "\n " + contactSize + " " + context.getResources().getString(R.string.Contact);
        }
        if (customerSize > 0) {
            counter = counter + "\n " + customerSize + " " + context.getResources().getString(R.string.Customer);
        }
        if (leadSize > 0) {
            counter = counter + "\n " + leadSize + " " + context.getResources().getString(R.string.lead);
        }
        if (pettyEntrySize > 0) {
            counter = counter + "\n " + pettyEntrySize + " " + context.getResources().getString(R.string.pettyCashEntry);
        }
        if (petyBatchSize > 0) {
            counter = counter + "\n " + petyBatchSize + " " + context.getResources().getString(R.string.pettyCashBatch);
        }
        if (fileSize > 0) {
            counter = counter + "\n " + fileSize + " " + context.getResources().getString(R.string.FileAttachment);
        }
        if (eventSize > 0) {
            counter = counter + "\n " + eventSize + " " + context.getResources().getString(R.string.event);
        }
        if (taskSize > 0) {
            counter = counter + "\n " + taskSize + " " + context.getResources().getString(R.string.tasks);
        }
        if (missionSize > 0) {
            counter = counter + "\n " + missionSize + " " + context.getResources().getString(R.string.mission);
        }
        if (lateveSize > 0) {
            counter = counter + "\n " + lateveSize + " " + context.getResources().getString(R.string.leave);
        }
        if (footWorkSize > 0) {
            counter = counter + "\n " + footWorkSize + " " + context.getResources().getString(R.string.footwork);
        }
        if (sectionSize > 0) {
            counter = counter + "\n " + sectionSize + " " + context.getResources().getString(R.string.section);
        }
        if (sectionPhoneSize > 0) {
            counter = counter + "\n " + sectionPhoneSize + " " + context.getResources().getString(R.string.section_to_phone);
        }
        if (centerToCustomerSize > 0) {
            counter = counter + "\n " + centerToCustomerSize + " " + context.getResources().getString(R.string.center_to_customer);
        }
        if (baseInfoAnswerSize > 0) {
            counter = counter + "\n " + baseInfoAnswerSize + " " + context.getResources().getString(R.string.base_info_answer);
        }
        if (baseInfoAnswerToOptionSize > 0) {
            counter = counter + "\n " + baseInfoAnswerToOptionSize + " " + context.getResources().getString(R.string.base_info_option_to_answer);
        }


        // counter starts as an empty string and is never null. It is non-empty only when at least
        // one count was above zero, so only then are the header and the question added.
        if (counter != null && !counter.equals("")) {
            counter = context.getResources().getString(R.string.item_deleted) + " " + counter;
            counter = counter + " \n " + context.getResources().getString(R.string.SDOYOUWANTTODELETEALLTABLE);
        }
        // Conversion runs on the whole text, so it reaches the counts and any digits inside the
        // resource strings.
        counter = StringUtill.ConvertDigitsToFarsi(counter, context);
        return counter;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // setContentView has to run before getActionBarToolbar and init, because both look up
        // views in this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outbox);
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        // mContext is assigned here, before init and the styling below, which read it.
        mContext = VOutBox.this;
        tf = FontGarmetix.getBobyFont(mContext.getApplicationContext());
        TypePos = this.mContext.getResources().getString(R.string.SAllKind);
        // Restores the query that onSaveInstanceState stored under "FILTER". onCreateOptionsMenu
        // replays it into the search view later.
        if (savedInstanceState != null) {
            mFilterText = savedInstanceState.getString("FILTER");
        }

        final boolean shouldBeFloatingWindow = shouldBeFloatingWindow();

        toolbar = getActionBarToolbar();
        // A floating window gets a close icon, and a full-screen one gets the up arrow.
        toolbar.setNavigationIcon(shouldBeFloatingWindow ? R.drawable.ic_ab_close : R.drawable.ic_up);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is finished first, then backPressedHandler starts the home screen.
                finish();
                backPressedHandler();
            }
        });

        // init reads the toolbar to find mLabel, so it must follow getActionBarToolbar and come
        // before mLabel is styled.
        init();
        mLabel.setTextColor(Color.WHITE);
        mLabel.setTypeface(tf);
        // getDimension returns pixels, and dividing by density gives a dp value that setTextSize
        // takes as sp. For example, a 36px dimension at density 2.0 gives 18, and the int cast
        // drops any fraction.
        int isize = (int) (this.mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density);
        mLabel.setTextSize(isize);

        mButterBar = findViewById(R.id.butter_bar);
        registerHideableHeaderView(mButterBar);

        onSessionQueryComplete();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Refresh and show-detail items start hidden, and the search item is wired to this
        // activity's query listener.
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.menu_outbox, menu);
        mShowDetailItem = menu.findItem(R.id.show_detail_icon);
        mUpdateMenu = menu.findItem(R.id.refresh_outbox);
        mDeleteDraft = menu.findItem(R.id.delete_draft_icon);
        mUpdateMenu.setVisible(false);
        mShowDetailItem.setVisible(false);

        searchItem = menu.findItem(R.id.search);
        mSearchview = (SearchView) searchItem.getActionView();
        mSearchview.setOnQueryTextListener(this);

        // mFilterText is non-null after a restore or after any typing. Setting the query with
        // submit set to true feeds the listener callbacks, which reload once an adapter exists.
        if (mFilterText != null) {
            mSearchview.performClick();
            mSearchview.requestFocus();
            mSearchview.setQuery(mFilterText, true);
            mSearchview.setFocusable(true);
        }

        return true;
    }

    /**
     * Needs toolbar to be assigned already, since mLabel is looked up inside it.
     */
    void init() {
        reportS = (RecyclerView) findViewById(R.id.recycleview_outbox);
        mLayoutManager = new LinearLayoutManager(mContext);
        reportS.setLayoutManager(mLayoutManager);
        this.mloadingspinner = (RelativeLayout) findViewById(R.id.progressBar1);
        // The loading spinner stays hidden until something makes it visible.
        mloadingspinner.setVisibility(View.INVISIBLE);

        mLabel = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // With the LongClick, the action mode is enabled.
        reportS.setOnLongClickListener(new View.OnLongClickListener() {
            // Called when the user long-clicks on someView
            @Override
            public boolean onLongClick(View view) {
                // Only the children currently attached to the RecyclerView get their delete
                // checkbox enabled and shown. The cast requires each child to be a CardView that
                // contains checkBoxdelete.
                int icount = 0;
                for (icount = 0; icount < reportS.getChildCount(); icount++) {
                    CardView tview = (CardView) reportS.getChildAt(icount);
                    CheckBox checkBox = (CheckBox) tview.findViewById(R.id.checkBoxdelete);
                    checkBox.setEnabled(true);
                    checkBox.setVisibility(View.VISIBLE);
                }
                // The checkboxes are revealed even when a bar is already open. The click then
                // returns false instead of starting another bar.
                if (mActionMode != null) {
                    return false;
                }

                // Start the CAB using the ActionMode.Callback defined below
                mActionMode = VOutBox.this.toolbar.startActionMode(mActionModeCallback);
                // Marks the long-pressed view as selected after the action bar starts.
                view.setSelected(true);
                return true;
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The refresh item only hides itself here.
        if (item.getItemId() == R.id.refresh_outbox) {
            mUpdateMenu.setVisible(false);
        }
        // Each press inverts mShowdetail, sets the item title to the action the next press will
        // take, and reloads the list with the new setting.
        if (item.getItemId() == R.id.show_detail_icon) {
            if (mShowdetail) {
                mShowdetail = false;
                mShowDetailItem.setTitle(mContext.getResources().getString(R.string.show_detail));
                ResetLoader();
            } else {
                mShowdetail = true;
                mShowDetailItem.setTitle(mContext.getResources().getString(R.string.hide_detail));
                ResetLoader();
            }
        }
        // Returns true for every item, so all menu selections are treated as consumed here.
        return true;
    }

    @Override
    public Intent getParentActivityIntent() {
        // Up navigation always targets VHome, whatever activity opened this one.
        return new Intent(this, VHome.class);
    }


    /**
     * True only when the theme exists, defines isFloatingWindow, and that attribute's data is
     * nonzero.
     */
    private boolean shouldBeFloatingWindow() {
        Resources.Theme theme = getTheme();
        TypedValue tv = new TypedValue();
        return theme != null && theme.resolveAttribute(R.attr.isFloatingWindow, tv, true) && tv.data != 0;
    }

    private void onSessionQueryComplete() {

        // On the first call mSessionColor is still zero, so the default session color resource is
        // used. A color that is already set is passed to UIUtils.setColorAlpha with 255.0F.
        if (mSessionColor == 0) {
            int mDefaultSessionColor = ContextCompat.getColor(this, R.color.default_session_color);
            mSessionColor = mDefaultSessionColor;
        } else {
            mSessionColor = UIUtils.setColorAlpha(mSessionColor, 255.0F);
        }
        mIsKeynote = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    protected void backPressedHandler() {
        // Starts the home screen through VHomeIntent. The toolbar's navigation click calls this
        // right after finish().
        startActivity(new VHomeIntent(this.mContext));
    }

    @Override
    protected int getSelfNavDrawerItem() {
        // Returns drawer item 25 in MODE_EXPLORE and -1 in any other mode.
        return mMode == MODE_EXPLORE ? 25 : -1;
    }

    @Override
    protected void onActionBarAutoShowOrHide(boolean shown) {
        super.onActionBarAutoShowOrHide(shown);
        mDrawShadowFrameLayout.setShadowVisible(shown, shown);
    }

    /**
     * Maps an outbox entity code to a localized label. A null entity, a null context or null
     * resources gives an empty string. A code with no branch, for example VISIT_ATTACHMENTS, falls
     * to the SDetail string. Some codes use different labels than TextOnDeleteAll: FORM_DATA maps
     * to formData here, HIN_OUT to hinout and HLEAVING to leaving.
     */
    public static String translationName(String entity, Context context) {
        String str = "";
        if (entity != null && context != null) {
            if (context.getResources() != null) {
                if (entity.equals("VISIT")) {
                    str = context.getResources().getString(R.string.visit);
                } else if (entity.equals("TASK")) {
                    str = context.getResources().getString(R.string.tasks);
                } else if (entity.equals("WEBSYS_ORDER")) {
                    str = context.getResources().getString(R.string.order);
                } else if (entity.equals("WEBSYS_ORDER_ITEM")) {
                    str = context.getResources().getString(R.string.orderItem);
                } else if (entity.equals("FORM_DATA")) {
                    str = context.getResources().getString(R.string.formData);
                } else if (entity.equals("VISIT_FORM_DATA")) {
                    str = context.getResources().getString(R.string.VisitForm);
                } else if (entity.equals("MIN_OUT")) {
                    str = context.getResources().getString(R.string.mInOut);
                } else if (entity.equals("MIN_OUT_LINE")) {
                    str = context.getResources().getString(R.string.mINoutLine);
                } else if (entity.equals("CASE_ENTITY")) {
                    str = context.getResources().getString(R.string.caseEntity);
                } else if (entity.equals("HIN_OUT")) {
                    str = context.getResources().getString(R.string.hinout);
                } else if (entity.equals("HMISSION")) {
                    str = context.getResources().getString(R.string.hmission);
                } else if (entity.equals("HLEAVING")) {
                    str = context.getResources().getString(R.string.leaving);
                } else if (entity.equals("CONTACT")) {
                    str = context.getResources().getString(R.string.Contact);
                } else if (entity.equals("CUSTOMER")) {
                    str = context.getResources().getString(R.string.Customer);
                } else if (entity.equals("LEAD")) {
                    str = context.getResources().getString(R.string.lead);
                } else if (entity.equals("PETTY_CASH_BATCH")) {
                    str = context.getResources().getString(R.string.petycashOutbox);
                } else if (entity.equals("PETTY_CASH_ENTRY")) {
                    str = context.getResources().getString(R.string.petycashListOutbox);
                } else if (entity.equals("FILE")) {
                    str = context.getResources().getString(R.string.FileAttachment);
                } else if (entity.equals("CALENDER_EVENT")) {
                    str = context.getResources().getString(R.string.event);
                } else if (entity.equals("WATCHER")) {
                    str = context.getResources().getString(R.string.watcher);
                } else if (entity.equals("CONTACT_ADDRESS")) {
                    str = context.getResources().getString(R.string.ContactAddress);
                } else if (entity.equals("ADDRESS")) {
                    str = context.getResources().getString(R.string.Address);
                } else if (entity.equals("CONTACT_RELATED_B2B")) {
                    str = context.getResources().getString(R.string.contactRelatedTob2b);
                } else if (entity.equals("CONTRACT")) {
                    str = context.getResources().getString(R.string.contract);

                } else if (entity.equals("COMMENT")) {
                    str = context.getResources().getString(R.string.comment);
                } else if (entity.equals("CENTER")) {
                    str = context.getResources().getString(R.string.SCenter);
                } else if (entity.equals("INVENTORY")) {
                    str = context.getResources().getString(R.string.inventory);
                } else if (entity.equals("MARKETING_MSG_DATA")) {
                    str = context.getResources().getString(R.string.MarketingMsg_Data);
                } else if (entity.equals("SEGMENTATION_ANSWER_DATA")) {
                    str = context.getResources().getString(R.string.segmenttation_question_answer);
                } else if (entity.equals("SEGMENTATION_ANSWER_TO_OPTION")) {
                    str = context.getResources().getString(R.string.segmentationAnswerDataToOption);
                } else if (entity.equals("RETAIL_ORDER")) {
                    str = context.getResources().getString(R.string.retail_order);
                } else if (entity.equals("CONTACT_WORKING_SCHEDULE")) {
                    str = context.getResources().getString(R.string.contact_working);
                } else if (entity.equals("LOCATION_LOG")) {
                    str = context.getResources().getString(R.string.location_log);
                } else if (entity.equals("CALENDER_EVENT_REPORT")) {
                    str = context.getResources().getString(R.string.eventReport);
                } else if (entity.equals("TAG_TO_ENTITY")) {
                    str = context.getResources().getString(R.string.tag);
                } else if (entity.equals("SWAP_STOCK")) {
                    str = context.getResources().getString(R.string.monde_product);
                }else if (entity.equals("SECTION")) {
                    str = context.getResources().getString(R.string.section);
                }else if (entity.equals("SECTION_PHONE")) {
                    str = context.getResources().getString(R.string.section_to_phone);
                }else if (entity.equals("CENTER_TO_CUSTOMER")) {
                    str = context.getResources().getString(R.string.center_to_customer);
                }else if (entity.equals("BASE_INFO_ANSWER")) {
                    str = context.getResources().getString(R.string.base_info_answer);
                }else if (entity.equals("BASE_INFO_ANSWER_TO_OPTION")) {
                    str = context.getResources().getString(R.string.base_info_option_to_answer);
                }

                else {
                    str = context.getResources().getString(R.string.SDetail);
                }
            }
        }
        return str;
    }

    /**
     * Loads the contact by primary key and joins first and last name with one space. An unknown id
     * returns an empty string.
     */
    public String getNamebyContactID(long id) {
        Contact firstContact;
        firstContact = Garmetix.getDaoSession().getContactDao().load(id);
        if (firstContact != null) {
            return firstContact.getFirstName() + " " + firstContact.getLastName();
        } else {
            return "";
        }
    }

    /**
     * Loads the customer by primary key and returns its name, or an empty string when no customer
     * has that id.
     */
    public String getNamebyCustomerID(long id) {
        Customer firstContact;
        firstContact = Garmetix.getDaoSession().getCustomerDao().load(id);
        if (firstContact != null) {
            return firstContact.getName();
        } else {
            return "";
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
    }

    public void showOutboxList(Cursor mCursor) {
    }

    /**
     * Returning true consumes the submit; filtering happens in onQueryTextChange as each character
     * is typed.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        return true;
    }

    /**
     * Latest search text. It is null until a restore or the first change, and is read by
     * onCreateOptionsMenu to refill the search view.
     */
    String mFilterText = null;

    @Override
    public boolean onQueryTextChange(String s) {
        // The text is stored on every change, but the list reloads only after an adapter exists.
        mFilterText = s;
        if (madoptor != null) {
            ResetLoader();
        }
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the visible query rather than mFilterText, and only when a search view has been
        // created.
        if (mSearchview != null) {
            outState.putString("FILTER", mSearchview.getQuery().toString());
        }
    }

    /**
     * ResetLoader sets mOffset back to 0 and loading back to true, while ResetLoaderScroll leaves
     * both untouched.
     */
    protected int mOffset = 0;
    protected boolean loading = true;

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Drives the contextual bar opened by the long click. Any item chosen in it deletes the
     * checked rows, and closing the bar restores normal list mode.
     */
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        // Called when the action mode is created; startActionMode() was
        // called
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflate a menu resource providing context menu items
            MenuInflater inflater = mode.getMenuInflater();
            // The bar's items come from menu_outbox_context.
            inflater.inflate(R.menu.menu_outbox_context, menu);
            return true;
        }

        // Called each time the action mode is shown. Always called after
        // onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // The item id is not checked, so every contextual item runs the delete and then closes
            // the bar.
            deleteSelectedItem(mContext);
            if (mActionMode != null) {
                mActionMode.finish();
            }
            return true;
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing mActionMode lets the next long click open a new bar. Clearing the query
            // with submit set to true also passes through onQueryTextChange, so the list may
            // reload twice.
            mActionMode = null;
            mSearchview.setQuery("", true);
            mSearchview.setFocusable(false);
            mSearchview.setSelected(false);
            // Sets the static adapter flag back to true before reloading.
            OutboxRecycleAdoptor.isNormalAction = true;
            ResetLoader();
        }
    };

    /**
     * Runs ExportDelDatabase before any record is removed, then deletes each checked outbox row's
     * attachments and the row itself, and reloads the list at the end.
     */
    private void deleteSelectedItem(Context context) {
        DataBaseManager helper = DataBaseManager.instance(mContext);
        helper.ExportDelDatabase(context);

        // These are the ids the adapter collected from the checked rows; before a list has been
        // shown there is no adapter and nothing is checked. The size check below is always true,
        // so an empty list simply skips the loop.
        ArrayList<Long> idsofDel = madoptor != null ? madoptor.getIdsForDel() : new ArrayList<Long>();

        if (idsofDel.size() >= 0) {
            for (int icount = 0; icount < idsofDel.size(); icount++) {
                Long id = idsofDel.get(icount);
                // The DAO is fetched again for each id. Each id has to load an existing row,
                // because delAttachmentsInOutbox reads the row's entity.
                OutboxDao oudao = Garmetix.getDaoSession().getOutboxDao();
                Outbox out = oudao.load(id);
                // Attachments are removed before the parent row, while the row still gives the
                // entity and record id that the lookups need.
                delAttachmentsInOutbox(out,oudao);
                deleteOutbox(out);
            }
        }

        ResetLoader();
    }

    /**
     * Finds the outbox rows of entity VISIT_ATTACHMENTS that belong to this row. For a VISIT row
     * with record id 42, it matches attachment rows whose visit_aid is 42. For a FILE row it first
     * takes the file's attachment and matches attachment rows with that attachment_aid. For other
     * entities atOutbox stays null and nothing is deleted.
     */
    private void delAttachmentsInOutbox(Outbox out, OutboxDao dao) {
        List<Outbox> atOutbox = null;
        if (out.getEntity().equals("VISIT")) {
            atOutbox = dao.queryRaw("WHERE T." + OutboxDao.Properties.Entity.columnName + "=" + "'VISIT_ATTACHMENTS'" + " AND " + "T." + OutboxDao.Properties.Record_id.columnName + " IN ( SELECT M." + VisitAttachmentsDao.Properties.Id.columnName + " FROM VISIT_ATTACHMENTS M WHERE M." + VisitAttachmentsDao.Properties.Visit_aid.columnName + "=" + out.getRecord_id() + ")")  ;
        } else if (out.getEntity().equals("FILE")) {

            List<AttachmentFile> files = Garmetix.getDaoSession().getAttachmentFileDao()._queryFile_AttachmentFile(out.getRecord_id());
            AttachmentFile file = null;
            // Only the first attachment file found for the record is used; with none, no
            // attachment rows are looked up.
            if (files.size() > 0) {
                file = files.get(0);
            }
            if (file != null) {
                atOutbox = dao.queryRaw("WHERE T." + OutboxDao.Properties.Entity.columnName + "=" + "'VISIT_ATTACHMENTS'" + " AND " + "T." + OutboxDao.Properties.Record_id.columnName + " IN ( SELECT M." + VisitAttachmentsDao.Properties.Id.columnName + " FROM VISIT_ATTACHMENTS M WHERE M." + VisitAttachmentsDao.Properties.Attachment_aid.columnName + "=" + file.getId() + ")") ;

            }
        }

        if (atOutbox != null && atOutbox.size() > 0) {
            VisitAttachmentsDao atDao = Garmetix.getDaoSession().getVisitAttachmentsDao();
            // For each matching row, related outbox rows go first, then the stored file record,
            // the attachment file record, the file on disk at the attachment's path, and the visit
            // attachment.
            for (Outbox titem : atOutbox) {
                try
                {
                    // The outbox record id is used as the row id of the visit attachment.
                    VisitAttachments vatt = atDao.loadByRowId(titem.getRecord_id()) ;
                    delAttachmentRelated(vatt);
                    AttachmentFile file = vatt.getAttachment();
                    file.getFileAttachmentFile().delete();
                    file.delete();
                    File fd = new File(vatt.getPath());
                    // File.delete reports failure only through its return value, which is ignored
                    // here.
                    fd.delete();
                    vatt.delete();

                } catch (NullPointerException e)
                {

                } // end try

                // Runs after the try block, so the outbox row is deleted even when a
                // NullPointerException stopped the cleanup above.
                titem.delete();
            }
        }
    }

    /**
     * Deletes at most one outbox row of entity ATTACHMENT_FILE whose record id is the attachment
     * id, and at most one FILE row whose record id is the id of the attachment's stored file. It
     * reads vatt.getAttachment(), so it must run before that record is deleted. A missing
     * attachment throws, and the caller catches the exception.
     */
    private void delAttachmentRelated(VisitAttachments vatt) {
        List<Outbox> relnOutbox=null;
        List<Outbox> fileOutbox=null;
        OutboxDao dao=Garmetix.getDaoSession().getOutboxDao() ;
        relnOutbox=dao.queryRaw("WHERE T." + OutboxDao.Properties.Record_id.columnName + "=" + vatt.getAttachment_aid() + " AND T."+ OutboxDao.Properties.Entity.columnName + "='ATTACHMENT_FILE'") ;
        fileOutbox=dao.queryRaw("WHERE T." + OutboxDao.Properties.Record_id.columnName + "=" + vatt.getAttachment().getFileAttachmentFile().getId() + " AND T."+ OutboxDao.Properties.Entity.columnName + "='FILE'") ;

        if(relnOutbox != null && relnOutbox.size() >0){
            relnOutbox.get(0).delete();
        }
        if(fileOutbox != null && fileOutbox.size() > 0){
            fileOutbox.get(0).delete();
        }
    }

    public void ResetLoader() {
        // Resets paging: the static adapter flag, an empty mModel and offset 0.
        OutboxRecycleAdoptor.isNormalAction = true;
        mModel = new ArrayList<ModelOutboxListview>();
        mOffset = 0;
        // mOutboxStatus must not be null, since equals is called on it. While it is "SENDING", the
        // shown list is not cleared.
        if(!this.mOutboxStatus.equals("SENDING"))
        {
            showOutboxList(null);
        }
        loading = true;
        // Any exception from restarting the loader is swallowed, so the list is left as it was.
        try {
            getSupportLoaderManager().restartLoader(LOADER_OUTBOX, null, this).forceLoad();
        } catch (Exception e) {
        }

    }

    /**
     * Restarts the same loader without touching mModel, mOffset or loading, unlike ResetLoader.
     */
    public void ResetLoaderScroll() {
        getSupportLoaderManager().restartLoader(LOADER_OUTBOX, null, this).forceLoad();
    }

    /**
     * Starts as an empty string, so ResetLoader clears the shown list until the status is set to
     * "SENDING".
     */
    protected String mOutboxStatus = "";

    /**
     * Returns the SID of the first DocType named order_retail, or -1 when none exists.
     */
    public long getRetailDocTypeId(Context context) {
        long DocID = -1;
        DocTypeDao doctypeDao = Garmetix.getDaoSession().getDocTypeDao();
        List<DocType> doctype = doctypeDao.queryRaw("WHERE T." + DocTypeDao.Properties.Name.columnName + " = 'order_retail' ");
        if (doctype != null && doctype.size() > 0) {
            DocID = doctype.get(0).getSID();
        }
        return DocID;

    }

    public void deleteOutbox(Outbox out){

    }

}
