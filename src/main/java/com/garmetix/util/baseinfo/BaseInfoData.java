/*
 * Holds the data for one row of the base-info list, plus static helpers that query the local
 * database for forms, answers and option links. getBaseInfoDataList builds the rows. In view mode
 * it makes read-only rows from saved final answers; in edit mode it adds a header row for each
 * enabled form, followed by that form's matching questions. The adapter uses getAnswer and
 * getOptionToAnswer to find the stored records for a row. showDialog and hasAccessToBaseForm
 * support the screens that open these forms.
 */
package com.garmetix.util.baseinfo;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.garmetix.model.BaseInfoAnswer;
import com.garmetix.model.BaseInfoAnswerDao;
import com.garmetix.model.BaseInfoFinalAnswer;
import com.garmetix.model.BaseInfoFinalAnswerDao;
import com.garmetix.model.BaseInfoForm;
import com.garmetix.model.BaseInfoFormDao;
import com.garmetix.model.BaseInfoOptionToAnswer;
import com.garmetix.model.BaseInfoOptionToAnswerDao;
import com.garmetix.model.BaseInfoQuestion;
import com.garmetix.model.baseinfo.BaseInfoDialogFragment;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VCenterProfile;
import com.garmetix.view.VSectionProfile;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class BaseInfoData {
	/**
	 * Shown only on read-only answer rows. Editable rows leave both strings null until
	 * updateAnswer sets answerString.
	 */
	private String questionString;
	private String answerString;
	private BaseInfoForm form;
	private BaseInfoQuestion question;
	private boolean isHeader;
	private long sectionId;
	private long centerId;
	/**
	 * The option the adapter last restored or saved for this row; 0 until one is set.
	 */
	private long optionId;
	private boolean showAnswer;

	public BaseInfoData(String questionString, String answerString, boolean showAnswer, BaseInfoForm form, BaseInfoQuestion question, boolean isHeader, long sectionId, long centerId) {
		this.questionString = questionString;
		this.answerString = answerString;
		this.showAnswer = showAnswer;
		this.form = form;
		this.question = question;
		this.isHeader = isHeader;
		this.sectionId = sectionId;
		this.centerId = centerId;
	}

	public long getOptionId() {
		return optionId;
	}

	public void setOptionId(long optionId) {
		this.optionId = optionId;
	}

	public String getQuestionString() {
		return questionString;
	}

	public void setQuestionString(String questionString) {
		this.questionString = questionString;
	}

	public String getAnswerString() {
		return answerString;
	}

	public void setAnswerString(String answerString) {
		this.answerString = answerString;
	}

	public boolean isShowAnswer() {
		return showAnswer;
	}

	public void setShowAnswer(boolean showAnswer) {
		this.showAnswer = showAnswer;
	}

	public BaseInfoForm getForm() {
		return form;
	}

	public void setForm(BaseInfoForm form) {
		this.form = form;
	}

	public BaseInfoQuestion getQuestion() {
		return question;
	}

	public void setQuestion(BaseInfoQuestion question) {
		this.question = question;
	}

	public boolean isHeader() {
		return isHeader;
	}

	public void setHeader(boolean header) {
		isHeader = header;
	}

	public long getSectionId() {
		return sectionId;
	}

	public void setSectionId(long sectionId) {
		this.sectionId = sectionId;
	}

	public long getCenterId() {
		return centerId;
	}

	public void setCenterId(long centerId) {
		this.centerId = centerId;
	}

	/**
	 * isView lists the saved final answers of one center or section. Otherwise every enabled form
	 * of formType is listed, each as a header row followed by its questions that match search.
	 */
	public static List<BaseInfoData> getBaseInfoDataList(String formType, boolean isView, long centerOrSection, String search) {
		List<BaseInfoData> items = new ArrayList<>();
		long sectionId = 0;
		long centerId = 0;
		WhereCondition condition = null;
		// Only one of sectionId and centerId gets the id; the other stays 0, which getAnswer
		// treats as NULL or 0. Example: ("center", 7) gives centerId 7 and sectionId 0.
		switch (formType) {
			case "center":
				centerId = centerOrSection;
				condition = BaseInfoFinalAnswerDao.Properties.CenterId.eq(centerOrSection);
				break;
			case "section":
				sectionId = centerOrSection;
				condition = BaseInfoFinalAnswerDao.Properties.SectionId.eq(centerOrSection);
				break;
		}
		if (isView) {
			List<BaseInfoFinalAnswer> answers = Garmetix.getDaoSession().getBaseInfoFinalAnswerDao().queryBuilder().where(condition).list();
			for (BaseInfoFinalAnswer answer : answers) {
				BaseInfoQuestion question = Garmetix.getDaoSession().getBaseInfoQuestionDao().load(answer.getQuestionId());
				BaseInfoForm form = Garmetix.getDaoSession().getBaseInfoFormDao().load(answer.getFormId());
				// Read-only rows carry the question text and the stored answer text, and are bound
				// with showAnswer true.
				items.add(new BaseInfoData(question.getQuestion(), answer.getAnswer(), true, form, question, false, sectionId, centerId));
			}

		} else {
			List<BaseInfoForm> baseInfoForms = Garmetix.getDaoSession().getBaseInfoFormDao().queryBuilder()
					.where(BaseInfoFormDao.Properties.IsEnable.eq(true), BaseInfoFormDao.Properties.Type.eq(formType)).list();
			for (BaseInfoForm form : baseInfoForms) {
				items.add(new BaseInfoData(null, null, false, form, null, true, sectionId, centerId));
				for (BaseInfoQuestion question : form.getQuestions()) {
					// An empty search keeps every question.
					if (search.isEmpty() || StringUtill.hasSearchConditions(search, question.getQuestion()))
						items.add(new BaseInfoData(null, null, false, form, question, false, sectionId, centerId));
				}
			}

		}
		return items;
	}

	public static View.OnClickListener showDialog(Context context, String type, long req1, long req2) {
		// The listener opens the dialog through the profile activity's fragment manager. A context
		// that is not a VCenterProfile is cast to VSectionProfile.
		return view -> {
			BaseInfoDialogFragment baseInfoDialogFragment = BaseInfoDialogFragment.newInstance(req1, req2, type, false);
			FragmentManager fragmentManager;
			if (context instanceof VCenterProfile)
				fragmentManager = ((VCenterProfile) context).getSupportFragmentManager();
			else
				fragmentManager = ((VSectionProfile) context).getSupportFragmentManager();
			baseInfoDialogFragment.show(fragmentManager, "searchDialog");
		};
	}
	/**
	 * An id of 0 for section or center matches rows whose column is NULL or 0; a non-zero id must
	 * match exactly. When several rows match, the first one the query returns is used.
	 */
	public static BaseInfoAnswer getAnswer(long questionId, long formId, long sectionId, long centerId) {
		QueryBuilder<BaseInfoAnswer> query;
		WhereCondition sectionCondition, centerCondition;
		if (sectionId == 0){
			sectionCondition = new WhereCondition.StringCondition("(" + BaseInfoAnswerDao.Properties.SectionId.columnName + " IS NULL OR " + BaseInfoAnswerDao.Properties.SectionId.columnName + " = 0)");
		} else {
			sectionCondition = BaseInfoAnswerDao.Properties.SectionId.eq(sectionId);
		}
		if (centerId == 0){
			centerCondition = new WhereCondition.StringCondition("(" + BaseInfoAnswerDao.Properties.CenterId.columnName + " IS NULL OR " + BaseInfoAnswerDao.Properties.CenterId.columnName + " = 0)");
		} else {
			centerCondition = BaseInfoAnswerDao.Properties.CenterId.eq(centerId);
		}
		query = Garmetix.getDaoSession().getBaseInfoAnswerDao().queryBuilder()
				.where(BaseInfoAnswerDao.Properties.QuestionId.eq(questionId),
				BaseInfoAnswerDao.Properties.FormId.eq(formId),
						sectionCondition, centerCondition);
		List<BaseInfoAnswer> answers = query.list();
		if (answers != null && !answers.isEmpty())
			return answers.get(0);
		else
			return null;
	}
	/**
	 * Returns the link between one option and one answer, or null if there is none.
	 */
	public static BaseInfoOptionToAnswer getOptionToAnswer(long optionId, long answerId) {
		QueryBuilder<BaseInfoOptionToAnswer> query = Garmetix.getDaoSession().getBaseInfoOptionToAnswerDao().queryBuilder()
				.where(BaseInfoOptionToAnswerDao.Properties.OptionId.eq(optionId),
						BaseInfoOptionToAnswerDao.Properties.AnswerId.eq(answerId));
		List<BaseInfoOptionToAnswer> optionToAnswers = query.list();
		if (optionToAnswers != null && !optionToAnswers.isEmpty())
			return optionToAnswers.get(0);
		else
			return null;
	}

	/**
	 * "form" needs view or assign rights on forms, questions and options, all three. "create"
	 * needs them on answers and "view" on final answers; any other type is denied.
	 */
	public static boolean hasAccessToBaseForm(Context context, String type) {
		switch (type) {
			case "form":
				return (ACLUtil.getACL(context).isViewable("BASE_INFO_FORM") || ACLUtil.getACL(context).isAssignable("BASE_INFO_FORM")) &&
						(ACLUtil.getACL(context).isViewable("BASE_INFO_QUESTION") || ACLUtil.getACL(context).isAssignable("BASE_INFO_QUESTION")) &&
						(ACLUtil.getACL(context).isViewable("BASE_INFO_OPTION") || ACLUtil.getACL(context).isAssignable("BASE_INFO_OPTION"));
			case "create":
				return ACLUtil.getACL(context).isViewable("BASE_INFO_ANSWER") || ACLUtil.getACL(context).isAssignable("BASE_INFO_ANSWER");
			case "view":
				return ACLUtil.getACL(context).isViewable("BASE_INFO_FINAL_ANSWER") || ACLUtil.getACL(context).isAssignable("BASE_INFO_FINAL_ANSWER");
			default:
				return false;
		}
	}
}
