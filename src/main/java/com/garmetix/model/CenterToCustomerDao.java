/*
 * Maps CenterToCustomer entities to the CENTER_TO_CUSTOMER table for greenDAO: it creates and
 * drops the table, binds entity fields to statement slots, reads rows back from cursors and
 * manages the local primary key. Column position is the shared contract: the Properties ordinals,
 * the createTable column order, the bind slots (ordinal plus one) and the cursor offsets all
 * follow the same eight-column order. The deep-load methods build one query that left-joins CENTER
 * and CUSTOMER, then split each result row by column counts into the link entity and its two
 * related objects. These methods need the DAO to have been built with a DaoSession.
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

public class CenterToCustomerDao extends AbstractDao<CenterToCustomer, Long> {



  public final static String TABLENAME = "CENTER_TO_CUSTOMER";
  /**
    * Properties of entity CenterToCustomer.<br/>
    * Can be used for QueryBuilder and for referencing column names.
    */
public static class Properties {
  /**
   * The first number is the column index used for binding and cursor reads; only Id is the primary
   * key, mapped to the _id column.
   */
  public final static Property Center_id = new Property(0, Long.class, "center_id", false, "CENTER_ID");
  public final static Property Customer_id = new Property(1, Long.class, "customer_id", false, "CUSTOMER_ID");
  public final static Property Is_deleted = new Property(2, Boolean.class, "is_deleted", false, "IS_DELETED");
  public final static Property Id = new Property(3, Long.class, "id", true, "_id");
  public final static Property Valid = new Property(4, Boolean.class, "valid", false, "VALID");
  public final static Property SID = new Property(5, Long.class, "SID", false, "SID");
  public final static Property CreatedAt = new Property(6, Date.class, "createdAt", false, "CREATED_AT");
  public final static Property UpdatedAt = new Property(7, Date.class, "updatedAt", false, "UPDATED_AT");
}
  /**
   * Null when built with the one-argument constructor; the deep-load methods dereference it, so
   * they need the two-argument constructor.
   */
  private DaoSession daoSession;

  /**
   * Deep SELECT text, built on first use and reused afterwards.
   */
  private String selectDeep;

  public CenterToCustomerDao(DaoConfig config) {
    super(config);
  }

  public CenterToCustomerDao(DaoConfig config, DaoSession daoSession) {
    super(config, daoSession);
    this.daoSession = daoSession;
  }

  /** Creates the underlying database table. */
  public static void createTable(Database db, boolean ifNotExists) {
    String constraint = ifNotExists ? "IF NOT EXISTS " : "";
    // SID is UNIQUE, so two rows cannot share a server id, and CREATED_AT is NOT NULL, matching
    // bindValues and readEntity, which treat it as always present.
    db.execSQL("CREATE TABLE "
        + constraint
        + "\"CENTER_TO_CUSTOMER\" ("
        + "\"CENTER_ID\" INTEGER," // 0: center_id
        + "\"CUSTOMER_ID\" INTEGER,"  // 1: customer_id
        + "\"IS_DELETED\" INTEGER," // 2: is_deleted
        + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," // 3: id
        + "\"VALID\" INTEGER," // 4: valid
        + "\"SID\" INTEGER UNIQUE ,"  // 5: SID
        + "\"CREATED_AT\" INTEGER NOT NULL ,"  // 6: createdAt
        + "\"UPDATED_AT\" INTEGER);"); // 7: updatedAt
  }

  /** Drops the underlying database table. */
  public static void dropTable(Database db, boolean ifExists) {
    String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
    db.execSQL(sql);
  }

  /** @inheritdoc */
  @Override
  protected final void bindValues(DatabaseStatement stmt, CenterToCustomer entity) {
    // Clearing first makes each null field an unbound NULL instead of leaving a value from the
    // previous entity on a reused statement.
    stmt.clearBindings();

    Long center = entity.getCenter_id();
    if (center != null) {
      stmt.bindLong(1, center);
    }

    Long customer = entity.getCustomer_id();
    if (customer != null) {
      stmt.bindLong(2, customer);
    }

    Boolean is_deleted = entity.getIs_deleted();
    if (is_deleted != null) {
      // Booleans are stored as 1 or 0.
      stmt.bindLong(3, is_deleted.booleanValue() ? 1L : 0L);
    }

    Long id = entity.getId();
    if (id != null) {
      stmt.bindLong(4, id);
    }

    Boolean valid = entity.getValid();
    if (valid != null) {
      stmt.bindLong(5, valid.booleanValue() ? 1L : 0L);
    }

    Long SID = entity.getSID();
    if (SID != null) {
      stmt.bindLong(6, SID);
    }
    // createdAt is bound without a null check, so it must be set before insert or update, or this
    // line throws.
    stmt.bindLong(7, entity.getCreatedAt().getTime());

    Date updatedAt = entity.getUpdatedAt();
    if (updatedAt != null) {
      stmt.bindLong(8, updatedAt.getTime());
    }
  }

  @Override
  protected final void bindValues(SQLiteStatement stmt, CenterToCustomer entity) {
    // Same binding as the DatabaseStatement overload, for the raw Android statement type.
    stmt.clearBindings();

    Long center = entity.getCenter_id();
    if (center != null) {
      stmt.bindLong(1, center);
    }

    Long customer = entity.getCustomer_id();
    if (customer != null) {
      stmt.bindLong(2, customer);
    }

    Boolean is_deleted = entity.getIs_deleted();
    if (is_deleted != null) {
      stmt.bindLong(3, is_deleted.booleanValue() ? 1L : 0L);
    }

    Long id = entity.getId();
    if (id != null) {
      stmt.bindLong(4, id);
    }

    Boolean valid = entity.getValid();
    if (valid != null) {
      stmt.bindLong(5, valid.booleanValue() ? 1L : 0L);
    }

    Long SID = entity.getSID();
    if (SID != null) {
      stmt.bindLong(6, SID);
    }
    stmt.bindLong(7, entity.getCreatedAt().getTime());

    Date updatedAt = entity.getUpdatedAt();
    if (updatedAt != null) {
      stmt.bindLong(8, updatedAt.getTime());
    }
  }

  @Override
  protected final void attachEntity(CenterToCustomer entity) {
    super.attachEntity(entity);
    // Gives each loaded or inserted entity the session so that its lazy relation getters and its
    // delete, refresh and update calls work.
    entity.__setDaoSession(daoSession);
  }

  /** @inheritdoc */
  @Override
  public Long readKey(Cursor cursor, int offset) {
    // The key is the fourth column, index 3, matching Id's ordinal.
    return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
  }

  /** @inheritdoc */
  @Override
  public CenterToCustomer readEntity(Cursor cursor, int offset) {
    CenterToCustomer newObject =
        new CenterToCustomer(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // center_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // customer_id
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // is_deleted
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // id
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // valid
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // SID
            new Date(cursor.getLong(offset + 6)), // createdAt
            cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)) // updatedAt

        );
    return newObject;
  }

  /** @inheritdoc */
  @Override
  public void readEntity(Cursor cursor, CenterToCustomer entity, int offset) {
    // Refills an existing entity in place, in the same column order as the constructing overload.
    entity.setCenter_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    entity.setCustomer_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
    entity.setIs_deleted(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
    entity.setId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    entity.setValid(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
    entity.setSID(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
      entity.setCreatedAt(new Date(cursor.getLong(offset + 6)));
      entity.setUpdatedAt(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
  }

  /** @inheritdoc */
  @Override
  protected final Long updateKeyAfterInsert(CenterToCustomer entity, long rowId) {
    // The SQLite row id becomes the entity's id, since _id is the INTEGER PRIMARY KEY.
    entity.setId(rowId);
    return rowId;
  }

  /** @inheritdoc */
  @Override
  public Long getKey(CenterToCustomer entity) {
    if (entity != null) {
      return entity.getId();
    } else {
      return null;
    }
  }

  /** @inheritdoc */
  @Override
  public boolean hasKey(CenterToCustomer entity) {
    return entity.getId() != null;
  }

  protected String getSelectDeep() {
    if (selectDeep == null) {
      StringBuilder builder = new StringBuilder("SELECT ");
      // Columns come in a fixed order: this table as T, then CENTER as T0, then CUSTOMER as T1;
      // loadCurrentDeep depends on that order to find its offsets, and the trailing space lets
      // callers append a clause directly.
      SqlUtils.appendColumns(builder, "T", getAllColumns());
    builder.append(',');
    SqlUtils.appendColumns(builder, "T0", daoSession.getCenterDao().getAllColumns());
    builder.append(',');
    SqlUtils.appendColumns(builder, "T1", daoSession.getCustomerDao().getAllColumns());
      builder.append(" FROM CENTER_TO_CUSTOMER T");
    builder.append(" LEFT JOIN CENTER T0 ON T.\"CENTER_ID\"=T0.\"_id\"");
    builder.append(" LEFT JOIN CUSTOMER T1 ON T.\"CUSTOMER_ID\"=T1.\"_id\"");
    builder.append(' ');
      selectDeep = builder.toString();
    }
    return selectDeep;
  }

  /**
   * This table has eight columns, so the Center columns start at offset 8 and the Customer columns
   * at 8 plus the Center column count; when a joined object comes back null, setCenter or
   * setCustomer also sets the matching id to null.
   */
  protected CenterToCustomer loadCurrentDeep(Cursor cursor, boolean lock) {
    CenterToCustomer entity = loadCurrent(cursor, 0, lock);
    int offset = getAllColumns().length;

    Center center = loadCurrentOther(daoSession.getCenterDao(), cursor, offset);
    entity.setCenter(center);
    offset += daoSession.getCenterDao().getAllColumns().length;

    Customer customer = loadCurrentOther(daoSession.getCustomerDao(), cursor, offset);
    entity.setCustomer(customer);

    return entity;
  }

  public CenterToCustomer loadDeep(Long key) {
    // Only single-column primary keys are supported; a null key returns null without running a
    // query.
    assertSinglePk();
    if (key == null) {
      return null;
    }

    StringBuilder builder = new StringBuilder(getSelectDeep());
    builder.append("WHERE ");
    SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
    String sql = builder.toString();

    String[] keyArray = new String[]{key.toString()};
    Cursor cursor = db.rawQuery(sql, keyArray);

    try {
      // Zero rows give null, and more than one row throws with the count in the message.
      boolean available = cursor.moveToFirst();
      if (!available) {
        return null;
      } else if (!cursor.isLast()) {
        throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
      }
        // Passes lock as true because a single entity is loaded here, whereas the list path locks
        // the identity scope once for all rows.
        return loadCurrentDeep(cursor, true);
    } finally {
      cursor.close();
    }
  }
  
  /** Reads all available rows from the given cursor and returns a list of new CenterToCustomer objects. */
  public List<CenterToCustomer> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<CenterToCustomer> list = new ArrayList<CenterToCustomer>(count);
        
    // An empty cursor returns an empty list without touching the identity scope.
    if (cursor.moveToFirst()) {
      // The identity scope is locked once around the loop with room reserved for count entries,
      // and the finally block unlocks it even if a row fails to load.
      if (identityScope != null) {
        identityScope.lock();
        identityScope.reserveRoom(count);
      }
      try {
        do {
          list.add(loadCurrentDeep(cursor, false));
        } while (cursor.moveToNext());
      } finally {
        if (identityScope != null) {
          identityScope.unlock();
        }
      }
    }

    return list;
  }
  
  protected List<CenterToCustomer> loadDeepAllAndCloseCursor(Cursor cursor) {
    try {
      return loadAllDeepFromCursor(cursor);
    } finally {
      cursor.close();
    }
  }

  /** A raw-style query where you can pass any WHERE clause and arguments. */
  public List<CenterToCustomer> queryDeep(String where, String... selectionArg) {
    // where is appended as given after the joins, so it must begin with its own keyword such as
    // WHERE and use the T, T0 and T1 aliases; the cursor is closed after reading.
    Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
    return loadDeepAllAndCloseCursor(cursor);
  }

  @Override
  protected final boolean isEntityUpdateable() {
    return true;
  }
}
