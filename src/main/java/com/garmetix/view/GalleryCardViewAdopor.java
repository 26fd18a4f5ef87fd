/*
 * Feeds a filterable adapter of gallery cards, each showing an id, name, amount, order number and
 * code, with a product photo from the app's image folder or a fallback drawable. The adapter holds
 * the full list and a filtered copy, and every count, item and id lookup goes through the filtered
 * copy. ItemFilter replaces that copy after matching space-separated keywords against the name
 * joined with the code. A card slides in when it is bound at a position past the furthest one
 * already animated.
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
import com.garmetix.util.FileUtil;
import com.garmetix.util.StringUtill;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class GalleryCardViewAdopor extends BaseAdapter implements Filterable {
	Context mContext = null;
	ArrayList<ModelGallery> modelGalleries = null;
	private ItemFilter mFilter = new ItemFilter();
	private List<ModelGallery> filteredData = null;
	/**
	 * Both serve only as temporaries in getView, and each is nulled right after being set on the
	 * image view.
	 */
	Bitmap myBitmapNoPhoto = null,
			Bitmap = null;
	/**
	 * The highest position animated so far. -1 means none yet, so position 0 animates first.
	 */
	private int lastPosition=-1;

	public GalleryCardViewAdopor( Context context,ModelGallery[] gallerys) {
		super();
		this.mContext = context;
		// The gallery array is copied into a new list, so filtering never changes the caller's
		// array.
		modelGalleries=new ArrayList<ModelGallery>(Arrays.asList(gallerys));
		filteredData= new ArrayList<ModelGallery>();
		filteredData.addAll(modelGalleries);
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
		return filteredData.get(position).getId();
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		ViewHolder holder;

		if (view == null) {
			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mInflater.inflate(R.layout.layout_cardview,
					parent, false);
			holder = new ViewHolder();
			holder.id = (TextView) view.findViewById(R.id.gallery_id);
			holder.Gallery_Image = (ImageView) view
					.findViewById(R.id.galley_imageview);
			holder.Gallery_Name = (TextView) view
					.findViewById(R.id.gallery_name);
			holder.Galley_Amount = (TextView) view
					.findViewById(R.id.gallery_amount);
			holder.Gallery_code = (TextView) view
					.findViewById(R.id.gallery_code);
			holder.Galley_Order_number = (TextView) view
					.findViewById(R.id.gallery_order_number);
			holder.id
					.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
			holder.Gallery_Name
					.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
			holder.Galley_Amount
					.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
			holder.Gallery_code
					.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
			holder.Galley_Order_number
					.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
			// Converts the pixel dimension back to dp, and setTextSize then reads that number as
			// sp. For example, a 16dp dimension at density 2 gives 32px / 2 = 16, so the text is
			// set to 16sp.
			int	NormalSize = (int) (mContext.getResources().getDimension(
					R.dimen.text_size_normal)/mContext.getResources().getDisplayMetrics().density);
			// The font is fetched with the application context and shared by all five text views
			// of this card.
			Typeface mplusTB = FontGarmetix
					.getBobyFont(mContext.getApplicationContext());
			holder.id.setTypeface(mplusTB);
			holder.Gallery_Name.setTypeface(mplusTB);
			holder.Galley_Amount.setTypeface(mplusTB);
			holder.Gallery_code.setTypeface(mplusTB);
			holder.Galley_Order_number.setTypeface(mplusTB);
			holder.Gallery_Name.setTextSize(NormalSize);
			holder.Galley_Amount.setTextSize(NormalSize);
			holder.Gallery_code.setTextSize(NormalSize);
			holder.Galley_Order_number.setTextSize(NormalSize);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Whether a card animates depends only on its position, not on whether the view was just
		// inflated or recycled.
		setAnimation(view, pos);

		// A null item skips binding, so the card keeps whatever the previous item showed.
		if (filteredData.get(pos) != null) {
			holder.id.setText(filteredData.get(pos).getId() + "");
			// Each text value passes through StringUtill.ConvertDigitsToFarsi before display.
			holder.Gallery_Name.setText(StringUtill.ConvertDigitsToFarsi(filteredData.get(pos)
					.getGalleryName(), mContext));
			holder.Galley_Amount.setText(StringUtill.ConvertDigitsToFarsi(filteredData.get(pos)
					.getGalleryAmount(), mContext));
			holder.Galley_Order_number.setText(StringUtill.ConvertDigitsToFarsi(filteredData.get(pos)
					.getGalleryOrderNumber(), mContext));
			holder.Gallery_code.setText(StringUtill.ConvertDigitsToFarsi(filteredData.get(pos)
					.getGalleryCode(), mContext));

			// The photo path is the image folder, then "/product/", then the item's image path and
			// ".jpg". An image path of "P12" gives ".../product/P12.jpg".
			String mPhotoPath = FileUtil.getImagePath(mContext)
					.getAbsolutePath()
					+ "/product/"
					+ filteredData.get(pos).getImagePath()
					+ ".jpg";
			File photoFile = new File(mPhotoPath);
			if(photoFile.exists()){
			Bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
			holder.Gallery_Image.setImageBitmap(Bitmap);
			Bitmap=null;
			}else{
				// The fallback drawable is looked up by its name "no_photo" at run time and
				// decoded again on every bind that lacks a photo.
				int resId = mContext.getResources().getIdentifier("no_photo", "drawable", mContext.getPackageName());
				myBitmapNoPhoto = BitmapFactory.decodeResource(mContext.getResources(),
						resId);
				holder.Gallery_Image.setImageBitmap(myBitmapNoPhoto);
				myBitmapNoPhoto=null;
			}

			// The border is set first so a recycled card loses an earlier selection. A background
			// value of 2 then switches to the selected drawable, and any other value keeps the
			// border.
			view.setBackgroundResource(R.drawable.layout_background_border);
			if(filteredData.get(pos).getBackground()== 1) view.setBackgroundResource(R.drawable.layout_background_border);
			else if(filteredData.get(pos).getBackground()== 2) view.setBackgroundResource(R.drawable.layout_background_list_selected);

		}
		return view;
	}

	@Override
	public Filter getFilter() {
		return mFilter;
	}
	static class ViewHolder {
		TextView id;
		TextView Gallery_Name;
		TextView Galley_Amount;
		TextView Gallery_code;
		TextView Galley_Order_number;
		ImageView Gallery_Image;

	}
	/**
	 * Matches against each gallery's name joined directly with its code.
	 */
	private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            String filterString = constraint.toString().toLowerCase(Locale.getDefault());

            FilterResults results = new FilterResults();

            final ArrayList<ModelGallery> list = modelGalleries;

            int count = list.size();
         final ArrayList<ModelGallery> nlist = new ArrayList<ModelGallery>(count);

            String filterableString ;

            for (int i = 0; i < count; i++) {
            	ModelGallery modelEntity = list.get(i);

            	// With no separator between them, a keyword can span the join. Name "Shirt" and
            	// code "A1" give "shirta1", which matches "ta1".
            	filterableString=modelEntity.getGalleryName().concat(modelEntity.getGalleryCode());
            	if (compare(filterableString.toLowerCase(Locale.getDefault()), filterString)) {
                    nlist.add(list.get(i));
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }
        /**
         * Every space-separated keyword must appear in the joined text. An empty constraint yields
         * one empty token, which always matches, so every gallery is kept.
         */
        private boolean compare(String name,String keyword) {
        	boolean result=true;;
        	String[] keywordList=keyword.split(" ");
        	for (int i = 0; i < keywordList.length; i++) {
        		result&=name.contains(keywordList[i]);
			}
        	return result;
		}

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the filtered copy and redraws. lastPosition is not reset, so filtered cards
            // at or below the highest position already animated do not slide in again.
            filteredData = (ArrayList<ModelGallery>) results.values;
            notifyDataSetChanged();
        }

    }
	
	/**
	 * Scrolling back to earlier positions never animates, because only positions above
	 * lastPosition start the slide-in, and each one raises lastPosition to itself.
	 */
	private void setAnimation(View viewToAnimate,int position)
	{
	    // If the bound view wasn't previously displayed on the screen, it's animated
	    if (position > lastPosition)
	    {
	    	    Animation animation = AnimationUtils.loadAnimation(mContext,android.R.anim.slide_in_left);
		    viewToAnimate.startAnimation(animation);
	        lastPosition = position;
	    }
	}

}
