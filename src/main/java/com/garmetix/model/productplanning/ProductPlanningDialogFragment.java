/*
 * Shows a searchable, paged product list for one task and, on confirm, saves the task's sample
 * and/or marketing spec items and queues outbox records for syncing. onCreateView loads the task,
 * works out the matching campaign and region ids into static fields, sets the static
 * ProductPlanningViewModel.dialogType, and fills the adapter with a first page before the view
 * model, observers, search and scroll listeners are wired. Typing restarts the search, scrolling
 * near the end requests the next page, and every result replaces the adapter data and clears the
 * loading flag. The confirm, close and back actions all run the completeness checks in
 * ProductPlanningUtils, and the int type chooses where control goes after saving or closing.
 */
package com.garmetix.model.productplanning;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Campaign;
import com.garmetix.model.CampaignDao;
import com.garmetix.model.Outbox;
import com.garmetix.model.OutboxDao;
import com.garmetix.model.ProductPlanningAdapter;
import com.garmetix.model.Region;
import com.garmetix.model.RegionDao;
import com.garmetix.model.Task;
import com.garmetix.model.TaskMarketingMsgProductSpecItem;
import com.garmetix.model.TaskMarketingMsgProductSpecItemDao;
import com.garmetix.model.TaskProductSpecItem;
import com.garmetix.model.TaskProductSpecItemDao;
import com.garmetix.model.modifytask.ModifyTaskDialogFragment;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.UIUtils;
import com.garmetix.util.selection.ProductPlanningUtils;
import com.garmetix.util.task.TaskUtil;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VCalenderWithList;
import com.garmetix.view.VLockScreen;
import com.garmetix.view.VSelection;
import com.garmetix.view.VTaskDetaill;
import com.garmetix.view.intents.VSelectionIntent;
import com.garmetix.view.intents.VTASKSIntent;

import java.util.List;

/**
 * A DialogFragment whose campaignId, regionId and taskId are public statics, so they hold the
 * values from whichever instance ran onCreateView last and are visible to other classes.
 */
public class ProductPlanningDialogFragment extends DialogFragment {

    private EditText searchInput;
    private TextView noItemFound;
    private Button submit, close;
    private RecyclerView recyclerView;
    private ProductPlanningAdapter adapter;
    private ProductPlanningViewModel viewModel;
    /**
     * Set when a next page is requested and cleared in the results observer, so scrolling cannot
     * queue a second page request while one is pending.
     */
    private boolean isLoading = false;
    /**
     * Id of the first campaign whose date range covers the task's due date, or 0 when none does.
     */
    public static long campaignId;
    /**
     * Id of the first region whose name matches the task's address region, or 0 when none matches.
     */
    public static long regionId;
    public static long taskId;
    private TextView taskDialogTitle;
    /**
     * Chooses the follow-up after confirm (0, 1, 3 or 4) and after closing (3 only dismisses); a
     * value of 0 also makes the dialog non-cancelable.
     */
    private int type;
    /**
     * Parsed from the "dialogType" argument and decides which spec item tables are saved and
     * checked for completeness.
     */
    private ProductPlanningType dialogType;

