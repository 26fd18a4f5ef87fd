package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

/**
 * When a table was last brought up to date from the server (table "UPDATE_INFO"): one row per
 * table name, stamped after each full or partial update of that table.
 */
public class UpdateInfo {

    private String table_name;
    private Date updated_at;
    private Long id;

    public UpdateInfo() {
    }

    public UpdateInfo(String table_name, Date updated_at, Long id) {
        this.table_name = table_name;
        this.updated_at = updated_at;
        this.id = id;
    }

    public String getTable_name() {
        return table_name;
    }

    public void setTable_name(String table_name) {
        this.table_name = table_name;
    }

    public Date getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(Date updated_at) {
        this.updated_at = updated_at;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Writes updated_at to the stored row, matched by _id when this row was loaded, otherwise by
     * table name. A row that is not stored yet is not created here.
     */
    public SQLiteStatement getUpdateStatement(Context context) {
        // A loaded row is matched by its _id; an unsaved object falls back to the table name. With
        // neither set, the WHERE compares with NULL, and in SQL "= NULL" matches no row, so
        // nothing is changed.
        boolean byId = getId() != null;
        String sql = "UPDATE " + UpdateInfoDao.TABLENAME + " SET "
                + UpdateInfoDao.Properties.Updated_at.columnName + " = ? WHERE "
                + (byId ? UpdateInfoDao.Properties.Id.columnName : UpdateInfoDao.Properties.Table_name.columnName)
                + " = ? ;";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        // Stored as epoch milliseconds; a null date clears the stamp instead of keeping the old
        // one.
        if (getUpdated_at() != null)
            stmt.bindLong(1, getUpdated_at().getTime());
        else
            stmt.bindNull(1);
        if (byId)
            stmt.bindLong(2, getId());
        else if (getTable_name() != null)
            stmt.bindString(2, getTable_name());
        else
            stmt.bindNull(2);
        // The statement is compiled but not run: the caller executes it and should close it.
        return stmt;
    }
}
