/*
 * Backs a filterable ListView of rows with id, type, name, date and validation text plus a delete
 * checkbox. The adapter keeps a full list and a filtered list: counts, items and ids come from the
 * filtered one, while tick states live in a caller-supplied boolean array indexed by full-list
 * position. Ticking a checkbox adds the row's id to idsForDel and unticking takes it out, so the
 * caller reads getIdsForDel to learn what to delete. ItemFilter matches names against
 * space-separated keywords, then swaps in the new filtered list and notifies the view.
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

public class FootworkListviewAdopter extends BaseAdapter implements Filterable{

	private Context mContext;
	ArrayList<ModelOutboxListview> mgListItems=null;
	private List<ModelOutboxListview> filteredData =null;
	public  ArrayList<Long> idsForDel=new ArrayList<Long>();
	private  ItemFilter mFilter = new ItemFilter();
	/**
	 * Starts false. Once true, every row bound afterwards gets a visible, enabled checkbox. A
	 * checkbox click sets it, and as a package field it can also be set from outside.
	 */
	boolean mShowCheckbox=false;
	/**
	 * Indexed by the position in the full list, so the checkbox states stay with their rows after
	 * filtering.
	 */
	boolean checkboxPosition[] ;
	
	/**
	 * checkboxPostion is kept by reference, so the caller sees every tick. It must be at least as
	 * long as gListItems, since getView indexes it by full-list position.
	 */
	public FootworkListviewAdopter(Context context,ModelOutboxListview[] gListItems,boolean[] checkboxPostion) {
		mContext=context;
		this.checkboxPosition=checkboxPostion;
		// The array is copied into a new list, so filtering never changes the caller's array.
		mgListItems=new ArrayList<ModelOutboxListview>(Arrays.asList(gListItems));
		filteredData= new ArrayList<ModelOutboxListview>();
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
	return filteredData.size(); 
}

@Override
public Object getItem(int position) {
	return filteredData.get(position);
}

@Override
public long getItemId(int position) {
	return filteredData.get(position).getId();
}

