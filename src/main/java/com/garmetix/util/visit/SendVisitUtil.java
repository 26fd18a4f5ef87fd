/*
 * Queues a visit and the records tied to it for upload by gathering and updating rows of the
 * Outbox table. sendVisitRelatedObjects is the main path. It loads the visit's own outbox row,
 * then walks each related entity: form data, retail orders with their products and attachments,
 * calendar reports and guests, MIN_OUT products, segmentation answers, and a fixed list of
 * visit-linked tables. Matching outbox rows are fetched through checkOutboxAndAdd, and
 * addToListOutbox filters them by status and edit rights. Collected rows whose record passes
 * isSendable are marked SENDING, and after them the contact absence and the visit attachments.
 * createOutbox, taskMarketingProduct and sendVisitWifiInfo create or reuse one row per record
 * directly, with status SENDING.
 */
package com.garmetix.util.visit;

import android.content.Context;

import com.garmetix.exeptions.NotValidToSendException;
import com.garmetix.exeptions.OutBoxisEmpty;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.AttachmentFile;
import com.garmetix.model.CalenderEventReport;
import com.garmetix.model.CalenderEventReportDao;
import com.garmetix.model.CalenderEventReportToGuest;
import com.garmetix.model.CalenderEventReportToGuestDao;
import com.garmetix.model.ContactAbsence;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.MInOutDao;
import com.garmetix.model.MInOutLineDao;
import com.garmetix.model.NearbyWifiSnapshot;
import com.garmetix.model.NearbyWifiSnapshotDao;
import com.garmetix.model.Outbox;
import com.garmetix.model.OutboxDao;
import com.garmetix.model.Product;
import com.garmetix.model.ProductDao;
import com.garmetix.model.RetailOrder;
import com.garmetix.model.RetailOrderDao;
import com.garmetix.model.GarmetixEntity;
import com.garmetix.model.SegmentationAnswerData;
import com.garmetix.model.SegmentationAnswerDataDao;
import com.garmetix.model.SegmentationAnswerToOption;
import com.garmetix.model.SegmentationAnswerToOptionDao;
import com.garmetix.model.Task;
import com.garmetix.model.TaskMarketingMsgProductSpecItem;
import com.garmetix.model.TaskMarketingMsgProductSpecItemDao;
import com.garmetix.model.Visit;
import com.garmetix.model.VisitAttachments;
import com.garmetix.model.VisitAttachmentsDao;
import com.garmetix.model.VisitFormData;
import com.garmetix.model.VisitFormDataDao;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.util.selection.ProductPlanningUtils;
import com.garmetix.view.Garmetix;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;


public class SendVisitUtil {

    /**
     * Runs only when marketing is active and ProductPlanningUtils reports data for this task and
     * its related activity. Each non-deleted spec item of the task gets the related activity id as
     * its visit id, is saved, and is queued through createOutbox. A GarmetixException on one item
     * skips to the next, so one failed save or outbox write does not stop the rest.
     */
    public static void taskMarketingProduct(Task task, Context context) {

        if (ProductPlanningUtils.isMarketingActive()) {

            if (ProductPlanningUtils.hasDataToSetVisitId(task.getId(), task.getRelated_activity_id())) {
                List<TaskMarketingMsgProductSpecItem> specItemList = Garmetix.getDaoSession()
                        .getTaskMarketingMsgProductSpecItemDao().queryBuilder().where(TaskMarketingMsgProductSpecItemDao.Properties.Task_id.eq(task.getId()), TaskMarketingMsgProductSpecItemDao.Properties.Deleted.notEq(true)).list();
                if (specItemList != null && !specItemList.isEmpty()) {
                    for (TaskMarketingMsgProductSpecItem specItem : specItemList) {
                        specItem.setVisit_id(task.getRelated_activity_id());
                        try {
                            specItem.save(context, true);
                            createOutbox(context, "TASK_MARKETING_MSG_PRODUCT_SPEC_ITEM", specItem.getId());
                        } catch (GarmetixException e) {
                            continue;
                        }

                    }
                }
            }
        }
    }

