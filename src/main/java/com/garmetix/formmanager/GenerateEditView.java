/*
 * Builds a bordered text field under a label and wraps it in a FormItem that validates and reports
 * the typed text. An itemLabelType of "integer" or "number" gives a narrow numeric field that is
 * checked for an int on focus loss and in isValid; other types get a full-width field. The text
 * starts from maxValue with Farsi digits, alignment follows isValueRtl, and readOnly blocks focus
 * and dims the field. getJson returns null for empty text.
 */
package com.garmetix.formmanager;

import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.garmetix.crash.CrashReporter;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.view.R;

import org.json.JSONException;
import org.json.JSONObject;

public class GenerateEditView extends AppCompatActivity {
    /**
     * A static counter, starting at 3000, that gives each text field its own ID across all calls.
     */
    static int ID = 3000;

    public GenerateEditView() {

    }
    boolean mReqired =false;

    public FormItem GenerateView(final long viewID, final Context context,
                                 final String itemLabelType, final String displayValue, final String maxValue,
                                 final String[] valuesDisplay, final String[] proposedPatterns, final boolean isItemRtl,
                                 final boolean hasValueItem,  final String[] valuesKeys, final String theHintNoPersian,
                                 final boolean isValueRtl,  boolean readOnly,final int isMandatory) {

        RelativeLayout layout = new RelativeLayout(context);
        layout.setId((int)viewID);
        Log.d("formdebug EditView layout=",""+layout.getId());

        // The label goes in first, and its returned ID anchors the field below it.
        int textID = GenerateLabel.GenerateText(layout, context, valuesDisplay, displayValue,
                isValueRtl,isMandatory);

        final Typeface tf = FontGarmetix.getBobyFont(context
                .getApplicationContext());
        // Only the value 1 marks the field mandatory; each item keeps its own copy of the flag.
        final boolean required = isMandatory == 1;
        if(isMandatory == 1)
        {
            mReqired=true;
        }
        final EditText edittxt = new EditText(context);
        // Post-increment: the field takes the current counter, and the log prints the next value,
        // one above it.
        edittxt.setId(ID++);
        Log.d("formdebug EditView=",""+ID);
        if (isValueRtl) {
            edittxt.setGravity(Gravity.RIGHT);
        } else {
            edittxt.setGravity(Gravity.LEFT);
        }
        // A pixel dimension divided by density gives the number that setTextSize reads as sp; for
        // example, 32 px at density 2 gives 16.
        float pixels = context.getResources().getDimension(R.dimen.text_size_normal);
        float den = context.getResources().getDisplayMetrics().density;
        float sp = pixels / den;
        edittxt.setTextSize((int)sp);

        edittxt.setTextColor(Color.BLACK);
        edittxt.setMinLines(1);
        hideKeyboard(edittxt, context);

        edittxt.setWidth(200);


        // The field starts with maxValue's text, its digits converted to Farsi; with a null
        // maxValue it starts empty.
        if (maxValue != null) {
            edittxt.setText(StringUtill.ConvertDigitsToFarsi(maxValue, context));
        }

        layout.setBackgroundResource(R.drawable.layout_background_border);
        edittxt.setBackgroundResource(R.drawable.layout_background_border_edittext);
        edittxt.setPadding(10, 10, 20, 10);
        RelativeLayout.LayoutParams relaytiv ;

        // itemLabelType must be non-null here. Numeric types get a fixed 150-pixel width and
        // TYPE_CLASS_NUMBER, and this gravity replaces the left or right gravity set above.
        if (itemLabelType.equals("integer") || itemLabelType.equals("number")) {
            relaytiv = new RelativeLayout.LayoutParams(
                    150,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            relaytiv.setMargins(20, 20, 20, 20);
            edittxt.setGravity(Gravity.CENTER_VERTICAL);
            edittxt.setInputType(InputType.TYPE_CLASS_NUMBER);

        }
        else {

            relaytiv = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            relaytiv.setMargins(30, 20, 30, 20);
        }

        relaytiv.addRule(RelativeLayout.BELOW, textID);

        // Right-to-left fields take the body font and align to the parent's right edge.
        if (isValueRtl) {
            edittxt.setTypeface(tf);
            relaytiv.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        } else {
            relaytiv.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        edittxt.setLayoutParams(relaytiv);

        if (isValueRtl) {

            layout.setGravity(Gravity.END);
        }
        else
        {
            layout.setGravity(Gravity.START);
        }


        // A view keeps only one focus change listener, so the one set further down replaces this
        // one.
        edittxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.layout_background_border_edittext);
                } else {
                    v.setBackgroundResource(R.drawable.layout_background_border_edittext);
                }
            }
        });
        // A tap moves the cursor to the end of the current text and shows it.
        edittxt.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                String currentText = edittxt.getText().toString();
                int pos = (currentText == null) ? 0 : currentText.length();
                edittxt.setSelection(pos);
                edittxt.setCursorVisible(true);
                edittxt.setBackgroundResource(R.drawable.layout_background_border_edittext);
            }


        });


        // On focus loss, a numeric field whose text Integer.parseInt rejects, such as "12a" or
        // "99999999999" (beyond the int range), gets the not-a-number error; empty text is left
        // alone.
        edittxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && (itemLabelType.equals("integer") || itemLabelType.equals("number"))) {
                    if (edittxt.getText().toString() != null && !edittxt.getText().toString().equals("")) {
                        try {
                            Integer.parseInt(edittxt.getText().toString());
                        } catch (Exception e) {
                            edittxt.setError(context.getResources().getString(R.string.eddittextIsnotNumber));

                        }


                    }

                }

            }
        });


        layout.addView(edittxt, 1, relaytiv);
        final EditText edittxtfinal = edittxt;
        FormItem item = new FormItem(context) {
            @Override
            public boolean isValid() {
                // Only mandatory fields are checked: empty text fails with the empty-field error,
                // and numeric types must also parse as an int. An optional field is valid even
                // when it holds non-numeric text.
                if(required)
                {
                    String currentText = edittxt.getText().toString();
                    if (currentText == null || currentText.equals("")) {
                        edittxt.setError(context.getResources().getString(R.string.SEmptyEdittext));
                        return false;
                    } else {
                        if (itemLabelType.equals("integer") || itemLabelType.equals("number")) {
                            try {
                                Integer.parseInt(currentText);
                                return true;
                            } catch (Exception e) {
                                edittxt.setError(context.getResources().getString(R.string.eddittextIsnotNumber));

                                return false;
                            }


                        }
                        return true;
                    }
                }
               return true;
            }

            @Override
            public JSONObject getJson() {
                // Empty text yields null rather than an empty object; typing "abc" with viewID 12
                // gives {"type":"text","value":"abc","id":"12"}.
                JSONObject jsonObject = null;
                String displayValue = edittxt.getText().toString();
                if (!displayValue.equals("") && displayValue != null) {
                    if (!displayValue.equals("")) {
                        try {
                            jsonObject = new JSONObject();
                            jsonObject.put("type", "text");
                            jsonObject.put("value", displayValue);
                            jsonObject.put("id", String.valueOf(viewID));
                        } catch (JSONException e) {

                            CrashReporter.saveCatchExceptions(e);

                        }
                    }


                }

                return jsonObject;
            }
        };

        item.setRelativeLayout(layout);
        // Without focus the field cannot take typed input, and the alpha of 0.6 dims it.
        if(readOnly)
        {
            edittxtfinal.setFocusable(false);
            edittxtfinal.setFocusableInTouchMode(false);
            edittxtfinal.setAlpha((float) 0.6);
            edittxtfinal.setHorizontalScrollBarEnabled(true);
        }
        return item;
    }


    /**
     * Asks the input method manager to hide the soft keyboard for the window holding v; it is
     * called on the new field right after creation.
     */
    public void hideKeyboard(View v, Context context) {

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Service.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    }
}
