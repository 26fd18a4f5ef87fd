/*
 * Shows ModelGeneralListItem rows in a ListView and offers a text filter that narrows which rows
 * are shown. The constructor copies the given array into mgListItems and puts all of it in
 * filteredData. Every count, item, id and row lookup reads filteredData, and ItemFilter swaps in a
 * new list and notifies the list view. getView picks one of two layouts from mType and caches its
 * views in a ViewHolder. It fills the texts and collapses rows whose fields are empty. For the
 * "PETTY_CASH_ENTRY" and "WEBSYS_ORDER_ITEM" types it loads the matching record through
 * DataBaseManager, using the row id and mParrentId, to tint the explain button and to open
 * DialogExplaition.
 */
package com.garmetix.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garmetix.model.DataBaseManager;
import com.garmetix.model.PettyCashEntry;
import com.garmetix.model.WebsysOrderItem;
import com.garmetix.order.OrderTabListener;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.StringUtill;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class GeneralListAdaptor extends BaseAdapter implements Filterable {
    private Context mContext;
    /**
     * Full, unfiltered list. The filter always searches this list rather than filteredData, so
     * each new query starts from every row and is not narrowed by earlier queries.
     */
    ArrayList<ModelGeneralListItem> mgListItems = null;
    /**
     * Highest position animated so far. It starts at -1 so that position 0 animates, and rows at
     * or above this position are not animated again when the user scrolls back.
     */
    private int lastPosition = -1;
    private ItemFilter mFilter = new ItemFilter();
    /**
     * Rows currently on screen. Positions passed to getView, getItem and getItemId are indexes
     * into this list, not into mgListItems.
     */
    private List<ModelGeneralListItem> filteredData = null;
    private OrderTabListener ordertablistenr;
    /**
     * Chooses the layout ("MIN_OUT") and the database lookup ("PETTY_CASH_ENTRY" or
     * "WEBSYS_ORDER_ITEM"). Null or any other value uses the general layout and does no lookup.
     */
    String mType = null;
    /**
     * Passed with each row id to the database lookups. When it is 0, the explain button is never
     * made visible.
     */
    long mParrentId = 0;
    /**
     * Target of the forwarded item clicks and long clicks. When it is null, those forwards do
     * nothing.
     */
    ListView listView = null;

    public GeneralListAdaptor(Context context, ModelGeneralListItem[] objects, String type, long parrentId,
                              ListView listview, OrderTabListener ordertablistenr) {
        mContext = context;
        // The array is copied into a new ArrayList, so later filtering never reorders or changes
        // the caller's array.
        mgListItems = new ArrayList<ModelGeneralListItem>(Arrays.asList(objects));
        filteredData = new ArrayList<ModelGeneralListItem>();
        filteredData.addAll(mgListItems);
        mType = type;
        mParrentId = parrentId;
        listView = listview;
        this.ordertablistenr = ordertablistenr;
        getFilter();
    }

    @Override
    public int getCount() {
        return filteredData.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the model's own id rather than the position. This is the same id the row click
        // passes to performItemClick.
        return filteredData.get(position).getId();
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // This block runs only when a new row is inflated. The colours, typefaces and sizes set
        // here stay on the view for every later bind of that recycled row.
        if (convertView == null) {

            VLockScreen.IsRightToleft(mContext);

            int resource = R.layout.layout_general_listview;
            if (mType != null && mType.equals("MIN_OUT") == true)
                resource = R.layout.layout_m_in_out_listview;

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(resource, parent, false);

            holder = new ViewHolder();
            holder.main_layout = (RelativeLayout) convertView.findViewById(R.id.main_layout);
            holder.id = (TextView) convertView.findViewById(R.id.listviewAdaptor_ID);
            holder.listviewAdopter_rightUpText = (TextView) convertView.findViewById(R.id.listviewAdopter_rightUpText);
            holder.listviewAdopter_rightUpText.setSingleLine(false);
            holder.listviewAdopter_rightUpText.setTextSize(13);
            holder.listviewAdopter_explain = (ImageButton) convertView.findViewById(R.id.listviewAdopter_explain);
            holder.listviewAdopter_rightDownText = (TextView) convertView.findViewById(R.id.listviewAdopter_rightDownText);
            holder.listviewAdopter_leftUpText = (TextView) convertView.findViewById(R.id.listviewAdopter_leftUpText);
            holder.listviewAdopter_leftUpText.setTextSize(13);
            holder.listviewAdopter_leftDownText = (TextView) convertView.findViewById(R.id.listviewAdopter_leftDownText);
            holder.listviewAdopter_date = (TextView) convertView.findViewById(R.id.listviewAdopter_date);
            holder.reportSituation = (TextView) convertView.findViewById(R.id.reportSituation);
            holder.outboxValidation = (TextView) convertView.findViewById(R.id.outbox_validation);
            // Keeps the explain button's inflated size and the validation text's original params
            // object. A "TASK" row shrinks both, and a later non-"TASK" bind of the same recycled
            // view restores them from these.
            holder.explainWidth = holder.listviewAdopter_explain.getLayoutParams().width;
            holder.explainHeight = holder.listviewAdopter_explain.getLayoutParams().height;
            holder.outboxValidationParams = holder.outboxValidation.getLayoutParams();

            holder.reportSituation.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
            holder.listviewAdopter_rightUpText.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
            holder.listviewAdopter_rightDownText.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
            holder.listviewAdopter_leftUpText.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
            holder.listviewAdopter_leftDownText.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
            holder.listviewAdopter_date.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
            holder.outboxValidation.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));

            Typeface typefaceFibo = FontGarmetix.getBobyFont(mContext.getApplicationContext());
            holder.id.setTypeface(typefaceFibo);
            holder.reportSituation.setTypeface(typefaceFibo);
            holder.listviewAdopter_rightUpText.setTypeface(typefaceFibo);
            holder.listviewAdopter_rightDownText.setTypeface(typefaceFibo);
            holder.listviewAdopter_leftUpText.setTypeface(typefaceFibo);
            holder.listviewAdopter_leftDownText.setTypeface(typefaceFibo);
            holder.listviewAdopter_date.setTypeface(typefaceFibo);
            holder.outboxValidation.setTypeface(typefaceFibo);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        View v = convertView;
        // Slides in only rows further down than any row seen before (see setAnimation).
        setAnimation(v, pos);

        // Mirror the row for left-to-right locales
        if (VLockScreen.IsRightToleft(mContext) == false) {
            holder.main_layout.setRotationY(180);
            holder.id.setRotationY(180);
            holder.listviewAdopter_rightUpText.setRotationY(180);
            holder.listviewAdopter_date.setRotationY(180);
            holder.listviewAdopter_leftDownText.setRotationY(180);
            holder.listviewAdopter_leftUpText.setRotationY(180);
            holder.listviewAdopter_rightDownText.setRotationY(180);
            holder.outboxValidation.setRotationY(180);
            holder.reportSituation.setRotationY(180);
            holder.id.setGravity(Gravity.LEFT);
            holder.listviewAdopter_rightUpText.setGravity(Gravity.LEFT);
            holder.listviewAdopter_date.setGravity(Gravity.LEFT);
            holder.listviewAdopter_leftDownText.setGravity(Gravity.LEFT);
            holder.listviewAdopter_leftUpText.setGravity(Gravity.LEFT);
            holder.listviewAdopter_rightDownText.setGravity(Gravity.LEFT);
            holder.outboxValidation.setGravity(Gravity.LEFT);
            holder.reportSituation.setGravity(Gravity.LEFT);
        }

        // Used only to choose the explain button icon. A non-empty description gives edit_blue,
        // and anything else, including no record found, gives edit.
        String description = null;

        if (mType != null && mType.equals("PETTY_CASH_ENTRY") == true) {
            // A database read happens on every bind of a row of this type, keyed by the row id and
            // mParrentId.
            PettyCashEntry pettyCashEntry = DataBaseManager.instance(mContext).loadPettyCashEntry(filteredData.get(pos).getId(), mParrentId);
            if (pettyCashEntry != null) {
                description = pettyCashEntry.getDescription();
            }

        } else if (mType != null && mType.equals("WEBSYS_ORDER_ITEM") == true) {
            WebsysOrderItem websysOrderItem = DataBaseManager.instance(mContext).loadOrderItemByOrderAndProductID(filteredData.get(pos).getId(), mParrentId);
            if (websysOrderItem != null) {
                description = websysOrderItem.getDescription();
            }
        }

        if (description != null && description.equals("") == false)
            holder.listviewAdopter_explain.setBackgroundResource(R.drawable.edit_blue);
        else
            holder.listviewAdopter_explain.setBackgroundResource(R.drawable.edit);

        // Hidden and disabled on every bind, so a recycled row never keeps the previous row's
        // visible button. It is shown again further down only when this row qualifies.
        holder.listviewAdopter_explain.setVisibility(View.GONE);
        holder.listviewAdopter_explain.setEnabled(false);
        // Captured for the row click listener below, which forwards it as the item id.
        final long id = filteredData.get(pos).getId();

        if (filteredData.get(pos) != null) {
            holder.id.setText(filteredData.get(pos).getId() + "");
            // The right-hand texts are set as given. The left texts, date, report and validation
            // text go through ConvertDigitsToFarsi.
            holder.listviewAdopter_rightUpText.setText(filteredData.get(pos).getUprighttext());
            holder.listviewAdopter_rightDownText.setText(filteredData.get(pos).getDownrighttext());
            holder.listviewAdopter_leftUpText.setText(StringUtill.ConvertDigitsToFarsi(filteredData.get(pos).getUplefttext(), mContext));
            holder.listviewAdopter_leftDownText.setText(StringUtill.ConvertDigitsToFarsi(filteredData.get(pos).getDownlefttext(), mContext));
            holder.listviewAdopter_date.setText(StringUtill.ConvertDigitsToFarsi(filteredData.get(pos).getUpleftseound(), mContext));
            holder.reportSituation.setText(StringUtill.ConvertDigitsToFarsi(filteredData.get(pos).getReportSitation(), mContext));
            // The same params object is handed to both views, so for "TASK" rows the explain
            // button and the validation text both collapse to zero size. Other rows restore the
            // sizes captured at inflation.
            if (filteredData.get(pos).getOutboxValidation() != null && filteredData.get(pos).getOutboxValidation().equals("TASK")) {
                ViewGroup.LayoutParams params = holder.listviewAdopter_explain.getLayoutParams();
                params.width = 0;
                params.height = 0;
                holder.listviewAdopter_explain.setLayoutParams(params);
                holder.outboxValidation.setLayoutParams(params);
                holder.outboxValidation.setText("");

            } else {
                ViewGroup.LayoutParams params = holder.listviewAdopter_explain.getLayoutParams();
                params.width = holder.explainWidth;
                params.height = holder.explainHeight;
                holder.listviewAdopter_explain.setLayoutParams(params);
                // Puts the original params object back, which undoes the shared zero-size params a
                // "TASK" bind may have set.
                holder.outboxValidation.setLayoutParams(holder.outboxValidationParams);
                holder.outboxValidation.setText(StringUtill.ConvertDigitsToFarsi(filteredData.get(pos).getOutboxValidation(), mContext));
            }

            // This is the height of a view that may not have been laid out yet; when it is 0 on a
            // freshly inflated row, the view is measured instead.
            int height = holder.listviewAdopter_leftUpText.getHeight();
            if (height == 0) {
                holder.listviewAdopter_leftUpText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                height = holder.listviewAdopter_leftUpText.getMeasuredHeight();
            }
            if (filteredData.get(pos).getReportSitation() == null || filteredData.get(pos).getReportSitation().equals("") == true) {
                // reportSituation collapses when empty and wraps its text again otherwise.
                holder.reportSituation.setHeight(0);
            } else {
                holder.reportSituation.setMinHeight(0);
                holder.reportSituation.setMaxHeight(Integer.MAX_VALUE);
            }
            // Each lower line collapses to 0 when empty and otherwise takes the height of the
            // upper-left text. For example, if leftUpText is 40px, a non-empty downright text is
            // set to 40px.
            if (filteredData.get(pos).getOutboxValidation() == null || filteredData.get(pos).getOutboxValidation().equals("") == true)
                holder.outboxValidation.setHeight(0);
            else
                holder.outboxValidation.setHeight(height);

            if (filteredData.get(pos).getDownlefttext() == null || filteredData.get(pos).getDownlefttext().equals("") == true)
                holder.listviewAdopter_leftDownText.setHeight(0);
            else
                holder.listviewAdopter_leftDownText.setHeight(height);

            if (filteredData.get(pos).getDownrighttext() == null || filteredData.get(pos).getDownrighttext().equals("") == true)
                holder.listviewAdopter_rightDownText.setHeight(0);
            else
                holder.listviewAdopter_rightDownText.setHeight(height);


            // White is set first so that a recycled row whose background code is not 1 to 5 does
            // not keep the previous row's drawable.
            v.setBackgroundColor(Color.WHITE);

            final View vv = v;
            // For the two record types, the long press loads the record again when it happens and
            // opens the dialog with that record's own id. For other types it forwards the long
            // click to the list view and returns false.
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // 0 stands for "no record". It keeps the dialog closed and leaves the long
                    // press unconsumed.
                    long id = 0;

                    if (mType != null && mType.equals("PETTY_CASH_ENTRY") == true) {
                        PettyCashEntry pettyCashEntry = DataBaseManager.instance(mContext).loadPettyCashEntry(filteredData.get(pos).getId(), mParrentId);
                        if (pettyCashEntry != null)
                            id = pettyCashEntry.getId();

                    } else if (mType != null && mType.equals("WEBSYS_ORDER_ITEM") == true) {
                        WebsysOrderItem websysOrderItem = DataBaseManager.instance(mContext).loadOrderItemByOrderAndProductID(filteredData.get(pos).getId(), mParrentId);
                        if (websysOrderItem != null)
                            id = websysOrderItem.getId();

                    } else {
                        if (listView != null)
                            listView.performLongClick();
                    }

                    if (id != 0) {
                        new DialogExplaition(mContext, id, mType, ordertablistenr).ShowDialogMethod(mContext);
                    }

                    // The long press is consumed only when the dialog opens.
                    return id != 0;
                }
            });

            // Shakes the button, then does the same record lookup as the long press. For order
            // items it adds two gates that can block the dialog.
            holder.listviewAdopter_explain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));
                    long id = 0;

                    if (mType != null && mType.equals("PETTY_CASH_ENTRY") == true) {
                        PettyCashEntry pettyCashEntry = DataBaseManager.instance(mContext).loadPettyCashEntry(filteredData.get(pos).getId(), mParrentId);
                        if (pettyCashEntry != null)
                            id = pettyCashEntry.getId();

                    } else if (mType != null && mType.equals("WEBSYS_ORDER_ITEM") == true) {
                        WebsysOrderItem websysOrderItem = DataBaseManager.instance(mContext).loadOrderItemByOrderAndProductID(filteredData.get(pos).getId(), mParrentId);
                        if (websysOrderItem != null) {
                            id = websysOrderItem.getId();

                            // An order item that has an SID is blocked unless the ACL lets the
                            // user edit "WEBSYS_ORDER".
                            if (websysOrderItem.getSID() != null && ACLUtil.getACL(mContext).isEditable("WEBSYS_ORDER") == false)
                                id = 0;

                            // An item whose order has a positive SID is blocked whatever the ACL
                            // says.
                            if (websysOrderItem.getOrder() != null && websysOrderItem.getOrder().getSID() != null &&
                                    websysOrderItem.getOrder() != null && websysOrderItem.getOrder().getSID() > 0)
                                id = 0;
                        }
                    }

                    if (id != 0) {
                        new DialogExplaition(mContext, id, mType, ordertablistenr).ShowDialogMethod(mContext);
                    }
                }
            });

            final long finalId = id;
            // The row consumes its own clicks, so they are forwarded to the list view, whose item
            // click listener then receives this position and the model id.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listView != null)
                        listView.performItemClick(vv, pos, finalId);
                }
            });

            // The explain button shows only when the down-left text is non-empty, a parent id is
            // set and a type is given.
            if (filteredData.get(pos).getDownlefttext() != null && filteredData.get(pos).getDownlefttext().equals("") == false &&
                    mParrentId != 0 && mType != null) {

                holder.listviewAdopter_explain.setVisibility(View.VISIBLE);
                holder.listviewAdopter_explain.setEnabled(true);
            }

            // Recycled views keep their paint flags, so the strike-through is cleared here before
            // the background code is applied.
            holder.listviewAdopter_rightDownText.setPaintFlags(holder.listviewAdopter_rightDownText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.listviewAdopter_rightUpText.setPaintFlags(holder.listviewAdopter_rightUpText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            // Background codes are 1 border, 2 selected, 3 planned, 4 bad planned, and 5 border
            // with struck-through right texts. Any other code keeps the white set earlier.
            if (filteredData.get(pos).getBackground() == 1)
                v.setBackgroundResource(R.drawable.layout_background_border);
            else if (filteredData.get(pos).getBackground() == 2) {
                v.setBackgroundResource(R.drawable.layout_background_list_selected);

            } else if (filteredData.get(pos).getBackground() == 3)
                v.setBackgroundResource(R.drawable.layout_background_list_planned);
            else if (filteredData.get(pos).getBackground() == 4)
                v.setBackgroundResource(R.drawable.layout_background_list_bad_planed);
            else if (filteredData.get(pos).getBackground() == 5) {
                v.setBackgroundResource(R.drawable.layout_background_border);
                // The strike-through is OR-ed in here and cleared above on every bind.
                holder.listviewAdopter_rightDownText.setPaintFlags(holder.listviewAdopter_rightDownText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.listviewAdopter_rightUpText.setPaintFlags(holder.listviewAdopter_rightUpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }


        }

        // A non-empty colour string overrides any background chosen above. It must be a form
        // Color.parseColor accepts, such as "#FF0000", or parseColor throws
        // IllegalArgumentException.
        if (filteredData.get(pos).getColor() != null && !filteredData.get(pos).getColor().equals(""))
            v.setBackgroundColor(Color.parseColor(filteredData.get(pos).getColor()));

        return v;
    }

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the UI thread. Only
     * publishResults touches filteredData.
     */
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            String filterString = constraint.toString().toLowerCase(Locale.getDefault());

            FilterResults results = new FilterResults();

            final ArrayList<ModelGeneralListItem> list = mgListItems;

            int count = list.size();
            final ArrayList<ModelGeneralListItem> nlist = new ArrayList<ModelGeneralListItem>(count);

            String filterableString;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i).getUprighttext();
                String s2 = list.get(i).getDownrighttext();
                if (s2 == null)
                    s2 = "";
                String s3 = list.get(i).getReportSitation();
                if (s3 == null)
                    s3 = "";
                // The searchable text is uprighttext, downrighttext and reportSitation joined by
                // spaces, with a null second or third part treated as empty. Matching ignores case
                // under the default locale.
                filterableString += " " + s2;
                filterableString += " " + s3;

                filterableString = filterableString.toLowerCase(Locale.getDefault());

                boolean fined = compare(filterableString, filterString);

                if (fined) {
                    nlist.add(list.get(i));
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        /**
         * Every space-separated word of the query must appear somewhere in big, in any order. For
         * example, "red shirt" matches "shirt cotton red". An empty query splits to one empty
         * token, which every string contains, so all rows pass. Double spaces likewise add empty
         * tokens that always match.
         */
        private boolean compare(String big, String small) {
            String[] s = small.split(" ");
            boolean fined = true;
            for (int i = 0; i < s.length; i++) {
                fined = fined & (big.contains(s[i]));
            }

            return fined;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the shown list, so positions from before the filter no longer point at the
            // same rows.
            filteredData = (ArrayList<ModelGeneralListItem>) results.values;
            notifyDataSetChanged();
        }

    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }


    /**
     * Starts the platform slide-in animation only when the position exceeds every position seen
     * before, and records it as the new highest.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {

            Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Caches each inflated row's views together with the explain button's original size and the
     * validation text's original params, which getView restores on rebind.
     */
    static class ViewHolder {
        TextView id;
        TextView listviewAdopter_rightUpText;
        ImageButton listviewAdopter_explain;
        TextView listviewAdopter_rightDownText;
        TextView listviewAdopter_leftUpText;
        TextView listviewAdopter_leftDownText;
        TextView listviewAdopter_date;
        TextView reportSituation;
        TextView outboxValidation;
        RelativeLayout main_layout;
        int explainWidth;
        int explainHeight;
        ViewGroup.LayoutParams outboxValidationParams;
    }
}
