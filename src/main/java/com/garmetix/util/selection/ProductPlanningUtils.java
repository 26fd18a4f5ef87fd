/*
 * Static helpers that decide whether and how product planning applies to tasks, and that query
 * what has been planned. Marketing config and sales config together pick a ProductPlanningType,
 * which drives the planning dialog and the completeness checks. Raw queries link tasks, visits and
 * contact groups to marketing messages through the task's planned product specs in
 * TASK_MARKETING_MSG_PRODUCT_SPEC_ITEM. All data access goes through the shared DAO session from
 * Garmetix or the DataBaseManager instance for the given context. A generator fills the planning
 * table with random rows when it is empty.
 */
package com.garmetix.util.selection;

import android.content.Context;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.CalMethod;
import com.garmetix.model.Campaign;
import com.garmetix.model.Capacity;
import com.garmetix.model.CategoryMarketingMsgForm;
import com.garmetix.model.CategoryMarketingMsgFormDao;
import com.garmetix.model.Config;
import com.garmetix.model.ContactDao;
import com.garmetix.model.ContactGroupDao;
import com.garmetix.model.ContactToContactGroupDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.MarketingMSGFormRegion;
import com.garmetix.model.MarketingMSGFormRegionDao;
import com.garmetix.model.MarketingMsgDao;
import com.garmetix.model.MarketingMsgData;
import com.garmetix.model.MarketingMsgDataDao;
import com.garmetix.model.MarketingMsgForm;
import com.garmetix.model.MarketingMsgFormDao;
import com.garmetix.model.MarketingMsgFormToMarketingMsg;
import com.garmetix.model.MarketingMsgFormToMarketingMsgDao;
import com.garmetix.model.ProductPlanning;
import com.garmetix.model.ProductSpec;
import com.garmetix.model.ProductSpecDao;
import com.garmetix.model.Region;
import com.garmetix.model.Task;
import com.garmetix.model.TaskDao;
import com.garmetix.model.TaskList;
import com.garmetix.model.TaskMarketingMsgProductSpecItem;
import com.garmetix.model.TaskMarketingMsgProductSpecItemDao;
import com.garmetix.model.TaskProductSpecItem;
import com.garmetix.model.TaskProductSpecItemDao;
import com.garmetix.model.productplanning.ProductPlanningDialogFragment;
import com.garmetix.model.productplanning.ProductPlanningType;
import com.garmetix.util.config.CheckConfig;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VSelection;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

