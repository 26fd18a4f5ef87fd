/*
 * Maps Contact objects to and from rows of the SQLite CONTACT table through greenDAO's
 * AbstractDao, which calls the overrides here during inserts, updates and loads. Each Properties
 * entry fixes a column's ordinal. The same ordinal sets the statement slot in bindValues (ordinal
 * + 1) and the cursor column in readEntity (offset + ordinal), so the schema, the properties and
 * both mappings must change together. The key is the _id column at ordinal 23, not the first
 * column. The six _query methods each build a join query once, cache it in a field under a lock,
 * and rerun a per-thread copy with a new id on every call.
 */
package com.garmetix.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "CONTACT".
*/
public class ContactDao extends AbstractDao<Contact, Long> {

    /**
     * The SQL in createTable and dropTable spells the table name out literally, so renaming the
     * table means changing those strings as well as this constant.
     */
    public static final String TABLENAME = "CONTACT";

    /** Properties of entity Contact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first constructor argument is the ordinal: NamePrefix at 0 is read from cursor
         * column offset + 0 and bound to statement slot 1.
         */
        public final static Property NamePrefix = new Property(0, String.class, "namePrefix", false, "NAME_PREFIX");
        public final static Property FirstName = new Property(1, String.class, "firstName", false, "FIRST_NAME");
        public final static Property LastName = new Property(2, String.class, "lastName", false, "LAST_NAME");
        public final static Property Gender = new Property(3, String.class, "gender", false, "GENDER");
        public final static Property JobTitle = new Property(4, String.class, "jobTitle", false, "JOB_TITLE");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property ExtraDescription = new Property(6, String.class, "extraDescription", false, "EXTRA_DESCRIPTION");
        public final static Property Email = new Property(7, String.class, "email", false, "EMAIL");
        public final static Property Ranking = new Property(8, String.class, "ranking", false, "RANKING");
        public final static Property Seg_ranking = new Property(9, String.class, "seg_ranking", false, "SEG_RANKING");
        public final static Property PrimaryAddress = new Property(10, String.class, "primaryAddress", false, "PRIMARY_ADDRESS");
        public final static Property National_code = new Property(11, String.class, "national_code", false, "NATIONAL_CODE");
        public final static Property Job_license = new Property(12, String.class, "job_license", false, "JOB_LICENSE");
        public final static Property Prefix = new Property(13, String.class, "prefix", false, "PREFIX");
        public final static Property Suffix = new Property(14, String.class, "suffix", false, "SUFFIX");
        /**
         * Date properties are kept as INTEGER columns holding Date.getTime() milliseconds and are
         * read back with new Date(long).
         */
        public final static Property Birthday = new Property(15, java.util.Date.class, "birthday", false, "BIRTHDAY");
        public final static Property Secretory_birthday = new Property(16, java.util.Date.class, "secretory_birthday", false, "SECRETORY_BIRTHDAY");
        /**
         * Boolean properties are stored as INTEGER 1 or 0; reading treats any nonzero value as
         * true and SQL NULL as null.
         */
        public final static Property Is_confirm = new Property(17, Boolean.class, "is_confirm", false, "IS_CONFIRM");
        public final static Property Month_birthday_int = new Property(18, Long.class, "month_birthday_int", false, "MONTH_BIRTHDAY_INT");
        public final static Property Day_birthday_int = new Property(19, Long.class, "day_birthday_int", false, "DAY_BIRTHDAY_INT");
        public final static Property Center_id = new Property(20, Long.class, "center_id", false, "CENTER_ID");
        public final static Property VisitFreq = new Property(21, String.class, "visitFreq", false, "VISIT_FREQ");
        public final static Property SyncStatus = new Property(22, String.class, "syncStatus", false, "SYNC_STATUS");
        /**
         * The only property whose primary-key flag is true; it maps to the "_id" column, declared
         * INTEGER PRIMARY KEY AUTOINCREMENT, and its ordinal 23 is the column readKey reads.
         */
        public final static Property Id = new Property(23, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(24, Boolean.class, "valid", false, "VALID");
        /**
         * The table declares SID UNIQUE, so two rows may not share one non-null SID, while several
         * rows may leave it NULL.
         */
        public final static Property SID = new Property(25, Long.class, "SID", false, "SID");
        /**
         * CreatedAt is the only Date column declared NOT NULL, and bindValues and readEntity
         * access it without a null check.
         */
        public final static Property CreatedAt = new Property(26, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(27, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * The session handed to each loaded entity in attachEntity; it stays null when the
     * one-argument constructor is used.
     */
    private DaoSession daoSession;

    /**
     * Each cached join query starts null and is built by the first call of its _query method, then
     * reused for every later call with a different id.
     */
    private Query<Contact> center_CenterChairmanQuery;
    private Query<Contact> center_CenterContactsQuery;
    private Query<Contact> section_SectionContactsQuery;
    private Query<Contact> section_SectionChairmanQuery;
    private Query<Contact> section_SectionRecommendersQuery;
    private Query<Contact> section_SectionHeadNursesQuery;

    /**
     * Builds the DAO without a session, leaving daoSession null, so entities attached through it
     * receive a null session.
     */
    public ContactDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes both to the base class and to the field that attachEntity reads.
     */
    public ContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when CONTACT already exists; with false it fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The trailing comments give each column's ordinal; NOT NULL on FIRST_NAME and CREATED_AT
        // is why those two are bound and read without null checks.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT\" (" + //
                "\"NAME_PREFIX\" TEXT," + // 0: namePrefix
                "\"FIRST_NAME\" TEXT NOT NULL ," + // 1: firstName
                "\"LAST_NAME\" TEXT," + // 2: lastName
                "\"GENDER\" TEXT," + // 3: gender
                "\"JOB_TITLE\" TEXT," + // 4: jobTitle
                "\"DESCRIPTION\" TEXT," + // 5: description
                "\"EXTRA_DESCRIPTION\" TEXT," + // 6: extraDescription
                "\"EMAIL\" TEXT," + // 7: email
                "\"RANKING\" TEXT," + // 8: ranking
                "\"SEG_RANKING\" TEXT," + // 9: seg_ranking
                "\"PRIMARY_ADDRESS\" TEXT," + // 10: primaryAddress
                "\"NATIONAL_CODE\" TEXT," + // 11: national_code
                "\"JOB_LICENSE\" TEXT," + // 12: job_license
                "\"PREFIX\" TEXT," + // 13: prefix
                "\"SUFFIX\" TEXT," + // 14: suffix
                "\"BIRTHDAY\" INTEGER," + // 15: birthday
                "\"SECRETORY_BIRTHDAY\" INTEGER," + // 16: secretory_birthday
                "\"IS_CONFIRM\" INTEGER," + // 17: is_confirm
                "\"MONTH_BIRTHDAY_INT\" INTEGER," + // 18: month_birthday_int
                "\"DAY_BIRTHDAY_INT\" INTEGER," + // 19: day_birthday_int
                "\"CENTER_ID\" INTEGER," + // 20: center_id
                "\"VISIT_FREQ\" TEXT," + // 21: visitFreq
                "\"SYNC_STATUS\" TEXT," + // 22: syncStatus
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 23: id
                "\"VALID\" INTEGER," + // 24: valid
                "\"SID\" INTEGER UNIQUE ," + // 25: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 26: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 27: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists the statement adds IF EXISTS, so dropping a missing table is not an error;
        // without it SQLite reports one.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity: each non-null field goes into slot
     * ordinal + 1, because statement parameters are 1-based; e.g. email, ordinal 7, goes to slot
     * 8.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Contact entity) {
        // Statements are reused across entities, so clearing first makes a field that is null now
        // leave its slot NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String namePrefix = entity.getNamePrefix();
        if (namePrefix != null) {
            stmt.bindString(1, namePrefix);
        }
        // First name is bound with no null check, matching the NOT NULL FIRST_NAME column, so an
        // entity must carry a first name before it is saved.
        stmt.bindString(2, entity.getFirstName());
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(3, lastName);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(4, gender);
        }
 
        String jobTitle = entity.getJobTitle();
        if (jobTitle != null) {
            stmt.bindString(5, jobTitle);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        String extraDescription = entity.getExtraDescription();
        if (extraDescription != null) {
            stmt.bindString(7, extraDescription);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }
 
        String ranking = entity.getRanking();
        if (ranking != null) {
            stmt.bindString(9, ranking);
        }
 
        String seg_ranking = entity.getSeg_ranking();
        if (seg_ranking != null) {
            stmt.bindString(10, seg_ranking);
        }
 
        String primaryAddress = entity.getPrimaryAddress();
        if (primaryAddress != null) {
            stmt.bindString(11, primaryAddress);
        }
 
        String national_code = entity.getNational_code();
        if (national_code != null) {
            stmt.bindString(12, national_code);
        }
 
        String job_license = entity.getJob_license();
        if (job_license != null) {
            stmt.bindString(13, job_license);
        }
 
        String prefix = entity.getPrefix();
        if (prefix != null) {
            stmt.bindString(14, prefix);
        }
 
        String suffix = entity.getSuffix();
        if (suffix != null) {
            stmt.bindString(15, suffix);
        }
 
        java.util.Date birthday = entity.getBirthday();
        if (birthday != null) {
            // Dates are bound as epoch milliseconds from getTime().
            stmt.bindLong(16, birthday.getTime());
        }
 
        java.util.Date secretory_birthday = entity.getSecretory_birthday();
        if (secretory_birthday != null) {
            stmt.bindLong(17, secretory_birthday.getTime());
        }
 
        Boolean is_confirm = entity.getIs_confirm();
        if (is_confirm != null) {
            // Booleans become 1 for true and 0 for false.
            stmt.bindLong(18, is_confirm ? 1L: 0L);
        }
 
        Long month_birthday_int = entity.getMonth_birthday_int();
        if (month_birthday_int != null) {
            stmt.bindLong(19, month_birthday_int);
        }
 
        Long day_birthday_int = entity.getDay_birthday_int();
        if (day_birthday_int != null) {
            stmt.bindLong(20, day_birthday_int);
        }
 
        Long center_id = entity.getCenter_id();
        if (center_id != null) {
            stmt.bindLong(21, center_id);
        }
 
        String visitFreq = entity.getVisitFreq();
        if (visitFreq != null) {
            stmt.bindString(22, visitFreq);
        }
 
        String syncStatus = entity.getSyncStatus();
        if (syncStatus != null) {
            stmt.bindString(23, syncStatus);
        }
 
        // A null id leaves slot 24 NULL, which on insert lets SQLite assign the next _id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(24, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(25, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(26, SID);
        }
        // createdAt is dereferenced without a null check, so saving an entity whose createdAt is
        // null throws NullPointerException here.
        stmt.bindLong(27, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(28, updatedAt.getTime());
        }
    }

    /**
     * Same binding for Android's SQLiteStatement; its slot numbers and null handling must stay
     * identical to the DatabaseStatement overload, or the two paths would write different rows for
     * one entity.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Contact entity) {
        stmt.clearBindings();
 
        String namePrefix = entity.getNamePrefix();
        if (namePrefix != null) {
            stmt.bindString(1, namePrefix);
        }
        stmt.bindString(2, entity.getFirstName());
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(3, lastName);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(4, gender);
        }
 
        String jobTitle = entity.getJobTitle();
        if (jobTitle != null) {
            stmt.bindString(5, jobTitle);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        String extraDescription = entity.getExtraDescription();
        if (extraDescription != null) {
            stmt.bindString(7, extraDescription);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }
 
        String ranking = entity.getRanking();
        if (ranking != null) {
            stmt.bindString(9, ranking);
        }
 
        String seg_ranking = entity.getSeg_ranking();
        if (seg_ranking != null) {
            stmt.bindString(10, seg_ranking);
        }
 
        String primaryAddress = entity.getPrimaryAddress();
        if (primaryAddress != null) {
            stmt.bindString(11, primaryAddress);
        }
 
        String national_code = entity.getNational_code();
        if (national_code != null) {
            stmt.bindString(12, national_code);
        }
 
        String job_license = entity.getJob_license();
        if (job_license != null) {
            stmt.bindString(13, job_license);
        }
 
        String prefix = entity.getPrefix();
        if (prefix != null) {
            stmt.bindString(14, prefix);
        }
 
        String suffix = entity.getSuffix();
        if (suffix != null) {
            stmt.bindString(15, suffix);
        }
 
        java.util.Date birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindLong(16, birthday.getTime());
        }
 
        java.util.Date secretory_birthday = entity.getSecretory_birthday();
        if (secretory_birthday != null) {
            stmt.bindLong(17, secretory_birthday.getTime());
        }
 
        Boolean is_confirm = entity.getIs_confirm();
        if (is_confirm != null) {
            stmt.bindLong(18, is_confirm ? 1L: 0L);
        }
 
        Long month_birthday_int = entity.getMonth_birthday_int();
        if (month_birthday_int != null) {
            stmt.bindLong(19, month_birthday_int);
        }
 
        Long day_birthday_int = entity.getDay_birthday_int();
        if (day_birthday_int != null) {
            stmt.bindLong(20, day_birthday_int);
        }
 
        Long center_id = entity.getCenter_id();
        if (center_id != null) {
            stmt.bindLong(21, center_id);
        }
 
        String visitFreq = entity.getVisitFreq();
        if (visitFreq != null) {
            stmt.bindString(22, visitFreq);
        }
 
        String syncStatus = entity.getSyncStatus();
        if (syncStatus != null) {
            stmt.bindString(23, syncStatus);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(24, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(25, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(26, SID);
        }
        // As in the other overload, a null createdAt throws NullPointerException here.
        stmt.bindLong(27, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(28, updatedAt.getTime());
        }
    }

    /**
     * Runs the base attach first, then hands the entity this DAO's session; with the one-argument
     * constructor that session is null.
     */
    @Override
    protected final void attachEntity(Contact entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * The key lives at ordinal 23, so it is read from offset + 23, where offset is the cursor
     * column where Contact's columns begin; e.g. with offset 0 the key comes from column 23.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // SQL NULL gives a null key instead of 0, so a row without an id is not mistaken for id 0.
        return cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23);
    }    

