/*
 * Merges per-table JSON data into the local database for tables flagged in the WORKER notification
 * table. With a network connection, doWork takes one 'init' notification per table that has
 * nothing in the outbox being sent or resent, builds a request string from each table's newest
 * local CREATED_AT, and passes it to SyncManager.getRequest. Each table's file from
 * SyncManager.getDataFile is then parsed into entities and written, with that table's
 * notifications marked done, in one transaction.
 */
package com.garmetix.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.garmetix.model.DataBaseManager;
import com.garmetix.model.OutboxDao;
import com.garmetix.model.GarmetixEntity;
import com.garmetix.model.UpdateWorkerNotif;
import com.garmetix.model.UpdateWorkerNotifDao;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VOutBoxSending;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateWorker extends Worker {


    public UpdateWorker(
            Context context,
            WorkerParameters params) {
        super(context, params);

    }

    @Override
    public ListenableWorker.Result doWork() {
        // Without network nothing runs; the query below returns one row per table through GROUP
        // BY, oldest notification first.
        if(VOutBoxSending.isNetworkAvailable(getApplicationContext())) {
        // pending notifications whose table has nothing waiting in the outbox
        List<UpdateWorkerNotif> notifs=Garmetix.getDaoSession().getUpdateWorkerNotifDao().queryRaw(
                        " WHERE "+ UpdateWorkerNotifDao.Properties.Status.columnName +" = 'init' AND " +
                                UpdateWorkerNotifDao.Properties.TableName.columnName+" NOT IN( SELECT "+ OutboxDao.Properties.Entity.columnName+" FROM OUTBOX WHERE "+ OutboxDao.Properties.Status.columnName+" = 'SENDING' OR "+ OutboxDao.Properties.Status.columnName+" = 'RESENDING')GROUP BY "+
                                UpdateWorkerNotifDao.Properties.TableName.columnName + " ORDER BY " +
                                UpdateWorkerNotifDao.Properties.CreatedAt.columnName);

        if(notifs!=null && !notifs.isEmpty()) {
            // Collects TABLE,seconds# for each table with local rows; a table with none adds
            // nothing here but is still read in the file loop below.
            String request = "";

            for (int i = 0; i < notifs.size(); i++) {
                // The table name is converted to an entity class to find its DAO. The rows are
                // ordered newest first by CREATED_AT, the column name every entity table shares, and
                // limit(1) fetches the newest.
                List jsonBodyList = Garmetix.getDaoSession().getDao(StringUtill.convertStringToClass(notifs.get(i).getTableName())).queryBuilder().orderRaw(UpdateWorkerNotifDao.Properties.CreatedAt.columnName + " DESC").limit(1).list();
                if (jsonBodyList != null) {
                    if (!jsonBodyList.isEmpty()) {
                        // Example: a newest row at 5,000,000 ms gives 5000 + 14400, so CONTACT
                        // adds CONTACT,19400#.
                        try {
                            // "TABLE,seconds#" where seconds is the last record time shifted by 4 hours
                            request = request + notifs.get(i).getTableName() + "," + ((((GarmetixEntity) jsonBodyList.get(0)).getCreatedAt().getTime() / 1000) + 4 * 3600) + "#";
                        } catch (Exception e) {
                            // Used when the newest row has no CREATED_AT or the cast fails.
                            request = request + notifs.get(i).getTableName() + ",1440#";
                        }
                    }
                }
            }

            if (!request.isEmpty()) {
                try {
                    File zipFile = SyncManager.getRequest(request, getApplicationContext());
                    for (int i = 0; i < notifs.size(); i++) {
                        File logFile = SyncManager.getDataFile(notifs.get(i).getTableName(), getApplicationContext());
                        String fileContent = ZipUtil.getFileContent(logFile);
                        // Null content or the text [] skips the table, leaving its notifications
                        // 'init'.
                        if (fileContent != null && !"[]".equals(fileContent)) {
                            JSONObject jsonArrayResult = new JSONObject(fileContent);
                            // A missing key throws JSONException; the outer catch swallows it and
                            // the remaining tables are skipped for this run.
                            JSONArray jsonArray = jsonArrayResult.getJSONArray(notifs.get(i).getTableName());
                            List<GarmetixEntity> garmetixEntities = new ArrayList<>();
                            for (int j = 0; j < jsonArray.length(); j++) {
                                GarmetixEntity garmetixEntity = DataBaseManager.instance(getApplicationContext()).createEntityByTableName(notifs.get(i).getTableName());
                                garmetixEntity.setJSON(jsonArray.getJSONObject(j), getApplicationContext());
                                garmetixEntities.add(garmetixEntity);
                            }
                            SQLiteStatement stmt;
                            // The inserts and the status update share this transaction and are
                            // committed together.
                            DataBaseManager.instance(getApplicationContext()).getWritableDatabase().beginTransaction();
                            for (GarmetixEntity entity : garmetixEntities) {
                                stmt = entity.getInsertStatement(getApplicationContext());
                                if (stmt != null) {
                                    try {
                                        // If the insert throws, the update statement writes the
                                        // row instead; a failing update is dropped and the next
                                        // entity continues.
                                        stmt.execute();
                                    } catch (Exception e) {
                                        try {
                                            stmt = entity.getUpdateStatement(getApplicationContext());
                                            stmt.execute();
                                        } catch (Exception ex) {
                                        }
                                    }
                                }
                            }
                            // With a null or empty request file the rows are still written, but
                            // the notifications stay 'init' for the next run.
                            if (zipFile != null) {
                                if (zipFile.length() > 0) {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put(UpdateWorkerNotifDao.Properties.Status.columnName, "done");
                                    // Marks every WORKER row with this table name done, not only
                                    // the grouped one, so duplicates for a table clear together.
                                    DataBaseManager.instance(getApplicationContext()).update("WORKER", contentValues, UpdateWorkerNotifDao.Properties.TableName.columnName + " = '" + notifs.get(i).getTableName() + "'");
                                }
                            }
                            DataBaseManager.instance(getApplicationContext()).getWritableDatabase().setTransactionSuccessful();
                            DataBaseManager.instance(getApplicationContext()).getWritableDatabase().endTransaction();

                            // Runs after the commit, so the rows written above are stored before
                            // TaskReminderUtil.checkContactAbsence is called.
                            if(notifs.get(i).getTableName().equals("CONTACT_ABSENCE")){
                                TaskReminderUtil.checkContactAbsence(getApplicationContext());
                            }
                        }
                    }
                } catch (Exception ex) {
                }
            }
        }
        }
        // Returned on every path, including no network and swallowed exceptions, so WorkManager
        // does not retry on its own.
        return ListenableWorker.Result.success();
    }
}
