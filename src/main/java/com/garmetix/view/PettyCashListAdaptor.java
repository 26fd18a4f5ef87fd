/*
 * Backs a ListView with rows built from an array of ModelGeneralListItem, keeping a full master
 * list and a separate filtered list that every row lookup reads. The constructor copies the array
 * into the master list and starts the filtered list with all of its items, so every row shows
 * before any filter runs. getView reuses row views through ViewHolder, fills their texts,
 * collapses empty lower lines and picks a background. ItemFilter rebuilds the filtered list from
 * the master list on each query, and publishResults swaps it in and refreshes the list. A row
 * slides in only when bound at a position higher than any bound before.
 */
package com.garmetix.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garmetix.order.OrderTabListener;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class PettyCashListAdaptor extends BaseAdapter implements Filterable {
    private Context mContext;
    /**
     * Highest position animated so far; it starts at -1 so that position 0 animates on its first
     * bind, and it only grows.
     */
    private int lastPosition = -1;
    /**
     * Master list. The filter always reads from it and never changes it, so any query can be run
     * again against the full set.
     */
    ArrayList<ModelGeneralListItem> mgListItems = null;
    private ItemFilter mFilter = new ItemFilter();
    /**
     * Rows currently shown. getCount, getItem, getItemId and getView all index into this list, so
     * a position is a position in the filtered results, not in mgListItems.
     */
    private List<ModelGeneralListItem> filteredData = null;
    long mParrentId = 0;
    ListView listView = null;
    private OrderTabListener ordertablistenr;
    public PettyCashListAdaptor(Context context, ModelGeneralListItem[] data, long mParrentId, ListView listView,OrderTabListener ordertablistenr) {
        super();
        this.mContext = context;
        this.mgListItems = new ArrayList<>(Arrays.asList(data));
        this.filteredData = new ArrayList<>();
        filteredData.addAll(mgListItems);
        this.mParrentId = mParrentId;
        this.listView = listView;
        this.ordertablistenr = ordertablistenr;
        getFilter();
    }

    @Override
    public int getCount() {
        return filteredData.size();
    }

    @Override
    public Object getItem(int pos) {
        return filteredData.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Returns the item's own id rather than its position, so an id stays with its item when
        // filtering moves it to another position.
        return filteredData.get(pos).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_general_listview,
                    parent, false);
            holder = new ViewHolder();

            holder.id = (TextView) convertView.findViewById(R.id.listviewAdaptor_ID);
            holder.listviewAdopter_rightUpText = (TextView) convertView.findViewById(R.id.listviewAdopter_rightUpText);
            holder.listviewAdopter_explain = (ImageButton) convertView.findViewById(R.id.listviewAdopter_explain);
            holder.listviewAdopter_rightDownText = (TextView) convertView.findViewById(R.id.listviewAdopter_rightDownText);
            holder.listviewAdopter_leftUpText = (TextView) convertView.findViewById(R.id.listviewAdopter_leftUpText);
            holder.listviewAdopter_leftDownText = (TextView) convertView.findViewById(R.id.listviewAdopter_leftDownText);
            holder.listviewAdopter_date = (TextView) convertView.findViewById(R.id.listviewAdopter_date);
            holder.reportSituation = (TextView) convertView.findViewById(R.id.reportSituation);
            holder.outboxValidation = (TextView) convertView.findViewById(R.id.outbox_validation);

            holder.reportSituation.setTextColor(ContextCompat.getColor(mContext,R.color.text_color));
            holder.listviewAdopter_rightUpText.setTextColor(ContextCompat.getColor(mContext,R.color.text_color));
            holder.listviewAdopter_rightDownText.setTextColor(ContextCompat.getColor(mContext,R.color.text_color));
            holder.listviewAdopter_leftUpText.setTextColor(ContextCompat.getColor(mContext,R.color.text_color));
            holder.listviewAdopter_leftDownText.setTextColor(ContextCompat.getColor(mContext,R.color.text_color));
            holder.listviewAdopter_date.setTextColor(ContextCompat.getColor(mContext,R.color.text_color));
            holder.outboxValidation.setTextColor(ContextCompat.getColor(mContext,R.color.text_color));

            Typeface font = FontGarmetix.getBobyFont(mContext.getApplicationContext());

            holder.id.setTypeface(font);
            holder.reportSituation.setTypeface(font);
            holder.listviewAdopter_rightUpText.setTypeface(font);
            holder.listviewAdopter_rightDownText.setTypeface(font);
            holder.listviewAdopter_leftUpText.setTypeface(font);
            holder.listviewAdopter_leftDownText.setTypeface(font);
            holder.listviewAdopter_date.setTypeface(font);
            holder.outboxValidation.setTypeface(font);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        setAnimation(convertView, position);

        // The explain button is hidden and disabled on every bind. Only non-null items later
        // switch it to GONE, so a null item's row keeps the button's space.
        holder.listviewAdopter_explain.setVisibility(View.INVISIBLE);
        holder.listviewAdopter_explain.setEnabled(false);

        if (filteredData.get(position) != null) {
            // Concatenating with an empty string turns the numeric id into text for the TextView.
            holder.id.setText(filteredData.get(position).getId() + "");
            holder.listviewAdopter_rightUpText.setText(filteredData.get(position).getUprighttext());
            holder.listviewAdopter_rightDownText.setText(filteredData.get(position).getDownrighttext());
            holder.listviewAdopter_leftUpText.setText(StringUtill.ConvertDigitsToFarsi(filteredData.get(position).getUplefttext(),mContext));
            holder.listviewAdopter_leftDownText.setText(StringUtill.ConvertDigitsToFarsi(filteredData.get(position).getDownlefttext(), mContext));
            holder.listviewAdopter_date.setText(StringUtill.ConvertDigitsToFarsi(filteredData.get(position).getUpleftseound(),mContext));
            holder.reportSituation.setText(StringUtill.ConvertDigitsToFarsi(filteredData.get(position).getReportSitation(),mContext));
            holder.outboxValidation.setText(StringUtill.ConvertDigitsToFarsi(filteredData.get(position).getOutboxValidation(),mContext));
            // The height is measured here rather than read, so it is known before the row's first layout.
            holder.listviewAdopter_leftUpText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // One line of the upper-left text sets the height for the three optional lines below.
            // Each line gets that height when its text is non-empty and 0 when it is null or
            // empty. Because setHeight pins the height, both branches must run on every bind, or a
            // recycled row would keep the previous item's height.
            int height = holder.listviewAdopter_leftUpText.getMeasuredHeight();
            if (filteredData.get(position).getOutboxValidation() != null && !filteredData.get(position).getOutboxValidation().isEmpty()){
                holder.outboxValidation.setHeight(height);
            } else {
                holder.outboxValidation.setHeight(0);
            }
            if (filteredData.get(position).getDownlefttext() != null && !filteredData.get(position).getDownlefttext().isEmpty()){
                holder.listviewAdopter_leftDownText.setHeight(height);
            } else {
                holder.listviewAdopter_leftDownText.setHeight(0);
            }
            if (filteredData.get(position).getDownrighttext() != null && !filteredData.get(position).getDownrighttext().isEmpty()){
                holder.listviewAdopter_rightDownText.setHeight(height);
            } else {
                holder.listviewAdopter_rightDownText.setHeight(0);
            }
            // The border background is applied first as the default, so a recycled row never keeps
            // the previous item's background when getBackground() is outside 1 to 4.
            convertView.setBackgroundResource(R.drawable.layout_background_border);
            holder.listviewAdopter_explain.setVisibility(View.GONE);

            // Values 1 to 4 pick border, selected, planned and bad-planned drawables; for example
            // 3 gives layout_background_list_planned, and 0 or 5 keep the default border.
            if (filteredData.get(position).getBackground() == 1)
                convertView
                        .setBackgroundResource(R.drawable.layout_background_border);
            else if(filteredData.get(position).getBackground() == 2)
                convertView
                        .setBackgroundResource(R.drawable.layout_background_list_selected);
            else if(filteredData.get(position).getBackground() == 3)
                convertView
                        .setBackgroundResource(R.drawable.layout_background_list_planned);
            else if(filteredData.get(position).getBackground() == 4)
                convertView
                        .setBackgroundResource(R.drawable.layout_background_list_bad_planed);
        }

        // Skipped for null items; when a colour string is set it
        // overrides every background chosen above. Color.parseColor throws on a string it cannot
        // read, such as "#12".
        if (filteredData.get(position) != null && filteredData.get(position).getColor() != null && !filteredData.get(position).getColor().isEmpty()) {
            convertView.setBackgroundColor(Color.parseColor(filteredData.get(position).getColor()));
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Returns the single ItemFilter created with the adapter, so every call shares one filter
        // instance.
        return mFilter;
    }

    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            String filterString = constraint.toString().toLowerCase(Locale.getDefault());

            FilterResults results = new FilterResults();
            ArrayList<ModelGeneralListItem> filterResultsData = new ArrayList<ModelGeneralListItem>();

            // Starting from the master list means that narrowing a query and widening it both
            // search the full set.
            final List<ModelGeneralListItem> list = mgListItems;

            int count = list.size();
            for (int i = 0; i < count; i++) {
                String filterableUp = list.get(i).getUprighttext();
                String filterableDown = list.get(i).getDownrighttext();
                if (filterableDown == null) filterableDown = "";
                String filterableReport = list.get(i).getReportSitation();
                if (filterableReport == null) filterableReport = "";

                // Joining the three texts with spaces lets a query word match any of the fields.
                // For example, up "Fuel", down "Taxi" and report "Paid" give "fuel taxi paid"
                // after lowercasing.
                String result = filterableUp +" " + filterableDown +" " + filterableReport;
                result = result.toLowerCase(Locale.getDefault());

                if (compare(result, filterString)) {
                    filterResultsData.add(list.get(i));
                }

            }

            results.values = filterResultsData;
            results.count = filterResultsData.size();

            return results;
        }

        /**
         * Splits the pattern on single spaces and matches only if the item contains every piece as
         * a substring. "fu pa" matches "fuel taxi paid", but "fuel bus" does not. An empty query
         * gives one empty piece, which every item contains, so all items pass.
         */
        private boolean compare(String item, String pattern) {
            String[] p = pattern.split(" ");

            boolean flag = true;
            for (String string : p) {
                // The non-short-circuit & still checks every word, but the result is the same as a
                // logical AND.
                flag = flag & item.contains(string);
            }
            return flag;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Replaces the shown list with the new results. notifyDataSetChanged makes the
            // ListView call getCount and getView again for the new positions.
            filteredData = (ArrayList<ModelGeneralListItem>) results.values;
            notifyDataSetChanged();

        }

    }

    /**
     * Caches one row's child views so findViewById runs only when the row is created.
     */
    static class ViewHolder {
        TextView id;
        TextView listviewAdopter_rightUpText;
        ImageButton listviewAdopter_explain;
        TextView listviewAdopter_rightDownText;
        TextView listviewAdopter_leftUpText;
        TextView listviewAdopter_leftDownText;
        TextView listviewAdopter_date;
        TextView outboxValidation;
        TextView reportSituation;
    }

}
