package com.garmetix.model;

/**
 * A choice of a form field: its key, the value shown for it and the id of the field it belongs to.
 */
public class KeyValuePair {

    /**
     * The id of the field this choice belongs to, not an id of the choice itself.
     */
    private int id;
    private String key;
    private String value;

    public KeyValuePair() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
