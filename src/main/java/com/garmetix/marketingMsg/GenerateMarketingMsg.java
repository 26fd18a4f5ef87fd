/*
 * Builds the form view for one marketing message on a visit: a checkbox row with a title, then
 * either a free-text input or a list of feedback rows, then a strip of dates from earlier visits
 * to the same contact that have sent data. getInstance stores its arguments and creates fresh row
 * lists, then calls GenerateView, which reads those fields. The MarketingMsgFormItem that comes
 * back overrides setReadOnly, removeItem and save. When checked, save writes either one
 * MarketingMsgData row holding the input text or the feedback rows kept in addedDatas and
 * addedLayouts; when unchecked, it deletes them. The spinner and text listeners set up in addItems
 * also save feedback rows as soon as they are edited.
 */
package com.garmetix.marketingMsg;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.garmetix.calendar.DateUtil;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.FeedbackType;
import com.garmetix.model.MarketingMsg;
import com.garmetix.model.MarketingMsgDao;
import com.garmetix.model.MarketingMsgData;
import com.garmetix.model.MarketingMsgDataDao;
import com.garmetix.model.VisitDao;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VSupport;
import com.garmetix.view.VVisit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Used as a view factory through getInstance with a caller-supplied context rather than through
 * its own activity lifecycle. That context must be a VVisit once feedback rows or spinner views
 * are inflated, because addItems and the adapter cast it.
 */
public class GenerateMarketingMsg extends AppCompatActivity {
    /**
     * The context passed to getInstance; it is used for database access, for creating every view,
     * and as the VVisit that inflates rows.
     */
    private Context context;
    private long marketingMsg_id;
    private String description;
    private boolean rightToLeft;
    private long visit_id;
    /**
     * Zero means no form, and GenerateView then skips the form's is_required lookup.
     */
    private long form_id;
    private boolean readOnly;
    private String label;
    private String defaulValue;
    /**
     * Filled only by addItems; the checkbox listener enables or disables every spinner in this
     * list.
     */
    private List<Spinner> spinners;
    /**
     * Description fields created by addItems, toggled together with spinners by the checkbox
     * listener.
     */
    private List<EditText> descriptions;
    /**
     * Feedback rows currently shown, in display order. It must stay in step with addedLayouts,
     * which maps each row to its inflated view so save and the remove buttons can take the view
     * out of the layout.
     */
    private List<MarketingMsgData> addedDatas;
    private HashMap<MarketingMsgData, View> addedLayouts;
    /**
     * Set only inside generateFeedbackLayout when feedback types exist; the checkbox listener
     * touches it only when the feedback layout has children.
     */
    private ImageButton addButton;
    private long contact_id;
    private boolean isRequired;
    /**
     * Static base for generated view ids, multiplied by 10 before an offset is added, so a change
     * here shifts ids for every instance.
     */
    public static int ids = 3000;
    /**
     * Recomputed by each GenerateView from the message's require_feedback flag; it decides whether
     * checking the box appends the feedback-required note to the title.
     */
    private boolean feedbackRequred;
    public CheckBox checkbox;
    /**
     * The message loaded by id in GenerateView; null when no row matches. save uses it to choose
     * between text and feedback storage.
     */
    private MarketingMsg marketingMsg;
    private boolean isMarketingProduct;

    /**
     * Resets spinners, descriptions, addedDatas and addedLayouts before building, so a second call
     * on the same instance replaces the state that the listeners of an earlier item read through
     * these fields.
     */
    public MarketingMsgFormItem getInstance(Context context, long form_id, long marketingMsg_id, long visit_id,
                                            String description, String label, String defaulValue,
                                            boolean rightToLeft, boolean readOnly, long contact_id, boolean isRequired, boolean isMarketingProduct) {
        this.context = context;
        this.form_id = form_id;
        this.marketingMsg_id = marketingMsg_id;
        this.visit_id = visit_id;
        this.description = description;
        this.label = label;
        this.defaulValue = defaulValue;
        this.rightToLeft = rightToLeft;
        this.readOnly = readOnly;
        this.contact_id = contact_id;
        this.isRequired = isRequired;
        spinners = new ArrayList<>();
        descriptions = new ArrayList<>();
        addedDatas = new ArrayList<>();
        addedLayouts = new HashMap<>();
        this.isMarketingProduct = isMarketingProduct;
        return GenerateView();
    }

