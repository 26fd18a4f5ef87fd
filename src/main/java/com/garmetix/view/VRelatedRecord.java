/*
 * Shows the records attached to either one visit or one contact or customer as a list, and lets
 * the user open or delete them. initData picks the source from the constructor fields: with
 * mShowVisitRecord set it gathers the visit's orders, cases, contracts, retail orders and
 * swap-stock entries (ShowOutboxListOnVisit); otherwise it reads the outbox rows for the contact
 * or account (showOutboxList). Both fill the shared mModel array and put a new
 * OutboxListviewAdopter on mListview. A tap turns the row's shown type label back into an entity
 * and starts that record's screen; a long press asks for confirmation, deletes the record and
 * calls initData again to rebuild the list.
 */
package com.garmetix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garmetix.calendar.DateUtil;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.CaseEntity;
import com.garmetix.model.CaseEntityDao;
import com.garmetix.model.Contact;
import com.garmetix.model.Contract;
import com.garmetix.model.ContractDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.DocType;
import com.garmetix.model.DocTypeDao;
import com.garmetix.model.FormData;
import com.garmetix.model.MInOut;
import com.garmetix.model.MInOutDao;
import com.garmetix.model.MInOutLine;
import com.garmetix.model.Outbox;
import com.garmetix.model.OutboxDao;
import com.garmetix.model.RetailOrder;
import com.garmetix.model.RetailOrderDao;
import com.garmetix.model.SwapStock;
import com.garmetix.model.SwapStockDao;
import com.garmetix.model.Visit;
import com.garmetix.model.VisitFormData;
import com.garmetix.model.WebsysOrder;
import com.garmetix.model.WebsysOrderDao;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VContractViewIntent;
import com.garmetix.view.intents.VCustomerRequestIntent;
import com.garmetix.view.intents.VOrderIntent;
import com.garmetix.view.intents.VQrCodeScanIntent;
import com.garmetix.view.intents.VWarehouseIntent;

import java.util.List;

/**
 * Also registered as the query listener of the options-menu SearchView, though that search item is
 * hidden and its callbacks do nothing.
 */
public class VRelatedRecord extends Fragment implements SearchView.OnQueryTextListener {
  View rootview;
  Context mContext;
  ListView mListview;
  String mType; // "CONTACT" or "CUSTOMER" when the outbox list is shown
  boolean mShowVisitRecord; // true is show visit related record
  long mID; // visit id, or contact / account id for the outbox list
  /**
   * Outbox status handed on unchanged to the order and case screens opened from this list.
   */
  String mOutboxStatus = null;
  /**
   * When true, a long press does nothing; a tap also changes it for a moment to pick each opened
   * screen's mode.
   */
  boolean mReadOnly = false;
  String mTabSelectedTag = null ;
  /**
   * Both menu fields are set in onPrepareOptionsMenu.
   */
  SearchView mSearchview = null;
  MenuItem searchItem = null;

  /**
   * Public no-argument constructor for the framework; an instance built this way has a null mType,
   * so initData shows an empty list.
   */
  public VRelatedRecord() {
  }

