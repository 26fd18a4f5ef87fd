/*
 * Stores one answer string tied to a question, form, center and section by their local ids, and
 * moves it between the SQLite table, a JSON form and lazily loaded related objects. getJSON swaps
 * each local id for the SID of the row it points to, and setJSON does the reverse by looking up
 * rows by SID. The relation getters need __setDaoSession to have attached a session first;
 * otherwise they throw. getInsertStatement and getUpdateStatement compile SQL on the writable
 * database from DataBaseManager and return it unexecuted; updates match rows by SID, not by local
 * id.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity hooks from GarmetixEntity (validity, JSON, save and remove, raw statements) sit next to
 * greenDAO-style relation and session members.
 */
public class BaseInfoAnswer extends GarmetixEntity { 

    private String answer;
    private Long questionId;
    private Long formId;
    private Long centerId;
    private Long sectionId;
    private Long id;
    private Boolean valid;
    /**
     * SID is written to JSON, filled from incoming JSON, and used as the WHERE key of the update
     * statement.
     */
    private Long SID;
    private java.util.Date createdAt;
    private java.util.Date updatedAt;

    /**
     * Both stay null until __setDaoSession runs; while null the relation getters and delete,
     * refresh and update throw DaoException.
     */
    private transient DaoSession daoSession;
    private transient BaseInfoAnswerDao myDao;

    private BaseInfoQuestion question;
    /**
     * Holds the questionId that the cached question was loaded for; a mismatch with questionId
     * makes getQuestion load again.
     */
    private transient Long question__resolvedKey;

    private BaseInfoForm form;
    private transient Long form__resolvedKey;

    private Center center;
    private transient Long center__resolvedKey;

    private Section section;
    private transient Long section__resolvedKey;


    public BaseInfoAnswer() {
    }

    public BaseInfoAnswer(Long id) {
        this.id = id;
    }

