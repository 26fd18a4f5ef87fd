package com.garmetix.model;


/**
 * A request to refresh one table from the server in the background (local table "WORKER").
 * UpdateWorker takes the rows whose status is "init", fetches their tables and marks them
 * "done". createdAt is in epoch milliseconds.
 */
public class UpdateWorkerNotif {

    /**
     * Null until the row is inserted; the DAO then writes the generated row id back here.
     */
    private Long id;
    private String tableName;
    private Long propertyId;
    private String status;
    /**
     * Kept as a plain Long in epoch milliseconds, with no Date conversion, so 1000 means one
     * second after the epoch.
     */
    private Long createdAt;

    public UpdateWorkerNotif() {
    }

    public UpdateWorkerNotif(Long id) {
        this.id = id;
    }

    public UpdateWorkerNotif(Long id, String tableName, Long propertyId, String status, Long createdAt) {
        this.id = id;
        this.tableName = tableName;
        this.propertyId = propertyId;
        this.status = status;
        this.createdAt = createdAt;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public Long getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(Long propertyId) {
        this.propertyId = propertyId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }
}
