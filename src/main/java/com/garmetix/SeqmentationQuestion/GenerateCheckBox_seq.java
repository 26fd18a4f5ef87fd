/*
 * Builds one multiple-choice segmentation question as a vertical layout: a title from
 * GenerateLabel_seq, then a column with one check box per choice. The result is wrapped in an
 * anonymous SegmentationQuestionFormItem that validates, clears and stores the selection. Before
 * the boxes are drawn, the contact's last stored answer for the question is loaded, and any choice
 * found in it is shown underlined and bold. Option ids come either from a semicolon-separated
 * answer string or from the answer's option link rows. The item's callbacks all work on the layout
 * and check-box column captured here. Saving writes an answer record for the visit and then, only
 * while that answer's outbox entry has status INIT, adds or removes link rows to match each box.
 */
package com.garmetix.SeqmentationQuestion;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Outbox;
import com.garmetix.model.SegmentationAnswerData;
import com.garmetix.model.SegmentationAnswerToOption;
import com.garmetix.model.SegmentationOption;
import com.garmetix.model.SegmentationQuestion;
import com.garmetix.model.Visit;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;

import java.util.List;

public class GenerateCheckBox_seq extends AppCompatActivity {

    /**
     * Choice i becomes box i, so choicesID and choices_check need at least choicesValue.length
     * entries. The item's callbacks loop over choicesID.length and read the column's child at the
     * same index, which relies on the column holding nothing but these boxes in choice order.
     */
    public static SegmentationQuestionFormItem GenerateView(final Context context, final long question_form_id, final long question_id, final long visit_id, final String quetionTitle, final String[] choicesValue, final long[] choicesID, final boolean[] choices_check, final boolean isRightToLeft, final boolean isReadOnly, final int qu_required, final SegmentationQuestion segmentationQuestion, final long contact_id) {
        final LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // The layout id is the product of the form and question ids cast to int. For example, form
        // 3 and question 14 give 42. A product past the int range keeps only its low 32 bits.
        linearLayout.setId((int) (question_form_id * question_id));
        // The title view is expected at child index 0, because changeRequiredTitle reads child 0
        // and the choice column is inserted at index 1. The returned id anchors the column's BELOW
        // rule.
        int id = GenerateLabel_seq.GenerateText(linearLayout, context, choicesValue, quetionTitle, isRightToLeft, qu_required, segmentationQuestion);
        Typeface font = FontGarmetix.getBobyFont(context.getApplicationContext());
        final LinearLayout radiogroup = new LinearLayout(context);
        radiogroup.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams lpRel = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (isRightToLeft) {
            lpRel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            radiogroup.setGravity(Gravity.RIGHT);
        } else {
            lpRel.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            radiogroup.setGravity(Gravity.LEFT);
        }
        radiogroup.setPadding(10, 8, 40, 8);
        lpRel.addRule(RelativeLayout.BELOW, id);
        linearLayout.setBackgroundResource(R.drawable.layout_background_border);
        // The previous answer is looked up by form, contact and question, not by visit, so an
        // answer from an earlier visit of the same contact can be highlighted here.
        SegmentationAnswerData lastSegAnswerData = DataBaseManager.instance(context).getSegmentationAnsswerlastAnswer_by_question(context, question_form_id, contact_id, question_id);

        Long[] options = null;
        // A string containing ";" is parsed as a list of option ids. Any other stored answer,
        // including the empty string that save writes, is read through its option link rows
        // instead.
        if (lastSegAnswerData != null && lastSegAnswerData.getAnswerStr() != null && lastSegAnswerData.getAnswerStr().contains(";")) {
            String[] parts = lastSegAnswerData.getAnswerStr().split(";");
            options = new Long[parts.length];
            // For "12;;7", split gives three parts and options has length 3. Slot 1 stays null
            // because its part is empty. For "12;", Java's split drops the trailing empty part,
            // leaving one slot. A part that fails to parse also leaves its slot null.
            for (int i = 0; i < parts.length; i++) {
                try {
                    if (parts[i] != null && !parts[i].equals("")) {
                        long parse = Long.parseLong(parts[i]);
                        // When an option with this SID exists, its local id replaces the parsed
                        // number. Otherwise the parsed number is kept as is, so it only matches a
                        // choice whose id equals it.
                        SegmentationOption segmentationOption = DataBaseManager.instance(context).loadSegmentationOptionBySID(parse);
                        if (segmentationOption != null) {
                            parse = segmentationOption.getId();
                        }
                        options[i] = parse;
                    }
                } catch (Exception ex) {
                }
            }
        } else if (lastSegAnswerData != null) {
            // A link row with a null option id leaves its slot null, and null slots are skipped
            // when choices are matched below.
            List<SegmentationAnswerToOption> segmentationAnswerToOption = DataBaseManager.instance(context).getSegOptionByAnswerId(context, lastSegAnswerData.getId());
            if (segmentationAnswerToOption != null && segmentationAnswerToOption.size() > 0) {
                options = new Long[segmentationAnswerToOption.size()];
                for (int i = 0; i < segmentationAnswerToOption.size(); i++) {
                    try {
                        if (segmentationAnswerToOption.get(i).getOption_id() != null) {
                            options[i] = segmentationAnswerToOption.get(i).getOption_id();
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }
        // With null choices the column stays empty. The item's loops then find no CheckBox
        // children and treat nothing as checked.
        if (choicesValue != null)
            for (int i = 0; i < choicesValue.length; i++) {
                CheckBox rd = new CheckBox(context);
                // The view id is the choice id cast to int, while the tag keeps the full long
                // value.
                rd.setId((int) choicesID[i]);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                params.height = RadioGroup.LayoutParams.WRAP_CONTENT;
                params.width = RadioGroup.LayoutParams.MATCH_PARENT;

                if (isRightToLeft) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    // Only right-to-left questions set the body font here. Left-to-right boxes
                    // keep the default typeface unless the previous-answer highlight below
                    // applies.
                    rd.setTypeface(font);
                } else {
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                params.setMargins(0, 8, 0, 8);
                // A choice is underlined and bold when its id equals any non-null slot of the
                // previous answer.
                if (options != null && options.length > 0) {
                    for (int j = 0; j < options.length; j++) {
                        if (options[j] != null && options[j].equals(choicesID[i])) {
                            rd.setPaintFlags(rd.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                            rd.setTypeface(font, Typeface.BOLD);
                        }
                    }
                }
                if (isRightToLeft) {
                    rd.setGravity(Gravity.RIGHT);
                } else {
                    rd.setGravity(Gravity.LEFT);
                }
                rd.setText(StringUtill.ConvertDigitsToFarsi(choicesValue[i], context));
                rd.setTag(choicesID[i]);
                // An initial check is undone for read-only questions, because setReadOnly(true) at
                // the end of GenerateView unchecks every box.
                if (choices_check[i])
                    rd.setChecked(true);
                rd.setLayoutParams(params);
                if (isReadOnly) {
                    rd.setEnabled(false);
                }

                radiogroup.addView(rd, params);
            }
        // Inserting at index 1 puts the column right after the title view.
        linearLayout.addView(radiogroup, 1, lpRel);
        SegmentationQuestionFormItem datePickerFormItem = new SegmentationQuestionFormItem(context) {
            @Override
            public void changeRequiredTitle(boolean isRequired) {
                if (linearLayout == null) return;
                TextView tvrequireTitle = (TextView) linearLayout.getChildAt(0);
                if (tvrequireTitle == null || tvrequireTitle.getText() == null) return;
                // The required marker is the literal " * ". It is stripped when the question
                // becomes optional, and appended in a red font tag when it becomes required. An
                // existing marker prevents the marker from being added twice.
                if (!isRequired && tvrequireTitle.getText().toString().contains(" * ")) {
                    tvrequireTitle.setText(tvrequireTitle.getText().toString().replace(" * ", ""));
                } else if (isRequired && !tvrequireTitle.getText().toString().contains(" * ")) {
                    tvrequireTitle.setText(Html.fromHtml("<font color=#8a000000>" + tvrequireTitle.getText() + "</font> <font color=#FF0000> * </font>"));
                }
                tvrequireTitle.invalidate();
            }

            @Override
            public void setReadOnly(boolean readOnly) {
                // The column's enabled state doubles as the read-only flag that save checks. Going
                // read-only also clears every box.
                radiogroup.setEnabled(!readOnly);
                for (int i = 0; i < radiogroup.getChildCount(); i++) {
                    if (radiogroup.getChildAt(i) instanceof CheckBox) {
                        if (readOnly)
                            ((CheckBox) radiogroup.getChildAt(i)).setChecked(false);
                        radiogroup.getChildAt(i).setEnabled(!readOnly);
                    }
                }
            }

            @Override
            public boolean isItemSelected() {
                boolean isSelectedOption = false;
                for (int i = 0; i < choicesID.length; i++) {
                    View view = radiogroup.getChildAt(i);
                    if (view instanceof CheckBox) {
                        if (((CheckBox) view).isChecked()) {
                            isSelectedOption = true;
                        }
                    }
                }
                return isSelectedOption;
            }

            @Override
            public void removeItem() {
                // Only the on-screen boxes are unchecked here. Stored answers and link rows change
                // only when save runs.
                for (int i = 0; i < choicesID.length; i++) {
                    View view = radiogroup.getChildAt(i);
                    if (view instanceof CheckBox) {
                        CheckBox checkBox = (CheckBox) view;
                        if (checkBox.isChecked())
                            checkBox.setChecked(false);
                    }
                }
            }

            @Override
            public void save() {
                boolean isSelectedOption = false;
                for (int i = 0; i < choicesID.length; i++) {
                    View view = radiogroup.getChildAt(i);
                    if (view instanceof CheckBox) {
                        if (((CheckBox) view).isChecked()) {
                            isSelectedOption = true;
                        }
                    }
                }
                // With nothing checked, a read-only question (setReadOnly unchecks its boxes) or one
                // with no stored answer writes nothing. Otherwise the stored answer's link rows are
                // reconciled below so unchecked options are removed.
                if (!isSelectedOption && (!radiogroup.isEnabled() || DataBaseManager.instance(context).getSegmentationAnswerDatabyIds(context, visit_id, question_form_id, question_id) == null)) return;
                // With no outbox entry for the visit, nothing is written.
                Outbox visitOutbox = DataBaseManager.instance(context).getOutboxByVisitID(visit_id);
                if (visitOutbox == null) return;
                // An existing answer for this visit, form and question is updated in place.
                // Otherwise a new record is created.
                SegmentationAnswerData answerData = DataBaseManager.instance(context).getSegmentationAnswerDatabyIds(context, visit_id, question_form_id, question_id);
                if (answerData == null) {
                    answerData = new SegmentationAnswerData();
                }
                Visit visit = Garmetix.getDaoSession().getVisitDao().load(visit_id);
                if (visit != null && visit.getContact_id() != null) {
                    answerData.setContact_id(visit.getContact_id());
                }
                // The answer string is stored empty, and the chosen options live in link rows.
                // GenerateView reads such an answer back through those rows.
                String answer = "";
                answerData.setValid(true);
                answerData.setAnswerStr(answer);
                answerData.setVisit_id(visit_id);
                answerData.setQuestion_form_id(question_form_id);
                answerData.setQuestion_id(question_id);
                // A failed save is reported and the method carries on to the outbox lookup.
                try {
                    answerData.save(context, true);
                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions(e);
                }
                Outbox outbox = null;
                if (answerData != null) {
                    outbox = DataBaseManager.instance(context).getOutboxes(context, answerData.getId(), "SEGMENTATION_ANSWER_DATA");
                }
                // Link rows are only changed while the answer's outbox entry exists with status
                // INIT. Any other status, or a missing entry, leaves them as they are.
                if (outbox == null || outbox.getStatus() == null || !outbox.getStatus().equals("INIT")) return;
                for (int i = 0; i < choicesID.length; i++) {
                    View view = radiogroup.getChildAt(i);
                    if (view instanceof CheckBox) {
                        // Each choice reconciles one link row. A checked box with no row gets a
                        // new one, and an unchecked box with a row has it removed. A checked box
                        // that already has a row is left untouched, so repeated saves add no
                        // duplicates.
                        SegmentationAnswerToOption segmentationAnswerToOption = DataBaseManager.instance(context).getSegmentationAnswerDataToOptionbyIds(context, answerData.getId(), choicesID[i]);
                        if (((CheckBox) view).isChecked()) {
                            if (segmentationAnswerToOption == null) {
                                segmentationAnswerToOption = new SegmentationAnswerToOption();
                                segmentationAnswerToOption.setOption_id(choicesID[i]);
                                segmentationAnswerToOption.setQuestion_answer_id(answerData.getId());
                                segmentationAnswerToOption.setValid(true);
                                try {
                                    segmentationAnswerToOption.save(context, true);
                                } catch (GarmetixException e) {
                                    CrashReporter.saveCatchExceptions(e);
                                }
                            }
                        } else {
                            if (segmentationAnswerToOption != null) {
                                try {
                                    segmentationAnswerToOption.remove(context);
                                } catch (GarmetixException e) {
                                    CrashReporter.saveCatchExceptions(e);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public boolean isValid() {
                boolean isSelectedOption = false;
                // A box must be checked only when the question is required (qu_required == 1) and
                // has choices. In every other case the question counts as valid.
                if (qu_required == 1 && choicesValue != null) {
                    for (int i = 0; i < choicesID.length; i++) {
                        View view = radiogroup.getChildAt(i);
                        if (view instanceof CheckBox) {
                            if (((CheckBox) view).isChecked()) {
                                isSelectedOption = true;
                            }
                        }
                    }
                } else return true;
                return isSelectedOption;
            }
        };
        datePickerFormItem.setLinearLayout(linearLayout);
        if (isReadOnly) {
            radiogroup.setEnabled(false);
        }
        // Calling setReadOnly last applies the read-only rules, which disable and uncheck the
        // boxes after they are built.
        datePickerFormItem.setReadOnly(isReadOnly);
        return datePickerFormItem;
    }
}
