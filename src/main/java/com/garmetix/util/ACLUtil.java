/*
 * Answers per-entity permission questions from the role table, and adds two visit checks that
 * query the database directly. A lazily built single instance loads every Role once and indexes it
 * by entity name. The is* methods look up that map and treat a missing role or an unset flag as
 * denied. setDirty drops the instance so the next getACL call reloads roles, so callers must
 * invoke it after roles change. VisitReportAvailable and canVisitNoWatch do not use the cached
 * map.
 */
package com.garmetix.util;

import android.content.Context;

import com.garmetix.model.Capacity;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.FormStructure;
import com.garmetix.model.Role;
import com.garmetix.model.GarmetixEntity;
import com.garmetix.model.SegmentationFormToQuestion;
import com.garmetix.model.Watcher;
import com.garmetix.view.Garmetix;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ACLUtil {
	private static ACLUtil mAclUtil;
	/**
	 * Keyed by Role.getEntityName(); if two roles share a name, the later one in loadAll order
	 * replaces the earlier.
	 */
	private Map<String, Role> roleMap = new HashMap<String, Role>();

	/**
	 * The context parameter is not used here; roles come from the application's shared DAO
	 * session.
	 */
	private ACLUtil(Context context) {
		List<Role> roles = Garmetix.getDaoSession().getRoleDao().loadAll();
		for (Role role : roles)
			roleMap.put(role.getEntityName(), role);
	}

	/**
	 * Not synchronized; the role map is a snapshot taken at the first call after start or after
	 * setDirty.
	 */
	public static ACLUtil getACL(Context context) {
		if (mAclUtil == null)
			mAclUtil = new ACLUtil(context);
		return mAclUtil;
	}

	public static void setDirty() {
		// Only the reference is cleared, so an instance a caller already holds keeps its old
		// snapshot.
		mAclUtil = null;
	}

	public boolean isAssignable(String entityName) {
		Role role = roleMap.get(entityName);
		// An unknown entity name gives a null role, which isAble turns into false; the other four
		// checks follow the same pattern.
		return isAble(role != null ? role.getAssignable() : null);
	}

	public boolean isCreatable(String entityName) {
		Role role = roleMap.get(entityName);
		return isAble(role != null ? role.getCreatable() : null);
	}

	public boolean isEditable(String entityName) {
		Role role = roleMap.get(entityName);
		return isAble(role != null ? role.getEditable() : null);
	}

	public boolean isViewable(String entityName) {
		Role role = roleMap.get(entityName);
		return isAble(role != null ? role.getViewable() : null);
	}

	public boolean isDeletable(String entityName) {
		Role role = roleMap.get(entityName);
		return isAble(role != null ? role.getDeletable() : null);
	}

	/**
	 * Looks up by the entity's table name, so these overloads find a role only when a role's
	 * entity name equals that table name.
	 */
	public boolean isAssignable(GarmetixEntity entity) {
		return isAssignable(entity.getTableName());
	}

	public boolean isCreatable(GarmetixEntity entity) {
		return isCreatable(entity.getTableName());
	}

	public boolean isEditable(GarmetixEntity entity) {
		return isEditable(entity.getTableName());
	}

	public boolean isViewable(GarmetixEntity entity) {
		return isViewable(entity.getTableName());
	}

	/**
	 * If the flag is null, it returns false
	 */
	private boolean isAble(Boolean flag) {
		return flag != null ? flag : false;
	}

	/**
	 * Both queries run before either result is checked. Returns true when the visit category has
	 * at least one form structure, or when the segmentation lookup returns at least one question
	 * form. serverid, customerID and entityName feed only the segmentation query, which also gets
	 * an empty string and null as fixed arguments.
	 */
	public boolean VisitReportAvailable(Context context, long categoryID, long serverid, long customerID, String entityName) {
		List<FormStructure> lst = DataBaseManager.instance(context).getFormStructureByVisitCategoryID(categoryID);
		List<SegmentationFormToQuestion> segList = DataBaseManager.instance(context).getSegmentationQuestionForm(context, categoryID, serverid, "", customerID, entityName, null);
		if (lst != null && lst.size() > 0) {
			return true;
		}

		if (segList != null && segList.size() != 0) {
			return true;
		}

		return false;
	}

	/**
	 * Returns true only when three things hold: the visit-just-watcher capacity is on, no watcher
	 * row exists for this id in the contact or customer table, and (for contacts) none of its
	 * groups is of system or event type. Example: capacity on, no watcher, and a contact in one
	 * event-type group gives false.
	 */
	public static boolean canVisitNoWatch(Context activity, long serverId, boolean isContact) {
		boolean canVisitNoWatch = true;
		String customer_Contact_tablename = Watcher.CONTACTSERVERTABLENAME;
		if (!isContact)
			customer_Contact_tablename = Watcher.CUSTOMERSERVERTABLENAME;
		// do not show to contact according to contact notvisiblefind in systemGroup
		boolean isGroupNotVisibleFound = false;
		// Any exception while reading groups is swallowed, leaving the not-visible flag false, so
		// the group rule then has no effect.
		try {

			if (isContact) {
				List<Long> listContactGroups = DataBaseManager.instance(activity).getContactGroupsByContact(serverId);
				if (listContactGroups != null && listContactGroups.size() > 0) {
					for (int i = 0; i < listContactGroups.size(); i++) {
						ContactGroup contactGroup = Garmetix.getDaoSession().getContactGroupDao().load(listContactGroups.get(i));
						// The type comparison ignores case; groups that fail to load or have no
						// type are skipped.
						if (contactGroup != null && contactGroup.getType() != null && (contactGroup.getType().equalsIgnoreCase(ContactGroup.SYSTEM_TYPE) || contactGroup.getType().equalsIgnoreCase(ContactGroup.EVENT_TYPE))) {
							isGroupNotVisibleFound = true;
						}
					}
				}
			}

		} catch (Exception ex) {
		}

		Watcher watcher = DataBaseManager.instance(activity).loadWatcherById(serverId, customer_Contact_tablename);
		boolean watch_flag_true = DataBaseManager.instance(activity).loadCapacityByNameDefaultFalse(Capacity.capacity_visit_just_watcher);
		// result depends on the visit-just-watcher capacity, whether a watcher
		// exists and whether the contact is in a not-visible group
		if (!watch_flag_true || watcher != null || isGroupNotVisibleFound)
			canVisitNoWatch = false;
		return canVisitNoWatch;
	}
}
