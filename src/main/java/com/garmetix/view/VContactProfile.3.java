package com.garmetix.view;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.garmetix.calendar.DateUtil;
import com.garmetix.model.CalMethod;
import com.garmetix.model.CaseEntityDao;
import com.garmetix.model.Contract;
import com.garmetix.model.ContractDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.ProductGroup;
import com.garmetix.model.Task;
import com.garmetix.model.TaskDao;
import com.garmetix.model.Visit;
import com.garmetix.model.VisitDao;
import com.garmetix.model.WebsysOrderDao;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.ui.widget.ObservableScrollView;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VContractViewIntent;
import com.garmetix.view.intents.VTaskDetailIntent;
import com.garmetix.view.intents.VVisitIntent;
import java.util.Date;

/**
 * Profile screen for the contact whose id is in mID. It lists that contact's visits, orders,
 * cases, contracts and tasks in sections, and collapses the sections that have no rows.
 */
public class VContactProfile extends BaseActivity implements SyncManager.PartialUpdateListener, ObservableScrollView.Callbacks {
    public int mTextSize;
    boolean mRightToLeft = true;

    Typeface tf = null;

    //RelateRecord Visit
    boolean mShowRelateRecordVisit = false;
    int mCursorCountVisit = 0;

    //RelateRecord Order
    boolean mShowRelateRecordOrder = false;
    int mCursorCountOrder = 0;

    //RelateRecord CaseEntity
    boolean mShowRelateRecordCaseEntity = false;
    int mCursorCountCaseEntity = 0;

    //RelateRecord Contract
    ImageButton mShowRelateRecordButtomContract;
    boolean mShowRelateRecordContract = false;

    //RelateRecord Task
    ImageButton mShowRelateRecordButtomTask;
    boolean mShowRelateRecordTask = false;
    boolean mReadOnly = false;

    //RelateRecord
    LinearLayout mRelateRecordItemContract = null;
    LinearLayout mRelateRecordItemTask = null;

    long mID;

    private void OnRelatedRecordVisit() {
        final TextView relate_record_lable_visit = (TextView) findViewById(R.id.relate_record_lable_visit);
        relate_record_lable_visit.setTypeface(tf);
        relate_record_lable_visit.setText(mContext.getResources().getString(R.string.relatedvisit));
        relate_record_lable_visit.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

        // The visit records are initialised before counting when the section is marked as shown.
        // The counting below runs either way.
        if (mShowRelateRecordVisit) {
            initDataVisitRecord();
        }

        //Pending visit
        String pendingStr = " SELECT * FROM VISIT WHERE " + VisitDao.Properties.Contact_id.columnName + " = " + mID + " AND " +
                VisitDao.Properties.InTime.columnName + " IS NULL ";
        Cursor pendingCursor = DataBaseManager.instance(mContext).select(pendingStr);
        // The visit count is the sum of two queries: pending visits, which have no InTime, and
        // completed visits, which have one. The section stays open when either of them has rows.
        mCursorCountVisit = pendingCursor.getCount();
        //complete visit
        String sqlStr = " SELECT * FROM VISIT WHERE " + VisitDao.Properties.Contact_id.columnName + " = " + mID + " AND " +
                VisitDao.Properties.InTime.columnName + " IS NOT NULL " + " ORDER BY " + VisitDao.Properties.InTime.columnName + " Desc";
        Cursor updateCursor = DataBaseManager.instance(mContext).select(sqlStr);
        mCursorCountVisit += updateCursor.getCount();
        if (mCursorCountVisit == 0) {
            LinearLayout sessionVisit = (LinearLayout) findViewById(R.id.session_relate_record_visit);
            ViewGroup.LayoutParams paramsVisit = sessionVisit.getLayoutParams();
            // A height of 1 pixel collapses the section while leaving it in the layout. Visibility
            // stays unchanged, so the section is effectively hidden only when the contact has no
            // pending and no completed visits.
            paramsVisit.height = 1;
            sessionVisit.setLayoutParams(paramsVisit);
            return;
        } else {
            // The count is reset after a non-empty result. The next call, which starts with plain
            // assignment here, then does not rely on a stale total.
            mCursorCountVisit = 0;
        }
    }

