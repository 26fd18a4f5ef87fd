package com.garmetix.SeqmentationQuestion;

import android.content.Context;
import android.widget.LinearLayout;

import com.garmetix.model.SegmentationQuestionForm;

/**
 * Base for one item view of a segmentation question form. Subclasses supply saving, removal,
 * read-only switching and validation; the linear layout and form fields start null until something
 * assigns them.
 */
public  abstract class SegmentationQuestionFormItem extends LinearLayout {

    /**
     * a linear layout to contain form
     */
    LinearLayout linearLayout = null;
    /**
     * segmentationQuestionFormForm that contain data
     */
    SegmentationQuestionForm form = null;
    /**
     * a flag to indicate if item is required
     */
    Boolean isRequired=false;



    /**
     * Instantiates a new segmentation question form item.
     *
     * @param context
     *            the context
     */
    public SegmentationQuestionFormItem(Context context) {
        // Nothing beyond the LinearLayout setup happens here, so linearLayout and form stay null
        // and isRequired stays false until set later.
        super(context);

    }

    /**
     * Gets the linear layout.
     *
     * @return the linear layout
     */
    public LinearLayout getLinearLayout() {
        return linearLayout;
    }

    /**
     * Sets the linear layout.
     *
     * @param linearLayout
     *            the new linear layout
     */
    public void setLinearLayout(LinearLayout linearLayout) {
        this.linearLayout = linearLayout;
    }

    /**
     * After an form item created this method can be used manually to set the
     * item as required or not.
     *
     * @param isRequired
     *            the is required
     */
    public void setIsRequired(boolean isRequired) {
        // Only this flag is changed; the displayed title is not updated, so callers wanting a
        // visible change must also call changeRequiredTitle.
        this.isRequired = isRequired;
    }

    /**
     * Gets the checks if is required.
     *
     * @return the checks if is required
     */
    public Boolean getIsRequired() {
        // Returns the boxed flag, which starts as false and is never null through this class's own
        // setters.
        return isRequired;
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
     * Gets the root segmentationQuestionFormForm.
     *
     * @return the root segmentationQuestionFormForm
     */
    public SegmentationQuestionForm getForm() {
        // There is no setter here, so this stays null unless a subclass or same-package code
        // assigns form.
        return form;
    }

    /**
     * Checks if the form item is selected.
     *
     * @return true, if checks if item is selected
     */

    public boolean isItemSelected() {

        // Default for items with no notion of selection; subclasses that can be selected override
        // it.
        return false;

    }

    /**
     * Method to make item enable or disable for edit.
     *
     * @param editable
     *            the editable
     */

    public abstract void setReadOnly(boolean editable);


    /**
     * Check if item data is valid
     * @return true if item data is valid
     */
    public abstract boolean isValid();

    /**
     * Change required title.
     *
     * @param isRequired the is required
     */
    public void changeRequiredTitle(boolean isRequired) {

    }
}
