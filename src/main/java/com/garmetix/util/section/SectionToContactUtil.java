/*
 * Applies edits to a center's contacts by comparing a before snapshot with an after list and
 * writing the differences to the local database, queueing each change as an outbox row.
 * handleSectionAndCenter splits the items into center-level ones and per-section ones, runs
 * checkSectionContacts for each affected section, and then passes the center-level items to
 * CenterToContactUtil.checkCenterContacts. Within a section, new contacts are inserted, kept
 * contacts have their chairman, recommender and head nurse roles toggled where they differ, and
 * removed contacts lose their membership and role rows. Every write goes through createOutbox,
 * which reuses a pending INIT row for the same entity and record before creating a new one.
 */
package com.garmetix.util.section;

import android.content.Context;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Center;
import com.garmetix.model.CenterToContact;
import com.garmetix.model.CenterToContactDao;
import com.garmetix.model.Outbox;
import com.garmetix.model.OutboxDao;
import com.garmetix.model.GarmetixEntity;
import com.garmetix.model.Section;
import com.garmetix.model.SectionDao;
import com.garmetix.model.SectionToChairman;
import com.garmetix.model.SectionToContact;
import com.garmetix.model.SectionToHeadNurse;
import com.garmetix.model.SectionToRecommender;
import com.garmetix.util.center.CenterContactData;
import com.garmetix.util.center.CenterContactRelationChecker;
import com.garmetix.util.center.CenterToContactUtil;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VOutBoxSending;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

public class SectionToContactUtil {
    /**
     * Action types written into outbox rows: INSACTION for created entities, DELACTION for
     * soft-deleted ones.
     */
    public static String INSACTION = "INSERT";
    public static String DELACTION = "DELETE";


    /**
     * A section id of 0 marks a center-level contact, and header rows in afterItems are ignored.
     */
    public static void handleSectionAndCenter(Map<String, CenterContactData> beforeItems,
                                              List<CenterContactData> afterItems, Center center, Context context) {

        List<CenterContactData> afterCenterItems = new ArrayList<>();
        Map<Long, ArrayList<Long>> beforeSectionContacts = new HashMap<>();
        Map<Long, Section> afterSection = new HashMap<>();
        Map<Long, ArrayList<SectionContactData>> postSectionContacts = new HashMap<>();
        Map<Long, CenterContactData> beforeCenterContacts = new HashMap<>();

        // Seeds an empty before-list for every section of the center, so the lookup for a before
        // key finds a list to add to.
        for (Section section : center.getSections()) {
            beforeSectionContacts.put(section.getId(), new ArrayList<Long>());
            afterSection.put(section.getId(), section);
        }

        // keys are "sectionId,contactId"
        for (Map.Entry<String, CenterContactData> item : beforeItems.entrySet()) {
            // For the key "12,345" the contact id is 345, and the item goes to section 12's
            // before-list unless its own section id is 0.
            long contactId = Long.parseLong(item.getKey().split(",")[1]);
            if (item.getValue().getSectionId() != 0)
                beforeSectionContacts.get(Long.parseLong(item.getKey().split(",")[0])).add(contactId);
            else
                beforeCenterContacts.put(contactId, item.getValue());
        }

        // Builds the after side: section items are grouped per section id, and center-level items
        // are collected for the final center check.
        for (CenterContactData item : afterItems) {

            if (item.isHeader())
                continue;

            if (item.getSectionId() != 0) {
                if (!postSectionContacts.containsKey(item.getSectionId()))
                    postSectionContacts.put(item.getSectionId(), new ArrayList<SectionContactData>());

                // A section that only appears in afterItems gets an empty before-list, so
                // checkSectionContacts inserts all of its contacts.
                if (!beforeSectionContacts.containsKey(item.getSectionId()))
                    beforeSectionContacts.put(item.getSectionId(), new ArrayList<Long>());

                // Only the contact id and the three role flags are carried into the per-section
                // data.
                postSectionContacts.get(item.getSectionId()).add(SectionContactData.getNewItem(
                        item.getContact().getId(), item.isSectionBoss(), item.isRecommender(), item.isSectionHead()
                ));
            } else
                afterCenterItems.add(item);
        }
        // A section that had contacts before but has none in afterItems gets an empty after-list,
        // so its old contacts are deleted.
        for (Map.Entry<Long, ArrayList<Long>> item : beforeSectionContacts.entrySet())
            if (!item.getValue().isEmpty() && !postSectionContacts.containsKey(item.getKey()))
                postSectionContacts.put(item.getKey(), new ArrayList<SectionContactData>());

        // Sections that have contacts before or after are visited here.
        for (Map.Entry<Long, ArrayList<SectionContactData>> item : postSectionContacts.entrySet())
            checkSectionContacts(
                    beforeSectionContacts.get(item.getKey()), item.getValue(),
                    afterSection.get(item.getKey()), center, context
            );

        // Runs after all sections are processed, so center links added by the section pass already
        // exist when center-level items are compared.
        CenterToContactUtil.checkCenterContacts(beforeCenterContacts, afterCenterItems, center, context);
    }

