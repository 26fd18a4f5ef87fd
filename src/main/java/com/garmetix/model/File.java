/*
 * Maps one row of the FILE table to a stored file on the device and to the JSON exchanged with the
 * server. getStoredFile locates the bytes in the attachment folder, getJSON reads them into a
 * Base64 "content" field, and setJSON fills the row's fields from a server object. Local saves go
 * through the GarmetixEntity helpers with FileDao, while getInsertStatement and getUpdateStatement
 * build raw statements whose placeholder order must match the bind calls that follow. The greenDAO
 * session is injected by FileDao.attachEntity and is required by the relation getter and by
 * delete, refresh and update.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Base64;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;
import com.garmetix.util.FileUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A stored file, such as a visit photo or a petty cash receipt (table "FILE"). The bytes live
 * in the attachment folder as fileName.extention; the row carries the name and type, and its
 * JSON carries the bytes (Base64) to the server.
 */
public class File extends GarmetixEntity {

    /**
     * Base name of the stored file, without its extension; getStoredFile joins the two.
     */
    private String fileName;
    /**
     * Added after a dot only when non-null and non-empty; otherwise the stored name is fileName
     * alone.
     */
    private String extention;
    private String orginalFileName;
    private String mineType;
    private Double fileSize;
    /**
     * Local key that SQLite assigns on insert and greenDAO writes back; getJSON sends it to the
     * server as "AID".
     */
    private Long id;
    /**
     * A null value counts as not valid in isValid, so such a row is also not sendable.
     */
    private Boolean valid;
    /**
     * The server's key for this row, unique in the table and the key that getUpdateStatement
     * matches on.
     */
    private Long SID;
    /**
     * Must be set before greenDAO binds this entity, because its column is NOT NULL and FileDao
     * reads getTime() from it without a null check.
     */
    private java.util.Date createdAt;
    private java.util.Date updatedAt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient FileDao myDao;

    /**
     * Cached result of the to-many query; null means it has not been loaded yet or
     * resetAttachmentFile cleared it.
     */
    private List<AttachmentFile> attachmentFile;

    public File() {
    }

    public File(Long id) {
        this.id = id;
    }