    /**
     * Packs the task id, int type and dialog type string into the arguments under the keys that
     * onCreate and onCreateView read back.
     */
    public static ProductPlanningDialogFragment newInstance(long id, int type, String dialogType) {
        ProductPlanningDialogFragment fragment = new ProductPlanningDialogFragment();
        Bundle args = new Bundle();
        args.putLong("task_id", id);
        args.putInt("type", type);
        args.putString("dialogType", dialogType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Dialog_Alert);
        // A missing "type" reads as 0, so such dialogs are non-cancelable too; the back key is
        // still caught by the listener set in onCreateDialog.
        if (getArguments().getInt("type", 0) == 0) {
            setCancelable(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_search_product_planning, container, false);
        if (getArguments() != null) {
            // Overwrites the static taskId, which every later query and save in this class reads.
            taskId = getArguments().getLong("task_id");
            type = getArguments().getInt("type");
            // A missing dialogType string falls back to "INACTIVE" before ProductPlanningUtils
            // converts it.
            dialogType = ProductPlanningUtils.convertFromString(getArguments().getString("dialogType", "INACTIVE"));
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
        submit.setOnClickListener(v -> {
            // Sample completeness is checked first, so when both parts are incomplete only the
            // sample toast is shown and nothing is saved.
            if (!ProductPlanningUtils.isSProductComplete(getContext(), dialogType, taskId)) {
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.no_sample_product_selected), Toast.LENGTH_SHORT).show();
                return;
            } else if (!ProductPlanningUtils.isMProductComplete(getContext(), dialogType, taskId)) {
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.no_marketing_product_selected), Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Any dialogType other than SAMPLE, MARKETING or BOTH saves no spec items here,
                // but deleted items and the type follow-up are still handled.
                switch (dialogType) {
                    case SAMPLE:
                        saveTaskProductSpecItem();
                        break;
                    case MARKETING:
                        saveTaskMarketingMsgProductSpecItem();
                        break;
                    case BOTH:
                        saveTaskProductSpecItem();
                        saveTaskMarketingMsgProductSpecItem();
                        break;
                }
                // Runs after the saves for every dialogType, queuing DELETE outboxes for items of
                // this task that are flagged deleted.
                handleDeletedItems();
                // A type not matched here, such as 2, gets no follow-up and only reaches
                // dismiss().
                switch (type) {
                    case 0:
                        TaskUtil.saveTaskList(getContext(), taskId);
                        break;
                    case 3:
                        // Type 3 reopens the task list for the day, month and year held in
                        // VCalenderWithList's static fields.
                        startActivity(new VTASKSIntent(getActivity(), VCalenderWithList.mThisDay, VCalenderWithList.mThisMounth, VCalenderWithList.mThisYears));
                        break;
                    // Type 4 expects the host context to be VTaskDetaill; the cast throws
                    // ClassCastException otherwise, and the host's product views are cleared and
                    // rebuilt.
                    case 4:
                        ((VTaskDetaill) getContext()).taskProducts.removeAllViews();
                        ((VTaskDetaill) getContext()).createTasksProductParts();
                        break;
                    case 1:
                        // Type 1 re-saves the task and queues an INSERT outbox for it, then
                        // refreshes the static view model of ModifyTaskDialogFragment. A
                        // GarmetixException is swallowed, so the refresh and dismiss still happen.
                        Task task = Garmetix.getDaoSession().getTaskDao().load(taskId);
                        try {
                            task.save(getContext(), true);
                            Outbox outbox = new Outbox("TASK", task.getId(), "INSERT");
                            outbox.setStatus("SENDING");
                            outbox.setValid(true);
                            outbox.save(getContext(), false);
                        } catch (GarmetixException exception) {
                        }
                        ModifyTaskDialogFragment.viewModel.searchTasks(null, true);
                        break;
                }
                // Reached only after both completeness checks pass; incomplete input returns early
                // and leaves the dialog open.
                dismiss();
            }
        });
        // The close button does not dismiss directly; showCloseWarning decides whether to close at
        // once or ask first.
        close.setOnClickListener(v -> {
            showCloseWarning(getContext());
        });
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The task must exist and have a contact, since its contact names build the title, for
        // example "<SProduct> <SPLANE> first last".
        Task task = Garmetix.getDaoSession().getTaskDao().load(taskId);
        String taskTitle = getContext().getResources().getString(R.string.SProduct).concat(" ")
                .concat(getContext().getResources().getString(R.string.SPLANE)).concat(" ")
                .concat(task.getContact().getFirstName()).concat(" ")
                .concat(task.getContact().getLastName());
        taskDialogTitle = view.findViewById(R.id.task_dialog_title);
        taskDialogTitle.setTypeface(FontGarmetix.getBobyFont(getContext()));
        taskDialogTitle.setText(taskTitle);
        // Matches campaigns with StartDate <= due time < EndDate, so with a due time of 1000 a
        // campaign from 500 to 1000 is excluded while one from 500 to 1001 matches; the first
        // listed match wins.
        List<Campaign> campaigns = Garmetix.getDaoSession().getCampaignDao().queryBuilder()
                .where(CampaignDao.Properties.StartDate.le(task.getDueDate().getTime()),
                        CampaignDao.Properties.EndDate.gt(task.getDueDate().getTime())).list();
        if (!campaigns.isEmpty()) {
            campaignId = campaigns.get(0).getId();
        } else {
            campaignId = 0L;
        }
        String regionName = "";
        // The contact address region takes precedence, and the customer address region is used
        // only when the contact address or its region is null.
        if (task.getContactAddress() != null && task.getContactAddress().getRegion() != null) {
            regionName = task.getContactAddress().getRegion();
        } else if (task.getCustomerAddress() != null && task.getCustomerAddress().getRegion() != null) {
            regionName = task.getCustomerAddress().getRegion();
        }
        List<Region> regions = Garmetix.getDaoSession().getRegionDao().queryBuilder().where(RegionDao.Properties.Name.eq(regionName)).list();
        if (!regions.isEmpty()) {
            regionId = regions.get(0).getId();
        } else {
            regionId = 0L;
        }

