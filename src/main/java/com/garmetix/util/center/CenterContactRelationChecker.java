/*
 * Answers membership questions about a contact against the local greenDAO tables that link
 * contacts to centers and sections. isContactDeleted checks the soft-delete flag of the newest
 * link row, itemExist checks an in-memory row list for duplicates, and the checkIs methods test
 * for role links in the chairman, recommender and head nurse tables. Role link rows count as
 * active while their is_deleted column is null or false. All methods are static and read through
 * the shared DAO session.
 */
package com.garmetix.util.center;

import com.garmetix.model.Center;
import com.garmetix.model.CenterToChairman;
import com.garmetix.model.CenterToChairmanDao;
import com.garmetix.model.CenterToContact;
import com.garmetix.model.CenterToContactDao;
import com.garmetix.model.Contact;
import com.garmetix.model.Section;
import com.garmetix.model.SectionToChairman;
import com.garmetix.model.SectionToChairmanDao;
import com.garmetix.model.SectionToContact;
import com.garmetix.model.SectionToContactDao;
import com.garmetix.model.SectionToHeadNurse;
import com.garmetix.model.SectionToHeadNurseDao;
import com.garmetix.model.SectionToRecommender;
import com.garmetix.model.SectionToRecommenderDao;
import com.garmetix.view.Garmetix;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class CenterContactRelationChecker {


    /**
     * Looks at the newest link, by highest id, between the contact and the section or center, and
     * reports whether it is flagged deleted; a null flag counts as not deleted. The query must
     * return at least one row, since list.get(0) is read directly, and section must be non-null
     * when isSection is true.
     */
    public static boolean isContactDeleted(boolean isSection, Section section, Contact c, long centerId) {
        if (isSection) {
            List<SectionToContact> list = Garmetix.getDaoSession().getSectionToContactDao().queryBuilder().where(SectionToContactDao.Properties.Contact_id.eq(c.getId())
                    , SectionToContactDao.Properties.Section_id.eq(section.getId())).orderDesc(SectionToContactDao.Properties.Id).list();
            SectionToContact item = list.get(0);
            if (item.getIs_deleted() != null && item.getIs_deleted())
                return true;
        } else {
            List<CenterToContact> ctcList = Garmetix.getDaoSession().getCenterToContactDao().queryBuilder().where(CenterToContactDao.Properties.Contact_id.eq(c.getId())
                    , CenterToContactDao.Properties.Center_id.eq(centerId)).orderDesc(CenterToContactDao.Properties.Id).list();
            CenterToContact ctc = ctcList.get(0);
            if (ctc.getIs_deleted() != null && ctc.getIs_deleted())
                return true;
        }
        return false;
    }

    /**
     * Scans built rows for a non-header row with the same contact id and section id, using 0 when
     * the section or its id is null. Example: a row for contact 42 in section 7 matches a call for
     * contact 42 with section 7 but not with a null section.
     */
    public static boolean itemExist(List<CenterContactData> list, Contact c, Section section) {
        long id = 0;

        if (section != null && section.getId() != null)
            id = section.getId();

        for (CenterContactData data : list) {
            if (!data.isHeader() && data.getContact() != null && data.getContact().getId().equals(c.getId()) && data.getSectionId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * The center is checked first, so when both are given only the center chairman table is
     * queried; with neither it returns false.
     */
    public static boolean checkIsBoss(Center center, Section section, long contactId) {
        if (center != null) {
            // This builder only supplies the OR condition; the query itself runs on a second
            // builder from the same DAO.
            QueryBuilder<CenterToChairman> query = Garmetix.getDaoSession().getCenterToChairmanDao().queryBuilder();
            List<CenterToChairman> list = Garmetix.getDaoSession().getCenterToChairmanDao().queryBuilder()
                    .where(CenterToChairmanDao.Properties.Contact_id.eq(contactId)
                            , CenterToChairmanDao.Properties.Center_id.eq(center.getId())
                            , query.or(CenterToChairmanDao.Properties.Is_deleted.isNull(), CenterToChairmanDao.Properties.Is_deleted.eq(false))).list();
            return (list != null && !list.isEmpty());
        } else if (section != null) {
            QueryBuilder<SectionToChairman> query = Garmetix.getDaoSession().getSectionToChairmanDao().queryBuilder();
            List<SectionToChairman> list = Garmetix.getDaoSession().getSectionToChairmanDao().queryBuilder()
                    .where(SectionToChairmanDao.Properties.Contact_id.eq(contactId)
                            , SectionToChairmanDao.Properties.Section_id.eq(section.getId())
                            , query.or(SectionToChairmanDao.Properties.Is_deleted.isNull(), SectionToChairmanDao.Properties.Is_deleted.eq(false))).list();
            return (list != null && !list.isEmpty());
        }
        return false;
    }

    /**
     * True when the contact has an active recommender link in the section; a null section gives
     * false.
     */
    public static boolean checkIsRecommender(Section section, long contactId) {
        if (section != null) {
            QueryBuilder<SectionToRecommender> query = Garmetix.getDaoSession().getSectionToRecommenderDao().queryBuilder();
            List<SectionToRecommender> list = Garmetix.getDaoSession().getSectionToRecommenderDao().queryBuilder()
                    .where(SectionToRecommenderDao.Properties.Contact_id.eq(contactId)
                            , SectionToRecommenderDao.Properties.Section_id.eq(section.getId())
                            , query.or(SectionToRecommenderDao.Properties.Is_deleted.isNull(), SectionToRecommenderDao.Properties.Is_deleted.eq(false))).list();
            if (list != null && !list.isEmpty())
                return true;
        }
        return false;
    }

    /**
     * Same check against the head nurse link table, whose result prepareItem stores as the section
     * head flag.
     */
    public static boolean checkIsHead(Section section, long contactId) {
        if (section != null) {
            QueryBuilder<SectionToHeadNurse> query = Garmetix.getDaoSession().getSectionToHeadNurseDao().queryBuilder();
            List<SectionToHeadNurse> list = Garmetix.getDaoSession().getSectionToHeadNurseDao().queryBuilder()
                    .where(SectionToHeadNurseDao.Properties.Contact_id.eq(contactId)
                            , SectionToHeadNurseDao.Properties.Section_id.eq(section.getId())
                            , query.or(SectionToHeadNurseDao.Properties.Is_deleted.isNull(), SectionToHeadNurseDao.Properties.Is_deleted.eq(false))).list();
            if (list != null && !list.isEmpty())
                return true;
        }
        return false;
    }
}
