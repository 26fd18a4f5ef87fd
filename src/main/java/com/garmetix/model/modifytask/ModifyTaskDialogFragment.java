/*
 * Lists tasks in a non-cancelable dialog whose single visible button leads to deleting them all
 * before leaving the screen. onCreateView fills the adapter from ModifyTaskViewModel.loadData,
 * then creates the view model, attaches the observer and wires the search box, in that order,
 * because the observer and the listener both read the static viewModel. Each keystroke clears the
 * adapter and asks the view model to search. Results refill the adapter unless the static
 * noItemFound flag is set, in which case the dialog closes and navigates away. Closing either
 * dismisses directly in marketing mode or shows a warning whose positive action removes every
 * loaded task.
 */
package com.garmetix.model.modifytask;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.ModifyTaskAdapter;
import com.garmetix.model.Task;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.UIUtils;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VCalenderWithList;
import com.garmetix.view.VLockScreen;
import com.garmetix.view.intents.VHomeIntent;
import com.garmetix.view.intents.VTASKSIntent;

import java.util.List;

public class ModifyTaskDialogFragment extends DialogFragment {
  private RecyclerView recyclerView;
  private ModifyTaskAdapter adapter;
  private Button close;
  private TextView taskDialogTitle;
  private EditText searchInput;
  /**
   * Static, so each onCreateView replaces it with the instance scoped to the newest dialog. The
   * observer and the search listener use that instance.
   */
  public static ModifyTaskViewModel viewModel;
  /**
   * When true, the next search result closes the dialog and navigates away instead of showing
   * results.
   */
  public static boolean noItemFound;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Dialog_Alert);
    // Back presses and outside taps do not close the dialog. It closes only through
    // showCloseWarning or the observer.
    setCancelable(false);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_search_product_planning, container, false);

    searchInput = view.findViewById(R.id.search_input);
    searchInput.setTypeface(FontGarmetix.getBobyFont(getContext()));
    taskDialogTitle = view.findViewById(R.id.task_dialog_title);
    taskDialogTitle.setTypeface(FontGarmetix.getBobyFont(getContext()));
    taskDialogTitle.setText(R.string.tasks_without_plannable_product);

    // the submit button acts as the single close button
    close = view.findViewById(R.id.dialog_product_planning_submit_btn);
    close.setTypeface(FontGarmetix.getBobyFont(getContext()));
    close.setText(getContext().getResources().getString(R.string.close));

    close.setOnClickListener(v -> {
      showCloseWarning(getContext());
    });
    // The layout's second button is collapsed to weight 0 and hidden, while the visible button
    // gets weight 2, so that button takes the freed space.
    Button hiddenClose = view.findViewById(R.id.dialog_product_planning_close_btn);
    LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) close.getLayoutParams();
    ll.weight = 2;
    close.setLayoutParams(ll);
    LinearLayout.LayoutParams hiddenCloseParams = (LinearLayout.LayoutParams) hiddenClose.getLayoutParams();
    hiddenCloseParams.weight = 0;
    hiddenClose.setLayoutParams(hiddenCloseParams);
    hiddenClose.setVisibility(View.GONE);

    recyclerView = view.findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    // The initial list is loaded with a null filter before the view model exists. Search results
    // later replace it through updateData.
    List<ModifyTaskDialog> items = ModifyTaskViewModel.loadData(null);
    adapter = new ModifyTaskAdapter(items, getContext());
    recyclerView.setAdapter(adapter);
    // Reset before observing, so a true value left over from an earlier dialog does not close this
    // one on its first result.
    noItemFound = false;
    viewModel = new ViewModelProvider(this).get(ModifyTaskViewModel.class);
    setupObservers();
    setupSearchListener();

    return view;
  }

  private void showCloseWarning(Context context) {
    // In marketing mode closing skips the warning and deletes nothing.
    if (ModifyTaskViewModel.isMarketing) {
      dismiss();
      return;
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    // Non-cancelable, so the user has to choose cancel or delete.
    builder.setCancelable(false);

    LinearLayout ll = new LinearLayout(context);
    ll.setOrientation(LinearLayout.VERTICAL);
    LinearLayout.LayoutParams llparam = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    llparam.setMargins(UIUtils.convertDpToPx(16, context), 0, UIUtils.convertDpToPx(16, context),
        0);
    ll.setLayoutParams(llparam);

    TextView tv = new TextView(context);
    // Aligns the heading with the reading direction of the current locale.
    if (VLockScreen.IsRightToleft(context)) {
      tv.setGravity(Gravity.RIGHT);
    } else {
      tv.setGravity(Gravity.LEFT);
    }
    tv.setTextSize(18);
    tv.setTypeface(FontGarmetix.getBobyFont(context), Typeface.BOLD);
    tv.setText(context.getResources().getString(R.string.warning));
    tv.setTextColor(ContextCompat.getColor(context, R.color.my_schedule_conflict));
    tv.setPadding(UIUtils.convertDpToPx(16, context), UIUtils.convertDpToPx(8, context),
        UIUtils.convertDpToPx(16, context), UIUtils.convertDpToPx(8, context));
    ll.addView(tv);

    TextView tv2 = new TextView(context);
    tv2.setTypeface(FontGarmetix.getBobyFont(context));
    tv2.setTextColor(Color.BLACK);
    tv2.setText(context.getResources().getString(R.string.product_planing_warning));
    tv2.setPadding(UIUtils.convertDpToPx(16, context), UIUtils.convertDpToPx(0, context),
        UIUtils.convertDpToPx(16, context), UIUtils.convertDpToPx(0, context));

    ll.addView(tv2);

    builder.setView(ll)
        // cancel
        .setNegativeButton(context.getResources().getString(R.string.mdtp_cancel),
            (dialog, id) -> dialog.cancel())
        .setPositiveButton(context.getResources().getString(R.string.delete),
            (dialog, id) -> {
              // Reloads the full task list with a null filter, so every task is removed whatever
              // the current search shows. Ids whose task no longer loads from the DAO are skipped.
              List<ModifyTaskDialog> task = ModifyTaskViewModel.loadData(null);

              for (int i = 0; i < task.size(); i++) {
                Task mTask = Garmetix.getDaoSession().getTaskDao().load(task.get(i).getId());
                if (mTask != null) {
                  try {
                    mTask.remove(getContext());
                  } catch (GarmetixException e) {
                  }
                }
              }
              dismiss();
              // When the host is the calendar screen, reopens the task list for the calendar's
              // current day, month and year. Any other host goes to the home screen.
              if (context instanceof VCalenderWithList) {
                startActivity(new VTASKSIntent(getActivity(),
                    VCalenderWithList.mThisDay, VCalenderWithList.mThisMounth,
                    VCalenderWithList.mThisYears));
              } else {
                startActivity(new VHomeIntent(context));
              }
            });
    builder.create().show();
  }

  private void setupObservers() {
    // Bound to the fragment's lifecycle, so results arrive only while the fragment is at least
    // started.
    viewModel.getSearchResults().observe(this, results -> {
      if (noItemFound) {
        dismiss();
        if (getContext() instanceof VCalenderWithList) {
          startActivity(new VTASKSIntent(getActivity(),
              VCalenderWithList.mThisDay, VCalenderWithList.mThisMounth,
              VCalenderWithList.mThisYears));
        } else {
          startActivity(new VHomeIntent(getContext()));
        }
      } else {
        adapter.updateData(results);
      }
    });
  }

  private void setupSearchListener() {
    searchInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // No debounce: the adapter is emptied on every keystroke before results arrive. Empty text
        // is sent as null, matching the initial unfiltered load.
        adapter.clearData();
        if (s.toString().isEmpty()) {
          viewModel.searchTasks(null, true);
        } else {
          viewModel.searchTasks(s.toString(), true);
        }
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable text) {
      }
    });
  }
}