public class ProductPlanningUtils {
    /**
     * Runs only when the ProductPlanning table is empty, then builds and saves 100 rows that link
     * random existing campaigns, product specs and regions.
     */
    public static void createTestData(Context context) {
        if (Garmetix.getDaoSession().getProductPlanningDao().count() <= 0) {
            for (int i = 0; i < 100; i++) {
                ProductPlanning productPlanning = new ProductPlanning();
                Long campID = (long) 0;
                Campaign campaign = null;

                // nextLong(min, max) excludes max, so campaign ids are drawn from 85 to 168. The
                // loop retries until load returns an existing row.
                while (campaign == null) {
                    final long min = 85;
                    final long max = 169;
                    final long random = ThreadLocalRandom.current().nextLong(min, max);
                    campID = random;
                    campaign = Garmetix.getDaoSession().getCampaignDao().load(campID);
                }
                productPlanning.setCampaign_id(campaign.getId());
                productPlanning.setCampaign(campaign);


                ProductSpec defaultProductSpecs = null;
                // Draws spec ids from 18 to 34 and retries until an existing spec is found.
                while (defaultProductSpecs == null) {
                    final long min = 18;
                    final long max = 35;
                    final long randomP = ThreadLocalRandom.current().nextLong(min, max);
                    defaultProductSpecs = Garmetix.getDaoSession().getProductSpecDao().load(randomP);
                }

                productPlanning.setProductspec_id(defaultProductSpecs.getId());
                productPlanning.setProductSpec(defaultProductSpecs);

                Region defaultRegion = null;
                // Draws region ids from 32 to 62 and retries until an existing region is found.
                while (defaultRegion == null) {
                    final long min = 32;
                    final long max = 63;
                    final long randomP = ThreadLocalRandom.current().nextLong(min, max);
                    defaultRegion = Garmetix.getDaoSession().getRegionDao().load(randomP);
                }

                productPlanning.setRegion_id(defaultRegion.getId());
                productPlanning.setRegion(defaultRegion);
                // isMain and isTehran are drawn independently, so every combination of the two can
                // occur.
                productPlanning.setIsMain(new Random().nextBoolean());
                productPlanning.setIsTehran(new Random().nextBoolean());
                // One Date instance makes the created and updated times equal for a new row.
                Date date = new Date();
                productPlanning.setCreatedAt(date);
                productPlanning.setUpdatedAt(date);
                // If a save throws GarmetixException, that row is skipped and the loop continues
                // with the next one.
                try {
                    productPlanning.save(context, false);
                } catch (GarmetixException ex) {

                }
            }
        }
    }
    /**
     * Opens the planning dialog for the task unless planning is inactive. The context must be a
     * VSelection, because its support fragment manager shows the dialog.
     */
    public static void showPlanableProducts(Context context, Task task){
        ProductPlanningType type = getDialogType();

        if(!type.equals(ProductPlanningType.INACTIVE)){
            // The type goes to the dialog as a string. convertFromString maps the upper-case enum
            // names back to values.
            ProductPlanningDialogFragment productPlanningDialogFragment = ProductPlanningDialogFragment.newInstance(task.getId(),0,type.toString());
            productPlanningDialogFragment.show(((VSelection)context).getSupportFragmentManager(), "searchDialog");
        }
    }

    public static Boolean isMarketingActive() {
        return CheckConfig.isConfigActive(Config.MARKETING_TASK_PLANING);
    }

