package com.garmetix.view;

/**
 * One row of the home, notification, request and report lists: a record id with the table it comes
 * from, type/subject/description/date texts, a background style code (1 plain, 2 selected, 3 struck
 * through, 4 badly planned), an optional background colour (hex digits without "#") and a flag that
 * marks a reminder packet.
 */
public class ModelNotificationListItem {

    /**
     * Not unique by itself; it is read together with tableName to find the record.
     */
    private long id;
    private String type = null;
    private String subject = null;
    private String description = null;
    private String date = null;
    private String tableName = null;
    /**
     * Style code 1 to 4 as in the class comment. It is 0 until set.
     */
    private int background;
    /**
     * Hex digits only, so "#" has to be added before parsing, e.g. "FFEEEE" becomes "#FFEEEE".
     * Null means the style code alone decides.
     */
    private String background_color = null;
    /**
     * True only for a reminder packet row; false by default.
     */
    private boolean showPacket;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public boolean isShowPacket() {
        return showPacket;
    }

    public void setShowPacket(boolean showPacket) {
        this.showPacket = showPacket;
    }
}
