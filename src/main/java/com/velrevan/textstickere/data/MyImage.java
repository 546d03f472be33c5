/*
 * Holds one image file's path, its modification time and the weekday taken from that time. Sorting
 * a list of these puts images in order by modification time.
 */
package com.velrevan.textstickere.data;

import android.support.annotation.NonNull;

import java.util.Calendar;
import java.util.Date;

public class MyImage implements Comparable<MyImage> {
    private String pathName;
    private int day;
    private final Date lastModified;

    /**
     * Builds a Date from epoch milliseconds and reads DAY_OF_WEEK in the default time zone, giving
     * 1 for Sunday through 7 for Saturday.
     */
    public MyImage(String pathName, long lastModified) {
        this.pathName = pathName;
        Date date  = new Date(lastModified);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        this.day   = c.get(Calendar.DAY_OF_WEEK);
        this.lastModified = date;

    }

    public String getPathName() {
        return pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public int getDay() {
        return day;
    }

    /**
     * Changes only day, and lastModified keeps its value, so the two may stop matching.
     */
    public void setDay(int day) {
        this.day = day;
    }

    public Date getLastModified() {
        return lastModified;
    }

    @Override
    public String toString() {
        return "MyImage{" +
                "lastModified=" + lastModified +
                ", pathName='" + pathName + '\'' +
                ", day=" + day +
                '}';
    }

    // Newest first
    @Override
    public int compareTo(@NonNull MyImage o) {
        // For example, this at 100 ms and o at 200 ms gives 1, which puts this after the newer o.
        // Equal times give 0.
        if (getLastModified().getTime() < o.getLastModified().getTime()) {
            return 1;
        } else if (getLastModified().getTime() > o.getLastModified().getTime()) {
            return -1;
        } else {
            return 0;
        }
    }
}