    /**
     * Returns marketing message ids, not product ids, linked to forms that match the category,
     * group, type and region and whose products fit the task's planned specs. An empty match at
     * any stage returns an empty list, never null.
     */
    public static List<Long> getPlannedVisitableProducts(Context context ,long category_id, long contact_id, String type,
                                                         String region ,long task_id) {

        List<Long> result = new ArrayList<Long>();

        // The contact_id argument is compared against the link table's Group_id column.
        List<CategoryMarketingMsgForm> categoryMarketingMsgForm = Garmetix.getDaoSession().getCategoryMarketingMsgFormDao()
                .queryBuilder()
                .where(CategoryMarketingMsgFormDao.Properties.Category_id.eq(category_id),
                        CategoryMarketingMsgFormDao.Properties.Group_id.eq(contact_id)
                ).list();

        if(!categoryMarketingMsgForm.isEmpty()){
            // A LinkedHashSet drops repeated form ids and keeps first-seen order, and only
            // positive ids are kept.
            Set<Long> marketingMsg_form_id_set = new LinkedHashSet<>();
            // Step 2: Populate the set
            for (CategoryMarketingMsgForm msgForm : categoryMarketingMsgForm) {
                Long marketingMsgFormId = msgForm.getMarketingMsg_form_id();
                if (marketingMsgFormId > 0) {
                    marketingMsg_form_id_set.add(marketingMsgFormId);
                }
            }

            if(!marketingMsg_form_id_set.isEmpty()){

                List<MarketingMsgForm> formList = Garmetix.getDaoSession().getMarketingMsgFormDao()
                        .queryBuilder()
                        .where(MarketingMsgFormDao.Properties.Id.in(marketingMsg_form_id_set)
                        ).list();

                Set<Long> msgForm_ids = new LinkedHashSet<>();

                //Step 4, filter
                for (MarketingMsgForm form : formList) {
                    // An empty type string means no type filter, so every loaded form passes.
                    // Otherwise forms with a null type are dropped.
                    if(type.equals("")){
                        msgForm_ids.add(form.getId());
                    }
                    else if(form.getType()!=null && form.getType().equals(type)){
                        msgForm_ids.add(form.getId());
                    }
                }

                if(!msgForm_ids.isEmpty()){
                    // check for regions (just when region is not empty)
                    // if msgForm is for (all regions) then save it to the result.
                    MarketingMSGFormRegionDao marketingMSGFormRegionDao = Garmetix.getDaoSession().getMarketingMSGFormRegionDao();
                    Set<Long> filtered_msgForm_ids = new LinkedHashSet<>();
                    // Region filtering applies only when the region link table has any rows at
                    // all. If it has none, every form that passed the type filter is kept.
                    if(marketingMSGFormRegionDao.count() > 0){
                        List<MarketingMSGFormRegion> msgFormRegions = DataBaseManager.instance(context).getMsgForm_Regions(msgForm_ids);
                        // Groups region rows by form id so that each form's region list is looked
                        // up once in the loop below.
                        Map<Long, List<MarketingMSGFormRegion>> Group_marketingMsgFormRegions = new HashMap<>();

                        // Manually group regions by marketing msg form id
                        if (msgFormRegions != null) {

                            for (MarketingMSGFormRegion marketingMsgFormRegion : msgFormRegions) {
                                Long id = marketingMsgFormRegion.getMarketing_msg_form_id();
                                List<MarketingMSGFormRegion> group = Group_marketingMsgFormRegions.get(id);
                                if (group == null) {
                                    group = new ArrayList<>();
                                    Group_marketingMsgFormRegions.put(id, group);
                                }
                                group.add(marketingMsgFormRegion);
                            }
                        }
                        for (Long msgForm_id: msgForm_ids){

                            // Top-level condition: check if the condition list is empty
                            List<MarketingMSGFormRegion> MarketingMSGFormRegions = Group_marketingMsgFormRegions.get(msgForm_id);
                            // A form with no region rows applies to all regions and is always
                            // kept.
                            if(MarketingMSGFormRegions == null || MarketingMSGFormRegions.isEmpty())
                                filtered_msgForm_ids.add(msgForm_id);
                            else{
                                // A form that is limited to regions is kept only if the given
                                // region equals one of its region texts. A null region drops every
                                // such form.
                                if(region != null)
                                    for (MarketingMSGFormRegion marketingMsgFormRegion : MarketingMSGFormRegions){
                                        if(region.equals(marketingMsgFormRegion.getRegionText())) {
                                            filtered_msgForm_ids.add(msgForm_id);
                                            break;
                                        }
                                    }
                            }
                        }
                    }
                    else{
                        filtered_msgForm_ids.addAll(msgForm_ids);
                    }
                    if(!filtered_msgForm_ids.isEmpty()){
                        // Joins the ids with commas for the SQL IN list. For example, ids 4 and 9
                        // become "4,9".
                        StringBuilder MsgForm_ids = new StringBuilder();
                        // Build the comma-separated string of IDs
                        for (Long id_ : filtered_msgForm_ids) {
                            if (MsgForm_ids.length() > 0) {
                                MsgForm_ids.append(",");
                            }
                            MsgForm_ids.append(id_);
                        }

                        // Prepare the final SQL query
                        StringBuilder sqlBuilder = new StringBuilder();
                        // queryRaw prefixes the entity's own SELECT with the table alias T, so the
                        // clause starts at the join. A message matches if its product spec is
                        // planned for the task. A message with no spec, usage or second-level
                        // category also matches if its first-level category equals the group of a
                        // spec planned for the task.
                        sqlBuilder.append(" INNER JOIN MARKETING_MSG M ON T." + MarketingMsgFormToMarketingMsgDao.Properties.MarketingMsg_id.columnName + " = M." + MarketingMsgDao.Properties.Id.columnName
                                + "\nWHERE (M." + MarketingMsgDao.Properties.Product_spec_id.columnName + " IN (\n"
                                + "    SELECT " + TaskMarketingMsgProductSpecItemDao.Properties.Product_spec_id.columnName  + "\n"
                                + "    FROM TASK_MARKETING_MSG_PRODUCT_SPEC_ITEM\n"
                                + "    WHERE " + TaskMarketingMsgProductSpecItemDao.Properties.Task_id.columnName + " = " + task_id + "\n"
                                + ")\n"
                                + "OR (\n"
                                + "    M." + MarketingMsgDao.Properties.Product_spec_id.columnName + " IS NULL\n"
                                + "    AND M." + MarketingMsgDao.Properties.Product_usage_id.columnName + " IS NULL\n"
                                + "    AND M." + MarketingMsgDao.Properties.Product_cat2_id.columnName + " IS NULL\n"
                                + "    AND M." + MarketingMsgDao.Properties.Product_cat1_id.columnName + " IN (\n"
                                + "        SELECT PS." + ProductSpecDao.Properties.Group_id.columnName + "\n"
                                + "        FROM PRODUCT_SPEC PS\n"
                                + "        INNER JOIN TASK_MARKETING_MSG_PRODUCT_SPEC_ITEM TMPS\n"
                                + "            ON PS." + ProductSpecDao.Properties.Id.columnName + " = TMPS." + TaskMarketingMsgProductSpecItemDao.Properties.Product_spec_id.columnName + "\n"
                                + "        WHERE TMPS." + TaskMarketingMsgProductSpecItemDao.Properties.Task_id.columnName + " = " + task_id + "\n"
                                + "    )\n"
                                + "))");
                        // Limits the links to the forms that passed the filters. The query has no
                        // DISTINCT, so a message linked through several of these forms can appear
                        // more than once in the result.
                        sqlBuilder.append(" AND T.").append(MarketingMsgFormToMarketingMsgDao.Properties.MarketingMsg_form_id.columnName).append(" IN (").append(MsgForm_ids).append(")");

                        // Query the database
                        List<MarketingMsgFormToMarketingMsg> marketingMsgList = Garmetix.getDaoSession()
                                .getMarketingMsgFormToMarketingMsgDao()
                                .queryRaw(sqlBuilder.toString());
                        // Links with a null message id are left out of the result.
                        for (MarketingMsgFormToMarketingMsg marketingMsg  : marketingMsgList)
                            if(marketingMsg != null && marketingMsg.getMarketingMsg_id() != null)
                                result.add(marketingMsg.getMarketingMsg_id());
                    }
                }
            }
        }
        return result;
    }

