/*
 * Loads contacts for a list from the local database as a Cursor, following the AsyncTaskLoader
 * contract. loadInBackground runs loadData on a worker thread. loadData assembles one SQL string
 * from the group id, sort id and location given to the constructor and hands it to
 * DataBaseManager.select. The resulting cursor is kept in a field, so GetCursorContactByGroup can
 * return it later and reset can close it. The isComplete flag is cleared when each load starts and
 * set once the query returns, and isLoading reports it.
 */
package com.garmetix.view;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;

import androidx.loader.content.AsyncTaskLoader;

import com.garmetix.model.ContactAddressDao;
import com.garmetix.model.ContactDao;
import com.garmetix.model.ContactGroupDao;
import com.garmetix.model.ContactPhoneDao;
import com.garmetix.model.ContactToContactGroupDao;
import com.garmetix.model.DataBaseManager;

public class DataLoaderContactForTask extends AsyncTaskLoader<Cursor> {
	/**
	 * Cursor from the most recent load; it is null before the first load and after reset, and
	 * reset closes it.
	 */
	Cursor CursorContact = null;
	
	private boolean isComplete = false;
	private Context ctx;
	long mContactGroupID;
	int mSortId;
	Location mLocation;

	public DataLoaderContactForTask(Context context, long groupID, int sortId, Location mLocation) {
		super(context);
		ctx = context;
		mContactGroupID = groupID;
		mSortId = sortId;
		this.mLocation = mLocation;
	}

