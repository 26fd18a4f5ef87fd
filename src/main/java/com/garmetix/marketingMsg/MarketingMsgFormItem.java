package com.garmetix.marketingMsg;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;

/**
 * Base for one marketing message item of a visit report. The item holds the layout that shows it
 * and the check box that marks the message as presented; subclasses supply saving, removal and
 * read-only switching.
 */
public abstract class MarketingMsgFormItem extends LinearLayout {

    /**
     * a linear layout to contain form
     */
    LinearLayout linearLayout = null;
    /**
     * the check box that marks the message as presented
     */
    CheckBox checkBox = null;
    /**
     * a flag set when the message belongs to a product planned in the visit's task
     */
    boolean isTaskProduct = false;

    /**
     * Instantiates a new marketing message form item.
     *
     * @param context
     *            the context
     */
    public MarketingMsgFormItem(Context context) {
        // Nothing beyond the LinearLayout setup happens here, so linearLayout and checkBox stay
        // null until set later.
        super(context);
    }

    /**
     * Gets the linear layout.
     *
     * @return the linear layout
     */
    public LinearLayout getLinearLayout() {
        // This is null until setLinearLayout is called, because the constructor does not set it.
        return linearLayout;
    }

    /**
     * Sets the linear layout.
     *
     * @param linearLayout
     *            the new linear layout
     */
    public void setLinearLayout(LinearLayout linearLayout) {
        // This only stores the reference. It does not add the layout as a child of this view.
        this.linearLayout = linearLayout;
    }

    /**
     * Gets the check box that marks the message as presented.
     *
     * @return the check box
     */
    public CheckBox getCheckBox() {
        // This is null until setCheckBox is called. Callers that read its checked state must set
        // it first.
        return checkBox;
    }

    /**
     * Sets the check box that marks the message as presented.
     *
     * @param checkBox
     *            the check box
     */
    public void setCheckBox(CheckBox checkBox) {
        // This only stores the reference. No listener is attached and the box is not added to any
        // layout here.
        this.checkBox = checkBox;
    }

    /**
     * Save.
     */
    public abstract void save();

    /**
     * Removes the item.
     */
    public abstract void removeItem();

    /**
     * Method to make item enable or disable for edit.
     *
     * @param readOnly
     *            true to disable editing
     */
    public abstract void setReadOnly(boolean readOnly);
}
