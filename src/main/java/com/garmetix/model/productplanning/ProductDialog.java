package com.garmetix.model.productplanning;

/**
 * One product spec row of the product planning dialog list: the spec id, its name with code, its
 * planning type, its main level (the isMain column) and whether it is selected for the task, a
 * marketing-message product and a promotional product.
 */
public class ProductDialog {

    private final String name;
    private final long id;
    private final String planningType;
    /**
     * An int level rather than a flag, so rows can be told apart by more than two values.
     */
    private final int main;
    private final boolean selected;
    private final boolean marketing;
    private final boolean promotional;

    /**
     * All fields are final and set only here; a row is rebuilt, not updated, when its selection or
     * flags change.
     */
    public ProductDialog(String name, long id, String planningType, int main, boolean selected,
                         boolean marketing, boolean promotional) {
        this.name = name;
        this.id = id;
        this.planningType = planningType;
        this.main = main;
        this.selected = selected;
        this.marketing = marketing;
        this.promotional = promotional;
    }

    /**
     * The product spec id.
     */
    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The isMain value the row colour is chosen by.
     */
    public int getMain() {
        return main;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isMarketing() {
        return marketing;
    }

    public boolean isPromotional() {
        return promotional;
    }
}
