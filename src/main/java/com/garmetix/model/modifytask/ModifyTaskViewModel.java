/*
 * Loads tasks from the local database that have no SID, are not yet referenced by a product spec
 * item table, and whose contact belongs to a group of type contact, optionally filtered by
 * space-separated search words. searchTasks hands each search to one background thread and cancels
 * the previous submission. The list that loadData returns is posted to searchResults for
 * observers. The static isMarketing flag decides which link table excludes tasks, and an empty,
 * unfiltered result sets the dialog fragment's noItemFound flag.
 */
package com.garmetix.model.modifytask;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garmetix.model.AddressDao;
import com.garmetix.model.ContactAddressDao;
import com.garmetix.model.ContactDao;
import com.garmetix.model.ContactGroupDao;
import com.garmetix.model.ContactToContactGroupDao;
import com.garmetix.model.TaskDao;
import com.garmetix.model.TaskMarketingMsgProductSpecItemDao;
import com.garmetix.model.TaskProductSpecItemDao;
import com.garmetix.view.Garmetix;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ModifyTaskViewModel extends ViewModel {

    /**
     * Written from the worker thread through postValue, so observers receive each list on the main
     * thread.
     */
    private final MutableLiveData<List<ModifyTaskDialog>> searchResults = new MutableLiveData<>();

    public static long date;

    /**
     * Shared by every instance and read by loadData when a search runs; when true, tasks already
     * in the marketing message link table are excluded instead of those in the plain product spec
     * table.
     */
    public static boolean isMarketing;

    private Future<?> lastTask;

    /**
     * A single thread runs searches one after another in submission order, so two searches never
     * query the database at the same time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Starts empty, so a search made before any step-two call lists all qualifying tasks with no
     * text filter.
     */
    private String lastQuery = "";

    public LiveData<List<ModifyTaskDialog>> getSearchResults() {
        return searchResults;
    }

    /**
     * Only step-two calls replace the remembered text; other calls rerun the search with the last
     * stored text. Cancelling the previous Future keeps it from starting if it is still queued,
     * and only interrupts it if it is already running.
     */
    public void searchTasks(String query, boolean isStep2) {
        if (isStep2) {
            lastQuery = query;
        }
        if (lastTask != null) {
            lastTask.cancel(true);
        }

        lastTask = executor.submit(new Runnable() {
            @Override
            public void run() {
                // lastQuery is read when the task runs, not when it is submitted, so a later
                // step-two call can change the text of a search that is still queued.
                List<ModifyTaskDialog> results = performSearch(lastQuery);
                searchResults.postValue(results);
            }
        });
    }

    private List<ModifyTaskDialog> performSearch(String query) {
        return loadData(query);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Stops new searches once the ViewModel is discarded; searches already submitted are still
        // carried out.
        executor.shutdown();
    }

    public static List<ModifyTaskDialog> loadData(String query) {
        String taskIdColumnName = TaskProductSpecItemDao.Properties.Task_id.columnName;
        String nameTable = "TASK_PRODUCT_SPEC_ITEM";
        if (isMarketing) {
            taskIdColumnName = TaskMarketingMsgProductSpecItemDao.Properties.Task_id.columnName;
            nameTable = "TASK_MARKETING_MSG_PRODUCT_SPEC_ITEM";
        }

        List<ModifyTaskDialog> modifyTaskDialogs = new ArrayList<>();

        // A contact address wins over a customer address. For example, city Oslo and street Main 1
        // give "Oslo: Main 1", and a task with neither id gives "-". The alias address is reused
        // by the search filter below.
        String contactAddress = "CASE \n" +
                "        WHEN T." + TaskDao.Properties.Contact_address_id.columnName + " IS NOT NULL THEN CA." + ContactAddressDao.Properties.City.columnName + " || ': ' || CA." + ContactAddressDao.Properties.Street.columnName + "\n" +
                "        WHEN  T." + TaskDao.Properties.Customer_address_id.columnName + " IS NOT NULL THEN A." + AddressDao.Properties.City.columnName + " || ': ' || A." + AddressDao.Properties.Street.columnName + "\n" +
                "        ELSE '-'\n" +
                "    END AS address";
        String subQuery = "SELECT " + contactAddress + ", C." + ContactDao.Properties.FirstName.columnName + " || ' ' || C." + ContactDao.Properties.LastName.columnName + " as name, "
                + " T." + TaskDao.Properties.DueDate.columnName + ", "
                + " CG." + ContactGroupDao.Properties.Name.columnName + ", "
                + " T." + TaskDao.Properties.Id.columnName + " FROM TASK T"
                + " LEFT JOIN CONTACT_ADDRESS CA  ON (T." + TaskDao.Properties.Contact_address_id.columnName + " = CA." + ContactAddressDao.Properties.Id.columnName + ")"
                + " LEFT JOIN ADDRESS A  ON(T." + TaskDao.Properties.Customer_address_id.columnName + " = A." + AddressDao.Properties.Id.columnName + ")"
                + " LEFT JOIN CONTACT C ON(T." + TaskDao.Properties.Contact_id.columnName + " = C." + ContactDao.Properties.Id.columnName + ")"
                + " LEFT JOIN CONTACT_TO_CONTACT_GROUP CTCG ON(C." + ContactDao.Properties.Id.columnName + " = CTCG." + ContactToContactGroupDao.Properties.Contact_id.columnName + ")"
                + " LEFT JOIN CONTACT_GROUP CG ON(CTCG." + ContactToContactGroupDao.Properties.Group_id.columnName + " = CG." + ContactGroupDao.Properties.Id.columnName + ")";

        StringBuilder querySub = new StringBuilder();
        // The IS NOT NULL guard matters because NOT IN against a list holding a NULL matches no
        // rows, which would hide every task.
        querySub.append(subQuery +
                " WHERE T." + TaskDao.Properties.SID.columnName + " IS NULL"
                + " AND T." + TaskDao.Properties.Id.columnName + " NOT IN(SELECT " + taskIdColumnName + " FROM " + nameTable + " WHERE " + taskIdColumnName + " IS NOT NULL)"
                + " AND CG." + ContactGroupDao.Properties.Type.columnName + " = 'contact'");

        StringBuilder whereComp = new StringBuilder();
        // Search terms are bound as parameters instead of being written into the SQL
        List<String> whereArgs = new ArrayList<>();
        int j;

        if (query != null && !query.isEmpty()) {
            // Each word must appear in the subject or the address. "red shirt" gives two ANDed
            // groups with four bound values. "red  shirt" also yields an empty word whose pattern
            // %% matches any non-null value.
            String[] searchTextArray = query.split(" ");

            for (j = 0; j < searchTextArray.length; j++) {
                whereComp.append("(T." + TaskDao.Properties.Subject.columnName + " LIKE ? OR address LIKE ?)");
                whereArgs.add("%" + searchTextArray[j] + "%");
                whereArgs.add("%" + searchTextArray[j] + "%");
                if(j != searchTextArray.length - 1) {
                    whereComp.append(" AND ");
                }
            }
        }

        String q = "";
        if (whereComp.length() != 0) {
            q = querySub.toString()
                    .concat(" AND ")
                    .concat(whereComp.toString());
        } else {
            q = querySub.toString();
        }

        q = q + "ORDER BY T." + TaskDao.Properties.CreatedAt.columnName + " DESC ";

        // Passes null instead of an empty array when there are no search words, matching a query
        // with no placeholders.
        Cursor cursor = Garmetix.getDaoSession().getDatabase().rawQuery(q,
                whereArgs.isEmpty() ? null : whereArgs.toArray(new String[0]));

        if (cursor != null) {
            cursor.moveToFirst();

            if (cursor.getCount() > 0) {
                // Reads exactly getCount rows, advancing the cursor after each one, starting from
                // the row set by moveToFirst.
                for (int i = 0; i < cursor.getCount(); i++) {
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String groupName = cursor.getString(cursor.getColumnIndex(ContactGroupDao.Properties.Name.columnName));
                    String address = cursor.getString(cursor.getColumnIndex("address"));
                    long id = cursor.getLong(cursor.getColumnIndex(TaskDao.Properties.Id.columnName));

                    long value = cursor.getLong(cursor.getColumnIndex(TaskDao.Properties.DueDate.columnName));
                    Date date = new Date(value);

                    // The label has the form "First Last (Group)", and the due date is read as
                    // epoch milliseconds.
                    modifyTaskDialogs.add(new ModifyTaskDialog(name + " (" + groupName + ")", id, address, date));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        // Set only when there is no search text and no task qualifies; it is never reset to false
        // here.
        if ((query == null || query.isEmpty()) && modifyTaskDialogs.isEmpty()) {
            ModifyTaskDialogFragment.noItemFound = true;
        }

        return modifyTaskDialogs;
    }
}