    /**
     * True when the visit has marketing data for a message whose product spec is planned for the
     * task, or for a message with no spec and no usage whose first-level category matches a spec
     * group planned for the task.
     */
    public static boolean hasDataToSetVisitId(long task_id, long visitId) {

        // Unlike getPlannedVisitableProducts, the category fallback here does not require a null
        // second-level category.
        List<MarketingMsgData> listMarketingMsgData = Garmetix.getDaoSession().getMarketingMsgDataDao()
                .queryRaw(" JOIN MARKETING_MSG M ON (T." + MarketingMsgDataDao.Properties.MarketingMsg_id.columnName + " = M."
                        + MarketingMsgDao.Properties.Id.columnName + ")" +
                        " WHERE T." + MarketingMsgDataDao.Properties.Visit_id.columnName + " = " + visitId +
                        "    AND (\n" +
                        "        EXISTS (\n" +
                        "            SELECT 1\n" +
                        "            FROM TASK_MARKETING_MSG_PRODUCT_SPEC_ITEM TM\n" +
                        "            WHERE TM." + TaskMarketingMsgProductSpecItemDao.Properties.Product_spec_id.columnName  + " = M." + MarketingMsgDao.Properties.Product_spec_id.columnName +
                        "\n              AND TM." + TaskMarketingMsgProductSpecItemDao.Properties.Task_id.columnName + " = " + task_id  +
                        "        )\n" +
                        "        OR (M." + MarketingMsgDao.Properties.Product_spec_id.columnName + " IS NULL" +
                        "  AND M." + MarketingMsgDao.Properties.Product_usage_id.columnName + " IS NULL " +
                        "  AND EXISTS (\n" +
                        "            SELECT 1\n" +
                        "            FROM PRODUCT_SPEC PS\n" +
                        "            JOIN TASK_MARKETING_MSG_PRODUCT_SPEC_ITEM TMS\n" +
                        "              ON PS." + ProductSpecDao.Properties.Id.columnName + " = TMS." + TaskMarketingMsgProductSpecItemDao.Properties.Product_spec_id.columnName +
                        "            WHERE PS." + ProductSpecDao.Properties.Group_id.columnName + " = M." + MarketingMsgDao.Properties.Product_cat1_id.columnName +
                        "              AND TMS." + TaskMarketingMsgProductSpecItemDao.Properties.Task_id.columnName + " = " + task_id  +
                        "        ))\n" +
                        "    )");


        // A single matching row is enough, and a null list counts as no data.
        if (listMarketingMsgData != null && !listMarketingMsgData.isEmpty()){
            return true;
        }
        return false;
    }

