/*
 * Shows base-info form headers and their questions in a searchable dialog, checks that required
 * questions are answered on confirm, then stores the answers and queues them for upload.
 * onCreateView reads the arguments, loads the list once, and keeps fullItems as the unfiltered
 * copy that both search and submit read. Each text change restarts a 900 ms Timer whose task
 * filters fullItems into items on the UI thread and hands the result to the adapter. Submit walks
 * fullItems, collects answers and their option links, and saveAndSend saves them, writes an Outbox
 * row for each, and starts the sender thread.
 */
package com.garmetix.model.baseinfo;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.BaseInfoAnswer;
import com.garmetix.model.BaseInfoOptionToAnswer;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Outbox;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.util.baseinfo.BaseInfoAdapter;
import com.garmetix.util.baseinfo.BaseInfoData;
import com.garmetix.view.R;
import com.garmetix.view.VOutBoxSending;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BaseInfoDialogFragment extends DialogFragment {
    private RecyclerView recyclerView;
    private BaseInfoAdapter adapter;
    private List<BaseInfoData> items;
    /**
     * Unfiltered copy taken right after loading. Search and submit both iterate it, so a search
     * filter never hides a question from the required check.
     */
    private List<BaseInfoData> fullItems;
    private Button close, submit;
    private TextView noItemFound, taskDialogTitle;
    private EditText searchInput;
    /**
     * Pending debounce timer. It is cancelled and replaced on each keystroke, so only the last
     * keystroke within 900 ms leads to a filter pass.
     */
    private Timer searchDelay;
    public static String mSearchText = "";
    public String type;
    public long centerId, sectionId;
    private boolean showAnswer;

    /**
     * Puts the four values into the fragment arguments, which Android keeps when it recreates the
     * fragment. onCreateView reads them back.
     */
    public static BaseInfoDialogFragment newInstance(long sectionId, long centerId, String type, boolean showAnswer) {
        BaseInfoDialogFragment fragment = new BaseInfoDialogFragment();
        Bundle args = new Bundle();
        args.putLong("sectionId", sectionId);
        args.putLong("centerId", centerId);
        args.putBoolean("showAnswer", showAnswer);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Dialog_Alert);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_search_product_planning, container, false);

        // Without arguments the ids stay 0, type stays null and showAnswer stays false.
        if (getArguments() != null) {
            centerId = getArguments().getLong("centerId", 0);
            sectionId = getArguments().getLong("sectionId", 0);
            type = getArguments().getString("type");
        showAnswer = getArguments().getBoolean("showAnswer");

        }

        searchInput = view.findViewById(R.id.search_input);
        searchInput.setTypeface(FontGarmetix.getBobyFont(getContext()));
        noItemFound = view.findViewById(R.id.dialog_product_planning_no_item);
        noItemFound.setTypeface(FontGarmetix.getBobyFont(getContext()));
        noItemFound.setText(getContext().getResources().getString(R.string.chat_no_item_found_search));
        submit = view.findViewById(R.id.dialog_product_planning_submit_btn);
        close = view.findViewById(R.id.dialog_product_planning_close_btn);
        submit.setTypeface(FontGarmetix.getBobyFont(getContext()));
        close.setTypeface(FontGarmetix.getBobyFont(getContext()));
        submit.setText(getContext().getResources().getString(R.string.confirm));
        close.setText(getContext().getResources().getString(R.string.close));
        // In answer-viewing mode the confirm button is hidden, so the submit path below cannot
        // run.
        if (showAnswer) {
            submit.setVisibility(View.GONE);
        }
        submit.setOnClickListener(v->{
            List<BaseInfoAnswer> baseInfoAnswers = new ArrayList<>();
            List<BaseInfoOptionToAnswer> baseInfoOptionToAnswers = new ArrayList<>();

            // Header rows are skipped. Only question rows carry answers.
            for (BaseInfoData data : fullItems) {
                if (!data.isHeader()) {
                    // The stored answer is looked up by question, form, section and center id. It
                    // is null when nothing has been stored for that question yet.
                    BaseInfoAnswer baseInfoAnswer = BaseInfoData.getAnswer(data.getQuestion().getId(), data.getForm().getId(), data.getSectionId(), data.getCenterId());
                    List<BaseInfoOptionToAnswer> optionToAnswers = null;
                    if (baseInfoAnswer != null) {
                        optionToAnswers = baseInfoAnswer.getAnswerToOptions();
                    }
                    // Only questions that are both required and enabled are checked. A "string"
                    // question needs non-empty answer text, and any other type needs at least one
                    // option link. The first failure shows a toast and returns, so nothing at all
                    // is saved.
                    if (data.getQuestion().getIsRequired() && data.getQuestion().getIsEnable()) {
                        if ((!data.getQuestion().getType().equals("string") && (optionToAnswers == null || optionToAnswers.isEmpty())) ||
                                (data.getQuestion().getType().equals("string") && (baseInfoAnswer == null || baseInfoAnswer.getAnswer() == null || baseInfoAnswer.getAnswer().isEmpty()))) {
                            Toast.makeText(getContext(), getContext().getString(R.string.SEmptyEdittext), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // For option-type questions the answer and all of its option links are
                    // collected together. An answer whose option list is null is left out
                    // entirely.
                    if (baseInfoAnswer != null && !data.getQuestion().getType().equals("string")) {
                        if (optionToAnswers != null) {
                            baseInfoAnswers.add(baseInfoAnswer);
                            baseInfoOptionToAnswers.addAll(optionToAnswers);
                        }
                    }
                    // Text answers are collected only when their text is non-empty, so blank
                    // optional text answers are not saved.
                    if (baseInfoAnswer != null && data.getQuestion().getType().equals("string") && baseInfoAnswer.getAnswer() != null && !baseInfoAnswer.getAnswer().isEmpty()) {
                        baseInfoAnswers.add(baseInfoAnswer);
                    }
                }
            }
            // Reached only after every required, enabled question has passed the check.
            saveAndSend(baseInfoAnswers,baseInfoOptionToAnswers);
        });

        close.setOnClickListener(v->{
            dismiss();
        });
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        taskDialogTitle = view.findViewById(R.id.task_dialog_title);
        taskDialogTitle.setTypeface(FontGarmetix.getBobyFont(getContext()));
        taskDialogTitle.setText(R.string.base_info_form);


        // section id takes precedence, otherwise the center id is used
        long sectionIdForFilter = (centerId == 0 ? 0 : centerId);
        // Example: sectionId 5 and centerId 9 give 5; sectionId 0 and centerId 9 give 9; both 0
        // give 0.
        sectionIdForFilter = (sectionId == 0 ? sectionIdForFilter : sectionId);

        items = BaseInfoData.getBaseInfoDataList(type, showAnswer, sectionIdForFilter,"");
        fullItems = new ArrayList<>();
        // Copied rather than shared, because the search task later calls items.clear(), which
        // would otherwise empty fullItems as well.
        fullItems.addAll(items);
        adapter = new BaseInfoAdapter(items, getActivity());
        recyclerView.setAdapter(adapter);
        setupSearchListener();
        // An empty list shows a toast and dismisses the dialog, but the inflated view is still
        // returned.
        if (items == null || items.isEmpty()) {
            Toast.makeText(getContext(), getContext().getString(R.string.nothing_to_show), Toast.LENGTH_SHORT).show();
            dismiss();
        }

        return view;
    }

    /**
     * Answers are saved before their option links. A GarmetixException stops the remaining saves and
     * is reported while the dialog stays open; earlier rows stay saved. On success the sender thread
     * starts and the dialog closes.
     */
    private void saveAndSend(List<BaseInfoAnswer> baseInfoAnswers, List<BaseInfoOptionToAnswer> optionToAnswers) {
        try {
            for (BaseInfoAnswer baseInfoAnswer : baseInfoAnswers) {
                baseInfoAnswer.save(getContext(), true);
                // Each saved row gets an outbox entry under its entity name and the id read after
                // saving.
                createOutbox("BASE_INFO_ANSWER", baseInfoAnswer.getId());
            }
            for (BaseInfoOptionToAnswer optionToAnswer: optionToAnswers) {
                optionToAnswer.save(getContext(), true);
                createOutbox("BASE_INFO_ANSWER_TO_OPTION", optionToAnswer.getId());
            }
            VOutBoxSending.startSendingThread();
            dismiss();
        } catch (GarmetixException e) {
            Toast.makeText(getContext(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reuses an existing outbox row for the same entity and id, or creates a new one, and then
     * marks it as a valid INSERT in SENDING state. Submitting the same answer again therefore
     * updates its outbox entry instead of adding a second one.
     */
    private void createOutbox(String entity, long id) throws GarmetixException {
        Outbox outbox  = DataBaseManager.instance(getContext()).getOutboxByTableNameAndID(entity, id);
        if (outbox == null ){
            outbox =new Outbox();
        }
        outbox.setActointype("INSERT");
        outbox.setEntity(entity);
        outbox.setRecord_id(id);
        outbox.setStatus("SENDING");
        outbox.setValid(true);
        outbox.save(getContext(), false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Back is handled on key-down only: it dismisses the dialog and consumes the event. Key-up
        // and other keys return false and keep their default handling.
        dialog.setOnKeyListener((dialogg, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
            }
            return false;
        });
        return dialog;
    }

    private void setupSearchListener() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence text, int start, int before, int count) {

                // Cancels the previous keystroke's pending filter so it never runs. Each keystroke
                // then gets a fresh Timer, because a cancelled Timer cannot schedule again.
                if (searchDelay != null) {
                    searchDelay.cancel();
                    searchDelay.purge();
                }
                searchDelay = new Timer();
                searchDelay.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's background thread. If the fragment has
                        // been detached, getActivity is null and the filter is skipped.
                        FragmentActivity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(() -> {
                            items.clear();
                            if (text.toString().isEmpty()) {
                                items.addAll(fullItems);
                            } else {
                                items = searchQuestion(text.toString());
                            }
                            if (items.isEmpty()) {
                                noItemFound.setVisibility(View.VISIBLE);
                            } else {
                                noItemFound.setVisibility(View.GONE);
                            }
                            // setItems is needed because items may now be a different list object
                            // from the one the adapter holds.
                            adapter.setItems(items);
                            adapter.notifyDataSetChanged();
                        });
                    }
                }, 900);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable text) {
            }
        });
    }

    /**
     * Headers match on their form name and questions match on their question text, both through
     * StringUtill.hasSearchConditions. The order of fullItems is kept. A header can be dropped
     * while its matching questions stay, and the reverse can also happen.
     */
    private List<BaseInfoData> searchQuestion(String text) {
        List<BaseInfoData> data = new ArrayList<>();
        for (BaseInfoData d : fullItems) {
            if ((d.isHeader() && StringUtill.hasSearchConditions(text, d.getForm().getName()))
                    || (!d.isHeader() && StringUtill.hasSearchConditions(text, d.getQuestion().getQuestion()))) {
                data.add(d);
            }
        }
        return data;
    }
}
