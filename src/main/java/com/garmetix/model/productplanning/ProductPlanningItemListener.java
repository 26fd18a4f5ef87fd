/*
 * Builds the click handlers for rows of a task's product planning list, and stores each choice as
 * a sample row with a quantity or as a marketing row for that task and product. getItemListener
 * sets a marketing flag on one lazily created shared instance and returns either a direct
 * marketing toggle or a quantity dialog. The dialog checks the entered count against a per-item
 * limit and a per-task total, then creates, updates or removes the sample row, and keeps the
 * marketing row in step through handleMarketingSelected. Rows that have outbox entries are flagged
 * deleted rather than removed, and the row view is repainted through ProductPlanningItemUI.
 * Handlers read the flag and the dialog field from the shared instance when clicked, not when
 * built.
 */
package com.garmetix.model.productplanning;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Outbox;
import com.garmetix.model.OutboxDao;
import com.garmetix.model.TaskMarketingMsgProductSpecItem;
import com.garmetix.model.TaskMarketingMsgProductSpecItemDao;
import com.garmetix.model.TaskProductSpecItem;
import com.garmetix.model.TaskProductSpecItemDao;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.util.UIUtils;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;

import java.util.List;

/**
 * Every listener it hands out works through the one static instance, whose two fields are
 * overwritten by each getItemListener call and by each dialog that is built.
 */
public class ProductPlanningItemListener {
    /**
     * Holds the dialog most recently built by showCountDialog; the send button's handler dismisses
     * whatever this holds at click time.
     */
    private AlertDialog alertDialog;
    /**
     * Set on every getItemListener call, so handlers built earlier see the mode of the latest call
     * rather than the mode they were built with.
     */
    private boolean isMarketingActive;
    private static ProductPlanningItemListener instance;

    /**
     * Picks the handler for one row. Example: under BOTH, a spec that is marketing but not
     * promotional gets the direct marketing toggle, while a promotional spec, or any spec under
     * SAMPLE or INACTIVE, gets the quantity dialog.
     */
    public static View.OnClickListener getItemListener(View convertView, ProductDialog spec, View tintView, Context context, long taskId, long productPlanningItemLimit, ProductPlanningType productPlanningType) {
        if (instance == null) {
            instance = new ProductPlanningItemListener();
        }
        // SAMPLE and INACTIVE clear the flag, which makes handleMarketingSelected do nothing and
        // hides the dialog's checkbox.
        instance.isMarketingActive = (productPlanningType.equals(ProductPlanningType.MARKETING) || productPlanningType.equals(ProductPlanningType.BOTH));

        // True only for a spec that is marketing and not promotional.
        boolean promotionalProductMarketing = !spec.isPromotional() && spec.isMarketing();

        if (productPlanningType.equals(ProductPlanningType.MARKETING)) {
            return marketingClickListener(convertView, spec, tintView, context, taskId, productPlanningItemLimit);
        } else if (productPlanningType.equals(ProductPlanningType.BOTH) && promotionalProductMarketing) {
            return marketingClickListener(convertView, spec, tintView, context, taskId, productPlanningItemLimit);
        } else {
            return samplePlanning(convertView, spec, tintView, context, taskId, productPlanningItemLimit);
        }
    }


    /**
     * Each click toggles the product's marketing row with no dialog: isWrite true and isDelete
     * false make handleMarketingSelected create a missing row or drop an existing one, repainting
     * the row view either way.
     */
    private static View.OnClickListener marketingClickListener(
            View convertView,
            ProductDialog spec,
            View tintView,
            Context context,
            long taskId,
            long productPlanningItemLimit
    ) {
        return v -> instance.handleMarketingSelected(convertView, spec, tintView, context, taskId, true, false);
    }

    /**
     * Each click opens the quantity dialog; the limit is captured per listener, while the
     * marketing flag is read from the instance at click time.
     */
    private static View.OnClickListener samplePlanning(
            View convertView,
            ProductDialog spec,
            View tintView,
            Context context,
            long taskId,
            long productPlanningItemLimit
    ) {
        return v -> instance.showCountDialog(convertView, spec, tintView, context, taskId, productPlanningItemLimit);
    }

