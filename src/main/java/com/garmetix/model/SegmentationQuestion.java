/*
 * Holds one segmentation question: its text, question type, description, type, server SID, valid
 * flag and timestamps, plus four lazily loaded lists of related rows. setJSON fills the fields
 * from a server JSON object, and getInsertStatement and getUpdateStatement compile SQLite
 * statements from them, the update matching rows by SID. __setDaoSession must run before the
 * relation getters or delete, refresh and update, which all throw DaoException while no session is
 * attached. save and remove instead use the global Garmetix session, so they work on instances
 * that were never attached.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity mapped to table "SEGMENTATION_QUESTION".
 */
public class SegmentationQuestion extends GarmetixEntity {
    public final static String SINGLE = "single";
    public final static String MULTIPLE = "multi";
    public final static String STRING = "string";

    /**
     * Server-side key read from JSON and used as the WHERE key of the update statement, unlike id,
     * which is the local key passed to the relation queries.
     */
    private Long SID;
    private String question;
    private String questionType;
    private String description;
    private String type;
    /**
     * Local key passed to every relation query; setJSON never sets it, so it comes from a
     * constructor, setId or the DAO.
     */
    private Long id;
    private Date createdAt;
    private Date updatedAt;
    private Boolean valid;
    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient SegmentationQuestionDao myDao;

    /**
     * Cached relation lists; null means not loaded yet, and the matching reset method puts them
     * back to null so the next get queries again.
     */
    private List<SegmentationFormToQuestion> segmentationFormToQuestion;
    private List<SegmentationOption> questions_option;
    private List<SegmentationAnswerData> seq_answer_questions;
    private List<CategoryFormQuestion> seq_questions_category;

    public SegmentationQuestion() {
    }

    public SegmentationQuestion(Long id) {
        this.id = id;
    }

