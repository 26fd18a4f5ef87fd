/*
 * Shows a list of ModifyTaskDialog entries in a RecyclerView, reusing the product-planning item
 * layout with its info icon hidden. Each row's text is built from the entry's name, its address
 * and a solar-calendar date followed by a morning or night label. Digits become Farsi digits when
 * the locale string contains "fa". Tapping a row opens a ProductPlanningDialogFragment for that
 * entry unless the current product-planning type is INACTIVE. The hosting context must be a
 * VCalenderWithList or a VHome, since both resources and the fragment manager come from it.
 */
package com.garmetix.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.calendar.DateUtil;
import com.garmetix.model.modifytask.ModifyTaskDialog;
import com.garmetix.model.productplanning.ProductPlanningDialogFragment;
import com.garmetix.model.productplanning.ProductPlanningType;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.util.UIUtils;
import com.garmetix.util.selection.ProductPlanningUtils;
import com.garmetix.view.R;
import com.garmetix.view.VCalenderWithList;
import com.garmetix.view.VHome;
import com.garmetix.view.VLockScreen;

import java.util.List;

public class ModifyTaskAdapter extends RecyclerView.Adapter<ModifyTaskAdapter.ViewHolder> {

    /**
     * Not copied: the adapter shares the caller's list, so clearData also empties the caller's
     * list.
     */
    private List<ModifyTaskDialog> taskList;
    private final Context context;

    public ModifyTaskAdapter(List<ModifyTaskDialog> taskList, Context context) {
        this.taskList = taskList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_product_planning_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ModifyTaskDialog dialog = taskList.get(position);
        holder.bind(dialog);
    }

    @Override
    public int getItemCount() {
        return taskList.size();
    }

    /**
     * Replaces the list reference wholesale and redraws every row, with no per-item change
     * notifications.
     */
    public void updateData(List<ModifyTaskDialog> modifyTaskDialogs) {
        this.taskList = modifyTaskDialogs;
        notifyDataSetChanged();
    }

    /**
     * Clears in place, emptying whichever list was last passed in, then redraws.
     */
    public void clearData() {
        this.taskList.clear();
        notifyDataSetChanged();
    }

    /**
     * An inner, non-static class, so it can reach the adapter's context for dp conversion and
     * resources.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView name;
        private final ImageView info;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.dialog_product_planning_item_tv);
            info = itemView.findViewById(R.id.dialog_product_planning_item_iv);
            info.setVisibility(View.GONE);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the new params drop any rules the
            // layout gave the text, so it fills the row width and wraps its height.
            name.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
            // 5 dp of padding on every side, converted to pixels for the screen density.
            name.setPadding(UIUtils.convertDpToPx(5, context),
                    UIUtils.convertDpToPx(5, context),
                    UIUtils.convertDpToPx(5, context),
                    UIUtils.convertDpToPx(5, context)
            );

        }

        void bind(ModifyTaskDialog dialog) {
            // Both the morning/night label and the day printed come from the task date.
            String strDate = CalMethod.check_morning_task(dialog.getDate()) ?
                    context.getResources().getString(R.string.morning) :
                    context.getResources().getString(R.string.night);
            // Overwrites strDate, so the result reads as the yyyy/MM/dd solar date, a space, then
            // the morning or night text.
            strDate = DateUtil.toSolarString(
                    DateTimeUtil.changeDate(dialog.getDate().getTime()),
                    "yyyy/MM/dd").concat(" ").concat(strDate);

            name.setTypeface(FontGarmetix.getBobyFont(context));
            // Builds four lines: name, address, then the localized task-date caption and the date.
            // getName() must not be null because concat is called on it, and getAddress() must not
            // be null because concat(null) throws NullPointerException.
            name.setText(dialog.getName().concat("\n")
                    .concat(dialog.getAddress()).concat("\n")
                    .concat(context.getResources().getString(R.string.tasks_date)).concat(": ")
                    .concat(VLockScreen.getlocle(context).contains("fa") ?
                            StringUtill.ConvertDigitsToFarsi(strDate, context) : strDate)
            );
            itemView.setOnClickListener(v -> {
                FragmentManager fm;

                // Any host other than VCalenderWithList is cast to VHome, so any other context
                // type throws ClassCastException on tap.
                if (context instanceof VCalenderWithList)
                    fm = ((VCalenderWithList) context).getSupportFragmentManager();
                else
                    fm = ((VHome) context).getSupportFragmentManager();

                // The type is read when the row is tapped, not when it is bound, so it reflects
                // the planning state at that moment.
                ProductPlanningType tp = ProductPlanningUtils.getDialogType();
                if (!tp.equals(ProductPlanningType.INACTIVE)) {
                    // Passes the entry id and the type's string form to the new fragment; with an
                    // INACTIVE type a tap shows nothing.
                    ProductPlanningDialogFragment productPlanningDialogFragment = ProductPlanningDialogFragment.newInstance(dialog.getId(),
                            1, tp.toString());
                    productPlanningDialogFragment.show(fm, "searchDialog");
                }
            });
        }
    }

}
