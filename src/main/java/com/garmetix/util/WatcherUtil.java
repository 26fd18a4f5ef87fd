/*
 * Toggles whether the current user watches a contact, customer or center record, and answers
 * whether a visit may go ahead when the user is not a watcher. setWatcher checks permissions and
 * finds the current Watcher row. It flips that row, updates the star icon and list item, and saves
 * the row locally. It then queues or reuses an Outbox row so that the change is sent to the
 * server.
 */
package com.garmetix.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.Toast;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Capacity;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Outbox;
import com.garmetix.model.Watcher;
import com.garmetix.view.ModelCustomerListItem;
import com.garmetix.view.R;

public class WatcherUtil {

    public static void setWatcher(Context context, String activityName, long activityId, ImageView imageView
            , ModelCustomerListItem mItem) {
        // Editing is allowed only when the ACL lets the user create WATCHER and
        // capacity_add_to_watch_list is false; a missing capacity counts as false.
        boolean canEditWatchList = ACLUtil.getACL(context).isCreatable("WATCHER") && !DataBaseManager.instance(context).loadCapacityByNameDefaultFalse(Capacity.capacity_add_to_watch_list);
        if (!canEditWatchList) {
            Toast.makeText(context, context.getResources().getString(R.string.change_watcher_denied), Toast.LENGTH_LONG).show();
            return;
        }
        // Stays empty if activityName matches none of the three labels, and that value is still
        // used for the lookup and the save below; a null activityName does nothing after the
        // permission check.
        String className = "";
        if (activityName != null) {

            if (activityName.equals(context.getResources().getString(R.string.SContact))) {
                className = Watcher.CONTACTSERVERTABLENAME;
            } else if (activityName.equals(context.getResources().getString(R.string.SCustomer))) {
                className = Watcher.CUSTOMERSERVERTABLENAME;
            } else if (activityName.equals(context.getResources().getString(R.string.SCenter))) {
                className = Watcher.CENTERSERVERTABLENAME;
            }

            // A row found here means the record is watched now, so this call removes it; no row
            // means this call adds one.
            Watcher watcherObject = DataBaseManager.instance(context).loadWatcherById(activityId, className);
            // The icon is chosen from the state before the toggle, and setMyList gets true only
            // when a watcher is being added.
            if (imageView != null)
                if (mItem == null)
                    imageView.setImageResource(watcherObject != null ? R.drawable.star_white : R.drawable.star);
                else {
                    imageView.setImageResource(watcherObject != null ? R.drawable.star_white_black_white : R.drawable.star);
                    mItem.setMyList(watcherObject == null);
                }
            if (watcherObject != null) {
                // Removal keeps the row and zeroes related_entity_id, so the save flag below is
                // true only on removal: an existing row with id 42 becomes 0 and saves with true,
                // while a new row with 42 saves with false.
                watcherObject.setRelated_entity_id((long) 0);
            } else {
                watcherObject = new Watcher();
                watcherObject.setRelated_entity_id(activityId);
                watcherObject.setRelated_entity_class(className);
            }
            try {
                watcherObject.save(context, watcherObject.getRelated_entity_id() == 0);
            } catch (GarmetixException ex) {
                // A failed save is reported and swallowed, so the outbox step still runs.
                CrashReporter.saveCatchExceptions(ex);
            }

            Outbox conObj = DataBaseManager.instance(context).getOutboxes(context, watcherObject.getId(), "WATCHER");
            // A pending outbox entry is reused only if its action matches this toggle, INSERT when
            // adding and DELETE when removing; any other case queues a new entry.
            if ((conObj != null && conObj.getActointype().equals("INSERT") && watcherObject.getRelated_entity_id() != 0) || (conObj != null && conObj.getActointype().equals("DELETE") && watcherObject.getRelated_entity_id() == 0)) {
                conObj.setContact_id(activityId);
                conObj.setStatus("SENDING");
            } else {
                conObj = new Outbox();
                conObj.setEntity("WATCHER");
                conObj.setRecord_id(watcherObject.getId());
                conObj.setActointype(watcherObject.getRelated_entity_id() == 0 ? "DELETE" : "INSERT");
                conObj.setValid(true);
                conObj.setIsDetail(false);
                // Contacts go into contact_id; customers, centers and unmatched labels go into
                // customer_id.
                if (className.equals(Watcher.CONTACTSERVERTABLENAME))
                    conObj.setContact_id(activityId);
                else
                    conObj.setCustomer_id(activityId);
                conObj.setStatus("SENDING");
            }
            try {
                conObj.save(context, false);
            } catch (GarmetixException ex) {
                CrashReporter.saveCatchExceptions(ex);
            }
        }
    }

    public static boolean canVisitNoWatcher(Context context, long id, String className) {
        boolean result = false;
        // Returns true, meaning the visit is refused with a toast, only when
        // capacity_visit_just_watcher is on and no watcher row exists; with the capacity off it is
        // always false. className must be non-null because equals is called on it.
        if (DataBaseManager.instance(context).loadCapacityByNameDefaultFalse(Capacity.capacity_visit_just_watcher)) {
            Watcher watcher = null;
            if (className.equals(context.getResources().getString(R.string.SContact))) {
                watcher = DataBaseManager.instance(context).loadWatcherById(id, Watcher.CONTACTSERVERTABLENAME);
            } else if (className.equals(context.getResources().getString(R.string.SCustomer))) {
                watcher = DataBaseManager.instance(context).loadWatcherById(id, Watcher.CUSTOMERSERVERTABLENAME);
            } else if (className.equals(context.getResources().getString(R.string.SCenter))) {
                watcher = DataBaseManager.instance(context).loadWatcherById(id, Watcher.CENTERSERVERTABLENAME);
            } else if (className.equals(context.getResources().getString(R.string.none))) {
                return false;
            }

            if (watcher == null) {
                Toast.makeText(context, context.getResources().getString(R.string.not_permited_to_create_task), Toast.LENGTH_SHORT).show();
                result = true;
            }
        }
        return result;
    }
}
