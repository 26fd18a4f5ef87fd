/*
 * Reconciles a center's contact links with the contacts picked on a form, and queues each local
 * change in the outbox so it can be sent. checkCenterContacts inserts new links through
 * saveAndSend. For links that already exist, it compares the stored chairman state with the form's
 * flag and adds or removes the chairman row through changeState. Removals go through
 * findItemAndDelete, which finds the live row and any send still in flight, then deleteItem either
 * removes the row outright or soft-deletes it and queues a DELETE. The last three methods connect
 * to the profile screens: saving, launching contact selection, and parsing a comma-separated
 * contact string.
 */
package com.garmetix.util.center;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Center;
import com.garmetix.model.CenterToChairman;
import com.garmetix.model.CenterToContact;
import com.garmetix.model.Outbox;
import com.garmetix.model.OutboxDao;
import com.garmetix.model.GarmetixEntity;
import com.garmetix.model.Section;
import com.garmetix.model.SectionToContact;
import com.garmetix.order.Parameters;
import com.garmetix.util.section.SectionToContactUtil;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VCenterProfile;
import com.garmetix.view.VSectionProfile;
import com.garmetix.view.intents.VSelectionIntent;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

public class CenterToContactUtil {

    /**
     * Action values written into outbox entries by createOutbox.
     */
    public static String INSACTION = "INSERT", DELACTION = "DELETE";

    /**
     * exsists maps contact id to existing data and is changed in place: each id matched by a form
     * entry is removed, so afterwards it holds only existing contacts missing from the form, and
     * this method does not delete those.
     */
    public static void checkCenterContacts(Map<Long, CenterContactData> exsists, List<CenterContactData> forms, Center owner, Context context) {
        // With no existing links, every form entry is treated as new and inserted.
        if (exsists.isEmpty()) {
            // Add New
            for (CenterContactData contactData : forms) {
                saveAndSend(contactData, context, owner.getId());
            }
        } else {
            for (CenterContactData contactData : forms) {
                // Update
                if (exsists.containsKey(contactData.getContact().getId())) {
                    exsists.remove(contactData.getContact().getId());
                    // Only a change in chairman state causes a write: stored false with form true
                    // inserts a chairman row, and stored true with form false removes it.
                    boolean centerChairmen = CenterContactRelationChecker.checkIsBoss(owner, null, contactData.getContact().getId());
                    if (centerChairmen != contactData.isCenterBoss()) {
                        changeState(contactData.isCenterBoss(), context, contactData, owner.getId(), "CENTER_CHAIRMEN");
                    }
                }
                else {
                    // A form contact whose id is not in the map is new to this center.
                    saveAndSend(contactData, context, owner.getId());
                }
            }
        }
    }

    /**
     * Removes the contact's center link, and its chairman row if it has one. With deleteSections
     * set, it also removes the contact from every section of the center where the contact still
     * has a live section link.
     */
    public static void deleteAndSend(long id, Center center, Context context, boolean deleteSections) {
        // Delete Center Contacts
        findItemAndDelete("CENTER_TO_CONTACT", context, id, center.getId());
        if (CenterContactRelationChecker.checkIsBoss(center, null, id))
            findItemAndDelete("CENTER_CHAIRMEN", context, id, center.getId());
        // Delete Section Contacts
        if (deleteSections) {
            for (Section section : center.getSections()) {
                // Live means IS_DELETED is 0 or NULL; the query only checks that a link exists
                // before handing off to SectionToContactUtil.
                List<SectionToContact> list = Garmetix.getDaoSession().getSectionToContactDao().queryRaw(" WHERE T.CONTACT_ID = " + id + " AND T.SECTION_ID = " + section.getId() + " AND (T.IS_DELETED = 0 OR T.IS_DELETED IS NULL)");
                if (list != null && !list.isEmpty()) {
                    SectionToContactUtil.deleteAndSend(id, section, context);
                }
            }
        }
    }

    /**
     * createObject builds and stores the entities, and each one gets an INSERT outbox entry. A
     * failure is swallowed, so an entity can be left with no outbox entry.
     */
    public static void saveAndSend(CenterContactData contactData, Context context, long centerId) {
        List<GarmetixEntity> saveObjects = contactData.createObject(context, centerId);
        for (GarmetixEntity entity : saveObjects) {
            try {
                createOutbox(context, entity.getTableName(), INSACTION, entity.getId());
            } catch (GarmetixException e) {
            }
        }
    }

    /**
     * table names the relation being changed; isBoss true inserts a chairman row and queues an
     * INSERT, and false deletes the live row.
     */
    private static void changeState(boolean isBoss, Context context, CenterContactData item, long ownerId, String table) {
        if (isBoss) {
            try {
                GarmetixEntity entity = item.insetChairman(context, ownerId);
                createOutbox(context, table, INSACTION, entity.getId());
            } catch (GarmetixException e) {

            }
        } else {
            findItemAndDelete(table, context, item.getContact().getId(), ownerId);
        }
    }

