/*
 * Binds a list of ModelNotificationListItem rows into a RecyclerView and turns a tap on a row into
 * the detail screen that matches the mType string fixed at construction, such as TASK, VISIT or
 * WEBSYS_ORDER. onCreateViewHolder inflates each row and attaches a click and a long-click
 * listener. Neither listener looks at the adapter position: each reads the record id back from the
 * row's id TextView, which onBindViewHolder fills with the item's id. onBindViewHolder restyles
 * every field on each bind, because holders are reused across positions, and for TASK rows it also
 * maps the item's background code to a drawable and strike-through. mRightToLeft is refreshed when
 * a holder is created and read by every later bind.
 */
package com.garmetix.view;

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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.model.Visit;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VCalenderDetailIntent;
import com.garmetix.view.intents.VOrderIntent;
import com.garmetix.view.intents.VSalingIntent;
import com.garmetix.view.intents.VTaskDetailIntent;
import com.garmetix.view.intents.VVisitIntent;

import java.util.ArrayList;

public class HomeTaskRecycleAdoptor extends RecyclerView.Adapter<HomeTaskRecycleAdoptor.ViewHolder> {
    public static boolean mShowCheckbox;
    /**
     * Held by reference: the constructor stores the caller's list itself, so later changes to it
     * show only after the usual RecyclerView notify calls.
     */
    ArrayList<ModelNotificationListItem> mgListItems = null;
    /**
     * Starts true and is overwritten from VLockScreen.IsRightToleft whenever a holder is created;
     * onBindViewHolder reads it to choose the gravity.
     */
    boolean mRightToLeft = true;
    private Context mContext;
    /**
     * List of ids exposed through getIdsForDel and setIdsForDel; the setter swaps in the caller's
     * list object rather than copying its contents.
     */
    public ArrayList<Long> idsForNot = new ArrayList<>();
    /**
     * Selects both the screen opened on tap and whether TASK styling is applied; if it is null or
     * matches no branch, a tap opens nothing and a long press is only consumed.
     */
    String mType;

    public HomeTaskRecycleAdoptor(Context context, ArrayList<ModelNotificationListItem> gListItems, String type) {
        mContext = context;
        mgListItems = gListItems;
        mType = type;
    }

    public ArrayList<Long> getIdsForDel() {
        return idsForNot;
    }

