/*
 * Activates the app for a user: the form collects company, username and password and validates
 * them on the UI thread. It then runs activate on a background thread, which resolves the
 * company's server, asks it for a server id and reports the result back through runOnUiThread. The
 * company field may carry markers that change this path: "@dev", "ip:" and a "name@parent" form. A
 * language radio group stores the chosen locale and starts a fresh activation screen, and
 * setLayoutAlfa is the shared toggle that dims the form while work runs and restores it on every
 * outcome. mType comes from the launching intent, is passed on to the new screen and decides where
 * back navigation goes.
 */
package com.garmetix.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.InvalidUsernameorPassword;
import com.garmetix.exeptions.NotApiKeyException;
import com.garmetix.model.ChatConversationDao;
import com.garmetix.model.ChatMessagesDao;
import com.garmetix.model.ChatParticipantsDao;
import com.garmetix.model.UserProfile;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.AuthenticationUtil;
import com.garmetix.util.MyPreference;
import com.garmetix.util.chat.ChatNetwork;
import com.garmetix.util.util.AuthenticationURLUtil;
import com.garmetix.view.intents.VActivationIntent;
import com.garmetix.view.intents.VPrefenceIntent;

public class VLogin extends BaseActivity {
	// UI references.
	private AutoCompleteTextView mUsername;
	private AutoCompleteTextView mCompanyName;
	private EditText mPasswordView;
	Context mContext;
	Button SignInButton;

	LinearLayout mLayout;
	ProgressBar mProgressBar;
	Typeface tf;

	// SelectLangouge;
	RadioGroup mLanRadiogroup;
	RadioButton mPersianRadio;
	RadioButton mEnglishRadio;
	RadioButton mRussionRadio;
	TextView mRadioLabel;

	TextView mLabel;

	/**
	 * Holds the worker started by attemptLogin; each valid submit replaces it with a new thread
	 * that calls activate.
	 */
	Thread thread;
	String mType;
	/**
	 * Passed to VActivation.getDeviceId when activate builds the request; activate sets it to true
	 * on entry, and checkImei can change it.
	 */
	private boolean mCheckIMEI = true;
	private boolean mAppDev = false;
	private boolean mIsIp = false;
	/**
	 * Lets the language listener act only once. It is still true on the first user change, because
	 * the radio is pre-checked in onCreate before the listener is attached, and the listener
	 * clears it afterwards.
	 */
	boolean mIsFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Set up the login form.
		mUsername = (AutoCompleteTextView) findViewById(R.id.username);
		mCompanyName = (AutoCompleteTextView) findViewById(R.id.company);
		mPasswordView = (EditText) findViewById(R.id.password);
		mContext = this;
		// Select Langouge
		mLanRadiogroup = (RadioGroup) findViewById(R.id.radio_langouge);
		mPersianRadio = (RadioButton) findViewById(R.id.radio_persian);
		mEnglishRadio = (RadioButton) findViewById(R.id.radio_english);
		mRussionRadio = (RadioButton) findViewById(R.id.radio_russion);
		mRadioLabel = (TextView) findViewById(R.id.select_lan);
		mLabel = (TextView) findViewById(R.id.activate_label);
		mLayout = (LinearLayout) findViewById(R.id.email_login_form);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		// The progress bar starts hidden and disabled, which is the same state setLayoutAlfa(true)
		// produces.
		mProgressBar.setEnabled(false);
		mProgressBar.setVisibility(View.INVISIBLE);
		// Set Label
		mLabel.setText(mContext.getResources().getString(R.string.activateApp));
		mPersianRadio.setText(mContext.getResources().getString(R.string.SPersion) + "   ");
		mEnglishRadio.setText(mContext.getResources().getString(R.string.SEnglish) + "  ");
		mRussionRadio.setText(mContext.getResources().getString(R.string.russian));
		mRadioLabel.setText(mContext.getResources().getString(R.string.SSETLocal));
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras, since getExtras is dereferenced directly; "type"
		// is later handed to VActivationIntent and compared with "AGAIN" in backPressedHandler.
		mType = bundle.getString("type");

