/*
 * Records footwork enter and exit events tagged with a device location, and lists recorded events
 * for today or for all days. A tap on the start/finish button runs the FindFootwork task, which
 * asks GPSUtil for a location and waits up to fifteen seconds for one. A location then goes
 * through updateUI and SaveFootWork, which write HInOut rows and mark their outboxes as sending.
 * After that the list loader restarts and onLoadFinished rebuilds the list. The activity and the
 * task share mBusy, mGpsUtil, mInvalidCounter and mLastFootWork. Enter and exit also start or stop
 * TrackingService when the location-log config value is positive.
 */
package com.garmetix.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.garmetix.calendar.DateUtil;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.AutoTimeException;
import com.garmetix.exeptions.GPSIsOffExepction;
import com.garmetix.exeptions.GPSUnAvailableExepction;
import com.garmetix.exeptions.PowerSavingException;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.CalMethod;
import com.garmetix.model.Config;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.DataLoaderFootwork;
import com.garmetix.model.HInOut;
import com.garmetix.model.HInOutDao;
import com.garmetix.model.LocationLogDao;
import com.garmetix.model.Outbox;
import com.garmetix.model.OutboxDao;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.ui.widget.DrawShadowFrameLayout;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.GPSUtil;
import com.garmetix.util.LocationCallBack;
import com.garmetix.util.StringUtill;
import com.garmetix.util.UIUtils;
import com.garmetix.util.footwork.PassedDateHandler;
import com.garmetix.view.intents.VHomeIntent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import services.TrackingService;

/**
 * Handles loader callbacks for the footwork list, and Google API client and fused-location
 * callbacks for the location-settings check.
 */
