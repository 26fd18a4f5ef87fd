/*
 * Builds a dialog that reports three connectivity results: whether the configured server's login
 * path is reachable, whether a public web host is reachable, and whether the server answers a
 * job-licence inquiry for a stored contact. ShowDialogMethod starts InitialSetup. Its onPreExecute
 * builds and shows the dialog on the UI thread, its doInBackground runs checking() to fill the
 * ping flags and pingServerValidation, and its onPostExecute or onCancelled calls updateTextview
 * to turn those fields into coloured HTML lines. These fields are shared between the background
 * pass and the display pass, so the displayed lines reflect results only after checking has
 * finished.
 */
package com.garmetix.view;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactDao;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.ContactGroupDao;
import com.garmetix.model.ContactToContactGroupDao;
import com.garmetix.model.DaoSession;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.Connectivity;
import com.garmetix.util.Security;
import com.garmetix.util.StringUtill;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogCheckNetwork extends View {
	Dialog dialog;
	boolean pingServer60 = false;
	boolean pingServer100 = false;
	boolean pingServer150 = false;
	boolean pingGoogle60 = false;
	boolean pingGoogle100 = false;
	boolean pingGoogle150 = false;
	/**
	 * Starts at 0. getString shows 0 the same as the failure case, and the value stays 0 when the
	 * inquiry answers with a status outside the accepted range.
	 */
	int pingServerValidation = 0;// 1=not exist 2=exist 3=time out 4=connection failed
	public static int TRY = 10;
	String url;
	String urlGoogle;

	private RelativeLayout mloadingspinner;
	TextView textView1 = null;
	TextView textView2 = null;
	TextView textView3 = null;

	TextView mCounter = null;
	TextView testingSpeed = null;
	Context mContext;


	public DialogCheckNetwork(Context context) {
		super(context);
		url = (VLockScreen.getURLLink(context)) + "/user/login";
		urlGoogle = "http://www.google.com";

		this.mContext = context;
	}


	public void ShowDialogMethod(Context context) {
		if (!url.contains("https")) {
			url = "http://" + url;
		}

		new InitialSetup().execute("");

	}


	/**
	 * Returns true only when a GET answers 200 within timeout milliseconds, which is used for both
	 * connect and read; any other status returns false. On an exception it asks
	 * Connectivity.changeProtocol for a replacement URL. If that URL is non-empty, it repeats the
	 * whole check with it and the same timeout; a GarmetixException from that call is swallowed
	 * and false is returned. Errors from building or opening the URL, and the non-HTTP check,
	 * propagate to the caller.
	 */
	public boolean checkNetwork(String url, int timeout) throws Exception {
		URLConnection connection = new URL(url).openConnection();
		if (!(connection instanceof HttpURLConnection) && !(connection instanceof HttpsURLConnection))
			throw new IOException("Not an HTTP connection");

		try {
			// The branch is chosen by the substring https anywhere in the URL, not by the
			// connection's actual class.
			if (url.contains("https")) {
				HttpsURLConnection httpConnection = (HttpsURLConnection) connection;
				httpConnection.setRequestMethod("GET");
				httpConnection.setConnectTimeout(timeout);
				httpConnection.setReadTimeout(timeout);

				httpConnection.connect();

				if (httpConnection.getResponseCode() == 200)
					return true;
			} else {
				HttpURLConnection httpConnection = (HttpURLConnection) connection;
				httpConnection.setRequestMethod("GET");
				httpConnection.setConnectTimeout(timeout);
				httpConnection.setReadTimeout(timeout);

				httpConnection.connect();

				if (httpConnection.getResponseCode() == 200)
					return true;
			}


		}catch(Exception ex){
			try {
				// retry with the other protocol if the failure suggests it
				String newUrl = Connectivity.changeProtocol(ex, url, true, mContext, Thread.currentThread().getStackTrace(), "DialogCheckNetwork.checkNetwork(");
				if(newUrl != null && ! newUrl.isEmpty()){
					return checkNetwork(newUrl, timeout);
				}
			}catch(GarmetixException se){

			}

		}
		return false;
	}

	/**
	 * Styles one result line and sets its HTML text. Alignment and gravity follow
	 * VLockScreen.IsRightToleft; the font is the same in both branches.
	 */
	public void generateTextview(TextView mTextView, String msg) {

		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		if (VLockScreen.IsRightToleft(mContext)) {

			mTextView.setTypeface(FontGarmetix.getBobyFont(mContext));
			labelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			mTextView.setGravity(Gravity.RIGHT);

		} else {

			mTextView.setTypeface(FontGarmetix.getBobyFont(mContext));
			labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			mTextView.setGravity(Gravity.LEFT);
		}

		mTextView.setPadding(20, 20, 20, 20);
		// The dimension resource is in pixels; dividing by display density and truncating gives
		// the value passed to setTextSize, e.g. 24 px at density 1.5 gives 16.
		float mTextsize = (int) (mContext.getResources().getDimension(
				R.dimen.text_size_medium)/mContext.getResources().getDisplayMetrics().density);
		mTextView.setTextSize(mTextsize);



		// Digit conversion runs on the whole markup, including the tag text, before Html.fromHtml
		// parses it.
		msg =  StringUtill.ConvertDigitsToFarsi(msg, mContext);
		mTextView.setText(Html.fromHtml(msg));


	}


	public String getString(String value) {
		String _data;
		if (value.equals("validation")) {

			// Codes 1, 2 and 3 render information_not_exist, strong and low; 0, 4 and any other
			// value render the cut text.
			switch (pingServerValidation) {

				case 0:
					_data = "<font color=#000>"
							+ mContext.getResources().getString(R.string.accessing)
							+ " "
							+ mContext.getResources().getString(
							R.string.job_license_validation_text)
							+ "    </font>"
							+ " "
							+ "<font color=#FF0000>"
							+ mContext.getResources()
							.getString(R.string.cut) + "</font>";
					break;

				case 1:
					_data = "<font color=#000>"
							+ mContext.getResources().getString(R.string.accessing)
							+ " "
							+ mContext.getResources().getString(
							R.string.job_license_validation_text)
							+ "    </font>"
							+ " "
							+ "<font color=#b2902a>"
							+ mContext.getResources().getString(R.string.information_not_exist) + "</font>";
					break;
				case 2:
					_data = "<font color=#000>"
							+ mContext.getResources().getString(R.string.accessing)
							+ " "
							+ mContext.getResources().getString(
							R.string.job_license_validation_text)
							+ "    </font>"
							+ " "
							+ "<font color=#00994c>"
							+ mContext.getResources().getString(R.string.strong)
							+ "</font>";
					break;

				case 3:
					_data = "<font color=#000>"
							+ mContext.getResources().getString(R.string.accessing)
							+ " "
							+ mContext.getResources().getString(
							R.string.job_license_validation_text)
							+ "    </font>"
							+ " "
							+ "<font color=#d84c00>"
							+ mContext.getResources().getString(R.string.low)
							+ "</font>";
					break;

				default:
					_data = "<font color=#000>"
							+ mContext.getResources().getString(R.string.accessing)
							+ " "
							+ mContext.getResources().getString(
							R.string.job_license_validation_text)
							+ "    </font>"
							+ " "
							+ "<font color=#FF0000>"
							+ mContext.getResources()
							.getString(R.string.cut) + "</font>";
					break;
			}
			return _data;
		} else if (value.contains("www.google.com")) {

			// Flags are tested fastest first, so the first true one wins. In one pass checking
			// sets at most one of the three flags per host, because each slower attempt runs only
			// after the faster one failed.
			if (pingGoogle60) {
				_data = "<font color=#000>"
						+ mContext.getResources().getString(R.string.accessing)
						+ " "
						+ mContext.getResources().getString(R.string.to)
						+ " "
						+ mContext.getResources().getString(R.string.internet)
						+ "    </font>"
						+ " "
						+ "<font color=#00994c>"
						+ mContext.getResources().getString(R.string.strong)
						+ "</font>";
			} else if (pingGoogle100) {
				_data = "<font color=#000>"
						+ mContext.getResources().getString(R.string.accessing)
						+ " "
						+ mContext.getResources().getString(R.string.to)
						+ " "
						+ mContext.getResources().getString(R.string.internet)
						+ "    </font>"
						+ " "
						+ "<font color=#b2902a>"
						+ mContext.getResources().getString(R.string.normal)
						+ "</font>";
			} else if (pingGoogle150) {
				_data = "<font color=#000>"
						+ mContext.getResources().getString(R.string.accessing)
						+ " "
						+ mContext.getResources().getString(R.string.to)
						+ " "
						+ mContext.getResources().getString(R.string.internet)
						+ "    </font>"
						+ " "
						+ "<font color=#d84c00>"
						+ mContext.getResources().getString(R.string.low)
						+ "</font>";
			} else {
				_data = "<font color=#000>"
						+ mContext.getResources().getString(R.string.accessing)
						+ " "
						+ mContext.getResources().getString(R.string.to)
						+ " "
						+ mContext.getResources().getString(R.string.internet)
						+ "    </font>"
						+ " "
						+ "<font color=#FF0000>"
						+ mContext.getResources().getString(R.string.cut)
						+ "</font>";
			}
			return _data;
		} else {

			if (pingServer60) {
				_data = "<font color=#000>"
						+ mContext.getResources().getString(R.string.accessing)
						+ " "
						+ mContext.getResources().getString(R.string.to)
						+ " "
						+ mContext.getResources().getString(R.string.server)
						+ "    </font>"
						+ " "
						+ "<font color=#00994c>"
						+ mContext.getResources().getString(R.string.strong)
						+ "</font>";
			} else if (pingServer100) {
				_data = "<font color=#000>"
						+ mContext.getResources().getString(R.string.accessing)
						+ " "
						+ mContext.getResources().getString(R.string.to)
						+ " "
						+ mContext.getResources().getString(R.string.server)
						+ "    </font>"
						+ " "
						+ "<font color=#b2902a>"
						+ mContext.getResources().getString(R.string.normal)
						+ "</font>";
			} else if (pingServer150) {
				_data = "<font color=#000>"
						+ mContext.getResources().getString(R.string.accessing)
						+ " "
						+ mContext.getResources().getString(R.string.to)
						+ " "
						+ mContext.getResources().getString(R.string.server)
						+ "    </font>"
						+ " "
						+ "<font color=#d84c00>"
						+ mContext.getResources().getString(R.string.low)
						+ "</font>";
			} else {
				_data = "<font color=#000>"
						+ mContext.getResources().getString(R.string.accessing)
						+ " "
						+ mContext.getResources().getString(R.string.to)
						+ " "
						+ mContext.getResources().getString(R.string.server)
						+ "    </font>"
						+ " "
						+ "<font color=#FF0000>"
						+ mContext.getResources().getString(R.string.cut)
						+ "</font>";
			}
			return _data;

		}

	}

	/**
	 * Needs dialog to exist, so it must run after InitialSetup.onPreExecute. It writes the server,
	 * internet and validation results into text1, text2 and text3, in that order.
	 */
	public void updateTextview() {
		String _data = getString(url);
		textView1 = (TextView) dialog.findViewById(R.id.text1);
		generateTextview(textView1, _data);


		_data = getString(urlGoogle);
		textView2 = (TextView) dialog.findViewById(R.id.text2);
		generateTextview(textView2, _data);

		_data = getString("validation");
		textView3 = (TextView) dialog.findViewById(R.id.text3);
		generateTextview(textView3, _data);

	}

	/**
	 * Sets pingServerValidation by posting an inquiry for the first stored contact that has a
	 * non-empty job licence and belongs to a group of type contact. It sets 1 without any network
	 * call when no such contact, or no group linked to it, is found.
	 */
	private void checkContactValidationCon() {
		String _job_license = null;
		ContactGroup _group = null;
		DaoSession _daoSession = Garmetix.getDaoSession();
		ContactDao _contactDao = _daoSession.getContactDao();
		// greenDAO's queryRaw appends this text after a select over the contact table aliased T,
		// which is why the clause begins with JOINs. Rows are not deduplicated, so a contact in
		// several matching groups can appear more than once; only the first row is used.
		List<Contact> _contact_list = _contactDao.queryRaw(
				" " +
						"JOIN " + "CONTACT_TO_CONTACT_GROUP" + " CTG " +
						"ON " +
						"T." + ContactDao.Properties.Id.columnName + " = " +
						"CTG." + ContactToContactGroupDao.Properties.Contact_id.columnName + " " +
						"JOIN " + "CONTACT_GROUP" + " CG " +
						"ON " +
						"CTG." + ContactToContactGroupDao.Properties.Group_id.columnName + " = " +
						"CG." + ContactGroupDao.Properties.Id.columnName + " " +
						"WHERE " +
						"CG." + ContactGroupDao.Properties.Type.columnName + " = " + "'contact' " +
						"AND " +
						ContactDao.Properties.Job_license.columnName + " IS NOT NULL " +
						"AND " +
						ContactDao.Properties.Job_license.columnName + " != ''"

		);

		if (_contact_list != null && !_contact_list.isEmpty()) { // there is valid contact

			_job_license = _contact_list.get(0).getJob_license();

			// get related group
			ContactGroupDao _contactGroupDao = _daoSession.getContactGroupDao();
			// Finds groups linked to that contact id through the join table, with the id
			// concatenated into the SQL; only the first group found is used.
			List<ContactGroup> _group_list = _contactGroupDao.queryRaw(
					" " +
							"JOIN " + "CONTACT_TO_CONTACT_GROUP" + " CTG " +
							"ON " +
							"(" +
							"CTG." + ContactToContactGroupDao.Properties.Contact_id.columnName + " = " + _contact_list.get(0).getId() + " " +
							"AND " +
							"CTG." + ContactToContactGroupDao.Properties.Group_id.columnName + " = " +
							"T." + ContactGroupDao.Properties.Id.columnName +
							")"


			);

			if (_group_list != null && !_group_list.isEmpty()) {

				_group = _group_list.get(0);


			}

		}

		if (_job_license != null && _group != null) {

			// check if is valid
			String wsseHeader = "";
			try {
				// If header generation throws, the request is still sent with an empty X-WSSE
				// value.
				wsseHeader = Security.generateWSSEHeader(getContext(), VLockScreen.getUsername(getContext()), VLockScreen.getApiKey(getContext()), VActivation.getDeviceId(getContext(), true));
			} catch (Exception e) {

			}

			// Create JSONObject here
			JSONObject jsonParam = new JSONObject();
			try {
				// A non-empty group prefix is joined to the licence with a hyphen, e.g. prefix AB
				// and licence 123 send AB-123; otherwise the licence is sent unchanged.
				jsonParam.put("job_licence", (_group.getPrefix() != null && !_group.getPrefix().isEmpty()) ? _group.getPrefix() + "-" + _job_license : _job_license);
				jsonParam.put("contact_group_id", _group.getSID());
			} catch (JSONException e) {

			}

			String pathUrl = (VLockScreen.getURLLink(getContext()).contains("https://") ?
					VLockScreen.getURLLink(getContext()) + "/api/rest/latest/contact/inquiry_contact_by_job_licence"
					: "http://" + VLockScreen.getURLLink(getContext()) + "/api/rest/latest/contact/inquiry_contact_by_job_licence");

			try {
				URL urlS = new URL(pathUrl);

				if (!pathUrl.contains("https")) {
					// Both branches send the same POST with a 5-second connect and read timeout
					// and a UTF-8 JSON body. They differ only in the accepted status range: 200 to
					// 500 here and 200 to 400 for HTTPS.
					HttpURLConnection urlConnection = (HttpURLConnection) urlS.openConnection();
					urlConnection.setConnectTimeout(5000);
					urlConnection.setReadTimeout(5000);

					urlConnection.setDoInput(true);
					urlConnection.setDoOutput(true);
					urlConnection.setRequestMethod("POST");

					urlConnection.setRequestProperty("Accept", "application/json");
					urlConnection.setRequestProperty("Authorization", "WSSE profile=\"UsernameToken\"");
					urlConnection.setRequestProperty("X-WSSE", wsseHeader);

					try (OutputStream os = urlConnection.getOutputStream()) {
						byte[] input = jsonParam.toString().getBytes("utf-8");
						os.write(input, 0, input.length);
					}

					int responseCode = urlConnection.getResponseCode();

					// Any status in the range, including client errors, counts as the server
					// answering; other statuses leave pingServerValidation at its earlier value.
					if (responseCode >= 200 && responseCode <= 500) {
						pingServerValidation = 2;
					}

					urlConnection.disconnect();
				} else {
					HttpsURLConnection urlConnection = (HttpsURLConnection) urlS.openConnection();
					urlConnection.setConnectTimeout(5000);
					urlConnection.setReadTimeout(5000);

					urlConnection.setDoInput(true);
					urlConnection.setDoOutput(true);
					urlConnection.setRequestMethod("POST");

					urlConnection.setRequestProperty("Accept", "application/json");
					urlConnection.setRequestProperty("Authorization", "WSSE profile=\"UsernameToken\"");
					urlConnection.setRequestProperty("X-WSSE", wsseHeader);

					try (OutputStream os = urlConnection.getOutputStream()) {
						byte[] input = jsonParam.toString().getBytes("utf-8");
						os.write(input, 0, input.length);
					}

					int responseCode = urlConnection.getResponseCode();

					if (responseCode >= 200 && responseCode <= 400) {
						pingServerValidation = 2;
					}

					urlConnection.disconnect();
				}
			} catch (SocketTimeoutException e) {
				pingServerValidation = 3;
			} catch (UnknownHostException e) {
				pingServerValidation = 3;
			} catch (Exception e) {
				if (e.getMessage() != null && e.getMessage().contains("Failed to connect to")) {
					pingServerValidation = 4;
				} else {
					pingServerValidation = 3;
				}
			}

			return;

		} else {

			pingServerValidation = 1;
			return;


		}


	}

	/**
	 * Probes the server and then the public host with rising timeouts of 100, 1000 and 5000 ms,
	 * stopping at the first success, and then runs the licence inquiry. For example, a server that
	 * answers 200 after 500 ms fails the first probe, sets pingServer100 and skips the third.
	 * Exceptions are recorded with CrashReporter and leave that flag false. Runs on the worker
	 * thread and can block for several seconds per host.
	 */
	public void checking() {

		try {
			pingServer60 = checkNetwork(url, 100);
		} catch (Exception e) {
			CrashReporter.saveCatchExceptions(e);

		}
		if (!pingServer60) {
			try {
				pingServer100 = checkNetwork(url, 1000);
			} catch (Exception e) {
				CrashReporter.saveCatchExceptions(e);
			}
			if (!pingServer100) {
				try {
					pingServer150 = checkNetwork(url, 5000);
				} catch (Exception e) {
					CrashReporter.saveCatchExceptions(e);
				}
			}


		}

		try {
			pingGoogle60 = checkNetwork(urlGoogle, 100);
		} catch (Exception e) {
			CrashReporter.saveCatchExceptions(e);
		}
		if (!pingGoogle60) {
			try {
				pingGoogle100 = checkNetwork(urlGoogle, 1000);
			} catch (Exception e) {
				CrashReporter.saveCatchExceptions(e);
			}
			if (!pingGoogle100) {
				try {
					pingGoogle150 = checkNetwork(urlGoogle, 5000);
				} catch (Exception e) {
					CrashReporter.saveCatchExceptions(e);
				}
			}

		}

		// check validation of contact contact group
		checkContactValidationCon();

	}

	/**
	 * Drives the dialog's lifecycle: UI setup first, the blocking checks in the background, then
	 * the result display back on the UI thread.
	 */
	private class InitialSetup extends AsyncTask<String, Integer, Long> {

		private long startTime;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created here so that updateTextview can later look up its text views.
			dialog = new Dialog(mContext);
			dialog.setContentView(R.layout.layout_check_network);
			mloadingspinner = (RelativeLayout) dialog.findViewById(R.id.progressBar1);
			testingSpeed = (TextView) mloadingspinner.findViewById(R.id.testingSpeed);
			mCounter = (TextView) mloadingspinner.findViewById(R.id.counter_text);
			testingSpeed.setText(mContext.getResources().getString(R.string.speedTest));
			testingSpeed.setTypeface(FontGarmetix.getBobyFont(mContext));
			TextView aboutus_myCompany = (TextView) dialog.findViewById(R.id.aboutus_myCompany);

			aboutus_myCompany.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));
			float _size = (int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext
					.getResources().getDisplayMetrics().density);
			aboutus_myCompany.setTextSize(_size);
			String mCounterString = mContext.getResources().getString(R.string.sPosition)+ " "+
					mContext.getResources().getString(R.string.internet);
			aboutus_myCompany.setText(mCounterString);
			aboutus_myCompany.setTextColor(mContext.getResources().getColor(R.color.text_color));
			mCounter.setTextSize(_size);
			mCounter.setTypeface(FontGarmetix.getBobyFont(mContext));

			dialog.show();
			mloadingspinner.setVisibility(View.VISIBLE);
			startTime = System.currentTimeMillis();

		}

		@Override
		protected Long doInBackground(String... sUrl) {
			long total = 0;
			mloadingspinner.setVisibility(View.VISIBLE);


			checking();

			long curenttime = System.currentTimeMillis();
			// Integer division gives whole seconds: 27999 ms gives 27 and does not cancel, while
			// 28000 ms gives 28 and does. The test runs after checking() returns, so cancelling
			// only switches the final callback from onPostExecute to onCancelled, and both display
			// the results.
			long _spend = (curenttime - startTime) / 1000;
			if (_spend > 27) {
				cancel(true);

			}

			return total;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {

		}

		@Override
		protected void onPostExecute(Long result) {
			super.onPostExecute(result);
			updateTextview();
			mloadingspinner.setVisibility(View.INVISIBLE);
		}

		@Override
		protected void onCancelled(Long result) {
			super.onCancelled(result);
			updateTextview();
			mloadingspinner.setVisibility(View.INVISIBLE);
		}
	}
}
