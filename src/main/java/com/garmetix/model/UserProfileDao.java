/*
 * Maps UserProfile objects to rows of the USER_PROFILE table and back, for greenDAO's AbstractDao.
 * Properties fixes each field's ordinal and column name. That ordinal is the column position in
 * createTable, the bind index minus one in both bindValues methods, and the cursor column minus
 * the offset in readKey and readEntity, so all four must change together. On insert, AbstractDao
 * binds the entity through bindValues and then writes the new row id back through
 * updateKeyAfterInsert. On load, it builds or refills entities through readEntity, and getKey and
 * hasKey tell it whether an entity already has its _id.
 */
package com.garmetix.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_PROFILE": maps UserProfile entities to its rows, keyed by the local id in the
 * "_id" column.
 */
public class UserProfileDao extends AbstractDao<UserProfile, Long> {

    /**
     * Table name constant; createTable and dropTable spell the same name out again as quoted
     * literals, so a rename must touch all three places.
     */
    public static final String TABLENAME = "USER_PROFILE";

    /**
     * Properties of entity UserProfile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name;
         * only Id is flagged as primary key, and it maps to the _id column rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Company = new Property(1, String.class, "company", false, "COMPANY");
        public final static Property CompanyEn = new Property(2, String.class, "companyEn", false, "COMPANY_EN");
        public final static Property ServerURL = new Property(3, String.class, "serverURL", false, "SERVER_URL");
        public final static Property ServerName = new Property(4, String.class, "serverName", false, "SERVER_NAME");
        public final static Property UserName = new Property(5, String.class, "userName", false, "USER_NAME");
        public final static Property Password = new Property(6, String.class, "password", false, "PASSWORD");
        public final static Property APIkey = new Property(7, String.class, "APIkey", false, "APIKEY");
        public final static Property FullName = new Property(8, String.class, "fullName", false, "FULL_NAME");
        public final static Property LockScreenPassword = new Property(9, String.class, "lockScreenPassword", false, "LOCK_SCREEN_PASSWORD");
        public final static Property Locale = new Property(10, String.class, "locale", false, "LOCALE");
        public final static Property LastLat = new Property(11, String.class, "lastLat", false, "LAST_LAT");
        public final static Property LastLng = new Property(12, String.class, "lastLng", false, "LAST_LNG");
        public final static Property Mobile = new Property(13, String.class, "mobile", false, "MOBILE");
        public final static Property DeviceId = new Property(14, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property Connection = new Property(15, String.class, "connection", false, "CONNECTION");
        /**
         * The Long properties (SID, User_id, AppVersion, UserChatId and the support id) are stored
         * in INTEGER columns and read back with getLong; every other non-key field is TEXT.
         */
        public final static Property SID = new Property(16, Long.class, "SID", false, "SID");
        public final static Property User_id = new Property(17, Long.class, "user_id", false, "USER_ID");
        public final static Property AppVersion = new Property(18, Long.class, "appVersion", false, "APP_VERSION");
        /**
         * Expired_date is kept as a String, so it is stored as TEXT and this DAO performs no date
         * conversion on it.
         */
        public final static Property Expired_date = new Property(19, String.class, "expired_date", false, "EXPIRED_DATE");
        public final static Property UpdateUrl = new Property(20, String.class, "updateUrl", false, "UPDATE_URL");
        public final static Property UserChatId = new Property(21, Long.class, "userChatId", false, "USER_CHAT_ID");
        public final static Property GarmetixSupportId = new Property(22, Long.class, "garmetixSupportId", false, "GARMETIX_SUPPORT_ID");
        public final static Property ChatTicket = new Property(23, String.class, "chatTicket", false, "CHAT_TICKET");
        /**
         * ChatToken has the last ordinal, 24; a new property must take 25 and be appended to
         * createTable, both bindValues methods and both readEntity methods in the same position.
         */
        public final static Property ChatToken = new Property(24, String.class, "chatToken", false, "CHAT_TOKEN");
    }

    /**
     * Builds the DAO without a session; the two-argument constructor below also hands the
     * DaoSession to AbstractDao.
     */
    public UserProfileDao(DaoConfig config) {
        super(config);
    }
    
    public UserProfileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "USER_PROFILE"
        // (...), so running it on an existing table does nothing instead of failing; the trailing
        // space keeps the keywords apart from the table name.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it when it is bound as NULL
        // and does not reuse ids of deleted rows; no column has NOT NULL, matching every field
        // being a nullable wrapper type.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_PROFILE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COMPANY\" TEXT," + // 1: company
                "\"COMPANY_EN\" TEXT," + // 2: companyEn
                "\"SERVER_URL\" TEXT," + // 3: serverURL
                "\"SERVER_NAME\" TEXT," + // 4: serverName
                "\"USER_NAME\" TEXT," + // 5: userName
                "\"PASSWORD\" TEXT," + // 6: password
                "\"APIKEY\" TEXT," + // 7: APIkey
                "\"FULL_NAME\" TEXT," + // 8: fullName
                "\"LOCK_SCREEN_PASSWORD\" TEXT," + // 9: lockScreenPassword
                "\"LOCALE\" TEXT," + // 10: locale
                "\"LAST_LAT\" TEXT," + // 11: lastLat
                "\"LAST_LNG\" TEXT," + // 12: lastLng
                "\"MOBILE\" TEXT," + // 13: mobile
                "\"DEVICE_ID\" TEXT," + // 14: deviceId
                "\"CONNECTION\" TEXT," + // 15: connection
                "\"SID\" INTEGER," + // 16: SID
                "\"USER_ID\" INTEGER," + // 17: user_id
                "\"APP_VERSION\" INTEGER," + // 18: appVersion
                "\"EXPIRED_DATE\" TEXT," + // 19: expired_date
                "\"UPDATE_URL\" TEXT," + // 20: updateUrl
                "\"USER_CHAT_ID\" INTEGER," + // 21: userChatId
                "\"GARMETIX_SUPPORT_ID\" INTEGER," + // 22: garmetixSupportId
                "\"CHAT_TICKET\" TEXT," + // 23: chatTicket
                "\"CHAT_TOKEN\" TEXT);"); // 24: chatToken
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail with an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_PROFILE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserProfile entity) {
        // Bindings are cleared first because the same compiled statement can be bound again for
        // the next entity; null fields are skipped rather than bound, and only this clear makes
        // such a parameter NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter indexes are 1-based, so each is the property ordinal plus one: id, ordinal
            // 0, is parameter 1. A null id stays NULL, which lets SQLite assign the key on insert.
            stmt.bindLong(1, id);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(2, company);
        }
 
        String companyEn = entity.getCompanyEn();
        if (companyEn != null) {
            stmt.bindString(3, companyEn);
        }
 
        String serverURL = entity.getServerURL();
        if (serverURL != null) {
            stmt.bindString(4, serverURL);
        }
 
        String serverName = entity.getServerName();
        if (serverName != null) {
            stmt.bindString(5, serverName);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(6, userName);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(7, password);
        }
 
        String APIkey = entity.getAPIkey();
        if (APIkey != null) {
            stmt.bindString(8, APIkey);
        }
 
        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(9, fullName);
        }
 
        String lockScreenPassword = entity.getLockScreenPassword();
        if (lockScreenPassword != null) {
            stmt.bindString(10, lockScreenPassword);
        }
 
        String locale = entity.getLocale();
        if (locale != null) {
            stmt.bindString(11, locale);
        }
 
        String lastLat = entity.getLastLat();
        if (lastLat != null) {
            stmt.bindString(12, lastLat);
        }
 
        String lastLng = entity.getLastLng();
        if (lastLng != null) {
            stmt.bindString(13, lastLng);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(14, mobile);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(15, deviceId);
        }
 
        String connection = entity.getConnection();
        if (connection != null) {
            stmt.bindString(16, connection);
        }
 
        // Long fields go through bindLong and String fields through bindString, following the
        // column types declared in createTable.
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(17, SID);
        }
 
        // SID, user_id and appVersion fill parameters 17 to 19, the three INTEGER columns between
        // connection and expired_date.
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(18, user_id);
        }
 
        Long appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindLong(19, appVersion);
        }
 
        String expired_date = entity.getExpired_date();
        if (expired_date != null) {
            stmt.bindString(20, expired_date);
        }
 
        String updateUrl = entity.getUpdateUrl();
        if (updateUrl != null) {
            stmt.bindString(21, updateUrl);
        }
 
        // userChatId and the support id, ordinals 21 and 22, bind at parameters 22 and 23.
        Long userChatId = entity.getUserChatId();
        if (userChatId != null) {
            stmt.bindLong(22, userChatId);
        }
 
        Long garmetixSupportId = entity.getGarmetixSupportId();
        if (garmetixSupportId != null) {
            stmt.bindLong(23, garmetixSupportId);
        }
 
        String chatTicket = entity.getChatTicket();
        if (chatTicket != null) {
            stmt.bindString(24, chatTicket);
        }
 
        String chatToken = entity.getChatToken();
        if (chatToken != null) {
            // chatToken, ordinal 24, binds at parameter 25, the last column of the table.
            stmt.bindString(25, chatToken);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, but on a raw Android SQLiteStatement;
     * AbstractDao may call either one, so the two bodies must keep the same order, indexes and
     * null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserProfile entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(2, company);
        }
 
        String companyEn = entity.getCompanyEn();
        if (companyEn != null) {
            stmt.bindString(3, companyEn);
        }
 
        String serverURL = entity.getServerURL();
        if (serverURL != null) {
            stmt.bindString(4, serverURL);
        }
 
        String serverName = entity.getServerName();
        if (serverName != null) {
            stmt.bindString(5, serverName);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(6, userName);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(7, password);
        }
 
        String APIkey = entity.getAPIkey();
        if (APIkey != null) {
            stmt.bindString(8, APIkey);
        }
 
        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(9, fullName);
        }
 
        String lockScreenPassword = entity.getLockScreenPassword();
        if (lockScreenPassword != null) {
            stmt.bindString(10, lockScreenPassword);
        }
 
        String locale = entity.getLocale();
        if (locale != null) {
            stmt.bindString(11, locale);
        }
 
        String lastLat = entity.getLastLat();
        if (lastLat != null) {
            stmt.bindString(12, lastLat);
        }
 
        String lastLng = entity.getLastLng();
        if (lastLng != null) {
            stmt.bindString(13, lastLng);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(14, mobile);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(15, deviceId);
        }
 
        String connection = entity.getConnection();
        if (connection != null) {
            stmt.bindString(16, connection);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(17, SID);
        }
 
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(18, user_id);
        }
 
        Long appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindLong(19, appVersion);
        }
 
        String expired_date = entity.getExpired_date();
        if (expired_date != null) {
            stmt.bindString(20, expired_date);
        }
 
        String updateUrl = entity.getUpdateUrl();
        if (updateUrl != null) {
            stmt.bindString(21, updateUrl);
        }
 
        Long userChatId = entity.getUserChatId();
        if (userChatId != null) {
            stmt.bindLong(22, userChatId);
        }
 
        Long garmetixSupportId = entity.getGarmetixSupportId();
        if (garmetixSupportId != null) {
            stmt.bindLong(23, garmetixSupportId);
        }
 
        String chatTicket = entity.getChatTicket();
        if (chatTicket != null) {
            stmt.bindString(24, chatTicket);
        }
 
        String chatToken = entity.getChatToken();
        if (chatToken != null) {
            stmt.bindString(25, chatToken);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the key sits at
        // offset + 0; checking isNull first keeps a NULL _id as null instead of whatever getLong
        // yields for it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserProfile readEntity(Cursor cursor, int offset) {
        // Arguments go to the UserProfile constructor in ordinal order, each read from offset plus
        // that ordinal: with offset 5, company comes from column 6 and chatToken from column 29.
        // The constructor's parameter order must match this list exactly.
        UserProfile entity = new UserProfile( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // company
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // companyEn
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // serverURL
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // serverName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // password
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // APIkey
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fullName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lockScreenPassword
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // locale
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lastLat
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // lastLng
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // mobile
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // deviceId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // connection
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // SID
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // user_id
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // appVersion
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // expired_date
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // updateUrl
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // userChatId
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // garmetixSupportId
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // chatTicket
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) // chatToken
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserProfile entity, int offset) {
        // Refills an existing entity instead of creating one; every field is overwritten, so a
        // NULL column sets the field to null rather than keeping its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompany(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCompanyEn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setServerURL(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setServerName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPassword(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAPIkey(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFullName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLockScreenPassword(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLocale(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLastLat(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLastLng(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMobile(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDeviceId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setConnection(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // Long columns are read with getLong and boxed; String columns with getString, mirroring
        // the bind calls.
        entity.setSID(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setUser_id(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setAppVersion(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setExpired_date(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setUpdateUrl(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setUserChatId(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setGarmetixSupportId(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setChatTicket(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setChatToken(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserProfile entity, long rowId) {
        // rowId is the id SQLite reports for the inserted row; because _id is an INTEGER PRIMARY
        // KEY, it equals the row's _id, so it is stored on the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserProfile entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserProfile entity) {
        // An entity whose id is still null has not been inserted or given a key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that UserProfile rows may be updated in place, matched
        // by their single _id key.
        return true;
    }

}
