package com.garmetix.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.view.ViewCompat;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.CaseEntityDao;
import com.garmetix.model.Contact;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Outbox;
import com.garmetix.model.VisitDao;
import com.garmetix.model.Watcher;
import com.garmetix.model.WebsysOrderDao;
import com.garmetix.order.Parameters;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.ui.widget.ObservableScrollView;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.UIUtils;
import com.garmetix.util.WatcherUtil;
import com.garmetix.view.intents.VAddContactIntent;
import com.garmetix.view.intents.VCustomerRequestIntent;
import com.garmetix.view.intents.VSelectionIntent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VContactProfile extends BaseActivity  implements
        SyncManager.PartialUpdateListener ,ObservableScrollView.Callbacks{

    private static final int[] SECTION_HEADER_RES_IDS = new int[]{};
    long mID;

    int mCursorCountVisit = 0;
    int mCursorCountOrder = 0;
    int mCursorCountCaseEntity = 0;
    boolean mRightToLeft = true;
    private Handler mHandler = new Handler();
    private Runnable mTimeHintUpdaterRunnable = null;
    private List<Runnable> mDeferredUiOperations = new ArrayList<>();
    boolean mReadOnly =false;
    ImageButton verified;

    ObservableScrollView mScrollView;
    private View mDetailsContainer;
    private View mHeaderBox;
    private ImageView mPhotoView;
    private boolean mHasPhoto ;

    private View mPhotoViewContainer;
    private int mHeaderHeightPixels;
    private int mPhotoHeightPixels;
    private float mMaxHeaderElevation;
    private int mSessionColor;
    private TextView mTitle;
    private String mTitleString;
    public int mTextSizeLabel;

    LinearLayout mRelateRecordItemVisit = null;
    LinearLayout mRelateRecordItemOrder = null;
    LinearLayout mRelateRecordItemCaseEntity = null;
    String mBefore = "";
    long mBeforeID = 0 ;
    Bitmap mBitmapVisit = null;
    Bitmap mBitmapOrder = null;
    Bitmap mBitmapEye = null;
    ImageView mWatcherIcon = null;
    ImageView mRequestIcon = null;
    ImageView mDeleteIcon = null;

    private void onContactNameProfileComplete() {


        mSessionColor = Color.GREEN;
        mSessionColor = UIUtils.setColorAlpha(mSessionColor, 255f);
        mHeaderBox.setBackgroundColor(Color.parseColor("#56c6d1"));
        // load may return null for an unknown id; the name line and the sync status check below
        // use contact without a null check.
        Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);

        // A missing prefix becomes an empty string, so the title then starts with a space; null
        // first or last names are joined as the text "null".
        mTitleString = (contact.getNamePrefix()!=null?contact.getNamePrefix():"")+" "+contact.getFirstName()+" "+contact.getLastName() ;
        mTitle.setText(mTitleString);

        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(mTextSizeLabel);
        mTitle.setPadding(16, 16, 16, 8);

        RelativeLayout layout=(RelativeLayout) findViewById(R.id.layout_toolbar_profile);

        // When the layout is not right-to-left, the toolbar is turned 180 degrees and the title
        // and icons are each turned back, so they stay upright while their order is mirrored.
        if (!mRightToLeft){
            layout.setRotation(180f);
            mTitle.setRotation(180f);
            mWatcherIcon.setRotation(180f);
            mRequestIcon.setRotation(180f);
            mDeleteIcon.setRotation(180f);
        }

        // The request icon is hidden with INVISIBLE rather than GONE, so it keeps its place in the
        // toolbar when the access list forbids creating a case.
        if(ACLUtil.getACL(mContext).isCreatable("CASE_ENTITY")) {
            mRequestIcon.setEnabled(true);
            mRequestIcon.setVisibility(View.VISIBLE);
        }else {
            mRequestIcon.setEnabled(false);
            mRequestIcon.setVisibility(View.INVISIBLE);
        }

        if(ACLUtil.getACL(mContext).isDeletable("CONTACT")) {
            mDeleteIcon.setEnabled(true);
            mDeleteIcon.setVisibility(View.VISIBLE);
        }
        else {

            mDeleteIcon.setEnabled(false);
            mDeleteIcon.setVisibility(View.INVISIBLE);
        }

        mDeleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                AlertDialog alertDialog = new AlertDialog.Builder(VContactProfile.this).create();
                alertDialog.setTitle(mContext.getResources().getString(R.string.warning));
                alertDialog.setMessage(mContext.getResources().getString(R.string.SDOYOUWANTTODELETE));



                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(R.string.SYES), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                        Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);
                        // Deleting does not remove the local row: the contact is marked valid with
                        // its creation date set to the epoch (new Date(0)), then saved, and the
                        // actual removal is queued as a DELETE entry in the outbox below.
                        if (contact != null) {
                            Date date=new Date(0);
                            contact.setValid(true);
                            contact.setCreatedAt(date);
                            try {
                                // The database manager is cleared both before and after each save,
                                // so the save neither reads nor leaves behind cached state.
                                DataBaseManager.instance(mContext).clear();
                                contact.save(mContext,true);
                                DataBaseManager.instance(mContext).clear();
                            } catch (GarmetixException e) {
                                CrashReporter.saveCatchExceptions(e);
                            }

                            Outbox outbox = new Outbox();

                            outbox.setContact_id(mID);
                            outbox.setUpdatedAt(DateTimeUtil.getCurrentDate());
                            // This second call overwrites the contact id set two lines above with
                            // the current time; the contact's id survives only in record_id.
                            outbox.setContact_id(DateTimeUtil.getCurrentTime());
                            outbox.setRecord_id(mID);
                            outbox.setEntity("CONTACT");
                            outbox.setValid(true);
                            outbox.setIsDetail(false);
                            outbox.setStatus("SENDING");
                            outbox.setActointype("DELETE");


                            try {
                                DataBaseManager.instance(mContext).clear();
                                outbox.save(mContext, false);
                                DataBaseManager.instance(mContext).clear();
                            } catch (GarmetixException e) {
                                CrashReporter.saveCatchExceptions(e);
                            }

                            // Detail rows are removed only after the outbox entry has been
                            // attempted, and a failed save above is logged without stopping this
                            // step.
                            DeleteContactDetailById(mContext, contact);

                            // After deletion the user is sent to the contact selection list,
                            // because this profile's contact is gone.
                            Intent i = new VSelectionIntent(mContext, mContext.getResources().getString(R.string.SContact), 0, 0, 0, false, false, 0L, false, 0L, false, 0L,false,0L, 0L, 0L, false, false, false, false, false, 0L, "", 0L, 0L, true, 0L);
                            startActivity(i);

                        }

                    }
                });

                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.SNO), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.cancel();

                    }

                });


                alertDialog.show();
                // The message view exists only once show() has run, so the right alignment has to
                // come after show().
                TextView alertTextView = (TextView) alertDialog.findViewById(android.R.id.message);

                alertTextView.setGravity(Gravity.RIGHT);


            }
        });
        // A filled star means a watcher row already exists for this contact; the click handler
        // below passes the icon to WatcherUtil to change it.
        if (DataBaseManager.instance(mContext).loadWatcherById(mID, Watcher.CONTACTSERVERTABLENAME) != null) {
            mWatcherIcon.setImageResource(R.drawable.star);
        } else {
            mWatcherIcon.setImageResource(R.drawable.star_white);
        }

        mRequestIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new VCustomerRequestIntent(mContext,0L,0L,false,mID,"CONTACT","INIT",mID));
            }
        });
        mWatcherIcon.setOnClickListener(v -> {
            WatcherUtil.setWatcher(mContext, mContext.getResources().getString(R.string.SContact), mID, mWatcherIcon, null);
        });


        // Color the section headers.
        for (int resId : SECTION_HEADER_RES_IDS) {
            ((TextView) findViewById(resId)).setTextColor(mSessionColor);
        }

        enableSocialStreamMenuItemDeferred();
        setupShareMenuItemDeferred();
        showStarredDeferred(true, false /* do not animate */);
        // Timer that re-posts itself every ten seconds.
        mTimeHintUpdaterRunnable = new Runnable() {
            @Override
            public void run() {

                mHandler.postDelayed(mTimeHintUpdaterRunnable, 10000L);
            }
        };
        mHandler.postDelayed(mTimeHintUpdaterRunnable, 10000L);

        // Only a sync status of exactly "synced" shows the verified badge; null or any other value
        // shows not_verified, and a tap opens the edit prompt only when the view is not read-only.
        if(contact.getSyncStatus() != null && contact.getSyncStatus().equals("synced")){

            verified.setVisibility(View.VISIBLE);
            verified.setImageDrawable(getResources().getDrawable(R.drawable.verified));
        }else {

            verified.setImageDrawable(getResources().getDrawable(R.drawable.not_verified));

            if(!mReadOnly) verified.setOnClickListener(v -> {

                new AlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.job_license))
                        .setMessage(getResources().getString(R.string.job_license_not_validate))
                        .setPositiveButton(getResources().getString(R.string.changeContact),
                                (dialog, which) -> {

                                    // Editing is allowed only for a confirmed contact; otherwise a
                                    // notice is shown instead of opening the edit screen.
                                    if (contact != null && contact.getIs_confirm()) {
                                        VAddContactIntent vAddContactIntent = new VAddContactIntent(mContext, mID, 0L, null, false, 0L, 0L, false, 0L);

                                        // The previous screen's name and id are passed on so the
                                        // edit screen can return to where this profile was opened
                                        // from.
                                        vAddContactIntent.putExtra(Parameters.BEFORE, mBefore);
                                        vAddContactIntent.putExtra(Parameters.BEFOREID, mBeforeID);

                                        startActivity(vAddContactIntent);
                                    } else {
                                        VSupport.show_dialoge_public(mContext.getResources().getString(R.string.contact_not_confirm), mContext);
                                    }
                                })
                        .setNegativeButton(getResources().getString(R.string.mdtp_cancel),
                                (dialog, which) -> dialog.dismiss()).create().show();

                        });
        }


    }

    private void enableSocialStreamMenuItemDeferred() {
        mDeferredUiOperations.add(new Runnable() {
            @Override
            public void run() {
            }
        });
        tryExecuteDeferredUiOperations();
    }

    private void showStarredDeferred(
            final boolean starred, final boolean allowAnimate) {
        mDeferredUiOperations.add(new Runnable() {
            @Override
            public void run() {
            }
        });
        tryExecuteDeferredUiOperations();
    }

    /**
     * Each queued operation is discarded here without being run, so the list holds at most one
     * entry at a time.
     */
    private void tryExecuteDeferredUiOperations() {
        // Pending operations are dropped without being run.
        mDeferredUiOperations.clear();
    }

    private void setupShareMenuItemDeferred() {
        mDeferredUiOperations.add(new Runnable() {
            @Override
            public void run() {
            }
        });
        tryExecuteDeferredUiOperations();
    }

    @Override
    protected void backPressedHandler() {
        back();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Bitmaps are recycled only when present and not already recycled, because recycling one
        // twice would throw.
        if (mBitmapEye != null && ! mBitmapEye.isRecycled()) {
            mBitmapEye.recycle();
        }
        if (mBitmapOrder != null && ! mBitmapOrder.isRecycled()) {
            mBitmapOrder.recycle();
        }
        if (mBitmapVisit != null && ! mBitmapVisit.isRecycled()) {
            mBitmapVisit.recycle();
        }

        if (mScrollView == null) return;

        mScrollView.getViewTreeObserver().isAlive();
    }


    @Override
    public void onScrollChanged(int deltaX, int deltaY) {
        // Reposition the header bar -- it's normally anchored to the top of the content,
        // but locks to the top of the screen on scroll
        int scrollY = mScrollView.getScrollY();

        // The header never rises above the bottom of the photo; once the scroll passes the photo
        // height, the header follows the scroll so it stays pinned at the top.
        float newTop = Math.max(mPhotoHeightPixels, scrollY);
        mHeaderBox.setTranslationY(newTop);

        float gapFillProgress = 1;
        // With no photo, the height is 0 and the division would be undefined, so the elevation is
        // kept at full strength.
        if (mPhotoHeightPixels != 0) {
            gapFillProgress = Math.min(Math.max(UIUtils.getProgress(scrollY, 0, mPhotoHeightPixels), 0), 1);
        }
        ViewCompat.setElevation(mHeaderBox, gapFillProgress * mMaxHeaderElevation);

        // The photo moves at half the scroll speed, giving a parallax effect.
        mPhotoViewContainer.setTranslationY(scrollY * 0.5f);
    }

    private void recomputePhotoAndScrollingMetrics() {
        mHeaderHeightPixels = mHeaderBox.getHeight();

        mPhotoHeightPixels = 0;
        if (mHasPhoto) {
            // The photo height uses a 16:9 ratio, limited to two thirds of the scroll view; for
            // example, a width of 1080 gives 607, and a scroll view 600 high caps it at 400.
            mPhotoHeightPixels =(int) (mPhotoView.getWidth() / 1.7777777f);
            mPhotoHeightPixels = Math.min(mPhotoHeightPixels, mScrollView.getHeight() * 2 / 3);
        }

        ViewGroup.LayoutParams lp = (ViewGroup.LayoutParams) mPhotoViewContainer.getLayoutParams();
        // Layout params are set again only when the value changes, so no needless layout pass is
        // requested.
        if (lp.height != mPhotoHeightPixels) {
            lp.height = mPhotoHeightPixels;
            mPhotoViewContainer.setLayoutParams(lp);
        }

        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)
                mDetailsContainer.getLayoutParams();
        // The details start just under the header plus the photo; for example, 56 + 400 gives a
        // top margin of 456.
        if (mlp.topMargin != mHeaderHeightPixels + mPhotoHeightPixels) {
            mlp.topMargin = mHeaderHeightPixels + mPhotoHeightPixels;
            mDetailsContainer.setLayoutParams(mlp);
        }

        // The header position and elevation are applied again right away, so they match the new
        // sizes before any scroll happens.
        onScrollChanged(0, 0);
    }


    public void initDataVisitRecord(){

        mRelateRecordItemVisit = findViewById(R.id.session_relate_record_item_visit);
        mRelateRecordItemVisit.removeAllViews();
        // Visits without an in-time are listed first, and visits with an in-time follow, newest
        // first; the count covers both groups.
        String query = " SELECT * FROM VISIT"
                +" WHERE "+ VisitDao.Properties.Contact_id.columnName +" = "+ mID
                +" AND "+ VisitDao.Properties.InTime.columnName+" IS NULL ";

        android.database.Cursor cursor = DataBaseManager.instance(mContext).select(query);
        mCursorCountVisit = cursor.getCount() ;

        showOutboxListVisit(cursor, false);

        query = " SELECT * FROM VISIT"
                +" WHERE "+ VisitDao.Properties.Contact_id.columnName +" = "+ mID
                +" AND "+VisitDao.Properties.InTime.columnName+" IS NOT NULL " +
                " ORDER BY "+ VisitDao.Properties.InTime.columnName + " Desc";

        cursor = DataBaseManager.instance(mContext).select(query);
        // Adding to the count from the first query makes mCursorCountVisit the total of both visit
        // groups.
        mCursorCountVisit += cursor.getCount() ;

        showOutboxListVisit(cursor,true);

    }
    public void initDataOrderRecord(){

        mRelateRecordItemOrder = findViewById(R.id.session_relate_record_item_order);
        mRelateRecordItemOrder.removeAllViews();
        String query = " SELECT * FROM WEBSYS_ORDER"
                +" WHERE "+ WebsysOrderDao.Properties.Contact_id.columnName +" = "+ mID
                +" ORDER BY "+ WebsysOrderDao.Properties.CreatedAt.columnName + " Desc";

        android.database.Cursor cursor = DataBaseManager.instance(mContext).select(query);
        // This count is added to rather than reset, so running this again builds on the earlier
        // total.
        mCursorCountOrder += cursor.getCount() ;

        showOutboxListOrder(cursor);

    }
    public void initDataCaseEntityRecord(){

        mRelateRecordItemCaseEntity = findViewById(R.id.session_relate_record_item_case_entity);
        mRelateRecordItemCaseEntity.removeAllViews();

        // The left join on contact id pairs each case with all of this contact's visits; grouping
        // by case id leaves one row per case. Cases are ordered by update time, then by visit
        // in-time.
        String query = " SELECT "
                +" C.* "
                +" , V."+ VisitDao.Properties.InTime.columnName
                +" FROM CASE_ENTITY C LEFT JOIN VISIT V"
                +" on ( C."+CaseEntityDao.Properties.Contact_id.columnName+" = V."+ VisitDao.Properties.Contact_id.columnName+" )"
                +" WHERE C."+ CaseEntityDao.Properties.Contact_id.columnName +" = "+ mID
                +" GROUP BY V."+ VisitDao.Properties.Contact_id.columnName
                +" , C."+ CaseEntityDao.Properties.Id.columnName
                +" ORDER BY C."+ CaseEntityDao.Properties.UpdatedAt.columnName + " desc"
                +" , "+ VisitDao.Properties.InTime.columnName + " desc ";


        android.database.Cursor cursor = DataBaseManager.instance(mContext).select(query);
        mCursorCountCaseEntity += cursor.getCount() ;

        showOutboxCaseEntity(cursor);

    }
}
