/*
 * Support screen: the user picks a problem category and is led through chained AlertDialogs that
 * build a description in the static ErrorTxt. Each flow ends in a ticket, a message, or a
 * tutorial, update, selection or outbox screen. Ticket paths end in handleError, which confirms or
 * collects the user's mobile number before send_ticket exports the database and hands the subject
 * and export path to ShareFileThread on a worker thread. showSendBackupResult turns a result code
 * into a dialog and, on success, a saved Ticket. The static issue_number, ErrorTxt, SupportForce
 * and FINISH_TICKET outlive each instance and are reset together when a flow is cancelled.
 */
package com.garmetix.view;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.garmetix.calendar.DateUtil;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.AddressDao;
import com.garmetix.model.Capacity;
import com.garmetix.model.Center;
import com.garmetix.model.CenterDao;
import com.garmetix.model.CenterToContact;
import com.garmetix.model.City;
import com.garmetix.model.CityDao;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactAddress;
import com.garmetix.model.ContactAddressDao;
import com.garmetix.model.Customer;
import com.garmetix.model.CustomerDao;
import com.garmetix.model.CustomerToContact;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.OutboxDao;
import com.garmetix.model.TaskList;
import com.garmetix.model.Ticket;
import com.garmetix.model.UserProfile;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.FileUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VPrefenceIntent;
import com.garmetix.view.intents.VSelectionIntent;
import com.garmetix.view.intents.VTuterialIntent;
import com.garmetix.view.intents.VUpdateIntent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Most dialogs in this activity are built in code with the same custom title: a TextView padded
 * 8,8,16,8, aligned right when VLockScreen.IsRightToleft says so and left otherwise, in the body
 * font and text_color. Dialogs are asynchronous, so code after builder.show() runs before the user
 * answers. Any state change that must wait for an answer therefore lives inside the button
 * listeners.
 */
public class VSupport extends AppCompatActivity {
	/**
	 * Set to this in onCreate before anything else uses it. Dialog builders, resource lookups and
	 * thread callbacks all go through it, and AlertDialog.Builder needs an activity context, so it
	 * must stay the activity itself.
	 */
	Context mContext = null;
	Toolbar toolbar = null;
    /**
     * Code for the chosen category, written by the buttons in init: 1 support_sending, 2
     * support_update, 3 support_contact, 4 support_other, 5 support_task_list, 6 support_stop, and
     * 0 after a reset. InitialSetup_ticket acts only on 1 to 4. Because it is static, the value
     * carries over to the next instance.
     */
    public static int issue_number;
	/**
	 * Ticket description built from fragments separated by ' - '. For example: the support_visit
	 * text, ' - ', the cannot_find_customer text, ' - ', the Do_you_set_visit_before text, ':' and
	 * SYES. Being static, text set before this activity starts is extended by onCreate. Every
	 * cancel path sets it back to empty, and send_ticket and showSendBackupResult read whatever
	 * value it holds when they run.
	 */
	public static String ErrorTxt = "";
	/**
	 * Read only in onCreate: when it is true, ErrorTxt is non-empty and there is no entity id, the
	 * screen goes straight to handleError. handleError sets it false, so a later re-creation does
	 * not start the same ticket again.
	 */
	public static boolean FINISH_TICKET;
	/**
	 * Set true by InitialSetup_ticket once the network check passes. Set false in onCreate and on
	 * every reset path, together with ErrorTxt and issue_number.
	 */
	public static boolean SupportForce;
	public static String userName_smtp = "bugreport.mail.example";
	public static String email_smpt = "bugreport@mail.example";
	/**
	 * Static initializers run when the class is first loaded, so Garmetix.getAppContext() must
	 * already return a context able to read these string resources at that moment.
	 */
	public static String port_smpt = Garmetix.getAppContext().getString(R.string.support_smtp_port);
	public static String host_smpt = Garmetix.getAppContext().getString(R.string.support_smtp_host);
	public static String password_smtp = "21DEE666F18BCE5DA257BFB13184DEB9E1";
	public boolean mServerAvailable = false;
	/**
	 * Id of the contact, customer or center the report is about. 0 means none, and onCreate then
	 * only reacts to a preset ErrorTxt.
	 */
	public long mEntityId = 0;
	/**
	 * Entity kind from the 'type' extra: the SEQGMENTATION or MARKETING constants of Parameters,
	 * or the literals CONTACT, CUSTOMER and CENTER handled by init_contact_visit. Any other value
	 * with a positive id produces no dialog.
	 */
	public String mTypeEntity = "";
	/**
	 * Screen that opened this one. back() maps it to the screen to return to, and
	 * show_dialoge_to_show_tuteral forwards it to the tutorial.
	 */
	public String mBeforeStep ="";
	/**
	 * Page container whose alpha and whose direct children's enabled state setLayoutAlfa toggles.
	 */
	LinearLayout mLayout;
	/**
	 * Mobile number in use for the ticket, loaded from BaseActivity.getMobileUser or typed in
	 * show_dialoge_mobile, then passed to send_ticket.
	 */
	String mMobile = "";
	/**
	 * Built by send_ticket and read later by showSendBackupResult when it saves the Ticket. A
	 * result is therefore matched with the most recent send on this instance.
	 */
	String ticketNumber;
	/**
	 * Absolute path of the database export made in send_ticket. The worker thread reads it, and it
	 * is stored as the Ticket's backup address.
	 */
	private String address_path ;
	