    public File(String fileName, String extention, String orginalFileName, String mineType, Double fileSize, Long id, Boolean valid, Long SID, java.util.Date createdAt, java.util.Date updatedAt) {
        this.fileName = fileName;
        this.extention = extention;
        this.orginalFileName = orginalFileName;
        this.mineType = mineType;
        this.fileSize = fileSize;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getExtention() {
        return extention;
    }

    public void setExtention(String extention) {
        this.extention = extention;
    }

    public String getOrginalFileName() {
        return orginalFileName;
    }

    public void setOrginalFileName(String orginalFileName) {
        this.orginalFileName = orginalFileName;
    }

    public String getMineType() {
        return mineType;
    }

    public void setMineType(String mineType) {
        this.mineType = mineType;
    }

    public Double getFileSize() {
        return fileSize;
    }

    public void setFileSize(Double fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getValid() {
        return valid;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    @Override
    public Long getSID() {
        return SID;
    }

    @Override
    public void setSID(Long SID) {
        this.SID = SID;
    }

    @Override
    public java.util.Date getCreatedAt() {
        return createdAt;
    }

    @Override
    public void setCreatedAt(java.util.Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public java.util.Date getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public void setUpdatedAt(java.util.Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * The attachment rows that use this file, resolved on first access (and after reset). Changes to to-many relations are not
     * persisted, make changes to the target entity.
     */
    public List<AttachmentFile> getAttachmentFile() {
        if (attachmentFile == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads may both run it, but only the first
            // result to reach the block below is kept.
            List<AttachmentFile> attachmentFileNew = daoSession.getAttachmentFileDao()._queryFile_AttachmentFile(id);
            // The second null check under the lock keeps a list that another thread has already
            // stored.
            synchronized (this) {
                if (attachmentFile == null) {
                    attachmentFile = attachmentFileNew;
                }
            }
        }
        return attachmentFile;
    }

    /**
     * Clears the cache so that the next getAttachmentFile call queries again and picks up rows
     * added or removed since.
     */
    public synchronized void resetAttachmentFile() {
        attachmentFile = null;
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        // Keys are the greenDAO property names such as "fileName", so the server sees the Java
        // field names and not the column names.
        JSONObject json = new JSONObject();
        json.put(FileDao.Properties.FileName.name, getFileName());
        json.put(FileDao.Properties.Extention.name, getExtention());
        json.put(FileDao.Properties.OrginalFileName.name, getOrginalFileName());
        json.put(FileDao.Properties.MineType.name, getMineType());
        json.put(FileDao.Properties.FileSize.name, getFileSize());
        // With no stored name or no attachment folder the result is null, and the JSON then
        // carries no "content" key at all.
        java.io.File onDisk = getStoredFile(context);
        if (onDisk != null && onDisk.exists()) {
            try {
                // NO_WRAP keeps the Base64 text on a single line with no line breaks inside the
                // JSON string.
                json.put("content", Base64.encodeToString(readBytes(onDisk), Base64.NO_WRAP));
            } catch (IOException e) {
                // An unreadable file goes without its bytes rather than stopping the whole batch.
            }
        }
        // Dates go out as epoch milliseconds, and a missing date goes out as an empty string
        // rather than as JSON null.
        json.put(FileDao.Properties.CreatedAt.name, getCreatedAt() != null ? getCreatedAt().getTime() : "");
        json.put(FileDao.Properties.UpdatedAt.name, getUpdatedAt() != null ? getUpdatedAt().getTime() : "");
        json.put("AID", getId());
        json.put("SID", getSID());
        return json;
    }

    /** The file in the attachment folder that holds this row's bytes, or null without a name. */
    public java.io.File getStoredFile(Context context) {
        // Returns null when either the stored name or the attachment folder is missing, so callers
        // must check before using the file.
        if (getFileName() == null || FileUtil.getAttachmentPath(context) == null)
            return null;
        // For fileName "receipt" and extention "jpg" the name is "receipt.jpg"; with extention
        // null or "" it is just "receipt".
        String name = getExtention() != null && !getExtention().isEmpty() ? getFileName() + "." + getExtention() : getFileName();
        return new java.io.File(FileUtil.getAttachmentPath(context), name);
    }

    private static byte[] readBytes(java.io.File file) throws IOException {
        // The buffer is sized from the file length at the time of reading, cast to int.
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int read = 0;
            // A single read call can return fewer bytes than asked, so the loop keeps going until
            // the buffer is full.
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                // If the stream ends before the buffer is full, the remaining bytes stay zero.
                if (n < 0)
                    break;
                read += n;
            }
        } finally {
            // The finally block closes the stream even when a read throws.
            in.close();
        }
        return bytes;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // A key that is absent or JSON null leaves the matching field unchanged, so a partial
        // object only updates the fields it carries.
        if (!json.isNull(FileDao.Properties.FileName.name))
            setFileName(json.getString(FileDao.Properties.FileName.name));
        if (!json.isNull(FileDao.Properties.Extention.name))
            setExtention(json.getString(FileDao.Properties.Extention.name));
        if (!json.isNull(FileDao.Properties.OrginalFileName.name))
            setOrginalFileName(json.getString(FileDao.Properties.OrginalFileName.name));
        if (!json.isNull(FileDao.Properties.MineType.name))
            setMineType(json.getString(FileDao.Properties.MineType.name));
        if (!json.isNull(FileDao.Properties.FileSize.name))
            setFileSize(json.getDouble(FileDao.Properties.FileSize.name));
        // The server sends its own key as "id"; it is kept as this row's SID.
        if (!json.isNull(FileDao.Properties.Id.name))
            setSID(json.getLong(FileDao.Properties.Id.name));
        else if (!json.isNull(FileDao.Properties.SID.name))
            setSID(json.getLong(FileDao.Properties.SID.name));
        if (!json.isNull(FileDao.Properties.CreatedAt.name))
            setCreatedAt(readDate(json, FileDao.Properties.CreatedAt.name));
        if (!json.isNull(FileDao.Properties.UpdatedAt.name))
            setUpdatedAt(readDate(json, FileDao.Properties.UpdatedAt.name));
        // Every row read from the server is marked valid, which also makes it sendable.
        setValid(true);
    }

    /** Reads a server time given in seconds (10 digits) or in milliseconds. */
    private static Date readDate(JSONObject json, String key) throws JSONException {
        // Math.abs keeps a minus sign from being counted in the digit check below.
        long time = json.getLong(key);
        // A value of 1500000000 has 10 digits and becomes 1500000000000 ms; a value of
        // 1500000000000 has 13 digits and is used as is.
        return new Date(String.valueOf(Math.abs(time)).length() == 10 ? time * 1000 : time);
    }

    @Override
    public String getTableName() {
        return "FILE";
    }

    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        // Both save and remove use the FileDao from the application-wide session, not the one
        // injected into this entity.
        _save(context, Garmetix.getDaoSession().getFileDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getFileDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // A file row has nothing extra to remove, so this does the same as remove.
        remove(context);
    }

    @Override
    public boolean isValid(Context context) {
        return getValid() != null && getValid();
    }

    @Override
    public boolean isSendable(Context context) {
        return isValid(context);
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // The _id column is left out so that SQLite assigns the key; the nine placeholders follow
        // the column order listed here.
        String sql = "INSERT INTO " + getTableName() + " (" +
                FileDao.Properties.FileName.columnName + ", " +
                FileDao.Properties.Extention.columnName + ", " +
                FileDao.Properties.OrginalFileName.columnName + ", " +
                FileDao.Properties.MineType.columnName + ", " +
                FileDao.Properties.FileSize.columnName + ", " +
                FileDao.Properties.Valid.columnName + ", " +
                FileDao.Properties.SID.columnName + ", " +
                FileDao.Properties.CreatedAt.columnName + ", " +
                FileDao.Properties.UpdatedAt.columnName + ") VALUES (" +
                "?,?,?,?,?,?,?,?,?);";
        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = database.compileStatement(sql);
        // A single timestamp is taken so that a missing createdAt and a missing updatedAt both get
        // the same value.
        Date now = new Date();
        bindString(statement, 1, getFileName());
        bindString(statement, 2, getExtention());
        bindString(statement, 3, getOrginalFileName());
        bindString(statement, 4, getMineType());
        bindDouble(statement, 5, getFileSize());
        bindBoolean(statement, 6, getValid());
        bindLong(statement, 7, getSID());
        bindDate(statement, 8, getCreatedAt() != null ? getCreatedAt() : now);
        bindDate(statement, 9, getUpdatedAt() != null ? getUpdatedAt() : now);
        return statement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // The row is found by SID, so the statement only matches a row that already carries the
        // server key.
        String sql = "UPDATE " + getTableName() + " SET " +
                FileDao.Properties.FileName.columnName + " = ?, " +
                FileDao.Properties.Extention.columnName + " = ?, " +
                FileDao.Properties.OrginalFileName.columnName + " = ?, " +
                FileDao.Properties.MineType.columnName + " = ?, " +
                FileDao.Properties.FileSize.columnName + " = ?, " +
                FileDao.Properties.Valid.columnName + " = ?, " +
                FileDao.Properties.CreatedAt.columnName + " = ?, " +
                FileDao.Properties.UpdatedAt.columnName + " = ? WHERE " +
                FileDao.Properties.SID.columnName + " = ? ;";
        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = database.compileStatement(sql);
        Date now = new Date();
        bindString(statement, 1, getFileName());
        bindString(statement, 2, getExtention());
        bindString(statement, 3, getOrginalFileName());
        bindString(statement, 4, getMineType());
        bindDouble(statement, 5, getFileSize());
        bindBoolean(statement, 6, getValid());
        bindDate(statement, 7, getCreatedAt() != null ? getCreatedAt() : now);
        bindDate(statement, 8, getUpdatedAt() != null ? getUpdatedAt() : now);
        // SID is bound last because its placeholder is in the WHERE clause, after the eight SET
        // values.
        bindLong(statement, 9, getSID());
        return statement;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is only set once FileDao has attached this entity; a File built with new has no
        // DAO until it is loaded or inserted.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, and the DAO-based methods then throw DaoException.
        myDao = daoSession != null ? daoSession.getFileDao() : null;
    }
}
