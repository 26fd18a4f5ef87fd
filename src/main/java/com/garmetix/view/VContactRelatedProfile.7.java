package com.garmetix.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.garmetix.model.Contact;
import com.garmetix.model.Customer;
import com.garmetix.model.Visit;
import com.garmetix.model.VisitDao;
import com.garmetix.model.WebsysOrder;
import com.garmetix.model.WebsysOrderDao;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.ui.widget.ObservableScrollView;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VCustomerRequestIntent;
import com.garmetix.view.intents.VOrderIntent;
import com.garmetix.view.intents.VVisitIntent;
import java.util.Date;

/**
 * Screen listing the case entities and orders related to one contact (mID), built as cards added
 * by code. Implements the sync partial-update and scroll callbacks declared by BaseActivity's
 * collaborators.
 */
public class VContactRelatedProfile extends BaseActivity implements SyncManager.PartialUpdateListener, ObservableScrollView.Callbacks {

    long mID;
    ImageButton mShowRelateRecordButtomCaseEntity;
    ImageButton mShowRelateRecordButtomOrder;
    public int mTextSize;
    Typeface tf = null;
    int mCursorCountOrder = 0;
    int mCursorCountCaseEntity = 0;
    /**
     * Defaults to right-to-left: id and title sit on the right edge, and date and state sit on the
     * left. Setting this to false mirrors every rule.
     */
    boolean mRightToLeft = true;
    boolean mShowRelateRecordOrder = false;
    boolean mShowRelateRecordCaseEntity = false;
    /**
     * Becomes true when a clicked record already has an SID. It is passed to the detail screen
     * started next.
     */
    boolean mReadOnly = false;
    /**
     * Tag of the tab the detail screen should open on. It is set just before each start call.
     */
    String mTabSelectedTag = null;
    LinearLayout mRelateRecordItemOrder = null;
    LinearLayout mRelateRecordItemCaseEntity = null;



