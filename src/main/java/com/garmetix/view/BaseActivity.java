/*
 * Provides a base AppCompatActivity that screens extend to get a left-hand navigation drawer, a
 * toolbar, locale and layout-direction handling, an action bar that hides while a list scrolls,
 * and static helpers for device and app info. onCreate applies the stored locale and registers a
 * back-press callback, and onPostCreate then builds the drawer: populateNavDrawer assembles the
 * ordered item ids from ACL checks, createNavDrawerItems inflates one view per id, and a click
 * runs through onNavDrawerItemClicked to setSelectedNavDrawerItem, which starts the matching
 * screen. Subclasses pick their own drawer item through getSelfNavDrawerItem, and the default
 * value removes the drawer. The static device-info path runs setDeviceInfo, then a Firebase token
 * request, then a background thread that saves a DeviceInfo row, packs it as JSON into an archive
 * file and POSTs it with a WSSE header, retrying with any alternate URL returned by
 * Connectivity.changeProtocol.
 */
package com.garmetix.view;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.ChatConversation;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.DataLoaderOutbox;
import com.garmetix.model.DeviceInfo;
import com.garmetix.model.DeviceInfoDao;
import com.garmetix.model.LocationLog;
import com.garmetix.model.Outbox;
import com.garmetix.model.OutboxDao;
import com.garmetix.model.UserProfile;
import com.garmetix.syncadapter.AuthenticatorService;
import com.garmetix.syncadapter.SyncService;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.syncutil.SyncURLs;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.ui.widget.MultiSwipeRefreshLayout;
import com.garmetix.ui.widget.ScrimInsetsScrollView;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.Connectivity;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.FileUtil;
import com.garmetix.util.LogUtils;
import com.garmetix.util.MyPreference;
import com.garmetix.util.Security;
import com.garmetix.util.UIUtils;
import com.garmetix.util.ZipUtil;
import com.garmetix.view.intents.VAboutUsIntent;
import com.garmetix.view.intents.VFootworkIntent;
import com.garmetix.view.intents.VHomeIntent;
import com.garmetix.view.intents.VLeavingIntent;
import com.garmetix.view.intents.VMissionIntent;
import com.garmetix.view.intents.VOutboxInitIntent;
import com.garmetix.view.intents.VOutboxInvalidIntent;
import com.garmetix.view.intents.VOutboxSendingIntent;
import com.garmetix.view.intents.VOutboxSentIntent;
import com.garmetix.view.intents.VPrefenceIntent;
import com.garmetix.view.intents.VProductsIntent;
import com.garmetix.view.intents.VRequestListIntent;
import com.garmetix.view.intents.VSelectionIntent;
import com.garmetix.view.intents.VShowTASKSIntent;
import com.garmetix.view.intents.VTASKSIntent;
import com.garmetix.view.intents.VUpdateIntent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

import services.GpsUpdaterService;
import services.LocationLogService;
import services.SendingDataService;
import services.TrackingService;

/**
 * A class that represents the structure and behaviour of an Activity in the app.
 * It contains the navigation drawer behaviour, as well as other common methods.
 */