    /**
     * Re-saves every wifi snapshot recorded for the visit and queues each one as a NEARBY_WIFI
     * outbox row; an item that throws is skipped and the loop goes on. An empty result list does
     * nothing.
     */
    public static void sendVisitWifiInfo(Context context, long visit_id) {
        List<NearbyWifiSnapshot> wifiList = Garmetix.getDaoSession().getNearbyWifiSnapshotDao().queryBuilder()
                .where(NearbyWifiSnapshotDao.Properties.Visit_id.eq(visit_id)).list();

        for (NearbyWifiSnapshot nearbyinfo : wifiList) {
            try {
                nearbyinfo.save(context, true);
                createOutbox(context, "NEARBY_WIFI", nearbyinfo.getId());
            } catch (GarmetixException e) {
                continue;
            }
        }
    }

    /**
     * Looks up an existing outbox row for this entity and record first, so repeated calls update
     * one row instead of adding duplicates; a new row is built only when none exists. Either way
     * the row ends up as a valid INSERT with status SENDING. A failing save propagates to the
     * caller.
     */
    public static void createOutbox(Context context, String entityName, long record_id) throws GarmetixException {
        Outbox out = DataBaseManager.instance(context).getOutboxes(context, record_id, entityName);
        if (out == null) {
            out = new Outbox();
        }
        out.setEntity(entityName);
        out.setRecord_id(record_id);
        out.setActointype("INSERT");
        out.setValid(true);
        // Only the NEARBY_WIFI entity name yields a detail row here; every other name gives false.
        out.setIsDetail(entityName.equals("NEARBY_WIFI"));
        out.setStatus("SENDING");
        out.save(context, true);

    }

