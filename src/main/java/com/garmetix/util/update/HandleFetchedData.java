/*
 * Loads one table's rows from a JSON export file into SQLite and reports progress through a
 * callback the caller supplies. processTableFile first calls countRows, a byte-level scan that
 * finds the progress denominator without building any JSON. It then streams the file with a Gson
 * JsonReader and skips other top-level keys through skipJsonElement. Each row becomes an entity
 * from DataBaseManager, is inserted through that entity's own statement, and is committed in
 * transactions of BATCH_SIZE rows. The key SELF_USER_INFO is handled on its own: it updates the
 * stored user profile's SID instead of inserting rows, and errors go to CrashReporter and onError
 * rather than to the caller.
 */
package com.garmetix.util.update;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.garmetix.crash.CrashReporter;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.GarmetixEntity;
import com.garmetix.model.UserProfile;
import com.garmetix.view.VLockScreen;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class HandleFetchedData {
    private static final String TAG = "UPDATE";
    /**
     * Rows per committed transaction. With 1200 rows the commits fall after rows 500 and 1000, and
     * the last 200 are committed when the array ends.
     */
    private static final int BATCH_SIZE = 500;

    /**
     * onProgress gets 0 to 99 while rows are inserted and 100 once the array is done. onError gets
     * each failed insert's message and the message of any error that ends the import.
     */
    public interface ProgressCallback {
        void onProgress(int percent);
        void onError(String message);
    }

    public static void processTableFile(
            SQLiteDatabase database,
            File tableFile,
            String tableName,
            Context context,
            ProgressCallback progressCallback
    ) {
        if (!tableFile.exists() || tableFile.length() == 0) {
            Log.d(TAG, tableName + " | file missing or empty");
            return;
        }

        // countRows also returns zero when it hits an I/O error before finding any row, so the
        // import is skipped rather than dividing by zero at the progress step.
        int totalRows = countRows(tableFile, tableName, 64 * 1024);
        if (totalRows == 0) {
            Log.d(TAG, tableName + " | empty array, skipping");
            return;
        }
        Log.d(TAG, tableName + " | total rows: " + totalRows);

        try (JsonReader reader = new JsonReader(new InputStreamReader(new BufferedInputStream(new FileInputStream(tableFile), 64 * 1024), StandardCharsets.UTF_8))) {

            reader.setLenient(true);
            // The file must be a top-level object whose keys name tables, each mapped to an array
            // of row objects.
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equals(tableName)) {

                    if (tableName.equals("SELF_USER_INFO")) {
                        reader.beginArray();
                        while (reader.hasNext()) {
                            JsonElement element = Streams.parse(reader);
                            JsonObject userInfo = element.getAsJsonObject();
                            if (userInfo.has("SID")) {
                                // The profile is loaded and saved once for each element that
                                // carries SID, so if several elements carry one, the last SID is
                                // kept.
                                UserProfile userProfile = VLockScreen.getUserProfile(context);
                                userProfile.setSID(userInfo.get("SID").getAsLong());
                                userProfile.save(context, false);
                            }
                        }
                        reader.endArray();
                        // Any keys after this one in the file are skipped.
                        continue;
                    }

                    reader.beginArray();

                    database.beginTransaction();
                    int totalProcessed = 0;
                    int batchInsertCounter = 0;
                    Log.d(TAG, tableName + " | begin insert");
                    try {
                        while (reader.hasNext()) {
                            JsonElement element = Streams.parse(reader);
                            // setJSON takes an org.json object, so the Gson tree is serialized to
                            // text and parsed again.
                            JSONObject json = new JSONObject(element.toString());

                            // A fresh entity is created for every row, so no values carry over
                            // from one row to the next.
                            GarmetixEntity entity = DataBaseManager.instance(context).createEntityByTableName(tableName);
                            entity.setJSON(json, context);

                            SQLiteStatement statement = entity.getInsertStatement(context);
                            if (statement != null) {
                                try {
                                    statement.execute();
                                } catch (Exception e) {
                                    // A failed insert reports the error and skips that row; the
                                    // loop goes on with the rows that follow.
                                    if (progressCallback != null)
                                        progressCallback.onError(e.getMessage());
                                }
                                // The statement is closed whether or not the insert worked, since
                                // a new one is built for each row.
                                statement.close();
                            }

                            totalProcessed++;
                            batchInsertCounter++;

                            // Example: with 1200 rows, after row 600 this gives 50. It never goes
                            // above 99, so 100 is only sent after the whole array has been
                            // inserted.
                            int progress = Math.min((totalProcessed * 100) / totalRows, 99);
                            if (progressCallback != null)
                                progressCallback.onProgress(progress);

                            // Committing and reopening keeps each transaction bounded. A later
                            // failure rolls back only the open batch, and earlier batches stay in
                            // the database.
                            if (batchInsertCounter >= BATCH_SIZE) {
                                database.setTransactionSuccessful();
                                database.endTransaction();
                                database.beginTransaction();
                                batchInsertCounter = 0;
                            }
                        }
                        database.setTransactionSuccessful();
                    } finally {
                        // If an exception escapes the loop, endTransaction runs on the open batch
                        // without setTransactionSuccessful, which rolls that batch back. The guard
                        // ends only a transaction that is still open.
                        if (database.inTransaction())
                            database.endTransaction();
                    }

                    if (progressCallback != null)
                        progressCallback.onProgress(100);

                    Log.d(TAG, tableName + " | inserted " + totalProcessed + " rows");

                    reader.endArray(); // پایان آرایه جدول
                } else {
                    // Keys for other tables are consumed one whole value at a time, so the reader
                    // lands on the next key.
                    skipJsonElement(reader);
                }
            }
            reader.endObject();


        }  catch (Exception e) {
            // Any failure from parsing, I/O or entity code ends the import here, and rows in
            // batches already committed remain.
            CrashReporter.saveCatchExceptions(e);
            if (progressCallback != null)
                progressCallback.onError(e.getMessage());
            Log.d(TAG, tableName + " | error: " + e.getMessage());
        }
    }

    // ---- شمارش سریع ردیف‌ها ----
    private static int countRows(File file, String tableName, int bufferSize) {
        // Counts every object that opens directly inside an array at bracket depth 2, meaning an
        // array one level inside the top-level object, for all such arrays in the file, and
        // ignores brackets within strings. Example: {"A":[{"x":[1]},{}]} gives 2, because the
        // inner [1] sits at depth 4 and its contents are not counted.
        int count = 0;
        try {
            FileInputStream fis = new FileInputStream(file);
            try (BufferedInputStream bis = new BufferedInputStream(fis, bufferSize)) {
                byte[] buffer = new byte[bufferSize];
                int bytesRead;
                int depth = 0;
                boolean inArray = false;
                boolean inQuotes = false;
                boolean escape = false;

                while ((bytesRead = bis.read(buffer)) != -1) {
                    for (int i = 0; i < bytesRead; i++) {
                        // Casting each byte is enough because the structural characters are single
                        // bytes in UTF-8, and the bytes of multi-byte characters never match them.
                        char c = (char) buffer[i];

                        // Escape tracking keeps an escaped quote such as \" from ending a string
                        // early.
                        if (escape) { escape = false; continue; }
                        if (c == '\\' && inQuotes) { escape = true; continue; }
                        if (c == '"') { inQuotes = !inQuotes; continue; }
                        if (inQuotes) continue;

                        if (c == '[') {
                            depth++;
                            if (depth == 2) inArray = true;
                        } else if (c == ']') {
                            if (depth == 2) inArray = false;
                            depth--;
                        } else if (c == '{') {
                            if (inArray && depth == 2) count++;
                            depth++;
                        } else if (c == '}') {
                            depth--;
                        }
                    }
                }
            }
        } catch (IOException e) {
            // On a read error the count found so far is returned.
            Log.e(TAG, tableName + " | countRows error: " + e.getMessage());
        }
        return count;
    }

    // ---- متد کمکی برای skip کردن JSON ----
    private static void skipJsonElement(JsonReader reader) throws IOException {
        // Consumes one complete value of any kind and recurses into objects and arrays. Numbers
        // are read as strings, so no numeric conversion happens. Any other token, such as an end
        // marker or a name, means the reader was not on a value, and an IOException is thrown.
        switch (reader.peek()) {
            case STRING: reader.nextString(); break;
            case NUMBER: reader.nextString(); break;
            case BOOLEAN: reader.nextBoolean(); break;
            case NULL: reader.nextNull(); break;
            case BEGIN_OBJECT:
                reader.beginObject();
                while (reader.hasNext()) { reader.nextName(); skipJsonElement(reader); }
                reader.endObject();
                break;
            case BEGIN_ARRAY:
                reader.beginArray();
                while (reader.hasNext()) skipJsonElement(reader);
                reader.endArray();
                break;
            default: throw new IOException("Unexpected token: " + reader.peek());
        }
    }
}
