/*
 * Gives the app one shared SQLite database behind its greenDAO model. The private constructor
 * opens the file, builds a session and creates any missing tables, and instance() hands out the
 * single object while clearing its session cache on every call. Nearly all lookups go through
 * Garmetix.getDaoSession() rather than the session held here; they filter with query builders or
 * raw SQL and usually return the first matching row or null. onUpgrade walks a fall-through chain
 * of QueryVxxtoVyy steps, so each step assumes the earlier ones already ran. The export and
 * restore methods move the database file through one shared temp file that encrypt and decrypt
 * negate byte by byte, so the copy, transform and cleanup steps must stay in the order shown.
 */
package com.garmetix.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garmetix.calendar.BaseDateUtil;
import com.garmetix.calendar.CalendarType;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.FileUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.util.ZipUtil;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Extends the generated OpenHelper so the framework calls onCreate and onUpgrade here; the
 * constructor is private and instance() is the only way to get an object.
 */
public class DataBaseManager extends DaoMaster.OpenHelper {

	/**
	 * Context from the first instance() call. Asset reads, outbox saves and the restore reset all
	 * use it, so it lives as long as the singleton.
	 */
	private Context sContext;
	/**
	 * Handle from getReadableDatabase. The raw select, insert, delete and update helpers all run
	 * on it, and close() releases it before closing the helper.
	 */
	private SQLiteDatabase mDataBase;
	private final boolean isTestData = false;
	/**
	 * Session built in the constructor over the writable database. clear() empties its cache,
	 * while the query methods below use Garmetix.getDaoSession() instead.
	 */
	private DaoSession daoSession;
	/**
	 * File name handed to the OpenHelper. The backup and restore methods find the file through
	 * getWritableDatabase().getPath(), not through this name.
	 */
	private static final String DB_NAME = "database";
	/**
	 * The shared object. It is built on the first instance() call and guarded by that method's
	 * class-level lock.
	 */
	private static DataBaseManager sInstance;
	ContactGroup contactGroup = null;
	private static String SECRETKEY = "SayehAppCompany1";
	public static String LOCATIONLOG = "LocationLog";
	/**
	 * Content URI of the Android calendar provider's events table; CALENDAR_URI below names its
	 * calendars table.
	 */
	public static String EVENT_URI = "content://com.android.calendar/events";
	public static String CALENDAR_URI = "content://com.android.calendar/calendars";
	public static String INSTANTVISITSEND = "InstantVisitSend";

	/**
	 * Runs once per process through instance(). It does its work in three steps: open and migrate
	 * the file, build a session over it, then create any tables still missing.
	 */
	private DataBaseManager(Context context) {
		super(context, DB_NAME);

		this.sContext = context;
		// The first getWritableDb() call opens the file and, as SQLiteOpenHelper does, runs
		// onCreate or onUpgrade before returning. The session is therefore built over a schema
		// that is already migrated.
		DaoMaster daoMaster = new DaoMaster(getWritableDb());
		daoSession = daoMaster.newSession();

		// With ifNotExists true this creates only the entity tables that neither onCreate nor the
		// upgrade chain made. An entity added to the model without its own migration step still
		// gets its table here.
		DaoMaster.createAllTables(getWritableDb(), true);

		// Comes from the same helper as the writable handle above; the raw-SQL helpers both read
		// and write through it.
		mDataBase = this.getReadableDatabase();
	}

	public DaoSession getDaoSession() {
		return daoSession;
	}

	/**
	 * Drops every entity cached in this session so that later loads build fresh objects from the
	 * rows. instance() calls it each time, so a caller should not rely on getting the same object
	 * twice from this session.
	 */
	public void clear() {
		daoSession.clear();
	}

	/**
	 * Builds an SQLite datetime expression for splicing into SQL text, not a value to bind. An
	 * argument of 0 gives datetime('now'). An argument of 3 gives datetime('now', '-3 day'), three
	 * days before the current UTC time.
	 */
	private String getDate(int before) {
		if (before == 0)
			return "datetime('now')";
		else
			return "datetime('now', '-" + before + " day')";
	}

	/**
	 * Builds the shared object only on the first call, using that call's context; contexts passed
	 * later are ignored. Every call, not just the first, also flushes the session cache through
	 * clear().
	 */
	public static synchronized DataBaseManager instance(Context context) {
		if (sInstance == null) {
			sInstance = new DataBaseManager(context);
		}
		sInstance.clear();
		return sInstance;
	}

	/**
	 * Runs a raw SQL string with nothing bound, so every value must already be part of the query
	 * text. The caller owns the returned Cursor and must close it.
	 */
	public Cursor select(String query) throws SQLException {
		return mDataBase.rawQuery(query, null);
	}

	/**
	 * Same as the one-argument form, except each ? in query is bound in order from selection.
	 */
	public Cursor select(String query, String[] selection)
			throws SQLException {
		return mDataBase.rawQuery(query, selection);
	}

	/**
	 * Inserts one row with no nullColumnHack, so an empty ContentValues cannot insert anything.
	 * Returns the new row id, or -1 when SQLiteDatabase.insert reports a failure.
	 */
	public long insert(String TableName, ContentValues value)
			throws SQLException {
		return mDataBase.insert(TableName, null, value);
	}

	/**
	 * Deletes with no bound arguments, so whereClause must carry its values inline. A null
	 * whereClause removes every row of the table.
	 */
	public void delete(String TableName, String whereClause) throws SQLException {
		mDataBase.delete(TableName, whereClause, null);
	}

	/**
	 * Updates matching rows with no bound arguments. The count of changed rows is dropped, and a
	 * null whereClause updates the whole table.
	 */
	public void update(String TableName, ContentValues value,
			String whereClause) {
		mDataBase.update(TableName, value, whereClause, null);
	}

	/**
	 * Closes the raw handle first and then the helper, which closes the database it cached for
	 * getWritableDb and getReadableDatabase.
	 */
	public synchronized void close() {
		if (mDataBase != null)
			mDataBase.close();
		super.close();
	}

	/**
	 * The framework calls this only for a file with no schema yet. Plain CREATE TABLE statements
	 * (ifNotExists false) work here because no table exists.
	 */
	@Override
	public void onCreate(Database db) {
		DaoMaster.createAllTables(db, false);
	}

	@Override
	public void onUpgrade(Database db, int oldVersion, int newVersion) {
		// Runs only when moving forward. An equal or lower newVersion changes nothing.
		if (newVersion > oldVersion) {
			// No case ends in a break until 79, so starting at oldVersion runs every later step in
			// order. For example, going from 77 to 80 runs QueryV770toV780, then QueryV780toV790,
			// breaks at case 79, and then runs QueryV790toV800 after the switch.
			switch (oldVersion) {
			case 25:
				//update to 26
				QueryV25toV26(db);
			case 26:
				//update to 27
				QueryV26toV27(db);
			case 27:
				//update to 28
				QueryV27toV28(db, oldVersion);
			case 28:
				//update to 29
				QueryV28toV29(db);
			case 29:
				//update to 30
				QueryV29toV30(db);
			case 30:
				//update to 31
				QueryV30toV31(db);
			case 31:
				//update to 32
				QueryV31toV32(db);
			case 32:
				//update to33
				QueryV32toV33(db);
			case 33:
				//update to34
				QueryV33toV34(db);
			case 34:
				//update to 35
				QueryV34toV35(db);
			// Versions 35 and 36 both fall straight into QueryV35toV36, so that step runs once for
			// either starting point.
			case 35:
				//update to 36
			case 36:
				//update to 37
				QueryV35toV36(db);
			case 37:
				//update to38
				QueryV37toV38(db);
			case 38:
				//update to39
				QueryV38toV39(db);
			case 39:
				//update to40
				QueryV39toV40(db);
			case 40:
				//update to41
				QueryV40toV41(db);
			case 41:
				//update to42
				QueryV41toV42(db);
			case 42:
				//update to43
				QueryV42toV43(db);
			case 43:
				//update to44
				QueryV43toV44(db);
			case 44:
				//update to45
				QueryV44toV45(db);
			case 45:
				//update to46
				QueryV45toV46(db);
			case 46:
				//update to 47
				QueryV46toV47(db);
			case 47:
				//update to 48
                QueryV47toV48(db);
			case 48:
				//update to 49
				QueryV48toV49(db);
			case 49:
				//update to 50
				QueryV49toV50(db);
			case 50:
				//update to 51
				QueryV50toV510(db);
			case 51:
				//update to 52
				QueryV51toV520(db);
			case 52:
				//update to 53
				QueryV52toV530(db);
			case 53:
				//update to 54
				QueryV530toV540(db);
			case 54:
				//update to 55
				QueryV540toV550(db);
			// Starting points 55 and 56 replay the 54-to-55 and 55-to-56 column additions, and any
			// exception is discarded, so a column that already exists does not stop the chain. A
			// database coming from 54 reaches this point after running QueryV540toV550 once
			// already; the repeat here then fails and the failure is ignored.
			case 55:
			case 56:
				try {
					QueryV540toV550(db);
				} catch (Exception e) {
				}
				try {
					QueryV550toV560(db);
				} catch (Exception e) {
				}
			case 57:
				QueryV570toV580(db);
			case 58:
				QueryV580toV590(db);
			case 59:
				QueryV590toV600(db);
			case 60:
				QueryV600toV610(db);
			case 61:
				QueryV610toV620(db);
			case 62:
				QueryV620toV630(db);
			case 63:
				QueryV630toV640(db);
			case 64:
				QueryV640toV650(db);
			case 65:
				QueryV650toV660(db);
			case 66:
				QueryV660toV670(db);
			case 67:
				QueryV670toV680(db);
			case 68:
				QueryV680toV690(db);
			case 69:
				QueryV690toV700(db);
			case 70:
				QueryV700toV710(db);
			case 71:
				QueryV710toV720(db);
			case 72:
				QueryV720toV730(db);
			case 73:
			// Versions 73 to 76 share one step. That step checks for its columns before adding
			// them, so running it again does not fail on columns that already exist.
			case 74:
			case 75:
			case 76:
				QueryV730toV770(db);
			case 77:
				QueryV770toV780(db);
			case 78:
				QueryV780toV790(db);
			case 79:
			// Version 79 has no per-version step and goes straight to the final one after the
			// switch.
			break;

			default:
				// Starting versions below 25 or above 79 return here, before the final step, and
				// so get no migration at all.
				return;
			}
			// Runs for every starting version from 25 through 79. It checks for its column first,
			// so it also succeeds when the column is already there.
			QueryV790toV800(db);
		}
	}

	/**
	 * Delegates to EntityMap and returns null for any table name EntityMap does not report as
	 * known.
	 */
	public GarmetixEntity createEntityByTableName(String tableName) {
		if (EntityMap.hasEntity(tableName)) return EntityMap.getEntity(tableName);
		return null;
	}

	/**
	 * Filters Account rows on SID using the app-wide session. The empty list created first is
	 * replaced by the query result. The first row in query order is returned when several share
	 * the SID, and null when none match.
	 */
	public Account loadAccountBySID(Long SID) {
		List<Account> accounts = new ArrayList<Account>();
		accounts = Garmetix.getDaoSession().getAccountDao().queryBuilder()
				.where(AccountDao.Properties.SID.eq(SID))
				.list();
		if (accounts.size() > 0)
			return accounts.get(0);
		else
			return null;
	}

