/*
 * Decides whether a segmentation question form must be filled during a visit, and checks that the
 * required questions of matched forms have answers for that visit. Two capacity flags from
 * DataBaseManager pick the rule: either a product match against the visit's marketing message data
 * or in/out lines, or a default rule built on the form's is_required flag, its description code
 * and the age of the last answer. The private checkByProduct and checkByMinout matchers are shared
 * by isSegmentationRequired, checkFormItemsOnMinoutChange and both checkSegReq methods. All entity
 * queries go through the DAO session from Garmetix.
 */
package com.garmetix.util.visit;

import android.content.Context;

import com.garmetix.SeqmentationQuestion.SegmentationQuestionFormItem;
import com.garmetix.model.Capacity;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.MInOut;
import com.garmetix.model.MInOutDao;
import com.garmetix.model.MInOutLine;
import com.garmetix.model.MInOutLineDao;
import com.garmetix.model.MarketingMsg;
import com.garmetix.model.MarketingMsgDao;
import com.garmetix.model.MarketingMsgData;
import com.garmetix.model.MarketingMsgDataDao;
import com.garmetix.model.SegmentationAnswerData;
import com.garmetix.model.SegmentationAnswerDataDao;
import com.garmetix.model.SegmentationFormToQuestion;
import com.garmetix.model.SegmentationFormToQuestionDao;
import com.garmetix.model.SegmentationQuestionForm;
import com.garmetix.model.Visit;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VVisit;
import com.garmetix.view.VVisitReport;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FormRequiredUtil {
    /**
     * Returns true when either capacity flag is on. This is the same condition under which
     * isSegmentationRequired skips the default rule.
     */
    public static boolean isReqByProductActive(Context context){
        boolean capacity_force_segmentation_product =
                DataBaseManager.instance(context).loadCapacityByNameDefaultFalse(Capacity.capacity_force_segmentation_product);
        boolean force_segmentation_minout =
                DataBaseManager.instance(context).loadCapacityByNameDefaultFalse(Capacity.capacity_force_segmentation_minout);
        if(capacity_force_segmentation_product || force_segmentation_minout)
            return true;
        return false;
    }
    /**
     * Returns 1 when the form must be filled and 0 otherwise. When any capacity is on, the form's
     * own is_required flag and the answer age are ignored. The product match runs only under the
     * product capacity. The minout match runs only when the minout capacity is on and the product
     * match failed. For example, with both flags on, product false and minout true, the result is
     * 1.
     */
    public static int isSegmentationRequired(Context context,SegmentationQuestionForm mSegmentationQuestionForm, Visit mVisit, String startDate) {
        boolean capacity_force_segmentation_product =
                DataBaseManager.instance(context).loadCapacityByNameDefaultFalse(Capacity.capacity_force_segmentation_product);
        boolean force_segmentation_minout =
                DataBaseManager.instance(context).loadCapacityByNameDefaultFalse(Capacity.capacity_force_segmentation_minout);

        if (capacity_force_segmentation_product || force_segmentation_minout) {
            boolean product = false;
            if (capacity_force_segmentation_product) {
                product = checkByProduct(mSegmentationQuestionForm, mVisit);
            }

            // Skipping this when product already matched saves the two in/out queries, because the
            // result is 1 either way.
            if (!product && force_segmentation_minout) {
                boolean minout = checkByMinout(mSegmentationQuestionForm, mVisit);
                if (minout) return 1;
            }
            return product ? 1 : 0;
        }

        // Default behavior (if neither capacity is active)
        return checkByDefault(context, mSegmentationQuestionForm, mVisit, startDate);
    }

    /**
     * Only a non-null visit, a form whose is_required is TRUE, and a startDate other than "*" can
     * make the form required. The form must not be null. startDate must not be null once the
     * earlier conditions hold, or equals throws a NullPointerException.
     */
    private static int checkByDefault(Context context, SegmentationQuestionForm mSegmentationQuestionForm, Visit mVisit, String startDate) {
        if (mVisit != null && mSegmentationQuestionForm.getIs_required() != null && mSegmentationQuestionForm.getIs_required() && !startDate.equals("*")) {
            long currentTime = DateTimeUtil.getCurrentTime();
            SegmentationAnswerData lastAnswerSegmentation = DataBaseManager.instance(context).getSegmentationAnsswerlastAnswer(context,mSegmentationQuestionForm.getId(), mVisit.getContact_id(),mVisit.getId());
            // With no previous answer, or one without createdAt, the reference time is 0. The
            // difference then spans the whole epoch, so every day threshold below is exceeded.
            long lastAnswerSegmentationDate = (lastAnswerSegmentation != null && lastAnswerSegmentation.getCreatedAt() != null) ? lastAnswerSegmentation.getCreatedAt().getTime() : 0;
            long timeDif = currentTime - lastAnswerSegmentationDate;
            // Integer division truncates to whole days. For example, 30.9 days gives 30, which is
            // not greater than 30, so description "111" returns 0. At 31.0 days it returns 1.
            long fildDate = timeDif / (24 * 3600 * 1000);

            // With description "110", any earlier answer for this form, contact and visit makes
            // the form optional, however old the answer is.
            if (mSegmentationQuestionForm.getDescription() != null && mSegmentationQuestionForm.getDescription().equals("110")) {
                if (lastAnswerSegmentation != null) return 0;
                return 1;
            } else if (mSegmentationQuestionForm.getDescription() != null && mSegmentationQuestionForm.getDescription().equals("111")) {
                // With "111", "112" and "113", the form becomes required again after more than 30,
                // 60 and 90 whole days respectively.
                return fildDate > 30 ? 1 : 0;
            } else if (mSegmentationQuestionForm.getDescription() != null && mSegmentationQuestionForm.getDescription().equals("112")) {
                return fildDate > 60 ? 1 : 0;
            } else if (mSegmentationQuestionForm.getDescription() != null && mSegmentationQuestionForm.getDescription().equals("113")) {
                return fildDate > 90 ? 1 : 0;
            }
            // Any other description, including null, leaves a required form required every time.
            return 1;
        }
        return 0;
    }
    /**
     * Returns false when the form names neither a product spec nor a product group. Otherwise it
     * loads the visit's marketing message data with a non-null, non-zero message id. It then
     * fetches those messages and considers only those whose type name equals "product", ignoring
     * case. A match on spec id against product_spec_id, or on group id against product_cat1_id, is
     * enough.
     */
    private static boolean checkByProduct(SegmentationQuestionForm mSegmentationQuestionForm, Visit mVisit) {
        Long formProdSpecId = mSegmentationQuestionForm.getProductSpecId();
        Long formProdGrpId = mSegmentationQuestionForm.getProductGroupId();
        if (formProdSpecId == null && formProdGrpId == null) return false;

        MarketingMsgDataDao mMarketingMsgDataDao = Garmetix.getDaoSession().getMarketingMsgDataDao();
        List<MarketingMsgData> mMarketingMsgDataList = mMarketingMsgDataDao.queryBuilder()
                .where(MarketingMsgDataDao.Properties.Visit_id.eq(mVisit.getId()),
                        MarketingMsgDataDao.Properties.MarketingMsg_id.notEq(0),
                        MarketingMsgDataDao.Properties.MarketingMsg_id.isNotNull()).list();

        if (mMarketingMsgDataList != null && !mMarketingMsgDataList.isEmpty()) {
            // The set removes repeated message ids before they feed the IN clause.
            Set<Long> mMarketingMsgIdSet = new HashSet<>();
            for (MarketingMsgData d : mMarketingMsgDataList) {
                mMarketingMsgIdSet.add(d.getMarketingMsg_id());
            }

            MarketingMsgDao mMarketingMsgDao = Garmetix.getDaoSession().getMarketingMsgDao();
            List<MarketingMsg> marketingMsgList = mMarketingMsgDao.queryBuilder()
                    .where(MarketingMsgDao.Properties.Id.in(mMarketingMsgIdSet)).list();

            // Messages without a type or a type name are skipped rather than failing.
            for (MarketingMsg msg : marketingMsgList) {
                if (msg != null && msg.getMessageType() != null && msg.getMessageType().getName() != null) {
                    if ("product".equalsIgnoreCase(msg.getMessageType().getName())) {
                        if (formProdSpecId != null && formProdSpecId.equals(msg.getProduct_spec_id())) { return true; }

                        if (formProdGrpId != null && formProdGrpId.equals(msg.getProduct_cat1_id())) { return true; }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns false when the form has neither a spec nor a group id, when the visit has no in/out
     * headers, or when those headers have no lines. The visit must not be null, because its id is
     * read directly.
     */
    private static boolean checkByMinout(SegmentationQuestionForm mSegmentationQuestionForm, Visit mVisit) {
        Long formProdSpecId = mSegmentationQuestionForm.getProductSpecId();
        Long formProdGrpId = mSegmentationQuestionForm.getProductGroupId();
        if (formProdSpecId == null && formProdGrpId == null) return false;
        MInOutDao mMInOutlDao = Garmetix.getDaoSession().getMInOutDao();
        List<MInOut> mInOutList = mMInOutlDao.queryBuilder().where(MInOutDao.Properties.Visit_id.eq(mVisit.getId())).list();
        if (mInOutList != null && !mInOutList.isEmpty()) {
            Set<Long> mInOutIdSet = new HashSet<>();
            for (MInOut d : mInOutList) {
                mInOutIdSet.add(d.getId());
            }
            MInOutLineDao mMInOutLineDao = Garmetix.getDaoSession().getMInOutLineDao();
            List<MInOutLine> mMInOutLineList = mMInOutLineDao.queryBuilder().where(MInOutLineDao.Properties.MInOutID.in(mInOutIdSet)).list();
            if (mMInOutLineList != null && !mMInOutLineList.isEmpty()) {
                for (MInOutLine line : mMInOutLineList) {
                    // The spec id is compared with the line's own spec id. The group id goes
                    // through the line's ProductSpec entity, and lines without one are skipped for
                    // the group test.
                    if (formProdSpecId != null && formProdSpecId.equals(line.getProductSpecID()))
                        return true;
                    if (formProdGrpId != null && line.getProductSpec() != null && formProdGrpId.equals(line.getProductSpec().getGroup_id()))
                        return true;
                }
            }
        }
        return false;
    }
    /**
     * Only when the minout capacity is on, each form item's required title is recomputed. An item
     * is marked required when it matches in/out lines or product messages, or when the item
     * already reports itself as required. The product match runs here regardless of the product
     * capacity.
     */
    public static void checkFormItemsOnMinoutChange(VVisit mVVisit, Visit mVisit) {
        boolean force_segmentation_minout =
                DataBaseManager.instance(mVVisit).loadCapacityByNameDefaultFalse(Capacity.capacity_force_segmentation_minout);
        if (force_segmentation_minout && mVVisit.mVisitReport != null && mVVisit.mVisitReport.mSegQuestionFormItem != null) {
            for (SegmentationQuestionFormItem formItem : mVVisit.mVisitReport.mSegQuestionFormItem) {
                boolean minout = checkByMinout(formItem.getForm(), mVisit);
                boolean product = checkByProduct(formItem.getForm(), mVisit);
                formItem.changeRequiredTitle(minout || product || formItem.getIsRequired());
            }
        }
    }
    /**
     * Returns true, meaning nothing blocks, when the minout capacity is off, the report or its
     * items are missing, no form matches in/out lines, or the matched forms have no required
     * questions. It returns false as soon as one required question has no answer for this visit.
     */
    public static Boolean checkSegReqWithMinout(Context mContext,Visit mVisit,VVisitReport vVisitReport) {
        boolean force_segmentation_minout = DataBaseManager.instance(mContext).loadCapacityByNameDefaultFalse(Capacity.capacity_force_segmentation_minout);
        if (!force_segmentation_minout) return true;
        if (vVisitReport == null || vVisitReport.mSegQuestionFormItem == null)
            return true;
        // The contains check keeps the form ids unique while preserving item order.
        List<Long> validFormIds = new ArrayList<>();
        for (SegmentationQuestionFormItem segQuestionItem : vVisitReport.mSegQuestionFormItem) {
            if (segQuestionItem.getForm() == null) continue;
            if (checkByMinout(segQuestionItem.getForm(), mVisit)) {
                Long id = segQuestionItem.getForm().getId();
                if (!validFormIds.contains(id)) validFormIds.add(id);
            }
        }
        if (validFormIds.isEmpty()) return true;
        List<SegmentationFormToQuestion> relations = Garmetix.getDaoSession().getSegmentationFormToQuestionDao().queryBuilder()
                .where(SegmentationFormToQuestionDao.Properties.Question_form_id.in(validFormIds)).list();
        Set<Long> requiredQuestionIds = new HashSet<>();
        for (SegmentationFormToQuestion rel : relations) {
            // A question counts as required only when its type equals "required" exactly,
            // including case. Relations whose question is not loaded are ignored.
            if (rel.getQuestion_id() != null && rel.getQuestion() != null && rel.getQuestion().getType() != null) {
                if (rel.getQuestion().getType().equals("required")) requiredQuestionIds.add(rel.getQuestion_id());
            }
        }
        if (requiredQuestionIds.isEmpty()) return true;
        // Answers are limited to the matched forms and this visit. An answer stored under any
        // matched form satisfies a question id shared by several of them.
        List<SegmentationAnswerData> answers = Garmetix.getDaoSession().getSegmentationAnswerDataDao().queryBuilder()
                .where(SegmentationAnswerDataDao.Properties.Question_form_id.in(validFormIds),
                        SegmentationAnswerDataDao.Properties.Visit_id.eq(mVisit.getId())).list();
        Set<Long> answeredQuestionIds = new HashSet<>();
        if (answers != null) {
            for (SegmentationAnswerData ans : answers) {
                if (ans.getQuestion_id() != null) answeredQuestionIds.add(ans.getQuestion_id());
            }
        }
        // For example, required ids {5, 7} against answered ids {5} return false, because 7 is
        // missing.
        for (Long reqQId : requiredQuestionIds) {
            if (!answeredQuestionIds.contains(reqQId)) return false;
        }
        return true;
    }
    /**
     * Same algorithm as checkSegReqWithMinout, but gated by the product capacity and matching
     * forms with checkByProduct. The local named force_segmentation_minout holds the product
     * capacity value here.
     */
    public static Boolean checkSegReqWithProduct(Context mContext,Visit mVisit,VVisitReport vVisitReport) {
        boolean force_segmentation_minout = DataBaseManager.instance(mContext).loadCapacityByNameDefaultFalse(Capacity.capacity_force_segmentation_product);
        if (!force_segmentation_minout) return true;
        if (vVisitReport == null || vVisitReport.mSegQuestionFormItem == null)
            return true;
        List<Long> validFormIds = new ArrayList<>();
        for (SegmentationQuestionFormItem segQuestionItem : vVisitReport.mSegQuestionFormItem) {
            if (segQuestionItem.getForm() == null) continue;
            if (checkByProduct(segQuestionItem.getForm(), mVisit)) {
                Long id = segQuestionItem.getForm().getId();
                if (!validFormIds.contains(id)) validFormIds.add(id);
            }
        }
        if (validFormIds.isEmpty()) return true;
        // Relations are loaded for every form matched through marketing messages. Only their
        // "required" questions must be answered.
        List<SegmentationFormToQuestion> relations = Garmetix.getDaoSession().getSegmentationFormToQuestionDao().queryBuilder()
                .where(SegmentationFormToQuestionDao.Properties.Question_form_id.in(validFormIds)).list();
        Set<Long> requiredQuestionIds = new HashSet<>();
        for (SegmentationFormToQuestion rel : relations) {
            if (rel.getQuestion_id() != null && rel.getQuestion() != null && rel.getQuestion().getType() != null) {
                if (rel.getQuestion().getType().equals("required")) requiredQuestionIds.add(rel.getQuestion_id());
            }
        }
        if (requiredQuestionIds.isEmpty()) return true;
        List<SegmentationAnswerData> answers = Garmetix.getDaoSession().getSegmentationAnswerDataDao().queryBuilder()
                .where(SegmentationAnswerDataDao.Properties.Question_form_id.in(validFormIds),
                        SegmentationAnswerDataDao.Properties.Visit_id.eq(mVisit.getId())).list();
        Set<Long> answeredQuestionIds = new HashSet<>();
        if (answers != null) {
            for (SegmentationAnswerData ans : answers) {
                if (ans.getQuestion_id() != null) answeredQuestionIds.add(ans.getQuestion_id());
            }
        }
        // Any required question without a matching answer id for this visit fails the whole check.
        // An empty answer list fails whenever a required question exists.
        for (Long reqQId : requiredQuestionIds) {
            if (!answeredQuestionIds.contains(reqQId)) return false;
        }
        return true;
    }

}