    /**
     * parentOutboxIdLong must be the id of the visit's own outbox row; that row is kept in the
     * result only when the visit itself is sendable.
     */
    public static void sendVisitRelatedObjects(Context context, Visit visit, long parentOutboxIdLong) throws GarmetixException {
        Outbox parentOutbox = Garmetix.getDaoSession().getOutboxDao().load(parentOutboxIdLong);
        List<Outbox> outboxes = new ArrayList<>();
        // A category id other than 1 makes the visit's own validity mandatory: such a visit that
        // fails isSendable aborts with NotValidToSendException before any related row is touched.
        // With category 1, an unsendable visit still lets its related records be gathered.
        // getCategory_id must not be null, or intValue throws.
        boolean isVisitTypeOrder = visit.getCategory_id().intValue() != 1;
        boolean validByGarmetixStandard = visit.isSendable(context);
        if (isVisitTypeOrder && !validByGarmetixStandard) {
            throw new NotValidToSendException(context);
        }
        if (validByGarmetixStandard) {
            outboxes.add(parentOutbox);
        }

        // forms holds the VISIT_FORM_DATA record ids, used to find their outbox rows directly;
        // formsData holds the linked data ids, checked as FORM_DATA rows. The VISIT_FORM_DATA rows
        // are added as found and do not pass through the status and edit-rights filter of
        // addToListOutbox.
        ArrayList<Long> forms = new ArrayList<>();
        ArrayList<Long> formsData = new ArrayList<>();
        List<VisitFormData> visitFormDatas = Garmetix.getDaoSession()
                .getVisitFormDataDao().queryBuilder().where(VisitFormDataDao.Properties.Visit_id.eq(visit.getId())).list();
        if (visitFormDatas != null && !visitFormDatas.isEmpty()) {
            for (VisitFormData visitFormData : visitFormDatas) {
                forms.add(visitFormData.getId());
                formsData.add(visitFormData.getData_id());
            }
            List<Outbox> visitFormDataOutboxList = Garmetix.getDaoSession().getOutboxDao().queryBuilder()
                    .where(OutboxDao.Properties.Entity.eq("VISIT_FORM_DATA")
                            , OutboxDao.Properties.Record_id.in(forms)).list();
            if (visitFormDataOutboxList != null && !visitFormDataOutboxList.isEmpty()) {
                outboxes.addAll(visitFormDataOutboxList);
            }
            checkOutboxAndAdd("FORM_DATA", formsData, context, outboxes);
        }
        List<RetailOrder> RetailOrderList = Garmetix.getDaoSession().getRetailOrderDao().queryBuilder().where(RetailOrderDao.Properties.Visit_id.eq(visit.getId())).list();
        if (RetailOrderList != null && !RetailOrderList.isEmpty()) {
            ArrayList<Long> idList = new ArrayList<>();
            for (RetailOrder retailOrder : RetailOrderList) {
                idList.add(retailOrder.getId());
                // A retail order's attachment is included only if both its ATTACHMENT_FILE row and
                // the row for its underlying FILE already exist; if either is missing, neither is
                // added.
                if (retailOrder.getAttachment_file_id() != null && retailOrder.getAttachment_file_id() > 0) {
                    AttachmentFile attachmentFile = Garmetix.getDaoSession().getAttachmentFileDao().load(retailOrder.getAttachment_file_id());
                    if (attachmentFile != null) {
                        Outbox outboxex = DataBaseManager.instance(context).getOutboxes(context, attachmentFile.getId(), "ATTACHMENT_FILE");
                        Outbox outboxex2 = DataBaseManager.instance(context).getOutboxes(context, attachmentFile.getFile_id(), "FILE");
                        if (outboxex != null && outboxex2 != null) {
                            outboxes.add(outboxex);
                            outboxes.add(outboxex2);
                        }
                    }
                }

                List<Product> productList = Garmetix.getDaoSession().getProductDao().queryBuilder().where(ProductDao.Properties.Retail_order_id.eq(retailOrder.getId())).list();
                if (productList != null && !productList.isEmpty()) {
                    for (int x = 0; x < productList.size(); x++) {
                        // A product of a retail order that has no outbox row gets one on the spot:
                        // status INIT, detail flag on, saved, then added. So every such product
                        // ends up in the list, and existing product rows are added whatever their
                        // status.
                        Outbox pOutbox = DataBaseManager.instance(context).getOutboxes(context, productList.get(x).getId(), "PRODUCT");
                        if (pOutbox != null) {
                            outboxes.add(pOutbox);
                        } else {
                            pOutbox = new Outbox();
                            pOutbox.setCreatedAt(new Date());
                            pOutbox.setCreatedAt(new Date());
                            pOutbox.setRecord_id(productList.get(x).getId());
                            pOutbox.setStatus("INIT");
                            pOutbox.setEntity("PRODUCT");
                            pOutbox.setIsDetail(true);
                            pOutbox.setValid(true);
                            pOutbox.setActointype("INSERT");
                            pOutbox.save(context, false);
                            outboxes.add(pOutbox);
                        }
                        if (productList.get(x).getAttachment_file_id() != null && productList.get(x).getAttachment_file_id() > 0) {
                            AttachmentFile attachmentFile = Garmetix.getDaoSession().getAttachmentFileDao().load(productList.get(x).getAttachment_file_id());
                            if (attachmentFile != null) {

                                Outbox outboxex = DataBaseManager.instance(context).getOutboxes(context, attachmentFile.getId(), "ATTACHMENT_FILE");
                                Outbox outboxex2 = DataBaseManager.instance(context).getOutboxes(context, attachmentFile.getFile_id(), "FILE");
                                if (outboxex != null && outboxex2 != null) {
                                    outboxes.add(outboxex);
                                    outboxes.add(outboxex2);
                                }
                            }
                        }
                    }
                }
            }
            checkOutboxAndAdd("RETAIL_ORDER", idList, context, outboxes);
        }

        List<CalenderEventReport> calenderEventReports = Garmetix.getDaoSession().getCalenderEventReportDao().queryBuilder().where(CalenderEventReportDao.Properties.Visit_id.eq(visit.getId())).list();

        if (calenderEventReports != null && !calenderEventReports.isEmpty()) {
            ArrayList<Long> idList = new ArrayList<>();

            for (CalenderEventReport calenderEventReport : calenderEventReports) {

                idList.add(calenderEventReport.getId());

                // Each report's guest rows are collected inside the loop, and the report rows
                // themselves are added after it.
                List<CalenderEventReportToGuest> calenderEventReportToGuests =
                        Garmetix.getDaoSession().getCalenderEventReportToGuestDao().queryBuilder()
                                .where(CalenderEventReportToGuestDao.Properties.Event_report_id.eq(calenderEventReport.getId())).list();

                if (calenderEventReportToGuests != null && !calenderEventReportToGuests.isEmpty()) {

                    ArrayList<Long> guestIdList = new ArrayList<>();

                    for (CalenderEventReportToGuest guestids : calenderEventReportToGuests) {
                        guestIdList.add(guestids.getId());
                    }
                    checkOutboxAndAdd("CALENDER_EVENT_REPORT_TO_GUEST", guestIdList, context, outboxes);
                }
            }
            checkOutboxAndAdd("CALENDER_EVENT_REPORT", idList, context, outboxes);
        }

        // Raw where-clause for products whose line belongs to a MIN_OUT row of this visit. It goes
        // from MIN_OUT by visit id to MIN_OUT_LINE, then to products by line id. The visit id is
        // concatenated as a number, so for visit 42 the innermost clause ends with the visit id
        // column = 42.
        String query = " WHERE T." + ProductDao.Properties.Min_out_line_id.columnName + " IN ( " + "SELECT L." + MInOutLineDao.Properties.Id.columnName + " "
                + "FROM MIN_OUT_LINE L " + "WHERE L." + MInOutLineDao.Properties.MInOutID.columnName + " IN ( " + "SELECT M." + MInOutDao.Properties.Id.columnName + " "
                + "FROM MIN_OUT M "
                + "WHERE M." + MInOutDao.Properties.Visit_id.columnName + " = " + visit.getId() + ")" + ")";
        List<Product> MIOProducts = Garmetix.getDaoSession().getProductDao().queryRaw(query);
        if (MIOProducts != null && !MIOProducts.isEmpty()) {
            ArrayList<Long> idList = new ArrayList<>();
            for (Product product : MIOProducts) {
                idList.add(product.getId());
            }
            checkOutboxAndAdd("PRODUCT", idList, context, outboxes);
        }


        // Unlike the blocks above, this runs without an emptiness check, so an empty answer list
        // still passes an empty id list to checkOutboxAndAdd. Each answer's option rows are
        // gathered before the answer rows.
        List<SegmentationAnswerData> segmentationAnswerDataList = Garmetix.getDaoSession().getSegmentationAnswerDataDao().queryBuilder().where(SegmentationAnswerDataDao.Properties.Visit_id.eq(visit.getId())).list();
        ArrayList<Long> idList = new ArrayList<>();
        for (SegmentationAnswerData segmentationAnswerData : segmentationAnswerDataList) {
            idList.add(segmentationAnswerData.getId());
            List<SegmentationAnswerToOption> toOptionList = Garmetix.getDaoSession().getSegmentationAnswerToOptionDao().queryBuilder()
                    .where(SegmentationAnswerToOptionDao.Properties.Question_answer_id.eq(segmentationAnswerData.getId())).list();
            ArrayList<Long> idList3 = new ArrayList<>();
            for (SegmentationAnswerToOption toOption : toOptionList) {
                idList3.add(toOption.getId());
            }
            checkOutboxAndAdd("SEGMENTATION_ANSWER_TO_OPTION", idList3, context, outboxes);
        }

        checkOutboxAndAdd("SEGMENTATION_ANSWER_DATA", idList, context, outboxes);

        checkRelatedObjectsOutbox(visit.getId(), context, outboxes);

        // An empty collection means nothing is queued for this visit. This is reported as
        // OutBoxisEmpty instead of returning silently, and the contact absence and attachments
        // below are then not processed.
        if (outboxes.isEmpty()) {
            throw new OutBoxisEmpty(context);
        }


        // Each row's entity name is mapped to its DAO class, the record is loaded and re-checked
        // with isSendable, and only passing records get status SENDING. Rows whose record fails
        // keep their previous status.
        for (Outbox anOutboxList : outboxes) {
            if (((GarmetixEntity) Garmetix.getDaoSession().getDao(StringUtill.convertStringToClass(anOutboxList.getEntity()))
                    .load(anOutboxList.getRecord_id())).isSendable(context)) {
                anOutboxList.setStatus("SENDING");
                anOutboxList.setValid(true);
                DataBaseManager.instance(context).clear();
                anOutboxList.save(context, false);
                DataBaseManager.instance(context).clear();
            }
        }

        // Runs only for a non-null, non-zero absence id, and updates the absence row only if it
        // already exists. Unlike the loop above, it sets SENDING without an isSendable check.
        if (visit.getContact_absence_id() != null && visit.getContact_absence_id() != 0) {
            ContactAbsence contactAbsence = Garmetix.getDaoSession().getContactAbsenceDao().load(visit.getContact_absence_id());
            Outbox contact_AbsenceOutbox = DataBaseManager.instance(context).getOutboxes(context, contactAbsence.getId(), "CONTACT_ABSENCE");
            if (contact_AbsenceOutbox != null) {
                contact_AbsenceOutbox.setStatus("SENDING");
                contact_AbsenceOutbox.setValid(true);
                DataBaseManager.instance(context).clear();
                contact_AbsenceOutbox.save(context, false);
                DataBaseManager.instance(context).clear();
            }
        }

        // Attachments are matched by visit id in a raw clause. For each one, the FILE,
        // ATTACHMENT_FILE and VISIT_ATTACHMENTS rows are moved to SENDING through
        // changeStatusToSending.
        String vattQuery = "WHERE T." + VisitAttachmentsDao.Properties.Visit_aid.columnName + " = " + visit.getId();
        List<VisitAttachments> visitAttachments = Garmetix.getDaoSession().getVisitAttachmentsDao().queryRaw(vattQuery);
        if (visitAttachments != null && !visitAttachments.isEmpty()) {
            for (VisitAttachments visitAttachment : visitAttachments) {
                AttachmentFile attachmentFile = visitAttachment.getAttachment();
                changeStatusToSending(context, "FILE", attachmentFile.getFileAttachmentFile().getId());
                changeStatusToSending(context, "ATTACHMENT_FILE", attachmentFile.getId());
                changeStatusToSending(context, "VISIT_ATTACHMENTS", visitAttachment.getId());
            }
        }
    }