    /**
     * Takes the first live row for this contact and center. It then looks for an outbox entry for
     * that row still in SENDING or RESENDING, which tells deleteItem that an insert may still be
     * on its way to the server.
     */
    private static void findItemAndDelete(String table, Context context, long id, long ownerId) {
        GarmetixEntity entity = null;
        String where = " WHERE T.CONTACT_ID = " + id + " AND T.CENTER_ID = " + ownerId + " AND (T.IS_DELETED IS NULL OR T.IS_DELETED = 0)";
        switch (table) {
            case "CENTER_TO_CONTACT":
                List<CenterToContact> list = Garmetix.getDaoSession().getCenterToContactDao().queryRaw(where);
                if (list != null && !list.isEmpty())
                    entity = list.get(0);
                break;
            case "CENTER_CHAIRMEN":
                List<CenterToChairman> chairmen = Garmetix.getDaoSession().getCenterToChairmanDao().queryRaw(where);
                if (chairmen != null && !chairmen.isEmpty())
                    entity = chairmen.get(0);
                break;
        }
        QueryBuilder<Outbox> qb = Garmetix.getDaoSession().getOutboxDao().queryBuilder();
        List<Outbox> outboxes = qb.where(OutboxDao.Properties.Entity.eq(table),
                OutboxDao.Properties.Record_id.eq(entity.getId()),
                qb.or(OutboxDao.Properties.Status.eq("SENDING"), OutboxDao.Properties.Status.eq("RESENDING"))).list();
        Outbox outbox = outboxes == null || outboxes.isEmpty() ? null : outboxes.get(0);
        deleteItem(entity, outbox, context);
    }

    private static void deleteItem(GarmetixEntity item, Outbox outbox, Context context) {
        // A row with no positive SID and no send in flight is removed directly, and no outbox
        // entry is written for it.
        if ((item.getSID() == null || item.getSID() <= 0) && outbox == null) {
            try {
                item.remove(context);
            } catch (GarmetixException e) {

            }
            return;
        } else {
            // Otherwise the row is kept, marked invalid and deleted, saved, and a DELETE is
            // queued.
            switch (item.getTableName()) {
                case "CENTER_TO_CONTACT":
                    CenterToContact centerToContact = (CenterToContact) item;
                    centerToContact.setValid(false);
                    centerToContact.setIs_deleted(true);
                    break;
                case "CENTER_CHAIRMEN":
                    CenterToChairman centerToChairman = (CenterToChairman) item;
                    centerToChairman.setValid(false);
                    centerToChairman.setIs_deleted(true);
                    break;
            }
            try {
                item.save(context, false);
                createOutbox(context, item.getTableName(), DELACTION, item.getId());
            } catch (GarmetixException e) {

            }
        }
    }

    /**
     * Reuses an INIT entry for the same table and record, so repeated changes don't pile up
     * entries. The action is overwritten, so an INIT entry for INSERT becomes a SENDING entry for
     * DELETE.
     */
    private static void createOutbox(Context context, String table, String actiontype, long recordId) throws GarmetixException {
        // Outbox
        List<Outbox> outboxes = Garmetix.getDaoSession().getOutboxDao().queryBuilder().where(OutboxDao.Properties.Entity.eq(table), OutboxDao.Properties.Record_id.eq(recordId), OutboxDao.Properties.Status.eq("INIT")).list();
        Outbox outbox = outboxes == null || outboxes.isEmpty() ? new Outbox() : outboxes.get(0);
        outbox.setEntity(table);
        outbox.setRecord_id(recordId);
        outbox.setActointype(actiontype);
        outbox.setValid(true);
        outbox.setStatus("SENDING");
        outbox.save(context, false);
    }

    /**
     * Forwards to whichever profile screen is the context; any other context does nothing.
     */
    public static void updateAndSave(Context context) {
        if (context instanceof VSectionProfile)
            ((VSectionProfile) context).updateAndSave();
        else if (context instanceof VCenterProfile)
            ((VCenterProfile) context).updateAndSave();
    }

    /**
     * Any context that is not a VSectionProfile is cast to VCenterProfile, so only these two
     * screens may call this.
     */
    public static void selectContactsFromList(Context context, long centerId, long sectionId) {
        ActivityResultLauncher<Intent> selectContactLauncher;
        List<CenterContactData> contactData;
        Intent intent = null;
        if (context instanceof VSectionProfile) {
            VSectionProfile parent = (VSectionProfile) context;
            contactData = parent.getItems();
            selectContactLauncher = parent.selectContactLauncher;
        } else {
            VCenterProfile parent = (VCenterProfile) context;
            contactData = parent.getCenterItems();
            selectContactLauncher = parent.selectContactLauncher;
        }
        intent = new VSelectionIntent(context, context.getResources().getString(R.string.SContact), 0, 0, 0, false, false, 0L, false, 0L, true, centerId, false, 0L, 0L, 0L, false, false, false, false, false, 0L, "", 0L, 0L, true, 0L);
        // The section id is added only when positive, so 0 means center-level selection.
        if (sectionId > 0)
            intent.putExtra(Parameters.SECTIONID, sectionId);
        intent.putExtra(Parameters.SEPCENTERCONTACTS, true);
        // The ids of the contacts already chosen are sent so the selection screen knows the
        // current set.
        intent.putExtra(Parameters.CURRENTCONTACTS, CenterContactData.contactIdsToString(contactData, context));
        selectContactLauncher.launch(intent);
    }

    /**
     * Splits string on commas and appends one CenterContactData per piece: "a,b" adds two entries.
     * A non-empty string appends without clearing list, and a null or empty string clears it.
     */
    public static void getContactsFromString(Context context, String ownerType, Center owner, boolean isReading, List<CenterContactData> list, String string, long sectionId) {
        if (string != null && !string.isEmpty()) {
            String[] dataString = string.split(",");
            for (String item : dataString) {
                CenterContactData itemData = new CenterContactData();
                itemData.stringToData(context, item, ownerType, owner, isReading);
                if (sectionId > 0)
                    itemData.setSectionId(sectionId);
                list.add(itemData);
            }
        } else {
            // Clear current list
            list.clear();
        }
    }

}
