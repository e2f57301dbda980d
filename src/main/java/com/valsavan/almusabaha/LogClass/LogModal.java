package com.valsavan.almusabaha.LogClass;

/**
 * One log entry, a time text and a value. Neither the constructor nor readLogs sets id, so it
 * stays 0.
 */
public class LogModal {

    private int id;
    private String logTime;
    private float logCount;

    public String getLogTime() {
        return logTime;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public float getLogCount() {
        return logCount;
    }

    public void setLogCount(float logCount) {
        this.logCount = logCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public LogModal(String logTime, float logCount) {
        this.logTime = logTime;
        this.logCount= logCount;
    }
}