    /**
     * For each table in the fixed list, selects outbox rows of that entity whose record id belongs
     * to a row of that table with this visit id. The results are then filtered through
     * addToListOutbox. The query needs each listed table to have _id and visit_id columns.
     */
    private static void checkRelatedObjectsOutbox(long visitId, Context context, List<Outbox> outboxes) {
        String[] tables = {"WEBSYS_ORDER", "CONTRACT", "MIN_OUT", "SWAP_STOCK", "INVENTORY"
                , "MARKETING_MSG_DATA", "CASE_ENTITY"};
        for (String tableName : tables) {
            String visitBasedsQuery = " WHERE T." + OutboxDao.Properties.Entity.columnName + " = '" + tableName + "' "
                    + "AND T." + OutboxDao.Properties.Record_id.columnName + " IN ( " + "SELECT _id FROM " + tableName + " "
                    + "WHERE visit_id = " + visitId + ")";
            List<Outbox> relatedsOutbox = Garmetix.getDaoSession()
                    .getOutboxDao().queryRaw(visitBasedsQuery);
            addToListOutbox(relatedsOutbox, outboxes, tableName, context);
        }
    }


    /**
     * Fetches outbox rows of the given entity whose record id is in the list, then applies the
     * status filter; the parameter name formsData is used for any entity's ids.
     */
    private static void checkOutboxAndAdd(String entity, ArrayList<Long> formsData, Context context, List<Outbox> outboxes) {
        List<Outbox> outboxList = Garmetix.getDaoSession().getOutboxDao().queryBuilder()
                .where(OutboxDao.Properties.Entity.eq(entity),
                        OutboxDao.Properties.Record_id.in(formsData)).list();
        addToListOutbox(outboxList, outboxes, entity, context);
    }

