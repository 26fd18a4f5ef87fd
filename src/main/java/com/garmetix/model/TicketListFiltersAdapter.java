/*
 * Shows ticket type filters as labels in a RecyclerView and keeps one of them highlighted.
 * Clicking a label records its position as selected, asks the VTicket screen to reload with the
 * value mapped to that label, and retints the attached labels. Rows bound later take their tint
 * from the selected index.
 */
package com.garmetix.model;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.theme.FontGarmetix;
import com.garmetix.view.R;
import com.garmetix.view.VTicket;

import java.util.List;

public class TicketListFiltersAdapter extends RecyclerView.Adapter<TicketListFiltersAdapter.ViewHolder> {

    private List<String> items;
    /**
     * The RecyclerView passed to onCreateViewHolder, kept so that a click can retint every
     * attached label.
     */
    private ViewGroup typesLay;
    private Context context;
    private int selected = 0;

    public TicketListFiltersAdapter(List<String> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        typesLay = parent;
        View v = LayoutInflater.from(context).inflate(R.layout.ticket_list_filters_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The selected filter is highlighted; position 0 starts as the default filter. Other
        // positions get the unselected tint.
        if (position == selected)
            holder.label.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.ticket_filter_item_2)));
        else
            holder.label.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.ticket_filter_item_1)));
        holder.label.setTypeface(FontGarmetix.getBobyFont(context));
        holder.label.setText(items.get(position));
        // position is captured when the row is bound, and the click stores that value in selected.
        holder.label.setOnClickListener(v -> {
            VTicket ticket = (VTicket)context;
            selected = position;
            // The label text is looked up in the screen's typesListWithId to get the value passed
            // to updateList.
            ticket.updateList(ticket.typesListWithId.get(items.get(position)));
            v.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.ticket_filter_item_2)));
            String value = ((TextView)v).getText().toString();
            // reset the highlight of every other filter
            for (int i = 0; i < typesLay.getChildCount(); i++){
                TextView tv = (TextView)typesLay.getChildAt(i);
                if (!tv.getText().toString().equals(value))
                    tv.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.ticket_filter_item_1)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<String> items){ this.items = items; }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public ViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.ticket_list_filters_label);
        }
    }
}
