/*
 * Holds one stored answer to a segmentation question: the answer text, a score, a validity flag,
 * an SID, timestamps and local row ids of the linked contact, visit, question form and question.
 * Linked rows load lazily through the attached DaoSession; each to-one getter reloads only when
 * its foreign key differs from the key it last resolved, and the option list stays cached until
 * reset. getJSON swaps each local foreign id for the linked row's SID, and setJSON turns SIDs back
 * into local ids. getInsertStatement and getUpdateStatement compile positional SQL for the same
 * table, and remove deletes the linked answer options before the answer itself.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.SegmentationAnswerDataDao.Properties;
import com.garmetix.view.Garmetix;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

// KEEP INCLUDES - put your custom includes here
// KEEP INCLUDES END
/**
 * Entity mapped to table "SEGMENTATION_ANSWER_DATA".
 */
public class SegmentationAnswerData extends GarmetixEntity {



	/**
	 * Both answer and score are kept as strings; setJSON reads them with getString, and the SQL
	 * statements bind them as strings.
	 */
	private String answerStr;
	private String score;
	/**
	 * The four *_id fields hold local row ids, the keys passed to each DAO's load; JSON carries
	 * the linked rows' SIDs instead.
	 */
	private Long contact_id;
	private Long visit_id;
	private Long question_form_id;
	private Long question_id;
	/**
	 * Local primary key, used to query the linked options and sent as "AID" in JSON; it is
	 * distinct from SID.
	 */
	private Long id;
	/**
	 * setJSON always sets this to true, and isValid and isSendable return it.
	 */
	private Boolean valid;
	/**
	 * The identifier written under both the SID and Id JSON keys, and the WHERE key of the update
	 * statement.
	 */
	private Long SID;
	private java.util.Date createdAt;
	private java.util.Date updatedAt;


	private Contact contact;
	/**
	 * Foreign key the cached contact was loaded for; null means nothing is resolved yet, so the
	 * next getContact loads.
	 */
	private transient Long contact__resolvedKey;

	/** Used to resolve relations */
	private transient DaoSession daoSession;

	private Visit visit;
	private transient Long visit__resolvedKey;

	private SegmentationQuestionForm questionForm;
	private transient Long questionForm__resolvedKey;

	private SegmentationQuestion question;
	private transient Long question__resolvedKey;


	/** Used for active entity operations. */
	private transient SegmentationAnswerDataDao myDao;

	/**
	 * Cached option list, null until first read or after resetSegmentationAnswerToOption.
	 */
	private List<SegmentationAnswerToOption> segmentationAnswerToOption;

	// KEEP FIELDS - put your custom fields here
	// KEEP FIELDS END

	public SegmentationAnswerData() {
	}
	/**
	 * Sets only the primary key; every other field stays null.
	 */
	public SegmentationAnswerData(Long id){
		this.id = id;
	}
	/**
	 * Full constructor; the parameter order differs from the column order used in the SQL
	 * statements below.
	 */
	public SegmentationAnswerData(String answerStr, String score, Long contact_id, Long visit_id,
			Long question_form_id,Long question_id, Long id, Boolean valid,Long sid, java.util.Date createdAt, java.util.Date updatedAt) {
		this.answerStr = answerStr;
		this.score = score;
		this.contact_id = contact_id;
		this.visit_id = visit_id;
		this.question_form_id = question_form_id;
		this.question_id = question_id;
		this.id = id;
		this.valid = valid;
		SID = sid;
		this.createdAt = createdAt;
		this.updatedAt = updatedAt;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// A null session also clears myDao, which makes delete, update and refresh throw
		// DaoException.
		myDao = daoSession != null ? daoSession.getSegmentationAnswerDataDao() : null;
	}

	
	public String getAnswerStr() {
		return answerStr;
	}

