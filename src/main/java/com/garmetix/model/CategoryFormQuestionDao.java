/*
 * Maps CategoryFormQuestion objects to the CATEGORY_FORM_QUESTION SQLite table through greenDAO's
 * AbstractDao. bindValues writes entity fields to statement parameters 1 to 9 in the same order
 * that readEntity reads cursor columns 0 to 8, and Properties fixes that order. Three lazily
 * built, cached queries fetch the rows that share one foreign key, for to-many relations. Deep
 * loading runs one joined SELECT and reads the joined rows at successive column offsets. Deep
 * loading and attachEntity need daoSession, which only the two-argument constructor sets.
 */
package com.garmetix.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class CategoryFormQuestionDao extends AbstractDao<CategoryFormQuestion, Long> {

    public static final String TABLENAME = "CATEGORY_FORM_QUESTION";

    /**
     * Properties of entity CategoryFormQuestion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal: bindValues binds at ordinal + 1 and
         * readEntity reads at offset + ordinal, so reordering these entries means changing both
         * methods and createTable.
         */
        public final static Property Category_id = new Property(0, Long.class, "category_id", false, "CATEGORY_ID");
        public final static Property Question_form_id = new Property(1, Long.class, "question_form_id", false, "QUESTION_FORM_ID");
        public final static Property Group_id = new Property(2, Long.class, "group_id", false, "GROUP_ID");
        public final static Property Sub_group_id = new Property(3, Long.class, "sub_group_id", false, "SUB_GROUP_ID");
        /**
         * Id is the single primary-key property, stored in the "_id" column that readKey reads at
         * offset + 4.
         */
        public final static Property Id = new Property(4, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(5, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(6, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(7, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(8, Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Stays null when the one-argument constructor is used, so attachEntity then hands entities a
     * null session and deep loading fails on the first daoSession call.
     */
    private DaoSession daoSession;


    public CategoryFormQuestionDao(DaoConfig config) {
        super(config);
    }
    
    public CategoryFormQuestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SID is UNIQUE, so inserting a second row with the same non-null SID fails, while rows
        // with NULL SID may repeat as SQLite allows; CREATED_AT is the only NOT NULL column.
        db.execSQL("CREATE TABLE " + constraint + "\"CATEGORY_FORM_QUESTION\" (" +
                "\"CATEGORY_ID\" INTEGER," + // 0: category_id
                "\"QUESTION_FORM_ID\" INTEGER," + // 1: question_form_id
                "\"GROUP_ID\" INTEGER," + // 2: group_id
                "\"SUB_GROUP_ID\" INTEGER," + // 3: sub_group_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 4: id
                "\"VALID\" INTEGER," + // 5: valid
                "\"SID\" INTEGER UNIQUE ," + // 6: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 7: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 8: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATEGORY_FORM_QUESTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CategoryFormQuestion entity) {
        // Clearing first makes every skipped null field bind as SQL NULL rather than keep a value
        // left from the previous entity on a reused statement.
        stmt.clearBindings();
 
        Long category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindLong(1, category_id);
        }
 
        Long question_form_id = entity.getQuestion_form_id();
        if (question_form_id != null) {
            stmt.bindLong(2, question_form_id);
        }
 
        Long group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindLong(3, group_id);
        }
 
        Long sub_group_id = entity.getSub_group_id();
        if (sub_group_id != null) {
            stmt.bindLong(4, sub_group_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(5, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Booleans are stored as 1 or 0; readEntity turns any non-zero value back into true.
            stmt.bindLong(6, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(7, SID);
        }
        // createdAt has no null check, matching the NOT NULL column, so an entity must have
        // createdAt set before it is inserted or updated, otherwise getTime throws
        // NullPointerException.
        stmt.bindLong(8, entity.getCreatedAt().getTime());
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(9, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CategoryFormQuestion entity) {
        // Same binding as the DatabaseStatement overload above; the two must stay identical or
        // inserts would differ depending on which statement type greenDAO uses.
        stmt.clearBindings();
 
        Long category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindLong(1, category_id);
        }
 
        Long question_form_id = entity.getQuestion_form_id();
        if (question_form_id != null) {
            stmt.bindLong(2, question_form_id);
        }
 
        Long group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindLong(3, group_id);
        }
 
        Long sub_group_id = entity.getSub_group_id();
        if (sub_group_id != null) {
            stmt.bindLong(4, sub_group_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(5, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(6, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(7, SID);
        }
        stmt.bindLong(8, entity.getCreatedAt().getTime());
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(9, updatedAt.getTime());
        }
    }

    @Override
    protected final void attachEntity(CategoryFormQuestion entity) {
        super.attachEntity(entity);
        // Gives the entity the session it needs to resolve its related objects lazily.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the fifth column, so it sits at offset + 4 within the row.
        return cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
    }    

    /** @inheritdoc */
    @Override
    public CategoryFormQuestion readEntity(Cursor cursor, int offset) {
        // Argument order must match the entity constructor, which follows the column ordinals 0 to
        // 8.
        CategoryFormQuestion entity = new CategoryFormQuestion(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // category_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // question_form_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // group_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // sub_group_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // id
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // valid
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // SID
            new Date(cursor.getLong(offset + 7)), // createdAt
            cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)) // updatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CategoryFormQuestion entity, int offset) {
        // Overwrites every field of an existing instance, setting fields to null where the column
        // is NULL.
        entity.setCategory_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestion_form_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGroup_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSub_group_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setValid(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setSID(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setCreatedAt(new Date(cursor.getLong(offset + 7)));
        entity.setUpdatedAt(cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CategoryFormQuestion entity, long rowId) {
        // The new row id becomes the entity's id because "_id" is declared INTEGER PRIMARY KEY,
        // which SQLite makes an alias of the rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CategoryFormQuestion entity) {
        // A null entity gives a null key here, whereas hasKey below dereferences the entity
        // without a check.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CategoryFormQuestion entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write changed entities back to existing rows.
        return true;
    }
    
    /** Internal query to resolve a to-many relationship of ContactGroup. */
    public List<CategoryFormQuestion> _queryContactGroup_Seg_groups_category(Long group_id) {
        // Only the one-time build of the cached query is synchronized; later calls skip straight
        // to forCurrentThread.
        synchronized (this) {
            if (contactGroup_Seg_groups_categoryQuery == null) {
                QueryBuilder<CategoryFormQuestion> queryBuilder = queryBuilder();
                // The null given to eq is only a placeholder for parameter 0, which each call
                // replaces with the requested group_id.
                queryBuilder.where(Properties.Group_id.eq(null));
                contactGroup_Seg_groups_categoryQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a per-thread copy of the cached query, so setting parameter 0
        // here cannot change the value another thread has set on its own copy.
        Query<CategoryFormQuestion> query = contactGroup_Seg_groups_categoryQuery.forCurrentThread();
        // A null group_id binds as NULL, and GROUP_ID = NULL matches no row in SQL, so the list
        // comes back empty.
        query.setParameter(0, group_id);
        return query.list();
    }

    /**
     * Null until the first _queryContactGroup_Seg_groups_category call builds it; reused after
     * that.
     */
    private Query<CategoryFormQuestion> contactGroup_Seg_groups_categoryQuery;

    /** Internal query to resolve a to-many relationship of SegmentationQuestion. */
    public List<CategoryFormQuestion> _querySegmentationQuestion_Seq_questions_category(Long question_form_id) {
        // Same lazy build and per-thread reuse as above, keyed on QUESTION_FORM_ID.
        synchronized (this) {
            if (segmentationQuestion_Seq_questions_categoryQuery == null) {
                QueryBuilder<CategoryFormQuestion> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Question_form_id.eq(null));
                segmentationQuestion_Seq_questions_categoryQuery = queryBuilder.build();
            }
        }
        Query<CategoryFormQuestion> query = segmentationQuestion_Seq_questions_categoryQuery.forCurrentThread();
        query.setParameter(0, question_form_id);
        return query.list();
    }

    private Query<CategoryFormQuestion> segmentationQuestion_Seq_questions_categoryQuery;

    /** Internal query to resolve a to-many relationship of VisitCategory. */
    public List<CategoryFormQuestion> _queryVisitCategory_Seq_categorys_question(Long category_id) {
        // Same lazy build and per-thread reuse as above, keyed on CATEGORY_ID.
        synchronized (this) {
            if (visitCategory_Seq_categorys_questionQuery == null) {
                QueryBuilder<CategoryFormQuestion> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Category_id.eq(null));
                visitCategory_Seq_categorys_questionQuery = queryBuilder.build();
            }
        }
        Query<CategoryFormQuestion> query = visitCategory_Seq_categorys_questionQuery.forCurrentThread();
        query.setParameter(0, category_id);
        return query.list();
    }

    private Query<CategoryFormQuestion> visitCategory_Seq_categorys_questionQuery;

    /**
     * Cached SQL text from getSelectDeep; null until the first deep load.
     */
    private String selectDeep;

    /**
     * Built lazily and cached. It selects this table's columns followed by the columns of each
     * related row, each left-joined on one foreign-key column. The trailing space lets callers
     * append WHERE directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getVisitCategoryDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getSegmentationQuestionFormDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getContactGroupDao().getAllColumns());
            builder.append(" FROM CATEGORY_FORM_QUESTION T");
            // LEFT JOIN keeps rows whose foreign key is NULL or matches nothing; the joined
            // columns for that alias are then NULL. SUB_GROUP_ID is not joined, so deep loads
            // leave it unresolved.
            builder.append(" LEFT JOIN VISIT_CATEGORY T0 ON T.\"CATEGORY_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN SEGMENTATION_QUESTION_FORM T1 ON T.\"QUESTION_FORM_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN CONTACT_GROUP T2 ON T.\"GROUP_ID\"=T2.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Reads the joined rows in the same order as the SELECT in getSelectDeep: T0, T1, T2, each
     * starting after the columns of the one before.
     */
    protected CategoryFormQuestion loadCurrentDeep(Cursor cursor, boolean lock) {
        CategoryFormQuestion entity = loadCurrent(cursor, 0, lock);
        // Related columns start right after this table's columns: with nine columns here, T0
        // starts at index 9 and T1 at 9 plus the VisitCategory column count.
        int offset = getAllColumns().length;

        VisitCategory categoryToQuestionForm_cat = loadCurrentOther(daoSession.getVisitCategoryDao(), cursor, offset);
        entity.setCategoryToQuestionForm_cat(categoryToQuestionForm_cat);
        offset += daoSession.getVisitCategoryDao().getAllColumns().length;

        SegmentationQuestionForm categoryToQuestionForm_que = loadCurrentOther(daoSession.getSegmentationQuestionFormDao(), cursor, offset);
        entity.setCategoryToQuestionForm_que(categoryToQuestionForm_que);
        offset += daoSession.getSegmentationQuestionFormDao().getAllColumns().length;

        ContactGroup categoryToQuestionForm_group = loadCurrentOther(daoSession.getContactGroupDao(), cursor, offset);
        entity.setCategoryToQuestionForm_group(categoryToQuestionForm_group);

        return entity;    
    }

    public CategoryFormQuestion loadDeep(Long key) {
        // Requires exactly one primary-key column, because the WHERE clause below binds a single
        // value.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a bound string argument, so SQLite compares it with the "_id"
        // column rather than splicing it into the SQL.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load does not hold the identity-scope lock already.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new CategoryFormQuestion objects. */
    public List<CategoryFormQuestion> loadAllDeepFromCursor(Cursor cursor) {
        // An empty cursor skips the loop and the lock, and returns an empty list.
        int count = cursor.getCount();
        List<CategoryFormQuestion> list = new ArrayList<CategoryFormQuestion>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The identity scope is locked once for the whole loop and sized for count rows,
                // so each row below loads with lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    // Unlocking in finally releases the scope even when loading a row throws.
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<CategoryFormQuestion> loadDeepAllAndCloseCursor(Cursor cursor) {
        // The cursor is closed in every case, including when reading throws.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<CategoryFormQuestion> queryDeep(String where, String... selectionArg) {
        // where is appended to SQL that ends in a space, so it must begin with a clause keyword,
        // for example queryDeep("WHERE T.\"GROUP_ID\"=?", "5"), and use the T, T0, T1 and T2
        // aliases.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
