/*
 * Holds one row of the INVOICE_ITEM table: price, quantity, totals and discount, local foreign
 * keys to an invoice and a product spec, a separate server id in SID, and created/updated
 * timestamps. setJSON fills the fields from a server JSON object and maps the server ids of the
 * invoice and product spec to local primary keys through DataBaseManager lookups. save and remove
 * pass the InvoiceItemDao of the global Garmetix session to base-class helpers, and
 * getInsertStatement builds a prepared INSERT that stamps both timestamps with the current time.
 * The relation getters and delete, refresh and update only work after InvoiceItemDao has attached
 * a DaoSession through __setDaoSession.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceItem extends GarmetixEntity{

	private Double price;

	private Double rowTotal;

	private Double qty;

	private Double finalTotal;

	private Double discount;

	private Long invoice_id;

	private Long product_spec_id;

	private Long id;

	private Boolean valid;

	private Long SID;

	private Date createdAt;

	private Date updatedAt;

	/**
	 * Cached Invoice for invoice_id. It is only current while Items__resolvedKey equals
	 * invoice_id.
	 */
	private Invoice Items;

	private ProductSpec ProductSpec;

	/** Used to resolve relations */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient InvoiceItemDao myDao;

	/**
	 * The key that Items was last loaded or set for. While it is null, getItems queries the
	 * database again.
	 */
	private transient Long Items__resolvedKey;

	private transient Long ProductSpec__resolvedKey;

	/**
	 * Argument order follows column order, which lets InvoiceItemDao.readEntity build an item
	 * straight from a cursor row. No session is attached here.
	 */
	public InvoiceItem(Double price, Double rowTotal, Double qty,
			Double finalTotal, Double discount, Long invoice_id,
			Long product_spec_id, Long id, Boolean valid, Long SID,
			Date createdAt, Date updatedAt) {
		this.price = price;
		this.rowTotal = rowTotal;
		this.qty = qty;
		this.finalTotal = finalTotal;
		this.discount = discount;
		this.invoice_id = invoice_id;
		this.product_spec_id = product_spec_id;
		this.id = id;
		this.valid = valid;
		this.SID = SID;
		this.createdAt = createdAt;
		this.updatedAt = updatedAt;
	}

	public InvoiceItem() {
	}

	public InvoiceItem(Long id) {
		this.id = id;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Double getRowTotal() {
		return rowTotal;
	}

	public void setRowTotal(Double rowTotal) {
		this.rowTotal = rowTotal;
	}

	public Double getQty() {
		return qty;
	}

	public void setQty(Double qty) {
		this.qty = qty;
	}

	public Double getFinalTotal() {
		return finalTotal;
	}

	public void setFinalTotal(Double finalTotal) {
		this.finalTotal = finalTotal;
	}

	public Double getDiscount() {
		return discount;
	}

	public void setDiscount(Double discount) {
		this.discount = discount;
	}

	public Long getInvoice_id() {
		return invoice_id;
	}

	public void setInvoice_id(Long invoice_id) {
		this.invoice_id = invoice_id;
	}

	public Long getProduct_spec_id() {
		return product_spec_id;
	}

	public void setProduct_spec_id(Long product_spec_id) {
		this.product_spec_id = product_spec_id;
	}

	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Boolean getValid() {
		return valid;
	}

	public void setValid(Boolean valid) {
		this.valid = valid;
	}

	@Override
	public Long getSID() {
		return SID;
	}

	@Override
	public void setSID(Long SID) {
		this.SID = SID;
	}

	@Override
	public Date getCreatedAt() {
		return createdAt;
	}

	@Override
	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	@Override
	public Date getUpdatedAt() {
		return updatedAt;
	}

	@Override
	public void setUpdatedAt(Date updatedAt) {
		this.updatedAt = updatedAt;
	}

	@Override
	public String getTableName() {
		return "INVOICE_ITEM";
	}

	@Override
	public void setJSON(JSONObject jo, Context c) throws JSONException, GarmetixException {

		// The JSON keys are the Property names such as "price", not the column names. getDouble
		// throws JSONException when a key is missing or not numeric.
		setPrice(jo.getDouble(InvoiceItemDao.Properties.Price.name));

		setRowTotal(jo.getDouble(InvoiceItemDao.Properties.RowTotal.name));

		setQty(jo.getDouble(InvoiceItemDao.Properties.Qty.name));

		setFinalTotal(jo.getDouble(InvoiceItemDao.Properties.FinalTotal.name));

		setDiscount(jo.getDouble(InvoiceItemDao.Properties.Discount.name));

		// The JSON invoice_id holds the invoice's server id, which is looked up by SID and
		// replaced with the local primary key. If no local invoice matches, invoice_id is left as
		// it was, so invoices must be stored before their items to get linked.
		Invoice invoice = DataBaseManager.instance(c).loadInvoiceBySID(jo.getLong(InvoiceItemDao.Properties.Invoice_id.name));
		if(invoice != null)
			setInvoice_id(invoice.getId());

		ProductSpec productSpec = DataBaseManager.instance(c).loadProductSpecBySID(jo.getLong(InvoiceItemDao.Properties.Product_spec_id.name));
		if(productSpec != null)
			setProduct_spec_id(productSpec.getId());

		// The JSON "id" is the server's id and is stored as SID. The local id is not touched.
		setSID(jo.getLong(InvoiceItemDao.Properties.Id.name));
	}

	@Override
	public JSONObject getJSON(Context c) throws JSONException {
		return null;
	}

	@Override
	public boolean isBaseData() {
		return false;
	}

	@Override
	public void save(Context c, boolean validateItem) throws GarmetixException {
		// Uses the DAO from the global Garmetix session, not the daoSession field, so saving works
		// on a detached item too.
		_save(c,Garmetix.getDaoSession().getInvoiceItemDao(),validateItem);
	}

	@Override
	public void remove(Context c) throws GarmetixException {
		_remove(c,Garmetix.getDaoSession().getInvoiceItemDao());
	}

	@Override
	public void removeCompletely(Context c) throws GarmetixException {

	}

	@Override
	public boolean isValid(Context c) {
		// A null valid counts as not valid.
		return Boolean.TRUE.equals(getValid());
	}

	@Override
	public boolean isSendable(Context c) {
		return isValid(c);
	}

	@Override
	public SQLiteStatement getInsertStatement(Context c) throws Exception {

		StringBuilder sb = new StringBuilder();
		sb.append("INSERT INTO ");
		sb.append(getTableName());
		sb.append(" (");
		sb.append(InvoiceItemDao.Properties.Price.columnName);
		sb.append(", ");
		sb.append(InvoiceItemDao.Properties.RowTotal.columnName);
		sb.append(", ");
		sb.append(InvoiceItemDao.Properties.Qty.columnName);
		sb.append(", ");
		sb.append(InvoiceItemDao.Properties.FinalTotal.columnName);
		sb.append(", ");
		sb.append(InvoiceItemDao.Properties.Discount.columnName);
		sb.append(", ");
		sb.append(InvoiceItemDao.Properties.Invoice_id.columnName);
		sb.append(", ");
		sb.append(InvoiceItemDao.Properties.Product_spec_id.columnName);
		sb.append(", ");
		sb.append(InvoiceItemDao.Properties.SID.columnName);
		sb.append(", ");
		sb.append(InvoiceItemDao.Properties.CreatedAt.columnName);
		sb.append(", ");
		sb.append(InvoiceItemDao.Properties.UpdatedAt.columnName);
		// Ten placeholders, in the order of the columns listed above. _id is not listed, so
		// AUTOINCREMENT assigns it.
		sb.append(") VALUES (?,?,?,?,?,?,?,?,?,?);");

		String sql = sb.toString();
		SQLiteStatement stmt = DataBaseManager.instance(c).getWritableDatabase().compileStatement(sql);

		// These five getters are unboxed into primitive doubles, so price, rowTotal, qty,
		// finalTotal and discount must be non-null here or a NullPointerException is thrown.
		stmt.bindDouble(1, getPrice());
		stmt.bindDouble(2, getRowTotal());
		stmt.bindDouble(3, getQty());
		stmt.bindDouble(4, getFinalTotal());
		stmt.bindDouble(5, getDiscount());
		// Foreign keys and SID go through the inherited bindLong helper, which takes the statement
		// as its first argument.
		bindLong(stmt,6, getInvoice_id());
		bindLong(stmt,7, getProduct_spec_id());
		bindLong(stmt,8, getSID());
		// One Date instance gives created and updated the same millisecond value.
		Date d = new Date();
		bindLong(stmt, 9, d.getTime());
		bindLong(stmt, 10, d.getTime());

		// The statement is compiled on the writable database, and the caller is responsible for
		// executing and closing it.
		return stmt;
	}

	/** To-one relationship, resolved on first access. */
	public Invoice getItems() {
		// The query runs again when the relation was never resolved or when invoice_id has changed
		// since. For example, changing invoice_id from 5 to 7 triggers a fresh load.
		Long __key = this.invoice_id;
		if (Items__resolvedKey == null || !Items__resolvedKey.equals(__key)) {
			final DaoSession daoSession = this.daoSession;
			if (daoSession == null) {
				// An item that was built with new and never loaded or inserted through a DAO has
				// no session.
				throw new DaoException("Entity is detached from DAO context");
			}
			// The load runs outside the lock. The lock only keeps the cached object and its key
			// assigned together.
			Invoice ItemsNew = daoSession.getInvoiceDao().load(__key);
			synchronized (this) {
				Items = ItemsNew;
				Items__resolvedKey = __key;
			}
		}
		return Items;
	}

	public void setItems(Invoice items) {
		synchronized (this) {
			this.Items = items;
			// Setting the relation also rewrites the foreign key and marks it resolved. For
			// example, an invoice with id 5 sets invoice_id and Items__resolvedKey to 5, so
			// getItems returns it without a query.
			invoice_id = items ==null?null:items.getId();
			Items__resolvedKey = invoice_id;
		}
	}

	/** To-one relationship, resolved on first access. */
	public ProductSpec getProductSpec() {
		// Same lazy resolution as getItems, keyed on product_spec_id.
		Long __key = this.product_spec_id;
		if (ProductSpec__resolvedKey == null || !ProductSpec__resolvedKey.equals(__key)) {
			final DaoSession daoSession = this.daoSession;
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			ProductSpec ProductSpecNew = daoSession.getProductSpecDao().load(__key);
			synchronized (this) {
				ProductSpec = ProductSpecNew;
				ProductSpec__resolvedKey = __key;
			}
		}
		return ProductSpec;
	}

	public void setProductSpec(ProductSpec productSpec) {
		synchronized (this) {
			this.ProductSpec = productSpec;
			// As in setItems, a null spec clears product_spec_id.
			product_spec_id = productSpec == null ? null : productSpec.getId();
			ProductSpec__resolvedKey = product_spec_id;
		}
	}

	/**
	 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
	 * Entity must attached to an entity context.
	 */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/**
	 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
	 * Entity must attached to an entity context.
	 */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

	/**
	 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
	 * Entity must attached to an entity context.
	 */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		// myDao follows the session, so passing null detaches the item for both relations and the
		// delete, refresh and update calls.
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getInvoiceItemDao() : null;
	}
}