public abstract class BaseActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
        MultiSwipeRefreshLayout.CanChildScrollUpCallback {

    /**
     * Log tag, written to by onStop.
     */
    private static final String TAG = LogUtils.makeLogTag(BaseActivity.class);

    
    // Navigation drawer:
    private DrawerLayout mDrawerLayout;

    // Handler (used when deferring UI operations)
    public Context mContext;
    /**
     * Created in onCreate on the activity's thread and used to post the delayed goToNavDrawerItem
     * runnable after a drawer click.
     */
    private Handler mHandler;

    // When set, these components will be shown/hidden in sync with the action bar
    // to implement the "quick recall" effect (the Action Bar and the header views disappear
    // when you scroll down a list, and reappear quickly when you scroll up).
    private ArrayList<View> mHideableHeaderViews = new ArrayList<View>();

    // variable that holds visibility of the new message
    private boolean hasNewMessage = false;

    // Durations
    private static final int HEADER_HIDE_ANIM_DURATION = 800;

    /**
     * Ids 0 to 24 also serve as indexes into NAVDRAWER_TITLE_RES_ID and NAVDRAWER_ICON_RES_ID, so
     * a new id needs an entry at the same position in both arrays. NAVDRAWER_ITEM_EXPLORE (25) is
     * past the end of both, so a view built for it would have no icon and keep the username as its
     * title.
     */
    protected static final int NAVDRAWER_ITEM_SELECT_CUSTOMER = 0;
    protected static final int NAVDRAWER_ITEM_DRAFT = 1;
    protected static final int NAVDRAWER_ITEM_UNSEND_OUTBOX = 2;
    protected static final int NAVDRAWER_ITEM_SENT_OUTBOX = 3;
    protected static final int NAVDRAWER_ITEM_UNVALID = 4;
    protected static final int NAVDRAWER_ITEM_CALENDER = 5;
    protected static final int NAVDRAWER_ITEM_TASKS = 6;
    protected static final int NAVDRAWER_ITEM_PREFRENCE = 7;
    protected static final int NAVDRAWER_ITEM_ABOUT_US = 8;
    protected static final int NAVDRAWER_ITEM_EXIT = 9;
    protected static final int NAVDRAWER_ITEM_FOOTWORK = 10;
    protected static final int NAVDRAWER_ITEM_MISSION = 11;
    protected static final int NAVDRAWER_ITEM_LEAVE = 12;
    protected static final int NAVDRAWER_ITEM_PETY = 13;
    protected static final int NAVDRAWER_ITEM_UPDATING = 14;
    protected static final int NAVDRAWER_ITEM_EVENTS = 15;
    protected static final int NAVDRAWER_ITEM_REQUEST = 16;
    protected static final int NAVDRAWER_ITEM_PRODUCTS = 17;
    protected static final int NAVDRAWER_ITEM_PARTIAL_UPDATE =18;
    protected static final int NAVDRAWER_ITEM_ٍERROR_LIST =19;
    protected static final int NAVDRAWER_ITEM_REPORTS =20;
    protected static final int NAVDRAWER_ITEM_VISIT_FEEDBACK =21;
    protected static final int NAVDRAWER_ITEM_SUPPORT =22;
    protected static final int NAVDRAWER_ITEM_HOME =23;
    protected static final int NAVDRAWER_ITEM_CHAT_ONLINE =24;
    protected static final int NAVDRAWER_ITEM_EXPLORE =25;
    /**
     * Negative ids never index the resource arrays. Both separator ids inflate the separator
     * layout, and NAVDRAWER_ITEM_INVALID returned from getSelfNavDrawerItem makes setupNavDrawer
     * remove the drawer.
     */
    protected static final int NAVDRAWER_ITEM_SEPARATOR = -2;
    protected static final int NAVDRAWER_ITEM_SEPARATOR_SPECIAL = -3;
    protected static final int NAVDRAWER_ITEM_INVALID = -1;

    /**
     * Position i holds the title of item id i, with 25 entries: for example index 23 is home and
     * 24 is online chat, matching NAVDRAWER_ITEM_HOME and NAVDRAWER_ITEM_CHAT_ONLINE.
     * makeNavDrawerItem also passes each resolved title string to DataLoaderOutbox.GetCursorCount
     * to decide whether the item gets a marker.
     */
    private static final int[] NAVDRAWER_TITLE_RES_ID = new int[]{
            R.string.navdrawer_item_Customer,
            R.string.navdrawer_item_draft,
            R.string.navdrawer_item_unsend_outbox,
            R.string.navdrawer_item_sent_outbox,
            R.string.unvalid,
            R.string.Calender,
            R.string.tasks,
            R.string.navdrawer_item_prefrence,
            R.string.navdrawer_item_about_us,
            R.string.exit,
            R.string.footwork,
            R.string.mission,
            R.string.leave,
            R.string.pety,
            R.string.Update,
            R.string.event,
            R.string.caseEntity,
            R.string.products,
            R.string.partial_update,
            R.string.errorList,
            R.string.reports,
            R.string.visitFeedback,
            R.string.ticket,
            R.string.home,
            R.string.online_chat,
    };

    /**
     * Parallel to NAVDRAWER_TITLE_RES_ID with the same 25 positions. An id outside 0 to 24 gets
     * icon 0, and makeNavDrawerItem then hides the icon view.
     */
    private static final int[] NAVDRAWER_ICON_RES_ID = new int[]{
            R.drawable.select_customer, // select customer
            R.drawable.draft_init, // draft
            R.drawable.sending, // unsendent
            R.drawable.accpet_dark, // sent
            R.drawable.invalid, // unvalid
            R.drawable.calendar,//calendar
            R.drawable.last_visit,//tasks
            R.drawable.setting,//setting
            R.drawable.aboutus,//help
            R.drawable.deleteitem,//exit
            R.drawable.footwork,//footwork
            R.drawable.mission,//mission
            R.drawable.leaving,//leaving
            R.drawable.money,//pety
            R.drawable.update_nav,
            R.drawable.event, //Events
            R.drawable.request_customer,
            R.drawable.products,
            R.drawable.update_arrows,
            R.drawable.notif_server,
            R.drawable.report,
            R.drawable.feedback,
            R.drawable.support_icon,
            R.drawable.home,
            R.drawable.support_icon,
    };


    // top offset of the swipe refresh progress bar while the action bar is shown
    private int mProgressBarTopWhenActionBarShown;

    // SwipeRefreshLayout allows the user to swipe the screen down to trigger a manual refresh
    private SwipeRefreshLayout mSwipeRefreshLayout;

    // list of navdrawer items that were actually added to the navdrawer, in order
    private ArrayList<Integer> mNavDrawerItems = new ArrayList<>();

    /**
     * Runs once when the drawer finishes closing and is then set to null, so it cannot fire again
     * on a later close.
     */
    private Runnable mDeferredOnDrawerClosedRunnable;

    /**
     * Found again by id on every createNavDrawerItems call. It holds the inflated item views, in
     * the same order as mNavDrawerItems.
     */
    private ViewGroup mDrawerItemsListContainer;

    // views that correspond to each navdrawer item, null if not yet created
    private View[] mNavDrawerItemViews = null;

    // variables that control the Action Bar auto hide behavior (aka "quick recall")
    private boolean mActionBarAutoHideEnabled = false;
    /**
     * Read from a dimension in initActionBarAutoHide. It clamps each scroll delta, and the
     * accumulated signal has to reach its negative value before the bar is shown.
     */
    private int mActionBarAutoHideSensivity = 0;
    /**
     * Any currentY below this value shows the bar, whatever the signal is.
     */
    private int mActionBarAutoHideMinY = 0;
    /**
     * Running sum of clamped scroll deltas. It restarts from the latest delta whenever the scroll
     * direction flips.
     */
    private int mActionBarAutoHideSignal = 0;
    /**
     * Current bar state. autoShowOrHideActionBar acts only when a request differs from it.
     */
    private boolean mActionBarShown = true;

    // For animating the color change on the action bar
    // The system bars will be the normal color when not scrolling.
    private int mNormalStatusBarColor;
    /**
     * Initialised to the text color in onCreate and returned by getThemedStatusBarColor.
     */
    private int mThemedStatusBarColor;
    /**
     * Kept so that a running color animation can be cancelled before the next one starts, so two
     * animators never write the status bar color at once.
     */
    private ObjectAnimator mStatusBarColorAnimator;

    // Client name profile
    ImageView profileImageView = null;
    TextView nameTextView = null;

	/**
	 * Delay in milliseconds before the goToNavDrawerItem runnable posted by onNavDrawerItemClicked
	 * runs.
	 */
	private static final int NAVDRAWER_LAUNCH_DELAY = 250;

	/**
	 * Set lazily by getActionBarToolbar, which setContentView calls. setupNavDrawer attaches the
	 * drawer icon and click handler only if the toolbar has been found by then.
	 */
	private Toolbar mActionBarToolbar;
	/**
	 * Interpolates packed ARGB ints channel by channel, so the status bar animation blends colors
	 * instead of counting through raw integers.
	 */
	private static final TypeEvaluator ARGB_EVALUATOR = new ArgbEvaluator();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Handler() binds to the looper of the current thread, which is the main thread inside
		// onCreate, so posted runnables may touch views.
		mHandler = new Handler();
		mContext = this;
		// The locale is applied before any resources are read for the action bar or the views.
		setLocaleOnConfigureChange(BaseActivity.this);
        // Sets all nine VLockScreen CRASH flags to true. The exit item in setSelectedNavDrawerItem
        // sets the same nine flags.
        VLockScreen.CRASHCALENDAR =true;
        VLockScreen.CRASHVISIT =true;
        VLockScreen.CRASHORDER =true;
        VLockScreen.CRASHUPDATE =true;
        VLockScreen.CRASHPETTY =true;
        VLockScreen.CRASHRETAIL =true;
        VLockScreen.CRASHSUPPORT =true;
        VLockScreen.CRASHHINOUT =true;
        VLockScreen.CRASHMAP =true;
		// After this, any preference change reaches onSharedPreferenceChanged, which rebuilds the
		// drawer items and the options menu.
		PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);

		// Can be null when the theme has no window action bar and no toolbar has been installed
		// yet, hence the check below.
		final ActionBar actionBar = getSupportActionBar();

		if (actionBar != null) {
			// Turn on the Home button
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		// Both the themed and the normal status bar colors start from the text color.
		mNormalStatusBarColor =
		mThemedStatusBarColor = ContextCompat.getColor(mContext, R.color.text_color);

		// Forces right-to-left on the whole window when the stored locale contains "fa" but the
		// default language does not. For example, stored "fa" with default "en" gives RTL. If both
		// contain "fa", the direction is left as the configuration sets it.
		if (VLockScreen.getlocle(BaseActivity.this).contains("fa")
				&& !Locale.getDefault().getLanguage().contains("fa")) {
			getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		}
		// Update locale for action bars
		setLocaleOnConfigureChange(mContext);
		// Registered with this activity as lifecycle owner, so the dispatcher drops the callback
		// when the activity is destroyed.
		getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after the subclass's onCreate, so the layout set there already holds drawer_layout
		// and the toolbar when setupNavDrawer looks them up.
		setupNavDrawer();
		updateSwipeRefreshProgressBarTop();
	}

	/**
	 * Created enabled, so it intercepts every back press until backPressedHandler disables it.
	 */
	private final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
		@Override
		public void handleOnBackPressed() {
			backPressedHandler();
		}
	};


	/**
	 * With the drawer open, back only closes it. Otherwise the callback is disabled before
	 * dispatching again, which lets the dispatcher fall through to its default handling. Without
	 * setEnabled(false), onBackPressed would call this same callback again and recurse. Nothing in
	 * this class enables it again, so later back presses skip the drawer check.
	 */
	protected void backPressedHandler() {
		if (isNavDrawerOpen()) {
			closeNavDrawer();
		} else {
			backPressedCallback.setEnabled(false);
			getOnBackPressedDispatcher().onBackPressed();
		}
	}

    private void updateSwipeRefreshProgressBarTop() {
        // Returns at once when no swipe-refresh layout is set.
        if (mSwipeRefreshLayout == null) {
            return;
        }

        int progressBarStartMargin = getResources().getDimensionPixelSize(
                R.dimen.swipe_refresh_progress_bar_start_margin);
        int progressBarEndMargin = getResources().getDimensionPixelSize(
                R.dimen.swipe_refresh_progress_bar_end_margin);
        // With the bar shown, both offsets shift down by mProgressBarTopWhenActionBarShown, and
        // with it hidden they start from 0. For example, a shift of 56 with margins 8 and 40 gives
        // offsets 64 and 96, or 8 and 40 when hidden.
        int actionBarSize = mActionBarShown ? mProgressBarTopWhenActionBarShown : 0;
        mSwipeRefreshLayout.setProgressViewOffset(false,
                actionBarSize + progressBarStartMargin,
                actionBarSize + progressBarEndMargin);
    }

    // sets up navigation drawer
    private void setupNavDrawer() {
        // What nav drawer item should be selected?
        int selfItem = getSelfNavDrawerItem();

        // A layout without drawer_layout gets no drawer, and mDrawerLayout stays null, which most
        // drawer methods here check before use.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (mDrawerLayout == null) {
            return;
        }

        // On a fresh activity mNavDrawerItems is still empty here, so this call mainly clears the
        // container. populateNavDrawer at the end fills the list and renders it.
        createNavDrawerItems();

        ScrimInsetsScrollView navDrawer = (ScrimInsetsScrollView)
                mDrawerLayout.findViewById(R.id.navdrawer);
        // Keeps the drawer panel itself left-to-right under a "fa" locale, even when the window
        // below is switched to RTL.
        if (navDrawer != null && VLockScreen.getlocle(mContext).contains("fa")) {
            navDrawer.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        // Unlike onCreate, this also resets the direction to LTR in the other case. The window
        // ends up LTR whenever the stored locale lacks "fa" or the default language already
        // contains it.
        if (VLockScreen.getlocle(BaseActivity.this).contains("fa")
                && !Locale.getDefault().getLanguage().contains("fa")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        // Removing the drawer view and nulling mDrawerLayout makes the later null checks turn
        // drawer calls into no-ops for this activity.
        if (selfItem == NAVDRAWER_ITEM_INVALID) {
            // do not show a nav drawer
            if (navDrawer != null) {
                ((ViewGroup) navDrawer.getParent()).removeView(navDrawer);
            }
            mDrawerLayout = null;
            return;
        }

		// Only applies when getActionBarToolbar found a toolbar, which happens in setContentView
		// before this runs.
		if (mActionBarToolbar != null) {
			mActionBarToolbar.setNavigationIcon(R.drawable.three_line);
			mActionBarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sets hasNewMessage before opening. The flag is read when item views are
					// rebuilt, and the drawer's state change calls isNavDrawerOpen, which rebuilds
					// them, so the chat marker can appear on this opening.
					checkForNewMessages(); // checking for new messages
					mDrawerLayout.openDrawer(Gravity.LEFT);
				}
			});
		}
        // Forwards every drawer event to the overridable hooks onNavDrawerStateChanged and
        // onNavDrawerSlide.
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                // The deferred runnable runs before the state hook, and it is nulled so that it
                // fires only once.
                if (mDeferredOnDrawerClosedRunnable != null) {
                    mDeferredOnDrawerClosedRunnable.run();
                    mDeferredOnDrawerClosedRunnable = null;
                }
                BaseActivity.this.onNavDrawerStateChanged(false, false);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                BaseActivity.this.onNavDrawerStateChanged(true, false);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // isAnimating is true for every state other than idle, that is, while the drawer
                // is dragged or settling.
                BaseActivity.this.onNavDrawerStateChanged(isNavDrawerOpen(), newState != DrawerLayout.STATE_IDLE);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                BaseActivity.this.onNavDrawerSlide(slideOffset);
            }
        });
        // The shadow goes on the left edge, matching the Gravity.LEFT used to open and close the
        // drawer.
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.LEFT);

        // Builds the ordered id list and renders it into item views.
        populateNavDrawer();
    }


	/**
	 * Loads every chat conversation and sets hasNewMessage at the first one with a positive unread
	 * count. Null conversations and null counts are skipped. The method only ever sets the flag to
	 * true, so once set it stays true for this activity instance.
	 */
	private void checkForNewMessages() {
		List<ChatConversation> chatConversation = Garmetix.getDaoSession().getChatConversationDao().loadAll();

		if (chatConversation.size() > 0) {
			for (ChatConversation chatConversation1 : chatConversation) {
				if (chatConversation1 != null && chatConversation1.getUnread_count() != null) {
					if (chatConversation1.getUnread_count() > 0) {
						hasNewMessage = true;
						break;
					}
				}
			}
		}
	}

	/**
	 * Deletes the cache directory together with its contents. Any exception from the recursive
	 * delete goes to CrashReporter instead of reaching the caller.
	 */
	public static void deleteCache(Context context) {
	    try {
	        File dir = context.getCacheDir();
	        deleteDir(dir);
	    } catch (Exception e) { 
	    	CrashReporter.saveCatchExceptions(e);
	    	}
	}

	/**
	 * Deletes depth-first, because File.delete fails on a directory that is not empty. It stops at
	 * the first child that fails to delete and returns false, leaving the remaining entries in
	 * place. A null path, or one that is neither a file nor a directory, also returns false.
	 */
	public static boolean deleteDir(File dir) {
	    if (dir!=null && dir.isDirectory()) {
	        String[] children = dir.list();
	        for (int i = 0; i < children.length; i++) {
	            boolean success = deleteDir(new File(dir, children[i]));
	            if (!success) {
	                return false;
	            }
	        }
	        return dir.delete();
	    } 
	    else if(dir!= null && dir.isFile())
	    {
	        return dir.delete();
	    }
	    else 
	    {
	        return false;
	    }
	}	

    /**
     * The drawer listener calls this for every open, close and state change. Only when auto-hide
     * is enabled and the drawer is open does it force the action bar visible and rebuild the item
     * views.
     */
    protected void onNavDrawerStateChanged(boolean isOpen, boolean isAnimating) {
        if (mActionBarAutoHideEnabled && isOpen) {
            autoShowOrHideActionBar(true);
            createNavDrawerItems();
        }
    }

	@Override
	public void setContentView(int layoutResID) {
		// The toolbar is looked up right after inflation, so mActionBarToolbar is set before
		// setupNavDrawer needs it in onPostCreate.
		super.setContentView(layoutResID);
		// toolbar
		getActionBarToolbar();
	}

    /**
     * Receives the drawer's slide offset, from 0 when closed to 1 when fully open. It does nothing
     * here, and subclasses can override it.
     */
    protected void onNavDrawerSlide(float offset) {
    }

    protected void onNavDrawerStateChasenged(boolean isOpen, boolean isAnimating) {
        if (mActionBarAutoHideEnabled && isOpen) {
            autoShowOrHideActionBar(true);
            createNavDrawerItems();
        }
    }

    /**
     * Rebuilds every item view as a side effect before answering. Each back press and each drawer
     * state change therefore re-inflates the whole list.
     */
    protected boolean isNavDrawerOpen() {
        createNavDrawerItems();
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.LEFT);
    }

    protected void closeNavDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        }
    }


    // Subclasses can override this for custom behavior
    protected void onActionBarAutoShowOrHide(boolean shown) {
        // Animates the status bar color over 250 ms between black and mNormalStatusBarColor:
        // showing goes from black to normal, and hiding goes from normal to black.
        if (mStatusBarColorAnimator != null) {
            mStatusBarColorAnimator.cancel();
        }
        // With a drawer layout, the animator drives that layout's statusBarBackgroundColor
        // property.
        mStatusBarColorAnimator = ObjectAnimator.ofInt(mDrawerLayout != null ? mDrawerLayout : null,
                (mDrawerLayout != null ? "statusBarBackgroundColor" : "statusBarColor"),
                shown ? Color.BLACK : mNormalStatusBarColor,
                shown ? mNormalStatusBarColor : Color.BLACK)
                .setDuration(250);

        if (mDrawerLayout != null) {
            // DrawerLayout paints the status bar background itself, so each animation frame
            // requests a redraw for the new color to show.
            mStatusBarColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    ViewCompat.postInvalidateOnAnimation(mDrawerLayout);
                }
            });
        }
        // Without the ARGB evaluator, ofInt would interpolate the packed color as a plain number
        // and pass through unrelated colors.
        mStatusBarColorAnimator.setEvaluator(ARGB_EVALUATOR);
        mStatusBarColorAnimator.start();

        // The progress bar offsets depend on mActionBarShown, which autoShowOrHideActionBar has
        // already updated before calling this.
        updateSwipeRefreshProgressBarTop();

        // Shown views slide back to translation 0. Hidden ones slide up by their own bottom
        // coordinate: for example, a view with bottom 120 moves to -120, so its bottom edge ends
        // at its parent's top. Alpha stays 1 in both cases.
        for (View view : mHideableHeaderViews) {
            if (shown) {
                view.animate().translationY(0).alpha(1)
                        .setDuration(HEADER_HIDE_ANIM_DURATION)
                        .setInterpolator(new DecelerateInterpolator());
            } else {
                view.animate().translationY(-view.getBottom()).alpha(1)
                        .setDuration(HEADER_HIDE_ANIM_DURATION)
                        .setInterpolator(new DecelerateInterpolator());
            }
        }
    }

    /**
     * Rebuilds the ordered id list from scratch. Home, chat and support always come first, and
     * update, preference, about and exit always close the list. The groups in between depend on
     * ACL rights and on whether the role table has rows, and each group is followed by a
     * separator.
     */
    private void populateNavDrawer() {
        mNavDrawerItems.clear();
        mNavDrawerItems.add(NAVDRAWER_ITEM_HOME);
        mNavDrawerItems.add(NAVDRAWER_ITEM_SEPARATOR);
        mNavDrawerItems.add(NAVDRAWER_ITEM_CHAT_ONLINE);
        mNavDrawerItems.add(NAVDRAWER_ITEM_SUPPORT);

        // Customer selection needs view rights on at least one of four entities. Products
        // additionally need PRODUCT_SPEC, and they are only considered inside this branch.
        if (ACLUtil.getACL(mContext).isViewable("CONTACT") || ACLUtil.getACL(mContext).isViewable("CUSTOMER")
                || ACLUtil.getACL(mContext).isViewable("CENTER") || ACLUtil.getACL(mContext).isViewable("ACCOUNT")) {
			mNavDrawerItems.add(NAVDRAWER_ITEM_SEPARATOR);
			mNavDrawerItems.add(NAVDRAWER_ITEM_SELECT_CUSTOMER);
			if (ACLUtil.getACL(mContext).isViewable("PRODUCT_SPEC")) {
				mNavDrawerItems.add(NAVDRAWER_ITEM_PRODUCTS);
            }
		}

        mNavDrawerItems.add(NAVDRAWER_ITEM_SEPARATOR);
        mNavDrawerItems.add(NAVDRAWER_ITEM_ٍERROR_LIST);
        mNavDrawerItems.add(NAVDRAWER_ITEM_REPORTS);
        // Visit feedback needs the create right, not the view right.
        if (ACLUtil.getACL(mContext).isCreatable("VISIT_FEED_BACK"))
            mNavDrawerItems.add(NAVDRAWER_ITEM_VISIT_FEEDBACK);

        mNavDrawerItems.add(NAVDRAWER_ITEM_SEPARATOR);
        // Tracks whether events or the calender item were added, which decides the trailing
        // separator. The request item does not clear the flag, so with only the request item
        // present, no separator follows it.
        boolean isEmpty = true;
		if (ACLUtil.getACL(mContext).isViewable("CALENDER_EVENT")) {
            mNavDrawerItems.add(NAVDRAWER_ITEM_EVENTS);
            isEmpty = false;
        }
		if (ACLUtil.getACL(mContext).isViewable("TASK") && ACLUtil.getACL(mContext).isEditable("TASK")) {
            mNavDrawerItems.add(NAVDRAWER_ITEM_CALENDER);
            isEmpty = false;
        }
		if (ACLUtil.getACL(mContext).isCreatable("CASE_ENTITY")) {
            mNavDrawerItems.add(NAVDRAWER_ITEM_REQUEST);
        }

        if (!isEmpty)
            mNavDrawerItems.add(NAVDRAWER_ITEM_SEPARATOR);
		// The four outbox items appear only when the role table has at least one row, and they
		// bring their own trailing separator.
		if (Garmetix.getDaoSession().getRoleDao().count() > 0) {

			mNavDrawerItems.add(NAVDRAWER_ITEM_DRAFT);
			mNavDrawerItems.add(NAVDRAWER_ITEM_UNSEND_OUTBOX);
			mNavDrawerItems.add(NAVDRAWER_ITEM_SENT_OUTBOX);
			mNavDrawerItems.add(NAVDRAWER_ITEM_UNVALID);
			mNavDrawerItems.add(NAVDRAWER_ITEM_SEPARATOR);
		}
        // Reused for the footwork, mission, leave and petty-cash group. The group gets a separator
        // only if at least one of the four was added.
        isEmpty = true;
        if (ACLUtil.getACL(mContext).isCreatable("HIN_OUT")) {
            mNavDrawerItems.add(NAVDRAWER_ITEM_FOOTWORK);
            isEmpty = false;
        }
        if (ACLUtil.getACL(mContext).isCreatable("HMISSION")) {
            mNavDrawerItems.add(NAVDRAWER_ITEM_MISSION);
            isEmpty = false;
        }
        if (ACLUtil.getACL(mContext).isCreatable("HLEAVING")) {
            mNavDrawerItems.add(NAVDRAWER_ITEM_LEAVE);
            isEmpty = false;
        }
        if (ACLUtil.getACL(mContext).isViewable("PETTY_CASH") || ACLUtil.getACL(mContext).isViewable("PETTY_CASH_BATCH")) {
            mNavDrawerItems.add(NAVDRAWER_ITEM_PETY);
            isEmpty = false;
        }

        if (!isEmpty)
            mNavDrawerItems.add(NAVDRAWER_ITEM_SEPARATOR);
        mNavDrawerItems.add(NAVDRAWER_ITEM_UPDATING);

        {
            mNavDrawerItems.add(NAVDRAWER_ITEM_PREFRENCE);
            mNavDrawerItems.add(NAVDRAWER_ITEM_ABOUT_US);
            mNavDrawerItems.add(NAVDRAWER_ITEM_EXIT);
        }
        // Renders the rebuilt list so the views match the new order.
        createNavDrawerItems();
    }

    /**
     * Throws away all item views and inflates one per id in mNavDrawerItems. mNavDrawerItemViews
     * stays index-aligned with the list, and setSelectedNavDrawerItem relies on that when it
     * restyles views by position.
     */
    private void createNavDrawerItems() {
        mDrawerItemsListContainer = (ViewGroup) findViewById(R.id.navdrawer_items_list);
        if (mDrawerItemsListContainer == null) {
            return;
        }

        // The array is sized to the list, so view i always belongs to list position i for this
        // build.
        mNavDrawerItemViews = new View[mNavDrawerItems.size()];
        mDrawerItemsListContainer.removeAllViews();
        int i = 0;
        // A developer preference gives the container a fixed background color. Nothing here resets
        // it when the preference is off.
        if (MyPreference.IsDeveloper(mContext)) {
            mDrawerItemsListContainer.setBackgroundColor(Color.parseColor("#56c6d1"));
        }
        for (int itemId : mNavDrawerItems) {
            mNavDrawerItemViews[i] = makeNavDrawerItem(itemId, mDrawerItemsListContainer);
            mDrawerItemsListContainer.addView(mNavDrawerItemViews[i]);
            ++i;
        }
    }

    /**
     * Performs the navigation. A VCenterProfile or VSectionProfile host first saves its data, then
     * the screen for itemId is started, and finally every item view is restyled so that only views
     * whose id equals itemId look selected.
     */
    private void setSelectedNavDrawerItem(int itemId) {
		if (mContext instanceof VCenterProfile) {
			((VCenterProfile)mContext).updateAndSave();
		}
        if(mContext instanceof  VSectionProfile){
            ((VSectionProfile)mContext).updateAndSave();
        }
        // Customer selection starts only with fine location permission granted. Otherwise a dialog
        // with the location_permission string is shown and nothing starts.
        if (itemId == NAVDRAWER_ITEM_SELECT_CUSTOMER) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission
                    .ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                startActivity(new VSelectionIntent(mContext, "",0,0,0,false,false,0,false,0,false,0,false,0,0,0,false,false,false,false,false,0,"",0,0,true,0));
            } else {
                VSupport.show_dialoge_public(mContext.getResources().getString(R.string.location_permission),mContext);
            }
        } else if (itemId == NAVDRAWER_ITEM_DRAFT) {
            startActivity(new VOutboxInitIntent(mContext));
        } else if (itemId == NAVDRAWER_ITEM_UNSEND_OUTBOX) {
            startActivity(new VOutboxSendingIntent(mContext));
        } else if (itemId == NAVDRAWER_ITEM_SENT_OUTBOX) {
            startActivity(new VOutboxSentIntent(mContext));
        } else if (itemId == NAVDRAWER_ITEM_UNVALID) {
            startActivity(new VOutboxInvalidIntent(mContext));
        } else if (itemId == NAVDRAWER_ITEM_ABOUT_US) {
            startActivity(new VAboutUsIntent(mContext));
        } else if (itemId == NAVDRAWER_ITEM_PREFRENCE) {
            startActivity(new VPrefenceIntent(mContext));
        } else if (itemId == NAVDRAWER_ITEM_PARTIAL_UPDATE) {
            startActivity(new Intent(mContext,VUpdateData.class));
		} else if (itemId == NAVDRAWER_ITEM_PETY) {
			startActivity(new Intent(mContext, VPetyList.class));
        } else if (itemId == NAVDRAWER_ITEM_UPDATING) {
            startActivity(new VUpdateIntent(mContext, false));
        } else if (itemId == NAVDRAWER_ITEM_EVENTS) {
            // Events, tasks, calender, request, products, footwork and mission open only when
            // DateTimeUtil.isAutoTime returns true. Otherwise each shows a dialog with the
            // sTimeisNotCorrect string.
            if(DateTimeUtil.isAutoTime(mContext.getContentResolver(),getApplicationContext())){
                startActivity(new Intent(mContext, VEventList.class));
            }else{
                VSupport.show_dialoge_public(mContext.getResources().getString(R.string.sTimeisNotCorrect),mContext);
            }
        } else if (itemId == NAVDRAWER_ITEM_TASKS) {
            if(DateTimeUtil.isAutoTime(mContext.getContentResolver(),getApplicationContext())){
                startActivity(new VShowTASKSIntent(mContext, 0, null, 0, true));
            }else{
                VSupport.show_dialoge_public(mContext.getResources().getString(R.string.sTimeisNotCorrect),mContext);
            }
        }
        else if (itemId == NAVDRAWER_ITEM_CALENDER) {
            if(DateTimeUtil.isAutoTime(mContext.getContentResolver(),getApplicationContext())){
                startActivity(new VTASKSIntent(mContext, 0, 0, 0));
            }else{
                VSupport.show_dialoge_public(mContext.getResources().getString(R.string.sTimeisNotCorrect),mContext);
            }
        } else if (itemId == NAVDRAWER_ITEM_REQUEST) {
            if(DateTimeUtil.isAutoTime(mContext.getContentResolver(),getApplicationContext())){
                startActivity(new VRequestListIntent(mContext, 0L, 0L, ""));
                // Called right after startActivity, so the custom enter and exit animations apply
                // to this launch.
                overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
            }else{
                VSupport.show_dialoge_public(mContext.getResources().getString(R.string.sTimeisNotCorrect),mContext);
            }
        }

        else if (itemId == NAVDRAWER_ITEM_PRODUCTS) {
            if(DateTimeUtil.isAutoTime(mContext.getContentResolver(),getApplicationContext())){
                startActivity(new VProductsIntent(mContext, 0L, 0L, 0L, ""));
                overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
            }else{
                VSupport.show_dialoge_public(mContext.getResources().getString(R.string.sTimeisNotCorrect),mContext);
            }
        } else if (itemId == NAVDRAWER_ITEM_FOOTWORK) {
            if(DateTimeUtil.isAutoTime(mContext.getContentResolver(),getApplicationContext())){
                startActivity(new VFootworkIntent(mContext));
            }else{
                VSupport.show_dialoge_public(mContext.getResources().getString(R.string.sTimeisNotCorrect),mContext);
            }
        } else if (itemId == NAVDRAWER_ITEM_MISSION) {
            if(DateTimeUtil.isAutoTime(mContext.getContentResolver(),getApplicationContext())){
                startActivity(new VMissionIntent(mContext));
            }else{
                VSupport.show_dialoge_public(mContext.getResources().getString(R.string.sTimeisNotCorrect),mContext);
            }
        } else if (itemId == NAVDRAWER_ITEM_SUPPORT) {
            startActivity(new Intent(mContext, VTicket.class));
        }  else if (itemId == NAVDRAWER_ITEM_CHAT_ONLINE) {
            Intent intent = new Intent(getApplicationContext(), VChatList.class);
            // The chat list screen receives the boolean extra "drawer" set to true.
            intent.putExtra("drawer", true);
            startActivity(intent);
        } else if (itemId == NAVDRAWER_ITEM_HOME) {
            startActivity(new VHomeIntent(mContext));
		} else if (itemId == NAVDRAWER_ITEM_REPORTS) {
			startActivity(new Intent(mContext, VReports.class));
		} else if (itemId == NAVDRAWER_ITEM_VISIT_FEEDBACK) {
			startActivity(new Intent(mContext, VFeedbackList.class));
        } else if (itemId == NAVDRAWER_ITEM_ٍERROR_LIST) {
            // The notification screen opens only when the notification table has rows. An empty
            // table gives a short toast instead.
            if(Garmetix.getDaoSession().getNotificationDao().count() > 0){
                startActivity(new Intent(mContext, VNotification.class));
            }else{
                Toast.makeText(mContext,mContext.getResources().getString(R.string.notification_is_empty),Toast.LENGTH_SHORT).show();
            }
        } else if (itemId == NAVDRAWER_ITEM_LEAVE) {
            startActivity(new VLeavingIntent(mContext));
        }else if (itemId == NAVDRAWER_ITEM_EXIT) {
            // Exit resets the same crash flags as onCreate, clears isWorking, stops six services
            // and then shows the home screen. The activity itself is not finished here.
            VLockScreen.CRASHCALENDAR =true;
            VLockScreen.CRASHVISIT =true;
            VLockScreen.CRASHORDER =true;
            VLockScreen.CRASHUPDATE =true;
            VLockScreen.CRASHPETTY =true;
            VLockScreen.CRASHRETAIL =true;
            VLockScreen.CRASHSUPPORT =true;
            VLockScreen.CRASHHINOUT =true;
            VLockScreen.CRASHMAP =true;
            Garmetix.isWorking = false;
            Intent intent4 = new Intent(mContext,LocationLogService.class);
            stopService(intent4);
            Intent intent5 = new Intent(mContext,GpsUpdaterService.class);
            stopService(intent5);
            //endService
            Intent sendDataService = new Intent(mContext, SyncService.class);
            stopService(sendDataService);
            Intent authService = new Intent(mContext, AuthenticatorService.class);
            stopService(authService);
            Intent trackingService = new Intent(mContext, TrackingService.class);
            stopService(trackingService);
            Intent sendingDataService = new Intent(mContext, SendingDataService.class);
            stopService(sendingDataService);
            // ACTION_MAIN with CATEGORY_HOME brings up the device home screen and leaves this
            // app's task in the background.
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            startActivity(homeIntent);
        }

        // Views are matched to ids by position. The bound check skips array slots past the end of
        // the list, for example when the list was rebuilt shorter after these views were made.
        if (mNavDrawerItemViews != null) {
            for (int i = 0; i < mNavDrawerItemViews.length; i++) {
                if (i < mNavDrawerItems.size()) {
                    int thisItemId = mNavDrawerItems.get(i);
                    formatNavDrawerItem(mNavDrawerItemViews[i], thisItemId, itemId == thisItemId);
                }
            }
        }
    }

    private void goToNavDrawerItem(int item) {
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Reacts to any changed key, whatever it is: the item list and views are rebuilt, and the
        // options menu is recreated.
        populateNavDrawer();
        invalidateOptionsMenu();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the stored locale every time the activity returns to the foreground.
        setLocaleOnConfigureChange(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

    /**
     * Clicking the current screen's own item only closes the drawer. Other items start their
     * screen at once through setSelectedNavDrawerItem and also post goToNavDrawerItem after
     * NAVDRAWER_LAUNCH_DELAY. The special EXPLORE id calls goToNavDrawerItem directly and starts
     * nothing. Every path except the first ends by closing the drawer.
     */
    private void onNavDrawerItemClicked(final int itemId) {
        if (itemId == getSelfNavDrawerItem()) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
            return;
        }

        if (isSpecialItem(itemId)) {
            goToNavDrawerItem(itemId);
        } else {
			mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToNavDrawerItem(itemId);
                }
            }, NAVDRAWER_LAUNCH_DELAY);
            setSelectedNavDrawerItem(itemId);
        }

        mDrawerLayout.closeDrawer(Gravity.LEFT);
    }

    /**
     * Only NAVDRAWER_ITEM_EXPLORE counts as special.
     */
    private boolean isSpecialItem(int itemId) {
        return itemId == NAVDRAWER_ITEM_EXPLORE;
    }
    /**
     * Both separator ids count, so they get no icon, title, styling or click handling.
     */
    private boolean isSeparator(int itemId) {
        return itemId == NAVDRAWER_ITEM_SEPARATOR || itemId == NAVDRAWER_ITEM_SEPARATOR_SPECIAL;
    }

    /**
     * Converts an intent into a {@link android.os.Bundle} suitable for use as fragment
     * arguments.
     */
    public static Bundle intentToFragmentArguments(Intent intent) {
        // Stores the intent's data Uri under "_uri" and copies every extra beside it. A null
        // intent gives an empty bundle. Because putAll runs last, an extra already named "_uri"
        // would replace the Uri.
        Bundle arguments = new Bundle();
        if (intent == null) {
            return arguments;
        }

        final Uri data = intent.getData();
        if (data != null) {
            arguments.putParcelable("_uri", data);
        }

        final Bundle extras = intent.getExtras();
        if (extras != null) {
            arguments.putAll(intent.getExtras());
        }

        return arguments;
    }

    /**
     * Converts a fragment arguments bundle into an intent.
     */
    public static Intent fragmentArgumentsToIntent(Bundle arguments) {
        // Reverses intentToFragmentArguments: "_uri" becomes the intent data again, and all other
        // entries become extras. A null bundle gives an empty intent.
        Intent intent = new Intent();
        if (arguments == null) {
            return intent;
        }

        final Uri data = arguments.getParcelable("_uri");
        if (data != null) {
            intent.setData(data);
        }

        intent.putExtras(arguments);
        // putExtras copied "_uri" along with everything else, so it is removed here to keep the
        // Uri only as data.
        intent.removeExtra("_uri");
        return intent;
    }

    

    @Override
    public void onStart() {
        super.onStart();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onStop() {
		Log.d(TAG, "onStop");
		super.onStop();
	}

	/**
	 * Reads both thresholds from dimensions, so they scale with screen density.
	 */
	private void initActionBarAutoHide() {
		mActionBarAutoHideEnabled = true;
		mActionBarAutoHideMinY = getResources().getDimensionPixelSize(
				R.dimen.action_bar_auto_hide_min_y);
		mActionBarAutoHideSensivity = getResources().getDimensionPixelSize(
				R.dimen.action_bar_auto_hide_sensivity);
	}

	/**
	 * Replaces any scroll listener already on the list. List scrolling is mapped to coarse
	 * position and direction values rather than pixels.
	 */
	protected void enableActionBarAutoHide(ListView listView) {
		initActionBarAutoHide();
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// The first four rows, indexes 0 to 3, count as being at the top.
			static final int ITEMS_THRESHOLD = 3;
			int lastFvi = 0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			                     int totalItemCount) {
				// currentY is 0 while the first visible row is at index 3 or less, and
				// Integer.MAX_VALUE otherwise. deltaY is MIN_VALUE when the first visible row
				// moves back toward the top, 0 when it is unchanged, and MAX_VALUE when it moves
				// down. For example, going from row 10 to row 8 gives currentY MAX_VALUE and
				// deltaY MIN_VALUE.
				onMainContentScrolled(firstVisibleItem <= ITEMS_THRESHOLD ? 0 : Integer.MAX_VALUE,
						lastFvi - firstVisibleItem > 0 ? Integer.MIN_VALUE :
								lastFvi == firstVisibleItem ? 0 : Integer.MAX_VALUE
				);
				// Remembered for the next callback, because direction comes only from comparing
				// consecutive first-visible indexes.
				lastFvi = firstVisibleItem;
			}
		});

	}

    /**
     * The extreme deltas from the list listener are clamped to plus or minus the sensitivity
     * first. For example, with sensitivity 24 and signal 0, an upward scroll gives deltaY -24 and
     * signal -24, which reaches the threshold and shows the bar. A downward scroll gives +24 and
     * hides the bar, unless currentY is below mActionBarAutoHideMinY.
     */
    private void onMainContentScrolled(int currentY, int deltaY) {
        if (deltaY > mActionBarAutoHideSensivity) {
            deltaY = mActionBarAutoHideSensivity;
        } else if (deltaY < -mActionBarAutoHideSensivity) {
            deltaY = -mActionBarAutoHideSensivity;
        }

        // A negative product of signs means the direction flipped, so the signal restarts from the
        // new delta instead of first cancelling the old sum. A zero signal or a zero delta gives
        // product 0, and the delta is simply added.
        if (Math.signum(deltaY) * Math.signum(mActionBarAutoHideSignal) < 0) {
            mActionBarAutoHideSignal = deltaY;
        } else {
            mActionBarAutoHideSignal += deltaY;
        }

        boolean shouldShow = currentY < mActionBarAutoHideMinY ||
                (mActionBarAutoHideSignal <= -mActionBarAutoHideSensivity);
        autoShowOrHideActionBar(shouldShow);
    }

    protected void autoShowOrHideActionBar(boolean show) {
        // A repeated request for the current state returns early, so the color and header
        // animations run only when the state actually changes.
        if (show == mActionBarShown) {
            return;
        }

        mActionBarShown = show;
        onActionBarAutoShowOrHide(show);
    }

	private View makeNavDrawerItem(final int itemId, ViewGroup container) {
		// Selection compares against this activity's own item, not against the item clicked last.
		boolean selected = getSelfNavDrawerItem() == itemId;
		int layoutToInflate = 0;
		if (itemId == NAVDRAWER_ITEM_SEPARATOR) {
			layoutToInflate = R.layout.navdrawer_separator;
		} else if (itemId == NAVDRAWER_ITEM_SEPARATOR_SPECIAL) {
			layoutToInflate = R.layout.navdrawer_separator;
		} else {

			layoutToInflate = R.layout.navdrawer_item;
		}

		// Inflated with attachToRoot false, so createNavDrawerItems adds the view itself at the
		// right position.
		View view = getLayoutInflater().inflate(layoutToInflate, container, false);
		// Separators are hidden from accessibility and returned without a title, an icon or a
		// click listener.
		if (isSeparator(itemId)) {
			// we are done
			UIUtils.setAccessibilityIgnore(view);
			return view;
		}

		ImageView iconView = (ImageView) view.findViewById(R.id.icon);

		TextView titleView = (TextView) view.findViewById(R.id.title);

		// The title starts as the value from VLockScreen.getUsername. It is replaced below only
		// when the id has a title resource, so an id without one shows that username.
		String username = VLockScreen.getUsername(mContext);
		Typeface NAZANIN = FontGarmetix.getBobyFont(mContext);
		titleView.setText(username);
		titleView.setTypeface(NAZANIN);
		// setTextSize takes scaled-pixel units by default, so the pixel dimension is divided back
		// by density first. For example, 32 px at density 2.0 gives 16. The int cast drops any
		// fraction.
		float px = mContext.getResources().getDimension(R.dimen.text_size_normal);
		float dp = px / mContext.getResources().getDisplayMetrics().density;
		titleView.setTextSize((int) dp);
		titleView.setTextColor(Color.BLACK);

		// icon
		int iconId = itemId >= 0 && itemId < NAVDRAWER_ICON_RES_ID.length ? NAVDRAWER_ICON_RES_ID[itemId] : 0;
		// Out-of-range and negative ids get 0, which skips both the icon and the title below.
		int titleId = itemId >= 0 && itemId < NAVDRAWER_TITLE_RES_ID.length ?
				NAVDRAWER_TITLE_RES_ID[itemId] : 0;

		// prepare the icon image
		iconView.setVisibility(iconId > 0 ? View.VISIBLE : View.GONE);
		if (iconId > 0) {
			iconView.setImageResource(iconId);
		}


		// prepare the text
		if (titleId != 0) {
			// The resolved title string is the lookup key passed to
			// DataLoaderOutbox.GetCursorCount. A positive count adds a [*] marker, placed before
			// the title for right-to-left locales and after it otherwise. For the chat item, a
			// true hasNewMessage forces the count to 1; otherwise the looked-up count decides.
			int r = DataLoaderOutbox.GetCursorCount(getString(titleId), mContext);
			r = (itemId == NAVDRAWER_ITEM_CHAT_ONLINE) && hasNewMessage ? 1 : r;
			if (r > 0) {
				if (VLockScreen.IsRightToleft(mContext)) {
					titleView.setText(" [*] " + getString(titleId));
				} else {
					titleView.setText(getString(titleId) + "  [*]");
				}
			} else {
				titleView.setText(getString(titleId));
			}
		}

		// Styles the new view as selected or not before the click listener is attached.
		formatNavDrawerItem(view, itemId, selected);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener captures this view's item id, so the click handler needs no
				// position lookup.
				onNavDrawerItemClicked(itemId);
			}
		});

		return view;
	}



	/**
	 * Only selected views get a background here. A view that was once given the selected
	 * background keeps it until createNavDrawerItems inflates fresh views.
	 */
	private void formatNavDrawerItem(View view, int itemId, boolean selected) {
		if (isSeparator(itemId)) {
			// not applicable
			return;
		}

		ImageView iconView = (ImageView) view.findViewById(R.id.icon);
		TextView titleView = (TextView) view.findViewById(R.id.title);

		if (selected) {
			view.setBackgroundResource(R.drawable.selected_navdrawer_item_background);
		}

		// configure its appearance according to whether or not it's selected
		titleView.setTextColor(selected ?
				ContextCompat.getColor(mContext, R.color.navdrawer_text_color_selected) :
				ContextCompat.getColor(mContext, R.color.navdrawer_text_color));
		iconView.setColorFilter(selected ?
				ContextCompat.getColor(mContext, R.color.navdrawer_icon_tint_selected) :
				ContextCompat.getColor(mContext, R.color.navdrawer_icon_tint));
	}

	/**
	 * The toolbar is looked up and installed as the support action bar only on the first call
	 * where it is found. Later calls reuse it, and every call forces it left-to-right.
	 */
	protected Toolbar getActionBarToolbar() {
		if (mActionBarToolbar == null) {
			mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
			if (mActionBarToolbar != null) {
				setSupportActionBar(mActionBarToolbar);
			}
		}
		if (mActionBarToolbar != null) {
			mActionBarToolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		}
		return mActionBarToolbar;
	}


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
        }

        // All items, the home item included, go on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    protected void configureStandardMenuItems(Menu menu) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        // Clears the image of the first view found with id icon.
        View nt = findViewById(R.id.icon);
        if (nt != null) {
            // get the icon ImageView
            ImageView rankStatusIV = (ImageView) nt;
            // clear the icon image
            rankStatusIV.setImageResource(0);
        }

        // Drawer references and item views are dropped only when the activity is finishing. A
        // destroy for a configuration change leaves them in place.
        if (isFinishing()) {
            mNavDrawerItemViews = null;
            mDrawerLayout = null;
            ViewGroup navdrawer = (ViewGroup) findViewById(R.id.navdrawer_items_list);
            if (navdrawer != null) {
                navdrawer.removeAllViews();
            }
        }
    }

    @Override
    public boolean canSwipeRefreshChildScrollUp() {
        // Always reports that the content can scroll up. Subclasses override this to describe
        // their own content.
        return true;
    }

    protected void requestDataRefresh() {

    }

    /**
     * Does nothing unless a swipe-refresh layout is set. The same holds for
     * enableDisableSwipeRefresh.
     */
    protected void onRefreshingStateChanged(boolean refreshing) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    protected void enableDisableSwipeRefresh(boolean enable) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(enable);
        }
    }

    // Child classes can override this to specify that the nav drawer should not be visible.
    protected int getSelfNavDrawerItem() {
        // Returning NAVDRAWER_ITEM_INVALID makes setupNavDrawer remove the drawer view and null
        // mDrawerLayout.
        return NAVDRAWER_ITEM_INVALID;
    }

    protected void registerHideableHeaderView(View hideableHeaderView) {
        // Each view is registered at most once, so the hide animations never run twice on the same
        // view.
        if (!mHideableHeaderViews.contains(hideableHeaderView)) {
            mHideableHeaderViews.add(hideableHeaderView);
        }
    }

    protected void deregisterHideableHeaderView(View hideableHeaderView) {
        mHideableHeaderViews.remove(hideableHeaderView);
    }

    /**
     * Nothing in this class changes this value after onCreate sets it to the text color.
     */
    public int getThemedStatusBarColor() {
        return mThemedStatusBarColor;
    }

    /**
     * Updates the drawer's status bar immediately and also becomes the end point of the next show
     * or hide color animation.
     */
    public void setNormalStatusBarColor(@ColorInt int color) {
        mNormalStatusBarColor = color;
        if (mDrawerLayout != null) {
            mDrawerLayout.setStatusBarBackgroundColor(color);
        }
    }

    /**
     * Records an exit marker. It saves a LocationLog with time at epoch 0, latitude, longitude and
     * type all "-1", and GPS status "EXIT". It then saves an Outbox INSERT row pointing at that
     * log, marks the row as sending and starts the outbox sending thread. Save failures are only
     * printed, so the later steps still run.
     */
    public static void LocationLogServisIsOFF(Context context ) {
        //new log
        LocationLog mlog = new LocationLog();
        mlog = new LocationLog();
        mlog.setTime(new Date(0));
        mlog.setLatitude("-1");
        mlog.setLongtitude("-1");
        mlog.setLoctype("-1");
        mlog.setValid(true);
        mlog.setGpsStatus("EXIT");

		// save location
		try {
			mlog.save(context,false);
		} catch (GarmetixException e) {
			e.printStackTrace();
		}

		// save Outbox for new location
        Outbox mOutbox = new Outbox();
        mOutbox.setEntity("LOCATION_LOG");
        // Uses the id assigned when the log was saved, so the log has to be saved before this
        // outbox row.
        mOutbox.setRecord_id(mlog.getId());
        mOutbox.setActointype("INSERT");
        mOutbox.setValid(true);
        mOutbox.setStatus("SENDING");
		try {
			mOutbox.save(context,false);
			DataBaseManager.instance(context).clear();
		} catch (GarmetixException e) {
			e.printStackTrace();
		}
        //send data
        try {
            // A failure here goes to CrashReporter, and the sending thread is still started
            // afterwards.
            SyncManager.setOutboxStatusToSending(context, mOutbox.getId());
        } catch (GarmetixException e) {
            CrashReporter.saveCatchExceptions(e);
        }
        VOutBoxSending.startSendingThread();
    }
    /* *
     * When the configuration changes, reapply the stored locale.
     */

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Applies the stored app locale again after any configuration change, such as a rotation.
        setLocaleOnConfigureChange(mContext);
    }

    /**
     * Set the locale for the given {@code context}.
     * <p>
     * This is necessary because the app supports several languages.
     * 
     * @param context
     *            The current context to set the locale.
     */
    public static void setLocaleOnConfigureChange(Context context) {
        // An absent or empty stored value is stored as SFARSI and applied. SFARSI, SENGLISH and
        // RUSSIAN are stored again and applied, with English also getting the SUSA argument. Any
        // other value applies SFARSI without storing it, so the unrecognised value stays stored
        // and takes this branch each time.
        String currentLocale = VLockScreen.getlocle(context);
        if (currentLocale == null || currentLocale.equals("")) {
            // no stored locale: default to Farsi
            VLockScreen.SetLocale(context, DialogSetLocale.SFARSI);
            DialogSetLocale.setLocale(DialogSetLocale.SFARSI, "", context);
            return;
        }
        if (currentLocale.equals(DialogSetLocale.SFARSI)) {
            VLockScreen.SetLocale(context, DialogSetLocale.SFARSI);
            DialogSetLocale.setLocale(DialogSetLocale.SFARSI, "", context);
        } else if (currentLocale.equals(DialogSetLocale.SENGLISH)) {
            VLockScreen.SetLocale(context, DialogSetLocale.SENGLISH);
            DialogSetLocale.setLocale(DialogSetLocale.SENGLISH, DialogSetLocale.SUSA, context);
        }  else if (currentLocale.equals(DialogSetLocale.RUSSIAN)) {
			VLockScreen.SetLocale(context, DialogSetLocale.RUSSIAN);
			DialogSetLocale.setLocale(DialogSetLocale.RUSSIAN, "", context);
		} else {
            DialogSetLocale.setLocale(DialogSetLocale.SFARSI, "", context);
        }

    }

    /**
     * @return Model name of the device.
     */
    public static String getDeviceModel() {
        final String MANUFACTURER = Build.MANUFACTURER;
        final String MODEL = Build.MODEL;
        // Returns Build.MODEL unchanged.
        return MODEL;
    }

    /**
     * The consumer-visible brand with which the product/hardware will be
     * associated, if any. (e.g., samsung)
     * 
     * @return The consumer-visible brand
     */
    public static String getDeviceBrand() {
        final String MANUFACTURER = Build.MANUFACTURER;
        final String MODEL = Build.MODEL;
        // The test is case-sensitive. If the model already begins with the manufacturer, the
        // capitalised model is returned; otherwise the capitalised manufacturer is. For example,
        // manufacturer "abc" with model "abc z1" gives "Abc Z1".
        if (MODEL.startsWith(MANUFACTURER)) {
            return capitalize(MODEL);
        } else {
            return capitalize(MANUFACTURER);
        }
    }

    /**
     * Returns the profile's mobile value, or an empty string when there is no profile or no
     * mobile.
     */
    public static String getMobileUser(Context context) {
		UserProfile userProfile = VLockScreen.getUserProfile(context);
		if (userProfile != null && userProfile.getMobile() != null) {
			return userProfile.getMobile();
		}
		return "";
	}

	/**
	 * Returns the profile's connection value, or an empty string when there is no profile or no
	 * connection.
	 */
	public static String getConnection(Context context) {
		UserProfile userProfile = VLockScreen.getUserProfile(context);
		if (userProfile != null && userProfile.getConnection() != null) {
			return userProfile.getConnection();
		}
		return "";
	}

    /**
     * Upper-cases the first letter of each whitespace-separated word and leaves every other
     * character as it is. A null or empty input is returned unchanged. A non-letter at the start
     * of a word does not use up the flag, so "3g phone" becomes "3G Phone".
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        final char[] arr = s.toCharArray();
        boolean capitalizeNext = true;

        final StringBuilder phrase = new StringBuilder();
        for (final char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }
        return phrase.toString();
    }


    /**
     * @param context
     *            used to get package manager
     * @return Version name and version code of the app, separated by '/'
     */
    public static String getAppVersion(Context context) {
        // Each lookup that fails is reported to CrashReporter and leaves its default, so two
        // failed lookups give "/0".
        String versionname = "";
        int versioncode = 0;
        try {
            versionname = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            CrashReporter.saveCatchExceptions(e1);
        }
        try {
            versioncode = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0).versionCode;
        } catch (PackageManager.NameNotFoundException catche) {
            CrashReporter.saveCatchExceptions(catche);
        }
        return versionname + "/" + versioncode;
    }

    public static String getOSType() {

        // Always the constant "android", sent as the OS type in device info.
        return "android";
    }

    /**
     * @return Android version name of the device
     */
    public static String getDeviceAndroidVersion() {
        // The user-visible release string of the Android version.
        return Build.VERSION.RELEASE;
    }


    /**
     * Fetches the Firebase token and then sends the device info on a background thread.
     */
    public static void getGoogleID(Context context, DeviceInfo deviceInfo, Date lastUpdated) {


        // Firebase runs this listener on the main thread, so both branches move the work to a new
        // thread, because getRemainDeviceInfo does database, file and network work. A failed token
        // request still sends the device info, only without a token.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()){
                            Thread sendingThread = new Thread(() -> {
                                try{
                                    // Any exception thrown on this thread is caught and dropped.
                                    getRemainDeviceInfo(context,deviceInfo,lastUpdated,null);
                                }catch (Exception e){

                                }
                            });
                            sendingThread.start();
                            return;
                        }
                        // Get new FCM registration token
                        String token = task.getResult();
                        // What is passed on is the formatted msg_token_fmt string built around the
                        // token, and getRemainDeviceInfo stores that string as Os_device_id.
                        String msg = context.getString(R.string.msg_token_fmt, token);
                        Thread sendingThread = new Thread(() -> {
                            try{
                                getRemainDeviceInfo(context,deviceInfo,lastUpdated,msg);
                            }catch (Exception e){

                            }

                        });
                        sendingThread.start();
                    }
                });
    }

    public static String getGooglemsg(Context context) {
        // The subscription request completes asynchronously, and the confirmation string is
        // returned without waiting for it.
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        return context.getString(R.string.msg_subscribed);
    }


    /**
     * Keeps the device-info table at one row: with two or more rows, the first loaded is used and
     * the rest are removed, with any failure reported. Returns that row's app version, or null
     * when there is no row or no version.
     */
    public static String getAppVersionDeviceInfo(Context context) {
        DeviceInfoDao deviceInfoDao = Garmetix.getDaoSession().getDeviceInfoDao();
        long count = deviceInfoDao.count();
        DeviceInfo mDeviceInfo = null;

        if (count == 1) {
            mDeviceInfo = deviceInfoDao.loadAll().get(0);
        } else if (count == 0) {
            mDeviceInfo = null;
        } else if (count > 0) {
            List<DeviceInfo> zoneList = deviceInfoDao.loadAll();
            mDeviceInfo = zoneList.get(0);
            for (int i = 1; i < zoneList.size(); i++) {
                try {
                    zoneList.get(i).remove(context);
                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions(e);
                }
            }
        }
        if (mDeviceInfo != null && mDeviceInfo.getApp_version() != null) {
            return mDeviceInfo.getApp_version();
        }
        return null;
    }

    /**
     * Applies the same one-row cleanup as getAppVersionDeviceInfo and returns the row's
     * last-updated date, or null.
     */
    public static Date getLastUpdatedDeviceInfo(Context context) {
        DeviceInfoDao deviceInfoDao = Garmetix.getDaoSession().getDeviceInfoDao();
        long count = deviceInfoDao.count();
        DeviceInfo mDeviceInfo = null;

        if (count == 1) {
            mDeviceInfo = deviceInfoDao.loadAll().get(0);
        } else if (count == 0) {
            mDeviceInfo = null;
        } else if (count > 0) {
            List<DeviceInfo> zoneList = deviceInfoDao.loadAll();
            mDeviceInfo = zoneList.get(0);
            for (int i = 1; i < zoneList.size(); i++) {
                try {
                    zoneList.get(i).remove(context);
                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions(e);
                }
            }
        }
        if (mDeviceInfo != null && mDeviceInfo.getLast_updated() != null) {
            return mDeviceInfo.getLast_updated();
        }
        return null;
    }

    public static void SET_DIRECTION(View view, Context context) {
        if (view != null) {
            if (VLockScreen.IsRightToleft(context))
                view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            else {
                view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
    }

    public static void setDeviceInfo(Context context, Date date) {
        // Skipped entirely for developer or system-admin preferences. Otherwise it picks or
        // creates the single row and hands it to getGoogleID, which finishes asynchronously, so
        // this method returns before anything is saved or sent.
        if (!MyPreference.IsDeveloper(context) && !MyPreference.IsSystemAdmin(context)) {
            DeviceInfoDao deviceInfoDao = Garmetix.getDaoSession().getDeviceInfoDao();
            long count = deviceInfoDao.count();
            DeviceInfo mDeviceInfo = null;

            if (count == 1) {
                mDeviceInfo = deviceInfoDao.loadAll().get(0);
            } else if (count == 0) {
                // The new row is not saved here. getRemainDeviceInfo saves it once all fields are
                // filled.
                mDeviceInfo = new DeviceInfo();
            } else if (count > 0) {
                List<DeviceInfo> zoneList = deviceInfoDao.loadAll();
                mDeviceInfo = zoneList.get(0);
                for (int i = 1; i < zoneList.size(); i++) {
                    try {
                        zoneList.get(i).remove(context);
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                }
            }
            getGoogleID(context, mDeviceInfo, date);
        }
    }

    /**
     * Runs on the background thread started by getGoogleID. Each non-null collected value is
     * copied into the row, the row is saved, and a JSON envelope with entity DEVICE_INFO is built.
     * Its one data object holds the row's fields, CreatedAt and UpdatedAt as epoch milliseconds,
     * the row id under AID and action INSERT, and the envelope is archived and posted. A null row
     * skips everything.
     */
    private static void getRemainDeviceInfo(
                Context context,
                    DeviceInfo mDeviceInfo,
                        Date lastUpdated, String token
    ) throws Exception{
        String device_brand = getDeviceBrand();
        String device_model = getDeviceModel();
        String os_version = getDeviceAndroidVersion();
        String app_version = getAppVersion(context);
        String device_id = VActivation.getDeviceId(context, true);
        String os_type = getOSType();
        if (mDeviceInfo != null) {
            if (device_brand != null)
                mDeviceInfo.setDevice_brand(device_brand);
            if (device_model != null)
                mDeviceInfo.setDevice_model(device_model);
            if (lastUpdated != null)
                mDeviceInfo.setLast_updated(lastUpdated);
            if (os_version != null)
                mDeviceInfo.setOs_version(os_version);
            // The stored app version is overwritten only when the new value differs from it.
            if (app_version != null && (mDeviceInfo.getApp_version() == null || !app_version.equals(mDeviceInfo.getApp_version())))
                mDeviceInfo.setApp_version(app_version);
            if (device_id != null)
                mDeviceInfo.setDevice_id(device_id);
            if (os_type != null)
                mDeviceInfo.setOs_type(os_type);
            // An empty value or the values "q" and "null" are ignored, keeping any Os_device_id
            // stored earlier.
            if (token != null && !token.equals("") && !token.equals("q") && !token.equals("null")) {
                mDeviceInfo.setOs_device_id(token);
            }

            mDeviceInfo.setValid(true);
            //save DeviceInfo
            try {
                DataBaseManager.instance(context).clear();
                mDeviceInfo.save(context, true);
                DataBaseManager.instance(context).clear();
            } catch (GarmetixException e) {
                CrashReporter.saveCatchExceptions(e);
            }
            JSONObject josn = new JSONObject();
            josn.put("entity", "DEVICE_INFO");
            JSONArray data = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put(DeviceInfoDao.Properties.Device_brand.name, mDeviceInfo.getDevice_brand());
            obj.put(DeviceInfoDao.Properties.Device_model.name, mDeviceInfo.getDevice_model());
            obj.put(DeviceInfoDao.Properties.Device_id.name, mDeviceInfo.getDevice_id());
            obj.put(DeviceInfoDao.Properties.App_version.name, mDeviceInfo.getApp_version());
            if (mDeviceInfo.getLast_updated() != null)
                obj.put(DeviceInfoDao.Properties.Last_updated.name,
                        mDeviceInfo.getLast_updated().getTime());
            obj.put(DeviceInfoDao.Properties.Os_device_id.name, mDeviceInfo.getOs_device_id());
            obj.put(DeviceInfoDao.Properties.Os_type.name, mDeviceInfo.getOs_type());
            obj.put(DeviceInfoDao.Properties.Os_version.name, mDeviceInfo.getOs_version());
            // getTime is called here without a null check, so CreatedAt and UpdatedAt must already
            // be set on the row once it has been saved.
            obj.put(DeviceInfoDao.Properties.CreatedAt.name, mDeviceInfo.getCreatedAt().getTime());
            obj.put(DeviceInfoDao.Properties.UpdatedAt.name, mDeviceInfo.getUpdatedAt().getTime());
            obj.put("AID", mDeviceInfo.getId());
            obj.put(OutboxDao.Properties.Actointype.name, "INSERT");
            data.put(obj);
            josn.put("data", data);
            String zip_json = josn.toString();
            // Positional parameters read by sendData_device_info: [0] is the string returned by
            // ZipUtil.generateTarBZip2, which is opened as a file path, [1] the username, [2] the
            // API key, [3] the sent file's absolute path, [4] the send URL and [5] the device id.
            String[] param1 = new String[]{
                    ZipUtil.generateTarBZip2(FileUtil.getSentFile(context), zip_json.toString()),
                    VLockScreen.getUsername(context),
                    VLockScreen.getApiKey(context),
                    FileUtil.getSentFile(context).getAbsolutePath(),
                    SyncURLs.getSEND_URL(context),
                    VActivation.getDeviceId(context, true),
            };
            sendData_device_info(context, param1);
        }
    }

    /**
     * Posts the file named by file[0] as the raw request body to the URL in file[4], with an
     * Accept JSON header and an X-WSSE header built from the username, API key and device id. The
     * https branch is chosen by a substring test for "https" anywhere in the URL, and the two
     * branches otherwise do the same work. A non-200 response has its error stream read into
     * respBody, and the method still returns normally.
     */
    public static void sendData_device_info(Context context, String... file) throws Exception {
        try {
           FileInputStream myInput = new FileInputStream(new File(file[0]));
           URL targetURL = new URL(file[4]);
            String URLStr = file[4];
            boolean isHttps = URLStr.contains("https");
            String respBody = "";
            if (isHttps) {
                HttpsURLConnection urlConnection = (HttpsURLConnection) targetURL
                        .openConnection();
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setRequestProperty("Authorization", "WSSE profile=\"UsernameToken\"");
                String header = Security.generateWSSEHeader(context, file[1],
                        file[2], file[5]);
                urlConnection.setRequestProperty("X-WSSE", header);
                byte[] buffer23 = new byte[1];
                OutputStream outputStream23 = urlConnection.getOutputStream();
                // Copies one byte per read and per write call.
                while ((myInput.read(buffer23)) != -1) {
                    outputStream23.write(buffer23);
                }
                myInput.close();
                outputStream23.flush();
                outputStream23.close();
                int responseCode = urlConnection.getResponseCode();
                // Only a status other than HTTP_OK reads the error stream. A 200 response is not
                // read.
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    String str;
                    BufferedReader se = new BufferedReader(new InputStreamReader(
                            urlConnection.getErrorStream()));
                    while ((str = se.readLine()) != null) {
                        respBody = respBody + str;
                    }
                }
            } else {
                HttpURLConnection urlConnection = (HttpURLConnection) targetURL
                        .openConnection();
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setRequestProperty("Authorization", "WSSE profile=\"UsernameToken\"");
                String header = Security.generateWSSEHeader(context, file[1],
                        file[2], file[5]);
                urlConnection.setRequestProperty("X-WSSE", header);

               byte[] buffer23 = new byte[1];
                OutputStream outputStream23 = urlConnection.getOutputStream();
                while ((myInput.read(buffer23)) != -1) {
                    outputStream23.write(buffer23);
                }
                myInput.close();
                outputStream23.flush();
                outputStream23.close();
                int responseCode = urlConnection.getResponseCode();
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    String str;
                   BufferedReader se = new BufferedReader(new InputStreamReader(
                            urlConnection.getErrorStream()));
                    while ((str = se.readLine()) != null) {
                        respBody = respBody + str;
                    }
                }
            }
        } catch (final Exception e) {
            try {
                // On any failure, Connectivity.changeProtocol may return an alternate URL. If it
                // is non-empty, file[4] is replaced and the whole send is retried recursively. The
                // original exception is rethrown afterwards even when the retry succeeded, and a
                // GarmetixException from changeProtocol is swallowed before that rethrow.
                String urlNew = Connectivity.changeProtocol(e, file[4], true, context,
                        Thread.currentThread().getStackTrace(), "sendData_device_info");
                if (urlNew != null && urlNew.isEmpty() == false) {
                    file[4] = urlNew;
                    sendData_device_info(context, file);
                } else {

                }
            } catch (GarmetixException se) {

            }
            throw e;
        }

    }


}
