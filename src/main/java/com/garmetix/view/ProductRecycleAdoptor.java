/*
 * Shows ModelNotificationListItem rows in a RecyclerView with a multi-select mode. A long press on
 * any row turns on the static mShowCheckbox flag and checks that row. After that, plain taps
 * toggle each row's checkbox. Checked item ids are collected in idsForNot, which getIdsForDel and
 * setIdsForDel read and replace. onCreateViewHolder attaches the click handlers, and
 * onBindViewHolder sets each row's checkbox state, alignment, texts and background.
 */
package com.garmetix.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;

import java.util.ArrayList;

public class ProductRecycleAdoptor  extends RecyclerView.Adapter<ProductRecycleAdoptor.ViewHolder>{

    ArrayList<ModelNotificationListItem> mgListItems = null;
    private Context mContext;
    /**
     * Static, so the flag is shared by every instance of this adapter and outlives any one list.
     * The shown code only ever sets it to true.
     */
    public static boolean mShowCheckbox = false;
    RecyclerView mRecyclerView;
    boolean mRightToLeft = true;
    /**
     * Ids of the checked items, matched against getId() on each bind to restore checkbox state.
     */
    public ArrayList<Long> idsForNot = new ArrayList<>();

    /**
     * Returns the live list itself, so the caller sees later checks and unchecks.
     */
    public ArrayList<Long> getIdsForDel() {
        return idsForNot;
    }

    public  void setIdsForDel(ArrayList<Long> idsForDel) {
        this.idsForNot = idsForDel;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy; getItemCount and binding read
     * that list directly.
     */
    public ProductRecycleAdoptor(Context mContext, ArrayList<ModelNotificationListItem> list, RecyclerView recyclerView) {
        this.mContext = mContext;
        this.mgListItems = list;
        this.mRecyclerView = recyclerView;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView id, type, subject, describtion, date;
        CheckBox checkBox;
        LinearLayout layout;
        public ViewHolder(View itemView) {
            super(itemView);
            id = (TextView)itemView.findViewById(R.id.notificationList_ID);
            type = (TextView)itemView.findViewById(R.id.notificationrListType);
            subject = (TextView)itemView.findViewById(R.id.notificationrListSubject);
            describtion = (TextView)itemView.findViewById(R.id.notificationListDescribtion);
            date = (TextView)itemView.findViewById(R.id.notificationListDate);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBoxNotification);
            layout = (LinearLayout) itemView.findViewById(R.id.layout_notificationr_recycle);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_notification_list, parent, false);
        // Text direction is read each time a holder is created, and onBindViewHolder uses it to
        // choose right or left gravity.
        mRightToLeft = VLockScreen.IsRightToleft(mContext);
        view.setBackgroundResource(R.drawable.layout_background_border_edittext);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside selection mode a tap does nothing. Inside it, the tap shows the checkbox
                // and performClick toggles it, which also runs the checkbox listener set in
                // onBindViewHolder.
                if (mShowCheckbox) {
                    CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkBoxNotification);
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.performClick();
                }
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Turns on selection mode for all rows. performLongClick passes the long press on
                // to the RecyclerView's own listeners, and returning true consumes the event so no
                // plain click follows.
                mShowCheckbox = true;
                mRecyclerView.performLongClick();
                CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkBoxNotification);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.performClick();
                return true;
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.id.setTextColor(ContextCompat.getColor(mContext,R.color.text_color));
        holder.type.setTextColor(ContextCompat.getColor(mContext,R.color.text_color));
        holder.subject.setTextColor(ContextCompat.getColor(mContext,R.color.text_color));
        holder.describtion.setTextColor(ContextCompat.getColor(mContext,R.color.text_color));
        holder.date.setTextColor(ContextCompat.getColor(mContext,R.color.text_color));

        Typeface font = FontGarmetix.getBobyFont(mContext.getApplicationContext());

        holder.id.setTypeface(font);
        holder.type.setTypeface(font);
        holder.subject.setTypeface(font);
        holder.describtion.setTypeface(font);
        holder.date.setTypeface(font);
        // The checkbox is hidden and disabled outside selection mode. Inside it, the checked state
        // is first cleared and then set from idsForNot, because a recycled holder may still show
        // another item's state.
        if (!mShowCheckbox) {
            holder.checkBox.setVisibility(View.INVISIBLE);
            holder.checkBox.setEnabled(false);
        } else {
            holder.checkBox.setChecked(false);
            for (int i = 0; i < idsForNot.size(); i++) {
                if (mgListItems.get(position).getId() == idsForNot.get(i)) {
                    holder.checkBox.setChecked(true);
                }
            }
        }
        // A new listener is set on every bind and captures this bind's position. Checking a box
        // adds the item's id to idsForNot, and unchecking it removes entries equal to that id.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    idsForNot.add(mgListItems.get(position).getId());
                } else {
                    for (int i = 0; i < idsForNot.size(); i++) {
                        if(idsForNot.get(i) == mgListItems.get(position).getId())
                            idsForNot.remove(i);
                    }
                }
            }
        });
        // All five texts align right for right-to-left display, and left otherwise.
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
            holder.id.setText(mgListItems.get(position).getId() + "");
            // A null or empty type is written as an empty string so a recycled row does not keep
            // the old text.
            if (mgListItems.get(position).getType() != null && !mgListItems.get(position).getType().equals("")) {
                holder.type.setText(mgListItems.get(position).getType());
            } else {
                holder.type.setText("");
            }
            if (mgListItems.get(position).getSubject() != null && !mgListItems.get(position).getSubject().equals("")) {
                // setMinHeight(0) together with setMaxLines(Integer.MAX_VALUE) replaces both
                // limits that setHeight(0) left, so the view grows to fit its text again.
                holder.subject.setMinHeight(0);
                holder.subject.setMaxLines(Integer.MAX_VALUE);
                holder.subject.setText(StringUtill.ConvertDigitsToFarsi(mgListItems.get(position).getSubject(), mContext));
            } else {
                holder.subject.setText("");
                // Zero height collapses an empty subject or description; the height is
                // restored for a recycled row that later has text.
                holder.subject.setHeight(0);
            }
            if (mgListItems.get(position).getDescription() != null && !mgListItems.get(position).getDescription().equals("")) {
                holder.describtion.setMinHeight(0);
                holder.describtion.setMaxLines(Integer.MAX_VALUE);
                holder.describtion.setText(StringUtill.ConvertDigitsToFarsi(mgListItems.get(position).getDescription(), mContext));
            } else {
                holder.describtion.setText("");
                holder.describtion.setHeight(0);
            }
            if (mgListItems.get(position).getDate() != null && !mgListItems.get(position).getDate().equals("")) {
                holder.date.setText(StringUtill.ConvertDigitsToFarsi(mgListItems.get(position).getDate(),mContext));
            } else {
                holder.date.setText("");
            }
            // Backgrounds 2 and 3 both use the selected drawable, and 1 uses the bordered one. Any
            // other value leaves the inner layout's background unchanged.
            if (mgListItems.get(position).getBackground() == 2) {
                holder.layout.setBackgroundResource(R.drawable.layout_background_list_selected);
            } else if (mgListItems.get(position).getBackground() == 1) {
                holder.layout.setBackgroundResource(R.drawable.layout_background_border_edittext);
            } else if(mgListItems.get(position).getBackground() == 3){
                holder.layout.setBackgroundResource(R.drawable.layout_background_list_selected);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count is the size of the caller's list as it is right now.
        return mgListItems.size();
    }
}
