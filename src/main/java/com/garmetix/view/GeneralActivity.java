/*
 * Base activity that runs a fixed startup sequence for data screens. onCreate applies the enter
 * animation, turns the window into a dimmed floating dialog when the theme asks for it, and
 * inflates the subclass layout. It then reads an id and type from the launching intent and passes
 * them to the subclass hooks in the order init, loadData, initDate, after getTabNames has filled
 * mTabs. setStyle then restyles the page's direct children. Save runs on every pause, even when
 * nothing was edited.
 */
package com.garmetix.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garmetix.model.KeyNamePair;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.UIUtils;

import java.util.ArrayList;

public abstract class GeneralActivity extends AppCompatActivity {

	/**
	 * Layout resource given to setContentView; setStyle only has an effect if this layout holds a
	 * RelativeLayout with id layout_page.
	 */
	abstract int getLandscapeLayout();

	abstract int getMenuID();

	// ---------
	// Abstract model
	abstract void loadData(long ID, String mtype);

	/**
	 * Runs first of the three hooks, so widgets built here exist when loadData and initDate run;
	 * receives -1 and null when the intent carries no id.
	 */
	abstract void init(long ID, String mtype);

	abstract void initDate(long ID, String mtype);

	/**
	 * Called from onPause before super.onPause, so it runs each time the activity leaves the
	 * foreground.
	 */
	abstract void Save();

	protected void View() {
	}

	/**
	 * With the default false, getTabNames ends up with only the placeholder tab.
	 */
	protected boolean needNewAccount() {
		return false;
	}

	public static final String INTENT_ID = "id";
	public static final String INTENT_TYPE = "type";
	public static final String INTENT_VISIT_TYPE = "visit_type";
	/**
	 * Stays null until getTabNames runs inside onCreate.
	 */
	ArrayList<KeyNamePair> mTabs = null;
	private Context mContext;

	/**
	 * mContext is the activity itself; getContext hands it to helpers that need a Context.
	 */
	public GeneralActivity() {
		super();
		mContext = this;
	}

	/**
	 * -1 means no id extra was supplied; the value is only replaced when the intent has a non-null
	 * id string.
	 */
	long mID = -1;
	String mtype = null;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(getMenuID(), menu);
		return true;
	}

	// Add name of tab to mTabs
	protected void getTabNames() {
		// Each call builds a new list, so repeated calls do not accumulate entries.
		mTabs = new ArrayList<KeyNamePair>();

		if (needNewAccount())
			mTabs.add(new KeyNamePair(R.layout.activity_customer, "Account",
					null));

		if (needNewAccount())
			mTabs.add(new KeyNamePair(R.layout.activity_customer, "Contact",
					null));

		// Guarantees at least one entry: with needNewAccount false the list is exactly one entry
		// with key 1; with true it is Account and Contact, both on the same layout.
		if (mTabs.size() <= 0)
			mTabs.add(new KeyNamePair(1, "defualt", null));
	}

	@Override
	protected void onPause() {
		Save();
		super.onPause();
	}

	void setStyle() {
		Typeface font = FontGarmetix.getBobyFont(mContext.getApplicationContext());

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.layout_page);
		if (rl != null) {
			rl.setBackgroundColor(Color.WHITE);

			// Only direct children of layout_page are styled; views nested inside child layouts
			// keep their own look.
			for (int i = 0; i < rl.getChildCount(); i++) {
				View v = rl.getChildAt(i);

				v.setBackgroundColor(Color.WHITE);

				// Button and EditText are TextView subclasses, so they pass this block first and
				// the later blocks then override its background.
				if (v instanceof TextView) {
					((TextView) v).setTextColor(Color.BLACK);
					v.setBackgroundColor(Color.WHITE);
					((TextView) v).setTypeface(font);
				}

				if (v instanceof Button) {
					v.setBackgroundResource(R.drawable.layout_rectangel);
					((Button) v).setTextColor(Color.BLACK);
					v.setBackgroundColor(Color.rgb(241, 241, 241));

					((Button) v).setTypeface(font);
				}

				if (v instanceof EditText) {
					v.setBackgroundResource(R.drawable.layout_rectangel);
					((EditText) v).setTextColor(Color.BLACK);
				}

				if (v instanceof LinearLayout) {
					v.setBackgroundColor(Color.WHITE);
				}

			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);

		if (shouldBeFloatingWindow()) {
			setupFloatingWindow();
		}

		setContentView(getLandscapeLayout());

		// Invoked by hand so configuration-dependent setup also runs once at creation with the
		// current configuration.
		onConfigurationChanged(getResources().getConfiguration());

		// retrieve the Intent used to start this activity
		Bundle extras = getIntent().getExtras();

		if (extras != null && extras.getString(INTENT_ID) != null) {
			// The id travels as a string; a non-numeric value or one outside int range throws
			// NumberFormatException here.
			mID = Integer.parseInt(extras.getString(INTENT_ID));
			mtype = extras.getString(INTENT_TYPE);
		}

		// Runs before the hooks, so its effect is in place when they build and fill widgets.
		BaseActivity.setLocaleOnConfigureChange(getContext());
		// Build the tab list
		getTabNames();
		// Init gui object
		init(mID, mtype);
		// load Data
		loadData(mID, mtype);
		// set data from db or new
		initDate(mID, mtype);

		// Runs after initDate so the styling applies to the views as they stand once data is set.
		setStyle();

		// Fit screen to all devices
		UIUtils.fitScreen(this);
	}

	public Context getContext() {
		return mContext;
	}

	private boolean shouldBeFloatingWindow() {
		// The theme attribute marks this activity as a floating window

		Resources.Theme theme = getTheme();
		if (theme == null) {
			return false;
		}

		TypedValue floatingFlag = new TypedValue();
		// resolveAttribute is false when the theme lacks the attribute; for a boolean attribute a
		// nonzero data value means true.
		return theme.resolveAttribute(R.attr.isFloatingWindow, floatingFlag,
				true)
				&& floatingFlag.data != 0;
	}

	private void setupFloatingWindow() {
		// configure this Activity as a floating window
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = getResources().getDimensionPixelSize(
				R.dimen.session_details_floating_width);
		params.height = getResources().getDimensionPixelSize(
				R.dimen.session_details_floating_height);
		params.alpha = 1.0f;
		// With FLAG_DIM_BEHIND, the activity underneath is darkened to 40 percent dim while this
		// window stays fully opaque.
		params.dimAmount = 0.4f;
		params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		getWindow().setAttributes(params);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