    /**
     * Builds the item's widgets, reads the saved state and past data from the database, and wires
     * the listeners. It returns an item whose setReadOnly has already been applied.
     */
    public MarketingMsgFormItem GenerateView() {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // The layout id is the sum of the two ids, e.g. form 5 and message 12 give 17.
        linearLayout.setId((int) (form_id + marketingMsg_id));
        Typeface typeface = FontGarmetix.getBobyFont(context.getApplicationContext());
        linearLayout.setBackgroundResource(R.drawable.layout_background_border);
        RelativeLayout checkBoxRelative = new RelativeLayout(context);
        RelativeLayout.LayoutParams checkboxRel_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // For a default locale whose language code contains "fa", the checkbox row aligns to the
        // start; for others it aligns to the end.
        if (Locale.getDefault().getLanguage().contains("fa")) {
            checkboxRel_params.addRule(RelativeLayout.ALIGN_PARENT_START);
            checkBoxRelative.setGravity(Gravity.START);
        } else {
            checkboxRel_params.addRule(RelativeLayout.ALIGN_PARENT_END);
            checkBoxRelative.setGravity(Gravity.END);
        }
        checkBoxRelative.setPadding(4, 4, 4, 4);


        checkbox = new CheckBox(context);
        // Example id: form 5 and message 12 give 3000 * 10 + 60 = 30060.
        checkbox.setId(ids * 10 + (int) (form_id * marketingMsg_id));
        // chk_params is later used for the title as well, so rules and margins set on it apply to
        // both views.
        RelativeLayout.LayoutParams chk_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        chk_params.setMargins(4, 4, 4, 4);
        if (rightToLeft) {
            chk_params.addRule(RelativeLayout.LEFT_OF, checkbox.getId());
        } else {
            chk_params.addRule(RelativeLayout.RIGHT_OF, checkbox.getId());
        }


        TextView title = new TextView(context);
        String txt = StringUtill.ConvertDigitsToFarsi(description, context);
        // An existing data row for this visit, form and message means the message was already
        // recorded, so the box starts checked.
        MarketingMsgData md = DataBaseManager.instance(context).getMarketingMsgDatabyIds(context, visit_id, form_id, marketingMsg_id);
        checkbox.setLayoutParams(chk_params);
        if (md != null) checkbox.setChecked(true);
        // Only the first match is used; an empty or null result leaves marketingMsg null.
        List<MarketingMsg> marketingMsgs = Garmetix.getDaoSession().getMarketingMsgDao().queryBuilder()
                .where(MarketingMsgDao.Properties.Id.eq(marketingMsg_id)).list();
        marketingMsg = null;

        if (marketingMsgs != null && !marketingMsgs.isEmpty())
            marketingMsg = marketingMsgs.get(0);
        // A message with a type is shown as "TypeName: description".
        if (marketingMsg != null && marketingMsg.getMessageType() != null) {
            txt = marketingMsg.getMessageType().getName() + ": " + txt;
        }
        // Built before the enable logic below, because its child count decides both the dimming
        // and whether it or the plain input is added to the layout.
        LinearLayout linearLayout1 = generateFeedbackLayout(marketingMsg, context, checkbox);
        feedbackRequred = false;
        Boolean is_required = false;
        // The form's is_required flag is read only when there is a form; a null flag keeps the
        // false default.
        if (form_id != 0) {
            if (Garmetix.getDaoSession().getMarketingMsgFormDao().load(form_id).getIs_required() != null) {
                is_required = Garmetix.getDaoSession().getMarketingMsgFormDao().load(form_id).getIs_required();
            }
        }
        // Feedback counts as required only for an explicit true; null and false both leave it off.
        if (marketingMsg != null && marketingMsg.getRequire_feedback() != null && marketingMsg.getRequire_feedback()) {
            feedbackRequred = true;
        }
        // A red asterisk follows the title when either the caller's isRequired or the form's flag
        // is set. The title text is wrapped in a grey font tag built from an ARGB hex string.
        title.setText(Html.fromHtml(isRequired || is_required ? ("<font color=" + "#8a000000" + ">" + txt + "</font> <font color=#FF0000> * </font>") : txt));
        title.setTypeface(typeface);
        // In read-only mode the checkbox is locked and a non-empty feedback layout is dimmed to
        // 20% opacity.
        if (readOnly) {
            checkbox.setEnabled(false);
            if (linearLayout1.getChildCount() != 0) {
                linearLayout1.setEnabled(false);
                linearLayout1.setAlpha(.2f);
            }
        }
        title.setLayoutParams(chk_params);
        EditText input = new EditText(context);
        // Example: (5 + 12) * 23 = 391.
        input.setId((int) (form_id + marketingMsg_id) * 23);
        if (rightToLeft) {
            input.setGravity(Gravity.RIGHT);
        } else {
            input.setGravity(Gravity.LEFT);
        }
        // The dimension in pixels divided by display density gives the value passed to
        // setTextSize, e.g. 24 px at density 1.5 gives 16.
        input.setTextSize(
                (int) (context.getResources().getDimension(R.dimen.text_size_normal)
                        / context.getResources().getDisplayMetrics().density));
        input.setTextColor(Color.BLACK);
        input.setMinLines(1);
        hideKeyboard(input, context);
        input.setWidth(200);
        // A null default leaves the field empty; otherwise its digits go through
        // ConvertDigitsToFarsi before display.
        if (defaulValue != null)
            input.setText(StringUtill.ConvertDigitsToFarsi(defaulValue, context));
        input.setBackgroundResource(R.drawable.layout_background_border_edittext);
        input.setPadding(8, 8, 8, 8);
        RelativeLayout.LayoutParams inputTextLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        inputTextLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        inputTextLayoutParams.setMargins(8, 8, 8, 8);
        input.setTypeface(typeface);
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    view.setBackgroundResource(R.drawable.layout_background_border_edittext);
                } else {
                    view.setBackgroundResource(R.drawable.layout_background_border_edittext);
                }
            }
        });
        // A tap moves the cursor to the end of the current text, e.g. position 3 for "abc", and
        // makes it visible.
        input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position;
                String t = input.getText().toString();
                if (t == null)
                    position = 0;
                else position = t.length();
                input.setSelection(position);
                input.setCursorVisible(true);
                input.setBackgroundResource(R.drawable.layout_background_border_edittext);
            }
        });
        // Sets the starting state to match what the checkbox listener would set. The input and
        // feedback layout are live only when the item is editable and already checked.
        if (readOnly || !checkbox.isChecked()) {
            input.setEnabled(false);
            input.setAlpha(.2f);
            if (linearLayout1.getChildCount() != 0) {
                linearLayout1.setEnabled(false);
                linearLayout1.setAlpha(.2f);
            }
            if (readOnly) checkbox.setEnabled(false);
        } else {
            input.setEnabled(true);
            input.setAlpha(1);
            if (linearLayout1.getChildCount() != 0) {
                linearLayout1.setEnabled(true);
                linearLayout1.setAlpha(1f);
            }
        }
        // In right-to-left mode the input or feedback layout pins to the parent's right edge;
        // otherwise to the left.
        if (rightToLeft) {
            inputTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            inputTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        // Checking enables the input, the feedback layout, every spinner and description, and the
        // add button, and appends "(feedback required)" when feedback is required. Unchecking
        // reverses this and strips that suffix.
        checkbox.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {
                    if (isChecked) {
                        input.setEnabled(true);
                        input.setAlpha(1);
                        if (linearLayout1.getChildCount() != 0) {
                            linearLayout1.setEnabled(true);
                            linearLayout1.setAlpha(1f);
                            for (Spinner sp : spinners) {
                                sp.setEnabled(true);
                            }
                            for (EditText ed : descriptions) {
                                ed.setEnabled(true);
                            }
                            addButton.setEnabled(true);
                        }

                        if (feedbackRequred)
                            title.setText(title.getText() + "(" + context.getResources().getString(R.string.feedback_required) + ")");
                    } else {
                        input.setEnabled(false);
                        input.setAlpha(.2f);
                        if (linearLayout1.getChildCount() != 0) {
                            linearLayout1.setEnabled(false);
                            linearLayout1.setAlpha(.2f);
                            for (Spinner sp : spinners) {
                                sp.setEnabled(false);
                            }
                            for (EditText ed : descriptions) {
                                ed.setEnabled(false);
                            }
                            addButton.setEnabled(false);
                        }
                        // The suffix is stripped only if it is present, so unchecking a title that
                        // never got it leaves the text unchanged.
                        if (feedbackRequred && title.getText().toString().contains(context.getResources().getString(R.string.feedback_required))) {
                            title.setText(title.getText().toString().replace("(" + context.getResources().getString(R.string.feedback_required) + ")", ""));
                        }
                    }
                });
        LinearLayout dataHeaderLinear = new LinearLayout(context);
        dataHeaderLinear.setOrientation(LinearLayout.HORIZONTAL);
        dataHeaderLinear.setGravity(Gravity.RIGHT);

        RelativeLayout.LayoutParams linearParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        chk_params.setMargins(4, 4, 4, 4);

        // Selects this message's data rows on this form across all visits of the same contact,
        // keeping only rows with SID above zero, newest visit first.
        String query = " SELECT * FROM MARKETING_MSG_DATA m"
                + " INNER JOIN VISIT v on ( m." + MarketingMsgDataDao.Properties.Visit_id.columnName + " = v." + VisitDao.Properties.Id.columnName + " )"
                + " WHERE m." + MarketingMsgDataDao.Properties.MarketingMsg_id.columnName + " = " + marketingMsg_id
                + " AND m." + MarketingMsgDataDao.Properties.MarketingMsg_form_id.columnName + " = " + form_id
                + " AND v." + VisitDao.Properties.Contact_id.columnName + " = " + contact_id
                + " AND m." + MarketingMsgDataDao.Properties.SID.columnName + " > 0 "
                + " ORDER BY v.IN_TIME desc ";


        // Show the dates of up to four most recent visits with sent data, padding with empty cells
        Cursor data = DataBaseManager.instance(context).select(query);
        // Each header cell has weight 0.25, so four cells split the width. With two matching rows,
        // two dates and two blank cells are shown; a row whose IN_TIME is not positive adds no
        // cell, which leaves fewer than four.
        if (data.getCount() > 0) {
            if (data.moveToFirst()) {

                for (int i = 0; i < 4; i++) {
                    if (i < data.getCount()) {
                        long date = data.getLong(data.getColumnIndex(VisitDao.Properties.InTime.columnName));
                        if (date > 0) {

                            TextView textView = new TextView(context);
                            textView.setTypeface(typeface);
                            LinearLayout.LayoutParams linearParam1 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.25f);
                            chk_params.setMargins(4, 4, 4, 4);
                            textView.setGravity(Gravity.CENTER);
                            // The visit time is formatted by DateUtil.toSolarString as yyyy/MM/dd,
                            // and its digits are then converted.
                            textView.setText(StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(date, "yyyy/MM/dd"), context));

                            dataHeaderLinear.addView(textView, linearParam1);
                        }
                        data.moveToNext();

                    } else {
                        TextView textView = new TextView(context);
                        textView.setTypeface(typeface);
                        LinearLayout.LayoutParams linearParam1 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.25f);
                        chk_params.setMargins(4, 4, 4, 4);
                        textView.setGravity(Gravity.CENTER);
                        textView.setText("");

                        dataHeaderLinear.addView(textView, linearParam1);
                    }
                }

            }
        }
        // The cursor is closed after the header is built; the click handler below runs its own
        // query.
        data.close();
        // A tap on the date strip re-runs the query without the four-row limit. It builds one text
        // listing every sent entry and shows it in a dialog.
        dataHeaderLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = context.getResources().getString(R.string.MarketingMsg_Data) + " " + description + "\n\n  ";

                // Same filter as the header query, but IN_TIME is selected explicitly next to the
                // data columns.
                String query = " SELECT v.IN_TIME , m.* FROM MARKETING_MSG_DATA m"
                        + " INNER JOIN VISIT v on ( m." + MarketingMsgDataDao.Properties.Visit_id.columnName + " = v." + VisitDao.Properties.Id.columnName + " )"
                        + " WHERE m." + MarketingMsgDataDao.Properties.MarketingMsg_id.columnName + " = " + marketingMsg_id
                        + " AND m." + MarketingMsgDataDao.Properties.MarketingMsg_form_id.columnName + " = " + form_id
                        + " AND v." + VisitDao.Properties.Contact_id.columnName + " = " + contact_id
                        + " AND m." + MarketingMsgDataDao.Properties.SID.columnName + " > 0 "
                        + " ORDER BY v.IN_TIME desc ";

                Cursor cursor = DataBaseManager.instance(context).select(query);
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        for (int i = 0; i < cursor.getCount(); i++) {

                            long date = cursor.getLong(cursor.getColumnIndex(VisitDao.Properties.InTime.columnName));
                            String description = cursor.getString(cursor.getColumnIndex(MarketingMsgDataDao.Properties.Description.columnName));
                            long feedbackID = cursor.getLong(cursor.getColumnIndex(MarketingMsgDataDao.Properties.Feedback_type_id.columnName));
                            // A null description becomes empty so that each line still reads "date
                            // : ".
                            if (description == null)
                                description = "";
                            message += StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(date, "yyyy/MM/dd"), context);

                            // A positive feedback id appends that feedback type's name in
                            // parentheses, e.g. "1402/05/10 : note (Name)".
                            if (feedbackID > 0) {
                                message += " : " + description + " (" + Garmetix.getDaoSession().getFeedbackTypeDao().load(feedbackID).getName() + ")\n";
                            } else {
                                message += " : " + description + "\n";
                            }
                            cursor.moveToNext();
                        }
                    }
                }
                cursor.close();
                VSupport.show_dialoge_public(message, context);
            }
        });
        // Assembly order: checkbox row at index 0, then at index 1 either the plain input (no
        // feedback layout children) or the feedback layout, then the date strip.
        checkBoxRelative.addView(checkbox, 0, checkboxRel_params);
        checkBoxRelative.addView(title, 1, chk_params);
        linearLayout.addView(checkBoxRelative, 0, checkboxRel_params);
        if (linearLayout1.getChildCount() == 0)
            linearLayout.addView(input, 1, inputTextLayoutParams);
        else linearLayout.addView(linearLayout1, 1, inputTextLayoutParams);
        linearLayout.addView(dataHeaderLinear, linearParam);
        // The anonymous item holds the listeners' shared view references: input, checkbox,
        // linearLayout1 and title.
        MarketingMsgFormItem f = new MarketingMsgFormItem(context) {
            @Override
            public void setReadOnly(boolean _readOnly) {
                input.setEnabled(_readOnly || !checkbox.isChecked() ? false : true);
                checkbox.setEnabled(_readOnly ? false : true);
                if (!_readOnly && checkbox.isChecked())
                    input.setAlpha(1);
                else input.setAlpha(.2f);
            }

            @Override
            public void removeItem() {
                if (linearLayout1.getChildCount() != 0)
                    for (int i = linearLayout1.getChildCount() - 2; i >= 0; i--) {
                        // Relies on the inflated row layout: the row's first child is a
                        // LinearLayout whose first child is the remove ImageButton.
                        ImageButton removeBtn = (ImageButton) ((LinearLayout) ((LinearLayout) linearLayout1.getChildAt(i)).getChildAt(0)).getChildAt(0);
                        removeBtn.performClick();
                    }
                checkbox.performClick();
            }

            @Override
            public void save() {
                // Re-reads the stored row at save time so that an existing record is updated
                // rather than duplicated.
                MarketingMsgData md = DataBaseManager.instance(context).getMarketingMsgDatabyIds(context, visit_id, form_id, marketingMsg_id);
                boolean isChecked;
                try {
                    // The state is read from this item's own checkbox, since generated ids may
                    // be shared with other widgets in the activity.
                    isChecked = checkbox.isChecked();
                } catch (Exception e) {
                    isChecked = checkbox.isChecked();
                }
                if (isChecked) {
                    // A message with no type id, or with type id 0, is stored as a single data row
                    // holding the input text.
                    if (marketingMsg == null || marketingMsg.getMessage_type_id() == null ||
                            marketingMsg.getMessage_type_id() == 0) {
                        saveMessageData(md, input.getText().toString());
                    } else {
                        // For a typed message, feedback rows are kept unless feedback is
                        // explicitly not required and there are no rows, or just one row with no
                        // type. Example: require_feedback false and one row with no type falls
                        // back to saving the input text.
                        if (marketingMsg.getRequire_feedback() == null || marketingMsg.getRequire_feedback() ||
                                !(addedDatas.isEmpty() || (addedDatas.size() == 1 && addedDatas.get(0).getFeedback_type_id() == null))) {
                            // Uses the iterator so rows can be dropped from addedDatas while
                            // looping. Rows with no type, or type 0, are removed from the layout,
                            // the map and the database; typed rows are saved.
                            for (Iterator<MarketingMsgData> iterator = addedDatas.iterator(); iterator.hasNext(); ) {
                                MarketingMsgData m = iterator.next();
                                try {
                                    if (m.getFeedback_type_id() == null || m.getFeedback_type_id() == 0) {
                                        linearLayout1.removeView(addedLayouts.get(m));
                                        addedLayouts.remove(m);
                                        iterator.remove();
                                        m.remove(context);
                                    } else {
                                        m.save(context, false);
                                    }
                                } catch (GarmetixException e) {
                                    CrashReporter.saveCatchExceptions(e);
                                }
                            }
                        } else saveMessageData(md, input.getText().toString());
                    }
                } else {
                    // When unchecked, every feedback row is deleted, walking back from the end so
                    // that removals do not shift the rows still to be visited. The plain data row
                    // is deleted afterwards if it exists.
                    if (addedDatas != null && !addedDatas.isEmpty()) {
                        for (int i = addedDatas.size() - 1; i >= 0; i--) {
                            try {
                                MarketingMsgData m = addedDatas.get(i);
                                linearLayout1.removeView(addedLayouts.get(m));
                                addedLayouts.remove(m);
                                addedDatas.remove(m);
                                m.remove(context);
                            } catch (GarmetixException e) {
                                CrashReporter.saveCatchExceptions(e);
                            }
                        }
                    }
                    if (md != null) {
                        try {
                            md.remove(context);
                        } catch (GarmetixException e) {
                            CrashReporter.saveCatchExceptions(e);
                        }
                    }
                }
            }
        };
        // The returned item is given the outer layout and the checkbox.
        f.setLinearLayout(linearLayout);
        f.setCheckBox(checkbox);
        // Product items are flagged as task products and get a dark bold title.
        if (isMarketingProduct) {
            f.isTaskProduct = true;
            title.setTextColor(Color.parseColor("#212121"));
            title.setTypeface(title.getTypeface(), Typeface.BOLD);
        }
        // Applied last so the input's enabled state and opacity reflect both read-only mode and
        // the checkbox's starting state.
        f.setReadOnly(readOnly);
        return f;
    }

    /**
     * Reuses the existing row when one is given, otherwise creates one. It stamps form, visit and
     * message ids, marks the row valid and stores the text; save errors go to CrashReporter
     * instead of propagating.
     */
    private void saveMessageData(MarketingMsgData md, String description) {
        if (md == null) md = new MarketingMsgData();
        md.setMarketingMsg_form_id(form_id);
        md.setVisit_id(visit_id);
        md.setMarketingMsg_id(marketingMsg_id);
        md.setValid(true);
        md.setDescription(description);
        try {
            md.save(context, true);
        } catch (GarmetixException e) {
            CrashReporter.saveCatchExceptions(e);
        }
    }

    /**
     * Returns an empty layout when the database has no feedback types, the message is null, or it
     * has no type id, so GenerateView falls back to the text input. Otherwise it adds the saved
     * feedback rows and then the add button as the last child; removeItem and inserts made with
     * index true depend on that order.
     */
    private LinearLayout generateFeedbackLayout(MarketingMsg msg, Context c, CheckBox cb) {
        LinearLayout res = new LinearLayout(c);
        res.setOrientation(LinearLayout.VERTICAL);
        if (Garmetix.getDaoSession().getFeedbackTypeDao().count() == 0 || msg == null || msg.getMessage_type_id() == null ||
                msg.getMessage_type_id() == 0)
            return res;
        // Loads this visit's saved rows for the form and message that already carry a feedback
        // type.
        List<MarketingMsgData> mds = Garmetix.getDaoSession().getMarketingMsgDataDao().queryBuilder()
                .where(MarketingMsgDataDao.Properties.Visit_id.eq(visit_id)
                        , MarketingMsgDataDao.Properties.MarketingMsg_form_id.eq(form_id)
                        , MarketingMsgDataDao.Properties.MarketingMsg_id.eq(msg.getId())
                        , MarketingMsgDataDao.Properties.Feedback_type_id.isNotNull()
                ).list();
        // Item 0 is a header with tag 0; the adapter disables it and the spinner listener treats
        // tag 0 as "no type chosen". Each feedback type follows with its id as the tag.
        ArrayList<ExploreSpinnerItem> items = new ArrayList<>();
        items.add(new ExploreSpinnerItem(true, 0L, "نوع بازخورد"));
        List<FeedbackType> feedbackTypes = Garmetix.getDaoSession().getFeedbackTypeDao().loadAll();
        // When loadAll returns nothing, a single notice view is added, giving the layout one
        // child.
        if (feedbackTypes == null || feedbackTypes.isEmpty()) {
            TextView noFeedBack = new TextView(c);
            noFeedBack.setTypeface(FontGarmetix.getBobyFont(c));
            noFeedBack.setTextColor(Color.BLACK);
            noFeedBack.setText(c.getResources().getString(R.string.no_feedback_type_found));
            res.addView(noFeedBack);
            return res;
        }
        for (FeedbackType feedbackType :
                feedbackTypes) {
            items.add(new ExploreSpinnerItem(false, feedbackType.getId(), feedbackType.getName()));
        }
        // Existing rows are appended with index false, since the add button does not exist yet.
        if (mds != null && !mds.isEmpty())
            addItems(mds, res, c, cb, items, false);
        addButton = new ImageButton(c);
        // Convert 40dp to pixels
        float scale = c.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncation so the pixel size is rounded, e.g. density 2.0 gives 80.5,
        // which becomes 80.
        int sizeInPixels = (int) (40 * scale + 0.5f); // To round the value
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(sizeInPixels, sizeInPixels);
        buttonParams.setMargins(10, 10, 10, 10);
        addButton.setLayoutParams(buttonParams);
        Drawable originalDrawable = ContextCompat.getDrawable(c, R.drawable.add_white);
        addButton.setImageDrawable(originalDrawable);
        addButton.setBackgroundTintList(ContextCompat.getColorStateList(c, R.color.chat_item_1));
        addButton.setBackground(ContextCompat.getDrawable(c, R.drawable.rounded_button));
        // A new row is refused while any shown row still has no feedback type.
        addButton.setOnClickListener(view -> {
            if (addedDatas.size() > 0)
                for (MarketingMsgData d :
                        addedDatas) {
                    if (d.getFeedback_type_id() == null) {
                        Toast.makeText(c, c.getResources().getString(R.string.choose_feedback_type_error),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            // feedback type reached limit !
            if (addedDatas.size() == items.size() - 1) {
                Toast.makeText(c, c.getResources().getString(R.string.feedback_type_add_reach_limit),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // The new row is saved before display so that it has a database id, which addItems
            // uses to derive the view ids.
            MarketingMsgData md = new MarketingMsgData();
            md.setMarketingMsg_form_id(form_id);
            md.setVisit_id(visit_id);
            md.setMarketingMsg_id(marketingMsg_id);
            md.setValid(true);
            try {
                md.save(c, true);
            } catch (GarmetixException e) {
                CrashReporter.saveCatchExceptions(e);
            }
            List<MarketingMsgData> l = new ArrayList<>();
            l.add(md);
            // index true inserts the row above the add button.
            addItems(l, res, c, cb, items, true);
        });
        // buttonParams is the same object already given to setLayoutParams, so setting gravity
        // here still affects the button.
        buttonParams.gravity = Gravity.END;
        if (readOnly || !cb.isChecked()) {
            addButton.setEnabled(false);
        }
        // Example: (5 + 12) * 33 = 561.
        addButton.setId((int) (form_id + marketingMsg_id) * 33);
        res.addView(addButton);
        return res;
    }

    /**
     * Inflates one row per data item, with a type spinner, description field and remove button.
     * Each row is registered in spinners, descriptions, addedDatas and addedLayouts. When index is
     * true the row goes just before the last child, otherwise at the end.
     */
    private void addItems(List<MarketingMsgData> list, LinearLayout res, Context c, CheckBox cb, ArrayList<ExploreSpinnerItem> items, boolean index) {
        for (int i = 0; i < list.size(); i++) {
            final MarketingMsgData md = list.get(i);
            View view = ((VVisit) c).getLayoutInflater().inflate(R.layout.marketing_data_item, null);
            LinearLayout item_layout = view.findViewById(R.id.item_layout);
            if (Locale.getDefault().getLanguage().contains("fa")) {
                item_layout.setGravity(Gravity.START);
            } else {
                item_layout.setGravity(Gravity.END);
            }
            Spinner spinner = view.findViewById(R.id.marketing_data_item_sp);
            // Ids derive from the row's database id; e.g. form 5, message 12, row 7 gives 30000 +
            // 60 * 2 * 7 = 30840 for the spinner and 30000 + 630 = 30630 for the text field.
            spinner.setId(ids * 10 + (int) ((form_id * marketingMsg_id * 2) * md.getId()));
            spinner.setGravity(Gravity.CENTER_VERTICAL);
            spinner.setAdapter(new GenerateMarketingMsg.ExploreSpinnerAdapter(items, c));
            spinners.add(spinner);
            EditText editText = view.findViewById(R.id.marketing_data_item_edt);
            editText.setId(ids * 10 + (int) ((form_id * marketingMsg_id * 1.5) * md.getId()));
            if (rightToLeft)
                editText.setGravity(Gravity.RIGHT);
            else
                editText.setGravity(Gravity.LEFT);
            editText.setTextSize(
                    (int) (c.getResources().getDimension(R.dimen.text_size_normal)
                            / c.getResources().getDisplayMetrics().density));
            hideKeyboard(editText, c);
            editText.setTypeface(FontGarmetix.getBobyFont(c));
            // Rows added while the item is read-only or unchecked start disabled.
            if (readOnly || !cb.isChecked()) {
                spinner.setEnabled(false);
                editText.setEnabled(false);
            }

            editText.setText(md.getDescription());
            descriptions.add(editText);
            // When the stored type is found, the spinner selects the item whose title equals the
            // type name after trimming; if several match, the last one is kept.
            FeedbackType fType = Garmetix.getDaoSession().getFeedbackTypeDao().load(md.getFeedback_type_id());
            if (fType != null)
                for (GenerateMarketingMsg.ExploreSpinnerItem e :
                        items) {
                    if (fType.getName().trim().equals(e.title))
                        spinner.setSelection(items.indexOf(e));
                }
            ImageButton button = view.findViewById(R.id.remove);

            // Removal acts only while the item is editable and checked. It takes the row out of
            // the layout, both collections and the database.
            button.setOnClickListener(view1 -> {
                if (!readOnly && cb.isChecked()) {
                    res.removeView(view);
                    addedLayouts.remove(md);
                    addedDatas.remove(md);
                    try {
                        md.remove(c);
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                }
            });
            button.setId(ids * 10 + (int) ((form_id * marketingMsg_id * 1.7) * md.getId()));
            if (index)
                res.addView(view, res.getChildCount() - 1);
            else res.addView(view);
            // Choosing the header keeps the text disabled. Choosing a type stores its id on the
            // row, saves it, and then enables the text only if the item is editable and checked.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (items.get(position).tag == 0) {
                        editText.setEnabled(false);
                        editText.setAlpha(.2f);
                    } else {
                        md.setFeedback_type_id(items.get(position).tag);
                        try {
                            md.save(c, false);
                            editText.setEnabled(!readOnly && cb.isChecked());
                            editText.setAlpha(1);
                        } catch (GarmetixException e) {
                            CrashReporter.saveCatchExceptions(e);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // The text starts disabled and dimmed; only a type selection in the spinner listener
            // enables it.
            editText.setEnabled(false);
            editText.setAlpha(.2f);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each text change is written to the row and saved immediately, so save() does
                    // not need to read these fields.
                    md.setDescription(s.toString());
                    try {
                        md.save(c, false);
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                }
            });
            addedDatas.add(md);
            addedLayouts.put(md, view);
        }
    }

    /**
     * One spinner entry: a header flag, the feedback type id as tag (0 for the header), and the
     * displayed title.
     */
    private class ExploreSpinnerItem {
        boolean isHeader;
        Long tag;
        String title;

        ExploreSpinnerItem(boolean isHeader, Long tag, String title) {
            this.isHeader = isHeader;
            this.tag = tag;
            this.title = title;
        }
    }

    /**
     * Adapter over the shared items list. Item ids are positions, the header is disabled, and the
     * closed and dropdown views reuse one layout, told apart by tag.
     */
    private class ExploreSpinnerAdapter extends BaseAdapter {

        private ArrayList<ExploreSpinnerItem> mItems;
        private Context mContext;
        private int mDotSize;

        private ExploreSpinnerAdapter(ArrayList<ExploreSpinnerItem> items, Context context) {
            mItems = items;
            mContext = context;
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
            // Returns the position itself, so the id passed to the listener is an index into
            // items, not a feedback type id.
            return position;
        }

        private boolean isHeader(int position) {
            return position >= 0 && position < mItems.size() && mItems.get(position).isHeader;
        }

        @Override
        public boolean isEnabled(int position) {
            // A header position cannot be picked from the dropdown; positions out of range count
            // as enabled.
            return !isHeader(position);
        }

        @Override
        public int getItemViewType(int i) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View attendItemView;
            // A recycled view is reused only if it was created as a dropdown view, because the
            // closed view changes the same layout's gravity, background and visibility.
            if (convertView != null && convertView.getTag().toString().equals("DROPDOWN")) {
                attendItemView = convertView;
            } else {
                // Inflates through the outer context cast to VVisit, not mContext.
                attendItemView = ((VVisit) context).getLayoutInflater().inflate(R.layout.marketing_spinner_item
                        , parent, false);
                attendItemView.setTag("DROPDOWN");
            }

            TextView dropDownView = (TextView) attendItemView.findViewById(R.id.marketing_spinner_item_tv);
            dropDownView.setText(getTitle(position));
            dropDownView.setTypeface(FontGarmetix.getBobyFont(mContext));

            if (!isHeader(position)) {
                setUpNormalDropdownView(position, dropDownView);

            }
            return attendItemView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View attendHeaderItemView;
            if (convertView != null && convertView.getTag().toString().equals("NON_DROPDOWN")) {
                attendHeaderItemView = convertView;
            } else {
                attendHeaderItemView = ((VVisit) context).getLayoutInflater().inflate(R.layout.marketing_spinner_item
                        , parent, false);
                attendHeaderItemView.setTag("NON_DROPDOWN");
            }
            // The closed spinner hides the layout's extra view and shows the title centred on a
            // bordered background at medium text size.
            View v = attendHeaderItemView.findViewById(R.id.marketing_spinner_item_v);
            v.setVisibility(View.GONE);
            TextView nonDropDownView = (TextView) attendHeaderItemView.findViewById(R.id.marketing_spinner_item_tv);
            nonDropDownView.setGravity(Gravity.CENTER);
            Drawable d = context.getResources().getDrawable(R.drawable.rounded_button_blue_border);
            nonDropDownView.setBackground(d);
            nonDropDownView.setText(getTitle(position));
            nonDropDownView.setTextSize(
                    (int) (mContext.getResources().getDimension(R.dimen.text_size_medium)
                            / mContext.getResources().getDisplayMetrics().density));
            nonDropDownView.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));
            return attendHeaderItemView;
        }


        @Override
        public boolean areAllItemsEnabled() {
            // Returning false makes the list consult isEnabled for each position, which keeps the
            // header unselectable.
            return false;
        }

        private String getTitle(int position) {
            // Out-of-range positions yield an empty title instead of an exception.
            return position >= 0 && position < mItems.size() ? mItems.get(position).title : "";
        }

        /**
         * White for any valid position and transparent otherwise; it only decides whether the
         * dropdown dot is drawn.
         */
        private int getColor(int position) {
            int color = 0;
            color = position >= 0 && position < mItems.size() ? Color.WHITE : Color.TRANSPARENT;
            return color;
        }

        /**
         * Puts a grey oval dot as the right compound drawable of a dropdown row. It reuses a dot
         * already on a recycled view and loads the dot size once into mDotSize. A transparent
         * result clears the dot.
         */
        private void setUpNormalDropdownView(int position, TextView textView) {
            textView.setText(getTitle(position));
            textView.setTextSize(
                    (int) (mContext.getResources().getDimension(R.dimen.text_size_normal)
                            / mContext.getResources().getDisplayMetrics().density));
            textView.setTypeface(
                    FontGarmetix.getBobyFont(
                            mContext.getApplicationContext()));
            ShapeDrawable dotMarker;
            Drawable[] compoundDrawables = textView.getCompoundDrawables();
            // The right-hand compound drawable is cast to ShapeDrawable, so only this method
            // should set it.
            dotMarker = (ShapeDrawable) compoundDrawables[2];

            if (getColor(position) == Color.TRANSPARENT) {
                if (dotMarker != null) textView.setCompoundDrawables(null, null, null, null);
                return;
            }
            if (mDotSize == 0) {
                mDotSize = context.getResources()
                        .getDimensionPixelSize(R.dimen.tag_color_dot_size);
            }
            if (dotMarker == null) {
                dotMarker = new ShapeDrawable(new OvalShape());
                dotMarker.setIntrinsicWidth(mDotSize);
                dotMarker.setIntrinsicHeight(mDotSize);
                Paint paint = dotMarker.getPaint();
                paint.setStyle(Paint.Style.FILL);
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, dotMarker, null);

            }
            dotMarker.getPaint().setColor(Color.GRAY);
        }
    }

    /**
     * Gets the input method service from the given context and asks it to hide the soft keyboard
     * for the view's window, using HIDE_NOT_ALWAYS.
     */
    public static void hideKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
