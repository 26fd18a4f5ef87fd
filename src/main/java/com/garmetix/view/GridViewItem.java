package com.garmetix.view;

/**
 * One row of the visit-goal grid: a name, three label texts and the colour codes of the first two
 * labels (1 goal reached, 2 not reached, 0 white, 100 header row).
 */
public class GridViewItem {

    private String name;
    private String label1;
    private String label2;
    /**
     * The third label has no colour code of its own.
     */
    private String label3;
    /**
     * Codes as in the class comment. An unset code is 0, the white one.
     */
    private int label1_bg;
    private int label2_bg;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel1() {
        return label1;
    }

    public void setLabel1(String label1) {
        this.label1 = label1;
    }

    public String getLabel2() {
        return label2;
    }

    public void setLabel2(String label2) {
        this.label2 = label2;
    }

    public String getLabel3() {
        return label3;
    }

    public void setLabel3(String label3) {
        this.label3 = label3;
    }

    public int getLabel1_bg() {
        return label1_bg;
    }

    public void setLabel1_bg(int label1_bg) {
        this.label1_bg = label1_bg;
    }

    public int getLabel2_bg() {
        return label2_bg;
    }

    public void setLabel2_bg(int label2_bg) {
        this.label2_bg = label2_bg;
    }
}
