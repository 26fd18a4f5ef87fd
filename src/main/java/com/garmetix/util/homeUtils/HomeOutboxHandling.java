/*
 * Maintains the local OUTBOX table, where each row points at a record of some entity by record id
 * and carries a status such as INIT, SENDING, RESENDING or SENT. The static methods share no state
 * and need no call order. They promote INIT rows to SENDING once the records they depend on are
 * ready, and fill in missing sending ranks. They also create missing outbox rows for products and
 * nearby-wifi snapshots, and delete sent geo tracks and orphaned rows. Another method starts or
 * stops the sending service depending on whether any SENDING row exists. Most writes go through
 * each entity's save or remove; one method runs a raw UPDATE.
 */
package com.garmetix.util.homeUtils;

import android.app.BackgroundServiceStartNotAllowedException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.GeoTrack;
import com.garmetix.model.GeoTrackDao;
import com.garmetix.model.MarketingMsgDataDao;
import com.garmetix.model.NearbyWifiSnapshot;
import com.garmetix.model.NearbyWifiSnapshotDao;
import com.garmetix.model.Outbox;
import com.garmetix.model.OutboxDao;
import com.garmetix.model.Product;
import com.garmetix.model.ProductDao;
import com.garmetix.model.GarmetixEntity;
import com.garmetix.model.SegmentationAnswerToOption;
import com.garmetix.model.VisitDao;
import com.garmetix.util.visit.SendVisitUtil;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VHome;
import com.garmetix.view.VOutBoxSending;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import services.SendingDataService;

public class HomeOutboxHandling {

    /**
     * Counts OUTBOX rows in SENDING with a raw select. One or more starts SendingDataService and
     * zero stops it, so the service runs only while such rows exist. Android versions that
     * restrict background service starts can throw BackgroundServiceStartNotAllowedException; it
     * is caught and ignored, leaving the service as it was.
     */
    public static void startSendingThread(VHome vHome) {
        try {
            String query = " SELECT * FROM OUTBOX WHERE " + OutboxDao.Properties.Status.columnName + " = 'SENDING'";
            Cursor cr = DataBaseManager.instance(vHome).select(query);

            if (cr.getCount() > 0)
                vHome.startService(new Intent(vHome, SendingDataService.class));
            else
                vHome.stopService(new Intent(vHome, SendingDataService.class));
        } catch (BackgroundServiceStartNotAllowedException e) {
        }
    }

    /**
     * Fills in a sending rank for rows with IsDetail 0 and no rank, first for SENDING rows and
     * then for RESENDING rows, taking it from GarmetixEntity.getSendingRank of the row's entity
     * name. A failed save is reported to CrashReporter and the loop continues. Rows that already
     * have a rank are never recomputed.
     */
    public static void updateOutboxSendingRank(Context mContext) {
        QueryBuilder<Outbox> qb = Garmetix.getDaoSession().getOutboxDao().queryBuilder();
        List<Outbox> entities = qb.where(OutboxDao.Properties.Status.eq("SENDING"),
                OutboxDao.Properties.Sending_rank.isNull(), OutboxDao.Properties.IsDetail.eq(0)).list();

        if (entities.size() > 0) {
            for (int i = 0; i < entities.size(); i++) {
                entities.get(i).setSending_rank(GarmetixEntity.getSendingRank(entities.get(i).getEntity()));
                try {
                    entities.get(i).save(mContext, false);
                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions(e);
                }
            }
        }

        // A fresh builder is needed because greenDAO's where adds conditions with AND; reusing qb
        // would ask for Status SENDING and RESENDING at once and match nothing.
        qb = Garmetix.getDaoSession().getOutboxDao().queryBuilder();
        entities = qb.where(OutboxDao.Properties.Status.eq("RESENDING"),
                OutboxDao.Properties.Sending_rank.isNull(), OutboxDao.Properties.IsDetail.eq(0)).list();

        if (entities.size() > 0) {
            for (int i = 0; i < entities.size(); i++) {
                entities.get(i).setSending_rank(GarmetixEntity.getSendingRank(entities.get(i).getEntity()));
                try {
                    entities.get(i).save(mContext, false);
                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions(e);
                }
            }
        }
    }

