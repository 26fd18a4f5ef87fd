/*
 * Binds CenterContactData rows into a RecyclerView list of contacts and section headers, using the
 * hosting Context both for resources and to decide how rows behave. Contact rows show an HTML name
 * and a visit button wired to CenterItemClickListener. Header rows show a bold name and open their
 * section through the VCenterProfile host. Hidden rows stay in the list but collapse to zero
 * height, so adapter positions always match the backing list. That list is held by reference and
 * can be swapped with setItems.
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

import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.UIUtils;
import com.garmetix.view.R;
import com.garmetix.view.VCenterProfile;
import com.garmetix.view.VSectionProfile;

import java.util.List;

public class CenterContactAdapter extends RecyclerView.Adapter<CenterContactAdapter.ViewHolder> {

    /**
     * Shared with callers by reference; getItems hands back this same list, so changes made
     * through it show on the next bind.
     */
    private List<CenterContactData> items;
    /**
     * Serves as the resource source and also as a type switch: VSectionProfile, VCenterProfile and
     * other hosts each change what a row shows or does.
     */
    private Context context;

    public CenterContactAdapter(List<CenterContactData> items, Context context) {
        super();
        this.items = items;
        this.context = context;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CenterContactData item = items.get(position);
        if (!item.isHeader()) {
            holder.visitBtn.setImageBitmap(item.getVisitImage());
            holder.info.setText(Html.fromHtml(item.getName()));
            holder.info.setTypeface(FontGarmetix.getBobyFont(context), Typeface.NORMAL);
            // Stays 0 unless the host is a VSectionProfile, so the info click only carries a
            // section when shown inside a section screen.
            long sectionId = 0;
            if (context instanceof VSectionProfile)
                sectionId = item.getSectionId();
            holder.itemView.setOnClickListener(CenterItemClickListener.getOnInfoClickListener(context, item.getContact().getId(), item.getCenter().getId(), item.getOutboxStatus(),sectionId));
            holder.visitBtn.setOnClickListener(
                    CenterItemClickListener.getOnClickListener(context, item.getWatcher(), item.isCanVisitNoWatcher(), item.getContact(), item.getCenter()));
            // Set explicitly because a recycled holder may last have shown a header, which hides
            // this button.
            holder.visitBtn.setVisibility(View.VISIBLE);
        } else {
            String name = "<font color=#000>" + item.getName() + "</font> ";
            holder.info.setText(Html.fromHtml(name));
            holder.info.setTypeface(FontGarmetix.getBobyFont(context),Typeface.BOLD);
            // Header rows assume the host is a VCenterProfile; the cast throws ClassCastException
            // for any other Context.
            holder.itemView.setOnClickListener(((VCenterProfile) context).getSectionIntent(items.get(position).getSectionId()));
            holder.visitBtn.setVisibility(View.GONE);
        }

        // Boss and recommender badges are never shown on the center profile screen; both branches
        // set visibility so a recycled view does not keep an old badge.
        if (!(context instanceof VCenterProfile) && item.isSectionBoss())
            holder.itemBossIv.setVisibility(View.VISIBLE);
        else
            holder.itemBossIv.setVisibility(View.GONE);

        if (!(context instanceof VCenterProfile) && item.isRecommender())
            holder.itemRecommenderIv.setVisibility(View.VISIBLE);
        else
            holder.itemRecommenderIv.setVisibility(View.GONE);


        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Filtered-out rows keep their position but collapse to height 0 with no margins; visible
        // rows get WRAP_CONTENT with 5dp on each side, converted to pixels for this device.
        if (item.isVisible()) {
            param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            int px5 = UIUtils.convertDpToPx(5, context);
            param.setMargins(px5, px5, px5, px5);
            holder.itemView.setLayoutParams(param);
        } else {
            param.height = 0;
            param.setMargins(0, 0, 0, 0);
            holder.itemView.setLayoutParams(param);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView info;
        private ImageButton visitBtn;
        private ImageView itemBossIv;
        private ImageView itemRecommenderIv;

        /**
         * Looks up the four child views once so every later bind reuses them.
         */
        ViewHolder(View v) {
            super(v);
            info = v.findViewById(R.id.center_contact_item_info_tv);
            visitBtn = v.findViewById(R.id.center_contact_item_visit_btn);
            itemBossIv = v.findViewById(R.id.center_contact_item_boss_iv);
            itemRecommenderIv = v.findViewById(R.id.center_contact_item_recommender_iv);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, as RecyclerView requires; one layout serves
        // both header and contact rows.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.center_contact_rec_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only swaps the reference; the RecyclerView shows the new rows after one of this adapter's
     * notify methods runs.
     */
    public void setItems(List<CenterContactData> centerContactData) {
        items = centerContactData;
    }

    public List<CenterContactData> getItems() {
        return items;
    }
}
