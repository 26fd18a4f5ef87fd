/*
 * Builds one row view per notification item and appends it to a caller-supplied LinearLayout.
 * generateTasksLayout stores the context, items and parent on a lazily created shared instance,
 * then calls generateLayouts. That method inflates each row, fills and styles its text views, and
 * wires a click that opens a calendar-event or task detail screen for the row's id. Rows are only
 * appended, so views already in the parent stay.
 */
package com.garmetix.util.homeUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.view.ModelNotificationListItem;
import com.garmetix.view.R;
import com.garmetix.view.VHome;
import com.garmetix.view.VLockScreen;
import com.garmetix.view.intents.VCalenderDetailIntent;
import com.garmetix.view.intents.VTaskDetailIntent;

import java.util.List;

public class TaskListGenerator {
    /**
     * Created on first use and reused afterwards; each call overwrites its fields, so only the
     * latest context, items and parent are held.
     */
    private static TaskListGenerator instance;

    private Context context;
    private LinearLayout parent;
    private List<ModelNotificationListItem> items;

    /**
     * Items are added in list order; an empty list adds nothing.
     */
    public static void generateTasksLayout(Context context, List<ModelNotificationListItem> items, LinearLayout parent) {

        if (instance == null)
            instance = new TaskListGenerator();

        instance.context = context;
        instance.items = items;
        instance.parent = parent;

        instance.generateLayouts();
    }

    /**
     * Requires context, items and parent to be set, as generateTasksLayout does; on a fresh
     * instance the null items list throws a NullPointerException.
     */
    public void generateLayouts() {
        for (ModelNotificationListItem item : items) {
            View layout = createItemLayout(item);
            parent.addView(layout);
        }
    }

    private View createItemLayout(ModelNotificationListItem item) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The parent is passed so the root's layout attributes are read, but attachToRoot is false
        // because generateLayouts does the addView.
        View view = inflater.inflate(R.layout.layout_home_list, parent, false);

        // Width fills the parent and height wraps the content; LinearLayout converts these params
        // to its own type when the view is added.
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        view.setOnClickListener(v -> {
            // Reads the id back from the ID text view, which initTextsInLayout fills with "" +
            // item.getId(): an id of 42 gives text "42" and L = 42. Text that is not a plain
            // decimal long makes parseLong throw.
            long L = Long.parseLong(((TextView) v.findViewById(R.id.notificationList_ID)).getText().toString());

            // Only the table name CALENDER_EVENT opens the calendar detail screen; a null or any
            // other name opens the task detail screen.
            if (item.getTableName() != null && item.getTableName().equals("CALENDER_EVENT")) {
                context.startActivity(new VCalenderDetailIntent(context, L, "", 0, 0, 0, ""));
            } else {
                context.startActivity(new VTaskDetailIntent(context, L, VHome.HOME, 0, 0, 0, 0, "", 0, 0L));
            }
        });

        initTextsInLayout(view, item);

