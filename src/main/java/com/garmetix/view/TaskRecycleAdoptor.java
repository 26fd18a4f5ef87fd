/*
 * Adapts a list of ModelGeneralListItem entries to RecyclerView rows inflated from
 * layout_general_listview. onCreateViewHolder builds a bordered, full-width row and wraps it in a
 * ViewHolder that looks up its views once. onBindViewHolder then restyles that holder and fills it
 * from the entry at the given position. Because holders are recycled, each bind sets colours,
 * fonts and the edit button's state again, and sizes four optional lines either to the left-up
 * text's height or to zero. The list is held by reference, so getItemCount follows its current
 * size.
 */
package com.garmetix.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;

import java.util.ArrayList;
import java.util.List;

public class TaskRecycleAdoptor extends RecyclerView.Adapter<TaskRecycleAdoptor.ViewHolder> {


    /**
     * Holds the row's views, found once when the row is inflated, so each later bind reuses them
     * instead of searching the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView id;
        TextView listviewAdopter_rightUpText;

        ImageButton listviewAdopter_explain;
        TextView listviewAdopter_rightDownText;
        TextView listviewAdopter_leftUpText;
        TextView listviewAdopter_leftDownText;
        TextView listviewAdopter_date;
        TextView reportSituation;
        TextView outboxValidation;

        public ViewHolder(View view) {
            super(view);
            id = (TextView) view.findViewById(R.id.listviewAdaptor_ID);
            listviewAdopter_rightUpText = (TextView) view.findViewById(R.id.listviewAdopter_rightUpText);
            listviewAdopter_explain = (ImageButton) view.findViewById(R.id.listviewAdopter_explain);
            listviewAdopter_rightDownText = (TextView) view.findViewById(R.id.listviewAdopter_rightDownText);
            listviewAdopter_leftUpText = (TextView) view.findViewById(R.id.listviewAdopter_leftUpText);
            listviewAdopter_leftDownText = (TextView) view.findViewById(R.id.listviewAdopter_leftDownText);
            listviewAdopter_date = (TextView) view.findViewById(R.id.listviewAdopter_date);
            reportSituation =  (TextView) view.findViewById(R.id.reportSituation);
            outboxValidation =  (TextView) view.findViewById(R.id.outbox_validation);

        }
    }

    private List<ModelGeneralListItem> filteredData;
    private Context mContext;

    /**
     * The context supplies colours, the font and the digit conversion on every bind; the list is
     * stored as given, not copied.
     */
    public TaskRecycleAdoptor(Context context, ArrayList<ModelGeneralListItem> filteredData) {
        this.mContext =context;
        this.filteredData = filteredData;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_general_listview, parent, false);

        // The border background and explicit full-width, wrap-content params are applied to each
        // new row before it is wrapped in a holder.
        view.setBackgroundResource(R.drawable.layout_background_border);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        // Colours and typefaces are applied on every bind rather than once in the holder, so a
        // recycled row is restyled the same way whatever row used it before.
        holder.reportSituation.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
        holder.listviewAdopter_rightUpText.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
        holder.listviewAdopter_rightDownText.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
        holder.listviewAdopter_leftUpText.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
        holder.listviewAdopter_leftDownText.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
        holder.listviewAdopter_date.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
        holder.outboxValidation.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));


        VLockScreen.IsRightToleft(mContext);
        Typeface tf = FontGarmetix.getBobyFont(mContext.getApplicationContext());

        holder.id.setTypeface(tf);
        holder.reportSituation.setTypeface(tf);
        holder.listviewAdopter_rightUpText.setTypeface(tf);
        holder.listviewAdopter_rightDownText.setTypeface(tf);
        holder.listviewAdopter_leftUpText.setTypeface(tf);
        holder.listviewAdopter_leftDownText.setTypeface(tf);
        holder.listviewAdopter_date.setTypeface(tf);
        holder.outboxValidation.setTypeface(tf);
        // The edit button gets the edit icon but is kept invisible and disabled, and this is set
        // on each bind so a recycled row cannot keep a different state.
        holder.listviewAdopter_explain.setBackgroundResource(R.drawable.edit);
        holder.listviewAdopter_explain.setVisibility(View.INVISIBLE);
        holder.listviewAdopter_explain.setEnabled(false);
        // When the entry at this position is null, only the styling above is applied and the texts
        // and heights are left as they were.
        if (filteredData.get(position)!=null){
            // The id becomes text through string concatenation with its digits left unchanged, as
            // are the two right-hand texts below. The left-hand texts, date, report state and
            // outbox validation pass through StringUtill.ConvertDigitsToFarsi.
            holder.id.setText( ""+filteredData.get(position).getId());
            holder.listviewAdopter_rightUpText.setText(filteredData.get(position).getUprighttext());
            holder.listviewAdopter_rightDownText.setText((filteredData.get(position).getDownrighttext()));
            holder.listviewAdopter_leftUpText.setText(StringUtill.ConvertDigitsToFarsi(filteredData.get(position).getUplefttext(),mContext));
            holder.listviewAdopter_leftDownText.setText(StringUtill.ConvertDigitsToFarsi(filteredData.get(position).getDownlefttext(),mContext));
            holder.listviewAdopter_date.setText(StringUtill.ConvertDigitsToFarsi(filteredData.get(position).getUpleftseound(),mContext));
            holder.reportSituation.setText(StringUtill.ConvertDigitsToFarsi(filteredData.get(position).getReportSitation(),mContext));
            holder.outboxValidation.setText(StringUtill.ConvertDigitsToFarsi(filteredData.get(position).getOutboxValidation(),mContext));
            // getHeight returns 0 until the view has been laid out, so on a row's first bind the
            // text is measured to get its height instead.
            int height = holder.listviewAdopter_leftUpText.getHeight();
            if (height == 0) {
                // Measuring with an UNSPECIFIED spec gives the text's natural height with no width
                // bound, and that height is then used for the optional lines.
                holder.listviewAdopter_leftUpText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                height = holder.listviewAdopter_leftUpText.getMeasuredHeight();
            }
            // Each optional line takes the left-up text's height only when its value is non-null
            // and non-empty; otherwise its height is set to 0 so it takes no space. For example,
            // an entry whose report state is "" and whose outbox validation is "ok" gets a
            // collapsed report line and a validation line as tall as the left-up text.
            if (filteredData.get(position).getReportSitation()!=null && !filteredData.get(position).getReportSitation().equals("")){
                holder.reportSituation.setHeight(height);
            }else{
                holder.reportSituation.setHeight(0);
            }
            if (filteredData.get(position).getOutboxValidation()!=null && !filteredData.get(position).getOutboxValidation().equals("")){
                holder.outboxValidation.setHeight(height);
            }else{
                holder.outboxValidation.setHeight(0);
            }
            if (filteredData.get(position).getDownlefttext()!=null && !filteredData.get(position).getDownlefttext().equals("")){
                holder.listviewAdopter_leftDownText.setHeight(height);
            }else{
                holder.listviewAdopter_leftDownText.setHeight(0);
            }
            if (filteredData.get(position).getDownrighttext()!=null && !filteredData.get(position).getDownrighttext().equals("")){
                holder.listviewAdopter_rightDownText.setHeight(height);
            }else{
                holder.listviewAdopter_rightDownText.setHeight(0);
            }



        }

    }


    @Override
    public int getItemCount() {
        // The count is read from the held list on each call, so the adapter has to be notified
        // after that list changes for the rows to match it.
        return filteredData.size();
    }


}
