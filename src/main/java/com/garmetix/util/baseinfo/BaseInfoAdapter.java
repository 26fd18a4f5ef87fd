/*
 * Shows a list of base-info rows in a RecyclerView and writes the user's choices back to the local
 * database. Each row is drawn in one of three ways: a read-only question with its answer, a
 * centred form header, or an editable question with radio buttons, checkboxes or a text field.
 * Editable rows load their stored answer through BaseInfoData.getAnswer and fill the widgets from
 * it. Listeners then send each change to updateAnswer, which creates, updates or deletes the
 * answer and its option links. Holders are recycled, so each bind first clears the views and
 * listeners left by the previous row.
 */
package com.garmetix.util.baseinfo;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.BaseInfoAnswer;
import com.garmetix.model.BaseInfoOption;
import com.garmetix.model.BaseInfoOptionDao;
import com.garmetix.model.BaseInfoOptionToAnswer;
import com.garmetix.model.BaseInfoOptionToAnswerDao;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BaseInfoAdapter  extends RecyclerView.Adapter<BaseInfoAdapter.ViewHolder> {

    /**
     * Rows in display order; binding and getItemCount read this list directly, and setItems
     * replaces it.
     */
    private List<BaseInfoData> items;
    private Context context;

    public BaseInfoAdapter(List<BaseInfoData> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public BaseInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_info_rec_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseInfoAdapter.ViewHolder holder, int position) {
        // showAnswer is checked before isHeader. A row that is neither is an editable question,
        // and its type picks one of three input layouts.
        final BaseInfoData data = items.get(position);
        if (data.isShowAnswer()) {
            justShowText(holder, data.getQuestionString(), data.getAnswerString());
            holder.title.setTextAlignment(View.TEXT_ALIGNMENT_INHERIT);
            holder.description.setTextAlignment(View.TEXT_ALIGNMENT_INHERIT);
            holder.description.setVisibility(View.VISIBLE);
        }else if (data.isHeader()){
            justShowText(holder, data.getForm().getName(), data.getForm().getDescription());
            holder.title.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            holder.description.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            holder.description.setVisibility(View.VISIBLE);
        } else {
            // The question text is black. A required question gets a red asterisk after a space,
            // drawn through Html.fromHtml.
            String html = "<font color=#000>" + data.getQuestion().getQuestion() + "</font> ";
            if (data.getQuestion().getIsRequired())
                html += "<font color=#FF0000>*</font>";
            holder.title.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            holder.description.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            holder.title.setTypeface(FontGarmetix.getBobyFont(context), Typeface.NORMAL);
            holder.description.setTypeface(FontGarmetix.getBobyFont(context), Typeface.NORMAL);
            holder.title.setText(Html.fromHtml(html));
            // Questions have no description line, so the view recycled from a header or answer row
            // is hidden.
            holder.description.setVisibility(View.GONE);
            // A type other than single, multi or string matches no case, so the input layouts keep
            // the visibility the recycled holder last had.
            switch (data.getQuestion().getType()) {
                case "single": {
                    holder.stringLay.setVisibility(View.GONE);
                    holder.multiLay.setVisibility(View.GONE);
                    holder.singleLay.setVisibility(View.VISIBLE);
                    addRadioButtons(holder, data);
                    // Disabling the group dims it; addRadioButtons also sets each button's own
                    // enabled state.
                    if (!data.getQuestion().getIsEnable())
                        disableItem(holder.singleLay);
                    else
                        enableItem(holder.singleLay);

                    break;
                }
                case "multi": {
                    holder.singleLay.setVisibility(View.GONE);
                    holder.stringLay.setVisibility(View.GONE);
                    holder.multiLay.setVisibility(View.VISIBLE);
                    addMulti(holder, data);
                    if (!data.getQuestion().getIsEnable())
                        disableItem(holder.multiLay);
                    else
                        enableItem(holder.multiLay);

                    break;
                }
                case "string": {
                    holder.singleLay.setVisibility(View.GONE);
                    holder.multiLay.setVisibility(View.GONE);
                    holder.stringEdt.setVisibility(View.VISIBLE);
                    holder.stringLay.setVisibility(View.VISIBLE);
                    // The listener is attached before the stored answer is put into the field, so
                    // setText below fires afterTextChanged and schedules a save of that same text.
                    // Each bind replaces the watcher the recycled holder had for its earlier row.
                    addSimple(holder, data);
                    // Loads the stored text for this question in this section or center. With no
                    // stored answer the field is cleared, so a recycled row shows none of its
                    // earlier text.
                    BaseInfoAnswer answer = BaseInfoData.getAnswer(data.getQuestion().getId(), data.getForm().getId(), data.getSectionId(), data.getCenterId());
                    if (answer != null)
                        holder.stringEdt.setText(answer.getAnswer());
                    else
                        holder.stringEdt.setText("");
                    if (!data.getQuestion().getIsEnable()) {
                        disableItem(holder.stringLay);
                        disableItem(holder.stringEdt);
                    } else {
                        enableItem(holder.stringLay);
                        enableItem(holder.stringEdt);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Hides all three input layouts, then shows the title in bold and the description in the
     * regular body font. Used for read-only answer rows and for form headers.
     */
    private void justShowText(ViewHolder holder, String title, String description) {
        holder.singleLay.setVisibility(View.GONE);
        holder.stringLay.setVisibility(View.GONE);
        holder.multiLay.setVisibility(View.GONE);
        holder.title.setTypeface(FontGarmetix.getBobyFont(context), Typeface.BOLD);
        holder.description.setTypeface(FontGarmetix.getBobyFont(context));
        holder.title.setText(title);
        holder.description.setText(description);
    }

    private void addRadioButtons(ViewHolder holder, final BaseInfoData data) {
        // Options are queried from the database again on every bind.
        final List<BaseInfoOption> options = Garmetix.getDaoSession().getBaseInfoOptionDao().queryBuilder().where(BaseInfoOptionDao.Properties.QuestionId.eq(data.getQuestion().getId())).list();
        // Clears buttons and the listener left by a previous bind, so checking the stored option
        // below saves nothing for the question the recycled row showed before.
        holder.singleLay.setOnCheckedChangeListener(null);
        holder.singleLay.removeAllViews();
        // Collects every option id linked to the stored answer; any option below whose id is in
        // the list gets checked.
        BaseInfoAnswer answer = BaseInfoData.getAnswer(data.getQuestion().getId(), data.getForm().getId(), data.getSectionId(), data.getCenterId());
        List<Long> optionIds = new ArrayList<>();
        if (answer != null && answer.getAnswerToOptions() != null) {
            for (BaseInfoOptionToAnswer optionToAnswer : answer.getAnswerToOptions()) {
                optionIds.add(optionToAnswer.getOptionId());
            }
        }

        for (final BaseInfoOption option : options) {
            RadioButton radioButton = new RadioButton(context);
            radioButton.setText(option.getLabel());
            radioButton.setTypeface(FontGarmetix.getBobyFont(context));
            // RadioGroup gives a child added without an id a generated one, and check() below
            // needs that id.
            holder.singleLay.addView(radioButton);

            // A button is enabled only when both the option and its question are enabled.
            if (option.getIsEnable() && data.getQuestion().getIsEnable())
                enableItem(radioButton);
            else
                disableItem(radioButton);
            if (BaseInfoData.getAnswer(data.getQuestion().getId(), data.getForm().getId(), data.getSectionId(), data.getCenterId()) != null) {
                if (optionIds.contains(option.getId())) {
                    holder.singleLay.check(radioButton.getId());
                    // Records the restored choice on the row model.
                    data.setOptionId(option.getId());
                }
            }
        }

        // On a new choice, the first stored link is removed with remove=true, which also deletes
        // the answer when it had at most one link. Then the option whose label matches the checked
        // button is saved, creating a fresh answer when needed. Example: switching from A to B
        // deletes A's link and the answer, then saves a new answer linked to B.
        holder.singleLay.setOnCheckedChangeListener((radioGroup, i) ->{
                RadioButton button = holder.singleLay.findViewById(radioGroup.getCheckedRadioButtonId());
                BaseInfoAnswer answer1 = BaseInfoData.getAnswer(data.getQuestion().getId(), data.getForm().getId(), data.getSectionId(), data.getCenterId());
                if (answer1 != null) {
                    List<BaseInfoOptionToAnswer> optionToAnswers = Garmetix.getDaoSession().getBaseInfoOptionToAnswerDao().queryBuilder().where(BaseInfoOptionToAnswerDao.Properties.AnswerId.eq(answer1.getId())).list();
                    if (optionToAnswers != null && !optionToAnswers.isEmpty()) {
                        updateAnswer(data, null, optionToAnswers.get(0).getOptionId(), true);
                    }
                }
                // Options are matched by label text, so two options with the same label would both
                // be saved.
                for (final BaseInfoOption option : options) {
                    if (option.getLabel().equals(button.getText()))
                        updateAnswer(data, option.getLabel(), option.getId(), false);
                }

        });

    }

    /**
     * Rebuilds one checkbox per option. Each box saves its option's link when checked and removes
     * it when unchecked.
     */
    private void addMulti(ViewHolder holder, final BaseInfoData data) {
        List<BaseInfoOption> options = Garmetix.getDaoSession().getBaseInfoOptionDao().queryBuilder().where(BaseInfoOptionDao.Properties.QuestionId.eq(data.getQuestion().getId())).list();
        holder.multiLay.removeAllViews();
        BaseInfoAnswer answer = BaseInfoData.getAnswer(data.getQuestion().getId(), data.getForm().getId(), data.getSectionId(), data.getCenterId());
        List<Long> optionIds = new ArrayList<>();
        if (answer != null && answer.getAnswerToOptions() != null) {
            for (BaseInfoOptionToAnswer optionToAnswer : answer.getAnswerToOptions()) {
                optionIds.add(optionToAnswer.getOptionId());
            }
        }
        for (final BaseInfoOption option : options) {
            final CheckBox checkBox = new CheckBox(context);
            checkBox.setText(option.getLabel());
            checkBox.setTypeface(FontGarmetix.getBobyFont(context));
            holder.multiLay.addView(checkBox);
            // The listener is attached before the stored state is restored, so checking a stored
            // option below runs updateAnswer and saves that link again.
            checkBox.setOnCheckedChangeListener((compoundButton, b) -> updateAnswer(data, option.getLabel(), option.getId(), !b));
            if (optionIds.contains(option.getId())) {
                checkBox.setChecked(true);
            }
            if (option.getIsEnable() && data.getQuestion().getIsEnable())
                enableItem(checkBox);
            else
                disableItem(checkBox);
        }

    }

    private void addSimple(ViewHolder holder, final BaseInfoData data) {

        // Detaches the watcher of the row this holder showed before. The holder keeps
        // stringWatcher for exactly this.
        holder.stringEdt.removeTextChangedListener(holder.stringWatcher);
        holder.stringWatcher = new TextWatcher() {
            /**
             * The latest text typed into this row's question, and its one pending delayed save. A
             * new keystroke in this row cancels the previous save; other rows keep their own.
             */
            private String updateText = "";
            private Timer updateDelay;

            // Debounce: each change cancels the pending save and schedules a new one 500 ms later,
            // so a burst of typing writes only the final text.
            public void afterTextChanged(Editable s) {
                updateText = s.toString();
                if (updateDelay != null) {
                    updateDelay.cancel();
                    updateDelay.purge();
                }
                updateDelay = new Timer();
                updateDelay.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's own background thread, not the UI thread. Empty text
                        // means removal: a string answer has no option links, so clearing the
                        // field deletes the stored answer.
                        boolean remove = updateText.isEmpty();
                        updateAnswer(data, updateText, 0, remove);
                    }
                }, 500);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        holder.stringEdt.addTextChangedListener(holder.stringWatcher);
    }

    /**
     * Creates or updates the answer row, keyed by question, form, section and center. For
     * non-string types it also creates or updates the link to optionId. When remove is true it
     * deletes the link for optionId, and deletes the answer itself when it has at most one link.
     * GarmetixException from save or remove is swallowed, so a failed write leaves no trace.
     */
    private void updateAnswer(final BaseInfoData data, String text, long optionId, boolean remove) {
        // The lookup uses the row's four keys, and saving reuses the row it finds, so repeated
        // saves update one answer instead of adding more.
        BaseInfoAnswer answer = BaseInfoData.getAnswer(data.getQuestion().getId(), data.getForm().getId(), data.getSectionId(), data.getCenterId());
        if (!remove) {
            if (answer == null) {
                answer = new BaseInfoAnswer();
            }
            answer.setQuestionId(data.getQuestion().getId());
            answer.setFormId(data.getForm().getId());
            // Only string questions keep text on the answer; option questions keep their choice in
            // link rows.
            if (data.getQuestion().getType().equals("string")) {
                answer.setAnswer(text);
            }
            answer.setSectionId(data.getSectionId());
            answer.setCenterId(data.getCenterId());
            try {
                answer.save(context, false);
                if (!data.getQuestion().getType().equals("string")) {
                    // An existing link for this option and answer is reused, so saving the same
                    // choice twice adds no duplicate.
                    BaseInfoOptionToAnswer optionToAnswer = BaseInfoData.getOptionToAnswer(optionId, answer.getId());
                    if (optionToAnswer == null) {
                        optionToAnswer = new BaseInfoOptionToAnswer();
                    }
                    optionToAnswer.setAnswerId(answer.getId());
                    optionToAnswer.setOptionId(optionId);
                    optionToAnswer.save(context, false);
                    data.setOptionId(optionId);
                }
            } catch (GarmetixException e) {
            }

            // Reached whether or not the write threw. For option questions this text is the
            // option's label.
            data.setAnswerString(text);
        } else {
            if (answer != null) {
                BaseInfoOptionToAnswer optionToAnswer = BaseInfoData.getOptionToAnswer(optionId, answer.getId());
                try {
                    List<BaseInfoOptionToAnswer> optionToAnswers = answer.getAnswerToOptions();
                    // With two or more links, only the link for optionId is deleted. With one link
                    // or none, the answer is deleted as well.
                    if (optionToAnswers == null || optionToAnswers.isEmpty() || optionToAnswers.size() == 1) {
                        answer.remove(context);
                    }
                    if (optionToAnswer != null)
                        optionToAnswer.remove(context);
                } catch (GarmetixException e) {
                }

            }
        }
    }

    /**
     * Disabled views are dimmed to half opacity; enableItem restores full opacity.
     */
    private void disableItem(View view) {
        view.setEnabled(false);
        view.setAlpha(0.5f);
    }

    private void enableItem(View view) {
        view.setEnabled(true);
        view.setAlpha(1);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds one row's views. stringWatcher lives across binds so that addSimple can detach the
     * previous one.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private RadioGroup singleLay;
        private LinearLayout multiLay;
        private LinearLayout stringLay;
        private EditText stringEdt;
        private TextWatcher stringWatcher;
        private TextView title;
        private TextView description;

        ViewHolder(View itemView) {
            super(itemView);
            singleLay = itemView.findViewById(R.id.base_info_rec_single_lay);
            multiLay = itemView.findViewById(R.id.base_info_rec_multi_lay);
            stringLay = itemView.findViewById(R.id.base_info_rec_string_lay);
            stringEdt = itemView.findViewById(R.id.base_info_rec_string_edt);
            title = itemView.findViewById(R.id.base_info_rec_title);
            description = itemView.findViewById(R.id.base_info_rec_description);
        }
    }

    /**
     * Replaces the list without notifying the adapter, so the RecyclerView shows the change only
     * after a notify call.
     */
    public void setItems(List<BaseInfoData> list) {
        items = list;
    }

}