        return view;
    }

    /**
     * Applies colour, font and gravity to all five text views first, then sets texts, heights,
     * background and strike-through from the item.
     */
    private void initTextsInLayout(View view, ModelNotificationListItem item) {
        TextView list_ID = view.findViewById(R.id.notificationList_ID);
        TextView list_type = view.findViewById(R.id.notificationrListType);
        TextView list_subject = view.findViewById(R.id.notificationrListSubject);
        TextView list_description = view.findViewById(R.id.notificationListDescribtion);
        TextView list_Date = view.findViewById(R.id.notificationListDate);
        LinearLayout backgroundLayout = view.findViewById(R.id.layout_notificationr_recycle);

        list_ID.setTextColor(ContextCompat.getColor(context, R.color.text_color));
        list_type.setTextColor(ContextCompat.getColor(context, R.color.text_color));
        list_subject.setTextColor(ContextCompat.getColor(context, R.color.text_color));
        list_description.setTextColor(ContextCompat.getColor(context, R.color.text_color));
        list_Date.setTextColor(ContextCompat.getColor(context, R.color.text_color));

        Typeface boby_Font = FontGarmetix.getBobyFont(context.getApplicationContext());

        list_ID.setTypeface(boby_Font);
        list_type.setTypeface(boby_Font);
        list_subject.setTypeface(boby_Font);
        list_description.setTypeface(boby_Font);
        list_Date.setTypeface(boby_Font);

        list_Date.setMaxLines(1);

        // Overrides the default colour just set on the type view, using orange when isShowPacket
        // is true.
        if (item.isShowPacket())
            list_type.setTextColor(ContextCompat.getColor(context, R.color.color_orange_reminder));
        else
            list_type.setTextColor(ContextCompat.getColor(context, R.color.text_color));

        // Right-to-left layouts align all five views to the right; others align them to the left.
        if (VLockScreen.IsRightToleft(context)) {
            list_ID.setGravity(Gravity.RIGHT);
            list_type.setGravity(Gravity.RIGHT);
            list_subject.setGravity(Gravity.RIGHT);
            list_description.setGravity(Gravity.RIGHT);
            list_Date.setGravity(Gravity.RIGHT);
        } else {
            list_ID.setGravity(Gravity.LEFT);
            list_type.setGravity(Gravity.LEFT);
            list_description.setGravity(Gravity.LEFT);
            list_subject.setGravity(Gravity.LEFT);
            list_Date.setGravity(Gravity.LEFT);
        }

        list_ID.setText("" + item.getId());

        // setHeight(0) fixes the view at zero pixels, so an empty type, description or date takes
        // no space; an empty subject is blanked but keeps its height.
        if (item.getType() == null || item.getType().isEmpty()) {
            list_type.setText("");
            list_type.setHeight(0);
        } else list_type.setText(item.getType());

        if (item.getSubject() == null || item.getSubject().isEmpty()) {
            list_subject.setText("");
        } else
            list_subject.setText(StringUtill.ConvertDigitsToFarsi(item.getSubject(), context));

        if (item.getDescription() == null || item.getDescription().isEmpty()) {
            list_description.setText("");
            list_description.setHeight(0);
        } else list_description.setText(StringUtill.ConvertDigitsToFarsi(item.getDescription(), context));

        if (item.getDate() == null || item.getDate().isEmpty()) {
            list_Date.setText("");
            list_Date.setHeight(0);
        } else list_Date.setText(StringUtill.ConvertDigitsToFarsi(item.getDate(), context));

        // The stored colour has no leading hash, so one is added: "FF8800" becomes "#FF8800".
        // Color.parseColor throws IllegalArgumentException for text it cannot parse.
        if (item.getBackground_color() != null && !item.getBackground_color().isEmpty()) {
            backgroundLayout.setBackgroundColor(Color.parseColor("#" + item.getBackground_color()));
        }

        // Codes 1, 2, 4 and any other value set a drawable, replacing a colour applied above. Only
        // code 3 keeps the current background and strikes through subject, description and type;
        // the date is never struck. OR with STRIKE_THRU_TEXT_FLAG sets that bit, and AND with its
        // complement clears it, leaving the other paint flags unchanged.
        if (item.getBackground() == 1) {
            list_subject.setPaintFlags(list_subject.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            list_description.setPaintFlags(list_description.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            list_type.setPaintFlags(list_type.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            backgroundLayout.setBackgroundResource(R.drawable.layout_background_border);
        } else if (item.getBackground() == 2) {
            list_subject.setPaintFlags(list_subject.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            list_description.setPaintFlags(list_description.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            list_type.setPaintFlags(list_type.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            backgroundLayout.setBackgroundResource(R.drawable.layout_background_list_selected);
        } else if (item.getBackground() == 3) {
            list_subject.setPaintFlags(list_subject.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            list_description.setPaintFlags(list_description.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            list_type.setPaintFlags(list_type.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (item.getBackground() == 4) {
            list_subject.setPaintFlags(list_subject.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            list_description.setPaintFlags(list_description.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            list_type.setPaintFlags(list_type.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            backgroundLayout.setBackgroundResource(R.drawable.layout_background_list_bad_planed);
        } else {
            list_subject.setPaintFlags(list_subject.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            list_description.setPaintFlags(list_description.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            list_type.setPaintFlags(list_type.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            backgroundLayout.setBackgroundResource(R.drawable.layout_background_border);
        }
    }
}
