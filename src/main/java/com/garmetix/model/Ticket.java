/*
 * Holds a ticket record made of a number, error text, title, status and a backup address, plus the
 * common id, SID, valid and timestamp fields. save and remove pass TicketDao, taken from the
 * global DaoSession, to _save and _remove. The JSON and statement hooks produce nothing: getJSON
 * and getInsertStatement return null, and setJSON changes no field. isValid always returns false,
 * so isSendable is false as well.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity mapped to table "TICKET".
 */
public class Ticket extends GarmetixEntity {

    private String ticketNumber;
    private String errorTxt;
    private String title;
    /**
     * Status and BackUpAddress keep capitalised names that match their property names in
     * TicketDao.
     */
    private String Status;
    private String BackUpAddress;
    private Long id;
    private Boolean valid;
    /**
     * Server-side identifier. TicketDao stores it in a UNIQUE column, so two tickets cannot share
     * one non-null SID.
     */
    private Long SID;
    /**
     * createdAt must be non-null when saved, because TicketDao binds it without a check into a NOT
     * NULL column.
     */
    private java.util.Date createdAt;
    private java.util.Date updatedAt;

    public Ticket() {
    }

    public Ticket(Long id) {
        this.id = id;
    }

    /**
     * The arguments follow TicketDao's column order, which the constructor-based readEntity relies
     * on.
     */
    public Ticket(String ticketNumber, String errorTxt, String title, String Status, String BackUpAddress, Long id, Boolean valid, Long SID, java.util.Date createdAt, java.util.Date updatedAt) {
        this.ticketNumber = ticketNumber;
        this.errorTxt = errorTxt;
        this.title = title;
        this.Status = Status;
        this.BackUpAddress = BackUpAddress;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public String getErrorTxt() {
        return errorTxt;
    }

    public void setErrorTxt(String errorTxt) {
        this.errorTxt = errorTxt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getBackUpAddress() {
        return BackUpAddress;
    }

    public void setBackUpAddress(String BackUpAddress) {
        this.BackUpAddress = BackUpAddress;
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
    public java.util.Date getCreatedAt() {
        return createdAt;
    }

    @Override
    public void setCreatedAt(java.util.Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public java.util.Date getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public void setUpdatedAt(java.util.Date updatedAt) {
        this.updatedAt = updatedAt;
    }

	@Override
	public String getTableName() {
		return "TICKET";
	}

	@Override
	public JSONObject getJSON(Context context) throws JSONException {
		
        return null;
	}

	@Override
	public void setJSON(JSONObject entity, Context context)
			throws JSONException, GarmetixException {
		
	}

	@Override
	public void save(Context context, boolean fromBackground)
			throws GarmetixException {
		// Uses the DAO from the global DaoSession held by Garmetix.
		_save(context, Garmetix.getDaoSession().getTicketDao(), fromBackground);
		
	}

	@Override
	public boolean isValid(Context context) {
		return false;
	}

	@Override
	public void remove(Context context) throws GarmetixException {
		_remove(context, Garmetix.getDaoSession().getTicketDao());
	}

	@Override
	public boolean isBaseData() {
		return false;
	}

	@Override
	public SQLiteStatement getInsertStatement(Context context) throws Exception {
		return null;
	}

	@Override
	public boolean isSendable(Context context) {
		// Since isValid always returns false, no Ticket is reported as sendable.
		return this.isValid(context);
	}

	@Override
	public void removeCompletely(Context context) throws GarmetixException {
		
	}



}