    /**
     * Promotes INIT outbox rows for MARKETING_MSG_DATA to SENDING once the visit of their message
     * has a non-null SID. queryRaw appends this text after greenDAO's select from OUTBOX aliased
     * T, which is why the joins can refer to T. Save failures are ignored. The sending thread
     * starts once, after the loop, and only if at least one row was found.
     */
    public static void updateMarketingMsgDataStatus(Context mContext) {

        String query = " LEFT JOIN MARKETING_MSG_DATA M ON(T." + OutboxDao.Properties.Record_id.columnName + " = M." + MarketingMsgDataDao.Properties.Id.columnName + ") " +
                " LEFT JOIN VISIT V ON(M." + MarketingMsgDataDao.Properties.Visit_id.columnName + " = V." + VisitDao.Properties.Id.columnName + " ) " +
                " WHERE T." + OutboxDao.Properties.Status.columnName + " = 'INIT' AND T." + OutboxDao.Properties.Entity.columnName + " = 'MARKETING_MSG_DATA' " +
                " AND V." + VisitDao.Properties.SID.columnName + " IS NOT NULL";

        List<Outbox> list = Garmetix.getDaoSession().getOutboxDao().queryRaw(query);
        if (list != null && !list.isEmpty()) {
            for (Outbox outbox : list) {
                outbox.setStatus("SENDING");
                try {
                    DataBaseManager.instance(mContext).clear();
                    outbox.save(mContext, false);
                    DataBaseManager.instance(mContext).clear();
                } catch (GarmetixException ignored) {
                }
            }
            VOutBoxSending.startSendingThread();
        }
    }