    /**
     * Appends one card per case-entity row to session_relate_record_item_case_entity. It shows a
     * "no data" label when mCursorCountCaseEntity is 0. The caller must set that count before
     * calling. The cursor is rewound here, so its position on entry does not matter.
     */
    public void showOutboxCaseEntity(Cursor cursor) {
        cursor.moveToFirst();
        final LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        if (mRightToLeft) {
            linearLayout.setGravity(Gravity.END);
        }
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The gate is the stored count, not cursor.getCount(). A stale count therefore shows the
        // empty label even when the cursor has rows.
        if (mCursorCountCaseEntity > 0) {

            if (cursor.getCount() > 0) {
                // Each pass reads the current row and then calls moveToNext at the end. Any early
                // continue would desynchronise the row from i.
                for (int i = 0; i < cursor.getCount(); i++) {
                    final RelativeLayout relativeLayout = new RelativeLayout(mContext);
                    if (mRightToLeft) {
                        relativeLayout.setGravity(Gravity.END);
                    } else {
                        relativeLayout.setGravity(Gravity.START);
                    }
                    relativeLayout.setBackgroundColor(Color.WHITE);
                    // record id, kept nearly invisible and used as a layout anchor
                    final TextView textId = new TextView(mContext);
                    // View ids are offset per field and per row, so every view inside a card has a
                    // distinct id that the RelativeLayout rules can point at. For example, row i=2
                    // gets 1002, 2002, 3002, 4002 and 5002. Rows beyond 999 would reach the next
                    // field's range, but each card is its own RelativeLayout, so the ids only have
                    // to be unique inside one card.
                    textId.setId(1000 + i);
                    // Text size 1 keeps the id on screen almost invisibly. It still gives the type
                    // label a width-bearing anchor to sit beside.
                    textId.setTextSize(1);
                    RelativeLayout.LayoutParams paramsTextId = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    if (mRightToLeft) {
                        paramsTextId.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    } else {
                        paramsTextId.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    }
                    paramsTextId.setMargins(8, 4, 8, 0);
                    textId.setLayoutParams(paramsTextId);

                    final TextView textTabletId = new TextView(mContext);
                    textTabletId.setTextSize(mTextSize);
                    textTabletId.setId(2000 + i);
                    textTabletId.setTypeface(tf);
                    RelativeLayout.LayoutParams paramsTableId = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    if (mRightToLeft) {
                        // The type label is placed next to the id anchor on the inner side, so it
                        // follows the id whichever direction is used.
                        paramsTableId.addRule(RelativeLayout.LEFT_OF, textId.getId());
                    } else {
                        paramsTableId.addRule(RelativeLayout.RIGHT_OF, textId.getId());
                    }
                    paramsTableId.setMargins(8, 4, 8, 0);
                    textTabletId.setLayoutParams(paramsTableId);


                    final TextView textTitle = new TextView(mContext);
                    textTitle.setTextSize(mTextSize);
                    textTitle.setId(3000 + i);
                    textTitle.setTypeface(tf);
                    RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The title goes on the second line, under the type label.
                    paramsTitle.addRule(RelativeLayout.BELOW, textTabletId.getId());
                    if (mRightToLeft) {
                        paramsTitle.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    } else {
                        paramsTitle.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    }
                    paramsTitle.setMargins(8, 4, 8, 0);
                    textTitle.setLayoutParams(paramsTitle);

                    final TextView textdate = new TextView(mContext);
                    textdate.setTextSize(mTextSize);
                    textdate.setId(4000 + i);
                    textdate.setTypeface(tf);
                    RelativeLayout.LayoutParams paramsDate = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    if (mRightToLeft) {
                        paramsDate.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    } else {
                        paramsDate.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }
                    paramsDate.setMargins(8, 4, 8, 0);
                    textdate.setLayoutParams(paramsDate);

                    final TextView textState = new TextView(mContext);
                    textState.setTextSize(mTextSize);
                    textState.setId(5000 + i);
                    textState.setTypeface(tf);
                    RelativeLayout.LayoutParams paramsState = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The state goes under the date, on the edge opposite the title.
                    paramsState.addRule(RelativeLayout.BELOW, textdate.getId());
                    if (mRightToLeft) {
                        paramsState.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    } else {
                        paramsState.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }
                    paramsState.setMargins(8, 4, 8, 0);
                    textState.setLayoutParams(paramsState);


                    // getLong returns 0 for a SQL NULL, and boxing never yields null here. So the
                    // later "!= 0" checks are what really detect a missing value.
                    final Long id = cursor.getLong(cursor.getColumnIndex(WebsysOrderDao.Properties.Id.columnName));
                    textId.setText("" + id);

                    textTabletId.setText(translationName("CASE_ENTITY"));
                    // InTime is stored as epoch milliseconds in text form. A null or empty value
                    // leaves date null, and the state-changed check receives that null.
                    final String time_in = cursor.getString(cursor.getColumnIndex(VisitDao.Properties.InTime.columnName));
                    Date date = null;
                    if (time_in != null && !time_in.equals("")) {
                        date = new Date();
                        date.setTime(Long.valueOf(time_in));
                    }
                    // Cases reported as state-changed since the visit's in-time get a light blue
                    // background. All others stay white.
                    if (CaseEntity.isStateChangedCase_id(mContext, id, date)) {
                        relativeLayout.setBackgroundColor(Color.parseColor("#ACE6F0"));
                    } else {
                        relativeLayout.setBackgroundColor(Color.WHITE);
                    }

                    String TextTitle = null;
                    String TextCustomerName;


                    final Long Contact_id = cursor.getLong(cursor.getColumnIndex(CaseEntityDao.Properties.Contact_id.columnName));
                    // A contact id of 0 means no contact. The title is then left empty, and so is
                    // a contact that no longer loads.
                    if (Contact_id != null && Contact_id != 0) {
                        TextCustomerName = getNamebyContactID(Contact_id);

                        if (TextCustomerName != null) {
                            TextTitle = TextCustomerName;
                        }

                    }

                    if (TextTitle != null) {
                        textTitle.setText(TextTitle);
                    }

                    // CreatedAt must be numeric epoch milliseconds. Long.valueOf throws on null or
                    // non-numeric text and aborts the whole list. The solar-calendar string then
                    // has its digits converted to Farsi.
                    String FormatedDateEnd2 = DateUtil.toSolarString(Long.valueOf(cursor.getString(cursor.getColumnIndex(CaseEntityDao.Properties.CreatedAt.columnName))), "yyyy/MM/dd hh:mm");
                    textdate.setText(StringUtill.ConvertDigitsToFarsi("" + FormatedDateEnd2, mContext));

                    // Only the value 1 counts as valid. 0, NULL (read as 0) and any other number
                    // show "not valid".
                    if (cursor.getInt(cursor.getColumnIndex(CaseEntityDao.Properties.Valid.columnName)) == 1) {
                        textState.setText(mContext.getResources().getString(R.string.SVisitISValid));
                    } else {
                        textState.setText(mContext.getResources().getString(R.string.SVisitISNotValid));
                    }


                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The record is reloaded by id at click time, so the handler sees the
                            // current database state rather than the row as it was drawn.
                            final CaseEntity cs = Garmetix.getDaoSession().getCaseEntityDao().load(id);
                            // A record with an SID opens read-only. Only local records without an
                            // SID remain editable.
                            if (cs.getSID() != null) {
                                mReadOnly = true;
                            }
                            mTabSelectedTag = mContext.getResources().getString(R.string.SRElatedRecord);

                            // If the case's visit still exists, the visit screen opens. If the
                            // visit has been deleted, or the case never had one, the case opens in
                            // the customer request screen.
                            if (cs.getVisit_id() != null) {
                                Visit visit = Garmetix.getDaoSession().getVisitDao().load(cs.getVisit_id());
                                if (visit != null) {
                                    startActivityVisitById(cs.getVisit_id());
                                } else {
                                    startActivity(new VCustomerRequestIntent(mContext, cs.getId(), 0, true, mID, "CONTACT", "INIT", 0l));
                                }

                            } else {
                                startActivity(new VCustomerRequestIntent(mContext, cs.getId(), 0, true, mID, "CONTACT", "INIT", 0l));
                            }
                        }
                    });


                    relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            final CaseEntity cs = Garmetix.getDaoSession().getCaseEntityDao().load(id);
                            // Records carrying an SID cannot be deleted from here. Only local
                            // records are offered the delete dialog.
                            if (cs.getSID() != null) {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOTREMVE), Toast.LENGTH_SHORT).show();
                            } else {
                                final AlertDialog alertDialog = new AlertDialog.Builder(VContactRelatedProfile.this).create();
                                alertDialog.setMessage(mContext.getResources().getString(R.string.SDOYOUWANTTODELETE));
                                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // After deleting, the section is redrawn. The toggle is
                                        // collapsed, the old cards are cleared, and then the
                                        // toggle is expanded again and the data reloaded. This
                                        // leaves the arrow pointing down over the fresh list.
                                        VVisit.deleteRelatedRecord(mContext, id, "CASE_ENTITY");
                                        initDataCaseEntityRecord();
                                        mShowRelateRecordCaseEntity = false;
                                        // drawable arrow
                                        mShowRelateRecordButtomCaseEntity.setBackgroundResource(R.drawable.right);
                                        // clear old list
                                        mRelateRecordItemCaseEntity.removeAllViews();
                                        // add new list

                                        mShowRelateRecordCaseEntity = true;
                                        mShowRelateRecordButtomCaseEntity.setBackgroundResource(R.drawable.bottom);
                                        initDataCaseEntityRecord();

                                        alertDialog.cancel();
                                    }
                                });
                                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.cancelGPS), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.cancel();
                                    }
                                });
                                alertDialog.show();
                            }
                            // Returning true consumes the long press, so the ordinary click does
                            // not also fire.
                            return true;

                        }
                    });


                    // The explicit indices keep the child order fixed as id, type, title, date,
                    // state.
                    relativeLayout.addView(textId, 0, paramsTextId);
                    relativeLayout.addView(textTabletId, 1, paramsTableId);
                    relativeLayout.addView(textTitle, 2, paramsTitle);
                    relativeLayout.addView(textdate, 3, paramsDate);
                    relativeLayout.addView(textState, 4, paramsState);

                    CardView c = new CardView(mContext);
                    c.setClipToPadding(false);
                    c.setCardElevation(4);
                    // Each card wraps one row. The card's margins come from the compat padding and
                    // the elevation of 4.
                    c.addView(relativeLayout, paramsTitle);
                    c.setUseCompatPadding(true);
                    // The card is inserted at index i, which preserves cursor order.
                    linearLayout.addView(c, i);

                    cursor.moveToNext();
                }
            }

        } else {
            TextView textDataIsNotAvailable = new TextView(mContext);
            textDataIsNotAvailable.setTextSize(mTextSize);
            textDataIsNotAvailable.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
            textDataIsNotAvailable.setId(3000);
            textDataIsNotAvailable.setTypeface(tf);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            p.addRule(RelativeLayout.ALIGN_LEFT);
            p.setMargins(0, 4, 8, 0);
            textDataIsNotAvailable.setLayoutParams(p);
            linearLayout.addView(textDataIsNotAvailable);
        }

        // The container is looked up on every call and then appended to. Callers clear it first,
        // or the new list stacks under the old one.
        mRelateRecordItemCaseEntity = (LinearLayout) findViewById(R.id.session_relate_record_item_case_entity);
        mRelateRecordItemCaseEntity.addView(linearLayout);
    }

    /**
     * Same layout as showOutboxCaseEntity, but for WebsysOrder rows gated by mCursorCountOrder. It
     * appends to session_relate_record_item_order.
     */
    public void showOutboxListOrder(Cursor cursor) {
        cursor.moveToFirst();
        final LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        if (mRightToLeft) {
            linearLayout.setGravity(Gravity.END);
        }
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        if (mCursorCountOrder > 0) {

            if (cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    final RelativeLayout relativeLayout = new RelativeLayout(mContext);
                    if (mRightToLeft) {
                        relativeLayout.setGravity(Gravity.END);
                    } else {
                        relativeLayout.setGravity(Gravity.START);
                    }
                    relativeLayout.setBackgroundColor(Color.WHITE);
                    // record id, kept nearly invisible and used as a layout anchor
                    final TextView textId = new TextView(mContext);
                    textId.setId(1000 + i);
                    textId.setTextSize(1);
                    RelativeLayout.LayoutParams paramsTextId = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    if (mRightToLeft) {
                        paramsTextId.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    } else {
                        paramsTextId.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    }
                    paramsTextId.setMargins(8, 4, 8, 0);
                    textId.setLayoutParams(paramsTextId);

                    final TextView textTabletId = new TextView(mContext);
                    textTabletId.setTextSize(mTextSize);
                    textTabletId.setId(2000 + i);
                    textTabletId.setTypeface(tf);
                    RelativeLayout.LayoutParams paramsTableId = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    if (mRightToLeft) {
                        paramsTableId.addRule(RelativeLayout.LEFT_OF, textId.getId());
                    } else {
                        paramsTableId.addRule(RelativeLayout.RIGHT_OF, textId.getId());
                    }
                    paramsTableId.setMargins(8, 4, 8, 0);
                    textTabletId.setLayoutParams(paramsTableId);


                    final TextView textTitle = new TextView(mContext);
                    textTitle.setTextSize(mTextSize);
                    textTitle.setId(3000 + i);
                    textTitle.setTypeface(tf);
                    RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    paramsTitle.addRule(RelativeLayout.BELOW, textTabletId.getId());
                    if (mRightToLeft) {
                        paramsTitle.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    } else {
                        paramsTitle.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    }
                    paramsTitle.setMargins(8, 4, 8, 0);
                    textTitle.setLayoutParams(paramsTitle);

                    final TextView textdate = new TextView(mContext);
                    textdate.setTextSize(mTextSize);
                    textdate.setId(4000 + i);
                    textdate.setTypeface(tf);
                    RelativeLayout.LayoutParams paramsDate = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    if (mRightToLeft) {
                        paramsDate.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    } else {
                        paramsDate.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }
                    paramsDate.setMargins(8, 4, 8, 0);
                    textdate.setLayoutParams(paramsDate);

                    final TextView textState = new TextView(mContext);
                    textState.setTextSize(mTextSize);
                    textState.setId(5000 + i);
                    textState.setTypeface(tf);
                    RelativeLayout.LayoutParams paramsState = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    paramsState.addRule(RelativeLayout.BELOW, textdate.getId());
                    if (mRightToLeft) {
                        paramsState.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    } else {
                        paramsState.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }
                    paramsState.setMargins(8, 4, 8, 0);
                    textState.setLayoutParams(paramsState);


                    final Long id = cursor.getLong(cursor.getColumnIndex(WebsysOrderDao.Properties.Id.columnName));
                    textId.setText("" + id);

                    textTabletId.setText(translationName("WEBSYS_ORDER"));

                    String TextTitle = null;
                    String TextCustomerName = null;


                    final Long Contact_id = cursor.getLong(cursor.getColumnIndex(WebsysOrderDao.Properties.Contact_id.columnName));
                    final Long Account_id = cursor.getLong(cursor.getColumnIndex(WebsysOrderDao.Properties.Account_id.columnName));
                    final Long Customer_id = cursor.getLong(cursor.getColumnIndex(WebsysOrderDao.Properties.Customer_id.columnName));
                    // The contact takes precedence. The customer name is used only when the
                    // contact id is 0. When both are 0, the title stays empty.
                    if (Contact_id != null && Contact_id != 0) {

                        TextCustomerName = getNamebyContactID(Contact_id);

                    } else if (Customer_id != null && Customer_id != 0l) {
                        TextCustomerName = getNameByCustomerID(Customer_id);

                    }

                    if (TextCustomerName != null) {
                        TextTitle = TextCustomerName;
                    }
                    if (TextTitle != null) {
                        textTitle.setText(TextTitle);
                    }

                    // CreatedAt has the same numeric-milliseconds precondition as the case list.
                    // Non-numeric text throws.
                    String FormatedDateEnd2 = DateUtil.toSolarString(Long.valueOf(cursor.getString(cursor.getColumnIndex(WebsysOrderDao.Properties.CreatedAt.columnName))), "yyyy/MM/dd hh:mm");
                    textdate.setText(StringUtill.ConvertDigitsToFarsi("" + FormatedDateEnd2, mContext));

                    if (cursor.getInt(cursor.getColumnIndex(WebsysOrderDao.Properties.Valid.columnName)) == 1) {
                        textState.setText(mContext.getResources().getString(R.string.SVisitISValid));
                    } else {
                        textState.setText(mContext.getResources().getString(R.string.SVisitISNotValid));
                    }


                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The order is reloaded at click time. An SID makes it read-only, and
                            // it opens on the visit-data tab.
                            final WebsysOrder so = Garmetix.getDaoSession().getWebsysOrderDao().load(id);

                            if (so.getSID() != null) {
                                mReadOnly = true;
                            }
                            mTabSelectedTag = mContext.getResources().getString(R.string.SVisitData);
                            // A missing visit id is passed as 0, which opens the order without a
                            // visit.
                            if (so.getVisit_id() == null) {
                                startActivityOrderById(id, 0);
                            } else {

                                startActivityOrderById(id, so.getVisit_id());
                            }
                        }
                    });


                    relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            final WebsysOrder so = Garmetix.getDaoSession().getWebsysOrderDao().load(id);
                            if (so.getSID() != null) {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOTREMVE), Toast.LENGTH_SHORT).show();
                            } else {
                                final AlertDialog alertDialog = new AlertDialog.Builder(VContactRelatedProfile.this).create();
                                alertDialog.setMessage(mContext.getResources().getString(R.string.SDOYOUWANTTODELETE));
                                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Deleting an order also reloads the case-entity data
                                        // before the order section is collapsed, cleared,
                                        // re-expanded and reloaded.
                                        VVisit.deleteRelatedRecord(mContext, id, "WEBSYS_ORDER");
                                        initDataCaseEntityRecord();
                                        initDataOrderRecord();
                                        mShowRelateRecordOrder = false;
                                        // drawable arrow
                                        mShowRelateRecordButtomOrder.setBackgroundResource(R.drawable.right);
                                        // clear old list
                                        mRelateRecordItemOrder.removeAllViews();
                                        // add new list

                                        mShowRelateRecordOrder = true;
                                        mShowRelateRecordButtomOrder.setBackgroundResource(R.drawable.bottom);
                                        initDataOrderRecord();

                                        alertDialog.cancel();
                                    }
                                });
                                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.cancelGPS), new DialogInterface.OnClickListener() {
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


                    relativeLayout.addView(textId, 0, paramsTextId);
                    relativeLayout.addView(textTabletId, 1, paramsTableId);
                    relativeLayout.addView(textTitle, 2, paramsTitle);
                    relativeLayout.addView(textdate, 3, paramsDate);
                    relativeLayout.addView(textState, 4, paramsState);

                    CardView c = new CardView(mContext);
                    c.setClipToPadding(false);
                    c.setCardElevation(4);
                    c.addView(relativeLayout, paramsTitle);
                    c.setUseCompatPadding(true);
                    linearLayout.addView(c, i);

                    cursor.moveToNext();
                }
            }

        } else {
            TextView textDataIsNotAvailable = new TextView(mContext);
            textDataIsNotAvailable.setTextSize(mTextSize);
            textDataIsNotAvailable.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
            textDataIsNotAvailable.setId(3000);
            textDataIsNotAvailable.setTypeface(tf);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            p.addRule(RelativeLayout.ALIGN_LEFT);
            p.setMargins(0, 4, 8, 0);
            textDataIsNotAvailable.setLayoutParams(p);
            linearLayout.addView(textDataIsNotAvailable);
        }

        mRelateRecordItemOrder = (LinearLayout) findViewById(R.id.session_relate_record_item_order);
        mRelateRecordItemOrder.addView(linearLayout);
    }

    /**
     * Maps a table name to its display string. Any name not listed returns an empty string rather
     * than null.
     */
    public String translationName(String tblName) {
        String tblNameTrans = "";
        if (tblName.equals("VISIT")) {
            tblNameTrans = mContext.getResources().getString(R.string.visit);
        } else if (tblName.equals("WEBSYS_ORDER")) {
            tblNameTrans = mContext.getResources().getString(R.string.order);
        } else if (tblName.equals("CASE_ENTITY")) {
            tblNameTrans = mContext.getResources().getString(R.string.caseEntity);
        } else if (tblName.equals("WEBSYS_ORDER_ITEM")) {
            tblNameTrans = mContext.getResources().getString(R.string.orderItem);
        } else if (tblName.equals("FORM_DATA")) {
            tblNameTrans = mContext.getResources().getString(R.string.formData);
        } else if (tblName.equals("VISIT_FORM_DATA")) {
            tblNameTrans = mContext.getResources().getString(R.string.VisitForm);
        } else if (tblName.equals("MIN_OUT")) {
            tblNameTrans = mContext.getResources().getString(R.string.mInOut);
        } else if (tblName.equals("MIN_OUT_LINE")) {
            tblNameTrans = mContext.getResources().getString(R.string.mINoutLine);
        } else if (tblName.equals("CASE_ENTITY")) {
            tblNameTrans = mContext.getResources().getString(R.string.caseEntity);
        }
        return tblNameTrans;
    }

    /**
     * Opens a visit using the current tab tag and read-only flag. The contact id and the
     * "CONTACT"/"INIT" origin markers are passed along, so the target screen knows where it was
     * started from.
     */
    public void startActivityVisitById(long item) {
        startActivity(new VVisitIntent(mContext, mTabSelectedTag, item, mReadOnly, null, mID, "CONTACT", "INIT"));
    }

    /**
     * Opens an order with the given visit id, where 0 means none. It carries the same contact
     * origin markers and the current read-only flag.
     */
    public void startActivityOrderById(long item, long visitID) {
        startActivity(new VOrderIntent(mContext, item, visitID, mReadOnly, mID, "CONTACT", "INIT", false, 0l, 0l, 0l, null));
    }

    /**
     * Returns null when no customer has this id, and the caller then leaves the title blank.
     */
    public String getNameByCustomerID(long ID) {
        final Customer customer = Garmetix.getDaoSession().getCustomerDao().load(ID);
        if (customer != null) {
            return customer.getName();
        }
        return null;
    }
    /**
     * Returns the first name and last name joined by one space, or null when the contact is not
     * found.
     */
    public String getNamebyContactID(long ID) {
        final Contact contact = Garmetix.getDaoSession().getContactDao().load(ID);
        if (contact != null) {
            return contact.getFirstName() + " " + contact.getLastName();
        }
        return null;
    }

    /**
     * Navigating up always returns to VHome, whatever screen opened this one.
     */
    @Override
    public Intent getParentActivityIntent() {
        return new Intent(this, VHome.class);
    }
}
