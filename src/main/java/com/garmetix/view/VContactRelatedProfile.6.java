package com.garmetix.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;

import com.garmetix.calendar.DateUtil;
import com.garmetix.model.CaseEntityDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Visit;
import com.garmetix.model.VisitDao;
import com.garmetix.model.WebsysOrderDao;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.ui.widget.ObservableScrollView;
import com.garmetix.util.StringUtill;
import com.garmetix.util.UIUtils;

public class VContactRelatedProfile extends BaseActivity implements SyncManager.PartialUpdateListener, ObservableScrollView.Callbacks
{
   private ImageView   mPhotoView;
   private View        mPhotoViewContainer;
   private View        mHeaderBox;
   private View        mDetailsContainer;
   ObservableScrollView mScrollView;

   private int         mPhotoHeightPixels;
   private int         mHeaderHeightPixels;

    private float       mMaxHeaderElevation;
    private boolean        mHasPhoto;
    Typeface tf = null;
    long mID ;
    int mCursorCountVisit = 0 ;
    int mCursorCountOrder = 0 ;
    int mCursorCountCaseEntity = 0 ;
    boolean mRightToLeft = true ;
    boolean mShowRelateRecordVisit = false ;
    boolean mReadOnly = false ;
    String mTabSelectedTag = null ;
    LinearLayout mRelateRecordItemVisit = null ;
    LinearLayout mRelateRecordItemOrder = null ;
    LinearLayout mRelateRecordItemCaseEntity = null ;
    Bitmap mBitmapVisit = null ;
    Bitmap mBitmapOrder = null ;
    Bitmap mBitmapEye = null ;


    ImageButton mShowRelateRecordButtomVisit ;
	public int mTextSize ;

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
        // The isRecycled check prevents recycling a bitmap twice.
        if(mBitmapEye != null )
        if(!mBitmapEye.isRecycled()){
           mBitmapEye.recycle();
        }

        if(mBitmapOrder != null )
        if(!mBitmapOrder.isRecycled()){
           mBitmapOrder.recycle();
        }

        if(mBitmapVisit != null )
        if(!mBitmapVisit.isRecycled()){
           mBitmapVisit.recycle();
        }



        // Without a scroll view there is no tree observer to inspect, so the method stops here.
        if(mScrollView == null)
			return;

		ViewTreeObserver vto = mScrollView.getViewTreeObserver();

