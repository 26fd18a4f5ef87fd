/*
 * Builds the on-screen widget for a free-text segmentation question and wraps it in a
 * SegmentationQuestionFormItem that validates, saves and clears the typed answer. GenerateView
 * creates a vertical LinearLayout, asks GenerateLabel_seq to put the question label at child index
 * 0, and then inserts an EditText at index 1. The EditText is prefilled with the passed value, and
 * its hint shows the answer stored for the same question on lastVisitId. The anonymous item's
 * methods all close over that EditText and layout. changeRequiredTitle depends on the label
 * staying at index 0. save writes through DataBaseManager only when the visit has an outbox row.
 */
package com.garmetix.SeqmentationQuestion;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Outbox;
import com.garmetix.model.SegmentationAnswerData;
import com.garmetix.model.SegmentationQuestion;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.view.R;

public class GenerateEditView_seq extends AppCompatActivity {

    /**
     * Process-wide counter for EditText view ids. It starts at 4500, and each GenerateView call
     * takes the next value. Label ids come from a separate counter starting at 1000 in
     * GenerateLabel_seq.
     */
    static int ID = 4500;

    /**
     * Returns an item whose layout is already attached and whose read-only state is already
     * applied. The value argument prefills the text. lastVisitId is used only to look up the
     * earlier answer that becomes the hint. The answer is required only when required equals 1.
     */
    public static SegmentationQuestionFormItem GenerateView(
            final Context context, long question_form_id, final long question_id, final long visit_id,
            String label, String value, boolean rtl, boolean read_only, final int required, SegmentationQuestion question,
            long lastVisitId)
    {


        final LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // The layout id is the sum of the three ids, cast to int. For example, form 3, question 7
        // and visit 100 give id 110.
        linearLayout.setId((int)(question_form_id + question_id + visit_id));


        // The label is inserted at index 0, and its generated id is returned for the BELOW rule
        // set further down.
        final int labelID = GenerateLabel_seq.GenerateText(linearLayout, context, null, label, rtl, required, question);

        Typeface tf = FontGarmetix.getBobyFont(context.getApplicationContext());

        final EditText edittxt = new EditText(context);
        edittxt.setId(ID++);
        Log.d("amghezi EditView=", ""+ ID);

        if (rtl)
            edittxt.setGravity(Gravity.RIGHT);
        else
            edittxt.setGravity(Gravity.LEFT);
        // Divides the dimension's pixel size by the screen density and passes the truncated result
        // as the text size. For example, 32 px at density 2.0 gives 16.
        edittxt.setTextSize((int) (context.getResources().getDimension(R.dimen.text_size_normal) / context.getResources().getDisplayMetrics().density));
        edittxt.setTextColor(Color.BLACK);
        edittxt.setMinLines(1);

        hideKeyboard(edittxt,context);

        edittxt.setWidth(200);
        // A null value leaves the field empty. Otherwise the text passes through
        // StringUtill.ConvertDigitsToFarsi before it is shown.
        if (value != null)
            edittxt.setText(StringUtill.ConvertDigitsToFarsi(value, context));

        linearLayout.setBackgroundResource(R.drawable.layout_background_border);
        edittxt.setBackgroundResource(R.drawable.layout_background_border_edittext);

        edittxt.setPadding(8, 8, 8, 8);
        RelativeLayout.LayoutParams editTextParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        editTextParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        editTextParams.setMargins(8, 8, 8, 8);
        editTextParams.addRule(RelativeLayout.BELOW, labelID);

        if (rtl) {
            edittxt.setTypeface(tf);
            editTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            editTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }

        // The answer from lastVisitId is shown only as a hint, not as text. It is therefore not
        // saved for this visit unless the user types it again.
        final SegmentationAnswerData dataAnsswer = DataBaseManager.instance(context).getSegmentationAnsswerlastAnswer_by_question(context, question_form_id, lastVisitId,question_id);

        if (dataAnsswer != null && dataAnsswer.getAnswerStr() != null)
            edittxt.setHint(StringUtill.ConvertDigitsToFarsi(dataAnsswer.getAnswerStr(),context));

        edittxt.setLayoutParams(editTextParams);
        if (rtl)
            linearLayout.setGravity(Gravity.END);
        else
            linearLayout.setGravity(Gravity.START);




        edittxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {

                    v.setBackgroundResource(R.drawable.layout_background_border_edittext);

                }
                else {
                    v.setBackgroundResource(R.drawable.layout_background_border_edittext);
                }

            }
        });

        edittxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Moves the cursor to the end of the current text when the field is tapped. A null
                // text gives position 0.
                int position = edittxt.getText() == null ? 0 : edittxt.getText().length();
                edittxt.setSelection(position);

                edittxt.setCursorVisible(true);
                edittxt.setBackgroundResource(R.drawable.layout_background_border_edittext);
            }
        });

        // Index 1 keeps the EditText directly after the label, so getChildAt(0) in
        // changeRequiredTitle still finds the label.
        linearLayout.addView(edittxt, 1, editTextParams);

        SegmentationQuestionFormItem item = new SegmentationQuestionFormItem(context) {
            @Override
            public void changeRequiredTitle(boolean isRequired) {
                if (linearLayout != null) {
                    // Assumes child 0 is the label TextView placed by
                    // GenerateLabel_seq.GenerateText.
                    TextView lblQuestion = (TextView) linearLayout.getChildAt(0);
                    if (lblQuestion != null && lblQuestion.getText() != null)
                    {
                        // The required marker is found by the literal " * " substring. Removing it
                        // sets plain text, because toString() drops the HTML colour spans. Adding
                        // it wraps the current text in the same HTML that GenerateLabel_seq uses
                        // for required questions.
                        if (!isRequired && lblQuestion.getText().toString().contains(" * "))
                        {
                            lblQuestion.setText(lblQuestion.getText().toString().replace(" * ", ""));
                        }

                        else if (isRequired && !lblQuestion.getText().toString().contains(" * "))
                            lblQuestion.setText(Html.fromHtml("<font color=#8a000000>" + lblQuestion.getText() + "</font> <font color=#FF0000> * </font>"));

                        lblQuestion.invalidate();
                    }
                }
            }

            @Override
            public void setReadOnly(boolean readOnly)
            {
                // Read-only disables editing and focus and dims the field to 0.6 alpha. Switching
                // back restores full opacity.
                edittxt.setEnabled(!readOnly);
                edittxt.setFocusable(!readOnly);
                edittxt.setFocusableInTouchMode(!readOnly);
                edittxt.setHorizontalScrollBarEnabled(readOnly);
                if(readOnly)
                    edittxt.setAlpha(0.6f);
                else
                    edittxt.setAlpha(1.0f);
            }

            @Override
            public boolean isItemSelected() {
                // Any non-empty text counts as selected, including text made only of spaces.
                String value = edittxt.getText().toString();
                if (value != null && !value.isEmpty())
                    return true;
                return false;
            }
            @Override
            public void removeItem() {

                edittxt.setText("");
            }
            @Override
            public void save() {

                // An empty field with no saved answer returns at once. An empty field that has a
                // saved answer goes on to the delete branch further down.
                String value = edittxt.getText().toString();
                if ((value == null || value.equals(""))
                        && DataBaseManager.instance(context).getSegmentationAnsswerbyIds(context,visit_id,question_form_id,question_id) == null)
                    return;

                // With no outbox row for the visit, nothing is written or deleted.
                if (DataBaseManager.instance(context).getOutboxByVisitID(visit_id) == null)
                    return;


                SegmentationAnswerData data = DataBaseManager.instance(context).getSegmentationAnsswerbyIds(context,visit_id,question_form_id,question_id);

                Outbox outbox = null;

                if (data != null)
                    outbox = DataBaseManager.instance(context).getOutboxes(context, data.getId(), "SEGMENTATION_ANSWER_DATA");

                // An answer whose outbox entry has status "SENDING" is left untouched, whatever
                // the field now holds.
                if (outbox != null && outbox.getStatus() != null && outbox.getStatus().equals("SENDING"))
                    return;

                // Non-empty text updates the existing answer, or creates one if none exists. Empty
                // text deletes the stored answer if one exists.
                if (!(edittxt.getText().toString() == null || edittxt.getText().toString().equals("")))
                {
                    if (data == null)
                        data = new SegmentationAnswerData();

                    data.setVisit_id(visit_id);
                    data.setQuestion_form_id(question_form_id);
                    data.setQuestion_id(question_id);
                    data.setAnswerStr(edittxt.getText().toString());

                    data.setValid(true);

                    try {

                        // clear() runs before and after the write. Every save and remove in these
                        // generators follows this pattern.
                        DataBaseManager.instance(context).clear();
                        data.save(context, true);
                        DataBaseManager.instance(context).clear();

                    } catch (GarmetixException e) {
                        // The failure is only reported to CrashReporter. save() returns normally,
                        // so the caller gets no signal that the write failed.
                        CrashReporter.saveCatchExceptions(e);
                    }

                } else {

                    if (data != null) {
                        try {
                            DataBaseManager.instance(context).clear();
                            // Removes the stored answer, so an emptied field leaves no row for
                            // this visit and question.
                            data.remove(context);
                            DataBaseManager.instance(context).clear();
                        } catch (GarmetixException e) {
                            CrashReporter.saveCatchExceptions(e);
                        }
                    }
                }
            }

            @Override
            public boolean isValid()
            {

                // Only required == 1 is enforced. An empty field then shows the SEmptyEdittext
                // error on the EditText and fails validation.
                if (required == 1) {

                    String value = edittxt.getText().toString();

                    if (value == null || value.equals("")) {
                        edittxt.setError(context.getResources().getString(R.string.SEmptyEdittext));
                        return false;
                    }

                }

                return true;


            }
        };
        item.setLinearLayout(linearLayout);


        // Applies the read-only focus and alpha settings directly. setReadOnly just below sets
        // them again and also disables the field.
        if (read_only) {
            edittxt.setFocusable(false);
            edittxt.setFocusableInTouchMode(false);
            edittxt.setAlpha(0.6f);
            edittxt.setHorizontalScrollBarEnabled(true);
        }

        item.setReadOnly(read_only);

        return item;
    }


    /**
     * Asks the InputMethodManager to hide the soft keyboard for the window that holds the given
     * view.
     */
    public static void hideKeyboard(View view,Context context)
    {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
