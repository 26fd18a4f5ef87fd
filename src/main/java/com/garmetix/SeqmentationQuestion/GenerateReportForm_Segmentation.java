/*
 * Picks the widget generator from the question's type string: "single" builds radio buttons or a
 * Spinner, "multi" calls GenerateCheckBox_seq, and "string" builds a text field. A null or any
 * other type returns null. For a built item, the question form is loaded through the DAO session
 * and the required flag is set from required == 1.
 */
package com.garmetix.SeqmentationQuestion;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.garmetix.model.SegmentationQuestion;
import com.garmetix.view.Garmetix;

public class GenerateReportForm_Segmentation extends AppCompatActivity {

    /**
     * Each generator receives only the arguments it uses. The free-text generator gets value but
     * no choices, and the choice generators get choices but no value.
     */
    public static SegmentationQuestionFormItem generateFrom(Context context, long question_form_id, long question_id, long visit_id, String type, String label, String value, String[] choicesValue, long[] choicesID, boolean[] checked, boolean rtl, boolean read_only, int required, SegmentationQuestion question, long lastVisitId) {


        SegmentationQuestionFormItem readyQuestionFormItem = null;

        if (type != null && type.equals("single")) {
            readyQuestionFormItem = GenerateRadioButton_seq.GenerateView(context, question_form_id, question_id, visit_id, label, choicesValue, choicesID, checked, rtl, read_only, required, question,lastVisitId);
        } else if (type != null && type.equals("multi")) {
            readyQuestionFormItem = GenerateCheckBox_seq.GenerateView(context, question_form_id, question_id, visit_id, label, choicesValue, choicesID, checked, rtl, read_only, required, question,lastVisitId);
        } else if (type != null && type.equals("string")) {
            readyQuestionFormItem = GenerateEditView_seq.GenerateView(context, question_form_id, question_id, visit_id, label, value, rtl, read_only, required, question,lastVisitId);
        }

        if ( readyQuestionFormItem != null) {
            // form is loaded by question_form_id and may be null if no such row exists.
            readyQuestionFormItem.form = Garmetix.getDaoSession().getSegmentationQuestionFormDao().load(question_form_id);
            // The boolean flag is true only for required == 1. Any other number counts as not
            // required.
            readyQuestionFormItem.setIsRequired(required == 1 ? true : false);

            return readyQuestionFormItem;
        }


        return null;
    }
}