    /**
     * Arguments are assigned in the order given; unlike setQuestion and the other relation
     * setters, nothing here sets a resolved key, so the first relation getter call still runs a
     * load.
     */
    public BaseInfoAnswer(String answer, Long questionId, Long formId, Long centerId, Long sectionId, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.answer = answer;
        this.questionId = questionId;
        this.formId = formId;
        this.centerId = centerId;
        this.sectionId = sectionId;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public Long getFormId() {
        return formId;
    }

    public void setFormId(Long formId) {
        this.formId = formId;
    }

    public Long getCenterId() {
        return centerId;
    }

    public void setCenterId(Long centerId) {
        this.centerId = centerId;
    }

    public Long getSectionId() {
        return sectionId;
    }

    public void setSectionId(Long sectionId) {
        this.sectionId = sectionId;
    }

    public Long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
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
	public void setSID(Long sID) {
		this.SID = sID;		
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
	public Date getUpdatedAt() {
		return updatedAt;
	}

	@Override
	public void setUpdatedAt(Date updatedAt) {
		this.updatedAt = updatedAt;
		
	}
	
	@Override
	public boolean isDetail(Context context) {
		// Runs the superclass check but ignores its result, so an answer is never a detail.
		super.isDetail(context);
		return false;
	}
	
	@Override
	public boolean isValid(Context context) {
		// valid must be non-null here, because unboxing a null Boolean throws
		// NullPointerException.
		return getValid();
	}
	
	@Override
	public boolean isSendable(Context context) {
		// Sendability is exactly validity, so an answer with valid false is not sent.
		return isValid(context);
	}

	@Override
	public String getTableName() {
		return "BASE_INFO_ANSWER";
	}

	/**
	 * Related ids that are null or 0 are left out; any other id loads that row and writes its SID,
	 * so the row must exist. For example, questionId 7 whose row has SID 120 becomes
	 * "question_id": 120. Both dates must be set and go out as epoch milliseconds, and the local
	 * id goes out under "AID".
	 */
	@Override
	public JSONObject getJSON(Context context) throws JSONException {
		JSONObject json = new JSONObject();
		if (getAnswer() != null)
			json.put("answer_str", getAnswer());
		if (getQuestionId() != null && getQuestionId() != 0)
			json.put("question_id",Garmetix.getDaoSession().getBaseInfoQuestionDao().load(getQuestionId()).getSID());
		if (getFormId() != null && getFormId() != 0)
			json.put("form_id", Garmetix.getDaoSession().getBaseInfoFormDao().load(getFormId()).getSID());
		if (getCenterId() != null && getCenterId() != 0) {
			json.put("center_id",Garmetix.getDaoSession().getCenterDao().load(getCenterId()).getSID());
		}
		if (getSectionId() != null && getSectionId() != 0) {
			json.put("section_id",Garmetix.getDaoSession().getSectionDao().load(getSectionId()).getSID());
		}
		json.put(BaseInfoAnswerDao.Properties.CreatedAt.name, getCreatedAt().getTime());
		json.put(BaseInfoAnswerDao.Properties.UpdatedAt.name, getUpdatedAt().getTime());
		json.put(BaseInfoAnswerDao.Properties.SID.name, getSID());
		json.put("AID", getId());
		return json;

	}

	/**
	 * Each relation key is read as a SID and looked up locally; the first match sets both the id
	 * and the cached object, and no match leaves that field as it was. The local id itself is
	 * never taken from the JSON.
	 */
	@Override
	public void setJSON(JSONObject json, Context context)
			throws JSONException, GarmetixException {
		if(!json.isNull("answer_str"))
		        setAnswer(json.getString("answer_str"));
		if (!json.isNull("question_id")) {
			
			List<BaseInfoQuestion> list =Garmetix.getDaoSession().getBaseInfoQuestionDao().queryBuilder().where(BaseInfoQuestionDao.Properties.SID.eq(json.getLong("question_id"))).list();
			if(list!=null && !list.isEmpty()){
				setQuestionId(list.get(0).getId());
				setQuestion(list.get(0));
			}
			        
		}
		if (!json.isNull("form_id")){
			List<BaseInfoForm> list =Garmetix.getDaoSession().getBaseInfoFormDao().queryBuilder().where(BaseInfoFormDao.Properties.SID.eq(json.getLong("form_id"))).list();
			if(list!=null && !list.isEmpty()){
				setFormId(list.get(0).getId());
				setForm(list.get(0));
			}
		}
		if (!json.isNull("center_id")) {
			List<Center> list =Garmetix.getDaoSession().getCenterDao().queryBuilder().where(CenterDao.Properties.SID.eq(json.getLong("center_id"))).list();
			if(list!=null && !list.isEmpty()){
				setCenterId(list.get(0).getId());
				setCenter(list.get(0));
			}
			        
		}
		if (!json.isNull("section_id")) {
			List<Section> list =Garmetix.getDaoSession().getSectionDao().queryBuilder().where(SectionDao.Properties.SID.eq(json.getLong("section_id"))).list();
			if(list!=null && !list.isEmpty()){
				setSectionId(list.get(0).getId());
				setSection(list.get(0));
			}
			        
		}
		// A value under the Id property name wins and is stored as SID; the SID key is read only
		// when Id is absent or null.
		if (!json.isNull(BaseInfoAnswerDao.Properties.Id.name)) {
			setSID(json.getLong(BaseInfoAnswerDao.Properties.Id.name));
		} else if (!json.isNull(BaseInfoAnswerDao.Properties.SID.name))
		setSID(json.getLong(BaseInfoAnswerDao.Properties.SID.name));
		// Each date gets its own Date object, since reusing one instance with setTime would make
		// createdAt and updatedAt change together. Both keys must be present or getLong throws
		// JSONException.
		java.util.Date date = new java.util.Date();
		date.setTime(json.getLong(BaseInfoAnswerDao.Properties.CreatedAt.name));
		setCreatedAt(date);
		date = new java.util.Date();
		date.setTime(json.getLong(BaseInfoAnswerDao.Properties.UpdatedAt.name));
		setUpdatedAt(date);
	}
	
	
	@Override
	public void save(Context context, boolean fromSync) throws GarmetixException {
		// fromSync is passed through to _save unchanged, together with this entity's own DAO.
		_save(context, Garmetix.getDaoSession().getBaseInfoAnswerDao(), fromSync);
	}

	@Override
	public void remove(Context context) throws GarmetixException {
		_remove(context, Garmetix.getDaoSession().getBaseInfoAnswerDao());

	}
	
	@Override
	public void removeCompletely(Context context) throws GarmetixException {
		// Removing completely does nothing beyond remove, so linked option rows are not touched
		// here.
		remove(context);
	}
	
	@Override
	public SQLiteStatement getInsertStatement(Context context) throws Exception {
		String sql = "INSERT INTO " + getTableName() + " ("
				+ BaseInfoAnswerDao.Properties.Answer.columnName + ", "
				+ BaseInfoAnswerDao.Properties.QuestionId.columnName + ", "
				+ BaseInfoAnswerDao.Properties.FormId.columnName + ", "
				+ BaseInfoAnswerDao.Properties.CenterId.columnName + ", "
				+ BaseInfoAnswerDao.Properties.SectionId.columnName + ", "
				+ BaseInfoAnswerDao.Properties.Valid.columnName + ", "
				+ BaseInfoAnswerDao.Properties.SID.columnName + ", "
				+ BaseInfoAnswerDao.Properties.CreatedAt.columnName + ", "
				+ BaseInfoAnswerDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?,?,?,?,?);";
		DataBaseManager manager = DataBaseManager.instance(context);
		SQLiteDatabase db = manager.getWritableDatabase();
		SQLiteStatement stmt = db.compileStatement(sql);
		bindString(stmt, 1, getAnswer());
		bindLong(stmt, 2, getQuestionId());
		bindLong(stmt, 3, getFormId());
		bindLong(stmt, 4, getCenterId());
		bindLong(stmt, 5, getSectionId());
		// valid is always stored as true, whatever the field holds.
		bindBoolean(stmt, 6, true);
		bindLong(stmt, 7, getSID());
		bindDate(stmt, 8,getCreatedAt());
		bindDate(stmt, 9,getUpdatedAt());		
		return stmt;
	}

	@Override
	public SQLiteStatement getUpdateStatement(Context context) {
		// Only the bound updatedAt becomes the current time; the entity's updatedAt field stays as
		// it was.
		Date now = new Date();
		String sql = "UPDATE "
				+ getTableName()
				+ " SET "
				+ BaseInfoAnswerDao.Properties.Answer.columnName
				+ " = ?, "
				+ BaseInfoAnswerDao.Properties.QuestionId.columnName
				+ " = ?, "
				+ BaseInfoAnswerDao.Properties.FormId.columnName
				+ " = ?, "
				+ BaseInfoAnswerDao.Properties.CenterId.columnName
				+ " = ?, "
				+ BaseInfoAnswerDao.Properties.SectionId.columnName
				+ " = ?, "
				+ BaseInfoAnswerDao.Properties.CreatedAt.columnName
				+ " = ?, "
				+ BaseInfoAnswerDao.Properties.UpdatedAt.columnName
				+ " = ? WHERE " + BaseInfoAnswerDao.Properties.SID.columnName + " = ? ;";
		DataBaseManager manager = DataBaseManager.instance(context);
		SQLiteDatabase db = manager.getWritableDatabase();
		SQLiteStatement stmt = db.compileStatement(sql);
		if(getAnswer()!=null)
			stmt.bindString(1, getAnswer());
		else
			stmt.bindNull(1);
		// As in the insert statement, these binds go through the bindLong helper.
		bindLong(stmt, 2, getQuestionId());
		bindLong(stmt, 3, getFormId());
		bindLong(stmt, 4, getCenterId());
		bindLong(stmt, 5, getSectionId());
		// createdAt is written from the record, as in the insert; updatedAt is set to the current time.
		bindDate(stmt, 6,getCreatedAt());
		bindDate(stmt, 7,now);
		// The row to change is found by SID, so an answer with no matching SID updates no row.
		bindLong(stmt, 8, getSID());
		return stmt;
	}

	/** To-one relationship, resolved on first access. */
    public BaseInfoQuestion getQuestion() {
        // Because a null key never equals the resolved key, an answer with no questionId goes
        // through this branch again on every call and still needs an attached session.
        Long __key = this.questionId;
        if (question__resolvedKey == null || !question__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BaseInfoQuestionDao targetDao = daoSession.getBaseInfoQuestionDao();
            BaseInfoQuestion questionNew = targetDao.load(__key);
            // The load runs outside the lock; only the cached object and its key are swapped
            // inside it, so the two always change together.
            synchronized (this) {
                question = questionNew;
            	question__resolvedKey = __key;
            }
        }
        return question;
    }

    /**
     * Setting the object also sets questionId and marks it resolved, so the next getQuestion
     * returns it without a query; passing null clears the id.
     */
    public void setQuestion(BaseInfoQuestion question) {
        synchronized (this) {
            this.question = question;
            questionId = question == null ? null : question.getId();
            question__resolvedKey = questionId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public BaseInfoForm getForm() {
        // Follows the same rules as getQuestion: reload when formId differs from the resolved key,
        // and throw if detached.
        Long __key = this.formId;
        if (form__resolvedKey == null || !form__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BaseInfoFormDao targetDao = daoSession.getBaseInfoFormDao();
            BaseInfoForm formNew = targetDao.load(__key);
            synchronized (this) {
                form = formNew;
            	form__resolvedKey = __key;
            }
        }
        return form;
    }

    /**
     * Keeps formId, the cached form and its resolved key in step, as setQuestion does.
     */
    public void setForm(BaseInfoForm form) {
        synchronized (this) {
            this.form = form;
            formId = form == null ? null : form.getId();
            form__resolvedKey = formId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Center getCenter() {
        // Loads again whenever centerId differs from the key the cached center was resolved for.
        Long __key = this.centerId;
        if (center__resolvedKey == null || !center__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CenterDao targetDao = daoSession.getCenterDao();
            Center centerNew = targetDao.load(__key);
            synchronized (this) {
                center = centerNew;
            	center__resolvedKey = __key;
            }
        }
        return center;
    }

    /**
     * Passing null clears centerId as well as the cached center.
     */
    public void setCenter(Center center) {
        synchronized (this) {
            this.center = center;
            centerId = center == null ? null : center.getId();
            center__resolvedKey = centerId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Section getSection() {
        // Needs an attached session whenever sectionId has changed since the last load.
        Long __key = this.sectionId;
        if (section__resolvedKey == null || !section__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SectionDao targetDao = daoSession.getSectionDao();
            Section sectionNew = targetDao.load(__key);
            synchronized (this) {
                section = sectionNew;
            	section__resolvedKey = __key;
            }
        }
        return section;
    }

    /**
     * A section set here is returned by getSection without a database call until sectionId
     * changes.
     */
    public void setSection(Section section) {
        synchronized (this) {
            this.section = section;
            sectionId = section == null ? null : section.getId();
            section__resolvedKey = sectionId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao comes only from __setDaoSession, so an entity built with new and never attached
        // cannot delete itself.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        // refresh overwrites this object's fields with the stored row, found through the attached
        // DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // This goes through the DAO update, not through getUpdateStatement, so the rows it matches
        // and the columns it writes follow the DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity, clearing both the session and the DAO.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBaseInfoAnswerDao() : null;
    }

	

	@Override
	public boolean isBaseData() {
		// Answers are never treated as base data.
		return false;
	}
	
	public List<BaseInfoOptionToAnswer> getAnswerToOptions() {
		// Runs a new query on each call through the global session rather than the attached one,
		// matching link rows on this local id; nothing is cached.
		return Garmetix.getDaoSession().getBaseInfoOptionToAnswerDao().queryBuilder().where(BaseInfoOptionToAnswerDao.Properties.AnswerId.eq(this.id)).list();
	}

}
