package com.valsavan.almusabaha.LogClass;

/**
 * One log entry, a time text and a value. Neither the constructor nor readCourses sets id, so it
 * stays 0.
 */
public class LogModal {

    private int id;
    private String courseTime;
    private float coursePrice;

    public String getCourseTime() {
        return courseTime;
    }

    public void setCourseTime(String courseName) {
        this.courseTime = courseName;
    }

    public float getCoursePrice() {
        return coursePrice;
    }

    public void setCoursePrice(float coursePrice) {
        this.coursePrice = coursePrice;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public LogModal(String courseName, float coursePrice) {
        this.courseTime = courseName;
        this.coursePrice= coursePrice;
    }
}
