package com.garmetix.view;

/**
 * One row of an outbox list (outbox screens, footwork, leave, mission, related records): the
 * outbox row id, the kind of record, its name, date and validation text, whether its check box is
 * ticked, and its background (a code, 0 by default, and an optional colour such as "#FFEEEE").
 */
public class ModelOutboxListview {
    /**
     * A boxed Long, so it is null until set, unlike the primitive ids of the other row models.
     */
    private Long id;
    private String type = null;
    private String name = null;
    private String date = null;
    private String validation = null;
    private boolean checked = false;
    private int background = 0;
    /**
     * Includes the "#", e.g. "#FFEEEE", unlike the bare digits of ModelNotificationListItem. Null
     * means no colour.
     */
    private String backgroup_color = null;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getValidation() {
        return validation;
    }

    public void setValidation(String validation) {
        this.validation = validation;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getBackground() {
        return background;
    }

    public String getBackgroup_color() {
        return backgroup_color;
    }

    public void setBackgroup_color(String backgroup_color) {
        this.backgroup_color = backgroup_color;
    }
}