    /**
     * Returns tasks due within the range, endpoints included, that have no rows at all in
     * TASK_MARKETING_MSG_PRODUCT_SPEC_ITEM and whose contact is in a group of type 'contact'.
     * Deleted flags are not checked in the subquery.
     */
    public static List<Task> getTaskWithinDateWithNoMProduct(Date fromDate, Date toDate){
        // Due dates are compared as epoch milliseconds from getTime. Because the WHERE clause
        // tests CG's type, rows with no group are rejected, so these left joins act like inner
        // joins. A task whose contact is in several contact-type groups can come back more than
        // once.
        List<Task> result = Garmetix.getDaoSession().getTaskDao()
                .queryRaw(" LEFT JOIN CONTACT C ON(" + "T." + TaskDao.Properties.Contact_id.columnName + " = C." + ContactDao.Properties.Id.columnName + ")" +
                        " LEFT JOIN CONTACT_TO_CONTACT_GROUP CTCG ON(C." + ContactDao.Properties.Id.columnName + " = CTCG." + ContactToContactGroupDao.Properties.Contact_id.columnName + ")" +
                        " LEFT JOIN CONTACT_GROUP CG ON(CTCG." + ContactToContactGroupDao.Properties.Group_id.columnName + " = CG." + ContactGroupDao.Properties.Id.columnName + ")" +
                        " WHERE T." + TaskDao.Properties.DueDate.columnName + " BETWEEN " + fromDate.getTime() + " AND " + toDate.getTime() +
                        " AND T."+TaskDao.Properties.Id.columnName +" NOT IN (SELECT TM."+TaskMarketingMsgProductSpecItemDao.Properties.Task_id.columnName+" FROM TASK_MARKETING_MSG_PRODUCT_SPEC_ITEM TM WHERE TM."+TaskMarketingMsgProductSpecItemDao.Properties.Task_id.columnName+" IS NOT NULL)"+
                        " AND CG."+ContactGroupDao.Properties.Type.columnName +" = 'contact'" );

        return result;
    }

    /**
     * Marketing config and sales config each add a feature. Both give BOTH, only sales gives
     * SAMPLE, only marketing gives MARKETING, and neither gives INACTIVE.
     */
    public static ProductPlanningType getDialogType() {
        boolean isMarketingTaskActive = isMarketingActive();
        boolean isSampleTaskActive = ProductSalesUtils.hasSalesConfig();
        if(isSampleTaskActive && isMarketingTaskActive){
            return ProductPlanningType.BOTH;
        } else if (isSampleTaskActive) {
            return ProductPlanningType.SAMPLE;
        } else if(isMarketingTaskActive) {
            return ProductPlanningType.MARKETING;
        }
        return ProductPlanningType.INACTIVE;
    }

