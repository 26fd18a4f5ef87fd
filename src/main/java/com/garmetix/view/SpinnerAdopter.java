/*
 * Adapts a list of ModelSpinnerItem to spinner rows, with one TextView per row reused through a
 * ViewHolder tag. Text colour, padding and shadow depend on whether the spinner sits in a toolbar,
 * and each bound row gets a background colour by position. In left-to-right layouts the row is
 * mirrored and its text mirrored back.
 */
package com.garmetix.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.SetColorItemListView;
import com.garmetix.util.StringUtill;

import java.util.ArrayList;

public class SpinnerAdopter extends BaseAdapter {
    ArrayList<ModelSpinnerItem> ms;
    Context mContext;
    /**
     * True for a toolbar spinner, which gives white text, extra top padding and one background
     * colour for every row.
     */
    boolean InToolbar =false;

    public SpinnerAdopter(ArrayList<ModelSpinnerItem> md, Context c, boolean inToolbar){
        ms=md;
        mContext=c;
        InToolbar =inToolbar;
    }

    @Override
    public int getCount() {
        return ms.size();
    }

    @Override
    public Object getItem(int position) {
        // An index greater than the list size returns the first item instead.
        if(position>ms.size())
            return ms.get(0);
        else
            return ms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder holder;
        SetColorItemListView color=new SetColorItemListView(mContext);
        if(view==null){
            boolean Toleft=VLockScreen.IsRightToleft(mContext);
            LayoutInflater inflate = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflate.inflate(R.layout.layout_spinner, parent, false);
            view.setBackgroundColor(R.color.BckGr);
            holder = new ViewHolder();
            holder.item = (TextView)view.findViewById(R.id.general_Spinner);
            if(!Toleft) {
                holder.item.setGravity(Gravity.LEFT);
            }

            if (! InToolbar ) {
                holder.item.setShadowLayer(1, 0, 0, ContextCompat.getColor( mContext, R.color.text_color ) );
                holder.item.setPadding(10, 0, 10, 0);
                holder.item.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
            }else{
                holder.item.setTextColor(Color.WHITE);
                holder.item.setPadding(10, 15, 10, 0);
            }
            holder.item.setTypeface(FontGarmetix.getBobyFont(mContext));
            holder.item.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));

            // The tag holds the holder, so recycled views skip inflation and styling; the toolbar
            // and shadow choices are fixed when a view is first inflated.
            view.setTag(holder);
        }else {
            holder=(ViewHolder)view.getTag();
        }
        boolean Toleft=VLockScreen.IsRightToleft(mContext);
        if(!Toleft){
            holder.item.setGravity(Gravity.LEFT);
            // Rotating both the row and its text by 180 degrees about Y mirrors the row, while the
            // text's rotation cancels its parent's so the text still reads normally. setRotationY
            // sets an absolute angle, so rebinding the same view doesn't accumulate rotation.
            view.setRotationY(180);
            holder.item.setRotationY(180);
        }
        // Positions at or past the end bind the first item instead.
        if(position>=ms.size())
            position=0;

        if (ms.get(position) != null) {
            holder.item.setText("" + StringUtill.ConvertDigitsToFarsi("" + ms.get(position).getItem(),mContext));

            if (InToolbar) {
                color.SetColor("#c2c2c0", view);
            } else if( position % 2 == 0) {
                color.SetColor("#dadad8", view);
            } else {
                color.SetColor("#c2c2c0", view);
            }

        }

        return view;

    }
    static class ViewHolder {
        TextView item;
    }
}
