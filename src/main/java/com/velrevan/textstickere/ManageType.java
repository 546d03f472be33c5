package com.velrevan.textstickere;

/**
 * An entry of the background menu; MainActivity dispatches on its id.
 */
public class ManageType {
    private int id;
    private String name;
    private int resId;

    public ManageType(int id, String name, int resId) {
        this.id = id;
        this.name = name;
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
