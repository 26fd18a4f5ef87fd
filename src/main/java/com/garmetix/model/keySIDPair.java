package com.garmetix.model;

/**
 * A spinner choice: the name shown for it, the server id (SID) of the record it stands for and
 * the id of the view it belongs to. It shows as its name.
 */
public class keySIDPair {

    private int id;
    private Long SID;
    private String name;

    public keySIDPair() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public Long getSID() {
        return SID;
    }

    public void setSID(Long SID) {
        this.SID = SID;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // The spinner shows this text; a null name shows as an empty entry, not the word "null".
        return name == null ? "" : name;
    }
}
