package com.garmetix.model.modifytask;

import java.util.Date;

/**
 * One task row of the modify-task dialog list: the task id, the contact's name with its group,
 * the task's address text and its due date.
 */
public class ModifyTaskDialog {

    private final String name;
    private final long id;
    private final String address;
    private final Date date;

    /**
     * Every field is final and set only here, so a row never changes after it is built.
     */
    public ModifyTaskDialog(String name, long id, String address, Date date) {
        this.name = name;
        this.id = id;
        this.address = address;
        // The Date is stored as passed, so changing that object afterwards changes this row's date
        // too.
        this.date = date;
    }

    /**
     * The task id.
     */
    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    /**
     * The task's due date.
     */
    public Date getDate() {
        return date;
    }
}