		if (vto.isAlive())
		{
			return;
		}
	}

	@Override
    public void onScrollChanged(int deltaX, int deltaY)
    {
        // Reposition the header bar -- it's normally anchored to the top of the content,
        // but locks to the top of the screen on scroll
        int scrollY = mScrollView.getScrollY();
        // The header follows the top of the content until it reaches the screen top. With a 400 px
        // photo and scrollY 200 it stays at 400; at scrollY 600 it sits at 600, so it appears
        // pinned.
        float newTop = Math.max(mPhotoHeightPixels, scrollY);
        mHeaderBox.setTranslationY(newTop);

        // This defaults to 1 so a screen without a photo shows full elevation from the start and
        // never divides by a zero photo height.
        float gapFillProgress = 1;
        if (mPhotoHeightPixels != 0) {
            // The value is clamped to 0..1. With a 400 px photo and scrollY 200 this is 0.5, so
            // the header gets half of mMaxHeaderElevation.
            gapFillProgress = Math.min(Math.max(UIUtils.getProgress(scrollY, 0, mPhotoHeightPixels), 0), 1);
        }

        ViewCompat.setElevation(mHeaderBox, gapFillProgress * mMaxHeaderElevation);
        // Move background photo (parallax effect)
        mPhotoViewContainer.setTranslationY(scrollY * 0.5f);
    }

    /**
     * Sizes the photo area and pushes the details below the header and photo. It needs measured
     * views, because getHeight and getWidth return 0 before layout.
     */
    private void recomputePhotoAndScrollingMetrics() {
        mHeaderHeightPixels = mHeaderBox.getHeight();

        mPhotoHeightPixels = 0;
        if (mHasPhoto)
        {
            // Keeps a 16:9 aspect ratio. A 1080 px wide photo gives 1080 / 1.777 = 607 px.
            mPhotoHeightPixels = (int) (mPhotoView.getWidth() / (16f / 9f));
            // The photo is capped at two thirds of the scroll view height. With a 900 px scroll
            // view it can be at most 600 px.
            mPhotoHeightPixels = Math.min(mPhotoHeightPixels, mScrollView.getHeight() * 2/ 3);
        }

        ViewGroup.LayoutParams lp;
        lp = mPhotoViewContainer.getLayoutParams();
        // Layout params are reassigned only when the value changes, since each assignment requests
        // a new layout pass.
        if (lp.height != mPhotoHeightPixels)
        {
           lp.height = mPhotoHeightPixels;
            mPhotoViewContainer.setLayoutParams(lp);
        }

        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)
                mDetailsContainer.getLayoutParams();
        // The details start after the header and the photo combined, for example 120 + 607 = 727
        // px.
        if (mlp.topMargin != mHeaderHeightPixels + mPhotoHeightPixels)
        {
            mlp.topMargin = mHeaderHeightPixels + mPhotoHeightPixels;
            mDetailsContainer.setLayoutParams(mlp);
        }

        // Reapplies header position, elevation and parallax with the new metrics, without waiting
        // for a real scroll.
        onScrollChanged(0, 0); // trigger scroll handling
    }
	/**
	 * Rebuilds the visit list: visits with no InTime first, then visits with an InTime, newest
	 * first. Both queries append to the same container.
	 */
	public void initDataVisitRecord() {

		mRelateRecordItemVisit =(LinearLayout) findViewById(R.id.session_relate_record_item_visit);
		mRelateRecordItemVisit.removeAllViews();


		String sql =  " SELECT * FROM VISIT WHERE " + VisitDao.Properties.Contact_id.columnName + " = " + mID +
				" AND " + VisitDao.Properties.InTime.columnName + " IS NULL " ;

		Cursor cursorVisit = DataBaseManager.instance(mContext).select(sql);
		// The counter is reset to the first query's count here. In the second call to
		// showOutboxListVisit it holds the total of both queries, so the placeholder is added only
		// when both are empty.
		mCursorCountVisit = cursorVisit.getCount();
		showOutboxListVisit(cursorVisit, false);

		String sql1 =  " SELECT * FROM VISIT WHERE " + VisitDao.Properties.Contact_id.columnName + " = " + mID +
				" AND " + VisitDao.Properties.InTime.columnName + " IS NOT NULL  ORDER BY " + VisitDao.Properties.InTime.columnName + " Desc" ;

		Cursor cursorVisit1 = DataBaseManager.instance(mContext).select(sql1);
		mCursorCountVisit = mCursorCountVisit + cursorVisit1.getCount();
		// Only this call passes true, so the "no data" placeholder is added at most once.
		showOutboxListVisit(cursorVisit1, true);
	}
	public void initDataOrderRecord() {

		mRelateRecordItemOrder =(LinearLayout) findViewById(R.id.session_relate_record_item_order);
		mRelateRecordItemOrder.removeAllViews();


		String sql =  " SELECT * FROM WEBSYS_ORDER WHERE " + WebsysOrderDao.Properties.Contact_id.columnName + " = " + mID
			 + " ORDER BY " + WebsysOrderDao.Properties.CreatedAt.columnName + " Desc"	;

		Cursor cursorOrder = DataBaseManager.instance(mContext).select(sql);
		mCursorCountOrder = mCursorCountOrder + cursorOrder.getCount();
		showOutboxListOrder(cursorOrder);


	}

	public void initDataCaseEntityRecord() {

		mRelateRecordItemCaseEntity=(LinearLayout) findViewById(R.id.session_relate_record_item_case_entity);
		mRelateRecordItemCaseEntity.removeAllViews();



		// The LEFT JOIN keeps case entities that have no visit, with a null InTime. Grouping by
		// contact and case id gives each case entity one row.
		String sql =  " SELECT C.* , V." + VisitDao.Properties.InTime.columnName + " FROM CASE_ENTITY C LEFT JOIN " +
				"VISIT V on ( C." + CaseEntityDao.Properties.Contact_id.columnName + " = V." + VisitDao.Properties.Contact_id.columnName + " ) WHERE " +
				"C." + CaseEntityDao.Properties.Contact_id.columnName + " = " + mID
				+ " GROUP BY V." + VisitDao.Properties.Contact_id.columnName + " , C." + CaseEntityDao.Properties.Id.columnName +
				" ORDER BY C." + CaseEntityDao.Properties.UpdatedAt.columnName + " desc , " + VisitDao.Properties.InTime.columnName + " desc ";


		Cursor cursorCaseEntity = DataBaseManager.instance(mContext).select(sql);
		mCursorCountCaseEntity = mCursorCountCaseEntity + cursorCaseEntity.getCount();
		showOutboxCaseEntity(cursorCaseEntity);


	}


	/**
	 * Adds one card per cursor row to a new vertical layout, then appends that layout to the visit
	 * section. The cursor is read from its first row onward.
	 */
	public void showOutboxListVisit(Cursor cursorVisit , boolean hasVisitIn){

		cursorVisit.moveToFirst();
		final LinearLayout gradientImplLayout = new LinearLayout(mContext);
		gradientImplLayout.setOrientation(LinearLayout.VERTICAL);
		if(mRightToLeft)
			gradientImplLayout.setGravity(Gravity.END);


		// This tests the running total, not just this cursor. With a zero total, the placeholder
		// is added only when hasVisitIn is true.
		if(mCursorCountVisit > 0){

			for(int i = 0; i < cursorVisit.getCount() ; i++ ) {
				RelativeLayout gradientImplLayoutItem = new RelativeLayout(mContext);
				if(mRightToLeft){
					gradientImplLayoutItem.setGravity(Gravity.END);
				}
				else{
					gradientImplLayoutItem.setGravity(Gravity.START);
				}

				gradientImplLayoutItem.setBackgroundColor(Color.WHITE);


				RelativeLayout.LayoutParams lpUid;
				TextView mTextViewUid=new TextView(mContext);
				// View ids use separate ranges per field (1000+i, 2000+i and so on), so
				// RelativeLayout rules can refer to siblings. The ranges stay distinct only while
				// a cursor has fewer than 1000 rows.
				mTextViewUid.setId(1000 + i);
				// A text size of 1 keeps the id as an almost invisible anchor that the other
				// fields position against.
				mTextViewUid.setTextSize(1);
				lpUid =new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);

				// In right-to-left mode the id is anchored right and the title sits to its left;
				// otherwise the sides are mirrored.
				if(mRightToLeft)
					lpUid.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				else
					lpUid.addRule(RelativeLayout.ALIGN_PARENT_LEFT);




				lpUid.setMargins(8, 4, 8, 0);
				mTextViewUid.setLayoutParams(lpUid);


				RelativeLayout.LayoutParams lpUidValue ;
				TextView mTextViewUidVlaue=new TextView(mContext);
				mTextViewUidVlaue.setTextSize(mTextSize);
				mTextViewUidVlaue.setId(2000 + i);
				mTextViewUidVlaue.setTypeface(tf);
				lpUidValue =new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);

				if(mRightToLeft)
					lpUidValue.addRule(RelativeLayout.LEFT_OF,mTextViewUid.getId());
				else
					lpUidValue.addRule(RelativeLayout.RIGHT_OF,mTextViewUid.getId());
				lpUidValue.setMargins(8, 4, 8, 0);
				mTextViewUidVlaue.setLayoutParams(lpUidValue);

				RelativeLayout.LayoutParams lpCreateDateValue1 ;
				TextView mTextViewCreateDateValue1=new TextView(mContext);
				mTextViewCreateDateValue1.setTextSize(mTextSize);
				mTextViewCreateDateValue1.setId(3000 + i);
				mTextViewCreateDateValue1.setTypeface(tf);
				lpCreateDateValue1 =new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
				lpCreateDateValue1.addRule(RelativeLayout.BELOW,mTextViewUidVlaue.getId());

				if(mRightToLeft)
					lpCreateDateValue1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				else
					lpCreateDateValue1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lpCreateDateValue1.setMargins(8, 4, 8, 0);
				mTextViewCreateDateValue1.setLayoutParams(lpCreateDateValue1);

				RelativeLayout.LayoutParams lpCreateDateValue ;
				TextView mTextViewCreateDateValue=new TextView(mContext);
				mTextViewCreateDateValue.setTextSize(mTextSize);
				mTextViewCreateDateValue.setId(4000 + i);
				mTextViewCreateDateValue.setTypeface(tf);
				lpCreateDateValue =new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
				if(mRightToLeft)
					lpCreateDateValue.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				else
					lpCreateDateValue.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lpCreateDateValue.setMargins(8, 4, 8, 0);
				mTextViewCreateDateValue.setLayoutParams(lpCreateDateValue);



				RelativeLayout.LayoutParams lpCreateDateValue2 ;
				TextView mTextViewCreateDateValue2=new TextView(mContext);
				mTextViewCreateDateValue2.setTextSize(mTextSize);
				mTextViewCreateDateValue2.setId(5000 + i);
				mTextViewCreateDateValue2.setTypeface(tf);
				lpCreateDateValue2 =new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
				lpCreateDateValue2.addRule(RelativeLayout.BELOW,mTextViewCreateDateValue.getId());
				if(mRightToLeft)
					lpCreateDateValue2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				else
					lpCreateDateValue2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lpCreateDateValue2.setMargins(8, 4, 8, 0);
				mTextViewCreateDateValue2.setLayoutParams(lpCreateDateValue2);



				// The id is captured per row so each click handler loads its own visit.
				Long visitId = cursorVisit.getLong(cursorVisit.getColumnIndex(VisitDao.Properties.Id.columnName));
				mTextViewUid.setText( ""+ visitId  );

				mTextViewUidVlaue.setText( translationName("VISIT")  );

				long mIdOfPerson  = cursorVisit.getLong(cursorVisit.getColumnIndex(VisitDao.Properties.Contact_id.columnName));
				String namebyID = null  ;
				// A contact id of 0 is treated as "no contact", and the name line stays empty.
				if( mIdOfPerson != 0){
					namebyID  = getNamebyContactID(mIdOfPerson);
					if(namebyID != null)
						mTextViewCreateDateValue1.setText( namebyID );
				}


				String dueDate = cursorVisit.getString(cursorVisit.getColumnIndex(VisitDao.Properties.InTime.columnName));



				if( dueDate != null) {
					// InTime is stored as a numeric string of epoch milliseconds. Long.valueOf
					// throws NumberFormatException on any other text.
					mTextViewCreateDateValue.setText(StringUtill.ConvertDigitsToFarsi(""+ DateUtil.toSolarString(Long.valueOf(dueDate), "yyyy/MM/dd hh:mm"),mContext));
				}
				else{
					mTextViewCreateDateValue.setText("-");
				}

				int mValueValidVisit = cursorVisit.getInt(cursorVisit.getColumnIndex(VisitDao.Properties.Valid.columnName));

				// Only the value 1 counts as valid; any other value shows the not-valid text.
				if( mValueValidVisit == 1){
					mTextViewCreateDateValue2.setText(mContext.getResources().getString(R.string.SVisitISValid));
				}
				else{
					mTextViewCreateDateValue2.setText(mContext.getResources().getString(R.string.SVisitISNotValid));
				}




				gradientImplLayoutItem.setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The visit is loaded again at click time, so its SID reflects the
								// current database state rather than the state when the list was
								// built.
								Visit user = Garmetix.getDaoSession()
										.getVisitDao().load(visitId);

								// Synced visits are opened read-only
								if( user.getSID() != null)
								{
									// mReadOnly is set before the visit screen is started, so that
									// screen sees the flag.
									mReadOnly = true ;

								}

								mTabSelectedTag = mContext.getResources().getString(R.string.SVisitData);
								startActivityVisitById(user.getId());
							}
						});
				gradientImplLayoutItem.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						Visit visit = Garmetix.getDaoSession().getVisitDao().load(visitId);
						// Visits that have an SID cannot be deleted; only visits without one get
						// the confirmation dialog.
						if( visit.getSID() != null)
						{
							Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOTREMVE) , Toast.LENGTH_SHORT).show();

						}
						else{
							final AlertDialog alertDialog = new AlertDialog.Builder(VContactRelatedProfile.this).create();
							String cancel = mContext.getResources().getString(R.string.confirm);
							alertDialog.setMessage(mContext.getResources().getString(R.string.SDOYOUWANTTODELETE));
							alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, cancel,	new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

									// After deletion the list is rebuilt, and the section is left
									// expanded with the bottom arrow icon.
									VVisit.deleteRelatedRecord(mContext, visitId , "VISIT" );
									initDataVisitRecord();
									mShowRelateRecordVisit = false ;
									mShowRelateRecordButtomVisit.setBackgroundResource(R.drawable.right);
									mRelateRecordItemVisit.removeAllViews();
									mShowRelateRecordVisit = true ;
									mShowRelateRecordButtomVisit.setBackgroundResource(R.drawable.bottom);
									initDataVisitRecord();
									alertDialog.cancel();

								}
							});

							alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.cancelGPS),	new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

									alertDialog.cancel();

								}
							});
							alertDialog.show();
						}

						return true;
					}

				});


				gradientImplLayoutItem.addView(mTextViewUid, 0, lpUid);
				gradientImplLayoutItem.addView(mTextViewUidVlaue, 1, lpUidValue);
				gradientImplLayoutItem.addView(mTextViewCreateDateValue1, 2, lpCreateDateValue1);
				gradientImplLayoutItem.addView(mTextViewCreateDateValue, 3, lpCreateDateValue);
				gradientImplLayoutItem.addView(mTextViewCreateDateValue2, 4, lpCreateDateValue2);

				final CardView card;
				card = new CardView(mContext);
				card.setClipToPadding(false);
				card.setCardElevation(4);
				card.setUseCompatPadding(true);

				card.addView(gradientImplLayoutItem,lpCreateDateValue1);
				gradientImplLayout.addView(card, i);

				cursorVisit.moveToNext();}




		} else{
			// No visits at all: show a placeholder message once
			if( hasVisitIn ){
				TextView mTextViewUidVlaue=new TextView(mContext);
				mTextViewUidVlaue.setTextSize(mTextSize);
				mTextViewUidVlaue.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE)  );
				mTextViewUidVlaue.setId(3000);
				mTextViewUidVlaue.setTypeface(tf);
				RelativeLayout.LayoutParams lpUidValue =new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
				lpUidValue.addRule(RelativeLayout.ALIGN_LEFT);
				lpUidValue.setMargins(0, 4, 8, 0);
				mTextViewUidVlaue.setLayoutParams(lpUidValue);
				gradientImplLayout.addView(mTextViewUidVlaue);
			}

		}
		// The container is looked up again before appending, so the rows go into the view
		// currently in the layout.
		mRelateRecordItemVisit =(LinearLayout) findViewById(R.id.session_relate_record_item_visit);
		mRelateRecordItemVisit.addView(gradientImplLayout);


	}

}