	/**
	 * Body font loaded once in onCreate before init(), since init and every dialog builder apply
	 * it.
	 */
	Typeface tf;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		setContentView(R.layout.activity_support);
		// Every new screen starts with SupportForce false even if an earlier flow left it set.
		// ErrorTxt is not reset here, because the branches below extend text that may have been
		// set before launch.
		SupportForce = false;
		mContext = this;
		// The locale is applied before any string resource is read, so labels and ErrorTxt
		// fragments come out in the configured language.
		BaseActivity.setLocaleOnConfigureChange(this);
		// Clears the flag that onDestroy sets when a support screen finishes; onResume opens
		// VLockScreen whenever it is true.
		VLockScreen.CRASHSUPPORT = false;
		tf = FontGarmetix.getBobyFont(mContext);
		mLayout = (LinearLayout) findViewById(R.id.layout_page_linear);
		// On first launch the entity and return target come from the intent extras, which must be
		// present since getExtras() is dereferenced directly. After re-creation the same three
		// keys come back from the Bundle written in onSaveInstanceState.
		if (savedInstanceState == null) {
			mEntityId = getIntent().getExtras().getLong(Parameters.CUSTOMERID);
			mTypeEntity = getIntent().getExtras().getString("type");
			mBeforeStep = getIntent().getExtras().getString(Parameters.BEFORE);
		} else {
			mEntityId = savedInstanceState.getLong(Parameters.CUSTOMERID);
			mTypeEntity = savedInstanceState.getString("type");
			mBeforeStep = savedInstanceState.getString(Parameters.BEFORE);
		}
		// init() needs tf and mLayout, so it runs after both are set. It only wires buttons and
		// opens no dialog.
		init();
		// A theme with isFloatingWindow set gets a close icon, otherwise the up arrow; both use
		// the same listener.
		boolean fromActivityDialoge = shouldBeFloatingWindow();
		toolbar = getActionBarToolbar(toolbar);
		toolbar.setNavigationIcon(fromActivityDialoge ? R.drawable.ic_ab_close : R.drawable.ic_up);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// back() starts the previous screen and finish() then removes this one, so the
				// toolbar path never leaves this screen on the stack.
				back();
				finish();
			}
		});
		TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
		mTitle.setText(mContext.getResources().getString(R.string.support));
		mTitle.setTypeface(FontGarmetix.getBobyFont(mContext));
		// getDimension returns pixels, and dividing by density gives the number setTextSize takes
		// as sp. For example, 24 px at density 1.5 gives 16. The int cast truncates, so 25 px at
		// 1.5 (16.67) also gives 16.
		int textSizeTitle_Con = (int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density);
		mTitle.setTextSize(textSizeTitle_Con);
		// SEQGMENTATION and MARKETING reports add the contact's text when the contact exists and
		// go straight to handleError either way. Any other positive id goes to init_contact_visit.
		// With no id, a ticket is resumed only when ErrorTxt is non-empty and FINISH_TICKET is
		// true.
		if (mEntityId > 0 && mTypeEntity != null && mTypeEntity.equals(Parameters.SEQGMENTATION)) {
			Contact contact = Garmetix.getDaoSession().getContactDao().load(mEntityId);
			if (contact != null)
				ErrorTxt += " - " + contact.toString();
			handleError();
		} else if (mEntityId > 0 && mTypeEntity != null && mTypeEntity.equals(Parameters.MARKETING)) {
			Contact contact = Garmetix.getDaoSession().getContactDao().load(mEntityId);
			if (contact != null)
				ErrorTxt += " - " + contact.toString();
			handleError();
		} else if (mEntityId > 0)
			init_contact_visit();
		else if (ErrorTxt != null && !ErrorTxt.equals("") && FINISH_TICKET) {
			handleError();
		}
		// Shows the page enabled with the progress overlay hidden, whatever state the layout
		// starts in.
		setLayoutAlfa(true);
		// Removes leftover .BACK files from the backup folder each time the screen is created.
		delete_back_file(mContext);
		// System back only calls back(), which starts the previous screen. Unlike the toolbar
		// button, it does not finish this activity.
		OnBackPressedCallback callback = new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				back();

			}
		};
		// Registering with this activity as owner ties the callback to its lifecycle, so it is
		// removed when the activity is destroyed.
		getOnBackPressedDispatcher().addCallback(this, callback);
	}


	/**
	 * The .BACK suffix is matched case-insensitively, so x.back and X.Back are both removed;
	 * directories are skipped. listFiles() gives null when the backup path is not a readable
	 * directory, and the loop uses the array directly, so that folder must exist. A failed delete
	 * is ignored.
	 */
	public void delete_back_file(Context mContext) {
		File[] files = FileUtil.getBackUpPath(mContext).listFiles();
		for (File file : files) {
			if (file.isFile() && file.getName().toUpperCase().endsWith(".BACK"))
				file.delete();
		}
	}

	/**
	 * Each of the three entity types runs its checks in a fixed order and stops at the first one
	 * that fails, appending the entity's text and a reason before handleError. When every check
	 * passes, the reason is no_visit. Any other mTypeEntity does nothing.
	 */
	public void init_contact_visit() {
		if (mTypeEntity != null && mTypeEntity.equals("CONTACT")) {
			// The contact is used without a null check, so mEntityId must belong to an existing
			// contact when the type is CONTACT.
			Contact contact = Garmetix.getDaoSession().getContactDao().load(mEntityId);
			List<ContactAddress> list_address = contact.getAddresses();

			List<Long> list_category = Contact.findCategoiID(mEntityId, mContext);
			// Example: a contact with one address and no categories passes the first test and
			// matches the second, so ErrorTxt gains ' - <contact> <no_contact_group>'.
			if (list_address == null || list_address.size() == 0) {
				ErrorTxt += " - " + contact.toString() + " " + mContext.getResources().getString(R.string.no_address);
				handleError();
			} else if (list_category == null || list_category.size() == 0) {
				ErrorTxt += " - " + contact.toString() + " " + mContext.getResources().getString(R.string.no_contact_group);
				handleError();
			} else {
				ErrorTxt += " - " + contact.toString() + " " + mContext.getResources().getString(R.string.no_visit);
				handleError();
			}
		} else if (mTypeEntity != null && mTypeEntity.equals("CUSTOMER")) {
			CustomerDao customerDao = Garmetix.getDaoSession().getCustomerDao();
			// Linked contacts come from DataBaseManager while the customer itself comes from the
			// DAO. The customer must exist, since it is dereferenced below.
			List<CustomerToContact> customer_contactList = DataBaseManager.instance(mContext).getCustomerToContactFromCustomerID(mEntityId);
			Customer customer = customerDao.load(mEntityId);

			// A billing address id of null and an id of 0 both count as no address.
			if (customer.getBillingAddress() == null || customer.getBillingAddress() == 0) {
				ErrorTxt += " - " + customer.toString() + " " + mContext.getResources().getString(R.string.no_address);
				handleError();
			} else if (customer_contactList == null || customer_contactList.size() == 0) {
				ErrorTxt += " - " + customer.toString() + " " + mContext.getResources().getString(R.string.no_contact);
				handleError();
			} else {
				// Only the first linked contact's categories are checked. A customer whose first
				// contact has none reports no_contact_group even if a later contact has
				// categories.
				List<Long> list_category = Contact.findCategoiID(customer_contactList.get(0).getContact_id(), mContext);
				if (list_category.size() == 0) {
					ErrorTxt += " - " + customer.toString() + " " + mContext.getResources().getString(R.string.no_contact_group);
					handleError();
				} else {
					ErrorTxt += " - " + customer.toString() + " " + mContext.getResources().getString(R.string.no_visit);
					handleError();
				}
			}
		} else if (mTypeEntity != null && mTypeEntity.equals("CENTER")) {
			// Same order as for customers, using the center's own address and its linked contacts.
			CenterDao centerDao = Garmetix.getDaoSession().getCenterDao();
			Center center = centerDao.load(mEntityId);
			List<CenterToContact> center_contactList = DataBaseManager.instance(mContext).getCenterToContactFromCenterID(mEntityId);
			if (center.getCenterAddress() == null || center.getCenterAddress() == 0) {
				ErrorTxt += " - " + center.toString() + " " + mContext.getResources().getString(R.string.no_address);
				handleError();
			} else if (center_contactList == null || center_contactList.size() == 0) {
				ErrorTxt += " - " + center.toString() + " " + mContext.getResources().getString(R.string.no_contact);
				handleError();
			} else {
				List<Long> list_category = Contact.findCategoiID(center_contactList.get(0).getContact_id(), mContext);
				if (list_category.size() == 0) {
					ErrorTxt += " - " + center.toString() + " " + mContext.getResources().getString(R.string.no_contact_group);
					handleError();
				} else {
					ErrorTxt += " - " + center.toString() + " " + mContext.getResources().getString(R.string.no_visit);
					handleError();
				}
			}
		}

	}


	/**
	 * Binds the fixed support buttons from the layout. Most clicks set issue_number and start
	 * ErrorTxt from that button's own label, so the ticket text begins with the chosen category.
	 * The visit button leaves the label to the options of init_can_not_visit.
	 */
	public void init() {

		TextView label_support = (TextView) findViewById(R.id.label_support);
		label_support.setTextSize(16);
		label_support.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
		label_support.setTypeface(tf);
		label_support.setText(mContext.getResources().getString(R.string.support_label));
		Button support_sending = (Button) findViewById(R.id.support_sending);


		support_sending.setTypeface(FontGarmetix.getBobyFont(mContext));
		support_sending.setTextSize(14);
		support_sending.setText(mContext.getResources().getString(R.string.supoort_sending));
		support_sending.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Counts OUTBOX rows whose status is 'SENDING'. Only when at least one exists does
				// the flow go on to InitialSetup_ticket as issue 1. Otherwise the user is told the
				// outbox is empty and the shared state is reset.
				String query = " SELECT * FROM OUTBOX WHERE " + OutboxDao.Properties.Status.columnName + " = " + "'SENDING'";
				if (DataBaseManager.instance(mContext).select(query).getCount() > 0) {
					issue_number = 1;
					ErrorTxt = "";
					ErrorTxt = mContext.getResources().getString(R.string.supoort_sending);
					InitialSetup_ticket();
				} else {
					setLayoutAlfa(true);
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					TextView title = new TextView(mContext);
					title.setPadding(8, 8, 16, 8);
					if (VLockScreen.IsRightToleft(mContext))
						title.setGravity(Gravity.RIGHT);
					else
						title.setGravity(Gravity.LEFT);
					title.setTextSize(18);
					title.setText(mContext.getResources().getString(R.string.sOutBoxisEmpty));
					title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
					builder.setCustomTitle(title);
					builder.setPositiveButton(mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					AlertDialog dialog = builder.show();
					// doKeepDialog resizes the dialog window to wrap its content, so it is called
					// after show(), once the window attributes exist. Every dialog in this class
					// follows that order.
					VSupport.doKeepDialog(dialog);
					ErrorTxt = "";
					issue_number = 0;
					SupportForce = false;
				}
			}
		});
		Button support_update_cal = (Button) findViewById(R.id.support_update);

		support_update_cal.setTypeface(FontGarmetix.getBobyFont(mContext));
		support_update_cal.setTextSize(14);
		support_update_cal.setText(mContext.getResources().getString(R.string.support_update));
		support_update_cal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ErrorTxt = "";
				ErrorTxt = mContext.getResources().getString(R.string.support_update);
				// Issue 2 makes InitialSetup_ticket offer the update screen instead of filing a
				// ticket.
				issue_number = 2;
				InitialSetup_ticket();
			}
		});

		Button support_contact = (Button) findViewById(R.id.support_contact);

		support_contact.setTypeface(FontGarmetix.getBobyFont(mContext));
		support_contact.setTextSize(14);
		support_contact.setText(mContext.getResources().getString(R.string.support_visit));
		support_contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// init_can_not_visit only shows a dialog and returns, so issue_number is already 3
				// before the user can tap any of its options.
				init_can_not_visit();
				issue_number = 3;
			}
		});

		Button support_task_list = (Button) findViewById(R.id.support_task_list);

		support_task_list.setTypeface(FontGarmetix.getBobyFont(mContext));
		support_task_list.setTextSize(14);
		support_task_list.setText(mContext.getResources().getString(R.string.support_task_list));
		support_task_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ErrorTxt = "";
				ErrorTxt = mContext.getResources().getString(R.string.support_task_list);
				issue_number = 5;
				// Not cancelable: only the neutral button or one of the two option buttons closes
				// it, and the neutral button resets the shared state.
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setCancelable(false);
				LinearLayout.LayoutParams params_bottun = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params_bottun.setMargins(16, 16, 16, 16);
				LinearLayout linearView = new LinearLayout(mContext);
				linearView.setOrientation(LinearLayout.VERTICAL);

				Button btnsale = new Button(mContext);
				btnsale.setPadding(8, 8, 16, 8);
				if (VLockScreen.IsRightToleft(mContext))
					btnsale.setGravity(Gravity.RIGHT);
				else
					btnsale.setGravity(Gravity.LEFT);
				btnsale.setTextSize(14);
				btnsale.setTypeface(tf);
				btnsale.setText(mContext.getResources().getString(R.string.no_cal));
				btnsale.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
				linearView.addView(btnsale, params_bottun);
				Button planing = new Button(mContext);
				planing.setPadding(8, 8, 16, 8);
				if (VLockScreen.IsRightToleft(mContext))
					planing.setGravity(Gravity.RIGHT);
				else
					planing.setGravity(Gravity.LEFT);
				planing.setTextSize(14);
				planing.setTypeface(tf);
				planing.setText(mContext.getResources().getString(R.string.error_cannot_plan));
				planing.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
				linearView.addView(planing, params_bottun);
				builder.setView(linearView);
				builder.setNeutralButton(mContext.getResources().getString(R.string.cancelGPS),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								ErrorTxt = "";
								issue_number = 0;
								SupportForce = false;
							}
						});
				AlertDialog dialog1 = builder.show();
				VSupport.doKeepDialog(dialog1);
				// The option buttons are plain views inside the dialog content, so their listeners
				// are attached after show() and capture this final copy to close the dialog
				// themselves.
				final AlertDialog dialog = dialog1;
				planing.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						// Lists every open task list in one message instead of filing a ticket;
						// with none, no_task_list is shown. show_dialoge also resets ErrorTxt and
						// issue_number, so this branch ends the support flow.
						List<TaskList> l = DataBaseManager.instance(mContext).getOpenTaskList(mContext);
						if (l == null || l.size() == 0) {
							show_dialoge(mContext.getResources().getString(R.string.no_task_list));
						} else {
							String msg = "";
							TaskList re;
							for (int i = 0; i < l.size(); i++) {
								re = l.get(i);
								Date start_date = re.getStartDate();
								Date end_date = re.getEndDate();
								Date lock_date = re.getLockDate();

								// Each entry reads plan_for, start date, STO, end date,
								// plan_lock_for, lock time and plan_call_supervise, then a line
								// break. Dates go through DateUtil.toSolarString with yyyy/MM/dd,
								// the lock time adds hh:mm on a 12-hour clock, and all digits pass
								// through ConvertDigitsToFarsi. Two open lists give two such
								// lines.
								msg += mContext.getResources().getString(R.string.plann_for) + " ";
								msg += StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(start_date, "yyyy/MM/dd"), mContext) + " ";
								msg += mContext.getResources().getString(R.string.STO) + " ";
								msg += StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(end_date, "yyyy/MM/dd"), mContext) + " ";
								msg += mContext.getResources().getString(R.string.plan_lock_for) + " ";
								msg += StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(lock_date, "yyyy/MM/dd hh:mm"), mContext) + " ";
								msg += mContext.getResources().getString(R.string.plan_call_supervise) + " \n ";
							}
							show_dialoge(msg);
						}
					}
				});
				btnsale.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						// An empty Role table sends the user to the update tutorial before any ACL
						// check. The same test comes before the ACL checks throughout this class.
						long role_size = Garmetix.getDaoSession().getRoleDao().count();
						if (role_size > 0) {
							// A user who may both view and edit TASK is shown the calendar
							// tutorial and no ticket is filed. Otherwise no_cal is appended to the
							// support_task_list text and the ticket flow starts.
							if (ACLUtil.getACL(mContext).isViewable("TASK") && ACLUtil.getACL(mContext).isEditable("TASK")) {
								ErrorTxt = "";
								show_dialoge_to_show_tuteral(mContext.getResources().getString(R.string.tuterial_cal), "TASK");
							} else {
								ErrorTxt = ErrorTxt + mContext.getResources().getString(R.string.no_cal);
								handleError();
							}
						} else {
							show_dialoge_to_show_tuteral(mContext.getResources().getString(R.string.update_tuterial), Parameters.UPDATE);
						}
					}
				});
				setLayoutAlfa(true);
			}
		});
        Button btnset = (Button) findViewById(R.id.support_stop);
        btnset.setTypeface(FontGarmetix.getBobyFont(mContext));
		btnset.setTextSize(14);
        btnset.setText(mContext.getResources().getString(R.string.support_stop));
        // Issue 6 never reaches the ticket flow. Its only path is the label_stop tutorial of type
        // UPDATE_INFO, and cancelling that resets the shared state.
        btnset.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          ErrorTxt = "";
                                          ErrorTxt = mContext.getResources().getString(R.string.support_stop);
                                          issue_number = 6;
										  show_dialoge_to_show_tuteral(mContext.getResources().getString(R.string.label_stop), "UPDATE_INFO");
                                      }
                                  }
        );
		Button support_other = (Button) findViewById(R.id.support_other);

		support_other.setTypeface(FontGarmetix.getBobyFont(mContext));
		support_other.setTextSize(14);
		support_other.setText(mContext.getResources().getString(R.string.support_other));
		// The typed problem is appended after the support_other label. An empty entry shows
		// no_text_other_support, which resets the shared state instead of sending.
		support_other.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				issue_number = 4;
				ErrorTxt = "";
				ErrorTxt = mContext.getResources().getString(R.string.support_other);
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setCancelable(false);
				TextView title = new TextView(mContext);
				title.setPadding(8, 8, 16, 8);
				if (VLockScreen.IsRightToleft(mContext))
					title.setGravity(Gravity.RIGHT);
				else
					title.setGravity(Gravity.LEFT);
				title.setTextSize(18);
				title.setTypeface(tf);
				title.setText(mContext.getResources().getString(R.string.please_enter_plobem));
				title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
				builder.setCustomTitle(title);

				final EditText input = new EditText(mContext);
				input.setBackgroundResource(R.drawable.layout_background_border_edittext);
				input.setInputType(InputType.TYPE_CLASS_TEXT);
				if (VLockScreen.IsRightToleft(mContext))
					input.setGravity(Gravity.RIGHT);
				else
					input.setGravity(Gravity.LEFT);
				input.setVerticalScrollBarEnabled(true);
				input.isVerticalScrollBarEnabled();
				// TYPE_CLASS_TEXT with setSingleLine(false) lets the problem text wrap over
				// several lines.
				input.setSingleLine(false);
				input.setFadingEdgeLength(20);
				LinearLayout.LayoutParams params_spinner = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				params_spinner.setMargins(16, 10, 16, 0);
				// A fixed height of 350 pixels keeps the box from growing with the text; the
				// Scroller and ScrollingMovementMethod below let longer text scroll inside it.
				params_spinner.height = 350;
				input.setLayoutParams(params_spinner);
				Scroller scroller = new Scroller(mContext);
				input.setScroller(scroller);
				input.setVerticalScrollBarEnabled(true);
				input.setMovementMethod(new ScrollingMovementMethod());

				LinearLayout linearView = new LinearLayout(mContext);
				linearView.setOrientation(LinearLayout.VERTICAL);
				linearView.addView(input, params_spinner);

				builder.setView(linearView);
				builder.setPositiveButton(mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String msg = input.getText().toString();
						if (msg != null && !msg.equals("")) {
							ErrorTxt += " - " + msg;
							handleError();
						} else
							show_dialoge(mContext.getResources().getString(R.string.no_text_other_support));
						dialog.cancel();
					}
				});
				builder.setNegativeButton(mContext.getResources().getString(R.string.cancelGPS),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ErrorTxt = "";
								issue_number = 0;
								SupportForce = false;
								dialog.cancel();
							}
						});
				AlertDialog dialog = builder.show();
				VSupport.doKeepDialog(dialog);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_aboutus, menu);
		return true;
	}


	/**
	 * PREFRENCE, a null value and any unknown value all return to preferences; only LIST returns
	 * to the VTicket list.
	 */
	public void back() {
		if (mBeforeStep != null && mBeforeStep.equals(Parameters.PREFRENCE))
			startActivity(new VPrefenceIntent(mContext));
		else if (mBeforeStep != null && mBeforeStep.equals(Parameters.LIST)) {
			Intent intent = new Intent(mContext, VTicket.class);
			startActivity(intent);
		} else
			startActivity(new VPrefenceIntent(mContext));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		// Home clears ErrorTxt and is consumed; every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			ErrorTxt = "";
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		BaseActivity.setLocaleOnConfigureChange(mContext);
		// The flag is set by onDestroy when a support screen finishes and cleared in onCreate, so
		// resuming with it set opens VLockScreen on top.
		if (VLockScreen.CRASHSUPPORT) {
			Intent mintent = new Intent(mContext, VLockScreen.class);
			startActivity(mintent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isFinishing() separates a real close from a configuration-change re-creation, so
		// rotating the screen does not set the flag.
		if (isFinishing()) {
			VLockScreen.CRASHSUPPORT = true;
		}
	}

	/**
	 * Returns the given toolbar unchanged when it is non-null; otherwise looks it up and installs
	 * it as the support action bar. It returns null when the layout has no toolbar_actionbar, and
	 * onCreate uses the result directly.
	 */
	public Toolbar getActionBarToolbar(Toolbar tool) {
		if (tool == null) {
			tool = (Toolbar) findViewById(R.id.toolbar_actionbar);
			if (tool != null) {
				setSupportActionBar(tool);
			}
		}
		return tool;
	}

	/**
	 * Any non-zero data for the isFloatingWindow attribute counts as floating. A theme without the
	 * attribute, or a null theme, gives false.
	 */
	private boolean shouldBeFloatingWindow() {
		int style = 0;
		Resources.Theme theme = getTheme();
		if (theme != null) {
			TypedValue typedValue = new TypedValue();
			if (theme.resolveAttribute(R.attr.isFloatingWindow, typedValue, true)) {
				style = typedValue.data;
			}
		}
		return style != 0;
	}

	// Handles the selected support issue when the network is available
	public void InitialSetup_ticket() {
		// The network is checked first. On success SupportForce is set and issue_number picks the
		// branch: 1 asks before starting the outbox sending thread, 2 asks before opening the
		// update screen, 3 only re-enables the page, 4 re-enables it and starts handleError, and 5
		// or 6 do nothing. Without a network a toast and a bad_network dialog appear, and that
		// dialog resets the shared state.
		boolean set_show = VOutBoxSending.isNetworkAvailable(mContext);
		if (set_show == true) {
			SupportForce = true;
			if (issue_number == 1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				TextView title = new TextView(mContext);
				title.setPadding(8, 8, 16, 8);
				if (VLockScreen.IsRightToleft(mContext))
					title.setGravity(Gravity.RIGHT);
				else
					title.setGravity(Gravity.LEFT);

				title.setTextSize(14);
				title.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.sending_data), mContext));
				title.setTypeface(tf);
				title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
				builder.setCustomTitle(title);
				builder.setPositiveButton(mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// The sending thread starts only from the confirm button; closing the
						// dialog any other way leaves the outbox untouched.
						VOutBoxSending.startSendingThread();
					}
				});
				AlertDialog dialog = builder.show();
				VSupport.doKeepDialog(dialog);

			} else if (issue_number == 2) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				TextView title = new TextView(mContext);
				title.setPadding(8, 8, 16, 8);
				if (VLockScreen.IsRightToleft(mContext))
					title.setGravity(Gravity.RIGHT);
				else
					title.setGravity(Gravity.LEFT);
				title.setTextSize(14);
				title.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.update_data), mContext));
				title.setTypeface(tf);
				title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
				builder.setCustomTitle(title);
				builder.setPositiveButton(mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						startActivity(new VUpdateIntent(mContext, true));
					}
				});
				AlertDialog dialog = builder.show();
				VSupport.doKeepDialog(dialog);

			} else if (issue_number == 3) {
				setLayoutAlfa(true);
			} else if (issue_number == 4) {
				setLayoutAlfa(true);
				handleError();
			}


		} else {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.bad_network), Toast.LENGTH_SHORT)
					.show();
			show_dialoge(mContext.getResources().getString(R.string.bad_network));
			setLayoutAlfa(true);
		}
	}


	/**
	 * ErrorTxt equal to the done string counts as success and only shows the done dialog.
	 * Otherwise the stored mobile decides the path. With none, the entry dialog opens. With one,
	 * it is offered for confirmation: yes sends, no opens the entry dialog. FINISH_TICKET is
	 * cleared on entry so onCreate cannot start the same ticket again.
	 */
	public void handleError() {
		FINISH_TICKET = false;
		if (ErrorTxt != null && ErrorTxt.equals(mContext.getResources().getString(R.string.done))) {
			show_success_dialoge();
		} else {
			mMobile = BaseActivity.getMobileUser(mContext);
			if (mMobile == null || mMobile.equals("")) {
				show_dialoge_mobile();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setCancelable(false);
				TextView overlape = new TextView(mContext);
				overlape.setPadding(8, 8, 16, 8);
				if (VLockScreen.IsRightToleft(mContext))
					overlape.setGravity(Gravity.RIGHT);
				else
					overlape.setGravity(Gravity.LEFT);
				overlape.setTextSize(14);
				overlape.setText(mContext.getResources().getString(R.string.is_question) + " " + mContext.getResources().getString(R.string.your_phone) + " "
						+ StringUtill.ConvertDigitsToFarsi(mMobile, mContext) + " " + mContext.getResources().getString(R.string.is));
				overlape.setTypeface(tf);

				overlape.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
				builder.setCustomTitle(overlape);
				builder.setPositiveButton(mContext.getResources().getString(R.string.SYES), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The network is checked again when the user confirms, since the question
						// may have stayed open for a while.
						boolean set_show = VOutBoxSending.isNetworkAvailable(mContext);
						if (set_show == true) {
							send_ticket(mContext, mMobile);
						} else {
							Toast.makeText(mContext, mContext.getResources().getString(R.string.bad_network), Toast.LENGTH_SHORT)
									.show();
							show_dialoge(mContext.getResources().getString(R.string.email_error) + " " + mContext.getResources().getString(R.string.bad_network));
							setLayoutAlfa(true);
						}
						dialog.cancel();
					}
				});
				builder.setNegativeButton(mContext.getResources().getString(R.string.SNO), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						show_dialoge_mobile();
					}
				});
				AlertDialog dialog = builder.show();
				VSupport.doKeepDialog(dialog);
			}
		}
		// Runs right after the dialog is shown, not after the answer, so the page is enabled while
		// the question is open.
		setLayoutAlfa(true);
	}


	/**
	 * Prefills the stored number and selects it so typing replaces it; with none stored, sMobile
	 * is shown as a hint.
	 */
	public void show_dialoge_mobile() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setCancelable(false);
		TextView title = new TextView(mContext);
		title.setPadding(8, 8, 16, 8);
		if (VLockScreen.IsRightToleft(mContext))
			title.setGravity(Gravity.RIGHT);
		else
			title.setGravity(Gravity.LEFT);
		title.setTextSize(14);
		title.setTypeface(tf);
		title.setText(mContext.getResources().getString(R.string.please_enter_mobile_correctly));
		title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
		builder.setCustomTitle(title);

		mMobile = BaseActivity.getMobileUser(mContext);
		final EditText input = new EditText(mContext);
		input.setBackgroundResource(R.drawable.layout_background_border_edittext);
		// TYPE_CLASS_PHONE brings up the phone keypad for this entry.
		input.setInputType(InputType.TYPE_CLASS_PHONE);
		if (mMobile != null && !mMobile.equals("")) {
			input.setText(mMobile);
			input.selectAll();


		} else
			input.setHint(mContext.getResources().getString(R.string.sMobile));
		if (VLockScreen.IsRightToleft(mContext))
			input.setGravity(Gravity.RIGHT);
		else
			input.setGravity(Gravity.LEFT);
		LinearLayout.LayoutParams params_spinner = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		params_spinner.setMargins(16, 10, 16, 0);
		input.setLayoutParams(params_spinner);
		LinearLayout linearView = new LinearLayout(mContext);
		linearView.setOrientation(LinearLayout.VERTICAL);
		linearView.addView(input, params_spinner);

		builder.setView(linearView);
		builder.setPositiveButton(mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mMobile = input.getText().toString();
				// A valid number has at least 10 characters and starts with 09. A 10-character
				// entry beginning 09 passes; a 9-character one, or one beginning 9, fails. An
				// invalid entry shows a toast and calls handleError again, which offers the stored
				// number for confirmation if there is one, or reopens this dialog if not.
				if (mMobile == null || mMobile.equals("") || mMobile.length() < 10 || !mMobile.startsWith("09")) {
					Toast.makeText(mContext, mContext.getResources().getString(R.string.please_enter_mobile_correctly), Toast.LENGTH_LONG)
							.show();
					dialog.cancel();
					handleError();
				} else {
					// The accepted number is saved into the user profile so the next handleError
					// can offer it. A GarmetixException from saving is only reported, and the
					// ticket is still sent.
					UserProfile u = VLockScreen.getUserProfile(mContext);
					if (u != null) {
						u.setMobile(mMobile);
						try {
							DataBaseManager.instance(mContext).clear();
							u.save(mContext, false);
							DataBaseManager.instance(mContext).clear();
						} catch (GarmetixException e) {
							CrashReporter.saveCatchExceptions(e);
						}
					}
					boolean set_show = VOutBoxSending.isNetworkAvailable(mContext);
					if (set_show == true) {
						send_ticket(mContext, mMobile);
					} else {
						Toast.makeText(mContext, mContext.getResources().getString(R.string.bad_network), Toast.LENGTH_SHORT)
								.show();
						show_dialoge(mContext.getResources().getString(R.string.email_error) + " " + mContext.getResources().getString(R.string.bad_network));
						setLayoutAlfa(true);
					}
				}
			}
		});

		builder.setNeutralButton(mContext.getResources().getString(R.string.cancelGPS),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						ErrorTxt = "";
						issue_number = 0;
						SupportForce = false;
					}
				});
		AlertDialog dialog = builder.show();
		VSupport.doKeepDialog(dialog);
	}

	/**
	 * ErrorTxt, issue_number and SupportForce are reset right after show(), not when the user
	 * confirms.
	 */
	public void show_success_dialoge() {
		setLayoutAlfa(true);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setCancelable(false);
		TextView overlape = new TextView(mContext);
		overlape.setPadding(8, 8, 16, 8);
		if (VLockScreen.IsRightToleft(mContext))
			overlape.setGravity(Gravity.RIGHT);
		else
			overlape.setGravity(Gravity.LEFT);
		overlape.setTextSize(14);
		overlape.setTypeface(tf);
		overlape.setText(mContext.getResources().getString(R.string.done));
		overlape.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
		builder.setCustomTitle(overlape);
		builder.setPositiveButton(mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog dialog = builder.show();
		VSupport.doKeepDialog(dialog);
		ErrorTxt = "";
		issue_number = 0;
		SupportForce = false;
	}

	/**
	 * Resets ErrorTxt, issue_number and SupportForce on every call, so any message shown through
	 * this method ends the current support flow. Code that must keep ErrorTxt for a later
	 * handleError, such as the not_access dialogs, builds its own dialog instead.
	 */
	public void show_dialoge(String msg) {
		setLayoutAlfa(true);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		TextView title = new TextView(mContext);
		title.setPadding(8, 8, 16, 8);
		if (VLockScreen.IsRightToleft(mContext))
			title.setGravity(Gravity.RIGHT);
		else
			title.setGravity(Gravity.LEFT);
		title.setTextSize(14);
		title.setText(StringUtill.ConvertDigitsToFarsi(msg, mContext));
		title.setTypeface(tf);
		title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
		builder.setCustomTitle(title);
		builder.setPositiveButton(mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		ErrorTxt = "";
		issue_number = 0;
		SupportForce = false;
		AlertDialog dialog = builder.show();
		VSupport.doKeepDialog(dialog);
	}

	/**
	 * Confirm resets the shared state and starts VTuterialIntent with the given Type and
	 * mBeforeStep; cancel only resets. Types passed here include TASK, Parameters.UPDATE,
	 * UPDATE_INFO, CONTACT, CUSTOMER, CUSTOMER_TO_CONTACT, CENTER, MIN_OUT, the EDIT variants and
	 * the two related-contact variants.
	 */
	public void show_dialoge_to_show_tuteral(String msg, final String Type) {
		setLayoutAlfa(true);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		TextView title = new TextView(mContext);
		title.setPadding(8, 8, 16, 8);
		if (VLockScreen.IsRightToleft(mContext))
			title.setGravity(Gravity.RIGHT);
		else
			title.setGravity(Gravity.LEFT);
		title.setTextSize(14);
		title.setText(msg);
		title.setTypeface(tf);
		title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
		builder.setCustomTitle(title);
		builder.setPositiveButton(mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ErrorTxt = "";
				issue_number = 0;
				SupportForce = false;
				startActivity(new VTuterialIntent(mContext, Type, mBeforeStep));
			}
		});
		builder.setNegativeButton(mContext.getResources().getString(R.string.cancelGPS),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						ErrorTxt = "";
						issue_number = 0;
						SupportForce = false;
					}
				});
		AlertDialog dialog = builder.show();
		VSupport.doKeepDialog(dialog);
	}

	/**
	 * Dims the page, builds the ticket number and subject, exports the database and hands the
	 * upload to a worker thread. The page stays dimmed until showSendBackupResult handles result 0
	 * or 2.
	 */
	public void send_ticket(final Context mContext, String mobile) {
		setLayoutAlfa(false);
		Toast.makeText(mContext, mContext.getResources().getString(R.string.system_sending_email), Toast.LENGTH_LONG).show();
		String username = VLockScreen.getUsername(mContext);
		String fullname = VLockScreen.getFullName(mContext);
		String company = VLockScreen.getCompany(mContext);
		String version = BaseActivity.getAppVersion(mContext);

		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		long availableMegs = mi.availMem / 1048576L;
		// The server code names the ticket when it is set; a null or empty code falls back to the
		// company name.
		String ic_code = VLockScreen.getServerCode(mContext);
		if (ic_code == null || ic_code.equals(""))
			ic_code = VLockScreen.getCompany(mContext);
		// The number is code-username-yyMMdd-HHmmss, using a 24-hour clock in the device's default
		// time zone. Code ABC and user u1 give ABC-u1- followed by six date digits, a dash and six
		// time digits.
		SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd-HHmmss");
		Date resultdate = new Date(System.currentTimeMillis());
		ticketNumber = ic_code + "-" + username + "-" + String.valueOf(sdf.format(resultdate));
		UserProfile user = VLockScreen.getUserProfile(mContext);
		if (user != null && user.getConnection() != null) {
			user.getConnection();
		}
		// Fields are joined with ' &&& ' in the order username, full name, company, version and
		// mobile. The error label and ErrorTxt come last in subject_email.
		String subject_head = mContext.getResources().getString(R.string.SUSERNAME) + ": " + username + " &&& " + mContext.getResources().getString(R.string.sortingByName) + ": "
				+ fullname + " &&& " + mContext.getResources().getString(R.string.SCOMPANY) + ": " + company + " &&& "

				+ mContext.getResources().getString(R.string.version) + ": " + version + " &&& " + mContext.getResources().getString(R.string.sMobile) + ": " + mobile
				+ " &&& ";
		final String subject_email = subject_head + mContext.getResources().getString(R.string.error) + ": " + ErrorTxt;

		String path = "";
		// The export runs on the UI thread before the worker starts. Its path is kept in
		// address_path so the worker and the later Ticket use the same file.
		path = DataBaseManager.instance(mContext).ExportDatabase_11(mContext).getAbsolutePath();
		address_path = path;
		Thread threadCamera = new Thread() {
			public void run() {
				// type and activity are static on ShareFileThread, so they are set right before
				// ShareBackups and point at whichever activity sent last.
				ShareFileThread.type = 0;
				ShareFileThread.activity = VSupport.this;
				ShareFileThread.ShareBackups(subject_email, address_path);
			}
		};
		threadCamera.start();
	}

	/**
	 * The switch runs on a new thread but only posts work to the UI thread. '0' shows ERROR500 and
	 * re-enables the page. '2' saves a SENT Ticket with ticketNumber, the current ErrorTxt and
	 * address_path, then shows done_ticket. Any other string does nothing, so the page stays
	 * dimmed, and a null result throws NullPointerException in the worker.
	 */
	public void showSendBackupResult(final String result) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				switch (result) {
					case "0":
						runOnUiThread(()->{
							show_dialoge_public(mContext.getResources().getString(R.string.ERROR500), mContext);
							setLayoutAlfa(true);
						});

						break;
					case "2":
						runOnUiThread(()->{
							Ticket ticket = new Ticket();
							ticket.setValid(true);
							ticket.setTicketNumber(ticketNumber);
							ticket.setTitle("");
							// ErrorTxt is read when the result arrives, so any change to it after
							// send_ticket ends up in the stored ticket.
							ticket.setErrorTxt(ErrorTxt);
							ticket.setBackUpAddress(address_path);
							ticket.setStatus("SENT");
							try {
								// A GarmetixException while saving is only reported; the page is
								// still re-enabled and done_ticket is still shown.
								DataBaseManager.instance(mContext).clear();
								ticket.save(mContext, false);
								DataBaseManager.instance(mContext).clear();
							} catch (GarmetixException e) {
								CrashReporter.saveCatchExceptions(e);
							}
							setLayoutAlfa(true);
							show_dialoge_public(mContext.getResources().getString(R.string.done_ticket), mContext);
						});
						break;

				}
			}
		};
		thread.start();

	}

	/**
	 * Builds a scrolling list of ten option buttons inside one non-cancelable dialog. Each option
	 * cancels that dialog. Most then restart ErrorTxt as support_visit plus their own label and
	 * end in a ticket, a message, or a tutorial or selection screen.
	 */
	public void init_can_not_visit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setCancelable(false);
		ScrollView scroll = new ScrollView(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(16, 16, 16, 16);
		LinearLayout linearView = new LinearLayout(mContext);
		linearView.setOrientation(LinearLayout.VERTICAL);
		Button no_customer = new Button(mContext);
		no_customer.setPadding(8, 8, 16, 8);
		if (VLockScreen.IsRightToleft(mContext))
			no_customer.setGravity(Gravity.RIGHT);
		else
			no_customer.setGravity(Gravity.LEFT);
		no_customer.setTextSize(14);
		no_customer.setTypeface(tf);
		no_customer.setText(mContext.getResources().getString(R.string.cannot_find_customer));
		no_customer.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
		linearView.addView(no_customer, params);

		Button confirm_contact = new Button(mContext);
		confirm_contact.setPadding(8, 8, 16, 8);
		if (VLockScreen.IsRightToleft(mContext))
			confirm_contact.setGravity(Gravity.RIGHT);
		else
			confirm_contact.setGravity(Gravity.LEFT);
		confirm_contact.setTextSize(14);
		confirm_contact.setTypeface(tf);
		confirm_contact.setText(mContext.getResources().getString(R.string.cannot_visit_not_confirm));
		confirm_contact.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
		linearView.addView(confirm_contact, params);

		Button btn_con = new Button(mContext);
		btn_con.setPadding(8, 8, 16, 8);
		if (VLockScreen.IsRightToleft(mContext))
			btn_con.setGravity(Gravity.RIGHT);
		else
			btn_con.setGravity(Gravity.LEFT);
		btn_con.setTextSize(14);
		btn_con.setTypeface(tf);
		btn_con.setText(mContext.getResources().getString(R.string.cannot_visit_customer));
		btn_con.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
		linearView.addView(btn_con, params);
		Button set_contact = new Button(mContext);
		set_contact.setPadding(8, 8, 16, 8);
		if (VLockScreen.IsRightToleft(mContext))
			set_contact.setGravity(Gravity.RIGHT);
		else
			set_contact.setGravity(Gravity.LEFT);
		set_contact.setTextSize(14);
		set_contact.setTypeface(tf);
		set_contact.setText(mContext.getResources().getString(R.string.can_not_set_visit_time));
		set_contact.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
		linearView.addView(set_contact, params);

		Button set_time = new Button(mContext);
		set_time.setPadding(8, 8, 16, 8);
		if (VLockScreen.IsRightToleft(mContext))
			set_time.setGravity(Gravity.RIGHT);
		else
			set_time.setGravity(Gravity.LEFT);
		set_time.setTextSize(14);
		set_time.setTypeface(tf);
		set_time.setText(mContext.getResources().getString(R.string.can_not_set_visit_form));
		set_time.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
		linearView.addView(set_time, params);

		Button set_dr = new Button(mContext);
		set_dr.setPadding(8, 8, 16, 8);
		if (VLockScreen.IsRightToleft(mContext))
			set_dr.setGravity(Gravity.RIGHT);
		else
			set_dr.setGravity(Gravity.LEFT);
		set_dr.setTextSize(14);
		set_dr.setTypeface(tf);
		set_dr.setText(mContext.getResources().getString(R.string.can_not_set_related_dr));
		set_dr.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
		linearView.addView(set_dr, params);

		Button set_cus = new Button(mContext);
		set_cus.setPadding(8, 8, 16, 8);
		if (VLockScreen.IsRightToleft(mContext))
			set_cus.setGravity(Gravity.RIGHT);
		else
			set_cus.setGravity(Gravity.LEFT);
		set_cus.setTextSize(14);
		set_cus.setTypeface(tf);
		set_cus.setText(mContext.getResources().getString(R.string.can_not_set_related_customer));
		set_cus.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
		linearView.addView(set_cus, params);

		Button set_edit = new Button(mContext);
		set_edit.setPadding(8, 8, 16, 8);
		if (VLockScreen.IsRightToleft(mContext))
			set_edit.setGravity(Gravity.RIGHT);
		else
			set_edit.setGravity(Gravity.LEFT);
		set_edit.setTextSize(14);
		set_edit.setTypeface(tf);
		set_edit.setText(mContext.getResources().getString(R.string.can_not_edit_contact));
		set_edit.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
		linearView.addView(set_edit, params);

		Button set_seq = new Button(mContext);
		set_seq.setPadding(8, 8, 16, 8);
		if (VLockScreen.IsRightToleft(mContext))
			set_seq.setGravity(Gravity.RIGHT);
		else
			set_seq.setGravity(Gravity.LEFT);
		set_seq.setTextSize(14);
		set_seq.setTypeface(tf);
		set_seq.setText(mContext.getResources().getString(R.string.can_not_set_segmentation));
		set_seq.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
		linearView.addView(set_seq, params);

		Button set_mar = new Button(mContext);
		set_mar.setPadding(8, 8, 16, 8);
		if (VLockScreen.IsRightToleft(mContext))
			set_mar.setGravity(Gravity.RIGHT);
		else
			set_mar.setGravity(Gravity.LEFT);
		set_mar.setTextSize(14);
		set_mar.setTypeface(tf);
		set_mar.setText(mContext.getResources().getString(R.string.can_not_set_marketing));
		set_mar.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
		linearView.addView(set_mar, params);


		scroll.addView(linearView, params);
		builder.setView(scroll);

		builder.setNeutralButton(mContext.getResources().getString(R.string.cancelGPS),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ErrorTxt = "";
						issue_number = 0;
						SupportForce = false;
						dialog.cancel();
					}
				});
		// The listeners below capture main_dialog and cancel it first, so it is assigned once,
		// after show().
		AlertDialog main_dialog = builder.show();
		VSupport.doKeepDialog(main_dialog);
		// Yes leads to a type picker that collects name and address through
		// show_dialoge_data_customer. No leads to a picker that checks create rights and offers
		// the matching add tutorial or a supervisor message.
		no_customer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ErrorTxt = "";
				ErrorTxt = mContext.getResources().getString(R.string.support_visit);
				ErrorTxt += " - " + mContext.getResources().getString(R.string.cannot_find_customer);
				main_dialog.cancel();
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setCancelable(false);
				TextView title = new TextView(mContext);
				title.setPadding(8, 8, 16, 8);
				if (VLockScreen.IsRightToleft(mContext))
					title.setGravity(Gravity.RIGHT);
				else
					title.setGravity(Gravity.LEFT);
				title.setTextSize(18);
				title.setTypeface(tf);
				title.setText(mContext.getResources().getString(R.string.Do_you_set_visit_before));
				title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
				builder.setCustomTitle(title);
				builder.setPositiveButton(mContext.getResources().getString(R.string.SYES), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// Answers are logged as the question text, ':' and the button label, so
						// the ticket shows which way the user answered.
						ErrorTxt += " - " + mContext.getResources().getString(R.string.Do_you_set_visit_before) + ":" + mContext.getResources().getString(R.string.SYES);
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setCancelable(false);
						TextView title = new TextView(mContext);
						title.setPadding(8, 8, 16, 8);
						if (VLockScreen.IsRightToleft(mContext))
							title.setGravity(Gravity.RIGHT);
						else
							title.setGravity(Gravity.LEFT);
						title.setTextSize(18);
						title.setTypeface(tf);
						title.setText(mContext.getResources().getString(R.string.dr_customer_contact));
						title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
						builder.setCustomTitle(title);
						// Picker indices map to form types: 0 dr to CONTACT, 1 Pharmarcy to
						// CUSTOMER, 2 contact_of_customer to CUSTOMER_TO_CONTACT, 3 hospital to
						// CENTER.
						final CharSequence[] items = { mContext.getResources().getString(R.string.dr), mContext.getResources().getString(R.string.Pharmarcy),
								mContext.getResources().getString(R.string.contact_of_customer), mContext.getResources().getString(R.string.hospital) };
						builder.setItems(items, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int item) {
								switch (item) {
									case 0:
										ErrorTxt += " - " + mContext.getResources().getString(R.string.dr);
										show_dialoge_data_customer("CONTACT", "", "", "", "");
										break;
									case 1:
										ErrorTxt += " - " + mContext.getResources().getString(R.string.Pharmarcy);
										show_dialoge_data_customer("CUSTOMER", "", "", "", "");
										break;
									case 2:
										ErrorTxt += " - " + mContext.getResources().getString(R.string.contact_of_customer);
										show_dialoge_data_customer("CUSTOMER_TO_CONTACT", "", "", "", "");
										break;
									case 3:
										ErrorTxt += " - " + mContext.getResources().getString(R.string.hospital);
										show_dialoge_data_customer("CENTER", "", "", "", "");
										break;
								}
							}
						});
						builder.setNeutralButton(mContext.getResources().getString(R.string.cancelGPS),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// This cancel clears only ErrorTxt; issue_number and
										// SupportForce keep their values, unlike the other cancel
										// buttons.
										ErrorTxt = "";
										dialog.cancel();
									}
								});
						AlertDialog typeDialog = builder.show();
						VSupport.doKeepDialog(typeDialog);
					}
				});
				builder.setNegativeButton(mContext.getResources().getString(R.string.SNO), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ErrorTxt += " - " + mContext.getResources().getString(R.string.Do_you_set_visit_before) + ":" + mContext.getResources().getString(R.string.SNO);
						dialog.cancel();
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setCancelable(false);
						TextView title = new TextView(mContext);
						title.setPadding(8, 8, 16, 8);
						if (VLockScreen.IsRightToleft(mContext))
							title.setGravity(Gravity.RIGHT);
						else
							title.setGravity(Gravity.LEFT);
						title.setTextSize(18);
						title.setTypeface(tf);
						title.setText(mContext.getResources().getString(R.string.dr_customer_contact));
						title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
						builder.setCustomTitle(title);
						final CharSequence[] items = { mContext.getResources().getString(R.string.dr), mContext.getResources().getString(R.string.Pharmarcy),
								mContext.getResources().getString(R.string.contact_of_customer), mContext.getResources().getString(R.string.hospital) };
						builder.setItems(items, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int item) {
								switch (item) {

									case 0:
										// Each type checks its own create right. A missing right
										// shows a supervisor message through show_dialoge, which
										// also resets the shared state.
										if (!ACLUtil.getACL(mContext).isCreatable("CONTACT")) {
											show_dialoge(mContext.getResources().getString(R.string.call_to_superviser_dr));
										} else {
											show_dialoge_to_show_tuteral(mContext.getResources().getString(R.string.tuter_add_contact), "CONTACT");
										}
										break;
									case 1:
										if (!ACLUtil.getACL(mContext).isCreatable("CUSTOMER")) {
											show_dialoge(mContext.getResources().getString(R.string.call_to_superviser_customer));
										} else {
											show_dialoge_to_show_tuteral(mContext.getResources().getString(R.string.tuter_add_customer), "CUSTOMER");
										}
										break;
									case 2:
										// The contact-of-customer choice is gated by the
										// capacity_contact_customer_off capacity rather than an
										// ACL: true opens the tutorial, false shows
										// call_to_superviser_employee.
										boolean acl_not_customer_to_contact = DataBaseManager.instance(mContext).loadCapacityByName(Capacity.capacity_contact_customer_off);
										if (!acl_not_customer_to_contact) {
											show_dialoge(mContext.getResources().getString(R.string.call_to_superviser_employee));
										} else {
											show_dialoge_to_show_tuteral(mContext.getResources().getString(R.string.tuter_add_contact_of_customer), "CUSTOMER_TO_CONTACT");
										}
										break;
									case 3:
										if (ACLUtil.getACL(mContext).isCreatable("CENTER")) {
											show_dialoge_to_show_tuteral(mContext.getResources().getString(R.string.tuter_add_center), "CENTER");
										} else {
											show_dialoge(mContext.getResources().getString(R.string.call_to_superviser_center));
										}
										break;
								}
							}

						});
						builder.setNeutralButton(mContext.getResources().getString(R.string.cancelGPS),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										ErrorTxt = "";
										issue_number = 0;
										SupportForce = false;
										dialog.cancel();
									}
								});
						AlertDialog typeDialog = builder.show();
						VSupport.doKeepDialog(typeDialog);
					}
				});
				builder.setNeutralButton(mContext.getResources().getString(R.string.cancelGPS),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ErrorTxt = "";
								issue_number = 0;
								SupportForce = false;
								dialog.cancel();
							}
						});
				AlertDialog dialog = builder.show();
				VSupport.doKeepDialog(dialog);
			}
		});
		confirm_contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				main_dialog.cancel();
				ErrorTxt = "";
				ErrorTxt = mContext.getResources().getString(R.string.support_visit);
				ErrorTxt += " - " + mContext.getResources().getString(R.string.cannot_visit_not_confirm);
				// This option only explains that the contact is not confirmed. show_dialoge resets
				// ErrorTxt, so the text built just above is never sent.
				show_dialoge(mContext.getResources().getString(R.string.contact_not_confirm));
			}
		});
		btn_con.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				main_dialog.cancel();
				ErrorTxt = "";
				ErrorTxt = mContext.getResources().getString(R.string.support_visit);
				ErrorTxt += " - " + mContext.getResources().getString(R.string.cannot_visit_customer);
				// With the right to create VISIT, the user is sent to pick a contact on
				// VSelectionIntent and no ticket is filed. Without it, not_access_visit is
				// appended and handleError starts.
				long role_size = Garmetix.getDaoSession().getRoleDao().count();
				if (role_size > 0) {
					if (ACLUtil.getACL(mContext).isCreatable("VISIT")) {
						Toast.makeText(mContext, mContext.getResources().getString(R.string.please_select_dr_or_customer), Toast.LENGTH_LONG).show();
						startActivity(new VSelectionIntent(mContext, mContext.getResources().getString(R.string.SContact), 0, 0, 0, false, false, 0, false,
								0, false, 0, false, 0, 0, 0, false, true, false, false, false, 0, "", 0, 0, true, 0));
					} else {
						ErrorTxt += " - " + mContext.getResources().getString(R.string.not_access_visit);
						handleError();
					}
				} else {
					show_dialoge_to_show_tuteral(mContext.getResources().getString(R.string.update_tuterial), Parameters.UPDATE);
				}
			}
		});
		set_contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				main_dialog.cancel();
				// The main dialog closes before the role check. ErrorTxt is rebuilt only when
				// roles exist; otherwise the update tutorial is offered.
				long role_size = Garmetix.getDaoSession().getRoleDao().count();
				if (role_size > 0) {
					ErrorTxt = "";
					ErrorTxt = mContext.getResources().getString(R.string.support_visit);
					ErrorTxt += " - " + mContext.getResources().getString(R.string.can_not_set_visit_time);
					handleError();
				} else {
					show_dialoge_to_show_tuteral(mContext.getResources().getString(R.string.update_tuterial), Parameters.UPDATE);
				}
			}
		});
		set_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				main_dialog.cancel();
				ErrorTxt = "";
				ErrorTxt = mContext.getResources().getString(R.string.support_visit);
				ErrorTxt += " - " + mContext.getResources().getString(R.string.can_not_set_visit_form);
				// Asks can_not_form. Yes asks can_not_see_product, whose Yes opens the MIN_OUT
				// tutorial and whose No shows please_call_superviser_product; both end the flow.
				// No at the first question files a ticket when roles exist.
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setCancelable(false);
				TextView title = new TextView(mContext);
				title.setPadding(8, 8, 16, 8);
				if (VLockScreen.IsRightToleft(mContext))
					title.setGravity(Gravity.RIGHT);
				else
					title.setGravity(Gravity.LEFT);
				title.setTextSize(18);
				title.setText(mContext.getResources().getString(R.string.can_not_form));
				title.setTypeface(tf);
				title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
				builder.setCustomTitle(title);
				builder.setPositiveButton(mContext.getResources().getString(R.string.SYES), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ErrorTxt += " - " + mContext.getResources().getString(R.string.can_not_form) + ": " + mContext.getResources().getString(R.string.SYES);
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setCancelable(false);
						TextView title = new TextView(mContext);
						title.setPadding(8, 8, 16, 8);
						if (VLockScreen.IsRightToleft(mContext))
							title.setGravity(Gravity.RIGHT);
						else
							title.setGravity(Gravity.LEFT);
						title.setTextSize(18);
						title.setText(mContext.getResources().getString(R.string.can_not_see_product));
						title.setTypeface(tf);
						title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
						builder.setCustomTitle(title);
						builder.setPositiveButton(mContext.getResources().getString(R.string.SYES), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								show_dialoge_to_show_tuteral(mContext.getResources().getString(R.string.please_select_your_product), "MIN_OUT");
								dialog.cancel();
								ErrorTxt = "";
								issue_number = 0;
								SupportForce = false;
							}
						});
						builder.setNegativeButton(mContext.getResources().getString(R.string.SNO), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								show_dialoge(mContext.getResources().getString(R.string.please_call_superviser_product));
								dialog.cancel();
								ErrorTxt = "";
								issue_number = 0;
								SupportForce = false;
							}
						});
						AlertDialog productDialog = builder.show();
						VSupport.doKeepDialog(productDialog);
					}
				});
				builder.setNegativeButton(mContext.getResources().getString(R.string.SNO), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						long role_size = Garmetix.getDaoSession().getRoleDao().count();
						if (role_size > 0) {
							ErrorTxt += " - " + mContext.getResources().getString(R.string.can_not_form) + ": " + mContext.getResources().getString(R.string.SNO);
							handleError();
							dialog.cancel();
						} else {
							show_dialoge_to_show_tuteral(mContext.getResources().getString(R.string.update_tuterial), Parameters.UPDATE);
						}
					}
				});
				AlertDialog dialog = builder.show();
				VSupport.doKeepDialog(dialog);
			}
		});
		set_dr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ErrorTxt = "";
				ErrorTxt = mContext.getResources().getString(R.string.support_visit);
				ErrorTxt += " - " + mContext.getResources().getString(R.string.can_not_set_related_dr);
				main_dialog.cancel();
				// With capacity_related_b2b the CONTACT_RELATED_B2B1 tutorial is offered. Without
				// it, not_access and relared_contact are appended and a not_access dialog is shown
				// whose confirm calls handleError.
				boolean acl_related_b2b = DataBaseManager.instance(mContext).loadCapacityByName(Capacity.capacity_related_b2b);
				if (acl_related_b2b) {
					show_dialoge_to_show_tuteral(mContext.getResources().getString(R.string.contact_related_contact), "CONTACT_RELATED_B2B1");
				} else {
					ErrorTxt += " - " + mContext.getResources().getString(R.string.not_access) + ": " + mContext.getResources().getString(R.string.relared_contact);
					setLayoutAlfa(true);
					// Built here rather than through show_dialoge, because show_dialoge would
					// clear ErrorTxt before handleError reads it.
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					TextView title = new TextView(mContext);
					title.setPadding(8, 8, 16, 8);
					if (VLockScreen.IsRightToleft(mContext))
						title.setGravity(Gravity.RIGHT);
					else
						title.setGravity(Gravity.LEFT);
					title.setTextSize(14);
					title.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.not_access), mContext));
					title.setTypeface(tf);
					title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
					builder.setCustomTitle(title);
					builder.setPositiveButton(mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							handleError();
						}
					});
					AlertDialog dialog = builder.show();
					VSupport.doKeepDialog(dialog);
				}
			}
		});
		// Same as the related-doctor option, but offers the CONTACT_RELATED_B2B2 tutorial.
		set_cus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				main_dialog.cancel();
				ErrorTxt = "";
				ErrorTxt = mContext.getResources().getString(R.string.support_visit);
				ErrorTxt += " - " + mContext.getResources().getString(R.string.can_not_set_related_customer);
				boolean acl_related_b2b = DataBaseManager.instance(mContext).loadCapacityByName(Capacity.capacity_related_b2b);
				if (acl_related_b2b) {
					show_dialoge_to_show_tuteral(mContext.getResources().getString(R.string.contact_related_customer), "CONTACT_RELATED_B2B2");
				} else {
					ErrorTxt += " - " + mContext.getResources().getString(R.string.not_access) + ": " + mContext.getResources().getString(R.string.relared_contact);
					setLayoutAlfa(true);
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					TextView title = new TextView(mContext);
					title.setPadding(8, 8, 16, 8);
					if (VLockScreen.IsRightToleft(mContext))
						title.setGravity(Gravity.RIGHT);
					else
						title.setGravity(Gravity.LEFT);
					title.setTextSize(14);
					title.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.not_access), mContext));
					title.setTypeface(tf);
					title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
					builder.setCustomTitle(title);
					builder.setPositiveButton(mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							handleError();
						}
					});
					AlertDialog dialog = builder.show();
					VSupport.doKeepDialog(dialog);
				}
			}
		});
		set_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ErrorTxt = "";
				ErrorTxt = mContext.getResources().getString(R.string.support_visit);
				ErrorTxt += " - " + mContext.getResources().getString(R.string.can_not_edit_contact);
				main_dialog.cancel();
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setCancelable(false);
				TextView title = new TextView(mContext);
				title.setPadding(8, 8, 16, 8);
				if (VLockScreen.IsRightToleft(mContext))
					title.setGravity(Gravity.RIGHT);
				else
					title.setGravity(Gravity.LEFT);
				title.setTextSize(18);
				title.setTypeface(tf);
				title.setText(mContext.getResources().getString(R.string.dr_customer));
				title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
				builder.setCustomTitle(title);
				// The positive and negative buttons carry the two entity choices, dr for CONTACT
				// EDIT and Pharmarcy for CUSTOMER EDIT, and the neutral button cancels. Edit
				// rights open the edit tutorial; missing rights end in a ticket after the
				// not_access dialog.
				builder.setPositiveButton(mContext.getResources().getString(R.string.dr), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						long role_size = Garmetix.getDaoSession().getRoleDao().count();
						if (role_size > 0) {
							ErrorTxt += " - " + mContext.getResources().getString(R.string.dr);
							if (ACLUtil.getACL(mContext).isEditable("CONTACT")) {
								show_dialoge_to_show_tuteral(mContext.getResources().getString(R.string.edit_access), "CONTACT EDIT");
							} else {
								ErrorTxt += " - " + mContext.getResources().getString(R.string.not_access);
								setLayoutAlfa(true);
								AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
								TextView title = new TextView(mContext);
								title.setPadding(8, 8, 16, 8);
								if (VLockScreen.IsRightToleft(mContext))
									title.setGravity(Gravity.RIGHT);
								else
									title.setGravity(Gravity.LEFT);
								title.setTextSize(14);
								title.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.not_access), mContext));
								title.setTypeface(tf);
								title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
								builder.setCustomTitle(title);
								builder.setPositiveButton(mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
										handleError();
									}
								});
								AlertDialog accessDialog = builder.show();
								VSupport.doKeepDialog(accessDialog);
							}
						} else {
							show_dialoge_to_show_tuteral(mContext.getResources().getString(R.string.update_tuterial), Parameters.UPDATE);
						}
					}
				});
				builder.setNegativeButton(mContext.getResources().getString(R.string.Pharmarcy), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						long role_size = Garmetix.getDaoSession().getRoleDao().count();
						if (role_size > 0) {
							ErrorTxt += " - " + mContext.getResources().getString(R.string.Pharmarcy);
							if (ACLUtil.getACL(mContext).isEditable("CUSTOMER")) {
								show_dialoge_to_show_tuteral(mContext.getResources().getString(R.string.edit_access), "CUSTOMER EDIT");
							} else {
								ErrorTxt += " - " + mContext.getResources().getString(R.string.not_access);
								setLayoutAlfa(true);
								AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
								TextView title = new TextView(mContext);
								title.setPadding(8, 8, 16, 8);
								if (VLockScreen.IsRightToleft(mContext))
									title.setGravity(Gravity.RIGHT);
								else
									title.setGravity(Gravity.LEFT);
								title.setTextSize(14);
								title.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.not_access), mContext));
								title.setTypeface(tf);
								title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
								builder.setCustomTitle(title);
								builder.setPositiveButton(mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
										handleError();
									}
								});
								AlertDialog accessDialog = builder.show();
								VSupport.doKeepDialog(accessDialog);
							}
						} else {
							show_dialoge_to_show_tuteral(mContext.getResources().getString(R.string.update_tuterial), Parameters.UPDATE);
						}
					}
				});
				builder.setNeutralButton(mContext.getResources().getString(R.string.cancelGPS),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ErrorTxt = "";
								issue_number = 0;
								SupportForce = false;
								dialog.cancel();
							}
						});
				AlertDialog dialog = builder.show();
				VSupport.doKeepDialog(dialog);
			}
		});

		// Two follow-ups, not_show_segmentation_question and inavlid_segmentation_question, each
		// ask in_all_of_dr. Yes files a ticket. No shows please_select_dr and opens
		// VSelectionIntent without filing one. Both answers first require a non-empty Role table.
		set_seq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ErrorTxt = "";
				ErrorTxt = mContext.getResources().getString(R.string.support_visit);
				ErrorTxt += " - " + mContext.getResources().getString(R.string.can_not_set_segmentation);
				main_dialog.cancel();
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setCancelable(false);
				LinearLayout.LayoutParams params_bottun = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params_bottun.setMargins(16, 16, 16, 16);
				LinearLayout linearView = new LinearLayout(mContext);
				linearView.setOrientation(LinearLayout.VERTICAL);
				Button all_button = new Button(mContext);
				all_button.setPadding(8, 8, 16, 8);
				if (VLockScreen.IsRightToleft(mContext))
					all_button.setGravity(Gravity.RIGHT);
				else
					all_button.setGravity(Gravity.LEFT);
				all_button.setTextSize(14);
				all_button.setTypeface(tf);
				all_button.setText(mContext.getResources().getString(R.string.not_show_segmentation_question));
				all_button.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
				linearView.addView(all_button, params_bottun);
				Button invalid_button = new Button(mContext);
				invalid_button.setPadding(8, 8, 16, 8);
				if (VLockScreen.IsRightToleft(mContext))
					invalid_button.setGravity(Gravity.RIGHT);
				else
					invalid_button.setGravity(Gravity.LEFT);
				invalid_button.setTextSize(14);
				invalid_button.setTypeface(tf);
				invalid_button.setText(mContext.getResources().getString(R.string.inavlid_segmentation_question));
				invalid_button.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
				linearView.addView(invalid_button, params_bottun);
				builder.setView(linearView);
				builder.setNeutralButton(mContext.getResources().getString(R.string.cancelGPS),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								ErrorTxt = "";
								issue_number = 0;
								SupportForce = false;
							}
						});
				AlertDialog dialog1 = builder.show();
				VSupport.doKeepDialog(dialog1);
				final AlertDialog dialog = dialog1;
				all_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						ErrorTxt += " - " + mContext.getResources().getString(R.string.not_show_segmentation_question);
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setCancelable(false);
						TextView title = new TextView(mContext);
						title.setPadding(8, 8, 16, 8);
						if (VLockScreen.IsRightToleft(mContext))
							title.setGravity(Gravity.RIGHT);
						else
							title.setGravity(Gravity.LEFT);
						title.setTextSize(18);
						title.setText(mContext.getResources().getString(R.string.in_all_of_dr));
						title.setTypeface(tf);
						title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
						builder.setCustomTitle(title);
						builder.setPositiveButton(mContext.getResources().getString(R.string.SYES), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								long role_size = Garmetix.getDaoSession().getRoleDao().count();
								if (role_size > 0) {
									ErrorTxt += " - " + mContext.getResources().getString(R.string.in_all_of_dr) + ": " + mContext.getResources().getString(R.string.SYES);
									handleError();
								} else {
									show_dialoge_to_show_tuteral(mContext.getResources().getString(R.string.update_tuterial), Parameters.UPDATE);
								}
							}
						});
						builder.setNegativeButton(mContext.getResources().getString(R.string.SNO), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								long role_size = Garmetix.getDaoSession().getRoleDao().count();
								if (role_size > 0) {
									ErrorTxt += " - " + mContext.getResources().getString(R.string.in_all_of_dr) + ": " + mContext.getResources().getString(R.string.SNO);
									Toast.makeText(mContext, mContext.getResources().getString(R.string.please_select_dr), Toast.LENGTH_LONG).show();
									// The segmentation calls pass the same arguments; the
									// marketing calls below differ only in which of two
									// neighbouring boolean flags is true.
									startActivity(new VSelectionIntent(mContext, "", 0, 0, 0, false, false, 0, false, 0,
											false, 0, false, 0, 0, 0, false, false, true, false, false, 0, "", 0, 0, true, 0));
								} else {
									show_dialoge_to_show_tuteral(mContext.getResources().getString(R.string.update_tuterial), Parameters.UPDATE);
								}
							}
						});
						AlertDialog dialog = builder.show();
						VSupport.doKeepDialog(dialog);
					}
				});
				invalid_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						ErrorTxt += " - " + mContext.getResources().getString(R.string.inavlid_segmentation_question);
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setCancelable(false);
						TextView title = new TextView(mContext);
						title.setPadding(8, 8, 16, 8);
						if (VLockScreen.IsRightToleft(mContext))
							title.setGravity(Gravity.RIGHT);
						else
							title.setGravity(Gravity.LEFT);
						title.setTextSize(18);
						title.setText(mContext.getResources().getString(R.string.in_all_of_dr));
						title.setTypeface(tf);
						title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
						builder.setCustomTitle(title);
						builder.setPositiveButton(mContext.getResources().getString(R.string.SYES), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								long role_size = Garmetix.getDaoSession().getRoleDao().count();
								if (role_size > 0) {
									ErrorTxt += " - " + mContext.getResources().getString(R.string.in_all_of_dr) + ": " + mContext.getResources().getString(R.string.SYES);
									handleError();
								} else {
									show_dialoge_to_show_tuteral(mContext.getResources().getString(R.string.update_tuterial), Parameters.UPDATE);
								}
							}
						});
						builder.setNegativeButton(mContext.getResources().getString(R.string.SNO), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								long role_size = Garmetix.getDaoSession().getRoleDao().count();
								if (role_size > 0) {
									ErrorTxt += " - " + mContext.getResources().getString(R.string.in_all_of_dr) + ": " + mContext.getResources().getString(R.string.SNO);
									Toast.makeText(mContext, mContext.getResources().getString(R.string.please_select_dr), Toast.LENGTH_LONG).show();
									startActivity(new VSelectionIntent(mContext, "", 0, 0, 0, false, false, 0, false, 0,
											false, 0, false, 0, 0, 0, false, false, true, false, false, 0, "", 0, 0, true, 0));
								} else {
									show_dialoge_to_show_tuteral(mContext.getResources().getString(R.string.update_tuterial), Parameters.UPDATE);
								}
							}
						});
						AlertDialog dialog = builder.show();
						VSupport.doKeepDialog(dialog);
					}
				});

			}
		});

		// Same two-step flow as the segmentation option, starting from can_not_set_marketing.
		set_mar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ErrorTxt = "";
				ErrorTxt = mContext.getResources().getString(R.string.support_visit);
				ErrorTxt += " - " + mContext.getResources().getString(R.string.can_not_set_marketing);
				main_dialog.cancel();
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setCancelable(false);
				LinearLayout.LayoutParams params_bottun = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params_bottun.setMargins(16, 16, 16, 16);
				LinearLayout linearView = new LinearLayout(mContext);
				linearView.setOrientation(LinearLayout.VERTICAL);
				Button all_butto = new Button(mContext);
				all_butto.setPadding(8, 8, 16, 8);
				if (VLockScreen.IsRightToleft(mContext))
					all_butto.setGravity(Gravity.RIGHT);
				else
					all_butto.setGravity(Gravity.LEFT);
				all_butto.setTextSize(14);
				all_butto.setTypeface(tf);
				all_butto.setText(mContext.getResources().getString(R.string.not_show_segmentation_question));
				all_butto.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
				linearView.addView(all_butto, params_bottun);
				Button invalid_butto = new Button(mContext);
				invalid_butto.setPadding(8, 8, 16, 8);
				if (VLockScreen.IsRightToleft(mContext))
					invalid_butto.setGravity(Gravity.RIGHT);
				else
					invalid_butto.setGravity(Gravity.LEFT);
				invalid_butto.setTextSize(14);
				invalid_butto.setTypeface(tf);
				invalid_butto.setText(mContext.getResources().getString(R.string.inavlid_segmentation_question));
				invalid_butto.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
				linearView.addView(invalid_butto, params_bottun);
				builder.setView(linearView);
				builder.setNeutralButton(mContext.getResources().getString(R.string.cancelGPS),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								ErrorTxt = "";
								issue_number = 0;
								SupportForce = false;
							}
						});
				AlertDialog dialog1 = builder.show();
				VSupport.doKeepDialog(dialog1);
				final AlertDialog dialog = dialog1;
				all_butto.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						ErrorTxt += " - " + mContext.getResources().getString(R.string.not_show_segmentation_question);
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setCancelable(false);
						TextView title = new TextView(mContext);
						title.setPadding(8, 8, 16, 8);
						if (VLockScreen.IsRightToleft(mContext))
							title.setGravity(Gravity.RIGHT);
						else
							title.setGravity(Gravity.LEFT);
						title.setTextSize(18);
						title.setText(mContext.getResources().getString(R.string.in_all_of_dr));
						title.setTypeface(tf);
						title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
						builder.setCustomTitle(title);
						builder.setPositiveButton(mContext.getResources().getString(R.string.SYES), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								long role_size = Garmetix.getDaoSession().getRoleDao().count();
								if (role_size > 0) {
									ErrorTxt += " - " + mContext.getResources().getString(R.string.in_all_of_dr) + ": " + mContext.getResources().getString(R.string.SYES);
									handleError();
								} else {
									show_dialoge_to_show_tuteral(mContext.getResources().getString(R.string.update_tuterial), Parameters.UPDATE);
								}
							}
						});
						builder.setNegativeButton(mContext.getResources().getString(R.string.SNO), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								long role_size = Garmetix.getDaoSession().getRoleDao().count();
								if (role_size > 0) {
									ErrorTxt += " - " + mContext.getResources().getString(R.string.in_all_of_dr) + ": " + mContext.getResources().getString(R.string.SNO);
									Toast.makeText(mContext, mContext.getResources().getString(R.string.please_select_dr), Toast.LENGTH_LONG).show();
									startActivity(new VSelectionIntent(mContext, "", 0, 0, 0, false, false, 0, false, 0,
											false, 0, false, 0, 0, 0, false, false, false, true, false, 0, "", 0, 0, true, 0));
								} else {
									show_dialoge_to_show_tuteral(mContext.getResources().getString(R.string.update_tuterial), Parameters.UPDATE);
								}
							}
						});
						AlertDialog dialog = builder.show();
						VSupport.doKeepDialog(dialog);
					}
				});
				invalid_butto.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						ErrorTxt += " - " + mContext.getResources().getString(R.string.inavlid_segmentation_question);
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setCancelable(false);
						TextView title = new TextView(mContext);
						title.setPadding(8, 8, 16, 8);
						if (VLockScreen.IsRightToleft(mContext))
							title.setGravity(Gravity.RIGHT);
						else
							title.setGravity(Gravity.LEFT);
						title.setTextSize(18);
						title.setText(mContext.getResources().getString(R.string.in_all_of_dr));
						title.setTypeface(tf);
						title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
						builder.setCustomTitle(title);
						builder.setPositiveButton(mContext.getResources().getString(R.string.SYES), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								long role_size = Garmetix.getDaoSession().getRoleDao().count();
								if (role_size > 0) {
									ErrorTxt += " - " + mContext.getResources().getString(R.string.in_all_of_dr) + ": " + mContext.getResources().getString(R.string.SYES);
									handleError();
								} else {
									show_dialoge_to_show_tuteral(mContext.getResources().getString(R.string.update_tuterial), Parameters.UPDATE);
								}
							}
						});
						builder.setNegativeButton(mContext.getResources().getString(R.string.SNO), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								long role_size = Garmetix.getDaoSession().getRoleDao().count();
								if (role_size > 0) {
									ErrorTxt += " - " + mContext.getResources().getString(R.string.in_all_of_dr) + ": " + mContext.getResources().getString(R.string.SNO);
									Toast.makeText(mContext, mContext.getResources().getString(R.string.please_select_dr), Toast.LENGTH_LONG).show();
									startActivity(new VSelectionIntent(mContext, "", 0, 0, 0, false, false, 0, false, 0,
											false, 0, false, 0, 0, 0, false, false, false, true, false, 0, "", 0, 0, true, 0));
								} else {
									show_dialoge_to_show_tuteral(mContext.getResources().getString(R.string.update_tuterial), Parameters.UPDATE);
								}
							}
						});
						AlertDialog dialog = builder.show();
						VSupport.doKeepDialog(dialog);
					}
				});
			}
		});

	}


	/**
	 * The s_ parameters prefill the form, so a failed validation reopens a fresh dialog with what
	 * the user typed. An empty Role table resets state and offers the update tutorial; an empty
	 * City table resets state and shows not_access_city.
	 */
	public void show_dialoge_data_customer(final String type, final String s_name, final String s_address, final String s_city, final String s_region) {

		long role_size = Garmetix.getDaoSession().getRoleDao().count();
		if (role_size > 0) {
			int city_count = 0;
			String[] cities = null;
			CityDao cityDao = Garmetix.getDaoSession().getCityDao();
			city_count = (int) cityDao.count();
			if (city_count > 0) {
				final boolean is_right_to_left = VLockScreen.IsRightToleft(mContext);
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setCancelable(false);

				TextView title = new TextView(mContext);
				title.setPadding(8, 8, 16, 8);
				if (VLockScreen.IsRightToleft(mContext))
					title.setGravity(Gravity.RIGHT);
				else
					title.setGravity(Gravity.LEFT);
				title.setTextSize(18);
				title.setText(mContext.getResources().getString(R.string.please_enter_data));
				title.setTypeface(tf);
				title.setBackgroundColor(Color.WHITE);
				title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
				builder.setCustomTitle(title);
				LayoutInflater inflater = LayoutInflater.from(mContext);
				final View dialogLayout = inflater.inflate(R.layout.layout_check_customer, null);
				builder.setView(dialogLayout);
				TextView label_CustomerName = (TextView) dialogLayout.findViewById(R.id.label_CustomerName);
				TextView label_address = (TextView) dialogLayout.findViewById(R.id.label_Customer_adress);
				TextView label_city = (TextView) dialogLayout.findViewById(R.id.label_city);
				TextView label_region = (TextView) dialogLayout.findViewById(R.id.label_region);
				label_city.setTypeface(tf);
				label_CustomerName.setTypeface(tf);
				label_address.setTypeface(tf);
				label_region.setTypeface(tf);

				// The name label follows the type; CUSTOMER_TO_CONTACT reuses the Pharmarcy label,
				// and the starred labels mark required fields.
				if (type != null && type.equals("CONTACT"))
					label_CustomerName.setText(mContext.getResources().getString(R.string.name) + " " + mContext.getResources().getString(R.string.dr) + "*:");
				else if (type != null && type.equals("CUSTOMER"))
					label_CustomerName.setText(mContext.getResources().getString(R.string.name) + " " + mContext.getResources().getString(R.string.Pharmarcy) + "*:");
				else if (type != null && type.equals("CENTER"))
					label_CustomerName.setText(mContext.getResources().getString(R.string.name) + " " + mContext.getResources().getString(R.string.hospital) + "*:");
				else if (type != null && type.equals("CUSTOMER_TO_CONTACT"))
					label_CustomerName.setText(mContext.getResources().getString(R.string.name) + " " + mContext.getResources().getString(R.string.Pharmarcy) + "*:");

				label_address.setText(mContext.getResources().getString(R.string.Address) + "*:");
				label_city.setText(mContext.getResources().getString(R.string.city_tabel) + "*:");
				label_region.setText(mContext.getResources().getString(R.string.region_label) + "*:");
				LinearLayout layout_CustomerName = (LinearLayout) dialogLayout.findViewById(R.id.layout_CustomerName);
				LinearLayout layout_city = (LinearLayout) dialogLayout.findViewById(R.id.layout_city);
				LinearLayout layout_adress = (LinearLayout) dialogLayout.findViewById(R.id.layout_Customer_address);
				LinearLayout layout_district = (LinearLayout) dialogLayout.findViewById(R.id.layout_region);
				final EditText CustomerName = (EditText) dialogLayout.findViewById(R.id.edittext_CusyomerName);
				final EditText CustomerAddress = (EditText) dialogLayout.findViewById(R.id.edittext_Customer_adress);
				final EditText edittext_region = (EditText) dialogLayout.findViewById(R.id.edittext_region);


				final AutoCompleteTextView autocomplete_city = (AutoCompleteTextView) dialogLayout.findViewById(R.id.edittext_city);


				if (s_name != null && !s_name.equals(""))
					CustomerName.setText(s_name);
				if (s_address != null && !s_address.equals(""))
					CustomerAddress.setText(s_address);
				if (s_city != null && !s_city.equals(""))
					autocomplete_city.setText(s_city);
				if (s_region != null && !s_region.equals(""))
					edittext_region.setText(s_region);
				if (city_count > 0) {

					// Suggestions are the City table names. The confirm handler later requires the
					// typed city to equal one of them exactly, case included.
					List<City> list = cityDao.loadAll();
					cities = new String[list.size()];
					for (int i = 0; i < list.size(); i++)
						cities[i] = list.get(i).getName();


				} else {
					cities = FileUtil.getCity(mContext, is_right_to_left);
				}

				// Suggestions appear after the first typed character.
				autocomplete_city.setThreshold(1);
				// this and mContext are the same activity here.
				final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, cities);
				autocomplete_city.setAdapter(adapter);
				final String[] cities_for_final = cities;
				builder.setPositiveButton(mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = CustomerName.getText().toString();
						String address = CustomerAddress.getText().toString();
						String city = autocomplete_city.getText().toString();
						String region = edittext_region.getText().toString();
						// Name, address and city are required. Region is required only later, when
						// the city equals the tehran string.
						if (name.equals("") || address.equals("") || city.equals("")) {
							Toast.makeText(mContext, mContext.getResources().getString(R.string.SEmptyEdittext), Toast.LENGTH_LONG).show();
							show_dialoge_data_customer(type, name, address, city, region);
							return;
						} else if (cities_for_final != null && cities_for_final.length > 0 && !autocomplete_city.getText().toString().equals("")) {
							for (int i = 0; i < cities_for_final.length; i++) {
								if (cities_for_final[i].equals(autocomplete_city.getText().toString())) {
									if (autocomplete_city.getText().toString().equals(mContext.getResources().getString(R.string.tehran)) && edittext_region.getText().toString().equals("")) {
										Toast.makeText(mContext, mContext.getResources().getString(R.string.enterdistric), Toast.LENGTH_LONG).show();
										show_dialoge_data_customer(type, name, address, city, region);
									} else {
										// The region is trimmed before querying and logging, while
										// the required-region test above uses the untrimmed text.
										// A region of only spaces therefore passes that test and
										// is queried as empty.
										String district = region.trim();
										boolean has_unit = false;
										if (type != null && type.equals("CONTACT")) {
											// check_unit reports whether any stored address
											// already uses this city, or city and district for
											// tehran. If one is found, the name, city, region and
											// address go into ErrorTxt and a ticket starts;
											// otherwise has_not_unit and the place are shown,
											// which ends the flow.
											has_unit = check_unit("CONTACT_ADDRESS", city, district, "CONTACT");
											if (has_unit) {
												ErrorTxt += " - " + mContext.getResources().getString(R.string.name) + ": " + name + " - " +
														mContext.getResources().getString(R.string.city_tabel) + ": " + city + " - " +
														mContext.getResources().getString(R.string.region_label) + ": " + district + " - " +
														mContext.getResources().getString(R.string.ADDRESS) + ": " + address + " - ";
												handleError();
											} else {
												String msg = city + " ";
												if (district != null && !district.equals(""))
													msg += mContext.getResources().getString(R.string.region_label) + district;
												show_dialoge(mContext.getResources().getString(R.string.has_not_unit) + "\n" + msg);
											}
										} else if (type != null && type.equals("CUSTOMER")) {
											has_unit = check_unit("ADDRESS", city, district, "CUSTOMER");
											if (has_unit) {
												ErrorTxt += " - " + mContext.getResources().getString(R.string.name) + ": " + name + " - " +
														mContext.getResources().getString(R.string.city_tabel) + ": " + city + " - " +
														mContext.getResources().getString(R.string.region_label) + ": " + district + " - " +
														mContext.getResources().getString(R.string.ADDRESS) + ": " + address + " - ";
												handleError();
											} else {
												String msg = city + " ";
												if (district != null && !district.equals(""))
													msg += mContext.getResources().getString(R.string.region_label) + district;
												show_dialoge(mContext.getResources().getString(R.string.has_not_unit) + "\n" + msg);
											}
										} else if (type != null && type.equals("CUSTOMER_TO_CONTACT")) {
											// Contact-of-customer reports are checked against
											// customer addresses, the same as CUSTOMER.
											has_unit = check_unit("ADDRESS", city, district, "CUSTOMER");
											if (has_unit) {
												ErrorTxt += " - " + mContext.getResources().getString(R.string.name) + ": " + name + " - " +
														mContext.getResources().getString(R.string.city_tabel) + ": " + city + " - " +
														mContext.getResources().getString(R.string.region_label) + ": " + district + " - " +
														mContext.getResources().getString(R.string.ADDRESS) + ": " + address + " - ";
												handleError();
											} else {
												String msg = city + " ";
												if (district != null && !district.equals(""))
													msg += mContext.getResources().getString(R.string.region_label) + district;
												show_dialoge(mContext.getResources().getString(R.string.has_not_unit) + "\n" + msg);
											}
										}
										else if (type != null && type.equals("CENTER")) {
											has_unit = check_unit("ADDRESS", city, district, "CENTER");
											if (has_unit) {
												ErrorTxt += " - " + mContext.getResources().getString(R.string.name) + ": " + name + "- " +
														mContext.getResources().getString(R.string.city_tabel) + ": " + city + " - " +
														mContext.getResources().getString(R.string.region_label) + ": " + district + " - " +
														mContext.getResources().getString(R.string.ADDRESS) + ": " + address + " - ";
												handleError();
											} else {
												String msg = city + " ";
												if (district != null && !district.equals(""))
													msg += mContext.getResources().getString(R.string.region_label) + district;
												show_dialoge(mContext.getResources().getString(R.string.has_not_unit) + "\n" + msg);
											}
										}
									}
									return;
								}
							}
						}
						Toast.makeText(mContext, mContext.getResources().getString(R.string.CityIsNotOk), Toast.LENGTH_LONG).show();
						show_dialoge_data_customer(type, name, address, city, region);
					}
				});
				builder.setNegativeButton(mContext.getResources().getString(R.string.cancelGPS),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								ErrorTxt = "";
								issue_number = 0;
								SupportForce = false;
							}
						});

				CustomerName.requestFocus();
				final AlertDialog mdia = builder.show();
				VSupport.doKeepDialog(mdia);
			} else {
				ErrorTxt = "";
				issue_number = 0;
				SupportForce = false;
				show_dialoge(mContext.getResources().getString(R.string.not_access_city));
			}
		} else {
			ErrorTxt = "";
			issue_number = 0;
			SupportForce = false;
			show_dialoge_to_show_tuteral(mContext.getResources().getString(R.string.update_tuterial), Parameters.UPDATE);
		}
	}

	/**
	 * Returns true when the SELECT finds at least one row. CONTACT_ADDRESS is filtered directly,
	 * while ADDRESS is joined to the table named by from on its billing or center address column.
	 * The tehran city adds a district condition, other cities match on city alone, and an unknown
	 * tableName returns false.
	 */
	public boolean check_unit(String tableName, String city, String district, String from) {
		String query = "";
		boolean has = false;
		// Quotes in user input are doubled so they stay inside the SQL literals
		String safe_city = String.valueOf(city).replace("'", "''");
		String safe_district = String.valueOf(district).replace("'", "''");
		if (tableName != null && tableName.equals("CONTACT_ADDRESS")) {
			if (city != null && city.equals(mContext.getResources().getString(R.string.tehran))) {
				query = "SELECT * from CONTACT_ADDRESS WHERE " + ContactAddressDao.Properties.City.columnName + " = '" + safe_city + "' AND " + ContactAddressDao.Properties.District.columnName + " = '" + safe_district + "'";
				if (DataBaseManager.instance(mContext).select(query).getCount() > 0)
					has = true;
			} else {
				query = "SELECT * from CONTACT_ADDRESS WHERE " + ContactAddressDao.Properties.City.columnName + " = '" + safe_city + "' ";
				if (DataBaseManager.instance(mContext).select(query).getCount() > 0)
					has = true;
			}
		} else if (tableName != null && tableName.equals("ADDRESS")) {
			if (city != null && city.equals(mContext.getResources().getString(R.string.tehran))) {
				// With from = CUSTOMER and city X the query reads: SELECT * from ADDRESS A INNER
				// JOIN CUSTOMER T on ( A.<id column> = T.<billing address column> ) WHERE <city
				// column> = 'X'.
				query = "SELECT * from ADDRESS A INNER JOIN " + from + " T on ( A." + AddressDao.Properties.Id.columnName + " = T.";
				if (from != null && from.equals("CUSTOMER"))
					query += CustomerDao.Properties.BillingAddress.columnName + " ) ";
				else if (from != null && from.equals("CENTER"))
					query += CenterDao.Properties.CenterAddress.columnName + " ) ";
				query += " WHERE " + AddressDao.Properties.City.columnName + " = '" + safe_city + "' AND " + AddressDao.Properties.District.columnName + " = '" + safe_district + "'";
				if (DataBaseManager.instance(mContext).select(query).getCount() > 0)
					has = true;
			} else {
				query = "SELECT * from ADDRESS A INNER JOIN " + from + " T on ( A." + AddressDao.Properties.Id.columnName + " = T.";
				if (from != null && from.equals("CUSTOMER"))
					query += CustomerDao.Properties.BillingAddress.columnName + " ) ";
				else if (from != null && from.equals("CENTER"))
					query += CenterDao.Properties.CenterAddress.columnName + " ) ";
				query += " WHERE " + AddressDao.Properties.City.columnName + " = '" + safe_city + "' ";
				if (DataBaseManager.instance(mContext).select(query).getCount() > 0)
					has = true;
			}
		}
		return has;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same three keys that onCreate reads back, so a key changed in one place must
		// change in the other.
		outState.putLong(Parameters.CUSTOMERID, mEntityId);
		outState.putString("type", mTypeEntity);
		outState.putString(Parameters.BEFORE, mBeforeStep);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-applies the locale after rotation or a language change so later resource lookups
		// match it.
		BaseActivity.setLocaleOnConfigureChange(mContext);
	}

	/**
	 * true hides the progressBar100 overlay, restores full opacity and enables the page; false
	 * shows the overlay, sets alpha 0.3 and disables it. Only mLayout and its direct children are
	 * toggled; deeper views keep their own enabled state.
	 */
	public void setLayoutAlfa(boolean set) {
		if (set) {
			RelativeLayout progressBar100 = (RelativeLayout) this.findViewById(R.id.progressBar100);
			progressBar100.setVisibility(View.INVISIBLE);
			mLayout.setAlpha((float) 1);
			mLayout.setEnabled(true);
			for (int j = 0; j < mLayout.getChildCount(); j++) {
				View child = mLayout.getChildAt(j);
				child.setEnabled(true);
			}
		} else {
			RelativeLayout progressBar100 = (RelativeLayout) this.findViewById(R.id.progressBar100);
			progressBar100.setVisibility(View.VISIBLE);
			mLayout.setAlpha((float) .3);
			mLayout.setEnabled(false);
			for (int j = 0; j < mLayout.getChildCount(); j++) {
				View child = mLayout.getChildAt(j);
				child.setEnabled(false);
			}
		}
	}

	/**
	 * Static, so any context can use it, and unlike show_dialoge it leaves the shared ticket state
	 * alone. A BadTokenException from show(), thrown when the context's window is no longer valid,
	 * is swallowed and nothing appears. Any failure in doKeepDialog is ignored.
	 */
	public static void show_dialoge_public(String msg, Context mContext) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		TextView titelview = new TextView(mContext);
		titelview.setPadding(8, 8, 16, 8);
		if (VLockScreen.IsRightToleft(mContext))
			titelview.setGravity(Gravity.RIGHT);
		else
			titelview.setGravity(Gravity.LEFT);
		titelview.setTextSize(14);
		titelview.setText(StringUtill.ConvertDigitsToFarsi(msg, mContext));
		titelview.setTypeface(FontGarmetix.getBobyFont(mContext));
		titelview.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
		builder.setCustomTitle(titelview);
		builder.setPositiveButton(mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog dialog;
		try {
			dialog = builder.show();
			try {
				doKeepDialog(dialog);
			} catch (Exception ignored) {
			}
		} catch (WindowManager.BadTokenException ignored) {
		}

	}

	public static void show_dialoge_public_AUTO_dissmiss(String msg, Context mContext) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		TextView titelview = new TextView(mContext);
		titelview.setPadding(8, 8, 16, 8);
		if (VLockScreen.IsRightToleft(mContext))
			titelview.setGravity(Gravity.RIGHT);
		else
			titelview.setGravity(Gravity.LEFT);
		titelview.setTextSize(14);
		titelview.setText(StringUtill.ConvertDigitsToFarsi(msg, mContext));
		titelview.setTypeface(FontGarmetix.getBobyFont(mContext));
		titelview.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
		builder.setCustomTitle(titelview);
		builder.setPositiveButton(mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		final AlertDialog dialog = builder.show();
		// Counts down 6000 ms with 1000 ms ticks that do nothing, then cancels the dialog.
		// Cancelling a dialog the user has already closed has no visible effect.
		new CountDownTimer(6000, 1000) {
			public void onTick(long millisUntilFinished) {
				// not used
			}

			public void onFinish() {
				dialog.cancel();
			}
		}.start();
		doKeepDialog(dialog);

	}

	/**
	 * Copies the current window attributes and changes only width and height to WRAP_CONTENT, so
	 * gravity, animations and the other settings stay as they were.
	 */
	public static void doKeepDialog(AlertDialog dialog) {
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * Returns the full name, ' - ', the SCOMPANY label, a space and the company. Full name A and
	 * company C give 'A - <SCOMPANY> C'.
	 */
	public static String getAllName(Context mContext) {
		String version = "";
		String fullname = VLockScreen.getFullName(mContext);
		version = fullname;
		version += " - " + mContext.getResources().getString(R.string.SCOMPANY) + " " + VLockScreen.getCompany(mContext);
		return version;

	}

}