    // Already sent records are added again only when the entity is editable; records without a status are skipped.
    private static void addToListOutbox(List<Outbox> outboxList, List<Outbox> outboxes, String entity, Context context) {
        // Rows with a non-null status other than SENT, for example INIT or SENDING, are always
        // kept. A SENT CONTRACT row, by contrast, is kept only if the ACL reports CONTRACT as
        // editable.
        for (Outbox out : outboxList) {
            if (out.getStatus() != null && out.getStatus().equals("SENT")) {
                if (ACLUtil.getACL(context).isEditable(entity)) {
                    outboxes.add(out);
                }
            } else if (out.getStatus() != null && !out.getStatus().equals("SENT")) {
                outboxes.add(out);
            }
        }
    }

    /**
     * Marks the row valid and hands the status change to SyncManager. Any GarmetixException from that
     * step is ignored, so a failure leaves the row as it was without stopping the caller.
     */
    private static void changeStatusToSending(Context context, String entityName, long entity_id) {
        // Looks up the row by record id and entity name; when no row exists, nothing changes.
        Outbox outbox = DataBaseManager.instance(context).getOutboxes(context, entity_id, entityName);
        if (outbox != null) {
            try {
                outbox.setValid(true);
                SyncManager.setOutboxStatusToSending(context, outbox.getId());
            } catch (GarmetixException e) {
            }
        }
    }

}
