/*
 * Lists every stored calendar event, newest start first, and lets the user open one, add one or
 * pull to reload. On creation it first deletes the events returned by
 * DataBaseManager.getCalenderEventInNull along with their guest links. It then styles the toolbar
 * title and calls initData, which queries the CALENDER_EVENT table and hands the cursor to
 * ShowListview; ShowListview turns each row into a ModelGeneralListItem for a GeneralListAdaptor.
 * initData must run before the item-click listener is set, because initData is what assigns
 * mListView. The pull-to-refresh handler reuses initData when the network check passes and
 * otherwise only restores the list.
 */
package com.garmetix.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garmetix.calendar.DateUtil;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.CalenderEvent;
import com.garmetix.model.CalenderEventDao;
import com.garmetix.model.CalenderEventToGuest;
import com.garmetix.model.Center;
import com.garmetix.model.Contact;
import com.garmetix.model.Customer;
import com.garmetix.model.DataBaseManager;
import com.garmetix.order.Parameters;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VCalenderDetailIntent;
import com.garmetix.view.intents.VHomeIntent;

import java.util.List;

public class VEventList extends BaseActivity implements SyncManager.PartialUpdateListener {
	/**
	 * mMode starts at this value and onStop sets it back to it; getSelfNavDrawerItem returns 25
	 * only while mMode equals it.
	 */
	private static final int MODE_EXPLORE = 0;
    private int mMode = MODE_EXPLORE;
    Context mContext = null;
    ListView mListView = null;
    Toolbar	toolbar = null;
    private GeneralListAdaptor mAdaptor = null;
    SwipeRefreshLayout swipeLayout;
    

    

    
    /**
     * Called when the activity is first created. This is where you should do
     * all of your normal static set up: create views, bind data to lists, and
     * so on. This method is passed a Bundle object containing the activity's
     * previous state, if that state was captured. Always followed by onStart()
     * 
     * @param savedInstanceState
     *            Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        setContentView(R.layout.activity_event_list);
        mContext = this;
        // Chooses the navigation icon: a close icon when the theme marks the activity as a
        // floating window, otherwise the up arrow. Either way a click finishes the activity and
        // then starts the home screen through backPressedHandler.
        boolean isFloatingWindow = shouldBeFloatingWindow();
        toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(isFloatingWindow ? R.drawable.ic_ab_close : R.drawable.ic_up);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                backPressedHandler();
            }
        });
        // Remove events left without data together with their guests
        List<CalenderEvent> mCalenderEventInNulls = com.garmetix.model.DataBaseManager.instance(mContext).getCalenderEventInNull(mContext);
        if(mCalenderEventInNulls!=null && mCalenderEventInNulls.size()>0) {
        	for(int i=0 ; i<mCalenderEventInNulls.size() ; i++) {
        		// For each such event, its CalenderEventToGuest rows are removed before the event
        		// itself. A GarmetixException on any single removal is passed to CrashReporter and
        		// the loops carry on with the next item.
        		List<CalenderEventToGuest> mCalenderEventToGuests =  Garmetix.getDaoSession().getCalenderEventToGuestDao()._queryCalenderEvent_EventToContact(mCalenderEventInNulls.get(i).getId());
        		if(mCalenderEventToGuests!=null && mCalenderEventToGuests.size()>0) {
        			for(int j=0 ; j<mCalenderEventToGuests.size() ; j++) {
        				try {
							mCalenderEventToGuests.get(j).remove(mContext);
						} catch (GarmetixException e) {
							CrashReporter.saveCatchExceptions(e);
						}
        			}
        		}
        		try {
					mCalenderEventInNulls.get(i).remove(mContext);
				} catch (GarmetixException e) {
					CrashReporter.saveCatchExceptions(e);
				}
        	}
        }
        TextView mTextView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTextView.setText(mContext.getResources().getString(R.string.event));
        // getDimension returns pixels, and dividing by the density gives a dp count that
        // setTextSize then reads as sp. For example, 36 px at density 1.5 gives 24, and the int
        // cast drops any fraction.
        mTextView.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density));
        mTextView.setTypeface(FontGarmetix.getBobyFont(mContext));
        initData();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The event id is read back from the text of the row's listviewAdaptor_ID view, so
                // that text must parse as a long; Long.valueOf throws NumberFormatException
                // otherwise.
                TextView lid = (TextView) view.findViewById(R.id.listviewAdaptor_ID);
                long value =Long.valueOf(lid.getText().toString());
                VEventList.this.startActivity(new VCalenderDetailIntent(mContext,value, "CALENDER_EVENT" , 0 , 0 , 0 , ""));
            }
        });
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeLayout.setColorSchemeResources(android.R.color.holo_green_light);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.SystemIsBusy), Toast.LENGTH_SHORT).show();
				// The list is disabled and hidden when a refresh starts. Both paths below enable
				// and show it again when they stop the spinner.
				mListView.setEnabled(false);
				mListView.setVisibility(View.INVISIBLE);
				boolean isNetworkAvailable =  VOutBoxSending.isNetworkAvailable(mContext);
				// When offline the handler returns early. The spinner and list are restored 200 ms
				// later by a Handler created on the thread that runs onRefresh, which is the main
				// thread.
				if (!isNetworkAvailable) {
					Toast.makeText(mContext, mContext.getResources().getString(R.string.SInternerISOff), Toast.LENGTH_SHORT).show();
					new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								swipeLayout.setRefreshing(false);
								mListView.setEnabled(true);
								mListView.setVisibility(View.VISIBLE);
							}
						}, 200);

					return;
				}
				// The online path rebuilds the adapter from a fresh query before returning, so the
				// list already holds the new rows when the spinner is stopped.
				initData();
				mListView.setEnabled(true);
				mListView.setVisibility(View.VISIBLE);
				swipeLayout.setRefreshing(false);
			}
		});
    }

  

    @Override
    public void onFinishSync() {
    }

    /** {@inheritDoc} */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_event_list, menu);
        MenuItem mItemDelete = menu.findItem(R.id.add_event);
        // The add_event item is shown and enabled only when the ACL allows creating CALENDER_EVENT
        // records; otherwise it is hidden and disabled.
        boolean createable = ACLUtil.getACL(mContext).isCreatable("CALENDER_EVENT");
        if(!createable) {
        	mItemDelete.setVisible(false);
        	mItemDelete.setEnabled(false);
        }else {
        	mItemDelete.setVisible(true);
        	mItemDelete.setEnabled(true);
        }
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // Only add_event is handled here. It opens VAddEvent with event, contact and
        // contact-address ids of 0, and the call still falls through to the superclass for every
        // item.
        if (id == R.id.add_event) {
            Intent mIntent = new Intent(mContext, VAddEvent.class);
            mIntent.putExtra(Parameters.EVENTID, 0);
            mIntent.putExtra(Parameters.CONTACTID, 0);
            mIntent.putExtra(Parameters.CONTACTADDRESSID, 0);
            startActivity(mIntent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getSelfNavDrawerItem() {
    	// mMode is private and is only ever assigned MODE_EXPLORE, so this yields 25; -1 would be
    	// returned for any other mode.
    	if(mMode == MODE_EXPLORE) {
    		return 25;
    	}else {
    		return -1;
    	}
    }
    
    /**
     * Looks up the list view again on every call and binds a brand-new adapter, so each call
     * replaces what the list showed before. The query takes every column of every CALENDER_EVENT
     * row, ordered by the DAO's Start column, descending.
     */
    public void initData(){
        mListView = (ListView) findViewById(R.id.listView_event_list);
        String sql = " SELECT * FROM CALENDER_EVENT order by "+ CalenderEventDao.Properties.Start.columnName +" desc ";
        Cursor mAdapter = com.garmetix.model.DataBaseManager.instance(mContext).select(sql);
        ShowListview(mAdapter);
    }

    /**
     * Builds one ModelGeneralListItem per cursor row, in cursor order. The cursor supplies only
     * the id: each event is loaded again through the DAO, and its title, description, start time
     * and colour fill the item. An empty cursor yields a zero-length array, so the adapter shows
     * no rows.
     */
    public void ShowListview(Cursor data) {
        ModelGeneralListItem selection[] = null;
        data.moveToFirst();
        if (data.getCount() == 0) {
            selection = new ModelGeneralListItem[data.getCount()];
        } else if (data.getCount() > 0) {
            selection = new ModelGeneralListItem[data.getCount()];
            // moveToNext runs at the end of every iteration, including when no event loads, so
            // cursor row i always matches array slot i.
            for (int i = 0; i < selection.length; i++) {
                ModelGeneralListItem SgItm = new ModelGeneralListItem();
                Long  uid =data.getLong(data.getColumnIndex(CalenderEventDao.Properties.Id.columnName));
                CalenderEvent mCalenderEvent = Garmetix.getDaoSession().getCalenderEventDao().load(uid);
                if(mCalenderEvent!=null){
                	SgItm.setId(uid);
                	if(mCalenderEvent.getTitle()!=null)
                		SgItm.setUprighttext(StringUtill.ConvertDigitsToFarsi(mCalenderEvent.getTitle(), mContext));
                	if(mCalenderEvent.getDescription()!=null)
                		SgItm.setDownlefttext(StringUtill.ConvertDigitsToFarsi(mCalenderEvent.getDescription(), mContext));
                	if (mCalenderEvent.getStart() != null) {
                		Long mLong = mCalenderEvent.getStart().getTime();
                		SgItm.setUplefttext(StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mLong, "yyyy/MM/dd hh:mm"),mContext));
					}
                	// Chooses the lower-right text: the contact's first and last name joined by a
                	// space, else a customer name, else a center name. When contact_id is set but
                	// no contact loads, it tries the customer if customer_id is set, and the
                	// center only when customer_id is null. For example, contact 7 missing with
                	// customer 3 present gives customer 3's name. An id that loads nothing leaves
                	// an empty string.
                	if(mCalenderEvent.getContact_id()!=null) {
                		Contact mContact = Garmetix.getDaoSession().getContactDao().load(mCalenderEvent.getContact_id());
                		String title = "";
                		if(mContact != null) {
                			title = mContact.getFirstName() +" "+ mContact.getLastName();
                		}else if(mCalenderEvent.getCustomer_id() != null) {
                			Customer mCustomer = Garmetix.getDaoSession().getCustomerDao().load(mCalenderEvent.getCustomer_id());
                			if(mCustomer != null) {
                				title = mCustomer.getName();
                			}
                		}else if(mCalenderEvent.getCenter_id() != null) {
                			Center mCenter = Garmetix.getDaoSession().getCenterDao().load(mCalenderEvent.getCenter_id());
                			if(mCenter != null) {
                				title = mCenter.getName();
                			}
                		}
                		SgItm.setDownrighttext(title);
                	}else if(mCalenderEvent.getCustomer_id()!=null) {
                		Customer mCustomer = Garmetix.getDaoSession().getCustomerDao().load(mCalenderEvent.getCustomer_id());
                		String title = "";
                		if(mCustomer != null) {
                			title = mCustomer.getName();
                		}				
                		SgItm.setDownrighttext(title);
                	}else if(mCalenderEvent.getCenter_id()!=null) {
                		Center mCenter = Garmetix.getDaoSession().getCenterDao().load(mCalenderEvent.getCenter_id());
                		String title = "";
                		if(mCenter != null) {
                			title = mCenter.getName();
                		}
                		SgItm.setDownrighttext(title);
                	}else {
                		SgItm.setDownrighttext("");
                	}
                	// The colour is copied only when the event has one; otherwise the item keeps
                	// whatever default it already holds.
                	if(mCalenderEvent.getBackground_color()!=null) {
                		SgItm.setColor(mCalenderEvent.getBackground_color());
                	}
                	// For all-day events the upper-right text set above is replaced by the
                	// converted title, then " - ", then the allDay string resource.
                	if(mCalenderEvent.getAll_day()){
                		String title = StringUtill.ConvertDigitsToFarsi(mCalenderEvent.getTitle(), mContext) + " - " + mContext.getResources().getString(R.string.allDay);
                		SgItm.setUprighttext(title);
                	}
                	selection[i] = SgItm;
                }
                data.moveToNext();
            }
        }
        mAdaptor = new GeneralListAdaptor(mContext , selection, null, 0, mListView, null);
        mListView.setAdapter(mAdaptor);
    }

    /** {@inheritDoc} */
    @Override
    protected void backPressedHandler() {
        // The toolbar's navigation click calls finish first and then this, so the home screen
        // starts while this activity is already finishing.
        startActivity(new VHomeIntent(mContext));
    }

    @Override
    public void onStop() {
        super.onStop();
        mMode = MODE_EXPLORE;
    }

    /** {@inheritDoc} */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
        }
    }
    /**
     * Returns the given toolbar unchanged when it is non-null. Otherwise it looks up
     * toolbar_actionbar and, if found, installs it as the support action bar before returning it;
     * it returns null when the layout has no such view.
     */
    public Toolbar getActionBarToolbar(Toolbar toolbar) {
        if (toolbar == null) {
            toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
        }
        return toolbar;
    }
    /**
     * Returns true only when the theme exists, the isFloatingWindow attribute resolves and its
     * data is non-zero; an attribute that does not resolve counts as not floating.
     */
    private boolean shouldBeFloatingWindow() {
        Resources.Theme theme = getTheme();
        if (theme == null) {
            return false;
        }

        TypedValue typedValue = new TypedValue();
        return theme != null && theme.resolveAttribute(R.attr.isFloatingWindow, typedValue, true)
                && typedValue.data != 0;
    }

}