	public void setAnswerStr(String answerStr) {
		this.answerStr = answerStr;
	}

	
	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
	/**
	 * contact_id is exposed through the base type, so callers working on GarmetixEntity can read it
	 * without knowing this class.
	 */
	@Override
	public Long getContact_id() {
		return contact_id;
	}
	public void setContact_id(Long contact_id) {
		this.contact_id = contact_id;
	}

	
	public Long getVisit_id() {
		return visit_id;
	}

	public void setVisit_id(Long visit_id) {
		this.visit_id = visit_id;
	}

	
	public Long getQuestion_form_id() {
		return question_form_id;
	}

	public void setQuestion_form_id(Long question_form_id) {
		this.question_form_id = question_form_id;
	}


	public Long getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(Long question_id) {
		this.question_id = question_id;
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

	/** To-one relationship, resolved on first access. */
	public Contact getContact() {
		// Example: with contact_id 5 and no resolved key, contact 5 is loaded and 5 is stored as
		// the resolved key. If setContact_id(7) is called later, the keys differ, so the next call
		// loads contact 7.
		Long __key = this.contact_id;
		if (contact__resolvedKey == null || !contact__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			ContactDao targetDao = daoSession.getContactDao();
			Contact contactNew = targetDao.load(__key);
			// Assigns the object and its key together under the lock, so another thread never sees
			// a contact paired with a different key.
			synchronized (this) {
				contact = contactNew;
				contact__resolvedKey = __key;
			}
		}
		return contact;
	}

	public void setContact(Contact contact) {
		synchronized (this) {
			this.contact = contact;
			// Keeps the foreign key and the resolved key in step, so the next getContact returns
			// the given object without a load.
			contact_id = contact == null ? null : contact.getId();
			contact__resolvedKey = contact_id;
		}
	}

	/** To-one relationship, resolved on first access. */
	public Visit getVisit() {
		// Same lazy pattern as getContact, keyed by visit_id.
		Long __key = this.visit_id;
		if (visit__resolvedKey == null || !visit__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			VisitDao targetDao = daoSession.getVisitDao();
			Visit visitNew = targetDao.load(__key);
			synchronized (this) {
				visit = visitNew;
				visit__resolvedKey = __key;
			}
		}
		return visit;
	}

	public void setVisit(Visit visit) {
		synchronized (this) {
			this.visit = visit;
			visit_id = visit == null ? null : visit.getId();
			visit__resolvedKey = visit_id;
		}
	}

	/** To-one relationship, resolved on first access. */
	public SegmentationQuestionForm getQuestionForm() {
		// Same lazy pattern as getContact, keyed by question_form_id.
		Long __key = this.question_form_id;
		if (questionForm__resolvedKey == null || !questionForm__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			SegmentationQuestionFormDao targetDao = daoSession.getSegmentationQuestionFormDao();
			SegmentationQuestionForm questionFormNew = targetDao.load(__key);
			synchronized (this) {
				questionForm = questionFormNew;
				questionForm__resolvedKey = __key;
			}
		}
		return questionForm;
	}

	public void setQuestionForm(SegmentationQuestionForm questionForm) {
		synchronized (this) {
			this.questionForm = questionForm;
			question_form_id = questionForm == null ? null : questionForm.getId();
			questionForm__resolvedKey = question_form_id;
		}
	}

	/** To-one relationship, resolved on first access. */
	public SegmentationQuestion getQuestion() {
		// Same lazy pattern as getContact, keyed by question_id.
		Long __key = this.question_id;
		if (question__resolvedKey == null || !question__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			SegmentationQuestionDao targetDao = daoSession.getSegmentationQuestionDao();
			SegmentationQuestion questionNew = targetDao.load(__key);
			synchronized (this) {
				question = questionNew;
				question__resolvedKey = __key;
			}
		}
		return question;
	}

	public void setQuestion(SegmentationQuestion question) {
		synchronized (this) {
			this.question = question;
			question_id = question == null ? null : question.getId();
			question__resolvedKey = question_id;
		}
	}


	/** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
	public List<SegmentationAnswerToOption> getSegmentationAnswerToOption() {
		// Queries the options by this entity's local id. The check is repeated inside the lock, so
		// a list another thread stored first is kept and not replaced.
		if (segmentationAnswerToOption == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			SegmentationAnswerToOptionDao targetDao = daoSession.getSegmentationAnswerToOptionDao();
			List<SegmentationAnswerToOption> segmentationAnswerToOptionNew = targetDao
					._querySegmentationAnswerData_SegmentationAnswerToOption(id);
			synchronized (this) {
				if (segmentationAnswerToOption == null) {
					segmentationAnswerToOption = segmentationAnswerToOptionNew;
				}
			}
		}
		return segmentationAnswerToOption;
	}

	/**
	 * After this call, the next getSegmentationAnswerToOption queries the database again.
	 */
	public synchronized void resetSegmentationAnswerToOption() {
		segmentationAnswerToOption = null;
	}

	// KEEP METHODS - put your custom methods here
	// KEEP METHODS END

	/** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
	public void delete() {
		// Needs __setDaoSession to have been called with a non-null session.
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}        
		myDao.delete(this);
	}

	/** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}        
		myDao.update(this);
	}

	/** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}        
		myDao.refresh(this);
	}
	@Override
	public String getTableName() {
		// Must match the table named in the insert and update SQL, which is built from this value.
		return "SEGMENTATION_ANSWER_DATA";
	}
	@Override
	public boolean isBaseData() {
		return false;
	}

	@Override
	public JSONObject getJSON(Context context) throws JSONException {
		// Each foreign key is sent as the SID of the row it points to. If the local id is null or
		// the row is missing, that key is left out. Example: contact_id 12 loads contact 12, and
		// that contact's SID is put under the Contact_id property name.
		JSONObject jo = new JSONObject();
		jo.put(Properties.AnswerStr.name, getAnswerStr());
		jo.put(Properties.Score.name, getScore());
		if (getContact_id() != null){
			Contact contact = Garmetix.getDaoSession().getContactDao().load(getContact_id());
			if (contact != null){
				jo.put(Properties.Contact_id.name, contact.getSID());
			}
		}


		if (getQuestion_id()!= null){
			SegmentationQuestion question = Garmetix.getDaoSession().getSegmentationQuestionDao().load(getQuestion_id());
			if (question != null){
				jo.put(Properties.Question_id.name, question.getSID());
			}
		}
		if (getQuestion_form_id()!= null){
			SegmentationQuestionForm questionform = Garmetix.getDaoSession().getSegmentationQuestionFormDao().load(getQuestion_form_id());
			if (questionform != null){
				jo.put(Properties.Question_form_id.name, questionform.getSID());
			}
		}
		if (getVisit_id()!= null){
			Visit visit = Garmetix.getDaoSession().getVisitDao().load(getVisit_id());
			if (visit != null){
				jo.put(Properties.Visit_id.name, visit.getSID());
				// customer_id is taken from the visit's customer. It is written only when the
				// visit's customer id is non-null and non-zero and the customer's SID is too.
				if(visit.getCustomer_id() != null && visit.getCustomer_id()!= 0) {
					Customer customer = Garmetix.getDaoSession().getCustomerDao().load(visit.getCustomer_id());
					if(customer != null && customer.getSID() != null && customer.getSID()!= 0){
						jo.put("customer_id", customer.getSID());
					}
				}

			}
		}
		// The Id key carries the SID, not the local id; the local id goes out under "AID".
		jo.put(Properties.Id.name, getSID());
		// createdAt must be set, since getTime is called on it without a check. Dates are sent as
		// epoch milliseconds.
		jo.put(Properties.CreatedAt.name, getCreatedAt().getTime());
		if (getUpdatedAt() != null) {
			jo.put(Properties.UpdatedAt.name, getUpdatedAt().getTime());
		}
		jo.put(Properties.SID.name, getSID());
		jo.put("AID", getId());
		return jo;
	}

	@Override
	public void setJSON(JSONObject jo, Context context) throws JSONException, GarmetixException {
		// The SID is read from the SID key, falling back to Id; getJSON writes the same value
		// under both.
		if (!jo.isNull(Properties.SID.name)){
			setSID(jo.getLong(Properties.SID.name));
		}else{
			if (!jo.isNull(Properties.Id.name)){
				setSID(jo.getLong(Properties.Id.name));
			}
		}
		if (!jo.isNull(Properties.AnswerStr.name)){
			setAnswerStr(jo.getString(Properties.AnswerStr.name));
		}
		if (!jo.isNull(Properties.Score.name)){
			setScore(jo.getString(Properties.Score.name));
		}

		// Each foreign SID is mapped back to a local id through DataBaseManager. If no local row
		// has that SID, the field keeps its previous value.
		if (!jo.isNull(Properties.Question_id.name)){
			SegmentationQuestion question = DataBaseManager.instance(context).loadSegmentationQuestionBySID(jo.getLong(Properties.Question_id.name));
			if (question != null){
				setQuestion_id(question.getId());
			}

		}
		if (!jo.isNull(Properties.Visit_id.name)){
			Visit visit = DataBaseManager.instance(context).loadVisitBySID(jo.getLong(Properties.Visit_id.name));
			if (visit != null){
				setVisit_id(visit.getId());
			}

		}
		if (!jo.isNull(Properties.Contact_id.name)){
			Contact contact = DataBaseManager.instance(context).loadContactBySID(jo.getLong(Properties.Contact_id.name));
			if (contact != null){
				setContact_id(contact.getId());
			}
		}
		if (!jo.isNull(Properties.Question_form_id.name)){
			SegmentationQuestionForm form = DataBaseManager.instance(context).loadSegmentationQuestionFormBySID(jo.getLong(Properties.Question_form_id.name));
			if (form != null){
				setQuestion_form_id(form.getId());
			}
		}

		// Marks every entity built from JSON as valid, whatever the input holds.
		setValid(true);

		// CreatedAt and UpdatedAt are read with getLong, so JSON lacking either key makes this
		// method throw JSONException.
		java.util.Date createdAt = new java.util.Date();
		createdAt.setTime(jo.getLong(Properties.CreatedAt.name));
		setCreatedAt(createdAt);

		java.util.Date updatedAt = new java.util.Date();
		updatedAt.setTime(jo.getLong(Properties.UpdatedAt.name));
		setUpdatedAt(updatedAt);
	}

	@Override
	public void save(Context context , boolean withArrayInserting) throws GarmetixException {
		// Hands persistence to the base class, together with this entity's DAO and the
		// array-inserting flag.
		super._save(context,Garmetix.getDaoSession().getSegmentationAnswerDataDao(), withArrayInserting);
	}



	@Override
	public void remove(Context context ) throws GarmetixException {
		// Removes the linked answer options first, so none is left referring to an answer that no
		// longer exists.
		List<SegmentationAnswerToOption> segmentationAnswerToOp = DataBaseManager.instance(context).getSegOptionByAnswerId(context,getId());
		if(segmentationAnswerToOp != null && segmentationAnswerToOp.size() > 0){
			for (int numReference= 0; numReference < segmentationAnswerToOp.size(); numReference++) {
				segmentationAnswerToOp.get(numReference).remove(context);
			}
		}
		super._remove(context , Garmetix.getDaoSession().getSegmentationAnswerDataDao());
	}

	@Override
	public boolean isValid(Context context) {
		// Unboxes valid, so valid must be set before this is called.
		return getValid();
	}

	@Override
	public boolean isSendable(Context context) {
		// An answer can be sent exactly when it is valid.
		return isValid(context);
	}

	@Override
	public void removeCompletely(Context context) throws GarmetixException {
		// Has no separate full-removal path; it does the same cascade as remove.
		remove(context);
	}

	@Override
	public SQLiteStatement getInsertStatement(Context context) throws Exception {
		// The column order here must match the bind indexes 1–10 below. The local id is not in the
		// column list and is not bound.
		String sql = "INSERT INTO " + getTableName() + " (" +
				Properties.AnswerStr.columnName + ", " +
				Properties.Score.columnName + ", " +
				Properties.Contact_id.columnName + ", " +
				Properties.Visit_id.columnName + ", " +
				Properties.Question_id.columnName + ", " +
				Properties.Question_form_id.columnName + ", " +
				Properties.Valid.columnName + ", " +
				Properties.SID.columnName + ", " +
				Properties.CreatedAt.columnName + ", " +
				Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?,?,?,?,?,?);";

		// Compiles a new statement on each call and binds it but does not execute it; the caller
		// runs it.
		SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
		bindString(stmt, 1, getAnswerStr());
		bindString(stmt, 2, getScore());
		if (getContact_id() != null) {
			bindLong(stmt, 3, getContact_id());
		}else{
			stmt.bindNull(3);
		}
		if (getVisit_id() != null) {
			bindLong(stmt, 4, getVisit_id());
		}else{
			stmt.bindNull(4);
		}
		if (getQuestion_id() != null) {
			bindLong(stmt, 5, getQuestion_id());
		}else {
			stmt.bindNull(5);
		}
		if (getQuestion_form_id() != null) {
			bindLong(stmt, 6, getQuestion_form_id());
		}else {
			stmt.bindNull(6);
		}
		// The valid column is always written as true, whatever the valid field holds.
		bindBoolean(stmt, 7, true);
		bindLong(stmt, 8, getSID());
		bindDate(stmt,9, getCreatedAt());
		bindDate(stmt,10, getUpdatedAt());

		return stmt;

	}

	@Override
	public SQLiteStatement getUpdateStatement(Context context) {
		// Matches the row by SID, bound last at index 10, so the SID must be set for any row to be
		// updated.
		String sql = "UPDATE " + getTableName() + " SET " +
				Properties.AnswerStr.columnName + " = ?, " +
				Properties.Score.columnName + " = ?, " +
				Properties.Contact_id.columnName + " = ?, " +
				Properties.Visit_id.columnName + " = ?, " +
				Properties.Question_id.columnName + " = ?, " +
				Properties.Question_form_id.columnName + " = ?, " +
				Properties.Valid.columnName + " = ?, " +
				Properties.CreatedAt.columnName + " = ?, " +
				Properties.UpdatedAt.columnName + " = ?"+
				" WHERE " + Properties.SID.columnName + " = ? ;";
		SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
		bindString(stmt, 1, getAnswerStr());
		bindString(stmt, 2, getScore());
		if (getContact_id() != null) {
			bindLong(stmt, 3, getContact_id());
		}else{
			stmt.bindNull(3);
		}
		if (getVisit_id() != null) {
			bindLong(stmt, 4, getVisit_id());
		}else{
			stmt.bindNull(4);
		}
		if (getQuestion_id() != null) {
			bindLong(stmt, 5, getQuestion_id());
		}else{
			stmt.bindNull(5);
		}
		if (getQuestion_form_id() != null) {
			bindLong(stmt, 6, getQuestion_form_id());
		}else{
			stmt.bindNull(6);
		}
		// As with insert, valid is stored as true regardless of the field.
		bindBoolean(stmt, 7, true);
		bindDate(stmt,8, getCreatedAt());
		bindDate(stmt,9, getUpdatedAt());
		bindLong(stmt, 10, getSID());

		return stmt;

	}


	/**
	 * Returns the same SID value as getSID.
	 */
	public Long getSid() {
		return SID;
	}

	@Override
	public void setSID(Long SID) {
		// Called by setJSON with the SID taken from the SID or Id key.
		this.SID = SID;
	}

}
