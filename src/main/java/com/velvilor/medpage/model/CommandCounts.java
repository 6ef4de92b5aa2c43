package com.velvilor.medpage.model;

/** Posted when a sync command has stored its results: how many rows it inserted and updated. */
public class CommandCounts extends BaseModel {
    private int insertCount;
    private int updateCount;

    public void setInsertCount(int insertCount) {
        this.insertCount = insertCount;
    }

    public void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }
}