	/**
	 * Same SID lookup as for Account, for CustomerGroup.
	 */
	public CustomerGroup loadCustomerGroupBySID(Long SID) {
		List<CustomerGroup> accounts = new ArrayList<CustomerGroup>();
		accounts = Garmetix.getDaoSession().getCustomerGroupDao().queryBuilder()
				.where(CustomerGroupDao.Properties.SID.eq(SID))
				.list();
		if (accounts.size() > 0)
			return accounts.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for RetailCustomer; gives the first row or null.
	 */
	public RetailCustomer loadRetail_CustomerBySID(Long SID) {
		List<RetailCustomer> accounts = new ArrayList<>();
		accounts = Garmetix.getDaoSession().getRetailCustomerDao().queryBuilder()
				.where(RetailCustomerDao.Properties.SID.eq(SID))
				.list();
		if (accounts.size() > 0)
			return accounts.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for RetailOrder. Rows saved locally without a SID cannot be found through this
	 * method.
	 */
	public RetailOrder loadRetail_OrderBySID(Long SID) {
		List<RetailOrder> accounts = new ArrayList<>();
		accounts = Garmetix.getDaoSession().getRetailOrderDao().queryBuilder()
				.where(RetailOrderDao.Properties.SID.eq(SID))
				.list();
		if (accounts.size() > 0)
			return accounts.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for WebsysOrder; gives the first row or null.
	 */
	public WebsysOrder loadOrderBySID(Long SID) {

		List<WebsysOrder> orders = new ArrayList<WebsysOrder>();
		orders = Garmetix.getDaoSession().getWebsysOrderDao().queryBuilder()
				.where(WebsysOrderDao.Properties.SID.eq(SID))
				.list();
		if (orders.size() > 0)
			return orders.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for MInOut. This ignores Sub_type, so swap documents are found here as well.
	 */
	public MInOut loadMinOutBySID(Long SID) {

		List<MInOut> minOuts = new ArrayList<MInOut>();
		minOuts = Garmetix.getDaoSession().getMInOutDao().queryBuilder()
				.where(MInOutDao.Properties.SID.eq(SID))
				.list();
		if (minOuts.size() > 0)
			return minOuts.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for Inventory; gives the first row or null.
	 */
	public Inventory loadInventoryBySID(Long SID) {
		List<Inventory> inventories = new ArrayList<Inventory>();
		inventories = Garmetix.getDaoSession().getInventoryDao().queryBuilder()
				.where(InventoryDao.Properties.SID.eq(SID))
				.list();
		if (inventories.size() > 0)
			return inventories.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for Invoice; gives the first row or null.
	 */
	public Invoice loadInvoiceBySID(Long SID) {
		List<Invoice> invoices = new ArrayList<Invoice>();
		invoices = Garmetix.getDaoSession().getInvoiceDao().queryBuilder()
				.where(InvoiceDao.Properties.SID.eq(SID))
				.list();
		if (invoices.size() > 0)
			return invoices.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for Contact; gives the first row or null.
	 */
	public Contact loadContactBySID(Long SID) {
		List<Contact> contacts = new ArrayList<Contact>();
		contacts = Garmetix.getDaoSession().getContactDao().queryBuilder()
				.where(ContactDao.Properties.SID.eq(SID))
				.list();
		if (contacts.size() > 0)
			return contacts.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for Channel; gives the first row or null.
	 */
	public Channel loadChannelBySID(Long SID) {
		List<Channel> channels = new ArrayList<Channel>();
		channels = Garmetix.getDaoSession().getChannelDao().queryBuilder()
				.where(ChannelDao.Properties.SID.eq(SID))
				.list();
		if (channels.size() > 0)
			return channels.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for Tag; gives the first row or null.
	 */
	public Tag loadtagBySID(Long SID) {
		List<Tag> tags = new ArrayList<Tag>();
		tags = Garmetix.getDaoSession().getTagDao().queryBuilder()
				.where(TagDao.Properties.SID.eq(SID))
				.list();
		if (tags.size() > 0)
			return tags.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for Campaign; gives the first row or null.
	 */
	public Campaign loadCampignBySID(Long SID) {
		List<Campaign> campaign = new ArrayList<Campaign>();
		campaign = Garmetix.getDaoSession().getCampaignDao().queryBuilder()
				.where(CampaignDao.Properties.SID.eq(SID))
				.list();
		if (campaign.size() > 0)
			return campaign.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for Region; gives the first row or null.
	 */
	public Region loadRegionBySID(Long SID) {
		List<Region> region = new ArrayList<>();
		region = Garmetix.getDaoSession().getRegionDao().queryBuilder()
				.where(RegionDao.Properties.SID.eq(SID))
				.list();
		if (region.size() > 0)
			return region.get(0);
		else
			return null;
	}

	/**
	 * Finds a campaign whose range contains now, with both ends inclusive, so a campaign ending
	 * exactly at now still counts. When campaigns overlap, whichever row the query returns first
	 * is chosen. now must use the same time unit as the stored StartDate and EndDate.
	 */
	public Campaign load_now_campign(long now) {
		List<Campaign> campaigns = new ArrayList<Campaign>();
		campaigns = Garmetix.getDaoSession().getCampaignDao().queryBuilder()
				.where(CampaignDao.Properties.StartDate.le(now), CampaignDao.Properties.EndDate.ge(now))
				.list();

		if (campaigns.size() > 0)
			return campaigns.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for TaskList; gives the first row or null.
	 */
	public TaskList loadTaskListBySID(Long SID) {
		List<TaskList> taskList = new ArrayList<TaskList>();
		taskList = Garmetix.getDaoSession().getTaskListDao().queryBuilder()
				.where(TaskListDao.Properties.SID.eq(SID))
				.list();
		if (taskList.size() > 0)
			return taskList.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for Task; gives the first row or null.
	 */
	public Task loadTaskBySID(Long SID) {
		List<Task> tasks = new ArrayList<Task>();
		tasks = Garmetix.getDaoSession().getTaskDao().queryBuilder()
				.where(TaskDao.Properties.SID.eq(SID))
				.list();
		if (tasks.size() > 0)
			return tasks.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for VisitGoal; gives the first row or null.
	 */
	public VisitGoal loadVisitGoalBySID(Long SID) {
		List<VisitGoal> visitGoals = new ArrayList<VisitGoal>();
		visitGoals = Garmetix.getDaoSession().getVisitGoalDao().queryBuilder()
				.where(VisitGoalDao.Properties.SID.eq(SID))
				.list();
		if (visitGoals.size() > 0)
			return visitGoals.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for ContactAddress; gives the first row or null.
	 */
	public ContactAddress loadContactAddressBySID(Long SID) {
		List<ContactAddress> contactAddresses = new ArrayList<ContactAddress>();
		contactAddresses = Garmetix.getDaoSession().getContactAddressDao().queryBuilder()
				.where(ContactAddressDao.Properties.SID.eq(SID))
				.list();
		if (contactAddresses.size() > 0)
			return contactAddresses.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for ContactGroup. The local list shadows the unused field of the same name.
	 */
	public ContactGroup loadContactGroupBySID(Long SID) {
		List<ContactGroup> contactGroup = new ArrayList<ContactGroup>();
		contactGroup = Garmetix.getDaoSession().getContactGroupDao().queryBuilder()
				.where(ContactGroupDao.Properties.SID.eq(SID))
				.list();
		if (contactGroup.size() > 0)
			return contactGroup.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for SubContactGroup; gives the first row or null.
	 */
	public SubContactGroup loadSubContactGroupBySID(Long SID) {
		List<SubContactGroup> contactGroup = new ArrayList<SubContactGroup>();
		contactGroup = Garmetix.getDaoSession().getSubContactGroupDao().queryBuilder()
				.where(SubContactGroupDao.Properties.SID.eq(SID))
				.list();
		if (contactGroup.size() > 0)
			return contactGroup.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for MarketingMsgForm; gives the first row or null.
	 */
	public MarketingMsgForm loadMarketingMsgFormBySID(Long SID) {
		List<MarketingMsgForm> temp = new ArrayList<MarketingMsgForm>();
		temp = Garmetix.getDaoSession().getMarketingMsgFormDao().queryBuilder()
				.where(MarketingMsgFormDao.Properties.SID.eq(SID))
				.list();
		if (temp.size() > 0)
			return temp.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for MarketingMsg; gives the first row or null.
	 */
	public MarketingMsg loadMarketingMsgBySID(Long SID) {
		List<MarketingMsg> temp = new ArrayList<MarketingMsg>();
		temp = Garmetix.getDaoSession().getMarketingMsgDao().queryBuilder()
				.where(MarketingMsgDao.Properties.SID.eq(SID))
				.list();
		if (temp.size() > 0)
			return temp.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for SegmentationAnswerData; gives the first row or null.
	 */
	public SegmentationAnswerData loadSegmentationAnswerBySID(Long SID) {
		List<SegmentationAnswerData> temp = new ArrayList<SegmentationAnswerData>();

		temp = Garmetix.getDaoSession().getSegmentationAnswerDataDao().queryBuilder()
				.where(SegmentationAnswerDataDao.Properties.SID.eq(SID))
				.list();
		if (temp.size() > 0)
			return temp.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for ProductUsage; gives the first row or null.
	 */
	public ProductUsage loadProductUsageBySID(Long SID) {
		List<ProductUsage> temp = new ArrayList<ProductUsage>();

		temp = Garmetix.getDaoSession().getProductUsageDao().queryBuilder()
				.where(ProductUsageDao.Properties.SID.eq(SID))
				.list();
		if (temp.size() > 0)
			return temp.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for SegmentationQuestion; gives the first row or null.
	 */
	public SegmentationQuestion loadSegmentationQuestionBySID(Long SID) {
		List<SegmentationQuestion> temp = new ArrayList<SegmentationQuestion>();
		temp = Garmetix.getDaoSession().getSegmentationQuestionDao().queryBuilder()
				.where(SegmentationQuestionDao.Properties.SID.eq(SID))
				.list();
		if (temp.size() > 0)
			return temp.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for SegmentationOption; gives the first row or null.
	 */
	public SegmentationOption loadSegmentationOptionBySID(Long SID) {
		List<SegmentationOption> temp = new ArrayList<SegmentationOption>();
		temp = Garmetix.getDaoSession().getSegmentationOptionDao().queryBuilder()
				.where(SegmentationOptionDao.Properties.SID.eq(SID))
				.list();
		if (temp.size() > 0)
			return temp.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for SegmentationQuestionForm; gives the first row or null.
	 */
	public SegmentationQuestionForm loadSegmentationQuestionFormBySID(Long SID) {
		List<SegmentationQuestionForm> temp = new ArrayList<SegmentationQuestionForm>();
		temp = Garmetix.getDaoSession().getSegmentationQuestionFormDao().queryBuilder()
				.where(SegmentationQuestionFormDao.Properties.SID.eq(SID))
				.list();
		if (temp.size() > 0)
			return temp.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for Address; gives the first row or null.
	 */
	public Address loadAddressBySID(Long SID) {
		List<Address> temp = new ArrayList<Address>();
		temp = Garmetix.getDaoSession().getAddressDao().queryBuilder()
				.where(AddressDao.Properties.SID.eq(SID))
				.list();
		if (temp.size() > 0)
			return temp.get(0);
		else
			return null;
	}

	/**
	 * Despite the ByID in its name, this filters PettyCash on the SID column, not on the local
	 * primary key.
	 */
	public PettyCash loadPettyCashByID(Long SID) {
		List<PettyCash> temp = new ArrayList<PettyCash>();
		temp = Garmetix.getDaoSession().getPettyCashDao().queryBuilder()
				.where(PettyCashDao.Properties.SID.eq(SID))
				.list();
		if (temp.size() > 0)
			return temp.get(0);
		else
			return null;
	}

	/**
	 * Despite the ByID in its name, this filters PettyCashBatch on SID.
	 */
	public PettyCashBatch loadPettyCashBatchByID(Long SID) {
		List<PettyCashBatch> temp = new ArrayList<PettyCashBatch>();
		temp = Garmetix.getDaoSession().getPettyCashBatchDao().queryBuilder()
				.where(PettyCashBatchDao.Properties.SID.eq(SID))
				.list();
		if (temp.size() > 0)
			return temp.get(0);
		else
			return null;
	}

	/**
	 * Despite the ByID in its name, this filters Charge on SID.
	 */
	public Charge loadChargeByID(Long SID) {
		List<Charge> temp = new ArrayList<Charge>();
		temp = Garmetix.getDaoSession().getChargeDao().queryBuilder()
				.where(ChargeDao.Properties.SID.eq(SID))
				.list();
		if (temp.size() > 0)
			return temp.get(0);
		else
			return null;
	}

	/**
	 * Despite the ByID in its name, this filters Project on SID.
	 */
	public Project loadProjectByID(Long SID) {
		List<Project> temp = new ArrayList<Project>();
		temp = Garmetix.getDaoSession().getProjectDao().queryBuilder()
				.where(ProjectDao.Properties.SID.eq(SID))
				.list();
		if (temp.size() > 0)
			return temp.get(0);
		else
			return null;
	}

	/**
	 * Despite the ByID in its name, this filters CostCenter on SID.
	 */
	public CostCenter loadCostCenterByID(Long SID) {
		List<CostCenter> temp = new ArrayList<CostCenter>();
		temp = Garmetix.getDaoSession().getCostCenterDao().queryBuilder()
				.where(CostCenterDao.Properties.SID.eq(SID))
				.list();
		if (temp.size() > 0)
			return temp.get(0);
		else
			return null;
	}


	/**
	 * SID lookup for ProductSpec; gives the first row or null.
	 */
	public ProductSpec loadProductSpecBySID(Long SID) {
		List<ProductSpec> temp = new ArrayList<>();
		temp = Garmetix.getDaoSession().getProductSpecDao().queryBuilder()
				.where(ProductSpecDao.Properties.SID.eq(SID))
				.list();
		if (temp.size() > 0)
			return temp.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for GarmetixArea; gives the first row or null.
	 */
	public GarmetixArea loadGarmetixAreaBySID(Long SID) {
		List<GarmetixArea> temp = new ArrayList<GarmetixArea>();
		temp = Garmetix.getDaoSession().getGarmetixAreaDao().queryBuilder()
				.where(GarmetixAreaDao.Properties.SID.eq(SID))
				.list();
		if (temp.size() > 0)
			return temp.get(0);
		else
			return null;
	}

	/**
	 * The Id argument is compared with AddressTag's SID column, not with its primary key.
	 */
	public AddressTag loadaddress_tagBySID(Long Id) {
		List<AddressTag> temp = new ArrayList<AddressTag>();
		temp = Garmetix.getDaoSession().getAddressTagDao().queryBuilder()
				.where(AddressTagDao.Properties.SID.eq(Id))
				.list();
		if (temp.size() > 0)
			return temp.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for City; gives the first row or null.
	 */
	public City loadCityBySID(Long SID) {
		List<City> temp = new ArrayList<City>();
		temp = Garmetix.getDaoSession().getCityDao().queryBuilder()
				.where(CityDao.Properties.SID.eq(SID))
				.list();
		if (temp.size() > 0)
			return temp.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for Visit; gives the first row or null.
	 */
	public Visit loadVisitBySID(Long SID) {
		List<Visit> temp = new ArrayList<Visit>();
		temp = Garmetix.getDaoSession().getVisitDao().queryBuilder()
				.where(VisitDao.Properties.SID.eq(SID))
				.list();
		if (temp.size() > 0)
			return temp.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for ProductGroup; gives the first row or null.
	 */
	public ProductGroup loadProductGroupBySID(Long SID) {
		List<ProductGroup> temp = new ArrayList<ProductGroup>();
		temp = Garmetix.getDaoSession().getProductGroupDao().queryBuilder()
				.where(ProductGroupDao.Properties.SID.eq(SID))
				.list();
		if (temp.size() > 0)
			return temp.get(0);
		else
			return null;
	}

	//Brand
	public ProductBrand loadProductBrandBySID(Long SID) {
		// SID lookup for ProductBrand; gives the first row or null.
		List<ProductBrand> temp = new ArrayList<ProductBrand>();
		temp = Garmetix.getDaoSession().getProductBrandDao().queryBuilder()
				.where(ProductBrandDao.Properties.SID.eq(SID))
				.list();
		if (temp.size() > 0)
			return temp.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for ProductCat1; gives the first row or null.
	 */
	public ProductCat1 loadProductCat1BySID(Long SID) {
		List<ProductCat1> temp = new ArrayList<ProductCat1>();
		temp = Garmetix.getDaoSession().getProductCat1Dao().queryBuilder()
				.where(ProductCat1Dao.Properties.SID.eq(SID))
				.list();
		if (temp.size() > 0)
			return temp.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for ProductCat2; gives the first row or null.
	 */
	public ProductCat2 loadProductCat2BySID(Long SID) {
		List<ProductCat2> temp = new ArrayList<ProductCat2>();
		temp = Garmetix.getDaoSession().getProductCat2Dao().queryBuilder()
				.where(ProductCat2Dao.Properties.SID.eq(SID))
				.list();
		if (temp.size() > 0)
			return temp.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for VisitCategory. It also checks the list for null before reading it.
	 */
	public VisitCategory loadVisitCategoryBySID(Long SID) {
		List<VisitCategory> temp = new ArrayList<VisitCategory>();
		temp = Garmetix.getDaoSession().getVisitCategoryDao().queryBuilder()
				.where(VisitCategoryDao.Properties.SID.eq(SID))
				.list();
		if (temp != null && temp.size() > 0)
			return temp.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for User; gives the first row or null.
	 */
	public User loadUserBySID(Long SID) {
		List<User> temp = new ArrayList<User>();
		temp = Garmetix.getDaoSession().getUserDao().queryBuilder()
				.where(UserDao.Properties.SID.eq(SID))
				.list();
		if (temp != null && temp.size() > 0)
			return temp.get(0);
		else
			return null;
	}


	/**
	 * SID lookup for FormData; gives the first row or null.
	 */
	public FormData loadFormDataBySID(Long SID) {
		List<FormData> temp = new ArrayList<FormData>();
		temp = Garmetix.getDaoSession().getFormDataDao().queryBuilder()
				.where(FormDataDao.Properties.SID.eq(SID))
				.list();
		if (temp.size() > 0)
			return temp.get(0);
		else
			return null;
	}

	/**
	 * Matches the Name column exactly. When several Config rows share a name, the first in query
	 * order wins, and a missing name gives null.
	 */
	public Config loadConfigByName(String name) {
		List<Config> temp = new ArrayList<Config>();
		temp = Garmetix.getDaoSession().getConfigDao().queryBuilder()
				.where(ConfigDao.Properties.Name.eq(name))
				.list();
		if (temp.size() > 0)
			return temp.get(0);
		else
			return null;
	}



	/**
	 * Counts contact groups whose Type is set by loading them all and taking the list size. A
	 * database with no typed groups gives 0.
	 */
	public long loadContactGroupsHasType() {
		List<ContactGroup> temp = new ArrayList<ContactGroup>();

		temp = Garmetix.getDaoSession().getContactGroupDao().queryBuilder()
				.where(ContactGroupDao.Properties.Type.isNotNull())
				.list();
		if (temp != null)
			return temp.size();
		else
			return 0;
	}
	//FormStructure
	public FormStructure loadFormStructureBySID(Long SID) {
		// SID lookup for FormStructure; gives the first row or null.
		List<FormStructure> temp = new ArrayList<FormStructure>();
		temp = Garmetix.getDaoSession().getFormStructureDao().queryBuilder()
				.where(FormStructureDao.Properties.SID.eq(SID))
				.list();
		if (temp.size() > 0)
			return temp.get(0);
		else
			return null;
	}


	/**
	 * Finds a conversation through two nested subqueries. The inner one finds participant rows
	 * whose SID is contact_sid; the middle one collects their conversation ids. The outer filter
	 * keeps only conversations of type 'sup' whose name contains a fixed text fragment.
	 * contact_sid is spliced into the SQL as a number, and the clause is prefixed by queryRaw's
	 * select with the alias T.
	 */
	public ChatConversation hasSingleConversation(long contact_sid) {
		String query = "WHERE T." + ChatConversationDao.Properties.Id.columnName + " IN " +
				"(SELECT " + ChatParticipantsToConversationDao.Properties.ConversationID.columnName + " " +
				"FROM PARTICIPANT_TO_CONVERSATION " +
				"WHERE " + ChatParticipantsToConversationDao.Properties.ParticipantID.columnName + " IN " +
				"(SELECT " + ChatParticipantsDao.Properties.Id.columnName + " " +
				"FROM CHAT_PARTICIPANTS " +
				"WHERE " + ChatParticipantsDao.Properties.SID.columnName + "=" + contact_sid + ") " +
				") " +
				"AND T." + ChatConversationDao.Properties.Type.columnName + "='sup' " +
				"AND " + ChatConversationDao.Properties.Name.columnName + " LIKE '%پشتیبانی سایه%'";
		List<ChatConversation> ll = Garmetix.getDaoSession().
				getChatConversationDao().
				queryRaw(query);

		// If more than one conversation matches and the first has no SID yet, that first one is
		// dropped. For example, [unsent local row, synced row with SID 12] returns the synced row.
		// Only the head of the list is checked this way.
		if (ll.size() > 1 && ll.get(0).getSID() == null) {
			ll.remove(0);
		}
		if (ll.size() > 0)
			return ll.get(0);
		else
			return null;
	}



	//GetContact_to_SubContact
	public List<Long> getSubContactGroupsByContact(long contactId) {
		// Collects the sub-group ids linked to contactId through the link table, in query order.
		// Repeated link rows give repeated ids, and a contact with no links gives an empty list,
		// not null.
		List<ContactToSubContactGroup> subcontactsGroup = Garmetix.getDaoSession().
				getContactToSubContactGroupDao().
				queryBuilder().
				where(ContactToSubContactGroupDao.Properties.Contact_id.eq(contactId)).list();
		List<Long> ids = new ArrayList<>();
		for (int i = 0; i < subcontactsGroup.size(); i++) {
			ids.add(subcontactsGroup.get(i).getSub_group_id());
		}
		return ids;
	}

	/**
	 * Same walk over the contact-to-group link table, returning plain group ids.
	 */
	public List<Long> getContactGroupsByContact(long contactId) {
		List<ContactToContactGroup> contactsGroup = Garmetix.getDaoSession().
				getContactToContactGroupDao().
				queryBuilder().
				where(ContactToContactGroupDao.Properties.Contact_id.eq(contactId)).list();
		List<Long> ids = new ArrayList<>();
		for (int i = 0; i < contactsGroup.size(); i++) {
			ids.add(contactsGroup.get(i).getGroup_id());
		}

		return ids;
	}

	/**
	 * Returns the raw contact-to-group link rows instead of bare ids, for callers that need the
	 * link entities themselves.
	 */
	public List<ContactToContactGroup> getContactGroupsByContactID(long contactId) {
		List<ContactToContactGroup> contactsGroup = Garmetix.getDaoSession().
				getContactToContactGroupDao().
				queryBuilder().
				where(ContactToContactGroupDao.Properties.Contact_id.eq(contactId)).list();

		return contactsGroup;
	}

	/**
	 * Returns the raw contact-to-sub-group link rows for the contact.
	 */
	public List<ContactToSubContactGroup> getContactSubGroupsByContactID(long contactId) {
		List<ContactToSubContactGroup> subcontactsGroup = Garmetix.getDaoSession().
				getContactToSubContactGroupDao().
				queryBuilder().
				where(ContactToSubContactGroupDao.Properties.Contact_id.eq(contactId)).list();

		return subcontactsGroup;
	}

	//فرم های ارزیابی  با گروه مخاطب ...................

	public List<Long> getVistiCategoryToContactGroupByGroupID(long groupId) {
		// Lists the visit category ids linked to one contact group, one id per link row.
		List<VisitCategoryToContactGroup> result = Garmetix.getDaoSession().
				getVisitCategoryToContactGroupDao()
				.queryBuilder().
				where(VisitCategoryToContactGroupDao.Properties.Group_id.eq(groupId)).list();

		List<Long> ids = new ArrayList<Long>();
		for (int i = 0; i < result.size(); i++) {
			ids.add(result.get(i).getCategory_id());
		}
		return ids;
	}

	/**
	 * Resolves each category-to-structure link by primary key with load. The result keeps link
	 * order and has one entry per link row.
	 */
	public List<FormStructure> getFormStructureByVisitCategoryID(Long categoryId) {
		List<CategoryFormStructure> categoryFormData = Garmetix.getDaoSession().
				getCategoryFormStructureDao()
				.queryBuilder()
				.where(CategoryFormStructureDao.Properties.Category_id.eq(categoryId)).list();

		List<FormStructure> result = new ArrayList<FormStructure>();
		FormStructureDao temp = Garmetix.getDaoSession().getFormStructureDao();
		for (int i = 0; i < categoryFormData.size(); i++) {
			result.add(temp.load(categoryFormData.get(i).getStructure_id()));
		}
		return result;
	}

	/**
	 * Turns each visit-to-form link into the FormData it points at by loading on the data id. The
	 * result follows link order.
	 */
	public List<FormData> getFormDataByVisitID(long Visit_id) {
		List<VisitFormData> visitFormDatas = Garmetix.getDaoSession().
				getVisitFormDataDao()
				.queryBuilder()
				.where(VisitFormDataDao.Properties.Visit_id.eq(Visit_id)).list();

		List<FormData> formDatas = new ArrayList<>();
		FormDataDao formdata = Garmetix.getDaoSession().getFormDataDao();
		for (VisitFormData visitFormData : visitFormDatas) {
			formDatas.add(formdata.load(visitFormData.getData_id()));
		}
		return formDatas;
	}

	/**
	 * Returns every visit link that points at one FormData. The reverse lookup that returns a
	 * single link is getVisitFormDataByFormDataID.
	 */
	public List<VisitFormData> getVisitFormDataByFOrmDataID(long formDataId) {
		List<VisitFormData> visitFormDatas = Garmetix.getDaoSession().
				getVisitFormDataDao()
				.queryBuilder()
				.where(VisitFormDataDao.Properties.Data_id.eq(formDataId)).list();
		return visitFormDatas;
	}

	/**
	 * BETWEEN includes both ends, so a task due exactly at to is included. Tasks with the same due
	 * date are ordered by Lpriority ascending.
	 */
	public List<Task> getTaskByDate(Context context, Date from, Date to) {
		List<Task> tasks = Garmetix.getDaoSession().getTaskDao().queryBuilder()
				.where(TaskDao.Properties.DueDate.between(from.getTime(), to.getTime()))
				.orderAsc(TaskDao.Properties.DueDate, TaskDao.Properties.Lpriority)
				.list();

		return tasks;
	}

	/**
	 * Outbox rows for calendar guest invitations that have not left the INIT status yet.
	 */
	public List<Outbox> getEvent_To_guest_Init(Context context) {
		List<Outbox> outbox = Garmetix.getDaoSession().getOutboxDao().queryBuilder()
				.where(OutboxDao.Properties.Entity.eq("CALENDER_EVENT_TO_GUEST"),
						OutboxDao.Properties.Status.eq("INIT"))
				.list();

		return outbox;
	}

	/**
	 * Region rows attached to one marketing message form. getMarketingMsgForm uses an empty result
	 * to mean the form is shown in every region.
	 */
	public List<MarketingMSGFormRegion> getMsgForm_Region(long form_id) {
		List<MarketingMSGFormRegion> outbox = Garmetix.getDaoSession().getMarketingMSGFormRegionDao().queryBuilder()
				.where(MarketingMSGFormRegionDao.Properties.Marketing_msg_form_id.eq(form_id))
				.list();

		return outbox;
	}

	/**
	 * Same lookup for several form ids in one IN query.
	 */
	public List<MarketingMSGFormRegion> getMsgForm_Regions(Set<Long> formIDs) {
		List<MarketingMSGFormRegion> outbox = Garmetix.getDaoSession().getMarketingMSGFormRegionDao().queryBuilder()
				.where(MarketingMSGFormRegionDao.Properties.Marketing_msg_form_id.in(formIDs))
				.list();

		return outbox;
	}

	/**
	 * Region rows attached to one segmentation question form, read by getSegmentationQuestionForm.
	 */
	public List<SegmentationFormRegion> getSegForm_Region(Context context, long form_id) {
		List<SegmentationFormRegion> outbox = Garmetix.getDaoSession().getSegmentationFormRegionDao().queryBuilder()
				.where(SegmentationFormRegionDao.Properties.Segmentation_form_id.eq(form_id))
				.list();

		return outbox;
	}

	/**
	 * Builds the marketing messages to show for a visit. For every form linked to the category and
	 * group, it applies, in order, a type check, a region check, an optional task product filter,
	 * optional word search and optional paging, then appends that form's rows to one list. type
	 * must not be null; an empty type means no type filter. index -1 turns paging off.
	 */
	public List<MarketingMsgFormToMarketingMsg> getMarketingMsgForm(Context context, long category_id, long group_id, String type, String region, String seachStrings, int index, long task_id) {
		List<MarketingMsgFormToMarketingMsg> ll = new ArrayList<>();
		List<CategoryMarketingMsgForm> orders = Garmetix.getDaoSession().getCategoryMarketingMsgFormDao().queryBuilder().
				where(CategoryMarketingMsgFormDao.Properties.Category_id.eq(category_id),
						CategoryMarketingMsgFormDao.Properties.Group_id.eq(group_id)).list();
		if (orders.size() > 0) {
			for (int i = 0; i < orders.size(); i++) {
				long marketing_msg_form_id = orders.get(i).getMarketingMsg_form_id();
				boolean infound2 = false;

				// With a non-empty type, a form is kept only when it exists and its Type is equal
				// to type; a missing form or a null Type drops it.
				if (!type.equals("")) {
					// cheking form type
					MarketingMsgForm form = Garmetix.getDaoSession().getMarketingMsgFormDao().load(marketing_msg_form_id);
					if (form != null && form.getType() != null) {
						if (form.getType().equals(type)) {
							infound2 = true;
						} else {
							infound2 = false;
						}
					} else {
						infound2 = false;
					}
				} else {
					infound2 = true;
				}

				// Form ids of zero or below are skipped along with forms that failed the type
				// check.
				if (marketing_msg_form_id > 0 && infound2) {
					boolean inFormRegion = true;
					// The region filter applies only when the region table has any rows. A form
					// with no region rows is shown everywhere. A form with region rows needs
					// region to equal one RegionText exactly, so if the form lists A and B, region
					// "B" passes and a null region fails.
					if (Garmetix.getDaoSession().getMarketingMSGFormRegionDao().count() > 0) {
						// there is at least one requird msg form regions
						List<MarketingMSGFormRegion> msgFormRegions = getMsgForm_Region(marketing_msg_form_id);
						if (msgFormRegions != null && msgFormRegions.size() > 0) {
							// there is region for this form and need to check it :)
							inFormRegion = false;
							for (int k = 0; k < msgFormRegions.size(); k++) {
								if (region != null && region.equals(msgFormRegions.get(k).getRegionText()))
									inFormRegion = true;
							}
						}
					}

					if (inFormRegion) {
						StringBuilder ctstr = null;
						List<String> searchArgs = new ArrayList<>();
						// For a task, this keeps messages whose product spec is among the task's
						// specs. It also keeps messages with no spec, usage or cat2 set whose cat1
						// equals the Group_id of one of the task's specs. task_id is spliced in as
						// a number.
						if (task_id > 0) {
							// filter based on product spec
							ctstr = new StringBuilder(" INNER JOIN MARKETING_MSG M ON " +
									"T." + MarketingMsgFormToMarketingMsgDao.Properties.MarketingMsg_id.columnName + " = M." + MarketingMsgDao.Properties.Id.columnName + "\n" +
									"WHERE (" +
									"M." + MarketingMsgDao.Properties.Product_spec_id.columnName + " IN (\n" +
									"    SELECT " + TaskMarketingMsgProductSpecItemDao.Properties.Product_spec_id.columnName + "\n" +
									"    FROM TASK_MARKETING_MSG_PRODUCT_SPEC_ITEM\n" +
									"    WHERE " + TaskMarketingMsgProductSpecItemDao.Properties.Task_id.columnName + " = " + task_id + "\n" +
									")" +
									"\n" +
									"OR (\n" +
									"    M." + MarketingMsgDao.Properties.Product_spec_id.columnName + " IS NULL\n" +
									"    AND M." + MarketingMsgDao.Properties.Product_usage_id.columnName + " IS NULL\n" +
									"    AND M." + MarketingMsgDao.Properties.Product_cat2_id.columnName + " IS NULL\n" +
									"    AND M." + MarketingMsgDao.Properties.Product_cat1_id.columnName + " IN (\n" +
									"        SELECT PS." + ProductSpecDao.Properties.Group_id.columnName + "\n" +
									"        FROM PRODUCT_SPEC PS\n" +
									"        INNER JOIN TASK_MARKETING_MSG_PRODUCT_SPEC_ITEM TMPS\n" +
									"            ON PS." + ProductSpecDao.Properties.Id.columnName + " = TMPS." + TaskMarketingMsgProductSpecItemDao.Properties.Product_spec_id.columnName + "\n" +
									"        WHERE TMPS." + TaskMarketingMsgProductSpecItemDao.Properties.Task_id.columnName + " = " + task_id + "\n" +
									"    )\n" +
									")" +
									")");
						}
						// Without search words, the clause only pins the form id. It is appended
						// with AND after the task filter, or starts its own WHERE when there is no
						// task filter.
						if (seachStrings == null || seachStrings.isEmpty()) {
							if (ctstr == null)
								ctstr = new StringBuilder(" WHERE T." + MarketingMsgFormToMarketingMsgDao.Properties.MarketingMsg_form_id.columnName + " = " + marketing_msg_form_id);
							else {
								ctstr.append(" AND T.").append(MarketingMsgFormToMarketingMsgDao.Properties.MarketingMsg_form_id.columnName);
								ctstr.append(" = ").append(marketing_msg_form_id);
							}

						} else {
							// With search words and no task filter, MARKETING_MSG is left-joined
							// here so that the label column is reachable under the alias M. The
							// task filter already joined it as M, so in that case only AND is
							// appended.
							if (ctstr == null)
								ctstr = new StringBuilder(" LEFT JOIN MARKETING_MSG M ON(T." + MarketingMsgFormToMarketingMsgDao.Properties.MarketingMsg_id.columnName + " = M." + MarketingMsgDao.Properties.Id.columnName + ") WHERE ");
							else
								ctstr.append(" AND ");
							// Each space-separated word adds one LIKE ? that is bound to %word%,
							// and every word must match. For example, "red cap" gives two LIKE
							// clauses with "%red%" and "%cap%". A double space yields an empty
							// word whose %% pattern matches any non-null label.
							for (String word : seachStrings.split(" ")) {
								ctstr.append("M.").append(MarketingMsgDao.Properties.Label.columnName).append(" LIKE ?").append(" AND ");
								searchArgs.add("%" + word + "%");
							}
							ctstr.append("T.").append(MarketingMsgFormToMarketingMsgDao.Properties.MarketingMsg_form_id.columnName);
							ctstr.append(" = ").append(marketing_msg_form_id);
						}
						// Paging is applied to each form's query separately, not to the merged
						// list: index 1 takes rows 10 to 19 of every form. This runs after the
						// clause is built, so it always has a StringBuilder to append to.
						if (index != -1) {
							ctstr.append(" LIMIT 10 OFFSET ").append((index * 10));
						}

						// The search words are passed as bound arguments, and the ids stay inline
						// in the SQL text.
						List<MarketingMsgFormToMarketingMsg> orders2 = Garmetix.getDaoSession().getMarketingMsgFormToMarketingMsgDao().queryRaw(ctstr.toString(), searchArgs.toArray(new String[0]));
						if (orders2.size() > 0) {
							for (int j = 0; j < orders2.size(); j++) {
								ll.add(orders2.get(j));
							}
						}
					}
				}
			}
		}
		return ll;
	}


	/**
	 * Does the same job as getMarketingMsgForm for segmentation question forms. There is no task
	 * filter and no paging, and a form must also be inside its date window. type must not be null,
	 * and an empty type means any type.
	 */
	public List<SegmentationFormToQuestion> getSegmentationQuestionForm(Context context, long category_id, long group_id, String type, long subgroup_id, String region, String segSearch) {
		List<SegmentationFormToQuestion> ll = new ArrayList<>();

		QueryBuilder<CategoryFormQuestion> queryBuilder = Garmetix.getDaoSession().getCategoryFormQuestionDao().queryBuilder();
		// A link row matches when its category equals category_id and either its group or its
		// sub-group matches. So a form attached only to the sub-group is still found.
		List<CategoryFormQuestion> orders = queryBuilder.where(CategoryFormQuestionDao.Properties.Category_id.eq(category_id),
				queryBuilder.or(CategoryFormQuestionDao.Properties.Group_id.eq(group_id), CategoryFormQuestionDao.Properties.Sub_group_id.eq(subgroup_id))).list();

		// Check this FormQuestion is appended to Forms and find them

		if (orders.size() > 0) {
			for (int i = 0; i < orders.size(); i++) {
				long questionFormId = orders.get(i).getQuestion_form_id();
				boolean infound2 = false;
				SegmentationQuestionForm form = Garmetix.getDaoSession().getSegmentationQuestionFormDao().load(questionFormId);
				if (!type.equals("")) {
					// cheking form type
					if (form != null && form.getType() != null) {
						if (form.getType().equals(type)) {
							infound2 = true;
						} else {
							infound2 = false;
						}
					} else {
						infound2 = false;
					}
				} else {
					infound2 = true;
				}
				Date curdate = DateTimeUtil.getCurrentDate();

				// Both dates must be set, and the current date must lie strictly between From and
				// To. A form whose To equals the current instant is excluded, and so is one with a
				// null From.
				if (form == null || form.getFrom() == null || form.getTo() == null || !curdate.before(form.getTo()) || !curdate.after(form.getFrom()))
					infound2 = false;

				if (questionFormId > 0 && infound2) {
					boolean inFormRegion = true;
					// Same rule as for marketing forms: region rows narrow a form only when it has
					// any, and a null region never matches them.
					if (Garmetix.getDaoSession().getSegmentationFormRegionDao().count() > 0) {
						// there is at least one requird msg form regions
						List<SegmentationFormRegion> msgFormRegions = getSegForm_Region(context, questionFormId);
						if (msgFormRegions != null && msgFormRegions.size() > 0) {
							// there is region for this form and need to check it :)
							inFormRegion = false;
							for (int k = 0; k < msgFormRegions.size(); k++) {
								if (region != null && region.equals(msgFormRegions.get(k).getRegionText()))
									inFormRegion = true;
							}
						}
					}

					if (inFormRegion) {
						StringBuilder ctstr;
						List<String> searchArgs = new ArrayList<>();
						// Without search text, the clause only pins the form id.
						if (segSearch == null || segSearch.isEmpty()) {
							ctstr = new StringBuilder(" WHERE T." + SegmentationFormToQuestionDao.Properties.Question_form_id.columnName + " = " + questionFormId);
						} else {
							// With search text, SEGMENTATION_QUESTION is left-joined as SQ so that
							// each word can be matched against the question text. Every word must
							// appear.
							ctstr = new StringBuilder(" LEFT JOIN SEGMENTATION_QUESTION SQ ON(T." + SegmentationFormToQuestionDao.Properties.Question_id.columnName + " = SQ." + SegmentationQuestionDao.Properties.Id.columnName + ") WHERE ");
							String[] words = segSearch.split(" ");

							for (int k = 0; k < words.length; k++) {
								ctstr.append("SQ.").append(SegmentationQuestionDao.Properties.Question.columnName).append(" LIKE ?").append(" AND ");
								searchArgs.add("%" + words[k] + "%");
							}
							ctstr.append("T.").append(SegmentationFormToQuestionDao.Properties.Question_form_id.columnName);
							ctstr.append(" = ").append(questionFormId);
						}

						// Each form's matching rows are appended in turn, so the result is grouped
						// by form in link order.
						List<SegmentationFormToQuestion> orders2 = Garmetix.getDaoSession().getSegmentationFormToQuestionDao().queryRaw(ctstr.toString(), searchArgs.toArray(new String[0]));
						if (orders2.size() > 0) {
							for (int j = 0; j < orders2.size(); j++) {
								ll.add(orders2.get(j));
							}
						}
					}
				}
			}
		}
		return ll;
	}

	/**
	 * Returns unlocked task lists whose EndDate is now or later. The result is null rather than
	 * empty when nothing matches, so callers must check for null.
	 */
	public List<TaskList> getOpenTaskList(Context context) {
		QueryBuilder<TaskList> queryBuilder = Garmetix.getDaoSession().getTaskListDao().queryBuilder();
		long currentTime = DateTimeUtil.getCurrentTime();

		List<TaskList> temp = queryBuilder.where(TaskListDao.Properties.Lock.eq(0),
				TaskListDao.Properties.EndDate.ge(currentTime)).list();

		if (temp.size() > 0) {
			return temp;
		} else {
			return null;
		}
	}

	/**
	 * Open for planning means Lock is 0 and now lies within FromLockDate to LockDate, and date
	 * must also lie within StartDate to EndDate; all bounds are inclusive. The result is null when
	 * nothing qualifies.
	 */
	public List<TaskList> getOpenTaskList_Can_plan(Context context, Date date) {
		QueryBuilder<TaskList> queryBuilder = Garmetix.getDaoSession().getTaskListDao().queryBuilder();
		long currentTime = DateTimeUtil.getCurrentTime();

		List<TaskList> temp = queryBuilder.where(TaskListDao.Properties.Lock.eq(0),
				TaskListDao.Properties.FromLockDate.le(currentTime),
				TaskListDao.Properties.LockDate.ge(currentTime),
				TaskListDao.Properties.StartDate.le(date),
				TaskListDao.Properties.EndDate.ge(date)).list();

		if (temp.size() > 0) {
			return temp;
		} else {
			return null;
		}
	}

	/**
	 * Ignores the planning-lock window and checks only Lock and whether date lies within the
	 * list's Start to End range. The result is null when empty.
	 */
	public List<TaskList> getOpenTaskList_in_period(Context context, Date date) {
		List<TaskList> temp = Garmetix.getDaoSession().getTaskListDao().queryBuilder()
				.where(TaskListDao.Properties.Lock.eq(0),
						TaskListDao.Properties.StartDate.le(date),
						TaskListDao.Properties.EndDate.ge(date)).list();

		if (temp.size() > 0) {
			return temp;
		} else {
			return null;
		}
	}

	/**
	 * Checks only the unlocked flag and the planning-lock window around now, without any target
	 * date. The result is null when empty.
	 */
	public List<TaskList> getOpenTaskList_Can_plan_normal(Context context) {
		QueryBuilder<TaskList> queryBuilder = Garmetix.getDaoSession().getTaskListDao().queryBuilder();
		long currentTime = DateTimeUtil.getCurrentTime();

		List<TaskList> temp = queryBuilder.where(TaskListDao.Properties.Lock.eq(0),
				TaskListDao.Properties.FromLockDate.le(currentTime),
				TaskListDao.Properties.LockDate.ge(currentTime)).list();

		if (temp.size() > 0) {
			return temp;
		} else {
			return null;
		}
	}

	/**
	 * Finds the answer row for one message of one form within one visit, identified by all three
	 * ids. Returns the first match or null.
	 */
	public MarketingMsgData getMarketingMsgDatabyIds(Context context, long visitId, long marketingMsgFormId, long marketingMsgId) {
		List<MarketingMsgData> marketingMsgDatas = new ArrayList<>();
		marketingMsgDatas = Garmetix.getDaoSession().
				getMarketingMsgDataDao()
				.queryBuilder()
				.where(MarketingMsgDataDao.Properties.Visit_id.eq(visitId),
						MarketingMsgDataDao.Properties.MarketingMsg_form_id.eq(marketingMsgFormId),
						MarketingMsgDataDao.Properties.MarketingMsg_id.eq(marketingMsgId))
				.list();
		if (marketingMsgDatas.size() > 0) {
			return marketingMsgDatas.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Looks up the answer to one question of one form within one visit, or null.
	 */
	public SegmentationAnswerData getSegmentationAnswerDatabyIds(Context context, long visitId, long segmentationQuestionFormId, long segmentationQuestionId) {
		List<SegmentationAnswerData> marketingMsgDatas = new ArrayList<>();
		marketingMsgDatas = Garmetix.getDaoSession().
				getSegmentationAnswerDataDao()
				.queryBuilder()
				.where(SegmentationAnswerDataDao.Properties.Visit_id.eq(visitId),
						SegmentationAnswerDataDao.Properties.Question_form_id.eq(segmentationQuestionFormId),
						SegmentationAnswerDataDao.Properties.Question_id.eq(segmentationQuestionId))
				.list();
		if (marketingMsgDatas.size() > 0) {
			return marketingMsgDatas.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Finds the link between one answer and one chosen option, or null when that option was not
	 * chosen.
	 */
	public SegmentationAnswerToOption getSegmentationAnswerDataToOptionbyIds(Context context, long SegmentationAnswerId, long SegmentationOptionId) {
		List<SegmentationAnswerToOption> marketingMsgDatas = new ArrayList<>();
		marketingMsgDatas = Garmetix.getDaoSession().
				getSegmentationAnswerToOptionDao()
				.queryBuilder()
				.where(SegmentationAnswerToOptionDao.Properties.Question_answer_id.eq(SegmentationAnswerId),
						SegmentationAnswerToOptionDao.Properties.Option_id.eq(SegmentationOptionId))

				.list();
		if (marketingMsgDatas.size() > 0) {
			return marketingMsgDatas.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Lists every option linked to one answer; an empty list means none were chosen.
	 */
	public List<SegmentationAnswerToOption> getSegOptionByAnswerId(Context context, long SegmentationAnswerId) {
		List<SegmentationAnswerToOption> marketingMsgDatas = new ArrayList<>();
		marketingMsgDatas = Garmetix.getDaoSession().
				getSegmentationAnswerToOptionDao()
				.queryBuilder()
				.where(SegmentationAnswerToOptionDao.Properties.Question_answer_id.eq(SegmentationAnswerId))
				.list();
		return marketingMsgDatas;
	}

	/**
	 * Runs the same three-id query as getSegmentationAnswerDatabyIds and gives the same result.
	 */
	public SegmentationAnswerData getSegmentationAnsswerbyIds(Context context, long visitId, long segmentationQuestionFormId, long segmentationQuestionId) {
		List<SegmentationAnswerData> marketingMsgDatas = new ArrayList<>();
		marketingMsgDatas = Garmetix.getDaoSession().
				getSegmentationAnswerDataDao()
				.queryBuilder()
				.where(SegmentationAnswerDataDao.Properties.Visit_id.eq(visitId),
						SegmentationAnswerDataDao.Properties.Question_form_id.eq(segmentationQuestionFormId),
						SegmentationAnswerDataDao.Properties.Question_id.eq(segmentationQuestionId))
				.list();
		if (marketingMsgDatas.size() > 0) {
			return marketingMsgDatas.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Returns the contact's newest answer for the form, by CreatedAt, taken from any visit except
	 * visitId. This lets a new visit show what was answered last time.
	 */
	public SegmentationAnswerData getSegmentationAnsswerlastAnswer(Context context, long segmentationQuestionFormId, long contactId, long visitId) {
		List<SegmentationAnswerData> marketingMsgDatas = new ArrayList<>();
		marketingMsgDatas = Garmetix.getDaoSession().
				getSegmentationAnswerDataDao()
				.queryBuilder()
				.orderDesc(SegmentationAnswerDataDao.Properties.CreatedAt)
				.where(SegmentationAnswerDataDao.Properties.Question_form_id.eq(segmentationQuestionFormId),
						SegmentationAnswerDataDao.Properties.Visit_id.notEq(visitId),
						SegmentationAnswerDataDao.Properties.Contact_id.eq(contactId))
				.list();
		if (marketingMsgDatas.size() > 0) {
			return marketingMsgDatas.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Returns the contact's newest answer to one question of the form, from any visit.
	 */
	public SegmentationAnswerData getSegmentationAnsswerlastAnswer_by_question(Context context, long segmentationQuestionFormId, long contactId, long question_id) {
		List<SegmentationAnswerData> marketingMsgDatas = new ArrayList<>();
		marketingMsgDatas = Garmetix.getDaoSession().
				getSegmentationAnswerDataDao()
				.queryBuilder()
				.orderDesc(SegmentationAnswerDataDao.Properties.CreatedAt)
				.where(SegmentationAnswerDataDao.Properties.Question_form_id.eq(segmentationQuestionFormId),
						SegmentationAnswerDataDao.Properties.Question_id.eq(question_id),
						SegmentationAnswerDataDao.Properties.Contact_id.eq(contactId))
				.list();
		if (marketingMsgDatas.size() > 0) {
			return marketingMsgDatas.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Returns the calendar event recorded for a visit, the first one if several exist, or null.
	 */
	public CalenderEvent getEventByVisitId(Context context, long id_visit) {

		List<CalenderEvent> calenderEventToGuests_list = Garmetix.getDaoSession().
				getCalenderEventDao()
				.queryBuilder()
				.where(CalenderEventDao.Properties.Visit_id.eq(id_visit))
				.list();

		if (calenderEventToGuests_list.size() > 0)
			return calenderEventToGuests_list.get(0);
		else
			return null;
	}

	//SEARCH CALENDER_EVENT_TO_GUEST WITH CONTACT_ID AND EVENT_ID
	public CalenderEventToGuest getEventGuest(Context context, long id_contact, long id_event) {

		// Returns the guest link for one contact on one event, or null when the contact is not a
		// guest.
		List<CalenderEventToGuest> calenderEventToGuests_list = Garmetix.getDaoSession().
				getCalenderEventToGuestDao()
				.queryBuilder()
				.where(CalenderEventToGuestDao.Properties.Contact_id.eq(id_contact),
						CalenderEventToGuestDao.Properties.Event_id.eq(id_event))
				.list();

		if (calenderEventToGuests_list.size() > 0)
			return calenderEventToGuests_list.get(0);
		else
			return null;
	}

	/**
	 * Returns the report tied to a visit, or null.
	 */
	public CalenderEventReport getEventReportByVisitId(Context context, long Visit_id) {

		List<CalenderEventReport> calenderEventsReport_list = Garmetix.getDaoSession().
				getCalenderEventReportDao()
				.queryBuilder()
				.where(CalenderEventReportDao.Properties.Visit_id.eq(Visit_id))
				.list();
		if (calenderEventsReport_list.size() > 0)
			return calenderEventsReport_list.get(0);
		else
			return null;
	}

	/**
	 * Returns events whose Start lies within from to to, both ends included, ordered by Start
	 * ascending.
	 */
	public List<CalenderEvent> getCalenderEventByDate(Context context, Date from, Date to) {
		List<CalenderEvent> events = Garmetix.getDaoSession().getCalenderEventDao().queryBuilder()
				.orderAsc(CalenderEventDao.Properties.Start)
				.where(CalenderEventDao.Properties.Start.between(from.getTime(), to.getTime()))
				.list();

		return events;
	}

	/**
	 * Lists events missing any required piece: Start, End, contact or title. A title that is blank
	 * counts as missing too.
	 */
	public List<CalenderEvent> getCalenderEventInNull(Context context) {
		List<CalenderEvent> events = Garmetix.getDaoSession().getCalenderEventDao().queryBuilder()
				.orderAsc(CalenderEventDao.Properties.Start)
				.whereOr(
						CalenderEventDao.Properties.Start.isNull(),
						CalenderEventDao.Properties.Contact_id.isNull(),
						CalenderEventDao.Properties.End.isNull(),
						CalenderEventDao.Properties.Title.isNull(),
						CalenderEventDao.Properties.Title.eq(""))
				.list();

		return events;
	}

	/**
	 * Both Date objects go straight to BETWEEN, so missions starting exactly at either bound are
	 * included. Newest missions come first.
	 */
	public List<HMission> getMissionByDate(Context context, Date date, Date date_end) {
		List<HMission> missions = Garmetix.getDaoSession().getHMissionDao().queryBuilder()
				.orderDesc(HMissionDao.Properties.FromDate)
				.where(HMissionDao.Properties.FromDate.between(date, date_end))
				.list();
		return missions;
	}

	/**
	 * Returns leave records starting within the range, both ends included, with the newest first.
	 */
	public List<HLeaving> getLeavingByDate(Context context, Date date, Date date_end) {
		List<HLeaving> leavings = Garmetix.getDaoSession().getHLeavingDao().queryBuilder()
				.orderDesc(HLeavingDao.Properties.FromDate)
				.where(HLeavingDao.Properties.FromDate.between(date, date_end))
				.list();
		return leavings;
	}

	/**
	 * Returns the first task for the contact due within the range, or null.
	 */
	public Task getTaskTodayByContactID(Context context, Date from, Date to, long contactId) {
		List<Task> tasks = Garmetix.getDaoSession().getTaskDao().queryBuilder()
				.where(TaskDao.Properties.DueDate.between(from, to),
						TaskDao.Properties.Contact_id.eq(contactId))
				.list();

		if (tasks.size() > 0) {
			return tasks.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Reports whether the contact already has a task due within the range, both ends included. The
	 * range query is skipped when the task table is empty.
	 */
	public boolean getDuplicateTask(Context context, Date from, Date to, long contactId) {

		TaskDao taskDao = Garmetix.getDaoSession().getTaskDao();
		boolean is_exist = false;
		if (taskDao.count() > 0) {
			long countTask = taskDao.queryBuilder()
					.orderDesc(TaskDao.Properties.DueDate)
					.where(TaskDao.Properties.DueDate.between(from.getTime(), to.getTime()),
							TaskDao.Properties.Contact_id.eq(contactId))
					.count();
			if (countTask > 0) {
				is_exist = true;
			} else
				is_exist = false;
		}

		return is_exist;
	}

	/**
	 * Adds up tasks due, missions starting and leaves starting within one range, for example 3 + 1
	 * + 0 = 4. The mission and leave queries are skipped when those tables are empty.
	 */
	public long getTaskByDateCont(Context context, Date from, Date to) {
		long result = Garmetix.getDaoSession().getTaskDao().queryBuilder()
				.orderDesc(TaskDao.Properties.DueDate)
				.where(TaskDao.Properties.DueDate.between(from.getTime(), to.getTime()))
				.count();

		HMissionDao hMissionDao = Garmetix.getDaoSession().getHMissionDao();
		if (hMissionDao.count() > 0) {
			long cnt = hMissionDao.queryBuilder()
					.where(HMissionDao.Properties.FromDate.between(from.getTime(), to.getTime()))
					.count();
			result += cnt;
		}
		HLeavingDao hleave = Garmetix.getDaoSession().getHLeavingDao();
		if (hleave.count() > 0) {
			long cnt = hleave.queryBuilder()
					.where(HLeavingDao.Properties.FromDate.between(from.getTime(), to.getTime()))
					.count();
			result += cnt;
		}

		return result;
	}

	// whether the task list with the given id is locked
	public boolean isTaskListLock(Context context, long task_id) {
		// Returns the list's Lock flag, or false when no task list has that primary key.
		TaskList taskList = Garmetix.getDaoSession().getTaskListDao().load(task_id);
		if (taskList != null)
			return taskList.getLock();
		else
			return false;
	}

	/**
	 * Returns the outbox row for a task by entity name and local record id, or null.
	 */
	public com.garmetix.model.Outbox getOutboxTasks(Context context, long taskId) {
		QueryBuilder<Outbox> queryBuilder2 = Garmetix.getDaoSession().getOutboxDao().queryBuilder();
		List<com.garmetix.model.Outbox> outboxes = queryBuilder2.where(
				queryBuilder2.and(OutboxDao.Properties.Entity.eq("TASK"),
						OutboxDao.Properties.Record_id.eq(taskId))).list();
		if (outboxes.size() > 0)
			return outboxes.get(0);
		else
			return null;
	}

	/**
	 * Finds visit outbox rows marked SENT whose visit still has no SID, and moves each one back to
	 * SENDING. The query goes through instance(), which also clears that session's cache. Rows
	 * that no longer load are skipped.
	 */
	public void OutboxsVISITSidIsNull(Context context) throws GarmetixException {

		OutboxDao outboxDao = Garmetix.getDaoSession().getOutboxDao();
		String qry = "SELECT distinct P." + OutboxDao.Properties.Id.columnName + " " +
				"FROM OUTBOX P INNER JOIN VISIT G ON ( P." + OutboxDao.Properties.Record_id.columnName + " = G." + VisitDao.Properties.Id.columnName +
				" AND P." + OutboxDao.Properties.Entity.columnName + " = 'VISIT'  ) " +
				"WHERE P." + OutboxDao.Properties.Status.columnName + " = 'SENT' " +
				"AND G." + VisitDao.Properties.SID.columnName + " IS NULL";

		Cursor cursor = DataBaseManager.instance(context).select(qry);
		long outboxId;
		// moveToFirst positions the cursor on the first row; the loop then advances once per row,
		// up to the row count.
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				outboxId = cursor.getLong(cursor.getColumnIndex(OutboxDao.Properties.Id.columnName));
				Outbox ent = outboxDao.load(outboxId);
				if (ent != null) {
					ent.setStatus("SENDING");
					ent.save(this.sContext, false);
				}
				cursor.moveToNext();
			}
		}
	}

	/**
	 * Returns the outbox row for any entity name and local record id, or null.
	 */
	public com.garmetix.model.Outbox getOutboxes(Context context, long recordId, String entity) {
		QueryBuilder<Outbox> queryBuilder2 = Garmetix.getDaoSession().getOutboxDao().queryBuilder();
		List<com.garmetix.model.Outbox> outboxes = queryBuilder2.where(
				queryBuilder2.and(OutboxDao.Properties.Entity.eq(entity),
						OutboxDao.Properties.Record_id.eq(recordId))).list();
		if (outboxes.size() > 0)
			return outboxes.get(0);
		else
			return null;
	}

	/**
	 * Like getOutboxes, but only a row whose status is SENDING or RESENDING counts.
	 */
	public Outbox getSendingOutboxes(Context context, long recordId, String entity) {
		QueryBuilder<Outbox> queryBuilder2 = Garmetix.getDaoSession().getOutboxDao().queryBuilder();
		List<com.garmetix.model.Outbox> outboxes = queryBuilder2.where(
						queryBuilder2.and(OutboxDao.Properties.Entity.eq(entity), OutboxDao.Properties.Record_id.eq(recordId)),
						OutboxDao.Properties.Status.in("SENDING", "RESENDING"))
				.list();
		if (outboxes.size() > 0)
			return outboxes.get(0);
		else
			return null;
	}


	/**
	 * Matches Name exactly and returns the first product spec, or null.
	 */
	public ProductSpec loadProducSpecByName(String name) {
		ProductSpecDao dao = Garmetix.getDaoSession().getProductSpecDao();
		QueryBuilder<ProductSpec> qb = dao.queryBuilder();
		dao.loadAll();

		List<ProductSpec> temp = qb.where(ProductSpecDao.Properties.Name.eq(name)).list();
		if (temp != null && temp.size() > 0)
			return temp.get(0);
		else {

			return null;
		}
	}

	/**
	 * Uses LIKE with no wildcards added. In SQLite that behaves like an equality match that
	 * ignores ASCII case, and any % or _ inside code still acts as a wildcard.
	 */
	public ProductSpec loadProducByCode(String code) {

		List<ProductSpec> temp = Garmetix.getDaoSession().getProductSpecDao().queryBuilder()
				.where(ProductSpecDao.Properties.Code.like(code))
				.list();
		if (temp.size() > 0)
			return temp.get(0);
		else
			return null;
	}

	/**
	 * Returns the first ticket whose TicketNumber equals code, or null.
	 */
	public Ticket loadTicketByCode(String code) {

		List<Ticket> temp = Garmetix.getDaoSession().getTicketDao().queryBuilder()
				.where(TicketDao.Properties.TicketNumber.eq(code))
				.list();
		if (temp.size() > 0)
			return temp.get(0);
		else
			return null;
	}

	/**
	 * The notEq tests also drop rows whose Sub_type is NULL, because a comparison with NULL is
	 * never true in SQL.
	 */
	public MInOut getMInOutByVisitID(long modelID) {
		// Get MIN_OUT that does not exchanged

		List<MInOut> modelMInOut = Garmetix.getDaoSession().getMInOutDao().queryBuilder()
				.where(MInOutDao.Properties.Visit_id.eq(modelID),
						MInOutDao.Properties.Sub_type.notEq("m_out_swap"),
						MInOutDao.Properties.Sub_type.notEq("m_in_swap"))
				.list();

		if (modelMInOut.size() > 0)
			return modelMInOut.get(0);
		else
			return null;
	}

	/**
	 * Returns null instead of an empty list when the visit has no swap stock rows.
	 */
	public List<SwapStock> getSwapStocksByVisitID(long modelID) {
		List<SwapStock> modelSwapStock = Garmetix.getDaoSession().getSwapStockDao().queryBuilder()
				.where(SwapStockDao.Properties.Visit_id.eq(modelID))
				.list();

		if (modelSwapStock.size() > 0)
			return modelSwapStock;
		else
			return null;
	}

	/**
	 * Returns the customer's newest swap stock row for the product, by Doc_date, from any visit
	 * except visit_id.
	 */
	public SwapStock getSwapStocksByCustomer_idAndProduct(long customer_id, long visit_id, long modelID) {
		List<SwapStock> modelSwapStock = Garmetix.getDaoSession().getSwapStockDao().queryBuilder()
				.where(SwapStockDao.Properties.Customer_id.eq(customer_id),
						SwapStockDao.Properties.Visit_id.notEq(visit_id),
						SwapStockDao.Properties.Productspec_id.eq(modelID))
				.orderDesc(SwapStockDao.Properties.Doc_date)
				.list();

		if (modelSwapStock.size() > 0)
			return modelSwapStock.get(0);
		else
			return null;
	}

	/**
	 * Returns the first swap stock row for the customer and product whose quantity is zero.
	 */
	public SwapStock getSwapStocksByCustomerProductZero(long customer_id, long modelID) {
		List<SwapStock> modelSwapStock = Garmetix.getDaoSession().getSwapStockDao().queryBuilder()
				.where(SwapStockDao.Properties.Customer_id.eq(customer_id),
						SwapStockDao.Properties.Qty.eq(0),
						SwapStockDao.Properties.Productspec_id.eq(modelID))
				.list();

		if (modelSwapStock.size() > 0)
			return modelSwapStock.get(0);
		else
			return null;
	}

	/**
	 * Returns the newest swap row matching customer, visit and product together.
	 */
	public SwapStock getSwapStocksProductByAll(long customer_id, long visit_id, long modelID) {
		List<SwapStock> modelSwapStock = Garmetix.getDaoSession().getSwapStockDao().queryBuilder()
				.where(SwapStockDao.Properties.Customer_id.eq(customer_id),
						SwapStockDao.Properties.Visit_id.eq(visit_id),
						SwapStockDao.Properties.Productspec_id.eq(modelID))
				.orderDesc(SwapStockDao.Properties.Doc_date)
				.list();

		if (modelSwapStock.size() > 0)
			return modelSwapStock.get(0);
		else
			return null;
	}

	/**
	 * Returns the first stock document of the visit with exactly this type and sub-type, or null.
	 */
	public MInOut getMInOutByVisitIDAndType(long modelID, String type, String sub_type) {

		List<MInOut> modelMInOut = Garmetix.getDaoSession().getMInOutDao().queryBuilder()
				.where(MInOutDao.Properties.Visit_id.eq(modelID),
						MInOutDao.Properties.Type.eq(type),
						MInOutDao.Properties.Sub_type.eq(sub_type))
				.list();

		if (modelMInOut.size() > 0)
			return modelMInOut.get(0);
		else
			return null;
	}

	/**
	 * Returns the first inventory recorded for the visit, or null.
	 */
	public Inventory getInventoryByVisitID(long modelID) {

		List<Inventory> modelInventory = Garmetix.getDaoSession().getInventoryDao().queryBuilder()
				.where(InventoryDao.Properties.Visit_id.eq(modelID)).list();

		if (modelInventory.size() > 0)
			return modelInventory.get(0);
		else
			return null;
	}

	/**
	 * Returns the first case recorded for the visit, or null.
	 */
	public CaseEntity getCaseByVisitID(long modelID) {

		List<CaseEntity> modelCase = Garmetix.getDaoSession().getCaseEntityDao().queryBuilder()
				.where(CaseEntityDao.Properties.Visit_id.eq(modelID)).list();

		if (modelCase.size() > 0)
			return modelCase.get(0);
		else
			return null;
	}

	/**
	 * Returns the contact's cases newest first, or null when there are none.
	 */
	public List<CaseEntity> getCaseBycontactID(long modelID) {

		List<CaseEntity> modelCase = Garmetix.getDaoSession().getCaseEntityDao().queryBuilder()
				.where(CaseEntityDao.Properties.Contact_id.eq(modelID))
				.orderDesc(CaseEntityDao.Properties.CreatedAt)
				.list();

		if (modelCase.size() > 0)
			return modelCase;
		else
			return null;
	}

	/**
	 * Reports true as soon as any case of the contact has Reminder stored as true.
	 */
	public boolean getCaseHasRemindeBycontactID(long modelID) {

		List<CaseEntity> modelCase = Garmetix.getDaoSession().getCaseEntityDao().queryBuilder()
				.where(CaseEntityDao.Properties.Contact_id.eq(modelID), CaseEntityDao.Properties.Reminder.eq(true))
				.list();

		if (modelCase != null && modelCase.size() > 0)
			return true;
		else
			return false;
	}

	/**
	 * Returns the contact's visit with the latest InTime.
	 */
	public Visit getVisitBycontactID(long modelID) {

		List<Visit> modelCase = Garmetix.getDaoSession().getVisitDao().queryBuilder()
				.where(VisitDao.Properties.Contact_id.eq(modelID))
				.orderDesc(VisitDao.Properties.InTime).list();

		if (modelCase.size() > 0)
			return modelCase.get(0);
		else
			return null;
	}

	/**
	 * Returns the contact's latest visit other than the one with primary key id, for example the
	 * one before the visit being edited.
	 */
	public Visit getVisitBycontactIDWithId(long modelID, long id) {

		List<Visit> modelCase = Garmetix.getDaoSession().getVisitDao().queryBuilder()
				.where(VisitDao.Properties.Contact_id.eq(modelID), VisitDao.Properties.Id.notEq(id))
				.orderDesc(VisitDao.Properties.InTime).list();

		if (modelCase.size() > 0)
			return modelCase.get(0);
		else
			return null;
	}

	/**
	 * Reports whether any visit has a comment that is neither NULL nor empty.
	 */
	public boolean visit_has_comment() {
		VisitDao visitDao = Garmetix.getDaoSession().getVisitDao();
		List<Visit> visits = new ArrayList<>();
		visits = visitDao.queryBuilder()
				.where(VisitDao.Properties.Comment.isNotNull(), VisitDao.Properties.Comment.notEq(""))
				.list();
		return visits.size() > 0;
	}

	/**
	 * Returns the order's items that have a product spec set; items with no spec are left out.
	 */
	public List<WebsysOrderItem> loadOrderItemByOrderID(long modelID) {

		return Garmetix.getDaoSession().getWebsysOrderItemDao().queryBuilder()
				.where(WebsysOrderItemDao.Properties.Order_id.eq(modelID),
						WebsysOrderItemDao.Properties.Product_spec_id.isNotNull())
				.list();
	}

	/**
	 * Returns the order item for one product spec, or null.
	 */
	public WebsysOrderItem loadOrderItemByOrderAndProductID(long product_spec_id, long modelID) {

		List<WebsysOrderItem> orderItem = Garmetix.getDaoSession().getWebsysOrderItemDao().queryBuilder()
				.where(WebsysOrderItemDao.Properties.Order_id.eq(modelID),
						WebsysOrderItemDao.Properties.Product_spec_id.eq(product_spec_id))
				.list();

		if (orderItem.size() > 0)
			return orderItem.get(0);
		else
			return null;
	}

	/**
	 * Returns the entry for one charge within one petty cash batch, or null.
	 */
	public PettyCashEntry loadPettyCashEntry(long charge_id, long petty_cash_batch_id) {
		List<PettyCashEntry> entries = new ArrayList<PettyCashEntry>();
		entries = Garmetix.getDaoSession().getPettyCashEntryDao().queryBuilder()
				.where(PettyCashEntryDao.Properties.PettyCashBatchID.eq(petty_cash_batch_id),
						PettyCashEntryDao.Properties.ChargeID.eq(charge_id))
				.list();

		if (entries.size() > 0)
			return entries.get(0);
		else
			return null;

	}

	/**
	 * Keeps entries whose Deleted is not true or is NULL. The explicit isNull check is needed
	 * because notEq alone would drop NULL rows.
	 */
	public List<PettyCashEntry> loadPettyEntryByPettyID(long petty_cash_batch_id) {
		List<PettyCashEntry> entries = new ArrayList<PettyCashEntry>();
		entries = Garmetix.getDaoSession().getPettyCashEntryDao().queryBuilder()
				.where(PettyCashEntryDao.Properties.PettyCashBatchID.eq(petty_cash_batch_id))
				.whereOr(
						PettyCashEntryDao.Properties.Deleted.notEq(true),
						PettyCashEntryDao.Properties.Deleted.isNull())
				.list();

		return entries;
	}

	/**
	 * Returns all lines of one stock document.
	 */
	public List<MInOutLine> loadMinOutLineByMinOutID(long modelID) {

		return Garmetix.getDaoSession().getMInOutLineDao().queryBuilder()
				.where(MInOutLineDao.Properties.MInOutID.eq(modelID))
				.list();
	}

	/**
	 * Returns the line for one product within one stock document, or null.
	 */
	public MInOutLine loadMinOutLineByMinout_product_id(long Min_out_id, long product_id) {

		List<MInOutLine> lines = Garmetix.getDaoSession().getMInOutLineDao().queryBuilder()
				.where(MInOutLineDao.Properties.MInOutID.eq(Min_out_id),
						MInOutLineDao.Properties.ProductSpecID.eq(product_id))
				.list();

		if (lines != null && lines.size() > 0) {
			return lines.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Returns only an item flagged Promotional for that product; a normal item for the same
	 * product is ignored.
	 */
	public WebsysOrderItem loadOrderItemPromotionByProductID(
			long modelID, long required_product) {

		QueryBuilder<WebsysOrderItem> queryBuilder = Garmetix.getDaoSession().getWebsysOrderItemDao().queryBuilder();

		List<WebsysOrderItem> orderItem = queryBuilder.where(queryBuilder.and(
				WebsysOrderItemDao.Properties.Order_id.eq(modelID),
				WebsysOrderItemDao.Properties.Product_spec_id.eq(required_product),
				WebsysOrderItemDao.Properties.Promotional.eq(true)))
				.list();

		if (orderItem.size() > 0)
			return orderItem.get(0);
		else
			return null;
	}

	/**
	 * Lists cases whose CaseType_id has not been set.
	 */
	public List<CaseEntity> loadCaseEntityWithTypenull() {
		List<CaseEntity> caseEntities = Garmetix.getDaoSession().getCaseEntityDao().queryBuilder()
				.where(CaseEntityDao.Properties.CaseType_id.isNull())
				.list();

		return caseEntities;
	}

	/**
	 * Returns {lat, lng} of the first city with this exact name. The result is null when the city
	 * is missing or either coordinate is unset.
	 */
	public String[] loadPointByCityName(String cityname) {

		List<City> city = Garmetix.getDaoSession().getCityDao().queryBuilder()
				.where(CityDao.Properties.Name.eq(cityname))
				.list();

		if (city.size() > 0 && city.get(0) != null && city.get(0).getLng() != null && city.get(0).getLat() != null)
			return new String[]{city.get(0).getLat(), city.get(0).getLng()};
		else
			return null;
	}

	/**
	 * Returns the first center whose CenterAddress equals addressId.
	 */
	public Center loadCenterByAddressId(long addressId) {

		List<Center> centers = Garmetix.getDaoSession().getCenterDao().queryBuilder()
				.where(CenterDao.Properties.CenterAddress.eq(addressId))
				.list();

		if (centers.size() > 0) {
			return centers.get(0);
		} else {
			return null;
		}

	}

	/**
	 * Returns the link between one contact and one center, or null.
	 */
	public CenterToContact loadCenterToContactByContact_id(long contactId, long centerId) {
		List<CenterToContact> response = Garmetix.getDaoSession().getCenterToContactDao().queryBuilder()
				.where(CenterToContactDao.Properties.Center_id.eq(centerId), CenterToContactDao.Properties.Contact_id.eq(contactId)).list();
		if (response.size() > 0)
			return response.get(0);
		else
			return null;

	}

	/**
	 * Returns B2B links matching both the contact and the customer id, the second one passed in as
	 * center_id.
	 */
	public List<ContactRelatedB2B> LoadRelaredCustomers(long contactID, long center_id) {
		return Garmetix.getDaoSession().getContactRelatedB2BDao().queryBuilder()
				.where(ContactRelatedB2BDao.Properties.Contact_id.eq(contactID), ContactRelatedB2BDao.Properties.Customer_id.eq(center_id))
				.list();
	}

	/**
	 * Returns the order's items whose Price is exactly 0.
	 */
	public List<WebsysOrderItem> loadOrderItemZeroPrice(long orderId) {
		return Garmetix.getDaoSession().getWebsysOrderItemDao().queryBuilder()
				.where(WebsysOrderItemDao.Properties.Price.eq(0), WebsysOrderItemDao.Properties.Order_id.eq(orderId))
				.list();
	}

	/**
	 * Filters on three category dimensions. catType and catType2 say which dimension catId and
	 * catId2 hold, and catId3 goes to the one that is left. For example, BRAND plus CAT1 means
	 * brand=catId, cat1=catId2, cat2=catId3. A type pair with no branch returns null, and a null
	 * catType throws.
	 */
	public List<ProductSpec> loadproductByCat3(Long catId, String catType, Long catId2, String catType2, Long catId3) {
		List<ProductSpec> products = null;
		QueryBuilder<ProductSpec> qb = Garmetix.getDaoSession().getProductSpecDao().queryBuilder();

		if (catType.equals("PRODUCT_BRAND")) {
			if (catType2.equals("PRODUCT_CAT1")) {
				products = qb.where(
						qb.and(
								ProductSpecDao.Properties.Brand_id.eq(catId),
								ProductSpecDao.Properties.Cat1_id.eq(catId2),
								ProductSpecDao.Properties.Cat2_id.eq(catId3)
						)
				).list();
			}
			if (catType2.equals("PRODUCT_CAT2")) {
				products = qb.where(
						qb.and(
								ProductSpecDao.Properties.Brand_id.eq(catId),
								ProductSpecDao.Properties.Cat2_id.eq(catId2),
								ProductSpecDao.Properties.Cat1_id.eq(catId3)
						)
				).list();
			}
		}
		if (catType.equals("PRODUCT_CAT1")) {
			if (catType2.equals("PRODUCT_BRAND")) {
				products = qb.where(
						qb.and(
								ProductSpecDao.Properties.Cat1_id.eq(catId),
								ProductSpecDao.Properties.Brand_id.eq(catId2),
								ProductSpecDao.Properties.Cat2_id.eq(catId3)
						)
				).list();
			}
			if (catType2.equals("PRODUCT_CAT2")) {
				products = qb.where(
						qb.and(
								ProductSpecDao.Properties.Cat1_id.eq(catId),
								ProductSpecDao.Properties.Cat2_id.eq(catId2),
								ProductSpecDao.Properties.Brand_id.eq(catId3)
						)
				).list();
			}
		}
		if (catType.equals("PRODUCT_CAT2")) {
			if (catType2.equals("PRODUCT_CAT1")) {
				products = qb.where(
						qb.and(
								ProductSpecDao.Properties.Cat2_id.eq(catId),
								ProductSpecDao.Properties.Cat1_id.eq(catId2),
								ProductSpecDao.Properties.Cat1_id.eq(catId2),
								ProductSpecDao.Properties.Brand_id.eq(catId3)
						)
				).list();
			}
			if (catType2.equals("PRODUCT_BRAND")) {
				products = qb.where(
						qb.and(
								ProductSpecDao.Properties.Cat2_id.eq(catId),
								ProductSpecDao.Properties.Brand_id.eq(catId2),
								ProductSpecDao.Properties.Cat1_id.eq(catId3)
						)
				).list();
			}
		}

		return products;
	}

	/**
	 * Filters on a single dimension chosen by catType. Any type other than the three names gives
	 * null.
	 */
	public List<ProductSpec> loadProductbyCat1(String catType, long catId) {
		QueryBuilder<ProductSpec> qb = Garmetix.getDaoSession().getProductSpecDao().queryBuilder();
		List<ProductSpec> products = null;
		if (catType.equals("PRODUCT_BRAND"))
			products = qb.where(
					ProductSpecDao.Properties.Brand_id.eq(catId)
			).list();
		else if (catType.equals("PRODUCT_CAT1"))
			products = qb.where(
					ProductSpecDao.Properties.Cat1_id.eq(catId)
			).list();
		else if (catType.equals("PRODUCT_CAT2"))
			products = qb.where(
					ProductSpecDao.Properties.Cat2_id.eq(catId)
			).list();

		return products;
	}

	/**
	 * Filters on two dimensions. catType picks the column for catId and catType2 the one for
	 * catId2. A pair that names the same dimension twice gives null.
	 */
	public List<ProductSpec> loadProductbyCat2(String catType, long catId, String catType2, long catId2) {
		QueryBuilder<ProductSpec> qb = Garmetix.getDaoSession().getProductSpecDao().queryBuilder();
		List<ProductSpec> products = null;
		if (catType.equals("PRODUCT_BRAND")) {
			if (catType2.equals("PRODUCT_CAT1"))
				products = qb.where(
						qb.and(
								ProductSpecDao.Properties.Brand_id.eq(catId),
								ProductSpecDao.Properties.Cat1_id.eq(catId2)
						)
				)
						.list();
			else if (catType2.equals("PRODUCT_CAT2"))
				products = qb.where(
						qb.and(
								ProductSpecDao.Properties.Brand_id.eq(catId),
								ProductSpecDao.Properties.Cat2_id.eq(catId2)
						)
				)
						.list();
		}
		if (catType.equals("PRODUCT_CAT1")) {
			if (catType2.equals("PRODUCT_BRAND"))
				products = qb.where(
						qb.and(
								ProductSpecDao.Properties.Cat1_id.eq(catId),
								ProductSpecDao.Properties.Brand_id.eq(catId2)
						)
				)
						.list();
			else if (catType2.equals("PRODUCT_CAT2"))
				products = qb.where(
						qb.and(
								ProductSpecDao.Properties.Cat1_id.eq(catId),
								ProductSpecDao.Properties.Cat2_id.eq(catId2)
						)
				)
						.list();
		}
		if (catType.equals("PRODUCT_CAT2")) {
			if (catType2.equals("PRODUCT_BRAND"))
				products = qb.where(
						qb.and(
								ProductSpecDao.Properties.Cat2_id.eq(catId),
								ProductSpecDao.Properties.Brand_id.eq(catId2)
						)
				)
						.list();
			else if (catType2.equals("PRODUCT_CAT1"))
				products = qb.where(
						qb.and(
								ProductSpecDao.Properties.Cat2_id.eq(catId),
								ProductSpecDao.Properties.Cat1_id.eq(catId2)
						)
				)
						.list();
		}

		return products;
	}

	/**
	 * Returns every contact linked to the account.
	 */
	public List<AccountToContact> getAccountToContactFromAccountID(long account_id) {

		return Garmetix.getDaoSession().getAccountToContactDao().queryBuilder()
				.where(AccountToContactDao.Properties.Account_id.eq(account_id)).list();
	}

	/**
	 * Returns every account link of the contact.
	 */
	public List<AccountToContact> getAccountToContactFromcontactID(long contact_id) {

		return Garmetix.getDaoSession().getAccountToContactDao().queryBuilder()
				.where(AccountToContactDao.Properties.Contact_id.eq(contact_id)).list();
	}

	/**
	 * Returns every customer link of the contact.
	 */
	public List<CustomerToContact> getCustomerToContactFromcontactID(long contact_id) {

		return Garmetix.getDaoSession().getCustomerToContactDao().queryBuilder()
				.where(CustomerToContactDao.Properties.Contact_id.eq(contact_id)).list();
	}

	/**
	 * Returns every contact link of the customer.
	 */
	public List<CustomerToContact> getCustomerToContactFromCustomerID(long customerId) {

		return Garmetix.getDaoSession().getCustomerToContactDao().queryBuilder()
				.where(CustomerToContactDao.Properties.Customer_id.eq(customerId)).list();
	}

	/**
	 * Returns every contact link of the center.
	 */
	public List<CenterToContact> getCenterToContactFromCenterID(long customerId) {

		return Garmetix.getDaoSession().getCenterToContactDao().queryBuilder()
				.where(CenterToContactDao.Properties.Center_id.eq(customerId)).list();
	}

	/**
	 * Returns links where the contact is the main side; the next method returns links where it is
	 * the sub side.
	 */
	public List<ContactToContact> getcontact_to_contact_byContactId(long contactId) {

		return Garmetix.getDaoSession().getContactToContactDao().queryBuilder()
				.where(ContactToContactDao.Properties.Main_contact_id.eq(contactId))
				.list();
	}

	public List<ContactToContact> getcontact_to_contact_by_subContactId(long contactId) {

		return Garmetix.getDaoSession().getContactToContactDao().queryBuilder()
				.where(ContactToContactDao.Properties.Sub_contact_id.eq(contactId))
				.list();
	}

	/**
	 * Returns the B2B customer links of a contact.
	 */
	public List<ContactRelatedB2B> getRelatedB2bCustomerbyContactId(long contactId) {

		return Garmetix.getDaoSession().getContactRelatedB2BDao().queryBuilder()
				.where(ContactRelatedB2BDao.Properties.Contact_id.eq(contactId))
				.list();
	}

	/**
	 * Returns the B2B contact links of a customer.
	 */
	public List<ContactRelatedB2B> getRelatedB2bCustomerbyCustomerId(long customerId) {

		return Garmetix.getDaoSession().getContactRelatedB2BDao().queryBuilder()
				.where(ContactRelatedB2BDao.Properties.Customer_id.eq(customerId))
				.list();
	}

	/**
	 * Returns the membership rows of one contact group.
	 */
	public List<ContactToContactGroup> getcontactsByContactGroupsID(long contactGrouId) {

		return Garmetix.getDaoSession().getContactToContactGroupDao().queryBuilder()
				.where(ContactToContactGroupDao.Properties.Group_id.eq(contactGrouId))
				.list();
	}

	/**
	 * Sums LastPurchaseAmount for each LastPurchased date and keeps the group with the latest
	 * date. For example, rows (D2,100), (D2,50), (D1,30) give 150. With no rows there is no group,
	 * and the result is 0.
	 */
	public double getLastSaleAmountFromRFMAccount(long modelId) {

		double finalRes;

		String qry= "select s1.total from ( "+
				"SELECT SUM ( "+ AccountRFMDao.Properties.LastPurchaseAmount.columnName +" ) AS total " +
				" , "+ AccountRFMDao.Properties.LastPurchased.columnName +" FROM ACCOUNT_RFM " +
				"WHERE "+ AccountRFMDao.Properties.Account_id.columnName +" = "+modelId +" " +
				"GROUP BY "+ AccountRFMDao.Properties.LastPurchased.columnName+" " +
				"ORDER BY "+ AccountRFMDao.Properties.LastPurchased.columnName+" desc "+
				") s1 limit 1";

		Cursor cursor = select(qry);

		if (cursor.getCount() > 0 && cursor.moveToFirst()) {

			finalRes = cursor.getDouble(0);

		} else {

			finalRes = 0;
		}

		return finalRes;

	}

	/**
	 * Groups the customer's rows by order and date, then takes the sum of the group with the
	 * latest date. An order with lines of 40 and 60 on the latest date gives 100. If two orders
	 * share that date, the ORDER BY does not decide which one comes back.
	 */
	public double getLastSaleAmountFromRFMCustomer(long modelId) {

		double finalRes;

		String qry = " SELECT sum("+ CustomerRFMDao.Properties.Total.columnName +")  FROM CUSTOMER_RFM " +
				"WHERE "+ CustomerRFMDao.Properties.Customer_sid.columnName +" = "+modelId +" group by "
				+ CustomerRFMDao.Properties.Order_sid.columnName +" , " + CustomerRFMDao.Properties.Date.columnName +" " +
				"ORDER BY "+ CustomerRFMDao.Properties.Date.columnName +" desc limit 1 ";

		Cursor cursor = select(qry);

		if (cursor.getCount() > 0 && cursor.moveToFirst()) {

			finalRes = cursor.getDouble(0);

		} else {

			finalRes = 0;
		}

		return finalRes;

	}

	/**
	 * Finds the latest ActivityDate for each username, then keeps the newest of those. Returns
	 * [date, person], or an empty list when the contact has no rows.
	 */
	public ArrayList<String> getLastVisitFromContactRFM(long contactId) {

		ArrayList<String> finalRes = new ArrayList<>();

		String qry = " SELECT MAX ( "+ ContactRFMDao.Properties.ActivityDate.columnName +" ) AS date ," +
				" "+ ContactRFMDao.Properties.Username.columnName +" AS Person "+
				" FROM CONTACT_RFM " +
				"WHERE "+ ContactRFMDao.Properties.Contact_sid.columnName +" = "+contactId +" " +
				"GROUP BY "+ ContactRFMDao.Properties.Username.columnName +" " +
				"ORDER BY date desc limit 1";

		Cursor cursor = select(qry);

		if (cursor.getCount() > 0 && cursor.moveToFirst()) {

			finalRes.add(cursor.getString(cursor.getColumnIndex("date")));
			finalRes.add(cursor.getString(cursor.getColumnIndex("Person")));

		}

		return finalRes;

	}

	/**
	 * MAX without GROUP BY always yields one row. That row's value is NULL when no rows match, so
	 * the result is then null.
	 */
	public String getLastSaleDateFromRFMAccount(long modelId) {

		String finalRes = null;

		String qry = " SELECT MAX ( "+ AccountRFMDao.Properties.LastPurchased.columnName +" ) AS lastDate " +
				"FROM ACCOUNT_RFM " +
				"WHERE "+ AccountRFMDao.Properties.Account_id.columnName +" = "+modelId ;

		Cursor cursor = select(qry);

		if (cursor.getCount() > 0 && cursor.moveToFirst()) {

			finalRes = cursor.getString(cursor.getColumnIndex("lastDate"));

		}

		return finalRes;

	}

	/**
	 * Same as the account version, on CUSTOMER_RFM keyed by Customer_sid.
	 */
	public String getLastSaleDateFromRFMCustomer(long modelId) {

		String finalRes = null;

		String qry = " SELECT MAX ( "+ CustomerRFMDao.Properties.Date.columnName +" ) AS lastDate " +
				"FROM CUSTOMER_RFM " +
				"WHERE "+ CustomerRFMDao.Properties.Customer_sid.columnName +" = "+modelId ;

		Cursor cursor = select(qry);

		if (cursor.getCount() > 0 && cursor.moveToFirst()) {

			finalRes = cursor.getString(cursor.getColumnIndex("lastDate"));

		}

		return finalRes;

	}

	/**
	 * Sums TotalPurchase over all of the account's rows; it stays 0 when the cursor has no row.
	 */
	public double gettotalSaleAmountFromRFMAccount(long modelId) {

		double finalRes = 0;

		String qry = " SELECT SUM ( "+ AccountRFMDao.Properties.TotalPurchase.columnName +" ) AS total " +
				"FROM ACCOUNT_RFM " +
				"WHERE "+ AccountRFMDao.Properties.Account_id.columnName +" = "+modelId ;

		Cursor cursor = select(qry);

		if (cursor.getCount() > 0 && cursor.moveToFirst()) {

			finalRes = cursor.getDouble(cursor.getColumnIndex("total"));

		}

		return finalRes;

	}

	/**
	 * Returns the contact RFM rows stored for one customer SID.
	 */
	public List<ContactRFM> getContactRFMByCustomerSID(long customer_sid) {

		return Garmetix.getDaoSession().getContactRFMDao().queryBuilder()
				.where(ContactRFMDao.Properties.Customer_sid.eq(customer_sid))
				.list();

	}

	/**
	 * Returns the first customer whose BillingAddress equals addressId.
	 */
	public Customer getCustomerByAddressId(Context context, long addressId) {

		List<Customer> customers = Garmetix.getDaoSession().getCustomerDao().queryBuilder()
				.where(CustomerDao.Properties.BillingAddress.eq(addressId))
				.list();

		if (customers.size() > 0) {
			return customers.get(0);
		} else {
			return null;
		}

	}

	/**
	 * Returns the contact's schedule at one contact address, ordered by Description.
	 */
	public List<ContactWorkingSchedule> getContactWorking_contact_address(Context context, long contact_id, long billing_address) {

		List<ContactWorkingSchedule> contacts = Garmetix.getDaoSession().getContactWorkingScheduleDao().queryBuilder()
				.where(ContactWorkingScheduleDao.Properties.Contact_id.eq(contact_id),
						ContactWorkingScheduleDao.Properties.Contact_address_id.eq(billing_address))
				.orderAsc(ContactWorkingScheduleDao.Properties.Description)
				.list();

		return contacts;

	}

	/**
	 * Returns the contact's schedule at one center address, ordered by Description.
	 */
	public List<ContactWorkingSchedule> getContactWorking_center_address(Context context, long contact_id, long center_address) {

		List<ContactWorkingSchedule> contacts = Garmetix.getDaoSession().getContactWorkingScheduleDao().queryBuilder()
				.where(ContactWorkingScheduleDao.Properties.Contact_id.eq(contact_id),
						ContactWorkingScheduleDao.Properties.Center_address_id.eq(center_address))
				.orderAsc(ContactWorkingScheduleDao.Properties.Description)
				.list();

		return contacts;

	}

	/**
	 * Runs the same query as loadCenterByAddressId.
	 */
	public Center getCenterByAddressId(Context context, long addressId) {

		List<Center> centers = Garmetix.getDaoSession().getCenterDao().queryBuilder()
				.where(CenterDao.Properties.CenterAddress.eq(addressId))
				.list();

		if (centers.size() > 0) {
			return centers.get(0);
		} else {
			return null;
		}

	}

	/**
	 * Returns the first visit created for the task, or null.
	 */
	public Visit getVisitByTaskID(long task_id) {

		List<Visit> visits = Garmetix.getDaoSession().getVisitDao().queryBuilder()
				.where(VisitDao.Properties.Task_id.eq(task_id))
				.list();

		if (visits.size() > 0) {
			return visits.get(0);
		} else {
			return null;
		}

	}

	/**
	 * Runs the same lookup as getEventReportByVisitId.
	 */
	public CalenderEventReport getCalenderEventByVisitId(long visitId) {
		List<CalenderEventReport> event = Garmetix.getDaoSession().getCalenderEventReportDao().queryBuilder()
				.where(CalenderEventReportDao.Properties.Visit_id.eq(visitId)).list();
		if (event.size() > 0) {
			return event.get(0);
		}
		return null;
	}

	//RFM
	public Cursor getCustomerLastSale(long sid) {
		// DISTINCT is applied to (total, brand) first, and the remaining rows are summed per
		// brand. So (100,A), (100,A), (50,A) give 150, not 250. The caller must close the cursor.
		Cursor cursor = select(
				"select SUM (" + CustomerRFMDao.Properties.Total.columnName + ") AS Amount," +
						"" + CustomerRFMDao.Properties.BrandName.columnName + " , " +
						"" + CustomerRFMDao.Properties.Brand_id.columnName + " " +
						"FROM" + " " +
						"( SELECT distinct " + CustomerRFMDao.Properties.Total.columnName + " ," +
						" " + CustomerRFMDao.Properties.BrandName.columnName + " , " +
						"" + CustomerRFMDao.Properties.Brand_id.columnName + " " +
						"FROM CUSTOMER_RFM " +
						"WHERE " + CustomerRFMDao.Properties.Customer_sid.columnName + " = " + sid + " " +
						") " +
						"GROUP BY " + CustomerRFMDao.Properties.Brand_id.columnName + " , " +
						"" + CustomerRFMDao.Properties.BrandName.columnName
		);
		return cursor;
	}

	/**
	 * Same brand totals on ACCOUNT_RFM, filtered by its Customer_sid.
	 */
	public Cursor getCustomerLastSale_account(long sid) {
		Cursor cursor = select(
				"select SUM (" + AccountRFMDao.Properties.Total.columnName + ") AS Amount," +
						"" + AccountRFMDao.Properties.BrandName.columnName + " , " +
						"" + AccountRFMDao.Properties.Brand_id.columnName + " " +
						"FROM" + " " +
						"( SELECT distinct " + AccountRFMDao.Properties.Total.columnName + " ," +
						" " + AccountRFMDao.Properties.BrandName.columnName + " , " +
						"" + AccountRFMDao.Properties.Brand_id.columnName + " " +
						"FROM ACCOUNT_RFM " +
						"WHERE " + AccountRFMDao.Properties.Customer_sid.columnName + " = " + sid + " " +
						") " +
						"GROUP BY " + AccountRFMDao.Properties.Brand_id.columnName + " , " +
						"" + AccountRFMDao.Properties.BrandName.columnName
		);
		return cursor;
	}

	/**
	 * Rows are grouped by customer name alone, so Customer_sid comes from one row of each name
	 * group.
	 */
	public Cursor getRelatedCustomerOnContactRFM(long sid) {
		Cursor cursor = select(
				" SELECT SUM (" + CustomerRFMDao.Properties.Total.columnName + ") AS Amount  , " +
						"" + CustomerRFMDao.Properties.CustomerName.columnName + " , " +
						"" + CustomerRFMDao.Properties.Customer_sid.columnName + " " +
						"FROM CUSTOMER_RFM " +
						"WHERE " + CustomerRFMDao.Properties.Contact_sid.columnName + " = " + sid + " " +
						"GROUP BY " + CustomerRFMDao.Properties.CustomerName.columnName
		);
		return cursor;
	}

	/**
	 * Returns all of the contact's RFM rows, newest activity first. The caller closes the cursor.
	 */
	public Cursor getContactRFMLAstVisit(long contact_sid) {
		Cursor cursor = select(
				" SELECT "
						+ ContactRFMDao.Properties.VisitorName.columnName + " , "
						+ ContactRFMDao.Properties.BrandName.columnName + " , "
						+ ContactRFMDao.Properties.ActivityDate.columnName + " " +
						"FROM CONTACT_RFM " +
						"WHERE " + ContactRFMDao.Properties.Contact_sid.columnName + " = " + contact_sid + " " +
						"ORDER BY " + ContactRFMDao.Properties.ActivityDate.columnName + " Desc"
		);
		return cursor;
	}

	/**
	 * Returns the contact's distinct RFM rows, but only if the account lists that contact in
	 * ACCOUNT_TO_RELATED_CONTACT.
	 */
	public Cursor getRelateDetailDoctor(long AccountID, long contactId) {
		Cursor cursor = select(
				" SELECT distinct  T." + ContactRFMDao.Properties.Contact_sid.columnName + " , T." + ContactRFMDao.Properties.ContactName.columnName + " " +
						", T." + ContactRFMDao.Properties.ActivityDate.columnName + " " +
						", T." + ContactRFMDao.Properties.Product_spec_id.columnName + " " +
						", T." + ContactRFMDao.Properties.Rank.columnName + " " +
						"FROM CONTACT_RFM T " +
						" inner join ACCOUNT_TO_RELATED_CONTACT G on ( T." + ContactRFMDao.Properties.Contact_sid.columnName + " = G." + AccountToRelatedContactDao.Properties.Contact_id.columnName + " ) " +
						"WHERE G." + AccountToRelatedContactDao.Properties.Account_id.columnName + " = " + AccountID + " " +
						"and T." + ContactRFMDao.Properties.Contact_sid.columnName + " = " + contactId
		);
		return cursor;
	}
	/**
	 * Uses the Persian calendar when the app language is "fa" and the Gregorian one otherwise.
	 * Dashes, colons and the space become underscores, so yyyy-MM-dd hh:mm turns into
	 * yyyy_MM_dd_hh_mm for use in file names.
	 */
	public static String get_time_string(Context context){
		String appLanguage = context.getResources().getConfiguration().locale.getLanguage();
		String gregorian = BaseDateUtil.toString(DateTimeUtil.getCurrentTime(), CalendarType.Gregorian, "yyyy-MM-dd hh:mm");
		String local = appLanguage.equals("fa") ? BaseDateUtil.toString(DateTimeUtil.getCurrentTime(), CalendarType.Persian, "yyyy-MM-dd hh:mm") : gregorian;

		return local.replace("-", "_").replace(":", "_").replace(" ", "_");
	}

	public boolean ExportDatabase(final LinearLayout progressBar, Context context) {
		// This is the live database file, copied byte for byte without going through SQLite.
		String inFileName = this.getWritableDatabase().getPath();
		File dbFile = new File(inFileName);
		FileInputStream input;
		try {
			input = new FileInputStream(dbFile);
			String tmpFileName = FileUtil.getTempFile(context).getAbsolutePath() + "/temp.back";
			String outFileName = FileUtil.getBackUpPath(context).getAbsolutePath() + "/garmetix_" + get_time_string(context) + ".back";

			// The raw copy goes to the shared temp file first, because encrypt reads its input
			// from that fixed path, not from an argument.
			OutputStream output = new FileOutputStream(tmpFileName);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = input.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}
			output.flush();
			output.close();
			input.close();
			// Writes the negated bytes of the temp file to the timestamped backup path.
			encrypt(outFileName, context);
			File tmpDBF = new File(tmpFileName);
			// Removes the plain copy once the negated backup exists.
			if (tmpDBF.exists())
				tmpDBF.delete();
			// Turns the optional button or layout back to an active look after the export.
			if (progressBar != null) {
				progressBar.setBackgroundColor(Color.WHITE);
				progressBar.setEnabled(true);
				progressBar.setAlpha(1.0f);
				progressBar.invalidate();
			}

			return true;
		} catch (Exception e) {
			// Any failure is shown to the user and recorded through CrashReporter, and the method
			// returns false.
			Toast.makeText(context, e.getMessage() + "\n" + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
			CrashReporter.saveCatchExceptions(e);
			return false;

		}
	}

	/**
	 * Runs the same export as ExportDatabase without touching any view. Returns the backup file,
	 * or null after reporting a failure.
	 */
	public File ExportDatabase_11(Context context) {
		String inFileName = this.getWritableDatabase().getPath();
		File dbFile = new File(inFileName);
		FileInputStream input;
		try {
			input = new FileInputStream(dbFile);
			String tmpFileName = FileUtil.getTempFile(context).getAbsolutePath() + "/temp.back";
			String outFileName = FileUtil.getBackUpPath(context).getAbsolutePath() + "/garmetix_" + get_time_string(context) + ".back";

			OutputStream output = new FileOutputStream(tmpFileName);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = input.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}
			output.flush();
			output.close();
			input.close();
			encrypt(outFileName, context);
			File tmpDBF = new File(tmpFileName);
			if (tmpDBF.exists())
				tmpDBF.delete();

			return new File(outFileName);
		} catch (Exception e) {
			Toast.makeText(context, e.getMessage() + "\n" + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
			CrashReporter.saveCatchExceptions(e);
			return null;
		}
	}

	public String ExportDatabase_File(Context context) {
		// keep at most 10 older backups before writing a new one
		final File files = FileUtil.getBackUpPath(context);
		// Pruning works by name order. If there are 10 or more entries, the first length minus 10
		// are deleted: with 12 files, two are removed and 10 remain. The new zip then makes 11.
		java.io.File path = new File(files.getAbsolutePath());
		java.io.File[] list = path.listFiles();
		if (list != null && list.length >= 10) {
			Arrays.sort(list, new Comparator<File>() {
				@Override
				public int compare(File f1, File f2) {
					return (f1.getName().compareTo(f2.getName()));
				}
			});
			int ind = list.length - 10;

			for (int i = 0; i < ind; i++)
				list[i].delete();
		}
		String inFileName = this.getWritableDatabase().getPath();
		File dbFile = new File(inFileName);
		FileInputStream input;
		try {
			input = new FileInputStream(dbFile);
			String tmpFileName = FileUtil.getTempFile(context).getAbsolutePath() + "/temp.back";
			String outFileName = FileUtil.getBackUpPath(context).getAbsolutePath() + "/garmetix_" + get_time_string(context) + ".back";
			// Swaps the .back suffix for .zip, so ".../garmetix_X.back" becomes
			// ".../garmetix_X.zip".
			String outZipFileName = outFileName.replace(".back", "") + ".zip";
			OutputStream output = new FileOutputStream(tmpFileName);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = input.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}
			output.flush();
			output.close();
			input.close();
			// The negated backup is written first and then zipped. The .back file is deleted
			// afterwards, so only the zip stays in the folder.
			encrypt(outFileName, context);
			String name = outFileName.substring(outFileName.lastIndexOf("/") + 1);
			ZipUtil.zip(new String[]{outFileName}, outZipFileName);

			File tmpDBF = new File(tmpFileName);
			if (tmpDBF.exists())
				tmpDBF.delete();

			File bkpDBF = new File(outFileName);
			if (bkpDBF.exists())
				bkpDBF.delete();

			File fileTmp = FileUtil.getBackUpPath(context);
			File[] filesTmp = fileTmp.listFiles();

			if (filesTmp != null && filesTmp.length > 10) {
				Arrays.sort(filesTmp, new Comparator() {
					@Override
					public int compare(Object o1, Object o2) {
						if (((File) o1).lastModified() > ((File) o2).lastModified()) {
							return -1;
						} else if (((File) o1).lastModified() < ((File) o2).lastModified()) {
							return 1;
						} else {
							return 0;
						}
					}
				});

			}

			// Returns the zip path on success, and an empty string after the failure has been
			// recorded.
			return outZipFileName;
		} catch (Exception e) {
			CrashReporter.saveCatchExceptions(e);
			return "";
		}
	}

	/**
	 * Writes a daily backup to its own folder. This path never prunes old files.
	 */
	public boolean ExportAutoDatabase(Context context) {
		String inFileName = this.getWritableDatabase().getPath();
		File dbFile = new File(inFileName);
		FileInputStream input;
		try {
			input = new FileInputStream(dbFile);
			String tmpFileName = FileUtil.getTempFile(context).getAbsolutePath() + "/temp.back";
			String outFileName = FileUtil.getBackUpAutoPath(context).getAbsolutePath() + "/garmetix_daily_" + get_time_string(context) + ".back";

			OutputStream output = new FileOutputStream(tmpFileName);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = input.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}
			output.flush();
			output.close();
			input.close();

			encrypt(outFileName, context);


			File tmpDBF = new File(tmpFileName);
			if (tmpDBF.exists())
				tmpDBF.delete();

			return true;
		} catch (Exception e) {
			CrashReporter.saveCatchExceptions(e);
			return false;
		}
	}

	/**
	 * Writes an update backup. It first trims the update folder by name order down to 10 files,
	 * then adds one more.
	 */
	public boolean ExportUpdateDatabase(Context context) {
		File files = FileUtil.getBackUpUpdatePath(context);

		java.io.File path = new File(files.getAbsolutePath());
		java.io.File[] list = path.listFiles();
		if (list != null && list.length >= 10) {
			Arrays.sort(list, new Comparator<File>() {
				@Override
				public int compare(File f1, File f2) {
					return (f1.getName().compareTo(f2.getName()));
				}
			});
			int ind = list.length - 10;

			for (int i = 0; i < ind; i++)
				list[i].delete();
		}
		String inFileName = this.getWritableDatabase().getPath();
		File dbFile = new File(inFileName);
		FileInputStream input;
		try {
			input = new FileInputStream(dbFile);
			String tmpFileName = FileUtil.getTempFile(context).getAbsolutePath() + "/temp.back";
			String outFileName = FileUtil.getBackUpUpdatePath(context).getAbsolutePath() + "/garmetix_update_" + get_time_string(context) + ".back";

			OutputStream output = new FileOutputStream(tmpFileName);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = input.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}
			output.flush();
			output.close();
			input.close();

			encrypt(outFileName, context);


			File tmpDBF = new File(tmpFileName);
			if (tmpDBF.exists())
				tmpDBF.delete();

			return true;
		} catch (Exception e) {
			CrashReporter.saveCatchExceptions(e);
			return false;
		}
	}

	/**
	 * Writes a deletion backup with the same trimming of its folder.
	 */
	public boolean ExportDelDatabase(Context context) {
		File files = FileUtil.getBackUpDelPath(context);

		java.io.File path = new File(files.getAbsolutePath());
		java.io.File[] list = path.listFiles();
		if (list != null && list.length >= 10) {
			Arrays.sort(list, new Comparator<File>() {
				@Override
				public int compare(File f1, File f2) {
					return (f1.getName().compareTo(f2.getName()));
				}
			});
			int ind = list.length - 10;

			for (int i = 0; i < ind; i++)
				list[i].delete();
		}
		String inFileName = this.getWritableDatabase().getPath();
		File dbFile = new File(inFileName);
		FileInputStream input;
		try {
			input = new FileInputStream(dbFile);
			String tmpFileName = FileUtil.getTempFile(context).getAbsolutePath() + "/temp.back";
			String outFileName = FileUtil.getBackUpDelPath(context).getAbsolutePath() + "/garmetix_del_" + get_time_string(context) + ".back";

			OutputStream output = new FileOutputStream(tmpFileName);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = input.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}
			output.flush();
			output.close();
			input.close();

			encrypt(outFileName, context);


			File tmpDBF = new File(tmpFileName);
			if (tmpDBF.exists())
				tmpDBF.delete();

			return true;
		} catch (Exception e) {
			CrashReporter.saveCatchExceptions(e);
			return false;
		}
	}

	/**
	 * Reverses an export in three steps: decrypt the chosen file into the shared temp file, copy
	 * that over the live database file from offset 0, then reset cached state. Returns false and
	 * records the error if any step throws.
	 */
	public boolean RestorDatabase(File Restore_dbFile, LinearLayout progressBar, Context output_context) {
		try {
			decrypt(Restore_dbFile.getAbsolutePath(), output_context);
			String tmpFileName = FileUtil.getTempFile(output_context).getAbsolutePath() + "/temp.back";

			File tmpDBF = new File(tmpFileName);
			String inFileName = this.getWritableDatabase().getPath();
			File dbFile = new File(inFileName);
			FileInputStream input = new FileInputStream(tmpDBF);
			FileOutputStream output = new FileOutputStream(dbFile);
			FileChannel fromChannel = input.getChannel();
			FileChannel toChannel = output.getChannel();
			// Copies the whole temp file into the database file through channels, writing from
			// position 0.
			toChannel.transferFrom(fromChannel, 0, fromChannel.size());
			fromChannel.close();
			toChannel.close();
			input.close();
			output.close();

			// Clears the account loader and marks ACL data dirty so they reread the restored
			// contents.
			DataLoaderAccount.get(sContext).reset();
			ACLUtil.setDirty();

			File tmpDBF2 = new File(tmpFileName);
			if (tmpDBF2.exists())
				tmpDBF2.delete();

			if (progressBar != null) {
				progressBar.setBackgroundColor(Color.WHITE);
				progressBar.setEnabled(true);
				progressBar.setAlpha(1.0f);
			}

			return true;
		} catch (Exception e) {
			CrashReporter.saveCatchExceptions(e);
			return false;
		}
	}

	/**
	 * Runs an SQL script from assets/upgradescript inside one transaction. The text is split on
	 * every ';', so the script must not contain semicolons inside literals or trigger bodies.
	 * Empty pieces are skipped, and each statement gets its ';' back before execSQL.
	 */
	public void executeSQLScript(SQLiteDatabase db, String fileName) throws Exception {
		db.beginTransaction();
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte buffer[] = new byte[1024];
		InputStream inputStream = sContext.getAssets().open("upgradescript/" + fileName);
		int i;
		while ((i = inputStream.read(buffer)) != -1) {
			byteArrayOutputStream.write(buffer, 0, i);
		}
		byteArrayOutputStream.close();
		inputStream.close();
		String[] createScript = byteArrayOutputStream.toString().split(";");
		for (i = 0; i < createScript.length; i++) {
			String sqlStatement = createScript[i].trim();
			if (sqlStatement.length() > 0) {
				db.execSQL(sqlStatement + ";");
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}


	/**
	 * Removes every outbox row for the entity and record through the entity's own remove(), which
	 * is given the stored context.
	 */
	public void removeFromOutBox(String entity, Long recordId) throws GarmetixException {
		QueryBuilder<com.garmetix.model.Outbox> queryBuilder2 =
				Garmetix.getDaoSession().getOutboxDao().queryBuilder();
		List<com.garmetix.model.Outbox> outboxes = queryBuilder2.where(
				queryBuilder2.and(OutboxDao.Properties.Entity.eq(entity),
						OutboxDao.Properties.Record_id.eq(recordId))
		).list();

		for (Outbox outbox : outboxes) {
			outbox.remove(sContext);
		}
	}

	/**
	 * Shortcut for the VISIT outbox row.
	 */
	public com.garmetix.model.Outbox getOutboxByVisitID(long visitId) {
		return this.getOutboxByTableNameAndID("VISIT", visitId);
	}

	/**
	 * Shortcut for the FORM_DATA outbox row; the parameter holds a form data id.
	 */
	public com.garmetix.model.Outbox getOutboxByFormID(long visitId) {
		return this.getOutboxByTableNameAndID("FORM_DATA", visitId);
	}

	/**
	 * Shortcut for the WEBSYS_ORDER outbox row.
	 */
	public com.garmetix.model.Outbox getOutboxByOrderID(long id) {
		return this.getOutboxByTableNameAndID("WEBSYS_ORDER", id);
	}

	/**
	 * Shortcut for the HMISSION outbox row.
	 */
	public com.garmetix.model.Outbox getOutboxByMissionID(long id) {
		return this.getOutboxByTableNameAndID("HMISSION", id);
	}

	/**
	 * Shortcut for the HLEAVING outbox row.
	 */
	public com.garmetix.model.Outbox getOutboxByLeaveID(long id) {
		return this.getOutboxByTableNameAndID("HLEAVING", id);
	}

	/**
	 * Shortcut for the HIN_OUT outbox row.
	 */
	public com.garmetix.model.Outbox getOutboxByFootworkID(long id) {
		return this.getOutboxByTableNameAndID("HIN_OUT", id);
	}

	/**
	 * Lists B2B link outbox rows still at INIT.
	 */
	public List<com.garmetix.model.Outbox> getOutboxByb2bCustomer() {
		QueryBuilder<com.garmetix.model.Outbox> queryBuilder2 =
				Garmetix.getDaoSession().getOutboxDao().queryBuilder();
		List<com.garmetix.model.Outbox> outboxes = queryBuilder2.where(
				queryBuilder2.and(
						OutboxDao.Properties.Entity.eq("CONTACT_RELATED_B2B"),
						OutboxDao.Properties.Status.eq("INIT"))
		).list();

		return outboxes;
	}

	/**
	 * Lists segmentation option outbox rows still at INIT.
	 */
	public List<com.garmetix.model.Outbox> getOutboxBySegmentationInit() {
		QueryBuilder<com.garmetix.model.Outbox> queryBuilder2 =
				Garmetix.getDaoSession().getOutboxDao().queryBuilder();
		List<com.garmetix.model.Outbox> outboxes = queryBuilder2.where(
				queryBuilder2.and(
						OutboxDao.Properties.Entity.eq("SEGMENTATION_ANSWER_TO_OPTION"),
						OutboxDao.Properties.Status.eq("INIT"))
		).list();

		return outboxes;
	}

	/**
	 * Lists center-to-contact outbox rows still at INIT.
	 */
	public List<com.garmetix.model.Outbox> getOutboxBycenterToContact() {
		QueryBuilder<com.garmetix.model.Outbox> queryBuilder2 =
				Garmetix.getDaoSession().getOutboxDao().queryBuilder();
		List<com.garmetix.model.Outbox> outboxes = queryBuilder2.where(
				queryBuilder2.and(
						OutboxDao.Properties.Entity.eq("CENTER_TO_CONTACT"),
						OutboxDao.Properties.Status.eq("INIT"))
		).list();

		return outboxes;
	}

	/**
	 * Every per-entity outbox shortcut above ends here, matching on entity name and local record
	 * id.
	 */
	public com.garmetix.model.Outbox getOutboxByTableNameAndID(String tableName, Long id) {
		QueryBuilder<com.garmetix.model.Outbox> queryBuilder2 =
				Garmetix.getDaoSession().getOutboxDao().queryBuilder();
		List<com.garmetix.model.Outbox> outboxes = queryBuilder2.where(
				queryBuilder2.and(OutboxDao.Properties.Entity.eq(tableName),
						OutboxDao.Properties.Record_id.eq(id))
		).list();

		if (outboxes.size() > 0)
			return outboxes.get(0);
		else
			return null;
	}

	/**
	 * Uses the entity name to choose a link table, finds the link row for contactId and objectID
	 * there, and then looks up the outbox row for that link. Both an unknown entity and a missing
	 * link give null.
	 */
	public com.garmetix.model.Outbox getOutboxBySectionCenterId(String entity, long contactId, long objectID) {
		// Zero means that no link row was found, which skips the outbox query.
		long recordId = 0l;
		switch (entity) {
			case "CENTER_CHAIRMEN":
				List<CenterToChairman> center2Chair = Garmetix.getDaoSession().getCenterToChairmanDao().queryBuilder()
						.where(CenterToChairmanDao.Properties.Contact_id.eq(contactId),
								CenterToChairmanDao.Properties.Center_id.eq(objectID))
						.list();
				if (center2Chair != null && !center2Chair.isEmpty()) {
					recordId = center2Chair.get(0).getId();
				}
				break;

			case "SECTION_CHAIRMEN":
				List<SectionToChairman> section2Chair = Garmetix.getDaoSession().getSectionToChairmanDao().queryBuilder()
						.where(SectionToChairmanDao.Properties.Contact_id.eq(contactId),
								SectionToChairmanDao.Properties.Section_id.eq(objectID))
						.list();
				if (section2Chair != null && !section2Chair.isEmpty()) {
					recordId = section2Chair.get(0).getId();
				}
				break;

			case "CENTER_TO_CONTACT":
				List<CenterToContact> center2Contact = Garmetix.getDaoSession().getCenterToContactDao().queryBuilder()
						.where(CenterToContactDao.Properties.Contact_id.eq(contactId),
								CenterToContactDao.Properties.Center_id.eq(objectID))
						.list();
				if (center2Contact != null && !center2Contact.isEmpty()) {
					recordId = center2Contact.get(0).getId();
				}
				break;

			case "SECTION_HEAD_NURSE":
				List<SectionToHeadNurse> section2Nurse = Garmetix.getDaoSession().getSectionToHeadNurseDao().queryBuilder()
						.where(SectionToHeadNurseDao.Properties.Contact_id.eq(contactId),
								SectionToHeadNurseDao.Properties.Section_id.eq(objectID))
						.list();
				if (section2Nurse != null && !section2Nurse.isEmpty()) {
					recordId = section2Nurse.get(0).getId();
				}
				break;

			case "SECTION_TO_CONTACT":
				List<SectionToContact> section2Contact = Garmetix.getDaoSession().getSectionToContactDao().queryBuilder()
						.where(SectionToContactDao.Properties.Contact_id.eq(contactId),
								SectionToContactDao.Properties.Section_id.eq(objectID))
						.list();
				if (section2Contact != null && !section2Contact.isEmpty()) {
					recordId = section2Contact.get(0).getId();
				}
				break;

			case "SECTION_RECOMMENDER":
				List<SectionToRecommender> section2Recommender = Garmetix.getDaoSession().getSectionToRecommenderDao().queryBuilder()
						.where(SectionToRecommenderDao.Properties.Contact_id.eq(contactId),
								SectionToRecommenderDao.Properties.Section_id.eq(objectID))
						.list();
				if (section2Recommender != null && !section2Recommender.isEmpty()) {
					recordId = section2Recommender.get(0).getId();
				}
				break;
		}
		if (recordId != 0) {
			QueryBuilder<com.garmetix.model.Outbox> queryBuilder2 = Garmetix.getDaoSession().getOutboxDao().queryBuilder();
			List<com.garmetix.model.Outbox> outboxes = queryBuilder2.where(
					queryBuilder2.and(
							OutboxDao.Properties.Entity.eq(entity),
							OutboxDao.Properties.Record_id.eq(recordId))
			).list();

			if (!outboxes.isEmpty())
				return outboxes.get(0);
			else
				return null;
		} else
			return null;

	}

	/**
	 * The outbox id must exist, because a missing row makes the following getEntity call fail. The
	 * entity name is turned into a class, and that class's DAO loads the record.
	 */
	public GarmetixEntity getEntityByOutboxId(Long id) {
		com.garmetix.model.Outbox outbox = Garmetix.getDaoSession().getOutboxDao().load(id);
		Class entityClass = StringUtill.convertStringToClass(outbox.getEntity());
		AbstractDao dao = Garmetix.getDaoSession().getDao(entityClass);
		return (GarmetixEntity) dao.load(outbox.getRecord_id());
	}

	/**
	 * Returns the first visit link for one form data id, or null.
	 */
	public VisitFormData getVisitFormDataByFormDataID(long formDataId) {
		List<VisitFormData> visitFormDatas = Garmetix.getDaoSession().
				getVisitFormDataDao()
				.queryBuilder()
				.where(VisitFormDataDao.Properties.Data_id.eq(formDataId)).list();
		if (visitFormDatas != null && !visitFormDatas.isEmpty())
			return visitFormDatas.get(0);
		return null;
	}

	/**
	 * Returns the first case type with this SID, or null.
	 */
	public CaseType loadCaseTypeBySID(long id) {
		List<CaseType> msgForms = Garmetix.getDaoSession().getCaseTypeDao().queryBuilder()
				.where(CaseTypeDao.Properties.SID.eq(id))
				.list();
		if (msgForms.size() > 0)
			return msgForms.get(0);
		else
			return null;
	}

	/**
	 * Returns the first center with this SID, or null.
	 */
	public Center loadCenterBySID(long id) {
		List<Center> centers = Garmetix.getDaoSession().getCenterDao().queryBuilder()
				.where(CenterDao.Properties.SID.eq(id))
				.list();
		if (centers.size() > 0)
			return centers.get(0);
		else
			return null;
	}

	/**
	 * Widens the order's items to GarmetixEntity for generic callers.
	 */
	public List<GarmetixEntity> loadOrderItemsByOrderId(long id) {
		List<WebsysOrderItem> orderItems = Garmetix.getDaoSession().getWebsysOrderItemDao().queryBuilder()
				.where(WebsysOrderItemDao.Properties.Order_id.eq(id))
				.list();

		List<GarmetixEntity> returnedEntity = new ArrayList<>();
		returnedEntity.addAll(orderItems);
		return returnedEntity;
	}

	/**
	 * Widens the retail order's products to GarmetixEntity.
	 */
	public List<GarmetixEntity> loadProductItemsByRetailOrderId(long id) {
		List<Product> products = Garmetix.getDaoSession().getProductDao().queryBuilder()
				.where(ProductDao.Properties.Retail_order_id.eq(id))
				.list();

		List<GarmetixEntity> returnedEntity = new ArrayList<>();
		returnedEntity.addAll(products);
		return returnedEntity;
	}

	/**
	 * Counts the products by loading them all and reading the list size.
	 */
	public long getProductItemsByRetailOrderId(long retail_order_id) {
		long recordCount = Garmetix.getDaoSession().getProductDao().queryBuilder()
				.where(ProductDao.Properties.Retail_order_id.eq(retail_order_id))
				.list()
				.size();
		return recordCount;
	}


	/**
	 * limit(1) guarantees that unique() sees at most one row. It returns null when no city has the
	 * name.
	 */
	public City loadCityByName(String cityName) {
		return Garmetix.getDaoSession().getCityDao().queryBuilder()
				.where(CityDao.Properties.Name.eq(cityName))
				.limit(1)
				.unique();
	}

	/**
	 * Returns every area of one city.
	 */
	public List<GarmetixArea> loadAreasByCityId(long id) {
		return Garmetix.getDaoSession().getGarmetixAreaDao().queryBuilder()
				.where(GarmetixAreaDao.Properties.City_id.eq(id))
				.list();
	}

	/**
	 * Matches areas in the region whose text equals the R.string.tehran resource, so the result
	 * depends on the device language.
	 */
	public List<GarmetixArea> loadAreasByDistrict(Context context, String district) {
		return Garmetix.getDaoSession().getGarmetixAreaDao().queryBuilder()
				.where(GarmetixAreaDao.Properties.RegionText.eq(context.getResources().getString(R.string.tehran)),
						GarmetixAreaDao.Properties.District.eq(district))
				.list();
	}

	/**
	 * Returns the first watcher for one entity id and class name.
	 */
	public Watcher loadWatcherById(long id, String className) {
		List<Watcher> watchers = Garmetix.getDaoSession().getWatcherDao().queryBuilder()
				.where(WatcherDao.Properties.Related_entity_id.eq(id),
					WatcherDao.Properties.Related_entity_class.eq(className))
				.list();
		if (watchers.size() > 0)
			return watchers.get(0);
		else
			return null;
	}

	/**
	 * Returns the tags on one entity, or null when it has none.
	 */
	public List<TagToEntity> loadTagsById(long id, String className) {
		List<TagToEntity> tags = Garmetix.getDaoSession().getTagToEntityDao().queryBuilder()
				.where(TagToEntityDao.Properties.Related_entity_id.eq(id),
					TagToEntityDao.Properties.Related_entity_class.eq(className))
				.list();
		if (tags.size() > 0)
			return tags;
		else
			return null;
	}

	/**
	 * Returns one specific tag link on the entity, or null.
	 */
	public TagToEntity loadTagsBy_tag_id(long id, String className, long tag_id) {
		List<TagToEntity> tags = Garmetix.getDaoSession().getTagToEntityDao().queryBuilder()
				.where(TagToEntityDao.Properties.Related_entity_id.eq(id),
					TagToEntityDao.Properties.Tag_id.eq(tag_id),
					TagToEntityDao.Properties.Related_entity_class.eq(className))
				.list();
		if (tags.size() > 0)
			return tags.get(0);
		else
			return null;
	}

	/**
	 * Returns tags of one type sorted by Category descending, or null when none exist.
	 */
	public List<Tag> loadTagsByType(String type) {
		List<Tag> tags = Garmetix.getDaoSession().getTagDao().queryBuilder()
				.where(TagDao.Properties.Type.eq(type))
				.orderDesc(TagDao.Properties.Category)
				.list();
		if (tags.size() > 0)
			return tags;
		else
			return null;
	}

	/**
	 * Returns the spec id of the first matching GTIN, or 0 when no GTIN matches or its spec is
	 * unset.
	 */
	public long loadSpedIdbygtin(String gtin) {
		List<GTIN> gtins = Garmetix.getDaoSession().getGTINDao().queryBuilder()
				.where(GTINDao.Properties.Gtin.eq(gtin))
				.list();
		long spec_id = 0;
		if (gtins.size() > 0 && gtins.get(0).getSpec_id() != null) {
			spec_id = gtins.get(0).getSpec_id();
		}
		return spec_id;
	}

	/**
	 * Returns every GTIN row with the code, for callers that need all of them.
	 */
	public List<GTIN> loadSpedIdbygtin_2d(String gtin) {
		return Garmetix.getDaoSession().getGTINDao().queryBuilder()
				.where(GTINDao.Properties.Gtin.eq(gtin)).list();
	}

	/**
	 * Returns retail orders not yet assigned a SID, or null when there are none.
	 */
	public List<RetailOrder> loadRetailOrderSIDNull() {
		List<RetailOrder> retailOrders = Garmetix.getDaoSession().getRetailOrderDao().queryBuilder()
				.where(RetailOrderDao.Properties.SID.isNull())
				.list();
		if (retailOrders.size() > 0)
			return retailOrders;
		else
			return null;
	}

	/**
	 * Returns retail orders pointing at one attachment file, or null.
	 */
	public List<RetailOrder> loadRetailOrderWithAttachment(long id) {
		List<RetailOrder> retailOrders = Garmetix.getDaoSession().getRetailOrderDao().queryBuilder()
				.where(RetailOrderDao.Properties.Attachment_file_id.eq(id))
				.list();
		if (retailOrders.size() > 0)
			return retailOrders;
		else
			return null;
	}

	/**
	 * The batch number and the expiry Date must both match exactly. The result is null when empty.
	 */
	public List<BatchNumber> loadSpecIdByBatchNumber(String batchNum, Date expireDate) {
		List<BatchNumber> batchNumbers = Garmetix.getDaoSession().getBatchNumberDao().queryBuilder()
				.where(BatchNumberDao.Properties.BatchNumber.eq(batchNum), BatchNumberDao.Properties.ExpireDate.eq(expireDate))
				.list();
		if (batchNumbers.size() > 0)
			return batchNumbers;
		else
			return null;
	}

	/**
	 * Returns the product with this serial inside one retail order, or null.
	 */
	public Product loadProductBySerial(String serialNumber, long order_id) {
		List<Product> products = Garmetix.getDaoSession().getProductDao().queryBuilder()
				.where(ProductDao.Properties.SerialNumber.eq(serialNumber), ProductDao.Properties.Retail_order_id.eq(order_id))
				.list();
		if (products.size() > 0 && products.get(0) != null)
			return products.get(0);
		else
			return null;
	}

	/**
	 * Returns the first KPI period with the given name, or null.
	 */
	public KpiPeriod loadKPiByPeriodName(String periodName) {
		List<KpiPeriod> kpiPeriods = Garmetix.getDaoSession().getKpiPeriodDao().queryBuilder()
				.where(KpiPeriodDao.Properties.PeriodName.eq(periodName)).list();

		if (kpiPeriods != null && kpiPeriods.size() > 0)
			return kpiPeriods.get(0);
		else
			return null;
	}

	/**
	 * Returns the stored permission for the label, defaulting to true when no row or no value
	 * exists.
	 */
	public boolean loadCapacityByName(String label) {
		List<Capacity> capacity = Garmetix.getDaoSession().getCapacityDao().queryBuilder().where(CapacityDao.Properties.Label.eq(label)).list();

		if (capacity.size() > 0 && capacity.get(0).getPerrmission() != null) {
			return capacity.get(0).getPerrmission();

		}
		return true;
	}

	/**
	 * Same lookup, but defaults to false.
	 */
	public boolean loadCapacityByNameDefaultFalse(String label) {
		List<Capacity> capacity = Garmetix.getDaoSession().getCapacityDao().queryBuilder().where(CapacityDao.Properties.Label.eq(label)).list();

		if (capacity.size() > 0 && capacity.get(0).getPerrmission() != null) {
			return capacity.get(0).getPerrmission();

		}
		return false;
	}

	/**
	 * Matches spec, serial and order together.
	 */
	public Product loadProductbyorderId(long specId, String serialNumber, long orderId) {
		List<Product> products = Garmetix.getDaoSession().getProductDao().queryBuilder()
				.where(ProductDao.Properties.Spec_id.eq(specId),
						ProductDao.Properties.SerialNumber.eq(serialNumber),
						ProductDao.Properties.Retail_order_id.eq(orderId))
				.list();
		if (products.size() > 0) {
			return products.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Matches batch, serial and order together.
	 */
	public Product loadProductbybatchNumber(String batchNumber, String serialNumber, long orderId) {
		List<Product> products = Garmetix.getDaoSession().getProductDao().queryBuilder()
				.where(ProductDao.Properties.BatchNumber.eq(batchNumber),
						ProductDao.Properties.SerialNumber.eq(serialNumber),
						ProductDao.Properties.Retail_order_id.eq(orderId))
				.list();
		if (products.size() > 0) {
			return products.get(0);
		} else {
			return null;
		}
	}

	/**
	 * A visit counts as open when it has an in time and a latitude but no out time yet.
	 */
	public List<Visit> loadVisitNotComplete() {
		List<Visit> visits = Garmetix.getDaoSession().getVisitDao().queryBuilder()
				.where(VisitDao.Properties.InTime.isNotNull(),
						VisitDao.Properties.InLatitude.isNotNull(),
						VisitDao.Properties.OutTime.isNull())
				.list();

		return visits;
	}

	/**
	 * Returns the goal links of one visit.
	 */
	public List<VisitTaskGoal> loadVisitTaskGoalByVisit_id(long visit_id) {
		List<VisitTaskGoal> visitTaskGoals = Garmetix.getDaoSession().getVisitTaskGoalDao().queryBuilder()
				.where(VisitTaskGoalDao.Properties.Visit_id.eq(visit_id))
				.list();
		return visitTaskGoals;
	}

	/**
	 * Returns the goal links of one task.
	 */
	public List<VisitTaskGoal> loadVisitTaskGoalByTask_id(long task_id) {
		List<VisitTaskGoal> visitTaskGoals = Garmetix.getDaoSession().getVisitTaskGoalDao().queryBuilder()
				.where(VisitTaskGoalDao.Properties.Task_id.eq(task_id))
				.list();
		return visitTaskGoals;
	}

	/**
	 * Returns the goal reports of one task.
	 */
	public List<GoalReport> loadGoalReportByTask_id(long task_id) {
		List<GoalReport> goalReports = Garmetix.getDaoSession().getGoalReportDao().queryBuilder()
				.where(GoalReportDao.Properties.Task_id.eq(task_id))
				.list();
		return goalReports;
	}

	/**
	 * Widens the stock document's lines to GarmetixEntity.
	 */
	public List<GarmetixEntity> loadMInOutLinesByMInOutId(long id) {
		List<MInOutLine> lines = Garmetix.getDaoSession().getMInOutLineDao().queryBuilder()
				.where(MInOutLineDao.Properties.MInOutID.eq(id))
				.list();

		List<GarmetixEntity> entities = new ArrayList<>();
		entities.addAll(lines);
		return entities;
	}

	/**
	 * Widens the inventory's lines to GarmetixEntity.
	 */
	public List<GarmetixEntity> loadInventoryLineByInventoryId(long id) {
		List<InventoryLine> lines = Garmetix.getDaoSession().getInventoryLineDao().queryBuilder()
				.where(InventoryLineDao.Properties.InventoryID.eq(id))
				.list();

		List<GarmetixEntity> entities = new ArrayList<>();
		entities.addAll(lines);
		return entities;
	}
	/**
	 * SID lookup for Customer; gives the first row or null.
	 */
	public Customer loadCustomerBySID(Long SID) {
		List<Customer> customers = new ArrayList<Customer>();

		customers = Garmetix.getDaoSession().getCustomerDao().queryBuilder()
				.where(CustomerDao.Properties.SID.eq(SID))
				.list();
		if (customers.size() > 0)
			return customers.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for MissionType; gives the first row or null.
	 */
	public MissionType loadMissionTypeBySID(Long SID) {
		List<MissionType> missionType = new ArrayList<>();

		missionType = Garmetix.getDaoSession().getMissionTypeDao().queryBuilder()
				.where(MissionTypeDao.Properties.SID.eq(SID))
				.list();
		if (missionType.size() > 0)
			return missionType.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for AreaMission; gives the first row or null.
	 */
	public AreaMission loadMissionAreaBySID(Long SID) {
		List<AreaMission> mission = new ArrayList<>();

		mission = Garmetix.getDaoSession().getAreaMissionDao().queryBuilder()
				.where(AreaMissionDao.Properties.SID.eq(SID))
				.list();
		if (mission.size() > 0)
			return mission.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for LeavingType; gives the first row or null.
	 */
	public LeavingType loadLeavingTypeBySID(Long SID) {
		List<LeavingType> type = new ArrayList<>();

		type = Garmetix.getDaoSession().getLeavingTypeDao().queryBuilder()
				.where(LeavingTypeDao.Properties.SID.eq(SID))
				.list();
		if (type.size() > 0)
			return type.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for CalenderEvent; gives the first row or null.
	 */
	public CalenderEvent loadEventBySID(Long SID) {
		List<CalenderEvent> event = new ArrayList<>();

		event = Garmetix.getDaoSession().getCalenderEventDao().queryBuilder()
				.where(CalenderEventDao.Properties.SID.eq(SID))
				.list();
		if (event.size() > 0)
			return event.get(0);
		else
			return null;
	}

	/**
	 * SID lookup for CalenderEventReport; gives the first row or null.
	 */
	public CalenderEventReport loadEventReportBySID(Long SID) {
		List<CalenderEventReport> event = new ArrayList<>();

		event = Garmetix.getDaoSession().getCalenderEventReportDao().queryBuilder()
				.where(CalenderEventReportDao.Properties.SID.eq(SID))
				.list();
		if (event.size() > 0)
			return event.get(0);
		else
			return null;
	}


	/**
	 * SID lookup for Contract; gives the first row or null.
	 */
	public Contract loadContractBySID(Long SID) {
		List<Contract> contracts = new ArrayList<>();

		contracts = Garmetix.getDaoSession().getContractDao().queryBuilder()
				.where(ContractDao.Properties.SID.eq(SID))
				.list();
		if (contracts.size() > 0)
			return contracts.get(0);
		else
			return null;
	}


	/**
	 * SID lookup for Comment; gives the first row or null.
	 */
	public Comment loadComentBySID(Long SID) {
		List<Comment> comment = new ArrayList<Comment>();

		comment = Garmetix.getDaoSession().getCommentDao().queryBuilder()
				.where(CommentDao.Properties.SID.eq(SID))
				.list();
		if (comment.size() > 0)
			return comment.get(0);
		else
			return null;
	}


	/**
	 * Always reads the shared temp file, not filePath, and writes its bytes negated to filePath.
	 * The whole file is held in memory. ~b + 1 is two's-complement negation, so 5 becomes -5,
	 * while 0 and -128 map to themselves.
	 */
	public static void encrypt(String filePath, Context context) throws IOException {
		String tmpFileName = FileUtil.getTempFile(context).getAbsolutePath() + "/temp.back";
		File tmpDBF = new File(tmpFileName);
		FileInputStream inFile = new FileInputStream(tmpDBF);

		int size = (int) tmpDBF.length();
		byte[] bytes = new byte[(int) size];
		inFile.read(bytes);

		for (int i = 0; i < size; i++)
		{
			bytes[i] = (byte) (~bytes[i] + 1);
		}
		OutputStream output = new FileOutputStream(filePath);
		output.write(bytes);
		output.flush();
		output.close();
		inFile.close();
	}

	/**
	 * Reads filePath and writes every byte negated to the shared temp file. Negating twice
	 * restores each byte, so a file from encrypt comes back unchanged.
	 */
	static void decrypt(String filePath, Context context) throws IOException {
		FileInputStream inFile2 = new FileInputStream(filePath);
		String tmpFileName = FileUtil.getTempFile(context).getAbsolutePath() + "/temp.back";
		java.io.File bkDBF = new File(filePath);

		int size = (int) bkDBF.length();
		byte[] bytes = new byte[(int) size];
		inFile2.read(bytes);

		for (int i = 0; i < size; i++)
			bytes[i] = (byte) -bytes[i];

		OutputStream output = new FileOutputStream(tmpFileName);
		output.write(bytes);
		output.flush();
		output.close();
		inFile2.close();
	}



	/**
	 * Creates KPI_PERIOD with plain CREATE TABLE, which fails if the table already exists.
	 */
	public void QueryV25toV26(Database db) {
		KpiPeriodDao.createTable(db, false);
	}

	/**
	 * Creates the tag table and its entity link table.
	 */
	public void QueryV26toV27(Database db) {
		TagDao.createTable(db, false);
		TagToEntityDao.createTable(db, false);
	}

	/**
	 * Adds the area table, then an area id column to both address tables. Existing rows read NULL
	 * there.
	 */
	public void QueryV37toV38(Database db) {
		GarmetixAreaDao.createTable(db, false);
		db.execSQL("ALTER TABLE CONTACT_ADDRESS ADD COLUMN " + ContactAddressDao.Properties.Area_id.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE ADDRESS ADD COLUMN " + AddressDao.Properties.Area_id.columnName + " INTEGER ");
	}

	/**
	 * Adds task category and contact extra description columns, and creates the marketing form
	 * region table.
	 */
	public void QueryV38toV39(Database db) {
		db.execSQL("ALTER TABLE TASK ADD COLUMN " + TaskDao.Properties.Category_id.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE CONTACT ADD COLUMN " + ContactDao.Properties.ExtraDescription.columnName + " INTEGER ");
		MarketingMSGFormRegionDao.createTable(db, false);
	}
	/**
	 * Stores the birthday month and day as separate integers on CONTACT.
	 */
	public void QueryV39toV40(Database db) {
		db.execSQL("ALTER TABLE CONTACT ADD COLUMN " + ContactDao.Properties.Month_birthday_int.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE CONTACT ADD COLUMN " + ContactDao.Properties.Day_birthday_int.columnName + " INTEGER ");
	}

	/**
	 * Adds the visit goal settings as separate columns, then creates the visit-task-goal link
	 * table.
	 */
	public void QueryV40toV41(Database db) {
		db.execSQL("ALTER TABLE VISIT_GOAL ADD COLUMN " + VisitGoalDao.Properties.Name.columnName + " TEXT ");
		db.execSQL("ALTER TABLE VISIT_GOAL ADD COLUMN " + VisitGoalDao.Properties.Visit_count.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE VISIT_GOAL ADD COLUMN " + VisitGoalDao.Properties.Visit_count_per_contact.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE VISIT_GOAL ADD COLUMN " + VisitGoalDao.Properties.Visitable_unit_count.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE VISIT_GOAL ADD COLUMN " + VisitGoalDao.Properties.Visitable_unit_type.columnName + " TEXT ");
		db.execSQL("ALTER TABLE VISIT_GOAL ADD COLUMN " + VisitGoalDao.Properties.Max_days_between_visits.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE VISIT_GOAL ADD COLUMN " + VisitGoalDao.Properties.Min_days_between_visits.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE VISIT_GOAL ADD COLUMN " + VisitGoalDao.Properties.Rank.columnName + " TEXT ");
		db.execSQL("ALTER TABLE VISIT_GOAL ADD COLUMN " + VisitGoalDao.Properties.Segment.columnName + " TEXT ");
		db.execSQL("ALTER TABLE VISIT_GOAL ADD COLUMN " + VisitGoalDao.Properties.Region_name.columnName + " TEXT ");
		db.execSQL("ALTER TABLE VISIT_GOAL ADD COLUMN " + VisitGoalDao.Properties.Industry_id.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE VISIT_GOAL ADD COLUMN " + VisitGoalDao.Properties.Visit_category_id.columnName + " INTEGER ");
		VisitTaskGoalDao.createTable(db, false);
	}

	/**
	 * Creates the contact-to-contact link table.
	 */
	public void QueryV28toV29(Database db) {
		ContactToContactDao.createTable(db, false);
	}

	/**
	 * Adds the ranking text column to CONTACT and to SEGMENTATION_CONTACT_RANK.
	 */
	public void QueryV41toV42(Database db) {
		db.execSQL("ALTER TABLE CONTACT ADD COLUMN " + ContactDao.Properties.Seg_ranking.columnName + " TEXT ");
		db.execSQL("ALTER TABLE SEGMENTATION_CONTACT_RANK ADD COLUMN " + SegmentationContactRankDao.Properties.Seg_ranking.columnName + " TEXT ");
	}

	/**
	 * Adds the sub-group column used by the OR filter in getSegmentationQuestionForm.
	 */
	public void QueryV42toV43(Database db) {
		db.execSQL("ALTER TABLE CATEGORY_FORM_QUESTION ADD COLUMN " + CategoryFormQuestionDao.Properties.Sub_group_id.columnName + " INTEGER ");
	}

	/**
	 * Creates the segmentation form region table.
	 */
	public void QueryV43toV44(Database db) {
		SegmentationFormRegionDao.createTable(db, false);
	}
	/**
	 * Creates CHANNEL and adds a channel reference to WEBSYS_ORDER.
	 */
	public void QueryV44toV45(Database db) {
		ChannelDao.createTable(db, false);
		db.execSQL("ALTER TABLE WEBSYS_ORDER ADD COLUMN " + WebsysOrderDao.Properties.Channel_id.columnName + " INTEGER ");
	}

	/**
	 * Creates the goal report table and adds reminder flags to cases and tasks.
	 */
	public void QueryV45toV46(Database db) {
		GoalReportDao.createTable(db, false);
		db.execSQL("ALTER TABLE CASE_ENTITY ADD COLUMN " + CaseEntityDao.Properties.Reminder.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE TASK ADD COLUMN " + TaskDao.Properties.Reminder.columnName + " INTEGER ");
	}

	/**
	 * Creates the address tag table and adds a tag reference to both address tables.
	 */
	public void QueryV46toV47(Database db) {
		AddressTagDao.createTable(db, false);
		db.execSQL("ALTER TABLE ADDRESS ADD COLUMN " + AddressDao.Properties.Address_tag_id.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE CONTACT_ADDRESS ADD COLUMN " + ContactAddressDao.Properties.Address_tag_id.columnName + " INTEGER ");
	}

	/**
	 * Creates the reason table and adds the contact visit frequency and the leave reason
	 * reference.
	 */
	public void QueryV47toV48(Database db) {
		ReasonDao.createTable(db, false);
		db.execSQL("ALTER TABLE CONTACT ADD COLUMN " + ContactDao.Properties.VisitFreq.columnName + " TEXT ");
		db.execSQL("ALTER TABLE HLEAVING ADD COLUMN " + HLeavingDao.Properties.ReasonTitleId.columnName + " INTEGER ");
	}

	/**
	 * Creates SWAP_STOCK and adds the type and sub-type columns that the MInOut lookups filter on.
	 */
	public void QueryV48toV49(Database db) {
		SwapStockDao.createTable(db, false);
		db.execSQL("ALTER TABLE MIN_OUT ADD COLUMN " + MInOutDao.Properties.Type.columnName + " TEXT ");
		db.execSQL("ALTER TABLE MIN_OUT ADD COLUMN " + MInOutDao.Properties.Sub_type.columnName + " TEXT ");
	}

	/**
	 * Adds the visit comment column checked by visit_has_comment.
	 */
	public void QueryV50toV510(Database db) {
		db.execSQL("ALTER TABLE VISIT ADD COLUMN " + VisitDao.Properties.Comment.columnName + " TEXT ");
	}

	/**
	 * Extends USER_PROFILE and creates the chat, visit attachment and request log tables.
	 */
	public void QueryV51toV520(Database db) {
		db.execSQL("ALTER TABLE USER_PROFILE ADD COLUMN " + UserProfileDao.Properties.User_id.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE USER_PROFILE ADD COLUMN " + UserProfileDao.Properties.AppVersion.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE USER_PROFILE ADD COLUMN " + UserProfileDao.Properties.Expired_date.columnName + " TEXT ");
		db.execSQL("ALTER TABLE USER_PROFILE ADD COLUMN " + UserProfileDao.Properties.UpdateUrl.columnName + " TEXT ");
		db.execSQL("ALTER TABLE ATTACHMENT_FILE ADD COLUMN " + AttachmentFileDao.Properties.Visit_id.columnName + " TEXT ");
		ChatConversationDao.createTable(db, false);
		ChatParticipantsDao.createTable(db, false);
		ChatMessagesDao.createTable(db, false);
		VisitAttachmentsDao.createTable(db, false);
		RequestLogDao.createTable(db, false);
	}

	/**
	 * Creates DOC_TYPE and adds its reference to WEBSYS_ORDER.
	 */
	public void QueryV52toV530(Database db) {
		DocTypeDao.createTable(db, false);
		db.execSQL("ALTER TABLE WEBSYS_ORDER ADD COLUMN " + WebsysOrderDao.Properties.Doc_type_id.columnName + " INTEGER ");
	}

	/**
	 * Creates the area mission table and adds status columns to missions and leaves.
	 */
	public void QueryV49toV50(Database db) {
		AreaMissionDao.createTable(db, false);
		db.execSQL("ALTER TABLE HMISSION ADD COLUMN " + HMissionDao.Properties.Status.columnName + " TEXT ");
		db.execSQL("ALTER TABLE HLEAVING ADD COLUMN " + HLeavingDao.Properties.Status.columnName + " TEXT ");
		db.execSQL("ALTER TABLE HMISSION ADD COLUMN " + HMissionDao.Properties.Area_mission_id.columnName + " INTEGER ");
	}

	/**
	 * Adds the Type columns that the form lookups compare against.
	 */
	public void QueryV29toV30(Database db) {
		db.execSQL("ALTER TABLE MARKETING_MSG_FORM ADD COLUMN " + MarketingMsgFormDao.Properties.Type.columnName + " TEXT ");
		db.execSQL("ALTER TABLE SEGMENTATION_QUESTION_FORM ADD COLUMN " + SegmentationQuestionFormDao.Properties.Type.columnName + " TEXT ");
	}

	/**
	 * Adds guest presence and creates the contact rank and report guest tables.
	 */
	public void QueryV30toV31(Database db) {
		db.execSQL("ALTER TABLE CALENDER_EVENT_TO_GUEST ADD COLUMN " + CalenderEventToGuestDao.Properties.Present.columnName + " INTEGER ");
		SegmentationContactRankDao.createTable(db, false);
		CalenderEventReportToGuestDao.createTable(db, false);
	}

	/**
	 * Adds the four visit category flags as INTEGER columns.
	 */
	public void QueryV31toV32(Database db) {
		db.execSQL("ALTER TABLE VISIT_CATEGORY ADD COLUMN " + VisitCategoryDao.Properties.Is_double.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE VISIT_CATEGORY ADD COLUMN " + VisitCategoryDao.Properties.Is_phone.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE VISIT_CATEGORY ADD COLUMN " + VisitCategoryDao.Properties.No_gps.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE VISIT_CATEGORY ADD COLUMN " + VisitCategoryDao.Properties.No_time.columnName + " INTEGER ");
	}

	/**
	 * Adds the inventory line type and the required flag of the question form.
	 */
	public void QueryV32toV33(Database db) {
		db.execSQL("ALTER TABLE INVENTORY_LINE ADD COLUMN " + InventoryLineDao.Properties.Type.columnName + " TEXT ");
		db.execSQL("ALTER TABLE SEGMENTATION_QUESTION_FORM ADD COLUMN " + SegmentationQuestionFormDao.Properties.Is_required.columnName + " INTEGER ");
	}

	/**
	 * Adds the center address reference and the marketing message product columns that the task
	 * filter reads.
	 */
	public void QueryV35toV36(Database db) {
		db.execSQL("ALTER TABLE CONTACT_RELATED_B2B ADD COLUMN " + ContactRelatedB2BDao.Properties.Center_address_id.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE MARKETING_MSG ADD COLUMN " + MarketingMsgDao.Properties.Product_spec_id.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE MARKETING_MSG ADD COLUMN " + MarketingMsgDao.Properties.Product_cat1_id.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE MARKETING_MSG ADD COLUMN " + MarketingMsgDao.Properties.Product_cat2_id.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE MARKETING_MSG ADD COLUMN " + MarketingMsgDao.Properties.Product_usage_id.columnName + " INTEGER ");
	}

	/**
	 * Adds name prefix and suffix columns and the task priority that getTaskByDate sorts on.
	 */
	public void QueryV34toV35(Database db) {
		db.execSQL("ALTER TABLE CONTACT_GROUP ADD COLUMN " + ContactGroupDao.Properties.Prefix.columnName + " TEXT ");
		db.execSQL("ALTER TABLE CONTACT ADD COLUMN " + ContactDao.Properties.Prefix.columnName + " TEXT ");
		db.execSQL("ALTER TABLE CONTACT ADD COLUMN " + ContactDao.Properties.Suffix.columnName + " TEXT ");
		db.execSQL("ALTER TABLE TASK ADD COLUMN " + TaskDao.Properties.Lpriority.columnName + " INTEGER ");
	}

	/**
	 * Adds the guest, city and invite columns.
	 */
	public void QueryV33toV34(Database db) {
		db.execSQL("ALTER TABLE CONTACT_GROUP ADD COLUMN " + ContactGroupDao.Properties.Has_guest.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE CALENDER_EVENT ADD COLUMN " + CalenderEventDao.Properties.City.columnName + " TEXT ");
		db.execSQL("ALTER TABLE CALENDER_EVENT_TO_GUEST ADD COLUMN " + CalenderEventToGuestDao.Properties.Has_invite.columnName + " INTEGER ");
	}

	/**
	 * Creates the mission and leave type tables and adds their references, then the case, visit
	 * and contact columns.
	 */
	public void QueryV27toV28(Database db, int oldVersion) {
		MissionTypeDao.createTable(db, false);
		LeavingTypeDao.createTable(db, false);
		db.execSQL("ALTER TABLE HMISSION ADD COLUMN " + HMissionDao.Properties.Mission_type_id.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE HLEAVING ADD COLUMN " + HLeavingDao.Properties.Leave_type_id.columnName + " INTEGER ");

		// When the start was 25 or 26, TAG was just created by the 26-to-27 step from the current
		// schema, which already has this column. Adding it again would fail on a duplicate.
		if (oldVersion > 26)
			db.execSQL("ALTER TABLE TAG ADD COLUMN " + TagDao.Properties.Category.columnName + " TEXT ");
		db.execSQL("ALTER TABLE CASE_ENTITY ADD COLUMN " + CaseEntityDao.Properties.Note.columnName + " TEXT ");
		db.execSQL("ALTER TABLE CASE_ENTITY ADD COLUMN " + CaseEntityDao.Properties.State.columnName + " TEXT ");
		db.execSQL("ALTER TABLE CASE_ENTITY ADD COLUMN " + CaseEntityDao.Properties.LastUpdatedState.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE VISIT ADD COLUMN " + VisitDao.Properties.NextVisitDate.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE VISIT ADD COLUMN " + VisitDao.Properties.Next_task_id.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE CONTACT ADD COLUMN " + ContactDao.Properties.Secretory_birthday.columnName + " INTEGER ");
	}

	/**
	 * Adds the chat id, support id, ticket and token columns to USER_PROFILE.
	 */
	public void QueryV530toV540(Database db) {
		db.execSQL("ALTER TABLE USER_PROFILE ADD COLUMN " + UserProfileDao.Properties.UserChatId.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE USER_PROFILE ADD COLUMN " + UserProfileDao.Properties.GarmetixSupportId.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE USER_PROFILE ADD COLUMN " + UserProfileDao.Properties.ChatTicket.columnName + " TEXT ");
		db.execSQL("ALTER TABLE USER_PROFILE ADD COLUMN " + UserProfileDao.Properties.ChatToken.columnName + " TEXT ");

	}

	/**
	 * Adds petty cash, batch, cost center and project columns. onUpgrade may run this twice, the
	 * second time inside a try.
	 */
	public void QueryV540toV550(Database db) {
		db.execSQL("ALTER TABLE PETTY_CASH ADD COLUMN " + PettyCashDao.Properties.ProjectRequire.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE PETTY_CASH_BATCH ADD COLUMN " + PettyCashBatchDao.Properties.DocNumber.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE PETTY_CASH_BATCH ADD COLUMN " + PettyCashBatchDao.Properties.IsOpen.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE COST_CENTER ADD COLUMN " + CostCenterDao.Properties.Code.columnName + " TEXT ");
		db.execSQL("ALTER TABLE PROJECT ADD COLUMN " + ProjectDao.Properties.Code.columnName + " TEXT ");
	}

	/**
	 * Adds sync, group and chat columns and creates the participant-to-conversation table.
	 */
	public void QueryV550toV560(Database db) {
		db.execSQL("ALTER TABLE CONTACT ADD COLUMN " + ContactDao.Properties.SyncStatus.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE CONTACT_GROUP ADD COLUMN " + ContactGroupDao.Properties.MainSID.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE CHAT_CONVERSATION ADD COLUMN " + ChatConversationDao.Properties.ConversationGroupOwnerId.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE CHAT_CONVERSATION ADD COLUMN " + ChatConversationDao.Properties.CurrentScrollMsgId.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE CHAT_CONVERSATION ADD COLUMN " + ChatConversationDao.Properties.Name.columnName + " TEXT ");
		db.execSQL("ALTER TABLE CHAT_MESSAGES ADD COLUMN " + ChatMessagesDao.Properties.NextId.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE CHAT_MESSAGES ADD COLUMN " + ChatMessagesDao.Properties.PreviousId.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE CHAT_MESSAGES ADD COLUMN " + ChatMessagesDao.Properties.SenderName.columnName + " TEXT ");
		ChatParticipantsToConversationDao.createTable(db, false);

	}

	/**
	 * Adds the required flags and the batch reference number.
	 */
	public void QueryV570toV580(Database db) {
		db.execSQL("ALTER TABLE MARKETING_MSG ADD COLUMN " + MarketingMsgDao.Properties.Is_required.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE MARKETING_MSG_FORM ADD COLUMN " + MarketingMsgFormDao.Properties.Is_required.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE PETTY_CASH_BATCH ADD COLUMN " + PettyCashBatchDao.Properties.RefDocNumber.columnName + " INTEGER ");
	}

	/**
	 * Adds the mission travel detail columns and the visit scan and co-visitor columns.
	 */
	public void QueryV580toV590(Database db) {
		db.execSQL("ALTER TABLE HMISSION ADD COLUMN " + HMissionDao.Properties.Transportation_method.columnName + " TEXT ");
		db.execSQL("ALTER TABLE HMISSION ADD COLUMN " + HMissionDao.Properties.Arrival_date.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE HMISSION ADD COLUMN " + HMissionDao.Properties.Departure_date.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE HMISSION ADD COLUMN " + HMissionDao.Properties.Staying_time.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE HMISSION ADD COLUMN " + HMissionDao.Properties.Stayed_at_hotel.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE HMISSION ADD COLUMN " + HMissionDao.Properties.Early_checkin.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE HMISSION ADD COLUMN " + HMissionDao.Properties.Late_checkout.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE VISIT ADD COLUMN " + VisitDao.Properties.IsScanned.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE VISIT ADD COLUMN " + VisitDao.Properties.RelatedVisitors.columnName + " TEXT ");
	}

	/**
	 * Adds the soft-delete flags that loadPettyEntryByPettyID reads.
	 */
	public void QueryV590toV600(Database db) {
		db.execSQL("ALTER TABLE PETTY_CASH_ENTRY ADD COLUMN " + PettyCashEntryDao.Properties.Deleted.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE PETTY_CASH_BATCH ADD COLUMN " + PettyCashBatchDao.Properties.Deleted.columnName + " INTEGER ");

	}

	/**
	 * Creates the message and feedback type tables and adds their references.
	 */
	public void QueryV600toV610(Database db) {
		MessageTypeDao.createTable(db, false);
		FeedbackTypeDao.createTable(db, false);
		db.execSQL("ALTER TABLE MARKETING_MSG ADD COLUMN " + MarketingMsgDao.Properties.Message_type_id.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE MARKETING_MSG ADD COLUMN " + MarketingMsgDao.Properties.Require_feedback.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE MARKETING_MSG_DATA ADD COLUMN " + MarketingMsgDataDao.Properties.Feedback_type_id.columnName + " INTEGER ");
	}

	/**
	 * Creates REGION with IF NOT EXISTS, so an existing table does not stop the chain.
	 */
	public void QueryV610toV620(Database db) {
		RegionDao.createTable(db, true);

	}

	/**
	 * Adds the absence columns and creates the absence and update-notification tables.
	 */
	public void QueryV620toV630(Database db) {
		db.execSQL("ALTER TABLE VISIT ADD COLUMN " + VisitDao.Properties.Contact_absence_id.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE TASK ADD COLUMN " + TaskDao.Properties.Present.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE PRODUCT ADD COLUMN " + ProductDao.Properties.Min_out_line_id.columnName + " INTEGER ");
		ContactAbsenceReasonDao.createTable(db, false);
		ContactAbsenceDao.createTable(db, false);
		UpdateWorkerNotifDao.createTable(db, false);

	}

	/**
	 * Adds an address reference to WEBSYS_ORDER.
	 */
	public void QueryV630toV640(Database db) {
		db.execSQL("ALTER TABLE WEBSYS_ORDER ADD COLUMN " + WebsysOrderDao.Properties.Address_id.columnName + " INTEGER ");
	}

	/**
	 * Creates the sales statistics and planning tables if missing, and adds the matching customer
	 * and task columns.
	 */
	public void QueryV640toV650(Database db) {
		SalesAvgProductDao.createTable(db, true);
		SalesAvgGroupDao.createTable(db, true);
		SalesCountProductDao.createTable(db, true);
		SalesCountGroupDao.createTable(db, true);
		ProductPlanningDao.createTable(db, true);
		db.execSQL("ALTER TABLE CUSTOMER ADD COLUMN " + CustomerDao.Properties.Avg_sales.columnName + " TEXT ");
		db.execSQL("ALTER TABLE CUSTOMER ADD COLUMN " + CustomerDao.Properties.Count_sales.columnName + " TEXT ");
		db.execSQL("ALTER TABLE TASK ADD COLUMN " + TaskDao.Properties.Confirm_status.columnName + " TEXT ");
	}

	/**
	 * Creates the order lookup tables if missing and adds one reference column per lookup to
	 * WEBSYS_ORDER.
	 */
	public void QueryV650toV660(Database db) {
		BankAccountDao.createTable(db, true);
		SellTypeDao.createTable(db, true);
		StockRoomDao.createTable(db, true);
		PostingLocationDao.createTable(db, true);
		PayerDao.createTable(db, true);
		PaymentTermDao.createTable(db, true);
		MaintenanceCenterDao.createTable(db, true);
		GarmetixOrderFieldMandatoryDao.createTable(db, true);
		db.execSQL("ALTER TABLE WEBSYS_ORDER ADD COLUMN " + WebsysOrderDao.Properties.Payer_id.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE WEBSYS_ORDER ADD COLUMN " + WebsysOrderDao.Properties.StockRoom_id.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE WEBSYS_ORDER ADD COLUMN " + WebsysOrderDao.Properties.PostingLocation_id.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE WEBSYS_ORDER ADD COLUMN " + WebsysOrderDao.Properties.BankAccount_id.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE WEBSYS_ORDER ADD COLUMN " + WebsysOrderDao.Properties.MaintenanceCenter_id.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE WEBSYS_ORDER ADD COLUMN " + WebsysOrderDao.Properties.PaymentTerm_id.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE WEBSYS_ORDER ADD COLUMN " + WebsysOrderDao.Properties.Employee_id.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE WEBSYS_ORDER ADD COLUMN " + WebsysOrderDao.Properties.SellType_id.columnName + " INTEGER ");
	}

	/**
	 * Creates the sell center and discount tables and adds the order payment and delivery columns.
	 */
	public void QueryV660toV670(Database db) {
		SellCenterDao.createTable(db, true);
		DiscountPercentageDao.createTable(db, true);
		db.execSQL("ALTER TABLE WEBSYS_ORDER ADD COLUMN " + WebsysOrderDao.Properties.SellCenter_id.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE WEBSYS_ORDER ADD COLUMN " + WebsysOrderDao.Properties.DiscountPercentage_id.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE WEBSYS_ORDER ADD COLUMN " + WebsysOrderDao.Properties.PaymentDuration.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE WEBSYS_ORDER ADD COLUMN " + WebsysOrderDao.Properties.Delivery_date.columnName + " INTEGER ");
	}

	/**
	 * Adds the national code and national id columns to CUSTOMER.
	 */
	public void QueryV670toV680(Database db) {
		db.execSQL("ALTER TABLE CUSTOMER ADD COLUMN " + CustomerDao.Properties.NationalCode.columnName + " TEXT ");
		db.execSQL("ALTER TABLE CUSTOMER ADD COLUMN " + CustomerDao.Properties.NationalId.columnName + " TEXT ");
	}

	/**
	 * Adds the center profile and group role columns, then creates the section and base-info
	 * tables, each with IF NOT EXISTS.
	 */
	public void QueryV680toV690(Database db) {
		db.execSQL("ALTER TABLE CENTER ADD COLUMN " + CenterDao.Properties.CenterTypeId.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE CENTER ADD COLUMN " + CenterDao.Properties.Website.columnName + " TEXT ");
		db.execSQL("ALTER TABLE CENTER ADD COLUMN " + CenterDao.Properties.Speciality.columnName + " TEXT ");
		db.execSQL("ALTER TABLE CENTER ADD COLUMN " + CenterDao.Properties.Academic.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE CENTER ADD COLUMN " + CenterDao.Properties.Ownership.columnName + " TEXT ");
		db.execSQL("ALTER TABLE CENTER ADD COLUMN " + CenterDao.Properties.SectionCount.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE CENTER ADD COLUMN " + CenterDao.Properties.Military.columnName + " TEXT ");
		db.execSQL("ALTER TABLE CENTER ADD COLUMN " + CenterDao.Properties.SocialMedia.columnName + " TEXT ");
		db.execSQL("ALTER TABLE CONTACT_GROUP ADD COLUMN " + ContactGroupDao.Properties.People.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE CONTACT_GROUP ADD COLUMN " + ContactGroupDao.Properties.Nurse.columnName + " INTEGER ");
		CenterPhoneDao.createTable(db, true);
		CenterToChairmanDao.createTable(db, true);
		CenterToCustomerDao.createTable(db, true);
		CenterTypeDao.createTable(db, true);
		SectionDao.createTable(db, true);
		SectionNameDao.createTable(db, true);
		SectionPhoneDao.createTable(db, true);
		SectionToContactDao.createTable(db, true);
		SectionToChairmanDao.createTable(db, true);
		SectionToRecommenderDao.createTable(db, true);
		SectionToHeadNurseDao.createTable(db, true);
		BaseInfoFormDao.createTable(db, true);
		BaseInfoQuestionDao.createTable(db, true);
		BaseInfoOptionDao.createTable(db, true);
		BaseInfoAnswerDao.createTable(db, true);
		BaseInfoFinalAnswerDao.createTable(db, true);
		BaseInfoFormToQuestionDao.createTable(db, true);
		BaseInfoOptionToAnswerDao.createTable(db, true);
		BaseInfoOptionToFinalAnswerDao.createTable(db, true);
	}

	/**
	 * Creates the route tables if missing.
	 */
	public void QueryV690toV700(Database db) {
		RouteDao.createTable(db, true);
		CustomerToRouteDao.createTable(db, true);
	}

	/**
	 * Adds the soft-delete flag to task product items and creates the table that the
	 * getMarketingMsgForm task filter queries.
	 */
	public void QueryV700toV710(Database db) {
		db.execSQL("ALTER TABLE TASK_PRODUCT_SPEC_ITEM ADD COLUMN " + TaskProductSpecItemDao.Properties.Deleted.columnName + " INTEGER ");
		TaskMarketingMsgProductSpecItemDao.createTable(db, true);
	}

	/**
	 * Adds the product spec and product group references to the question form.
	 */
	public void QueryV710toV720(Database db) {
		db.execSQL("ALTER TABLE SEGMENTATION_QUESTION_FORM ADD COLUMN " + SegmentationQuestionFormDao.Properties.ProductSpecId.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE SEGMENTATION_QUESTION_FORM ADD COLUMN " + SegmentationQuestionFormDao.Properties.ProductGroupId.columnName + " INTEGER ");
	}

	/**
	 * Adds the customer segment ranking column.
	 */
	public void QueryV720toV730(Database db) {
		db.execSQL("ALTER TABLE CUSTOMER ADD COLUMN " + CustomerDao.Properties.SegRanking.columnName + " TEXT ");
	}

	/**
	 * Shared by starting versions 73 to 76. Both columns are checked before adding and both tables
	 * use IF NOT EXISTS, so rerunning the step makes no change.
	 */
	public void QueryV730toV770(Database db) {
		// add the elapsed-time columns only when they are missing
		if (!columnExists(db, "VISIT", VisitDao.Properties.InElapsedTime.columnName)) {
			db.execSQL("ALTER TABLE VISIT ADD COLUMN " + VisitDao.Properties.InElapsedTime.columnName + " INTEGER ");
		}
		if (!columnExists(db, "VISIT", VisitDao.Properties.OutElapsedTime.columnName)) {
			db.execSQL("ALTER TABLE VISIT ADD COLUMN " + VisitDao.Properties.OutElapsedTime.columnName + " INTEGER ");
		}

		NearbyWifiSnapshotDao.createTable(db, true);
		GeoTrackDao.createTable(db, true);
	}

	/**
	 * Creates the visit check property table if missing.
	 */
	public void QueryV770toV780(Database db) {
		VisitCheckPropertyDao.createTable(db, true);
	}

	//check if a column exists on the table
	private boolean columnExists(Database db, String tableName, String columnName) {
		Cursor cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
		try {
			int nameIndex = cursor.getColumnIndex("name");
			while (cursor.moveToNext()) {
				if (columnName.equalsIgnoreCase(cursor.getString(nameIndex))) {
					return true;
				}
			}
		} finally {
			cursor.close();
		}
		return false;
	}


	/**
	 * Adds the two marketing message flags to PRODUCT_SPEC.
	 */
	public void QueryV780toV790(Database db) {
		db.execSQL("ALTER TABLE PRODUCT_SPEC ADD COLUMN " + ProductSpecDao.Properties.Is_marketing_msg.columnName + " INTEGER ");
		db.execSQL("ALTER TABLE PRODUCT_SPEC ADD COLUMN " + ProductSpecDao.Properties.Is_marketing_msg_ph.columnName + " INTEGER ");
	}

	// add the VisitFreq column to CUSTOMER when it is missing
	public void QueryV790toV800(Database db) {
		// Runs after every chain, so the column check is what keeps it from failing when the
		// column is already present.
		if (!columnExists(db, "CUSTOMER", CustomerDao.Properties.VisitFreq.columnName)) {
			db.execSQL("ALTER TABLE CUSTOMER ADD COLUMN " + CustomerDao.Properties.VisitFreq.columnName + " TEXT ");
		}
	}


}
