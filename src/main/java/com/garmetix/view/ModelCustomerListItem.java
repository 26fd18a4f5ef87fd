/*
 * Holds one list row. Each field starts at 0, null or false, and each getter returns whatever its
 * setter stored, with no checks.
 */
package com.garmetix.view;

/**
 * One row of the customer, center and contact selection lists: the texts shown on the row, the
 * entity id it opens, and its display flags (background code 4 marks a selected row, 1 a plain
 * one; myList marks a watched entity).
 */
public class ModelCustomerListItem {
    /**
     * Fields have no access modifier, so code in the same package can read and write them without
     * going through the setters.
     */
    long id = 0;
    String name = null;
    String address = null;
    String phone = null;
    String code = null;
    String jobLicense = null;
    String rank = null;
    String photo = null;
    /**
     * Starts at 0, which is neither of the two codes the class comment lists, until a caller sets
     * one.
     */
    int background = 0;
    boolean myList = false;
    /**
     * False unless set; nothing in the class ties it to the other fields.
     */
    boolean has_working_time = false;

    /**
     * Does no work beyond the Object constructor, so a new row has only the defaults above.
     */
    public ModelCustomerListItem() {
        super();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getJobLicense() {
        return jobLicense;
    }

    public void setJobLicense(String jobLicense) {
        this.jobLicense = jobLicense;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public boolean isMyList() {
        return myList;
    }

    public void setMyList(boolean myList) {
        this.myList = myList;
    }

    public boolean isHas_working_time() {
        return has_working_time;
    }

    public void setHas_working_time(boolean has_working_time) {
        this.has_working_time = has_working_time;
    }
}