    private void OnRelatedRecordOrder() {
        final TextView relate_record_lable_order = (TextView) findViewById(R.id.relate_record_lable_order);
        relate_record_lable_order.setTypeface(tf);
        relate_record_lable_order.setText(mContext.getResources().getString(R.string.relatedorder));
        relate_record_lable_order.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
        if (mShowRelateRecordOrder) {
            initDataOrderRecord();
        }
        String tOrder = " SELECT * FROM WEBSYS_ORDER WHERE " + WebsysOrderDao.Properties.Contact_id.columnName + " = " + mID +
                " ORDER BY " + WebsysOrderDao.Properties.CreatedAt.columnName + " Desc";
        Cursor c = DataBaseManager.instance(mContext).select(tOrder);
        // This adds to the stored count rather than assigning it. The reset in the else branch is
        // what keeps a previous non-empty result from hiding a later empty one. An empty result
        // leaves the count at 0.
        mCursorCountOrder += c.getCount();
        if (mCursorCountOrder == 0) {
            LinearLayout sessionOrder = (LinearLayout) findViewById(R.id.session_relate_record_order);
            ViewGroup.LayoutParams paramsOrder = sessionOrder.getLayoutParams();
            paramsOrder.height = 1;
            sessionOrder.setLayoutParams(paramsOrder);
            return;
        } else {
            mCursorCountOrder = 0;
        }

    }

