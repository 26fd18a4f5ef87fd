/*
 * Holds one row of the center contacts list, either a section header or a contact with its role
 * flags, HTML display name and visit icon, and converts rows to and from a compact string form.
 * prepareItem builds contact rows from a search result by querying the local database for deletion
 * state, watcher, contact group and role links. dataToString and stringToData encode the contact
 * id and three role flags as "id/b#r#h", reading the first flag as center boss on a VCenterProfile
 * host and as section boss elsewhere. createObject and doubleCheckItemExist write center link and
 * chairman records, skipping those that are already live in the database and outbox.
 */
package com.garmetix.util.center;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Center;
import com.garmetix.model.CenterToChairman;
import com.garmetix.model.CenterToChairmanDao;
import com.garmetix.model.CenterToContact;
import com.garmetix.model.CenterToContactDao;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Outbox;
import com.garmetix.model.GarmetixEntity;
import com.garmetix.model.Section;
import com.garmetix.model.Visit;
import com.garmetix.model.Watcher;
import com.garmetix.util.StringUtill;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VCenterProfile;

import java.util.ArrayList;
import java.util.List;

public class CenterContactData {

    /**
     * HTML markup from getContactName for contact rows, or plain header text; the adapter passes
     * it through Html.fromHtml.
     */
    private String name;
    private Bitmap visitImage;
    private boolean isHeader;
    private Center center;
    private Contact contact;
    /**
     * Passed through unchanged to the row's info click listener.
     */
    private String outboxStatus;
    private Watcher watcher;
    /**
     * Set from the isCGuest flag; the adapter hands it to the visit click listener.
     */
    private boolean canVisitNoWatcher;
    private boolean isSectionBoss;
    private boolean isRecommender;
    private boolean isCenterBoss;
    /**
     * 0 means no section; prepareItem and itemExist use this value to tell the same contact apart
     * across sections.
     */
    private long sectionId;
    private boolean completeDelete;
    /**
     * The adapter collapses rows whose flag is false instead of removing them.
     */
    private boolean isVisible;
    private boolean isSectionHead;

    public boolean isSectionHead() {
        return isSectionHead;
    }

    public void setSectionHead(boolean isSectionHead) {
        this.isSectionHead = isSectionHead;
    }