        // Assigned before the first loadData call so the initial page is loaded with this dialog's
        // type.
        ProductPlanningViewModel.dialogType = dialogType;
        // Loads the first page of 20 with no query text; later pages and searches arrive through
        // the view model's LiveData.
        List<ProductDialog> initialData = ProductPlanningViewModel.loadData(null, 20);
        adapter = new ProductPlanningAdapter(initialData, getContext(), task);
        recyclerView.setAdapter(adapter);
        // The view model is scoped to this fragment, so it is created only after the adapter
        // already holds the initial data.
        viewModel = new ViewModelProvider(this).get(ProductPlanningViewModel.class);
        setupObservers();
        setupSearchListener();
        setupPagination();
        return view;
    }

    /**
     * Queues a DELETE outbox for every sample and marketing spec item of this task that has
     * Deleted set to true.
     */
    private void handleDeletedItems() {
        List<TaskProductSpecItem> taskProductSpecItemToDelete =
                Garmetix.getDaoSession().getTaskProductSpecItemDao().queryBuilder().where(
                        TaskProductSpecItemDao.Properties.Task_id.eq(taskId),
                        TaskProductSpecItemDao.Properties.Deleted.eq(true)
                ).list();
        if (taskProductSpecItemToDelete != null && !taskProductSpecItemToDelete.isEmpty()) {
            for (TaskProductSpecItem item : taskProductSpecItemToDelete) {
                createDeleteOutbox("TASK_PRODUCT_SPEC_ITEM", item.getId());
            }
        }
        List<TaskMarketingMsgProductSpecItem> taskMarketingMsgProductSpecItemToDelete =
                Garmetix.getDaoSession().getTaskMarketingMsgProductSpecItemDao().queryBuilder().where(
                        TaskMarketingMsgProductSpecItemDao.Properties.Task_id.eq(taskId),
                        TaskMarketingMsgProductSpecItemDao.Properties.Deleted.eq(true)
                ).list();
        if (taskMarketingMsgProductSpecItemToDelete != null && !taskMarketingMsgProductSpecItemToDelete.isEmpty()) {
            for (TaskMarketingMsgProductSpecItem item : taskMarketingMsgProductSpecItemToDelete) {
                createDeleteOutbox("TASK_MARKETING_MSG_PRODUCT_SPEC_ITEM", item.getId());
            }
        }
    }

    /**
     * Reuses an existing DELETE outbox for the same entity and record id when one exists, so
     * repeated confirms do not queue duplicates, and sets it back to SENDING and valid.
     */
    private void createDeleteOutbox(String tableName, long id) {
        List<Outbox> outboxes = Garmetix.getDaoSession().getOutboxDao().queryBuilder().where(
                OutboxDao.Properties.Actointype.eq("DELETE"),
                OutboxDao.Properties.Record_id.eq(id),
                OutboxDao.Properties.Entity.eq(tableName)).list();
        Outbox outbox = null;
        if (outboxes != null && !outboxes.isEmpty()) {
            outbox = outboxes.get(0);
        } else {
            outbox = new Outbox();
        }
        outbox.setEntity(tableName);
        outbox.setRecord_id(id);
        outbox.setActointype("DELETE");
        outbox.setIsDetail(false);
        outbox.setStatus("SENDING");
        outbox.setValid(true);
        try {
            // A GarmetixException on save is caught and dropped, so handleDeletedItems goes on
            // with the next item.
            outbox.save(getContext(), false);
        } catch (GarmetixException exception) {
        }
    }

    /**
     * Each non-deleted sample spec item is saved and then gets a new INSERT outbox. A
     * GarmetixException skips only that item, and the loop continues with the rest.
     */
    private void saveTaskProductSpecItem() {
        List<TaskProductSpecItem> taskProductSpecItems
                = Garmetix.getDaoSession().getTaskProductSpecItemDao().queryBuilder().where(
                TaskProductSpecItemDao.Properties.Task_id.eq(taskId),
                TaskProductSpecItemDao.Properties.Deleted.notEq(true)
        ).list();
        for (TaskProductSpecItem taskProductSpecItem : taskProductSpecItems) {
            try {
                taskProductSpecItem.save(getContext(), true);
                Outbox outbox = new Outbox("TASK_PRODUCT_SPEC_ITEM", taskProductSpecItem.getId(), "INSERT");
                outbox.setStatus("SENDING");
                outbox.setValid(true);
                outbox.save(getContext(), false);
            } catch (GarmetixException exception) {
            }
        }
    }

    /**
     * Same steps as saveTaskProductSpecItem for marketing spec items: each non-deleted item is
     * saved and a new INSERT outbox is created, and a GarmetixException skips only that item.
     */
    private void saveTaskMarketingMsgProductSpecItem() {
        List<TaskMarketingMsgProductSpecItem> taskMarketingMsgProductSpecItems
                = Garmetix.getDaoSession().getTaskMarketingMsgProductSpecItemDao().queryBuilder().where(
                TaskMarketingMsgProductSpecItemDao.Properties.Task_id.eq(taskId),
                TaskMarketingMsgProductSpecItemDao.Properties.Deleted.notEq(true)
        ).list();
        if (taskMarketingMsgProductSpecItems != null && !taskMarketingMsgProductSpecItems.isEmpty()) {
            for (TaskMarketingMsgProductSpecItem taskMarketingMsgProductSpecItem : taskMarketingMsgProductSpecItems) {
                try {
                    taskMarketingMsgProductSpecItem.save(getContext(), true);
                    Outbox outbox = new Outbox("TASK_MARKETING_MSG_PRODUCT_SPEC_ITEM", taskMarketingMsgProductSpecItem.getId(), "INSERT");
                    outbox.setStatus("SENDING");
                    outbox.setValid(true);
                    outbox.save(getContext(), false);
                } catch (GarmetixException exception) {
                }
            }
        }
    }

    /**
     * Routes the back key to showCloseWarning and returns true to consume it; only ACTION_DOWN is
     * handled, so the matching ACTION_UP and all other keys return false.
     */
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    showCloseWarning(getContext());
                    return true;
                }
            }
            return false; // If none of the above cases apply, let the event propagate further.
        });
        return dialog;
    }

    /**
     * The observer is bound to the fragment's lifecycle; each result list toggles the "no item"
     * label, replaces the adapter data and clears isLoading.
     */
    private void setupObservers() {
        viewModel.getSearchResults().observe(this, new Observer<List<ProductDialog>>() {
            @Override
            public void onChanged(List<ProductDialog> ProductDialogs) {
                // An empty result shows the "no item found" text, and any non-empty result hides
                // it again.
                if (ProductDialogs.isEmpty()) {
                    noItemFound.setVisibility(View.VISIBLE);
                } else {
                    noItemFound.setVisibility(View.GONE);
                }
                adapter.updateData(ProductDialogs);
                isLoading = false;
            }
        });
    }

    private void setupSearchListener() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No-op
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the list at once so old results are not shown while the new search runs;
                // the true flag asks for a fresh search, not another page.
                adapter.clearData();
                // Empty input is sent as null, so clearing the box searches without a filter.
                if (s.toString().isEmpty()) {
                    viewModel.searchProducts(null, true);
                    return;
                }
                viewModel.searchProducts(s.toString(), true);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // No-op
            }
        });
    }

    /**
     * Requests the next page when, while scrolling down, the last visible item comes within five
     * positions of the end of the list.
     */
    private void setupPagination() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) { // Scrolling down
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    if (!isLoading) {
                        // For example, with 8 visible items, first visible position 10 and 22
                        // items in total, 8 + 10 = 18 >= 22 - 5 = 17, so the next page is
                        // requested.
                        if ((visibleItemCount + firstVisibleItemPosition) >= (totalItemCount - 5)) {
                            isLoading = true;
                            // The false flag asks for the next page of the current text; the text
                            // is passed as it stands, without the null conversion used in
                            // onTextChanged.
                            viewModel.searchProducts(searchInput.getText().toString(), false);
                        }
                    }
                }
            }
        });
    }

    /**
     * When both parts are complete the dialog closes without asking; otherwise a warning offers
     * Cancel, which keeps the planning dialog open, or Delete, which removes the task and then
     * closes.
     */
    private void showCloseWarning(Context context) {
        if (ProductPlanningUtils.isSProductComplete(context, dialogType, taskId) &&
                ProductPlanningUtils.isMProductComplete(context, dialogType, taskId)) {
            finishDialog(context);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The warning cannot be dismissed by tapping outside, so the user must pick one of the two
        // buttons.
        builder.setCancelable(false);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(
                UIUtils.convertDpToPx(16, context),
                0,
                UIUtils.convertDpToPx(16, context),
                0
        );
        linearLayout.setLayoutParams(layoutParams);
        TextView titleTextView = new TextView(context);
        // The title is aligned to the right in right-to-left layouts and to the left otherwise.
        if (VLockScreen.IsRightToleft(context)) {
            titleTextView.setGravity(Gravity.RIGHT);
        } else {
            titleTextView.setGravity(Gravity.LEFT);
        }
        titleTextView.setTextSize(18f);
        titleTextView.setTypeface(FontGarmetix.getBobyFont(context), Typeface.BOLD);
        titleTextView.setText(context.getResources().getString(R.string.warning));
        titleTextView.setTextColor(ContextCompat.getColor(context, R.color.my_schedule_conflict));
        titleTextView.setPadding(
                UIUtils.convertDpToPx(16, context),
                UIUtils.convertDpToPx(8, context),
                UIUtils.convertDpToPx(16, context),
                UIUtils.convertDpToPx(8, context)
        );
        linearLayout.addView(titleTextView);
        TextView messageTextView = new TextView(context);
        messageTextView.setTypeface(FontGarmetix.getBobyFont(context));
        messageTextView.setTextColor(Color.BLACK);
        messageTextView.setText(context.getResources().getString(R.string.product_planning_close_warning));
        messageTextView.setPadding(
                UIUtils.convertDpToPx(16, context),
                UIUtils.convertDpToPx(0, context),
                UIUtils.convertDpToPx(16, context),
                UIUtils.convertDpToPx(0, context)
        );
        linearLayout.addView(messageTextView);
        builder.setView(linearLayout)
                .setNegativeButton(context.getResources().getString(R.string.mdtp_cancel), (dialog, id) -> dialog.cancel())
                .setPositiveButton(context.getResources().getString(R.string.delete), (dialog, id) -> {
                    // Removal is skipped for a task id of 0; a GarmetixException from remove is
                    // caught, and the dialog closes either way.
                    if (taskId != 0) {
                        Task task = Garmetix.getDaoSession().getTaskDao().load(taskId);
                        try {
                            task.remove(context);
                        } catch (GarmetixException e) {
                        }
                    }
                    finishDialog(context);
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Type 3 only dismisses; other types refresh ModifyTaskDialogFragment's task list or relaunch
     * VSelection before dismissing.
     */
    private void finishDialog(Context context) {
        if (type == 3) {
            dismiss();
            return;
        }
        // A VSelection host skips the refresh and, not being VTaskDetaill, relaunches VSelection;
        // a VTaskDetaill host with a non-null view model only refreshes, and a VTaskDetaill host
        // with a null view model does neither.
        if (!(context instanceof VSelection) && ModifyTaskDialogFragment.viewModel != null) {
            ModifyTaskDialogFragment.viewModel.searchTasks(null, true);
        } else if (!(context instanceof VTaskDetaill)) {
            // Reopens VSelection for the contact view using the day, month, year and selection
            // date held in VSelection's static fields.
            startActivity(new VSelectionIntent(
                    getContext(),
                    context.getResources().getString(R.string.SContact),
                    VSelection.mDay,
                    VSelection.mMounth,
                    VSelection.mYear,
                    true,
                    false,
                    0,
                    false,
                    0,
                    false,
                    0,
                    false,
                    0,
                    VSelection.mSelectionDate,
                    0,
                    false,
                    false,
                    false,
                    false,
                    false,
                    0,
                    "",
                    0,
                    0,
                    true,
                    0
            ));
        }
        // Reached on every path except type 3, which has already dismissed and returned.
        dismiss();
    }

}
