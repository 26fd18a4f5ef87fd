/*
 * Fragment that shows one product spec as a gallery page: id, name, code, price, image and, when
 * found, the quantity already on a given order. The product, read-only flag and order id come only
 * through the three-argument constructor. onCreateView binds and styles the text views, then
 * initDate fills them from the product, from the order items DataBaseManager loads for mOrderId,
 * and from an image file on disk. The fragment retains its instance, so these fields survive a
 * configuration change.
 */
package com.garmetix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.garmetix.model.DataBaseManager;
import com.garmetix.model.ProductSpec;
import com.garmetix.model.WebsysOrderItem;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.FileUtil;
import com.garmetix.util.StringUtill;

import java.io.File;
import java.util.List;

public class VGalleryViewItem extends Fragment {

    ProductSpec mProduct=null;
    Context mContext=null;
    boolean mReadOnly=false;
    ImageView mProductPicture=null;
    TextView mName=null;
    TextView mCode=null;
    TextView mAmount=null;
    TextView mOrderNumber=null;
    TextView id=null;
    View rootView;
    long  mOrderId=0;

    Bitmap myBitmap=null;

    /**
     * The no-arg constructor leaves mProduct null, so initDate returns at once and the views keep
     * their layout defaults.
     */
    public VGalleryViewItem(){

    }

    public VGalleryViewItem(ProductSpec mProduct , boolean readOnly , long mOrderId) {
        this.mProduct = mProduct;
        this.mReadOnly = readOnly;
        this.mOrderId = mOrderId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_gallery_view_item, container, false);
        mContext = rootView.getContext();
        mProductPicture = (ImageView) rootView.findViewById(R.id.galley_imageview);
        mName=(TextView) rootView.findViewById(R.id.gallery_name);
        mCode=(TextView) rootView.findViewById(R.id.gallery_code);
        mAmount=(TextView) rootView.findViewById(R.id.gallery_amount);
        mOrderNumber=(TextView) rootView.findViewById(R.id.gallery_order_number);
        id=(TextView) rootView.findViewById(R.id.gallery_id);

        id.setTextColor(ContextCompat.getColor(mContext,R.color.text_color));
        mName.setTextColor(ContextCompat.getColor(mContext,R.color.text_color));
        mAmount.setTextColor(ContextCompat.getColor(mContext,R.color.text_color));
        mCode.setTextColor(ContextCompat.getColor(mContext,R.color.text_color));
        mOrderNumber.setTextColor(ContextCompat.getColor(mContext,R.color.text_color));

        Typeface font=FontGarmetix.getBobyFont(mContext.getApplicationContext());
        id.setTypeface(font);
        mName.setTypeface(font);
        mAmount.setTypeface(font);
        mCode.setTypeface(font);
        mOrderNumber.setTypeface(font);

        setHasOptionsMenu(true);
        // Retaining the instance keeps the constructor fields when the host activity is recreated;
        // they are not stored in an arguments bundle.
        setRetainInstance(true);
        // initDate must run after the findViewById lookups above, since it writes into those
        // views.
        initDate();
        return rootView;
    }

    public void initDate(){

        if (mProduct == null) return;
        // Every item of the order is scanned. If several items match this product, the last
        // match's quantity is the text shown. If none match, the quantity view keeps its layout
        // text.
        List<WebsysOrderItem> items = DataBaseManager.instance(mContext).loadOrderItemByOrderID (mOrderId);
        if (items.size() > 0){
            for (int i=0 ; i< items.size() ; i++){
                if(items.get(i).getProduct_spec_id().equals(mProduct.getId()))
                    mOrderNumber.setText(StringUtill.ConvertDigitsToFarsi(
                            items.get(i).getQty() + " " +  mContext.getResources().getString(R.string.Snumber), mContext));
            }
        }

        id.setText(""+mProduct.getId());
        mName.setText(mProduct.getName());
        // The price is truncated to a long, passed through FormatDigit, and followed by a space
        // and the SToman string resource.
        mAmount.setText(StringUtill.ConvertDigitsToFarsi(
                StringUtill.FormatDigit(Long.valueOf(mProduct.getPrice().longValue())) +" "+  mContext.getResources().getString(R.string.SToman), mContext));
        mCode.setText(StringUtill.ConvertDigitsToFarsi(mProduct.getCode(), mContext));

        // The image is looked up by product code: code A12 gives the image directory plus
        // /product/A12.jpg.
        final String mImagePath=FileUtil.getImagePath(mContext).getAbsolutePath() + "/product/"+mProduct.getCode()+".jpg";
        File mImageFile=new File(mImagePath);

        if (mImageFile.exists()){
            myBitmap = BitmapFactory.decodeFile(mImageFile.getAbsolutePath());
            mProductPicture.setImageBitmap(myBitmap);
            // The ImageView keeps its own reference to the bitmap, so clearing the field only
            // drops this fragment's copy.
            myBitmap=null;

        }else {
            // The fallback image is resolved by the drawable name no_photo at run time.
            int id=mContext.getResources().getIdentifier("no_photo", "drawable", mContext.getPackageName());
            myBitmap = BitmapFactory.decodeResource(mContext.getResources(), id);
            mProductPicture.setImageBitmap(myBitmap);
            myBitmap=null;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the root view reference is dropped on stop; the child view fields still point at
        // the old views.
        rootView=null;
    }
}
