/*
 * Builds a vertical list of rows, one per product, for a dialog opened from the VMInOutOnSearch
 * screen; each row holds a description label and a remove button. One shared object is reused:
 * instance replaces its context and product list on every call, and setDialog stores the dialog
 * whose dismissal the remove handler controls. Clicking remove notifies the screen, deletes the
 * product from the list and from storage, resets the screen's paging and drops the row from the
 * list view.
 */
package com.garmetix.util.minout;

import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Product;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.view.R;
import com.garmetix.view.VLockScreen;
import com.garmetix.view.VMInOutOnSearch;

import java.text.SimpleDateFormat;
import java.util.List;

public class DialogMInOutProducts {
    private VMInOutOnSearch context;
    private List<Product> products;
    /**
     * Shared across calls; setDialog does nothing until instance has run once.
     */
    private static DialogMInOutProducts instance = null;
    private AlertDialog alertDialog;
    /**
     * The remove listeners read the context and products fields of this shared object, so rows
     * built before a later call act on the newer screen and list.
     */
    public static DialogMInOutProducts instance(VMInOutOnSearch vMInOutOnSearch, List<Product> products) {
        if (instance == null) {
            instance = new DialogMInOutProducts();
        }
        instance.context =vMInOutOnSearch;
        instance.products =products;
        return instance;
    }

    /**
     * With hideRemoveProductButton true, the button and its listener are still created, only set
     * to GONE.
     */
    public LinearLayout getMinoutLinesView(boolean hideRemoveProductButton) {
        LinearLayout l = new LinearLayout(context.getContext());
        l.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        l.setOrientation(LinearLayout.VERTICAL);
        l.setPadding(15, 15, 15, 15);

        for (Product product : products) {
            RelativeLayout line = new RelativeLayout(context.getContext());
            line.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            line.setPadding(5, 15, 5, 15);

            TextView tvBatchNumber = new TextView(context.getContext());
            RelativeLayout.LayoutParams tvBatachNumberLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tvBatachNumberLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            tvBatachNumberLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // Products with a serial number show only their GTIN; all others show batch number and
            // expiry date on two lines.
            if (product.getSerialNumber() != null) {

                // Right-to-left direction is applied only to the GTIN label, not to the batch
                // label.
                if (VLockScreen.IsRightToleft(context.getContext())) {
                    tvBatchNumber.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    tvBatchNumber.setTextDirection(View.TEXT_DIRECTION_RTL);
                }
                tvBatchNumber.setText("GTIN: " + product.getGtin());

            } else {
                SimpleDateFormat expDateFormat =new SimpleDateFormat("yyyy:MM:dd");
                String date = expDateFormat.format(product.getExpireDate());
                tvBatchNumber.setText(context.getResources().getString(R.string.batchNumber) + ": " + product.getBatchNumber() + "\n" +
                        context.getResources().getString(R.string.exp_date) + date);
            }

            tvBatchNumber.setTypeface(FontGarmetix.getBobyFont(context.getContext()));


            Button btnRemove = new Button(context.getContext());
            RelativeLayout.LayoutParams btnRemoveLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            btnRemoveLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            btnRemove.setLayoutParams(btnRemoveLayoutParams);
            btnRemove.setTypeface(FontGarmetix.getBobyFont(context.getContext()));
            btnRemove.setText(context.getResources().getString(R.string.remove_item));
            btnRemove.setTextColor(Color.WHITE);
            btnRemove.setBackgroundColor(context.getResources().getColor(R.color.material_red_dark));

            btnRemove.setOnClickListener(view -> {

                // The index passed is computed from the list size before removal, e.g. three
                // products give 2, whichever row was clicked.
                context.SaveDataOnMInOutLineKeybaordListner(products.size() - 1, null, 0, product.getSpec_id());

                // Both removals share one try, so a GarmetixException from product.remove is
                // recorded and the screen reset below still runs.
                try {
                    products.remove(product);
                    product.remove(context.getContext());
                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions(e);
                }
                // Offset goes back to 0 before ResetModel and ResetLoader so the screen reloads
                // from its first page.
                context.mOffset = 0;
                context.ResetModel();
                context.ResetLoader();
                l.removeView(line);
                // The dialog closes automatically once the list view is down to one child, unless
                // the screen is in manual-submit mode.
                if (l.getChildCount() == 1 && !context.submitManually) {
                    alertDialog.dismiss();
                }
            });

            btnRemove.setBackground(context.getResources().getDrawable(R.drawable.rounded_button));
            btnRemove.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.material_red_dark)));
            // The id must be set before the START_OF rule below, which keeps the label left of the
            // button; product id 5 gives 180.
            btnRemove.setId(product.getId().intValue() * 36);
            tvBatachNumberLayoutParams.addRule(RelativeLayout.START_OF, btnRemove.getId());
            tvBatchNumber.setLayoutParams(tvBatachNumberLayoutParams);

            if (hideRemoveProductButton)
                btnRemove.setVisibility(View.GONE);

            //---------------------------add all views to relative
            line.addView(tvBatchNumber);
            line.addView(btnRemove);
            l.addView(line);
        }
        return l;
    }

    /**
     * Call after instance; the stored dialog is the one the remove handler dismisses.
     */
    public static void setDialog(AlertDialog alertDialog) {
        if (instance != null) {
            instance.alertDialog = alertDialog;
        }
    }
}
