/*
 * Shows the product choices of a product-planning dialog in a RecyclerView, one row per
 * ProductDialog, and colours each row by its selection and main status. The planning limit from
 * config and the dialog type are read once in the constructor and passed to
 * ProductPlanningItemListener, which handles taps on a row's name. For dialog types other than
 * MARKETING, each bind also queries the contact's sales since the first day of the previous month.
 * The info icon becomes a button only when such sales exist.
 */
package com.garmetix.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.model.productplanning.ProductDialog;
import com.garmetix.model.productplanning.ProductPlanningItemListener;
import com.garmetix.model.productplanning.ProductPlanningItemUI;
import com.garmetix.model.productplanning.ProductPlanningType;
import com.garmetix.model.productplanning.ProductPlanningViewModel;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.selection.ProductSalesUtils;
import com.garmetix.view.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ProductPlanningAdapter extends RecyclerView.Adapter<ProductPlanningAdapter.ViewHolder> {
    private List<ProductDialog> productList;
    private final Context context;
    private final Task task;
    /**
     * Maximum taken from the PRODUCT_PLANNING_LIMIT config; it is 0 when the config is missing or
     * not a whole number.
     */
    private final long limit;
    /**
     * Copied from the static ProductPlanningViewModel.dialogType at construction, so a later
     * change there does not reach this adapter.
     */
    private ProductPlanningType dialogType;

    public ProductPlanningAdapter(List<ProductDialog> products, Context context, Task task) {
        this.productList = products;
        this.context = context;
        this.task = task;
        Config config = DataBaseManager.instance(context).loadConfigByName(Config.PRODUCT_PLANNING_LIMIT);
        // Example: a value of " 12 " passes the trimmed check and gives 12, while "12.5" or "abc"
        // fail Long.parseLong and give 0.
        if (config == null || config.getValue() == null || !isParsableLong(config.getValue()))
            limit = 0L;
        else
            limit = Long.parseLong(config.getValue().trim());
        dialogType = ProductPlanningViewModel.dialogType;
    }

    private boolean isParsableLong(String numericString) {
        if (numericString == null || numericString.trim().isEmpty()) {
            return false;
        }

        try {
            Long.parseLong(numericString.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Replaces the list reference and redraws every row; no item-level change notifications are
     * sent.
     */
    public void updateData(List<ProductDialog> newData) {
        this.productList = newData;
        notifyDataSetChanged();
    }
    public void clearData(){
        // Clears the current list in place, which also empties the list object the caller
        // supplied.
        productList.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_product_planning_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.bind(productList.get(position));
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final ImageView info;
        private final RelativeLayout selectLay;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.dialog_product_planning_item_tv);
            info = itemView.findViewById(R.id.dialog_product_planning_item_iv);
            selectLay = itemView.findViewById(R.id.dialog_product_planning_item_lay);
        }

        void bind(ProductDialog product) {
            // Selection overrides the main code, so a selected row gets the selected background
            // whatever getMain returns. Otherwise 2 means not main, 3 means main, and any other
            // value gets the default background.
            if (product.isSelected())
                ProductPlanningItemUI.setRowBackground(itemView, "selected", selectLay);
            else {
                switch (product.getMain()) {
                    case 2:
                        ProductPlanningItemUI.setRowBackground(itemView, "notMain", selectLay);
                        break;
                    case 3:
                        ProductPlanningItemUI.setRowBackground(itemView, "main", selectLay);
                        break;
                    default:
                        ProductPlanningItemUI.setRowBackground(itemView, "default", selectLay);
                        break;
                }
            }
            name.setTypeface(FontGarmetix.getBobyFont(context));
            name.setText(product.getName());
            name.setOnClickListener(onItemClickHandler(itemView, product, selectLay));
            // Get the current date
            Calendar calendar = Calendar.getInstance(Locale.ENGLISH);

            // Subtract one month from the current date
            calendar.add(Calendar.MONTH, -1);

            // Set the day to the first day of the calculated month
            calendar.set(Calendar.DAY_OF_MONTH, 1);

            // Format the date as "YYYY-MM-DD"
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            // The month is subtracted before the day is set to 1. A bind on any day therefore
            // yields the first day of the previous month, and a January bind rolls back into
            // December of the year before.
            String firstDateOfMonth = sdf.format(calendar.getTime());
            info.setOnClickListener(null);
            // MARKETING dialogs hide the info icon and skip the sales query entirely.
            if (dialogType.equals(ProductPlanningType.MARKETING)) {
                info.setVisibility(View.GONE);
            } else {
                // The sales lookup runs on every bind, including when a recycled row is rebound to
                // the same product.
                info.setVisibility(View.VISIBLE);
                //get product sales for this product since the first day of last month
                List<SalesAvgProduct> sales = ProductSalesUtils.getSAPList(task.getContact_id(),
                        firstDateOfMonth,product.getId(),0L);
            //change drawable based on its data
                if (sales.isEmpty())
                    info.setImageResource(R.drawable.disable_info);
                else {
                    // The click listener is attached only when sales exist. It is cleared on every
                    // bind, so a recycled row keeps no listener from an earlier product.
                    info.setImageResource(R.drawable.info_black);
                //set on click actions
                    info.setOnClickListener(view -> ProductSalesUtils.getRelatedB2BDialog(
                            task.getContact_id(), context, product.getId()));
                }
            }
        }
    }

    private View.OnClickListener onItemClickHandler(View row, ProductDialog product, View selectView) {
        // Each call builds a new listener with the task id, limit and dialog type, so tap handling
        // sees the values fixed at construction.
        return ProductPlanningItemListener.getItemListener(row, product, selectView, context, task.getId(), limit, dialogType);
    }


}