    /**
     * The parameter order differs from the field order (Id comes fifth and SID after valid), so
     * callers must pass arguments by position with care.
     */
    public SegmentationQuestion(String question, String questionType, String description, String type, Long Id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.question = question;
        this.questionType = questionType;
        this.description = description;
        this.type = type;
        this.id = Id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getQuestion() {
        return this.question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestionType() {
        return this.questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getValid() {
        return this.valid;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    public Long getSID() {
        return this.SID;
    }

    public void setSID(Long sID) {
        this.SID = sID;
    }

    @Override
    public Date getCreatedAt() {
        return this.createdAt;
    }

    @Override
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public Date getUpdatedAt() {
        return this.updatedAt;
    }

    @Override
    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SegmentationFormToQuestion> getSegmentationFormToQuestion() {
        // The query runs outside the lock, and the result is stored only if no other thread stored
        // one first, so concurrent first calls all return the same list.
        if (segmentationFormToQuestion == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SegmentationFormToQuestionDao targetDao = daoSession.getSegmentationFormToQuestionDao();
            // Related rows are selected by this entity's id, so an entity with a null id has
            // nothing to match against.
            List<SegmentationFormToQuestion> segmentationFormToQuestionNew = targetDao._querySegmentationQuestion_SegmentationFormToQuestion(id);
            synchronized (this) {
                if (segmentationFormToQuestion == null) {
                    segmentationFormToQuestion = segmentationFormToQuestionNew;
                }
            }
        }
        return segmentationFormToQuestion;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SegmentationOption> getQuestions_option() {
        // Same lazy pattern as getSegmentationFormToQuestion: a missing session throws, and the
        // first stored result wins.
        if (questions_option == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SegmentationOptionDao targetDao = daoSession.getSegmentationOptionDao();
            List<SegmentationOption> questions_optionNew = targetDao._querySegmentationQuestion_Questions_option(id);
            synchronized (this) {
                if (questions_option == null) {
                    questions_option = questions_optionNew;
                }
            }
        }
        return questions_option;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SegmentationAnswerData> getSeq_answer_questions() {
        // Same lazy pattern, loading answer rows keyed by this question's id.
        if (seq_answer_questions == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SegmentationAnswerDataDao targetDao = daoSession.getSegmentationAnswerDataDao();
            List<SegmentationAnswerData> seq_answer_questionsNew = targetDao._querySegmentationQuestion_Seq_answer_questions(id);
            synchronized (this) {
                if (seq_answer_questions == null) {
                    seq_answer_questions = seq_answer_questionsNew;
                }
            }
        }
        return seq_answer_questions;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<CategoryFormQuestion> getSeq_questions_category() {
        // Same lazy pattern, loading category rows keyed by this question's id.
        if (seq_questions_category == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryFormQuestionDao targetDao = daoSession.getCategoryFormQuestionDao();
            List<CategoryFormQuestion> seq_questions_categoryNew = targetDao._querySegmentationQuestion_Seq_questions_category(id);
            synchronized (this) {
                if (seq_questions_category == null) {
                    seq_questions_category = seq_questions_categoryNew;
                }
            }
        }
        return seq_questions_category;
    }

    public String getTableName() {
        return "SEGMENTATION_QUESTION";
    }

    public JSONObject getJSON(Context ctx) throws JSONException {
        return null;
    }

    public void setJSON(final JSONObject jsonObject, android.content.Context ctx) throws JSONException, com.garmetix.exeptions.GarmetixException {
        // Each optional key is applied only when it is present and not JSON null; otherwise the
        // current field value is kept, so a partial object updates just the fields it carries.
        if (!jsonObject.isNull(SegmentationQuestionDao.Properties.SID.name)) {
            this.setSID(jsonObject.getLong(SegmentationQuestionDao.Properties.SID.name));
        }
        if (!jsonObject.isNull(SegmentationQuestionDao.Properties.Question.name)) {
            this.setQuestion(jsonObject.getString(SegmentationQuestionDao.Properties.Question.name));
        }
        if (!jsonObject.isNull(SegmentationQuestionDao.Properties.Description.name)) {
            this.setDescription(jsonObject.getString(SegmentationQuestionDao.Properties.Description.name));
        }
        if (!jsonObject.isNull(SegmentationQuestionDao.Properties.QuestionType.name)) {
            this.setQuestionType(jsonObject.getString(SegmentationQuestionDao.Properties.QuestionType.name));
        }
        if (!jsonObject.isNull(SegmentationQuestionDao.Properties.Type.name)) {
            this.setType(jsonObject.getString(SegmentationQuestionDao.Properties.Type.name));
        }

        // The two timestamps are required: getLong throws JSONException when a key is missing or
        // not numeric, and this happens after the optional fields are already set. The values are
        // epoch milliseconds, so 0 gives 1970-01-01T00:00:00Z.
        Date dateCreate = new Date();
        dateCreate.setTime(jsonObject.getLong(SegmentationQuestionDao.Properties.CreatedAt.name));
        this.setCreatedAt(dateCreate);

        Date dateUpdate = new Date();
        dateUpdate.setTime(jsonObject.getLong(SegmentationQuestionDao.Properties.UpdatedAt.name));
        this.setUpdatedAt(dateUpdate);
    }

    public void save(Context context, boolean ignoreValidation) throws com.garmetix.exeptions.GarmetixException {
        // Persistence goes through the DAO taken from the global Garmetix session, not the one
        // attached through __setDaoSession, so saving works on detached instances.
        _save(context, Garmetix.getDaoSession().getSegmentationQuestionDao(), ignoreValidation);
    }

    /**
     * Like save, deletion uses the DAO from the global session rather than the attached one.
     */
    public void remove(Context context) throws com.garmetix.exeptions.GarmetixException {
        _remove(context, Garmetix.getDaoSession().getSegmentationQuestionDao());
    }

    public void removeCompletely(Context ctx) throws com.garmetix.exeptions.GarmetixException {
    }

    public boolean isValid(Context context) {
        // A valid field that was never set counts as not valid.
        return Boolean.TRUE.equals(this.getValid());
    }

    /**
     * Sendable exactly when valid; the context is not used by either check.
     */
    public boolean isSendable(Context context) {
        return this.isValid(context);
    }

    public boolean isBaseData() {
        return false;
    }

    /**
     * Builds an eight-column INSERT whose column order must match the bind indexes below: Question
     * 1, Description 2, QuestionType 3, Type 4, Valid 5, SID 6, CreatedAt 7, UpdatedAt 8. The
     * statement is compiled on the writable database and returned unexecuted, so the caller runs
     * it.
     */
    public SQLiteStatement getInsertStatement(final Context ctx) throws Exception {
        final Date now = new Date();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("INSERT INTO ");
        stringBuilder.append(this.getTableName());
        stringBuilder.append(" (");
        stringBuilder.append(SegmentationQuestionDao.Properties.Question.columnName);
        stringBuilder.append(", ");
        stringBuilder.append(SegmentationQuestionDao.Properties.Description.columnName);
        stringBuilder.append(", ");
        stringBuilder.append(SegmentationQuestionDao.Properties.QuestionType.columnName);
        stringBuilder.append(", ");
        stringBuilder.append(SegmentationQuestionDao.Properties.Type.columnName);

        stringBuilder.append(", ");
        stringBuilder.append(SegmentationQuestionDao.Properties.Valid.columnName);
        stringBuilder.append(", ");

        stringBuilder.append(SegmentationQuestionDao.Properties.SID.columnName);
        stringBuilder.append(", ");

        stringBuilder.append(SegmentationQuestionDao.Properties.CreatedAt.columnName);
        stringBuilder.append(", ");
        stringBuilder.append(SegmentationQuestionDao.Properties.UpdatedAt.columnName);
        // The eight placeholders must stay equal in number to the eight columns listed; adding a
        // column means adding a placeholder and a bind call.
        stringBuilder.append(") VALUES (?,?,?,?,?,?,?,?);");
        final String sql = stringBuilder.toString();
        final SQLiteStatement insertStmt = DataBaseManager.instance(ctx).getWritableDatabase().compileStatement(sql);

        this.bindString(insertStmt, 1, this.getQuestion());
        this.bindString(insertStmt, 2, this.getDescription());
        this.bindString(insertStmt, 3, this.getQuestionType());
        this.bindString(insertStmt, 4, this.getType());
        // Valid is always inserted as true, whatever the valid field holds, so a question stored
        // through this statement reads back as valid.
        this.bindBoolean(insertStmt, 5, true);
        this.bindLong(insertStmt, 6, this.getSID());
        // The timestamps stored are the ones held on the entity, such as those taken from setJSON,
        // not the current time.
        this.bindDate(insertStmt, 7, this.getCreatedAt());
        this.bindDate(insertStmt, 8, this.getUpdatedAt());

        return insertStmt;
    }

    /**
     * Builds an UPDATE that sets the four text columns and the timestamps for the row whose SID
     * equals this entity's SID; it is compiled and returned unexecuted. The id field plays no
     * part, so a row is only matched when its stored SID equals getSID().
     */
    public SQLiteStatement getUpdateStatement(final Context ctx) {
        final Date now = new Date();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("UPDATE ");
        stringBuilder.append(this.getTableName());
        stringBuilder.append(" SET ");
        stringBuilder.append(SegmentationQuestionDao.Properties.Question.columnName);
        stringBuilder.append(" = ?, ");
        stringBuilder.append(SegmentationQuestionDao.Properties.Description.columnName);
        stringBuilder.append(" = ?, ");
        stringBuilder.append(SegmentationQuestionDao.Properties.QuestionType.columnName);
        stringBuilder.append(" = ?, ");
        stringBuilder.append(SegmentationQuestionDao.Properties.Type.columnName);
        stringBuilder.append(" = ?, ");
        // updatedAt takes the current time on every update; createdAt keeps its stored value and
        // takes the same time only when empty. Valid is not part of the SET list and keeps its
        // stored value.
        stringBuilder.append(SegmentationQuestionDao.Properties.CreatedAt.columnName);
        stringBuilder.append(" = COALESCE(");
        stringBuilder.append(SegmentationQuestionDao.Properties.CreatedAt.columnName);
        stringBuilder.append(", ?), ");
        stringBuilder.append(SegmentationQuestionDao.Properties.UpdatedAt.columnName);
        stringBuilder.append(" = ? WHERE ");
        stringBuilder.append(SegmentationQuestionDao.Properties.SID.columnName);
        stringBuilder.append(" = ? ;");

        final String sql = stringBuilder.toString();
        final SQLiteStatement updateStmt = DataBaseManager.instance(ctx).getWritableDatabase().compileStatement(sql);
        // Indexes 1 to 4 follow the SET order: Question, Description, QuestionType, Type.
        this.bindString(updateStmt, 1, this.getQuestion());
        this.bindString(updateStmt, 2, this.getDescription());
        this.bindString(updateStmt, 3, this.getQuestionType());
        this.bindString(updateStmt, 4, this.getType());
        // Index 5 is the fallback inside COALESCE and index 6 is updatedAt. Both take the same
        // instant, so a row whose createdAt was NULL and that is updated at time T ends with both
        // columns equal to T.
        this.bindDate(updateStmt, 5, now);
        this.bindDate(updateStmt, 6, now);
        // Index 7 is the WHERE key, so changing the SID field before calling this targets a
        // different row.
        this.bindLong(updateStmt, 7, this.getSID());

        return updateStmt;
    }

    /**
     * Synchronized so clearing the cache cannot interleave with the locked store step in the
     * getter.
     */
    public synchronized void resetSegmentationFormToQuestion() {
        segmentationFormToQuestion = null;
    }

    public synchronized void resetQuestions_option() {
        questions_option = null;
    }

    public synchronized void resetSeq_answer_questions() {
        seq_answer_questions = null;
    }

    public synchronized void resetSeq_questions_category() {
        seq_questions_category = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so this throws for entities that were not loaded
        // or attached through a session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        // Reloads the fields from the database through the attached DAO; it needs the same
        // attachment as delete.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        // Writes through the attached greenDAO DAO, not through getUpdateStatement, so the
        // SID-keyed statement and its timestamp handling do not apply here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: both references are cleared, and later relation loads
        // and delete, refresh or update throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSegmentationQuestionDao() : null;
    }

}