    public void setIdsForDel(ArrayList<Long> idsForDel) {
        this.idsForNot = idsForDel;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_list, parent, false);
        mRightToLeft = VLockScreen.IsRightToleft(mContext);
        // Replaces the inflated params so each row spans the full list width and wraps its content
        // height.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String scheduId;
                String schedDescribe;
                String schedType;
                // The id comes from the row's text, not the adapter position, so it must be the
                // numeric text written in onBindViewHolder for Long.valueOf to parse it.
                scheduId = ((TextView) v.findViewById(R.id.notificationList_ID)).getText().toString();
                // Subject and description are read as displayed, after digit conversion in
                // onBindViewHolder; only the ACCOUNT_RFM branch passes them on.
                schedType = (String) ((TextView) v.findViewById(R.id.notificationrListSubject)).getText();
                schedDescribe = (String) ((TextView) v.findViewById(R.id.notificationListDescribtion)).getText();
                if (scheduId != null) {

                    Long schedce = Long.valueOf(scheduId);
                    long idin = (long) schedce;
                    // Branches compare mType by string value; at most one screen starts per tap,
                    // and none when no branch matches.
                    if (mType != null && mType.equals("TASK"))//---------------------------TASK
                        mContext.startActivity(new VTaskDetailIntent(mContext, idin, VHome.HOME, 0, 0, 0, 0, "", 0, 0));
                    else if (mType != null && mType.equals("ACCOUNT_RFM"))//---------------------------ACCOUNT RFM
                        mContext.startActivity(new VSalingIntent(mContext, idin, schedDescribe, mType, schedType));
                    else if (mType != null && mType.equals("CUSTOMER_RFM"))//---------------------------CUSTOMER RFM
                        mContext.startActivity(new VSalingIntent(mContext, idin, VReports_Sales.mCampaignText, mType, ""));
                    else if (mType != null && mType.equals("VISIT")) {//---------------------------VISIT
                        // The record is loaded from the DAO session to decide editability; a
                        // missing visit opens nothing.
                        Visit visit = Garmetix.getDaoSession().getVisitDao().load((long) schedce);
                        if (visit != null) {
                            boolean editable = true;
                            // A visit opens read-only only when it has an SID and the VISIT ACL
                            // entry denies editing; for example, a visit whose SID is null opens
                            // editable whatever the ACL says.
                            if (visit.getSID() != null && !ACLUtil.getACL(mContext).isEditable("VISIT"))
                                editable = false;
                            mContext.startActivity(new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData), idin, !editable, null, 0, Parameters.REPORT, "INIT"));
                        }
                    } else if (mType != null && mType.equals("CALENDER_EVENT"))//---------------------------CALENDER EVENT
                        mContext.startActivity(new VCalenderDetailIntent(mContext, idin, "", 0, 0, 0, ""));
                    else if (mType != null && mType.equals("WEBSYS_ORDER")) {//---------------------------ORDER
                        boolean editable = false;
                        // An order is editable only when it has no SID. A missing id is skipped,
                        // as in the visit branch, which checks for null.
                        if (Garmetix.getDaoSession().getWebsysOrderDao().load((long) schedce) == null)
                            return;
                        if (Garmetix.getDaoSession().getWebsysOrderDao().load((long) schedce).getSID() == null)
                            editable = true;
                        mContext.startActivity(new VOrderIntent(mContext, idin, 0, !editable, 0, Parameters.REPORT, "", false, 0L, 0, 0, null));
                    }
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Long press is handled only for VISIT rows; every other type goes straight to the
                // return below.
                if (mType != null && mType.equals("VISIT")) {
                    String scheduId;
                    long id;
                    scheduId = ((TextView) v.findViewById(R.id.notificationList_ID)).getText().toString();
                    if (scheduId != null) {

                        Long schedce = Long.valueOf(scheduId);
                        // Ids of zero or below are ignored before the DAO is touched.
                        if (schedce > 0) {
                            id = schedce;
                            Visit visit = Garmetix.getDaoSession().getVisitDao().load(id);
                            if (visit != null) {
                                // A null or empty comment shows no dialog; otherwise its digits
                                // are converted with StringUtill before display.
                                if (visit.getComment() != null && !visit.getComment().equals(""))
                                    VSupport.show_dialoge_public(mContext.getResources().getString(R.string.visit_comment) + ": " + StringUtill.ConvertDigitsToFarsi(visit.getComment(), mContext), mContext);
                            }
                        }
                    }
                }
                // Returning true consumes the long press for every type, so a long press never
                // also triggers the tap navigation.
                return true;
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Colors and typeface are reset on every bind because a recycled holder may still carry
        // another row's styling.
        holder.id.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
        holder.type.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
        holder.subject.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
        holder.describtion.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
        holder.date.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
        // The body font is fetched with the application context once per bind and shared by all
        // five fields.
        Typeface boby = FontGarmetix.getBobyFont(mContext.getApplicationContext());
        holder.id.setTypeface(boby);
        holder.type.setTypeface(boby);
        holder.subject.setTypeface(boby);
        holder.describtion.setTypeface(boby);
        holder.date.setTypeface(boby);

        holder.date.setMaxLines(1);
        // isShowPacket overrides the type color set just above, marking the row with the reminder
        // orange.
        if (mgListItems.get(position).isShowPacket()) {
            holder.type.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange_reminder));
        } else {
            holder.type.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
        }
        // Gravity follows mRightToLeft, which was read when this holder was created.
        if (mRightToLeft) {
            holder.id.setGravity(Gravity.RIGHT);
            holder.type.setGravity(Gravity.RIGHT);
            holder.subject.setGravity(Gravity.RIGHT);
            holder.describtion.setGravity(Gravity.RIGHT);
            holder.date.setGravity(Gravity.RIGHT);
        } else {
            holder.id.setGravity(Gravity.LEFT);
            holder.type.setGravity(Gravity.LEFT);
            holder.describtion.setGravity(Gravity.LEFT);
            holder.subject.setGravity(Gravity.LEFT);
            holder.date.setGravity(Gravity.LEFT);
        }
        if (mgListItems.get(position) != null) {
            // The click listener parses this text back into the record id for the detail screen.
            holder.id.setText("" + mgListItems.get(position).getId());
            if (mgListItems.get(position).getType() != null && !mgListItems.get(position).getType().equals("")) {
                holder.type.setText(mgListItems.get(position).getType());
                holder.type.setMaxHeight(Integer.MAX_VALUE);
            } else {
                holder.type.setText("");
                // Empty fields are hidden by setting the height to 0; the limit is lifted again
                // when text returns (the date by setMaxLines above), so a recycled holder does
                // not stay collapsed.
                holder.type.setHeight(0);
            }
            if (mgListItems.get(position).getSubject() != null && !mgListItems.get(position).getSubject().equals("")) {
                // Subject digits go through StringUtill.ConvertDigitsToFarsi; unlike type,
                // description and date, the subject's height is never set to 0 when it is empty.
                holder.subject.setText(StringUtill.ConvertDigitsToFarsi(mgListItems.get(position).getSubject(), mContext));
            } else
                holder.subject.setText("");
            if (mgListItems.get(position).getDescription() != null && !mgListItems.get(position).getDescription().equals("")) {
                holder.describtion.setText(StringUtill.ConvertDigitsToFarsi(mgListItems.get(position).getDescription(), mContext));
                holder.describtion.setMaxHeight(Integer.MAX_VALUE);
            } else {
                holder.describtion.setText("");
                holder.describtion.setHeight(0);
            }
            if (mgListItems.get(position).getDate() != null && !mgListItems.get(position).getDate().equals("")) {
                holder.date.setText(StringUtill.ConvertDigitsToFarsi(mgListItems.get(position).getDate(), mContext));
            } else {
                holder.date.setText("");
                holder.date.setHeight(0);
            }
            // The stored value lacks the leading '#'; for example "FF8800" becomes "#FF8800".
            // Color.parseColor throws IllegalArgumentException on text it cannot parse, and an
            // empty value leaves the background as it was.
            if (mgListItems.get(position).getBackground_color() != null && !mgListItems.get(position).getBackground_color().equals("")) {
                holder.layout.setBackgroundColor(Color.parseColor("#" + mgListItems.get(position).getBackground_color()));
            }
            // For TASK rows a background drawable can replace the parsed color, since
            // setBackgroundResource runs after it.
            if (mType != null && mType.equals("TASK")) {
                // Codes 1, 2 and 4 pick a drawable and clear strike-through, 3 adds strike-through
                // and keeps the current background, and any other code falls back to the border
                // drawable.
                if (mgListItems.get(position).getBackground() == 1) {
                    // AND with the inverted flag clears only the strike-through bit and keeps
                    // every other paint flag.
                    holder.subject.setPaintFlags(holder.subject.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    holder.describtion.setPaintFlags(holder.describtion.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    holder.type.setPaintFlags(holder.type.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    holder.layout.setBackgroundResource(R.drawable.layout_background_border);
                } else if (mgListItems.get(position).getBackground() == 2) {
                    holder.subject.setPaintFlags(holder.subject.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    holder.describtion.setPaintFlags(holder.describtion.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    holder.type.setPaintFlags(holder.type.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    holder.layout.setBackgroundResource(R.drawable.layout_background_list_selected);
                } else if (mgListItems.get(position).getBackground() == 3) {
                    // OR sets the strike-through bit; the background stays as set earlier in this
                    // bind or by a previous row.
                    holder.subject.setPaintFlags(holder.subject.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.describtion.setPaintFlags(holder.describtion.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.type.setPaintFlags(holder.type.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else if (mgListItems.get(position).getBackground() == 4) {
                    holder.subject.setPaintFlags(holder.subject.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    holder.describtion.setPaintFlags(holder.describtion.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    holder.type.setPaintFlags(holder.type.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    holder.layout.setBackgroundResource(R.drawable.layout_background_list_bad_planed);
                } else {
                    holder.subject.setPaintFlags(holder.subject.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    holder.describtion.setPaintFlags(holder.describtion.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    holder.type.setPaintFlags(holder.type.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    holder.layout.setBackgroundResource(R.drawable.layout_background_border);
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        // Counts the list as it is at call time, so items the caller adds appear once RecyclerView
        // is notified.
        return mgListItems.size();
    }

    /**
     * Looks up the six child views once per inflated row, so binds avoid repeated findViewById
     * calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView id;
        TextView type;
        TextView subject;
        TextView describtion;
        TextView date;
        LinearLayout layout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The click listener looks up this same resource id in the row to read the record id.
            id = itemView.findViewById(R.id.notificationList_ID);
            type = itemView.findViewById(R.id.notificationrListType);
            subject = itemView.findViewById(R.id.notificationrListSubject);
            describtion = itemView.findViewById(R.id.notificationListDescribtion);
            date = itemView.findViewById(R.id.notificationListDate);
            layout = itemView.findViewById(R.id.layout_notificationr_recycle);
        }
    }
}