  /**
   * Sets which records are listed: mShowVisitRecord true means mID is a visit id, otherwise mType
   * names whether mID is a contact or an account id.
   */
  public VRelatedRecord(long mID, String mType , boolean mShowVisitRecord , boolean pReadOnly , String pOutboxStatus) {

    this.mID = mID;
    this.mType = mType;
    this.mShowVisitRecord = mShowVisitRecord;
    this.mReadOnly = pReadOnly;
    this.mOutboxStatus = pOutboxStatus;
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps this instance and its fields alive across configuration changes, so mID and mType
    // survive a rotation.
    setRetainInstance(true);
    this.setHasOptionsMenu(true);
    rootview = inflater.inflate(R.layout.activity_related_record, container, false);

    mListview = (ListView) rootview.findViewById(R.id.listView_related_record);
    // The context is taken from the inflated view, and every resource lookup and database call
    // below uses it.
    mContext = rootview.getContext();
    // initData needs mListview and mContext, so it must come after both are set.
    initData();
    mListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {

        if (!mReadOnly) {
          // Each row holds its record id and translated type label in hidden text views, and the
          // handlers read them back from the row view.
          String id = ((TextView) view.findViewById(R.id.outbox_listview_id)).getText().toString();
          final long Id = Long.valueOf(id).longValue();
          String type = ((TextView) view.findViewById(R.id.outbox_listview_type)).getText().toString();

          // Turns the shown label back into the entity key the delete code uses; "order" and
          // "retail order" labels both map to WEBSYS_ORDER, and a label that matches none stays as
          // it is.
          if (type.equals(mContext.getResources().getString(R.string.caseEntity)))
            type = "CASE_ENTITY";
          else if (type.equals(mContext.getResources().getString(R.string.order)) || type.equals(mContext.getResources().getString(R.string.order_retail))) {
            type = "WEBSYS_ORDER";
          } else if (type.equals(mContext.getResources().getString(R.string.contract)))
            type = "CONTRACT";
          else if (type.equals(mContext.getResources().getString(R.string.retail_order)))
            type = "RETAIL_ORDER";
          else if (type.equals(mContext.getResources().getString(R.string.transfer_warehouse)))
            type = "SWAP_STOCK";

          // A final copy so the dialog's anonymous listener can read the mapped type.
          final String type1 = type;
          final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
          alertDialog.setMessage(mContext.getResources().getString(R.string.SDOYOUWANTTODELETE));

          alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mContext.getResources()
            .getString(R.string.confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              // The swap row stands for all of the visit's swap data, so deletion goes by the
              // visit id mID rather than by the row id.
              if (type1 != null && type1.equals("SWAP_STOCK")) {
                delete_swap_stock(mContext,mID);
                initData();
                alertDialog.cancel();
              } else {
                // Other types are removed through VVisit.deleteRelatedRecord by row id and entity
                // key, then the list is rebuilt so the deleted row disappears.
                VVisit.deleteRelatedRecord(mContext, Id, type1);
                initData();
                alertDialog.cancel();
              }

            }
          });
          alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mContext.getResources()
            .getString(R.string.cancelGPS), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              alertDialog.cancel();
            }
          });
          alertDialog.show();
        }
        // Returning true consumes the long press even in read-only mode, so no tap is also
        // delivered for it.
        return true;
      }
    });


    mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        String id = ((TextView) view.findViewById(R.id.outbox_listview_id)).getText().toString();
        Long ID = Long.valueOf(id).longValue();
        String type = ((TextView) view.findViewById(R.id.outbox_listview_type)).getText().toString();

         // Each branch reopens the record read-only when it already has a server SID, meaning it
         // has been synced; mReadOnly is set here for the opened screen and restored afterwards.
         boolean wasReadOnly = mReadOnly;
         // The row type is found by comparing the shown label with string resources, so these
         // checks must match what translationName and the list builders write.
         if (type.equals(mContext.getResources().getString(R.string.order))
        || type.equals(getResources().getString(R.string.order_retail))
          ) {
          WebsysOrder order = Garmetix.getDaoSession().getWebsysOrderDao().load(ID);
          if (order != null) {
            if (order.getSID() != null)
              mReadOnly = true;
            else if (order.getSID() == null)
              mReadOnly = false;

            // Opens the order screen tied to the order's own visit id and passes the outbox status
            // through.
            startActivity(new VOrderIntent(mContext, order.getId().longValue(), order.getVisit_id().longValue(),
              mReadOnly, 0, "VISIT", mOutboxStatus  , false , 0 , 0 , 0 , null));


          }
        } else if (type.equals(mContext.getResources().getString(R.string.caseEntity))) {
          CaseEntity caseEntity = Garmetix.getDaoSession().getCaseEntityDao().load(ID);
          if (caseEntity != null) {

            if (caseEntity.getSID() != null)
              mReadOnly = true;
            else if (caseEntity.getSID() == null)
              mReadOnly = false;

            startActivity(new VCustomerRequestIntent(mContext, caseEntity.getId().longValue(), caseEntity.getVisit_id().longValue(), mReadOnly, 0 ,"VISIT" ,  mOutboxStatus , 0));
          }
        } else if (type.equals(mContext.getResources().getString(R.string.contract))) {
          Contract contract = Garmetix.getDaoSession().getContractDao().load(ID);
          if (contract != null) {

            if (contract.getSID() != null)
              mReadOnly = true;
            else if (contract.getSID() == null)
              mReadOnly = false;


            // The contract screen gets this fragment's mID as its parent id along with the "VISIT"
            // source.
            startActivity(new VContractViewIntent(mContext, contract.getId().longValue(), mReadOnly, mID,
              "VISIT", "INIT"));

          }
        } else if (type.equals(mContext.getResources().getString(R.string.retail_order))) {
          RetailOrder retailOrder = Garmetix.getDaoSession().getRetailOrderDao().load(ID);
          if (retailOrder != null) {

            if (retailOrder.getSID() != null)
              mReadOnly = true;
            else if (retailOrder.getSID() == null)
              mReadOnly = false;

             // A retail order whose outbox entry is SENDING, RESENDING or SENT opens read-only
             // even without an SID.
             Outbox outboxes =  DataBaseManager.instance(mContext).getOutboxes(mContext, retailOrder.getId(), "RETAIL_ORDER" );

               if (outboxes != null && (outboxes.getStatus().equals("RESENDING") || outboxes.getStatus().equals("SENDING")
                 || outboxes.getStatus().equals("SENT") ))
                 mReadOnly = true ;

            // mID is passed both as the visit id and as the parent id for the scan screen.
            startActivity(new VQrCodeScanIntent(mContext, retailOrder.getId().longValue(), mID, mReadOnly, mID, "VISIT", "INIT" , 0 ,true));

          }
        }
        else if (type.equals(mContext.getResources().getString(R.string.transfer_warehouse))) {
           // The swap row has no record of its own, so the warehouse screen is opened from the
           // visit in mID; nothing happens when that visit is missing.
           Visit VisitItem = Garmetix.getDaoSession().getVisitDao().load(mID);
          if (VisitItem != null) {

              boolean sent = false;
              // A null Sent flag counts as not sent.
              if (VisitItem.getSent() != null && VisitItem.getSent() == true)
                  sent = true;

              // The visit's contact and customer ids are unboxed here, so both must be set on the
              // visit.
              startActivity(new VWarehouseIntent(mContext, 0, VisitItem.getId().longValue(), sent, VisitItem.getId().longValue(), "VISIT", "INIT", VisitItem.getContact_id().longValue(), VisitItem.getCustomer_id().longValue()));

          }
        }
        mReadOnly = wasReadOnly;
      }
    });

    return rootview;
  }

  /**
   * Deletes every swap-stock record of a visit with its outbox entry, then the visit's
   * "IN"/"m_in_swap" and "OUT"/"m_out_swap" movement documents with their "MIN_OUT" outbox
   * entries. Each outbox entry is removed before the record it points to.
   */
  public static void delete_swap_stock(Context mContext , long Visit_id){
    //------------------delete swapStock
    List<SwapStock> sockSwapList = DataBaseManager.instance(mContext).getSwapStocksByVisitID(Visit_id);
    if (sockSwapList != null && sockSwapList.size() > 0) {
      for (int i = 0; i < sockSwapList.size(); i++) {
        Outbox outBoxItem = DataBaseManager.instance(mContext).getOutboxes(mContext, sockSwapList.get(i).getId(), "SWAP_STOCK");
        if (outBoxItem != null) {
          try {
            // Every removal in this method sits between two clear() calls on the shared
            // DataBaseManager.
            DataBaseManager.instance(mContext).clear();
            outBoxItem.remove(mContext);
            DataBaseManager.instance(mContext).clear();
          } catch (GarmetixException e) {
            // A failed removal is recorded with the crash reporter and the loop goes on, so one
            // failure does not stop the remaining deletions.
            CrashReporter.saveCatchExceptions(e);
          }
        }
        try {
          DataBaseManager.instance(mContext).clear();
          sockSwapList.get(i).remove(mContext);
          DataBaseManager.instance(mContext).clear();
        } catch (GarmetixException e) {
          CrashReporter.saveCatchExceptions(e);

        }
      }
    }
    // Looks up the incoming swap document by visit id, direction and sub-type; a null result skips
    // this block.
    MInOut mInOut = DataBaseManager.instance(mContext).getMInOutByVisitIDAndType(Visit_id, "IN", "m_in_swap");
    if (mInOut != null) {
      List<MInOutLine> MInOutLineList = DataBaseManager.instance(mContext).loadMinOutLineByMinOutID(mInOut.getId());
      if (MInOutLineList != null && MInOutLineList.size() > 0) {
        for (int i = 0; i < MInOutLineList.size(); i++) {
          MInOutLineList.remove(i);
        }
      }
      // The movement document's outbox entry is looked up by the document id under the "MIN_OUT"
      // entity key.
      Outbox outBoxItem = DataBaseManager.instance(mContext).getOutboxes(mContext, mInOut.getId(), "MIN_OUT");
      if (outBoxItem != null) {

        try {
          DataBaseManager.instance(mContext).clear();
          outBoxItem.remove(mContext);
          DataBaseManager.instance(mContext).clear();
        } catch (GarmetixException e) {
          CrashReporter.saveCatchExceptions(e);
        }
      }
      try {
        DataBaseManager.instance(mContext).clear();
        mInOut.remove(mContext);
        DataBaseManager.instance(mContext).clear();
      } catch (GarmetixException e) {
        CrashReporter.saveCatchExceptions(e);
      }
    }


    // Same steps as above for the outgoing swap document.
    MInOut mInOutOUT = DataBaseManager.instance(mContext).getMInOutByVisitIDAndType(Visit_id, "OUT", "m_out_swap");
    if (mInOutOUT != null) {
      List<MInOutLine> MInOutLineList = DataBaseManager.instance(mContext).loadMinOutLineByMinOutID(mInOutOUT.getId());
      if (MInOutLineList != null && MInOutLineList.size() > 0) {
        for (int i = 0; i < MInOutLineList.size(); i++) {
          MInOutLineList.remove(i);
        }
      }
      Outbox outBoxItem = DataBaseManager.instance(mContext).getOutboxes(mContext, mInOutOUT.getId(), "MIN_OUT");
      if (outBoxItem != null) {

        try {
          DataBaseManager.instance(mContext).clear();
          outBoxItem.remove(mContext);
          DataBaseManager.instance(mContext).clear();
        } catch (GarmetixException e) {
          CrashReporter.saveCatchExceptions(e);
        }
      }
      try {
        DataBaseManager.instance(mContext).clear();
        mInOutOUT.remove(mContext);
        DataBaseManager.instance(mContext).clear();
      } catch (GarmetixException e) {
        CrashReporter.saveCatchExceptions(e);
      }
    }

  }

  /**
   * Rebuilt on each list load by whichever builder runs; the adapter gets this array.
   */
  ModelOutboxListview[] mModel = null;
  OutboxListviewAdopter madoptor = null;

  /**
   * Reloads the list from the database; it runs at view creation and again after each delete. With
   * mType null nothing is loaded and the previous adapter stays.
   */
  public void initData() {
    if (mType != null) {
      if (!mShowVisitRecord) {
        String queryAll = "";
        // Newest changes first.
        String orderBy = " Order by " + OutboxDao.Properties.UpdatedAt.columnName + " desc ";
        // Only "CONTACT" and "CUSTOMER" build a WHERE clause; any other mType leaves just the
        // ORDER BY clause, which selects nothing.
        if (mType.equals("CONTACT"))
          queryAll = " SELECT * FROM OUTBOX WHERE " + OutboxDao.Properties.Contact_id.columnName + " = " + mID;
        if (mType.equals("CUSTOMER"))
          queryAll = " SELECT * FROM OUTBOX WHERE " + OutboxDao.Properties.Account_id.columnName + " = " + mID;

        queryAll = queryAll + orderBy;
        // The id is a long concatenated into the SQL.
        Cursor cursor = DataBaseManager.instance(mContext).select(queryAll);
        showOutboxList(cursor);
      } else {
        Visit visit = Garmetix.getDaoSession().getVisitDao().load(mID);
        if (visit != null) {
          // A visit id that no longer loads leaves the list as it was.
          ShowOutboxListOnVisit(visit);
        }


      }


    }

  }

  /**
   * Builds one row per outbox row of the cursor, in cursor order. The row id starts as the outbox
   * id and, for orders, cases and retail orders, is replaced with the entity's own id so a tap can
   * load that entity.
   */
  public void showOutboxList(Cursor cursor) {
    mModel = new ModelOutboxListview[cursor.getCount()];

    cursor.moveToFirst();

    // The SID of the DocType named "order_retail" marks orders that should be shown as retail
    // orders; -1 stands in when that DocType is missing.
    List<DocType> docTypeList = Garmetix.getDaoSession().getDocTypeDao().queryRaw("WHERE T." + DocTypeDao.Properties.Name.columnName + " = 'order_retail' ");
    long docTypeSID = -1;
    if (docTypeList != null && docTypeList.size() > 0) {
      docTypeSID = docTypeList.get(0).getSID();
    }



    cursor.moveToFirst();
    for (int i = 0; i < cursor.getCount(); i++) {
      ModelOutboxListview modelOutbox = new ModelOutboxListview();
      Long id = cursor.getLong(cursor.getColumnIndex(OutboxDao.Properties.Id.columnName));
      modelOutbox.setId(id);

      String types = cursor.getString(cursor.getColumnIndex(OutboxDao.Properties.Entity.columnName));
      // Label first from the outbox entity key; a WEBSYS_ORDER may be relabelled below.
      modelOutbox.setType(translationName(types));
      Long contactID = cursor.getLong(cursor.getColumnIndex(OutboxDao.Properties.Contact_id.columnName));
      Long VisitID = null;
      // Form-data and movement-line entries carry no contact on the outbox row when it is 0, so
      // the contact is taken from their parent visit or movement document.
      if (types.equals("MIN_OUT_LINE")) {
        MInOutLine lineItem = (MInOutLine) DataBaseManager.instance(mContext).getEntityByOutboxId(id);
        VisitID = lineItem.getMInOutID();
        MInOut visit = Garmetix.getDaoSession().getMInOutDao().load(VisitID);
        if (contactID != null && contactID == 0)
          contactID = visit.getContact_id();

      } else if (types.equals("VISIT_FORM_DATA")) {
        VisitFormData VFormDataItem = (VisitFormData) DataBaseManager.instance(mContext).getEntityByOutboxId(id);
        VisitID = VFormDataItem.getVisit_id();
        Visit visit = Garmetix.getDaoSession().getVisitDao().load(VisitID);
        if (contactID == 0)
          contactID = visit.getContact_id();

      } else if (types.equals("FORM_DATA")) {
        FormData FormDataItem = (FormData) DataBaseManager.instance(mContext).getEntityByOutboxId(id);
        // FORM_DATA reaches its visit through the VisitFormData that links to it.
        VisitFormData visitFormData = DataBaseManager.instance(mContext).getVisitFormDataByFormDataID(FormDataItem.getId());
        VisitID = visitFormData.getVisit_id();
        Visit visit = Garmetix.getDaoSession().getVisitDao().load(VisitID);
        if (contactID == 0)
          contactID = visit.getContact_id();
      } else if (types.equals("WEBSYS_ORDER")) {
        WebsysOrder order = (WebsysOrder) DataBaseManager.instance(mContext).getEntityByOutboxId(id);
        modelOutbox.setId(order.getId());
        // Example: a DocType "order_retail" with SID 12 and an order whose doc type id is 12 is
        // labelled as a retail order, which the tap handler opens with the order screen.
        if (order.getDoc_type_id() != null && order.getDoc_type_id() == docTypeSID) {
          modelOutbox.setType(getResources().getString(R.string.order_retail));

        }
      } else if (types.equals("CASE_ENTITY")) {
        CaseEntity caseItem = (CaseEntity) DataBaseManager.instance(mContext).getEntityByOutboxId(id);
        modelOutbox.setId(caseItem.getId());
      } else if (types.equals("RETAIL_ORDER")) {
        RetailOrder retailItem = (RetailOrder) DataBaseManager.instance(mContext).getEntityByOutboxId(id);
        modelOutbox.setId(retailItem.getId());
      }
      String name = null;

      // Contact id 0 means no contact, so the row is left without a name; an unknown contact also
      // gives no name.
      if (contactID != 0)
        name = getNamebyContactID(contactID);

      if (name != null)
        modelOutbox.setName(name);
      // The created time is read as a string column and parsed as epoch milliseconds before it is
      // formatted as a solar date with localized digits.
      Long CreatedAt = Long.valueOf(cursor.getString(cursor.getColumnIndex(OutboxDao.Properties.CreatedAt.columnName)));
      String CreatedAt1 = DateUtil.toSolarString(CreatedAt, "yyyy/MM/dd hh:mm");
      CreatedAt1 = StringUtill.ConvertDigitsToFarsi(CreatedAt1, mContext);
      modelOutbox.setDate(CreatedAt1);

      // Validity comes from the entity loaded for this outbox id, not from the outbox row.
      if (DataBaseManager.instance(mContext).getEntityByOutboxId(id).isValid(mContext)) {
        modelOutbox.setValidation(mContext.getResources().getString(R.string.SVisitISValid));
      } else {
        modelOutbox.setValidation(mContext.getResources().getString(R.string.SVisitISNotValid));
      }

      mModel[i] = modelOutbox;

      cursor.moveToNext();
    }
    // Every row starts unchecked; Java already zeroes new boolean arrays, so the loop only makes
    // that explicit.
    boolean[] itemChecked = new boolean[mModel.length];
    for (int index = 0; index < itemChecked.length; index++) {
      itemChecked[index] = false;
    }
    madoptor = new OutboxListviewAdopter(mContext, mModel, itemChecked);
    mListview.setAdapter(madoptor);
  }

  /**
   * Lists a visit's records in fixed blocks: orders, then cases, contracts and retail orders, and
   * last at most one swap row. Each block writes at an offset equal to the sizes of the blocks
   * before it, so the order of the blocks and the sum in sumCount must stay in step.
   */
  public void ShowOutboxListOnVisit(Visit visit) {

    WebsysOrderDao websysOrderDao = Garmetix.getDaoSession().getWebsysOrderDao();
    CaseEntityDao caseEntityDao = Garmetix.getDaoSession().getCaseEntityDao();
    ContractDao contractDao = Garmetix.getDaoSession().getContractDao();
    RetailOrderDao retailOrderDao = Garmetix.getDaoSession().getRetailOrderDao();


    // All lookups filter by mID, which is the same visit as the argument when called from
    // initData.
    List<WebsysOrder> websysOrderList = websysOrderDao.queryBuilder().where(WebsysOrderDao.Properties.Visit_id.eq(mID)).list();
    List<CaseEntity> caseEntitiesList = caseEntityDao.queryBuilder().where(CaseEntityDao.Properties.Visit_id.eq(mID)).list();
    List<Contract> contractList = contractDao.queryBuilder().where(ContractDao.Properties.Visit_id.eq(mID)).list();
    List<RetailOrder> RetailOrderList = retailOrderDao.queryBuilder().where(RetailOrderDao.Properties.Visit_id.eq(mID)).list();


    List<DocType> docTypeList = Garmetix.getDaoSession().getDocTypeDao().queryRaw("WHERE T." + DocTypeDao.Properties.Name.columnName + " = 'order_retail' ");
    long docTypeSID = -1;
    if (docTypeList != null && docTypeList.size() > 0) {
      docTypeSID = docTypeList.get(0).getSID();
    }

    // All swap data of the visit collapses into a single row: it exists when any SwapStock row is
    // present or, failing that, when a movement document has sub-type m_out_swap or m_in_swap.
    int swapStockLength = 0;
    List<SwapStock> swapStockList = Garmetix.getDaoSession().getSwapStockDao().queryBuilder().where(SwapStockDao.Properties.Visit_id.eq(mID)).list();
    List<MInOut> MInOutList = Garmetix.getDaoSession().getMInOutDao().queryBuilder().where(MInOutDao.Properties.Visit_id.eq(mID) ,MInOutDao.Properties.Sub_type.isNotNull()).list();
    if (swapStockList.size() > 0) {
      swapStockLength = 1;
    }else if (MInOutList != null && MInOutList.size() > 0) {
      if (MInOutList != null) {
        for (int i = 0; i < MInOutList.size(); i++) {
          if (MInOutList.get(i).getSub_type() != null && (MInOutList.get(i).getSub_type().equals("m_out_swap") || MInOutList.get(i).getSub_type().equals("m_in_swap") )) {
            swapStockLength = 1;
          }
        }
      }
    }


    // Example: 2 orders, 1 case, 0 contracts, 1 retail order and swap data give 5 slots: orders at
    // 0 and 1, the case at 2, the retail order at 3 and the swap row at 4. With 0 the array stays
    // empty and the list shows nothing.
    int sumCount = websysOrderList.size() + caseEntitiesList.size() + contractList.size() + RetailOrderList.size() + swapStockLength;

    mModel = new ModelOutboxListview[sumCount];



    if (sumCount > 0) {

      if (websysOrderList.size() > 0) {
        for (int i = 0; i < websysOrderList.size(); i++) {
          ModelOutboxListview modelOutbox = new ModelOutboxListview();

          modelOutbox.setId(websysOrderList.get(i).getId());
          modelOutbox.setType(translationName("WEBSYS_ORDER"));

          // Same retail relabelling as in showOutboxList, with -1 excluded so an order whose doc
          // type id is -1 cannot match the fallback SID.
          if (websysOrderList.get(i).getDoc_type_id() != null && websysOrderList.get(i).getDoc_type_id() != -1 && websysOrderList.get(i).getDoc_type_id() == docTypeSID) {

            modelOutbox.setType(getResources().getString(R.string.order_retail));
          }

          Long time = websysOrderList.get(i).getCreatedAt().getTime();
          String CreatedAt1 = DateUtil.toSolarString(time, "yyyy/MM/dd hh:mm");
          CreatedAt1 = StringUtill.ConvertDigitsToFarsi(CreatedAt1, mContext);
          modelOutbox.setDate(CreatedAt1);

          // getValid is unboxed, so a null flag would throw here and in the blocks below.
          if (websysOrderList.get(i).getValid()) {
            modelOutbox.setValidation(mContext.getResources().getString(R.string.SVisitISValid));
          } else {
            modelOutbox.setValidation(mContext.getResources().getString(R.string.SVisitISNotValid));
          }

          mModel[i] = modelOutbox;

        }
      }
      if (caseEntitiesList.size() > 0) {
        for (int i = 0; i < caseEntitiesList.size(); i++) {
          ModelOutboxListview modelOutbox = new ModelOutboxListview();

          modelOutbox.setId(caseEntitiesList.get(i).getId());
          modelOutbox.setType(translationName("CASE_ENTITY"));

          Long time = caseEntitiesList.get(i).getCreatedAt().getTime();
          String CreatedAt1 = DateUtil.toSolarString(time, "yyyy/MM/dd hh:mm");
          CreatedAt1 = StringUtill.ConvertDigitsToFarsi(CreatedAt1, mContext);
          modelOutbox.setDate(CreatedAt1);

          if (caseEntitiesList.get(i).getValid()) {
            modelOutbox.setValidation(mContext.getResources().getString(R.string.SVisitISValid));
          } else {
            modelOutbox.setValidation(mContext.getResources().getString(R.string.SVisitISNotValid));
          }

          mModel[websysOrderList.size() + i] = modelOutbox;

        }

      }

      if (contractList.size() > 0) {
        for (int i = 0; i < contractList.size(); i++) {
          ModelOutboxListview modelOutbox = new ModelOutboxListview();

          modelOutbox.setId(contractList.get(i).getId());
          // translationName maps the key "CONTACT" to the contract label, which is the label the
          // tap handler checks for contracts.
          modelOutbox.setType(translationName("CONTACT"));

          // A contract is dated by its start date when it has one, else by its creation time.
          Long time = 0L;
          if (contractList.get(i).getFromDate() != null)
            time = contractList.get(i).getFromDate().getTime();
          else
            time = contractList.get(i).getCreatedAt().getTime();
          String CreatedAt1 = DateUtil.toSolarString(time, "yyyy/MM/dd hh:mm");
          CreatedAt1 = StringUtill.ConvertDigitsToFarsi(CreatedAt1, mContext);
          modelOutbox.setDate(CreatedAt1);

          if (contractList.get(i).getValid()) {
            modelOutbox.setValidation(mContext.getResources().getString(R.string.SVisitISValid));
          } else {
            modelOutbox.setValidation(mContext.getResources().getString(R.string.SVisitISNotValid));
          }

          mModel[websysOrderList.size() + caseEntitiesList.size() + i] = modelOutbox;

        }
      }
      if (RetailOrderList.size() > 0) {
        for (int i = 0; i < RetailOrderList.size(); i++) {
          ModelOutboxListview modelOutbox = new ModelOutboxListview();

          modelOutbox.setId(RetailOrderList.get(i).getId());
          modelOutbox.setType(translationName("RETAIL_ORDER"));

          Long time = 0L;
          time = RetailOrderList.get(i).getCreatedAt().getTime();
          String CreatedAt1 = DateUtil.toSolarString(time, "yyyy/MM/dd hh:mm");
          CreatedAt1 = StringUtill.ConvertDigitsToFarsi(CreatedAt1, mContext);
          modelOutbox.setDate(CreatedAt1);

          if (RetailOrderList.get(i).getValid()) {
            modelOutbox.setValidation(mContext.getResources().getString(R.string.SVisitISValid));
          } else {
            modelOutbox.setValidation(mContext.getResources().getString(R.string.SVisitISNotValid));
          }

          mModel[websysOrderList.size() + caseEntitiesList.size() + contractList.size() + i] = modelOutbox;

        }
      }

        // The swap row gets no id; the tap and long-press handlers use the visit id mID for it
        // instead.
        if(swapStockLength > 0){

          ModelOutboxListview modelOutbox = new ModelOutboxListview();
          modelOutbox.setType(translationName("SWAP_STOCK"));

          Long time = 0L;
            // Dated by the visit's in-time, or its creation time when that is missing.
            if (visit.getInTime() != null)
                time = visit.getInTime().getTime();
            else
                time = visit.getCreatedAt().getTime();
          String CreatedAt1 = DateUtil.toSolarString(time, "yyyy/MM/dd hh:mm");
          CreatedAt1 = StringUtill.ConvertDigitsToFarsi(CreatedAt1, mContext);
          modelOutbox.setDate(CreatedAt1);

          // The swap row is always marked valid without any check.
          modelOutbox.setValidation(mContext.getResources().getString(R.string.SVisitISValid));

          // Last slot, since the swap block adds 1 to sumCount.
          mModel[sumCount -1] = modelOutbox;
        }


    }
    boolean[] itemChecked = new boolean[mModel.length];
    for (int index = 0; index < itemChecked.length; index++) {
      itemChecked[index] = false;
    }
    madoptor = new OutboxListviewAdopter(mContext, mModel, itemChecked);
    mListview.setAdapter(madoptor);
  }

  /**
   * Typing in the search view does not filter the list; the event is just consumed.
   */
  @Override
  public boolean onQueryTextChange(String s) {
    return true;
  }

  @Override
  public boolean onQueryTextSubmit(String s) {
    return true;
  }

  /**
   * Takes the shared search item from the host menu, attaches this fragment as its listener and
   * hides it, so no search is offered on this screen.
   */
  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    searchItem = menu.findItem(R.id.search);
    mSearchview = (SearchView) searchItem.getActionView();
    mSearchview.setOnQueryTextListener(this);
    if (searchItem != null) {
      searchItem.setVisible(false);
    }
    mSearchview.setVisibility(View.INVISIBLE);
    super.onPrepareOptionsMenu(menu);
  }

  /**
   * Returns "first last" for a stored contact, or null when no contact has that id.
   */
  public String getNamebyContactID(long Id) {
    String name = null;
    Contact contactItem = Garmetix.getDaoSession().getContactDao().load(Id);
    if (contactItem != null)
      name = contactItem.getFirstName() + " " + contactItem.getLastName();

    return name;
  }

  /**
   * Maps an entity key to its localized label; this label is what the rows show and what the click
   * handlers compare against. An unknown key gives an empty string.
   */
  public String translationName(String typeName) {


    if (typeName.equals("VISIT"))
      return mContext.getResources().getString(R.string.visit);
    else if (typeName.equals("WEBSYS_ORDER"))
      return mContext.getResources().getString(R.string.order);
    else if (typeName.equals("CONTACT"))
      return mContext.getResources().getString(R.string.contract);
    else if (typeName.equals("WEBSYS_ORDER_ITEM"))
      return mContext.getResources().getString(R.string.orderItem);
    else if (typeName.equals("FORM_DATA"))
      return mContext.getResources().getString(R.string.formData);
    else if (typeName.equals("VISIT_FORM_DATA"))
      return mContext.getResources().getString(R.string.VisitForm);
    else if (typeName.equals("MIN_OUT"))
      return mContext.getResources().getString(R.string.mInOut);
    else if (typeName.equals("MIN_OUT_LINE"))
      return mContext.getResources().getString(R.string.mINoutLine);
    else if (typeName.equals("CASE_ENTITY"))
      return mContext.getResources().getString(R.string.caseEntity);
    else if (typeName.equals("RETAIL_ORDER"))
      return mContext.getResources().getString(R.string.retail_order);
    else if (typeName.equals("SWAP_STOCK"))
      return mContext.getResources().getString(R.string.transfer_warehouse);


    return "";
  }


}
