/*
 * Builds a single-choice segmentation question and wraps it in a SegmentationQuestionFormItem.
 * Below a label from GenerateLabel_seq, fewer than combo_number choices become RadioButtons in a
 * RadioGroup. Otherwise the choices go into a Spinner whose first entry is a placeholder with SID
 * -1. The option chosen on lastVisitId is looked up first and, on the radio path, shown underlined
 * and bold. The item's methods read the radio or spinner choice with the same combo_number test
 * used at build time. save stores one answer row with an empty answer string, then replaces the
 * option link rows for that answer while its outbox entry is in status "INIT".
 */
package com.garmetix.SeqmentationQuestion;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.garmetix.model.keySIDPair;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;

import java.util.ArrayList;
import java.util.List;

public class GenerateRadioButton_seq extends AppCompatActivity {

    /**
     * Public static counter that is only written to the log here. Radio ids are derived from
     * choice ids instead.
     */
    public static int ids = 2000;

    /**
     * Threshold between the two layouts: below 100 choices uses RadioButtons, and 100 or more uses
     * the Spinner. Build, read, save and validate all test it the same way.
     */
    public static int combo_number = 100;


    public static SegmentationQuestionFormItem GenerateView(final Context context,
                                                       final long question_form_id,
                                                       final long question_id,
                                                       final long visit_id,
                                                       String label,
                                                       final String[] choicesValue,
                                                       final long[] choicesID,
                                                       final boolean[] checked,
                                                       boolean rtl,
                                                       boolean read_only,
                                                       final int required,
                                                       SegmentationQuestion question,
                                                       final long lastVisitId)
    {

        // add parent for question form
        final LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // The layout id is the product of form and question ids, cast to int. For example, 3 and 7
        // give 21.
        linearLayout.setId((int)(question_form_id * question_id));

        // add question with label
        int labelId = GenerateLabel_seq.GenerateText(linearLayout, context, choicesValue, label, rtl, required, question);

        // add radio group for the choices
        Typeface tf = FontGarmetix.getBobyFont(context.getApplicationContext());
        final RadioGroup editText = new RadioGroup(context);

        final RelativeLayout.LayoutParams radioGroupParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        if (rtl) {
            editText.setGravity(Gravity.RIGHT);
            radioGroupParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            editText.setGravity(Gravity.LEFT);
            radioGroupParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }

        editText.setPadding(8, 8, 8, 8);


        // The Spinner is created even on the radio path. setReadOnly and removeItem act on it in
        // both cases, so it must never be null.
        final Spinner before_combo = new Spinner(context);
        before_combo.setPadding(8, 8, 8, 8);

        linearLayout.setBackgroundResource(R.drawable.layout_background_border);

        radioGroupParams.addRule(RelativeLayout.BELOW, labelId);

        SegmentationAnswerData dataAnsswer = DataBaseManager.instance(context).getSegmentationAnsswerlastAnswer_by_question(context, question_form_id, lastVisitId,question_id);

        long value_field = 0;


        // An earlier answer string containing ";" holds an option SID. The semicolons are
        // stripped, for example "42;" becomes 42, and the option with that SID replaces it with
        // its local id. If no option matches, the raw number stays. A non-numeric remainder makes
        // Long.parseLong throw NumberFormatException, which is not caught here.
        if (dataAnsswer != null && dataAnsswer.getAnswerStr() != null && dataAnsswer.getAnswerStr().contains(";"))
        {
            String valueSting = dataAnsswer.getAnswerStr().replace(";", "");

            if (valueSting != null && !valueSting.equals("")) {
                value_field = Long.parseLong(valueSting);
                SegmentationOption option = DataBaseManager.instance(context).loadSegmentationOptionBySID(value_field);
                if (option!=null)
                    value_field = option.getId();
            }
        }
        else if (dataAnsswer != null) {
            // Otherwise the first linked option row of the earlier answer supplies the option id.
            // An empty list leaves value_field at 0, meaning nothing is highlighted.
            List<SegmentationAnswerToOption> segOptuionAnsswer = DataBaseManager.instance(context).getSegOptionByAnswerId(context, dataAnsswer.getId());

            if (segOptuionAnsswer != null && segOptuionAnsswer.size() > 0 && segOptuionAnsswer.get(0).getOption_id() != null) {
                value_field = segOptuionAnsswer.get(0).getOption_id();
            }
        }




        if (choicesValue != null) {
            if (choicesValue.length < combo_number) {
                for (int i = 0; i < choicesValue.length; i++) {

                    final RadioButton radioButton = new RadioButton(context);
                    radioButton.setTypeface(tf);

                    if (rtl)
                        radioButton.setGravity(Gravity.RIGHT);
                    else
                        radioButton.setGravity(Gravity.LEFT);

                    radioButton.setText(StringUtill.ConvertDigitsToFarsi(choicesValue[i], context));
                    radioButton.setTag("radio" + choicesID[i]);
                    // The cast binds before the multiplication, so choice id 7 gives view id 77.
                    // save later divides by 11 to recover 7.
                    int id = (int)choicesID[i] * 11;
                    radioButton.setId(id);
                    Log.d("amghezi radio=", "" + ids);

                    if (checked != null && checked[i]) {

                        radioButton.setChecked(true);

                    }

                    if (read_only)
                        radioButton.setEnabled(false);

                    // value_field is compared with the raw choice ids, so it only marks an option
                    // when both use the same id space. 0 means no earlier answer.
                    if (value_field > 0 && value_field == choicesID[i]) {
                        radioButton.setPaintFlags(radioButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        radioButton.setTypeface(tf, Typeface.BOLD);
                    }

                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

                    lp.setMargins(0, 8, 0, 8);

                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    // Each button row fills the group's width and keeps the right-alignment rule
                    // whatever rtl is.
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                    editText.addView(radioButton, i, lp);
                }

                linearLayout.addView(editText, 1, radioGroupParams);
            } else {
                // Spinner path. Position 0 is the placeholder with SID -1, and choice i sits at
                // position i + 1. If checked[4] is true, the spinner opens at position 5. When
                // several entries are checked, the last one wins. The earlier answer's highlight
                // is not applied on this path.
                ArrayList<keySIDPair> keyvalue = new ArrayList<>();
                keySIDPair pair = new keySIDPair();
                pair.setName(context.getResources().getString(R.string.PleaseSelectOnChoise));
                pair.setSID(-1L);
                keyvalue.add(pair);

                int selection_id = 0;
                for (int i = 0; i < choicesValue.length; ++i) {
                    pair = new keySIDPair();
                    pair.setName(StringUtill.ConvertDigitsToFarsi(choicesValue[i],context));
                    pair.setSID(Long.valueOf(choicesID[i]));

                    keyvalue.add(pair);

                    // As on the radio path, a null checked array leaves nothing pre-selected.
                    if (checked != null && checked[i])
                        selection_id = i + 1;
                }

                // Each entry is shown with the spinner_row layout. The SID travels with the
                // keySIDPair object.
                ArrayAdapter<keySIDPair> arrayAdapter = new ArrayAdapter<keySIDPair>(context, R.layout.spinner_row, keyvalue);

                RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

                spinnerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

                if (rtl)
                    spinnerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                else
                    spinnerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                spinnerParams.addRule(RelativeLayout.BELOW, labelId);
                spinnerParams.setMargins(0, 10, 0, 10);
                before_combo.setPadding(8, 8, 8, 8);
                before_combo.setLayoutParams(spinnerParams);

                before_combo.setAdapter(arrayAdapter);
                before_combo.setSelection(selection_id);
                before_combo.setBackgroundColor(Color.LTGRAY);

                // Index 1 places the Spinner right after the label, as the radio path does with
                // the RadioGroup.
                linearLayout.addView(before_combo, 1, spinnerParams);
            }
        }

        SegmentationQuestionFormItem item = new SegmentationQuestionFormItem(context) {
            @Override
            public void changeRequiredTitle(boolean isRequired) {
                if (linearLayout != null) {
                    // Same required-marker toggle as the free-text item, relying on the label
                    // being child 0.
                    TextView lblQuestion = (TextView) linearLayout.getChildAt(0);
                    if (lblQuestion != null && lblQuestion.getText() != null) {
                        if (!isRequired && lblQuestion.getText().toString().contains(" * "))
                            lblQuestion.setText(lblQuestion.getText().toString().replace(" * ", ""));
                        else if (isRequired && !lblQuestion.getText().toString().contains(" * "))
                            lblQuestion.setText(Html.fromHtml("<font color=#8a000000>" + lblQuestion.getText() + "</font> <font color=#FF0000> * </font>"));
                        lblQuestion.invalidate();
                    }
                }
            }

            @Override
            public void setReadOnly(boolean readOnly) {
                // Enables or disables the group, the Spinner and every radio button together.
                editText.setEnabled(!readOnly);
                before_combo.setEnabled(!readOnly);
                for (int i = 0; i < editText.getChildCount(); i++)
                    editText.getChildAt(i).setEnabled(!readOnly);
            }

            @Override
            public boolean isItemSelected() {
                long value;
                // With null choices nothing can be selected.
                if (choicesValue == null)
                    return false;
                // Nothing is selected when getCheckedRadioButtonId returns -1 or the spinner sits
                // on the -1 placeholder. A positive value means selected.
                if (choicesValue.length < combo_number)
                    value = editText.getCheckedRadioButtonId();
                else
                    value = ((keySIDPair) before_combo.getSelectedItem()).getSID();
                if (value > 0)
                    return true;
                return false;
            }

            @Override
            public void removeItem() {
                editText.clearCheck();
                // Position 0 is the placeholder, so the spinner also reads as unselected after
                // this.
                before_combo.setSelection(0);
            }


            @Override
            public void save() {


                // Steps in order: read the choice, require an outbox row for the visit, require a
                // positive choice, save the answer row, and check its outbox status. Only then are
                // the option links rewritten. Returning before the save writes nothing.
                long value = 0;
                if (choicesValue == null)
                    return;

                if (choicesValue.length < combo_number)
                    value = editText.getCheckedRadioButtonId();//for RadioButton Selected ID
                else
                    value = ((keySIDPair) before_combo.getSelectedItem()).getSID();

                if (DataBaseManager.instance(context).getOutboxByVisitID(visit_id) == null)
                    return;

                // An empty selection returns here, so a stored answer is neither changed nor
                // deleted.
                if (value <= 0)
                    return ;

                SegmentationAnswerData data = DataBaseManager.instance(context).getSegmentationAnswerDatabyIds(context, visit_id, question_form_id, question_id);

                if (data == null)
                    data = new SegmentationAnswerData();


                // Copies the visit's contact id onto the answer when the visit loads and has one.
                Visit visit = Garmetix.getDaoSession().getVisitDao().load(visit_id);

                if (visit!=null && visit.getContact_id()!=null) {
                    data.setContact_id(visit.getContact_id());
                }

                data.setValid(true);
                // The answer string is set empty because the choice is stored in the link row.
                // That is the else branch that reads earlier answers above.
                data.setAnswerStr("");
                data.setVisit_id(visit_id);
                data.setQuestion_form_id(question_form_id);
                data.setQuestion_id(question_id);


                try {

                    DataBaseManager.instance(context).clear();
                    data.save(context, true);
                    DataBaseManager.instance(context).clear();

                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions(e);
                }




                Outbox outbox = null;

                if (data != null)
                    outbox = DataBaseManager.instance(context).getOutboxes(context, data.getId(), "SEGMENTATION_ANSWER_DATA");

                // Links are rewritten only while the answer's outbox entry has status "INIT". With
                // any other status, such as "SENDING", or with no entry, the answer row is saved
                // but the old links remain.
                if (outbox == null || outbox.getStatus() == null || !outbox.getStatus().equals("INIT"))
                    return;


                // Deletes the link for every choice id of the question, not just the old
                // selection, so at most the new link remains afterwards.
                for (int i = 0; i < choicesID.length; i++) {
                    SegmentationAnswerToOption oldata = DataBaseManager.instance(context).getSegmentationAnswerDataToOptionbyIds(context, data.getId(), choicesID[i]);

                    if (oldata != null) {
                        try {
                            oldata.remove(context);
                        } catch (GarmetixException e) {
                            CrashReporter.saveCatchExceptions(e);
                        }
                    }

                }


                SegmentationAnswerToOption oldata = new SegmentationAnswerToOption();

                // Dividing by 11 undoes the radio id encoding, for example 77 gives 7. The spinner
                // path uses its raw SID as is.
                oldata.setOption_id(choicesValue.length < combo_number ? value/11 : value);
                oldata.setQuestion_answer_id(data.getId());
                oldata.setValid(true);



                try {

                    DataBaseManager.instance(context).clear();
                    oldata.save(context, true);
                    DataBaseManager.instance(context).clear();

                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions(e);
                }





            }

            @Override
            public boolean isValid() {
                if (required == 1 && choicesValue != null) {
                    long value;
                    if (choicesValue.length < combo_number)
                        value = editText.getCheckedRadioButtonId();
                    else
                        value = ((keySIDPair) before_combo.getSelectedItem()).getSID();

                    if (value <= 0) {
                        return false;
                    } else {
                        return true;
                    }
                }
                // The question is always valid when it is not required or has no choices.
                return true;
            }
        };
        item.setLinearLayout(linearLayout);


        // Disables the group directly. setReadOnly then repeats this for the group, the Spinner
        // and every button.
        if (read_only) {
            editText.setEnabled(false);
        }
        item.setReadOnly(read_only);
        return item;
    }
}
