/*
 * Shows a list of customer rows for one center in a RecyclerView. Each row comes from a
 * CenterCustomerData item: its HTML name is rendered in the row's text view, and a click on the
 * row opens the customer profile through CenterToCustomerActions. The item list and the context
 * are fixed in the constructor. setItems can replace the list later.
 */
package com.garmetix.util.center;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.theme.FontGarmetix;
import com.garmetix.view.R;

import java.util.List;

public class CenterCustomerAdapter extends RecyclerView.Adapter<CenterCustomerAdapter.ViewHolder> {

    /**
     * Used for fonts and for building each row's click listener, not for inflating rows.
     */
    private Context context;
    private List<CenterCustomerData> items;

    public CenterCustomerAdapter(List<CenterCustomerData> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.center_contact_rec_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // The name was built as HTML markup by CenterCustomerData, so it goes through
        // Html.fromHtml rather than being set as plain text.
        CenterCustomerData data=items.get(i);
        viewHolder.info.setText(Html.fromHtml(data.getName()));
        viewHolder.info.setTypeface(FontGarmetix.getBobyFont(context), Typeface.NORMAL);
        // A new listener is made on every bind, so a recycled row always opens the customer,
        // center and outbox status of the item now bound to it.
        viewHolder.itemView.setOnClickListener(CenterToCustomerActions.goToCustomerProfile(context,data.getCustomer().getId(),data.getCenter().getId(),data.getOutboxStatus()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only the reference is swapped; no change notification is sent from this method.
     */
    public void setItems(List<CenterCustomerData> items) {
        this.items = items;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView info;
        private ImageButton visitBtn;
        private ImageView itemBossIv;
        private ImageView itemRecommenderIv;

        ViewHolder(View view) {
            super(view);
            info = view.findViewById(R.id.center_contact_item_info_tv);
            visitBtn = view.findViewById(R.id.center_contact_item_visit_btn);
            itemBossIv = view.findViewById(R.id.center_contact_item_boss_iv);
            itemRecommenderIv = view.findViewById(R.id.center_contact_item_recommender_iv);

            // These three views are hidden once when the holder is created and are never shown
            // again by this adapter, so each row displays only the info text.
            itemBossIv.setVisibility(View.GONE);
            visitBtn.setVisibility(View.GONE);
            itemRecommenderIv.setVisibility(View.GONE);

        }

    }
}
