/*
 * Plain data holder for one grid cell: a long id plus four text fields, one of them a photo
 * address. Text fields start null and id starts 0; each accessor reads or writes its field
 * directly without validation.
 */
package com.garmetix.view;

public class ModelGeneralGridItem {
    private long id;
    private String OneText = null;
    private String SecondText = null;
    private String Value = null;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    private String PhotoAddress = null;

    public String getOneText() {
        return OneText;
    }

    public void setOneText(String oneText) {
        OneText = oneText;
    }

    public String getSecondText() {
        return SecondText;
    }

    public void setSecondText(String secondText) {
        SecondText = secondText;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getPhotoAddress() {
        return PhotoAddress;
    }

    public void setPhotoAddress(String photoAddress) {
        PhotoAddress = photoAddress;
    }
}
