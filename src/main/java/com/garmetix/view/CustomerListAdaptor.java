/*
 * Adapts an array of customer items for a list view. It keeps an untouched master list and a
 * filtered list, and every count, item and view lookup reads from the filtered one. Each row is
 * inflated once and then reused through a holder stored in its tag, and is bound with text,
 * address and phone with converted digits, an optional photo file and a background picked by the
 * item's background code. Filtering matches space-separated tokens against name or address on the
 * filter's worker thread. The visible rows change only when publishResults swaps in the new list
 * and notifies observers.
 */
package com.garmetix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class CustomerListAdaptor extends BaseAdapter implements
		Filterable {

	/**
	 * Keep a copy of Original object LIST, We need this copy during our
	 * filtering process.
	 */
	ArrayList<ModelCustomerListItem> mgListItems = null; // Original Values
	/**
	 * Starts at -1 so that position 0 counts as new and the first row animates.
	 */
	private int lastPosition = -1;
	private Context mContext;
    private ItemFilter mFilter = new ItemFilter();
	private List<ModelCustomerListItem> filteredData = null;
    public CustomerListAdaptor(Context context, ModelCustomerListItem[] customerListItems) {
		mContext = context;
		// Copying into a new ArrayList gives a master list that filtering never changes, so every
		// search starts from all customers.
		mgListItems = new ArrayList<>(Arrays.asList(customerListItems)); // Original
																		// Objects
		// passed
		// as
		// parameter
		// to
		// this
		// adpator.
		// Initialize
		// this
		// arraylist
		filteredData = new ArrayList<>();
		// Starts holding every item, so getCount equals the array length until a filter result is
		// published.
		filteredData.addAll(mgListItems); // Contains All items of Original
											// Object

        getFilter();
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
		// Uses the model's id rather than the position, so an item keeps the same id when
		// filtering moves it.
		return filteredData.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		ViewHolder holder;

		// Colors and fonts are set only when a row is first inflated, so they stay the same for
		// every row that later reuses it.
		if (convertView == null) {
            VLockScreen.IsRightToleft(mContext);
            LayoutInflater vi;
			vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.layout_customer_list, parent, false);
			holder = new ViewHolder();
			holder.id = v.findViewById(R.id.CustomeList_ID);
			holder.name = v.findViewById(R.id.CustomerListName);
			holder.address = v.findViewById(R.id.CustomerListAddress);
			holder.phone = v
					.findViewById(R.id.CustomeListPhone);
			holder.photo = v
					.findViewById(R.id.CustomeList_Image);
			holder.id.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
			holder.name.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
			holder.address.setTextColor(ContextCompat.getColor(mContext, R.color.light_text_color));
			holder.phone.setTextColor(ContextCompat.getColor(mContext, R.color.light_text_color));
            Typeface bodyFont = FontGarmetix.getBobyFont(mContext);
            holder.id.setTypeface(bodyFont);
            holder.name.setTypeface(bodyFont);
            holder.address.setTypeface(bodyFont);
            holder.phone.setTypeface(bodyFont);
			v.setTag(holder);

		} else {
			// A reused row gets its holder back from the tag set when it was inflated.
			v = convertView;
			holder = (ViewHolder) v.getTag();
		}

        setAnimation(v, position);

        // The default border is reset on every bind, so a recycled row that was marked before does
        // not keep that marked background.
        v.setBackgroundResource(R.drawable.layout_background_border);

        if (filteredData.get(position) != null) {
            // Concatenating with an empty string turns the numeric id into text.
            holder.id.setText("" + filteredData.get(position).getId());
            holder.name.setText(filteredData.get(position).getName());
            holder.address.setText(StringUtill.ConvertDigitsToFarsi(filteredData.get(position).getAddress(), mContext));
            holder.phone.setText(StringUtill.ConvertDigitsToFarsi(filteredData.get(position).getPhone(), mContext));
            String photoPath = filteredData.get(position).getPhoto();
            // The image is reset to the empty placeholder first and set only when a file exists
            // at the path, so a recycled row with no photo shows the placeholder.
            holder.photo.setImageResource(R.drawable.person_image_empty);
            if (photoPath != null) {
                File photoFile = new File(photoPath);
                if (photoFile.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
                    holder.photo.setImageBitmap(bitmap);
                }
            }
        }
        // Background codes 2, 3 and 4 choose the selected, planned and bad-planned drawables. Any
        // other value keeps the border set above, and the early returns make sure only one
        // drawable is applied.
        if (filteredData.get(position).getBackground() == 2) {
            v.setBackgroundResource(R.drawable.layout_background_list_selected);
            return v;
        }
        if (filteredData.get(position).getBackground() == 3) {
            v.setBackgroundResource(R.drawable.layout_background_list_planned);
            return v;
        }
        if (filteredData.get(position).getBackground() == 4) {
            v.setBackgroundResource(R.drawable.layout_background_list_bad_planed);
        }

		return v;
	}

	// ---------------------------------------------------------------------
	// We will use Filterable interface. Allows
	// applications to constrain the
	// content of a data adapter based on a filter.

	@Override
	public Filter getFilter() {
		// Returns the single instance created when the field was initialised.
		return mFilter;
	}

	protected void finalize() throws Throwable {
		super.finalize();
		this.mgListItems = null;
		this.mFilter = null;
		this.filteredData = null;
	}

	/**
	 * Holds the row's child views so that binding does not search the layout again.
	 */
	static class ViewHolder {
		TextView name;
		TextView id;
		TextView address;
		TextView phone;
		ImageView photo;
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

			// Both the constraint and the fields are lowercased with the default locale, so
			// matching ignores case.
			String filterString = constraint.toString().toLowerCase(Locale.getDefault());

			FilterResults results = new FilterResults();

			final List<ModelCustomerListItem> list = mgListItems;

			int count = list.size();
			final ArrayList<ModelCustomerListItem> nlist = new ArrayList<>(count);

			String filterableString;
			String filterableString1;

			for (int i = 0; i < count; i++) {
				filterableString = list.get(i).getName();
				filterableString1 = list.get(i).getAddress();
				// An item is kept when every token is found in the name, or every token is found
				// in the address. A query of "ali tehran" misses an item named "Ali" whose address
				// is "Tehran", because the tokens are not spread across the two fields.
				if (compare(filterableString.toLowerCase(Locale.getDefault()), filterString) || compare(filterableString1.toLowerCase(Locale.getDefault()), filterString)) {
					nlist.add(list.get(i));
				}
			}

			results.values = nlist;
			results.count = nlist.size();

			return results;
		}

		private boolean compare(String filterableString, String filterString) {
			// An empty constraint splits to one empty token, and every string contains the empty
			// string, so all items match. Extra spaces between words give empty tokens in the same
			// way, which do not narrow the result.
			String[] tokens = filterString.split(" ");
			boolean bContain = true;
			for (int j = 0; j < tokens.length; j++) {
				// The result stays true only if every token is a substring of the field.
				bContain = bContain & filterableString.contains(tokens[j]) ;
			}
			return bContain;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Only the filtered list is replaced, so the next filter still searches the full
			// master list.
			filteredData = (ArrayList<ModelCustomerListItem>) results.values; // has
																// the
																// filtered
																// values
			notifyDataSetChanged(); // notifies the data with new filtered
									// values
		}
	}
}