    /**
     * beforeItems is mutated: each contact also present in afterItems is removed from it, so
     * whatever remains after the first loop is the set of contacts that left the section.
     */
    public static void checkSectionContacts(ArrayList<Long> beforeItems, ArrayList<SectionContactData> afterItems,
                                            Section section, Center center, Context context) {

        // With no previous contacts, every after item is a plain insert and the role comparisons
        // are skipped.
        if (beforeItems.isEmpty())
            for (SectionContactData contactData : afterItems)
                saveAndSend(contactData, context, section.getId(), center);
        else {
            for (SectionContactData contactData : afterItems)
                if (beforeItems.contains(contactData.getContact().getId())) {
                    beforeItems.remove(contactData.getContact().getId());
                    // Each role is compared with the stored state, and changeState runs only for a
                    // mismatch. For example, a stored chairman whose after flag is false gets the
                    // chairman row deleted, while the other two roles stay untouched when they
                    // already match.
                    if (CenterContactRelationChecker.checkIsBoss(null, section, contactData.getContact().getId()) !=
                            contactData.isChairman())
                        changeState(contactData.isChairman(), context, contactData, section.getId(), "SECTION_CHAIRMEN");

                    if (CenterContactRelationChecker.checkIsRecommender(section, contactData.getContact().getId()) !=
                            contactData.isRecommender())
                        changeState(contactData.isRecommender(), context, contactData, section.getId(), "SECTION_RECOMMENDER");

                    if (CenterContactRelationChecker.checkIsHead(section, contactData.getContact().getId()) !=
                            contactData.isHeadNurse())
                        changeState(contactData.isHeadNurse(), context, contactData, section.getId(), "SECTION_HEAD_NURSE");
                } else
                    saveAndSend(contactData, context, section.getId(), center);

            // These queries run after deleteAndSend, so the row just marked deleted or removed for
            // this section does not count. If the contact is left in no section of the center and
            // has no direct center link, a center link is created so the contact stays attached to
            // the center.
            for (Long id : beforeItems) {
                deleteAndSend(id, section, context);
                List<SectionToContact> sectionContacts = Garmetix.getDaoSession().getSectionToContactDao().queryRaw(" WHERE T.CONTACT_ID = " + id +
                        " AND T.SECTION_ID IN ( SELECT " + SectionDao.Properties.Id.columnName +
                        " FROM SECTION WHERE " + SectionDao.Properties.CenterId.columnName + " = " + section.getCenterId()
                        + " ) " + " AND (T.IS_DELETED = 0 OR T.IS_DELETED IS NULL)");

                List<CenterToContact> centerContacts = Garmetix.getDaoSession().getCenterToContactDao().queryRaw(" WHERE T.CONTACT_ID = " + id +
                        " AND T.CENTER_ID = " + section.getCenterId() +
                        " AND (T.IS_DELETED = 0 OR T.IS_DELETED IS NULL)");

                // keep the contact attached to the center when it is no longer in any of its sections
                if ((sectionContacts == null || sectionContacts.isEmpty()) && (centerContacts == null || centerContacts.isEmpty()))
                    CenterToContactUtil.saveAndSend(CenterContactData.getNewItem(id, false), context, center.getId());
            }
        }
        // Called once per checked section, after all of that section's outbox rows have been
        // written.
        VOutBoxSending.startSendingThread();
    }

