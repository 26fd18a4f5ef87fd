/*
 * Runs a screen that creates one visit feedback record up front and lets the user fill in its
 * start date, end date and user. On a fresh start save() inserts an empty record; after a restore
 * the record is reloaded by the id kept in the saved state under Parameters.SHIFT. The date labels
 * open DialogFeedbackDate with the record id and a column name, so the dialog writes the dates and
 * load_feedback() reads them back. The user spinner writes the user id into the record and saves
 * it. The save menu item reloads the record and moves on only when both dates are set, the start
 * is before the end and a user is chosen, while back() deletes the record after confirmation.
 */
package com.garmetix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.garmetix.calendar.DateUtil;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.User;
import com.garmetix.model.UserDao;
import com.garmetix.model.VisitFeedBack;
import com.garmetix.model.VisitFeedBackDao;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VAddFeedBackIntent;

import java.util.ArrayList;
import java.util.List;

public class VAddFeedBack extends BaseActivity {
    /**
     * Clickable labels showing the stored start and end dates as solar dates with Farsi digits;
     * each opens a date dialog for its own column.
     */
    TextView mFromTime;
    TextView mToTime;
    Context mContext = null;
    /**
     * The record being edited; it is non-null once onCreate has called save(), and becomes null
     * again only if load_feedback() finds no row for its id.
     */
    VisitFeedBack mVisitFeedback;
    Typeface tf;
    Spinner mSelect_user_spinner;
    Toolbar toolbar = null;
    /**
     * False until the spinner's first selection callback has run, so that callback cannot
     * overwrite the stored user.
     */
    boolean isBusyForSpinner1 = false;
    /**
     * Spinner backing list: position 0 is the placeholder tagged -1, and position i+1 holds the
     * i-th user from the DAO, tagged with that user's id.
     */
    ArrayList<ExploreSpinnerItem> list_users = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        setContentView(R.layout.activity_add_feedback);
        mContext = VAddFeedBack.this;
        tf = FontGarmetix.getBobyFont(VAddFeedBack.this);
        // Reads the record id that onSaveInstanceState wrote under the same key, so a recreated
        // screen keeps editing the same row instead of inserting a new one.
        if (savedInstance != null)
            mVisitFeedback = Garmetix.getDaoSession().getVisitFeedBackDao().load(savedInstance.getLong(Parameters.SHIFT));
        init();
        init_user();
        // Must run after init() and init_user(): on a fresh start those read mVisitFeedback while it
        // is still null, so the labels show no dates and no user is preselected. The click listeners
        // built in init() dereference mVisitFeedback later and rely on this call having created it.
        save();
        boolean isFloatingWindow = shouldBeFloatingWindow();
        toolbar = getActionBarToolbar();
        // A floating window shows a close icon and a full-screen one shows an up arrow; both route
        // through backPressedHandler to the delete confirmation.
        toolbar.setNavigationIcon(isFloatingWindow ? R.drawable.ic_ab_close : R.drawable.ic_up);
        toolbar.setNavigationOnClickListener(l -> backPressedHandler());
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(mContext.getResources().getString(R.string.SAdd) + " " + mContext.getResources().getString(R.string.visitFeedback));
        title.setTypeface(FontGarmetix.getBobyFont(mContext));
        // The dimension is in pixels, so dividing by density turns it into a density-independent
        // size; for example, 36 px at density 2.0 becomes 18.
        title.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density));
    }

    @Override
    protected void backPressedHandler() {
        back();
    }

    /**
     * Binds the two date labels, each showing its caption followed by the stored date when one is
     * present. The end caption is marked as required.
     */
    public void init() {
        mFromTime = findViewById(R.id.label_from_time);
        mFromTime.setTypeface(tf);
        String label = mContext.getResources().getString(R.string.contract_from_date);
        if (mVisitFeedback != null) {
            if (mVisitFeedback.getFromTime() != null) {
                label = label + StringUtill.ConvertDigitsToFarsi(" " + DateUtil.toSolarString(mVisitFeedback.getFromTime(), "yyyy/MM/dd"), mContext);
            }
        }
        mFromTime.setText(label);
        mFromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog receives only the id and column name and writes the date itself;
                // mVisitFeedback is read at click time, after save() has created it.
                new DialogFeedbackDate(mContext, mVisitFeedback.getId(),
                        VisitFeedBackDao.Properties.FromTime.columnName, VAddFeedBack.this).ShowDialogMethod();
            }
        });
        mToTime = findViewById(R.id.label_to_time);
        mToTime.setTypeface(tf);
        // Drops any colon and appends "*:", so a caption such as "To date:" becomes "To date*:".
        label = mContext.getResources().getString(R.string.contract_to_date).replace(":", "") + "*:";
        if (mVisitFeedback != null) {
            if (mVisitFeedback.getToTime() != null) {
                label = label + StringUtill.ConvertDigitsToFarsi(" " + DateUtil.toSolarString(mVisitFeedback.getToTime(), "yyyy/MM/dd"), mContext);
            }
        }
        mToTime.setText(label);
        mToTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogFeedbackDate(mContext, mVisitFeedback.getId(),
                        VisitFeedBackDao.Properties.ToTime.columnName, VAddFeedBack.this).ShowDialogMethod();
            }
        });
    }

    /**
     * Replaces the in-memory record with a fresh load by id, so values written by the date
     * dialogs become visible here. If the row no longer exists the field may become null, which
     * the callers check for.
     */
    public void load_feedback() {
        if (mVisitFeedback != null)
            mVisitFeedback = Garmetix.getDaoSession().getVisitFeedBackDao().load(mVisitFeedback.getId());
    }

    /**
     * Inserts or updates the record with the valid flag set, clearing DataBaseManager's state
     * before and after the write. A GarmetixException is passed to CrashReporter and not rethrown,
     * so callers continue as if the write succeeded.
     */
    public void save() {
        if (mVisitFeedback == null)
            mVisitFeedback = new VisitFeedBack();
        mVisitFeedback.setValid(true);
        try {
            DataBaseManager.instance(mContext).clear();
            mVisitFeedback.save(mContext, true);
            DataBaseManager.instance(mContext).clear();

        } catch (GarmetixException sEx) {
            CrashReporter.saveCatchExceptions(sEx);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_contact, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reloads first so dates set by the dialogs are checked. The checks run in order: both
        // dates present, then start strictly before end (equal dates are rejected), then a user
        // chosen.
        if (item.getItemId() == R.id.save) {
            load_feedback();
            if (mVisitFeedback != null && mVisitFeedback.getFromTime() != null && mVisitFeedback.getToTime() != null) {
                if (!mVisitFeedback.getFromTime().before(mVisitFeedback.getToTime())) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.TASKISNOTSITUATION), Toast.LENGTH_SHORT).show();
                } else if (mVisitFeedback.getUser_id() != null)
                    startActivity(new VAddFeedBackIntent(mContext, mVisitFeedback.getId()));
                else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.data_not_complete), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.TASKISNOTSITUATION), Toast.LENGTH_SHORT).show();
            }
        }
        // Returns true for every item, marking the selection as handled.
        return true;
    }

    /**
     * Asks before leaving; on confirm the unfinished record is deleted, the feedback list is
     * opened and this screen is closed. Cancelling keeps the user on this screen with the record
     * intact.
     */
    public void back() {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.setMessage(mContext.getResources().getString(R.string.SDOYOUWANTTODELETEEMPTYCUSTOMEROCONTACT));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, mContext.getResources().getString(R.string.confirm), (dialog1, which) -> {
            if (mVisitFeedback != null) {
                try {
                    DataBaseManager.instance(mContext).clear();
                    // Deletes the row; the feedback list is opened and this screen finished only
                    // if removal did not throw.
                    mVisitFeedback.remove(mContext);
                    DataBaseManager.instance(mContext).clear();
                    startActivity(new Intent(mContext, VFeedbackList.class));
                    finish();
                } catch (GarmetixException sEx) {
                    CrashReporter.saveCatchExceptions(sEx);
                }
            }
            dialog.cancel();
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.cancelGPS), (dialog1, which) -> dialog.cancel());

        dialog.show();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        // The home key also goes through the delete confirmation and is reported as consumed.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isFinishing();
    }

    /**
     * Looks up the toolbar only when none is passed in and makes it the support action bar; if the
     * layout has no such view, null is returned.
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

    private boolean shouldBeFloatingWindow() {
        final Resources.Theme theme = getTheme();
        if (theme == null) {
            return false;
        }

        final TypedValue floatingValue = new TypedValue();
        // True only when the theme defines isFloatingWindow and its resolved data is non-zero; a
        // missing attribute counts as not floating.
        return theme.resolveAttribute(R.attr.isFloatingWindow, floatingValue, true) && floatingValue.data != 0;
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstance) {
        super.onSaveInstanceState(savedInstance);
        // Only the id is saved; onCreate reloads the record itself from the database.
        if (mVisitFeedback != null)
            savedInstance.putLong(Parameters.SHIFT, mVisitFeedback.getId());
    }

    /**
     * Fills the user spinner from all users in the DAO and wires selection to save the user id.
     * With no users, the selector layout is collapsed to zero height and no listener is set.
     */
    public void init_user() {
        LinearLayout mSelect_user_layout = (LinearLayout) findViewById(R.id.double_select_user_layout);
        UserDao userDao = Garmetix.getDaoSession().getUserDao();
        long row_count_user = userDao.count();
        if (row_count_user > 0) {
            TextView user_label = (TextView) findViewById(R.id.label_select_user);
            user_label.setTypeface(tf);
            user_label.setText(mContext.getResources().getString(R.string.user) + "*:");
            mSelect_user_spinner = (Spinner) findViewById(R.id.spinner_select_user);
            List<User> userList = userDao.loadAll();
            int i = 0, index_select = 0;
            // The placeholder takes position 0, so each user sits one position after its index in
            // userList.
            list_users.add(new ExploreSpinnerItem(false, (long) -1, mContext.getResources().getString(R.string.PleaseSelectOnChoise), true, R.color.abc_background_cache_hint_selector_material_light));
            for (i = 0; i < userList.size(); ++i) {
                StringBuilder name;
                if (userList.get(i).getFirstName() != null) {
                    name = new StringBuilder(userList.get(i).getFirstName() + " ");
                } else {
                    name = new StringBuilder();
                }
                if (userList.get(i).getLastName() != null) {
                    name.append(userList.get(i).getLastName() + " ");
                }
                if (mVisitFeedback != null) {
                    if (mVisitFeedback.getUser_id() != null) {
                        if (mVisitFeedback.getUser_id() == userList.get(i).getId()) {
                            // Remembers the list index of the record's user. With users A, B and
                            // C, and the record pointing at C, index_select becomes 2.
                            index_select = i;
                        }
                    }
                }
                list_users.add(new ExploreSpinnerItem(false, userList.get(i).getId(), name.toString(), true, R.color.abc_background_cache_hint_selector_material_light));
            }
            ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(list_users);
            mSelect_user_spinner.setAdapter(adapter);
            // Converts the list index to a spinner position by skipping the placeholder, so index
            // 2 selects position 3. A match at index 0 leaves the spinner on the placeholder.
            if (index_select > 0)
                mSelect_user_spinner.setSelection(index_select + 1);
            mSelect_user_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // The first call comes from the spinner's initial layout and is skipped
                    if (isBusyForSpinner1) {
                        // getItemId returns the position, so the selected id indexes list_users
                        // directly and yields the item's tag: a user id, or -1 for the
                        // placeholder.
                        Long p = (long) list_users.get((int) mSelect_user_spinner.getSelectedItemId()).tag;
                        if (p != -1) {
                            mVisitFeedback.setUser_id(p);
                            try {
                                DataBaseManager.instance(mContext).clear();
                                mVisitFeedback.save(mContext, false);
                                DataBaseManager.instance(mContext).clear();
                            } catch (GarmetixException sEx) {
                                CrashReporter.saveCatchExceptions(sEx);
                            }
                        } else {
                            // Choosing the placeholder clears the user, so the save menu item will
                            // then report incomplete data.
                            mVisitFeedback.setUser_id(null);
                            try {
                                DataBaseManager.instance(mContext).clear();
                                mVisitFeedback.save(mContext, true);
                                DataBaseManager.instance(mContext).clear();
                            } catch (GarmetixException sEx) {
                                CrashReporter.saveCatchExceptions(sEx);
                            }
                        }
                        // Reloads so the in-memory record matches what was just written.
                        load_feedback();
                    }
                    isBusyForSpinner1 = true;
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        } else {
            ViewGroup.LayoutParams mSelect_user_layout_param = mSelect_user_layout.getLayoutParams();
            // Zero height hides the user row while keeping the layout in the hierarchy.
            mSelect_user_layout_param.height = 0;
            mSelect_user_layout.setLayoutParams(mSelect_user_layout_param);
        }
    }

    /**
     * Adapts list_users for the spinner with a single view type. Items flagged as headers show
     * header text with a divider and are disabled, while the others show their title with an
     * optional colored dot.
     */
    private class ExploreSpinnerAdapter extends BaseAdapter {

        private ArrayList<ExploreSpinnerItem> mItems;
        private int mDotSize;

        private ExploreSpinnerAdapter(ArrayList<ExploreSpinnerItem> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the id; the spinner listener relies on this to index list_users.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        private boolean isHeader(int position) {
            return position >= 0 && position < mItems.size() && mItems.get(position).isHeader;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view;
            // A recycled view is reused only if its "DROPDOWN" tag shows it came from this layout,
            // since the closed spinner view uses a different one.
            if (convertView == null || !convertView.getTag().toString().equals("DROPDOWN")) {
                view = getLayoutInflater().inflate(R.layout.explore_spinner_item_dropdown_2,
                        parent, false);
                view.setTag("DROPDOWN");
            } else {
                view = convertView;
            }

            TextView textView = (TextView) view.findViewById(R.id.header_text);
            View divider = view.findViewById(R.id.divider_view);
            TextView textViewItem = (TextView) view.findViewById(android.R.id.text1);
            // Every item built in init_user has isHeader false, so for this list the else branch
            // is the one taken.
            if (isHeader(position)) {
                textView.setText(getTitle(position));
                textView.setVisibility(View.VISIBLE);
                textViewItem.setVisibility(View.GONE);
                divider.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
                textViewItem.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);
                setUpNormalDropdownView(position, textViewItem);
            }
            return view;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
                view = getLayoutInflater().inflate(R.layout.explore_spinner_item_2, parent, false);
                view.setTag("NON_DROPDOWN");
            } else {
                view = convertView;
            }

            TextView textView = (TextView) view.findViewById(android.R.id.text1);
            textView.setText(getTitle(position));
            // Same pixel-to-density conversion as the toolbar title, using the medium text size.
            textView.setTextSize(
                    (int) (mContext.getResources().getDimension(R.dimen.text_size_medium) / mContext.getResources().getDisplayMetrics().density));
            textView.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));
            return view;
        }

        private String getTitle(int position) {
            // Out-of-range positions get an empty title.
            return position >= 0 && position < mItems.size() ? mItems.get(position).title : "";
        }

        private int getColor(int position) {
            // Out-of-range positions get 0, which means no dot is drawn.
            return position >= 0 && position < mItems.size() ? mItems.get(position).color : 0;
        }

        private void setUpNormalDropdownView(int position, TextView textView) {
            textView.setText(getTitle(position));
            textView.setTextSize(
                    (int) (mContext.getResources().getDimension(R.dimen.text_size_normal) / mContext.getResources().getDisplayMetrics().density));
            textView.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));
            // Index 2 of the compound drawables is the right-hand one, where the dot is kept.
            ShapeDrawable sd = (ShapeDrawable) textView.getCompoundDrawables()[2];
            int color = getColor(position);
            // A zero color removes any existing dot from a recycled row.
            if (color == 0) {
                if (sd != null) {
                    textView.setCompoundDrawables(null, null, null, null);
                }
            } else {
                // The dot size is read once and cached for later rows.
                if (mDotSize == 0) {
                    mDotSize = VAddFeedBack.this.getResources().getDimensionPixelSize(
                            R.dimen.tag_color_dot_size);
                }
                // A dot is created only when the row has none, so recycled rows keep their
                // drawable and only its color changes.
                if (sd == null) {
                    sd = new ShapeDrawable(new OvalShape());
                    sd.setIntrinsicWidth(mDotSize);
                    sd.setIntrinsicHeight(mDotSize);
                    sd.getPaint().setStyle(Paint.Style.FILL);
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, sd, null);
                }

                sd.getPaint().setColor(color);
            }
        }

        @Override
        public boolean isEnabled(int position) {
            return !isHeader(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False because header positions are disabled through isEnabled.
            return false;
        }
    }

    /**
     * Row model for the spinner: tag carries the user id or -1, title the displayed name, and
     * color the dot color.
     */
    private class ExploreSpinnerItem {

        boolean isHeader;
        Long tag;
        String title;
        int color;

        ExploreSpinnerItem(boolean isHeader, Long tag, String title, boolean enabled, int color) {
            this.isHeader = isHeader;
            this.tag = tag;
            this.title = title;
            this.color = color;
        }
    }
}
