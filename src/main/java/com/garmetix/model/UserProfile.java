/*
 * A plain holder of the signed-in user's settings with getters and setters and no logic of its own
 * except save. save gives the object id 1 when it has none and writes it with insertOrReplace
 * through the session's UserProfileDao, so repeated saves overwrite that row rather than adding
 * new ones. The long constructor takes all 25 fields in declaration order, matching the field
 * list.
 */
package com.garmetix.model;

import android.content.Context;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

/**
 * The signed-in user, kept in the single row with id 1 of the local table "USER_PROFILE" (it
 * never goes to the outbox): company and server, credentials and API key, lock screen PIN,
 * language, last known position, the user's SID and the chat ids and tokens.
 */
public class UserProfile {

    /**
     * Null until save assigns 1, unless a caller sets another id first.
     */
    private Long id;
    private String company;
    private String companyEn;
    private String serverURL;
    private String serverName;
    private String userName;
    private String password;
    /**
     * Kept as plain text, exactly as set.
     */
    private String APIkey;
    private String fullName;
    /**
     * PIN for the lock screen, held as a string.
     */
    private String lockScreenPassword;
    private String locale;
    /**
     * Latitude and longitude are held as strings, so callers parse them when they need numbers.
     */
    private String lastLat;
    private String lastLng;
    private String mobile;
    private String deviceId;
    private String connection;
    /**
     * Stored separately from user_id; nothing here links the two.
     */
    private Long SID;
    private Long user_id;
    /**
     * Held as a number; nothing in this class compares it.
     */
    private Long appVersion;
    /**
     * Kept as a string; no date parsing happens here.
     */
    private String expired_date;
    private String updateUrl;
    private Long userChatId;
    private Long garmetixSupportId;
    private String chatTicket;
    private String chatToken;

    public UserProfile() {
    }

    public UserProfile(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow field declaration order, so adding a field means changing this signature
     * and every caller.
     */
    public UserProfile(Long id, String company, String companyEn, String serverURL, String serverName, String userName, String password, String APIkey, String fullName, String lockScreenPassword, String locale, String lastLat, String lastLng, String mobile, String deviceId, String connection, Long SID, Long user_id, Long appVersion, String expired_date, String updateUrl, Long userChatId, Long garmetixSupportId, String chatTicket, String chatToken) {
        this.id = id;
        this.company = company;
        this.companyEn = companyEn;
        this.serverURL = serverURL;
        this.serverName = serverName;
        this.userName = userName;
        this.password = password;
        this.APIkey = APIkey;
        this.fullName = fullName;
        this.lockScreenPassword = lockScreenPassword;
        this.locale = locale;
        this.lastLat = lastLat;
        this.lastLng = lastLng;
        this.mobile = mobile;
        this.deviceId = deviceId;
        this.connection = connection;
        this.SID = SID;
        this.user_id = user_id;
        this.appVersion = appVersion;
        this.expired_date = expired_date;
        this.updateUrl = updateUrl;
        this.userChatId = userChatId;
        this.garmetixSupportId = garmetixSupportId;
        this.chatTicket = chatTicket;
        this.chatToken = chatToken;
    }

    public Long getId() {
        return id;
    }

    /**
     * Setting an id other than 1 before save makes save write under that id instead of replacing
     * row 1.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompanyEn() {
        return companyEn;
    }

    public void setCompanyEn(String companyEn) {
        this.companyEn = companyEn;
    }

    public String getServerURL() {
        return serverURL;
    }

    public void setServerURL(String serverURL) {
        this.serverURL = serverURL;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAPIkey() {
        return APIkey;
    }

    public void setAPIkey(String APIkey) {
        this.APIkey = APIkey;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getLockScreenPassword() {
        return lockScreenPassword;
    }

    public void setLockScreenPassword(String lockScreenPassword) {
        this.lockScreenPassword = lockScreenPassword;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getLastLat() {
        return lastLat;
    }

    public void setLastLat(String lastLat) {
        this.lastLat = lastLat;
    }

    public String getLastLng() {
        return lastLng;
    }

    public void setLastLng(String lastLng) {
        this.lastLng = lastLng;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getConnection() {
        return connection;
    }

    public void setConnection(String connection) {
        this.connection = connection;
    }

    public Long getSID() {
        return SID;
    }

    public void setSID(Long SID) {
        this.SID = SID;
    }

    public Long getUser_id() {
        return user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public Long getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(Long appVersion) {
        this.appVersion = appVersion;
    }

    public String getExpired_date() {
        return expired_date;
    }

    public void setExpired_date(String expired_date) {
        this.expired_date = expired_date;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public Long getUserChatId() {
        return userChatId;
    }

    public void setUserChatId(Long userChatId) {
        this.userChatId = userChatId;
    }

    public Long getGarmetixSupportId() {
        return garmetixSupportId;
    }

    public void setGarmetixSupportId(Long garmetixSupportId) {
        this.garmetixSupportId = garmetixSupportId;
    }

    public String getChatTicket() {
        return chatTicket;
    }

    public void setChatTicket(String chatTicket) {
        this.chatTicket = chatTicket;
    }

    public String getChatToken() {
        return chatToken;
    }

    public void setChatToken(String chatToken) {
        this.chatToken = chatToken;
    }

    /** Stores the row (id 1 when no id is set), replacing the stored one; updateOutbox is not used. */
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        // Only a missing id is forced to 1; an id already set is kept as it is.
        if (getId() == null)
            setId(1L);
        // insertOrReplace replaces any stored row with the same key, so the stored profile becomes
        // exactly this object's fields, including nulls.
        Garmetix.getDaoSession().getUserProfileDao().insertOrReplace(this);
    }
}