    /**
     * The membership row is always targeted, but a role row is targeted only when the checker
     * reports that the contact holds that role in the section.
     */
    public static void deleteAndSend(long value, Section section, Context context) {
        findItemAndDelete("SECTION_TO_CONTACT", context, value, section.getId());

        if (CenterContactRelationChecker.checkIsBoss(null, section, value))
            findItemAndDelete("SECTION_CHAIRMEN", context, value, section.getId());

        if (CenterContactRelationChecker.checkIsRecommender(section, value))
            findItemAndDelete("SECTION_RECOMMENDER", context, value, section.getId());

        if (CenterContactRelationChecker.checkIsHead(section, value))
            findItemAndDelete("SECTION_HEAD_NURSE", context, value, section.getId());
    }

    /**
     * Each entity created for the contact gets its own INSERT outbox row. A GarmetixException on one
     * is swallowed, so the rest are still queued.
     */
    public static void saveAndSend(SectionContactData contactData, Context context, long sectionId, Center center) {

        for (GarmetixEntity entity : contactData.createObject(context, sectionId))
            try {
                createOutbox(context, entity.getTableName(), INSACTION, entity.getId());
            } catch (GarmetixException ignored) {
            }

        // checkSectionContacts always passes a center, so a center link is ensured there. A null
        // center skips this step.
        if (center != null)
            saveContactToCenter(contactData.getContact().getId(), center.getId(), context);
    }

    /**
     * With condition true, the matching role row is inserted and queued as INSERT under tourName.
     * With condition false, the existing role row for the contact and section id is found and
     * deleted.
     */
    private static void changeState(boolean condition, Context context, SectionContactData contactData,
                                    long id, String tourName) {
        if (condition) {

            GarmetixEntity sendingEntity = null;
            try {
                switch (tourName) {
                    case "SECTION_CHAIRMEN":
                        sendingEntity = contactData.insetChairman(context, id);
                        break;
                    case "SECTION_RECOMMENDER":
                        sendingEntity = contactData.insetRecommender(context, id);
                        break;
                    case "SECTION_HEAD_NURSE":
                        sendingEntity = contactData.insetHeadNurse(context, id);
                        break;
                }
                createOutbox(context, tourName, INSACTION, sendingEntity.getId());
            } catch (GarmetixException ignored) {
            }

        } else
            findItemAndDelete(tourName, context, contactData.getContact().getId(), id);
    }

    /**
     * Looks up the first non-deleted row of the table named by tourName for this contact and
     * section. When no row matches, nothing is deleted or queued.
     */
    private static void findItemAndDelete(String tourName, Context context, long value, long sectionId) {

        String query = " WHERE T.CONTACT_ID = " + value + " AND T.SECTION_ID = " + sectionId +
                " AND (T.IS_DELETED IS NULL OR T.IS_DELETED = 0)";
        GarmetixEntity sendingEntity = null;
        switch (tourName) {
            case "SECTION_CHAIRMEN":
                List<SectionToChairman> stcs = Garmetix.getDaoSession().getSectionToChairmanDao().queryRaw(query);
                if (stcs != null && !stcs.isEmpty())
                    sendingEntity = stcs.get(0);
                break;
            case "SECTION_HEAD_NURSE":
                List<SectionToHeadNurse> sthns = Garmetix.getDaoSession().getSectionToHeadNurseDao().queryRaw(query);
                if (sthns != null && !sthns.isEmpty())
                    sendingEntity = sthns.get(0);
                break;
            case "SECTION_RECOMMENDER":
                List<SectionToRecommender> strs = Garmetix.getDaoSession().getSectionToRecommenderDao().queryRaw(query);
                if (strs != null && !strs.isEmpty())
                    sendingEntity = strs.get(0);
                break;
            case "SECTION_TO_CONTACT":
                List<SectionToContact> stos = Garmetix.getDaoSession().getSectionToContactDao().queryRaw(query);
                if (stos != null && !stos.isEmpty())
                    sendingEntity = stos.get(0);
                break;
        }
        if (sendingEntity == null)
            return;
        // Finds an outbox row for the same record that is still SENDING or RESENDING, which
        // deleteItem uses to decide between a soft delete and a local removal.
        QueryBuilder<Outbox> builder = Garmetix.getDaoSession().getOutboxDao().queryBuilder();
        List<Outbox> outbox = builder
                .where(
                        OutboxDao.Properties.Entity.eq(tourName),
                        OutboxDao.Properties.Record_id.eq(sendingEntity.getId()),
                        builder.or(OutboxDao.Properties.Status.eq("SENDING"), OutboxDao.Properties.Status.eq("RESENDING"))
                ).list();

        Outbox item = null;
        if (outbox != null && !outbox.isEmpty())
            item = outbox.get(0);

        deleteItem(sendingEntity, item, context);
    }