    /** @inheritdoc */
    @Override
    public Contact readEntity(Cursor cursor, int offset) {
        // Builds a new Contact from one cursor row, passing values in ordinal order to the
        // constructor; nullable columns are checked with isNull so SQL NULL becomes Java null
        // rather than a default such as 0 or false.
        Contact entity = new Contact( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // namePrefix
            cursor.getString(offset + 1), // firstName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lastName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // gender
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // jobTitle
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // extraDescription
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // email
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // ranking
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // seg_ranking
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // primaryAddress
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // national_code
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // job_license
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // prefix
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // suffix
            cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)), // birthday
            cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)), // secretory_birthday
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // is_confirm
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // month_birthday_int
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // day_birthday_int
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // center_id
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // visitFreq
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // syncStatus
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // id
            cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0, // valid
            cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // SID
            new java.util.Date(cursor.getLong(offset + 26)), // createdAt
            cursor.isNull(offset + 27) ? null : new java.util.Date(cursor.getLong(offset + 27)) // updatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Contact entity, int offset) {
        // Refills an existing Contact from the row instead of creating one, column for column as
        // in the constructor call above.
        entity.setNamePrefix(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // firstName and createdAt are read with no null check because their columns are NOT NULL.
        entity.setFirstName(cursor.getString(offset + 1));
        entity.setLastName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGender(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setJobTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExtraDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRanking(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSeg_ranking(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPrimaryAddress(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNational_code(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setJob_license(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPrefix(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSuffix(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setBirthday(cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)));
        entity.setSecretory_birthday(cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)));
        // getShort(...) != 0 turns the stored 1 or 0 back into true or false.
        entity.setIs_confirm(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setMonth_birthday_int(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setDay_birthday_int(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setCenter_id(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setVisitFreq(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setSyncStatus(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        // Overwrites the entity's id with the row's _id, so the object ends up keyed to the row it
        // was read from.
        entity.setId(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setValid(cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0);
        entity.setSID(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 26)));
        entity.setUpdatedAt(cursor.isNull(offset + 27) ? null : new java.util.Date(cursor.getLong(offset + 27)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Contact entity, long rowId) {
        // After an insert, the row id SQLite returns becomes the entity's id; because _id is
        // INTEGER PRIMARY KEY, the row id and _id are the same value, e.g. row id 42 sets id 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Contact entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Contact entity) {
        // Unlike getKey, this dereferences the entity, so a null argument throws
        // NullPointerException; an entity never inserted, with a null id, returns false.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO's update methods on Contact rows.
        return true;
    }
    
    /** Internal query for the chairman contacts of a Center, joined through CenterToChairman. */
    public List<Contact> _queryCenter_CenterChairman(Long center_id) {
        // The lock on this DAO keeps two threads from both building and storing the cached query
        // at once; only the build is locked, while running the query uses a per-thread copy.
        synchronized (this) {
            if (center_CenterChairmanQuery == null) {
                QueryBuilder<Contact> queryBuilder = queryBuilder();
                // Joins CenterToChairman rows whose Contact_id matches a Contact's key and keeps
                // those whose Center_id equals the argument; e.g. link rows (center 5, contact 7)
                // and (center 5, contact 9) yield contacts 7 and 9 for center 5.
                queryBuilder.join(CenterToChairman.class, CenterToChairmanDao.Properties.Contact_id)
                    .where(CenterToChairmanDao.Properties.Center_id.eq(center_id));
                // The built query keeps the first caller's center_id as its parameter, which is
                // why every call sets the parameter again below.
                center_CenterChairmanQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy owned by the calling thread, so setting its parameter
        // cannot disturb another thread running the same cached query.
        Query<Contact> query = center_CenterChairmanQuery.forCurrentThread();
        // The join condition is the query's only parameter, index 0; without this line every call
        // would return the chairmen of the center used when the query was built.
        query.setParameter(0, center_id);
        // list() runs the query and returns all matches; an id with no link rows gives an empty
        // list.
        return query.list();
    }

    /** Internal query for the contacts of a Center, joined through CenterToContact. */
    public List<Contact> _queryCenter_CenterContacts(Long center_id) {
        synchronized (this) {
            if (center_CenterContactsQuery == null) {
                QueryBuilder<Contact> queryBuilder = queryBuilder();
                // Same shape as the chairman query but through CenterToContact; its cached query
                // is a separate field, so the two relations never share a parameter.
                queryBuilder.join(CenterToContact.class, CenterToContactDao.Properties.Contact_id)
                    .where(CenterToContactDao.Properties.Center_id.eq(center_id));
                center_CenterContactsQuery = queryBuilder.build();
            }
        }
        Query<Contact> query = center_CenterContactsQuery.forCurrentThread();
        // Rebinding parameter 0 makes each call return the contacts linked to the requested
        // center.
        query.setParameter(0, center_id);
        return query.list();
    }

    /** Internal query for the contacts of a Section, joined through SectionToContact. */
    public List<Contact> _querySection_SectionContacts(Long section_id) {
        synchronized (this) {
            if (section_SectionContactsQuery == null) {
                QueryBuilder<Contact> queryBuilder = queryBuilder();
                // SectionToContact link rows whose Section_id equals the argument select the
                // contacts; the argument is a section id, not a center id.
                queryBuilder.join(SectionToContact.class, SectionToContactDao.Properties.Contact_id)
                    .where(SectionToContactDao.Properties.Section_id.eq(section_id));
                section_SectionContactsQuery = queryBuilder.build();
            }
        }
        Query<Contact> query = section_SectionContactsQuery.forCurrentThread();
        // Rebinding parameter 0 to section_id makes each call return the contacts of the requested
        // section.
        query.setParameter(0, section_id);
        return query.list();
    }

    /** Internal query for the chairman contacts of a Section, joined through SectionToChairman. */
    public List<Contact> _querySection_SectionChairman(Long section_id) {
        synchronized (this) {
            if (section_SectionChairmanQuery == null) {
                QueryBuilder<Contact> queryBuilder = queryBuilder();
                // Joins through SectionToChairman, a different link table from SectionToContact,
                // so one contact can appear in a section's contacts, its chairmen, both or
                // neither.
                queryBuilder.join(SectionToChairman.class, SectionToChairmanDao.Properties.Contact_id)
                    .where(SectionToChairmanDao.Properties.Section_id.eq(section_id));
                section_SectionChairmanQuery = queryBuilder.build();
            }
        }
        Query<Contact> query = section_SectionChairmanQuery.forCurrentThread();
        // Without rebinding, the cached query would keep the section id from its first call.
        query.setParameter(0, section_id);
        return query.list();
    }

    /** Internal query for the recommender contacts of a Section, joined through SectionToRecommender. */
    public List<Contact> _querySection_SectionRecommenders(Long section_id) {
        synchronized (this) {
            if (section_SectionRecommendersQuery == null) {
                QueryBuilder<Contact> queryBuilder = queryBuilder();
                // Recommenders of a section come from SectionToRecommender link rows matching the
                // section id.
                queryBuilder.join(SectionToRecommender.class, SectionToRecommenderDao.Properties.Contact_id)
                    .where(SectionToRecommenderDao.Properties.Section_id.eq(section_id));
                section_SectionRecommendersQuery = queryBuilder.build();
            }
        }
        Query<Contact> query = section_SectionRecommendersQuery.forCurrentThread();
        // Parameter 0 is the section id of this call, set on the thread's own copy.
        query.setParameter(0, section_id);
        return query.list();
    }

    /** Internal query for the head nurse contacts of a Section, joined through SectionToHeadNurse. */
    public List<Contact> _querySection_SectionHeadNurses(Long section_id) {
        synchronized (this) {
            if (section_SectionHeadNursesQuery == null) {
                QueryBuilder<Contact> queryBuilder = queryBuilder();
                // Head nurses of a section come from SectionToHeadNurse link rows matching the
                // section id.
                queryBuilder.join(SectionToHeadNurse.class, SectionToHeadNurseDao.Properties.Contact_id)
                    .where(SectionToHeadNurseDao.Properties.Section_id.eq(section_id));
                section_SectionHeadNursesQuery = queryBuilder.build();
            }
        }
        Query<Contact> query = section_SectionHeadNursesQuery.forCurrentThread();
        // Sets the section id on this thread's copy, as in the other join queries, so a section
        // with no link rows gives an empty list.
        query.setParameter(0, section_id);
        return query.list();
    }

}
