/*
 * Backs a filterable ListView of outbox entries, with the full list in mgListItems and the subset
 * on screen in filteredData. ItemFilter keeps the entries whose lower-cased name contains every
 * space-separated word of the query, swaps filteredData, and rebuilds the checkboxPosition flags
 * from idsForDel. getView reuses row views through a ViewHolder tag and fills in each entry's
 * fields. A checkbox click keeps checkboxPosition, the entry's checked flag and idsForDel in step.
 * Checkboxes stay hidden until mShowCheckbox is true, and a checkbox click sets it.
 */
package com.garmetix.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.garmetix.theme.FontGarmetix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class OutboxListviewAdopter extends BaseAdapter implements Filterable{
    private Context mContext;
    //Data
    ArrayList<ModelOutboxListview> mgListItems=null;
    /**
     * getItem, getItemId, getView and checkboxPosition all index this list, not mgListItems.
     */
    private List<ModelOutboxListview> filteredData = null;
    /**
     * Ticks are kept by id, not by position, so publishResults can rebuild checkboxPosition after
     * the list is filtered.
     */
    public ArrayList<Long> idsForDel=new ArrayList<Long>();
    private ItemFilter mFilter = new ItemFilter();
    boolean mShowCheckbox=false;
    /**
     * The caller's array, shared by reference and indexed by position in filteredData, so it needs
     * at least as many slots as the longest list shown.
     */
    boolean[] checkboxPosition;


    static class ViewHolder
    {
        TextView id,type,name,date,validation;
        CheckBox checkBox;
    }

    /**
     * The array is copied into mgListItems, and the adapter starts with every entry shown.
     */
    public OutboxListviewAdopter(Context context, ModelOutboxListview[] listItems , boolean[] checkBoxPosition) {
        this.mContext=context;
        this.checkboxPosition=checkBoxPosition;
        this.mgListItems=new ArrayList<ModelOutboxListview>(Arrays.asList(listItems));
        filteredData = new ArrayList<ModelOutboxListview>();
        filteredData.addAll(mgListItems);

    }

    public ArrayList<Long> getIdsForDel() {
        return idsForDel;
    }

    public void setIdsForDel(ArrayList<Long> idsForDel) {
        this.idsForDel = idsForDel;
    }

    @Override
    public int getCount() {
        if (filteredData != null) {
            return filteredData.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        return filteredData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return filteredData.get(position).getId();
    }

    @Override
    public View getView(final int pos, View inView, ViewGroup parent) {
        View v = inView;
        ViewHolder holder=null;

        // A newly inflated view gets its one-time setup (hidden, disabled checkbox, black text,
        // body font), and its holder is kept as the view's tag for reuse.
        if (v == null) {
            // The result is not used here; the direction is read again below for every row.
            VLockScreen.IsRightToleft(mContext);

            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.layout_outbox_listview, parent, false);

            holder = new ViewHolder();
            holder.id = (TextView) v.findViewById(R.id.outbox_listview_id);
            holder.type = (TextView) v.findViewById(R.id.outbox_listview_type);
            holder.name = (TextView) v.findViewById(R.id.outbox_listview_name);
            holder.date = (TextView) v.findViewById(R.id.outbox_listview_date);
            holder.validation = (TextView) v.findViewById(R.id.outbox_listview_valid);
            holder.checkBox = (CheckBox) v.findViewById(R.id.checkBoxdelete);

            // The checkbox is hidden only when the view is inflated, and the bind code only ever
            // shows it, so once mShowCheckbox is true a reused view keeps a visible checkbox.
            holder.checkBox.setVisibility(View.INVISIBLE);
            holder.checkBox.setEnabled(false);
            int colorCode= Color.BLACK;
            holder.id.setTextColor(colorCode);
            holder.type.setTextColor(colorCode);
            holder.name.setTextColor(colorCode);
            holder.date.setTextColor(colorCode);
            holder.validation.setTextColor(colorCode);

            Typeface typeface=FontGarmetix.getBobyFont(mContext.getApplicationContext());
            holder.id.setTypeface(typeface);
            holder.type.setTypeface(typeface);
            holder.name.setTypeface(typeface);
            holder.date.setTypeface(typeface);
            holder.validation.setTypeface(typeface);
            v.setTag(holder);
        }
        else {
            holder=(ViewHolder)v.getTag();
        }

        // For left-to-right, setRotationY(180) mirrors the whole row and then turns four text
        // views back, so the column order flips while their text still reads normally.
        if (!VLockScreen.IsRightToleft(mContext)){
            v.setRotationY(180);
            holder.date.setRotationY(180);
            holder.name.setRotationY(180);
            holder.type.setRotationY(180);
            holder.validation.setRotationY(180);
            holder.date.setGravity(Gravity.LEFT);
            holder.name.setGravity(Gravity.LEFT);
            holder.type.setGravity(Gravity.LEFT);
            holder.validation.setGravity(Gravity.LEFT);
        }

        v.setBackgroundResource(R.drawable.layout_background_border);
        if (filteredData.get(pos) != null) {
            holder.id.setText(""+filteredData.get(pos).getId());
            String sType=filteredData.get(pos).getType();
            if (sType!=null){
                // A type longer than 20 characters is cut to its first 20 followed by "..", e.g. a
                // 25-character type shows 20 characters and "..".
                if (sType.length()>20){
                    sType=sType.substring(0, 20)+"..";
                }
            }
            holder.type.setText(sType);
            holder.name.setText(filteredData.get(pos).getName());
            holder.date.setText(filteredData.get(pos).getDate());
            holder.validation.setText(filteredData.get(pos).getValidation());

            // The tick comes from the position array when one was supplied.
            if (checkboxPosition != null) {

                //According to checkBoxPosition. this status will be set for proper view which is Selected or not.
                holder.checkBox.setChecked(checkboxPosition[pos]);
            }

            if (mShowCheckbox) {

                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setEnabled(true);
            }

            // The listener captures pos, the position in filteredData at bind time, and uses it
            // for checkboxPosition and idsForDel alike.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Is the view now checked?
                    mShowCheckbox=true;

                    boolean checked = ((CheckBox) v).isChecked();
                    if (checked){
                        // this position will be used for displaying checkboxes:
                        checkboxPosition[pos] = true;
                        //add selected outbox entity to list:

                        filteredData.get(pos).setChecked(true);
                        // A tick also sets the entry's checked flag and adds its id.
                        idsForDel.add(filteredData.get(pos).getId());

                    } else{
                        checkboxPosition[pos] = false;
                        for (int i = 0; i < idsForDel.size(); i++){
                            if (idsForDel.get(i) == filteredData.get(pos).getId()){
                                idsForDel.remove(i);
                            }
                        }

                    }

                }
            });


            // The background starts as the border drawable set above; code 2 or 3 switches it to
            // the selected drawable, and a non-empty backgroup_color overrides every code through
            // Color.parseColor, which throws IllegalArgumentException on an unknown colour string.
            if (filteredData.get(pos).getBackground() == 2)
                //set selected background for this position
                v.setBackgroundResource(R.drawable.layout_background_list_selected);

            if (filteredData.get(pos).getBackground()==1)
                v.setBackgroundResource(R.drawable.layout_background_border);

            //Set Selected Items background:
            else if (filteredData.get(pos).getBackground() ==3){
                v.setBackgroundResource(R.drawable.layout_background_list_selected);

            }

            //Change background of selected item:
            if (filteredData.get(pos).getBackgroup_color()!= null && !filteredData.get(pos).getBackgroup_color().equals("")){
                v.setBackgroundColor(Color.parseColor(filteredData.get(pos).getBackgroup_color()));

            }

        }

        return v;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Query and names are both lower-cased with the default locale; an empty query splits
            // into one empty word, which every name contains, so all entries come back.
            String filterString = constraint.toString().toLowerCase(Locale.getDefault());
            FilterResults results = new FilterResults();

            final ArrayList<ModelOutboxListview> Items = mgListItems;
            int count = Items.size();
            final ArrayList<ModelOutboxListview> filteredList = new ArrayList<ModelOutboxListview>(count);

            for(int i = 0; i < count; i++) {

                // Every entry needs a non-null name here.
                if(compare(Items.get(i).getName().toLowerCase(Locale.getDefault()),filterString)){
                    filteredList.add(Items.get(i));

                }
            }

            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }

        // true when every space-separated word of search occurs in main
        private boolean compare (String main, String search){
            // Words may match in any order, e.g. "ab cd" matches the name "cd xab"; repeated
            // spaces produce empty words, and those always match.
            String [] items = search.split(" ");
            boolean result = true;
            for (int i = 0; i<items.length;i++){
                result &= main.contains(items[i]);
            }
            return result;
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the shown list and sets checkboxPosition again from idsForDel for the new
            // positions.
            filteredData = (ArrayList<ModelOutboxListview>) results.values;
            // Slots past the new list are cleared too, so ticks left from a longer earlier list do
            // not stay behind; e.g. if id 7 is ticked and the result holds ids 3 and 7, the array
            // starts [false, true].
            if (checkboxPosition != null) {
                Arrays.fill(checkboxPosition, false);
                for (int i = 0; i < filteredData.size(); i++) {
                    checkboxPosition[i] = idsForDel.contains(filteredData.get(i).getId());
                }
            }
            // Tells the ListView to redraw from the new filteredData.
            notifyDataSetChanged();
        }

    }
}
