/*
 * Plain data holder for one general list row: a long id, nine String fields named for positions
 * and roles such as uplefttext or reportSitation, and an int background code. Every String starts
 * null, and id and background start 0. Each accessor reads or writes one field with no checks or
 * copying.
 */
package com.garmetix.view;

public class ModelGeneralListItem {
    private long id;
    private String uplefttext = null;
    private String downlefttext = null;
    private String type = null;
    private String uprighttext = null;


    private String downrighttext = null;
    private String upleftseound = null;
    private String reportSitation = null;
    private String outboxValidation = null;
    /**
     * This field holds a String and is unrelated to android.graphics.Color, which this class does
     * not import.
     */
    private String Color = null;

    public String getOutboxValidation() {
        return outboxValidation;
    }
    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }
    public void setOutboxValidation(String outboxValidation) {
        this.outboxValidation = outboxValidation;
    }

    public String getReportSitation() {
        return reportSitation;
    }

    public void setReportSitation(String reportSitation) {
        this.reportSitation = reportSitation;
    }

    public String getUpleftseound() {
        return upleftseound;
    }

    public void setUpleftseound(String upleftseound) {
        this.upleftseound = upleftseound;
    }

    public String getUplefttext() {
        return uplefttext;
    }

    public void setUplefttext(String uplefttext) {
        this.uplefttext = uplefttext;
    }

    public String getDownlefttext() {
        return downlefttext;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setDownlefttext(String downlefttext) {
        this.downlefttext = downlefttext;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUprighttext() {
        return uprighttext;
    }

    public void setUprighttext(String uprighttext) {
        this.uprighttext = uprighttext;
    }


    public String getDownrighttext() {
        return downrighttext;
    }

    public void setDownrighttext(String downrighttext) {
        this.downrighttext = downrighttext;
    }

    /**
     * Declared among the methods but initialized like the other fields when the object is built;
     * it holds 0 until set.
     */
    private int background = 0;

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }
}