    /**
     * The match is case-sensitive, and any unknown string falls back to INACTIVE. Passing null
     * throws NullPointerException, because a switch on a String dereferences it.
     */
    public static ProductPlanningType convertFromString(String type) {
        switch (type) {
            case "SAMPLE":
                return ProductPlanningType.SAMPLE;
            case "BOTH":
                return ProductPlanningType.BOTH;
            case "INACTIVE":
                return ProductPlanningType.INACTIVE;
            case "MARKETING":
                return ProductPlanningType.MARKETING;
            default:
                return ProductPlanningType.INACTIVE;
        }
    }

    /**
     * The check applies only when the type includes marketing and the marketing-planning force
     * capacity is set. In that case the task needs at least one marketing spec item that is not
     * flagged deleted. In every other case the result is true.
     */
    public static boolean isMProductComplete(Context context,ProductPlanningType type,long task_id){
        if((type.equals(ProductPlanningType.BOTH) || type.equals(ProductPlanningType.MARKETING))
                && DataBaseManager.instance(context).loadCapacityByNameDefaultFalse(Capacity.capacity_marketing_task_planning_force) ){
            List<TaskMarketingMsgProductSpecItem> taskSpecItems_productspec =
                    Garmetix.getDaoSession().getTaskMarketingMsgProductSpecItemDao()
            .queryBuilder()
                            .where(TaskMarketingMsgProductSpecItemDao.Properties.Task_id.eq(task_id),
                                    TaskMarketingMsgProductSpecItemDao.Properties.Deleted.notEq(true)
                                    )
            .list();
            return (taskSpecItems_productspec!=null && !taskSpecItems_productspec.isEmpty());
        }
        return true;
    }
    /**
     * Mirrors isMProductComplete for sample planning. It uses task product spec items and the
     * task-planning force capacity instead.
     */
    public static boolean isSProductComplete(Context context,ProductPlanningType type,long task_id){
        if((type.equals(ProductPlanningType.BOTH) || type.equals(ProductPlanningType.SAMPLE))
                && DataBaseManager.instance(context).loadCapacityByNameDefaultFalse(Capacity.capacity_task_planning_force)){

            List<TaskProductSpecItem> taskSpecItems_productspec =
                    Garmetix.getDaoSession().getTaskProductSpecItemDao()
                    .queryBuilder()
                    .where(TaskProductSpecItemDao.Properties.Task_id.eq(task_id),
                            TaskProductSpecItemDao.Properties.Deleted.notEq(true)
                    )
                    .list();
            return (taskSpecItems_productspec!=null && !taskSpecItems_productspec.isEmpty());
        }
        return true;
    }

    public static boolean isMarketingForce(Context context){
        return DataBaseManager.instance(context).loadCapacityByNameDefaultFalse(Capacity.capacity_marketing_task_planning_force);
    }

    /**
     * A task can be edited only if its due date is now or later and at least one open task list's
     * lock date still allows planning on that due date. For example, if a task is due tomorrow and
     * the first of two open lists rejects it but the second accepts it, the result is true.
     */
    public static boolean canEditTask(Task task,Context context){
        Calendar c = Calendar.getInstance();
        long timeStart = c.getTime().getTime();
        long timeEnd = task.getDueDate().getTime();
        // Past-due tasks skip the lock-date check and return false.
        if (timeEnd >= timeStart) {
            //get opentasklist datalockdate
            List<TaskList> taskListsLockDate = DataBaseManager.instance(context).getOpenTaskList(context);
            if (taskListsLockDate!= null && !taskListsLockDate.isEmpty() ) {
                for (int i = 0; i < taskListsLockDate.size(); i++) {
                    // Returns as soon as one list permits planning, so later lists are not
                    // checked.
                    if(CalMethod.CanPlanedByLockDate(context, taskListsLockDate.get(i).getId(), task.getDueDate()))
                        return true;
                }
            }
        }
        return false;
    }
}
