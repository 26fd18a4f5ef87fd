/*
 * Lists every stored visit feedback in a RecyclerView and offers a button to add a new one.
 * onCreate sets up the toolbar and then calls init, initData and handleFabs in that order;
 * initData needs the label and RecyclerView that init finds. initData turns each feedback row into
 * a ModelCustomerListItem, using its name, phone, code and address slots for the user's name,
 * server message, visitor message and visit dates. Both the toolbar's navigation and back open the
 * home screen.
 */
package com.garmetix.view;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.calendar.DateUtil;
import com.garmetix.model.User;
import com.garmetix.model.VisitFeedBack;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.ui.widget.FloatingActionButtonClass;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VHomeIntent;

import java.util.ArrayList;
import java.util.List;

public class VFeedbackList extends BaseActivity {
    Typeface tf;
    FeedbackRecycleAdoptor mAdoptor;
    RecyclerView mRecycleView = null;
    Toolbar toolbar;
    LinearLayoutManager mLayoutManager;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    ArrayList<ModelCustomerListItem> modelCustomerListItems = new ArrayList<ModelCustomerListItem>();
    private boolean loading = true;
    LinearLayout mLinearLayout;
    TextView mLabel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_list);
        mContext = this;
        boolean isFloatingWindow = shouldBeFloatingWindow();
        toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(isFloatingWindow ? R.drawable.ic_ab_close : R.drawable.ic_up);
        // backPressedHandler only starts the home activity. This handler also finishes the list so
        // it leaves the back stack.
        toolbar.setNavigationOnClickListener(view -> {
            backPressedHandler();
            finish();
        });
        init();
        initData();
        handleFabs();
    }

    public void init() {
        mLabel=toolbar.findViewById(R.id.toolbar_title);
        // getDimension returns pixels. Dividing by density gives dp, and the int cast truncates:
        // 24px at density 1.5 gives 16, which setTextSize then applies as sp.
        int textSizeMedium = (int) (mContext.getResources().getDimension(R.dimen.text_size_medium) / mContext.getResources().getDisplayMetrics().density);
        int textSizeLarg = (int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density);
        mLabel.setTextSize(textSizeLarg);
        tf= FontGarmetix.getBobyFont(mContext);
        mLabel.setTypeface(tf);
        mLabel.setTextSize(textSizeMedium);
        mLabel.setTextColor(Color.WHITE);

        mLayoutManager =
                new LinearLayoutManager(mContext);
        mRecycleView =  findViewById(R.id.listView_feedback_visit);
        mRecycleView.setLayoutManager(mLayoutManager);
        mLinearLayout=findViewById(R.id.layout);

    }

    public void initData() {
        mLabel.setText(mContext.getResources().getString(R.string.visitFeedback));
        // loadAll returns every feedback row unfiltered, and each row with a user id costs one
        // extra user lookup.
        List<VisitFeedBack> mList=Garmetix.getDaoSession().getVisitFeedBackDao().loadAll();
        modelCustomerListItems = new ArrayList<>();
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                ModelCustomerListItem mItem = new ModelCustomerListItem();

                if (mList.get(i).getUser_id() != null) {
                    User user = Garmetix.getDaoSession().getUserDao().load(mList.get(i).getUser_id());
                    // The name is set only when the user row exists; otherwise the item keeps
                    // whatever default name it was constructed with.
                    if (user != null)
                        mItem.setName(StringUtill.ConvertDigitsToFarsi(user.getFirstName() + " " + user.getLastName(), mContext));
                }
                mItem.setId(mList.get(i).getId());
                // The label prefix is always present. A null or empty server message gives the
                // label followed by ": " and nothing more.
                String serverMsg=mContext.getResources().getString(R.string.serverMsg)+": ";
                if (mList.get(i).getServerMsg() != null && !mList.get(i).getServerMsg().equals("") )
                    serverMsg=serverMsg+mList.get(i).getServerMsg().trim();
                mItem.setPhone(serverMsg);
                String visitorMsg=mContext.getResources().getString(R.string.visitorMsg)+": ";
                if (mList.get(i).getVisitorMsg() != null  && !mList.get(i).getVisitorMsg().equals("") )
                    visitorMsg=visitorMsg+mList.get(i).getVisitorMsg().trim();
                mItem.setCode(visitorMsg);
                String visitTime="";
                if (mList.get(i).getFromTime() !=null){
                    // With both times set this yields the from-label, a date, the to-label and a
                    // date, separated by spaces. As in the info page, asterisks are removed
                    // afterwards.
                    visitTime=visitTime+mContext.getResources().getString(R.string.contract_from_date)+" "+StringUtill.ConvertDigitsToFarsi(""+DateUtil.toSolarString(mList.get(i).getFromTime(), "yyyy/MM/dd"),mContext);
                }
                if (mList.get(i).getToTime()!=null) {
                    visitTime=visitTime+" "+mContext.getResources().getString(R.string.contract_to_date)+" "+StringUtill.ConvertDigitsToFarsi(""+DateUtil.toSolarString(mList.get(i).getToTime(), "yyyy/MM/dd"),mContext);
                }
                visitTime = visitTime.replace("*","");
                mItem.setAddress(visitTime);
                modelCustomerListItems.add(mItem);
            }
        }
        // A new adapter over the freshly built list replaces any previous one. The activity itself
        // is passed in as the third argument.
        mAdoptor = new FeedbackRecycleAdoptor(mContext, modelCustomerListItems,this);
        mRecycleView.setAdapter(mAdoptor);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_task_detaill, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            // The settings item is consumed here without any further action.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void backPressedHandler() {
        // The home screen is started without finishing this activity; only the toolbar path adds
        // finish.
        Intent i = new VHomeIntent(mContext);
        startActivity(i);

    }
    private boolean shouldBeFloatingWindow() {
        Resources.Theme currentTheme = getTheme();
        if (currentTheme == null) {
            return false;
        }
        TypedValue isFloatingWindowValue = new TypedValue();
        // The result is true only when the theme resolves isFloatingWindow to non-zero data. A
        // missing theme or attribute gives false, which selects the up icon.
        return currentTheme.resolveAttribute(R.attr.isFloatingWindow, isFloatingWindowValue, true) && isFloatingWindowValue.data != 0;
    }
    public void handleFabs() {
        FloatingActionButtonClass mFabOne =  findViewById(R.id.fab_one);
        // The icon is found by the drawable name "add". If it is missing, getIdentifier returns 0
        // and decodeResource yields null, so the button shows no image.
        int imageResource = mContext.getResources().getIdentifier("add", "drawable", mContext.getPackageName());
        Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(),imageResource);
        mFabOne.setImageBitmap(icon);
        mFabOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add screen opens on top of this list, which stays in the back stack.
                Intent i = new Intent(mContext, VAddFeedBack.class);
                startActivity(i);

            }
        });
    }
}
