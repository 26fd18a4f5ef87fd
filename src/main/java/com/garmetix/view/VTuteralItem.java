package com.garmetix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.garmetix.view.R;

public class VTuteralItem extends Fragment {

	Context mContext = null;
	View rootView;
	ImageView mPicture = null;
	int mPicter_id;
	Bitmap myBitmap = null;
	
	/**
	 * The no-argument constructor, which the system uses to recreate the fragment, takes the
	 * picture id back from the arguments in onCreateView.
	 */
	public VTuteralItem() {	
		}
	
	public VTuteralItem(int picturId) {	
	mPicter_id = picturId;
	Bundle args = new Bundle();
	args.putInt("picture_id", picturId);
	setArguments(args);
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
    	rootView = inflater.inflate(R.layout.activity_tuterial_item, container, false);

        mContext = rootView.getContext();

		mPicture = (ImageView) rootView.findViewById(R.id.tuterial_imageview);
		
		
		// The picture id is kept in the arguments, so a fragment the system creates again through
		// the empty constructor shows the same picture.
		if (getArguments() != null)
			mPicter_id = getArguments().getInt("picture_id");
		mPicture.setImageResource(mPicter_id);
		setHasOptionsMenu(true);
		setRetainInstance(true);
		initDate();
		
		return rootView;
	    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
    public void onStop() {
        super.onStop();
        // The view reference is dropped in onStop, so rootView is null until onCreateView runs
        // again.
        rootView = null;
    }
	
	public void initDate(){}

}
