/*
 * Backs a product picker dialog by running SQLite searches over product specs on one background
 * thread and publishing each result list through LiveData. searchProducts cancels the previous
 * task and submits a new one. That task calls performSearch, then loadData, which picks the
 * marketing or forced-product SQL by the static dialogType. getQuery appends the word filter,
 * grouping, ordering and row limit, and prepareList turns the cursor rows into ProductDialog
 * items. dialogType and the dialog fragment's static campaign, region and task ids must be set
 * before any search, because the SQL is built from them.
 */
package com.garmetix.model.productplanning;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garmetix.model.ProductBrandDao;
import com.garmetix.model.ProductGroupDao;
import com.garmetix.model.ProductPlanningDao;
import com.garmetix.model.ProductSpecDao;
import com.garmetix.model.TaskMarketingMsgProductSpecItemDao;
import com.garmetix.model.TaskProductSpecItemDao;
import com.garmetix.view.Garmetix;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ProductPlanningViewModel extends ViewModel {
    /**
     * Rows per page. The LIMIT is currentPage times this, so each search returns the whole list
     * from the top rather than only the next page.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Set from the executor thread with postValue, so observers receive it on the main thread.
     */
    private final MutableLiveData<List<ProductDialog>> searchResults = new MutableLiveData<>();
    /**
     * A single thread makes searches run one at a time, so currentPage and lastQuery are not
     * changed by two searches at once.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Future<?> lastTask;
    /**
     * Shared by every instance and read by loadData, getQuery and prepareList. If it is null, the
     * equals calls there throw a NullPointerException.
     */
    public static ProductPlanningType dialogType;
    /**
     * Starts at 2, so the first search asks for 2 * 20 = 40 rows.
     */
    private int currentPage = 2;
    private String lastQuery = "";



    public LiveData<List<ProductDialog>> getSearchResults() {
        return searchResults;
    }

    /**
     * With isNewSearch false, the query argument is ignored and lastQuery is searched again with a
     * larger limit. This is how scrolling loads more rows.
     */
    public void searchProducts(String query, boolean isNewSearch) {
        // Reset pagination on new search
        if (isNewSearch) {
            currentPage = 2;
            lastQuery = query;
        }

        if (lastTask != null) {
            // Cancelling drops a search that is still queued. A search that is already running may
            // still finish and post its list.
            lastTask.cancel(true);
        }

        lastTask = executor.submit(() -> {
            // lastQuery is read when the task runs, not when it is submitted.
            List<ProductDialog> results = performSearch(lastQuery);
            searchResults.postValue(results);
        });
    }

    /**
     * The page counter goes up only after a load, so a cancelled task that never ran leaves it
     * unchanged. Example: a new search loads 40 rows and sets the page to 3, and the next call
     * loads 60.
     */
    private List<ProductDialog> performSearch(String searchWord) {
        // Fetch from database with pagination
        List<ProductDialog> results = loadData(searchWord, currentPage * PAGE_SIZE);
        currentPage++;
        return results;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // shutdown accepts no new tasks but lets a running search finish.
        executor.shutdown();
    }

    /**
     * length becomes the SQL LIMIT. MARKETING uses the marketing-message query, and every other
     * type uses the forced-product query.
     */
    public static List<ProductDialog> loadData(String search, int length) {

        if (ProductPlanningViewModel.dialogType.equals(ProductPlanningType.MARKETING)) {
            return loadMarketing(search, length);
        }

        return loadForcedProduct(search, length);
    }

    private static List<ProductDialog> loadMarketing(String search, int length) {

        // isMain takes the highest of 3 for a main planning row, 2 for a non-main one, and 0 when
        // the spec has no planning row for this campaign and region. isSelected is 1 when an
        // undeleted marketing-message item for the task matches the spec. The campaign, region and
        // task ids are concatenated straight into the SQL. The query must end in a WHERE clause
        // because getQuery appends " AND ..." to it.
        String query = "SELECT MAX(CASE \n" +
                "        WHEN PP.is_main = 1 THEN 3\n" +
                "        WHEN PP.is_main = 0 THEN 2\n" +
                "        ELSE 0\n" +
                "    END) AS isMain," +
                "   MAX(CASE \n" +
                "        WHEN TP.product_spec_id = PS._id AND (TP.DELETED = 0 OR TP.DELETED IS NULL) THEN 1\n" +
                "        WHEN TP.product_spec_id != PS._id AND (TP.DELETED = 0 OR TP.DELETED IS NULL) THEN 0\n" +
                "   END) AS isSelected," +
                " PP." + ProductPlanningDao.Properties.Type.columnName +
                ", PS." + ProductSpecDao.Properties.Id.columnName +
                ", PS." + ProductSpecDao.Properties.Name.columnName +
                ", PS." + ProductSpecDao.Properties.Promotional.columnName +
                ", PS." + ProductSpecDao.Properties.Is_marketing_msg.columnName +
                ", PS." + ProductSpecDao.Properties.Code.columnName +
                " FROM PRODUCT_SPEC PS" +
                " LEFT JOIN PRODUCT_PLANNING PP " +
                " ON (PS." + ProductSpecDao.Properties.Id.columnName + " = PP." + ProductPlanningDao.Properties.Productspec_id.columnName +
                " AND PP." + ProductPlanningDao.Properties.Campaign_id.columnName + " = " + ProductPlanningDialogFragment.campaignId +
                " AND PP." + ProductPlanningDao.Properties.Region_id.columnName + " = " + ProductPlanningDialogFragment.regionId + ")" +
                " LEFT JOIN TASK_MARKETING_MSG_PRODUCT_SPEC_ITEM TP " +
                " ON(PS." + ProductSpecDao.Properties.Id.columnName + " = TP." + TaskMarketingMsgProductSpecItemDao.Properties.Product_spec_id.columnName +
                " AND TP." + TaskMarketingMsgProductSpecItemDao.Properties.Task_id.columnName + " = " + ProductPlanningDialogFragment.taskId + ")" +
                " LEFT JOIN PRODUCT_GROUP PG" +
                " ON(PS." + ProductSpecDao.Properties.Group_id.columnName + " = PG." + ProductGroupDao.Properties.Id.columnName + ")" +
                " LEFT JOIN PRODUCT_BRAND PB" +
                " ON(PS." + ProductSpecDao.Properties.Brand_id.columnName + " = PB." + ProductBrandDao.Properties.Id.columnName + ")" +
                " WHERE PS." + ProductSpecDao.Properties.Is_marketing_msg.columnName + " = 1";

        return prepareList(getQuery(query, search, length));
    }

    private static List<ProductDialog> loadForcedProduct(String search, int length) {
        // Joins both the product item table and the marketing-message item table for the task,
        // giving isSelected and isMSelected separately. SAMPLE keeps only promotional specs, and
        // the other types also admit marketing-message specs.
        String query = "SELECT MAX(CASE \n" +
                "        WHEN PP.is_main = 1 THEN 3\n" +
                "        WHEN PP.is_main = 0 THEN 2\n" +
                "        ELSE 0\n" +
                "    END) AS isMain," +
                "   MAX(CASE \n" +
                "        WHEN TP.product_spec_id = PS._id AND (TP.DELETED = 0 OR TP.DELETED IS NULL) THEN 1\n" +
                "        WHEN TP.product_spec_id != PS._id AND (TP.DELETED = 0 OR TP.DELETED IS NULL) THEN 0\n" +
                "   END) AS isSelected," +
                "   MAX(CASE \n" +
                "        WHEN TMP.product_spec_id = PS._id AND (TMP.DELETED = 0 OR TMP.DELETED IS NULL) THEN 1\n" +
                "        WHEN TMP.product_spec_id != PS._id AND (TMP.DELETED = 0 OR TMP.DELETED IS NULL) THEN 0\n" +
                "   END) AS isMSelected," +
                " PP." + ProductPlanningDao.Properties.Type.columnName +
                ", PS." + ProductSpecDao.Properties.Id.columnName +
                ", PS." + ProductSpecDao.Properties.Name.columnName +
                ", PS." + ProductSpecDao.Properties.Promotional.columnName +
                ", PS." + ProductSpecDao.Properties.Is_marketing_msg.columnName +
                ", PS." + ProductSpecDao.Properties.Code.columnName +
                " FROM PRODUCT_SPEC PS" +
                " LEFT JOIN PRODUCT_PLANNING PP " +
                " ON (PS." + ProductSpecDao.Properties.Id.columnName + " = PP." + ProductPlanningDao.Properties.Productspec_id.columnName +
                " AND PP." + ProductPlanningDao.Properties.Campaign_id.columnName + " = " + ProductPlanningDialogFragment.campaignId +
                " AND PP." + ProductPlanningDao.Properties.Region_id.columnName + " = " + ProductPlanningDialogFragment.regionId + ")" +
                " LEFT JOIN TASK_PRODUCT_SPEC_ITEM TP " +
                " ON(PS." + ProductSpecDao.Properties.Id.columnName + " = TP." + TaskProductSpecItemDao.Properties.Product_spec_id.columnName +
                " AND TP." + TaskProductSpecItemDao.Properties.Task_id.columnName + " = " + ProductPlanningDialogFragment.taskId + ")" +
                " LEFT JOIN TASK_MARKETING_MSG_PRODUCT_SPEC_ITEM TMP " +
                " ON(PS." + ProductSpecDao.Properties.Id.columnName + " = TMP." + TaskMarketingMsgProductSpecItemDao.Properties.Product_spec_id.columnName +
                " AND TMP." + TaskMarketingMsgProductSpecItemDao.Properties.Task_id.columnName + " = " + ProductPlanningDialogFragment.taskId + ")" +
                " LEFT JOIN PRODUCT_GROUP PG" +
                " ON(PS." + ProductSpecDao.Properties.Group_id.columnName + " = PG." + ProductGroupDao.Properties.Id.columnName + ")" +
                " LEFT JOIN PRODUCT_BRAND PB" +
                " ON(PS." + ProductSpecDao.Properties.Brand_id.columnName + " = PB." + ProductBrandDao.Properties.Id.columnName + ")" +
                (ProductPlanningViewModel.dialogType.equals(ProductPlanningType.SAMPLE) ? " WHERE PS." + ProductSpecDao.Properties.Promotional.columnName + " = 1" : " WHERE (PS." + ProductSpecDao.Properties.Promotional.columnName + " = 1 OR PS." + ProductSpecDao.Properties.Is_marketing_msg.columnName + " = 1)");

        return prepareList(getQuery(query, search, length));
    }

    private static List<ProductDialog> prepareList(String query) {

        List<ProductDialog> products = new ArrayList<>();

        // The query is built with no bind arguments, so all values are already inlined in the SQL
        // text.
        Cursor cursor = Garmetix.getDaoSession().getDatabase().rawQuery(query, null);

        // An empty result gives an empty list, and a null cursor does too.
        if (cursor != null) {
            // The loop is bounded by getCount and steps with moveToNext, so each row is read
            // exactly once from the first.
            cursor.moveToFirst();

            if (cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    String name = cursor.getString(cursor.getColumnIndex(ProductSpecDao.Properties.Name.columnName));
                    String code = cursor.getString(cursor.getColumnIndex(ProductSpecDao.Properties.Code.columnName));

                    long id = cursor.getLong(cursor.getColumnIndex(ProductSpecDao.Properties.Id.columnName));
                    // This comes from the LEFT JOINed planning row, so it is null for specs that
                    // are not planned.
                    String planid = cursor.getString(cursor.getColumnIndex(ProductPlanningDao.Properties.Type.columnName));
                    int ismain = cursor.getInt(cursor.getColumnIndex("isMain"));
                    boolean isselected = cursor.getInt(cursor.getColumnIndex("isSelected")) == 1;
                    boolean isPromotional = cursor.getInt(cursor.getColumnIndex(ProductSpecDao.Properties.Promotional.columnName)) == 1;
                    boolean isMarketingMsgProduct = cursor.getInt(cursor.getColumnIndex(ProductSpecDao.Properties.Is_marketing_msg.columnName)) == 1;

                    // For non-marketing dialogs, a spec counts as selected if either task table
                    // selects it. The marketing query has no isMSelected column, so this branch
                    // must not run there.
                    if (!isselected && !ProductPlanningViewModel.dialogType.equals(ProductPlanningType.MARKETING))
                        isselected = cursor.getInt(cursor.getColumnIndex("isMSelected")) == 1;

                    // full name with code
                    name = name.concat(" (").concat(code).concat(")");
                    products.add(new ProductDialog(name, id, planid, ismain, isselected, isMarketingMsgProduct, isPromotional));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        return products;
    }

    /**
     * Each space-separated word must match the spec name, group name, brand name or code, and the
     * words are joined with AND. Example: "red shirt" gives two parenthesized OR groups joined by
     * AND, so both words must match.
     */
    private static String getQuery(String query, String search, int length) {
        StringBuilder searchWords = new StringBuilder();
        if (search != null && !search.equals("")) {
            // Quotes are doubled so the words stay inside the SQL string literals
            String[] searchArray = search.replace("'", "''").split(" ");
            for (int i = 0; i < searchArray.length; i++) {
                searchWords.append("(PS.").append(ProductSpecDao.Properties.Name.columnName).append(" LIKE '%").append(searchArray[i]).append("%' OR PG.").append(ProductGroupDao.Properties.Name.columnName).append(" LIKE '%").append(searchArray[i]).append("%' OR PB.").append(ProductBrandDao.Properties.Name.columnName).append(" LIKE '%").append(searchArray[i]).append("%' OR PS.").append(ProductSpecDao.Properties.Code.columnName).append(" LIKE '%").append(searchArray[i]).append("%')");

                if (i != searchArray.length - 1)
                    searchWords.append(" AND ");
            }
            query = query.concat(" AND ").concat(searchWords.toString());
        }

        // Grouping by spec id collapses the rows that the joins multiply, and the MAX aggregates
        // above choose the flags. Planned main specs come first, then non-main, then selected
        // ones. isMSelected is left out for MARKETING because that query lacks the column.
        query = query + (!ProductPlanningViewModel.dialogType.equals(ProductPlanningType.MARKETING) ? " GROUP BY PS._id ORDER BY isMain DESC , isSelected DESC , isMSelected DESC " : " GROUP BY PS._id ORDER BY isMain DESC , isSelected DESC ") + "LIMIT " + length;
        return query;
    }
}