		this.tf = FontGarmetix.getBobyFont(mContext);
		mUsername.setTypeface(tf);
		mCompanyName.setTypeface(tf);
		mPasswordView.setTypeface(tf);
		mPersianRadio.setTypeface(tf);
		mEnglishRadio.setTypeface(tf);
		mRussionRadio.setTypeface(tf);
		mRadioLabel.setTypeface(tf);
		mLabel.setTypeface(tf);
		SignInButton = (Button) findViewById(R.id.sign_in_button);
		SignInButton.setTypeface(tf);
		SignInButton.setText(mContext.getResources().getString(R.string.activate));
		SignInButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The form is dimmed and the button disabled before attemptLogin runs, so further
				// taps are blocked; every exit path of attemptLogin and activate calls
				// setLayoutAlfa(true) to undo this.
				hideKeyboard(SignInButton);
				setLayoutAlfa(false);
				Toast.makeText(mContext, mContext.getResources().getString(R.string.SystemIsBusy), Toast.LENGTH_SHORT)
						.show();
				attemptLogin();
			}
		});

		// Pre-selects the radio that matches the stored locale; with no stored locale or an
		// unknown one, nothing is checked. This runs before the listener below is attached, so it
		// does not trigger a new screen.
		if (VLockScreen.getlocle(mContext) != null && VLockScreen.getlocle(mContext).equals(DialogSetLocale.SFARSI)) {
			mPersianRadio.setChecked(true);
		} else if (VLockScreen.getlocle(mContext) != null
				&& VLockScreen.getlocle(mContext).equals(DialogSetLocale.SENGLISH)) {
			mEnglishRadio.setChecked(true);
		} else if (VLockScreen.getlocle(mContext) != null
				&& VLockScreen.getlocle(mContext).equals(DialogSetLocale.RUSSIAN)) {
			mRussionRadio.setChecked(true);
		}

		mLanRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Saves the picked language with VLockScreen.SetLocale, applies it through
				// DialogSetLocale, then starts a new activation screen with the same mType so the
				// new strings show. English passes SUSA and Russian passes RUSSIAN as the second
				// argument, while Farsi passes an empty one.
				if (mIsFirst) {
					if (mPersianRadio.isChecked()) {
						VLockScreen.SetLocale(mContext, DialogSetLocale.SFARSI);
						DialogSetLocale.setLocale(DialogSetLocale.SFARSI, "", mContext);
						startActivity(new VActivationIntent(mContext,mType));
					} else if (mEnglishRadio.isChecked()) {
						VLockScreen.SetLocale(mContext, DialogSetLocale.SENGLISH);
						DialogSetLocale.setLocale(DialogSetLocale.SENGLISH, DialogSetLocale.SUSA, mContext);
						startActivity(new VActivationIntent(mContext,mType));
					} else if (mRussionRadio.isChecked()) {
						VLockScreen.SetLocale(mContext, DialogSetLocale.RUSSIAN);
						DialogSetLocale.setLocale(DialogSetLocale.RUSSIAN, DialogSetLocale.RUSSIAN, mContext);
						startActivity(new VActivationIntent(mContext,mType));
					}
				}
				// Cleared after the first change, so later selections on this screen instance are
				// not acted on.
				mIsFirst = false;
			}

		});

	}

	private void attemptLogin() {
		// Old errors are cleared first, so only problems from this submit are shown.
		mUsername.setError(null);
		mCompanyName.setError(null);
		mPasswordView.setError(null);
		final String username = mUsername.getText().toString();
		final String password = mPasswordView.getText().toString();
		final String company = mCompanyName.getText().toString();

		View focusView = null;
		boolean cancel = false;

		// Check for a valid password, if the user entered one.
		if (!TextUtils.isEmpty(password) && !isPasswordValid(password)) {
			mPasswordView.setError(getString(R.string.sUserNameOrPasswordiswrong));
			focusView = mPasswordView;
			cancel = true;
		}

		// Check for a valid username.
		if (TextUtils.isEmpty(username)) {
			mUsername.setError(getString(R.string.sUserNameOrPasswordiswrong));
			focusView = mUsername;
			cancel = true;
		}

		// Check for a valid company address.
		if (TextUtils.isEmpty(company)) {
			mCompanyName.setError(getString(R.string.SCOMPANYISNOTCORRECT));
			focusView = mCompanyName;
			cancel = true;
		}

		// Each failing check overwrites focusView, so the focused field is the last one checked:
		// with both username and company empty, focus goes to company.
		if (cancel) {
			// There was an error; don't attempt login and focus the first
			// form field with an error.
			focusView.requestFocus();
			setLayoutAlfa(true);
		} else {
			// activate does network work, so it runs off the UI thread and posts every view change
			// back with runOnUiThread.
			thread = new Thread() {
				@Override
				public void run() {
					activate(company, username, password);
				}
			};
			thread.start();
		}
	}

	/**
	 * Runs on the worker thread. It strips markers from the company text, then resolves a server
	 * URL (or uses the text itself in IP mode), then calls AuthenticationUtil.activate and maps
	 * the returned id or exception message to a UI result.
	 */
	public void activate(String companyName, String username, String password) {
		mCheckIMEI = true;
		// Admin status is reset up front; it is set to true only after a successful activation
		// with a parent company.
		MyPreference.setIsSystemAdmin(false, mContext);
		// Marker removal happens before the @ split, so "acme@dev" becomes "acme" with mAppDev set
		// and no parent company.
		if (companyName.contains("@dev")) {
			companyName = companyName.replace("@dev", "");
			mAppDev = true;
		}

		if (companyName.contains("ip:")) {
			companyName = companyName.replace("ip:", "");
			mIsIp = true;
		}


		boolean isCatchException = false;
		String firstCompanyName = "";
		// A remaining @ splits child from parent: "sub@parent" gives companyName "sub" and
		// firstCompanyName "parent". For "sub@", split drops the trailing empty part and leaves
		// one element, so firstCompanyName stays empty; for "@parent", companyName becomes empty.
		if (companyName.contains("@")) {
			String splite[] = companyName.split("@");
			if (splite != null && splite.length > 0 && splite[0] != null) {
				companyName = splite[0];
			}

			if (splite != null && splite.length > 1) {
				if (splite[1] != null) {
					firstCompanyName = splite[1];
				} else {
					firstCompanyName = "";
				}
			}

		}

		// temp stays empty when the URL lookup fails, which sends control to the final else
		// branch.
		String temp = "";
		if (!mIsIp) {
			try {
				AuthenticationURLUtil authenticationURLUtil = new AuthenticationURLUtil(mContext, companyName, firstCompanyName);
				temp = authenticationURLUtil.activate_URL();
			} catch (Exception e) {
				CrashReporter.saveCatchExceptions(e);
				isCatchException = true;
				// A message that is null or exactly "-1" leaves isCatchException false, which
				// later shows the company error; any other message leads to the network error
				// instead.
				if (e.getMessage() != null && !e.getMessage().equals("-1")) {
					isCatchException = true;
				} else {
					isCatchException = false;
				}
			}
		} else {
			// In IP mode the company text is stored as the server of a "local" profile and reused
			// as temp, so the URL lookup is skipped and the non-empty check below passes.
			VLockScreen.setUserProfile(getApplicationContext(), "local", companyName, null, null, null, null, null, null);
			temp = companyName;
		}


		if (temp != null && !temp.equals("")) {
			if (VOutBoxSending.isNetworkAvailable(mContext)) {
				try {
					// The credentials go with the device id, whose form is chosen by mCheckIMEI,
					// under the "activation" action.
					AuthenticationUtil authenticationUtil = new AuthenticationUtil(mContext, username, password,
							VActivation.getDeviceId(mContext, mCheckIMEI), "activation", AuthenticationUtil.mServerName);
					final String mServerID = authenticationUtil.activate();

					// Any id other than null, empty, "-1", "-2" or "-3" counts as success and is
					// stored as the server id.
					if (mServerID != null && !mServerID.equals("") && !mServerID.equals("-1")  && !mServerID.equals("-2") && !mServerID.equals("-3")) {
						// A parent company from the name@parent form marks this user as system
						// admin.
						if (firstCompanyName != null && !firstCompanyName.equals("")) {
							MyPreference.setIsSystemAdmin(true, mContext);
						} else {
							MyPreference.setIsSystemAdmin(false, mContext);
						}

						VLockScreen.setUserProfile(mContext, null, null, username, password, mServerID, null, null, null);
						VLockScreen.SetUserProfileLockScreenPassword(mContext, "2468");
						// Farsi becomes the locale when none was stored.
						if (VLockScreen.getlocle(mContext) == null || VLockScreen.getlocle(mContext).equals("")) {
							VLockScreen.SetLocale(mContext, DialogSetLocale.SFARSI);
						}

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									// Data tied to the previous user is cleared here: the chat
									// tables, the stored user id, the open chat socket (closed
									// with code 4001 and reason "reauth") and the chat token,
									// ticket and ids in the profile. An exception stops the
									// remaining steps of this block but not the steps after it.
									final ChatConversationDao chatConversationDao = Garmetix.getDaoSession().getChatConversationDao();
									final ChatParticipantsDao chatParticipantsDao = Garmetix.getDaoSession().getChatParticipantsDao();
									final ChatMessagesDao chatMessagesDao = Garmetix.getDaoSession().getChatMessagesDao();
									chatConversationDao.deleteAll();
									chatParticipantsDao.deleteAll();
									chatMessagesDao.deleteAll();

									VLockScreen.resetUserId(VLogin.this);

									ChatNetwork.socket.close(4001, "reauth");

                                    UserProfile profile = VLockScreen.getUserProfile(VLogin.this);
                                    profile.setChatToken(null);
                                    profile.setChatTicket(null);
                                    profile.setUserChatId(0L);
									profile.setGarmetixSupportId(0L);
                                    profile.save(VLogin.this, false);

								} catch (Exception e) {
								}


								// The user is enabled before VLockScreen opens, which also stops
								// backPressedHandler from sending the user to VDisableUser.
								MyPreference.setUserEnabel(true, mContext);
								setLayoutAlfa(true);
								Intent lockScreenActivity = new Intent(mContext, VLockScreen.class);
								startActivity(lockScreenActivity);
								Toast.makeText(mContext, mContext.getResources().getString(R.string.SactivationIsOkay), Toast.LENGTH_LONG).show();
							}
						});

					} else //The username aor password is Wrong
					if (mServerID != null && mServerID.equals("-1")) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								setLayoutAlfa(true);
								InvalidUsernameorPassword invalidUsernameOrPassword = new InvalidUsernameorPassword(mContext);
								mUsername.setError(invalidUsernameOrPassword.getMessage());
								mUsername.requestFocus();
							}
						});
					}
					else if (mServerID != null && mServerID.equals("-2")) {
						// A "-2" id is shown with the SMACISINCORRECT message on the username
						// field.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								setLayoutAlfa(true);
								mUsername.setError(mContext.getResources().getString(R.string.SMACISINCORRECT));
								mUsername.requestFocus();
							}
						});
					} else //Not App Key
					if (mServerID != null && mServerID.equals("-3")) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								setLayoutAlfa(true);
								mUsername.setError(mContext.getResources().getString(R.string.not_api_key));
								mUsername.requestFocus();
							}
						});
					} else {
						// Null or empty ids end here and are reported with the internet-off
						// message.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								setLayoutAlfa(true);
								mUsername.setError(mContext.getResources().getString(R.string.SInternerISOff));
								mUsername.requestFocus();
							}
						});
					}
				} // END:Try
				catch (Exception e) {
					// Exception messages are matched by substring in the order -2, -1, -3, so a
					// message containing both "-2" and "-1" shows the -2 text; any other message
					// is shown as it is on the username field.
					if (e.getMessage() != null && e.getMessage().contains("-2")) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								setLayoutAlfa(true);
								mUsername.setError(mContext.getResources().getString(R.string.SMACISINCORRECT));
								mUsername.requestFocus();
							}
						});
					} else if (e.getMessage() != null && e.getMessage().contains("-1")) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								setLayoutAlfa(true);
								InvalidUsernameorPassword invalidUsernameOrPassword = new InvalidUsernameorPassword(mContext);
								mUsername.setError(invalidUsernameOrPassword.getMessage());
								mUsername.requestFocus();
							}
						});
					} else if (e.getMessage() != null && e.getMessage().contains("-3")) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								setLayoutAlfa(true);
								// Unlike the other branches, this one does not move focus to the
								// username field.
								NotApiKeyException notApiKeyException = new NotApiKeyException(mContext);
								mUsername.setError(notApiKeyException.getMessage());
							}
						});

					}else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								setLayoutAlfa(true);
								mUsername.setError(e.getMessage());
								mUsername.requestFocus();
							}
						});

					}
				}
			} // END:IF
			else {
				// IF Internet is off
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setLayoutAlfa(true);
						mUsername.setError(mContext.getResources().getString(R.string.SInternerISOff));
						mUsername.requestFocus();
					}
				});
			}
		} else {
			// Server is Off or companyName is wrong
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setLayoutAlfa(true);
				}
			});

			// setLayoutAlfa(true) was already posted above; this choice only decides which field
			// carries the error.
			if (isCatchException) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mUsername.setError(mContext.getResources().getString(R.string.SInternerISOff));
						mUsername.requestFocus();
					}
				});

			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setLayoutAlfa(true);
						mCompanyName.setError(mContext.getResources().getString(R.string.SCOMPANYISNOTCORRECT));
						mCompanyName.requestFocus();
					}
				});
			}
		}
	}

	public void checkImei(boolean flag, boolean isDeveloper) {
		// Sets the flag read when activate builds the device id, and stores the developer flag in
		// preferences.
		mCheckIMEI = flag;
		MyPreference.setIsDeveloper(isDeveloper, mContext);
	}

	private boolean isPasswordValid(String password) {
		// Example: "ab" fails, while "abc" passes.
		return password.length() > 2;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Calls BaseActivity's locale helper each time the screen returns to the foreground.
		setLocaleOnConfigureChange(mContext);
	}

	@Override
	protected void backPressedHandler() {
		// A disabled user is sent to VDisableUser. An enabled one goes to preferences only when
		// mType is "AGAIN"; otherwise this handler starts nothing.
		if (!MyPreference.ISUserEnabel(mContext)) {
			Intent intent = new Intent(mContext, VDisableUser.class);
			startActivity(intent);
		} else if (mType != null && mType.equals("AGAIN")) {
			VPrefenceIntent prefenceIntent = new VPrefenceIntent(mContext);
			startActivity(prefenceIntent);
		}
	}

	public void setLayoutAlfa(boolean flag) {
		// true restores the button and form to full opacity, enables them and hides the progress
		// bar. false dims them to 0.3 alpha, disables them and shows the progress bar at full
		// opacity. Views must be touched on the UI thread, which is why activate always posts this
		// call.
		if (flag) {
			SignInButton.setAlpha(1f);
			SignInButton.setEnabled(true);
			mProgressBar.setEnabled(false);
			mProgressBar.setVisibility(View.INVISIBLE);
			mLayout.setAlpha(1f);
			mLayout.setEnabled(true);

		} else {
			SignInButton.setAlpha(0.3f);
			SignInButton.setEnabled(false);
			mLayout.setAlpha(0.3f);
			mLayout.setEnabled(false);

			mProgressBar.setEnabled(true);
			mProgressBar.setVisibility(View.VISIBLE);
			mProgressBar.setAlpha(1f);

		}
	}

	public void hideKeyboard(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
		// Uses the given view's window token, so the view must be attached to a window;
		// HIDE_NOT_ALWAYS leaves open a keyboard that was forced open.
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