    public boolean isCompleteDelete() {
        return completeDelete;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public void setCompleteDelete(boolean completeDelete) {
        this.completeDelete = completeDelete;
    }

    public CenterContactData() {

    }

    /**
     * Use for creating header item
     */
    public CenterContactData(String name, Bitmap visitImage, boolean isHeader, long sectionId) {
        super();
        this.name = name;
        this.visitImage = visitImage;
        this.isHeader = isHeader;
        this.sectionId = sectionId;
    }

    /**
     * Contact-row constructor; role flags, section id, visibility and delete state keep their
     * defaults until set, so a row built here stays hidden until setVisible(true).
     */
    public CenterContactData(String name, Bitmap visitImage, boolean isHeader, Center center, Contact contact, String outboxStatus, Watcher watcher, boolean canVisitNoWatcher) {
        super();
        this.name = name;
        this.visitImage = visitImage;
        this.isHeader = isHeader;
        this.center = center;
        this.contact = contact;
        this.outboxStatus = outboxStatus;
        this.watcher = watcher;
        this.canVisitNoWatcher = canVisitNoWatcher;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Bitmap getVisitImage() {
        return visitImage;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }

    public Center getCenter() {
        return center;
    }

    public void setCenter(Center center) {
        this.center = center;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public String getOutboxStatus() {
        return outboxStatus;
    }

    public void setOutboxStatus(String outboxStatus) {
        this.outboxStatus = outboxStatus;
    }

    public Watcher getWatcher() {
        return watcher;
    }

    public void setWatcher(Watcher watcher) {
        this.watcher = watcher;
    }

    public boolean isCanVisitNoWatcher() {
        return canVisitNoWatcher;
    }

    public long getSectionId() {
        return sectionId;
    }

    public void setSectionId(long sectionId) {
        this.sectionId = sectionId;
    }

    public boolean isRecommender() {
        return isRecommender;
    }

    public void setRecommender(boolean recommender) {
        isRecommender = recommender;
    }

    public boolean isSectionBoss() {
        return isSectionBoss;
    }

    public void setSectionBoss(boolean sectionBoss) {
        isSectionBoss = sectionBoss;
    }

    public boolean isCenterBoss() {
        return isCenterBoss;
    }

    public void setCenterBoss(boolean centerBoss) {
        isCenterBoss = centerBoss;
    }

    /**
     * Turns a contact search result into rows for a center, or for a section when isSection is
     * true. A contact is skipped when its newest link is soft-deleted or when a row for the same
     * contact and section id was already added, and is kept only if its built name passes the
     * search text. Example: with isSection false, a contact listed twice yields one row, since
     * both duplicate checks compare against section id 0.
     */
    public static List<CenterContactData> prepareItem(Context context, boolean isCGuest, Section section, boolean isSection, Center center,
                                                      String centerString, final List<Contact> seachList, String searchText) {
        final List<CenterContactData> contactData = new ArrayList<>();

        for (Contact c : seachList) {
            // The center id is read here even when isSection is true, so center must not be null.
            if (CenterContactRelationChecker.isContactDeleted(isSection, section, c, center.getId()))
                continue;

            // Passing null outside section mode makes itemExist compare against section id 0,
            // which matches the rows built below because their sectionId also stays 0.
            if (!CenterContactRelationChecker.itemExist(contactData, c, isSection ? section : null)) {

                // Watcher presence changes both the visit icon and the name styling.
                Watcher watcher = DataBaseManager.instance(context).loadWatcherById(c.getId(), Watcher.CONTACTSERVERTABLENAME);
                Bitmap visitBtn = getVisitBtn(context, c.getId(), watcher, isCGuest);
                String contactName = getContactName(context, c, watcher);
                if (StringUtill.hasSearchConditions(searchText, contactName)) {
                    CenterContactData data = new CenterContactData(contactName, visitBtn, false, center, c, centerString, watcher, isCGuest);
                    // Role flags come from link tables whose rows count while is_deleted is null
                    // or false.
                    if (section != null) {
                        data.setSectionBoss(CenterContactRelationChecker.checkIsBoss(null, section, c.getId()));
                        data.setRecommender(CenterContactRelationChecker.checkIsRecommender(section, c.getId()));
                        data.setSectionHead(CenterContactRelationChecker.checkIsHead(section, c.getId()));
                        data.setCenterBoss(CenterContactRelationChecker.checkIsBoss(center, null, c.getId()));
                    }
                    data.setCenterBoss(CenterContactRelationChecker.checkIsBoss(center, null, c.getId()));
                    data.setCompleteDelete(false);
                    data.setVisible(true);
                    // The section id is only stamped in section mode, keeping rows consistent with
                    // the duplicate check above.
                    if (isSection && section != null && section.getId() != null)
                        data.setSectionId(section.getId());
                    contactData.add(data);
                }
            }
        }
        return contactData;
    }


    /**
     * Picks the visit icon by drawable name at run time: the normal icon, replaced by the gray one
     * when Visit.CanStartVisit refuses this contact or when a guest has no watcher. Each call
     * decodes a new Bitmap from resources.
     */
    private static Bitmap getVisitBtn(Context context, long contactId, Watcher watcher, boolean isCGuest) {
        int id = context.getResources().getIdentifier("visit", "drawable", context.getPackageName());
        Bitmap visitBtn = BitmapFactory.decodeResource(context.getResources(), id);
        if (!Visit.CanStartVisit(context, 0, contactId)) {
            id = context.getResources().getIdentifier("visit_gray_icon", "drawable", context.getPackageName());
            visitBtn = BitmapFactory.decodeResource(context.getResources(), id);
        }
        if (isCGuest && watcher == null) {
            id = context.getResources().getIdentifier("visit_gray_icon", "drawable", context.getPackageName());
            visitBtn = BitmapFactory.decodeResource(context.getResources(), id);
        }
        return visitBtn;
    }

    /**
     * Builds a two-line HTML label: a star and the full name, then a line break, a star and the
     * name of the contact's first listed group. Only the first star's color depends on whether a
     * watcher exists; a null last name becomes empty, and a contact without a group gets a second
     * line with no name.
     */
    private static String getContactName(Context context, Contact c, Watcher watcher) {
        String contactLastName = c.getLastName() != null ? c.getLastName() : "";
        String contactGroupName = "";

        List<Long> groups = DataBaseManager.instance(context).getContactGroupsByContact(c.getId());
        if (groups != null && !groups.isEmpty()) {
            // Only the first group id is used; an id with no matching group yields an empty group
            // name.
            ContactGroup group = Garmetix.getDaoSession().getContactGroupDao().load(groups.get(0));
            contactGroupName = group != null ? group.getName() : "";
        }

        String name = c.getNamePrefix() + " " + c.getFirstName() + " " + contactLastName;
        String mainText;

        if (watcher != null) {
            mainText = "<font color=#FF0000>" + " <b>" + " <large> * " + "</large> " + "</b> " + "</font> " + "<font color=#8a000000>" + name + "</font>" + "   <br /> "
                    + " <font color=#ffffff>" + " <b>" + " <large> * " + "</large> " + "</b> " + " </font> " + "<font color=#b2b2b2>" + contactGroupName + "</font>";
        } else {
            mainText = "<font color=#ffffff>" + " <b>" + " <large> * " + "</large> " + "</b> " + " </font> " + "<font color=#8a000000>" + name + "</font>" + "  <br /> " + "<font color=#ffffff>" + " <b>"
                    + " <large> * " + "</large> " + "</b> " + " </font> " + "<font color=#b2b2b2>" + contactGroupName + "</font>";
        }

        return mainText;
    }

    /**
     * Saves the center link only when no live link exists, and adds a chairman link only for
     * center bosses without one; any GarmetixException ends the work quietly and returns whatever was
     * saved so far.
     */
    public ArrayList<GarmetixEntity> createObject(Context context, long centerId) {
        ArrayList<GarmetixEntity> entities = new ArrayList<>();
        CenterToContact ctc = new CenterToContact();
        ctc.setCenter_id(centerId);
        ctc.setContact_id(getContact().getId());
        ctc.setContact(getContact());
        ctc.setValid(true);
        try {
            // The link object is built up front but is saved and returned only when
            // doubleCheckItemExist finds no live center link for this contact.
            if (!doubleCheckItemExist(context, centerId, true)) {
                ctc.save(context, true);
                entities.add(ctc);
            }

            // Runs after the link save, so an exception while saving the link skips the chairman
            // step as well.
            if (isCenterBoss() && !doubleCheckItemExist(context, centerId, false))
                entities.add(insetChairman(context, centerId));

        } catch (GarmetixException e) {
        }

        return entities;
    }

    /**
     * Saves a valid chairman link for this row's contact and the given center and returns it; save
     * errors propagate to the caller. The contact must be set.
     */
    public CenterToChairman insetChairman(Context context, long centerId) throws GarmetixException {
        CenterToChairman ctc = new CenterToChairman();
        ctc.setCenter_id(centerId);
        ctc.setContact_id(getContact().getId());
        ctc.setContact(getContact());
        ctc.setValid(true);
        ctc.save(context, true);
        return ctc;
    }

    /**
     * Reports whether a live link already exists in the center link table (isContact true) or the
     * chairman table (false). Only the first matching row is checked: a soft-deleted row means no
     * link; otherwise the link counts unless its outbox entry, found by table name and contact id,
     * has a null or DELETE action type. Example: a row that is not deleted and has no outbox entry
     * gives true, and an outbox action of DELETE gives false.
     */
    public boolean doubleCheckItemExist(Context contex, long centerId, boolean isContact) {

        if (isContact) {
            List<CenterToContact> list = Garmetix.getDaoSession().getCenterToContactDao().queryBuilder().
                    where(CenterToContactDao.Properties.Contact_id.eq(getContact().getId())
                            , CenterToContactDao.Properties.Center_id.eq(centerId)).list();

            if (list != null && !list.isEmpty()) {
                if (list.get(0).getIs_deleted() != null && list.get(0).getIs_deleted())
                    return false;
                Outbox out = DataBaseManager.instance(contex).getOutboxByTableNameAndID("CENTER_TO_CONTACT", list.get(0).getContact_id());
                if (out == null) {
                    return true;
                } else if (out.getActointype() != null && !out.getActointype().equals("DELETE")) {
                    return true;
                }
            }
        } else {
            List<CenterToChairman> list = Garmetix.getDaoSession().getCenterToChairmanDao().queryBuilder().
                    where(CenterToChairmanDao.Properties.Contact_id.eq(getContact().getId())
                            , CenterToChairmanDao.Properties.Center_id.eq(centerId)).list();

            if (list != null && !list.isEmpty()) {
                if (list.get(0).getIs_deleted() != null && list.get(0).getIs_deleted())
                    return false;
                Outbox out = DataBaseManager.instance(contex).getOutboxByTableNameAndID("CENTER_CHAIRMEN", list.get(0).getContact_id());
                if (out == null) {
                    return true;
                } else if (out.getActointype() != null && !out.getActointype().equals("DELETE")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Minimal row holding a contact loaded by id and the center boss flag, which is all
     * createObject and insetChairman read; name, icon and visibility stay unset.
     */
    public static CenterContactData getNewItem(long contactId, boolean isBoss) {
        CenterContactData item = new CenterContactData();
        item.setContact(Garmetix.getDaoSession().getContactDao().load(contactId));
        item.setCenterBoss(isBoss);
        return item;
    }

    /**
     * Encodes the row as contactId/boss#recommender#head with each flag 1 or 0; the boss flag is
     * the center one on a VCenterProfile host and the section one elsewhere. Example: contact 42
     * on a center profile, center boss, not recommender, not head, gives "42/1#0#0". The contact
     * must be set.
     */
    public String dataToString(Context context) {
        String result = contact.getId() + "/";

        if (context instanceof VCenterProfile)
            result = isCenterBoss ? result + "1#" : result + "0#";
        else
            result = isSectionBoss ? result + "1#" : result + "0#";

        result = !isRecommender ? result + "0#" : result + "1#";

        result = isSectionHead ? result + "1" : result + "0";

        return result;
    }

    /**
     * Reverses dataToString and rebuilds a visible contact row. The id before the slash loads the
     * contact, the three flags after it set the roles under the same host rule, and watcher, icon
     * and name are recomputed as in prepareItem. Example: "42/0#1#1" outside a center profile
     * gives a recommender and section head who is not section boss. The string must hold a slash
     * and three flags, or parsing throws.
     */
    public void stringToData(Context context, String dataString, String outboxStatus, Center center, boolean isCGuest) {
        long contactId = Long.parseLong(dataString.substring(0, dataString.indexOf("/")));
        String dataValues = dataString.substring(dataString.indexOf("/") + 1);
        String[] bands = dataValues.split("#");
        contact = Garmetix.getDaoSession().getContactDao().load(contactId);

        if (context instanceof VCenterProfile)
            isCenterBoss = bands[0].equals("1") ? true : false;
        else
            isSectionBoss = bands[0].equals("1") ? true : false;

        isRecommender = bands[1].equals("1") ? true : false;

        isSectionHead = bands[2].equals("1") ? true : false;

        setVisible(true);

        watcher = DataBaseManager.instance(context).loadWatcherById(contact.getId(), Watcher.CONTACTSERVERTABLENAME);
        visitImage = getVisitBtn(context, contact.getId(), watcher, isCGuest);
        name = getContactName(context, contact, watcher);
        isHeader = false;
        this.outboxStatus = outboxStatus;
        this.canVisitNoWatcher = isCGuest;
        this.center = center;
        setCompleteDelete(false);
    }

    /**
     * Builds "sectionId,contactId" with 0 for a missing section or contact; for example, section 7
     * and contact 42 give "7,42".
     */
    public String getTag() {
        StringBuilder builder = new StringBuilder();
        builder.append(sectionId > 0 ? String.valueOf(sectionId) : "0");
        builder.append(",");
        builder.append(getContact() != null ? String.valueOf(contact.getId()) : "0");
        return builder.toString();
    }

    /**
     * Joins dataToString of each non-header row with commas and returns an empty string for null
     * or empty input. Example: a header followed by rows for contacts 42 and 43, neither holding a
     * role, gives "42/0#0#0,43/0#0#0", because the header at index 0 is skipped and only index 1
     * is followed by a comma.
     */
    public static String contactIdsToString(List<CenterContactData> data, Context context) {
        StringBuilder builder = new StringBuilder();
        if (data == null || data.isEmpty())
            return builder.toString();
        for (int i = 0; i < data.size(); i++) {
            final CenterContactData e = data.get(i);
            if (!e.isHeader()) {
                String contactId = e.dataToString(context);
                builder.append(contactId);
                if (i < data.size() - 1) {
                    builder.append(",");
                }
            }
        }
        return builder.toString();
    }
}
