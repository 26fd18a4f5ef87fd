/*
 * Robolectric tests of the greenDAO data layer on a database reset before each test. They check
 * that every Dao source file is registered in the session and has a table with exactly its
 * property columns. They check that rows written through save or the session read back unchanged,
 * and that a backup file restores the rows of its time. The rest cover how entities map to and
 * from JSON and resolve their to-one relations. The row, contact and phone helpers build the rows,
 * setting a server id (SID) and a creation date before inserting.
 */
package com.garmetix.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.garmetix.TestSupport;
import com.garmetix.util.FileUtil;
import com.garmetix.view.Garmetix;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The data layer: the schema of a new database, a row's way through a DAO, and backup/restore. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * Application context from TestSupport, set in setUp and passed to every save, JSON and backup
     * call.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        context = TestSupport.context();
    }

    @Test
    public void aFreshDatabaseHasATableWithAllColumnsForEveryDao() throws Exception {
        Set<String> daoFiles = new TreeSet<>();
        // Read relative to the working directory, the source folder lists every Dao class by file
        // name, giving the set the session must register.
        for (String name : new File("src/main/java/com/garmetix/model").list()) {
            if (name.endsWith("Dao.java")) {
                daoFiles.add(name.replace(".java", ""));
            }
        }
        DataBaseManager database = DataBaseManager.instance(context);
        Set<String> registered = new TreeSet<>();
        // getAllDaos yields the session's registered DAOs, and each is checked against its table.
        for (AbstractDao<?, ?> dao : database.getDaoSession().getAllDaos()) {
            registered.add(dao.getClass().getSimpleName());
            Set<String> columns = new TreeSet<>();
            try (Cursor cursor = database.select("PRAGMA table_info(" + dao.getTablename() + ")")) {
                while (cursor.moveToNext()) {
                    columns.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                }
            }
            Set<String> expected = new TreeSet<>();
            for (Property property : dao.getProperties()) {
                expected.add(property.columnName);
            }
            // The sets compare regardless of order; a column in the table but not in the DAO, or
            // the reverse, fails with the table name as the message.
            assertEquals(dao.getTablename(), expected, columns);
        }
        // The sets must be equal: no Dao source without a registered DAO, and no registered DAO
        // without a source file.
        assertEquals(daoFiles, registered);
    }

    @Test
    public void aContactWithItsPhonesReadsBackAsWritten() throws Exception {
        // The contact has a birthday and two phones, the mobile one saved first.
        Contact contact = contact("Sara", new Date(946684800000L));
        ContactPhone mobile = phone(contact, "09121234567", true);
        ContactPhone office = phone(contact, "02188776655", false);

        // Clearing the session's identity scope makes the load read the row from the database
        // instead of returning the cached object, as assertNotSame confirms.
        Garmetix.getDaoSession().clear();
        Contact back = Garmetix.getDaoSession().getContactDao().load(contact.getId());
        assertNotSame(contact, back);
        // Comparing the JSON texts compares, in one step, every field getJSON writes.
        assertEquals(contact.getJSON(context).toString(), back.getJSON(context).toString());
        assertEquals(Boolean.TRUE, back.getValid());
        List<String> phones = new ArrayList<>();
        for (ContactPhone phone : back.getPhones()) {
            phones.add(phone.getJSON(context).toString());
        }
        // Phones must come back in the order they were saved: mobile, then office.
        assertEquals(List.of(mobile.getJSON(context).toString(), office.getJSON(context).toString()), phones);
    }

    @Test
    public void aBackupRestoresTheRowsItWasTakenWith() throws Exception {
        DataBaseManager database = DataBaseManager.instance(context);
        Contact kept = contact("Kept", null);
        // Exporting writes one file, and exactly one must be in the backup folder.
        assertTrue(database.ExportDatabase(null, context));
        File[] backups = FileUtil.getBackUpPath(context).listFiles();
        assertEquals(1, backups.length);

        // After the backup, the kept contact is removed and another added, so the restore must
        // undo both.
        kept.remove(context);
        contact("Later", null);
        assertTrue(database.RestorDatabase(backups[0], null, context));

        // Cleared again so that loadAll reads the restored rows, not cached entities.
        Garmetix.getDaoSession().clear();
        List<Contact> contacts = Garmetix.getDaoSession().getContactDao().loadAll();
        assertEquals(1, contacts.size());
        assertEquals("Kept", contacts.get(0).getFirstName());
    }

    @Test
    public void anAddressGoesOutWithItsOwnRegionBesideItsRegionText() throws Exception {
        ContactAddress address = new ContactAddress();
        address.setRegion("5");
        address.setRegionText("District 5");
        address.setCreatedAt(new Date());
        address.setUpdatedAt(new Date());

        // getJSON writes region and region text under their own property names, so neither
        // overwrites the other.
        JSONObject json = address.getJSON(context);
        assertEquals("5", json.getString(ContactAddressDao.Properties.Region.name));
        assertEquals("District 5", json.getString(ContactAddressDao.Properties.RegionText.name));
    }

    @Test
    public void aContractFromTheServerKeepsItsProductGroupByTheGroupsServerId() throws Exception {
        ProductGroup group = new ProductGroup();
        group.setName("Vitamins");
        // 40 is the group's server id; its local id is assigned by the insert.
        group.setSID(40L);
        group.setCreatedAt(new Date());
        Garmetix.getDaoSession().getProductGroupDao().insert(group);

        Contract contract = new Contract();
        // group_id in the server JSON is a server id, and setJSON must store the local id of the
        // group whose SID is 40.
        contract.setJSON(new JSONObject("{\"group_id\":40,\"createdAt\":1700000000000,\"updatedAt\":1700000000000}"), context);
        assertEquals(group.getId(), contract.getGroup_id());
    }

    @Test
    public void aCategoryFormQuestionLoadsItsCategoryQuestionFormAndGroup() throws Exception {
        // SIDs 5, 6, 7 and 9 all differ, so each relation resolved below can be told apart by SID.
        VisitCategory category = row(new VisitCategory(), 5);
        SegmentationQuestionForm form = row(new SegmentationQuestionForm(), 6);
        ContactGroup group = new ContactGroup();
        group.setName("Doctors");
        row(group, 7);
        CategoryFormQuestion link = new CategoryFormQuestion();
        link.setCategory_id(category.getId());
        link.setQuestion_form_id(form.getId());
        link.setGroup_id(group.getId());
        row(link, 9);

        // The to-one getters load each related row from the ids set above; loadDeep then fetches
        // the same relations together with the row in one joined query.
        assertEquals(category.getSID(), link.getCategoryToQuestionForm_cat().getSID());
        assertEquals(form.getSID(), link.getCategoryToQuestionForm_que().getSID());
        assertEquals(group.getSID(), link.getCategoryToQuestionForm_group().getSID());
        CategoryFormQuestion deep = Garmetix.getDaoSession().getCategoryFormQuestionDao().loadDeep(link.getId());
        assertEquals(category.getSID(), deep.getCategoryToQuestionForm_cat().getSID());
        assertEquals(form.getSID(), deep.getCategoryToQuestionForm_que().getSID());
        assertEquals(group.getSID(), deep.getCategoryToQuestionForm_group().getSID());
    }

    @Test
    public void aCategoryMarketingFormLinkLoadsItsCategoryFormAndGroup() throws Exception {
        // The same shape as the question-form test, for a link to a MarketingMsgForm, without
        // loadDeep.
        VisitCategory category = row(new VisitCategory(), 5);
        MarketingMsgForm form = row(new MarketingMsgForm(), 6);
        ContactGroup group = new ContactGroup();
        group.setName("Doctors");
        row(group, 7);
        CategoryMarketingMsgForm link = new CategoryMarketingMsgForm();
        link.setCategory_id(category.getId());
        link.setMarketingMsg_form_id(form.getId());
        link.setGroup_id(group.getId());
        row(link, 9);

        assertEquals(category.getSID(), link.getCategoryToQuestionForm_cat().getSID());
        assertEquals(form.getSID(), link.getCategoryToQuestionForm_que().getSID());
        assertEquals(group.getSID(), link.getCategoryToQuestionForm_group().getSID());
    }

    @Test
    public void anInvoiceItemLoadsTheInvoiceItIsOn() throws Exception {
        Invoice invoice = row(new Invoice(), 5);
        InvoiceItem item = new InvoiceItem();
        item.setInvoice_id(invoice.getId());
        row(item, 9);

        // getItems resolves invoice_id to the invoice row, both lazily and through loadDeep.
        assertEquals(invoice.getSID(), item.getItems().getSID());
        InvoiceItem deep = Garmetix.getDaoSession().getInvoiceItemDao().loadDeep(item.getId());
        assertEquals(invoice.getSID(), deep.getItems().getSID());
    }

    @Test
    public void aMarketingMessageDataLoadsItsVisitMessageAndForm() throws Exception {
        Visit visit = row(new Visit(), 5);
        MarketingMsg message = row(new MarketingMsg(), 6);
        MarketingMsgForm form = row(new MarketingMsgForm(), 7);
        MarketingMsgData data = new MarketingMsgData();
        data.setVisit_id(visit.getId());
        data.setMarketingMsg_id(message.getId());
        data.setMarketingMsg_form_id(form.getId());
        row(data, 9);

        // Visit, message and form each resolve from their own id.
        assertEquals(visit.getSID(), data.getMarketingMsgData_visit().getSID());
        assertEquals(message.getSID(), data.getMarketingMsg_data().getSID());
        assertEquals(form.getSID(), data.getMarketingMsg_data_from().getSID());
    }

    @Test
    public void aLinkNotYetSyncedGivesAnUpdateStatementThatMatchesNoRow() throws Exception {
        // Each link is inserted directly through the session, without save.
        ContactToSubContactGroup subGroupLink = new ContactToSubContactGroup(4L, 6L, null, true, null, new Date(), new Date());
        Garmetix.getDaoSession().insert(subGroupLink);
        ContactToContactGroup groupLink = new ContactToContactGroup(4L, 6L, null, true, null, new Date(), new Date());
        Garmetix.getDaoSession().insert(groupLink);
        CustomerToContact customerLink = new CustomerToContact();
        customerLink.setCustomer_id(4L);
        customerLink.setContact_id(6L);
        customerLink.setCreatedAt(new Date());
        Garmetix.getDaoSession().insert(customerLink);

        // executeUpdateDelete returns the number of rows changed, so 0 means each link's update
        // statement matches no row, its own stored row included.
        assertEquals(0, subGroupLink.getUpdateStatement(context).executeUpdateDelete());
        assertEquals(0, groupLink.getUpdateStatement(context).executeUpdateDelete());
        assertEquals(0, customerLink.getUpdateStatement(context).executeUpdateDelete());
    }

    @Test
    public void aCustomerContactLinkSendsTheCustomerOnlyFromACustomerIdOrADeletesSid() throws Exception {
        Customer customer = row(new Customer(), 50);
        CustomerToContact link = new CustomerToContact();
        // a synced link's SID is its own id, here one whose decoding would name the customer
        link.setId(CustomerToContact.encode(3, customer.getId()));
        link.setSID(null);
        link.setCreatedAt(new Date());
        Garmetix.getDaoSession().insert(link);
        // With no customer_id and no SID, the customer goes out as an empty string even though the
        // id would name the customer.
        assertEquals("", link.getJSON(context).getString(CustomerToContactDao.Properties.Customer_id.name));

        link.setCustomer_id(customer.getId());
        // setSIDDelete is called while customer_id names the customer; customer_id is then zeroed,
        // so the 50 read below, the SID row gave the customer, comes from what setSIDDelete kept.
        link.setSIDDelete();
        link.setCustomer_id(0L);
        assertEquals(50L, link.getJSON(context).getLong(CustomerToContactDao.Properties.Customer_id.name));
    }

    /** Inserts a row with the given server id. */
    private static <T extends GarmetixEntity> T row(T entity, long sid) {
        // Sets SID and creation date, then inserts through the session, which picks the DAO by the
        // entity's class.
        entity.setSID(sid);
        entity.setCreatedAt(new Date());
        Garmetix.getDaoSession().insert(entity);
        return entity;
    }

    private Contact contact(String firstName, Date birthday) throws Exception {
        Contact contact = new Contact();
        contact.setFirstName(firstName);
        contact.setLastName("Karimi");
        contact.setBirthday(birthday);
        contact.setIs_confirm(true);
        contact.setValid(true);
        // Every contact made here has SID 7; only the first name and birthday vary.
        contact.setSID(7L);
        contact.save(context, false);
        return contact;
    }

    private ContactPhone phone(Contact owner, String number, boolean mobile) throws Exception {
        ContactPhone phone = new ContactPhone();
        phone.setPhone(number);
        phone.setIs_mobile(mobile);
        phone.setPrimary(mobile);
        phone.setValid(true);
        // owner_id ties the phone to the contact, which is how getPhones finds it.
        phone.setOwner_id(owner.getId());
        phone.save(context, false);
        return phone;
    }
}
