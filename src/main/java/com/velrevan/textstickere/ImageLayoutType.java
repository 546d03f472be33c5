/*
 * Holds one picture shape's id, name, title, ratio and resource id, which are set once by the
 * constructor and never changed, since there are no setters; getters read back the id, name and
 * resource id.
 */
package com.velrevan.textstickere;

/**
 * A picture shape in the shape dialog; ratio is width:height, e.g. "3:4".
 */
public class ImageLayoutType {
    private int id;
    private String name;
    private String title;
    private String ratio;
    private int resId;

    public ImageLayoutType(int id, String name, String title, String ratio, int resId) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.ratio = ratio;
        this.resId = resId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }
}