    private void OnRelatedRecordContract() {
        final TextView relate_record_lable_contract = (TextView) findViewById(R.id.relate_record_lable_contract);
        relate_record_lable_contract.setTypeface(tf);
        relate_record_lable_contract.setText(mContext.getResources().getString(R.string.relatedcontract));
        relate_record_lable_contract.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
        // This query checks only whether the contact has any contract. The rows themselves are
        // loaded again when the section is expanded.
        String sSql = " SELECT * FROM CONTRACT WHERE " + ContractDao.Properties.Contact_id.columnName + " = " + mID;
        Cursor cParentVisit = DataBaseManager.instance(mContext).select(sSql);
        // An empty contract list only collapses the section. The click listeners below are still
        // attached to the collapsed header.
        if (cParentVisit.getCount() == 0) {
            LinearLayout sessionParentVisit = (LinearLayout) findViewById(R.id.session_relate_record_contract);
            ViewGroup.LayoutParams paramsParentVisit = sessionParentVisit.getLayoutParams();
            paramsParentVisit.height = 1;
            sessionParentVisit.setLayoutParams(paramsParentVisit);
        }
        LinearLayout sessionRR = (LinearLayout) findViewById(R.id.session_relate_record_contract);
        mShowRelateRecordButtomContract = (ImageButton) findViewById(R.id.show_relateRecord_contract);
        mShowRelateRecordButtomContract.setBackgroundResource(R.drawable.right);

        // The header and the arrow button share the same toggle logic, so both must flip
        // mShowRelateRecordContract together. Collapsing drops the cards, and expanding queries
        // the database again.
        sessionRR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShowRelateRecordContract) {
                    mShowRelateRecordContract = false;
                    mShowRelateRecordButtomContract.setBackgroundResource(R.drawable.right);
                    // This runs only after an expand has assigned mRelateRecordItemContract
                    // through initDataContractRecord. A collapse always follows an expand, so the
                    // field is set here.
                    mRelateRecordItemContract.removeAllViews();
                } else {
                    mShowRelateRecordContract = true;
                    mShowRelateRecordButtomContract.setBackgroundResource(R.drawable.bottom);
                    initDataContractRecord();

                }

            }
        });
        mShowRelateRecordButtomContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mShowRelateRecordContract) {
                    mShowRelateRecordContract = false;
                    mShowRelateRecordButtomContract.setBackgroundResource(R.drawable.right);
                    mRelateRecordItemContract.removeAllViews();
                } else {
                    mShowRelateRecordContract = true;
                    mShowRelateRecordButtomContract.setBackgroundResource(R.drawable.bottom);
                    initDataContractRecord();

                }
            }
        });

    }

    private void OnRelatedRecordTask() {
        final TextView relate_record_lable_task = (TextView) findViewById(R.id.relate_record_lable_task);
        relate_record_lable_task.setTypeface(tf);
        relate_record_lable_task.setText(mContext.getResources().getString(R.string.taskList));
        relate_record_lable_task.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
        String sSql = " SELECT * FROM TASK WHERE " + TaskDao.Properties.Contact_id.columnName + " = " + mID;
        Cursor cParentVisit = DataBaseManager.instance(mContext).select(sSql);
        if (cParentVisit.getCount() == 0) {
            LinearLayout sessionParentVisit = (LinearLayout) findViewById(R.id.session_relate_record_task);
            ViewGroup.LayoutParams paramsParentVisit = sessionParentVisit.getLayoutParams();
            paramsParentVisit.height = 1;
            sessionParentVisit.setLayoutParams(paramsParentVisit);
        }
        LinearLayout sessionRR = (LinearLayout) findViewById(R.id.session_relate_record_task);
        mShowRelateRecordButtomTask = (ImageButton) findViewById(R.id.show_relateRecord_task);
        mShowRelateRecordButtomTask.setBackgroundResource(R.drawable.right);

        // The task header and its arrow button use the same toggle as the contract section.
        // Expanding rebuilds the cards through initDataTaskRecord, ordered by due date with the
        // newest first.
        sessionRR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShowRelateRecordTask) {
                    mShowRelateRecordTask = false;
                    mShowRelateRecordButtomTask.setBackgroundResource(R.drawable.right);
                    mRelateRecordItemTask.removeAllViews();
                } else {
                    mShowRelateRecordTask = true;
                    mShowRelateRecordButtomTask.setBackgroundResource(R.drawable.bottom);
                    initDataTaskRecord();

                }

            }
        });
        mShowRelateRecordButtomTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mShowRelateRecordTask) {
                    mShowRelateRecordTask = false;
                    mShowRelateRecordButtomTask.setBackgroundResource(R.drawable.right);
                    mRelateRecordItemTask.removeAllViews();
                } else {
                    mShowRelateRecordTask = true;
                    mShowRelateRecordButtomTask.setBackgroundResource(R.drawable.bottom);
                    initDataTaskRecord();

                }
            }
        });

    }

    private void OnRelatedRecordCaseEntity() {
        final TextView relate_record_lable_case_entity = (TextView) findViewById(R.id.relate_record_lable_case_entity);
        relate_record_lable_case_entity.setTypeface(tf);
        relate_record_lable_case_entity.setText(mContext.getResources().getString(R.string.relatedcaseEntity));
        relate_record_lable_case_entity.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
        if (mShowRelateRecordCaseEntity) {
            initDataCaseEntityRecord();
        }
        String tOrder = " SELECT * FROM CASE_ENTITY WHERE " + CaseEntityDao.Properties.Contact_id.columnName + " = " + mID +
                " ORDER BY " + CaseEntityDao.Properties.CreatedAt.columnName + " Desc";
        Cursor c = DataBaseManager.instance(mContext).select(tOrder);
        // Same accumulate-then-reset pattern as the order count. A zero total collapses the case
        // section to 1 pixel.
        mCursorCountCaseEntity += c.getCount();
        if (mCursorCountCaseEntity == 0) {
            LinearLayout sessionCaseEntity = (LinearLayout) findViewById(R.id.session_relate_record_case_entity);
            ViewGroup.LayoutParams paramsCaseEntity = sessionCaseEntity.getLayoutParams();
            paramsCaseEntity.height = 1;
            sessionCaseEntity.setLayoutParams(paramsCaseEntity);
            return;
        } else {
            mCursorCountCaseEntity = 0;
        }

    }

    /**
     * Rebuilds the contract list from the database on each expand. The container is emptied first
     * so that expanding again does not stack a second copy of the cards.
     */
    public void initDataContractRecord() {
        mRelateRecordItemContract = (LinearLayout) findViewById(R.id.session_relate_record_item_contract);
        mRelateRecordItemContract.removeAllViews();

        String tChildVisit = " SELECT * FROM CONTRACT WHERE " + ContractDao.Properties.Contact_id.columnName + " = " + mID;
        Cursor cChildVisit = DataBaseManager.instance(mContext).select(tChildVisit);
        showOutboxListContract(cChildVisit);
    }


    public void initDataTaskRecord() {
        mRelateRecordItemTask = (LinearLayout) findViewById(R.id.session_relate_record_item_task);
        mRelateRecordItemTask.removeAllViews();
        // The task query orders by DueDate descending, so the latest due task is the first card.
        String tChildVisit = " SELECT * FROM TASK WHERE " + TaskDao.Properties.Contact_id.columnName + " = " + mID +
                " ORDER by " + TaskDao.Properties.DueDate.columnName + " DESC " ;
        Cursor cChildVisit = DataBaseManager.instance(mContext).select(tChildVisit);

        showOutboxListTask(cChildVisit);
    }

    public void showOutboxListContract(final Cursor c) {
        c.moveToFirst();
        LinearLayout outbox_sub_rl = new LinearLayout(mContext);
        outbox_sub_rl.setOrientation(LinearLayout.VERTICAL);
        VLockScreen.SetGravityLinearLayout(mRightToLeft, outbox_sub_rl);
        RelativeLayout.LayoutParams cardParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (c.getCount() > 0) {

            for (int i = 0; i < c.getCount(); i++) {
                //sub layout
                final RelativeLayout outbox_sub_in_rl1 = new RelativeLayout(mContext);
                VLockScreen.SetGravityRelaytiveLayout(mRightToLeft, outbox_sub_in_rl1);
                outbox_sub_in_rl1.setBackgroundColor(Color.WHITE);

                RelativeLayout.LayoutParams paramsBlank = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                TextView tviPayBlank = new TextView(mContext);
                // View ids are offset per row: 1000+i, 2000+i, 3000+i and 4000+i. The
                // RelativeLayout rules below can then refer to siblings within one card. Each card
                // has its own RelativeLayout, so equal ids in different cards do not collide.
                tviPayBlank.setId(1000 + i);
                // This view holds the record id at text size 1, so it is barely visible. It exists
                // as the anchor that the name view is placed beside, on the right for
                // right-to-left and on the left otherwise.
                tviPayBlank.setTextSize(1);
                if (mRightToLeft) {
                    paramsBlank.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    paramsBlank.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                paramsBlank.setMargins(8, 4, 8, 0);
                tviPayBlank.setLayoutParams(paramsBlank);

                //subTextView1Sale
                RelativeLayout.LayoutParams paramsSale = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                final TextView tviPaySale = new TextView(mContext);
                tviPaySale.setTextSize(mTextSize);
                tviPaySale.setId(2000 + i);
                tviPaySale.setTypeface(tf);
                if (mRightToLeft) {
                    paramsSale.addRule(RelativeLayout.LEFT_OF, tviPayBlank.getId());
                } else {
                    paramsSale.addRule(RelativeLayout.RIGHT_OF, tviPayBlank.getId());
                }
                paramsSale.setMargins(8, 4, 8, 0);
                tviPaySale.setLayoutParams(paramsSale);

                //sub textView group
                RelativeLayout.LayoutParams paramsGroup = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                final TextView tviPayGroup = new TextView(mContext);
                tviPayGroup.setTextSize(mTextSize);
                tviPayGroup.setId(3000 + i);
                tviPayGroup.setTypeface(tf);

                paramsGroup.addRule(RelativeLayout.BELOW, tviPaySale.getId());

                if (mRightToLeft) {
                    paramsGroup.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    paramsGroup.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                paramsGroup.setMargins(8, 4, 8, 0);
                tviPayGroup.setLayoutParams(paramsGroup);

                //subTextView2Date
                RelativeLayout.LayoutParams paramsDate = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                final TextView tviPayDate = new TextView(mContext);
                tviPayDate.setTextSize(mTextSize);
                tviPayDate.setId(4000 + i);
                tviPayDate.setTypeface(tf);
                if (mRightToLeft) {
                    paramsDate.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else {
                    paramsDate.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                paramsDate.setMargins(8, 4, 8, 0);
                tviPayDate.setLayoutParams(paramsDate);

                //set Value
                Long id = c.getLong(c.getColumnIndex(ContractDao.Properties.Id.columnName));

                //subTextViewShowMore
                tviPayBlank.setText("" + id);

                // set name
                tviPaySale.setText(c.getString(c.getColumnIndex(ContractDao.Properties.Name.columnName)));

                //set group
                String group = null;
                Long groupId = null;
                // A NULL group column is read here as 0, and 0 is treated as "no group". The group
                // line is filled only when the ProductGroup row exists and has a name; otherwise
                // it stays empty.
                long tempGroupId = c.getLong(c.getColumnIndex(ContractDao.Properties.Group_id.columnName));
                groupId = tempGroupId;
                ProductGroup productGroup;
                if (groupId != null && tempGroupId != 0 &&
                        (productGroup = Garmetix.getDaoSession().getProductGroupDao().load(groupId)) != null &&
                        productGroup.getName() != null) {
                    group = productGroup.getName();
                }
                if (group != null) {
                    tviPayGroup.setText(mContext.getResources().getString(R.string.contract_group) + " " + group);
                }

                //set Time
                String time = c.getString(c.getColumnIndex(ContractDao.Properties.FromDate.columnName));
                if (time != null) {
                    // FromDate is stored as a string of epoch milliseconds. Text that is not a
                    // number makes Long.valueOf throw and stops the list from being built.
                    Long ltime = Long.valueOf(time);
                    String dateFormat = "yyyy/MM/dd hh:mm";
                    String dateVar = DateUtil.toSolarString(ltime, dateFormat);
                    // The solar date string is shown with Farsi digits, for example 1402/05/10
                    // 10:30 with each digit replaced by its Farsi form.
                    dateVar = StringUtill.ConvertDigitsToFarsi("" + dateVar, mContext);
                    tviPayDate.setText(dateVar);
                }
                final Long finalId = id;
                outbox_sub_in_rl1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Contract contract = Garmetix.getDaoSession().getContractDao().load(finalId);
                        if (contract != null) {
                            // A contract with a server SID opens read-only.
                            if (contract.getSID() != null) {
                                mReadOnly = true;
                            }
                            // The contract screen receives the contact id together with the
                            // "CUSTOMER" and "INIT" tags, so that it opens from this profile.
                            startActivity(new VContractViewIntent(mContext, finalId, mReadOnly, mID, "CUSTOMER", "INIT"));
                        }

                    }
                });

                //add subLayout to item layout
                outbox_sub_in_rl1.addView(tviPayBlank, 0, paramsBlank);
                outbox_sub_in_rl1.addView(tviPaySale, 1, paramsSale);
                outbox_sub_in_rl1.addView(tviPayGroup, 2, paramsGroup);
                outbox_sub_in_rl1.addView(tviPayDate, 3, paramsDate);
                //item
                CardView item = new CardView(mContext);
                item.setClipToPadding(false);
                item.setCardElevation(4);
                item.setUseCompatPadding(true);

                // The card reuses the group view's layout params. The inner layout therefore
                // carries a BELOW rule that has no sibling inside the CardView.
                item.addView(outbox_sub_in_rl1, paramsGroup);
                // Cards are inserted at index i, which keeps them in cursor order.
                outbox_sub_rl.addView(item, i);
                // The cursor advances once per card. Together with moveToFirst above, this visits
                // each row exactly once.
                c.moveToNext();
            }
        }
        mRelateRecordItemContract = (LinearLayout) findViewById(R.id.session_relate_record_item_contract);
        // The container is added even when the cursor is empty, leaving an empty vertical block.
        mRelateRecordItemContract.addView(outbox_sub_rl);
    }

    public void showOutboxListTask(final Cursor c) {
        c.moveToFirst();
        LinearLayout outbox_sub_rl = new LinearLayout(mContext);
        outbox_sub_rl.setOrientation(LinearLayout.VERTICAL);
        VLockScreen.SetGravityLinearLayout(mRightToLeft, outbox_sub_rl);
        RelativeLayout.LayoutParams cardParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (c.getCount() > 0) {

            for (int i = 0; i < c.getCount(); i++) {
                //sub layout
                final RelativeLayout outbox_sub_in_rl1 = new RelativeLayout(mContext);
                VLockScreen.SetGravityRelaytiveLayout(mRightToLeft, outbox_sub_in_rl1);
                outbox_sub_in_rl1.setBackgroundColor(Color.WHITE);

                RelativeLayout.LayoutParams paramsBlank = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                TextView tviPayBlank = new TextView(mContext);
                tviPayBlank.setId(1000 + i);
                tviPayBlank.setTextSize(1);
                if (mRightToLeft) {
                    paramsBlank.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    paramsBlank.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                paramsBlank.setMargins(8, 4, 8, 0);
                tviPayBlank.setLayoutParams(paramsBlank);

                //subTextView1Sale
                RelativeLayout.LayoutParams paramsSale = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                final TextView tviPaySale = new TextView(mContext);
                tviPaySale.setTextSize(mTextSize);
                tviPaySale.setId(2000 + i);
                tviPaySale.setTypeface(tf);
                if (mRightToLeft) {
                    paramsSale.addRule(RelativeLayout.LEFT_OF, tviPayBlank.getId());
                } else {
                    paramsSale.addRule(RelativeLayout.RIGHT_OF, tviPayBlank.getId());
                }
                paramsSale.setMargins(8, 4, 8, 0);
                tviPaySale.setLayoutParams(paramsSale);

                //sub textView group
                RelativeLayout.LayoutParams paramsGroup = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                final TextView tviPayGroup = new TextView(mContext);
                tviPayGroup.setTextSize(mTextSize);
                tviPayGroup.setId(3000 + i);
                tviPayGroup.setTypeface(tf);

                paramsGroup.addRule(RelativeLayout.BELOW, tviPaySale.getId());

                if (mRightToLeft) {
                    paramsGroup.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    paramsGroup.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                paramsGroup.setMargins(8, 4, 8, 0);
                tviPayGroup.setLayoutParams(paramsGroup);

                //subTextView2Date
                RelativeLayout.LayoutParams paramsDate = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                final TextView tviPayDate = new TextView(mContext);
                tviPayDate.setTextSize(mTextSize);
                tviPayDate.setId(4000 + i);
                tviPayDate.setTypeface(tf);
                if (mRightToLeft) {
                    paramsDate.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else {
                    paramsDate.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                paramsDate.setMargins(8, 4, 8, 0);
                tviPayDate.setLayoutParams(paramsDate);

                //set Value
                Long id = c.getLong(c.getColumnIndex(TaskDao.Properties.Id.columnName));

                //subTextViewShowMore
                tviPayBlank.setText("" + id);

                // set subject
                tviPaySale.setText(c.getString(c.getColumnIndex(TaskDao.Properties.Subject.columnName)));

                //set status
                String group = c.getString(c.getColumnIndex(TaskDao.Properties.Status.columnName));
                if (group != null) {
                    // Only "open", "in_progress" and "closed" change the styling. The first two
                    // clear the strike-through and set a background; "closed" strikes through the
                    // subject and date. Any other status keeps the plain white card.
                    if (group.equals("open")) {
                        tviPayGroup.setPaintFlags(tviPayGroup.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                        tviPaySale.setPaintFlags(tviPaySale.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                        outbox_sub_in_rl1.setBackgroundResource(R.drawable.layout_background_border);
                    } else if (group.equals("in_progress")) {
                        tviPayGroup.setPaintFlags(tviPayGroup.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                        tviPaySale.setPaintFlags(tviPaySale.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                        outbox_sub_in_rl1.setBackgroundResource(R.drawable.layout_background_list_selected);
                    } else if (group.equals("closed")) {
                        tviPayGroup.setPaintFlags(tviPayGroup.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        tviPaySale.setPaintFlags(tviPaySale.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }

                }

                //set Time
                String time = c.getString(c.getColumnIndex(TaskDao.Properties.DueDate.columnName));
                if (time != null) {
                    Long ltime = Long.valueOf(time);
                    String dateFormat = "yyyy/MM/dd";
                    Date date = new Date();
                    date.setTime(ltime);
                    String mornigStr = "";
                    // The suffix marks whether the due time counts as morning or night, as decided
                    // by CalMethod.check_morning_task. The result looks like "date - morning".
                    if (CalMethod.check_morning_task(date)) {
                        String morning = mContext.getResources().getString(R.string.morning);
                        mornigStr = " - " + morning;
                    } else {
                        String night = mContext.getResources().getString(R.string.night);
                        mornigStr = " - " + night;
                    }
                    String dateVar = DateUtil.toSolarString(ltime, dateFormat);
                    dateVar = StringUtill.ConvertDigitsToFarsi("" + dateVar, mContext);
                    tviPayGroup.setText(dateVar + mornigStr);

                }
                final Long finalId = id;
                outbox_sub_in_rl1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Task task = Garmetix.getDaoSession().getTaskDao().load(finalId);
                        // A task linked to an existing visit opens that visit. A task whose linked
                        // visit is missing, or that has no link, opens the task detail with this
                        // contact's id. A task that no longer loads does nothing.
                        if (task != null && task.getRelated_activity_id() != null) {
                            Visit vst = (Visit) Garmetix.getDaoSession().getVisitDao().load(task.getRelated_activity_id());
                            if (vst != null) {
                                startActivity(new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData)
                                        , task.getRelated_activity_id(), mReadOnly, null, 0L, "OUTBOX", "INIT"));
                            } else {
                                startActivity(new VTaskDetailIntent(mContext, finalId, "CONTACT"
                                        , 0, 0, 0, 0, "", 0, mID));
                            }
                        } else if (task != null && task.getRelated_activity_id() == null) {
                            startActivity(new VTaskDetailIntent(mContext, finalId, "CONTACT"
                                    , 0, 0, 0, 0, "", 0, mID));
                        }
                    }
                });

                //add subLayout to item layout
                outbox_sub_in_rl1.addView(tviPayBlank, 0, paramsBlank);
                outbox_sub_in_rl1.addView(tviPaySale, 1, paramsSale);
                outbox_sub_in_rl1.addView(tviPayGroup, 2, paramsGroup);
                outbox_sub_in_rl1.addView(tviPayDate, 3, paramsDate);
                //item
                CardView item = new CardView(mContext);
                item.setClipToPadding(false);
                item.setCardElevation(4);
                item.setUseCompatPadding(true);

                item.addView(outbox_sub_in_rl1, paramsGroup);
                outbox_sub_rl.addView(item, i);
                c.moveToNext();
            }
        }
        mRelateRecordItemTask = (LinearLayout) findViewById(R.id.session_relate_record_item_task);
        mRelateRecordItemTask.addView(outbox_sub_rl);
    }

}
