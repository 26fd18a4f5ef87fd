/*
 * Activity that shows one product's name, code and price above a swipeable pager of every file
 * found in a folder path. onCreate reads category ids, search text, folder path and product id
 * from the intent extras, and lets saved state override them. It then calls init to bind and align
 * the views and loadData to fill the text and attach the pager adapter. The inner adapter lists
 * the folder once into the shared flist field and decodes each image only when the pager asks for
 * that page. Going back starts the product list with the same categories and search text.
 */
package com.garmetix.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.garmetix.model.ProductSpec;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VProductsIntent;

import java.io.File;

public class VGalley extends BaseActivity {


    Context mContext=null;
    ViewPager mGallery;
    TextView mName;
    TextView mCode;
    TextView mPrice;
    LinearLayout mLayout_text;
    String mPath;
    File flist[]=null;
    String mSearchText=null;
    long cat1ID=0,Cat2ID=0,Cat3ID=0,mProduct_id=0;
    boolean mRightToLeft=true;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galley);
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);

        // My Top Toolbar.
        Toolbar topToolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(topToolbar);
        topToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPressedHandler();
            }
        });

        mContext=this;
        setLocaleOnConfigureChange(this);
        mRightToLeft=VLockScreen.IsRightToleft(mContext);

        // Missing extras read as 0 for ids and null for strings, so a launch without a product id
        // leaves the text views empty in loadData.
        if (getIntent().getExtras()!=null){
            cat1ID=getIntent().getExtras().getLong(Parameters.Cat1ID);
            Cat2ID=getIntent().getExtras().getLong(Parameters.Cat2ID);
            Cat3ID=getIntent().getExtras().getLong(Parameters.Cat3ID);
            mSearchText=getIntent().getExtras().getString(Parameters.FILTER);
            mPath=getIntent().getExtras().getString(Parameters.GaLLERY);
            mProduct_id=getIntent().getExtras().getLong(Parameters.PRODUCT);
        }
        // Saved state is read after the extras, so values saved before recreation override those
        // of the launching intent.
        if (savedInstanceState!=null){
            cat1ID=savedInstanceState.getLong(Parameters.Cat1ID);
            Cat2ID=savedInstanceState.getLong(Parameters.Cat2ID);
            Cat3ID=savedInstanceState.getLong(Parameters.Cat3ID);
            mSearchText=savedInstanceState.getString(Parameters.FILTER);
            mPath=savedInstanceState.getString(Parameters.GaLLERY);
            mProduct_id=savedInstanceState.getLong(Parameters.PRODUCT);
        }

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // The button is disabled and hidden, and its click handler does nothing.
        fab.setEnabled(false);
        fab.setVisibility(View.INVISIBLE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // init must run first, because loadData writes into the views it looks up.
        init();
        loadData();
        ((AppCompatActivity) (mContext)).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) (mContext)).getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void backPressedHandler() {
        back();
    }

    public void back(){
        // Opens the product list with the stored categories and search text; this activity is not
        // finished here.
        Intent intent=new  VProductsIntent(mContext, cat1ID, Cat2ID, Cat3ID, mSearchText);
        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLocaleOnConfigureChange(mContext);

    }

    public void init(){

        mGallery=(ViewPager) findViewById(R.id.gallery_item);
        mName=(TextView) findViewById(R.id.product_name);
        mCode=(TextView) findViewById(R.id.product_code);
        mPrice=(TextView) findViewById(R.id.product_price);
        mLayout_text=(LinearLayout) findViewById(R.id.layout_gallery_text);

        mName.setTypeface(FontGarmetix.getBobyFont(mContext));
        mCode.setTypeface(FontGarmetix.getBobyFont(mContext));
        mPrice.setTypeface(FontGarmetix.getBobyFont(mContext));

         // The alignment follows the right-to-left flag read from VLockScreen in onCreate.
         if (mRightToLeft) {
             mName.setGravity(Gravity.RIGHT);
             mCode.setGravity(Gravity.RIGHT);
             mPrice.setGravity(Gravity.RIGHT);
             mLayout_text.setGravity(Gravity.RIGHT);

         }else {
             mName.setGravity(Gravity.LEFT);
             mCode.setGravity(Gravity.LEFT);
             mPrice.setGravity(Gravity.LEFT);
             mLayout_text.setGravity(Gravity.LEFT);
         }

        if (mPath !=null && mPath.equals("")){
            AdapterVerGaleria adapterVerGaleria=new AdapterVerGaleria(mContext,mPath);
            mGallery.setAdapter((PagerAdapter) adapterVerGaleria);
        }
    }

    public void loadData(){

        // Only a positive id triggers a lookup. Each text view is set only when its field is
        // non-null, so a null price leaves the price view unchanged.
        if (mProduct_id>0) {
            ProductSpec spec = Garmetix.getDaoSession().getProductSpecDao().load(mProduct_id);
            if (spec != null) {

                if (spec.getName() != null) {
                    mName.setText(StringUtill.ConvertDigitsToFarsi(spec.getName().toString() , mContext));
                }

                if (spec.getCode() != null) {
                    mCode.setText(StringUtill.ConvertDigitsToFarsi(spec.getCode().toString() , mContext));
                }

                if (spec.getPrice() != null) {
                    mPrice.setText(StringUtill.ConvertDigitsToFarsi(
                            StringUtill.FormatDigit(Long.valueOf(spec.getPrice().longValue()))
                            + " " + mContext.getResources().getString(R.string.SToman), mContext));
                }
            }
        }

        // The adapter is always attached here, whatever init did, so the pager reflects mPath as
        // read in onCreate.
        AdapterVerGaleria adapterVerGaleria = new AdapterVerGaleria(mContext, mPath);
        mGallery.setAdapter((PagerAdapter) adapterVerGaleria);
    }

    /**
     * Pager adapter whose pages are ImageViews, one for each entry in the outer flist array.
     */
    public class AdapterVerGaleria extends PagerAdapter {

        private Context ctx = null;

        public AdapterVerGaleria(Context context,String mPath) {
            super();
            ctx = context;
            if (VGalley.this.mPath != null) {
                // listFiles returns null when the path is not a readable directory, which makes
                // getCount report zero pages.
                flist = new File(mPath).listFiles();
            }
        }

        @Override
        public int getCount() {
            if (flist!=null)
                return flist.length;
            else
                return 0;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the ImageView itself, so a view matches its page by identity.
            return view == ((ImageView) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            if (flist != null){
                ImageView imageView = new ImageView(mContext);
                // Files are listed in whatever order listFiles returns them, and each is decoded
                // downsampled to roughly the screen size.
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // This first decode reads only the image dimensions into opts and allocates no
                // pixels.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(flist[position].getAbsolutePath(), opts);
                int reqW = mContext.getResources().getDisplayMetrics().widthPixels;
                int reqH = mContext.getResources().getDisplayMetrics().heightPixels;
                int sample = 1;
                // The sample size doubles while one more halving still keeps both sides at or
                // above the screen size. For a 4320 x 7680 image on a 1080 x 1920 screen, halving
                // gives 2160 x 3840 and quartering gives 1080 x 1920, both passing. An eighth
                // gives 540, which fails, so the sample size is 4.
                while (opts.outWidth / (sample * 2) >= reqW && opts.outHeight / (sample * 2) >= reqH) {
                    sample *= 2;
                }
                opts.inSampleSize = sample;
                opts.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(flist[position].getAbsolutePath(), opts);
                imageView.setImageBitmap(bitmap);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ((ViewPager) container).addView(imageView);
                return imageView;
            }else
                return null;
        }

        /**
         * Removes the ImageView that instantiateItem added for this page.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((ImageView) object);

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same keys that onCreate reads back are written here, so recreation restores
        // categories, product, filter and folder path.
        outState.putLong(Parameters.Cat1ID, cat1ID);
        outState.putLong(Parameters.Cat2ID, Cat2ID);
        outState.putLong(Parameters.Cat3ID,Cat3ID);
        outState.putLong(Parameters.PRODUCT,mProduct_id);
        outState.putString(Parameters.FILTER, mSearchText);
        outState.putString(Parameters.GaLLERY, mPath);
    }

}