public View getView(final int pos, View view, ViewGroup parent) {
	ViewHolder holder;
	// Stays true for a recycled view. The second gravity block below therefore runs only when a
	// row has just been inflated.
	boolean RightToLeft=true ;
	if (view == null) {
		RightToLeft=VLockScreen.IsRightToleft(mContext);
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = mInflater.inflate(R.layout.layout_footwork_listview,
				parent, false);
		holder = new ViewHolder();
		holder.id = (TextView) view
				.findViewById(R.id.outbox_listview_id);
		
		holder.type = (TextView) view
				.findViewById(R.id.outbox_listview_type);

		holder.name = (TextView) view
				.findViewById(R.id.outbox_listview_name);
		
		holder.date = (TextView) view
				.findViewById(R.id.outbox_listview_date);
		
		holder.validation = (TextView) view
				.findViewById(R.id.outbox_listview_valid);
		
		holder.checkBox = (CheckBox) view
				.findViewById(R.id.checkBoxdelete);
		 // Hidden and disabled at creation. A row shows its checkbox only once mShowCheckbox is
		 // true.
		 holder.checkBox.setVisibility(View.INVISIBLE);
		 holder.checkBox.setEnabled(false);
		holder.id
		.setTextColor(Color.BLACK);
		holder.type
		.setTextColor(Color.BLACK);
		holder.name
		.setTextColor(Color.BLACK);
		holder.date
		.setTextColor(Color.BLACK);
		holder.validation
		.setTextColor(Color.BLACK);
		Typeface mplusTB = FontGarmetix
		.getBobyFont(mContext);
		holder.id
		.setTypeface(mplusTB);
		holder.type
		.setTypeface(mplusTB);
		holder.name
		.setTypeface(mplusTB);
		holder.date
		.setTypeface(mplusTB);
		holder.validation
		.setTypeface(mplusTB);
		
		view.setTag(holder);

	} else {
		holder = (ViewHolder) view.getTag();
	}
	// For left-to-right locales the row is mirrored about its vertical axis and each text view is
	// mirrored back. The column order flips while the text still reads normally.
	if(!VLockScreen.IsRightToleft(mContext)){
		view.setRotationY(180);
		holder.id.setRotationY(180);
		holder.type.setRotationY(180);
		holder.name.setRotationY(180);
		holder.date.setRotationY(180);
		holder.validation.setRotationY(180);
		holder.id.setGravity(Gravity.LEFT);
		holder.type.setGravity(Gravity.LEFT);
		holder.name.setGravity(Gravity.LEFT);
		holder.date.setGravity(Gravity.LEFT);
		holder.validation.setGravity(Gravity.LEFT);
	}
	// Change back color
	view.setBackgroundResource(R.drawable.layout_background_border);
	
	if(!RightToLeft){
	holder.date.setGravity(Gravity.LEFT);
	holder.name.setGravity(Gravity.LEFT);
	holder.type.setGravity(Gravity.LEFT);
	holder.validation.setGravity(Gravity.LEFT);
	}

	// Maps the filtered position back to the full list through indexOf, which uses equals and
	// returns the first match. For example, filtered row 0 that is full-list item 3 reads and
	// writes checkboxPosition[3].
	final int origPos = mgListItems.indexOf(filteredData.get(pos));
	if (filteredData.get(pos) != null) {
		holder.id.setText(filteredData.get(pos)
				.getId() + "");

		holder.type.setText(filteredData.get(pos)
				.getType());
		
		holder.name.setText(filteredData.get(pos)
				.getName());
		
		holder.date.setText(filteredData.get(pos)
				.getDate());
		
		holder.validation.setText(filteredData.get(pos)
				.getValidation());
		holder.checkBox.setChecked(checkboxPosition[origPos]);
		
	}

	if (mShowCheckbox) {
		holder.checkBox.setVisibility(View.VISIBLE);
		 holder.checkBox.setEnabled(true);
	}

	// Background precedence: the border set above comes first, then one fixed tint for "exit" or
	// another for "enter", and last the selected drawable when getBackground is 2, which overrides
	// both.
	if (filteredData.get(pos).getValidation().equals("exit")) {
		view.setBackgroundColor(Color
				.parseColor("#ffb2b2"));
	} else if (filteredData.get(pos).getValidation().equals("enter")) {
		view.setBackgroundColor(Color
				.parseColor("#bff2b7"));
	}
	// A new listener is set on every bind. It captures this bind's pos and origPos, so a recycled
	// checkbox acts on its current row.
	holder.checkBox.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mShowCheckbox=true;
			CheckBox isChecked = (CheckBox) v;

			if (isChecked.isChecked()) {
				// The tick is stored both by full-list position and on the model, and the id is
				// recorded for deletion.
				checkboxPosition[origPos]=true;
				 filteredData.get(pos).setChecked(true);
				idsForDel.add(filteredData.get(pos).getId());
			} else {
				checkboxPosition[origPos]=false;
				// Unticking searches idsForDel by id rather than by position, because the list
				// holds ids in the order they were ticked.
				for (int i = 0; i < idsForDel.size(); i++) {
					if (idsForDel.get(i) == filteredData.get(pos)
							.getId()) {
						idsForDel.remove(i);
					}
				}
			}
		}
	});

	if(filteredData.get(pos).getBackground()==2)
	view.setBackgroundResource(R.drawable.layout_background_list_selected);
	
	return view;
}
static class ViewHolder {
	TextView id;
	TextView type;
	TextView name;
	TextView date;
	TextView validation;
	CheckBox checkBox;
	
}
@Override
public Filter getFilter() {
	return mFilter;
}
/**
 * Filters on the row name only. The type, date and validation text are never matched.
 */
private class ItemFilter extends Filter {
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        // Both the constraint and the names are lowercased with the default locale, so matching
        // ignores case.
        String filterString = constraint.toString().toLowerCase(Locale.getDefault());

        FilterResults results = new FilterResults();

        final ArrayList<ModelOutboxListview> list = mgListItems;

        int count = list.size();
        final ArrayList<ModelOutboxListview> nlist = new ArrayList<ModelOutboxListview>(count);

        String filterableString ;

        for (int i = 0; i < count; i++) {
        	ModelOutboxListview modelEntity = list.get(i);
           
        	filterableString=modelEntity.getName();
        	if (compare(filterableString.toLowerCase(Locale.getDefault()), filterString)) {
                nlist.add(list.get(i));
            }
        }

        results.values = nlist;
        results.count = nlist.size();

        return results;
    }
    /**
     * Every space-separated keyword must appear somewhere in the name, in any order. For example
     * "ali re" matches "alireza", because both "ali" and "re" are contained. An empty keyword
     * string splits to one empty token, which every name contains, so all rows match.
     */
    private boolean compare(String name,String keyword) {
    	boolean result=true;;
    	String[] keywordList=keyword.split(" ");
    	for (int i = 0; i < keywordList.length; i++) {
    		result&=name.contains(keywordList[i]);
		}
    	return result;
	}
    
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The filtered list is replaced wholesale, and checkbox states follow because getView maps
        // each row back to its full-list index.
        filteredData = (ArrayList<ModelOutboxListview>) results.values;
        notifyDataSetChanged();
    }

}
}
