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
	 * The no-argument constructor leaves mPicter_id at 0.
	 */
	public VTuteralItem() {	
		}
	
	public VTuteralItem(int picturId) {	
	mPicter_id = picturId;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
    	rootView = inflater.inflate(R.layout.activity_tuterial_item, container, false);

        mContext = rootView.getContext();

		mPicture = (ImageView) rootView.findViewById(R.id.tuterial_imageview);
		
		
		// mPicter_id is kept only in a field, so a fragment the system creates again through the
		// empty constructor gets 0.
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
