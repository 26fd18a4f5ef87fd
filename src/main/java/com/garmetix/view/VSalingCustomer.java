/*
 * Shows one customer's sales rows as a vertical list of cards, with the customer's name and
 * campaign in the toolbar. onCreate reads the customer id, campaign, channel and a "type" extra
 * from the launching intent, then calls loadData and initdata, which both rely on those fields.
 * loadData uses "type" to choose the ACCOUNT_RFM or CUSTOMER_RFM table and builds a raw SQL query
 * keyed on the customer's SID. It then turns each cursor row into a card of four text views,
 * mirrored when the layout is right-to-left. Leaving through the toolbar clears a static campaign
 * filter on another report screen and opens VReports.
 */
package com.garmetix.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.garmetix.calendar.DateUtil;
import com.garmetix.model.AccountRFMDao;
import com.garmetix.model.Customer;
import com.garmetix.model.CustomerRFMDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;

public class VSalingCustomer extends BaseActivity{
    /**
     * Bound to the looper of the thread that constructs the activity, so runnables posted to it
     * run on that thread after the current message.
     */
    private Handler mHandler = new Handler();

    private View mButterBar;
    private TextView mTitle;
    Context mContext;
    /**
     * Local primary key passed to the customer DAO; stays 0 when the intent carries no extras.
     */
    long mCustomerID=0;
    /**
     * Optional campaign filter; null or empty means every campaign, and the title then uses the
     * all_campgin string instead.
     */
    String mCampaginName;
    /**
     * Read only by the ACCOUNT_RFM branch, where it is both the header text and an exact-match
     * filter.
     */
    String mChannelName;
    /**
     * Only "ACCOUNT_RFM" or "CUSTOMER_RFM" produce cards; null or any other value leaves the list
     * empty.
     */
    String mType;
    Typeface tf=null;
    /**
     * Recomputed in onCreate; decides which edge each text view is anchored to, so true puts the
     * product name on the right and the total on the left.
     */
    boolean mRightToLeft=true;
    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        // Extras are read before loadData and initdata run, because both read mCustomerID, the
        // campaign and the type.
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_saling);
        mContext=this;
        tf= FontGarmetix.getBobyFont(getApplicationContext());
        boolean shouldBeFloatingWindow=shouldBeFloatingWindow();


        Toolbar toolbar = getActionBarToolbar();
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // getDimension returns pixels, and dividing by density turns them back into a dp count
        // that setTextSize treats as sp; a 20dp dimension at density 2.0 gives 40 / 2 = 20.
        // initdata later sets the size again from a different dimension.
        int font=(int)(mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density);
        mTitle.setTextSize(font);
        mRightToLeft=VLockScreen.IsRightToleft(mContext);


        // A floating-window theme gets a close icon and a full-screen one gets the up arrow; both
        // run the same listener.
        toolbar.setNavigationIcon(
                shouldBeFloatingWindow ? R.drawable.ic_ab_close : R.drawable.ic_up);
        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The next screen is started before finish so the task is not left without
                        // a foreground activity.
                        backPressedHandler();
                        finish();
                    }
                });



        onSessionQueryComplete();

        if(getIntent().getExtras()!=null)
        {
            // Bundle.getLong returns 0 and getString returns null for missing keys, so absent
            // extras fall into the "no filter" and "no type" cases.
            mCustomerID =getIntent().getExtras().getLong(Parameters.CUSTOMERID);
            mCampaginName =getIntent().getExtras().getString(Parameters.CAMPAIGN);
            mChannelName =getIntent().getExtras().getString(Parameters.CHANNEL);
            mType=getIntent().getExtras().getString("type");

        }

        // Header registration comes before loadData so it happens before any card is appended to
        // the layout.
        registerHideableHeaderView(mButterBar);
        loadData();
        initdata();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_saling, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Adds no items of its own and defers every selection to BaseActivity.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the isFloatingWindow theme attribute; a nonzero value means floating, and an
     * unresolvable attribute or null theme counts as not floating.
     */
    private boolean shouldBeFloatingWindow() {
        Resources.Theme theme = getTheme();
        TypedValue tv = new TypedValue();
        if (theme != null &&
                theme.resolveAttribute(R.attr.isFloatingWindow, tv, true)) {
            return tv.data != 0;
        }
        return false;
    }

    private void onSessionQueryComplete() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal
    private static String escapeSql(String value)
    {
        // For example, a value with one apostrophe comes back with that apostrophe doubled, so the
        // literal stays closed; null is returned as null, and concatenating it writes the word
        // null inside the quotes.
        return value==null ? null : value.replace("'","''");
    }

    /**
     * Builds "name - campaign", so a customer named Shop A with campaign Spring shows "Shop A -
     * Spring", with the localized all-campaigns label used when the campaign is empty. The text
     * size set here replaces the one set in onCreate.
     */
    public void initdata()
    {

          String title= (Garmetix.getDaoSession().getCustomerDao().load(mCustomerID)).getName();

        if(this.mCampaginName !=null && !this.mCampaginName.equals(""))
        {
            title=title+" - "+this.mCampaginName;
        }else{
            title=title+" - "+mContext.getResources().getString(R.string.all_campgin);;
        }
        mTitle.setText(title);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTypeface(tf);    //project define font
        int fonttitle=(int)(mContext.getResources().getDimension(R.dimen.text_size_large) / mContext.getResources().getDisplayMetrics().density);
        mTitle.setTextSize(fonttitle);

    }

    /**
     * Appends views to the container each time it runs, so a second call would add a second header
     * and a second set of cards; onCreate calls it once.
     */
    public void loadData()
    {
        if(this.mType!=null&&this.mType.equals("ACCOUNT_RFM"))   //account RFM
        {
            // Holds the channel header followed by one card per cursor row.
            LinearLayout layoutGlobal=(LinearLayout)findViewById(R.id.layout_card_saling_chanal);

            // Loaded only for its SID, which is the key the RFM tables store; mCustomerID itself
            // never appears in the query.
            Customer customer= Garmetix.getDaoSession().getCustomerDao().load(this.mCustomerID);

            //show chanal title
            TextView chanalTitleText=new TextView(mContext);
            int fontNormal=(int)(mContext.getResources().getDimension(R.dimen.text_size_normal)/ mContext.getResources().getDisplayMetrics().density);
            chanalTitleText.setTextSize(fontNormal);
            chanalTitleText.setBackgroundColor(Color.parseColor("#87858f"));
            String chanalTitleStr= mChannelName;
            // The channel name goes through the same digit conversion as the numbers on the cards.
            chanalTitleText.setText(StringUtill.ConvertDigitsToFarsi(chanalTitleStr,mContext));
            chanalTitleText.setTextColor(Color.WHITE);
            chanalTitleText.setPadding(8,8,8,8);
            chanalTitleText.setTypeface(tf);
            LinearLayout.LayoutParams layoutParamsGlobal=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels. The same object is later passed to the card's inner layout,
            // so the header and every card content share 16,16,16,8.
            layoutParamsGlobal.setMargins(16,16,16,8);
            if(mRightToLeft){chanalTitleText.setGravity(Gravity.RIGHT);}else{chanalTitleText.setGravity(Gravity.LEFT);}
            layoutGlobal.addView(chanalTitleText, layoutParamsGlobal);

            // The channel must match exactly while the campaign is a substring match, so the
            // campaign "Sale" also returns rows for "Winter Sale". The SID is appended unquoted as
            // a number.
            String query="Select * FROM ACCOUNT_RFM WHERE "+ AccountRFMDao.Properties.ChannelName.columnName+" = '"+escapeSql(mChannelName)+"'"+" AND "
                    +AccountRFMDao.Properties.Customer_sid.columnName + " = "+customer.getSID() ;

                    if(this.mCampaginName !=null && !this.mCampaginName.equals(""))
                       query=query+" AND "+ AccountRFMDao.Properties.CampaignName.columnName+ " LIKE '%"+escapeSql(this.mCampaginName)+"%'";

            // Rows come back in whatever order the database returns them, since the query has no
            // ORDER BY.
            Cursor cursor= DataBaseManager.instance(mContext).select(query);

            // moveToFirst puts the cursor on row 0, and each pass reads the current row and then
            // advances at the end of the loop, giving exactly getCount cards.
            if(cursor.getCount()>0&&cursor.moveToFirst())
                for(int i=0;i<cursor.getCount();i++)
                {
                    CardView cardForRow=new CardView(mContext);
                    cardForRow.setUseCompatPadding(true);
                    RelativeLayout layoutRow=new RelativeLayout(mContext);
                    String prodctspecname=cursor.getString(cursor.getColumnIndex(AccountRFMDao.Properties.ProductSpecName.columnName));
                    double total=cursor.getDouble(cursor.getColumnIndex(AccountRFMDao.Properties.Total.columnName));
                    double qty=cursor.getDouble(cursor.getColumnIndex(AccountRFMDao.Properties.Qty.columnName));
                    String txndate=cursor.getString(cursor.getColumnIndex(AccountRFMDao.Properties.Date.columnName));
                    int fontMedium=(int)(mContext.getResources().getDimension(R.dimen.text_size_medium)/ mContext.getResources().getDisplayMetrics().density);

                    TextView textView1=new TextView(mContext);
                    // The BELOW rules find textView1 and textView2 by id, so the two ids must
                    // differ within a row. i*1000+2342 equals i*3+12342 only when 997i = 10000,
                    // which no integer i satisfies. Ids repeat across rows, but each row has its
                    // own RelativeLayout.
                    textView1.setId(i*1000+2342);
                    textView1.setPadding(4,0,4,0);
                    textView1.setText(prodctspecname);
                    textView1.setTextSize(fontMedium);

                    TextView textView2=new TextView(mContext);
                    textView2.setId(i*3+12342);
                    textView2.setPadding(4, 0, 4, 0);
                    // FormatDigit formats the amount, its digits are converted, and the localized
                    // currency word is appended after a space.
                    textView2.setText(StringUtill.ConvertDigitsToFarsi(""+StringUtill.FormatDigit(total),mContext) +" "+ mContext.getResources().getString(R.string.SToman));
                    textView2.setTextSize(fontMedium);

                    TextView textView3=new TextView(mContext);
                    textView3.setText(StringUtill.ConvertDigitsToFarsi(""+StringUtill.FormatDigit(qty),mContext) + " " + mContext.getResources().getString(R.string.Snumber));
                    textView3.setTextSize(fontMedium);

                    TextView textView4=new TextView(mContext);
                    // The date column holds a numeric epoch string that is parsed to a Long and
                    // shown as a solar yyyy/MM/dd date; a null or non-numeric value throws
                    // NumberFormatException.
                    textView4.setText(StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(Long.valueOf(txndate), "yyyy/MM/dd"),mContext));
                    textView4.setTextSize(fontMedium);

                    // Four anchors make a two-by-two grid: the name and total share the top edge
                    // on opposite sides, the quantity sits under the name, and the date sits under
                    // the total. Every side is swapped when mRightToLeft is false.
                    RelativeLayout.LayoutParams rprodName=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rprodName.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    if(mRightToLeft){rprodName.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);}else{rprodName.addRule(RelativeLayout.ALIGN_PARENT_LEFT);};
                    rprodName.setMargins(8,8,8,8);
                    textView1.setLayoutParams(rprodName);

                    RelativeLayout.LayoutParams rtotal=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rtotal.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    if(mRightToLeft){rtotal.addRule(RelativeLayout.ALIGN_PARENT_LEFT);}else{rtotal.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);};
                    rtotal.setMargins(8,8,8,8);
                    textView2.setLayoutParams(rtotal);

                    RelativeLayout.LayoutParams rqty=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rqty.addRule(RelativeLayout.BELOW, textView1.getId());
                    if(mRightToLeft){rqty.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);}else{rqty.addRule(RelativeLayout.ALIGN_PARENT_LEFT);};
                    rqty.setMargins(8,8,8,8);
                    textView3.setLayoutParams(rqty);

                    RelativeLayout.LayoutParams rDate=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rDate.addRule(RelativeLayout.BELOW,textView2.getId());
                    if(mRightToLeft){rDate.addRule(RelativeLayout.ALIGN_PARENT_LEFT);}else{rDate.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);};
                    rDate.setMargins(8, 8, 8, 8);
                    textView4.setLayoutParams(rDate);


                    textView1.setTypeface(tf);
                    textView2.setTypeface(tf);
                    textView3.setTypeface(tf);
                    textView4.setTypeface(tf);

                    // Turning off clipping lets the elevation shadow draw past the padding that
                    // setUseCompatPadding adds.
                    cardForRow.setClipToPadding(false);
                    cardForRow.setCardElevation(4);

                    // Views are added with explicit indexes 0 to 3 and with the same params
                    // objects already set on them.
                    layoutRow.addView(textView1,0,rprodName);
                    layoutRow.addView(textView2, 1, rtotal);
                    layoutRow.addView(textView3,2, rqty);
                    layoutRow.addView(textView4,3, rDate);

                    cardForRow.addView(layoutRow,layoutParamsGlobal);

                    LinearLayout.LayoutParams layoutParamsCard=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Cards in this branch get 4px above and below, so consecutive cards sit close
                    // together.
                    layoutParamsCard.setMargins(32, 4, 32, 4);
                    layoutGlobal.addView(cardForRow,layoutParamsCard);



                    // Advancing at the end of the body keeps the cursor reads above on the row
                    // this card belongs to.
                    cursor.moveToNext();
                }


        }else if(this.mType!=null&&this.mType.equals("CUSTOMER_RFM"))  //customer rfm cursor
            {
                // Unlike the account branch, no channel header is added; cards go straight into
                // the container.
                LinearLayout layoutGlobal =(LinearLayout)findViewById(R.id.layout_card_saling_chanal);

                Customer customer= Garmetix.getDaoSession().getCustomerDao().load(this.mCustomerID);

                // The campaign filter here is an exact match, so "Sale" does not match "Winter
                // Sale" as it would in the account branch.
                String query="Select * FROM CUSTOMER_RFM WHERE "+CustomerRFMDao.Properties.Customer_sid.columnName+" = "+customer.getSID();
                        if(this.mCampaginName !=null && !this.mCampaginName.equals(""))
                            query=query+" AND "+CustomerRFMDao.Properties.CampaignName.columnName+" = '"+escapeSql(mCampaginName)+"'";

                Cursor cursor= DataBaseManager.instance(mContext).select(query);

                if(cursor.getCount()>0&&cursor.moveToFirst())
                    for(int i=0;i<cursor.getCount();i++)
                    {
                        LinearLayout.LayoutParams layoutParamsSubRow=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The first card's inner layout gets a 16px top margin and each later one
                        // 32px, leaving more space between cards after the first.
                        if(i==0) {layoutParamsSubRow.setMargins(16,16,16,8);}else{layoutParamsSubRow.setMargins(16,32,16,8);};
                        CardView cardForRow=new CardView(mContext);
                        cardForRow.setUseCompatPadding(true);
                        RelativeLayout layoutRow=new RelativeLayout(mContext);
                        String prodctspecname=cursor.getString(cursor.getColumnIndex(CustomerRFMDao.Properties.ProductSpecName.columnName));
                        double total=cursor.getDouble(cursor.getColumnIndex(CustomerRFMDao.Properties.Total.columnName));
                        double qty=cursor.getDouble(cursor.getColumnIndex(CustomerRFMDao.Properties.Qty.columnName));
                        String txndate=cursor.getString(cursor.getColumnIndex(CustomerRFMDao.Properties.Date.columnName));
                        int fontMedium=(int)(mContext.getResources().getDimension(R.dimen.text_size_medium)/ mContext.getResources().getDisplayMetrics().density);

                        TextView textView1=new TextView(mContext);
                        // Same id scheme as the account branch; the ids only need to differ
                        // between the two text views of one row.
                        textView1.setId(i*1000+2342);
                        textView1.setPadding(4,0,4,0);
                        textView1.setText(prodctspecname);
                        textView1.setTextSize(fontMedium);

                        TextView textView2=new TextView(mContext);
                        textView2.setId(i*3+12342);
                        textView2.setPadding(4,0,4,0);
                        textView2.setText(StringUtill.ConvertDigitsToFarsi(""+StringUtill.FormatDigit(total),mContext) +" "+ mContext.getResources().getString(R.string.SToman));
                        textView2.setTextSize(fontMedium);

                        TextView textView3=new TextView(mContext);
                        textView3.setText(StringUtill.ConvertDigitsToFarsi(""+StringUtill.FormatDigit(qty),mContext) + " " + mContext.getResources().getString(R.string.Snumber));
                        textView3.setTextSize(fontMedium);

                        TextView textView4=new TextView(mContext);
                        // The same epoch-string parsing applies, with the same exception on a null
                        // or non-numeric date.
                        textView4.setText(StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(Long.valueOf(txndate), "yyyy/MM/dd"),mContext));
                        textView4.setTextSize(fontMedium);

                        RelativeLayout.LayoutParams rprodName=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        rprodName.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        if(mRightToLeft){rprodName.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);}else{rprodName.addRule(RelativeLayout.ALIGN_PARENT_LEFT);};
                        rprodName.setMargins(8,8,8,8);
                        textView1.setLayoutParams(rprodName);

                        RelativeLayout.LayoutParams rtotal=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        rtotal.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        if(mRightToLeft){rtotal.addRule(RelativeLayout.ALIGN_PARENT_LEFT);}else{rtotal.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);};
                        rtotal.setMargins(8, 8, 8, 8);
                        textView2.setLayoutParams(rtotal);

                        RelativeLayout.LayoutParams rqty=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        rqty.addRule(RelativeLayout.BELOW, textView1.getId());
                        if(mRightToLeft){rqty.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);}else{rqty.addRule(RelativeLayout.ALIGN_PARENT_LEFT);};
                        rqty.setMargins(8,8,8,8);
                        textView3.setLayoutParams(rqty);

                        RelativeLayout.LayoutParams rDate=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        rDate.addRule(RelativeLayout.BELOW,textView2.getId());
                        if(mRightToLeft){rDate.addRule(RelativeLayout.ALIGN_PARENT_LEFT);}else{rDate.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);};
                        rDate.setMargins(8,8,8,8);
                        textView4.setLayoutParams(rDate);


                        textView1.setTypeface(tf);
                        textView2.setTypeface(tf);
                        textView3.setTypeface(tf);
                        textView4.setTypeface(tf);

                        cardForRow.setClipToPadding(false);

                        cardForRow.setCardElevation(4);

                        layoutRow.addView(textView1, 0, rprodName);
                        layoutRow.addView(textView2, 1, rtotal);
                        layoutRow.addView(textView3, 2, rqty);
                        layoutRow.addView(textView4, 3, rDate);

                        // Each card's inner layout gets its own params object here, unlike the
                        // shared one in the account branch, because the margins depend on i.
                        cardForRow.addView(layoutRow,layoutParamsSubRow);

                        LinearLayout.LayoutParams layoutParamsCard=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // A 16px top margin, instead of 4px, spaces these cards further apart than
                        // the account cards.
                        layoutParamsCard.setMargins(32,16,32,4);
                        layoutGlobal.addView(cardForRow,layoutParamsCard);



                        cursor.moveToNext();
                    }

            }

    }


    /**
     * Empties the static campaign text on VReports_Sales_distruvition so that screen starts
     * unfiltered, then opens VReports. The toolbar listener calls this just before finish.
     */
    @Override
    protected void backPressedHandler()
    {
        VReports_Sales_distruvition.mCampaignText="";
        startActivity(new Intent(mContext, VReports.class));
    }

}