    private static void deleteItem(GarmetixEntity sendingEntity, Outbox item, Context context) {
        // A row that has a positive SID or an outbox row in flight is kept, flagged is_deleted and
        // invalid, saved, and queued as DELETE. A row with a null SID and no in-flight outbox row
        // is removed locally, and no outbox row is written for it.
        if ((sendingEntity.getSID() != null && sendingEntity.getSID() > 0) || item != null) {
            switch (sendingEntity.getTableName()) {
                case "SECTION_CHAIRMEN":
                    ((SectionToChairman) sendingEntity).setIs_deleted(true);
                    ((SectionToChairman) sendingEntity).setValid(false);
                    break;
                case "SECTION_HEAD_NURSE":
                    ((SectionToHeadNurse) sendingEntity).setIs_deleted(true);
                    ((SectionToHeadNurse) sendingEntity).setValid(false);
                    break;
                case "SECTION_TO_CONTACT":
                    ((SectionToContact) sendingEntity).setIs_deleted(true);
                    ((SectionToContact) sendingEntity).setValid(false);
                    break;
                case "SECTION_RECOMMENDER":
                    ((SectionToRecommender) sendingEntity).setIs_deleted(true);
                    ((SectionToRecommender) sendingEntity).setValid(false);
                    break;
            }
            // A GarmetixException from save or createOutbox is swallowed, so the caller continues
            // with the remaining items.
            try {
                sendingEntity.save(context, false);
                createOutbox(context, sendingEntity.getTableName(), DELACTION, sendingEntity.getId());
            } catch (GarmetixException ignored) {
            }
        } else
            try {
                sendingEntity.remove(context);
            } catch (GarmetixException ignored) {
            }
    }

    /**
     * Only a row in INIT status is reused. If INIT row 7 of SECTION_CHAIRMEN exists, a DELETE call
     * rewrites that row instead of adding a second one. A row that is already SENDING is not
     * matched, so a new row is created.
     */
    private static void createOutbox(Context context, String tableName, String actionType, long id)
            throws GarmetixException {

        List<Outbox> outbox = Garmetix.getDaoSession().getOutboxDao().queryBuilder()
                .where(
                        OutboxDao.Properties.Entity.eq(tableName),
                        OutboxDao.Properties.Record_id.eq(id),
                        OutboxDao.Properties.Status.eq("INIT")
                ).list();

        Outbox item;

        if (outbox != null && !outbox.isEmpty())
            item = outbox.get(0);
        else {
            item = new Outbox();
            item.setEntity(tableName);
            item.setRecord_id(id);
        }
        // Both the reused row and a new row get the given action and SENDING status, so an earlier
        // INSERT still in INIT becomes a DELETE.
        item.setActointype(actionType);
        item.setValid(true);
        item.setStatus("SENDING");
        item.save(context, false);
    }

    /**
     * Only the first center link returned is checked. If it exists and is not deleted (a null flag
     * counts as not deleted), nothing is written. Otherwise a new center link is created and
     * queued through CenterToContactUtil.
     */
    private static void saveContactToCenter(long contactId, long centerId, Context context) {
        List<CenterToContact> tts = Garmetix.getDaoSession().getCenterToContactDao().queryBuilder()
                .where(
                        CenterToContactDao.Properties.Contact_id.eq(contactId),
                        CenterToContactDao.Properties.Center_id.eq(centerId)
                ).list();

        if (tts != null && !tts.isEmpty() && (tts.get(0).getIs_deleted() == null || !tts.get(0).getIs_deleted()))
            return;

        CenterToContactUtil.saveAndSend(CenterContactData.getNewItem(contactId, false), context, centerId);
    }
}