    /**
     * Promotes an INIT row of a segmentation answer option to SENDING only when the outbox row of
     * its SEGMENTATION_ANSWER_DATA, found through the option's question_answer_id, is already
     * SENDING or SENT, so an option is queued only after its answer. A null row, null status,
     * missing option or missing answer row leaves it in INIT for a later pass.
     */
    public static void updateSegmentationStatus(Context mContext) {
        List<Outbox> entites = DataBaseManager.instance(mContext).getOutboxBySegmentationInit();
        if (entites != null && entites.size() > 0) {
            for (int i = 0; i < entites.size(); i++) {
                if (entites.get(i) != null && entites.get(i).getStatus() != null && entites.get(i).getStatus().equals("INIT")) {
                    SegmentationAnswerToOption segmentationAnswerToOption = Garmetix.getDaoSession().getSegmentationAnswerToOptionDao().load(entites.get(i).getRecord_id());
                    if (segmentationAnswerToOption != null && segmentationAnswerToOption.getQuestion_answer_id() != null) {
                        Outbox segmentationAnswerOutBox = DataBaseManager.instance(mContext).getOutboxes(mContext, segmentationAnswerToOption.getQuestion_answer_id(), "SEGMENTATION_ANSWER_DATA");
                        if (segmentationAnswerOutBox != null && segmentationAnswerOutBox.getStatus() != null &&
                                (segmentationAnswerOutBox.getStatus().equals("SENDING") || segmentationAnswerOutBox.getStatus().equals("SENT"))) {
                            entites.get(i).setStatus("SENDING");
                            try {
                                DataBaseManager.instance(mContext).clear();
                                entites.get(i).save(mContext, false);
                                DataBaseManager.instance(mContext).clear();
                            } catch (GarmetixException e) {
                                CrashReporter.saveCatchExceptions(e);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs one UPDATE straight on the writable database, bypassing Outbox.save: INIT rows for
     * CASE_ENTITY whose case has a null VISIT_ID become SENDING, while cases tied to a visit stay
     * INIT.
     */
    public static void updateOutboxCaseEntity(Context mContext) {
        String str = " update OUTBOX set STATUS = 'SENDING' where _id in  ( select O._id From  OUTBOX O INNER JOIN CASE_ENTITY C on  ( O.RECORD_ID = C._id AND O.ENTITY = 'CASE_ENTITY' )  WHERE O.STATUS = 'INIT' AND C.VISIT_ID IS NULL ) ";

        DataBaseManager.instance(mContext).getWritableDatabase().compileStatement(str).execute();
    }

    /**
     * Works in five steps: delete sent geo tracks, drop GEO_TRACK rows left without a track, and
     * queue nearby-wifi snapshots of visits that have a SID. It then deletes snapshots whose visit
     * is gone, and returns NEARBY_WIFI rows to INIT while their visit lacks a SID. Each step
     * catches its own errors, so one failure does not stop the later steps.
     */
    public static void deleteSentGeoLogs(Context mContext) {
        List<GeoTrack> entities = Garmetix.getDaoSession().getGeoTrackDao().queryBuilder()
                .where(GeoTrackDao.Properties.Sent.eq(true)).list();
        if (entities != null && !entities.isEmpty()) {
            for (int i = 0; i < entities.size(); i++) {
                try {
                    entities.get(i).remove(mContext);
                } catch (Exception ignored) {
                }
            }
        }

        // Runs after the deletion above, so the outbox rows of tracks just removed are among the
        // orphans found here.
        String geoQuery = " WHERE T." + OutboxDao.Properties.Entity.columnName + " = 'GEO_TRACK' AND T." + OutboxDao.Properties.Record_id.columnName + " NOT IN (" +
                " SELECT " + GeoTrackDao.Properties.Id.columnName + " FROM GEO_TRACK)";
        List<Outbox> outboxes = Garmetix.getDaoSession().getOutboxDao().queryRaw(geoQuery);
        if (outboxes != null && !outboxes.isEmpty()) {
            for (int i = 0; i < outboxes.size(); i++) {
                try {
                    outboxes.get(i).remove(mContext);
                } catch (Exception ignored) {
                }
            }
        }

        try {
            // Picks snapshots whose visit has a SID but which have no NEARBY_WIFI outbox row yet;
            // a null visit id never matches the IN test.
            String nearbyWifiQuery = " WHERE T." + NearbyWifiSnapshotDao.Properties.Visit_id.columnName + " IN " +
                    " ( SELECT " + VisitDao.Properties.Id.columnName + " FROM VISIT WHERE " + VisitDao.Properties.SID.columnName + " IS NOT NULL ) " +
                    " AND T." + NearbyWifiSnapshotDao.Properties.Id.columnName + " NOT IN " +
                    " ( SELECT " + OutboxDao.Properties.Record_id.columnName + " FROM OUTBOX WHERE " + OutboxDao.Properties.Entity.columnName + " = 'NEARBY_WIFI')";
            List<NearbyWifiSnapshot> nearbyWifiSnapshotList = Garmetix.getDaoSession().getNearbyWifiSnapshotDao().queryRaw(nearbyWifiQuery);
            if (nearbyWifiSnapshotList != null && !nearbyWifiSnapshotList.isEmpty()) {
                for (NearbyWifiSnapshot nearbyWifi : nearbyWifiSnapshotList) {
                    nearbyWifi.save(mContext, true);
                    // The SQL only requires a non-null SID; a SID of 0 is also skipped here, so
                    // that snapshot is saved but gets no outbox row.
                    if (nearbyWifi.getVisit() != null && nearbyWifi.getVisit().getSID() != null && nearbyWifi.getVisit().getSID() != 0L) {
                        SendVisitUtil.createOutbox(mContext, "NEARBY_WIFI", nearbyWifi.getId());
                    }
                }
            }
        } catch (Exception e) {
            CrashReporter.saveCatchExceptions(e);
        }

        try {
            // In SQL, NOT IN is never true for a null visit id, so snapshots without one are kept.
            // Only snapshots pointing at a missing visit are deleted, each after its outbox row if
            // one exists.
            String str = " WHERE T." + NearbyWifiSnapshotDao.Properties.Visit_id.columnName + " NOT IN ( SELECT " +
                    VisitDao.Properties.Id.columnName + " FROM VISIT)";
            List<NearbyWifiSnapshot> snapshotList = Garmetix.getDaoSession().getNearbyWifiSnapshotDao().queryRaw(str);
            for (int i = 0; i < snapshotList.size(); i++) {
                NearbyWifiSnapshot nearbyWifiSnapshot = snapshotList.get(i);
                Outbox nearbyWifiOutbox = DataBaseManager.instance(mContext).getOutboxByTableNameAndID("NEARBY_WIFI", nearbyWifiSnapshot.getId());
                if (nearbyWifiOutbox != null) nearbyWifiOutbox.remove(mContext);
                nearbyWifiSnapshot.remove(mContext);
            }
        } catch (Exception e) {
            CrashReporter.saveCatchExceptions(e);
        }

        try {
            // Finds NEARBY_WIFI rows already in SENDING whose visit has no SID while an INIT
            // outbox row has the visit's id as record id; the loop below sets them back to INIT.
            String nearbyQuery = "JOIN NEARBY_WIFI N ON (N." + NearbyWifiSnapshotDao.Properties.Id.columnName + " = T." + OutboxDao.Properties.Record_id.columnName + ") " +
                    "JOIN VISIT V ON (V." + VisitDao.Properties.Id.columnName + " = N." + NearbyWifiSnapshotDao.Properties.Visit_id.columnName + ") " +
                    "WHERE T." + OutboxDao.Properties.Entity.columnName + " = 'NEARBY_WIFI'\n" +
                    "  AND T." + OutboxDao.Properties.Status.columnName + " = 'SENDING'\n" +
                    "  AND V." + VisitDao.Properties.SID.columnName + " IS NULL\n" +
                    "  AND EXISTS (\n" +
                    "      SELECT 1\n" +
                    "      FROM OUTBOX O2\n" +
                    "      WHERE O2." + OutboxDao.Properties.Record_id.columnName + " = V." + VisitDao.Properties.Id.columnName + "\n" +
                    "        AND O2." + OutboxDao.Properties.Status.columnName + " = 'INIT'\n" +
                    "  );";

            List<Outbox> outboxList = Garmetix.getDaoSession().getOutboxDao().queryRaw(nearbyQuery);

            for (Outbox outbox : outboxList) {
                outbox.setStatus("INIT");
                outbox.save(mContext, false);
            }
        } catch (Exception e) {
            CrashReporter.saveCatchExceptions(e);
        }
    }

    /**
     * Targets products with no SID and no PRODUCT outbox row whose retail order is already SENDING
     * or RESENDING. Each is saved and given a PRODUCT detail row in SENDING with action INSERT.
     * The lookup after saving reuses a PRODUCT row if one exists by then, otherwise a new Outbox
     * is built. A failing product is skipped without a report.
     */
    public static void fixRetailOrderProduct(Context mContext) {
        String query = " WHERE T." + ProductDao.Properties.SID.columnName + " IS NULL AND T." + ProductDao.Properties.Retail_order_id.columnName + " IN " +
                "(SELECT " + OutboxDao.Properties.Record_id.columnName + " FROM OUTBOX WHERE " + OutboxDao.Properties.Entity.columnName + " = 'RETAIL_ORDER'" +
                " AND " + OutboxDao.Properties.Status.columnName + " IN ('SENDING' , 'RESENDING') )" +
                " AND T." + ProductDao.Properties.Id.columnName + " NOT IN " +
                "(SELECT " + OutboxDao.Properties.Record_id.columnName + " FROM OUTBOX WHERE " + OutboxDao.Properties.Entity.columnName + " = 'PRODUCT')";

        List<Product> list = Garmetix.getDaoSession().getProductDao().queryRaw(query);
        if (list != null && !list.isEmpty()) {
            for (Product product : list) {
                try {
                    product.save(mContext, true);
                    Outbox outbox = DataBaseManager.instance(mContext).getOutboxes(mContext, product.getId(), "PRODUCT");
                    if (outbox == null) outbox = new Outbox();
                    outbox.setCreatedAt(new Date());
                    outbox.setCreatedAt(new Date());
                    outbox.setRecord_id(product.getId());
                    outbox.setStatus("SENDING");
                    outbox.setEntity("PRODUCT");
                    outbox.setIsDetail(true);
                    outbox.setValid(true);
                    outbox.setActointype("INSERT");
                    outbox.save(mContext, false);
                } catch (GarmetixException ignored) {
                }
            }
        }
    }
}