	public void loadData() {
		isComplete = false;
		String query = "";
		// A positive group id keeps only contacts linked to that group in
		// CONTACT_TO_CONTACT_GROUP, through an inner join; zero or a negative id lists every
		// contact. Both forms group by contact id, so each contact yields one row, with all its
		// phones joined into one string separated by '-'.
		if (mContactGroupID > 0) {
			query = "SELECT distinct  T."+ ContactDao.Properties.Id.columnName
		
					+" , T."+ContactDao.Properties.FirstName.columnName+" , T."+ContactDao.Properties.LastName.columnName
					+" , T."+ContactDao.Properties.NamePrefix.columnName	
					+" , T."+ContactDao.Properties.PrimaryAddress.columnName	
					+" ,GROUP_CONCAT(TP. "+ContactPhoneDao.Properties.Phone.columnName+",'-') as "
					+ContactPhoneDao.Properties.Phone.columnName
					+" , CA."+ContactAddressDao.Properties.Lat.columnName+" as "
					+ContactAddressDao.Properties.Lat.columnName
					+" , CA."+ContactAddressDao.Properties.Lng.columnName+" as "
					+ContactAddressDao.Properties.Lng.columnName
					
					+" FROM CONTACT T inner join CONTACT_TO_CONTACT_GROUP G on "
					+"(T."+ContactGroupDao.Properties.Id.columnName+"= G."+ContactToContactGroupDao.Properties.Contact_id.columnName
					+" AND G."+ContactToContactGroupDao.Properties.Group_id.columnName+" =  "+mContactGroupID
					+"  ) " 
					+" left join CONTACT_PHONE TP on (TP."+ContactPhoneDao.Properties.Owner_id.columnName
					+"=T."+ContactDao.Properties.Id.columnName+")"
					+" left join CONTACT_ADDRESS CA on (CA."+ContactAddressDao.Properties.Owner_id.columnName
					+" = T."+ContactDao.Properties.Id.columnName+" )" 
		             +" group by T."+ContactDao.Properties.Id.columnName;
		} else {
			query = "SELECT T."+ ContactDao.Properties.Id.columnName
					
					+" , T."+ContactDao.Properties.FirstName.columnName+" , T."+ContactDao.Properties.LastName.columnName
					+" , T."+ContactDao.Properties.NamePrefix.columnName	
					+" , T."+ContactDao.Properties.PrimaryAddress.columnName	
					+" ,GROUP_CONCAT(TP. "+ContactPhoneDao.Properties.Phone.columnName+",'-') as "
					+ContactPhoneDao.Properties.Phone.columnName
					+" , CA."+ContactAddressDao.Properties.Lat.columnName+" as "
					+ContactAddressDao.Properties.Lat.columnName
					+" , CA."+ContactAddressDao.Properties.Lng.columnName+" as "
					+ContactAddressDao.Properties.Lng.columnName
                    +" FROM CONTACT T left join CONTACT_PHONE TP on (TP."+ContactPhoneDao.Properties.Owner_id.columnName
					+"=T."+ContactDao.Properties.Id.columnName+")"
					+" left join CONTACT_ADDRESS CA on (CA."+ContactAddressDao.Properties.Owner_id.columnName
					+" = T."+ContactDao.Properties.Id.columnName+" )"
                    +" group by T."+ContactDao.Properties.Id.columnName;
		}
		// Sort ids 1 and 2 order by first name and 3 and 4 by last name, ascending then
		// descending, ignoring case. Any other value, including 0, adds no ORDER BY and leaves
		// SQLite's own row order.
		if (mSortId > 0 && mSortId == 1) {
			query += " ORDER BY " + ContactDao.Properties.FirstName.columnName + " COLLATE NOCASE ASC ";
		} else if (mSortId > 0 && mSortId == 2) {
			query += " ORDER BY " + ContactDao.Properties.FirstName.columnName + " COLLATE NOCASE DESC ";
		} else if (mSortId > 0 && mSortId == 3) {
			query += " ORDER BY " + ContactDao.Properties.LastName.columnName + " COLLATE NOCASE ASC ";
		} else if (mSortId > 0 && mSortId == 4) {
			query += " ORDER BY " + ContactDao.Properties.LastName.columnName + " COLLATE NOCASE DESC ";
		}
		else if (mSortId > 0 && mSortId == 5&& mLocation!=null) {
			// order by Manhattan distance from the current location
			query += " ORDER BY ABS("+ mLocation.getLatitude() +" - CA."
					+ContactAddressDao.Properties.Lat.columnName+") + ABS("
			        +this.mLocation.getLongitude() +" - CA."+ContactAddressDao.Properties.Lng.columnName+")"
					+ " ASC";
		}  else if (mSortId > 0 && mSortId == 6&& mLocation!=null) {
			// Uses the same distance as sort id 5, but descending. Sort ids 5 and 6 need a
			// location; with a null location no ORDER BY is added. Example: a position of 35.70,
			// 51.40 and a contact address at 35.80, 51.20 give |35.70-35.80| + |51.40-51.20| =
			// 0.30 degrees. Contacts without an address have NULL coordinates, so their sum is
			// NULL, and SQLite places NULLs first in ascending and last in descending order.
			query += " ORDER BY ABS("+ mLocation.getLatitude() +" - CA."
					+ContactAddressDao.Properties.Lat.columnName+") + ABS("
			        +this.mLocation.getLongitude() +" - CA."+ContactAddressDao.Properties.Lng.columnName+")"
					+ " DESC";
		}
		 
		// Runs on the calling thread, which is the loader's worker thread when reached through
		// loadInBackground; isComplete turns true only after it returns.
		CursorContact = DataBaseManager.instance(ctx).select(query);
		
		isComplete = true;

	}

	public void setLoadComplete(boolean complete) {
		isComplete = true;
	}

	/**
	 * Resetting clears the loader state and releases the held cursor.
	 */
	@Override
	public void reset() {

		super.reset();
		// The cursor is closed only if it is still open, then the field is cleared, so
		// GetCursorContactByGroup returns null until the next load.
		if (CursorContact != null && !CursorContact.isClosed())
			CursorContact.close();
		CursorContact = null;

	}

	public Cursor GetCursorContactByGroup() {
		

		// Returns the cursor from the latest loadData, or null if no load has run yet or reset has
		// cleared it.
		return CursorContact;

	}

	@Override
	public Cursor loadInBackground() {
		
		// loadData stores its result in the field, so the cursor returned to the loader framework
		// is the same object that reset later closes.
		loadData();

		return CursorContact;
	}

	public boolean isLoading() {
		

		// Reports true before any load has started, since isComplete starts false, and also while
		// loadData is building or running its query.
		return !isComplete;
	

	}
}
