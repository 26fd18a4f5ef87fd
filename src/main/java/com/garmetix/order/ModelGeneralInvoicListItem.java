/*
 * Holds one invoice list row. It carries the id text that InvoiceListAdaptor splits on '*' into
 * product and order item ids, three display texts, and a checked flag the adapter flips to track
 * delete selection. It also carries an int itemId that the adapter's getItemId reads directly.
 */
package com.garmetix.order;

public class ModelGeneralInvoicListItem {
	private String id;
	private String uplefttext = null;
	private String upmiddletext = null;
	private String uprighttext = null;
	/**
	 * Package-private as well as behind accessors; the adapter changes it through setChecked.
	 */
	boolean isChecked;
	private String attachPath = null;
	private int background = 0;
	
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUplefttext() {
		return uplefttext;
	}
	public void setUplefttext(String uplefttext) {
		this.uplefttext = uplefttext;
	}
	public String getUpmiddletext() {
		return upmiddletext;
	}
	public void setUpmiddletext(String upmiddletext) {
		this.upmiddletext = upmiddletext;
	}
	public String getUprighttext() {
		return uprighttext;
	}
	public void setUprighttext(String uprighttext) {
		this.uprighttext = uprighttext;
	}
	/**
	 * Read directly by the adapter's getItemId; within this class, getA and setA are its
	 * accessors.
	 */
	int itemId;
	public int getA() {
		return itemId;
	}
	public void setA(int a) {
		this.itemId = a;
	}
	public String getAttachPath() {
		return attachPath;
	}
	public void setAttachPath(String attachPath) {
		this.attachPath = attachPath;
	}
	public int getBackground() {
		return background;
	}
	public void setBackground(int background) {
		this.background = background;
	}

	
}
