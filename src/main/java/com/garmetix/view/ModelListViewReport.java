/*
 * Stores each column string as it is given and returns it unchanged, with no checks.
 */
package com.garmetix.view;

/**
 * Row data of a five-column report list (ListviewReportAdopter): one text per column. Every
 * string starts as null.
 */
public class ModelListViewReport {
    /**
     * Private, so the getters are the only way to read a column; a column that was never set reads
     * as null.
     */
    private String one = null;
    private String two = null;
    private String three = null;
    private String four = null;
    private String five = null;

    public String getOne() {
        return one;
    }

    public void setOne(String one) {
        this.one = one;
    }

    public String getTwo() {
        return two;
    }

    public void setTwo(String two) {
        this.two = two;
    }

    public String getThree() {
        return three;
    }

    public void setThree(String three) {
        this.three = three;
    }

    public String getFour() {
        return four;
    }

    public void setFour(String four) {
        this.four = four;
    }

    public String getFive() {
        return five;
    }

    public void setFive(String five) {
        this.five = five;
    }
}