    /**
     * Shows a dialog for the product's sample quantity, prefilled from its existing row, and
     * applies the result only when the button is pressed; closing the dialog any other way writes
     * nothing.
     */
    private void showCountDialog(View convertView, ProductDialog spec, View tintView, Context context, long taskId, long productPlanningItemLimit) {

        if (instance.isMarketingActive) {
            // A product planned only for marketing skips the dialog: the click drops its marketing
            // row and repaints the row view by its main value, and no sample row is touched.
            if (selectedOnlyMarketing(context, spec, taskId)) {
                handleMarketingSelected(convertView, spec, tintView, context, taskId, true, false);

                return;
            }
        }
        // All of the task's live sample rows are loaded, not just this product's, because their
        // quantities are summed for the task limit.
        List<TaskProductSpecItem> taskProductSpecItemList = Garmetix.getDaoSession().getTaskProductSpecItemDao().queryBuilder()
                .where(
                        TaskProductSpecItemDao.Properties.Task_id.eq(taskId),
                        TaskProductSpecItemDao.Properties.Deleted.notEq(true)
                ).list();

        // the last item matching this product wins
        TaskProductSpecItem taskProductSpecItem = null;
        for (TaskProductSpecItem item : taskProductSpecItemList) {
            if (item.getProduct_spec_id() == spec.getId()) {
                taskProductSpecItem = item;
            }
        }
        // Copied into an effectively final local so the button lambda can capture it.
        TaskProductSpecItem finalTaskProductSpecItem = taskProductSpecItem;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LinearLayout layout = new LinearLayout(context);
        EditText editText = new EditText(context);
        Button sendButton = new Button(context);
        CheckBox checkboxMarketing = new CheckBox(context);

        setLayoutParams(layout, editText, sendButton, context);
        if (finalTaskProductSpecItem != null) {
            editText.setText(String.valueOf(finalTaskProductSpecItem.getQty()));
        }
        // The cursor goes to the end of the prefilled number; the show listener later selects all
        // of it.
        editText.setSelection(editText.getText().length());
        sendButton.setOnClickListener(v -> {
            // With the marketing box ticked the number is ignored and the marketing row is toggled
            // instead, leaving any sample row as it is.
            boolean isCheck = checkboxMarketing.isChecked();
            if (isCheck) {
                handleMarketingSelected(convertView, spec, tintView, context, taskId, true, false);
            } else {
                long qty = 0;
                // An empty field or text that does not parse leaves qty at 0, the same as typing
                // 0.
                try {
                    qty = Long.parseLong(StringUtill.convertDigitsToEng(editText.getText().toString(), context));
                } catch (Exception ignored) {

                }
                // Each early return below skips the dismiss at the end, so the dialog stays open
                // for another try; zero with no existing row has nothing to create or delete.
                if (qty == 0 && finalTaskProductSpecItem == null) {
                    Toast.makeText(context, context.getResources().getString(R.string.value_is_not_valid), Toast.LENGTH_SHORT).show();
                    return;
                } else if (productPlanningItemLimit > 0 && qty > 0 && qty > productPlanningItemLimit) {
                    Toast.makeText(context, context.getResources().getString(R.string.product_planning_limit_count), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    int qtySum = 0;
                    // Matching rows take the new qty in memory only, with nothing saved in this
                    // loop, so the sum reflects the edit. Example: other rows of 3 and 4 and this
                    // row changed from 2 to 6 give 13.
                    for (TaskProductSpecItem item : taskProductSpecItemList) {
                        if (finalTaskProductSpecItem != null && item.getProduct_spec_id() == spec.getId()) {
                            item.setQty(qty);
                        }
                        qtySum = (int) (qtySum + item.getQty());
                    }
                    // A new row is not in the list yet, so its qty is added to the sum, while an
                    // edited row's qty is already counted. Example: limit 10 with other rows of 3
                    // and 4: a new qty of 5 gives 12 and is refused; editing this row to 0 gives 7
                    // and passes.
                    if (productPlanningItemLimit > 0 && (finalTaskProductSpecItem == null ? (int) (qtySum + qty) : qtySum) > productPlanningItemLimit) {
                        Toast.makeText(context, context.getResources().getString(R.string.product_planning_limit), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // New row: mark the row view selected and store the quantity, then
                        // handleMarketingSelected with both flags false adds a marketing row only
                        // if marketing is active and none exists yet.
                        if (finalTaskProductSpecItem == null) {
                            ProductPlanningItemUI.setRowBackground(convertView, "selected", tintView);
                            TaskProductSpecItem newTaskProductSpecItem = new TaskProductSpecItem();
                            newTaskProductSpecItem.setProduct_spec_id(spec.getId());
                            newTaskProductSpecItem.setTask_id(taskId);
                            newTaskProductSpecItem.setQty(qty);
                            newTaskProductSpecItem.setDeleted(false);
                            try {
                                newTaskProductSpecItem.save(context, false);
                            } catch (GarmetixException ignored) {

                            }

                            handleMarketingSelected(convertView, spec, tintView, context, taskId, false, false);
                        } else {
                            // A positive qty updates the existing row in place and clears its
                            // deleted flag; the row view keeps its current look.
                            if (finalTaskProductSpecItem != null && qty > 0) {
                                finalTaskProductSpecItem.setQty(qty);
                                try {
                                    finalTaskProductSpecItem.setDeleted(false);
                                    finalTaskProductSpecItem.save(context, false);
                                } catch (GarmetixException ignored) {
                                }
                            } else {

                                // Zero on an existing row removes it, and the row view returns to
                                // its base look by spec.getMain(): 3 gives main, 2 gives notMain,
                                // any other value the default.
                                switch (spec.getMain()) {
                                    case 3:
                                        ProductPlanningItemUI.setRowBackground(convertView, "main", tintView);
                                        break;
                                    case 2:
                                        ProductPlanningItemUI.setRowBackground(convertView, "notMain", tintView);
                                        break;
                                    default:
                                        ProductPlanningItemUI.setRowBackground(convertView, "0", tintView);
                                }
                                try {
                                    // A row with outbox entries under this entity name is kept and
                                    // flagged deleted; a row with none is removed outright.
                                    List<Outbox> outbox = Garmetix.getDaoSession().getOutboxDao().queryBuilder()
                                            .where(
                                                    OutboxDao.Properties.Record_id.eq(finalTaskProductSpecItem.getId()),
                                                    OutboxDao.Properties.Entity.eq("TASK_PRODUCT_SPEC_ITEM")
                                            ).list();
                                    if (outbox != null && !outbox.isEmpty()) {
                                        finalTaskProductSpecItem.setDeleted(true);
                                        finalTaskProductSpecItem.save(context, false);
                                    } else {
                                        finalTaskProductSpecItem.remove(context);
                                    }
                                } catch (GarmetixException ignored) {
                                }
                                // isDelete true drops the product's marketing row too, if one
                                // exists, without repainting, since the row view was repainted
                                // just above.
                                handleMarketingSelected(convertView, spec, tintView, context, taskId, false, true);
                            }
                        }
                    }
                }
            }
            // Reached on every path that did not return early, including the marketing-checkbox
            // path.
            alertDialog.dismiss();
        });

        layout.addView(editText);

        // The checkbox is added only while marketing is active; otherwise it is never shown, stays
        // unchecked, and the button always takes the quantity path.
        if (instance.isMarketingActive) {
            checkboxMarketing.setText(context.getResources().getString(R.string.add_planning_product_just_as_marketing));
            // Ticking the box disables and dims the number field, since the number is not used in
            // that case.
            checkboxMarketing.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    editText.setEnabled(false);
                    editText.setAlpha(0.5f);
                } else {
                    editText.setEnabled(true);
                    editText.setAlpha(1.0f);
                }
            });
            checkboxMarketing.setTypeface(FontGarmetix.getBobyFont(context));
            checkboxMarketing.setTextColor(Color.BLACK);

            LinearLayout.LayoutParams cbParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    UIUtils.convertDpToPx(50, context)
            );
            cbParams.setMargins(
                    UIUtils.convertDpToPx(8, context),
                    UIUtils.convertDpToPx(8, context),
                    UIUtils.convertDpToPx(8, context),
                    UIUtils.convertDpToPx(8, context)
            );
            checkboxMarketing.setLayoutParams(cbParams);
            layout.addView(checkboxMarketing);
        }
        layout.addView(sendButton);
        builder.setView(layout);
        // Stored in the field before showing, so the button's handler can dismiss it.
        alertDialog = builder.create();
        // On show all the text is selected, so typing replaces the prefilled count; the keyboard
        // request is posted 100 ms later instead of being made right here.
        alertDialog.setOnShowListener(dialog -> {
            editText.selectAll();

            editText.postDelayed(() -> {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 100);
        });
        alertDialog.show();
    }

    // true when the product is planned for marketing only, with no sample row for the task
    private boolean selectedOnlyMarketing(Context context, ProductDialog spec, long taskId) {
        // Raw SQL on the table names: a deleted value of NULL counts as not deleted, and taskId
        // and the spec id are joined into the text as numbers.
        String q =
                "SELECT T.* FROM "
                        + "TASK_MARKETING_MSG_PRODUCT_SPEC_ITEM" + " T"
                        + " WHERE"
                        + " T." + TaskMarketingMsgProductSpecItemDao.Properties.Task_id.columnName + " = " + taskId
                        + " AND T." + TaskMarketingMsgProductSpecItemDao.Properties.Product_spec_id.columnName + " = " + spec.getId()
                        + " AND (T." + TaskMarketingMsgProductSpecItemDao.Properties.Deleted.columnName + " = 0 OR "
                        + TaskMarketingMsgProductSpecItemDao.Properties.Deleted.columnName + " IS NULL )"
                        + " AND NOT EXISTS ("
                        + " SELECT 1"
                        + " FROM " + "TASK_PRODUCT_SPEC_ITEM" + " B"
                        + " WHERE B." + TaskProductSpecItemDao.Properties.Task_id.columnName + " = T." + TaskMarketingMsgProductSpecItemDao.Properties.Task_id.columnName
                        + " AND B." + TaskProductSpecItemDao.Properties.Product_spec_id.columnName + " = T." + TaskMarketingMsgProductSpecItemDao.Properties.Product_spec_id.columnName
                        + ")";
        DataBaseManager dataBaseManager = DataBaseManager.instance(context);
        Cursor cursor = dataBaseManager.select(q);
        // Only the row count is used; the cursor is closed right after it is read.
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    /**
     * isWrite repaints the row as the toggle happens, and isDelete stops a new marketing row from
     * being created when none exists. With both false an existing marketing row is kept. It does
     * nothing while marketing is inactive.
     */
    private void handleMarketingSelected(
            View convertView,
            ProductDialog spec,
            View tintView,
            Context context,
            long taskId,
            boolean isWrite,
            boolean isDelete
    ) {
        // All work is skipped while the latest getItemListener call set a non-marketing mode.
        if (this.isMarketingActive) {
            List<TaskMarketingMsgProductSpecItem> list = Garmetix.getDaoSession().getTaskMarketingMsgProductSpecItemDao().queryBuilder()
                    .where(
                            TaskMarketingMsgProductSpecItemDao.Properties.Task_id.eq(taskId),
                            TaskMarketingMsgProductSpecItemDao.Properties.Product_spec_id.eq(spec.getId()),
                            TaskMarketingMsgProductSpecItemDao.Properties.Deleted.notEq(true)
                    ).list();
            // When several live rows match, only the first one returned is acted on.
            TaskMarketingMsgProductSpecItem taskMarketingMsgProductSpecItem = list != null && !list.isEmpty() ? list.get(0) : null;
            if (isDelete && taskMarketingMsgProductSpecItem == null) {
                return;

            }
            // Worked cases: (true, false) toggles the row, (false, false) only fills a gap, and
            // (false, true) only drops an existing row.
            if (!isWrite && !isDelete && taskMarketingMsgProductSpecItem != null) {
                return;
            }


            // No row yet: create one, repainting only when isWrite, because callers passing false
            // have already painted the row view.
            if (taskMarketingMsgProductSpecItem == null) {
                if (isWrite) {
                    ProductPlanningItemUI.setRowBackground(convertView, "selected", tintView);
                }
                TaskMarketingMsgProductSpecItem newTaskMarketingMsgProductSpecItem = new TaskMarketingMsgProductSpecItem();
                newTaskMarketingMsgProductSpecItem.setProduct_spec_id(spec.getId());
                newTaskMarketingMsgProductSpecItem.setTask_id(taskId);
                newTaskMarketingMsgProductSpecItem.setDeleted(false);
                try {
                    newTaskMarketingMsgProductSpecItem.save(context, false);
                } catch (GarmetixException ignored) {

                }
            } else {
                if (isWrite) {
                    // Same main-value mapping as the dialog's delete path: 3 gives main, 2 gives
                    // notMain, anything else the default.
                    switch (spec.getMain()) {
                        case 3:
                            ProductPlanningItemUI.setRowBackground(convertView, "main", tintView);
                            break;
                        case 2:
                            ProductPlanningItemUI.setRowBackground(convertView, "notMain", tintView);
                            break;
                        default:
                            ProductPlanningItemUI.setRowBackground(convertView, "0", tintView);
                    }
                }
                try {
                    // Outbox entries under the marketing entity name decide between flagging the
                    // row deleted and removing it outright.
                    List<Outbox> outbox = Garmetix.getDaoSession().getOutboxDao().queryBuilder()
                            .where(
                                    OutboxDao.Properties.Record_id.eq(taskMarketingMsgProductSpecItem.getId()),
                                    OutboxDao.Properties.Entity.eq("TASK_MARKETING_MSG_PRODUCT_SPEC_ITEM")
                            ).list();
                    if (outbox != null && !outbox.isEmpty()) {
                        taskMarketingMsgProductSpecItem.setDeleted(true);
                        taskMarketingMsgProductSpecItem.save(context, false);
                    } else {
                        taskMarketingMsgProductSpecItem.remove(context);
                    }
                } catch (GarmetixException ignored) {
                }
            }
        }
    }

    /**
     * Styles the dialog's field and button in place, before showCountDialog adds them to the
     * layout; the padding is in raw pixels, while the margins go through convertDpToPx.
     */
    private void setLayoutParams(LinearLayout layout, EditText editText, Button sendButton, Context context) {
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(16, 16, 16, 16);
        editText.setTypeface(FontGarmetix.getBobyFont(context));
        editText.setTextColor(Color.BLACK);
        editText.setHintTextColor(Color.BLACK);

        editText.setBackgroundResource(R.drawable.layout_background_border_edittext);
        // A digits-only keyboard; the text is still converted and parsed on send, and a failed
        // parse reads as 0.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setHint(context.getResources().getString(R.string.number));
        editText.setGravity(Gravity.CENTER);


        LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                UIUtils.convertDpToPx(50, context)
        );
        editTextParams.setMargins(
                UIUtils.convertDpToPx(8, context),
                UIUtils.convertDpToPx(8, context),
                UIUtils.convertDpToPx(8, context),
                UIUtils.convertDpToPx(8, context)
        );
        editText.setLayoutParams(editTextParams);
        // Focus is requested before the dialog is created; the show listener then selects the text
        // and asks for the keyboard.
        editText.requestFocus();

        sendButton.setText(context.getResources().getString(R.string.confirm));
        sendButton.setTypeface(FontGarmetix.getBobyFont(context), Typeface.BOLD);
        sendButton.setTextColor(Color.WHITE);
        sendButton.setBackgroundResource(R.drawable.rounded_button_blue_border);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        buttonParams.setMargins(
                UIUtils.convertDpToPx(8, context),
                UIUtils.convertDpToPx(8, context),
                UIUtils.convertDpToPx(8, context),
                UIUtils.convertDpToPx(8, context)
        );
        sendButton.setLayoutParams(buttonParams);



        // The tint lists are set last and tint the background drawables set above.
        editText.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#E0E0E0")));
        sendButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#00BCD4")));
    }
}
