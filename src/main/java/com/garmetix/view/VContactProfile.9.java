package com.garmetix.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;

import com.garmetix.calendar.DateUtil;
import com.garmetix.model.CaseEntity;
import com.garmetix.model.CaseEntityDao;
import com.garmetix.model.Visit;
import com.garmetix.model.VisitDao;
import com.garmetix.model.WebsysOrderDao;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.ui.widget.ObservableScrollView;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VCustomerRequestIntent;
import java.util.Date;

/**
 * Activity showing a contact's related visits and case entities as card lists. Each list is
 * rebuilt from a cursor and appended to its container, so callers must clear the container first
 * or rows will repeat.
 */
public class VContactProfile extends BaseActivity
        implements SyncManager.PartialUpdateListener,
        ObservableScrollView.Callbacks {

    /**
     * Contact id that a case entity passes to VCustomerRequestIntent when it has no visit to open.
     */
    long mID = 0;

    ImageButton mShowRelateRecordButtomVisit = null;
    ImageButton mShowRelateRecordButtomCaseEntity = null;

    public int mTextSize;
    Typeface tf = null;
    /**
     * Row count fetched for the visit list. The visit list trusts this value over
     * cursor.getCount(), so a stale count can hide rows or show the empty message wrongly.
     */
    int mCursorCountVisit = 0;
    int mCursorCountCaseEntity = 0;
    boolean mRightToLeft = true;

    /**
     * Whether the visit list is expanded. The delete handler toggles it with the arrow drawable,
     * "right" for closed and "bottom" for open.
     */
    boolean mShowRelateRecordVisit = false;
    boolean mShowRelateRecordCaseEntity = false;
    /**
     * Set to true when a clicked record already has an SID, and it is never reset here. Once any
     * synced record is opened, this stays true for later openings too.
     */
    boolean mReadOnly = false;
    /**
     * Tab the next opened screen should select. It is set just before the visit screen is started.
     */
    String mTabSelectedTag = null;
    LinearLayout mRelateRecordItemVisit = null;
    LinearLayout mRelateRecordItemCaseEntity = null;

    /**
     * Builds one card per visit row and appends them to the visit container. The cursor is rewound
     * first and moved forward once per row, so callers must not rely on its position afterwards.
     * If mCursorCountVisit is zero, the "no data" text appears only when mDefultCall is true;
     * otherwise nothing is added.
     */
    public void showOutboxListVisit(Cursor cursor, boolean mDefultCall) {
        cursor.moveToFirst();
        LinearLayout mytable = new LinearLayout(mContext);
        mytable.setOrientation(LinearLayout.VERTICAL);
        if (mRightToLeft == true)
            mytable.setGravity(Gravity.END);
        RelativeLayout.LayoutParams mLayParams =
                new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (mCursorCountVisit > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                RelativeLayout e2 = new RelativeLayout(mContext);
                if (mRightToLeft == true)
                    e2.setGravity(Gravity.END);
                else
                    e2.setGravity(Gravity.START);
                e2.setBackgroundColor(Color.WHITE);
                TextView IdTextView = new TextView(mContext);
                // View ids are offset by row, for example row 2 gets 1002, 2002, 3002, 4002 and
                // 5002. The ids only need to be unique within one RelativeLayout, because the
                // BELOW and LEFT_OF rules resolve inside a single card. A list of 1000 rows or
                // more would make the bands overlap.
                IdTextView.setId(i + 1000);
                // Text size 1 keeps the id on screen but practically invisible. Its view is still
                // needed as the anchor that the type name is placed against.
                IdTextView.setTextSize(1);
                RelativeLayout.LayoutParams IdViewlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (mRightToLeft == true)
                    IdViewlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                else
                    IdViewlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                IdViewlp.setMargins(8, 4, 8, 0);
                IdTextView.setLayoutParams(IdViewlp);
                TextView ObjectTypeName = new TextView(mContext);
                ObjectTypeName.setTextSize(mTextSize);
                ObjectTypeName.setId(i + 2000);
                ObjectTypeName.setTypeface(tf);
                RelativeLayout.LayoutParams ObjectTypeNamelp =
                        new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // In right-to-left mode the id sits at the right edge and the type name flows to
                // its left. Left-to-right mirrors this.
                if (mRightToLeft == true)
                    ObjectTypeNamelp.addRule(RelativeLayout.LEFT_OF, IdTextView.getId());
                else
                    ObjectTypeNamelp.addRule(RelativeLayout.RIGHT_OF, IdTextView.getId());
                ObjectTypeNamelp.setMargins(8, 4, 8, 0);
                ObjectTypeName.setLayoutParams(ObjectTypeNamelp);

                TextView CommentTitle = new TextView(mContext);
                CommentTitle.setTextSize(mTextSize);
                CommentTitle.setId(i + 3000);
                CommentTitle.setTypeface(tf);

                TextView CreationDateTime = new TextView(mContext);
                CreationDateTime.setTextSize(mTextSize);
                CreationDateTime.setId(i + 4000);
                CreationDateTime.setTypeface(tf);
                RelativeLayout.LayoutParams CreationDateTimelp =
                        new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (mRightToLeft == true)
                    CreationDateTimelp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                else
                    CreationDateTimelp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                CreationDateTimelp.setMargins(8, 4, 8, 0);
                CreationDateTime.setLayoutParams(CreationDateTimelp);

                TextView Valid = new TextView(mContext);
                Valid.setTextSize(mTextSize);
                Valid.setId(i + 5000);
                Valid.setTypeface(tf);
                RelativeLayout.LayoutParams Validlp =
                        new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                // These params are applied to CommentTitle, not Valid, despite the name. They put
                // the contact name under the type name on the leading side.
                Validlp.addRule(RelativeLayout.BELOW, ObjectTypeName.getId());
                if (mRightToLeft == true) {
                    Validlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    Validlp.addRule(RelativeLayout.RIGHT_OF, Valid.getId());
                } else {
                    Validlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    Validlp.addRule(RelativeLayout.LEFT_OF, Valid.getId());
                }
                Validlp.setMargins(8, 4, 8, 0);
                CommentTitle.setLayoutParams(Validlp);


                // These params are applied to Valid and put it under the date on the trailing
                // side. The names are swapped relative to the views they lay out.
                RelativeLayout.LayoutParams CommentTitlelp =
                        new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                CommentTitlelp.addRule(RelativeLayout.BELOW, CreationDateTime.getId());
                if (mRightToLeft == true)
                    CommentTitlelp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                else
                    CommentTitlelp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                CommentTitlelp.setMargins(8, 4, 8, 0);
                Valid.setLayoutParams(CommentTitlelp);

                // The id is captured per row, so the click handlers below load the record as it is
                // when tapped rather than the cursor's row.
                Long id = cursor.getLong(cursor.getColumnIndex(VisitDao.Properties.Id.columnName));
                IdTextView.setText("" + id);
                ObjectTypeName.setText(translationName("VISIT"));

                Long Contact_id =
                        cursor.getLong(cursor.getColumnIndex(VisitDao.Properties.Contact_id.columnName));
                String sContactName = null;
                // A contact id of zero means no contact, so the name lookup is skipped and the
                // name text stays empty.
                if (Contact_id != null && Contact_id != 0)
                    sContactName = getNamebyContactID(Contact_id);
                if (sContactName != null)
                    CommentTitle.setText(sContactName);

                String CreatedAt =
                        cursor.getString(cursor.getColumnIndex(VisitDao.Properties.InTime.columnName));
                String CreatedAtSrting = null;
                // InTime holds epoch milliseconds as text. It is shown in the solar calendar with
                // Farsi digits, or as "-" when it is null. An empty string here would make
                // Long.valueOf throw.
                if (CreatedAt != null) {
                    CreatedAtSrting = "" + DateUtil.toSolarString(Long.valueOf(CreatedAt), "yyyy/MM/dd hh:mm");
                    CreatedAtSrting = StringUtill.ConvertDigitsToFarsi(CreatedAtSrting, mContext);
                    CreationDateTime.setText(CreatedAtSrting);
                } else
                    CreationDateTime.setText("-");
                // Only the exact value 1 counts as valid. Zero, null (read as 0) and any other
                // value show the not-valid text.
                if (cursor.getInt(cursor.getColumnIndex(VisitDao.Properties.Valid.columnName))
                        == 1)
                    Valid.setText(mContext.getResources().getString(R.string.SVisitISValid));
                else
                    Valid.setText(mContext.getResources().getString(R.string.SVisitISNotValid));

                // Visits with a comment get a highlighted background
                String Comment =
                        cursor.getString(cursor.getColumnIndex(VisitDao.Properties.Comment.columnName));
                if (Comment != null && !Comment.equals(""))
                    e2.setBackgroundColor(Color.parseColor("#c6ffb3"));

                e2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // load can return null if the record was deleted elsewhere, which would
                        // make getSID throw.
                        Visit entity =
                                Garmetix.getDaoSession().getVisitDao().load(id);
                        // A non-null SID means the record exists on the server. Such records open
                        // read-only and cannot be deleted from here.
                        if (entity.getSID() != null) {
                            mReadOnly = true;
                        }
                        mTabSelectedTag = mContext.getResources().getString(R.string.SVisitData);
                        startActivityVisitById(entity.getId());
                    }
                });
                e2.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        Visit entity =
                                Garmetix.getDaoSession().getVisitDao().load(id);
                        if (entity.getSID() != null) {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOTREMVE), Toast.LENGTH_SHORT).show();
                        } else {
                            final AlertDialog alertDialog = new AlertDialog.Builder(VContactProfile.this).create();
                            alertDialog.setMessage(mContext.getResources().getString(R.string.SDOYOUWANTTODELETE));
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // After deleting, the counts are reloaded and the container is
                                    // cleared. The list is then marked open again and reloaded,
                                    // which redraws it without the deleted row.
                                    // initDataVisitRecord is called both before and after the
                                    // clear, and only the second call draws onto the emptied
                                    // container.
                                    VVisit.deleteRelatedRecord(mContext, id, "VISIT");
                                    initDataVisitRecord();
                                    mShowRelateRecordVisit = false;

                                    mShowRelateRecordButtomVisit.setBackgroundResource(R.drawable.right);
                                    mRelateRecordItemVisit.removeAllViews();

                                    mShowRelateRecordVisit = true;
                                    mShowRelateRecordButtomVisit.setBackgroundResource(R.drawable.bottom);
                                    initDataVisitRecord();
                                    alertDialog.cancel();
                                }

                            });
                            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.cancelGPS), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    alertDialog.cancel();
                                }

                            });
                            alertDialog.show();
                        }
                        return true;
                    }
                });

                // Views are added in the same order their ids were assigned, each with the params
                // that its layout rules were built on.
                e2.addView(IdTextView, 0, IdViewlp);
                e2.addView(ObjectTypeName, 1, ObjectTypeNamelp);
                e2.addView(CommentTitle, 2, Validlp);
                e2.addView(CreationDateTime, 3, CreationDateTimelp);
                e2.addView(Valid, 4, CommentTitlelp);


                CardView card_view = new CardView(mContext);
                card_view.setClipToPadding(false);
                card_view.setCardElevation(4);
                card_view.setUseCompatPadding(true);
                // The card reuses Validlp, which also belongs to CommentTitle, so both share one
                // params object. Its RelativeLayout rules have no effect inside a CardView.
                card_view.addView(e2, Validlp);
                // The insert position i matches the loop index, because the table starts out
                // empty.
                mytable.addView(card_view, i);
                cursor.moveToNext();
            }
        } else {
            // Only the default call shows the empty message, which lets a later call add nothing
            // to a list already drawn.
            if (mDefultCall == true) {
                TextView newTextview = new TextView(mContext);
                newTextview.setTextSize(mTextSize);
                newTextview.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
                newTextview.setId(3000);
                newTextview.setTypeface(tf);
                RelativeLayout.LayoutParams titleTextViewLp =
                        new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                titleTextViewLp.addRule(RelativeLayout.ALIGN_LEFT);
                titleTextViewLp.setMargins(0, 4, 8, 0);
                newTextview.setLayoutParams(titleTextViewLp);
                mytable.addView(newTextview);
            }
        }
        // Each call appends another table to the same container. This is why the delete handler
        // clears it with removeAllViews before rebuilding.
        mRelateRecordItemVisit = (LinearLayout) findViewById(R.id.session_relate_record_item_visit);
        mRelateRecordItemVisit.addView(mytable);
    }

    /**
     * Builds one card per case entity row and appends them to the case container. Unlike the visit
     * list, the empty message is always shown when mCursorCountCaseEntity is zero. If the stored
     * count is positive but the cursor is empty, nothing is added at all.
     */
    public void showOutboxCaseEntity(Cursor cursor) {
        cursor.moveToFirst();
        LinearLayout mytable = new LinearLayout(mContext);
        mytable.setOrientation(LinearLayout.VERTICAL);
        if (mRightToLeft == true)
            mytable.setGravity(Gravity.END);
        RelativeLayout.LayoutParams mLayParams =
                new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (mCursorCountCaseEntity > 0) {
            if (cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    RelativeLayout e2 = new RelativeLayout(mContext);
                    if (mRightToLeft == true)
                        e2.setGravity(Gravity.END);
                    else
                        e2.setGravity(Gravity.START);
                    e2.setBackgroundColor(Color.WHITE);
                    TextView IdTextView = new TextView(mContext);
                    IdTextView.setId(i + 1000);
                    IdTextView.setTextSize(1);
                    RelativeLayout.LayoutParams IdViewlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (mRightToLeft == true)
                        IdViewlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    else
                        IdViewlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    IdViewlp.setMargins(8, 4, 8, 0);
                    IdTextView.setLayoutParams(IdViewlp);
                    TextView ObjectTypeName = new TextView(mContext);
                    ObjectTypeName.setTextSize(mTextSize);
                    ObjectTypeName.setId(i + 2000);
                    ObjectTypeName.setTypeface(tf);
                    RelativeLayout.LayoutParams ObjectTypeNamelp =
                            new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (mRightToLeft == true)
                        ObjectTypeNamelp.addRule(RelativeLayout.LEFT_OF, IdTextView.getId());
                    else
                        ObjectTypeNamelp.addRule(RelativeLayout.RIGHT_OF, IdTextView.getId());
                    ObjectTypeNamelp.setMargins(8, 4, 8, 0);
                    ObjectTypeName.setLayoutParams(ObjectTypeNamelp);

                    TextView CommentTitle = new TextView(mContext);
                    CommentTitle.setTextSize(mTextSize);
                    CommentTitle.setId(i + 3000);
                    CommentTitle.setTypeface(tf);
                    RelativeLayout.LayoutParams Validlp =
                            new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    Validlp.addRule(RelativeLayout.BELOW, ObjectTypeName.getId());
                    if (mRightToLeft == true)
                        Validlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    else
                        Validlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    Validlp.setMargins(8, 4, 8, 0);
                    CommentTitle.setLayoutParams(Validlp);

                    TextView CreationDateTime = new TextView(mContext);
                    CreationDateTime.setTextSize(mTextSize);
                    CreationDateTime.setId(i + 4000);
                    CreationDateTime.setTypeface(tf);
                    RelativeLayout.LayoutParams CreationDateTimelp =
                            new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (mRightToLeft == true)
                        CreationDateTimelp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    else
                        CreationDateTimelp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    CreationDateTimelp.setMargins(8, 4, 8, 0);
                    CreationDateTime.setLayoutParams(CreationDateTimelp);

                    TextView Valid = new TextView(mContext);
                    Valid.setTextSize(mTextSize);
                    Valid.setId(i + 5000);
                    Valid.setTypeface(tf);
                    RelativeLayout.LayoutParams CommentTitlelp =
                            new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    CommentTitlelp.addRule(RelativeLayout.BELOW, CreationDateTime.getId());
                    if (mRightToLeft == true)
                        CommentTitlelp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    else
                        CommentTitlelp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    CommentTitlelp.setMargins(8, 4, 8, 0);
                    Valid.setLayoutParams(CommentTitlelp);
                    // The id column name is taken from WebsysOrderDao, and InTime below from
                    // VisitDao. Both are only used to find the column in this cursor, so the
                    // cursor must contain columns with those names.
                    Long id = cursor.getLong(cursor.getColumnIndex(WebsysOrderDao.Properties.Id.columnName));
                    IdTextView.setText("" + id);
                    ObjectTypeName.setText(translationName("CASE_ENTITY"));


                    Date CreatedAt = null;
                    String CreatedAtSrting =
                            cursor.getString(cursor.getColumnIndex(VisitDao.Properties.InTime.columnName));
                    // An empty or null InTime leaves CreatedAt null, which is passed on as-is to
                    // the state-change check.
                    if (CreatedAtSrting != null
                            && CreatedAtSrting.equals("") == false) {
                        CreatedAt = new Date();
                        CreatedAt.setTime(Long.valueOf(CreatedAtSrting));
                    }
                    // Cases whose state changed get a highlighted background
                    if (CaseEntity.isStateChangedCase_id(mContext, id, CreatedAt))
                        e2.setBackgroundColor(Color.parseColor("#ACE6F0"));
                    else
                        e2.setBackgroundColor(Color.WHITE);

                    Long Contact_id =
                            cursor.getLong(cursor.getColumnIndex(CaseEntityDao.Properties.Contact_id.columnName));
                    String sContactName = null;
                    if (Contact_id != null && Contact_id != 0)
                        sContactName = getNamebyContactID(Contact_id);
                    if (sContactName != null)
                        CommentTitle.setText(sContactName);

                    // CreatedAt has no null check. A row with a null creation time makes
                    // Long.valueOf throw and aborts the whole list build.
                    CreatedAtSrting = "" +
                            DateUtil.toSolarString(Long.valueOf(cursor.getString(cursor.getColumnIndex(CaseEntityDao.Properties.CreatedAt.columnName))), "yyyy/MM/dd hh:mm");
                    CreatedAtSrting = StringUtill.ConvertDigitsToFarsi(CreatedAtSrting, mContext);
                    CreationDateTime.setText(CreatedAtSrting);

                    if (cursor.getInt(cursor.getColumnIndex(CaseEntityDao.Properties.Valid.columnName)) == 1)
                        Valid.setText(mContext.getResources().getString(R.string.SVisitISValid));
                    else
                        Valid.setText(mContext.getResources().getString(R.string.SVisitISNotValid));


                    e2.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            CaseEntity entity =
                                    Garmetix.getDaoSession().getCaseEntityDao().load(id);
                            if (entity.getSID() != null) {
                                mReadOnly = true;
                            }
                            mTabSelectedTag = mContext.getResources().getString(R.string.SRElatedRecord);
                            // A case tied to an existing visit opens that visit. If there is no
                            // visit id, or the visit row is gone, the case opens in the customer
                            // request screen under this contact with mode "INIT".
                            if (entity.getVisit_id() != null) {
                                Visit vEntity = (Visit)
                                        Garmetix.getDaoSession().getVisitDao().load(entity.getVisit_id());
                                if (vEntity != null) {
                                    startActivityVisitById(entity.getVisit_id());
                                } else
                                    startActivity(
                                            new VCustomerRequestIntent(mContext, entity.getId(), 0L, true, mID, "CONTACT",
                                                    "INIT", 0L));
                            } else
                                startActivity(
                                        new VCustomerRequestIntent(mContext, entity.getId(), 0L, true, mID, "CONTACT",
                                                "INIT", 0L));
                        }
                    });
                    e2.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {

                            CaseEntity entity =
                                    Garmetix.getDaoSession().getCaseEntityDao().load(id);
                            if (entity.getSID() != null) {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOTREMVE), Toast.LENGTH_SHORT).show();
                            } else {
                                final AlertDialog alertDialog = new AlertDialog.Builder(VContactProfile.this).create();
                                alertDialog.setMessage(mContext.getResources().getString(R.string.SDOYOUWANTTODELETE));
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        // The delete-and-rebuild sequence mirrors the visit list.
                                        // The container is cleared between the two reloads, so
                                        // only the second one stays on screen.
                                        VVisit.deleteRelatedRecord(mContext, id, "CASE_ENTITY");
                                        initDataCaseEntityRecord();
                                        mShowRelateRecordCaseEntity = false;

                                        mShowRelateRecordButtomCaseEntity.setBackgroundResource(R.drawable.right);
                                        mRelateRecordItemCaseEntity.removeAllViews();

                                        mShowRelateRecordCaseEntity = true;
                                        mShowRelateRecordButtomCaseEntity.setBackgroundResource(R.drawable.bottom);
                                        initDataCaseEntityRecord();

                                        alertDialog.cancel();
                                    }

                                });
                                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.cancelGPS), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.cancel();
                                    }

                                });
                                alertDialog.show();
                            }
                            return true;
                        }
                    });

                    e2.addView(IdTextView, 0, IdViewlp);
                    e2.addView(ObjectTypeName, 1, ObjectTypeNamelp);
                    e2.addView(CommentTitle, 2, Validlp);
                    e2.addView(CreationDateTime, 3, CreationDateTimelp);
                    e2.addView(Valid, 4, CommentTitlelp);


                    CardView card_view = new CardView(mContext);
                    card_view.setClipToPadding(false);

                    card_view.setCardElevation(4);
                    // Compat padding is set here after the child is added, while the visit list
                    // sets it before. The padding is applied either way.
                    card_view.addView(e2, Validlp);
                    card_view.setUseCompatPadding(true);
                    mytable.addView(card_view, i);
                    cursor.moveToNext();
                }
            }
        } else {
            TextView newTextview = new TextView(mContext);
            newTextview.setTextSize(mTextSize);
            newTextview.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
            newTextview.setId(3000);
            newTextview.setTypeface(tf);
            RelativeLayout.LayoutParams titleTextViewLp =
                    new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleTextViewLp.addRule(RelativeLayout.ALIGN_LEFT);
            titleTextViewLp.setMargins(0, 4, 8, 0);
            newTextview.setLayoutParams(titleTextViewLp);
            mytable.addView(newTextview);
        }
        mRelateRecordItemCaseEntity = (LinearLayout) findViewById(R.id.session_relate_record_item_case_entity);
        mRelateRecordItemCaseEntity.addView(mytable);
    }

}
