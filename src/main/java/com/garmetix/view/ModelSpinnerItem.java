/*
 * Wraps one String item, read and written through getItem and setItem.
 */
package com.garmetix.view;

public class ModelSpinnerItem {
    String Item;

    public String getItem() {
        return Item;
    }

    public void setItem(String item) {
        Item = item;
    }
}