public class VFootwork extends BaseActivity implements
		LoaderManager.LoaderCallbacks<Cursor>, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener{

	/**
	 * Loader id passed to initLoader in onCreate and to every restartLoader call, so each reload
	 * replaces the same DataLoaderFootwork.
	 */
	public static final int LOADER_footwork = 800;
	private static final int MODE_EXPLORE = 0;
	Typeface tf;
	Toolbar toolbar;
	GPSUtil mGpsUtil;
	private View mButterBar;
	private DrawShadowFrameLayout mDrawShadowFrameLayout;
	protected ListView mListview_footwork;
	protected RelativeLayout mloadingspinner;
	// the mode
	private int mMode = 0;
	ImageButton mStartFinishButton;
	// ui thread handler
	private Handler mHandler = new Handler();
	private boolean mIsKeynote = false;
	/**
	 * Both arrays are rebuilt on each load by showFootworkList, one slot per cursor row, and are
	 * handed to the list adapter.
	 */
	ModelOutboxListview[] mModel = null;
	boolean[] mCheckboxPosition = null;
	protected FootworkListviewAdopter madoptor = null;
	private TextView mStartTime;
	String mTabSelectedTag = null;
	/**
	 * Set true by FindFootwork while it is locating; back() refuses to leave while it is true, and
	 * the task clears it in its finally block.
	 */
	boolean mBusy = false;
	private PowerManager.WakeLock mWakeLock;
	public ActionMode mActionMode;
	String mStartGPSText = "";
	String mFinishGPSTEXT = "";
	MenuItem mshowAll = null;
	boolean mIsShowAll = false;
	Date mTodayDate = null;
	TextView mTilte = null;
	private int mSessionColor;
	/**
	 * Starts at 2 and is counted down by FindFootwork on failures; see the fallback comment in
	 * onNetworkLocationReceived for what each value does.
	 */
	public int mInvalidCounter = 2;
	
	/**
	 * Resets the dialog window's width and height to WRAP_CONTENT while keeping its other
	 * attributes; onCreate calls it after show().
	 */
	public static void doKeepDialog(AlertDialog dialog){
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
    }
	
	
	/**
	 * Time of the last footwork saved through the single-event path of SaveFootWork; 0 means none
	 * yet this session, which lets the first tap through the five-second throttle.
	 */
	long mLastFootWork = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		// ini ui

		setContentView(R.layout.activity_footwork);
		UIUtils.fitScreen(VFootwork.this);
		mContext = VFootwork.this;
		tf = FontGarmetix.getBobyFont(mContext.getApplicationContext());

		mGpsUtil = GPSUtil.getInstance(mContext);

		final boolean isFloatingWindow = shouldBeFloatingWindow();

		// get toolbar
		toolbar = (Toolbar) findViewById(R.id.tool_bar);

		// set toolbar
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(isFloatingWindow ? R.drawable.ic_ab_close
				: R.drawable.ic_up);

		toolbar.setNavigationOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				backPressedHandler();
			}
		});

		// set toolbar title
		mTilte = (TextView) toolbar.findViewById(R.id.toolbar_title);
		mTilte.setText(mContext.getResources().getString(R.string.footwork));
		// Converts the dimension from pixels back to a density-independent number, because
		// setTextSize applies scaling again; for example 36 px at density 1.5 gives 24.
		int size = (int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density);
		mTilte.setTextSize(size);
		mTilte.setTypeface(FontGarmetix.getBobyFont(VFootwork.this));


		// Asks for high-accuracy updates every 20 s, no faster than every 5 s, and only after a
		// move of at least 10 metres; the same request feeds the settings check in
		// update_location_mode.
		mLocationRequest = LocationRequest.create();
		mLocationRequest.setInterval(INTERVAL);
		mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
		mLocationRequest.setSmallestDisplacement(SMALLEST_DISPLACMENT);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);


		init();
		mButterBar = findViewById(R.id.butter_bar);

		registerHideableHeaderView(mButterBar);

		onSessionQueryComplete();

		// forceLoad is needed so the loader delivers its cursor right away.
		getSupportLoaderManager().initLoader(LOADER_footwork, null, this).forceLoad();

		// check the size of the location log outbox: if it's greater than 1000 show a dialog that asks the user to sync as soon as possible

		List<Outbox> out = Garmetix.getDaoSession().getOutboxDao()
				.queryBuilder()
				.where(OutboxDao.Properties.Entity.eq("LOCATION_LOG"), OutboxDao.Properties.Status.eq("SENDING"))
				.list();

		// More than 1000 LOCATION_LOG outbox rows still in SENDING status triggers a notice asking
		// the user to send the location log.
		if (out != null && out.size() > 1000) {
			AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
			TextView title = new TextView(mContext);
			// You Can Customise your Title here
			title.setPadding(8, 8, 16, 8);

			if (VLockScreen.IsRightToleft(mContext)) {
				title.setGravity(Gravity.RIGHT);
			} else {
				title.setGravity(Gravity.LEFT);
			}
			title.setTextSize(14);
			String s = mContext.getResources().getString(R.string.please_send_location_log);
			s = StringUtill.ConvertDigitsToFarsi(s, mContext);

			title.setText(s);
			title.setTypeface(FontGarmetix.getBobyFont(mContext));
			title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
			alert.setCustomTitle(title);
			alert.setPositiveButton(mContext.getResources().getString(R.string.confirm),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.cancel();
						}
					});

			final AlertDialog dialog = alert.show();
			doKeepDialog(dialog);
		}

		// When the last record is an enter, isEnter() is false, so the button shows the exit
		// image; otherwise it shows the enter image.
		boolean isEnter = isEnter();
		if (!isEnter) {
			SetIconToFinish();
		} else {
			setIconToStart();
		}

		VLockScreen.CRASHHINOUT = false;

		// For left-to-right locales the whole page is mirrored, and the button and start-time
		// label are mirrored a second time so their own content reads normally again.
		if (!VLockScreen.IsRightToleft(mContext)) {
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.relativeLayout_homePage);
			rl.setRotationY(180);
			mStartFinishButton.setRotationY(180);
			mStartTime.setRotationY(180);

			TextView tv = (TextView) findViewById(R.id.HINOUTLabel);
			tv.setGravity(Gravity.LEFT);

		}

		// The GPS cold start is only requested once both location permissions are already granted.
		if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
				== PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
				== PackageManager.PERMISSION_GRANTED) {
			mGpsUtil = GPSUtil.getInstance(mContext);
			mGpsUtil.gpsColdStart();
		}

	}

	LocationSettingsRequest.Builder builder;
	Task<LocationSettingsResponse> task;
	SettingsClient client;

	/**
	 * Turns Wi-Fi on, checks the location settings against mLocationRequest, and then connects the
	 * Google API client or requests updates on it.
	 */
	public void update_location_mode() {

		WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
		wm.setWifiEnabled(true);
		builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);

		// **************************
		builder.setAlwaysShow(true); // this is the key ingredient
		// **************************

		client = LocationServices.getSettingsClient(this);
		task = client.checkLocationSettings(builder.build());

		task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
			@Override
			public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
				// All location settings are satisfied. The client can initialize
				// location requests here.
			}
		});

		task.addOnFailureListener(this, new OnFailureListener() {
			@Override
			public void onFailure(@NonNull Exception e) {
				// A resolvable failure opens the system settings dialog with request code 9;
				// onActivityResult sees code 9 and calls this method again, whatever the result.
				if (e instanceof ResolvableApiException) {
					// Location settings are not satisfied, but this can be fixed
					// by showing the user a dialog.
					try {
						// Show the dialog by calling startResolutionForResult(),
						// and check the result in onActivityResult().
						ResolvableApiException resolvable = (ResolvableApiException) e;
						String s = e.getMessage();
						resolvable.startResolutionForResult(VFootwork.this,
								9);
					} catch (IntentSender.SendIntentException sendEx) {
						// Ignore the error.
					}
				}
			}
		});

		// The result is stored, but the client setup below runs whether or not Play services is
		// available.
		servicesAvailable = servicesConnected();

		/*
		 * Create a new location client, using the enclosing class to handle
		 * callbacks.
		 */
		setUpLocationClientIfNeeded();
		// Updates are requested directly only through this branch; otherwise connect() leads to
		// onConnected, which makes the same request.
		if (mGoogleApiClient.isConnected() && mGoogleApiClient.isConnecting()) {
			startLocationUpdates();
		} else {
			mGoogleApiClient.connect();
		}

	}

	/**
	 * True only when Play services reports SUCCESS; any other status code gives false.
	 */
	private boolean servicesConnected() {
		// Check that Google Play services is available
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

		// If Google Play services is available
		if ( ConnectionResult.SUCCESS == resultCode) {
			return true;
		} else {
			return false;
		}
	}

	private GoogleApiClient mGoogleApiClient;
	/**
	 * Defines a request to send to Location Services
	 */
	private LocationRequest mLocationRequest;

	/**
	 * INTERVAL and FASTEST_INTERVAL are in milliseconds (20000 and 5000), and SMALLEST_DISPLACMENT
	 * is in metres.
	 */
	private static final long INTERVAL = 1000 * 20;
	private static final long FASTEST_INTERVAL = 1000 * 5;
	private static final long SMALLEST_DISPLACMENT = 10;
	private Boolean servicesAvailable = false;

	/**
	 * Builds the client only once; onConnectionSuspended nulls it, so the next call builds a fresh
	 * one.
	 */
	private void setUpLocationClientIfNeeded()
	{
		if (mGoogleApiClient == null)
			buildGoogleApiClient();
	}

	/**
	 * On a real finish the shared CRASHHINOUT flag is set; onCreate clears it, and onResume opens
	 * VLockScreen while it is set.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (isFinishing()) {
			VLockScreen.CRASHHINOUT = true;
			this.finish();
		}
	}
	/**
	 * Registers this activity as the fused-location listener unless both location permissions are
	 * missing.
	 */
	@Override
	public void onConnected(@Nullable Bundle bundle) {
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
	}

	@Override
	public void onConnectionSuspended(int i) {
		// Dropping the client forces setUpLocationClientIfNeeded to rebuild it on the next
		// update_location_mode call.
		mGoogleApiClient = null;
	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
		connectionResult.hasResolution();
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null){
			location.getAccuracy();
		}
	}

	private void startLocationUpdates() {
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
	}

	/**
	 * build the google api client for location services
	 */
	protected synchronized void buildGoogleApiClient()
	{
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(LocationServices.API)
				.build();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu_footwork, menu);

		// show all / show today toggle
		mshowAll = menu.findItem(R.id.show_all_footwork);
		
		return true;
	}

	/**
	 * Binds the list, spinner, button and label views and installs their listeners; it must run
	 * before any code touches mStartFinishButton or mStartTime.
	 */
	void init() {
		// initialize views
		mListview_footwork = (ListView) findViewById(R.id.listview_footwork);
		mloadingspinner = (RelativeLayout) findViewById(R.id.progressBar100);
		mStartFinishButton = (ImageButton) findViewById(R.id.start_finish_BTN);
		mStartTime = (TextView) findViewById(R.id.startTimeLabel);
		mStartTime.setTypeface(tf);
		mStartFinishButton.setBackgroundResource(0);
		mListview_footwork.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int itemID,
									long arg3) {
				if (mActionMode != null) {
					return;
				}

			}
		});
		TextView tv = (TextView) findViewById(R.id.HINOUTLabel);
		tv.setTypeface(tf);
		tv.setText(mContext.getResources().getString(R.string.SINOUTLABEL));
		// set on long click listener
		mListview_footwork.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
										   int item, long arg3) {
				return false;
			}
		});
		mStartFinishButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(android.view.View v) {

				if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
						&& ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
						== PackageManager.PERMISSION_GRANTED) {
					// refresh location
					if (mGpsUtil == null) {
						mGpsUtil = GPSUtil.getInstance(mContext);
					}

					// Throttles taps to one per 5000 ms: with mLastFootWork at 0 the difference
					// stays 5000 and passes; a tap 3000 ms after the last save shows the retry
					// toast.
					long time = Calendar.getInstance().getTime().getTime();
					long difference = 5000;
					if (mLastFootWork != 0) {
						difference = time - mLastFootWork;
					}

					if (difference < 5000) {
						Toast.makeText(mContext,
								mContext.getResources().getString(R.string.STryAgainAFTER5SECOND), Toast.LENGTH_LONG)
								.show();
					} else {
						// The button is dimmed and disabled until the task or its fallback turns
						// it back on, through setIconToStart, SetIconToFinish or a direct
						// re-enable.
						mStartFinishButton.setAlpha(0.2f);
						mStartFinishButton.setEnabled(false);
						FindFootwork mFindProvemeFootwok = new FindFootwork(VFootwork.this, mContext);
						mFindProvemeFootwok.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
					}
				} else {
					// Without both permissions the tap only asks for them with request code 9; the
					// user must tap again after granting.
					ActivityCompat.requestPermissions(VFootwork.this,
							new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
									Manifest.permission.ACCESS_FINE_LOCATION}
							, 9);
				}
			}
		});
	}

	/**
	 * Walks the cursor from its first row and builds one list model per row; an empty cursor
	 * yields zero-length arrays and an empty adapter.
	 */
	public void showFootworkList(Cursor cursor) {

		// initialize model

		mModel = new ModelOutboxListview[cursor.getCount()];
		cursor.moveToFirst();
		for (int j = 0; j < cursor.getCount(); j++) {
			ModelOutboxListview model = new ModelOutboxListview();
			Long logId = cursor.getLong(cursor.getColumnIndex(HInOutDao.Properties.Id.columnName));
			model.setId(logId);
			HInOut inOut = Garmetix.getDaoSession().getHInOutDao().load(logId);
			// A row whose HInOut no longer loads holds a model with only the id set, and the cursor
			// still advances.
			if (inOut == null) {
				mModel[j] = model;
				cursor.moveToNext();
				continue;
			}
			// An InOut value of 1 marks an enter and any other value an exit; the validation tag
			// "enter" or "exit" goes to the adapter with the localized label.
			boolean footwork = cursor.getInt(cursor.getColumnIndex(HInOutDao.Properties.InOut.columnName)) == 1;
			if (footwork) {
				String ENTER_STRING = mContext.getResources().getString(R.string.SENTER);
				model.setType(ENTER_STRING);
				model.setValidation("enter");
			} else {
				String EXIT_STRING = mContext.getResources().getString(R.string.SEXIT);
				model.setType(EXIT_STRING);
				model.setValidation("exit");

			}

			String progressDate = cursor.getString(cursor
					.getColumnIndex(HInOutDao.Properties.LogDate.columnName));
			// LogDate is read as a string holding epoch milliseconds, adjusted by
			// DateTimeUtil.changeDate, then shown as a solar date with converted digits.
			long value = Long.valueOf(progressDate);
			long logDate = DateTimeUtil.changeDate(value);

			progressDate = DateUtil.toSolarString(
					logDate, "yyyy/MM/dd hh:mm");
			progressDate = StringUtill.ConvertDigitsToFarsi(progressDate,
					mContext);

			model.setDate(progressDate);

			model.setId(logId);

			// When the row has an outbox, the name line shows the position label followed by the
			// translated send status; otherwise no name is set.
			Outbox outboxByFootworkID = DataBaseManager.instance(mContext).getOutboxByFootworkID(logId);
			if (outboxByFootworkID != null) {
				String status = outboxByFootworkID.getStatus();
				status = VMission.translateOutboxStatus(mContext, status);
				String name = mContext.getResources().getString(R.string.sPosition) + " " + status;
				model.setName(name);
			}

			mModel[j] = model;
			cursor.moveToNext();

		}

		// initialize mIsSelected array
		mCheckboxPosition = new boolean[mModel.length];
		for (int i = 0; i < mCheckboxPosition.length; i++) {
			mCheckboxPosition[i] = false;
		}

		madoptor = new FootworkListviewAdopter(mContext, mModel,
				mCheckboxPosition);

		mListview_footwork.setAdapter(madoptor);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// toggle between all footworks and today's footworks
		int id = item.getItemId();
		// onCreateLoader recomputes mTodayDate from mIsShowAll, so the flag decides the filter;
		// the menu title is set to offer the opposite view.
		if (id == R.id.show_all_footwork) {
			// Switches between today's records and all records, then reloads.
			if (mIsShowAll) {
				mIsShowAll = false;
				mTodayDate = findTodayDate();
				mshowAll.setTitle((mContext.getResources().getString(R.string.show_all_footwork)));
				mloadingspinner.setVisibility(View.VISIBLE);
				getSupportLoaderManager().restartLoader(LOADER_footwork, null, this).forceLoad();
			} else {
				mIsShowAll = true;
				mTodayDate = null;
				mshowAll.setTitle((mContext.getResources().getString(R.string.show_today_footwork)));
				mloadingspinner.setVisibility(View.VISIBLE);
				getSupportLoaderManager().restartLoader(LOADER_footwork, null, this).forceLoad();
			}

		}
		return true;
	}

	/**
	 * Gives the home screen as the parent activity
	 */
	@Override
	public Intent getParentActivityIntent() {
		Intent parentIntent = new Intent(this, VHome.class);

		return parentIntent;
	}

	/**
	 * Determine if the floating window layout should be used, based on the
	 * theme attribute.
	 *
	 */
	private boolean shouldBeFloatingWindow() {
		final Resources.Theme theme = getTheme();
		if (theme == null)
			return false;
		final TypedValue isFloatingWindowValue = new TypedValue();
		final boolean attributeExists = theme.resolveAttribute(
				R.attr.isFloatingWindow, isFloatingWindowValue, true);
		// True only when the theme defines isFloatingWindow with a nonzero value; a missing theme
		// or attribute gives false.
		return attributeExists && isFloatingWindowValue.data != 0;
	}

	private void onSessionQueryComplete() {

		// mSessionColor starts at 0, so the first call picks the default session color; a nonzero
		// color gets its alpha set to 255.
		if (mSessionColor == 0) {
			mSessionColor = ContextCompat.getColor(mContext, R.color.default_session_color);
		}else {
			mSessionColor = UIUtils.setColorAlpha(mSessionColor,
					255.0f);
		}

		mIsKeynote = false;

		mHandler.post(new Runnable() {

			@Override
			public void run() {


			}
		});
	}
	@Override
	protected void backPressedHandler() {
		back();

	}

	@Override
	protected int getSelfNavDrawerItem() {
		// Returns drawer item 25 while mMode equals MODE_EXPLORE, else -1.
		return mMode == MODE_EXPLORE ? 25 : -1;
	}

	@Override
	protected void onActionBarAutoShowOrHide(boolean shown) {
		super.onActionBarAutoShowOrHide(shown);
		mDrawShadowFrameLayout.setShadowVisible(shown, shown);
	}
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {

		// load footwork for today, or all of it in show-all mode
		mTodayDate = mIsShowAll ? null : findTodayDate();
		
		DataLoaderFootwork dataLoader = new DataLoaderFootwork(
					mContext, mTodayDate);

		return dataLoader;
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// The list is built from the loader's own GetCursor() rather than the cursor argument, and
		// any open action mode is closed after the reload.
		if (loader instanceof DataLoaderFootwork){
			showFootworkList(((DataLoaderFootwork) loader).GetCursor());
			mloadingspinner.setVisibility(View.GONE);
			mListview_footwork.setVisibility(View.VISIBLE);
			if (mActionMode != null) {
				mActionMode.finish();
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> cursorLoader) {
			mloadingspinner.setVisibility(View.GONE);
			mListview_footwork.setVisibility(View.VISIBLE);
			// A reset also rebuilds the list from the loader's cursor, so this cast assumes every
			// loader here is a DataLoaderFootwork.
			showFootworkList(((DataLoaderFootwork) cursorLoader).GetCursor());
	}
	@Override
	protected void onResume() {
		super.onResume();

		BaseActivity.setLocaleOnConfigureChange(mContext);

		// CRASHHINOUT is static and shared with VLockScreen; when set, resuming sends the user to
		// the lock screen.
		if(VLockScreen.CRASHHINOUT){
			startActivity(new Intent(mContext , VLockScreen.class));
		}

	}



	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Loads the drawable named "enter" by name and re-enables the button at full opacity;
	 * SetIconToFinish does the same with the "exit" drawable.
	 */
	public void setIconToStart() {
		if (mContext.getResources() != null) {
			int id_search = mContext.getResources().getIdentifier("enter",
					"drawable", mContext.getPackageName());
			Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(),
					id_search);
			mStartFinishButton.setImageBitmap(bm);
			mStartFinishButton.setEnabled(true);
			mStartFinishButton.setAlpha(1f);
		}
	}

	public void SetIconToFinish() {
		if (mContext.getResources() != null) {
			int id_search = mContext.getResources().getIdentifier("exit",
					"drawable", mContext.getPackageName());
			Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(),
					id_search);
			mStartFinishButton.setImageBitmap(bm);
			mStartFinishButton.setEnabled(true);
			mStartFinishButton.setAlpha(1f);
		}
	}

	/**
	 * Leaving drops the shared GPSUtil instance before going home, and is refused with a toast
	 * while a location task is busy.
	 */
	public void back() {

		if (!mBusy) {

			mGpsUtil.removeInstance();

			

			startActivity(new VHomeIntent(mContext));

		} else {
			Toast.makeText(mContext,
					mContext.getResources().getString(R.string.SystemIsBusy),
					Toast.LENGTH_SHORT).show();
			return;
		}
	}

	// Find Today Date
	public Date findTodayDate() {
		// getShamsiYearMounthDay gives day at index 0, month at index 1 and year at index 2; each
		// is parsed as an int, so a non-numeric part throws NumberFormatException.
		String[] shamsiYearMounthDay = DateUtil.getShamsiYearMounthDay();
		int mounth = Integer.parseInt(shamsiYearMounthDay[1]);
		int year = Integer.parseInt(shamsiYearMounthDay[2]);
		int day = Integer.parseInt(shamsiYearMounthDay[0]);
		return CalMethod.CreateDateObject(year , mounth , day);
	}

	/**
	 * check due time for enter and exit(auto exit)
	 */
	public static boolean checkEnterExit(Context context) {

		// Loads every HInOut row and judges only by the last one in the list; no rows or a null
		// log date gives true.
		List<HInOut> temp = Garmetix.getDaoSession().getHInOutDao().loadAll();

		boolean inOut = true; // leave
		if (temp.size() > 0) {

			Date logDate = temp.get(temp.size() - 1).getLogDate();

			inOut = temp.get(temp.size() - 1).getInOut();

			if (logDate != null) {
				Date curDate = DateTimeUtil.getCurrentDate();

				// Date.getDay() returns the day of the week, 0 to 6; when the current value is
				// greater, for example 3 against 2, the result is true regardless of the last
				// record's type.
				int day1 = logDate.getDay(); // last inOut day

				int day2 = curDate.getDay(); // current date day

				if (day2 > day1) {
					return true; // enter
				} else if (inOut) {
					return false;
				} else {
					return true;
				}

			} else {
				return true;
			}

		} else {
			return true;
		}

	}

	/**
	 * Only the newest row by id matters: if it is an enter, the next action is an exit and this
	 * returns false; an exit or no rows gives true.
	 */
	private boolean isEnter() {

		// get last footwork
		List<HInOut> temp = Garmetix.getDaoSession().getHInOutDao().queryBuilder()

				.orderDesc(HInOutDao.Properties.Id)
				.limit(2)
				.list();

		// get last enter

		HInOut lastEnter = null;
		if (temp == null) {
			lastEnter = null;
		} else if (temp.isEmpty()) {
			lastEnter = null;
		} else if (temp.get(0).getInOut()) {
			lastEnter = temp.get(0);
		}

		boolean isEnter = true;
		if (lastEnter == null) {
			isEnter = true;
		} else if (!lastEnter.getInOut()) {
			isEnter = true;
		} else {
			isEnter = false;
		}
		return isEnter;
	}

	/**
	 * A null location saves nothing. isEnter() is read before any row is written, so the
	 * tracking-service switch and the saved type both follow the state before this event.
	 */
	public void SaveFootWork(Location location) {

		if (location == null) {
			return;
		}

		boolean isEnter = isEnter();

		// The tracking service is started before an enter is written and stopped before an exit.
		if (isEnter) {
			start_location_log_sevice();
		} else {
			stop_location_log_service();
		}


		// An exit whose last enter falls on another day-of-month goes through the multi-day path
		// below; other events become one row stamped with the current time.
		if (!isEnter && timePassedCheck()) {

			// get last footwork
			List<HInOut> temp = Garmetix.getDaoSession().getHInOutDao().queryBuilder()
					.orderDesc(HInOutDao.Properties.Id)
					.limit(2)
					.list();

			// it can be for auto exit
			// we should insert enter previous to today
			// and exit for previous day
			// Then create a footwork today; enter 0 : 0;

			// last enter
			Calendar start = Calendar.getInstance();
			// temp cannot be empty here, because timePassedCheck returned true only for a newest
			// row that is an enter.
			start.setTime(temp.get(0).getLogDate());
			// today
			Calendar end = Calendar.getInstance();
			Date today = new Date(DateTimeUtil.changeDate(DateTimeUtil.getCurrentDate().getTime()));
			end.setTime(today);

			// Day splitting depends on whether the app locale contains "fa", which is passed to
			// PassedDateHandler.splitIntoDays.
			boolean inPersian = Garmetix.local.contains("fa");
			List<PassedDateHandler.DateRange> dateRange = PassedDateHandler.splitIntoDays(start, end, inPersian);
			for(PassedDateHandler.DateRange datestamp : dateRange){
				// A day range that starts exactly at the last enter's time gets no new enter,
				// since that enter already exists; every range gets an exit at its end.
				if(datestamp.datestart.getTime().getTime() != start.getTime().getTime()) {
					Date date = datestamp.datestart.getTime();
					createInOut(date, Boolean.TRUE, location);
				}
				Date date = datestamp.enddate.getTime();
				createInOut(date, Boolean.FALSE, location);
			}

		} else {
			// Only this path updates mLastFootWork, so the five-second tap throttle counts single
			// events only.
			Date date = new Date(DateTimeUtil.getCurrentTime());
			mLastFootWork = DateTimeUtil.changeDate(date.getTime());
			createInOut(date, isEnter, location);
		}

		// The sending thread is started after the rows and their outbox updates are written, so it
		// can pick them up.
		VOutBoxSending.startSendingThread();
	}

	/**
	 * True only when the newest row is an enter and isPast says its day-of-month differs from
	 * today's.
	 */
	private boolean timePassedCheck() {

		// get last footwork
		List<HInOut> temp = Garmetix.getDaoSession().getHInOutDao().queryBuilder()
				.orderDesc(HInOutDao.Properties.Id)
				.limit(2)
				.list();

		// get last enter
		HInOut lastEnter = null;
		if (temp == null) {
			lastEnter = null;
		} else if (temp.isEmpty()) {
			lastEnter = null;
		} else if (temp.get(0).getInOut()) {
			lastEnter = temp.get(0);
		}

		if(lastEnter != null && isPast(lastEnter)){
			return true;
		} else {
			return false;
		}
	}


	/**
	 * Builds a valid footwork row with the location's coordinates as strings and the given log
	 * date; a save failure is reported and the outbox step still runs.
	 */
	public void createInOut(Date logDate, boolean inOut, Location location){
		// create InOut object
		HInOut hInOut = new HInOut();
		hInOut.setInOut(inOut);

		hInOut.setLatitude(location.getLatitude() + "");
		hInOut.setLongtitude(location.getLongitude() + "");
		hInOut.setValid(true);
		hInOut.setType(2); // 2 is footwork
		hInOut.setLogDate(logDate);
		hInOut.setIdentification(VActivation.getDeviceId(mContext, true));
		// The DataBaseManager cache is cleared both before and after the save.
		try {
			DataBaseManager.instance(mContext).clear();
			hInOut.save(mContext, true);
			DataBaseManager.instance(mContext).clear();
		} catch (GarmetixException e) {
			CrashReporter.saveCatchExceptions(e);
		}

		// creat outbox

		createFootworkOutbox(hInOut.getId());
	}

	/**
	 * Both dates pass through DateTimeUtil.changeDate, then only DAY_OF_MONTH is compared; for
	 * example an enter on the 14th and today the 15th gives true, while the 14th of two different
	 * months gives false.
	 */
	public boolean isPast(HInOut hInOut) {


		Calendar enter = Calendar.getInstance();
		enter.setTime(new Date(DateTimeUtil.changeDate(hInOut.getLogDate().getTime())));

		int dayOfYear = enter.get(Calendar.DAY_OF_MONTH);
		enter.setTime(new Date(DateTimeUtil.changeDate(DateTimeUtil.getCurrentDate().getTime())));

		int dayOfYearCurrent = enter.get(Calendar.DAY_OF_MONTH);


		if (dayOfYearCurrent == dayOfYear) {
			return false;
		}

		return true;
	}

	/**
	 * Rounds the enter's adjusted log date to 23:59:00 for an exit or 00:00:00 for an enter, in a
	 * GMT+3:30 calendar when the locale contains "fa".
	 */
	public Date getNewTime(HInOut enter, boolean isEnter) {


		Calendar cal =  Calendar.getInstance();

		boolean RightToleAppearance = Garmetix.local.contains("fa");
		if(RightToleAppearance) {
			cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+3:30"));
		}
		Date enterDate = new Date(DateTimeUtil.changeDate(enter.getLogDate().getTime()));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
		String date = sdf.format(enterDate);
		// The date goes through a Locale.US string and the Date(String) constructor, which parses
		// it in the device's default zone before the calendar fields are set.
		Date enterNew = new Date(date);

		cal.setTime(enterNew);
		if (!isEnter) {
			cal.set(Calendar.HOUR_OF_DAY, 23);
			cal.set(Calendar.MINUTE, 59);

		} else {
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
		}
		cal.set(Calendar.SECOND, 0);
		return cal.getTime();
	}


	/**
	 * Create footwork outbox
	 */
	private void createFootworkOutbox(long inOutId) {
		// Only updates an outbox row that already exists for this footwork id, marking it valid
		// and SENDING; if the lookup returns null nothing is written.
		Outbox outboxByFootworkID = DataBaseManager.instance(mContext).getOutboxByFootworkID(inOutId);
		if (outboxByFootworkID != null){
			outboxByFootworkID.setValid(Boolean.TRUE);
			outboxByFootworkID.setStatus("SENDING");
		} else {
			return;
		}

		try {
			DataBaseManager.instance(mContext).clear();
			outboxByFootworkID.save(mContext, true);
			DataBaseManager.instance(mContext).clear();
		} catch (GarmetixException e) {
			CrashReporter.saveCatchExceptions(e);
		}
	}

	/**
	 * refresh---if the refresh button was pressed
	 *
	 * @param location
	 */
	public void updateUI(Location location) {
		if (location == null) {
			return;
		}

		// updateUI runs before SaveFootWork, so isEnter() here still sees the state before the new
		// row; swapping the calls would show the opposite icon and label.
		boolean isEnter = isEnter();

		if (isEnter) {
			Garmetix.isWorking = true;

			SetIconToFinish();
			mStartGPSText = mContext.getResources().getString(
					R.string.SStartFootWorkLabel)
					+ " "
					+ DateUtil.toSolarString(DateTimeUtil.changeDate(DateTimeUtil.getCurrentTime()), "hh:mm");

			mStartGPSText = StringUtill.ConvertDigitsToFarsi(mStartGPSText, mContext);


			mStartTime.setText(mStartGPSText);
		} else {
			Garmetix.isWorking = false;
			setIconToStart();
			mFinishGPSTEXT = mContext.getResources().getString(
					R.string.SFinishFootWorkLabel)
					+ " "
					+ DateTimeUtil.getFormatedTime(DateTimeUtil.changeDate(DateTimeUtil.getCurrentTime()));

			// convert digits
			mFinishGPSTEXT = StringUtill.ConvertDigitsToFarsi(mFinishGPSTEXT, mContext);

			mStartTime.setText(mFinishGPSTEXT);
		}

	}

	/**
	 * Reads the LOCATIONLOG config as a long, so a non-numeric value throws NumberFormatException;
	 * 0 or a missing config skips all tracking work.
	 */
	public void start_location_log_sevice() {
		Config c = DataBaseManager.instance(mContext).loadConfigByName(DataBaseManager.LOCATIONLOG);
		long loclogConfig = 0;
		if (c != null && c.getValue() != null) {
			loclogConfig = Long.valueOf(c.getValue());
		}
		if(loclogConfig > 0 ) {
			// The service is started only if the ACL allows creating LOCATION_LOG records.
			if(ACLUtil.getACL(mContext).isCreatable("LOCATION_LOG")) {
				startService(new Intent(VFootwork.this, TrackingService.class));
				// A failed GPS check shows a warning dialog, and the enable-log notice then shows
				// as well.
				boolean gps_module_validation = gps_module_validation();
				if( !gps_module_validation ){
					AlertDialog alertDialog = new AlertDialog.Builder(VFootwork.this).create();
					alertDialog.setMessage(mContext.getResources().getString(R.string.gps_is_dead));
					alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					alertDialog.show();
				}
				show_dialog(true);
			}
		}
	}

	public boolean gps_module_validation(){
		// Selects LOCATION_LOG rows whose CreatedAt and Time columns differ by more than
		// 31536000000; any such row makes the check fail.
		String query = "SELECT * FROM " + "LOCATION_LOG" + " WHERE ABS(" + LocationLogDao.Properties.CreatedAt.columnName +
				" - " + LocationLogDao.Properties.Time.columnName+") > 31536000000 ";
		Cursor c = DataBaseManager.instance(mContext).select(query);
		int count = c.getCount();
		if (count > 0){
			return false;
		}
		return true;
	}

	/**
	 * Mirrors start_location_log_sevice but stops TrackingService without checking the ACL, then
	 * runs the same GPS check and shows the disable notice.
	 */
	public void stop_location_log_service() {
		Config c = DataBaseManager.instance(mContext).loadConfigByName(DataBaseManager.LOCATIONLOG);
		long loclogConfig = 0;
		if (c != null && c.getValue() != null) {
			loclogConfig = Long.valueOf(c.getValue());
		}
		if(loclogConfig > 0 ) {
			stopService(new Intent(VFootwork.this, TrackingService.class));

			boolean gps_module_validation = gps_module_validation();
			if( !gps_module_validation ){
				AlertDialog alertDialog = new AlertDialog.Builder(VFootwork.this).create();
				alertDialog.setMessage(mContext.getResources().getString(R.string.gps_is_dead));
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				alertDialog.show();
			}
			show_dialog(false);
		}
	}

	/**
	 * Shows the enable-log message when start is true and the disable-log message otherwise, with
	 * a confirm button that only closes it.
	 */
	public void show_dialog(boolean start){
		AlertDialog alertDialog = new AlertDialog.Builder(VFootwork.this).create();
		if(start) {
			alertDialog.setMessage(mContext.getResources().getString(R.string.enable_location_log));
		}else {
			alertDialog.setMessage(mContext.getResources().getString(R.string.disable_location_log));

		}
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
								 final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 9 is the settings-resolution code from update_location_mode, so the check
		// repeats after the user returns.
		if (requestCode == 9 ) {
			update_location_mode();
		}
	}
	/**
	 * Callback received when a permissions request has been completed.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		//      grantResults[0] denotes the result of the first requested location permission
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == 9) {
			//          Denied, the app can't continue to work
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
				AlertDialog dialog = new AlertDialog.Builder(mContext)
						.setMessage(R.string.location_permission)
						.setPositiveButton(R.string.confirm, (dialog1, which) -> {
							// Go to app settings
							Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							intent.setData(Uri.fromParts("package", getPackageName(), null));
							startActivity(intent);
						})
						.setNegativeButton(R.string.mdtp_cancel, (dialog1, which) -> {
							dialog1.dismiss();
						})
						.create();

				dialog.show();

			}
		}

	}

	/**
	 * Static nested task that holds the activity in src and clears it in
	 * onNetworkLocationReceived's finally block, so later callbacks see null and do nothing.
	 */
	private static class FindFootwork extends AsyncTask<String, Integer, Location> {
		private VFootwork src;
		int counter;
		Context mContext;
		private Location loc = null;

		public FindFootwork(VFootwork src, Context applicationContext) {
			this.src = src;
			this.mContext = applicationContext;
			// Seconds left to wait for a location; it is also the number shown on the label during
			// the countdown.
			counter = 15;
		}

		@Override
		protected Location doInBackground(String... id) {

			// From here until onNetworkLocationReceived's finally, back() is blocked.
			src.mBusy = true;
			src.mGpsUtil = GPSUtil.getInstance(src.mContext);
			// The last argument is true only on the second attempt, after mInvalidCounter has
			// dropped to 1.
			src.mGpsUtil.getCurrentLocation(new LocationCallBack() {
				@Override
				public void onLocationReceived(Location location) {
					onNetworkLocationReceived(location, null);
				}

				@Override
				public void onLocationError(GarmetixException exception) {
					onAccurateLocationReceived(null, exception, counter);
				}
			}, src.mInvalidCounter == 1);

			// wait up to 15 seconds for a location, counting down on the UI
			while (loc == null && counter > 0 && !isCancelled()) {
				// Pre-decrement shows 14 down to 0; the loop ends when a callback sets loc, when
				// counter reaches 0, or when the task is cancelled.
				publishProgress(--counter);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ie) {
					Thread.interrupted();
				}
			}
			return loc;
		}

		@Override
		protected void onProgressUpdate(Integer... counter) {
			super.onProgressUpdate(counter);
			// src is null once onNetworkLocationReceived has finished, so countdown ticks after a
			// result leave the UI alone.
			if (src == null) {
				return;
			}

			src.mStartFinishButton.setAlpha(0.2f);
			src.mStartFinishButton.setEnabled(false);
			src.mStartTime.setText(StringUtill.ConvertDigitsToFarsi(
					mContext.getResources().getString(R.string.SGPSTy)
							+ " " + counter[0] , mContext));
			src.mStartTime.setTextColor(Color.DKGRAY);
		}

		private void onAccurateLocationReceived(Location location,
												GarmetixException exception, Integer... counter) {
			src.mStartFinishButton.setAlpha(0.2f);
			src.mStartFinishButton.setEnabled(false);
			String text = "";
			try {
				if (exception != null) {
					throw exception;
				} else {
					loc = location;
				}
			} catch (GarmetixException e) {

				// GPS off, automatic time or power-saving errors cancel the task, so onPostExecute
				// does not run, and the button is re-enabled with the exception message on the
				// label.
				if (e instanceof GPSIsOffExepction
						|| e instanceof AutoTimeException
						|| e instanceof PowerSavingException) {

					cancel(true);
					text = e.getMessage();

					src.mBusy = false;
					src.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							src.mStartFinishButton.setAlpha(1f);
							src.mStartFinishButton.setEnabled( true);
						}
					});

				} else {

					// Any other error only shows the retry text with the remaining count, and the
					// countdown keeps waiting.
					text = mContext.getResources().getString(
							R.string.SGPSTy)
							+ " " + counter[0];
				}
			}
			Log.d("GPSUtil", text);

			final String finalText = text;
			src.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					src.mStartTime.setText(StringUtill.ConvertDigitsToFarsi(finalText , mContext));
					src.mStartTime.setTextColor(Color.DKGRAY);
				}
			});
		}
		
		@Override
		protected void onPostExecute(Location location) {
			if (src == null) {
				return;
			}

			// A timeout with no location is passed on as GPSUnAvailableExepction, which goes into
			// the fallback chain.
			if (location == null) {
				onNetworkLocationReceived(null, new GPSUnAvailableExepction(mContext));
			} else {
				onNetworkLocationReceived(location, null);
			}
		}
		
		
		private void onNetworkLocationReceived(Location location,
				Exception exception) {
			try {
				if (exception != null) {
					throw exception;
				} else {
					loc = location;
				}

				// The UI is updated and the footwork saved before the last position is stored and
				// the list reloaded.
				src.updateUI(loc);
				src.SaveFootWork(loc);
				VLockScreen.SetLastLat(mContext, String.valueOf(loc.getLatitude()), String.valueOf(loc.getLongitude()));

				src.mloadingspinner.setVisibility(View.VISIBLE);
				src.getSupportLoaderManager().restartLoader(LOADER_footwork, null, src).forceLoad();

			} catch (Exception ex) {
				src.mBusy = false;
				// mInvalidCounter drives a two-stage fallback. At 2, the GPS is reset and one new
				// task runs; that task passes true to getCurrentLocation. At 1, a footwork is
				// saved from the last cached location, or from a fixed location. At 0, a failure
				// clears the busy flag and re-enables the button.
				if (src.mInvalidCounter == 2) {
					// reset the gps and try once more
					src.mGpsUtil.resetGPS();
					src.mInvalidCounter--;
					Toast.makeText(src.mContext,
							src.mContext.getResources().getString(R.string.try_again),
							Toast.LENGTH_LONG).show();

					FindFootwork mFindProvemeFootwok = new FindFootwork(src, mContext);
					mFindProvemeFootwok.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
					// This return still runs the finally block, which clears src and stops the
					// shared GPSUtil's updates after the new task has been started.
					return;
				} else if (src.mInvalidCounter == 1) {
					src.mBusy = false;

					Location loc = null;
					// Prefers GPSUtil's last cached location; without one, a Location with fixed
					// coordinates and the current time is saved instead.
					if (src.mGpsUtil != null && src.mGpsUtil.getLastCatchedLocation() != null) {
						loc = src.mGpsUtil.getLastCatchedLocation();
					} else {
						loc = new Location("dummyprovider");
						loc.setTime(DateTimeUtil.getCurrentTime());
						loc.setLatitude(35.736211);
						loc.setLongitude( 51.432068);
					}

					src.updateUI(loc);
					src.SaveFootWork(loc);

					src.mloadingspinner.setVisibility(View.VISIBLE);

					src.getSupportLoaderManager().restartLoader(LOADER_footwork, null, src).forceLoad();

					src.mStartFinishButton.setAlpha(1f);
					src.mStartFinishButton.setEnabled( true);

					src.mBusy = false;
					src.mInvalidCounter--;
				} else {
					src.mStartFinishButton.setAlpha(1f);
					src.mStartFinishButton.setEnabled(true);
				}

			} finally {
				// Runs on every exit from the method, whether saved, failed or retried.
				src.mBusy = false;
				src.mGpsUtil.stopLocationUpdates();
				src.mGpsUtil.removeClassCallback();
				src = null;
			}
		}

	}

}
