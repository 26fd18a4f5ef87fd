/*
 * Fills a grid with one freshly inflated cell per GridViewItem, each showing a name and three
 * labels. Two of the label cells are tinted by their background codes.
 */
package com.garmetix.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmetix.theme.FontGarmetix;

public class GridviewAdopter extends BaseAdapter {
    private Context mContext;
    private GridViewItem[] item;

    public GridviewAdopter(Context c,GridViewItem[] glist) {
        mContext = c;
        item=glist;
    }

    @Override
    public int getCount() {
        return item.length;
    }

    @Override
    public Object getItem(int position) {
        return item[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, since items carry no id of their own here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;
        // A new cell is inflated on every call and convertView is ignored, so nothing carries over
        // from one cell to another.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            grid = inflater.inflate(R.layout.gridview_layout, parent, false);

        Typeface iranfont = FontGarmetix.getBobyFont(mContext);


        TextView textView1 = (TextView) grid.findViewById(R.id.text_label);
        TextView textView2 = (TextView) grid.findViewById(R.id.text_visit_number);
        TextView textView3 = (TextView) grid.findViewById(R.id.task_number);
        TextView textView4 = (TextView) grid.findViewById(R.id.text_goal_number);

        textView1.setTypeface(iranfont);
        textView2.setTypeface(iranfont);
        textView3.setTypeface(iranfont);
        textView4.setTypeface(iranfont);

        textView1.setText(item[position].getName());
        textView2.setText(item[position].getLabel1());
        textView3.setText(item[position].getLabel2());
        textView4.setText(item[position].getLabel3());

        // Cell colours: 1 is green, 0 is white, and other values get yellow only when label1_bg is
        // below 100.
        if (item[position].getLabel1_bg() == 1) {
            textView2.setBackgroundColor(Color.parseColor("#85e085"));
        }else if (item[position].getLabel1_bg() == 0){
            textView2.setBackgroundColor(Color.parseColor("#ffffff"));
        }else if (item[position].getLabel1_bg() < 100){
            textView2.setBackgroundColor(Color.parseColor("#ffffb3"));
        }

        // task_number follows the same colour rule using label2_bg. A code of 100 or more sets no
        // colour, so the freshly inflated cell keeps the layout's own background; for example, 150
        // leaves it unchanged.
        if (item[position].getLabel2_bg()==1){
            textView3.setBackgroundColor(Color.parseColor("#85e085"));
        }else if (item[position].getLabel2_bg()==0) {
            textView3.setBackgroundColor(Color.parseColor("#ffffff"));
        }else if (item[position].getLabel2_bg() < 100){
            textView3.setBackgroundColor(Color.parseColor("#ffffb3"));
        }

        return grid;
    }
}
